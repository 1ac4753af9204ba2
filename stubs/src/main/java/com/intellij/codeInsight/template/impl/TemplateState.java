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
    // Nothing sets this in the stub, so it is always null, unlike the platform, where it is the
    // range of the variable being edited.
    return myCurrentVariableRange;
  }

  /** The value a variable got so far, null before it has one. */
  @Nullable
  public com.intellij.codeInsight.template.TextResult getVariableValue(@org.jetbrains.annotations.NotNull String variableName) {
    return myValues.get(variableName);
  }

  private com.intellij.codeInsight.template.Template myTemplate;
  private final java.util.List<com.intellij.codeInsight.template.TemplateEditingAdapter> myListeners = new java.util.ArrayList<>();

  /** The template being filled in (the stand-in's TemplateManager starts it). */
  public void start(@org.jetbrains.annotations.NotNull com.intellij.codeInsight.template.Template template) {
    myTemplate = template;
  }

  public boolean isFinished() {
    return myTemplate == null;
  }

  /** Ends the session as Enter does: its listeners are told before and after (TemplateManagerImpl.finishTemplate calls it). */
  void finish() {
    com.intellij.codeInsight.template.Template template = myTemplate;
    if (template == null) return;
    for (com.intellij.codeInsight.template.TemplateEditingAdapter listener : new java.util.ArrayList<>(myListeners)) {
      listener.beforeTemplateFinished(this, template);
    }
    myTemplate = null;
    for (com.intellij.codeInsight.template.TemplateEditingAdapter listener : new java.util.ArrayList<>(myListeners)) {
      listener.templateFinished(template, false);
    }
  }

  /** The range of a variable in the document, null before it has a value. */
  @Nullable
  public TextRange getVariableRange(@org.jetbrains.annotations.NotNull String variableName) {
    return myRanges.get(variableName);
  }

  /** Listens to the session: told when it finishes. */
  public void addTemplateStateListener(@org.jetbrains.annotations.NotNull com.intellij.codeInsight.template.TemplateEditingAdapter listener) {
    myListeners.add(listener);
  }
}
