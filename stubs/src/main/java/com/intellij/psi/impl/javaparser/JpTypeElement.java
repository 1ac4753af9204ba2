// Stand-in for the host platform: a type written in a parsed Java file.
package com.intellij.psi.impl.javaparser;

import com.github.javaparser.ast.type.ArrayType;
import com.github.javaparser.ast.type.ClassOrInterfaceType;
import com.github.javaparser.ast.type.Type;
import com.intellij.psi.*;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;

public class JpTypeElement extends JpElement implements PsiTypeElement {
  private final Type myType;
  private final boolean myVarargs;
  private PsiType myResolved;

  public JpTypeElement(@NotNull JpFile file, @NotNull PsiElement parent, @NotNull Type type, boolean varargs) {
    super(file, parent, type);
    myType = type;
    myVarargs = varargs;
  }

  @Override
  protected void collectChildren(@NotNull List<PsiElement> result) {
    result.add(getInnermostComponentReferenceElement());
  }

  @NotNull
  @Override
  public PsiType getType() {
    if (myResolved == null) {
      PsiType type = JpTypes.fromNode(myFile, myType, myParent);
      myResolved = myVarargs ? new PsiEllipsisType(type) : type;
    }
    return myResolved;
  }

  @Nullable
  @Override
  public PsiJavaCodeReferenceElement getInnermostComponentReferenceElement() {
    Type t = myType;
    while (t instanceof ArrayType) t = ((ArrayType)t).getComponentType();
    // A new reference element is built on each call, so repeated calls give distinct objects. The
    // platform returns the same child element each time.
    return t instanceof ClassOrInterfaceType ? new JpCodeRef(myFile, this, t, t.asString()) : null;
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof JavaElementVisitor) ((JavaElementVisitor)visitor).visitTypeElement(this);
    else visitor.visitElement(this);
  }

  @Override
  public String toString() {
    return "PsiTypeElement:" + getText();
  }
}
