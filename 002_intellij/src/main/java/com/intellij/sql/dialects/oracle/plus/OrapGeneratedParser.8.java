package com.intellij.sql.dialects.oracle.plus;
import com.intellij.lang.LightPsiParser;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.PsiParser;
import com.intellij.lang.parser.GeneratedParserUtilBase;

import static com.intellij.sql.dialects.oracle.plus.OrapGeneratedParserUtil.*;
import static com.intellij.sql.dialects.oracle.plus.OrapTypes.*;

/**
 * Recursive-descent parser for SQL*Plus commands. Every method starts with recursion_guard_, which
 * returns false once nesting gets too deep, and each nested call passes level_ + 1. The
 * UnusedAssignment suppression covers the result_ values that are overwritten before they are
 * read.
 */
@SuppressWarnings({"SimplifiableIfStatement", "UnusedAssignment"})
public class OrapGeneratedParser implements PsiParser, LightPsiParser {

  // '*' | number
  private static boolean list_del_tail_1_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "list_del_tail_1_0")) return false;
    boolean result_;
    Marker marker_ = enter_section_(builder_);
    // Matches either '*' or a number.
    result_ = consumeToken(builder_, ORAP_ASTERISK);
    if (!result_) result_ = parseNumber(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // (LAST | '*' | number)?
  private static boolean list_del_tail_1_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "list_del_tail_1_1")) return false;
    // The result is ignored because the tail is optional. A failed attempt is rolled back by its
    // own section.
    list_del_tail_1_1_0(builder_, level_ + 1);
    return true;
  }

  // LAST | '*' | number
  private static boolean list_del_tail_1_1_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "list_del_tail_1_1_0")) return false;
    boolean result_;
    Marker marker_ = enter_section_(builder_);
    // LAST, '*' and a number are distinct first tokens, so the order of these alternatives does
    // not change the result.
    result_ = consumeToken(builder_, ORAP_LAST);
    if (!result_) result_ = consumeToken(builder_, ORAP_ASTERISK);
    if (!result_) result_ = parseNumber(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  public static boolean list_statement(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "list_statement")) return false;
    boolean result_;
    // "<statement>" is the name used in error messages for this frame.
    Marker marker_ = enter_section_(builder_, level_, _NONE_, ORAP_LIST_STATEMENT, "<statement>");
    result_ = list_statement_0(builder_, level_ + 1);
    // A statement made only of a number is also parsed as a list statement.
    if (!result_) result_ = parseNumber(builder_, level_ + 1);
    exit_section_(builder_, level_, marker_, result_, false, null);
    return result_;
  }

  // (LIST | L) list_del_tail?
  private static boolean list_statement_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "list_statement_0")) return false;
    boolean result_, pinned_;
    Marker marker_ = enter_section_(builder_, level_, _NONE_);
    result_ = list_statement_0_0(builder_, level_ + 1);
    pinned_ = result_; // pin = 1
    result_ = result_ && list_statement_0_1(builder_, level_ + 1);
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    // Once LIST or L is consumed, this returns true even if the tail fails, so list_statement
    // never falls back to the bare-number alternative.
    return result_ || pinned_;
  }

  // LIST | L
  private static boolean list_statement_0_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "list_statement_0_0")) return false;
    boolean result_;
    Marker marker_ = enter_section_(builder_);
    result_ = consumeToken(builder_, ORAP_LIST);
    if (!result_) result_ = consumeToken(builder_, ORAP_L);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // list_del_tail?
  private static boolean list_statement_0_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "list_statement_0_1")) return false;
    list_del_tail(builder_, level_ + 1);
    return true;
  }

  // Once the leading '/' or ident_or_var is consumed, the rule is pinned and returns true even if
  // a later part fails.
  static boolean logon(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "logon")) return false;
    boolean result_, pinned_;
    Marker marker_ = enter_section_(builder_, level_, _NONE_);
    result_ = logon_0(builder_, level_ + 1);
    pinned_ = result_;
    // report_error_ records an error without undoing the pin. logon_1 is optional and returns
    // true, so in practice this only passes true on.
    result_ = result_ && report_error_(builder_, logon_1(builder_, level_ + 1));
    // logon_2 runs whenever the first part matched, even if an earlier part failed, because
    // pinned_ is tested before result_. The '@' part is still consumed after an error. For
    // "u/p@db", logon_0 takes "u", logon_1 takes "/p" and logon_2 takes "@db".
    result_ = pinned_ && logon_2(builder_, level_ + 1) && result_;
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // '/' | ident_or_var
  private static boolean logon_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "logon_0")) return false;
    boolean result_;
    Marker marker_ = enter_section_(builder_);
    // Tokens are matched by their text here, not by an element type.
    result_ = consumeToken(builder_, "/");
    if (!result_) result_ = ident_or_var(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // ('/' ident_or_var)?
  private static boolean logon_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "logon_1")) return false;
    logon_1_0(builder_, level_ + 1);
    return true;
  }

  // '/' ident_or_var
  private static boolean logon_1_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "logon_1_0")) return false;
    boolean result_;
    Marker marker_ = enter_section_(builder_);
    result_ = consumeToken(builder_, "/");
    result_ = result_ && ident_or_var(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // ('@' ident_or_var)?
  private static boolean logon_2(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "logon_2")) return false;
    logon_2_0(builder_, level_ + 1);
    return true;
  }

  // '@' ident_or_var
  private static boolean logon_2_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "logon_2_0")) return false;
    boolean result_;
    Marker marker_ = enter_section_(builder_);
    result_ = consumeToken(builder_, "@");
    result_ = result_ && ident_or_var(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // No token precheck. The alternatives are tried in order, and each failed one is rolled back
  // before the next.
  static boolean managed(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "managed")) return false;
    boolean result_;
    Marker marker_ = enter_section_(builder_);
    result_ = managed_0(builder_, level_ + 1);
    if (!result_) result_ = cancel_clause(builder_, level_ + 1);
    if (!result_) result_ = finish_clause(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // MANAGED STANDBY DATABASE recover_clause
  private static boolean managed_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "managed_0")) return false;
    boolean result_;
    Marker marker_ = enter_section_(builder_);
    // All three words must be present. A partial match such as "MANAGED STANDBY" fails and is
    // rolled back by the section.
    result_ = consumeTokens(builder_, 0, ORAP_MANAGED, ORAP_STANDBY, ORAP_DATABASE);
    result_ = result_ && recover_clause(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // Wraps non_separator as a Parser object so it can be handed to consumeAllTokensUpTo in
  // os_command_statement.
  static final GeneratedParserUtilBase.Parser non_separator_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder builder_, int level_) {
      return non_separator(builder_, level_ + 1);
    }
  };

  // succeeds without consuming when the next token is not a separator
  static boolean non_separator(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "non_separator")) return false;
    boolean result_;
    Marker marker_ = enter_section_(builder_, level_, _NOT_);
    // The _NOT_ section makes this a negative lookahead. The separator probe is always rolled
    // back, and only the negated result is kept.
    result_ = !non_separator_0(builder_, level_ + 1);
    exit_section_(builder_, level_, marker_, result_, false, null);
    return result_;
  }

  // separator
  private static boolean non_separator_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "non_separator_0")) return false;
    boolean result_;
    Marker marker_ = enter_section_(builder_);
    result_ = consumeSeparator(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  static boolean on_off(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "on_off")) return false;
    // Fast precheck. It must list every token any alternative can start with. A new alternative
    // with a different first token must be added here, or it will never be tried.
    if (!nextTokenIs(builder_, "", ORAP_OFF, ORAP_ON)) return false;
    boolean result_;
    Marker marker_ = enter_section_(builder_);
    result_ = consumeToken(builder_, ORAP_ON);
    if (!result_) result_ = consumeToken(builder_, ORAP_OFF);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  static boolean open_options(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "open_options")) return false;
    // READ starts the first alternative and RECOVER the second. Both must stay in this list.
    if (!nextTokenIs(builder_, "", ORAP_READ, ORAP_RECOVER)) return false;
    boolean result_;
    Marker marker_ = enter_section_(builder_);
    result_ = open_options_0(builder_, level_ + 1);
    // A bare RECOVER is tried only after READ fails. "READ WRITE RECOVER" is taken whole by the
    // first alternative.
    if (!result_) result_ = consumeToken(builder_, ORAP_RECOVER);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // READ open_options_0_1
  private static boolean open_options_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "open_options_0")) return false;
    boolean result_;
    Marker marker_ = enter_section_(builder_);
    result_ = consumeToken(builder_, ORAP_READ);
    result_ = result_ && open_options_0_1(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // ONLY | WRITE RECOVER?
  private static boolean open_options_0_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "open_options_0_1")) return false;
    boolean result_;
    Marker marker_ = enter_section_(builder_);
    result_ = consumeToken(builder_, ORAP_ONLY);
    if (!result_) result_ = open_options_0_1_1(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // WRITE RECOVER?
  private static boolean open_options_0_1_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "open_options_0_1_1")) return false;
    boolean result_;
    Marker marker_ = enter_section_(builder_);
    result_ = consumeToken(builder_, ORAP_WRITE);
    result_ = result_ && open_options_0_1_1_1(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // RECOVER?
  private static boolean open_options_0_1_1_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "open_options_0_1_1_1")) return false;
    consumeToken(builder_, ORAP_RECOVER);
    return true;
  }

  // Every part is optional, so this always succeeds, possibly consuming nothing. The parts are
  // accepted only in this order: FORCE, RESTRICT, PFILE=…, QUIET, then the mount/open choice.
  // "QUIET FORCE" would leave FORCE unconsumed.
  static boolean options(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "options")) return false;
    boolean result_;
    Marker marker_ = enter_section_(builder_);
    result_ = options_0(builder_, level_ + 1);
    result_ = result_ && options_1(builder_, level_ + 1);
    result_ = result_ && options_2(builder_, level_ + 1);
    result_ = result_ && options_3(builder_, level_ + 1);
    result_ = result_ && options_4(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // FORCE?
  private static boolean options_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "options_0")) return false;
    consumeToken(builder_, ORAP_FORCE);
    return true;
  }

  // RESTRICT?
  private static boolean options_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "options_1")) return false;
    consumeToken(builder_, ORAP_RESTRICT);
    return true;
  }

  // options_2_0?
  private static boolean options_2(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "options_2")) return false;
    options_2_0(builder_, level_ + 1);
    return true;
  }

  // PFILE '=' file_name_ext
  private static boolean options_2_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "options_2_0")) return false;
    boolean result_;
    Marker marker_ = enter_section_(builder_);
    // Pin 0 means no pin. If PFILE is not followed by '=', the section rolls back and options goes
    // on as if PFILE were absent.
    result_ = consumeTokens(builder_, 0, ORAP_PFILE, ORAP_OP_EQ);
    result_ = result_ && file_name_ext(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // QUIET?
  private static boolean options_3(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "options_3")) return false;
    consumeToken(builder_, ORAP_QUIET);
    return true;
  }

  // options_4_0?
  private static boolean options_4(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "options_4")) return false;
    options_4_0(builder_, level_ + 1);
    return true;
  }

  // NOMOUNT | options_4_0_1 | options_4_0_2
  private static boolean options_4_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "options_4_0")) return false;
    boolean result_;
    Marker marker_ = enter_section_(builder_);
    result_ = consumeToken(builder_, ORAP_NOMOUNT);
    if (!result_) result_ = options_4_0_1(builder_, level_ + 1);
    // options_4_0_2 always succeeds, even when OPEN is absent, so it must stay the last
    // alternative. Anything after it would never be reached.
    if (!result_) result_ = options_4_0_2(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // MOUNT options_4_0_1_1
  private static boolean options_4_0_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "options_4_0_1")) return false;
    boolean result_;
    Marker marker_ = enter_section_(builder_);
    // MOUNT may be followed by an optional identifier.
    result_ = consumeToken(builder_, ORAP_MOUNT);
    result_ = result_ && options_4_0_1_1(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // identifier?
  private static boolean options_4_0_1_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "options_4_0_1_1")) return false;
    consumeIdentifier(builder_, level_ + 1);
    return true;
  }

  // options_4_0_2_0?
  private static boolean options_4_0_2(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "options_4_0_2")) return false;
    options_4_0_2_0(builder_, level_ + 1);
    return true;
  }

  // OPEN options_4_0_2_0_1 options_4_0_2_0_2
  private static boolean options_4_0_2_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "options_4_0_2_0")) return false;
    boolean result_;
    Marker marker_ = enter_section_(builder_);
    result_ = consumeToken(builder_, ORAP_OPEN);
    // Both OPEN parts are optional. "OPEN", "OPEN READ ONLY" and "OPEN RECOVER x" are all
    // accepted.
    result_ = result_ && options_4_0_2_0_1(builder_, level_ + 1);
    result_ = result_ && options_4_0_2_0_2(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // open_options?
  private static boolean options_4_0_2_0_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "options_4_0_2_0_1")) return false;
    open_options(builder_, level_ + 1);
    return true;
  }

  // identifier?
  private static boolean options_4_0_2_0_2(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "options_4_0_2_0_2")) return false;
    consumeIdentifier(builder_, level_ + 1);
    return true;
  }

  public static boolean os_command_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "os_command_statement")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ORAP_OS_COMMAND_STATEMENT, "<statement>");
    r = os_command_statement_0(b, l + 1);
    p = r;
    // After '!' or '$', the rest of the command is taken as raw tokens. It is not parsed as SQL.
    r = r && consumeAllTokensUpTo(b, l + 1, non_separator_parser_);
    exit_section_(b, l, m, r, p, null);
    // Pinned on '!' or '$', so a failure in the remainder still counts as a matched statement.
    return r || p;
  }

  // '!' | '$'
  private static boolean os_command_statement_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "os_command_statement_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, "!");
    if (!r) r = consumeToken(b, "$");
    exit_section_(b, m, null, r);
    return r;
  }

  static boolean parallel_clause(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "parallel_clause")) return false;
    // Covers NOPARALLEL and PARALLEL with an optional degree, as in "PARALLEL 4".
    if (!nextTokenIs(builder_, "", ORAP_NOPARALLEL, ORAP_PARALLEL)) return false;
    boolean result_;
    Marker marker_ = enter_section_(builder_);
    result_ = consumeToken(builder_, ORAP_NOPARALLEL);
    if (!result_) result_ = parallel_clause_1(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // PARALLEL parallel_clause_1_1
  private static boolean parallel_clause_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "parallel_clause_1")) return false;
    boolean result_;
    Marker marker_ = enter_section_(builder_);
    result_ = consumeToken(builder_, ORAP_PARALLEL);
    result_ = result_ && parallel_clause_1_1(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // number?
  private static boolean parallel_clause_1_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "parallel_clause_1_1")) return false;
    parseNumber(builder_, level_ + 1);
    return true;
  }

  static boolean partial_database_recovery(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "partial_database_recovery")) return false;
    boolean result_;
    Marker marker_ = enter_section_(builder_);
    // The TABLESPACE form is tried before partial_database_recovery_1.
    result_ = partial_database_recovery_0(builder_, level_ + 1);
    if (!result_) result_ = partial_database_recovery_1(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // TABLESPACE tablespace_list | partial_database_recovery_0_1
  private static boolean partial_database_recovery_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "partial_database_recovery_0")) return false;
    boolean result_;
    Marker marker_ = enter_section_(builder_);
    result_ = partial_database_recovery_0_0(builder_, level_ + 1);
    if (!result_) result_ = partial_database_recovery_0_1(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // TABLESPACE tablespace_list
  private static boolean partial_database_recovery_0_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "partial_database_recovery_0_0")) return false;
    boolean result_;
    Marker marker_ = enter_section_(builder_);
    result_ = consumeToken(builder_, ORAP_TABLESPACE);
    result_ = result_ && tablespace_list(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

}
