package com.intellij.sql.dialects.postgres;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase;

import static com.intellij.sql.dialects.postgres.PgGeneratedParserUtil.*;
import static com.intellij.sql.dialects.postgres.PgTypes.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.*;

/**
 * PostgreSQL DDL parser. This part holds the grammar rules for ALTER statements
 * (roles, rules, schemas, sequences, and table instructions) and the parser-callback field they share.
 */
public class PgDdlParsing {

  public static boolean alter_role_statement(PsiBuilder b, int l) {
    // Every rule checks the nesting depth first; l grows by one per nested call, and the guard
    // returns false once it is too deep.
    if (!recursion_guard_(b, l, "alter_role_statement")) return false;
    // Cheap pre-check so no marker is opened when the next token cannot start this statement.
    if (!nextTokenIs(b, PG_ALTER)) return false;
    boolean r, p;
    // The marker is finished as PG_ALTER_ROLE_STATEMENT on exit, including when the statement is
    // pinned but incomplete.
    Marker m = enter_section_(b, l, _NONE_, PG_ALTER_ROLE_STATEMENT, null);
    r = consumeTokens(b, 2, PG_ALTER, PG_ROLE);
    // Pin: once ALTER ROLE has matched, the rule reports success even if the rest fails. Errors
    // are recorded and the statement still becomes its own element.
    p = r;
    r = r && report_error_(b, parseReference(b, l+1, SQL_ROLE_REFERENCE));
    // Written as p && X && r so X still runs after an earlier failure. Parsing goes on past a bad
    // role name and later tokens are still placed in the tree.
    r = p && alter_role_instruction(b, l+1) && r;
    exit_section_(b, l, m, r, p, null);
    // Pinned sections return true on partial input, so callers treat a broken statement as
    // consumed rather than trying other alternatives.
    return r || p;
  }

  public static boolean alter_rs_table_instruction(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_rs_table_instruction")) return false;
    boolean r;
    // The frame name is the text used in the "expected" error when no alternative matches.
    Marker m = enter_section_(b, l, _NONE_, PG_ALTER_TABLE_INSTRUCTION, "<alter table instruction>");
    // Alternatives are tried in order and the first success wins. A pinned alternative returns
    // true once its leading keyword matches, so later alternatives are never tried for that input.
    r = alter_rs_table_instruction_0(b, l+1);
    if (!r) r = alter_rs_table_instruction_1(b, l+1);
    if (!r) r = owner_to_clause(b, l+1);
    if (!r) r = rename_column_clause(b, l+1);
    if (!r) r = rename_to_clause(b, l+1);
    if (!r) r = alter_rs_table_instruction_5(b, l+1);
    if (!r) r = alter_rs_table_instruction_6(b, l+1);
    if (!r) r = alter_rs_table_instruction_7(b, l+1);
    // Not pinned here. If every alternative fails, the marker is rolled back and false is
    // returned.
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // ADD (table_constraint | PARTITION <<p_list rs_partition_item>> LOCATION string | COLUMN? column_definition)
  private static boolean alter_rs_table_instruction_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_rs_table_instruction_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, PG_ADD);
    p = r;
    r = r && alter_rs_table_instruction_0_1(b, l+1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // table_constraint | PARTITION <<p_list rs_partition_item>> LOCATION string | COLUMN? column_definition
  private static boolean alter_rs_table_instruction_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_rs_table_instruction_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // table_constraint is tried before the COLUMN? column_definition form.
    r = table_constraint(b, l+1);
    if (!r) r = alter_rs_table_instruction_0_1_1(b, l+1);
    if (!r) r = alter_rs_table_instruction_0_1_2(b, l+1);
    exit_section_(b, m, null, r);
    return r;
  }

  // PARTITION <<p_list rs_partition_item>> LOCATION string
  private static boolean alter_rs_table_instruction_0_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_rs_table_instruction_0_1_1")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, PG_PARTITION);
    p = r;
    r = r && report_error_(b, PgGeneratedParser.p_list(b, l+1, rs_partition_item_parser_));
    // After PARTITION is pinned, a missing LOCATION is reported but the string is still attempted.
    r = p && report_error_(b, consumeToken(b, PG_LOCATION)) && r;
    r = p && parseString(b, l+1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // column? column_definition
  private static boolean alter_rs_table_instruction_0_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_rs_table_instruction_0_1_2")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = alter_rs_table_instruction_0_1_2_0(b, l+1);
    p = r;
    r = r && column_definition(b, l+1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // column?
  private static boolean alter_rs_table_instruction_0_1_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_rs_table_instruction_0_1_2_0")) return false;
    // The result is ignored because COLUMN is optional. This helper always returns true.
    consumeToken(b, PG_COLUMN);
    return true;
  }

  // DROP (CONSTRAINT constraint_reference cascade_restrict? | PARTITION <<p_list rs_partition_item>> | COLUMN? column_short_reference cascade_restrict?)
  private static boolean alter_rs_table_instruction_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_rs_table_instruction_1")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, PG_DROP);
    p = r;
    r = r && alter_rs_table_instruction_1_1(b, l+1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // CONSTRAINT constraint_reference cascade_restrict? | PARTITION <<p_list rs_partition_item>> | COLUMN? column_short_reference cascade_restrict?
  private static boolean alter_rs_table_instruction_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_rs_table_instruction_1_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = alter_rs_table_instruction_1_1_0(b, l+1);
    if (!r) r = alter_rs_table_instruction_1_1_1(b, l+1);
    if (!r) r = alter_rs_table_instruction_1_1_2(b, l+1);
    exit_section_(b, m, null, r);
    return r;
  }

  // CONSTRAINT constraint_reference cascade_restrict?
  private static boolean alter_rs_table_instruction_1_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_rs_table_instruction_1_1_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, PG_CONSTRAINT);
    p = r;
    r = r && report_error_(b, parseReference(b, l+1, SQL_CONSTRAINT_REFERENCE));
    r = p && alter_rs_table_instruction_1_1_0_2(b, l+1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // cascade_restrict?
  private static boolean alter_rs_table_instruction_1_1_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_rs_table_instruction_1_1_0_2")) return false;
    // Optional trailing CASCADE or RESTRICT: the result is ignored, so absence is not an error.
    cascade_restrict(b, l+1);
    return true;
  }

  // PARTITION <<p_list rs_partition_item>>
  private static boolean alter_rs_table_instruction_1_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_rs_table_instruction_1_1_1")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, PG_PARTITION);
    p = r;
    // Unlike the ADD and SET LOCATION forms, the list result is not passed through report_error_.
    r = r && PgGeneratedParser.p_list(b, l+1, rs_partition_item_parser_);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // COLUMN? column_short_reference cascade_restrict?
  private static boolean alter_rs_table_instruction_1_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_rs_table_instruction_1_1_2")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = alter_rs_table_instruction_1_1_2_0(b, l+1);
    p = r;
    r = r && report_error_(b, parseReference(b, l+1, SQL_COLUMN_SHORT_REFERENCE));
    r = p && alter_rs_table_instruction_1_1_2_2(b, l+1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // column?
  private static boolean alter_rs_table_instruction_1_1_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_rs_table_instruction_1_1_2_0")) return false;
    consumeToken(b, PG_COLUMN);
    return true;
  }

  // cascade_restrict?
  private static boolean alter_rs_table_instruction_1_1_2_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_rs_table_instruction_1_1_2_2")) return false;
    cascade_restrict(b, l+1);
    return true;
  }

  // SET (LOCATION string | FILE FORMAT rs_file_format)
  private static boolean alter_rs_table_instruction_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_rs_table_instruction_5")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, PG_SET);
    p = r;
    r = r && alter_rs_table_instruction_5_1(b, l+1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // location string | file format rs_file_format
  private static boolean alter_rs_table_instruction_5_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_rs_table_instruction_5_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = alter_rs_table_instruction_5_1_0(b, l+1);
    if (!r) r = alter_rs_table_instruction_5_1_1(b, l+1);
    exit_section_(b, m, null, r);
    return r;
  }

  // location string
  private static boolean alter_rs_table_instruction_5_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_rs_table_instruction_5_1_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, PG_LOCATION);
    // Pinned on LOCATION: a missing string is reported as an error, and FILE FORMAT is not tried
    // as a fallback.
    p = r;
    r = r && parseString(b, l+1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // file format rs_file_format
  private static boolean alter_rs_table_instruction_5_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_rs_table_instruction_5_1_1")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // Both keywords must match before the pin is set; FILE alone does not commit to this
    // alternative.
    r = consumeTokens(b, 2, PG_FILE, PG_FORMAT);
    p = r;
    r = r && rs_file_format(b, l+1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // PARTITION <<p_list rs_partition_item>> SET LOCATION string
  private static boolean alter_rs_table_instruction_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_rs_table_instruction_6")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, PG_PARTITION);
    p = r;
    r = r && report_error_(b, PgGeneratedParser.p_list(b, l+1, rs_partition_item_parser_));
    // SET and LOCATION are still attempted even if the partition list failed, because the rule is
    // pinned on PARTITION.
    r = p && report_error_(b, consumeTokens(b, -1, PG_SET, PG_LOCATION)) && r;
    r = p && parseString(b, l+1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // APPEND FROM table_reference (IGNOREEXTRA | FILLTARGET)?
  private static boolean alter_rs_table_instruction_7(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_rs_table_instruction_7")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // APPEND FROM must match as a pair before anything is committed.
    r = consumeTokens(b, 2, PG_APPEND, PG_FROM);
    p = r;
    r = r && report_error_(b, parseReference(b, l+1, SQL_TABLE_REFERENCE));
    r = p && alter_rs_table_instruction_7_3(b, l+1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (IGNOREEXTRA | FILLTARGET)?
  private static boolean alter_rs_table_instruction_7_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_rs_table_instruction_7_3")) return false;
    // Optional modifier: zero or one of IGNOREEXTRA or FILLTARGET, and this always succeeds.
    alter_rs_table_instruction_7_3_0(b, l+1);
    return true;
  }

  // IGNOREEXTRA | FILLTARGET
  private static boolean alter_rs_table_instruction_7_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_rs_table_instruction_7_3_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_IGNOREEXTRA);
    if (!r) r = consumeToken(b, PG_FILLTARGET);
    exit_section_(b, m, null, r);
    return r;
  }

  public static boolean alter_rule_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_rule_statement")) return false;
    if (!nextTokenIs(b, PG_ALTER)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, PG_ALTER_RULE_STATEMENT, null);
    r = consumeTokens(b, 2, PG_ALTER, PG_RULE);
    p = r;
    r = r && report_error_(b, parseReference(b, l+1, PostgresElementTypes.Extra.PG_RULE_REFERENCE));
    // ON table and RENAME TO are each still parsed after an earlier failure, so one missing part
    // does not hide the errors in the next.
    r = p && report_error_(b, on_table_clause(b, l+1)) && r;
    r = p && rename_to_clause(b, l+1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  public static boolean alter_schema_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_schema_statement")) return false;
    if (!nextTokenIs(b, PG_ALTER)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, PG_ALTER_SCHEMA_STATEMENT, null);
    r = consumeTokens(b, 2, PG_ALTER, PG_SCHEMA);
    p = r;
    r = r && report_error_(b, parseReference(b, l+1, SQL_SCHEMA_REFERENCE));
    r = p && alter_schema_statement_3(b, l+1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // rename_to_clause | owner_to_clause
  private static boolean alter_schema_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_schema_statement_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // rename_to_clause is tried before owner_to_clause.
    r = rename_to_clause(b, l+1);
    if (!r) r = owner_to_clause(b, l+1);
    exit_section_(b, m, null, r);
    return r;
  }

  static boolean alter_sequence_instruction(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_sequence_instruction")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = alter_sequence_instruction_0(b, l+1);
    if (!r) r = owner_to_clause(b, l+1);
    if (!r) r = rename_to_clause(b, l+1);
    if (!r) r = set_schema_clause(b, l+1);
    exit_section_(b, m, null, r);
    return r;
  }

  // alter_sequence_option+
  private static boolean alter_sequence_instruction_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_sequence_instruction_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // One-or-more loop: the first option is required and the rest are optional.
    r = alter_sequence_option(b, l+1);
    // c records the position before each extra iteration so the guard can detect a pass that
    // consumed nothing.
    int c = current_position_(b);
    while (r) {
      if (!alter_sequence_option(b, l+1)) break;
      // Stops the loop when an option matched without advancing, which would otherwise repeat
      // forever.
      if (!empty_element_parsed_guard_(b, "alter_sequence_instruction_0", c)) break;
      c = current_position_(b);
    }
    exit_section_(b, m, null, r);
    return r;
  }

  // sequence_option | RESTART [[WITH] sequence_number ]
  static boolean alter_sequence_option(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_sequence_option")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The shared sequence_option grammar is tried first; the RESTART form is only reached when it
    // fails.
    r = sequence_option(b, l+1);
    if (!r) r = alter_sequence_option_1(b, l+1);
    exit_section_(b, m, null, r);
    return r;
  }

  // RESTART [[WITH] sequence_number ]
  private static boolean alter_sequence_option_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_sequence_option_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_RESTART);
    // The tail after RESTART always succeeds, so a bare RESTART is accepted.
    r = r && alter_sequence_option_1_1(b, l+1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [[WITH] sequence_number ]
  private static boolean alter_sequence_option_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_sequence_option_1_1")) return false;
    alter_sequence_option_1_1_0(b, l+1);
    return true;
  }

  // [WITH] sequence_number
  private static boolean alter_sequence_option_1_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_sequence_option_1_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = alter_sequence_option_1_1_0_0(b, l+1);
    // Not pinned: if no number follows, the section rolls back and a consumed WITH is given back
    // too, leaving it for the enclosing rule.
    r = r && parseNumber(b, l+1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [WITH]
  private static boolean alter_sequence_option_1_1_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_sequence_option_1_1_0_0")) return false;
    consumeToken(b, PG_WITH);
    return true;
  }

  /**
   * Adapter so the p_list meta rule can call rs_partition_item. It is shared by every partition
   * list here and adds one to the depth on each call.
   */
  static final GeneratedParserUtilBase.Parser rs_partition_item_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return rs_partition_item(b, l + 1);
    }
  };
}
