/*
 * Project-level service contract for getting JDBC Driver objects that live in separately launched
 * console processes, keyed by data source and run configuration. Callers choose a configuration,
 * acquire a driver with getDriver and release it later. It extends a modification tracker, and
 * listeners can subscribe with a Disposable that limits their lifetime.
 */
package com.intellij.database.console;

import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.database.run.ConsoleRunConfiguration;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.components.ServiceManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.ModificationTracker;
import com.intellij.openapi.util.ModificationTrackerListener;
import com.intellij.openapi.util.SimpleModificationTracker;

import java.sql.Driver;
import java.util.List;
import java.util.concurrent.Future;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class JdbcDriverManager extends SimpleModificationTracker {

  /**
   * Returns whatever implementation is registered as this project service.
   */
  public static JdbcDriverManager getDriverManager(Project project) {
    return ServiceManager.getService(project, JdbcDriverManager.class);
  }

  public abstract Project getProject();

  public abstract ModificationTracker getModificationTracker();

  @NotNull
  public abstract ConsoleRunConfiguration getDefaultRunConfiguration(@NotNull LocalDataSource dataSource);

  public abstract List<ConsoleRunConfiguration> getActiveConfigurations(@NotNull LocalDataSource dataSource);

  public abstract Driver getDriver(@NotNull LocalDataSource dataSource,
                                   @NotNull ConsoleRunConfiguration configuration) throws Exception;

  /**
   * A null configuration is allowed; the returned future tracks the asynchronous release work.
   */
  public abstract Future<?> releaseDriver(@NotNull  LocalDataSource dataSource,
                                  @Nullable ConsoleRunConfiguration configuration);

  public abstract void addModificationTrackerListener(ModificationTrackerListener<JdbcDriverManager> listener,
                                                      Disposable disposable);

  /**
   * Null when no local port is known for the source.
   */
  @Nullable
  public abstract Integer getLocalPort(@NotNull LocalDataSource source);
}
