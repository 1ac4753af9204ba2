package com.intellij.sql.psi;

/**
 * A column alias: the names in t(a, b).
 */
public interface SqlColumnAliasDefinition extends SqlTypedDefinition, SqlNameElement {
}
