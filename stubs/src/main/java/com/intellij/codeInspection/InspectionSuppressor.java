// Stand-in for the host platform: tells whether an inspection is suppressed at an element, and how to suppress it
// (lang.inspectionSuppressor).
package com.intellij.codeInspection;

import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface InspectionSuppressor {
  boolean isSuppressedFor(@NotNull PsiElement element, @NotNull String toolId);

  @NotNull
  SuppressQuickFix[] getSuppressActions(@Nullable PsiElement element, @NotNull String toolId);
}
