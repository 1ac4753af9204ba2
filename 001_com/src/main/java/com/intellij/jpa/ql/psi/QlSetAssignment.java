/*
 * Binary expression node with no members beyond its binary super-interface.
 */
package com.intellij.jpa.ql.psi;

public interface QlSetAssignment extends QlBinaryExpression {
}
