// Stand-in for the host platform: FileContentUtilCore, makes the IDE build new PSI trees for files (here: the PSI caches
// of the open projects are dropped, so the next lookup parses the files again).
package com.intellij.util;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.impl.PsiManagerImpl;

public final class FileContentUtilCore {
  private FileContentUtilCore() { }

  public static void reparseFiles(@org.jetbrains.annotations.NotNull java.util.Collection<? extends VirtualFile> files) {
    reparseFiles(files.toArray(new VirtualFile[0]));
  }

  public static void reparseFiles(VirtualFile... files) {
    // files is ignored; IntelliJ re-parses only the files passed.
    for (Project project : ProjectManager.getInstance().getOpenProjects()) {
      PsiManager manager = PsiManager.getInstance(project);
      if (manager instanceof PsiManagerImpl) ((PsiManagerImpl)manager).dropPsiCaches();
    }
  }
}
