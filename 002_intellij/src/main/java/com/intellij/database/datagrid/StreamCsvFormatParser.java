package com.intellij.database.datagrid;

import com.intellij.database.csv.CsvFormat;
import com.intellij.database.remote.dbimport.ErrorRecord;
import com.intellij.database.remote.dbimport.OffsetBatchRecords;

import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Reads delimiter-separated text from a reader in batches of records, for imports of files too big
 * to hold. The header record (if the format has one) is read once and kept; a record that cannot be
 * read in the format, or grows longer than the character limit, becomes an error record and reading
 * goes on after its line.
 */
public class StreamCsvFormatParser {
  /**
   * Most records per batch. Error records do not count toward it.
   */
  public static final int BATCH_SIZE = 1000;
  /**
   * Characters asked of the reader per fill.
   */
  private static final int CHUNK = 64 * 1024;
  /**
   * How much of a too-long record goes into its error message.
   */
  private static final int ERROR_TEXT_LIMIT = 10000;

  private final CsvFormat myFormat;
  private final int myMaxChars;
  private final CsvLexer myDataLexer;
  private final CsvLexer myHeaderLexer;
  private final StringBuilder myBuffer = new StringBuilder();
  /** Stream offset and line of the buffer's first character. */
  private long myBufferOffset;
  private long myBufferLine;
  private boolean myEof;
  private boolean myHeaderRead;
  private Token[] myHeader;

  /**
   * @param maxChars the longest record read; longer ones are errors
   */
  public StreamCsvFormatParser(@NotNull CsvFormat format, int maxChars) {
    myFormat = format;
    myMaxChars = maxChars;
    myDataLexer = new CsvLexer(format.dataRecord);
    myHeaderLexer = format.headerRecord == null ? null : new CsvLexer(format.headerRecord);
  }

  /**
   * The next batch, or null once the input is used up.
   */
  @Nullable
  public CsvParserResult parse(@NotNull Reader reader) throws IOException {
    List<Token[]> records = new ArrayList<>();
    List<ErrorRecord> errors = new ArrayList<>();
    // pos indexes myBuffer, which holds only unconsumed input that starts at myBufferOffset.
    int pos = 0;
    while (records.size() < BATCH_SIZE) {
      // The buffer is filled only when it has been read to the end. A partial record is handled
      // below.
      if (pos >= myBuffer.length() && !fill(reader)) break;
      // The first record is read as the header only when the format has a header lexer.
      boolean header = !myHeaderRead && myHeaderLexer != null;
      CsvLexer lexer = header ? myHeaderLexer : myDataLexer;
      CsvLexer.Record record;
      try {
        record = lexer.lexRecord(myBuffer, pos, myEof);
      }
      catch (CsvLexer.MalformedException e) {
        // The stream offset is the buffer's offset plus the error's. Reading resumes after the
        // next line break.
        errors.add(new OffsetBatchRecords.OffsetRecord(e, lineAt(pos), myBufferOffset + e.offset));
        pos = skipLine(pos);
        continue;
      }
      // A null record means the buffered text does not yet hold a whole record.
      if (record == null) {
        // Past the character limit, the record is reported with at most ERROR_TEXT_LIMIT of its
        // characters, and its line is skipped.
        if (myBuffer.length() - pos > myMaxChars) {
          String text = myBuffer.substring(pos, Math.min(myBuffer.length(), pos + ERROR_TEXT_LIMIT));
          errors.add(new OffsetBatchRecords.OffsetRecord(new MaxCharactersReachedException(text), lineAt(pos), myBufferOffset + pos));
          pos = skipLine(pos);
          continue;
        }
        // With no more input, the next pass lexes with the end flag set, so the pending text is
        // read as the last record.
        if (!fill(reader)) myEof = true;
        continue;
      }
      // Header cells are all typed VALUE, whatever type the lexer gave them.
      Token[] tokens = toTokens(record, header ? CsvLexer.TokenType.VALUE : null);
      if (header) {
        myHeaderRead = true;
        myHeader = tokens;
      }
      else if (tokens.length > 0) {
        // Records without values are dropped, including one that held only a row number.
        records.add(tokens);
      }
      pos = record.end;
    }
    int consumed = pos;
    // The buffer is trimmed here, so a following call starts at pos 0 on the rest.
    advanceBuffer(consumed);
    // A batch that read only the header also returns null. Each later batch carries the header
    // again.
    if (records.isEmpty() && errors.isEmpty()) return null;
    return new CsvParserResult(myHeader, records, errors, consumed);
  }

  /**
   * Reads another chunk; false at the end of the input.
   */
  private boolean fill(@NotNull Reader reader) throws IOException {
    if (myEof) return false;
    char[] chunk = new char[CHUNK];
    int read = reader.read(chunk);
    if (read < 0) {
      myEof = true;
      return false;
    }
    myBuffer.append(chunk, 0, read);
    return true;
  }

  private int skipLine(int pos) {
    int newLine = myBuffer.indexOf("\n", pos);
    return newLine < 0 ? myBuffer.length() : newLine + 1;
  }

  private long lineAt(int pos) {
    long line = myBufferLine;
    for (int i = 0; i < pos && i < myBuffer.length(); i++) {
      if (myBuffer.charAt(i) == '\n') line++;
    }
    return line;
  }

  private void advanceBuffer(int consumed) {
    // The line must be taken before the delete, because it counts breaks in the text being
    // dropped.
    myBufferLine = lineAt(consumed);
    myBufferOffset += consumed;
    myBuffer.delete(0, consumed);
  }

  /**
   * The record's values as tokens (row numbers dropped when the format has them).
   */
  @NotNull
  private Token[] toTokens(@NotNull CsvLexer.Record record, @Nullable CsvLexer.TokenType forcedType) {
    List<Token> tokens = new ArrayList<>();
    List<CsvLexer.Value> values = record.values;
    // With row numbers in the format, the first value of each record is skipped.
    for (int i = myFormat.rowNumbers ? 1 : 0; i < values.size(); i++) {
      CsvLexer.Value value = values.get(i);
      long line = lineAt(value.start);
      // The column is zero-based from the line start. The offset is in the stream, and the length
      // spans end minus start characters of input.
      tokens.add(new Token(value.text, forcedType != null ? forcedType : value.type, line, value.start - lineStart(value.start),
                           myBufferOffset + value.start, value.end - value.start));
    }
    return tokens.toArray(new Token[0]);
  }

  private int lineStart(int pos) {
    // The search starts before pos, so a break at pos itself does not count. With no break, the
    // line is taken to start at the buffer start.
    int newLine = myBuffer.lastIndexOf("\n", pos - 1);
    return newLine < 0 ? 0 : newLine + 1;
  }

  /**
   * A value read from the stream: its data text (null for NULL), line and column of its start, its
   * offset in the stream and its length there.
   */
  public static final class Token {
    private final String myText;
    private final CsvLexer.TokenType myType;
    private final long myLine;
    private final long myColumn;
    private final long myOffset;
    private final int myLength;

    public Token(@Nullable String text, @NotNull CsvLexer.TokenType type, long line, long column, long offset, int length) {
      myText = text;
      myType = type;
      myLine = line;
      myColumn = column;
      myOffset = offset;
      myLength = length;
    }

    @Nullable
    public String getText() {
      return myText;
    }

    @NotNull
    public CsvLexer.TokenType getType() {
      return myType;
    }

    public long getLine() {
      return myLine;
    }

    public long getColumn() {
      return myColumn;
    }

    public long getOffset() {
      return myOffset;
    }

    public int getLength() {
      return myLength;
    }

    @Override
    public String toString() {
      return myType + "(" + myText + ")@" + myLine + ":" + myColumn;
    }
  }

  public static final class CsvParserResult {
    private final Token[] myHeader;
    private final List<Token[]> myRecords;
    private final List<ErrorRecord> myErrors;
    private final int myCharacters;

    /**
     * @param header     the header record, if any
     * @param characters how many characters this batch took from the input
     */
    public CsvParserResult(@Nullable Token[] header, @NotNull List<Token[]> records, @NotNull List<ErrorRecord> errors, int characters) {
      myHeader = header;
      myRecords = records;
      myErrors = errors;
      myCharacters = characters;
    }

    @Nullable
    public Token[] getHeader() {
      return myHeader;
    }

    @NotNull
    public List<Token[]> getRecords() {
      return myRecords;
    }

    @NotNull
    public List<ErrorRecord> getErrors() {
      return myErrors;
    }

    public int getCharacters() {
      return myCharacters;
    }
  }

  /**
   * A record longer than the limit; the message starts with the record's first characters.
   */
  public static class MaxCharactersReachedException extends Exception {
    public MaxCharactersReachedException(@NotNull String text) {
      super("Record is too long: " + text);
    }
  }
}
