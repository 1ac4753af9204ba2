// Stand-in for the host platform: splits plain text into words.
package com.intellij.spellchecker.inspections;

import org.jetbrains.annotations.NotNull;

public class PlainTextSplitter extends BaseSplitter {
  private static final PlainTextSplitter INSTANCE = new PlainTextSplitter();

  @NotNull
  public static PlainTextSplitter getInstance() {
    return INSTANCE;
  }
}
