/*
 * Marker expression node with no accessors beyond its expression super-interface.
 */
package com.intellij.jpa.ql.psi;

public interface QlNullExpression extends QlExpression {
}
