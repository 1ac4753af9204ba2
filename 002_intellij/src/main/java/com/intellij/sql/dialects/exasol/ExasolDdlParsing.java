package com.intellij.sql.dialects.exasol;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;

import static com.intellij.lang.parser.GeneratedParserUtilBase._COLLAPSE_;
import static com.intellij.lang.parser.GeneratedParserUtilBase._NONE_;
import static com.intellij.lang.parser.GeneratedParserUtilBase._NOT_;
import static com.intellij.sql.dialects.exasol.ExasolTypes.*;
import static com.intellij.sql.dialects.SqlGeneratedParserUtil.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.*;

/**
 * DDL of Exasol: CREATE/ALTER/DROP of schemas, tables, views, functions, scripts, users, roles and connections, COMMENT,
 * GRANT/REVOKE, RENAME, and the shared pieces (data types, interval qualifiers, IDENTIFIED BY, column alias lists).
 * The statements pin after their object keyword, so a broken tail is an error inside the statement.
 */
@SuppressWarnings({"SpellCheckingInspection", "unused"})
public class ExasolDdlParsing {

  // create_statement | alter_statement | drop_statement | comment_statement | grant_statement | revoke_statement | rename_statement
  public static boolean ddl_statement(PsiBuilder b, int l) {
    // The seven alternatives are tried in order, and each begins with its own keyword. A branch
    // that does not match therefore fails on the first token and consumes nothing. Once a branch
    // passes its pin, it reports success even if its tail is broken, so later branches are never
    // tried for that input.
    if (!recursion_guard_(b, l, "ddl_statement")) return false;
    boolean r;
    // The _COLLAPSE_ modifier lets the library fold this EXA_DDL_STATEMENT frame into the matched
    // child statement rather than nesting it. The frame name is the description the library uses
    // for this element in error messages.
    Marker m = enter_section_(b, l, _COLLAPSE_, EXA_DDL_STATEMENT, "<ddl statement>");
    r = create_statement(b, l + 1);
    if (!r) r = alter_statement(b, l + 1);
    if (!r) r = drop_statement(b, l + 1);
    if (!r) r = comment_statement(b, l + 1);
    if (!r) r = grant_statement(b, l + 1);
    if (!r) r = revoke_statement(b, l + 1);
    if (!r) r = rename_statement(b, l + 1);
    // pinned is false here. A failed choice is rolled back completely, so the caller can go on
    // with another rule from the same position.
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // create_schema_statement | create_table_statement | create_view_statement | create_function_statement | create_script_statement | create_user_statement | create_role_statement | create_connection_statement
  public static boolean create_statement(PsiBuilder b, int l) {
    // All eight alternatives start with CREATE. Each one consumes CREATE and is rolled back when
    // its object keyword does not follow. For example, CREATE ROLE r fails in the schema, table,
    // view, function, script and user rules at the second token or later, and only
    // create_role_statement reaches its pin.
    if (!recursion_guard_(b, l, "create_statement")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _COLLAPSE_, EXA_CREATE_STATEMENT, "<create statement>");
    r = create_schema_statement(b, l + 1);
    if (!r) r = create_table_statement(b, l + 1);
    if (!r) r = create_view_statement(b, l + 1);
    if (!r) r = create_function_statement(b, l + 1);
    if (!r) r = create_script_statement(b, l + 1);
    if (!r) r = create_user_statement(b, l + 1);
    if (!r) r = create_role_statement(b, l + 1);
    if (!r) r = create_connection_statement(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // OR REPLACE
  public static boolean or_replace(PsiBuilder b, int l) {
    // Both tokens are read inside one section. A lone OR not followed by REPLACE is rolled back,
    // so the optional wrappers that call this leave OR for whatever comes next.
    if (!recursion_guard_(b, l, "or_replace")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, EXA_OR);
    r = r && consumeToken(b, EXA_REPLACE);
    exit_section_(b, m, null, r);
    return r;
  }

  // IF NOT EXISTS
  public static boolean if_not_exists(PsiBuilder b, int l) {
    // Each token must follow the one before it. A partial prefix such as IF NOT followed by a name
    // is undone entirely, so optional callers see the original IF again.
    if (!recursion_guard_(b, l, "if_not_exists")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, EXA_IF);
    r = r && consumeToken(b, EXA_NOT);
    r = r && consumeToken(b, EXA_EXISTS);
    exit_section_(b, m, null, r);
    return r;
  }

  // IF EXISTS
  public static boolean if_exists(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "if_exists")) return false;
    boolean r;
    // Unlike if_not_exists, a match is kept as an SQL_IF_EXISTS_CLAUSE node. On failure the frame
    // rolls back and leaves no node and no consumed tokens.
    Marker m = enter_section_(b, l, _NONE_, SQL_IF_EXISTS_CLAUSE, "<if exists>");
    r = consumeToken(b, EXA_IF);
    r = r && consumeToken(b, EXA_EXISTS);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // COMMENT IS <<string>>
  public static boolean comment_is(PsiBuilder b, int l) {
    // This is the inline COMMENT IS 'text' used after columns, column aliases, table tails and
    // views. It never matches COMMENT ON, because IS must come right after COMMENT; COMMENT ON is
    // left to comment_statement.
    if (!recursion_guard_(b, l, "comment_is")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, EXA_COMMENT);
    r = r && consumeToken(b, EXA_IS);
    r = r && parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // <<ref SQL_COLUMN_REFERENCE>>
  public static boolean column_ref(PsiBuilder b, int l) {
    // Adapter that lets a column reference be handed to comma_list through column_ref_parser_. It
    // adds no section of its own around parseReference.
    if (!recursion_guard_(b, l, "column_ref")) return false;
    return parseReference(b, l + 1, SQL_COLUMN_REFERENCE);
  }

  // <<ref SQL_TABLE_REFERENCE>>
  public static boolean table_ref(PsiBuilder b, int l) {
    // Same adapter as column_ref but for table references. Its Parser form is table_ref_parser_.
    if (!recursion_guard_(b, l, "table_ref")) return false;
    return parseReference(b, l + 1, SQL_TABLE_REFERENCE);
  }

  // ExasolGeneratedParser.comma_paren_semicolon_recover
  public static boolean comma_paren_semicolon_recover(PsiBuilder b, int l) {
    // Forwards to the rule of the same name in ExasolGeneratedParser, one level deeper. It can be
    // passed as a Parser through comma_paren_semicolon_recover_parser_.
    if (!recursion_guard_(b, l, "comma_paren_semicolon_recover")) return false;
    return ExasolGeneratedParser.comma_paren_semicolon_recover(b, l + 1);
  }

  // '(' <<list column_ref>> ')'
  public static boolean column_list(PsiBuilder b, int l) {
    // The parentheses and whatever comma_list accepts between them are all required. Any failure
    // rolls back to before '(', so optional callers such as column_references_2 and foreign_key_5
    // leave the input untouched.
    if (!recursion_guard_(b, l, "column_list")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, EXA_LEFT_PAREN);
    r = r && ExasolGeneratedParser.comma_list(b, l + 1, column_ref_parser_);
    r = r && consumeToken(b, EXA_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  // CREATE [VIRTUAL] SCHEMA ^ [if_not_exists] <<ref SQL_SCHEMA_REFERENCE>> [USING <<ref SQL_ANY_CALLABLE_REFERENCE>> [WITH schema_property+]]
  public static boolean create_schema_statement(PsiBuilder b, int l) {
    // pin = 3 counts CREATE, the optional VIRTUAL and SCHEMA as three items. After SCHEMA is
    // consumed, a missing name or a broken USING tail becomes an error inside
    // EXA_CREATE_SCHEMA_STATEMENT rather than a failure. Example: CREATE VIRTUAL SCHEMA IF NOT
    // EXISTS s USING a.b WITH x='1' runs through the items in order.
    if (!recursion_guard_(b, l, "create_schema_statement")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, EXA_CREATE_SCHEMA_STATEMENT, "<create schema statement>");
    r = consumeToken(b, EXA_CREATE);
    r = r && create_schema_statement_1(b, l + 1);
    r = r && consumeToken(b, EXA_SCHEMA);
    // p records whether the keyword prefix matched. From here on it keeps every later item running
    // and makes the rule return true.
    p = r; // pin = 3
    // Because p stays true, each remaining item is still tried after an earlier one failed.
    // report_error_ marks what was expected, and the trailing "&& r" makes r remember the earlier
    // failure.
    r = p && report_error_(b, create_schema_statement_3(b, l + 1)) && r;
    r = p && report_error_(b, parseReference(b, l + 1, SQL_SCHEMA_REFERENCE)) && r;
    r = p && report_error_(b, create_schema_statement_5(b, l + 1)) && r;
    // With pinned = p, a prefix that matched keeps the node even if r is false. Only a failure
    // before SCHEMA rolls the whole statement back.
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // Optional-item wrapper: it tries VIRTUAL and returns true either way, so the enclosing sequence
  // never stops here. Every helper in this file that ignores its inner result and returns true
  // follows the same pattern.
  private static boolean create_schema_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_schema_statement_1")) return false;
    consumeToken(b, EXA_VIRTUAL);
    return true;
  }

  private static boolean create_schema_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_schema_statement_3")) return false;
    // if_not_exists rolls back its own partial match, so nothing half-read stays behind when this
    // wrapper returns true.
    if_not_exists(b, l + 1);
    return true;
  }

  private static boolean create_schema_statement_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_schema_statement_5")) return false;
    // The USING tail is optional. Whether it matched or not, the statement moves on.
    create_schema_statement_5_0(b, l + 1);
    return true;
  }

  // If USING is present but the callable reference or the WITH part fails, the section rolls back
  // to before USING. The optional wrapper still returns true, and USING stays unconsumed after the
  // statement.
  private static boolean create_schema_statement_5_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_schema_statement_5_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, EXA_USING);
    r = r && parseReference(b, l + 1, SQL_ANY_CALLABLE_REFERENCE);
    r = r && create_schema_statement_5_0_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean create_schema_statement_5_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_schema_statement_5_0_2")) return false;
    // WITH and its properties are optional after USING. USING a.b on its own is complete.
    create_schema_statement_5_0_2_0(b, l + 1);
    return true;
  }

  private static boolean create_schema_statement_5_0_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_schema_statement_5_0_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // WITH must be followed by at least one property. A bare WITH is rolled back, and the outer
    // USING section still succeeds without it.
    r = consumeToken(b, EXA_WITH);
    r = r && create_schema_statement_5_0_2_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // The first property is required, because r comes from the first call. The loop then repeats
  // while properties parse.
  private static boolean create_schema_statement_5_0_2_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_schema_statement_5_0_2_0_1")) return false;
    boolean r = schema_property(b, l + 1);
    while (r) {
      int c = current_position_(b);
      if (!schema_property(b, l + 1)) break;
      // empty_element_parsed_guard_ compares the position with c and stops the loop if a pass
      // consumed nothing, which would otherwise loop forever. Properties have no separator: WITH
      // a='1' b='2' gives two schema_property matches.
      if (!empty_element_parsed_guard_(b, "create_schema_statement_5_0_2_0_1", c)) break;
    }
    return r;
  }

  // <<ident>> '=' <<string>>
  public static boolean schema_property(PsiBuilder b, int l) {
    // Form is name = 'string', for example x = '1'. The name goes through name_identifier, so it
    // is rejected when reservedKeywordCondition holds, and a missing '=' or string rolls the whole
    // property back.
    if (!recursion_guard_(b, l, "schema_property")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = name_identifier(b, l + 1);
    r = r && consumeToken(b, EXA_OP_EQ);
    r = r && parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // CREATE [or_replace] TABLE ^ [if_not_exists] <<ref SQL_TABLE_REFERENCE>> (table_element_list [table_tail] | create_table_as | LIKE <<ref SQL_TABLE_REFERENCE>>)
  public static boolean create_table_statement(PsiBuilder b, int l) {
    // pin = 3 counts CREATE, the optional OR REPLACE and TABLE. CREATE OR REPLACE TABLE IF NOT
    // EXISTS t (...) therefore pins on TABLE, and any later error stays inside
    // EXA_CREATE_TABLE_STATEMENT.
    if (!recursion_guard_(b, l, "create_table_statement")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, EXA_CREATE_TABLE_STATEMENT, "<create table statement>");
    r = consumeToken(b, EXA_CREATE);
    r = r && create_table_statement_1(b, l + 1);
    r = r && consumeToken(b, EXA_TABLE);
    p = r; // pin = 3
    r = p && report_error_(b, create_table_statement_3(b, l + 1)) && r;
    r = p && report_error_(b, parseReference(b, l + 1, SQL_TABLE_REFERENCE)) && r;
    // The body is required and is one of three shapes, chosen in create_table_statement_5. A table
    // name with no body still gives a node, with the error reported here.
    r = p && report_error_(b, create_table_statement_5(b, l + 1)) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean create_table_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_table_statement_1")) return false;
    or_replace(b, l + 1);
    return true;
  }

  private static boolean create_table_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_table_statement_3")) return false;
    if_not_exists(b, l + 1);
    return true;
  }

  // The three shapes are tried in order, and the first to succeed wins. For CREATE TABLE t LIKE s,
  // the element list fails because '(' is missing and create_table_as fails on AS; both roll back,
  // and create_table_statement_5_2 reads LIKE s.
  private static boolean create_table_statement_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_table_statement_5")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = create_table_statement_5_0(b, l + 1);
    if (!r) r = create_table_as(b, l + 1);
    if (!r) r = create_table_statement_5_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // An element list in parentheses, optionally followed by DISTRIBUTE BY, PARTITION BY or COMMENT
  // IS. The tail wrapper returns true, so the list on its own is enough.
  private static boolean create_table_statement_5_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_table_statement_5_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = table_element_list(b, l + 1);
    r = r && create_table_statement_5_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean create_table_statement_5_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_table_statement_5_0_1")) return false;
    table_tail(b, l + 1);
    return true;
  }

  // This statement-level LIKE builds no node of its own. The LIKE clause inside the parentheses is
  // handled by like_clause, which builds SQL_LIKE_TABLE_CLAUSE.
  private static boolean create_table_statement_5_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_table_statement_5_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, EXA_LIKE);
    r = r && parseReference(b, l + 1, SQL_TABLE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // '(' <<list table_element>> ')'
  public static boolean table_element_list(PsiBuilder b, int l) {
    // Both parentheses and at least what comma_list accepts are required. The items are
    // table_element, each of which can be a constraint, a LIKE clause or a column.
    if (!recursion_guard_(b, l, "table_element_list")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, EXA_LEFT_PAREN);
    r = r && ExasolGeneratedParser.comma_list(b, l + 1, table_element_parser_);
    r = r && consumeToken(b, EXA_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  // table_constraint | like_clause | column_definition
  public static boolean table_element(PsiBuilder b, int l) {
    // table_constraint goes first, so that a leading CONSTRAINT, PRIMARY or FOREIGN is read as a
    // constraint rather than given to column_definition as a column name. like_clause comes before
    // columns for the same reason with LIKE. For id INT, the first two fail and roll back, and
    // column_definition matches.
    if (!recursion_guard_(b, l, "table_element")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = table_constraint(b, l + 1);
    if (!r) r = like_clause(b, l + 1);
    if (!r) r = column_definition(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // LIKE <<ref SQL_TABLE_REFERENCE>> [(INCLUDING | EXCLUDING) (DEFAULTS | IDENTITY | COMMENTS)]
  public static boolean like_clause(PsiBuilder b, int l) {
    // LIKE s alone is accepted, and so is LIKE s INCLUDING DEFAULTS. On success the clause is kept
    // as an SQL_LIKE_TABLE_CLAUSE node.
    if (!recursion_guard_(b, l, "like_clause")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, SQL_LIKE_TABLE_CLAUSE, "<like clause>");
    r = consumeToken(b, EXA_LIKE);
    r = r && parseReference(b, l + 1, SQL_TABLE_REFERENCE);
    r = r && like_clause_2(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  private static boolean like_clause_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "like_clause_2")) return false;
    like_clause_2_0(b, l + 1);
    return true;
  }

  // Once started, both words are required. INCLUDING with no DEFAULTS, IDENTITY or COMMENTS after
  // it is rolled back, and LIKE s still succeeds without the option.
  private static boolean like_clause_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "like_clause_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = like_clause_2_0_0(b, l + 1);
    r = r && like_clause_2_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean like_clause_2_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "like_clause_2_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, EXA_INCLUDING);
    if (!r) r = consumeToken(b, EXA_EXCLUDING);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean like_clause_2_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "like_clause_2_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, EXA_DEFAULTS);
    if (!r) r = consumeToken(b, EXA_IDENTITY);
    if (!r) r = consumeToken(b, EXA_COMMENTS);
    exit_section_(b, m, null, r);
    return r;
  }

  // AS ExasolDmlParsing.top_query_expression [WITH [NO] DATA]
  public static boolean create_table_as(PsiBuilder b, int l) {
    // The query itself comes from ExasolDmlParsing.top_query_expression. The result is kept as
    // SQL_AS_QUERY_CLAUSE, and the WITH [NO] DATA suffix is optional.
    if (!recursion_guard_(b, l, "create_table_as")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, SQL_AS_QUERY_CLAUSE, "<create table as>");
    r = consumeToken(b, EXA_AS);
    r = r && ExasolDmlParsing.top_query_expression(b, l + 1);
    r = r && create_table_as_2(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  private static boolean create_table_as_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_table_as_2")) return false;
    create_table_as_2_0(b, l + 1);
    return true;
  }

  // For WITH NO DATA, WITH is consumed, the optional NO is consumed, then DATA. For WITH DATA, NO
  // is skipped. A WITH that is not followed by DATA is rolled back.
  private static boolean create_table_as_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_table_as_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, EXA_WITH);
    r = r && create_table_as_2_0_1(b, l + 1);
    r = r && consumeToken(b, EXA_DATA);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean create_table_as_2_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_table_as_2_0_1")) return false;
    consumeToken(b, EXA_NO);
    return true;
  }

  // table_tail_item+
  public static boolean table_tail(PsiBuilder b, int l) {
    // At least one tail item is required here. create_table_statement_5_0_1 ignores the result, so
    // the tail as a whole is optional. The loop stops when no item matches or an item consumes
    // nothing.
    if (!recursion_guard_(b, l, "table_tail")) return false;
    boolean r = table_tail_item(b, l + 1);
    while (r) {
      int c = current_position_(b);
      if (!table_tail_item(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "table_tail", c)) break;
    }
    return r;
  }

  // distribute_by | partition_by | comment_is
  public static boolean table_tail_item(PsiBuilder b, int l) {
    // The three items start with different keywords, so their order has no effect on which one
    // wins. They may repeat in any order: DISTRIBUTE BY a PARTITION BY b COMMENT IS 'x' gives
    // three items.
    if (!recursion_guard_(b, l, "table_tail_item")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = distribute_by(b, l + 1);
    if (!r) r = partition_by(b, l + 1);
    if (!r) r = comment_is(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // DISTRIBUTE BY <<list column_ref>>
  public static boolean distribute_by(PsiBuilder b, int l) {
    // DISTRIBUTE and BY must both be present before the column list. Any failure rolls back to
    // before DISTRIBUTE, so ALTER TABLE can go on to try later actions.
    if (!recursion_guard_(b, l, "distribute_by")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, EXA_DISTRIBUTE);
    r = r && consumeToken(b, EXA_BY);
    r = r && ExasolGeneratedParser.comma_list(b, l + 1, column_ref_parser_);
    exit_section_(b, m, null, r);
    return r;
  }

  // PARTITION BY <<list column_ref>>
  public static boolean partition_by(PsiBuilder b, int l) {
    // Same shape as distribute_by, with PARTITION BY. Used both in the CREATE TABLE tail and as an
    // ALTER TABLE action.
    if (!recursion_guard_(b, l, "partition_by")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, EXA_PARTITION);
    r = r && consumeToken(b, EXA_BY);
    r = r && ExasolGeneratedParser.comma_list(b, l + 1, column_ref_parser_);
    exit_section_(b, m, null, r);
    return r;
  }

  // <<ident>> type_element column_option*
  public static boolean column_definition(PsiBuilder b, int l) {
    // Name, type, then any number of options. For id INT IDENTITY 1 NOT NULL: id is read as the
    // name, INT as the type with no length, then IDENTITY 1 matches identity_clause and NOT NULL
    // matches column_constraint. The column is kept as SQL_COLUMN_DEFINITION.
    if (!recursion_guard_(b, l, "column_definition")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, SQL_COLUMN_DEFINITION, "<column definition>");
    r = name_identifier(b, l + 1);
    r = r && type_element(b, l + 1);
    r = r && column_definition_2(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // Zero or more options, so this always returns true. The guard on c stops the loop if an option
  // matched without consuming anything.
  private static boolean column_definition_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_definition_2")) return false;
    while (true) {
      int c = current_position_(b);
      if (!column_option(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "column_definition_2", c)) break;
    }
    return true;
  }

  // default_clause | identity_clause | comment_is | column_constraint
  public static boolean column_option(PsiBuilder b, int l) {
    // The alternatives start with different first words: DEFAULT, IDENTITY, COMMENT, or one of the
    // constraint starters CONSTRAINT, NOT, NULL, PRIMARY and REFERENCES. A word that starts none
    // of them ends the option loop.
    if (!recursion_guard_(b, l, "column_option")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = default_clause(b, l + 1);
    if (!r) r = identity_clause(b, l + 1);
    if (!r) r = comment_is(b, l + 1);
    if (!r) r = column_constraint(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // DEFAULT ExasolExpressionParsing.value_expression
  public static boolean default_clause(PsiBuilder b, int l) {
    // The default value is a full value expression from ExasolExpressionParsing, and the clause is
    // kept as SQL_DEFAULT_CONSTRAINT_DEFINITION.
    if (!recursion_guard_(b, l, "default_clause")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, SQL_DEFAULT_CONSTRAINT_DEFINITION, "<default clause>");
    r = consumeToken(b, EXA_DEFAULT);
    r = r && ExasolExpressionParsing.value_expression(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // IDENTITY [<<number>>]
  public static boolean identity_clause(PsiBuilder b, int l) {
    // The node type is SQL_COLUMN_GENERATED_AS_IDENTITY_CLAUSE. The number after IDENTITY is
    // optional, so IDENTITY on its own succeeds.
    if (!recursion_guard_(b, l, "identity_clause")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, SQL_COLUMN_GENERATED_AS_IDENTITY_CLAUSE, "<identity clause>");
    r = consumeToken(b, EXA_IDENTITY);
    r = r && identity_clause_1(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  private static boolean identity_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "identity_clause_1")) return false;
    parseNumber(b, l + 1);
    return true;
  }

  // [CONSTRAINT <<ident>>] (not_null | null_constraint | column_primary_key | column_references) [enable_disable]
  public static boolean column_constraint(PsiBuilder b, int l) {
    // The optional name prefix, the required constraint body and the optional ENABLE or DISABLE
    // are read in sequence. CONSTRAINT c with no body after it fails, and the section rolls back
    // both tokens.
    if (!recursion_guard_(b, l, "column_constraint")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = column_constraint_0(b, l + 1);
    r = r && column_constraint_1(b, l + 1);
    r = r && column_constraint_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean column_constraint_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_constraint_0")) return false;
    // CONSTRAINT must be followed by a name that name_identifier accepts. Otherwise the prefix
    // rolls back and is treated as absent.
    column_constraint_0_0(b, l + 1);
    return true;
  }

  private static boolean column_constraint_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_constraint_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, EXA_CONSTRAINT);
    r = r && name_identifier(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // Exactly one body kind is required. NOT NULL and NULL start with different tokens, so trying
  // not_null first cannot hide null_constraint.
  private static boolean column_constraint_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_constraint_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = not_null(b, l + 1);
    if (!r) r = null_constraint(b, l + 1);
    if (!r) r = column_primary_key(b, l + 1);
    if (!r) r = column_references(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean column_constraint_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_constraint_2")) return false;
    enable_disable(b, l + 1);
    return true;
  }

  // NOT NULL
  public static boolean not_null(PsiBuilder b, int l) {
    // Produces SQL_NOT_NULL_CONSTRAINT_DEFINITION. A NOT without NULL after it is rolled back.
    if (!recursion_guard_(b, l, "not_null")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, SQL_NOT_NULL_CONSTRAINT_DEFINITION, "<not null>");
    r = consumeToken(b, EXA_NOT);
    r = r && consumeToken(b, EXA_NULL);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // NULL
  public static boolean null_constraint(PsiBuilder b, int l) {
    // A bare NULL marks the column as nullable, kept as SQL_NULLABLE_CONSTRAINT_DEFINITION.
    if (!recursion_guard_(b, l, "null_constraint")) return false;
    Marker m = enter_section_(b, l, _NONE_, SQL_NULLABLE_CONSTRAINT_DEFINITION, "<null constraint>");
    boolean r = consumeToken(b, EXA_NULL);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // PRIMARY KEY
  public static boolean column_primary_key(PsiBuilder b, int l) {
    // The column-level form takes no column list and has no pin. The table-level primary_key uses
    // the same SQL_PRIMARY_KEY_DEFINITION type but requires a list.
    if (!recursion_guard_(b, l, "column_primary_key")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, SQL_PRIMARY_KEY_DEFINITION, "<column primary key>");
    r = consumeToken(b, EXA_PRIMARY);
    r = r && consumeToken(b, EXA_KEY);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // REFERENCES ^ <<ref SQL_TABLE_REFERENCE>> [column_list]
  public static boolean column_references(PsiBuilder b, int l) {
    // Pinned on REFERENCES. After that keyword, a missing table reference is an error inside
    // SQL_FOREIGN_KEY_DEFINITION, and column_constraint still counts the body as matched.
    if (!recursion_guard_(b, l, "column_references")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, SQL_FOREIGN_KEY_DEFINITION, "<column references>");
    r = consumeToken(b, EXA_REFERENCES);
    p = r; // pin = 1
    r = p && report_error_(b, parseReference(b, l + 1, SQL_TABLE_REFERENCE)) && r;
    r = p && report_error_(b, column_references_2(b, l + 1)) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean column_references_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_references_2")) return false;
    // The referenced column list is optional. REFERENCES t and REFERENCES t (a, b) are both
    // accepted.
    column_list(b, l + 1);
    return true;
  }

  // ENABLE | DISABLE
  public static boolean enable_disable(PsiBuilder b, int l) {
    // Neither word is required by callers: column_constraint_2 and table_constraint_2 ignore the
    // result. ALTER TABLE's MODIFY CONSTRAINT does require it.
    if (!recursion_guard_(b, l, "enable_disable")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, EXA_ENABLE);
    if (!r) r = consumeToken(b, EXA_DISABLE);
    exit_section_(b, m, null, r);
    return r;
  }

  // [CONSTRAINT <<ident>>] (primary_key | foreign_key) [enable_disable]
  public static boolean table_constraint(PsiBuilder b, int l) {
    // Same layout as column_constraint: an optional CONSTRAINT name, a required PRIMARY KEY or
    // FOREIGN KEY body, and an optional ENABLE or DISABLE. A failed body rolls back the name as
    // well.
    if (!recursion_guard_(b, l, "table_constraint")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = table_constraint_0(b, l + 1);
    r = r && table_constraint_1(b, l + 1);
    r = r && table_constraint_2(b, l + 1);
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
    r = consumeToken(b, EXA_CONSTRAINT);
    r = r && name_identifier(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean table_constraint_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_constraint_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = primary_key(b, l + 1);
    if (!r) r = foreign_key(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean table_constraint_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_constraint_2")) return false;
    enable_disable(b, l + 1);
    return true;
  }

  // PRIMARY KEY ^ column_list
  public static boolean primary_key(PsiBuilder b, int l) {
    // Pinned after PRIMARY KEY. A missing column list is reported inside the node while the rule
    // still returns true, so callers such as ALTER TABLE ADD do not fall through to
    // column_definition.
    if (!recursion_guard_(b, l, "primary_key")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, SQL_PRIMARY_KEY_DEFINITION, "<primary key>");
    r = consumeToken(b, EXA_PRIMARY);
    r = r && consumeToken(b, EXA_KEY);
    p = r; // pin = 2
    r = p && report_error_(b, column_list(b, l + 1)) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // FOREIGN KEY ^ column_list REFERENCES <<ref SQL_TABLE_REFERENCE>> [column_list]
  public static boolean foreign_key(PsiBuilder b, int l) {
    // Pinned after FOREIGN KEY. For FOREIGN KEY (a) REFERENCES t (b), every item is tried in turn,
    // and a missing REFERENCES still lets the table reference and the list be attempted, with each
    // gap reported.
    if (!recursion_guard_(b, l, "foreign_key")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, SQL_FOREIGN_KEY_DEFINITION, "<foreign key>");
    r = consumeToken(b, EXA_FOREIGN);
    r = r && consumeToken(b, EXA_KEY);
    p = r; // pin = 2
    r = p && report_error_(b, column_list(b, l + 1)) && r;
    r = p && report_error_(b, consumeToken(b, EXA_REFERENCES)) && r;
    r = p && report_error_(b, parseReference(b, l + 1, SQL_TABLE_REFERENCE)) && r;
    r = p && report_error_(b, foreign_key_5(b, l + 1)) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean foreign_key_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "foreign_key_5")) return false;
    column_list(b, l + 1);
    return true;
  }

  // CREATE [or_replace] [FORCE] VIEW ^ <<ref SQL_VIEW_REFERENCE>> [column_alias_list] AS ExasolDmlParsing.top_query_expression [comment_is]
  public static boolean create_view_statement(PsiBuilder b, int l) {
    // pin = 4 counts CREATE, the optional OR REPLACE, the optional FORCE and VIEW. Example: CREATE
    // OR REPLACE FORCE VIEW v (a, b) AS SELECT ... COMMENT IS 'x'.
    if (!recursion_guard_(b, l, "create_view_statement")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, EXA_CREATE_VIEW_STATEMENT, "<create view statement>");
    r = consumeToken(b, EXA_CREATE);
    r = r && create_view_statement_1(b, l + 1);
    r = r && create_view_statement_2(b, l + 1);
    r = r && consumeToken(b, EXA_VIEW);
    p = r; // pin = 4
    r = p && report_error_(b, parseReference(b, l + 1, SQL_VIEW_REFERENCE)) && r;
    r = p && report_error_(b, create_view_statement_5(b, l + 1)) && r;
    // AS and the query are required after the optional alias list. If they are missing, the view
    // node keeps an error instead of failing.
    r = p && report_error_(b, consumeToken(b, EXA_AS)) && r;
    r = p && report_error_(b, ExasolDmlParsing.top_query_expression(b, l + 1)) && r;
    r = p && report_error_(b, create_view_statement_8(b, l + 1)) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean create_view_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_view_statement_1")) return false;
    or_replace(b, l + 1);
    return true;
  }

  private static boolean create_view_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_view_statement_2")) return false;
    consumeToken(b, EXA_FORCE);
    return true;
  }

  private static boolean create_view_statement_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_view_statement_5")) return false;
    column_alias_list(b, l + 1);
    return true;
  }

  private static boolean create_view_statement_8(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_view_statement_8")) return false;
    comment_is(b, l + 1);
    return true;
  }

  // '(' <<list column_alias>> ')'
  public static boolean column_alias_list(PsiBuilder b, int l) {
    // Aliases for a view's output columns in parentheses, each kept as
    // EXA_COLUMN_ALIAS_DEFINITION. An empty or broken list rolls back to before '('.
    if (!recursion_guard_(b, l, "column_alias_list")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, EXA_LEFT_PAREN);
    r = r && ExasolGeneratedParser.comma_list(b, l + 1, column_alias_parser_);
    r = r && consumeToken(b, EXA_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  // <<ident>> [comment_is]
  public static boolean column_alias(PsiBuilder b, int l) {
    // An alias can have its own COMMENT IS 'text', as in (a COMMENT IS 'x', b).
    if (!recursion_guard_(b, l, "column_alias")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, EXA_COLUMN_ALIAS_DEFINITION, "<column alias>");
    r = name_identifier(b, l + 1);
    r = r && column_alias_1(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  private static boolean column_alias_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_alias_1")) return false;
    comment_is(b, l + 1);
    return true;
  }

  // CREATE [or_replace] FUNCTION ^ <<ref SQL_FUNCTION_REFERENCE>> '(' [<<list parameter_definition>>] ')' RETURN type_element (IS | AS) variable_declaration* BEGIN pl_statement* RETURN ExasolExpressionParsing.value_expression ';' END [<<ident>>]
  public static boolean create_function_statement(PsiBuilder b, int l) {
    // pin = 3 counts CREATE, the optional OR REPLACE and FUNCTION. The rest is a fixed sequence:
    // name, parameters in parentheses, RETURN type, IS or AS, declarations, BEGIN, body
    // statements, a final RETURN expression ';', END and an optional name. Each gap is reported
    // inside EXA_CREATE_FUNCTION_STATEMENT.
    if (!recursion_guard_(b, l, "create_function_statement")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, EXA_CREATE_FUNCTION_STATEMENT, "<create function statement>");
    r = consumeToken(b, EXA_CREATE);
    r = r && create_function_statement_1(b, l + 1);
    r = r && consumeToken(b, EXA_FUNCTION);
    p = r; // pin = 3
    r = p && report_error_(b, parseReference(b, l + 1, SQL_FUNCTION_REFERENCE)) && r;
    r = p && report_error_(b, consumeToken(b, EXA_LEFT_PAREN)) && r;
    r = p && report_error_(b, create_function_statement_5(b, l + 1)) && r;
    r = p && report_error_(b, consumeToken(b, EXA_RIGHT_PAREN)) && r;
    r = p && report_error_(b, consumeToken(b, EXA_RETURN)) && r;
    r = p && report_error_(b, type_element(b, l + 1)) && r;
    r = p && report_error_(b, create_function_statement_9(b, l + 1)) && r;
    r = p && report_error_(b, create_function_statement_10(b, l + 1)) && r;
    r = p && report_error_(b, consumeToken(b, EXA_BEGIN)) && r;
    r = p && report_error_(b, create_function_statement_12(b, l + 1)) && r;
    // This second RETURN is the body's closing return. It is read only after the pl_statement loop
    // has stopped.
    r = p && report_error_(b, consumeToken(b, EXA_RETURN)) && r;
    r = p && report_error_(b, ExasolExpressionParsing.value_expression(b, l + 1)) && r;
    r = p && report_error_(b, consumeToken(b, EXA_SEMICOLON)) && r;
    r = p && report_error_(b, consumeToken(b, EXA_END)) && r;
    r = p && report_error_(b, create_function_statement_17(b, l + 1)) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean create_function_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_function_statement_1")) return false;
    or_replace(b, l + 1);
    return true;
  }

  // The parameter list is optional inside the required parentheses, so f() is accepted.
  private static boolean create_function_statement_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_function_statement_5")) return false;
    ExasolGeneratedParser.comma_list(b, l + 1, parameter_definition_parser_);
    return true;
  }

  // IS and AS are accepted as equal spellings before the declarations.
  private static boolean create_function_statement_9(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_function_statement_9")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, EXA_IS);
    if (!r) r = consumeToken(b, EXA_AS);
    exit_section_(b, m, null, r);
    return r;
  }

  // Declarations repeat until one fails to parse. For x INT; y INT; BEGIN, two declarations are
  // read and BEGIN ends the loop.
  private static boolean create_function_statement_10(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_function_statement_10")) return false;
    while (true) {
      int c = current_position_(b);
      if (!variable_declaration(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "create_function_statement_10", c)) break;
    }
    return true;
  }

  // Body statements repeat until no pl_statement alternative matches. The guard stops the loop if
  // a statement consumed nothing.
  private static boolean create_function_statement_12(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_function_statement_12")) return false;
    while (true) {
      int c = current_position_(b);
      if (!pl_statement(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "create_function_statement_12", c)) break;
    }
    return true;
  }

  // The name after END is optional and is not compared with the function's name.
  private static boolean create_function_statement_17(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_function_statement_17")) return false;
    name_identifier(b, l + 1);
    return true;
  }

  // <<ident>> [IN] type_element
  public static boolean parameter_definition(PsiBuilder b, int l) {
    // Form is name [IN] type, for example a IN INT or a INT. The result is kept as
    // SQL_PARAMETER_DEFINITION.
    if (!recursion_guard_(b, l, "parameter_definition")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, SQL_PARAMETER_DEFINITION, "<parameter definition>");
    r = name_identifier(b, l + 1);
    r = r && parameter_definition_1(b, l + 1);
    r = r && type_element(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  private static boolean parameter_definition_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "parameter_definition_1")) return false;
    consumeToken(b, EXA_IN);
    return true;
  }

  // <<ident>> type_element ';'
  public static boolean variable_declaration(PsiBuilder b, int l) {
    // Each declaration must end with its own ';'. Without one the declaration rolls back, and the
    // loop in create_function_statement_10 stops.
    if (!recursion_guard_(b, l, "variable_declaration")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, SQL_VARIABLE_DEFINITION, "<variable declaration>");
    r = name_identifier(b, l + 1);
    r = r && type_element(b, l + 1);
    r = r && consumeToken(b, EXA_SEMICOLON);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // if_statement | for_loop_statement | while_loop_statement | assignment_statement
  public static boolean pl_statement(PsiBuilder b, int l) {
    // The statements that begin with a keyword (IF, FOR, WHILE) are tried before
    // assignment_statement, whose first item is a name. A body keyword is therefore never offered
    // to name_identifier first. _COLLAPSE_ lets this EXA_PL_STATEMENT frame fold into the matched
    // child.
    if (!recursion_guard_(b, l, "pl_statement")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _COLLAPSE_, EXA_PL_STATEMENT, "<pl statement>");
    r = if_statement(b, l + 1);
    if (!r) r = for_loop_statement(b, l + 1);
    if (!r) r = while_loop_statement(b, l + 1);
    if (!r) r = assignment_statement(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // <<ident>> ':=' ^ ExasolExpressionParsing.value_expression ';'
  public static boolean assignment_statement(PsiBuilder b, int l) {
    // Pinned on ':='. A lone name followed by something else rolls back, but x := with no
    // expression or ';' keeps the node and reports the gap.
    if (!recursion_guard_(b, l, "assignment_statement")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, EXA_ASSIGNMENT_STATEMENT, "<assignment statement>");
    r = name_identifier(b, l + 1);
    r = r && consumeToken(b, EXA_OP_ASSIGN);
    p = r; // pin = 2
    r = p && report_error_(b, ExasolExpressionParsing.value_expression(b, l + 1)) && r;
    r = p && report_error_(b, consumeToken(b, EXA_SEMICOLON)) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // IF ^ ExasolExpressionParsing.value_expression THEN pl_statement* elsif_branch* [ELSE pl_statement*] END IF ';'
  public static boolean if_statement(PsiBuilder b, int l) {
    // Pinned on IF, so any IF that reaches pl_statement commits to this rule. Branches are read in
    // order: THEN statements, any ELSEIF or ELSIF branches, an optional ELSE, and END IF ';'.
    if (!recursion_guard_(b, l, "if_statement")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, EXA_IF_STATEMENT, "<if statement>");
    r = consumeToken(b, EXA_IF);
    p = r; // pin = 1
    r = p && report_error_(b, ExasolExpressionParsing.value_expression(b, l + 1)) && r;
    r = p && report_error_(b, consumeToken(b, EXA_THEN)) && r;
    r = p && report_error_(b, if_statement_3(b, l + 1)) && r;
    r = p && report_error_(b, if_statement_4(b, l + 1)) && r;
    r = p && report_error_(b, if_statement_5(b, l + 1)) && r;
    r = p && report_error_(b, consumeToken(b, EXA_END)) && r;
    r = p && report_error_(b, consumeToken(b, EXA_IF)) && r;
    r = p && report_error_(b, consumeToken(b, EXA_SEMICOLON)) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // The THEN block may be empty. The loop ends at the first token that starts no pl_statement,
  // such as ELSIF, ELSE or END.
  private static boolean if_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "if_statement_3")) return false;
    while (true) {
      int c = current_position_(b);
      if (!pl_statement(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "if_statement_3", c)) break;
    }
    return true;
  }

  // Zero or more ELSEIF/ELSIF branches. Each one rolls back entirely if its condition or THEN is
  // missing.
  private static boolean if_statement_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "if_statement_4")) return false;
    while (true) {
      int c = current_position_(b);
      if (!elsif_branch(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "if_statement_4", c)) break;
    }
    return true;
  }

  private static boolean if_statement_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "if_statement_5")) return false;
    if_statement_5_0(b, l + 1);
    return true;
  }

  // ELSE is followed by zero or more statements. Without ELSE the section consumes nothing.
  private static boolean if_statement_5_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "if_statement_5_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, EXA_ELSE);
    r = r && if_statement_5_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean if_statement_5_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "if_statement_5_0_1")) return false;
    while (true) {
      int c = current_position_(b);
      if (!pl_statement(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "if_statement_5_0_1", c)) break;
    }
    return true;
  }

  // (ELSEIF | ELSIF) ExasolExpressionParsing.value_expression THEN pl_statement*
  public static boolean elsif_branch(PsiBuilder b, int l) {
    // Not pinned. An ELSIF with a broken condition is rolled back and left for the enclosing
    // if_statement to report when END is expected.
    if (!recursion_guard_(b, l, "elsif_branch")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = elsif_branch_0(b, l + 1);
    r = r && ExasolExpressionParsing.value_expression(b, l + 1);
    r = r && consumeToken(b, EXA_THEN);
    r = r && elsif_branch_3(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ELSEIF and ELSIF are accepted as equal spellings.
  private static boolean elsif_branch_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "elsif_branch_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, EXA_ELSEIF);
    if (!r) r = consumeToken(b, EXA_ELSIF);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean elsif_branch_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "elsif_branch_3")) return false;
    while (true) {
      int c = current_position_(b);
      if (!pl_statement(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "elsif_branch_3", c)) break;
    }
    return true;
  }

  // FOR ^ <<ident>> (':=' ExasolExpressionParsing.value_expression TO ExasolExpressionParsing.value_expression | IN ExasolExpressionParsing.value_expression '..' ExasolExpressionParsing.value_expression) (DO | LOOP) pl_statement* END (FOR | LOOP) ';'
  public static boolean for_loop_statement(PsiBuilder b, int l) {
    // Pinned on FOR. The loop variable comes next, then one of two range forms, DO or LOOP, the
    // body, END, FOR or LOOP, and ';'.
    if (!recursion_guard_(b, l, "for_loop_statement")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, EXA_FOR_LOOP_STATEMENT, "<for loop statement>");
    r = consumeToken(b, EXA_FOR);
    p = r; // pin = 1
    r = p && report_error_(b, name_identifier(b, l + 1)) && r;
    r = p && report_error_(b, for_loop_statement_2(b, l + 1)) && r;
    r = p && report_error_(b, for_loop_statement_3(b, l + 1)) && r;
    r = p && report_error_(b, for_loop_statement_4(b, l + 1)) && r;
    r = p && report_error_(b, consumeToken(b, EXA_END)) && r;
    // The closing FOR or LOOP is chosen independently of the DO or LOOP that opened the body.
    r = p && report_error_(b, for_loop_statement_6(b, l + 1)) && r;
    r = p && report_error_(b, consumeToken(b, EXA_SEMICOLON)) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // Two range forms: i := 1 TO 10, or i IN 1 .. 10. The first is tried first, and its failure
  // rolls back to before ':=' so the IN form sees the original tokens.
  private static boolean for_loop_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "for_loop_statement_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = for_loop_statement_2_0(b, l + 1);
    if (!r) r = for_loop_statement_2_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean for_loop_statement_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "for_loop_statement_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, EXA_OP_ASSIGN);
    r = r && ExasolExpressionParsing.value_expression(b, l + 1);
    r = r && consumeToken(b, EXA_TO);
    r = r && ExasolExpressionParsing.value_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean for_loop_statement_2_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "for_loop_statement_2_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, EXA_IN);
    r = r && ExasolExpressionParsing.value_expression(b, l + 1);
    r = r && consumeToken(b, EXA_DOT_DOT);
    r = r && ExasolExpressionParsing.value_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // DO and LOOP are both accepted to open the loop body.
  private static boolean for_loop_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "for_loop_statement_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, EXA_DO);
    if (!r) r = consumeToken(b, EXA_LOOP);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean for_loop_statement_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "for_loop_statement_4")) return false;
    while (true) {
      int c = current_position_(b);
      if (!pl_statement(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "for_loop_statement_4", c)) break;
    }
    return true;
  }

  private static boolean for_loop_statement_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "for_loop_statement_6")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, EXA_FOR);
    if (!r) r = consumeToken(b, EXA_LOOP);
    exit_section_(b, m, null, r);
    return r;
  }

  // WHILE ^ ExasolExpressionParsing.value_expression DO pl_statement* END WHILE ';'
  public static boolean while_loop_statement(PsiBuilder b, int l) {
    // Pinned on WHILE. The condition, DO, the body and END WHILE ';' follow, each reported when
    // missing.
    if (!recursion_guard_(b, l, "while_loop_statement")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, EXA_WHILE_LOOP_STATEMENT, "<while loop statement>");
    r = consumeToken(b, EXA_WHILE);
    p = r; // pin = 1
    r = p && report_error_(b, ExasolExpressionParsing.value_expression(b, l + 1)) && r;
    r = p && report_error_(b, consumeToken(b, EXA_DO)) && r;
    r = p && report_error_(b, while_loop_statement_3(b, l + 1)) && r;
    r = p && report_error_(b, consumeToken(b, EXA_END)) && r;
    r = p && report_error_(b, consumeToken(b, EXA_WHILE)) && r;
    r = p && report_error_(b, consumeToken(b, EXA_SEMICOLON)) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // The body may be empty. The loop ends at END or at any token that starts no pl_statement.
  private static boolean while_loop_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "while_loop_statement_3")) return false;
    while (true) {
      int c = current_position_(b);
      if (!pl_statement(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "while_loop_statement_3", c)) break;
    }
    return true;
  }

  // create_scripting_script | create_udf_script | create_adapter_script
  public static boolean create_script_statement(PsiBuilder b, int l) {
    // Order matters. For CREATE LUA SCALAR SCRIPT f, the scripting rule consumes the optional LUA
    // and then fails on SCALAR, rolling back. create_udf_script then reads LUA as the language,
    // SCALAR and SCRIPT. With ADAPTER in place of SCALAR, both earlier rules roll back and
    // create_adapter_script matches.
    if (!recursion_guard_(b, l, "create_script_statement")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = create_scripting_script(b, l + 1);
    if (!r) r = create_udf_script(b, l + 1);
    if (!r) r = create_adapter_script(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // CREATE [or_replace] [LUA] SCRIPT ^ <<ref SQL_FUNCTION_REFERENCE>> ['(' [<<list script_parameter>>] ')'] [RETURNS (TABLE | ROWCOUNT)] AS $com.intellij.sql.psi.SqlTokens.SQL_RAW_INPUT
  public static boolean create_scripting_script(PsiBuilder b, int l) {
    // pin = 4 counts CREATE, the optional OR REPLACE, the optional LUA and SCRIPT. The body after
    // AS must be a single SQL_RAW_INPUT token, wrapped by injectable_raw_input.
    if (!recursion_guard_(b, l, "create_scripting_script")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, EXA_CREATE_SCRIPTING_SCRIPT_STATEMENT, "<create scripting script>");
    r = consumeToken(b, EXA_CREATE);
    r = r && create_scripting_script_1(b, l + 1);
    r = r && create_scripting_script_2(b, l + 1);
    r = r && consumeToken(b, EXA_SCRIPT);
    p = r; // pin = 4
    r = p && report_error_(b, parseReference(b, l + 1, SQL_FUNCTION_REFERENCE)) && r;
    r = p && report_error_(b, create_scripting_script_5(b, l + 1)) && r;
    r = p && report_error_(b, create_scripting_script_6(b, l + 1)) && r;
    r = p && report_error_(b, consumeToken(b, EXA_AS)) && r;
    r = p && report_error_(b, injectable_raw_input(b, l + 1)) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean create_scripting_script_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_scripting_script_1")) return false;
    or_replace(b, l + 1);
    return true;
  }

  private static boolean create_scripting_script_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_scripting_script_2")) return false;
    consumeToken(b, EXA_LUA);
    return true;
  }

  private static boolean create_scripting_script_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_scripting_script_5")) return false;
    create_scripting_script_5_0(b, l + 1);
    return true;
  }

  // The parenthesised parameter list is optional as a whole, and so is its content. No list, ()
  // and (a, ARRAY b) are all accepted.
  private static boolean create_scripting_script_5_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_scripting_script_5_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, EXA_LEFT_PAREN);
    r = r && create_scripting_script_5_0_1(b, l + 1);
    r = r && consumeToken(b, EXA_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean create_scripting_script_5_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_scripting_script_5_0_1")) return false;
    ExasolGeneratedParser.comma_list(b, l + 1, script_parameter_parser_);
    return true;
  }

  private static boolean create_scripting_script_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_scripting_script_6")) return false;
    create_scripting_script_6_0(b, l + 1);
    return true;
  }

  // RETURNS must be followed by TABLE or ROWCOUNT. Otherwise RETURNS is rolled back and left
  // unconsumed.
  private static boolean create_scripting_script_6_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_scripting_script_6_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, EXA_RETURNS);
    r = r && create_scripting_script_6_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean create_scripting_script_6_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_scripting_script_6_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, EXA_TABLE);
    if (!r) r = consumeToken(b, EXA_ROWCOUNT);
    exit_section_(b, m, null, r);
    return r;
  }

  // CREATE [or_replace] script_language (SCALAR | SET) SCRIPT ^ <<ref SQL_FUNCTION_REFERENCE>> '(' [<<list udf_parameter>>] ')' (RETURNS type_element | ExasolGeneratedParser.emits_clause) AS $com.intellij.sql.psi.SqlTokens.SQL_RAW_INPUT
  public static boolean create_udf_script(PsiBuilder b, int l) {
    // pin = 5 counts CREATE, the optional OR REPLACE, the language, SCALAR or SET, and SCRIPT.
    // Unlike the scripting form, the parentheses are required, and so is the result clause, which
    // is either RETURNS type or an emits clause.
    if (!recursion_guard_(b, l, "create_udf_script")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, EXA_CREATE_UDF_SCRIPT_STATEMENT, "<create udf script>");
    r = consumeToken(b, EXA_CREATE);
    r = r && create_udf_script_1(b, l + 1);
    r = r && script_language(b, l + 1);
    r = r && create_udf_script_3(b, l + 1);
    r = r && consumeToken(b, EXA_SCRIPT);
    p = r; // pin = 5
    r = p && report_error_(b, parseReference(b, l + 1, SQL_FUNCTION_REFERENCE)) && r;
    r = p && report_error_(b, consumeToken(b, EXA_LEFT_PAREN)) && r;
    r = p && report_error_(b, create_udf_script_7(b, l + 1)) && r;
    r = p && report_error_(b, consumeToken(b, EXA_RIGHT_PAREN)) && r;
    r = p && report_error_(b, create_udf_script_9(b, l + 1)) && r;
    r = p && report_error_(b, consumeToken(b, EXA_AS)) && r;
    r = p && report_error_(b, injectable_raw_input(b, l + 1)) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean create_udf_script_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_udf_script_1")) return false;
    or_replace(b, l + 1);
    return true;
  }

  // SCALAR and SET are the two kinds accepted.
  private static boolean create_udf_script_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_udf_script_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, EXA_SCALAR);
    if (!r) r = consumeToken(b, EXA_SET);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean create_udf_script_7(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_udf_script_7")) return false;
    ExasolGeneratedParser.comma_list(b, l + 1, udf_parameter_parser_);
    return true;
  }

  // RETURNS type is tried first. If it fails, it rolls back and ExasolGeneratedParser.emits_clause
  // is tried from the same position.
  private static boolean create_udf_script_9(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_udf_script_9")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = create_udf_script_9_0(b, l + 1);
    if (!r) r = ExasolGeneratedParser.emits_clause(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean create_udf_script_9_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_udf_script_9_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, EXA_RETURNS);
    r = r && type_element(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // CREATE [or_replace] script_language ADAPTER SCRIPT ^ <<ref SQL_FUNCTION_REFERENCE>> AS $com.intellij.sql.psi.SqlTokens.SQL_RAW_INPUT
  public static boolean create_adapter_script(PsiBuilder b, int l) {
    // pin = 5 counts CREATE, the optional OR REPLACE, the language, ADAPTER and SCRIPT. An adapter
    // script has no parameter list and no result clause.
    if (!recursion_guard_(b, l, "create_adapter_script")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, EXA_CREATE_ADAPTER_SCRIPT_STATEMENT, "<create adapter script>");
    r = consumeToken(b, EXA_CREATE);
    r = r && create_adapter_script_1(b, l + 1);
    r = r && script_language(b, l + 1);
    r = r && consumeToken(b, EXA_ADAPTER);
    r = r && consumeToken(b, EXA_SCRIPT);
    p = r; // pin = 5
    r = p && report_error_(b, parseReference(b, l + 1, SQL_FUNCTION_REFERENCE)) && r;
    r = p && report_error_(b, consumeToken(b, EXA_AS)) && r;
    r = p && report_error_(b, injectable_raw_input(b, l + 1)) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean create_adapter_script_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_adapter_script_1")) return false;
    or_replace(b, l + 1);
    return true;
  }

  // JAVA | PYTHON | PYTHON3 | LUA | R | <<ident>>
  public static boolean script_language(PsiBuilder b, int l) {
    // The fixed language keywords are tried before the name fallback. Any other word that
    // name_identifier accepts is taken as the language name.
    if (!recursion_guard_(b, l, "script_language")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, EXA_JAVA);
    if (!r) r = consumeToken(b, EXA_PYTHON);
    if (!r) r = consumeToken(b, EXA_PYTHON3);
    if (!r) r = consumeToken(b, EXA_LUA);
    if (!r) r = consumeToken(b, EXA_R);
    if (!r) r = name_identifier(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [ARRAY] <<ident>>
  public static boolean script_parameter(PsiBuilder b, int l) {
    // Form is [ARRAY] name with no type, kept as SQL_PARAMETER_DEFINITION.
    if (!recursion_guard_(b, l, "script_parameter")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, SQL_PARAMETER_DEFINITION, "<script parameter>");
    r = script_parameter_0(b, l + 1);
    r = r && name_identifier(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  private static boolean script_parameter_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "script_parameter_0")) return false;
    consumeToken(b, EXA_ARRAY);
    return true;
  }

  // '.' '.' '.' | <<ident>> type_element
  public static boolean udf_parameter(PsiBuilder b, int l) {
    // Either three dot tokens or a name with a type. Both are kept as SQL_PARAMETER_DEFINITION.
    if (!recursion_guard_(b, l, "udf_parameter")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, SQL_PARAMETER_DEFINITION, "<udf parameter>");
    r = udf_parameter_0(b, l + 1);
    if (!r) r = udf_parameter_1(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // The three DOT tokens must come one after another. A shorter run is rolled back, so the
  // name-and-type form sees the input unchanged.
  private static boolean udf_parameter_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "udf_parameter_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, EXA_DOT);
    r = r && consumeToken(b, EXA_DOT);
    r = r && consumeToken(b, EXA_DOT);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean udf_parameter_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "udf_parameter_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = name_identifier(b, l + 1);
    r = r && type_element(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // CREATE USER ^ <<ref SQL_USER_REFERENCE>> identified_by
  public static boolean create_user_statement(PsiBuilder b, int l) {
    // Pinned after CREATE USER. A missing name or IDENTIFIED clause is reported inside
    // EXA_CREATE_USER_STATEMENT.
    if (!recursion_guard_(b, l, "create_user_statement")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, EXA_CREATE_USER_STATEMENT, "<create user statement>");
    r = consumeToken(b, EXA_CREATE);
    r = r && consumeToken(b, EXA_USER);
    p = r; // pin = 2
    r = p && report_error_(b, parseReference(b, l + 1, SQL_USER_REFERENCE)) && r;
    r = p && report_error_(b, identified_by(b, l + 1)) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // IDENTIFIED (BY (KERBEROS PRINCIPAL <<string>> | OPENID SUBJECT <<string>> | <<string>> | <<ident>>) | AT LDAP AS <<string>> [FORCE])
  public static boolean identified_by(PsiBuilder b, int l) {
    // Two shapes after IDENTIFIED: BY followed by a credential, or AT LDAP AS 'dn' with an
    // optional FORCE. A broken tail rolls back IDENTIFIED as well.
    if (!recursion_guard_(b, l, "identified_by")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, EXA_IDENTIFIED);
    r = r && identified_by_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean identified_by_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "identified_by_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = identified_by_1_0(b, l + 1);
    if (!r) r = identified_by_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean identified_by_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "identified_by_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, EXA_BY);
    r = r && identified_by_1_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // The keyword-led forms come before the plain string and the identifier. KERBEROS PRINCIPAL 'p'
  // and OPENID SUBJECT 's' are therefore recognised before KERBEROS or OPENID could be offered to
  // name_identifier as a password.
  private static boolean identified_by_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "identified_by_1_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = identified_by_1_0_1_0(b, l + 1);
    if (!r) r = identified_by_1_0_1_1(b, l + 1);
    if (!r) r = parseString(b, l + 1);
    if (!r) r = name_identifier(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean identified_by_1_0_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "identified_by_1_0_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, EXA_KERBEROS);
    r = r && consumeToken(b, EXA_PRINCIPAL);
    r = r && parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean identified_by_1_0_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "identified_by_1_0_1_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, EXA_OPENID);
    r = r && consumeToken(b, EXA_SUBJECT);
    r = r && parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // AT, LDAP, AS and a string are all required. The trailing FORCE is optional.
  private static boolean identified_by_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "identified_by_1_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, EXA_AT);
    r = r && consumeToken(b, EXA_LDAP);
    r = r && consumeToken(b, EXA_AS);
    r = r && parseString(b, l + 1);
    r = r && identified_by_1_1_4(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean identified_by_1_1_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "identified_by_1_1_4")) return false;
    consumeToken(b, EXA_FORCE);
    return true;
  }

  // CREATE ROLE ^ <<ref SQL_ROLE_REFERENCE>>
  public static boolean create_role_statement(PsiBuilder b, int l) {
    // Pinned after CREATE ROLE. The role name is the only other item.
    if (!recursion_guard_(b, l, "create_role_statement")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, EXA_CREATE_ROLE_STATEMENT, "<create role statement>");
    r = consumeToken(b, EXA_CREATE);
    r = r && consumeToken(b, EXA_ROLE);
    p = r; // pin = 2
    r = p && report_error_(b, parseReference(b, l + 1, SQL_ROLE_REFERENCE)) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // CREATE [or_replace] CONNECTION ^ <<ident>> TO <<string>> [USER <<string>> identified_by]
  public static boolean create_connection_statement(PsiBuilder b, int l) {
    // pin = 3 counts CREATE, the optional OR REPLACE and CONNECTION. Example: CREATE CONNECTION c
    // TO 'host' USER 'u' IDENTIFIED BY 'pw' reads c, TO and 'host', then the optional credential
    // tail.
    if (!recursion_guard_(b, l, "create_connection_statement")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, EXA_CREATE_CONNECTION_STATEMENT, "<create connection statement>");
    r = consumeToken(b, EXA_CREATE);
    r = r && create_connection_statement_1(b, l + 1);
    r = r && consumeToken(b, EXA_CONNECTION);
    p = r; // pin = 3
    r = p && report_error_(b, name_identifier(b, l + 1)) && r;
    r = p && report_error_(b, consumeToken(b, EXA_TO)) && r;
    r = p && report_error_(b, parseString(b, l + 1)) && r;
    r = p && report_error_(b, create_connection_statement_6(b, l + 1)) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean create_connection_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_connection_statement_1")) return false;
    or_replace(b, l + 1);
    return true;
  }

  private static boolean create_connection_statement_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_connection_statement_6")) return false;
    create_connection_statement_6_0(b, l + 1);
    return true;
  }

  // USER must be followed by a string and an IDENTIFIED clause. Partial credentials roll back, and
  // the statement ends after the TO string.
  private static boolean create_connection_statement_6_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_connection_statement_6_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, EXA_USER);
    r = r && parseString(b, l + 1);
    r = r && identified_by(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // alter_table_statement | alter_schema_statement | alter_user_statement | alter_connection_statement
  public static boolean alter_statement(PsiBuilder b, int l) {
    // All four alternatives start with ALTER and pin on their object keyword. A mismatch rolls
    // back ALTER for the next branch.
    if (!recursion_guard_(b, l, "alter_statement")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _COLLAPSE_, EXA_ALTER_STATEMENT, "<alter statement>");
    r = alter_table_statement(b, l + 1);
    if (!r) r = alter_schema_statement(b, l + 1);
    if (!r) r = alter_user_statement(b, l + 1);
    if (!r) r = alter_connection_statement(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // ALTER TABLE ^ <<ref SQL_TABLE_REFERENCE>> alter_table_action
  public static boolean alter_table_statement(PsiBuilder b, int l) {
    // Pinned after ALTER TABLE. The table name and exactly one action follow; a missing action is
    // reported in the node.
    if (!recursion_guard_(b, l, "alter_table_statement")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, EXA_ALTER_TABLE_STATEMENT, "<alter table statement>");
    r = consumeToken(b, EXA_ALTER);
    r = r && consumeToken(b, EXA_TABLE);
    p = r; // pin = 2
    r = p && report_error_(b, parseReference(b, l + 1, SQL_TABLE_REFERENCE)) && r;
    r = p && report_error_(b, alter_table_action(b, l + 1)) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ADD [COLUMN] [if_not_exists] (table_constraint | column_definition) | DROP [COLUMN] [if_exists] <<ref SQL_COLUMN_REFERENCE>> [CASCADE CONSTRAINTS] | DROP CONSTRAINT [if_exists] <<ident>> | MODIFY [COLUMN] column_definition | MODIFY CONSTRAINT <<ident>> enable_disable | RENAME COLUMN <<ref SQL_COLUMN_REFERENCE>> TO <<ident>> | RENAME CONSTRAINT <<ident>> TO <<ident>> | ALTER [COLUMN] <<ref SQL_COLUMN_REFERENCE>> (SET DEFAULT ExasolExpressionParsing.value_expression | DROP DEFAULT | SET IDENTITY [<<number>>] | DROP IDENTITY) | distribute_by | DROP DISTRIBUTION KEYS | partition_by | DROP PARTITION KEYS
  public static boolean alter_table_action(PsiBuilder b, int l) {
    // The actions are tried in order, and each failed one rolls back to its first token. DROP can
    // therefore start actions 1, 2, 9 and 11, and MODIFY, RENAME and ALTER can each start two,
    // with the first full match winning.
    if (!recursion_guard_(b, l, "alter_table_action")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = alter_table_action_0(b, l + 1);
    if (!r) r = alter_table_action_1(b, l + 1);
    if (!r) r = alter_table_action_2(b, l + 1);
    if (!r) r = alter_table_action_3(b, l + 1);
    if (!r) r = alter_table_action_4(b, l + 1);
    if (!r) r = alter_table_action_5(b, l + 1);
    if (!r) r = alter_table_action_6(b, l + 1);
    if (!r) r = alter_table_action_7(b, l + 1);
    if (!r) r = distribute_by(b, l + 1);
    if (!r) r = alter_table_action_9(b, l + 1);
    if (!r) r = partition_by(b, l + 1);
    if (!r) r = alter_table_action_11(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // Form is ADD [COLUMN] [IF NOT EXISTS] followed by a constraint or a column definition, for
  // example ADD COLUMN IF NOT EXISTS c INT.
  private static boolean alter_table_action_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_action_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, EXA_ADD);
    r = r && alter_table_action_0_1(b, l + 1);
    r = r && alter_table_action_0_2(b, l + 1);
    r = r && alter_table_action_0_3(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean alter_table_action_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_action_0_1")) return false;
    consumeToken(b, EXA_COLUMN);
    return true;
  }

  private static boolean alter_table_action_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_action_0_2")) return false;
    if_not_exists(b, l + 1);
    return true;
  }

  // The constraint is tried first for the same reason as in table_element. A pinned primary_key or
  // foreign_key then commits even with errors.
  private static boolean alter_table_action_0_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_action_0_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = table_constraint(b, l + 1);
    if (!r) r = column_definition(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // Form is DROP [COLUMN] [IF EXISTS] col [CASCADE CONSTRAINTS]. A failure rolls back to DROP so
  // that the DROP CONSTRAINT, DISTRIBUTION and PARTITION forms can be tried.
  private static boolean alter_table_action_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_action_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, EXA_DROP);
    r = r && alter_table_action_1_1(b, l + 1);
    r = r && alter_table_action_1_2(b, l + 1);
    r = r && parseReference(b, l + 1, SQL_COLUMN_REFERENCE);
    r = r && alter_table_action_1_4(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean alter_table_action_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_action_1_1")) return false;
    consumeToken(b, EXA_COLUMN);
    return true;
  }

  private static boolean alter_table_action_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_action_1_2")) return false;
    if_exists(b, l + 1);
    return true;
  }

  private static boolean alter_table_action_1_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_action_1_4")) return false;
    alter_table_action_1_4_0(b, l + 1);
    return true;
  }

  // CASCADE alone is rolled back. Both words are needed for the suffix to count.
  private static boolean alter_table_action_1_4_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_action_1_4_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, EXA_CASCADE);
    r = r && consumeToken(b, EXA_CONSTRAINTS);
    exit_section_(b, m, null, r);
    return r;
  }

  // Form is DROP CONSTRAINT [IF EXISTS] name, where the constraint name is a plain identifier
  // rather than a reference.
  private static boolean alter_table_action_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_action_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, EXA_DROP);
    r = r && consumeToken(b, EXA_CONSTRAINT);
    r = r && alter_table_action_2_2(b, l + 1);
    r = r && name_identifier(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean alter_table_action_2_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_action_2_2")) return false;
    if_exists(b, l + 1);
    return true;
  }

  // MODIFY [COLUMN] followed by a full column definition. Failing this rolls back to MODIFY so
  // that MODIFY CONSTRAINT can be tried next.
  private static boolean alter_table_action_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_action_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, EXA_MODIFY);
    r = r && alter_table_action_3_1(b, l + 1);
    r = r && column_definition(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean alter_table_action_3_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_action_3_1")) return false;
    consumeToken(b, EXA_COLUMN);
    return true;
  }

  // Here ENABLE or DISABLE is required, unlike in column and table constraints, where it is
  // optional.
  private static boolean alter_table_action_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_action_4")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, EXA_MODIFY);
    r = r && consumeToken(b, EXA_CONSTRAINT);
    r = r && name_identifier(b, l + 1);
    r = r && enable_disable(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // The old name is a column reference and the new name a plain identifier.
  private static boolean alter_table_action_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_action_5")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, EXA_RENAME);
    r = r && consumeToken(b, EXA_COLUMN);
    r = r && parseReference(b, l + 1, SQL_COLUMN_REFERENCE);
    r = r && consumeToken(b, EXA_TO);
    r = r && name_identifier(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // Both the old and the new constraint names are plain identifiers.
  private static boolean alter_table_action_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_action_6")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, EXA_RENAME);
    r = r && consumeToken(b, EXA_CONSTRAINT);
    r = r && name_identifier(b, l + 1);
    r = r && consumeToken(b, EXA_TO);
    r = r && name_identifier(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // Form is ALTER [COLUMN] col followed by one of four default or identity changes, for example
  // ALTER COLUMN c SET DEFAULT 0.
  private static boolean alter_table_action_7(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_action_7")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, EXA_ALTER);
    r = r && alter_table_action_7_1(b, l + 1);
    r = r && parseReference(b, l + 1, SQL_COLUMN_REFERENCE);
    r = r && alter_table_action_7_3(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean alter_table_action_7_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_action_7_1")) return false;
    consumeToken(b, EXA_COLUMN);
    return true;
  }

  // SET DEFAULT and SET IDENTITY both start with SET, and DROP DEFAULT and DROP IDENTITY both
  // start with DROP. The first of each pair rolls back on a mismatch so that the second sees SET
  // or DROP again.
  private static boolean alter_table_action_7_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_action_7_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = alter_table_action_7_3_0(b, l + 1);
    if (!r) r = alter_table_action_7_3_1(b, l + 1);
    if (!r) r = alter_table_action_7_3_2(b, l + 1);
    if (!r) r = alter_table_action_7_3_3(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean alter_table_action_7_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_action_7_3_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, EXA_SET);
    r = r && consumeToken(b, EXA_DEFAULT);
    r = r && ExasolExpressionParsing.value_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean alter_table_action_7_3_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_action_7_3_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, EXA_DROP);
    r = r && consumeToken(b, EXA_DEFAULT);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean alter_table_action_7_3_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_action_7_3_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, EXA_SET);
    r = r && consumeToken(b, EXA_IDENTITY);
    r = r && alter_table_action_7_3_2_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // The starting number is optional, so SET IDENTITY and SET IDENTITY 100 are both accepted.
  private static boolean alter_table_action_7_3_2_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_action_7_3_2_2")) return false;
    parseNumber(b, l + 1);
    return true;
  }

  private static boolean alter_table_action_7_3_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_action_7_3_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, EXA_DROP);
    r = r && consumeToken(b, EXA_IDENTITY);
    exit_section_(b, m, null, r);
    return r;
  }

  // DROP DISTRIBUTION KEYS and DROP PARTITION KEYS need all three words. Otherwise they roll back
  // to DROP.
  private static boolean alter_table_action_9(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_action_9")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, EXA_DROP);
    r = r && consumeToken(b, EXA_DISTRIBUTION);
    r = r && consumeToken(b, EXA_KEYS);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean alter_table_action_11(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_action_11")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, EXA_DROP);
    r = r && consumeToken(b, EXA_PARTITION);
    r = r && consumeToken(b, EXA_KEYS);
    exit_section_(b, m, null, r);
    return r;
  }

  // ALTER [VIRTUAL] SCHEMA ^ <<ref SQL_SCHEMA_REFERENCE>> (CHANGE OWNER <<ref SQL_USER_REFERENCE>> | SET RAW_SIZE_LIMIT '=' <<number>> | REFRESH | SET schema_property+)
  public static boolean alter_schema_statement(PsiBuilder b, int l) {
    // pin = 3 counts ALTER, the optional VIRTUAL and SCHEMA. The schema name and one required
    // change follow.
    if (!recursion_guard_(b, l, "alter_schema_statement")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, EXA_ALTER_SCHEMA_STATEMENT, "<alter schema statement>");
    r = consumeToken(b, EXA_ALTER);
    r = r && alter_schema_statement_1(b, l + 1);
    r = r && consumeToken(b, EXA_SCHEMA);
    p = r; // pin = 3
    r = p && report_error_(b, parseReference(b, l + 1, SQL_SCHEMA_REFERENCE)) && r;
    r = p && report_error_(b, alter_schema_statement_4(b, l + 1)) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean alter_schema_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_schema_statement_1")) return false;
    consumeToken(b, EXA_VIRTUAL);
    return true;
  }

  // For SET RAW_SIZE_LIMIT = 1024, the owner form fails and the limit form matches. For SET a =
  // 'x', the limit form consumes SET, fails at RAW_SIZE_LIMIT and rolls back, REFRESH fails, and
  // the property form reads SET with one property.
  private static boolean alter_schema_statement_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_schema_statement_4")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = alter_schema_statement_4_0(b, l + 1);
    if (!r) r = alter_schema_statement_4_1(b, l + 1);
    if (!r) r = consumeToken(b, EXA_REFRESH);
    if (!r) r = alter_schema_statement_4_3(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean alter_schema_statement_4_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_schema_statement_4_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, EXA_CHANGE);
    r = r && consumeToken(b, EXA_OWNER);
    r = r && parseReference(b, l + 1, SQL_USER_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean alter_schema_statement_4_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_schema_statement_4_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, EXA_SET);
    r = r && consumeToken(b, EXA_RAW_SIZE_LIMIT);
    r = r && consumeToken(b, EXA_OP_EQ);
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean alter_schema_statement_4_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_schema_statement_4_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, EXA_SET);
    r = r && alter_schema_statement_4_3_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // At least one property is required, with whitespace between properties. The guard on c stops
  // the loop if a property consumed nothing.
  private static boolean alter_schema_statement_4_3_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_schema_statement_4_3_1")) return false;
    boolean r = schema_property(b, l + 1);
    while (r) {
      int c = current_position_(b);
      if (!schema_property(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "alter_schema_statement_4_3_1", c)) break;
    }
    return r;
  }

  // ALTER USER ^ <<ref SQL_USER_REFERENCE>> (identified_by [REPLACE <<ident>>] | PASSWORD_EXPIRY_POLICY '=' <<string>> | SET CONSUMER_GROUP '=' <<ident>>)
  public static boolean alter_user_statement(PsiBuilder b, int l) {
    // Pinned after ALTER USER. Exactly one change must follow the user name.
    if (!recursion_guard_(b, l, "alter_user_statement")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, EXA_ALTER_USER_STATEMENT, "<alter user statement>");
    r = consumeToken(b, EXA_ALTER);
    r = r && consumeToken(b, EXA_USER);
    p = r; // pin = 2
    r = p && report_error_(b, parseReference(b, l + 1, SQL_USER_REFERENCE)) && r;
    r = p && report_error_(b, alter_user_statement_3(b, l + 1)) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // Three changes: a new IDENTIFIED clause with an optional REPLACE old-password,
  // PASSWORD_EXPIRY_POLICY = 'string', or SET CONSUMER_GROUP = name.
  private static boolean alter_user_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_user_statement_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = alter_user_statement_3_0(b, l + 1);
    if (!r) r = alter_user_statement_3_1(b, l + 1);
    if (!r) r = alter_user_statement_3_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean alter_user_statement_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_user_statement_3_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = identified_by(b, l + 1);
    r = r && alter_user_statement_3_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean alter_user_statement_3_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_user_statement_3_0_1")) return false;
    alter_user_statement_3_0_1_0(b, l + 1);
    return true;
  }

  // REPLACE must be followed by a name. A bare REPLACE rolls back and the IDENTIFIED clause alone
  // stands.
  private static boolean alter_user_statement_3_0_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_user_statement_3_0_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, EXA_REPLACE);
    r = r && name_identifier(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean alter_user_statement_3_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_user_statement_3_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, EXA_PASSWORD_EXPIRY_POLICY);
    r = r && consumeToken(b, EXA_OP_EQ);
    r = r && parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean alter_user_statement_3_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_user_statement_3_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, EXA_SET);
    r = r && consumeToken(b, EXA_CONSUMER_GROUP);
    r = r && consumeToken(b, EXA_OP_EQ);
    r = r && name_identifier(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ALTER CONNECTION ^ <<ident>> TO <<string>> [USER <<string>> identified_by]
  public static boolean alter_connection_statement(PsiBuilder b, int l) {
    // Pinned after ALTER CONNECTION. It has the same shape as create_connection_statement but
    // without OR REPLACE.
    if (!recursion_guard_(b, l, "alter_connection_statement")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, EXA_ALTER_CONNECTION_STATEMENT, "<alter connection statement>");
    r = consumeToken(b, EXA_ALTER);
    r = r && consumeToken(b, EXA_CONNECTION);
    p = r; // pin = 2
    r = p && report_error_(b, name_identifier(b, l + 1)) && r;
    r = p && report_error_(b, consumeToken(b, EXA_TO)) && r;
    r = p && report_error_(b, parseString(b, l + 1)) && r;
    r = p && report_error_(b, alter_connection_statement_5(b, l + 1)) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean alter_connection_statement_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_connection_statement_5")) return false;
    alter_connection_statement_5_0(b, l + 1);
    return true;
  }

  // Same credential tail as in create_connection_statement_6_0. It is optional, and it rolls back
  // unless USER, the string and the IDENTIFIED clause are all present.
  private static boolean alter_connection_statement_5_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_connection_statement_5_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, EXA_USER);
    r = r && parseString(b, l + 1);
    r = r && identified_by(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // drop_table_statement | drop_view_statement | drop_schema_statement | drop_function_statement | drop_script_statement | drop_user_statement | drop_role_statement | drop_connection_statement
  public static boolean drop_statement(PsiBuilder b, int l) {
    // All eight alternatives start with DROP and pin on their object keyword. DROP VIEW v fails in
    // drop_table_statement at VIEW, rolls back, and pins in drop_view_statement.
    if (!recursion_guard_(b, l, "drop_statement")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _COLLAPSE_, EXA_DROP_STATEMENT, "<drop statement>");
    r = drop_table_statement(b, l + 1);
    if (!r) r = drop_view_statement(b, l + 1);
    if (!r) r = drop_schema_statement(b, l + 1);
    if (!r) r = drop_function_statement(b, l + 1);
    if (!r) r = drop_script_statement(b, l + 1);
    if (!r) r = drop_user_statement(b, l + 1);
    if (!r) r = drop_role_statement(b, l + 1);
    if (!r) r = drop_connection_statement(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // DROP TABLE ^ [if_exists] <<ref SQL_TABLE_REFERENCE>> [CASCADE CONSTRAINTS]
  public static boolean drop_table_statement(PsiBuilder b, int l) {
    // Pinned after DROP TABLE. An optional IF EXISTS, the table name and an optional CASCADE
    // CONSTRAINTS follow.
    if (!recursion_guard_(b, l, "drop_table_statement")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, EXA_DROP_TABLE_STATEMENT, "<drop table statement>");
    r = consumeToken(b, EXA_DROP);
    r = r && consumeToken(b, EXA_TABLE);
    p = r; // pin = 2
    r = p && report_error_(b, drop_table_statement_2(b, l + 1)) && r;
    r = p && report_error_(b, parseReference(b, l + 1, SQL_TABLE_REFERENCE)) && r;
    r = p && report_error_(b, drop_table_statement_4(b, l + 1)) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean drop_table_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_table_statement_2")) return false;
    if_exists(b, l + 1);
    return true;
  }

  private static boolean drop_table_statement_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_table_statement_4")) return false;
    drop_table_statement_4_0(b, l + 1);
    return true;
  }

  private static boolean drop_table_statement_4_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_table_statement_4_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, EXA_CASCADE);
    r = r && consumeToken(b, EXA_CONSTRAINTS);
    exit_section_(b, m, null, r);
    return r;
  }

  // DROP VIEW ^ [if_exists] <<ref SQL_VIEW_REFERENCE>> [CASCADE | RESTRICT]
  public static boolean drop_view_statement(PsiBuilder b, int l) {
    // Pinned after DROP VIEW. The optional trailer is CASCADE or RESTRICT.
    if (!recursion_guard_(b, l, "drop_view_statement")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, EXA_DROP_VIEW_STATEMENT, "<drop view statement>");
    r = consumeToken(b, EXA_DROP);
    r = r && consumeToken(b, EXA_VIEW);
    p = r; // pin = 2
    r = p && report_error_(b, drop_view_statement_2(b, l + 1)) && r;
    r = p && report_error_(b, parseReference(b, l + 1, SQL_VIEW_REFERENCE)) && r;
    r = p && report_error_(b, drop_view_statement_4(b, l + 1)) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean drop_view_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_view_statement_2")) return false;
    if_exists(b, l + 1);
    return true;
  }

  private static boolean drop_view_statement_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_view_statement_4")) return false;
    drop_view_statement_4_0(b, l + 1);
    return true;
  }

  private static boolean drop_view_statement_4_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_view_statement_4_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, EXA_CASCADE);
    if (!r) r = consumeToken(b, EXA_RESTRICT);
    exit_section_(b, m, null, r);
    return r;
  }

  // DROP [FORCE] [VIRTUAL] SCHEMA ^ [if_exists] <<ref SQL_SCHEMA_REFERENCE>> [CASCADE | RESTRICT]
  public static boolean drop_schema_statement(PsiBuilder b, int l) {
    // pin = 4 counts DROP, the optional FORCE, the optional VIRTUAL and SCHEMA, in that order.
    // DROP FORCE VIRTUAL SCHEMA s CASCADE is accepted, but VIRTUAL before FORCE is not.
    if (!recursion_guard_(b, l, "drop_schema_statement")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, EXA_DROP_SCHEMA_STATEMENT, "<drop schema statement>");
    r = consumeToken(b, EXA_DROP);
    r = r && drop_schema_statement_1(b, l + 1);
    r = r && drop_schema_statement_2(b, l + 1);
    r = r && consumeToken(b, EXA_SCHEMA);
    p = r; // pin = 4
    r = p && report_error_(b, drop_schema_statement_4(b, l + 1)) && r;
    r = p && report_error_(b, parseReference(b, l + 1, SQL_SCHEMA_REFERENCE)) && r;
    r = p && report_error_(b, drop_schema_statement_6(b, l + 1)) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean drop_schema_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_schema_statement_1")) return false;
    consumeToken(b, EXA_FORCE);
    return true;
  }

  private static boolean drop_schema_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_schema_statement_2")) return false;
    consumeToken(b, EXA_VIRTUAL);
    return true;
  }

  private static boolean drop_schema_statement_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_schema_statement_4")) return false;
    if_exists(b, l + 1);
    return true;
  }

  private static boolean drop_schema_statement_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_schema_statement_6")) return false;
    drop_schema_statement_6_0(b, l + 1);
    return true;
  }

  private static boolean drop_schema_statement_6_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_schema_statement_6_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, EXA_CASCADE);
    if (!r) r = consumeToken(b, EXA_RESTRICT);
    exit_section_(b, m, null, r);
    return r;
  }

  // DROP FUNCTION ^ [if_exists] <<ref SQL_FUNCTION_REFERENCE>>
  public static boolean drop_function_statement(PsiBuilder b, int l) {
    // Pinned after DROP FUNCTION. Only an optional IF EXISTS and the function name follow.
    if (!recursion_guard_(b, l, "drop_function_statement")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, EXA_DROP_FUNCTION_STATEMENT, "<drop function statement>");
    r = consumeToken(b, EXA_DROP);
    r = r && consumeToken(b, EXA_FUNCTION);
    p = r; // pin = 2
    r = p && report_error_(b, drop_function_statement_2(b, l + 1)) && r;
    r = p && report_error_(b, parseReference(b, l + 1, SQL_FUNCTION_REFERENCE)) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean drop_function_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_function_statement_2")) return false;
    if_exists(b, l + 1);
    return true;
  }

  // DROP [ADAPTER] SCRIPT ^ [if_exists] <<ref SQL_FUNCTION_REFERENCE>>
  public static boolean drop_script_statement(PsiBuilder b, int l) {
    // pin = 3 counts DROP, the optional ADAPTER and SCRIPT. The script is named through
    // SQL_FUNCTION_REFERENCE, as in the CREATE script rules.
    if (!recursion_guard_(b, l, "drop_script_statement")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, EXA_DROP_SCRIPT_STATEMENT, "<drop script statement>");
    r = consumeToken(b, EXA_DROP);
    r = r && drop_script_statement_1(b, l + 1);
    r = r && consumeToken(b, EXA_SCRIPT);
    p = r; // pin = 3
    r = p && report_error_(b, drop_script_statement_3(b, l + 1)) && r;
    r = p && report_error_(b, parseReference(b, l + 1, SQL_FUNCTION_REFERENCE)) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean drop_script_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_script_statement_1")) return false;
    consumeToken(b, EXA_ADAPTER);
    return true;
  }

  private static boolean drop_script_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_script_statement_3")) return false;
    if_exists(b, l + 1);
    return true;
  }

  // DROP USER ^ [if_exists] <<ref SQL_USER_REFERENCE>> [CASCADE]
  public static boolean drop_user_statement(PsiBuilder b, int l) {
    // Pinned after DROP USER. The trailing CASCADE is a single optional word.
    if (!recursion_guard_(b, l, "drop_user_statement")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, EXA_DROP_USER_STATEMENT, "<drop user statement>");
    r = consumeToken(b, EXA_DROP);
    r = r && consumeToken(b, EXA_USER);
    p = r; // pin = 2
    r = p && report_error_(b, drop_user_statement_2(b, l + 1)) && r;
    r = p && report_error_(b, parseReference(b, l + 1, SQL_USER_REFERENCE)) && r;
    r = p && report_error_(b, drop_user_statement_4(b, l + 1)) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean drop_user_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_user_statement_2")) return false;
    if_exists(b, l + 1);
    return true;
  }

  private static boolean drop_user_statement_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_user_statement_4")) return false;
    consumeToken(b, EXA_CASCADE);
    return true;
  }

  // DROP ROLE ^ [if_exists] <<ref SQL_ROLE_REFERENCE>> [CASCADE]
  public static boolean drop_role_statement(PsiBuilder b, int l) {
    // Pinned after DROP ROLE, with the same optional IF EXISTS and CASCADE as drop_user_statement.
    if (!recursion_guard_(b, l, "drop_role_statement")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, EXA_DROP_ROLE_STATEMENT, "<drop role statement>");
    r = consumeToken(b, EXA_DROP);
    r = r && consumeToken(b, EXA_ROLE);
    p = r; // pin = 2
    r = p && report_error_(b, drop_role_statement_2(b, l + 1)) && r;
    r = p && report_error_(b, parseReference(b, l + 1, SQL_ROLE_REFERENCE)) && r;
    r = p && report_error_(b, drop_role_statement_4(b, l + 1)) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean drop_role_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_role_statement_2")) return false;
    if_exists(b, l + 1);
    return true;
  }

  private static boolean drop_role_statement_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_role_statement_4")) return false;
    consumeToken(b, EXA_CASCADE);
    return true;
  }

  // DROP CONNECTION ^ [if_exists] <<ident>>
  public static boolean drop_connection_statement(PsiBuilder b, int l) {
    // Pinned after DROP CONNECTION. The connection is named by a plain identifier, as in the
    // create and alter forms.
    if (!recursion_guard_(b, l, "drop_connection_statement")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, EXA_DROP_CONNECTION_STATEMENT, "<drop connection statement>");
    r = consumeToken(b, EXA_DROP);
    r = r && consumeToken(b, EXA_CONNECTION);
    p = r; // pin = 2
    r = p && report_error_(b, drop_connection_statement_2(b, l + 1)) && r;
    r = p && report_error_(b, name_identifier(b, l + 1)) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean drop_connection_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_connection_statement_2")) return false;
    if_exists(b, l + 1);
    return true;
  }

  // COMMENT ON ^ comment_target IS <<string>>
  public static boolean comment_statement(PsiBuilder b, int l) {
    // Pinned after COMMENT ON, which sets it apart from the inline comment_is. A target, IS and a
    // string follow.
    if (!recursion_guard_(b, l, "comment_statement")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, EXA_COMMENT_STATEMENT, "<comment statement>");
    r = consumeToken(b, EXA_COMMENT);
    r = r && consumeToken(b, EXA_ON);
    p = r; // pin = 2
    r = p && report_error_(b, comment_target(b, l + 1)) && r;
    r = p && report_error_(b, consumeToken(b, EXA_IS)) && r;
    r = p && report_error_(b, parseString(b, l + 1)) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [TABLE] <<ref SQL_TABLE_REFERENCE>> ['(' <<list column_comment>> ')'] | COLUMN <<ref SQL_COLUMN_REFERENCE>> | SCHEMA <<ref SQL_SCHEMA_REFERENCE>> | VIEW <<ref SQL_VIEW_REFERENCE>> | FUNCTION <<ref SQL_FUNCTION_REFERENCE>> | SCRIPT <<ref SQL_FUNCTION_REFERENCE>> | USER <<ref SQL_USER_REFERENCE>> | ROLE <<ref SQL_ROLE_REFERENCE>> | CONNECTION <<ident>>
  public static boolean comment_target(PsiBuilder b, int l) {
    // The first alternative allows the TABLE keyword to be left out, so it is tried before the
    // keyword-led forms. When it fails it rolls back, and the keyword forms see the original
    // tokens.
    if (!recursion_guard_(b, l, "comment_target")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = comment_target_0(b, l + 1);
    if (!r) r = comment_target_1(b, l + 1);
    if (!r) r = comment_target_2(b, l + 1);
    if (!r) r = comment_target_3(b, l + 1);
    if (!r) r = comment_target_4(b, l + 1);
    if (!r) r = comment_target_5(b, l + 1);
    if (!r) r = comment_target_6(b, l + 1);
    if (!r) r = comment_target_7(b, l + 1);
    if (!r) r = comment_target_8(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // Form is [TABLE] t with an optional parenthesised list of per-column comments, for example
  // COMMENT ON t (a IS 'x', b IS 'y') IS 'table'.
  private static boolean comment_target_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "comment_target_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = comment_target_0_0(b, l + 1);
    r = r && parseReference(b, l + 1, SQL_TABLE_REFERENCE);
    r = r && comment_target_0_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean comment_target_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "comment_target_0_0")) return false;
    consumeToken(b, EXA_TABLE);
    return true;
  }

  private static boolean comment_target_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "comment_target_0_2")) return false;
    comment_target_0_2_0(b, l + 1);
    return true;
  }

  // The column comment list is all-or-nothing. A broken list rolls back to before '(' and leaves
  // the table reference alone.
  private static boolean comment_target_0_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "comment_target_0_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, EXA_LEFT_PAREN);
    r = r && ExasolGeneratedParser.comma_list(b, l + 1, column_comment_parser_);
    r = r && consumeToken(b, EXA_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean comment_target_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "comment_target_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, EXA_COLUMN);
    r = r && parseReference(b, l + 1, SQL_COLUMN_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean comment_target_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "comment_target_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, EXA_SCHEMA);
    r = r && parseReference(b, l + 1, SQL_SCHEMA_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean comment_target_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "comment_target_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, EXA_VIEW);
    r = r && parseReference(b, l + 1, SQL_VIEW_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean comment_target_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "comment_target_4")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, EXA_FUNCTION);
    r = r && parseReference(b, l + 1, SQL_FUNCTION_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean comment_target_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "comment_target_5")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, EXA_SCRIPT);
    r = r && parseReference(b, l + 1, SQL_FUNCTION_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean comment_target_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "comment_target_6")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, EXA_USER);
    r = r && parseReference(b, l + 1, SQL_USER_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean comment_target_7(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "comment_target_7")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, EXA_ROLE);
    r = r && parseReference(b, l + 1, SQL_ROLE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean comment_target_8(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "comment_target_8")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, EXA_CONNECTION);
    r = r && name_identifier(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // <<ref SQL_COLUMN_REFERENCE>> IS <<string>>
  public static boolean column_comment(PsiBuilder b, int l) {
    // Form is col IS 'text', used only inside the table form of comment_target.
    if (!recursion_guard_(b, l, "column_comment")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = parseReference(b, l + 1, SQL_COLUMN_REFERENCE);
    r = r && consumeToken(b, EXA_IS);
    r = r && parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // GRANT ^ privilege_list [ON [object_kind] <<ref SQL_REFERENCE>>] TO <<list grantee>> [WITH ADMIN OPTION]
  public static boolean grant_statement(PsiBuilder b, int l) {
    // Pinned on GRANT. The privileges, an optional ON object, TO, a list of grantees and an
    // optional WITH ADMIN OPTION follow.
    if (!recursion_guard_(b, l, "grant_statement")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, EXA_GRANT_STATEMENT, "<grant statement>");
    r = consumeToken(b, EXA_GRANT);
    p = r; // pin = 1
    r = p && report_error_(b, privilege_list(b, l + 1)) && r;
    r = p && report_error_(b, grant_statement_2(b, l + 1)) && r;
    r = p && report_error_(b, consumeToken(b, EXA_TO)) && r;
    r = p && report_error_(b, ExasolGeneratedParser.comma_list(b, l + 1, grantee_parser_)) && r;
    r = p && report_error_(b, grant_statement_5(b, l + 1)) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean grant_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grant_statement_2")) return false;
    grant_statement_2_0(b, l + 1);
    return true;
  }

  // ON [object kind] name. The object is parsed as a generic SQL_REFERENCE, whatever kind word
  // precedes it.
  private static boolean grant_statement_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grant_statement_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, EXA_ON);
    r = r && grant_statement_2_0_1(b, l + 1);
    r = r && parseReference(b, l + 1, SQL_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean grant_statement_2_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grant_statement_2_0_1")) return false;
    object_kind(b, l + 1);
    return true;
  }

  private static boolean grant_statement_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grant_statement_5")) return false;
    grant_statement_5_0(b, l + 1);
    return true;
  }

  // All three words are required for the suffix. A partial WITH ADMIN is rolled back.
  private static boolean grant_statement_5_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grant_statement_5_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, EXA_WITH);
    r = r && consumeToken(b, EXA_ADMIN);
    r = r && consumeToken(b, EXA_OPTION);
    exit_section_(b, m, null, r);
    return r;
  }

  // REVOKE ^ privilege_list [ON [object_kind] <<ref SQL_REFERENCE>>] FROM <<list grantee>> [CASCADE CONSTRAINTS]
  public static boolean revoke_statement(PsiBuilder b, int l) {
    // Mirrors grant_statement with FROM in place of TO and an optional CASCADE CONSTRAINTS in
    // place of WITH ADMIN OPTION.
    if (!recursion_guard_(b, l, "revoke_statement")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, EXA_REVOKE_STATEMENT, "<revoke statement>");
    r = consumeToken(b, EXA_REVOKE);
    p = r; // pin = 1
    r = p && report_error_(b, privilege_list(b, l + 1)) && r;
    r = p && report_error_(b, revoke_statement_2(b, l + 1)) && r;
    r = p && report_error_(b, consumeToken(b, EXA_FROM)) && r;
    r = p && report_error_(b, ExasolGeneratedParser.comma_list(b, l + 1, grantee_parser_)) && r;
    r = p && report_error_(b, revoke_statement_5(b, l + 1)) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean revoke_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "revoke_statement_2")) return false;
    revoke_statement_2_0(b, l + 1);
    return true;
  }

  private static boolean revoke_statement_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "revoke_statement_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, EXA_ON);
    r = r && revoke_statement_2_0_1(b, l + 1);
    r = r && parseReference(b, l + 1, SQL_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean revoke_statement_2_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "revoke_statement_2_0_1")) return false;
    object_kind(b, l + 1);
    return true;
  }

  private static boolean revoke_statement_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "revoke_statement_5")) return false;
    revoke_statement_5_0(b, l + 1);
    return true;
  }

  private static boolean revoke_statement_5_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "revoke_statement_5_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, EXA_CASCADE);
    r = r && consumeToken(b, EXA_CONSTRAINTS);
    exit_section_(b, m, null, r);
    return r;
  }

  // ALL [PRIVILEGES] | <<list privilege>>
  public static boolean privilege_list(PsiBuilder b, int l) {
    // ALL [PRIVILEGES] is tried before the list. Otherwise ALL could be read as an ordinary
    // privilege word.
    if (!recursion_guard_(b, l, "privilege_list")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = privilege_list_0(b, l + 1);
    if (!r) r = ExasolGeneratedParser.comma_list(b, l + 1, privilege_parser_);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean privilege_list_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "privilege_list_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, EXA_ALL);
    r = r && privilege_list_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean privilege_list_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "privilege_list_0_1")) return false;
    consumeToken(b, EXA_PRIVILEGES);
    return true;
  }

  // (<<ident>> | SELECT | INSERT | UPDATE | DELETE | CREATE | ALTER | DROP | EXECUTE | REFERENCES | ACCESS | IMPORT | EXPORT | KILL | GRANT | USE | TRUNCATE)+
  public static boolean privilege(PsiBuilder b, int l) {
    // A privilege is one or more words. For SELECT, INSERT, the first privilege ends when the ','
    // starts no word, and comma_list goes on to INSERT.
    if (!recursion_guard_(b, l, "privilege")) return false;
    boolean r = privilege_0(b, l + 1);
    while (r) {
      int c = current_position_(b);
      if (!privilege_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "privilege", c)) break;
    }
    return r;
  }

  // name_identifier is tried first. The keyword alternatives catch words it rejects, such as those
  // for which reservedKeywordCondition holds.
  private static boolean privilege_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "privilege_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = name_identifier(b, l + 1);
    if (!r) r = consumeToken(b, EXA_SELECT);
    if (!r) r = consumeToken(b, EXA_INSERT);
    if (!r) r = consumeToken(b, EXA_UPDATE);
    if (!r) r = consumeToken(b, EXA_DELETE);
    if (!r) r = consumeToken(b, EXA_CREATE);
    if (!r) r = consumeToken(b, EXA_ALTER);
    if (!r) r = consumeToken(b, EXA_DROP);
    if (!r) r = consumeToken(b, EXA_EXECUTE);
    if (!r) r = consumeToken(b, EXA_REFERENCES);
    if (!r) r = consumeToken(b, EXA_ACCESS);
    if (!r) r = consumeToken(b, EXA_IMPORT);
    if (!r) r = consumeToken(b, EXA_EXPORT);
    if (!r) r = consumeToken(b, EXA_KILL);
    if (!r) r = consumeToken(b, EXA_GRANT);
    if (!r) r = consumeToken(b, EXA_USE);
    if (!r) r = consumeToken(b, EXA_TRUNCATE);
    exit_section_(b, m, null, r);
    return r;
  }

  // TABLE | VIEW | SCHEMA | FUNCTION | SCRIPT | CONNECTION
  public static boolean object_kind(PsiBuilder b, int l) {
    // Object kinds accepted after ON and after RENAME. USER and ROLE are not among them;
    // rename_statement adds those itself.
    if (!recursion_guard_(b, l, "object_kind")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, EXA_TABLE);
    if (!r) r = consumeToken(b, EXA_VIEW);
    if (!r) r = consumeToken(b, EXA_SCHEMA);
    if (!r) r = consumeToken(b, EXA_FUNCTION);
    if (!r) r = consumeToken(b, EXA_SCRIPT);
    if (!r) r = consumeToken(b, EXA_CONNECTION);
    exit_section_(b, m, null, r);
    return r;
  }

  // <<ref SQL_USER_REFERENCE>>
  public static boolean grantee(PsiBuilder b, int l) {
    // Grantees are parsed as user references, including in REVOKE ... FROM.
    if (!recursion_guard_(b, l, "grantee")) return false;
    return parseReference(b, l + 1, SQL_USER_REFERENCE);
  }

  // RENAME ^ [object_kind | USER | ROLE] <<ref SQL_REFERENCE>> TO <<ident>>
  public static boolean rename_statement(PsiBuilder b, int l) {
    // Pinned on RENAME. An optional kind, a generic reference, TO and the new name follow, for
    // example RENAME TABLE t TO u.
    if (!recursion_guard_(b, l, "rename_statement")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, EXA_RENAME_STATEMENT, "<rename statement>");
    r = consumeToken(b, EXA_RENAME);
    p = r; // pin = 1
    r = p && report_error_(b, rename_statement_1(b, l + 1)) && r;
    r = p && report_error_(b, parseReference(b, l + 1, SQL_REFERENCE)) && r;
    r = p && report_error_(b, consumeToken(b, EXA_TO)) && r;
    r = p && report_error_(b, name_identifier(b, l + 1)) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean rename_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "rename_statement_1")) return false;
    rename_statement_1_0(b, l + 1);
    return true;
  }

  // object_kind is tried first, then USER and ROLE, giving eight possible kind words. With none of
  // them, the kind is simply absent.
  private static boolean rename_statement_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "rename_statement_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = object_kind(b, l + 1);
    if (!r) r = consumeToken(b, EXA_USER);
    if (!r) r = consumeToken(b, EXA_ROLE);
    exit_section_(b, m, null, r);
    return r;
  }

  // interval_type | type_name [type_length] [CHARACTER SET <<ident>>] [WITH LOCAL TIME ZONE]
  public static boolean type_element(PsiBuilder b, int l) {
    // Interval types are tried first, because they start with INTERVAL. Every other type goes
    // through type_element_1, and a match is kept as SQL_TYPE_ELEMENT.
    if (!recursion_guard_(b, l, "type_element")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, SQL_TYPE_ELEMENT, "<type element>");
    r = interval_type(b, l + 1);
    if (!r) r = type_element_1(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // A base name followed by optional length, character set and time zone parts. VARCHAR(20)
  // CHARACTER SET cs reads VARCHAR, then (20), then CHARACTER SET cs.
  private static boolean type_element_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = type_name(b, l + 1);
    r = r && type_element_1_1(b, l + 1);
    r = r && type_element_1_2(b, l + 1);
    r = r && type_element_1_3(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean type_element_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_1_1")) return false;
    type_length(b, l + 1);
    return true;
  }

  private static boolean type_element_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_1_2")) return false;
    type_element_1_2_0(b, l + 1);
    return true;
  }

  // CHARACTER must be followed by SET and a name. Otherwise the part is rolled back and CHARACTER
  // stays unconsumed.
  private static boolean type_element_1_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_1_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, EXA_CHARACTER);
    r = r && consumeToken(b, EXA_SET);
    r = r && name_identifier(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean type_element_1_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_1_3")) return false;
    type_element_1_3_0(b, l + 1);
    return true;
  }

  // A WITH that does not go on to LOCAL TIME ZONE is rolled back, so a WITH that belongs to the
  // caller is left for it.
  private static boolean type_element_1_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_1_3_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, EXA_WITH);
    r = r && consumeToken(b, EXA_LOCAL);
    r = r && consumeToken(b, EXA_TIME);
    r = r && consumeToken(b, EXA_ZONE);
    exit_section_(b, m, null, r);
    return r;
  }

  // '(' <<number>> [',' <<number>>] [BYTE | BIT | CHAR] ')'
  public static boolean type_length(PsiBuilder b, int l) {
    // For DECIMAL(18,2): '(' and 18 are read, type_length_2 reads ", 2", type_length_3 finds no
    // BYTE, BIT or CHAR, and ')' closes. VARCHAR(10 CHAR) takes the unit path instead.
    if (!recursion_guard_(b, l, "type_length")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, EXA_LEFT_PAREN);
    r = r && parseNumber(b, l + 1);
    r = r && type_length_2(b, l + 1);
    r = r && type_length_3(b, l + 1);
    r = r && consumeToken(b, EXA_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean type_length_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_length_2")) return false;
    type_length_2_0(b, l + 1);
    return true;
  }

  // A comma must be followed by a number. Otherwise the pair is rolled back and ')' is expected at
  // the comma.
  private static boolean type_length_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_length_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, EXA_COMMA);
    r = r && parseNumber(b, l + 1);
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
    r = consumeToken(b, EXA_BYTE);
    if (!r) r = consumeToken(b, EXA_BIT);
    if (!r) r = consumeToken(b, EXA_CHAR);
    exit_section_(b, m, null, r);
    return r;
  }

  // BOOLEAN | BOOL | CHAR | CHARACTER [VARYING] | VARCHAR | VARCHAR2 | NCHAR | NVARCHAR | NVARCHAR2 | CLOB | NCLOB | LONG VARCHAR | DECIMAL | DEC | NUMERIC | NUMBER | INT | INTEGER | BIGINT | SMALLINT | TINYINT | SHORTINT | BYTEINT | DOUBLE [PRECISION] | FLOAT | REAL | DATE | TIMESTAMP | GEOMETRY | HASHTYPE
  public static boolean type_name(PsiBuilder b, int l) {
    // An ordered list of base type names. Multi-word names go through helpers: CHARACTER [VARYING]
    // in type_name_3, LONG VARCHAR in type_name_11 and DOUBLE [PRECISION] in type_name_23.
    if (!recursion_guard_(b, l, "type_name")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, EXA_BOOLEAN);
    if (!r) r = consumeToken(b, EXA_BOOL);
    if (!r) r = consumeToken(b, EXA_CHAR);
    if (!r) r = type_name_3(b, l + 1);
    if (!r) r = consumeToken(b, EXA_VARCHAR);
    if (!r) r = consumeToken(b, EXA_VARCHAR2);
    if (!r) r = consumeToken(b, EXA_NCHAR);
    if (!r) r = consumeToken(b, EXA_NVARCHAR);
    if (!r) r = consumeToken(b, EXA_NVARCHAR2);
    if (!r) r = consumeToken(b, EXA_CLOB);
    if (!r) r = consumeToken(b, EXA_NCLOB);
    if (!r) r = type_name_11(b, l + 1);
    if (!r) r = consumeToken(b, EXA_DECIMAL);
    if (!r) r = consumeToken(b, EXA_DEC);
    if (!r) r = consumeToken(b, EXA_NUMERIC);
    if (!r) r = consumeToken(b, EXA_NUMBER);
    if (!r) r = consumeToken(b, EXA_INT);
    if (!r) r = consumeToken(b, EXA_INTEGER);
    if (!r) r = consumeToken(b, EXA_BIGINT);
    if (!r) r = consumeToken(b, EXA_SMALLINT);
    if (!r) r = consumeToken(b, EXA_TINYINT);
    if (!r) r = consumeToken(b, EXA_SHORTINT);
    if (!r) r = consumeToken(b, EXA_BYTEINT);
    if (!r) r = type_name_23(b, l + 1);
    if (!r) r = consumeToken(b, EXA_FLOAT);
    if (!r) r = consumeToken(b, EXA_REAL);
    if (!r) r = consumeToken(b, EXA_DATE);
    if (!r) r = consumeToken(b, EXA_TIMESTAMP);
    if (!r) r = consumeToken(b, EXA_GEOMETRY);
    if (!r) r = consumeToken(b, EXA_HASHTYPE);
    exit_section_(b, m, null, r);
    return r;
  }

  // CHARACTER alone and CHARACTER VARYING are both accepted.
  private static boolean type_name_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_name_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, EXA_CHARACTER);
    r = r && type_name_3_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean type_name_3_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_name_3_1")) return false;
    consumeToken(b, EXA_VARYING);
    return true;
  }

  // LONG must be followed by VARCHAR. A bare LONG rolls back and matches no type name.
  private static boolean type_name_11(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_name_11")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, EXA_LONG);
    r = r && consumeToken(b, EXA_VARCHAR);
    exit_section_(b, m, null, r);
    return r;
  }

  // DOUBLE alone and DOUBLE PRECISION are both accepted.
  private static boolean type_name_23(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_name_23")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, EXA_DOUBLE);
    r = r && type_name_23_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean type_name_23_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_name_23_1")) return false;
    consumeToken(b, EXA_PRECISION);
    return true;
  }

  // INTERVAL interval_qualifier
  public static boolean interval_type(PsiBuilder b, int l) {
    // INTERVAL must be followed by a qualifier. A bare INTERVAL rolls back, and type_element then
    // tries the base type names.
    if (!recursion_guard_(b, l, "interval_type")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, EXA_INTERVAL);
    r = r && interval_qualifier(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // interval_field ['(' <<number>> [',' <<number>>] ')'] [TO interval_field ['(' <<number>> ')']]
  public static boolean interval_qualifier(PsiBuilder b, int l) {
    // For INTERVAL DAY(3) TO SECOND(2): the field is DAY, the precision is (3), then TO SECOND
    // with (2). The leading precision may have a second number, as in SECOND(3,2), but the
    // precision after TO takes only one.
    if (!recursion_guard_(b, l, "interval_qualifier")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = interval_field(b, l + 1);
    r = r && interval_qualifier_1(b, l + 1);
    r = r && interval_qualifier_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean interval_qualifier_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "interval_qualifier_1")) return false;
    interval_qualifier_1_0(b, l + 1);
    return true;
  }

  private static boolean interval_qualifier_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "interval_qualifier_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, EXA_LEFT_PAREN);
    r = r && parseNumber(b, l + 1);
    // The second number, with its comma, is optional. It rolls back on its own if no number
    // follows the comma.
    r = r && interval_qualifier_1_0_2(b, l + 1);
    r = r && consumeToken(b, EXA_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean interval_qualifier_1_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "interval_qualifier_1_0_2")) return false;
    interval_qualifier_1_0_2_0(b, l + 1);
    return true;
  }

  private static boolean interval_qualifier_1_0_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "interval_qualifier_1_0_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, EXA_COMMA);
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean interval_qualifier_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "interval_qualifier_2")) return false;
    interval_qualifier_2_0(b, l + 1);
    return true;
  }

  // TO must be followed by a field. Otherwise the part is rolled back and TO is left unconsumed.
  private static boolean interval_qualifier_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "interval_qualifier_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, EXA_TO);
    r = r && interval_field(b, l + 1);
    r = r && interval_qualifier_2_0_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean interval_qualifier_2_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "interval_qualifier_2_0_2")) return false;
    interval_qualifier_2_0_2_0(b, l + 1);
    return true;
  }

  private static boolean interval_qualifier_2_0_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "interval_qualifier_2_0_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, EXA_LEFT_PAREN);
    r = r && parseNumber(b, l + 1);
    r = r && consumeToken(b, EXA_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  // YEAR | MONTH | DAY | HOUR | MINUTE | SECOND
  public static boolean interval_field(PsiBuilder b, int l) {
    // Exactly one unit word. No size check is made on the precision numbers that follow.
    if (!recursion_guard_(b, l, "interval_field")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, EXA_YEAR);
    if (!r) r = consumeToken(b, EXA_MONTH);
    if (!r) r = consumeToken(b, EXA_DAY);
    if (!r) r = consumeToken(b, EXA_HOUR);
    if (!r) r = consumeToken(b, EXA_MINUTE);
    if (!r) r = consumeToken(b, EXA_SECOND);
    exit_section_(b, m, null, r);
    return r;
  }

  // an identifier that is not a reserved keyword of the dialect
  static boolean name_identifier(PsiBuilder b, int l) {
    // parseIdentifier is reached only when reservedKeywordCondition is false. Unlike the other
    // rules, this one has no recursion guard and passes l through unchanged.
    return !reservedKeywordCondition(b, l) && parseIdentifier(b, l);
  }

  // Each Parser wraps one rule so that it can be passed to the list helpers, adding one nesting
  // level per call.
  static final Parser column_alias_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return column_alias(b, l + 1);
    }
  };

  static final Parser column_comment_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return column_comment(b, l + 1);
    }
  };

  static final Parser column_ref_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return column_ref(b, l + 1);
    }
  };

  static final Parser grantee_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return grantee(b, l + 1);
    }
  };

  static final Parser parameter_definition_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return parameter_definition(b, l + 1);
    }
  };

  static final Parser privilege_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return privilege(b, l + 1);
    }
  };

  static final Parser script_parameter_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return script_parameter(b, l + 1);
    }
  };

  static final Parser table_element_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return table_element(b, l + 1);
    }
  };

  static final Parser udf_parameter_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return udf_parameter(b, l + 1);
    }
  };

  // Adapters for table_ref and comma_paren_semicolon_recover, in the same shape as the fields
  // above.
  static final Parser table_ref_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return table_ref(b, l + 1);
    }
  };

  static final Parser comma_paren_semicolon_recover_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return comma_paren_semicolon_recover(b, l + 1);
    }
  };

  // $SQL_RAW_INPUT: the script body, wrapped so that the script's language can be injected into it
  private static boolean injectable_raw_input(PsiBuilder b, int l) {
    // The single SQL_RAW_INPUT token after AS is wrapped in an SQL_INJECTABLE_RAW_INPUT node so
    // the script body forms its own element. If the token is missing, the section rolls back and
    // the script rule reports it.
    if (!recursion_guard_(b, l, "injectable_raw_input")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, com.intellij.sql.psi.SqlTokens.SQL_RAW_INPUT);
    exit_section_(b, m, SQL_INJECTABLE_RAW_INPUT, r);
    return r;
  }
}
