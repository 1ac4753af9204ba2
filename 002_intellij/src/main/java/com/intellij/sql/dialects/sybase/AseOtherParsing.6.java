package com.intellij.sql.dialects.sybase;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;

import static com.intellij.sql.dialects.sybase.AseElementTypes.Extra.ASE_DATABASE_DEVICE_REFERENCE;
import static com.intellij.sql.dialects.sybase.AseGeneratedParser.comma_list_tail;
import static com.intellij.sql.dialects.sybase.AseGeneratedParser.number_string;
import static com.intellij.sql.dialects.sybase.AseGeneratedParser.with_options_clause;
import static com.intellij.sql.dialects.sybase.AseGeneratedParserUtil.*;
import static com.intellij.sql.dialects.sybase.AseTypes.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_CATALOG_REFERENCE;

public class AseOtherParsing {
  /**
   * These wrap the option rules as Parser objects so the shared list helpers can call them. Each
   * call adds one to the depth level l.
   */
  static final Parser disk_init_option_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return disk_init_option(b, l + 1);
    }
  };
  static final Parser disk_unmirror_option_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return disk_unmirror_option(b, l + 1);
    }
  };
  static final Parser dump_database_option_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return dump_database_option(b, l + 1);
    }
  };

  public static boolean disk_refit_statement(PsiBuilder b, int l) {
    // Returns false once l passes the nesting limit, so deeply nested input cannot overflow the
    // stack.
    if (!recursion_guard_(b, l, "disk_refit_statement")) return false;
    if (!nextTokenIs(b, ASE_DISK)) return false;
    Marker m = enter_section_(b);
    boolean r;
    // The pin equals the token count, so no prefix ever commits. This is a plain all-or-nothing
    // sequence, and exit_section_ rolls back on failure.
    r = consumeTokens(b, 2, ASE_DISK, ASE_REFIT);
    exit_section_(b, m, ASE_DISK_REFIT_STATEMENT, r);
    return r;
  }

  public static boolean disk_reinit_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "disk_reinit_statement")) return false;
    if (!nextTokenIs(b, ASE_DISK)) return false;
    // This marker is closed as ASE_DISK_REINIT_STATEMENT when r or p is true, and dropped
    // otherwise.
    Marker m = enter_section_(b, l, _NONE_, ASE_DISK_REINIT_STATEMENT, null);
    boolean r, p;
    // Pin 2 commits once DISK REINIT match. A missing NAME or "=" is then reported as an error,
    // but the call still returns true, so p marks the statement as recognized.
    r = consumeTokens(b, 2, ASE_DISK, ASE_REINIT, ASE_NAME, ASE_OP_EQ);
    p = r;
    // report_error_ records an error on failure but passes the result through, so parsing
    // continues under the pin.
    r = r && report_error_(b, parseReference(b, l + 1, ASE_DATABASE_DEVICE_REFERENCE));
    // From here on each step runs whenever p is set, even if an earlier step failed. Every missing
    // part gets its own error, and r stays false if any one failed.
    r = p && report_error_(b, consumeTokens(b, -1, ASE_COMMA, ASE_PHYSNAME, ASE_OP_EQ)) && r;
    r = p && report_error_(b, parseString(b, l + 1)) && r;
    r = p && comma_list_tail(b, l + 1, disk_init_option_parser_) && r;
    exit_section_(b, l, m, r, p, null);
    // A pinned statement counts as parsed even with errors, so callers do not try other statement
    // rules on the same DISK keyword.
    return r || p;
  }

  public static boolean disk_remirror_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "disk_remirror_statement")) return false;
    if (!nextTokenIs(b, ASE_DISK)) return false;
    Marker m = enter_section_(b, l, _NONE_, ASE_DISK_REMIRROR_STATEMENT, null);
    boolean r, p;
    r = consumeTokens(b, 2, ASE_DISK, ASE_REMIRROR, ASE_NAME, ASE_OP_EQ);
    p = r;
    r = r && parseString(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  public static boolean disk_resize_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "disk_resize_statement")) return false;
    if (!nextTokenIs(b, ASE_DISK)) return false;
    Marker m = enter_section_(b, l, _NONE_, ASE_DISK_RESIZE_STATEMENT, null);
    boolean r, p;
    r = consumeTokens(b, 2, ASE_DISK, ASE_RESIZE, ASE_NAME, ASE_OP_EQ);
    p = r;
    r = r && report_error_(b, parseReference(b, l + 1, ASE_DATABASE_DEVICE_REFERENCE));
    // Pin -1 reports an error for each missing token but does not commit, so the result reflects
    // whether all of ", SIZE =" matched.
    r = p && report_error_(b, consumeTokens(b, -1, ASE_COMMA, ASE_SIZE, ASE_OP_EQ)) && r;
    r = p && number_string(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  static boolean disk_unmirror_option(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "disk_unmirror_option")) return false;
    // Cheap lookahead that fails before any marker is made unless the next token is MODE or SIDE.
    if (!nextTokenIs(b, "", ASE_MODE, ASE_SIDE)) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = disk_unmirror_option_0(b, l + 1);
    if (!r) r = disk_unmirror_option_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean disk_unmirror_option_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "disk_unmirror_option_0")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    // A lone SIDE commits this branch, so the MODE alternative is not tried after it.
    r = consumeTokens(b, 1, ASE_SIDE, ASE_OP_EQ);
    p = r;
    r = r && disk_unmirror_option_0_2(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean disk_unmirror_option_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "disk_unmirror_option_0_2")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ASE_PRIMARY);
    if (!r) r = consumeToken(b, ASE_SECONDARY);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean disk_unmirror_option_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "disk_unmirror_option_1")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeTokens(b, 1, ASE_MODE, ASE_OP_EQ);
    p = r;
    r = r && disk_unmirror_option_1_2(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean disk_unmirror_option_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "disk_unmirror_option_1_2")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ASE_RETAIN);
    if (!r) r = consumeToken(b, ASE_REMOVE);
    exit_section_(b, m, null, r);
    return r;
  }

  public static boolean disk_unmirror_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "disk_unmirror_statement")) return false;
    if (!nextTokenIs(b, ASE_DISK)) return false;
    Marker m = enter_section_(b, l, _NONE_, ASE_DISK_UNMIRROR_STATEMENT, null);
    boolean r, p;
    r = consumeTokens(b, 2, ASE_DISK, ASE_UNMIRROR, ASE_NAME, ASE_OP_EQ);
    p = r;
    r = r && report_error_(b, parseString(b, l + 1));
    r = p && comma_list_tail(b, l + 1, disk_unmirror_option_parser_) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  static boolean dump_database_option(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dump_database_option")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // Ordered choice: the first alternative that succeeds wins, and later ones are not attempted.
    r = general_dump_option(b, l + 1);
    if (!r) r = consumeToken(b, ASE_DISMOUNT);
    if (!r) r = consumeToken(b, ASE_NODISMOUNT);
    if (!r) r = consumeToken(b, ASE_NOUNLOAD);
    if (!r) r = consumeToken(b, ASE_UNLOAD);
    if (!r) r = dump_database_option_5(b, l + 1);
    if (!r) r = consumeToken(b, ASE_NOINIT);
    if (!r) r = consumeToken(b, ASE_INIT);
    if (!r) r = dump_database_option_8(b, l + 1);
    if (!r) r = dump_database_option_9(b, l + 1);
    if (!r) r = consumeToken(b, ASE_SHRINK_LOG);
    if (!r) r = dump_database_option_11(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean dump_database_option_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dump_database_option_5")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeTokens(b, 1, ASE_RETAINDAYS, ASE_OP_EQ);
    p = r;
    r = r && number_string(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean dump_database_option_8(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dump_database_option_8")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeTokens(b, 1, ASE_NOTIFY, ASE_OP_EQ);
    p = r;
    r = r && dump_database_option_8_2(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean dump_database_option_8_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dump_database_option_8_2")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ASE_CLIENT);
    if (!r) r = consumeToken(b, ASE_OPERATOR_CONSOLE);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean dump_database_option_9(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dump_database_option_9")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeTokens(b, 1, ASE_PASSWD, ASE_OP_EQ);
    p = r;
    r = r && parseString(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean dump_database_option_11(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dump_database_option_11")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeToken(b, ASE_VERIFY);
    p = r;
    r = r && dump_database_option_11_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean dump_database_option_11_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dump_database_option_11_1")) return false;
    // The = HEADER | FULL part is optional. A bare VERIFY is accepted and this always returns true
    // unless the depth guard trips.
    dump_database_option_11_1_0(b, l + 1);
    return true;
  }

  // = HEADER | FULL
  private static boolean dump_database_option_11_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dump_database_option_11_1_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // Pin 1 means that once "=" is consumed this branch succeeds even if HEADER is absent, with an
    // error reported. FULL is tried only when "=" is not next.
    r = parseTokens(b, 1, ASE_OP_EQ, ASE_HEADER);
    if (!r) r = consumeToken(b, ASE_FULL);
    exit_section_(b, m, null, r);
    return r;
  }

  public static boolean dump_database_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dump_database_statement")) return false;
    if (!nextTokenIs(b, ASE_DUMP)) return false;
    Marker m = enter_section_(b, l, _NONE_, ASE_DUMP_DATABASE_STATEMENT, null);
    boolean r, p;
    r = consumeTokens(b, 2, ASE_DUMP, ASE_DATABASE);
    p = r;
    r = r && report_error_(b, parseReference(b, l + 1, SQL_CATALOG_REFERENCE));
    r = p && report_error_(b, consumeToken(b, ASE_TO)) && r;
    r = p && report_error_(b, dump_device(b, l + 1)) && r;
    r = p && report_error_(b, dump_database_statement_5(b, l + 1)) && r;
    r = p && report_error_(b, dump_database_statement_6(b, l + 1)) && r;
    r = p && report_error_(b, dump_database_statement_7(b, l + 1)) && r;
    r = p && dump_database_statement_8(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean dump_database_statement_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dump_database_statement_5")) return false;
    // Optional clause: its result is ignored and the step always succeeds.
    at_server_clause(b, l + 1);
    return true;
  }

  private static boolean dump_database_statement_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dump_database_statement_6")) return false;
    general_dump_option_list(b, l + 1);
    return true;
  }

  private static boolean dump_database_statement_7(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dump_database_statement_7")) return false;
    int c;
    while (true) {
      c = current_position_(b);
      if (!stripe_on_clause(b, l + 1)) break;
      // Ends the loop if stripe_on_clause succeeded without consuming input, which would otherwise
      // repeat forever.
      if (!empty_element_parsed_guard_(b, "dump_database_statement_7", c)) break;
    }
    return true;
  }

  private static boolean dump_database_statement_8(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dump_database_statement_8")) return false;
    // The WITH options list is optional. Its result does not affect the statement.
    with_options_clause(b, l + 1, dump_database_option_parser_);
    return true;
  }

  static boolean dump_database_statement_tail(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dump_database_statement_tail")) return false;
    // Only TO or WITH can start the tail. Anything else fails here without touching the builder.
    if (!nextTokenIs(b, "", ASE_TO, ASE_WITH)) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = dump_database_statement_tail_0(b, l + 1);
    if (!r) r = dump_database_statement_tail_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean dump_database_statement_tail_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dump_database_statement_tail_0")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeToken(b, ASE_WITH);
    p = r;
    r = r && dump_database_statement_tail_0_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean dump_database_statement_tail_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dump_database_statement_tail_0_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ASE_TRUNCATE_ONLY);
    if (!r) r = consumeToken(b, ASE_NO_LOG);
    exit_section_(b, m, null, r);
    return r;
  }

}
