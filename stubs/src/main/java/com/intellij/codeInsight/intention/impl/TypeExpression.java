// Stand-in for the host platform: a template expression choosing among types; its value is the first.
package com.intellij.codeInsight.intention.impl;

import com.intellij.codeInsight.template.Expression;
import com.intellij.codeInsight.template.ExpressionContext;
import com.intellij.codeInsight.template.Result;
import com.intellij.codeInsight.template.TextResult;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiType;
import org.jetbrains.annotations.NotNull;

public class TypeExpression extends Expression {
  private final PsiType[] myTypes;

  public TypeExpression(@NotNull Project project, @NotNull PsiType[] types) {
    myTypes = types;
  }

  @Override
  public Result calculateResult(ExpressionContext context) {
    return myTypes.length == 0 ? null : new TextResult(myTypes[0].getCanonicalText());
  }
}
