package com.intellij.sql.inspections;

import com.intellij.codeInspection.InspectionManager;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.codeInspection.ProblemHighlightType;
import com.intellij.database.DatabaseFamilyId;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.sql.dialects.SqlLanguageDialectEx;
import com.intellij.sql.psi.SqlColumnDefinition;
import com.intellij.sql.psi.SqlCommonKeywords;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.SqlCreateTableStatement;
import com.intellij.sql.psi.impl.SqlImplUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class SqlAutoIncrementDuplicateInspection extends SqlInspectionBase {

  @Override
  protected SqlAnnotationVisitor createAnnotationVisitor(@NotNull SqlLanguageDialectEx dialect, @NotNull InspectionManager manager, @NotNull List<ProblemDescriptor> result, boolean onTheFly) {
    final DatabaseFamilyId familyId = dialect.getDatabaseDialect().getFamilyId();
    if (!(familyId.isMysql() || familyId.isTransactSql() || familyId.isDb2())) return null;

    return new SqlAnnotationVisitor(manager, dialect, result) {
      @Override
      public void visitSqlCreateTableStatement(SqlCreateTableStatement statement) {
        // Becomes true at the first column that counts as auto increment and stays true for the
        // rest of this statement.
        boolean hasAutoIncrement = false;
        for (SqlColumnDefinition column : statement.getDeclaredColumns()) {
          boolean hasAutoGen = SqlImplUtil.isAutoVal(column);
          if (!hasAutoGen) continue;

          ASTNode genClause = column.getNode().findChildByType(SqlCompositeElementTypes.SQL_COLUMN_GENERATED_AS_IDENTITY_CLAUSE);
          // The warning sits on the identity clause when there is one, otherwise on the whole
          // column definition.
          PsiElement anchor = genClause == null ? column : genClause.getPsi();
          if (anchor == null) continue;
          // This is tested before the flag is updated, so the first counting column is never
          // reported; with columns A and B both auto-valued and lacking an identity clause, only B
          // is warned.
          if (hasAutoIncrement) addWarning(anchor);
          // A column counts when it has no identity clause, a clause of a single node, or a clause
          // holding the IDENTITY keyword; an auto-valued column failing all three can still be
          // warned but never sets the flag.
          boolean isAutoIncrement = genClause == null ||
                                    genClause.getFirstChildNode() == genClause.getLastChildNode() ||
                                    genClause.findChildByType(SqlCommonKeywords.SQL_IDENTITY) != null;
          hasAutoIncrement |= isAutoIncrement;
        }
      }

      private void addWarning(@NotNull PsiElement element) {
        addDescriptor(myManager.createProblemDescriptor(element, "Only one auto increment column and it must be defined as a key",
                                                        (LocalQuickFix)null, ProblemHighlightType.GENERIC_ERROR_OR_WARNING, onTheFly));
      }
    };
  }
}
