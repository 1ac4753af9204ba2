/*
 * Postgres check option values: none, local or cascaded.
 */
package com.intellij.database.model.properties;

public enum PostgresCheckOption {
  NONE,
  LOCAL,
  CASCADED
}
