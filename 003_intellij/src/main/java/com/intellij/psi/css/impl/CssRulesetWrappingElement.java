package com.intellij.psi.css.impl;

import com.intellij.psi.css.CssRuleset;

import org.jetbrains.annotations.NotNull;

/**
 * An element that wraps rulesets of its own (@media, @supports, @document...).
 */
public interface CssRulesetWrappingElement extends com.intellij.psi.css.CssElement {
  /**
   * Never null. The array is empty when nothing is wrapped.
   */
  @NotNull
  CssRuleset[] getRulesets();
}
