/*
 * Base for Java EE artifact types: it records whether a type is an archive and which facet type it
 * serves, finds descriptor files in an artifact layout, and offers templates for new artifacts. An
 * archive type offers one template per existing artifact of its exploded type, which is the type
 * itself unless a subclass overrides getExplodedArtifactType. A non-archive type offers a single
 * template when some module has a suitable facet. isStandardJavaeeLibary lets the dependency
 * checker skip libraries that contain servlet, JSP or EJB API classes.
 */
package com.intellij.javaee.ui.packaging;

import com.intellij.facet.FacetTypeId;
import com.intellij.javaee.facet.JavaeeFacet;
import com.intellij.openapi.roots.libraries.LibrariesHelper;
import com.intellij.openapi.roots.libraries.Library;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.packaging.artifacts.Artifact;
import com.intellij.packaging.artifacts.ArtifactTemplate;
import com.intellij.packaging.artifacts.ArtifactType;
import com.intellij.packaging.elements.CompositePackagingElement;
import com.intellij.packaging.elements.PackagingElement;
import com.intellij.packaging.elements.PackagingElementResolvingContext;
import com.intellij.packaging.impl.artifacts.ArtifactUtil;
import com.intellij.packaging.impl.elements.FileCopyPackagingElement;
import com.intellij.packaging.ui.ArtifactProblemsHolder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class JavaeeArtifactTypeBase extends ArtifactType {
  private final boolean myArchive;
  private final FacetTypeId<? extends JavaeeFacet> myFacetTypeId;

  protected JavaeeArtifactTypeBase(@NonNls final String id, final String title, final boolean isArchive, FacetTypeId<? extends JavaeeFacet> facetTypeId) {
    super(id, title);
    myArchive = isArchive;
    myFacetTypeId = facetTypeId;
  }

  public boolean isArchive() {
    return myArchive;
  }

  public FacetTypeId<? extends JavaeeFacet> getFacetTypeId() {
    return myFacetTypeId;
  }

  /**
   * Only the first element found at the relative path is considered; null results when nothing is
   * found there or that element is not a file copy.
   */
  @Nullable
  protected VirtualFile findDescriptor(CompositePackagingElement<?> rootElement, ArtifactProblemsHolder manager, String relativePath) {
    final List<PackagingElement<?>> elements = ArtifactUtil.findByRelativePath(rootElement, relativePath, manager.getContext(), this);
    if (!elements.isEmpty()) {
      final PackagingElement<?> element = elements.get(0);
      if (element instanceof FileCopyPackagingElement) {
        return ((FileCopyPackagingElement)element).findFile();
      }
    }
    return null;
  }

  @NotNull
  public List<? extends ArtifactTemplate> getNewArtifactTemplates(@NotNull PackagingElementResolvingContext context) {
    // An archive template is built from an existing exploded artifact, so with no such artifact
    // the list is empty.
    if (myArchive) {
      Collection<? extends Artifact> artifacts = context.getArtifactModel().getArtifactsByType(getExplodedArtifactType());
      List<ArtifactTemplate> result = new ArrayList<ArtifactTemplate>();
      for (Artifact artifact : artifacts) {
        result.add(new ArchiveArtifactTemplate(artifact, context, this));
      }
      return result;
    }
    return getExplodedArtifactTemplates(context);
  }


  protected List<? extends ArtifactTemplate> getExplodedArtifactTemplates(PackagingElementResolvingContext context) {
    // Either one template covering all suitable modules, or none.
    if (!ExplodedArtifactForModulesTemplate.getModulesWithAppropriateFacets(this, context).isEmpty()) {
      return Collections.singletonList(new ExplodedArtifactForModulesTemplate(context, this));
    }
    return Collections.emptyList();
  }

  /**
   * Subclasses override this to point an archive type at its exploded counterpart.
   */
  protected ArtifactType getExplodedArtifactType() {
    return this;
  }

  /**
   * True if the library contains any one of the servlet, JSP page or EJB session bean classes.
   */
  public static boolean isStandardJavaeeLibary(final Library library) {
    final LibrariesHelper manager = LibrariesHelper.getInstance();
    return manager.isClassAvailableInLibrary(library, "javax.servlet.Servlet") ||
           manager.isClassAvailableInLibrary(library, "javax.servlet.jsp.JspPage") ||
           manager.isClassAvailableInLibrary(library, "javax.ejb.SessionBean");
  }

}
