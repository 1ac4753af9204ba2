/*
 * Reports column references in a SELECT list that sit outside any aggregate or analytic function
 * call and resolve to columns not referenced anywhere in the query's GROUP BY clause, for
 * Microsoft and Oracle dialect families only. The visitor handles each query expression: it
 * gathers such references, resolves each to its columns, and drops every column that a reference
 * search finds inside GROUP BY. Columns that remain are named in the problem text. The attached
 * quick fix repeats the same search and appends the missing names to the end of the GROUP BY text.
 * Names are qualified with a table alias when the reference's SQL type is a table type.
 */
package com.intellij.sql.inspections;

import com.intellij.codeInspection.InspectionManager;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.codeInspection.ProblemHighlightType;
import com.intellij.database.DatabaseFamilyId;
import com.intellij.database.dialects.DatabaseDialectEx;
import com.intellij.database.util.DbSqlUtil;
import com.intellij.database.util.DdlBuilder;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Conditions;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.TokenType;
import com.intellij.psi.search.LocalSearchScope;
import com.intellij.psi.search.searches.ReferencesSearch;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.sql.SqlMessages;
import com.intellij.sql.dialects.SqlLanguageDialectEx;
import com.intellij.sql.dialects.functions.SqlFunctionDefinition;
import com.intellij.sql.psi.SqlCommonKeywords;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.SqlFunctionCallExpression;
import com.intellij.sql.psi.SqlGroupByClause;
import com.intellij.sql.psi.SqlQueryExpression;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.SqlSelectClause;
import com.intellij.sql.psi.SqlTableExpression;
import com.intellij.sql.psi.SqlTableType;
import com.intellij.sql.psi.impl.SqlImplUtil;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.JBIterable;

import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SqlShouldBeInGroupByInspection extends SqlInspectionBase {


  /**
   * Walks outward through enclosing function calls, so a column nested as in UPPER(SUM(x)) still
   * counts as aggregated; the walk ends at the nearest query expression.
   */
  private static boolean inAggregateFunctionCall(SqlReferenceExpression ref) {
    SqlFunctionCallExpression call = getFunctionCallParent(ref);
    while (call != null) {
      if (isAggregate(call)) return true;
      call = getFunctionCallParent(call);
    }
    return false;
  }

  @Nullable
  private static SqlFunctionCallExpression getFunctionCallParent(@Nullable PsiElement o) {
    return PsiTreeUtil.getParentOfType(o, SqlFunctionCallExpression.class, true,
                                       SqlQueryExpression.class);
  }

  /**
   * A call counts when its resolved definition has the dialect attribute "analytic" or "aggregate"
   * set to the string "true"; unresolved calls and definitions of another class do not count.
   */
  private static boolean isAggregate(@Nullable SqlFunctionCallExpression call) {
    if (call == null) return false;
    SqlFunctionDefinition definition = ObjectUtils.tryCast(call.getFunctionDefinition(), SqlFunctionDefinition.class);
    if (definition == null) return false;

    return "true".equals(definition.getDialectAttribute("analytic")) ||
           "true".equals(definition.getDialectAttribute("aggregate"));
  }


  @Override
  @Nullable
  protected SqlAnnotationVisitor createAnnotationVisitor(@NotNull SqlLanguageDialectEx dialect,
                                                         @NotNull InspectionManager manager,
                                                         @NotNull List<ProblemDescriptor> result,
                                                         boolean onTheFly) {
    DatabaseFamilyId family = dialect.getDatabaseDialect().getFamilyId();
    // Returning no visitor keeps the inspection silent for every other database family.
    if (!(family.isMicrosoft() || family.isOracle())) return null;

    return new SqlAnnotationVisitor(manager, dialect, result) {
      @Override
      public void visitSqlQueryExpression(SqlQueryExpression o) {
        super.visitSqlQueryExpression(o);

        for (final SqlReferenceExpression ref : getNonAggregateColumnRefs(o)) {
          // A reference can resolve to several columns, so one problem may list more than one
          // name.
          final JBIterable<CharSequence> names = getResolvesNotInGroupBy(ref, o).transform(element -> {
            return getResolvedColumnName(myDialect.getDatabaseDialect(), ref, element);
          });
          final int size = names.size();
          // An empty list is also what comes back when the query has no GROUP BY clause at all, so
          // such queries are never reported.
          if (size == 0) continue;

          final String strNames = StringUtil.join(names, ", ");
          // The count picks the message key; for example two missing columns a and b give the
          // plural key with "a, b".
          addDescriptor(myManager.createProblemDescriptor(ref, SqlMessages.message(size == 1 ? "column.should.be.in.group.by"
                                                                                             : "columns.should.be.in.group.by", strNames),
                                                          new AddToGroupByQuickFix(), ProblemHighlightType.GENERIC_ERROR_OR_WARNING, onTheFly));
        }
      }
    };
  }

  @NotNull
  private static JBIterable<SqlReferenceExpression> getNonAggregateColumnRefs(@NotNull SqlQueryExpression o) {
    SqlSelectClause selectClause = o.getSelectClause();
    if (selectClause == null) return JBIterable.empty();

    // Expansion does not descend into reference expressions, so the qualifier inside t.col is not
    // collected on its own; only nodes of element type SQL_COLUMN_REFERENCE outside aggregate
    // calls are kept.
    return SqlImplUtil.sqlTraverser(selectClause)
      .expand(Conditions.notInstanceOf(SqlReferenceExpression.class))
      .filter(SqlReferenceExpression.class)
      .filter(item -> item.getNode().getElementType() == SqlCompositeElementTypes.SQL_COLUMN_REFERENCE && !inAggregateFunctionCall(item));
  }

  @NotNull
  private static JBIterable<PsiElement> getResolvesNotInGroupBy(@NotNull SqlReferenceExpression ref, @Nullable SqlQueryExpression o) {
    // A missing query or table expression yields a null clause, which produces an empty result.
    return getResolvesNotInGroupBy(ref, o != null && o.getTableExpression() != null ? o.getTableExpression().getGroupByClause() : null);
  }

  @NotNull
  private static JBIterable<PsiElement> getResolvesNotInGroupBy(@NotNull SqlReferenceExpression ref, @Nullable SqlGroupByClause groupByClause) {
    if (groupByClause == null) return JBIterable.empty();
    // A column is dropped when any reference to it is found within the clause, so grouping by an
    // expression such as a + 1 counts as grouping by a.
    return JBIterable.from(DbSqlUtil.resolveToColumnList(ref))
      .filter(element -> ReferencesSearch.search(element, new LocalSearchScope(groupByClause)).findFirst() == null);
  }

  /**
   * Builds the name shown to the user for one resolved column, either the reference's own text or
   * an alias-qualified name.
   */
  @NotNull
  private static String getResolvedColumnName(@NotNull DatabaseDialectEx dialect,
                                              @NotNull SqlReferenceExpression ref,
                                              @NotNull PsiElement resolved) {
    // When the type is not a table type, or the reference points straight at the resolved element,
    // its own canonical text is enough.
    SqlTableType type = ObjectUtils.tryCast(ref.getSqlType(), SqlTableType.class);
    if (type == null || ref.getReference().isReferenceTo(resolved)) {
      return ref.getReference().getCanonicalText();
    }

    for (int i = 0; i < type.getColumnCount(); i++) {
      if (type.getColumnElement(i) == resolved) {
        // For example, a column id reached through alias t is written as t.id by the
        // dialect-configured DdlBuilder.
        final DdlBuilder builder = new DdlBuilder(new StringBuilder()).configureBuilder(ref.getProject()).withDialect(dialect);
        // A null column name becomes an empty string; a missing alias falls back to the reference
        // text.
        final String name = StringUtil.notNullize(type.getColumnName(i));
        final String typeAlias = type.getColumnTypeAlias(i);
        if (typeAlias == null) return ref.getReference().getCanonicalText();
        builder.columnRef(typeAlias).symbol(".").columnRef(name);
        return builder.getStatement();
      }
    }
    return ref.getReference().getCanonicalText();
  }

  /**
   * Fixes the reported reference by editing the document text rather than the PSI tree.
   */
  private static class AddToGroupByQuickFix implements LocalQuickFix {
    @NotNull
    @Override
    public String getName() {
      return SqlMessages.message("quickfix.name.add.to.group.by");
    }

    @NotNull
    @Override
    public String getFamilyName() {
      return SqlMessages.message("sql.inspections.group.name");
    }

    @Override
    public void applyFix(@NotNull Project project, @NotNull ProblemDescriptor descriptor) {
      final SqlReferenceExpression ref = ObjectUtils.tryCast(descriptor.getPsiElement(), SqlReferenceExpression.class);
      // Without an existing GROUP BY clause the fix does nothing; it never creates one.
      final SqlQueryExpression o = PsiTreeUtil.getParentOfType(ref, SqlQueryExpression.class);
      final SqlTableExpression tableExpression = o != null ? o.getTableExpression() : null;
      final SqlGroupByClause groupByClause = tableExpression != null ? tableExpression.getGroupByClause() : null;
      if (groupByClause == null) return;

      final PsiDocumentManager instance = PsiDocumentManager.getInstance(project);
      final Document document = instance.getDocument(ref.getContainingFile());
      if (document == null) return;

      // New names go at the clause's end offset.
      int end = groupByClause.getTextRange().getEndOffset();
      // no separator is needed right after the GROUP BY keywords or an incomplete clause
      boolean needComma = true;
      // For example, "GROUP BY a" ends with a reference, so ", b" is appended, giving "GROUP BY a,
      // b"; a bare "GROUP BY" only gets " b".
      PsiElement last = groupByClause.getLastChild();
      if (last == null) {
        needComma = false;
      }
      else {
        IElementType type = last.getNode().getElementType();
        if (type == TokenType.ERROR_ELEMENT || type == SqlCommonKeywords.SQL_GROUP || type == SqlCommonKeywords.SQL_BY) {
          needComma = false;
        }
      }

      // The missing columns are recomputed from the current tree, and the fix stops if none
      // remain.
      final JBIterable<PsiElement> elements = getResolvesNotInGroupBy(ref, o);
      if (elements.isEmpty()) return;
      final Iterable<CharSequence> names = nameElements(tableExpression, ref, elements);
      document.insertString(end, (needComma ? "," : "") + " " + StringUtil.join(names, ", "));
    }


  }

  /**
   * Callers must pass a non-empty iterable, since the first element is taken without a check;
   * applyFix checks isEmpty before calling.
   */
  @NotNull
  private static Iterable<CharSequence> nameElements(@NotNull SqlTableExpression tableExpression,
                                                     @NotNull final SqlReferenceExpression ref,
                                                     @NotNull final JBIterable<PsiElement> elements) {
    final DatabaseDialectEx dialect = SqlImplUtil.getSqlDialectSafe(ref).getDatabaseDialect();
    final SqlTableType partType = ObjectUtils.tryCast(ref.getSqlType(), SqlTableType.class);
    if (partType != null) {
      // These names are computed against the whole table expression's type, so a column name
      // shared with another source can come back qualified.
      final List<String> columnNames = DbSqlUtil.getUnambiguousColumnNames(ref.getProject(), dialect,
                                                                           partType,
                                                                           tableExpression.getSqlType());
      final List<CharSequence> filtered = ContainerUtil.newArrayListWithCapacity(elements.size());
      Iterator<PsiElement> it = elements.iterator();
      PsiElement cur = it.next();
      // A single forward pass pairs columns with elements, so an element is matched only while the
      // elements arrive in column order; the loop ends once the last element has been matched.
      for (int i = 0; i < columnNames.size(); i++) {
        if (partType.getColumnElement(i) == cur) {
          filtered.add(columnNames.get(i));
          if (!it.hasNext()) break;

          cur = it.next();
        }
      }
      return filtered;
    }

    // For other types, each element gets the same name used in the problem message.
    return elements.transform(element -> getResolvedColumnName(dialect, ref, element));
  }
}
