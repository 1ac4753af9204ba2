/*
 * Suggests PROVIDED as the default dependency scope for libraries whose table is an
 * AppServersLibraryTable, and gives no suggestion for any other library.
 */
package com.intellij.j2ee.appServerIntegrations.impl;

import com.intellij.openapi.roots.DependencyScope;
import com.intellij.openapi.roots.LibraryDependencyScopeSuggester;
import com.intellij.openapi.roots.libraries.Library;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class AppServerLibraryDependencyScopeSuggester extends LibraryDependencyScopeSuggester {
  @Nullable
  public DependencyScope getDefaultDependencyScope(@NotNull final Library library) {
    // Returning null leaves the choice of scope to other suggesters or to the default.
    if (!(library.getTable() instanceof AppServersLibraryTable)) {
      return null;
    }
    return DependencyScope.PROVIDED;
  }
}
