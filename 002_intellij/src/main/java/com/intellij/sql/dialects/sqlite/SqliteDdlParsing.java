/*
 * Parses SQLite schema statements (CREATE, DROP and ALTER forms) and BACKUP/RESTORE statements
 * into PSI nodes through IntelliJ's PsiBuilder, using static recursive-descent rules. Control
 * enters at ddl_statement or jdbc_statement, which try alternatives in a fixed order and descend
 * into table, column, constraint, trigger and type rules. Expressions, queries and generic lists
 * are handed to SqliteExpressionParsing, SqliteDmlParsing and SqliteGeneratedParser. The only
 * shared state is the builder's token position and error state, plus the level_ depth passed down
 * with one added per call. Most rules open a marker section and either finish it as a node or roll
 * it back, so the next alternative starts from the same token, unless a pin point has been passed.
 */
package com.intellij.sql.dialects.sqlite;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;

import static com.intellij.sql.dialects.SqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.sqlite.SqliteTypes.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.*;

/**
 * Stateless holder: all parsing state lives in the PsiBuilder handed to each static rule, so no
 * instance is needed and any rule can be called directly with a builder and a depth.
 */
public class SqliteDdlParsing {
    /**
     * These adapters wrap a rule as a Parser object so it can be passed to helper rules that take
     * a parser argument (p_list, p_item, p_list_item, otherBranchGuard, consumeAllTokensUpTo and
     * the recovery slot of exit_section_). Each adds one to level_ before delegating, just as a
     * direct call does, so the depth guard counts both paths the same way.
     */
    static final Parser module_parameter_parser_ = (builder_, level_) -> module_parameter(builder_, level_ + 1);
    static final Parser raise_statement_2_0_1_0_0_parser_ = (builder_, level_) -> raise_statement_2_0_1_0_0(builder_, level_ + 1);
    static final Parser constraint_name_guard_0_0_parser_ = (builder_, level_) -> constraint_name_guard_0_0(builder_, level_ + 1);
    /**
     * Recovery predicate shared by two rules: module_parameter consumes tokens up to it, and
     * table_element passes it to exit_section_ for error recovery after a malformed entry. The
     * rule itself is defined in SqliteGeneratedParser.
     */
    static final Parser comma_paren_semicolon_recover_parser_ = (builder_, level_) -> SqliteGeneratedParser.comma_paren_semicolon_recover(builder_, level_ + 1);
    static final Parser raise_statement_2_0_parser_ = (builder_, level_) -> raise_statement_2_0(builder_, level_ + 1);
    /**
     * Used by table_element_list, so that p_list runs table_element, including its recovery
     * predicate, for each entry of a CREATE TABLE body.
     */
    static final Parser table_element_parser_ = (builder_, level_) -> table_element(builder_, level_ + 1);
    static final Parser type_name_guard_0_0_parser_ = (builder_, level_) -> type_name_guard_0_0(builder_, level_ + 1);
  /* ********************************************************** */
  // alter_table_statement
  public static boolean alter_statement(PsiBuilder builder_, int level_) {
    // recursion_guard_ reports an error and fails once level_ passes the library's depth limit.
    // Most rules here start this way, so deeply nested input ends in a parse error instead of a
    // Java stack overflow.
    if (!recursion_guard_(builder_, level_, "alter_statement")) return false;
    // This is a cheap lookahead: when ALTER is not next, the rule fails before any marker is
    // created, so there is nothing to roll back.
    if (!nextTokenIs(builder_, SQLITE_ALTER)) return false;
    // With _COLLAPSE_, the library may reuse the child node in place of this wrapper when the
    // child starts at the same token and its type extends SQLITE_ALTER_STATEMENT. Otherwise a
    // plain SQLITE_ALTER_STATEMENT node wraps the child.
    Marker marker_ = enter_section_(builder_, level_, _COLLAPSE_, SQLITE_ALTER_STATEMENT, null);
    boolean result_ = alter_table_statement(builder_, level_ + 1);
    // The pinned flag is false here, so a failed alter_table_statement rolls this marker back and
    // leaves the builder where it started.
    exit_section_(builder_, level_, marker_, result_, false, null);
    return result_;
  }

  /* ********************************************************** */
  // <alter table instruction> ::= (SQLITE_ADD SQLITE_COLUMN? column_definition) | rename_to_clause
  public static boolean alter_table_instruction(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "alter_table_instruction")) return false;
    // The frame name "<alter table instruction>" labels this rule in the expected-token message
    // when neither ADD nor RENAME comes next.
    if (!nextTokenIs(builder_, "<alter table instruction>", SQLITE_ADD, SQLITE_RENAME)) return false;
    Marker marker_ = enter_section_(builder_, level_, _NONE_, SQLITE_ALTER_TABLE_INSTRUCTION, "<alter table instruction>");
    // The ADD branch is tried first. On failure it rolls itself back inside
    // alter_table_instruction_0, so rename_to_clause sees the original token.
    boolean result_ = alter_table_instruction_0(builder_, level_ + 1);
    if (!result_) result_ = rename_to_clause(builder_, level_ + 1);
    exit_section_(builder_, level_, marker_, result_, false, null);
    return result_;
  }

  // (SQLITE_ADD SQLITE_COLUMN? column_definition)
  private static boolean alter_table_instruction_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "alter_table_instruction_0")) return false;
    Marker marker_ = enter_section_(builder_);
    boolean result_;
    // ADD is not pinned here. With ADD followed by a number, for example, column_definition fails
    // at its identifier, the section is rolled back, and ADD goes back into the token stream.
    result_ = consumeToken(builder_, SQLITE_ADD);
    result_ = result_ && alter_table_instruction_0_1(builder_, level_ + 1);
    result_ = result_ && column_definition(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // SQLITE_COLUMN?
  private static boolean alter_table_instruction_0_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "alter_table_instruction_0_1")) return false;
    // The keyword is optional because the result of consumeToken is ignored: both ADD c INTEGER
    // and ADD COLUMN c INTEGER reach column_definition.
    consumeToken(builder_, SQLITE_COLUMN);
    return true;
  }

  /* ********************************************************** */
  // SQLITE_ALTER SQLITE_TABLE table_reference!! alter_table_instruction
  public static boolean alter_table_statement(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "alter_table_statement")) return false;
    if (!nextTokenIs(builder_, SQLITE_ALTER)) return false;
    Marker marker_ = enter_section_(builder_, level_, _NONE_, SQLITE_ALTER_TABLE_STATEMENT, null);
    boolean result_, pinned_;
    // With pin 2 over two tokens, consumeTokens never reaches its pin index, so ALTER and TABLE
    // must both match. On ALTER INDEX, for example, it returns false and the unpinned section
    // rolls ALTER back.
    result_ = consumeTokens(builder_, 2, SQLITE_ALTER, SQLITE_TABLE);
    // From here the statement is committed: later failures are reported as errors, but the method
    // still returns true and keeps the node.
    pinned_ = result_;
    // report_error_ records a missing table reference and hands back the failed result. result_
    // turns false, but pinned_ still lets the instruction be attempted on the next line.
    result_ = result_ && report_error_(builder_, parseReference(builder_, level_ + 1, SQL_TABLE_REFERENCE));
    // result_ is evaluated last, so the instruction is parsed even after a failed table reference.
    // Each missing part then gets its own error instead of one error for the whole statement.
    result_ = pinned_ && alter_table_instruction(builder_, level_ + 1) && result_;
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    // Passing pinned_ makes exit_section_ keep the partial node instead of rolling it back.
    // Returning result_ || pinned_ tells the caller the statement was recognised, so no outer
    // alternative is retried on the same tokens. Every pinned rule below ends this way.
    return result_ || pinned_;
  }

  /* ********************************************************** */
  // SQLITE_AS top_query_expression
  public static boolean as_query_clause(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "as_query_clause")) return false;
    if (!nextTokenIs(builder_, SQLITE_AS)) return false;
    Marker marker_ = enter_section_(builder_, level_, _NONE_, SQLITE_AS_QUERY_CLAUSE, null);
    boolean result_, pinned_;
    result_ = consumeToken(builder_, SQLITE_AS);
    // Pinned on AS, so AS followed by a broken query still forms an SQLITE_AS_QUERY_CLAUSE node,
    // and the query error stays inside it.
    pinned_ = result_;
    // The query after AS is parsed by SqliteDmlParsing.top_query_expression, the same entry point
    // view_query_clause uses.
    result_ = result_ && SqliteDmlParsing.top_query_expression(builder_, level_ + 1);
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  /* ********************************************************** */
  // SQLITE_ASC | SQLITE_DESC
  public static boolean asc_desc_clause(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "asc_desc_clause")) return false;
    if (!nextTokenIs(builder_, "<asc desc clause>", SQLITE_ASC, SQLITE_DESC)) return false;
    Marker marker_ = enter_section_(builder_, level_, _NONE_, SQLITE_ASC_DESC_CLAUSE, "<asc desc clause>");
    boolean result_;
    // ASC and DESC are distinct token types, so trying ASC first does not change the outcome. The
    // node is created only when one of them is consumed.
    result_ = consumeToken(builder_, SQLITE_ASC);
    if (!result_) result_ = consumeToken(builder_, SQLITE_DESC);
    exit_section_(builder_, level_, marker_, result_, false, null);
    return result_;
  }

  /* ********************************************************** */
  // SQLITE_BACKUP backup_statement_1? !!SQLITE_TO !!unquoted_text
  public static boolean backup_statement(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "backup_statement")) return false;
    if (!nextTokenIs(builder_, SQLITE_BACKUP)) return false;
    Marker marker_ = enter_section_(builder_, level_, _NONE_, SQLITE_BACKUP_STATEMENT, null);
    boolean result_, pinned_;
    // BACKUP pins the statement. The optional source part, the TO keyword and the target text each
    // report their own error, and all three are attempted even when an earlier one fails.
    result_ = consumeToken(builder_, SQLITE_BACKUP);
    pinned_ = result_;
    // backup_statement_1 is optional and returns true unless the depth guard trips, so this
    // report_error_ only fires in that case.
    result_ = result_ && report_error_(builder_, backup_statement_1(builder_, level_ + 1));
    result_ = pinned_ && report_error_(builder_, consumeToken(builder_, SQLITE_TO)) && result_;
    result_ = pinned_ && unquoted_text(builder_, level_ + 1) && result_;
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // backup_statement_1_0?
  private static boolean backup_statement_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "backup_statement_1")) return false;
    // The result is ignored: a statement with no source text, such as BACKUP TO x, passes straight
    // on to the TO check.
    backup_statement_1_0(builder_, level_ + 1);
    return true;
  }

  // !SQLITE_TO unquoted_text
  private static boolean backup_statement_1_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "backup_statement_1_0")) return false;
    Marker marker_ = enter_section_(builder_);
    boolean result_;
    // The negative lookahead keeps the optional source text from swallowing TO. In BACKUP TO x
    // this probe fails, the sequence is rolled back, and TO is then matched by backup_statement
    // itself. In BACKUP main TO x, main is taken as the source text.
    result_ = backup_statement_1_0_0(builder_, level_ + 1);
    result_ = result_ && unquoted_text(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // !SQLITE_TO
  private static boolean backup_statement_1_0_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "backup_statement_1_0_0")) return false;
    // A _NOT_ frame is a predicate: on exit the library rolls back whatever the probe consumed, so
    // it only tests the next token.
    Marker marker_ = enter_section_(builder_, level_, _NOT_);
    boolean result_;
    // The result is negated, so the rule succeeds exactly when the next token is not TO, and it
    // never keeps the TO it may have matched.
    result_ = !consumeToken(builder_, SQLITE_TO);
    exit_section_(builder_, level_, marker_, result_, false, null);
    return result_;
  }

  /* ********************************************************** */
  // SQLITE_CHECK SQLITE_LEFT_PAREN !!value_expression SQLITE_RIGHT_PAREN
  static boolean check_clause(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "check_clause")) return false;
    if (!nextTokenIs(builder_, SQLITE_CHECK)) return false;
    // This rule has no element type, so its tokens are not wrapped in a node of their own. They
    // land directly inside the caller's constraint node.
    Marker marker_ = enter_section_(builder_, level_, _NONE_);
    boolean result_, pinned_;
    // Pin 1 in consumeTokens: once CHECK is consumed, a missing '(' is reported but the call still
    // returns true. CHECK followed by anything else is therefore kept as a broken check clause
    // rather than handed to another constraint rule.
    result_ = consumeTokens(builder_, 1, SQLITE_CHECK, SQLITE_LEFT_PAREN);
    pinned_ = result_;
    // A failed expression is reported, and the closing parenthesis is still looked for afterwards,
    // so the two problems produce separate errors.
    result_ = result_ && report_error_(builder_, SqliteExpressionParsing.value_expression(builder_, level_ + 1));
    result_ = pinned_ && consumeToken(builder_, SQLITE_RIGHT_PAREN) && result_;
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  /* ********************************************************** */
  // <constraint> check_clause
  public static boolean check_constraint_definition(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "check_constraint_definition")) return false;
    // CONSTRAINT is accepted as a first token alongside CHECK because constraint_name is optional
    // and may come first.
    if (!nextTokenIs(builder_, "<constraint>", SQLITE_CHECK, SQLITE_CONSTRAINT)) return false;
    Marker marker_ = enter_section_(builder_, level_, _NONE_, SQLITE_CHECK_CONSTRAINT_DEFINITION, "<constraint>");
    boolean result_;
    // This rule is not pinned. For CONSTRAINT pk PRIMARY KEY (id), the name is consumed,
    // check_clause fails on PRIMARY, and the whole section, name included, is rolled back.
    // unique_constraint_definition and then primary_key_definition can then start again from
    // CONSTRAINT.
    result_ = constraint_name(builder_, level_ + 1);
    result_ = result_ && check_clause(builder_, level_ + 1);
    exit_section_(builder_, level_, marker_, result_, false, null);
    return result_;
  }

  /* ********************************************************** */
  // collate_inner_clause
  public static boolean collate_clause(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "collate_clause")) return false;
    if (!nextTokenIs(builder_, SQLITE_COLLATE)) return false;
    boolean result_;
    // Simple section form: SQLITE_COLLATE_CLAUSE is created on success and the marker is rolled
    // back on failure. collate_inner_clause pins on COLLATE, so success follows as soon as COLLATE
    // is present, even with the name missing.
    Marker marker_ = enter_section_(builder_);
    result_ = collate_inner_clause(builder_, level_ + 1);
    exit_section_(builder_, marker_, SQLITE_COLLATE_CLAUSE, result_);
    return result_;
  }

  /* ********************************************************** */
  // SQLITE_COLLATE reference
  static boolean collate_inner_clause(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "collate_inner_clause")) return false;
    if (!nextTokenIs(builder_, SQLITE_COLLATE)) return false;
    Marker marker_ = enter_section_(builder_, level_, _NONE_);
    boolean result_, pinned_;
    result_ = consumeToken(builder_, SQLITE_COLLATE);
    pinned_ = result_;
    // The collation name is parsed as a reference node of type SQL_COLLATION_REFERENCE, not as a
    // plain identifier.
    result_ = result_ && parseReference(builder_, level_ + 1, SQL_COLLATION_REFERENCE);
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  /* ********************************************************** */
  // <constraint> check_clause
  public static boolean column_check_constraint_definition(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "column_check_constraint_definition")) return false;
    if (!nextTokenIs(builder_, "<constraint>", SQLITE_CHECK, SQLITE_CONSTRAINT)) return false;
    // The syntax is the same as check_constraint_definition, but this builds
    // SQLITE_COLUMN_CHECK_CONSTRAINT_DEFINITION, so checks written on a column and checks written
    // for the table stay distinguishable in the tree.
    Marker marker_ = enter_section_(builder_, level_, _NONE_, SQLITE_COLUMN_CHECK_CONSTRAINT_DEFINITION, "<constraint>");
    boolean result_;
    result_ = constraint_name(builder_, level_ + 1);
    result_ = result_ && check_clause(builder_, level_ + 1);
    exit_section_(builder_, level_, marker_, result_, false, null);
    return result_;
  }

  /* ********************************************************** */
  // <constraint> collate_inner_clause
  public static boolean column_collate_constraint_definition(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "column_collate_constraint_definition")) return false;
    // COLLATE or CONSTRAINT may open this rule. The collation body is shared with collate_clause
    // but is wrapped in the column constraint node type instead.
    if (!nextTokenIs(builder_, "<constraint>", SQLITE_COLLATE, SQLITE_CONSTRAINT)) return false;
    Marker marker_ = enter_section_(builder_, level_, _NONE_, SQLITE_COLUMN_COLLATE_CONSTRAINT_DEFINITION, "<constraint>");
    boolean result_;
    result_ = constraint_name(builder_, level_ + 1);
    result_ = result_ && collate_inner_clause(builder_, level_ + 1);
    exit_section_(builder_, level_, marker_, result_, false, null);
    return result_;
  }

  /* ********************************************************** */
  // column_not_null_constraint_definition | column_check_constraint_definition |
  //   column_unique_constraint_definition | column_primary_key_definition column_generated_as_identity_clause? |
  //   column_foreign_key_definition | column_default_constraint_definition | column_collate_constraint_definition
  static boolean column_constraint(PsiBuilder builder_, int level_) {
    // There is no token pre-check here. Each alternative does its own check, and a failed unpinned
    // alternative rolls back, so every alternative starts from the same token.
    if (!recursion_guard_(builder_, level_, "column_constraint")) return false;
    Marker marker_ = enter_section_(builder_);
    boolean result_;
    // Worked order for CONSTRAINT c DEFAULT 0: the not-null, check, unique, primary key and
    // foreign key rules each consume CONSTRAINT c, fail on DEFAULT and roll back.
    // column_default_constraint_definition then matches.
    result_ = column_not_null_constraint_definition(builder_, level_ + 1);
    if (!result_) result_ = column_check_constraint_definition(builder_, level_ + 1);
    if (!result_) result_ = column_unique_constraint_definition(builder_, level_ + 1);
    // Primary key gets its own sequence so that AUTOINCREMENT is accepted only right after a
    // column PRIMARY KEY, never as a stand-alone constraint.
    if (!result_) result_ = column_constraint_3(builder_, level_ + 1);
    if (!result_) result_ = column_foreign_key_definition(builder_, level_ + 1);
    if (!result_) result_ = column_default_constraint_definition(builder_, level_ + 1);
    if (!result_) result_ = column_collate_constraint_definition(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // column_primary_key_definition column_generated_as_identity_clause?
  private static boolean column_constraint_3(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "column_constraint_3")) return false;
    Marker marker_ = enter_section_(builder_);
    boolean result_;
    result_ = column_primary_key_definition(builder_, level_ + 1);
    result_ = result_ && column_constraint_3_1(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // column_generated_as_identity_clause?
  private static boolean column_constraint_3_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "column_constraint_3_1")) return false;
    // The result is ignored: PRIMARY KEY without AUTOINCREMENT is as valid as PRIMARY KEY
    // AUTOINCREMENT.
    column_generated_as_identity_clause(builder_, level_ + 1);
    return true;
  }

  /* ********************************************************** */
  // <constraint> default_clause
  public static boolean column_default_constraint_definition(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "column_default_constraint_definition")) return false;
    if (!nextTokenIs(builder_, "<constraint>", SQLITE_CONSTRAINT, SQLITE_DEFAULT)) return false;
    Marker marker_ = enter_section_(builder_, level_, _NONE_, SQLITE_COLUMN_DEFAULT_CONSTRAINT_DEFINITION, "<constraint>");
    boolean result_;
    // Unpinned: a CONSTRAINT name with no DEFAULT after it is rolled back by exit_section_ and
    // left for the next alternative.
    result_ = constraint_name(builder_, level_ + 1);
    result_ = result_ && default_clause(builder_, level_ + 1);
    exit_section_(builder_, level_, marker_, result_, false, null);
    return result_;
  }

  /* ********************************************************** */
  // identifier type_element? column_constraint*
  public static boolean column_definition(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "column_definition")) return false;
    // There is no nextTokenIs pre-check because the definition starts with an identifier rather
    // than a fixed keyword. The frame name "<column definition>" labels it in errors.
    Marker marker_ = enter_section_(builder_, level_, _NONE_, SQLITE_COLUMN_DEFINITION, "<column definition>");
    boolean result_, pinned_;
    // The column name is the pin, so once it is parsed the definition is committed. A bad type or
    // constraint after it is reported inside this node instead of failing the whole table element.
    result_ = parseIdentifier(builder_, level_ + 1);
    pinned_ = result_;
    // The type is optional, so SQLite columns without one, as in CREATE TABLE t(a, b), parse.
    // column_definition_1 returns true unless the depth guard trips, so this error report is
    // reached only in that case.
    result_ = result_ && report_error_(builder_, column_definition_1(builder_, level_ + 1));
    result_ = pinned_ && column_definition_2(builder_, level_ + 1) && result_;
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // type_element?
  private static boolean column_definition_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "column_definition_1")) return false;
    type_element(builder_, level_ + 1);
    return true;
  }

  // column_constraint*
  private static boolean column_definition_2(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "column_definition_2")) return false;
    while (true) {
      int pos_ = current_position_(builder_);
      if (!column_constraint(builder_, level_ + 1)) break;
      // The loop accepts zero or more constraints and ends at the first token no alternative
      // accepts. empty_element_parsed_guard_ also ends it when an iteration succeeded without
      // consuming anything, which would otherwise loop forever.
      if (!empty_element_parsed_guard_(builder_, "column_definition_2", pos_)) break;
    }
    return true;
  }

  /* ********************************************************** */
  // <constraint> (SQLITE_FOREIGN !!SQLITE_KEY !!foreign_key_references_clause | foreign_key_references_clause)
  public static boolean column_foreign_key_definition(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "column_foreign_key_definition")) return false;
    // With no token pre-check, the marker is opened for any token. The constraint_name and inner
    // alternatives alone decide, and a failure rolls the section back.
    Marker marker_ = enter_section_(builder_, level_, _NONE_, SQLITE_COLUMN_FOREIGN_KEY_DEFINITION, "<constraint>");
    boolean result_;
    result_ = constraint_name(builder_, level_ + 1);
    result_ = result_ && column_foreign_key_definition_1(builder_, level_ + 1);
    exit_section_(builder_, level_, marker_, result_, false, null);
    return result_;
  }

  // SQLITE_FOREIGN !!SQLITE_KEY !!foreign_key_references_clause | foreign_key_references_clause
  private static boolean column_foreign_key_definition_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "column_foreign_key_definition_1")) return false;
    Marker marker_ = enter_section_(builder_);
    boolean result_;
    // There are two spellings: FOREIGN KEY followed by a references clause, or the references
    // clause alone starting with REFERENCES.
    result_ = column_foreign_key_definition_1_0(builder_, level_ + 1);
    if (!result_) result_ = foreign_key_references_clause(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // SQLITE_FOREIGN !!SQLITE_KEY !!foreign_key_references_clause
  private static boolean column_foreign_key_definition_1_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "column_foreign_key_definition_1_0")) return false;
    Marker marker_ = enter_section_(builder_, level_, _NONE_);
    boolean result_, pinned_;
    // Pin 1: FOREIGN alone commits this branch. FOREIGN without KEY is reported as an error here
    // rather than falling back to the bare REFERENCES alternative.
    result_ = consumeTokens(builder_, 1, SQLITE_FOREIGN, SQLITE_KEY);
    pinned_ = result_;
    result_ = result_ && foreign_key_references_clause(builder_, level_ + 1);
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  /* ********************************************************** */
  // SQLITE_AUTOINCREMENT
  public static boolean column_generated_as_identity_clause(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "column_generated_as_identity_clause")) return false;
    if (!nextTokenIs(builder_, SQLITE_AUTOINCREMENT)) return false;
    boolean result_;
    Marker marker_ = enter_section_(builder_);
    // The node is created only when AUTOINCREMENT is actually consumed. The caller's optional
    // wrapper ignores a false result.
    result_ = consumeToken(builder_, SQLITE_AUTOINCREMENT);
    exit_section_(builder_, marker_, SQLITE_COLUMN_GENERATED_AS_IDENTITY_CLAUSE, result_);
    return result_;
  }

  /* ********************************************************** */
  // <constraint> (SQLITE_NOT SQLITE_NULL  | SQLITE_NULL) conflict_clause?
  public static boolean column_not_null_constraint_definition(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "column_not_null_constraint_definition")) return false;
    // Despite the name, a plain NULL is accepted as well as NOT NULL. There is no pre-check,
    // because CONSTRAINT, NOT or NULL may start it.
    Marker marker_ = enter_section_(builder_, level_, _NONE_, SQLITE_COLUMN_NOT_NULL_CONSTRAINT_DEFINITION, "<constraint>");
    boolean result_, pinned_;
    result_ = constraint_name(builder_, level_ + 1);
    result_ = result_ && column_not_null_constraint_definition_1(builder_, level_ + 1);
    // The pin comes only after the NOT NULL or NULL tokens. A CONSTRAINT name followed by
    // something else is therefore rolled back, while the optional conflict clause after the
    // keywords cannot undo the node.
    pinned_ = result_;
    result_ = result_ && column_not_null_constraint_definition_2(builder_, level_ + 1);
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // SQLITE_NOT SQLITE_NULL  | SQLITE_NULL
  private static boolean column_not_null_constraint_definition_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "column_not_null_constraint_definition_1")) return false;
    Marker marker_ = enter_section_(builder_);
    boolean result_;
    // parseTokens rolls back a partial match. For NOT DEFERRABLE, NOT is consumed, NULL fails, and
    // NOT is restored. The lone-NULL branch then fails too, leaving NOT for other rules.
    result_ = parseTokens(builder_, 0, SQLITE_NOT, SQLITE_NULL);
    if (!result_) result_ = consumeToken(builder_, SQLITE_NULL);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // conflict_clause?
  private static boolean column_not_null_constraint_definition_2(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "column_not_null_constraint_definition_2")) return false;
    conflict_clause(builder_, level_ + 1);
    return true;
  }

  /* ********************************************************** */
  // <constraint> SQLITE_PRIMARY SQLITE_KEY asc_desc_clause? conflict_clause?
  public static boolean column_primary_key_definition(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "column_primary_key_definition")) return false;
    if (!nextTokenIs(builder_, "<constraint>", SQLITE_CONSTRAINT, SQLITE_PRIMARY)) return false;
    Marker marker_ = enter_section_(builder_, level_, _NONE_, SQLITE_COLUMN_PRIMARY_KEY_DEFINITION, "<constraint>");
    boolean result_, pinned_;
    result_ = constraint_name(builder_, level_ + 1);
    // Pin 1: PRIMARY alone commits. PRIMARY with KEY missing is reported but still returns true,
    // and the optional ASC/DESC and conflict clause follow.
    result_ = result_ && consumeTokens(builder_, 1, SQLITE_PRIMARY, SQLITE_KEY);
    pinned_ = result_;
    // column_primary_key_definition_3 is optional, so this report_error_ only fires if the depth
    // guard trips. ASC or DESC after PRIMARY KEY is taken when present.
    result_ = result_ && report_error_(builder_, column_primary_key_definition_3(builder_, level_ + 1));
    result_ = pinned_ && column_primary_key_definition_4(builder_, level_ + 1) && result_;
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // asc_desc_clause?
  private static boolean column_primary_key_definition_3(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "column_primary_key_definition_3")) return false;
    asc_desc_clause(builder_, level_ + 1);
    return true;
  }

  // conflict_clause?
  private static boolean column_primary_key_definition_4(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "column_primary_key_definition_4")) return false;
    conflict_clause(builder_, level_ + 1);
    return true;
  }

  /* ********************************************************** */
  // <constraint> SQLITE_UNIQUE conflict_clause?
  public static boolean column_unique_constraint_definition(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "column_unique_constraint_definition")) return false;
    if (!nextTokenIs(builder_, "<constraint>", SQLITE_CONSTRAINT, SQLITE_UNIQUE)) return false;
    Marker marker_ = enter_section_(builder_, level_, _NONE_, SQLITE_COLUMN_UNIQUE_CONSTRAINT_DEFINITION, "<constraint>");
    boolean result_, pinned_;
    result_ = constraint_name(builder_, level_ + 1);
    // UNIQUE is the pin. A name without UNIQUE after it is rolled back, and UNIQUE alone is a
    // complete constraint because the conflict clause is optional.
    result_ = result_ && consumeToken(builder_, SQLITE_UNIQUE);
    pinned_ = result_;
    result_ = result_ && column_unique_constraint_definition_2(builder_, level_ + 1);
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // conflict_clause?
  private static boolean column_unique_constraint_definition_2(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "column_unique_constraint_definition_2")) return false;
    conflict_clause(builder_, level_ + 1);
    return true;
  }

  /* ********************************************************** */
  // SQLITE_ON SQLITE_CONFLICT conflict_clause_2
  public static boolean conflict_clause(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "conflict_clause")) return false;
    if (!nextTokenIs(builder_, SQLITE_ON)) return false;
    Marker marker_ = enter_section_(builder_, level_, _NONE_, SQLITE_CONFLICT_CLAUSE, null);
    boolean result_, pinned_;
    // Pin 1: any ON reaching this rule commits to ON CONFLICT. ON DELETE, for example, consumes
    // ON, reports the missing CONFLICT and still returns true, leaving DELETE unconsumed for
    // conflict_clause_2 to reject.
    result_ = consumeTokens(builder_, 1, SQLITE_ON, SQLITE_CONFLICT);
    pinned_ = result_;
    result_ = result_ && conflict_clause_2(builder_, level_ + 1);
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // SQLITE_ROLLBACK | SQLITE_ABORT | SQLITE_FAIL | SQLITE_IGNORE | SQLITE_REPLACE
  static boolean conflict_clause_2(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "conflict_clause_2")) return false;
    Marker marker_ = enter_section_(builder_);
    boolean result_;
    result_ = consumeToken(builder_, SQLITE_ROLLBACK);
    if (!result_) result_ = consumeToken(builder_, SQLITE_ABORT);
    if (!result_) result_ = consumeToken(builder_, SQLITE_FAIL);
    if (!result_) result_ = consumeToken(builder_, SQLITE_IGNORE);
    if (!result_) result_ = consumeToken(builder_, SQLITE_REPLACE);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  /* ********************************************************** */
  // <constraint characteristic clause> (NOT? SQLITE_DEFERRABLE) constraint_check_time?
  public static boolean constraint_characteristic_clause(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "constraint_characteristic_clause")) return false;
    // Either DEFERRABLE or NOT may open the clause, because the leading NOT is optional.
    if (!nextTokenIs(builder_, "<constraint characteristic clause>", SQLITE_DEFERRABLE, SQLITE_NOT)) return false;
    Marker marker_ = enter_section_(builder_, level_, _NONE_, SQLITE_CONSTRAINT_CHARACTERISTIC_CLAUSE, "<constraint characteristic clause>");
    boolean result_, pinned_;
    // NOT is optional but not pinned. In REFERENCES p NOT NULL, NOT is consumed here, DEFERRABLE
    // fails, and the section rolls NOT back. The caller's optional wrapper still succeeds, and NOT
    // NULL is then parsed as a later column constraint.
    result_ = constraint_characteristic_clause_0(builder_, level_ + 1);
    result_ = result_ && consumeToken(builder_, SQLITE_DEFERRABLE);
    // DEFERRABLE is the pin, so a check time after it is optional and a malformed INITIALLY part
    // cannot undo the clause.
    pinned_ = result_;
    result_ = result_ && constraint_characteristic_clause_2(builder_, level_ + 1);
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // NOT?
  private static boolean constraint_characteristic_clause_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "constraint_characteristic_clause_0")) return false;
    consumeToken(builder_, SQLITE_NOT);
    return true;
  }

  // constraint_check_time?
  private static boolean constraint_characteristic_clause_2(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "constraint_characteristic_clause_2")) return false;
    constraint_check_time(builder_, level_ + 1);
    return true;
  }

  /* ********************************************************** */
  // SQLITE_INITIALLY (SQLITE_DEFERRED | SQLITE_IMMEDIATE)
  static boolean constraint_check_time(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "constraint_check_time")) return false;
    if (!nextTokenIs(builder_, SQLITE_INITIALLY)) return false;
    boolean result_;
    Marker marker_ = enter_section_(builder_);
    // Unpinned: INITIALLY without DEFERRED or IMMEDIATE rolls back and leaves INITIALLY
    // unconsumed. The optional wrapper in constraint_characteristic_clause then still returns
    // true.
    result_ = consumeToken(builder_, SQLITE_INITIALLY);
    result_ = result_ && constraint_check_time_1(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // SQLITE_DEFERRED | SQLITE_IMMEDIATE
  private static boolean constraint_check_time_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "constraint_check_time_1")) return false;
    Marker marker_ = enter_section_(builder_);
    boolean result_;
    result_ = consumeToken(builder_, SQLITE_DEFERRED);
    if (!result_) result_ = consumeToken(builder_, SQLITE_IMMEDIATE);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  /* ********************************************************** */
  // constraint_name_0?
  static boolean constraint_name(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "constraint_name")) return false;
    // The optional CONSTRAINT name prefix is shared by all constraint rules. It returns true
    // whether or not anything was consumed (unless the depth guard trips), so callers never fail
    // on it.
    constraint_name_0(builder_, level_ + 1);
    return true;
  }

  // SQLITE_CONSTRAINT ![constraint_name_guard] reference
  private static boolean constraint_name_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "constraint_name_0")) return false;
    Marker marker_ = enter_section_(builder_, level_, _NONE_);
    boolean result_, pinned_;
    // Pinned on CONSTRAINT: once the keyword is seen, a missing or rejected name is an error
    // inside this section, not a reason to drop the surrounding constraint.
    result_ = consumeToken(builder_, SQLITE_CONSTRAINT);
    pinned_ = result_;
    // A false guard result is reported as an error. Because pinned_ is set, the name reference is
    // still attempted on the next line either way.
    result_ = result_ && report_error_(builder_, constraint_name_guard(builder_, level_ + 1));
    result_ = pinned_ && parseReference(builder_, level_ + 1, SQL_CONSTRAINT_REFERENCE) && result_;
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // ![constraint_name_guard]
  static boolean constraint_name_guard(PsiBuilder builder_, int level_) {
    // otherBranchGuard from SqlGeneratedParserUtil receives the keyword parser below. The keywords
    // listed are the ones that open the body of a constraint after an optional name.
    return otherBranchGuard(builder_, level_ + 1, constraint_name_guard_0_0_parser_);
  }

  // SQLITE_CHECK | SQLITE_COLLATE | SQLITE_DEFAULT | SQLITE_FOREIGN | SQLITE_NOT | SQLITE_PRIMARY | SQLITE_UNIQUE
  private static boolean constraint_name_guard_0_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "constraint_name_guard_0_0")) return false;
    boolean result_;
    Marker marker_ = enter_section_(builder_);
    // Each keyword is tried in turn with consumeTokenSmart, and the first match ends the chain.
    // The simple section form rolls the position back when none matches.
    result_ = consumeTokenSmart(builder_, SQLITE_CHECK);
    if (!result_) result_ = consumeTokenSmart(builder_, SQLITE_COLLATE);
    if (!result_) result_ = consumeTokenSmart(builder_, SQLITE_DEFAULT);
    if (!result_) result_ = consumeTokenSmart(builder_, SQLITE_FOREIGN);
    if (!result_) result_ = consumeTokenSmart(builder_, SQLITE_NOT);
    if (!result_) result_ = consumeTokenSmart(builder_, SQLITE_PRIMARY);
    if (!result_) result_ = consumeTokenSmart(builder_, SQLITE_UNIQUE);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  /* ********************************************************** */
  // SQLITE_CREATE create_index_statement_1? SQLITE_INDEX create_index_statement_3? reference !!on_table_column_list_clause create_index_statement_6?
  public static boolean create_index_statement(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "create_index_statement")) return false;
    if (!nextTokenIs(builder_, SQLITE_CREATE)) return false;
    Marker marker_ = enter_section_(builder_, level_, _NONE_, SQLITE_CREATE_INDEX_STATEMENT, null);
    boolean result_, pinned_;
    result_ = consumeToken(builder_, SQLITE_CREATE);
    // The optional UNIQUE and IF NOT EXISTS wrappers ignore their results. The required INDEX
    // keyword is what separates this statement from the other CREATE forms.
    result_ = result_ && create_index_statement_1(builder_, level_ + 1);
    result_ = result_ && consumeToken(builder_, SQLITE_INDEX);
    result_ = result_ && create_index_statement_3(builder_, level_ + 1);
    // Not pinned until the index name. CREATE TABLE fails at INDEX, and the whole section, CREATE
    // and any UNIQUE included, is rolled back so create_statement can try the next alternative.
    result_ = result_ && parseReference(builder_, level_ + 1, SQL_INDEX_REFERENCE);
    // After the name the statement is committed. A missing ON clause is reported, but the optional
    // trailing WHERE clause for a partial index is still parsed.
    pinned_ = result_;
    result_ = result_ && report_error_(builder_, on_table_column_list_clause(builder_, level_ + 1));
    result_ = pinned_ && create_index_statement_6(builder_, level_ + 1) && result_;
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // SQLITE_UNIQUE?
  private static boolean create_index_statement_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "create_index_statement_1")) return false;
    consumeToken(builder_, SQLITE_UNIQUE);
    return true;
  }

  // if_not_exists_clause?
  private static boolean create_index_statement_3(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "create_index_statement_3")) return false;
    if_not_exists_clause(builder_, level_ + 1);
    return true;
  }

  // where_clause?
  private static boolean create_index_statement_6(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "create_index_statement_6")) return false;
    // The WHERE clause parser is reused from SqliteDmlParsing, and its result is ignored because
    // the clause is optional.
    SqliteDmlParsing.where_clause(builder_, level_ + 1);
    return true;
  }

  /* ********************************************************** */
  // create_index_statement | create_table_statement | create_trigger_statement | create_view_statement | create_virtual_table_statement
  public static boolean create_statement(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "create_statement")) return false;
    if (!nextTokenIs(builder_, SQLITE_CREATE)) return false;
    Marker marker_ = enter_section_(builder_, level_, _COLLAPSE_, SQLITE_CREATE_STATEMENT, null);
    boolean result_;
    // Worked order for CREATE VIRTUAL TABLE v USING m: the index rule fails at INDEX, the table
    // rule fails because VIRTUAL is neither TABLE nor TEMP/TEMPORARY, and the trigger and view
    // rules fail at their keywords. Each rolls back before create_virtual_table_statement matches.
    result_ = create_index_statement(builder_, level_ + 1);
    if (!result_) result_ = create_table_statement(builder_, level_ + 1);
    if (!result_) result_ = create_trigger_statement(builder_, level_ + 1);
    if (!result_) result_ = create_view_statement(builder_, level_ + 1);
    if (!result_) result_ = create_virtual_table_statement(builder_, level_ + 1);
    exit_section_(builder_, level_, marker_, result_, false, null);
    return result_;
  }

  /* ********************************************************** */
  // (SQLITE_CREATE SQLITE_TABLE | SQLITE_CREATE temporary_clause? SQLITE_TABLE) if_not_exists_clause? reference (
  //   as_query_clause | table_element_list create_table_statement_3_1_1
  //   )
  public static boolean create_table_statement(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "create_table_statement")) return false;
    if (!nextTokenIs(builder_, SQLITE_CREATE)) return false;
    Marker marker_ = enter_section_(builder_, level_, _NONE_, SQLITE_CREATE_TABLE_STATEMENT, null);
    boolean result_, pinned_;
    // There are two alternatives. Plain CREATE TABLE goes through parseTokens, which restores
    // CREATE on input such as CREATE TEMP TABLE. CREATE TEMP/TEMPORARY TABLE then requires the
    // temporary keyword, so the two branches together accept the keyword both with and without it.
    result_ = create_table_statement_0(builder_, level_ + 1);
    result_ = result_ && create_table_statement_1(builder_, level_ + 1);
    // The table name is parsed as a SQL_TABLE_REFERENCE node before the pin, so a CREATE that
    // turns out not to be a table statement is still rolled back as a whole.
    result_ = result_ && parseReference(builder_, level_ + 1, SQL_TABLE_REFERENCE);
    // Pinned after the table name. Either an AS query or a parenthesized element list must follow,
    // and errors stay inside this node.
    pinned_ = result_;
    result_ = result_ && create_table_statement_3(builder_, level_ + 1);
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // SQLITE_CREATE SQLITE_TABLE | SQLITE_CREATE temporary_clause? SQLITE_TABLE
  private static boolean create_table_statement_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "create_table_statement_0")) return false;
    Marker marker_ = enter_section_(builder_);
    boolean result_;
    result_ = parseTokens(builder_, 0, SQLITE_CREATE, SQLITE_TABLE);
    if (!result_) result_ = create_table_statement_0_1(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // SQLITE_CREATE temporary_clause? SQLITE_TABLE
  private static boolean create_table_statement_0_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "create_table_statement_0_1")) return false;
    Marker marker_ = enter_section_(builder_);
    boolean result_;
    result_ = consumeToken(builder_, SQLITE_CREATE);
    result_ = result_ && temporary_clause(builder_, level_ + 1);
    result_ = result_ && consumeToken(builder_, SQLITE_TABLE);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // if_not_exists_clause?
  private static boolean create_table_statement_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "create_table_statement_1")) return false;
    if_not_exists_clause(builder_, level_ + 1);
    return true;
  }

  // as_query_clause | table_element_list create_table_statement_3_1_1
  private static boolean create_table_statement_3(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "create_table_statement_3")) return false;
    Marker marker_ = enter_section_(builder_);
    boolean result_;
    // AS is tried first. When it is not next, as_query_clause fails at its pre-check without
    // consuming anything, and the element list is tried from the same token.
    result_ = as_query_clause(builder_, level_ + 1);
    if (!result_) result_ = create_table_statement_3_1(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // table_element_list create_table_statement_3_1_1
  private static boolean create_table_statement_3_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "create_table_statement_3_1")) return false;
    Marker marker_ = enter_section_(builder_);
    boolean result_;
    result_ = table_element_list(builder_, level_ + 1);
    // WITHOUT ROWID is accepted only after a parenthesized element list, never after an AS query,
    // because the wrapper is part of this branch only.
    result_ = result_ && create_table_statement_3_1_1(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // without_rowid_clause?
  private static boolean create_table_statement_3_1_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "create_table_statement_3_1_1")) return false;
    without_rowid_clause(builder_, level_ + 1);
    return true;
  }

  /* ********************************************************** */
  // SQLITE_CREATE temporary_clause? SQLITE_TRIGGER if_not_exists_clause? reference trigger_time_clause? !!trigger_event_clause !!on_table_clause
  //   !!trigger_granularity_clause? !!triggered_when_clause? !!trigger_body
  public static boolean create_trigger_statement(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "create_trigger_statement")) return false;
    if (!nextTokenIs(builder_, SQLITE_CREATE)) return false;
    Marker marker_ = enter_section_(builder_, level_, _NONE_, SQLITE_CREATE_TRIGGER_STATEMENT, null);
    boolean result_, pinned_;
    // Not pinned up to the trigger name, so a non-trigger CREATE rolls back here. The optional
    // TEMP and IF NOT EXISTS wrappers ignore their results.
    result_ = consumeToken(builder_, SQLITE_CREATE);
    result_ = result_ && create_trigger_statement_1(builder_, level_ + 1);
    result_ = result_ && consumeToken(builder_, SQLITE_TRIGGER);
    result_ = result_ && create_trigger_statement_3(builder_, level_ + 1);
    result_ = result_ && parseReference(builder_, level_ + 1, SQL_TRIGGER_REFERENCE);
    // After the name each part reports its own error and parsing continues. A missing event
    // clause, for example, still lets ON table and the BEGIN ... END body be parsed into this
    // node.
    pinned_ = result_;
    result_ = result_ && report_error_(builder_, create_trigger_statement_5(builder_, level_ + 1));
    // The event clause is required. It is wrapped in report_error_ so a failure is recorded while
    // pinned_ keeps the following parts going.
    result_ = pinned_ && report_error_(builder_, trigger_event_clause(builder_, level_ + 1)) && result_;
    result_ = pinned_ && report_error_(builder_, on_table_clause(builder_, level_ + 1)) && result_;
    result_ = pinned_ && report_error_(builder_, create_trigger_statement_8(builder_, level_ + 1)) && result_;
    result_ = pinned_ && report_error_(builder_, create_trigger_statement_9(builder_, level_ + 1)) && result_;
    // The body comes last and is required. It is not wrapped in report_error_, because
    // exit_section_ with the pin set deals with a failure at the end.
    result_ = pinned_ && trigger_body(builder_, level_ + 1) && result_;
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // temporary_clause?
  private static boolean create_trigger_statement_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "create_trigger_statement_1")) return false;
    temporary_clause(builder_, level_ + 1);
    return true;
  }

  // if_not_exists_clause?
  private static boolean create_trigger_statement_3(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "create_trigger_statement_3")) return false;
    if_not_exists_clause(builder_, level_ + 1);
    return true;
  }

  // trigger_time_clause?
  private static boolean create_trigger_statement_5(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "create_trigger_statement_5")) return false;
    trigger_time_clause(builder_, level_ + 1);
    return true;
  }

  // trigger_granularity_clause?
  private static boolean create_trigger_statement_8(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "create_trigger_statement_8")) return false;
    trigger_granularity_clause(builder_, level_ + 1);
    return true;
  }

  // triggered_when_clause?
  private static boolean create_trigger_statement_9(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "create_trigger_statement_9")) return false;
    triggered_when_clause(builder_, level_ + 1);
    return true;
  }

  /* ********************************************************** */
  // SQLITE_CREATE temporary_clause? SQLITE_VIEW if_not_exists_clause? reference column_alias_list? !!view_query_clause
  public static boolean create_view_statement(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "create_view_statement")) return false;
    if (!nextTokenIs(builder_, SQLITE_CREATE)) return false;
    Marker marker_ = enter_section_(builder_, level_, _NONE_, SQLITE_CREATE_VIEW_STATEMENT, null);
    boolean result_, pinned_;
    // Not pinned until the view name, so CREATE followed by anything other than an optional TEMP
    // and VIEW rolls back for create_virtual_table_statement.
    result_ = consumeToken(builder_, SQLITE_CREATE);
    result_ = result_ && create_view_statement_1(builder_, level_ + 1);
    result_ = result_ && consumeToken(builder_, SQLITE_VIEW);
    result_ = result_ && create_view_statement_3(builder_, level_ + 1);
    result_ = result_ && parseReference(builder_, level_ + 1, SQL_VIEW_REFERENCE);
    // Pinned after the view name. The optional column alias list comes before the required AS
    // query, and a missing AS is reported inside this node.
    pinned_ = result_;
    result_ = result_ && report_error_(builder_, create_view_statement_5(builder_, level_ + 1));
    result_ = pinned_ && view_query_clause(builder_, level_ + 1) && result_;
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // temporary_clause?
  private static boolean create_view_statement_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "create_view_statement_1")) return false;
    temporary_clause(builder_, level_ + 1);
    return true;
  }

  // if_not_exists_clause?
  private static boolean create_view_statement_3(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "create_view_statement_3")) return false;
    if_not_exists_clause(builder_, level_ + 1);
    return true;
  }

  // column_alias_list?
  private static boolean create_view_statement_5(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "create_view_statement_5")) return false;
    SqliteDmlParsing.column_alias_list(builder_, level_ + 1);
    return true;
  }

  /* ********************************************************** */
  // (SQLITE_CREATE SQLITE_VIRTUAL SQLITE_TABLE) reference module_clause
  public static boolean create_virtual_table_statement(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "create_virtual_table_statement")) return false;
    if (!nextTokenIs(builder_, SQLITE_CREATE)) return false;
    Marker marker_ = enter_section_(builder_, level_, _NONE_, SQLITE_CREATE_VIRTUAL_TABLE_STATEMENT, null);
    boolean result_, pinned_;
    // Pin 0 means no pin in consumeTokens: CREATE, VIRTUAL and TABLE must all be present, or the
    // section is rolled back.
    result_ = consumeTokens(builder_, 0, SQLITE_CREATE, SQLITE_VIRTUAL, SQLITE_TABLE);
    result_ = result_ && parseReference(builder_, level_ + 1, SQL_TABLE_REFERENCE);
    // Pinned after the table name. The USING module clause is required, and its absence is
    // reported inside this node.
    pinned_ = result_;
    result_ = result_ && module_clause(builder_, level_ + 1);
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  /* ********************************************************** */
  // create_statement | drop_statement | alter_statement
  public static boolean ddl_statement(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "ddl_statement")) return false;
    // There is no token pre-check: create_statement, drop_statement and alter_statement each check
    // for CREATE, DROP or ALTER first. The frame name labels this rule in expected-token messages
    // when none matches.
    Marker marker_ = enter_section_(builder_, level_, _COLLAPSE_, SQLITE_DDL_STATEMENT, "<ddl statement>");
    boolean result_;
    result_ = create_statement(builder_, level_ + 1);
    if (!result_) result_ = drop_statement(builder_, level_ + 1);
    if (!result_) result_ = alter_statement(builder_, level_ + 1);
    exit_section_(builder_, level_, marker_, result_, false, null);
    return result_;
  }

  /* ********************************************************** */
  // SQLITE_DEFAULT value_expression
  static boolean default_clause(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "default_clause")) return false;
    if (!nextTokenIs(builder_, SQLITE_DEFAULT)) return false;
    Marker marker_ = enter_section_(builder_, level_, _NONE_);
    boolean result_, pinned_;
    // DEFAULT pins, so DEFAULT with a missing expression becomes an error inside the column's
    // default constraint node rather than a rollback.
    result_ = consumeToken(builder_, SQLITE_DEFAULT);
    pinned_ = result_;
    result_ = result_ && SqliteExpressionParsing.value_expression(builder_, level_ + 1);
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  /* ********************************************************** */
  // SQLITE_DROP SQLITE_INDEX drop_index_statement_2? !!reference
  public static boolean drop_index_statement(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "drop_index_statement")) return false;
    if (!nextTokenIs(builder_, SQLITE_DROP)) return false;
    Marker marker_ = enter_section_(builder_, level_, _NONE_, SQLITE_DROP_INDEX_STATEMENT, null);
    boolean result_, pinned_;
    // With pin 2 over two tokens, consumeTokens never pins, so both keywords must match. DROP
    // TABLE fails here, and the section restores DROP for drop_table_statement.
    result_ = consumeTokens(builder_, 2, SQLITE_DROP, SQLITE_INDEX);
    pinned_ = result_;
    // IF EXISTS is optional, and its wrapper returns true unless the depth guard trips. A missing
    // name is then reported on the next line.
    result_ = result_ && report_error_(builder_, drop_index_statement_2(builder_, level_ + 1));
    result_ = pinned_ && parseReference(builder_, level_ + 1, SQL_INDEX_REFERENCE) && result_;
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // if_exists_clause?
  private static boolean drop_index_statement_2(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "drop_index_statement_2")) return false;
    if_exists_clause(builder_, level_ + 1);
    return true;
  }

  /* ********************************************************** */
  // drop_index_statement | drop_table_statement | drop_trigger_statement | drop_view_statement
  public static boolean drop_statement(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "drop_statement")) return false;
    if (!nextTokenIs(builder_, SQLITE_DROP)) return false;
    Marker marker_ = enter_section_(builder_, level_, _COLLAPSE_, SQLITE_DROP_STATEMENT, null);
    boolean result_;
    // The alternatives are tried in the order index, table, trigger, view. Each needs its second
    // keyword before pinning, so a wrong guess rolls back DROP and the next alternative starts
    // from it.
    result_ = drop_index_statement(builder_, level_ + 1);
    if (!result_) result_ = drop_table_statement(builder_, level_ + 1);
    if (!result_) result_ = drop_trigger_statement(builder_, level_ + 1);
    if (!result_) result_ = drop_view_statement(builder_, level_ + 1);
    exit_section_(builder_, level_, marker_, result_, false, null);
    return result_;
  }

  /* ********************************************************** */
  // SQLITE_DROP SQLITE_TABLE drop_table_statement_2? !!reference
  public static boolean drop_table_statement(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "drop_table_statement")) return false;
    if (!nextTokenIs(builder_, SQLITE_DROP)) return false;
    Marker marker_ = enter_section_(builder_, level_, _NONE_, SQLITE_DROP_TABLE_STATEMENT, null);
    boolean result_, pinned_;
    // Same shape as drop_index_statement, with TABLE and a SQL_TABLE_REFERENCE name.
    result_ = consumeTokens(builder_, 2, SQLITE_DROP, SQLITE_TABLE);
    pinned_ = result_;
    result_ = result_ && report_error_(builder_, drop_table_statement_2(builder_, level_ + 1));
    result_ = pinned_ && parseReference(builder_, level_ + 1, SQL_TABLE_REFERENCE) && result_;
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // if_exists_clause?
  private static boolean drop_table_statement_2(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "drop_table_statement_2")) return false;
    if_exists_clause(builder_, level_ + 1);
    return true;
  }

  /* ********************************************************** */
  // SQLITE_DROP SQLITE_TRIGGER drop_trigger_statement_2? !!reference
  public static boolean drop_trigger_statement(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "drop_trigger_statement")) return false;
    if (!nextTokenIs(builder_, SQLITE_DROP)) return false;
    Marker marker_ = enter_section_(builder_, level_, _NONE_, SQLITE_DROP_TRIGGER_STATEMENT, null);
    boolean result_, pinned_;
    // Same shape as drop_index_statement, with TRIGGER and a SQL_TRIGGER_REFERENCE name.
    result_ = consumeTokens(builder_, 2, SQLITE_DROP, SQLITE_TRIGGER);
    pinned_ = result_;
    result_ = result_ && report_error_(builder_, drop_trigger_statement_2(builder_, level_ + 1));
    result_ = pinned_ && parseReference(builder_, level_ + 1, SQL_TRIGGER_REFERENCE) && result_;
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // if_exists_clause?
  private static boolean drop_trigger_statement_2(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "drop_trigger_statement_2")) return false;
    if_exists_clause(builder_, level_ + 1);
    return true;
  }

  /* ********************************************************** */
  // SQLITE_DROP SQLITE_VIEW drop_view_statement_2? !!reference
  public static boolean drop_view_statement(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "drop_view_statement")) return false;
    if (!nextTokenIs(builder_, SQLITE_DROP)) return false;
    Marker marker_ = enter_section_(builder_, level_, _NONE_, SQLITE_DROP_VIEW_STATEMENT, null);
    boolean result_, pinned_;
    // Same shape as drop_index_statement, with VIEW and a SQL_VIEW_REFERENCE name.
    result_ = consumeTokens(builder_, 2, SQLITE_DROP, SQLITE_VIEW);
    pinned_ = result_;
    result_ = result_ && report_error_(builder_, drop_view_statement_2(builder_, level_ + 1));
    result_ = pinned_ && parseReference(builder_, level_ + 1, SQL_VIEW_REFERENCE) && result_;
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // if_exists_clause?
  private static boolean drop_view_statement_2(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "drop_view_statement_2")) return false;
    if_exists_clause(builder_, level_ + 1);
    return true;
  }

  /* ********************************************************** */
  // <constraint> SQLITE_FOREIGN SQLITE_KEY column_list_as_ref_list!! !!foreign_key_references_clause
  public static boolean foreign_key_definition(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "foreign_key_definition")) return false;
    if (!nextTokenIs(builder_, "<constraint>", SQLITE_CONSTRAINT, SQLITE_FOREIGN)) return false;
    Marker marker_ = enter_section_(builder_, level_, _NONE_, SQLITE_FOREIGN_KEY_DEFINITION, "<constraint>");
    boolean result_, pinned_;
    result_ = constraint_name(builder_, level_ + 1);
    // Pin 1 in consumeTokens: FOREIGN alone commits. A missing KEY is reported and the call still
    // returns true, so the constraint node is kept.
    result_ = result_ && consumeTokens(builder_, 1, SQLITE_FOREIGN, SQLITE_KEY);
    pinned_ = result_;
    // If the column list fails, the error is reported, and pinned_ still lets the REFERENCES
    // clause be parsed on the next line.
    result_ = result_ && report_error_(builder_, SqliteGeneratedParser.column_list_as_ref_list(builder_, level_ + 1));
    result_ = pinned_ && foreign_key_references_clause(builder_, level_ + 1) && result_;
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  /* ********************************************************** */
  // (SQLITE_ON (SQLITE_DELETE | SQLITE_UPDATE) (SQLITE_SET SQLITE_NULL | SQLITE_SET SQLITE_DEFAULT | SQLITE_CASCADE |
  //   SQLITE_RESTRICT | SQLITE_NO SQLITE_ACTION)) | SQLITE_MATCH (SQLITE_SIMPLE | SQLITE_PARTIAL | SQLITE_FULL)
  public static boolean foreign_key_option_clause(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "foreign_key_option_clause")) return false;
    // The clause can open with MATCH or ON. foreign_key_options repeats this rule, so these
    // options may appear any number of times and in any order.
    if (!nextTokenIs(builder_, "<foreign key option clause>", SQLITE_MATCH, SQLITE_ON)) return false;
    Marker marker_ = enter_section_(builder_, level_, _NONE_, SQLITE_FOREIGN_KEY_OPTION_CLAUSE, "<foreign key option clause>");
    boolean result_;
    result_ = foreign_key_option_clause_0(builder_, level_ + 1);
    if (!result_) result_ = foreign_key_option_clause_1(builder_, level_ + 1);
    exit_section_(builder_, level_, marker_, result_, false, null);
    return result_;
  }

  // SQLITE_ON (SQLITE_DELETE | SQLITE_UPDATE) (SQLITE_SET SQLITE_NULL | SQLITE_SET SQLITE_DEFAULT | SQLITE_CASCADE |
  //   SQLITE_RESTRICT | SQLITE_NO SQLITE_ACTION)
  private static boolean foreign_key_option_clause_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "foreign_key_option_clause_0")) return false;
    Marker marker_ = enter_section_(builder_, level_, _NONE_);
    boolean result_, pinned_;
    // The ON UPDATE or ON DELETE pair is the pin. After it, a missing or unknown action is
    // reported but the option node is kept.
    result_ = foreign_key_option_clause_0_0(builder_, level_ + 1);
    pinned_ = result_;
    result_ = result_ && foreign_key_option_clause_0_1(builder_, level_ + 1);
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // SQLITE_ON (SQLITE_DELETE | SQLITE_UPDATE)
  private static boolean foreign_key_option_clause_0_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "foreign_key_option_clause_0_0")) return false;
    Marker marker_ = enter_section_(builder_);
    boolean result_;
    // ON UPDATE is tried before ON DELETE. parseTokens rolls ON back when UPDATE does not follow,
    // so the DELETE branch starts again from ON.
    result_ = parseTokens(builder_, 0, SQLITE_ON, SQLITE_UPDATE);
    if (!result_) result_ = parseTokens(builder_, 0, SQLITE_ON, SQLITE_DELETE);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // SQLITE_SET SQLITE_NULL | SQLITE_SET SQLITE_DEFAULT | SQLITE_CASCADE |
  //   SQLITE_RESTRICT | SQLITE_NO SQLITE_ACTION
  private static boolean foreign_key_option_clause_0_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "foreign_key_option_clause_0_1")) return false;
    Marker marker_ = enter_section_(builder_);
    boolean result_;
    // SET NULL and SET DEFAULT both begin with SET. parseTokens restores SET when the first
    // pairing fails, and NO ACTION is handled the same way.
    result_ = parseTokens(builder_, 0, SQLITE_SET, SQLITE_NULL);
    if (!result_) result_ = parseTokens(builder_, 0, SQLITE_SET, SQLITE_DEFAULT);
    if (!result_) result_ = consumeToken(builder_, SQLITE_CASCADE);
    if (!result_) result_ = consumeToken(builder_, SQLITE_RESTRICT);
    if (!result_) result_ = parseTokens(builder_, 0, SQLITE_NO, SQLITE_ACTION);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // SQLITE_MATCH (SQLITE_SIMPLE | SQLITE_PARTIAL | SQLITE_FULL)
  private static boolean foreign_key_option_clause_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "foreign_key_option_clause_1")) return false;
    Marker marker_ = enter_section_(builder_, level_, _NONE_);
    boolean result_, pinned_;
    // MATCH pins, so MATCH followed by anything other than SIMPLE, PARTIAL or FULL is reported
    // inside this option node.
    result_ = consumeToken(builder_, SQLITE_MATCH);
    pinned_ = result_;
    result_ = result_ && foreign_key_option_clause_1_1(builder_, level_ + 1);
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // SQLITE_SIMPLE | SQLITE_PARTIAL | SQLITE_FULL
  private static boolean foreign_key_option_clause_1_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "foreign_key_option_clause_1_1")) return false;
    Marker marker_ = enter_section_(builder_);
    boolean result_;
    result_ = consumeToken(builder_, SQLITE_SIMPLE);
    if (!result_) result_ = consumeToken(builder_, SQLITE_PARTIAL);
    if (!result_) result_ = consumeToken(builder_, SQLITE_FULL);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  /* ********************************************************** */
  // foreign_key_option_clause*
  static boolean foreign_key_options(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "foreign_key_options")) return false;
    while (true) {
      int pos_ = current_position_(builder_);
      if (!foreign_key_option_clause(builder_, level_ + 1)) break;
      // The loop accepts zero or more options and ends at the first token that starts none.
      // empty_element_parsed_guard_ stops an iteration that succeeded without consuming anything.
      if (!empty_element_parsed_guard_(builder_, "foreign_key_options", pos_)) break;
    }
    return true;
  }

  /* ********************************************************** */
  // SQLITE_REFERENCES !!table_opt_column_list!! !!foreign_key_options foreign_key_references_clause_3?
  static boolean foreign_key_references_clause(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "foreign_key_references_clause")) return false;
    if (!nextTokenIs(builder_, SQLITE_REFERENCES)) return false;
    Marker marker_ = enter_section_(builder_, level_, _NONE_);
    boolean result_, pinned_;
    // REFERENCES pins. The target table with its optional column list is reported if it is
    // missing, and the options and DEFERRABLE characteristic are still parsed afterwards.
    result_ = consumeToken(builder_, SQLITE_REFERENCES);
    pinned_ = result_;
    result_ = result_ && report_error_(builder_, SqliteGeneratedParser.table_opt_column_list(builder_, level_ + 1));
    // foreign_key_options returns true unless the depth guard trips, so this report_error_ fires
    // only in that case.
    result_ = pinned_ && report_error_(builder_, foreign_key_options(builder_, level_ + 1)) && result_;
    result_ = pinned_ && foreign_key_references_clause_3(builder_, level_ + 1) && result_;
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // constraint_characteristic_clause?
  private static boolean foreign_key_references_clause_3(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "foreign_key_references_clause_3")) return false;
    constraint_characteristic_clause(builder_, level_ + 1);
    return true;
  }

  /* ********************************************************** */
  // SQLITE_IF SQLITE_EXISTS
  public static boolean if_exists_clause(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "if_exists_clause")) return false;
    if (!nextTokenIs(builder_, SQLITE_IF)) return false;
    Marker marker_ = enter_section_(builder_, level_, _NONE_, SQLITE_IF_EXISTS_CLAUSE, null);
    boolean result_, pinned_;
    // Pin 1: IF alone commits. IF NOT EXISTS reaching this rule, for example, consumes IF, reports
    // an error where EXISTS is missing, and still returns true.
    result_ = consumeTokens(builder_, 1, SQLITE_IF, SQLITE_EXISTS);
    pinned_ = result_;
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  /* ********************************************************** */
  // SQLITE_IF SQLITE_NOT SQLITE_EXISTS
  public static boolean if_not_exists_clause(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "if_not_exists_clause")) return false;
    if (!nextTokenIs(builder_, SQLITE_IF)) return false;
    Marker marker_ = enter_section_(builder_, level_, _NONE_, SQLITE_IF_NOT_EXISTS_CLAUSE, null);
    boolean result_, pinned_;
    // Pin 1 over three tokens: once IF is consumed, a missing NOT or EXISTS is reported, but the
    // clause still returns true and keeps its node.
    result_ = consumeTokens(builder_, 1, SQLITE_IF, SQLITE_NOT, SQLITE_EXISTS);
    pinned_ = result_;
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  /* ********************************************************** */
  // backup_statement | restore_statement
  public static boolean jdbc_statement(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "jdbc_statement")) return false;
    // Either BACKUP or RESTORE must come next. Each alternative is tried in turn, and the
    // _COLLAPSE_ frame may fold this node into the matched statement, as the other dispatchers do.
    if (!nextTokenIs(builder_, "<jdbc statement>", SQLITE_BACKUP, SQLITE_RESTORE)) return false;
    Marker marker_ = enter_section_(builder_, level_, _COLLAPSE_, SQLITE_JDBC_STATEMENT, "<jdbc statement>");
    boolean result_;
    result_ = backup_statement(builder_, level_ + 1);
    if (!result_) result_ = restore_statement(builder_, level_ + 1);
    exit_section_(builder_, level_, marker_, result_, false, null);
    return result_;
  }

  /* ********************************************************** */
  // SQLITE_USING !!reference module_clause_2
  public static boolean module_clause(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "module_clause")) return false;
    if (!nextTokenIs(builder_, SQLITE_USING)) return false;
    Marker marker_ = enter_section_(builder_, level_, _NONE_, SQLITE_MODULE_CLAUSE, null);
    boolean result_, pinned_;
    // USING pins. The module name uses SqliteElementTypes.Extra.SQL_MODULE_REFERENCE as its
    // reference type, and the argument list after it is optional.
    result_ = consumeToken(builder_, SQLITE_USING);
    pinned_ = result_;
    result_ = result_ && report_error_(builder_, parseReference(builder_, level_ + 1, SqliteElementTypes.Extra.SQL_MODULE_REFERENCE));
    result_ = pinned_ && module_clause_2(builder_, level_ + 1) && result_;
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // p_list[module_parameter]?
  private static boolean module_clause_2(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "module_clause_2")) return false;
    // Each argument goes through module_parameter via the p_list helper. The result is ignored, so
    // USING m with no argument list is complete.
    SqliteGeneratedParser.p_list(builder_, level_ + 1, module_parameter_parser_);
    return true;
  }

  /* ********************************************************** */
  // <module parameter> tokens up to comma_paren_semicolon_recover
  public static boolean module_parameter(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "module_parameter")) return false;
    Marker marker_ = enter_section_(builder_, level_, _NONE_, SQLITE_GENERIC_CLAUSE, "<module parameter>");
    boolean result_;
    // Module arguments are not parsed by structure. consumeAllTokensUpTo receives the
    // comma_paren_semicolon_recover predicate, and the consumed tokens become one
    // SQLITE_GENERIC_CLAUSE node.
    result_ = consumeAllTokensUpTo(builder_, level_ + 1, comma_paren_semicolon_recover_parser_);
    exit_section_(builder_, level_, marker_, result_, false, null);
    return result_;
  }

  /* ********************************************************** */
  // SQLITE_ON table_reference
  public static boolean on_table_clause(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "on_table_clause")) return false;
    if (!nextTokenIs(builder_, SQLITE_ON)) return false;
    boolean result_, pinned_;
    Marker marker_ = enter_section_(builder_, level_, _NONE_, SQLITE_ON_TARGET_CLAUSE, null);
    // ON pins the clause. The target is a SQL_TABLE_REFERENCE, and the node type
    // SQLITE_ON_TARGET_CLAUSE is shared with on_table_column_list_clause.
    result_ = consumeToken(builder_, SQLITE_ON);
    pinned_ = result_;
    result_ = result_ && parseReference(builder_, level_ + 1, SQL_TABLE_REFERENCE);
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  /* ********************************************************** */
  // SQLITE_ON !!table_index_column_list!!
  public static boolean on_table_column_list_clause(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "on_table_column_list_clause")) return false;
    if (!nextTokenIs(builder_, SQLITE_ON)) return false;
    Marker marker_ = enter_section_(builder_, level_, _NONE_, SQLITE_ON_TARGET_CLAUSE, null);
    boolean result_, pinned_;
    // ON pins. The indexed column list is parsed by SqliteGeneratedParser.table_index_column_list
    // and builds the same SQLITE_ON_TARGET_CLAUSE node type as on_table_clause.
    result_ = consumeToken(builder_, SQLITE_ON);
    pinned_ = result_;
    result_ = result_ && SqliteGeneratedParser.table_index_column_list(builder_, level_ + 1);
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  /* ********************************************************** */
  // <reference list> ::= '(' <column_index_reference> SQLITE_AUTOINCREMENT ')'
  public static boolean pk_one_column_auto_inc_list(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "pk_one_column_auto_inc_list")) return false;
    if (!nextTokenIs(builder_, SQLITE_LEFT_PAREN)) return false;
    // This matches only the single-column form, '(' column AUTOINCREMENT ')'. It is not pinned, so
    // a two-column list or a list without AUTOINCREMENT rolls back fully, '(' included, for
    // index_column_list_as_ref_list to retry.
    Marker marker_ = enter_section_(builder_);
    boolean result_;
    result_ = consumeToken(builder_, SQLITE_LEFT_PAREN);
    result_ = result_ && SqliteGeneratedParser.index_column_ref(builder_, level_ + 1);
    // Pin 0: AUTOINCREMENT and the closing parenthesis must both match. The SQLITE_REFERENCE_LIST
    // node is created only on success.
    result_ = result_ && consumeTokens(builder_, 0, SQLITE_AUTOINCREMENT, SQLITE_RIGHT_PAREN);
    exit_section_(builder_, marker_, SQLITE_REFERENCE_LIST, result_);
    return result_;
  }

  /* ********************************************************** */
  // <constraint> SQLITE_PRIMARY SQLITE_KEY (pk_one_column_auto_inc_list | index_column_list_as_ref_list) conflict_clause?
  public static boolean primary_key_definition(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "primary_key_definition")) return false;
    if (!nextTokenIs(builder_, "<constraint>", SQLITE_CONSTRAINT, SQLITE_PRIMARY)) return false;
    Marker marker_ = enter_section_(builder_, level_, _NONE_, SQLITE_PRIMARY_KEY_DEFINITION, "<constraint>");
    boolean result_, pinned_;
    result_ = constraint_name(builder_, level_ + 1);
    // Pin 1: PRIMARY commits the definition, and a missing KEY is reported while the node is kept.
    result_ = result_ && consumeTokens(builder_, 1, SQLITE_PRIMARY, SQLITE_KEY);
    pinned_ = result_;
    result_ = result_ && report_error_(builder_, primary_key_definition_3(builder_, level_ + 1));
    result_ = pinned_ && primary_key_definition_4(builder_, level_ + 1) && result_;
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // pk_one_column_auto_inc_list | index_column_list_as_ref_list
  private static boolean primary_key_definition_3(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "primary_key_definition_3")) return false;
    Marker marker_ = enter_section_(builder_);
    boolean result_;
    // The AUTOINCREMENT form is tried before the general column list. Because it rolls back on
    // failure, the general list sees the same '(' token.
    result_ = pk_one_column_auto_inc_list(builder_, level_ + 1);
    if (!result_) result_ = SqliteGeneratedParser.index_column_list_as_ref_list(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // conflict_clause?
  private static boolean primary_key_definition_4(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "primary_key_definition_4")) return false;
    conflict_clause(builder_, level_ + 1);
    return true;
  }

  /* ********************************************************** */
  // SQLITE_RAISE SQLITE_LEFT_PAREN !!p_item[raise_statement_2_0] SQLITE_RIGHT_PAREN
  public static boolean raise_statement(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "raise_statement")) return false;
    if (!nextTokenIs(builder_, SQLITE_RAISE)) return false;
    Marker marker_ = enter_section_(builder_, level_, _NONE_, SQLITE_RAISE_STATEMENT, null);
    boolean result_, pinned_;
    // Pin 2 over two tokens: RAISE and '(' must both match before the statement pins. A missing
    // argument is then reported, and the closing ')' is still required.
    result_ = consumeTokens(builder_, 2, SQLITE_RAISE, SQLITE_LEFT_PAREN);
    pinned_ = result_;
    // p_item wraps the single argument, which is either IGNORE alone or a resolution keyword, a
    // comma and a message expression, for example RAISE(ABORT, 'msg').
    result_ = result_ && report_error_(builder_, SqliteGeneratedParser.p_item(builder_, level_ + 1, raise_statement_2_0_parser_));
    result_ = pinned_ && consumeToken(builder_, SQLITE_RIGHT_PAREN) && result_;
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // (SQLITE_IGNORE | raise_statement_2_0_1)
  private static boolean raise_statement_2_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "raise_statement_2_0")) return false;
    Marker marker_ = enter_section_(builder_);
    boolean result_;
    // IGNORE is tried first. Since it is not among ROLLBACK, ABORT or FAIL, the second branch
    // starts from the same token when IGNORE is absent.
    result_ = consumeToken(builder_, SQLITE_IGNORE);
    if (!result_) result_ = raise_statement_2_0_1(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // p_list_item[raise_statement_2_0_1_0_0] SQLITE_COMMA value_expression
  private static boolean raise_statement_2_0_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "raise_statement_2_0_1")) return false;
    Marker marker_ = enter_section_(builder_);
    boolean result_;
    // The resolution keyword goes through p_list_item. The comma and message expression are
    // required, and a failure rolls back this unpinned sequence.
    result_ = SqliteGeneratedParser.p_list_item(builder_, level_ + 1, raise_statement_2_0_1_0_0_parser_);
    result_ = result_ && consumeToken(builder_, SQLITE_COMMA);
    result_ = result_ && SqliteExpressionParsing.value_expression(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // SQLITE_ROLLBACK | SQLITE_ABORT | SQLITE_FAIL
  private static boolean raise_statement_2_0_1_0_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "raise_statement_2_0_1_0_0")) return false;
    Marker marker_ = enter_section_(builder_);
    boolean result_;
    result_ = consumeToken(builder_, SQLITE_ROLLBACK);
    if (!result_) result_ = consumeToken(builder_, SQLITE_ABORT);
    if (!result_) result_ = consumeToken(builder_, SQLITE_FAIL);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  /* ********************************************************** */
  // SQLITE_RENAME SQLITE_TO !!identifier
  public static boolean rename_to_clause(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "rename_to_clause")) return false;
    if (!nextTokenIs(builder_, SQLITE_RENAME)) return false;
    Marker marker_ = enter_section_(builder_, level_, _NONE_, SQLITE_RENAME_TO_CLAUSE, null);
    boolean result_, pinned_;
    // Pin 1: RENAME commits. A missing TO is reported, and the new name is parsed with
    // parseIdentifier rather than as a reference.
    result_ = consumeTokens(builder_, 1, SQLITE_RENAME, SQLITE_TO);
    pinned_ = result_;
    result_ = result_ && parseIdentifier(builder_, level_ + 1);
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  /* ********************************************************** */
  // SQLITE_RESTORE restore_statement_1? !!SQLITE_FROM !!unquoted_text
  public static boolean restore_statement(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "restore_statement")) return false;
    if (!nextTokenIs(builder_, SQLITE_RESTORE)) return false;
    Marker marker_ = enter_section_(builder_, level_, _NONE_, SQLITE_RESTORE_STATEMENT, null);
    boolean result_, pinned_;
    // This is the mirror of backup_statement with FROM in place of TO. RESTORE pins, and the
    // optional source text, FROM and the target text are each attempted with separate errors.
    result_ = consumeToken(builder_, SQLITE_RESTORE);
    pinned_ = result_;
    result_ = result_ && report_error_(builder_, restore_statement_1(builder_, level_ + 1));
    result_ = pinned_ && report_error_(builder_, consumeToken(builder_, SQLITE_FROM)) && result_;
    result_ = pinned_ && unquoted_text(builder_, level_ + 1) && result_;
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // restore_statement_1_0?
  private static boolean restore_statement_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "restore_statement_1")) return false;
    restore_statement_1_0(builder_, level_ + 1);
    return true;
  }

  // !SQLITE_FROM unquoted_text
  private static boolean restore_statement_1_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "restore_statement_1_0")) return false;
    Marker marker_ = enter_section_(builder_);
    boolean result_;
    // The negative lookahead keeps the optional text from swallowing FROM. In RESTORE FROM x it
    // fails, this sequence is rolled back, and FROM is matched by restore_statement.
    result_ = restore_statement_1_0_0(builder_, level_ + 1);
    result_ = result_ && unquoted_text(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // !SQLITE_FROM
  private static boolean restore_statement_1_0_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "restore_statement_1_0_0")) return false;
    // This is a _NOT_ predicate frame, so the FROM probed here is always rolled back on exit. The
    // rule succeeds only when the next token is not FROM.
    Marker marker_ = enter_section_(builder_, level_, _NOT_);
    boolean result_;
    result_ = !consumeToken(builder_, SQLITE_FROM);
    exit_section_(builder_, level_, marker_, result_, false, null);
    return result_;
  }

  /* ********************************************************** */
  // scale_and_precision_0?
  static boolean scale_and_precision(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "scale_and_precision")) return false;
    // The result is ignored: a type with no parenthesized size is complete.
    scale_and_precision_0(builder_, level_ + 1);
    return true;
  }

  // SQLITE_LEFT_PAREN !!SQLITE_NUMBER !!scale_and_precision_0_2? !!SQLITE_RIGHT_PAREN
  private static boolean scale_and_precision_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "scale_and_precision_0")) return false;
    Marker marker_ = enter_section_(builder_, level_, _NONE_);
    boolean result_, pinned_;
    // Worked trace for (10, 2): '(' pins, 10 is parsed, scale_and_precision_0_2_0 takes ", 2", and
    // ')' closes. For (10) the optional part consumes nothing. A missing number or ')' is reported
    // while the section is kept.
    result_ = consumeToken(builder_, SQLITE_LEFT_PAREN);
    pinned_ = result_;
    result_ = result_ && report_error_(builder_, parseNumber(builder_, level_ + 1));
    result_ = pinned_ && report_error_(builder_, scale_and_precision_0_2(builder_, level_ + 1)) && result_;
    result_ = pinned_ && consumeToken(builder_, SQLITE_RIGHT_PAREN) && result_;
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // scale_and_precision_0_2_0?
  private static boolean scale_and_precision_0_2(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "scale_and_precision_0_2")) return false;
    scale_and_precision_0_2_0(builder_, level_ + 1);
    return true;
  }

  // SQLITE_COMMA !!SQLITE_NUMBER
  private static boolean scale_and_precision_0_2_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "scale_and_precision_0_2_0")) return false;
    Marker marker_ = enter_section_(builder_, level_, _NONE_);
    boolean result_, pinned_;
    // The comma pins, so a comma with no number after it, as in (10,), is reported inside this
    // section.
    result_ = consumeToken(builder_, SQLITE_COMMA);
    pinned_ = result_;
    result_ = result_ && parseNumber(builder_, level_ + 1);
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  /* ********************************************************** */
  // check_constraint_definition | unique_constraint_definition | primary_key_definition | foreign_key_definition
  static boolean table_constraint(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "table_constraint")) return false;
    boolean result_;
    Marker marker_ = enter_section_(builder_);
    // Table constraints are tried in the order CHECK, UNIQUE, PRIMARY KEY, FOREIGN KEY. Each
    // checks its first token and rolls back a consumed CONSTRAINT name on failure, so each starts
    // from the same token.
    result_ = check_constraint_definition(builder_, level_ + 1);
    if (!result_) result_ = unique_constraint_definition(builder_, level_ + 1);
    if (!result_) result_ = primary_key_definition(builder_, level_ + 1);
    if (!result_) result_ = foreign_key_definition(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  /* ********************************************************** */
  // table_constraint | column_definition
  static boolean table_element(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "table_element")) return false;
    boolean result_;
    Marker marker_ = enter_section_(builder_, level_, _NONE_);
    // Constraints are tried before columns. For UNIQUE (a), table_constraint succeeds; for a
    // INTEGER, every constraint rule fails its token pre-check, and column_definition takes the
    // entry.
    result_ = table_constraint(builder_, level_ + 1);
    if (!result_) result_ = column_definition(builder_, level_ + 1);
    // The recovery predicate is passed as the last argument of exit_section_. After a malformed
    // entry, the library uses it to skip tokens before p_list continues with the next entry.
    exit_section_(builder_, level_, marker_, result_, false, comma_paren_semicolon_recover_parser_);
    return result_;
  }

  /* ********************************************************** */
  // p_list[table_element]
  static boolean table_element_list(PsiBuilder builder_, int level_) {
    return SqliteGeneratedParser.p_list(builder_, level_ + 1, table_element_parser_);
  }

  /* ********************************************************** */
  // SQLITE_TEMP | SQLITE_TEMPORARY
  static boolean temporary_clause(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "temporary_clause")) return false;
    if (!nextTokenIs(builder_, "", SQLITE_TEMP, SQLITE_TEMPORARY)) return false;
    boolean result_;
    Marker marker_ = enter_section_(builder_);
    // TEMPORARY and TEMP are distinct token types, so the order in which they are tried does not
    // change the outcome.
    result_ = consumeToken(builder_, SQLITE_TEMPORARY);
    if (!result_) result_ = consumeToken(builder_, SQLITE_TEMP);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  /* ********************************************************** */
  // SQLITE_BEGIN trigger_body_1 !!SQLITE_END
  static boolean trigger_body(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "trigger_body")) return false;
    if (!nextTokenIs(builder_, SQLITE_BEGIN)) return false;
    Marker marker_ = enter_section_(builder_, level_, _NONE_);
    boolean result_, pinned_;
    // BEGIN pins the body. At least one statement is then required, and a missing END is still
    // reported after a bad body.
    result_ = consumeToken(builder_, SQLITE_BEGIN);
    pinned_ = result_;
    result_ = result_ && report_error_(builder_, trigger_body_1(builder_, level_ + 1));
    result_ = pinned_ && consumeToken(builder_, SQLITE_END) && result_;
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // trigger_body_1_0+
  private static boolean trigger_body_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "trigger_body_1")) return false;
    boolean result_;
    Marker marker_ = enter_section_(builder_);
    // This is a one-or-more loop: the first statement must parse, then statements repeat until one
    // fails. empty_element_parsed_guard_ stops an iteration that consumed nothing.
    result_ = trigger_body_1_0(builder_, level_ + 1);
    while (result_) {
      int pos_ = current_position_(builder_);
      if (!trigger_body_1_0(builder_, level_ + 1)) break;
      if (!empty_element_parsed_guard_(builder_, "trigger_body_1", pos_)) break;
    }
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // trigger_body_statement SQLITE_SEMICOLON
  private static boolean trigger_body_1_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "trigger_body_1_0")) return false;
    Marker marker_ = enter_section_(builder_);
    boolean result_;
    // Not pinned: a statement without its trailing ';' rolls back entirely, which ends the loop,
    // and the END check then reports the leftover tokens.
    result_ = trigger_body_statement(builder_, level_ + 1);
    result_ = result_ && consumeToken(builder_, SQLITE_SEMICOLON);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  /* ********************************************************** */
  // dml_statement | raise_statement
  static boolean trigger_body_statement(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "trigger_body_statement")) return false;
    boolean result_;
    Marker marker_ = enter_section_(builder_);
    // A DML statement from SqliteDmlParsing is tried first, then a RAISE call. A failed DML
    // attempt is rolled back in its own section before raise_statement runs.
    result_ = SqliteDmlParsing.dml_statement(builder_, level_ + 1);
    if (!result_) result_ = raise_statement(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  /* ********************************************************** */
  // <trigger event clause> (SQLITE_INSERT | SQLITE_DELETE | SQLITE_UPDATE (SQLITE_OF column_list)?)
  public static boolean trigger_event_clause(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "trigger_event_clause")) return false;
    Marker marker_ = enter_section_(builder_, level_, _NONE_, SQLITE_TRIGGER_EVENT_CLAUSE, "<trigger event clause>");
    boolean result_;
    // With no token pre-check, the marker opens even when none of INSERT, DELETE or UPDATE
    // follows, and the failed section is rolled back.
    result_ = consumeToken(builder_, SQLITE_INSERT);
    if (!result_) result_ = consumeToken(builder_, SQLITE_DELETE);
    if (!result_) result_ = trigger_event_clause_2(builder_, level_ + 1);
    exit_section_(builder_, level_, marker_, result_, false, null);
    return result_;
  }

  // SQLITE_UPDATE (SQLITE_OF column_list)?
  private static boolean trigger_event_clause_2(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "trigger_event_clause_2")) return false;
    Marker marker_ = enter_section_(builder_);
    boolean result_;
    result_ = consumeToken(builder_, SQLITE_UPDATE);
    result_ = result_ && trigger_event_clause_2_1(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // (SQLITE_OF column_list)?
  private static boolean trigger_event_clause_2_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "trigger_event_clause_2_1")) return false;
    trigger_event_clause_2_1_0(builder_, level_ + 1);
    return true;
  }

  // SQLITE_OF column_list
  private static boolean trigger_event_clause_2_1_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "trigger_event_clause_2_1_0")) return false;
    Marker marker_ = enter_section_(builder_);
    boolean result_;
    // Not pinned: OF without a column list rolls back, leaving OF unconsumed. The optional wrapper
    // still succeeds, so UPDATE stands alone.
    result_ = consumeToken(builder_, SQLITE_OF);
    result_ = result_ && SqliteGeneratedParser.column_list(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  /* ********************************************************** */
  // SQLITE_FOR !!SQLITE_EACH !!SQLITE_ROW
  public static boolean trigger_granularity_clause(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "trigger_granularity_clause")) return false;
    if (!nextTokenIs(builder_, SQLITE_FOR)) return false;
    Marker marker_ = enter_section_(builder_, level_, _NONE_, SQLITE_TRIGGER_GRANULARITY_CLAUSE, null);
    boolean result_, pinned_;
    // Pin 1 over three tokens: FOR commits. A missing EACH or ROW is reported while the
    // granularity node is kept.
    result_ = consumeTokens(builder_, 1, SQLITE_FOR, SQLITE_EACH, SQLITE_ROW);
    pinned_ = result_;
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  /* ********************************************************** */
  // <trigger time clause> (SQLITE_BEFORE | SQLITE_AFTER | SQLITE_INSTEAD SQLITE_OF)
  public static boolean trigger_time_clause(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "trigger_time_clause")) return false;
    Marker marker_ = enter_section_(builder_, level_, _NONE_, SQLITE_TRIGGER_TIME_CLAUSE, "<trigger time clause>");
    boolean result_;
    result_ = consumeToken(builder_, SQLITE_BEFORE);
    if (!result_) result_ = consumeToken(builder_, SQLITE_AFTER);
    // parseTokens restores INSTEAD when OF does not follow it, so no partial INSTEAD is left
    // behind. The caller's optional wrapper then ignores the failure.
    if (!result_) result_ = parseTokens(builder_, 0, SQLITE_INSTEAD, SQLITE_OF);
    exit_section_(builder_, level_, marker_, result_, false, null);
    return result_;
  }

  /* ********************************************************** */
  // SQLITE_WHEN !!value_expression
  public static boolean triggered_when_clause(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "triggered_when_clause")) return false;
    if (!nextTokenIs(builder_, SQLITE_WHEN)) return false;
    Marker marker_ = enter_section_(builder_, level_, _NONE_, SQLITE_WHEN_CLAUSE, null);
    boolean result_, pinned_;
    result_ = consumeToken(builder_, SQLITE_WHEN);
    pinned_ = result_;
    // WHEN pins, so a missing or broken condition is reported inside the SQLITE_WHEN_CLAUSE node.
    result_ = result_ && SqliteExpressionParsing.value_expression(builder_, level_ + 1);
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  /* ********************************************************** */
  // type_element_0 scale_and_precision?
  public static boolean type_element(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "type_element")) return false;
    Marker marker_ = enter_section_(builder_, level_, _NONE_, SQLITE_TYPE_ELEMENT, "<type>");
    boolean result_, pinned_;
    // The node is pinned once at least one type word is read, so size errors stay inside it.
    // VARCHAR(20) gives one word plus a size part, and UNSIGNED BIG INT gives three words.
    result_ = type_element_0(builder_, level_ + 1);
    pinned_ = result_;
    result_ = result_ && scale_and_precision(builder_, level_ + 1);
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // type_name+
  private static boolean type_element_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "type_element_0")) return false;
    boolean result_;
    Marker marker_ = enter_section_(builder_);
    // The first type word is required, and further words are read until type_name fails, for
    // example at '(' or at a word the guard turns away.
    result_ = type_name(builder_, level_ + 1);
    while (result_) {
      int pos_ = current_position_(builder_);
      if (!type_name(builder_, level_ + 1)) break;
      if (!empty_element_parsed_guard_(builder_, "type_element_0", pos_)) break;
    }
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  /* ********************************************************** */
  // type_name_guard identifier
  static boolean type_name(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "type_name")) return false;
    boolean result_;
    Marker marker_ = enter_section_(builder_);
    // Each word must pass type_name_guard before consumeIdentifier runs. The unpinned section
    // restores the position if either step fails.
    result_ = type_name_guard(builder_, level_ + 1);
    result_ = result_ && consumeIdentifier(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // !type_name_guard
  static boolean type_name_guard(PsiBuilder builder_, int level_) {
    // The guard is built by otherBranchGuard from SqlGeneratedParserUtil over the keyword parser
    // below.
    return otherBranchGuard(builder_, level_ + 1, type_name_guard_0_0_parser_);
  }

  // SQLITE_CHECK | SQLITE_COLLATE | SQLITE_CONSTRAINT | SQLITE_DEFAULT | SQLITE_FOREIGN | SQLITE_NOT | SQLITE_NULL |
  //   SQLITE_PRIMARY | SQLITE_REFERENCES | SQLITE_UNIQUE
  private static boolean type_name_guard_0_0(PsiBuilder builder_, int level_) {
    // Compared with constraint_name_guard_0_0, this list adds CONSTRAINT, NULL and REFERENCES,
    // which can also open a column constraint right after the type, as in x INT REFERENCES p or x
    // INT NULL.
    if (!recursion_guard_(builder_, level_, "type_name_guard_0_0")) return false;
    boolean result_;
    Marker marker_ = enter_section_(builder_);
    result_ = consumeTokenSmart(builder_, SQLITE_CHECK);
    if (!result_) result_ = consumeTokenSmart(builder_, SQLITE_COLLATE);
    if (!result_) result_ = consumeTokenSmart(builder_, SQLITE_CONSTRAINT);
    if (!result_) result_ = consumeTokenSmart(builder_, SQLITE_DEFAULT);
    if (!result_) result_ = consumeTokenSmart(builder_, SQLITE_FOREIGN);
    if (!result_) result_ = consumeTokenSmart(builder_, SQLITE_NOT);
    if (!result_) result_ = consumeTokenSmart(builder_, SQLITE_NULL);
    if (!result_) result_ = consumeTokenSmart(builder_, SQLITE_PRIMARY);
    if (!result_) result_ = consumeTokenSmart(builder_, SQLITE_REFERENCES);
    if (!result_) result_ = consumeTokenSmart(builder_, SQLITE_UNIQUE);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  /* ********************************************************** */
  // <constraint> SQLITE_UNIQUE !!index_column_list_as_ref_list !!unique_constraint_definition_3?
  public static boolean unique_constraint_definition(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "unique_constraint_definition")) return false;
    if (!nextTokenIs(builder_, "<constraint>", SQLITE_CONSTRAINT, SQLITE_UNIQUE)) return false;
    Marker marker_ = enter_section_(builder_, level_, _NONE_, SQLITE_UNIQUE_CONSTRAINT_DEFINITION, "<constraint>");
    boolean result_, pinned_;
    result_ = constraint_name(builder_, level_ + 1);
    // UNIQUE is the pin. A missing column list is reported, and the conflict clause after it is
    // optional.
    result_ = result_ && consumeToken(builder_, SQLITE_UNIQUE);
    pinned_ = result_;
    result_ = result_ && report_error_(builder_, SqliteGeneratedParser.index_column_list_as_ref_list(builder_, level_ + 1));
    result_ = pinned_ && unique_constraint_definition_3(builder_, level_ + 1) && result_;
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // conflict_clause?
  private static boolean unique_constraint_definition_3(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "unique_constraint_definition_3")) return false;
    conflict_clause(builder_, level_ + 1);
    return true;
  }

  /* ********************************************************** */
  // consumeText
  static boolean unquoted_text(PsiBuilder builder_, int level_) {
    // The free-form operands of BACKUP and RESTORE are read through consumeText from
    // SqlGeneratedParserUtil, without a depth guard or marker of its own.
    return consumeText(builder_, level_ + 1);
  }

  /* ********************************************************** */
  // SQLITE_AS !!top_query_expression
  public static boolean view_query_clause(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "view_query_clause")) return false;
    if (!nextTokenIs(builder_, SQLITE_AS)) return false;
    // This has the same syntax and node type, SQLITE_AS_QUERY_CLAUSE, as as_query_clause, so views
    // and CREATE TABLE ... AS produce the same kind of query node.
    Marker marker_ = enter_section_(builder_, level_, _NONE_, SQLITE_AS_QUERY_CLAUSE, null);
    boolean result_, pinned_;
    result_ = consumeToken(builder_, SQLITE_AS);
    pinned_ = result_;
    result_ = result_ && SqliteDmlParsing.top_query_expression(builder_, level_ + 1);
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  /* ********************************************************** */
  // SQLITE_WITHOUT SQLITE_ROWID
  public static boolean without_rowid_clause(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "without_rowid_clause")) return false;
    if (!nextTokenIs(builder_, SQLITE_WITHOUT)) return false;
    Marker marker_ = enter_section_(builder_, level_, _NONE_, SQLITE_WITHOUT_ROWID_CLAUSE, null);
    boolean result_, pinned_;
    // Pin 1: WITHOUT commits. A missing ROWID is reported while the clause node is kept.
    result_ = consumeTokens(builder_, 1, SQLITE_WITHOUT, SQLITE_ROWID);
    pinned_ = result_;
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

}
