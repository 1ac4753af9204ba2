package com.intellij.database.dataSource;

import java.util.EventListener;

/**
 * Notified when database drivers are added, removed or updated.
 */
public interface DatabaseDriverListener extends EventListener {
  void driverAdded(DatabaseDriver driver);

  void driverRemoved(DatabaseDriver driver);

  void driverUpdated(DatabaseDriver driver);

  /**
   * Ignores every event; subclasses override only what they need.
   */
  class Adapter implements DatabaseDriverListener {
    /**
     * None of the three is abstract. If the interface gains an event, this class needs a body for
     * it too, so its subclasses keep compiling.
     */
    @Override
    public void driverAdded(DatabaseDriver driver) {
    }

    @Override
    public void driverRemoved(DatabaseDriver driver) {
    }

    @Override
    public void driverUpdated(DatabaseDriver driver) {
    }
  }
}
