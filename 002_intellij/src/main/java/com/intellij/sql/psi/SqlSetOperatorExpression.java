package com.intellij.sql.psi;

/**
 * UNION, INTERSECT or EXCEPT of two queries.
 */
public interface SqlSetOperatorExpression extends SqlBinaryExpression, SqlResultSetExpression {
}
