// Stand-in for the host platform: SimpleColoredText, a list of text fragments with their attributes.
package com.intellij.ui;

import java.util.ArrayList;
import java.util.List;

public class SimpleColoredText implements ColoredTextContainer {
  private final List<String> myTexts = new ArrayList<>();
  private final List<SimpleTextAttributes> myAttributes = new ArrayList<>();

  public SimpleColoredText() { }

  public SimpleColoredText(String fragment, SimpleTextAttributes attributes) {
    append(fragment, attributes);
  }

  @Override
  public void append(String fragment, SimpleTextAttributes attributes) {
    myTexts.add(fragment);
    myAttributes.add(attributes);
  }

  public void clear() {
    myTexts.clear();
    myAttributes.clear();
  }

  public List<String> getTexts() { return myTexts; }

  public List<SimpleTextAttributes> getAttributes() { return myAttributes; }

  /** Appends all fragments to the component. */
  public void appendToComponent(ColoredTextContainer component) {
    for (int i = 0; i < myTexts.size(); i++) component.append(myTexts.get(i), myAttributes.get(i));
  }

  @Override
  public String toString() { return String.join("", myTexts); }
}
