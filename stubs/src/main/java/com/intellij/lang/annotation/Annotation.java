// Stand-in for the host platform: one message an annotator put on a range of the file.
package com.intellij.lang.annotation;

import com.intellij.codeInspection.ProblemHighlightType;
import com.intellij.openapi.util.TextRange;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.List;

public final class Annotation {
  private final int myStartOffset;
  private final int myEndOffset;
  private final HighlightSeverity mySeverity;
  private final String myMessage;
  private final List<Object> myFixes = new ArrayList<>();
  private Object myTextAttributes;
  private Object myGutterIconRenderer;
  private ProblemHighlightType myHighlightType = ProblemHighlightType.GENERIC_ERROR_OR_WARNING;

  /**
   * This stub drops the tooltip, while the platform's Annotation keeps it for its tooltip getter.
   */
  public Annotation(int startOffset, int endOffset, @NotNull HighlightSeverity severity, @Nullable String message, @Nullable String tooltip) {
    myStartOffset = startOffset;
    myEndOffset = endOffset;
    mySeverity = severity;
    myMessage = message;
  }

  public int getStartOffset() {
    return myStartOffset;
  }

  public int getEndOffset() {
    return myEndOffset;
  }

  @NotNull
  public TextRange getTextRange() {
    return new TextRange(myStartOffset, myEndOffset);
  }

  @NotNull
  public HighlightSeverity getSeverity() {
    return mySeverity;
  }

  @Nullable
  public String getMessage() {
    return myMessage;
  }

  /** Attributes that override what the colour scheme says for the range. */
  public void setEnforcedTextAttributes(@Nullable com.intellij.openapi.editor.markup.TextAttributes attributes) {
    myEnforcedTextAttributes = attributes;
  }

  @Nullable
  public com.intellij.openapi.editor.markup.TextAttributes getEnforcedTextAttributes() {
    return myEnforcedTextAttributes;
  }

  private com.intellij.openapi.editor.markup.TextAttributes myEnforcedTextAttributes;

  public void setTextAttributes(@Nullable Object textAttributesKey) {
    myTextAttributes = textAttributesKey;
  }

  @Nullable
  public Object getTextAttributes() {
    return myTextAttributes;
  }

  public void setGutterIconRenderer(@Nullable Object renderer) {
    myGutterIconRenderer = renderer;
  }

  @Nullable
  public Object getGutterIconRenderer() {
    return myGutterIconRenderer;
  }

  public void setHighlightType(@NotNull ProblemHighlightType type) {
    myHighlightType = type;
  }

  @NotNull
  public ProblemHighlightType getHighlightType() {
    return myHighlightType;
  }

  public void registerFix(@NotNull Object fix) {
    myFixes.add(fix);
  }

  /**
   * This stub ignores the range, while the platform records it with the fix.
   */
  public void registerFix(@NotNull Object fix, @Nullable TextRange range) {
    myFixes.add(fix);
  }

  @NotNull
  public List<Object> getQuickFixes() {
    return myFixes;
  }

  @Override
  public String toString() {
    return mySeverity + " " + getTextRange() + ": " + myMessage;
  }
}
