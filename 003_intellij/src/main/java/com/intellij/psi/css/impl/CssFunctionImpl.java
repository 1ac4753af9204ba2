/*
 * PSI for a CSS function call, exposing its name token, its argument term list and the term type
 * the call evaluates to. Name and arguments are looked up among the node's children on each call,
 * so edits to the tree show up at once. getType treats math functions specially by borrowing the
 * type of the first argument, and descriptor lookup is keyed by the current name.
 */
package com.intellij.psi.css.impl;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.css.CssElementVisitor;
import com.intellij.psi.css.CssFunction;
import com.intellij.psi.css.CssTerm;
import com.intellij.psi.css.CssTermList;
import com.intellij.psi.css.CssTermType;
import com.intellij.psi.css.descriptor.CssElementDescriptor;
import com.intellij.psi.css.impl.parsing.CssMathParser;
import com.intellij.psi.css.impl.util.table.CssDescriptorsUtil;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.IncorrectOperationException;

import java.util.Collection;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * "name(arguments)". A math function (calc, min, max, clamp) has the term type of its first argument.
 */
public class CssFunctionImpl extends CssElementImpl implements CssFunction {
  public CssFunctionImpl() {
    super(CssElementTypes.CSS_FUNCTION);
  }

  @NotNull
  @Override
  public String getName() {
    PsiElement token = findPsiChildByType(CssElementTypes.CSS_FUNCTION_TOKEN);
    // A function with no name token gets an empty name, not null.
    return token != null ? token.getText() : "";
  }

  @Override
  public PsiElement setName(@NotNull String name) throws IncorrectOperationException {
    PsiElement token = findPsiChildByType(CssElementTypes.CSS_FUNCTION_TOKEN);
    // Without a name token nothing is renamed, yet the element is still returned as if the rename
    // succeeded.
    if (token != null) com.intellij.css.util.CssPsiUtil.replaceToken(token, name);
    return this;
  }

  @Nullable
  @Override
  public CssTermList getValue() {
    return PsiTreeUtil.getChildOfType(this, CssTermList.class);
  }

  @NotNull
  @Override
  public CssTerm[] getTerms() {
    CssTermList value = getValue();
    // Missing argument list, e.g. while the call is still being typed, gives an empty array so
    // callers can iterate without a null check.
    return value != null ? value.getTerms() : CssTerm.EMPTY_ARRAY;
  }

  @NotNull
  @Override
  public CssTermType getTermType() {
    // Same result as getType; both names exist for the two interfaces.
    return getType();
  }

  @NotNull
  @Override
  public CssTermType getType() {
    // Only names accepted by CssMathParser.isMathFunction take this path. For calc(10px + 2em) the
    // type is that of 10px, and with no arguments the type is UNKNOWN.
    if (CssMathParser.isMathFunction(getName())) {
      CssTerm[] terms = getTerms();
      return terms.length > 0 ? terms[0].getTermType() : CssTermType.UNKNOWN;
    }
    return CssTermTypes.FUNCTION;
  }

  @NotNull
  @Override
  public Collection<? extends CssElementDescriptor> getDescriptors() {
    return getDescriptors(this);
  }

  @NotNull
  @Override
  public Collection<? extends CssElementDescriptor> getDescriptors(@NotNull PsiElement context) {
    // Descriptors are looked up by the current name in the given context, so a rename changes
    // which descriptors apply.
    return CssDescriptorsUtil.findFunctionDescriptors(getName(), context);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof CssElementVisitor) {
      ((CssElementVisitor)visitor).visitCssFunction(this);
    }
    else {
      visitor.visitElement(this);
    }
  }
}
