/*
 * Gives values printed without escaping one shared type, which offers no members to name
 * resolution and is shown as markup_output.
 */
package com.intellij.freemarker.psi;

import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveState;
import com.intellij.psi.scope.PsiScopeProcessor;

import org.jetbrains.annotations.NotNull;

/**
 * A markup output value (from ?esc and ?no_esc): printed without escaping.
 */
public class FtlMarkupOutputType extends FtlType {
  public static final FtlMarkupOutputType INSTANCE = new FtlMarkupOutputType();

  private FtlMarkupOutputType() {
  }

  @Override
  public boolean processDeclarations(@NotNull PsiScopeProcessor processor, @NotNull PsiElement place, ResolveState state) {
    // Returning true without calling the processor offers no declarations and lets resolution go
    // on.
    return true;
  }

  @Override
  public String getPresentableText() {
    return "markup_output";
  }
}
