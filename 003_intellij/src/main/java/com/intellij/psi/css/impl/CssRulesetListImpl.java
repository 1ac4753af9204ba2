/*
 * PSI for the list of rulesets and at-rules in a stylesheet or in a grouping rule, with
 * stub-backed or AST-backed construction. getRulesets can return only the direct rulesets, or also
 * flatten in the rulesets of wrapping rules such as @media. CssMediaImpl asks its own list for the
 * flattened form, so rulesets nested at any depth come out in order. getAtRules keeps only the
 * direct at-rule children.
 */
package com.intellij.psi.css.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.css.CssAtRule;
import com.intellij.psi.css.CssElementVisitor;
import com.intellij.psi.css.CssRuleset;
import com.intellij.psi.css.CssRulesetList;
import com.intellij.psi.css.impl.stubs.CssStub;
import com.intellij.psi.css.impl.stubs.base.CssStubElement;
import com.intellij.psi.css.impl.stubs.base.CssStubElementType;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * The rulesets and at-rules of a stylesheet or of a grouping rule.
 */
public class CssRulesetListImpl extends CssStubElement<CssStub> implements CssRulesetList {
  public CssRulesetListImpl(@NotNull CssStub stub, @NotNull CssStubElementType nodeType) {
    super(stub, nodeType);
  }

  public CssRulesetListImpl(@NotNull ASTNode node) {
    super(node);
  }

  @NotNull
  @Override
  public CssRuleset[] getRulesets() {
    // By default only direct rulesets are returned; rulesets inside @media and other wrappers are
    // left out.
    return getRulesets(false);
  }

  @NotNull
  @Override
  public CssRuleset[] getRulesets(boolean allMedias) {
    List<CssRuleset> result = new ArrayList<>();
    // Children are visited in source order. For [r1, @media{r2}, r3], false gives [r1, r3] and
    // true gives [r1, r2, r3], with the wrapped rulesets placed where their wrapper stands.
    for (PsiElement child : getChildren()) {
      if (child instanceof CssRuleset) {
        result.add((CssRuleset)child);
      }
      else if (allMedias && child instanceof CssRulesetWrappingElement) {
        for (CssRuleset ruleset : ((CssRulesetWrappingElement)child).getRulesets()) {
          result.add(ruleset);
        }
      }
    }
    return result.toArray(CssRuleset.EMPTY_ARRAY);
  }

  @NotNull
  @Override
  public CssAtRule[] getAtRules() {
    List<CssAtRule> result = new ArrayList<>();
    // Only direct children are checked, so at-rules nested inside a wrapping rule are not
    // returned.
    for (PsiElement child : getChildren()) {
      if (child instanceof CssAtRule) result.add((CssAtRule)child);
    }
    return result.toArray(CssAtRule.EMPTY_ARRAY);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof CssElementVisitor) {
      ((CssElementVisitor)visitor).visitCssRulesetList(this);
    }
    else {
      visitor.visitElement(this);
    }
  }
}
