/*
 * Routes the visit of each CSS PSI kind to its own method, and each method by default forwards to
 * a more general one. An override at any level therefore also catches the more specific kinds that
 * are not overridden themselves. Operations pass through visitCssTerm, media and charset rules
 * pass through visitAtRule, and every other kind goes straight to visitCssElement. visitCssElement
 * ends in visitElement.
 */
package com.intellij.psi.css;

import com.intellij.psi.PsiElementVisitor;

/**
 * Visitor over CSS PSI. Every specific method falls back to the more general one: a declaration is visited as a
 * CSS element, a CSS element as a plain element.
 */
public abstract class CssElementVisitor extends PsiElementVisitor {
  public void visitCssElement(CssElement element) {
    visitElement(element);
  }

  public void visitCssStylesheet(CssStylesheet stylesheet) {
    visitCssElement(stylesheet);
  }

  public void visitCssRulesetList(CssRulesetList rulesetList) {
    visitCssElement(rulesetList);
  }

  public void visitCssRuleset(CssRuleset ruleset) {
    visitCssElement(ruleset);
  }

  public void visitCssSelectorList(CssSelectorList selectorList) {
    visitCssElement(selectorList);
  }

  public void visitCssSelector(CssSelector selector) {
    visitCssElement(selector);
  }

  public void visitCssSimpleSelector(CssSimpleSelector selector) {
    visitCssElement(selector);
  }

  public void visitPseudoSelector(CssPseudoSelector selector) {
    visitCssElement(selector);
  }

  public void visitCssAttribute(CssAttribute attribute) {
    visitCssElement(attribute);
  }

  public void visitCssBlock(CssBlock block) {
    visitCssElement(block);
  }

  public void visitCssDeclaration(CssDeclaration declaration) {
    visitCssElement(declaration);
  }

  public void visitCssTermList(CssTermList termList) {
    visitCssElement(termList);
  }

  public void visitCssTerm(CssTerm term) {
    visitCssElement(term);
  }

  /**
   * The call goes through visitCssTerm, so a visitor that overrides only term visits also sees
   * operations.
   */
  public void visitCssOperation(CssOperation operation) {
    visitCssTerm(operation);
  }

  public void visitCssFunction(CssFunction function) {
    visitCssElement(function);
  }

  public void visitCssUri(CssUri uri) {
    visitCssElement(uri);
  }

  public void visitCssString(CssString string) {
    visitCssElement(string);
  }

  public void visitAtRule(CssAtRule atRule) {
    visitCssElement(atRule);
  }

  public void visitMediaDirective(CssMedia media) {
    visitAtRule(media);
  }

  /**
   * Unlike media and charset rules, imports skip visitAtRule and go straight to visitCssElement.
   */
  public void visitCssImport(CssImport cssImport) {
    visitCssElement(cssImport);
  }

  public void visitCssCharset(CssCharset charset) {
    visitAtRule(charset);
  }

  public void visitCustomMixin(CssCustomMixin mixin) {
    visitCssElement(mixin);
  }
}
