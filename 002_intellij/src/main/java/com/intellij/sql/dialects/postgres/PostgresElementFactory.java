/*
 * Maps Postgres and Redshift composite element types to the PSI classes that implement them, and
 * offers small helpers for creating the dialect's element and token types. Its static initializer
 * first makes Extra register its types, then the interfaces this class implements. The mapping
 * table sits in a nested holder class and is filled only when getStaticInfo is first called.
 * Filling starts from the shared default registrations and then adds the dialect's own entries.
 */
package com.intellij.sql.dialects.postgres;

import com.intellij.psi.tree.IElementType;
import com.intellij.sql.dialects.postgres.psi.PgAlterPolicyStatement;
import com.intellij.sql.dialects.postgres.psi.PgClusterStatementImpl;
import com.intellij.sql.dialects.postgres.psi.PgCreateFunctionStatementImpl;
import com.intellij.sql.dialects.postgres.psi.PgCreatePolicyStatement;
import com.intellij.sql.dialects.postgres.psi.PgCreatePreparedStatement;
import com.intellij.sql.dialects.postgres.psi.PgCreateRuleStatement;
import com.intellij.sql.dialects.postgres.psi.PgCreateTableStatementImpl;
import com.intellij.sql.dialects.postgres.psi.PgCreateTriggerStatementImpl;
import com.intellij.sql.dialects.postgres.psi.PgDeleteStatementImpl;
import com.intellij.sql.dialects.postgres.psi.PgParameterDefinitionImpl;
import com.intellij.sql.dialects.postgres.psi.PgTypedAliasDefinitionImpl;
import com.intellij.sql.dialects.postgres.psi.PgUsingTableListClauseImpl;
import com.intellij.sql.dialects.postgres.psi.PgWindowClauseImpl;
import com.intellij.sql.dialects.redshift.RedshiftElementTypes;
import com.intellij.sql.dialects.redshift.psi.RsUnloadStatementImpl;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.impl.SqlAlterStatementImpl;
import com.intellij.sql.psi.impl.SqlClauseImpl;
import com.intellij.sql.psi.impl.SqlCreateProcedureStatementImpl;
import com.intellij.sql.psi.impl.SqlCreateSequenceStatementImpl;
import com.intellij.sql.psi.impl.SqlCreateSynonymStatementImpl;
import com.intellij.sql.psi.impl.SqlCreateTypeStatementImpl;
import com.intellij.sql.psi.impl.SqlInjectableRawInput;
import com.intellij.sql.psi.impl.SqlLikeTableClauseImpl;
import com.intellij.sql.psi.impl.SqlStatementImpl;
import com.intellij.sql.psi.impl.SqlTokenType;
import com.intellij.sql.psi.impl.parser.SqlElementFactory;
import com.intellij.sql.util.SqlTokenRegistry;

public class PostgresElementFactory extends SqlElementFactory implements PostgresElementTypes, RedshiftElementTypes {
  static {
    // Extra goes first because PostgresElementTypes builds its rule and policy alter-statement
    // types from reference types declared in Extra.
    SqlTokenRegistry.ensureInterfacesAreInitializedInOrder(Extra.class);
    SqlTokenRegistry.ensureInterfacesAreInitializedInOrder(PostgresElementFactory.class);
  }
  /**
   * Holder-class idiom: the JVM initializes LazyData, and so builds the table, only on the first
   * read of ourMap. That read happens in getStaticInfo, after the outer static block has already
   * registered the types.
   */
  private static class LazyData {
    static final SqlElementFactory.Info ourMap = new Info();

    static {

      // The defaults are registered before the dialect entries below, so the Postgres entries are
      // added on top of the common base.
      getDefaultRegistrations(ourMap);

      registerImplementation(ourMap, SQL_CREATE_TABLE_STATEMENT, PgCreateTableStatementImpl.class);
      registerImplementation(ourMap, SQL_PARAMETER_DEFINITION, PgParameterDefinitionImpl.class);

      registerImplementation(ourMap, SQL_CREATE_PROCEDURE_STATEMENT, SqlCreateProcedureStatementImpl.class);
      registerImplementation(ourMap, SQL_CREATE_FUNCTION_STATEMENT, PgCreateFunctionStatementImpl.class);
      registerImplementation(ourMap, SQL_CREATE_SYNONYM_STATEMENT, SqlCreateSynonymStatementImpl.class);
      registerImplementation(ourMap, SQL_CREATE_SEQUENCE_STATEMENT, SqlCreateSequenceStatementImpl.class);

      registerImplementation(ourMap, PG_CREATE_RULE_STATEMENT, PgCreateRuleStatement.class);
      registerImplementation(ourMap, PG_CREATE_TYPE_STATEMENT, SqlCreateTypeStatementImpl.class);
      registerImplementation(ourMap, PG_CREATE_POLICY_STATEMENT, PgCreatePolicyStatement.class);
      // Types with no specialised class use the generic SqlStatementImpl here. The ALTER and
      // clause types below likewise use SqlAlterStatementImpl or SqlClauseImpl.
      registerImplementation(ourMap, PG_CREATE_CAST_STATEMENT, SqlStatementImpl.class);
      registerImplementation(ourMap, PG_CREATE_PREPARED_STATEMENT, PgCreatePreparedStatement.class);

      // The generic SQL alter types and the Postgres alter types share SqlAlterStatementImpl; only
      // the policy alter gets its own class.
      registerImplementation(ourMap, SQL_ALTER_SEQUENCE_STATEMENT, SqlAlterStatementImpl.class);
      registerImplementation(ourMap, SQL_ALTER_FUNCTION_STATEMENT, SqlAlterStatementImpl.class);
      registerImplementation(ourMap, SQL_ALTER_ROLE_STATEMENT, SqlAlterStatementImpl.class);
      registerImplementation(ourMap, PG_ALTER_TYPE_STATEMENT, SqlAlterStatementImpl.class);
      registerImplementation(ourMap, PG_ALTER_OPERATOR_STATEMENT, SqlAlterStatementImpl.class);
      registerImplementation(ourMap, PG_ALTER_RULE_STATEMENT, SqlAlterStatementImpl.class);
      registerImplementation(ourMap, PG_ALTER_POLICY_STATEMENT, PgAlterPolicyStatement.class);

      registerImplementation(ourMap, SqlCompositeElementTypes.SQL_DELETE_STATEMENT, PgDeleteStatementImpl.class);
      registerImplementation(ourMap, PG_CLUSTER_STATEMENT, PgClusterStatementImpl.class);
      registerImplementation(ourMap, PG_TRUNCATE_TABLE_STATEMENT, SqlStatementImpl.class);
      registerImplementation(ourMap, PG_COMMENT_STATEMENT, SqlStatementImpl.class);
      registerImplementation(ourMap, PG_LOCK_TABLE_STATEMENT, SqlStatementImpl.class);
      registerImplementation(ourMap, PG_RENAME_STATEMENT, SqlStatementImpl.class);
      registerImplementation(ourMap, SqlCompositeElementTypes.SQL_CALL_STATEMENT, SqlStatementImpl.class);
      registerImplementation(ourMap, PG_RAISE_STATEMENT, SqlStatementImpl.class);


      // The INHERITS clause reuses the LIKE-table clause implementation.
      registerImplementation(ourMap, PG_INHERITS_TABLE_CLAUSE, SqlLikeTableClauseImpl.class);
      registerImplementation(ourMap, PG_USING_TABLE_LIST_CLAUSE, PgUsingTableListClauseImpl.class);
      registerImplementation(ourMap, PG_WINDOW_CLAUSE, PgWindowClauseImpl.class);
      registerImplementation(ourMap, PG_CONFLICT_ACTION_CLAUSE, SqlClauseImpl.class);

      registerImplementation(ourMap, PG_FROM_TYPED_ALIAS_DEFINITION, PgTypedAliasDefinitionImpl.class);

      registerImplementation(ourMap, SQL_INJECTABLE_RAW_INPUT, SqlInjectableRawInput.class);

      registerImplementation(ourMap, SQL_CREATE_TRIGGER_STATEMENT, PgCreateTriggerStatementImpl.class);

      // RS_UNLOAD_STATEMENT comes from RedshiftElementTypes, which this factory also implements,
      // so the Redshift UNLOAD statement is mapped in this same table.
      registerImplementation(ourMap, RS_UNLOAD_STATEMENT, RsUnloadStatementImpl.class);
    }
  }

  /**
   * Returns the shared table; the first call here triggers the LazyData initializer above.
   */
  @Override
  protected Info getStaticInfo() {
    return LazyData.ourMap;
  }

  /**
   * Creates or looks up a composite type by name, passing "PG_" as the prefix argument;
   * PostgresElementTypes uses it for PG_FROM_TYPED_ALIAS_DEFINITION.
   */
  static IElementType composite(String name) {
    return getCompositeType(name, "PG_");
  }

  /**
   * Looks up a token type by its registered name in SqlTokenRegistry.
   */
  static SqlTokenType token(String name) {
    return SqlTokenRegistry.getType(name);
  }
}
