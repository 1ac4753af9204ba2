/*
 * Runs a fixed set of providers, and each one adds extra ordering edges between DDL operations
 * into one shared dependency map.
 */
package com.intellij.database.schemaEditor.generation;

import com.intellij.util.containers.MultiMap;

import org.jetbrains.annotations.NotNull;

public abstract class ImplicitDepProvider {
  private static final ImplicitDepProvider[] PROVIDERS = {
    new ImplicitRenameOrder()
  };

  public abstract void addImplicitDeps(@NotNull DdlGraphBuilder builder, @NotNull MultiMap<DdlOperationKey, DdlOperationKey> deps);

  public static void addAllImplicitDeps(@NotNull DdlGraphBuilder builder, @NotNull MultiMap<DdlOperationKey, DdlOperationKey> deps) {
    // Providers run in array order, and all of them write into the same deps map.
    for (ImplicitDepProvider provider : PROVIDERS) {
      provider.addImplicitDeps(builder, deps);
    }
  }
}
