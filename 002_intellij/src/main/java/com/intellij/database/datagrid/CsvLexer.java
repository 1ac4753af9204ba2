package com.intellij.database.datagrid;

import com.intellij.database.csv.CsvRecordFormat;
import com.intellij.openapi.util.text.StringUtil;

import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Splits delimiter-separated text into records and values by a record format: an optional record
 * prefix and suffix, values between value separators, quoted values (with their escaped quotes),
 * the NULL text, and the record separator ("\n" also ends a record at "\r\n").
 */
public final class CsvLexer {
  public enum TokenType {
    VALUE,
    QUOTED_VALUE,
    NULL_VALUE
  }

  /**
   * One record: its values (text unescaped, offsets relative to the lexed text) and where the next
   * record starts.
   */
  public static final class Record {
    public final List<Value> values;
    public final int start;
    public final int end;

    Record(@NotNull List<Value> values, int start, int end) {
      this.values = values;
      this.start = start;
      this.end = end;
    }
  }

  public static final class Value {
    public final TokenType type;
    /** The value as data: quotes removed and escapes resolved; null for the NULL text. */
    @Nullable public final String text;
    public final int start;
    public final int end;

    Value(@NotNull TokenType type, @Nullable String text, int start, int end) {
      this.type = type;
      this.text = text;
      this.start = start;
      this.end = end;
    }
  }

  /**
   * The text cannot be read in the format at the offset (e.g. text right after a closing quote).
   */
  public static final class MalformedException extends Exception {
    public final int offset;

    MalformedException(@NotNull String message, int offset) {
      super(message);
      this.offset = offset;
    }
  }

  private final CsvRecordFormat myFormat;

  public CsvLexer(@NotNull CsvRecordFormat format) {
    myFormat = format;
  }

  /**
   * Reads one record from the offset.
   *
   * @param atEnd whether the text ends where the input ends; if not, a record that reaches the end of
   *              the text is incomplete
   * @return null when the record is incomplete
   */
  @Nullable
  public Record lexRecord(@NotNull CharSequence text, int offset, boolean atEnd) throws MalformedException {
    int pos = offset;
    int length = text.length();
    List<Value> values = new ArrayList<>();
    if (!myFormat.prefix.isEmpty()) {
      // A missing prefix is allowed. Text shorter than the prefix may be a prefix cut off, so the
      // record waits for more text.
      if (startsWith(text, pos, myFormat.prefix)) pos += myFormat.prefix.length();
      else if (!atEnd && length - pos < myFormat.prefix.length()) return null;
    }
    while (true) {
      // Blanks are skipped before the quote check, so a quoted value may be indented.
      if (myFormat.trimWhitespace) pos = skipBlanks(text, pos);
      CsvRecordFormat.Quotes quotes = quotesAt(text, pos);
      if (quotes != null) {
        StringBuilder sb = new StringBuilder();
        // pos stays at the left quote, so the value's range includes both quotes.
        int p = pos + quotes.leftQuote.length();
        while (true) {
          if (p >= length) {
            if (atEnd) throw new MalformedException("Unclosed quote", pos);
            return null;
          }
          // The escaped right quote is checked before the plain one. With quote " and escape ""
          // the escape starts with the closing quote, and checking the close first would end the
          // value early.
          if (!quotes.rightQuoteEscaped.isEmpty() && startsWith(text, p, quotes.rightQuoteEscaped)) {
            sb.append(quotes.rightQuote);
            p += quotes.rightQuoteEscaped.length();
          }
          else if (!quotes.leftQuoteEscaped.isEmpty() && !quotes.leftQuoteEscaped.equals(quotes.rightQuoteEscaped) &&
                   startsWith(text, p, quotes.leftQuoteEscaped)) {
            sb.append(quotes.leftQuote);
            p += quotes.leftQuoteEscaped.length();
          }
          else if (startsWith(text, p, quotes.rightQuote)) {
            // an escaped quote that is cut off by the end of the text may still follow
            if (!atEnd && p + quotes.rightQuoteEscaped.length() > length) return null;
            p += quotes.rightQuote.length();
            break;
          }
          else {
            sb.append(text.charAt(p++));
          }
        }
        values.add(new Value(TokenType.QUOTED_VALUE, sb.toString(), pos, p));
        // After the closing quote only blanks may come before a separator; any other text is
        // "Separator expected".
        pos = myFormat.trimWhitespace ? skipBlanks(text, p) : p;
      }
      else {
        int end = findValueEnd(text, pos);
        if (end < 0) {
          // An unquoted value that runs to the end of the text may go on in text not read yet.
          if (!atEnd) return null;
          end = length;
        }
        int valueEnd = end;
        // The suffix is cut only from a value right before a record end. With suffix ";" the text
        // "a;\n" gives "a".
        if (!myFormat.suffix.isEmpty() && atRecordEnd(text, end, atEnd) && endsWith(text, pos, end, myFormat.suffix)) {
          valueEnd = end - myFormat.suffix.length();
        }
        String raw = text.subSequence(pos, valueEnd).toString();
        if (myFormat.trimWhitespace) raw = raw.trim();
        // Only an unquoted value is compared with the NULL text, after trimming; a quoted NULL
        // text stays a string.
        boolean isNull = raw.equals(myFormat.nullText);
        values.add(new Value(isNull ? TokenType.NULL_VALUE : TokenType.VALUE, isNull ? null : raw, pos, valueEnd));
        pos = end;
      }
      // Text that ends right after a value gives a complete record only when the input ends there.
      if (pos >= length) {
        if (!atEnd) return null;
        return new Record(values, offset, pos);
      }
      // This is a suffix after a quoted value, or after a value it was not cut from. It counts
      // only when a record end follows it.
      if (!myFormat.suffix.isEmpty() && startsWith(text, pos, myFormat.suffix) && atRecordEnd(text, pos + myFormat.suffix.length(), atEnd)) {
        pos += myFormat.suffix.length();
        if (pos >= length) return new Record(values, offset, pos);
      }
      if (startsWith(text, pos, myFormat.valueSeparator)) {
        pos += myFormat.valueSeparator.length();
        continue;
      }
      // With separator "\n", a "\r\n" counts as one separator of length 2.
      int separator = recordSeparatorLength(text, pos);
      if (separator > 0) return new Record(values, offset, pos + separator);
      throw new MalformedException("Separator expected", pos);
    }
  }

  /**
   * All records of the text; the text ends where the input ends.
   */
  @NotNull
  public List<Record> lexAll(@NotNull CharSequence text, int offset) throws MalformedException {
    List<Record> records = new ArrayList<>();
    int pos = offset;
    while (pos < text.length()) {
      Record record = lexRecord(text, pos, true);
      // Stops on a record that does not advance, so the loop always ends.
      if (record == null || record.end <= pos) break;
      records.add(record);
      pos = record.end;
    }
    return records;
  }

  private int findValueEnd(@NotNull CharSequence text, int from) {
    for (int i = from; i < text.length(); i++) {
      // An unquoted value ends at the first value or record separator; quotes inside it are plain
      // text.
      if (startsWith(text, i, myFormat.valueSeparator) || recordSeparatorLength(text, i) > 0) return i;
    }
    return -1;
  }

  private boolean atRecordEnd(@NotNull CharSequence text, int offset, boolean atEnd) {
    // The end of the text is a record end only when the input ends there too.
    return offset >= text.length() ? atEnd : recordSeparatorLength(text, offset) > 0;
  }

  private int recordSeparatorLength(@NotNull CharSequence text, int offset) {
    String separator = myFormat.recordSeparator;
    if ("\n".equals(separator) && startsWith(text, offset, "\r\n")) return 2;
    return startsWith(text, offset, separator) ? separator.length() : 0;
  }

  @Nullable
  private CsvRecordFormat.Quotes quotesAt(@NotNull CharSequence text, int offset) {
    // The first quote pair whose left quote matches wins; pairs with an empty left quote never
    // match.
    for (CsvRecordFormat.Quotes quotes : myFormat.quotes) {
      if (!quotes.leftQuote.isEmpty() && startsWith(text, offset, quotes.leftQuote)) return quotes;
    }
    return null;
  }

  private static int skipBlanks(@NotNull CharSequence text, int offset) {
    while (offset < text.length() && (text.charAt(offset) == ' ' || text.charAt(offset) == '\t')) offset++;
    return offset;
  }

  static boolean startsWith(@NotNull CharSequence text, int offset, @NotNull String prefix) {
    // An empty string never matches, so an empty separator or suffix can't give a step of zero
    // length.
    return !prefix.isEmpty() && StringUtil.startsWith(text, offset, prefix);
  }

  private static boolean endsWith(@NotNull CharSequence text, int start, int end, @NotNull String suffix) {
    // The suffix must fit inside the value's range [start, end).
    return end - start >= suffix.length() && StringUtil.startsWith(text, end - suffix.length(), suffix);
  }

  /**
   * Reads up to {@code count} characters and steps the reader back, so they are read again.
   */
  @NotNull
  public static String readAhead(@NotNull Reader reader, int count) throws IOException {
    if (!reader.markSupported()) throw new IOException("The reader cannot step back");
    // With a limit of count, reading up to count characters keeps the mark valid for the reset.
    reader.mark(count);
    try {
      char[] buffer = new char[count];
      int total = 0;
      while (total < count) {
        int read = reader.read(buffer, total, count - total);
        // At end of input fewer than count characters are returned.
        if (read < 0) break;
        total += read;
      }
      return new String(buffer, 0, total);
    }
    finally {
      // The reset runs in finally, so the reader steps back even when a read fails.
      reader.reset();
    }
  }
}
