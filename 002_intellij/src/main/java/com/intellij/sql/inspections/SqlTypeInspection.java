/*
 * Reports type and naming problems in SQL through a visitor that checks AS expressions, CREATE
 * VIEW and CREATE TABLE statements, and unary and binary operators. Alias and view queries have
 * their column counts compared through checkTypesMatching. Definition lists are scanned by
 * checkNamesUnique for names that collide once the dialect's casing is applied. Operators go
 * through the static isOperatorSupported. Each finding becomes a problem descriptor handed to
 * addDescriptor, built with the manager, the dialect and the onTheFly flag captured from
 * createAnnotationVisitor.
 */
package com.intellij.sql.inspections;

import com.intellij.codeInspection.InspectionManager;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.codeInspection.ProblemHighlightType;
import com.intellij.database.DatabaseFamilyId;
import com.intellij.database.util.DbSqlUtil;
import com.intellij.openapi.util.Condition;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.sql.SqlMessages;
import com.intellij.sql.dialects.SqlLanguageDialectEx;
import com.intellij.sql.psi.SqlAsExpression;
import com.intellij.sql.psi.SqlBinaryExpression;
import com.intellij.sql.psi.SqlCreateStatement;
import com.intellij.sql.psi.SqlCreateTableStatement;
import com.intellij.sql.psi.SqlCreateViewStatement;
import com.intellij.sql.psi.SqlDefinition;
import com.intellij.sql.psi.SqlElement;
import com.intellij.sql.psi.SqlExpression;
import com.intellij.sql.psi.SqlIdentifier;
import com.intellij.sql.psi.SqlNameElement;
import com.intellij.sql.psi.SqlTableExpression;
import com.intellij.sql.psi.SqlTableType;
import com.intellij.sql.psi.SqlType;
import com.intellij.sql.psi.SqlUnaryExpression;
import com.intellij.sql.psi.impl.SqlTableTypeBase;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.FilteringIterator;

import gnu.trove.THashSet;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SqlTypeInspection extends SqlInspectionBase {
  @Override
  @NotNull
  public String getDisplayName() {
    return SqlMessages.message("inspection.name.type");
  }

  @Override
  protected SqlAnnotationVisitor createAnnotationVisitor(@NotNull final SqlLanguageDialectEx dialect,
                                                         @NotNull final InspectionManager manager,
                                                         @NotNull final List<ProblemDescriptor> result,
                                                         final boolean onTheFly) {

    // The anonymous visitor reads myManager and myDialect from its base class and onTheFly from
    // the enclosing call, so every descriptor it creates carries that flag.
    return new SqlAnnotationVisitor(manager, dialect, result) {
      @Override
      public void visitSqlAsExpression(SqlAsExpression o) {
        super.visitSqlAsExpression(o);

        if (shouldNotCheckElement(o)) return;

        SqlExpression expression = o.getExpression();
        SqlType asExpressionType = expression.getSqlType();
        SqlType sqlType = o.getSqlType();

        // A table expression whose type came out as EMPTY_TABLE is exempt, so it never raises a
        // column-count mismatch against the alias type.
        if (!(expression instanceof SqlTableExpression && asExpressionType == SqlTableTypeBase.EMPTY_TABLE)) {
          checkTypesMatching(asExpressionType, sqlType, o.getNameElement());
        }

        List<? extends SqlDefinition> aliases = o.getColumnAliasList();
        // Aliases are checked with no qualifying statement, so both elements of each duplicate
        // pair are marked.
        checkNamesUnique(aliases, null);

        // Only a table-typed alias has column names that can repeat.
        if (sqlType instanceof SqlTableType) {
          checkColumnAliasesRequired((SqlTableType)sqlType, o.getNameElement());
        }
      }

      // Stops at the first repeated non-empty column name, so one alias gets at most one report.
      // For example, columns a, b, a report once, while two empty names report nothing.
      private void checkColumnAliasesRequired(SqlTableType tableType, SqlIdentifier elementToHighlight) {
        THashSet<String> names = new THashSet<>();
        for (int i = 0; i < tableType.getColumnCount(); i++) {
          String name = tableType.getColumnName(i);
          if (StringUtil.isNotEmpty(name) && !names.add(name)) {
            addDescriptor(myManager.createProblemDescriptor(
              elementToHighlight, SqlMessages.message("column.aliases.required", tableType.getDisplayName()), (LocalQuickFix) null,
              ProblemHighlightType.GENERIC_ERROR_OR_WARNING, onTheFly));
            break;
          }
        }
      }

      @Override
      public void visitSqlCreateViewStatement(SqlCreateViewStatement o) {
        super.visitSqlCreateViewStatement(o);

        if (shouldNotCheckElement(o)) return;
        SqlExpression queryExpression = o.getQueryExpression();
        // A view with no query, or whose query has the empty table type, skips the count
        // comparison against the type built from the view itself.
        SqlType expressionType = queryExpression == null ? null : queryExpression.getSqlType();
        if (expressionType != null && expressionType != SqlTableTypeBase.EMPTY_TABLE) {
          checkTypesMatching(expressionType, SqlTableTypeBase.createType(o, null), o.getNameElement());
        }

        // The view is passed as qualifying statement, so a duplicate alias lying inside it is
        // marked where it stands.
        List<? extends SqlDefinition> columnAliases = Arrays.asList(o.getColumnAliases());
        checkNamesUnique(columnAliases, o);
      }

      @Override
      public void visitSqlCreateTableStatement(SqlCreateTableStatement o) {
        super.visitSqlCreateTableStatement(o);
        // Only columns that are SqlDefinition instances are checked; the raw Condition cast lets
        // the filter accept the column list's element type.
        checkNamesUnique(ContainerUtil.filter(o.getColumns(), (Condition)new FilteringIterator.InstanceOf<>(SqlDefinition.class)), o);
      }

      @Override
      public void visitSqlUnaryExpression(SqlUnaryExpression o) {
        super.visitSqlUnaryExpression(o);

        IElementType opSign = o.getOpSign();
        // An operator the dialect rejects is marked at its sign, naming both the operator and the
        // dialect.
        if (!isOperatorSupported(opSign, myDialect)) {
          addDescriptor(myManager.createProblemDescriptor(o.getOpSignElement(), SqlMessages.message("operator.0.not.supported.by.dialect.1", opSign.toString(), myDialect.getDisplayName()),
                                                          (LocalQuickFix) null, ProblemHighlightType.GENERIC_ERROR_OR_WARNING, onTheFly));
        }

      }

      // Binary operators get the same dialect support check as unary ones.
      @Override
      public void visitSqlBinaryExpression(SqlBinaryExpression o) {
        super.visitSqlBinaryExpression(o);

        IElementType opSign = o.getOpSign();
        if (!isOperatorSupported(opSign, myDialect)) {
          addDescriptor(myManager.createProblemDescriptor(o.getOpSignElement(), SqlMessages.message("operator.0.not.supported.by.dialect.1", opSign.toString(), myDialect.getDisplayName()) , (LocalQuickFix)null,
                                    ProblemHighlightType.GENERIC_ERROR_OR_WARNING, onTheFly));
        }

      }

      // Normalizes each name with the dialect's casing rule, applying automatic casing only to
      // unquoted names, and keys a map by the result; when a put returns an earlier element, the
      // name is a duplicate. For example, if the dialect folds unquoted names to upper case, col
      // and COL both become COL and collide.
      private void checkNamesUnique(List<? extends SqlDefinition> definitions, @Nullable SqlCreateStatement qualifyingStatement) {
        if (definitions.isEmpty()) return;

        // Maps keyed by element report each element once, even when a name occurs three times; if
        // an element is stored again, the later name replaces the earlier one.
        Map<PsiElement, String> errorAtElement = ContainerUtil.newTroveMap();
        Map<PsiElement, String> errorAtStatementName = ContainerUtil.newTroveMap();

        Map<String, SqlElement> matches = ContainerUtil.newTroveMap();

        for (SqlDefinition d : definitions) {
          SqlElement nameElement = d.getNameElement();

          boolean autoCasing = !DbSqlUtil.isQuoted(d);
          String name = myDialect.getCasing(d.getKind(), d).choose(autoCasing).apply(d.getName());
          // Definitions whose normalized name is null or empty take no part in matching.
          if (!StringUtil.isNotEmpty(name)) continue;

          // Only the latest element per name is kept, so a third occurrence is paired with the
          // second, not the first.
          SqlElement previous = matches.put(name, nameElement);
          if (previous != null) {
            boolean error = false;

            // Strict ancestry: a duplicate counts as inside the statement only if it lies below
            // it. With a null statement both duplicates are reported at their own elements.
            if (qualifyingStatement == null || PsiTreeUtil.isAncestor(qualifyingStatement, previous, true)) {
              errorAtElement.put(previous, name);
              error = true;
            }
            if (qualifyingStatement == null || PsiTreeUtil.isAncestor(qualifyingStatement, nameElement, true)) {
              errorAtElement.put(nameElement, name);
              error = true;
            }
            // neither duplicate lies inside the statement: report at the statement name
            if (!error && qualifyingStatement != null) {
              SqlNameElement statementName = qualifyingStatement.getNameElement();
              // If the statement has no name element, putIfNotNull drops the report.
              ContainerUtil.putIfNotNull(statementName, name, errorAtStatementName);
            }
          }
        }

        // Duplicates marked at the definitions use the already-exists message; those marked at the
        // statement name use the duplicate-column message.
        for (PsiElement element : errorAtElement.keySet()) {
          addDescriptor(myManager.createProblemDescriptor(
            element, SqlMessages.message("already.exists", errorAtElement.get(element)), (LocalQuickFix)null,
            ProblemHighlightType.GENERIC_ERROR_OR_WARNING, onTheFly));
        }

        for (PsiElement element : errorAtStatementName.keySet()) {
          addDescriptor(myManager.createProblemDescriptor(
            element, SqlMessages.message("duplicate.column", errorAtStatementName.get(element)), (LocalQuickFix)null,
            ProblemHighlightType.GENERIC_ERROR_OR_WARNING, onTheFly));
        }
      }

      // Compares only column counts, counting a non-table type as one column, and skips UNKNOWN
      // and unresolved types. Example: a three-column query against a two-column view is reported
      // in most dialects, but passes in any PostgreSQL family.
      private void checkTypesMatching(@NotNull SqlType type1, @NotNull SqlType type2, PsiElement asLast) {
        if (type1 == SqlType.UNKNOWN || type2 == SqlType.UNKNOWN) return;
        if (type1 instanceof SqlTableTypeBase.UnresolvedRefType || type2 instanceof SqlTableTypeBase.UnresolvedRefType) return;

        int firstSize = type1 instanceof SqlTableType ? ((SqlTableType)type1).getColumnCount() : 1;
        int secondSize = type2 instanceof SqlTableType ? ((SqlTableType)type2).getColumnCount() : 1;
        if (firstSize != secondSize && !myDialect.getFamilyId().isPostgres()) {
          // A null or non-physical target drops the report, since there is nothing in the file to
          // highlight.
          if (asLast != null && asLast.isPhysical()) {
            addDescriptor(myManager.createProblemDescriptor(
              asLast, SqlMessages.message("incompatible.types", type2.getDisplayName(), type1.getDisplayName()), (LocalQuickFix)null,
              ProblemHighlightType.GENERIC_ERROR_OR_WARNING, onTheFly));
          }
        }
      }
    };
  }


  /**
   * The PostgreSQL families, whose operators may be user-defined, count as supporting every
   * operator; any other family asks the dialect itself.
   */
  private static boolean isOperatorSupported(IElementType sign, SqlLanguageDialectEx dialect) {
    DatabaseFamilyId familyId = dialect.getFamilyId();
    if (familyId.isPostgres()) {
      return true;
    }

    return dialect.isOperatorSupported(sign);
  }
}
