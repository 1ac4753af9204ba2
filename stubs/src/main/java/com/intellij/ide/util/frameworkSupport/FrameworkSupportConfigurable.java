// Stand-in for the host platform: the wizard panel of a framework; addSupport adds the framework to a module.
package com.intellij.ide.util.frameworkSupport;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.roots.ModifiableRootModel;
import com.intellij.openapi.roots.libraries.Library;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.JComponent;

public abstract class FrameworkSupportConfigurable {
  @Nullable
  public abstract JComponent getComponent();

  public abstract void addSupport(@NotNull Module module, @NotNull ModifiableRootModel rootModel, @Nullable Library library);
}
