// Stand-in for the host platform: lets a plug-in suppress inspections in XML-like files its own way (xml.xmlSuppressionProvider).
package com.intellij.codeInspection;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import org.jetbrains.annotations.NotNull;

public abstract class XmlSuppressionProvider {
  public abstract boolean isProviderAvailable(@NotNull PsiFile file);

  public abstract boolean isSuppressedFor(@NotNull PsiElement element, @NotNull String inspectionId);

  public abstract void suppressForFile(@NotNull PsiElement element, @NotNull String inspectionId);

  public abstract void suppressForTag(@NotNull PsiElement element, @NotNull String inspectionId);
}
