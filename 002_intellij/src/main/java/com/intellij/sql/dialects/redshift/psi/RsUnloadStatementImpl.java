/*
 * Statement node that adds only one lookup: finding the string literal that holds its query text.
 */
package com.intellij.sql.dialects.redshift.psi;

import com.intellij.lang.ASTNode;
import com.intellij.sql.psi.SqlStringLiteralExpression;
import com.intellij.sql.psi.impl.SqlStatementImpl;

import org.jetbrains.annotations.Nullable;

public class RsUnloadStatementImpl extends SqlStatementImpl {

  public RsUnloadStatementImpl(ASTNode astNode) {
    super(astNode);
  }

  @Nullable
  public SqlStringLiteralExpression getQueryTextExpression() {
    // Returns the first direct string-literal child, or null when the statement has none.
    return findChildByClass(SqlStringLiteralExpression.class);
  }
}
