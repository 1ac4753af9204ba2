package com.intellij.sql.dialects.oracle.plus;
import com.intellij.lang.LightPsiParser;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.PsiParser;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.oracle.plus.OrapGeneratedParserUtil.*;
import static com.intellij.sql.dialects.oracle.plus.OrapTypes.*;

public class OrapGeneratedParser implements PsiParser, LightPsiParser {
  /**
   * Wraps the rule as a Parser object so it can be passed to consumeAllTokensUpTo; the depth is
   * increased by one like a direct call.
   */
  static final GeneratedParserUtilBase.Parser non_separator_parser_ = new GeneratedParserUtilBase.Parser() { public boolean parse(PsiBuilder b, int l) { return non_separator(b, l + 1); } };
  static final GeneratedParserUtilBase.Parser format_value_1_0_0_parser_ = new GeneratedParserUtilBase.Parser() { public boolean parse(PsiBuilder b, int l) { return format_value_1_0_0(b, l + 1); } };

  /* ********************************************************** */
  // EXIT | QUIT
  private static boolean exit_statement_0(PsiBuilder b, int l) {
    // Every rule checks nesting depth first and fails rather than recurse past the builder's
    // limit; callees always get l + 1.
    if (!recursion_guard_(b, l, "exit_statement_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORAP_EXIT);
    if (!r) r = consumeToken(b, ORAP_QUIT);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // [SUCCESS | FAILURE | WARNING  | variable_reference | bind_variable | IDENTIFIER  | NUMBER]
  private static boolean exit_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "exit_statement_1")) return false;
    // The result is discarded, which makes the whole alternative optional; a failed attempt leaves
    // the builder where it started because its own section rolls back on failure.
    exit_statement_1_0(b, l + 1);
    return true;
  }

  // SUCCESS | FAILURE | WARNING  | variable_reference | bind_variable | IDENTIFIER  | NUMBER
  private static boolean exit_statement_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "exit_statement_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORAP_SUCCESS);
    if (!r) r = consumeToken(b, ORAP_FAILURE);
    if (!r) r = consumeToken(b, ORAP_WARNING);
    // Alternatives are tried in order and the first success wins, so IDENTIFIER and NUMBER are
    // reached only after the reference and bind variable attempts fail.
    if (!r) r = parseReference(b, l + 1, SqlCompositeElementTypes.SQL_VARIABLE_REFERENCE);
    if (!r) r = bind_variable(b, l + 1);
    if (!r) r = consumeIdentifier(b, l + 1);
    if (!r) r = parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // [COMMIT | ROLLBACK]
  private static boolean exit_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "exit_statement_2")) return false;
    // The result is discarded so that COMMIT or ROLLBACK is optional and an exit with neither
    // still succeeds.
    exit_statement_2_0(b, l + 1);
    return true;
  }

  // COMMIT | ROLLBACK
  private static boolean exit_statement_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "exit_statement_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORAP_COMMIT);
    if (!r) r = consumeToken(b, ORAP_ROLLBACK);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // <<consumeAllTokensUpTo non_separator>>
  static boolean file_name_ext(PsiBuilder b, int l) {
    // No recursion guard of its own, but the depth still grows by one for the called helper.
    return consumeAllTokensUpTo(b, l + 1, non_separator_parser_);
  }

  /* ********************************************************** */
  // STRING | IDENTIFIER | NUMBER
  static boolean file_name_or_number(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "file_name_or_number")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // A string is tried before an identifier and then a number, so the first kind that matches
    // decides the node.
    r = parseString(b, l + 1);
    if (!r) r = consumeIdentifier(b, l + 1);
    if (!r) r = parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // [DISCONNECT [FROM SESSION]] [parallel_clause] FINISH [SKIP [STANDBY LOGFILE]] [WAIT | NOWAIT]
  static boolean finish_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "finish_clause")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = finish_clause_0(b, l + 1);
    // Each step runs only if all earlier ones succeeded; on any failure exit_section_ rolls the
    // builder back to where the clause started.
    r = r && finish_clause_1(b, l + 1);
    // FINISH is the only required keyword in this clause; everything before and after it may be
    // absent, so a bare FINISH parses.
    r = r && consumeToken(b, ORAP_FINISH);
    r = r && finish_clause_3(b, l + 1);
    r = r && finish_clause_4(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [DISCONNECT [FROM SESSION]]
  private static boolean finish_clause_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "finish_clause_0")) return false;
    finish_clause_0_0(b, l + 1);
    return true;
  }

  // DISCONNECT [FROM SESSION]
  private static boolean finish_clause_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "finish_clause_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORAP_DISCONNECT);
    r = r && finish_clause_0_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [FROM SESSION]
  private static boolean finish_clause_0_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "finish_clause_0_0_1")) return false;
    // The result is ignored, so FROM SESSION may be left out after DISCONNECT.
    parseTokens(b, 0, ORAP_FROM, ORAP_SESSION);
    return true;
  }

  // [parallel_clause]
  private static boolean finish_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "finish_clause_1")) return false;
    parallel_clause(b, l + 1);
    return true;
  }

  // [SKIP [STANDBY LOGFILE]]
  private static boolean finish_clause_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "finish_clause_3")) return false;
    finish_clause_3_0(b, l + 1);
    return true;
  }

  // SKIP [STANDBY LOGFILE]
  private static boolean finish_clause_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "finish_clause_3_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORAP_SKIP);
    r = r && finish_clause_3_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [STANDBY LOGFILE]
  private static boolean finish_clause_3_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "finish_clause_3_0_1")) return false;
    parseTokens(b, 0, ORAP_STANDBY, ORAP_LOGFILE);
    return true;
  }

  // [WAIT | NOWAIT]
  private static boolean finish_clause_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "finish_clause_4")) return false;
    finish_clause_4_0(b, l + 1);
    return true;
  }

  // WAIT | NOWAIT
  private static boolean finish_clause_4_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "finish_clause_4_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORAP_WAIT);
    if (!r) r = consumeToken(b, ORAP_NOWAIT);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // ('format' | 'for') format_value
  static boolean format_option(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "format_option")) return false;
    // Cheap first-token check: returns false before any marker is created unless the next token is
    // FOR or FORMAT.
    if (!nextTokenIs(b, "", ORAP_FOR, ORAP_FORMAT)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = format_option_0(b, l + 1);
    r = r && format_value(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // 'format' | 'for'
  private static boolean format_option_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "format_option_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORAP_FORMAT);
    if (!r) r = consumeToken(b, ORAP_FOR);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // ('$' | value) <<consumeAllTokensUpTo (!(<<isWhiteSpace>> | <<consumeSeparator>>))>>
  static boolean format_value(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "format_value")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = format_value_0(b, l + 1);
    r = r && format_value_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // '$' | value
  private static boolean format_value_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "format_value_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Matched by token text rather than by element type, since no ORAP type is used for '$'.
    r = consumeToken(b, "$");
    if (!r) r = value(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // <<consumeAllTokensUpTo (!(<<isWhiteSpace>> | <<consumeSeparator>>))>>
  private static boolean format_value_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "format_value_1")) return false;
    // The result is ignored, so a format value made only of '$' or a value, with nothing glued to
    // it, still succeeds.
    consumeAllTokensUpTo(b, l + 1, format_value_1_0_0_parser_);
    return true;
  }

  // !(<<isWhiteSpace>> | <<consumeSeparator>>)
  private static boolean format_value_1_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "format_value_1_0_0")) return false;
    Marker m = enter_section_(b, l, GeneratedParserUtilBase._NOT_);
    // Negative lookahead: succeeds only when neither whitespace nor a separator comes next, and
    // the _NOT_ section consumes nothing either way, so it can serve as the stop condition for the
    // token run.
    boolean r = !format_value_1_0_0_0(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // <<isWhiteSpace>> | <<consumeSeparator>>
  private static boolean format_value_1_0_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "format_value_1_0_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = isWhiteSpace(b, l + 1);
    if (!r) r = consumeSeparator(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // [STANDBY] DATABASE [(UNTIL (CANCEL | TIME date | CHANGE NUMBER) | USING BACKUP CONTROLFILE) (UNTIL (CANCEL | TIME date | CHANGE NUMBER) | USING BACKUP CONTROLFILE)*]
  static boolean full_database_recovery(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "full_database_recovery")) return false;
    // STANDBY is optional, so both STANDBY and DATABASE are accepted as first tokens; anything
    // else fails here without opening a section.
    if (!nextTokenIs(b, "", ORAP_DATABASE, ORAP_STANDBY)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = full_database_recovery_0(b, l + 1);
    // DATABASE is required whether or not STANDBY was consumed.
    r = r && consumeToken(b, ORAP_DATABASE);
    r = r && full_database_recovery_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [STANDBY]
  private static boolean full_database_recovery_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "full_database_recovery_0")) return false;
    consumeToken(b, ORAP_STANDBY);
    return true;
  }

  // [(UNTIL (CANCEL | TIME date | CHANGE NUMBER) | USING BACKUP CONTROLFILE) (UNTIL (CANCEL | TIME date | CHANGE NUMBER) | USING BACKUP CONTROLFILE)*]
  private static boolean full_database_recovery_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "full_database_recovery_2")) return false;
    full_database_recovery_2_0(b, l + 1);
    return true;
  }

  // (UNTIL (CANCEL | TIME date | CHANGE NUMBER) | USING BACKUP CONTROLFILE) (UNTIL (CANCEL | TIME date | CHANGE NUMBER) | USING BACKUP CONTROLFILE)*
  private static boolean full_database_recovery_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "full_database_recovery_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // One recovery option is required, then any number may follow, with no check for repeats;
    // "UNTIL CANCEL UNTIL CANCEL" is accepted here.
    r = full_database_recovery_2_0_0(b, l + 1);
    r = r && full_database_recovery_2_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // UNTIL (CANCEL | TIME date | CHANGE NUMBER) | USING BACKUP CONTROLFILE
  private static boolean full_database_recovery_2_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "full_database_recovery_2_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = full_database_recovery_2_0_0_0(b, l + 1);
    // Tried only after the UNTIL branch fails; all three keywords are needed for this alternative
    // to match.
    if (!r) r = parseTokens(b, 0, ORAP_USING, ORAP_BACKUP, ORAP_CONTROLFILE);
    exit_section_(b, m, null, r);
    return r;
  }

  // UNTIL (CANCEL | TIME date | CHANGE NUMBER)
  private static boolean full_database_recovery_2_0_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "full_database_recovery_2_0_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORAP_UNTIL);
    r = r && full_database_recovery_2_0_0_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // CANCEL | TIME date | CHANGE NUMBER
  private static boolean full_database_recovery_2_0_0_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "full_database_recovery_2_0_0_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORAP_CANCEL);
    if (!r) r = full_database_recovery_2_0_0_0_1_1(b, l + 1);
    if (!r) r = full_database_recovery_2_0_0_0_1_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // TIME date
  private static boolean full_database_recovery_2_0_0_0_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "full_database_recovery_2_0_0_0_1_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORAP_TIME);
    r = r && date(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // CHANGE NUMBER
  private static boolean full_database_recovery_2_0_0_0_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "full_database_recovery_2_0_0_0_1_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORAP_CHANGE);
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (UNTIL (CANCEL | TIME date | CHANGE NUMBER) | USING BACKUP CONTROLFILE)*
  private static boolean full_database_recovery_2_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "full_database_recovery_2_0_1")) return false;
    int c = current_position_(b);
    while (true) {
      if (!full_database_recovery_2_0_1_0(b, l + 1)) break;
      // Stops the loop when an iteration succeeds without moving past position c, so an element
      // that matches nothing cannot spin forever; c is refreshed after each pass so the check
      // compares only against the previous iteration.
      if (!empty_element_parsed_guard_(b, "full_database_recovery_2_0_1", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // UNTIL (CANCEL | TIME date | CHANGE NUMBER) | USING BACKUP CONTROLFILE
  private static boolean full_database_recovery_2_0_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "full_database_recovery_2_0_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = full_database_recovery_2_0_1_0_0(b, l + 1);
    if (!r) r = parseTokens(b, 0, ORAP_USING, ORAP_BACKUP, ORAP_CONTROLFILE);
    exit_section_(b, m, null, r);
    return r;
  }

  // UNTIL (CANCEL | TIME date | CHANGE NUMBER)
  private static boolean full_database_recovery_2_0_1_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "full_database_recovery_2_0_1_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORAP_UNTIL);
    r = r && full_database_recovery_2_0_1_0_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // CANCEL | TIME date | CHANGE NUMBER
  private static boolean full_database_recovery_2_0_1_0_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "full_database_recovery_2_0_1_0_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORAP_CANCEL);
    if (!r) r = full_database_recovery_2_0_1_0_0_1_1(b, l + 1);
    if (!r) r = full_database_recovery_2_0_1_0_0_1_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // TIME date
  private static boolean full_database_recovery_2_0_1_0_0_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "full_database_recovery_2_0_1_0_0_1_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORAP_TIME);
    r = r && date(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // CHANGE NUMBER
  private static boolean full_database_recovery_2_0_1_0_0_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "full_database_recovery_2_0_1_0_0_1_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORAP_CHANGE);
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

}
