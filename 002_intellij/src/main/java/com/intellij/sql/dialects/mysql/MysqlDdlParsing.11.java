package com.intellij.sql.dialects.mysql;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.sql.dialects.SqlGeneratedParserUtil;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.mysql.MysqlTypes.*;

public class MysqlDdlParsing {
  /**
   * Shares the parser object already built for one piece of the ALTER TABLE grammar, so column
   * references in partitioning clauses are parsed the same way and no second anonymous instance is
   * made.
   */
  static final GeneratedParserUtilBase.Parser column_ref_parser_ = MysqlDdlParsing.alter_table_instruction_operation_7_2_0_parser_;
  static final GeneratedParserUtilBase.Parser subpartition_definition_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return subpartition_definition(b, l + 1);
    }
  };
  static final GeneratedParserUtilBase.Parser table_ref_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    }
  };

  // MYSQL_DEFAULT | MYSQL_DYNAMIC | MYSQL_FIXED | MYSQL_COMPRESSED | MYSQL_REDUNDANT | MYSQL_COMPACT
  private static boolean other_table_option_15_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "other_table_option_15_2")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, MYSQL_DEFAULT);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, MYSQL_DYNAMIC);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, MYSQL_FIXED);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, MYSQL_COMPRESSED);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, MYSQL_REDUNDANT);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, MYSQL_COMPACT);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // MYSQL_STATS_AUTO_RECALC eq_opt default_zero_one
  private static boolean other_table_option_16(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "other_table_option_16")) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, GeneratedParserUtilBase._NONE_);
    r = SqlGeneratedParserUtil.consumeToken(b, MYSQL_STATS_AUTO_RECALC);
    p = r;
    // Once the option keyword is consumed (p is true), a missing eq_opt is reported as an error
    // instead of making the whole option fail, so the parser stays committed to this branch.
    r = r && SqlGeneratedParserUtil.report_error_(b, eq_opt(b, l + 1));
    // Runs default_zero_one whenever the keyword was seen, even if eq_opt failed, so the value
    // still gets parsed and recovered; r is placed last so this call is not skipped by
    // short-circuiting.
    r = p && default_zero_one(b, l + 1) && r;
    // Passing p as the pinned flag makes exit_section_ keep the consumed tokens and error markers
    // instead of rolling back to m.
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    // Returns true when only the keyword matched: the section is pinned by p, and the caller must
    // not try other alternatives after the keyword was consumed, even with errors inside.
    return r || p;
  }

  // MYSQL_STATS_PERSISTENT eq_opt default_zero_one
  private static boolean other_table_option_17(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "other_table_option_17")) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, GeneratedParserUtilBase._NONE_);
    r = SqlGeneratedParserUtil.consumeToken(b, MYSQL_STATS_PERSISTENT);
    p = r;
    r = r && SqlGeneratedParserUtil.report_error_(b, eq_opt(b, l + 1));
    r = p && default_zero_one(b, l + 1) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // MYSQL_STATS_SAMPLE_PAGES eq_opt number
  private static boolean other_table_option_18(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "other_table_option_18")) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, GeneratedParserUtilBase._NONE_);
    r = SqlGeneratedParserUtil.consumeToken(b, MYSQL_STATS_SAMPLE_PAGES);
    p = r;
    r = r && SqlGeneratedParserUtil.report_error_(b, eq_opt(b, l + 1));
    // Same pin pattern as the stats options: after MYSQL_STATS_SAMPLE_PAGES the number is
    // required, and a missing one gives an error instead of a backtrack.
    r = p && SqlGeneratedParserUtil.parseNumber(b, l + 1) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // MYSQL_TABLESPACE tablespace_reference other_table_option_19_2
  private static boolean other_table_option_19(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "other_table_option_19")) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, GeneratedParserUtilBase._NONE_);
    r = SqlGeneratedParserUtil.consumeToken(b, MYSQL_TABLESPACE);
    p = r;
    r = r && SqlGeneratedParserUtil.report_error_(b,
      SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLESPACE_REFERENCE));
    // The trailing storage option is optional (other_table_option_19_2 always returns true), so
    // after a pinned TABLESPACE keyword only the reference can produce an error.
    r = p && other_table_option_19_2(b, l + 1) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [storage_option]
  private static boolean other_table_option_19_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "other_table_option_19_2")) return false;
    // The result is ignored on purpose: the bracketed part is optional, and a failed attempt has
    // to leave no tokens consumed.
    storage_option(b, l + 1);
    return true;
  }

  // MYSQL_UNION eq_opt p_list<table_ref_parser_>
  private static boolean other_table_option_20(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "other_table_option_20")) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, GeneratedParserUtilBase._NONE_);
    r = SqlGeneratedParserUtil.consumeToken(b, MYSQL_UNION);
    p = r;
    r = r && SqlGeneratedParserUtil.report_error_(b, eq_opt(b, l + 1));
    // An empty or malformed table list after UNION is reported inside the pinned section; the
    // option still counts as matched because p is true.
    r = p && MysqlGeneratedParser.p_list(b, l + 1, table_ref_parser_) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [MYSQL_LINEAR] MYSQL_HASH MYSQL_LEFT_PAREN value_expression MYSQL_RIGHT_PAREN
  //           | [MYSQL_LINEAR] MYSQL_KEY [MYSQL_ALGORITHM MYSQL_OP_EQ number] p_opt_list<column_ref_parser_>
  //           | MYSQL_RANGE partition_by_option_2_1
  //           | MYSQL_LIST partition_by_option_3_1
  public static boolean partition_by_option(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "partition_by_option")) return false;
    boolean r;
    // Tries the four partitioning forms in order, and the first that matches wins. Each sub-branch
    // opens its own plain section, so a failed branch is rolled back before the next one is tried.
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, GeneratedParserUtilBase._NONE_, MYSQL_PARTITION_BY_OPTION, "<partition by option>");
    r = partition_by_option_0(b, l + 1);
    if (!r) r = partition_by_option_1(b, l + 1);
    if (!r) r = partition_by_option_2(b, l + 1);
    if (!r) r = partition_by_option_3(b, l + 1);
    // Nothing is pinned here, so if no form matches the marker is dropped and the caller sees
    // false with the input untouched.
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  // [MYSQL_LINEAR] MYSQL_HASH MYSQL_LEFT_PAREN value_expression MYSQL_RIGHT_PAREN
  private static boolean partition_by_option_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "partition_by_option_0")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = partition_by_option_0_0(b, l + 1);
    // LINEAR is optional, so this line decides between the HASH and KEY forms. With LINEAR KEY
    // this branch fails after LINEAR is consumed, and the section rollback puts LINEAR back before
    // partition_by_option_1 runs.
    r = r && SqlGeneratedParserUtil.consumeTokens(b, 0, MYSQL_HASH, MYSQL_LEFT_PAREN);
    r = r && MysqlExpressionParsing.value_expression(b, l + 1);
    r = r && SqlGeneratedParserUtil.consumeToken(b, MYSQL_RIGHT_PAREN);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // [MYSQL_LINEAR]
  private static boolean partition_by_option_0_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "partition_by_option_0_0")) return false;
    SqlGeneratedParserUtil.consumeToken(b, MYSQL_LINEAR);
    return true;
  }

  // [MYSQL_LINEAR] MYSQL_KEY [partition_by_option_1_2_0] p_opt_list<column_ref_parser_>
  private static boolean partition_by_option_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "partition_by_option_1")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = partition_by_option_1_0(b, l + 1);
    r = r && SqlGeneratedParserUtil.consumeToken(b, MYSQL_KEY);
    r = r && partition_by_option_1_2(b, l + 1);
    // p_opt_list allows the parenthesized column list to be empty, as in KEY(), unlike the RANGE
    // and LIST COLUMNS forms, which use p_list.
    r = r && MysqlGeneratedParser.p_opt_list(b, l + 1, column_ref_parser_);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // [MYSQL_LINEAR]
  private static boolean partition_by_option_1_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "partition_by_option_1_0")) return false;
    SqlGeneratedParserUtil.consumeToken(b, MYSQL_LINEAR);
    return true;
  }

  // [partition_by_option_1_2_0]
  private static boolean partition_by_option_1_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "partition_by_option_1_2")) return false;
    partition_by_option_1_2_0(b, l + 1);
    return true;
  }

  // MYSQL_ALGORITHM MYSQL_OP_EQ number
  private static boolean partition_by_option_1_2_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "partition_by_option_1_2_0")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // ALGORITHM and = must both be present before the number; on a partial match the section rolls
    // back, and the optional wrapper still returns true.
    r = SqlGeneratedParserUtil.consumeTokens(b, 0, MYSQL_ALGORITHM, MYSQL_OP_EQ);
    r = r && SqlGeneratedParserUtil.parseNumber(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // MYSQL_RANGE partition_by_option_2_1
  private static boolean partition_by_option_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "partition_by_option_2")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, MYSQL_RANGE);
    r = r && partition_by_option_2_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // partition_by_option_2_1_0|partition_by_option_2_1_1
  private static boolean partition_by_option_2_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "partition_by_option_2_1")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // The parenthesized expression form is tried before COLUMNS. The two start with different
    // tokens, so the order only affects which error shows up when neither matches.
    r = partition_by_option_2_1_0(b, l + 1);
    if (!r) r = partition_by_option_2_1_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // MYSQL_LEFT_PAREN value_expression MYSQL_RIGHT_PAREN
  private static boolean partition_by_option_2_1_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "partition_by_option_2_1_0")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, MYSQL_LEFT_PAREN);
    r = r && MysqlExpressionParsing.value_expression(b, l + 1);
    r = r && SqlGeneratedParserUtil.consumeToken(b, MYSQL_RIGHT_PAREN);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // MYSQL_COLUMNS p_list<column_ref_parser_>
  private static boolean partition_by_option_2_1_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "partition_by_option_2_1_1")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, MYSQL_COLUMNS);
    r = r && MysqlGeneratedParser.p_list(b, l + 1, column_ref_parser_);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // MYSQL_LIST partition_by_option_3_1
  private static boolean partition_by_option_3(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "partition_by_option_3")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, MYSQL_LIST);
    r = r && partition_by_option_3_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // partition_by_option_3_1_0|partition_by_option_3_1_1
  private static boolean partition_by_option_3_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "partition_by_option_3_1")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = partition_by_option_3_1_0(b, l + 1);
    if (!r) r = partition_by_option_3_1_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // MYSQL_LEFT_PAREN value_expression MYSQL_RIGHT_PAREN
  private static boolean partition_by_option_3_1_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "partition_by_option_3_1_0")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, MYSQL_LEFT_PAREN);
    r = r && MysqlExpressionParsing.value_expression(b, l + 1);
    r = r && SqlGeneratedParserUtil.consumeToken(b, MYSQL_RIGHT_PAREN);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // MYSQL_COLUMNS p_list<column_ref_parser_>
  private static boolean partition_by_option_3_1_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "partition_by_option_3_1_1")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, MYSQL_COLUMNS);
    r = r && MysqlGeneratedParser.p_list(b, l + 1, column_ref_parser_);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // MYSQL_PARTITION identifier partition_definition_2 partition_definition_3 partition_definition_4
  public static boolean partition_definition(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "partition_definition")) return false;
    // A quick check of the lookahead token avoids opening a section when the input cannot start a
    // partition definition.
    if (!SqlGeneratedParserUtil.nextTokenIs(b, MYSQL_PARTITION)) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, MYSQL_PARTITION);
    r = r && SqlGeneratedParserUtil.parseIdentifier(b, l + 1);
    r = r && partition_definition_2(b, l + 1);
    r = r && partition_definition_3(b, l + 1);
    r = r && partition_definition_4(b, l + 1);
    // The PARTITION_DEFINITION node is made only on a full match. Every tail part is optional and
    // always returns true, so in practice only the keyword and the identifier can fail here.
    SqlGeneratedParserUtil.exit_section_(b, m, MYSQL_PARTITION_DEFINITION, r);
    return r;
  }

  // [partition_definition_2_0]
  private static boolean partition_definition_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "partition_definition_2")) return false;
    partition_definition_2_0(b, l + 1);
    return true;
  }

  // MYSQL_VALUES partition_definition_2_0_1
  private static boolean partition_definition_2_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "partition_definition_2_0")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, MYSQL_VALUES);
    r = r && partition_definition_2_0_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // partition_definition_2_0_1_0|partition_definition_2_0_1_1
  private static boolean partition_definition_2_0_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "partition_definition_2_0_1")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = partition_definition_2_0_1_0(b, l + 1);
    if (!r) r = partition_definition_2_0_1_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // MYSQL_LESS MYSQL_THAN partition_definition_2_0_1_0_2
  private static boolean partition_definition_2_0_1_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "partition_definition_2_0_1_0")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeTokens(b, 0, MYSQL_LESS, MYSQL_THAN);
    r = r && partition_definition_2_0_1_0_2(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // MYSQL_MAXVALUE | value_list
  private static boolean partition_definition_2_0_1_0_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "partition_definition_2_0_1_0_2")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // MAXVALUE is checked before value_list, so the bare keyword is taken as a token and not
    // parsed as a list.
    r = SqlGeneratedParserUtil.consumeToken(b, MYSQL_MAXVALUE);
    if (!r) r = value_list(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // MYSQL_IN value_list
  private static boolean partition_definition_2_0_1_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "partition_definition_2_0_1_1")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, MYSQL_IN);
    r = r && value_list(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // partition_parameters*
  private static boolean partition_definition_3(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "partition_definition_3")) return false;
    // Keeps the position before each iteration so the loop can see when an iteration consumed
    // nothing.
    int c = SqlGeneratedParserUtil.current_position_(b);
    while (true) {
      if (!partition_parameters(b, l + 1)) break;
      // Stops the loop when partition_parameters succeeds without advancing; otherwise an empty
      // match would repeat forever.
      if (!SqlGeneratedParserUtil.empty_element_parsed_guard_(b, "partition_definition_3", c)) break;
      c = SqlGeneratedParserUtil.current_position_(b);
    }
    return true;
  }

  // [p_list<subpartition_definition_parser_>]
  private static boolean partition_definition_4(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "partition_definition_4")) return false;
    // Subpartitions are optional, so the result is ignored and a failed list attempt consumes
    // nothing.
    MysqlGeneratedParser.p_list(b, l + 1, subpartition_definition_parser_);
    return true;
  }

  /* ********************************************************** */
  // partition_instruction_0 | partition_instruction_1 | ... | partition_instruction_12
  //             | MYSQL_REMOVE MYSQL_PARTITIONING | MYSQL_UPGRADE MYSQL_PARTITIONING
  static boolean partition_instruction(PsiBuilder b, int l) {
    // Alternatives are tried in the order listed and the first match wins, so an earlier branch
    // whose prefix matches can hide a later one. Keep the longer or more specific forms ahead of
    // the shorter ones when reordering.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "partition_instruction")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = partition_instruction_0(b, l + 1);
    if (!r) r = partition_instruction_1(b, l + 1);
    if (!r) r = partition_instruction_2(b, l + 1);
    if (!r) r = partition_instruction_3(b, l + 1);
    if (!r) r = partition_instruction_4(b, l + 1);
    if (!r) r = partition_instruction_5(b, l + 1);
    if (!r) r = partition_instruction_6(b, l + 1);
    if (!r) r = partition_instruction_7(b, l + 1);
    if (!r) r = partition_instruction_8(b, l + 1);
    if (!r) r = partition_instruction_9(b, l + 1);
    if (!r) r = partition_instruction_10(b, l + 1);
    if (!r) r = partition_instruction_11(b, l + 1);
    if (!r) r = partition_instruction_12(b, l + 1);
    // parseTokens with a pin of 2 means REMOVE PARTITIONING is only committed once both tokens are
    // there; REMOVE alone does not block the UPGRADE alternative or the callers.
    if (!r) r = SqlGeneratedParserUtil.parseTokens(b, 2, MYSQL_REMOVE, MYSQL_PARTITIONING);
    if (!r) r = SqlGeneratedParserUtil.parseTokens(b, 2, MYSQL_UPGRADE, MYSQL_PARTITIONING);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

}
