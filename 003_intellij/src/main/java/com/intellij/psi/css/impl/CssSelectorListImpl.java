/*
 * PSI for the comma-separated selectors of a ruleset, with stub-backed or AST-backed construction.
 * Selectors are read through the stub when one exists, and the presentable text joins each
 * selector's own presentable text.
 */
package com.intellij.psi.css.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.css.CssElementVisitor;
import com.intellij.psi.css.CssSelector;
import com.intellij.psi.css.CssSelectorList;
import com.intellij.psi.css.impl.stubs.CssStub;
import com.intellij.psi.css.impl.stubs.base.CssStubElement;
import com.intellij.psi.css.impl.stubs.base.CssStubElementType;
import com.intellij.psi.tree.TokenSet;

import org.jetbrains.annotations.NotNull;

/**
 * The comma-separated selectors of a ruleset.
 */
public class CssSelectorListImpl extends CssStubElement<CssStub> implements CssSelectorList {
  public CssSelectorListImpl(@NotNull CssStub stub, @NotNull CssStubElementType nodeType) {
    super(stub, nodeType);
  }

  public CssSelectorListImpl(@NotNull ASTNode node) {
    super(node);
  }

  @NotNull
  @Override
  public CssSelector[] getSelectors() {
    // Only children of type CSS_SELECTOR count, so comma tokens and whitespace are skipped. With
    // none, the given empty array is returned.
    return getStubOrPsiChildren(TokenSet.create(CssElementTypes.CSS_SELECTOR), CssSelector.EMPTY_ARRAY);
  }

  @NotNull
  @Override
  public String getPresentableText() {
    StringBuilder result = new StringBuilder();
    for (CssSelector selector : getSelectors()) {
      // A separator goes before every selector but the first, so "a" and ".b" give "a, .b" and an
      // empty list gives "".
      if (result.length() > 0) result.append(", ");
      result.append(selector.getPresentableText());
    }
    return result.toString();
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof CssElementVisitor) {
      ((CssElementVisitor)visitor).visitCssSelectorList(this);
    }
    else {
      visitor.visitElement(this);
    }
  }
}
