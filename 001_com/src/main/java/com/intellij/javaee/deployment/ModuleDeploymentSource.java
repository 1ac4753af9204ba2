package com.intellij.javaee.deployment;

import com.intellij.openapi.module.ModulePointer;

/**
 * A module to deploy, named by a pointer.
 */
public interface ModuleDeploymentSource extends DeploymentSource {
  /**
   * Resolving the pointer may give null once the module is gone; callers check for that.
   */
  ModulePointer getModulePointer();
}
