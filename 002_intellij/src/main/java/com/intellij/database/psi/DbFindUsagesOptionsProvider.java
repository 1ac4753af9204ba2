/*
 * Holds one FindUsagesOptions object for a project. getInstance returns the registered project
 * service, but if none is registered it creates a new instance on each call, so changes to those
 * options are not kept between calls.
 */
package com.intellij.database.psi;

import com.intellij.find.findUsages.FindUsagesHandler;
import com.intellij.find.findUsages.FindUsagesOptions;
import com.intellij.openapi.components.ServiceManager;
import com.intellij.openapi.project.Project;

import org.jetbrains.annotations.NotNull;

public class DbFindUsagesOptionsProvider {
  private final FindUsagesOptions myFindUsagesOptions;

  public static @NotNull DbFindUsagesOptionsProvider getInstance(@NotNull Project project) {
    DbFindUsagesOptionsProvider instance = ServiceManager.getService(project, DbFindUsagesOptionsProvider.class);
    return instance == null ? new DbFindUsagesOptionsProvider(project) : instance;
  }

  public DbFindUsagesOptionsProvider(@NotNull Project project) {

    // Options are created once here, with no data context.
    myFindUsagesOptions = FindUsagesHandler.createFindUsagesOptions(project, null);
  }

  public @NotNull FindUsagesOptions getFindUsagesOptions() {

    return myFindUsagesOptions;
  }
}
