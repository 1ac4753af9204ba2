// Stand-in for the host platform: TemplateState, a live template being filled in an editor.
package com.intellij.codeInsight.template.impl;

import com.intellij.openapi.util.TextRange;
import org.jetbrains.annotations.Nullable;

public class TemplateState {
  private TextRange myCurrentVariableRange;

  /** The range of the variable being edited, null when there is none. */
  @Nullable
  public TextRange getCurrentVariableRange() {
    return myCurrentVariableRange;
  }

  /** The value typed into a variable; the stand-in keeps no editing session, so there is none. */
  @Nullable
  public com.intellij.codeInsight.template.TextResult getVariableValue(@org.jetbrains.annotations.NotNull String variableName) {
    return null;
  }

  public boolean isFinished() {
    return true;
  }

  /** The range of a variable in the document; the stand-in keeps no editing session, so there is none. */
  @Nullable
  public TextRange getVariableRange(@org.jetbrains.annotations.NotNull String variableName) {
    return null;
  }

  /** Listens to the session; the stand-in's templates are finished when inserted, so it is never told anything. */
  public void addTemplateStateListener(@org.jetbrains.annotations.NotNull com.intellij.codeInsight.template.TemplateEditingAdapter listener) {
  }
}
