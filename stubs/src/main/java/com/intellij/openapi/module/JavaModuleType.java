// Stand-in for the host platform: the Java module type.
package com.intellij.openapi.module;

import org.jetbrains.annotations.NotNull;

public class JavaModuleType extends ModuleType<Object> {
  private static final JavaModuleType ourInstance = new JavaModuleType();

  public JavaModuleType() {
    super("JAVA_MODULE");
  }

  @NotNull
  public static ModuleType getModuleType() {
    return ourInstance;
  }

  @NotNull
  @Override
  public String getName() {
    return "Java";
  }
}
