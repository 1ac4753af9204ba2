/*
 * Binary expression type that adds nothing to QlBinaryExpression's operands.
 */
package com.intellij.jpa.ql.psi;

public interface QlAndExpression extends QlBinaryExpression {
}
