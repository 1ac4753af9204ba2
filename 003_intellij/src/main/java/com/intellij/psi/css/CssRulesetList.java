package com.intellij.psi.css;

import org.jetbrains.annotations.NotNull;

/**
 * The rulesets and at-rules of a stylesheet or of a grouping rule.
 */
public interface CssRulesetList extends CssElement {
  @NotNull
  CssRuleset[] getRulesets();

  /**
   * With allMedias, rulesets inside @media blocks are included.
   */
  @NotNull
  CssRuleset[] getRulesets(boolean allMedias);

  @NotNull
  CssAtRule[] getAtRules();
}
