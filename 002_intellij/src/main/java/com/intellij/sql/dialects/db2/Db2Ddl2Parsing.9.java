package com.intellij.sql.dialects.db2;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase;

import static com.intellij.sql.dialects.SqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.db2.Db2Types.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_TABLESPACE_REFERENCE;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_USER_REFERENCE;

public class Db2Ddl2Parsing {
  // MAX | STOP | number (PERCENT | measure)? | database_or_all_containers
  private static boolean alter_tablespace_instruction_4_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_tablespace_instruction_4_1_0")) return false;
    boolean r;
    // On failure the section is rolled back, so a rejected alternative leaves no consumed tokens
    // behind.
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_MAX);
    if (!r) r = consumeToken(b, DB2_STOP);
    if (!r) r = alter_tablespace_instruction_4_1_0_2(b, l + 1);
    if (!r) r = database_or_all_containers(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * number followed by an optional unit: "10 PERCENT" and a bare "10" both match.
   */
  private static boolean alter_tablespace_instruction_4_1_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_tablespace_instruction_4_1_0_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = parseNumber(b, l + 1);
    r = r && alter_tablespace_instruction_4_1_0_2_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * The unit is optional, so this always succeeds even when no PERCENT or measure follows.
   */
  private static boolean alter_tablespace_instruction_4_1_0_2_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_tablespace_instruction_4_1_0_2_1")) return false;
    alter_tablespace_instruction_4_1_0_2_1_0(b, l + 1);
    return true;
  }

  // PERCENT | measure
  private static boolean alter_tablespace_instruction_4_1_0_2_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_tablespace_instruction_4_1_0_2_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_PERCENT);
    if (!r) r = Db2DdlParsing.measure(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * Optional partitions clause. It always returns true, whether or not anything was consumed.
   */
  private static boolean alter_tablespace_instruction_4_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_tablespace_instruction_4_2")) return false;
    Db2DdlParsing.on_db_partitions_clause(b, l + 1);
    return true;
  }

  // (EXTEND|RESIZE) database_or_all_containers on_db_partitions_clause?
  private static boolean alter_tablespace_instruction_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_tablespace_instruction_5")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = alter_tablespace_instruction_5_0(b, l + 1);
    // Containers are only tried after EXTEND or RESIZE matched. The trailing partitions clause may
    // be absent.
    r = r && database_or_all_containers(b, l + 1);
    r = r && alter_tablespace_instruction_5_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean alter_tablespace_instruction_5_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_tablespace_instruction_5_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_EXTEND);
    if (!r) r = consumeToken(b, DB2_RESIZE);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean alter_tablespace_instruction_5_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_tablespace_instruction_5_2")) return false;
    Db2DdlParsing.on_db_partitions_clause(b, l + 1);
    return true;
  }

  private static boolean alter_tablespace_instruction_10(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_tablespace_instruction_10")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Pin 0: all four words LOWER HIGH WATER MARK must be present, or the whole instruction rolls
    // back.
    r = consumeTokens(b, 0, DB2_LOWER, DB2_HIGH, DB2_WATER, DB2_MARK);
    r = r && alter_tablespace_instruction_10_4(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * Optional trailing STOP. It always returns true.
   */
  private static boolean alter_tablespace_instruction_10_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_tablespace_instruction_10_4")) return false;
    consumeToken(b, DB2_STOP);
    return true;
  }

  // ALTER TABLESPACE tablespace_reference alter_tablespace_instruction+
  public static boolean alter_tablespace_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_tablespace_statement")) return false;
    // Cheap look-ahead that rejects other statements before a marker is created.
    if (!nextTokenIs(b, DB2_ALTER)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, DB2_ALTER_TABLESPACE_STATEMENT, null);
    r = consumeTokens(b, 2, DB2_ALTER, DB2_TABLESPACE);
    // Once both ALTER and TABLESPACE are consumed the statement is pinned, so it is kept and
    // reported even if the rest fails. With only ALTER matched, it rolls back and the caller can
    // try other ALTER statements.
    p = r; // pin = 2
    r = r && report_error_(b, parseReference(b, l + 1, SQL_TABLESPACE_REFERENCE));
    // The instruction list is parsed before the reference result is checked, so parsing continues
    // past a bad or missing tablespace name. This statement's result is still false whenever the
    // reference failed.
    r = p && alter_tablespace_statement_3(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    // A pinned statement returns true even when incomplete, so the caller does not try other
    // alternatives for text already claimed here.
    return r || p;
  }

  // alter_tablespace_instruction+
  private static boolean alter_tablespace_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_tablespace_statement_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = alter_tablespace_instruction(b, l + 1);
    // Position after the first, mandatory instruction. Each later iteration must move past it.
    int c = current_position_(b);
    while (r) {
      if (!alter_tablespace_instruction(b, l + 1)) break;
      // Stops the loop when an instruction succeeds without consuming input. Otherwise the parser
      // would spin forever at one position.
      if (!empty_element_parsed_guard_(b, "alter_tablespace_statement_3", c)) break;
      c = current_position_(b);
    }
    exit_section_(b, m, null, r);
    return r;
  }

  // (WHEN ...) | enable_disable
  static boolean alter_threshold_instruction(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_threshold_instruction")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The WHEN form is tried first. enable_disable is only tried if that form fails.
    r = alter_threshold_instruction_0(b, l + 1);
    if (!r) r = Db2DdlParsing.enable_disable(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // WHEN (threshold_predicate (PERFORM ACTION | threshold_exceeded_action+) | EXCEEDED threshold_exceeded_action+)
  private static boolean alter_threshold_instruction_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_threshold_instruction_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_WHEN);
    r = r && alter_threshold_instruction_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean alter_threshold_instruction_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_threshold_instruction_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // A threshold predicate is tried before EXCEEDED. Both branches follow WHEN.
    r = alter_threshold_instruction_0_1_0(b, l + 1);
    if (!r) r = alter_threshold_instruction_0_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean alter_threshold_instruction_0_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_threshold_instruction_0_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = Db2DdlParsing.threshold_predicate(b, l + 1);
    r = r && alter_threshold_instruction_0_1_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean alter_threshold_instruction_0_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_threshold_instruction_0_1_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // PERFORM ACTION is tried first. A list of exceeded actions is parsed only when that pair does
    // not match.
    r = parseTokens(b, 0, DB2_PERFORM, DB2_ACTION);
    if (!r) r = alter_threshold_instruction_0_1_0_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // threshold_exceeded_action+
  private static boolean alter_threshold_instruction_0_1_0_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_threshold_instruction_0_1_0_1_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = Db2DdlParsing.threshold_exceeded_action(b, l + 1);
    // The first action is mandatory. The loop then takes further actions until one fails or
    // consumes nothing.
    int c = current_position_(b);
    while (r) {
      if (!Db2DdlParsing.threshold_exceeded_action(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "alter_threshold_instruction_0_1_0_1_1", c)) break;
      c = current_position_(b);
    }
    exit_section_(b, m, null, r);
    return r;
  }

  // EXCEEDED threshold_exceeded_action+
  private static boolean alter_threshold_instruction_0_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_threshold_instruction_0_1_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_EXCEEDED);
    r = r && alter_threshold_instruction_0_1_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // threshold_exceeded_action+
  private static boolean alter_threshold_instruction_0_1_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_threshold_instruction_0_1_1_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = Db2DdlParsing.threshold_exceeded_action(b, l + 1);
    // Same one-or-more loop as after PERFORM ACTION, guarded against empty matches.
    int c = current_position_(b);
    while (r) {
      if (!Db2DdlParsing.threshold_exceeded_action(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "alter_threshold_instruction_0_1_1_1", c)) break;
      c = current_position_(b);
    }
    exit_section_(b, m, null, r);
    return r;
  }

  // ALTER THRESHOLD threshold_reference alter_threshold_instruction+
  public static boolean alter_threshold_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_threshold_statement")) return false;
    if (!nextTokenIs(b, DB2_ALTER)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, DB2_ALTER_THRESHOLD_STATEMENT, null);
    r = consumeTokens(b, 2, DB2_ALTER, DB2_THRESHOLD);
    // Same pin rule as ALTER TABLESPACE: only ALTER followed by THRESHOLD commits the parser to
    // this statement.
    p = r; // pin = 2
    r = r && report_error_(b, parseReference(b, l + 1, Db2ElementTypes.Extra.DB2_THRESHOLD_REFERENCE));
    // The instruction list is parsed even when the threshold reference failed. The reference
    // result is folded in last so its error is not skipped.
    r = p && alter_threshold_statement_3(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // alter_threshold_instruction+
  private static boolean alter_threshold_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_threshold_statement_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = alter_threshold_instruction(b, l + 1);
    int c = current_position_(b);
    while (r) {
      if (!alter_threshold_instruction(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "alter_threshold_statement_3", c)) break;
      c = current_position_(b);
    }
    exit_section_(b, m, null, r);
    return r;
  }

  // (SYSTEM AUTHID user) | trusted_context_attributes_clause | trusted_context_basic_option
  static boolean alter_trusted_context_alter_tail(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_trusted_context_alter_tail")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // SYSTEM AUTHID is tried before the attribute and basic-option forms.
    r = alter_trusted_context_alter_tail_0(b, l + 1);
    if (!r) r = Db2DdlParsing.trusted_context_attributes_clause(b, l + 1);
    if (!r) r = Db2DdlParsing.trusted_context_basic_option(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // SYSTEM AUTHID user
  private static boolean alter_trusted_context_alter_tail_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_trusted_context_alter_tail_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Both SYSTEM and AUTHID must be present before a user reference is parsed.
    r = consumeTokens(b, 0, DB2_SYSTEM, DB2_AUTHID);
    r = r && parseReference(b, l + 1, SQL_USER_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // ALTER alter_trusted_context_alter_tail+ |
  //                            ADD (trusted_context_attributes_clause|use_for_clause) |
  //                            DROP (ATTRIBUTES p_list[ADDRESS string] | alter_trusted_context_instruction_2_1_1) |
  //                            alter_trusted_context_instruction_3 |
  //                            enable_disable
  static boolean alter_trusted_context_instruction(PsiBuilder b, int l) {
    // Each alternative opens with its own keyword (ALTER, ADD, DROP). enable_disable is the last
    // fallback.
    if (!recursion_guard_(b, l, "alter_trusted_context_instruction")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = alter_trusted_context_instruction_0(b, l + 1);
    if (!r) r = alter_trusted_context_instruction_1(b, l + 1);
    if (!r) r = alter_trusted_context_instruction_2(b, l + 1);
    if (!r) r = alter_trusted_context_instruction_3(b, l + 1);
    if (!r) r = Db2DdlParsing.enable_disable(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ALTER alter_trusted_context_alter_tail+
  private static boolean alter_trusted_context_instruction_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_trusted_context_instruction_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_ALTER);
    r = r && alter_trusted_context_instruction_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // alter_trusted_context_alter_tail+
  private static boolean alter_trusted_context_instruction_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_trusted_context_instruction_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = alter_trusted_context_alter_tail(b, l + 1);
    // At least one tail is required after ALTER, then as many as follow.
    int c = current_position_(b);
    while (r) {
      if (!alter_trusted_context_alter_tail(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "alter_trusted_context_instruction_0_1", c)) break;
      c = current_position_(b);
    }
    exit_section_(b, m, null, r);
    return r;
  }

  // ADD (trusted_context_attributes_clause|use_for_clause)
  private static boolean alter_trusted_context_instruction_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_trusted_context_instruction_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_ADD);
    r = r && alter_trusted_context_instruction_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // trusted_context_attributes_clause|use_for_clause
  private static boolean alter_trusted_context_instruction_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_trusted_context_instruction_1_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = Db2DdlParsing.trusted_context_attributes_clause(b, l + 1);
    if (!r) r = use_for_clause(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // DROP (ATTRIBUTES p_list[ADDRESS string] | alter_trusted_context_instruction_2_1_1)
  private static boolean alter_trusted_context_instruction_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_trusted_context_instruction_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_DROP);
    r = r && alter_trusted_context_instruction_2_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ATTRIBUTES p_list[ADDRESS string] | alter_trusted_context_instruction_2_1_1
  private static boolean alter_trusted_context_instruction_2_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_trusted_context_instruction_2_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = alter_trusted_context_instruction_2_1_0(b, l + 1);
    if (!r) r = alter_trusted_context_instruction_2_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ATTRIBUTES p_list[ADDRESS string]
  private static boolean alter_trusted_context_instruction_2_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_trusted_context_instruction_2_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_ATTRIBUTES);
    // The list items are parsed through the adapter below, one ADDRESS string per element.
    r = r && Db2GeneratedParser.p_list(b, l + 1, alter_trusted_context_instruction_2_1_0_1_0_parser_);
    exit_section_(b, m, null, r);
    return r;
  }

  // ADDRESS string
  private static boolean alter_trusted_context_instruction_2_1_0_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_trusted_context_instruction_2_1_0_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // ADDRESS must be followed by a string. Otherwise this item rolls back.
    r = consumeToken(b, DB2_ADDRESS);
    r = r && parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * Adapter that lets p_list call the ADDRESS item parser. It adds one to the level, so recursion
   * depth keeps growing inside the list.
   */
  static final GeneratedParserUtilBase.Parser alter_trusted_context_instruction_2_1_0_1_0_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return alter_trusted_context_instruction_2_1_0_1_0(b, l + 1);
    }
  };

}
