// Stand-in for the host platform: a named settings page.
package com.intellij.openapi.options;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.Nullable;

public interface Configurable extends UnnamedConfigurable {
  Configurable[] EMPTY_ARRAY = new Configurable[0];

  @Nls
  String getDisplayName();

  @Nullable
  default String getHelpTopic() {
    return null;
  }

  /** Marks a page that needs no scroll pane around it. */
  interface NoScroll {
  }
}
