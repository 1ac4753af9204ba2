// Stand-in for the host platform: a completion item for a Java method, inserted with parentheses.
package com.intellij.codeInsight.completion.util;

import com.intellij.codeInsight.completion.InsertionContext;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.codeInsight.lookup.LookupElementPresentation;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiParameter;
import com.intellij.psi.PsiType;
import org.jetbrains.annotations.NotNull;

public class SimpleMethodCallLookupElement extends LookupElement {
  private final PsiMethod myMethod;

  public SimpleMethodCallLookupElement(@NotNull PsiMethod method) {
    myMethod = method;
  }

  @NotNull
  @Override
  public String getLookupString() {
    return myMethod.getName();
  }

  @NotNull
  @Override
  public PsiMethod getObject() {
    return myMethod;
  }

  @Override
  public void handleInsert(InsertionContext context) {
    (myMethod.getParameterList().getParametersCount() > 0 ? ParenthesesInsertHandler.WITH_PARAMETERS : ParenthesesInsertHandler.NO_PARAMETERS)
      .handleInsert(context, this);
  }

  @Override
  public void renderElement(LookupElementPresentation presentation) {
    presentation.setItemText(myMethod.getName());
    StringBuilder tail = new StringBuilder("(");
    PsiParameter[] parameters = myMethod.getParameterList().getParameters();
    for (int i = 0; i < parameters.length; i++) {
      if (i > 0) tail.append(", ");
      tail.append(parameters[i].getType().getPresentableText());
    }
    presentation.setTailText(tail.append(')').toString());
    PsiType returnType = myMethod.getReturnType();
    if (returnType != null) presentation.setTypeText(returnType.getPresentableText());
  }
}
