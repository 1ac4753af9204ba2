/*
 * Supplies icons for two kinds of PSI elements. A directory that is a web root of a module's web
 * facet gets the web folder icon. A web directory element gets a directory icon or the icon of its
 * underlying file. Any other element yields null. It implements DumbAware, so it may be called
 * while indexes are being built.
 */
package com.intellij.openapi.module;

import com.intellij.ide.IconProvider;
import com.intellij.ide.IconUtilEx;
import com.intellij.javaee.web.WebRoot;
import com.intellij.javaee.web.facet.WebFacet;
import com.intellij.openapi.project.DumbAware;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ProjectFileIndex;
import com.intellij.openapi.roots.ProjectRootManager;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.jsp.WebDirectoryElement;
import com.intellij.util.JavaeeIcons;
import com.intellij.util.PlatformIcons;

import java.util.Collection;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class WebIconProvider extends IconProvider implements DumbAware {
  @Nullable
  public Icon getIcon(@NotNull PsiElement element, int flags) {
    if (element instanceof PsiDirectory) {
      final PsiDirectory psiDirectory = (PsiDirectory)element;
      // A directory that is not a web root falls through to null instead of getting a plain folder
      // icon.
      if (isWebRoot(psiDirectory.getVirtualFile(), psiDirectory.getProject())) {
        return JavaeeIcons.WEB_FOLDER_CLOSED;
      }
    }
    else if (element instanceof WebDirectoryElement) {
      final WebDirectoryElement webDirectoryElement = (WebDirectoryElement)element;
      final PsiFile file = webDirectoryElement.getOriginalFile();
      // Directories, and entries with no original file, show the closed directory icon; other
      // entries use their file's icon with the same flags.
      return webDirectoryElement.isDirectory() || file == null
             ? PlatformIcons.DIRECTORY_CLOSED_ICON
             : IconUtilEx.getIcon(file, flags, element.getProject());
    }
    return null;
  }

  private static boolean isWebRoot(@NotNull VirtualFile file, Project project) {
    final ProjectFileIndex fileIndex = ProjectRootManager.getInstance(project).getFileIndex();
    final Module module = fileIndex.getModuleForFile(file);
    // Files outside any module, or in a disposed module, are never reported as web roots.
    if (module != null && !module.isDisposed()) {
      final Collection<WebFacet> webFacets = WebFacet.getInstances(module);
      for (WebFacet webFacet : webFacets) {
        for (WebRoot webRoot : webFacet.getWebRoots()) {
          // The match is exact on the root's own file, so a subdirectory of a web root does not
          // match; a root whose file is null never matches.
          if (file.equals(webRoot.getFile())) {
            return true;
          }
        }
      }
    }
     return false;
  }
}
