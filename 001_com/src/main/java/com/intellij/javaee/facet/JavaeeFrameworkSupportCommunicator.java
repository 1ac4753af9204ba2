/*
 * Applies Java EE framework support to a module after framework support is added to it. It takes
 * the Java EE info collector from the support model and wraps it, with the module and root model,
 * in one contribution model. Every registered contributor then configures the module through that
 * model, and the artifact changes are committed once at the end.
 */
package com.intellij.javaee.facet;

import com.intellij.ide.util.frameworkSupport.FrameworkSupportConfigurable;
import com.intellij.ide.util.frameworkSupport.FrameworkSupportModel;
import com.intellij.ide.util.newProjectWizard.impl.FrameworkSupportCommunicator;
import com.intellij.javaee.supportProvider.JavaeeFrameworkSupportContributor;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.roots.ModifiableRootModel;

import java.util.List;

public class JavaeeFrameworkSupportCommunicator extends FrameworkSupportCommunicator {

  public void onFrameworkSupportAdded(Module module,
                                      ModifiableRootModel model,
                                      List<FrameworkSupportConfigurable> selectedFrameworks,
                                      final FrameworkSupportModel supportModel) {
    // The list of selected frameworks is not used; selection is read from the support model
    // instead.
    setupSupport(module, model, supportModel);
  }

  public static void setupSupport(final Module module,
                                  final ModifiableRootModel model,
                                  final FrameworkSupportModel supportModel) {
    final JavaeeFrameworkSupportInfoCollector collector = JavaeeFrameworkSupportInfoCollector.getCollector(supportModel);
    // Without a collector there is nothing to apply, so no contributor runs.
    if (collector == null) {
      return;
    }

    final JavaeeFrameworkSupportContributionModelImpl contributionModel =
      new JavaeeFrameworkSupportContributionModelImpl(supportModel, module, model, collector);

    for (JavaeeFrameworkSupportContributor contributor : JavaeeFrameworkSupportContributor.EP_NAME.getExtensions()) {
      contributor.setupFrameworkSupport(contributionModel);
    }

    // Committed only after all contributors ran, so their edits to the shared artifact model land
    // in one commit.
    contributionModel.commitModels();
  }
}
