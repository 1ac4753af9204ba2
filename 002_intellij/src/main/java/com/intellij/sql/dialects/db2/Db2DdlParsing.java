/*
 * Recursive-descent rules for DB2 DDL over a PsiBuilder: each public method parses the rule
 * written in the comment above it, and the private rule_N methods parse its numbered sub-parts.
 * Every method receives the nesting level l, passes l + 1 to whatever it calls, and first runs
 * recursion_guard_. Alternatives are tried in order inside a section marker that is rolled back on
 * failure. A pinned rule keeps its node and reports errors once its pin is reached. ddl_statement
 * and create_statement dispatch to the statement rules here and in the sibling parsing classes,
 * and the static Parser fields wrap rules for comma_list.
 */
package com.intellij.sql.dialects.db2;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;

import static com.intellij.lang.parser.GeneratedParserUtilBase._COLLAPSE_;
import static com.intellij.lang.parser.GeneratedParserUtilBase._NONE_;
import static com.intellij.lang.parser.GeneratedParserUtilBase._NOT_;
import static com.intellij.sql.dialects.db2.Db2Types.*;
import static com.intellij.sql.dialects.SqlGeneratedParserUtil.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.*;

/**
 * DDL of DB2: the CREATE statements (tables, views, indexes, schemas, sequences, aliases, triggers, variables, tablespaces,
 * buffer pools, roles, modules, federated objects, workload management objects), the dispatch to ALTER/DROP/GRANT/REVOKE of
 * Db2Ddl2Parsing, and the shared pieces (data types, column definitions and constraints, option keywords, durations).
 */
@SuppressWarnings({"SpellCheckingInspection", "unused"})
public class Db2DdlParsing {

  // <<ref SQL_COLUMN_REFERENCE>>
  public static boolean column_ref(PsiBuilder b, int l) {
    // The guard opens every rule. When l is past the maximum level kept by
    // GeneratedParserUtilBase, it marks an error at the current token and returns false without
    // consuming anything. So input nested very deeply ends with an error instead of a stack
    // overflow; for example, a trigger body can hold a CREATE SCHEMA, which can hold another
    // trigger.
    if (!recursion_guard_(b, l, "column_ref")) return false;
    // A column name is parsed by parseReference with SQL_COLUMN_REFERENCE, the element type that
    // tells it which kind of reference node to build. Every column list in this class reaches this
    // rule through column_ref_parser_.
    return parseReference(b, l + 1, SQL_COLUMN_REFERENCE);
  }

  // Db2ExpressionParsing.value_expression
  public static boolean value_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "value_expression")) return false;
    // Expressions are parsed in Db2ExpressionParsing. This wrapper adds only the guard and one
    // level, so rules here such as check_clause, default_clause, boundary_value and the sequence
    // options can call value_expression as if it were a local rule.
    return Db2ExpressionParsing.value_expression(b, l + 1);
  }

  // Db2GeneratedParser.comma_paren_semicolon_recover
  public static boolean comma_paren_semicolon_recover(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "comma_paren_semicolon_recover")) return false;
    // The same guard-and-delegate shape as value_expression, forwarding to the recovery rule of
    // Db2GeneratedParser.
    return Db2GeneratedParser.comma_paren_semicolon_recover(b, l + 1);
  }

  // '(' <<list column_ref>> ')'
  public static boolean column_list(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_list")) return false;
    boolean r;
    // enter_section_(b) without an element type makes no node. exit_section_ drops the marker when
    // r is true and rolls the builder back to this point when r is false, so a partial match
    // leaves no consumed tokens behind. Most private helpers below follow this same shape.
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_LEFT_PAREN);
    // The && chain skips every step after the first failure. For "(a, b" the opening parenthesis
    // and both names are read, but the closing one is missing. r ends false, and the rollback
    // returns the builder to before "(", so an optional caller such as create_view_statement_4
    // sees nothing consumed.
    r = r && Db2GeneratedParser.comma_list(b, l + 1, column_ref_parser_);
    r = r && consumeToken(b, DB2_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  // create_statement | Db2Ddl2Parsing.alter_statement | Db2Ddl2Parsing.drop_statement | Db2Ddl2Parsing.grant_statement | Db2Ddl2Parsing.revoke_statement
  public static boolean ddl_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "ddl_statement")) return false;
    boolean r;
    // This is a typed frame. On success the consumed tokens become a DB2_DDL_STATEMENT node. The
    // text "<ddl statement>" is the name used in the expected-element message when no alternative
    // matches.
    Marker m = enter_section_(b, l, _COLLAPSE_, DB2_DDL_STATEMENT, "<ddl statement>");
    // CREATE forms are tried first, then ALTER, DROP, GRANT and REVOKE from Db2Ddl2Parsing. Each
    // later call runs only while r is still false, so the first alternative that returns true
    // decides the statement and the rest are skipped.
    r = create_statement(b, l + 1);
    if (!r) r = Db2Ddl2Parsing.alter_statement(b, l + 1);
    if (!r) r = Db2Ddl2Parsing.drop_statement(b, l + 1);
    if (!r) r = Db2Ddl2Parsing.grant_statement(b, l + 1);
    if (!r) r = Db2Ddl2Parsing.revoke_statement(b, l + 1);
    // pinned is false here, so a failed attempt is rolled back entirely. sql_procedure_statement
    // depends on that, because it then tries DML and the remaining statement kinds from the same
    // token.
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // create_table_statement | create_global_temporary_table_statement | create_view_statement | create_index_statement | create_schema_statement | create_sequence_statement | create_synonym_statement | create_trigger_statement | create_variable_statement | create_tablespace_statement | create_bufferpool_statement | create_role_statement | create_module_statement | create_server_statement | create_wrapper_statement | create_nickname_statement | create_user_mapping_statement | create_workload_statement | create_service_class_statement | create_threshold_statement | create_database_partition_group_statement | create_audit_policy_statement | create_trusted_context_statement | create_histogram_template_statement | Db2PlParsing.create_function_statement | Db2PlParsing.create_procedure_statement | Db2PlParsing.create_type_statement | Db2PlParsing.create_function_mapping_statement | Db2PlParsing.create_type_mapping_statement
  public static boolean create_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_statement")) return false;
    boolean r;
    // Every alternative begins with CREATE, so the order decides which rule gets a shared prefix.
    // For "CREATE GLOBAL TEMPORARY TABLE t ...", create_table_statement reads CREATE, fails on
    // GLOBAL before its pin, and is rolled back. create_global_temporary_table_statement then
    // takes the text.
    Marker m = enter_section_(b, l, _COLLAPSE_, DB2_CREATE_STATEMENT, "<create statement>");
    // An alternative that has reached its pin returns true even when its later parts are broken,
    // so nothing after it is tried. A new CREATE form added to this list must pin only on tokens
    // that no earlier alternative accepts, or the earlier one will claim its statements.
    r = create_table_statement(b, l + 1);
    if (!r) r = create_global_temporary_table_statement(b, l + 1);
    if (!r) r = create_view_statement(b, l + 1);
    if (!r) r = create_index_statement(b, l + 1);
    if (!r) r = create_schema_statement(b, l + 1);
    if (!r) r = create_sequence_statement(b, l + 1);
    if (!r) r = create_synonym_statement(b, l + 1);
    if (!r) r = create_trigger_statement(b, l + 1);
    if (!r) r = create_variable_statement(b, l + 1);
    if (!r) r = create_tablespace_statement(b, l + 1);
    if (!r) r = create_bufferpool_statement(b, l + 1);
    if (!r) r = create_role_statement(b, l + 1);
    if (!r) r = create_module_statement(b, l + 1);
    if (!r) r = create_server_statement(b, l + 1);
    if (!r) r = create_wrapper_statement(b, l + 1);
    if (!r) r = create_nickname_statement(b, l + 1);
    if (!r) r = create_user_mapping_statement(b, l + 1);
    if (!r) r = create_workload_statement(b, l + 1);
    if (!r) r = create_service_class_statement(b, l + 1);
    if (!r) r = create_threshold_statement(b, l + 1);
    if (!r) r = create_database_partition_group_statement(b, l + 1);
    if (!r) r = create_audit_policy_statement(b, l + 1);
    if (!r) r = create_trusted_context_statement(b, l + 1);
    if (!r) r = create_histogram_template_statement(b, l + 1);
    // Routine and type definitions come from Db2PlParsing. They are tried last, after every DDL
    // form of this class has failed and been rolled back.
    if (!r) r = Db2PlParsing.create_function_statement(b, l + 1);
    if (!r) r = Db2PlParsing.create_procedure_statement(b, l + 1);
    if (!r) r = Db2PlParsing.create_type_statement(b, l + 1);
    if (!r) r = Db2PlParsing.create_function_mapping_statement(b, l + 1);
    if (!r) r = Db2PlParsing.create_type_mapping_statement(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // [OR REPLACE]
  public static boolean or_replace(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "or_replace")) return false;
    Marker m = enter_section_(b);
    // OR alone is not enough. For "CREATE OR VIEW v ...", OR is read and REPLACE is missing, so
    // the section is rolled back and OR is not consumed. create_view_statement then fails on VIEW,
    // with OR still the next token.
    boolean r = consumeToken(b, DB2_OR);
    r = r && consumeToken(b, DB2_REPLACE);
    exit_section_(b, m, null, r);
    // Returns true whether or not OR REPLACE was found. That makes the clause optional for the six
    // rules that call it: view, sequence, synonym, trigger, variable and module.
    return true;
  }

  // Db2DmlParsing.dml_statement
  public static boolean common_sql_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "common_sql_statement")) return false;
    // Adds only the guard and one level in front of the DML rule of Db2DmlParsing.
    return Db2DmlParsing.dml_statement(b, l + 1);
  }

  // Db2PlParsing.general_pl_statement | ddl_statement | Db2DmlParsing.dml_statement | Db2OtherParsing.other_statement
  public static boolean sql_procedure_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "sql_procedure_statement")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Procedural statements are tried first, then DDL, DML and the other statements; the first one
    // that succeeds is the result. This rule is the body of create_trigger_statement, so a trigger
    // body may itself be a DDL statement, which re-enters ddl_statement and the level guard.
    r = Db2PlParsing.general_pl_statement(b, l + 1);
    if (!r) r = ddl_statement(b, l + 1);
    if (!r) r = Db2DmlParsing.dml_statement(b, l + 1);
    if (!r) r = Db2OtherParsing.other_statement(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // CREATE TABLE ^ <<ref SQL_TABLE_REFERENCE>> (table_element_list table_option* | create_table_as_select_tail | LIKE <<ref SQL_TABLE_REFERENCE>> table_option*)
  public static boolean create_table_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_table_statement")) return false;
    boolean r, p;
    // A _NONE_ frame typed DB2_CREATE_TABLE_STATEMENT. exit_section_ makes the node when the rule
    // succeeded or when it was pinned. It rolls back only when neither holds.
    Marker m = enter_section_(b, l, _NONE_, DB2_CREATE_TABLE_STATEMENT, "<create table statement>");
    r = consumeToken(b, DB2_CREATE);
    r = r && consumeToken(b, DB2_TABLE);
    // pin = 2: once CREATE TABLE is read, the rule is committed. For "CREATE TABLE t" with nothing
    // after it, the name parses, create_table_statement_3 fails, and report_error_ records the
    // error, so r is false. Yet r || p returns true, so create_statement tries no other CREATE
    // form for this text.
    p = r; // pin = 2
    // Each later part has the form p && report_error_(b, part) && r, with r last. So every part is
    // still run after an earlier one has failed: a broken table name does not stop the column list
    // from being parsed and getting its own nodes.
    r = p && report_error_(b, parseReference(b, l + 1, SQL_TABLE_REFERENCE)) && r;
    r = p && report_error_(b, create_table_statement_3(b, l + 1)) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // The three bodies are tried in order: a column list with options, an AS query with its optional
  // leading column list, or LIKE another table. For "CREATE TABLE t2 LIKE t1 IN ts1", the first
  // two fail at LIKE and are rolled back. create_table_statement_3_2 then reads LIKE t1 and the
  // tablespace option.
  private static boolean create_table_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_table_statement_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = create_table_statement_3_0(b, l + 1);
    if (!r) r = create_table_as_select_tail(b, l + 1);
    if (!r) r = create_table_statement_3_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean create_table_statement_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_table_statement_3_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = table_element_list(b, l + 1);
    r = r && create_table_statement_3_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean create_table_statement_3_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_table_statement_3_0_1")) return false;
    // Reads zero or more table options. c is the position before each attempt. If an option
    // returns true without consuming a token, empty_element_parsed_guard_ reports an error and
    // stops the loop, which would otherwise repeat forever. The loop itself always returns true,
    // even when no option is found.
    while (true) {
      int c = current_position_(b);
      if (!table_option(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "create_table_statement_3_0_1", c)) break;
    }
    return true;
  }

  private static boolean create_table_statement_3_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_table_statement_3_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // After LIKE only table_option may follow. The LIKE form of a global temporary table, in
    // temp_table_definition_tail, takes temp_table_option instead.
    r = consumeToken(b, DB2_LIKE);
    r = r && parseReference(b, l + 1, SQL_TABLE_REFERENCE);
    r = r && create_table_statement_3_2_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean create_table_statement_3_2_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_table_statement_3_2_2")) return false;
    while (true) {
      int c = current_position_(b);
      if (!table_option(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "create_table_statement_3_2_2", c)) break;
    }
    return true;
  }

  // '(' <<list table_element>> ')'
  public static boolean table_element_list(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_element_list")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_LEFT_PAREN);
    // comma_list in Db2GeneratedParser is given table_element_parser_, the adapter object defined
    // near the end of this class, and calls it for the elements between the parentheses.
    r = r && Db2GeneratedParser.comma_list(b, l + 1, table_element_parser_);
    r = r && consumeToken(b, DB2_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  // table_constraint | table_period_definition | column_definition
  public static boolean table_element(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_element")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Constraints are tried before columns. "CONSTRAINT pk PRIMARY KEY (id)" and "PRIMARY KEY
    // (id)" go to table_constraint, and "PERIOD SYSTEM_TIME (s, e)" goes to
    // table_period_definition. Only when both fail and are rolled back is the element read as a
    // column definition that starts with a name.
    r = table_constraint(b, l + 1);
    if (!r) r = table_period_definition(b, l + 1);
    if (!r) r = column_definition(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [column_list] AS '(' Db2DmlParsing.select_statement ')' (WITH [NO] DATA | DATA INITIALLY DEFERRED REFRESH (DEFERRED | IMMEDIATE)) table_option*
  public static boolean create_table_as_select_tail(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_table_as_select_tail")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The leading column list is optional. For "AS (SELECT a FROM t) WITH NO DATA" it reads
    // nothing and returns true. Then AS, the query in parentheses, the data clause and any table
    // options must follow, in that order.
    r = create_table_as_select_tail_0(b, l + 1);
    r = r && consumeToken(b, DB2_AS);
    r = r && consumeToken(b, DB2_LEFT_PAREN);
    r = r && Db2DmlParsing.select_statement(b, l + 1);
    r = r && consumeToken(b, DB2_RIGHT_PAREN);
    // The data clause is required. "AS (SELECT a FROM t)" with nothing after it fails here, and
    // the whole tail is rolled back. The pinned create_table_statement then reports the error at
    // AS.
    r = r && create_table_as_select_tail_5(b, l + 1);
    r = r && create_table_as_select_tail_6(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean create_table_as_select_tail_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_table_as_select_tail_0")) return false;
    column_list(b, l + 1);
    return true;
  }

  // WITH [NO] DATA is tried before DATA INITIALLY DEFERRED REFRESH. The two begin with different
  // tokens, WITH and DATA, so at most one of them can consume anything.
  private static boolean create_table_as_select_tail_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_table_as_select_tail_5")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = create_table_as_select_tail_5_0(b, l + 1);
    if (!r) r = create_table_as_select_tail_5_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean create_table_as_select_tail_5_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_table_as_select_tail_5_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_WITH);
    r = r && create_table_as_select_tail_5_0_1(b, l + 1);
    r = r && consumeToken(b, DB2_DATA);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean create_table_as_select_tail_5_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_table_as_select_tail_5_0_1")) return false;
    // NO is optional: the result of consumeToken is ignored and true is returned. So both WITH
    // DATA and WITH NO DATA pass create_table_as_select_tail_5_0.
    consumeToken(b, DB2_NO);
    return true;
  }

  private static boolean create_table_as_select_tail_5_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_table_as_select_tail_5_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // All four keywords are required, followed by DEFERRED or IMMEDIATE. "DATA INITIALLY DEFERRED
    // REFRESH" followed by anything else is rolled back as a whole, leaving DATA as the next
    // token.
    r = consumeToken(b, DB2_DATA);
    r = r && consumeToken(b, DB2_INITIALLY);
    r = r && consumeToken(b, DB2_DEFERRED);
    r = r && consumeToken(b, DB2_REFRESH);
    r = r && create_table_as_select_tail_5_1_4(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean create_table_as_select_tail_5_1_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_table_as_select_tail_5_1_4")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_DEFERRED);
    if (!r) r = consumeToken(b, DB2_IMMEDIATE);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean create_table_as_select_tail_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_table_as_select_tail_6")) return false;
    while (true) {
      int c = current_position_(b);
      if (!table_option(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "create_table_as_select_tail_6", c)) break;
    }
    return true;
  }

  // in_tablespace_clause | distribution_clause | ORGANIZE BY (ROW | COLUMN | KEY SEQUENCE '(' <<list column_ref>> ')') | COMPRESS (YES | NO) | VALUE COMPRESSION | NOT LOGGED INITIALLY | ccsid_table_option | PARTITION BY [RANGE] '(' <<list column_ref>> ')' '(' <<list partition_element>> ')' | DATA CAPTURE (NONE | CHANGES)
  public static boolean table_option(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_option")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Nine alternatives, tried in order. in_tablespace_clause, distribution_clause and
    // ccsid_table_option are pinned on their first keyword. So "IN" followed by a bad name still
    // counts as an option, with an error, and the option loop goes on after it instead of
    // stopping.
    r = in_tablespace_clause(b, l + 1);
    if (!r) r = distribution_clause(b, l + 1);
    if (!r) r = table_option_2(b, l + 1);
    if (!r) r = table_option_3(b, l + 1);
    if (!r) r = table_option_4(b, l + 1);
    if (!r) r = table_option_5(b, l + 1);
    if (!r) r = ccsid_table_option(b, l + 1);
    if (!r) r = table_option_7(b, l + 1);
    if (!r) r = table_option_8(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean table_option_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_option_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Accepts ORGANIZE BY ROW, ORGANIZE BY COLUMN, or ORGANIZE BY KEY SEQUENCE (cols). For
    // "ORGANIZE BY KEY SEQUENCE (a, b)", the ROW and COLUMN checks fail without consuming, and
    // table_option_2_2_2 reads the rest.
    r = consumeToken(b, DB2_ORGANIZE);
    r = r && consumeToken(b, DB2_BY);
    r = r && table_option_2_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean table_option_2_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_option_2_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_ROW);
    if (!r) r = consumeToken(b, DB2_COLUMN);
    if (!r) r = table_option_2_2_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean table_option_2_2_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_option_2_2_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_KEY);
    r = r && consumeToken(b, DB2_SEQUENCE);
    r = r && consumeToken(b, DB2_LEFT_PAREN);
    r = r && Db2GeneratedParser.comma_list(b, l + 1, column_ref_parser_);
    r = r && consumeToken(b, DB2_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean table_option_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_option_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // COMPRESS alone fails, because YES or NO must follow. The section is rolled back and COMPRESS
    // is left unconsumed for the caller.
    r = consumeToken(b, DB2_COMPRESS);
    r = r && table_option_3_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean table_option_3_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_option_3_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_YES);
    if (!r) r = consumeToken(b, DB2_NO);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean table_option_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_option_4")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_VALUE);
    r = r && consumeToken(b, DB2_COMPRESSION);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean table_option_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_option_5")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // NOT LOGGED INITIALLY needs all three tokens; "NOT LOGGED" alone is rolled back to before
    // NOT.
    r = consumeToken(b, DB2_NOT);
    r = r && consumeToken(b, DB2_LOGGED);
    r = r && consumeToken(b, DB2_INITIALLY);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean table_option_7(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_option_7")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Two lists in parentheses follow one another: the partition key columns, then the partitions.
    // "PARTITION BY RANGE (d) (STARTING (1) ENDING (100), ENDING (200))" reads d as the key and
    // two partition_element items, the second with only an end bound.
    r = consumeToken(b, DB2_PARTITION);
    r = r && consumeToken(b, DB2_BY);
    r = r && table_option_7_2(b, l + 1);
    r = r && consumeToken(b, DB2_LEFT_PAREN);
    r = r && Db2GeneratedParser.comma_list(b, l + 1, column_ref_parser_);
    r = r && consumeToken(b, DB2_RIGHT_PAREN);
    r = r && consumeToken(b, DB2_LEFT_PAREN);
    r = r && Db2GeneratedParser.comma_list(b, l + 1, partition_element_parser_);
    r = r && consumeToken(b, DB2_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean table_option_7_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_option_7_2")) return false;
    // RANGE is optional. The token is consumed when present, and true is returned either way.
    consumeToken(b, DB2_RANGE);
    return true;
  }

  private static boolean table_option_8(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_option_8")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Accepts DATA CAPTURE NONE or DATA CAPTURE CHANGES. Any other word after CAPTURE rolls the
    // option back to before DATA.
    r = consumeToken(b, DB2_DATA);
    r = r && consumeToken(b, DB2_CAPTURE);
    r = r && table_option_8_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean table_option_8_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_option_8_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_NONE);
    if (!r) r = consumeToken(b, DB2_CHANGES);
    exit_section_(b, m, null, r);
    return r;
  }

  // [PARTITION <<ident>>] boundary_spec [in_tablespace_clause]
  public static boolean partition_element(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partition_element")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Reads an optional PARTITION name, the required bounds and an optional tablespace clause.
    // "PARTITION p1 ENDING (10) IN ts1" uses all three parts, and "ENDING (10)" uses only the
    // bounds.
    r = partition_element_0(b, l + 1);
    r = r && boundary_spec(b, l + 1);
    r = r && partition_element_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // The result of the inner rule is ignored. If PARTITION is not followed by a usable name,
  // partition_element_0_0 rolls back and PARTITION is left for boundary_spec, which then fails on
  // it.
  private static boolean partition_element_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partition_element_0")) return false;
    partition_element_0_0(b, l + 1);
    return true;
  }

  private static boolean partition_element_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partition_element_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_PARTITION);
    r = r && name_identifier(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean partition_element_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partition_element_2")) return false;
    in_tablespace_clause(b, l + 1);
    return true;
  }

  // [STARTING [FROM] '(' <<list boundary_value>> ')' [INCLUSIVE | EXCLUSIVE]] ENDING [AT] '(' <<list boundary_value>> ')' [INCLUSIVE | EXCLUSIVE] [EVERY '(' value_expression [duration_label] ')']
  public static boolean boundary_spec(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "boundary_spec")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // ENDING is the only required keyword; STARTING, AT, INCLUSIVE or EXCLUSIVE, and EVERY are
    // optional. "STARTING FROM (1) ENDING AT (100) EVERY (10)" reads the start list, ENDING, AT
    // and the end list, finds no inclusive flag, then reads EVERY with 10 and no duration label.
    r = boundary_spec_0(b, l + 1);
    r = r && consumeToken(b, DB2_ENDING);
    r = r && boundary_spec_2(b, l + 1);
    r = r && consumeToken(b, DB2_LEFT_PAREN);
    r = r && Db2GeneratedParser.comma_list(b, l + 1, boundary_value_parser_);
    r = r && consumeToken(b, DB2_RIGHT_PAREN);
    r = r && boundary_spec_6(b, l + 1);
    r = r && boundary_spec_7(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean boundary_spec_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "boundary_spec_0")) return false;
    // The STARTING part is optional and its result is ignored, so a partition that has only an
    // ENDING bound passes.
    boundary_spec_0_0(b, l + 1);
    return true;
  }

  private static boolean boundary_spec_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "boundary_spec_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_STARTING);
    r = r && boundary_spec_0_0_1(b, l + 1);
    r = r && consumeToken(b, DB2_LEFT_PAREN);
    // Each bound is a comma list of boundary_value items, so "STARTING (1, MINVALUE)" gives two
    // values in one bound.
    r = r && Db2GeneratedParser.comma_list(b, l + 1, boundary_value_parser_);
    r = r && consumeToken(b, DB2_RIGHT_PAREN);
    r = r && boundary_spec_0_0_5(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean boundary_spec_0_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "boundary_spec_0_0_1")) return false;
    consumeToken(b, DB2_FROM);
    return true;
  }

  private static boolean boundary_spec_0_0_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "boundary_spec_0_0_5")) return false;
    // The flag after the start list is optional; the end list has its own flag, in
    // boundary_spec_6.
    boundary_spec_0_0_5_0(b, l + 1);
    return true;
  }

  private static boolean boundary_spec_0_0_5_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "boundary_spec_0_0_5_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_INCLUSIVE);
    if (!r) r = consumeToken(b, DB2_EXCLUSIVE);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean boundary_spec_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "boundary_spec_2")) return false;
    // AT after ENDING is optional.
    consumeToken(b, DB2_AT);
    return true;
  }

  private static boolean boundary_spec_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "boundary_spec_6")) return false;
    boundary_spec_6_0(b, l + 1);
    return true;
  }

  private static boolean boundary_spec_6_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "boundary_spec_6_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_INCLUSIVE);
    if (!r) r = consumeToken(b, DB2_EXCLUSIVE);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean boundary_spec_7(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "boundary_spec_7")) return false;
    boundary_spec_7_0(b, l + 1);
    return true;
  }

  // EVERY takes a value expression and an optional duration_label inside the parentheses. EVERY
  // without "(" is rolled back to before EVERY.
  private static boolean boundary_spec_7_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "boundary_spec_7_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_EVERY);
    r = r && consumeToken(b, DB2_LEFT_PAREN);
    r = r && value_expression(b, l + 1);
    r = r && boundary_spec_7_0_3(b, l + 1);
    r = r && consumeToken(b, DB2_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean boundary_spec_7_0_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "boundary_spec_7_0_3")) return false;
    duration_label(b, l + 1);
    return true;
  }

  // MINVALUE | MAXVALUE | value_expression
  public static boolean boundary_value(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "boundary_value")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // MINVALUE and MAXVALUE are checked as keywords before value_expression, so they never reach
    // the expression parser.
    r = consumeToken(b, DB2_MINVALUE);
    if (!r) r = consumeToken(b, DB2_MAXVALUE);
    if (!r) r = value_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // IN ^ <<ref SQL_TABLESPACE_REFERENCE>> [INDEX IN <<ref SQL_TABLESPACE_REFERENCE>>] [LONG IN <<ref SQL_TABLESPACE_REFERENCE>>]
  public static boolean in_tablespace_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "in_tablespace_clause")) return false;
    boolean r, p;
    // A _NONE_ frame with no element type: it builds no node but still supports the pin. Once IN
    // is read the clause is committed. "IN ts1 INDEX IN ts2 LONG IN ts3" fills all three parts;
    // the last two are optional and are taken only in this order.
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, DB2_IN);
    p = r; // pin = 1
    r = p && report_error_(b, parseReference(b, l + 1, SQL_TABLESPACE_REFERENCE)) && r;
    r = p && report_error_(b, in_tablespace_clause_2(b, l + 1)) && r;
    r = p && report_error_(b, in_tablespace_clause_3(b, l + 1)) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean in_tablespace_clause_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "in_tablespace_clause_2")) return false;
    in_tablespace_clause_2_0(b, l + 1);
    return true;
  }

  private static boolean in_tablespace_clause_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "in_tablespace_clause_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_INDEX);
    r = r && consumeToken(b, DB2_IN);
    // INDEX IN needs a tablespace name. INDEX IN without a name is rolled back to before INDEX,
    // and in_tablespace_clause_2 still returns true.
    r = r && parseReference(b, l + 1, SQL_TABLESPACE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean in_tablespace_clause_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "in_tablespace_clause_3")) return false;
    in_tablespace_clause_3_0(b, l + 1);
    return true;
  }

  private static boolean in_tablespace_clause_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "in_tablespace_clause_3_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_LONG);
    r = r && consumeToken(b, DB2_IN);
    r = r && parseReference(b, l + 1, SQL_TABLESPACE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // DISTRIBUTE BY ^ (HASH '(' <<list column_ref>> ')' | RANDOM)
  public static boolean distribution_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "distribution_clause")) return false;
    boolean r, p;
    // pin = 2 after DISTRIBUTE BY. Accepts "DISTRIBUTE BY HASH (a, b)" or "DISTRIBUTE BY RANDOM".
    // With any other word after BY, the error is reported and the clause still returns true.
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, DB2_DISTRIBUTE);
    r = r && consumeToken(b, DB2_BY);
    p = r; // pin = 2
    r = p && report_error_(b, distribution_clause_2(b, l + 1)) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean distribution_clause_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "distribution_clause_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = distribution_clause_2_0(b, l + 1);
    if (!r) r = consumeToken(b, DB2_RANDOM);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean distribution_clause_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "distribution_clause_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // HASH needs a column list in parentheses. HASH alone is rolled back, and then RANDOM is
    // tried.
    r = consumeToken(b, DB2_HASH);
    r = r && consumeToken(b, DB2_LEFT_PAREN);
    r = r && Db2GeneratedParser.comma_list(b, l + 1, column_ref_parser_);
    r = r && consumeToken(b, DB2_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  // CCSID ^ (ASCII | UNICODE | EBCDIC)
  public static boolean ccsid_table_option(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "ccsid_table_option")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // As a table option, CCSID accepts only ASCII, UNICODE or EBCDIC. After a built-in type,
    // type_element_built_in_3_0_1 also accepts a number.
    r = consumeToken(b, DB2_CCSID);
    p = r; // pin = 1
    r = p && report_error_(b, ccsid_table_option_1(b, l + 1)) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean ccsid_table_option_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "ccsid_table_option_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_ASCII);
    if (!r) r = consumeToken(b, DB2_UNICODE);
    if (!r) r = consumeToken(b, DB2_EBCDIC);
    exit_section_(b, m, null, r);
    return r;
  }

  // PERIOD ^ (SYSTEM_TIME | BUSINESS_TIME) '(' column_ref ',' column_ref ')'
  public static boolean table_period_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_period_definition")) return false;
    boolean r, p;
    // Pinned on PERIOD, so every later part is attempted even after a failure. "PERIOD SYSTEM_TIME
    // (s e)" reports the missing comma, still reads e as the second column, and consumes the
    // closing parenthesis.
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, DB2_PERIOD);
    p = r; // pin = 1
    r = p && report_error_(b, table_period_definition_1(b, l + 1)) && r;
    r = p && report_error_(b, consumeToken(b, DB2_LEFT_PAREN)) && r;
    r = p && report_error_(b, column_ref(b, l + 1)) && r;
    r = p && report_error_(b, consumeToken(b, DB2_COMMA)) && r;
    r = p && report_error_(b, column_ref(b, l + 1)) && r;
    r = p && report_error_(b, consumeToken(b, DB2_RIGHT_PAREN)) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean table_period_definition_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_period_definition_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_SYSTEM_TIME);
    if (!r) r = consumeToken(b, DB2_BUSINESS_TIME);
    exit_section_(b, m, null, r);
    return r;
  }

  // <<ident>> [type_element] column_option*
  public static boolean column_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_definition")) return false;
    boolean r;
    // Makes an SQL_COLUMN_DEFINITION node. pinned is false, so a missing name rolls the whole
    // attempt back. The type is optional, so "c1 NOT NULL" and a bare "c1" are also column
    // definitions.
    Marker m = enter_section_(b, l, _NONE_, SQL_COLUMN_DEFINITION, "<column definition>");
    r = name_identifier(b, l + 1);
    r = r && column_definition_1(b, l + 1);
    r = r && column_definition_2(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  private static boolean column_definition_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_definition_1")) return false;
    // The result of type_element is ignored. The type is tried before the options, so "c1 INTEGER
    // DEFAULT 0" reads INTEGER as the type and DEFAULT 0 as the first option.
    type_element(b, l + 1);
    return true;
  }

  private static boolean column_definition_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_definition_2")) return false;
    while (true) {
      int c = current_position_(b);
      if (!column_option(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "column_definition_2", c)) break;
    }
    return true;
  }

  // column_not_null_constraint_definition | column_nullable_constraint_definition | default_clause | column_generated_clause | lob_option | INLINE LENGTH <<number>> | IMPLICITLY HIDDEN | COMPRESS SYSTEM DEFAULT | [CONSTRAINT <<ident>>] (column_primary_key | column_unique | column_references | check_clause)
  public static boolean column_option(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_option")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The first match wins where options share a first token. "NOT NULL" is taken here. For "NOT
    // LOGGED", this call consumes NOT, fails on LOGGED and rolls back. NULL, DEFAULT and GENERATED
    // then fail without consuming, and lob_option reads NOT LOGGED.
    r = column_not_null_constraint_definition(b, l + 1);
    if (!r) r = column_nullable_constraint_definition(b, l + 1);
    if (!r) r = default_clause(b, l + 1);
    if (!r) r = column_generated_clause(b, l + 1);
    if (!r) r = lob_option(b, l + 1);
    // INLINE LENGTH takes a number literal through parseNumber, not an expression.
    if (!r) r = column_option_5(b, l + 1);
    if (!r) r = column_option_6(b, l + 1);
    if (!r) r = column_option_7(b, l + 1);
    if (!r) r = column_option_8(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean column_option_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_option_5")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_INLINE);
    r = r && consumeToken(b, DB2_LENGTH);
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean column_option_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_option_6")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_IMPLICITLY);
    r = r && consumeToken(b, DB2_HIDDEN);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean column_option_7(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_option_7")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_COMPRESS);
    r = r && consumeToken(b, DB2_SYSTEM);
    r = r && consumeToken(b, DB2_DEFAULT);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean column_option_8(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_option_8")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The optional CONSTRAINT name is shared by the four inline constraints. "CONSTRAINT fk
    // REFERENCES p (id)" reads the name and then column_references. If none of the four follows,
    // the name is rolled back together with the rest of this option.
    r = column_option_8_0(b, l + 1);
    r = r && column_option_8_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean column_option_8_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_option_8_0")) return false;
    // Always returns true, so a bare "PRIMARY KEY" or "CHECK (...)" also reaches
    // column_option_8_1. This branch is the last alternative, so it sees only text that the eight
    // earlier ones rejected.
    column_option_8_0_0(b, l + 1);
    return true;
  }

  private static boolean column_option_8_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_option_8_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_CONSTRAINT);
    r = r && name_identifier(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean column_option_8_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_option_8_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = column_primary_key(b, l + 1);
    if (!r) r = column_unique(b, l + 1);
    if (!r) r = column_references(b, l + 1);
    if (!r) r = check_clause(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // NOT NULL
  public static boolean column_not_null_constraint_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_not_null_constraint_definition")) return false;
    boolean r;
    // Makes SQL_NOT_NULL_CONSTRAINT_DEFINITION, a type from SqlCompositeElementTypes rather than
    // from Db2Types. NOT without NULL makes no node and is rolled back.
    Marker m = enter_section_(b, l, _NONE_, SQL_NOT_NULL_CONSTRAINT_DEFINITION, "<column not null constraint definition>");
    r = consumeToken(b, DB2_NOT);
    r = r && consumeToken(b, DB2_NULL);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // NULL
  public static boolean column_nullable_constraint_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_nullable_constraint_definition")) return false;
    Marker m = enter_section_(b, l, _NONE_, SQL_NULLABLE_CONSTRAINT_DEFINITION, "<column nullable constraint definition>");
    // NULL alone makes SQL_NULLABLE_CONSTRAINT_DEFINITION. It is tried only after NOT NULL has
    // failed.
    boolean r = consumeToken(b, DB2_NULL);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // PRIMARY KEY
  public static boolean column_primary_key(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_primary_key")) return false;
    boolean r;
    // The inline form makes the same SQL_PRIMARY_KEY_DEFINITION type as the table-level
    // primary_key, but it takes no column list and has no pin.
    Marker m = enter_section_(b, l, _NONE_, SQL_PRIMARY_KEY_DEFINITION, "<column primary key>");
    r = consumeToken(b, DB2_PRIMARY);
    r = r && consumeToken(b, DB2_KEY);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // UNIQUE
  public static boolean column_unique(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_unique")) return false;
    // Inline UNIQUE makes the DB2_UNIQUE_CONSTRAINT_DEFINITION node from Db2Types, while the
    // table-level unique_key makes SQL_UNIQUE_KEY_DEFINITION.
    Marker m = enter_section_(b, l, _NONE_, DB2_UNIQUE_CONSTRAINT_DEFINITION, "<column unique>");
    boolean r = consumeToken(b, DB2_UNIQUE);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // REFERENCES ^ <<ref SQL_TABLE_REFERENCE>> [column_list] reference_rule*
  public static boolean column_references(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_references")) return false;
    boolean r, p;
    // Pinned on REFERENCES. For "REFERENCES p (id) ON DELETE CASCADE", the table, the optional
    // column list and one rule go into an SQL_FOREIGN_KEY_DEFINITION. If the table name is
    // missing, the error is reported and the node is still kept.
    Marker m = enter_section_(b, l, _NONE_, SQL_FOREIGN_KEY_DEFINITION, "<column references>");
    r = consumeToken(b, DB2_REFERENCES);
    p = r; // pin = 1
    r = p && report_error_(b, parseReference(b, l + 1, SQL_TABLE_REFERENCE)) && r;
    r = p && report_error_(b, column_references_2(b, l + 1)) && r;
    r = p && report_error_(b, column_references_3(b, l + 1)) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean column_references_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_references_2")) return false;
    column_list(b, l + 1);
    return true;
  }

  private static boolean column_references_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_references_3")) return false;
    // Reads any number of ON DELETE or ON UPDATE rules. The loop does not check for a repeated
    // rule, so "ON DELETE CASCADE ON DELETE RESTRICT" parses.
    while (true) {
      int c = current_position_(b);
      if (!reference_rule(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "column_references_3", c)) break;
    }
    return true;
  }

  // ON (DELETE | UPDATE) (CASCADE | SET NULL | RESTRICT | NO ACTION)
  public static boolean reference_rule(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "reference_rule")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Reads ON, then DELETE or UPDATE, then an action. When the action is missing, the whole rule,
    // ON included, is rolled back and the rule loop ends.
    r = consumeToken(b, DB2_ON);
    r = r && reference_rule_1(b, l + 1);
    r = r && reference_rule_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean reference_rule_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "reference_rule_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_DELETE);
    if (!r) r = consumeToken(b, DB2_UPDATE);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean reference_rule_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "reference_rule_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Tries CASCADE, SET NULL, RESTRICT, then NO ACTION. SET must be followed by NULL and NO by
    // ACTION, or they are rolled back.
    r = consumeToken(b, DB2_CASCADE);
    if (!r) r = reference_rule_2_1(b, l + 1);
    if (!r) r = consumeToken(b, DB2_RESTRICT);
    if (!r) r = reference_rule_2_3(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean reference_rule_2_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "reference_rule_2_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_SET);
    r = r && consumeToken(b, DB2_NULL);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean reference_rule_2_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "reference_rule_2_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_NO);
    r = r && consumeToken(b, DB2_ACTION);
    exit_section_(b, m, null, r);
    return r;
  }

  // CHECK ^ '(' value_expression ')' [enforced_option]
  public static boolean check_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "check_clause")) return false;
    boolean r, p;
    // Makes SQL_CHECK_CONSTRAINT_DEFINITION and is pinned on CHECK, so "CHECK (a > 0" reports the
    // missing parenthesis and keeps the node. The condition is any value_expression, followed by
    // an optional enforced_option.
    Marker m = enter_section_(b, l, _NONE_, SQL_CHECK_CONSTRAINT_DEFINITION, "<check clause>");
    r = consumeToken(b, DB2_CHECK);
    p = r; // pin = 1
    r = p && report_error_(b, consumeToken(b, DB2_LEFT_PAREN)) && r;
    r = p && report_error_(b, value_expression(b, l + 1)) && r;
    r = p && report_error_(b, consumeToken(b, DB2_RIGHT_PAREN)) && r;
    r = p && report_error_(b, check_clause_4(b, l + 1)) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean check_clause_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "check_clause_4")) return false;
    enforced_option(b, l + 1);
    return true;
  }

  // [NOT] ENFORCED [(ENABLE | DISABLE) QUERY OPTIMIZATION]
  public static boolean enforced_option(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "enforced_option")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // NOT is optional before ENFORCED, and the query-optimization pair is optional after it; "NOT
    // ENFORCED ENABLE QUERY OPTIMIZATION" uses all three parts. NOT without ENFORCED is rolled
    // back, so NOT stays for the caller.
    r = enforced_option_0(b, l + 1);
    r = r && consumeToken(b, DB2_ENFORCED);
    r = r && enforced_option_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean enforced_option_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "enforced_option_0")) return false;
    consumeToken(b, DB2_NOT);
    return true;
  }

  private static boolean enforced_option_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "enforced_option_2")) return false;
    enforced_option_2_0(b, l + 1);
    return true;
  }

  private static boolean enforced_option_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "enforced_option_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // ENABLE or DISABLE must be followed by QUERY OPTIMIZATION. A lone ENABLE is rolled back and
    // not consumed.
    r = enforced_option_2_0_0(b, l + 1);
    r = r && consumeToken(b, DB2_QUERY);
    r = r && consumeToken(b, DB2_OPTIMIZATION);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean enforced_option_2_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "enforced_option_2_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_ENABLE);
    if (!r) r = consumeToken(b, DB2_DISABLE);
    exit_section_(b, m, null, r);
    return r;
  }

  // [WITH] DEFAULT ^ [value_expression]
  public static boolean default_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "default_clause")) return false;
    boolean r, p;
    // pin = 2 counts the optional WITH as part 1, so the clause commits once DEFAULT is read. The
    // value is optional too, so a bare DEFAULT gives an SQL_DEFAULT_CONSTRAINT_DEFINITION node
    // with no expression. WITH without DEFAULT after it leaves p false and is rolled back.
    Marker m = enter_section_(b, l, _NONE_, SQL_DEFAULT_CONSTRAINT_DEFINITION, "<default clause>");
    r = default_clause_0(b, l + 1);
    r = r && consumeToken(b, DB2_DEFAULT);
    p = r; // pin = 2
    r = p && report_error_(b, default_clause_2(b, l + 1)) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean default_clause_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "default_clause_0")) return false;
    consumeToken(b, DB2_WITH);
    return true;
  }

  private static boolean default_clause_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "default_clause_2")) return false;
    value_expression(b, l + 1);
    return true;
  }

  // GENERATED [ALWAYS | BY DEFAULT] ^ (AS (IDENTITY ['(' sequence_option+ ')'] | ROW (BEGIN | END) | TRANSACTION START ID | '(' value_expression ')') | FOR EACH ROW ON UPDATE AS ROW CHANGE TIMESTAMP)
  public static boolean column_generated_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_generated_clause")) return false;
    boolean r, p;
    // Part 2 is optional and always succeeds, so the clause commits as soon as GENERATED is read.
    // "GENERATED ALWAYS AS IDENTITY (START WITH 1 INCREMENT BY 1)" then reads AS, IDENTITY and a
    // list of sequence options in parentheses.
    Marker m = enter_section_(b, l, _NONE_, SQL_COLUMN_GENERATED_CLAUSE, "<column generated clause>");
    r = consumeToken(b, DB2_GENERATED);
    r = r && column_generated_clause_1(b, l + 1);
    p = r; // pin = 2
    r = p && report_error_(b, column_generated_clause_2(b, l + 1)) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean column_generated_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_generated_clause_1")) return false;
    column_generated_clause_1_0(b, l + 1);
    return true;
  }

  private static boolean column_generated_clause_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_generated_clause_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_ALWAYS);
    // BY DEFAULT must be complete. For "GENERATED BY X", BY is rolled back, part 1 still succeeds,
    // and part 2 reports the error at BY.
    if (!r) r = column_generated_clause_1_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean column_generated_clause_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_generated_clause_1_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_BY);
    r = r && consumeToken(b, DB2_DEFAULT);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean column_generated_clause_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_generated_clause_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The AS forms are tried before FOR EACH ROW ON UPDATE AS ROW CHANGE TIMESTAMP. They start
    // with different tokens, AS and FOR.
    r = column_generated_clause_2_0(b, l + 1);
    if (!r) r = column_generated_clause_2_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean column_generated_clause_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_generated_clause_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_AS);
    r = r && column_generated_clause_2_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean column_generated_clause_2_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_generated_clause_2_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // After AS comes IDENTITY with optional options, ROW BEGIN or ROW END, TRANSACTION START ID,
    // or an expression in parentheses. "AS (a + b)" fails the first three without consuming and
    // reaches column_generated_clause_2_0_1_3.
    r = column_generated_clause_2_0_1_0(b, l + 1);
    if (!r) r = column_generated_clause_2_0_1_1(b, l + 1);
    if (!r) r = column_generated_clause_2_0_1_2(b, l + 1);
    if (!r) r = column_generated_clause_2_0_1_3(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean column_generated_clause_2_0_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_generated_clause_2_0_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_IDENTITY);
    r = r && column_generated_clause_2_0_1_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean column_generated_clause_2_0_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_generated_clause_2_0_1_0_1")) return false;
    column_generated_clause_2_0_1_0_1_0(b, l + 1);
    return true;
  }

  private static boolean column_generated_clause_2_0_1_0_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_generated_clause_2_0_1_0_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_LEFT_PAREN);
    r = r && column_generated_clause_2_0_1_0_1_0_1(b, l + 1);
    r = r && consumeToken(b, DB2_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean column_generated_clause_2_0_1_0_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_generated_clause_2_0_1_0_1_0_1")) return false;
    // A one-or-more list. r holds the result of the first option, and the loop runs only if it
    // succeeded. Later failures just end the loop, so the result depends on the first option
    // alone.
    boolean r = sequence_option(b, l + 1);
    while (r) {
      int c = current_position_(b);
      if (!sequence_option(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "column_generated_clause_2_0_1_0_1_0_1", c)) break;
    }
    return r;
  }

  private static boolean column_generated_clause_2_0_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_generated_clause_2_0_1_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_ROW);
    r = r && column_generated_clause_2_0_1_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean column_generated_clause_2_0_1_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_generated_clause_2_0_1_1_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_BEGIN);
    if (!r) r = consumeToken(b, DB2_END);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean column_generated_clause_2_0_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_generated_clause_2_0_1_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_TRANSACTION);
    r = r && consumeToken(b, DB2_START);
    r = r && consumeToken(b, DB2_ID);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean column_generated_clause_2_0_1_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_generated_clause_2_0_1_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_LEFT_PAREN);
    r = r && value_expression(b, l + 1);
    r = r && consumeToken(b, DB2_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  // Nine fixed tokens; any mismatch rolls the whole sequence back to before FOR.
  private static boolean column_generated_clause_2_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_generated_clause_2_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_FOR);
    r = r && consumeToken(b, DB2_EACH);
    r = r && consumeToken(b, DB2_ROW);
    r = r && consumeToken(b, DB2_ON);
    r = r && consumeToken(b, DB2_UPDATE);
    r = r && consumeToken(b, DB2_AS);
    r = r && consumeToken(b, DB2_ROW);
    r = r && consumeToken(b, DB2_CHANGE);
    r = r && consumeToken(b, DB2_TIMESTAMP);
    exit_section_(b, m, null, r);
    return r;
  }

  // [NOT] (LOGGED | COMPACT)
  public static boolean lob_option(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "lob_option")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // NOT is optional, followed by LOGGED or COMPACT. "COMPACT", "NOT COMPACT", "LOGGED" and "NOT
    // LOGGED" all pass, while NOT followed by anything else is rolled back.
    r = lob_option_0(b, l + 1);
    r = r && lob_option_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean lob_option_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "lob_option_0")) return false;
    consumeToken(b, DB2_NOT);
    return true;
  }

  private static boolean lob_option_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "lob_option_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_LOGGED);
    if (!r) r = consumeToken(b, DB2_COMPACT);
    exit_section_(b, m, null, r);
    return r;
  }

  // [CONSTRAINT <<ident>>] (primary_key | unique_key | foreign_key | check_clause)
  public static boolean table_constraint(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_constraint")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Reads the optional CONSTRAINT name, then one of four kinds. When the name is read but no
    // kind follows, the whole constraint, name included, is rolled back. table_element then goes
    // on to try a period and then a column.
    r = table_constraint_0(b, l + 1);
    r = r && table_constraint_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean table_constraint_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_constraint_0")) return false;
    table_constraint_0_0(b, l + 1);
    return true;
  }

  private static boolean table_constraint_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_constraint_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_CONSTRAINT);
    r = r && name_identifier(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean table_constraint_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_constraint_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = primary_key(b, l + 1);
    if (!r) r = unique_key(b, l + 1);
    if (!r) r = foreign_key(b, l + 1);
    if (!r) r = check_clause(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // PRIMARY KEY ^ '(' <<list key_column>> ')' [enforced_option]
  public static boolean primary_key(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "primary_key")) return false;
    boolean r, p;
    // pin = 2 after PRIMARY KEY. For "PRIMARY KEY (id, BUSINESS_TIME WITHOUT OVERLAPS) NOT
    // ENFORCED", key_column itself reads id, the comma and the overlap clause, and enforced_option
    // reads the rest.
    Marker m = enter_section_(b, l, _NONE_, SQL_PRIMARY_KEY_DEFINITION, "<primary key>");
    r = consumeToken(b, DB2_PRIMARY);
    r = r && consumeToken(b, DB2_KEY);
    p = r; // pin = 2
    r = p && report_error_(b, consumeToken(b, DB2_LEFT_PAREN)) && r;
    r = p && report_error_(b, Db2GeneratedParser.comma_list(b, l + 1, key_column_parser_)) && r;
    r = p && report_error_(b, consumeToken(b, DB2_RIGHT_PAREN)) && r;
    r = p && report_error_(b, primary_key_5(b, l + 1)) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean primary_key_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "primary_key_5")) return false;
    enforced_option(b, l + 1);
    return true;
  }

  // UNIQUE ^ '(' <<list key_column>> ')' [enforced_option]
  public static boolean unique_key(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "unique_key")) return false;
    boolean r, p;
    // The same layout as primary_key, but pinned on the single UNIQUE token and making
    // SQL_UNIQUE_KEY_DEFINITION.
    Marker m = enter_section_(b, l, _NONE_, SQL_UNIQUE_KEY_DEFINITION, "<unique key>");
    r = consumeToken(b, DB2_UNIQUE);
    p = r; // pin = 1
    r = p && report_error_(b, consumeToken(b, DB2_LEFT_PAREN)) && r;
    r = p && report_error_(b, Db2GeneratedParser.comma_list(b, l + 1, key_column_parser_)) && r;
    r = p && report_error_(b, consumeToken(b, DB2_RIGHT_PAREN)) && r;
    r = p && report_error_(b, unique_key_4(b, l + 1)) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean unique_key_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "unique_key_4")) return false;
    enforced_option(b, l + 1);
    return true;
  }

  // column_ref [',' BUSINESS_TIME WITHOUT OVERLAPS]
  public static boolean key_column(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "key_column")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = column_ref(b, l + 1);
    r = r && key_column_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean key_column_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "key_column_1")) return false;
    key_column_1_0(b, l + 1);
    return true;
  }

  private static boolean key_column_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "key_column_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // If the text after the comma is another column rather than BUSINESS_TIME WITHOUT OVERLAPS,
    // this section rolls back the comma. comma_list can then use it as the separator before the
    // next key column.
    r = consumeToken(b, DB2_COMMA);
    r = r && consumeToken(b, DB2_BUSINESS_TIME);
    r = r && consumeToken(b, DB2_WITHOUT);
    r = r && consumeToken(b, DB2_OVERLAPS);
    exit_section_(b, m, null, r);
    return r;
  }

  // FOREIGN KEY ^ column_list REFERENCES <<ref SQL_TABLE_REFERENCE>> [column_list] reference_rule* [enforced_option]
  public static boolean foreign_key(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "foreign_key")) return false;
    boolean r, p;
    // pin = 2 after FOREIGN KEY. The local column list is required and the referenced one is
    // optional. "FOREIGN KEY (a) REFERENCES p ON DELETE CASCADE NOT ENFORCED" reads a and p, finds
    // no referenced columns, then reads one rule and the enforcement option.
    Marker m = enter_section_(b, l, _NONE_, SQL_FOREIGN_KEY_DEFINITION, "<foreign key>");
    r = consumeToken(b, DB2_FOREIGN);
    r = r && consumeToken(b, DB2_KEY);
    p = r; // pin = 2
    r = p && report_error_(b, column_list(b, l + 1)) && r;
    r = p && report_error_(b, consumeToken(b, DB2_REFERENCES)) && r;
    r = p && report_error_(b, parseReference(b, l + 1, SQL_TABLE_REFERENCE)) && r;
    r = p && report_error_(b, foreign_key_5(b, l + 1)) && r;
    r = p && report_error_(b, foreign_key_6(b, l + 1)) && r;
    r = p && report_error_(b, foreign_key_7(b, l + 1)) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean foreign_key_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "foreign_key_5")) return false;
    // The referenced columns are optional, and their absence is not reported.
    column_list(b, l + 1);
    return true;
  }

  private static boolean foreign_key_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "foreign_key_6")) return false;
    while (true) {
      int c = current_position_(b);
      if (!reference_rule(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "foreign_key_6", c)) break;
    }
    return true;
  }

  private static boolean foreign_key_7(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "foreign_key_7")) return false;
    enforced_option(b, l + 1);
    return true;
  }

  // CREATE GLOBAL TEMPORARY TABLE ^ <<ref SQL_TABLE_REFERENCE>> temp_table_definition_tail
  public static boolean create_global_temporary_table_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_global_temporary_table_statement")) return false;
    boolean r, p;
    // pin = 4: the rule commits only after CREATE GLOBAL TEMPORARY TABLE. Any other word after
    // CREATE rolls back, and create_statement tries its next form.
    Marker m = enter_section_(b, l, _NONE_, DB2_CREATE_GLOBAL_TEMPORARY_TABLE_STATEMENT, "<create global temporary table statement>");
    r = consumeToken(b, DB2_CREATE);
    r = r && consumeToken(b, DB2_GLOBAL);
    r = r && consumeToken(b, DB2_TEMPORARY);
    r = r && consumeToken(b, DB2_TABLE);
    p = r; // pin = 4
    r = p && report_error_(b, parseReference(b, l + 1, SQL_TABLE_REFERENCE)) && r;
    r = p && report_error_(b, temp_table_definition_tail(b, l + 1)) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (table_element_list | LIKE <<ref SQL_TABLE_REFERENCE>> | AS '(' Db2DmlParsing.select_statement ')' (DEFINITION ONLY | WITH [NO] DATA)) temp_table_option*
  public static boolean temp_table_definition_tail(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "temp_table_definition_tail")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Reads one body, then any temporary-table options. "LIKE t1 ON COMMIT PRESERVE ROWS NOT
    // LOGGED" reads the LIKE body and then two options, one on each pass of
    // temp_table_definition_tail_1.
    r = temp_table_definition_tail_0(b, l + 1);
    r = r && temp_table_definition_tail_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean temp_table_definition_tail_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "temp_table_definition_tail_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = table_element_list(b, l + 1);
    if (!r) r = temp_table_definition_tail_0_1(b, l + 1);
    if (!r) r = temp_table_definition_tail_0_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean temp_table_definition_tail_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "temp_table_definition_tail_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_LIKE);
    r = r && parseReference(b, l + 1, SQL_TABLE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean temp_table_definition_tail_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "temp_table_definition_tail_0_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_AS);
    r = r && consumeToken(b, DB2_LEFT_PAREN);
    r = r && Db2DmlParsing.select_statement(b, l + 1);
    r = r && consumeToken(b, DB2_RIGHT_PAREN);
    r = r && temp_table_definition_tail_0_2_4(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean temp_table_definition_tail_0_2_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "temp_table_definition_tail_0_2_4")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The data clause is required after the query. DEFINITION ONLY is tried first, then WITH [NO]
    // DATA.
    r = temp_table_definition_tail_0_2_4_0(b, l + 1);
    if (!r) r = temp_table_definition_tail_0_2_4_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean temp_table_definition_tail_0_2_4_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "temp_table_definition_tail_0_2_4_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_DEFINITION);
    r = r && consumeToken(b, DB2_ONLY);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean temp_table_definition_tail_0_2_4_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "temp_table_definition_tail_0_2_4_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_WITH);
    r = r && temp_table_definition_tail_0_2_4_1_1(b, l + 1);
    r = r && consumeToken(b, DB2_DATA);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean temp_table_definition_tail_0_2_4_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "temp_table_definition_tail_0_2_4_1_1")) return false;
    consumeToken(b, DB2_NO);
    return true;
  }

  private static boolean temp_table_definition_tail_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "temp_table_definition_tail_1")) return false;
    while (true) {
      int c = current_position_(b);
      if (!temp_table_option(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "temp_table_definition_tail_1", c)) break;
    }
    return true;
  }

  // ON COMMIT (DELETE | PRESERVE) ROWS | [NOT] LOGGED [ON ROLLBACK (DELETE | PRESERVE) ROWS] | WITH REPLACE | in_tablespace_clause | distribution_clause
  public static boolean temp_table_option(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "temp_table_option")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // ON COMMIT is tried before [NOT] LOGGED. ON ROLLBACK is not an option by itself: it is
    // accepted only right after LOGGED, inside temp_table_option_1. Anywhere else its ON is rolled
    // back and the option loop stops.
    r = temp_table_option_0(b, l + 1);
    if (!r) r = temp_table_option_1(b, l + 1);
    if (!r) r = temp_table_option_2(b, l + 1);
    if (!r) r = in_tablespace_clause(b, l + 1);
    if (!r) r = distribution_clause(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean temp_table_option_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "temp_table_option_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_ON);
    r = r && consumeToken(b, DB2_COMMIT);
    r = r && temp_table_option_0_2(b, l + 1);
    r = r && consumeToken(b, DB2_ROWS);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean temp_table_option_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "temp_table_option_0_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_DELETE);
    if (!r) r = consumeToken(b, DB2_PRESERVE);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean temp_table_option_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "temp_table_option_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // For "NOT LOGGED ON ROLLBACK DELETE ROWS", reads the optional NOT, then LOGGED, then the
    // optional rollback clause. A bare "LOGGED" passes as well.
    r = temp_table_option_1_0(b, l + 1);
    r = r && consumeToken(b, DB2_LOGGED);
    r = r && temp_table_option_1_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean temp_table_option_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "temp_table_option_1_0")) return false;
    consumeToken(b, DB2_NOT);
    return true;
  }

  private static boolean temp_table_option_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "temp_table_option_1_2")) return false;
    temp_table_option_1_2_0(b, l + 1);
    return true;
  }

  private static boolean temp_table_option_1_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "temp_table_option_1_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_ON);
    r = r && consumeToken(b, DB2_ROLLBACK);
    r = r && temp_table_option_1_2_0_2(b, l + 1);
    r = r && consumeToken(b, DB2_ROWS);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean temp_table_option_1_2_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "temp_table_option_1_2_0_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_DELETE);
    if (!r) r = consumeToken(b, DB2_PRESERVE);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean temp_table_option_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "temp_table_option_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // WITH REPLACE. WITH followed by another word is rolled back.
    r = consumeToken(b, DB2_WITH);
    r = r && consumeToken(b, DB2_REPLACE);
    exit_section_(b, m, null, r);
    return r;
  }

  // CREATE [or_replace] VIEW ^ <<ref SQL_VIEW_REFERENCE>> [column_list] AS Db2DmlParsing.select_statement [WITH [CASCADED | LOCAL] CHECK OPTION]
  public static boolean create_view_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_view_statement")) return false;
    boolean r, p;
    // pin = 3 counts the optional or_replace as part 2, so the rule commits once CREATE [OR
    // REPLACE] VIEW is read. In "CREATE OR REPLACE VIEW v (a, b) AS SELECT ... WITH LOCAL CHECK
    // OPTION" every part is present. The query is not in parentheses here, unlike CREATE TABLE ...
    // AS.
    Marker m = enter_section_(b, l, _NONE_, DB2_CREATE_VIEW_STATEMENT, "<create view statement>");
    r = consumeToken(b, DB2_CREATE);
    r = r && create_view_statement_1(b, l + 1);
    r = r && consumeToken(b, DB2_VIEW);
    p = r; // pin = 3
    r = p && report_error_(b, parseReference(b, l + 1, SQL_VIEW_REFERENCE)) && r;
    r = p && report_error_(b, create_view_statement_4(b, l + 1)) && r;
    r = p && report_error_(b, consumeToken(b, DB2_AS)) && r;
    r = p && report_error_(b, Db2DmlParsing.select_statement(b, l + 1)) && r;
    r = p && report_error_(b, create_view_statement_7(b, l + 1)) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean create_view_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_view_statement_1")) return false;
    or_replace(b, l + 1);
    return true;
  }

  private static boolean create_view_statement_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_view_statement_4")) return false;
    column_list(b, l + 1);
    return true;
  }

  private static boolean create_view_statement_7(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_view_statement_7")) return false;
    create_view_statement_7_0(b, l + 1);
    return true;
  }

  private static boolean create_view_statement_7_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_view_statement_7_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // WITH must be followed by an optional CASCADED or LOCAL and then CHECK OPTION. Otherwise WITH
    // is rolled back and left after the view.
    r = consumeToken(b, DB2_WITH);
    r = r && create_view_statement_7_0_1(b, l + 1);
    r = r && consumeToken(b, DB2_CHECK);
    r = r && consumeToken(b, DB2_OPTION);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean create_view_statement_7_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_view_statement_7_0_1")) return false;
    create_view_statement_7_0_1_0(b, l + 1);
    return true;
  }

  private static boolean create_view_statement_7_0_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_view_statement_7_0_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_CASCADED);
    if (!r) r = consumeToken(b, DB2_LOCAL);
    exit_section_(b, m, null, r);
    return r;
  }

  // CREATE [UNIQUE [WHERE NOT NULL]] INDEX ^ <<ref SQL_INDEX_REFERENCE>> ON <<ref SQL_TABLE_REFERENCE>> '(' <<list index_column>> ')' index_option*
  public static boolean create_index_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_index_statement")) return false;
    boolean r, p;
    // Commits after CREATE [UNIQUE [WHERE NOT NULL]] INDEX. "CREATE UNIQUE WHERE NOT NULL INDEX ix
    // ON t (a ASC, b) INCLUDE (c) CLUSTER" reads the prefix, the index and table references, two
    // index columns and two options.
    Marker m = enter_section_(b, l, _NONE_, DB2_CREATE_INDEX_STATEMENT, "<create index statement>");
    r = consumeToken(b, DB2_CREATE);
    r = r && create_index_statement_1(b, l + 1);
    r = r && consumeToken(b, DB2_INDEX);
    p = r; // pin = 3
    r = p && report_error_(b, parseReference(b, l + 1, SQL_INDEX_REFERENCE)) && r;
    r = p && report_error_(b, consumeToken(b, DB2_ON)) && r;
    r = p && report_error_(b, parseReference(b, l + 1, SQL_TABLE_REFERENCE)) && r;
    r = p && report_error_(b, consumeToken(b, DB2_LEFT_PAREN)) && r;
    r = p && report_error_(b, Db2GeneratedParser.comma_list(b, l + 1, index_column_parser_)) && r;
    r = p && report_error_(b, consumeToken(b, DB2_RIGHT_PAREN)) && r;
    r = p && report_error_(b, create_index_statement_9(b, l + 1)) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean create_index_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_index_statement_1")) return false;
    create_index_statement_1_0(b, l + 1);
    return true;
  }

  private static boolean create_index_statement_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_index_statement_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_UNIQUE);
    // For "CREATE UNIQUE WHERE X INDEX ...", the WHERE part is rolled back and UNIQUE stays. INDEX
    // then fails on WHERE, p stays false, and the whole statement is rolled back.
    r = r && create_index_statement_1_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean create_index_statement_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_index_statement_1_0_1")) return false;
    create_index_statement_1_0_1_0(b, l + 1);
    return true;
  }

  private static boolean create_index_statement_1_0_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_index_statement_1_0_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_WHERE);
    r = r && consumeToken(b, DB2_NOT);
    r = r && consumeToken(b, DB2_NULL);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean create_index_statement_9(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_index_statement_9")) return false;
    while (true) {
      int c = current_position_(b);
      if (!index_option(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "create_index_statement_9", c)) break;
    }
    return true;
  }

  // (column_ref | value_expression) [ASC | DESC | RANDOM]
  public static boolean index_column(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_column")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // column_ref is tried first. value_expression is used only when column_ref fails and is rolled
    // back. An optional ASC, DESC or RANDOM may follow either one.
    r = index_column_0(b, l + 1);
    r = r && index_column_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean index_column_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_column_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = column_ref(b, l + 1);
    if (!r) r = value_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean index_column_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_column_1")) return false;
    index_column_1_0(b, l + 1);
    return true;
  }

  private static boolean index_column_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_column_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_ASC);
    if (!r) r = consumeToken(b, DB2_DESC);
    if (!r) r = consumeToken(b, DB2_RANDOM);
    exit_section_(b, m, null, r);
    return r;
  }

  // INCLUDE column_list | in_tablespace_clause | PARTITIONED | NOT PARTITIONED | CLUSTER | PCTFREE <<number>> | (ALLOW | DISALLOW) REVERSE SCANS | COMPRESS (YES | NO) | COLLECT [DETAILED] STATISTICS
  public static boolean index_option(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_option")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // PARTITIONED and NOT PARTITIONED start with different tokens, so both work in this order.
    // "PCTFREE 10 ALLOW REVERSE SCANS COMPRESS YES COLLECT DETAILED STATISTICS" is four options,
    // one on each pass of create_index_statement_9.
    r = index_option_0(b, l + 1);
    if (!r) r = in_tablespace_clause(b, l + 1);
    if (!r) r = consumeToken(b, DB2_PARTITIONED);
    if (!r) r = index_option_3(b, l + 1);
    if (!r) r = consumeToken(b, DB2_CLUSTER);
    if (!r) r = index_option_5(b, l + 1);
    if (!r) r = index_option_6(b, l + 1);
    if (!r) r = index_option_7(b, l + 1);
    if (!r) r = index_option_8(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean index_option_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_option_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_INCLUDE);
    r = r && column_list(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean index_option_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_option_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_NOT);
    r = r && consumeToken(b, DB2_PARTITIONED);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean index_option_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_option_5")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_PCTFREE);
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean index_option_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_option_6")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = index_option_6_0(b, l + 1);
    r = r && consumeToken(b, DB2_REVERSE);
    r = r && consumeToken(b, DB2_SCANS);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean index_option_6_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_option_6_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_ALLOW);
    if (!r) r = consumeToken(b, DB2_DISALLOW);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean index_option_7(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_option_7")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_COMPRESS);
    r = r && index_option_7_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean index_option_7_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_option_7_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_YES);
    if (!r) r = consumeToken(b, DB2_NO);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean index_option_8(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_option_8")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // DETAILED is optional and STATISTICS is not, so "COLLECT DETAILED" alone is rolled back.
    r = consumeToken(b, DB2_COLLECT);
    r = r && index_option_8_1(b, l + 1);
    r = r && consumeToken(b, DB2_STATISTICS);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean index_option_8_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_option_8_1")) return false;
    consumeToken(b, DB2_DETAILED);
    return true;
  }

  // CREATE SCHEMA ^ (<<ref SQL_SCHEMA_REFERENCE>> [AUTHORIZATION <<ident>>] | AUTHORIZATION <<ident>>) ddl_statement*
  public static boolean create_schema_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_schema_statement")) return false;
    boolean r, p;
    // Commits after CREATE SCHEMA. Then comes either a schema name with an optional AUTHORIZATION
    // owner, or AUTHORIZATION owner alone, followed by nested DDL statements. In "CREATE SCHEMA s
    // AUTHORIZATION u CREATE TABLE t (a INT)", the nested CREATE TABLE is read through
    // ddl_statement, which re-enters create_statement.
    Marker m = enter_section_(b, l, _NONE_, DB2_CREATE_SCHEMA_STATEMENT, "<create schema statement>");
    r = consumeToken(b, DB2_CREATE);
    r = r && consumeToken(b, DB2_SCHEMA);
    p = r; // pin = 2
    r = p && report_error_(b, create_schema_statement_2(b, l + 1)) && r;
    r = p && report_error_(b, create_schema_statement_3(b, l + 1)) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean create_schema_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_schema_statement_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = create_schema_statement_2_0(b, l + 1);
    if (!r) r = create_schema_statement_2_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean create_schema_statement_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_schema_statement_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = parseReference(b, l + 1, SQL_SCHEMA_REFERENCE);
    r = r && create_schema_statement_2_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean create_schema_statement_2_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_schema_statement_2_0_1")) return false;
    create_schema_statement_2_0_1_0(b, l + 1);
    return true;
  }

  private static boolean create_schema_statement_2_0_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_schema_statement_2_0_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_AUTHORIZATION);
    r = r && name_identifier(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean create_schema_statement_2_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_schema_statement_2_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_AUTHORIZATION);
    r = r && name_identifier(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean create_schema_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_schema_statement_3")) return false;
    while (true) {
      int c = current_position_(b);
      // Each nested statement is read right after the previous one, and this rule consumes no
      // separator between them. The loop ends at the first text that ddl_statement rejects.
      if (!ddl_statement(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "create_schema_statement_3", c)) break;
    }
    return true;
  }

  // CREATE [or_replace] SEQUENCE ^ <<ref SQL_SEQUENCE_REFERENCE>> [AS type_element] sequence_option*
  public static boolean create_sequence_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_sequence_statement")) return false;
    boolean r, p;
    // Commits after CREATE [OR REPLACE] SEQUENCE. "CREATE SEQUENCE s AS BIGINT START WITH 1
    // INCREMENT BY 1 NO CYCLE CACHE 20" reads the type, then four options, one on each loop pass.
    Marker m = enter_section_(b, l, _NONE_, DB2_CREATE_SEQUENCE_STATEMENT, "<create sequence statement>");
    r = consumeToken(b, DB2_CREATE);
    r = r && create_sequence_statement_1(b, l + 1);
    r = r && consumeToken(b, DB2_SEQUENCE);
    p = r; // pin = 3
    r = p && report_error_(b, parseReference(b, l + 1, SQL_SEQUENCE_REFERENCE)) && r;
    r = p && report_error_(b, create_sequence_statement_4(b, l + 1)) && r;
    r = p && report_error_(b, create_sequence_statement_5(b, l + 1)) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean create_sequence_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_sequence_statement_1")) return false;
    or_replace(b, l + 1);
    return true;
  }

  private static boolean create_sequence_statement_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_sequence_statement_4")) return false;
    create_sequence_statement_4_0(b, l + 1);
    return true;
  }

  private static boolean create_sequence_statement_4_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_sequence_statement_4_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_AS);
    r = r && type_element(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean create_sequence_statement_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_sequence_statement_5")) return false;
    while (true) {
      int c = current_position_(b);
      if (!sequence_option(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "create_sequence_statement_5", c)) break;
    }
    return true;
  }

  // sequence_basic_option
  public static boolean sequence_option(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "sequence_option")) return false;
    return sequence_basic_option(b, l + 1);
  }

  // START WITH value_expression | INCREMENT BY value_expression | (NO MINVALUE | MINVALUE value_expression) | (NO MAXVALUE | MAXVALUE value_expression) | NO CYCLE | CYCLE | NO CACHE | CACHE <<number>> | NO ORDER | ORDER
  public static boolean sequence_basic_option(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "sequence_basic_option")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // For "NO ORDER": the NO MINVALUE and NO MAXVALUE branches each read NO and roll back. NO
    // CYCLE, CYCLE, NO CACHE and CACHE then fail. sequence_basic_option_8 finally reads NO ORDER.
    r = sequence_basic_option_0(b, l + 1);
    if (!r) r = sequence_basic_option_1(b, l + 1);
    if (!r) r = sequence_basic_option_2(b, l + 1);
    if (!r) r = sequence_basic_option_3(b, l + 1);
    if (!r) r = sequence_basic_option_4(b, l + 1);
    // Bare CYCLE comes after NO CYCLE, and bare ORDER after NO ORDER. The NO forms begin with NO,
    // so neither of a pair can take the other's text.
    if (!r) r = consumeToken(b, DB2_CYCLE);
    if (!r) r = sequence_basic_option_6(b, l + 1);
    if (!r) r = sequence_basic_option_7(b, l + 1);
    if (!r) r = sequence_basic_option_8(b, l + 1);
    if (!r) r = consumeToken(b, DB2_ORDER);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean sequence_basic_option_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "sequence_basic_option_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_START);
    r = r && consumeToken(b, DB2_WITH);
    r = r && value_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean sequence_basic_option_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "sequence_basic_option_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_INCREMENT);
    r = r && consumeToken(b, DB2_BY);
    r = r && value_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean sequence_basic_option_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "sequence_basic_option_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = sequence_basic_option_2_0(b, l + 1);
    if (!r) r = sequence_basic_option_2_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean sequence_basic_option_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "sequence_basic_option_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_NO);
    r = r && consumeToken(b, DB2_MINVALUE);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean sequence_basic_option_2_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "sequence_basic_option_2_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_MINVALUE);
    r = r && value_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean sequence_basic_option_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "sequence_basic_option_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = sequence_basic_option_3_0(b, l + 1);
    if (!r) r = sequence_basic_option_3_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean sequence_basic_option_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "sequence_basic_option_3_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_NO);
    r = r && consumeToken(b, DB2_MAXVALUE);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean sequence_basic_option_3_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "sequence_basic_option_3_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_MAXVALUE);
    r = r && value_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean sequence_basic_option_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "sequence_basic_option_4")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_NO);
    r = r && consumeToken(b, DB2_CYCLE);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean sequence_basic_option_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "sequence_basic_option_6")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_NO);
    r = r && consumeToken(b, DB2_CACHE);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean sequence_basic_option_7(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "sequence_basic_option_7")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_CACHE);
    // CACHE takes a number literal through parseNumber, whereas START WITH, INCREMENT BY, MINVALUE
    // and MAXVALUE take expressions.
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean sequence_basic_option_8(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "sequence_basic_option_8")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_NO);
    r = r && consumeToken(b, DB2_ORDER);
    exit_section_(b, m, null, r);
    return r;
  }

  // CREATE [or_replace] [PUBLIC] (ALIAS | SYNONYM) ^ <<ref SQL_SYNONYM_REFERENCE>> FOR [TABLE | MODULE | SEQUENCE] <<ref SQL_REFERENCE>>
  public static boolean create_synonym_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_synonym_statement")) return false;
    boolean r, p;
    // pin = 4 counts CREATE, the optional OR REPLACE, the optional PUBLIC, and ALIAS or SYNONYM.
    // "CREATE PUBLIC ALIAS a FOR TABLE t" commits at ALIAS, then reads a, FOR, the optional object
    // kind and the target.
    Marker m = enter_section_(b, l, _NONE_, DB2_CREATE_SYNONYM_STATEMENT, "<create synonym statement>");
    r = consumeToken(b, DB2_CREATE);
    r = r && create_synonym_statement_1(b, l + 1);
    r = r && create_synonym_statement_2(b, l + 1);
    r = r && create_synonym_statement_3(b, l + 1);
    p = r; // pin = 4
    r = p && report_error_(b, parseReference(b, l + 1, SQL_SYNONYM_REFERENCE)) && r;
    r = p && report_error_(b, consumeToken(b, DB2_FOR)) && r;
    r = p && report_error_(b, create_synonym_statement_6(b, l + 1)) && r;
    // The target is parsed as a general SQL_REFERENCE, because it may name a table, a module or a
    // sequence.
    r = p && report_error_(b, parseReference(b, l + 1, SQL_REFERENCE)) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean create_synonym_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_synonym_statement_1")) return false;
    or_replace(b, l + 1);
    return true;
  }

  private static boolean create_synonym_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_synonym_statement_2")) return false;
    // PUBLIC is optional, and the result of its consumeToken is ignored.
    consumeToken(b, DB2_PUBLIC);
    return true;
  }

  private static boolean create_synonym_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_synonym_statement_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_ALIAS);
    if (!r) r = consumeToken(b, DB2_SYNONYM);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean create_synonym_statement_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_synonym_statement_6")) return false;
    create_synonym_statement_6_0(b, l + 1);
    return true;
  }

  private static boolean create_synonym_statement_6_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_synonym_statement_6_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_TABLE);
    if (!r) r = consumeToken(b, DB2_MODULE);
    if (!r) r = consumeToken(b, DB2_SEQUENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // CREATE [or_replace] TRIGGER ^ <<ref SQL_TRIGGER_REFERENCE>> (NO CASCADE BEFORE | BEFORE | AFTER | INSTEAD OF) trigger_event (OR trigger_event)* ON <<ref SQL_TABLE_REFERENCE>> [REFERENCING referencing_item+] [FOR EACH (ROW | STATEMENT)] [MODE DB2SQL] [WHEN '(' value_expression ')'] sql_procedure_statement
  public static boolean create_trigger_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_trigger_statement")) return false;
    boolean r, p;
    // Commits after CREATE [OR REPLACE] TRIGGER. Then come the timing, one or more events joined
    // by OR, ON table, the optional REFERENCING, FOR EACH, MODE DB2SQL and WHEN parts, and finally
    // one body statement. For "CREATE TRIGGER tr AFTER INSERT OR DELETE ON t FOR EACH ROW ...",
    // the body is whatever sql_procedure_statement accepts.
    Marker m = enter_section_(b, l, _NONE_, DB2_CREATE_TRIGGER_STATEMENT, "<create trigger statement>");
    r = consumeToken(b, DB2_CREATE);
    r = r && create_trigger_statement_1(b, l + 1);
    r = r && consumeToken(b, DB2_TRIGGER);
    p = r; // pin = 3
    r = p && report_error_(b, parseReference(b, l + 1, SQL_TRIGGER_REFERENCE)) && r;
    r = p && report_error_(b, create_trigger_statement_4(b, l + 1)) && r;
    // At least one event is required. create_trigger_statement_6 then reads any number of "OR
    // event" pairs.
    r = p && report_error_(b, trigger_event(b, l + 1)) && r;
    r = p && report_error_(b, create_trigger_statement_6(b, l + 1)) && r;
    r = p && report_error_(b, consumeToken(b, DB2_ON)) && r;
    r = p && report_error_(b, parseReference(b, l + 1, SQL_TABLE_REFERENCE)) && r;
    r = p && report_error_(b, create_trigger_statement_9(b, l + 1)) && r;
    r = p && report_error_(b, create_trigger_statement_10(b, l + 1)) && r;
    r = p && report_error_(b, create_trigger_statement_11(b, l + 1)) && r;
    r = p && report_error_(b, create_trigger_statement_12(b, l + 1)) && r;
    r = p && report_error_(b, sql_procedure_statement(b, l + 1)) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean create_trigger_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_trigger_statement_1")) return false;
    or_replace(b, l + 1);
    return true;
  }

  private static boolean create_trigger_statement_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_trigger_statement_4")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // NO CASCADE BEFORE is tried before plain BEFORE, and INSTEAD OF is tried last. A plain BEFORE
    // fails the first branch at NO without consuming.
    r = create_trigger_statement_4_0(b, l + 1);
    if (!r) r = consumeToken(b, DB2_BEFORE);
    if (!r) r = consumeToken(b, DB2_AFTER);
    if (!r) r = create_trigger_statement_4_3(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean create_trigger_statement_4_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_trigger_statement_4_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_NO);
    r = r && consumeToken(b, DB2_CASCADE);
    r = r && consumeToken(b, DB2_BEFORE);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean create_trigger_statement_4_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_trigger_statement_4_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_INSTEAD);
    r = r && consumeToken(b, DB2_OF);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean create_trigger_statement_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_trigger_statement_6")) return false;
    while (true) {
      int c = current_position_(b);
      if (!create_trigger_statement_6_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "create_trigger_statement_6", c)) break;
    }
    return true;
  }

  private static boolean create_trigger_statement_6_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_trigger_statement_6_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // OR must be followed by a valid event. Otherwise OR is rolled back, and the loop ends with it
    // unconsumed.
    r = consumeToken(b, DB2_OR);
    r = r && trigger_event(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean create_trigger_statement_9(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_trigger_statement_9")) return false;
    create_trigger_statement_9_0(b, l + 1);
    return true;
  }

  private static boolean create_trigger_statement_9_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_trigger_statement_9_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_REFERENCING);
    r = r && create_trigger_statement_9_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean create_trigger_statement_9_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_trigger_statement_9_0_1")) return false;
    // REFERENCING needs at least one item. With none, the REFERENCING keyword is rolled back.
    boolean r = referencing_item(b, l + 1);
    while (r) {
      int c = current_position_(b);
      if (!referencing_item(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "create_trigger_statement_9_0_1", c)) break;
    }
    return r;
  }

  private static boolean create_trigger_statement_10(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_trigger_statement_10")) return false;
    create_trigger_statement_10_0(b, l + 1);
    return true;
  }

  private static boolean create_trigger_statement_10_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_trigger_statement_10_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_FOR);
    r = r && consumeToken(b, DB2_EACH);
    r = r && create_trigger_statement_10_0_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean create_trigger_statement_10_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_trigger_statement_10_0_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // ROW or STATEMENT must follow FOR EACH; anything else rolls back FOR and EACH.
    r = consumeToken(b, DB2_ROW);
    if (!r) r = consumeToken(b, DB2_STATEMENT);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean create_trigger_statement_11(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_trigger_statement_11")) return false;
    create_trigger_statement_11_0(b, l + 1);
    return true;
  }

  private static boolean create_trigger_statement_11_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_trigger_statement_11_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_MODE);
    r = r && consumeToken(b, DB2_DB2SQL);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean create_trigger_statement_12(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_trigger_statement_12")) return false;
    create_trigger_statement_12_0(b, l + 1);
    return true;
  }

  private static boolean create_trigger_statement_12_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_trigger_statement_12_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The WHEN condition must be in parentheses here; WHEN without "(" is rolled back.
    r = consumeToken(b, DB2_WHEN);
    r = r && consumeToken(b, DB2_LEFT_PAREN);
    r = r && value_expression(b, l + 1);
    r = r && consumeToken(b, DB2_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  // INSERT | DELETE | UPDATE [OF <<list column_ref>>]
  public static boolean trigger_event(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "trigger_event")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Accepts INSERT, DELETE, or UPDATE with an optional OF column list. For "UPDATE OF a, b",
    // both names go to comma_list through column_ref_parser_.
    r = consumeToken(b, DB2_INSERT);
    if (!r) r = consumeToken(b, DB2_DELETE);
    if (!r) r = trigger_event_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean trigger_event_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "trigger_event_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_UPDATE);
    r = r && trigger_event_2_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean trigger_event_2_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "trigger_event_2_1")) return false;
    trigger_event_2_1_0(b, l + 1);
    return true;
  }

  private static boolean trigger_event_2_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "trigger_event_2_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_OF);
    r = r && Db2GeneratedParser.comma_list(b, l + 1, column_ref_parser_);
    exit_section_(b, m, null, r);
    return r;
  }

  // (OLD | NEW | OLD_TABLE | NEW_TABLE | OLD TABLE | NEW TABLE) [ROW] [AS] <<ident>>
  public static boolean referencing_item(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "referencing_item")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // A transition name: the kind, an optional ROW, an optional AS, then a name, as in "NEW ROW AS
    // n" or "OLD_TABLE AS ot".
    r = referencing_item_0(b, l + 1);
    r = r && referencing_item_1(b, l + 1);
    r = r && referencing_item_2(b, l + 1);
    r = r && name_identifier(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean referencing_item_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "referencing_item_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_OLD);
    if (!r) r = consumeToken(b, DB2_NEW);
    if (!r) r = consumeToken(b, DB2_OLD_TABLE);
    if (!r) r = consumeToken(b, DB2_NEW_TABLE);
    if (!r) r = referencing_item_0_4(b, l + 1);
    if (!r) r = referencing_item_0_5(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean referencing_item_0_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "referencing_item_0_4")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_OLD);
    r = r && consumeToken(b, DB2_TABLE);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean referencing_item_0_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "referencing_item_0_5")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_NEW);
    r = r && consumeToken(b, DB2_TABLE);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean referencing_item_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "referencing_item_1")) return false;
    consumeToken(b, DB2_ROW);
    return true;
  }

  private static boolean referencing_item_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "referencing_item_2")) return false;
    consumeToken(b, DB2_AS);
    return true;
  }

  // CREATE [or_replace] VARIABLE ^ <<ref SQL_VARIABLE_REFERENCE>> variable_definition_tail
  public static boolean create_variable_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_variable_statement")) return false;
    boolean r, p;
    // Commits after CREATE [OR REPLACE] VARIABLE. Both "CREATE VARIABLE v INTEGER DEFAULT 0" and
    // "CREATE VARIABLE c ANCHOR t.col CONSTANT 5" match.
    Marker m = enter_section_(b, l, _NONE_, DB2_CREATE_VARIABLE_STATEMENT, "<create variable statement>");
    r = consumeToken(b, DB2_CREATE);
    r = r && create_variable_statement_1(b, l + 1);
    r = r && consumeToken(b, DB2_VARIABLE);
    p = r; // pin = 3
    r = p && report_error_(b, parseReference(b, l + 1, SQL_VARIABLE_REFERENCE)) && r;
    r = p && report_error_(b, variable_definition_tail(b, l + 1)) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean create_variable_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_variable_statement_1")) return false;
    or_replace(b, l + 1);
    return true;
  }

  // (anchored_data_type | type_element) [default_clause | CONSTANT value_expression]
  public static boolean variable_definition_tail(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "variable_definition_tail")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The type is required, with the ANCHOR forms tried first. The default or constant after it is
    // optional.
    r = variable_definition_tail_0(b, l + 1);
    r = r && variable_definition_tail_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean variable_definition_tail_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "variable_definition_tail_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = anchored_data_type(b, l + 1);
    if (!r) r = type_element(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean variable_definition_tail_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "variable_definition_tail_1")) return false;
    variable_definition_tail_1_0(b, l + 1);
    return true;
  }

  private static boolean variable_definition_tail_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "variable_definition_tail_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // default_clause is tried first and takes "WITH DEFAULT 1" or "DEFAULT 1". Otherwise CONSTANT
    // with a required expression is tried. default_clause is pinned, so a DEFAULT with a bad value
    // is kept with an error instead of falling through to CONSTANT.
    r = default_clause(b, l + 1);
    if (!r) r = variable_definition_tail_1_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean variable_definition_tail_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "variable_definition_tail_1_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_CONSTANT);
    r = r && value_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ANCHOR ^ [DATA TYPE] [TO] [ROW [OF]] (<<ref SQL_REFERENCE>>)
  public static boolean anchored_data_type(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "anchored_data_type")) return false;
    boolean r, p;
    // Pinned on ANCHOR. "ANCHOR DATA TYPE TO ROW OF t" uses every optional part and "ANCHOR t.c"
    // uses none. A failure after ANCHOR is reported but the rule still returns true, so
    // type_element does not go on to the named-type form.
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, DB2_ANCHOR);
    p = r; // pin = 1
    r = p && report_error_(b, anchored_data_type_1(b, l + 1)) && r;
    r = p && report_error_(b, anchored_data_type_2(b, l + 1)) && r;
    r = p && report_error_(b, anchored_data_type_3(b, l + 1)) && r;
    r = p && report_error_(b, parseReference(b, l + 1, SQL_REFERENCE)) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean anchored_data_type_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "anchored_data_type_1")) return false;
    // DATA TYPE is optional; DATA without TYPE after it is rolled back.
    anchored_data_type_1_0(b, l + 1);
    return true;
  }

  private static boolean anchored_data_type_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "anchored_data_type_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_DATA);
    r = r && consumeToken(b, DB2_TYPE);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean anchored_data_type_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "anchored_data_type_2")) return false;
    consumeToken(b, DB2_TO);
    return true;
  }

  private static boolean anchored_data_type_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "anchored_data_type_3")) return false;
    anchored_data_type_3_0(b, l + 1);
    return true;
  }

  private static boolean anchored_data_type_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "anchored_data_type_3_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_ROW);
    r = r && anchored_data_type_3_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean anchored_data_type_3_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "anchored_data_type_3_0_1")) return false;
    consumeToken(b, DB2_OF);
    return true;
  }

  // CREATE [LARGE | REGULAR | SYSTEM TEMPORARY | USER TEMPORARY] TABLESPACE ^ <<ref SQL_TABLESPACE_REFERENCE>> tablespace_basic_option*
  public static boolean create_tablespace_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_tablespace_statement")) return false;
    boolean r, p;
    // Commits after the optional kind and TABLESPACE. "CREATE LARGE TABLESPACE ts PAGESIZE 32 K
    // MANAGED BY AUTOMATIC STORAGE BUFFERPOOL bp" reads the kind, the name and three options.
    Marker m = enter_section_(b, l, _NONE_, DB2_CREATE_TABLESPACE_STATEMENT, "<create tablespace statement>");
    r = consumeToken(b, DB2_CREATE);
    r = r && create_tablespace_statement_1(b, l + 1);
    r = r && consumeToken(b, DB2_TABLESPACE);
    p = r; // pin = 3
    r = p && report_error_(b, parseReference(b, l + 1, SQL_TABLESPACE_REFERENCE)) && r;
    r = p && report_error_(b, create_tablespace_statement_4(b, l + 1)) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean create_tablespace_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_tablespace_statement_1")) return false;
    create_tablespace_statement_1_0(b, l + 1);
    return true;
  }

  private static boolean create_tablespace_statement_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_tablespace_statement_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_LARGE);
    if (!r) r = consumeToken(b, DB2_REGULAR);
    if (!r) r = create_tablespace_statement_1_0_2(b, l + 1);
    if (!r) r = create_tablespace_statement_1_0_3(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean create_tablespace_statement_1_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_tablespace_statement_1_0_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // SYSTEM and USER need TEMPORARY after them. "CREATE SYSTEM TABLESPACE" rolls SYSTEM back,
    // TABLESPACE then fails on it, and the whole statement is rolled back.
    r = consumeToken(b, DB2_SYSTEM);
    r = r && consumeToken(b, DB2_TEMPORARY);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean create_tablespace_statement_1_0_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_tablespace_statement_1_0_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_USER);
    r = r && consumeToken(b, DB2_TEMPORARY);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean create_tablespace_statement_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_tablespace_statement_4")) return false;
    while (true) {
      int c = current_position_(b);
      if (!tablespace_basic_option(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "create_tablespace_statement_4", c)) break;
    }
    return true;
  }

  // IN [DATABASE PARTITION GROUP] <<ident>> | PAGESIZE <<number>> [<<consumeTokenIgnoreCase "K">>] | MANAGED BY (AUTOMATIC STORAGE | SYSTEM USING '(' <<list string_item>> ')' | DATABASE USING '(' <<list container_item>> ')') | size_basic_option | BUFFERPOOL <<ident>> | PREFETCHSIZE (AUTOMATIC | <<number>> [measure]) | OVERHEAD value_expression | TRANSFERRATE value_expression | NO FILE SYSTEM CACHING | FILE SYSTEM CACHING | DROPPED TABLE RECOVERY on_off | USING STOGROUP <<ident>>
  public static boolean tablespace_basic_option(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "tablespace_basic_option")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Twelve alternatives. size_basic_option covers EXTENTSIZE, INITIALSIZE, INCREASESIZE, MAXSIZE
    // and AUTORESIZE. NO FILE SYSTEM CACHING is tried before FILE SYSTEM CACHING, which starts
    // with a different token.
    r = tablespace_basic_option_0(b, l + 1);
    if (!r) r = tablespace_basic_option_1(b, l + 1);
    if (!r) r = tablespace_basic_option_2(b, l + 1);
    if (!r) r = size_basic_option(b, l + 1);
    if (!r) r = tablespace_basic_option_4(b, l + 1);
    if (!r) r = tablespace_basic_option_5(b, l + 1);
    if (!r) r = tablespace_basic_option_6(b, l + 1);
    if (!r) r = tablespace_basic_option_7(b, l + 1);
    if (!r) r = tablespace_basic_option_8(b, l + 1);
    if (!r) r = tablespace_basic_option_9(b, l + 1);
    if (!r) r = tablespace_basic_option_10(b, l + 1);
    if (!r) r = tablespace_basic_option_11(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean tablespace_basic_option_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "tablespace_basic_option_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_IN);
    r = r && tablespace_basic_option_0_1(b, l + 1);
    // The partition group name is read by name_identifier as a plain identifier, not through
    // parseReference.
    r = r && name_identifier(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean tablespace_basic_option_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "tablespace_basic_option_0_1")) return false;
    tablespace_basic_option_0_1_0(b, l + 1);
    return true;
  }

  private static boolean tablespace_basic_option_0_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "tablespace_basic_option_0_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_DATABASE);
    r = r && consumeToken(b, DB2_PARTITION);
    r = r && consumeToken(b, DB2_GROUP);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean tablespace_basic_option_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "tablespace_basic_option_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_PAGESIZE);
    r = r && parseNumber(b, l + 1);
    r = r && tablespace_basic_option_1_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean tablespace_basic_option_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "tablespace_basic_option_1_2")) return false;
    // K is matched by its token text with consumeTokenIgnoreCase, so "32 K" and "32 k" both pass.
    // The suffix may be left out.
    consumeTokenIgnoreCase(b, l + 1, "K");
    return true;
  }

  private static boolean tablespace_basic_option_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "tablespace_basic_option_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_MANAGED);
    r = r && consumeToken(b, DB2_BY);
    r = r && tablespace_basic_option_2_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean tablespace_basic_option_2_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "tablespace_basic_option_2_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Accepts AUTOMATIC STORAGE, SYSTEM USING ('p1', 'p2'), or DATABASE USING (FILE 'f1' 1000,
    // DEVICE 'd1' 500). The two USING lists use different item rules.
    r = tablespace_basic_option_2_2_0(b, l + 1);
    if (!r) r = tablespace_basic_option_2_2_1(b, l + 1);
    if (!r) r = tablespace_basic_option_2_2_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean tablespace_basic_option_2_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "tablespace_basic_option_2_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_AUTOMATIC);
    r = r && consumeToken(b, DB2_STORAGE);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean tablespace_basic_option_2_2_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "tablespace_basic_option_2_2_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_SYSTEM);
    r = r && consumeToken(b, DB2_USING);
    r = r && consumeToken(b, DB2_LEFT_PAREN);
    r = r && Db2GeneratedParser.comma_list(b, l + 1, string_item_parser_);
    r = r && consumeToken(b, DB2_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean tablespace_basic_option_2_2_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "tablespace_basic_option_2_2_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_DATABASE);
    r = r && consumeToken(b, DB2_USING);
    r = r && consumeToken(b, DB2_LEFT_PAREN);
    r = r && Db2GeneratedParser.comma_list(b, l + 1, container_item_parser_);
    r = r && consumeToken(b, DB2_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean tablespace_basic_option_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "tablespace_basic_option_4")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_BUFFERPOOL);
    r = r && name_identifier(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean tablespace_basic_option_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "tablespace_basic_option_5")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_PREFETCHSIZE);
    r = r && tablespace_basic_option_5_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean tablespace_basic_option_5_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "tablespace_basic_option_5_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Accepts AUTOMATIC, or a number with an optional unit; "PREFETCHSIZE 32 K" reads K through
    // measure.
    r = consumeToken(b, DB2_AUTOMATIC);
    if (!r) r = tablespace_basic_option_5_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean tablespace_basic_option_5_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "tablespace_basic_option_5_1_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = parseNumber(b, l + 1);
    r = r && tablespace_basic_option_5_1_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean tablespace_basic_option_5_1_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "tablespace_basic_option_5_1_1_1")) return false;
    measure(b, l + 1);
    return true;
  }

  private static boolean tablespace_basic_option_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "tablespace_basic_option_6")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_OVERHEAD);
    r = r && value_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean tablespace_basic_option_7(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "tablespace_basic_option_7")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_TRANSFERRATE);
    r = r && value_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean tablespace_basic_option_8(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "tablespace_basic_option_8")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_NO);
    r = r && consumeToken(b, DB2_FILE);
    r = r && consumeToken(b, DB2_SYSTEM);
    r = r && consumeToken(b, DB2_CACHING);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean tablespace_basic_option_9(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "tablespace_basic_option_9")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_FILE);
    r = r && consumeToken(b, DB2_SYSTEM);
    r = r && consumeToken(b, DB2_CACHING);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean tablespace_basic_option_10(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "tablespace_basic_option_10")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // DROPPED TABLE RECOVERY, followed by ON or OFF through on_off.
    r = consumeToken(b, DB2_DROPPED);
    r = r && consumeToken(b, DB2_TABLE);
    r = r && consumeToken(b, DB2_RECOVERY);
    r = r && on_off(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean tablespace_basic_option_11(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "tablespace_basic_option_11")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // USING STOGROUP name, with the name read as a plain identifier.
    r = consumeToken(b, DB2_USING);
    r = r && consumeToken(b, DB2_STOGROUP);
    r = r && name_identifier(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // <<string>>
  public static boolean string_item(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "string_item")) return false;
    // One string literal. It is used for the SYSTEM USING container list and for the value lists
    // of connection attributes.
    return parseString(b, l + 1);
  }

  // (FILE | DEVICE) <<string>> <<number>> [measure]
  public static boolean container_item(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "container_item")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // FILE or DEVICE, then a string, a number and an optional unit, as in "FILE 'c1' 1000 M" or
    // "DEVICE 'd1' 500".
    r = container_item_0(b, l + 1);
    r = r && parseString(b, l + 1);
    r = r && parseNumber(b, l + 1);
    r = r && container_item_3(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean container_item_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "container_item_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_FILE);
    if (!r) r = consumeToken(b, DB2_DEVICE);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean container_item_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "container_item_3")) return false;
    measure(b, l + 1);
    return true;
  }

  // (EXTENTSIZE | INITIALSIZE | INCREASESIZE | MAXSIZE) (NONE | <<number>> [measure | PERCENT]) | AUTORESIZE yes_no
  public static boolean size_basic_option(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "size_basic_option")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The four size keywords share one value form, and AUTORESIZE takes YES or NO. Examples:
    // "INCREASESIZE 10 PERCENT", "MAXSIZE NONE", "INITIALSIZE 100 M", "AUTORESIZE YES".
    r = size_basic_option_0(b, l + 1);
    if (!r) r = size_basic_option_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean size_basic_option_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "size_basic_option_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = size_basic_option_0_0(b, l + 1);
    r = r && size_basic_option_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean size_basic_option_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "size_basic_option_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_EXTENTSIZE);
    if (!r) r = consumeToken(b, DB2_INITIALSIZE);
    if (!r) r = consumeToken(b, DB2_INCREASESIZE);
    if (!r) r = consumeToken(b, DB2_MAXSIZE);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean size_basic_option_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "size_basic_option_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_NONE);
    if (!r) r = size_basic_option_0_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean size_basic_option_0_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "size_basic_option_0_1_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = parseNumber(b, l + 1);
    r = r && size_basic_option_0_1_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean size_basic_option_0_1_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "size_basic_option_0_1_1_1")) return false;
    size_basic_option_0_1_1_1_0(b, l + 1);
    return true;
  }

  private static boolean size_basic_option_0_1_1_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "size_basic_option_0_1_1_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = measure(b, l + 1);
    if (!r) r = consumeToken(b, DB2_PERCENT);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean size_basic_option_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "size_basic_option_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_AUTORESIZE);
    r = r && yes_no(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // <<consumeTokenIgnoreCase "K">> | <<consumeTokenIgnoreCase "M">> | <<consumeTokenIgnoreCase "G">> | PERCENT
  public static boolean measure(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "measure")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // K, M and G are matched by their text, ignoring case, and PERCENT by its token type. Any
    // other word fails without consuming.
    r = consumeTokenIgnoreCase(b, l + 1, "K");
    if (!r) r = consumeTokenIgnoreCase(b, l + 1, "M");
    if (!r) r = consumeTokenIgnoreCase(b, l + 1, "G");
    if (!r) r = consumeToken(b, DB2_PERCENT);
    exit_section_(b, m, null, r);
    return r;
  }

  // CREATE BUFFERPOOL ^ <<ident>> [IMMEDIATE | DEFERRED] [ALL DBPARTITIONNUMS | DATABASE PARTITION GROUP <<list name_item>>] (SIZE (<<number>> | AUTOMATIC) | PAGESIZE <<number>> [<<consumeTokenIgnoreCase "K">>] | NUMBLOCKPAGES <<number>> [BLOCKSIZE <<number>>] | EXTENDED STORAGE | NOT EXTENDED STORAGE)*
  public static boolean create_bufferpool_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_bufferpool_statement")) return false;
    boolean r, p;
    // Commits after CREATE BUFFERPOOL; the name is a plain identifier. "CREATE BUFFERPOOL bp
    // IMMEDIATE ALL DBPARTITIONNUMS SIZE AUTOMATIC PAGESIZE 8 K" reads the timing, the partition
    // choice and two repeated options.
    Marker m = enter_section_(b, l, _NONE_, DB2_CREATE_BUFFERPOOL_STATEMENT, "<create bufferpool statement>");
    r = consumeToken(b, DB2_CREATE);
    r = r && consumeToken(b, DB2_BUFFERPOOL);
    p = r; // pin = 2
    r = p && report_error_(b, name_identifier(b, l + 1)) && r;
    r = p && report_error_(b, create_bufferpool_statement_3(b, l + 1)) && r;
    r = p && report_error_(b, create_bufferpool_statement_4(b, l + 1)) && r;
    r = p && report_error_(b, create_bufferpool_statement_5(b, l + 1)) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean create_bufferpool_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_bufferpool_statement_3")) return false;
    create_bufferpool_statement_3_0(b, l + 1);
    return true;
  }

  private static boolean create_bufferpool_statement_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_bufferpool_statement_3_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_IMMEDIATE);
    if (!r) r = consumeToken(b, DB2_DEFERRED);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean create_bufferpool_statement_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_bufferpool_statement_4")) return false;
    create_bufferpool_statement_4_0(b, l + 1);
    return true;
  }

  private static boolean create_bufferpool_statement_4_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_bufferpool_statement_4_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = create_bufferpool_statement_4_0_0(b, l + 1);
    if (!r) r = create_bufferpool_statement_4_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean create_bufferpool_statement_4_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_bufferpool_statement_4_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_ALL);
    r = r && consumeToken(b, DB2_DBPARTITIONNUMS);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean create_bufferpool_statement_4_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_bufferpool_statement_4_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_DATABASE);
    r = r && consumeToken(b, DB2_PARTITION);
    r = r && consumeToken(b, DB2_GROUP);
    // The group names follow DATABASE PARTITION GROUP as a comma list of name_item, without
    // parentheses.
    r = r && Db2GeneratedParser.comma_list(b, l + 1, name_item_parser_);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean create_bufferpool_statement_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_bufferpool_statement_5")) return false;
    while (true) {
      int c = current_position_(b);
      if (!create_bufferpool_statement_5_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "create_bufferpool_statement_5", c)) break;
    }
    return true;
  }

  private static boolean create_bufferpool_statement_5_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_bufferpool_statement_5_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = create_bufferpool_statement_5_0_0(b, l + 1);
    if (!r) r = create_bufferpool_statement_5_0_1(b, l + 1);
    if (!r) r = create_bufferpool_statement_5_0_2(b, l + 1);
    if (!r) r = create_bufferpool_statement_5_0_3(b, l + 1);
    if (!r) r = create_bufferpool_statement_5_0_4(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean create_bufferpool_statement_5_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_bufferpool_statement_5_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_SIZE);
    r = r && create_bufferpool_statement_5_0_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean create_bufferpool_statement_5_0_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_bufferpool_statement_5_0_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // SIZE takes a number or AUTOMATIC, with the number tried first.
    r = parseNumber(b, l + 1);
    if (!r) r = consumeToken(b, DB2_AUTOMATIC);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean create_bufferpool_statement_5_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_bufferpool_statement_5_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_PAGESIZE);
    r = r && parseNumber(b, l + 1);
    r = r && create_bufferpool_statement_5_0_1_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean create_bufferpool_statement_5_0_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_bufferpool_statement_5_0_1_2")) return false;
    consumeTokenIgnoreCase(b, l + 1, "K");
    return true;
  }

  private static boolean create_bufferpool_statement_5_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_bufferpool_statement_5_0_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // NUMBLOCKPAGES n with an optional BLOCKSIZE n. BLOCKSIZE without a number is rolled back.
    r = consumeToken(b, DB2_NUMBLOCKPAGES);
    r = r && parseNumber(b, l + 1);
    r = r && create_bufferpool_statement_5_0_2_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean create_bufferpool_statement_5_0_2_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_bufferpool_statement_5_0_2_2")) return false;
    create_bufferpool_statement_5_0_2_2_0(b, l + 1);
    return true;
  }

  private static boolean create_bufferpool_statement_5_0_2_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_bufferpool_statement_5_0_2_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_BLOCKSIZE);
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean create_bufferpool_statement_5_0_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_bufferpool_statement_5_0_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_EXTENDED);
    r = r && consumeToken(b, DB2_STORAGE);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean create_bufferpool_statement_5_0_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_bufferpool_statement_5_0_4")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // NOT EXTENDED STORAGE. NOT followed by other text rolls back and ends the option loop.
    r = consumeToken(b, DB2_NOT);
    r = r && consumeToken(b, DB2_EXTENDED);
    r = r && consumeToken(b, DB2_STORAGE);
    exit_section_(b, m, null, r);
    return r;
  }

  // <<ident>>
  public static boolean name_item(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "name_item")) return false;
    // A plain identifier as a list item, wrapped by name_item_parser_ for the partition group
    // list.
    return name_identifier(b, l + 1);
  }

  // CREATE ROLE ^ <<ref SQL_ROLE_REFERENCE>>
  public static boolean create_role_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_role_statement")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, DB2_CREATE_ROLE_STATEMENT, "<create role statement>");
    r = consumeToken(b, DB2_CREATE);
    r = r && consumeToken(b, DB2_ROLE);
    p = r; // pin = 2
    // Once CREATE ROLE has committed the rule, the role name is parsed as an SQL_ROLE_REFERENCE.
    r = p && report_error_(b, parseReference(b, l + 1, SQL_ROLE_REFERENCE)) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // CREATE [or_replace] MODULE ^ <<ref SQL_REFERENCE>>
  public static boolean create_module_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_module_statement")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, DB2_CREATE_MODULE_STATEMENT, "<create module statement>");
    r = consumeToken(b, DB2_CREATE);
    r = r && create_module_statement_1(b, l + 1);
    r = r && consumeToken(b, DB2_MODULE);
    p = r; // pin = 3
    // Only the header is parsed: CREATE [OR REPLACE] MODULE and a name read as a general
    // SQL_REFERENCE.
    r = p && report_error_(b, parseReference(b, l + 1, SQL_REFERENCE)) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean create_module_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_module_statement_1")) return false;
    or_replace(b, l + 1);
    return true;
  }

  // CREATE SERVER ^ <<ident>> [TYPE <<ident>>] [VERSION (<<string>> | <<number>>)] [WRAPPER <<ident>>] [AUTHORIZATION <<ident>> PASSWORD <<ident>>] [OPTIONS '(' <<list server_option>> ')']
  public static boolean create_server_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_server_statement")) return false;
    boolean r, p;
    // Commits after CREATE SERVER. TYPE, VERSION, WRAPPER, AUTHORIZATION ... PASSWORD and OPTIONS
    // are each optional but accepted only in this order, as in "CREATE SERVER s1 TYPE t1 WRAPPER
    // w1 OPTIONS (NODE 'n1')".
    Marker m = enter_section_(b, l, _NONE_, DB2_CREATE_SERVER_STATEMENT, "<create server statement>");
    r = consumeToken(b, DB2_CREATE);
    r = r && consumeToken(b, DB2_SERVER);
    p = r; // pin = 2
    r = p && report_error_(b, name_identifier(b, l + 1)) && r;
    r = p && report_error_(b, create_server_statement_3(b, l + 1)) && r;
    r = p && report_error_(b, create_server_statement_4(b, l + 1)) && r;
    r = p && report_error_(b, create_server_statement_5(b, l + 1)) && r;
    r = p && report_error_(b, create_server_statement_6(b, l + 1)) && r;
    r = p && report_error_(b, create_server_statement_7(b, l + 1)) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean create_server_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_server_statement_3")) return false;
    create_server_statement_3_0(b, l + 1);
    return true;
  }

  private static boolean create_server_statement_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_server_statement_3_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_TYPE);
    r = r && name_identifier(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean create_server_statement_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_server_statement_4")) return false;
    create_server_statement_4_0(b, l + 1);
    return true;
  }

  private static boolean create_server_statement_4_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_server_statement_4_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_VERSION);
    r = r && create_server_statement_4_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean create_server_statement_4_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_server_statement_4_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // VERSION accepts a string or a number, with the string tried first.
    r = parseString(b, l + 1);
    if (!r) r = parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean create_server_statement_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_server_statement_5")) return false;
    create_server_statement_5_0(b, l + 1);
    return true;
  }

  private static boolean create_server_statement_5_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_server_statement_5_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_WRAPPER);
    r = r && name_identifier(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean create_server_statement_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_server_statement_6")) return false;
    create_server_statement_6_0(b, l + 1);
    return true;
  }

  private static boolean create_server_statement_6_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_server_statement_6_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_AUTHORIZATION);
    r = r && name_identifier(b, l + 1);
    // The PASSWORD value is read by name_identifier, like the user name before it.
    r = r && consumeToken(b, DB2_PASSWORD);
    r = r && name_identifier(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean create_server_statement_7(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_server_statement_7")) return false;
    create_server_statement_7_0(b, l + 1);
    return true;
  }

  private static boolean create_server_statement_7_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_server_statement_7_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_OPTIONS);
    r = r && consumeToken(b, DB2_LEFT_PAREN);
    r = r && Db2GeneratedParser.comma_list(b, l + 1, server_option_parser_);
    r = r && consumeToken(b, DB2_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  // server_option_name <<string>>
  public static boolean server_option(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "server_option")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // A name and its string value, with no separator between them; the list puts the commas
    // between options.
    r = server_option_name(b, l + 1);
    r = r && parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // <<ident>>
  public static boolean server_option_name(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "server_option_name")) return false;
    return name_identifier(b, l + 1);
  }

  // CREATE WRAPPER ^ <<ident>> [LIBRARY <<string>>] [OPTIONS '(' <<list wrapper_option>> ')']
  public static boolean create_wrapper_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_wrapper_statement")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, DB2_CREATE_WRAPPER_STATEMENT, "<create wrapper statement>");
    r = consumeToken(b, DB2_CREATE);
    r = r && consumeToken(b, DB2_WRAPPER);
    p = r; // pin = 2
    // Commits after CREATE WRAPPER. Then comes an optional LIBRARY string, then optional OPTIONS
    // in the same name-and-string form as server options.
    r = p && report_error_(b, name_identifier(b, l + 1)) && r;
    r = p && report_error_(b, create_wrapper_statement_3(b, l + 1)) && r;
    r = p && report_error_(b, create_wrapper_statement_4(b, l + 1)) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean create_wrapper_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_wrapper_statement_3")) return false;
    create_wrapper_statement_3_0(b, l + 1);
    return true;
  }

  private static boolean create_wrapper_statement_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_wrapper_statement_3_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_LIBRARY);
    r = r && parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean create_wrapper_statement_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_wrapper_statement_4")) return false;
    create_wrapper_statement_4_0(b, l + 1);
    return true;
  }

  private static boolean create_wrapper_statement_4_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_wrapper_statement_4_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_OPTIONS);
    r = r && consumeToken(b, DB2_LEFT_PAREN);
    r = r && Db2GeneratedParser.comma_list(b, l + 1, wrapper_option_parser_);
    r = r && consumeToken(b, DB2_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  // wrapper_option_name <<string>>
  public static boolean wrapper_option(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "wrapper_option")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = wrapper_option_name(b, l + 1);
    r = r && parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // <<ident>>
  public static boolean wrapper_option_name(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "wrapper_option_name")) return false;
    return name_identifier(b, l + 1);
  }

  // CREATE NICKNAME ^ <<ref SQL_TABLE_REFERENCE>> (FOR <<ref SQL_REFERENCE>> | table_element_list FOR SERVER <<ident>>) [OPTIONS '(' <<list nickname_option>> ')']
  public static boolean create_nickname_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_nickname_statement")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, DB2_CREATE_NICKNAME_STATEMENT, "<create nickname statement>");
    r = consumeToken(b, DB2_CREATE);
    r = r && consumeToken(b, DB2_NICKNAME);
    p = r; // pin = 2
    // The nickname is parsed as an SQL_TABLE_REFERENCE. Then comes either FOR a remote object, or
    // a column list followed by FOR SERVER name, and finally optional OPTIONS.
    r = p && report_error_(b, parseReference(b, l + 1, SQL_TABLE_REFERENCE)) && r;
    r = p && report_error_(b, create_nickname_statement_3(b, l + 1)) && r;
    r = p && report_error_(b, create_nickname_statement_4(b, l + 1)) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean create_nickname_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_nickname_statement_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // FOR a remote object is tried first. "FOR s1.sch.t" matches it, while "(a INT) FOR SERVER s1"
    // fails it at "(" without consuming and goes to the column-list form.
    r = create_nickname_statement_3_0(b, l + 1);
    if (!r) r = create_nickname_statement_3_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean create_nickname_statement_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_nickname_statement_3_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_FOR);
    r = r && parseReference(b, l + 1, SQL_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean create_nickname_statement_3_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_nickname_statement_3_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = table_element_list(b, l + 1);
    r = r && consumeToken(b, DB2_FOR);
    r = r && consumeToken(b, DB2_SERVER);
    r = r && name_identifier(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean create_nickname_statement_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_nickname_statement_4")) return false;
    create_nickname_statement_4_0(b, l + 1);
    return true;
  }

  private static boolean create_nickname_statement_4_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_nickname_statement_4_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_OPTIONS);
    r = r && consumeToken(b, DB2_LEFT_PAREN);
    r = r && Db2GeneratedParser.comma_list(b, l + 1, nickname_option_parser_);
    r = r && consumeToken(b, DB2_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  // nickname_option_name <<string>>
  public static boolean nickname_option(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "nickname_option")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = nickname_option_name(b, l + 1);
    r = r && parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // <<ident>>
  public static boolean nickname_option_name(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "nickname_option_name")) return false;
    return name_identifier(b, l + 1);
  }

  // CREATE USER MAPPING ^ FOR (<<ident>> | USER | PUBLIC) SERVER <<ident>> OPTIONS '(' <<list user_mapping_option>> ')'
  public static boolean create_user_mapping_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_user_mapping_statement")) return false;
    boolean r, p;
    // pin = 3 after CREATE USER MAPPING. OPTIONS with its list is required here, unlike in
    // create_server_statement, as in "CREATE USER MAPPING FOR USER SERVER s1 OPTIONS
    // (REMOTE_AUTHID 'ra')".
    Marker m = enter_section_(b, l, _NONE_, DB2_CREATE_USER_MAPPING_STATEMENT, "<create user mapping statement>");
    r = consumeToken(b, DB2_CREATE);
    r = r && consumeToken(b, DB2_USER);
    r = r && consumeToken(b, DB2_MAPPING);
    p = r; // pin = 3
    r = p && report_error_(b, consumeToken(b, DB2_FOR)) && r;
    r = p && report_error_(b, create_user_mapping_statement_4(b, l + 1)) && r;
    r = p && report_error_(b, consumeToken(b, DB2_SERVER)) && r;
    r = p && report_error_(b, name_identifier(b, l + 1)) && r;
    r = p && report_error_(b, consumeToken(b, DB2_OPTIONS)) && r;
    r = p && report_error_(b, consumeToken(b, DB2_LEFT_PAREN)) && r;
    r = p && report_error_(b, Db2GeneratedParser.comma_list(b, l + 1, user_mapping_option_parser_)) && r;
    r = p && report_error_(b, consumeToken(b, DB2_RIGHT_PAREN)) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean create_user_mapping_statement_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_user_mapping_statement_4")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The mapped user is tried as a name first. USER and PUBLIC are matched as keywords only when
    // name_identifier fails on them.
    r = name_identifier(b, l + 1);
    if (!r) r = consumeToken(b, DB2_USER);
    if (!r) r = consumeToken(b, DB2_PUBLIC);
    exit_section_(b, m, null, r);
    return r;
  }

  // <<ident>> <<string>>
  public static boolean user_mapping_option(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "user_mapping_option")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // An option name and its string value, like server_option but read inline.
    r = name_identifier(b, l + 1);
    r = r && parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // CREATE WORKLOAD ^ <<ident>> workload_option*
  public static boolean create_workload_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_workload_statement")) return false;
    boolean r, p;
    // Commits after CREATE WORKLOAD, then reads any number of options, as in "CREATE WORKLOAD w
    // APPLNAME ('app1') SERVICE CLASS sc1 POSITION AT 1".
    Marker m = enter_section_(b, l, _NONE_, DB2_CREATE_WORKLOAD_STATEMENT, "<create workload statement>");
    r = consumeToken(b, DB2_CREATE);
    r = r && consumeToken(b, DB2_WORKLOAD);
    p = r; // pin = 2
    r = p && report_error_(b, name_identifier(b, l + 1)) && r;
    r = p && report_error_(b, create_workload_statement_3(b, l + 1)) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean create_workload_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_workload_statement_3")) return false;
    while (true) {
      int c = current_position_(b);
      if (!workload_option(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "create_workload_statement_3", c)) break;
    }
    return true;
  }

  // connection_attribute | enable_disable | ALLOW DB ACCESS | DISALLOW DB ACCESS | SERVICE CLASS <<ident>> [UNDER <<ident>>] | POSITION (CRITICAL | HIGH | MEDIUM | LOW | LAST | (BEFORE | AFTER) <<ident>> | AT <<number>>) | collect_activity_data_clause
  public static boolean workload_option(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "workload_option")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // connection_attribute is tried first, then ENABLE or DISABLE, ALLOW or DISALLOW DB ACCESS,
    // SERVICE CLASS, POSITION, and COLLECT ACTIVITY DATA.
    r = connection_attribute(b, l + 1);
    if (!r) r = enable_disable(b, l + 1);
    if (!r) r = workload_option_2(b, l + 1);
    if (!r) r = workload_option_3(b, l + 1);
    if (!r) r = workload_option_4(b, l + 1);
    // POSITION is spelled out here rather than taken from position_clause, so it has no pin. A
    // bare POSITION is rolled back and ends the option loop.
    if (!r) r = workload_option_5(b, l + 1);
    if (!r) r = collect_activity_data_clause(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean workload_option_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "workload_option_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_ALLOW);
    r = r && consumeToken(b, DB2_DB);
    r = r && consumeToken(b, DB2_ACCESS);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean workload_option_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "workload_option_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_DISALLOW);
    r = r && consumeToken(b, DB2_DB);
    r = r && consumeToken(b, DB2_ACCESS);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean workload_option_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "workload_option_4")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_SERVICE);
    r = r && consumeToken(b, DB2_CLASS);
    r = r && name_identifier(b, l + 1);
    r = r && workload_option_4_3(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean workload_option_4_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "workload_option_4_3")) return false;
    workload_option_4_3_0(b, l + 1);
    return true;
  }

  private static boolean workload_option_4_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "workload_option_4_3_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_UNDER);
    r = r && name_identifier(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean workload_option_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "workload_option_5")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_POSITION);
    r = r && workload_option_5_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean workload_option_5_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "workload_option_5_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Tries CRITICAL, HIGH, MEDIUM, LOW and LAST, then BEFORE or AFTER a workload name, then AT a
    // number.
    r = consumeToken(b, DB2_CRITICAL);
    if (!r) r = consumeToken(b, DB2_HIGH);
    if (!r) r = consumeToken(b, DB2_MEDIUM);
    if (!r) r = consumeToken(b, DB2_LOW);
    if (!r) r = consumeToken(b, DB2_LAST);
    if (!r) r = workload_option_5_1_5(b, l + 1);
    if (!r) r = workload_option_5_1_6(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean workload_option_5_1_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "workload_option_5_1_5")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = workload_option_5_1_5_0(b, l + 1);
    r = r && name_identifier(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean workload_option_5_1_5_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "workload_option_5_1_5_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_BEFORE);
    if (!r) r = consumeToken(b, DB2_AFTER);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean workload_option_5_1_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "workload_option_5_1_6")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_AT);
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (APPLNAME | SYSTEM_USER | SESSION_USER [GROUP | ROLE] | CURRENT CLIENT_USERID | CURRENT CLIENT_APPLNAME | CURRENT CLIENT_WRKSTNNAME | CURRENT CLIENT_ACCTNG | ADDRESS) '(' <<list string_item>> ')'
  public static boolean connection_attribute(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "connection_attribute")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // An attribute followed by a list of strings in parentheses, as in "SESSION_USER ROLE ('r1',
    // 'r2')". GROUP or ROLE after SESSION_USER is optional.
    r = connection_attribute_0(b, l + 1);
    r = r && consumeToken(b, DB2_LEFT_PAREN);
    r = r && Db2GeneratedParser.comma_list(b, l + 1, string_item_parser_);
    r = r && consumeToken(b, DB2_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean connection_attribute_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "connection_attribute_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_APPLNAME);
    if (!r) r = consumeToken(b, DB2_SYSTEM_USER);
    if (!r) r = connection_attribute_0_2(b, l + 1);
    // The four CURRENT CLIENT_* forms are separate alternatives. Each reads CURRENT and rolls back
    // on a mismatch, so "CURRENT CLIENT_ACCTNG" matches after three rollbacks.
    if (!r) r = connection_attribute_0_3(b, l + 1);
    if (!r) r = connection_attribute_0_4(b, l + 1);
    if (!r) r = connection_attribute_0_5(b, l + 1);
    if (!r) r = connection_attribute_0_6(b, l + 1);
    if (!r) r = consumeToken(b, DB2_ADDRESS);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean connection_attribute_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "connection_attribute_0_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_SESSION_USER);
    r = r && connection_attribute_0_2_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean connection_attribute_0_2_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "connection_attribute_0_2_1")) return false;
    connection_attribute_0_2_1_0(b, l + 1);
    return true;
  }

  private static boolean connection_attribute_0_2_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "connection_attribute_0_2_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_GROUP);
    if (!r) r = consumeToken(b, DB2_ROLE);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean connection_attribute_0_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "connection_attribute_0_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_CURRENT);
    r = r && consumeToken(b, DB2_CLIENT_USERID);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean connection_attribute_0_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "connection_attribute_0_4")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_CURRENT);
    r = r && consumeToken(b, DB2_CLIENT_APPLNAME);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean connection_attribute_0_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "connection_attribute_0_5")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_CURRENT);
    r = r && consumeToken(b, DB2_CLIENT_WRKSTNNAME);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean connection_attribute_0_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "connection_attribute_0_6")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_CURRENT);
    r = r && consumeToken(b, DB2_CLIENT_ACCTNG);
    exit_section_(b, m, null, r);
    return r;
  }

  // CREATE SERVICE CLASS ^ <<ident>> [UNDER <<ident>>] service_option*
  public static boolean create_service_class_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_service_class_statement")) return false;
    boolean r, p;
    // pin = 3 after CREATE SERVICE CLASS. "CREATE SERVICE CLASS sc UNDER p AGENT PRIORITY DEFAULT
    // PREFETCH PRIORITY HIGH" reads the parent and two options.
    Marker m = enter_section_(b, l, _NONE_, DB2_CREATE_SERVICE_CLASS_STATEMENT, "<create service class statement>");
    r = consumeToken(b, DB2_CREATE);
    r = r && consumeToken(b, DB2_SERVICE);
    r = r && consumeToken(b, DB2_CLASS);
    p = r; // pin = 3
    r = p && report_error_(b, name_identifier(b, l + 1)) && r;
    r = p && report_error_(b, create_service_class_statement_4(b, l + 1)) && r;
    r = p && report_error_(b, create_service_class_statement_5(b, l + 1)) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean create_service_class_statement_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_service_class_statement_4")) return false;
    create_service_class_statement_4_0(b, l + 1);
    return true;
  }

  private static boolean create_service_class_statement_4_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_service_class_statement_4_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_UNDER);
    r = r && name_identifier(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean create_service_class_statement_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_service_class_statement_5")) return false;
    while (true) {
      int c = current_position_(b);
      if (!service_option(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "create_service_class_statement_5", c)) break;
    }
    return true;
  }

  // AGENT PRIORITY (DEFAULT | value_expression) | PREFETCH PRIORITY (DEFAULT | HIGH | MEDIUM | LOW) | BUFFERPOOL PRIORITY (DEFAULT | HIGH | MEDIUM | LOW) | collect_activity_data_clause | COLLECT AGGREGATE ACTIVITY DATA base_extended_opt | histogram_template_clause | enable_disable
  public static boolean service_option(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "service_option")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // collect_activity_data_clause is tried before COLLECT AGGREGATE ACTIVITY DATA. For the
    // aggregate form, it reads COLLECT, fails on AGGREGATE before its pin and is rolled back, so
    // service_option_4 gets the whole text.
    r = service_option_0(b, l + 1);
    if (!r) r = service_option_1(b, l + 1);
    if (!r) r = service_option_2(b, l + 1);
    if (!r) r = collect_activity_data_clause(b, l + 1);
    if (!r) r = service_option_4(b, l + 1);
    if (!r) r = histogram_template_clause(b, l + 1);
    if (!r) r = enable_disable(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean service_option_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "service_option_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_AGENT);
    r = r && consumeToken(b, DB2_PRIORITY);
    r = r && service_option_0_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean service_option_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "service_option_0_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // AGENT PRIORITY takes DEFAULT or any expression. PREFETCH PRIORITY and BUFFERPOOL PRIORITY
    // accept only DEFAULT, HIGH, MEDIUM or LOW.
    r = consumeToken(b, DB2_DEFAULT);
    if (!r) r = value_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean service_option_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "service_option_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_PREFETCH);
    r = r && consumeToken(b, DB2_PRIORITY);
    r = r && service_option_1_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean service_option_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "service_option_1_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_DEFAULT);
    if (!r) r = consumeToken(b, DB2_HIGH);
    if (!r) r = consumeToken(b, DB2_MEDIUM);
    if (!r) r = consumeToken(b, DB2_LOW);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean service_option_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "service_option_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_BUFFERPOOL);
    r = r && consumeToken(b, DB2_PRIORITY);
    r = r && service_option_2_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean service_option_2_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "service_option_2_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_DEFAULT);
    if (!r) r = consumeToken(b, DB2_HIGH);
    if (!r) r = consumeToken(b, DB2_MEDIUM);
    if (!r) r = consumeToken(b, DB2_LOW);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean service_option_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "service_option_4")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_COLLECT);
    r = r && consumeToken(b, DB2_AGGREGATE);
    r = r && consumeToken(b, DB2_ACTIVITY);
    r = r && consumeToken(b, DB2_DATA);
    r = r && base_extended_opt(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // BASE | EXTENDED | NONE
  public static boolean base_extended_opt(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "base_extended_opt")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // BASE, EXTENDED or NONE, the level that follows COLLECT AGGREGATE ACTIVITY DATA.
    r = consumeToken(b, DB2_BASE);
    if (!r) r = consumeToken(b, DB2_EXTENDED);
    if (!r) r = consumeToken(b, DB2_NONE);
    exit_section_(b, m, null, r);
    return r;
  }

  // COLLECT ACTIVITY DATA ^ (NONE | [on_db_partitions_clause] (WITHOUT DETAILS | WITH (DETAILS | SECTION) [AND VALUES]))
  public static boolean collect_activity_data_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "collect_activity_data_clause")) return false;
    boolean r, p;
    // Has no node type but is pinned after COLLECT ACTIVITY DATA. "COLLECT ACTIVITY DATA ON ALL
    // MEMBERS WITH DETAILS AND VALUES" reads the partitions clause, WITH, DETAILS and the AND
    // VALUES suffix.
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, DB2_COLLECT);
    r = r && consumeToken(b, DB2_ACTIVITY);
    r = r && consumeToken(b, DB2_DATA);
    p = r; // pin = 3
    r = p && report_error_(b, collect_activity_data_clause_3(b, l + 1)) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean collect_activity_data_clause_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "collect_activity_data_clause_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // NONE is tried first. Otherwise comes the optional partitions clause, then WITHOUT DETAILS,
    // or WITH DETAILS or WITH SECTION.
    r = consumeToken(b, DB2_NONE);
    if (!r) r = collect_activity_data_clause_3_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean collect_activity_data_clause_3_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "collect_activity_data_clause_3_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = collect_activity_data_clause_3_1_0(b, l + 1);
    r = r && collect_activity_data_clause_3_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean collect_activity_data_clause_3_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "collect_activity_data_clause_3_1_0")) return false;
    on_db_partitions_clause(b, l + 1);
    return true;
  }

  private static boolean collect_activity_data_clause_3_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "collect_activity_data_clause_3_1_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = collect_activity_data_clause_3_1_1_0(b, l + 1);
    if (!r) r = collect_activity_data_clause_3_1_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean collect_activity_data_clause_3_1_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "collect_activity_data_clause_3_1_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_WITHOUT);
    r = r && consumeToken(b, DB2_DETAILS);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean collect_activity_data_clause_3_1_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "collect_activity_data_clause_3_1_1_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // WITH DETAILS or WITH SECTION, optionally followed by AND VALUES.
    r = consumeToken(b, DB2_WITH);
    r = r && collect_activity_data_clause_3_1_1_1_1(b, l + 1);
    r = r && collect_activity_data_clause_3_1_1_1_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean collect_activity_data_clause_3_1_1_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "collect_activity_data_clause_3_1_1_1_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_DETAILS);
    if (!r) r = consumeToken(b, DB2_SECTION);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean collect_activity_data_clause_3_1_1_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "collect_activity_data_clause_3_1_1_1_2")) return false;
    collect_activity_data_clause_3_1_1_1_2_0(b, l + 1);
    return true;
  }

  private static boolean collect_activity_data_clause_3_1_1_1_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "collect_activity_data_clause_3_1_1_1_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_AND);
    r = r && consumeToken(b, DB2_VALUES);
    exit_section_(b, m, null, r);
    return r;
  }

  // ON (COORDINATOR | ALL) [DATABASE PARTITIONS | MEMBERS]
  public static boolean on_db_partitions_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "on_db_partitions_clause")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // ON COORDINATOR or ON ALL, optionally followed by DATABASE PARTITIONS or MEMBERS.
    r = consumeToken(b, DB2_ON);
    r = r && on_db_partitions_clause_1(b, l + 1);
    r = r && on_db_partitions_clause_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean on_db_partitions_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "on_db_partitions_clause_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_COORDINATOR);
    if (!r) r = consumeToken(b, DB2_ALL);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean on_db_partitions_clause_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "on_db_partitions_clause_2")) return false;
    on_db_partitions_clause_2_0(b, l + 1);
    return true;
  }

  private static boolean on_db_partitions_clause_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "on_db_partitions_clause_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = on_db_partitions_clause_2_0_0(b, l + 1);
    if (!r) r = consumeToken(b, DB2_MEMBERS);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean on_db_partitions_clause_2_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "on_db_partitions_clause_2_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_DATABASE);
    r = r && consumeToken(b, DB2_PARTITIONS);
    exit_section_(b, m, null, r);
    return r;
  }

  // (ACTIVITY LIFETIME | ACTIVITY QUEUETIME | ACTIVITY EXECUTETIME | ACTIVITY ESTIMATEDCOST | ACTIVITY INTERARRIVALTIME | REQUEST EXECUTETIME) HISTOGRAM TEMPLATE <<ident>>
  public static boolean histogram_template_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "histogram_template_clause")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Six activity kinds. Five begin with ACTIVITY, and each reads it and rolls back on a
    // mismatch, so "ACTIVITY EXECUTETIME HISTOGRAM TEMPLATE h1" is matched on the third try.
    r = histogram_template_clause_0(b, l + 1);
    r = r && consumeToken(b, DB2_HISTOGRAM);
    r = r && consumeToken(b, DB2_TEMPLATE);
    r = r && name_identifier(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean histogram_template_clause_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "histogram_template_clause_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = histogram_template_clause_0_0(b, l + 1);
    if (!r) r = histogram_template_clause_0_1(b, l + 1);
    if (!r) r = histogram_template_clause_0_2(b, l + 1);
    if (!r) r = histogram_template_clause_0_3(b, l + 1);
    if (!r) r = histogram_template_clause_0_4(b, l + 1);
    if (!r) r = histogram_template_clause_0_5(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean histogram_template_clause_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "histogram_template_clause_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_ACTIVITY);
    r = r && consumeToken(b, DB2_LIFETIME);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean histogram_template_clause_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "histogram_template_clause_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_ACTIVITY);
    r = r && consumeToken(b, DB2_QUEUETIME);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean histogram_template_clause_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "histogram_template_clause_0_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_ACTIVITY);
    r = r && consumeToken(b, DB2_EXECUTETIME);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean histogram_template_clause_0_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "histogram_template_clause_0_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_ACTIVITY);
    r = r && consumeToken(b, DB2_ESTIMATEDCOST);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean histogram_template_clause_0_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "histogram_template_clause_0_4")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_ACTIVITY);
    r = r && consumeToken(b, DB2_INTERARRIVALTIME);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean histogram_template_clause_0_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "histogram_template_clause_0_5")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_REQUEST);
    r = r && consumeToken(b, DB2_EXECUTETIME);
    exit_section_(b, m, null, r);
    return r;
  }

  // histogram_template_clause
  public static boolean histogram_template_activity_option(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "histogram_template_activity_option")) return false;
    // Parses the same text as histogram_template_clause, one level deeper.
    return histogram_template_clause(b, l + 1);
  }

  // CREATE THRESHOLD ^ <<ident>> FOR (DATABASE | SERVICE CLASS <<ident>> [UNDER <<ident>>] | WORKLOAD <<ident>>) ACTIVITIES [ENFORCEMENT (DATABASE | WORKLOAD OCCURRENCE)] [enable_disable] WHEN threshold_predicate threshold_exceeded_action+
  public static boolean create_threshold_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_threshold_statement")) return false;
    boolean r, p;
    // Commits after CREATE THRESHOLD. "CREATE THRESHOLD th FOR DATABASE ACTIVITIES ENFORCEMENT
    // DATABASE ENABLE WHEN ACTIVITYTOTALTIME > 30 MINUTES STOP EXECUTION" reads the target, the
    // enforcement, ENABLE, the predicate and one action.
    Marker m = enter_section_(b, l, _NONE_, DB2_CREATE_THRESHOLD_STATEMENT, "<create threshold statement>");
    r = consumeToken(b, DB2_CREATE);
    r = r && consumeToken(b, DB2_THRESHOLD);
    p = r; // pin = 2
    r = p && report_error_(b, name_identifier(b, l + 1)) && r;
    r = p && report_error_(b, consumeToken(b, DB2_FOR)) && r;
    r = p && report_error_(b, create_threshold_statement_4(b, l + 1)) && r;
    r = p && report_error_(b, consumeToken(b, DB2_ACTIVITIES)) && r;
    r = p && report_error_(b, create_threshold_statement_6(b, l + 1)) && r;
    r = p && report_error_(b, create_threshold_statement_7(b, l + 1)) && r;
    r = p && report_error_(b, consumeToken(b, DB2_WHEN)) && r;
    r = p && report_error_(b, threshold_predicate(b, l + 1)) && r;
    r = p && report_error_(b, create_threshold_statement_10(b, l + 1)) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean create_threshold_statement_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_threshold_statement_4")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Accepts DATABASE, SERVICE CLASS name [UNDER parent], or WORKLOAD name; DATABASE is tried
    // first.
    r = consumeToken(b, DB2_DATABASE);
    if (!r) r = create_threshold_statement_4_1(b, l + 1);
    if (!r) r = create_threshold_statement_4_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean create_threshold_statement_4_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_threshold_statement_4_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_SERVICE);
    r = r && consumeToken(b, DB2_CLASS);
    r = r && name_identifier(b, l + 1);
    r = r && create_threshold_statement_4_1_3(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean create_threshold_statement_4_1_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_threshold_statement_4_1_3")) return false;
    create_threshold_statement_4_1_3_0(b, l + 1);
    return true;
  }

  private static boolean create_threshold_statement_4_1_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_threshold_statement_4_1_3_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_UNDER);
    r = r && name_identifier(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean create_threshold_statement_4_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_threshold_statement_4_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_WORKLOAD);
    r = r && name_identifier(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean create_threshold_statement_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_threshold_statement_6")) return false;
    create_threshold_statement_6_0(b, l + 1);
    return true;
  }

  private static boolean create_threshold_statement_6_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_threshold_statement_6_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // ENFORCEMENT DATABASE or ENFORCEMENT WORKLOAD OCCURRENCE.
    r = consumeToken(b, DB2_ENFORCEMENT);
    r = r && create_threshold_statement_6_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean create_threshold_statement_6_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_threshold_statement_6_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_DATABASE);
    if (!r) r = create_threshold_statement_6_0_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean create_threshold_statement_6_0_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_threshold_statement_6_0_1_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_WORKLOAD);
    r = r && consumeToken(b, DB2_OCCURRENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean create_threshold_statement_7(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_threshold_statement_7")) return false;
    enable_disable(b, l + 1);
    return true;
  }

  private static boolean create_threshold_statement_10(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_threshold_statement_10")) return false;
    // At least one action is required, then more may follow; "COLLECT ACTIVITY DATA WITH DETAILS
    // CONTINUE" is two actions.
    boolean r = threshold_exceeded_action(b, l + 1);
    while (r) {
      int c = current_position_(b);
      if (!threshold_exceeded_action(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "create_threshold_statement_10", c)) break;
    }
    return r;
  }

  // (TOTALDBPARTITIONCONNECTIONS | TOTALSCPARTITIONCONNECTIONS | CONNECTIONIDLETIME | ACTIVITYTOTALTIME | ESTIMATEDSQLCOST | SQLROWSRETURNED | SQLTEMPSPACE | CONCURRENTDBCOORDACTIVITIES | UOWTOTALTIME) '>' value_expression [time_measure] [checking_every_n_seconds]
  public static boolean threshold_predicate(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "threshold_predicate")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The only comparison accepted is '>' (DB2_OP_GT), and any other operator fails the predicate.
    // The optional time unit and the optional CHECKING EVERY clause follow the value.
    r = threshold_predicate_0(b, l + 1);
    r = r && consumeToken(b, DB2_OP_GT);
    r = r && value_expression(b, l + 1);
    r = r && threshold_predicate_3(b, l + 1);
    r = r && threshold_predicate_4(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean threshold_predicate_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "threshold_predicate_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_TOTALDBPARTITIONCONNECTIONS);
    if (!r) r = consumeToken(b, DB2_TOTALSCPARTITIONCONNECTIONS);
    if (!r) r = consumeToken(b, DB2_CONNECTIONIDLETIME);
    if (!r) r = consumeToken(b, DB2_ACTIVITYTOTALTIME);
    if (!r) r = consumeToken(b, DB2_ESTIMATEDSQLCOST);
    if (!r) r = consumeToken(b, DB2_SQLROWSRETURNED);
    if (!r) r = consumeToken(b, DB2_SQLTEMPSPACE);
    if (!r) r = consumeToken(b, DB2_CONCURRENTDBCOORDACTIVITIES);
    if (!r) r = consumeToken(b, DB2_UOWTOTALTIME);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean threshold_predicate_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "threshold_predicate_3")) return false;
    time_measure(b, l + 1);
    return true;
  }

  private static boolean threshold_predicate_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "threshold_predicate_4")) return false;
    checking_every_n_seconds(b, l + 1);
    return true;
  }

  // DAY | DAYS | HOUR | HOURS | MINUTE | MINUTES | SECOND | SECONDS
  public static boolean time_measure(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "time_measure")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Four units, each in singular and plural form. duration_label has the same units plus YEAR,
    // MONTH and MICROSECOND.
    r = consumeToken(b, DB2_DAY);
    if (!r) r = consumeToken(b, DB2_DAYS);
    if (!r) r = consumeToken(b, DB2_HOUR);
    if (!r) r = consumeToken(b, DB2_HOURS);
    if (!r) r = consumeToken(b, DB2_MINUTE);
    if (!r) r = consumeToken(b, DB2_MINUTES);
    if (!r) r = consumeToken(b, DB2_SECOND);
    if (!r) r = consumeToken(b, DB2_SECONDS);
    exit_section_(b, m, null, r);
    return r;
  }

  // CHECKING EVERY ^ <<number>> (SECOND | SECONDS)
  public static boolean checking_every_n_seconds(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "checking_every_n_seconds")) return false;
    boolean r, p;
    // Pinned after CHECKING EVERY, so a missing number or SECOND or SECONDS is reported and the
    // clause is kept.
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, DB2_CHECKING);
    r = r && consumeToken(b, DB2_EVERY);
    p = r; // pin = 2
    r = p && report_error_(b, parseNumber(b, l + 1)) && r;
    r = p && report_error_(b, checking_every_n_seconds_3(b, l + 1)) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean checking_every_n_seconds_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "checking_every_n_seconds_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_SECOND);
    if (!r) r = consumeToken(b, DB2_SECONDS);
    exit_section_(b, m, null, r);
    return r;
  }

  // collect_activity_data_clause | STOP EXECUTION | CONTINUE | FORCE APPLICATION | REMAP ACTIVITY TO <<ident>>
  public static boolean threshold_exceeded_action(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "threshold_exceeded_action")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The collect clause comes first. Because it is pinned, "COLLECT ACTIVITY DATA" with a bad
    // tail still counts as an action, with an error. REMAP ACTIVITY TO takes a target name.
    r = threshold_exceeded_action_0(b, l + 1);
    if (!r) r = threshold_exceeded_action_1(b, l + 1);
    if (!r) r = consumeToken(b, DB2_CONTINUE);
    if (!r) r = threshold_exceeded_action_3(b, l + 1);
    if (!r) r = threshold_exceeded_action_4(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean threshold_exceeded_action_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "threshold_exceeded_action_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = collect_activity_data_clause(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean threshold_exceeded_action_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "threshold_exceeded_action_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_STOP);
    r = r && consumeToken(b, DB2_EXECUTION);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean threshold_exceeded_action_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "threshold_exceeded_action_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_FORCE);
    r = r && consumeToken(b, DB2_APPLICATION);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean threshold_exceeded_action_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "threshold_exceeded_action_4")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_REMAP);
    r = r && consumeToken(b, DB2_ACTIVITY);
    r = r && consumeToken(b, DB2_TO);
    r = r && name_identifier(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // CREATE (DATABASE PARTITION GROUP | NODEGROUP) ^ <<ident>> [ON (ALL DBPARTITIONNUMS | DBPARTITIONNUMS '(' <<list number_range>> ')')]
  public static boolean create_database_partition_group_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_database_partition_group_statement")) return false;
    boolean r, p;
    // pin = 2 counts the group keyword, DATABASE PARTITION GROUP or NODEGROUP, as part 2. "CREATE
    // NODEGROUP g ON DBPARTITIONNUMS (1 TO 3, 5)" reads two number ranges.
    Marker m = enter_section_(b, l, _NONE_, DB2_CREATE_DATABASE_PARTITION_GROUP_STATEMENT, "<create database partition group statement>");
    r = consumeToken(b, DB2_CREATE);
    r = r && create_database_partition_group_statement_1(b, l + 1);
    p = r; // pin = 2
    r = p && report_error_(b, name_identifier(b, l + 1)) && r;
    r = p && report_error_(b, create_database_partition_group_statement_3(b, l + 1)) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean create_database_partition_group_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_database_partition_group_statement_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = create_database_partition_group_statement_1_0(b, l + 1);
    if (!r) r = consumeToken(b, DB2_NODEGROUP);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean create_database_partition_group_statement_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_database_partition_group_statement_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_DATABASE);
    r = r && consumeToken(b, DB2_PARTITION);
    r = r && consumeToken(b, DB2_GROUP);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean create_database_partition_group_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_database_partition_group_statement_3")) return false;
    create_database_partition_group_statement_3_0(b, l + 1);
    return true;
  }

  private static boolean create_database_partition_group_statement_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_database_partition_group_statement_3_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_ON);
    r = r && create_database_partition_group_statement_3_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean create_database_partition_group_statement_3_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_database_partition_group_statement_3_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = create_database_partition_group_statement_3_0_1_0(b, l + 1);
    if (!r) r = create_database_partition_group_statement_3_0_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean create_database_partition_group_statement_3_0_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_database_partition_group_statement_3_0_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_ALL);
    r = r && consumeToken(b, DB2_DBPARTITIONNUMS);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean create_database_partition_group_statement_3_0_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_database_partition_group_statement_3_0_1_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_DBPARTITIONNUMS);
    r = r && consumeToken(b, DB2_LEFT_PAREN);
    r = r && Db2GeneratedParser.comma_list(b, l + 1, number_range_parser_);
    r = r && consumeToken(b, DB2_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  // <<number>> [TO <<number>>]
  public static boolean number_range(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "number_range")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // A single number, or "n TO m". Once TO is read the upper number is required; otherwise TO is
    // rolled back.
    r = parseNumber(b, l + 1);
    r = r && number_range_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean number_range_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "number_range_1")) return false;
    number_range_1_0(b, l + 1);
    return true;
  }

  private static boolean number_range_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "number_range_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_TO);
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // CREATE AUDIT POLICY ^ <<ident>> CATEGORIES <<list audit_category>> ERROR TYPE (NORMAL | AUDIT)
  public static boolean create_audit_policy_statement(PsiBuilder b, int l) {
    // Commits after CREATE AUDIT POLICY. The categories are a comma list without parentheses,
    // followed by ERROR TYPE, as in "... CATEGORIES EXECUTE WITH DATA STATUS BOTH, CONTEXT STATUS
    // FAILURE ERROR TYPE AUDIT".
    if (!recursion_guard_(b, l, "create_audit_policy_statement")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, DB2_CREATE_AUDIT_POLICY_STATEMENT, "<create audit policy statement>");
    r = consumeToken(b, DB2_CREATE);
    r = r && consumeToken(b, DB2_AUDIT);
    r = r && consumeToken(b, DB2_POLICY);
    p = r; // pin = 3
    r = p && report_error_(b, name_identifier(b, l + 1)) && r;
    r = p && report_error_(b, consumeToken(b, DB2_CATEGORIES)) && r;
    r = p && report_error_(b, Db2GeneratedParser.comma_list(b, l + 1, audit_category_parser_)) && r;
    r = p && report_error_(b, consumeToken(b, DB2_ERROR)) && r;
    r = p && report_error_(b, consumeToken(b, DB2_TYPE)) && r;
    r = p && report_error_(b, create_audit_policy_statement_8(b, l + 1)) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean create_audit_policy_statement_8(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_audit_policy_statement_8")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_NORMAL);
    // AUDIT here is the error type. The same token also names a category in audit_category.
    if (!r) r = consumeToken(b, DB2_AUDIT);
    exit_section_(b, m, null, r);
    return r;
  }

  // (ALL | AUDIT | CHECKING | CONTEXT | EXECUTE [WITH DATA | WITHOUT DATA] | OBJMAINT | SECMAINT | SYSADMIN | VALIDATE) STATUS (BOTH | FAILURE | NONE | SUCCESS)
  public static boolean audit_category(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "audit_category")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // A category, then STATUS and one of BOTH, FAILURE, NONE or SUCCESS.
    r = audit_category_0(b, l + 1);
    r = r && consumeToken(b, DB2_STATUS);
    r = r && audit_category_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean audit_category_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "audit_category_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_ALL);
    if (!r) r = consumeToken(b, DB2_AUDIT);
    if (!r) r = consumeToken(b, DB2_CHECKING);
    if (!r) r = consumeToken(b, DB2_CONTEXT);
    if (!r) r = audit_category_0_4(b, l + 1);
    if (!r) r = consumeToken(b, DB2_OBJMAINT);
    if (!r) r = consumeToken(b, DB2_SECMAINT);
    if (!r) r = consumeToken(b, DB2_SYSADMIN);
    if (!r) r = consumeToken(b, DB2_VALIDATE);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean audit_category_0_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "audit_category_0_4")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Only EXECUTE takes the optional WITH DATA or WITHOUT DATA. WITH or WITHOUT without DATA
    // after it is rolled back.
    r = consumeToken(b, DB2_EXECUTE);
    r = r && audit_category_0_4_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean audit_category_0_4_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "audit_category_0_4_1")) return false;
    audit_category_0_4_1_0(b, l + 1);
    return true;
  }

  private static boolean audit_category_0_4_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "audit_category_0_4_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = audit_category_0_4_1_0_0(b, l + 1);
    if (!r) r = audit_category_0_4_1_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean audit_category_0_4_1_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "audit_category_0_4_1_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_WITH);
    r = r && consumeToken(b, DB2_DATA);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean audit_category_0_4_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "audit_category_0_4_1_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_WITHOUT);
    r = r && consumeToken(b, DB2_DATA);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean audit_category_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "audit_category_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_BOTH);
    if (!r) r = consumeToken(b, DB2_FAILURE);
    if (!r) r = consumeToken(b, DB2_NONE);
    if (!r) r = consumeToken(b, DB2_SUCCESS);
    exit_section_(b, m, null, r);
    return r;
  }

  // CREATE TRUSTED CONTEXT ^ <<ident>> BASED UPON CONNECTION USING SYSTEM AUTHID <<ident>> (trusted_context_attributes_clause | trusted_context_basic_option)*
  public static boolean create_trusted_context_statement(PsiBuilder b, int l) {
    // pin = 3 after CREATE TRUSTED CONTEXT. The name and eight fixed parts up to the system
    // authorization ID follow, then the options, as in "... SYSTEM AUTHID u1 ATTRIBUTES (ADDRESS
    // 'a1') DEFAULT ROLE r1 ENABLE".
    if (!recursion_guard_(b, l, "create_trusted_context_statement")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, DB2_CREATE_TRUSTED_CONTEXT_STATEMENT, "<create trusted context statement>");
    r = consumeToken(b, DB2_CREATE);
    r = r && consumeToken(b, DB2_TRUSTED);
    r = r && consumeToken(b, DB2_CONTEXT);
    p = r; // pin = 3
    r = p && report_error_(b, name_identifier(b, l + 1)) && r;
    r = p && report_error_(b, consumeToken(b, DB2_BASED)) && r;
    r = p && report_error_(b, consumeToken(b, DB2_UPON)) && r;
    r = p && report_error_(b, consumeToken(b, DB2_CONNECTION)) && r;
    r = p && report_error_(b, consumeToken(b, DB2_USING)) && r;
    r = p && report_error_(b, consumeToken(b, DB2_SYSTEM)) && r;
    r = p && report_error_(b, consumeToken(b, DB2_AUTHID)) && r;
    r = p && report_error_(b, name_identifier(b, l + 1)) && r;
    r = p && report_error_(b, create_trusted_context_statement_11(b, l + 1)) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean create_trusted_context_statement_11(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_trusted_context_statement_11")) return false;
    while (true) {
      int c = current_position_(b);
      if (!create_trusted_context_statement_11_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "create_trusted_context_statement_11", c)) break;
    }
    return true;
  }

  private static boolean create_trusted_context_statement_11_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_trusted_context_statement_11_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Attribute clauses and basic options may be mixed and repeated in any order.
    r = trusted_context_attributes_clause(b, l + 1);
    if (!r) r = trusted_context_basic_option(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ATTRIBUTES ^ '(' <<list trusted_context_attribute>> ')'
  public static boolean trusted_context_attributes_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "trusted_context_attributes_clause")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // Pinned on ATTRIBUTES, then a comma list of attributes in parentheses.
    r = consumeToken(b, DB2_ATTRIBUTES);
    p = r; // pin = 1
    r = p && report_error_(b, consumeToken(b, DB2_LEFT_PAREN)) && r;
    r = p && report_error_(b, Db2GeneratedParser.comma_list(b, l + 1, trusted_context_attribute_parser_)) && r;
    r = p && report_error_(b, consumeToken(b, DB2_RIGHT_PAREN)) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ADDRESS <<string>> [WITH ENCRYPTION <<string>>] | ENCRYPTION <<string>>
  public static boolean trusted_context_attribute(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "trusted_context_attribute")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // ADDRESS 'a1' with an optional WITH ENCRYPTION 'e1', or ENCRYPTION 'e1' alone.
    r = trusted_context_attribute_0(b, l + 1);
    if (!r) r = trusted_context_attribute_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean trusted_context_attribute_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "trusted_context_attribute_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_ADDRESS);
    r = r && parseString(b, l + 1);
    r = r && trusted_context_attribute_0_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean trusted_context_attribute_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "trusted_context_attribute_0_2")) return false;
    trusted_context_attribute_0_2_0(b, l + 1);
    return true;
  }

  private static boolean trusted_context_attribute_0_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "trusted_context_attribute_0_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_WITH);
    r = r && consumeToken(b, DB2_ENCRYPTION);
    r = r && parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean trusted_context_attribute_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "trusted_context_attribute_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_ENCRYPTION);
    r = r && parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // DEFAULT ROLE <<ident>> | NO DEFAULT ROLE | enable_disable | WITH USE FOR <<list trusted_user>>
  public static boolean trusted_context_basic_option(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "trusted_context_basic_option")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // DEFAULT ROLE name is tried before NO DEFAULT ROLE. "WITH USE FOR u1 ROLE r2 WITH
    // AUTHENTICATION, PUBLIC" gives a comma list of two trusted users.
    r = trusted_context_basic_option_0(b, l + 1);
    if (!r) r = trusted_context_basic_option_1(b, l + 1);
    if (!r) r = enable_disable(b, l + 1);
    if (!r) r = trusted_context_basic_option_3(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean trusted_context_basic_option_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "trusted_context_basic_option_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_DEFAULT);
    r = r && consumeToken(b, DB2_ROLE);
    r = r && name_identifier(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean trusted_context_basic_option_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "trusted_context_basic_option_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_NO);
    r = r && consumeToken(b, DB2_DEFAULT);
    r = r && consumeToken(b, DB2_ROLE);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean trusted_context_basic_option_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "trusted_context_basic_option_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_WITH);
    r = r && consumeToken(b, DB2_USE);
    r = r && consumeToken(b, DB2_FOR);
    r = r && Db2GeneratedParser.comma_list(b, l + 1, trusted_user_parser_);
    exit_section_(b, m, null, r);
    return r;
  }

  // (<<ident>> | PUBLIC) [ROLE <<ident>>] [(WITH | WITHOUT) AUTHENTICATION]
  public static boolean trusted_user(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "trusted_user")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = trusted_user_0(b, l + 1);
    r = r && trusted_user_1(b, l + 1);
    r = r && trusted_user_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean trusted_user_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "trusted_user_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = name_identifier(b, l + 1);
    if (!r) r = consumeToken(b, DB2_PUBLIC);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean trusted_user_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "trusted_user_1")) return false;
    trusted_user_1_0(b, l + 1);
    return true;
  }

  private static boolean trusted_user_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "trusted_user_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_ROLE);
    r = r && name_identifier(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean trusted_user_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "trusted_user_2")) return false;
    trusted_user_2_0(b, l + 1);
    return true;
  }

  private static boolean trusted_user_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "trusted_user_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // WITH or WITHOUT must be followed by AUTHENTICATION. When a trusted user is followed by a new
    // "WITH USE FOR ..." option, WITH is read here and AUTHENTICATION fails on USE. The rollback
    // then leaves WITH for the option loop.
    r = trusted_user_2_0_0(b, l + 1);
    r = r && consumeToken(b, DB2_AUTHENTICATION);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean trusted_user_2_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "trusted_user_2_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_WITH);
    if (!r) r = consumeToken(b, DB2_WITHOUT);
    exit_section_(b, m, null, r);
    return r;
  }

  // CREATE HISTOGRAM TEMPLATE ^ <<ident>> HIGH BIN VALUE <<number>>
  public static boolean create_histogram_template_statement(PsiBuilder b, int l) {
    // pin = 3 after CREATE HISTOGRAM TEMPLATE, then the name, HIGH BIN VALUE and a number literal.
    if (!recursion_guard_(b, l, "create_histogram_template_statement")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, DB2_CREATE_HISTOGRAM_TEMPLATE_STATEMENT, "<create histogram template statement>");
    r = consumeToken(b, DB2_CREATE);
    r = r && consumeToken(b, DB2_HISTOGRAM);
    r = r && consumeToken(b, DB2_TEMPLATE);
    p = r; // pin = 3
    r = p && report_error_(b, name_identifier(b, l + 1)) && r;
    r = p && report_error_(b, consumeToken(b, DB2_HIGH)) && r;
    r = p && report_error_(b, consumeToken(b, DB2_BIN)) && r;
    r = p && report_error_(b, consumeToken(b, DB2_VALUE)) && r;
    r = p && report_error_(b, parseNumber(b, l + 1)) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (ALLOW | DISALLOW | PREVENT) ^ <<list action_type>>
  public static boolean action_types_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "action_types_clause")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // Pinned on ALLOW, DISALLOW or PREVENT, then a comma list of action types.
    r = action_types_clause_0(b, l + 1);
    p = r; // pin = 1
    r = p && report_error_(b, Db2GeneratedParser.comma_list(b, l + 1, action_type_parser_)) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean action_types_clause_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "action_types_clause_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_ALLOW);
    if (!r) r = consumeToken(b, DB2_DISALLOW);
    if (!r) r = consumeToken(b, DB2_PREVENT);
    exit_section_(b, m, null, r);
    return r;
  }

  // ALL | DDL | DML | READ | WRITE | CALL | LOAD | <<ident>>
  public static boolean action_type(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "action_type")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_ALL);
    if (!r) r = consumeToken(b, DB2_DDL);
    if (!r) r = consumeToken(b, DB2_DML);
    if (!r) r = consumeToken(b, DB2_READ);
    if (!r) r = consumeToken(b, DB2_WRITE);
    if (!r) r = consumeToken(b, DB2_CALL);
    if (!r) r = consumeToken(b, DB2_LOAD);
    // The listed keywords are tried first, then any identifier that is not reserved.
    if (!r) r = name_identifier(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ALLOW | DISALLOW
  public static boolean allow_disallow(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "allow_disallow")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // A choice between two words. Like the other small pairs below, it returns false without
    // consuming when neither word is next.
    r = consumeToken(b, DB2_ALLOW);
    if (!r) r = consumeToken(b, DB2_DISALLOW);
    exit_section_(b, m, null, r);
    return r;
  }

  // ASENSITIVE | INSENSITIVE
  public static boolean asensitive_insensitive(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "asensitive_insensitive")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_ASENSITIVE);
    if (!r) r = consumeToken(b, DB2_INSENSITIVE);
    exit_section_(b, m, null, r);
    return r;
  }

  // ENABLE | DISABLE
  public static boolean enable_disable(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "enable_disable")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Used by workload_option, service_option, trusted_context_basic_option and the threshold
    // rule.
    r = consumeToken(b, DB2_ENABLE);
    if (!r) r = consumeToken(b, DB2_DISABLE);
    exit_section_(b, m, null, r);
    return r;
  }

  // IMMEDIATE | DEFERRED
  public static boolean immediate_deferred(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "immediate_deferred")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_IMMEDIATE);
    if (!r) r = consumeToken(b, DB2_DEFERRED);
    exit_section_(b, m, null, r);
    return r;
  }

  // ON | OFF
  public static boolean on_off(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "on_off")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Used after DROPPED TABLE RECOVERY.
    r = consumeToken(b, DB2_ON);
    if (!r) r = consumeToken(b, DB2_OFF);
    exit_section_(b, m, null, r);
    return r;
  }

  // YES | NO
  public static boolean yes_no(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "yes_no")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Used after AUTORESIZE.
    r = consumeToken(b, DB2_YES);
    if (!r) r = consumeToken(b, DB2_NO);
    exit_section_(b, m, null, r);
    return r;
  }

  // WITH | WITHOUT
  public static boolean with_without(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "with_without")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_WITH);
    if (!r) r = consumeToken(b, DB2_WITHOUT);
    exit_section_(b, m, null, r);
    return r;
  }

  // FOR ^ (SBCS | MIXED | BIT) DATA
  public static boolean for_data(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "for_data")) return false;
    boolean r, p;
    // Pinned on FOR; it reads "FOR BIT DATA" and similar text after a character type. Once FOR is
    // read, a missing SBCS, MIXED or BIT, or a missing DATA, is reported rather than rolled back.
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, DB2_FOR);
    p = r; // pin = 1
    r = p && report_error_(b, for_data_1(b, l + 1)) && r;
    r = p && report_error_(b, consumeToken(b, DB2_DATA)) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean for_data_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "for_data_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_SBCS);
    if (!r) r = consumeToken(b, DB2_MIXED);
    if (!r) r = consumeToken(b, DB2_BIT);
    exit_section_(b, m, null, r);
    return r;
  }

  // <<ident>>
  public static boolean column_option_name(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_option_name")) return false;
    return name_identifier(b, l + 1);
  }

  // YEAR | YEARS | MONTH | MONTHS | DAY | DAYS | HOUR | HOURS | MINUTE | MINUTES | SECOND | SECONDS | MICROSECOND | MICROSECONDS
  public static boolean duration_label(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "duration_label")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The singular and plural forms are separate tokens, listed in pairs. This rule is used after
    // the EVERY value in boundary_spec.
    r = consumeToken(b, DB2_YEAR);
    if (!r) r = consumeToken(b, DB2_YEARS);
    if (!r) r = consumeToken(b, DB2_MONTH);
    if (!r) r = consumeToken(b, DB2_MONTHS);
    if (!r) r = consumeToken(b, DB2_DAY);
    if (!r) r = consumeToken(b, DB2_DAYS);
    if (!r) r = consumeToken(b, DB2_HOUR);
    if (!r) r = consumeToken(b, DB2_HOURS);
    if (!r) r = consumeToken(b, DB2_MINUTE);
    if (!r) r = consumeToken(b, DB2_MINUTES);
    if (!r) r = consumeToken(b, DB2_SECOND);
    if (!r) r = consumeToken(b, DB2_SECONDS);
    if (!r) r = consumeToken(b, DB2_MICROSECOND);
    if (!r) r = consumeToken(b, DB2_MICROSECONDS);
    exit_section_(b, m, null, r);
    return r;
  }

  // POSITION ^ (CRITICAL | HIGH | MEDIUM | LOW | LAST | (BEFORE | AFTER) <<ident>> | AT <<number>>)
  public static boolean position_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "position_clause")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // The pinned form of the position choice: POSITION alone commits, and a missing position is
    // reported. Used by work_class_definition.
    r = consumeToken(b, DB2_POSITION);
    p = r; // pin = 1
    r = p && report_error_(b, position_clause_1(b, l + 1)) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean position_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "position_clause_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_CRITICAL);
    if (!r) r = consumeToken(b, DB2_HIGH);
    if (!r) r = consumeToken(b, DB2_MEDIUM);
    if (!r) r = consumeToken(b, DB2_LOW);
    if (!r) r = consumeToken(b, DB2_LAST);
    if (!r) r = position_clause_1_5(b, l + 1);
    if (!r) r = position_clause_1_6(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean position_clause_1_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "position_clause_1_5")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = position_clause_1_5_0(b, l + 1);
    r = r && name_identifier(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean position_clause_1_5_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "position_clause_1_5_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_BEFORE);
    if (!r) r = consumeToken(b, DB2_AFTER);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean position_clause_1_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "position_clause_1_6")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_AT);
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // WORK CLASS ^ <<ident>> work_class_type [position_clause]
  public static boolean work_class_definition(PsiBuilder b, int l) {
    // pin = 2 after WORK CLASS. "WORK CLASS wc WORK TYPE READ FOR TIMERONCOST FROM 100 TO
    // UNBOUNDED POSITION LAST" reads the name, the type, the range and the position.
    if (!recursion_guard_(b, l, "work_class_definition")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, DB2_WORK);
    r = r && consumeToken(b, DB2_CLASS);
    p = r; // pin = 2
    r = p && report_error_(b, name_identifier(b, l + 1)) && r;
    r = p && report_error_(b, work_class_type(b, l + 1)) && r;
    r = p && report_error_(b, work_class_definition_4(b, l + 1)) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean work_class_definition_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "work_class_definition_4")) return false;
    position_clause(b, l + 1);
    return true;
  }

  // WORK TYPE (READ | WRITE | CALL | DML | DDL | LOAD | ALL) [FOR (TIMERONCOST | CARDINALITY) FROM value_expression [TO (UNBOUNDED | value_expression)]]
  public static boolean work_class_type(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "work_class_type")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_WORK);
    r = r && consumeToken(b, DB2_TYPE);
    r = r && work_class_type_2(b, l + 1);
    r = r && work_class_type_3(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean work_class_type_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "work_class_type_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_READ);
    if (!r) r = consumeToken(b, DB2_WRITE);
    if (!r) r = consumeToken(b, DB2_CALL);
    if (!r) r = consumeToken(b, DB2_DML);
    if (!r) r = consumeToken(b, DB2_DDL);
    if (!r) r = consumeToken(b, DB2_LOAD);
    if (!r) r = consumeToken(b, DB2_ALL);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean work_class_type_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "work_class_type_3")) return false;
    work_class_type_3_0(b, l + 1);
    return true;
  }

  private static boolean work_class_type_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "work_class_type_3_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // FOR TIMERONCOST or CARDINALITY, then FROM lower and an optional TO upper.
    r = consumeToken(b, DB2_FOR);
    r = r && work_class_type_3_0_1(b, l + 1);
    r = r && consumeToken(b, DB2_FROM);
    r = r && value_expression(b, l + 1);
    r = r && work_class_type_3_0_4(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean work_class_type_3_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "work_class_type_3_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_TIMERONCOST);
    if (!r) r = consumeToken(b, DB2_CARDINALITY);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean work_class_type_3_0_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "work_class_type_3_0_4")) return false;
    work_class_type_3_0_4_0(b, l + 1);
    return true;
  }

  private static boolean work_class_type_3_0_4_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "work_class_type_3_0_4_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_TO);
    r = r && work_class_type_3_0_4_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean work_class_type_3_0_4_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "work_class_type_3_0_4_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // UNBOUNDED is tried before an expression for the upper bound.
    r = consumeToken(b, DB2_UNBOUNDED);
    if (!r) r = value_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // FOR (SYSTEM_TIME | BUSINESS_TIME) ^ (AS OF value_expression | FROM value_expression TO value_expression | BETWEEN value_expression AND value_expression)
  public static boolean for_time_period_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "for_time_period_clause")) return false;
    boolean r, p;
    // pin = 2 after FOR SYSTEM_TIME or FOR BUSINESS_TIME, then AS OF v, FROM v1 TO v2, or BETWEEN
    // v1 AND v2. FOR followed by another word is rolled back, so FOR stays for the caller.
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, DB2_FOR);
    r = r && for_time_period_clause_1(b, l + 1);
    p = r; // pin = 2
    r = p && report_error_(b, for_time_period_clause_2(b, l + 1)) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean for_time_period_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "for_time_period_clause_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_SYSTEM_TIME);
    if (!r) r = consumeToken(b, DB2_BUSINESS_TIME);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean for_time_period_clause_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "for_time_period_clause_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = for_time_period_clause_2_0(b, l + 1);
    if (!r) r = for_time_period_clause_2_1(b, l + 1);
    if (!r) r = for_time_period_clause_2_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean for_time_period_clause_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "for_time_period_clause_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_AS);
    r = r && consumeToken(b, DB2_OF);
    r = r && value_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean for_time_period_clause_2_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "for_time_period_clause_2_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_FROM);
    r = r && value_expression(b, l + 1);
    r = r && consumeToken(b, DB2_TO);
    r = r && value_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean for_time_period_clause_2_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "for_time_period_clause_2_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // AND is consumed here as a token, so the first value_expression must stop before it for this
    // form to match.
    r = consumeToken(b, DB2_BETWEEN);
    r = r && value_expression(b, l + 1);
    r = r && consumeToken(b, DB2_AND);
    r = r && value_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // for_time_period_clause
  public static boolean from_temporal_table_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "from_temporal_table_clause")) return false;
    // Parses the same text as for_time_period_clause, one level deeper.
    return for_time_period_clause(b, l + 1);
  }

  // '(' ^ [<<list method_parameter>>] ')'
  public static boolean method_parameter_list(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "method_parameter_list")) return false;
    boolean r, p;
    // Makes SQL_PARAMETER_LIST and is pinned on "(". The parameters inside are optional, so "()"
    // gives an empty list node.
    Marker m = enter_section_(b, l, _NONE_, SQL_PARAMETER_LIST, "<method parameter list>");
    r = consumeToken(b, DB2_LEFT_PAREN);
    p = r; // pin = 1
    r = p && report_error_(b, method_parameter_list_1(b, l + 1)) && r;
    r = p && report_error_(b, consumeToken(b, DB2_RIGHT_PAREN)) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean method_parameter_list_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "method_parameter_list_1")) return false;
    Db2GeneratedParser.comma_list(b, l + 1, method_parameter_parser_);
    return true;
  }

  // [IN | OUT | INOUT] name_type_element_opt
  public static boolean method_parameter(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "method_parameter")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, SQL_PARAMETER_DEFINITION, "<method parameter>");
    // Makes SQL_PARAMETER_DEFINITION: an optional IN, OUT or INOUT, then a name and type or a type
    // alone, as in "IN p INTEGER" or "OUT INTEGER".
    r = method_parameter_0(b, l + 1);
    r = r && name_type_element_opt(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  private static boolean method_parameter_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "method_parameter_0")) return false;
    method_parameter_0_0(b, l + 1);
    return true;
  }

  private static boolean method_parameter_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "method_parameter_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_IN);
    if (!r) r = consumeToken(b, DB2_OUT);
    if (!r) r = consumeToken(b, DB2_INOUT);
    exit_section_(b, m, null, r);
    return r;
  }

  // <<ident>> type_element | type_element
  public static boolean name_type_element_opt(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "name_type_element_opt")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The name-and-type form is tried first. For a bare "INTEGER", if name_identifier accepts it
    // as a name, type_element then fails on what follows and the pair is rolled back. type_element
    // then reads INTEGER as the type.
    r = name_type_element_opt_0(b, l + 1);
    if (!r) r = type_element(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean name_type_element_opt_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "name_type_element_opt_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = name_identifier(b, l + 1);
    r = r && type_element(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // RETURNS ^ (TABLE '(' <<list returns_column>> ')' | ROW '(' <<list returns_column>> ')' | type_element [CAST FROM type_element] [AS LOCATOR])
  public static boolean returns_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "returns_clause")) return false;
    boolean r, p;
    // Makes SQL_RETURNS_CLAUSE and is pinned on RETURNS. Accepts "RETURNS TABLE (id INT, name
    // VARCHAR(20))", "RETURNS ROW (...)" or "RETURNS INTEGER CAST FROM SMALLINT AS LOCATOR".
    Marker m = enter_section_(b, l, _NONE_, SQL_RETURNS_CLAUSE, "<returns clause>");
    r = consumeToken(b, DB2_RETURNS);
    p = r; // pin = 1
    r = p && report_error_(b, returns_clause_1(b, l + 1)) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean returns_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "returns_clause_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // TABLE and ROW are tried before the plain type. Each needs "(" right after it, or it is
    // rolled back.
    r = returns_clause_1_0(b, l + 1);
    if (!r) r = returns_clause_1_1(b, l + 1);
    if (!r) r = returns_clause_1_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean returns_clause_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "returns_clause_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_TABLE);
    r = r && consumeToken(b, DB2_LEFT_PAREN);
    r = r && Db2GeneratedParser.comma_list(b, l + 1, returns_column_parser_);
    r = r && consumeToken(b, DB2_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean returns_clause_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "returns_clause_1_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_ROW);
    r = r && consumeToken(b, DB2_LEFT_PAREN);
    r = r && Db2GeneratedParser.comma_list(b, l + 1, returns_column_parser_);
    r = r && consumeToken(b, DB2_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean returns_clause_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "returns_clause_1_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = type_element(b, l + 1);
    r = r && returns_clause_1_2_1(b, l + 1);
    r = r && returns_clause_1_2_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean returns_clause_1_2_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "returns_clause_1_2_1")) return false;
    returns_clause_1_2_1_0(b, l + 1);
    return true;
  }

  private static boolean returns_clause_1_2_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "returns_clause_1_2_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_CAST);
    r = r && consumeToken(b, DB2_FROM);
    r = r && type_element(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean returns_clause_1_2_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "returns_clause_1_2_2")) return false;
    returns_clause_1_2_2_0(b, l + 1);
    return true;
  }

  private static boolean returns_clause_1_2_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "returns_clause_1_2_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_AS);
    r = r && consumeToken(b, DB2_LOCATOR);
    exit_section_(b, m, null, r);
    return r;
  }

  // <<ident>> type_element
  public static boolean returns_column(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "returns_column")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // A column of a returned table or row: a name and a required type.
    r = name_identifier(b, l + 1);
    r = r && type_element(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // type_element_built_in | anchored_data_type | <<ref SQL_TYPE_REFERENCE>> [type_length]
  public static boolean type_element(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element")) return false;
    boolean r;
    // Makes SQL_TYPE_ELEMENT. Built-in names are tried first, then ANCHOR, then a user-defined
    // type reference with an optional length. "VARCHAR(20)" ends in the first branch and
    // "s.money(10, 2)" in the third.
    Marker m = enter_section_(b, l, _NONE_, SQL_TYPE_ELEMENT, "<type element>");
    r = type_element_built_in(b, l + 1);
    if (!r) r = anchored_data_type(b, l + 1);
    if (!r) r = type_element_2(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  private static boolean type_element_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = parseReference(b, l + 1, SQL_TYPE_REFERENCE);
    r = r && type_element_2_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean type_element_2_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_2_1")) return false;
    type_length(b, l + 1);
    return true;
  }

  // built_in_type_name [type_length] [for_data] [CCSID (<<number>> | ASCII | UNICODE | EBCDIC)] [WITH TIME ZONE | WITHOUT TIME ZONE]
  public static boolean type_element_built_in(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_built_in")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The name, then the optional length, FOR ... DATA, CCSID and time-zone parts, in that fixed
    // order, as in "VARCHAR(100 OCTETS) FOR BIT DATA CCSID UNICODE".
    r = built_in_type_name(b, l + 1);
    r = r && type_element_built_in_1(b, l + 1);
    r = r && type_element_built_in_2(b, l + 1);
    r = r && type_element_built_in_3(b, l + 1);
    r = r && type_element_built_in_4(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean type_element_built_in_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_built_in_1")) return false;
    type_length(b, l + 1);
    return true;
  }

  private static boolean type_element_built_in_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_built_in_2")) return false;
    for_data(b, l + 1);
    return true;
  }

  private static boolean type_element_built_in_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_built_in_3")) return false;
    type_element_built_in_3_0(b, l + 1);
    return true;
  }

  private static boolean type_element_built_in_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_built_in_3_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_CCSID);
    r = r && type_element_built_in_3_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean type_element_built_in_3_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_built_in_3_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // After a type, CCSID accepts a number as well as ASCII, UNICODE or EBCDIC.
    r = parseNumber(b, l + 1);
    if (!r) r = consumeToken(b, DB2_ASCII);
    if (!r) r = consumeToken(b, DB2_UNICODE);
    if (!r) r = consumeToken(b, DB2_EBCDIC);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean type_element_built_in_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_built_in_4")) return false;
    type_element_built_in_4_0(b, l + 1);
    return true;
  }

  private static boolean type_element_built_in_4_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_built_in_4_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // WITH TIME ZONE or WITHOUT TIME ZONE. WITH or WITHOUT followed by other text is rolled back.
    r = type_element_built_in_4_0_0(b, l + 1);
    if (!r) r = type_element_built_in_4_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean type_element_built_in_4_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_built_in_4_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_WITH);
    r = r && consumeToken(b, DB2_TIME);
    r = r && consumeToken(b, DB2_ZONE);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean type_element_built_in_4_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_built_in_4_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_WITHOUT);
    r = r && consumeToken(b, DB2_TIME);
    r = r && consumeToken(b, DB2_ZONE);
    exit_section_(b, m, null, r);
    return r;
  }

  // '(' <<number>> [<<consumeTokenIgnoreCase "K">> | <<consumeTokenIgnoreCase "M">> | <<consumeTokenIgnoreCase "G">>] [OCTETS | CODEUNITS16 | CODEUNITS32] [',' <<number>>] ')'
  public static boolean type_length(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_length")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The first number is required; after it come an optional K, M or G, an optional unit and an
    // optional scale, as in "(10, 2)", "(1 M)" or "(100 CODEUNITS32)". "()" fails and is rolled
    // back.
    r = consumeToken(b, DB2_LEFT_PAREN);
    r = r && parseNumber(b, l + 1);
    r = r && type_length_2(b, l + 1);
    r = r && type_length_3(b, l + 1);
    r = r && type_length_4(b, l + 1);
    r = r && consumeToken(b, DB2_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean type_length_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_length_2")) return false;
    type_length_2_0(b, l + 1);
    return true;
  }

  private static boolean type_length_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_length_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokenIgnoreCase(b, l + 1, "K");
    if (!r) r = consumeTokenIgnoreCase(b, l + 1, "M");
    if (!r) r = consumeTokenIgnoreCase(b, l + 1, "G");
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean type_length_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_length_3")) return false;
    type_length_3_0(b, l + 1);
    return true;
  }

  private static boolean type_length_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_length_3_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_OCTETS);
    if (!r) r = consumeToken(b, DB2_CODEUNITS16);
    if (!r) r = consumeToken(b, DB2_CODEUNITS32);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean type_length_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_length_4")) return false;
    type_length_4_0(b, l + 1);
    return true;
  }

  private static boolean type_length_4_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_length_4_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // For "(10,)" the comma is read but the number is missing, so this part rolls back. The
    // closing parenthesis then fails on the comma, and the whole type_length is rolled back.
    r = consumeToken(b, DB2_COMMA);
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // SMALLINT | INTEGER | INT | BIGINT | DECIMAL | DEC | NUMERIC | NUM | DECFLOAT | REAL | FLOAT | DOUBLE [PRECISION] | CHARACTER [VARYING | LARGE OBJECT] | CHAR [VARYING | LARGE OBJECT] | VARCHAR | CLOB | NCHAR | NVARCHAR | NCLOB | GRAPHIC | VARGRAPHIC | DBCLOB | BINARY [VARYING | LARGE OBJECT] | VARBINARY | BLOB | DATE | TIME | TIMESTAMP | XML | BOOLEAN | LONG VARCHAR | ROWID
  public static boolean built_in_type_name(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "built_in_type_name")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Multi-word names use helpers: DOUBLE [PRECISION]; CHARACTER, CHAR and BINARY with [VARYING |
    // LARGE OBJECT]; and LONG VARCHAR. VARCHAR is its own token, separate from CHAR VARYING.
    r = consumeToken(b, DB2_SMALLINT);
    if (!r) r = consumeToken(b, DB2_INTEGER);
    if (!r) r = consumeToken(b, DB2_INT);
    if (!r) r = consumeToken(b, DB2_BIGINT);
    if (!r) r = consumeToken(b, DB2_DECIMAL);
    if (!r) r = consumeToken(b, DB2_DEC);
    if (!r) r = consumeToken(b, DB2_NUMERIC);
    if (!r) r = consumeToken(b, DB2_NUM);
    if (!r) r = consumeToken(b, DB2_DECFLOAT);
    if (!r) r = consumeToken(b, DB2_REAL);
    if (!r) r = consumeToken(b, DB2_FLOAT);
    if (!r) r = built_in_type_name_11(b, l + 1);
    if (!r) r = built_in_type_name_12(b, l + 1);
    if (!r) r = built_in_type_name_13(b, l + 1);
    if (!r) r = consumeToken(b, DB2_VARCHAR);
    if (!r) r = consumeToken(b, DB2_CLOB);
    if (!r) r = consumeToken(b, DB2_NCHAR);
    if (!r) r = consumeToken(b, DB2_NVARCHAR);
    if (!r) r = consumeToken(b, DB2_NCLOB);
    if (!r) r = consumeToken(b, DB2_GRAPHIC);
    if (!r) r = consumeToken(b, DB2_VARGRAPHIC);
    if (!r) r = consumeToken(b, DB2_DBCLOB);
    if (!r) r = built_in_type_name_22(b, l + 1);
    if (!r) r = consumeToken(b, DB2_VARBINARY);
    if (!r) r = consumeToken(b, DB2_BLOB);
    if (!r) r = consumeToken(b, DB2_DATE);
    // TIME and TIMESTAMP are distinct tokens, so trying TIME first does not shadow TIMESTAMP.
    if (!r) r = consumeToken(b, DB2_TIME);
    if (!r) r = consumeToken(b, DB2_TIMESTAMP);
    if (!r) r = consumeToken(b, DB2_XML);
    if (!r) r = consumeToken(b, DB2_BOOLEAN);
    if (!r) r = built_in_type_name_30(b, l + 1);
    if (!r) r = consumeToken(b, DB2_ROWID);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean built_in_type_name_11(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "built_in_type_name_11")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_DOUBLE);
    r = r && built_in_type_name_11_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean built_in_type_name_11_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "built_in_type_name_11_1")) return false;
    consumeToken(b, DB2_PRECISION);
    return true;
  }

  private static boolean built_in_type_name_12(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "built_in_type_name_12")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // CHARACTER, then an optional VARYING or LARGE OBJECT. LARGE without OBJECT is rolled back,
    // and CHARACTER stands alone.
    r = consumeToken(b, DB2_CHARACTER);
    r = r && built_in_type_name_12_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean built_in_type_name_12_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "built_in_type_name_12_1")) return false;
    built_in_type_name_12_1_0(b, l + 1);
    return true;
  }

  private static boolean built_in_type_name_12_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "built_in_type_name_12_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_VARYING);
    if (!r) r = built_in_type_name_12_1_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean built_in_type_name_12_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "built_in_type_name_12_1_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_LARGE);
    r = r && consumeToken(b, DB2_OBJECT);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean built_in_type_name_13(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "built_in_type_name_13")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_CHAR);
    r = r && built_in_type_name_13_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean built_in_type_name_13_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "built_in_type_name_13_1")) return false;
    built_in_type_name_13_1_0(b, l + 1);
    return true;
  }

  private static boolean built_in_type_name_13_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "built_in_type_name_13_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_VARYING);
    if (!r) r = built_in_type_name_13_1_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean built_in_type_name_13_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "built_in_type_name_13_1_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_LARGE);
    r = r && consumeToken(b, DB2_OBJECT);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean built_in_type_name_22(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "built_in_type_name_22")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_BINARY);
    r = r && built_in_type_name_22_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean built_in_type_name_22_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "built_in_type_name_22_1")) return false;
    built_in_type_name_22_1_0(b, l + 1);
    return true;
  }

  private static boolean built_in_type_name_22_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "built_in_type_name_22_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_VARYING);
    if (!r) r = built_in_type_name_22_1_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean built_in_type_name_22_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "built_in_type_name_22_1_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_LARGE);
    r = r && consumeToken(b, DB2_OBJECT);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean built_in_type_name_30(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "built_in_type_name_30")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // LONG VARCHAR needs both tokens; LONG alone is rolled back.
    r = consumeToken(b, DB2_LONG);
    r = r && consumeToken(b, DB2_VARCHAR);
    exit_section_(b, m, null, r);
    return r;
  }

  // an identifier that is not a reserved keyword of the dialect
  static boolean name_identifier(PsiBuilder b, int l) {
    // Has no guard and no level step. It fails without consuming when reservedKeywordCondition
    // reports a reserved keyword next, and otherwise leaves the work to parseIdentifier.
    return !reservedKeywordCondition(b, l) && parseIdentifier(b, l);
  }

  // Each Parser object wraps one rule so it can be handed to Db2GeneratedParser.comma_list. parse
  // adds one level, as a direct call would.
  static final Parser action_type_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return action_type(b, l + 1);
    }
  };

  static final Parser audit_category_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return audit_category(b, l + 1);
    }
  };

  static final Parser boundary_value_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return boundary_value(b, l + 1);
    }
  };

  // Shared by every column list here: column_list, ORGANIZE BY KEY SEQUENCE, PARTITION BY,
  // DISTRIBUTE BY HASH and UPDATE OF.
  static final Parser column_ref_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return column_ref(b, l + 1);
    }
  };

  static final Parser container_item_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return container_item(b, l + 1);
    }
  };

  static final Parser index_column_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return index_column(b, l + 1);
    }
  };

  static final Parser key_column_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return key_column(b, l + 1);
    }
  };

  static final Parser method_parameter_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return method_parameter(b, l + 1);
    }
  };

  static final Parser name_item_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return name_item(b, l + 1);
    }
  };

  static final Parser nickname_option_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return nickname_option(b, l + 1);
    }
  };

  static final Parser number_range_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return number_range(b, l + 1);
    }
  };

  static final Parser partition_element_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return partition_element(b, l + 1);
    }
  };

  static final Parser returns_column_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return returns_column(b, l + 1);
    }
  };

  static final Parser server_option_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return server_option(b, l + 1);
    }
  };

  static final Parser string_item_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return string_item(b, l + 1);
    }
  };

  // Used by table_element_list, which CREATE TABLE, global temporary tables and nicknames share.
  static final Parser table_element_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return table_element(b, l + 1);
    }
  };

  static final Parser trusted_context_attribute_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return trusted_context_attribute(b, l + 1);
    }
  };

  static final Parser trusted_user_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return trusted_user(b, l + 1);
    }
  };

  static final Parser user_mapping_option_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return user_mapping_option(b, l + 1);
    }
  };

  static final Parser wrapper_option_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return wrapper_option(b, l + 1);
    }
  };

  static final Parser comma_paren_semicolon_recover_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return comma_paren_semicolon_recover(b, l + 1);
    }
  };

  // Wraps value_expression, and through it Db2ExpressionParsing, in the same way.
  static final Parser value_expression_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return value_expression(b, l + 1);
    }
  };
}
