package com.intellij.sql.dialects.oracle.plus;

import com.intellij.lang.LightPsiParser;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.PsiParser;

import static com.intellij.sql.dialects.oracle.plus.OrapGeneratedParserUtil.*;
import static com.intellij.sql.dialects.oracle.plus.OrapTypes.*;

/**
 * Parser for SQL*Plus-style commands. Each private helper is one sub-rule, named after its parent
 * plus its position. Every rule passes depth l + 1 to the rules it calls.
 */
public class OrapGeneratedParser implements PsiParser, LightPsiParser {

  // ORAP_SPOOL | ORAP_SPO
  private static boolean spool_statement_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "spool_statement_0")) return false;
    boolean r;
    // Plain section with no node type. On failure exit_section_ rolls back whatever the
    // alternatives consumed.
    Marker m = enter_section_(b);
    r = consumeToken(b, ORAP_SPOOL);
    if (!r) r = consumeToken(b, ORAP_SPO);
    exit_section_(b, m, null, r);
    return r;
  }

  // (ORAP_OFF | ORAP_OUT | file_name_ext spool options)?
  private static boolean spool_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "spool_statement_1")) return false;
    spool_statement_1_0(b, l + 1);
    // Optional group: the inner result is ignored. A failed inner section drops its marker, so
    // nothing is consumed.
    return true;
  }

  // ORAP_OFF | ORAP_OUT | file_name_ext spool options
  private static boolean spool_statement_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "spool_statement_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Keywords are tried before file_name_ext, so an OFF or OUT token here is never taken as a
    // file name.
    r = consumeToken(b, ORAP_OFF);
    if (!r) r = consumeToken(b, ORAP_OUT);
    if (!r) r = spool_statement_1_0_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // file_name_ext ((ORAP_CREATE | ORAP_CRE) | (ORAP_REPLACE | ORAP_REP) | (ORAP_APPEND | ORAP_APP))?
  private static boolean spool_statement_1_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "spool_statement_1_0_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = file_name_ext(b, l + 1);
    // The mode keyword is tried only after a file name was read.
    r = r && spool_statement_1_0_2_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ((ORAP_CREATE | ORAP_CRE) | (ORAP_REPLACE | ORAP_REP) | (ORAP_APPEND | ORAP_APP))?
  private static boolean spool_statement_1_0_2_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "spool_statement_1_0_2_1")) return false;
    // Optional mode: with none of CREATE, REPLACE or APPEND, the statement still parses with just
    // the file name.
    spool_statement_1_0_2_1_0(b, l + 1);
    return true;
  }

  // (ORAP_CREATE | ORAP_CRE) | (ORAP_REPLACE | ORAP_REP) | (ORAP_APPEND | ORAP_APP)
  private static boolean spool_statement_1_0_2_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "spool_statement_1_0_2_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = spool_statement_1_0_2_1_0_0(b, l + 1);
    if (!r) r = spool_statement_1_0_2_1_0_1(b, l + 1);
    if (!r) r = spool_statement_1_0_2_1_0_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ORAP_CREATE | ORAP_CRE
  private static boolean spool_statement_1_0_2_1_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "spool_statement_1_0_2_1_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORAP_CREATE);
    if (!r) r = consumeToken(b, ORAP_CRE);
    exit_section_(b, m, null, r);
    return r;
  }

  // ORAP_REPLACE | ORAP_REP
  private static boolean spool_statement_1_0_2_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "spool_statement_1_0_2_1_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORAP_REPLACE);
    if (!r) r = consumeToken(b, ORAP_REP);
    exit_section_(b, m, null, r);
    return r;
  }

  // ORAP_APPEND | ORAP_APP
  private static boolean spool_statement_1_0_2_1_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "spool_statement_1_0_2_1_0_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORAP_APPEND);
    if (!r) r = consumeToken(b, ORAP_APP);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // (ORAP_START | ORAP_STA) (url | file_name_ext) arg*
  public static boolean start_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "start_statement")) return false;
    // Cheap lookahead that bails out before a marker is made. "<statement>" is the name shown in
    // the expected-token message.
    if (!nextTokenIs(b, "<statement>", ORAP_STA, ORAP_START)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, ORAP_START_STATEMENT, "<statement>");
    r = start_statement_0(b, l + 1);
    p = r; // pin = 1
    // report_error_ records a missing url or file name as an error but lets parsing go on, because
    // the START keyword is already pinned.
    r = r && report_error_(b, start_statement_1(b, l + 1));
    // Order matters: start_statement_2 is called before r is tested, so the trailing args are
    // still parsed after a bad or missing target. Writing r first would skip them and leave them
    // for error recovery.
    r = p && start_statement_2(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    // Once the keyword matched (pin = 1), the statement counts as parsed even if later parts
    // failed. The node is kept with errors inside it instead of being rolled back.
    return r || p;
  }

  // ORAP_START | ORAP_STA
  private static boolean start_statement_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "start_statement_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORAP_START);
    if (!r) r = consumeToken(b, ORAP_STA);
    exit_section_(b, m, null, r);
    return r;
  }

  // url | file_name_ext
  private static boolean start_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "start_statement_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // A url is tried before a plain file name for the script target.
    r = url(b, l + 1);
    if (!r) r = file_name_ext(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // arg*
  private static boolean start_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "start_statement_2")) return false;
    int c = current_position_(b);
    while (true) {
      if (!arg(b, l + 1)) break;
      // Stops the loop when arg succeeded without consuming anything, which would otherwise repeat
      // forever at the same position.
      if (!empty_element_parsed_guard_(b, "start_statement_2", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  /* ********************************************************** */
  // ORAP_STARTUP (upgrade_options | options)
  public static boolean startup_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "startup_statement")) return false;
    if (!nextTokenIs(b, ORAP_STARTUP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, ORAP_STARTUP_STATEMENT, "<statement>");
    r = consumeToken(b, ORAP_STARTUP);
    p = r; // pin = 1
    // Only one part follows the pin, so a failure here just leaves r false while p still makes the
    // statement succeed.
    r = r && startup_statement_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // upgrade_options | options
  private static boolean startup_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "startup_statement_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // upgrade_options is tried first. options only sees the input when upgrade_options fails.
    r = upgrade_options(b, l + 1);
    if (!r) r = options(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // Any of the command keywords that may start a statement
  public static boolean statement_recover_prefix(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "statement_recover_prefix")) return false;
    boolean r;
    // No element type, so a match only moves past one keyword and builds no node. This is used to
    // find where the next statement may begin.
    Marker m = enter_section_(b, l, 0, null, "<statement recover prefix>");
    r = consumeTokenFast(b, ORAP_ACCEPT);
    if (!r) r = consumeTokenFast(b, ORAP_ACC);
    if (!r) r = consumeTokenFast(b, ORAP_APPEND);
    if (!r) r = consumeTokenFast(b, ORAP_A);
    if (!r) r = consumeTokenFast(b, ORAP_ARCHIVE);
    if (!r) r = consumeTokenFast(b, ORAP_ATTR);
    if (!r) r = consumeTokenFast(b, ORAP_ATTRIBUTE);
    if (!r) r = consumeTokenFast(b, ORAP_BRE);
    if (!r) r = consumeTokenFast(b, ORAP_BREAK);
    if (!r) r = consumeTokenFast(b, ORAP_BTITLE);
    if (!r) r = consumeTokenFast(b, ORAP_BTI);
    if (!r) r = consumeTokenFast(b, ORAP_CHANGE);
    if (!r) r = consumeTokenFast(b, ORAP_C);
    if (!r) r = consumeTokenFast(b, ORAP_CL);
    if (!r) r = consumeTokenFast(b, ORAP_CLEAR);
    if (!r) r = consumeTokenFast(b, ORAP_COLUMN);
    if (!r) r = consumeTokenFast(b, ORAP_COL);
    if (!r) r = consumeTokenFast(b, ORAP_COMP);
    if (!r) r = consumeTokenFast(b, ORAP_COMPUTE);
    if (!r) r = consumeTokenFast(b, ORAP_CONN);
    if (!r) r = consumeTokenFast(b, ORAP_CONNECT);
    if (!r) r = consumeTokenFast(b, ORAP_COPY);
    if (!r) r = consumeTokenFast(b, ORAP_DEFINE);
    if (!r) r = consumeTokenFast(b, ORAP_DEF);
    if (!r) r = consumeTokenFast(b, ORAP_DEL);
    if (!r) r = consumeTokenFast(b, ORAP_DESCRIBE);
    if (!r) r = consumeTokenFast(b, ORAP_DESC);
    if (!r) r = consumeTokenFast(b, ORAP_DISCONNECT);
    if (!r) r = consumeTokenFast(b, ORAP_DISC);
    if (!r) r = consumeTokenFast(b, ORAP_EDIT);
    if (!r) r = consumeTokenFast(b, ORAP_ED);
    if (!r) r = consumeTokenFast(b, ORAP_EXEC);
    if (!r) r = consumeTokenFast(b, ORAP_EXECUTE);
    if (!r) r = consumeTokenFast(b, ORAP_EXIT);
    if (!r) r = consumeTokenFast(b, ORAP_QUIT);
    if (!r) r = consumeTokenFast(b, ORAP_GET);
    if (!r) r = consumeTokenFast(b, ORAP_HELP);
    // The help shortcut is matched by its text, not by a token type.
    if (!r) r = consumeTokenFast(b, "?");
    if (!r) r = consumeTokenFast(b, ORAP_HOST);
    if (!r) r = consumeTokenFast(b, ORAP_HO);
    if (!r) r = consumeTokenFast(b, ORAP_INPUT);
    if (!r) r = consumeTokenFast(b, ORAP_I);
    if (!r) r = consumeTokenFast(b, ORAP_LIST);
    if (!r) r = consumeTokenFast(b, ORAP_L);
    if (!r) r = consumeTokenFast(b, ORAP_PASSWORD);
    if (!r) r = consumeTokenFast(b, ORAP_PASSW);
    if (!r) r = consumeTokenFast(b, ORAP_PAUSE);
    if (!r) r = consumeTokenFast(b, ORAP_PAU);
    if (!r) r = consumeTokenFast(b, ORAP_PRINT);
    if (!r) r = consumeTokenFast(b, ORAP_PRI);
    if (!r) r = consumeTokenFast(b, ORAP_PROMPT);
    if (!r) r = consumeTokenFast(b, ORAP_PRO);
    if (!r) r = consumeTokenFast(b, ORAP_RECOVER);
    if (!r) r = consumeTokenFast(b, ORAP_REPF);
    if (!r) r = consumeTokenFast(b, ORAP_REPFOOTER);
    if (!r) r = consumeTokenFast(b, ORAP_REPH);
    if (!r) r = consumeTokenFast(b, ORAP_REPHEADER);
    if (!r) r = consumeTokenFast(b, ORAP_RUN);
    if (!r) r = consumeTokenFast(b, ORAP_R);
    if (!r) r = consumeTokenFast(b, ORAP_SAVE);
    if (!r) r = consumeTokenFast(b, ORAP_SAV);
    if (!r) r = consumeTokenFast(b, ORAP_SET);
    if (!r) r = consumeTokenFast(b, ORAP_SHOW);
    if (!r) r = consumeTokenFast(b, ORAP_SHO);
    if (!r) r = consumeTokenFast(b, ORAP_SHUTDOWN);
    if (!r) r = consumeTokenFast(b, ORAP_SPOOL);
    if (!r) r = consumeTokenFast(b, ORAP_SPO);
    if (!r) r = consumeTokenFast(b, ORAP_START);
    if (!r) r = consumeTokenFast(b, ORAP_STA);
    if (!r) r = consumeTokenFast(b, ORAP_STARTUP);
    if (!r) r = consumeTokenFast(b, ORAP_STORE);
    if (!r) r = consumeTokenFast(b, ORAP_TIMING);
    if (!r) r = consumeTokenFast(b, ORAP_TIMI);
    if (!r) r = consumeTokenFast(b, ORAP_TTI);
    if (!r) r = consumeTokenFast(b, ORAP_TTITLE);
    if (!r) r = consumeTokenFast(b, ORAP_UNDEF);
    if (!r) r = consumeTokenFast(b, ORAP_UNDEFINE);
    if (!r) r = consumeTokenFast(b, ORAP_VAR);
    if (!r) r = consumeTokenFast(b, ORAP_VARIABLE);
    if (!r) r = consumeTokenFast(b, ORAP_WHENEVER);
    if (!r) r = consumeTokenFast(b, ORAP_XQUERY);
    // Never pinned: when no keyword matches, the section fails and nothing is consumed.
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // ORAP_STORE ORAP_SET file_name_ext store_statement_3
  public static boolean store_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "store_statement")) return false;
    if (!nextTokenIs(b, ORAP_STORE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, ORAP_STORE_STATEMENT, "<statement>");
    // The 1 is the pin position within this token list, matching the rule's pin on ORAP_STORE.
    r = consumeTokens(b, 1, ORAP_STORE, ORAP_SET);
    p = r; // pin = 1
    r = r && report_error_(b, file_name_ext(b, l + 1));
    // Same ordering as in start_statement: the optional tail is still tried after the file name
    // failed.
    r = p && store_statement_3(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // optional trailing part of the store statement
  private static boolean store_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "store_statement_3")) return false;
    // Optional tail: its result is ignored, so store_statement_3 always succeeds.
    store_statement_3_0(b, l + 1);
    return true;
  }

}
