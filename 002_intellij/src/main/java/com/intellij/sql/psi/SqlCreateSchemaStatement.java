package com.intellij.sql.psi;

/**
 * CREATE SCHEMA.
 */
public interface SqlCreateSchemaStatement extends SqlCreateStatement {
}
