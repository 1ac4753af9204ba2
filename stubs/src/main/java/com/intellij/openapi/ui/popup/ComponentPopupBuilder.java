// Stand-in for the host platform: sets up a popup around a component; the settings a plain Swing window
// has no use for are accepted and ignored.
package com.intellij.openapi.ui.popup;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.JComponent;
import java.awt.Component;
import java.awt.Dimension;

public interface ComponentPopupBuilder {
  ComponentPopupBuilder setTitle(@Nullable String title);

  ComponentPopupBuilder setSettingButtons(@NotNull Component button);

  ComponentPopupBuilder setShowBorder(boolean show);

  ComponentPopupBuilder setShowShadow(boolean show);

  ComponentPopupBuilder setRequestFocus(boolean requestFocus);

  ComponentPopupBuilder setFocusable(boolean focusable);

  ComponentPopupBuilder setFocusOwners(@NotNull Component[] focusOwners);

  ComponentPopupBuilder setLocateWithinScreenBounds(boolean within);

  ComponentPopupBuilder setCancelOnOtherWindowOpen(boolean cancel);

  ComponentPopupBuilder setMovable(boolean movable);

  ComponentPopupBuilder setResizable(boolean resizable);

  ComponentPopupBuilder setCancelOnWindowDeactivation(boolean cancel);

  ComponentPopupBuilder setCancelOnClickOutside(boolean cancel);

  ComponentPopupBuilder setMinSize(Dimension minSize);

  ComponentPopupBuilder setCancelButton(@NotNull IconButton cancelButton);

  @NotNull
  JBPopup createPopup();

  /** The host remembers the popup size under this key; nothing is remembered here. */
  default ComponentPopupBuilder setDimensionServiceKey(@Nullable com.intellij.openapi.project.Project project, String key, boolean useForXYLocation) {
    return this;
  }
}
