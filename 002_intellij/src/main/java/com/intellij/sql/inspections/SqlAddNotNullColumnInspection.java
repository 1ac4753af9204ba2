package com.intellij.sql.inspections;

import com.intellij.codeInsight.template.Template;
import com.intellij.codeInsight.template.TemplateManager;
import com.intellij.codeInsight.template.impl.ConstantNode;
import com.intellij.codeInspection.InspectionManager;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.codeInspection.ProblemHighlightType;
import com.intellij.database.DatabaseFamilyId;
import com.intellij.lang.ASTNode;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.sql.dialects.SqlLanguageDialect;
import com.intellij.sql.dialects.SqlLanguageDialectEx;
import com.intellij.sql.psi.SqlAlterTableInstruction;
import com.intellij.sql.psi.SqlAlterTableStatement;
import com.intellij.sql.psi.SqlColumnDefinition;
import com.intellij.sql.psi.SqlCommonKeywords;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.SqlTableKeyDefinition;
import com.intellij.sql.psi.impl.SqlImplUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SqlAddNotNullColumnInspection extends SqlInspectionBase {
  @Override
  protected SqlAnnotationVisitor createAnnotationVisitor(@NotNull SqlLanguageDialectEx dialect, @NotNull InspectionManager manager, @NotNull final List<ProblemDescriptor> result, final boolean onTheFly) {
    // The checks below branch on the database family, so no visitor is built when the family is
    // unknown.
    if (dialect.getDatabaseDialect().getFamilyId() == DatabaseFamilyId.UNKNOWN) return null;

    return new SqlAnnotationVisitor(manager, dialect, result) {
      @Override
      public void visitSqlAlterTableStatement(SqlAlterTableStatement o) {
        for (SqlAlterTableInstruction instruction : o.getAlterTableInstructions()) {
          IElementType type = instruction.getInstructionType();
          // Only ADD instructions can introduce a new column; any other instruction type is
          // skipped.
          if (type != SqlCommonKeywords.SQL_ADD) continue;

          for (PsiElement e : instruction.getChildren()) {
            if (!(e instanceof SqlColumnDefinition)) continue;

            ASTNode nullConstraint = e.getNode().findChildByType(SqlCompositeElementTypes.SQL_NULLABLE_CONSTRAINT_DEFINITION);
            ASTNode notNullConstraint = e.getNode().findChildByType(SqlCompositeElementTypes.SQL_NOT_NULL_CONSTRAINT_DEFINITION);
            ASTNode defaultConstraint = e.getNode().findChildByType(SqlCompositeElementTypes.SQL_DEFAULT_CONSTRAINT_DEFINITION);

            SqlTableKeyDefinition pkDefinition = ((SqlColumnDefinition)e).getPrimaryKey();
            DatabaseFamilyId familyId = myDialect.getFamilyId();
            boolean pkExists = pkDefinition != null;
            boolean autoInc = SqlImplUtil.isAutoVal((SqlColumnDefinition)e);
            // MySQL and DB2 are exempt from the plain NOT NULL rule; DB2 is flagged only when NOT
            // NULL comes with neither DEFAULT nor NULL. For "ADD c int NOT NULL", PostgreSQL
            // matches notNullWithoutDefault, DB2 matches notNullAlone, and MySQL matches neither.
            boolean notNullWithoutDefault = notNullConstraint != null && defaultConstraint == null && !familyId.isMysql() && !familyId.isDb2();
            boolean notNullAlone = notNullConstraint != null && defaultConstraint == null && nullConstraint == null && familyId.isDb2();
            boolean pkWithoutAutoInc = pkExists && !autoInc;
            if (notNullWithoutDefault || notNullAlone || pkWithoutAutoInc) {
              // A default does not clear the primary-key case, which ignores defaults, so the fix
              // is attached only to non-key columns and only for on-the-fly checks.
              addDescriptor(myManager.createProblemDescriptor(e,
                "The column can not be added because it's mandatory (not null) but unknown how to fill it for the existing rows.",
                !pkExists && onTheFly ? new AddDefaultFix((SqlColumnDefinition)e, myDialect) : null,
                ProblemHighlightType.GENERIC_ERROR_OR_WARNING, onTheFly));
            }
          }
        }
      }
    };
  }

  private static class AddDefaultFix extends SqlEditorAwareFix<SqlColumnDefinition> {
    private final SqlLanguageDialect myLanguage;

    public AddDefaultFix(SqlColumnDefinition element, SqlLanguageDialect language) {
      super(element);
      myLanguage = language;
    }

    @NotNull
    @Override
    public String getText() {
      return "Add default value";
    }

    @Override
    public void applyFix(@NotNull Project project, @NotNull SqlColumnDefinition element, @Nullable Editor editor) {
      // The fix works through a live template at the caret, so it does nothing without an editor.
      if (editor == null) return;

      TemplateManager templateManager = TemplateManager.getInstance(project);
      Template template = templateManager.createTemplate("", "");
      template.addTextSegment(" default ");
      // The "value" variable starts empty and is always stopped at, so the user types the default
      // right after " default ".
      template.addVariable("value", new ConstantNode(""), true);
      template.setToReformat(true);

      DatabaseFamilyId familyId = myLanguage.getDatabaseDialect().getFamilyId();
      // For HSQLDB, Sybase and Oracle, the default must precede NOT NULL ("c int default 0 NOT
      // NULL"), and the trailing space keeps it apart from NOT NULL. If no NOT NULL node exists,
      // nothing is inserted.
      if (familyId.isHsqldb() || familyId.isSybase() || familyId.isOracle()) {
        ASTNode notNullConstraint = element.getNode().findChildByType(SqlCompositeElementTypes.SQL_NOT_NULL_CONSTRAINT_DEFINITION);
        if (notNullConstraint == null) return;

        editor.getCaretModel().moveToOffset(notNullConstraint.getTextRange().getStartOffset());
        template.addTextSegment(" ");
      }
      else {
        // In other families, the clause is appended after the whole column definition.
        editor.getCaretModel().moveToOffset(element.getTextRange().getEndOffset());
      }

      templateManager.startTemplate(editor, template);
    }
  }
}
