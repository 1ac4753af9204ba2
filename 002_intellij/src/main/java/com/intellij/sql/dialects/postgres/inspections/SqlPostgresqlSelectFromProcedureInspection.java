/*
 * Reports Postgres function calls found in AS expressions and FROM clauses whose column aliases do
 * not match what the called function needs: calls that must be given typed column aliases, and
 * aliases that carry a type where none is allowed. The annotation visitor is built only for
 * Postgres-family dialects; AS expressions are checked with their column alias lists, and FROM
 * clauses with no aliases. Each candidate call goes through needTypedAliasDefinition, and its
 * result decides which problems are added. The quick fixes either insert a default int type or
 * delete an existing type.
 */
package com.intellij.sql.dialects.postgres.inspections;

import com.intellij.codeInspection.InspectionManager;
import com.intellij.codeInspection.LocalQuickFixBase;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.codeInspection.ProblemHighlightType;
import com.intellij.database.model.DasArgument;
import com.intellij.database.model.DasRoutine;
import com.intellij.database.model.DataType;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.util.DasUtil;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.ScrollType;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.util.PsiUtilBase;
import com.intellij.sql.dialects.SqlLanguageDialectEx;
import com.intellij.sql.inspections.SqlInspectionBase;
import com.intellij.sql.psi.SqlAsExpression;
import com.intellij.sql.psi.SqlColumnAliasDefinition;
import com.intellij.sql.psi.SqlDefinition;
import com.intellij.sql.psi.SqlExplicitTableExpression;
import com.intellij.sql.psi.SqlExpression;
import com.intellij.sql.psi.SqlFromClause;
import com.intellij.sql.psi.SqlFunctionCallExpression;
import com.intellij.sql.psi.SqlNameElement;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.SqlTypeElement;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class SqlPostgresqlSelectFromProcedureInspection extends SqlInspectionBase {

  /**
   * True for any call named dblink in any letter case, and for a call that resolves to a routine
   * with no OUT or INOUT parameter whose return type specification is record, compared ignoring
   * case; anything else, including an unresolved name, yields false. For example, a routine with
   * only IN parameters returning RECORD gives true, while the same routine with one OUT parameter
   * gives false.
   */
  private static boolean needTypedAliasDefinition(@NotNull SqlFunctionCallExpression functionCall) {
    SqlReferenceExpression nameElement = functionCall.getNameElement();
    if (nameElement == null) return false;
    // The dblink check is by name only and comes before resolving, so it holds even when the
    // reference resolves to nothing.
    if (StringUtil.equalsIgnoreCase(nameElement.getName(), "dblink")) return true;
    PsiElement resolve = nameElement.resolve();
    if (resolve instanceof DasRoutine) {
      DasRoutine routine = (DasRoutine)resolve;
      for (DasArgument info : DasUtil.getParameters(routine)) {
        DasArgument.Direction type = info.getArgumentDirection();
        if (type == DasArgument.Direction.OUT || type == DasArgument.Direction.INOUT) return false;
      }
      DasArgument retArg = routine.getReturnArgument();
      // A missing return argument or data type leaves sqlType null, which never equals record, so
      // the method ends with false.
      DataType type = retArg == null ? null : retArg.getDataType();
      String sqlType = type != null ? type.getSpecification() : null;
      if (StringUtil.equalsIgnoreCase("record", sqlType)) return true;
    }
    return false;
  }

  @Override
  protected SqlAnnotationVisitor createAnnotationVisitor(@NotNull SqlLanguageDialectEx dialect,
                                                         @NotNull InspectionManager manager,
                                                         @NotNull List<ProblemDescriptor> result,
                                                         boolean onTheFly) {
    // Non-Postgres dialects get no visitor, so this inspection reports nothing for them.
    if (!dialect.getDatabaseDialect().getFamilyId().isPostgres()) return null;
    return new SqlAnnotationVisitor(manager, dialect, result) {
      @Override
      public void visitSqlAsExpression(SqlAsExpression o) {
        processExpression(o.getExpression(), o.getColumnAliasList());
      }

      @Override
      public void visitSqlFromClause(SqlFromClause o) {
        // Calling super first keeps the default visiting of the clause. The FROM expression is
        // then checked with an empty alias list, so a call there that needs typed aliases is
        // reported as missing them.
        super.visitSqlFromClause(o);
        SqlExpression expression = o.getFromExpression();
        processExpression(expression, Collections.emptyList());
      }

      private void processExpression(SqlExpression expression, List<SqlColumnAliasDefinition> aliases) {
        if (expression instanceof SqlFunctionCallExpression) {
          processFunctionCall((SqlFunctionCallExpression)expression, aliases);
        }
        else if (expression instanceof SqlExplicitTableExpression) {
          // Only the first direct child that is a function call is checked; a call nested deeper
          // is not found here.
          SqlFunctionCallExpression function = PsiTreeUtil.getChildOfType(expression, SqlFunctionCallExpression.class);
          if (function != null) processFunctionCall(function, aliases);
        }
      }

      private void processFunctionCall(SqlFunctionCallExpression functionCall, List<SqlColumnAliasDefinition> aliases) {
        boolean needTypedAliasDefinition = needTypedAliasDefinition(functionCall);
        // With no aliases at all, the call itself is marked, no quick fix is offered, and the
        // alias loop is skipped.
        if (needTypedAliasDefinition && aliases.isEmpty()) {
          addDescriptor(myManager.createProblemDescriptor(
            functionCall,
            "The function call must have a typed alias definition",
            (LocalQuickFixBase)null,
            ProblemHighlightType.GENERIC_ERROR_OR_WARNING,
            onTheFly));
          return;
        }
        for (SqlDefinition alias : aliases) {
          // Only column aliases are checked; other kinds of definitions in the list are passed
          // over.
          if (alias.getKind() != ObjectKind.COLUMN) continue;
          SqlTypeElement type = PsiTreeUtil.getChildOfType(alias, SqlTypeElement.class);
          // At most one of this check and the next can fire for an alias, since they test opposite
          // values of needTypedAliasDefinition.
          if (needTypedAliasDefinition && type == null) {
            addDescriptor(myManager.createProblemDescriptor(
              alias, "The alias must have a type",
              new MyAddTypeQuickFix("Add type element", "SQL"),
              ProblemHighlightType.GENERIC_ERROR_OR_WARNING, onTheFly));
          }
          if (!needTypedAliasDefinition && type != null) {
            addDescriptor(myManager.createProblemDescriptor(
              alias, "The alias can not have a type",
              new MyRemoveTypeQuickFix("Remove type element", "SQL"),
              ProblemHighlightType.GENERIC_ERROR_OR_WARNING, onTheFly));
          }
        }
      }
    };
  }

  /**
   * Inserts a default type after the alias name and selects it in the editor so the user can type
   * over it.
   */
  private static class MyAddTypeQuickFix extends LocalQuickFixBase {
    protected MyAddTypeQuickFix(@NotNull String name, @NotNull String familyName) {
      super(name, familyName);
    }

    @Override
    public void applyFix(@NotNull Project project, @NotNull ProblemDescriptor descriptor) {
      PsiElement alias = descriptor.getPsiElement();
      if (!(alias instanceof SqlDefinition)) return;
      SqlNameElement name = ((SqlDefinition)alias).getNameElement();
      PsiDocumentManager instance = PsiDocumentManager.getInstance(project);
      PsiFile file = alias.getContainingFile();
      Document document = instance.getDocument(file);
      // Both checks run before any change, so a missing name or document leaves the file
      // untouched.
      if (name == null || document == null) return;
      // Worked example: if the name ends at offset 20, the text " int" occupies 20 to 24, the
      // caret goes to 21, and the selection covers 21 to 24, leaving out the leading space.
      int offset = name.getTextRange().getEndOffset();
      String defaultType = "int";
      document.insertString(offset, " " + defaultType);
      // Committing brings the PSI tree in line with the edited document before any later step
      // reads it.
      instance.commitDocument(document);
      // Without an open editor for the file the type is still inserted; only the caret move and
      // selection are skipped.
      Editor editor = PsiUtilBase.findEditor(file);
      if (editor != null) {
        int startOffset = offset + 1;
        editor.getCaretModel().moveToOffset(startOffset);
        editor.getScrollingModel().scrollToCaret(ScrollType.RELATIVE);
        editor.getSelectionModel().setSelection(startOffset, startOffset + defaultType.length());
      }
    }
  }

  private static class MyRemoveTypeQuickFix extends LocalQuickFixBase {
    protected MyRemoveTypeQuickFix(@NotNull String name, @NotNull String familyName) {
      super(name, familyName);
    }

    @Override
    public void applyFix(@NotNull Project project, @NotNull ProblemDescriptor descriptor) {
      PsiElement alias = descriptor.getPsiElement();
      if (!(alias instanceof SqlDefinition)) return;
      // Deletes only the first type child; if the type is already gone, the fix does nothing.
      SqlTypeElement type = PsiTreeUtil.getChildOfType(alias, SqlTypeElement.class);
      if (type != null) type.delete();
    }
  }
}
