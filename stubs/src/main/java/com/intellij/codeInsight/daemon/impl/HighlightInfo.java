// Stand-in for the host platform: one highlighted range with its kind and message.
package com.intellij.codeInsight.daemon.impl;

import com.intellij.codeInspection.ProblemHighlightType;
import com.intellij.lang.annotation.HighlightSeverity;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class HighlightInfo {
  public final HighlightInfoType type;
  public final int startOffset;
  public final int endOffset;
  private final String myDescription;

  public HighlightInfo(@NotNull HighlightInfoType type, int startOffset, int endOffset, @Nullable String description) {
    this.type = type;
    this.startOffset = startOffset;
    this.endOffset = endOffset;
    myDescription = description;
  }

  @Nullable
  public String getDescription() {
    return myDescription;
  }

  @NotNull
  public HighlightSeverity getSeverity() {
    return type.getSeverity();
  }

  @NotNull
  public static ProblemHighlightType convertType(@NotNull HighlightInfoType type) {
    return type.getSeverity() == HighlightSeverity.ERROR ? ProblemHighlightType.ERROR
           : type.getSeverity() == HighlightSeverity.INFORMATION ? ProblemHighlightType.INFORMATION
           : ProblemHighlightType.GENERIC_ERROR_OR_WARNING;
  }

  @Override
  public String toString() {
    return type + "(" + startOffset + "," + endOffset + "): " + myDescription;
  }
}
