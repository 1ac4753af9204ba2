package com.intellij.database.csv;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A named, immutable delimiter-separated text format: the record format of the data, the one of the
 * header (null when the text has no header line), and whether the first column holds row numbers.
 * The id stays the same when the user renames the format.
 */
public final class CsvFormat {
  public final String name;
  public final CsvRecordFormat dataRecord;
  public final CsvRecordFormat headerRecord;
  /**
   * This is the key CsvFormatResolver saves for each file, so a renamed format is still found.
   */
  public final String id;
  public final boolean rowNumbers;

  public CsvFormat(@NotNull String name, @NotNull CsvRecordFormat dataRecord, @Nullable CsvRecordFormat headerRecord,
                   @NotNull String id, boolean rowNumbers) {
    this.name = name;
    this.dataRecord = dataRecord;
    this.headerRecord = headerRecord;
    this.id = id;
    this.rowNumbers = rowNumbers;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof CsvFormat)) return false;
    CsvFormat f = (CsvFormat)o;
    // The name counts here too, so formats that differ only in name are not equal, though saved
    // per-file choices match by id alone.
    return rowNumbers == f.rowNumbers && name.equals(f.name) && id.equals(f.id) &&
           dataRecord.equals(f.dataRecord) && Objects.equals(headerRecord, f.headerRecord);
  }

  @Override
  public int hashCode() {
    return Objects.hash(name, dataRecord, headerRecord, id, rowNumbers);
  }

  @Override
  public String toString() {
    return name;
  }
}
