// Stand-in for the host platform: a named set of code style values a user can apply at once (predefinedCodeStyle).
package com.intellij.psi.codeStyle;

import com.intellij.lang.Language;
import org.jetbrains.annotations.NotNull;

public abstract class PredefinedCodeStyle {
  private final String myName;
  private final Language myLanguage;

  public PredefinedCodeStyle(@NotNull String name, @NotNull Language language) {
    myName = name;
    myLanguage = language;
  }

  public abstract void apply(CodeStyleSettings settings);

  @NotNull
  public String getName() {
    return myName;
  }

  @NotNull
  public Language getLanguage() {
    return myLanguage;
  }

  @Override
  public String toString() {
    return myName;
  }
}
