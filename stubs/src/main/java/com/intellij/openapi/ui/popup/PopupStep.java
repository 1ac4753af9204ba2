// Stand-in for the host platform: one step of a list popup.
package com.intellij.openapi.ui.popup;

import org.jetbrains.annotations.Nullable;

public interface PopupStep<T> {
  PopupStep FINAL_CHOICE = null;

  String getTitle();

  PopupStep onChosen(T selectedValue, boolean finalChoice);

  /** Whether choosing the value opens a further step. */
  default boolean hasSubstep(T selectedValue) {
    return false;
  }

  default void canceled() {
  }

  default boolean isMnemonicsNavigationEnabled() {
    return false;
  }

  default boolean isSpeedSearchEnabled() {
    return false;
  }

  default boolean isAutoSelectionEnabled() {
    return true;
  }

  /** What runs once the popup closed after a final choice, or null. */
  @Nullable
  default Runnable getFinalRunnable() {
    return null;
  }
}
