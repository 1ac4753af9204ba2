// Stand-in for the File Watchers plug-in: a kind of watcher task a plug-in offers (registered at
// "com.intellij.backgroundTaskConsumer"): a template of its options and where it applies.
package com.intellij.plugins.watcher.config;

import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.SystemInfo;
import com.intellij.plugins.watcher.model.TaskOptions;
import com.intellij.psi.PsiFile;

import java.io.File;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class BackgroundTaskConsumer {
  public static final ExtensionPointName<BackgroundTaskConsumer> EP_NAME = ExtensionPointName.create("com.intellij.backgroundTaskConsumer");

  /** True when the task is offered for the file on its own. */
  public abstract boolean isAvailable(@NotNull PsiFile file);

  @NotNull
  public abstract TaskOptions getOptionsTemplate();

  /** Fills in what depends on the machine or project (the program's path...). */
  public void additionalConfiguration(@NotNull Project project, @Nullable PsiFile file, @NotNull TaskOptions taskOptions) {
  }

  /** The program's path on the PATH, or the bare name when it is not found there. */
  @NotNull
  public static String findExecutableInPath(@NotNull String name) {
    String path = System.getenv("PATH");
    if (path != null) {
      for (String dir : path.split(File.pathSeparator)) {
        File candidate = new File(dir, name);
        if (candidate.isFile() && candidate.canExecute()) return candidate.getAbsolutePath();
      }
    }
    return name;
  }
}
