// Stand-in for the host platform: a method or constructor declared in a parsed Java file.
package com.intellij.psi.impl.javaparser;

import com.github.javaparser.ast.Node;
import com.github.javaparser.ast.body.*;
import com.github.javaparser.ast.nodeTypes.NodeWithModifiers;
import com.github.javaparser.ast.stmt.BlockStmt;
import com.github.javaparser.ast.type.Type;
import com.intellij.psi.*;
import com.intellij.util.IncorrectOperationException;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class JpMethod extends JpElement implements PsiMethod {
  private final BodyDeclaration<?> myDeclaration;
  private final JpModifierList myModifierList;
  private final JpIdentifier myNameIdentifier;
  private final JpTypeElement myReturnTypeElement;
  private final JpParameterList myParameterList;
  private final JpReferenceList myThrowsList;
  private final List<JpTypeParameter> myTypeParameters = new ArrayList<>();
  private final JpCodeBlock myBody;

  public JpMethod(@NotNull JpFile file, @NotNull PsiElement parent, @NotNull BodyDeclaration<?> declaration) {
    super(file, parent, declaration);
    myDeclaration = declaration;
    myModifierList = new JpModifierList(file, this, declaration, (NodeWithModifiers<?>)declaration, declaration.getAnnotations());
    Type returnType = null;
    List<Parameter> parameters = Collections.emptyList();
    List<com.github.javaparser.ast.type.ReferenceType> thrown = Collections.emptyList();
    BlockStmt body = null;
    Node name;
    if (declaration instanceof CallableDeclaration) {
      CallableDeclaration<?> callable = (CallableDeclaration<?>)declaration;
      name = callable.getName();
      parameters = callable.getParameters();
      thrown = callable.getThrownExceptions();
      int index = 0;
      for (com.github.javaparser.ast.type.TypeParameter p : callable.getTypeParameters()) {
        myTypeParameters.add(new JpTypeParameter(file, this, p, index++));
      }
      if (declaration instanceof MethodDeclaration) {
        returnType = ((MethodDeclaration)declaration).getType();
        body = ((MethodDeclaration)declaration).getBody().orElse(null);
      }
      else {
        body = ((ConstructorDeclaration)declaration).getBody();
      }
    }
    else {
      // An annotation member becomes a plain PsiMethod here, not a PsiAnnotationMethod as on the
      // platform, so its default value cannot be reached.
      AnnotationMemberDeclaration member = (AnnotationMemberDeclaration)declaration;
      name = member.getName();
      returnType = member.getType();
    }
    myNameIdentifier = new JpIdentifier(file, this, name);
    myReturnTypeElement = returnType == null ? null : new JpTypeElement(file, this, returnType, false);
    myParameterList = new JpParameterList(file, this, parameters);
    myThrowsList = new JpReferenceList(file, this, thrown);
    myBody = body == null ? null : new JpCodeBlock(file, this, body);
  }

  @Override
  protected void collectChildren(@NotNull List<PsiElement> result) {
    result.add(myModifierList);
    result.addAll(myTypeParameters);
    result.add(myReturnTypeElement);
    result.add(myNameIdentifier);
    result.add(myParameterList);
    result.add(myThrowsList);
    result.add(myBody);
  }

  @NotNull
  @Override
  public String getName() {
    return myNameIdentifier.getText();
  }

  @Override
  public PsiElement setName(@NotNull String name) throws IncorrectOperationException {
    com.intellij.openapi.util.TextRange range = myNameIdentifier.getTextRange();
    return freshAt(rewrite(range.getStartOffset(), range.getEndOffset(), name), range.getStartOffset(), PsiMethod.class);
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

  @Nullable
  @Override
  public PsiType getReturnType() {
    return myReturnTypeElement == null ? null : myReturnTypeElement.getType();
  }

  @Nullable
  @Override
  public PsiTypeElement getReturnTypeElement() {
    return myReturnTypeElement;
  }

  @NotNull
  @Override
  public PsiParameterList getParameterList() {
    return myParameterList;
  }

  @NotNull
  @Override
  public PsiReferenceList getThrowsList() {
    return myThrowsList;
  }

  @Nullable
  @Override
  public PsiCodeBlock getBody() {
    return myBody;
  }

  @Override
  public boolean isConstructor() {
    return myDeclaration instanceof ConstructorDeclaration;
  }

  @NotNull
  @Override
  public PsiTypeParameter[] getTypeParameters() {
    return myTypeParameters.toArray(PsiTypeParameter.EMPTY_ARRAY);
  }

  @Nullable
  @Override
  public PsiModifierList getModifierList() {
    return myModifierList;
  }

  @Nullable
  @Override
  public PsiClass getContainingClass() {
    return getParent() instanceof PsiClass ? (PsiClass)getParent() : null;
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof JavaElementVisitor) ((JavaElementVisitor)visitor).visitMethod(this);
    else visitor.visitElement(this);
  }
}
