package com.intellij.javaee.web;

import com.intellij.javaee.facet.JavaeeFacetUtil;
import com.intellij.javaee.web.facet.WebFacet;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileSystemItem;
import com.intellij.psi.impl.source.jsp.WebDirectoryElementImpl;
import com.intellij.psi.impl.source.jsp.WebDirectoryUtil;
import com.intellij.psi.jsp.WebDirectoryElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Finds the web facet a file or PSI element belongs to, and the elements of its web application (paths under its web roots).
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
    // A null file gives null without any lookup.
    return file == null ? null : JavaeeFacetUtil.getInstance().getJavaeeFacet(file, WebFacet.ID, project);
  }

  /**
   * One shared instance; the constructor is protected.
   */
  private static final WebUtil ourInstance = new WebUtil();

  @NotNull
  public static WebUtil getWebUtil() {
    return ourInstance;
  }

  /** The element for a path of the facet's web application (a file, or a directory when isDirectory), whether or not it exists. */
  @NotNull
  public WebDirectoryElement createWebDirectoryElement(@NotNull WebFacet webFacet, @NotNull String path, boolean isDirectory) {
    return new WebDirectoryElementImpl(webFacet, path, isDirectory);
  }

  /** The element of the facet's web application that the file or directory is deployed as, or null. */
  @Nullable
  public WebDirectoryElement findWebDirectoryByFile(@NotNull VirtualFile file, @NotNull WebFacet webFacet) {
    return WebDirectoryUtil.getWebDirectoryUtil(webFacet.getModule().getProject()).findWebDirectoryByFile(file, webFacet);
  }

  /** The element the file or directory is deployed as, in the web facet it belongs to; null outside web facets. */
  @Nullable
  public static WebDirectoryElement findWebDirectoryByFile(@NotNull VirtualFile file, @NotNull Project project) {
    WebFacet webFacet = getWebFacet(file, project);
    // The facet is found first; outside web facets no lookup is made.
    return webFacet == null ? null : getWebUtil().findWebDirectoryByFile(file, webFacet);
  }

  /** The existing element at the path of the facet's web application, or null. */
  @Nullable
  public WebDirectoryElement findWebDirectoryElement(@NotNull String path, @NotNull WebFacet webFacet) {
    return WebDirectoryUtil.getWebDirectoryUtil(webFacet.getModule().getProject()).findWebDirectoryElementByPath(path, webFacet);
  }

  /** The existing web directories at the path in the module's web facets, one per facet that has it. */
  @NotNull
  public java.util.Collection<PsiFileSystemItem> getContextsByPath(@NotNull String path, @NotNull com.intellij.openapi.module.Module module) {
    java.util.List<PsiFileSystemItem> result = new java.util.ArrayList<>();
    for (WebFacet facet : WebFacet.getInstances(module)) {
      WebDirectoryElement element = findWebDirectoryElement(path, facet);
      // Facets without the path are skipped; order follows WebFacet.getInstances.
      if (element != null) result.add(element);
    }
    return result;
  }

  /** The web application directory that holds the file (the element its parent directory is deployed as), or null. */
  @Nullable
  public WebDirectoryElement getParentWebDirectory(@NotNull PsiFile file) {
    // The original file, so a non-physical copy still maps to the file on disk; a file with no
    // virtual file gives null.
    VirtualFile virtualFile = file.getOriginalFile().getVirtualFile();
    VirtualFile parent = virtualFile == null ? null : virtualFile.getParent();
    // A file at a file system root has no parent and gives null.
    return parent == null ? null : findWebDirectoryByFile(parent, file.getProject());
  }
}
