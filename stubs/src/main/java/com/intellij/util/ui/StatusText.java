// Stand-in for the host platform: the text a component shows while it has nothing to show.
package com.intellij.util.ui;

public class StatusText {
  public static final com.intellij.ui.SimpleTextAttributes DEFAULT_ATTRIBUTES = com.intellij.ui.SimpleTextAttributes.GRAYED_ATTRIBUTES;

  private String myText = "";

  public StatusText setText(String text) {
    myText = text;
    return this;
  }

  public String getText() {
    return myText;
  }
}
