// Stand-in for the build process API: ResourcesTargetType, copying the resources of a module (production or test).
package org.jetbrains.jps.builders.java;

import org.jetbrains.jps.builders.ModuleBasedBuildTargetType;

public class ResourcesTargetType extends ModuleBasedBuildTargetType<Object> {
  public static final ResourcesTargetType PRODUCTION = new ResourcesTargetType("resources-production");
  public static final ResourcesTargetType TEST = new ResourcesTargetType("resources-test");

  private ResourcesTargetType(String typeId) {
    super(typeId);
  }
}
