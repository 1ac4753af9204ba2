package com.intellij.sql.dialects.h2;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase;

import static com.intellij.sql.dialects.SqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.h2.H2GeneratedParser.p_list;
import static com.intellij.sql.dialects.h2.H2Types.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.*;

public class H2DdlParsing {
  /**
   * Lets p_list call column_definition one depth level below the caller, so the recursion guard
   * still counts the nesting.
   */
  static final GeneratedParserUtilBase.Parser column_definition_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return column_definition(b, l + 1);
    }
  };

  static boolean action_rule_option(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "action_rule_option")) return false;
    // A cheap token check that fails before any marker is opened. The rule has no pin, so a
    // failure anywhere rolls back everything from ON onward.
    if (!nextTokenIs(b, H2_ON)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, H2_ON);
    r = r && action_rule_option_1(b, l + 1);
    r = r && referential_action(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // H2_DELETE | H2_UPDATE
  private static boolean action_rule_option_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "action_rule_option_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, H2_DELETE);
    if (!r) r = consumeToken(b, H2_UPDATE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // H2_ALTER H2_INDEX sql_index_reference rename_to_clause
  public static boolean alter_index_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_index_statement")) return false;
    if (!nextTokenIs(b, H2_ALTER)) return false;
    boolean r, p;
    // Pin logic: once ALTER INDEX is consumed (p), the rule reports success even if later parts
    // fail. Errors are recorded inside the statement node instead of letting the caller try
    // another alternative.
    Marker m = enter_section_(b, l, _NONE_, H2_ALTER_INDEX_STATEMENT, null);
    // With pin 2 and only two tokens, both must match before anything is pinned. So ALTER followed
    // by a different keyword fails cleanly and alter_statement can try its next alternative.
    r = consumeTokens(b, 2, H2_ALTER, H2_INDEX);
    p = r;
    r = r && report_error_(b, parseReference(b, l + 1, SQL_INDEX_REFERENCE));
    // Runs even when the reference failed, as long as the prefix matched, so parsing continues
    // past a bad name and its errors are also reported.
    r = p && rename_to_clause(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // H2_ALTER H2_SCHEMA sql_schema_reference rename_to_clause
  public static boolean alter_schema_rename_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_schema_rename_statement")) return false;
    if (!nextTokenIs(b, H2_ALTER)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, H2_ALTER_SCHEMA_RENAME_STATEMENT, null);
    r = consumeTokens(b, 2, H2_ALTER, H2_SCHEMA);
    p = r;
    r = r && report_error_(b, parseReference(b, l + 1, SQL_SCHEMA_REFERENCE));
    r = p && rename_to_clause(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // H2_ALTER H2_SEQUENCE sql_sequence_reference alter_sequence_statement_3 alter_sequence_statement_4
  public static boolean alter_sequence_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_sequence_statement")) return false;
    if (!nextTokenIs(b, H2_ALTER)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, H2_ALTER_SEQUENCE_STATEMENT, null);
    r = consumeTokens(b, 2, H2_ALTER, H2_SEQUENCE);
    p = r;
    r = r && report_error_(b, parseReference(b, l + 1, SQL_SEQUENCE_REFERENCE));
    // Both clauses are optional, so "ALTER SEQUENCE s" with neither clause still parses as a
    // complete statement.
    r = p && report_error_(b, alter_sequence_statement_3(b, l + 1)) && r;
    r = p && alter_sequence_statement_4(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // restart_with_clause ?
  private static boolean alter_sequence_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_sequence_statement_3")) return false;
    restart_with_clause(b, l + 1);
    return true;
  }

  // increment_by_clause ?
  private static boolean alter_sequence_statement_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_sequence_statement_4")) return false;
    increment_by_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // alter_index_statement | alter_schema_rename_statement | alter_sequence_statement | alter_table_statement | alter_user_admin_statement | alter_view_statement
  public static boolean alter_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_statement")) return false;
    // Every alternative below starts with ALTER. They differ only in the second keyword, which
    // each one checks with an unpinned two-token prefix.
    if (!nextTokenIs(b, H2_ALTER)) return false;
    boolean r;
    // _COLLAPSE_ allows this wrapper node to be dropped in favour of the node of the statement
    // that matched.
    Marker m = enter_section_(b, l, _COLLAPSE_, H2_ALTER_STATEMENT, null);
    r = alter_index_statement(b, l + 1);
    if (!r) r = alter_schema_rename_statement(b, l + 1);
    if (!r) r = alter_sequence_statement(b, l + 1);
    if (!r) r = alter_table_statement(b, l + 1);
    if (!r) r = alter_user_admin_statement(b, l + 1);
    if (!r) r = alter_view_statement(b, l + 1);
    // Passes false for the pin, so a failed alternative leaves no partial ALTER node. The whole
    // section is rolled back.
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // rename_to_clause | (H2_ADD alter_table_instruction_1_1) | (H2_DROP alter_table_instruction_2_1) | (H2_SET H2_REFERENTIAL_INTEGRITY alter_table_instruction_3_2) | (H2_ALTER H2_COLUMN sql_column_short_reference alter_table_instruction_4_3)
  public static boolean alter_table_instruction(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction")) return false;
    boolean r;
    // The frame name is used in "expected" error messages when none of the alternatives match.
    Marker m = enter_section_(b, l, _NONE_, H2_ALTER_TABLE_INSTRUCTION, "<alter table instruction>");
    r = rename_to_clause(b, l + 1);
    if (!r) r = alter_table_instruction_1(b, l + 1);
    if (!r) r = alter_table_instruction_2(b, l + 1);
    if (!r) r = alter_table_instruction_3(b, l + 1);
    if (!r) r = alter_table_instruction_4(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // H2_ADD alter_table_instruction_1_1
  private static boolean alter_table_instruction_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_1")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // ADD on its own pins this alternative, so a bad ADD body is reported here and is not retried
    // as DROP, SET or ALTER COLUMN.
    r = consumeToken(b, H2_ADD);
    p = r;
    r = r && alter_table_instruction_1_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (table_constraint check_nocheck?) | column_definition list | single_column
  private static boolean alter_table_instruction_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_1_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Order matters: a table constraint is tried first, then a column_definition list, and only
    // then a single column.
    r = alter_table_instruction_1_1_0(b, l + 1);
    if (!r) r = p_list(b, l + 1, column_definition_parser_);
    if (!r) r = single_column(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // table_constraint check_nocheck?
  private static boolean alter_table_instruction_1_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_1_1_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // Pinned on the constraint, so check_nocheck is optional and an unparsed tail is reported as
    // an error here.
    r = table_constraint(b, l + 1);
    p = r;
    r = r && alter_table_instruction_1_1_0_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // check_nocheck?
  private static boolean alter_table_instruction_1_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_1_1_0_1")) return false;
    check_nocheck(b, l + 1);
    return true;
  }

  // H2_DROP alter_table_instruction_2_1
  private static boolean alter_table_instruction_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_2")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, H2_DROP);
    p = r;
    r = r && alter_table_instruction_2_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (H2_COLUMN alter_table_instruction_2_1_0_1 sql_column_short_reference) | (H2_CONSTRAINT alter_table_instruction_2_1_1_1 sql_constraint_reference) | H2_PRIMARY H2_KEY
  private static boolean alter_table_instruction_2_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_2_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = alter_table_instruction_2_1_0(b, l + 1);
    if (!r) r = alter_table_instruction_2_1_1(b, l + 1);
    // Pin 1: PRIMARY alone commits this choice, and a missing KEY becomes a reported error.
    if (!r) r = parseTokens(b, 1, H2_PRIMARY, H2_KEY);
    exit_section_(b, m, null, r);
    return r;
  }

  // H2_COLUMN alter_table_instruction_2_1_0_1 sql_column_short_reference
  private static boolean alter_table_instruction_2_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_2_1_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, H2_COLUMN);
    p = r;
    // IF EXISTS is optional, so "DROP COLUMN c" and "DROP COLUMN IF EXISTS c" both reach the
    // column reference.
    r = r && report_error_(b, alter_table_instruction_2_1_0_1(b, l + 1));
    r = p && parseReference(b, l + 1, SQL_COLUMN_SHORT_REFERENCE) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // if_exists_clause ?
  private static boolean alter_table_instruction_2_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_2_1_0_1")) return false;
    if_exists_clause(b, l + 1);
    return true;
  }

  // H2_CONSTRAINT alter_table_instruction_2_1_1_1 sql_constraint_reference
  private static boolean alter_table_instruction_2_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_2_1_1")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, H2_CONSTRAINT);
    p = r;
    r = r && report_error_(b, alter_table_instruction_2_1_1_1(b, l + 1));
    r = p && parseReference(b, l + 1, SQL_CONSTRAINT_REFERENCE) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // if_exists_clause ?
  private static boolean alter_table_instruction_2_1_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_2_1_1_1")) return false;
    if_exists_clause(b, l + 1);
    return true;
  }

  // H2_SET H2_REFERENTIAL_INTEGRITY alter_table_instruction_3_2
  private static boolean alter_table_instruction_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_3")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // Pin 1: once SET is consumed, a missing REFERENTIAL_INTEGRITY is reported as an error and the
    // alternative still counts as matched.
    r = consumeTokens(b, 1, H2_SET, H2_REFERENTIAL_INTEGRITY);
    p = r;
    r = r && alter_table_instruction_3_2(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // H2_FALSE | (H2_TRUE alter_table_instruction_3_2_1_1)
  private static boolean alter_table_instruction_3_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_3_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // FALSE takes no further clause. Only TRUE may be followed by an optional CHECK/NOCHECK.
    r = consumeToken(b, H2_FALSE);
    if (!r) r = alter_table_instruction_3_2_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // H2_TRUE alter_table_instruction_3_2_1_1
  private static boolean alter_table_instruction_3_2_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_3_2_1")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, H2_TRUE);
    p = r;
    r = r && alter_table_instruction_3_2_1_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // check_nocheck ?
  private static boolean alter_table_instruction_3_2_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_3_2_1_1")) return false;
    check_nocheck(b, l + 1);
    return true;
  }

  // H2_ALTER H2_COLUMN sql_column_short_reference alter_table_instruction_4_3
  private static boolean alter_table_instruction_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_4")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // Pin 1: ALTER alone commits this alternative, so "ALTER" without COLUMN inside a table
    // instruction is reported as an error here.
    r = consumeTokens(b, 1, H2_ALTER, H2_COLUMN);
    p = r;
    r = r && report_error_(b, parseReference(b, l + 1, SQL_COLUMN_SHORT_REFERENCE));
    r = p && alter_table_instruction_4_3(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // alter_table_instruction_4_3_0 | rename_to_clause | restart_with_clause | selectivity_clause | alter_table_instruction_4_3_4
  private static boolean alter_table_instruction_4_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_4_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // A type_element pins the first alternative. Text that starts like a type is therefore never
    // retried as RENAME, RESTART, SELECTIVITY or SET.
    r = alter_table_instruction_4_3_0(b, l + 1);
    if (!r) r = rename_to_clause(b, l + 1);
    if (!r) r = restart_with_clause(b, l + 1);
    if (!r) r = selectivity_clause(b, l + 1);
    if (!r) r = alter_table_instruction_4_3_4(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // type_element alter_table_instruction_4_3_0_1 alter_table_instruction_4_3_0_2 alter_table_instruction_4_3_0_3
  private static boolean alter_table_instruction_4_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_4_3_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = type_element(b, l + 1);
    p = r;
    // All three trailing clauses are optional. After the type they are each tried in order, and
    // errors are collected rather than stopping at the first one.
    r = r && report_error_(b, alter_table_instruction_4_3_0_1(b, l + 1));
    r = p && report_error_(b, alter_table_instruction_4_3_0_2(b, l + 1)) && r;
    r = p && alter_table_instruction_4_3_0_3(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // default_clause ?
  private static boolean alter_table_instruction_4_3_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_4_3_0_1")) return false;
    default_clause(b, l + 1);
    return true;
  }

  // not_opt_null ?
  private static boolean alter_table_instruction_4_3_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_4_3_0_2")) return false;
    not_opt_null(b, l + 1);
    return true;
  }

  // column_generated_as_identity_clause ?
  private static boolean alter_table_instruction_4_3_0_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_4_3_0_3")) return false;
    column_generated_as_identity_clause(b, l + 1);
    return true;
  }

  // H2_SET alter_table_instruction_4_3_4_1
  private static boolean alter_table_instruction_4_3_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_4_3_4")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // SET pins this alternative; it must then be followed by a DEFAULT clause or a NULL/NOT NULL
    // clause.
    r = consumeToken(b, H2_SET);
    p = r;
    r = r && alter_table_instruction_4_3_4_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // default_clause | not_opt_null
  private static boolean alter_table_instruction_4_3_4_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_4_3_4_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = default_clause(b, l + 1);
    if (!r) r = not_opt_null(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // H2_ALTER H2_TABLE sql_table_reference alter_table_instruction
  public static boolean alter_table_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_statement")) return false;
    if (!nextTokenIs(b, H2_ALTER)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, H2_ALTER_TABLE_STATEMENT, null);
    // Same unpinned two-token prefix as the other ALTER forms, which keeps the alternatives in
    // alter_statement distinguishable.
    r = consumeTokens(b, 2, H2_ALTER, H2_TABLE);
    p = r;
    r = r && report_error_(b, parseReference(b, l + 1, SQL_TABLE_REFERENCE));
    // A missing or broken table reference does not stop the instruction from being parsed. Both
    // errors are reported.
    r = p && alter_table_instruction(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // H2_ALTER H2_USER sql_user_reference alter_user_admin_statement_3
  public static boolean alter_user_admin_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_user_admin_statement")) return false;
    if (!nextTokenIs(b, H2_ALTER)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, H2_ALTER_USER_ADMIN_STATEMENT, null);
    r = consumeTokens(b, 2, H2_ALTER, H2_USER);
    p = r;
    r = r && report_error_(b, parseReference(b, l + 1, SQL_USER_REFERENCE));
    r = p && alter_user_admin_statement_3(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // rename_to_clause | alter_user_admin_statement_3_1 | alter_user_admin_statement_3_2
  private static boolean alter_user_admin_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_user_admin_statement_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // RENAME is tried before the two other forms. The first one that matches wins, and later ones
    // are not attempted.
    r = rename_to_clause(b, l + 1);
    if (!r) r = alter_user_admin_statement_3_1(b, l + 1);
    if (!r) r = alter_user_admin_statement_3_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

}
