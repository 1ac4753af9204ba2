/*
 * Query input parameter that is its own reference, so resolving, matching and renaming a parameter
 * all act on this element. Resolution looks the marker-less name up in the containing file's
 * parameter declarations, and the reference range skips that marker character as well.
 */
package com.intellij.jpa.ql.psi.impl;

import com.intellij.jpa.ql.psi.QlInputParameter;
import com.intellij.jpa.ql.psi.QlPsiElementFactory;
import com.intellij.jpa.ql.types.QlType;
import com.intellij.lang.ASTNode;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.util.ArrayUtil;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.ObjectUtils;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class QlInputParamImpl extends QlExpressionImpl implements QlInputParameter, PsiReference {
  public QlInputParamImpl(final ASTNode node) {
    super(node);
  }

  /**
   * For example ':customerId ' yields 'customerId' and '?1' yields '1', so ':1' and '?1' map to
   * the same key.
   */
  @Nullable
  public String getName() {
    final ASTNode node = getNode();
    // drop the leading ':' or '?' marker
    return node.getText().substring(1).trim();
  }

  /**
   * Only text starting with '?' counts as positional; anything else is treated as named.
   */
  public boolean isPositional() {
    return getNode().getText().startsWith("?");
  }

  @Nullable
  public QlType getType() {
    return null;
  }

  public PsiReference getReference() {
    return this;
  }

  /**
   * Requires the containing file to be a QlFileImpl; a name with no declaration resolves to null.
   */
  @Nullable
  public PsiElement resolve() {
    return ((QlFileImpl)getContainingFile()).getParameterDeclarations().get(getName());
  }

  @Override
  public PsiElement bindToElement(@NotNull final PsiElement element) throws IncorrectOperationException {
    throw new UnsupportedOperationException("Method bindToElement is not yet implemented in " + getClass().getName());
  }

  @NotNull
  public String getCanonicalText() {
    return getName();
  }

  public PsiElement getElement() {
    return this;
  }

  /**
   * Starts after the one-character marker, so ':id' (length 3) gives range 1 to 3, covering 'id'.
   */
  public TextRange getRangeInElement() {
    return TextRange.from(1, getTextLength() - 1);
  }

  @NotNull
  public Object[] getVariants() {
    return ArrayUtil.EMPTY_OBJECT_ARRAY;
  }

  /**
   * Being soft, an unresolved parameter is not reported as an error.
   */
  public boolean isSoft() {
    return true;
  }

  /**
   * True only for a parameter definition equal to what this reference currently resolves to.
   */
  @Override
  public boolean isReferenceTo(final PsiElement element) {
     return element instanceof QlFileImpl.ParameterDefinition && element.equals(resolve());
  }

  /**
   * The new element is parsed from ':' plus the new name, so it is always written as a named
   * parameter; assertNotNull fails if the factory yields null.
   */
  @Override
  public PsiElement handleElementRename(final String newElementName) throws IncorrectOperationException {
    final QlInputParameter p = QlPsiElementFactory.createInputParameter(":" + newElementName, getProject());
    return replace(ObjectUtils.assertNotNull(p));
  }
}
