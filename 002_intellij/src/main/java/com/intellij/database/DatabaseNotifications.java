/*
 * Defines the notification groups used by database features and an event log category named
 * Database.
 */
package com.intellij.database;

import com.intellij.notification.EventLogCategory;
import com.intellij.notification.NotificationGroup;
import com.intellij.openapi.util.Comparing;

import org.jetbrains.annotations.NotNull;

public interface DatabaseNotifications {
  /**
   * Balloon groups show popups, while log-only groups write only to the event log.
   */
  NotificationGroup DATABASE_VIEW_GROUP = NotificationGroup.balloonGroup("Database view");
  NotificationGroup DATABASE_VIEW_LOG_GROUP = NotificationGroup.logOnlyGroup("Database view log");
  NotificationGroup REFACTORING_GROUP = NotificationGroup.logOnlyGroup("Database refactoring log");
  NotificationGroup DATABASE_EXECUTION_GROUP = NotificationGroup.logOnlyGroup("Database execution log");
  NotificationGroup DATABASE_DETECTION_GROUP = NotificationGroup.balloonGroup("Database detector");
  NotificationGroup DATABASE_LONG_RUNNING_GROUP = NotificationGroup.balloonGroup("Database queries that took much time");

  class Category extends EventLogCategory {
    public Category() {
      super("Database");
    }

    @Override
    public boolean acceptsNotification(@NotNull String groupId) {
      // Only the view balloon group and the refactoring and execution log groups are matched by
      // display id. The view log, detector and long-running query groups are not placed in this
      // category.
      return Comparing.equal(groupId, DATABASE_VIEW_GROUP.getDisplayId()) ||
            Comparing.equal(groupId, REFACTORING_GROUP.getDisplayId()) ||
            Comparing.equal(groupId, DATABASE_EXECUTION_GROUP.getDisplayId());
    }
  }
}
