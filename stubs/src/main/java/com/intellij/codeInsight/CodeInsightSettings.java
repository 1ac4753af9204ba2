// Stand-in for the host platform: CodeInsightSettings (com.intellij.codeInsight), the editor's code insight options.
package com.intellij.codeInsight;

public class CodeInsightSettings {
  public static final int NO = 0;
  public static final int YES = 1;
  public static final int ASK = 2;
  public static final int INDENT_BLOCK = 3;
  public static final int INDENT_EACH_LINE = 4;

  /**
   * Never saved, unlike the host's settings.
   */
  private static final CodeInsightSettings INSTANCE = new CodeInsightSettings();

  /** How pasted text is reformatted (one of the constants above). */
  public int REFORMAT_ON_PASTE = INDENT_EACH_LINE;

  public static CodeInsightSettings getInstance() {
    return INSTANCE;
  }
}
