// Stand-in for the host platform: a live template with its text ("$VAR$" marks variables).
package com.intellij.codeInsight.template.impl;

import com.intellij.codeInsight.template.Template;
import org.jetbrains.annotations.NotNull;

public class TemplateImpl extends Template {
  private String myString;
  private String myDescription;

  public TemplateImpl(@NotNull String key, @NotNull String group) {
    this(key, "", group);
  }

  public TemplateImpl(@NotNull String key, @NotNull String string, @NotNull String group) {
    super(key, group);
    myString = string;
  }

  /** The template text. */
  @NotNull
  public String getString() {
    return myString;
  }

  /**
   * This stub does not parse the text, so "$VAR$" in it adds no segment, unlike the platform,
   * which parses the text into segments.
   */
  public void setString(@NotNull String string) {
    myString = string;
  }

  private final java.util.List<Variable> myVariables = new java.util.ArrayList<>();

  /** The variables of the template text, in order of appearance. */
  @NotNull
  public java.util.List<Variable> getVariables() {
    return myVariables;
  }

  public void addVariable(@NotNull String name, String expression, String defaultValue, boolean isAlwaysStopAt) {
    myVariables.add(new Variable(name, expression, defaultValue, isAlwaysStopAt));
  }

  /** A copy with copies of the variables, to change before starting it. */
  @NotNull
  public TemplateImpl copy() {
    TemplateImpl copy = new TemplateImpl(getKey(), myString, getGroupName());
    copy.myDescription = myDescription;
    copy.setToReformat(isToReformat());
    for (Variable variable : myVariables) copy.myVariables.add(variable.copy());
    return copy;
  }

  private com.intellij.openapi.util.TextRange myInlineRange;

  /** The document range an inline template replaces, null for a template inserted at the caret. */
  public com.intellij.openapi.util.TextRange getInlineRange() {
    return myInlineRange;
  }

  public void setInlineRange(com.intellij.openapi.util.TextRange range) {
    myInlineRange = range;
  }

  /** The variables' names, each once, in order of appearance. */
  @NotNull
  private java.util.List<String> getVariableNames() {
    java.util.Set<String> names = new java.util.LinkedHashSet<>();
    for (Variable variable : myVariables) names.add(variable.getName());
    for (Segment segment : getSegments()) {
      if (segment.variableName != null) names.add(segment.variableName);
    }
    return new java.util.ArrayList<>(names);
  }

  public int getVariableCount() {
    return getVariableNames().size();
  }

  @NotNull
  public String getVariableNameAt(int i) {
    return getVariableNames().get(i);
  }

  public String getDescription() {
    return myDescription;
  }

  public void setDescription(String description) {
    myDescription = description;
  }
}
