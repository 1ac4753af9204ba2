package com.intellij.sql.psi;

/**
 * Marks element types and elements that stand for client commands rather than SQL.
 */
public interface IsExternal {
}
