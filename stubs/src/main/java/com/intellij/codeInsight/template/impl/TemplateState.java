// Stand-in for the host platform: TemplateState, a live template being filled in an editor.
package com.intellij.codeInsight.template.impl;

import com.intellij.openapi.util.TextRange;
import org.jetbrains.annotations.Nullable;

public class TemplateState {
  private TextRange myCurrentVariableRange;
  private final java.util.Map<String, com.intellij.codeInsight.template.TextResult> myValues = new java.util.HashMap<>();
  private final java.util.Map<String, TextRange> myRanges = new java.util.HashMap<>();

  /** Records the value a variable got and its range in the document (the stand-in's TemplateManager fills the state). */
  public void setVariable(@org.jetbrains.annotations.NotNull String variableName, @org.jetbrains.annotations.NotNull String value,
                          @org.jetbrains.annotations.NotNull TextRange range) {
    myValues.put(variableName, new com.intellij.codeInsight.template.TextResult(value));
    myRanges.put(variableName, range);
  }

  /** The range of the variable being edited, null when there is none. */
  @Nullable
  public TextRange getCurrentVariableRange() {
    return myCurrentVariableRange;
  }

  /** The value a variable got so far, null before it has one. */
  @Nullable
  public com.intellij.codeInsight.template.TextResult getVariableValue(@org.jetbrains.annotations.NotNull String variableName) {
    return myValues.get(variableName);
  }

  public boolean isFinished() {
    return true;
  }

  /** The range of a variable in the document, null before it has a value. */
  @Nullable
  public TextRange getVariableRange(@org.jetbrains.annotations.NotNull String variableName) {
    return myRanges.get(variableName);
  }

  /** Listens to the session; the stand-in's templates are finished when inserted, so it is never told anything. */
  public void addTemplateStateListener(@org.jetbrains.annotations.NotNull com.intellij.codeInsight.template.TemplateEditingAdapter listener) {
  }
}
