package com.intellij.sql.psi;

/**
 * UNION or EXCEPT of two queries.
 */
public interface SqlUnionExpression extends SqlSetOperatorExpression {
}
