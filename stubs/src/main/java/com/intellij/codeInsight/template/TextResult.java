// Stand-in for the host platform: a template expression value that is text.
package com.intellij.codeInsight.template;

import org.jetbrains.annotations.NotNull;

public class TextResult implements Result {
  private final String myText;

  public TextResult(@NotNull String text) {
    myText = text;
  }

  @NotNull
  public String getText() {
    return myText;
  }

  @Override
  public String toString() {
    return myText;
  }
}
