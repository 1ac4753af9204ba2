// Stand-in for the host platform: the kind of a module (the stand-in's one module is a Java module).
package com.intellij.openapi.module;

import org.jetbrains.annotations.NotNull;

public abstract class ModuleType<T> {
  private final String myId;

  protected ModuleType(@NotNull String id) {
    myId = id;
  }

  @NotNull
  public final String getId() {
    return myId;
  }

  @NotNull
  public abstract String getName();

  @NotNull
  public static ModuleType get(@NotNull Module module) {
    return JavaModuleType.getModuleType();
  }

  @Override
  public String toString() {
    return getName();
  }
}
