/*
 * Builds the lookup that the SQL element factory consults for the Oracle dialect. getStaticInfo
 * returns one Info that is filled first by the default registrations and then by
 * getOracleRegistrations, which pairs Oracle and shared element types with implementation classes.
 * The Info is built lazily inside a holder class, so the first getStaticInfo call pays for it and
 * later calls reuse the same instance. A static block has SqlTokenRegistry initialize the Extra
 * interface and then this class, in that order, when this class is initialized. The unqualified
 * ORA_ constants come from the implemented OracleElementTypes interface.
 */
package com.intellij.sql.dialects.oracle;

import com.intellij.psi.tree.IElementType;
import com.intellij.sql.dialects.oracle.psi.OraCreateDatabaseStatement;
import com.intellij.sql.dialects.oracle.psi.OraCreateDirectoryStatement;
import com.intellij.sql.dialects.oracle.psi.OraCreatePackageStatement;
import com.intellij.sql.dialects.oracle.psi.OraCreateProfileStatement;
import com.intellij.sql.dialects.oracle.psi.OraCreateTriggerStatementImpl;
import com.intellij.sql.dialects.oracle.psi.OraHierarchicalClause;
import com.intellij.sql.dialects.oracle.psi.OraInsertStatementImpl;
import com.intellij.sql.dialects.oracle.psi.OraLoggingClause;
import com.intellij.sql.dialects.oracle.psi.OraModelClauseImpl;
import com.intellij.sql.dialects.oracle.psi.OraTableOrAliasReferencingExpression;
import com.intellij.sql.dialects.oracle.psi.OraTableReferencingExpression;
import com.intellij.sql.dialects.oracle.psi.OraTypeReferencingExpression;
import com.intellij.sql.psi.impl.SqlAlterStatementImpl;
import com.intellij.sql.psi.impl.SqlCompositeElementImpl;
import com.intellij.sql.psi.impl.SqlConstraintDefinitionImpl;
import com.intellij.sql.psi.impl.SqlCreateBodyStatementImpl;
import com.intellij.sql.psi.impl.SqlCreateSequenceStatementImpl;
import com.intellij.sql.psi.impl.SqlCreateSynonymStatementImpl;
import com.intellij.sql.psi.impl.SqlCreateTypeStatementImpl;
import com.intellij.sql.psi.impl.SqlDefinitionHolderStatementImpl;
import com.intellij.sql.psi.impl.SqlExpressionImpl;
import com.intellij.sql.psi.impl.SqlFunctionDefinitionImpl;
import com.intellij.sql.psi.impl.SqlProcedureDefinitionImpl;
import com.intellij.sql.psi.impl.SqlStatementImpl;
import com.intellij.sql.psi.impl.SqlTokenType;
import com.intellij.sql.psi.impl.parser.SqlElementFactory;
import com.intellij.sql.util.SqlTokenRegistry;

public class OracleElementFactory extends SqlElementFactory implements OracleElementTypes {
  /**
   * Holder-class idiom: the JVM runs this nested class's static initializer only on the first
   * access of ourMap. Class initialization is serialized, so every caller sees a fully populated
   * Info and the registrations run once.
   */
  private static class LazyData {
    final static Info ourMap = new Info();

    static {
      // Defaults go in first and Oracle entries second. The Oracle list also registers shared SQL_
      // types, such as SQL_INSERT_STATEMENT and SQL_CREATE_TRIGGER_STATEMENT, with Oracle classes,
      // so swapping these two calls changes which registration is applied last.
      getDefaultRegistrations(ourMap);
      getOracleRegistrations(ourMap);
    }
  }

  static {
    // Extra is passed before this class, so the registry handles the nested interface's constants
    // first. Both calls run once, during initialization of OracleElementFactory.
    SqlTokenRegistry.ensureInterfacesAreInitializedInOrder(Extra.class);
    SqlTokenRegistry.ensureInterfacesAreInitializedInOrder(OracleElementFactory.class);
  }

  /**
   * Several element types share one class: seven alter-like types all map to
   * SqlAlterStatementImpl, ORA_SUBQUERY_EXPRESSION and ORA_TABLE_PARTITION_CLAUSE reuse
   * OraTableReferencingExpression, and the procedure and function declarations reuse the
   * definition classes. The method is static and takes the Info as a parameter, so it can fill any
   * Info instance, not only LazyData.ourMap.
   */
  protected static void getOracleRegistrations(Info ourMap) {
    registerImplementation(ourMap, ORA_LOGGING_CLAUSE, OraLoggingClause.class);
    registerImplementation(ourMap, ORA_MODEL_CLAUSE, OraModelClauseImpl.class);

    registerImplementation(ourMap, ORA_REF_CONSTRAINT, SqlConstraintDefinitionImpl.class);

    registerImplementation(ourMap, SQL_CALL_STATEMENT, SqlStatementImpl.class);

    registerImplementation(ourMap, ORA_ROW_PATTERN_EXPRESSION, SqlCompositeElementImpl.class);

    registerImplementation(ourMap, ORA_CREATE_DATABASE_STATEMENT, OraCreateDatabaseStatement.class);
    registerImplementation(ourMap, SQL_CREATE_SEQUENCE_STATEMENT, SqlCreateSequenceStatementImpl.class);
    registerImplementation(ourMap, ORA_CREATE_TYPE_STATEMENT, SqlCreateTypeStatementImpl.class);
    registerImplementation(ourMap, ORA_CREATE_TYPE_BODY_STATEMENT, SqlCreateBodyStatementImpl.class);
    registerImplementation(ourMap, ORA_CREATE_PACKAGE_STATEMENT, OraCreatePackageStatement.class);
    registerImplementation(ourMap, ORA_CREATE_DIRECTORY_STATEMENT, OraCreateDirectoryStatement.class);
    registerImplementation(ourMap, SQL_CREATE_SYNONYM_STATEMENT, SqlCreateSynonymStatementImpl.class);
    registerImplementation(ourMap, SQL_CREATE_TRIGGER_STATEMENT, OraCreateTriggerStatementImpl.class);
    registerImplementation(ourMap, ORA_CREATE_PROFILE_STATEMENT, OraCreateProfileStatement.class);

    registerImplementation(ourMap, SQL_ALTER_SEQUENCE_STATEMENT, SqlAlterStatementImpl.class);
    registerImplementation(ourMap, ORA_ALTER_PACKAGE_STATEMENT, SqlAlterStatementImpl.class);
    registerImplementation(ourMap, SQL_ALTER_ROLE_STATEMENT, SqlAlterStatementImpl.class);
    registerImplementation(ourMap, ORA_ALTER_PROFILE_STATEMENT, SqlAlterStatementImpl.class);
    registerImplementation(ourMap, ORA_ALTER_MATERIALIZED_VIEW_STATEMENT, SqlAlterStatementImpl.class);
    registerImplementation(ourMap, SQL_ALTER_FUNCTION_STATEMENT, SqlAlterStatementImpl.class);
    registerImplementation(ourMap, ORA_FLASHBACK_TABLE_STATEMENT, SqlAlterStatementImpl.class);

    registerImplementation(ourMap, ORA_RENAME_STATEMENT, SqlDefinitionHolderStatementImpl.class);

    registerImplementation(ourMap, SQL_INSERT_STATEMENT, OraInsertStatementImpl.class);

    registerImplementation(ourMap, ORA_TABLE_COLLECTION_EXPRESSION, OraTypeReferencingExpression.class);
    registerImplementation(ourMap, ORA_TABLE_REFERENCING_EXPRESSION, OraTableReferencingExpression.class);
    registerImplementation(ourMap, ORA_SUBQUERY_EXPRESSION, OraTableReferencingExpression.class);
    registerImplementation(ourMap, ORA_TABLE_PARTITION_CLAUSE, OraTableReferencingExpression.class);
    registerImplementation(ourMap, ORA_TABLE_INDEX_CLAUSE, OraTableOrAliasReferencingExpression.class);

    registerImplementation(ourMap, SQL_PROCEDURE_DEFINITION, SqlProcedureDefinitionImpl.class);
    registerImplementation(ourMap, SQL_FUNCTION_DEFINITION, SqlFunctionDefinitionImpl.class);
    registerImplementation(ourMap, ORA_MEMBER_FUNCTION_DEFINITION, OraMemberFunctionDefinitionImpl.class);

    registerImplementation(ourMap, ORA_PROCEDURE_DECLARATION, SqlProcedureDefinitionImpl.class);
    registerImplementation(ourMap, ORA_FUNCTION_DECLARATION, SqlFunctionDefinitionImpl.class);

    registerImplementation(ourMap, ORA_TYPE_CONSTRUCTOR_EXPRESSION, SqlExpressionImpl.class);

    // This type is read from OraTypes, not from the implemented OracleElementTypes interface.
    registerImplementation(ourMap, OraTypes.ORA_HIERARCHICAL_QUERY_CLAUSE, OraHierarchicalClause.class);
  }

  @Override
  protected Info getStaticInfo() {
    return LazyData.ourMap;
  }

  @SuppressWarnings("UnusedDeclaration")
  static IElementType composite(String name) {
    return getCompositeType(name, "ORA_");
  }

  @SuppressWarnings("UnusedDeclaration")
  static SqlTokenType token(String name) {
    return SqlTokenRegistry.getType(name);
  }
}
