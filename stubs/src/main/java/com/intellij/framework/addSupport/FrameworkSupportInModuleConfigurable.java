// Stand-in for the host platform: the wizard's options of one framework, and what adds the framework to a module.
package com.intellij.framework.addSupport;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.roots.ModifiableModelsProvider;
import com.intellij.openapi.roots.ModifiableRootModel;
import com.intellij.openapi.roots.ui.configuration.libraries.CustomLibraryDescription;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.JComponent;

public abstract class FrameworkSupportInModuleConfigurable implements Disposable {
  @Nullable
  public abstract JComponent createComponent();

  public abstract void addSupport(@NotNull Module module, @NotNull ModifiableRootModel rootModel,
                                  @NotNull ModifiableModelsProvider modifiableModelsProvider);

  @Nullable
  public CustomLibraryDescription createLibraryDescription() {
    return null;
  }

  @Override
  public void dispose() {
  }
}
