/*
 * Binary expression type that takes both of its operands from QlBinaryExpression.
 */
package com.intellij.jpa.ql.psi;

public interface QlComparisonExpression extends QlBinaryExpression {
}
