package com.intellij.sql.psi;

import com.intellij.database.model.DasArgument;

/**
 * A routine parameter.
 */
public interface SqlParameterDefinition extends SqlVariableDefinition, DasArgument {
}
