/*
 * Extension point through which plugins add build target types that an update-resources
 * compilation should build alongside standard resource targets.
 */
package com.intellij.javaee.run.execution.update;

import com.intellij.openapi.extensions.ExtensionPointName;

import java.util.List;

import org.jetbrains.jps.builders.ModuleBasedBuildTargetType;

public abstract class UpdateResourcesBuildContributor {
  public static final ExtensionPointName<UpdateResourcesBuildContributor> EP_NAME = ExtensionPointName.create("com.intellij.javaee.updateResourcesBuildContributor");
  /**
   * Each returned type is scoped to the deployed modules' names when the resources compile scope
   * is built.
   */
  public abstract List<? extends ModuleBasedBuildTargetType<?>> getResourceTargetTypes();
}
