// Stand-in for the host platform: extension point "com.intellij.filePropertyPusher": pushes a per-file property (a
// language level, a dialect) from settings onto files and directories, and stores it with them.
package com.intellij.openapi.roots.impl;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.messages.MessageBus;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.IOException;

public interface FilePropertyPusher<T> {
  /** Runs the pushing again (for all files) when settings change. */
  interface Engine {
    void pushAll();

    void pushRecursively(VirtualFile vile, Project project);
  }

  void initExtra(@NotNull Project project, @NotNull MessageBus bus, @NotNull Engine languageLevelUpdater);

  @NotNull
  Key<T> getFileDataKey();

  boolean pushDirectoriesOnly();

  @NotNull
  T getDefaultValue();

  @Nullable
  T getImmediateValue(@NotNull Project project, @Nullable VirtualFile file);

  @Nullable
  T getImmediateValue(@NotNull Module module);

  boolean acceptsFile(@NotNull VirtualFile file);

  boolean acceptsDirectory(@NotNull VirtualFile file, @NotNull Project project);

  void persistAttribute(@NotNull Project project, @NotNull VirtualFile fileOrDir, @NotNull T value) throws IOException;

  void afterRootsChanged(@NotNull Project project);
}
