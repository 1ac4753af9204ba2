// Stand-in for the host platform: tells the files of a directory that a pushed property changed (they are reparsed).
// Nothing is cached here, so there is nothing to tell.
package com.intellij.openapi.roots.impl;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Condition;
import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;

public class PushedFilePropertiesUpdater {
  private static final PushedFilePropertiesUpdater INSTANCE = new PushedFilePropertiesUpdater();

  @NotNull
  public static PushedFilePropertiesUpdater getInstance(@NotNull Project project) {
    // One instance for all projects, unlike the platform's one per project.
    return INSTANCE;
  }

  public void filePropertiesChanged(@NotNull VirtualFile fileOrDir, @NotNull Condition<VirtualFile> acceptFileCondition) {
  }
}
