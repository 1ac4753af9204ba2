/*
 * Flags SQL type elements whose data type specification is 'long' in any letter case, in both
 * Oracle and SQL*Plus scripts. It reports a generic error-or-warning with no quick fix.
 * createAnnotationVisitor returns an anonymous visitor whose visitSqlTypeElement checks each type
 * element it visits. Each finding is added through addDescriptor, built with the manager that the
 * visitor was constructed with.
 */
package com.intellij.sql.dialects.oracle.inspections;

import com.intellij.codeInspection.InspectionManager;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.codeInspection.ProblemHighlightType;
import com.intellij.database.model.DataType;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.sql.dialects.SqlLanguageDialectEx;
import com.intellij.sql.dialects.oracle.OracleDialect;
import com.intellij.sql.dialects.oracle.plus.OrapDialect;
import com.intellij.sql.inspections.SqlInspectionBase;
import com.intellij.sql.psi.SqlTypeElement;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class SqlDeprecateTypeInspection extends SqlInspectionBase {
  @Override
  protected SqlAnnotationVisitor createAnnotationVisitor(@NotNull SqlLanguageDialectEx dialect,
                                                         @NotNull InspectionManager manager,
                                                         @NotNull final List<ProblemDescriptor> result,
                                                         final boolean onTheFly) {
    return new SqlAnnotationVisitor(manager, dialect, result) {
      @Override
      public void visitSqlTypeElement(SqlTypeElement o) {
        DataType dataType = o.getDataType();
        // Both dialects are the INSTANCE singletons, so identity comparison is enough and every
        // other dialect is skipped. The whole specification is compared, so "LONG" or "Long"
        // match, but any longer text does not.
        if ((myDialect == OracleDialect.INSTANCE || myDialect == OrapDialect.INSTANCE) &&
            StringUtil.equalsIgnoreCase(dataType.getSpecification(), "long")) {
          // The null quick fix means the problem is only reported. onTheFly is passed through
          // unchanged from the inspection call.
          addDescriptor(myManager.createProblemDescriptor(
            o, "The 'long' type is deprecated. Use LOB columns (CLOB, NCLOB, BLOB) instead.",
            (LocalQuickFix)null, ProblemHighlightType.GENERIC_ERROR_OR_WARNING, onTheFly));
        }
      }
    };
  }
}
