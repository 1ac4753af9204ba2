package com.intellij.database.datagrid;

import com.intellij.database.csv.CsvFormat;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Reads a whole delimiter-separated text (a document, or the start of a file) into a markup of
 * columns, rows and the text ranges of their values.
 */
public class CsvFormatParser {
  private final CsvFormat myFormat;

  public CsvFormatParser(@NotNull CsvFormat format) {
    myFormat = format;
  }

  /**
   * Null when the text has no records or cannot be read in the format (e.g. a quote is never
   * closed).
   */
  @Nullable
  public CsvDocumentDataHookUp.CsvMarkup parse(@NotNull CharSequence text) {
    try {
      int pos = 0;
      CsvLexer.Record header = null;
      if (myFormat.headerRecord != null) {
        // The header is lexed as if the text ended with it; data records start where it ends.
        header = new CsvLexer(myFormat.headerRecord).lexRecord(text, 0, true);
        if (header != null) pos = header.end;
      }
      // Records are read to the end of the text, so a last record without a record separator still
      // counts.
      List<CsvLexer.Record> records = new CsvLexer(myFormat.dataRecord).lexAll(text, pos);
      if (header == null && records.isEmpty()) return null;
      return new CsvDocumentDataHookUp.CsvMarkup(myFormat, header, records);
    }
    catch (CsvLexer.MalformedException e) {
      // One malformed place anywhere drops the whole markup, not only the rest of the text.
      return null;
    }
  }
}
