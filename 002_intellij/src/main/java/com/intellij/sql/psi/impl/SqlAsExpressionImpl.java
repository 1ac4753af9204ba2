/*
 * Models an "expression AS name" alias definition, optionally followed by a column alias list. Its
 * type is derived from the aliased expression and the column aliases. It also decides where the
 * alias is visible: the nearest statement, or the outermost block for DECLARE and table-creating
 * queries. In name resolution it exposes either the qualifier of an aliased reference or the
 * columns of its table type. Each column alias maps by position to a column of the expression's
 * type.
 */
package com.intellij.sql.psi.impl;

import com.intellij.database.model.ObjectKind;
import com.intellij.icons.AllIcons;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.PsiReferenceBase;
import com.intellij.psi.ResolveState;
import com.intellij.psi.scope.PsiScopeProcessor;
import com.intellij.psi.search.LocalSearchScope;
import com.intellij.psi.search.SearchScope;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.sql.dialects.SqlDialectImplUtil;
import com.intellij.sql.psi.SqlAsExpression;
import com.intellij.sql.psi.SqlBinaryExpression;
import com.intellij.sql.psi.SqlColumnAliasDefinition;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.SqlCreateTableStatement;
import com.intellij.sql.psi.SqlDbElementType;
import com.intellij.sql.psi.SqlDeclareStatement;
import com.intellij.sql.psi.SqlExpression;
import com.intellij.sql.psi.SqlFunctionCallExpression;
import com.intellij.sql.psi.SqlIdentifier;
import com.intellij.sql.psi.SqlJoinExpression;
import com.intellij.sql.psi.SqlLocalDefinition;
import com.intellij.sql.psi.SqlQueryExpression;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.SqlReferenceList;
import com.intellij.sql.psi.SqlSelectClause;
import com.intellij.sql.psi.SqlSetOperatorExpression;
import com.intellij.sql.psi.SqlStatement;
import com.intellij.sql.psi.SqlTableType;
import com.intellij.sql.psi.SqlType;
import com.intellij.sql.psi.SqlVisitor;
import com.intellij.util.ObjectUtils;

import java.util.List;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SqlAsExpressionImpl extends SqlDefinitionImpl implements SqlAsExpression, SqlLocalDefinition, SqlColumnAliasOwner {
  public SqlAsExpressionImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public @NotNull SqlType getSqlType() {
    SqlExpression expression = getExpression();
    SqlType type = expression.getSqlType();

    List<SqlColumnAliasDefinition> aliases = getColumnAliasList();

    // With no column aliases, a scalar type passes through unchanged.
    if (aliases.isEmpty()) {
      if (type instanceof SqlTableType) {
        PsiElement parent = getParent();
        // In a select list a one-column table type collapses to its single column type; a table
        // with two or more columns is kept as is.
        if (parent instanceof SqlSelectClause) {
          SqlTableType tableType = (SqlTableType)type;
          return tableType.getColumnCount() == 1 ? tableType.getColumnType(0) : type;
        }
        else {
          return SqlTableTypeBase.ensureTableType(type, expression, this).alias(getName(), this, aliases);
        }
      }
      else {
        return type;
      }
    }

    // With column aliases, the type is made a table type and aliased under this name together with
    // the column aliases.
    return SqlTableTypeBase.ensureTableType(type, expression, this).alias(getName(), this, aliases);
  }

  @Override
  public @Nullable PsiElement getDefinitionScope() {
    // DECLARE aliases, and select-clause aliases under a table-creating query, are visible across
    // the outermost block; all others are limited to the nearest enclosing statement other than
    // this element.
    PsiElement context = getContext();
    if (context instanceof SqlDeclareStatement) return getTopmostBlockStatement();
    if (context instanceof SqlSelectClause) if (areAnyContextEnlargersUpwards(context)) return getTopmostBlockStatement();

    return PsiTreeUtil.getContextOfType(this, SqlStatement.class, true);
  }

  /**
   * Walks up the context chain, passing through select clauses, set operators and joins. Returns
   * true at a query expression with a SqlSelectIntoNewTableClauseImpl after its select clause, or
   * at a CREATE TABLE statement. Returns false at the first other statement, function call or
   * binary expression, or when the chain ends. The CREATE TABLE test comes before the general
   * statement test, so it wins.
   */
  private static boolean areAnyContextEnlargersUpwards(@NotNull PsiElement element) {
    for (PsiElement tmp = element; tmp != null; tmp = tmp.getContext()) {
      if (!(tmp instanceof SqlSelectClause) && !(tmp instanceof SqlSetOperatorExpression) && !(tmp instanceof SqlJoinExpression)) {
        if (tmp instanceof SqlQueryExpression) if (PsiTreeUtil.getNextSiblingOfType(((SqlQueryExpression)tmp).getSelectClause(), SqlSelectIntoNewTableClauseImpl.class) != null) return true;
        if (tmp instanceof SqlCreateTableStatement) return true;
        if (tmp instanceof SqlStatement) return false;
        if (tmp instanceof SqlFunctionCallExpression) return false;
        if (tmp instanceof SqlBinaryExpression) return false;
      }
    }
    return false;
  }

  @Override
  public @NotNull SearchScope getUseScope() {
    PsiElement scope = getDefinitionScope();
    // When no definition scope is found, the alias is searched across the whole containing file.
    return new LocalSearchScope(scope == null ? getContainingFile() : scope);
  }

  protected SqlBlockStatementImpl getTopmostBlockStatement() {
    // Climbs through nested block statements to the outermost one; the result is null when there
    // is no enclosing block.
    SqlBlockStatementImpl answer = PsiTreeUtil.getContextOfType(this, SqlBlockStatementImpl.class);
    while (true) {
      SqlBlockStatementImpl next = PsiTreeUtil.getContextOfType(answer, SqlBlockStatementImpl.class);
      if (next == null) break;
      answer = next;
    }
    return answer;
  }

  @Override
  public @NotNull List<SqlColumnAliasDefinition> getColumnAliasList() {
    return PsiTreeUtil.getChildrenOfTypeAsList(this, SqlColumnAliasDefinition.class);
  }

  @Override
  public void accept(SqlVisitor visitor) {
    visitor.visitSqlAsExpression(this);
  }

  @Override
  public @NotNull PsiElement getNavigationElement() {
    return getNameElement();
  }

  @Override
  public @NotNull SqlIdentifier getNameElement() {
    return findNotNullChildByClass(SqlIdentifier.class);
  }

  @Override
  public @NotNull ObjectKind getKind() {
    return SqlDbElementType.LOCAL_ALIAS;
  }

  @Override
  public @NotNull PsiReference getReference() {
    SqlIdentifier nameElement = getNameElement();
    // A self-reference makes the alias name resolve to this element. Its range is the identifier's
    // name range shifted by the identifier's offset. For example, an identifier at offset 7 with
    // name range [0,3) gives [7,10).
    PsiReferenceBase<PsiElement> ref = PsiReferenceBase.createSelfReference(this, this);
    ref.setRangeInElement(nameElement.getNameRange().shiftRight(nameElement.getStartOffsetInParent()));
    return ref;
  }

  @Override
  public @NotNull SqlExpression getExpression() {
    List<SqlExpression> expressions = PsiTreeUtil.getChildrenOfTypeAsList(this, SqlExpression.class);
    // With no expression child, an error naming the dialect and the parent text is logged, and
    // get(0) then throws.
    if (expressions.isEmpty()) SqlDialectImplUtil.LOG.error(String.format("%s: no alias in [%s]", SqlImplUtil.getSqlDialectSafe(this).getID(), getParent().getText()));

    return expressions.get(0);
  }

  @Override
  public Icon getIcon() {
    return AllIcons.Nodes.Variable;
  }

  @Override
  public boolean processDeclarations(@NotNull PsiScopeProcessor processor,
                                     @NotNull ResolveState state,
                                     PsiElement lastParent,
                                     @NotNull PsiElement place) {
    // Strict ancestry, so a place equal to this element does not count as a child.
    boolean isChild = PsiTreeUtil.isAncestor(this, place, true);
    if (isChild) {
      // A place in the trailing column list resolves to itself, and nothing else is offered.
      if (place.getParent() instanceof SqlReferenceList && getLastChild() == place.getParent()) {
        // 'as (place)'
        return processor.execute(place, state);
      }

      // A named query definition offers itself to places inside it.
      if (getNode().getElementType() == SqlCompositeElementTypes.SQL_NAMED_QUERY_DEFINITION && !processor.execute(this, state)) {
        return false;
      }
    }

    SqlReferenceExpression asExpression = ObjectUtils.tryCast(getExpression(), SqlReferenceExpression.class);
    // A plain aliased reference with no column aliases resolves through its qualifier, unless the
    // walk came up from that reference. Otherwise only places outside this element see the columns
    // of a table type.
    if (asExpression != null && getColumnAliasList().isEmpty()) {
      if (asExpression != lastParent && !SqlImplUtil.processQualifier(asExpression, processor, state, place)) {
        return false;
      }
    }
    else if (!isChild) {
      SqlType type = getSqlType();
      if (type instanceof SqlTableType && !SqlImplUtil.processDeclarationsInType((SqlTableType)type, processor, state)) {
        return false;
      }
    }
    return true;
  }

  @Override
  public @NotNull SqlType getAliasedSqlType(@NotNull SqlColumnAliasDefinition alias) {
    // The alias's position picks the column. With aliases (a, b, c) over a two-column table, b
    // gives column 1 and c gives UNKNOWN. Over a scalar expression, a gives the scalar type and b
    // gives UNKNOWN. An alias not in the list also gives UNKNOWN.
    int index = getColumnAliasList().indexOf(alias);

    if (index == -1) return SqlType.UNKNOWN;

    SqlType type = getExpression().getSqlType();

    SqlTableType tableType = ObjectUtils.tryCast(type, SqlTableType.class);

    if (tableType != null) {
      return index < tableType.getColumnCount() ? tableType.getColumnType(index) : SqlType.UNKNOWN;
    }

    return index == 0 ? type : SqlType.UNKNOWN;
  }
}
