package com.intellij.sql.psi;

/**
 * A clause of a statement.
 */
public interface SqlClause extends SqlCompositeElement {
}
