// Stand-in for the host platform: a module of a project.
package com.intellij.openapi.module;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.UserDataHolder;
import org.jetbrains.annotations.NotNull;

public interface Module extends UserDataHolder {
  Module[] EMPTY_ARRAY = new Module[0];

  /** The module's message bus: the stand-in's modules share their project's. */
  default com.intellij.util.messages.MessageBus getMessageBus() {
    return getProject().getMessageBus();
  }

  @NotNull
  Project getProject();

  @NotNull
  String getName();

  /** A module lives as long as its project. */
  /** The module with what it depends on: here, the project (one module). */
  @NotNull
  default com.intellij.psi.search.GlobalSearchScope getModuleWithDependenciesScope() {
    return com.intellij.psi.search.GlobalSearchScope.projectScope(getProject());
  }

  /** The module with what it depends on and its libraries (tests included or not). */
  @NotNull
  default com.intellij.psi.search.GlobalSearchScope getModuleWithDependenciesAndLibrariesScope(boolean includeTests) {
    // includeTests is ignored in this stub; the platform leaves test sources out of the scope when
    // it is false.
    return com.intellij.psi.search.GlobalSearchScope.moduleWithDependenciesAndLibrariesScope(this);
  }

  /** The module's own content. */
  @NotNull
  default com.intellij.psi.search.GlobalSearchScope getModuleScope() {
    return com.intellij.psi.search.GlobalSearchScope.moduleScope(this);
  }

  /** The module's content with what it depends on: here, the project. */
  @NotNull
  default com.intellij.psi.search.GlobalSearchScope getModuleContentWithDependenciesScope() {
    return com.intellij.psi.search.GlobalSearchScope.projectScope(getProject());
  }

  default boolean isDisposed() {
    return getProject().isDisposed();
  }

  default boolean isLoaded() {
    return !isDisposed();
  }

  /** The path of the module file: the stand-in's module lives in its project's base directory. */
  @NotNull
  default String getModuleFilePath() {
    String base = getProject().getBasePath();
    return (base == null ? "." : base) + "/" + getName() + ".iml";
  }
}
