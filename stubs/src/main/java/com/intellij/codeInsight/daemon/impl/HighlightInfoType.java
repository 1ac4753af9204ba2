// Stand-in for the host platform: kinds of highlighting, with their severity.
package com.intellij.codeInsight.daemon.impl;

import com.intellij.lang.annotation.HighlightSeverity;
import org.jetbrains.annotations.NotNull;

public interface HighlightInfoType {
  /**
   * All four are plain named types without a text-attributes key. In the platform they are
   * HighlightInfoTypeImpl instances tied to colour keys.
   */
  HighlightInfoType ERROR = new Simple("ERROR", HighlightSeverity.ERROR);
  HighlightInfoType WARNING = new Simple("WARNING", HighlightSeverity.WARNING);
  HighlightInfoType WEAK_WARNING = new Simple("WEAK WARNING", HighlightSeverity.WEAK_WARNING);
  HighlightInfoType INFORMATION = new Simple("INFORMATION", HighlightSeverity.INFORMATION);

  /** Severities of highlighting that is not a problem, below INFORMATION. */
  HighlightSeverity SYMBOL_TYPE_SEVERITY = new HighlightSeverity("SYMBOL_TYPE_SEVERITY", HighlightSeverity.INFORMATION.myVal - 2);
  HighlightSeverity INJECTED_FRAGMENT_SEVERITY = new HighlightSeverity("INJECTED_FRAGMENT_SEVERITY", SYMBOL_TYPE_SEVERITY.myVal - 1);

  /** A kind of highlighting of a severity, drawn with the attributes of a key. */
  class HighlightInfoTypeImpl implements HighlightInfoType {
    private final HighlightSeverity mySeverity;
    private final com.intellij.openapi.editor.colors.TextAttributesKey myAttributesKey;

    public HighlightInfoTypeImpl(@NotNull HighlightSeverity severity, @org.jetbrains.annotations.Nullable com.intellij.openapi.editor.colors.TextAttributesKey attributesKey) {
      mySeverity = severity;
      myAttributesKey = attributesKey;
    }

    @NotNull
    @Override
    public HighlightSeverity getSeverity() {
      return mySeverity;
    }

    @org.jetbrains.annotations.Nullable
    public com.intellij.openapi.editor.colors.TextAttributesKey getAttributesKey() {
      return myAttributesKey;
    }

    @Override
    public String toString() {
      return mySeverity + (myAttributesKey == null ? "" : ":" + myAttributesKey);
    }
  }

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
