/*
 * Reports unqualified column references that match more than one column of the row type visible at
 * that point, listing the candidates in the message. The visitor picks which row type to check
 * from the enclosing clause: the nearest join in FROM, the query result for ORDER BY (and GROUP BY
 * in MySQL), or the table expression otherwise. It counts case-insensitive name matches, lets some
 * DB2 and Sybase ORDER BY cases pass, and builds qualified candidate names. It then drops the
 * candidates merged by USING clauses, which getAllUsingClauses collects, and reports if more than
 * one remains. getQualifiedName is also public for use elsewhere.
 */
package com.intellij.sql.inspections;

import com.intellij.codeInspection.InspectionManager;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.codeInspection.ProblemHighlightType;
import com.intellij.database.DatabaseFamilyId;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.psi.DbElement;
import com.intellij.database.util.QNameUtil;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiNamedElement;
import com.intellij.psi.ResolveResult;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.sql.SqlMessages;
import com.intellij.sql.dialects.SqlLanguageDialectEx;
import com.intellij.sql.psi.SqlAsExpression;
import com.intellij.sql.psi.SqlClause;
import com.intellij.sql.psi.SqlDbElementType;
import com.intellij.sql.psi.SqlDefinition;
import com.intellij.sql.psi.SqlElement;
import com.intellij.sql.psi.SqlFromClause;
import com.intellij.sql.psi.SqlGroupByClause;
import com.intellij.sql.psi.SqlJoinExpression;
import com.intellij.sql.psi.SqlOrderByClause;
import com.intellij.sql.psi.SqlQueryClause;
import com.intellij.sql.psi.SqlQueryExpression;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.SqlTableExpression;
import com.intellij.sql.psi.SqlTableType;
import com.intellij.sql.psi.SqlType;
import com.intellij.sql.psi.SqlUsingClause;
import com.intellij.sql.psi.SqlVisitor;
import com.intellij.sql.psi.impl.SqlImplUtil;
import com.intellij.sql.psi.impl.SqlPartitionByClauseImpl;
import com.intellij.sql.psi.impl.SqlTableTypeBase;
import com.intellij.util.ArrayUtil;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SqlAmbiguousColumnInspection extends SqlInspectionBase {
  @Override
  @NotNull
  public String getDisplayName() {
    return SqlMessages.message("inspection.name.ambiguous.column");
  }

  @Override
  @NotNull
  protected SqlAnnotationVisitor createAnnotationVisitor(@NotNull SqlLanguageDialectEx dialect, @NotNull InspectionManager manager, @NotNull final List<ProblemDescriptor> result, final boolean onTheFly) {
    SqlAnnotationVisitor visitor = new SqlAnnotationVisitor(manager, dialect, result) {
      @Override
      protected boolean shouldNotCheckElement(@NotNull SqlElement o) {
        // References directly inside a PARTITION BY clause are never checked by this inspection.
        if (o.getParent() instanceof SqlPartitionByClauseImpl) {
          return true;
        }
        return super.shouldNotCheckElement(o);
      }

      @Override
      public void visitSqlReferenceExpression(@NotNull SqlReferenceExpression o) {
        if (shouldNotCheckElement(o)) return;

        final ObjectKind type = o.getReferenceElementType().getTargetKind();
        // Only references that may target a column count, and a qualifier already picks the table,
        // so qualified references are skipped.
        if (type != SqlDbElementType.ANY && type != ObjectKind.COLUMN ) return;
        if (o.getQualifierExpression() != null) return;

        SqlClause clause = PsiTreeUtil.getParentOfType(o, SqlQueryClause.class, SqlUsingClause.class);
        // The nearest of the two clause types wins. Names inside a USING list denote the merged
        // column itself, so they cannot be ambiguous.
        if (clause instanceof SqlUsingClause) return;

        SqlQueryExpression queryExpr = PsiTreeUtil.getParentOfType(o, SqlQueryExpression.class, true);
        SqlTableExpression tableExpression = queryExpr == null ? null : queryExpr.getTableExpression();
        SqlType queryExpressionType = queryExpr != null ? queryExpr.getSqlType() : null;
        SqlFromClause fromClause = tableExpression == null ? null : tableExpression.getFromClause();

        // Without a FROM clause, there are no joined tables whose columns could clash.
        if (fromClause == null) return;

        DatabaseFamilyId familyId = myDialect.getDatabaseDialect().getFamilyId();
        SqlTableType pt;
        if (clause instanceof SqlFromClause) {
          final SqlJoinExpression joinExpression = PsiTreeUtil.getParentOfType(o, SqlJoinExpression.class, true);
          // In FROM, such as a join's ON condition, only the columns of the nearest enclosing join
          // are visible.
          pt = joinExpression == null ? tableExpression.getSqlType() : joinExpression.getSqlType();
        }
        // ORDER BY, and GROUP BY in MySQL, are checked against the columns of the query result
        else if (clause instanceof SqlOrderByClause ||
                 (clause instanceof SqlGroupByClause && familyId.isMysql())) {
          // A result type that is not a table falls back to an empty table, so nothing matches and
          // the check ends below.
          pt = queryExpressionType instanceof SqlTableType ? (SqlTableType)queryExpressionType : SqlTableTypeBase.EMPTY_TABLE;
        }
        else {
          pt = tableExpression.getSqlType();
        }
        String name = o.getName();
        // Matches are split into select-list aliases and plain columns. Names compare
        // case-insensitively, so "ID" and "id" collide. For "select a.id, b.id x from a, b", pt
        // has the columns a.id, b.id, x and both ids are counted, giving columns=2.
        int aliases = 0;
        int columns = 0;
        for (int i = 0, count = pt.getColumnCount(); i < count; i++) {
          if (Comparing.strEqual(name, pt.getColumnName(i), false)) {
            if (pt.getColumnElement(i) instanceof SqlAsExpression) aliases++;
            else columns++;
          }
        }
        // Zero or one match is not ambiguous.
        if (aliases + columns <= 1) return;
        if (clause instanceof SqlOrderByClause) {
          // In ORDER BY, DB2 accepts one column shadowed by one alias of the same name, and Sybase
          // accepts any number of plain columns as long as no alias matches.
          if (familyId.isDb2() && columns == 1 && aliases == 1) return;
          if (familyId.isSybase() && aliases == 0) return;
        }
        List<String> columnList = ContainerUtil.newArrayListWithCapacity(aliases + columns);
        for (int i = 0, count = pt.getColumnCount(); i < count; i++) {
          if (Comparing.strEqual(name, pt.getColumnName(i), false)) {
            // Candidates are shown as "alias.name" when the table has an alias, otherwise by the
            // source column's qualified name, or just the bare name.
            String qualifier = pt.getColumnTypeAlias(i);
            if (qualifier != null) {
              columnList.add(qualifier + "." + name);
              continue;
            }
            PsiElement source = pt.getSourceColumnElement(i);
            columnList.add(source == null? name : getQualifiedName(source));
          }
        }
        // Sorting keeps the message order stable.
        Collections.sort(columnList);
        // reduce list if using clause is present
        for(SqlUsingClause usingClause : getAllUsingClauses(tableExpression)) {
          final List<SqlReferenceExpression> refs = SqlImplUtil.getReferenceList(usingClause.getReferenceList());
          if (refs.isEmpty()) continue;
          // Once every candidate has been removed, further USING clauses cannot change the result.
          if (columnList.isEmpty()) break;
          boolean shared = false;
          for (SqlReferenceExpression ref : refs) {
            if (Comparing.strEqual(name, ref.getName(), false)) shared = true;
          }
          // names qualified by the aliases of the joined tables
          for (SqlAsExpression alias: PsiTreeUtil.getChildrenOfTypeAsList(usingClause.getParent(), SqlAsExpression.class)) {
            // When the name is listed in USING, the alias-qualified forms of the tables joined at
            // that level are removed. For "a JOIN b USING (id)", the candidates a.id and b.id both
            // go, so nothing is reported.
            if (shared) columnList.remove(alias.getName() + "." + name);
          }
          for(SqlReferenceExpression ref : refs) {
            for (ResolveResult result : ref.multiResolve(false)) {
              // Whatever each USING reference resolves to is removed by its qualified name, which
              // matches candidates built without an alias.
              columnList.remove(getQualifiedName(result.getElement()));
            }
          }
        }
        // Remaining candidates are joined with a comma and a line break for the message.
        if (columnList.size() > 1) {
          addDescriptor(myManager.createProblemDescriptor(o,
                                                          SqlMessages.message("ambiguous.column.short.reference", StringUtil.join(ArrayUtil.toStringArray(columnList), ",\n")), (LocalQuickFix)null,
                                                          ProblemHighlightType.GENERIC_ERROR_OR_WARNING, onTheFly));
        }
      }
    };
    return visitor;
  }

  @NotNull
  private static Collection<SqlUsingClause> getAllUsingClauses(@NotNull SqlTableExpression tableExpression) {
    final SqlFromClause fromClause = tableExpression.getFromClause();
    if (fromClause == null) {
      return Collections.emptyList();
    }
    final List<SqlUsingClause> result = ContainerUtil.newArrayList();
    fromClause.acceptChildren(new SqlVisitor() {
      @Override
      public void visitSqlJoinExpression(@NotNull SqlJoinExpression o) {
        o.acceptChildren(this);
      }

      @Override
      public void visitSqlUsingClause(SqlUsingClause o) {
        result.add(o);
      }
    });
    return result;
  }

  @NotNull
  public static String getQualifiedName(@Nullable PsiElement psi) {
    if (psi == null) {
      return "";
    }
    if (psi instanceof DbElement) {
      return QNameUtil.getQualifiedName((DbElement)psi);
    }
    if (psi instanceof SqlDefinition) {
      return QNameUtil.getQualifiedName((SqlDefinition)psi);
    }
    if (psi instanceof PsiNamedElement) {
      return StringUtil.notNullize(((PsiNamedElement)psi).getName());
    }
    return StringUtil.notNullize(psi.getText());
  }
}
