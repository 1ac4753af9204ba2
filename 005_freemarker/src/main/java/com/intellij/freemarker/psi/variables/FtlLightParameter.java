package com.intellij.freemarker.psi.variables;

import com.intellij.freemarker.psi.FtlType;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

/**
 * A parameter of a built-in or of a Java method; every one must be given.
 */
public class FtlLightParameter extends FtlLightVariable implements FtlParameter {
  public FtlLightParameter(@NonNls @NotNull String name, @NotNull PsiElement parent, FtlType type) {
    super(name, parent, type);
  }

  /**
   * Light parameters come from fixed signatures, so none of them ever collects the remaining
   * arguments.
   */
  @Override
  public boolean isVararg() {
    return false;
  }

  /**
   * No light parameter has a default, so a call that leaves one out is short an argument.
   */
  @Override
  public boolean isMandatory() {
    return true;
  }
}
