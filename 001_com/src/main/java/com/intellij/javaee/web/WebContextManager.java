package com.intellij.javaee.web;

import com.intellij.openapi.components.ServiceManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileSystemItem;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Map;

/**
 * The context folder paths in web files resolve against, as the user maps it per file or folder (a project service).
 */
public abstract class WebContextManager {
  /**
   * One instance per project.
   */
  public static WebContextManager getInstance(@NotNull Project project) {
    return ServiceManager.getService(project, WebContextManager.class);
  }

  /** The web directory the file's relative paths start from, or null for the file's own directory. */
  @Nullable
  public abstract PsiFileSystemItem getContextFolder(@NotNull PsiFile psiFile);

  /**
   * Makes relative paths in the item resolve against the context folder.
   */
  public abstract void setContextFolder(@NotNull PsiFileSystemItem item, @NotNull PsiFileSystemItem contextFolder);

  /** File or folder to the URL of its context folder. */
  public abstract Map<VirtualFile, String> getMappings();

  /**
   * Replaces all mappings, keyed by file or folder like getMappings.
   */
  public abstract void setMappings(Map<VirtualFile, String> mappings);
}
