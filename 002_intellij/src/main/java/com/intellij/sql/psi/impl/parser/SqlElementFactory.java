/*
 * Builds PSI elements for SQL parse-tree nodes and stubs by looking up a reflective constructor
 * registered for each element type. Registrations go into an Info holder, which has one map for
 * constructors taking an ASTNode and one for constructors taking a stub. getDefaultRegistrations
 * fills an Info with the common SQL types, and a subclass exposes its own Info through
 * getStaticInfo, which both create methods and getReplacements read on every call. Node types with
 * no registration can still be built when they are reference or external types; any other type
 * fails with an AssertionError. A pair of static helpers maps a prefixed composite type name onto
 * an existing generic SQL type by naming convention, so unregistered types can reuse a shared
 * implementation.
 */
package com.intellij.sql.psi.impl.parser;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.sql.psi.IsExternal;
import com.intellij.sql.psi.SqlCommonKeywords;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.SqlElementTypes;
import com.intellij.sql.psi.SqlReferenceElementType;
import com.intellij.sql.psi.fragments.SqlCodeFragmentImpl;
import com.intellij.sql.psi.impl.JdbcProcedureCallImpl;
import com.intellij.sql.psi.impl.SqlAlterDomainStatementImpl;
import com.intellij.sql.psi.impl.SqlAlterStatementImpl;
import com.intellij.sql.psi.impl.SqlAlterTableInstructionImpl;
import com.intellij.sql.psi.impl.SqlAlterTableStatementImpl;
import com.intellij.sql.psi.impl.SqlAlterTriggerStatementImpl;
import com.intellij.sql.psi.impl.SqlAsExpressionImpl;
import com.intellij.sql.psi.impl.SqlAuthorizationIdentifierImpl;
import com.intellij.sql.psi.impl.SqlBetweenExpressionImpl;
import com.intellij.sql.psi.impl.SqlBinaryExpressionImpl;
import com.intellij.sql.psi.impl.SqlBlockStatementImpl;
import com.intellij.sql.psi.impl.SqlCaseExpressionImpl;
import com.intellij.sql.psi.impl.SqlClauseImpl;
import com.intellij.sql.psi.impl.SqlCollateClauseImpl;
import com.intellij.sql.psi.impl.SqlCollectionTypeDefinitionImpl;
import com.intellij.sql.psi.impl.SqlCollectionTypeElementImpl;
import com.intellij.sql.psi.impl.SqlColumnAliasDefinitionImpl;
import com.intellij.sql.psi.impl.SqlColumnDefinitionImpl;
import com.intellij.sql.psi.impl.SqlColumnDefinitionInTypeImpl;
import com.intellij.sql.psi.impl.SqlCompositeElementImpl;
import com.intellij.sql.psi.impl.SqlConstraintDefinitionImpl;
import com.intellij.sql.psi.impl.SqlConstraintStubbedDefinitionImpl;
import com.intellij.sql.psi.impl.SqlCorrespondingClauseImpl;
import com.intellij.sql.psi.impl.SqlCreateAssertionStatementImpl;
import com.intellij.sql.psi.impl.SqlCreateCatalogStatementImpl;
import com.intellij.sql.psi.impl.SqlCreateCharacterSetStatementImpl;
import com.intellij.sql.psi.impl.SqlCreateCollationStatementImpl;
import com.intellij.sql.psi.impl.SqlCreateDomainStatementImpl;
import com.intellij.sql.psi.impl.SqlCreateFunctionStatementImpl;
import com.intellij.sql.psi.impl.SqlCreateIndexStatementImpl;
import com.intellij.sql.psi.impl.SqlCreateMatViewStatementImpl;
import com.intellij.sql.psi.impl.SqlCreateOperatorStatementImpl;
import com.intellij.sql.psi.impl.SqlCreateProcedureStatementImpl;
import com.intellij.sql.psi.impl.SqlCreateRoleStatementImpl;
import com.intellij.sql.psi.impl.SqlCreateSchemaStatementImpl;
import com.intellij.sql.psi.impl.SqlCreateStatementImpl;
import com.intellij.sql.psi.impl.SqlCreateTableStatementImpl;
import com.intellij.sql.psi.impl.SqlCreateTablespaceStatementImpl;
import com.intellij.sql.psi.impl.SqlCreateTranslationStatementImpl;
import com.intellij.sql.psi.impl.SqlCreateTriggerStatementImpl;
import com.intellij.sql.psi.impl.SqlCreateUserStatementImpl;
import com.intellij.sql.psi.impl.SqlCreateViewStatementImpl;
import com.intellij.sql.psi.impl.SqlCursorDefinitionImpl;
import com.intellij.sql.psi.impl.SqlDeclareStatementImpl;
import com.intellij.sql.psi.impl.SqlDefinitionHolderStatementImpl;
import com.intellij.sql.psi.impl.SqlDefinitionImpl;
import com.intellij.sql.psi.impl.SqlDeleteStatementImpl;
import com.intellij.sql.psi.impl.SqlDmlInstructionImpl;
import com.intellij.sql.psi.impl.SqlDropStatementImpl;
import com.intellij.sql.psi.impl.SqlExplainStatementImpl;
import com.intellij.sql.psi.impl.SqlExplicitTableExpressionImpl;
import com.intellij.sql.psi.impl.SqlExpressionImpl;
import com.intellij.sql.psi.impl.SqlExpressionListImpl;
import com.intellij.sql.psi.impl.SqlForLoopStatementImpl;
import com.intellij.sql.psi.impl.SqlForeignKeyDefinitionImpl;
import com.intellij.sql.psi.impl.SqlFromClauseImpl;
import com.intellij.sql.psi.impl.SqlFunctionCallExpressionImpl;
import com.intellij.sql.psi.impl.SqlFunctionCallTableExpressionImpl;
import com.intellij.sql.psi.impl.SqlGrantStatementImpl;
import com.intellij.sql.psi.impl.SqlGroupByClauseImpl;
import com.intellij.sql.psi.impl.SqlHavingClauseImpl;
import com.intellij.sql.psi.impl.SqlIdentifierImpl;
import com.intellij.sql.psi.impl.SqlIfStatementImpl;
import com.intellij.sql.psi.impl.SqlIndexDefinitionImpl;
import com.intellij.sql.psi.impl.SqlInsertStatementImpl;
import com.intellij.sql.psi.impl.SqlIntersectExpressionImpl;
import com.intellij.sql.psi.impl.SqlIntervalLiteralExpressionImpl;
import com.intellij.sql.psi.impl.SqlJoinConditionClauseImpl;
import com.intellij.sql.psi.impl.SqlJoinExpressionImpl;
import com.intellij.sql.psi.impl.SqlLabelDefinitionImpl;
import com.intellij.sql.psi.impl.SqlLikeTableClauseImpl;
import com.intellij.sql.psi.impl.SqlLiteralExpressionImpl;
import com.intellij.sql.psi.impl.SqlLoopStatementImpl;
import com.intellij.sql.psi.impl.SqlMergeStatementImpl;
import com.intellij.sql.psi.impl.SqlNamedParameterValueExpression;
import com.intellij.sql.psi.impl.SqlNamedQueryDefinitionImpl;
import com.intellij.sql.psi.impl.SqlObjectAttributeDefinitionImpl;
import com.intellij.sql.psi.impl.SqlOnTargetClauseImpl;
import com.intellij.sql.psi.impl.SqlOrderByClauseImpl;
import com.intellij.sql.psi.impl.SqlParameterDefinitionImpl;
import com.intellij.sql.psi.impl.SqlParameterImpl;
import com.intellij.sql.psi.impl.SqlParameterListImpl;
import com.intellij.sql.psi.impl.SqlParenthesizedExpressionImpl;
import com.intellij.sql.psi.impl.SqlPartitionByClauseImpl;
import com.intellij.sql.psi.impl.SqlPartitionDefinitionImpl;
import com.intellij.sql.psi.impl.SqlPivotedTableDefinitionImpl;
import com.intellij.sql.psi.impl.SqlPrimaryKeyDefinitionImpl;
import com.intellij.sql.psi.impl.SqlQueryExpressionImpl;
import com.intellij.sql.psi.impl.SqlReferenceExpressionImpl;
import com.intellij.sql.psi.impl.SqlReferenceListImpl;
import com.intellij.sql.psi.impl.SqlRenameToClauseImpl;
import com.intellij.sql.psi.impl.SqlReturningClauseImpl;
import com.intellij.sql.psi.impl.SqlReturningExpressionImpl;
import com.intellij.sql.psi.impl.SqlReturnsClauseImpl;
import com.intellij.sql.psi.impl.SqlRevokeStatementImpl;
import com.intellij.sql.psi.impl.SqlSelectClauseImpl;
import com.intellij.sql.psi.impl.SqlSelectIntoClauseImpl;
import com.intellij.sql.psi.impl.SqlSelectIntoNewTableClauseImpl;
import com.intellij.sql.psi.impl.SqlSelectOptionImpl;
import com.intellij.sql.psi.impl.SqlSelectStatementImpl;
import com.intellij.sql.psi.impl.SqlSetAssignmentImpl;
import com.intellij.sql.psi.impl.SqlSetClauseImpl;
import com.intellij.sql.psi.impl.SqlSetStatementImpl;
import com.intellij.sql.psi.impl.SqlStatementImpl;
import com.intellij.sql.psi.impl.SqlStringLiteralConcatenationImpl;
import com.intellij.sql.psi.impl.SqlStringLiteralExpressionImpl;
import com.intellij.sql.psi.impl.SqlTableColumnsListImpl;
import com.intellij.sql.psi.impl.SqlTableExpressionImpl;
import com.intellij.sql.psi.impl.SqlTimeAndDateLiteralExpressionImpl;
import com.intellij.sql.psi.impl.SqlTypeCastExpressionImpl;
import com.intellij.sql.psi.impl.SqlTypeElementImpl;
import com.intellij.sql.psi.impl.SqlUnaryExpressionImpl;
import com.intellij.sql.psi.impl.SqlUnionExpressionImpl;
import com.intellij.sql.psi.impl.SqlUniqueKeyDefinitionImpl;
import com.intellij.sql.psi.impl.SqlUnpivotedTableDefinitionImpl;
import com.intellij.sql.psi.impl.SqlUpdatabilityClauseImpl;
import com.intellij.sql.psi.impl.SqlUpdateStatementImpl;
import com.intellij.sql.psi.impl.SqlUseDatabaseStatementImpl;
import com.intellij.sql.psi.impl.SqlUsingClauseImpl;
import com.intellij.sql.psi.impl.SqlValuesExpressionImpl;
import com.intellij.sql.psi.impl.SqlVariableDefinitionImpl;
import com.intellij.sql.psi.impl.SqlWhenClauseImpl;
import com.intellij.sql.psi.impl.SqlWhereClauseImpl;
import com.intellij.sql.psi.impl.SqlWithClauseImpl;
import com.intellij.sql.psi.impl.SqlWithQueryExpressionImpl;
import com.intellij.sql.util.SqlTokenRegistry;
import com.intellij.util.ExceptionUtil;
import com.intellij.util.containers.ContainerUtil;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.LinkedHashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The instance methods depend on getStaticInfo being overridden; this class itself supplies only
 * the registration and type-mapping logic. Implementing the two interfaces brings their constants
 * into scope unqualified, which is why the registrations below can name types such as
 * SQL_FROM_CLAUSE directly.
 */
public class SqlElementFactory implements SqlCommonKeywords, SqlCompositeElementTypes {
  static {
    // Runs once when the class is initialized, before any static method here can read the
    // element-type constants inherited from the implemented interfaces. It hands this class to the
    // token registry, which by its name initializes those interfaces in a fixed order.
    SqlTokenRegistry.ensureInterfacesAreInitializedInOrder(SqlElementFactory.class);
  }
  
  /**
   * Registers the implementation class for each common SQL element type into the given Info. The
   * mapping is many-to-one: several ODBC forms and plain literals all become
   * SqlLiteralExpressionImpl, and many clause kinds use SqlClauseImpl. Each call goes through
   * registerImplementation, so every listed class needs a public constructor taking an ASTNode.
   * Stub element types also need a stub constructor, or the call fails with an AssertionError.
   * Registering a type that is already present replaces its constructor, so registrations made
   * after this call override the defaults.
   */
  public static void getDefaultRegistrations(@NotNull Info info) {
    registerImplementation(info, JDBC_PROCEDURE_CALL, JdbcProcedureCallImpl.class);
    // The ODBC escape forms all get the plain literal implementation rather than classes of their
    // own.
    registerImplementation(info, ODBC_FUNCTION_CALL, SqlLiteralExpressionImpl.class);
    registerImplementation(info, ODBC_ESCAPE, SqlLiteralExpressionImpl.class);
    registerImplementation(info, ODBC_DATE, SqlLiteralExpressionImpl.class);
    registerImplementation(info, ODBC_TIME, SqlLiteralExpressionImpl.class);
    registerImplementation(info, ODBC_TIMESTAMP, SqlLiteralExpressionImpl.class);
    registerImplementation(info, ODBC_GENERIC, SqlLiteralExpressionImpl.class);
    registerImplementation(info, SQL_BOOLEAN_LITERAL, SqlLiteralExpressionImpl.class);
    registerImplementation(info, SQL_NUMERIC_LITERAL, SqlLiteralExpressionImpl.class);
    registerImplementation(info, SQL_SPECIAL_LITERAL, SqlLiteralExpressionImpl.class);
    registerImplementation(info, SQL_IDENTIFIER, SqlIdentifierImpl.class);
    registerImplementation(info, SQL_UPDATABILITY_CLAUSE, SqlUpdatabilityClauseImpl.class);
    registerImplementation(info, SQL_LIKE_TABLE_CLAUSE, SqlLikeTableClauseImpl.class);
    registerImplementation(info, SQL_AS_QUERY_CLAUSE, SqlClauseImpl.class);
    registerImplementation(info, SQL_ORDER_BY_CLAUSE, SqlOrderByClauseImpl.class);
    registerImplementation(info, SQL_SET_CLAUSE, SqlSetClauseImpl.class);
    registerImplementation(info, SQL_CORRESPONDING_CLAUSE, SqlCorrespondingClauseImpl.class);
    registerImplementation(info, SQL_TABLE_EXPRESSION, SqlTableExpressionImpl.class);
    registerImplementation(info, SQL_UNION_EXPRESSION, SqlUnionExpressionImpl.class);
    registerImplementation(info, SQL_INTERSECT_EXPRESSION, SqlIntersectExpressionImpl.class);
    registerImplementation(info, SQL_JOIN_EXPRESSION, SqlJoinExpressionImpl.class);
    registerImplementation(info, SQL_PARENTHESIZED_EXPRESSION, SqlParenthesizedExpressionImpl.class);
    // All three parenthesized forms share one implementation. findBaseSqlType also maps
    // unregistered names of the form PARENTHESIZED...EXPRESSION onto SQL_PARENTHESIZED_EXPRESSION.
    registerImplementation(info, SQL_PARENTHESIZED_JOIN_EXPRESSION, SqlParenthesizedExpressionImpl.class);
    registerImplementation(info, SQL_PARENTHESIZED_QUERY_EXPRESSION, SqlParenthesizedExpressionImpl.class);
    registerImplementation(info, SQL_EXPLICIT_TABLE_EXPRESSION, SqlExplicitTableExpressionImpl.class);
    registerImplementation(info, SQL_VALUES_EXPRESSION, SqlValuesExpressionImpl.class);
    registerImplementation(info, SQL_AS_EXPRESSION, SqlAsExpressionImpl.class);
    registerImplementation(info, SQL_TYPE_CAST_EXPRESSION, SqlTypeCastExpressionImpl.class);
    registerImplementation(info, SQL_CASE_EXPRESSION, SqlCaseExpressionImpl.class);
    registerImplementation(info, SQL_WHEN_CLAUSE, SqlWhenClauseImpl.class);
    // The THEN part of a CASE branch is built with the same class as the WHEN part, while ELSE
    // below gets the plain clause class.
    registerImplementation(info, SQL_THEN_CLAUSE, SqlWhenClauseImpl.class);
    registerImplementation(info, SQL_ELSE_CLAUSE, SqlClauseImpl.class);
    registerImplementation(info, SQL_PARAMETER_REFERENCE, SqlParameterImpl.class);
    registerImplementation(info, SQL_REFERENCE_LIST, SqlReferenceListImpl.class);
    registerImplementation(info, SQL_EXPRESSION_LIST, SqlExpressionListImpl.class);
    registerImplementation(info, SQL_TABLE_COLUMNS_LIST, SqlTableColumnsListImpl.class);
    registerImplementation(info, SQL_QUERY_EXPRESSION, SqlQueryExpressionImpl.class);
    registerImplementation(info, SQL_WITH_QUERY_EXPRESSION, SqlWithQueryExpressionImpl.class);
    registerImplementation(info, SQL_SELECT_CLAUSE, SqlSelectClauseImpl.class);
    registerImplementation(info, SQL_QUERY_FLATTEN_CLAUSE, SqlClauseImpl.class);
    registerImplementation(info, SQL_SELECT_INTO_CLAUSE, SqlSelectIntoClauseImpl.class);
    registerImplementation(info, SQL_SELECT_INTO_NEW_TABLE_CLAUSE, SqlSelectIntoNewTableClauseImpl.class);
    registerImplementation(info, SQL_SELECT_OPTION, SqlSelectOptionImpl.class);
    registerImplementation(info, SQL_FROM_CLAUSE, SqlFromClauseImpl.class);
    registerImplementation(info, SQL_WHERE_CLAUSE, SqlWhereClauseImpl.class);
    registerImplementation(info, SQL_HAVING_CLAUSE, SqlHavingClauseImpl.class);
    registerImplementation(info, SQL_GROUP_BY_CLAUSE, SqlGroupByClauseImpl.class);
    registerImplementation(info, SQL_WITH_CLAUSE, SqlWithClauseImpl.class);
    registerImplementation(info, SQL_IF_EXISTS_CLAUSE, SqlClauseImpl.class);
    registerImplementation(info, SQL_TYPE_SUFFIX, SqlCompositeElementImpl.class);
    registerImplementation(info, SqlElementTypes.SQL_DUMMY_BLOCK, SqlCompositeElementImpl.class);
    registerImplementation(info, SQL_TYPE_ELEMENT, SqlTypeElementImpl.class);
    registerImplementation(info, SQL_TYPE_ELEMENT_EXT, SqlTypeElementImpl.class);
    registerImplementation(info, SQL_COLLECTION_TYPE_ELEMENT, SqlCollectionTypeElementImpl.class);
    registerImplementation(info, SQL_BINARY_EXPRESSION, SqlBinaryExpressionImpl.class);
    registerImplementation(info, SQL_UNARY_EXPRESSION, SqlUnaryExpressionImpl.class);
    registerImplementation(info, SQL_BETWEEN_EXPRESSION, SqlBetweenExpressionImpl.class);
    registerImplementation(info, SQL_FUNCTION_CALL, SqlFunctionCallExpressionImpl.class);
    registerImplementation(info, SQL_TABLE_PROCEDURE_CALL_EXPRESSION, SqlFunctionCallTableExpressionImpl.class);
    registerImplementation(info, SQL_TIME_LITERAL, SqlTimeAndDateLiteralExpressionImpl.class);
    registerImplementation(info, SQL_DATE_LITERAL, SqlTimeAndDateLiteralExpressionImpl.class);
    registerImplementation(info, SQL_TIMESTAMP_LITERAL, SqlTimeAndDateLiteralExpressionImpl.class);
    registerImplementation(info, SQL_STRING_LITERAL, SqlStringLiteralExpressionImpl.class);
    registerImplementation(info, SQL_STRING_LITERAL_CONCATENATION, SqlStringLiteralConcatenationImpl.class);
    registerImplementation(info, SQL_INTERVAL_LITERAL, SqlIntervalLiteralExpressionImpl.class);
    registerImplementation(info, SQL_ARRAY_LITERAL, SqlLiteralExpressionImpl.class);
    registerImplementation(info, SQL_SELECT_STATEMENT, SqlSelectStatementImpl.class);
    registerImplementation(info, SQL_INSERT_STATEMENT, SqlInsertStatementImpl.class);
    registerImplementation(info, SQL_DELETE_STATEMENT, SqlDeleteStatementImpl.class);
    registerImplementation(info, SQL_UPDATE_STATEMENT, SqlUpdateStatementImpl.class);
    registerImplementation(info, SQL_MERGE_STATEMENT, SqlMergeStatementImpl.class);
    registerImplementation(info, SQL_SET_STATEMENT, SqlSetStatementImpl.class);
    registerImplementation(info, SQL_CREATE_CATALOG_STATEMENT, SqlCreateCatalogStatementImpl.class);
    registerImplementation(info, SQL_CREATE_SCHEMA_STATEMENT, SqlCreateSchemaStatementImpl.class);
    registerImplementation(info, SQL_CREATE_TABLE_STATEMENT, SqlCreateTableStatementImpl.class);
    registerImplementation(info, SQL_CREATE_VIEW_STATEMENT, SqlCreateViewStatementImpl.class);
    registerImplementation(info, SQL_CREATE_MATERIALIZED_VIEW_STATEMENT, SqlCreateMatViewStatementImpl.class);
    registerImplementation(info, SQL_CREATE_CHARACTER_SET_STATEMENT, SqlCreateCharacterSetStatementImpl.class);
    registerImplementation(info, SQL_CREATE_DOMAIN_STATEMENT, SqlCreateDomainStatementImpl.class);
    registerImplementation(info, SQL_CREATE_COLLATION_STATEMENT, SqlCreateCollationStatementImpl.class);
    registerImplementation(info, SQL_CREATE_TRANSLATION_STATEMENT, SqlCreateTranslationStatementImpl.class);
    registerImplementation(info, SQL_CREATE_ASSERTION_STATEMENT, SqlCreateAssertionStatementImpl.class);
    registerImplementation(info, SQL_CREATE_ROLE_STATEMENT, SqlCreateRoleStatementImpl.class);
    registerImplementation(info, SQL_DML_INSTRUCTION, SqlDmlInstructionImpl.class);
    registerImplementation(info, SQL_RETURNING_CLAUSE, SqlReturningClauseImpl.class);
    registerImplementation(info, SQL_COLLATE_CLAUSE, SqlCollateClauseImpl.class);
    registerImplementation(info, SQL_ON_TARGET_CLAUSE, SqlOnTargetClauseImpl.class);
    registerImplementation(info, SQL_RENAME_TO_CLAUSE, SqlRenameToClauseImpl.class);
    registerImplementation(info, SQL_RETURNING_EXPRESSION, SqlReturningExpressionImpl.class);
    registerImplementation(info, SQL_SET_ASSIGNMENT, SqlSetAssignmentImpl.class);
    registerImplementation(info, SQL_GENERIC_DROP_STATEMENT, SqlDropStatementImpl.class);
    registerImplementation(info, SQL_CREATE_STATEMENT, SqlCreateStatementImpl.class);
    registerImplementation(info, SQL_STATEMENT, SqlStatementImpl.class);
    registerImplementation(info, SQL_CLAUSE, SqlClauseImpl.class);
    registerImplementation(info, SQL_TRIGGER_TIME_CLAUSE, SqlClauseImpl.class);
    registerImplementation(info, SQL_TRIGGER_EVENT_CLAUSE, SqlClauseImpl.class);
    registerImplementation(info, SQL_TRIGGER_GRANULARITY_CLAUSE, SqlClauseImpl.class);
    registerImplementation(info, SQL_COMMENT_CLAUSE, SqlClauseImpl.class);
    registerImplementation(info, SQL_ANALYTIC_CLAUSE, SqlClauseImpl.class);
    registerImplementation(info, SQL_EXPRESSION, SqlExpressionImpl.class);
    registerImplementation(info, SQL_GENERIC_DEFINITION, SqlDefinitionImpl.class);
    registerImplementation(info, SQL_GENERIC_SETTINGS_CLAUSE, SqlClauseImpl.class);
    registerImplementation(info, SQL_PARTITION_BY_CLAUSE, SqlPartitionByClauseImpl.class);
    registerImplementation(info, SQL_GENERIC_ELEMENT, SqlCompositeElementImpl.class);
    registerImplementation(info, SQL_BLOCK_STATEMENT, SqlBlockStatementImpl.class);
    registerImplementation(info, SQL_COLUMN_DEFINITION, SqlColumnDefinitionImpl.class);
    registerImplementation(info, SQL_COLUMN_DEFINITION_IN_TYPE, SqlColumnDefinitionInTypeImpl.class);
    registerImplementation(info, SQL_COLUMN_ALIAS_DEFINITION, SqlColumnAliasDefinitionImpl.class);
    // Check and default constraints use the stubbed constraint class, while the other constraint
    // kinds below use SqlConstraintDefinitionImpl. If their element types are stub types,
    // registerImplementation also requires and records a stub constructor for them.
    registerImplementation(info, SQL_CHECK_CONSTRAINT_DEFINITION, SqlConstraintStubbedDefinitionImpl.class);
    registerImplementation(info, SQL_UNIQUE_KEY_DEFINITION, SqlUniqueKeyDefinitionImpl.class);
    registerImplementation(info, SQL_CONSTRAINT_DEFINITION, SqlConstraintDefinitionImpl.class);
    registerImplementation(info, SQL_NOT_NULL_CONSTRAINT_DEFINITION, SqlConstraintDefinitionImpl.class);
    registerImplementation(info, SQL_NULLABLE_CONSTRAINT_DEFINITION, SqlConstraintDefinitionImpl.class);
    registerImplementation(info, SQL_FOREIGN_KEY_DEFINITION, SqlForeignKeyDefinitionImpl.class);
    registerImplementation(info, SQL_PRIMARY_KEY_DEFINITION, SqlPrimaryKeyDefinitionImpl.class);
    registerImplementation(info, SQL_DEFAULT_CONSTRAINT_DEFINITION, SqlConstraintStubbedDefinitionImpl.class);
    registerImplementation(info, SQL_COLLATE_CONSTRAINT_DEFINITION, SqlConstraintDefinitionImpl.class);
    registerImplementation(info, SQL_COLUMN_GENERATED_CLAUSE, SqlClauseImpl.class);
    registerImplementation(info, SQL_COLUMN_GENERATED_AS_IDENTITY_CLAUSE, SqlClauseImpl.class);
    registerImplementation(info, SQL_CONSTRAINT_CHARACTERISTIC_CLAUSE, SqlClauseImpl.class);
    registerImplementation(info, SQL_ALTER_DOMAIN_STATEMENT, SqlAlterDomainStatementImpl.class);
    registerImplementation(info, SQL_ALTER_SCHEMA_STATEMENT, SqlAlterStatementImpl.class);
    registerImplementation(info, SQL_ALTER_TABLE_STATEMENT, SqlAlterTableStatementImpl.class);
    registerImplementation(info, SQL_GRANT_STATEMENT, SqlGrantStatementImpl.class);
    registerImplementation(info, SQL_REVOKE_STATEMENT, SqlRevokeStatementImpl.class);
    registerImplementation(info, SQL_ALTER_TABLE_INSTRUCTION, SqlAlterTableInstructionImpl.class);
    registerImplementation(info, SQL_JOIN_CONDITION_CLAUSE, SqlJoinConditionClauseImpl.class);
    registerImplementation(info, SQL_USING_CLAUSE, SqlUsingClauseImpl.class);
    registerImplementation(info, SQL_AUTHORIZATION_IDENTIFIER, SqlAuthorizationIdentifierImpl.class);
    registerImplementation(info, SQL_ALTER_TRIGGER_STATEMENT, SqlAlterTriggerStatementImpl.class);
    registerImplementation(info, SQL_ALTER_INDEX_STATEMENT, SqlAlterStatementImpl.class);
    registerImplementation(info, SQL_ALTER_VIEW_STATEMENT, SqlAlterStatementImpl.class);
    registerImplementation(info, SQL_ALTER_SEQUENCE_STATEMENT, SqlAlterStatementImpl.class);
    registerImplementation(info, SQL_ALTER_STATEMENT, SqlAlterStatementImpl.class);
    registerImplementation(info, SQL_PARAMETER_LIST, SqlParameterListImpl.class);
    registerImplementation(info, SQL_PARAMETER_DEFINITION, SqlParameterDefinitionImpl.class);
    registerImplementation(info, SQL_NAMED_PARAMETER_VALUE, SqlNamedParameterValueExpression.class);
    registerImplementation(info, SQL_TABLE_PARTITIONS_CLAUSE, SqlCompositeElementImpl.class);
    registerImplementation(info, SQL_PARTITION_DEFINITION, SqlPartitionDefinitionImpl.class);
    registerImplementation(info, SQL_INDEX_DEFINITION, SqlIndexDefinitionImpl.class);
    registerImplementation(info, SQL_CREATE_INDEX_STATEMENT, SqlCreateIndexStatementImpl.class);
    registerImplementation(info, SQL_CREATE_PROCEDURE_STATEMENT, SqlCreateProcedureStatementImpl.class);
    registerImplementation(info, SQL_CREATE_OPERATOR_STATEMENT, SqlCreateOperatorStatementImpl.class);
    registerImplementation(info, SQL_CREATE_FUNCTION_STATEMENT, SqlCreateFunctionStatementImpl.class);
    registerImplementation(info, SQL_CREATE_TRIGGER_STATEMENT, SqlCreateTriggerStatementImpl.class);
    registerImplementation(info, SQL_CREATE_TABLESPACE_STATEMENT, SqlCreateTablespaceStatementImpl.class);
    registerImplementation(info, SQL_CREATE_USER_STATEMENT, SqlCreateUserStatementImpl.class);
    registerImplementation(info, SQL_RETURNS_CLAUSE, SqlReturnsClauseImpl.class);
    registerImplementation(info, SQL_ALTER_TABLESPACE_STATEMENT, SqlAlterStatementImpl.class);
    registerImplementation(info, SQL_PIVOTED_TABLE_DEFINITION, SqlPivotedTableDefinitionImpl.class);
    registerImplementation(info, SQL_UNPIVOTED_TABLE_DEFINITION, SqlUnpivotedTableDefinitionImpl.class);
    registerImplementation(info, SQL_NAMED_QUERY_DEFINITION, SqlNamedQueryDefinitionImpl.class);
    registerImplementation(info, SQL_DECLARE_STATEMENT, SqlDeclareStatementImpl.class);
    registerImplementation(info, SQL_VARIABLE_DEFINITION, SqlVariableDefinitionImpl.class);
    registerImplementation(info, SQL_ATTRIBUTE_DEFINITION, SqlObjectAttributeDefinitionImpl.class);
    registerImplementation(info, SQL_CURSOR_DEFINITION, SqlCursorDefinitionImpl.class);
    registerImplementation(info, SQL_LABEL_DEFINITION, SqlLabelDefinitionImpl.class);
    registerImplementation(info, SQL_COLLECTION_TYPE_DEFINITION, SqlCollectionTypeDefinitionImpl.class);
    registerImplementation(info, SQL_IF_STATEMENT, SqlIfStatementImpl.class);
    // CASE in statement form gets the generic statement class; SqlCaseExpressionImpl is registered
    // here only for the expression form.
    registerImplementation(info, SQL_CASE_STATEMENT, SqlStatementImpl.class);
    registerImplementation(info, SQL_LOOP_STATEMENT, SqlLoopStatementImpl.class);
    registerImplementation(info, SQL_FOR_LOOP_STATEMENT, SqlForLoopStatementImpl.class);
    registerImplementation(info, SQL_USE_SCHEMA_STATEMENT, SqlUseDatabaseStatementImpl.class);
    registerImplementation(info, SQL_USE_CATALOG_STATEMENT, SqlUseDatabaseStatementImpl.class);
    registerImplementation(info, SQL_EXPLAIN_STATEMENT, SqlExplainStatementImpl.class);
    registerImplementation(info, SQL_DEFINITION_HOLDER_STATEMENT, SqlDefinitionHolderStatementImpl.class);
    registerImplementation(info, SQL_EVALUABLE_EXPRESSION, SqlStatementImpl.class);
    registerImplementation(info, SQL_OPERATOR_SIGNATURE, SqlStatementImpl.class);
    registerImplementation(info, SQL_FUNCTION_SIGNATURE, SqlStatementImpl.class);
  }

  /**
   * Supplies the registrations that the instance methods read. This base version throws
   * UnsupportedOperationException, so createCompositeElement and getReplacements work only on
   * subclasses that override it. Both create methods call it once per element built.
   */
  protected Info getStaticInfo() { throw new UnsupportedOperationException(); }

  /**
   * Records, for one element type, the constructor of aClass that takes an ASTNode. When the type
   * is a stub element type, it also records the constructor that takes a stub. Both lookups
   * consider public constructors only. If either lookup fails, an AssertionError is raised, so a
   * bad registration surfaces as soon as the Info is filled rather than when a node of that type
   * is first built.
   */
  public static void registerImplementation(Info info, IElementType type, final Class<? extends PsiElement> aClass){
    try {
      // getConstructor finds only a public constructor whose single parameter is exactly ASTNode.
      // A constructor declared with an ASTNode subtype does not match and leads to the
      // NoSuchMethodException handled below. This entry is stored before the stub check, so it
      // stays in the map even if that check then fails.
      info.map.put(type, aClass.getConstructor(ASTNode.class));
      // Stub element types also need a constructor that the stub overload of
      // createCompositeElement can call.
      if (type instanceof IStubElementType) {
        boolean found = false;
        // Scans the public constructors for one taking a single stub argument. getConstructors
        // returns them in no specified order, so if several qualify, the first one returned is
        // kept.
        for (Constructor constructor : aClass.getConstructors()) {
          Class[] args = constructor.getParameterTypes();
          // isAssignableFrom is applied to the parameter type, so a constructor declared with a
          // more specific stub interface or class is accepted, not only one taking StubElement
          // itself.
          if (args.length == 1 && StubElement.class.isAssignableFrom(args[0])) {
            // map2 is keyed by the same element type as map; createCompositeElement(StubElement)
            // looks it up by the stub's type.
            info.map2.put(type, constructor);
            found = true;
            break;
          }
        }
        // Reached when a stub type's class has no single-argument stub constructor; by this point
        // map already holds the ASTNode constructor for the type.
        if (!found) throw new AssertionError("Stub constructor not found in " + aClass.getName());
      }
    }
    catch (NoSuchMethodException e) {
      // A missing public ASTNode constructor is an error in the registration itself, so it is
      // turned into an unchecked AssertionError instead of being declared.
      throw new AssertionError(e);
    }
  }

  /**
   * Holds the registrations one factory uses. map gives, per element type, the constructor taking
   * an ASTNode, and map2 gives the stub constructor for stub element types only. Both maps are
   * package-private, and in this class they are written only by registerImplementation.
   */
  public static class Info {
    /**
     * Filled for every registered type; createCompositeElement(ASTNode) and getReplacements read
     * it.
     */
    final Map<IElementType, Constructor> map = ContainerUtil.newTroveMap();
    /**
     * Its keys are the subset of map's keys that are IStubElementType, each paired with the
     * constructor whose single parameter is a StubElement type.
     */
    final Map<IElementType, Constructor> map2 = ContainerUtil.newTroveMap();
  }


  /**
   * Builds the PSI element for a parse-tree node. A fragment type is first unwrapped to the type
   * it wraps, and then the registered ASTNode constructor is used. Without a registration,
   * reference types get SqlReferenceExpressionImpl, external types get the external composite
   * element, and any other type raises an AssertionError naming the factory class, the type and
   * the node text. Unchecked exceptions thrown by the constructor itself are rethrown as they are.
   */
  public PsiElement createCompositeElement(ASTNode node) {
    // NOTE: Generified fragments type must be processed here
    // Otherwise psi factory cannot be really generic!

    IElementType type = node.getElementType();
    // Using the wrapped type lets a node of a fragment type get the same implementation as a node
    // of the type it wraps, without a separate registration for each fragment type.
    if (type instanceof SqlCodeFragmentImpl.FragmentElementType) {
      type = ((SqlCodeFragmentImpl.FragmentElementType)type).getElementType();
    }

    // Explicit registrations win over the fallbacks below, so a reference or external type that is
    // also registered is built with its registered class.
    Constructor constructor = getStaticInfo().map.get(type);
    if (constructor == null) {
      // This test runs before the IsExternal test, so a type that is both a reference type and
      // external becomes SqlReferenceExpressionImpl.
      if (type instanceof SqlReferenceElementType) {
        return new SqlReferenceExpressionImpl(node);
      }
      else if (type instanceof IsExternal) {
        return new SqlCompositeElementImpl.External(node);
      }
      // The message uses the unwrapped type, so a failing fragment node reports its inner type;
      // node.getText() puts the node's full text into the error.
      throw new AssertionError(getClass().getSimpleName() + ": node type: " + type + " text: " + node.getText());
    }
    try {
      // The constructor is invoked reflectively with the node as its only argument. The cast holds
      // because registerImplementation accepts only PsiElement subclasses.
      return (PsiElement)constructor.newInstance(node);
    }
    catch (InvocationTargetException e) {
      // The exception thrown inside the constructor is unwrapped so that callers see it directly
      // instead of the reflection wrapper.
      Throwable target = e.getTargetException();
      // rethrowUnchecked rethrows the target when it is a RuntimeException or Error. A checked
      // target falls through to the AssertionError below, which keeps it as the cause.
      ExceptionUtil.rethrowUnchecked(target);
      throw new AssertionError(target);
    }
    catch (InstantiationException e) {
      // Raised when the registered class cannot be instantiated, for example because it is
      // abstract. registerImplementation only looks up the constructor, so this surfaces only when
      // a node is built.
      throw new AssertionError(e);
    }
    catch (IllegalAccessException e) {
      throw new AssertionError(e);
    }
  }
  
  /**
   * Builds the PSI element from a stub, using the stub constructor registered in map2 for the
   * stub's type. Unlike the node overload, it does no fragment unwrapping and has no fallback. A
   * type without a stub registration raises an AssertionError naming the factory class and the
   * type. The cast to T is unchecked, so a registered class that does not match T shows up only
   * where the result is used.
   */
  public <T extends PsiElement> T createCompositeElement(StubElement<T> stub) {
    // The key is the stub's own element type, the same object registerImplementation stored when
    // the type was registered.
    IStubElementType stubType = stub.getStubType();
    Constructor constructor = getStaticInfo().map2.get(stubType);
    if (constructor == null) throw new AssertionError(getClass().getSimpleName() + ": unknown stub type: " + stubType);
    try {
      //noinspection unchecked
      return (T)constructor.newInstance(stub);
    }
    catch (Exception e) {
      // Every failure becomes an AssertionError, including an exception thrown inside the stub
      // constructor. The message shows the constructor signature and the stub class, and the
      // original exception is kept as the cause. Unlike the node overload, unchecked exceptions
      // from the constructor are wrapped here rather than rethrown directly.
      throw new AssertionError(constructor.toGenericString() + " <- " + stub.getClass().getSimpleName(), e);
    }
  }

  /**
   * Resolves a composite type name that carries prefix in three steps. First it looks for an
   * already registered type with exactly that name. Otherwise it asks findBaseSqlType for a
   * generic SQL type matching the name without its prefix. Otherwise it uses the registry's
   * getCompositeType for the full name. Example: with prefix "XY_" and name
   * "XY_CREATE_FOO_STATEMENT", if neither that name nor "SQL_CREATE_FOO_STATEMENT" is registered,
   * the result is SQL_CREATE_STATEMENT.
   */
  @NotNull
  protected static IElementType getCompositeType(String typeName, String prefix) {
    IElementType aClass = SqlTokenRegistry.findCompositeType(typeName);
    if (aClass != null) return aClass;
    // The first prefix.length() characters are dropped without checking that typeName starts with
    // prefix. A name shorter than the prefix makes substring throw
    // StringIndexOutOfBoundsException.
    IElementType baseTokenClass = findBaseSqlType(typeName.substring(prefix.length()));
    if (baseTokenClass != null) return baseTokenClass;

    // Reached only when neither lookup matched. The method is declared @NotNull, so this registry
    // call is relied on to return a type for any name.
    return SqlTokenRegistry.getCompositeType(typeName);
  }

  /**
   * Maps a name that has already lost its prefix to a generic SQL element type. A registered type
   * named "SQL_" plus the name wins; otherwise suffix and prefix rules pick a fallback, and null
   * means no rule applies. The rules are tested in order, and longer suffixes come before the
   * shorter suffixes they end with. For example, "OUTER_FROM_CLAUSE" becomes SQL_FROM_CLAUSE
   * rather than SQL_CLAUSE.
   */
  @Nullable
  protected static IElementType findBaseSqlType(@NotNull String noPrefix) {
    // For "SELECT_STATEMENT" this looks up "SQL_SELECT_STATEMENT", and if the registry has it,
    // that type is returned before any rule below is tried.
    IElementType type = SqlTokenRegistry.findCompositeType("SQL_" + noPrefix);
    if (type != null) return type;

    // Every name ending in _STATEMENT returns from this branch and never reaches the clause or
    // definition rules. The leading word chooses among the generic statement kinds, with
    // SQL_STATEMENT as the default.
    if (noPrefix.endsWith("_STATEMENT")) {
      // statements that probably won't include details
      if (noPrefix.startsWith("ALTER_")) return SQL_ALTER_STATEMENT;
      if (noPrefix.startsWith("CREATE_")) return SQL_CREATE_STATEMENT;
      // Both DECLARE rules give the same type, so a name like "DECLARE_VARIABLE_FOO_STATEMENT"
      // ends up as SQL_DECLARE_STATEMENT either way.
      if (noPrefix.startsWith("DECLARE_VARIABLE_")) return SQL_DECLARE_STATEMENT;
      if (noPrefix.startsWith("DECLARE_")) return SQL_DECLARE_STATEMENT;
      if (noPrefix.startsWith("DROP_")) return SQL_GENERIC_DROP_STATEMENT;
      // Tested only after the leading-word rules, so "WHILE_LOOP_STATEMENT" becomes
      // SQL_LOOP_STATEMENT but "CREATE_LOOP_STATEMENT" becomes SQL_CREATE_STATEMENT.
      if (noPrefix.endsWith("_LOOP_STATEMENT")) return SQL_LOOP_STATEMENT;

      return SQL_STATEMENT;
    }
    // Must come before the general _CLAUSE rule, since every name ending in _FROM_CLAUSE also ends
    // in _CLAUSE.
    if (noPrefix.endsWith("_FROM_CLAUSE")) return SQL_FROM_CLAUSE;
    else if (noPrefix.endsWith("_CLAUSE")) {
      // Clauses whose name starts with ALTER_, such as "ALTER_ADD_COLUMN_CLAUSE", are mapped to
      // the ALTER TABLE instruction type rather than the plain clause type.
      if (noPrefix.startsWith("ALTER_")) return SQL_ALTER_TABLE_INSTRUCTION;
      if (noPrefix.startsWith("ANALYTIC_")) return SQL_ANALYTIC_CLAUSE;
      return SQL_CLAUSE;
    }
    else if (noPrefix.endsWith("_SELECT_OPTION")) return SQL_SELECT_OPTION;
    else if (noPrefix.endsWith("_OPTION")) return SQL_GENERIC_SETTINGS_CLAUSE;
    else if (noPrefix.endsWith("_ALIAS_DEFINITION")) return SQL_AS_EXPRESSION;
    else if (noPrefix.endsWith("_DEFINITION")) {
      // A column-level key or constraint definition is mapped to the type of the same name without
      // COLUMN_, if one is registered. For example, "COLUMN_PRIMARY_KEY_DEFINITION" looks up
      // "SQL_PRIMARY_KEY_DEFINITION". The contains tests run on the whole name, so any occurrence
      // of KEY or CONSTRAINT qualifies.
      if (noPrefix.startsWith("COLUMN_") && (noPrefix.contains("KEY") || noPrefix.contains("CONSTRAINT"))) {
        IElementType constraintType = SqlTokenRegistry.findCompositeType("SQL_" + noPrefix.substring("COLUMN_".length()));
        // When no such type is registered, the name goes on to the general definition rules below.
        if (constraintType != null) return constraintType;
      }
      // Constraint definitions without a more specific registered type, such as
      // "FOO_CONSTRAINT_DEFINITION", share the generic constraint type.
      if (noPrefix.endsWith("_CONSTRAINT_DEFINITION")) {
        return SQL_CONSTRAINT_DEFINITION;
      }
      // All remaining definitions share the generic definition type. Alias definitions never get
      // here, because the _ALIAS_DEFINITION rule above sends them to SQL_AS_EXPRESSION.
      return SQL_GENERIC_DEFINITION;
    }
    else if (noPrefix.startsWith("PARENTHESIZED") && noPrefix.endsWith("EXPRESSION")) return SQL_PARENTHESIZED_EXPRESSION;
    else if (noPrefix.endsWith("_QUERY_EXPRESSION")) return SQL_QUERY_EXPRESSION;
    // Null tells getCompositeType to fall back to the registry for the full prefixed name. Because
    // the PARENTHESIZED rule is tested first, "PARENTHESIZED_FOO_QUERY_EXPRESSION" becomes
    // SQL_PARENTHESIZED_EXPRESSION, not SQL_QUERY_EXPRESSION.
    return null;
  }

  /**
   * Lists each registered node type, keyed by the type's toString name, against the simple name of
   * the class that implements it. Only explicit ASTNode registrations appear; the reference and
   * external fallbacks of createCompositeElement are not listed.
   */
  public Map<String, String> getReplacements() {
    Map<IElementType, Constructor> map = getStaticInfo().map;
    // The LinkedHashMap keeps the order in which the loop visits keys, which follows the Trove
    // map's iteration order rather than the order of registration.
    LinkedHashMap<String,String> result = ContainerUtil.newLinkedHashMap();
    for (IElementType type : map.keySet()) {
      // getDeclaringClass of the stored constructor is the class that was passed to
      // registerImplementation, since getConstructor returns only constructors declared by that
      // class itself. Types whose toString values coincide collapse into one entry, and the last
      // one visited wins.
      result.put(type.toString(), map.get(type).getDeclaringClass().getSimpleName());
    }
    return result;
  }
}
