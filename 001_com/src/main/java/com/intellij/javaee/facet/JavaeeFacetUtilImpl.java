/*
 * Looks up the Java EE facets (web, EJB and application) that belong to modules, a project, a
 * file, a PSI or DOM element, or a DOM conversion context. Element lookups first ask the project's
 * facet finder for the facet owning the element's file. When that finds nothing, they fall back to
 * a facet that setFacetForMockElement stored as user data on the element's XML file. Lookups with
 * no requested type try web, EJB and application in that fixed order and return the first match.
 * The stored facet is state kept on the XmlFile, so it must be set before any lookup that relies
 * on it.
 */
package com.intellij.javaee.facet;

import com.intellij.facet.FacetFinder;
import com.intellij.facet.FacetManager;
import com.intellij.facet.FacetTypeId;
import com.intellij.jam.model.common.CommonDomModelElement;
import com.intellij.javaee.application.facet.JavaeeApplicationFacet;
import com.intellij.javaee.ejb.facet.EjbFacet;
import com.intellij.javaee.model.common.JavaeeModelElement;
import com.intellij.javaee.module.view.common.J2EEModuleElementsEditor;
import com.intellij.javaee.web.facet.WebFacet;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ui.configuration.ModulesConfigurator;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.util.PsiUtilCore;
import com.intellij.psi.xml.XmlFile;
import com.intellij.util.xml.ConvertContext;
import com.intellij.util.xml.DomElement;
import com.intellij.util.xml.DomFileElement;
import com.intellij.util.xml.DomManager;
import com.intellij.util.xml.DomUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JavaeeFacetUtilImpl extends JavaeeFacetUtil {
  /**
   * User-data key under which setFacetForMockElement stores a facet on an XML file;
   * getFacetFromMockElement reads it back.
   */
  private static final Key<JavaeeFacet> MOCK_ELEMENT_FACET_KEY = Key.create("MockElementJavaeeFacet");
  /**
   * The LinkedHashSet keeps the order web, EJB, application, and that order decides which facet
   * wins in the untyped lookups. It is wrapped unmodifiable because getAllJavaeeFacetTypes hands
   * out this same instance.
   */
  private static final Collection<FacetTypeId<? extends JavaeeFacet>> JAVAEE_FACET_TYPES =
    Collections.unmodifiableSet(new LinkedHashSet<FacetTypeId<? extends JavaeeFacet>>(Arrays.<FacetTypeId<? extends JavaeeFacet>>asList(WebFacet.ID, EjbFacet.ID, JavaeeApplicationFacet.ID)));

  @Override
  public JavaeeFacet[] getAllJavaeeFacets(Module... modules) {
    // Facets come out grouped per module in argument order, each group listing web, then EJB, then
    // application facets; with no modules the array is empty.
    List<JavaeeFacet> facets = new ArrayList<JavaeeFacet>();
    for (Module module : modules) {
      facets.addAll(WebFacet.getInstances(module));
      facets.addAll(EjbFacet.getInstances(module));
      facets.addAll(JavaeeApplicationFacet.getInstances(module));
    }
    return facets.toArray(new JavaeeFacet[facets.size()]);
  }

  @Override
  public <F extends JavaeeFacet> Collection<F> getJavaeeFacets(FacetTypeId<F> type, Module... modules) {
    ArrayList<F> facets = new ArrayList<F>();
    for (Module module : modules) {
      // Results from all modules are concatenated in argument order, keeping only facets of the
      // requested type id.
      facets.addAll(FacetManager.getInstance(module).getFacetsByType(type));
    }
    return facets;
  }

  @Override
  public <F extends JavaeeFacet> Collection<F> getJavaeeFacets(FacetTypeId<F> type, Project project) {
    // A disposed project yields an empty immutable set instead of querying its module manager.
    return project.isDisposed() ? Collections.<F>emptySet() : getJavaeeFacets(type, ModuleManager.getInstance(project).getModules());
  }

  @Override
  public JavaeeFacet[] getAllJavaeeFacets(Project project) {
    return getAllJavaeeFacets(ModuleManager.getInstance(project).getModules());
  }

  @Override
  public Collection<FacetTypeId<? extends JavaeeFacet>> getAllJavaeeFacetTypes() {
    return JAVAEE_FACET_TYPES;
  }

  /**
   * Returns a new mutable HashSet holding just the given type, so callers may change it, unlike
   * the shared collection of all types.
   */
  public Collection<FacetTypeId<? extends JavaeeFacet>> getSingletonCollection(FacetTypeId<? extends JavaeeFacet> facetTypeId) {
    final HashSet<FacetTypeId<? extends JavaeeFacet>> set = new HashSet<FacetTypeId<? extends JavaeeFacet>>();
    set.add(facetTypeId);
    return set;
  }

  @Override
  public <F extends JavaeeFacet> F getJavaeeFacet(final VirtualFile file, FacetTypeId<F> type, Project project) {
    // Delegates to the project's FacetFinder, which resolves the facet of the given type that the
    // file belongs to, or null.
    return FacetFinder.getInstance(project).findFacet(file, type);
  }

  @Nullable
  public JavaeeFacet getJavaeeFacet(VirtualFile file, Project project) {
    // Tries each type in the set's order, so a file covered by both a web and an EJB facet
    // resolves to the web facet.
    for (FacetTypeId<? extends JavaeeFacet> facetType : JAVAEE_FACET_TYPES) {
      JavaeeFacet facet = getJavaeeFacet(file, facetType, project);
      if (facet != null) return facet;
    }
    return null;
  }

  public void setFacetForMockElement(DomElement element, JavaeeFacet facet) {
    // Stores the facet on the element's containing XML file, so every DOM element of that file can
    // resolve to this facet when the facet finder finds none.
    DomUtil.getFile(element).putUserData(MOCK_ELEMENT_FACET_KEY, facet);
  }

  @Override
  @Nullable
  public <F extends JavaeeFacet> F getJavaeeFacet(@NotNull final JavaeeModelElement element,
                                                  final FacetTypeId<F> type) {
    // The file-based lookup is tried first; a stored facet is consulted only when it yields
    // nothing.
    final PsiFile file = element.getContainingFile();
    if (file != null) {
      final VirtualFile virtualFile = file.getVirtualFile();
      final F facet = getJavaeeFacet(virtualFile, type, element.getPsiManager().getProject());
      if (facet != null) {
        return facet;
      }
    }

    // Only DOM elements have an XML file that can carry a stored facet.
    if (element instanceof DomElement) {
      final XmlFile xmlFile = DomUtil.getFile((DomElement)element);
      final F facet = getFacetFromMockElement(type, xmlFile);
      if (facet != null) {
        return facet;
      }
    }

    return null;
  }

  @Override
  @Nullable
  public <F extends JavaeeFacet> F getJavaeeFacet(@Nullable PsiElement element, final FacetTypeId<F> type) {
    // Null or invalidated elements have no usable project or file, so they resolve to no facet.
    if (element == null || !element.isValid()) {
      return null;
    }

    final Project project = element.getProject();
    // The default project holds no real modules, so no facet is looked up in it.
    if (project.isDefault()) {
      return null;
    }

    final PsiFile psiFile = element.getContainingFile();
    // Elements without a containing PSI file are resolved through their own virtual file, with no
    // stored-facet fallback.
    if (psiFile == null) {
      final VirtualFile virtualFile = PsiUtilCore.getVirtualFile(element);
      return virtualFile == null? null : getJavaeeFacet(virtualFile, type, project);
    }

    // Using the original file lets a copy of a file resolve to the facet of the file it was made
    // from.
    final PsiFile file = psiFile.getOriginalFile();

    final VirtualFile virtualFile = file.getVirtualFile();

    final F facet = getJavaeeFacet(virtualFile, type, project);
    if (facet != null) {
      return facet;
    }
    if (file instanceof XmlFile) {
      // The stored facet is checked only when the XML file has a DOM file element with a
      // CommonDomModelElement root.
      final DomFileElement<CommonDomModelElement> fileDescription =
          DomManager.getDomManager(project).getFileElement((XmlFile)file, CommonDomModelElement.class);
      if (fileDescription != null) {
        final F facetFromMockElement = getFacetFromMockElement(type, fileDescription.getFile());
        if (facetFromMockElement != null) {
          return facetFromMockElement;
        }
      }
    }
    return null;
  }

  @Override
  @Nullable
  public <F extends JavaeeFacet> F getJavaeeFacet(final ConvertContext convertContext, final FacetTypeId<F> typeId) {
    // The context's XML file goes through the PSI-element lookup first; only if that fails is the
    // facet stored on the invocation element's file used.
    final F javaeeFacet = getJavaeeFacet(convertContext.getFile(), typeId);
    if (javaeeFacet != null) {
      return javaeeFacet;
    }
    else {
      final DomElement element = convertContext.getInvocationElement();
      return getFacetFromMockElement(typeId, DomUtil.getFile(element));
    }
  }

  @Nullable
  private static <F extends JavaeeFacet> F getFacetFromMockElement(FacetTypeId<F> typeId, XmlFile file) {
    // The stored facet counts only if its type id equals the requested one, which also makes the
    // unchecked cast to F sound. For example, asking for an EJB facet on a file holding a web
    // facet returns null.
    final JavaeeFacet facet = file.getUserData(MOCK_ELEMENT_FACET_KEY);
    if (facet != null && facet.getTypeId().equals(typeId)) {
      return (F)facet;
    }
    return null;
  }

  @Override
  @Nullable
  public JavaeeFacet getJavaeeFacet(final ConvertContext convertContext) {
    // Uses the same web, EJB, application order as the file lookup, and the first non-null result
    // wins.
    for (FacetTypeId<? extends JavaeeFacet> type : JAVAEE_FACET_TYPES) {
      JavaeeFacet javaeeFacet = getJavaeeFacet(convertContext, type);
      if (javaeeFacet != null) {
        return javaeeFacet;
      }
    }
    return null;
  }

  @Override
  public boolean showFacetDescriptorsSettingsEditor(final JavaeeFacet facet) {
    // Opens the module settings dialog on the facet, at the editor named for its facet type, and
    // returns the dialog's boolean result.
    return ModulesConfigurator.showFacetSettingsDialog(facet, J2EEModuleElementsEditor.getEditorName(facet.getType()));
  }
}
