package com.intellij.database.extractors;

import com.intellij.database.csv.CsvFormat;
import com.intellij.database.csv.CsvRecordFormat;
import com.intellij.database.datagrid.DataConsumer;
import com.intellij.database.dialects.DatabaseDialectEx;
import com.intellij.database.util.CharOut;
import com.intellij.openapi.util.text.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Writes the data in a user-defined delimiter-separated format: the header record (when the
 * format has one and the caller asks for column names) and the data records, each as
 * prefix, values between value separators, suffix, record separator. Values are quoted with the
 * format's first quote pair as its quotation policy says, quotes inside doubled as the pair says;
 * NULL is the format's null text.
 */
public class FormatBasedExtractor implements DataExtractor {
  private final CsvFormat myFormat;
  private final ObjectFormatter myConverter;

  public FormatBasedExtractor(@NotNull CsvFormat format, @NotNull ObjectFormatter converter) {
    myFormat = format;
    myConverter = converter;
  }

  @Override
  public @NotNull String getFileExtension() {
    String separator = myFormat.dataRecord.valueSeparator;
    // Comma gives csv, tab gives tsv, and any other separator gives txt.
    return ",".equals(separator) ? "csv" : "\t".equals(separator) ? "tsv" : "txt";
  }

  @Override
  public Extraction startExtraction(CharOut out,
                                    DatabaseDialectEx dialect,
                                    boolean withColumnHeader,
                                    List<DataConsumer.Column> columns,
                                    int... columnIndices) {
    DataConsumer.Column[] selected = SeparatedValuesExtractor.selectColumns(columns, columnIndices);
    CsvRecordFormat header = myFormat.headerRecord;
    // A format without a header record writes no header even when column names are asked for.
    if (withColumnHeader && header != null) {
      List<String> names = new ArrayList<>();
      // An empty cell over the row-number column keeps the header and data records the same
      // length.
      if (myFormat.rowNumbers) names.add("");
      // A column without a name gets an empty cell, which is quoted as needed, never the null
      // text.
      for (DataConsumer.Column column : selected) names.add(StringUtil.notNullize(column.name));
      writeRecord(out, header, names);
    }
    return new Extraction() {
      @Override
      public void addData(List<DataConsumer.Row> rows) {
        for (DataConsumer.Row row : rows) {
          List<String> values = new ArrayList<>();
          if (myFormat.rowNumbers) values.add(String.valueOf(row.rowNum));
          for (DataConsumer.Column column : selected) {
            // A null from the converter is written as the format's null text.
            values.add(myConverter.objectToString(column.getValue(row), column, dialect, false));
          }
          writeRecord(out, myFormat.dataRecord, values);
        }
      }

      @Override
      public void complete() {
      }
    };
  }

  /** One record; a null value is written as the null text. */
  static void writeRecord(@NotNull CharOut out, @NotNull CsvRecordFormat format, @NotNull List<String> values) {
    // Every record, the last one included, ends with the suffix and the record separator.
    out.append(format.prefix);
    for (int i = 0; i < values.size(); i++) {
      if (i > 0) out.append(format.valueSeparator);
      String value = values.get(i);
      out.append(value == null ? format.nullText : quote(format, value));
    }
    out.append(format.suffix).append(format.recordSeparator);
  }

  @NotNull
  static String quote(@NotNull CsvRecordFormat format, @NotNull String value) {
    // Trimming happens before the quoting decision, so a trimmed value is never quoted for its
    // blanks.
    String text = format.trimWhitespace ? value.trim() : value;
    // Only the first pair is used for writing. The other pairs matter only for deciding whether to
    // quote.
    CsvRecordFormat.Quotes quotes = format.quotes.isEmpty() ? null : format.quotes.get(0);
    if (quotes == null || !needsQuotes(format, quotes, text)) return text;
    // With quotes " and escape "", a"b becomes "a""b". The left quote is replaced only when it
    // differs from the right one, or it would be escaped twice.
    String escaped = StringUtil.replace(text, quotes.rightQuote, quotes.rightQuoteEscaped);
    if (!quotes.leftQuote.equals(quotes.rightQuote)) escaped = StringUtil.replace(escaped, quotes.leftQuote, quotes.leftQuoteEscaped);
    return quotes.leftQuote + escaped + quotes.rightQuote;
  }

  /**
   * ALWAYS quotes all, NEVER none; AS_NEEDED quotes what would not read back as the same value: text
   * holding a separator, a line break or the quote written with, text starting with any quote,
   * text with blanks at its ends, text that begins like the record prefix, and text equal to the
   * null text (so an empty string differs from NULL).
   */
  private static boolean needsQuotes(@NotNull CsvRecordFormat format, @NotNull CsvRecordFormat.Quotes quotes, @NotNull String text) {
    switch (format.quotationPolicy) {
      case ALWAYS: return true;
      case NEVER: return false;
      default:
        // This check precedes the empty one: with an empty null text, an empty string is written
        // as "" so it reads back as empty text, not NULL.
        if (text.equals(format.nullText)) return true;
        // This also keeps the charAt calls below off empty text.
        if (text.isEmpty()) return false;
        if (contains(text, format.valueSeparator) || contains(text, format.recordSeparator)) return true;
        // a value read back is quoted when it starts with a quote; the quote pair written with must not occur inside
        for (CsvRecordFormat.Quotes q : format.quotes) {
          // Empty left quotes are skipped, since every string starts with "".
          if (!q.leftQuote.isEmpty() && text.startsWith(q.leftQuote)) return true;
        }
        if (contains(text, quotes.leftQuote) || contains(text, quotes.rightQuote)) return true;
        // Line breaks are quoted even when the record separator is something else.
        if (text.indexOf('\n') >= 0 || text.indexOf('\r') >= 0) return true;
        if (!format.prefix.isEmpty() && text.startsWith(format.prefix)) return true;
        return Character.isWhitespace(text.charAt(0)) || Character.isWhitespace(text.charAt(text.length() - 1));
    }
  }

  private static boolean contains(@NotNull String text, @Nullable String part) {
    // A null or empty part counts as absent, so an empty separator never forces quotes.
    return !StringUtil.isEmpty(part) && text.contains(part);
  }
}
