package com.intellij.sql.dialects.mysql;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.parser.GeneratedParserUtilBase;

import static com.intellij.sql.dialects.SqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.mysql.MysqlTypes.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.*;

public class MysqlDdlParsing {
  /**
   * Shared Parser instance, so p_list can call partition_definition once for each element of a
   * parenthesised list, one nesting level deeper.
   */
  static final GeneratedParserUtilBase.Parser partition_definition_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return partition_definition(b, l + 1);
    }
  };

  // ADD PARTITION p_list[partition_definition]
  private static boolean partition_instruction_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partition_instruction_0")) return false;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeTokens(b, 2, MYSQL_ADD, MYSQL_PARTITION);
    p = r;
    // Once ADD PARTITION is consumed the pin flag p is set, so a broken partition list is reported
    // as an error inside this section instead of letting the caller try another partition
    // instruction.
    r = r && MysqlGeneratedParser.p_list(b, l + 1, partition_definition_parser_);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // DROP PARTITION partition_ref_list
  private static boolean partition_instruction_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partition_instruction_1")) return false;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeTokens(b, 2, MYSQL_DROP, MYSQL_PARTITION);
    p = r;
    r = r && partition_ref_list(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // DISCARD PARTITION all_or_simple_partition_ref_list TABLESPACE
  private static boolean partition_instruction_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partition_instruction_2")) return false;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeTokens(b, 2, MYSQL_DISCARD, MYSQL_PARTITION);
    p = r;
    r = r && report_error_(b, all_or_simple_partition_ref_list(b, l + 1));
    // Pinned sequence: TABLESPACE is still tried when the ref list failed (its error was already
    // reported), but the result stays false; r is placed last so the token is consumed even after
    // an earlier failure.
    r = p && consumeToken(b, MYSQL_TABLESPACE) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // IMPORT PARTITION all_or_simple_partition_ref_list TABLESPACE
  private static boolean partition_instruction_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partition_instruction_3")) return false;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeTokens(b, 2, MYSQL_IMPORT, MYSQL_PARTITION);
    p = r;
    r = r && report_error_(b, all_or_simple_partition_ref_list(b, l + 1));
    r = p && consumeToken(b, MYSQL_TABLESPACE) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // TRUNCATE PARTITION all_or_partition_ref_list
  private static boolean partition_instruction_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partition_instruction_4")) return false;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeTokens(b, 2, MYSQL_TRUNCATE, MYSQL_PARTITION);
    p = r;
    r = r && all_or_partition_ref_list(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // COALESCE PARTITION INTEGER
  private static boolean partition_instruction_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partition_instruction_5")) return false;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeTokens(b, 2, MYSQL_COALESCE, MYSQL_PARTITION);
    p = r;
    // COALESCE PARTITION takes only a numeric count, parsed by parseNumber.
    r = r && parseNumber(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // REORGANIZE PARTITION simple_partition_ref_list INTO p_list[partition_definition]
  private static boolean partition_instruction_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partition_instruction_6")) return false;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeTokens(b, 2, MYSQL_REORGANIZE, MYSQL_PARTITION);
    p = r;
    r = r && report_error_(b, simple_partition_ref_list(b, l + 1));
    // Each step after the pin runs as long as p is true, and r is ANDed in last so a missing INTO
    // does not stop the definition list from being parsed.
    r = p && report_error_(b, consumeToken(b, MYSQL_INTO)) && r;
    r = p && MysqlGeneratedParser.p_list(b, l + 1, partition_definition_parser_) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // EXCHANGE PARTITION partition_reference WITH TABLE table_reference ((WITH|WITHOUT) VALIDATION)?
  private static boolean partition_instruction_7(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partition_instruction_7")) return false;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeTokens(b, 2, MYSQL_EXCHANGE, MYSQL_PARTITION);
    p = r;
    r = r && report_error_(b, parseReference(b, l + 1, SQL_PARTITION_REFERENCE));
    // The -1 pin argument means WITH TABLE does not pin a section of its own here; the outer pin
    // from EXCHANGE PARTITION already keeps the section.
    r = p && report_error_(b, consumeTokens(b, -1, MYSQL_WITH, MYSQL_TABLE)) && r;
    r = p && report_error_(b, parseReference(b, l + 1, SQL_TABLE_REFERENCE)) && r;
    // This optional validation tail always returns true, so it never turns r false by itself; r is
    // false here only if an earlier step failed.
    r = p && partition_instruction_7_6(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ((WITH|WITHOUT) VALIDATION)?
  private static boolean partition_instruction_7_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partition_instruction_7_6")) return false;
    // The result is ignored on purpose: a missing WITH/WITHOUT VALIDATION clause is valid, and the
    // inner section rolls back any partial match.
    partition_instruction_7_6_0(b, l + 1);
    return true;
  }

  // (WITH|WITHOUT) VALIDATION
  private static boolean partition_instruction_7_6_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partition_instruction_7_6_0")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    r = partition_instruction_7_6_0_0(b, l + 1);
    r = r && consumeToken(b, MYSQL_VALIDATION);
    // Plain section without pinning: if VALIDATION does not follow WITH or WITHOUT, the marker is
    // rolled back, so the keyword stays for the caller.
    exit_section_(b, m, null, r);
    return r;
  }

  // WITH|WITHOUT
  private static boolean partition_instruction_7_6_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partition_instruction_7_6_0_0")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    r = consumeToken(b, MYSQL_WITH);
    // WITH is tried before WITHOUT; the order does not matter because the two are distinct tokens.
    if (!r) r = consumeToken(b, MYSQL_WITHOUT);
    exit_section_(b, m, null, r);
    return r;
  }

  // ANALYZE PARTITION all_or_partition_ref_list
  private static boolean partition_instruction_8(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partition_instruction_8")) return false;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeTokens(b, 2, MYSQL_ANALYZE, MYSQL_PARTITION);
    p = r;
    r = r && all_or_partition_ref_list(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // CHECK PARTITION all_or_partition_ref_list
  private static boolean partition_instruction_9(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partition_instruction_9")) return false;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeTokens(b, 2, MYSQL_CHECK, MYSQL_PARTITION);
    p = r;
    r = r && all_or_partition_ref_list(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // OPTIMIZE PARTITION all_or_partition_ref_list
  private static boolean partition_instruction_10(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partition_instruction_10")) return false;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeTokens(b, 2, MYSQL_OPTIMIZE, MYSQL_PARTITION);
    p = r;
    r = r && all_or_partition_ref_list(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // REBUILD PARTITION all_or_partition_ref_list
  private static boolean partition_instruction_11(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partition_instruction_11")) return false;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeTokens(b, 2, MYSQL_REBUILD, MYSQL_PARTITION);
    p = r;
    r = r && all_or_partition_ref_list(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // REPAIR PARTITION all_or_partition_ref_list
  private static boolean partition_instruction_12(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partition_instruction_12")) return false;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeTokens(b, 2, MYSQL_REPAIR, MYSQL_PARTITION);
    p = r;
    r = r && all_or_partition_ref_list(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // engine_option |
  // comment_clause |
  // DATA DIRECTORY eq_opt string |
  // INDEX DIRECTORY eq_opt string |
  // MAX_ROWS eq_opt INTEGER |
  // MIN_ROWS eq_opt INTEGER |
  // TABLESPACE eq_opt tablespace_reference
  static boolean partition_parameters(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partition_parameters")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    r = engine_option(b, l + 1);
    if (!r) r = comment_clause(b, l + 1);
    // DATA DIRECTORY and INDEX DIRECTORY are tried after engine_option and comment_clause; each
    // needs both keywords before eq_opt and the string.
    if (!r) r = partition_parameters_2(b, l + 1);
    if (!r) r = partition_parameters_3(b, l + 1);
    if (!r) r = partition_parameters_4(b, l + 1);
    if (!r) r = partition_parameters_5(b, l + 1);
    if (!r) r = partition_parameters_6(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // DATA DIRECTORY eq_opt string
  private static boolean partition_parameters_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partition_parameters_2")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    // Pin 0 means the two-keyword prefix pins nothing, so a lone DATA without DIRECTORY fails
    // cleanly and the section is rolled back.
    r = consumeTokens(b, 0, MYSQL_DATA, MYSQL_DIRECTORY);
    r = r && eq_opt(b, l + 1);
    r = r && parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // INDEX DIRECTORY eq_opt string
  private static boolean partition_parameters_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partition_parameters_3")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    r = consumeTokens(b, 0, MYSQL_INDEX, MYSQL_DIRECTORY);
    r = r && eq_opt(b, l + 1);
    r = r && parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // MAX_ROWS eq_opt INTEGER
  private static boolean partition_parameters_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partition_parameters_4")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    r = consumeToken(b, MYSQL_MAX_ROWS);
    r = r && eq_opt(b, l + 1);
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // MIN_ROWS eq_opt INTEGER
  private static boolean partition_parameters_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partition_parameters_5")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    r = consumeToken(b, MYSQL_MIN_ROWS);
    r = r && eq_opt(b, l + 1);
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // TABLESPACE eq_opt tablespace_reference
  private static boolean partition_parameters_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partition_parameters_6")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    r = consumeToken(b, MYSQL_TABLESPACE);
    r = r && eq_opt(b, l + 1);
    // The tablespace name is parsed as a reference element so it can be resolved later, not as a
    // plain identifier.
    r = r && parseReference(b, l + 1, SQL_TABLESPACE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // partition_reference (COMMA partition_reference ref_list_without_parens_condition)*
  static boolean partition_ref_list(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partition_ref_list")) return false;
    boolean r, p;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_);
    r = parseReference(b, l + 1, SQL_PARTITION_REFERENCE);
    p = r;
    r = r && partition_ref_list_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (COMMA partition_reference ref_list_without_parens_condition)*
  private static boolean partition_ref_list_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partition_ref_list_1")) return false;
    // c records the position before each iteration so the empty-match guard can compare against
    // it.
    int c = current_position_(b);
    while (true) {
      if (!partition_ref_list_1_0(b, l + 1)) break;
      // Stops the loop if an iteration succeeded without moving the lexer, which would otherwise
      // repeat forever.
      if (!empty_element_parsed_guard_(b, "partition_ref_list_1", c)) break;
      c = current_position_(b);
    }
    // Zero or more repetitions, so an empty tail is still a success.
    return true;
  }

  // COMMA partition_reference ref_list_without_parens_condition
  private static boolean partition_ref_list_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partition_ref_list_1_0")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    r = consumeToken(b, MYSQL_COMMA);
    r = r && parseReference(b, l + 1, SQL_PARTITION_REFERENCE);
    // Each item after a comma must also pass ref_list_without_parens_condition, or the whole comma
    // item is rolled back and the loop ends.
    r = r && ref_list_without_parens_condition(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // index_reference
  public static boolean pk_fk_index_name(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "pk_fk_index_name")) return false;
    boolean r;
    // _COLLAPSE_ makes the index reference stand in for the MYSQL_INDEX_DEFINITION node instead of
    // wrapping it; "<pk fk index name>" is the name used in error messages.
    PsiBuilder.Marker m = enter_section_(b, l, _COLLAPSE_, MYSQL_INDEX_DEFINITION, "<pk fk index name>");
    r = parseReference(b, l + 1, SQL_INDEX_REFERENCE);
    // Not pinned: when no index reference is found the method fails without consuming input.
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // OP_PLUS INTERVAL schedule_interval
  static boolean plus_interval(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "plus_interval")) return false;
    // Fast exit on the first token, so no marker is created unless a plus sign is next.
    if (!nextTokenIs(b, MYSQL_OP_PLUS)) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    r = consumeTokens(b, 0, MYSQL_OP_PLUS, MYSQL_INTERVAL);
    r = r && schedule_interval(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // constraint_name PRIMARY KEY ... index_column_list_as_ref_list ...
  public static boolean primary_key_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "primary_key_definition")) return false;
    // The quick check accepts either CONSTRAINT or PRIMARY as the first token, because
    // constraint_name may match nothing when no CONSTRAINT clause is given.
    if (!nextTokenIs(b, "<constraint>", MYSQL_CONSTRAINT, MYSQL_PRIMARY)) return false;
    boolean r, p;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_, MYSQL_PRIMARY_KEY_DEFINITION, "<constraint>");
    r = constraint_name(b, l + 1);
    // Pin 1: the section is pinned as soon as PRIMARY is matched, so a missing KEY is reported as
    // an error instead of letting another definition be tried.
    r = r && consumeTokens(b, 1, MYSQL_PRIMARY, MYSQL_KEY);
    p = r;
    // After the pin, each part is parsed and its error reported on its own, so a broken index-name
    // part does not stop the column list from being parsed.
    r = r && report_error_(b, primary_key_definition_3(b, l + 1));
    r = p && report_error_(b, primary_key_definition_4(b, l + 1)) && r;
    r = p && report_error_(b, MysqlGeneratedParser.index_column_list_as_ref_list(b, l + 1)) && r;
    // r is ANDed in last so the final part is still parsed after an earlier error; the method
    // returns true whenever the pin was reached.
    r = p && primary_key_definition_6(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (primary_key_definition_3_0_0 pk_fk_index_name)?
  private static boolean primary_key_definition_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "primary_key_definition_3")) return false;
    // Optional index name: the result is ignored and the inner section rolls back any partial
    // match.
    primary_key_definition_3_0(b, l + 1);
    return true;
  }

  // primary_key_definition_3_0_0 pk_fk_index_name
  private static boolean primary_key_definition_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "primary_key_definition_3_0")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    // The index name is taken only after primary_key_definition_3_0_0 matches, and both are rolled
    // back together when either one fails.
    r = primary_key_definition_3_0_0(b, l + 1);
    r = r && pk_fk_index_name(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

}
