/*
 * Flags code in accepted top-level classes that assigns to a static, non-final field from inside
 * the class that declares it, at warning level by default. The visitor built for each run checks
 * every reference expression's top-level class with acceptClass. It then passes the reference to
 * the static checker, which resolves it and reports on the expression itself.
 */
package com.intellij.javaee.ejb.inspections;

import com.intellij.codeHighlighting.HighlightDisplayLevel;
import com.intellij.codeInsight.daemon.impl.analysis.annotator.EjbHighlightingMessages;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.psi.JavaElementVisitor;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiField;
import com.intellij.psi.PsiModifier;
import com.intellij.psi.PsiReferenceExpression;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.util.PsiUtil;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;

public class EjbStaticAccessInspection extends AbstractEjbInspection {
  @Nls
  @NotNull
  @Override
  public String getDisplayName() {
    return EjbHighlightingMessages.message("inspection.name.static.access");
  }

  @NotNull
  @Override
  public String getShortName() {
    return "EjbStaticAccessInspection";
  }

  @NotNull
  @Override
  public HighlightDisplayLevel getDefaultLevel() {
    return HighlightDisplayLevel.WARNING;
  }

  @Override
  protected JavaElementVisitor createJavaVisitor(@NotNull final ProblemsHolder holder, boolean isOnTheFly) {
    return new JavaElementVisitor() {
      @Override
      public void visitReferenceExpression(final PsiReferenceExpression expression) {
        // A null top-level class means the reference is skipped without any check.
        final PsiClass psiClass = PsiUtil.getTopLevelClass(expression);
        if (psiClass != null && acceptClass(psiClass)) {
          checkReferenceExpression(holder, expression);
        }
      }
    };
  }

  // Reports writes to non-final static fields made from inside the declaring class
  private static void checkReferenceExpression(final ProblemsHolder holder, final PsiReferenceExpression expression) {
    // Only writes are examined, so reading a field as in x = COUNTER passes, while both COUNTER =
    // 1 and COUNTER++ count as writes.
    if (PsiUtil.isAccessedForWriting(expression)) {
      final PsiElement resolved = expression.resolve();
      // Unresolved references give null and fail this test, as do locals and parameters, so none
      // of them is reported.
      if (resolved instanceof PsiField) {
        final PsiField field = (PsiField)resolved;
        if (field.hasModifierProperty(PsiModifier.STATIC) && !field.hasModifierProperty(PsiModifier.FINAL)) {
          final PsiClass aClass = field.getContainingClass();
          // The ancestor test is strict, so Other.COUNTER = 1 written in a different top-level
          // class is not reported, but a write from a class nested inside the declaring class is.
          if (PsiTreeUtil.isAncestor(aClass, expression, true)) {
            holder.registerProblem(expression, EjbHighlightingMessages.message("prohibited.static.field.access", field.getName()));
          }
        }
      }
    }
  }
}
