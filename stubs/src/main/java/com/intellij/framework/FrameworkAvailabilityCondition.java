// Stand-in for the host platform: whether the wizard offers a framework (version) for the choices made so far.
package com.intellij.framework;

import com.intellij.ide.util.frameworkSupport.FrameworkSupportModel;
import org.jetbrains.annotations.NotNull;

public abstract class FrameworkAvailabilityCondition {
  public abstract boolean isAvailableFor(@NotNull FrameworkSupportModel model);
}
