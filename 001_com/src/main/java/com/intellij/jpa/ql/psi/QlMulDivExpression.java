/*
 * Binary expression node adding no members beyond its binary super-interface.
 */
package com.intellij.jpa.ql.psi;

public interface QlMulDivExpression extends QlBinaryExpression {
}
