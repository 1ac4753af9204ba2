/*
 * Marker expression node type declaring nothing beyond its expression super-interface.
 */
package com.intellij.jpa.ql.psi;

public interface QlHqlTypeExpression extends QlExpression {
}
