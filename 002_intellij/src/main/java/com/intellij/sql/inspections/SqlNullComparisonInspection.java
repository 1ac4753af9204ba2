/*
 * Flags SQL comparisons of an operand with the NULL literal through = or a not-equals operator,
 * and offers a quick fix that rewrites them as IS NULL or IS NOT NULL. A visitor is built per
 * dialect; for each binary expression it tests the left operand as the NULL side, then the right
 * one. On a match it records a problem descriptor whose fix carries replacement text computed at
 * that moment. Applying the fix later swaps the expression's text in the document for that string.
 */
package com.intellij.sql.inspections;

import com.intellij.codeInspection.InspectionManager;
import com.intellij.codeInspection.LocalQuickFixBase;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.codeInspection.ProblemHighlightType;
import com.intellij.database.DatabaseFamilyId;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.util.DdlBuilder;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.sql.dialects.SqlLanguageDialectEx;
import com.intellij.sql.psi.SqlBinaryExpression;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.SqlExpression;
import com.intellij.sql.psi.SqlFunctionCallExpression;
import com.intellij.sql.psi.SqlQueryExpression;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.SqlSelectClause;
import com.intellij.sql.psi.SqlTokens;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SqlNullComparisonInspection extends SqlInspectionBase {
  @Override
  protected @Nullable SqlAnnotationVisitor createAnnotationVisitor(@NotNull SqlLanguageDialectEx dialect,
                                                                   @NotNull InspectionManager manager,
                                                                   @NotNull final List<ProblemDescriptor> result,
                                                                   final boolean onTheFly) {
    DatabaseFamilyId familyId = dialect.getDatabaseDialect().getFamilyId();
    // Sybase-family dialects get no visitor, so this inspection reports nothing for them.
    if (familyId.isSybase()) return null;

    return new SqlAnnotationVisitor(manager, dialect, result) {

      @Override
      public void visitSqlBinaryExpression(@NotNull SqlBinaryExpression o) {
        // Any function call ancestor, however far up, suppresses the check for this expression.
        if (PsiTreeUtil.getParentOfType(o, SqlFunctionCallExpression.class) != null) return;
        // The right side is tried only when the left side did not match, so at most one problem is
        // reported per expression. For example, NULL = NULL is reported once, with replacement
        // "NULL IS NULL".
        if (!process(o, true)) {
          process(o, false);
        }
        // Continues into child expressions so nested comparisons are visited too.
        super.visitSqlBinaryExpression(o);
      }

      // Returns true only when a problem was recorded; left selects which operand must be the NULL
      // literal.
      public boolean process(@NotNull SqlBinaryExpression o, boolean left) {
        IElementType sign = o.getOpSign();
        SqlExpression r = o.getROperand();
        SqlExpression l = o.getLOperand();
        SqlExpression operand = left ? l : r;
        SqlExpression opposite = left ? r : l;
        boolean eq = sign == SqlTokens.SQL_OP_EQ;
        boolean neq = sign == SqlTokens.SQL_OP_NEQ || sign == SqlTokens.SQL_OP_NEQ2 || sign == SqlTokens.SQL_OP_NEQ3 || sign == SqlTokens.SQL_OP_NEQ_WS || sign == SqlTokens.SQL_OP_NEQ2_WS || sign == SqlTokens.SQL_OP_NEQ3_WS;
        // Requires both operands, a special literal whose text is null in any letter case, and =
        // or one of the not-equals tokens; anything else falls through to false.
        if (operand != null && opposite != null && operand.getNode().getElementType() == SqlCompositeElementTypes.SQL_SPECIAL_LITERAL &&
            StringUtil.equalsIgnoreCase("null", operand.getText()) && (eq || neq)) {
          // in T-SQL a variable compared in a select list is an assignment, not a comparison
          if (familyId.isTransactSql() && opposite instanceof SqlReferenceExpression && ((SqlReferenceExpression)opposite).getReferenceElementType().getTargetKind() == ObjectKind.VARIABLE) {
            SqlQueryExpression query = PsiTreeUtil.getParentOfType(o, SqlQueryExpression.class);
            SqlSelectClause selectClause = query == null ? null : query.getSelectClause();
            // Inside the enclosing query's select clause nothing is reported, and returning false
            // lets the caller test the other operand.
            if (PsiTreeUtil.isAncestor(selectClause, o, true)) return false;
          }

          // Keywords follow the project's code style, so their letter case can differ between
          // projects.
          DdlBuilder builder = new DdlBuilder().applyCodeStyle(o.getProject()).keyword("IS");
          if (neq) builder.space().keyword("NOT");
          String what = builder.space().keyword("NULL").getStatement();

          String text = "Suspicious comparison with NULL, probably " + what + " operator should be used";
          String title = "Use " + what + " operator";
          // For col <> NULL, the opposite text col plus the IS NOT NULL phrase gives "col IS NOT
          // NULL".
          String replacement = opposite.getText() + " " + what;

          addDescriptor(myManager.createProblemDescriptor(o, text, new MyConvertFix(title, replacement), ProblemHighlightType.GENERIC_ERROR_OR_WARNING, onTheFly));
          return true;
        }

        return false;
      }
    };
  }

  /**
   * Holds the finished replacement string, so applying the fix does no SQL analysis of its own.
   */
  private static class MyConvertFix extends LocalQuickFixBase {
    private @NotNull final String myReplacement;

    protected MyConvertFix(@NotNull String title, @NotNull String replacement) {
      super(title, "SQL");
      myReplacement = replacement;
    }

    @Override
    public void applyFix(@NotNull Project project, @NotNull ProblemDescriptor descriptor) {
      PsiElement element = descriptor.getPsiElement();
      PsiDocumentManager psiDocumentManager = PsiDocumentManager.getInstance(project);
      final Document document = psiDocumentManager.getDocument(element.getContainingFile());
      // Without a document for the file the fix does nothing; otherwise the descriptor's whole
      // element, the binary expression, is replaced.
      if (document != null) {
        TextRange textRange = element.getTextRange();
        document.replaceString(textRange.getStartOffset(), textRange.getEndOffset(), myReplacement);
      }
    }
  }
}
