/*
 * Abstract action on a running application, with a description, a short name, an optional icon, an
 * enabled flag that defaults to true, and an update step.
 */
package com.intellij.javaee.run.execution.update;

import javax.swing.Icon;

import org.jetbrains.annotations.Nullable;

public abstract class RunningApplicationUpdater {
  public abstract String getDescription();

  public abstract String getShortName();

  @Nullable
  public abstract Icon getIcon();

  public boolean isEnabled() {
    return true;
  }

  public abstract void performUpdate();
}
