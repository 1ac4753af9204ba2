package com.intellij.psi.css.actions.ruleset;

import com.intellij.psi.css.CssRuleset;

import org.jetbrains.annotations.NotNull;

/**
 * Told when an interactively created ruleset is done: the selector text the user settled on and the ruleset.
 */
public interface CreateStyleCallback {
  /**
   * Called only once the ruleset exists, so both arguments are non-null.
   */
  void after(@NotNull String newSelectorText, @NotNull CssRuleset ruleset);
}
