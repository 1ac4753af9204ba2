package com.intellij.psi.css;

import org.jetbrains.annotations.NotNull;

/**
 * An element that holds rulesets of its own (@media, @supports...).
 */
public interface CssRulesetWrappingElement extends CssElement {
  @NotNull
  CssRuleset[] getRulesets();
}
