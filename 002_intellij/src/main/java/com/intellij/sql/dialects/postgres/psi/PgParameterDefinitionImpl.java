/*
 * Gives each parameter of a PostgreSQL procedure or prepared statement the alternative name "$n",
 * where n is the parameter's position counted from 1 in declaration order.
 */
package com.intellij.sql.dialects.postgres.psi;

import com.intellij.lang.ASTNode;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.sql.psi.SqlAltNamesProvider;
import com.intellij.sql.psi.SqlCreateProcedureStatement;
import com.intellij.sql.psi.SqlParameterDefinition;
import com.intellij.sql.psi.SqlVariableDefinition;
import com.intellij.sql.psi.impl.SqlParameterDefinitionImpl;
import com.intellij.sql.psi.stubs.SqlTypedDefinitionStub;
import com.intellij.util.ArrayUtil;
import com.intellij.util.containers.JBIterable;

import org.jetbrains.annotations.NotNull;

public class PgParameterDefinitionImpl extends SqlParameterDefinitionImpl implements SqlAltNamesProvider {
  public PgParameterDefinitionImpl(@NotNull ASTNode node) {
    super(node);
  }

  public PgParameterDefinitionImpl(@NotNull SqlTypedDefinitionStub<SqlVariableDefinition> stub) {
    super(stub);
  }

  @NotNull
  @Override
  public String[] getAltNames() {
    Iterable<?> params = null;
    // An enclosing procedure takes precedence; the prepared statement is looked up only when no
    // procedure encloses this parameter.
    SqlCreateProcedureStatement proc = PsiTreeUtil.getContextOfType(this, SqlCreateProcedureStatement.class);
    if (proc != null) {
      params = proc.getArguments();
    }
    else {
      PgCreatePreparedStatement preparedStatement = PsiTreeUtil.getContextOfType(this, PgCreatePreparedStatement.class);
      if (preparedStatement != null) {
        params = JBIterable.of(PsiTreeUtil.getChildrenOfType(preparedStatement, SqlParameterDefinition.class));
      }
    }
    if (params != null) {
      int i = 0;
      // Arguments are matched by identity and counted from 1, so the third argument yields "$3".
      // If this parameter is not found, or neither container exists, the result is an empty array.
      for (Object argument : params) {
        i++;
        if (argument == this) {
          return new String[]{"$" + i};
        }
      }
    }
    return ArrayUtil.EMPTY_STRING_ARRAY;
  }
}
