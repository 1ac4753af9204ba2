// Stand-in for the host platform: a group of frameworks in the "add framework support" wizard (e.g. Java EE), possibly versioned.
package com.intellij.framework;

import org.jetbrains.annotations.NotNull;

import javax.swing.Icon;
import java.util.Collections;
import java.util.List;

public abstract class FrameworkGroup<V extends FrameworkVersion> {
  private final String myId;

  protected FrameworkGroup(@NotNull String id) {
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

  @NotNull
  public List<V> getGroupVersions() {
    return Collections.emptyList();
  }
}
