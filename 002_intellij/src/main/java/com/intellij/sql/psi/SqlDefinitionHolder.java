package com.intellij.sql.psi;

/**
 * A block whose definitions are visible to the statements in it.
 */
public interface SqlDefinitionHolder extends SqlElement {
}
