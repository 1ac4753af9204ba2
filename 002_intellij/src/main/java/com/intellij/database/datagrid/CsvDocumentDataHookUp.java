/*
 * Presents delimiter-separated text from a document as a grid and turns grid edits into text
 * edits. buildMarkup parses the text into a CsvMarkup that keeps the lexed records with their text
 * offsets beside the columns and rows derived from them. Each row or column mutation maps model
 * positions back to those offsets and issues replace, delete or insert calls on the UpdateSession.
 * The format field is shared state: setFormat changes how the next buildMarkup reads the text,
 * while a markup already built keeps the format it was made with. Values are always written
 * through formatValue, so edits follow the data record's null text and quoting policy.
 */
package com.intellij.database.datagrid;

import com.intellij.database.csv.CsvFormat;
import com.intellij.database.csv.CsvRecordFormat;
import com.intellij.database.datagrid.mutating.ColumnQueryData;
import com.intellij.database.datagrid.mutating.RowMutation;
import com.intellij.database.run.ReservedCellValue;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;

import java.sql.Types;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.IntFunction;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Delimiter-separated text in a document shown as a table, read in a {@link CsvFormat}. Edits are
 * written as the format writes values (quoted as its policy says).
 */
public class CsvDocumentDataHookUp extends DocumentDataHookUp {
  private CsvFormat myFormat;

  public CsvDocumentDataHookUp(@NotNull Project project, @NotNull CsvFormat format, @NotNull Document document, @Nullable TextRange range) {
    super(project, document, range);
    myFormat = format;
  }

  @NotNull
  public CsvFormat getFormat() {
    return myFormat;
  }

  /**
   * The next load reads the text in the new format.
   */
  public void setFormat(@NotNull CsvFormat format) {
    myFormat = format;
  }

  @Nullable
  @Override
  protected CsvMarkup buildMarkup(@NotNull CharSequence sequence, @Nullable GridRequestSource<DataConsumer.Row, DataConsumer.Column> source) {
    // The result is null when the text has neither a header nor data records, or when the lexer
    // rejects it, for example an unclosed quote at the end of the text.
    return new CsvFormatParser(myFormat).parse(sequence);
  }

  /**
   * The records of a text with the columns and rows made from them. Columns are named by the header
   * (C1, C2... where it has no name); row numbers, when the format has them, are not a column.
   */
  public static class CsvMarkup extends DataMarkup {
    public final CsvFormat format;
    @Nullable public final CsvLexer.Record header;
    public final List<CsvLexer.Record> records;

    public CsvMarkup(@NotNull CsvFormat format, @Nullable CsvLexer.Record header, @NotNull List<CsvLexer.Record> records) {
      super(columns(format, header, records), rows(format, records));
      this.format = format;
      this.header = header;
      this.records = records;
    }

    /**
     * The width is that of the widest record, less the row-number slot. Example: with row numbers,
     * a header of 3 values and records of 4 and 2 values give max(2, 3, 1) = 3 columns.
     */
    private static int columnCount(@NotNull CsvFormat format, @Nullable CsvLexer.Record header, @NotNull List<CsvLexer.Record> records) {
      int skip = format.rowNumbers ? 1 : 0;
      int count = header == null ? 0 : header.values.size() - skip;
      for (CsvLexer.Record record : records) count = Math.max(count, record.values.size() - skip);
      return count;
    }

    @NotNull
    private static List<DataConsumer.Column> columns(@NotNull CsvFormat format, @Nullable CsvLexer.Record header, @NotNull List<CsvLexer.Record> records) {
      int skip = format.rowNumbers ? 1 : 0;
      List<DataConsumer.Column> columns = new ArrayList<>();
      for (int i = 0; i < columnCount(format, header, records); i++) {
        // The header lookup is shifted past the row-number slot. A missing or empty name falls
        // back to C plus the 1-based position, so an unnamed third column becomes C3.
        String name = header != null && i + skip < header.values.size() ? header.values.get(i + skip).text : null;
        columns.add(new DataConsumer.Column(i, name == null || name.isEmpty() ? "C" + (i + 1) : name, Types.VARCHAR, "TEXT", String.class.getName()));
      }
      return columns;
    }

    @NotNull
    private static List<DataConsumer.Row> rows(@NotNull CsvFormat format, @NotNull List<CsvLexer.Record> records) {
      int skip = format.rowNumbers ? 1 : 0;
      // Rows are sized from the data records only. When the header is wider than every record,
      // rows hold fewer values than there are columns, and Row.getValue returns null past the end.
      // Shorter records are padded with null, the same value the NULL text yields.
      int count = columnCount(format, null, records);
      List<DataConsumer.Row> rows = new ArrayList<>();
      for (int r = 0; r < records.size(); r++) {
        Object[] values = new Object[count];
        List<CsvLexer.Value> recordValues = records.get(r).values;
        for (int i = 0; i < count; i++) {
          values[i] = i + skip < recordValues.size() ? recordValues.get(i + skip).text : null;
        }
        // Row numbers are 1-based. update and deleteRows subtract 1 to get back the record index.
        rows.add(DataConsumer.Row.create(r + 1, values));
      }
      return rows;
    }

    /**
     * Where a value stands in the text; null for cells a short record does not have.
     */
    @Nullable
    public TextRange getValueRange(int row, int column) {
      if (row < 0 || row >= records.size()) return null;
      List<CsvLexer.Value> values = records.get(row).values;
      // The grid column is shifted past the row-number slot. With row numbers, column 0 reads
      // value index 1.
      int idx = column + (format.rowNumbers ? 1 : 0);
      if (column < 0 || idx >= values.size()) return null;
      return TextRange.create(values.get(idx).start, values.get(idx).end);
    }

    /**
     * A value as the data format writes it: NULL as the null text, quoted when the policy says so
     * (as needed: when it holds a separator, a quote or outer blanks, or reads as the null text).
     */
    @NotNull
    public String formatValue(@Nullable Object value) {
      CsvRecordFormat record = format.dataRecord;
      // Both a Java null and the reserved NULL cell value are written as the format's null text.
      if (value == null || value == ReservedCellValue.NULL) return record.nullText;
      String text = value.toString();
      // Only the first quote pair is used for writing. With no quotes configured, or with policy
      // NEVER, the text is written raw, even when it holds a separator.
      CsvRecordFormat.Quotes quotes = record.quotes.isEmpty() ? null : record.quotes.get(0);
      if (quotes == null || record.quotationPolicy == CsvRecordFormat.QuotationPolicy.NEVER) return text;
      // Example with separator "," and quote '"': "a,b" is quoted because it holds the separator,
      // and " x" is quoted because trimming changes it.
      boolean quote = record.quotationPolicy == CsvRecordFormat.QuotationPolicy.ALWAYS ||
                      text.equals(record.nullText) ||
                      text.contains(record.valueSeparator) || text.contains(record.recordSeparator) || text.contains("\n") ||
                      text.contains(quotes.leftQuote) || text.contains(quotes.rightQuote) ||
                      !text.equals(text.trim());
      if (!quote) return text;
      // The right quote is always replaced by its escaped form. The left quote is replaced
      // separately only when it differs, so a symmetric quote is escaped once. Example with quote
      // '"' and escape '""': he said "hi" is written as "he said ""hi""".
      String escaped = text.replace(quotes.rightQuote, quotes.rightQuoteEscaped);
      if (!quotes.leftQuote.equals(quotes.rightQuote)) escaped = escaped.replace(quotes.leftQuote, quotes.leftQuoteEscaped);
      return quotes.leftQuote + escaped + quotes.rightQuote;
    }

    @Override
    protected boolean update(@NotNull UpdateSession session, @NotNull List<RowMutation> mutations) {
      for (RowMutation mutation : mutations) {
        for (ColumnQueryData data : mutation.getData()) {
          // Cells beyond a short record have no text range, so an edit to them is skipped while
          // the update still reports success.
          TextRange range = getValueRange(mutation.getRow().rowNum - 1, data.getColumn().columnNum);
          if (range != null) session.replace(range, formatValue(data.getObject()));
        }
      }
      return true;
    }

    @Override
    protected boolean deleteRows(@NotNull UpdateSession session, @NotNull List<DataConsumer.Row> sortedRows) {
      for (DataConsumer.Row row : sortedRows) {
        // Out-of-range rows are ignored. The deleted range runs to Record.end, where the next
        // record starts, so the record separator goes with it.
        if (row.rowNum < 1 || row.rowNum > records.size()) continue;
        CsvLexer.Record record = records.get(row.rowNum - 1);
        session.delete(TextRange.create(record.start, record.end));
      }
      return true;
    }

    @Override
    protected boolean insertRow(@NotNull UpdateSession session) {
      // A new row holds one null per column, so each cell is written as the null text.
      appendRecord(session, new Object[columns.size()]);
      return true;
    }

    @Override
    protected boolean cloneRow(@NotNull UpdateSession session, @NotNull DataConsumer.Row row) {
      appendRecord(session, row.values);
      return true;
    }

    /**
     * A record separator is added first when the text does not end with one.
     */
    private void appendRecord(@NotNull UpdateSession session, @NotNull Object[] values) {
      CsvRecordFormat record = format.dataRecord;
      // New records go after the last record, else after the header, else at offset 0 of an empty
      // text.
      int end = textEnd();
      StringBuilder sb = new StringBuilder();
      // Example: for the text "a,b" with separator "\n", end is 3 and the last character is 'b',
      // so "\n" is written first and the new record starts on its own line.
      if (end > 0 && !endsWithSeparator(session, end)) sb.append(record.recordSeparator);
      sb.append(record.prefix);
      // The row number continues the sequence: with 5 records the new one is numbered 6.
      if (format.rowNumbers) sb.append(records.size() + 1).append(record.valueSeparator);
      for (int i = 0; i < values.length; i++) {
        if (i > 0) sb.append(record.valueSeparator);
        sb.append(formatValue(values[i]));
      }
      sb.append(record.suffix).append(record.recordSeparator);
      session.insert(sb.toString(), end);
    }

    private int textEnd() {
      if (!records.isEmpty()) return records.get(records.size() - 1).end;
      return header != null ? header.end : 0;
    }

    private boolean endsWithSeparator(@NotNull UpdateSession session, int end) {
      String separator = format.dataRecord.recordSeparator;
      // The check reads the session's current characters, not the parsed records.
      if (end < separator.length()) return false;
      for (int i = 0; i < separator.length(); i++) {
        if (session.charAt(end - separator.length() + i) != separator.charAt(i)) return false;
      }
      return true;
    }

    @Override
    protected boolean insertColumn(@NotNull UpdateSession session) {
      // The new column is filled with nulls. Its header name, C plus the 1-based position, matches
      // the default naming that columns() gives.
      int newColumn = columns.size();
      rewriteColumns(session, header -> "C" + (newColumn + 1), (row, values) -> append(values, null));
      return true;
    }

    @Override
    protected boolean cloneColumn(@NotNull UpdateSession session, @NotNull DataConsumer.Column column) {
      // Each row gets a copy of the cloned column's value as its new last value. The header gets
      // the cloned column's name.
      rewriteColumns(session, header -> column.name, (row, values) -> append(values, values.get(column.columnNum)));
      return true;
    }

    @Override
    protected boolean deleteColumns(@NotNull UpdateSession session, @NotNull List<DataConsumer.Column> sortedColumns) {
      List<Integer> deleted = new ArrayList<>();
      for (DataConsumer.Column column : sortedColumns) deleted.add(column.columnNum);
      // No new header name is passed here, so the header is rewritten below with the names of the
      // kept columns only.
      rewriteColumns(session, null, (row, values) -> {
        List<Object> kept = new ArrayList<>();
        for (int i = 0; i < values.size(); i++) if (!deleted.contains(i)) kept.add(values.get(i));
        return kept;
      });
      if (header != null) {
        List<Object> names = new ArrayList<>();
        for (DataConsumer.Column column : columns) if (!deleted.contains(column.columnNum)) names.add(column.name);
        rewriteRecord(session, header, names);
      }
      return true;
    }

    private static List<Object> append(@NotNull List<Object> values, @Nullable Object value) {
      List<Object> result = new ArrayList<>(values);
      result.add(value);
      return result;
    }

    private interface RecordRewriter {
      @NotNull
      List<Object> rewrite(int row, @NotNull List<Object> values);
    }

    /**
     * Writes every record anew with the values the rewriter gives; the header gets a new last name
     * when one is given.
     */
    private void rewriteColumns(@NotNull UpdateSession session, @Nullable IntFunction<String> newHeaderName, @NotNull RecordRewriter rewriter) {
      for (int r = 0; r < records.size(); r++) {
        List<Object> values = new ArrayList<>();
        // Values come from the parsed rows, not the original text. Every value is therefore
        // formatted anew, which can change the quoting of values the mutation did not touch.
        Collections.addAll(values, rows.get(r).values);
        rewriteRecord(session, records.get(r), rewriter.rewrite(r, values));
      }
      if (header != null && newHeaderName != null) {
        List<Object> names = new ArrayList<>();
        for (DataConsumer.Column column : columns) names.add(column.name);
        // The function receives the index of the new column, columns.size(), although the lambdas
        // passed in ignore it.
        names.add(newHeaderName.apply(columns.size()));
        rewriteRecord(session, header, names);
      }
    }

    private void rewriteRecord(@NotNull UpdateSession session, @NotNull CsvLexer.Record record, @NotNull List<Object> values) {
      if (record.values.isEmpty()) return;
      int skip = format.rowNumbers ? 1 : 0;
      // The replaced span runs from the first data value to the end of the last value. The
      // record's prefix, its row number, suffix and separator stay in place. Math.min keeps the
      // index valid when the record holds only its row number.
      int start = record.values.get(Math.min(skip, record.values.size() - 1)).start;
      int end = record.values.get(record.values.size() - 1).end;
      StringBuilder sb = new StringBuilder();
      for (int i = 0; i < values.size(); i++) {
        if (i > 0) sb.append(format.dataRecord.valueSeparator);
        sb.append(formatValue(values.get(i)));
      }
      // A record with only its row number has no data span to replace, so a separator and the
      // values are inserted after it. Example: "3\n" becomes "3,x\n".
      if (skip > 0 && record.values.size() == 1) {
        session.insert(format.dataRecord.valueSeparator + sb, end);
      }
      else {
        session.replace(TextRange.create(start, end), sb.toString());
      }
    }
  }
}
