/*
 * Recursive-descent rules that build the PSI tree for Exasol queries and data statements: SELECT
 * with its clauses, INSERT, UPDATE, MERGE, DELETE, TRUNCATE, IMPORT and EXPORT, plus the join,
 * set-operator and file/database endpoint grammar they share. Every rule is a static method that
 * takes the shared PsiBuilder and a nesting level, returns whether it matched, and brackets its
 * work with enter_section_ and exit_section_, which keep, label or roll back the consumed tokens.
 * Pinned rules keep their node once their leading tokens match, so the parts after the pin are
 * still tried and a broken statement is not discarded. The static Parser fields wrap rules as
 * callbacks for combinators such as p_list, comma_list, opt_any and parseListAsTree. dml_statement
 * is the entry that tries each statement rule in a fixed order, SELECT first.
 */
package com.intellij.sql.dialects.exasol;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;
import com.intellij.sql.dialects.SqlGeneratedParserUtil;

import static com.intellij.sql.dialects.SqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.exasol.ExasolTypes.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_TABLE_REFERENCE;
import static com.intellij.sql.dialects.exasol.ExasolExpressionParsing.value_expression;
import static com.intellij.sql.dialects.exasol.ExasolGeneratedParser.p_list;
import static com.intellij.sql.dialects.exasol.ExasolGeneratedParser.p_opt_list;
import static com.intellij.sql.dialects.exasol.ExasolGeneratedParser.table_opt_column_list;
import static com.intellij.lang.parser.GeneratedParserUtilBase._NONE_;
import static com.intellij.lang.parser.GeneratedParserUtilBase._NOT_;
import static com.intellij.sql.psi.SqlCompositeElementTypes.*;

/**
 * Parser rules for Exasol DML statements.
 */
/**
 * Exasol DML parser rules for INSERT and MERGE statements and their clauses, plus the LIMIT and join helpers.
 */
@SuppressWarnings({"SimplifiableIfStatement", "UnusedAssignment", "Duplicates"})
public class ExasolDmlParsing {

  // Callback form of connect_by_1 handed to opt_any in connect_by_clause; like every Parser field
  // in this class it adds one to the level before delegating, so the recursion guard still sees
  // the true nesting depth.
  static final GeneratedParserUtilBase.Parser connect_by_1_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(final PsiBuilder builder_, final int level_) {
      return connect_by_1(builder_, level_ + 1);
    }
  };

  // Matches START WITH followed by one value expression; the nextTokenIs check rejects anything
  // not starting with START before a marker is even opened.
  static boolean connect_by_2(final PsiBuilder builder_, final int level_) {
    if (!recursion_guard_(builder_, level_, "connect_by_2")) return false;
    if (!nextTokenIs(builder_, EXA_START)) return false;
    boolean result_;
    final Marker marker_ = enter_section_(builder_);
    // With pin 0 both START and WITH must match for a true result; consumeTokens itself does not
    // undo a half match, the rollback comes from exit_section_ below.
    result_ = consumeTokens(builder_, 0, EXA_START, EXA_WITH);
    result_ = result_ && ExasolExpressionParsing.value_expression(builder_, level_ + 1);
    // On failure exit_section_ rolls the builder back to the marker, giving back START and
    // anything read after it; on success the marker is simply dropped because no element type is
    // passed.
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  static final GeneratedParserUtilBase.Parser connect_by_2_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(final PsiBuilder builder_, final int level_) {
      return connect_by_2(builder_, level_ + 1);
    }
  };

  // Callback for value_expression, needed where a combinator takes a Parser: and_list in
  // connect_by_1 and p_item around the parenthesized expressions of the error clause and the MERGE
  // ON clause.
  static final GeneratedParserUtilBase.Parser value_expression_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(final PsiBuilder builder_, final int level_) {
      return ExasolExpressionParsing.value_expression(builder_, level_ + 1);
    }
  };

  /**
   * comma_join_expression::= <from table> comma_join_expression_1
   */
  public static boolean comma_join_expression(final PsiBuilder builder_, final int level_) {
    if (!recursion_guard_(builder_, level_, "comma_join_expression")) return false;
    boolean result_, pinned_;
    // The section is typed EXA_JOIN_EXPRESSION and named "<comma join expression>" for error
    // messages; it is pinned on the first from_table, so a FROM list whose later items are broken
    // keeps its node instead of being rolled back.
    final Marker marker_ = enter_section_(builder_, level_, _NONE_, EXA_JOIN_EXPRESSION, "<comma join expression>");
    result_ = from_table(builder_, level_ + 1);
    pinned_ = result_;
    result_ = result_ && comma_join_expression_1(builder_, level_ + 1);
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    // Returning result_ || pinned_ is the pin contract used throughout this class: once the pinned
    // prefix matched, the caller sees success even if a later part failed, and exit_section_ has
    // already recorded the error at that spot.
    return result_ || pinned_;
  }

  /**
   * comma_join_expression_1 ::= (<EXA_COMMA> <from table>)*
   */
  private static boolean comma_join_expression_1(final PsiBuilder builder_, final int level_) {
    if (!recursion_guard_(builder_, level_, "comma_join_expression_1")) return false;
    // position_ holds the builder offset at the start of each pass; empty_element_parsed_guard_
    // ends the loop when a pass succeeded without advancing, which would otherwise spin forever on
    // a pinned element that consumed nothing.
    int position_ = current_position_(builder_);
    while (true) {
      if (!comma_join_expression_1_0(builder_, level_ + 1)) break;
      if (!empty_element_parsed_guard_(builder_, "comma_join_expression_1", position_)) break;
      position_ = current_position_(builder_);
    }
    // True is returned even for zero passes, which is how the '*' repetition becomes optional; a
    // single table in FROM leaves this loop immediately.
    return true;
  }

  /**
   * <EXA_COMMA> <from table>
   */
  private static boolean comma_join_expression_1_0(final PsiBuilder builder_, final int level_) {
    if (!recursion_guard_(builder_, level_, "comma_join_expression_1_0")) return false;
    boolean result_, pinned_;
    final Marker marker_ = enter_section_(builder_, level_, _NONE_);
    // The comma pins the element: 'FROM a, b' reads the comma and then b, while a trailing comma
    // with no table still counts as a matched element carrying an error.
    result_ = consumeToken(builder_, EXA_COMMA);
    pinned_ = result_;
    result_ = result_ && report_error_(builder_, clearVariants(builder_, level_ + 1));
    // This ordering, pinned_ first and the earlier result_ last, makes from_table run even when
    // the reported step before it failed, so parsing continues past an error; the same "p && step
    // && r" shape recurs in every pinned sequence below.
    result_ = pinned_ && from_table(builder_, level_ + 1) && result_;
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  /**
   * <EXA_COMMA> | &<EXA_LEFT_PAREN> <EXA_COMMA>
   */
  static boolean comma_or_paren(final PsiBuilder builder_, final int level_) {
    if (!recursion_guard_(builder_, level_, "comma_or_paren")) return false;
    // The entry check requires a comma as the next token; this rule serves as the separator
    // callback between row constructors in row_constructor_list.
    if (!nextTokenIs(builder_, EXA_COMMA)) return false;
    boolean result_;
    final Marker marker_ = enter_section_(builder_);
    result_ = consumeToken(builder_, EXA_COMMA);
    // Alternatives are tried in order and the first that matches wins; the second is only reached
    // when consumeToken above did not match.
    if (!result_) result_ = comma_or_paren_1(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  /**
   * comma_or_paren_1 ::= comma_or_paren_1_0 <EXA_COMMA>
   */
  private static boolean comma_or_paren_1(final PsiBuilder builder_, final int level_) {
    if (!recursion_guard_(builder_, level_, "comma_or_paren_1")) return false;
    boolean result_;
    final Marker marker_ = enter_section_(builder_);
    result_ = comma_or_paren_1_0(builder_, level_ + 1);
    result_ = result_ && consumeToken(builder_, EXA_COMMA);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  /**
   * comma_or_paren_1_0: lookahead for <EXA_LEFT_PAREN>, consumes nothing
   */
  private static boolean comma_or_paren_1_0(final PsiBuilder builder_, final int level_) {
    if (!recursion_guard_(builder_, level_, "comma_or_paren_1_0")) return false;
    boolean result_;
    // The _AND_ modifier turns this section into a positive lookahead: exit_section_ rolls back
    // whatever was consumed, so a '(' is seen but left in place and comma_or_paren_1 then looks
    // for a comma at that same position.
    final Marker marker_ = enter_section_(builder_, level_, _AND_);
    result_ = consumeToken(builder_, EXA_LEFT_PAREN);
    exit_section_(builder_, level_, marker_, result_, false, null);
    return result_;
  }

  // Matches CONNECT BY, an optional NOCYCLE, then the list that ExasolGeneratedParser.and_list
  // builds from value_expression_parser_; nothing is pinned, so a CONNECT BY without a condition
  // is rolled back entirely.
  static boolean connect_by_1(final PsiBuilder builder_, final int level_) {
    if (!recursion_guard_(builder_, level_, "connect_by_1")) return false;
    if (!nextTokenIs(builder_, EXA_CONNECT)) return false;
    boolean result_;
    final Marker marker_ = enter_section_(builder_);
    result_ = consumeTokens(builder_, 0, EXA_CONNECT, EXA_BY);
    result_ = result_ && connect_by_1_2(builder_, level_ + 1);
    result_ = result_ && ExasolGeneratedParser.and_list(builder_, level_ + 1, ExasolDmlParsing.value_expression_parser_);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // Optional element: the consume result is ignored and true is returned, so NOCYCLE may be
  // absent; every '?' item in this class is written in this true-returning shape.
  private static boolean connect_by_1_2(final PsiBuilder builder_, final int level_) {
    if (!recursion_guard_(builder_, level_, "connect_by_1_2")) return false;
    consumeToken(builder_, EXA_NOCYCLE);
    return true;
  }

  /**
   * <connect by clause> ::= opt_any (connect_by_1, connect_by_2)
   */
  public static boolean connect_by_clause(final PsiBuilder builder_, final int level_) {
    if (!recursion_guard_(builder_, level_, "connect_by_clause")) return false;
    // The frame name is what error messages and completion show when neither CONNECT nor START is
    // next; accepting START lets a clause that opens with START WITH enter this rule as well.
    if (!nextTokenIs(builder_, "<connect by clause>", EXA_CONNECT, EXA_START)) return false;
    boolean result_;
    final Marker marker_ = enter_section_(builder_, level_, _NONE_, EXA_CONNECT_BY_CLAUSE, "<connect by clause>");
    result_ = ExasolGeneratedParser.opt_any(builder_, level_ + 1, ExasolDmlParsing.connect_by_1_parser_, ExasolDmlParsing.connect_by_2_parser_);
    // Not pinned (false), so when opt_any reports failure the whole EXA_CONNECT_BY_CLAUSE node and
    // its tokens are rolled back.
    exit_section_(builder_, level_, marker_, result_, false, null);
    return result_;
  }

  /**
   * <connection credentials> ::= EXA_USER <String Literal> <identified by>
   */
  static boolean connection_credentials(final PsiBuilder builder_, final int level_) {
    // USER, a string read by string_ext, then the IDENTIFIED BY part from ExasolDdlParsing; all
    // three must match or the builder returns to before USER and the optional caller carries on.
    if (!recursion_guard_(builder_, level_, "connection_credentials")) return false;
    if (!nextTokenIs(builder_, EXA_USER)) return false;
    boolean result_;
    final Marker marker_ = enter_section_(builder_);
    result_ = consumeToken(builder_, EXA_USER);
    result_ = result_ && ExasolGeneratedParser.string_ext(builder_, level_ + 1);
    result_ = result_ && ExasolDdlParsing.identified_by(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  /**
   * connection_def::= EXA_AT connection_def_1 connection_credentials_opt
   */
  static boolean connection_def(final PsiBuilder builder_, final int level_) {
    if (!recursion_guard_(builder_, level_, "connection_def")) return false;
    // AT pins the rule: after 'AT', a missing address is reported, credentials are still
    // attempted, and the caller is told the connection matched. It is shared by database
    // endpoints, file descriptors, CSV error destinations and script imports.
    if (!nextTokenIs(builder_, EXA_AT)) return false;
    boolean result_, pinned_;
    final Marker marker_ = enter_section_(builder_, level_, _NONE_);
    result_ = consumeToken(builder_, EXA_AT);
    pinned_ = result_;
    result_ = result_ && report_error_(builder_, connection_def_1(builder_, level_ + 1));
    result_ = pinned_ && connection_def_2(builder_, level_ + 1) && result_;
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  /**
   * connection_def_1 ::= <String Literal> | <reference>
   */
  private static boolean connection_def_1(final PsiBuilder builder_, final int level_) {
    if (!recursion_guard_(builder_, level_, "connection_def_1")) return false;
    boolean result_;
    final Marker marker_ = enter_section_(builder_);
    // A string literal is tried before a reference, so both a quoted address and a named
    // connection are accepted; the reference is built as SQL_REFERENCE.
    result_ = parseString(builder_, level_ + 1);
    if (!result_) result_ = parseReference(builder_, level_ + 1, SqlCompositeElementTypes.SQL_REFERENCE);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  /**
   * connection_def_2: connection_credentials
   */
  private static boolean connection_def_2(final PsiBuilder builder_, final int level_) {
    if (!recursion_guard_(builder_, level_, "connection_def_2")) return false;
    // Credentials are optional: the outcome of connection_credentials is dropped and true
    // returned.
    connection_credentials(builder_, level_ + 1);
    return true;
  }

  /**
   * corresponding_spec_clause ::= EXA_CORRESPONDING corresponding_spec_clause_1
   */
  public static boolean corresponding_spec_clause(final PsiBuilder builder_, final int level_) {
    if (!recursion_guard_(builder_, level_, "corresponding_spec_clause")) return false;
    if (!nextTokenIs(builder_, EXA_CORRESPONDING)) return false;
    boolean result_, pinned_;
    // Pinned on CORRESPONDING; the BY column list after it is optional, so the keyword alone
    // already forms a complete EXA_CORRESPONDING_SPEC_CLAUSE node.
    final Marker marker_ = enter_section_(builder_, level_, _NONE_, EXA_CORRESPONDING_SPEC_CLAUSE, null);
    result_ = consumeToken(builder_, EXA_CORRESPONDING);
    pinned_ = result_;
    result_ = result_ && corresponding_spec_clause_1(builder_, level_ + 1);
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  /**
   * corresponding_spec_clause_1 ::= corresponding_spec_clause_1_0
   */
  private static boolean corresponding_spec_clause_1(final PsiBuilder builder_, final int level_) {
    if (!recursion_guard_(builder_, level_, "corresponding_spec_clause_1")) return false;
    corresponding_spec_clause_1_0(builder_, level_ + 1);
    return true;
  }

  /**
   * corresponding_spec_clause_1_0 ::= <EXA_BY> <column list>
   */
  private static boolean corresponding_spec_clause_1_0(final PsiBuilder builder_, final int level_) {
    if (!recursion_guard_(builder_, level_, "corresponding_spec_clause_1_0")) return false;
    boolean result_;
    final Marker marker_ = enter_section_(builder_);
    result_ = consumeToken(builder_, EXA_BY);
    // BY must be followed by the column list; if it is not, this sub-rule rolls back to before BY
    // and the optional wrapper still succeeds, leaving BY unconsumed for whatever follows.
    result_ = result_ && ExasolGeneratedParser.column_list_as_ref_list(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  /**
   * <cross join op> ::= EXA_CROSS EXA_JOIN | EXA_UNION EXA_JOIN
   */
  static boolean cross_join_op(final PsiBuilder builder_, final int level_) {
    if (!recursion_guard_(builder_, level_, "cross_join_op")) return false;
    // Only CROSS or UNION can start a cross join. parseTokens with pin 0 undoes a partial pair, so
    // CROSS without JOIN consumes nothing and the UNION JOIN branch is then tried at the same
    // position.
    if (!nextTokenIs(builder_, "", EXA_CROSS, EXA_UNION)) return false;
    boolean result_;
    final Marker marker_ = enter_section_(builder_);
    result_ = parseTokens(builder_, 0, EXA_CROSS, EXA_JOIN);
    if (!result_) result_ = parseTokens(builder_, 0, EXA_UNION, EXA_JOIN);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  /**
   * csv_cols::= <Numeric Literal> csv_cols_1 csv_cols_2
   */
  static boolean csv_cols(final PsiBuilder builder_, final int level_) {
    // One column spec of a CSV descriptor: a column number, then optional FORMAT = 'string' and
    // optional DELIMIT = ALWAYS|NEVER|AUTO; the number pins it.
    if (!recursion_guard_(builder_, level_, "csv_cols")) return false;
    boolean result_, pinned_;
    final Marker marker_ = enter_section_(builder_, level_, _NONE_);
    result_ = parseNumber(builder_, level_ + 1);
    pinned_ = result_;
    // csv_cols_1 and csv_cols_2 both always return true, so once the number matched this rule
    // succeeds; errors can only come from inside a started FORMAT option.
    result_ = result_ && report_error_(builder_, csv_cols_1(builder_, level_ + 1));
    result_ = pinned_ && csv_cols_2(builder_, level_ + 1) && result_;
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  /**
   * csv_cols_1 ::= csv_cols_1_0?
   */
  private static boolean csv_cols_1(final PsiBuilder builder_, final int level_) {
    if (!recursion_guard_(builder_, level_, "csv_cols_1")) return false;
    csv_cols_1_0(builder_, level_ + 1);
    return true;
  }

  /**
   * csv_cols_1_0 ::= EXA_FORMAT EXA_OP_EQ <String Literal>
   */
  private static boolean csv_cols_1_0(final PsiBuilder builder_, final int level_) {
    if (!recursion_guard_(builder_, level_, "csv_cols_1_0")) return false;
    boolean result_, pinned_;
    final Marker marker_ = enter_section_(builder_, level_, _NONE_);
    // With pin 1, consumeTokens reports success as soon as FORMAT matches and records a missing
    // '=' as an error, so a FORMAT option with a forgotten '=' stays a FORMAT option instead of
    // being given back.
    result_ = consumeTokens(builder_, 1, EXA_FORMAT, EXA_OP_EQ);
    pinned_ = result_; // pin = 1
    result_ = result_ && parseString(builder_, level_ + 1);
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  /**
   * csv_cols_2 ::= delimit_opt?
   */
  private static boolean csv_cols_2(final PsiBuilder builder_, final int level_) {
    if (!recursion_guard_(builder_, level_, "csv_cols_2")) return false;
    delimit_opt(builder_, level_ + 1);
    return true;
  }

  /**
   * dbms_endpoint ::= dbms_endpoint_0 connection_def
   */
  static boolean dbms_endpoint(final PsiBuilder builder_, final int level_) {
    // Endpoint kind (EXA, ORA, or JDBC with an optional DRIVER setting) followed by
    // connection_def. Not pinned, so an endpoint keyword without AT is rolled back; import_src
    // relies on that rollback to fall through to file and script sources.
    if (!recursion_guard_(builder_, level_, "dbms_endpoint")) return false;
    boolean result_;
    final Marker marker_ = enter_section_(builder_);
    result_ = dbms_endpoint_0(builder_, level_ + 1);
    result_ = result_ && connection_def(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  /**
   * dbms_endpoint_0: <EXA_EXA> | <EXA_ORA> | dbms_endpoint_0_2
   */
  private static boolean dbms_endpoint_0(final PsiBuilder builder_, final int level_) {
    // EXA and ORA are bare keywords; JDBC, the only kind with a following setting, is the last
    // alternative.
    if (!recursion_guard_(builder_, level_, "dbms_endpoint_0")) return false;
    boolean result_;
    final Marker marker_ = enter_section_(builder_);
    result_ = consumeToken(builder_, EXA_EXA);
    if (!result_) result_ = consumeToken(builder_, EXA_ORA);
    if (!result_) result_ = dbms_endpoint_0_2(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  private static boolean dbms_endpoint_0_2(final PsiBuilder builder_, final int level_) {
    if (!recursion_guard_(builder_, level_, "dbms_endpoint_0_2")) return false;
    boolean result_;
    final Marker marker_ = enter_section_(builder_);
    result_ = consumeToken(builder_, EXA_JDBC);
    result_ = result_ && dbms_endpoint_0_2_1(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  private static boolean dbms_endpoint_0_2_1(final PsiBuilder builder_, final int level_) {
    if (!recursion_guard_(builder_, level_, "dbms_endpoint_0_2_1")) return false;
    // DRIVER = 'string' is optional: if DRIVER appears without '=' and a string, the inner rule
    // rolls back and JDBC stands alone, leaving DRIVER for the caller.
    dbms_endpoint_0_2_1_0(builder_, level_ + 1);
    return true;
  }

  /**
   * dbms_endpoint_0_2_1_0 ::= EXA_DRIVER <EXA_OP_EQ> <String Literal>
   */
  private static boolean dbms_endpoint_0_2_1_0(final PsiBuilder builder_, final int level_) {
    if (!recursion_guard_(builder_, level_, "dbms_endpoint_0_2_1_0")) return false;
    boolean result_;
    final Marker marker_ = enter_section_(builder_);
    result_ = consumeTokens(builder_, 0, EXA_DRIVER, EXA_OP_EQ);
    result_ = result_ && parseString(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  /**
   * dbms_export_dst ::= dbms_endpoint dbms_export_dst_1
   */
  static boolean dbms_export_dst(final PsiBuilder builder_, final int level_) {
    // Database destination for EXPORT: an endpoint, then either TABLE with an optional column list
    // and any number of REPLACE, TRUNCATE or CREATED BY options, or STATEMENT 'text'. Nothing is
    // pinned, so export_statement_3 can fall back to file_export_dst when this fails.
    if (!recursion_guard_(builder_, level_, "dbms_export_dst")) return false;
    boolean result_;
    final Marker marker_ = enter_section_(builder_);
    result_ = dbms_endpoint(builder_, level_ + 1);
    result_ = result_ && dbms_export_dst_1(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  /**
   * dbms_export_dst_1 ::= dbms_export_dst_1_0 | dbms_export_dst_1_1
   */
  private static boolean dbms_export_dst_1(final PsiBuilder builder_, final int level_) {
    if (!recursion_guard_(builder_, level_, "dbms_export_dst_1")) return false;
    boolean result_;
    final Marker marker_ = enter_section_(builder_);
    // The TABLE form is tried first; since it is not pinned, a TABLE that is not followed by a
    // valid table gives the builder back before STATEMENT is tried.
    result_ = dbms_export_dst_1_0(builder_, level_ + 1);
    if (!result_) result_ = dbms_export_dst_1_1(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  /**
   * dbms_export_dst_1_0 ::= EXA_TABLE table_opt_column_list dbms_export_dst_1_0_2
   */
  private static boolean dbms_export_dst_1_0(final PsiBuilder builder_, final int level_) {
    if (!recursion_guard_(builder_, level_, "dbms_export_dst_1_0")) return false;
    boolean result_;
    final Marker marker_ = enter_section_(builder_);
    result_ = consumeToken(builder_, EXA_TABLE);
    result_ = result_ && ExasolGeneratedParser.table_opt_column_list(builder_, level_ + 1);
    result_ = result_ && dbms_export_dst_1_0_2(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  private static boolean dbms_export_dst_1_0_2(final PsiBuilder builder_, final int level_) {
    if (!recursion_guard_(builder_, level_, "dbms_export_dst_1_0_2")) return false;
    int position_ = current_position_(builder_);
    while (true) {
      // Options repeat in any order and may repeat, so 'REPLACE TRUNCATE REPLACE' is accepted; the
      // loop ends at the first token that is none of them.
      if (!dbms_export_dst_1_0_2_0(builder_, level_ + 1)) break;
      if (!empty_element_parsed_guard_(builder_, "dbms_export_dst_1_0_2", position_)) break;
      position_ = current_position_(builder_);
    }
    return true;
  }

  /**
   * dbms_export_dst_1_0_2_0 ::= <EXA_REPLACE> | <EXA_TRUNCATE> | dbms_export_dst_1_0_2_0_2
   */
  private static boolean dbms_export_dst_1_0_2_0(final PsiBuilder builder_, final int level_) {
    if (!recursion_guard_(builder_, level_, "dbms_export_dst_1_0_2_0")) return false;
    boolean result_;
    final Marker marker_ = enter_section_(builder_);
    // REPLACE and TRUNCATE are single tokens; CREATED BY needs both keywords and a string and is
    // rolled back as a whole if any is missing.
    result_ = consumeToken(builder_, EXA_REPLACE);
    if (!result_) result_ = consumeToken(builder_, EXA_TRUNCATE);
    if (!result_) result_ = dbms_export_dst_1_0_2_0_2(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  /**
   * dbms_export_dst_1_0_2_0_2 ::= EXA_CREATED EXA_BY <String Literal>
   */
  private static boolean dbms_export_dst_1_0_2_0_2(final PsiBuilder builder_, final int level_) {
    if (!recursion_guard_(builder_, level_, "dbms_export_dst_1_0_2_0_2")) return false;
    boolean result_;
    final Marker marker_ = enter_section_(builder_);
    result_ = consumeTokens(builder_, 0, EXA_CREATED, EXA_BY);
    result_ = result_ && parseString(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  /**
   * dbms_export_dst_1_1 ::= <EXA_STATEMENT_TOKEN> <String Literal>
   */
  private static boolean dbms_export_dst_1_1(final PsiBuilder builder_, final int level_) {
    if (!recursion_guard_(builder_, level_, "dbms_export_dst_1_1")) return false;
    boolean result_;
    final Marker marker_ = enter_section_(builder_);
    result_ = consumeToken(builder_, EXA_STATEMENT_TOKEN);
    result_ = result_ && parseString(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  /**
   * dbms_import_src ::= dbms_endpoint dbms_import_src_1
   */
  static boolean dbms_import_src(final PsiBuilder builder_, final int level_) {
    // Pinned on the endpoint: once EXA/ORA/JDBC and a connection matched, a missing TABLE or
    // STATEMENT part is reported here, and import_src does not go on to the file and script
    // sources.
    if (!recursion_guard_(builder_, level_, "dbms_import_src")) return false;
    boolean result_, pinned_;
    final Marker marker_ = enter_section_(builder_, level_, _NONE_);
    result_ = dbms_endpoint(builder_, level_ + 1);
    pinned_ = result_;
    result_ = result_ && dbms_import_src_1(builder_, level_ + 1);
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // TABLE table_opt_column_list | (STATEMENT string)+
  private static boolean dbms_import_src_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbms_import_src_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // The TABLE form comes before the STATEMENT form.
    r = dbms_import_src_1_0(b, l + 1);
    if (!r) r = dbms_import_src_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // TABLE table_opt_column_list
  private static boolean dbms_import_src_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbms_import_src_1_0")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    // TABLE pins this branch, so TABLE without a table name reports an error rather than letting
    // the STATEMENT branch be tried.
    r = consumeToken(b, EXA_TABLE);
    p = r;
    r = r && ExasolGeneratedParser.table_opt_column_list(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (STATEMENT string)+
  private static boolean dbms_import_src_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbms_import_src_1_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // One STATEMENT 'text' is required; the loop then takes as many more as follow. The loop
    // condition is r, so when the first fails the body never runs and the section rolls back.
    r = dbms_import_src_1_1_0(b, l + 1);
    int c = current_position_(b);
    while (r) {
      if (!dbms_import_src_1_1_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "dbms_import_src_1_1", c)) break;
      c = current_position_(b);
    }
    exit_section_(b, m, null, r);
    return r;
  }

  // STATEMENT string
  private static boolean dbms_import_src_1_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbms_import_src_1_1_0")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    // STATEMENT pins each entry; a missing string is reported but the entry still counts toward
    // the one-or-more loop.
    r = consumeToken(b, EXA_STATEMENT_TOKEN);
    p = r;
    r = r && parseString(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // DEFAULT VALUES
  public static boolean default_values_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "default_values_clause")) return false;
    // The entry check rejects anything not starting with DEFAULT before a marker is opened.
    if (!nextTokenIs(b, EXA_DEFAULT)) return false;
    Marker m = enter_section_(b, l, _NONE_, EXA_DEFAULT_VALUES_CLAUSE, null);
    boolean r, p;
    // Pin 1 means success once DEFAULT matches, a missing VALUES being reported; p then equals r,
    // so the EXA_DEFAULT_VALUES_CLAUSE node is kept either way. As the first alternative in
    // insert_dml_instruction_1, this commits any INSERT body starting with DEFAULT to this form.
    r = consumeTokens(b, 1, EXA_DEFAULT, EXA_VALUES);
    p = r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // delete_from_clause (where_clause)? preferring_clause?
  public static boolean delete_dml_instruction(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "delete_dml_instruction")) return false;
    if (!nextTokenIs(b, EXA_FROM)) return false;
    // Pinned on the FROM clause and typed EXA_DML_INSTRUCTION; the WHERE and PREFERRING parts that
    // follow are both optional, so once 'FROM t' matched the instruction succeeds.
    Marker m = enter_section_(b, l, _NONE_, EXA_DML_INSTRUCTION, null);
    boolean r, p;
    r = delete_from_clause(b, l + 1);
    p = r;
    r = r && report_error_(b, delete_dml_instruction_1(b, l + 1));
    // Both optional parts always return true, so report_error_ here can never fire; the order
    // still fixes WHERE before PREFERRING.
    r = p && delete_dml_instruction_2(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (where_clause)?
  private static boolean delete_dml_instruction_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "delete_dml_instruction_1")) return false;
    where_clause(b, l + 1);
    return true;
  }

  // preferring_clause?
  private static boolean delete_dml_instruction_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "delete_dml_instruction_2")) return false;
    preferring_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // FROM table_or_table_alias
  public static boolean delete_from_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "delete_from_clause")) return false;
    if (!nextTokenIs(b, EXA_FROM)) return false;
    Marker m = enter_section_(b, l, _NONE_, EXA_DELETE_FROM_CLAUSE, null);
    boolean r, p;
    // FROM pins the clause, so 'DELETE FROM' with no table keeps the clause node and reports the
    // missing table.
    r = consumeToken(b, EXA_FROM);
    p = r;
    r = r && table_or_table_alias(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // DELETE '*'? delete_dml_instruction
  public static boolean delete_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "delete_statement")) return false;
    if (!nextTokenIs(b, EXA_DELETE)) return false;
    Marker m = enter_section_(b);
    boolean r;
    // Not pinned: if DELETE is not followed by the optional '*' and a FROM part, the statement
    // rolls back and dml_statement moves on to TRUNCATE, IMPORT and EXPORT, which all reject
    // DELETE at their entry checks.
    r = consumeToken(b, EXA_DELETE);
    r = r && delete_statement_1(b, l + 1);
    r = r && delete_dml_instruction(b, l + 1);
    // This exit_section_ form applies EXA_DELETE_STATEMENT only on success and otherwise rolls the
    // marker back.
    exit_section_(b, m, EXA_DELETE_STATEMENT, r);
    return r;
  }

  // '*'?
  private static boolean delete_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "delete_statement_1")) return false;
    consumeToken(b, EXA_OP_MUL);
    return true;
  }

  /* ********************************************************** */
  // DELIMIT '=' (ALWAYS | NEVER | AUTO)
  static boolean delimit_opt(PsiBuilder b, int l) {
    // DELIMIT = followed by exactly one of ALWAYS, NEVER or AUTO; any missing part rolls the whole
    // option back, since nothing here is pinned. It is shared by csv_cols and file_out_opt.
    if (!recursion_guard_(b, l, "delimit_opt")) return false;
    if (!nextTokenIs(b, EXA_DELIMIT)) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeTokens(b, 0, EXA_DELIMIT, EXA_OP_EQ);
    r = r && delimit_opt_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ALWAYS | NEVER | AUTO
  private static boolean delimit_opt_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "delimit_opt_2")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, EXA_ALWAYS);
    if (!r) r = consumeToken(b, EXA_NEVER);
    if (!r) r = consumeToken(b, EXA_AUTO);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // select_statement
  //     | insert_statement
  //     | update_statement
  //     | merge_into_statement
  //     | delete_statement
  //     | truncate_table_statement
  //     | import_statement
  //     | export_statement
  public static boolean dml_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dml_statement")) return false;
    boolean r;
    // _COLLAPSE_ lets exit_section_ drop the EXA_DML_STATEMENT wrapper when it would enclose only
    // one child node of the same range, so a matched alternative can appear as its own node.
    Marker m = enter_section_(b, l, _COLLAPSE_, EXA_DML_STATEMENT, "<dml statement>");
    // SELECT is tried first; it also reaches IMPORT ... FROM, VALUES and TABLE forms through
    // atom_query_expression, and its otherBranchGuard is given the 'IMPORT INTO reference' prefix
    // that import_statement starts with. Later alternatives are never tried after a match, so
    // reordering this chain changes which rule owns shared prefixes such as IMPORT.
    r = select_statement(b, l + 1);
    if (!r) r = insert_statement(b, l + 1);
    if (!r) r = update_statement(b, l + 1);
    if (!r) r = merge_into_statement(b, l + 1);
    if (!r) r = delete_statement(b, l + 1);
    if (!r) r = truncate_table_statement(b, l + 1);
    if (!r) r = import_statement(b, l + 1);
    if (!r) r = export_statement(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // (ERRORS INTO error_dst (LEFT_PAREN value_expression RIGHT_PAREN)? (REPLACE | TRUNCATE)?)?
  //       REJECT LIMIT (UNLIMITED | NUMBER_LITERAL) ERRORS?
  public static boolean error_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "error_clause")) return false;
    // Either ERRORS or REJECT may open the clause; anything else fails before a marker is opened.
    if (!nextTokenIs(b, "<error clause>", EXA_ERRORS, EXA_REJECT)) return false;
    Marker m = enter_section_(b, l, _NONE_, EXA_ERROR_CLAUSE, "<error clause>");
    boolean r, p;
    // error_clause_0 always returns true, so r here only reflects the REJECT LIMIT check that
    // follows. Pin 2 needs both keywords before p is set; without them p is false and
    // exit_section_ rolls back the whole clause, including any ERRORS INTO part already read.
    r = error_clause_0(b, l + 1);
    r = r && consumeTokens(b, 2, EXA_REJECT, EXA_LIMIT);
    p = r;
    // The limit is checked with report_error_, so a missing count is logged and the optional
    // trailing ERRORS is still tried. Example: 'REJECT LIMIT 10 ERRORS' reads 10 as the number,
    // then ERRORS.
    r = r && report_error_(b, error_clause_3(b, l + 1));
    r = p && error_clause_4(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (ERRORS INTO error_dst (LEFT_PAREN value_expression RIGHT_PAREN)? (REPLACE | TRUNCATE)?)?
  private static boolean error_clause_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "error_clause_0")) return false;
    error_clause_0_0(b, l + 1);
    return true;
  }

  // ERRORS INTO error_dst (LEFT_PAREN value_expression RIGHT_PAREN)? (REPLACE | TRUNCATE)?
  private static boolean error_clause_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "error_clause_0_0")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    // ERRORS INTO must both match (pin 2) before this part is pinned; then the destination, the
    // optional '(expr)' and the optional REPLACE or TRUNCATE are each attempted, with errors
    // reported along the way.
    r = consumeTokens(b, 2, EXA_ERRORS, EXA_INTO);
    p = r;
    r = r && report_error_(b, error_dst(b, l + 1));
    r = p && report_error_(b, error_clause_0_0_3(b, l + 1)) && r;
    r = p && error_clause_0_0_4(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (LEFT_PAREN value_expression RIGHT_PAREN)?
  private static boolean error_clause_0_0_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "error_clause_0_0_3")) return false;
    error_clause_0_0_3_0(b, l + 1);
    return true;
  }

  // LEFT_PAREN value_expression RIGHT_PAREN
  private static boolean error_clause_0_0_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "error_clause_0_0_3_0")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeToken(b, EXA_LEFT_PAREN);
    p = r;
    // The expression inside the parentheses goes through ExasolGeneratedParser.p_item with
    // value_expression_parser_; if it fails the error is reported and ')' is still looked for.
    r = r && report_error_(b, ExasolGeneratedParser.p_item(b, l + 1, value_expression_parser_));
    r = p && consumeToken(b, EXA_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (REPLACE | TRUNCATE)?
  private static boolean error_clause_0_0_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "error_clause_0_0_4")) return false;
    error_clause_0_0_4_0(b, l + 1);
    return true;
  }

  // REPLACE | TRUNCATE
  private static boolean error_clause_0_0_4_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "error_clause_0_0_4_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // REPLACE is tried before TRUNCATE; only one of them is taken.
    r = consumeToken(b, EXA_REPLACE);
    if (!r) r = consumeToken(b, EXA_TRUNCATE);
    exit_section_(b, m, null, r);
    return r;
  }

  // UNLIMITED | NUMBER_LITERAL
  private static boolean error_clause_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "error_clause_3")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // UNLIMITED is checked before parseNumber from SqlGeneratedParserUtil.
    r = consumeToken(b, EXA_UNLIMITED);
    if (!r) r = parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ERRORS?
  private static boolean error_clause_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "error_clause_4")) return false;
    consumeToken(b, EXA_ERRORS);
    return true;
  }

  /* ********************************************************** */
  // CSV connection_def FILE string | LOCAL (SECURE)? CSV FILE string | sql_table_reference
  static boolean error_dst(PsiBuilder b, int l) {
    // Three destinations in order: a CSV file on a connection, a LOCAL [SECURE] CSV file, or a
    // table reference. The first two are pinned on CSV and LOCAL, so once either keyword is seen
    // the table-reference branch is no longer tried.
    if (!recursion_guard_(b, l, "error_dst")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = error_dst_0(b, l + 1);
    if (!r) r = error_dst_1(b, l + 1);
    if (!r) r = parseReference(b, l + 1, SQL_TABLE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // CSV connection_def FILE string
  private static boolean error_dst_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "error_dst_0")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeToken(b, EXA_CSV);
    p = r;
    // After CSV, connection, FILE and the name are each attempted even if an earlier one failed,
    // so several errors can be reported in one pass.
    r = r && report_error_(b, connection_def(b, l + 1));
    r = p && report_error_(b, consumeToken(b, EXA_FILE)) && r;
    r = p && parseString(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // LOCAL (SECURE)? CSV FILE string
  private static boolean error_dst_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "error_dst_1")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeToken(b, EXA_LOCAL);
    p = r;
    r = r && report_error_(b, error_dst_1_1(b, l + 1));
    // A pin of -1 makes consumeTokens report each missing token of CSV FILE as an error instead of
    // failing silently.
    r = p && report_error_(b, consumeTokens(b, -1, EXA_CSV, EXA_FILE)) && r;
    r = p && parseString(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (SECURE)?
  private static boolean error_dst_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "error_dst_1_1")) return false;
    // SECURE is optional; the outcome is ignored.
    consumeToken(b, EXA_SECURE);
    return true;
  }

  /* ********************************************************** */
  // EXPLAIN VIRTUAL !(VALUES | IMPORT) top_query_expression
  public static boolean explain_virtual_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "explain_virtual_expression")) return false;
    // The entry check rejects anything not starting with EXPLAIN before a marker is opened.
    if (!nextTokenIs(b, EXA_EXPLAIN)) return false;
    Marker m = enter_section_(b, l, _NONE_, EXA_QUERY_EXPRESSION, null);
    boolean r, p;
    // EXPLAIN VIRTUAL with pin 1, then a negative lookahead. When VALUES or IMPORT is next, the
    // lookahead fails, r becomes false while p is already true, so the EXA_QUERY_EXPRESSION node
    // is kept with an error and top_query_expression is skipped. 'EXPLAIN VIRTUAL SELECT 1' passes
    // the lookahead and reads SELECT 1.
    r = consumeTokens(b, 1, EXA_EXPLAIN, EXA_VIRTUAL);
    p = r;
    r = r && explain_virtual_expression_2(b, l + 1);
    r = r && top_query_expression(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // !(VALUES | IMPORT)
  private static boolean explain_virtual_expression_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "explain_virtual_expression_2")) return false;
    // _NOT_ makes this a negative lookahead: nothing is consumed whatever
    // explain_virtual_expression_2_0 matched, and the result is the negation of that match.
    Marker m = enter_section_(b, l, _NOT_);
    boolean r;
    r = !explain_virtual_expression_2_0(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // VALUES | IMPORT
  private static boolean explain_virtual_expression_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "explain_virtual_expression_2_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, EXA_VALUES);
    if (!r) r = consumeToken(b, EXA_IMPORT);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // TABLE sql_table_reference
  public static boolean explicit_table_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "explicit_table_expression")) return false;
    // TABLE followed by a table reference, labelled EXA_EXPLICIT_TABLE_EXPRESSION on success;
    // without a reference the TABLE token is given back. It serves both as a query atom and as a
    // join atom.
    if (!nextTokenIs(b, EXA_TABLE)) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, EXA_TABLE);
    r = r && parseReference(b, l + 1, SQL_TABLE_REFERENCE);
    // Plain exit_section_: the node type is applied only when r is true.
    exit_section_(b, m, EXA_EXPLICIT_TABLE_EXPRESSION, r);
    return r;
  }

  /* ********************************************************** */
  // EXPORT ... INTO ...
  public static boolean export_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "export_statement")) return false;
    // The entry check rejects anything not starting with EXPORT before a marker is opened.
    if (!nextTokenIs(b, EXA_EXPORT)) return false;
    Marker m = enter_section_(b, l, _NONE_, EXA_EXPORT_STATEMENT, null);
    boolean r, p;
    r = consumeToken(b, EXA_EXPORT);
    // The source is read before the pin: EXPORT alone, or followed by something that is neither a
    // table with optional columns nor a parenthesized query, rolls back entirely.
    r = r && export_statement_1(b, l + 1);
    p = r;
    // After the source, INTO, the destination and the optional error clause are each attempted in
    // turn, with missing parts reported. Example: 'EXPORT t INTO CSV AT c FILE 'f' REPLACE' reads
    // t, then a file destination with one option.
    r = r && report_error_(b, consumeToken(b, EXA_INTO));
    r = p && report_error_(b, export_statement_3(b, l + 1)) && r;
    r = p && export_statement_4(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }
  // Callback form of expression_list, used by p_opt_list for nested parenthesized lists and by the
  // GROUPING SETS and ROLLUP/CUBE rules.
  static final Parser expression_list_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return expression_list(b, l + 1);
    }
  };
  // Callback handed to parseAndMarkError by extra_value_expressions.
  static final Parser extra_value_expressions_0_1_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return extra_value_expressions_0_1(b, l + 1);
    }
  };
  // Matches the CSV keyword; passed as the fmt argument of files_desc in the CSV branches of file
  // export and import.
  static final Parser file_export_dst_0_0_0_0_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return consumeToken(b, EXA_CSV);
    }
  };
  // Wraps the one-or-more csv_cols rule for p_list in the CSV export branch.
  static final Parser file_export_dst_0_0_1_0_0_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return file_export_dst_0_0_1_0_0(b, l + 1);
    }
  };
  // Matches the FBV keyword; passed as fmt to files_desc in the FBV branches.
  static final Parser file_export_dst_0_1_0_0_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return consumeToken(b, EXA_FBV);
    }
  };
  // Wraps the one-or-more fbv_cols rule for p_list in the FBV export branch.
  static final Parser file_export_dst_0_1_1_0_0_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return file_export_dst_0_1_1_0_0(b, l + 1);
    }
  };
  // The import side reuses the export side's CSV instance; the FBV field below does the same.
  static final Parser file_import_src_0_0_0_0_parser_ = file_export_dst_0_0_0_0_parser_;
  // Wraps the one-or-more csv_cols rule for p_list in the CSV import branch.
  static final Parser file_import_src_0_0_1_0_0_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return file_import_src_0_0_1_0_0(b, l + 1);
    }
  };
  static final Parser file_import_src_0_1_0_0_parser_ = file_export_dst_0_1_0_0_parser_;

                             // table_opt_column_list | parenthesized_top_query_expression
  private static boolean export_statement_1(PsiBuilder b, int l) {
    // A table with optional column list is tried before a parenthesized query;
    // table_opt_column_list comes from ExasolGeneratedParser.
    if (!recursion_guard_(b, l, "export_statement_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = table_opt_column_list(b, l + 1);
    if (!r) r = parenthesized_top_query_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

                             // dbms_export_dst | file_export_dst
  private static boolean export_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "export_statement_3")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // Database destinations come first; since dbms_export_dst is not pinned, an EXA/ORA/JDBC
    // endpoint that fails partway is rolled back before file_export_dst is tried.
    r = dbms_export_dst(b, l + 1);
    if (!r) r = file_export_dst(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

                             // error_clause?
  private static boolean export_statement_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "export_statement_4")) return false;
    // The error clause is optional here; its result is ignored.
    error_clause(b, l + 1);
    return true;
  }

                             // p_opt_list<expression_list> | value_expression
  static boolean expression_list(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "expression_list")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // A parenthesized list via p_opt_list, recursing through expression_list_parser_, is tried
    // first; if it fails the builder is rolled back before a plain value expression is tried at
    // the same position.
    r = p_opt_list(b, l + 1, expression_list_parser_);
    if (!r) r = value_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

                             // (EXA_AS? select_alias_condition value_expression)+, marked as "value" on error
  static boolean extra_value_expressions(PsiBuilder b, int l) {
    // Delegates to parseAndMarkError with the label "value" and the one-or-more rule below; the
    // recursion guard is checked there, not here.
    return parseAndMarkError(b, l + 1, "value", extra_value_expressions_0_1_parser_);
  }

             // ((EXA_AS? select_alias_condition value_expression)+)
  private static boolean extra_value_expressions_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "extra_value_expressions_0_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // The first [AS] alias-check expression group is required; the loop then takes as many more as
    // match and stops at one that consumes nothing.
    r = extra_value_expressions_0_1_0(b, l + 1);
    int c = current_position_(b);
    while (r) {
      if (!extra_value_expressions_0_1_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "extra_value_expressions_0_1", c)) break;
      c = current_position_(b);
    }
    exit_section_(b, m, null, r);
    return r;
  }

                             // EXA_AS? select_alias_condition value_expression
  private static boolean extra_value_expressions_0_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "extra_value_expressions_0_1_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // select_alias_condition runs after the optional AS and before the expression; when a keyword
    // such as FROM follows, the check fails and the whole group, AS included, is rolled back.
    r = extra_value_expressions_0_1_0_0(b, l + 1);
    r = r && select_alias_condition(b, l + 1);
    r = r && value_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

                             // (EXA_AS)?
  private static boolean extra_value_expressions_0_1_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "extra_value_expressions_0_1_0_0")) return false;
    consumeToken(b, EXA_AS);
    return true;
  }

             // EXA_SIZE EQ NUMBER
            //          | EXA_STATEMENT_TOKEN EQ NUMBER
            //          | EXA_FORMAT EQ STRING
            //          | EXA_ALIGN EQ (EXA_LEFT | EXA_RIGHT | EXA_CENTER)
            //          | EXA_PADDING EQ STRING
  static boolean fbv_cols(PsiBuilder b, int l) {
    // One FBV column option. The five alternatives are tried in order and each is pinned on its
    // keyword, so 'SIZE 8' with no '=' still counts as a SIZE option, the missing '=' reported.
    if (!recursion_guard_(b, l, "fbv_cols")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = fbv_cols_0(b, l + 1);
    if (!r) r = fbv_cols_1(b, l + 1);
    if (!r) r = fbv_cols_2(b, l + 1);
    if (!r) r = fbv_cols_3(b, l + 1);
    if (!r) r = fbv_cols_4(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

                             // EXA_SIZE EQ NUMBER
  private static boolean fbv_cols_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "fbv_cols_0")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    // Pin 1 returns success once SIZE matches; the number after '=' is then required and reported
    // if absent.
    r = consumeTokens(b, 1, EXA_SIZE, EXA_OP_EQ);
    p = r; // pin = 1
    r = r && parseNumber(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

                             // EXA_STATEMENT_TOKEN EQ NUMBER
  private static boolean fbv_cols_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "fbv_cols_1")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeTokens(b, 1, EXA_STATEMENT_TOKEN, EXA_OP_EQ);
    p = r; // pin = 1
    r = r && parseNumber(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

                             // EXA_FORMAT EQ STRING
  private static boolean fbv_cols_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "fbv_cols_2")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeTokens(b, 1, EXA_FORMAT, EXA_OP_EQ);
    p = r; // pin = 1
    r = r && parseString(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

                             // EXA_ALIGN EQ (EXA_LEFT | EXA_RIGHT | EXA_CENTER)
  private static boolean fbv_cols_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "fbv_cols_3")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeTokens(b, 1, EXA_ALIGN, EXA_OP_EQ);
    p = r; // pin = 1
    // The value after ALIGN = must be one of the three alignment keywords.
    r = r && fbv_cols_3_2(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

                             // EXA_LEFT | EXA_RIGHT | EXA_CENTER
  private static boolean fbv_cols_3_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "fbv_cols_3_2")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, EXA_LEFT);
    if (!r) r = consumeToken(b, EXA_RIGHT);
    if (!r) r = consumeToken(b, EXA_CENTER);
    exit_section_(b, m, null, r);
    return r;
  }

                             // EXA_PADDING EQ STRING
  private static boolean fbv_cols_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "fbv_cols_4")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeTokens(b, 1, EXA_PADDING, EXA_OP_EQ);
    p = r; // pin = 1
    r = r && parseString(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /*****************************************************************************/
            // (files_desc<EXA_CSV> csv options | files_desc<EXA_FBV> fbv options) file_out_opt*
  static boolean file_export_dst(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "file_export_dst")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    // Pinned on the file descriptor; the trailing option loop always succeeds, so once the
    // descriptor matched this rule succeeds.
    r = file_export_dst_0(b, l + 1);
    p = r; // pin = 1
    r = r && file_export_dst_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

             // files_desc<EXA_CSV> p_list<csv_cols+>? | files_desc<EXA_FBV> p_list<fbv_cols+>?
  private static boolean file_export_dst_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "file_export_dst_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // CSV is tried first; both branches are pinned after files_desc, so a CSV descriptor never
    // falls through to the FBV branch.
    r = file_export_dst_0_0(b, l + 1);
    if (!r) r = file_export_dst_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

                             // files_desc<EXA_CSV> p_list<csv_cols+>?
  private static boolean file_export_dst_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "file_export_dst_0_0")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    // files_desc is given the CSV keyword callback as its format, so it accepts either 'CSV AT c
    // FILE 'a'' or 'LOCAL CSV FILE 'a''.
    r = files_desc(b, l + 1, file_export_dst_0_0_0_0_parser_);
    p = r; // pin = 1
    r = r && file_export_dst_0_0_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

                             // EXA_CSV
  private static boolean file_export_dst_0_0_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "file_export_dst_0_0_0_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, EXA_CSV);
    exit_section_(b, m, null, r);
    return r;
  }

                             // p_list<csv_cols+>?
  private static boolean file_export_dst_0_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "file_export_dst_0_0_1")) return false;
    // The parenthesized column-spec list is optional: p_list's outcome is dropped.
    p_list(b, l + 1, file_export_dst_0_0_1_0_0_parser_);
    return true;
  }

                             // csv_cols+
  private static boolean file_export_dst_0_0_1_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "file_export_dst_0_0_1_0_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // One column spec is required; the loop then takes the rest, e.g. '(1 FORMAT = 'x' 2 DELIMIT =
    // AUTO)' gives two specs.
    r = csv_cols(b, l + 1);
    int c = current_position_(b);
    while (r) {
      if (!csv_cols(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "file_export_dst_0_0_1_0_0", c)) break;
      c = current_position_(b);
    }
    exit_section_(b, m, null, r);
    return r;
  }

                             // files_desc<EXA_FBV> p_list<fbv_cols+>?
  private static boolean file_export_dst_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "file_export_dst_0_1")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    // Same shape as the CSV branch, with the FBV keyword as format and fbv_cols as the column
    // spec.
    r = files_desc(b, l + 1, file_export_dst_0_1_0_0_parser_);
    p = r; // pin = 1
    r = r && file_export_dst_0_1_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

                             // EXA_FBV
  private static boolean file_export_dst_0_1_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "file_export_dst_0_1_0_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, EXA_FBV);
    exit_section_(b, m, null, r);
    return r;
  }

                             // p_list<fbv_cols+>?
  private static boolean file_export_dst_0_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "file_export_dst_0_1_1")) return false;
    p_list(b, l + 1, file_export_dst_0_1_1_0_0_parser_);
    return true;
  }

                             // fbv_cols+
  private static boolean file_export_dst_0_1_1_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "file_export_dst_0_1_1_0_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = fbv_cols(b, l + 1);
    int c = current_position_(b);
    while (r) {
      if (!fbv_cols(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "file_export_dst_0_1_1_0_0", c)) break;
      c = current_position_(b);
    }
    exit_section_(b, m, null, r);
    return r;
  }

                             // file_out_opt*
  private static boolean file_export_dst_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "file_export_dst_1")) return false;
    int c = current_position_(b);
    while (true) {
      // Output options repeat freely and in any order, e.g. 'REPLACE WITH COLUMN NAMES'; a pass
      // that reads nothing ends the loop.
      if (!file_out_opt(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "file_export_dst_1", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  /*****************************************************************************/
             // (files_desc<EXA_CSV> csv options | files_desc<EXA_FBV> fbv options) file_import_src_1
  static boolean file_import_src(PsiBuilder b, int l) {
    // Counterpart of file_export_dst for IMPORT: the same descriptors, but the trailing options
    // are file_opt only, without REPLACE, TRUNCATE, BOOLEAN, DELIMIT or WITH COLUMN NAMES.
    if (!recursion_guard_(b, l, "file_import_src")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = file_import_src_0(b, l + 1);
    p = r; // pin = 1
    r = r && file_import_src_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

             // files_desc<EXA_CSV> p_list<csv_cols+>? | files_desc<EXA_FBV> file_import_src_0_1_1
  private static boolean file_import_src_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "file_import_src_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // CSV first, then FBV; each branch pins after its descriptor.
    r = file_import_src_0_0(b, l + 1);
    if (!r) r = file_import_src_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

                             // files_desc<EXA_CSV> p_list<csv_cols+>?
  private static boolean file_import_src_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "file_import_src_0_0")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    // files_desc with the shared CSV keyword callback, followed by the optional CSV column specs.
    r = files_desc(b, l + 1, file_import_src_0_0_0_0_parser_);
    p = r; // pin = 1
    r = r && file_import_src_0_0_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

                             // EXA_CSV
  private static boolean file_import_src_0_0_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "file_import_src_0_0_0_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, EXA_CSV);
    exit_section_(b, m, null, r);
    return r;
  }

                             // p_list<csv_cols+>?
  private static boolean file_import_src_0_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "file_import_src_0_0_1")) return false;
    p_list(b, l + 1, file_import_src_0_0_1_0_0_parser_);
    return true;
  }

                             // csv_cols+
  private static boolean file_import_src_0_0_1_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "file_import_src_0_0_1_0_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = csv_cols(b, l + 1);
    int c = current_position_(b);
    while (r) {
      if (!csv_cols(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "file_import_src_0_0_1_0_0", c)) break;
      c = current_position_(b);
    }
    exit_section_(b, m, null, r);
    return r;
  }

                             // files_desc<EXA_FBV> file_import_src_0_1_1
  private static boolean file_import_src_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "file_import_src_0_1")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    // files_desc with the shared FBV keyword callback, followed by the optional FBV column specs.
    r = files_desc(b, l + 1, file_import_src_0_1_0_0_parser_);
    p = r; // pin = 1
    r = r && file_import_src_0_1_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

                             // EXA_FBV
  private static boolean file_import_src_0_1_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "file_import_src_0_1_0_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, EXA_FBV);
    exit_section_(b, m, null, r);
    return r;
  }
    // Wraps the one-or-more fbv_cols rule for p_list in the FBV import branch.
    static final GeneratedParserUtilBase.Parser file_import_src_0_1_1_0_0_parser_ = new GeneratedParserUtilBase.Parser() { 
    public boolean parse(PsiBuilder b, int l) {
      return file_import_src_0_1_1_0_0(b, l + 1);
    }
  };
    private static boolean file_import_src_0_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "file_import_src_0_1_1")) return false;
    // The parenthesized FBV spec list is optional; p_list's outcome is dropped.
    ExasolGeneratedParser.p_list(b, l + 1, file_import_src_0_1_1_0_0_parser_);
    return true;
  }

    private static boolean file_import_src_0_1_1_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "file_import_src_0_1_1_0_0")) return false;
    Marker m = enter_section_(b);
    boolean r = fbv_cols(b, l + 1);
    // Compact one-or-more loop: fbv_cols must match once, then the for-condition keeps parsing
    // while another fbv_cols matches and the builder moved on; the work happens in the condition
    // and the body is empty.
    for (int p = current_position_(b); r && fbv_cols(b, l + 1) && empty_element_parsed_guard_(b, "file_import_src_0_1_1_0_0", p); p = current_position_(b));
    exit_section_(b, m, null, r);
    return r;
  }

    private static boolean file_import_src_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "file_import_src_1")) return false;
    // Zero or more file_opt, again driven entirely by the loop condition; true is returned even
    // when none matched.
    for (int p = current_position_(b); file_opt(b, l + 1) && empty_element_parsed_guard_(b, "file_import_src_1", p); p = current_position_(b));
    return true;
  }

  /* ********************************************************** */
  // (EXA_FILE string)+
  static boolean file_list(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "file_list")) return false;
    // One or more FILE 'name' entries; the entry check rejects anything not starting with FILE
    // before a marker is opened. Example: FILE 'a.csv' FILE 'b.csv' yields two entries.
    if (!nextTokenIs(b, EXA_FILE)) return false;
    Marker m = enter_section_(b);
    boolean r = file_list_0(b, l + 1);
    for (int p = current_position_(b); r && file_list_0(b, l + 1) && empty_element_parsed_guard_(b, "file_list", p); p = current_position_(b));
    exit_section_(b, m, null, r);
    return r;
  }

    private static boolean file_list_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "file_list_0")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    // FILE pins each entry; a missing name is reported but the entry still counts.
    boolean r = consumeToken(b, EXA_FILE);
    boolean p = r;
    r = r && parseString(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
   // EXA_ENCODING '=' string | EXA_SKIP '=' number | EXA_TRIM | EXA_LTRIM | EXA_RTRIM
   // | EXA_NULL '=' string | EXA_ROW (EXA_SEPARATOR '=' string | EXA_SIZE '=' number)
   // | EXA_COLUMN (EXA_SEPARATOR | EXA_DELIMITER) '=' string
  static boolean file_opt(PsiBuilder b, int l) {
    // Options shared by import and export: ENCODING, SKIP, TRIM, LTRIM, RTRIM, NULL, ROW SEPARATOR
    // or SIZE, and COLUMN SEPARATOR or DELIMITER. Each keyword-led alternative pins on its
    // keyword, so once for instance ROW is consumed the later alternatives are not tried.
    if (!recursion_guard_(b, l, "file_opt")) return false;
    Marker m = enter_section_(b);
    boolean r = file_opt_0(b, l + 1);
    if (!r) r = file_opt_1(b, l + 1);
    if (!r) r = consumeToken(b, EXA_TRIM);
    if (!r) r = consumeToken(b, EXA_LTRIM);
    if (!r) r = consumeToken(b, EXA_RTRIM);
    if (!r) r = file_opt_5(b, l + 1);
    if (!r) r = file_opt_6(b, l + 1);
    if (!r) r = file_opt_7(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

    private static boolean file_opt_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "file_opt_0")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    // Pin 1: ENCODING commits the option and a missing '=' is reported; the string follows.
    boolean r = consumeTokens(b, 1, EXA_ENCODING, EXA_OP_EQ);
    boolean p = r;
    r = r && parseString(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

    private static boolean file_opt_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "file_opt_1")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    // SKIP = number, pinned on SKIP.
    boolean r = consumeTokens(b, 1, EXA_SKIP, EXA_OP_EQ);
    boolean p = r;
    r = r && parseNumber(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

    private static boolean file_opt_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "file_opt_5")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    // NULL = string, pinned on NULL; a NULL literal elsewhere never reaches here because this rule
    // only runs inside file options.
    boolean r = consumeTokens(b, 1, EXA_NULL, EXA_OP_EQ);
    boolean p = r;
    r = r && parseString(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

    private static boolean file_opt_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "file_opt_6")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    // ROW pins, then either SEPARATOR = string or SIZE = number; ROW followed by neither reports
    // an error but still counts as an option.
    boolean r = consumeToken(b, EXA_ROW);
    boolean p = r;
    r = r && file_opt_6_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

    private static boolean file_opt_6_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "file_opt_6_1")) return false;
    Marker m = enter_section_(b);
    boolean r = file_opt_6_1_0(b, l + 1);
    if (!r) r = file_opt_6_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

    private static boolean file_opt_6_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "file_opt_6_1_0")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r = consumeTokens(b, 1, EXA_SEPARATOR, EXA_OP_EQ);
    boolean p = r;
    r = r && parseString(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

    private static boolean file_opt_6_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "file_opt_6_1_1")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r = consumeTokens(b, 1, EXA_SIZE, EXA_OP_EQ);
    boolean p = r;
    r = r && parseNumber(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

    private static boolean file_opt_7(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "file_opt_7")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    // COLUMN pins; SEPARATOR or DELIMITER, '=' and a string follow, each reported if missing while
    // the next is still attempted.
    boolean r = consumeToken(b, EXA_COLUMN);
    boolean p = r;
    r = r && report_error_(b, file_opt_7_1(b, l + 1));
    r = p && report_error_(b, consumeToken(b, EXA_OP_EQ)) && r;
    r = p && parseString(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

    private static boolean file_opt_7_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "file_opt_7_1")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, EXA_SEPARATOR);
    if (!r) r = consumeToken(b, EXA_DELIMITER);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // file_opt | EXA_REPLACE | EXA_TRUNCATE | EXA_BOOLEAN '=' string | delimit_opt
  //                   | EXA_WITH EXA_COLUMN EXA_NAMES
  static boolean file_out_opt(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "file_out_opt")) return false;
    Marker m = enter_section_(b);
    // file_opt is tried first, so every import option is also an export option; then REPLACE,
    // TRUNCATE, BOOLEAN = string and DELIMIT.
    boolean r = file_opt(b, l + 1);
    if (!r) r = consumeToken(b, EXA_REPLACE);
    if (!r) r = consumeToken(b, EXA_TRUNCATE);
    if (!r) r = file_out_opt_3(b, l + 1);
    if (!r) r = delimit_opt(b, l + 1);
    // WITH COLUMN NAMES uses parseTokens with pin 1, so WITH alone is kept and the missing words
    // are reported rather than rolled back.
    if (!r) r = parseTokens(b, 1, EXA_WITH, EXA_COLUMN, EXA_NAMES);
    exit_section_(b, m, null, r);
    return r;
  }

    private static boolean file_out_opt_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "file_out_opt_3")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    // BOOLEAN = string, pinned on BOOLEAN.
    boolean r = consumeTokens(b, 1, EXA_BOOLEAN, EXA_OP_EQ);
    boolean p = r;
    r = r && parseString(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // fmt: (connection_def file_list)+ | EXA_LOCAL EXA_SECURE? fmt: file_list
  static boolean files_desc(PsiBuilder b, int l, GeneratedParserUtilBase.Parser fmt) {
    // fmt matches the format keyword (CSV or FBV). Two shapes: fmt followed by one or more
    // 'connection file list' groups, or LOCAL [SECURE] fmt file list. Example: 'CSV AT c1 FILE 'a'
    // AT c2 FILE 'b'' takes the first shape with two groups; 'LOCAL SECURE CSV FILE 'x'' takes the
    // second.
    if (!recursion_guard_(b, l, "files_desc")) return false;
    Marker m = enter_section_(b);
    boolean r = files_desc_0(b, l + 1, fmt);
    if (!r) r = files_desc_1(b, l + 1, fmt);
    exit_section_(b, m, null, r);
    return r;
  }

    private static boolean files_desc_0(PsiBuilder b, int l, GeneratedParserUtilBase.Parser fmt) {
    if (!recursion_guard_(b, l, "files_desc_0")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    // The format keyword pins the first shape, so after CSV or FBV the LOCAL shape is not tried;
    // at LOCAL the fmt callback fails without consuming, so the second shape gets its turn.
    boolean r = fmt.parse(b, l);
    boolean p = r;
    r = r && files_desc_0_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (connection_def file_list)+
    private static boolean files_desc_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "files_desc_0_1")) return false;
    Marker m = enter_section_(b);
    // At least one connection group is required; further groups are added while another AT
    // follows.
    boolean r = files_desc_0_1_0(b, l + 1);
    for (int p = current_position_(b); r && files_desc_0_1_0(b, l + 1) && empty_element_parsed_guard_(b, "files_desc_0_1", p); p = current_position_(b));
    exit_section_(b, m, null, r);
    return r;
  }

    private static boolean files_desc_0_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "files_desc_0_1_0")) return false;
    Marker m = enter_section_(b);
    // Each group needs both a connection and a file list; a connection without FILE entries fails
    // the group and is rolled back.
    boolean r = connection_def(b, l + 1);
    r = r && file_list(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

   // EXA_LOCAL EXA_SECURE? fmt: file_list
    private static boolean files_desc_1(PsiBuilder b, int l, GeneratedParserUtilBase.Parser fmt) {
    if (!recursion_guard_(b, l, "files_desc_1")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    // The pin is set only after LOCAL, the optional SECURE and the format keyword all matched, so
    // LOCAL followed by anything else rolls back; after the pin a missing file list is reported.
    boolean r = consumeToken(b, EXA_LOCAL);
    r = r && files_desc_1_1(b, l + 1);
    r = r && fmt.parse(b, l);
    boolean p = r;
    r = r && file_list(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

    private static boolean files_desc_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "files_desc_1_1")) return false;
    consumeToken(b, EXA_SECURE);
    return true;
  }

  /* ********************************************************** */
  // Negative lookahead: succeeds without consuming input when from_alias_condition_0 does not match
  static boolean from_alias_condition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "from_alias_condition")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NOT_);
    // It keeps a following keyword from being read as a table alias: in 'FROM t WHERE x', WHERE
    // matches from_alias_condition_0, this check fails, and from_alias_definition rolls back so
    // WHERE is left for the where clause.
    r = !from_alias_condition_0(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }
  // Lambda callback for group_by_expression, used by comma_list in group_by_clause.
  static final GeneratedParserUtilBase.Parser group_by_expression_parser_ = (b, l) -> group_by_expression(b, l + 1);

  private static boolean from_alias_condition_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "from_alias_condition_0")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // reservedKeywordCondition from SqlGeneratedParserUtil is checked first, then a fixed keyword
    // list; consumeTokenFast tests each without recording it as an expected token. Any match makes
    // the enclosing negative lookahead fail.
    boolean r = SqlGeneratedParserUtil.reservedKeywordCondition(b, l + 1);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, EXA_AND);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, EXA_AS);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, EXA_ASC);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, EXA_BETWEEN);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, EXA_COMMENT);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, EXA_CONNECT);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, EXA_CONSTRAINT);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, EXA_CROSS);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, EXA_DAY);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, EXA_DEFAULT);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, EXA_DELETE);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, EXA_DESC);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, EXA_DO);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, EXA_ELSE);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, EXA_ELSEIF);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, EXA_ELSIF);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, EXA_END);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, EXA_ESCAPE);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, EXA_EXCEPT);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, EXA_FROM);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, EXA_FULL);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, EXA_GROUP);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, EXA_HAVING);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, EXA_HOUR);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, EXA_IDENTITY);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, EXA_IMPORT);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, EXA_IN);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, EXA_INNER);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, EXA_INTERSECT);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, EXA_INTO);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, EXA_IS);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, EXA_JOIN);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, EXA_LEFT);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, EXA_LIKE);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, EXA_LIMIT);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, EXA_MINUS);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, EXA_MINUTE);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, EXA_MONTH);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, EXA_NOT);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, EXA_NULL);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, EXA_NULLS);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, EXA_ON);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, EXA_OR);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, EXA_ORDER);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, EXA_PARTITION);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, EXA_PLUS);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, EXA_PREFERRING);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, EXA_PRIMARY);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, EXA_PRIOR);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, EXA_REFERENCES);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, EXA_REGEXP_LIKE);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, EXA_REJECT);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, EXA_REPLACE);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, EXA_RIGHT);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, EXA_ROWS);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, EXA_SECOND);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, EXA_SELECT);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, EXA_START);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, EXA_TABLE);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, EXA_THEN);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, EXA_TO);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, EXA_TRUNCATE);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, EXA_UNION);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, EXA_UPDATE);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, EXA_USING);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, EXA_VALUES);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, EXA_WHEN);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, EXA_WHERE);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, EXA_WITH);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, EXA_YEAR);
    // Whatever matched is undone by the _NOT_ section of the caller, so this list never consumes
    // input in practice.
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // [AS] from_alias_condition identifier [column_alias_list]
  public static boolean from_alias_definition(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "from_alias_definition")) return false;
    boolean r;
    PsiBuilder.Marker p = SqlGeneratedParserUtil.enter_section_(b, l, 2, EXA_FROM_ALIAS_DEFINITION, "<from alias definition>");
    // Optional AS, the keyword check, an identifier, then an optional column alias list such as 't
    // (a, b)'. Not pinned, so a failure anywhere, for instance 'AS FROM', rolls back with the AS
    // included.
    r = from_alias_definition_0(b, l + 1);
    r = r && from_alias_condition(b, l + 1);
    r = r && SqlGeneratedParserUtil.parseIdentifier(b, l + 1);
    r = r && from_alias_definition_3(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, p, r, false, null);
    return r;
  }

  // [AS]
  private static boolean from_alias_definition_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "from_alias_definition_0")) return false;
    SqlGeneratedParserUtil.consumeToken(b, EXA_AS);
    return true;
  }

  // [column_alias_list]
  private static boolean from_alias_definition_3(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "from_alias_definition_3")) return false;
    // The column alias list comes from ExasolDdlParsing and is optional.
    ExasolDdlParsing.column_alias_list(b, l + 1);
    return true;
  }

  // FROM comma_join_expression
  public static boolean from_clause(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "from_clause")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, EXA_FROM)) return false;
    boolean r, p;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, EXA_FROM_CLAUSE, null);
    // FROM pins the clause, so 'FROM' with nothing usable after it keeps an EXA_FROM_CLAUSE node
    // and reports the missing table.
    r = SqlGeneratedParserUtil.consumeToken(b, EXA_FROM);
    p = r; // pin = 1
    r = r && comma_join_expression(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // join_expression | oj_join_expression
  static boolean from_table(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "from_table")) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // join_expression is entered with priority -1, the lowest, so its loop may consume every join
    // operator; the braced OJ form is the fallback.
    r = join_expression(b, l + 1, -1);
    if (!r) r = oj_join_expression(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // GROUP BY group_by_expression [, ...]
  public static boolean group_by_clause(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "group_by_clause")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, EXA_GROUP)) return false;
    boolean r, p;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, EXA_GROUP_BY_CLAUSE, null);
    // GROUP BY with pin 1, so GROUP without BY still forms a group clause with an error, then a
    // comma_list of group_by_expression.
    r = SqlGeneratedParserUtil.consumeTokens(b, 1, EXA_GROUP, EXA_BY);
    p = r; // pin = 1
    r = r && ExasolGeneratedParser.comma_list(b, l + 1, group_by_expression_parser_);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // grouping_sets_clause | rollup_cube_clause | () | value_expression
  static boolean group_by_expression(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "group_by_expression")) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // Tried in order: GROUPING SETS, ROLLUP or CUBE, the empty grouping '()', and finally any
    // value expression.
    r = grouping_sets_clause(b, l + 1);
    if (!r) r = rollup_cube_clause(b, l + 1);
    // parseTokens with pin 0 rolls back when only '(' matched, so '(a)' fails this pair and is
    // handed to value_expression from the start.
    if (!r) r = SqlGeneratedParserUtil.parseTokens(b, 0, EXA_LEFT_PAREN, EXA_RIGHT_PAREN);
    if (!r) r = ExasolExpressionParsing.value_expression(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // GROUPING SETS (rollup_cube_clause | p_inner_list)
  static boolean grouping_sets_clause(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "grouping_sets_clause")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, EXA_GROUPING)) return false;
    boolean r, p;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0);
    // Pin 1: after GROUPING, a missing SETS or '(' is reported while the inner list and the ')'
    // are still attempted.
    r = SqlGeneratedParserUtil.consumeTokens(b, 1, EXA_GROUPING, EXA_SETS, EXA_LEFT_PAREN);
    p = r; // pin = 1
    r = r && SqlGeneratedParserUtil.report_error_(b, grouping_sets_clause_3(b, l + 1));
    r = p && SqlGeneratedParserUtil.consumeToken(b, EXA_RIGHT_PAREN) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // rollup_cube_clause | p_inner_list
  private static boolean grouping_sets_clause_3(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "grouping_sets_clause_3")) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = rollup_cube_clause(b, l + 1);
    // A ROLLUP or CUBE inside the sets is tried first; otherwise the sets are read by p_inner_list
    // with expression_list as the item rule.
    if (!r) r = ExasolGeneratedParser.p_inner_list(b, l + 1, expression_list_parser_);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // HAVING value_expression
  public static boolean having_clause(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "having_clause")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, EXA_HAVING)) return false;
    boolean r, p;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, EXA_HAVING_CLAUSE, null);
    // HAVING pins the clause and one value expression follows.
    r = SqlGeneratedParserUtil.consumeToken(b, EXA_HAVING);
    p = r; // pin = 1
    r = r && ExasolExpressionParsing.value_expression(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // IMPORT import_expression_1 FROM import_src import_expression_4
  public static boolean import_expression(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "import_expression")) return false;
    // IMPORT used as a query source. IMPORT pins, then optional INTO with typed columns, FROM, the
    // source and an optional error clause are each attempted in order, missing parts being
    // reported. The node is EXA_QUERY_EXPRESSION so it can stand where a query is expected.
    if (!SqlGeneratedParserUtil.nextTokenIs(b, EXA_IMPORT)) return false;
    boolean r, p;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, EXA_QUERY_EXPRESSION, null);
    r = SqlGeneratedParserUtil.consumeToken(b, EXA_IMPORT);
    p = r; // pin = 1
    r = r && SqlGeneratedParserUtil.report_error_(b, import_expression_1(b, l + 1));
    r = p && SqlGeneratedParserUtil.report_error_(b, SqlGeneratedParserUtil.consumeToken(b, EXA_FROM)) && r;
    r = p && SqlGeneratedParserUtil.report_error_(b, import_src(b, l + 1)) && r;
    r = p && import_expression_4(b, l + 1) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [import_expression_1_0]
  private static boolean import_expression_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "import_expression_1")) return false;
    import_expression_1_0(b, l + 1);
    return true;
  }

  // INTO typed_column_alias_list
  private static boolean import_expression_1_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "import_expression_1_0")) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // INTO must be followed by the typed column list; otherwise INTO is given back, the optional
    // wrapper still succeeds, and the FROM check then reports at INTO.
    r = SqlGeneratedParserUtil.consumeToken(b, EXA_INTO);
    r = r && typed_column_alias_list(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // [error_clause]
  private static boolean import_expression_4(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "import_expression_4")) return false;
    error_clause(b, l + 1);
    return true;
  }

  // dbms_import_src | file_import_src | script_import_src
  static boolean import_src(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "import_src")) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // Order matters: database sources first, then file sources, then scripts. dbms_import_src is
    // pinned on its endpoint, so after EXA, ORA or JDBC with a connection the other two are never
    // tried.
    r = dbms_import_src(b, l + 1);
    if (!r) r = file_import_src(b, l + 1);
    if (!r) r = script_import_src(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // IMPORT INTO table_opt_column_list FROM import_src [ import_statement_5 ]
  public static boolean import_statement(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "import_statement")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, EXA_IMPORT)) return false;
    boolean r, p;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, EXA_IMPORT_STATEMENT, null);
    // Pin 1 means IMPORT alone pins this statement; by the time dml_statement reaches it,
    // select_statement has already had the chance to read the IMPORT ... FROM query form through
    // import_expression.
    r = SqlGeneratedParserUtil.consumeTokens(b, 1, EXA_IMPORT, EXA_INTO);
    p = r; // pin = 1
    // The target table, FROM, the source and the optional error clause follow, each attempted even
    // after an earlier error.
    r = r && SqlGeneratedParserUtil.report_error_(b, ExasolGeneratedParser.table_opt_column_list(b, l + 1));
    r = p && SqlGeneratedParserUtil.report_error_(b, SqlGeneratedParserUtil.consumeToken(b, EXA_FROM)) && r;
    r = p && SqlGeneratedParserUtil.report_error_(b, import_src(b, l + 1)) && r;
    r = p && import_statement_5(b, l + 1) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [error_clause]
  private static boolean import_statement_5(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "import_statement_5")) return false;
    error_clause(b, l + 1);
    return true;
  }
  // inner_table_op_tail ::= order_by_clause? limit_clause?
  static boolean inner_table_op_tail(PsiBuilder b, int l) {
    // Passes the ORDER BY and LIMIT callbacks to opt_seq in that order.
    return ExasolGeneratedParser.opt_seq(b, l + 1, order_by_clause_parser_, limit_clause_parser_);
  }

  // Callback for limit_clause used by inner_table_op_tail.
  static final Parser limit_clause_parser_ = new Parser() {
    public boolean parse(final PsiBuilder b, final int l) {
      return limit_clause(b, l + 1);
    }
  };

  // Callback for order_by_clause used by inner_table_op_tail.
  static final Parser order_by_clause_parser_ = new Parser() {
    public boolean parse(final PsiBuilder b, final int l) {
      return order_by_clause(b, l + 1);
    }
  };

  /* ********************************************************** */
  // insert_into_clause (default_values_clause | values_expression | top_query_expression)
  public static boolean insert_dml_instruction(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "insert_dml_instruction")) return false;
    if (!nextTokenIs(b, EXA_INTO)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, EXA_DML_INSTRUCTION, null);
    // Pinned on the INTO target; then exactly one of DEFAULT VALUES, VALUES rows, or a query must
    // follow.
    r = insert_into_clause(b, l + 1);
    p = r; // pin = 1
    r = r && insert_dml_instruction_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // default_values_clause | values_expression | top_query_expression
  private static boolean insert_dml_instruction_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "insert_dml_instruction_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // DEFAULT VALUES is tried first; a body that begins with VALUES is offered to
    // values_expression before the general query rule.
    r = default_values_clause(b, l + 1);
    if (!r) r = values_expression(b, l + 1);
    if (!r) r = top_query_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // "INTO" insert_into_target
  static boolean insert_into_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "insert_into_clause")) return false;
    if (!nextTokenIs(b, EXA_INTO)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // INTO pins, so 'INSERT INTO' with no table still yields the clause and reports the missing
    // target.
    r = consumeToken(b, EXA_INTO);
    p = r; // pin = 1
    r = r && insert_into_target(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // guard against "(" followed by "SELECT" | "TABLE" | "VALUES" | "WITH"
  static boolean insert_into_column_list_guard(PsiBuilder b, int l) {
    // Hands otherBranchGuard a parser that matches '(' followed by SELECT, TABLE, VALUES or WITH,
    // the openings of a parenthesized query; insert_into_target consults it before reading a
    // column list.
    return otherBranchGuard(b, l + 1, insert_into_column_list_guard_0_0_parser_);
  }

  static final Parser insert_into_column_list_guard_0_0_parser_ = new Parser() {
    public boolean parse(final PsiBuilder b, final int l) {
      return insert_into_column_list_guard_0_0(b, l + 1);
    }
  };

  // "(" ("SELECT" | "TABLE" | "VALUES" | "WITH")
  private static boolean insert_into_column_list_guard_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "insert_into_column_list_guard_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // '(' followed by one of the four keywords; both tokens are given back by exit_section_ when
    // the second is absent.
    r = consumeToken(b, EXA_LEFT_PAREN);
    r = r && insert_into_column_list_guard_0_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // EXA_SELECT | EXA_TABLE | EXA_VALUES | EXA_WITH
  private static boolean insert_into_column_list_guard_0_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "insert_into_column_list_guard_0_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, EXA_SELECT);
    if (!r) r = consumeToken(b, EXA_TABLE);
    if (!r) r = consumeToken(b, EXA_VALUES);
    if (!r) r = consumeToken(b, EXA_WITH);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // table_or_table_alias (insert_into_column_list_guard column_list_as_ref_list)?
  public static boolean insert_into_target(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "insert_into_target")) return false;
    boolean r;
    // The EXA_TABLE_COLUMN_LIST node covers the table, its optional alias and the optional column
    // list. Example: 'INTO t (a, b) VALUES (1, 2)' reads t, then the column list (a, b), leaving
    // VALUES for the body.
    Marker m = enter_section_(b, l, _NONE_, EXA_TABLE_COLUMN_LIST, "<insert into target>");
    r = table_or_table_alias(b, l + 1);
    r = r && insert_into_target_1(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // (insert_into_column_list_guard column_list_as_ref_list)?
  private static boolean insert_into_target_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "insert_into_target_1")) return false;
    insert_into_target_1_0(b, l + 1);
    return true;
  }

  // insert_into_column_list_guard column_list_as_ref_list
  private static boolean insert_into_target_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "insert_into_target_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The guard must succeed before the column list is read; if either fails, the optional group
    // rolls back and the target is just the table.
    r = insert_into_column_list_guard(b, l + 1);
    r = r && ExasolGeneratedParser.column_list_as_ref_list(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // "INSERT" insert_dml_instruction
  public static boolean insert_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "insert_statement")) return false;
    // The entry check rejects anything not starting with INSERT before a marker is opened.
    if (!nextTokenIs(b, EXA_INSERT)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, EXA_INSERT);
    // Not pinned: an INSERT without a valid INTO part rolls back entirely and dml_statement moves
    // on.
    r = r && insert_dml_instruction(b, l + 1);
    exit_section_(b, m, EXA_INSERT_STATEMENT, r);
    return r;
  }

  /* ********************************************************** */
  // "INTERSECT"
  static boolean intersect_op(PsiBuilder b, int l) {
    // A single token check with neither recursion guard nor marker; nothing is consumed when it
    // fails.
    return consumeToken(b, EXA_INTERSECT);
  }

  /* ********************************************************** */
  // "ON" value_expression
  public static boolean join_condition_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "join_condition_clause")) return false;
    if (!nextTokenIs(b, EXA_ON)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, EXA_JOIN_CONDITION_CLAUSE, null);
    // ON pins the clause and one value expression follows.
    r = consumeToken(b, EXA_ON);
    p = r; // pin = 1
    r = r && ExasolExpressionParsing.value_expression(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // "INNER" "JOIN" | ("LEFT" | "RIGHT" | "FULL") "OUTER" "JOIN" | "LEFT" "JOIN" | "RIGHT" "JOIN" | "JOIN"
  static boolean join_op(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "join_op")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Ordered: INNER JOIN, LEFT/RIGHT/FULL OUTER JOIN, LEFT JOIN, RIGHT JOIN, then a bare JOIN.
    // Each multi-token branch rolls back on a partial match, so 'LEFT JOIN' first fails the OUTER
    // branch, gets LEFT back, and then matches the third branch. FULL has no form without OUTER.
    r = parseTokens(b, 0, EXA_INNER, EXA_JOIN);
    if (!r) r = join_op_1(b, l + 1);
    if (!r) r = parseTokens(b, 0, EXA_LEFT, EXA_JOIN);
    if (!r) r = parseTokens(b, 0, EXA_RIGHT, EXA_JOIN);
    if (!r) r = consumeToken(b, EXA_JOIN);
    exit_section_(b, m, null, r);
    return r;
  }

  // ("LEFT" | "RIGHT" | "FULL") "OUTER" "JOIN"
  private static boolean join_op_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "join_op_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = join_op_1_0(b, l + 1);
    // LEFT, RIGHT or FULL must be followed by OUTER JOIN; otherwise the section rolls the keyword
    // back.
    r = r && consumeTokens(b, 0, EXA_OUTER, EXA_JOIN);
    exit_section_(b, m, null, r);
    return r;
  }

  // "LEFT" | "RIGHT" | "FULL"
  private static boolean join_op_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "join_op_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, EXA_LEFT);
    if (!r) r = consumeToken(b, EXA_RIGHT);
    if (!r) r = consumeToken(b, EXA_FULL);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // inner_table_op_tail, starting with "LIMIT" or "ORDER"
  static boolean left_inner_table_op_tail(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "left_inner_table_op_tail")) return false;
    // Entered only when LIMIT or ORDER is next, so a query with neither leaves this rule without
    // opening a section.
    if (!nextTokenIs(b, "", EXA_LIMIT, EXA_ORDER)) return false;
    boolean r;
    // _LEFT_INNER_ makes exit_section_ attach this tail to the node completed just before it, the
    // query expression, rather than leaving it as a separate sibling.
    Marker m = enter_section_(b, l, _LEFT_INNER_);
    r = inner_table_op_tail(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // "LIMIT" <<parseNumber>> (("," | "OFFSET") <<parseNumber>>)?
  public static boolean limit_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "limit_clause")) return false;
    if (!nextTokenIs(b, EXA_LIMIT)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, EXA_LIMIT_CLAUSE, null);
    // LIMIT pins; the count is reported if missing and the optional second part is still tried.
    // 'LIMIT 10 OFFSET 5' and 'LIMIT 5, 10' both take the second part.
    r = consumeToken(b, EXA_LIMIT);
    p = r; // pin = 1
    r = r && report_error_(b, parseNumber(b, l + 1));
    r = p && limit_clause_2(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (("," | "OFFSET") <<parseNumber>>)?
  private static boolean limit_clause_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "limit_clause_2")) return false;
    limit_clause_2_0(b, l + 1);
    return true;
  }

  // ("," | "OFFSET") <<parseNumber>>
  private static boolean limit_clause_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "limit_clause_2_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // A comma or OFFSET pins the second part, so 'LIMIT 10,' reports a missing number instead of
    // leaving the comma unread.
    r = limit_clause_2_0_0(b, l + 1);
    p = r; // pin = 1
    r = r && parseNumber(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // "," | "OFFSET"
  private static boolean limit_clause_2_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "limit_clause_2_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, EXA_COMMA);
    if (!r) r = consumeToken(b, EXA_OFFSET);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // "WHEN" "MATCHED" "THEN" (("UPDATE" set_clause where_clause?)|("DELETE" where_clause?))+
  public static boolean matched_merge_dml_instruction(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "matched_merge_dml_instruction")) return false;
    if (!nextTokenIs(b, EXA_WHEN)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, EXA_DML_INSTRUCTION, null);
    // Pin 3: WHEN, MATCHED and THEN must all match before this rule commits. Example: for 'WHEN
    // NOT MATCHED THEN INSERT', MATCHED fails at NOT, nothing is pinned, the section rolls back to
    // WHEN, and merge_operation_clause then tries the not-matched rule.
    r = consumeTokens(b, 3, EXA_WHEN, EXA_MATCHED, EXA_THEN);
    p = r; // pin = 3
    r = r && matched_merge_dml_instruction_3(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (("UPDATE" set_clause where_clause?)|("DELETE" where_clause?))+
  private static boolean matched_merge_dml_instruction_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "matched_merge_dml_instruction_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // One or more UPDATE or DELETE actions after THEN; 'UPDATE SET a = 1 DELETE WHERE b' yields
    // two actions in one instruction.
    r = matched_merge_dml_instruction_3_0(b, l + 1);
    int c = current_position_(b);
    while (r) {
      if (!matched_merge_dml_instruction_3_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "matched_merge_dml_instruction_3", c)) break;
      c = current_position_(b);
    }
    exit_section_(b, m, null, r);
    return r;
  }

  // ("UPDATE" set_clause where_clause?)|("DELETE" where_clause?)
  private static boolean matched_merge_dml_instruction_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "matched_merge_dml_instruction_3_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = matched_merge_dml_instruction_3_0_0(b, l + 1);
    if (!r) r = matched_merge_dml_instruction_3_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // "UPDATE" set_clause where_clause?
  private static boolean matched_merge_dml_instruction_3_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "matched_merge_dml_instruction_3_0_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // UPDATE pins; a missing SET clause is reported and the optional WHERE is still tried.
    r = consumeToken(b, EXA_UPDATE);
    p = r; // pin = 1
    r = r && report_error_(b, set_clause(b, l + 1));
    r = p && matched_merge_dml_instruction_3_0_0_2(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // where_clause?
  private static boolean matched_merge_dml_instruction_3_0_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "matched_merge_dml_instruction_3_0_0_2")) return false;
    where_clause(b, l + 1);
    return true;
  }

  // "DELETE" where_clause?
  private static boolean matched_merge_dml_instruction_3_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "matched_merge_dml_instruction_3_0_1")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // DELETE pins and only an optional WHERE may follow, so a bare DELETE is a complete action.
    r = consumeToken(b, EXA_DELETE);
    p = r; // pin = 1
    r = r && matched_merge_dml_instruction_3_0_1_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // where_clause?
  private static boolean matched_merge_dml_instruction_3_0_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "matched_merge_dml_instruction_3_0_1_1")) return false;
    where_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // "INTO" merge_into_clause merge_using_clause merge_on_clause merge_operation_clause+
  public static boolean merge_dml_instruction(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "merge_dml_instruction")) return false;
    if (!nextTokenIs(b, EXA_INTO)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, EXA_DML_INSTRUCTION, null);
    // INTO pins; the target, USING and ON clauses are each reported if missing, then one or more
    // WHEN clauses are required.
    r = consumeToken(b, EXA_INTO);
    p = r; // pin = 1
    r = r && report_error_(b, merge_into_clause(b, l + 1));
    r = p && report_error_(b, merge_using_clause(b, l + 1)) && r;
    r = p && report_error_(b, merge_on_clause(b, l + 1)) && r;
    r = p && merge_dml_instruction_4(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // merge_operation_clause+
  private static boolean merge_dml_instruction_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "merge_dml_instruction_4")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // At least one WHEN clause must match; matched and not-matched clauses may then follow in any
    // order and number.
    r = merge_operation_clause(b, l + 1);
    int c = current_position_(b);
    while (r) {
      if (!merge_operation_clause(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "merge_dml_instruction_4", c)) break;
      c = current_position_(b);
    }
    exit_section_(b, m, null, r);
    return r;
  }

  // table_or_table_alias
  static boolean merge_into_clause(PsiBuilder b, int l) {
    // No guard of its own; USING is among the keywords in table_alias_guard's parser, which keeps
    // the USING clause from being taken as the target's alias.
    return table_or_table_alias(b, l + 1);
  }

  /* ********************************************************** */
  // "MERGE" merge_dml_instruction
  public static boolean merge_into_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "merge_into_statement")) return false;
    if (!nextTokenIs(b, EXA_MERGE)) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Not pinned: a MERGE without a valid INTO part rolls back and dml_statement moves on to
    // DELETE.
    r = consumeToken(b, EXA_MERGE);
    r = r && merge_dml_instruction(b, l + 1);
    exit_section_(b, m, EXA_MERGE_INTO_STATEMENT, r);
    return r;
  }
  // Callback for named_query_definition, used by comma_list to read the WITH list.
  static final Parser named_query_definition_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return named_query_definition(b, l + 1);
    }
  };
  // Recovery callback passed to exit_section_ in oj_join_inner.
  static final Parser oj_join_recover_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return oj_join_recover(b, l + 1);
    }
  };
  // Callback for order_expression, used by comma_list in order_by_clause.
  static final Parser order_expression_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return order_expression(b, l + 1);
    }
  };
  // Wraps parseParenContentQorJ from SqlGeneratedParserUtil for the contents of a parenthesized
  // join.
  static final Parser parenthesized_join_expression_1_0_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return parseParenContentQorJ(b, l + 1);
    }
  };
  // Callback for preference_term, used by p_item inside INVERSE ( ... ).
  static final Parser preference_term_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return preference_term(b, l + 1);
    }
  };
  // Callback for top_query_expression, used by p_item inside the parenthesized query rules.
  static final Parser top_query_expression_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return top_query_expression(b, l + 1);
    }
  };
  
  // WHEN NOT MATCHED THEN INSERT column_list_as_ref_list? values_expression where_clause?
  public static boolean merge_not_matched_dml_instruction(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "merge_not_matched_dml_instruction")) return false;
    if (!nextTokenIs(b, EXA_WHEN)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, EXA_DML_INSTRUCTION, null);
    // Pin 2 commits once WHEN NOT matched, with missing MATCHED, THEN or INSERT reported; the
    // optional column list comes before the VALUES rows, and an optional WHERE closes the
    // instruction.
    r = consumeTokens(b, 2, EXA_WHEN, EXA_NOT, EXA_MATCHED, EXA_THEN, EXA_INSERT);
    p = r;
    r = r && report_error_(b, merge_not_matched_dml_instruction_5(b, l + 1));
    // The VALUES part is reported if missing, and WHERE is still tried after it.
    r = p && report_error_(b, values_expression(b, l + 1)) && r;
    r = p && merge_not_matched_dml_instruction_7(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // column_list_as_ref_list?
  private static boolean merge_not_matched_dml_instruction_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "merge_not_matched_dml_instruction_5")) return false;
    ExasolGeneratedParser.column_list_as_ref_list(b, l + 1);
    return true;
  }

  // where_clause?
  private static boolean merge_not_matched_dml_instruction_7(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "merge_not_matched_dml_instruction_7")) return false;
    where_clause(b, l + 1);
    return true;
  }


  // ON '(' value_expression ')'
  public static boolean merge_on_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "merge_on_clause")) return false;
    if (!nextTokenIs(b, EXA_ON)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, EXA_MERGE_ON_CLAUSE, null);
    // Pin 1: ON commits and a missing '(' is reported; the condition goes through p_item and the
    // ')' is still sought.
    r = consumeTokens(b, 1, EXA_ON, EXA_LEFT_PAREN);
    p = r;
    r = r && report_error_(b, ExasolGeneratedParser.p_item(b, l + 1, value_expression_parser_));
    r = p && consumeToken(b, EXA_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // matched_merge_dml_instruction | merge_not_matched_dml_instruction
  static boolean merge_operation_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "merge_operation_clause")) return false;
    // Both alternatives start with WHEN; the matched form comes first and rolls back cleanly on
    // 'WHEN NOT', since it pins only after THEN.
    if (!nextTokenIs(b, EXA_WHEN)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = matched_merge_dml_instruction(b, l + 1);
    if (!r) r = merge_not_matched_dml_instruction(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // USING from_table
  public static boolean merge_using_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "merge_using_clause")) return false;
    if (!nextTokenIs(b, EXA_USING)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, EXA_USING_CLAUSE, null);
    // USING pins, then a single from_table, which may itself be a join or a parenthesized join
    // with an alias.
    r = consumeToken(b, EXA_USING);
    p = r;
    r = r && from_table(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // parenthesized_top_query_expression
  public static boolean named_query_body(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "named_query_body")) return false;
    boolean r, p;
    // named_query_body_0 returns true without consuming, so p is set before anything is read; the
    // rule therefore always reports success, and a missing '(query)' becomes an error inside this
    // node rather than a failure of the WITH list.
    Marker m = enter_section_(b, l, _COLLAPSE_, EXA_PARENTHESIZED_QUERY_EXPRESSION, "<named query body>");
    r = named_query_body_0(b, l + 1);
    p = r;
    r = r && parenthesized_top_query_expression(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // Its true result is what sets the pin before the body is parsed.
  private static boolean named_query_body_0(PsiBuilder b, int l) {
    return true;
  }

  // identifier column_alias_list? AS named_query_body
  public static boolean named_query_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "named_query_definition")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, EXA_NAMED_QUERY_DEFINITION, "<named query definition>");
    // The identifier pins; then optional column aliases, AS and the body. Example: 'q (a, b) AS
    // (SELECT 1, 2)'.
    r = parseIdentifier(b, l + 1);
    p = r;
    r = r && report_error_(b, named_query_definition_1(b, l + 1));
    r = p && report_error_(b, consumeToken(b, EXA_AS)) && r;
    r = p && named_query_body(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // column_alias_list?
  private static boolean named_query_definition_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "named_query_definition_1")) return false;
    ExasolDdlParsing.column_alias_list(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // named_query_definition (',' named_query_definition)*
  static boolean named_query_definition_list(PsiBuilder b, int l) {
    // comma_list with named_query_definition_parser_ reads the comma-separated WITH list.
    return ExasolGeneratedParser.comma_list(b, l + 1, named_query_definition_parser_);
  }

  // '{' oj_join_inner '}'
  public static boolean oj_join_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "oj_join_expression")) return false;
    // Only a '{' can start this form; the entry check avoids opening a marker otherwise.
    if (!nextTokenIs(b, EXA_LEFT_BRACE)) return false;
    boolean r;
    Marker m = enter_section_(b);
    // '{', the OJ body, then '}'; not pinned, so a missing closing brace rolls back the whole
    // braced join.
    r = consumeToken(b, EXA_LEFT_BRACE);
    r = r && oj_join_inner(b, l + 1);
    r = r && consumeToken(b, EXA_RIGHT_BRACE);
    exit_section_(b, m, EXA_JOIN_EXPRESSION, r);
    return r;
  }

  // OJ oj_join_inner2
  static boolean oj_join_inner(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "oj_join_inner")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // oj_join_inner_0 pins at once, so this rule never fails: OJ is reported if missing, the inner
    // from_table is still parsed, and the recovery callback then skips any tokens before the next
    // ';' or '}' as errors, leaving the brace for oj_join_expression.
    r = oj_join_inner_0(b, l + 1);
    p = r;
    r = r && report_error_(b, consumeToken(b, EXA_OJ));
    r = p && oj_join_inner2(b, l + 1) && r;
    exit_section_(b, l, m, r, p, oj_join_recover_parser_);
    return r || p;
  }

  private static boolean oj_join_inner_0(PsiBuilder b, int l) {
    return true;
  }

  // from_table
  public static boolean oj_join_inner2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "oj_join_inner2")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _COLLAPSE_, EXA_QUERY_EXPRESSION, "<oj join inner 2>");
    // Same immediate pin through oj_join_inner2_0; _COLLAPSE_ drops the EXA_QUERY_EXPRESSION
    // wrapper when it only encloses one child of the same range.
    r = oj_join_inner2_0(b, l + 1);
    p = r;
    r = r && from_table(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean oj_join_inner2_0(PsiBuilder b, int l) {
    return true;
  }

  /* ********************************************************** */
  // !(';' | '}')
  static boolean oj_join_recover(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "oj_join_recover")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NOT_);
    // Used as the recovery predicate: true while the next token is neither ';' nor '}', and it
    // never consumes.
    r = !oj_join_recover_0(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // ';' | '}'
  private static boolean oj_join_recover_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "oj_join_recover_0")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeTokenFast(b, EXA_SEMICOLON);
    if (!r) r = consumeTokenFast(b, EXA_RIGHT_BRACE);
    exit_section_(b, m, null, r);
    return r;
  }

  // ORDER BY comma_list<order_expression>
  public static boolean order_by_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "order_by_clause")) return false;
    if (!nextTokenIs(b, EXA_ORDER)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, EXA_ORDER_BY_CLAUSE, null);
    // ORDER BY with pin 1, so ORDER without BY still forms the clause with an error; a comma_list
    // of order expressions follows.
    r = consumeTokens(b, 1, EXA_ORDER, EXA_BY);
    p = r;
    r = r && ExasolGeneratedParser.comma_list(b, l + 1, order_expression_parser_);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // value_expression order_options
  static boolean order_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "order_expression")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // order_options never fails, so this rule's result is that of the value expression. Example:
    // 'a DESC NULLS LAST'.
    r = ExasolExpressionParsing.value_expression(b, l + 1);
    r = r && order_options(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (ASC | DESC)? (NULLS (FIRST | LAST))?
  static boolean order_options(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "order_options")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = order_options_0(b, l + 1);
    r = r && order_options_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (ASC | DESC)?
  private static boolean order_options_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "order_options_0")) return false;
    order_options_0_0(b, l + 1);
    return true;
  }

  // ASC | DESC
  private static boolean order_options_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "order_options_0_0")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, EXA_ASC);
    if (!r) r = consumeToken(b, EXA_DESC);
    exit_section_(b, m, null, r);
    return r;
  }

  // (NULLS (FIRST | LAST))?
  private static boolean order_options_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "order_options_1")) return false;
    order_options_1_0(b, l + 1);
    return true;
  }

  // NULLS (FIRST | LAST)
  private static boolean order_options_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "order_options_1_0")) return false;
    Marker m = enter_section_(b);
    // NULLS must be followed by FIRST or LAST; otherwise NULLS is given back and the options still
    // succeed.
    boolean r = consumeToken(b, EXA_NULLS);
    r = r && order_options_1_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // FIRST | LAST
  private static boolean order_options_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "order_options_1_0_1")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, EXA_FIRST);
    if (!r) r = consumeToken(b, EXA_LAST);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // '(' <<parseParenContentQorJ>> ')'
  public static boolean parenthesized_join_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "parenthesized_join_expression")) return false;
    if (!nextTokenIs(b, EXA_LEFT_PAREN)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, EXA_PARENTHESIZED_JOIN_EXPRESSION, null);
    // '(' pins; the contents are parsed by parseParenContentQorJ through p_item, and ')' is still
    // sought if they fail.
    r = consumeToken(b, EXA_LEFT_PAREN);
    p = r;
    r = r && report_error_(b, ExasolGeneratedParser.p_item(b, l + 1, parenthesized_join_expression_1_0_parser_));
    r = p && consumeToken(b, EXA_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // '(' top_query_expression ')'
  static boolean parenthesized_top_query_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "parenthesized_top_query_expression")) return false;
    if (!nextTokenIs(b, EXA_LEFT_PAREN)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // '(' pins, a full top query is read through p_item, and ')' is still sought; no node type is
    // given here, so the caller's node holds the tokens. It is used by EXPORT sources and named
    // query bodies.
    r = consumeToken(b, EXA_LEFT_PAREN);
    p = r;
    r = r && report_error_(b, ExasolGeneratedParser.p_item(b, l + 1, top_query_expression_parser_));
    r = p && consumeToken(b, EXA_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // partition_by_clause
  static boolean partition_by_left(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partition_by_left")) return false;
    if (!nextTokenIs(b, EXA_PARTITION)) return false;
    boolean r;
    // Entered only at PARTITION; _LEFT_INNER_ attaches the PARTITION BY clause from
    // ExasolGeneratedParser to the node completed just before it, which in query_preferring_clause
    // is the preferring clause.
    Marker m = enter_section_(b, l, _LEFT_INNER_);
    r = ExasolGeneratedParser.partition_by_clause(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // INVERSE? '(' preference_term ')' | (HIGH | LOW)? value_expression
  static boolean preference_item(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "preference_item")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Two forms: [INVERSE] '(' preference_term ')', or [HIGH|LOW] value_expression, e.g. 'INVERSE
    // (HIGH a PLUS LOW b)'. The first pins only at '(', so a value starting with '(' is always
    // read as a parenthesized term, while INVERSE not followed by '(' rolls back.
    r = preference_item_0(b, l + 1);
    if (!r) r = preference_item_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // INVERSE? '(' preference_term ')'
  private static boolean preference_item_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "preference_item_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = preference_item_0_0(b, l + 1);
    // The pin comes after '(' so the optional INVERSE alone does not commit this form.
    r = r && consumeToken(b, EXA_LEFT_PAREN);
    p = r;
    r = r && report_error_(b, ExasolGeneratedParser.p_item(b, l + 1, preference_term_parser_));
    r = p && consumeToken(b, EXA_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // INVERSE?
  private static boolean preference_item_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "preference_item_0_0")) return false;
    consumeToken(b, EXA_INVERSE);
    return true;
  }

  // (HIGH | LOW)? value_expression
  private static boolean preference_item_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "preference_item_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = preference_item_1_0(b, l + 1);
    r = r && ExasolExpressionParsing.value_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (HIGH | LOW)?
  private static boolean preference_item_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "preference_item_1_0")) return false;
    preference_item_1_0_0(b, l + 1);
    return true;
  }

  // HIGH | LOW
  private static boolean preference_item_1_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "preference_item_1_0_0")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, EXA_HIGH);
    if (!r) r = consumeToken(b, EXA_LOW);
    exit_section_(b, m, null, r);
    return r;
  }
  /**
   * preference_item ((EXA_PLUS | EXA_PRIOR EXA_TO) preference_item)*
   */
  static boolean preference_term(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "preference_term")) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_);
    // One preference item, pinned, followed by any number of PLUS or PRIOR TO items. Example:
    // 'HIGH a PRIOR TO LOW b PLUS c' gives three items.
    r = preference_item(b, l + 1);
    p = r;
    r = r && preference_term_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ((EXA_PLUS | EXA_PRIOR EXA_TO) preference_item)*
  private static boolean preference_term_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "preference_term_1")) return false;
    while (true) {
      // The start position is taken at the top of each pass, with the same effect as the
      // end-of-pass updates used in the other loops.
      int c = SqlGeneratedParserUtil.current_position_(b);
      if (!preference_term_1_0(b, l + 1)) break;
      if (!SqlGeneratedParserUtil.empty_element_parsed_guard_(b, "preference_term_1", c)) break;
    }
    return true;
  }

  // (EXA_PLUS | EXA_PRIOR EXA_TO) preference_item
  private static boolean preference_term_1_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "preference_term_1_0")) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_);
    // The separator pins the pair, so a trailing PLUS with no item reports the missing item.
    r = preference_term_1_0_0(b, l + 1);
    p = r; // pin = 1
    r = r && preference_item(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // EXA_PLUS | EXA_PRIOR EXA_TO
  private static boolean preference_term_1_0_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "preference_term_1_0_0")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, EXA_PLUS);
    // PRIOR TO uses parseTokens with pin 1, so PRIOR alone commits the separator and a missing TO
    // is reported.
    if (!r) r = SqlGeneratedParserUtil.parseTokens(b, 1, EXA_PRIOR, EXA_TO);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /**
   * EXA_PREFERRING preference_term
   */
  public static boolean preferring_clause(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "preferring_clause")) return false;
    // The entry check rejects anything not starting with PREFERRING; the clause is used by the
    // query table expression through query_preferring_clause and directly by DELETE and UPDATE.
    if (!SqlGeneratedParserUtil.nextTokenIs(b, EXA_PREFERRING)) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, EXA_PREFERRING_CLAUSE, null);
    // PREFERRING pins and exactly one preference term follows.
    r = SqlGeneratedParserUtil.consumeToken(b, EXA_PREFERRING);
    p = r; // pin = 1
    r = r && preference_term(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // preferring_clause partition_by_left?
  static boolean query_preferring_clause(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "query_preferring_clause")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, EXA_PREFERRING)) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_);
    // Pinned on the preferring clause; the optional PARTITION BY follows it.
    r = preferring_clause(b, l + 1);
    p = r; // pin = 1
    r = r && query_preferring_clause_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // partition_by_left?
  private static boolean query_preferring_clause_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "query_preferring_clause_1")) return false;
    partition_by_left(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // (EXA_ROLLUP | EXA_CUBE) p_list(expression_list)
  static boolean rollup_cube_clause(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "rollup_cube_clause")) return false;
    // Only ROLLUP or CUBE can start this rule; anything else fails before a marker is opened.
    if (!SqlGeneratedParserUtil.nextTokenIs(b, "", EXA_CUBE, EXA_ROLLUP)) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_);
    // ROLLUP or CUBE pins, then a parenthesized list via p_list with expression_list as the item
    // rule.
    r = rollup_cube_clause_0(b, l + 1);
    p = r; // pin = 1
    r = r && ExasolGeneratedParser.p_list(b, l + 1, expression_list_parser_);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // EXA_ROLLUP | EXA_CUBE
  private static boolean rollup_cube_clause_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "rollup_cube_clause_0")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, EXA_ROLLUP);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, EXA_CUBE);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // parenthesized_values_expr
  static boolean row_constructor(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "row_constructor")) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_);
    // row_constructor_0 always returns true, so the pin is set before parenthesized_values_expr
    // runs and the rule always reports success; a missing row becomes an error at this position.
    r = row_constructor_0(b, l + 1);
    p = r; // pin = 1
    r = r && ExasolExpressionParsing.parenthesized_values_expr(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // always succeeds without consuming anything
  private static boolean row_constructor_0(PsiBuilder b, int l) {
    // Consumes nothing; its true result only sets the pin.
    return true;
  }

  /* ********************************************************** */
  // row_constructor items separated by comma_or_paren
  static boolean row_constructor_list(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "row_constructor_list")) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_);
    // Same immediate pin; the rows are read by parseListAsTree with row_constructor as the item
    // and comma_or_paren as the separator. Example: 'VALUES (1, 2), (3, 4)' gives two row
    // constructors joined by one comma.
    r = row_constructor_list_0(b, l + 1);
    p = r; // pin = 1
    r = r && SqlGeneratedParserUtil.parseListAsTree(b, l + 1, row_constructor_parser_, comma_or_paren_parser_);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // always succeeds without consuming anything
  private static boolean row_constructor_list_0(PsiBuilder b, int l) {
    return true;
  }

  /* ********************************************************** */
  // EXA_SCRIPT reference connection_def? [EXA_WITH comma_list(identifier EXA_OP_EQ statement)]
  static boolean script_import_src(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "script_import_src")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, EXA_SCRIPT)) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_);
    // SCRIPT pins; the script reference, an optional connection and an optional WITH parameter
    // list follow, each reported if broken.
    r = SqlGeneratedParserUtil.consumeToken(b, EXA_SCRIPT);
    p = r; // pin = 1
    r = r && SqlGeneratedParserUtil.report_error_(b,
        SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_REFERENCE));
    r = p && SqlGeneratedParserUtil.report_error_(b, script_import_src_2(b, l + 1)) && r;
    r = p && script_import_src_3(b, l + 1) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // connection_def?
  private static boolean script_import_src_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "script_import_src_2")) return false;
    // Connection is optional; the outcome is dropped.
    connection_def(b, l + 1);
    return true;
  }

  // [EXA_WITH comma_list(identifier EXA_OP_EQ statement)]
  private static boolean script_import_src_3(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "script_import_src_3")) return false;
    script_import_src_3_0(b, l + 1);
    return true;
  }

  // EXA_WITH comma_list(identifier EXA_OP_EQ statement)
  private static boolean script_import_src_3_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "script_import_src_3_0")) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_);
    // WITH pins, then a comma_list of 'name = value' parameters.
    r = SqlGeneratedParserUtil.consumeToken(b, EXA_WITH);
    p = r; // pin = 1
    r = r && ExasolGeneratedParser.comma_list(b, l + 1, script_import_src_3_0_1_0_parser_);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // identifier EXA_OP_EQ statement
  private static boolean script_import_src_3_0_1_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "script_import_src_3_0_1_0")) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_);
    // consumeIdentifier reads the parameter name and pins; a missing '=' is reported, then
    // parseScript is called with statement_parser_ to read the value.
    r = SqlGeneratedParserUtil.consumeIdentifier(b, l + 1);
    p = r; // pin = 1
    r = r && SqlGeneratedParserUtil.report_error_(b, SqlGeneratedParserUtil.consumeToken(b, EXA_OP_EQ));
    r = p && SqlGeneratedParserUtil.parseScript(b, l + 1, statement_parser_) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // Separator callback for parseListAsTree in row_constructor_list.
  static final Parser comma_or_paren_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return comma_or_paren(b, l + 1);
    }
  };
  // Item callback for parseListAsTree in row_constructor_list.
  static final Parser row_constructor_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return row_constructor(b, l + 1);
    }
  };
  // Item callback for comma_list in the WITH part of a script import.
  static final Parser script_import_src_3_0_1_0_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return script_import_src_3_0_1_0(b, l + 1);
    }
  };
  // Delegates to ExasolGeneratedParser.statement; passed to parseScript for script parameter
  // values.
  static final Parser statement_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return ExasolGeneratedParser.statement(b, l + 1);
    }
  };


  /**
   * Negative lookahead: succeeds only when the next token is neither a reserved keyword
   * nor one of the keywords listed in select_alias_condition_0.
   */
  static boolean select_alias_condition(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "select_alias_condition")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NOT_);
    // Used after the optional AS of a select alias and inside each extra value group: in 'SELECT a
    // FROM t', FROM matches the list, this check fails, and no alias is taken.
    r = !select_alias_condition_0(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  private static boolean select_alias_condition_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "select_alias_condition_0")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // The same keywords, in the same order, as from_alias_condition_0.
    r = SqlGeneratedParserUtil.reservedKeywordCondition(b, l + 1);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, EXA_AND);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, EXA_AS);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, EXA_ASC);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, EXA_BETWEEN);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, EXA_COMMENT);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, EXA_CONNECT);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, EXA_CONSTRAINT);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, EXA_CROSS);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, EXA_DAY);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, EXA_DEFAULT);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, EXA_DELETE);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, EXA_DESC);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, EXA_DO);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, EXA_ELSE);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, EXA_ELSEIF);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, EXA_ELSIF);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, EXA_END);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, EXA_ESCAPE);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, EXA_EXCEPT);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, EXA_FROM);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, EXA_FULL);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, EXA_GROUP);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, EXA_HAVING);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, EXA_HOUR);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, EXA_IDENTITY);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, EXA_IMPORT);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, EXA_IN);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, EXA_INNER);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, EXA_INTERSECT);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, EXA_INTO);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, EXA_IS);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, EXA_JOIN);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, EXA_LEFT);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, EXA_LIKE);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, EXA_LIMIT);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, EXA_MINUS);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, EXA_MINUTE);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, EXA_MONTH);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, EXA_NOT);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, EXA_NULL);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, EXA_NULLS);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, EXA_ON);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, EXA_OR);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, EXA_ORDER);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, EXA_PARTITION);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, EXA_PLUS);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, EXA_PREFERRING);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, EXA_PRIMARY);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, EXA_PRIOR);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, EXA_REFERENCES);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, EXA_REGEXP_LIKE);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, EXA_REJECT);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, EXA_REPLACE);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, EXA_RIGHT);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, EXA_ROWS);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, EXA_SECOND);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, EXA_SELECT);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, EXA_START);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, EXA_TABLE);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, EXA_THEN);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, EXA_TO);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, EXA_TRUNCATE);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, EXA_UNION);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, EXA_UPDATE);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, EXA_USING);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, EXA_VALUES);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, EXA_WHEN);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, EXA_WHERE);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, EXA_WITH);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, EXA_YEAR);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }
  // Callback for the IMPORT INTO prefix handed to otherBranchGuard by select_statement_guard.
  final static Parser select_statement_guard_0_0_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return select_statement_guard_0_0(b, l + 1);
    }
  };
  // Callback for set_assignment, used by comma_list in set_clause.
  final static Parser set_assignment_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return set_assignment(b, l + 1);
    }
  };
  // Callback for the keyword check handed to otherBranchGuard by table_alias_guard.
  final static Parser table_alias_guard_0_0_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return table_alias_guard_0_0(b, l + 1);
    }
  };

  // select_alias_definition ::= ['AS'] select_alias_condition identifier
  public static boolean select_alias_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_alias_definition")) return false;
    // _LEFT_ makes the new EXA_SELECT_ALIAS_DEFINITION node start where the node completed just
    // before it began, so it encloses the preceding value expression together with its alias. Not
    // pinned: a failed alias check rolls back, AS included.
    Marker m = enter_section_(b, l, _LEFT_, EXA_SELECT_ALIAS_DEFINITION, "<select alias definition>");
    boolean r;
    r = select_alias_definition_0(b, l + 1);
    r = r && select_alias_condition(b, l + 1);
    r = r && parseIdentifier(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // ['AS']
  private static boolean select_alias_definition_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_alias_definition_0")) return false;
    consumeToken(b, EXA_AS);
    return true;
  }

  /* ********************************************************** */
  // 'SELECT' select_option? select_target_list
  public static boolean select_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_clause")) return false;
    if (!nextTokenIs(b, EXA_SELECT)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, EXA_SELECT_CLAUSE, null);
    // SELECT pins; the optional ALL or DISTINCT cannot fail, and the target list follows, so
    // SELECT alone still yields a select clause with an error.
    r = consumeToken(b, EXA_SELECT);
    p = r; // pin = 1
    r = r && report_error_(b, select_clause_1(b, l + 1));
    r = p && select_target_list(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // select_option?
  private static boolean select_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_clause_1")) return false;
    select_option(b, l + 1);
    return true;
  }

  // &<<hasFrameUpward select_statement>> 'INTO' 'TABLE' table_reference
  public static boolean select_into_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_into_clause")) return false;
    Marker m = enter_section_(b, l, _NONE_, EXA_SELECT_INTO_NEW_TABLE_CLAUSE, "<select into clause>");
    boolean r, p;
    // First a positive lookahead through hasFrameUpward with SQL_SELECT_STATEMENT; only if it
    // holds are INTO and TABLE read. If the lookahead fails, r and p are false and the clause
    // rolls back.
    r = select_into_clause_0(b, l + 1);
    // Pin 1 commits at INTO, so a missing TABLE is reported and the table reference is still read.
    r = r && consumeTokens(b, 1, EXA_INTO, EXA_TABLE);
    p = r; // pin = 2
    r = r && parseReference(b, l + 1, SQL_TABLE_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // lookahead: an enclosing select statement frame must exist
  private static boolean select_into_clause_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_into_clause_0")) return false;
    boolean r;
    // _AND_: the check consumes nothing and its boolean result is passed through.
    Marker m = enter_section_(b, l, _AND_);
    r = hasFrameUpward(b, l + 1, 6, SQL_SELECT_STATEMENT);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // 'ALL' | 'DISTINCT'
  public static boolean select_option(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_option")) return false;
    // Only ALL or DISTINCT can start this rule; the node type is set by the plain exit_section_ on
    // success.
    if (!nextTokenIs(b, "", EXA_ALL, EXA_DISTINCT)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, EXA_ALL);
    if (!r) r = consumeToken(b, EXA_DISTINCT);
    exit_section_(b, m, EXA_SELECT_OPTION, r);
    return r;
  }

  /* ********************************************************** */
  // select_statement_guard top_query_expression
  public static boolean select_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_statement")) return false;
    Marker m = enter_section_(b, l, _NONE_, EXA_SELECT_STATEMENT, "<select statement>");
    boolean r;
    // Not pinned: the guard must pass and a whole top query must parse, otherwise dml_statement
    // gets the builder back unchanged and tries INSERT next.
    r = select_statement_guard(b, l + 1);
    r = r && top_query_expression(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // <<otherBranchGuard select_statement_guard_0_0>>
  static boolean select_statement_guard(PsiBuilder b, int l) {
    // Hands otherBranchGuard a parser for IMPORT INTO followed by a reference, the opening of
    // import_statement.
    return otherBranchGuard(b, l + 1, select_statement_guard_0_0_parser_);
  }

  // 'IMPORT' 'INTO' sql_reference
  private static boolean select_statement_guard_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_statement_guard_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, EXA_IMPORT, EXA_INTO);
    // The reference is built as SQL_REFERENCE; missing it, IMPORT INTO is given back.
    r = r && parseReference(b, l + 1, SQL_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // value_expression select_alias_definition? extra_value_expressions?
  static boolean select_target(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_target")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // A value expression, an optional alias, then optional extra value groups. Example: 'a + 1 AS
    // x'.
    r = ExasolExpressionParsing.value_expression(b, l + 1);
    r = r && select_target_1(b, l + 1);
    r = r && select_target_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // select_alias_definition?
  private static boolean select_target_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_target_1")) return false;
    select_alias_definition(b, l + 1);
    return true;
  }

  // extra_value_expressions?
  private static boolean select_target_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_target_2")) return false;
    extra_value_expressions(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // select_target select_target_list_1*
  static boolean select_target_list(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_target_list")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // Pinned on the first target; ', target' pairs follow.
    r = select_target(b, l + 1);
    p = r; // pin = 1
    r = r && select_target_list_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // select_target_list_1*
  private static boolean select_target_list_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_target_list_1")) return false;
    int c = current_position_(b);
    while (true) {
      if (!select_target_list_1_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "select_target_list_1", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // ',' select_target
  private static boolean select_target_list_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_target_list_1_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // Each comma pins its pair: in 'SELECT a, FROM t' the missing target after the comma is
    // reported, and the next pass stops at FROM.
    r = consumeToken(b, EXA_COMMA);
    p = r; // pin = 1
    r = r && report_error_(b, clearVariants(b, l + 1));
    r = p && select_target(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // 'INVALID' verify_table_expression
  static boolean select_verify_tail(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_verify_tail")) return false;
    if (!nextTokenIs(b, EXA_INVALID)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // INVALID pins, so 'SELECT INVALID' with no constraint kind reports the missing verification
    // part.
    r = consumeToken(b, EXA_INVALID);
    p = r; // pin = 1
    r = r && verify_table_expression(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // simple_expression '=' value_expression
  public static boolean set_assignment(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_assignment")) return false;
    Marker m = enter_section_(b, l, _NONE_, EXA_SET_ASSIGNMENT, "<set assignment>");
    boolean r;
    // The target is read by parseSimpleExpression from SqlGeneratedParserUtil, then '=' and a
    // value; nothing is pinned, so a broken assignment rolls back completely.
    r = parseSimpleExpression(b, l + 1, 1);
    r = r && consumeToken(b, EXA_OP_EQ);
    r = r && ExasolExpressionParsing.value_expression(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // 'SET' comma_list<set_assignment>
  public static boolean set_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_clause")) return false;
    if (!nextTokenIs(b, EXA_SET)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, EXA_SET_CLAUSE, null);
    // SET pins, then a comma_list of assignments; SET alone keeps the clause with an error.
    r = consumeToken(b, EXA_SET);
    p = r; // pin = 1
    r = r && ExasolGeneratedParser.comma_list(b, l + 1, set_assignment_parser_);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // simple_query_expression_0 | simple_query_expression_1
  public static boolean simple_query_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "simple_query_expression")) return false;
    // Both alternatives start with SELECT, enforced by this entry check.
    if (!nextTokenIs(b, EXA_SELECT)) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The verification form is tried first. 'SELECT INVALID UNIQUE (a) FROM t' is read by it; for
    // 'SELECT a FROM t' the INVALID lookahead in verify_select_clause fails, SELECT is rolled
    // back, and the normal form takes over.
    r = simple_query_expression_0(b, l + 1);
    if (!r) r = simple_query_expression_1(b, l + 1);
    exit_section_(b, m, EXA_SIMPLE_QUERY_EXPRESSION, r);
    return r;
  }

  // verify_select_clause select_verify_tail
  private static boolean simple_query_expression_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "simple_query_expression_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = verify_select_clause(b, l + 1);
    p = r; // pin = verify_select_clause
    r = r && select_verify_tail(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // select_clause simple_query_expression_1_1
  private static boolean simple_query_expression_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "simple_query_expression_1")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // The normal select clause pins, so after it either a verification tail or the ordinary tail
    // must follow, and a failure there is reported inside this node.
    r = select_clause(b, l + 1);
    p = r; // pin = select_clause
    r = r && simple_query_expression_1_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // simple_query_expression_1_1_0 | simple_select_tail
  private static boolean simple_query_expression_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "simple_query_expression_1_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // After a normal select clause, either WITH INVALID verification, e.g. 'SELECT a WITH INVALID
    // PRIMARY KEY (a) FROM t', or the usual INTO TABLE and table expression tail.
    r = simple_query_expression_1_1_0(b, l + 1);
    if (!r) r = simple_select_tail(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // 'WITH' select_verify_tail
  private static boolean simple_query_expression_1_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "simple_query_expression_1_1_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // WITH pins and the INVALID verification tail must follow.
    r = consumeToken(b, EXA_WITH);
    p = r; // pin = 1
    r = r && select_verify_tail(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // select_into_clause? table_expression
  static boolean simple_select_tail(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "simple_select_tail")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // table_expression never fails, all its parts being optional, so this tail matches even when
    // nothing follows the select list.
    r = simple_select_tail_0(b, l + 1);
    r = r && table_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // select_into_clause?
  private static boolean simple_select_tail_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "simple_select_tail_0")) return false;
    select_into_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // ['AS'] table_alias_guard identifier
  public static boolean table_alias_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_alias_definition")) return false;
    // _LEFT_ makes the EXA_TABLE_ALIAS_DEFINITION node enclose the table reference just completed
    // together with its alias; a failed guard or identifier rolls back, AS included.
    Marker m = enter_section_(b, l, _LEFT_, EXA_TABLE_ALIAS_DEFINITION, "<table alias definition>");
    boolean r;
    r = table_alias_definition_0(b, l + 1);
    r = r && table_alias_guard(b, l + 1);
    r = r && parseIdentifier(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // ['AS']
  private static boolean table_alias_definition_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_alias_definition_0")) return false;
    consumeToken(b, EXA_AS);
    return true;
  }

  /* ********************************************************** */
  // <<otherBranchGuard table_alias_guard_0_0>>
  static boolean table_alias_guard(PsiBuilder b, int l) {
    // Hands otherBranchGuard a parser that matches a reserved keyword or SET, USING, WHERE,
    // VALUES, DEFAULT or SELECT, the words that follow a target table in the UPDATE, MERGE, DELETE
    // and INSERT rules of this class.
    return otherBranchGuard(b, l + 1, table_alias_guard_0_0_parser_);
  }

  // reservedKeywordCondition | 'SET' | 'USING' | 'WHERE' | 'VALUES' | 'DEFAULT' | 'SELECT'
  private static boolean table_alias_guard_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_alias_guard_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // reservedKeywordCondition from SqlGeneratedParserUtil is checked before the six listed
    // keywords.
    r = reservedKeywordCondition(b, l + 1);
    if (!r) r = consumeToken(b, EXA_SET);
    if (!r) r = consumeToken(b, EXA_USING);
    if (!r) r = consumeToken(b, EXA_WHERE);
    if (!r) r = consumeToken(b, EXA_VALUES);
    if (!r) r = consumeToken(b, EXA_DEFAULT);
    if (!r) r = consumeToken(b, EXA_SELECT);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // from_clause? where_clause? connect_by_clause? query_preferring_clause? group_by_clause? having_clause?
  public static boolean table_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_expression")) return false;
    Marker m = enter_section_(b, l, _NONE_, EXA_TABLE_EXPRESSION, "<table expression>");
    boolean r;
    // Every part is optional and they are tried in this fixed order, so a clause out of order is
    // left unparsed for the caller. Example: 'FROM t WHERE a GROUP BY b HAVING c' fills parts 0,
    // 1, 4 and 5 and skips CONNECT BY and PREFERRING.
    r = table_expression_0(b, l + 1);
    r = r && table_expression_1(b, l + 1);
    r = r && table_expression_2(b, l + 1);
    r = r && table_expression_3(b, l + 1);
    r = r && table_expression_4(b, l + 1);
    r = r && table_expression_5(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // from_clause?
  private static boolean table_expression_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_expression_0")) return false;
    from_clause(b, l + 1);
    return true;
  }

  // where_clause?
  private static boolean table_expression_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_expression_1")) return false;
    where_clause(b, l + 1);
    return true;
  }

  // connect_by_clause?
  private static boolean table_expression_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_expression_2")) return false;
    connect_by_clause(b, l + 1);
    return true;
  }

  // query_preferring_clause?
  private static boolean table_expression_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_expression_3")) return false;
    query_preferring_clause(b, l + 1);
    return true;
  }

  // group_by_clause?
  private static boolean table_expression_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_expression_4")) return false;
    group_by_clause(b, l + 1);
    return true;
  }

  // having_clause?
  private static boolean table_expression_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_expression_5")) return false;
    having_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // sql_table_reference table_alias_definition?
  static boolean table_or_table_alias(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_or_table_alias")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Table reference, then an optional alias; a missing reference fails the rule with nothing
    // consumed.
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

  /* ********************************************************** */
  // sql_table_reference
  public static boolean table_reference(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_reference")) return false;
    // _COLLAPSE_ drops the EXA_TABLE_REFERENCE wrapper when it only encloses the one
    // SQL_TABLE_REFERENCE child of the same range.
    Marker m = enter_section_(b, l, _COLLAPSE_, EXA_TABLE_REFERENCE, "<table reference>");
    boolean r;
    r = parseReference(b, l + 1, SQL_TABLE_REFERENCE);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // Callback for typed_column_alias_definition, used by p_list in typed_column_alias_list.
  static final GeneratedParserUtilBase.Parser typed_column_alias_definition_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder builder_, int level_) {
      return typed_column_alias_definition(builder_, level_ + 1);
    }
  };

  /* ********************************************************** */
  // explain_virtual_expression
  //   | with_query_expression
  //   | top_query_expression_simple
  static boolean top_query_expression(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "top_query_expression")) return false;
    Marker marker_ = enter_section_(builder_);
    // EXPLAIN VIRTUAL first, then a WITH query, then the plain form; the first two each start with
    // a keyword checked by their entry tests, so the plain form is reached at no cost for other
    // inputs.
    boolean result_ = explain_virtual_expression(builder_, level_ + 1);
    if (!result_) result_ = with_query_expression(builder_, level_ + 1);
    if (!result_) result_ = top_query_expression_simple(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  /* ********************************************************** */
  // query_expression left_inner_table_op_tail?
  static boolean top_query_expression_simple(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "top_query_expression_simple")) return false;
    Marker marker_ = enter_section_(builder_);
    // query_expression is entered at priority -1, so every set operator is allowed; an ORDER BY or
    // LIMIT tail may follow.
    boolean result_ = query_expression(builder_, level_ + 1, -1);
    result_ = result_ && top_query_expression_simple_1(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // left_inner_table_op_tail?
  private static boolean top_query_expression_simple_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "top_query_expression_simple_1")) return false;
    left_inner_table_op_tail(builder_, level_ + 1);
    return true;
  }

  /* ********************************************************** */
  // EXA_TRUNCATE EXA_TABLE <<parseReference SQL_TABLE_REFERENCE>>
  public static boolean truncate_table_statement(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "truncate_table_statement")) return false;
    if (!nextTokenIs(builder_, ExasolTypes.EXA_TRUNCATE)) return false;
    boolean result_, pinned_;
    Marker marker_ = enter_section_(builder_, level_, _NONE_, ExasolTypes.EXA_TRUNCATE_TABLE_STATEMENT, null);
    // Pin 2 needs both TRUNCATE and TABLE before the statement commits; after that a missing table
    // reference is reported.
    result_ = consumeTokens(builder_, 2, ExasolTypes.EXA_TRUNCATE, ExasolTypes.EXA_TABLE);
    pinned_ = result_; // pin = 2
    result_ = result_ && parseReference(builder_, level_ + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  /* ********************************************************** */
  // identifier type_element
  public static boolean typed_column_alias_definition(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "typed_column_alias_definition")) return false;
    boolean result_, pinned_;
    Marker marker_ = enter_section_(builder_, level_, _COLLAPSE_, ExasolTypes.EXA_COLUMN_ALIAS_DEFINITION, "<typed column alias definition>");
    // The identifier pins; a type from ExasolDdlParsing.type_element follows, e.g. 'a
    // DECIMAL(10,2)'.
    result_ = parseIdentifier(builder_, level_ + 1);
    pinned_ = result_; // pin = 1
    result_ = result_ && ExasolDdlParsing.type_element(builder_, level_ + 1);
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  /* ********************************************************** */
  // typed_column_alias_definition (COMMA typed_column_alias_definition) *
  static boolean typed_column_alias_list(PsiBuilder builder_, int level_) {
    // p_list with the typed column callback; used after INTO in import_expression.
    return ExasolGeneratedParser.p_list(builder_, level_ + 1, typed_column_alias_definition_parser_);
  }

  /* ********************************************************** */
  // EXA_UNION EXA_ALL? | EXA_EXCEPT | EXA_MINUS
  static boolean union_op(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "union_op")) return false;
    Marker marker_ = enter_section_(builder_);
    // UNION with optional ALL, then EXCEPT, then MINUS; 'UNION ALL' keeps ALL within the same
    // operator.
    boolean result_ = union_op_0(builder_, level_ + 1);
    if (!result_) result_ = consumeToken(builder_, ExasolTypes.EXA_EXCEPT);
    if (!result_) result_ = consumeToken(builder_, ExasolTypes.EXA_MINUS);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // EXA_UNION EXA_ALL?
  private static boolean union_op_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "union_op_0")) return false;
    Marker marker_ = enter_section_(builder_);
    boolean result_ = consumeToken(builder_, ExasolTypes.EXA_UNION);
    result_ = result_ && union_op_0_1(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // EXA_ALL?
  private static boolean union_op_0_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "union_op_0_1")) return false;
    consumeToken(builder_, ExasolTypes.EXA_ALL);
    return true;
  }

  /* ********************************************************** */
  // table_or_table_alias set_clause from_clause? where_clause? preferring_clause?
  public static boolean update_dml_instruction(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "update_dml_instruction")) return false;
    boolean result_, pinned_;
    Marker marker_ = enter_section_(builder_, level_, _NONE_, ExasolTypes.EXA_DML_INSTRUCTION, "<update dml instruction>");
    // The table with optional alias pins; SET is reported if missing, then optional FROM, WHERE
    // and PREFERRING follow in that order, each still tried after an earlier error.
    result_ = table_or_table_alias(builder_, level_ + 1);
    pinned_ = result_; // pin = 1
    result_ = result_ && report_error_(builder_, set_clause(builder_, level_ + 1));
    result_ = pinned_ && report_error_(builder_, update_dml_instruction_2(builder_, level_ + 1)) && result_;
    result_ = pinned_ && report_error_(builder_, update_dml_instruction_3(builder_, level_ + 1)) && result_;
    result_ = pinned_ && update_dml_instruction_4(builder_, level_ + 1) && result_;
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // from_clause?
  private static boolean update_dml_instruction_2(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "update_dml_instruction_2")) return false;
    from_clause(builder_, level_ + 1);
    return true;
  }

  // where_clause?
  private static boolean update_dml_instruction_3(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "update_dml_instruction_3")) return false;
    where_clause(builder_, level_ + 1);
    return true;
  }

  // preferring_clause?
  private static boolean update_dml_instruction_4(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "update_dml_instruction_4")) return false;
    preferring_clause(builder_, level_ + 1);
    return true;
  }

  /* ********************************************************** */
  // EXA_UPDATE update_dml_instruction
  public static boolean update_statement(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "update_statement")) return false;
    if (!nextTokenIs(builder_, ExasolTypes.EXA_UPDATE)) return false;
    boolean result_;
    Marker marker_ = enter_section_(builder_);
    // Not pinned: an UPDATE without a valid target rolls back and dml_statement moves on to MERGE.
    result_ = consumeToken(builder_, ExasolTypes.EXA_UPDATE);
    result_ = result_ && update_dml_instruction(builder_, level_ + 1);
    exit_section_(builder_, marker_, ExasolTypes.EXA_UPDATE_STATEMENT, result_);
    return result_;
  }

  /* ********************************************************** */
  // EXA_USING column_list_as_ref_list
  public static boolean using_clause(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "using_clause")) return false;
    if (!nextTokenIs(builder_, ExasolTypes.EXA_USING)) return false;
    boolean result_, pinned_;
    Marker marker_ = enter_section_(builder_, level_, _NONE_, ExasolTypes.EXA_USING_CLAUSE, null);
    // USING pins and a column list follows, the join form 'JOIN t USING (a)'; merge_using_clause
    // produces the same EXA_USING_CLAUSE type around a table instead.
    result_ = consumeToken(builder_, ExasolTypes.EXA_USING);
    pinned_ = result_; // pin = 1
    result_ = result_ && ExasolGeneratedParser.column_list_as_ref_list(builder_, level_ + 1);
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  /* ********************************************************** */
  // EXA_VALUES row_constructor_list
  public static boolean values_expression(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "values_expression")) return false;
    if (!nextTokenIs(builder_, ExasolTypes.EXA_VALUES)) return false;
    boolean result_;
    Marker marker_ = enter_section_(builder_);
    // VALUES, then the row list; since row_constructor_list always succeeds, VALUES alone yields a
    // values expression node whose rows carry errors.
    result_ = consumeToken(builder_, ExasolTypes.EXA_VALUES);
    result_ = result_ && row_constructor_list(builder_, level_ + 1);
    exit_section_(builder_, marker_, ExasolTypes.EXA_VALUES_EXPRESSION, result_);
    return result_;
  }

  /* ********************************************************** */
  // EXA_PRIMARY EXA_KEY column_list_as_ref_list verify_from_clause
  // 	| EXA_UNIQUE column_list_as_ref_list verify_from_clause
  // 	| EXA_FOREIGN EXA_KEY column_list_as_ref_list verify_from_clause EXA_REFERENCING table_opt_column_list
  static boolean verification_types(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "verification_types")) return false;
    Marker marker_ = enter_section_(builder_);
    // Three verification kinds, tried in order, each pinned on its first keyword: PRIMARY, UNIQUE
    // or FOREIGN.
    boolean result_ = verification_types_0(builder_, level_ + 1);
    if (!result_) result_ = verification_types_1(builder_, level_ + 1);
    if (!result_) result_ = verification_types_2(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // EXA_PRIMARY EXA_KEY column_list_as_ref_list verify_from_clause
  private static boolean verification_types_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "verification_types_0")) return false;
    boolean result_, pinned_;
    Marker marker_ = enter_section_(builder_, level_, _NONE_);
    // Pin 1 commits at PRIMARY, so a missing KEY is reported; the column list is reported if
    // missing and the FROM clause is still tried.
    result_ = consumeTokens(builder_, 1, ExasolTypes.EXA_PRIMARY, ExasolTypes.EXA_KEY);
    pinned_ = result_; // pin = 1
    result_ = result_ && report_error_(builder_, ExasolGeneratedParser.column_list_as_ref_list(builder_, level_ + 1));
    result_ = pinned_ && verify_from_clause(builder_, level_ + 1) && result_;
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // EXA_UNIQUE column_list_as_ref_list verify_from_clause
  private static boolean verification_types_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "verification_types_1")) return false;
    boolean result_, pinned_;
    Marker marker_ = enter_section_(builder_, level_, _NONE_);
    // UNIQUE pins; the column list and the FROM clause follow.
    result_ = consumeToken(builder_, ExasolTypes.EXA_UNIQUE);
    pinned_ = result_; // pin = 1
    result_ = result_ && report_error_(builder_, ExasolGeneratedParser.column_list_as_ref_list(builder_, level_ + 1));
    result_ = pinned_ && verify_from_clause(builder_, level_ + 1) && result_;
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // EXA_FOREIGN EXA_KEY column_list_as_ref_list verify_from_clause EXA_REFERENCING table_opt_column_list
  private static boolean verification_types_2(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "verification_types_2")) return false;
    boolean result_, pinned_;
    Marker marker_ = enter_section_(builder_, level_, _NONE_);
    result_ = consumeTokens(builder_, 1, ExasolTypes.EXA_FOREIGN, ExasolTypes.EXA_KEY);
    pinned_ = result_; // pin = 1
    result_ = result_ && report_error_(builder_, ExasolGeneratedParser.column_list_as_ref_list(builder_, level_ + 1));
    // FOREIGN KEY needs its FROM clause, REFERENCING and the referenced table; each missing part
    // is reported while the following ones are still attempted.
    result_ = pinned_ && report_error_(builder_, verify_from_clause(builder_, level_ + 1)) && result_;
    result_ = pinned_ && report_error_(builder_, consumeToken(builder_, ExasolTypes.EXA_REFERENCING)) && result_;
    result_ = pinned_ && ExasolGeneratedParser.table_opt_column_list(builder_, level_ + 1) && result_;
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  /* ********************************************************** */
  // EXA_FROM table_reference
  public static boolean verify_from_clause(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "verify_from_clause")) return false;
    if (!nextTokenIs(builder_, ExasolTypes.EXA_FROM)) return false;
    boolean result_, pinned_;
    Marker marker_ = enter_section_(builder_, level_, _NONE_, ExasolTypes.EXA_FROM_CLAUSE, null);
    // FROM pins and a single table reference follows, labelled EXA_FROM_CLAUSE like the query FROM
    // clause.
    result_ = consumeToken(builder_, ExasolTypes.EXA_FROM);
    pinned_ = result_; // pin = 1
    result_ = result_ && table_reference(builder_, level_ + 1);
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  /* ********************************************************** */
  // EXA_SELECT select_option? &EXA_INVALID
  public static boolean verify_select_clause(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "verify_select_clause")) return false;
    if (!nextTokenIs(builder_, ExasolTypes.EXA_SELECT)) return false;
    boolean result_;
    Marker marker_ = enter_section_(builder_);
    // SELECT, optional ALL or DISTINCT, then a positive lookahead on INVALID that leaves INVALID
    // for select_verify_tail; if the lookahead fails, SELECT is rolled back.
    result_ = consumeToken(builder_, ExasolTypes.EXA_SELECT);
    result_ = result_ && verify_select_clause_1(builder_, level_ + 1);
    result_ = result_ && verify_select_clause_2(builder_, level_ + 1);
    exit_section_(builder_, marker_, ExasolTypes.EXA_SELECT_CLAUSE, result_);
    return result_;
  }

  // select_option?
  private static boolean verify_select_clause_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "verify_select_clause_1")) return false;
    select_option(builder_, level_ + 1);
    return true;
  }

  // &EXA_INVALID
  private static boolean verify_select_clause_2(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "verify_select_clause_2")) return false;
    // _AND_: INVALID is checked but given back whatever the result.
    Marker marker_ = enter_section_(builder_, level_, _AND_);
    boolean result_ = consumeToken(builder_, ExasolTypes.EXA_INVALID);
    exit_section_(builder_, level_, marker_, result_, false, null);
    return result_;
  }

  /* ********************************************************** */
  // verification_types where_clause? group_by_clause? having_clause?
  public static boolean verify_table_expression(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "verify_table_expression")) return false;
    boolean result_;
    Marker marker_ = enter_section_(builder_, level_, _NONE_, ExasolTypes.EXA_TABLE_EXPRESSION, "<verify table expression>");
    // The verification kind is required; WHERE, GROUP BY and HAVING are optional and tried in that
    // order.
    result_ = verification_types(builder_, level_ + 1);
    result_ = result_ && verify_table_expression_1(builder_, level_ + 1);
    result_ = result_ && verify_table_expression_2(builder_, level_ + 1);
    result_ = result_ && verify_table_expression_3(builder_, level_ + 1);
    exit_section_(builder_, level_, marker_, result_, false, null);
    return result_;
  }

  // where_clause?
  private static boolean verify_table_expression_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "verify_table_expression_1")) return false;
    where_clause(builder_, level_ + 1);
    return true;
  }

  // group_by_clause?
  private static boolean verify_table_expression_2(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "verify_table_expression_2")) return false;
    group_by_clause(builder_, level_ + 1);
    return true;
  }

  // having_clause?
  private static boolean verify_table_expression_3(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "verify_table_expression_3")) return false;
    having_clause(builder_, level_ + 1);
    return true;
  }

  /* ********************************************************** */
  // EXA_WHERE value_expression
  public static boolean where_clause(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "where_clause")) return false;
    if (!nextTokenIs(builder_, ExasolTypes.EXA_WHERE)) return false;
    boolean result_, pinned_;
    Marker marker_ = enter_section_(builder_, level_, _NONE_, ExasolTypes.EXA_WHERE_CLAUSE, null);
    // WHERE pins the clause and one value expression follows.
    result_ = consumeToken(builder_, ExasolTypes.EXA_WHERE);
    pinned_ = result_; // pin = 1
    result_ = result_ && ExasolExpressionParsing.value_expression(builder_, level_ + 1);
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  /* ********************************************************** */
  // EXA_WITH EXA_RECURSIVE? named_query_definition_list
  public static boolean with_clause(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "with_clause")) return false;
    if (!nextTokenIs(builder_, ExasolTypes.EXA_WITH)) return false;
    boolean result_, pinned_;
    Marker marker_ = enter_section_(builder_, level_, _NONE_, ExasolTypes.EXA_WITH_CLAUSE, null);
    // WITH pins; RECURSIVE is optional and the named query list is required.
    result_ = consumeToken(builder_, ExasolTypes.EXA_WITH);
    pinned_ = result_; // pin = 1
    result_ = result_ && report_error_(builder_, with_clause_1(builder_, level_ + 1));
    result_ = pinned_ && named_query_definition_list(builder_, level_ + 1) && result_;
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // EXA_RECURSIVE?
  private static boolean with_clause_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "with_clause_1")) return false;
    consumeToken(builder_, ExasolTypes.EXA_RECURSIVE);
    return true;
  }

  /* ********************************************************** */
  // with_clause top_query_expression_simple
  public static boolean with_query_expression(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "with_query_expression")) return false;
    if (!nextTokenIs(builder_, ExasolTypes.EXA_WITH)) return false;
    boolean result_, pinned_;
    Marker marker_ = enter_section_(builder_, level_, _NONE_, ExasolTypes.EXA_WITH_QUERY_EXPRESSION, null);
    // Pinned on the WITH clause; the main query is read as top_query_expression_simple, so it
    // cannot itself open with EXPLAIN VIRTUAL or another WITH.
    result_ = with_clause(builder_, level_ + 1);
    pinned_ = result_; // pin = 1
    result_ = result_ && top_query_expression_simple(builder_, level_ + 1);
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  /* ********************************************************** */
  // atom_join_expression_0 atom_join_expression_1
  public static boolean atom_join_expression(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "atom_join_expression")) return false;
    // TABLE t or a plain table reference, then an optional alias; _COLLAPSE_ removes the
    // EXA_JOIN_EXPRESSION wrapper when it only encloses one child of the same range.
    Marker marker_ = enter_section_(builder_, level_, _COLLAPSE_, ExasolTypes.EXA_JOIN_EXPRESSION, "<join>");
    boolean result_ = atom_join_expression_0(builder_, level_ + 1);
    result_ = result_ && atom_join_expression_1(builder_, level_ + 1);
    exit_section_(builder_, level_, marker_, result_, false, null);
    return result_;
  }

  /* ********************************************************** */
  // (atom_join_expression | parenthesized_aliased_join_expression) join_expression_0
  public static boolean join_expression(PsiBuilder builder_, int level_, int g_) {
    if (!recursion_guard_(builder_, level_, "join_expression")) return false;
    // addVariant records "<join>" as the expected item for error messages and completion.
    addVariant(builder_, "<join>");
    boolean result_, pinned_;
    Marker marker_ = enter_section_(builder_, level_, _NONE_, "<join>");
    // One operand, an atom or a parenthesized join, is read and pinned; join_expression_0 then
    // extends it while join operators allowed by g_ follow. g_ = -1 permits all join operators, g_
    // = 0 permits none.
    result_ = atom_join_expression(builder_, level_ + 1);
    if (!result_) result_ = parenthesized_aliased_join_expression(builder_, level_ + 1);
    pinned_ = result_;
    result_ = result_ && join_expression_0(builder_, level_ + 1, g_);
    // This exit passes no element type; the join nodes are built inside the loop.
    exit_section_(builder_, level_, marker_, null, result_, pinned_, null);
    return result_ || pinned_;
  }

  // ( cross_join_op join_expression | join_op join_expression simple_join_expression_1 ) *
  public static boolean join_expression_0(PsiBuilder builder_, int level_, int g_) {
    if (!recursion_guard_(builder_, level_, "join_expression_0")) return false;
    boolean result_ = true;
    while (true) {
      // Each pass opens a _LEFT_ section, so a matched join wraps the expression built so far into
      // a new EXA_JOIN_EXPRESSION node; 'a JOIN b ON x CROSS JOIN c' therefore nests as ((a JOIN b
      // ON x) CROSS JOIN c).
      Marker marker_ = enter_section_(builder_, level_, _LEFT_, null);
      if (g_ < 0 && cross_join_op(builder_, level_ + 1)) {
        // The right side of a cross join is read with priority 0, so it is a single operand and
        // any further join is picked up by this loop, giving left nesting.
        result_ = join_expression(builder_, level_, 0);
        // pinned is passed as true, so the join node is kept even if the right operand failed.
        exit_section_(builder_, level_, marker_, ExasolTypes.EXA_JOIN_EXPRESSION, result_, true, null);
      }
      else if (g_ < 0 && join_op(builder_, level_ + 1)) {
        // The right side of a plain join is read with priority -1, so it may absorb further joins
        // before this join's ON or USING. 'a JOIN b JOIN c ON x ON y' reads 'b JOIN c ON x' as the
        // right operand and 'ON y' as this join's condition; a failed right side is reported and
        // the condition is still tried.
        result_ = report_error_(builder_, join_expression(builder_, level_, -1));
        result_ = simple_join_expression_1(builder_, level_ + 1) && result_;
        exit_section_(builder_, level_, marker_, ExasolTypes.EXA_JOIN_EXPRESSION, result_, true, null);
      }
      else {
        // No join operator: the empty pass marker is closed without a node and the loop ends.
        exit_section_(builder_, level_, marker_, null, false, false, null);
        break;
      }
    }
    return result_;
  }

  // join_condition_clause | using_clause
  private static boolean simple_join_expression_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "simple_join_expression_1")) return false;
    Marker marker_ = enter_section_(builder_);
    // ON condition first, otherwise a USING column list; a plain join requires one of the two.
    boolean result_ = join_condition_clause(builder_, level_ + 1);
    if (!result_) result_ = using_clause(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // atom_join_expression_0 ::= explicit_table_expression | table_reference
  private static boolean atom_join_expression_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "atom_join_expression_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The explicit TABLE form is tried before a plain table reference.
    r = explicit_table_expression(b, l + 1);
    if (!r) r = table_reference(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // from_alias_definition?
  private static boolean atom_join_expression_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "atom_join_expression_1")) return false;
    from_alias_definition(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // parenthesized_join_expression from_alias_definition?
  public static boolean parenthesized_aliased_join_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "parenthesized_aliased_join_expression")) return false;
    // '(' is checked with nextTokenIsSmart before a marker is opened.
    if (!nextTokenIsSmart(b, EXA_LEFT_PAREN)) return false;
    boolean r;
    Marker m = enter_section_(b, l, _COLLAPSE_, EXA_JOIN_EXPRESSION, null);
    // The parenthesized join and then an optional alias, as in '(a JOIN b) AS j (x, y)';
    // _COLLAPSE_ drops the wrapper when no alias adds a second child.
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

  /* ********************************************************** */
  // (atom_query_expression | parenthesized_query_expression) followed by set operations
  public static boolean query_expression(PsiBuilder b, int l, int g) {
    if (!recursion_guard_(b, l, "query_expression")) return false;
    // addVariant records "<query expression>" as the expected item.
    addVariant(b, "<query expression>");
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, "<query expression>");
    // Same precedence scheme as join_expression: one operand, an atom or a parenthesized query, is
    // read and pinned, then query_expression_0 adds the set operators that g allows: -1 allows
    // UNION-type and INTERSECT, 0 only INTERSECT, 1 neither.
    r = atom_query_expression(b, l + 1);
    if (!r) r = parenthesized_query_expression(b, l + 1);
    p = r;
    r = r && query_expression_0(b, l + 1, g);
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // (union_op corresponding_spec_clause? | intersect_op)*, binding by priority g
  public static boolean query_expression_0(PsiBuilder b, int l, int g) {
    if (!recursion_guard_(b, l, "query_expression_0")) return false;
    boolean r = true;
    while (true) {
      Marker m = enter_section_(b, l, _LEFT_, null);
      // UNION, EXCEPT and MINUS, each with an optional CORRESPONDING clause, take right operands
      // at priority 0, which lets each operand absorb INTERSECT. The do-while keeps adding
      // operands while another such operator follows, so 'A UNION B MINUS C' becomes one
      // EXA_UNION_EXPRESSION with three operands.
      if (g < 0 && union_expression_0(b, l + 1)) {
        do {
          r = report_error_(b, query_expression(b, l, 0));
        } while (union_expression_0(b, l + 1));
        exit_section_(b, l, m, EXA_UNION_EXPRESSION, r, true, null);
      }
      else if (g < 1 && intersect_op(b, l + 1)) {
        // INTERSECT operands use priority 1 and take no further set operators themselves; in 'A
        // UNION B INTERSECT C' the part 'B INTERSECT C' is built inside the right operand of
        // UNION.
        do {
          r = report_error_(b, query_expression(b, l, 1));
        } while (intersect_op(b, l + 1));
        exit_section_(b, l, m, EXA_UNION_EXPRESSION, r, true, null);
      }
      else {
        // No set operator follows: the pass marker is closed without a node and the loop ends.
        exit_section_(b, l, m, null, false, false, null);
        break;
      }
    }
    return r;
  }

  // union_op corresponding_spec_clause?
  private static boolean union_expression_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "union_expression_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // The operator pins, so a following CORRESPONDING clause is optional and the part succeeds
    // once the operator matched.
    r = union_op(b, l + 1);
    p = r;
    r = r && union_expression_0_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // corresponding_spec_clause?
  private static boolean union_expression_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "union_expression_0_1")) return false;
    corresponding_spec_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // values_expression | import_expression | simple_query_expression | explicit_table_expression
  public static boolean atom_query_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "atom_query_expression")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _COLLAPSE_, EXA_ATOM_QUERY_EXPRESSION, "<query expression>");
    // Four query atoms in order: VALUES rows, IMPORT, SELECT in its plain or verification form,
    // and TABLE t; _COLLAPSE_ removes the EXA_ATOM_QUERY_EXPRESSION wrapper when it only encloses
    // one child of the same range.
    r = values_expression(b, l + 1);
    if (!r) r = import_expression(b, l + 1);
    if (!r) r = simple_query_expression(b, l + 1);
    if (!r) r = explicit_table_expression(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // '(' top_query_expression ')'
  public static boolean parenthesized_query_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "parenthesized_query_expression")) return false;
    if (!nextTokenIsSmart(b, EXA_LEFT_PAREN)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, EXA_PARENTHESIZED_QUERY_EXPRESSION, null);
    // '(' pins; a full top query is read through p_item and ')' is still sought when it fails. The
    // node is EXA_PARENTHESIZED_QUERY_EXPRESSION, the same type named_query_body uses.
    r = consumeTokenSmart(b, EXA_LEFT_PAREN);
    p = r;
    r = r && report_error_(b, ExasolGeneratedParser.p_item(b, l + 1, top_query_expression_parser_));
    r = p && consumeToken(b, EXA_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

}
