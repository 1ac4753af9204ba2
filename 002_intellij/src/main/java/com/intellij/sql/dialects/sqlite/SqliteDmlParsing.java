/*
 * Recursive-descent rules for SQLite data-manipulation syntax: SELECT with its clauses, VALUES
 * lists, INSERT/REPLACE with an upsert clause, UPDATE, DELETE, WITH clauses, FROM-clause joins,
 * set operations, and MERGE forms. Each rule is a static method over the shared PsiBuilder and a
 * nesting level. It returns whether it matched and frames its tokens with
 * enter_section_/exit_section_, which keep a node, roll back, or keep a pinned partial node with
 * errors. dml_statement dispatches to the statement rules, which descend into clause rules and
 * into SqliteExpressionParsing for values. join_expression and query_expression take a priority p_
 * and loop with _LEFT_ markers to build left-nested operator trees. The Parser constants let rules
 * be handed to helper methods as arguments.
 */
package com.intellij.sql.dialects.sqlite;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.sql.dialects.SqlGeneratedParserUtil;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.lang.parser.GeneratedParserUtilBase._AND_;
import static com.intellij.lang.parser.GeneratedParserUtilBase._COLLAPSE_;
import static com.intellij.lang.parser.GeneratedParserUtilBase._LEFT_;
import static com.intellij.lang.parser.GeneratedParserUtilBase._LEFT_INNER_;
import static com.intellij.lang.parser.GeneratedParserUtilBase._NONE_;
import static com.intellij.lang.parser.GeneratedParserUtilBase._NOT_;
import static com.intellij.sql.dialects.sqlite.SqliteTypes.*;

/**
 * The class has no mutable fields. Rules share only the builder passed in, plus the static final
 * Parser adapters declared further down, which are created once when the class is initialized.
 */
public class SqliteDmlParsing {

  // from_table (',' from_table)*
  public static boolean comma_join_expression(PsiBuilder builder_, int level_) {
    // recursion_guard_ fails the rule when level_ passes the library's nesting limit. Every nested
    // call passes level_ + 1, so deeply nested input stops there instead of overflowing the stack.
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "comma_join_expression")) return false;
    // _COLLAPSE_ lets the SQLITE_JOIN_EXPRESSION section fold into a matching child node that
    // starts at the same token. The string names the rule in the message shown when no table
    // follows FROM.
    PsiBuilder.Marker left_marker_ = SqlGeneratedParserUtil.enter_section_(builder_, level_, _COLLAPSE_, SQLITE_JOIN_EXPRESSION, "<comma join expression>");
    boolean result_;
    boolean pinned_;
    result_ = from_table(builder_, level_ + 1);
    // Pinned on the first table, so FROM a, with nothing after the comma keeps this list and the
    // earlier table, and reports the missing one instead of backing out of the whole FROM list.
    pinned_ = result_; // pin = 1
    result_ = result_ && comma_join_expression_1(builder_, level_ + 1);
    SqlGeneratedParserUtil.exit_section_(builder_, level_, left_marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // (',' from_table)*
  private static boolean comma_join_expression_1(PsiBuilder builder_, int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "comma_join_expression_1")) return false;
    int offset_ = SqlGeneratedParserUtil.current_position_(builder_); // prevents loop on optional
    while (true) {
      if (!comma_join_expression_1_0(builder_, level_ + 1)) break;
      // The guard compares the position with offset_ from before this item and stops when nothing
      // was consumed. offset_ is then moved forward, so each pass is measured from its own start.
      if (!SqlGeneratedParserUtil.empty_element_parsed_guard_(builder_, "comma_join_expression_1", offset_)) break;
      offset_ = SqlGeneratedParserUtil.current_position_(builder_);
    }
    return true;
  }

  // ',' from_table
  private static boolean comma_join_expression_1_0(PsiBuilder builder_, int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "comma_join_expression_1_0")) return false;
    PsiBuilder.Marker left_marker_ = SqlGeneratedParserUtil.enter_section_(builder_, level_, _NONE_);
    boolean result_;
    boolean pinned_;
    result_ = SqlGeneratedParserUtil.consumeToken(builder_, SQLITE_COMMA);
    pinned_ = result_; // pin = 1
    result_ = result_ && SqlGeneratedParserUtil.report_error_(builder_, SqlGeneratedParserUtil.clearVariants(builder_, level_ + 1));
    // The next table is attempted even when clearVariants returns false, because this step tests
    // pinned_ before result_. A missing table after the comma is then reported with the comma
    // kept.
    result_ = pinned_ && from_table(builder_, level_ + 1) && result_;
    SqlGeneratedParserUtil.exit_section_(builder_, level_, left_marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  /* ********************************************************** */
  // ',' | &'(' ','
  static boolean comma_or_paren(PsiBuilder builder_, int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "comma_or_paren")) return false;
    // The quick check needs a comma as the next token before any section is opened. This rule is
    // the row separator that parseListAsTree uses in row_constructor_list.
    if (!SqlGeneratedParserUtil.nextTokenIs(builder_, SQLITE_COMMA)) return false;
    PsiBuilder.Marker left_marker_ = SqlGeneratedParserUtil.enter_section_(builder_);
    boolean result_;
    // The plain comma, as in VALUES (1), (2), is consumed here and ends the rule.
    result_ = SqlGeneratedParserUtil.consumeToken(builder_, SQLITE_COMMA);
    if (!result_) result_ = comma_or_paren_1(builder_, level_ + 1);
    SqlGeneratedParserUtil.exit_section_(builder_, left_marker_, null, result_);
    return result_;
  }

  // &'(' ','
  private static boolean comma_or_paren_1(PsiBuilder builder_, int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "comma_or_paren_1")) return false;
    PsiBuilder.Marker left_marker_ = SqlGeneratedParserUtil.enter_section_(builder_);
    boolean result_;
    result_ = comma_or_paren_1_0(builder_, level_ + 1);
    result_ = result_ && SqlGeneratedParserUtil.consumeToken(builder_, SQLITE_COMMA);
    SqlGeneratedParserUtil.exit_section_(builder_, left_marker_, null, result_);
    return result_;
  }

  // &'('
  private static boolean comma_or_paren_1_0(PsiBuilder builder_, int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "comma_or_paren_1_0")) return false;
    // _AND_ makes this a positive look-ahead: the '(' is tested and then rolled back, so no token
    // is consumed whatever the result.
    PsiBuilder.Marker left_marker_ = SqlGeneratedParserUtil.enter_section_(builder_, level_, _AND_);
    boolean result_;
    result_ = SqlGeneratedParserUtil.consumeToken(builder_, SQLITE_LEFT_PAREN);
    SqlGeneratedParserUtil.exit_section_(builder_, level_, left_marker_, result_, false, null);
    return result_;
  }

  /* ********************************************************** */
  // 'cross' 'join'
  static boolean cross_join_op(PsiBuilder builder_, int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "cross_join_op")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(builder_, SQLITE_CROSS)) return false;
    PsiBuilder.Marker left_marker_ = SqlGeneratedParserUtil.enter_section_(builder_);
    boolean result_;
    // Pin 0 means both tokens or nothing. A CROSS not followed by JOIN is rolled back by this
    // section, so join_expression_0 can test the NATURAL and plain join forms at the same token.
    result_ = SqlGeneratedParserUtil.consumeTokens(builder_, 0, SQLITE_CROSS, SQLITE_JOIN);
    SqlGeneratedParserUtil.exit_section_(builder_, left_marker_, null, result_);
    return result_;
  }

  /* ********************************************************** */
  // 'from' table_reference where_clause? limit_clause?
  public static boolean delete_dml_instruction(PsiBuilder builder_, int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "delete_dml_instruction")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(builder_, SQLITE_FROM)) return false;
    // SQLITE_DML_INSTRUCTION is the same node type built for the INSERT, UPDATE and MERGE bodies.
    // DELETE FROM t and INSERT INTO t have the same shape below their statement nodes.
    PsiBuilder.Marker left_marker_ = SqlGeneratedParserUtil.enter_section_(builder_, level_, _NONE_, SQLITE_DML_INSTRUCTION, null);
    boolean result_;
    boolean pinned_;
    result_ = SqlGeneratedParserUtil.consumeToken(builder_, SQLITE_FROM);
    // Pinned on FROM. DELETE FROM WHERE x keeps the instruction node and reports the missing
    // table. The WHERE clause is still parsed, because later steps test pinned_ rather than
    // result_.
    pinned_ = result_; // pin = 1
    result_ = result_ && SqlGeneratedParserUtil.report_error_(builder_, SqlGeneratedParserUtil.parseReference(builder_, level_ + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE));
    result_ = pinned_ && SqlGeneratedParserUtil.report_error_(builder_, delete_dml_instruction_2(builder_, level_ + 1)) && result_;
    // WHERE and LIMIT are optional and must appear in that order. Their wrappers return true
    // whether or not the clause is present, so only the table reference can make result_ false.
    result_ = pinned_ && delete_dml_instruction_3(builder_, level_ + 1) && result_;
    SqlGeneratedParserUtil.exit_section_(builder_, level_, left_marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // where_clause?
  private static boolean delete_dml_instruction_2(PsiBuilder builder_, int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "delete_dml_instruction_2")) return false;
    // The result is ignored. An absent WHERE is fine, and a present but broken one is pinned
    // inside where_clause, so it reports its own error and is kept.
    where_clause(builder_, level_ + 1);
    return true;
  }

  // limit_clause?
  private static boolean delete_dml_instruction_3(PsiBuilder builder_, int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "delete_dml_instruction_3")) return false;
    // As with WHERE, the LIMIT result is dropped: absence is allowed and a broken LIMIT reports
    // its own pinned error.
    limit_clause(builder_, level_ + 1);
    return true;
  }

  /* ********************************************************** */
  // 'delete' delete_dml_instruction
  public static boolean delete_statement(PsiBuilder builder_, int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "delete_statement")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(builder_, SQLITE_DELETE)) return false;
    // The statement node wraps the DELETE keyword and the SQLITE_DML_INSTRUCTION node that
    // delete_dml_instruction builds.
    PsiBuilder.Marker left_marker_ = SqlGeneratedParserUtil.enter_section_(builder_, level_, _NONE_, SQLITE_DELETE_STATEMENT, null);
    boolean result_;
    boolean pinned_;
    result_ = SqlGeneratedParserUtil.consumeToken(builder_, SQLITE_DELETE);
    // pinned_ is set as soon as DELETE is consumed. DELETE followed by anything but FROM fails the
    // instruction's look-ahead, yet the statement node is kept with an error instead of being
    // rolled back.
    pinned_ = result_; // pin = 2
    result_ = result_ && delete_dml_instruction(builder_, level_ + 1);
    SqlGeneratedParserUtil.exit_section_(builder_, level_, left_marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  /* ********************************************************** */
  // with_dml_statement
  //   | select_statement
  //   | insert_statement
  //   | update_statement
  //   | delete_statement
  public static boolean dml_statement(PsiBuilder builder_, int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "dml_statement")) return false;
    boolean result_;
    // _COLLAPSE_ lets this SQLITE_DML_STATEMENT section fold into the statement node that an
    // alternative built, rather than adding another layer. The string names the rule when nothing
    // matches.
    PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_, level_, _COLLAPSE_, SQLITE_DML_STATEMENT, "<dml statement>");
    // with_dml_statement is tried first. It rolls back unless WITH is followed by INSERT, UPDATE
    // or DELETE, so a WITH leading into a query falls through to select_statement.
    result_ = with_dml_statement(builder_, level_ + 1);
    // select_statement starts with VALUES, WITH, SELECT or '('. The remaining alternatives each
    // check their own leading keyword (INSERT/REPLACE, UPDATE, DELETE), so their relative order
    // does not change which one matches.
    if (!result_) result_ = select_statement(builder_, level_ + 1);
    if (!result_) result_ = insert_statement(builder_, level_ + 1);
    if (!result_) result_ = update_statement(builder_, level_ + 1);
    if (!result_) result_ = delete_statement(builder_, level_ + 1);
    SqlGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, false, null);
    return result_;
  }

  /* ********************************************************** */
  // ('as'? select_alias_guard value_expression)+, marked as an error
  static boolean extra_value_expressions(PsiBuilder builder_, int level_) {
    // parseAndMarkError gets the label "value" and the one-or-more item parser. select_target
    // calls this after its alias, so in SELECT a b c, a is the value, b its alias, and c is left
    // for this rule.
    return SqlGeneratedParserUtil.parseAndMarkError(builder_, level_ + 1, "value", extra_value_expressions_0_1_parser_);
  }

  // ('as'? select_alias_guard value_expression)+
  private static boolean extra_value_expressions_0_1(PsiBuilder builder_, int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "extra_value_expressions_0_1")) return false;
    PsiBuilder.Marker left_marker_ = SqlGeneratedParserUtil.enter_section_(builder_);
    boolean result_;
    // The first item is required. offset_ is taken after it, so the loop measures each further
    // item from where the previous one ended and stops when one adds no tokens.
    result_ = extra_value_expressions_0_1_0(builder_, level_ + 1);
    int offset_ = SqlGeneratedParserUtil.current_position_(builder_); // prevents loop on empty elements
    while (true) {
      if (!result_) break;
      if (!extra_value_expressions_0_1_0(builder_, level_ + 1)) break;
      if (!SqlGeneratedParserUtil.empty_element_parsed_guard_(builder_, "extra_value_expressions_0_1", offset_)) break;
      offset_ = SqlGeneratedParserUtil.current_position_(builder_);
    }
    SqlGeneratedParserUtil.exit_section_(builder_, left_marker_, null, result_);
    return result_;
  }

  // 'as'? select_alias_guard value_expression
  private static boolean extra_value_expressions_0_1_0(PsiBuilder builder_, int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "extra_value_expressions_0_1_0")) return false;
    PsiBuilder.Marker left_marker_ = SqlGeneratedParserUtil.enter_section_(builder_);
    boolean result_;
    result_ = extra_value_expressions_0_1_0_0(builder_, level_ + 1);
    // select_alias_guard runs after the optional AS and before the value. It applies the
    // clause-keyword test from select_alias_guard_0_0, so a following FROM, ORDER or UNION is
    // checked before being read as another value.
    result_ = result_ && select_alias_guard(builder_, level_ + 1);
    result_ = result_ && SqliteExpressionParsing.value_expression(builder_, level_ + 1);
    SqlGeneratedParserUtil.exit_section_(builder_, left_marker_, null, result_);
    return result_;
  }

  // 'as'?
  private static boolean extra_value_expressions_0_1_0_0(PsiBuilder builder_, int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "extra_value_expressions_0_1_0_0")) return false;
    // The AS result is ignored and true is returned either way, so both SELECT a AS b c and SELECT
    // a b c reach the guard.
    SqlGeneratedParserUtil.consumeToken(builder_, SQLITE_AS);
    return true;
  }

  /* ********************************************************** */
  // !from_alias_condition_0
  static boolean from_alias_condition(PsiBuilder builder_, int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "from_alias_condition")) return false;
    // _NOT_ makes this a negative look-ahead: it succeeds, consuming nothing, exactly when
    // from_alias_condition_0 fails at the current token.
    PsiBuilder.Marker left_marker_ = SqlGeneratedParserUtil.enter_section_(builder_, level_, _NOT_);
    boolean result_;
    result_ = !from_alias_condition_0(builder_, level_ + 1);
    SqlGeneratedParserUtil.exit_section_(builder_, level_, left_marker_, result_, false, null);
    return result_;
  }

  // reservedKeywordCondition | keywords that may follow a table in a from clause
  private static boolean from_alias_condition_0(PsiBuilder builder_, int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "from_alias_condition_0")) return false;
    PsiBuilder.Marker left_marker_ = SqlGeneratedParserUtil.enter_section_(builder_);
    boolean result_;
    // A reserved keyword, or any listed keyword that may follow a table in FROM, blocks an alias.
    // In FROM t LEFT JOIN u, LEFT is not taken as t's alias. Whatever matches here is rolled back
    // by the enclosing _NOT_ section.
    result_ = SqlGeneratedParserUtil.reservedKeywordCondition(builder_, level_ + 1);
    if (!result_) result_ = SqlGeneratedParserUtil.consumeTokenFast(builder_, SQLITE_CROSS);
    if (!result_) result_ = SqlGeneratedParserUtil.consumeTokenFast(builder_, SQLITE_EXCEPT);
    if (!result_) result_ = SqlGeneratedParserUtil.consumeTokenFast(builder_, SQLITE_FOR);
    if (!result_) result_ = SqlGeneratedParserUtil.consumeTokenFast(builder_, SQLITE_GROUP);
    if (!result_) result_ = SqlGeneratedParserUtil.consumeTokenFast(builder_, SQLITE_HAVING);
    if (!result_) result_ = SqlGeneratedParserUtil.consumeTokenFast(builder_, SQLITE_INNER);
    if (!result_) result_ = SqlGeneratedParserUtil.consumeTokenFast(builder_, SQLITE_INTERSECT);
    if (!result_) result_ = SqlGeneratedParserUtil.consumeTokenFast(builder_, SQLITE_JOIN);
    if (!result_) result_ = SqlGeneratedParserUtil.consumeTokenFast(builder_, SQLITE_LEFT);
    if (!result_) result_ = SqlGeneratedParserUtil.consumeTokenFast(builder_, SQLITE_LIMIT);
    if (!result_) result_ = SqlGeneratedParserUtil.consumeTokenFast(builder_, SQLITE_MINUS);
    if (!result_) result_ = SqlGeneratedParserUtil.consumeTokenFast(builder_, SQLITE_NATURAL);
    if (!result_) result_ = SqlGeneratedParserUtil.consumeTokenFast(builder_, SQLITE_ON);
    if (!result_) result_ = SqlGeneratedParserUtil.consumeTokenFast(builder_, SQLITE_ORDER);
    if (!result_) result_ = SqlGeneratedParserUtil.consumeTokenFast(builder_, SQLITE_OUTER);
    if (!result_) result_ = SqlGeneratedParserUtil.consumeTokenFast(builder_, SQLITE_RIGHT);
    if (!result_) result_ = SqlGeneratedParserUtil.consumeTokenFast(builder_, SQLITE_UNION);
    if (!result_) result_ = SqlGeneratedParserUtil.consumeTokenFast(builder_, SQLITE_WHERE);
    SqlGeneratedParserUtil.exit_section_(builder_, left_marker_, null, result_);
    return result_;
  }

  /* ********************************************************** */
  // 'as'? from_alias_condition identifier column_alias_list?
  public static boolean from_alias_definition(PsiBuilder builder_, int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "from_alias_definition")) return false;
    boolean result_;
    // _LEFT_ moves this marker in front of the node parsed just before it, so
    // SQLITE_FROM_ALIAS_DEFINITION spans the source and its alias: for t AS x it covers t AS x.
    PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_, level_, _LEFT_, SQLITE_FROM_ALIAS_DEFINITION, "<from alias definition>");
    result_ = from_alias_definition_0(builder_, level_ + 1);
    // The keyword check runs after the optional AS. If it or the identifier fails, the section
    // rolls back the AS as well, so FROM t AS LEFT JOIN u leaves AS unconsumed.
    result_ = result_ && from_alias_condition(builder_, level_ + 1);
    result_ = result_ && SqlGeneratedParserUtil.parseIdentifier(builder_, level_ + 1);
    // The column list is optional: in t AS x(a, b), a and b name the source's columns. Without a
    // '(' only the alias is kept.
    result_ = result_ && from_alias_definition_3(builder_, level_ + 1);
    SqlGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, false, null);
    return result_;
  }

  // 'as'?
  @SuppressWarnings({ "UnusedDeclaration", "SimplifiableIfStatement" })
  private static boolean from_alias_definition_0(PsiBuilder builder_, int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "from_alias_definition_0")) return false;
    // The result is ignored, so an alias with or without AS passes this step alike.
    SqlGeneratedParserUtil.consumeToken(builder_, SQLITE_AS);
    return true;
  }

  // column_alias_list?
  private static boolean from_alias_definition_3(PsiBuilder builder_, int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "from_alias_definition_3")) return false;
    // The wrapper ignores the result. column_alias_list fails without a '(' before consuming
    // anything, so a bare alias is unaffected.
    column_alias_list(builder_, level_ + 1);
    return true;
  }

  /* ********************************************************** */
  // 'from' comma_join_expression
  public static boolean from_clause(PsiBuilder builder_, int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "from_clause")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(builder_, SQLITE_FROM)) return false;
    PsiBuilder.Marker left_marker_ = SqlGeneratedParserUtil.enter_section_(builder_, level_, _NONE_, SQLITE_FROM_CLAUSE, null);
    boolean result_;
    boolean pinned_;
    result_ = SqlGeneratedParserUtil.consumeToken(builder_, SQLITE_FROM);
    // Pinned on FROM, so a FROM with no table still keeps SQLITE_FROM_CLAUSE with an error.
    // table_expression then goes on to WHERE, GROUP BY and HAVING.
    pinned_ = result_; // pin = 1
    result_ = result_ && comma_join_expression(builder_, level_ + 1);
    SqlGeneratedParserUtil.exit_section_(builder_, level_, left_marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  /* ********************************************************** */
  // join_expression|oj_join_expression
  static boolean from_table(PsiBuilder builder_, int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "from_table")) return false;
    boolean result_;
    PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_);
    // Priority -1 lets join_expression take any number of CROSS, NATURAL and plain join operators.
    result_ = join_expression(builder_, level_ + 1, -1);
    // The {oj ...} escape is tried only when no plain source starts here, which is when the next
    // token is '{'.
    if (!result_) result_ = oj_join_expression(builder_, level_ + 1);
    SqlGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  /* ********************************************************** */
  // 'group' 'by' <<comma_list value_expression>>
  public static boolean group_by_clause(PsiBuilder builder_, int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "group_by_clause")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(builder_, SQLITE_GROUP)) return false;
    PsiBuilder.Marker left_marker_ = SqlGeneratedParserUtil.enter_section_(builder_, level_, _NONE_, SQLITE_GROUP_BY_CLAUSE, null);
    boolean result_;
    boolean pinned_;
    // Pin 1 in consumeTokens: GROUP without BY reports the missing BY but still returns true. The
    // pinned section then goes on to parse the expression list.
    result_ = SqlGeneratedParserUtil.consumeTokens(builder_, 1, SQLITE_GROUP, SQLITE_BY);
    pinned_ = result_; // pin = 1
    // The list items are value expressions passed through value_expression_parser_, so GROUP BY a,
    // b + 1 holds two expressions.
    result_ = result_ && SqliteGeneratedParser.comma_list(builder_, level_ + 1, value_expression_parser_);
    SqlGeneratedParserUtil.exit_section_(builder_, level_, left_marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  /* ********************************************************** */
  // 'having' value_expression
  public static boolean having_clause(PsiBuilder builder_, int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "having_clause")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(builder_, SQLITE_HAVING)) return false;
    PsiBuilder.Marker left_marker_ = SqlGeneratedParserUtil.enter_section_(builder_, level_, _NONE_, SQLITE_HAVING_CLAUSE, null);
    boolean result_;
    boolean pinned_;
    result_ = SqlGeneratedParserUtil.consumeToken(builder_, SQLITE_HAVING);
    // Pinned on HAVING: a HAVING with no condition keeps SQLITE_HAVING_CLAUSE and reports the
    // missing value, instead of handing HAVING back to table_expression.
    pinned_ = result_; // pin = 1
    result_ = result_ && SqliteExpressionParsing.value_expression(builder_, level_ + 1);
    SqlGeneratedParserUtil.exit_section_(builder_, level_, left_marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  /* ********************************************************** */
  // order_by_clause? limit_clauses?
  static boolean inner_table_op_tail(PsiBuilder builder_, int level_) {
    // The ORDER BY parser and the limit-clauses parser are passed to opt_any in that order.
    // top_query_expression reaches this through left_inner_table_op_tail, after a full query
    // expression.
    return SqliteGeneratedParser.opt_any(builder_, level_ + 1, order_by_clause_parser_, limit_clauses_parser_);
  }

  /* ********************************************************** */
  // insert_into_clause insert_dml_instruction_1 upsert_clause?
  public static boolean insert_dml_instruction(PsiBuilder builder_, int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "insert_dml_instruction")) return false;
    // The rule enters only on INTO. insert_statement has already consumed INSERT with any OR
    // action, or REPLACE.
    if (!SqlGeneratedParserUtil.nextTokenIs(builder_, SQLITE_INTO)) return false;
    PsiBuilder.Marker left_marker_ = SqlGeneratedParserUtil.enter_section_(builder_, level_, _NONE_, SQLITE_DML_INSTRUCTION, null);
    boolean result_;
    boolean pinned_;
    result_ = insert_into_clause(builder_, level_ + 1);
    // Pinned as soon as insert_into_clause succeeds, and that clause is itself pinned on INTO.
    // INSERT INTO t with no source therefore keeps the instruction node and reports the missing
    // source.
    pinned_ = result_; // pin = 1
    result_ = result_ && insert_dml_instruction_1(builder_, level_ + 1);
    // The upsert is tried only after a complete source, and its result is ignored, so having no ON
    // CONFLICT part never fails the insert.
    if (result_) upsert_clause(builder_, level_ + 1);
    SqlGeneratedParserUtil.exit_section_(builder_, level_, left_marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // 'on' 'conflict' (column_list_as_ref_list where_clause?)? 'do' ('nothing' | 'update' set_clause where_clause?)
  static boolean upsert_clause(PsiBuilder builder_, int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "upsert_clause")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(builder_, SQLITE_ON)) return false;
    PsiBuilder.Marker left_marker_ = SqlGeneratedParserUtil.enter_section_(builder_, level_, _NONE_, SQLITE_CONFLICT_CLAUSE, null);
    boolean result_;
    boolean pinned_;
    // The pin equals the number of tokens, so ON CONFLICT is all or nothing: a lone ON fails, and
    // the section rolls it back for other rules. Once both tokens match, the
    // SQLITE_CONFLICT_CLAUSE node is kept even with later errors.
    result_ = SqlGeneratedParserUtil.consumeTokens(builder_, 2, SQLITE_ON, SQLITE_CONFLICT);
    pinned_ = result_; // pin = 2
    // The conflict target is optional. Its WHERE filter is tried only after a column list was
    // parsed, so ON CONFLICT (a) WHERE b DO NOTHING reads the filter.
    if (result_ && SqliteGeneratedParser.column_list_as_ref_list(builder_, level_ + 1)) where_clause(builder_, level_ + 1);
    result_ = result_ && SqlGeneratedParserUtil.consumeToken(builder_, SQLITE_DO);
    // DO NOTHING, or DO UPDATE with a SET clause and an optional WHERE; || true keeps a missing
    // WHERE from failing the branch. DO UPDATE without SET makes result_ false, and the pinned
    // node is kept with an error.
    result_ = result_ && (SqlGeneratedParserUtil.consumeToken(builder_, SQLITE_NOTHING)
                          || SqlGeneratedParserUtil.consumeToken(builder_, SQLITE_UPDATE) && set_clause(builder_, level_ + 1)
                             && (where_clause(builder_, level_ + 1) || true));
    SqlGeneratedParserUtil.exit_section_(builder_, level_, left_marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // values_expression_for_insert | ('direct'? 'sorted'? top_query_expression) | set_clause | 'default' 'values'
  private static boolean insert_dml_instruction_1(PsiBuilder builder_, int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "insert_dml_instruction_1")) return false;
    boolean result_;
    PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_);
    // VALUES is tried first, and it needs VALUES followed by '(' as its look-ahead. Each form
    // rolls back when it fails, so the next form starts at the same token.
    result_ = values_expression_for_insert(builder_, level_ + 1);
    if (!result_) result_ = insert_dml_instruction_1_1(builder_, level_ + 1);
    if (!result_) result_ = set_clause(builder_, level_ + 1);
    // DEFAULT VALUES needs both tokens with pin 0. A lone DEFAULT is rolled back along with this
    // section, and the insert source then fails.
    if (!result_) result_ = SqlGeneratedParserUtil.consumeTokens(builder_, 0, SQLITE_DEFAULT, SQLITE_VALUES);
    SqlGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // 'direct'? 'sorted'? top_query_expression
  private static boolean insert_dml_instruction_1_1(PsiBuilder builder_, int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "insert_dml_instruction_1_1")) return false;
    PsiBuilder.Marker left_marker_ = SqlGeneratedParserUtil.enter_section_(builder_);
    boolean result_;
    // DIRECT and SORTED are each optional but fixed in that order before the query. SORTED SELECT
    // ... matches, while SORTED DIRECT SELECT stops at DIRECT and the section rolls back.
    result_ = insert_dml_instruction_1_1_0(builder_, level_ + 1);
    result_ = result_ && insert_dml_instruction_1_1_1(builder_, level_ + 1);
    result_ = result_ && top_query_expression(builder_, level_ + 1);
    SqlGeneratedParserUtil.exit_section_(builder_, left_marker_, null, result_);
    return result_;
  }

  // 'direct'?
  @SuppressWarnings({ "UnusedDeclaration", "SimplifiableIfStatement" })
  private static boolean insert_dml_instruction_1_1_0(PsiBuilder builder_, int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "insert_dml_instruction_1_1_0")) return false;
    // The result is ignored, so a missing DIRECT does not fail the sequence.
    SqlGeneratedParserUtil.consumeToken(builder_, SQLITE_DIRECT);
    return true;
  }

  // 'sorted'?
  @SuppressWarnings({ "UnusedDeclaration", "SimplifiableIfStatement" })
  private static boolean insert_dml_instruction_1_1_1(PsiBuilder builder_, int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "insert_dml_instruction_1_1_1")) return false;
    // The result is ignored here too; SORTED may be absent.
    SqlGeneratedParserUtil.consumeToken(builder_, SQLITE_SORTED);
    return true;
  }

  /* ********************************************************** */
  // 'into' insert_into_target
  static boolean insert_into_clause(PsiBuilder builder_, int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "insert_into_clause")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(builder_, SQLITE_INTO)) return false;
    PsiBuilder.Marker left_marker_ = SqlGeneratedParserUtil.enter_section_(builder_, level_, _NONE_);
    boolean result_;
    boolean pinned_;
    result_ = SqlGeneratedParserUtil.consumeToken(builder_, SQLITE_INTO);
    // Pinned on INTO: the call returns true even when the target fails, with the error already
    // reported. That pins both insert_dml_instruction and merge_dml_instruction.
    pinned_ = result_; // pin = 1
    result_ = result_ && insert_into_target(builder_, level_ + 1);
    SqlGeneratedParserUtil.exit_section_(builder_, level_, left_marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  /* ********************************************************** */
  // ! ('(' 'select')
  static boolean insert_into_column_list_guard(PsiBuilder builder_, int level_) {
    // The '(' SELECT test from insert_into_column_list_guard_0_0 is handed to otherBranchGuard.
    // insert_into_target_1_0 runs this before column_list_as_ref_list, at the point where a column
    // list and a parenthesized query can both begin with '('.
    return SqlGeneratedParserUtil.otherBranchGuard(builder_, level_ + 1, insert_into_column_list_guard_0_0_parser_);
  }

  // '(' 'select'
  private static boolean insert_into_column_list_guard_0_0(PsiBuilder builder_, int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "insert_into_column_list_guard_0_0")) return false;
    PsiBuilder.Marker left_marker_ = SqlGeneratedParserUtil.enter_section_(builder_);
    boolean result_;
    // Pin 0: both '(' and SELECT must be present. A lone '(' is rolled back by this section.
    result_ = SqlGeneratedParserUtil.consumeTokensSmart(builder_, 0, SQLITE_LEFT_PAREN, SQLITE_SELECT);
    SqlGeneratedParserUtil.exit_section_(builder_, left_marker_, null, result_);
    return result_;
  }

  /* ********************************************************** */
  // reference_expression insert_into_target_1?
  public static boolean insert_into_target(PsiBuilder builder_, int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "insert_into_target")) return false;
    boolean result_;
    // The SQLITE_TABLE_COLUMN_LIST section is marked _COLLAPSE_, so it can fold into a matching
    // child node that starts at the same token. The string names the rule in error messages.
    PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_, level_, _COLLAPSE_, SQLITE_TABLE_COLUMN_LIST, "<insert into target>");
    result_ = SqlGeneratedParserUtil.parseReference(builder_, level_ + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    result_ = result_ && insert_into_target_1(builder_, level_ + 1);
    SqlGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, false, null);
    return result_;
  }

  // (insert_into_column_list_guard column_list_as_ref_list)?
  private static boolean insert_into_target_1(PsiBuilder builder_, int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "insert_into_target_1")) return false;
    // The result is ignored because the column list is optional. A failed attempt rolls back
    // inside insert_into_target_1_0, so nothing after the table is consumed.
    insert_into_target_1_0(builder_, level_ + 1);
    return true;
  }

  // insert_into_column_list_guard column_list_as_ref_list
  private static boolean insert_into_target_1_0(PsiBuilder builder_, int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "insert_into_target_1_0")) return false;
    PsiBuilder.Marker left_marker_ = SqlGeneratedParserUtil.enter_section_(builder_);
    boolean result_;
    result_ = insert_into_column_list_guard(builder_, level_ + 1);
    result_ = result_ && SqliteGeneratedParser.column_list_as_ref_list(builder_, level_ + 1);
    SqlGeneratedParserUtil.exit_section_(builder_, left_marker_, null, result_);
    return result_;
  }

  /* ********************************************************** */
  // ('insert' or_conflict_action? | 'replace') insert_dml_instruction
  public static boolean insert_statement(PsiBuilder builder_, int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "insert_statement")) return false;
    // The rule enters only on INSERT or REPLACE. The node type is given at exit_section_, so
    // SQLITE_INSERT_STATEMENT is created only when the statement as a whole reports success;
    // otherwise every token is rolled back.
    if (!SqlGeneratedParserUtil.nextTokenIs(builder_, SQLITE_INSERT) && !SqlGeneratedParserUtil.nextTokenIs(builder_, SQLITE_REPLACE)) return false;
    PsiBuilder.Marker left_marker_ = SqlGeneratedParserUtil.enter_section_(builder_);
    boolean result_;
    // After INSERT, or_conflict_action returns true on every path, so INSERT OR IGNORE INTO and
    // INSERT INTO both continue. REPLACE alone is the other way in.
    result_ = SqlGeneratedParserUtil.consumeToken(builder_, SQLITE_INSERT) && or_conflict_action(builder_, level_ + 1)
              || SqlGeneratedParserUtil.consumeToken(builder_, SQLITE_REPLACE);
    result_ = result_ && insert_dml_instruction(builder_, level_ + 1);
    // insert_dml_instruction is pinned on INTO, so the statement reports success once INTO is
    // reached, even if later parts had errors.
    SqlGeneratedParserUtil.exit_section_(builder_, left_marker_, SQLITE_INSERT_STATEMENT, result_);
    return result_;
  }

  /* ********************************************************** */
  // ('or' (ROLLBACK | ABORT | FAIL | IGNORE | REPLACE))?
  static boolean or_conflict_action(PsiBuilder builder_, int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "or_conflict_action")) return false;
    PsiBuilder.Marker left_marker_ = SqlGeneratedParserUtil.enter_section_(builder_);
    // OR must be followed by one of the actions that SqliteDdlParsing.conflict_clause_2 parses.
    // Otherwise the section rolls back the OR as well.
    boolean result_ = SqlGeneratedParserUtil.consumeToken(builder_, SQLITE_OR);
    result_ = result_ && SqliteDdlParsing.conflict_clause_2(builder_, level_ + 1);
    SqlGeneratedParserUtil.exit_section_(builder_, left_marker_, null, result_);
    // True is returned on every path past the guard, because the whole OR group is optional.
    // Callers use this rule only to consume the prefix when it is present.
    return true;
  }

  /* ********************************************************** */
  // 'intersect'
  static boolean intersect_op(PsiBuilder builder_, int level_) {
    // A single token with no section and no guard: it is either consumed or not, and the loop in
    // query_expression_0 calls it repeatedly to build INTERSECT chains.
    return SqlGeneratedParserUtil.consumeToken(builder_, SQLITE_INTERSECT);
  }

  /* ********************************************************** */
  // 'on' value_expression
  public static boolean join_condition_clause(PsiBuilder builder_, int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "join_condition_clause")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(builder_, SQLITE_ON)) return false;
    PsiBuilder.Marker left_marker_ = SqlGeneratedParserUtil.enter_section_(builder_, level_, _NONE_, SQLITE_JOIN_CONDITION_CLAUSE, null);
    boolean result_;
    boolean pinned_;
    result_ = SqlGeneratedParserUtil.consumeToken(builder_, SQLITE_ON);
    // Pinned on ON: a join followed by ON and no condition keeps SQLITE_JOIN_CONDITION_CLAUSE and
    // reports the missing expression.
    pinned_ = result_; // pin = 1
    result_ = result_ && SqliteExpressionParsing.value_expression(builder_, level_ + 1);
    SqlGeneratedParserUtil.exit_section_(builder_, level_, left_marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  /* ********************************************************** */
  // 'inner' 'join'
  //   |  ('left'|'right') 'outer' 'join'
  //   |  'left' 'join'
  //   |  'right' 'join'
  //   |  'join'
  static boolean join_op(PsiBuilder builder_, int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "join_op")) return false;
    boolean result_;
    PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_);
    // parseTokens rolls back its own tokens on failure. INNER without JOIN therefore leaves INNER
    // unconsumed, and the next alternative starts at the same token.
    result_ = SqlGeneratedParserUtil.parseTokens(builder_, 0, SQLITE_INNER, SQLITE_JOIN);
    // For LEFT OUTER JOIN, the INNER alternative fails at once and join_op_1 consumes all three
    // tokens. LEFT JOIN then goes to the third alternative.
    if (!result_) result_ = join_op_1(builder_, level_ + 1);
    if (!result_) result_ = SqlGeneratedParserUtil.parseTokens(builder_, 0, SQLITE_LEFT, SQLITE_JOIN);
    if (!result_) result_ = SqlGeneratedParserUtil.parseTokens(builder_, 0, SQLITE_RIGHT, SQLITE_JOIN);
    // A bare JOIN is the last choice. CROSS JOIN and NATURAL joins are recognized by their own
    // rules in join_expression_0 before join_op is tried.
    if (!result_) result_ = SqlGeneratedParserUtil.consumeToken(builder_, SQLITE_JOIN);
    SqlGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // ('left'|'right') 'outer' 'join'
  private static boolean join_op_1(PsiBuilder builder_, int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "join_op_1")) return false;
    PsiBuilder.Marker left_marker_ = SqlGeneratedParserUtil.enter_section_(builder_);
    boolean result_;
    result_ = join_op_1_0(builder_, level_ + 1);
    // OUTER and JOIN are both required after LEFT or RIGHT. If either is missing, the section also
    // returns LEFT or RIGHT, so LEFT JOIN can match later.
    result_ = result_ && SqlGeneratedParserUtil.consumeTokens(builder_, 0, SQLITE_OUTER, SQLITE_JOIN);
    SqlGeneratedParserUtil.exit_section_(builder_, left_marker_, null, result_);
    return result_;
  }

  // 'left'|'right'
  @SuppressWarnings({ "UnusedDeclaration", "SimplifiableIfStatement" })
  private static boolean join_op_1_0(PsiBuilder builder_, int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "join_op_1_0")) return false;
    PsiBuilder.Marker left_marker_ = SqlGeneratedParserUtil.enter_section_(builder_);
    boolean result_;
    result_ = SqlGeneratedParserUtil.consumeToken(builder_, SQLITE_LEFT);
    if (!result_) result_ = SqlGeneratedParserUtil.consumeToken(builder_, SQLITE_RIGHT);
    SqlGeneratedParserUtil.exit_section_(builder_, left_marker_, null, result_);
    return result_;
  }

  /* ********************************************************** */
  // inner_table_op_tail
  static boolean left_inner_table_op_tail(PsiBuilder builder_, int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "left_inner_table_op_tail")) return false;
    // _LEFT_INNER_ ties this section to what query_expression has just built rather than opening a
    // node at the current token. No node type is given here.
    PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_, level_, _LEFT_INNER_);
    boolean result_;
    result_ = inner_table_op_tail(builder_, level_ + 1);
    SqlGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, false, null);
    return result_;
  }

  /* ********************************************************** */
  // 'limit' value_expression
  public static boolean limit_clause(PsiBuilder builder_, int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "limit_clause")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(builder_, SQLITE_LIMIT)) return false;
    PsiBuilder.Marker left_marker_ = SqlGeneratedParserUtil.enter_section_(builder_, level_, _NONE_, SQLITE_LIMIT_CLAUSE, null);
    boolean result_;
    boolean pinned_;
    result_ = SqlGeneratedParserUtil.consumeToken(builder_, SQLITE_LIMIT);
    // Pinned on LIMIT: a LIMIT with no value keeps SQLITE_LIMIT_CLAUSE and reports the missing
    // expression.
    pinned_ = result_; // pin = 1
    result_ = result_ && SqliteExpressionParsing.value_expression(builder_, level_ + 1);
    SqlGeneratedParserUtil.exit_section_(builder_, level_, left_marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  /* ********************************************************** */
  // limit_clause? (offset_clause? limit_count_clause?)
  static boolean limit_clauses(PsiBuilder builder_, int level_) {
    // opt_seq gets the LIMIT parser first, then the OFFSET and comma-count pair grouped by
    // limit_clauses_0_1_parser_. So LIMIT 10 OFFSET 5 and LIMIT 5, 10 go through the same path.
    return SqliteGeneratedParser.opt_seq(builder_, level_ + 1, limit_clause_parser_, limit_clauses_0_1_parser_);
  }

  /* ********************************************************** */
  // insert_into_clause merge_key_clause? (values_expression_for_insert | top_query_expression)
  public static boolean merge_dml_instruction(PsiBuilder builder_, int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "merge_dml_instruction")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(builder_, SQLITE_INTO)) return false;
    PsiBuilder.Marker left_marker_ = SqlGeneratedParserUtil.enter_section_(builder_, level_, _NONE_, SQLITE_DML_INSTRUCTION, null);
    boolean result_;
    boolean pinned_;
    result_ = insert_into_clause(builder_, level_ + 1);
    // Pinned once insert_into_clause succeeds, which happens as soon as INTO is consumed. The
    // optional KEY list is then tried, and the source is attempted after it in any case.
    pinned_ = result_; // pin = 1
    result_ = result_ && SqlGeneratedParserUtil.report_error_(builder_, merge_dml_instruction_1(builder_, level_ + 1));
    // The source is required: a missing VALUES or query makes result_ false, and the pinned
    // instruction node is kept with the error.
    result_ = pinned_ && merge_dml_instruction_2(builder_, level_ + 1) && result_;
    SqlGeneratedParserUtil.exit_section_(builder_, level_, left_marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // merge_key_clause?
  private static boolean merge_dml_instruction_1(PsiBuilder builder_, int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "merge_dml_instruction_1")) return false;
    merge_key_clause(builder_, level_ + 1);
    return true;
  }

  // values_expression_for_insert|top_query_expression
  private static boolean merge_dml_instruction_2(PsiBuilder builder_, int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "merge_dml_instruction_2")) return false;
    boolean result_;
    PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_);
    // VALUES followed by '(' is tried before a query. Each alternative rolls back on failure, so
    // the query starts at the same token.
    result_ = values_expression_for_insert(builder_, level_ + 1);
    if (!result_) result_ = top_query_expression(builder_, level_ + 1);
    SqlGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  /* ********************************************************** */
  // 'key' column_list_as_ref_list
  public static boolean merge_key_clause(PsiBuilder builder_, int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "merge_key_clause")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(builder_, SQLITE_KEY)) return false;
    PsiBuilder.Marker left_marker_ = SqlGeneratedParserUtil.enter_section_(builder_, level_, _NONE_, SQLITE_MERGE_KEY_CLAUSE, null);
    boolean result_;
    boolean pinned_;
    result_ = SqlGeneratedParserUtil.consumeToken(builder_, SQLITE_KEY);
    // Pinned on KEY: a KEY with no column list keeps SQLITE_MERGE_KEY_CLAUSE and reports the
    // missing list.
    pinned_ = result_; // pin = 1
    result_ = result_ && SqliteGeneratedParser.column_list_as_ref_list(builder_, level_ + 1);
    SqlGeneratedParserUtil.exit_section_(builder_, level_, left_marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  /* ********************************************************** */
  // 'merge' merge_dml_instruction
  public static boolean merge_statement(PsiBuilder builder_, int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "merge_statement")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(builder_, SQLITE_MERGE)) return false;
    PsiBuilder.Marker left_marker_ = SqlGeneratedParserUtil.enter_section_(builder_);
    boolean result_;
    result_ = SqlGeneratedParserUtil.consumeToken(builder_, SQLITE_MERGE);
    result_ = result_ && merge_dml_instruction(builder_, level_ + 1);
    // As in insert_statement, the node type is set on exit. SQLITE_MERGE_STATEMENT exists only
    // when merge_dml_instruction reports success, which it does once INTO is consumed; otherwise
    // MERGE is rolled back too.
    SqlGeneratedParserUtil.exit_section_(builder_, left_marker_, SQLITE_MERGE_STATEMENT, result_);
    return result_;
  }

  /* ********************************************************** */
  // 'offset' value_expression
  static boolean offset_clause(PsiBuilder builder_, int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "offset_clause")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(builder_, SQLITE_OFFSET)) return false;
    // A section without a node type, pinned on OFFSET. OFFSET with no value is reported as an
    // error but still counts as matched.
    PsiBuilder.Marker left_marker_ = SqlGeneratedParserUtil.enter_section_(builder_, level_, _NONE_);
    boolean result_;
    boolean pinned_;
    result_ = SqlGeneratedParserUtil.consumeToken(builder_, SQLITE_OFFSET);
    pinned_ = result_; // pin = 1
    result_ = result_ && SqliteExpressionParsing.value_expression(builder_, level_ + 1);
    SqlGeneratedParserUtil.exit_section_(builder_, level_, left_marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  /* ********************************************************** */
  // '{' oj_join_inner '}'
  public static boolean oj_join_expression(PsiBuilder builder_, int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "oj_join_expression")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(builder_, SQLITE_LEFT_CBRACKET)) return false;
    // The escape builds an SQLITE_JOIN_EXPRESSION that spans both braces and the oj content
    // between them.
    PsiBuilder.Marker left_marker_ = SqlGeneratedParserUtil.enter_section_(builder_, level_, _NONE_, SQLITE_JOIN_EXPRESSION, null);
    boolean result_;
    boolean pinned_;
    result_ = SqlGeneratedParserUtil.consumeToken(builder_, SQLITE_LEFT_CBRACKET);
    pinned_ = result_; // pin = 1
    // Pinned on '{': the inner part and the closing '}' are both attempted. A missing '}' leaves
    // one error, and the node is kept.
    result_ = result_ && SqlGeneratedParserUtil.report_error_(builder_, oj_join_inner(builder_, level_ + 1));
    result_ = pinned_ && SqlGeneratedParserUtil.consumeToken(builder_, SQLITE_RIGHT_CBRACKET) && result_;
    SqlGeneratedParserUtil.exit_section_(builder_, level_, left_marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  /* ********************************************************** */
  // 'oj' oj_join_inner2, recovering with oj_join_recover
  static boolean oj_join_inner(PsiBuilder builder_, int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "oj_join_inner")) return false;
    boolean result_;
    boolean pinned_;
    PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_, level_, _NONE_);
    // oj_join_inner_0 returns true without reading a token, so the section is pinned at once and
    // never rolls back. A missing oj keyword is reported, and the table is parsed anyway.
    result_ = oj_join_inner_0(builder_, level_ + 1);
    pinned_ = result_; // pin = 1
    result_ = result_ && SqlGeneratedParserUtil.report_error_(builder_, SqlGeneratedParserUtil.consumeToken(builder_, SQLITE_OJ));
    result_ = pinned_ && oj_join_inner2(builder_, level_ + 1) && result_;
    // oj_join_recover_parser_ is the recovery predicate. After an error, tokens are skipped while
    // it holds, that is up to a ';' or '}', so the '}' stays for oj_join_expression to consume.
    SqlGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, oj_join_recover_parser_);
    return result_ || pinned_;
  }

  // always matches, serves as the pin
  private static boolean oj_join_inner_0(PsiBuilder builder_, int level_) {
    return true;
  }

  /* ********************************************************** */
  // from_table
  public static boolean oj_join_inner2(PsiBuilder builder_, int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "oj_join_inner2")) return false;
    boolean result_;
    boolean pinned_;
    // The inner table is framed as SQLITE_QUERY_EXPRESSION with _COLLAPSE_, and an always-true pin
    // means a missing table is reported while the section is still kept.
    PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_, level_, _COLLAPSE_, SQLITE_QUERY_EXPRESSION, "<oj join inner 2>");
    result_ = oj_join_inner2_0(builder_, level_ + 1);
    pinned_ = result_; // pin = 1
    result_ = result_ && from_table(builder_, level_ + 1);
    SqlGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // always matches, serves as the pin
  private static boolean oj_join_inner2_0(PsiBuilder builder_, int level_) {
    return true;
  }

  /* ********************************************************** */
  // !(';' | '}')
  static boolean oj_join_recover(PsiBuilder builder_, int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "oj_join_recover")) return false;
    // _NOT_ negative look-ahead: true while the next token is neither ';' nor '}', and it never
    // consumes anything.
    PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_, level_, _NOT_);
    boolean result_;
    result_ = !oj_join_recover_0(builder_, level_ + 1);
    SqlGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, false, null);
    return result_;
  }

  // ';' | '}'
  private static boolean oj_join_recover_0(PsiBuilder builder_, int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "oj_join_recover_0")) return false;
    PsiBuilder.Marker left_marker_ = SqlGeneratedParserUtil.enter_section_(builder_);
    boolean result_;
    result_ = SqlGeneratedParserUtil.consumeTokenFast(builder_, SQLITE_SEMICOLON);
    if (!result_) result_ = SqlGeneratedParserUtil.consumeTokenFast(builder_, SQLITE_RIGHT_CBRACKET);
    SqlGeneratedParserUtil.exit_section_(builder_, left_marker_, null, result_);
    return result_;
  }

  /* ********************************************************** */
  // 'order' 'by' <<comma_list order_expression>>
  public static boolean order_by_clause(PsiBuilder builder_, int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "order_by_clause")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(builder_, SQLITE_ORDER)) return false;
    PsiBuilder.Marker left_marker_ = SqlGeneratedParserUtil.enter_section_(builder_, level_, _NONE_, SQLITE_ORDER_BY_CLAUSE, null);
    boolean result_;
    boolean pinned_;
    // The same pin-1 scheme as GROUP BY: ORDER without BY reports the missing BY, and the
    // expression list is still parsed.
    result_ = SqlGeneratedParserUtil.consumeTokens(builder_, 1, SQLITE_ORDER, SQLITE_BY);
    pinned_ = result_; // pin = 1
    // Each item is an order_expression, so ORDER BY a DESC, b NULLS LAST gives two items, each
    // with its own modifiers.
    result_ = result_ && SqliteGeneratedParser.comma_list(builder_, level_ + 1, order_expression_parser_);
    SqlGeneratedParserUtil.exit_section_(builder_, level_, left_marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  /* ********************************************************** */
  // value_expression ('asc' | 'desc')? ('nulls' ('first' | 'last'))?
  static boolean order_expression(PsiBuilder builder_, int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "order_expression")) return false;
    boolean result_;
    PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_);
    // The direction and the NULLS ordering are each optional and fixed in that order. For a NULLS
    // FIRST ASC, the item ends after FIRST and ASC is left for the caller.
    result_ = SqliteExpressionParsing.value_expression(builder_, level_ + 1);
    result_ = result_ && order_expression_1(builder_, level_ + 1);
    result_ = result_ && order_expression_2(builder_, level_ + 1);
    SqlGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // ('asc' | 'desc')?
  private static boolean order_expression_1(PsiBuilder builder_, int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "order_expression_1")) return false;
    order_expression_1_0(builder_, level_ + 1);
    return true;
  }

  // 'asc' | 'desc'
  private static boolean order_expression_1_0(PsiBuilder builder_, int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "order_expression_1_0")) return false;
    PsiBuilder.Marker left_marker_ = SqlGeneratedParserUtil.enter_section_(builder_);
    boolean result_;
    result_ = SqlGeneratedParserUtil.consumeToken(builder_, SQLITE_ASC);
    if (!result_) result_ = SqlGeneratedParserUtil.consumeToken(builder_, SQLITE_DESC);
    SqlGeneratedParserUtil.exit_section_(builder_, left_marker_, null, result_);
    return result_;
  }

  // ('nulls' ('first' | 'last'))?
  private static boolean order_expression_2(PsiBuilder builder_, int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "order_expression_2")) return false;
    order_expression_2_0(builder_, level_ + 1);
    return true;
  }

  // 'nulls' ('first' | 'last')
  private static boolean order_expression_2_0(PsiBuilder builder_, int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "order_expression_2_0")) return false;
    PsiBuilder.Marker left_marker_ = SqlGeneratedParserUtil.enter_section_(builder_);
    boolean result_;
    // NULLS must be followed by FIRST or LAST. A lone NULLS is rolled back by this section and
    // left for whatever follows the item.
    result_ = SqlGeneratedParserUtil.consumeToken(builder_, SQLITE_NULLS);
    result_ = result_ && order_expression_2_0_1(builder_, level_ + 1);
    SqlGeneratedParserUtil.exit_section_(builder_, left_marker_, null, result_);
    return result_;
  }

  // 'first' | 'last'
  private static boolean order_expression_2_0_1(PsiBuilder builder_, int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "order_expression_2_0_1")) return false;
    PsiBuilder.Marker left_marker_ = SqlGeneratedParserUtil.enter_section_(builder_);
    boolean result_;
    // FIRST is tried before LAST. The two are separate tokens, so the order does not decide which
    // one matches.
    result_ = SqlGeneratedParserUtil.consumeToken(builder_, SQLITE_FIRST);
    if (!result_) result_ = SqlGeneratedParserUtil.consumeToken(builder_, SQLITE_LAST);
    SqlGeneratedParserUtil.exit_section_(builder_, left_marker_, null, result_);
    return result_;
  }

  /* ********************************************************** */
  // paren_content_Q_or_J_0|
  //                join_expression
  static boolean paren_content_Q_or_J(PsiBuilder builder_, int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "paren_content_Q_or_J")) return false;
    boolean result_;
    PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_);
    // Inside a parenthesized FROM item, content that starts with any number of '(' and then SELECT
    // is read as a query, and anything else as a join. So (SELECT 1) and (a JOIN b) take different
    // branches.
    result_ = paren_content_Q_or_J_0(builder_, level_ + 1);
    if (!result_) result_ = join_expression(builder_, level_ + 1, -1);
    SqlGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // &('('* 'select') top_query_expression, remapped to a parenthesized query expression
  private static boolean paren_content_Q_or_J_0(PsiBuilder builder_, int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "paren_content_Q_or_J_0")) return false;
    boolean result_;
    boolean pinned_;
    PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_, level_, _NONE_);
    result_ = paren_content_Q_or_J_0_0(builder_, level_ + 1);
    // Pinned once the look-ahead has seen SELECT: the query branch is committed, and errors inside
    // it are reported rather than retried as a join.
    pinned_ = result_; // pin = 1
    result_ = result_ && SqlGeneratedParserUtil.report_error_(builder_, top_query_expression(builder_, level_ + 1));
    // remapCurrentFrame is given SQL_PARENTHESIZED_QUERY_EXPRESSION. It still runs after a failed
    // query, because this step tests pinned_ before result_.
    result_ = pinned_ && SqlGeneratedParserUtil.remapCurrentFrame(builder_, level_ + 1, SqlCompositeElementTypes.SQL_PARENTHESIZED_QUERY_EXPRESSION) && result_;
    SqlGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // &('('* 'select')
  private static boolean paren_content_Q_or_J_0_0(PsiBuilder builder_, int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "paren_content_Q_or_J_0_0")) return false;
    // _AND_ look-ahead: the '(' tokens and SELECT are checked, then rolled back. For FROM ((SELECT
    // 1)), top_query_expression begins at the inner '(' and reads (SELECT 1).
    PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_, level_, _AND_);
    boolean result_;
    result_ = paren_content_Q_or_J_0_0_0(builder_, level_ + 1);
    SqlGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, false, null);
    return result_;
  }

  // '('* 'select'
  private static boolean paren_content_Q_or_J_0_0_0(PsiBuilder builder_, int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "paren_content_Q_or_J_0_0_0")) return false;
    PsiBuilder.Marker left_marker_ = SqlGeneratedParserUtil.enter_section_(builder_);
    boolean result_;
    result_ = paren_content_Q_or_J_0_0_0_0(builder_, level_ + 1);
    result_ = result_ && SqlGeneratedParserUtil.consumeToken(builder_, SQLITE_SELECT);
    SqlGeneratedParserUtil.exit_section_(builder_, left_marker_, null, result_);
    return result_;
  }

  // '('*
  private static boolean paren_content_Q_or_J_0_0_0_0(PsiBuilder builder_, int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "paren_content_Q_or_J_0_0_0_0")) return false;
    int offset_ = SqlGeneratedParserUtil.current_position_(builder_); // prevents loop on optional
    while (true) {
      // Each '(' consumed moves the position, so the guard only stops a pass that made no
      // progress. Zero '(' is allowed, as when SELECT comes directly.
      if (!SqlGeneratedParserUtil.consumeToken(builder_, SQLITE_LEFT_PAREN)) break;
      if (!SqlGeneratedParserUtil.empty_element_parsed_guard_(builder_, "paren_content_Q_or_J_0_0_0_0", offset_)) break;
      offset_ = SqlGeneratedParserUtil.current_position_(builder_);
    }
    return true;
  }

  /* ********************************************************** */
  // '(' p_item[paren_content_Q_or_J] ')'
  public static boolean parenthesized_join_expression(PsiBuilder builder_, int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "parenthesized_join_expression")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(builder_, SQLITE_LEFT_PAREN)) return false;
    PsiBuilder.Marker left_marker_ = SqlGeneratedParserUtil.enter_section_(builder_, level_, _NONE_, SQLITE_PARENTHESIZED_JOIN_EXPRESSION, null);
    boolean result_;
    boolean pinned_;
    result_ = SqlGeneratedParserUtil.consumeToken(builder_, SQLITE_LEFT_PAREN);
    // Pinned on '(': the content and the closing ')' are both attempted, so (a JOIN b with no ')'
    // still produces SQLITE_PARENTHESIZED_JOIN_EXPRESSION with one error.
    pinned_ = result_; // pin = 1
    result_ = result_ && SqlGeneratedParserUtil.report_error_(builder_, SqliteGeneratedParser.p_item(builder_, level_ + 1, paren_content_Q_or_J_parser_));
    result_ = pinned_ && SqlGeneratedParserUtil.consumeToken(builder_, SQLITE_RIGHT_PAREN) && result_;
    SqlGeneratedParserUtil.exit_section_(builder_, level_, left_marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  /* ********************************************************** */
  // '(' p_item[value_expression] ')'
  public static boolean parenthesized_value(PsiBuilder builder_, int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "parenthesized_value")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(builder_, SQLITE_LEFT_PAREN)) return false;
    // Builds SQLITE_PARENTHESIZED_EXPRESSION around a single value_expression, with the same
    // pin-on-'(' scheme as the join form: the closing ')' is attempted even after a bad value.
    PsiBuilder.Marker left_marker_ = SqlGeneratedParserUtil.enter_section_(builder_, level_, _NONE_, SQLITE_PARENTHESIZED_EXPRESSION, null);
    boolean result_;
    boolean pinned_;
    result_ = SqlGeneratedParserUtil.consumeToken(builder_, SQLITE_LEFT_PAREN);
    pinned_ = result_; // pin = 1
    result_ = result_ && SqlGeneratedParserUtil.report_error_(builder_, SqliteGeneratedParser.p_item(builder_, level_ + 1, value_expression_parser_));
    result_ = pinned_ && SqlGeneratedParserUtil.consumeToken(builder_, SQLITE_RIGHT_PAREN) && result_;
    SqlGeneratedParserUtil.exit_section_(builder_, level_, left_marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  /* ********************************************************** */
  // <<database_function false false>>
  public static boolean procedure_table_expression(PsiBuilder builder_, int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "procedure_table_expression")) return false;
    boolean result_;
    PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_, level_, _COLLAPSE_, SQLITE_QUERY_EXPRESSION, "<procedure table expression>");
    // parseDatabaseFunction is called with both flags false, and its result is framed as
    // SQLITE_QUERY_EXPRESSION with _COLLAPSE_. In atom_join_expression_0 it is tried between
    // VALUES and a plain table reference.
    result_ = SqlGeneratedParserUtil.parseDatabaseFunction(builder_, level_ + 1, false, false);
    SqlGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, false, null);
    return result_;
  }

  /* ********************************************************** */
  // row_constructor_0 row_constructor_1
  static boolean row_constructor(PsiBuilder builder_, int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "row_constructor")) return false;
    boolean result_;
    boolean pinned_;
    PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_, level_, _NONE_);
    // row_constructor_0 reads no token and returns true, so every row is pinned from the start. A
    // row that fails to parse still reports success to the list, with its error reported.
    result_ = row_constructor_0(builder_, level_ + 1);
    pinned_ = result_; // pin = 1
    result_ = result_ && row_constructor_1(builder_, level_ + 1);
    SqlGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // always matches, serves as the pin
  private static boolean row_constructor_0(PsiBuilder builder_, int level_) {
    return true;
  }

  // row_constructor_1_0|value_expression
  private static boolean row_constructor_1(PsiBuilder builder_, int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "row_constructor_1")) return false;
    boolean result_;
    PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_);
    // A row starting with '(' is read as a parenthesized list of values, and anything else as one
    // expression. VALUES (1, 2) gives one row of two values; VALUES 1 gives one row of one value.
    result_ = row_constructor_1_0(builder_, level_ + 1);
    if (!result_) result_ = SqliteExpressionParsing.value_expression(builder_, level_ + 1);
    SqlGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // &'(' parenthesized_values_expr
  private static boolean row_constructor_1_0(PsiBuilder builder_, int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "row_constructor_1_0")) return false;
    PsiBuilder.Marker left_marker_ = SqlGeneratedParserUtil.enter_section_(builder_);
    boolean result_;
    // The look-ahead confirms '(' without consuming it, so parenthesized_values_expr sees and
    // consumes the parenthesis itself.
    result_ = row_constructor_1_0_0(builder_, level_ + 1);
    result_ = result_ && SqliteExpressionParsing.parenthesized_values_expr(builder_, level_ + 1);
    SqlGeneratedParserUtil.exit_section_(builder_, left_marker_, null, result_);
    return result_;
  }

  // &'('
  private static boolean row_constructor_1_0_0(PsiBuilder builder_, int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "row_constructor_1_0_0")) return false;
    // _AND_ section: the '(' is tested and rolled back whatever the outcome.
    PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_, level_, _AND_);
    boolean result_;
    result_ = SqlGeneratedParserUtil.consumeToken(builder_, SQLITE_LEFT_PAREN);
    SqlGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, false, null);
    return result_;
  }

  /* ********************************************************** */
  // <<parseListAsTree row_constructor comma_or_paren>>
  static boolean row_constructor_list(PsiBuilder builder_, int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "row_constructor_list")) return false;
    boolean result_;
    boolean pinned_;
    PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_, level_, _NONE_);
    result_ = row_constructor_list_0(builder_, level_ + 1);
    pinned_ = result_; // pin = 1
    // parseListAsTree gets row_constructor_parser_ for items and comma_or_paren_parser_ for
    // separators. The always-true pin means the list never rolls back, even when VALUES is
    // followed by no rows.
    result_ = result_ && SqlGeneratedParserUtil.parseListAsTree(builder_, level_ + 1, row_constructor_parser_, comma_or_paren_parser_);
    SqlGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // always matches, serves as the pin
  private static boolean row_constructor_list_0(PsiBuilder builder_, int level_) {
    return true;
  }

  /* ********************************************************** */
  // ',' value_expression (LIMIT offset, count)
  static boolean limit_count_clause(PsiBuilder builder_, int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "limit_count_clause")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(builder_, SQLITE_COMMA)) return false;
    PsiBuilder.Marker left_marker_ = SqlGeneratedParserUtil.enter_section_(builder_, level_, _NONE_);
    boolean result_;
    boolean pinned_;
    // In LIMIT 5, 10 the comma starts this clause and 10 is its value. Pinned on the comma, so
    // LIMIT 5, with nothing after it reports the missing count.
    result_ = SqlGeneratedParserUtil.consumeToken(builder_, SQLITE_COMMA);
    pinned_ = result_; // pin = 1
    result_ = result_ && SqliteExpressionParsing.value_expression(builder_, level_ + 1);
    SqlGeneratedParserUtil.exit_section_(builder_, level_, left_marker_, result_, pinned_, null);
    return result_ || pinned_;
  }


  /* ********************************************************** */
  // ('as'?  select_alias_guard identifier)
  public static boolean select_alias_definition(PsiBuilder builder_, int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "select_alias_definition")) return false;
    boolean result_;
    // _LEFT_ moves the marker in front of the value expression parsed just before, so in SELECT a
    // AS x one SQLITE_SELECT_ALIAS_DEFINITION node spans a AS x.
    PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_, level_, _LEFT_, SQLITE_SELECT_ALIAS_DEFINITION, "<select alias definition>");
    result_ = select_alias_definition_0(builder_, level_ + 1);
    // The guard runs after the optional AS. In SELECT a AS FROM t, the clause-keyword test stops
    // the alias, and the section also rolls back the AS.
    result_ = result_ && select_alias_guard(builder_, level_ + 1);
    result_ = result_ && SqlGeneratedParserUtil.parseIdentifier(builder_, level_ + 1);
    SqlGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, false, null);
    return result_;
  }

  // 'as'?
  @SuppressWarnings({ "UnusedDeclaration", "SimplifiableIfStatement" })
  private static boolean select_alias_definition_0(PsiBuilder builder_, int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "select_alias_definition_0")) return false;
    // The result is ignored; SELECT a x and SELECT a AS x both reach the guard.
    SqlGeneratedParserUtil.consumeToken(builder_, SQLITE_AS);
    return true;
  }

  /* ********************************************************** */
  // ! ( reservedKeywordCondition
  //   | 'except'
  //   | 'for'
  //   | 'from'
  //   | 'intersect'
  //   | 'limit'
  //   | 'minus'
  //   | 'order'
  //   | 'union'
  // )
  static boolean select_alias_guard(PsiBuilder builder_, int level_) {
    // The test from select_alias_guard_0_0 is handed to otherBranchGuard. Both
    // select_alias_definition and the extra-value items consult this before taking the next token.
    return SqlGeneratedParserUtil.otherBranchGuard(builder_, level_ + 1, select_alias_guard_0_0_parser_);
  }

  // reservedKeywordCondition
  //                             | 'except' | 'for'
  //                             | 'from' | 'intersect' | 'limit'
  //                             | 'minus' | 'order' | 'union'
  private static boolean select_alias_guard_0_0(PsiBuilder builder_, int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "select_alias_guard_0_0")) return false;
    PsiBuilder.Marker left_marker_ = SqlGeneratedParserUtil.enter_section_(builder_);
    boolean result_;
    // reservedKeywordCondition is checked first, then each keyword that can follow a select
    // target. The outer guard decides what a match means for the caller.
    result_ = SqlGeneratedParserUtil.reservedKeywordCondition(builder_, level_ + 1);
    if (!result_) result_ = SqlGeneratedParserUtil.consumeTokenSmart(builder_, SQLITE_EXCEPT);
    if (!result_) result_ = SqlGeneratedParserUtil.consumeTokenSmart(builder_, SQLITE_FOR);
    if (!result_) result_ = SqlGeneratedParserUtil.consumeTokenSmart(builder_, SQLITE_FROM);
    if (!result_) result_ = SqlGeneratedParserUtil.consumeTokenSmart(builder_, SQLITE_INTERSECT);
    if (!result_) result_ = SqlGeneratedParserUtil.consumeTokenSmart(builder_, SQLITE_LIMIT);
    if (!result_) result_ = SqlGeneratedParserUtil.consumeTokenSmart(builder_, SQLITE_MINUS);
    if (!result_) result_ = SqlGeneratedParserUtil.consumeTokenSmart(builder_, SQLITE_ORDER);
    if (!result_) result_ = SqlGeneratedParserUtil.consumeTokenSmart(builder_, SQLITE_UNION);
    SqlGeneratedParserUtil.exit_section_(builder_, left_marker_, null, result_);
    return result_;
  }

  /* ********************************************************** */
  // 'select' select_option? select_target_list
  public static boolean select_clause(PsiBuilder builder_, int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "select_clause")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(builder_, SQLITE_SELECT)) return false;
    PsiBuilder.Marker left_marker_ = SqlGeneratedParserUtil.enter_section_(builder_, level_, _NONE_, SQLITE_SELECT_CLAUSE, null);
    boolean result_;
    boolean pinned_;
    result_ = SqlGeneratedParserUtil.consumeToken(builder_, SQLITE_SELECT);
    // Pinned on SELECT. This step tests pinned_ rather than result_, and the optional DISTINCT or
    // ALL wrapper returns true either way, so it never fails the clause.
    pinned_ = result_; // pin = 1
    result_ = pinned_ && SqlGeneratedParserUtil.report_error_(builder_, select_clause_2(builder_, level_ + 1)) && result_;
    // A missing target list, as in SELECT followed by nothing, keeps SQLITE_SELECT_CLAUSE and
    // reports the error.
    result_ = pinned_ && select_target_list(builder_, level_ + 1) && result_;
    SqlGeneratedParserUtil.exit_section_(builder_, level_, left_marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // select_option?
  private static boolean select_clause_2(PsiBuilder builder_, int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "select_clause_2")) return false;
    select_option(builder_, level_ + 1);
    return true;
  }

  /* ********************************************************** */
  // 'all'|'distinct'
  public static boolean select_option(PsiBuilder builder_, int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "select_option")) return false;
    // The rule proceeds only when ALL or DISTINCT is next. DISTINCT is tried first, but both are
    // single tokens, so the order does not decide which one matches.
    if (!SqlGeneratedParserUtil.nextTokenIs(builder_, "", SQLITE_ALL, SQLITE_DISTINCT)) return false;
    PsiBuilder.Marker left_marker_ = SqlGeneratedParserUtil.enter_section_(builder_);
    boolean result_;
    result_ = SqlGeneratedParserUtil.consumeToken(builder_, SQLITE_DISTINCT);
    if (!result_) result_ = SqlGeneratedParserUtil.consumeToken(builder_, SQLITE_ALL);
    // The node type is set on exit, so SQLITE_SELECT_OPTION exists only when one of the two
    // keywords was consumed.
    SqlGeneratedParserUtil.exit_section_(builder_, left_marker_, SQLITE_SELECT_OPTION, result_);
    return result_;
  }

  /* ********************************************************** */
  // values_expression | select_statement_1
  public static boolean select_statement(PsiBuilder builder_, int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "select_statement")) return false;
    boolean result_;
    PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_, level_, _NONE_, SQLITE_SELECT_STATEMENT, "<select statement>");
    // A bare VALUES list is tried first. Otherwise the rule reads a query, optionally led by a
    // WITH clause, followed by an optional FOR UPDATE tail.
    result_ = values_expression(builder_, level_ + 1);
    if (!result_) result_ = select_statement_1(builder_, level_ + 1);
    SqlGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, false, null);
    return result_;
  }

  // (with_query_expression | top_query_expression) select_statement_tail
  private static boolean select_statement_1(PsiBuilder builder_, int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "select_statement_1")) return false;
    boolean result_;
    PsiBuilder.Marker left_marker_ = SqlGeneratedParserUtil.enter_section_(builder_);
    // with_query_expression covers WITH followed by a query, and top_query_expression covers a
    // query that starts with SELECT or '('. The tail is tried only after one of them matched.
    result_ = with_query_expression(builder_, level_ + 1);
    if (!result_) result_ = top_query_expression(builder_, level_ + 1);
    result_ = result_ && select_statement_tail(builder_, level_ + 1);
    SqlGeneratedParserUtil.exit_section_(builder_, left_marker_, null, result_);
    return result_;
  }

  // updatability_clause?
  static boolean select_statement_tail(PsiBuilder builder_, int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "select_statement_tail")) return false;
    // FOR UPDATE is optional, so the tail succeeds whether or not it is present.
    updatability_clause(builder_, level_ + 1);
    return true;
  }

  /* ********************************************************** */
  // value_expression select_alias_definition? extra_value_expressions?
  static boolean select_target(PsiBuilder builder_, int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "select_target")) return false;
    boolean result_;
    PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_);
    // A target is a value, then an optional alias, then any extra values. In SELECT a x, a is the
    // value and x becomes its alias through select_alias_definition.
    result_ = SqliteExpressionParsing.value_expression(builder_, level_ + 1);
    result_ = result_ && select_target_1(builder_, level_ + 1);
    result_ = result_ && select_target_2(builder_, level_ + 1);
    SqlGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // select_alias_definition?
  private static boolean select_target_1(PsiBuilder builder_, int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "select_target_1")) return false;
    select_alias_definition(builder_, level_ + 1);
    return true;
  }

  // extra_value_expressions?
  private static boolean select_target_2(PsiBuilder builder_, int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "select_target_2")) return false;
    extra_value_expressions(builder_, level_ + 1);
    return true;
  }

  /* ********************************************************** */
  // select_target (',' select_target)*
  static boolean select_target_list(PsiBuilder builder_, int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "select_target_list")) return false;
    PsiBuilder.Marker left_marker_ = SqlGeneratedParserUtil.enter_section_(builder_, level_, _NONE_);
    boolean result_;
    boolean pinned_;
    result_ = select_target(builder_, level_ + 1);
    // Pinned on the first target, so once one target parsed, a bad later target is reported
    // without rolling back the list.
    pinned_ = result_; // pin = 1
    result_ = result_ && select_target_list_1(builder_, level_ + 1);
    SqlGeneratedParserUtil.exit_section_(builder_, level_, left_marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // (',' select_target)*
  private static boolean select_target_list_1(PsiBuilder builder_, int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "select_target_list_1")) return false;
    int offset_ = SqlGeneratedParserUtil.current_position_(builder_); // prevents loop on optional
    while (true) {
      if (!select_target_list_1_0(builder_, level_ + 1)) break;
      // As in the FROM list loop, offset_ is moved after each pass so the guard stops only a pass
      // that consumed nothing.
      if (!SqlGeneratedParserUtil.empty_element_parsed_guard_(builder_, "select_target_list_1", offset_)) break;
      offset_ = SqlGeneratedParserUtil.current_position_(builder_);
    }
    return true;
  }

  // ',' select_target
  private static boolean select_target_list_1_0(PsiBuilder builder_, int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "select_target_list_1_0")) return false;
    PsiBuilder.Marker left_marker_ = SqlGeneratedParserUtil.enter_section_(builder_, level_, _NONE_);
    boolean result_;
    boolean pinned_;
    result_ = SqlGeneratedParserUtil.consumeToken(builder_, SQLITE_COMMA);
    pinned_ = result_; // pin = 1
    // The next target is attempted even if clearVariants returns false, because the step tests
    // pinned_. SELECT a, FROM t keeps the comma and reports the missing target.
    result_ = result_ && SqlGeneratedParserUtil.report_error_(builder_, SqlGeneratedParserUtil.clearVariants(builder_, level_ + 1));
    result_ = pinned_ && select_target(builder_, level_ + 1) && result_;
    SqlGeneratedParserUtil.exit_section_(builder_, level_, left_marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  /* ********************************************************** */
  // simple expression '=' value_expression
  public static boolean set_assignment(PsiBuilder builder_, int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "set_assignment")) return false;
    boolean result_;
    boolean pinned_;
    PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_, level_, _NONE_, SQLITE_SET_ASSIGNMENT, "<set assignment>");
    // The left side is parsed by parseSimpleExpression with argument 1 rather than a full
    // value_expression. The rule pins on it, so SET a 1 keeps SQLITE_SET_ASSIGNMENT and reports
    // the missing '='.
    result_ = SqlGeneratedParserUtil.parseSimpleExpression(builder_, level_ + 1, 1);
    pinned_ = result_; // pin = 1
    result_ = result_ && SqlGeneratedParserUtil.report_error_(builder_, SqlGeneratedParserUtil.consumeToken(builder_, SQLITE_OP_EQ));
    // The right side is still parsed after a missing '=', because this step tests pinned_. In SET
    // a 1, the 1 is read as the value.
    result_ = pinned_ && SqliteExpressionParsing.value_expression(builder_, level_ + 1) && result_;
    SqlGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  /* ********************************************************** */
  // <<comma_list set_assignment>>
  static boolean set_assignment_list(PsiBuilder builder_, int level_) {
    // comma_list gets set_assignment_parser_, so SET a = 1, b = 2 is read as two assignments.
    return SqliteGeneratedParser.comma_list(builder_, level_ + 1, set_assignment_parser_);
  }

  /* ********************************************************** */
  // 'set' set_assignment_list
  public static boolean set_clause(PsiBuilder builder_, int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "set_clause")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(builder_, SQLITE_SET)) return false;
    PsiBuilder.Marker left_marker_ = SqlGeneratedParserUtil.enter_section_(builder_, level_, _NONE_, SQLITE_SET_CLAUSE, null);
    boolean result_;
    boolean pinned_;
    result_ = SqlGeneratedParserUtil.consumeToken(builder_, SQLITE_SET);
    // Pinned on SET: a SET with no assignments keeps SQLITE_SET_CLAUSE and reports the error.
    // UPDATE, INSERT ... SET and the DO UPDATE branch of the upsert all use this clause.
    pinned_ = result_; // pin = 1
    result_ = result_ && set_assignment_list(builder_, level_ + 1);
    SqlGeneratedParserUtil.exit_section_(builder_, level_, left_marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  /* ********************************************************** */
  // select_clause (table_expression_condition table_expression)?
  public static boolean simple_query_expression(PsiBuilder builder_, int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "simple_query_expression")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(builder_, SQLITE_SELECT)) return false;
    PsiBuilder.Marker left_marker_ = SqlGeneratedParserUtil.enter_section_(builder_, level_, _NONE_, SQLITE_SIMPLE_QUERY_EXPRESSION, null);
    boolean result_;
    boolean pinned_;
    result_ = select_clause(builder_, level_ + 1);
    // Pinned on the select clause. The FROM/WHERE/GROUP BY/HAVING part is optional and is entered
    // only when one of those keywords is next.
    pinned_ = result_; // pin = 1
    result_ = result_ && simple_query_expression_1(builder_, level_ + 1);
    SqlGeneratedParserUtil.exit_section_(builder_, level_, left_marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // (table_expression_condition table_expression)?
  private static boolean simple_query_expression_1(PsiBuilder builder_, int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "simple_query_expression_1")) return false;
    simple_query_expression_1_0(builder_, level_ + 1);
    return true;
  }

  // table_expression_condition table_expression
  private static boolean simple_query_expression_1_0(PsiBuilder builder_, int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "simple_query_expression_1_0")) return false;
    PsiBuilder.Marker left_marker_ = SqlGeneratedParserUtil.enter_section_(builder_);
    boolean result_;
    // The look-ahead consumes nothing. For SELECT 1 alone, table_expression is not entered, so no
    // empty SQLITE_TABLE_EXPRESSION node is created.
    result_ = table_expression_condition(builder_, level_ + 1);
    result_ = result_ && table_expression(builder_, level_ + 1);
    SqlGeneratedParserUtil.exit_section_(builder_, left_marker_, null, result_);
    return result_;
  }

  /* ********************************************************** */
  // !table_alias_condition_0
  static boolean table_alias_condition(PsiBuilder builder_, int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "table_alias_condition")) return false;
    // _NOT_ negative look-ahead. No alias is read when the next token is a reserved keyword or
    // SET, so in UPDATE t SET a = 1 the SET is not taken as t's alias.
    PsiBuilder.Marker left_marker_ = SqlGeneratedParserUtil.enter_section_(builder_, level_, _NOT_);
    boolean result_;
    result_ = !table_alias_condition_0(builder_, level_ + 1);
    SqlGeneratedParserUtil.exit_section_(builder_, level_, left_marker_, result_, false, null);
    return result_;
  }

  // reservedKeywordCondition|'set'
  private static boolean table_alias_condition_0(PsiBuilder builder_, int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "table_alias_condition_0")) return false;
    PsiBuilder.Marker left_marker_ = SqlGeneratedParserUtil.enter_section_(builder_);
    boolean result_;
    result_ = SqlGeneratedParserUtil.reservedKeywordCondition(builder_, level_ + 1);
    // SET is tested with consumeTokenFast, and the _NOT_ section around this rolls back whatever
    // is consumed.
    if (!result_) result_ = SqlGeneratedParserUtil.consumeTokenFast(builder_, SQLITE_SET);
    SqlGeneratedParserUtil.exit_section_(builder_, left_marker_, null, result_);
    return result_;
  }

  /* ********************************************************** */
  // 'as'? table_alias_condition !'set' identifier
  public static boolean table_alias_definition(PsiBuilder builder_, int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "table_alias_definition")) return false;
    boolean result_;
    // _LEFT_ moves the marker in front of the table reference parsed just before, so
    // SQLITE_TABLE_ALIAS_DEFINITION spans t AS x in UPDATE t AS x SET ....
    PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_, level_, _LEFT_, SQLITE_TABLE_ALIAS_DEFINITION, "<table alias definition>");
    result_ = table_alias_definition_0(builder_, level_ + 1);
    // If any check after the optional AS fails, the section rolls back the AS as well, so UPDATE t
    // AS SET a = 1 leaves AS unconsumed.
    result_ = result_ && table_alias_condition(builder_, level_ + 1);
    result_ = result_ && table_alias_definition_2(builder_, level_ + 1);
    result_ = result_ && SqlGeneratedParserUtil.parseIdentifier(builder_, level_ + 1);
    SqlGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, false, null);
    return result_;
  }

  // 'as'?
  @SuppressWarnings({ "UnusedDeclaration", "SimplifiableIfStatement" })
  private static boolean table_alias_definition_0(PsiBuilder builder_, int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "table_alias_definition_0")) return false;
    // The result is ignored, so the alias may come with or without AS.
    SqlGeneratedParserUtil.consumeToken(builder_, SQLITE_AS);
    return true;
  }

  // !'set'
  private static boolean table_alias_definition_2(PsiBuilder builder_, int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "table_alias_definition_2")) return false;
    // A _NOT_ look-ahead on SET; it never consumes the token.
    PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_, level_, _NOT_);
    boolean result_;
    result_ = !SqlGeneratedParserUtil.consumeToken(builder_, SQLITE_SET);
    SqlGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, false, null);
    return result_;
  }

  /* ********************************************************** */
  // from_clause? where_clause? group_by_clause? having_clause?
  public static boolean table_expression(PsiBuilder builder_, int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "table_expression")) return false;
    boolean result_;
    // Each part is optional and its wrapper returns true, so the node covers whatever of FROM,
    // WHERE, GROUP BY and HAVING is present, in that order. In SELECT a WHERE x FROM t, the node
    // ends before FROM.
    PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_, level_, _NONE_, SQLITE_TABLE_EXPRESSION, "<table expression>");
    result_ = table_expression_0(builder_, level_ + 1);
    result_ = result_ && table_expression_1(builder_, level_ + 1);
    result_ = result_ && table_expression_2(builder_, level_ + 1);
    result_ = result_ && table_expression_3(builder_, level_ + 1);
    SqlGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, false, null);
    return result_;
  }

  // from_clause?
  private static boolean table_expression_0(PsiBuilder builder_, int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "table_expression_0")) return false;
    // The result is ignored, as for the other three parts. An absent clause is skipped, and a
    // present but broken one reports its own pinned error.
    from_clause(builder_, level_ + 1);
    return true;
  }

  // where_clause?
  private static boolean table_expression_1(PsiBuilder builder_, int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "table_expression_1")) return false;
    where_clause(builder_, level_ + 1);
    return true;
  }

  // group_by_clause?
  private static boolean table_expression_2(PsiBuilder builder_, int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "table_expression_2")) return false;
    group_by_clause(builder_, level_ + 1);
    return true;
  }

  // having_clause?
  private static boolean table_expression_3(PsiBuilder builder_, int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "table_expression_3")) return false;
    having_clause(builder_, level_ + 1);
    return true;
  }

  /* ********************************************************** */
  // &('from'|'where'|'group'|'having')
  static boolean table_expression_condition(PsiBuilder builder_, int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "table_expression_condition")) return false;
    // _AND_ look-ahead: one of FROM, GROUP, HAVING or WHERE must be next, and it is not consumed.
    PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_, level_, _AND_);
    boolean result_;
    result_ = table_expression_condition_0(builder_, level_ + 1);
    SqlGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, false, null);
    return result_;
  }

  // 'from'|'where'|'group'|'having'
  private static boolean table_expression_condition_0(PsiBuilder builder_, int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "table_expression_condition_0")) return false;
    PsiBuilder.Marker left_marker_ = SqlGeneratedParserUtil.enter_section_(builder_);
    boolean result_;
    // The four keywords are distinct tokens, so the order of these checks does not change the
    // outcome.
    result_ = SqlGeneratedParserUtil.consumeTokenFast(builder_, SQLITE_FROM);
    if (!result_) result_ = SqlGeneratedParserUtil.consumeTokenFast(builder_, SQLITE_GROUP);
    if (!result_) result_ = SqlGeneratedParserUtil.consumeTokenFast(builder_, SQLITE_HAVING);
    if (!result_) result_ = SqlGeneratedParserUtil.consumeTokenFast(builder_, SQLITE_WHERE);
    SqlGeneratedParserUtil.exit_section_(builder_, left_marker_, null, result_);
    return result_;
  }

  /* ********************************************************** */
  // <<reference_expression table_reference_ref>>
  public static boolean table_reference(PsiBuilder builder_, int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "table_reference")) return false;
    boolean result_;
    // _COLLAPSE_ lets SQLITE_TABLE_REFERENCE fold into the reference node built by parseReference
    // for SQL_TABLE_REFERENCE, rather than nesting another layer.
    PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_, level_, _COLLAPSE_, SQLITE_TABLE_REFERENCE, "<table reference>");
    result_ = SqlGeneratedParserUtil.parseReference(builder_, level_ + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    SqlGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, false, null);
    return result_;
  }

  /* ********************************************************** */
  // query_expression left_inner_table_op_tail?
  static boolean top_query_expression(PsiBuilder builder_, int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "top_query_expression")) return false;
    // Only SELECT or '(' can start a query, so anything else fails before a section is opened.
    if (!SqlGeneratedParserUtil.nextTokenIs(builder_, "", SQLITE_LEFT_PAREN, SQLITE_SELECT)) return false;
    PsiBuilder.Marker left_marker_ = SqlGeneratedParserUtil.enter_section_(builder_);
    boolean result_;
    // Priority -1 lets query_expression take UNION, EXCEPT, MINUS and INTERSECT chains. The
    // optional ORDER BY and LIMIT tail then applies to the whole chain, as in SELECT a UNION
    // SELECT b ORDER BY 1.
    result_ = query_expression(builder_, level_ + 1, -1);
    result_ = result_ && top_query_expression_1(builder_, level_ + 1);
    SqlGeneratedParserUtil.exit_section_(builder_, left_marker_, null, result_);
    return result_;
  }

  // left_inner_table_op_tail?
  private static boolean top_query_expression_1(PsiBuilder builder_, int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "top_query_expression_1")) return false;
    left_inner_table_op_tail(builder_, level_ + 1);
    return true;
  }

  /* ********************************************************** */
  // 'union' 'all' | 'union' | 'minus' | 'except'
  static boolean union_op(PsiBuilder builder_, int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "union_op")) return false;
    boolean result_;
    PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_);
    // UNION ALL goes through parseTokens, which rolls back the UNION if ALL does not follow. The
    // plain UNION alternative then consumes it. MINUS and EXCEPT are accepted at the same level.
    result_ = SqlGeneratedParserUtil.parseTokens(builder_, 0, SQLITE_UNION, SQLITE_ALL);
    if (!result_) result_ = SqlGeneratedParserUtil.consumeToken(builder_, SQLITE_UNION);
    if (!result_) result_ = SqlGeneratedParserUtil.consumeToken(builder_, SQLITE_MINUS);
    if (!result_) result_ = SqlGeneratedParserUtil.consumeToken(builder_, SQLITE_EXCEPT);
    SqlGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  /* ********************************************************** */
  // 'for' 'update'
  public static boolean updatability_clause(PsiBuilder builder_, int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "updatability_clause")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(builder_, SQLITE_FOR)) return false;
    PsiBuilder.Marker left_marker_ = SqlGeneratedParserUtil.enter_section_(builder_, level_, _NONE_, SQLITE_UPDATABILITY_CLAUSE, null);
    boolean result_;
    boolean pinned_;
    // Pin 1: FOR without UPDATE is reported but still yields SQLITE_UPDATABILITY_CLAUSE.
    result_ = SqlGeneratedParserUtil.consumeTokens(builder_, 1, SQLITE_FOR, SQLITE_UPDATE);
    pinned_ = result_; // pin = 1
    SqlGeneratedParserUtil.exit_section_(builder_, level_, left_marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  /* ********************************************************** */
  // table reference table_alias_definition? set_clause where_clause?
  public static boolean update_dml_instruction(PsiBuilder builder_, int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "update_dml_instruction")) return false;
    boolean result_;
    boolean pinned_;
    PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_, level_, _NONE_, SQLITE_DML_INSTRUCTION, "<update dml instruction>");
    result_ = SqlGeneratedParserUtil.parseReference(builder_, level_ + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    // Pinned on the table reference. The alias, SET and WHERE are each attempted even after an
    // earlier failure, so a missing SET is reported and a following WHERE is still parsed.
    pinned_ = result_; // pin = 1
    result_ = result_ && SqlGeneratedParserUtil.report_error_(builder_, update_dml_instruction_1(builder_, level_ + 1));
    result_ = pinned_ && SqlGeneratedParserUtil.report_error_(builder_, set_clause(builder_, level_ + 1)) && result_;
    result_ = pinned_ && update_dml_instruction_3(builder_, level_ + 1) && result_;
    SqlGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // table_alias_definition?
  private static boolean update_dml_instruction_1(PsiBuilder builder_, int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "update_dml_instruction_1")) return false;
    // The result is ignored. table_alias_definition rolls back fully when no alias is present.
    table_alias_definition(builder_, level_ + 1);
    return true;
  }

  // where_clause?
  private static boolean update_dml_instruction_3(PsiBuilder builder_, int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "update_dml_instruction_3")) return false;
    // WHERE is optional; a present but broken one reports its own pinned error.
    where_clause(builder_, level_ + 1);
    return true;
  }

  /* ********************************************************** */
  // 'update' update_dml_instruction
  public static boolean update_statement(PsiBuilder builder_, int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "update_statement")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(builder_, SQLITE_UPDATE)) return false;
    PsiBuilder.Marker left_marker_ = SqlGeneratedParserUtil.enter_section_(builder_);
    boolean result_;
    result_ = SqlGeneratedParserUtil.consumeToken(builder_, SQLITE_UPDATE);
    // or_conflict_action returns true on every path, so UPDATE OR IGNORE t SET ... and UPDATE t
    // SET ... share this path.
    result_ = result_ && or_conflict_action(builder_, level_ + 1);
    result_ = result_ && update_dml_instruction(builder_, level_ + 1);
    // The type is set on exit. SQLITE_UPDATE_STATEMENT appears only when the instruction reports
    // success, which it does once a table reference is parsed; UPDATE with nothing after it is
    // rolled back completely.
    SqlGeneratedParserUtil.exit_section_(builder_, left_marker_, SQLITE_UPDATE_STATEMENT, result_);
    return result_;
  }

  /* ********************************************************** */
  // 'values' row_constructor_list
  public static boolean values_expression(PsiBuilder builder_, int level_) {
    // Shared by SELECT-level VALUES and FROM sources. The SQLITE_VALUES_EXPRESSION node is created
    // only when the whole list parses.
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "values_expression")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(builder_, SQLITE_VALUES)) return false;
    PsiBuilder.Marker left_marker_ = SqlGeneratedParserUtil.enter_section_(builder_);
    boolean result_;
    // row_constructor_list pins before reading any token, so once VALUES is consumed the list
    // reports success and any errors in its rows are reported rather than failing.
    result_ = SqlGeneratedParserUtil.consumeToken(builder_, SQLITE_VALUES);
    result_ = result_ && row_constructor_list(builder_, level_ + 1);
    SqlGeneratedParserUtil.exit_section_(builder_, left_marker_, SQLITE_VALUES_EXPRESSION, result_);
    return result_;
  }

  /* ********************************************************** */
  // values_expression_for_insert_0 values_expression
  static boolean values_expression_for_insert(PsiBuilder builder_, int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "values_expression_for_insert")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(builder_, SQLITE_VALUES)) return false;
    PsiBuilder.Marker left_marker_ = SqlGeneratedParserUtil.enter_section_(builder_);
    boolean result_;
    // _AND_ look-ahead for VALUES followed by '(', consuming neither. For INSERT INTO t VALUES
    // (1), values_expression then reads from the VALUES token.
    result_ = values_expression_for_insert_0(builder_, level_ + 1);
    result_ = result_ && values_expression(builder_, level_ + 1);
    SqlGeneratedParserUtil.exit_section_(builder_, left_marker_, null, result_);
    return result_;
  }

  // &('values' '(')
  @SuppressWarnings({ "UnusedDeclaration", "SimplifiableIfStatement" })
  private static boolean values_expression_for_insert_0(PsiBuilder builder_, int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "values_expression_for_insert_0")) return false;
    PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_, level_, _AND_);
    boolean result_;
    result_ = values_expression_for_insert_0_0(builder_, level_ + 1);
    SqlGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, false, null);
    return result_;
  }

  // 'values' '('
  private static boolean values_expression_for_insert_0_0(PsiBuilder builder_, int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "values_expression_for_insert_0_0")) return false;
    PsiBuilder.Marker left_marker_ = SqlGeneratedParserUtil.enter_section_(builder_);
    boolean result_;
    // Pin 0: both tokens are required, and the look-ahead section rolls them back in any case.
    result_ = SqlGeneratedParserUtil.consumeTokens(builder_, 0, SQLITE_VALUES, SQLITE_LEFT_PAREN);
    SqlGeneratedParserUtil.exit_section_(builder_, left_marker_, null, result_);
    return result_;
  }

  /* ********************************************************** */
  // 'where' value_expression
  public static boolean where_clause(PsiBuilder builder_, int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "where_clause")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(builder_, SQLITE_WHERE)) return false;
    PsiBuilder.Marker left_marker_ = SqlGeneratedParserUtil.enter_section_(builder_, level_, _NONE_, SQLITE_WHERE_CLAUSE, null);
    boolean result_;
    boolean pinned_;
    result_ = SqlGeneratedParserUtil.consumeToken(builder_, SQLITE_WHERE);
    // Pinned on WHERE: a WHERE with no condition keeps SQLITE_WHERE_CLAUSE and reports the missing
    // value.
    pinned_ = result_; // pin = 1
    result_ = result_ && SqliteExpressionParsing.value_expression(builder_, level_ + 1);
    SqlGeneratedParserUtil.exit_section_(builder_, level_, left_marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  /* ********************************************************** */
  // (atom_join_expression|parenthesized_aliased_join_expression) join_expression_0
  public static boolean join_expression(PsiBuilder builder_, int level_, int p_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "join_expression")) return false;
    boolean result_;
    boolean pinned_;
    // addVariant records <join> as what is expected here, which is named in messages when no join
    // source follows.
    SqlGeneratedParserUtil.addVariant(builder_, "<join>");
    PsiBuilder.Marker left_marker_ = SqlGeneratedParserUtil.enter_section_(builder_, level_, _NONE_, "<join>");
    // A source is either an atom (VALUES, a function-call form or a table) or a parenthesized
    // join, each with an optional alias. The expression is pinned once one of them matched.
    result_ = atom_join_expression(builder_, level_ + 1);
    if (!result_) result_ = parenthesized_aliased_join_expression(builder_, level_ + 1);
    pinned_ = result_;
    // join_expression_0 extends the source with the join operators that p_ allows.
    result_ = result_ && join_expression_0(builder_, level_ + 1, p_);
    // No node type is given here. The atom rules and the operator loop build the
    // SQLITE_JOIN_EXPRESSION nodes, so this frame only commits or rolls back.
    SqlGeneratedParserUtil.exit_section_(builder_, level_, left_marker_, null, result_, pinned_, null);
    return result_ || pinned_;
  }

  // (cross join | natural join | join with optional condition)*
  public static boolean join_expression_0(PsiBuilder builder_, int level_, int p_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "join_expression_0")) return false;
    boolean result_ = true;
    while (true) {
      // A fresh _LEFT_ marker is opened on each pass. When an operator follows, the new node can
      // precede everything parsed so far.
      PsiBuilder.Marker left_marker_ = SqlGeneratedParserUtil.enter_section_(builder_, level_, _LEFT_, null);
      // Operators are taken only when p_ < 0, and the right operand is parsed with p_ = 0, which
      // allows no joins of its own. So a JOIN b JOIN c nests as ((a JOIN b) JOIN c).
      if (p_ < 0 && cross_join_op(builder_, level_ + 1)) {
        // CROSS JOIN takes no ON or USING part: the right operand alone completes it.
        result_ = join_expression(builder_, level_, 0);
        // The _LEFT_ marker opened above wraps the join parsed so far. Each pass of the loop makes
        // the previous result the left child of a new SQLITE_JOIN_EXPRESSION.
        SqlGeneratedParserUtil.exit_section_(builder_, level_, left_marker_, SQLITE_JOIN_EXPRESSION, result_, true, null);
      }
      else if (p_ < 0 && natural_join_expression_0(builder_, level_ + 1)) {
        // NATURAL joins also take no condition after the right operand.
        result_ = join_expression(builder_, level_, 0);
        SqlGeneratedParserUtil.exit_section_(builder_, level_, left_marker_, SQLITE_JOIN_EXPRESSION, result_, true, null);
      }
      else if (p_ < 0 && join_op(builder_, level_ + 1)) {
        // For the plain operators, a missing right operand is reported, and then an optional ON or
        // USING clause is read. a LEFT JOIN b USING (id) therefore finishes in this branch.
        result_ = SqlGeneratedParserUtil.report_error_(builder_, join_expression(builder_, level_, 0));
        result_ = simple_join_expression_1(builder_, level_ + 1) && result_;
        // Passing true as pinned keeps the join node even when the right side failed, since that
        // error was already reported.
        SqlGeneratedParserUtil.exit_section_(builder_, level_, left_marker_, SQLITE_JOIN_EXPRESSION, result_, true, null);
      }
      else {
        // No operator follows: the unused marker is dropped and the loop ends.
        SqlGeneratedParserUtil.exit_section_(builder_, level_, left_marker_, null, false, false, null);
        break;
      }
    }
    // The result is that of the last join built, or true when no operator followed the first
    // source.
    return result_;
  }

  // 'natural' join_op
  private static boolean natural_join_expression_0(PsiBuilder builder_, int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "natural_join_expression_0")) return false;
    PsiBuilder.Marker left_marker_ = SqlGeneratedParserUtil.enter_section_(builder_);
    boolean result_;
    // NATURAL must be followed by a join_op such as LEFT JOIN. Otherwise the section rolls the
    // NATURAL back, and the plain join_op branch is tried at the same token.
    result_ = SqlGeneratedParserUtil.consumeTokenSmart(builder_, SQLITE_NATURAL);
    result_ = result_ && join_op(builder_, level_ + 1);
    SqlGeneratedParserUtil.exit_section_(builder_, left_marker_, null, result_);
    return result_;
  }

  // (join_condition_clause | join_using_clause)?
  private static boolean simple_join_expression_1(PsiBuilder builder_, int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "simple_join_expression_1")) return false;
    // ON is tried first, and USING only when no ON clause was found. Neither is required, so the
    // rule reports success with or without a condition.
    if (!join_condition_clause(builder_, level_ + 1)) join_using_clause(builder_, level_ + 1);
    return true;
  }

  // 'using' column_list_as_ref_list
  private static boolean join_using_clause(PsiBuilder builder_, int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "join_using_clause")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(builder_, SQLITE_USING)) return false;
    // Builds the shared SQL_USING_CLAUSE element type. It is pinned on USING, so a USING without a
    // column list keeps the node with an error.
    PsiBuilder.Marker left_marker_ = SqlGeneratedParserUtil.enter_section_(builder_, level_, _NONE_, SqlCompositeElementTypes.SQL_USING_CLAUSE, null);
    boolean result_;
    boolean pinned_;
    result_ = SqlGeneratedParserUtil.consumeToken(builder_, SQLITE_USING);
    pinned_ = result_; // pin = 1
    result_ = result_ && SqliteGeneratedParser.column_list_as_ref_list(builder_, level_ + 1);
    SqlGeneratedParserUtil.exit_section_(builder_, level_, left_marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  /* ********************************************************** */
  // (values_expression | procedure_table_expression | table_reference) from_alias_definition?
  public static boolean atom_join_expression(PsiBuilder builder_, int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "atom_join_expression")) return false;
    boolean result_;
    // The section is SQLITE_JOIN_EXPRESSION with _COLLAPSE_, so it can fold into a matching child
    // node instead of adding a layer. <join> names it in error messages.
    PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_, level_, _COLLAPSE_, SQLITE_JOIN_EXPRESSION, "<join>");
    result_ = atom_join_expression_0(builder_, level_ + 1);
    result_ = result_ && atom_join_expression_1(builder_, level_ + 1);
    SqlGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, false, null);
    return result_;
  }

  // values_expression | procedure_table_expression | table_reference
  private static boolean atom_join_expression_0(PsiBuilder builder_, int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "atom_join_expression_0")) return false;
    boolean result_;
    PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_);
    // VALUES is tried first, then parseDatabaseFunction, then a plain reference. A leading VALUES
    // keyword is therefore read as a VALUES list before the other two forms see it.
    result_ = values_expression(builder_, level_ + 1);
    if (!result_) result_ = procedure_table_expression(builder_, level_ + 1);
    if (!result_) result_ = table_reference(builder_, level_ + 1);
    SqlGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // from_alias_definition?
  private static boolean atom_join_expression_1(PsiBuilder builder_, int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "atom_join_expression_1")) return false;
    // The alias is optional, and from_alias_definition rolls back completely when none follows.
    from_alias_definition(builder_, level_ + 1);
    return true;
  }

  /* ********************************************************** */
  // parenthesized_join_expression from_alias_definition?
  public static boolean parenthesized_aliased_join_expression(PsiBuilder builder_, int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "parenthesized_aliased_join_expression")) return false;
    // nextTokenIsSmart checks for '(' before any section is opened. The alias after ')' is
    // optional, as in (a JOIN b) AS j.
    if (!SqlGeneratedParserUtil.nextTokenIsSmart(builder_, SQLITE_LEFT_PAREN)) return false;
    PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_, level_, _COLLAPSE_, SQLITE_JOIN_EXPRESSION, null);
    boolean result_;
    result_ = parenthesized_join_expression(builder_, level_ + 1);
    result_ = result_ && parenthesized_aliased_join_expression_1(builder_, level_ + 1);
    SqlGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, false, null);
    return result_;
  }

  // from_alias_definition?
  private static boolean parenthesized_aliased_join_expression_1(PsiBuilder builder_, int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "parenthesized_aliased_join_expression_1")) return false;
    from_alias_definition(builder_, level_ + 1);
    return true;
  }

  /* ********************************************************** */
  // (atom_query_expression|parenthesized_query_expression) query_expression_0
  public static boolean query_expression(PsiBuilder builder_, int level_, int p_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "query_expression")) return false;
    boolean result_;
    boolean pinned_;
    // addVariant registers <query expression> before the look-ahead, so it is named as expected
    // when neither SELECT nor '(' follows.
    SqlGeneratedParserUtil.addVariant(builder_, "<query expression>");
    if (!SqlGeneratedParserUtil.nextTokenIs(builder_, "<query expression>", SQLITE_LEFT_PAREN, SQLITE_SELECT)) return false;
    PsiBuilder.Marker left_marker_ = SqlGeneratedParserUtil.enter_section_(builder_, level_, _NONE_, "<query expression>");
    // An atom is a plain SELECT. A parenthesized query is tried when the atom's SELECT check
    // fails.
    result_ = atom_query_expression(builder_, level_ + 1);
    if (!result_) result_ = parenthesized_query_expression(builder_, level_ + 1);
    pinned_ = result_;
    // query_expression_0 then chains the set operators that p_ allows onto the first operand.
    result_ = result_ && query_expression_0(builder_, level_ + 1, p_);
    SqlGeneratedParserUtil.exit_section_(builder_, level_, left_marker_, null, result_, pinned_, null);
    return result_ || pinned_;
  }

  // (union_expression|intersect_expression)*
  public static boolean query_expression_0(PsiBuilder builder_, int level_, int p_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "query_expression_0")) return false;
    boolean result_ = true;
    while (true) {
      // A fresh _LEFT_ marker on each pass lets a set operator turn everything parsed so far into
      // the first operand of a new SQLITE_UNION_EXPRESSION.
      PsiBuilder.Marker left_marker_ = SqlGeneratedParserUtil.enter_section_(builder_, level_, _LEFT_, null);
      // UNION, MINUS and EXCEPT are taken only at p_ < 0. Each operand is parsed with p_ = 0,
      // which still admits INTERSECT, so a UNION b INTERSECT c groups as a UNION (b INTERSECT c).
      if (p_ < 0 && union_op(builder_, level_ + 1)) {
        // first_pos is the position right after the operator. It is moved after each further
        // operator, so the guard stops only a chain pass that made no progress.
        int first_pos = SqlGeneratedParserUtil.current_position_(builder_);
        while (true) {
          // Each operand is parsed with p_ = 0, and report_error_ records a missing one, as in
          // SELECT 1 UNION with nothing after it, while the loop still ends normally.
          result_ = SqlGeneratedParserUtil.report_error_(builder_, query_expression(builder_, level_, 0));
          // Consecutive set operators are gathered into one flat SQLITE_UNION_EXPRESSION instead of a
          // nested one per operator.
          if (!union_op(builder_, level_ + 1)) break;
          if (!SqlGeneratedParserUtil.empty_element_parsed_guard_(builder_, "union_expression", first_pos)) break;
          first_pos = SqlGeneratedParserUtil.current_position_(builder_);
        }
        SqlGeneratedParserUtil.exit_section_(builder_, level_, left_marker_, SQLITE_UNION_EXPRESSION, result_, true, null);
      }
      else if (p_ < 1 && intersect_op(builder_, level_ + 1)) {
        do {
          // report_error_ records a missing operand after INTERSECT, and the loop continues only
          // if another INTERSECT follows.
          result_ = SqlGeneratedParserUtil.report_error_(builder_, query_expression(builder_, level_, 1));
        } while (intersect_op(builder_, level_ + 1));
        // INTERSECT chains use the same SQLITE_UNION_EXPRESSION element type as UNION chains.
        SqlGeneratedParserUtil.exit_section_(builder_, level_, left_marker_, SQLITE_UNION_EXPRESSION, result_, true, null);
      }
      else {
        // Neither operator follows: the unused marker is dropped and the loop stops.
        SqlGeneratedParserUtil.exit_section_(builder_, level_, left_marker_, null, false, false, null);
        break;
      }
    }
    return result_;
  }

  /* ********************************************************** */
  // simple_query_expression
  public static boolean atom_query_expression(PsiBuilder builder_, int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "atom_query_expression")) return false;
    // nextTokenIsSmart requires SELECT, so an opening '(' makes this fail at once and
    // query_expression goes on to parenthesized_query_expression.
    if (!SqlGeneratedParserUtil.nextTokenIsSmart(builder_, SQLITE_SELECT)) return false;
    boolean result_;
    PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_, level_, _COLLAPSE_, SQLITE_ATOM_QUERY_EXPRESSION, "<query expression>");
    result_ = simple_query_expression(builder_, level_ + 1);
    SqlGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, false, null);
    return result_;
  }

  /* ********************************************************** */
  // '(' p_item[top_query_expression] ')'
  public static boolean parenthesized_query_expression(PsiBuilder builder_, int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "parenthesized_query_expression")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIsSmart(builder_, SQLITE_LEFT_PAREN)) return false;
    PsiBuilder.Marker left_marker_ = SqlGeneratedParserUtil.enter_section_(builder_, level_, _NONE_, SQLITE_PARENTHESIZED_QUERY_EXPRESSION, null);
    boolean result_;
    boolean pinned_;
    result_ = SqlGeneratedParserUtil.consumeTokenSmart(builder_, SQLITE_LEFT_PAREN);
    // Pinned on '(': the inner query and ')' are both attempted, and a missing ')' is reported
    // while the node is kept.
    pinned_ = result_; // pin = 1
    // The content is a top_query_expression, so a parenthesized query such as (SELECT a ORDER BY a
    // LIMIT 1) carries its own ORDER BY and LIMIT.
    result_ = result_ && SqlGeneratedParserUtil.report_error_(builder_, SqliteGeneratedParser.p_item(builder_, level_ + 1, top_query_expression_parser_));
    result_ = pinned_ && SqlGeneratedParserUtil.consumeToken(builder_, SQLITE_RIGHT_PAREN) && result_;
    SqlGeneratedParserUtil.exit_section_(builder_, level_, left_marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  /**
   * Adapters that let rules be handed to helpers such as parseListAsTree, opt_seq, opt_any,
   * otherBranchGuard and comma_list. Each adds one to the level it receives, the same step a
   * direct call makes.
   */
  final static GeneratedParserUtilBase.Parser comma_or_paren_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder builder_, int level_) {
      return comma_or_paren(builder_, level_ + 1);
    }
  };
  final static GeneratedParserUtilBase.Parser extra_value_expressions_0_1_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder builder_, int level_) {
      return extra_value_expressions_0_1(builder_, level_ + 1);
    }
  };
  final static GeneratedParserUtilBase.Parser insert_into_column_list_guard_0_0_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder builder_, int level_) {
      return insert_into_column_list_guard_0_0(builder_, level_ + 1);
    }
  };
  final static GeneratedParserUtilBase.Parser limit_clause_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder builder_, int level_) {
      return limit_clause(builder_, level_ + 1);
    }
  };
  /**
   * Groups the OFFSET clause and the comma count into one element, so limit_clauses' opt_seq
   * treats the pair as its second step after LIMIT.
   */
  final static GeneratedParserUtilBase.Parser limit_clauses_0_1_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder builder_, int level_) {
      return SqliteGeneratedParser.opt_seq(builder_, level_ + 1, offset_clause_parser_, limit_count_clause_parser_);
    }
  };
  /**
   * Used by inner_table_op_tail as the second part after ORDER BY.
   */
  final static GeneratedParserUtilBase.Parser limit_clauses_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder builder_, int level_) {
      return limit_clauses(builder_, level_ + 1);
    }
  };
  final static GeneratedParserUtilBase.Parser offset_clause_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder builder_, int level_) {
      return offset_clause(builder_, level_ + 1);
    }
  };
  /**
   * Serves as the recovery predicate of oj_join_inner, bounding how far tokens are skipped after
   * an error inside {oj ...}.
   */
  final static GeneratedParserUtilBase.Parser oj_join_recover_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder builder_, int level_) {
      return oj_join_recover(builder_, level_ + 1);
    }
  };
  final static GeneratedParserUtilBase.Parser order_by_clause_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder builder_, int level_) {
      return order_by_clause(builder_, level_ + 1);
    }
  };
  final static GeneratedParserUtilBase.Parser order_expression_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder builder_, int level_) {
      return order_expression(builder_, level_ + 1);
    }
  };
  /**
   * Passed to p_item by parenthesized_join_expression, so the content between its parentheses goes
   * through the query-or-join choice.
   */
  final static GeneratedParserUtilBase.Parser paren_content_Q_or_J_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder builder_, int level_) {
      return paren_content_Q_or_J(builder_, level_ + 1);
    }
  };
  final static GeneratedParserUtilBase.Parser row_constructor_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder builder_, int level_) {
      return row_constructor(builder_, level_ + 1);
    }
  };
  final static GeneratedParserUtilBase.Parser limit_count_clause_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder builder_, int level_) {
      return limit_count_clause(builder_, level_ + 1);
    }
  };
  /**
   * The keyword test that select_alias_guard hands to otherBranchGuard.
   */
  final static GeneratedParserUtilBase.Parser select_alias_guard_0_0_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder builder_, int level_) {
      return select_alias_guard_0_0(builder_, level_ + 1);
    }
  };
  final static GeneratedParserUtilBase.Parser set_assignment_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder builder_, int level_) {
      return set_assignment(builder_, level_ + 1);
    }
  };
  final static GeneratedParserUtilBase.Parser top_query_expression_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder builder_, int level_) {
      return top_query_expression(builder_, level_ + 1);
    }
  };
  /**
   * Shared by GROUP BY and parenthesized_value, which pass it to comma_list and p_item.
   */
  final static GeneratedParserUtilBase.Parser value_expression_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder builder_, int level_) {
      return SqliteExpressionParsing.value_expression(builder_, level_ + 1);
    }
  };

  /* ********************************************************** */
  // WITH RECURSIVE? named_query_definition (',' named_query_definition)*
  public static boolean with_clause(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "with_clause")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, SQLITE_WITH)) return false;
    boolean r, p;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, SQLITE_WITH_CLAUSE, null);
    r = SqlGeneratedParserUtil.consumeToken(b, SQLITE_WITH);
    // Pinned on WITH. RECURSIVE is optional and its result is ignored, so WITH x AS (...) and WITH
    // RECURSIVE x AS (...) both reach the list of named queries.
    p = r; // pin = 1
    if (r) SqlGeneratedParserUtil.consumeToken(b, SQLITE_RECURSIVE);
    // comma_list gets named_query_definition_parser_, so WITH a AS (...), b AS (...) defines two
    // named queries.
    r = r && SqliteGeneratedParser.comma_list(b, l + 1, named_query_definition_parser_);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // name column_alias_list? AS materialized? '(' (top_query_expression | dml_statement) ')'
  public static boolean named_query_definition(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "named_query_definition")) return false;
    boolean r, p;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, SQLITE_NAMED_QUERY_DEFINITION, "<named query definition>");
    // Pinned on the query name. Every later step tests p before r, so a missing AS is reported and
    // the parenthesized body is still read.
    r = SqlGeneratedParserUtil.parseIdentifier(b, l + 1);
    p = r; // pin = 1
    // A column list is tried only when '(' comes right after the name, as in x(a, b) AS (...).
    // p_list reads it with column_alias_parser_.
    if (r && SqlGeneratedParserUtil.nextTokenIs(b, SQLITE_LEFT_PAREN)) SqliteGeneratedParser.p_list(b, l + 1, column_alias_parser_);
    // A missing AS is reported through report_error_. r becomes false, but the pinned node is
    // kept.
    r = r && SqlGeneratedParserUtil.report_error_(b, SqlGeneratedParserUtil.consumeToken(b, SQLITE_AS));
    // Runs only when AS was found. MATERIALIZED or NOT MATERIALIZED may come before '(';
    // parseTokens rolls back a NOT that is not followed by MATERIALIZED.
    if (r && !SqlGeneratedParserUtil.consumeToken(b, SQLITE_MATERIALIZED)) SqlGeneratedParserUtil.parseTokens(b, 0, SQLITE_NOT, SQLITE_MATERIALIZED);
    r = p && SqlGeneratedParserUtil.consumeToken(b, SQLITE_LEFT_PAREN) && r;
    // The body may be a query or a data-changing statement, so a named query can hold DELETE FROM
    // t inside its parentheses.
    r = p && SqlGeneratedParserUtil.report_error_(b, named_query_body(b, l + 1)) && r;
    r = p && SqlGeneratedParserUtil.consumeToken(b, SQLITE_RIGHT_PAREN) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // top_query_expression | dml_statement
  private static boolean named_query_body(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "named_query_body")) return false;
    // A query starting with SELECT or '(' is tried before dml_statement. A failed query rolls back
    // its own section, so dml_statement starts at the same token.
    boolean r = top_query_expression(b, l + 1);
    if (!r) r = dml_statement(b, l + 1);
    return r;
  }

  // identifier, as a column alias of a named query
  private static boolean column_alias(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "column_alias")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // Each alias identifier gets its own SQLITE_COLUMN_ALIAS_DEFINITION node, set on exit, so a
    // failed identifier leaves no node.
    boolean r = SqlGeneratedParserUtil.parseIdentifier(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, SQLITE_COLUMN_ALIAS_DEFINITION, r);
    return r;
  }

  /* ********************************************************** */
  // with_clause top_query_expression
  public static boolean with_query_expression(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "with_query_expression")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, SQLITE_WITH)) return false;
    boolean r, p;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, SQLITE_WITH_QUERY_EXPRESSION, null);
    r = with_clause(b, l + 1);
    // Pinned on the WITH clause: a WITH clause with no query after it keeps
    // SQLITE_WITH_QUERY_EXPRESSION and reports the missing query.
    p = r; // pin = 1
    r = r && top_query_expression(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // with_clause (insert_statement | update_statement | delete_statement)
  public static boolean with_dml_statement(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "with_dml_statement")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, SQLITE_WITH)) return false;
    boolean r;
    // Not pinned, so this section can roll back entirely, including the WITH clause it parses.
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, SQLITE_WITH_DML_STATEMENT, null);
    r = with_clause(b, l + 1);
    // A WITH that leads into a SELECT is left to select_statement: this section rolls back.
    r = r && (insert_statement(b, l + 1) || update_statement(b, l + 1) || delete_statement(b, l + 1));
    // Because pinned is false, a failed DML part rolls back the WITH clause too. For WITH followed
    // by a SELECT, the clause is parsed a second time by with_query_expression.
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  final static GeneratedParserUtilBase.Parser named_query_definition_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return named_query_definition(b, l + 1);
    }
  };
  final static GeneratedParserUtilBase.Parser column_alias_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return column_alias(b, l + 1);
    }
  };

  /* ********************************************************** */
  // '(' column_alias (',' column_alias)* ')'
  public static boolean column_alias_list(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "column_alias_list")) return false;
    // The rule starts only on '('. p_list reads the aliases with column_alias_parser_, the same
    // list form named_query_definition uses, and each becomes an SQLITE_COLUMN_ALIAS_DEFINITION.
    if (!SqlGeneratedParserUtil.nextTokenIs(b, SQLITE_LEFT_PAREN)) return false;
    return SqliteGeneratedParser.p_list(b, l + 1, column_alias_parser_);
  }
}
