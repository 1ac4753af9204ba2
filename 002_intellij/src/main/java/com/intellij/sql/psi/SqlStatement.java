package com.intellij.sql.psi;

/**
 * A statement.
 */
public interface SqlStatement extends SqlCompositeElement {
}
