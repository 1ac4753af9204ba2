/*
 * Streams a delimited text file into row batches for a database import. read() opens the stream
 * lazily and lets ParserChooser pick a parser from a read-ahead of the same reader. Each parse
 * result becomes a MyRecords batch that maps row positions to source lines and character offsets.
 * The batch size is an estimate of bytes consumed (characters times the charset's average bytes
 * per char), which progress compares with the file length from calculateSize. If the format cannot
 * be applied to the start of the file, all text up to 5 MiB becomes a single one-value row.
 */
package com.intellij.database.dbimport.csv;

import com.intellij.database.csv.CsvFormat;
import com.intellij.database.datagrid.CsvDocumentDataHookUp;
import com.intellij.database.datagrid.CsvFormatParser;
import com.intellij.database.datagrid.CsvLexer;
import com.intellij.database.datagrid.StreamCsvFormatParser;
import com.intellij.database.dbimport.ImportDatabaseModifier;
import com.intellij.database.dbimport.ImportInfo;
import com.intellij.database.dbimport.ReaderTask;
import com.intellij.database.remote.dbimport.BatchRecords;
import com.intellij.database.remote.dbimport.ErrorRecord;
import com.intellij.database.remote.dbimport.OffsetBatchRecords;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.util.ThrowableComputable;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.ArrayUtil;
import com.intellij.util.Consumer;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;

import gnu.trove.TIntLongHashMap;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.Charset;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.DoubleAdder;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CsvInput implements ReaderTask.Input {
  private final ThrowableComputable<InputStream, IOException> myStream;
  private final Charset myCharset;
  private final long mySizeInBytes;
  private final double myBytesPerChar;
  private final ParserChooser myChooser;
  private BufferedReader myReader;
  private CsvInputParser myParser;

  public CsvInput(@NotNull ThrowableComputable<InputStream, IOException> stream,
                  @NotNull Charset charset,
                  @NotNull ImportInfo info,
                  int charCountToRead,
                  long bytes) {
    myStream = stream;
    // Average encoded size of one char, used to turn parsed character counts into estimated bytes;
    // for example, an average of 1.0 and 500 parsed chars gives a batch size of 500.0.
    myBytesPerChar = charset.newEncoder().averageBytesPerChar();
    myCharset = charset;
    myChooser = new ParserChooser(ObjectUtils.assertNotNull(info.getFormat()), charCountToRead);
    mySizeInBytes = bytes;
  }

  @Nullable
  @Override
  public ReaderTask.Result read() throws InterruptedException, IOException {
    // The reader and the parser are created on the first call only, so later calls continue from
    // where the previous batch stopped; the parser is chosen after the reader exists because the
    // choice reads ahead from that reader.
    if (myReader == null) myReader = new BufferedReader(new InputStreamReader(myStream.compute(), myCharset));
    if (myParser == null) myParser = myChooser.create(myReader);
    // Interruption is checked before each batch so a cancelled import stops without parsing
    // further.
    if (Thread.currentThread().isInterrupted()) throw new InterruptedException();

    StreamCsvFormatParser.CsvParserResult result = myParser.parse(myReader);
    // A null parse result means the parser has nothing more to deliver, and the null is passed on
    // to the caller as the end of input.
    if (result == null) return null;
    List<StreamCsvFormatParser.Token[]> tokens = result.getRecords();
    return new ReaderTask.ResultImpl(createBatch(tokens, result.getCharacters() * myBytesPerChar), result.getErrors());
  }

  @NotNull
  @Override
  public ImportDatabaseModifier.IndicatorUpdater getIndicatorUpdater(@NotNull ProgressIndicator indicator,
                                                                     @NotNull DoubleAdder adder,
                                                                     @NotNull ImportInfo info) {
    return new ImportDatabaseModifier.IndicatorUpdater(indicator, adder, info) {
      @Nullable
      @Override
      public String calculateSpeed(long timeSpent) {
        // A rounded rate of zero yields null rather than a "0 B/s" string.
        long size = Math.round(myCurrentSize / timeSpent);
        return size == 0 ? null : String.format("%s/s", StringUtil.formatFileSize(size));
      }
    };
  }

  @Override
  public void calculateSize(@NotNull Consumer<Double> callback) {
    callback.consume((double)mySizeInBytes);
  }

  @Override
  public void close() {
    // Nothing was opened if read() was never called; an IOException on close is swallowed.
    if (myReader == null) return;
    try {
      myReader.close();
    }
    catch (IOException e) {
      //ignore
    }
  }

  private static class MyRecords extends OffsetBatchRecords {
    private final List<StreamCsvFormatParser.Token[]> myTokens;

    public MyRecords(@NotNull List<Object[]> records, @NotNull TIntLongHashMap lines, @NotNull TIntLongHashMap startOffsets,
                     @NotNull List<StreamCsvFormatParser.Token[]> tokens, double size) {
      super(records, lines, startOffsets, size);
      myTokens = tokens;
    }

    @NotNull
    @Override
    public ErrorRecord getErrorRecord(@NotNull Exception e, int idx) {
      if (!(e instanceof ImportInfo.ConversionException)) return super.getErrorRecord(e, idx);
      int tokenIndex = ((ImportInfo.ConversionException)e).getIndex();
      StreamCsvFormatParser.Token[] tokens = myTokens.get(idx);
      StreamCsvFormatParser.Token token = tokens[tokenIndex];
      return new OffsetBatchRecords.OffsetRecord(e, getLineNumber(idx), token.getOffset());
    }
  }

  @NotNull
  private static BatchRecords createBatch(@NotNull List<StreamCsvFormatParser.Token[]> tokens, double size) {
    List<Object[]> objects = ContainerUtil.newArrayList();
    TIntLongHashMap lines = new TIntLongHashMap();
    TIntLongHashMap offsets = new TIntLongHashMap();
    // Map keys are positions within this batch (0, 1, 2, …), not file line numbers. The line and
    // offset come from each row's first token, so an empty token array fails the not-null
    // assertion. Each row is stored as the text of its tokens.
    for (StreamCsvFormatParser.Token[] line : tokens) {
      StreamCsvFormatParser.Token first = ArrayUtil.getFirstElement(line);
      long lineNumber = ObjectUtils.assertNotNull(first).getLine();
      long charNumber = ObjectUtils.assertNotNull(first).getOffset();
      lines.put(objects.size(), lineNumber);
      offsets.put(objects.size(), charNumber);
      objects.add(ContainerUtil.map(line, StreamCsvFormatParser.Token::getText, new String[0]));
    }
    return new MyRecords(objects, lines, offsets, tokens, size);
  }

  private static class ParserChooser {
    private final CsvFormat myFormat;
    private final int myMaxChars;

    private ParserChooser(@NotNull CsvFormat format, int chars) {
      myFormat = format;
      myMaxChars = chars;
    }

    @NotNull
    CsvInputParser create(@NotNull Reader reader) throws IOException {
      // At most 10000 chars are read ahead. If the format parser yields no markup for them, the
      // whole input is treated as one value instead of being split by the format.
      String line = CsvLexer.readAhead(reader, 10000);
      CsvFormatParser parser = new CsvFormatParser(myFormat);
      CsvDocumentDataHookUp.CsvMarkup markup = parser.parse(line);
      return markup == null ? new MyOneLineParser() : new MyFormatParser(myFormat, myMaxChars);
    }
  }

  private interface CsvInputParser {
    @Nullable
    StreamCsvFormatParser.CsvParserResult parse(@NotNull Reader reader) throws IOException;
  }

  private static class MyFormatParser implements CsvInputParser {
    private final StreamCsvFormatParser myParser;

    private MyFormatParser(@NotNull CsvFormat format, int maxChars) {
      myParser = new StreamCsvFormatParser(format, maxChars);
    }

    @Nullable
    @Override
    public StreamCsvFormatParser.CsvParserResult parse(@NotNull Reader reader) throws IOException {
      return myParser.parse(reader);
    }
  }

  private static class MyOneLineParser implements CsvInputParser {
    private boolean myEnd;

    @Nullable
    @Override
    public StreamCsvFormatParser.CsvParserResult parse(@NotNull Reader reader) throws IOException {
      // Only the first call produces a result, and every later call returns null. That single call
      // makes one read into a 5 MiB buffer.
      if (myEnd) return null;
      myEnd = true;
      char[] buffer = new char[5 * 1024 * 1024];
      int count = reader.read(buffer);
      if (count == -1) return null;
      String string = String.valueOf(buffer, 0, count);
      int length = string.length();
      StreamCsvFormatParser.Token token = new StreamCsvFormatParser.Token(string, CsvLexer.TokenType.VALUE, 0, 0, 0, length);
      StreamCsvFormatParser.Token[] tokens = new StreamCsvFormatParser.Token[]{token};
      List<StreamCsvFormatParser.Token[]> list = Collections.singletonList(tokens);
      // The text becomes one row with one VALUE token, and its length is reported as the character
      // count that read() converts to an estimated byte size.
      return new StreamCsvFormatParser.CsvParserResult(tokens, list, getError(reader, string.substring(0, Math.min(string.length(), 10000))), length);
    }

    @NotNull
    private static List<ErrorRecord> getError(@NotNull Reader r, @NotNull String text) throws IOException {
      int read = r.read();
      if (read == -1) return ContainerUtil.emptyList();
      return ContainerUtil.newArrayList(new ErrorRecord[]{new OffsetBatchRecords.OffsetRecord(new StreamCsvFormatParser.MaxCharactersReachedException(text), 0, 0)});
    }
  }
}
