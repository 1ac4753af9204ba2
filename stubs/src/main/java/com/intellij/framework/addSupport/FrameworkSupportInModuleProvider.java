// Stand-in for the host platform: adds a framework to a module from the wizard (its configurable sets up files and libraries).
package com.intellij.framework.addSupport;

import com.intellij.framework.FrameworkTypeEx;
import org.jetbrains.annotations.NotNull;

public abstract class FrameworkSupportInModuleProvider {
  @NotNull
  public abstract FrameworkTypeEx getFrameworkType();
}
