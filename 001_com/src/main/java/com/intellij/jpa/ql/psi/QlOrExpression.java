/*
 * Binary expression node adding nothing beyond its binary super-interface.
 */
package com.intellij.jpa.ql.psi;

public interface QlOrExpression extends QlBinaryExpression {
}
