// Stand-in for the host platform: a generated method with one part (a type) filled in by a template. With no UI the
// template's expression gives the text at once.
package com.intellij.codeInsight.generation;

import com.intellij.codeInsight.template.Expression;
import com.intellij.codeInsight.template.Result;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiTypeElement;
import com.intellij.util.IncorrectOperationException;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class TemplateGenerationInfo extends PsiGenerationInfo<PsiMethod> {
  private final Expression myExpression;

  public TemplateGenerationInfo(@NotNull PsiMethod method, @NotNull Expression expression) {
    super(method);
    myExpression = expression;
  }

  /** The element the template edits. */
  @Nullable
  protected PsiElement getTemplateElement(PsiMethod method) {
    return null;
  }

  @Override
  public void insert(@NotNull PsiClass aClass, @Nullable PsiElement anchor, boolean before) throws IncorrectOperationException {
    super.insert(aClass, anchor, before);
    PsiElement element = getTemplateElement(getPsiMember());
    // The expression gets a null context; the platform passes the running template's context.
    Result result = myExpression.calculateResult(null);
    if (element instanceof PsiTypeElement && result != null) {
      element.replace(JavaPsiFacade.getElementFactory(aClass.getProject()).createTypeElement(
        JavaPsiFacade.getElementFactory(aClass.getProject()).createTypeFromText(result.toString(), aClass)));
    }
  }
}
