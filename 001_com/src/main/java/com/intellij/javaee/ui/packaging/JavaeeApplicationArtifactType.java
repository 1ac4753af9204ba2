package com.intellij.javaee.ui.packaging;

import com.intellij.javaee.application.facet.JavaeeApplicationFacet;
import com.intellij.packaging.elements.PackagingElementOutputKind;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

/**
 * Java EE application (EAR) types: modules and libraries are packed as jars into the application's "lib" directory;
 * class directories have no place of their own in it.
 */
public abstract class JavaeeApplicationArtifactType extends JavaeeArtifactTypeBase {
  protected JavaeeApplicationArtifactType(@NonNls final String id, final String title, final boolean archive) {
    super(id, title, archive, JavaeeApplicationFacet.ID);
  }

  public String getDefaultPathFor(@NotNull PackagingElementOutputKind kind) {
    return kind.containsJarFiles() ? "/lib" : null;
  }
}
