package com.intellij.freemarker.psi;

import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveState;
import com.intellij.psi.scope.PsiScopeProcessor;

import org.jetbrains.annotations.NotNull;

/**
 * A date, time or date-time value of the template (from ?date, ?time, ?datetime).
 */
public class FtlDateType extends FtlType {
  /**
   * The constructor is private, so this is the only instance and identity equality is enough.
   */
  public static final FtlDateType INSTANCE = new FtlDateType();

  private FtlDateType() {
  }

  @Override
  public boolean processDeclarations(@NotNull PsiScopeProcessor processor, @NotNull PsiElement place, ResolveState state) {
    // A date has no members to offer; returning true lets lookup go on.
    return true;
  }

  @Override
  public String getPresentableText() {
    return "date";
  }
}
