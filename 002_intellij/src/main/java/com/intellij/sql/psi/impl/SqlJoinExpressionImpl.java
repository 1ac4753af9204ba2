/*
 * Models a SQL join of two or more table expressions and computes the table type it produces.
 * calcType joins the operand types left to right, then removes USING columns and the duplicates
 * created by NATURAL. getSqlType caches the full result. The end-bounded variant recomputes the
 * type only up to the child holding a given element, so a lateral operand sees just the tables
 * before it. processDeclarations offers these columns to name resolution for places inside the
 * join.
 */
package com.intellij.sql.psi.impl;

import com.intellij.database.psi.DbPsiFacade;
import com.intellij.lang.ASTNode;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveState;
import com.intellij.psi.scope.PsiScopeProcessor;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.CachedValue;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.sql.dialects.SqlLanguageDialectEx;
import com.intellij.sql.psi.SqlCommonKeywords;
import com.intellij.sql.psi.SqlExpression;
import com.intellij.sql.psi.SqlFunctionCallExpression;
import com.intellij.sql.psi.SqlJoinExpression;
import com.intellij.sql.psi.SqlLateralAwareExpression;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.SqlReferenceList;
import com.intellij.sql.psi.SqlTableType;
import com.intellij.sql.psi.SqlTokens;
import com.intellij.sql.psi.SqlType;
import com.intellij.sql.psi.SqlUsingClause;
import com.intellij.sql.psi.SqlVisitor;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.MultiMap;
import com.intellij.util.text.CaseInsensitiveStringHashingStrategy;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SqlJoinExpressionImpl extends SqlBinaryExpressionImpl implements SqlJoinExpression {

  /**
   * Created on the first getSqlType call; the value depends on this element and on DbPsiFacade,
   * and is recomputed after either reports a change.
   */
  private CachedValue<SqlTableType> myType;

  public SqlJoinExpressionImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(SqlVisitor visitor) {
    visitor.visitSqlJoinExpression(this);
  }

  @NotNull
  @Override
  public PsiElement getOpSignElement() {
    // Returns the first keyword or comma among direct children, which may be NATURAL or LEFT
    // rather than JOIN itself; a join node is expected to hold one, so running off the end raises
    // AssertionError.
    ASTNode cur = getNode().getFirstChildNode();
    while (cur != null) {
      IElementType type = cur.getElementType();
      if (type instanceof SqlKeywordTokenType || type == SqlTokens.SQL_COMMA) {
        return cur.getPsi();
      }
      cur = cur.getTreeNext();
    }
    throw new AssertionError();
  }


  @NotNull
  @Override
  public IElementType getOpSign() {
    // Reports JOIN even for comma joins, whose sign element is a comma.
    return SqlCommonKeywords.SQL_JOIN;
  }

  @NotNull
  @Override
  public SqlTableType getSqlType() {
    if (myType == null) {
      myType = CachedValuesManager.getManager(getProject()).createCachedValue(() -> CachedValueProvider.Result
        .create(calcType(null), this, DbPsiFacade.getInstance(getProject())), false);
    }
    return myType.getValue();
  }

  @NotNull
  @Override
  public SqlTableType getSqlType(@Nullable PsiElement end) {
    // Only an element strictly inside this join narrows the type; for any other end the cached
    // full type is returned.
    if (end == null || !PsiTreeUtil.isAncestor(this, end, true)) return getSqlType();
    return calcType(end);
  }

  @NotNull
  public static SqlType getTypeLateralAware(@NotNull SqlExpression expression, @Nullable PsiElement lastToCheck, @Nullable PsiElement end) {
    // Lateral-aware operands compute their own type bounded by end; any other operand that is the
    // child holding end contributes an empty table.
    if (expression instanceof SqlLateralAwareExpression) return ((SqlLateralAwareExpression)expression).getSqlType(end);
    return expression == lastToCheck ? SqlTableTypeBase.EMPTY_TABLE : expression.getSqlType();
  }

  @NotNull
  private SqlTableType calcType(@Nullable PsiElement end) {
    // Climbs from end to the direct child of this join that contains it; stays null when end is
    // null.
    PsiElement lastToCheck = end;

    while (lastToCheck != null && lastToCheck.getParent() != SqlJoinExpressionImpl.this) lastToCheck = lastToCheck.getParent();

    SqlExpression lOperand = getLOperand();
    SqlType lType = getTypeLateralAware(lOperand, lastToCheck, end);
    // A left operand whose type is not a table starts the fold from an empty table.
    SqlTableType t = lType instanceof SqlTableType ? (SqlTableType)lType : SqlTableTypeBase.EMPTY_TABLE;
    // When end lies in the left operand, the right-hand siblings are not scanned at all.
    if (lOperand != lastToCheck) {
      PsiElement cur = lOperand.getNextSibling();
      while (cur != null) {
        if (cur instanceof SqlExpression) {
          SqlExpression e = (SqlExpression)cur;
          SqlType type = getTypeLateralAware(e, lastToCheck, end);
          // Non-expression siblings such as keyword tokens are skipped; operands are joined in
          // source order, so a, b, c gives (a join b) join c.
          t = t.join(SqlTableTypeBase.ensureTableType(type, e, this));
        }
        // The child holding end is still joined, then the scan stops, so later operands stay
        // invisible to it.
        if (cur == lastToCheck) break;
        cur = cur.getNextSibling();
      }
    }
    SqlUsingClause sqlUsingClause = PsiTreeUtil.getChildOfType(this, SqlUsingClause.class);
    if (sqlUsingClause != null) {
      SqlReferenceList columnsList = sqlUsingClause.getReferenceList();
      List<SqlReferenceExpression> usingReferences = columnsList != null ? columnsList.getReferenceList() : ContainerUtil.emptyList();

      // For each USING column that resolves, only the first matching column of the joined type is
      // removed, leaving the shared column once; unresolved references change nothing.
      for (SqlReferenceExpression ref : usingReferences) {
        PsiElement resolved = ref.resolve();
        if (resolved == null) continue;
        int count = t.getColumnCount();
        List<PsiElement> toRemove = new ArrayList<>();
        for (int i = 0; i < count; i++) {
          PsiElement columnElement = t.getColumnElement(i);
          // Columns that are references are compared by their resolved declaration.
          PsiElement columnDeclaration = columnElement instanceof SqlReferenceExpression ? ((SqlReferenceExpression)columnElement).resolve() : columnElement;
          if (resolved.isEquivalentTo(columnDeclaration)) {
            toRemove.add(columnElement);
            break;
          }
        }
        for (PsiElement element : toRemove) t = t.subtract(element);
      }
    }
    PsiElement natural = findChildByType(SqlCommonKeywords.SQL_NATURAL);
    if (natural != null) {
      int count = t.getColumnCount();
      // Groups columns by name ignoring case; columns without a name share one group.
      MultiMap<String, PsiElement> map = MultiMap.create(CaseInsensitiveStringHashingStrategy.INSTANCE);
      for (int i = 0; i < count; i++) {
        String name = t.getColumnName(i);
        PsiElement columnElement = t.getColumnElement(i);
        map.putValue(StringUtil.notNullize(name), columnElement);
      }
      for (Map.Entry<String, Collection<PsiElement>> entry : map.entrySet()) {
        Collection<PsiElement> value = entry.getValue();
        // Exactly two same-named columns, e.g. id from both sides, are merged by subtracting the
        // first; names seen once, or three or more times, are left as they are.
        if (value.size() == 2) t = t.subtract(ContainerUtil.getFirstItem(value));
      }
    }
    return t;
  }

  @Override
  public boolean processDeclarations(@NotNull PsiScopeProcessor processor,
                                     @NotNull ResolveState state,
                                     @Nullable PsiElement lastParent,
                                     @NotNull PsiElement place) {
    // Base-class declarations go first; false from them stops resolution.
    if (!super.processDeclarations(processor, state, lastParent, place)) return false;
    // Places outside this join see none of its columns.
    if (!PsiTreeUtil.isAncestor(this, place, false)) return true;

    // True when the place lies inside one of this join's direct child expressions.
    boolean align = lastParent instanceof SqlExpression && lastParent.getParent() == this;
    if (!align) {
      // Inside USING, the left and right operand columns are offered separately, because the
      // merged type has already had the USING columns removed.
      if (lastParent instanceof SqlUsingClause) {
        SqlTableType type = ObjectUtils.tryCast(getLOperand().getSqlType(), SqlTableType.class);
        if (type != null && !SqlImplUtil.processDeclarationsInType(type, processor, state)) {
          return false;
        }
        SqlExpression rOperand = getROperand();
        type = rOperand == null ? null : ObjectUtils.tryCast(rOperand.getSqlType(), SqlTableType.class);
        if (type != null && !SqlImplUtil.processDeclarationsInType(type, processor, state)) {
          return false;
        }
      }
      else {
        // Any other place inside the join gets the full joined type, after USING and NATURAL
        // reductions.
        if (!SqlImplUtil.processDeclarationsInType(getSqlType(), processor, state)) {
          return false;
        }
      }
    }

    SqlLanguageDialectEx dialect = SqlImplUtil.getSqlDialectSafe(this);

    boolean isPg = dialect.getFamilyId().isPostgres();
    // Inside an operand, only PostgreSQL gets extra scope: an unnest call within the right operand
    // may refer to the left operand's columns.
    if (align && isPg) {
      // unnest
      SqlFunctionCallExpression call = PsiTreeUtil.getParentOfType(place, SqlFunctionCallExpression.class);
      if (call != null &&
          StringUtil.equalsIgnoreCase("unnest", call.getFirstChild().getText()) &&
          PsiTreeUtil.isAncestor(getROperand(), place, false)) {
        SqlType type = getLOperand().getSqlType();
        if (type instanceof SqlTableType && !SqlImplUtil.processDeclarationsInType((SqlTableType)type, processor, state)) {
          return false;
        }
      }
    }
    return true;
  }
}
