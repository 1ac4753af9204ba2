/*
 * Describes the packaging element kind with id "javaee-facet-resources" and hands it out through
 * the registry lookup in getInstance. The editor can't create it: canCreate is false and
 * chooseAndCreate returns an empty list. createEmpty gives an element bound to no facet, whose
 * substitution is empty and whose state is null.
 */
package com.intellij.javaee.ui.packaging;

import com.intellij.openapi.project.Project;
import com.intellij.packaging.artifacts.Artifact;
import com.intellij.packaging.elements.CompositePackagingElement;
import com.intellij.packaging.elements.PackagingElementType;
import com.intellij.packaging.ui.ArtifactEditorContext;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * The kind of element that puts a Java EE facet's resources into an artifact; made for a facet by the templates, not
 * chosen in the editor.
 */
public class JavaeeFacetResourcesElementType extends PackagingElementType<JavaeeFacetResourcesPackagingElement> {
  public static JavaeeFacetResourcesElementType getInstance() {
    return PackagingElementType.getInstance(JavaeeFacetResourcesElementType.class);
  }

  public JavaeeFacetResourcesElementType() {
    super("javaee-facet-resources", "Java EE Facet Resources");
  }

  public boolean canCreate(@NotNull ArtifactEditorContext context, @NotNull Artifact artifact) {
    return false;
  }

  @NotNull
  public List<? extends JavaeeFacetResourcesPackagingElement> chooseAndCreate(@NotNull ArtifactEditorContext context, @NotNull Artifact artifact,
                                                                              @NotNull CompositePackagingElement<?> parent) {
    return Collections.emptyList();
  }

  @NotNull
  public JavaeeFacetResourcesPackagingElement createEmpty(@NotNull Project project) {
    // The facet is final in the element and loadState ignores the state, so an element made here
    // stays bound to no facet.
    return new JavaeeFacetResourcesPackagingElement(null);
  }
}
