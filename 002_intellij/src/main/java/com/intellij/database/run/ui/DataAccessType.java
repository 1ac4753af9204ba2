package com.intellij.database.run.ui;

/**
 * Which values a grid model gives: those loaded from the database, or those with the pending
 * (not yet submitted) changes laid over them, as the grid shows them.
 */
public enum DataAccessType {
  /**
   * The grid answers with the hook-up's model for DATABASE_DATA and with the model holding pending
   * values otherwise.
   */
  DATABASE_DATA,
  DATA_WITH_MUTATIONS
}
