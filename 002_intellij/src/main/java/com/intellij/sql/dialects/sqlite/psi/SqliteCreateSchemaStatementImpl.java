package com.intellij.sql.dialects.sqlite.psi;

import com.intellij.lang.ASTNode;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.impl.SqlCreateSchemaStatementImpl;
import com.intellij.sql.psi.stubs.SqlNamedElementStub;
import com.intellij.psi.util.PsiTreeUtil;

/**
 * SQLite has no CREATE SCHEMA: "ATTACH DATABASE 'file' AS name" adds the schema name to the
 * connection. The schema's name is the reference after AS, not the file expression before it.
 */
public class SqliteCreateSchemaStatementImpl extends SqlCreateSchemaStatementImpl {
  public SqliteCreateSchemaStatementImpl(ASTNode node) {
    super(node);
  }

  public SqliteCreateSchemaStatementImpl(SqlNamedElementStub<?> stub) {
    super(stub);
  }

  @Override
  public SqlReferenceExpression getNameElement() {
    // A stub-backed element is not scanned; the superclass supplies the name, so this AST walk
    // runs only on parsed trees.
    if (getStub() != null) return super.getNameElement();
    // The file may itself be written as a name (ATTACH db_file AS s), so the last schema reference is the one defined.
    SqlReferenceExpression last = null;
    // Only direct children are scanned, so references nested deeper inside the file expression are
    // never counted.
    for (SqlReferenceExpression ref : PsiTreeUtil.getChildrenOfTypeAsList(this, SqlReferenceExpression.class)) {
      if (ref.getReferenceElementType() == SqlCompositeElementTypes.SQL_SCHEMA_REFERENCE) last = ref;
    }
    // With no schema reference child, as in an unfinished ATTACH, the superclass name element is
    // used.
    return last != null ? last : super.getNameElement();
  }
}
