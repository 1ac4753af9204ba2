// Stand-in for the host platform: a plug-in's source of references (psi.referenceContributor).
package com.intellij.psi;

import org.jetbrains.annotations.NotNull;

public abstract class PsiReferenceContributor {
  public abstract void registerReferenceProviders(@NotNull PsiReferenceRegistrar registrar);
}
