package com.intellij.javaee.deployment;

import java.util.List;

/**
 * The deployments of a running server as its console shows them.
 */
public interface DeploymentView {
  /**
   * The models of the deployments selected in the view.
   */
  List<DeploymentModel> getSelectedModels();
}
