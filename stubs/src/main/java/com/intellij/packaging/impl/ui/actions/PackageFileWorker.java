// Stand-in for the host platform: PackageFileWorker, copies changed files into artifact outputs (no artifact contents here:
// nothing to copy), then runs the action.
package com.intellij.packaging.impl.ui.actions;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.packaging.artifacts.Artifact;
import org.jetbrains.annotations.NotNull;

import java.util.List;

public class PackageFileWorker {
  public static void startPackagingFiles(@NotNull Project project, List<VirtualFile> files, Artifact[] artifacts, @NotNull Runnable onFinishedInAwt) {
    // Runs the action at once, on the caller's thread.
    onFinishedInAwt.run();
  }
}
