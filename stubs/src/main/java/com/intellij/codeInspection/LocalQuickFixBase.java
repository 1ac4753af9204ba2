// Stand-in for the host platform: a quick fix with a fixed name and family.
package com.intellij.codeInspection;

import org.jetbrains.annotations.NotNull;

public abstract class LocalQuickFixBase implements LocalQuickFix {
  private final String myName;
  private final String myFamilyName;

  protected LocalQuickFixBase(@NotNull String name) {
    this(name, name);
  }

  protected LocalQuickFixBase(@NotNull String name, @NotNull String familyName) {
    myName = name;
    myFamilyName = familyName;
  }

  @NotNull
  @Override
  public String getName() {
    return myName;
  }

  @NotNull
  @Override
  public String getFamilyName() {
    return myFamilyName;
  }
}
