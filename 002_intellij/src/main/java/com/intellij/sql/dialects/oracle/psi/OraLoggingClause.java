/*
 * Plain node for an Oracle logging clause, with no behaviour beyond its superclass.
 */
package com.intellij.sql.dialects.oracle.psi;

import com.intellij.lang.ASTNode;
import com.intellij.sql.psi.impl.SqlCompositeElementImpl;

import org.jetbrains.annotations.NotNull;

public class OraLoggingClause extends SqlCompositeElementImpl {
  public OraLoggingClause(@NotNull final ASTNode node) { super(node); }
}
