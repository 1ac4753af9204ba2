package com.intellij.database;

import com.intellij.database.psi.DbDataSource;
import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.project.Project;

import java.util.Set;

import org.jetbrains.annotations.NotNull;

/** Told when the user starts synchronizing data sources, before their refresh begins. */
public interface SynchronizeHandler {
  ExtensionPointName<SynchronizeHandler> EP_NAME = ExtensionPointName.create("com.intellij.database.synchronizeHandler");

  /**
   * The set holds the data sources chosen in this one start; handlers hear of it before their
   * refresh begins.
   */
  void synchronizationStarted(@NotNull Project project, @NotNull Set<DbDataSource> dataSources);
}
