// Stand-in for the host platform: BaseStep (com.intellij.openapi.ui.popup.util), the common part of popup steps.
package com.intellij.openapi.ui.popup.util;

import com.intellij.openapi.ui.popup.PopupStep;

import org.jetbrains.annotations.Nullable;

public abstract class BaseStep<T> implements PopupStep<T> {
  private Runnable myFinalRunnable;

  @Override
  public boolean isSpeedSearchEnabled() {
    return false;
  }

  @Override
  public boolean isMnemonicsNavigationEnabled() {
    return false;
  }

  @Override
  public boolean isAutoSelectionEnabled() {
    return true;
  }

  @Nullable
  @Override
  public Runnable getFinalRunnable() {
    return myFinalRunnable;
  }

  @Nullable
  public PopupStep doFinalStep(@Nullable Runnable runnable) {
    myFinalRunnable = runnable;
    return FINAL_CHOICE;
  }
}
