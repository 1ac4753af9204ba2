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

  private com.intellij.openapi.editor.markup.TextAttributes myForcedTextAttributes;

  /** The attributes to draw with instead of those of the type, or null. */
  @Nullable
  public com.intellij.openapi.editor.markup.TextAttributes getForcedTextAttributes() {
    return myForcedTextAttributes;
  }

  @NotNull
  public static Builder newHighlightInfo(@NotNull HighlightInfoType type) {
    return new Builder(type);
  }

  public static class Builder {
    private final HighlightInfoType myType;
    private int myStart = -1;
    private int myEnd = -1;
    private String myDescription;
    private com.intellij.openapi.editor.markup.TextAttributes myAttributes;

    private Builder(@NotNull HighlightInfoType type) {
      myType = type;
    }

    @NotNull
    public Builder range(int start, int end) {
      myStart = start;
      myEnd = end;
      return this;
    }

    @NotNull
    public Builder range(@NotNull com.intellij.openapi.util.TextRange range) {
      return range(range.getStartOffset(), range.getEndOffset());
    }

    @NotNull
    public Builder descriptionAndTooltip(@NotNull String description) {
      myDescription = description;
      return this;
    }

    @NotNull
    public Builder textAttributes(@NotNull com.intellij.openapi.editor.markup.TextAttributes attributes) {
      myAttributes = attributes;
      return this;
    }

    @NotNull
    public HighlightInfo createUnconditionally() {
      if (myStart < 0 || myEnd < myStart) throw new IllegalStateException("No range given: " + myStart + ".." + myEnd);
      HighlightInfo info = new HighlightInfo(myType, myStart, myEnd, myDescription);
      info.myForcedTextAttributes = myAttributes;
      return info;
    }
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
