/*
 * Binary expression type whose left operand is required and whose right operand may be null.
 */
package com.intellij.jpa.ql.psi;

public interface QlArrayItemExpression extends QlBinaryExpression {
}
