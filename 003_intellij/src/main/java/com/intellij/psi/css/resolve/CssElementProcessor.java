package com.intellij.psi.css.resolve;

import com.intellij.psi.css.CssRuleset;
import com.intellij.psi.css.CssStylesheet;
import org.jetbrains.annotations.NotNull;

/**
 * Receives the stylesheets and rulesets met while stylesheets are walked; a false result stops the walk.
 * Both callbacks accept everything by default.
 */
public abstract class CssElementProcessor {
  /**
   * Returning false stops the walk at this ruleset.
   */
  public boolean process(@NotNull CssRuleset ruleset) {
    return true;
  }

  /**
   * Returning false stops the walk before this stylesheet's rulesets.
   */
  public boolean process(@NotNull CssStylesheet stylesheet) {
    return true;
  }
}
