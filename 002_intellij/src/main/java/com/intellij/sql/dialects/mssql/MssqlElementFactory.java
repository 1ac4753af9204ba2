/*
 * Maps MSSQL composite element types to the PSI classes that implement them, and provides helpers
 * that look up MSSQL element and token types by id. A static block first has SqlTokenRegistry
 * initialise the Extra interface and then this class. A lazily initialised holder builds the
 * mapping table from the default registrations plus the dialect-specific entries. getStaticInfo
 * hands that table to the base SqlElementFactory.
 */
package com.intellij.sql.dialects.mssql;

import com.intellij.psi.tree.IElementType;
import com.intellij.sql.dialects.mssql.psi.MssqlAlterFunctionStatementImpl;
import com.intellij.sql.dialects.mssql.psi.MssqlAlterProcedureStatementImpl;
import com.intellij.sql.dialects.mssql.psi.MssqlCallStatementImpl;
import com.intellij.sql.dialects.mssql.psi.MssqlCreateTriggerStatementImpl;
import com.intellij.sql.dialects.mssql.psi.MssqlOutputClauseImpl;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.impl.SqlAlterStatementImpl;
import com.intellij.sql.psi.impl.SqlBatchBlockImpl;
import com.intellij.sql.psi.impl.SqlBlockStatementImpl;
import com.intellij.sql.psi.impl.SqlCreateSequenceStatementImpl;
import com.intellij.sql.psi.impl.SqlCreateSynonymStatementImpl;
import com.intellij.sql.psi.impl.SqlCreateTypeStatementImpl;
import com.intellij.sql.psi.impl.SqlSequenceValueExpressionImpl;
import com.intellij.sql.psi.impl.SqlTokenType;
import com.intellij.sql.psi.impl.parser.SqlElementFactory;
import com.intellij.sql.util.SqlTokenRegistry;

class MssqlElementFactory extends SqlElementFactory implements MssqlElementTypes {
  static {
    // Extra is passed before this class. The factory implements MssqlElementTypes but not Extra,
    // and nothing here reads Extra's fields, so without this call Extra would stay uninitialised
    // until something else touched it.
    SqlTokenRegistry.ensureInterfacesAreInitializedInOrder(Extra.class);
    SqlTokenRegistry.ensureInterfacesAreInitializedInOrder(MssqlElementFactory.class);
  }

  /**
   * Holder class: the JVM initialises it, and so builds ourMap, only on the first getStaticInfo
   * call, not when the factory class loads.
   */
  private static class LazyData {
    final static Info ourMap = new Info();

    static {
      // Defaults go in first and the MSSQL entries follow. That order lets shared types such as
      // SQL_CALL_STATEMENT, SQL_CREATE_TRIGGER_STATEMENT and SQL_RETURNING_CLAUSE be given MSSQL
      // classes here.
      getDefaultRegistrations(ourMap);
      registerImplementation(ourMap, SqlCompositeElementTypes.SQL_ALTER_ROLE_STATEMENT, SqlAlterStatementImpl.class);
      registerImplementation(ourMap, SqlCompositeElementTypes.SQL_CREATE_SEQUENCE_STATEMENT, SqlCreateSequenceStatementImpl.class);
      registerImplementation(ourMap, MSSQL_SEQUENCE_VALUE_EXPRESSION, SqlSequenceValueExpressionImpl.class);
      registerImplementation(ourMap, SqlCompositeElementTypes.SQL_CREATE_SYNONYM_STATEMENT, SqlCreateSynonymStatementImpl.class);
      registerImplementation(ourMap, MSSQL_CREATE_TYPE_STATEMENT, SqlCreateTypeStatementImpl.class);
      registerImplementation(ourMap, MSSQL_ALTER_FUNCTION_STATEMENT, MssqlAlterFunctionStatementImpl.class);
      registerImplementation(ourMap, MSSQL_ALTER_PROCEDURE_STATEMENT, MssqlAlterProcedureStatementImpl.class);
      registerImplementation(ourMap, MSSQL_BATCH_BLOCK, SqlBatchBlockImpl.class);
      registerImplementation(ourMap, SqlCompositeElementTypes.SQL_CALL_STATEMENT, MssqlCallStatementImpl.class);
      registerImplementation(ourMap, SqlCompositeElementTypes.SQL_ALTER_FUNCTION_STATEMENT, SqlAlterStatementImpl.class);
      // Try-catch statements and catch clauses both map to SqlBlockStatementImpl, while the shared
      // returning-clause type is backed by MssqlOutputClauseImpl.
      registerImplementation(ourMap, MSSQL_TRY_CATCH_STATEMENT, SqlBlockStatementImpl.class);
      registerImplementation(ourMap, MSSQL_CATCH_CLAUSE, SqlBlockStatementImpl.class);
      registerImplementation(ourMap, SqlCompositeElementTypes.SQL_CREATE_TRIGGER_STATEMENT, MssqlCreateTriggerStatementImpl.class);
      registerImplementation(ourMap, SqlCompositeElementTypes.SQL_RETURNING_CLAUSE, MssqlOutputClauseImpl.class);
    }
  }


  @Override
  protected Info getStaticInfo() {
    return LazyData.ourMap;
  }


  /**
   * Resolves a composite type by id through the base class, passing "MSSQL_" as the prefix
   * argument.
   */
  static IElementType composite(String id) {
    return getCompositeType(id, "MSSQL_");
  }

  /**
   * Token types are looked up in SqlTokenRegistry by id alone, with no prefix.
   */
  static SqlTokenType token(String id) {
    return SqlTokenRegistry.getType(id);
  }
}
