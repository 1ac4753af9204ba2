package com.intellij.database.extractors;

import org.jetbrains.annotations.NotNull;

/**
 * A column as extractor scripts see it: its number in the result and its name.
 */
public interface DataColumn {
  int columnNumber();

  @NotNull
  String name();
}
