package com.intellij.javaee.web;

import com.intellij.javaee.facet.JavaeeFacetUtil;
import com.intellij.javaee.web.facet.WebFacet;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.Nullable;

/**
 * Finds the web facet a file or PSI element belongs to.
 */
public class WebUtil {
  protected WebUtil() {
  }

  /** The web facet of the element's module (the one whose web roots or descriptor contain its file, if several). */
  @Nullable
  public static WebFacet getWebFacet(@Nullable PsiElement element) {
    return JavaeeFacetUtil.getInstance().getJavaeeFacet(element, WebFacet.ID);
  }

  @Nullable
  public static WebFacet getWebFacet(@Nullable VirtualFile file, Project project) {
    return file == null ? null : JavaeeFacetUtil.getInstance().getJavaeeFacet(file, WebFacet.ID, project);
  }
}
