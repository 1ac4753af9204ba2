/*
 * Warns when a parenthesized subquery or UNION is a direct child of a FROM clause or join
 * expression, for the MySQL, Postgres, Transact-SQL and Derby families only, and offers a quick
 * fix that appends an alias. The visitor peels nested single-item parentheses to find the real
 * content, then reports on the outermost parentheses. The quick fix inserts text after them and,
 * when an editor is present, selects the new alias so it can be retyped.
 */
package com.intellij.sql.inspections;

import com.intellij.codeInspection.InspectionManager;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.codeInspection.ProblemHighlightType;
import com.intellij.database.DatabaseFamilyId;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.ScrollType;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.sql.SqlMessages;
import com.intellij.sql.completion.SqlCompletionContributor;
import com.intellij.sql.dialects.SqlLanguageDialectEx;
import com.intellij.sql.psi.SqlExpression;
import com.intellij.sql.psi.SqlFromClause;
import com.intellij.sql.psi.SqlJoinExpression;
import com.intellij.sql.psi.SqlParenthesizedExpression;
import com.intellij.sql.psi.SqlQueryExpression;
import com.intellij.sql.psi.SqlUnionExpression;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collection;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SqlDerivedTableAliasInspection extends SqlInspectionBase {
  @Override
  protected SqlAnnotationVisitor createAnnotationVisitor(@NotNull SqlLanguageDialectEx dialect, @NotNull InspectionManager manager, @NotNull List<ProblemDescriptor> result, boolean onTheFly) {
    final DatabaseFamilyId familyId = dialect.getDatabaseDialect().getFamilyId();
    if (!(familyId.isMysql() || familyId.isPostgres() || familyId.isTransactSql() || familyId.isDerby())) return null;

    return new SqlAnnotationVisitor(manager, dialect, result) {
      @Override
      public void visitSqlParenthesizedExpression(@NotNull SqlParenthesizedExpression expression) {
        if (shouldNotCheckElement(expression)) {
          return;
        }

        PsiElement parent = expression.getParent();
        SqlParenthesizedExpression item = expression;

        // Unwraps stacked parentheses: for ((SELECT 1)) the loop stops at (SELECT 1), whose single
        // item is the query.
        while (true) {
          List<SqlExpression> list = item.getExpressionList();
          SqlExpression first = ContainerUtil.getFirstItem(list);

          if (list.size() == 1 && first instanceof SqlParenthesizedExpression) item = (SqlParenthesizedExpression)first;
          else break;
        }

        if (shouldNotCheckElement(item)) return;

        List<SqlExpression> list = item.getExpressionList();

        // The parent comes from the outermost expression while the content test uses the
        // innermost, so the warning and quick fix cover the whole parenthesized group.
        if ((parent instanceof SqlFromClause || parent instanceof SqlJoinExpression) &&
            list.size() == 1 &&
            (list.get(0) instanceof SqlQueryExpression || list.get(0) instanceof SqlUnionExpression)) {
          addDescriptor(myManager.createProblemDescriptor(expression, SqlMessages.message("derived.table.alias"),
                                                          new IntroduceAliasQuickFix(expression), ProblemHighlightType.GENERIC_ERROR_OR_WARNING,
                                                          onTheFly));
        }

        super.visitSqlParenthesizedExpression(expression);
      }
    };
  }

  private static class IntroduceAliasQuickFix extends SqlEditorAwareFix<SqlParenthesizedExpression> {
    IntroduceAliasQuickFix(@Nullable SqlParenthesizedExpression element) {
      super(element);
    }

    @NotNull
    @Override
    public String getText() {
      return SqlMessages.message("quickfix.name.introduce.alias");
    }

    @Override
    public void applyFix(@NotNull Project project, @NotNull SqlParenthesizedExpression element, @Nullable Editor editor) {
      PsiDocumentManager documentManager = PsiDocumentManager.getInstance(project);
      PsiFile file = element.getContainingFile();
      Document document = documentManager.getDocument(file);

      // Without a document for the file there is nothing to edit, so the quick fix does nothing.
      if (document == null) return;

      // Takes the first suggested name, or the literal "alias" when no suggestion comes back.
      Collection<String> strings = SqlCompletionContributor.suggestAliasName(element);
      String alias = ContainerUtil.getFirstItem(strings, "alias");
      String asKeyword = " as ";

      int insertOffset = element.getTextRange().getEndOffset();

      // Text goes right after the closing parenthesis; committing the document brings the PSI tree
      // in line with the new text.
      document.insertString(insertOffset, asKeyword + alias);
      documentManager.commitDocument(document);

      if (editor != null) {
        // Example: if the expression ends at offset 30, " as " fills 30 to 33, so the alias starts
        // at 34 and the selection spans 34 to 34 plus the alias length.
        int startOffset = insertOffset + asKeyword.length();

        editor.getCaretModel().moveToOffset(startOffset);
        editor.getScrollingModel().scrollToCaret(ScrollType.RELATIVE);
        editor.getSelectionModel().setSelection(startOffset, startOffset + alias.length());
      }
    }
  }
}
