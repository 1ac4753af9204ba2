// Stand-in for the build process API: BuildTargetType, a kind of build target by id.
package org.jetbrains.jps.builders;

public abstract class BuildTargetType<T> {
  private final String myTypeId;

  protected BuildTargetType(String typeId) {
    myTypeId = typeId;
  }

  public String getTypeId() {
    return myTypeId;
  }
}
