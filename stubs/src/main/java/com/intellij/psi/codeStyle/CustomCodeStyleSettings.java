// Stand-in for the host platform: the code style settings of one language's own page.
package com.intellij.psi.codeStyle;

import org.jetbrains.annotations.NotNull;

public abstract class CustomCodeStyleSettings {
  private final String myTagName;
  private final CodeStyleSettings myContainer;

  protected CustomCodeStyleSettings(@NotNull String tagName, CodeStyleSettings container) {
    myTagName = tagName;
    myContainer = container;
  }

  @NotNull
  public String getTagName() {
    return myTagName;
  }

  public CodeStyleSettings getContainer() {
    return myContainer;
  }
}
