// Stand-in for the host platform: finds the project's .properties files (properties plug-in). The stand-in walks the
// project's content roots.
package com.intellij.lang.properties;

import com.intellij.lang.properties.psi.PropertiesFile;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ProjectRootManager;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import org.jetbrains.annotations.NotNull;

/**
 * Walks every content root for .properties files, skipping dot-named folders, and makes a new
 * manager per getInstance call, where the plug-in uses an index and a project service.
 */
public class PropertiesReferenceManager {
  private final Project myProject;

  private PropertiesReferenceManager(Project project) {
    myProject = project;
  }

  @NotNull
  public static PropertiesReferenceManager getInstance(@NotNull Project project) {
    return new PropertiesReferenceManager(project);
  }

  /** Calls the processor with each file and its bundle base name ("messages_de.properties" is in bundle "messages"). */
  public boolean processAllPropertiesFiles(@NotNull PropertiesFileProcessor processor) {
    for (VirtualFile root : ProjectRootManager.getInstance(myProject).getContentRoots()) {
      if (!process(root, processor)) return false;
    }
    return true;
  }

  private boolean process(VirtualFile dir, PropertiesFileProcessor processor) {
    for (VirtualFile child : dir.getChildren()) {
      if (child.isDirectory()) {
        if (child.getName().startsWith(".")) continue;
        if (!process(child, processor)) return false;
      }
      else if ("properties".equals(child.getExtension())) {
        PsiFile psiFile = PsiManager.getInstance(myProject).findFile(child);
        if (psiFile == null) continue;
        if (!processor.process(getBaseName(child), new PropertiesFile(psiFile))) return false;
      }
    }
    return true;
  }

  @NotNull
  static String getBaseName(@NotNull VirtualFile file) {
    String name = file.getNameWithoutExtension();
    int underscore = name.indexOf('_');
    return underscore > 0 ? name.substring(0, underscore) : name;
  }
}
