package com.intellij.sql.psi;

/**
 * INTERSECT of two queries.
 */
public interface SqlIntersectExpression extends SqlSetOperatorExpression {
}
