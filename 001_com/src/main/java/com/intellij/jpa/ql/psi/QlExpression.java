/*
 * Expression type that the node interfaces here extend; it adds nothing to QlExpressionBase.
 */
package com.intellij.jpa.ql.psi;

public interface QlExpression extends QlExpressionBase {
}
