/*
 * Adds a CsvFormat to the original file and text range kept by TableDataFragmentFile. The format
 * is set once at construction, and getFormat returns that same instance on every call.
 */
package com.intellij.database.vfs.fragment;

import com.intellij.database.csv.CsvFormat;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.vfs.VirtualFile;

import org.jetbrains.annotations.NotNull;

/** A fragment of delimiter-separated text, read in a CSV format. */
public class CsvTableDataFragmentFile extends TableDataFragmentFile {
  private final CsvFormat myFormat;

  public CsvTableDataFragmentFile(@NotNull VirtualFile originalFile, @NotNull TextRange range, @NotNull CsvFormat format) {
    super(originalFile, range);
    myFormat = format;
  }

  @NotNull
  public CsvFormat getFormat() {
    return myFormat;
  }
}
