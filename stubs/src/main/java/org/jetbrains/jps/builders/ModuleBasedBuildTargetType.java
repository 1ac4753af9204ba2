// Stand-in for the build process API: ModuleBasedBuildTargetType, a kind of build target per module.
package org.jetbrains.jps.builders;

public abstract class ModuleBasedBuildTargetType<T> extends BuildTargetType<T> {
  protected ModuleBasedBuildTargetType(String typeId) {
    super(typeId);
  }
}
