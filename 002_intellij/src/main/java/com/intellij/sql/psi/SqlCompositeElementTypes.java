/*
 * Declares, as constants of one interface, the element types that label composite nodes of a
 * parsed SQL tree, plus the root file type. All but three constants come from
 * SqlTokenRegistry.getCompositeType, called with a name string and sometimes a factory that
 * decides the concrete class; when a factory is given, the result is cast to the field's declared
 * type. Reference types are built from an object kind and a boolean flag. Several ALTER and USE
 * statement types are then built from one of those reference types, so the reference constants
 * must be initialized first. The fields are not compile-time constants, so reading any of them
 * initializes the interface, running every initializer in textual order; an exception from any
 * registry call or cast stops that initialization.
 */
package com.intellij.sql.psi;

import com.intellij.database.model.ObjectKind;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.IFileElementType;
import com.intellij.psi.tree.TokenSet;
import com.intellij.sql.psi.stubs.SqlAlterStatementStubElementType;
import com.intellij.sql.psi.stubs.SqlAlterTableInstructionStubElementType;
import com.intellij.sql.psi.stubs.SqlColumnAliasDefinitionElementType;
import com.intellij.sql.psi.stubs.SqlColumnDefinitionElementType;
import com.intellij.sql.psi.stubs.SqlConstraintStubElementType;
import com.intellij.sql.psi.stubs.SqlDefinitionStubElementType;
import com.intellij.sql.psi.stubs.SqlFileElementType;
import com.intellij.sql.psi.stubs.SqlForeignKeyElementType;
import com.intellij.sql.psi.stubs.SqlGenericDefinitionStubElementType;
import com.intellij.sql.psi.stubs.SqlParameterDefinitionElementType;
import com.intellij.sql.psi.stubs.SqlSynonymDefinitionElementType;
import com.intellij.sql.psi.stubs.SqlTableElementType;
import com.intellij.sql.psi.stubs.SqlTableKeyElementType;
import com.intellij.sql.psi.stubs.SqlTriggerDefinitionElementType;
import com.intellij.sql.psi.stubs.SqlTypedDefinitionElementType;
import com.intellij.sql.psi.stubs.SqlUseDatabaseStatementElementType;
import com.intellij.sql.util.SqlTokenRegistry;

import org.jetbrains.annotations.NotNull;

/**
 * Every field of this interface is implicitly public, static and final, so each element type is a
 * single shared object for the whole program. An implementing class can use the names without
 * qualification.
 */
public interface SqlCompositeElementTypes {
  /**
   * The file root type is built with new instead of coming from SqlTokenRegistry, and is bound to
   * SqlLanguage.INSTANCE. It is one of only two constants here whose object is created directly;
   * the other is SQL_EVALUABLE_EXPRESSION near the end.
   */
  IFileElementType SQL_FILE = new SqlFileElementType("SQL_FILE", SqlLanguage.INSTANCE);

  /**
   * Each reference type is made by SqlReferenceElementType.factory from an object kind and a
   * boolean, then cast to SqlReferenceElementType. If the registry hands back an object of any
   * other class, the cast throws ClassCastException during interface initialization and every
   * constant here becomes unusable. Parameter references use SqlDbElementType.QUERY_PARAMETER with
   * the flag false.
   */
  SqlReferenceElementType SQL_PARAMETER_REFERENCE = (SqlReferenceElementType)SqlTokenRegistry.getCompositeType("SQL_PARAMETER_REFERENCE", SqlReferenceElementType.factory(SqlDbElementType.QUERY_PARAMETER, false));

  /**
   * Argument references also pass false, like parameter references. Their kind, however, comes
   * from ObjectKind rather than SqlDbElementType, so the factory accepts kinds from both sources.
   */
  SqlReferenceElementType SQL_ARGUMENT_REFERENCE = (SqlReferenceElementType)SqlTokenRegistry.getCompositeType("SQL_ARGUMENT_REFERENCE", SqlReferenceElementType.factory(ObjectKind.ARGUMENT, false));
  /**
   * SQL_REFERENCE and the next two types share the kind SqlDbElementType.ANY. Only this one passes
   * true. The label back reference and the short reference both pass false, so the string handed
   * to the registry is the only difference between those two.
   */
  SqlReferenceElementType SQL_REFERENCE = (SqlReferenceElementType)SqlTokenRegistry.getCompositeType("SQL_REFERENCE", SqlReferenceElementType.factory(SqlDbElementType.ANY, true));
  SqlReferenceElementType SQL_LABEL_BACK_REFERENCE = (SqlReferenceElementType)SqlTokenRegistry.getCompositeType("SQL_LABEL_BACK_REFERENCE", SqlReferenceElementType.factory(SqlDbElementType.ANY, false));
  SqlReferenceElementType SQL_SHORT_REFERENCE = (SqlReferenceElementType)SqlTokenRegistry.getCompositeType("SQL_SHORT_REFERENCE", SqlReferenceElementType.factory(SqlDbElementType.ANY, false));
  /**
   * From here the database object references mostly pass true; the ones that pass false are
   * pointed out where they occur. Catalog references use ObjectKind.DATABASE.
   * SQL_CATALOG_REFERENCE is reused below as the target of ALTER CATALOG and USE CATALOG, so it
   * must stay above those declarations.
   */
  SqlReferenceElementType SQL_CATALOG_REFERENCE = (SqlReferenceElementType)SqlTokenRegistry.getCompositeType("SQL_CATALOG_REFERENCE", SqlReferenceElementType.factory(ObjectKind.DATABASE, true));
  /**
   * SQL_SCHEMA_REFERENCE is the target passed to ALTER SCHEMA and USE SCHEMA below.
   * SQL_TABLE_REFERENCE on the next line is passed to both ALTER TABLE and ALTER VIEW. Both must
   * keep their place above those uses.
   */
  SqlReferenceElementType SQL_SCHEMA_REFERENCE = (SqlReferenceElementType)SqlTokenRegistry.getCompositeType("SQL_SCHEMA_REFERENCE", SqlReferenceElementType.factory(ObjectKind.SCHEMA, true));
  SqlReferenceElementType SQL_TABLE_REFERENCE = (SqlReferenceElementType)SqlTokenRegistry.getCompositeType("SQL_TABLE_REFERENCE", SqlReferenceElementType.factory(ObjectKind.TABLE, true));
  SqlReferenceElementType SQL_VIEW_REFERENCE = (SqlReferenceElementType)SqlTokenRegistry.getCompositeType("SQL_VIEW_REFERENCE", SqlReferenceElementType.factory(ObjectKind.VIEW, true));
  /**
   * Materialized views use ObjectKind.MAT_VIEW, a kind separate from the plain VIEW used on the
   * line above.
   */
  SqlReferenceElementType SQL_MATERIALIZED_VIEW_REFERENCE = (SqlReferenceElementType)SqlTokenRegistry.getCompositeType("SQL_MATERIALIZED_VIEW_REFERENCE", SqlReferenceElementType.factory(ObjectKind.MAT_VIEW, true));
  /**
   * The constraint kind comes from SqlDbElementType, not from ObjectKind.
   */
  SqlReferenceElementType SQL_CONSTRAINT_REFERENCE = (SqlReferenceElementType)SqlTokenRegistry.getCompositeType("SQL_CONSTRAINT_REFERENCE", SqlReferenceElementType.factory(SqlDbElementType.CONSTRAINT, true));
  /**
   * Column references come in two forms with the same kind, ObjectKind.COLUMN. The full form
   * passes true and the short form on the next line passes false, so the flag and the registered
   * name are all that set them apart.
   */
  SqlReferenceElementType SQL_COLUMN_REFERENCE = (SqlReferenceElementType)SqlTokenRegistry.getCompositeType("SQL_COLUMN_REFERENCE", SqlReferenceElementType.factory(ObjectKind.COLUMN, true));
  SqlReferenceElementType SQL_COLUMN_SHORT_REFERENCE = (SqlReferenceElementType)SqlTokenRegistry.getCompositeType("SQL_COLUMN_SHORT_REFERENCE", SqlReferenceElementType.factory(ObjectKind.COLUMN, false));
  /**
   * Charset, translation, assertion, domain, partition, tablespace and user kinds come from
   * SqlDbElementType, while collation uses ObjectKind.COLLATION. All eight pass true.
   */
  SqlReferenceElementType SQL_CHARSET_REFERENCE = (SqlReferenceElementType)SqlTokenRegistry.getCompositeType("SQL_CHARSET_REFERENCE", SqlReferenceElementType.factory(SqlDbElementType.CHARSET, true));
  SqlReferenceElementType SQL_COLLATION_REFERENCE = (SqlReferenceElementType)SqlTokenRegistry.getCompositeType("SQL_COLLATION_REFERENCE", SqlReferenceElementType.factory(ObjectKind.COLLATION, true));
  SqlReferenceElementType SQL_TRANSLATION_REFERENCE = (SqlReferenceElementType)SqlTokenRegistry.getCompositeType("SQL_TRANSLATION_REFERENCE", SqlReferenceElementType.factory(SqlDbElementType.TRANSLATION, true));
  SqlReferenceElementType SQL_ASSERTION_REFERENCE = (SqlReferenceElementType)SqlTokenRegistry.getCompositeType("SQL_ASSERTION_REFERENCE", SqlReferenceElementType.factory(SqlDbElementType.ASSERTION, true));
  /**
   * SQL_DOMAIN_REFERENCE becomes the target of SQL_ALTER_DOMAIN_STATEMENT further down.
   * SQL_TABLESPACE_REFERENCE and SQL_USER_REFERENCE follow it, and the tablespace reference
   * likewise feeds ALTER TABLESPACE.
   */
  SqlReferenceElementType SQL_DOMAIN_REFERENCE = (SqlReferenceElementType)SqlTokenRegistry.getCompositeType("SQL_DOMAIN_REFERENCE", SqlReferenceElementType.factory(SqlDbElementType.DOMAIN, true));
  SqlReferenceElementType SQL_PARTITION_REFERENCE = (SqlReferenceElementType)SqlTokenRegistry.getCompositeType("SQL_PARTITION_REFERENCE", SqlReferenceElementType.factory(SqlDbElementType.PARTITION, true));
  SqlReferenceElementType SQL_TABLESPACE_REFERENCE = (SqlReferenceElementType)SqlTokenRegistry.getCompositeType("SQL_TABLESPACE_REFERENCE", SqlReferenceElementType.factory(SqlDbElementType.TABLESPACE, true));
  SqlReferenceElementType SQL_USER_REFERENCE = (SqlReferenceElementType)SqlTokenRegistry.getCompositeType("SQL_USER_REFERENCE", SqlReferenceElementType.factory(SqlDbElementType.USER, true));

  /**
   * Index, trigger and synonym references use their own ObjectKind values and pass true. The index
   * and trigger references are reused below as the targets of ALTER INDEX and ALTER TRIGGER.
   */
  SqlReferenceElementType SQL_INDEX_REFERENCE = (SqlReferenceElementType)SqlTokenRegistry.getCompositeType("SQL_INDEX_REFERENCE", SqlReferenceElementType.factory(ObjectKind.INDEX, true));
  SqlReferenceElementType SQL_TRIGGER_REFERENCE = (SqlReferenceElementType)SqlTokenRegistry.getCompositeType("SQL_TRIGGER_REFERENCE", SqlReferenceElementType.factory(ObjectKind.TRIGGER, true));
  SqlReferenceElementType SQL_SYNONYM_REFERENCE = (SqlReferenceElementType)SqlTokenRegistry.getCompositeType("SQL_SYNONYM_REFERENCE", SqlReferenceElementType.factory(ObjectKind.SYNONYM, true));

  /**
   * All three callable references use ObjectKind.ROUTINE with true, so only their registered names
   * differ. Of the three, SQL_FUNCTION_REFERENCE is the one passed as the target of ALTER FUNCTION
   * below.
   */
  SqlReferenceElementType SQL_ANY_CALLABLE_REFERENCE = (SqlReferenceElementType)SqlTokenRegistry.getCompositeType("SQL_ANY_CALLABLE_REFERENCE", SqlReferenceElementType.factory(ObjectKind.ROUTINE, true));
  SqlReferenceElementType SQL_PROCEDURE_REFERENCE = (SqlReferenceElementType)SqlTokenRegistry.getCompositeType("SQL_PROCEDURE_REFERENCE", SqlReferenceElementType.factory(ObjectKind.ROUTINE, true));
  SqlReferenceElementType SQL_FUNCTION_REFERENCE = (SqlReferenceElementType)SqlTokenRegistry.getCompositeType("SQL_FUNCTION_REFERENCE", SqlReferenceElementType.factory(ObjectKind.ROUTINE, true));

  /**
   * Package references pass true, as most object references do.
   */
  SqlReferenceElementType SQL_PACKAGE_REFERENCE = (SqlReferenceElementType)SqlTokenRegistry.getCompositeType("SQL_PACKAGE_REFERENCE", SqlReferenceElementType.factory(ObjectKind.PACKAGE, true));
  /**
   * Role references use SqlDbElementType.ROLE and pass false, unlike most database object
   * references above. SQL_ROLE_REFERENCE is also the target of ALTER ROLE below.
   */
  SqlReferenceElementType SQL_ROLE_REFERENCE = (SqlReferenceElementType)SqlTokenRegistry.getCompositeType("SQL_ROLE_REFERENCE", SqlReferenceElementType.factory(SqlDbElementType.ROLE, false));
  /**
   * The generic at-link reference uses SqlDbElementType.GENERIC_AT_LINK with true.
   */
  SqlReferenceElementType SQL_GENERIC_AT_REFERENCE = (SqlReferenceElementType)SqlTokenRegistry.getCompositeType("SQL_GENERIC_AT_REFERENCE", SqlReferenceElementType.factory(SqlDbElementType.GENERIC_AT_LINK, true));

  /**
   * Sequence references feed ALTER SEQUENCE below. Type references use ObjectKind.OBJECT_TYPE. In
   * this group only body references, with ObjectKind.BODY, pass false.
   */
  SqlReferenceElementType SQL_SEQUENCE_REFERENCE = (SqlReferenceElementType)SqlTokenRegistry.getCompositeType("SQL_SEQUENCE_REFERENCE", SqlReferenceElementType.factory(ObjectKind.SEQUENCE, true));
  SqlReferenceElementType SQL_TYPE_REFERENCE = (SqlReferenceElementType)SqlTokenRegistry.getCompositeType("SQL_TYPE_REFERENCE", SqlReferenceElementType.factory(ObjectKind.OBJECT_TYPE, true));
  SqlReferenceElementType SQL_BODY_REFERENCE = (SqlReferenceElementType)SqlTokenRegistry.getCompositeType("SQL_BODY_REFERENCE", SqlReferenceElementType.factory(ObjectKind.BODY, false));
  SqlReferenceElementType SQL_OPERATOR_REFERENCE = (SqlReferenceElementType)SqlTokenRegistry.getCompositeType("SQL_OPERATOR_REFERENCE", SqlReferenceElementType.factory(ObjectKind.OPERATOR, true));

  /**
   * Label, cursor and savepoint references pass false, while variable references on the next line
   * pass true.
   */
  SqlReferenceElementType SQL_LABEL_REFERENCE = (SqlReferenceElementType)SqlTokenRegistry.getCompositeType("SQL_LABEL_REFERENCE", SqlReferenceElementType.factory(SqlDbElementType.LABEL, false));
  SqlReferenceElementType SQL_VARIABLE_REFERENCE = (SqlReferenceElementType)SqlTokenRegistry.getCompositeType("SQL_VARIABLE_REFERENCE", SqlReferenceElementType.factory(SqlDbElementType.VARIABLE, true));
  SqlReferenceElementType SQL_CURSOR_REFERENCE = (SqlReferenceElementType)SqlTokenRegistry.getCompositeType("SQL_CURSOR_REFERENCE", SqlReferenceElementType.factory(SqlDbElementType.CURSOR, false));
  SqlReferenceElementType SQL_SAVEPOINT_REFERENCE = (SqlReferenceElementType)SqlTokenRegistry.getCompositeType("SQL_SAVEPOINT_REFERENCE", SqlReferenceElementType.factory(SqlDbElementType.SAVEPOINT, false));

  /**
   * SQL_SYSTEM_REFERENCE reuses SqlDbElementType.VARIABLE, the same kind as
   * SQL_VARIABLE_REFERENCE, but passes false. SQL_CUSTOM_SYSTEM_REFERENCE instead uses
   * SqlDbElementType.SYSTEM_VARIABLE with true. The kind alone therefore does not tell the system
   * and variable reference types apart.
   */
  SqlReferenceElementType SQL_SYSTEM_REFERENCE = (SqlReferenceElementType)SqlTokenRegistry.getCompositeType("SQL_SYSTEM_REFERENCE", SqlReferenceElementType.factory(SqlDbElementType.VARIABLE, false));
  SqlReferenceElementType SQL_CUSTOM_SYSTEM_REFERENCE = (SqlReferenceElementType)SqlTokenRegistry.getCompositeType("SQL_CUSTOM_SYSTEM_REFERENCE", SqlReferenceElementType.factory(SqlDbElementType.SYSTEM_VARIABLE, true));

  /**
   * Types registered by name only take whatever class the one-argument getCompositeType makes. The
   * result is assignable to SqlCompositeElementType without a cast, so these lines cannot fail a
   * cast the way the factory-built lines can. The JDBC call and ODBC escape forms come first.
   */
  SqlCompositeElementType JDBC_PROCEDURE_CALL = SqlTokenRegistry.getCompositeType("JDBC_PROCEDURE_CALL");
  SqlCompositeElementType ODBC_FUNCTION_CALL = SqlTokenRegistry.getCompositeType("ODBC_FUNCTION_CALL");
  SqlCompositeElementType ODBC_ESCAPE = SqlTokenRegistry.getCompositeType("ODBC_ESCAPE");
  SqlCompositeElementType ODBC_DATE = SqlTokenRegistry.getCompositeType("ODBC_DATE");
  SqlCompositeElementType ODBC_TIMESTAMP = SqlTokenRegistry.getCompositeType("ODBC_TIMESTAMP");
  SqlCompositeElementType ODBC_TIME = SqlTokenRegistry.getCompositeType("ODBC_TIME");
  SqlCompositeElementType ODBC_GENERIC = SqlTokenRegistry.getCompositeType("ODBC_GENERIC");

  /**
   * Call statements, partition-by and settings clauses, generic elements and definitions, and
   * batch and block statements are plain composite types with no factory.
   */
  SqlCompositeElementType SQL_CALL_STATEMENT = SqlTokenRegistry.getCompositeType("SQL_CALL_STATEMENT");
  SqlCompositeElementType SQL_PARTITION_BY_CLAUSE = SqlTokenRegistry.getCompositeType("SQL_PARTITION_BY_CLAUSE");
  SqlCompositeElementType SQL_GENERIC_SETTINGS_CLAUSE = SqlTokenRegistry.getCompositeType("SQL_GENERIC_SETTINGS_CLAUSE");
  SqlCompositeElementType SQL_GENERIC_ELEMENT = SqlTokenRegistry.getCompositeType("SQL_GENERIC_ELEMENT");
  SqlCompositeElementType SQL_GENERIC_DEFINITION = SqlTokenRegistry.getCompositeType("SQL_GENERIC_DEFINITION");
  SqlCompositeElementType SQL_BATCH_BLOCK = SqlTokenRegistry.getCompositeType("SQL_BATCH_BLOCK");
  SqlCompositeElementType SQL_BLOCK_STATEMENT = SqlTokenRegistry.getCompositeType("SQL_BLOCK_STATEMENT");

  /**
   * The general clause type and the trigger timing, event and granularity clauses are plain
   * composites, as are the comment and analytic clauses.
   */
  SqlCompositeElementType SQL_CLAUSE = SqlTokenRegistry.getCompositeType("SQL_CLAUSE");
  SqlCompositeElementType SQL_TRIGGER_TIME_CLAUSE = SqlTokenRegistry.getCompositeType("SQL_TRIGGER_TIME_CLAUSE");
  SqlCompositeElementType SQL_TRIGGER_EVENT_CLAUSE = SqlTokenRegistry.getCompositeType("SQL_TRIGGER_EVENT_CLAUSE");
  SqlCompositeElementType SQL_TRIGGER_GRANULARITY_CLAUSE = SqlTokenRegistry.getCompositeType("SQL_TRIGGER_GRANULARITY_CLAUSE");
  SqlCompositeElementType SQL_COMMENT_CLAUSE = SqlTokenRegistry.getCompositeType("SQL_COMMENT_CLAUSE");
  SqlCompositeElementType SQL_ANALYTIC_CLAUSE = SqlTokenRegistry.getCompositeType("SQL_ANALYTIC_CLAUSE");

  /**
   * The general statement and expression types are registered the same way as the specific ones.
   * No constant in this interface groups the specific statement or expression types under them.
   */
  SqlCompositeElementType SQL_STATEMENT = SqlTokenRegistry.getCompositeType("SQL_STATEMENT");
  SqlCompositeElementType SQL_EXPRESSION = SqlTokenRegistry.getCompositeType("SQL_EXPRESSION");

  /**
   * SQL_CREATE_STATEMENT uses the constant SqlGenericDefinitionStubElementType.FACTORY. The ALTER
   * factory on the next line is instead a method that takes an argument.
   */
  SqlGenericDefinitionStubElementType SQL_CREATE_STATEMENT = (SqlGenericDefinitionStubElementType)SqlTokenRegistry.getCompositeType("SQL_CREATE_STATEMENT", SqlGenericDefinitionStubElementType.FACTORY);
  /**
   * The general ALTER type calls the ALTER factory with null, whereas each specific ALTER type
   * below passes its target reference type. This field is declared with a wildcard type argument,
   * while the specific ALTER fields use the raw type.
   */
  SqlAlterStatementStubElementType<?> SQL_ALTER_STATEMENT = (SqlAlterStatementStubElementType)SqlTokenRegistry.getCompositeType("SQL_ALTER_STATEMENT", SqlAlterStatementStubElementType.factory(null));
  /**
   * The generic DROP statement is a plain composite with no factory.
   */
  SqlCompositeElementType SQL_GENERIC_DROP_STATEMENT = SqlTokenRegistry.getCompositeType("SQL_GENERIC_DROP_STATEMENT");

  SqlCompositeElementType SQL_PARTITION_DEFINITION = SqlTokenRegistry.getCompositeType("SQL_PARTITION_DEFINITION");
  /**
   * Index definitions inside a table and standalone CREATE INDEX statements share
   * SqlTableKeyElementType.FACTORY. The unique and primary key definitions further down use the
   * same factory.
   */
  SqlTableKeyElementType SQL_INDEX_DEFINITION = (SqlTableKeyElementType)SqlTokenRegistry.getCompositeType("SQL_INDEX_DEFINITION", SqlTableKeyElementType.FACTORY);
  SqlTableKeyElementType SQL_CREATE_INDEX_STATEMENT = (SqlTableKeyElementType)SqlTokenRegistry.getCompositeType("SQL_CREATE_INDEX_STATEMENT", SqlTableKeyElementType.FACTORY);

  /**
   * Procedure and operator creation statements use SqlDefinitionStubElementType.FACTORY, the
   * factory shared by most definition statements in this interface.
   */
  SqlDefinitionStubElementType SQL_CREATE_PROCEDURE_STATEMENT = (SqlDefinitionStubElementType)SqlTokenRegistry.getCompositeType("SQL_CREATE_PROCEDURE_STATEMENT", SqlDefinitionStubElementType.FACTORY);
  SqlDefinitionStubElementType SQL_CREATE_OPERATOR_STATEMENT = (SqlDefinitionStubElementType)SqlTokenRegistry.getCompositeType("SQL_CREATE_OPERATOR_STATEMENT", SqlDefinitionStubElementType.FACTORY);

  /**
   * Procedure definitions, function definitions and CREATE FUNCTION statements are separate
   * registered names built by the same factory. A check against one of these constants does not
   * cover the other two.
   */
  SqlDefinitionStubElementType SQL_PROCEDURE_DEFINITION = (SqlDefinitionStubElementType)SqlTokenRegistry.getCompositeType("SQL_PROCEDURE_DEFINITION", SqlDefinitionStubElementType.FACTORY);
  SqlDefinitionStubElementType SQL_FUNCTION_DEFINITION = (SqlDefinitionStubElementType)SqlTokenRegistry.getCompositeType("SQL_FUNCTION_DEFINITION", SqlDefinitionStubElementType.FACTORY);
  SqlDefinitionStubElementType SQL_CREATE_FUNCTION_STATEMENT = (SqlDefinitionStubElementType)SqlTokenRegistry.getCompositeType("SQL_CREATE_FUNCTION_STATEMENT", SqlDefinitionStubElementType.FACTORY);

  /**
   * The CREATE TRIGGER type is built by SqlTriggerDefinitionElementType.FACTORY but the field is
   * typed as SqlDefinitionStubElementType. Callers reach it only through that general type, and
   * the cast succeeds only if the trigger factory's product is a SqlDefinitionStubElementType.
   */
  SqlDefinitionStubElementType SQL_CREATE_TRIGGER_STATEMENT = (SqlDefinitionStubElementType)SqlTokenRegistry.getCompositeType("SQL_CREATE_TRIGGER_STATEMENT", SqlTriggerDefinitionElementType.FACTORY);

  /**
   * Tablespace and user creation share the general definition factory.
   */
  SqlDefinitionStubElementType SQL_CREATE_TABLESPACE_STATEMENT = (SqlDefinitionStubElementType)SqlTokenRegistry.getCompositeType("SQL_CREATE_TABLESPACE_STATEMENT", SqlDefinitionStubElementType.FACTORY);
  SqlDefinitionStubElementType SQL_CREATE_USER_STATEMENT = (SqlDefinitionStubElementType)SqlTokenRegistry.getCompositeType("SQL_CREATE_USER_STATEMENT", SqlDefinitionStubElementType.FACTORY);

  /**
   * CREATE SYNONYM uses SqlSynonymDefinitionElementType.FACTORY. SQL_RENAME_TO_CLAUSE further down
   * is built by the same factory.
   */
  SqlSynonymDefinitionElementType SQL_CREATE_SYNONYM_STATEMENT = (SqlSynonymDefinitionElementType)SqlTokenRegistry.getCompositeType("SQL_CREATE_SYNONYM_STATEMENT", SqlSynonymDefinitionElementType.FACTORY);

  /**
   * CREATE ROLE uses the general definition factory.
   */
  SqlDefinitionStubElementType SQL_CREATE_ROLE_STATEMENT = (SqlDefinitionStubElementType)SqlTokenRegistry.getCompositeType("SQL_CREATE_ROLE_STATEMENT", SqlDefinitionStubElementType.FACTORY);

  /**
   * The table partitions clause is a plain composite.
   */
  SqlCompositeElementType SQL_TABLE_PARTITIONS_CLAUSE = SqlTokenRegistry.getCompositeType("SQL_TABLE_PARTITIONS_CLAUSE");

  /**
   * The RETURNS clause uses SqlTypedDefinitionElementType.FACTORY. The domain, variable, attribute
   * and cursor definitions below use it too.
   */
  SqlTypedDefinitionElementType SQL_RETURNS_CLAUSE = (SqlTypedDefinitionElementType)SqlTokenRegistry.getCompositeType("SQL_RETURNS_CLAUSE", SqlTypedDefinitionElementType.FACTORY);

  /**
   * Pivoted and unpivoted table definitions are plain composites despite their names; neither uses
   * a definition factory.
   */
  SqlCompositeElementType SQL_PIVOTED_TABLE_DEFINITION = SqlTokenRegistry.getCompositeType("SQL_PIVOTED_TABLE_DEFINITION");
  SqlCompositeElementType SQL_UNPIVOTED_TABLE_DEFINITION = SqlTokenRegistry.getCompositeType("SQL_UNPIVOTED_TABLE_DEFINITION");

  /**
   * The identifier type is plain. Column definitions in a table and in a type, on the next two
   * lines, share SqlColumnDefinitionElementType.FACTORY.
   */
  SqlCompositeElementType SQL_IDENTIFIER = SqlTokenRegistry.getCompositeType("SQL_IDENTIFIER");
  SqlColumnDefinitionElementType SQL_COLUMN_DEFINITION = (SqlColumnDefinitionElementType)SqlTokenRegistry.getCompositeType("SQL_COLUMN_DEFINITION", SqlColumnDefinitionElementType.FACTORY);
  SqlColumnDefinitionElementType SQL_COLUMN_DEFINITION_IN_TYPE = (SqlColumnDefinitionElementType)SqlTokenRegistry.getCompositeType("SQL_COLUMN_DEFINITION_IN_TYPE", SqlColumnDefinitionElementType.FACTORY);
  /**
   * Column aliases have their own factory, separate from the column definition factory.
   */
  SqlColumnAliasDefinitionElementType SQL_COLUMN_ALIAS_DEFINITION = (SqlColumnAliasDefinitionElementType)SqlTokenRegistry.getCompositeType("SQL_COLUMN_ALIAS_DEFINITION", SqlColumnAliasDefinitionElementType.FACTORY);

  /**
   * The general, not-null, nullable and collate constraint definitions are plain composites. Check
   * and default constraints use SqlConstraintStubElementType.FACTORY. Unique and primary keys use
   * the table-key factory, and foreign keys have their own factory.
   */
  SqlCompositeElementType SQL_CONSTRAINT_DEFINITION = SqlTokenRegistry.getCompositeType("SQL_CONSTRAINT_DEFINITION");
  SqlCompositeElementType SQL_NOT_NULL_CONSTRAINT_DEFINITION = SqlTokenRegistry.getCompositeType("SQL_NOT_NULL_CONSTRAINT_DEFINITION");
  SqlCompositeElementType SQL_NULLABLE_CONSTRAINT_DEFINITION = SqlTokenRegistry.getCompositeType("SQL_NULLABLE_CONSTRAINT_DEFINITION");
  SqlConstraintStubElementType SQL_CHECK_CONSTRAINT_DEFINITION = (SqlConstraintStubElementType)SqlTokenRegistry.getCompositeType("SQL_CHECK_CONSTRAINT_DEFINITION", SqlConstraintStubElementType.FACTORY);
  SqlConstraintStubElementType SQL_DEFAULT_CONSTRAINT_DEFINITION = (SqlConstraintStubElementType)SqlTokenRegistry.getCompositeType("SQL_DEFAULT_CONSTRAINT_DEFINITION", SqlConstraintStubElementType.FACTORY);
  SqlCompositeElementType SQL_COLLATE_CONSTRAINT_DEFINITION = SqlTokenRegistry.getCompositeType("SQL_COLLATE_CONSTRAINT_DEFINITION");
  /**
   * The field is SQL_UNIQUE_KEY_DEFINITION, but the string given to the registry is
   * SQL_UNIQUE_CONSTRAINT_DEFINITION. Anything that looks the type up or prints it by its
   * registered name sees the latter.
   */
  SqlTableKeyElementType SQL_UNIQUE_KEY_DEFINITION = (SqlTableKeyElementType)SqlTokenRegistry.getCompositeType("SQL_UNIQUE_CONSTRAINT_DEFINITION", SqlTableKeyElementType.FACTORY);
  SqlTableKeyElementType SQL_PRIMARY_KEY_DEFINITION = (SqlTableKeyElementType)SqlTokenRegistry.getCompositeType("SQL_PRIMARY_KEY_DEFINITION", SqlTableKeyElementType.FACTORY);
  /**
   * Foreign key definitions use SqlForeignKeyElementType.FACTORY rather than the table-key factory
   * used by the other keys.
   */
  SqlForeignKeyElementType SQL_FOREIGN_KEY_DEFINITION = (SqlForeignKeyElementType)SqlTokenRegistry.getCompositeType("SQL_FOREIGN_KEY_DEFINITION", SqlForeignKeyElementType.FACTORY);

  /**
   * Type suffixes, type elements, extended type elements and collection type elements are plain
   * composites.
   */
  SqlCompositeElementType SQL_TYPE_SUFFIX = SqlTokenRegistry.getCompositeType("SQL_TYPE_SUFFIX");
  SqlCompositeElementType SQL_TYPE_ELEMENT = SqlTokenRegistry.getCompositeType("SQL_TYPE_ELEMENT");
  SqlCompositeElementType SQL_TYPE_ELEMENT_EXT = SqlTokenRegistry.getCompositeType("SQL_TYPE_ELEMENT_EXT");
  SqlCompositeElementType SQL_COLLECTION_TYPE_ELEMENT = SqlTokenRegistry.getCompositeType("SQL_COLLECTION_TYPE_ELEMENT");

  /**
   * Binary, unary, between, query, WITH query, function call and table procedure call expressions
   * are plain composites.
   */
  SqlCompositeElementType SQL_BINARY_EXPRESSION = SqlTokenRegistry.getCompositeType("SQL_BINARY_EXPRESSION");
  SqlCompositeElementType SQL_UNARY_EXPRESSION = SqlTokenRegistry.getCompositeType("SQL_UNARY_EXPRESSION");
  SqlCompositeElementType SQL_BETWEEN_EXPRESSION = SqlTokenRegistry.getCompositeType("SQL_BETWEEN_EXPRESSION");
  SqlCompositeElementType SQL_QUERY_EXPRESSION = SqlTokenRegistry.getCompositeType("SQL_QUERY_EXPRESSION");
  SqlCompositeElementType SQL_WITH_QUERY_EXPRESSION = SqlTokenRegistry.getCompositeType("SQL_WITH_QUERY_EXPRESSION");
  SqlCompositeElementType SQL_FUNCTION_CALL = SqlTokenRegistry.getCompositeType("SQL_FUNCTION_CALL");
  SqlCompositeElementType SQL_TABLE_PROCEDURE_CALL_EXPRESSION = SqlTokenRegistry.getCompositeType("SQL_TABLE_PROCEDURE_CALL_EXPRESSION");

  /**
   * Every literal form, from strings and their concatenation to arrays, is a plain composite.
   */
  SqlCompositeElementType SQL_STRING_LITERAL = SqlTokenRegistry.getCompositeType("SQL_STRING_LITERAL");
  SqlCompositeElementType SQL_STRING_LITERAL_CONCATENATION = SqlTokenRegistry.getCompositeType("SQL_STRING_LITERAL_CONCATENATION");
  SqlCompositeElementType SQL_TIME_LITERAL = SqlTokenRegistry.getCompositeType("SQL_TIME_LITERAL");
  SqlCompositeElementType SQL_DATE_LITERAL = SqlTokenRegistry.getCompositeType("SQL_DATE_LITERAL");
  SqlCompositeElementType SQL_TIMESTAMP_LITERAL = SqlTokenRegistry.getCompositeType("SQL_TIMESTAMP_LITERAL");
  SqlCompositeElementType SQL_INTERVAL_LITERAL = SqlTokenRegistry.getCompositeType("SQL_INTERVAL_LITERAL");
  SqlCompositeElementType SQL_BOOLEAN_LITERAL = SqlTokenRegistry.getCompositeType("SQL_BOOLEAN_LITERAL");
  SqlCompositeElementType SQL_NUMERIC_LITERAL = SqlTokenRegistry.getCompositeType("SQL_NUMERIC_LITERAL");
  SqlCompositeElementType SQL_SPECIAL_LITERAL = SqlTokenRegistry.getCompositeType("SQL_SPECIAL_LITERAL");
  SqlCompositeElementType SQL_ARRAY_LITERAL = SqlTokenRegistry.getCompositeType("SQL_ARRAY_LITERAL");

  /**
   * The SET assignment is a plain composite.
   */
  SqlCompositeElementType SQL_SET_ASSIGNMENT = SqlTokenRegistry.getCompositeType("SQL_SET_ASSIGNMENT");

  /**
   * Catalog and schema creation use the general definition factory.
   */
  SqlDefinitionStubElementType SQL_CREATE_CATALOG_STATEMENT = (SqlDefinitionStubElementType)SqlTokenRegistry.getCompositeType("SQL_CREATE_CATALOG_STATEMENT", SqlDefinitionStubElementType.FACTORY);
  SqlDefinitionStubElementType SQL_CREATE_SCHEMA_STATEMENT = (SqlDefinitionStubElementType)SqlTokenRegistry.getCompositeType("SQL_CREATE_SCHEMA_STATEMENT", SqlDefinitionStubElementType.FACTORY);
  /**
   * Tables, views and materialized views share SqlTableElementType.FACTORY.
   * SQL_SELECT_INTO_NEW_TABLE_CLAUSE below is built by the same factory.
   */
  SqlTableElementType SQL_CREATE_TABLE_STATEMENT = (SqlTableElementType)SqlTokenRegistry.getCompositeType("SQL_CREATE_TABLE_STATEMENT", SqlTableElementType.FACTORY);
  SqlTableElementType SQL_CREATE_VIEW_STATEMENT = (SqlTableElementType)SqlTokenRegistry.getCompositeType("SQL_CREATE_VIEW_STATEMENT", SqlTableElementType.FACTORY);
  SqlTableElementType SQL_CREATE_MATERIALIZED_VIEW_STATEMENT = (SqlTableElementType)SqlTokenRegistry.getCompositeType("SQL_CREATE_MATERIALIZED_VIEW_STATEMENT", SqlTableElementType.FACTORY);

  /**
   * CREATE DOMAIN uses the typed definition factory. Character set, collation, translation and
   * assertion creation use the general definition factory.
   */
  SqlTypedDefinitionElementType SQL_CREATE_DOMAIN_STATEMENT = (SqlTypedDefinitionElementType)SqlTokenRegistry.getCompositeType("SQL_CREATE_DOMAIN_STATEMENT", SqlTypedDefinitionElementType.FACTORY);
  SqlDefinitionStubElementType SQL_CREATE_CHARACTER_SET_STATEMENT = (SqlDefinitionStubElementType)SqlTokenRegistry.getCompositeType("SQL_CREATE_CHARACTER_SET_STATEMENT", SqlDefinitionStubElementType.FACTORY);
  SqlDefinitionStubElementType SQL_CREATE_COLLATION_STATEMENT = (SqlDefinitionStubElementType)SqlTokenRegistry.getCompositeType("SQL_CREATE_COLLATION_STATEMENT", SqlDefinitionStubElementType.FACTORY);
  SqlDefinitionStubElementType SQL_CREATE_TRANSLATION_STATEMENT = (SqlDefinitionStubElementType)SqlTokenRegistry.getCompositeType("SQL_CREATE_TRANSLATION_STATEMENT", SqlDefinitionStubElementType.FACTORY);
  SqlDefinitionStubElementType SQL_CREATE_ASSERTION_STATEMENT = (SqlDefinitionStubElementType)SqlTokenRegistry.getCompositeType("SQL_CREATE_ASSERTION_STATEMENT", SqlDefinitionStubElementType.FACTORY);

  /**
   * CREATE SEQUENCE uses the general definition factory.
   */
  SqlDefinitionStubElementType SQL_CREATE_SEQUENCE_STATEMENT = (SqlDefinitionStubElementType)SqlTokenRegistry.getCompositeType("SQL_CREATE_SEQUENCE_STATEMENT", SqlDefinitionStubElementType.FACTORY);

  /**
   * The DML instruction type is a plain composite.
   */
  SqlCompositeElementType SQL_DML_INSTRUCTION = SqlTokenRegistry.getCompositeType("SQL_DML_INSTRUCTION");

  /**
   * Each specific ALTER type passes the reference type of its target to the ALTER factory.
   * Interface fields are set top to bottom, so each reference declaration must stay above the
   * ALTER line that reads it.
   */
  SqlAlterStatementStubElementType SQL_ALTER_DOMAIN_STATEMENT = (SqlAlterStatementStubElementType)SqlTokenRegistry.getCompositeType("SQL_ALTER_DOMAIN_STATEMENT", SqlAlterStatementStubElementType.factory(SQL_DOMAIN_REFERENCE));
  /**
   * ALTER TABLE and ALTER VIEW (two lines down) both pass SQL_TABLE_REFERENCE as their target
   * reference type.
   */
  SqlAlterStatementStubElementType SQL_ALTER_TABLE_STATEMENT = (SqlAlterStatementStubElementType)SqlTokenRegistry.getCompositeType("SQL_ALTER_TABLE_STATEMENT", SqlAlterStatementStubElementType.factory(SQL_TABLE_REFERENCE));
  /**
   * The ALTER TABLE instruction uses its own constant factory and takes no reference argument.
   */
  SqlAlterTableInstructionStubElementType SQL_ALTER_TABLE_INSTRUCTION = (SqlAlterTableInstructionStubElementType)SqlTokenRegistry.getCompositeType("SQL_ALTER_TABLE_INSTRUCTION", SqlAlterTableInstructionStubElementType.FACTORY);
  SqlAlterStatementStubElementType SQL_ALTER_VIEW_STATEMENT = (SqlAlterStatementStubElementType)SqlTokenRegistry.getCompositeType("SQL_ALTER_VIEW_STATEMENT", SqlAlterStatementStubElementType.factory(SQL_TABLE_REFERENCE));
  SqlAlterStatementStubElementType SQL_ALTER_TRIGGER_STATEMENT = (SqlAlterStatementStubElementType)SqlTokenRegistry.getCompositeType("SQL_ALTER_TRIGGER_STATEMENT", SqlAlterStatementStubElementType.factory(SQL_TRIGGER_REFERENCE));
  SqlAlterStatementStubElementType SQL_ALTER_INDEX_STATEMENT = (SqlAlterStatementStubElementType)SqlTokenRegistry.getCompositeType("SQL_ALTER_INDEX_STATEMENT", SqlAlterStatementStubElementType.factory(SQL_INDEX_REFERENCE));
  SqlAlterStatementStubElementType SQL_ALTER_ROLE_STATEMENT = (SqlAlterStatementStubElementType)SqlTokenRegistry.getCompositeType("SQL_ALTER_ROLE_STATEMENT", SqlAlterStatementStubElementType.factory(SQL_ROLE_REFERENCE));
  SqlAlterStatementStubElementType SQL_ALTER_SEQUENCE_STATEMENT = (SqlAlterStatementStubElementType)SqlTokenRegistry.getCompositeType("SQL_ALTER_SEQUENCE_STATEMENT", SqlAlterStatementStubElementType.factory(SQL_SEQUENCE_REFERENCE));
  SqlAlterStatementStubElementType SQL_ALTER_FUNCTION_STATEMENT = (SqlAlterStatementStubElementType)SqlTokenRegistry.getCompositeType("SQL_ALTER_FUNCTION_STATEMENT", SqlAlterStatementStubElementType.factory(SQL_FUNCTION_REFERENCE));
  /**
   * The schema and catalog reference types serve both these ALTER types and the USE statement
   * types further down.
   */
  SqlAlterStatementStubElementType SQL_ALTER_SCHEMA_STATEMENT = (SqlAlterStatementStubElementType)SqlTokenRegistry.getCompositeType("SQL_ALTER_SCHEMA_STATEMENT", SqlAlterStatementStubElementType.factory(SQL_SCHEMA_REFERENCE));
  SqlAlterStatementStubElementType SQL_ALTER_CATALOG_STATEMENT = (SqlAlterStatementStubElementType)SqlTokenRegistry.getCompositeType("SQL_ALTER_CATALOG_STATEMENT", SqlAlterStatementStubElementType.factory(SQL_CATALOG_REFERENCE));
  SqlAlterStatementStubElementType SQL_ALTER_TABLESPACE_STATEMENT = (SqlAlterStatementStubElementType)SqlTokenRegistry.getCompositeType("SQL_ALTER_TABLESPACE_STATEMENT", SqlAlterStatementStubElementType.factory(SQL_TABLESPACE_REFERENCE));

  /**
   * The definition holder statement is a plain composite.
   */
  SqlCompositeElementType SQL_DEFINITION_HOLDER_STATEMENT = SqlTokenRegistry.getCompositeType("SQL_DEFINITION_HOLDER_STATEMENT");

  /**
   * GRANT, REVOKE and their ON target clause are plain composites.
   */
  SqlCompositeElementType SQL_GRANT_STATEMENT = SqlTokenRegistry.getCompositeType("SQL_GRANT_STATEMENT");
  SqlCompositeElementType SQL_REVOKE_STATEMENT = SqlTokenRegistry.getCompositeType("SQL_REVOKE_STATEMENT");
  SqlCompositeElementType SQL_ON_TARGET_CLAUSE = SqlTokenRegistry.getCompositeType("SQL_ON_TARGET_CLAUSE");

  /**
   * The SELECT, INSERT, DELETE, UPDATE, MERGE, SET and EXPLAIN statements are plain composites
   * with no factory.
   */
  SqlCompositeElementType SQL_SELECT_STATEMENT = SqlTokenRegistry.getCompositeType("SQL_SELECT_STATEMENT");
  SqlCompositeElementType SQL_INSERT_STATEMENT = SqlTokenRegistry.getCompositeType("SQL_INSERT_STATEMENT");
  SqlCompositeElementType SQL_DELETE_STATEMENT = SqlTokenRegistry.getCompositeType("SQL_DELETE_STATEMENT");
  SqlCompositeElementType SQL_UPDATE_STATEMENT = SqlTokenRegistry.getCompositeType("SQL_UPDATE_STATEMENT");
  SqlCompositeElementType SQL_MERGE_STATEMENT = SqlTokenRegistry.getCompositeType("SQL_MERGE_STATEMENT");
  SqlCompositeElementType SQL_SET_STATEMENT = SqlTokenRegistry.getCompositeType("SQL_SET_STATEMENT");
  SqlCompositeElementType SQL_EXPLAIN_STATEMENT = SqlTokenRegistry.getCompositeType("SQL_EXPLAIN_STATEMENT");

  /**
   * Select clauses are plain composites except SQL_SELECT_INTO_NEW_TABLE_CLAUSE, which is built by
   * the table factory and cast to SqlTableElementType.
   */
  SqlCompositeElementType SQL_SELECT_CLAUSE = SqlTokenRegistry.getCompositeType("SQL_SELECT_CLAUSE");
  SqlCompositeElementType SQL_SELECT_INTO_CLAUSE = SqlTokenRegistry.getCompositeType("SQL_SELECT_INTO_CLAUSE");
  SqlCompositeElementType SQL_QUERY_FLATTEN_CLAUSE = SqlTokenRegistry.getCompositeType("SQL_QUERY_FLATTEN_CLAUSE");
  SqlTableElementType SQL_SELECT_INTO_NEW_TABLE_CLAUSE = (SqlTableElementType)SqlTokenRegistry.getCompositeType("SQL_SELECT_INTO_NEW_TABLE_CLAUSE", SqlTableElementType.FACTORY);
  SqlCompositeElementType SQL_SELECT_OPTION = SqlTokenRegistry.getCompositeType("SQL_SELECT_OPTION");

  /**
   * The FROM, hierarchical, WHERE, GROUP BY, HAVING, join condition, USING, CORRESPONDING, SET,
   * RETURNING and COLLATE clauses are plain composites.
   */
  SqlCompositeElementType SQL_FROM_CLAUSE = SqlTokenRegistry.getCompositeType("SQL_FROM_CLAUSE");
  SqlCompositeElementType SQL_HIERARCHICAL_QUERY_CLAUSE = SqlTokenRegistry.getCompositeType("SQL_HIERARCHICAL_QUERY_CLAUSE");
  SqlCompositeElementType SQL_WHERE_CLAUSE = SqlTokenRegistry.getCompositeType("SQL_WHERE_CLAUSE");
  SqlCompositeElementType SQL_GROUP_BY_CLAUSE = SqlTokenRegistry.getCompositeType("SQL_GROUP_BY_CLAUSE");
  SqlCompositeElementType SQL_HAVING_CLAUSE = SqlTokenRegistry.getCompositeType("SQL_HAVING_CLAUSE");
  SqlCompositeElementType SQL_JOIN_CONDITION_CLAUSE = SqlTokenRegistry.getCompositeType("SQL_JOIN_CONDITION_CLAUSE");
  SqlCompositeElementType SQL_USING_CLAUSE = SqlTokenRegistry.getCompositeType("SQL_USING_CLAUSE");
  SqlCompositeElementType SQL_CORRESPONDING_CLAUSE = SqlTokenRegistry.getCompositeType("SQL_CORRESPONDING_CLAUSE");
  SqlCompositeElementType SQL_SET_CLAUSE = SqlTokenRegistry.getCompositeType("SQL_SET_CLAUSE");
  SqlCompositeElementType SQL_RETURNING_CLAUSE = SqlTokenRegistry.getCompositeType("SQL_RETURNING_CLAUSE");
  SqlCompositeElementType SQL_COLLATE_CLAUSE = SqlTokenRegistry.getCompositeType("SQL_COLLATE_CLAUSE");

  /**
   * ORDER BY and updatability clauses are plain composites.
   */
  SqlCompositeElementType SQL_ORDER_BY_CLAUSE = SqlTokenRegistry.getCompositeType("SQL_ORDER_BY_CLAUSE");
  SqlCompositeElementType SQL_UPDATABILITY_CLAUSE = SqlTokenRegistry.getCompositeType("SQL_UPDATABILITY_CLAUSE");

  /**
   * These clause and expression types, from RETURNING expressions to constraint characteristics,
   * carry no factory.
   */
  SqlCompositeElementType SQL_RETURNING_EXPRESSION = SqlTokenRegistry.getCompositeType("SQL_RETURNING_EXPRESSION");
  SqlCompositeElementType SQL_LIKE_TABLE_CLAUSE = SqlTokenRegistry.getCompositeType("SQL_LIKE_TABLE_CLAUSE");
  SqlCompositeElementType SQL_AS_QUERY_CLAUSE = SqlTokenRegistry.getCompositeType("SQL_AS_QUERY_CLAUSE");
  SqlCompositeElementType SQL_WITH_CLAUSE = SqlTokenRegistry.getCompositeType("SQL_WITH_CLAUSE");
  SqlCompositeElementType SQL_IF_EXISTS_CLAUSE = SqlTokenRegistry.getCompositeType("SQL_IF_EXISTS_CLAUSE");
  SqlCompositeElementType SQL_COLUMN_GENERATED_CLAUSE = SqlTokenRegistry.getCompositeType("SQL_COLUMN_GENERATED_CLAUSE");
  SqlCompositeElementType SQL_COLUMN_GENERATED_AS_IDENTITY_CLAUSE = SqlTokenRegistry.getCompositeType("SQL_COLUMN_GENERATED_AS_IDENTITY_CLAUSE");
  SqlCompositeElementType SQL_CONSTRAINT_CHARACTERISTIC_CLAUSE = SqlTokenRegistry.getCompositeType("SQL_CONSTRAINT_CHARACTERISTIC_CLAUSE");

  /**
   * The authorization identifier is a plain composite.
   */
  SqlCompositeElementType SQL_AUTHORIZATION_IDENTIFIER = SqlTokenRegistry.getCompositeType("SQL_AUTHORIZATION_IDENTIFIER");

  /**
   * Table, union, intersect, join and parenthesized expressions are plain composites.
   */
  SqlCompositeElementType SQL_TABLE_EXPRESSION = SqlTokenRegistry.getCompositeType("SQL_TABLE_EXPRESSION");
  SqlCompositeElementType SQL_UNION_EXPRESSION = SqlTokenRegistry.getCompositeType("SQL_UNION_EXPRESSION");
  SqlCompositeElementType SQL_INTERSECT_EXPRESSION = SqlTokenRegistry.getCompositeType("SQL_INTERSECT_EXPRESSION");
  SqlCompositeElementType SQL_JOIN_EXPRESSION = SqlTokenRegistry.getCompositeType("SQL_JOIN_EXPRESSION");
  /**
   * SQL_PARENTHESIZED_EXPRESSION and the query and join forms declared next are collected together
   * in SQL_PARENTHESIZED_EXPRESSIONS at the end of the interface.
   */
  SqlCompositeElementType SQL_PARENTHESIZED_EXPRESSION = SqlTokenRegistry.getCompositeType("SQL_PARENTHESIZED_EXPRESSION");

  SqlCompositeElementType SQL_PARENTHESIZED_QUERY_EXPRESSION = SqlTokenRegistry.getCompositeType("SQL_PARENTHESIZED_QUERY_EXPRESSION");
  SqlCompositeElementType SQL_PARENTHESIZED_JOIN_EXPRESSION = SqlTokenRegistry.getCompositeType("SQL_PARENTHESIZED_JOIN_EXPRESSION");

  /**
   * Reference, expression and table column lists are plain composites.
   */
  SqlCompositeElementType SQL_REFERENCE_LIST = SqlTokenRegistry.getCompositeType("SQL_REFERENCE_LIST");
  SqlCompositeElementType SQL_EXPRESSION_LIST = SqlTokenRegistry.getCompositeType("SQL_EXPRESSION_LIST");
  /**
   * The field is SQL_TABLE_COLUMNS_LIST, but the registered string is SQL_TABLE_COLUMN_LIST,
   * without the plural S.
   */
  SqlCompositeElementType SQL_TABLE_COLUMNS_LIST = SqlTokenRegistry.getCompositeType("SQL_TABLE_COLUMN_LIST");

  /**
   * Explicit table, VALUES, type cast, AS and CASE expressions, together with the WHEN, THEN and
   * ELSE clauses, are plain composites.
   */
  SqlCompositeElementType SQL_EXPLICIT_TABLE_EXPRESSION = SqlTokenRegistry.getCompositeType("SQL_EXPLICIT_TABLE_EXPRESSION");
  SqlCompositeElementType SQL_VALUES_EXPRESSION = SqlTokenRegistry.getCompositeType("SQL_VALUES_EXPRESSION");
  SqlCompositeElementType SQL_TYPE_CAST_EXPRESSION = SqlTokenRegistry.getCompositeType("SQL_TYPE_CAST_EXPRESSION");
  SqlCompositeElementType SQL_AS_EXPRESSION = SqlTokenRegistry.getCompositeType("SQL_AS_EXPRESSION");
  SqlCompositeElementType SQL_CASE_EXPRESSION = SqlTokenRegistry.getCompositeType("SQL_CASE_EXPRESSION");
  SqlCompositeElementType SQL_WHEN_CLAUSE = SqlTokenRegistry.getCompositeType("SQL_WHEN_CLAUSE");
  SqlCompositeElementType SQL_THEN_CLAUSE = SqlTokenRegistry.getCompositeType("SQL_THEN_CLAUSE");
  SqlCompositeElementType SQL_ELSE_CLAUSE = SqlTokenRegistry.getCompositeType("SQL_ELSE_CLAUSE");
  /**
   * The RENAME TO clause is built by the synonym definition factory, the same factory as CREATE
   * SYNONYM.
   */
  SqlSynonymDefinitionElementType SQL_RENAME_TO_CLAUSE = (SqlSynonymDefinitionElementType)SqlTokenRegistry.getCompositeType("SQL_RENAME_TO_CLAUSE", SqlSynonymDefinitionElementType.FACTORY);
  /**
   * Named query definitions are plain composites.
   */
  SqlCompositeElementType SQL_NAMED_QUERY_DEFINITION = SqlTokenRegistry.getCompositeType("SQL_NAMED_QUERY_DEFINITION");

  /**
   * The parameter list is plain. Parameter definitions use their own factory, and named parameter
   * values are plain.
   */
  SqlCompositeElementType SQL_PARAMETER_LIST = SqlTokenRegistry.getCompositeType("SQL_PARAMETER_LIST");
  SqlParameterDefinitionElementType SQL_PARAMETER_DEFINITION = (SqlParameterDefinitionElementType)SqlTokenRegistry.getCompositeType("SQL_PARAMETER_DEFINITION", SqlParameterDefinitionElementType.FACTORY);
  SqlCompositeElementType SQL_NAMED_PARAMETER_VALUE = SqlTokenRegistry.getCompositeType("SQL_NAMED_PARAMETER_VALUE");
  /**
   * The DECLARE statement is plain. Variable, attribute and cursor definitions on the next lines
   * use the typed definition factory.
   */
  SqlCompositeElementType SQL_DECLARE_STATEMENT = SqlTokenRegistry.getCompositeType("SQL_DECLARE_STATEMENT");
  SqlTypedDefinitionElementType SQL_VARIABLE_DEFINITION = (SqlTypedDefinitionElementType)SqlTokenRegistry.getCompositeType("SQL_VARIABLE_DEFINITION", SqlTypedDefinitionElementType.FACTORY);
  SqlTypedDefinitionElementType SQL_ATTRIBUTE_DEFINITION = (SqlTypedDefinitionElementType)SqlTokenRegistry.getCompositeType("SQL_ATTRIBUTE_DEFINITION", SqlTypedDefinitionElementType.FACTORY);
  SqlTypedDefinitionElementType SQL_CURSOR_DEFINITION = (SqlTypedDefinitionElementType)SqlTokenRegistry.getCompositeType("SQL_CURSOR_DEFINITION", SqlTypedDefinitionElementType.FACTORY);
  /**
   * Label and collection type definitions are plain composites, as are the IF, CASE, LOOP and FOR
   * loop statements.
   */
  SqlCompositeElementType SQL_LABEL_DEFINITION = SqlTokenRegistry.getCompositeType("SQL_LABEL_DEFINITION");
  SqlCompositeElementType SQL_COLLECTION_TYPE_DEFINITION = SqlTokenRegistry.getCompositeType("SQL_COLLECTION_TYPE_DEFINITION");
  SqlCompositeElementType SQL_IF_STATEMENT = SqlTokenRegistry.getCompositeType("SQL_IF_STATEMENT");
  SqlCompositeElementType SQL_CASE_STATEMENT = SqlTokenRegistry.getCompositeType("SQL_CASE_STATEMENT");
  SqlCompositeElementType SQL_LOOP_STATEMENT = SqlTokenRegistry.getCompositeType("SQL_LOOP_STATEMENT");
  SqlCompositeElementType SQL_FOR_LOOP_STATEMENT = SqlTokenRegistry.getCompositeType("SQL_FOR_LOOP_STATEMENT");

  /**
   * USE statements take the schema or catalog reference type, the same objects passed to ALTER
   * SCHEMA and ALTER CATALOG above.
   */
  SqlUseDatabaseStatementElementType SQL_USE_SCHEMA_STATEMENT = (SqlUseDatabaseStatementElementType)SqlTokenRegistry.getCompositeType("SQL_USE_SCHEMA_STATEMENT", SqlUseDatabaseStatementElementType.factory(SQL_SCHEMA_REFERENCE));
  SqlUseDatabaseStatementElementType SQL_USE_CATALOG_STATEMENT = (SqlUseDatabaseStatementElementType)SqlTokenRegistry.getCompositeType("SQL_USE_CATALOG_STATEMENT", SqlUseDatabaseStatementElementType.factory(SQL_CATALOG_REFERENCE));

  /**
   * The injectable raw input type is a plain composite.
   */
  SqlCompositeElementType SQL_INJECTABLE_RAW_INPUT = SqlTokenRegistry.getCompositeType("SQL_INJECTABLE_RAW_INPUT");

  /**
   * Operator and function signatures are plain composites.
   */
  SqlCompositeElementType SQL_OPERATOR_SIGNATURE = SqlTokenRegistry.getCompositeType("SQL_OPERATOR_SIGNATURE");
  SqlCompositeElementType SQL_FUNCTION_SIGNATURE = SqlTokenRegistry.getCompositeType("SQL_FUNCTION_SIGNATURE");

  /**
   * This type does not come from SqlTokenRegistry; dummyElementType below creates it. Calling a
   * static method declared further down is allowed here because declaration order limits only
   * field references.
   */
  IElementType SQL_EVALUABLE_EXPRESSION = dummyElementType("SQL_EVALUABLE_EXPRESSION");

  /**
   * Returns a new element type for SqlLanguage.INSTANCE whose debug name is the argument, created
   * with the register flag set to false so that it is kept out of the platform's element-type
   * registry. The empty class body makes an anonymous subclass instance on each call, so two calls
   * with the same name give two distinct objects.
   */
  @NotNull
  static IElementType dummyElementType(String ext) {
    return new IElementType(ext, SqlLanguage.INSTANCE, false) {};
  }

  /**
   * Groups the three parenthesized expression types so a caller can test an element type against
   * all of them with one TokenSet lookup. It is declared after those three fields, so their values
   * are already set when TokenSet.create receives them.
   */
  TokenSet SQL_PARENTHESIZED_EXPRESSIONS =
    TokenSet.create(SQL_PARENTHESIZED_EXPRESSION, SQL_PARENTHESIZED_JOIN_EXPRESSION, SQL_PARENTHESIZED_QUERY_EXPRESSION);
}
