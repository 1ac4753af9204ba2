// Stand-in for the host platform: ProjectManagerListener (com.intellij.openapi.project).
package com.intellij.openapi.project;

import org.jetbrains.annotations.NotNull;

public interface ProjectManagerListener extends java.util.EventListener {
  default void projectOpened(Project project) {
  }

  default void projectClosed(Project project) {
  }

  default void projectClosing(Project project) {
  }

  default void projectClosingBeforeSave(@NotNull Project project) {
  }
}
