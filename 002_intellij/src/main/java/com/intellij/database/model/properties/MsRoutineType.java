package com.intellij.database.model.properties;

import org.jetbrains.annotations.NotNull;

/**
 * SQL Server routine types with their sys.objects type codes.
 */
public enum MsRoutineType {
  /**
   * Each code is the sys.objects type value for that kind, e.g. PROC is "P".
   */
  SCALAR_FUN("FN"), TAB_FUN("TF"), INLINE_TAB_FUN("IF"), PROC("P"), EXT_PROC("X"), CLR_PROC("PC");

  @NotNull public final String code;

  MsRoutineType(@NotNull String code) {
    this.code = code;
  }
}
