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

  /** The module kind's icon (a blank placeholder in the stand-in). */
  public javax.swing.Icon getIcon() {
    return com.intellij.openapi.util.IconLoader.getIcon("/nodes/Module.png");
  }

  @NotNull
  public static ModuleType get(@NotNull Module module) {
    // Always the Java type in this stub.
    return JavaModuleType.getModuleType();
  }

  @Override
  public String toString() {
    return getName();
  }
}
