/*
 * Reference from an annotation value to a model element. It resolves to the model element's
 * identifying PSI element and offers no completion variants. On rename, it replaces the
 * referencing expression with a string literal holding the new name.
 */
package com.intellij.javaee;

import com.intellij.jam.model.common.CommonModelElement;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReferenceBase;
import com.intellij.util.ArrayUtil;
import com.intellij.util.IncorrectOperationException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JavaeeAnnoNameReference extends PsiReferenceBase<PsiElement>{
  private final PsiElement myElement;
  private final CommonModelElement myResolveTo;

  public JavaeeAnnoNameReference(PsiElement expr, CommonModelElement resolveTo) {
    super(expr);
    myElement = expr;
    myResolveTo = resolveTo;
  }

  @Nullable
  public PsiElement resolve() {
    // A null target leaves the reference unresolved instead of throwing.
    return myResolveTo != null ? myResolveTo.getIdentifyingPsiElement() : null;
  }

  @NotNull
  public Object[] getVariants() {
    return ArrayUtil.EMPTY_OBJECT_ARRAY;
  }

  public PsiElement handleElementRename(String newElementName) throws IncorrectOperationException {
    // The new name is wrapped in double quotes, so the replacement is always a string literal
    // expression.
    return myElement.replace(JavaPsiFacade.getInstance(myElement.getProject()).getElementFactory().createExpressionFromText("\"" + newElementName + "\"", null));
  }
}
