// Stand-in for the host platform: what packaging elements are resolved against when an artifact is built.
package com.intellij.packaging.elements;

import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;

public interface PackagingElementResolvingContext {
  @NotNull
  Project getProject();
}
