package com.intellij.psi.css.codeStyle;

import com.intellij.psi.codeStyle.CodeStyleSettings;
import com.intellij.psi.codeStyle.CustomCodeStyleSettings;

/**
 * CSS code style: how hex colours are written (case and length) when code is formatted or generated.
 */
public class CssCodeStyleSettings extends CustomCodeStyleSettings {
  /**
   * These fields are stored by their names through the settings container, so renaming one changes
   * what is saved.
   */
  public boolean HEX_COLOR_UPPER_CASE = false;
  public boolean HEX_COLOR_LOWER_CASE = false;
  public boolean HEX_COLOR_LONG_FORMAT = false;
  public boolean HEX_COLOR_SHORT_FORMAT = false;
  public boolean KEEP_SINGLE_LINE_BLOCKS = false;

  public CssCodeStyleSettings(CodeStyleSettings container) {
    // The name under which these settings are stored.
    super("CssCodeStyleSettings", container);
  }
}
