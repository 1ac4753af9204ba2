// Stand-in for the host platform: the level an inspection reports at.
package com.intellij.codeHighlighting;

import com.intellij.lang.annotation.HighlightSeverity;
import org.jetbrains.annotations.NotNull;

/**
 * Each level here holds only a severity, with no icon and no lookup by name, unlike the platform's
 * HighlightDisplayLevel.
 */
public class HighlightDisplayLevel {
  public static final HighlightDisplayLevel ERROR = new HighlightDisplayLevel(HighlightSeverity.ERROR);
  public static final HighlightDisplayLevel WARNING = new HighlightDisplayLevel(HighlightSeverity.WARNING);
  public static final HighlightDisplayLevel WEAK_WARNING = new HighlightDisplayLevel(HighlightSeverity.WEAK_WARNING);
  public static final HighlightDisplayLevel DO_NOT_SHOW = new HighlightDisplayLevel(HighlightSeverity.INFORMATION);

  private final HighlightSeverity mySeverity;

  public HighlightDisplayLevel(@NotNull HighlightSeverity severity) {
    mySeverity = severity;
  }

  @NotNull
  public HighlightSeverity getSeverity() {
    return mySeverity;
  }

  @Override
  public String toString() {
    return mySeverity.toString();
  }
}
