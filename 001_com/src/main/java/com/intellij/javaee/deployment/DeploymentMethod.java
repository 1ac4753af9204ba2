package com.intellij.javaee.deployment;

import com.intellij.javaee.run.configuration.CommonStrategy;

import javax.swing.Icon;

/**
 * One way a server deploys a source (e.g. exploded or archive); a server integration names its methods.
 */
public interface DeploymentMethod {
  String getName();

  Icon getIcon();

  boolean isApplicable(CommonStrategy configuration);
}
