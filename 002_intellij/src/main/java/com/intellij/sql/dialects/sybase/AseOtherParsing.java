package com.intellij.sql.dialects.sybase;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.sybase.AseGeneratedParserUtil.*;
import static com.intellij.sql.dialects.sybase.AseTypes.*;

/*
 * Parser rules for miscellaneous Sybase ASE statements: transactions, checkpoints, close, connect,
 * database mapping, date formats and DBCC.
 */
public class AseOtherParsing {
  //region DBCC
  // <dbcc statement> ::= dbcc <dbcc tail>
  public static boolean dbcc_statement(PsiBuilder b, int l) {
    // Fails once nesting passes the depth limit, stopping runaway recursion.
    if (!recursion_guard_(b, l, "dbcc_statement")) return false;
    // Cheap token check before any marker is created.
    if (!nextTokenIs(b, ASE_DBCC)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ASE_DBCC_STATEMENT, null);
    r = consumeToken(b, ASE_DBCC);
    // Pin 1: once "dbcc" is consumed the statement is kept even if the tail fails, and the error
    // is reported inside ASE_DBCC_STATEMENT instead of rolling back.
    p = r; // pin = 1
    r = r && dbcc_tail(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    // Returning r || p tells the caller a pinned statement matched, so no other rule is tried on
    // these tokens.
    return r || p;
  }
  // <dbcc alloc tail> ::= [full | optimized | fast | null] [, [fix | nofix | null] [, <partition or number>]]
  static boolean dbcc_alloc_tail(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_alloc_tail")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // The first keyword is required here; when none of full, optimized, fast or null is present
    // the whole tail returns false.
    r = dbcc_alloc_tail_0(b, l + 1);
    // Pin 1: after that keyword, a bad comma part is reported as an error instead of discarding
    // the tail.
    p = r; // pin = 1
    r = r && dbcc_alloc_tail_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }
  // full | optimized | fast | null
  private static boolean dbcc_alloc_tail_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_alloc_tail_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_FULL);
    if (!r) r = consumeToken(b, ASE_OPTIMIZED);
    if (!r) r = consumeToken(b, ASE_FAST);
    if (!r) r = consumeToken(b, ASE_NULL);
    exit_section_(b, m, null, r);
    return r;
  }
  // [, [fix | nofix | null] [, <partition or number>]]
  private static boolean dbcc_alloc_tail_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_alloc_tail_1")) return false;
    // Optional part: the inner section rolls back on failure and true is returned either way.
    dbcc_alloc_tail_1_0(b, l + 1);
    return true;
  }
  // , [fix | nofix | null] [, <partition or number>]
  private static boolean dbcc_alloc_tail_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_alloc_tail_1_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ASE_COMMA);
    p = r; // pin = 1
    // report_error_ records an error when no fix/nofix/null follows the comma, but the section
    // stays pinned by the comma.
    r = r && report_error_(b, dbcc_alloc_tail_1_0_1(b, l + 1));
    // Starting with p && rather than r means the trailing part is still parsed after the
    // fix/nofix/null check failed, so parsing resumes past that error.
    r = p && dbcc_alloc_tail_1_0_2(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }
  // fix | nofix | null
  private static boolean dbcc_alloc_tail_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_alloc_tail_1_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_FIX);
    if (!r) r = consumeToken(b, ASE_NOFIX);
    if (!r) r = consumeToken(b, ASE_NULL);
    exit_section_(b, m, null, r);
    return r;
  }
  // [, <partition or number>]
  private static boolean dbcc_alloc_tail_1_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_alloc_tail_1_0_2")) return false;
    // Same optional pattern; a missing second comma leaves the input untouched.
    dbcc_alloc_tail_1_0_2_0(b, l + 1);
    return true;
  }
  // , <partition or number>
  private static boolean dbcc_alloc_tail_1_0_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_alloc_tail_1_0_2_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ASE_COMMA);
    p = r; // pin = 1
    r = r && partition_or_number(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }
  //endregion

  //region Transactions
  // begin <tran or transaction> [<tx ref condition> <transaction reference>]
  public static boolean begin_transaction_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "begin_transaction_statement")) return false;
    if (!nextTokenIs(b, ASE_BEGIN)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ASE_BEGIN_TRANSACTION_STATEMENT, null);
    r = consumeToken(b, ASE_BEGIN);
    r = r && tran_or_transaction(b, l + 1);
    // Pin 2: "begin" alone does not pin, so without tran or transaction the section rolls back and
    // other rules can try the begin token.
    p = r; // pin = 2
    r = r && begin_transaction_statement_2(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }
  // [<tx ref condition> <transaction reference>]
  private static boolean begin_transaction_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "begin_transaction_statement_2")) return false;
    // Optional transaction reference; absence is not an error.
    begin_transaction_statement_2_0(b, l + 1);
    return true;
  }
  // <tx ref condition> <transaction reference>
  private static boolean begin_transaction_statement_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "begin_transaction_statement_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = tx_ref_condition(b, l + 1);
    r = r && parseReference(b, l + 1, AseElementTypes.Extra.ASE_TRANSACTION_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }
  //endregion

  //region Checkpoint
  // checkpoint [all | <comma list(<database_ref>)>]
  public static boolean checkpoint_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "checkpoint_statement")) return false;
    if (!nextTokenIs(b, ASE_CHECKPOINT)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_CHECKPOINT);
    r = r && checkpoint_statement_1(b, l + 1);
    // No pin: the type is applied only on success, and on failure the marker rolls back to before
    // "checkpoint".
    exit_section_(b, m, ASE_CHECKPOINT_STATEMENT, r);
    return r;
  }
  // [all | <comma list(<database_ref>)>]
  private static boolean checkpoint_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "checkpoint_statement_1")) return false;
    checkpoint_statement_1_0(b, l + 1);
    return true;
  }
  // all | <comma list(<database_ref>)>
  private static boolean checkpoint_statement_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "checkpoint_statement_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_ALL);
    // "all" is tried first so it is never parsed as a database reference.
    if (!r) r = checkpoint_statement_1_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }
  // <statement recover> <comma list(<database_ref>)>
  private static boolean checkpoint_statement_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "checkpoint_statement_1_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The comma list is tried only when statement_recover returns true.
    r = AseGeneratedParser.statement_recover(b, l + 1);
    r = r && AseGeneratedParser.comma_list(b, l + 1, AseDdlParsing.database_ref_parser_);
    exit_section_(b, m, null, r);
    return r;
  }
  //endregion

  //region Close
  // close <cursor reference>
  public static boolean close_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "close_statement")) return false;
    if (!nextTokenIs(b, ASE_CLOSE)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_CLOSE);
    // Without a pin, "close" with no cursor reference fails and rolls back entirely.
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_CURSOR_REFERENCE);
    exit_section_(b, m, ASE_CLOSE_STATEMENT, r);
    return r;
  }
  //endregion

  //region Commit
  // commit [transaction | tran | work] [<tx ref condition> <transaction reference>]
  public static boolean commit_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "commit_statement")) return false;
    if (!nextTokenIs(b, ASE_COMMIT)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ASE_COMMIT_STATEMENT, null);
    r = consumeToken(b, ASE_COMMIT);
    r = r && commit_statement_1(b, l + 1);
    // commit_statement_1 always returns true, so this pin takes effect whenever commit is
    // consumed.
    p = r; // pin = 2
    r = r && commit_statement_2(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }
  // [transaction | tran | work]
  private static boolean commit_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "commit_statement_1")) return false;
    commit_statement_1_0(b, l + 1);
    return true;
  }
  // transaction | tran | work
  private static boolean commit_statement_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "commit_statement_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_TRANSACTION);
    if (!r) r = consumeToken(b, ASE_TRAN);
    if (!r) r = consumeToken(b, ASE_WORK);
    exit_section_(b, m, null, r);
    return r;
  }
  // [<tx ref condition> <transaction reference>]
  private static boolean commit_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "commit_statement_2")) return false;
    commit_statement_2_0(b, l + 1);
    return true;
  }
  // <tx ref condition> <transaction reference>
  private static boolean commit_statement_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "commit_statement_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = tx_ref_condition(b, l + 1);
    r = r && parseReference(b, l + 1, AseElementTypes.Extra.ASE_TRANSACTION_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }
  //endregion

  //region Connect
  // connect [to <server reference> | <jdbc option>+]
  public static boolean connect_to_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "connect_to_statement")) return false;
    if (!nextTokenIs(b, ASE_CONNECT)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_CONNECT);
    r = r && connect_to_statement_1(b, l + 1);
    exit_section_(b, m, ASE_CONNECT_TO_STATEMENT, r);
    return r;
  }
  // [to <server reference> | <jdbc option>+]
  private static boolean connect_to_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "connect_to_statement_1")) return false;
    connect_to_statement_1_0(b, l + 1);
    return true;
  }
  // to <server reference> | <jdbc option>+
  private static boolean connect_to_statement_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "connect_to_statement_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = connect_to_statement_1_0_0(b, l + 1);
    if (!r) r = connect_to_statement_1_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }
  // to !ase <server reference>
  private static boolean connect_to_statement_1_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "connect_to_statement_1_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_TO);
    // Rejects "to ase", so only a "to" followed by another token is parsed as a server reference
    // here.
    r = r && connect_to_statement_1_0_0_1(b, l + 1);
    r = r && parseReference(b, l + 1, AseElementTypes.Extra.ASE_SERVER_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }
  // !ase
  private static boolean connect_to_statement_1_0_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "connect_to_statement_1_0_0_1")) return false;
    // _NOT_ section is a negative lookahead: nothing is consumed, and the branch fails when the
    // next token is "ase".
    Marker m = enter_section_(b, l, _NOT_);
    boolean r = !consumeToken(b, ASE_ASE);
    exit_section_(b, l, m, r, false, null);
    return r;
  }
  // <jdbc option>+
  private static boolean connect_to_statement_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "connect_to_statement_1_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = jdbc_option(b, l + 1);
    // Position after the first option, checked by the guard on each pass.
    int c = current_position_(b);
    while (r) {
      if (!jdbc_option(b, l + 1)) break;
      // Stops the loop if jdbc_option succeeded without advancing, which would otherwise repeat
      // forever at the same position.
      if (!empty_element_parsed_guard_(b, "connect_to_statement_1_0_1", c)) break;
      c = current_position_(b);
    }
    exit_section_(b, m, null, r);
    return r;
  }
  //endregion

  //region Database mapping
  // <catalog reference> [<as new name definition>]
  static boolean database_mapping(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "database_mapping")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = parseReference(b, l + 1, SqlCompositeElementTypes.SQL_CATALOG_REFERENCE);
    r = r && database_mapping_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }
  // [<as new name definition>]
  private static boolean database_mapping_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "database_mapping_1")) return false;
    // Optional rename; the result is ignored so a bare catalog reference still matches.
    as_new_name_definition(b, l + 1);
    return true;
  }
  //endregion

  //region <date format>
  // mdy | dmy | ymd | ydm | myd | dym
  static boolean date_format(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "date_format")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_MDY);
    if (!r) r = consumeToken(b, ASE_DMY);
    if (!r) r = consumeToken(b, ASE_YMD);
    if (!r) r = consumeToken(b, ASE_YDM);
    if (!r) r = consumeToken(b, ASE_MYD);
    if (!r) r = consumeToken(b, ASE_DYM);
    exit_section_(b, m, null, r);
    return r;
  }
  //endregion

  //region Helpers
  static final GeneratedParserUtilBase.Parser arg_list_0_0_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return arg_list_0_0(b, l + 1);
    }
  };
  static boolean arg_list(PsiBuilder b, int l) {
    return AseGeneratedParser.comma_list(b, l + 1, arg_list_0_0_parser_);
  }
  // <sql variable reference> | <number> | <string>
  private static boolean arg_list_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "arg_list_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Variable reference is tried before number and string; each failed alternative rolls back
    // before the next.
    r = parseReference(b, l + 1, SqlCompositeElementTypes.SQL_VARIABLE_REFERENCE);
    if (!r) r = parseNumber(b, l + 1);
    if (!r) r = parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }
  // (as | =) <identifier>
  public static boolean as_new_name_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "as_new_name_definition")) return false;
    // Fast check on the next token, with the label used in the expected-token error message.
    if (!nextTokenIs(b, "<as new name definition>", ASE_OP_EQ, ASE_AS)) return false;
    boolean r;
    // Not pinned: "as" or "=" without an identifier rolls back the whole rename clause.
    Marker m = enter_section_(b, l, _NONE_, ASE_RENAME_TO_CLAUSE, "<as new name definition>");
    r = as_new_name_definition_0(b, l + 1);
    r = r && parseIdentifier(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }
  // as | =
  private static boolean as_new_name_definition_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "as_new_name_definition_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_AS);
    if (!r) r = consumeToken(b, ASE_OP_EQ);
    exit_section_(b, m, null, r);
    return r;
  }
  // at <server reference>
  static boolean at_server_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "at_server_clause")) return false;
    if (!nextTokenIs(b, ASE_AT)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ASE_AT);
    // Pin 1: "at" without a server reference is kept and reported as an error.
    p = r; // pin = 1
    r = r && parseReference(b, l + 1, AseElementTypes.Extra.ASE_SERVER_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }
  //endregion
}
