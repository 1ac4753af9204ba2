// Stand-in for the host platform: told when a popup closes.
package com.intellij.openapi.ui.popup;

import org.jetbrains.annotations.NotNull;

public interface JBPopupListener {
  default void onClosed(@NotNull LightweightWindowEvent event) {
  }

  /** A listener that does nothing; override what is needed. */
  class Adapter implements JBPopupListener {
  }
}
