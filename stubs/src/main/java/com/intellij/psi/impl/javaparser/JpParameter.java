// Stand-in for the host platform: a method parameter declared in a parsed Java file.
package com.intellij.psi.impl.javaparser;

import com.github.javaparser.ast.body.Parameter;
import com.intellij.psi.*;
import org.jetbrains.annotations.NotNull;

import java.util.List;

public class JpParameter extends JpVariable implements PsiParameter {
  private final Parameter myParameter;

  public JpParameter(@NotNull JpFile file, @NotNull PsiParameterList parent, @NotNull Parameter parameter) {
    super(file, parent, parameter, parameter, parameter.getAnnotations(), parameter.getName(), parameter.getType(), parameter.isVarArgs());
    myParameter = parameter;
  }

  @Override
  protected void collectChildren(@NotNull List<PsiElement> result) {
    result.add(myModifierList);
    result.add(myTypeElement);
    result.add(myNameIdentifier);
  }

  @NotNull
  @Override
  public String getName() {
    return myParameter.getNameAsString();
  }

  @NotNull
  @Override
  public PsiElement getDeclarationScope() {
    return myParent.getParent();
  }

  @Override
  public boolean isVarArgs() {
    return myParameter.isVarArgs();
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof JavaElementVisitor) ((JavaElementVisitor)visitor).visitParameter(this);
    else visitor.visitElement(this);
  }
}
