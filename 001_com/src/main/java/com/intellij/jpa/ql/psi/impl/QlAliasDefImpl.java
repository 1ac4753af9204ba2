/*
 * Shared base for PSI elements that define an alias, making them named and renamable. The name,
 * text offset and navigation target all come from the identifier returned by getIdentifier, which
 * the concrete subclass supplies and must never leave null.
 */
package com.intellij.jpa.ql.psi.impl;

import com.intellij.jpa.ql.psi.QlAliasDefinition;
import com.intellij.jpa.ql.psi.QlIdentifier;
import com.intellij.jpa.ql.psi.QlPsiElementFactory;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiNameIdentifierOwner;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.ObjectUtils;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public abstract class QlAliasDefImpl extends QlExpressionBaseImpl implements PsiNameIdentifierOwner, QlAliasDefinition {
  public QlAliasDefImpl(@NotNull final ASTNode node) {
    super(node);
  }

  public PsiElement getNameIdentifier() {
    return getIdentifier();
  }

  @Override
  public int getTextOffset() {
    // Uses the identifier's offset rather than the element start, so the caret and highlighting
    // land on the alias name. For example, if the element starts at 10 and its identifier at 14,
    // this returns 14.
    return getIdentifier().getTextRange().getStartOffset();
  }

  public String getName() {
    return getIdentifier().getText();
  }

  public PsiElement setName(@NonNls @NotNull final String name) throws IncorrectOperationException {
    // Renaming parses the new name as a JPQL identifier and swaps it in. If parsing fails,
    // assertNotNull throws instead of passing null to replace. Returns this element, since only
    // its child changed.
    getIdentifier().replace(ObjectUtils.assertNotNull(QlPsiElementFactory.createIdentifier(name, getProject())));
    return this;
  }

  @NotNull
  @Override
  public PsiElement getNavigationElement() {
    return getIdentifier();
  }

}
