/*
 * Exposes a function call used as a table source as a table definition, so the rest of the SQL
 * model can treat `f(...)` like a named table. getSqlType turns the call's result type into a
 * table type aliased with the function's name. A table-typed result is re-aliased, and any other
 * result becomes a one-column table built around a synthetic column. FakeTable and its single
 * FakeColumn are in-memory PSI elements that take their names from the call's name element.
 * Renaming them renames that element, and navigating to them lands on this expression.
 */
package com.intellij.sql.psi.impl;

import com.intellij.database.model.DasColumn;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.DasTable;
import com.intellij.database.model.DataType;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.PsiColumn;
import com.intellij.database.model.PsiTable;
import com.intellij.database.psi.DbPresentation;
import com.intellij.database.util.DasUtil;
import com.intellij.database.util.DbSqlUtil;
import com.intellij.lang.ASTNode;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.impl.RenameableFakePsiElement;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.sql.psi.SqlAsExpression;
import com.intellij.sql.psi.SqlDefinition;
import com.intellij.sql.psi.SqlFunctionCallExpression;
import com.intellij.sql.psi.SqlNameElement;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.SqlTableType;
import com.intellij.sql.psi.SqlType;
import com.intellij.sql.psi.SqlVisitor;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.JBIterable;

import java.util.Collections;
import java.util.List;
import java.util.Set;

import javax.swing.Icon;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SqlFunctionCallTableExpressionImpl extends SqlExplicitTableExpressionImpl implements SqlDefinition {
  /**
   * Created once per expression, so repeated getSqlType calls hand out the same fake table and
   * column as the defining elements of the types they build.
   */
  private final FakeTable myTable = new FakeTable();

  public SqlFunctionCallTableExpressionImpl(@NotNull ASTNode node) {
    super(node);
  }

  @NotNull
  @Override
  public SqlType getSqlType() {
    SqlFunctionCallExpression call = getFunctionCall();
    SqlReferenceExpression name = call.getNameElement();
    SqlType type = call.getSqlType();
    // The function's name becomes the table alias; it is null when the call has no name element.
    String alias = name == null ? null : name.getName();

    if (type instanceof SqlTableType) {
      SqlTableType tableType = (SqlTableType)type;

      // By default the result's own column names are kept; only the one-column, unnamed case below
      // replaces them.
      List<SqlNameElement> aliases = Collections.emptyList();
      if (tableType.getColumnCount() == 1 && StringUtil.isEmpty(tableType.getColumnName(0))) {
        // a single unnamed result column is aliased with the function's name
        aliases = ContainerUtil.createMaybeSingletonList(name);
      }

      // Example: for a table function whose result has two columns, or one named column, the
      // aliases list stays empty and only the table alias changes.
      return tableType.alias(alias, myTable, aliases);
    }

    // Any non-table result, such as a scalar function, is wrapped as a one-column table whose
    // column is the shared fake column, carrying the call's type and aliased with the function
    // name.
    return SqlTableTypeBase.createType(myTable.myColumn, type, alias, myTable);
  }

  @NotNull
  private SqlFunctionCallExpression getFunctionCall() {
    // Fails if the expression has no function call child; every method here that needs the name or
    // type goes through this, so they all share that precondition.
    return ObjectUtils.assertNotNull(PsiTreeUtil.getChildOfType(this, SqlFunctionCallExpression.class));
  }

  @NotNull
  @Override
  public String getName() {
    SqlNameElement nameElement = getNameElement();
    // An unnamed call reports DasUtil.NO_NAME instead of null, keeping the @NotNull contract.
    return nameElement == null ? DasUtil.NO_NAME : nameElement.getName();
  }

  @Override
  public PsiElement setName(@NonNls @NotNull String name) throws IncorrectOperationException {
    SqlNameElement nameElement = getNameElement();
    // Without a name element the rename does nothing, but the element is still returned.
    if (nameElement != null) nameElement.setName(name);
    return this;
  }

  @Override
  @Nullable
  public SqlNameElement getNameElement() {
    return getFunctionCall().getNameElement();
  }

  @Override
  @NotNull
  public ObjectKind getKind() {
    return ObjectKind.TABLE;
  }

  @Nullable
  public PsiElement getNameIdentifier() {
    return null;
  }

  @Override
  public boolean isNameQuoted() {
    return DbSqlUtil.isQuoted(getNameElement());
  }

  /**
   * Shared base of the synthetic table and column: name, quoting and identifier checks are all
   * forwarded to the enclosing function call's name element, so both fakes carry the function's
   * name unless overridden.
   */
  private abstract class FakeDefinition extends RenameableFakePsiElement implements SqlDefinition, SqlNameElement {
    protected FakeDefinition(PsiElement parent) {
      super(parent);
    }

    @Override
    public boolean isNameQuoted() {
      return DbSqlUtil.isQuoted(getNameElement());
    }

    @Nullable
    public PsiElement getNameIdentifier() {
      return getNameElement();
    }

    @Override
    @NotNull
    public String getName() {
      SqlNameElement nameElement = getNameElement();
      return nameElement == null ? DasUtil.NO_NAME : nameElement.getName();
    }

    public String getTypeName() {
      return "";
    }

    @Nullable
    public Icon getIcon() {
      return DbPresentation.getIcon(this);
    }

    @Override
    @Nullable
    public SqlNameElement getNameElement() {
      return getFunctionCall().getNameElement();
    }

    @Override
    @NotNull
    public ObjectKind getKind() {
      return ObjectKind.NONE;
    }

    @Override
    public boolean isPlainIdentifier() {
      SqlNameElement nameElement = getNameElement();
      // An unnamed call counts as a plain identifier and, below, as not quoted.
      return nameElement == null || nameElement.isPlainIdentifier();
    }

    @Override
    public boolean isQuotedIdentifier() {
      SqlNameElement nameElement = getNameElement();
      return nameElement != null && nameElement.isQuotedIdentifier();
    }

    @Override
    public void accept(SqlVisitor visitor) {

    }

    public void acceptChildren(SqlVisitor visitor) {

    }

    @Override
    public FakeDefinition setName(@NonNls @NotNull String name) throws IncorrectOperationException {
      SqlNameElement nameElement = getNameElement();
      // Renaming either fake element renames the function call's name element, the same element
      // the enclosing expression renames.
      if (nameElement != null) nameElement.setName(name);
      return this;
    }

    @Override
    @NotNull
    public PsiElement getNavigationElement() {
      // Navigation from the fake table or column goes to the function-call table expression in the
      // source.
      return SqlFunctionCallTableExpressionImpl.this;
    }
  }

  private class FakeTable extends FakeDefinition implements PsiTable {
    /**
     * The only child this table reports; getSqlType also uses it as the column of scalar results.
     */
    private final FakeColumn myColumn = new FakeColumn();

    protected FakeTable() {
      super(SqlFunctionCallTableExpressionImpl.this);
    }

    @Override
    @NotNull
    public <C extends DasObject> JBIterable<C> getDbChildren(@NotNull Class<C> clazz, @NotNull ObjectKind kind) {
      // The single column is returned only if it matches both the requested kind and class, e.g.
      // kind COLUMN yields it, while kind TABLE yields an empty iterable.
      return JBIterable.of(myColumn)
        .filter(DasUtil.byKind(kind))
        .filter(clazz);
    }

    @Override
    @NotNull
    public Set<DasColumn.Attribute> getColumnAttrs(@Nullable DasColumn columnInfo) {
      return Collections.emptySet();
    }

    @Override
    public boolean isSystem() {
      return false;
    }

    @Override
    public boolean isTemporary() {
      return false;
    }

    @NotNull
    @Override
    public ObjectKind getKind() {
      return ObjectKind.TABLE;
    }

    private class FakeColumn extends FakeDefinition implements PsiColumn {
      protected FakeColumn() {
        super(FakeTable.this);
      }

      public short getPosition() {
        return 0;
      }

      @Override
      @NotNull
      public String getName() {
        // An enclosing AS expression supplies the column name, so `f() AS x` gives "x"; without
        // one the name falls back to the function's name or NO_NAME.
        SqlAsExpression asExpr = ObjectUtils.tryCast(SqlFunctionCallTableExpressionImpl.this.getParent(), SqlAsExpression.class);
        String name = asExpr == null ? null : asExpr.getName();
        return name == null ? super.getName() : name;
      }

      @NotNull
      public String getDisplayOrder() {
        return "";
      }

      public String getTableName() {
        return getTable().getName();
      }

      @Override
      public DasTable getTable() {
        return FakeTable.this;
      }

      @Nullable
      @Override
      public DasObject getDbParent() {
        return getTable();
      }

      @NotNull
      @Override
      public ObjectKind getKind() {
        return ObjectKind.COLUMN;
      }

      @NotNull
      @Override
      public DataType getDataType() {
        // The column's data type is read from the call's current SQL type on each request, not
        // stored.
        return getFunctionCall().getSqlType().getDataType();
      }

      public boolean isNotNull() {
        return false;
      }

      @Nullable
      public String getDefault() {
        return null;
      }
    }
  }
}
