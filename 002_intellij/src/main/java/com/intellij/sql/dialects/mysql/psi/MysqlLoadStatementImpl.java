/*
 * Presents a MySQL LOAD statement as an SQL update statement. Visitors and callers of
 * SqlUpdateStatement therefore handle it like an UPDATE, with the target table as the child of
 * type SQL_TABLE_REFERENCE and the target columns taken from the statement's reference list.
 */
package com.intellij.sql.dialects.mysql.psi;

import com.intellij.lang.ASTNode;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.SqlExpression;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.SqlReferenceList;
import com.intellij.sql.psi.SqlUpdateStatement;
import com.intellij.sql.psi.SqlVisitor;
import com.intellij.sql.psi.impl.SqlDmlStatementImpl;
import com.intellij.sql.psi.impl.SqlImplUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class MysqlLoadStatementImpl extends SqlDmlStatementImpl implements SqlUpdateStatement {
  public MysqlLoadStatementImpl(@NotNull ASTNode node) {super(node);}

  /**
   * Dispatches to visitSqlUpdateStatement, since no visit method specific to LOAD is called.
   */
  public void accept(SqlVisitor visitor) {visitor.visitSqlUpdateStatement(this);}

  public SqlExpression getTargetExpression() {
    // The table-reference child is cast to SqlExpression, so that child type must have an
    // SqlExpression implementation.
    return (SqlExpression)findChildByType(SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
  }

  @NotNull
  public List<SqlReferenceExpression> getTargetColumnReferences() {
    // The column references come from the first SqlReferenceList child, and SqlImplUtil converts
    // it into the list result.
    return SqlImplUtil.getReferenceList(findChildByClass(SqlReferenceList.class));
  }
}
