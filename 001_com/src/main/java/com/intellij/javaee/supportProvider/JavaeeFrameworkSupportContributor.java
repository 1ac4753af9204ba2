package com.intellij.javaee.supportProvider;

import com.intellij.openapi.extensions.ExtensionPointName;

/**
 * Sets up a new Java EE module further once its frameworks are added; all contributors share one model.
 */
public abstract class JavaeeFrameworkSupportContributor {
  /**
   * Contributors register under this extension point.
   */
  public static final ExtensionPointName<JavaeeFrameworkSupportContributor> EP_NAME =
    ExtensionPointName.create("com.intellij.javaee.frameworkSupportContributor");

  /**
   * Called with the model that all contributors share.
   */
  public abstract void setupFrameworkSupport(JavaeeFrameworkSupportContributionModel model);
}
