// Stand-in for the host platform: OrderEnumerationHandler, lets a kind of module (e.g. one a build tool imports) change how its
// dependencies are walked; registered as <orderEnumerationHandlerFactory implementation=".."/>.
package com.intellij.openapi.roots;

import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.module.Module;
import org.jetbrains.annotations.NotNull;

public abstract class OrderEnumerationHandler {
  public static final ExtensionPointName<Factory> EP_NAME = new ExtensionPointName<Factory>("com.intellij.orderEnumerationHandlerFactory") {
    @NotNull
    @Override
    public Factory[] getExtensions() {
      return getExtensionList().toArray(new Factory[0]);
    }
  };

  public abstract static class Factory {
    public abstract boolean isApplicable(@NotNull Module module);

    @NotNull
    public abstract OrderEnumerationHandler createHandler(@NotNull Module module);
  }

  /** Whether the dependencies of the module's dependencies are walked too. */
  public boolean shouldProcessDependenciesRecursively() {
    return true;
  }
}
