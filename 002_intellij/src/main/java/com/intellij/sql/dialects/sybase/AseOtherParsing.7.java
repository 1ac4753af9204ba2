package com.intellij.sql.dialects.sybase;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.sybase.AseGeneratedParser.comma_list;
import static com.intellij.sql.dialects.sybase.AseGeneratedParser.number_string;
import static com.intellij.sql.dialects.sybase.AseGeneratedParser.string_id;
import static com.intellij.sql.dialects.sybase.AseGeneratedParser.with_options_clause;
import static com.intellij.sql.dialects.sybase.AseGeneratedParserUtil.*;
import static com.intellij.sql.dialects.sybase.AseTypes.*;

public class AseOtherParsing {

  /**
   * Adapter so the meta rule with_options_clause can call the option rule below; it adds one to
   * the depth just as a direct call would.
   */
  static final Parser dump_database_statement_tail_1_5_0_0_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return dump_database_statement_tail_1_5_0_0(b, l + 1);
    }
  };
  /**
   * Adapter handed to comma_list so each list item is parsed as a general dump option.
   */
  static final Parser general_dump_option_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return general_dump_option(b, l + 1);
    }
  };
  /**
   * Adapter handed to comma_list so each INTO target is parsed as a variable reference node.
   */
  static final Parser variable_ref_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return parseReference(b, l + 1, SqlCompositeElementTypes.SQL_VARIABLE_REFERENCE);
    }
  };

  /* ********************************************************** */
  // TO dump_device [ at_server_clause ] [ general_dump_option_list ] stripe_on_clause* [ with_options_clause<<dump_database_option | STANDBY_ACCESS>> ]
  private static boolean dump_database_statement_tail_1(PsiBuilder b, int l) {
    // Every rule first checks the depth l, and every nested call passes l + 1, so a deeply nested
    // input fails here rather than overflowing the stack.
    if (!recursion_guard_(b, l, "dump_database_statement_tail_1")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ASE_TO);
    // TO is the pin: once it is consumed, p stays true, so this rule returns true even if later
    // parts fail, and the errors are reported here instead of letting a caller try another
    // alternative.
    p = r;
    r = r && report_error_(b, dump_device(b, l + 1));
    // Writing p && ... && r still runs each later part after an earlier one failed, as long as TO
    // was matched, so the rest of the tail keeps being parsed for error recovery.
    r = p && report_error_(b, dump_database_statement_tail_1_2(b, l + 1)) && r;
    r = p && report_error_(b, dump_database_statement_tail_1_3(b, l + 1)) && r;
    r = p && report_error_(b, dump_database_statement_tail_1_4(b, l + 1)) && r;
    // The last part has no report_error_ because exit_section_ reports any failure that is still
    // pending.
    r = p && dump_database_statement_tail_1_5(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    // r || p means a pinned but incomplete tail counts as parsed, and the partial node is kept.
    return r || p;
  }

  // [ at_server_clause ]
  private static boolean dump_database_statement_tail_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dump_database_statement_tail_1_2")) return false;
    at_server_clause(b, l + 1);
    return true;
  }

  // [ general_dump_option_list ]
  private static boolean dump_database_statement_tail_1_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dump_database_statement_tail_1_3")) return false;
    general_dump_option_list(b, l + 1);
    return true;
  }

  // stripe_on_clause*
  private static boolean dump_database_statement_tail_1_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dump_database_statement_tail_1_4")) return false;
    // The loop stops when an iteration matches no stripe_on_clause. The guard also stops it when a
    // match consumed nothing, which would otherwise loop forever at the same position.
    int c = current_position_(b);
    while (true) {
      if (!stripe_on_clause(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "dump_database_statement_tail_1_4", c)) break;
      c = current_position_(b);
    }
    // Zero repetitions are valid, so this always succeeds once past the depth check.
    return true;
  }

  // [ with_options_clause<<dump_database_option | STANDBY_ACCESS>> ]
  private static boolean dump_database_statement_tail_1_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dump_database_statement_tail_1_5")) return false;
    // The result is ignored because the whole WITH clause is optional.
    with_options_clause(b, l + 1, dump_database_statement_tail_1_5_0_0_parser_);
    return true;
  }

  // dump_database_option | STANDBY_ACCESS
  private static boolean dump_database_statement_tail_1_5_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dump_database_statement_tail_1_5_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = dump_database_option(b, l + 1);
    // STANDBY_ACCESS is tried only after dump_database_option fails, and the plain section rolls
    // back any partial match before the next try.
    if (!r) r = consumeToken(b, ASE_STANDBY_ACCESS);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // string_id
  static boolean dump_device(PsiBuilder b, int l) {
    return string_id(b, l + 1);
  }

  /* ********************************************************** */
  // DUMP tran_or_transaction sql_catalog_reference dump_database_statement_tail
  public static boolean dump_transaction_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dump_transaction_statement")) return false;
    // A quick check of the next token rejects non-DUMP input before a section or a marker is
    // opened.
    if (!nextTokenIs(b, ASE_DUMP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ASE_DUMP_TRANSACTION_STATEMENT, null);
    r = consumeToken(b, ASE_DUMP);
    r = r && tran_or_transaction(b, l + 1);
    // The pin falls after both DUMP and the TRAN/TRANSACTION keyword. DUMP alone does not commit,
    // so other DUMP statements can still be tried by the caller.
    p = r;
    r = r && report_error_(b, parseReference(b, l + 1, SqlCompositeElementTypes.SQL_CATALOG_REFERENCE));
    r = p && dump_database_statement_tail(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // INTO comma_list<<variable_ref_parser_>>
  public static boolean fetch_into_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "fetch_into_clause")) return false;
    if (!nextTokenIs(b, ASE_INTO)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ASE_FETCH_INTO_CLAUSE, null);
    r = consumeToken(b, ASE_INTO);
    // The pin is INTO, so INTO followed by a bad or empty variable list still yields a fetch-into
    // node with an error.
    p = r;
    r = r && comma_list(b, l + 1, variable_ref_parser_);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // FETCH [ NEXT | PRIOR | FIRST | LAST | ABSOLUTE number | RELATIVE number ] [ FROM ] sql_cursor_reference [ fetch_into_clause ]
  public static boolean fetch_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "fetch_statement")) return false;
    if (!nextTokenIs(b, ASE_FETCH)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ASE_FETCH_STATEMENT, null);
    r = consumeToken(b, ASE_FETCH);
    r = r && fetch_statement_1(b, l + 1);
    // fetch_statement_1 always returns true, so the pin is effectively FETCH. A missing cursor
    // reference then produces an error inside a fetch statement node.
    p = r;
    r = r && report_error_(b, fetch_statement_2(b, l + 1));
    r = p && report_error_(b, parseReference(b, l + 1, SqlCompositeElementTypes.SQL_CURSOR_REFERENCE)) && r;
    r = p && fetch_statement_4(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [ NEXT | PRIOR | FIRST | LAST | ABSOLUTE number | RELATIVE number ]
  private static boolean fetch_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "fetch_statement_1")) return false;
    fetch_statement_1_0(b, l + 1);
    return true;
  }

  // NEXT | PRIOR | FIRST | LAST | ABSOLUTE number | RELATIVE number
  private static boolean fetch_statement_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "fetch_statement_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_NEXT);
    if (!r) r = consumeToken(b, ASE_PRIOR);
    if (!r) r = consumeToken(b, ASE_FIRST);
    if (!r) r = consumeToken(b, ASE_LAST);
    // ABSOLUTE and RELATIVE need a number. If it is missing, the section rolls back the keyword
    // and the whole modifier counts as absent.
    if (!r) r = fetch_statement_1_0_4(b, l + 1);
    if (!r) r = fetch_statement_1_0_5(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ABSOLUTE number
  private static boolean fetch_statement_1_0_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "fetch_statement_1_0_4")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_ABSOLUTE);
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // RELATIVE number
  private static boolean fetch_statement_1_0_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "fetch_statement_1_0_5")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_RELATIVE);
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [ FROM ]
  private static boolean fetch_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "fetch_statement_2")) return false;
    consumeToken(b, ASE_FROM);
    return true;
  }

  // [ fetch_into_clause ]
  private static boolean fetch_statement_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "fetch_statement_4")) return false;
    fetch_into_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // "DENSITY" "=" density_value | "BLOCKSIZE" "=" number_string | "CAPACITY" "=" number_string | "DUMPVOLUME" "=" string | "FILE" "=" string | "COMPRESSION" "=" number_string
  static boolean general_dump_option(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "general_dump_option")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = general_dump_option_0(b, l + 1);
    if (!r) r = general_dump_option_1(b, l + 1);
    if (!r) r = general_dump_option_2(b, l + 1);
    if (!r) r = general_dump_option_3(b, l + 1);
    if (!r) r = general_dump_option_4(b, l + 1);
    if (!r) r = general_dump_option_5(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // "DENSITY" "=" density_value
  private static boolean general_dump_option_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "general_dump_option_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // Pin 1 commits this option once its keyword matches, so a missing "=" or value is reported
    // here and the later option alternatives are not tried.
    r = consumeTokens(b, 1, ASE_DENSITY, ASE_OP_EQ);
    p = r;
    r = r && density_value(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // "BLOCKSIZE" "=" number_string
  private static boolean general_dump_option_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "general_dump_option_1")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeTokens(b, 1, ASE_BLOCKSIZE, ASE_OP_EQ);
    p = r;
    r = r && number_string(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // "CAPACITY" "=" number_string
  private static boolean general_dump_option_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "general_dump_option_2")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeTokens(b, 1, ASE_CAPACITY, ASE_OP_EQ);
    p = r;
    r = r && number_string(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // "DUMPVOLUME" "=" string
  private static boolean general_dump_option_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "general_dump_option_3")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeTokens(b, 1, ASE_DUMPVOLUME, ASE_OP_EQ);
    p = r;
    r = r && parseString(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // "FILE" "=" string
  private static boolean general_dump_option_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "general_dump_option_4")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeTokens(b, 1, ASE_FILE, ASE_OP_EQ);
    p = r;
    r = r && parseString(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // "COMPRESSION" "=" number_string
  private static boolean general_dump_option_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "general_dump_option_5")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeTokens(b, 1, ASE_COMPRESSION, ASE_OP_EQ);
    p = r;
    r = r && number_string(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // comma_list<<general_dump_option_parser_>>
  static boolean general_dump_option_list(PsiBuilder b, int l) {
    // Needs at least one option. An empty match fails, and the optional wrapper in the dump tail
    // then skips it.
    return comma_list(b, l + 1, general_dump_option_parser_);
  }

  /* ********************************************************** */
  // ( TO ASE string ) | ( DATABASE sql_catalog_reference ) | ( AS string ) | ( USER sql_user_reference ) | ( IDENTIFIED BY string )
  static boolean jdbc_option(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "jdbc_option")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = jdbc_option_0(b, l + 1);
    if (!r) r = jdbc_option_1(b, l + 1);
    if (!r) r = jdbc_option_2(b, l + 1);
    if (!r) r = jdbc_option_3(b, l + 1);
    if (!r) r = jdbc_option_4(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // TO ASE string
  private static boolean jdbc_option_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "jdbc_option_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Pin 0 means no pinning: both TO and ASE must match, otherwise the section rolls back and the
    // next jdbc option is tried.
    r = consumeTokens(b, 0, ASE_TO, ASE_ASE);
    r = r && parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // DATABASE sql_catalog_reference
  private static boolean jdbc_option_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "jdbc_option_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_DATABASE);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_CATALOG_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // AS string
  private static boolean jdbc_option_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "jdbc_option_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_AS);
    r = r && parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // USER sql_user_reference
  private static boolean jdbc_option_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "jdbc_option_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_USER);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_USER_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // IDENTIFIED BY string
  private static boolean jdbc_option_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "jdbc_option_4")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // IDENTIFIED and BY must both be present. Otherwise nothing is consumed and the alternative
    // fails.
    r = consumeTokens(b, 0, ASE_IDENTIFIED, ASE_BY);
    r = r && parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // KILL number [ WITH STATUSONLY ]
  public static boolean kill_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "kill_statement")) return false;
    if (!nextTokenIs(b, ASE_KILL)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ASE_KILL_STATEMENT, null);
    r = consumeToken(b, ASE_KILL);
    r = r && parseNumber(b, l + 1);
    // The pin comes after the number, so KILL without a number is not committed and fails cleanly.
    p = r;
    r = r && kill_statement_2(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [ WITH STATUSONLY ]
  private static boolean kill_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "kill_statement_2")) return false;
    // parseTokens with pin 0 consumes WITH STATUSONLY only as a complete pair. The clause is
    // optional, so the result is ignored.
    parseTokens(b, 0, ASE_WITH, ASE_STATUSONLY);
    return true;
  }

  /* ********************************************************** */
  // general_dump_option | DISMOUNT | NODISMOUNT | NOUNLOAD | UNLOAD | load_database_option_5 | HEADERONLY | load_database_option_7 | COMPRESSION | load_database_option_9 | OVERRIDE
  static boolean load_database_option(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "load_database_option")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The keyword=value forms in general_dump_option are tried before the bare keywords below.
    // Those forms pin on their keyword, so this order decides which alternative a shared keyword
    // like COMPRESSION lands in.
    r = general_dump_option(b, l + 1);
    if (!r) r = consumeToken(b, ASE_DISMOUNT);
    if (!r) r = consumeToken(b, ASE_NODISMOUNT);
    if (!r) r = consumeToken(b, ASE_NOUNLOAD);
    if (!r) r = consumeToken(b, ASE_UNLOAD);
    if (!r) r = load_database_option_5(b, l + 1);
    if (!r) r = consumeToken(b, ASE_HEADERONLY);
    if (!r) r = load_database_option_7(b, l + 1);
    if (!r) r = consumeToken(b, ASE_COMPRESSION);
    if (!r) r = load_database_option_9(b, l + 1);
    if (!r) r = consumeToken(b, ASE_OVERRIDE);
    exit_section_(b, m, null, r);
    return r;
  }

}
