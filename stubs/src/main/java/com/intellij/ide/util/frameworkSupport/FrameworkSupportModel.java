// Stand-in for the host platform: the state of the "add framework support" wizard.
package com.intellij.ide.util.frameworkSupport;

import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.Nullable;

public interface FrameworkSupportModel {
  @Nullable
  Project getProject();

  /** Whether the framework of the provider id is chosen in the wizard. */
  default boolean isFrameworkSelected(@org.jetbrains.annotations.NotNull String providerId) {
    // Always false unless overridden, while the platform model answers from the wizard's choices.
    return false;
  }
}
