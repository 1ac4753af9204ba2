/*
 * Computes the column list of a PostgreSQL CREATE TABLE statement by combining columns copied
 * through LIKE clauses, columns from INHERITS clauses and the columns declared in the statement
 * body. Both calcColumns and getAdditionalColumns start from the LIKE columns and merge the
 * INHERITS columns into them, using the statement's case-sensitivity flag and comparing types with
 * SqlImplUtil::hasSameTypes. mergeInheritedColumns applies that same merge to INHERITS clauses and
 * passes every other clause type to the superclass.
 */
package com.intellij.sql.dialects.postgres.psi;

import com.intellij.database.model.PsiColumn;
import com.intellij.lang.ASTNode;
import com.intellij.psi.tree.IElementType;
import com.intellij.sql.dialects.postgres.PostgresElementTypes;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.impl.SqlCreateTableLikeStatementImpl;
import com.intellij.sql.psi.impl.SqlImplUtil;
import com.intellij.sql.psi.stubs.SqlTableStub;
import com.intellij.util.containers.ContainerUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class PgCreateTableStatementImpl extends SqlCreateTableLikeStatementImpl {

  /**
   * This shared static array lists the LIKE clause first and the INHERITS clause second;
   * getInheritanceMethods returns it without copying it.
   */
  private static IElementType[] INHERITANCE_METHODS = {SqlCompositeElementTypes.SQL_LIKE_TABLE_CLAUSE, PostgresElementTypes.PG_INHERITS_TABLE_CLAUSE};

  public PgCreateTableStatementImpl(@NotNull ASTNode node) {
    super(node);
  }

  public PgCreateTableStatementImpl(SqlTableStub stub) {
    super(stub);
  }

  @Override
  @NotNull
  protected List<PsiColumn> calcColumns() {
    boolean sensitive = isColumnsCaseSensitive();
    List<PsiColumn> inherited = getAdditionalColumnsImpl(PostgresElementTypes.PG_INHERITS_TABLE_CLAUSE);
    List<PsiColumn>  res = getAdditionalColumnsImpl(SqlCompositeElementTypes.SQL_LIKE_TABLE_CLAUSE);
    // The INHERITS columns are merged into res, which starts as the LIKE columns; the return value
    // is ignored, so this step relies on res being filled in place.
    SqlImplUtil.mergeColumnListInto(res, inherited, sensitive, SqlImplUtil::hasSameTypes);
    // The declared columns are checked against the inherited ones, using the trailing true flag,
    // and whatever processColumnList returns is appended after the merged LIKE and INHERITS
    // columns.
    res.addAll(SqlImplUtil.processColumnList(getDeclaredColumns(), inherited, sensitive, SqlImplUtil::hasSameTypes, true));

    // Columns from getQueryColumns() come first in the result, followed by the LIKE, INHERITS and
    // declared columns.
    return ContainerUtil.concat(getQueryColumns(), res);
  }

  @Override
  @NotNull
  public List<PsiColumn> getAdditionalColumns() {
    // Performs the same LIKE and INHERITS merge as calcColumns but leaves out declared and query
    // columns; here the value that mergeColumnListInto returns is the result.
    return SqlImplUtil.mergeColumnListInto(getAdditionalColumnsImpl(SqlCompositeElementTypes.SQL_LIKE_TABLE_CLAUSE),
                                           getAdditionalColumnsImpl(PostgresElementTypes.PG_INHERITS_TABLE_CLAUSE),
                                           isColumnsCaseSensitive(),
                                           SqlImplUtil::hasSameTypes);
  }

  @Override
  protected void mergeInheritedColumns(@NotNull IElementType elementType, List<PsiColumn> into, List<PsiColumn> from, boolean sensitive) {
    if (elementType == PostgresElementTypes.PG_INHERITS_TABLE_CLAUSE) {
      SqlImplUtil.mergeColumnListInto(into, from, sensitive, SqlImplUtil::hasSameTypes);
    }
    else {
      super.mergeInheritedColumns(elementType, into, from, sensitive);
    }
  }

  @NotNull
  @Override
  public Object[] getInheritanceMethods() {
    return INHERITANCE_METHODS;
  }
}
