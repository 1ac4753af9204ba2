// Stand-in for the host platform: PsiManagerEx, the PSI manager with access to its file manager.
package com.intellij.psi.impl;

import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiManager;
import com.intellij.psi.impl.file.impl.FileManager;
import org.jetbrains.annotations.NotNull;

public abstract class PsiManagerEx extends PsiManager {
  @NotNull
  public static PsiManagerEx getInstanceEx(@NotNull Project project) {
    return (PsiManagerEx)getInstance(project);
  }

  @NotNull
  public abstract FileManager getFileManager();
}
