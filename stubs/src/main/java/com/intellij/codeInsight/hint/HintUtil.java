// Stand-in for the host platform: HintUtil, labels and colours of information and error hints.
package com.intellij.codeInsight.hint;

import java.awt.Color;
import javax.swing.JComponent;
import javax.swing.JLabel;

public final class HintUtil {
  /**
   * Fixed colours in this stub; the platform's hint colours follow the current theme.
   */
  private static final Color INFORMATION_COLOR = new Color(0xF7F7F7);
  private static final Color ERROR_COLOR = new Color(0xFFDCDC);

  private HintUtil() { }

  public static Color getInformationColor() { return INFORMATION_COLOR; }

  public static Color getErrorColor() { return ERROR_COLOR; }

  public static JComponent createInformationLabel(String text) { return label(text, INFORMATION_COLOR); }

  public static JComponent createErrorLabel(String text) { return label(text, ERROR_COLOR); }

  private static JComponent label(String text, Color background) {
    JLabel label = new JLabel(text);
    label.setOpaque(true);
    label.setBackground(background);
    return label;
  }
}
