// Stand-in for the host platform: sets of Java source root kinds.
package org.jetbrains.jps.model.java;

import org.jetbrains.jps.model.module.JpsModuleSourceRootType;

import java.util.Set;

public final class JavaModuleSourceRootTypes {
  public static final Set<? extends JpsModuleSourceRootType<?>> SOURCES = Set.of(JavaSourceRootType.SOURCE, JavaSourceRootType.TEST_SOURCE);
  public static final Set<? extends JpsModuleSourceRootType<?>> PRODUCTION = Set.of(JavaSourceRootType.SOURCE);

  private JavaModuleSourceRootTypes() {
  }
}
