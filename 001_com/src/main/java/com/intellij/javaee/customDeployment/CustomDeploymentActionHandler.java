package com.intellij.javaee.customDeployment;

import javax.swing.Icon;

/**
 * A plug-in's action adding its own kind of deployment source to a run configuration.
 */
public interface CustomDeploymentActionHandler {
  String getName();

  Icon getIcon();

  /**
   * Tells whether the action can be offered now.
   */
  boolean isAvailable();

  void run();
}
