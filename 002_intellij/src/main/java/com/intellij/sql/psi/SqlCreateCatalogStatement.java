package com.intellij.sql.psi;

/**
 * CREATE DATABASE / CATALOG.
 */
public interface SqlCreateCatalogStatement extends SqlCreateStatement {
}
