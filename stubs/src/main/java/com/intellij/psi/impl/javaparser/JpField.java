// Stand-in for the host platform: a field, enum constant or record component declared in a parsed Java file.
package com.intellij.psi.impl.javaparser;

import com.github.javaparser.ast.Node;
import com.github.javaparser.ast.NodeList;
import com.github.javaparser.ast.body.EnumConstantDeclaration;
import com.github.javaparser.ast.body.FieldDeclaration;
import com.github.javaparser.ast.body.Parameter;
import com.github.javaparser.ast.body.VariableDeclarator;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.*;
import com.intellij.util.IncorrectOperationException;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;

public class JpField extends JpElement implements PsiField {
  private final Node myDeclaration;
  private final JpModifierList myModifierList;
  private final JpIdentifier myNameIdentifier;
  private final JpTypeElement myTypeElement;
  private final PsiExpression myInitializer;

  public JpField(@NotNull JpFile file, @NotNull PsiClass parent, @NotNull FieldDeclaration declaration, @NotNull VariableDeclarator variable) {
    super(file, parent, variable);
    myDeclaration = declaration;
    myModifierList = new JpModifierList(file, this, declaration, declaration, declaration.getAnnotations());
    myNameIdentifier = new JpIdentifier(file, this, variable.getName());
    myTypeElement = new JpTypeElement(file, this, variable.getType(), false);
    PsiAnnotationMemberValue init = variable.getInitializer().map(e -> JpExpressions.create(file, this, e)).orElse(null);
    myInitializer = init instanceof PsiExpression ? (PsiExpression)init : null;
  }

  public JpField(@NotNull JpFile file, @NotNull PsiClass parent, @NotNull EnumConstantDeclaration constant) {
    super(file, parent, constant);
    myDeclaration = constant;
    myModifierList = new JpModifierList(file, this, constant, null, constant.getAnnotations());
    myNameIdentifier = new JpIdentifier(file, this, constant.getName());
    myTypeElement = null;
    myInitializer = null;
  }

  /**
   * A record component is presented here as a field, whereas IntelliJ gives it as a
   * PsiRecordComponent.
   */
  public JpField(@NotNull JpFile file, @NotNull PsiClass parent, @NotNull Parameter recordComponent) {
    super(file, parent, recordComponent);
    myDeclaration = recordComponent;
    myModifierList = new JpModifierList(file, this, recordComponent, recordComponent, recordComponent.getAnnotations());
    myNameIdentifier = new JpIdentifier(file, this, recordComponent.getName());
    myTypeElement = new JpTypeElement(file, this, recordComponent.getType(), false);
    myInitializer = null;
  }

  /** The whole declaration for a single field (with its modifiers and type); the variable only when several share one. */
  @Override
  public TextRange getTextRange() {
    // A variable whose declaration is shared with others gets only its own range, without the
    // modifiers and type, whereas IntelliJ puts these inside the first field of the declaration.
    if (myDeclaration instanceof FieldDeclaration && ((FieldDeclaration)myDeclaration).getVariables().size() == 1) {
      return myFile.rangeOf(myDeclaration);
    }
    return super.getTextRange();
  }

  @Override
  protected void collectChildren(@NotNull List<PsiElement> result) {
    result.add(myModifierList);
    if (myTypeElement != null && getTextRange().contains(myTypeElement.getTextRange())) result.add(myTypeElement);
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
    com.intellij.openapi.util.TextRange range = myNameIdentifier.getTextRange();
    // The name is written into the file on disk and the field is returned as read anew, where
    // IntelliJ renames it in the tree.
    return freshAt(rewrite(range.getStartOffset(), range.getEndOffset(), name), range.getStartOffset(), PsiField.class);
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
    if (myTypeElement != null) return myTypeElement.getType();
    PsiClass owner = getContainingClass();
    return JavaPsiFacade.getElementFactory(getProject()).createType(owner);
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

  @Nullable
  @Override
  public PsiClass getContainingClass() {
    return (PsiClass)getParent();
  }

  @Nullable
  @Override
  public Object computeConstantValue() {
    if (myInitializer == null) return null;
    if (!hasModifierProperty(PsiModifier.FINAL)) return null;
    return new com.intellij.psi.impl.PsiConstantEvaluationHelperImpl().computeConstantExpression(myInitializer);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof JavaElementVisitor) ((JavaElementVisitor)visitor).visitField(this);
    else visitor.visitElement(this);
  }

  /** An enum constant of a parsed enum. */
  public static class EnumConstant extends JpField implements PsiEnumConstant {
    public EnumConstant(@NotNull JpFile file, @NotNull PsiClass parent, @NotNull EnumConstantDeclaration constant) {
      super(file, parent, constant);
    }
  }
}
