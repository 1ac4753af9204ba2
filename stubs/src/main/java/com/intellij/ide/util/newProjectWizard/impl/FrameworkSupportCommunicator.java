// Stand-in for the host platform: told once the frameworks chosen in the wizard are added to a module.
package com.intellij.ide.util.newProjectWizard.impl;

import com.intellij.ide.util.frameworkSupport.FrameworkSupportConfigurable;
import com.intellij.ide.util.frameworkSupport.FrameworkSupportModel;
import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.roots.ModifiableRootModel;

import java.util.List;

public abstract class FrameworkSupportCommunicator {
  public static final ExtensionPointName<FrameworkSupportCommunicator> EP_NAME =
    ExtensionPointName.create("com.intellij.frameworkSupportCommunicator");

  public abstract void onFrameworkSupportAdded(Module module, ModifiableRootModel model,
                                               List<FrameworkSupportConfigurable> selectedFrameworks, FrameworkSupportModel supportModel);
}
