package com.intellij.database.model.properties;

import com.intellij.database.model.DasRoutine;
import org.jetbrains.annotations.NotNull;

import java.sql.DatabaseMetaData;

/**
 * The PROCEDURE_TYPE / FUNCTION_TYPE codes of {@link DatabaseMetaData} and the routine kinds they mean.
 */
public enum JdbcProcedureType {
  /**
   * Ids come from the DatabaseMetaData constants, so they match what the driver reports.
   */
  RESULT_UNKNOWN(DatabaseMetaData.procedureResultUnknown, DasRoutine.Kind.NONE),
  NO_RESULT(DatabaseMetaData.procedureNoResult, DasRoutine.Kind.PROCEDURE),
  RETURNS_RESULT(DatabaseMetaData.procedureReturnsResult, DasRoutine.Kind.FUNCTION),
  /** Not a JDBC code: the routine came from getFunctions(). */
  FUNCTION(8, DasRoutine.Kind.FUNCTION);

  public final int id;
  @NotNull private final DasRoutine.Kind myKind;

  JdbcProcedureType(int id, @NotNull DasRoutine.Kind kind) {
    this.id = id;
    myKind = kind;
  }

  @NotNull
  public DasRoutine.Kind getKind() {
    return myKind;
  }

  /** The type with the code; RESULT_UNKNOWN for an unknown code. */
  @NotNull
  public static JdbcProcedureType findByID(int id) {
    // The first type with the id wins, so each id must appear only once.
    for (JdbcProcedureType type : values()) {
      if (type.id == id) return type;
    }
    // An unknown id gives RESULT_UNKNOWN, whose kind is NONE; never null.
    return RESULT_UNKNOWN;
  }
}
