package com.intellij.database.autoconfig;

import com.intellij.database.DatabaseNotifications;
import com.intellij.database.actions.ImportDataSourceAction;
import com.intellij.database.psi.DbPsiFacade;
import com.intellij.notification.Notification;
import com.intellij.notification.NotificationAction;
import com.intellij.notification.NotificationType;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.ModalityState;
import com.intellij.openapi.components.ProjectComponent;
import com.intellij.openapi.extensions.Extensions;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.progress.util.ProgressIndicatorUtils;
import com.intellij.openapi.project.DumbService;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.startup.StartupManager;
import com.intellij.util.Alarm;
import com.intellij.util.ui.update.MergingUpdateQueue;
import com.intellij.util.ui.update.Update;

import org.jetbrains.annotations.NotNull;

/**
 * Scans project modules for database connection settings in the background after the project
 * opens. It shows a notification when the scan finds sources that are not yet in the project.
 * Scans go through a merging queue on a pooled thread. The queue is paused while indexing runs and
 * resumed afterwards. Each scan fills a fresh DataSourceRegistry by running every
 * DataSourceDetector extension on every module. An interrupted scan queues itself again.
 */
public class DatabaseConfigFileWatcher implements ProjectComponent {

  private final Project myProject;
  private final MergingUpdateQueue myQueue;

  public DatabaseConfigFileWatcher(Project project) {
    myProject = project;
    // Updates run on a pooled thread after a 3000 ms delay. The queue is tied to the project's
    // lifetime.
    myQueue = new MergingUpdateQueue(getComponentName(), 3000, true,
                                     null, project, null, Alarm.ThreadToUse.POOLED_THREAD);
    // Each new submission restarts the 3000 ms delay.
    myQueue.setRestartTimerOnAdd(true);
    myProject.getMessageBus().connect().subscribe(DumbService.DUMB_MODE, new DumbService.DumbModeListener() {
      @Override
      public void enteredDumbMode() {
        myQueue.suspend();
      }

      @Override
      public void exitDumbMode() {
        myQueue.resume();
      }
    });
  }

  @NotNull
  @Override
  public String getComponentName() {
    return "DatabaseConfigFileWatcher";
  }

  @Override
  public void projectOpened() {
    // No scan is ever scheduled in a headless application.
    if (ApplicationManager.getApplication().isHeadlessEnvironment()) {
      return;
    }

    StartupManager.getInstance(myProject).runWhenProjectIsInitialized(new Runnable() {
      @Override
      public void run() {
        myQueue.queue(new Update(myProject) {
          @Override
          public void run() {
            DataSourceRegistry registry = new DataSourceRegistry(myProject);
            // False when indexing is in progress or when a write action interrupted the read
            // action. In both cases the scan is repeated.
            final boolean done = !DumbService.isDumb(myProject) && ProgressIndicatorUtils.runInReadActionWithWriteActionPriority(
              () -> scanForNewConfigurations(registry));
            // A project closed during the scan gets no retry and no notification.
            if (!myProject.isOpen()) return;

            if (!done) {
              // Re-queues this same update object, which canEat merges with any pending copy of
              // itself.
              myQueue.queue(this);
            }
            else {
              if (registry.getNewDataSources().isEmpty()) return;

              // Blocks the pooled thread until the notification has been posted on the UI thread
              // in a non-modal state.
              ApplicationManager.getApplication().invokeAndWait(
                () -> notifyNewDataSourcesDetected(myProject), ModalityState.NON_MODAL);
            }
          }

          @Override
          public boolean canEat(Update update) {
            return equals(update);
          }
        });
      }
    });
  }

  protected void scanForNewConfigurations(@NotNull DataSourceRegistry registry) {
    // A disposed project is treated as having no modules, so the scan stops there.
    Module[] modules = myProject.isDisposed() ? Module.EMPTY_ARRAY : ModuleManager.getInstance(myProject).getModules();
    if (modules.length == 0) return;

    for (DataSourceDetector detector : Extensions.getExtensions(DataSourceDetector.EP_NAME)) {
      for (Module module : modules) {
        // Each detector and module pair gets its own builder, and all of them commit into the one
        // registry.
        detector.collectDataSources(module, registry.getBuilder(), false);
      }
    }
  }

  private static void notifyNewDataSourcesDetected(@NotNull final Project project) {
    // Checked again because the project may have closed before the UI thread ran this.
    if (!project.isOpen()) return;
    DatabaseNotifications.DATABASE_DETECTION_GROUP.createNotification(
      "Data Sources Detected", "Connection properties are detected.", NotificationType.INFORMATION, null)
      .addAction(new NotificationAction("Configure") {
        @Override
        public void actionPerformed(@NotNull final AnActionEvent e, @NotNull Notification notification) {
          // Expires the notification before the import starts, so Configure cannot be run twice
          // from it.
          notification.expire();
          ImportDataSourceAction.doImportAction(DbPsiFacade.getInstance(project), true);
        }
      })
      .notify(project);
  }
}
