/*
 * Declares lookups for Java EE facets: by modules or project, or from a file, PSI element, model
 * element or DOM conversion context. The type-id overloads narrow the result to one facet kind.
 * The implementation is an application service, which also records facets for mock DOM elements
 * and opens a facet's descriptor settings editor.
 */
package com.intellij.javaee.facet;

import com.intellij.facet.FacetTypeId;
import com.intellij.javaee.model.common.JavaeeModelElement;
import com.intellij.openapi.components.ServiceManager;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.util.xml.ConvertContext;
import com.intellij.util.xml.DomElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Collection;

/**
 * Finds the Java EE facets of modules, files and model elements (an application service, see JavaeeFacetUtilImpl).
 */
public abstract class JavaeeFacetUtil {
  public static JavaeeFacetUtil getInstance() {
    // Resolves the registered service through ServiceManager on each call; callers share the one
    // application-level instance.
    return ServiceManager.getService(JavaeeFacetUtil.class);
  }

  /**
   * The modules parameter is varargs, so callers may pass one module, several, or none.
   */
  public abstract JavaeeFacet[] getAllJavaeeFacets(Module... modules);

  public abstract JavaeeFacet[] getAllJavaeeFacets(Project project);

  public abstract <F extends JavaeeFacet> Collection<F> getJavaeeFacets(FacetTypeId<F> type, Module... modules);

  public abstract <F extends JavaeeFacet> Collection<F> getJavaeeFacets(FacetTypeId<F> type, Project project);

  public abstract Collection<FacetTypeId<? extends JavaeeFacet>> getAllJavaeeFacetTypes();

  @Nullable
  public abstract <F extends JavaeeFacet> F getJavaeeFacet(VirtualFile file, FacetTypeId<F> type, Project project);

  @Nullable
  public abstract JavaeeFacet getJavaeeFacet(VirtualFile file, Project project);

  public abstract void setFacetForMockElement(DomElement element, JavaeeFacet facet);

  @Nullable
  public abstract <F extends JavaeeFacet> F getJavaeeFacet(@NotNull JavaeeModelElement element, FacetTypeId<F> type);

  @Nullable
  public abstract <F extends JavaeeFacet> F getJavaeeFacet(@Nullable PsiElement element, FacetTypeId<F> type);

  @Nullable
  public abstract <F extends JavaeeFacet> F getJavaeeFacet(ConvertContext convertContext, FacetTypeId<F> typeId);

  @Nullable
  public abstract JavaeeFacet getJavaeeFacet(ConvertContext convertContext);

  public abstract boolean showFacetDescriptorsSettingsEditor(JavaeeFacet facet);
}
