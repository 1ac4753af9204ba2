// Stand-in for the host platform: kinds of highlighting, with their severity.
package com.intellij.codeInsight.daemon.impl;

import com.intellij.lang.annotation.HighlightSeverity;
import org.jetbrains.annotations.NotNull;

public interface HighlightInfoType {
  HighlightInfoType ERROR = new Simple("ERROR", HighlightSeverity.ERROR);
  HighlightInfoType WARNING = new Simple("WARNING", HighlightSeverity.WARNING);
  HighlightInfoType WEAK_WARNING = new Simple("WEAK WARNING", HighlightSeverity.WEAK_WARNING);
  HighlightInfoType INFORMATION = new Simple("INFORMATION", HighlightSeverity.INFORMATION);

  @NotNull
  HighlightSeverity getSeverity();

  final class Simple implements HighlightInfoType {
    private final String myName;
    private final HighlightSeverity mySeverity;

    Simple(String name, HighlightSeverity severity) {
      myName = name;
      mySeverity = severity;
    }

    @NotNull
    @Override
    public HighlightSeverity getSeverity() {
      return mySeverity;
    }

    @Override
    public String toString() {
      return myName;
    }
  }
}
