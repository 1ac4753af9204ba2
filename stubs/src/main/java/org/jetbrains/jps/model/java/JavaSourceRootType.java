// Stand-in for the host platform: the Java source root kinds.
package org.jetbrains.jps.model.java;

import org.jetbrains.jps.model.module.JpsModuleSourceRootType;

public final class JavaSourceRootType implements JpsModuleSourceRootType<Object> {
  public static final JavaSourceRootType SOURCE = new JavaSourceRootType();
  public static final JavaSourceRootType TEST_SOURCE = new JavaSourceRootType();

  private JavaSourceRootType() {
  }
}
