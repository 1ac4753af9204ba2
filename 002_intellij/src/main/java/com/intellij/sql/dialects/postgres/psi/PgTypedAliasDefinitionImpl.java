/*
 * Models a PostgreSQL AS alias whose column aliases may carry types. It finds a name element
 * through several fallbacks and caches it until the subtree changes. When the first column alias
 * is typed, it builds a row type from the column aliases; otherwise it uses the superclass type.
 * Its use scope is limited to the definition scope when one is found.
 */
package com.intellij.sql.dialects.postgres.psi;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.search.LocalSearchScope;
import com.intellij.psi.search.SearchScope;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.sql.dialects.postgres.PostgresDialect;
import com.intellij.sql.psi.SqlColumnAliasDefinition;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.SqlDefinition;
import com.intellij.sql.psi.SqlExpression;
import com.intellij.sql.psi.SqlFunctionCallExpression;
import com.intellij.sql.psi.SqlIdentifier;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.SqlType;
import com.intellij.sql.psi.SqlTypeElement;
import com.intellij.sql.psi.impl.SqlAsExpressionImpl;
import com.intellij.sql.psi.impl.SqlImplUtil;
import com.intellij.sql.psi.impl.SqlPsiElementFactory;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class PgTypedAliasDefinitionImpl extends SqlAsExpressionImpl {
  /**
   * Cached name element, cleared in subtreeChanged so that edits trigger a fresh lookup.
   */
  private SqlIdentifier myIdentifier;

  public PgTypedAliasDefinitionImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  @NotNull
  public SqlIdentifier getNameElement() {
    // Lookup order: the cached value, a direct SqlIdentifier child, the identifier of a function
    // call's name, then the name element of a definition expression if that element is an
    // identifier.
    if (myIdentifier != null) return myIdentifier;
    myIdentifier = findChildByClass(SqlIdentifier.class);
    if (myIdentifier != null) return myIdentifier;
    SqlExpression expression = getExpression();
    if (expression instanceof SqlFunctionCallExpression) {
      SqlReferenceExpression callable = ((SqlFunctionCallExpression)expression).getNameElement();
      myIdentifier = callable == null ? null : callable.getIdentifier();
    }
    else if (expression instanceof SqlDefinition) {
      myIdentifier = ObjectUtils.tryCast(((SqlDefinition)expression).getNameElement(), SqlIdentifier.class);
    }
    if (myIdentifier != null) return myIdentifier;
    // As a last resort, an identifier is synthesized from a fixed reference text, so the @NotNull
    // contract holds even when the alias has no name; assertNotNull fails if that creation does
    // not produce one.
    SqlReferenceExpression refByText = ObjectUtils.assertNotNull(SqlPsiElementFactory.createReferenceFromText("\"\"", PostgresDialect.INSTANCE, SqlCompositeElementTypes.SQL_ANY_CALLABLE_REFERENCE, this));
    myIdentifier = ObjectUtils.assertNotNull(refByText.getIdentifier());
    return myIdentifier;
  }

  @Override
  public void subtreeChanged() {
    super.subtreeChanged();
    myIdentifier = null;
  }

  @NotNull
  @Override
  public SqlType getSqlType() {
    List<SqlColumnAliasDefinition> aliases = getColumnAliasList();
    // Only the first column alias is checked for a type element. If it has none, the superclass
    // type is used even when later aliases are typed.
    if (aliases.isEmpty() || PsiTreeUtil.getChildOfType(aliases.get(0), SqlTypeElement.class) == null) {
      return super.getSqlType();
    }

    String name = getName();
    List<SqlImplUtil.Column> columns = ContainerUtil.newArrayListWithCapacity(aliases.size());
    for (SqlColumnAliasDefinition alias : aliases) {
      // An alias without a type element gets SqlType.UNKNOWN, so aliases (a int, b) give columns a
      // of type int and b of type UNKNOWN.
      SqlTypeElement type = PsiTreeUtil.getChildOfType(alias, SqlTypeElement.class);
      columns.add(
        new SqlImplUtil.Column(alias.getName(), type == null ? SqlType.UNKNOWN : type.findSqlType(), alias, null));
    }

    // The row type takes the alias's own name from getName().
    return SqlImplUtil.createType(name, columns, this);
  }

  @Override
  @NotNull
  public SearchScope getUseScope() {
    // When getDefinitionScope finds an element, searches for usages are confined to it; otherwise
    // the inherited scope applies.
    PsiElement definition = getDefinitionScope();
    return definition == null ? super.getUseScope() : new LocalSearchScope(definition);
  }
}
