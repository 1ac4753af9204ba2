/*
 * Defines the Oracle SQL*Plus dialect as a singleton subclass of the Oracle dialect, with its own
 * display name and a keyword set taken from OrapTokens. It declares that files may contain
 * external PSI. It also relaxes identifier checking for identifiers inside SQL*Plus commands and
 * for numbered substitution variables, and otherwise defers to the Oracle check.
 */
package com.intellij.sql.dialects.oracle.plus;

import com.intellij.codeInspection.InspectionManager;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.openapi.util.Conditions;
import com.intellij.psi.SyntaxTraverser;
import com.intellij.sql.dialects.oracle.OracleDialect;
import com.intellij.sql.psi.IsExternal;
import com.intellij.sql.psi.SqlIdentifier;
import com.intellij.sql.psi.SqlQueryExpression;
import com.intellij.sql.util.SqlTokenRegistry;

import java.util.Set;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class OrapDialect extends OracleDialect {
  public static final OrapDialect INSTANCE = new OrapDialect();

  public OrapDialect() {
    super("OracleSqlPlus");
  }

  @Override
  public @NotNull String getDisplayName() {
    return "Oracle SQL*Plus";
  }

  @Override
  public @Nullable ProblemDescriptor checkIdentifierText(SqlIdentifier o, InspectionManager manager, boolean onTheFly) {
    // Only the nearest ancestor that is a query expression or external counts. Inside a SQL*Plus
    // command with no query in between, no check is made, but a query nested under a command is
    // still checked.
    if (SyntaxTraverser.psiApi().parents(o).filter(Conditions.instanceOf(SqlQueryExpression.class, IsExternal.class)).first() instanceof IsExternal) {
      return null;
    }
    // todo fix parser for fast substitution variables
    // &1 (numbered), &&1 (double ampersand), .&1(with f) .&&1(with f)
    Pattern regex = Pattern.compile("&\\d+");
    // matches() needs the whole name to fit, so "&1" and "&12" skip the check while "&&1" or "&x"
    // fall through to the Oracle check.
    if (regex.matcher(o.getName()).matches()) {
      return null;
    }
    return super.checkIdentifierText(o, manager, onTheFly);
  }

  @Override
  public boolean mayContainExternalPsi() {
    return true;
  }

  @Override
  public @NotNull Set<String> getKeywords() {
    return SqlTokenRegistry.getTokens(OrapTokens.class);
  }
}
