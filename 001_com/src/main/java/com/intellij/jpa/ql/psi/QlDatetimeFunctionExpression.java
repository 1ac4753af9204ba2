/*
 * Expression type with no methods of its own.
 */
package com.intellij.jpa.ql.psi;

public interface QlDatetimeFunctionExpression extends QlExpression {
}
