/*
 * Recursive-descent rules that turn H2 DDL token streams (ALTER, CREATE, DROP, ANALYZE, COMMENT
 * ON, TRUNCATE TABLE) into PSI nodes through one shared PsiBuilder. A typical rule takes the
 * builder b and nesting level l, checks recursion_guard_, peeks the first token with nextTokenIs,
 * opens a marker with enter_section_, consumes tokens or calls sub-rules with l + 1, and closes
 * the marker with exit_section_, which either keeps the node or rolls the builder back.
 * Alternatives are tried in order and the first success wins. A pinned rule, once its leading
 * keywords match, keeps its node and returns true even when later parts fail, reporting them as
 * errors instead of letting the caller try other alternatives. The static Parser fields adapt
 * rules for the list helpers in H2GeneratedParser, and expressions and queries come from
 * H2ExpressionParsing and H2DmlParsing.
 */
package com.intellij.sql.dialects.h2;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.dialects.SqlGeneratedParserUtil;

import static com.intellij.sql.dialects.SqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.h2.H2GeneratedParser.p_list;
import static com.intellij.sql.dialects.h2.H2Types.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.*;
import static com.intellij.sql.dialects.h2.H2ExpressionParsing.value_expression;
import static com.intellij.sql.dialects.h2.H2ElementTypes.Extra.H2_CONSTANT_REFERENCE;
import static com.intellij.sql.dialects.h2.H2GeneratedParser.comma_list;
import static com.intellij.lang.parser.GeneratedParserUtilBase._COLLAPSE_;
import static com.intellij.lang.parser.GeneratedParserUtilBase._NONE_;

/**
 * Parser rules for H2 DDL statements.
 */
// @formatter:off
@SuppressWarnings({"SimplifiableIfStatement", "UnusedAssignment"})
public class H2DdlParsing {
  // Wraps column_definition as a Parser so that p_list in alter_table_instruction_1_1 can parse a
  // list of column definitions; it passes l + 1, so the nesting level keeps growing through the
  // callback and recursion_guard_ still sees the true depth.
  static final GeneratedParserUtilBase.Parser column_definition_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return column_definition(b, l + 1);
    }
  };

  // Parses one ON DELETE or ON UPDATE rule followed by a referential action, e.g. ON DELETE SET
  // NULL. There is no pin, so if the action is missing the marker is rolled back to before ON and
  // false is returned, which lets foreign_key_references_clause_2_0_1 treat a second rule as
  // simply absent. The nextTokenIs gate returns before any marker is made, so a mismatch costs no
  // rollback.
  static boolean action_rule_option(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "action_rule_option")) return false;
    if (!nextTokenIs(b, H2_ON)) return false;
    boolean r;
    // A plain marker without element type: on success exit_section_ drops it, on failure it rolls
    // back everything this rule consumed, so the three steps succeed or fail as a unit.
    Marker m = enter_section_(b);
    r = consumeToken(b, H2_ON);
    r = r && action_rule_option_1(b, l + 1);
    r = r && referential_action(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // H2_DELETE | H2_UPDATE
  private static boolean action_rule_option_1(PsiBuilder b, int l) {
    // DELETE and UPDATE are distinct token types and a failed consumeToken consumes nothing, so
    // trying DELETE first does not change which input is accepted.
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
    // Matches ALTER INDEX and then pins: p becomes true once both keywords are consumed, so from
    // here on the method returns true and H2_ALTER_INDEX_STATEMENT is kept even if the index name
    // or RENAME TO is missing, and alter_statement stops trying its other alternatives.
    if (!recursion_guard_(b, l, "alter_index_statement")) return false;
    if (!nextTokenIs(b, H2_ALTER)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, H2_ALTER_INDEX_STATEMENT, null);
    // consumeTokens with pin 2 over two tokens succeeds only when both match; on ALTER TABLE it
    // fails at INDEX, p stays false and exit_section_ rolls back the consumed ALTER so the next
    // alternative starts from the same place.
    r = consumeTokens(b, 2, H2_ALTER, H2_INDEX);
    p = r;
    // report_error_ records an error for a missing index reference and passes the false result on,
    // but the next step still runs because it tests p first and r only last.
    r = r && report_error_(b, parseReference(b, l + 1, SQL_INDEX_REFERENCE));
    // The p && rule && r order makes every later part run whenever the statement is pinned,
    // regardless of earlier failures, so one bad part does not hide errors or structure in later
    // ones; r ends false if any part failed.
    r = p && rename_to_clause(b, l + 1) && r;
    // With pinned true, exit_section_ keeps the marker even when r is false and reports the
    // failure; returning r || p tells the caller that the input was taken as this statement.
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // H2_ALTER H2_SCHEMA sql_schema_reference rename_to_clause
  public static boolean alter_schema_rename_statement(PsiBuilder b, int l) {
    // Same pinned pattern as alter_index_statement: ALTER SCHEMA commits to
    // H2_ALTER_SCHEMA_RENAME_STATEMENT, then a schema reference and RENAME TO are both required,
    // each missing part reported as an error on the kept node.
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
    // ALTER SEQUENCE commits; RESTART WITH and INCREMENT BY may follow, both optional and only in
    // that order. For ALTER SEQUENCE s INCREMENT BY 2 RESTART WITH 1, _3 matches nothing, _4 takes
    // INCREMENT BY 2, and RESTART WITH 1 is left after the statement for the caller.
    if (!recursion_guard_(b, l, "alter_sequence_statement")) return false;
    if (!nextTokenIs(b, H2_ALTER)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, H2_ALTER_SEQUENCE_STATEMENT, null);
    r = consumeTokens(b, 2, H2_ALTER, H2_SEQUENCE);
    p = r;
    r = r && report_error_(b, parseReference(b, l + 1, SQL_SEQUENCE_REFERENCE));
    // alter_sequence_statement_3 and _4 always return true, so report_error_ never fires for them
    // and they cannot make r false; only a missing sequence reference does.
    r = p && report_error_(b, alter_sequence_statement_3(b, l + 1)) && r;
    r = p && alter_sequence_statement_4(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // restart_with_clause ?
  private static boolean alter_sequence_statement_3(PsiBuilder b, int l) {
    // The result of restart_with_clause is ignored and true returned; that clause is gated on
    // RESTART, and once RESTART is consumed it pins and reports its own errors.
    if (!recursion_guard_(b, l, "alter_sequence_statement_3")) return false;
    restart_with_clause(b, l + 1);
    return true;
  }

  // increment_by_clause ?
  private static boolean alter_sequence_statement_4(PsiBuilder b, int l) {
    // increment_by_clause is gated on INCREMENT, so any other token leaves the builder untouched
    // and this optional part simply counts as absent.
    if (!recursion_guard_(b, l, "alter_sequence_statement_4")) return false;
    increment_by_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // alter_index_statement | alter_schema_rename_statement | alter_sequence_statement | alter_table_statement | alter_user_admin_statement | alter_view_statement
  public static boolean alter_statement(PsiBuilder b, int l) {
    // Dispatches on the keyword after ALTER. Every alternative starts with ALTER and commits only
    // when its own second keyword (INDEX, SCHEMA, SEQUENCE, TABLE, USER, VIEW) matches; the others
    // roll ALTER back, and since these keywords differ the order here does not change which
    // alternative wins.
    if (!recursion_guard_(b, l, "alter_statement")) return false;
    if (!nextTokenIs(b, H2_ALTER)) return false;
    boolean r;
    // With _COLLAPSE_, exit_section_ may fold this H2_ALTER_STATEMENT node into the inner
    // statement node that starts at the same position, depending on how the element types extend
    // each other.
    Marker m = enter_section_(b, l, _COLLAPSE_, H2_ALTER_STATEMENT, null);
    r = alter_index_statement(b, l + 1);
    if (!r) r = alter_schema_rename_statement(b, l + 1);
    if (!r) r = alter_sequence_statement(b, l + 1);
    if (!r) r = alter_table_statement(b, l + 1);
    if (!r) r = alter_user_admin_statement(b, l + 1);
    if (!r) r = alter_view_statement(b, l + 1);
    // No pin at this level: if every alternative fails, the marker is rolled back and false
    // returned; a pinned alternative has already returned true, so that case never reaches here as
    // a failure.
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // rename_to_clause | (H2_ADD alter_table_instruction_1_1) | (H2_DROP alter_table_instruction_2_1) | (H2_SET H2_REFERENTIAL_INTEGRITY alter_table_instruction_3_2) | (H2_ALTER H2_COLUMN sql_column_short_reference alter_table_instruction_4_3)
  public static boolean alter_table_instruction(PsiBuilder b, int l) {
    // Chooses one action after ALTER TABLE name. RENAME TO is tried first; ADD, DROP, SET
    // REFERENTIAL_INTEGRITY and ALTER COLUMN each pin on their leading keyword, so ADD followed by
    // something unparsable stays an ADD instruction with an error rather than falling through to
    // the next branch. The frame name is what the library shows as expected when no branch
    // matches.
    if (!recursion_guard_(b, l, "alter_table_instruction")) return false;
    boolean r;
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
    // ADD pins this branch; what follows is chosen by alter_table_instruction_1_1, and a failure
    // there is reported but still returns true.
    if (!recursion_guard_(b, l, "alter_table_instruction_1")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, H2_ADD);
    p = r;
    r = r && alter_table_instruction_1_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (table_constraint check_nocheck?) | column_definition list | single_column
  private static boolean alter_table_instruction_1_1(PsiBuilder b, int l) {
    // Order matters: a table constraint is tried first so ADD CONSTRAINT c UNIQUE(a) or ADD
    // PRIMARY KEY(a) is not taken as a column; then a p_list of column definitions; last a single
    // column such as ADD COLUMN IF NOT EXISTS x INT AFTER y. An unpinned branch that fails rolls
    // back before the next one is tried.
    if (!recursion_guard_(b, l, "alter_table_instruction_1_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = alter_table_instruction_1_1_0(b, l + 1);
    if (!r) r = p_list(b, l + 1, column_definition_parser_);
    if (!r) r = single_column(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // table_constraint check_nocheck?
  private static boolean alter_table_instruction_1_1_0(PsiBuilder b, int l) {
    // Pinned on table_constraint, so once a constraint parses the optional CHECK or NOCHECK after
    // it cannot undo it.
    if (!recursion_guard_(b, l, "alter_table_instruction_1_1_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = table_constraint(b, l + 1);
    p = r;
    r = r && alter_table_instruction_1_1_0_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // check_nocheck?
  private static boolean alter_table_instruction_1_1_0_1(PsiBuilder b, int l) {
    // Always true; check_nocheck's own nextTokenIs gate means nothing is consumed unless CHECK or
    // NOCHECK comes next.
    if (!recursion_guard_(b, l, "alter_table_instruction_1_1_0_1")) return false;
    check_nocheck(b, l + 1);
    return true;
  }

  // H2_DROP alter_table_instruction_2_1
  private static boolean alter_table_instruction_2(PsiBuilder b, int l) {
    // DROP pins; exactly one of DROP COLUMN, DROP CONSTRAINT or DROP PRIMARY KEY must follow, and
    // anything else is reported on the kept branch.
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
    // The COLUMN and CONSTRAINT branches pin on their keyword. The last branch uses parseTokens
    // with pin 1, so DROP PRIMARY without KEY is accepted with an error for KEY, while a token
    // other than PRIMARY restores the position and fails.
    if (!recursion_guard_(b, l, "alter_table_instruction_2_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = alter_table_instruction_2_1_0(b, l + 1);
    if (!r) r = alter_table_instruction_2_1_1(b, l + 1);
    if (!r) r = parseTokens(b, 1, H2_PRIMARY, H2_KEY);
    exit_section_(b, m, null, r);
    return r;
  }

  // H2_COLUMN alter_table_instruction_2_1_0_1 sql_column_short_reference
  private static boolean alter_table_instruction_2_1_0(PsiBuilder b, int l) {
    // COLUMN pins, then an optional IF EXISTS and the column name; a missing name is reported but
    // the branch still returns true.
    if (!recursion_guard_(b, l, "alter_table_instruction_2_1_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, H2_COLUMN);
    p = r;
    r = r && report_error_(b, alter_table_instruction_2_1_0_1(b, l + 1));
    r = p && parseReference(b, l + 1, SQL_COLUMN_SHORT_REFERENCE) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // if_exists_clause ?
  private static boolean alter_table_instruction_2_1_0_1(PsiBuilder b, int l) {
    // Always true. if_exists_clause pins after IF, so IF without EXISTS is kept with an error
    // instead of being read as the column name.
    if (!recursion_guard_(b, l, "alter_table_instruction_2_1_0_1")) return false;
    if_exists_clause(b, l + 1);
    return true;
  }

  // H2_CONSTRAINT alter_table_instruction_2_1_1_1 sql_constraint_reference
  private static boolean alter_table_instruction_2_1_1(PsiBuilder b, int l) {
    // Same shape for constraints: CONSTRAINT pins, IF EXISTS is optional, then a constraint
    // reference is required.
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
    // consumeTokens with pin 1 commits after SET, so SET without REFERENTIAL_INTEGRITY is reported
    // rather than backtracked; then FALSE, or TRUE with an optional CHECK or NOCHECK.
    if (!recursion_guard_(b, l, "alter_table_instruction_3")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeTokens(b, 1, H2_SET, H2_REFERENTIAL_INTEGRITY);
    p = r;
    r = r && alter_table_instruction_3_2(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // H2_FALSE | (H2_TRUE alter_table_instruction_3_2_1_1)
  private static boolean alter_table_instruction_3_2(PsiBuilder b, int l) {
    // FALSE takes no suffix; only the TRUE branch may be followed by CHECK or NOCHECK.
    if (!recursion_guard_(b, l, "alter_table_instruction_3_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, H2_FALSE);
    if (!r) r = alter_table_instruction_3_2_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // H2_TRUE alter_table_instruction_3_2_1_1
  private static boolean alter_table_instruction_3_2_1(PsiBuilder b, int l) {
    // TRUE pins, and the optional suffix helper always returns true, so once TRUE is consumed this
    // branch always succeeds.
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
    // consumeTokens with pin 1 commits after ALTER alone, so ALTER followed by something other
    // than COLUMN is an error here, not a fall-through; the column name is required, then one
    // change from alter_table_instruction_4_3.
    if (!recursion_guard_(b, l, "alter_table_instruction_4")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeTokens(b, 1, H2_ALTER, H2_COLUMN);
    p = r;
    r = r && report_error_(b, parseReference(b, l + 1, SQL_COLUMN_SHORT_REFERENCE));
    r = p && alter_table_instruction_4_3(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // alter_table_instruction_4_3_0 | rename_to_clause | restart_with_clause | selectivity_clause | alter_table_instruction_4_3_4
  private static boolean alter_table_instruction_4_3(PsiBuilder b, int l) {
    // Tries a new type first, then RENAME TO, RESTART WITH, SELECTIVITY and SET. _4_3_0 pins on
    // type_element, so INT DEFAULT ... stays in that branch; a token that is no type makes
    // type_element fail unpinned, so it rolls back and later branches run, e.g. ALTER COLUMN c SET
    // NULL reaches _4_3_4.
    if (!recursion_guard_(b, l, "alter_table_instruction_4_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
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
    // After the type, DEFAULT, [NOT] NULL and an identity clause may follow only in that order;
    // each helper always returns true, so report_error_ never fires for them and r only reflects
    // the type.
    if (!recursion_guard_(b, l, "alter_table_instruction_4_3_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = type_element(b, l + 1);
    p = r;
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
    // column_generated_as_identity_clause has no first-token gate; it runs both of its
    // alternatives and rolls back when neither matches, so here it costs a little work but never
    // consumes unrelated input.
    if (!recursion_guard_(b, l, "alter_table_instruction_4_3_0_3")) return false;
    column_generated_as_identity_clause(b, l + 1);
    return true;
  }

  // H2_SET alter_table_instruction_4_3_4_1
  private static boolean alter_table_instruction_4_3_4(PsiBuilder b, int l) {
    // SET pins; it must be followed by a DEFAULT clause or by NULL / NOT NULL, otherwise an error
    // is reported on the kept branch.
    if (!recursion_guard_(b, l, "alter_table_instruction_4_3_4")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, H2_SET);
    p = r;
    r = r && alter_table_instruction_4_3_4_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // default_clause | not_opt_null
  private static boolean alter_table_instruction_4_3_4_1(PsiBuilder b, int l) {
    // DEFAULT is checked first; not_opt_null covers both NOT NULL and plain NULL.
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
    // ALTER TABLE commits; the table reference and exactly one instruction follow, so only a
    // single action per statement is parsed here and anything after it is left to the caller.
    if (!recursion_guard_(b, l, "alter_table_statement")) return false;
    if (!nextTokenIs(b, H2_ALTER)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, H2_ALTER_TABLE_STATEMENT, null);
    r = consumeTokens(b, 2, H2_ALTER, H2_TABLE);
    p = r;
    r = r && report_error_(b, parseReference(b, l + 1, SQL_TABLE_REFERENCE));
    r = p && alter_table_instruction(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // H2_ALTER H2_USER sql_user_reference alter_user_admin_statement_3
  public static boolean alter_user_admin_statement(PsiBuilder b, int l) {
    // ALTER USER commits; after the user name one of RENAME TO, ADMIN TRUE|FALSE, or SET PASSWORD
    // string / SET SALT ... HASH ... is required.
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
    // The three branches begin with different keywords (RENAME, ADMIN, SET), so at most one can
    // get past its first token.
    if (!recursion_guard_(b, l, "alter_user_admin_statement_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = rename_to_clause(b, l + 1);
    if (!r) r = alter_user_admin_statement_3_1(b, l + 1);
    if (!r) r = alter_user_admin_statement_3_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // Adapts column_alias_definition for H2GeneratedParser.p_list in column_alias_list. Static
  // fields are set when the class is initialised, before any rule runs, so its position among the
  // methods does not matter.
  static final Parser column_alias_definition_parser_ = new Parser() {
    public boolean parse(PsiBuilder builder_, int level_) {
      return column_alias_definition(builder_, level_ + 1);
    }
  };
  // ADMIN (TRUE | FALSE)
  private static boolean alter_user_admin_statement_3_1(PsiBuilder b, int l) {
    // No pin: ADMIN without TRUE or FALSE rolls back to before ADMIN and this branch fails; _3_2
    // then fails at SET, and the pinned parent reports the error.
    if (!recursion_guard_(b, l, "alter_user_admin_statement_3_1")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, H2_ADMIN);
    r = r && alter_user_admin_statement_3_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // TRUE | FALSE
  private static boolean alter_user_admin_statement_3_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_user_admin_statement_3_1_1")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, H2_TRUE);
    if (!r) r = consumeToken(b, H2_FALSE);
    exit_section_(b, m, null, r);
    return r;
  }

  // SET (PASSWORD string | salt_hash_clause)
  private static boolean alter_user_admin_statement_3_2(PsiBuilder b, int l) {
    // No pin: SET without PASSWORD string or a salt/hash pair rolls back, restoring the position
    // before SET.
    if (!recursion_guard_(b, l, "alter_user_admin_statement_3_2")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, H2_SET);
    r = r && alter_user_admin_statement_3_2_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // PASSWORD string | salt_hash_clause
  private static boolean alter_user_admin_statement_3_2_1(PsiBuilder b, int l) {
    // The PASSWORD branch is tried first; when it fails it rolls back, and salt_hash_clause is
    // gated on SALT.
    if (!recursion_guard_(b, l, "alter_user_admin_statement_3_2_1")) return false;
    Marker m = enter_section_(b);
    boolean r = alter_user_admin_statement_3_2_1_0(b, l + 1);
    if (!r) r = salt_hash_clause(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // PASSWORD string
  private static boolean alter_user_admin_statement_3_2_1_0(PsiBuilder b, int l) {
    // Unpinned, so PASSWORD without a string literal rolls back and the salt/hash alternative is
    // tried.
    if (!recursion_guard_(b, l, "alter_user_admin_statement_3_2_1_0")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, H2_PASSWORD);
    r = r && parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // ALTER VIEW view_name RECOMPILE
  public static boolean alter_view_statement(PsiBuilder b, int l) {
    // ALTER VIEW commits; the view reference is reported if missing, and RECOMPILE is the only
    // accepted action after it.
    if (!recursion_guard_(b, l, "alter_view_statement")) return false;
    if (!nextTokenIs(b, H2_ALTER)) return false;
    boolean p;
    Marker m = enter_section_(b, l, _NONE_, H2_ALTER_VIEW_STATEMENT, null);
    boolean r = consumeTokens(b, 2, H2_ALTER, H2_VIEW);
    p = r;
    r = r && report_error_(b, parseReference(b, l + 1, SqlCompositeElementTypes.SQL_VIEW_REFERENCE));
    r = p && consumeToken(b, H2_RECOMPILE) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // ANALYZE sample_clause?
  public static boolean analyze_statement(PsiBuilder b, int l) {
    // ANALYZE alone is a full statement because analyze_statement_1 always succeeds. The node type
    // is given to exit_section_ rather than to enter_section_, so H2_ANALYZE_STATEMENT exists only
    // when r is true, and after the nextTokenIs gate r is always true.
    if (!recursion_guard_(b, l, "analyze_statement")) return false;
    if (!nextTokenIs(b, H2_ANALYZE)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, H2_ANALYZE);
    r = r && analyze_statement_1(b, l + 1);
    exit_section_(b, m, H2_ANALYZE_STATEMENT, r);
    return r;
  }

  // sample_clause?
  private static boolean analyze_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "analyze_statement_1")) return false;
    // sample_clause lives in H2DmlParsing; its result is ignored, so an absent sample clause is
    // not an error.
    H2DmlParsing.sample_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // AS top_query_expression
  public static boolean as_query_clause(PsiBuilder b, int l) {
    // AS pins, so a missing or bad query after AS is reported inside H2_AS_QUERY_CLAUSE instead of
    // leaving AS for the caller. It is the optional tail of create_table_statement.
    if (!recursion_guard_(b, l, "as_query_clause")) return false;
    if (!nextTokenIs(b, H2_AS)) return false;
    boolean p;
    Marker m = enter_section_(b, l, _NONE_, H2_AS_QUERY_CLAUSE, null);
    boolean r = consumeToken(b, H2_AS);
    p = r;
    r = r && H2DmlParsing.top_query_expression(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // AUTHORIZATION user_reference
  public static boolean authorization_clause(PsiBuilder b, int l) {
    // AUTHORIZATION pins, and the user reference after it is then required; used as the optional
    // tail of CREATE SCHEMA.
    if (!recursion_guard_(b, l, "authorization_clause")) return false;
    if (!nextTokenIs(b, H2_AUTHORIZATION)) return false;
    boolean p;
    Marker m = enter_section_(b, l, _NONE_, H2_AUTHORIZATION_CLAUSE, null);
    boolean r = consumeToken(b, H2_AUTHORIZATION);
    p = r;
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_USER_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // CASCADE | RESTRICT
  static boolean cascade_restrict(PsiBuilder b, int l) {
    // Gated on either keyword before any marker is opened; used as an optional tail of DROP TABLE
    // and DROP VIEW.
    if (!recursion_guard_(b, l, "cascade_restrict")) return false;
    if (!nextTokenIs(b, "", H2_CASCADE, H2_RESTRICT)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, H2_CASCADE);
    if (!r) r = consumeToken(b, H2_RESTRICT);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // constraint_name CHECK value_expression
  public static boolean check_constraint_definition(PsiBuilder b, int l) {
    // The gate accepts CHECK or CONSTRAINT because constraint_name may first consume CONSTRAINT
    // name. The pin is set only after CHECK, so when CHECK is missing everything, the optional
    // name included, is rolled back and the next constraint kind can reparse it.
    if (!recursion_guard_(b, l, "check_constraint_definition")) return false;
    if (!nextTokenIs(b, "<constraint>", H2_CHECK, H2_CONSTRAINT)) return false;
    boolean p;
    Marker m = enter_section_(b, l, _NONE_, H2_CHECK_CONSTRAINT_DEFINITION, "<constraint>");
    boolean r = constraint_name(b, l + 1);
    r = r && consumeToken(b, H2_CHECK);
    p = r;
    r = r && H2ExpressionParsing.value_expression(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // CHECK | NOCHECK
  static boolean check_nocheck(PsiBuilder b, int l) {
    // Gated on either keyword; used after ADD constraint and after SET REFERENTIAL_INTEGRITY TRUE.
    if (!recursion_guard_(b, l, "check_nocheck")) return false;
    if (!nextTokenIs(b, "", H2_CHECK, H2_NOCHECK)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, H2_CHECK);
    if (!r) r = consumeToken(b, H2_NOCHECK);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // identifier
  public static boolean column_alias_definition(PsiBuilder b, int l) {
    // A single identifier marked H2_COLUMN_ALIAS_DEFINITION; _COLLAPSE_ lets exit_section_ fold
    // the node into a child starting at the same position when the element types allow it.
    if (!recursion_guard_(b, l, "column_alias_definition")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _COLLAPSE_, H2_COLUMN_ALIAS_DEFINITION, "<column alias definition>");
    r = parseIdentifier(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // p_list(column_alias_definition)
  static boolean column_alias_list(PsiBuilder b, int l) {
    // No recursion guard of its own: p_list is handed l + 1, and each nested
    // column_alias_definition still checks recursion_guard_. Used for the optional alias list of
    // CREATE VIEW.
    return H2GeneratedParser.p_list(b, l + 1, column_alias_definition_parser_);
  }

  /* ********************************************************** */
  // constraint_name CHECK value_expression
  public static boolean column_check_constraint_definition(PsiBuilder b, int l) {
    // Same grammar as check_constraint_definition but marked
    // H2_COLUMN_CHECK_CONSTRAINT_DEFINITION, for use among the options of one column rather than
    // as a table element.
    if (!recursion_guard_(b, l, "column_check_constraint_definition")) return false;
    if (!nextTokenIs(b, "<constraint>", H2_CHECK, H2_CONSTRAINT)) return false;
    boolean p;
    Marker m = enter_section_(b, l, _NONE_, H2_COLUMN_CHECK_CONSTRAINT_DEFINITION, "<constraint>");
    boolean r = constraint_name(b, l + 1);
    r = r && consumeToken(b, H2_CHECK);
    p = r;
    r = r && H2ExpressionParsing.value_expression(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // !reserved_keyword identifier type_element column_option*
  public static boolean column_definition(PsiBuilder b, int l) {
    // A column is a name that is not a reserved keyword, a type and any number of options. The
    // rule pins right after the name, so id followed by a bad type still yields
    // H2_COLUMN_DEFINITION with an error; if the name itself fails, the marker is rolled back and
    // the caller may try something else.
    if (!recursion_guard_(b, l, "column_definition")) return false;
    boolean p;
    Marker m = enter_section_(b, l, _NONE_, H2_COLUMN_DEFINITION, "<column definition>");
    // The keyword check runs before the identifier is consumed, so a token for which
    // reservedKeywordCondition holds is never taken as a column name.
    boolean r = column_definition_0(b, l + 1);
    r = r && parseIdentifier(b, l + 1);
    p = r;
    r = r && report_error_(b, type_element(b, l + 1));
    // column_definition_3 never fails, so after a good type r stays true even when no option
    // follows.
    r = p && column_definition_3(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // !reserved_keyword
  private static boolean column_definition_0(PsiBuilder b, int l) {
    // _NOT_ makes this a negative check: the result of reservedKeywordCondition is inverted and
    // the predicate section leaves the builder where it was.
    if (!recursion_guard_(b, l, "column_definition_0")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NOT_);
    r = !reservedKeywordCondition(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // column_option*
  private static boolean column_definition_3(PsiBuilder b, int l) {
    // Loops over column options until one fails. The position is recorded before each try, and
    // empty_element_parsed_guard_ ends the loop if an option succeeded without consuming anything,
    // which would otherwise repeat forever.
    if (!recursion_guard_(b, l, "column_definition_3")) return false;
    while (true) {
      int c = current_position_(b);
      if (!column_option(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "column_definition_3", c)) break;
    }
    return true;
  }

  /* ********************************************************** */
  // constraint_name foreign_key_references_clause
  public static boolean column_foreign_key_definition(PsiBuilder b, int l) {
    // No pin at this level, but foreign_key_references_clause pins on REFERENCES, so once that
    // keyword is reached the rule succeeds and later gaps become errors; CONSTRAINT name followed
    // by anything else rolls back.
    if (!recursion_guard_(b, l, "column_foreign_key_definition")) return false;
    if (!nextTokenIs(b, "<constraint>", H2_CONSTRAINT, H2_REFERENCES)) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, H2_COLUMN_FOREIGN_KEY_DEFINITION, "<constraint>");
    r = constraint_name(b, l + 1);
    r = r && foreign_key_references_clause(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // ((AUTO_INCREMENT | SERIAL | BIGSERIAL | IDENTITY) ['(' number [',' number] ')'])
  //                                | (GENERATED (ALWAYS | BY DEFAULT) AS IDENTITY ['(' START [WITH] number [','] ... ')'])
  public static boolean column_generated_as_identity_clause(PsiBuilder b, int l) {
    // Two spellings: one of AUTO_INCREMENT, SERIAL, BIGSERIAL, IDENTITY with one or two optional
    // numbers in parentheses, or GENERATED ALWAYS|BY DEFAULT AS IDENTITY with an optional
    // START/INCREMENT list. Both pin on their first keyword. There is no first-token gate, so on
    // any other token both are tried and rolled back.
    if (!recursion_guard_(b, l, "column_generated_as_identity_clause")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, H2_COLUMN_GENERATED_AS_IDENTITY_CLAUSE, "<column generated as identity clause>");
    r = column_generated_as_identity_clause_0(b, l + 1);
    if (!r) r = column_generated_as_identity_clause_1(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // (AUTO_INCREMENT | SERIAL | BIGSERIAL | IDENTITY) ['(' number [',' number] ')']
  private static boolean column_generated_as_identity_clause_0(PsiBuilder b, int l) {
    // Pinned on the keyword, so IDENTITY(1 without ')' still stays an identity clause with an
    // error.
    if (!recursion_guard_(b, l, "column_generated_as_identity_clause_0")) return false;
    boolean p;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r = column_generated_as_identity_clause_0_0(b, l + 1);
    p = r;
    r = r && column_generated_as_identity_clause_0_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // AUTO_INCREMENT | SERIAL | BIGSERIAL | IDENTITY
  private static boolean column_generated_as_identity_clause_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_generated_as_identity_clause_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, H2_AUTO_INCREMENT);
    if (!r) r = consumeToken(b, H2_SERIAL);
    if (!r) r = consumeToken(b, H2_BIGSERIAL);
    if (!r) r = consumeToken(b, H2_IDENTITY);
    exit_section_(b, m, null, r);
    return r;
  }

  // ['(' number [',' number] ')']
  private static boolean column_generated_as_identity_clause_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_generated_as_identity_clause_0_1")) return false;
    column_generated_as_identity_clause_0_1_0(b, l + 1);
    return true;
  }

  // '(' number [',' number] ')'
  private static boolean column_generated_as_identity_clause_0_1_0(PsiBuilder b, int l) {
    // '(' pins. For IDENTITY(1, 5): '(' is consumed, parseNumber takes 1, the optional part takes
    // , 5, then ')'. Each missing part after '(' is reported rather than undoing the parenthesis.
    if (!recursion_guard_(b, l, "column_generated_as_identity_clause_0_1_0")) return false;
    boolean p;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r = consumeToken(b, H2_LEFT_PAREN);
    p = r;
    r = r && report_error_(b, parseNumber(b, l + 1));
    r = p && report_error_(b, column_generated_as_identity_clause_0_1_0_2(b, l + 1)) && r;
    r = p && consumeToken(b, H2_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [',' number]
  private static boolean column_generated_as_identity_clause_0_1_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_generated_as_identity_clause_0_1_0_2")) return false;
    column_generated_as_identity_clause_0_1_0_2_0(b, l + 1);
    return true;
  }

  // ',' number
  private static boolean column_generated_as_identity_clause_0_1_0_2_0(PsiBuilder b, int l) {
    // The comma pins, so a comma must be followed by a number; a bare trailing comma is kept with
    // an error.
    if (!recursion_guard_(b, l, "column_generated_as_identity_clause_0_1_0_2_0")) return false;
    boolean p;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r = consumeToken(b, H2_COMMA);
    p = r;
    r = r && parseNumber(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // GENERATED (ALWAYS | BY DEFAULT) AS IDENTITY ['(' START [WITH] number [','] ... ')']
  private static boolean column_generated_as_identity_clause_1(PsiBuilder b, int l) {
    // GENERATED pins. With a negative pin, consumeTokens reports a missing AS or IDENTITY as an
    // error instead of failing quietly, and the branch, pinned on GENERATED, still returns true.
    if (!recursion_guard_(b, l, "column_generated_as_identity_clause_1")) return false;
    boolean p;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r = consumeToken(b, H2_GENERATED);
    p = r;
    r = r && report_error_(b, column_generated_as_identity_clause_1_1(b, l + 1));
    r = p && report_error_(b, consumeTokens(b, -1, H2_AS, H2_IDENTITY)) && r;
    r = p && column_generated_as_identity_clause_1_4(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ALWAYS | BY DEFAULT
  private static boolean column_generated_as_identity_clause_1_1(PsiBuilder b, int l) {
    // parseTokens with pin 1: BY without DEFAULT is accepted with an error, while a token other
    // than BY restores the position and fails.
    if (!recursion_guard_(b, l, "column_generated_as_identity_clause_1_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, H2_ALWAYS);
    if (!r) r = parseTokens(b, 1, H2_BY, H2_DEFAULT);
    exit_section_(b, m, null, r);
    return r;
  }

  // ['(' START [WITH] number [','] ... ')']
  private static boolean column_generated_as_identity_clause_1_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_generated_as_identity_clause_1_4")) return false;
    column_generated_as_identity_clause_1_4_0(b, l + 1);
    return true;
  }

  // '(' START [WITH] number [','] ... ')'
  private static boolean column_generated_as_identity_clause_1_4_0(PsiBuilder b, int l) {
    // consumeTokens pins after '(', so ( without START is an error inside this clause. Traced on
    // (START WITH 1, INCREMENT BY 2): '(' START, WITH, 1, the comma, INCREMENT BY 2 through _5,
    // then ')'.
    if (!recursion_guard_(b, l, "column_generated_as_identity_clause_1_4_0")) return false;
    boolean p;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r = consumeTokens(b, 1, H2_LEFT_PAREN, H2_START);
    p = r;
    r = r && report_error_(b, column_generated_as_identity_clause_1_4_0_2(b, l + 1));
    r = p && report_error_(b, parseNumber(b, l + 1)) && r;
    r = p && report_error_(b, column_generated_as_identity_clause_1_4_0_4(b, l + 1)) && r;
    r = p && report_error_(b, column_generated_as_identity_clause_1_4_0_5(b, l + 1)) && r;
    r = p && consumeToken(b, H2_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [WITH]
  private static boolean column_generated_as_identity_clause_1_4_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_generated_as_identity_clause_1_4_0_2")) return false;
    consumeToken(b, H2_WITH);
    return true;
  }

  // [',']
  private static boolean column_generated_as_identity_clause_1_4_0_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_generated_as_identity_clause_1_4_0_4")) return false;
    consumeToken(b, H2_COMMA);
    return true;
  }

  // (INCREMENT BY?)? NUMBER
  private static boolean column_generated_as_identity_clause_1_4_0_5(PsiBuilder b, int l) {
    // Always true; the inner part needs INCREMENT to start, so (START 1) with nothing after the
    // number is accepted.
    if (!recursion_guard_(b, l, "column_generated_as_identity_clause_1_4_0_5")) return false;
    column_generated_as_identity_clause_1_4_0_5_0(b, l + 1);
    return true;
  }

  // INCREMENT BY? NUMBER
  private static boolean column_generated_as_identity_clause_1_4_0_5_0(PsiBuilder b, int l) {
    // INCREMENT pins, BY is optional, and a number is then required.
    if (!recursion_guard_(b, l, "column_generated_as_identity_clause_1_4_0_5_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0);
    r = consumeToken(b, H2_INCREMENT);
    p = r; // pin = 1
    r = r && report_error_(b, column_generated_as_identity_clause_1_4_0_5_0_1(b, l + 1));
    r = p && parseNumber(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // BY?
  private static boolean column_generated_as_identity_clause_1_4_0_5_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_generated_as_identity_clause_1_4_0_5_0_1")) return false;
    consumeToken(b, H2_BY);
    return true;
  }

  /**
   * constraint? NOT NULL
   */
  public static boolean column_not_null_constraint_definition(PsiBuilder b, int l) {
    // Gated on CONSTRAINT or NOT. consumeTokens with pin 1 commits after NOT, so NOT without NULL
    // returns true with an error; if NOT never comes, the optional constraint name is rolled back
    // with the rest.
    if (!recursion_guard_(b, l, "column_not_null_constraint_definition")) return false;
    if (!nextTokenIs(b, "<constraint>", H2_CONSTRAINT, H2_NOT)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, H2_COLUMN_NOT_NULL_CONSTRAINT_DEFINITION, "<constraint>");
    r = constraint_name(b, l + 1);
    r = r && consumeTokens(b, 1, H2_NOT, H2_NULL);
    p = r; // pin = 2
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // NULL_TO_DEFAULT
  public static boolean column_null_to_default_clause(PsiBuilder b, int l) {
    // A single keyword marked H2_COLUMN_NULL_TO_DEFAULT_CLAUSE; the type is given at exit, so the
    // node only exists on success.
    if (!recursion_guard_(b, l, "column_null_to_default_clause")) return false;
    if (!nextTokenIs(b, H2_NULL_TO_DEFAULT)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, H2_NULL_TO_DEFAULT);
    exit_section_(b, m, H2_COLUMN_NULL_TO_DEFAULT_CLAUSE, r);
    return r;
  }

  /**
   * constraint? NULL
   */
  public static boolean column_nullable_constraint_definition(PsiBuilder b, int l) {
    // No pin: CONSTRAINT c followed by anything but NULL rolls back, the name included, so the
    // next column options can reparse it.
    if (!recursion_guard_(b, l, "column_nullable_constraint_definition")) return false;
    if (!nextTokenIs(b, "<constraint>", H2_CONSTRAINT, H2_NULL)) return false;
    boolean r;
    Marker m = enter_section_(b, l, 0, H2_COLUMN_NULLABLE_CONSTRAINT_DEFINITION, "<constraint>");
    r = constraint_name(b, l + 1);
    r = r && consumeToken(b, H2_NULL);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /**
   * visibility_clause
   * not_null_constraint_definition
   * nullable_constraint_definition
   * DEFAULT expression
   * primary_key_definition
   * foreign_key_definition
   * unique_constraint_definition
   * check_constraint_definition
   * AS expression
   * NULL_TO_DEFAULT
   * sequence_clause
   * comment_clause
   * selectivity_clause
   * generated_as_identity_clause
   */
  static boolean column_option(PsiBuilder b, int l) {
    // Returns after the first option that parses. Several options start with an optional
    // constraint name and roll it back on failure: CONSTRAINT c NOT NULL is taken by
    // column_nullable_constraint_definition up to the name, fails at NOT, rolls back, and is then
    // parsed by column_not_null_constraint_definition. DEFAULT and AS come first through
    // column_option_0.
    if (!recursion_guard_(b, l, "column_option")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = column_option_0(b, l + 1);
    if (!r) r = column_generated_as_identity_clause(b, l + 1);
    if (!r) r = selectivity_clause(b, l + 1);
    if (!r) r = column_nullable_constraint_definition(b, l + 1);
    if (!r) r = column_not_null_constraint_definition(b, l + 1);
    if (!r) r = column_unique_constraint_definition(b, l + 1);
    if (!r) r = column_primary_key_definition(b, l + 1);
    if (!r) r = column_foreign_key_definition(b, l + 1);
    if (!r) r = comment_clause(b, l + 1);
    if (!r) r = column_check_constraint_definition(b, l + 1);
    if (!r) r = column_null_to_default_clause(b, l + 1);
    if (!r) r = column_sequence_clause(b, l + 1);
    if (!r) r = visibility_clause(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // default_clause | column_option_0_1
  private static boolean column_option_0(PsiBuilder b, int l) {
    // DEFAULT is gated on its keyword; otherwise AS followed by an expression is tried.
    if (!recursion_guard_(b, l, "column_option_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = default_clause(b, l + 1);
    if (!r) r = column_option_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // 'AS' expression_value
  private static boolean column_option_0_1(PsiBuilder b, int l) {
    // No pin: AS without a valid expression rolls back, so the AS token stays unconsumed for the
    // caller.
    if (!recursion_guard_(b, l, "column_option_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, H2_AS);
    r = r && value_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * (constraint_name)? PRIMARY KEY HASH?
   */
  public static boolean column_primary_key_definition(PsiBuilder b, int l) {
    // CONSTRAINT name? PRIMARY KEY, committed at PRIMARY because consumeTokens uses pin 1 over
    // PRIMARY KEY; HASH is optional.
    if (!recursion_guard_(b, l, "column_primary_key_definition")) return false;
    if (!nextTokenIs(b, "<constraint>", H2_CONSTRAINT, H2_PRIMARY)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, H2_COLUMN_PRIMARY_KEY_DEFINITION, "<constraint>");
    r = constraint_name(b, l + 1);
    r = r && consumeTokens(b, 1, H2_PRIMARY, H2_KEY);
    p = r; // pin = 2
    r = r && column_primary_key_definition_3(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // HASH?
  private static boolean column_primary_key_definition_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_primary_key_definition_3")) return false;
    consumeToken(b, H2_HASH);
    return true;
  }

  /**
   * SEQUENCE sequence_reference
   */
  public static boolean column_sequence_clause(PsiBuilder b, int l) {
    // SEQUENCE pins; the sequence reference after it is required.
    if (!recursion_guard_(b, l, "column_sequence_clause")) return false;
    if (!nextTokenIs(b, H2_SEQUENCE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, H2_COLUMN_SEQUENCE_CLAUSE, null);
    r = consumeToken(b, H2_SEQUENCE);
    p = r; // pin = 1
    r = r && parseReference(b, l + 1, SQL_SEQUENCE_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * (constraint_name)? UNIQUE
   */
  public static boolean column_unique_constraint_definition(PsiBuilder b, int l) {
    // No pin: CONSTRAINT c not followed by UNIQUE rolls back, the name included, so later options
    // can try.
    if (!recursion_guard_(b, l, "column_unique_constraint_definition")) return false;
    if (!nextTokenIs(b, "<constraint>", H2_CONSTRAINT, H2_UNIQUE)) return false;
    boolean r;
    Marker m = enter_section_(b, l, 0, H2_COLUMN_UNIQUE_CONSTRAINT_DEFINITION, "<constraint>");
    r = constraint_name(b, l + 1);
    r = r && consumeToken(b, H2_UNIQUE);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // COMMA !')'
  static boolean comma_and_not_paren(PsiBuilder b, int l) {
    // A comma counts as a separator only if ')' does not follow. In (a INT, b INT,) the last comma
    // fails here: the check finds ')', r is false, and this section rolls back to before the
    // comma, so table_element_list_1_0_2 can take it as a trailing comma.
    if (!recursion_guard_(b, l, "comma_and_not_paren")) return false;
    if (!nextTokenIs(b, H2_COMMA)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, H2_COMMA);
    r = r && comma_and_not_paren_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // !')'
  private static boolean comma_and_not_paren_1(PsiBuilder b, int l) {
    // r is the negation of consumeToken for ')'; whatever this consumed, the caller rolls back its
    // own section when r is false.
    if (!recursion_guard_(b, l, "comma_and_not_paren_1")) return false;
    boolean r;
    Marker m = enter_section_(b, l, 16);
    r = !consumeToken(b, H2_RIGHT_PAREN);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /**
   * COMMENT expression
   */
  public static boolean comment_clause(PsiBuilder b, int l) {
    // COMMENT pins inside a column definition; the comment text is any value expression.
    if (!recursion_guard_(b, l, "comment_clause")) return false;
    if (!nextTokenIs(b, H2_COMMENT)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, H2_COMMENT_CLAUSE, null);
    r = consumeToken(b, H2_COMMENT);
    p = r; // pin = 1
    r = r && value_expression(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * COMMENT ON object_target IS expression
   */
  public static boolean comment_statement(PsiBuilder b, int l) {
    // Requires COMMENT ON before committing; then a target object, IS and an expression, e.g.
    // COMMENT ON TABLE t IS 'x'. Missing pieces are reported in order, each later one still
    // attempted because of p.
    if (!recursion_guard_(b, l, "comment_statement")) return false;
    if (!nextTokenIs(b, H2_COMMENT)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, H2_COMMENT_STATEMENT, null);
    r = consumeTokens(b, 2, H2_COMMENT, H2_ON);
    p = r; // pin = 2
    r = r && report_error_(b, object_target(b, l + 1));
    r = p && report_error_(b, consumeToken(b, H2_IS)) && r;
    r = p && value_expression(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * NOT? DEFERRABLE constraint_check_time?
   */
  public static boolean constraint_characteristic_clause(PsiBuilder b, int l) {
    // Gated on NOT or DEFERRABLE; the pin falls on DEFERRABLE, so NOT followed by something else
    // rolls back and NOT is left for the caller.
    if (!recursion_guard_(b, l, "constraint_characteristic_clause")) return false;
    if (!nextTokenIs(b, "<constraint characteristic clause>", H2_DEFERRABLE, H2_NOT)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, H2_CONSTRAINT_CHARACTERISTIC_CLAUSE, "<constraint characteristic clause>");
    r = constraint_characteristic_clause_0(b, l + 1);
    r = r && consumeToken(b, H2_DEFERRABLE);
    p = r; // pin = 2
    r = r && constraint_characteristic_clause_2(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // NOT?
  private static boolean constraint_characteristic_clause_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "constraint_characteristic_clause_0")) return false;
    consumeToken(b, H2_NOT);
    return true;
  }

  // constraint_check_time?
  private static boolean constraint_characteristic_clause_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "constraint_characteristic_clause_2")) return false;
    constraint_check_time(b, l + 1);
    return true;
  }

  /**
   * INITIALLY (DEFERRED|IMMEDIATE)
   */
  static boolean constraint_check_time(PsiBuilder b, int l) {
    // INITIALLY pins; exactly one of DEFERRED or IMMEDIATE must follow.
    if (!recursion_guard_(b, l, "constraint_check_time")) return false;
    if (!nextTokenIs(b, H2_INITIALLY)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0);
    r = consumeToken(b, H2_INITIALLY);
    p = r; // pin = 1
    r = r && constraint_check_time_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // DEFERRED | IMMEDIATE
  private static boolean constraint_check_time_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "constraint_check_time_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, H2_DEFERRED);
    if (!r) r = consumeToken(b, H2_IMMEDIATE);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * (CONSTRAINT if_not_exists? constraint_name_condition constraint_reference)?
   */
  static boolean constraint_name(PsiBuilder b, int l) {
    // Always succeeds, so callers cannot tell whether a name was present; the enclosing
    // definition's rollback is what removes a name when the rest of that definition fails.
    if (!recursion_guard_(b, l, "constraint_name")) return false;
    constraint_name_0(b, l + 1);
    return true;
  }

  // CONSTRAINT if_not_exists? constraint_name_condition constraint_reference
  private static boolean constraint_name_0(PsiBuilder b, int l) {
    // CONSTRAINT pins within this section only: a missing or refused name is reported, yet
    // constraint_name still returns true and the enclosing definition decides whether to keep it.
    // Unlike most pinned rules, the later steps chain on r, not p, so after the first failure the
    // remaining steps are skipped.
    if (!recursion_guard_(b, l, "constraint_name_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0);
    r = consumeToken(b, H2_CONSTRAINT);
    p = r; // pin = 1
    r = r && report_error_(b, constraint_name_0_1(b, l + 1));
    r = r && constraint_name_condition(b, l + 1);
    r = r && parseReference(b, l + 1, SQL_CONSTRAINT_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // if_not_exists?
  private static boolean constraint_name_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "constraint_name_0_1")) return false;
    if_not_exists(b, l + 1);
    return true;
  }

  // !(CHECK | FOREIGN | UNIQUE)
  static boolean constraint_name_condition(PsiBuilder b, int l) {
    // Succeeds only when the next token is not CHECK, FOREIGN or UNIQUE, so in CONSTRAINT UNIQUE
    // (a) the keyword UNIQUE is not read as the constraint's name and stays for the enclosing
    // rule.
    if (!recursion_guard_(b, l, "constraint_name_condition")) return false;
    boolean r;
    Marker m = enter_section_(b, l, 16);
    r = !constraint_name_condition_0(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // CHECK| FOREIGN | UNIQUE
  private static boolean constraint_name_condition_0(PsiBuilder b, int l) {
    // consumeTokenFast checks the three keywords without adding them to the expected-token list of
    // error messages.
    if (!recursion_guard_(b, l, "constraint_name_condition_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokenFast(b, H2_CHECK);
    if (!r) r = consumeTokenFast(b, H2_FOREIGN);
    if (!r) r = consumeTokenFast(b, H2_UNIQUE);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * CREATE AGGREGATE if_not_exists? function_reference FOR identifier
   */
  public static boolean create_aggregate_statement(PsiBuilder b, int l) {
    // Pin 0 on CREATE AGGREGATE means no early commit: the rule commits only after IF NOT EXISTS?
    // and the function reference, so CREATE AGGREGATE with no name rolls back and create_statement
    // tries its next alternatives.
    if (!recursion_guard_(b, l, "create_aggregate_statement")) return false;
    if (!nextTokenIs(b, H2_CREATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, H2_CREATE_AGGREGATE_STATEMENT, null);
    r = consumeTokens(b, 0, H2_CREATE, H2_AGGREGATE);
    r = r && create_aggregate_statement_2(b, l + 1);
    r = r && parseReference(b, l + 1, SQL_FUNCTION_REFERENCE);
    p = r; // pin = 4
    // FOR is reported if missing, but the identifier is still attempted because the statement is
    // already pinned.
    r = r && report_error_(b, consumeToken(b, H2_FOR));
    r = p && consumeIdentifier(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // IF_NOT_EXISTS?
  private static boolean create_aggregate_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_aggregate_statement_2")) return false;
    if_not_exists(b, l + 1);
    return true;
  }

  /**
   * CREATE ALIAS if_not_exists? synonym_reference
   * (DETERMINISTIC)?
   * ((FOR identifier) | create_alias_statement_5_1)
   */
  public static boolean create_alias_statement(PsiBuilder b, int l) {
    // Commits after the synonym reference; DETERMINISTIC is optional, then either FOR identifier
    // or AS string literal must follow.
    if (!recursion_guard_(b, l, "create_alias_statement")) return false;
    if (!nextTokenIs(b, H2_CREATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, H2_CREATE_ALIAS_STATEMENT, null);
    r = consumeTokens(b, 0, H2_CREATE, H2_ALIAS);
    r = r && create_alias_statement_2(b, l + 1);
    r = r && parseReference(b, l + 1, SQL_SYNONYM_REFERENCE);
    p = r; // pin = 4
    r = r && report_error_(b, create_alias_statement_4(b, l + 1));
    r = p && create_alias_statement_5(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // IF_NOT_EXISTS?
  private static boolean create_alias_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_alias_statement_2")) return false;
    if_not_exists(b, l + 1);
    return true;
  }

  // DETERMINISTIC?
  private static boolean create_alias_statement_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_alias_statement_4")) return false;
    consumeToken(b, H2_DETERMINISTIC);
    return true;
  }

  // (FOR identifier) | create_alias_statement_5_1
  private static boolean create_alias_statement_5(PsiBuilder b, int l) {
    // Both branches are unpinned, so FOR without an identifier rolls back and AS is tried; if
    // neither fits, the pinned parent reports the error.
    if (!recursion_guard_(b, l, "create_alias_statement_5")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = create_alias_statement_5_0(b, l + 1);
    if (!r) r = create_alias_statement_5_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // FOR identifier
  private static boolean create_alias_statement_5_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_alias_statement_5_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, H2_FOR);
    r = r && consumeIdentifier(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // AS string
  private static boolean create_alias_statement_5_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_alias_statement_5_1")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, H2_AS);
    r = r && parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /*
  CREATE CONSTANT [ IF NOT EXISTS ] rconstant
  VALUE ivalue
  */
  public static boolean create_constant_statement(PsiBuilder b, int l) {
    // Commits after the constant name, typed as H2_CONSTANT_REFERENCE; then VALUE and an
    // expression are required.
    if (!recursion_guard_(b, l, "create_constant_statement")) return false;
    if (!nextTokenIs(b, H2_CREATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, H2_CREATE_CONSTANT_STATEMENT, null);
    r = consumeTokens(b, 0, H2_CREATE, H2_CONSTANT);
    r = r && create_constant_statement_2(b, l + 1);
    r = r && parseReference(b, l + 1, H2ElementTypes.Extra.H2_CONSTANT_REFERENCE);
    p = r;
    r = r && report_error_(b, consumeToken(b, H2_VALUE));
    r = p && H2ExpressionParsing.value_expression(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [ IF NOT EXISTS ]
  private static boolean create_constant_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_constant_statement_2")) return false;
    if_not_exists(b, l + 1);
    return true;
  }

  /*
  CREATE DOMAIN [ IF NOT EXISTS ] rdomain AS rdata_type
   [ default_clause ]
   [ [ NOT ] NULL ]
   [ SELECTIVITY iselectivity ]
   [ CHECK r_expression ]
  */
  public static boolean create_domain_statement(PsiBuilder b, int l) {
    // Commits after the domain name; AS and a type follow, then optional DEFAULT, [NOT] NULL,
    // SELECTIVITY and CHECK, accepted only in that order.
    if (!recursion_guard_(b, l, "create_domain_statement")) return false;
    if (!nextTokenIs(b, H2_CREATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, H2_CREATE_DOMAIN_STATEMENT, null);
    r = consumeTokens(b, 0, H2_CREATE, H2_DOMAIN);
    r = r && create_domain_statement_2(b, l + 1);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_DOMAIN_REFERENCE);
    p = r;
    r = r && report_error_(b, consumeToken(b, H2_AS));
    r = p && report_error_(b, type_element(b, l + 1)) && r;
    r = p && report_error_(b, create_domain_statement_6(b, l + 1)) && r;
    r = p && report_error_(b, create_domain_statement_7(b, l + 1)) && r;
    r = p && report_error_(b, create_domain_statement_8(b, l + 1)) && r;
    r = p && create_domain_statement_9(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [ IF NOT EXISTS ]
  private static boolean create_domain_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_domain_statement_2")) return false;
    if_not_exists(b, l + 1);
    return true;
  }

  // [ default_clause ]
  private static boolean create_domain_statement_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_domain_statement_6")) return false;
    default_clause(b, l + 1);
    return true;
  }

  // [ [ NOT ] NULL ]
  private static boolean create_domain_statement_7(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_domain_statement_7")) return false;
    not_opt_null(b, l + 1);
    return true;
  }

  // [ SELECTIVITY iselectivity ]
  private static boolean create_domain_statement_8(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_domain_statement_8")) return false;
    selectivity_clause(b, l + 1);
    return true;
  }

  // [ CHECK r_expression ]
  private static boolean create_domain_statement_9(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_domain_statement_9")) return false;
    create_domain_statement_9_0(b, l + 1);
    return true;
  }

  // CHECK r_expression
  private static boolean create_domain_statement_9_0(PsiBuilder b, int l) {
    // No pin: CHECK with a bad expression rolls back, leaving the CHECK token after the statement.
    if (!recursion_guard_(b, l, "create_domain_statement_9_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, H2_CHECK);
    r = r && H2ExpressionParsing.value_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /*
  CREATE ( index_variant | key_variant ) in_table_column_list_clause
  */
  public static boolean create_index_statement(PsiBuilder b, int l) {
    // p is set after the index or key variant, so CREATE INDEX ... commits the statement even when
    // ON is missing; ON with its table and columns comes from in_table_column_list_clause, e.g.
    // CREATE UNIQUE INDEX IF NOT EXISTS i ON t(a).
    if (!recursion_guard_(b, l, "create_index_statement")) return false;
    if (!nextTokenIs(b, H2_CREATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, H2_CREATE_INDEX_STATEMENT, null);
    r = consumeToken(b, H2_CREATE);
    r = r && create_index_statement_1(b, l + 1);
    p = r;
    r = r && in_table_column_list_clause(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // index_variant | key_variant
  private static boolean create_index_statement_1(PsiBuilder b, int l) {
    // index_variant needs INDEX after optional UNIQUE and HASH; key_variant handles PRIMARY KEY
    // [HASH]. On CREATE TABLE both fail and roll back, so the statement is not pinned.
    if (!recursion_guard_(b, l, "create_index_statement_1")) return false;
    Marker m = enter_section_(b);
    boolean r = index_variant(b, l + 1);
    if (!r) r = key_variant(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /*
  CREATE [ [ global_local ] TEMPORARY ] LINKED TABLE [ IF NOT EXISTS ] rtable
  ( string , string , string , string , string [ , string ] )
  [ EMIT UPDATES | READONLY ]
  */
  public static boolean create_linked_table_statement(PsiBuilder b, int l) {
    // Commits after the table name; then five comma-separated string literals, an optional sixth,
    // ')' and an optional EMIT UPDATES or READONLY. A missing piece is reported and the later ones
    // are still attempted, so the node is kept.
    if (!recursion_guard_(b, l, "create_linked_table_statement")) return false;
    if (!nextTokenIs(b, H2_CREATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, H2_CREATE_LINKED_TABLE_STATEMENT, null);
    r = consumeToken(b, H2_CREATE);
    r = r && create_linked_table_statement_1(b, l + 1);
    // Pin 0 over LINKED TABLE: both keywords must match or the rule fails unpinned and rolls back;
    // e.g. CREATE GLOBAL TEMPORARY TABLE fails here at LINKED.
    r = r && consumeTokens(b, 0, H2_LINKED, H2_TABLE);
    r = r && create_linked_table_statement_4(b, l + 1);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    p = r;
    r = r && report_error_(b, consumeToken(b, H2_LEFT_PAREN));
    r = p && report_error_(b, parseString(b, l + 1)) && r;
    r = p && report_error_(b, consumeToken(b, H2_COMMA)) && r;
    r = p && report_error_(b, parseString(b, l + 1)) && r;
    r = p && report_error_(b, consumeToken(b, H2_COMMA)) && r;
    r = p && report_error_(b, parseString(b, l + 1)) && r;
    r = p && report_error_(b, consumeToken(b, H2_COMMA)) && r;
    r = p && report_error_(b, parseString(b, l + 1)) && r;
    r = p && report_error_(b, consumeToken(b, H2_COMMA)) && r;
    r = p && report_error_(b, parseString(b, l + 1)) && r;
    r = p && report_error_(b, create_linked_table_statement_16(b, l + 1)) && r;
    r = p && report_error_(b, consumeToken(b, H2_RIGHT_PAREN)) && r;
    r = p && create_linked_table_statement_18(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [ [ global_local ] TEMPORARY ]
  private static boolean create_linked_table_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_linked_table_statement_1")) return false;
    create_linked_table_statement_1_0(b, l + 1);
    return true;
  }

  // [ global_local ] TEMPORARY
  private static boolean create_linked_table_statement_1_0(PsiBuilder b, int l) {
    // GLOBAL or LOCAL without TEMPORARY makes this roll back, and create_linked_table_statement_1
    // then returns true having consumed nothing.
    if (!recursion_guard_(b, l, "create_linked_table_statement_1_0")) return false;
    Marker m = enter_section_(b);
    boolean r = create_linked_table_statement_1_0_0(b, l + 1);
    r = r && consumeToken(b, H2_TEMPORARY);
    exit_section_(b, m, null, r);
    return r;
  }

  // [ global_local ]
  private static boolean create_linked_table_statement_1_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_linked_table_statement_1_0_0")) return false;
    global_local(b, l + 1);
    return true;
  }

  // [ IF NOT EXISTS ]
  private static boolean create_linked_table_statement_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_linked_table_statement_4")) return false;
    if_not_exists(b, l + 1);
    return true;
  }

  // [ , string ]
  private static boolean create_linked_table_statement_16(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_linked_table_statement_16")) return false;
    create_linked_table_statement_16_0(b, l + 1);
    return true;
  }

  // , string
  private static boolean create_linked_table_statement_16_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_linked_table_statement_16_0")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, H2_COMMA);
    r = r && parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [ EMIT UPDATES | READONLY ]
  private static boolean create_linked_table_statement_18(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_linked_table_statement_18")) return false;
    create_linked_table_statement_18_0(b, l + 1);
    return true;
  }

  // EMIT UPDATES | READONLY
  private static boolean create_linked_table_statement_18_0(PsiBuilder b, int l) {
    // parseTokens restores the position when EMIT is not followed by UPDATES, so READONLY can
    // still be tried.
    if (!recursion_guard_(b, l, "create_linked_table_statement_18_0")) return false;
    Marker m = enter_section_(b);
    boolean r = parseTokens(b, 0, H2_EMIT, H2_UPDATES);
    if (!r) r = consumeToken(b, H2_READONLY);
    exit_section_(b, m, null, r);
    return r;
  }

  /*
  CREATE ROLE [ IF NOT EXISTS ] rrole
  */
  public static boolean create_role_statement(PsiBuilder b, int l) {
    // No pin at all: H2_CREATE_ROLE_STATEMENT is attached only on full success, and a missing name
    // rolls back to before CREATE so create_statement moves on.
    if (!recursion_guard_(b, l, "create_role_statement")) return false;
    if (!nextTokenIs(b, H2_CREATE)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, H2_CREATE, H2_ROLE);
    r = r && create_role_statement_2(b, l + 1);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_ROLE_REFERENCE);
    exit_section_(b, m, H2_CREATE_ROLE_STATEMENT, r);
    return r;
  }

  // [ IF NOT EXISTS ]
  private static boolean create_role_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_role_statement_2")) return false;
    if_not_exists(b, l + 1);
    return true;
  }

  /*
  CREATE SCHEMA [ IF NOT EXISTS ] rschema [ authorization_clause ]
  */
  public static boolean create_schema_statement(PsiBuilder b, int l) {
    // Commits after the schema name; AUTHORIZATION user is optional.
    if (!recursion_guard_(b, l, "create_schema_statement")) return false;
    if (!nextTokenIs(b, H2_CREATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, H2_CREATE_SCHEMA_STATEMENT, null);
    r = consumeTokens(b, 0, H2_CREATE, H2_SCHEMA);
    r = r && create_schema_statement_2(b, l + 1);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_SCHEMA_REFERENCE);
    p = r;
    r = r && create_schema_statement_4(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [ IF NOT EXISTS ]
  private static boolean create_schema_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_schema_statement_2")) return false;
    if_not_exists(b, l + 1);
    return true;
  }

  // [ authorization_clause ]
  private static boolean create_schema_statement_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_schema_statement_4")) return false;
    authorization_clause(b, l + 1);
    return true;
  }

  /*
  CREATE SEQUENCE [ IF NOT EXISTS ] rsequence
  [ START WITH istart ]
  [ increment_by_clause ]
  [ CACHE icache ]
  */
  public static boolean create_sequence_statement(PsiBuilder b, int l) {
    // Commits after the sequence name; START WITH, INCREMENT BY and CACHE are optional and
    // accepted only in that order.
    if (!recursion_guard_(b, l, "create_sequence_statement")) return false;
    if (!nextTokenIs(b, H2_CREATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, H2_CREATE_SEQUENCE_STATEMENT, null);
    r = consumeTokens(b, 0, H2_CREATE, H2_SEQUENCE);
    r = r && create_sequence_statement_2(b, l + 1);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_SEQUENCE_REFERENCE);
    p = r;
    r = r && report_error_(b, create_sequence_statement_4(b, l + 1));
    r = p && report_error_(b, create_sequence_statement_5(b, l + 1)) && r;
    r = p && create_sequence_statement_6(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [ IF NOT EXISTS ]
  private static boolean create_sequence_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_sequence_statement_2")) return false;
    if_not_exists(b, l + 1);
    return true;
  }

  // [ START WITH istart ]
  private static boolean create_sequence_statement_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_sequence_statement_4")) return false;
    create_sequence_statement_4_0(b, l + 1);
    return true;
  }

  // START WITH istart
  private static boolean create_sequence_statement_4_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_sequence_statement_4_0")) return false;
    Marker m = enter_section_(b);
    // Pin 0 on START WITH: both keywords or nothing; the number is then required for this optional
    // part to count.
    boolean r = consumeTokens(b, 0, H2_START, H2_WITH);
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [ increment_by_clause ]
  private static boolean create_sequence_statement_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_sequence_statement_5")) return false;
    increment_by_clause(b, l + 1);
    return true;
  }

  // [ CACHE icache ]
  private static boolean create_sequence_statement_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_sequence_statement_6")) return false;
    create_sequence_statement_6_0(b, l + 1);
    return true;
  }

  // CACHE icache
  private static boolean create_sequence_statement_6_0(PsiBuilder b, int l) {
    // Unpinned, so CACHE without a number rolls back and is left after the statement.
    if (!recursion_guard_(b, l, "create_sequence_statement_6_0")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, H2_CACHE);
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /*
  create_aggregate_statement |
  create_alias_statement |
  create_constant_statement |
  create_domain_statement |
  create_index_statement |
  create_linked_table_statement |
  create_role_statement |
  create_schema_statement |
  create_sequence_statement |
  create_table_statement |
  create_trigger_statement |
  create_user_statement |
  create_view_statement
  */
  public static boolean create_statement(PsiBuilder b, int l) {
    // Every alternative starts with CREATE and commits only at or after its object keyword, so a
    // mismatch rolls CREATE back and the next one is tried; e.g. CREATE GLOBAL TEMPORARY TABLE
    // fails in create_linked_table_statement at LINKED and is then taken by
    // create_table_statement.
    if (!recursion_guard_(b, l, "create_statement")) return false;
    if (!nextTokenIs(b, H2_CREATE)) return false;
    boolean r;
    Marker m = enter_section_(b, l, 1, H2_CREATE_STATEMENT, null);
    r = create_aggregate_statement(b, l + 1);
    if (!r) r = create_alias_statement(b, l + 1);
    if (!r) r = create_constant_statement(b, l + 1);
    if (!r) r = create_domain_statement(b, l + 1);
    if (!r) r = create_index_statement(b, l + 1);
    if (!r) r = create_linked_table_statement(b, l + 1);
    if (!r) r = create_role_statement(b, l + 1);
    if (!r) r = create_schema_statement(b, l + 1);
    if (!r) r = create_sequence_statement(b, l + 1);
    if (!r) r = create_table_statement(b, l + 1);
    if (!r) r = create_trigger_statement(b, l + 1);
    if (!r) r = create_user_statement(b, l + 1);
    if (!r) r = create_view_statement(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /*
  CREATE ... TABLE [ IF NOT EXISTS ] rtable ...
  */
  public static boolean create_table_statement(PsiBuilder b, int l) {
    // CREATE, optional CACHED or MEMORY, optional TEMP or [GLOBAL|LOCAL] TEMPORARY, TABLE,
    // optional IF NOT EXISTS, then the name, where it commits. The element list, table options and
    // AS query are all optional after that, so CREATE TABLE t AS SELECT 1 is accepted without a
    // list.
    if (!recursion_guard_(b, l, "create_table_statement")) return false;
    if (!nextTokenIs(b, H2_CREATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, H2_CREATE_TABLE_STATEMENT, null);
    r = consumeToken(b, H2_CREATE);
    r = r && create_table_statement_1(b, l + 1);
    r = r && create_table_statement_2(b, l + 1);
    r = r && consumeToken(b, H2_TABLE);
    r = r && create_table_statement_4(b, l + 1);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    p = r;
    r = r && report_error_(b, create_table_statement_6(b, l + 1));
    r = p && report_error_(b, create_table_statement_7(b, l + 1)) && r;
    r = p && create_table_statement_8(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // Optional CACHED or MEMORY; always true.
  private static boolean create_table_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_table_statement_1")) return false;
    create_table_statement_1_0(b, l + 1);
    return true;
  }

  // consumeToken fails without consuming, so when neither keyword is present the position is
  // unchanged and the marker is simply rolled back.
  private static boolean create_table_statement_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_table_statement_1_0")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, H2_CACHED);
    if (!r) r = consumeToken(b, H2_MEMORY);
    exit_section_(b, m, null, r);
    return r;
  }

  // Optional temporariness; always true so TABLE is tried next either way.
  private static boolean create_table_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_table_statement_2")) return false;
    create_table_statement_2_0(b, l + 1);
    return true;
  }

  // TEMP is tried before the [GLOBAL | LOCAL] TEMPORARY form.
  private static boolean create_table_statement_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_table_statement_2_0")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, H2_TEMP);
    if (!r) r = create_table_statement_2_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // GLOBAL or LOCAL without TEMPORARY rolls back here; TABLE then fails on GLOBAL and the whole
  // statement rolls back.
  private static boolean create_table_statement_2_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_table_statement_2_0_1")) return false;
    Marker m = enter_section_(b);
    boolean r = create_table_statement_2_0_1_0(b, l + 1);
    r = r && consumeToken(b, H2_TEMPORARY);
    exit_section_(b, m, null, r);
    return r;
  }

  // GLOBAL or LOCAL is optional before TEMPORARY.
  private static boolean create_table_statement_2_0_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_table_statement_2_0_1_0")) return false;
    global_local(b, l + 1);
    return true;
  }

  // if_not_exists has no pin, so IF NOT without EXISTS restores the position before the name is
  // parsed.
  private static boolean create_table_statement_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_table_statement_4")) return false;
    if_not_exists(b, l + 1);
    return true;
  }

  // Optional parenthesised list of columns and constraints; table_element_list pins on '('.
  private static boolean create_table_statement_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_table_statement_6")) return false;
    table_element_list(b, l + 1);
    return true;
  }

  // Zero or more table options, with the same no-progress guard as column_definition_3 so an
  // option that consumes nothing ends the loop.
  private static boolean create_table_statement_7(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_table_statement_7")) return false;
    while (true) {
      int c = current_position_(b);
      if (!table_option(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "create_table_statement_7", c)) break;
    }
    return true;
  }

  // Optional AS query; as_query_clause pins on AS.
  private static boolean create_table_statement_8(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_table_statement_8")) return false;
    as_query_clause(b, l + 1);
    return true;
  }

  /** CREATE TRIGGER [IF NOT EXISTS] trigger_reference trigger_time_clause trigger_event_clause [,...] on_table_clause [trigger_granularity_clause] [QUEUE number] [NOWAIT] CALL identifier */
  public static boolean create_trigger_statement(PsiBuilder b, int l) {
    // Commits after the trigger name, then requires a time clause, a comma_list of events and ON
    // table, then optional FOR EACH ROW, QUEUE n and NOWAIT, and finally CALL with an identifier,
    // e.g. CREATE TRIGGER t BEFORE INSERT, UPDATE ON x FOR EACH ROW CALL cls.
    if (!recursion_guard_(b, l, "create_trigger_statement")) return false;
    if (!nextTokenIs(b, H2_CREATE)) return false;
    Marker m = enter_section_(b, l, _NONE_, H2_CREATE_TRIGGER_STATEMENT, null);
    boolean r, p;
    r = consumeTokens(b, 0, H2_CREATE, H2_TRIGGER);
    r = r && create_trigger_statement_2(b, l + 1);
    r = r && parseReference(b, l + 1, SQL_TRIGGER_REFERENCE);
    p = r;
    r = r && report_error_(b, trigger_time_clause(b, l + 1));
    r = p && report_error_(b, comma_list(b, l + 1, trigger_event_clause_parser_)) && r;
    r = p && report_error_(b, on_table_clause(b, l + 1)) && r;
    r = p && report_error_(b, create_trigger_statement_7(b, l + 1)) && r;
    r = p && report_error_(b, create_trigger_statement_8(b, l + 1)) && r;
    r = p && report_error_(b, create_trigger_statement_9(b, l + 1)) && r;
    r = p && report_error_(b, consumeToken(b, H2_CALL)) && r;
    r = p && consumeIdentifier(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // IF NOT EXISTS?
  private static boolean create_trigger_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_trigger_statement_2")) return false;
    if_not_exists(b, l + 1);
    return true;
  }

  // trigger_granularity_clause?
  private static boolean create_trigger_statement_7(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_trigger_statement_7")) return false;
    trigger_granularity_clause(b, l + 1);
    return true;
  }

  // (QUEUE size)?
  private static boolean create_trigger_statement_8(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_trigger_statement_8")) return false;
    create_trigger_statement_8_0(b, l + 1);
    return true;
  }

  // QUEUE size
  private static boolean create_trigger_statement_8_0(PsiBuilder b, int l) {
    // No pin: QUEUE without a number rolls back, leaving QUEUE where CALL is expected, which then
    // reports the error.
    if (!recursion_guard_(b, l, "create_trigger_statement_8_0")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, H2_QUEUE);
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // NOWAIT?
  private static boolean create_trigger_statement_9(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_trigger_statement_9")) return false;
    consumeToken(b, H2_NOWAIT);
    return true;
  }

  /** CREATE USER [IF NOT EXISTS] user_reference (PASSWORD password | salt_hash_clause) [ADMIN] */
  public static boolean create_user_statement(PsiBuilder b, int l) {
    // Commits after the user name; then PASSWORD string or SALT ... HASH ... is required, and
    // ADMIN is optional.
    if (!recursion_guard_(b, l, "create_user_statement")) return false;
    if (!nextTokenIs(b, H2_CREATE)) return false;
    Marker m = enter_section_(b, l, _NONE_, H2_CREATE_USER_STATEMENT, null);
    boolean r, p;
    r = consumeTokens(b, 0, H2_CREATE, H2_USER);
    r = r && create_user_statement_2(b, l + 1);
    r = r && parseReference(b, l + 1, SQL_USER_REFERENCE);
    p = r;
    r = r && report_error_(b, create_user_statement_4(b, l + 1));
    r = p && create_user_statement_5(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // IF NOT EXISTS?
  private static boolean create_user_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_user_statement_2")) return false;
    if_not_exists(b, l + 1);
    return true;
  }

  // PASSWORD password | salt_hash_clause
  private static boolean create_user_statement_4(PsiBuilder b, int l) {
    // The PASSWORD branch is unpinned, so PASSWORD without a string rolls back and
    // salt_hash_clause is tried, which is gated on SALT and fails.
    if (!recursion_guard_(b, l, "create_user_statement_4")) return false;
    Marker m = enter_section_(b);
    boolean r = create_user_statement_4_0(b, l + 1);
    if (!r) r = salt_hash_clause(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // PASSWORD password
  private static boolean create_user_statement_4_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_user_statement_4_0")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, H2_PASSWORD);
    r = r && parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [ADMIN]
  private static boolean create_user_statement_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_user_statement_5")) return false;
    consumeToken(b, H2_ADMIN);
    return true;
  }

  /** CREATE [OR REPLACE] [FORCE] VIEW [IF NOT EXISTS] view_reference [column_alias_list] view_query_clause */
  public static boolean create_view_statement(PsiBuilder b, int l) {
    // CREATE [OR REPLACE] [FORCE] VIEW [IF NOT EXISTS] name commits; then optional column aliases
    // and a required AS query. Without AS the query clause's gate fails and the error is reported
    // on the kept node.
    if (!recursion_guard_(b, l, "create_view_statement")) return false;
    if (!nextTokenIs(b, H2_CREATE)) return false;
    Marker m = enter_section_(b, l, _NONE_, H2_CREATE_VIEW_STATEMENT, null);
    boolean r, p;
    r = consumeToken(b, H2_CREATE);
    r = r && create_view_statement_1(b, l + 1);
    r = r && create_view_statement_2(b, l + 1);
    r = r && consumeToken(b, H2_VIEW);
    r = r && create_view_statement_4(b, l + 1);
    r = r && parseReference(b, l + 1, SQL_VIEW_REFERENCE);
    p = r;
    r = r && report_error_(b, create_view_statement_6(b, l + 1));
    r = p && view_query_clause(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // or_replace?
  private static boolean create_view_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_view_statement_1")) return false;
    or_replace(b, l + 1);
    return true;
  }

  // [FORCE]
  private static boolean create_view_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_view_statement_2")) return false;
    consumeToken(b, H2_FORCE);
    return true;
  }

  // IF NOT EXISTS?
  private static boolean create_view_statement_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_view_statement_4")) return false;
    if_not_exists(b, l + 1);
    return true;
  }

  // Adapts trigger_event_clause for comma_list in create_trigger_statement; static fields are
  // ready before any parse, so its place among the view helpers does not matter.
  static final GeneratedParserUtilBase.Parser trigger_event_clause_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return trigger_event_clause(b, l + 1);
    }
  };

  // column_alias_list?
  private static boolean create_view_statement_6(PsiBuilder b, int l) {
    // Always true; column_alias_list fails quietly when no alias list is present.
    if (!recursion_guard_(b, l, "create_view_statement_6")) return false;
    column_alias_list(b, l + 1);
    return true;
  }

  /** alter_statement | create_statement | drop_statement | analyze_statement | comment_statement | truncate_table_statement */
  public static boolean ddl_statement(PsiBuilder b, int l) {
    // Each alternative is gated on a different first keyword (ALTER, CREATE, DROP, ANALYZE,
    // COMMENT, TRUNCATE), so at most one gets past its gate and the order does not change the
    // result. The frame name appears in the error when none matches; _COLLAPSE_ may fold this node
    // into the chosen statement's node.
    if (!recursion_guard_(b, l, "ddl_statement")) return false;
    Marker m = enter_section_(b, l, _COLLAPSE_, H2_DDL_STATEMENT, "<ddl statement>");
    boolean r = alter_statement(b, l + 1);
    if (!r) r = create_statement(b, l + 1);
    if (!r) r = drop_statement(b, l + 1);
    if (!r) r = analyze_statement(b, l + 1);
    if (!r) r = comment_statement(b, l + 1);
    if (!r) r = truncate_table_statement(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /** DEFAULT value_expression */
  public static boolean default_clause(PsiBuilder b, int l) {
    // DEFAULT pins and is marked H2_DEFAULT_CONSTRAINT_DEFINITION; DEFAULT with no expression is
    // an error on the kept node, not a rollback. Shared by column options, CREATE DOMAIN and ALTER
    // COLUMN.
    if (!recursion_guard_(b, l, "default_clause")) return false;
    if (!nextTokenIs(b, H2_DEFAULT)) return false;
    Marker m = enter_section_(b, l, _NONE_, H2_DEFAULT_CONSTRAINT_DEFINITION, null);
    boolean r, p;
    r = consumeToken(b, H2_DEFAULT);
    p = r;
    r = r && value_expression(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /** DROP AGGREGATE [IF EXISTS] function_reference */
  public static boolean drop_aggregate_statement(PsiBuilder b, int l) {
    // DROP AGGREGATE commits; IF EXISTS is optional and the function reference is required.
    if (!recursion_guard_(b, l, "drop_aggregate_statement")) return false;
    if (!nextTokenIs(b, H2_DROP)) return false;
    Marker m = enter_section_(b, l, _NONE_, H2_DROP_AGGREGATE_STATEMENT, null);
    boolean r, p;
    r = consumeTokens(b, 2, H2_DROP, H2_AGGREGATE);
    p = r;
    r = r && report_error_(b, drop_aggregate_statement_2(b, l + 1));
    r = p && parseReference(b, l + 1, SQL_FUNCTION_REFERENCE) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // IF EXISTS?
  private static boolean drop_aggregate_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_aggregate_statement_2")) return false;
    if_exists_clause(b, l + 1);
    return true;
  }

  /** DROP ALIAS [IF EXISTS] synonym_reference */
  public static boolean drop_alias_statement(PsiBuilder b, int l) {
    // DROP ALIAS commits; IF EXISTS is optional and the name is parsed as a synonym reference.
    if (!recursion_guard_(b, l, "drop_alias_statement")) return false;
    if (!nextTokenIs(b, H2_DROP)) return false;
    Marker m = enter_section_(b, l, _NONE_, H2_DROP_ALIAS_STATEMENT, null);
    boolean r, p;
    r = consumeTokens(b, 2, H2_DROP, H2_ALIAS);
    p = r;
    r = r && report_error_(b, drop_alias_statement_2(b, l + 1));
    r = p && parseReference(b, l + 1, SQL_SYNONYM_REFERENCE) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // IF EXISTS?
  private static boolean drop_alias_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_alias_statement_2")) return false;
    if_exists_clause(b, l + 1);
    return true;
  }

  /** DROP ALL OBJECTS [DELETE FILES]? */
  public static boolean drop_all_objects_statement(PsiBuilder b, int l) {
    // consumeTokens with pin 2 over three tokens commits after DROP ALL, so DROP ALL without
    // OBJECTS keeps the node and reports OBJECTS. DELETE FILES goes through parseTokens, which
    // restores the position if FILES is missing.
    if (!recursion_guard_(b, l, "drop_all_objects_statement")) return false;
    if (!nextTokenIs(b, H2_DROP)) return false;
    Marker m = enter_section_(b, l, _NONE_, H2_DROP_ALL_OBJECTS_STATEMENT, null);
    boolean r, p;
    r = consumeTokens(b, 2, H2_DROP, H2_ALL, H2_OBJECTS);
    p = r;
    r = r && drop_all_objects_statement_3(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // DELETE FILES?
  private static boolean drop_all_objects_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_all_objects_statement_3")) return false;
    parseTokens(b, 0, H2_DELETE, H2_FILES);
    return true;
  }

  /** DROP CONSTANT [IF EXISTS] constant_reference */
  public static boolean drop_constant_statement(PsiBuilder b, int l) {
    // DROP CONSTANT commits; the name is typed as H2_CONSTANT_REFERENCE, matching
    // create_constant_statement.
    if (!recursion_guard_(b, l, "drop_constant_statement")) return false;
    if (!nextTokenIs(b, H2_DROP)) return false;
    Marker m = enter_section_(b, l, _NONE_, H2_DROP_CONSTANT_STATEMENT, null);
    boolean r, p;
    r = consumeTokens(b, 2, H2_DROP, H2_CONSTANT);
    p = r;
    r = r && report_error_(b, drop_constant_statement_2(b, l + 1));
    r = p && parseReference(b, l + 1, H2_CONSTANT_REFERENCE) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // IF EXISTS?
  private static boolean drop_constant_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_constant_statement_2")) return false;
    if_exists_clause(b, l + 1);
    return true;
  }

  /** DROP DOMAIN [IF EXISTS] domain_reference */
  public static boolean drop_domain_statement(PsiBuilder b, int l) {
    // DROP DOMAIN commits; IF EXISTS is optional and a domain reference is required.
    if (!recursion_guard_(b, l, "drop_domain_statement")) return false;
    if (!nextTokenIs(b, H2_DROP)) return false;
    Marker m = enter_section_(b, l, _NONE_, H2_DROP_DOMAIN_STATEMENT, null);
    boolean r, p;
    r = consumeTokens(b, 2, H2_DROP, H2_DOMAIN);
    p = r;
    r = r && report_error_(b, drop_domain_statement_2(b, l + 1));
    r = p && parseReference(b, l + 1, SQL_DOMAIN_REFERENCE) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // IF EXISTS?
  private static boolean drop_domain_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_domain_statement_2")) return false;
    if_exists_clause(b, l + 1);
    return true;
  }

  /** DROP INDEX [IF EXISTS] index_reference */
  public static boolean drop_index_statement(PsiBuilder b, int l) {
    // DROP INDEX commits; IF EXISTS is optional and an index reference is required.
    if (!recursion_guard_(b, l, "drop_index_statement")) return false;
    if (!nextTokenIs(b, H2_DROP)) return false;
    Marker m = enter_section_(b, l, _NONE_, H2_DROP_INDEX_STATEMENT, null);
    boolean r, p;
    r = consumeTokens(b, 2, H2_DROP, H2_INDEX);
    p = r;
    r = r && report_error_(b, drop_index_statement_2(b, l + 1));
    r = p && parseReference(b, l + 1, SQL_INDEX_REFERENCE) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // IF EXISTS?
  private static boolean drop_index_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_index_statement_2")) return false;
    if_exists_clause(b, l + 1);
    return true;
  }
  // Adapts parseString for p_list in enum_values, so each ENUM value is a string literal.
  static final GeneratedParserUtilBase.Parser string_parser_ =
    new GeneratedParserUtilBase.Parser() {
      @Override
      public boolean parse(PsiBuilder b, int l) {
        return SqlGeneratedParserUtil.parseString(b, l + 1);
      }
    };

  // Parses one table reference for each item of the comma_list in drop_table_statement.
  static final Parser table_ref_parser_ = new Parser() {
    public boolean parse(PsiBuilder builder_, int level_) {
      return parseReference(builder_, level_ + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    }
  };

  // DROP ROLE if_exists_clause? {roleRef}
  public static boolean drop_role_statement(PsiBuilder b, int l) {
    // Same shape as the other DROP rules; the calls are written with the SqlGeneratedParserUtil
    // class name, which names the same static methods the unqualified calls elsewhere resolve to
    // through the static import.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "drop_role_statement")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, H2_DROP)) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, H2_DROP_ROLE_STATEMENT, null);
    r = SqlGeneratedParserUtil.consumeTokens(b, 2, H2_DROP, H2_ROLE);
    p = r;
    r = r && SqlGeneratedParserUtil.report_error_(b, drop_role_statement_2(b, l + 1));
    r = p && SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_ROLE_REFERENCE) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // if_exists_clause?
  private static boolean drop_role_statement_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "drop_role_statement_2")) return false;
    if_exists_clause(b, l + 1);
    return true;
  }

  // DROP SCHEMA if_exists_clause? {schemaRef}
  public static boolean drop_schema_statement(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "drop_schema_statement")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, H2_DROP)) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, H2_DROP_SCHEMA_STATEMENT, null);
    r = SqlGeneratedParserUtil.consumeTokens(b, 2, H2_DROP, H2_SCHEMA);
    p = r;
    r = r && SqlGeneratedParserUtil.report_error_(b, drop_schema_statement_2(b, l + 1));
    r = p && SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_SCHEMA_REFERENCE) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // if_exists_clause?
  private static boolean drop_schema_statement_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "drop_schema_statement_2")) return false;
    if_exists_clause(b, l + 1);
    return true;
  }

  // DROP SEQUENCE if_exists_clause? {sequenceRef}
  public static boolean drop_sequence_statement(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "drop_sequence_statement")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, H2_DROP)) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, H2_DROP_SEQUENCE_STATEMENT, null);
    r = SqlGeneratedParserUtil.consumeTokens(b, 2, H2_DROP, H2_SEQUENCE);
    p = r;
    r = r && SqlGeneratedParserUtil.report_error_(b, drop_sequence_statement_2(b, l + 1));
    r = p && SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_SEQUENCE_REFERENCE) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // if_exists_clause?
  private static boolean drop_sequence_statement_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "drop_sequence_statement_2")) return false;
    if_exists_clause(b, l + 1);
    return true;
  }

  // drop_aggregate_statement | drop_alias_statement | drop_all_objects_statement | drop_constant_statement |
  // drop_domain_statement | drop_index_statement | drop_role_statement | drop_schema_statement |
  // drop_sequence_statement | drop_table_statement | drop_trigger_statement | drop_user_statement | drop_view_statement
  public static boolean drop_statement(PsiBuilder b, int l) {
    // All alternatives begin with DROP and commit once their own object keyword matches; the
    // object keywords differ, so a mismatch rolls DROP back and the order does not change which
    // alternative wins.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "drop_statement")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, H2_DROP)) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _COLLAPSE_, H2_DROP_STATEMENT, null);
    r = drop_aggregate_statement(b, l + 1);
    if (!r) r = drop_alias_statement(b, l + 1);
    if (!r) r = drop_all_objects_statement(b, l + 1);
    if (!r) r = drop_constant_statement(b, l + 1);
    if (!r) r = drop_domain_statement(b, l + 1);
    if (!r) r = drop_index_statement(b, l + 1);
    if (!r) r = drop_role_statement(b, l + 1);
    if (!r) r = drop_schema_statement(b, l + 1);
    if (!r) r = drop_sequence_statement(b, l + 1);
    if (!r) r = drop_table_statement(b, l + 1);
    if (!r) r = drop_trigger_statement(b, l + 1);
    if (!r) r = drop_user_statement(b, l + 1);
    if (!r) r = drop_view_statement(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  // DROP TABLE if_exists_clause? {tableRefList} cascade_restrict?
  public static boolean drop_table_statement(PsiBuilder b, int l) {
    // Commits after DROP TABLE; a comma_list of table references allows DROP TABLE a, b, then an
    // optional CASCADE or RESTRICT.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "drop_table_statement")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, H2_DROP)) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, H2_DROP_TABLE_STATEMENT, null);
    r = SqlGeneratedParserUtil.consumeTokens(b, 2, H2_DROP, H2_TABLE);
    p = r;
    r = r && SqlGeneratedParserUtil.report_error_(b, drop_table_statement_2(b, l + 1));
    r = p && SqlGeneratedParserUtil.report_error_(b, H2GeneratedParser.comma_list(b, l + 1, table_ref_parser_)) && r;
    r = p && drop_table_statement_4(b, l + 1) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // if_exists_clause?
  private static boolean drop_table_statement_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "drop_table_statement_2")) return false;
    if_exists_clause(b, l + 1);
    return true;
  }

  // cascade_restrict?
  private static boolean drop_table_statement_4(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "drop_table_statement_4")) return false;
    cascade_restrict(b, l + 1);
    return true;
  }

  // DROP TRIGGER if_exists_clause? {triggerRef}
  public static boolean drop_trigger_statement(PsiBuilder b, int l) {
    // DROP TRIGGER commits; IF EXISTS is optional and a trigger reference is required.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "drop_trigger_statement")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, H2_DROP)) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, H2_DROP_TRIGGER_STATEMENT, null);
    r = SqlGeneratedParserUtil.consumeTokens(b, 2, H2_DROP, H2_TRIGGER);
    p = r;
    r = r && SqlGeneratedParserUtil.report_error_(b, drop_trigger_statement_2(b, l + 1));
    r = p && SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TRIGGER_REFERENCE) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // if_exists_clause?
  private static boolean drop_trigger_statement_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "drop_trigger_statement_2")) return false;
    if_exists_clause(b, l + 1);
    return true;
  }

  // DROP USER if_exists_clause? {userRef}
  public static boolean drop_user_statement(PsiBuilder b, int l) {
    // DROP USER commits; IF EXISTS is optional and a user reference is required.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "drop_user_statement")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, H2_DROP)) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, H2_DROP_USER_STATEMENT, null);
    r = SqlGeneratedParserUtil.consumeTokens(b, 2, H2_DROP, H2_USER);
    p = r;
    r = r && SqlGeneratedParserUtil.report_error_(b, drop_user_statement_2(b, l + 1));
    r = p && SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_USER_REFERENCE) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // if_exists_clause?
  private static boolean drop_user_statement_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "drop_user_statement_2")) return false;
    if_exists_clause(b, l + 1);
    return true;
  }

  // DROP VIEW if_exists_clause? {viewRef} cascade_restrict?
  public static boolean drop_view_statement(PsiBuilder b, int l) {
    // Unlike drop_table_statement this takes a single view reference, reported if missing, before
    // the optional CASCADE or RESTRICT.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "drop_view_statement")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, H2_DROP)) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, H2_DROP_VIEW_STATEMENT, null);
    r = SqlGeneratedParserUtil.consumeTokens(b, 2, H2_DROP, H2_VIEW);
    p = r;
    r = r && SqlGeneratedParserUtil.report_error_(b, drop_view_statement_2(b, l + 1));
    r = p && SqlGeneratedParserUtil.report_error_(b, SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_VIEW_REFERENCE)) && r;
    r = p && drop_view_statement_4(b, l + 1) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // if_exists_clause?
  private static boolean drop_view_statement_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "drop_view_statement_2")) return false;
    if_exists_clause(b, l + 1);
    return true;
  }

  // cascade_restrict?
  private static boolean drop_view_statement_4(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "drop_view_statement_4")) return false;
    cascade_restrict(b, l + 1);
    return true;
  }

  // parenthesized list of strings
  public static boolean enum_values(PsiBuilder b, int l) {
    // Gated on '(' and marked H2_PARENTHESIZED_EXPRESSION; the strings inside come through
    // string_parser_ and p_list, e.g. ('a', 'b'). Without a pin, a failed list rolls back the
    // whole node, and type_element_7, pinned on ENUM, reports it.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "enum_values")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, H2_LEFT_PAREN)) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = H2GeneratedParser.p_list(b, l + 1, string_parser_);
    SqlGeneratedParserUtil.exit_section_(b, m, H2_PARENTHESIZED_EXPRESSION, r);
    return r;
  }

  // constraint_name FOREIGN KEY column_list_as_ref_list foreign_key_references_clause constraint_characteristic_clause?
  public static boolean foreign_key_definition(PsiBuilder b, int l) {
    // CONSTRAINT name? FOREIGN KEY commits once FOREIGN is consumed (pin 1 in consumeTokens); then
    // the column list, REFERENCES ... and an optional DEFERRABLE characteristic, each missing part
    // reported.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "foreign_key_definition")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, "<constraint>", H2_CONSTRAINT, H2_FOREIGN)) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, H2_FOREIGN_KEY_DEFINITION, "<constraint>");
    r = constraint_name(b, l + 1);
    r = r && SqlGeneratedParserUtil.consumeTokens(b, 1, H2_FOREIGN, H2_KEY);
    p = r;
    r = r && SqlGeneratedParserUtil.report_error_(b, H2GeneratedParser.column_list_as_ref_list(b, l + 1));
    r = p && SqlGeneratedParserUtil.report_error_(b, foreign_key_references_clause(b, l + 1)) && r;
    r = p && foreign_key_definition_5(b, l + 1) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // constraint_characteristic_clause?
  private static boolean foreign_key_definition_5(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "foreign_key_definition_5")) return false;
    constraint_characteristic_clause(b, l + 1);
    return true;
  }

  // REFERENCES table_opt_column_opt_list? (action_rule_option action_rule_option?)?
  static boolean foreign_key_references_clause(PsiBuilder b, int l) {
    // REFERENCES pins; the target table and columns are optional, followed by up to two ON
    // DELETE/ON UPDATE rules, e.g. REFERENCES t(id) ON DELETE CASCADE ON UPDATE SET NULL.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "foreign_key_references_clause")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, H2_REFERENCES)) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_);
    r = SqlGeneratedParserUtil.consumeToken(b, H2_REFERENCES);
    p = r;
    r = r && SqlGeneratedParserUtil.report_error_(b, foreign_key_references_clause_1(b, l + 1));
    r = p && foreign_key_references_clause_2(b, l + 1) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // table_opt_column_opt_list?
  private static boolean foreign_key_references_clause_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "foreign_key_references_clause_1")) return false;
    H2GeneratedParser.table_opt_column_opt_list(b, l + 1);
    return true;
  }

  // (action_rule_option action_rule_option?)?
  private static boolean foreign_key_references_clause_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "foreign_key_references_clause_2")) return false;
    foreign_key_references_clause_2_0(b, l + 1);
    return true;
  }

  // action_rule_option action_rule_option?
  private static boolean foreign_key_references_clause_2_0(PsiBuilder b, int l) {
    // A second rule is tried only after a first one parsed; if the first fails this rolls back and
    // foreign_key_references_clause_2 still returns true.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "foreign_key_references_clause_2_0")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = action_rule_option(b, l + 1);
    r = r && foreign_key_references_clause_2_0_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // action_rule_option?
  private static boolean foreign_key_references_clause_2_0_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "foreign_key_references_clause_2_0_1")) return false;
    action_rule_option(b, l + 1);
    return true;
  }

  // GLOBAL | LOCAL
  static boolean global_local(PsiBuilder b, int l) {
    // Gated on either keyword; used before TEMPORARY in CREATE TABLE and CREATE LINKED TABLE.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "global_local")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, "", H2_GLOBAL, H2_LOCAL)) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, H2_GLOBAL);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, H2_LOCAL);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /**
   * IF EXISTS
   */
  public static boolean if_exists_clause(PsiBuilder b, int l) {
    // Gated on IF; consumeTokens with pin 1 commits after IF, so IF without EXISTS keeps
    // H2_IF_EXISTS_CLAUSE with an error instead of leaving IF for the reference that follows.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "if_exists_clause")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, H2_IF)) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, H2_IF_EXISTS_CLAUSE, null);
    r = SqlGeneratedParserUtil.consumeTokens(b, 1, H2_IF, H2_EXISTS);
    p = r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // IF NOT EXISTS
  static boolean if_not_exists(PsiBuilder b, int l) {
    // Unlike if_exists_clause there is no pin and no node: all three keywords must match or the
    // position is restored.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "if_not_exists")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, H2_IF)) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeTokens(b, 0, H2_IF, H2_NOT, H2_EXISTS);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // ON table_index_column_list
  public static boolean in_table_column_list_clause(PsiBuilder b, int l) {
    // ON pins and produces H2_ON_TARGET_CLAUSE, the same element type as on_table_clause; the
    // table and its column list come from H2GeneratedParser.table_index_column_list.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "in_table_column_list_clause")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, H2_ON)) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, H2_ON_TARGET_CLAUSE, null);
    r = SqlGeneratedParserUtil.consumeToken(b, H2_ON);
    p = r;
    r = r && H2GeneratedParser.table_index_column_list(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // INCREMENT BY number
  static boolean increment_by_clause(PsiBuilder b, int l) {
    // Pinned after INCREMENT (pin 1), so INCREMENT without BY or without a number is an error on
    // the kept clause, not a fall-through.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "increment_by_clause")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, H2_INCREMENT)) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_);
    r = SqlGeneratedParserUtil.consumeTokens(b, 1, H2_INCREMENT, H2_BY);
    p = r;
    r = r && SqlGeneratedParserUtil.parseNumber(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // UNIQUE? HASH? INDEX if_not_exists? (index_variant_4_0 | index_variant_4_1)
  static boolean index_variant(PsiBuilder b, int l) {
    // Optional UNIQUE and HASH, then INDEX, where it pins; afterwards IF NOT EXISTS and an
    // optional name. For CREATE UNIQUE INDEX ON t(a) there is no name: index_variant_4_0 sees ON
    // and stops.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "index_variant")) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_);
    r = index_variant_0(b, l + 1);
    r = r && index_variant_1(b, l + 1);
    r = r && SqlGeneratedParserUtil.consumeToken(b, H2_INDEX);
    p = r;
    r = r && SqlGeneratedParserUtil.report_error_(b, index_variant_3(b, l + 1));
    r = p && index_variant_4(b, l + 1) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // UNIQUE?
  private static boolean index_variant_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "index_variant_0")) return false;
    SqlGeneratedParserUtil.consumeToken(b, H2_UNIQUE);
    return true;
  }

  // HASH?
  private static boolean index_variant_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "index_variant_1")) return false;
    SqlGeneratedParserUtil.consumeToken(b, H2_HASH);
    return true;
  }

  // if_not_exists?
  private static boolean index_variant_3(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "index_variant_3")) return false;
    if_not_exists(b, l + 1);
    return true;
  }

  // index_variant_4_0 | index_variant_4_1
  private static boolean index_variant_4(PsiBuilder b, int l) {
    // First checks whether ON comes next, meaning no name is given; otherwise parses the name if
    // present. Both paths return true, so this never fails.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "index_variant_4")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = index_variant_4_0(b, l + 1);
    if (!r) r = index_variant_4_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // Adapts parseNumber for p_item in length_definition.
  static final Parser number_parser_ = new Parser() {
    public boolean parse(PsiBuilder builder_, int level_) {
      return parseNumber(builder_, level_ + 1);
    }
  };

  // Adapts scale_and_precision_1_0 for p_item in scale_and_precision.
  static final Parser scale_and_precision_1_0_parser_ = new Parser() {
    public boolean parse(PsiBuilder builder_, int level_) {
      return scale_and_precision_1_0(builder_, level_ + 1);
    }
  };

  // _AND_ makes this a positive check: it reports whether ON is next while exit_section_ restores
  // the position, so in_table_column_list_clause later consumes ON itself.
  private static boolean index_variant_4_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_variant_4_0")) return false;
    
    Marker m = enter_section_(b, l, _AND_);
    boolean r;
    r = consumeToken(b, H2_ON);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // optional index reference
  private static boolean index_variant_4_1(PsiBuilder b, int l) {
    // The result of parseReference is ignored, so a missing index name is not an error here.
    if (!recursion_guard_(b, l, "index_variant_4_1")) return false;
    
    SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_INDEX_REFERENCE);
    return true;
  }

  // PRIMARY pins (pin 1 over PRIMARY KEY), so CREATE PRIMARY without KEY is an error on the kept
  // variant; HASH is optional.
  static boolean key_variant(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "key_variant")) return false;
    if (!nextTokenIs(b, H2_PRIMARY)) return false;
    
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeTokens(b, 1, H2_PRIMARY, H2_KEY);
    p = r;
    r = r && key_variant_2(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // optional HASH
  private static boolean key_variant_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "key_variant_2")) return false;
    
    consumeToken(b, H2_HASH);
    return true;
  }

  // '(' pins; a number through p_item and then ')' is required, e.g. INT(10) or TIME(3).
  static boolean length_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "length_definition")) return false;
    if (!nextTokenIs(b, H2_LEFT_PAREN)) return false;
    
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeToken(b, H2_LEFT_PAREN);
    p = r;
    r = r && report_error_(b, H2GeneratedParser.p_item(b, l + 1, number_parser_));
    r = p && consumeToken(b, H2_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // NOT NULL is tried first with parseTokens, which restores the position when NOT is not followed
  // by NULL; then plain NULL. So NOT alone fails and is left for the caller.
  static boolean not_opt_null(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "not_opt_null")) return false;
    if (!nextTokenIs(b, "", H2_NOT, H2_NULL)) return false;
    
    Marker m = enter_section_(b);
    boolean r;
    r = parseTokens(b, 0, H2_NOT, H2_NULL);
    if (!r) r = consumeToken(b, H2_NULL);
    exit_section_(b, m, null, r);
    return r;
  }

  // Thirteen keyword-plus-reference alternatives for COMMENT ON; the keywords differ and each
  // alternative is unpinned, so a keyword with a bad name rolls back and the whole rule fails,
  // which comment_statement then reports.
  static boolean object_target(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "object_target")) return false;
    
    Marker m = enter_section_(b);
    boolean r;
    r = object_target_0(b, l + 1);
    if (!r) r = object_target_1(b, l + 1);
    if (!r) r = object_target_2(b, l + 1);
    if (!r) r = object_target_3(b, l + 1);
    if (!r) r = object_target_4(b, l + 1);
    if (!r) r = object_target_5(b, l + 1);
    if (!r) r = object_target_6(b, l + 1);
    if (!r) r = object_target_7(b, l + 1);
    if (!r) r = object_target_8(b, l + 1);
    if (!r) r = object_target_9(b, l + 1);
    if (!r) r = object_target_10(b, l + 1);
    if (!r) r = object_target_11(b, l + 1);
    if (!r) r = object_target_12(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // COLUMN takes SQL_COLUMN_REFERENCE here, not the SQL_COLUMN_SHORT_REFERENCE used in ALTER
  // TABLE.
  private static boolean object_target_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "object_target_0")) return false;
    
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, H2_COLUMN);
    r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_COLUMN_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean object_target_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "object_target_1")) return false;
    
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, H2_TABLE);
    r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean object_target_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "object_target_2")) return false;
    
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, H2_VIEW);
    r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_VIEW_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean object_target_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "object_target_3")) return false;
    
    // CONSTANT uses the same H2_CONSTANT_REFERENCE type as CREATE and DROP CONSTANT.
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, H2_CONSTANT);
    r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, H2ElementTypes.Extra.H2_CONSTANT_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean object_target_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "object_target_4")) return false;
    
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, H2_CONSTRAINT);
    r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_CONSTRAINT_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean object_target_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "object_target_5")) return false;
    
    // ALIAS names are parsed as synonym references, as in CREATE ALIAS and DROP ALIAS.
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, H2_ALIAS);
    r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_SYNONYM_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean object_target_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "object_target_6")) return false;
    
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, H2_INDEX);
    r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_INDEX_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean object_target_7(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "object_target_7")) return false;
    
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, H2_ROLE);
    r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_ROLE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean object_target_8(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "object_target_8")) return false;
    
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, H2_SCHEMA);
    r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_SCHEMA_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean object_target_9(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "object_target_9")) return false;
    
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, H2_SEQUENCE);
    r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_SEQUENCE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean object_target_10(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "object_target_10")) return false;
    
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, H2_TRIGGER);
    r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TRIGGER_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean object_target_11(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "object_target_11")) return false;
    
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, H2_USER);
    r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_USER_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean object_target_12(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "object_target_12")) return false;
    
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, H2_DOMAIN);
    r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_DOMAIN_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // ON pins; used by CREATE TRIGGER, with the same node type as in_table_column_list_clause but
  // only a table reference after ON.
  public static boolean on_table_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "on_table_clause")) return false;
    if (!nextTokenIs(b, H2_ON)) return false;
    
    Marker m = enter_section_(b, l, _NONE_, H2_ON_TARGET_CLAUSE, null);
    boolean r, p;
    r = consumeToken(b, H2_ON);
    p = r;
    r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // Pin 0 over OR REPLACE: both keywords or nothing.
  static boolean or_replace(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "or_replace")) return false;
    if (!nextTokenIs(b, H2_OR)) return false;
    
    Marker m = enter_section_(b);
    boolean r;
    r = consumeTokens(b, 0, H2_OR, H2_REPLACE);
    exit_section_(b, m, null, r);
    return r;
  }

  // Table-level form: commits at PRIMARY, optional HASH, then a required column list, e.g.
  // CONSTRAINT pk PRIMARY KEY HASH (id).
  public static boolean primary_key_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "primary_key_definition")) return false;
    if (!nextTokenIs(b, "<constraint>", H2_CONSTRAINT, H2_PRIMARY)) return false;
    
    Marker m = enter_section_(b, l, _NONE_, H2_PRIMARY_KEY_DEFINITION, "<constraint>");
    boolean r, p;
    r = constraint_name(b, l + 1);
    r = r && consumeTokens(b, 1, H2_PRIMARY, H2_KEY);
    p = r;
    r = r && report_error_(b, primary_key_definition_3(b, l + 1));
    r = p && H2GeneratedParser.column_list_as_ref_list(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // optional HASH
  private static boolean primary_key_definition_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "primary_key_definition_3")) return false;
    
    consumeToken(b, H2_HASH);
    return true;
  }

  // CASCADE, RESTRICT, NO ACTION (parseTokens, all or nothing) or SET followed by an expression or
  // NULL; the first that matches wins.
  static boolean referential_action(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "referential_action")) return false;
    
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, H2_CASCADE);
    if (!r) r = consumeToken(b, H2_RESTRICT);
    if (!r) r = parseTokens(b, 0, H2_NO, H2_ACTION);
    if (!r) r = referential_action_3(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // Unpinned: SET without an expression or NULL rolls back, and referential_action then fails.
  private static boolean referential_action_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "referential_action_3")) return false;
    
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, H2_SET);
    r = r && referential_action_3_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // value_expression is tried before the NULL keyword, so NULL reaches the second branch only if
  // value_expression rejects it.
  private static boolean referential_action_3_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "referential_action_3_1")) return false;
    
    Marker m = enter_section_(b);
    boolean r;
    r = H2ExpressionParsing.value_expression(b, l + 1);
    if (!r) r = consumeToken(b, H2_NULL);
    exit_section_(b, m, null, r);
    return r;
  }

  // Pinned after RENAME (pin 1), so RENAME without TO is an error; the new name follows as a
  // reference. Shared by the ALTER INDEX, SCHEMA, TABLE, column and USER forms.
  public static boolean rename_to_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "rename_to_clause")) return false;
    if (!nextTokenIs(b, H2_RENAME)) return false;
    
    Marker m = enter_section_(b, l, _NONE_, H2_RENAME_TO_CLAUSE, null);
    boolean r, p;
    r = consumeTokens(b, 1, H2_RENAME, H2_TO);
    p = r;
    r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // RESTART pins; WITH and a number must follow, each missing part reported on the kept clause.
  static boolean restart_with_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "restart_with_clause")) return false;
    if (!nextTokenIs(b, H2_RESTART)) return false;
    
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeTokens(b, 1, H2_RESTART, H2_WITH);
    p = r;
    r = r && SqlGeneratedParserUtil.parseNumber(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // SALT pins; two expressions separated by HASH follow, each missing part reported while the rest
  // is still tried.
  public static boolean salt_hash_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "salt_hash_clause")) return false;
    if (!nextTokenIs(b, H2_SALT)) return false;
    
    Marker m = enter_section_(b, l, _NONE_, H2_SALT_HASH_CLAUSE, null);
    boolean r, p;
    r = consumeToken(b, H2_SALT);
    p = r;
    r = r && report_error_(b, H2ExpressionParsing.value_expression(b, l + 1));
    r = p && report_error_(b, consumeToken(b, H2_HASH)) && r;
    r = p && H2ExpressionParsing.value_expression(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // '(' pins; inside, MAX or one or two numbers. DECIMAL(10, 2): '(' then 10, then , 2 through
  // scale_and_precision_1_0_1_1, then ')'.
  static boolean scale_and_precision(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "scale_and_precision")) return false;
    if (!nextTokenIs(b, H2_LEFT_PAREN)) return false;
    
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeToken(b, H2_LEFT_PAREN);
    p = r;
    r = r && report_error_(b, H2GeneratedParser.p_item(b, l + 1, scale_and_precision_1_0_parser_));
    r = p && consumeToken(b, H2_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // MAX is tried before numbers.
  private static boolean scale_and_precision_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "scale_and_precision_1_0")) return false;
    
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, H2_MAX);
    if (!r) r = scale_and_precision_1_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }
  // number [',' number]
  private static boolean scale_and_precision_1_0_1(PsiBuilder b, int l) {
    // No pin: the first number is required and the comma part is optional.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "scale_and_precision_1_0_1")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = SqlGeneratedParserUtil.parseNumber(b, l + 1);
    r = r && scale_and_precision_1_0_1_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // [',' number]
  private static boolean scale_and_precision_1_0_1_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "scale_and_precision_1_0_1_1")) return false;
    scale_and_precision_1_0_1_1_0(b, l + 1);
    return true;
  }

  // ',' number
  private static boolean scale_and_precision_1_0_1_1_0(PsiBuilder b, int l) {
    // A comma must be followed by a number or this optional part rolls back; in (10,) the comma is
    // then left where ')' is expected, which reports the error.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "scale_and_precision_1_0_1_1_0")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = SqlGeneratedParserUtil.consumeToken(b, H2Types.H2_COMMA);
    r = r && SqlGeneratedParserUtil.parseNumber(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // SELECTIVITY [ number | '(' number ')' ]
  static boolean selectivity_clause(PsiBuilder b, int l) {
    // SELECTIVITY pins; a bare number or a parenthesised one follows, e.g. SELECTIVITY 50 or
    // SELECTIVITY (50).
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "selectivity_clause")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, H2Types.H2_SELECTIVITY)) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, GeneratedParserUtilBase._NONE_);
    boolean r, p;
    r = SqlGeneratedParserUtil.consumeToken(b, H2Types.H2_SELECTIVITY);
    p = r;
    r = r && selectivity_clause_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // number | '(' number ')'
  private static boolean selectivity_clause_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "selectivity_clause_1")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = SqlGeneratedParserUtil.parseNumber(b, l + 1);
    if (!r) r = selectivity_clause_1_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // '(' number ')'
  private static boolean selectivity_clause_1_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "selectivity_clause_1_1")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = SqlGeneratedParserUtil.consumeToken(b, H2Types.H2_LEFT_PAREN);
    r = r && SqlGeneratedParserUtil.parseNumber(b, l + 1);
    r = r && SqlGeneratedParserUtil.consumeToken(b, H2Types.H2_RIGHT_PAREN);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // [COLUMN] [if_not_exists] column_definition [(BEFORE | AFTER) column_reference]
  static boolean single_column(PsiBuilder b, int l) {
    // No pin: after the optional COLUMN and IF NOT EXISTS a column definition is required; if it
    // fails, everything including COLUMN rolls back and the pinned ADD branch reports the error.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "single_column")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = single_column_0(b, l + 1);
    r = r && column_definition(b, l + 1);
    r = r && single_column_2(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // [COLUMN] [if_not_exists]
  private static boolean single_column_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "single_column_0")) return false;
    // COLUMN and IF NOT EXISTS are optional; the column definition is required either way.
    SqlGeneratedParserUtil.consumeToken(b, H2Types.H2_COLUMN);
    // if_not_exists restores the position when incomplete, so this helper always returns true.
    if_not_exists(b, l + 1);
    return true;
  }

  // [(BEFORE | AFTER) column_reference]
  private static boolean single_column_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "single_column_2")) return false;
    single_column_2_0(b, l + 1);
    return true;
  }

  // (BEFORE | AFTER) column_reference
  private static boolean single_column_2_0(PsiBuilder b, int l) {
    // Unpinned: BEFORE or AFTER without a column name rolls back, leaving that keyword after the
    // instruction.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "single_column_2_0")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = single_column_2_0_0(b, l + 1);
    r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_COLUMN_SHORT_REFERENCE);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // BEFORE | AFTER
  private static boolean single_column_2_0_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "single_column_2_0_0")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = SqlGeneratedParserUtil.consumeToken(b, H2Types.H2_BEFORE);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, H2Types.H2_AFTER);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // '(' (MAX | number [CHAR | K | G | M]) ')'
  static boolean size_definition(PsiBuilder b, int l) {
    // '(' pins; MAX or a number with an optional CHAR, K, G or M suffix, e.g. VARCHAR(100 CHAR) or
    // BLOB(10 K), then ')'.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "size_definition")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, H2Types.H2_LEFT_PAREN)) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, GeneratedParserUtilBase._NONE_);
    boolean r, p;
    r = SqlGeneratedParserUtil.consumeToken(b, H2Types.H2_LEFT_PAREN);
    p = r;
    r = r && SqlGeneratedParserUtil.report_error_(b, H2GeneratedParser.p_item(b, l + 1, size_definition_1_0_parser_));
    r = p && SqlGeneratedParserUtil.consumeToken(b, H2Types.H2_RIGHT_PAREN) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // MAX | number [CHAR | K | G | M]
  private static boolean size_definition_1_0(PsiBuilder b, int l) {
    // MAX first, then a number with its optional unit.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "size_definition_1_0")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = SqlGeneratedParserUtil.consumeToken(b, H2Types.H2_MAX);
    if (!r) r = size_definition_1_0_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // number [CHAR | K | G | M]
  private static boolean size_definition_1_0_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "size_definition_1_0_1")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = SqlGeneratedParserUtil.parseNumber(b, l + 1);
    r = r && size_definition_1_0_1_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // [CHAR | K | G | M]
  private static boolean size_definition_1_0_1_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "size_definition_1_0_1_1")) return false;
    size_definition_1_0_1_1_0(b, l + 1);
    return true;
  }

  // CHAR | K | G | M
  private static boolean size_definition_1_0_1_1_0(PsiBuilder b, int l) {
    // The four suffixes are distinct tokens, so their order does not matter.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "size_definition_1_0_1_1_0")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = SqlGeneratedParserUtil.consumeToken(b, H2Types.H2_CHAR);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, H2Types.H2_K);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, H2Types.H2_G);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, H2Types.H2_M);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // check_constraint_definition |
  //unique_constraint_definition |
  //primary_key_definition |
  //foreign_key_definition
  static boolean table_constraint(PsiBuilder b, int l) {
    // All four alternatives begin with an optional CONSTRAINT name and pin only after their own
    // keyword. CONSTRAINT c UNIQUE (a) is read by check_constraint_definition up to the name,
    // rolled back at the missing CHECK, and then parsed by unique_constraint_definition.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "table_constraint")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = check_constraint_definition(b, l + 1);
    if (!r) r = unique_constraint_definition(b, l + 1);
    if (!r) r = primary_key_definition(b, l + 1);
    if (!r) r = foreign_key_definition(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // table_constraint | column_definition
  static boolean table_element(PsiBuilder b, int l) {
    // Constraints are tried before columns, so a leading CONSTRAINT, CHECK, UNIQUE, PRIMARY or
    // FOREIGN goes to table_constraint. On failure comma_paren_semicolon_recover_parser_ is handed
    // to exit_section_ as the recovery rule, so the library can skip a malformed element and the
    // list can go on.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "table_element")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, GeneratedParserUtilBase._NONE_);
    boolean r;
    r = table_constraint(b, l + 1);
    if (!r) r = column_definition(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, false, comma_paren_semicolon_recover_parser_);
    return r;
  }

  /* ********************************************************** */
  // '(' [table_element (comma_and_not_paren table_element)* [',']] ')'
  static boolean table_element_list(PsiBuilder b, int l) {
    // '(' pins; the elements are optional, so () is accepted, and ')' is then required.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "table_element_list")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, H2Types.H2_LEFT_PAREN)) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, GeneratedParserUtilBase._NONE_);
    boolean r, p;
    r = SqlGeneratedParserUtil.consumeToken(b, H2Types.H2_LEFT_PAREN);
    p = r;
    r = r && SqlGeneratedParserUtil.report_error_(b, table_element_list_1(b, l + 1));
    r = p && SqlGeneratedParserUtil.consumeToken(b, H2Types.H2_RIGHT_PAREN) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [table_element (comma_and_not_paren table_element)* [',']]
  private static boolean table_element_list_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "table_element_list_1")) return false;
    table_element_list_1_0(b, l + 1);
    return true;
  }

  // table_element (comma_and_not_paren table_element)* [',']
  private static boolean table_element_list_1_0(PsiBuilder b, int l) {
    // Pins on the first element; following elements need a separating comma not directly before
    // ')', then an optional trailing comma. For (a INT, b INT,): a INT, then , b INT in the loop;
    // the last comma is refused by comma_and_not_paren and taken by table_element_list_1_0_2.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "table_element_list_1_0")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, GeneratedParserUtilBase._NONE_);
    boolean r, p;
    r = H2GeneratedParser.p_list_item(b, l + 1, table_element_parser_);
    p = r;
    r = r && SqlGeneratedParserUtil.report_error_(b, table_element_list_1_0_1(b, l + 1));
    r = p && table_element_list_1_0_2(b, l + 1) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (comma_and_not_paren table_element)*
  private static boolean table_element_list_1_0_1(PsiBuilder b, int l) {
    // Same no-progress guard as the other loops: if an element parsed without consuming anything,
    // the loop stops.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "table_element_list_1_0_1")) return false;
    while (true) {
      int c = SqlGeneratedParserUtil.current_position_(b);
      if (!table_element_list_1_0_1_0(b, l + 1)) break;
      if (!SqlGeneratedParserUtil.empty_element_parsed_guard_(b, "table_element_list_1_0_1", c)) break;
    }
    return true;
  }

  // comma_and_not_paren table_element
  private static boolean table_element_list_1_0_1_0(PsiBuilder b, int l) {
    // Pinned on the comma: once a separating comma is consumed, a bad element after it is reported
    // rather than giving the comma back.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "table_element_list_1_0_1_0")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, GeneratedParserUtilBase._NONE_);
    boolean r, p;
    r = comma_and_not_paren(b, l + 1);
    p = r;
    r = r && H2GeneratedParser.p_list_item(b, l + 1, table_element_parser_);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // comma ?
  private static boolean table_element_list_1_0_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "table_element_list_1_0_2")) return false;
    SqlGeneratedParserUtil.consumeToken(b, H2Types.H2_COMMA);
    return true;
  }

  /* ********************************************************** */
  // ENGINE string ['WITH' comma_list] | NOT PERSISTENT | TRANSACTIONAL
  static boolean table_option(PsiBuilder b, int l) {
    // ENGINE 'name' [WITH a, b], NOT PERSISTENT (parseTokens, all or nothing) or TRANSACTIONAL.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "table_option")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = table_option_0(b, l + 1);
    if (!r) r = SqlGeneratedParserUtil.parseTokens(b, 0, H2Types.H2_NOT, H2Types.H2_PERSISTENT);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, H2Types.H2_TRANSACTIONAL);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // ENGINE string ['WITH' comma_list]
  private static boolean table_option_0(PsiBuilder b, int l) {
    // No pin: ENGINE without a string rolls back, and the option loop in create_table_statement_7
    // ends.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "table_option_0")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = SqlGeneratedParserUtil.consumeToken(b, H2Types.H2_ENGINE);
    r = r && SqlGeneratedParserUtil.parseString(b, l + 1);
    r = r && table_option_0_2(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // ['WITH' comma_list]
  private static boolean table_option_0_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "table_option_0_2")) return false;
    table_option_0_2_0(b, l + 1);
    return true;
  }

  // 'WITH' comma_list
  private static boolean table_option_0_2_0(PsiBuilder b, int l) {
    // WITH must be followed by a comma_list of identifiers or strings, otherwise this rolls back
    // and WITH is left unconsumed.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "table_option_0_2_0")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = SqlGeneratedParserUtil.consumeToken(b, H2Types.H2_WITH);
    r = r && H2GeneratedParser.comma_list(b, l + 1, table_option_0_2_0_1_0_parser_);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // (IDENTIFIER | STRING)
  private static boolean table_option_0_2_0_1_0(PsiBuilder b, int l) {
    // consumeIdentifier is tried before parseString.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "table_option_0_2_0_1_0")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = SqlGeneratedParserUtil.consumeIdentifier(b, l + 1);
    if (!r) r = SqlGeneratedParserUtil.parseString(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // insert | update | delete | select | rollback
  public static boolean trigger_event_clause(PsiBuilder b, int l) {
    // One of five keywords, wrapped as H2_TRIGGER_EVENT_CLAUSE; the frame name appears in the
    // error when none matches.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "trigger_event_clause")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, GeneratedParserUtilBase._NONE_, H2Types.H2_TRIGGER_EVENT_CLAUSE, "<trigger event clause>");
    boolean r;
    r = SqlGeneratedParserUtil.consumeToken(b, H2Types.H2_INSERT);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, H2Types.H2_UPDATE);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, H2Types.H2_DELETE);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, H2Types.H2_SELECT);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, H2Types.H2_ROLLBACK);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // for each row
  public static boolean trigger_granularity_clause(PsiBuilder b, int l) {
    // Pinned after FOR (pin 1 over FOR EACH ROW), so FOR without EACH ROW is an error on the kept
    // node.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "trigger_granularity_clause")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, H2Types.H2_FOR)) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, GeneratedParserUtilBase._NONE_, H2Types.H2_TRIGGER_GRANULARITY_CLAUSE, null);
    boolean r, p;
    r = SqlGeneratedParserUtil.consumeTokens(b, 1, H2Types.H2_FOR, H2Types.H2_EACH, H2Types.H2_ROW);
    p = r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // before | after | instead of
  public static boolean trigger_time_clause(PsiBuilder b, int l) {
    // INSTEAD OF uses parseTokens with pin 0, so INSTEAD alone fails and the position is restored.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "trigger_time_clause")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, GeneratedParserUtilBase._NONE_, H2Types.H2_TRIGGER_TIME_CLAUSE, "<trigger time clause>");
    boolean r;
    r = SqlGeneratedParserUtil.consumeToken(b, H2Types.H2_BEFORE);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, H2Types.H2_AFTER);
    if (!r) r = SqlGeneratedParserUtil.parseTokens(b, 0, H2Types.H2_INSTEAD, H2Types.H2_OF);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // 'TRUNCATE' 'TABLE' table_reference
  public static boolean truncate_table_statement(PsiBuilder b, int l) {
    // TRUNCATE TABLE (both, pin 2) commits, then a single table reference is required.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "truncate_table_statement")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, H2Types.H2_TRUNCATE)) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, GeneratedParserUtilBase._NONE_, H2Types.H2_TRUNCATE_TABLE_STATEMENT, null);
    boolean r, p;
    r = SqlGeneratedParserUtil.consumeTokens(b, 2, H2Types.H2_TRUNCATE, H2Types.H2_TABLE);
    p = r;
    r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // first matching of the type alternatives type_element_0 .. type_element_7
  public static boolean type_element(PsiBuilder b, int l) {
    // Eight type families, each pinned on its leading keyword, so once a type keyword matches, a
    // bad size or precision only adds errors and never falls through to another family. The
    // keyword sets do not overlap, so the order does not change the result.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "type_element")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, GeneratedParserUtilBase._NONE_, H2Types.H2_TYPE_ELEMENT, "<type>");
    boolean r;
    r = type_element_0(b, l + 1);
    if (!r) r = type_element_1(b, l + 1);
    if (!r) r = type_element_2(b, l + 1);
    if (!r) r = type_element_3(b, l + 1);
    if (!r) r = type_element_4(b, l + 1);
    if (!r) r = type_element_5(b, l + 1);
    if (!r) r = type_element_6(b, l + 1);
    if (!r) r = type_element_7(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  // type_element_0_0 type_element_0_1, pinned on the first part
  private static boolean type_element_0(PsiBuilder b, int l) {
    // Integer and boolean keywords with an optional length, e.g. INT(10).
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "type_element_0")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, GeneratedParserUtilBase._NONE_);
    boolean r, p;
    r = type_element_0_0(b, l + 1);
    p = r;
    r = r && type_element_0_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // Adapts H2GeneratedParser.comma_paren_semicolon_recover as the recovery rule that table_element
  // hands to exit_section_.
  static final GeneratedParserUtilBase.Parser comma_paren_semicolon_recover_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return H2GeneratedParser.comma_paren_semicolon_recover(b, l + 1);
    }
  };

  // Adapts size_definition_1_0 for p_item in size_definition.
  static final GeneratedParserUtilBase.Parser size_definition_1_0_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return size_definition_1_0(b, l + 1);
    }
  };

  // Adapts table_element for p_list_item in table_element_list_1_0 and in its comma loop.
  static final GeneratedParserUtilBase.Parser table_element_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return table_element(b, l + 1);
    }
  };

  // Adapts table_option_0_2_0_1_0 for the comma_list after ENGINE ... WITH.
  static final GeneratedParserUtilBase.Parser table_option_0_2_0_1_0_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return table_option_0_2_0_1_0(b, l + 1);
    }
  };
  // INT2 | INTEGER | MEDIUMINT | INT4 | SIGNED | BOOLEAN | BIT | BOOL | TINYINT | SMALLINT | INT8 | YEAR | BIGINT | INT | IDENTITY
  private static boolean type_element_0_0(PsiBuilder builder_, int level_) {
    // Each keyword is its own token type, so INT is not shadowed by INTEGER, INT4 or INT8 even
    // though it is tried later.
    if (!recursion_guard_(builder_, level_, "type_element_0_0")) return false;
    Marker marker_ = enter_section_(builder_);
    boolean result_ = consumeToken(builder_, H2_INT2);
    if (!result_) result_ = consumeToken(builder_, H2_INTEGER);
    if (!result_) result_ = consumeToken(builder_, H2_MEDIUMINT);
    if (!result_) result_ = consumeToken(builder_, H2_INT4);
    if (!result_) result_ = consumeToken(builder_, H2_SIGNED);
    if (!result_) result_ = consumeToken(builder_, H2_BOOLEAN);
    if (!result_) result_ = consumeToken(builder_, H2_BIT);
    if (!result_) result_ = consumeToken(builder_, H2_BOOL);
    if (!result_) result_ = consumeToken(builder_, H2_TINYINT);
    if (!result_) result_ = consumeToken(builder_, H2_SMALLINT);
    if (!result_) result_ = consumeToken(builder_, H2_INT8);
    if (!result_) result_ = consumeToken(builder_, H2_YEAR);
    if (!result_) result_ = consumeToken(builder_, H2_BIGINT);
    if (!result_) result_ = consumeToken(builder_, H2_INT);
    if (!result_) result_ = consumeToken(builder_, H2_IDENTITY);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // length_definition?
  private static boolean type_element_0_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "type_element_0_1")) return false;
    length_definition(builder_, level_ + 1);
    return true;
  }

  // (DECIMAL | DEC | NUMERIC | NUMBER) scale_and_precision?
  private static boolean type_element_1(PsiBuilder builder_, int level_) {
    // Decimal family pinned on its keyword; precision and scale come from scale_and_precision,
    // e.g. NUMERIC(10, 2).
    if (!recursion_guard_(builder_, level_, "type_element_1")) return false;
    boolean result_, pinned_;
    Marker marker_ = enter_section_(builder_, level_, _NONE_);
    result_ = type_element_1_0(builder_, level_ + 1);
    pinned_ = result_; // pin = 1
    result_ = result_ && type_element_1_1(builder_, level_ + 1);
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // DECIMAL | DEC | NUMERIC | NUMBER
  private static boolean type_element_1_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "type_element_1_0")) return false;
    Marker marker_ = enter_section_(builder_);
    boolean result_ = consumeToken(builder_, H2_DECIMAL);
    if (!result_) result_ = consumeToken(builder_, H2_DEC);
    if (!result_) result_ = consumeToken(builder_, H2_NUMERIC);
    if (!result_) result_ = consumeToken(builder_, H2_NUMBER);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // scale_and_precision?
  private static boolean type_element_1_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "type_element_1_1")) return false;
    scale_and_precision(builder_, level_ + 1);
    return true;
  }

  // (DOUBLE PRECISION? | FLOAT4 | FLOAT8 | FLOAT | REAL) length_definition?
  private static boolean type_element_2(PsiBuilder builder_, int level_) {
    // Floating-point family pinned on its keyword, so FLOAT(53 without ')' keeps the type with an
    // error.
    if (!recursion_guard_(builder_, level_, "type_element_2")) return false;
    boolean result_, pinned_;
    Marker marker_ = enter_section_(builder_, level_, _NONE_);
    result_ = type_element_2_0(builder_, level_ + 1);
    pinned_ = result_; // pin = 1
    result_ = result_ && type_element_2_1(builder_, level_ + 1);
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // DOUBLE PRECISION? | FLOAT4 | FLOAT8 | FLOAT | REAL
  private static boolean type_element_2_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "type_element_2_0")) return false;
    Marker marker_ = enter_section_(builder_);
    boolean result_ = type_element_2_0_0(builder_, level_ + 1);
    if (!result_) result_ = consumeToken(builder_, H2_FLOAT4);
    if (!result_) result_ = consumeToken(builder_, H2_FLOAT8);
    if (!result_) result_ = consumeToken(builder_, H2_FLOAT);
    if (!result_) result_ = consumeToken(builder_, H2_REAL);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // DOUBLE PRECISION?
  private static boolean type_element_2_0_0(PsiBuilder builder_, int level_) {
    // DOUBLE pins, so DOUBLE alone is a complete type and PRECISION is optional.
    if (!recursion_guard_(builder_, level_, "type_element_2_0_0")) return false;
    boolean result_, pinned_;
    Marker marker_ = enter_section_(builder_, level_, _NONE_);
    result_ = consumeToken(builder_, H2_DOUBLE);
    pinned_ = result_; // pin = 1
    result_ = result_ && type_element_2_0_0_1(builder_, level_ + 1);
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // PRECISION?
  private static boolean type_element_2_0_0_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "type_element_2_0_0_1")) return false;
    consumeToken(builder_, H2_PRECISION);
    return true;
  }

  // length_definition?
  private static boolean type_element_2_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "type_element_2_1")) return false;
    length_definition(builder_, level_ + 1);
    return true;
  }

  // (DATETIME | SMALLDATETIME | TIMESTAMP (WITH TIMEZONE)?) scale_and_precision?
  private static boolean type_element_3(PsiBuilder builder_, int level_) {
    // Date-time family pinned on its keyword, with optional scale_and_precision.
    if (!recursion_guard_(builder_, level_, "type_element_3")) return false;
    boolean result_, pinned_;
    Marker marker_ = enter_section_(builder_, level_, _NONE_);
    result_ = type_element_3_0(builder_, level_ + 1);
    pinned_ = result_; // pin = 1
    result_ = result_ && type_element_3_1(builder_, level_ + 1);
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // DATETIME | SMALLDATETIME | TIMESTAMP (WITH TIMEZONE)?
  private static boolean type_element_3_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "type_element_3_0")) return false;
    Marker marker_ = enter_section_(builder_);
    boolean result_ = consumeToken(builder_, H2_DATETIME);
    if (!result_) result_ = consumeToken(builder_, H2_SMALLDATETIME);
    if (!result_) result_ = type_element_3_0_2(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // TIMESTAMP (WITH TIMEZONE)?
  private static boolean type_element_3_0_2(PsiBuilder builder_, int level_) {
    // TIMESTAMP pins; WITH TIMEZONE uses parseTokens with pin 1, so WITH alone is kept with an
    // error for the missing TIMEZONE.
    if (!recursion_guard_(builder_, level_, "type_element_3_0_2")) return false;
    boolean result_, pinned_;
    Marker marker_ = enter_section_(builder_, level_, _NONE_);
    result_ = consumeToken(builder_, H2_TIMESTAMP);
    pinned_ = result_; // pin = 1
    result_ = result_ && type_element_3_0_2_1(builder_, level_ + 1);
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // (WITH TIMEZONE)?
  private static boolean type_element_3_0_2_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "type_element_3_0_2_1")) return false;
    parseTokens(builder_, 1, H2_WITH, H2_TIMEZONE);
    return true;
  }

  // scale_and_precision?
  private static boolean type_element_3_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "type_element_3_1")) return false;
    scale_and_precision(builder_, level_ + 1);
    return true;
  }

  // (TIME | DATE) length_definition?
  private static boolean type_element_4(PsiBuilder builder_, int level_) {
    // TIME or DATE pinned on the keyword, with an optional length such as TIME(3).
    if (!recursion_guard_(builder_, level_, "type_element_4")) return false;
    boolean result_, pinned_;
    Marker marker_ = enter_section_(builder_, level_, _NONE_);
    result_ = type_element_4_0(builder_, level_ + 1);
    pinned_ = result_; // pin = 1
    result_ = result_ && type_element_4_1(builder_, level_ + 1);
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // TIME | DATE
  private static boolean type_element_4_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "type_element_4_0")) return false;
    Marker marker_ = enter_section_(builder_);
    boolean result_ = consumeToken(builder_, H2_TIME);
    if (!result_) result_ = consumeToken(builder_, H2_DATE);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // length_definition?
  private static boolean type_element_4_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "type_element_4_1")) return false;
    length_definition(builder_, level_ + 1);
    return true;
  }

  // (BINARY | VARBINARY | ... | UUID | GEOMETRY) size_definition?
  private static boolean type_element_5(PsiBuilder builder_, int level_) {
    // Sized types; size_definition adds an optional (n), (MAX) or (n unit).
    if (!recursion_guard_(builder_, level_, "type_element_5")) return false;
    boolean result_, pinned_;
    Marker marker_ = enter_section_(builder_, level_, _NONE_);
    result_ = type_element_5_0(builder_, level_ + 1);
    pinned_ = result_; // pin = 1
    result_ = result_ && type_element_5_1(builder_, level_ + 1);
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // binary, character, large object and other sized type names
  private static boolean type_element_5_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "type_element_5_0")) return false;
    Marker marker_ = enter_section_(builder_);
    boolean result_ = consumeToken(builder_, H2_BINARY);
    if (!result_) result_ = consumeToken(builder_, H2_VARBINARY);
    if (!result_) result_ = consumeToken(builder_, H2_LONGVARBINARY);
    if (!result_) result_ = consumeToken(builder_, H2_RAW);
    if (!result_) result_ = consumeToken(builder_, H2_BYTEA);
    if (!result_) result_ = consumeToken(builder_, H2_OTHER);
    if (!result_) result_ = consumeToken(builder_, H2_VARCHAR2);
    if (!result_) result_ = consumeToken(builder_, H2_LONGVARCHAR);
    if (!result_) result_ = consumeToken(builder_, H2_VARCHAR_CASESENSITIVE);
    if (!result_) result_ = consumeToken(builder_, H2_NVARCHAR2);
    if (!result_) result_ = consumeToken(builder_, H2_NVARCHAR);
    if (!result_) result_ = consumeToken(builder_, H2_VARCHAR);
    if (!result_) result_ = consumeToken(builder_, H2_VARCHAR_IGNORECASE);
    if (!result_) result_ = consumeToken(builder_, H2_CHARACTER);
    if (!result_) result_ = consumeToken(builder_, H2_CHAR);
    if (!result_) result_ = consumeToken(builder_, H2_NCHAR);
    if (!result_) result_ = consumeToken(builder_, H2_BLOB);
    if (!result_) result_ = consumeToken(builder_, H2_TINYBLOB);
    if (!result_) result_ = consumeToken(builder_, H2_MEDIUMBLOB);
    if (!result_) result_ = consumeToken(builder_, H2_LONGBLOB);
    if (!result_) result_ = consumeToken(builder_, H2_IMAGE);
    if (!result_) result_ = consumeToken(builder_, H2_OID);
    if (!result_) result_ = consumeToken(builder_, H2_CLOB);
    if (!result_) result_ = consumeToken(builder_, H2_TINYTEXT);
    if (!result_) result_ = consumeToken(builder_, H2_TEXT);
    if (!result_) result_ = consumeToken(builder_, H2_MEDIUMTEXT);
    if (!result_) result_ = consumeToken(builder_, H2_LONGTEXT);
    if (!result_) result_ = consumeToken(builder_, H2_NTEXT);
    if (!result_) result_ = consumeToken(builder_, H2_NCLOB);
    if (!result_) result_ = consumeToken(builder_, H2_UUID);
    if (!result_) result_ = consumeToken(builder_, H2_GEOMETRY);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // size_definition?
  private static boolean type_element_5_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "type_element_5_1")) return false;
    size_definition(builder_, level_ + 1);
    return true;
  }

  // ARRAY length_definition?
  private static boolean type_element_6(PsiBuilder builder_, int level_) {
    // ARRAY pins; an optional length may follow.
    if (!recursion_guard_(builder_, level_, "type_element_6")) return false;
    boolean result_, pinned_;
    Marker marker_ = enter_section_(builder_, level_, _NONE_);
    result_ = consumeToken(builder_, H2_ARRAY);
    pinned_ = result_; // pin = 1
    result_ = result_ && type_element_6_1(builder_, level_ + 1);
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // length_definition?
  private static boolean type_element_6_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "type_element_6_1")) return false;
    length_definition(builder_, level_ + 1);
    return true;
  }

  // ENUM enum_values
  private static boolean type_element_7(PsiBuilder builder_, int level_) {
    // ENUM pins, so ENUM without '(' keeps the type node and reports the failure of enum_values.
    if (!recursion_guard_(builder_, level_, "type_element_7")) return false;
    boolean result_, pinned_;
    Marker marker_ = enter_section_(builder_, level_, _NONE_);
    result_ = consumeToken(builder_, H2_ENUM);
    pinned_ = result_; // pin = 1
    result_ = result_ && enum_values(builder_, level_ + 1);
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // constraint_name UNIQUE column_list_as_ref_list
  public static boolean unique_constraint_definition(PsiBuilder builder_, int level_) {
    // Table-level UNIQUE: the optional constraint name, then UNIQUE, where it pins, then a
    // required column list.
    if (!recursion_guard_(builder_, level_, "unique_constraint_definition")) return false;
    if (!nextTokenIs(builder_, "<constraint>", H2_CONSTRAINT, H2_UNIQUE)) return false;
    boolean result_, pinned_;
    Marker marker_ = enter_section_(builder_, level_, _NONE_, H2_UNIQUE_CONSTRAINT_DEFINITION, "<constraint>");
    result_ = constraint_name(builder_, level_ + 1);
    result_ = result_ && consumeToken(builder_, H2_UNIQUE);
    pinned_ = result_; // pin = 2
    result_ = result_ && H2GeneratedParser.column_list_as_ref_list(builder_, level_ + 1);
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // AS top_query_expression
  public static boolean view_query_clause(PsiBuilder builder_, int level_) {
    // Same grammar and node type as as_query_clause, kept as its own rule for CREATE VIEW, where
    // it is required rather than optional.
    if (!recursion_guard_(builder_, level_, "view_query_clause")) return false;
    if (!nextTokenIs(builder_, H2_AS)) return false;
    boolean result_, pinned_;
    Marker marker_ = enter_section_(builder_, level_, _NONE_, H2_AS_QUERY_CLAUSE, null);
    result_ = consumeToken(builder_, H2_AS);
    pinned_ = result_; // pin = 1
    result_ = result_ && H2DmlParsing.top_query_expression(builder_, level_ + 1);
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // VISIBLE | INVISIBLE
  public static boolean visibility_clause(PsiBuilder builder_, int level_) {
    // VISIBLE or INVISIBLE, gated on both and marked H2_VISIBILITY_CLAUSE; no pin, as it is a
    // single keyword.
    if (!recursion_guard_(builder_, level_, "visibility_clause")) return false;
    if (!nextTokenIs(builder_, "<visibility clause>", H2_INVISIBLE, H2_VISIBLE)) return false;
    boolean result_ = false;
    Marker marker_ = enter_section_(builder_, level_, _NONE_, H2_VISIBILITY_CLAUSE, "<visibility clause>");
    result_ = consumeToken(builder_, H2_VISIBLE);
    if (!result_) result_ = consumeToken(builder_, H2_INVISIBLE);
    exit_section_(builder_, level_, marker_, result_, false, null);
    return result_;
  }

}
// @formatter:on
