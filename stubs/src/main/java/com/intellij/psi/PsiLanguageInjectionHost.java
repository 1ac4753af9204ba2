// Stand-in for the host platform: an element whose text may hold another language.
package com.intellij.psi;

import org.jetbrains.annotations.NotNull;

public interface PsiLanguageInjectionHost extends PsiElement {
  boolean isValidHost();

  PsiLanguageInjectionHost updateText(@NotNull String text);

  @NotNull
  LiteralTextEscaper<? extends PsiLanguageInjectionHost> createLiteralTextEscaper();

  /** Receives each file injected into a host, with the host pieces it was made from. */
  interface InjectedPsiVisitor {
    void visit(@NotNull PsiFile injectedPsi, @NotNull java.util.List<Shred> places);
  }

  /** One host piece of an injected file. */
  interface Shred {
    @org.jetbrains.annotations.Nullable
    PsiLanguageInjectionHost getHost();

    @NotNull
    com.intellij.openapi.util.TextRange getRangeInsideHost();
  }
}
