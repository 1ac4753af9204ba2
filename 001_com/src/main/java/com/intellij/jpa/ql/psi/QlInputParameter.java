/*
 * Parameter node in a query, reporting its name and whether it is positional.
 */
package com.intellij.jpa.ql.psi;

public interface QlInputParameter extends QlExpression {

  String getName();

  boolean isPositional();

}
