package com.intellij.sql.psi;

/**
 * CORRESPONDING [BY (...)] of a set operator.
 */
public interface SqlCorrespondingClause extends SqlClause {
}
