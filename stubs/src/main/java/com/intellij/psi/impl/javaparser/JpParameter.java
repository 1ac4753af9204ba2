// Stand-in for the host platform: a method parameter declared in a parsed Java file.
package com.intellij.psi.impl.javaparser;

import com.github.javaparser.ast.body.Parameter;
import com.intellij.psi.*;
import com.intellij.util.IncorrectOperationException;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;

public class JpParameter extends JpElement implements PsiParameter {
  private final Parameter myParameter;
  private final JpModifierList myModifierList;
  private final JpIdentifier myNameIdentifier;
  private final JpTypeElement myTypeElement;

  public JpParameter(@NotNull JpFile file, @NotNull PsiParameterList parent, @NotNull Parameter parameter) {
    super(file, parent, parameter);
    myParameter = parameter;
    myModifierList = new JpModifierList(file, this, parameter, parameter, parameter.getAnnotations());
    myNameIdentifier = new JpIdentifier(file, this, parameter.getName());
    myTypeElement = new JpTypeElement(file, this, parameter.getType(), parameter.isVarArgs());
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

  @NotNull
  @Override
  public PsiElement getDeclarationScope() {
    return myParent.getParent();
  }

  @Override
  public boolean isVarArgs() {
    return myParameter.isVarArgs();
  }

  @Nullable
  @Override
  public PsiModifierList getModifierList() {
    return myModifierList;
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof JavaElementVisitor) ((JavaElementVisitor)visitor).visitParameter(this);
    else visitor.visitElement(this);
  }
}
