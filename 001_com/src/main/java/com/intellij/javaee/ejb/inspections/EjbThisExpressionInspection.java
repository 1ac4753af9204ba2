/*
 * Warns when an accepted top-level class lets its own reference escape. The two cases are a bare
 * this returned from a public method and a bare this passed straight as an argument to a
 * resolvable public method. The visitor checks each this expression's top-level class with
 * acceptClass before calling the static checker. The checker looks only at the immediate parent,
 * so this wrapped in a cast or in parentheses is not reported.
 */
package com.intellij.javaee.ejb.inspections;

import com.intellij.codeHighlighting.HighlightDisplayLevel;
import com.intellij.codeInsight.daemon.impl.analysis.annotator.EjbHighlightingMessages;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.psi.JavaElementVisitor;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiExpressionList;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiMethodCallExpression;
import com.intellij.psi.PsiModifier;
import com.intellij.psi.PsiReturnStatement;
import com.intellij.psi.PsiThisExpression;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.util.PsiUtil;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;

public class EjbThisExpressionInspection extends AbstractEjbInspection {
  @Nls
  @NotNull
  @Override
  public String getDisplayName() {
    return EjbHighlightingMessages.message("inspection.name.this.reference");
  }

  @NotNull
  @Override
  public String getShortName() {
    return "EjbThisExpressionInspection";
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
      public void visitThisExpression(final PsiThisExpression expression) {
        // A null top-level class means the expression is skipped.
        final PsiClass psiClass = PsiUtil.getTopLevelClass(expression);
        if (psiClass != null && acceptClass(psiClass)) {
          checkThisExpression(holder, expression);
        }
      }
    };
  }

  // Reports 'this' escaping through a public method's return value or as an argument to a public method
  private static void checkThisExpression(final ProblemsHolder holder, final PsiThisExpression expression) {
    final PsiElement parent = expression.getParent();
    if (parent instanceof PsiReturnStatement) {
      // The nearest enclosing method decides, so a return inside an anonymous class's method is
      // judged by that inner method's modifiers, not the outer one's.
      final PsiMethod method = PsiTreeUtil.getParentOfType(expression, PsiMethod.class);
      if (method != null && method.hasModifierProperty(PsiModifier.PUBLIC)) {
        holder.registerProblem(expression, EjbHighlightingMessages.message("this.escaped.returned"));
      }
    } else if (parent instanceof PsiExpressionList) {
      // Requiring a method-call grandparent leaves out constructor calls such as new Helper(this),
      // whose argument list belongs to a new expression.
      final PsiElement grandParent = parent.getParent();
      if (grandParent instanceof PsiMethodCallExpression) {
        // Calls that fail to resolve give null here and are not reported.
        final PsiMethod method = ((PsiMethodCallExpression)grandParent).resolveMethod();
        if (method != null && method.hasModifierProperty(PsiModifier.PUBLIC)) {
          holder.registerProblem(expression, EjbHighlightingMessages.message("this.escaped.passed"));
        }
      }
    }
  }
}
