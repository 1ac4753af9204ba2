/*
 * Stands for one path inside a web facet's deployed application, as a PSI element with no text of
 * its own. The files behind the path are asked from the facet's context evaluation service each
 * time; the first of them serves as the element's virtual file and, for non-directory elements, as
 * its PSI file. The parent is a new element built from the path by cutting it at the last slash.
 * Project and PSI manager both come from the facet's module.
 */
package com.intellij.psi.impl.source.jsp;

import com.intellij.javaee.web.artifact.WebFacetContextEvaluationService;
import com.intellij.javaee.web.facet.WebFacet;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.impl.FakePsiElement;
import com.intellij.psi.jsp.WebDirectoryElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;

/**
 * A path of a web facet's application: the source files at the path come from the facet's web roots (through the
 * facet's context evaluation service), the parent is the enclosing directory path.
 */
public class WebDirectoryElementImpl extends FakePsiElement implements WebDirectoryElement {
  private final WebFacet myWebFacet;
  private final String myPath;
  private final boolean myDirectory;

  public WebDirectoryElementImpl(@NotNull WebFacet webFacet, @NotNull String path, boolean directory) {
    myWebFacet = webFacet;
    myPath = path;
    myDirectory = directory;
  }

  @NotNull
  @Override
  public String getPath() {
    return myPath;
  }

  @NotNull
  @Override
  public String getName() {
    // The name is the text after the last slash: "/WEB-INF/web.xml" gives "web.xml", a path
    // without a slash gives the whole path, and "/" or any path ending in a slash gives an empty
    // name.
    return myPath.substring(myPath.lastIndexOf('/') + 1);
  }

  @Override
  public boolean isDirectory() {
    return myDirectory;
  }

  @NotNull
  @Override
  public List<VirtualFile> getOriginalVirtualFiles() {
    return WebFacetContextEvaluationService.getInstance(getProject()).getOutputFiles(myWebFacet, myPath);
  }

  @Nullable
  @Override
  public VirtualFile getOriginalVirtualFile() {
    List<VirtualFile> files = getOriginalVirtualFiles();
    // When several files stand behind the path, the first in the service's list is used; an empty
    // list gives null.
    return files.isEmpty() ? null : files.get(0);
  }

  @Nullable
  @Override
  public PsiFile getOriginalFile() {
    // A directory element never gets a PSI file, and neither does a file element whose first match
    // turns out to be a directory.
    VirtualFile file = myDirectory ? null : getOriginalVirtualFile();
    return file == null || file.isDirectory() ? null : getManager().findFile(file);
  }

  @Nullable
  @Override
  public VirtualFile getVirtualFile() {
    return getOriginalVirtualFile();
  }

  /** A processor that fails ends the walk with its exception (unchecked). */
  @Override
  public boolean processChildren(@NotNull WebDirectoryProcessor processor) {
    try {
      // Runtime exceptions from the service pass through unchanged; checked ones are wrapped in
      // IllegalStateException, as this method declares none.
      return WebFacetContextEvaluationService.getInstance(getProject()).processChildren(myWebFacet, myPath, processor);
    }
    catch (RuntimeException e) {
      throw e;
    }
    catch (Exception e) {
      throw new IllegalStateException(e);
    }
  }

  /** The directory the path is in; null for the application root. */
  @Nullable
  @Override
  public PsiElement getParent() {
    int slash = myPath.lastIndexOf('/');
    // "/" is the application root, and a path with no slash has no enclosing directory; both get
    // null.
    if (myPath.equals("/") || slash < 0) return null;
    // Example: "/WEB-INF/web.xml" has its last slash at index 8 and gets "/WEB-INF"; "/index.jsp"
    // has it at index 0 and gets "/". The parent is marked a directory and is a fresh object on
    // every call.
    return new WebDirectoryElementImpl(myWebFacet, slash == 0 ? "/" : myPath.substring(0, slash), true);
  }

  @NotNull
  @Override
  public Project getProject() {
    return myWebFacet.getModule().getProject();
  }

  @Override
  public PsiManager getManager() {
    return PsiManager.getInstance(getProject());
  }

  @Override
  public String toString() {
    return "WebDirectoryElement:" + myPath;
  }
}
