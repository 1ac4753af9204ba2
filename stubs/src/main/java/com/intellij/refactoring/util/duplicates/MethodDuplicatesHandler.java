// Stand-in for the host platform: replaces code that duplicates a method's body with calls of the method. The
// refactoring is not part of this host, so no duplicate is found or replaced.
package com.intellij.refactoring.util.duplicates;

import com.intellij.analysis.AnalysisScope;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiMethod;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class MethodDuplicatesHandler {
  private MethodDuplicatesHandler() {
  }

  @NotNull
  public static List<Object> hasDuplicates(@Nullable PsiFile file, @NotNull PsiMethod method) {
    return Collections.emptyList();
  }

  public static void invokeOnScope(@NotNull Project project, @NotNull PsiMethod method, @NotNull AnalysisScope scope) {
  }
}
