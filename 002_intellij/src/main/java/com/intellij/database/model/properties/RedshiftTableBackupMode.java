/*
 * Holds the on or off backup mode for a Redshift table, chosen from a boolean flag.
 */
package com.intellij.database.model.properties;

import org.jetbrains.annotations.NotNull;

public enum RedshiftTableBackupMode {
  ON(), OFF();

  @NotNull
  public static RedshiftTableBackupMode of(boolean autoBackup) {
    return autoBackup ? ON : OFF;
  }
}
