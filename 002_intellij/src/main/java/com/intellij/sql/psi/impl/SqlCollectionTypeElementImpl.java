/*
 * Type element for a collection type. Its data type is always TABLE, cached until the subtree
 * changes. Its SQL type is built from a nested type element when one exists, turned into a table
 * type and narrowed to the collection category. Otherwise it is built from the data type and the
 * element's dialect.
 */
package com.intellij.sql.psi.impl;

import com.intellij.database.model.DataType;
import com.intellij.database.model.properties.DataTypeFactory;
import com.intellij.lang.ASTNode;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.sql.psi.SqlTableType;
import com.intellij.sql.psi.SqlType;
import com.intellij.sql.psi.SqlTypeElement;
import com.intellij.sql.psi.SqlVisitor;

import org.jetbrains.annotations.NotNull;

public class SqlCollectionTypeElementImpl extends SqlCompositeElementImpl implements SqlTypeElement {
  /**
   * Created lazily in getDataType and cleared by subtreeChanged. Null means not yet computed.
   */
  private DataType myDataType;

  public SqlCollectionTypeElementImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(SqlVisitor visitor) {
    visitor.visitSqlTypeElement(this);
  }

  @Override
  public void subtreeChanged() {
    super.subtreeChanged();
    // Clearing the cache after an edit makes the next getDataType call rebuild it.
    myDataType = null;
  }

  @Override
  public @NotNull DataType getDataType() {
    return this.myDataType == null ? (this.myDataType = DataTypeFactory.of("TABLE")) : myDataType;
  }

  @Override
  public @NotNull SqlType findSqlType() {
    SqlTypeElement inner = PsiTreeUtil.getChildOfType(this, SqlTypeElement.class);
    if (inner != null) {
      // The nested element's type becomes a table type, with this element passed as context. It is
      // then concretized as COLLECTION, so callers see a collection rather than a plain table.
      SqlTableType sqlType = SqlTableTypeBase.ensureTableType(inner.findSqlType(), this, this);
      return sqlType.concretize(SqlType.Category.COLLECTION);
    }
    // Without a nested element, the TABLE data type is mapped through the dialect that
    // getSqlDialectSafe returns for this element.
    return SqlTypeFactory.of(getDataType(), SqlImplUtil.getSqlDialectSafe(this));
  }

  public String getDisplayName() {
    // The display name is the specification of the cached TABLE data type.
    return getDataType().getSpecification();
  }
}
