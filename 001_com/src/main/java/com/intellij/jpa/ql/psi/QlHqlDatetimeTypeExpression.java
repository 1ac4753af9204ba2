/*
 * Marker expression node type adding no members to its expression super-interface.
 */
package com.intellij.jpa.ql.psi;

public interface QlHqlDatetimeTypeExpression extends QlExpression {
}
