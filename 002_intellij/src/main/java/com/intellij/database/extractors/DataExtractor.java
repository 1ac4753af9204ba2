/*
 * Contract for exporters that write grid rows as text to a CharOut: startExtraction fixes output,
 * dialect, header choice and columns, then the returned Extraction takes rows in batches via
 * addData until complete.
 */
package com.intellij.database.extractors;

import com.intellij.database.datagrid.DataConsumer;
import com.intellij.database.dialects.DatabaseDialectEx;
import com.intellij.database.util.CharOut;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface DataExtractor {
  @NotNull
  String getFileExtension();

  Extraction startExtraction(CharOut out,
                             DatabaseDialectEx dialect,
                             boolean withColumnHeader,
                             List<DataConsumer.Column> columns,
                             int... columnIndices);

  interface Extraction {
    void addData(List<DataConsumer.Row> rows);

    void complete();
  }
}
