// Stand-in for the host platform: splits an identifier into words; an upper-case letter after a lower-case one starts a
// new word.
package com.intellij.spellchecker.inspections;

import org.jetbrains.annotations.NotNull;

public class IdentifierSplitter extends BaseSplitter {
  private static final IdentifierSplitter INSTANCE = new IdentifierSplitter();

  @NotNull
  public static IdentifierSplitter getInstance() {
    return INSTANCE;
  }

  @Override
  protected boolean isWordPart(@NotNull String text, int start, int index) {
    char c = text.charAt(index);
    if (!Character.isLetter(c)) return false;
    // Capital runs stay joined here, so HTTPServer is one word; the platform's splitter cuts it
    // into HTTP and Server.
    return index == start || !(Character.isUpperCase(c) && Character.isLowerCase(text.charAt(index - 1)));
  }
}
