/*
 * Implements the connection service by passing every lookup, acquire and release to one remote
 * console process support object keyed by persistence unit pointer. When that support reports a
 * change, the manager raises its own modification count at once and queues a notification to
 * registered listeners, passing itself as the changed tracker. getModificationTracker returns the
 * manager itself, so pollers and listeners see the same count. The support object is disposed
 * together with the project.
 */
package com.intellij.jpa.engine;

import com.intellij.database.console.RemoteConsoleProcessSupport;
import com.intellij.database.run.ConsoleRunConfiguration;
import com.intellij.jpa.remote.JpaFacade;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.ModificationTracker;
import com.intellij.openapi.util.ModificationTrackerListener;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.persistence.model.PersistencePackagePointer;
import com.intellij.util.EventDispatcher;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JpaConnectionManagerImpl extends JpaConnectionManager {
  /**
   * Listeners added through addModificationTrackerListener are removed when their parent
   * Disposable is disposed.
   */
  private final EventDispatcher<ModificationTrackerListener> myDispatcher = EventDispatcher.create(ModificationTrackerListener.class);
  private final RemoteConsoleProcessSupport<PersistencePackagePointer, JpaFacade> mySupport =
    new RemoteConsoleProcessSupport<PersistencePackagePointer, JpaFacade>(JpaFacade.class) {
      // The count is raised immediately so pollers see the change at once, while listener
      // callbacks are deferred with invokeLater to run later on the application's event thread
      // instead of the caller's thread.
      protected void fireModificationCountChanged() {
        incModificationCount();
        ApplicationManager.getApplication().invokeLater(
          () -> myDispatcher.getMulticaster().modificationCountChanged(JpaConnectionManagerImpl.this));
      }

      @NotNull
      @Override
      protected ConsoleRunConfiguration.RunContext createRunContext(PersistencePackagePointer target) {
        return new JpaConsoleRunContext(target);
      }

      @Override
      protected String getName(PersistencePackagePointer target) {
        // Names the connection after the persistence unit's own element name.
        return target.getElementName();
      }
    };

  public JpaConnectionManagerImpl(Project project) {
    // Registering under the project disposes the support, and whatever it holds, when the project
    // is disposed.
    Disposer.register(project, mySupport);
  }

  public List<ConsoleRunConfiguration> getActiveConfigurations(@NotNull final PersistencePackagePointer unitFile) {
    return mySupport.getActiveConfigurations(unitFile);
  }

  public JpaFacade getConnection(@NotNull final PersistencePackagePointer unitFile, @NotNull final ConsoleRunConfiguration configuration)
    throws Exception {
    return mySupport.acquire(unitFile, configuration);
  }

  public void releaseConnection(@NotNull final PersistencePackagePointer unitFile, @Nullable final ConsoleRunConfiguration configuration) {
    mySupport.release(unitFile, configuration);
  }

  @Override
  public ModificationTracker getModificationTracker() {
    // The manager is its own tracker, and its count is raised in fireModificationCountChanged.
    return this;
  }

  @Override
  public void addModificationTrackerListener(ModificationTrackerListener<JpaConnectionManager> listener, Disposable parent) {
    myDispatcher.addListener(listener, parent);
  }
}
