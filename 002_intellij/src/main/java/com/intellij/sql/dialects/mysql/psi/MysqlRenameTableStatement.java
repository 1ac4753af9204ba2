package com.intellij.sql.dialects.mysql.psi;

import com.intellij.lang.ASTNode;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.sql.psi.SqlAlterTableInstruction;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.impl.SqlAlterTableStatementImpl;
import com.intellij.sql.psi.stubs.SqlNamedElementStub;

import org.jetbrains.annotations.Nullable;

/**
 * RENAME TABLE a TO b, c TO d: an ALTER TABLE of several tables at once. Each "old TO new" pair is
 * an alter-table instruction; the statement's target is the first renamed table.
 */
public class MysqlRenameTableStatement extends SqlAlterTableStatementImpl {
  public MysqlRenameTableStatement(ASTNode node) {
    super(node);
  }

  public MysqlRenameTableStatement(SqlNamedElementStub<?> stub) {
    super(stub);
  }

  @Nullable
  @Override
  public SqlReferenceExpression getAlterTargetReference() {
    // While a stub backs the element, the base class answers from the stub instead of walking the
    // tree.
    if (getStub() != null) return super.getAlterTargetReference();
    // The table names sit inside the instructions (old TO new), not directly under the statement.
    SqlAlterTableInstruction first = PsiTreeUtil.getChildOfType(this, SqlAlterTableInstruction.class);
    // Gives the old name of the first pair, e.g. a in RENAME TABLE a TO b, c TO d. Null when there
    // is no instruction.
    return first == null ? null : PsiTreeUtil.findChildOfType(first, SqlReferenceExpression.class);
  }
}
