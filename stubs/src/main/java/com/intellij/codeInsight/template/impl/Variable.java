// Stand-in for the host platform: a variable of a live template: name, expression, default value, whether the caret stops at it.
package com.intellij.codeInsight.template.impl;

import org.jetbrains.annotations.NotNull;

public class Variable implements Cloneable {
  private final String myName;
  private String myExpressionString;
  private String myDefaultValueString;
  private boolean myAlwaysStopAt;

  public Variable(@NotNull String name, String expression, String defaultValueString, boolean isAlwaysStopAt) {
    myName = name;
    myExpressionString = expression;
    myDefaultValueString = defaultValueString;
    myAlwaysStopAt = isAlwaysStopAt;
  }

  @NotNull
  public String getName() {
    return myName;
  }

  public String getExpressionString() {
    return myExpressionString;
  }

  public void setExpressionString(String expressionString) {
    myExpressionString = expressionString;
  }

  public String getDefaultValueString() {
    return myDefaultValueString;
  }

  public void setDefaultValueString(String defaultValueString) {
    myDefaultValueString = defaultValueString;
  }

  public boolean isAlwaysStopAt() {
    return myAlwaysStopAt;
  }

  public void setAlwaysStopAt(boolean alwaysStopAt) {
    myAlwaysStopAt = alwaysStopAt;
  }

  @NotNull
  public Variable copy() {
    return new Variable(myName, myExpressionString, myDefaultValueString, myAlwaysStopAt);
  }
}
