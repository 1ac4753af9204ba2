/*
 * Reformats a hex color string to match the project's CSS code style settings. The string's length
 * is converted first, and then its letter case.
 */
package com.intellij.psi.css.impl.util;

import com.intellij.openapi.project.Project;
import com.intellij.psi.codeStyle.CodeStyleSettings;
import com.intellij.psi.codeStyle.CodeStyleSettingsManager;
import com.intellij.psi.css.codeStyle.CssCodeStyleSettings;

import java.util.Locale;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CssColorUtil {
  @NotNull
  public static String formatHexColorAccordingToCodeStyle(@NotNull String colorString, @Nullable Project project) {
    CodeStyleSettings settings = CodeStyleSettingsManager.getInstance(project).getCurrentSettings();
    CssCodeStyleSettings cssCodeStyleSettings = settings.getCustomSettings(CssCodeStyleSettings.class);

    String newColorText = colorString;
    // A 4-char string such as "#abc" is lengthened only when the long format is set. A 7-char
    // string is shortened only when the short format is set and the long-format branch did not
    // apply. Strings of any other length keep their length.
    if (cssCodeStyleSettings.HEX_COLOR_LONG_FORMAT && colorString.length() == 4) {
      newColorText = CssPsiColorUtil.normalizeHexColor(colorString);
    }
    else if (cssCodeStyleSettings.HEX_COLOR_SHORT_FORMAT && colorString.length() == 7) {
      newColorText = CssPsiColorUtil.toShortHexColor(colorString);
    }

    // Upper case is checked before lower case, so it wins when both are set. When neither is set,
    // the case is left unchanged, so "#ABC" converted to long format and then upper case comes out
    // in capitals.
    if (cssCodeStyleSettings.HEX_COLOR_UPPER_CASE) {
      newColorText = newColorText.toUpperCase(Locale.US);
    }
    else if (cssCodeStyleSettings.HEX_COLOR_LOWER_CASE) {
      newColorText = newColorText.toLowerCase(Locale.US);
    }
    return newColorText;
  }
}
