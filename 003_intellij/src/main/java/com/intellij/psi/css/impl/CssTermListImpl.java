/*
 * A PSI node for a property value's term list. It exposes its direct term children and hands
 * matching against a value grammar to a descriptor mapper built around itself.
 */
package com.intellij.psi.css.impl;

import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.css.CssElementVisitor;
import com.intellij.psi.css.CssTerm;
import com.intellij.psi.css.CssTermList;
import com.intellij.psi.css.descriptor.value.CssValueDescriptor;
import com.intellij.psi.css.descriptor.value.CssValueMatchData;
import com.intellij.psi.css.impl.descriptor.value.CssValueDescriptorMapper;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;

/**
 * The terms of a value, separated by whitespace, commas or slashes.
 */
public class CssTermListImpl extends CssElementImpl implements CssTermList {
  public CssTermListImpl() {
    super(CssElementTypes.CSS_TERM_LIST);
  }

  @NotNull
  @Override
  public CssTerm[] getTerms() {
    // Only direct children are collected. getChildrenOfType yields null when there are none, so an
    // empty array is returned instead to keep the @NotNull contract.
    CssTerm[] terms = PsiTreeUtil.getChildrenOfType(this, CssTerm.class);
    return terms != null ? terms : CssTerm.EMPTY_ARRAY;
  }

  @NotNull
  @Override
  public CssValueMatchData matchWithValueDescriptor(@NotNull CssValueDescriptor descriptor) {
    // A new mapper is built on each call, so no match state is kept on this node.
    return new CssValueDescriptorMapper(this).mapValue(descriptor);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof CssElementVisitor) {
      ((CssElementVisitor)visitor).visitCssTermList(this);
    }
    else {
      visitor.visitElement(this);
    }
  }
}
