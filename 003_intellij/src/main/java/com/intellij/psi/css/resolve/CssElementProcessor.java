package com.intellij.psi.css.resolve;

import com.intellij.psi.css.CssRuleset;

import org.jetbrains.annotations.NotNull;

/**
 * Receives the rulesets met while stylesheets are walked; returns false to stop.
 */
public interface CssElementProcessor {
  boolean process(@NotNull CssRuleset ruleset);
}
