package com.intellij.database.psi;

import com.intellij.database.model.DasObject;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.components.ServiceManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.ModificationTrackerListener;
import com.intellij.openapi.util.SimpleModificationTracker;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Project service that lists the data sources of all {@link DbPsiManager}s as PSI elements and
 * counts their changes (its modification count goes up on every {@link #clearCaches}).
 */
public abstract class DbPsiFacade extends SimpleModificationTracker {
  /**
   * One instance per project, taken from the project's service container.
   */
  public static DbPsiFacade getInstance(@NotNull Project project) {
    return ServiceManager.getService(project, DbPsiFacade.class);
  }

  @NotNull
  public abstract Project getProject();

  @NotNull
  public abstract List<DbPsiManager> getDbManagers();

  @NotNull
  public abstract List<DbDataSource> getDataSources();

  @Nullable
  public abstract DbDataSource findDataSource(@Nullable String id);

  /** The data source whose model holds the given object (the object itself if it is a data source). */
  @Nullable
  public abstract DbDataSource findDataSource(@Nullable DasObject o);

  /** Tells listeners that the given data source (every data source for null) changed. */
  public abstract void clearCaches(@Nullable DbDataSource dataSource);

  /**
   * The listener is removed when parent is disposed.
   */
  public abstract void addModificationTrackerListener(@NotNull ModificationTrackerListener<DbPsiFacade> listener,
                                                      @NotNull Disposable parent);
}
