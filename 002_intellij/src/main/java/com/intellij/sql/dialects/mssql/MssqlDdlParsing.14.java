package com.intellij.sql.dialects.mssql;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.mssql.MssqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.mssql.MssqlTypes.*;

/**
 * Hand-written style Grammar-Kit rules for ALTER TABLE sub-clauses. Every rule follows one
 * pattern: guard the depth, open a marker, try tokens or sub-rules, then close the marker with the
 * result.
 */
@SuppressWarnings({"SimplifiableIfStatement", "UnusedAssignment"})
public class MssqlDdlParsing {
  // Adapters that let the generic list helpers call a rule. Each adds one to the depth, just as a
  // direct call would.
  static final Parser alter_table_drop_clause_parser_ = new Parser() {
    public boolean parse(final PsiBuilder b, final int l) {
      return alter_table_drop_clause(b, l + 1);
    }
  };
  static final Parser at_set_instruction_2_0_parser_ = new Parser() {
    public boolean parse(final PsiBuilder b, final int l) {
      return at_set_instruction_2_0(b, l + 1);
    }
  };
  // Parses a constraint name as a reference element, so it can later resolve to a constraint.
  static final Parser constraint_ref_parser_ = new Parser() {
    public boolean parse(final PsiBuilder b, final int l) {
      return parseReference(b, l + 1, SqlCompositeElementTypes.SQL_CONSTRAINT_REFERENCE);
    }
  };
  static final Parser table_stretch_option_parser_ = new Parser() {
    public boolean parse(final PsiBuilder b, final int l) {
      return table_stretch_option(b, l + 1);
    }
  };
  static final Parser trigger_ref_parser_ = new Parser() {
    public boolean parse(final PsiBuilder b, final int l) {
      return parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TRIGGER_REFERENCE);
    }
  };

  // [WITH (CHECK | NOCHECK)]
  private static boolean at_check_constraint_instruction_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "at_check_constraint_instruction_0")) return false;
    // The inner result is ignored, so a missing WITH clause is not an error.
    at_check_constraint_instruction_0_0(b, l + 1);
    return true;
  }

  // WITH CHECK|NOCHECK
  private static boolean at_check_constraint_instruction_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "at_check_constraint_instruction_0_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, MSSQL_WITH);
    r = r && at_check_constraint_instruction_0_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // CHECK|NOCHECK
  private static boolean at_check_constraint_instruction_0_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "at_check_constraint_instruction_0_0_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, MSSQL_CHECK);
    if (!r) r = consumeToken(b, MSSQL_NOCHECK);
    exit_section_(b, m, null, r);
    return r;
  }

  // CHECK | NOCHECK
  private static boolean at_check_constraint_instruction_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "at_check_constraint_instruction_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, MSSQL_CHECK);
    if (!r) r = consumeToken(b, MSSQL_NOCHECK);
    exit_section_(b, m, null, r);
    return r;
  }

  // ALL | comma_list<constraint_ref_parser_>
  private static boolean at_check_constraint_instruction_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "at_check_constraint_instruction_3")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, MSSQL_ALL);
    // ALL is tried first, so the keyword ALL is never read as a constraint name.
    if (!r) r = MssqlGeneratedParser.comma_list(b, l + 1, constraint_ref_parser_);
    exit_section_(b, m, null, r);
    return r;
  }

  // DROP comma_list<alter_table_drop_clause>
  static boolean at_drop_instruction(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "at_drop_instruction")) return false;
    // Cheap lookahead that fails before a marker is opened when DROP is not next.
    if (!nextTokenIs(b, MSSQL_DROP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, MSSQL_DROP);
    // Pin: once DROP is consumed, the rule returns true even if the list fails. Callers then do
    // not backtrack past DROP, and exit_section_ handles the error.
    p = r;
    r = r && MssqlGeneratedParser.comma_list(b, l + 1, alter_table_drop_clause_parser_);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  static boolean at_enable_disable_intruction(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "at_enable_disable_intruction")) return false;
    // Fails fast unless ENABLE or DISABLE is next.
    if (!nextTokenIs(b, "", MSSQL_DISABLE, MSSQL_ENABLE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = enable_disable(b, l + 1);
    p = r;
    r = r && at_enable_disable_intruction_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // The first alternative to succeed wins. Because TRIGGER and CHANGE_TRACKING each pin, a TRIGGER
  // with a bad target still counts as matched, and the other branches are not tried.
  private static boolean at_enable_disable_intruction_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "at_enable_disable_intruction_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = at_enable_disable_intruction_1_0(b, l + 1);
    if (!r) r = at_enable_disable_intruction_1_1(b, l + 1);
    if (!r) r = consumeToken(b, MSSQL_FILETABLE_NAMESPACE);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean at_enable_disable_intruction_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "at_enable_disable_intruction_1_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, MSSQL_TRIGGER);
    p = r;
    r = r && at_enable_disable_intruction_1_0_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean at_enable_disable_intruction_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "at_enable_disable_intruction_1_0_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // ALL is tried before trigger names, so ALL is never read as a trigger reference.
    r = consumeToken(b, MSSQL_ALL);
    if (!r) r = MssqlGeneratedParser.comma_list(b, l + 1, trigger_ref_parser_);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean at_enable_disable_intruction_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "at_enable_disable_intruction_1_1")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, MSSQL_CHANGE_TRACKING);
    p = r;
    r = r && at_enable_disable_intruction_1_1_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean at_enable_disable_intruction_1_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "at_enable_disable_intruction_1_1_1")) return false;
    // The WITH (TRACK_COLUMNS_UPDATED = ...) suffix is optional. Its absence still succeeds.
    at_enable_disable_intruction_1_1_1_0(b, l + 1);
    return true;
  }

  private static boolean at_enable_disable_intruction_1_1_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "at_enable_disable_intruction_1_1_1_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeTokens(b, 1, MSSQL_WITH, MSSQL_LEFT_PAREN, MSSQL_TRACK_COLUMNS_UPDATED, MSSQL_OP_EQ);
    p = r;
    // report_error_ records a failed on_off but lets parsing go on. The next line still runs
    // whenever the prefix matched.
    r = r && report_error_(b, on_off(b, l + 1));
    // The operands are ordered so the closing paren is consumed whenever the prefix was pinned,
    // even after on_off failed. The bracket stays paired with its opening one.
    r = p && consumeToken(b, MSSQL_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // SET '(' table option ')'
  static boolean at_set_instruction(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "at_set_instruction")) return false;
    if (!nextTokenIs(b, MSSQL_SET)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeTokens(b, 1, MSSQL_SET, MSSQL_LEFT_PAREN);
    p = r;
    // The option is wrapped in p_item, and report_error_ lets a bad option still reach the
    // closing-paren step below.
    r = r && report_error_(b, MssqlGeneratedParser.p_item(b, l + 1, at_set_instruction_2_0_parser_));
    // The paren is consumed whenever SET ( matched, even if the option failed, because the "&& r"
    // comes last.
    r = p && consumeToken(b, MSSQL_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // Alternatives are tried in order, and each pins on its leading keyword. Once one keyword
  // matches, later options are not tried, even if its value is bad.
  private static boolean at_set_instruction_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "at_set_instruction_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = at_set_instruction_2_0_0(b, l + 1);
    if (!r) r = at_set_instruction_2_0_1(b, l + 1);
    if (!r) r = at_set_instruction_2_0_2(b, l + 1);
    if (!r) r = at_set_instruction_2_0_3(b, l + 1);
    if (!r) r = system_versioning(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // FILESTREAM_ON = { partition_scheme_name | filegroup | "default" | null }
  private static boolean at_set_instruction_2_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "at_set_instruction_2_0_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeTokens(b, 1, MSSQL_FILESTREAM_ON, MSSQL_OP_EQ);
    p = r;
    r = r && at_set_instruction_2_0_0_2(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // partition_scheme_name | filegroup | "default" | null
  private static boolean at_set_instruction_2_0_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "at_set_instruction_2_0_0_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The partition scheme reference is tried before the filegroup reference. A name accepted by
    // the first never becomes a filegroup reference, so changing the order changes which element
    // type a name gets.
    r = parseReference(b, l + 1, MssqlElementTypes.Extra.MSSQL_PARTITION_SCHEME_REFERENCE);
    if (!r) r = parseReference(b, l + 1, MssqlElementTypes.Extra.MSSQL_FILEGROUP_REFERENCE);
    // DEFAULT and NULL are reached only when neither reference parse succeeds.
    if (!r) r = consumeToken(b, MSSQL_DEFAULT);
    if (!r) r = consumeToken(b, MSSQL_NULL);
    exit_section_(b, m, null, r);
    return r;
  }

  // LOCK_ESCALATION = { auto | table | disable }
  private static boolean at_set_instruction_2_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "at_set_instruction_2_0_1")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeTokens(b, 1, MSSQL_LOCK_ESCALATION, MSSQL_OP_EQ);
    p = r;
    r = r && at_set_instruction_2_0_1_2(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // auto | table | disable
  private static boolean at_set_instruction_2_0_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "at_set_instruction_2_0_1_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MSSQL_AUTO);
    if (!r) r = consumeToken(b, MSSQL_TABLE);
    if (!r) r = consumeToken(b, MSSQL_DISABLE);
    exit_section_(b, m, null, r);
    return r;
  }

  // filetable_directory = directory_name
  private static boolean at_set_instruction_2_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "at_set_instruction_2_0_2")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeTokens(b, 1, MSSQL_FILETABLE_DIRECTORY, MSSQL_OP_EQ);
    p = r;
    // The directory value must be a string literal.
    r = r && parseString(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // REMOTE_DATA_ARCHIVE (= { ON ( table_stretch_options ) | OFF_WITHOUT_DATA_RECOVERY ( MIGRATION_STATE = PAUSED ) } | ( table_stretch_options ) )
  private static boolean at_set_instruction_2_0_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "at_set_instruction_2_0_3")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, MSSQL_REMOTE_DATA_ARCHIVE);
    p = r;
    r = r && at_set_instruction_2_0_3_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean at_set_instruction_2_0_3_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "at_set_instruction_2_0_3_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The "= ..." form comes first and pins on '='. After '=' is consumed, the bare parenthesised
    // option list is never tried.
    r = at_set_instruction_2_0_3_1_0(b, l + 1);
    if (!r) r = MssqlGeneratedParser.p_list(b, l + 1, table_stretch_option_parser_);
    exit_section_(b, m, null, r);
    return r;
  }

  // = (ON ( table_stretch_options ) | OFF_WITHOUT_DATA_RECOVERY ( MIGRATION_STATE = PAUSED ))
  private static boolean at_set_instruction_2_0_3_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "at_set_instruction_2_0_3_1_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, MSSQL_OP_EQ);
    p = r;
    r = r && at_set_instruction_2_0_3_1_0_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean at_set_instruction_2_0_3_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "at_set_instruction_2_0_3_1_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = at_set_instruction_2_0_3_1_0_1_0(b, l + 1);
    // Fixed token sequence for the OFF_WITHOUT_DATA_RECOVERY form. Only PAUSED is accepted as the
    // migration state.
    if (!r) r = parseTokens(b, 1, MSSQL_OFF_WITHOUT_DATA_RECOVERY, MSSQL_LEFT_PAREN, MSSQL_MIGRATION_STATE, MSSQL_OP_EQ, MSSQL_PAUSED, MSSQL_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean at_set_instruction_2_0_3_1_0_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "at_set_instruction_2_0_3_1_0_1_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, MSSQL_ON);
    p = r;
    // After ON, the stretch options must appear in a parenthesised list.
    r = r && MssqlGeneratedParser.p_list(b, l + 1, table_stretch_option_parser_);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // SWITCH [PARTITION number] TO table_ref ...
  static boolean at_switch_partition_instruction(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "at_switch_partition_instruction")) return false;
    if (!nextTokenIs(b, MSSQL_SWITCH)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, MSSQL_SWITCH);
    p = r;
    // After SWITCH is pinned, each later part is still attempted even if an earlier one failed.
    // The errors pile up rather than aborting the statement.
    r = r && report_error_(b, at_switch_partition_instruction_1(b, l + 1));
    r = p && report_error_(b, consumeToken(b, MSSQL_TO)) && r;
    r = p && report_error_(b, parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE)) && r;
    r = p && report_error_(b, at_switch_partition_instruction_4(b, l + 1)) && r;
    // This last step is not wrapped in report_error_, unlike the steps before it.
    r = p && at_switch_partition_instruction_5(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [PARTITION number]
  private static boolean at_switch_partition_instruction_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "at_switch_partition_instruction_1")) return false;
    // PARTITION number is optional, so this always returns true, whether or not the group matched.
    at_switch_partition_instruction_1_0(b, l + 1);
    return true;
  }

  // PARTITION number
  private static boolean at_switch_partition_instruction_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "at_switch_partition_instruction_1_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, MSSQL_PARTITION);
    p = r;
    // Once PARTITION is consumed, a missing number still leaves the group pinned and matched.
    r = r && parseNumber(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean at_switch_partition_instruction_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "at_switch_partition_instruction_4")) return false;
    // An optional group: its result is ignored and true is always returned.
    at_switch_partition_instruction_4_0(b, l + 1);
    return true;
  }
}
