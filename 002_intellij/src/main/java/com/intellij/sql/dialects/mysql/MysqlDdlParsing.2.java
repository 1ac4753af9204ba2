package com.intellij.sql.dialects.mysql;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.SqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.mysql.MysqlTypes.*;

public class MysqlDdlParsing {
  static final GeneratedParserUtilBase.Parser alter_table_instruction_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      // The depth is raised by one so the recursion guard counts this indirect entry through
      // comma_list.
      return alter_table_instruction(b, l+1);
    }
  };
  static final GeneratedParserUtilBase.Parser column_definition_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      // The depth is raised by one for the call made through p_list.
      return column_definition(b, l+1);
    }
  };

  // (INDEX | KEY) index reference
  private static boolean alter_table_drop_clause_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_drop_clause_1_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = alter_table_drop_clause_1_1_0(b, l + 1);
    // parseReference builds an index reference node for the name that follows INDEX or KEY.
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_INDEX_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // INDEX | KEY
  private static boolean alter_table_drop_clause_1_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_drop_clause_1_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MYSQL_INDEX);
    if (!r) r = consumeToken(b, MYSQL_KEY);
    exit_section_(b, m, null, r);
    return r;
  }

  // FOREIGN KEY constraint reference
  private static boolean alter_table_drop_clause_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_drop_clause_1_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Pin 0 means FOREIGN KEY must match in full before the constraint reference is parsed.
    r = consumeTokens(b, 0, MYSQL_FOREIGN, MYSQL_KEY);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_CONSTRAINT_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // COLUMN? column reference
  private static boolean alter_table_drop_clause_1_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_drop_clause_1_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = alter_table_drop_clause_1_3_0(b, l + 1);
    // The optional COLUMN keyword always succeeds, so this branch reduces to a bare column
    // reference when COLUMN is absent.
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_COLUMN_SHORT_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // COLUMN?
  private static boolean alter_table_drop_clause_1_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_drop_clause_1_3_0")) return false;
    // The optional keyword is consumed when present. True is returned either way so the sequence
    // continues.
    consumeToken(b, MYSQL_COLUMN);
    return true;
  }

  public static boolean alter_table_instruction(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction")) return false;
    boolean r;
    // _COLLAPSE_ lets the section drop the MYSQL_ALTER_TABLE_INSTRUCTION node when it would only
    // wrap a single child.
    Marker m = enter_section_(b, l, _COLLAPSE_, MYSQL_ALTER_TABLE_INSTRUCTION, "<alter table instruction>");
    // Leading options followed by an optional operation are tried first. A lone operation is tried
    // only when no option starts the instruction.
    r = alter_table_instruction_0(b, l + 1);
    if (!r) r = alter_table_instruction_operation(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // alter_table_instruction_option *  alter_table_instruction_operation?
  private static boolean alter_table_instruction_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = alter_table_instruction_0_0(b, l + 1);
    r = r && alter_table_instruction_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // alter_table_instruction_option *
  private static boolean alter_table_instruction_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The first option must match for this zero-or-more group to report success, so with no
    // options r stays false and the caller falls back to the bare operation.
    r = alter_table_instruction_option(b, l + 1);
    int c = current_position_(b);
    while (r) {
      if (!alter_table_instruction_option(b, l + 1)) break;
      // This stops the loop when an option matched without advancing the position, which would
      // otherwise repeat forever on zero-width input.
      if (!empty_element_parsed_guard_(b, "alter_table_instruction_0_0", c)) break;
      c = current_position_(b);
    }
    exit_section_(b, m, null, r);
    return r;
  }

  // alter_table_instruction_operation?
  private static boolean alter_table_instruction_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_0_1")) return false;
    alter_table_instruction_operation(b, l + 1);
    return true;
  }

  /**
   * Comma-separated list of alter table instructions, followed by an optional table_partitions_clause
   */
  static boolean alter_table_instruction_list(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_list")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = alter_table_instruction_list_0(b, l + 1);
    p = r;
    // report_error_ records a missing or malformed list as an error but lets parsing go on, so the
    // optional partitions clause after it is still tried once the section has been entered.
    r = r && report_error_(b, MysqlGeneratedParser.comma_list(b, l + 1, alter_table_instruction_parser_));
    // The partitions clause is only attempted once the leading part has matched (p). The earlier
    // result is ANDed in last, so an error in the list still fails r without skipping this call.
    r = p && alter_table_instruction_list_2(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    // Returning r || p means the rule counts as consumed whenever the pinned prefix matched, even
    // if a later element failed. Callers then do not backtrack past a partly parsed list.
    return r || p;
  }

  // always matches without consuming input
  private static boolean alter_table_instruction_list_0(PsiBuilder b, int l) {
    // This element is an empty placeholder, so p is always true for the list section.
    return true;
  }

  // table_partitions_clause?
  private static boolean alter_table_instruction_list_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_list_2")) return false;
    table_partitions_clause(b, l + 1);
    return true;
  }

  /**
   * Alternatives are tried in order and the first match wins. Several start with ADD or DROP, so
   * order decides which reading a shared prefix gets. The more specific ADD INDEX/KEY form sits
   * before ADD table_constraint and ADD COLUMN for that reason.
   */
  static boolean alter_table_instruction_operation(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_operation")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = partition_instruction(b, l + 1);
    if (!r) r = alter_table_drop_clause(b, l + 1);
    if (!r) r = alter_table_instruction_operation_2(b, l + 1);
    if (!r) r = alter_table_instruction_operation_3(b, l + 1);
    if (!r) r = alter_table_instruction_operation_4(b, l + 1);
    if (!r) r = alter_table_instruction_operation_5(b, l + 1);
    if (!r) r = alter_table_instruction_operation_6(b, l + 1);
    if (!r) r = alter_table_instruction_operation_7(b, l + 1);
    // The 2 is the pin count: once DISABLE and KEYS both match, the pair is committed as a unit.
    if (!r) r = parseTokens(b, 2, MYSQL_DISABLE, MYSQL_KEYS);
    if (!r) r = parseTokens(b, 2, MYSQL_ENABLE, MYSQL_KEYS);
    if (!r) r = alter_table_rename_to_clause(b, l + 1);
    if (!r) r = alter_table_instruction_operation_11(b, l + 1);
    if (!r) r = alter_table_instruction_operation_12(b, l + 1);
    if (!r) r = default_collate_option(b, l + 1);
    if (!r) r = default_charset_option(b, l + 1);
    if (!r) r = parseTokens(b, 2, MYSQL_DISCARD, MYSQL_TABLESPACE);
    if (!r) r = parseTokens(b, 2, MYSQL_IMPORT, MYSQL_TABLESPACE);
    if (!r) r = alter_table_instruction_operation_17(b, l + 1);
    if (!r) r = consumeToken(b, MYSQL_FORCE);
    if (!r) r = alter_table_instruction_operation_19(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ADD &(INDEX | KEY) index_definition
  private static boolean alter_table_instruction_operation_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_operation_2")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, MYSQL_ADD);
    r = r && alter_table_instruction_operation_2_1(b, l + 1);
    // The pin is set after ADD plus the lookahead. From here on, a broken index_definition is
    // reported as an error rather than letting ADD fall through to the other ADD alternatives.
    p = r;
    r = r && index_definition(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // &(INDEX | KEY)
  private static boolean alter_table_instruction_operation_2_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_operation_2_1")) return false;
    boolean r;
    // _AND_ makes this a positive lookahead: the marker is rolled back, so no tokens are consumed
    // whether it matches or not.
    Marker m = enter_section_(b, l, _AND_);
    r = alter_table_instruction_operation_2_1_0(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // INDEX | KEY
  private static boolean alter_table_instruction_operation_2_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_operation_2_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MYSQL_INDEX);
    if (!r) r = consumeToken(b, MYSQL_KEY);
    exit_section_(b, m, null, r);
    return r;
  }

  // ADD table_constraint
  private static boolean alter_table_instruction_operation_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_operation_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MYSQL_ADD);
    r = r && table_constraint(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ADD COLUMN? ( column_definition column_anchor_clause?
  //     |  p_list of column_definition )
  private static boolean alter_table_instruction_operation_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_operation_4")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, MYSQL_ADD);
    r = r && alter_table_instruction_operation_4_1(b, l + 1);
    // The pin follows ADD and the optional COLUMN. An ADD not claimed by the index or constraint
    // forms is committed here, and a bad column definition becomes an error.
    p = r;
    r = r && alter_table_instruction_operation_4_2(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // COLUMN?
  private static boolean alter_table_instruction_operation_4_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_operation_4_1")) return false;
    consumeToken(b, MYSQL_COLUMN);
    return true;
  }

  // column_definition column_anchor_clause?
  //     |  p_list of column_definition
  private static boolean alter_table_instruction_operation_4_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_operation_4_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The single column_definition form is tried before the parenthesised list, so a definition
    // list is reached only when no single definition parses.
    r = alter_table_instruction_operation_4_2_0(b, l + 1);
    if (!r) r = MysqlGeneratedParser.p_list(b, l + 1, column_definition_parser_);
    exit_section_(b, m, null, r);
    return r;
  }

  // column_definition column_anchor_clause?
  private static boolean alter_table_instruction_operation_4_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_operation_4_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = column_definition(b, l + 1);
    r = r && alter_table_instruction_operation_4_2_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // column_anchor_clause?
  private static boolean alter_table_instruction_operation_4_2_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_operation_4_2_0_1")) return false;
    column_anchor_clause(b, l + 1);
    return true;
  }

  // ALTER COLUMN? column reference
  //     ( SET DEFAULT value_expression
  //     | DROP DEFAULT  )
  private static boolean alter_table_instruction_operation_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_operation_5")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, MYSQL_ALTER);
    r = r && alter_table_instruction_operation_5_1(b, l + 1);
    // After ALTER [COLUMN] the rule is pinned. A missing column name is reported, but the SET/DROP
    // DEFAULT tail is still parsed so recovery can continue.
    p = r;
    r = r && report_error_(b, parseReference(b, l + 1, SqlCompositeElementTypes.SQL_COLUMN_SHORT_REFERENCE));
    r = p && alter_table_instruction_operation_5_3(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // COLUMN?
  private static boolean alter_table_instruction_operation_5_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_operation_5_1")) return false;
    consumeToken(b, MYSQL_COLUMN);
    return true;
  }

  // SET DEFAULT value_expression
  //     | DROP DEFAULT
  private static boolean alter_table_instruction_operation_5_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_operation_5_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = alter_table_instruction_operation_5_3_0(b, l + 1);
    // DROP DEFAULT is only reached when SET DEFAULT did not match at its first token. Once SET
    // DEFAULT is consumed, that branch is pinned and returns true even if the value expression
    // fails.
    if (!r) r = parseTokens(b, 2, MYSQL_DROP, MYSQL_DEFAULT);
    exit_section_(b, m, null, r);
    return r;
  }

  // SET DEFAULT value_expression
  private static boolean alter_table_instruction_operation_5_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_operation_5_3_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // Pinning at 2 commits only after both SET and DEFAULT are consumed. A lone SET does not
    // commit to this branch.
    r = consumeTokens(b, 2, MYSQL_SET, MYSQL_DEFAULT);
    p = r;
    r = r && MysqlExpressionParsing.value_expression(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // CHANGE COLUMN? column reference column_definition column_anchor_clause?
  private static boolean alter_table_instruction_operation_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_operation_6")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, MYSQL_CHANGE);
    r = r && alter_table_instruction_operation_6_1(b, l + 1);
    // Once CHANGE [COLUMN] has matched, the old column name, the new definition and the anchor
    // clause are each attempted even if an earlier one failed. Each failure is reported
    // separately.
    p = r;
    r = r && report_error_(b, parseReference(b, l + 1, SqlCompositeElementTypes.SQL_COLUMN_SHORT_REFERENCE));
    r = p && report_error_(b, column_definition(b, l + 1)) && r;
    r = p && alter_table_instruction_operation_6_4(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // COLUMN?
  private static boolean alter_table_instruction_operation_6_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_operation_6_1")) return false;
    consumeToken(b, MYSQL_COLUMN);
    return true;
  }

  // column_anchor_clause?
  private static boolean alter_table_instruction_operation_6_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_operation_6_4")) return false;
    column_anchor_clause(b, l + 1);
    return true;
  }

  // MODIFY COLUMN? meta_column_definition column_anchor_clause?
  private static boolean alter_table_instruction_operation_7(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_operation_7")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, MYSQL_MODIFY);
    r = r && alter_table_instruction_operation_7_1(b, l + 1);
    p = r;
    // The shown parser instance configures meta_column_definition for the MODIFY form.
    r = r && report_error_(b, meta_column_definition(b, l + 1, alter_table_instruction_operation_7_2_0_parser_));
    r = p && alter_table_instruction_operation_7_3(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // COLUMN?
  private static boolean alter_table_instruction_operation_7_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_operation_7_1")) return false;
    consumeToken(b, MYSQL_COLUMN);
    return true;
  }

  // column_anchor_clause?
  private static boolean alter_table_instruction_operation_7_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_operation_7_3")) return false;
    column_anchor_clause(b, l + 1);
    return true;
  }

  // ORDER BY no_parens_column_list
  private static boolean alter_table_instruction_operation_11(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_operation_11")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // The rule commits after ORDER BY. A missing or bad column list then leaves an error instead
    // of another alternative being tried.
    r = consumeTokens(b, 2, MYSQL_ORDER, MYSQL_BY);
    p = r;
    r = r && no_parens_column_list(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // CONVERT TO char_or_charset charset_ref ...
  private static boolean alter_table_instruction_operation_12(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_operation_12")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // The rule commits after CONVERT TO. The charset keyword, the charset reference and the
    // trailing part are each still attempted after an earlier failure.
    r = consumeTokens(b, 2, MYSQL_CONVERT, MYSQL_TO);
    p = r;
    r = r && report_error_(b, char_or_charset(b, l + 1));
    r = p && report_error_(b, MysqlGeneratedParser.charset_ref(b, l + 1)) && r;
    r = p && alter_table_instruction_operation_12_4(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

}
