// Stand-in for the host platform: the "Choose Color..." completion item: inserting it asks for a colour and writes
// it with the converter. With no colour chooser here, inserting it leaves the text as typed.
package com.intellij.xml.util;

import com.intellij.codeInsight.completion.InsertionContext;
import com.intellij.codeInsight.lookup.LookupElementBuilder;
import com.intellij.codeInsight.lookup.LookupElementDecorator;
import com.intellij.util.Function;
import org.jetbrains.annotations.NotNull;

import java.awt.Color;

public class UserColorLookup extends LookupElementDecorator<LookupElementBuilder> {
  private static final String COLOR_STRING = "Choose Color...";
  private final Function<? super Color, String> myColorToStringConverter;
  private final int myPriority;

  public UserColorLookup(@NotNull Function<? super Color, String> colorToStringConverter) {
    this(colorToStringConverter, 0);
  }

  public UserColorLookup(@NotNull Function<? super Color, String> colorToStringConverter, int priority) {
    super(LookupElementBuilder.create(COLOR_STRING).withInsertHandler(null));
    myColorToStringConverter = colorToStringConverter;
    myPriority = priority;
  }

  public int getPriority() {
    return myPriority;
  }

  /** The text the item writes for a chosen colour. */
  @NotNull
  public String colorToString(@NotNull Color color) {
    return myColorToStringConverter.fun(color);
  }

  @Override
  public void handleInsert(InsertionContext context) {
  }
}
