// Stand-in for the host platform: FormatterEx, the formatting engine. There is no engine here: formatting a model
// leaves its text as it is.
package com.intellij.formatting;

import com.intellij.psi.codeStyle.CodeStyleSettings;
import com.intellij.psi.codeStyle.CommonCodeStyleSettings;
import org.jetbrains.annotations.NotNull;

public class FormatterEx {
  private static final FormatterEx INSTANCE = new FormatterEx();

  @NotNull
  public static FormatterEx getInstance() {
    return INSTANCE;
  }

  /** Formats the given ranges of the model's text (nothing is changed here). */
  public void format(@NotNull FormattingModel model, @NotNull CodeStyleSettings settings,
                     @NotNull CommonCodeStyleSettings.IndentOptions indentOptions, @NotNull FormatTextRanges affectedRanges) {
  }
}
