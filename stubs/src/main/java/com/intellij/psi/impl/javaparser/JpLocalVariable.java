// Stand-in for the host platform: a local variable declared in a method body of a parsed Java file, with its initializer.
package com.intellij.psi.impl.javaparser;

import com.github.javaparser.ast.body.VariableDeclarator;
import com.github.javaparser.ast.expr.VariableDeclarationExpr;
import com.intellij.psi.*;
import com.intellij.util.IncorrectOperationException;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;

public class JpLocalVariable extends JpElement implements PsiLocalVariable {
  private final JpModifierList myModifierList;
  private final JpIdentifier myNameIdentifier;
  private final JpTypeElement myTypeElement;
  private final PsiExpression myInitializer;

  public JpLocalVariable(@NotNull JpFile file, @NotNull PsiElement parent, @NotNull VariableDeclarationExpr declaration,
                         @NotNull VariableDeclarator variable) {
    super(file, parent, variable);
    myModifierList = new JpModifierList(file, this, variable, declaration, declaration.getAnnotations());
    myNameIdentifier = new JpIdentifier(file, this, variable.getName());
    myTypeElement = new JpTypeElement(file, this, variable.getType(), false);
    myInitializer = variable.getInitializer().map(e -> (PsiExpression)JpExpressions.create(file, this, e)).orElse(null);
  }

  @Override
  protected void collectChildren(@NotNull List<PsiElement> result) {
    result.add(myNameIdentifier);
    result.add(myInitializer);
  }

  @NotNull
  @Override
  public String getName() {
    return myNameIdentifier.getText();
  }

  @Override
  public PsiElement setName(@NotNull String name) throws IncorrectOperationException {
    throw new IncorrectOperationException("Renaming is not supported here");
  }

  @Nullable
  @Override
  public PsiIdentifier getNameIdentifier() {
    return myNameIdentifier;
  }

  @Override
  public int getTextOffset() {
    return myNameIdentifier.getTextRange().getStartOffset();
  }

  @NotNull
  @Override
  public PsiType getType() {
    return myTypeElement.getType();
  }

  @Nullable
  @Override
  public PsiTypeElement getTypeElement() {
    return myTypeElement;
  }

  @Nullable
  @Override
  public PsiExpression getInitializer() {
    return myInitializer;
  }

  @Nullable
  @Override
  public PsiModifierList getModifierList() {
    return myModifierList;
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof JavaElementVisitor) ((JavaElementVisitor)visitor).visitVariable(this);
    else visitor.visitElement(this);
  }
}
