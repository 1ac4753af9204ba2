// Stand-in for the host platform: a local variable declared in a method body of a parsed Java file, with its initializer.
package com.intellij.psi.impl.javaparser;

import com.github.javaparser.ast.body.VariableDeclarator;
import com.github.javaparser.ast.expr.VariableDeclarationExpr;
import com.intellij.psi.*;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;

public class JpLocalVariable extends JpVariable implements PsiLocalVariable {
  private final PsiExpression myInitializer;

  public JpLocalVariable(@NotNull JpFile file, @NotNull PsiElement parent, @NotNull VariableDeclarationExpr declaration,
                         @NotNull VariableDeclarator variable) {
    super(file, parent, variable, declaration, declaration.getAnnotations(), variable.getName(), variable.getType(), false);
    myInitializer = variable.getInitializer().map(e -> (PsiExpression)JpExpressions.create(file, this, e)).orElse(null);
  }

  @Override
  protected void collectChildren(@NotNull List<PsiElement> result) {
    result.add(myNameIdentifier);
    result.add(myInitializer);
  }

  @Nullable
  @Override
  public PsiExpression getInitializer() {
    return myInitializer;
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // Calls visitVariable, so a JavaElementVisitor's visitLocalVariable override is skipped,
    // unlike the platform, whose local variables call visitLocalVariable.
    if (visitor instanceof JavaElementVisitor) ((JavaElementVisitor)visitor).visitVariable(this);
    else visitor.visitElement(this);
  }
}
