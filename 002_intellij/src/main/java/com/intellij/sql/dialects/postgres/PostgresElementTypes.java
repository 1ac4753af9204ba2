/*
 * Declares the element types of the Postgres dialect's syntax trees: file-root types for the plain
 * and PL dialects, code-block types, statement and clause types, and, in the nested Extra
 * interface, object kinds and the reference types built on them. Most constants are fetched from
 * SqlTokenRegistry by name, some with a factory that picks the concrete element-type class, and
 * those results are cast to that class. Each ALTER stub type is built with the reference type of
 * the object it changes, and two of those reference types come from Extra.
 * PG_FROM_TYPED_ALIAS_DEFINITION is made through PostgresElementFactory.composite, so these
 * constants and that factory are tied together during class initialization.
 */
package com.intellij.sql.dialects.postgres;

import com.intellij.database.model.ObjectKind;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.IFileElementType;
import com.intellij.sql.dialects.postgres.psi.PgCodeBlockElementType;
import com.intellij.sql.psi.SqlCompositeElementType;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.SqlDbElementType;
import com.intellij.sql.psi.SqlReferenceElementType;
import com.intellij.sql.psi.stubs.SqlAlterStatementStubElementType;
import com.intellij.sql.psi.stubs.SqlDefinitionStubElementType;
import com.intellij.sql.psi.stubs.SqlFileElementType;
import com.intellij.sql.util.SqlTokenRegistry;

public interface PostgresElementTypes {
  /**
   * The two file-root types differ only in the dialect instance they carry: the plain SQL dialect
   * or its nested PL dialect.
   */
  IFileElementType PG_SQL_FILE = new SqlFileElementType("PG_SQL_FILE", PostgresDialect.INSTANCE);
  IFileElementType PG_PL_SQL_FILE = new SqlFileElementType("PG_PL_SQL_FILE", PostgresDialect.PlDialect.INSTANCE);

  /**
   * Parent and CodeBlock are separate nested classes of PgCodeBlockElementType, giving the block
   * and its enclosing parent distinct types.
   */
  IElementType PG_LAZY_CODE_BLOCK_PARENT = new PgCodeBlockElementType.Parent("PG_LAZY_CODE_BLOCK_PARENT");
  IElementType PG_LAZY_CODE_BLOCK = new PgCodeBlockElementType.CodeBlock("PG_LAZY_CODE_BLOCK");

  /**
   * The factory argument chooses the concrete type class, and the cast narrows the registry's
   * result to it. Plain lookups, as on the next lines, need no cast.
   */
  SqlCompositeElementType PG_PSQL_META_COMMAND = (SqlCompositeElementType)SqlTokenRegistry.getCompositeType("PG_PSQL_META_COMMAND", SqlCompositeElementType.External.FACTORY);
  SqlCompositeElementType PG_TRUNCATE_TABLE_STATEMENT = SqlTokenRegistry.getCompositeType("PG_TRUNCATE_TABLE_STATEMENT");
  SqlCompositeElementType PG_COMMENT_STATEMENT = SqlTokenRegistry.getCompositeType("PG_COMMENT_STATEMENT");
  SqlCompositeElementType PG_RENAME_STATEMENT = SqlTokenRegistry.getCompositeType("PG_RENAME_STATEMENT");
  SqlCompositeElementType PG_RAISE_STATEMENT = SqlTokenRegistry.getCompositeType("PG_RAISE_STATEMENT");
  SqlCompositeElementType PG_LOCK_TABLE_STATEMENT = SqlTokenRegistry.getCompositeType("PG_LOCK_TABLE_STATEMENT");
  SqlCompositeElementType PG_CLUSTER_STATEMENT = SqlTokenRegistry.getCompositeType("PG_CLUSTER_STATEMENT");

  /**
   * Definition stub types for CREATE RULE, TYPE, POLICY and PREPARED; PostgresElementFactory maps
   * them to their statement classes.
   */
  SqlDefinitionStubElementType PG_CREATE_RULE_STATEMENT = (SqlDefinitionStubElementType)SqlTokenRegistry.getCompositeType("PG_CREATE_RULE_STATEMENT", SqlDefinitionStubElementType.FACTORY);
  SqlDefinitionStubElementType PG_CREATE_TYPE_STATEMENT = (SqlDefinitionStubElementType)SqlTokenRegistry.getCompositeType("PG_CREATE_TYPE_STATEMENT", SqlDefinitionStubElementType.FACTORY);
  SqlDefinitionStubElementType PG_CREATE_POLICY_STATEMENT = (SqlDefinitionStubElementType)SqlTokenRegistry.getCompositeType("PG_CREATE_POLICY_STATEMENT", SqlDefinitionStubElementType.FACTORY);
  SqlDefinitionStubElementType PG_CREATE_PREPARED_STATEMENT = (SqlDefinitionStubElementType)SqlTokenRegistry.getCompositeType("PG_CREATE_PREPARED_STATEMENT", SqlDefinitionStubElementType.FACTORY);

  /**
   * Each alter stub factory gets the reference type of the object being altered: rule, type,
   * operator or policy. Reading Extra.PG_RULE_REFERENCE here initializes Extra if it has not been
   * initialized yet.
   */
  SqlAlterStatementStubElementType PG_ALTER_RULE_STATEMENT = (SqlAlterStatementStubElementType)SqlTokenRegistry.getCompositeType("PG_ALTER_RULE_STATEMENT", SqlAlterStatementStubElementType.factory(Extra.PG_RULE_REFERENCE));
  SqlAlterStatementStubElementType PG_ALTER_TYPE_STATEMENT = (SqlAlterStatementStubElementType)SqlTokenRegistry.getCompositeType("PG_ALTER_TYPE_STATEMENT", SqlAlterStatementStubElementType.factory(SqlCompositeElementTypes.SQL_TYPE_REFERENCE));
  SqlAlterStatementStubElementType PG_ALTER_OPERATOR_STATEMENT = (SqlAlterStatementStubElementType)SqlTokenRegistry.getCompositeType("PG_ALTER_OPERATOR_STATEMENT", SqlAlterStatementStubElementType.factory(SqlCompositeElementTypes.SQL_OPERATOR_REFERENCE));
  SqlAlterStatementStubElementType PG_ALTER_POLICY_STATEMENT = (SqlAlterStatementStubElementType)SqlTokenRegistry.getCompositeType("PG_ALTER_POLICY_STATEMENT", SqlAlterStatementStubElementType.factory(Extra.PG_POLICY_REFERENCE));

  /**
   * CREATE CAST is a plain composite with no stub factory; the factory maps it to
   * SqlStatementImpl.
   */
  SqlCompositeElementType PG_CREATE_CAST_STATEMENT = SqlTokenRegistry.getCompositeType("PG_CREATE_CAST_STATEMENT");

  /**
   * Clause types. PostgresElementFactory maps INHERITS to the LIKE-table clause class and the
   * conflict action to the generic clause class.
   */
  SqlCompositeElementType PG_INHERITS_TABLE_CLAUSE = SqlTokenRegistry.getCompositeType("PG_INHERITS_TABLE_CLAUSE");
  SqlCompositeElementType PG_USING_TABLE_LIST_CLAUSE = SqlTokenRegistry.getCompositeType("PG_USING_TABLE_LIST_CLAUSE");
  SqlCompositeElementType PG_WINDOW_CLAUSE = SqlTokenRegistry.getCompositeType("PG_WINDOW_CLAUSE");
  SqlCompositeElementType PG_CONFLICT_ACTION_CLAUSE = SqlTokenRegistry.getCompositeType("PG_CONFLICT_ACTION_CLAUSE");

  /**
   * The only constant made through PostgresElementFactory.composite, and typed only as
   * IElementType.
   */
  IElementType PG_FROM_TYPED_ALIAS_DEFINITION = PostgresElementFactory.composite("PG_FROM_TYPED_ALIAS_DEFINITION");

  /**
   * Object kinds and reference types for Postgres objects. The kinds are declared before the
   * references so that, following Java's textual order for interface field initializers, they are
   * set when the reference factories receive them.
   */
  interface Extra {
    /**
     * Each kind is created here from a display name. Rule, server, statement and policy references
     * use existing kinds from ObjectKind or SqlDbElementType instead.
     */
    ObjectKind CONSTRAINT_TRIGGER = new ObjectKind("constraint trigger");
    ObjectKind OPERATOR_CLASS = new ObjectKind("operator class");
    ObjectKind TEXT_SEARCH_PARSER = new ObjectKind("text search parser");
    ObjectKind TEXT_SEARCH_DICTIONARY = new ObjectKind("text search dictionary");
    ObjectKind TEXT_SEARCH_CONFIGURATION = new ObjectKind("text search configuration");
    ObjectKind TEXT_SEARCH_TEMPLATE = new ObjectKind("text search template");
    ObjectKind OPERATOR_FAMILY = new ObjectKind("operator family");
    ObjectKind LANGUAGE = new ObjectKind("language");
    ObjectKind GROUP = new ObjectKind("group");
    ObjectKind FOREIGN_DATA_WRAPPER = new ObjectKind("foreign data wrapper");
    ObjectKind CONVERSATION = new ObjectKind("conversation");
    ObjectKind WINDOW = new ObjectKind("window");
    ObjectKind EXTENSION = new ObjectKind("extension");

    /**
     * The boolean passed to factory is true only for the rule and statement references; every
     * other reference in Extra passes false.
     */
    SqlReferenceElementType PG_RULE_REFERENCE = (SqlReferenceElementType)SqlTokenRegistry.getCompositeType("PG_RULE_REFERENCE", SqlReferenceElementType.factory(ObjectKind.RULE, true));
    SqlReferenceElementType PG_STATEMENT_REFERENCE = (SqlReferenceElementType)SqlTokenRegistry.getCompositeType("PG_STATEMENT_REFERENCE", SqlReferenceElementType.factory(SqlDbElementType.STATEMENT, true));
    /**
     * Uses CONSTRAINT_TRIGGER declared above, which must already be assigned at this point.
     */
    SqlReferenceElementType PG_CONSTRAINT_TRIGGER_REFERENCE = (SqlReferenceElementType)SqlTokenRegistry.getCompositeType("PG_CONSTRAINT_TRIGGER_REFERENCE", SqlReferenceElementType.factory(CONSTRAINT_TRIGGER, false));

    SqlReferenceElementType PG_OPERATOR_CLASS_REFERENCE = (SqlReferenceElementType)SqlTokenRegistry.getCompositeType("PG_OPERATOR_CLASS_REFERENCE", SqlReferenceElementType.factory(OPERATOR_CLASS, false));

    /**
     * Server references take their kind from SqlDbElementType rather than from a kind declared in
     * Extra.
     */
    SqlReferenceElementType PG_SERVER_REFERENCE = (SqlReferenceElementType)SqlTokenRegistry.getCompositeType("PG_SERVER_REFERENCE", SqlReferenceElementType.factory(SqlDbElementType.SERVER, false));
    SqlReferenceElementType PG_TEXT_SEARCH_PARSER_REFERENCE = (SqlReferenceElementType)SqlTokenRegistry.getCompositeType("PG_TEXT_SEARCH_PARSER_REFERENCE", SqlReferenceElementType.factory(TEXT_SEARCH_PARSER, false));
    SqlReferenceElementType PG_TEXT_SEARCH_DICTIONARY_REFERENCE = (SqlReferenceElementType)SqlTokenRegistry.getCompositeType("PG_TEXT_SEARCH_DICTIONARY_REFERENCE", SqlReferenceElementType.factory(TEXT_SEARCH_DICTIONARY, false));
    SqlReferenceElementType PG_TEXT_SEARCH_CONFIGURATION_REFERENCE = (SqlReferenceElementType)SqlTokenRegistry.getCompositeType("PG_TEXT_SEARCH_CONFIGURATION_REFERENCE", SqlReferenceElementType.factory(TEXT_SEARCH_CONFIGURATION, false));
    SqlReferenceElementType PG_TEXT_SEARCH_TEMPLATE_REFERENCE = (SqlReferenceElementType)SqlTokenRegistry.getCompositeType("PG_TEXT_SEARCH_TEMPLATE_REFERENCE", SqlReferenceElementType.factory(TEXT_SEARCH_TEMPLATE, false));
    SqlReferenceElementType PG_OPERATOR_FAMILY_REFERENCE = (SqlReferenceElementType)SqlTokenRegistry.getCompositeType("PG_OPERATOR_FAMILY_REFERENCE", SqlReferenceElementType.factory(OPERATOR_FAMILY, false));
    SqlReferenceElementType PG_LANGUAGE_REFERENCE = (SqlReferenceElementType)SqlTokenRegistry.getCompositeType("PG_LANGUAGE_REFERENCE", SqlReferenceElementType.factory(LANGUAGE, false));
    /**
     * Group references use the GROUP kind declared in this interface.
     */
    SqlReferenceElementType PG_GROUP_REFERENCE = (SqlReferenceElementType)SqlTokenRegistry.getCompositeType("PG_GROUP_REFERENCE", SqlReferenceElementType.factory(GROUP, false));
    SqlReferenceElementType PG_FOREIGN_DATA_WRAPPER_REFERENCE = (SqlReferenceElementType)SqlTokenRegistry.getCompositeType("PG_FOREIGN_DATA_WRAPPER_REFERENCE", SqlReferenceElementType.factory(FOREIGN_DATA_WRAPPER, false));
    SqlReferenceElementType PG_CONVERSATION_REFERENCE = (SqlReferenceElementType)SqlTokenRegistry.getCompositeType("PG_CONVERSATION_REFERENCE", SqlReferenceElementType.factory(CONVERSATION, false));
    SqlReferenceElementType PG_WINDOW_REFERENCE = (SqlReferenceElementType)SqlTokenRegistry.getCompositeType("PG_WINDOW_REFERENCE", SqlReferenceElementType.factory(WINDOW, false));
    SqlReferenceElementType PG_EXTENSION_REFERENCE = (SqlReferenceElementType)SqlTokenRegistry.getCompositeType("PG_EXTENSION_REFERENCE", SqlReferenceElementType.factory(EXTENSION, false));

    /**
     * The policy reference that PG_ALTER_POLICY_STATEMENT is built with; its kind is
     * SqlDbElementType.POLICY.
     */
    SqlReferenceElementType PG_POLICY_REFERENCE = (SqlReferenceElementType)SqlTokenRegistry.getCompositeType("PG_POLICY_REFERENCE", SqlReferenceElementType.factory(SqlDbElementType.POLICY, false));
  }


}
