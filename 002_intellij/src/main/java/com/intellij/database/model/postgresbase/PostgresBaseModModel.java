/*
 * Joins the Postgres read-only model with the basic writable model.
 */
package com.intellij.database.model.postgresbase;

import com.intellij.database.model.basic.BasicModModel;

public interface PostgresBaseModModel extends PostgresBaseModel, BasicModModel {
}
