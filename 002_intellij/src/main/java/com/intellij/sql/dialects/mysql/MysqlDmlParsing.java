/*
 * Recursive-descent rules for MySQL data statements and the clauses they share. The statements are
 * SELECT with UNION, INSERT, REPLACE, UPDATE, DELETE, TRUNCATE, CALL, DO, HANDLER and LOAD
 * DATA/XML; the clauses are FROM, joins, WHERE, GROUP BY, HAVING, ORDER BY, LIMIT and SET. Each
 * static rule takes the shared PsiBuilder and a nesting level l, opens a marker section and tries
 * its parts in order. It then closes the section as a tree node or rolls the builder back to where
 * it started. dml_statement is the dispatcher that tries each statement kind in turn, and Parser
 * constants wrap rules so list helpers such as comma_list and opt_seq can call them.
 * join_expression and query_expression take a level g that decides whether join or UNION operators
 * may keep chaining.
 */
package com.intellij.sql.dialects.mysql;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.sql.dialects.SqlGeneratedParserUtil;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;

import static com.intellij.sql.dialects.SqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.mysql.MysqlTypes.*;
import static com.intellij.sql.dialects.mysql.MysqlExpressionParsing.value_expression;
import static com.intellij.sql.dialects.mysql.MysqlGeneratedParser.comma_list;
import static com.intellij.sql.dialects.mysql.MysqlGeneratedParser.long_column_list_as_ref_list;
import static com.intellij.sql.dialects.mysql.MysqlGeneratedParser.opt_seq;
import static com.intellij.sql.dialects.mysql.MysqlGeneratedParser.p_inner_list;
import static com.intellij.sql.psi.SqlCompositeElementTypes.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_TABLE_REFERENCE;

/**
 * Parsing rules for MySQL data-manipulation pieces: HAVING, import/export options,
 * index hints and index keys.
 */
// Parser rules for MySQL DML statements.
/**
 * Parser rules for MySQL DML: LOAD DATA and LOAD XML statements, natural and ODBC-style
 * join operators, and the ON DUPLICATE KEY UPDATE and HANDLER clauses.
 */
@SuppressWarnings({"UnusedAssignment", "LiteralAsArgToStringEquals", "ConstantIfStatement", "SimplifiableIfStatement"})
public class MysqlDmlParsing {
  // Wraps comma_or_paren_tail_recover as a Parser so comma_or_paren_tail can hand it to
  // exit_section_ as its last argument, the rule that decides how far tokens are skipped after the
  // separator; the level is raised by one like any nested call.
  static final GeneratedParserUtilBase.Parser comma_or_paren_tail_recover_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return comma_or_paren_tail_recover(b, l + 1);
    }
  };
  // Item rule that do_statement passes to comma_list, so each element of the DO list is parsed as
  // a full value expression.
  static final GeneratedParserUtilBase.Parser value_expression_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return MysqlExpressionParsing.value_expression(b, l + 1);
    }
  };

  // Optional ALL or DISTINCT after UNION; the inner result is ignored, so a bare UNION is accepted
  // and this returns true whenever the recursion guard lets it run.
  static boolean all_distinct(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "all_distinct")) return false;
    all_distinct_0(b, l + 1);
    return true;
  }

  // Exactly one of ALL or DISTINCT is consumed; if neither is next, exit_section_ with a false
  // result rolls the builder back to the marker and false is returned to all_distinct, which
  // ignores it.
  private static boolean all_distinct_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "all_distinct_0")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = SqlGeneratedParserUtil.consumeToken(b, MysqlTypes.MYSQL_ALL);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, MysqlTypes.MYSQL_DISTINCT);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // CALL followed by a routine invocation. The nextTokenIs check rejects any input not starting
  // with CALL before a marker is opened; parseDatabaseFunction is called with true, true, the same
  // pair that procedure_clause passes.
  public static boolean call_statement(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "call_statement")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, MysqlTypes.MYSQL_CALL)) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = SqlGeneratedParserUtil.consumeToken(b, MysqlTypes.MYSQL_CALL);
    r = r && SqlGeneratedParserUtil.parseDatabaseFunction(b, l + 1, true, true);
    // Only on success is the range from CALL to the end of the invocation closed as
    // MYSQL_CALL_STATEMENT; with no pin, a failure gives back the CALL token too, so dml_statement
    // can try its later alternatives.
    SqlGeneratedParserUtil.exit_section_(b, m, MysqlTypes.MYSQL_CALL_STATEMENT, r);
    return r;
  }

  // Column list of LOAD DATA and LOAD XML, parsed between setOn and clearIfOn of the
  // ALLOW_VARIABLES flag, so that flag is in force only while the list is being read.
  static boolean columns_and_variables(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "columns_and_variables")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = SqlGeneratedParserUtil.setOn(b, l + 1, "ALLOW_VARIABLES");
    r = r && columns_and_variables_1(b, l + 1);
    // columns_and_variables_1 always yields true once its guard passes, so whenever setOn
    // succeeded this clear runs too, even when no list was present; the flag is thus scoped to
    // this rule.
    r = r && SqlGeneratedParserUtil.clearIfOn(b, l + 1, "ALLOW_VARIABLES");
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  private static boolean columns_and_variables_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "columns_and_variables_1")) return false;
    // The list itself is optional, so its result is ignored and this step never fails the caller.
    MysqlGeneratedParser.column_list_as_ref_list(b, l + 1);
    return true;
  }

  // Table list used by FROM, UPDATE and DELETE USING: one from_table, then any number of further
  // tables after commas; a failure of the first table rolls the whole list back.
  static boolean comma_join_expression(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "comma_join_expression")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = from_table(b, l + 1);
    r = r && comma_join_expression_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  private static boolean comma_join_expression_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "comma_join_expression_1")) return false;
    // left_comma_join_expression demands a leading comma, so for a single table such as FROM t it
    // returns false, which is ignored here.
    left_comma_join_expression(b, l + 1);
    return true;
  }

  // Separator between VALUES rows. A comma is the normal case; a left paren with no comma before
  // it is also taken, and then a missing comma is reported while the row list still continues.
  static boolean comma_or_paren(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "comma_or_paren")) return false;
    // Quick first-token filter: only a comma or a left paren can start this separator, so any
    // other token ends the row list without opening a marker.
    if (!SqlGeneratedParserUtil.nextTokenIs(b, "", MysqlTypes.MYSQL_LEFT_PAREN, MysqlTypes.MYSQL_COMMA)) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = comma_or_paren_0(b, l + 1);
    // comma_or_paren_tail always returns true; it only attaches the recovery rule after the
    // separator.
    r = r && comma_or_paren_tail(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // A plain comma is tried first; the paren branch runs only when no comma is next, as in VALUES
  // (1) (2).
  private static boolean comma_or_paren_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "comma_or_paren_0")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = SqlGeneratedParserUtil.consumeToken(b, MysqlTypes.MYSQL_COMMA);
    if (!r) r = comma_or_paren_0_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // Paren branch: comma_or_paren_0_1_0 matches the left paren and pins, then a comma is demanded.
  // Being pinned, this returns true even when the comma is missing, so for VALUES (1) (2) an error
  // is reported but the second row is still parsed.
  private static boolean comma_or_paren_0_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "comma_or_paren_0_1")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0);
    boolean r = comma_or_paren_0_1_0(b, l + 1);
    boolean p = r; // pin = 1
    r = r && SqlGeneratedParserUtil.consumeToken(b, MysqlTypes.MYSQL_COMMA);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // Matches the left paren that opens the next row when the separating comma was left out; its
  // result only sets the pin in the caller.
  private static boolean comma_or_paren_0_1_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "comma_or_paren_0_1_0")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 8);
    boolean r = SqlGeneratedParserUtil.consumeToken(b, MysqlTypes.MYSQL_LEFT_PAREN);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  // Empty section that always succeeds; its one job is to run comma_or_paren_tail_recover_parser_
  // at the end of a separator, so stray tokens are skipped until a left paren or a token accepted
  // by commaParenSemicolonFast.
  static boolean comma_or_paren_tail(PsiBuilder b, int l) {
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0);
    SqlGeneratedParserUtil.exit_section_(b, l, m, true, false, comma_or_paren_tail_recover_parser_);
    return true;
  }

  // Recovery predicate: true only while the next token is neither a left paren nor one that
  // commaParenSemicolonFast accepts; skipping therefore stops at the start of the next row or at a
  // separator.
  static boolean comma_or_paren_tail_recover(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "comma_or_paren_tail_recover")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = comma_or_paren_tail_recover_0(b, l + 1);
    r = r && comma_or_paren_tail_recover_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  private static boolean comma_or_paren_tail_recover_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "comma_or_paren_tail_recover_0")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 16);
    // The leading ! turns a present left paren into false, which is what stops the skipping in
    // comma_or_paren_tail.
    boolean r = !SqlGeneratedParserUtil.consumeTokenFast(b, MysqlTypes.MYSQL_LEFT_PAREN);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  private static boolean comma_or_paren_tail_recover_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "comma_or_paren_tail_recover_1")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 16);
    // Same negation for the tokens commaParenSemicolonFast recognises; both checks must pass for
    // recovery to continue.
    boolean r = !SqlGeneratedParserUtil.commaParenSemicolonFast(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  // CROSS JOIN, or JOIN with an optional INNER; so plain JOIN, INNER JOIN and CROSS JOIN all take
  // the cross-join branch of join_expression_0, where ON or USING is optional.
  static boolean cross_join_op(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "cross_join_op")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // The two-token form must match in full; a lone CROSS is not kept, and the INNER/JOIN
    // alternative is tried next.
    boolean r = SqlGeneratedParserUtil.parseTokens(b, 0, MysqlTypes.MYSQL_CROSS, MysqlTypes.MYSQL_JOIN);
    if (!r) r = cross_join_op_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  private static boolean cross_join_op_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "cross_join_op_1")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = cross_join_op_1_0(b, l + 1);
    r = r && SqlGeneratedParserUtil.consumeToken(b, MysqlTypes.MYSQL_JOIN);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // INNER is optional, so this returns true whenever the guard lets it run, and cross_join_op_1
  // then depends only on JOIN.
  private static boolean cross_join_op_1_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "cross_join_op_1_0")) return false;
    SqlGeneratedParserUtil.consumeToken(b, MysqlTypes.MYSQL_INNER);
    return true;
  }

  // Body of DELETE after its modifiers, in two forms tried in order. The first is FROM tables
  // [USING ...] [WHERE] [ORDER BY/LIMIT]; the second is a target list, then FROM tables [WHERE],
  // as in DELETE t1, t2 FROM t1 JOIN t2 ON ... WHERE .... The result becomes a
  // MYSQL_DML_INSTRUCTION.
  public static boolean delete_dml_instruction(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "delete_dml_instruction")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, MysqlTypes.MYSQL_DML_INSTRUCTION, "<delete dml instruction>");
    boolean r = delete_dml_instruction_0(b, l + 1);
    if (!r) r = delete_dml_instruction_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  // Pinned on delete_from_clause. That rule returns true through its own pin once FROM is
  // consumed, so for any DELETE FROM ... this branch wins and the multi-table form is never tried.
  // A DELETE t1 FROM ... starts with a name, so it fails here without consuming and falls to the
  // second form.
  private static boolean delete_dml_instruction_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "delete_dml_instruction_0")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0);
    boolean r = delete_from_clause(b, l + 1);
    boolean p = r; // pin = 1
    // report_error_ records a failed part but still yields true, so r carries on; the three
    // optional parts here always return true anyway, so no error arises from them.
    r = r && SqlGeneratedParserUtil.report_error_(b, delete_dml_instruction_0_1(b, l + 1));
    r = p && SqlGeneratedParserUtil.report_error_(b, delete_dml_instruction_0_2(b, l + 1)) && r;
    r = p && delete_dml_instruction_0_3(b, l + 1) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean delete_dml_instruction_0_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "delete_dml_instruction_0_1")) return false;
    delete_using_clause(b, l + 1);
    return true;
  }

  private static boolean delete_dml_instruction_0_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "delete_dml_instruction_0_2")) return false;
    where_clause(b, l + 1);
    return true;
  }

  private static boolean delete_dml_instruction_0_3(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "delete_dml_instruction_0_3")) return false;
    inner_table_op_tail(b, l + 1);
    return true;
  }

  // Multi-table form: the target list from MysqlOtherParsing, then FROM and an optional WHERE. It
  // is pinned on the list, so a target list with no FROM after it is reported as a missing FROM
  // clause instead of failing silently.
  private static boolean delete_dml_instruction_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "delete_dml_instruction_1")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0);
    boolean r = MysqlOtherParsing.table_ref_list(b, l + 1);
    boolean p = r; // pin = 1
    r = r && SqlGeneratedParserUtil.report_error_(b, delete_from2_clause(b, l + 1));
    r = p && delete_dml_instruction_1_2(b, l + 1) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean delete_dml_instruction_1_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "delete_dml_instruction_1_2")) return false;
    where_clause(b, l + 1);
    return true;
  }

  // FROM clause that follows the target list of a multi-table DELETE. It is built as
  // MYSQL_FROM_CLAUSE and pinned on FROM, so a broken table list still yields the clause node with
  // an error.
  public static boolean delete_from2_clause(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "delete_from2_clause")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, MysqlTypes.MYSQL_FROM)) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, MysqlTypes.MYSQL_FROM_CLAUSE, null);
    boolean r = SqlGeneratedParserUtil.consumeToken(b, MysqlTypes.MYSQL_FROM);
    boolean p = r; // pin = 1
    r = r && table_references(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // FROM clause of the first DELETE form, also built as MYSQL_FROM_CLAUSE. The tables after FROM
  // go through delete_from_clause_1, which prefers a single table with alias and partition over a
  // full table list.
  public static boolean delete_from_clause(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "delete_from_clause")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, MysqlTypes.MYSQL_FROM)) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, MysqlTypes.MYSQL_FROM_CLAUSE, null);
    boolean r = SqlGeneratedParserUtil.consumeToken(b, MysqlTypes.MYSQL_FROM);
    boolean p = r; // pin = 1
    // Pinned after FROM: if neither table shape matches, the error is recorded, but the clause
    // still returns true and keeps the DELETE on this form.
    r = r && delete_from_clause_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // The single-table shape is tried first. If it fails, for example because a comma follows the
  // first table, its section rolls back and table_ref_list reparses from that same table.
  private static boolean delete_from_clause_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "delete_from_clause_1")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = delete_from_clause_1_0(b, l + 1);
    if (!r) r = MysqlOtherParsing.table_ref_list(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // One table with an optional alias and an optional PARTITION list, accepted only when no comma
  // follows. For FROM t1, t2 the final comma check fails and the whole shape is undone, handing
  // the input to table_ref_list.
  private static boolean delete_from_clause_1_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "delete_from_clause_1_0")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // The alias here is filtered by table_alias_condition, so in DELETE FROM t WHERE ... the WHERE
    // keyword is not taken as the alias of t.
    boolean r = table_or_table_alias(b, l + 1);
    r = r && delete_from_clause_1_0_1(b, l + 1);
    r = r && delete_from_clause_1_0_2(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  private static boolean delete_from_clause_1_0_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "delete_from_clause_1_0_1")) return false;
    partition_clause(b, l + 1);
    return true;
  }

  private static boolean delete_from_clause_1_0_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "delete_from_clause_1_0_2")) return false;
    // Succeeds only when the next token is not a comma. If a comma is there, it is consumed, r
    // becomes false and exit_section_ rolls it back, so this check never moves the builder.
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 16);
    boolean r = !SqlGeneratedParserUtil.consumeToken(b, MysqlTypes.MYSQL_COMMA);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  // DELETE [LOW_PRIORITY] [QUICK] [IGNORE] followed by the body, built as MYSQL_DELETE_STATEMENT;
  // the nextTokenIs check avoids opening a marker for non-DELETE input.
  public static boolean delete_statement(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "delete_statement")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, MysqlTypes.MYSQL_DELETE)) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, MysqlTypes.MYSQL_DELETE_STATEMENT, null);
    boolean r = SqlGeneratedParserUtil.consumeToken(b, MysqlTypes.MYSQL_DELETE);
    r = r && delete_statement_1(b, l + 1);
    // delete_statement_1 always returns true, so p is true as soon as DELETE is consumed; from
    // then on missing parts become errors inside this node rather than making dml_statement try
    // other statements.
    boolean p = r; // pin = 2
    r = r && SqlGeneratedParserUtil.report_error_(b, delete_statement_2(b, l + 1));
    r = p && SqlGeneratedParserUtil.report_error_(b, delete_statement_3(b, l + 1)) && r;
    // The body is not wrapped in report_error_, so its failure sets r to false; the method still
    // returns true through the pin.
    r = p && delete_dml_instruction(b, l + 1) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // Optional modifier; always true after the guard. The modifiers are read in a fixed order
  // (LOW_PRIORITY, QUICK, IGNORE), so in DELETE QUICK LOW_PRIORITY ... the later LOW_PRIORITY is
  // not taken as a modifier and is left for the body.
  private static boolean delete_statement_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "delete_statement_1")) return false;
    SqlGeneratedParserUtil.consumeToken(b, MysqlTypes.MYSQL_LOW_PRIORITY);
    return true;
  }

  private static boolean delete_statement_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "delete_statement_2")) return false;
    SqlGeneratedParserUtil.consumeToken(b, MysqlTypes.MYSQL_QUICK);
    return true;
  }

  private static boolean delete_statement_3(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "delete_statement_3")) return false;
    SqlGeneratedParserUtil.consumeToken(b, MysqlTypes.MYSQL_IGNORE);
    return true;
  }

  // USING table_references of the first DELETE form, built as MYSQL_DELETE_USING_CLAUSE and pinned
  // on USING, so USING with a bad table list is kept with an error.
  public static boolean delete_using_clause(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "delete_using_clause")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, MysqlTypes.MYSQL_USING)) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, MysqlTypes.MYSQL_DELETE_USING_CLAUSE, null);
    boolean r = SqlGeneratedParserUtil.consumeToken(b, MysqlTypes.MYSQL_USING);
    boolean p = r; // pin = 1
    r = r && table_references(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // Entry rule for data statements. It tries each statement kind in the listed order and keeps the
  // first that matches, wrapping it in MYSQL_DML_STATEMENT. Most alternatives reject at once
  // through their own first-token check, so the order only matters where starts overlap, as with
  // the two LOAD forms.
  public static boolean dml_statement(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "dml_statement")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 1, MysqlTypes.MYSQL_DML_STATEMENT, "<dml statement>");
    // select_statement is tried first; it accepts only a left paren or SELECT as its first token.
    boolean r = select_statement(b, l + 1);
    if (!r) r = insert_statement(b, l + 1);
    if (!r) r = replace_statement(b, l + 1);
    if (!r) r = update_statement(b, l + 1);
    if (!r) r = delete_statement(b, l + 1);
    if (!r) r = truncate_table_statement(b, l + 1);
    if (!r) r = call_statement(b, l + 1);
    if (!r) r = do_statement(b, l + 1);
    if (!r) r = handler_statement(b, l + 1);
    // LOAD DATA is tried before LOAD XML. When DATA does not follow LOAD, load_data_statement's
    // section rolls back without its pin set, so load_xml_statement sees the LOAD token again.
    if (!r) r = load_data_statement(b, l + 1);
    if (!r) r = load_xml_statement(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  // DO with a comma-separated list of value expressions, closed as MYSQL_DO_STATEMENT. There is no
  // pin, so if comma_list fails the DO token is given back too.
  public static boolean do_statement(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "do_statement")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, MysqlTypes.MYSQL_DO)) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = SqlGeneratedParserUtil.consumeToken(b, MysqlTypes.MYSQL_DO);
    r = r && MysqlGeneratedParser.comma_list(b, l + 1, value_expression_parser_);
    SqlGeneratedParserUtil.exit_section_(b, m, MysqlTypes.MYSQL_DO_STATEMENT, r);
    return r;
  }
    // Matches () with nothing inside and closes it as MYSQL_PARENTHESIZED_EXPRESSION;
    // row_constructor tries it first, so VALUES () gives an empty row rather than a failed value
    // list.
    public static boolean empty_paren_expression(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "empty_paren_expression")) return false;
        if (!nextTokenIs(b, MYSQL_LEFT_PAREN)) return false;
        PsiBuilder.Marker m = enter_section_(b);
        boolean r;
        // Both parens must be next in a row; ( 1 ) fails here and rolls back, leaving it for
        // value_paren_expression.
        r = consumeTokens(b, 0, MYSQL_LEFT_PAREN, MYSQL_RIGHT_PAREN);
        exit_section_(b, m, MYSQL_PARENTHESIZED_EXPRESSION, r);
        return r;
    }
    
    // Further 'AS? alias expression' groups after a select target, handed to parseAndMarkError
    // with the label "value" and extra_value_expressions_0_1_parser_; select_target treats the
    // result as optional.
    static boolean extra_value_expressions(PsiBuilder b, int l) {
        return parseAndMarkError(b, l + 1, "value", extra_value_expressions_0_1_parser_);
    }
    
    // Wraps extra_value_expressions_0_1 so it can be passed to parseAndMarkError as an object.
    static final GeneratedParserUtilBase.Parser extra_value_expressions_0_1_parser_ = new GeneratedParserUtilBase.Parser() {
        @Override
        public boolean parse(PsiBuilder b, int l) {
            return extra_value_expressions_0_1(b, l + 1);
        }
    };
    /* ********************************************************** */
    // (AS? select_alias_condition value_expression)+
    //
    private static boolean extra_value_expressions_0_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "extra_value_expressions_0_1")) return false;
        PsiBuilder.Marker m = enter_section_(b);
        boolean r;
        r = extra_value_expressions_0_1_0(b, l + 1);
        // c records the position before each repeat; empty_element_parsed_guard_ ends the loop if
        // a round succeeded without moving the builder, which would otherwise repeat forever.
        int c = current_position_(b);
        while (true) {
            // The first group is required: if it failed, the loop exits at once, r stays false and
            // the section rolls back.
            if (!r) break;
            if (!extra_value_expressions_0_1_0(b, l + 1)) break;
            if (!empty_element_parsed_guard_(b, "extra_value_expressions_0_1", c)) break;
            c = current_position_(b);
        }
        exit_section_(b, m, null, r);
        return r;
    }
    
    // AS? select_alias_condition value_expression
    private static boolean extra_value_expressions_0_1_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "extra_value_expressions_0_1_0")) return false;
        PsiBuilder.Marker m = enter_section_(b);
        boolean r;
        r = extra_value_expressions_0_1_0_0(b, l + 1);
        // select_alias_condition consumes nothing on success and fails on clause words, so in
        // SELECT a FROM t the FROM is not taken as an alias here.
        r = r && select_alias_condition(b, l + 1);
        r = r && MysqlExpressionParsing.value_expression(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }
    
    // AS?
    private static boolean extra_value_expressions_0_1_0_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "extra_value_expressions_0_1_0_0")) return false;
        // AS is optional, so this step always returns true and the keyword filter after it is what
        // guards against clause words.
        consumeToken(b, MYSQL_AS);
        return true;
    }
    
    /* ********************************************************** */
    // !(reserved_keyword_condition | CROSS | FOR | FORCE | GROUP | HAVING
    //            | IGNORE | INNER | INTO | JOIN | LEFT | LIMIT | LOCK | NATURAL
    //            | ON | ORDER | PROCEDURE | RIGHT | SET | STRAIGHT_JOIN | UNION
    //            | USE | USING | WHERE | WITH
    //            )
    //
    static boolean from_alias_condition(PsiBuilder b, int l) {
        // Succeeds only when the next token is not a reserved keyword or one of the listed clause
        // and join words, so from_alias_definition will not take JOIN, WHERE, ON and the like as a
        // table alias. It never moves the builder: if the inner check matched, the outer section
        // fails and rolls back.
        if (!recursion_guard_(b, l, "from_alias_condition")) return false;
        boolean r;
        PsiBuilder.Marker m = enter_section_(b, l, _NOT_);
        // The ! inverts the inner match; the inner section rolls itself back when nothing matched,
        // so neither outcome consumes input.
        r = !from_alias_condition_0(b, l + 1);
        exit_section_(b, l, m, r, false, null);
        return r;
    }
    
    // reserved_keyword_condition | CROSS | FOR | FORCE | GROUP | HAVING
    //            | IGNORE | INNER | INTO | JOIN | LEFT | LIMIT | LOCK | NATURAL
    //            | ON | ORDER | PROCEDURE | RIGHT | SET | STRAIGHT_JOIN | UNION
    //            | USE | USING | WHERE | WITH
    private static boolean from_alias_condition_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "from_alias_condition_0")) return false;
        PsiBuilder.Marker m = enter_section_(b);
        boolean r;
        // reservedKeywordCondition is checked first; the tokens after it are checked one by one,
        // and they include words that may follow a table in FROM, such as LEFT, NATURAL,
        // STRAIGHT_JOIN and the USE, IGNORE and FORCE that start index hints.
        r = reservedKeywordCondition(b, l + 1);
        if (!r) r = consumeTokenFast(b, MYSQL_CROSS);
        if (!r) r = consumeTokenFast(b, MYSQL_FOR);
        if (!r) r = consumeTokenFast(b, MYSQL_FORCE);
        if (!r) r = consumeTokenFast(b, MYSQL_GROUP);
        if (!r) r = consumeTokenFast(b, MYSQL_HAVING);
        if (!r) r = consumeTokenFast(b, MYSQL_IGNORE);
        if (!r) r = consumeTokenFast(b, MYSQL_INNER);
        if (!r) r = consumeTokenFast(b, MYSQL_INTO);
        if (!r) r = consumeTokenFast(b, MYSQL_JOIN);
        if (!r) r = consumeTokenFast(b, MYSQL_LEFT);
        if (!r) r = consumeTokenFast(b, MYSQL_LIMIT);
        if (!r) r = consumeTokenFast(b, MYSQL_LOCK);
        if (!r) r = consumeTokenFast(b, MYSQL_NATURAL);
        if (!r) r = consumeTokenFast(b, MYSQL_ON);
        if (!r) r = consumeTokenFast(b, MYSQL_ORDER);
        if (!r) r = consumeTokenFast(b, MYSQL_PROCEDURE);
        if (!r) r = consumeTokenFast(b, MYSQL_RIGHT);
        if (!r) r = consumeTokenFast(b, MYSQL_SET);
        if (!r) r = consumeTokenFast(b, MYSQL_STRAIGHT_JOIN);
        if (!r) r = consumeTokenFast(b, MYSQL_UNION);
        if (!r) r = consumeTokenFast(b, MYSQL_USE);
        if (!r) r = consumeTokenFast(b, MYSQL_USING);
        if (!r) r = consumeTokenFast(b, MYSQL_WHERE);
        if (!r) r = consumeTokenFast(b, MYSQL_WITH);
        exit_section_(b, m, null, r);
        return r;
    }
    
    /* ********************************************************** */
    // AS? from_alias_condition identifier column_alias_list?
    //
    public static boolean from_alias_definition(PsiBuilder b, int l) {
        // Optional alias after a FROM table or a parenthesized join, such as t AS x (a, b), built
        // as MYSQL_FROM_ALIAS_DEFINITION. Without AS, the keyword filter decides: in FROM t WHERE
        // x = 1 the condition fails on WHERE and no alias node is made.
        if (!recursion_guard_(b, l, "from_alias_definition")) return false;
        PsiBuilder.Marker m = enter_section_(b, l, _LEFT_, MYSQL_FROM_ALIAS_DEFINITION, "<from alias definition>");
        boolean r;
        r = from_alias_definition_0(b, l + 1);
        r = r && from_alias_condition(b, l + 1);
        // After the filter an identifier is required; if there is none, the section fails and the
        // table stands without an alias.
        r = r && parseIdentifier(b, l + 1);
        r = r && from_alias_definition_3(b, l + 1);
        exit_section_(b, l, m, r, false, null);
        return r;
    }
    
    // AS?
    private static boolean from_alias_definition_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "from_alias_definition_0")) return false;
        consumeToken(b, MYSQL_AS);
        return true;
    }
    
    // column_alias_list?
    private static boolean from_alias_definition_3(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "from_alias_definition_3")) return false;
        // The column alias list comes from MysqlDdlParsing; its result is ignored, so an alias
        // without a column list is accepted.
        MysqlDdlParsing.column_alias_list(b, l + 1);
        return true;
    }
    
    /* ********************************************************** */
    // FROM table_references
    //
    public static boolean from_clause(PsiBuilder b, int l) {
        // FROM followed by the table list, built as MYSQL_FROM_CLAUSE. It is pinned on FROM, so
        // FROM followed by a bad list still returns true with an error instead of letting the
        // caller try something else.
        if (!recursion_guard_(b, l, "from_clause")) return false;
        if (!nextTokenIs(b, MYSQL_FROM)) return false;
        PsiBuilder.Marker m = enter_section_(b, l, _NONE_, MYSQL_FROM_CLAUSE, null);
        boolean r, p;
        r = consumeToken(b, MYSQL_FROM);
        p = r;
        r = r && table_references(b, l + 1);
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }
    
    /* ********************************************************** */
    // oj_join_expression | join_expression
    //
    static boolean from_table(PsiBuilder b, int l) {
        // One item of a comma-separated table list. A braced { OJ ... } block is tried first;
        // otherwise a join chain, with level -1 so it may absorb join operators such as a LEFT
        // JOIN b ON x.
        if (!recursion_guard_(b, l, "from_table")) return false;
        PsiBuilder.Marker m = enter_section_(b);
        boolean r;
        r = oj_join_expression(b, l + 1);
        if (!r) r = join_expression(b, l + 1, -1);
        exit_section_(b, m, null, r);
        return r;
    }
    
    /* ********************************************************** */
    // GROUP BY comma_list[group_by_item] (WITH ROLLUP)?
    //
    public static boolean group_by_clause(PsiBuilder b, int l) {
        // GROUP BY items with an optional WITH ROLLUP, built as MYSQL_GROUP_BY_CLAUSE. Once GROUP
        // BY is read the clause is pinned, so a bad item list is reported but the clause node
        // stays.
        if (!recursion_guard_(b, l, "group_by_clause")) return false;
        if (!nextTokenIs(b, MYSQL_GROUP)) return false;
        PsiBuilder.Marker m = enter_section_(b, l, _NONE_, MYSQL_GROUP_BY_CLAUSE, null);
        boolean r, p;
        r = consumeTokens(b, 1, MYSQL_GROUP, MYSQL_BY);
        p = r;
        // comma_list takes group_by_item_parser_ for each element; a failure there is recorded by
        // report_error_ and parsing continues to WITH ROLLUP.
        r = r && report_error_(b, MysqlGeneratedParser.comma_list(b, l + 1, group_by_item_parser_));
        // WITH ROLLUP is optional and always succeeds, so r at this point reflects the pinned
        // result from before.
        r = p && group_by_clause_3(b, l + 1) && r;
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }
    
    // Item rule for the GROUP BY comma_list.
    static final GeneratedParserUtilBase.Parser group_by_item_parser_ = new GeneratedParserUtilBase.Parser() {
        @Override
        public boolean parse(PsiBuilder b, int l) {
            return group_by_item(b, l + 1);
        }
    };
    // (WITH ROLLUP)?
    private static boolean group_by_clause_3(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "group_by_clause_3")) return false;
        // parseTokens gives back a WITH not followed by ROLLUP, so that WITH is left for whatever
        // rule comes after GROUP BY.
        parseTokens(b, 0, MYSQL_WITH, MYSQL_ROLLUP);
        return true;
    }
    
    /* ********************************************************** */
    // value_expression (ASC | DESC)?
    //
    static boolean group_by_item(PsiBuilder b, int l) {
        // One grouping expression with an optional ASC or DESC; without the direction word it
        // still succeeds on the expression alone.
        if (!recursion_guard_(b, l, "group_by_item")) return false;
        PsiBuilder.Marker m = enter_section_(b);
        boolean r;
        r = MysqlExpressionParsing.value_expression(b, l + 1);
        r = r && group_by_item_1(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }
    
    // (ASC | DESC)?
    private static boolean group_by_item_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "group_by_item_1")) return false;
        group_by_item_1_0(b, l + 1);
        return true;
    }
    
    // ASC | DESC
    private static boolean group_by_item_1_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "group_by_item_1_0")) return false;
        PsiBuilder.Marker m = enter_section_(b);
        boolean r;
        r = consumeToken(b, MYSQL_ASC);
        if (!r) r = consumeToken(b, MYSQL_DESC);
        exit_section_(b, m, null, r);
        return r;
    }
    
    /* ********************************************************** */
    // sql_table_reference OPEN AS? identifier
    //
    public static boolean handler_alias_definition(PsiBuilder b, int l) {
        // tbl OPEN [AS] alias, built as MYSQL_HANDLER_ALIAS_DEFINITION. If the alias identifier is
        // missing, the whole section fails and rolls back, so open_handler_statement falls back to
        // the plain tbl OPEN form.
        if (!recursion_guard_(b, l, "handler_alias_definition")) return false;
        PsiBuilder.Marker m = enter_section_(b, l, _NONE_, MYSQL_HANDLER_ALIAS_DEFINITION, "<handler alias definition>");
        boolean r;
        r = parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
        r = r && consumeToken(b, MYSQL_OPEN);
        r = r && handler_alias_definition_2(b, l + 1);
        r = r && parseIdentifier(b, l + 1);
        exit_section_(b, l, m, r, false, null);
        return r;
    }
    
    // AS?
    private static boolean handler_alias_definition_2(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "handler_alias_definition_2")) return false;
        consumeToken(b, MYSQL_AS);
        return true;
    }
    
    /* ********************************************************** */
    // open_handler_statement | other_handler_statement
    //
    public static boolean handler_statement(PsiBuilder b, int l) {
        // HANDLER in two shapes: opening a handler (tbl OPEN, with an optional alias) or acting on
        // one (READ ... or CLOSE). The open form is tried first; for HANDLER t READ ... it fails
        // at OPEN, rolls back, and other_handler_statement reparses from HANDLER.
        if (!recursion_guard_(b, l, "handler_statement")) return false;
        if (!nextTokenIs(b, MYSQL_HANDLER)) return false;
        // The section is opened with _COLLAPSE_ and the MYSQL_HANDLER_STATEMENT type;
        // exit_section_ with false pin means a total failure rolls back to HANDLER.
        PsiBuilder.Marker m = enter_section_(b, l, _COLLAPSE_, MYSQL_HANDLER_STATEMENT, null);
        boolean r;
        r = open_handler_statement(b, l + 1);
        if (!r) r = other_handler_statement(b, l + 1);
        exit_section_(b, l, m, r, false, null);
        return r;
    }
    
    /* ********************************************************** */
    public static boolean handler_statement_clause(PsiBuilder b, int l) {
        // Action after HANDLER tbl: three READ shapes tried in order, then CLOSE, built as
        // MYSQL_HANDLER_STATEMENT_CLAUSE. Each READ shape rolls back on failure, so the next
        // starts at READ again; for READ idx NEXT the first shape reads READ and idx, fails at the
        // comparison, and the second then matches.
        if (!recursion_guard_(b, l, "handler_statement_clause")) return false;
        if (!nextTokenIs(b, "<handler statement clause>", MYSQL_CLOSE, MYSQL_READ)) return false;
        PsiBuilder.Marker m = enter_section_(b, l, _NONE_, MYSQL_HANDLER_STATEMENT_CLAUSE, "<handler statement clause>");
        boolean r;
        r = handler_statement_clause_0(b, l + 1);
        if (!r) r = handler_statement_clause_1(b, l + 1);
        if (!r) r = handler_statement_clause_2(b, l + 1);
        if (!r) r = consumeToken(b, MYSQL_CLOSE);
        exit_section_(b, l, m, r, false, null);
        return r;
    }
    
    // READ sql_index_reference (=|<=|>=|<|>) value_paren_expression WHERE? LIMIT?
    private static boolean handler_statement_clause_0(PsiBuilder b, int l) {
        // Key lookup form, e.g. READ idx = (5) or READ idx >= (1, 2), with optional WHERE and
        // LIMIT after it.
        if (!recursion_guard_(b, l, "handler_statement_clause_0")) return false;
        PsiBuilder.Marker m = enter_section_(b);
        boolean r;
        r = consumeToken(b, MYSQL_READ);
        r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_INDEX_REFERENCE);
        r = r && handler_statement_clause_0_2(b, l + 1);
        // After the comparison operator a parenthesized value list is required; without it the
        // whole shape rolls back and the next READ form is tried.
        r = r && MysqlExpressionParsing.value_paren_expression(b, l + 1);
        r = r && handler_statement_clause_0_4(b, l + 1);
        r = r && handler_statement_clause_0_5(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }
    
    // (=|<=|>=|<|>)
    private static boolean handler_statement_clause_0_2(PsiBuilder b, int l) {
        // Exactly one comparison operator is accepted; != or <> are not in this list, so they fail
        // this shape.
        if (!recursion_guard_(b, l, "handler_statement_clause_0_2")) return false;
        PsiBuilder.Marker m = enter_section_(b);
        boolean r;
        r = consumeToken(b, MYSQL_OP_EQ);
        if (!r) r = consumeToken(b, MYSQL_OP_LE);
        if (!r) r = consumeToken(b, MYSQL_OP_GE);
        if (!r) r = consumeToken(b, MYSQL_OP_LT);
        if (!r) r = consumeToken(b, MYSQL_OP_GT);
        exit_section_(b, m, null, r);
        return r;
    }
    
    // WHERE?
    private static boolean handler_statement_clause_0_4(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "handler_statement_clause_0_4")) return false;
        where_clause(b, l + 1);
        return true;
    }
    
    // LIMIT?
    private static boolean handler_statement_clause_0_5(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "handler_statement_clause_0_5")) return false;
        limit_clause(b, l + 1);
        return true;
    }
    
    // READ sql_index_reference (FIRST|NEXT|PREV|LAST) WHERE? LIMIT?
    private static boolean handler_statement_clause_1(PsiBuilder b, int l) {
        // Index walk form, e.g. READ idx FIRST; it runs only after the key lookup form failed on
        // the same input.
        if (!recursion_guard_(b, l, "handler_statement_clause_1")) return false;
        PsiBuilder.Marker m = enter_section_(b);
        boolean r;
        r = consumeToken(b, MYSQL_READ);
        r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_INDEX_REFERENCE);
        r = r && handler_statement_clause_1_2(b, l + 1);
        r = r && handler_statement_clause_1_3(b, l + 1);
        r = r && handler_statement_clause_1_4(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }
    
    // FIRST|NEXT|PREV|LAST
    private static boolean handler_statement_clause_1_2(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "handler_statement_clause_1_2")) return false;
        PsiBuilder.Marker m = enter_section_(b);
        boolean r;
        r = consumeToken(b, MYSQL_FIRST);
        if (!r) r = consumeToken(b, MYSQL_NEXT);
        if (!r) r = consumeToken(b, MYSQL_PREV);
        if (!r) r = consumeToken(b, MYSQL_LAST);
        exit_section_(b, m, null, r);
        return r;
    }
    
    // WHERE?
    private static boolean handler_statement_clause_1_3(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "handler_statement_clause_1_3")) return false;
        where_clause(b, l + 1);
        return true;
    }
    
    // LIMIT?
    private static boolean handler_statement_clause_1_4(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "handler_statement_clause_1_4")) return false;
        limit_clause(b, l + 1);
        return true;
    }
    
    // READ with no index reference: FIRST or NEXT, then optional WHERE and LIMIT. It is tried
    // after both index forms, so input with an index name is handled by them first.
    private static boolean handler_statement_clause_2(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "handler_statement_clause_2")) return false;
        PsiBuilder.Marker m = enter_section_(b);
        boolean r;
        r = consumeToken(b, MYSQL_READ);
        r = r && handler_statement_clause_2_1(b, l + 1);
        r = r && handler_statement_clause_2_2(b, l + 1);
        r = r && handler_statement_clause_2_3(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

  /* ********************************************************** */
  // FIRST | NEXT
  private static boolean handler_statement_clause_2_1(PsiBuilder b, int l) {
    // Only FIRST and NEXT here, unlike the index walk form, which also allows PREV and LAST.
    if (!recursion_guard_(b, l, "handler_statement_clause_2_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, MYSQL_FIRST);
    if (!r) r = consumeToken(b, MYSQL_NEXT);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // [where_clause]
  private static boolean handler_statement_clause_2_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "handler_statement_clause_2_2")) return false;
    where_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // [limit_clause]
  private static boolean handler_statement_clause_2_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "handler_statement_clause_2_3")) return false;
    limit_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // HAVING value_expression
  public static boolean having_clause(PsiBuilder b, int l) {
    // HAVING condition built as MYSQL_HAVING_CLAUSE and pinned on HAVING; table_expression calls
    // it last, after WHERE and GROUP BY.
    if (!recursion_guard_(b, l, "having_clause")) return false;
    if (!nextTokenIs(b, MYSQL_HAVING)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, MYSQL_HAVING_CLAUSE, null);
    r = consumeToken(b, MYSQL_HAVING);
    p = r; // pin
    r = r && MysqlExpressionParsing.value_expression(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // TERMINATED BY string
  //   | [OPTIONALLY] ENCLOSED BY string
  //   | ESCAPED BY string
  public static boolean import_export_field_option(PsiBuilder b, int l) {
    // One FIELDS or COLUMNS sub-option, built as MYSQL_IMPORT_EXPORT_FIELD_OPTION, e.g. TERMINATED
    // BY a string. There is no first-token filter because the optional OPTIONALLY prefix makes the
    // start vary; each alternative rolls back on failure.
    if (!recursion_guard_(b, l, "import_export_field_option")) return false;
    Marker m = enter_section_(b, l, _NONE_, MYSQL_IMPORT_EXPORT_FIELD_OPTION, "<import export field option>");
    boolean r;
    r = import_export_field_option_0(b, l + 1);
    if (!r) r = import_export_field_option_1(b, l + 1);
    if (!r) r = import_export_field_option_2(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // TERMINATED BY string
  private static boolean import_export_field_option_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "import_export_field_option_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // TERMINATED BY must be next as a pair, then a string literal; a non-string such as a number
    // makes this alternative fail and roll back.
    r = consumeTokens(b, 0, MYSQL_TERMINATED, MYSQL_BY);
    r = r && parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [OPTIONALLY] ENCLOSED BY string
  private static boolean import_export_field_option_1(PsiBuilder b, int l) {
    // OPTIONALLY is optional; OPTIONALLY not followed by ENCLOSED BY fails this alternative and
    // rolls back, and the ESCAPED BY alternative is tried.
    if (!recursion_guard_(b, l, "import_export_field_option_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = import_export_field_option_1_0(b, l + 1);
    r = r && consumeTokens(b, 0, MYSQL_ENCLOSED, MYSQL_BY);
    r = r && parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [OPTIONALLY]
  private static boolean import_export_field_option_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "import_export_field_option_1_0")) return false;
    consumeToken(b, MYSQL_OPTIONALLY);
    return true;
  }

  // ESCAPED BY string
  private static boolean import_export_field_option_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "import_export_field_option_2")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeTokens(b, 0, MYSQL_ESCAPED, MYSQL_BY);
    r = r && parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // STARTING BY string
  //   | TERMINATED BY string
  public static boolean import_export_line_option(PsiBuilder b, int l) {
    // One LINES sub-option, STARTING BY or TERMINATED BY a string, built as
    // MYSQL_IMPORT_EXPORT_LINE_OPTION; the nextTokenIs check avoids opening a marker for any other
    // token.
    if (!recursion_guard_(b, l, "import_export_line_option")) return false;
    if (!nextTokenIs(b, "<import export line option>", MYSQL_STARTING, MYSQL_TERMINATED)) return false;
    Marker m = enter_section_(b, l, _NONE_, MYSQL_IMPORT_EXPORT_LINE_OPTION, "<import export line option>");
    boolean r;
    r = import_export_line_option_0(b, l + 1);
    if (!r) r = import_export_line_option_1(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // STARTING BY string
  private static boolean import_export_line_option_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "import_export_line_option_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeTokens(b, 0, MYSQL_STARTING, MYSQL_BY);
    r = r && parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // TERMINATED BY string
  private static boolean import_export_line_option_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "import_export_line_option_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeTokens(b, 0, MYSQL_TERMINATED, MYSQL_BY);
    r = r && parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // {
  //   {
  //     FIELDS
  //     | COLUMNS
  //   } import_export_field_option+
  // }?
  // {
  //   LINES import_export_line_option+
  // }?
  static boolean import_export_options(PsiBuilder b, int l) {
    // The FIELDS or COLUMNS group, then the LINES group, both optional, so this always succeeds
    // once the guards pass. The fixed order means LINES ... FIELDS ... leaves the FIELDS part
    // unparsed. It is shared by LOAD DATA and SELECT ... INTO OUTFILE.
    if (!recursion_guard_(b, l, "import_export_options")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = import_export_options_0(b, l + 1);
    r = r && import_export_options_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // {
  //     FIELDS
  //     | COLUMNS
  //   } import_export_field_option+
  private static boolean import_export_options_0(PsiBuilder b, int l) {
    // The group's result is ignored so the FIELDS part may be absent.
    if (!recursion_guard_(b, l, "import_export_options_0")) return false;
    import_export_options_0_0(b, l + 1);
    return true;
  }

  // {
  //     FIELDS
  //     | COLUMNS
  //   } import_export_field_option+
  private static boolean import_export_options_0_0(PsiBuilder b, int l) {
    // FIELDS or COLUMNS must be followed by at least one option; a bare FIELDS makes this group
    // fail and roll back.
    if (!recursion_guard_(b, l, "import_export_options_0_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = import_export_options_0_0_0(b, l + 1);
    r = r && import_export_options_0_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // FIELDS
  //     | COLUMNS
  private static boolean import_export_options_0_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "import_export_options_0_0_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, MYSQL_FIELDS);
    if (!r) r = consumeToken(b, MYSQL_COLUMNS);
    exit_section_(b, m, null, r);
    return r;
  }

  // import_export_field_option+
  private static boolean import_export_options_0_0_1(PsiBuilder b, int l) {
    // At least one option is required; more are read until one fails or the position stalls. For
    // FIELDS TERMINATED BY a string ENCLOSED BY another string, two option nodes are made.
    if (!recursion_guard_(b, l, "import_export_options_0_0_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = import_export_field_option(b, l + 1);
    while (r) {
      // Position taken before each extra option so empty_element_parsed_guard_ can end the loop if
      // nothing was consumed.
      int c = current_position_(b);
      if (!import_export_field_option(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "import_export_options_0_0_1", c)) break;
    }
    exit_section_(b, m, null, r);
    return r;
  }

  // {
  //   LINES import_export_line_option+
  // }?
  private static boolean import_export_options_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "import_export_options_1")) return false;
    // Result ignored, so the LINES group may be absent.
    import_export_options_1_0(b, l + 1);
    return true;
  }

  // LINES import_export_line_option+
  private static boolean import_export_options_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "import_export_options_1_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // LINES with no valid option after it fails the group and rolls back, leaving LINES unparsed.
    r = consumeToken(b, MYSQL_LINES);
    r = r && import_export_options_1_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // import_export_line_option+
  private static boolean import_export_options_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "import_export_options_1_0_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // Same one-or-more loop as for field options, here over line options.
    r = import_export_line_option(b, l + 1);
    while (r) {
      int c = current_position_(b);
      if (!import_export_line_option(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "import_export_options_1_0_1", c)) break;
    }
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // FOR (JOIN | ORDER BY | GROUP BY )
  static boolean index_hint_for_clause(PsiBuilder b, int l) {
    // FOR JOIN, FOR ORDER BY or FOR GROUP BY after an index hint's INDEX or KEY. It is pinned on
    // FOR, so FOR followed by anything else is reported but still accepted, and the hint keeps
    // going to its parenthesis.
    if (!recursion_guard_(b, l, "index_hint_for_clause")) return false;
    if (!nextTokenIs(b, MYSQL_FOR)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, MYSQL_FOR);
    p = r; // pin
    r = r && index_hint_for_clause_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // JOIN | ORDER BY | GROUP BY
  private static boolean index_hint_for_clause_1(PsiBuilder b, int l) {
    // The three alternatives are tried in order; JOIN is a single token, while the other two need
    // BY after ORDER or GROUP.
    if (!recursion_guard_(b, l, "index_hint_for_clause_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, MYSQL_JOIN);
    if (!r) r = parseTokens(b, 1, MYSQL_ORDER, MYSQL_BY);
    if (!r) r = parseTokens(b, 1, MYSQL_GROUP, MYSQL_BY);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // USE (index_key  ( [ index_hint_for_clause ] left_paren index_ref_list?right_paren ))
  //   | IGNORE (index_key ( [ index_hint_for_clause ] left_paren index_ref_list  right_paren) )
  //   | FORCE (index_key ( [ index_hint_for_clause ] left_paren index_ref_list  right_paren) )
  public static boolean index_hint_option(PsiBuilder b, int l) {
    // USE, IGNORE or FORCE index hint, built as MYSQL_INDEX_HINT_OPTION. The three branches differ
    // only in the keyword and in USE allowing an empty reference list: USE INDEX () is accepted,
    // while IGNORE INDEX () reports a missing reference list.
    if (!recursion_guard_(b, l, "index_hint_option")) return false;
    Marker m = enter_section_(b, l, _NONE_, MYSQL_INDEX_HINT_OPTION, "<index hint option>");
    boolean r;
    r = index_hint_option_0(b, l + 1);
    if (!r) r = index_hint_option_1(b, l + 1);
    if (!r) r = index_hint_option_2(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // USE (index_key  ( [ index_hint_for_clause ] left_paren index_ref_list?right_paren ))
  private static boolean index_hint_option_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_hint_option_0")) return false;
    // Pinned on USE. Each later part is wrapped in report_error_ so a failure is recorded and the
    // next part still runs; USE KEY without parentheses thus yields a hint node with errors.
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeToken(b, MYSQL_USE);
    p = r; // pin
    // index_key needs INDEX or KEY; its absence is reported and parsing goes on to the optional
    // FOR part.
    r = r && report_error_(b, index_key(b, l + 1));
    r = p && report_error_(b, index_hint_option_0_2(b, l + 1)) && r;
    r = p && report_error_(b, consumeToken(b, MYSQL_LEFT_PAREN)) && r;
    r = p && report_error_(b, index_hint_option_0_4(b, l + 1)) && r;
    // The closing paren is not wrapped, so its absence sets r to false; the pin still makes the
    // method return true.
    r = p && consumeToken(b, MYSQL_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [ index_hint_for_clause ]
  private static boolean index_hint_option_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_hint_option_0_2")) return false;
    index_hint_for_clause(b, l + 1);
    return true;
  }

  // index_ref_list?
  private static boolean index_hint_option_0_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_hint_option_0_4")) return false;
    // The reference list is optional only in this USE form, so USE INDEX () reaches the closing
    // paren without error.
    index_ref_list(b, l + 1);
    return true;
  }

  // IGNORE (index_key ( [ index_hint_for_clause ] left_paren index_ref_list  right_paren) )
  private static boolean index_hint_option_1(PsiBuilder b, int l) {
    // IGNORE form, pinned on IGNORE. Unlike USE, the reference list is required and a missing one
    // is reported.
    if (!recursion_guard_(b, l, "index_hint_option_1")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeToken(b, MYSQL_IGNORE);
    p = r; // pin
    r = r && report_error_(b, index_key(b, l + 1));
    r = p && report_error_(b, index_hint_option_1_2(b, l + 1)) && r;
    r = p && report_error_(b, consumeToken(b, MYSQL_LEFT_PAREN)) && r;
    r = p && report_error_(b, index_ref_list(b, l + 1)) && r;
    r = p && consumeToken(b, MYSQL_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [ index_hint_for_clause ]
  private static boolean index_hint_option_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_hint_option_1_2")) return false;
    index_hint_for_clause(b, l + 1);
    return true;
  }

  // FORCE (index_key ( [ index_hint_for_clause ] left_paren index_ref_list  right_paren) )
  private static boolean index_hint_option_2(PsiBuilder b, int l) {
    // FORCE form, built the same way as IGNORE: the reference list is required.
    if (!recursion_guard_(b, l, "index_hint_option_2")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeToken(b, MYSQL_FORCE);
    p = r; // pin
    r = r && report_error_(b, index_key(b, l + 1));
    r = p && report_error_(b, index_hint_option_2_2(b, l + 1)) && r;
    r = p && report_error_(b, consumeToken(b, MYSQL_LEFT_PAREN)) && r;
    r = p && report_error_(b, index_ref_list(b, l + 1)) && r;
    r = p && consumeToken(b, MYSQL_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [ index_hint_for_clause ]
  private static boolean index_hint_option_2_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_hint_option_2_2")) return false;
    index_hint_for_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // index_hint_option ([comma] index_hint_option)*
  static boolean index_hint_option_list(PsiBuilder b, int l) {
    // One or more index hints after a table, optionally comma-separated, e.g. USE INDEX (a) IGNORE
    // INDEX (b). It is pinned on the first hint; atom_join_expression calls it as an optional
    // part.
    if (!recursion_guard_(b, l, "index_hint_option_list")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 4);
    r = index_hint_option(b, l + 1);
    p = r; // pin
    r = r && index_hint_option_list_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ([comma] index_hint_option)*
  private static boolean index_hint_option_list_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_hint_option_list_1")) return false;
    int c = current_position_(b);
    while (true) {
      // Stops at the first round that fails; a comma not followed by a hint is rolled back
      // together with its round, so that comma is left for the table list.
      if (!index_hint_option_list_1_0(b, l + 1)) break;
      // Guards against a round that succeeds without consuming anything, which would loop forever.
      if (!empty_element_parsed_guard_(b, "index_hint_option_list_1", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // [comma] index_hint_option
  private static boolean index_hint_option_list_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_hint_option_list_1_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = index_hint_option_list_1_0_0(b, l + 1);
    r = r && index_hint_option(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [comma]
  private static boolean index_hint_option_list_1_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_hint_option_list_1_0_0")) return false;
    // The comma between hints is optional, so USE INDEX (a) FORCE KEY (b) is accepted as well.
    consumeToken(b, MYSQL_COMMA);
    return true;
  }

  /* ********************************************************** */
  // INDEX | KEY
  static boolean index_key(PsiBuilder b, int l) {
    // INDEX and KEY are interchangeable in hints; the nextTokenIs check skips the marker when
    // neither comes next.
    if (!recursion_guard_(b, l, "index_key")) return false;
    if (!nextTokenIs(b, "", MYSQL_INDEX, MYSQL_KEY)) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, MYSQL_INDEX);
    if (!r) r = consumeToken(b, MYSQL_KEY);
    exit_section_(b, m, null, r);
    return r;
  }

  // Item rule for index_ref_list: each name inside the hint's parentheses becomes an
  // SQL_INDEX_REFERENCE.
  final static GeneratedParserUtilBase.Parser index_ref_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return parseReference(b, l + 1, SQL_INDEX_REFERENCE);
    }
  };

  // Lookahead body handed to otherBranchGuard by insert_into_column_list_guard.
  final static GeneratedParserUtilBase.Parser insert_into_column_list_guard_0_0_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return MysqlDmlParsing.insert_into_column_list_guard_0_0(b, l + 1);
    }
  };

  // Kept as a Parser object so inner_table_op_tail can pass LIMIT to opt_seq.
  final static GeneratedParserUtilBase.Parser limit_clause_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return MysqlDmlParsing.limit_clause(b, l + 1);
    }
  };

  // Kept as a Parser object so inner_table_op_tail can pass ORDER BY to opt_seq before LIMIT.
  final static GeneratedParserUtilBase.Parser order_by_clause_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return MysqlDmlParsing.order_by_clause(b, l + 1);
    }
  };

  // Item rule for into_variable_inner's comma_list: each name becomes an SQL_VARIABLE_REFERENCE.
  final static GeneratedParserUtilBase.Parser variable_ref_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return parseReference(b, l + 1, SQL_VARIABLE_REFERENCE);
    }
  };

  /* ********************************************************** */
  // p_inner_list[index_ref]
  public static boolean index_ref_list(PsiBuilder b, int l) {
    // Names inside an index hint's parentheses, built as MYSQL_REFERENCE_LIST; p_inner_list is
    // handed index_ref_parser_ as the item rule.
    if (!recursion_guard_(b, l, "index_ref_list")) return false;
    boolean r;
    Marker m = enter_section_(b, l, 0, MYSQL_REFERENCE_LIST, "<index ref list>");
    r = p_inner_list(b, l + 1, index_ref_parser_);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // order_by_clause?, limit_clause?
  static boolean inner_table_op_tail(PsiBuilder b, int l) {
    // Hands the ORDER BY and LIMIT rules, in that order, to opt_seq. It is used by the first
    // DELETE form, by UPDATE and, through left_inner_table_op_tail, by top-level queries.
    return opt_seq(b, l + 1, order_by_clause_parser_, limit_clause_parser_);
  }

  /* ********************************************************** */
  // insert_dml_instruction_base on_duplicate_keys_action_clause?
  public static boolean insert_dml_instruction(PsiBuilder b, int l) {
    // INSERT body: the target and source shared with REPLACE, plus an optional ON DUPLICATE KEY
    // UPDATE, built as MYSQL_DML_INSTRUCTION.
    if (!recursion_guard_(b, l, "insert_dml_instruction")) return false;
    boolean r;
    Marker m = enter_section_(b, l, 0, MYSQL_DML_INSTRUCTION, "<insert dml instruction>");
    r = insert_dml_instruction_base(b, l + 1);
    r = r && insert_dml_instruction_1(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // on_duplicate_keys_action_clause?
  private static boolean insert_dml_instruction_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "insert_dml_instruction_1")) return false;
    // The suffix is optional; its result is ignored so a plain INSERT still succeeds.
    on_duplicate_keys_action_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // insert_into_clause (set_clause | top_query_expression | values_expression)
  static boolean insert_dml_instruction_base(PsiBuilder b, int l) {
    // Target, then source. It is pinned on insert_into_clause, which returns true whenever its
    // guard passes, so this section is always pinned and a missing source is reported inside the
    // node.
    if (!recursion_guard_(b, l, "insert_dml_instruction_base")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0);
    r = insert_into_clause(b, l + 1);
    p = r; // pin = 1
    r = r && insert_dml_instruction_base_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // set_clause | top_query_expression | values_expression
  private static boolean insert_dml_instruction_base_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "insert_dml_instruction_base_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Sources in order: SET assignments, then a query starting with ( or SELECT, then VALUES or
    // VALUE rows; e.g. INSERT INTO t SELECT ... fails set_clause on SELECT and matches
    // top_query_expression.
    r = set_clause(b, l + 1);
    if (!r) r = top_query_expression(b, l + 1);
    if (!r) r = values_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // MYSQL_INTO? insert_into_target
  static boolean insert_into_clause(PsiBuilder b, int l) {
    // Optional INTO, then the target table. insert_into_clause_0 always returns true, so p is
    // always set and this returns true even when the target fails, leaving an error at that spot.
    if (!recursion_guard_(b, l, "insert_into_clause")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0);
    r = insert_into_clause_0(b, l + 1);
    p = r; // pin = 1
    r = r && insert_into_target(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // MYSQL_INTO?
  private static boolean insert_into_clause_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "insert_into_clause_0")) return false;
    consumeToken(b, MYSQL_INTO);
    return true;
  }

  /* ********************************************************** */
  // other branch guard on (MYSQL_LEFT_PAREN MYSQL_SELECT)
  static boolean insert_into_column_list_guard(PsiBuilder b, int l) {
    // Hands the ( SELECT two-token check to otherBranchGuard; insert_into_target_1_0 reads the
    // column list only when this returns true.
    return otherBranchGuard(b, l + 1, insert_into_column_list_guard_0_0_parser_);
  }

  // MYSQL_LEFT_PAREN MYSQL_SELECT
  private static boolean insert_into_column_list_guard_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "insert_into_column_list_guard_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Both tokens must come next in order, else the section rolls back.
    r = consumeTokens(b, 0, MYSQL_LEFT_PAREN, MYSQL_SELECT);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // table_ref_with_partition (insert_into_column_list_guard long_column_list_as_ref_list)?
  public static boolean insert_into_target(PsiBuilder b, int l) {
    // Table with an optional PARTITION list and an optional column list, built as
    // MYSQL_TABLE_COLUMN_LIST. The column part never fails its caller, so the target succeeds
    // whenever the table reference does.
    if (!recursion_guard_(b, l, "insert_into_target")) return false;
    boolean r;
    Marker m = enter_section_(b, l, 1, MYSQL_TABLE_COLUMN_LIST, "<insert into target>");
    r = table_ref_with_partition(b, l + 1);
    r = r && insert_into_target_1(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // (insert_into_column_list_guard long_column_list_as_ref_list)?
  private static boolean insert_into_target_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "insert_into_target_1")) return false;
    // Result ignored, making the column list optional.
    insert_into_target_1_0(b, l + 1);
    return true;
  }

  // insert_into_column_list_guard long_column_list_as_ref_list
  private static boolean insert_into_target_1_0(PsiBuilder b, int l) {
    // If the guard or the column list fails, the section rolls back and the table stands alone,
    // with the parenthesis left for the source part.
    if (!recursion_guard_(b, l, "insert_into_target_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = insert_into_column_list_guard(b, l + 1);
    r = r && long_column_list_as_ref_list(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // MYSQL_INSERT (MYSQL_LOW_PRIORITY | MYSQL_DELAYED | MYSQL_HIGH_PRIORITY)? MYSQL_IGNORE?
  //                                            insert_dml_instruction
  public static boolean insert_statement(PsiBuilder b, int l) {
    // INSERT [LOW_PRIORITY | DELAYED | HIGH_PRIORITY] [IGNORE] body, built as
    // MYSQL_INSERT_STATEMENT. At most one priority word is read, and IGNORE must come after it.
    if (!recursion_guard_(b, l, "insert_statement")) return false;
    if (!nextTokenIs(b, MYSQL_INSERT)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, MYSQL_INSERT_STATEMENT, null);
    r = consumeToken(b, MYSQL_INSERT);
    r = r && insert_statement_1(b, l + 1);
    // insert_statement_1 always returns true, so p is true as soon as INSERT is consumed and later
    // failures stay inside this node.
    p = r; // pin = 2
    r = r && report_error_(b, insert_statement_2(b, l + 1));
    r = p && insert_dml_instruction(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (MYSQL_LOW_PRIORITY | MYSQL_DELAYED | MYSQL_HIGH_PRIORITY)?
  private static boolean insert_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "insert_statement_1")) return false;
    insert_statement_1_0(b, l + 1);
    return true;
  }

  // MYSQL_LOW_PRIORITY | MYSQL_DELAYED | MYSQL_HIGH_PRIORITY
  private static boolean insert_statement_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "insert_statement_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The three priority words are alternatives, so INSERT LOW_PRIORITY DELAYED reads only
    // LOW_PRIORITY here.
    r = consumeToken(b, MYSQL_LOW_PRIORITY);
    if (!r) r = consumeToken(b, MYSQL_DELAYED);
    if (!r) r = consumeToken(b, MYSQL_HIGH_PRIORITY);
    exit_section_(b, m, null, r);
    return r;
  }

  // MYSQL_IGNORE?
  private static boolean insert_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "insert_statement_2")) return false;
    consumeToken(b, MYSQL_IGNORE);
    return true;
  }

  /* ********************************************************** */
  // MYSQL_INTO comma_list[variable_ref]
  static boolean into_variable_inner(PsiBuilder b, int l) {
    // INTO followed by comma-separated variable references, e.g. INTO @a, @b; select_into_clause
    // tries it after the OUTFILE and DUMPFILE forms.
    if (!recursion_guard_(b, l, "into_variable_inner")) return false;
    if (!nextTokenIs(b, MYSQL_INTO)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MYSQL_INTO);
    r = r && comma_list(b, l + 1, variable_ref_parser_);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // MYSQL_ON value_expression
  public static boolean join_condition_clause(PsiBuilder b, int l) {
    // ON condition of a join, built as MYSQL_JOIN_CONDITION_CLAUSE. It is pinned on ON, so ON
    // without a valid expression still returns true with an error.
    if (!recursion_guard_(b, l, "join_condition_clause")) return false;
    if (!nextTokenIs(b, MYSQL_ON)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, MYSQL_JOIN_CONDITION_CLAUSE, null);
    r = consumeToken(b, MYSQL_ON);
    p = r; // pin = 1
    r = r && value_expression(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // MYSQL_LEFT MYSQL_JOIN | MYSQL_RIGHT MYSQL_JOIN | ((MYSQL_LEFT|MYSQL_RIGHT) MYSQL_OUTER MYSQL_JOIN)
  static boolean join_op(PsiBuilder b, int l) {
    // LEFT or RIGHT JOIN, with an optional OUTER. The first two alternatives must match in full,
    // so a LEFT not followed by JOIN is not kept; LEFT OUTER JOIN fails both and is matched by
    // join_op_2.
    if (!recursion_guard_(b, l, "join_op")) return false;
    // Only LEFT or RIGHT can start a join operator here; the empty frame name means nothing is
    // added to the expected-token message.
    if (!nextTokenIs(b, "", MYSQL_LEFT, MYSQL_RIGHT)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = parseTokens(b, 0, MYSQL_LEFT, MYSQL_JOIN);
    if (!r) r = parseTokens(b, 0, MYSQL_RIGHT, MYSQL_JOIN);
    if (!r) r = join_op_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (MYSQL_LEFT|MYSQL_RIGHT) MYSQL_OUTER MYSQL_JOIN
  private static boolean join_op_2(PsiBuilder b, int l) {
    // LEFT or RIGHT, then OUTER JOIN as a pair; if OUTER JOIN does not follow, the section rolls
    // back the LEFT or RIGHT as well.
    if (!recursion_guard_(b, l, "join_op_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = join_op_2_0(b, l + 1);
    r = r && consumeTokens(b, 0, MYSQL_OUTER, MYSQL_JOIN);
    exit_section_(b, m, null, r);
    return r;
  }

  // MYSQL_LEFT|MYSQL_RIGHT
  private static boolean join_op_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "join_op_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MYSQL_LEFT);
    if (!r) r = consumeToken(b, MYSQL_RIGHT);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // (MYSQL_COMMA from_table)+
  public static boolean left_comma_join_expression(PsiBuilder b, int l) {
    // Continues a table list after its first item with one or more comma-and-table pairs, built as
    // MYSQL_JOIN_EXPRESSION; for FROM a, b, c it reads ', b' and then ', c'.
    if (!recursion_guard_(b, l, "left_comma_join_expression")) return false;
    if (!nextTokenIs(b, MYSQL_COMMA)) return false;
    boolean r;
    Marker m = enter_section_(b, l, 2, MYSQL_JOIN_EXPRESSION, null);
    r = left_comma_join_expression_0(b, l + 1);
    // pos is refreshed after each pair; the loop ends when a pair fails or consumes nothing.
    int pos = current_position_(b);
    while (r && left_comma_join_expression_0(b, l + 1) && empty_element_parsed_guard_(b, "left_comma_join_expression", pos)) pos = current_position_(b);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // MYSQL_COMMA from_table
  private static boolean left_comma_join_expression_0(PsiBuilder b, int l) {
    // Pinned on the comma: a trailing comma, as in FROM a, WHERE ..., reports a missing table
    // instead of ending the list quietly. clearVariants is called right after the comma and before
    // from_table.
    if (!recursion_guard_(b, l, "left_comma_join_expression_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0);
    r = consumeToken(b, MYSQL_COMMA);
    p = r; // pin = 1
    r = r && report_error_(b, clearVariants(b, l + 1));
    r = p && from_table(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // &(MYSQL_LIMIT|MYSQL_ORDER) inner_table_op_tail
  static boolean left_inner_table_op_tail(PsiBuilder b, int l) {
    // Entered only when LIMIT or ORDER is next, so a query with neither skips opt_seq and returns
    // false, which top_query_expression_1 ignores.
    if (!recursion_guard_(b, l, "left_inner_table_op_tail")) return false;
    if (!nextTokenIs(b, "", MYSQL_LIMIT, MYSQL_ORDER)) return false;
    boolean r;
    Marker m = enter_section_(b, l, 4);
    r = inner_table_op_tail(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // MYSQL_LIMIT limit_term (MYSQL_COMMA limit_term | MYSQL_OFFSET limit_term)?
  public static boolean limit_clause(PsiBuilder b, int l) {
    // LIMIT with one term, or two terms joined by a comma or OFFSET, built as MYSQL_LIMIT_CLAUSE.
    // LIMIT 10, 20 reads 10 and then 20 through the comma branch; LIMIT 20 OFFSET 10 uses the
    // OFFSET branch. It is pinned on LIMIT, so a bare LIMIT is reported but kept.
    if (!recursion_guard_(b, l, "limit_clause")) return false;
    if (!nextTokenIs(b, MYSQL_LIMIT)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, MYSQL_LIMIT_CLAUSE, null);
    r = consumeToken(b, MYSQL_LIMIT);
    p = r; // pin = 1
    r = r && report_error_(b, limit_term(b, l + 1));
    // The second part is optional and always succeeds, so r here depends on the first term, whose
    // failure was already reported.
    r = p && limit_clause_2(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (MYSQL_COMMA limit_term | MYSQL_OFFSET limit_term)?
  private static boolean limit_clause_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "limit_clause_2")) return false;
    limit_clause_2_0(b, l + 1);
    return true;
  }

  // MYSQL_COMMA limit_term | MYSQL_OFFSET limit_term
  private static boolean limit_clause_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "limit_clause_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = limit_clause_2_0_0(b, l + 1);
    if (!r) r = limit_clause_2_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // MYSQL_COMMA limit_term
  private static boolean limit_clause_2_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "limit_clause_2_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MYSQL_COMMA);
    r = r && limit_term(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // MYSQL_OFFSET limit_term
  private static boolean limit_clause_2_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "limit_clause_2_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MYSQL_OFFSET);
    r = r && limit_term(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // (MYSQL_NUMBER_LITERAL | variable_ref)
  static boolean limit_term(PsiBuilder b, int l) {
    // A number literal is tried first, then a variable reference, so LIMIT ? or LIMIT @n also
    // parse when they are references.
    if (!recursion_guard_(b, l, "limit_term")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = parseNumber(b, l + 1);
    if (!r) r = parseReference(b, l + 1, SQL_VARIABLE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // MYSQL_LOAD MYSQL_DATA load_data_statement_2 load_data_statement_3 MYSQL_INFILE string
  //    load_data_statement_6 MYSQL_INTO MYSQL_TABLE table_ref_with_partition
  //    load_data_statement_10 import_export_options
  //    load_data_statement_12 columns_and_variables
  //    load_data_statement_14
  public static boolean load_data_statement(PsiBuilder b, int l) {
    // LOAD DATA with its optional parts in a fixed order, built as MYSQL_LOAD_DATA_STATEMENT. Once
    // LOAD DATA matches, every later element is attempted; failures are recorded by report_error_
    // and parsing moves on, so a missing INFILE does not stop the later clauses from being
    // recognised.
    if (!recursion_guard_(b, l, "load_data_statement")) return false;
    if (!nextTokenIs(b, MYSQL_LOAD)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, MYSQL_LOAD_DATA_STATEMENT, null);
    // Both words must match before the pin is set; LOAD followed by XML rolls back here and
    // load_xml_statement gets its turn.
    r = consumeTokens(b, 2, MYSQL_LOAD, MYSQL_DATA);
    p = r; // pin = 2
    r = r && report_error_(b, load_data_statement_2(b, l + 1));
    r = p && report_error_(b, load_data_statement_3(b, l + 1)) && r;
    r = p && report_error_(b, consumeToken(b, MYSQL_INFILE)) && r;
    r = p && report_error_(b, parseString(b, l + 1)) && r;
    r = p && report_error_(b, load_data_statement_6(b, l + 1)) && r;
    // INTO TABLE is required; if it is missing the error is recorded and parsing continues with
    // the table reference.
    r = p && report_error_(b, consumeTokens(b, -1, MYSQL_INTO, MYSQL_TABLE)) && r;
    r = p && report_error_(b, table_ref_with_partition(b, l + 1)) && r;
    r = p && report_error_(b, load_data_statement_10(b, l + 1)) && r;
    r = p && report_error_(b, import_export_options(b, l + 1)) && r;
    r = p && report_error_(b, load_data_statement_12(b, l + 1)) && r;
    r = p && report_error_(b, columns_and_variables(b, l + 1)) && r;
    // report_error_ yields true and the SET part is optional, so r stays true after the pin;
    // missing pieces show up only as recorded errors.
    r = p && load_data_statement_14(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }
  // Recovery rule for oj_join_inner: after the braced content, tokens are skipped while
  // oj_join_recover holds, that is until a semicolon or a closing brace.
  static final GeneratedParserUtilBase.Parser oj_join_recover_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return oj_join_recover(b, l + 1);
    }
  };

/* ********************************************************** */
  // LOW_PRIORITY | CONCURRENT
  private static boolean load_data_statement_2(PsiBuilder b, int l) {
    // Optional LOW_PRIORITY or CONCURRENT; only one of them is read.
    if (!recursion_guard_(b, l, "load_data_statement_2")) return false;
    load_data_statement_2_0(b, l + 1);
    return true;
  }

  // LOW_PRIORITY
  //                         | CONCURRENT
  private static boolean load_data_statement_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "load_data_statement_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MYSQL_LOW_PRIORITY);
    if (!r) r = consumeToken(b, MYSQL_CONCURRENT);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // LOCAL
  private static boolean load_data_statement_3(PsiBuilder b, int l) {
    // Optional LOCAL before INFILE.
    if (!recursion_guard_(b, l, "load_data_statement_3")) return false;
    consumeToken(b, MYSQL_LOCAL);
    return true;
  }

  /* ********************************************************** */
  // REPLACE | IGNORE
  private static boolean load_data_statement_6(PsiBuilder b, int l) {
    // Optional REPLACE or IGNORE after the file name; only one is read.
    if (!recursion_guard_(b, l, "load_data_statement_6")) return false;
    load_data_statement_6_0(b, l + 1);
    return true;
  }

  // REPLACE
  //                         | IGNORE
  private static boolean load_data_statement_6_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "load_data_statement_6_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MYSQL_REPLACE);
    if (!r) r = consumeToken(b, MYSQL_IGNORE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // charset_clause?
  private static boolean load_data_statement_10(PsiBuilder b, int l) {
    // Optional charset clause from MysqlDdlParsing, read after the table and before the FIELDS and
    // LINES options.
    if (!recursion_guard_(b, l, "load_data_statement_10")) return false;
    MysqlDdlParsing.charset_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // (IGNORE NUMBER LINES)?
  private static boolean load_data_statement_12(PsiBuilder b, int l) {
    // Optional IGNORE n LINES, e.g. IGNORE 1 LINES; IGNORE without both a number and LINES rolls
    // back and the column list is tried next.
    if (!recursion_guard_(b, l, "load_data_statement_12")) return false;
    load_data_statement_12_0(b, l + 1);
    return true;
  }

  // IGNORE NUMBER LINES
  private static boolean load_data_statement_12_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "load_data_statement_12_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MYSQL_IGNORE);
    r = r && parseNumber(b, l + 1);
    r = r && consumeToken(b, MYSQL_LINES);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // set_clause?
  private static boolean load_data_statement_14(PsiBuilder b, int l) {
    // Optional SET assignments as the final part.
    if (!recursion_guard_(b, l, "load_data_statement_14")) return false;
    set_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // LOAD XML [ LOW_PRIORITY | CONCURRENT ] [ LOCAL ] INFILE STRING [ REPLACE | IGNORE ]
  //   INTO TABLE table_ref_with_partition [ charset_clause ]
  //   [ ROWS IDENTIFIED BY STRING ]
  //   [ IGNORE NUMBER (LINES|ROWS) ]
  //   [ columns_and_variables ]
  //   [ set_clause ]
  public static boolean load_xml_statement(PsiBuilder b, int l) {
    // LOAD XML counterpart, built as MYSQL_LOAD_XML_STATEMENT, with the same pin-and-continue
    // pattern as load_data_statement. It has no FIELDS or LINES options but adds ROWS IDENTIFIED
    // BY and IGNORE n LINES or ROWS.
    if (!recursion_guard_(b, l, "load_xml_statement")) return false;
    if (!nextTokenIs(b, MYSQL_LOAD)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, MYSQL_LOAD_XML_STATEMENT, null);
    // Both words must match before the pin; any other second word rolls back, and dml_statement
    // then reports that no statement matched.
    r = consumeTokens(b, 2, MYSQL_LOAD, MYSQL_XML);
    p = r; // pin = 2
    r = r && report_error_(b, load_xml_statement_2(b, l + 1));
    r = p && report_error_(b, load_xml_statement_3(b, l + 1)) && r;
    r = p && report_error_(b, consumeToken(b, MYSQL_INFILE)) && r;
    r = p && report_error_(b, parseString(b, l + 1)) && r;
    r = p && report_error_(b, load_xml_statement_6(b, l + 1)) && r;
    r = p && report_error_(b, consumeTokens(b, -1, MYSQL_INTO, MYSQL_TABLE)) && r;
    r = p && report_error_(b, table_ref_with_partition(b, l + 1)) && r;
    r = p && report_error_(b, load_xml_statement_10(b, l + 1)) && r;
    r = p && report_error_(b, load_xml_statement_11(b, l + 1)) && r;
    r = p && report_error_(b, load_xml_statement_12(b, l + 1)) && r;
    r = p && report_error_(b, load_xml_statement_13(b, l + 1)) && r;
    r = p && load_xml_statement_14(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [ LOW_PRIORITY | CONCURRENT ]
  private static boolean load_xml_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "load_xml_statement_2")) return false;
    load_xml_statement_2_0(b, l + 1);
    return true;
  }

  // LOW_PRIORITY | CONCURRENT
  private static boolean load_xml_statement_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "load_xml_statement_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MYSQL_LOW_PRIORITY);
    if (!r) r = consumeToken(b, MYSQL_CONCURRENT);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // [ LOCAL ]
  private static boolean load_xml_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "load_xml_statement_3")) return false;
    consumeToken(b, MYSQL_LOCAL);
    return true;
  }

  /* ********************************************************** */
  // [ REPLACE | IGNORE ]
  private static boolean load_xml_statement_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "load_xml_statement_6")) return false;
    load_xml_statement_6_0(b, l + 1);
    return true;
  }

  // REPLACE | IGNORE
  private static boolean load_xml_statement_6_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "load_xml_statement_6_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MYSQL_REPLACE);
    if (!r) r = consumeToken(b, MYSQL_IGNORE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // charset_clause?
  private static boolean load_xml_statement_10(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "load_xml_statement_10")) return false;
    MysqlDdlParsing.charset_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // [ROWS IDENTIFIED BY STRING]
  private static boolean load_xml_statement_11(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "load_xml_statement_11")) return false;
    load_xml_statement_11_0(b, l + 1);
    return true;
  }

  // ROWS IDENTIFIED BY STRING
  private static boolean load_xml_statement_11_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "load_xml_statement_11_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // ROWS IDENTIFIED BY is read as one three-token run before the string; if any word is missing,
    // the part rolls back and is skipped.
    r = consumeTokens(b, 0, MYSQL_ROWS, MYSQL_IDENTIFIED, MYSQL_BY);
    r = r && parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // [ IGNORE NUMBER (LINES|ROWS) ]
  private static boolean load_xml_statement_12(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "load_xml_statement_12")) return false;
    // Optional skip count, e.g. IGNORE 2 ROWS.
    load_xml_statement_12_0(b, l + 1);
    return true;
  }

  // IGNORE NUMBER (LINES|ROWS)
  private static boolean load_xml_statement_12_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "load_xml_statement_12_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MYSQL_IGNORE);
    r = r && parseNumber(b, l + 1);
    r = r && load_xml_statement_12_0_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (LINES|ROWS)
  private static boolean load_xml_statement_12_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "load_xml_statement_12_0_2")) return false;
    load_xml_statement_12_0_2_0(b, l + 1);
    return true;
  }

  // LINES | ROWS
  private static boolean load_xml_statement_12_0_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "load_xml_statement_12_0_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MYSQL_LINES);
    if (!r) r = consumeToken(b, MYSQL_ROWS);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // [ columns_and_variables ]
  private static boolean load_xml_statement_13(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "load_xml_statement_13")) return false;
    // Optional column list, parsed with the ALLOW_VARIABLES flag set by columns_and_variables.
    columns_and_variables(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // [ set_clause ]
  private static boolean load_xml_statement_14(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "load_xml_statement_14")) return false;
    set_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // NATURAL ( JOIN | join_op )
  static boolean natural_join_op(PsiBuilder b, int l) {
    // NATURAL followed by JOIN or by LEFT or RIGHT [OUTER] JOIN; join_expression_0 gives natural
    // joins no ON or USING part.
    if (!recursion_guard_(b, l, "natural_join_op")) return false;
    if (!nextTokenIs(b, MYSQL_NATURAL)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MYSQL_NATURAL);
    r = r && natural_join_op_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // JOIN | join_op
  private static boolean natural_join_op_1(PsiBuilder b, int l) {
    // A plain JOIN is tried first; otherwise join_op handles the LEFT and RIGHT forms.
    if (!recursion_guard_(b, l, "natural_join_op_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, MYSQL_JOIN);
    if (!r) r = join_op(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // '{' oj_join_inner '}'
  public static boolean oj_join_expression(PsiBuilder b, int l) {
    // Braced outer join { OJ ... }, built as MYSQL_JOIN_EXPRESSION. It is pinned on the opening
    // brace, so a bad inside is reported and the closing brace is still looked for.
    if (!recursion_guard_(b, l, "oj_join_expression")) return false;
    if (!nextTokenIs(b, MYSQL_LEFT_BRACE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, MYSQL_JOIN_EXPRESSION, null);
    r = consumeToken(b, MYSQL_LEFT_BRACE);
    p = r; // pin = 1
    r = r && report_error_(b, oj_join_inner(b, l + 1));
    r = p && consumeToken(b, MYSQL_RIGHT_BRACE) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // () (OJ | identifier) oj_join_inner2
  static boolean oj_join_inner(PsiBuilder b, int l) {
    // Inside the braces: OJ or any identifier, then a join chain. The empty first element always
    // succeeds, so the section is always pinned and ends by running oj_join_recover_parser_, which
    // skips leftovers up to a semicolon or closing brace.
    if (!recursion_guard_(b, l, "oj_join_inner")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = oj_join_inner_0(b, l + 1);
    p = r; // pin = 1
    r = r && report_error_(b, oj_join_inner_1(b, l + 1));
    r = p && oj_join_inner2(b, l + 1) && r;
    exit_section_(b, l, m, r, p, oj_join_recover_parser_);
    return r || p;
  }

  // ()
  private static boolean oj_join_inner_0(PsiBuilder b, int l) {
    // Empty element that always succeeds; it exists only to set the pin.
    return true;
  }

  // OJ | identifier
  private static boolean oj_join_inner_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "oj_join_inner_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, MYSQL_OJ);
    // An identifier is accepted in place of OJ.
    if (!r) r = consumeIdentifier(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // () join_expression
  public static boolean oj_join_inner2(PsiBuilder b, int l) {
    // Join chain inside the braces, built as a MYSQL_QUERY_EXPRESSION section opened with
    // _COLLAPSE_; it is always pinned by the empty first element, and the chain is read at level
    // -1 so joins may repeat.
    if (!recursion_guard_(b, l, "oj_join_inner2")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _COLLAPSE_, MYSQL_QUERY_EXPRESSION, "<oj join inner 2>");
    r = oj_join_inner2_0(b, l + 1);
    p = r; // pin = 1
    r = r && join_expression(b, l + 1, -1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ()
  private static boolean oj_join_inner2_0(PsiBuilder b, int l) {
    return true;
  }

  // !(';' | '}')
  static boolean oj_join_recover(PsiBuilder b, int l) {
    // True while the next token is neither a semicolon nor a closing brace; it never consumes,
    // because a matched token is rolled back with the failing outer section.
    if (!recursion_guard_(b, l, "oj_join_recover")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NOT_);
    r = !oj_join_recover_0(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // ';' | '}'
  private static boolean oj_join_recover_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "oj_join_recover_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokenFast(b, MYSQL_SEMICOLON);
    if (!r) r = consumeTokenFast(b, MYSQL_RIGHT_BRACE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // ON DUPLICATE KEY UPDATE set_assignment_list
  public static boolean on_duplicate_keys_action_clause(PsiBuilder b, int l) {
    // ON DUPLICATE KEY UPDATE with assignments, built as a MYSQL_SET_CLAUSE, the same node type as
    // a plain SET. It is pinned on ON DUPLICATE, so an ON not followed by DUPLICATE rolls back
    // with no error.
    if (!recursion_guard_(b, l, "on_duplicate_keys_action_clause")) return false;
    if (!nextTokenIs(b, MYSQL_ON)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, MYSQL_SET_CLAUSE, null);
    r = on_duplicate_keys_action_clause_0(b, l + 1);
    p = r; // pin = 1
    // A missing KEY UPDATE is reported, and the assignment list is still attempted after it.
    r = r && report_error_(b, consumeTokens(b, -1, MYSQL_KEY, MYSQL_UPDATE));
    r = p && set_assignment_list(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ON DUPLICATE
  private static boolean on_duplicate_keys_action_clause_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "on_duplicate_keys_action_clause_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, MYSQL_ON, MYSQL_DUPLICATE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // HANDLER (handler_alias_definition | table_reference OPEN)
  public static boolean open_handler_statement(PsiBuilder b, int l) {
    // HANDLER tbl OPEN, with an optional alias, closed as MYSQL_DECLARE_STATEMENT. There is no
    // pin, so any failure rolls back to HANDLER and other_handler_statement can try.
    if (!recursion_guard_(b, l, "open_handler_statement")) return false;
    if (!nextTokenIs(b, MYSQL_HANDLER)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MYSQL_HANDLER);
    r = r && open_handler_statement_1(b, l + 1);
    exit_section_(b, m, MYSQL_DECLARE_STATEMENT, r);
    return r;
  }

  // handler_alias_definition | table_reference OPEN
  private static boolean open_handler_statement_1(PsiBuilder b, int l) {
    // The aliased form is tried first; without an alias after OPEN it rolls back and the bare tbl
    // OPEN form reparses from the table name.
    if (!recursion_guard_(b, l, "open_handler_statement_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = handler_alias_definition(b, l + 1);
    if (!r) r = open_handler_statement_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // table_reference OPEN
  private static boolean open_handler_statement_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "open_handler_statement_1_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    r = r && consumeToken(b, MYSQL_OPEN);
    exit_section_(b, m, null, r);
    return r;
  }

  // Separator rule handed to parseListAsTree by row_constructor_list.
  static final Parser comma_or_paren_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return comma_or_paren(b, l + 1);
    }
  };
  // Item rule for the comma_list inside order_by_clause.
  static final Parser order_expression_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return order_expression(b, l + 1);
    }
  };
  // Content rule for parenthesized_join_expression, run through p_item; it wraps
  // parseParenContentQorJ.
  static final Parser parenthesized_join_expression_1_0_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return parseParenContentQorJ(b, l + 1);
    }
  };
  // Item rule handed to parseListAsTree by row_constructor_list.
  static final Parser row_constructor_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return row_constructor(b, l + 1);
    }
  };

  /*
  order_by_clause
  : ORDER BY comma_list(order_expression)
  ;
  */
  public static boolean order_by_clause(PsiBuilder b, int l) {
    // ORDER BY list built as MYSQL_ORDER_BY_CLAUSE and pinned once ORDER BY is read. In this class
    // it is reached only through order_by_clause_parser_ in inner_table_op_tail.
    if (!recursion_guard_(b, l, "order_by_clause")) return false;
    if (!nextTokenIs(b, MYSQL_ORDER)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, MYSQL_ORDER_BY_CLAUSE, null);
    r = consumeTokens(b, 1, MYSQL_ORDER, MYSQL_BY);
    p = r;
    r = r && MysqlGeneratedParser.comma_list(b, l + 1, order_expression_parser_);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /*
  order_expression
  : value_expression (ASC | DESC)? (NULLS (FIRST | LAST))?
  ;
  */
  static boolean order_expression(PsiBuilder b, int l) {
    // An expression, then an optional ASC or DESC, then an optional NULLS FIRST or NULLS LAST, in
    // that order, e.g. a DESC NULLS LAST; NULLS LAST DESC leaves DESC unparsed.
    if (!recursion_guard_(b, l, "order_expression")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = MysqlExpressionParsing.value_expression(b, l + 1);
    r = r && order_expression_1(b, l + 1);
    r = r && order_expression_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (ASC | DESC)?
  private static boolean order_expression_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "order_expression_1")) return false;
    order_expression_1_0(b, l + 1);
    return true;
  }

  // ASC|DESC
  private static boolean order_expression_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "order_expression_1_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, MYSQL_ASC);
    if (!r) r = consumeToken(b, MYSQL_DESC);
    exit_section_(b, m, null, r);
    return r;
  }

  // (NULLS (FIRST | LAST))?
  private static boolean order_expression_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "order_expression_2")) return false;
    order_expression_2_0(b, l + 1);
    return true;
  }

  // NULLS ( FIRST | LAST )
  private static boolean order_expression_2_0(PsiBuilder b, int l) {
    // NULLS without FIRST or LAST rolls back, leaving NULLS for the caller.
    if (!recursion_guard_(b, l, "order_expression_2_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, MYSQL_NULLS);
    r = r && order_expression_2_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // FIRST|LAST
  private static boolean order_expression_2_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "order_expression_2_0_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, MYSQL_FIRST);
    if (!r) r = consumeToken(b, MYSQL_LAST);
    exit_section_(b, m, null, r);
    return r;
  }

  /*
  other_handler_statement
  : HANDLER table_reference handler_statement_clause
  ;
  */
  public static boolean other_handler_statement(PsiBuilder b, int l) {
    // HANDLER tbl followed by READ or CLOSE, built as MYSQL_HANDLER_STATEMENT. It is pinned after
    // the table reference, so HANDLER t with a bad action still yields the node with an error.
    if (!recursion_guard_(b, l, "other_handler_statement")) return false;
    if (!nextTokenIs(b, MYSQL_HANDLER)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, MYSQL_HANDLER_STATEMENT, null);
    r = consumeToken(b, MYSQL_HANDLER);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    p = r;
    r = r && handler_statement_clause(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /*
  parenthesized_join_expression
  : LEFT_PAREN p_item(paren_content_q_or_j) RIGHT_PAREN
  ;
  */
  public static boolean parenthesized_join_expression(PsiBuilder b, int l) {
    // Parenthesised join content, built as MYSQL_PARENTHESIZED_JOIN_EXPRESSION, with the inside
    // parsed by parseParenContentQorJ through p_item. It is pinned on the left paren, so the
    // closing paren is still looked for after an error inside.
    if (!recursion_guard_(b, l, "parenthesized_join_expression")) return false;
    if (!nextTokenIs(b, MYSQL_LEFT_PAREN)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, MYSQL_PARENTHESIZED_JOIN_EXPRESSION, null);
    r = consumeToken(b, MYSQL_LEFT_PAREN);
    p = r;
    r = r && report_error_(b, MysqlGeneratedParser.p_item(b, l + 1, parenthesized_join_expression_1_0_parser_));
    r = p && consumeToken(b, MYSQL_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /*
  partition_clause
  : PARTITION p_list(partition_ref)
  ;
  */
  public static boolean partition_clause(PsiBuilder b, int l) {
    // PARTITION with a parenthesised list, built as MYSQL_PARTITION_CLAUSE; p_list uses the
    // partition reference rule from MysqlDdlParsing, and the section is opened with _LEFT_INNER_.
    if (!recursion_guard_(b, l, "partition_clause")) return false;
    if (!nextTokenIs(b, MYSQL_PARTITION)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _LEFT_INNER_, MYSQL_PARTITION_CLAUSE, null);
    r = consumeToken(b, MYSQL_PARTITION);
    p = r;
    r = r && MysqlGeneratedParser.p_list(b, l + 1, MysqlDdlParsing.partition_ref_parser_);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /*
  procedure_clause
  : PROCEDURE database_function
  ;
  */
  public static boolean procedure_clause(PsiBuilder b, int l) {
    // PROCEDURE with a routine invocation in a SELECT tail, built as MYSQL_PROCEDURE_CLAUSE and
    // pinned on PROCEDURE.
    if (!recursion_guard_(b, l, "procedure_clause")) return false;
    if (!nextTokenIs(b, MYSQL_PROCEDURE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, MYSQL_PROCEDURE_CLAUSE, null);
    r = consumeToken(b, MYSQL_PROCEDURE);
    p = r;
    r = r && parseDatabaseFunction(b, l + 1, true, true);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /*
  replace_dml_instruction
  : insert_dml_instruction_base
  ;
  */
  public static boolean replace_dml_instruction(PsiBuilder b, int l) {
    // REPLACE body: the same target and source as INSERT, without the ON DUPLICATE KEY UPDATE
    // suffix.
    if (!recursion_guard_(b, l, "replace_dml_instruction")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, MYSQL_DML_INSTRUCTION, "<replace dml instruction>");
    r = insert_dml_instruction_base(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /*
  replace_statement
  : REPLACE (LOW_PRIORITY | DELAYED)? replace_dml_instruction
  ;
  */
  public static boolean replace_statement(PsiBuilder b, int l) {
    // REPLACE [LOW_PRIORITY | DELAYED] body, built as MYSQL_INSERT_STATEMENT, the same node type
    // as INSERT; unlike INSERT, neither IGNORE nor HIGH_PRIORITY is read.
    if (!recursion_guard_(b, l, "replace_statement")) return false;
    if (!nextTokenIs(b, MYSQL_REPLACE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, MYSQL_INSERT_STATEMENT, null);
    r = consumeToken(b, MYSQL_REPLACE);
    r = r && replace_statement_1(b, l + 1);
    // replace_statement_1 always returns true, so the pin holds once REPLACE is consumed.
    p = r;
    r = r && replace_dml_instruction(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (LOW_PRIORITY | DELAYED)?
  private static boolean replace_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "replace_statement_1")) return false;
    replace_statement_1_0(b, l + 1);
    return true;
  }

  // LOW_PRIORITY | DELAYED
  private static boolean replace_statement_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "replace_statement_1_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, MYSQL_LOW_PRIORITY);
    if (!r) r = consumeToken(b, MYSQL_DELAYED);
    exit_section_(b, m, null, r);
    return r;
  }

  /*
  row_constructor
  : empty_paren_expression
  | value_paren_expression
  | custom_reference_expression
  ;
  */
  static boolean row_constructor(PsiBuilder b, int l) {
    // One VALUES row. The empty first element always succeeds, so the section is always pinned,
    // and a missing row is recorded as an error instead of ending the list.
    if (!recursion_guard_(b, l, "row_constructor")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = row_constructor_0(b, l + 1);
    p = r;
    r = r && row_constructor_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // Empty element that exists only to set the pin.
  private static boolean row_constructor_0(PsiBuilder b, int l) {
    return true;
  }

  // empty_paren_expression | value_paren_expression | custom_reference_expression
  private static boolean row_constructor_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "row_constructor_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // empty_paren_expression is tried before value_paren_expression, so () becomes an empty
    // parenthesised expression; in VALUES (), (1, 2) the first row takes the first alternative and
    // the second the next one.
    r = empty_paren_expression(b, l + 1);
    if (!r) r = MysqlExpressionParsing.value_paren_expression(b, l + 1);
    // If neither parenthesised form matches, parseCustomReferenceExpression is tried last.
    if (!r) r = parseCustomReferenceExpression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /*
  row_constructor_list
  : row_constructor (comma_or_paren row_constructor)*
  ;
  */
  static boolean row_constructor_list(PsiBuilder b, int l) {
    // Rows separated by comma_or_paren, built by parseListAsTree from row_constructor_parser_ and
    // comma_or_paren_parser_; it is pinned through the always-true empty element.
    if (!recursion_guard_(b, l, "row_constructor_list")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = row_constructor_list_0(b, l + 1);
    p = r;
    r = r && parseListAsTree(b, l + 1, row_constructor_parser_, comma_or_paren_parser_);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // Empty element that exists only to set the pin.
  private static boolean row_constructor_list_0(PsiBuilder b, int l) {
    return true;
  }

  /*
  select_alias_condition
  :
  {
  !((reservedKeywordCondition(b, l + 1) || consumeTokenFast(b, FOR) || consumeTokenFast(b, FROM) || consumeTokenFast(b, INTO) || consumeTokenFast(b, LIMIT) || consumeTokenFast(b, LOCK) || consumeTokenFast(b, ON) || consumeTokenFast(b, ORDER) || consumeTokenFast(b, PROCEDURE) || consumeTokenFast(b, UNION) || consumeTokenFast(b, WITH)))
  }?
  ;
  */
  static boolean select_alias_condition(PsiBuilder b, int l) {
    // Same idea as from_alias_condition with a shorter list suited to a select list. The next
    // token must not be a reserved keyword or a clause word, so in SELECT a FROM t the FROM is not
    // read as the alias of a; nothing is consumed either way.
    if (!recursion_guard_(b, l, "select_alias_condition")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NOT_);
    r = !select_alias_condition_0(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // reservedKeywordCondition(b, l + 1) || consumeTokenFast(b, FOR) || consumeTokenFast(b, FROM) || consumeTokenFast(b, INTO) || consumeTokenFast(b, LIMIT) || consumeTokenFast(b, LOCK) || consumeTokenFast(b, ON) || consumeTokenFast(b, ORDER) || consumeTokenFast(b, PROCEDURE) || consumeTokenFast(b, UNION) || consumeTokenFast(b, WITH)
  private static boolean select_alias_condition_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_alias_condition_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // reservedKeywordCondition is checked first, then the listed tokens one by one; any match
    // makes the outer rule fail.
    r = reservedKeywordCondition(b, l + 1);
    if (!r) r = consumeTokenFast(b, MYSQL_FOR);
    if (!r) r = consumeTokenFast(b, MYSQL_FROM);
    if (!r) r = consumeTokenFast(b, MYSQL_INTO);
    if (!r) r = consumeTokenFast(b, MYSQL_LIMIT);
    if (!r) r = consumeTokenFast(b, MYSQL_LOCK);
    if (!r) r = consumeTokenFast(b, MYSQL_ON);
    if (!r) r = consumeTokenFast(b, MYSQL_ORDER);
    if (!r) r = consumeTokenFast(b, MYSQL_PROCEDURE);
    if (!r) r = consumeTokenFast(b, MYSQL_UNION);
    if (!r) r = consumeTokenFast(b, MYSQL_WITH);
    exit_section_(b, m, null, r);
    return r;
  }

  /*
  select_alias_definition
  : AS? select_alias_condition identifier
  ;
  */
  public static boolean select_alias_definition(PsiBuilder b, int l) {
    // Alias of a select target, built as MYSQL_SELECT_ALIAS_DEFINITION, e.g. SELECT a + 1 AS total
    // or SELECT a total.
    if (!recursion_guard_(b, l, "select_alias_definition")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _LEFT_, MYSQL_SELECT_ALIAS_DEFINITION, "<select alias definition>");
    r = select_alias_definition_0(b, l + 1);
    r = r && select_alias_condition(b, l + 1);
    r = r && parseIdentifier(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // AS?
  private static boolean select_alias_definition_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_alias_definition_0")) return false;
    consumeToken(b, MYSQL_AS);
    return true;
  }

  /*
  select_clause
  : SELECT select_option* select_target_list
  ;
  */
  public static boolean select_clause(PsiBuilder b, int l) {
    // SELECT, any options, then the target list, built as MYSQL_SELECT_CLAUSE. It is pinned on
    // SELECT, so SELECT with a broken list still forms the clause with errors.
    if (!recursion_guard_(b, l, "select_clause")) return false;
    if (!nextTokenIs(b, MYSQL_SELECT)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, MYSQL_SELECT_CLAUSE, null);
    r = consumeToken(b, MYSQL_SELECT);
    p = r;
    // select_clause_1 always returns true, so report_error_ never records anything at this step.
    r = r && report_error_(b, select_clause_1(b, l + 1));
    r = p && select_target_list(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // select_option*
  private static boolean select_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_clause_1")) return false;
    // Options repeat in any order and number, e.g. SELECT DISTINCT SQL_NO_CACHE a; the loop stops
    // at the first token that is not an option.
    while (true) {
      int c = current_position_(b);
      if (!select_option(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "select_clause_1", c)) break;
    }
    return true;
  }

  /*
  select_extra_option
  : HIGH_PRIORITY
  | select_extra_option_1
  | STRAIGHT_JOIN
  | SQL_SMALL_RESULT
  | SQL_BIG_RESULT
  | SQL_BUFFER_RESULT
  | SQL_CACHE
  | SQL_NO_CACHE
  | SQL_CALC_FOUND_ROWS
  ;
  */
  static boolean select_extra_option(PsiBuilder b, int l) {
    // MySQL-specific SELECT modifiers, one per call, tried in the listed order; select_clause_1
    // loops over them through select_option.
    if (!recursion_guard_(b, l, "select_extra_option")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, MYSQL_HIGH_PRIORITY);
    if (!r) r = select_extra_option_1(b, l + 1);
    if (!r) r = consumeToken(b, MYSQL_STRAIGHT_JOIN);
    if (!r) r = consumeToken(b, MYSQL_SQL_SMALL_RESULT);
    if (!r) r = consumeToken(b, MYSQL_SQL_BIG_RESULT);
    if (!r) r = consumeToken(b, MYSQL_SQL_BUFFER_RESULT);
    if (!r) r = consumeToken(b, MYSQL_SQL_CACHE);
    if (!r) r = consumeToken(b, MYSQL_SQL_NO_CACHE);
    if (!r) r = consumeToken(b, MYSQL_SQL_CALC_FOUND_ROWS);
    exit_section_(b, m, null, r);
    return r;
  }

  // MAX_STATEMENT_TIME OP_EQ number
  private static boolean select_extra_option_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_extra_option_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // MAX_STATEMENT_TIME = n: the keyword and = are read as a pair, then a number; if any part is
    // missing, the section rolls back.
    r = consumeTokens(b, 0, MYSQL_MAX_STATEMENT_TIME, MYSQL_OP_EQ);
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /*
  select_into_clause
  : select_into_clause_0
  | select_into_clause_1
  | into_variable_inner
  ;
  */
  public static boolean select_into_clause(PsiBuilder b, int l) {
    // INTO OUTFILE, INTO DUMPFILE or INTO variables, tried in that order and closed as
    // MYSQL_SELECT_INTO_CLAUSE. Each alternative starts with INTO, so a failed one rolls back and
    // the next starts at INTO again; INTO @v fails the first two and matches into_variable_inner.
    if (!recursion_guard_(b, l, "select_into_clause")) return false;
    if (!nextTokenIs(b, MYSQL_INTO)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = select_into_clause_0(b, l + 1);
    if (!r) r = select_into_clause_1(b, l + 1);
    if (!r) r = into_variable_inner(b, l + 1);
    exit_section_(b, m, MYSQL_SELECT_INTO_CLAUSE, r);
    return r;
  }

  // INTO OUTFILE STRING_VALUE select_into_clause_0_3 import_export_options
  private static boolean select_into_clause_0(PsiBuilder b, int l) {
    // Output file form: a string path, an optional charset, then the FIELDS and LINES options
    // shared with LOAD DATA.
    if (!recursion_guard_(b, l, "select_into_clause_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeTokens(b, 0, MYSQL_INTO, MYSQL_OUTFILE);
    r = r && parseString(b, l + 1);
    r = r && select_into_clause_0_3(b, l + 1);
    r = r && import_export_options(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }
  // The charset clause is optional, so this always returns true after the guard.
  private static boolean select_into_clause_0_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_into_clause_0_3")) return false;
    MysqlDdlParsing.charset_clause(b, l + 1);
    return true;
  }

  // INTO DUMPFILE takes only a string path, with no charset or field options.
  private static boolean select_into_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_into_clause_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, MYSQL_INTO, MYSQL_DUMPFILE);
    r = r && parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // select_option_0 | select_extra_option
  public static boolean select_option(PsiBuilder b, int l) {
    // Closes whichever option matched as its own MYSQL_SELECT_OPTION node, so each option is
    // separate in the tree.
    if (!recursion_guard_(b, l, "select_option")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = select_option_0(b, l + 1);
    if (!r) r = select_extra_option(b, l + 1);
    exit_section_(b, m, MYSQL_SELECT_OPTION, r);
    return r;
  }

  // ALL | DISTINCTROW | DISTINCT
  private static boolean select_option_0(PsiBuilder b, int l) {
    // ALL, DISTINCTROW and DISTINCT are separate tokens, tried in this order.
    if (!recursion_guard_(b, l, "select_option_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MYSQL_ALL);
    if (!r) r = consumeToken(b, MYSQL_DISTINCTROW);
    if (!r) r = consumeToken(b, MYSQL_DISTINCT);
    exit_section_(b, m, null, r);
    return r;
  }

  // top_query_expression select_statement_tail
  public static boolean select_statement(PsiBuilder b, int l) {
    // A full SELECT statement: a query, which may include UNION and ORDER BY or LIMIT, then the
    // statement tail, built as MYSQL_SELECT_STATEMENT. Only a left paren or SELECT may start it.
    if (!recursion_guard_(b, l, "select_statement")) return false;
    if (!nextTokenIs(b, "<select statement>", MYSQL_LEFT_PAREN, MYSQL_SELECT)) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, MYSQL_SELECT_STATEMENT, "<select statement>");
    r = top_query_expression(b, l + 1);
    r = r && select_statement_tail(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // (procedure_clause)? (select_into_clause)? (FOR UPDATE | LOCK IN SHARE MODE)?
  static boolean select_statement_tail(PsiBuilder b, int l) {
    // PROCEDURE, INTO, then FOR UPDATE or LOCK IN SHARE MODE, each optional and only in this
    // order; all three always succeed, so the tail never fails.
    if (!recursion_guard_(b, l, "select_statement_tail")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = select_statement_tail_0(b, l + 1);
    r = r && select_statement_tail_1(b, l + 1);
    r = r && select_statement_tail_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (procedure_clause)?
  private static boolean select_statement_tail_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_statement_tail_0")) return false;
    procedure_clause(b, l + 1);
    return true;
  }

  // (select_into_clause)?
  private static boolean select_statement_tail_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_statement_tail_1")) return false;
    select_into_clause(b, l + 1);
    return true;
  }

  // (FOR UPDATE | LOCK IN SHARE MODE)?
  private static boolean select_statement_tail_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_statement_tail_2")) return false;
    select_statement_tail_2_0(b, l + 1);
    return true;
  }

  // FOR UPDATE | LOCK IN SHARE MODE
  private static boolean select_statement_tail_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_statement_tail_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = parseTokens(b, 0, MYSQL_FOR, MYSQL_UPDATE);
    // The four-word run must match in full or is given back; LOCK IN SHARE alone is not kept.
    if (!r) r = parseTokens(b, 0, MYSQL_LOCK, MYSQL_IN, MYSQL_SHARE, MYSQL_MODE);
    exit_section_(b, m, null, r);
    return r;
  }

  // value_expression select_alias_definition? extra_value_expressions?
  static boolean select_target(PsiBuilder b, int l) {
    // One select-list item: an expression, an optional alias, then optional extra
    // alias-and-expression groups.
    if (!recursion_guard_(b, l, "select_target")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = MysqlExpressionParsing.value_expression(b, l + 1);
    r = r && select_target_1(b, l + 1);
    r = r && select_target_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // Result ignored so a target without an alias still succeeds.
  private static boolean select_target_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_target_1")) return false;
    select_alias_definition(b, l + 1);
    return true;
  }

  // Result ignored so the extra groups are optional.
  private static boolean select_target_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_target_2")) return false;
    extra_value_expressions(b, l + 1);
    return true;
  }

  // select target (',' select target)*
  static boolean select_target_list(PsiBuilder b, int l) {
    // Comma-separated select items, pinned on the first item; the repeat part always returns true,
    // so the list fails only when the first item does.
    if (!recursion_guard_(b, l, "select_target_list")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = select_target(b, l + 1);
    p = r; // pin = 1
    r = r && select_target_list_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (',' select target)*
  private static boolean select_target_list_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_target_list_1")) return false;
    // Each round must move the builder; a round that consumed nothing ends the loop.
    int c = current_position_(b);
    while (true) {
      if (!select_target_list_1_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "select_target_list_1", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // ',' select target
  private static boolean select_target_list_1_0(PsiBuilder b, int l) {
    // Pinned on the comma. In SELECT a, FROM t a missing item after the comma is reported, this
    // round still returns true, and the next round finds no comma and stops.
    if (!recursion_guard_(b, l, "select_target_list_1_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, MYSQL_COMMA);
    p = r; // pin = 1
    r = r && report_error_(b, clearVariants(b, l + 1));
    r = p && select_target(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // simple_expression assign_op value_expression
  public static boolean set_assignment(PsiBuilder b, int l) {
    // target = value, built as MYSQL_SET_ASSIGNMENT; parseSimpleExpression reads the target with
    // argument 1. It is pinned on the target, so a missing operator or value is reported but the
    // assignment node remains.
    if (!recursion_guard_(b, l, "set_assignment")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, MYSQL_SET_ASSIGNMENT, "<set assignment>");
    r = parseSimpleExpression(b, l + 1, 1);
    p = r; // pin = 1
    // The assignment operator comes from MysqlOtherParsing; its absence is recorded and the value
    // is still attempted.
    r = r && report_error_(b, MysqlOtherParsing.assign_op(b, l + 1));
    r = p && MysqlExpressionParsing.value_expression(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // set assignment (',' set assignment)*
  static boolean set_assignment_list(PsiBuilder b, int l) {
    // One or more assignments separated by commas, pinned on the first; used by set_clause and the
    // ON DUPLICATE KEY UPDATE clause.
    if (!recursion_guard_(b, l, "set_assignment_list")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = set_assignment(b, l + 1);
    p = r;// pin = 1
    r = r && set_assignment_list_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (',' set assignment)*
  private static boolean set_assignment_list_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_assignment_list_1")) return false;
    int c = current_position_(b);
    while (true) {
      if (!set_assignment_list_1_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "set_assignment_list_1", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // ',' set assignment
  private static boolean set_assignment_list_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_assignment_list_1_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // Pinned on the comma, so SET a = 1, WHERE ... reports a missing assignment after the comma
    // rather than ending quietly.
    r = consumeToken(b, MYSQL_COMMA);
    p = r; // pin = 1
    r = r && report_error_(b, clearVariants(b, l + 1));
    r = p && set_assignment(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // SET set assignment (',' set assignment)*
  public static boolean set_clause(PsiBuilder b, int l) {
    // SET with assignments, built as MYSQL_SET_CLAUSE; used by INSERT ... SET, UPDATE and the two
    // LOAD statements.
    if (!recursion_guard_(b, l, "set_clause")) return false;
    if (!nextTokenIs(b, MYSQL_SET)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, MYSQL_SET_CLAUSE, null);
    r = consumeToken(b, MYSQL_SET);
    p = r; // pin = 1
    r = r && set_assignment_list(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // simple_query_expression ::= select_clause select_into_clause? table_expression?
  public static boolean simple_query_expression(PsiBuilder b, int l) {
    // One SELECT block: the select clause, an optional INTO, then an optional FROM part, built as
    // MYSQL_SIMPLE_QUERY_EXPRESSION; unions are handled above it by query_expression.
    if (!recursion_guard_(b, l, "simple_query_expression")) return false;
    if (!nextTokenIs(b, MYSQL_SELECT)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = select_clause(b, l + 1);
    r = r && simple_query_expression_1(b, l + 1);
    r = r && simple_query_expression_2(b, l + 1);
    exit_section_(b, m, MYSQL_SIMPLE_QUERY_EXPRESSION, r);
    return r;
  }

  // select_into_clause?
  private static boolean simple_query_expression_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "simple_query_expression_1")) return false;
    select_into_clause(b, l + 1);
    return true;
  }

  // table_expression?
  private static boolean simple_query_expression_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "simple_query_expression_2")) return false;
    table_expression(b, l + 1);
    return true;
  }

  // STRAIGHT_JOIN
  static boolean straight_join_op(PsiBuilder b, int l) {
    // A single STRAIGHT_JOIN token; there is no recursion guard because nothing deeper is called.
    return consumeToken(b, MYSQL_STRAIGHT_JOIN);
  }

  // !(reserved_keyword_condition | LIMIT | LOW_PRIORITY | ORDER | PARTITION | READ | USING | WHERE | WRITE)
  static boolean table_alias_condition(PsiBuilder b, int l) {
    // Keyword filter for table aliases. It rejects reserved keywords and LIMIT, LOW_PRIORITY,
    // ORDER, PARTITION, READ, USING, WHERE and WRITE, so DELETE FROM t WHERE ... keeps WHERE for
    // the clause. In this class it is used through table_or_table_alias in DELETE.
    if (!recursion_guard_(b, l, "table_alias_condition")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NOT_);
    r = !table_alias_condition_0(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // reserved_keyword_condition | LIMIT | LOW_PRIORITY | ORDER | PARTITION | READ | USING | WHERE | WRITE
  private static boolean table_alias_condition_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_alias_condition_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = reservedKeywordCondition(b, l + 1);
    if (!r) r = consumeTokenFast(b, MYSQL_LIMIT);
    if (!r) r = consumeTokenFast(b, MYSQL_LOW_PRIORITY);
    if (!r) r = consumeTokenFast(b, MYSQL_ORDER);
    if (!r) r = consumeTokenFast(b, MYSQL_PARTITION);
    if (!r) r = consumeTokenFast(b, MYSQL_READ);
    if (!r) r = consumeTokenFast(b, MYSQL_USING);
    if (!r) r = consumeTokenFast(b, MYSQL_WHERE);
    if (!r) r = consumeTokenFast(b, MYSQL_WRITE);
    exit_section_(b, m, null, r);
    return r;
  }

  // table_alias_definition ::= AS? table_alias_condition identifier
  public static boolean table_alias_definition(PsiBuilder b, int l) {
    // Alias after a DELETE target, built as MYSQL_TABLE_ALIAS_DEFINITION, e.g. DELETE FROM t AS x
    // WHERE ....
    if (!recursion_guard_(b, l, "table_alias_definition")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _LEFT_, MYSQL_TABLE_ALIAS_DEFINITION, "<table alias definition>");
    r = table_alias_definition_0(b, l + 1);
    r = r && table_alias_condition(b, l + 1);
    r = r && parseIdentifier(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // AS?
  private static boolean table_alias_definition_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_alias_definition_0")) return false;
    consumeToken(b, MYSQL_AS);
    return true;
  }

  // table_expression ::= from_clause where_clause? group_by_clause? having_clause?
  public static boolean table_expression(PsiBuilder b, int l) {
    // FROM, then an optional WHERE, GROUP BY and HAVING in that order, built as
    // MYSQL_TABLE_EXPRESSION. ORDER BY and LIMIT are not read here but in top_query_expression's
    // tail, so they follow a whole union.
    if (!recursion_guard_(b, l, "table_expression")) return false;
    if (!nextTokenIs(b, MYSQL_FROM)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = from_clause(b, l + 1);
    r = r && table_expression_1(b, l + 1);
    r = r && table_expression_2(b, l + 1);
    r = r && table_expression_3(b, l + 1);
    exit_section_(b, m, MYSQL_TABLE_EXPRESSION, r);
    return r;
  }

  // where_clause?
  private static boolean table_expression_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_expression_1")) return false;
    where_clause(b, l + 1);
    return true;
  }

  // group_by_clause?
  private static boolean table_expression_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_expression_2")) return false;
    group_by_clause(b, l + 1);
    return true;
  }

  // having_clause?
  private static boolean table_expression_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_expression_3")) return false;
    having_clause(b, l + 1);
    return true;
  }

  // table_reference table_alias_definition?
  static boolean table_or_table_alias(PsiBuilder b, int l) {
    // A table reference with an optional alias; the alias part never fails its caller.
    if (!recursion_guard_(b, l, "table_or_table_alias")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = parseReference(b, l + 1, SQL_TABLE_REFERENCE);
    r = r && table_or_table_alias_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // table_alias_definition?
  private static boolean table_or_table_alias_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_or_table_alias_1")) return false;
    table_alias_definition(b, l + 1);
    return true;
  }

  // table_reference partition_clause?
  static boolean table_ref_with_partition(PsiBuilder b, int l) {
    // A table reference with an optional PARTITION list; used by INSERT targets and the LOAD
    // statements.
    if (!recursion_guard_(b, l, "table_ref_with_partition")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = parseReference(b, l + 1, SQL_TABLE_REFERENCE);
    r = r && table_ref_with_partition_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // partition_clause?
  private static boolean table_ref_with_partition_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_ref_with_partition_1")) return false;
    partition_clause(b, l + 1);
    return true;
  }

  // table_reference ::= table reference
  public static boolean table_reference(PsiBuilder b, int l) {
    // Wraps parseReference in a MYSQL_TABLE_REFERENCE section opened with _COLLAPSE_;
    // atom_join_expression calls it for each table in a join.
    if (!recursion_guard_(b, l, "table_reference")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _COLLAPSE_, MYSQL_TABLE_REFERENCE, "<table reference>");
    r = parseReference(b, l + 1, SQL_TABLE_REFERENCE);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // comma_join_expression
  static boolean table_references(PsiBuilder b, int l) {
    // Named entry for the comma join list, without a guard of its own because
    // comma_join_expression has one.
    return comma_join_expression(b, l + 1);
  }

  // query_expression left_inner_table_op_tail?
  static boolean top_query_expression(PsiBuilder b, int l) {
    // A query with possible unions, then ORDER BY or LIMIT only if LIMIT or ORDER follows. The
    // section carries only a frame name and no node type, so it adds no element of its own.
    if (!recursion_guard_(b, l, "top_query_expression")) return false;
    if (!nextTokenIs(b, "<query expression>", MYSQL_LEFT_PAREN, MYSQL_SELECT)) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, null, "<query expression>");
    // Level -1 lets query_expression absorb UNION operators into one union node.
    r = query_expression(b, l + 1, -1);
    r = r && top_query_expression_1(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // left_inner_table_op_tail?
  private static boolean top_query_expression_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "top_query_expression_1")) return false;
    left_inner_table_op_tail(b, l + 1);
    return true;
  }

  // TRUNCATE truncate_table_statement_1 table reference
  public static boolean truncate_table_statement(PsiBuilder b, int l) {
    // TRUNCATE [TABLE] name, built as MYSQL_TRUNCATE_TABLE_STATEMENT. The TABLE part always
    // succeeds, so the pin holds once TRUNCATE is read and a missing name is reported inside the
    // node.
    if (!recursion_guard_(b, l, "truncate_table_statement")) return false;
    if (!nextTokenIs(b, MYSQL_TRUNCATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, MYSQL_TRUNCATE_TABLE_STATEMENT, null);
    r = consumeToken(b, MYSQL_TRUNCATE);
    r = r && truncate_table_statement_1(b, l + 1);
    p = r; // pin = 2
    r = r && parseReference(b, l + 1, SQL_TABLE_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }
  // TABLE?
  private static boolean truncate_table_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "truncate_table_statement_1")) return false;
    consumeToken(b, MYSQL_TABLE);
    return true;
  }

  // UNION all_distinct
  static boolean union_op(PsiBuilder b, int l) {
    // UNION with an optional ALL or DISTINCT; query_expression_0 uses it to decide whether another
    // query follows.
    if (!recursion_guard_(b, l, "union_op")) return false;
    if (!nextTokenIs(b, MYSQL_UNION)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MYSQL_UNION);
    r = r && all_distinct(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // update_dml_instruction
  //   : table_references set_clause where_clause? inner_table_op_tail?
  public static boolean update_dml_instruction(PsiBuilder b, int l) {
    // Tables, SET, optional WHERE and optional ORDER BY or LIMIT, built as MYSQL_DML_INSTRUCTION
    // and pinned on the table list. In UPDATE t WHERE x = 1 no alias is taken because of the WHERE
    // filter, the missing SET is reported at WHERE, and the WHERE clause is still parsed.
    if (!recursion_guard_(b, l, "update_dml_instruction")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, MYSQL_DML_INSTRUCTION, "<update dml instruction>");
    r = table_references(b, l + 1);
    p = r;
    r = r && report_error_(b, set_clause(b, l + 1));
    r = p && report_error_(b, update_dml_instruction_2(b, l + 1)) && r;
    r = p && update_dml_instruction_3(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // where_clause?
  private static boolean update_dml_instruction_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "update_dml_instruction_2")) return false;
    where_clause(b, l + 1);
    return true;
  }

  // inner_table_op_tail?
  private static boolean update_dml_instruction_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "update_dml_instruction_3")) return false;
    inner_table_op_tail(b, l + 1);
    return true;
  }

  // UPDATE [LOW_PRIORITY] [IGNORE] update_dml_instruction
  public static boolean update_statement(PsiBuilder b, int l) {
    // UPDATE [LOW_PRIORITY] [IGNORE] body, built as MYSQL_UPDATE_STATEMENT. update_statement_1
    // always returns true, so the pin holds once UPDATE is read.
    if (!recursion_guard_(b, l, "update_statement")) return false;
    if (!nextTokenIs(b, MYSQL_UPDATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, MYSQL_UPDATE_STATEMENT, null);
    r = consumeToken(b, MYSQL_UPDATE);
    r = r && update_statement_1(b, l + 1);
    p = r;
    r = r && report_error_(b, update_statement_2(b, l + 1));
    r = p && update_dml_instruction(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // LOW_PRIORITY
  private static boolean update_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "update_statement_1")) return false;
    consumeToken(b, MYSQL_LOW_PRIORITY);
    return true;
  }

  // IGNORE
  private static boolean update_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "update_statement_2")) return false;
    consumeToken(b, MYSQL_IGNORE);
    return true;
  }

  // USING column_list_as_ref_list
  public static boolean using_clause(PsiBuilder b, int l) {
    // USING with a column list for joins, built as MYSQL_USING_CLAUSE; the columns are parsed as
    // references by MysqlGeneratedParser and the clause is pinned on USING.
    if (!recursion_guard_(b, l, "using_clause")) return false;
    if (!nextTokenIs(b, MYSQL_USING)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, MYSQL_USING_CLAUSE, null);
    r = consumeToken(b, MYSQL_USING);
    p = r;
    r = r && MysqlGeneratedParser.column_list_as_ref_list(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // { VALUES | VALUE } row_constructor_list
  public static boolean values_expression(PsiBuilder b, int l) {
    // VALUES or VALUE followed by rows, built as MYSQL_VALUES_EXPRESSION and pinned on the
    // keyword, so VALUES with bad rows still returns true with errors.
    if (!recursion_guard_(b, l, "values_expression")) return false;
    if (!nextTokenIs(b, "<values expression>", MYSQL_VALUE, MYSQL_VALUES)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 1, MYSQL_VALUES_EXPRESSION, "<values expression>");
    r = values_expression_0(b, l + 1);
    p = r;
    r = r && row_constructor_list(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // VALUES | VALUE
  private static boolean values_expression_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "values_expression_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MYSQL_VALUES);
    if (!r) r = consumeToken(b, MYSQL_VALUE);
    exit_section_(b, m, null, r);
    return r;
  }

  // WHERE value_expression
  public static boolean where_clause(PsiBuilder b, int l) {
    // WHERE condition, built as MYSQL_WHERE_CLAUSE and pinned on WHERE. Every caller in this class
    // treats it as optional: DELETE, UPDATE, the HANDLER READ forms and table_expression.
    if (!recursion_guard_(b, l, "where_clause")) return false;
    if (!nextTokenIs(b, MYSQL_WHERE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, MYSQL_WHERE_CLAUSE, null);
    r = consumeToken(b, MYSQL_WHERE);
    p = r;
    r = r && MysqlExpressionParsing.value_expression(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (atom_join_expression | parenthesized_aliased_join_expression)
  //   [ cross_join_op join_expression [ join_condition_clause | using_clause ]
  //   | straight_join_op join_expression join_condition_clause?
  //   | natural_join_op join_expression
  //   | join_op join_expression ( join_condition_clause | using_clause )
  //   ]*
  public static boolean join_expression(PsiBuilder b, int l, int g) {
    // A join chain: a table with its extras or a parenthesised join, then operators as g allows.
    // With g below zero the operators are absorbed in join_expression_0; with g = 0, used for
    // right operands, only the operand is read.
    if (!recursion_guard_(b, l, "join_expression")) return false;
    // Adds "<join>" as an expected variant so an error at this point names a join.
    addVariant(b, "<join>");
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, "<join>");
    r = atom_join_expression(b, l + 1);
    // A parenthesised join is tried only when the table form failed, for example on a left paren.
    if (!r) r = parenthesized_aliased_join_expression(b, l + 1);
    p = r;
    r = r && join_expression_0(b, l + 1, g);
    // The section is closed with a null type, so it adds no node itself; the nodes come from the
    // operand and from each operator round.
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // [ cross_join_op join_expression [ join_condition_clause | using_clause ]
  //   | straight_join_op join_expression join_condition_clause?
  //   | natural_join_op join_expression
  //   | join_op join_expression ( join_condition_clause | using_clause )
  //   ]*
  public static boolean join_expression_0(PsiBuilder b, int l, int g) {
    // Loop over join operators after the first operand. Each round opens a section, matches one
    // operator kind, reads the right operand and any ON or USING, and closes it as
    // MYSQL_JOIN_EXPRESSION. For a CROSS JOIN b ON x NATURAL JOIN c, round one reads CROSS JOIN b
    // ON x, round two NATURAL JOIN c, and round three finds no operator and stops.
    if (!recursion_guard_(b, l, "join_expression_0")) return false;
    boolean r = true;
    while (true) {
      Marker m = enter_section_(b, l, 2, null);
      // The right operand is read at level 0, so it cannot take the next operator; that operator
      // stays with this loop.
      if (g < 0 && cross_join_op(b, l + 1)) {
        r = report_error_(b, join_expression(b, l, 0));
        r = cross_join_expression_1(b, l + 1) && r;
        // The exit is pinned, so the node is kept with errors even when the right operand or its
        // condition failed.
        exit_section_(b, l, m, MYSQL_JOIN_EXPRESSION, r, true, null);
      }
      else if (g < 0 && straight_join_op(b, l + 1)) {
        r = report_error_(b, join_expression(b, l, 0));
        r = straight_join_expression_1(b, l + 1) && r;
        exit_section_(b, l, m, MYSQL_JOIN_EXPRESSION, r, true, null);
      }
      else if (g < 0 && natural_join_op(b, l + 1)) {
        // Natural joins take no ON or USING part after the operand.
        r = join_expression(b, l, 0);
        exit_section_(b, l, m, MYSQL_JOIN_EXPRESSION, r, true, null);
      }
      else if (g < 0 && join_op(b, l + 1)) {
        // For LEFT and RIGHT joins the right operand is read at -1, so it may carry its own joins;
        // then ON or USING is required. In a LEFT JOIN b JOIN c ON y ON x, the right side is b
        // JOIN c ON y, and ON x then closes the outer join.
        r = report_error_(b, join_expression(b, l, -1));
        r = simple_join_expression_1(b, l + 1) && r;
        exit_section_(b, l, m, MYSQL_JOIN_EXPRESSION, r, true, null);
      }
      else {
        // No operator matched, so the empty section is rolled back and the loop ends.
        exit_section_(b, l, m, null, false, false, null);
        break;
      }
    }
    // r is the result of the last operator round, or true when no operator followed the first
    // operand.
    return r;
  }

  // [ join_condition_clause | using_clause]
  private static boolean cross_join_expression_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "cross_join_expression_1")) return false;
    cross_join_expression_1_0(b, l + 1);
    return true;
  }

  // join_condition_clause | using_clause
  private static boolean cross_join_expression_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "cross_join_expression_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = join_condition_clause(b, l + 1);
    if (!r) r = using_clause(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // join_condition_clause?
  private static boolean straight_join_expression_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "straight_join_expression_1")) return false;
    join_condition_clause(b, l + 1);
    return true;
  }

  // join_condition_clause | using_clause
  private static boolean simple_join_expression_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "simple_join_expression_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = join_condition_clause(b, l + 1);
    if (!r) r = using_clause(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // table_reference partition_clause? from_alias_definition? index_hint_option_list?
  public static boolean atom_join_expression(PsiBuilder b, int l) {
    // A table with an optional PARTITION list, alias and index hints, in that order, built as
    // MYSQL_JOIN_EXPRESSION, e.g. t PARTITION (p0) AS x USE INDEX (i).
    if (!recursion_guard_(b, l, "atom_join_expression")) return false;
    boolean r;
    Marker m = enter_section_(b, l, 1, MYSQL_JOIN_EXPRESSION, "<join>");
    r = table_reference(b, l + 1);
    r = r && atom_join_expression_1(b, l + 1);
    r = r && atom_join_expression_2(b, l + 1);
    r = r && atom_join_expression_3(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // partition_clause?
  private static boolean atom_join_expression_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "atom_join_expression_1")) return false;
    partition_clause(b, l + 1);
    return true;
  }

  // from_alias_definition?
  private static boolean atom_join_expression_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "atom_join_expression_2")) return false;
    from_alias_definition(b, l + 1);
    return true;
  }

  // index_hint_option_list?
  private static boolean atom_join_expression_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "atom_join_expression_3")) return false;
    index_hint_option_list(b, l + 1);
    return true;
  }

  // parenthesized_join_expression from_alias_definition?
  public static boolean parenthesized_aliased_join_expression(PsiBuilder b, int l) {
    // A parenthesised join with an optional alias; nextTokenIsSmart checks for the left paren
    // before any marker is opened.
    if (!recursion_guard_(b, l, "parenthesized_aliased_join_expression")) return false;
    if (!nextTokenIsSmart(b, MYSQL_LEFT_PAREN)) return false;
    boolean r;
    Marker m = enter_section_(b, l, 1, MYSQL_JOIN_EXPRESSION, null);
    r = parenthesized_join_expression(b, l + 1);
    r = r && parenthesized_aliased_join_expression_1(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // from_alias_definition?
  private static boolean parenthesized_aliased_join_expression_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "parenthesized_aliased_join_expression_1")) return false;
    from_alias_definition(b, l + 1);
    return true;
  }

  // (atom_query_expression | parenthesized_query_expression)
  //   [ union_op query_expression ]*
  public static boolean query_expression(PsiBuilder b, int l, int g) {
    // A query: a plain SELECT block or a parenthesised query, then UNION chains as g allows. Only
    // a left paren or SELECT may start it.
    if (!recursion_guard_(b, l, "query_expression")) return false;
    addVariant(b, "<query expression>");
    if (!nextTokenIs(b, "<query expression>", MYSQL_LEFT_PAREN, MYSQL_SELECT)) return false;

    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, "<query expression>");
    // A plain SELECT block is tried first; the parenthesised form is tried only when the first
    // token is a left paren.
    r = atom_query_expression(b, l + 1);
    if (!r) r = parenthesized_query_expression(b, l + 1);
    p = r;
    r = r && query_expression_0(b, l + 1, g);
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // [ union_op query_expression ]*
  public static boolean query_expression_0(PsiBuilder b, int l, int g) {
    // When g is below zero and UNION follows, the do-while reads a level-0 query after each UNION
    // until none remains, and the run is closed as one MYSQL_UNION_EXPRESSION. For SELECT 1 UNION
    // SELECT 2 UNION ALL SELECT 3, the loop reads SELECT 2 and SELECT 3, then the next outer round
    // finds no UNION and stops.
    if (!recursion_guard_(b, l, "query_expression_0")) return false;
    boolean r = true;
    Marker m;
    while (true) {
      m = enter_section_(b, l, 2, null);
      if (g < 0 && union_op(b, l + 1)) {
        do {
          // Level 0 keeps each operand from chaining UNIONs itself, so they all collect in this
          // one section.
          r = report_error_(b, query_expression(b, l, 0));
        } while (union_op(b, l + 1));
        exit_section_(b, l, m, MYSQL_UNION_EXPRESSION, r, true, null);
      }
      else {
        // No UNION follows, so the empty section is rolled back and the loop ends.
        exit_section_(b, l, m, null, false, false, null);
        break;
      }
    }
    return r;
  }

  // simple_query_expression
  public static boolean atom_query_expression(PsiBuilder b, int l) {
    // Wraps simple_query_expression as MYSQL_ATOM_QUERY_EXPRESSION and is entered only when SELECT
    // is next.
    if (!recursion_guard_(b, l, "atom_query_expression")) return false;
    if (!nextTokenIsSmart(b, MYSQL_SELECT)) return false;
    boolean r;
    Marker m = enter_section_(b, l, 1, MYSQL_ATOM_QUERY_EXPRESSION, "<query expression>");
    r = simple_query_expression(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // '(' top_query_expression ')'
  public static boolean parenthesized_query_expression(PsiBuilder b, int l) {
    // Parenthesised query, built as MYSQL_PARENTHESIZED_QUERY_EXPRESSION. The inside is a full
    // top_query_expression, so it may have its own unions and ORDER BY or LIMIT, e.g. (SELECT a
    // FROM t ORDER BY a LIMIT 1) UNION (SELECT b FROM u).
    if (!recursion_guard_(b, l, "parenthesized_query_expression")) return false;
    if (!nextTokenIsSmart(b, MYSQL_LEFT_PAREN)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, MYSQL_PARENTHESIZED_QUERY_EXPRESSION, null);
    r = consumeTokenSmart(b, MYSQL_LEFT_PAREN);
    p = r;
    r = r && report_error_(b, MysqlGeneratedParser.p_item(b, l + 1, top_query_expression_parser_));
    // Pinned on the opening paren, so the closing paren is still looked for after an error inside,
    // and its absence is reported.
    r = p && consumeToken(b, MYSQL_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }
  // Content rule for parenthesized_query_expression, run through p_item.
  static final Parser top_query_expression_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return top_query_expression(b, l + 1);
    }
  };
}
