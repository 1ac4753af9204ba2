package com.intellij.database.cli;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.ui.ValidationInfo;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Checks the dialog state of one tool; disposed together with the model it checks.
 */
public interface CliDialogValidator extends Disposable {
  /**
   * The first problem found, or null when the dialog can run.
   */
  @Nullable ValidationInfo createInfo(@NotNull CliModel model);
}
