// Stand-in for the host platform: whether a single completion item is inserted at once.
package com.intellij.codeInsight.lookup;

import org.jetbrains.annotations.NotNull;

public enum AutoCompletionPolicy {
  SETTINGS_DEPENDENT, NEVER_AUTOCOMPLETE, ALWAYS_AUTOCOMPLETE, GIVE_CHANCE_TO_OVERWRITE;

  @NotNull
  public LookupElement applyPolicy(@NotNull LookupElement element) {
    // The host wraps the element to carry this policy; here it is returned unchanged.
    return element;
  }
}
