/*
 * Base for EJB artifact types that binds them to the EJB facet and its icon and decides the
 * default location for each kind of output.
 */
package com.intellij.javaee.ui.packaging;

import com.intellij.javaee.ejb.facet.EjbFacet;
import com.intellij.packaging.elements.PackagingElementOutputKind;

import icons.J2eeOpenapiIcons;

import javax.swing.Icon;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public abstract class EjbArtifactType extends JavaeeArtifactTypeBase {
  protected EjbArtifactType(@NonNls final String id, final String title, final boolean archive) {
    super(id, title, archive, EjbFacet.ID);
  }

  @NotNull
  public Icon getIcon() {
    return J2eeOpenapiIcons.Ejb_artifact;
  }

  public String getDefaultPathFor(@NotNull PackagingElementOutputKind kind) {
    // Output that contains jar files gets no default location (null); any other kind, such as
    // class directories, goes to the root "/".
    return kind.containsJarFiles() ? null : "/";
  }
}
