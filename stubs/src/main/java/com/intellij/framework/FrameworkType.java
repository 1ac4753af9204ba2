// Stand-in for the host platform: a framework the IDE can detect or add to a module.
package com.intellij.framework;

import org.jetbrains.annotations.NotNull;

import javax.swing.Icon;

public abstract class FrameworkType {
  private final String myId;

  protected FrameworkType(@NotNull String id) {
    myId = id;
  }

  @NotNull
  public String getId() {
    return myId;
  }

  @NotNull
  public abstract String getPresentableName();

  @NotNull
  public abstract Icon getIcon();

  @Override
  public String toString() {
    return getPresentableName();
  }
}
