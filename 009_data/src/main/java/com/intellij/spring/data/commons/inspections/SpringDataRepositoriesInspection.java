package com.intellij.spring.data.commons.inspections;

import com.intellij.codeInspection.LocalInspectionTool;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleUtilCore;
import com.intellij.openapi.util.Pair;
import com.intellij.psi.JavaElementVisitor;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiType;
import com.intellij.psi.util.InheritanceUtil;
import com.intellij.psi.util.PsiUtil;
import com.intellij.spring.data.commons.util.SpringDataUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Base of the inspections of Spring Data repositories: finds each repository interface with its
 * domain and id types and hands every derived query method of it to the subclass.
 */
public abstract class SpringDataRepositoriesInspection extends LocalInspectionTool {

  @NotNull
  @Override
  public PsiElementVisitor buildVisitor(@NotNull final ProblemsHolder holder, boolean isOnTheFly) {
    return new JavaElementVisitor() {
      @Override
      public void visitClass(@NotNull PsiClass aClass) {
        // Every class is visited here, and checkRepository filters out the non-repositories.
        checkRepository(holder, aClass);
      }
    };
  }

  private void checkRepository(@NotNull ProblemsHolder holder, @NotNull PsiClass psiClass) {
    // Only interfaces are repositories; their implementations are checked by the compiler.
    if (!psiClass.isInterface() || !SpringDataUtil.isRepository(psiClass)) return;
    Module module = ModuleUtilCore.findModuleForPsiElement(psiClass);
    // A class outside any module is skipped, because the subclass check takes a module.
    if (module == null) return;
    // Without a resolved domain type there is nothing to check names and types against.
    Pair<PsiClass, ? extends PsiType> typePair = SpringDataUtil.substituteRepositoryTypes(psiClass);
    // The first element is the domain class and the second is the id type. A pair without a domain
    // class ends the check.
    if (typePair == null || typePair.getFirst() == null) return;
    // Every repository method gets the same typePair, which is resolved once per interface.
    for (PsiMethod method : SpringDataUtil.getRepositoryMethods(psiClass)) {
      checkRepositoryMethod(holder, psiClass, method, module, typePair);
    }
  }

  protected abstract void checkRepositoryMethod(@NotNull ProblemsHolder holder,
                                                @NotNull PsiClass repositoryClass,
                                                @NotNull PsiMethod psiMethod,
                                                @NotNull Module module,
                                                @NotNull Pair<PsiClass, ? extends PsiType> typePair);

  /**
   * The type argument of the first of the given single-parameter wrapper classes the type is (or
   * extends), e.g. User for Optional&lt;User&gt;; null when it is none of them.
   */
  @Nullable
  protected static PsiType getSubstitutedTypeParameters(@Nullable PsiType type, @NotNull String... wrapperClassNames) {
    if (type == null) return null;
    // The wrapper names are tried in order, and the first one that yields an argument wins.
    for (String className : wrapperClassNames) {
      if (InheritanceUtil.isInheritor(type, className)) {
        // Index 0 is the first type argument. When none comes back, the next wrapper is tried.
        PsiType parameter = PsiUtil.substituteTypeParameter(type, className, 0, false);
        if (parameter != null) return parameter;
      }
    }
    return null;
  }
}
