// Stand-in for the host platform: finds the module an element belongs to: the project's module, for files under its base path.
package com.intellij.openapi.module;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ModuleUtilCore {
  @Nullable
  public static Module findModuleForPsiElement(@NotNull PsiElement element) {
    PsiFile file = element instanceof PsiFile ? (PsiFile)element : element.getContainingFile();
    if (file == null) return null;
    file = file.getOriginalFile();
    VirtualFile vFile = file.getVirtualFile();
    Project project = file.getProject();
    return vFile == null ? null : findModuleForFile(vFile, project);
  }

  /**
   * A file under the base path gives the one module, while the platform looks the file up in
   * module content roots.
   */
  @Nullable
  public static Module findModuleForFile(@NotNull VirtualFile file, @NotNull Project project) {
    String base = project.getBasePath();
    if (base == null) return null;
    String path = file.getPath();
    return path.equals(base) || path.startsWith(base.endsWith("/") ? base : base + "/") ? ModuleManager.getInstance(project).getProjectModule() : null;
  }
}
