// Stand-in for the host platform: the Java resource root kinds.
package org.jetbrains.jps.model.java;

import org.jetbrains.jps.model.module.JpsModuleSourceRootType;

public final class JavaResourceRootType implements JpsModuleSourceRootType<Object> {
  public static final JavaResourceRootType RESOURCE = new JavaResourceRootType();
  public static final JavaResourceRootType TEST_RESOURCE = new JavaResourceRootType();

  private JavaResourceRootType() {
  }
}
