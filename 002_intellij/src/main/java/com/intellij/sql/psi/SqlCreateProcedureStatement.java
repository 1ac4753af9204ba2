package com.intellij.sql.psi;

import com.intellij.database.model.DasRoutine;

/**
 * CREATE PROCEDURE / FUNCTION.
 */
public interface SqlCreateProcedureStatement extends SqlCreateStatement, DasRoutine {
}
