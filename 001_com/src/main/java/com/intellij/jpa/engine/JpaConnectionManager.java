/*
 * Declares the project-level service for JPA console connections. Callers get the single instance
 * from the project's service manager, then ask which run configurations hold a live connection for
 * a persistence unit, acquire a remote facade for a unit and configuration pair, and release it
 * when finished. The class is also a simple modification tracker, and listeners can subscribe to
 * be told when its count changes.
 */
package com.intellij.jpa.engine;

import com.intellij.database.run.ConsoleRunConfiguration;
import com.intellij.jpa.remote.JpaFacade;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.components.ServiceManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.ModificationTracker;
import com.intellij.openapi.util.ModificationTrackerListener;
import com.intellij.openapi.util.SimpleModificationTracker;
import com.intellij.persistence.model.PersistencePackagePointer;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class JpaConnectionManager extends SimpleModificationTracker {
  public static JpaConnectionManager getInstance(Project project) {
    return ServiceManager.getService(project, JpaConnectionManager.class);
  }

  public abstract ModificationTracker getModificationTracker();

  public abstract List<ConsoleRunConfiguration> getActiveConfigurations(@NotNull final PersistencePackagePointer unitFile);

  /**
   * Declared to throw any Exception, so callers must be ready for obtaining the facade to fail.
   */
  public abstract JpaFacade getConnection(@NotNull final PersistencePackagePointer unitFile, @NotNull final ConsoleRunConfiguration configuration)
    throws Exception;

  /**
   * Unlike getConnection, the configuration may be null here.
   */
  public abstract void releaseConnection(@NotNull final PersistencePackagePointer unitFile, @Nullable final ConsoleRunConfiguration configuration);

  public abstract void addModificationTrackerListener(ModificationTrackerListener<JpaConnectionManager> listener, Disposable parent);
}
