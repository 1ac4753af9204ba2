/*
 * Declares the shared element types for an H2 SQL syntax tree as constants of one interface.
 * Composite types, built by H2ElementFactory.composite, name grammar nodes such as statements,
 * clauses and expressions; token types, built by H2ElementFactory.token, name keywords, operators
 * and punctuation. Interface fields are implicitly public, static and final, so code reads each
 * one as H2Types.NAME, or unqualified from a class that implements the interface. None of the
 * initializers is a compile-time constant, so the first read of any field initializes the whole
 * interface and runs every factory call in the order written: all composites first, then all
 * tokens.
 */
package com.intellij.sql.dialects.h2;

import com.intellij.psi.tree.IElementType;

/**
 * The suppression key only silences IDE inspections about missing Javadoc on the hundreds of
 * undocumented constants below. It changes nothing in the compiled code or at run time.
 */
@SuppressWarnings({"JavaDoc"})
public interface H2Types {

  // Composite types begin here and run in alphabetical order of constant name. Each one passes its
  // own field name, H2_ prefix included, as the string, so the name the element type carries
  // matches the field that holds it. A new composite should keep both conventions: insert it in
  // sorted position and pass the identical string.
  IElementType H2_ALTER_INDEX_STATEMENT = H2ElementFactory.composite("H2_ALTER_INDEX_STATEMENT");

  IElementType H2_ALTER_SCHEMA_RENAME_STATEMENT = H2ElementFactory.composite("H2_ALTER_SCHEMA_RENAME_STATEMENT");

  IElementType H2_ALTER_SEQUENCE_STATEMENT = H2ElementFactory.composite("H2_ALTER_SEQUENCE_STATEMENT");

  // A general ALTER type sits beside six specific ones: ALTER_INDEX, ALTER_SCHEMA_RENAME,
  // ALTER_SEQUENCE, ALTER_TABLE, ALTER_USER_ADMIN and ALTER_VIEW. They are created by separate
  // calls with different names, so a test against H2_ALTER_STATEMENT alone does not match a node
  // typed with one of the specific constants, and the reverse holds too.
  IElementType H2_ALTER_STATEMENT = H2ElementFactory.composite("H2_ALTER_STATEMENT");

  // Both an ALTER TABLE instruction type and an ALTER TABLE statement type exist as separate
  // constants. Code that inspects one does not see nodes typed with the other unless it names
  // both.
  IElementType H2_ALTER_TABLE_INSTRUCTION = H2ElementFactory.composite("H2_ALTER_TABLE_INSTRUCTION");

  IElementType H2_ALTER_TABLE_STATEMENT = H2ElementFactory.composite("H2_ALTER_TABLE_STATEMENT");

  IElementType H2_ALTER_USER_ADMIN_STATEMENT = H2ElementFactory.composite("H2_ALTER_USER_ADMIN_STATEMENT");

  IElementType H2_ALTER_VIEW_STATEMENT = H2ElementFactory.composite("H2_ALTER_VIEW_STATEMENT");

  // The composite strings and the token strings never collide. Every composite string here starts
  // with "H2_", while no token string further down does. For example, "H2_ANALYZE_STATEMENT" and
  // the token text "ANALYZE" are distinct even though they share a word.
  IElementType H2_ANALYTIC_CLAUSE = H2ElementFactory.composite("H2_ANALYTIC_CLAUSE");

  IElementType H2_ANALYZE_STATEMENT = H2ElementFactory.composite("H2_ANALYZE_STATEMENT");

  IElementType H2_AS_QUERY_CLAUSE = H2ElementFactory.composite("H2_AS_QUERY_CLAUSE");

  // ATOM_QUERY_EXPRESSION is one of five query-expression constants, along with the general
  // QUERY_EXPRESSION, PARENTHESIZED_QUERY_EXPRESSION, SIMPLE_QUERY_EXPRESSION and
  // UNION_EXPRESSION. Because the list is sorted by name, they are scattered rather than adjacent.
  IElementType H2_ATOM_QUERY_EXPRESSION = H2ElementFactory.composite("H2_ATOM_QUERY_EXPRESSION");

  IElementType H2_AUTHORIZATION_CLAUSE = H2ElementFactory.composite("H2_AUTHORIZATION_CLAUSE");

  IElementType H2_BACKUP_STATEMENT = H2ElementFactory.composite("H2_BACKUP_STATEMENT");

  // The expression kinds are not grouped. BETWEEN, BINARY, CASE, PARENTHESIZED, SEQUENCE_VALUE,
  // UNARY, UNION and VALUES forms each have their own constant, apart from the general
  // H2_EXPRESSION. Nothing in this interface collects them, so code that wants every expression
  // kind has to name each constant.
  IElementType H2_BETWEEN_EXPRESSION = H2ElementFactory.composite("H2_BETWEEN_EXPRESSION");

  IElementType H2_BINARY_EXPRESSION = H2ElementFactory.composite("H2_BINARY_EXPRESSION");

  IElementType H2_CALL_STATEMENT = H2ElementFactory.composite("H2_CALL_STATEMENT");

  IElementType H2_CASE_EXPRESSION = H2ElementFactory.composite("H2_CASE_EXPRESSION");

  // A combined CASE_WHEN_THEN_CLAUSE exists alongside separate WHEN_CLAUSE and THEN_CLAUSE
  // constants and an ELSE_CLAUSE. All four are distinct types, so handling one does not cover the
  // others.
  IElementType H2_CASE_WHEN_THEN_CLAUSE = H2ElementFactory.composite("H2_CASE_WHEN_THEN_CLAUSE");

  IElementType H2_CHECKPOINT_STATEMENT = H2ElementFactory.composite("H2_CHECKPOINT_STATEMENT");

  // This table-level check type pairs with H2_COLUMN_CHECK_CONSTRAINT_DEFINITION below. Four such
  // pairs exist: check, foreign key, primary key and unique. The column forms carry a COLUMN_
  // prefix, and the table forms keep the unprefixed name further down the list.
  IElementType H2_CHECK_CONSTRAINT_DEFINITION = H2ElementFactory.composite("H2_CHECK_CONSTRAINT_DEFINITION");

  // Four alias-definition constants exist: COLUMN_ALIAS_DEFINITION, FROM_ALIAS_DEFINITION,
  // SELECT_ALIAS_DEFINITION and TABLE_ALIAS_DEFINITION. Each is a separate type, so a check for
  // alias definitions in general must list all four.
  IElementType H2_COLUMN_ALIAS_DEFINITION = H2ElementFactory.composite("H2_COLUMN_ALIAS_DEFINITION");

  // The column-level constraint family runs from here to COLUMN_UNIQUE_CONSTRAINT_DEFINITION. Its
  // members are interleaved with the column clause types (GENERATED_AS_IDENTITY, NULL_TO_DEFAULT,
  // SEQUENCE), because ordering is purely alphabetical.
  IElementType H2_COLUMN_CHECK_CONSTRAINT_DEFINITION = H2ElementFactory.composite("H2_COLUMN_CHECK_CONSTRAINT_DEFINITION");

  IElementType H2_COLUMN_DEFINITION = H2ElementFactory.composite("H2_COLUMN_DEFINITION");

  IElementType H2_COLUMN_FOREIGN_KEY_DEFINITION = H2ElementFactory.composite("H2_COLUMN_FOREIGN_KEY_DEFINITION");

  IElementType H2_COLUMN_GENERATED_AS_IDENTITY_CLAUSE = H2ElementFactory.composite("H2_COLUMN_GENERATED_AS_IDENTITY_CLAUSE");

  // NOT NULL and NULLABLE get two different column types rather than one type with a flag. Neither
  // has a table-level counterpart without the COLUMN_ prefix, unlike the four constraint pairs.
  IElementType H2_COLUMN_NOT_NULL_CONSTRAINT_DEFINITION = H2ElementFactory.composite("H2_COLUMN_NOT_NULL_CONSTRAINT_DEFINITION");

  IElementType H2_COLUMN_NULLABLE_CONSTRAINT_DEFINITION = H2ElementFactory.composite("H2_COLUMN_NULLABLE_CONSTRAINT_DEFINITION");

  // The composite H2_COLUMN_NULL_TO_DEFAULT_CLAUSE and the token H2_NULL_TO_DEFAULT share a word,
  // but their strings differ: "H2_COLUMN_NULL_TO_DEFAULT_CLAUSE" versus "NULL_TO_DEFAULT". So one
  // is never mistaken for the other by name.
  IElementType H2_COLUMN_NULL_TO_DEFAULT_CLAUSE = H2ElementFactory.composite("H2_COLUMN_NULL_TO_DEFAULT_CLAUSE");

  IElementType H2_COLUMN_PRIMARY_KEY_DEFINITION = H2ElementFactory.composite("H2_COLUMN_PRIMARY_KEY_DEFINITION");

  IElementType H2_COLUMN_SEQUENCE_CLAUSE = H2ElementFactory.composite("H2_COLUMN_SEQUENCE_CLAUSE");

  IElementType H2_COLUMN_UNIQUE_CONSTRAINT_DEFINITION = H2ElementFactory.composite("H2_COLUMN_UNIQUE_CONSTRAINT_DEFINITION");

  // The COMMENT_CLAUSE and COMMENT_STATEMENT composites are separate from each other and from the
  // keyword token H2_COMMENT, whose string is just "COMMENT".
  IElementType H2_COMMENT_CLAUSE = H2ElementFactory.composite("H2_COMMENT_CLAUSE");

  IElementType H2_COMMENT_STATEMENT = H2ElementFactory.composite("H2_COMMENT_STATEMENT");

  IElementType H2_COMMIT_STATEMENT = H2ElementFactory.composite("H2_COMMIT_STATEMENT");

  IElementType H2_CONSTRAINT_CHARACTERISTIC_CLAUSE = H2ElementFactory.composite("H2_CONSTRAINT_CHARACTERISTIC_CLAUSE");

  // The CREATE group has thirteen specific statement types, from AGGREGATE to VIEW, plus the
  // general H2_CREATE_STATEMENT. LINKED_TABLE appears only on the CREATE side; the DROP group has
  // ALL_OBJECTS instead.
  IElementType H2_CREATE_AGGREGATE_STATEMENT = H2ElementFactory.composite("H2_CREATE_AGGREGATE_STATEMENT");

  IElementType H2_CREATE_ALIAS_STATEMENT = H2ElementFactory.composite("H2_CREATE_ALIAS_STATEMENT");

  IElementType H2_CREATE_CONSTANT_STATEMENT = H2ElementFactory.composite("H2_CREATE_CONSTANT_STATEMENT");

  IElementType H2_CREATE_DOMAIN_STATEMENT = H2ElementFactory.composite("H2_CREATE_DOMAIN_STATEMENT");

  IElementType H2_CREATE_INDEX_STATEMENT = H2ElementFactory.composite("H2_CREATE_INDEX_STATEMENT");

  IElementType H2_CREATE_LINKED_TABLE_STATEMENT = H2ElementFactory.composite("H2_CREATE_LINKED_TABLE_STATEMENT");

  IElementType H2_CREATE_ROLE_STATEMENT = H2ElementFactory.composite("H2_CREATE_ROLE_STATEMENT");

  IElementType H2_CREATE_SCHEMA_STATEMENT = H2ElementFactory.composite("H2_CREATE_SCHEMA_STATEMENT");

  IElementType H2_CREATE_SEQUENCE_STATEMENT = H2ElementFactory.composite("H2_CREATE_SEQUENCE_STATEMENT");

  // The general CREATE type is a constant of its own, distinct from each of the thirteen
  // CREATE_*_STATEMENT types around it. Matching it does not match a CREATE TABLE node typed with
  // H2_CREATE_TABLE_STATEMENT.
  IElementType H2_CREATE_STATEMENT = H2ElementFactory.composite("H2_CREATE_STATEMENT");

  IElementType H2_CREATE_TABLE_STATEMENT = H2ElementFactory.composite("H2_CREATE_TABLE_STATEMENT");

  IElementType H2_CREATE_TRIGGER_STATEMENT = H2ElementFactory.composite("H2_CREATE_TRIGGER_STATEMENT");

  IElementType H2_CREATE_USER_STATEMENT = H2ElementFactory.composite("H2_CREATE_USER_STATEMENT");

  IElementType H2_CREATE_VIEW_STATEMENT = H2ElementFactory.composite("H2_CREATE_VIEW_STATEMENT");

  // Statement types come in several layers, each a distinct constant. H2_STATEMENT is the most
  // general; DDL_STATEMENT, DML_STATEMENT and OTHER_STATEMENT are categories; ALTER, CREATE and
  // DROP are keyword groups; and the specific kinds sit below those. Only the names relate them;
  // nothing here links one layer to another.
  IElementType H2_DDL_STATEMENT = H2ElementFactory.composite("H2_DDL_STATEMENT");

  // Unlike check, foreign key, primary key and unique, the default constraint has no
  // COLUMN_-prefixed twin. This single constant is its only type.
  IElementType H2_DEFAULT_CONSTRAINT_DEFINITION = H2ElementFactory.composite("H2_DEFAULT_CONSTRAINT_DEFINITION");

  IElementType H2_DELETE_STATEMENT = H2ElementFactory.composite("H2_DELETE_STATEMENT");

  // DML_INSTRUCTION and DML_STATEMENT are two types, just as ALTER_TABLE has both an instruction
  // and a statement constant. Code that walks DML nodes must decide which of the two it tests for.
  IElementType H2_DML_INSTRUCTION = H2ElementFactory.composite("H2_DML_INSTRUCTION");

  IElementType H2_DML_STATEMENT = H2ElementFactory.composite("H2_DML_STATEMENT");

  // The DROP group has thirteen specific types (AGGREGATE, ALIAS, ALL_OBJECTS, CONSTANT, DOMAIN,
  // INDEX, ROLE, SCHEMA, SEQUENCE, TABLE, TRIGGER, USER, VIEW) plus the general H2_DROP_STATEMENT
  // at its own position.
  IElementType H2_DROP_AGGREGATE_STATEMENT = H2ElementFactory.composite("H2_DROP_AGGREGATE_STATEMENT");

  IElementType H2_DROP_ALIAS_STATEMENT = H2ElementFactory.composite("H2_DROP_ALIAS_STATEMENT");

  IElementType H2_DROP_ALL_OBJECTS_STATEMENT = H2ElementFactory.composite("H2_DROP_ALL_OBJECTS_STATEMENT");

  IElementType H2_DROP_CONSTANT_STATEMENT = H2ElementFactory.composite("H2_DROP_CONSTANT_STATEMENT");

  IElementType H2_DROP_DOMAIN_STATEMENT = H2ElementFactory.composite("H2_DROP_DOMAIN_STATEMENT");

  IElementType H2_DROP_INDEX_STATEMENT = H2ElementFactory.composite("H2_DROP_INDEX_STATEMENT");

  IElementType H2_DROP_ROLE_STATEMENT = H2ElementFactory.composite("H2_DROP_ROLE_STATEMENT");

  IElementType H2_DROP_SCHEMA_STATEMENT = H2ElementFactory.composite("H2_DROP_SCHEMA_STATEMENT");

  IElementType H2_DROP_SEQUENCE_STATEMENT = H2ElementFactory.composite("H2_DROP_SEQUENCE_STATEMENT");

  IElementType H2_DROP_STATEMENT = H2ElementFactory.composite("H2_DROP_STATEMENT");

  IElementType H2_DROP_TABLE_STATEMENT = H2ElementFactory.composite("H2_DROP_TABLE_STATEMENT");

  IElementType H2_DROP_TRIGGER_STATEMENT = H2ElementFactory.composite("H2_DROP_TRIGGER_STATEMENT");

  IElementType H2_DROP_USER_STATEMENT = H2ElementFactory.composite("H2_DROP_USER_STATEMENT");

  IElementType H2_DROP_VIEW_STATEMENT = H2ElementFactory.composite("H2_DROP_VIEW_STATEMENT");

  IElementType H2_ELSE_CLAUSE = H2ElementFactory.composite("H2_ELSE_CLAUSE");

  IElementType H2_EXPLAIN_STATEMENT = H2ElementFactory.composite("H2_EXPLAIN_STATEMENT");

  // This general expression type is separate from every specific expression constant. A node typed
  // with H2_BINARY_EXPRESSION, for instance, is not equal to H2_EXPRESSION.
  IElementType H2_EXPRESSION = H2ElementFactory.composite("H2_EXPRESSION");

  IElementType H2_FOREIGN_KEY_DEFINITION = H2ElementFactory.composite("H2_FOREIGN_KEY_DEFINITION");

  IElementType H2_FROM_ALIAS_DEFINITION = H2ElementFactory.composite("H2_FROM_ALIAS_DEFINITION");

  IElementType H2_FROM_CLAUSE = H2ElementFactory.composite("H2_FROM_CLAUSE");

  IElementType H2_GRANT_RIGHT_STATEMENT = H2ElementFactory.composite("H2_GRANT_RIGHT_STATEMENT");

  IElementType H2_GROUP_BY_CLAUSE = H2ElementFactory.composite("H2_GROUP_BY_CLAUSE");

  IElementType H2_HAVING_CLAUSE = H2ElementFactory.composite("H2_HAVING_CLAUSE");

  IElementType H2_HELP_STATEMENT = H2ElementFactory.composite("H2_HELP_STATEMENT");

  // IF_EXISTS_CLAUSE is a composite, while the words it names are the separate tokens H2_IF and
  // H2_EXISTS. Composite and token live in different parts of the list and carry different
  // strings.
  IElementType H2_IF_EXISTS_CLAUSE = H2ElementFactory.composite("H2_IF_EXISTS_CLAUSE");

  IElementType H2_INSERT_STATEMENT = H2ElementFactory.composite("H2_INSERT_STATEMENT");

  IElementType H2_JOIN_CONDITION_CLAUSE = H2ElementFactory.composite("H2_JOIN_CONDITION_CLAUSE");

  IElementType H2_JOIN_EXPRESSION = H2ElementFactory.composite("H2_JOIN_EXPRESSION");

  IElementType H2_LIMIT_CLAUSE = H2ElementFactory.composite("H2_LIMIT_CLAUSE");

  IElementType H2_MERGE_KEY_CLAUSE = H2ElementFactory.composite("H2_MERGE_KEY_CLAUSE");

  IElementType H2_MERGE_STATEMENT = H2ElementFactory.composite("H2_MERGE_STATEMENT");

  IElementType H2_ON_TARGET_CLAUSE = H2ElementFactory.composite("H2_ON_TARGET_CLAUSE");

  IElementType H2_ORDER_BY_CLAUSE = H2ElementFactory.composite("H2_ORDER_BY_CLAUSE");

  IElementType H2_OTHER_STATEMENT = H2ElementFactory.composite("H2_OTHER_STATEMENT");

  // Three parenthesized forms exist for expression, join expression and query expression. Each is
  // distinct from its unparenthesized counterpart (H2_EXPRESSION, H2_JOIN_EXPRESSION,
  // H2_QUERY_EXPRESSION) and from the other two.
  IElementType H2_PARENTHESIZED_EXPRESSION = H2ElementFactory.composite("H2_PARENTHESIZED_EXPRESSION");

  IElementType H2_PARENTHESIZED_JOIN_EXPRESSION = H2ElementFactory.composite("H2_PARENTHESIZED_JOIN_EXPRESSION");

  IElementType H2_PARENTHESIZED_QUERY_EXPRESSION = H2ElementFactory.composite("H2_PARENTHESIZED_QUERY_EXPRESSION");

  IElementType H2_PREPARE_COMMIT_STATEMENT = H2ElementFactory.composite("H2_PREPARE_COMMIT_STATEMENT");

  IElementType H2_PRIMARY_KEY_DEFINITION = H2ElementFactory.composite("H2_PRIMARY_KEY_DEFINITION");

  // The general query-expression type is a separate constant from the ATOM, PARENTHESIZED, SIMPLE
  // and UNION query forms.
  IElementType H2_QUERY_EXPRESSION = H2ElementFactory.composite("H2_QUERY_EXPRESSION");

  IElementType H2_REFERENCE_LIST = H2ElementFactory.composite("H2_REFERENCE_LIST");

  IElementType H2_RENAME_TO_CLAUSE = H2ElementFactory.composite("H2_RENAME_TO_CLAUSE");

  IElementType H2_REVOKE_RIGHT_STATEMENT = H2ElementFactory.composite("H2_REVOKE_RIGHT_STATEMENT");

  IElementType H2_ROLLBACK_STATEMENT = H2ElementFactory.composite("H2_ROLLBACK_STATEMENT");

  IElementType H2_RUNSCRIPT_STATEMENT = H2ElementFactory.composite("H2_RUNSCRIPT_STATEMENT");

  IElementType H2_SALT_HASH_CLAUSE = H2ElementFactory.composite("H2_SALT_HASH_CLAUSE");

  IElementType H2_SAVEPOINT_STATEMENT = H2ElementFactory.composite("H2_SAVEPOINT_STATEMENT");

  IElementType H2_SCRIPT_STATEMENT = H2ElementFactory.composite("H2_SCRIPT_STATEMENT");

  IElementType H2_SELECT_ALIAS_DEFINITION = H2ElementFactory.composite("H2_SELECT_ALIAS_DEFINITION");

  // SELECT_CLAUSE, SELECT_OPTION, SELECT_STATEMENT and SELECT_ALIAS_DEFINITION are four separate
  // composites, none of which is the keyword token H2_SELECT with text "SELECT".
  IElementType H2_SELECT_CLAUSE = H2ElementFactory.composite("H2_SELECT_CLAUSE");

  IElementType H2_SELECT_OPTION = H2ElementFactory.composite("H2_SELECT_OPTION");

  IElementType H2_SELECT_STATEMENT = H2ElementFactory.composite("H2_SELECT_STATEMENT");

  IElementType H2_SEQUENCE_VALUE_EXPRESSION = H2ElementFactory.composite("H2_SEQUENCE_VALUE_EXPRESSION");

  // SET_ASSIGNMENT, SET_AT_STATEMENT and SET_CLAUSE are three composites sharing the SET prefix.
  // The bare keyword is the token H2_SET further down.
  IElementType H2_SET_ASSIGNMENT = H2ElementFactory.composite("H2_SET_ASSIGNMENT");

  IElementType H2_SET_AT_STATEMENT = H2ElementFactory.composite("H2_SET_AT_STATEMENT");

  IElementType H2_SET_CLAUSE = H2ElementFactory.composite("H2_SET_CLAUSE");

  IElementType H2_SHOW_STATEMENT = H2ElementFactory.composite("H2_SHOW_STATEMENT");

  IElementType H2_SHUTDOWN_STATEMENT = H2ElementFactory.composite("H2_SHUTDOWN_STATEMENT");

  IElementType H2_SIMPLE_QUERY_EXPRESSION = H2ElementFactory.composite("H2_SIMPLE_QUERY_EXPRESSION");

  IElementType H2_SPECIAL_LITERAL = H2ElementFactory.composite("H2_SPECIAL_LITERAL");

  IElementType H2_STATEMENT = H2ElementFactory.composite("H2_STATEMENT");

  IElementType H2_TABLE_ALIAS_DEFINITION = H2ElementFactory.composite("H2_TABLE_ALIAS_DEFINITION");

  IElementType H2_TABLE_COLUMN_LIST = H2ElementFactory.composite("H2_TABLE_COLUMN_LIST");

  IElementType H2_TABLE_EXPRESSION = H2ElementFactory.composite("H2_TABLE_EXPRESSION");

  IElementType H2_TABLE_REFERENCE = H2ElementFactory.composite("H2_TABLE_REFERENCE");

  IElementType H2_THEN_CLAUSE = H2ElementFactory.composite("H2_THEN_CLAUSE");

  IElementType H2_TOP_CLAUSE = H2ElementFactory.composite("H2_TOP_CLAUSE");

  // Three trigger clause types (event, granularity, time) sit together here only because of
  // alphabetical order. H2_CREATE_TRIGGER_STATEMENT and H2_DROP_TRIGGER_STATEMENT are elsewhere in
  // the list.
  IElementType H2_TRIGGER_EVENT_CLAUSE = H2ElementFactory.composite("H2_TRIGGER_EVENT_CLAUSE");

  IElementType H2_TRIGGER_GRANULARITY_CLAUSE = H2ElementFactory.composite("H2_TRIGGER_GRANULARITY_CLAUSE");

  IElementType H2_TRIGGER_TIME_CLAUSE = H2ElementFactory.composite("H2_TRIGGER_TIME_CLAUSE");

  IElementType H2_TRUNCATE_TABLE_STATEMENT = H2ElementFactory.composite("H2_TRUNCATE_TABLE_STATEMENT");

  IElementType H2_TYPE_ELEMENT = H2ElementFactory.composite("H2_TYPE_ELEMENT");

  IElementType H2_UNARY_EXPRESSION = H2ElementFactory.composite("H2_UNARY_EXPRESSION");

  IElementType H2_UNION_EXPRESSION = H2ElementFactory.composite("H2_UNION_EXPRESSION");

  IElementType H2_UNIQUE_CONSTRAINT_DEFINITION = H2ElementFactory.composite("H2_UNIQUE_CONSTRAINT_DEFINITION");

  IElementType H2_UPDATABILITY_CLAUSE = H2ElementFactory.composite("H2_UPDATABILITY_CLAUSE");

  IElementType H2_UPDATE_STATEMENT = H2ElementFactory.composite("H2_UPDATE_STATEMENT");

  IElementType H2_VALUES_EXPRESSION = H2ElementFactory.composite("H2_VALUES_EXPRESSION");

  IElementType H2_VISIBILITY_CLAUSE = H2ElementFactory.composite("H2_VISIBILITY_CLAUSE");

  IElementType H2_WHEN_CLAUSE = H2ElementFactory.composite("H2_WHEN_CLAUSE");

  // This is the last composite. Every constant after it is built with token() instead of
  // composite(), and initialization reaches the token calls only after all the composite calls
  // above have run.
  IElementType H2_WHERE_CLAUSE = H2ElementFactory.composite("H2_WHERE_CLAUSE");

  // Token types begin here, still sorted by constant name. The string is the literal source text
  // without the H2_ prefix. Keywords are named H2_ plus the uppercase word, while symbols are
  // named by role or shape and pass the symbol itself, which is why H2_ASTERISK with text "*" sits
  // among the A keywords.
  IElementType H2_ACTION = H2ElementFactory.token("ACTION");
  IElementType H2_ADD = H2ElementFactory.token("ADD");
  IElementType H2_ADMIN = H2ElementFactory.token("ADMIN");
  IElementType H2_AES = H2ElementFactory.token("AES");
  IElementType H2_AFTER = H2ElementFactory.token("AFTER");
  IElementType H2_AGGREGATE = H2ElementFactory.token("AGGREGATE");
  IElementType H2_ALIAS = H2ElementFactory.token("ALIAS");
  IElementType H2_ALL = H2ElementFactory.token("ALL");
  // An underscored word such as ALLOW_LITERALS is one token whose text contains the underscore, so
  // the constant stands for the whole word and not for ALLOW and LITERALS taken separately.
  IElementType H2_ALLOW_LITERALS = H2ElementFactory.token("ALLOW_LITERALS");
  IElementType H2_ALTER = H2ElementFactory.token("ALTER");
  IElementType H2_ALWAYS = H2ElementFactory.token("ALWAYS");
  IElementType H2_ANALYZE = H2ElementFactory.token("ANALYZE");
  IElementType H2_AND = H2ElementFactory.token("AND");
  IElementType H2_ANY = H2ElementFactory.token("ANY");
  IElementType H2_ARRAY = H2ElementFactory.token("ARRAY");
  IElementType H2_AS = H2ElementFactory.token("AS");
  IElementType H2_ASC = H2ElementFactory.token("ASC");
  // The multiplication sign is named by its shape, ASTERISK, rather than by an operation. Its
  // arithmetic neighbours DIVIDE, MINUS, MODULO and PLUS are named by role instead.
  IElementType H2_ASTERISK = H2ElementFactory.token("*");
  IElementType H2_AUTHORIZATION = H2ElementFactory.token("AUTHORIZATION");
  IElementType H2_AUTOCOMMIT = H2ElementFactory.token("AUTOCOMMIT");
  // AUTO_INCREMENT and INCREMENT are separate tokens with different texts. A check for one never
  // matches the other.
  IElementType H2_AUTO_INCREMENT = H2ElementFactory.token("AUTO_INCREMENT");
  IElementType H2_BACKUP = H2ElementFactory.token("BACKUP");
  IElementType H2_BEFORE = H2ElementFactory.token("BEFORE");
  IElementType H2_BETWEEN = H2ElementFactory.token("BETWEEN");
  IElementType H2_BIGINT = H2ElementFactory.token("BIGINT");
  IElementType H2_BIGSERIAL = H2ElementFactory.token("BIGSERIAL");
  IElementType H2_BINARY = H2ElementFactory.token("BINARY");
  IElementType H2_BIT = H2ElementFactory.token("BIT");
  IElementType H2_BLOB = H2ElementFactory.token("BLOB");
  IElementType H2_BLOCKSIZE = H2ElementFactory.token("BLOCKSIZE");
  IElementType H2_BOOL = H2ElementFactory.token("BOOL");
  IElementType H2_BOOLEAN = H2ElementFactory.token("BOOLEAN");
  IElementType H2_BY = H2ElementFactory.token("BY");
  IElementType H2_BYTEA = H2ElementFactory.token("BYTEA");
  // CACHE, CACHED and CACHE_SIZE are three distinct texts and three distinct constants. "CACHED"
  // is not CACHE plus a suffix here.
  IElementType H2_CACHE = H2ElementFactory.token("CACHE");
  IElementType H2_CACHED = H2ElementFactory.token("CACHED");
  IElementType H2_CACHE_SIZE = H2ElementFactory.token("CACHE_SIZE");
  IElementType H2_CALL = H2ElementFactory.token("CALL");
  IElementType H2_CASCADE = H2ElementFactory.token("CASCADE");
  IElementType H2_CASE = H2ElementFactory.token("CASE");
  IElementType H2_CHAR = H2ElementFactory.token("CHAR");
  IElementType H2_CHARACTER = H2ElementFactory.token("CHARACTER");
  IElementType H2_CHARSET = H2ElementFactory.token("CHARSET");
  IElementType H2_CHECK = H2ElementFactory.token("CHECK");
  IElementType H2_CHECKPOINT = H2ElementFactory.token("CHECKPOINT");
  IElementType H2_CIPHER = H2ElementFactory.token("CIPHER");
  IElementType H2_CLOB = H2ElementFactory.token("CLOB");
  IElementType H2_CLUSTER = H2ElementFactory.token("CLUSTER");
  IElementType H2_COLLATION = H2ElementFactory.token("COLLATION");
  // COLON, COMMA, DOT and SEMICOLON pass one-character texts. Their constant names say nothing
  // about the symbol, so the string argument is the place to check which character each one holds.
  IElementType H2_COLON = H2ElementFactory.token(":");
  IElementType H2_COLUMN = H2ElementFactory.token("COLUMN");
  IElementType H2_COLUMNS = H2ElementFactory.token("COLUMNS");
  IElementType H2_COMMA = H2ElementFactory.token(",");
  IElementType H2_COMMENT = H2ElementFactory.token("COMMENT");
  IElementType H2_COMMIT = H2ElementFactory.token("COMMIT");
  IElementType H2_COMPACT = H2ElementFactory.token("COMPACT");
  IElementType H2_COMPRESSION = H2ElementFactory.token("COMPRESSION");
  IElementType H2_COMPRESS_LOB = H2ElementFactory.token("COMPRESS_LOB");
  // "||" is a two-character text held by a single constant, named CONCAT_BARS. It is not two
  // separate bar tokens.
  IElementType H2_CONCAT_BARS = H2ElementFactory.token("||");
  IElementType H2_CONSTANT = H2ElementFactory.token("CONSTANT");
  IElementType H2_CONSTRAINT = H2ElementFactory.token("CONSTRAINT");
  IElementType H2_CREATE = H2ElementFactory.token("CREATE");
  IElementType H2_CROSS = H2ElementFactory.token("CROSS");
  IElementType H2_DATABASE = H2ElementFactory.token("DATABASE");
  IElementType H2_DATABASE_EVENT_LISTENER = H2ElementFactory.token("DATABASE_EVENT_LISTENER");
  IElementType H2_DATE = H2ElementFactory.token("DATE");
  IElementType H2_DATETIME = H2ElementFactory.token("DATETIME");
  IElementType H2_DB2 = H2ElementFactory.token("DB2");
  IElementType H2_DB_CLOSE_DELAY = H2ElementFactory.token("DB_CLOSE_DELAY");
  IElementType H2_DEC = H2ElementFactory.token("DEC");
  IElementType H2_DECIMAL = H2ElementFactory.token("DECIMAL");
  IElementType H2_DEFAULT = H2ElementFactory.token("DEFAULT");
  IElementType H2_DEFAULT_TABLE_TYPE = H2ElementFactory.token("DEFAULT_TABLE_TYPE");
  IElementType H2_DEFERRABLE = H2ElementFactory.token("DEFERRABLE");
  IElementType H2_DEFERRED = H2ElementFactory.token("DEFERRED");
  IElementType H2_DEFLATE = H2ElementFactory.token("DEFLATE");
  IElementType H2_DEFRAG = H2ElementFactory.token("DEFRAG");
  IElementType H2_DELETE = H2ElementFactory.token("DELETE");
  IElementType H2_DERBY = H2ElementFactory.token("DERBY");
  IElementType H2_DESC = H2ElementFactory.token("DESC");
  IElementType H2_DETERMINISTIC = H2ElementFactory.token("DETERMINISTIC");
  IElementType H2_DIRECT = H2ElementFactory.token("DIRECT");
  IElementType H2_DISTINCT = H2ElementFactory.token("DISTINCT");
  // DIVIDE holds "/"; MINUS "-", MODULO "%" and PLUS "+" follow the same role-based naming further
  // down.
  IElementType H2_DIVIDE = H2ElementFactory.token("/");
  IElementType H2_DOMAIN = H2ElementFactory.token("DOMAIN");
  IElementType H2_DOT = H2ElementFactory.token(".");
  IElementType H2_DOUBLE = H2ElementFactory.token("DOUBLE");
  IElementType H2_DROP = H2ElementFactory.token("DROP");
  IElementType H2_EACH = H2ElementFactory.token("EACH");
  IElementType H2_ELSE = H2ElementFactory.token("ELSE");
  IElementType H2_EMIT = H2ElementFactory.token("EMIT");
  IElementType H2_END = H2ElementFactory.token("END");
  IElementType H2_ENGINE = H2ElementFactory.token("ENGINE");
  IElementType H2_ENUM = H2ElementFactory.token("ENUM");
  IElementType H2_ESCAPE = H2ElementFactory.token("ESCAPE");
  IElementType H2_EXCEPT = H2ElementFactory.token("EXCEPT");
  IElementType H2_EXCLUSIVE = H2ElementFactory.token("EXCLUSIVE");
  IElementType H2_EXISTS = H2ElementFactory.token("EXISTS");
  IElementType H2_EXPLAIN = H2ElementFactory.token("EXPLAIN");
  IElementType H2_FALSE = H2ElementFactory.token("FALSE");
  IElementType H2_FILES = H2ElementFactory.token("FILES");
  IElementType H2_FIRST = H2ElementFactory.token("FIRST");
  // FLOAT, FLOAT4 and FLOAT8 are three tokens, and the digit is part of each token's text.
  // "FLOAT4" is one constant with a six-character string, not FLOAT followed by a number.
  IElementType H2_FLOAT = H2ElementFactory.token("FLOAT");
  IElementType H2_FLOAT4 = H2ElementFactory.token("FLOAT4");
  IElementType H2_FLOAT8 = H2ElementFactory.token("FLOAT8");
  IElementType H2_FOR = H2ElementFactory.token("FOR");
  IElementType H2_FORCE = H2ElementFactory.token("FORCE");
  IElementType H2_FOREIGN = H2ElementFactory.token("FOREIGN");
  IElementType H2_FROM = H2ElementFactory.token("FROM");
  IElementType H2_G = H2ElementFactory.token("G");
  IElementType H2_GENERATED = H2ElementFactory.token("GENERATED");
  IElementType H2_GEOMETRY = H2ElementFactory.token("GEOMETRY");
  IElementType H2_GLOBAL = H2ElementFactory.token("GLOBAL");
  IElementType H2_GRANT = H2ElementFactory.token("GRANT");
  IElementType H2_GROUP = H2ElementFactory.token("GROUP");
  IElementType H2_GZIP = H2ElementFactory.token("GZIP");
  IElementType H2_HASH = H2ElementFactory.token("HASH");
  IElementType H2_HAVING = H2ElementFactory.token("HAVING");
  IElementType H2_HELP = H2ElementFactory.token("HELP");
  IElementType H2_HSQLDB = H2ElementFactory.token("HSQLDB");
  IElementType H2_IDENTICAL = H2ElementFactory.token("IDENTICAL");
  IElementType H2_IDENTITY = H2ElementFactory.token("IDENTITY");
  IElementType H2_IF = H2ElementFactory.token("IF");
  IElementType H2_IGNORECASE = H2ElementFactory.token("IGNORECASE");
  IElementType H2_IMAGE = H2ElementFactory.token("IMAGE");
  // IMMEDIATE and IMMEDIATELY differ only by a suffix but are separate constants with separate
  // texts.
  IElementType H2_IMMEDIATE = H2ElementFactory.token("IMMEDIATE");
  IElementType H2_IMMEDIATELY = H2ElementFactory.token("IMMEDIATELY");
  IElementType H2_IN = H2ElementFactory.token("IN");
  IElementType H2_INCREMENT = H2ElementFactory.token("INCREMENT");
  IElementType H2_INDEX = H2ElementFactory.token("INDEX");
  IElementType H2_INITIALLY = H2ElementFactory.token("INITIALLY");
  IElementType H2_INNER = H2ElementFactory.token("INNER");
  IElementType H2_INSERT = H2ElementFactory.token("INSERT");
  IElementType H2_INSTEAD = H2ElementFactory.token("INSTEAD");
  // INT, INT2, INT4, INT8 and INTEGER are five separate token types, with any digit kept inside
  // the text. The same pattern holds for FLOAT4/FLOAT8, VARCHAR2 and NVARCHAR2.
  IElementType H2_INT = H2ElementFactory.token("INT");
  IElementType H2_INT2 = H2ElementFactory.token("INT2");
  IElementType H2_INT4 = H2ElementFactory.token("INT4");
  IElementType H2_INT8 = H2ElementFactory.token("INT8");
  IElementType H2_INTEGER = H2ElementFactory.token("INTEGER");
  IElementType H2_INTERSECT = H2ElementFactory.token("INTERSECT");
  IElementType H2_INTO = H2ElementFactory.token("INTO");
  IElementType H2_INVISIBLE = H2ElementFactory.token("INVISIBLE");
  IElementType H2_IS = H2ElementFactory.token("IS");
  IElementType H2_JOIN = H2ElementFactory.token("JOIN");
  IElementType H2_K = H2ElementFactory.token("K");
  IElementType H2_KEY = H2ElementFactory.token("KEY");
  IElementType H2_LAST = H2ElementFactory.token("LAST");
  IElementType H2_LEFT = H2ElementFactory.token("LEFT");
  // Three opening brackets are defined here: "[" as LEFT_BRACKET, "{" as LEFT_CBRACKET and "(" as
  // LEFT_PAREN. Their closing partners are the RIGHT_ constants with the same suffix, so pairing
  // goes by matching suffix.
  IElementType H2_LEFT_BRACKET = H2ElementFactory.token("[");
  IElementType H2_LEFT_CBRACKET = H2ElementFactory.token("{");
  IElementType H2_LEFT_PAREN = H2ElementFactory.token("(");
  IElementType H2_LIKE = H2ElementFactory.token("LIKE");
  IElementType H2_LIMIT = H2ElementFactory.token("LIMIT");
  IElementType H2_LINKED = H2ElementFactory.token("LINKED");
  IElementType H2_LOCAL = H2ElementFactory.token("LOCAL");
  IElementType H2_LOCK_MODE = H2ElementFactory.token("LOCK_MODE");
  IElementType H2_LOCK_TIMEOUT = H2ElementFactory.token("LOCK_TIMEOUT");
  IElementType H2_LOG = H2ElementFactory.token("LOG");
  IElementType H2_LONGBLOB = H2ElementFactory.token("LONGBLOB");
  IElementType H2_LONGTEXT = H2ElementFactory.token("LONGTEXT");
  IElementType H2_LONGVARBINARY = H2ElementFactory.token("LONGVARBINARY");
  IElementType H2_LONGVARCHAR = H2ElementFactory.token("LONGVARCHAR");
  IElementType H2_LZF = H2ElementFactory.token("LZF");
  IElementType H2_M = H2ElementFactory.token("M");
  IElementType H2_MAX = H2ElementFactory.token("MAX");
  IElementType H2_MAX_LENGTH_INPLACE_LOB = H2ElementFactory.token("MAX_LENGTH_INPLACE_LOB");
  IElementType H2_MAX_LOG_SIZE = H2ElementFactory.token("MAX_LOG_SIZE");
  IElementType H2_MAX_MEMORY_ROWS = H2ElementFactory.token("MAX_MEMORY_ROWS");
  IElementType H2_MAX_MEMORY_UNDO = H2ElementFactory.token("MAX_MEMORY_UNDO");
  IElementType H2_MAX_OPERATION_MEMORY = H2ElementFactory.token("MAX_OPERATION_MEMORY");
  IElementType H2_MEDIUMBLOB = H2ElementFactory.token("MEDIUMBLOB");
  IElementType H2_MEDIUMINT = H2ElementFactory.token("MEDIUMINT");
  IElementType H2_MEDIUMTEXT = H2ElementFactory.token("MEDIUMTEXT");
  IElementType H2_MEMORY = H2ElementFactory.token("MEMORY");
  IElementType H2_MERGE = H2ElementFactory.token("MERGE");
  IElementType H2_MINUS = H2ElementFactory.token("-");
  IElementType H2_MODE = H2ElementFactory.token("MODE");
  IElementType H2_MODULO = H2ElementFactory.token("%");
  IElementType H2_MSSQLSERVER = H2ElementFactory.token("MSSQLSERVER");
  IElementType H2_MULTI_THREADED = H2ElementFactory.token("MULTI_THREADED");
  IElementType H2_MYSQL = H2ElementFactory.token("MYSQL");
  IElementType H2_NATURAL = H2ElementFactory.token("NATURAL");
  IElementType H2_NCHAR = H2ElementFactory.token("NCHAR");
  IElementType H2_NCLOB = H2ElementFactory.token("NCLOB");
  IElementType H2_NEXT = H2ElementFactory.token("NEXT");
  IElementType H2_NO = H2ElementFactory.token("NO");
  IElementType H2_NOCHECK = H2ElementFactory.token("NOCHECK");
  IElementType H2_NODATA = H2ElementFactory.token("NODATA");
  IElementType H2_NONE = H2ElementFactory.token("NONE");
  IElementType H2_NOPASSWORDS = H2ElementFactory.token("NOPASSWORDS");
  IElementType H2_NOSETTINGS = H2ElementFactory.token("NOSETTINGS");
  IElementType H2_NOT = H2ElementFactory.token("NOT");
  IElementType H2_NOWAIT = H2ElementFactory.token("NOWAIT");
  IElementType H2_NTEXT = H2ElementFactory.token("NTEXT");
  // NULL, NULLS and NULL_TO_DEFAULT are three tokens. Only the exact text decides which constant a
  // word corresponds to.
  IElementType H2_NULL = H2ElementFactory.token("NULL");
  IElementType H2_NULLS = H2ElementFactory.token("NULLS");
  IElementType H2_NULL_TO_DEFAULT = H2ElementFactory.token("NULL_TO_DEFAULT");
  IElementType H2_NUMBER = H2ElementFactory.token("NUMBER");
  IElementType H2_NUMBERS = H2ElementFactory.token("NUMBERS");
  IElementType H2_NUMERIC = H2ElementFactory.token("NUMERIC");
  IElementType H2_NVARCHAR = H2ElementFactory.token("NVARCHAR");
  IElementType H2_NVARCHAR2 = H2ElementFactory.token("NVARCHAR2");
  IElementType H2_OBJECTS = H2ElementFactory.token("OBJECTS");
  IElementType H2_OF = H2ElementFactory.token("OF");
  IElementType H2_OFF = H2ElementFactory.token("OFF");
  IElementType H2_OFFSET = H2ElementFactory.token("OFFSET");
  IElementType H2_OID = H2ElementFactory.token("OID");
  IElementType H2_OJ = H2ElementFactory.token("OJ");
  IElementType H2_ON = H2ElementFactory.token("ON");
  IElementType H2_OPTIMIZE_REUSE_RESULTS = H2ElementFactory.token("OPTIMIZE_REUSE_RESULTS");
  // The OP_ group holds comparison-style symbols. Each multi-character text (">=", "<=", "<>",
  // "!=", "&&") belongs to one constant rather than being a combination of the single-character
  // ones, so ">=" is H2_OP_GE, not H2_OP_GT with H2_OP_EQ.
  IElementType H2_OP_EQ = H2ElementFactory.token("=");
  IElementType H2_OP_GE = H2ElementFactory.token(">=");
  IElementType H2_OP_GT = H2ElementFactory.token(">");
  // OP_ISEC is the only OP_ constant whose text is not built from the characters < > = !. Its
  // string is "&&".
  IElementType H2_OP_ISEC = H2ElementFactory.token("&&");
  IElementType H2_OP_LE = H2ElementFactory.token("<=");
  IElementType H2_OP_LT = H2ElementFactory.token("<");
  // Inequality has two spellings held in two constants: OP_NE is "<>" and OP_NE2 is "!=". A test
  // against one constant does not cover the other spelling, so code accepting either has to name
  // both.
  IElementType H2_OP_NE = H2ElementFactory.token("<>");
  IElementType H2_OP_NE2 = H2ElementFactory.token("!=");
  IElementType H2_OR = H2ElementFactory.token("OR");
  IElementType H2_ORACLE = H2ElementFactory.token("ORACLE");
  IElementType H2_ORDER = H2ElementFactory.token("ORDER");
  IElementType H2_OTHER = H2ElementFactory.token("OTHER");
  IElementType H2_OUTER = H2ElementFactory.token("OUTER");
  IElementType H2_OVER = H2ElementFactory.token("OVER");
  IElementType H2_PARTITION = H2ElementFactory.token("PARTITION");
  IElementType H2_PASSWORD = H2ElementFactory.token("PASSWORD");
  IElementType H2_PERSISTENT = H2ElementFactory.token("PERSISTENT");
  IElementType H2_PLAN = H2ElementFactory.token("PLAN");
  IElementType H2_PLUS = H2ElementFactory.token("+");
  IElementType H2_POSTGRESQL = H2ElementFactory.token("POSTGRESQL");
  IElementType H2_PRECISION = H2ElementFactory.token("PRECISION");
  IElementType H2_PREPARE = H2ElementFactory.token("PREPARE");
  IElementType H2_PRIMARY = H2ElementFactory.token("PRIMARY");
  IElementType H2_PUBLIC = H2ElementFactory.token("PUBLIC");
  IElementType H2_QUERY_TIMEOUT = H2ElementFactory.token("QUERY_TIMEOUT");
  IElementType H2_QUEUE = H2ElementFactory.token("QUEUE");
  IElementType H2_RAW = H2ElementFactory.token("RAW");
  IElementType H2_READONLY = H2ElementFactory.token("READONLY");
  IElementType H2_REAL = H2ElementFactory.token("REAL");
  IElementType H2_RECOMPILE = H2ElementFactory.token("RECOMPILE");
  IElementType H2_REFERENCES = H2ElementFactory.token("REFERENCES");
  IElementType H2_REFERENTIAL_INTEGRITY = H2ElementFactory.token("REFERENTIAL_INTEGRITY");
  IElementType H2_REGEXP = H2ElementFactory.token("REGEXP");
  IElementType H2_REGULAR = H2ElementFactory.token("REGULAR");
  IElementType H2_RENAME = H2ElementFactory.token("RENAME");
  IElementType H2_REPLACE = H2ElementFactory.token("REPLACE");
  IElementType H2_RESTART = H2ElementFactory.token("RESTART");
  IElementType H2_RESTRICT = H2ElementFactory.token("RESTRICT");
  IElementType H2_REVOKE = H2ElementFactory.token("REVOKE");
  IElementType H2_RIGHT = H2ElementFactory.token("RIGHT");
  // These closing brackets match the LEFT_ openers above by suffix: BRACKET is "]", CBRACKET is
  // "}" and PAREN is ")".
  IElementType H2_RIGHT_BRACKET = H2ElementFactory.token("]");
  IElementType H2_RIGHT_CBRACKET = H2ElementFactory.token("}");
  IElementType H2_RIGHT_PAREN = H2ElementFactory.token(")");
  IElementType H2_ROLE = H2ElementFactory.token("ROLE");
  IElementType H2_ROLLBACK = H2ElementFactory.token("ROLLBACK");
  IElementType H2_ROW = H2ElementFactory.token("ROW");
  IElementType H2_RUNSCRIPT = H2ElementFactory.token("RUNSCRIPT");
  IElementType H2_SALT = H2ElementFactory.token("SALT");
  IElementType H2_SAMPLE_SIZE = H2ElementFactory.token("SAMPLE_SIZE");
  IElementType H2_SAVEPOINT = H2ElementFactory.token("SAVEPOINT");
  IElementType H2_SCHEMA = H2ElementFactory.token("SCHEMA");
  IElementType H2_SCHEMAS = H2ElementFactory.token("SCHEMAS");
  IElementType H2_SCHEMA_SEARCH_PATH = H2ElementFactory.token("SCHEMA_SEARCH_PATH");
  IElementType H2_SCRIPT = H2ElementFactory.token("SCRIPT");
  IElementType H2_SECONDARY = H2ElementFactory.token("SECONDARY");
  IElementType H2_SELECT = H2ElementFactory.token("SELECT");
  IElementType H2_SELECTIVITY = H2ElementFactory.token("SELECTIVITY");
  IElementType H2_SEMICOLON = H2ElementFactory.token(";");
  IElementType H2_SEQUENCE = H2ElementFactory.token("SEQUENCE");
  IElementType H2_SERIAL = H2ElementFactory.token("SERIAL");
  IElementType H2_SET = H2ElementFactory.token("SET");
  IElementType H2_SHOW = H2ElementFactory.token("SHOW");
  IElementType H2_SHUTDOWN = H2ElementFactory.token("SHUTDOWN");
  IElementType H2_SIGNED = H2ElementFactory.token("SIGNED");
  IElementType H2_SIMPLE = H2ElementFactory.token("SIMPLE");
  IElementType H2_SMALLDATETIME = H2ElementFactory.token("SMALLDATETIME");
  IElementType H2_SMALLINT = H2ElementFactory.token("SMALLINT");
  IElementType H2_SOME = H2ElementFactory.token("SOME");
  IElementType H2_SORTED = H2ElementFactory.token("SORTED");
  IElementType H2_START = H2ElementFactory.token("START");
  IElementType H2_STRENGTH = H2ElementFactory.token("STRENGTH");
  IElementType H2_SYNC = H2ElementFactory.token("SYNC");
  IElementType H2_TABLE = H2ElementFactory.token("TABLE");
  IElementType H2_TABLES = H2ElementFactory.token("TABLES");
  // TEMP and TEMPORARY are separate tokens, so code treating them alike must test for both
  // constants.
  IElementType H2_TEMP = H2ElementFactory.token("TEMP");
  IElementType H2_TEMPORARY = H2ElementFactory.token("TEMPORARY");
  IElementType H2_TERTIARY = H2ElementFactory.token("TERTIARY");
  IElementType H2_TEXT = H2ElementFactory.token("TEXT");
  IElementType H2_THEN = H2ElementFactory.token("THEN");
  IElementType H2_THROTTLE = H2ElementFactory.token("THROTTLE");
  IElementType H2_TIME = H2ElementFactory.token("TIME");
  IElementType H2_TIMESTAMP = H2ElementFactory.token("TIMESTAMP");
  IElementType H2_TIMEZONE = H2ElementFactory.token("TIMEZONE");
  IElementType H2_TINYBLOB = H2ElementFactory.token("TINYBLOB");
  IElementType H2_TINYINT = H2ElementFactory.token("TINYINT");
  IElementType H2_TINYTEXT = H2ElementFactory.token("TINYTEXT");
  IElementType H2_TO = H2ElementFactory.token("TO");
  IElementType H2_TOP = H2ElementFactory.token("TOP");
  IElementType H2_TRACE_LEVEL_FILE = H2ElementFactory.token("TRACE_LEVEL_FILE");
  IElementType H2_TRACE_LEVEL_SYSTEM_OUT = H2ElementFactory.token("TRACE_LEVEL_SYSTEM_OUT");
  IElementType H2_TRACE_MAX_FILE_SIZE = H2ElementFactory.token("TRACE_MAX_FILE_SIZE");
  IElementType H2_TRANSACTION = H2ElementFactory.token("TRANSACTION");
  IElementType H2_TRANSACTIONAL = H2ElementFactory.token("TRANSACTIONAL");
  IElementType H2_TRIGGER = H2ElementFactory.token("TRIGGER");
  IElementType H2_TRUE = H2ElementFactory.token("TRUE");
  IElementType H2_TRUNCATE = H2ElementFactory.token("TRUNCATE");
  IElementType H2_UNDO_LOG = H2ElementFactory.token("UNDO_LOG");
  IElementType H2_UNION = H2ElementFactory.token("UNION");
  IElementType H2_UNIQUE = H2ElementFactory.token("UNIQUE");
  IElementType H2_UPDATE = H2ElementFactory.token("UPDATE");
  IElementType H2_UPDATES = H2ElementFactory.token("UPDATES");
  IElementType H2_USER = H2ElementFactory.token("USER");
  IElementType H2_UUID = H2ElementFactory.token("UUID");
  // VALUE and VALUES are separate tokens. The composite H2_VALUES_EXPRESSION is a third, unrelated
  // constant whose string is "H2_VALUES_EXPRESSION".
  IElementType H2_VALUE = H2ElementFactory.token("VALUE");
  IElementType H2_VALUES = H2ElementFactory.token("VALUES");
  IElementType H2_VARBINARY = H2ElementFactory.token("VARBINARY");
  IElementType H2_VARCHAR = H2ElementFactory.token("VARCHAR");
  IElementType H2_VARCHAR2 = H2ElementFactory.token("VARCHAR2");
  IElementType H2_VARCHAR_CASESENSITIVE = H2ElementFactory.token("VARCHAR_CASESENSITIVE");
  IElementType H2_VARCHAR_IGNORECASE = H2ElementFactory.token("VARCHAR_IGNORECASE");
  IElementType H2_VIEW = H2ElementFactory.token("VIEW");
  IElementType H2_VISIBLE = H2ElementFactory.token("VISIBLE");
  IElementType H2_WHEN = H2ElementFactory.token("WHEN");
  IElementType H2_WHERE = H2ElementFactory.token("WHERE");
  IElementType H2_WITH = H2ElementFactory.token("WITH");
  IElementType H2_WORK = H2ElementFactory.token("WORK");
  IElementType H2_WRITE_DELAY = H2ElementFactory.token("WRITE_DELAY");
  IElementType H2_XTEA = H2ElementFactory.token("XTEA");
  IElementType H2_YEAR = H2ElementFactory.token("YEAR");
  // This is the last constant. Initialization runs in textual order, so a new token's place in the
  // list also decides when its factory call runs relative to the others. Sorted placement by
  // constant name keeps that order predictable.
  IElementType H2_ZIP = H2ElementFactory.token("ZIP");
}
