// Stand-in for the host platform: a settings page with an id (found by the settings search).
package com.intellij.openapi.options;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface SearchableConfigurable extends Configurable {
  @NotNull
  String getId();

  @Nullable
  default Runnable enableSearch(String option) {
    return null;
  }
}
