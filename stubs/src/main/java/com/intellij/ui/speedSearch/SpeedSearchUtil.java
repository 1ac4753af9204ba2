// Stand-in for the host platform: SpeedSearchUtil (com.intellij.ui.speedSearch). The host highlights the
// fragments matching the speed search; here text is appended plain and nothing is highlighted.
package com.intellij.ui.speedSearch;

import com.intellij.ui.SimpleColoredComponent;
import com.intellij.ui.SimpleTextAttributes;
import com.intellij.util.text.Matcher;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.JComponent;
import java.awt.Color;

public class SpeedSearchUtil {
  public static void appendColoredFragmentForMatcher(@NotNull String text, @NotNull SimpleColoredComponent component,
                                                     @NotNull SimpleTextAttributes attributes, @Nullable Matcher matcher,
                                                     @Nullable Color selectedBg, boolean selected) {
    // The matcher, selectedBg and selected arguments are ignored.
    component.append(text, attributes);
  }

  public static void applySpeedSearchHighlighting(@NotNull JComponent speedSearchEnabledComponent,
                                                  @NotNull SimpleColoredComponent coloredComponent,
                                                  boolean mainTextOnly, boolean selected) {
  }
}
