package com.intellij.sql.psi;

/**
 * FOR UPDATE / FOR READ ONLY.
 */
public interface SqlUpdatabilityClause extends SqlClause {
}
