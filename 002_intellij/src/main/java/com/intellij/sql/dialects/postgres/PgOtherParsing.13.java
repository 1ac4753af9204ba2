package com.intellij.sql.dialects.postgres;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;

import static com.intellij.sql.dialects.postgres.PgDdlParsing.string_parser_;
import static com.intellij.sql.dialects.postgres.PgDdlParsing.table_ref_parser_;
import static com.intellij.sql.dialects.postgres.PgGeneratedParser.analyze_keyword;
import static com.intellij.sql.dialects.postgres.PgGeneratedParser.isPostgres;
import static com.intellij.sql.dialects.postgres.PgGeneratedParser.isRedshift;
import static com.intellij.sql.dialects.postgres.PgGeneratedParser.opt_seq_pin;
import static com.intellij.sql.dialects.postgres.PgGeneratedParser.p_item;
import static com.intellij.sql.dialects.postgres.PgGeneratedParser.p_list;
import static com.intellij.sql.dialects.postgres.PgGeneratedParser.table_opt_column_list;
import static com.intellij.sql.dialects.postgres.PgGeneratedParserUtil.*;
import static com.intellij.sql.dialects.postgres.PgTypes.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_CONSTRAINT_REFERENCE;

public class PgOtherParsing {
  /* ********************************************************** */
  // ISOLATION LEVEL (...) | READ WRITE | READ ONLY | &isPostgres [NOT] DEFERRABLE
  static boolean transaction_mode(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "transaction_mode")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = transaction_mode_0(b, l + 1);
    // READ WRITE and READ ONLY share the READ prefix. parseTokens with pin 0 rolls the whole pair
    // back on a mismatch, so the next alternative sees READ again.
    if (!r) r = parseTokens(b, 0, PG_READ, PG_WRITE);
    if (!r) r = parseTokens(b, 0, PG_READ, PG_ONLY);
    if (!r) r = transaction_mode_3(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ISOLATION LEVEL (SERIALIZABLE | REPEATABLE READ | READ COMMITTED | READ UNCOMMITTED)
  private static boolean transaction_mode_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "transaction_mode_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeTokens(b, 0, PG_ISOLATION, PG_LEVEL);
    r = r && transaction_mode_0_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // SERIALIZABLE | REPEATABLE READ | READ COMMITTED | READ UNCOMMITTED
  private static boolean transaction_mode_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "transaction_mode_0_2")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, PG_SERIALIZABLE);
    // REPEATABLE READ is tried before the two READ forms. All READ alternatives use parseTokens so
    // that a failed pair does not consume READ.
    if (!r) r = parseTokens(b, 0, PG_REPEATABLE, PG_READ);
    if (!r) r = parseTokens(b, 0, PG_READ, PG_COMMITTED);
    if (!r) r = parseTokens(b, 0, PG_READ, PG_UNCOMMITTED);
    exit_section_(b, m, null, r);
    return r;
  }

  // &isPostgres [NOT] DEFERRABLE
  private static boolean transaction_mode_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "transaction_mode_3")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // DEFERRABLE options are accepted only for the Postgres dialect. For other dialects this
    // alternative fails before any token is consumed.
    r = isPostgres(b, l + 1);
    r = r && transaction_mode_3_1(b, l + 1);
    r = r && consumeToken(b, PG_DEFERRABLE);
    exit_section_(b, m, null, r);
    return r;
  }

  // (NOT)?
  private static boolean transaction_mode_3_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "transaction_mode_3_1")) return false;
    // NOT is optional, so this always returns true whether or not NOT is present.
    consumeToken(b, PG_NOT);
    return true;
  }

  /* ********************************************************** */
  // transaction_mode ((&isPostgres ',' transaction_mode) | transaction_mode)*
  static boolean tx_mode_list(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "tx_mode_list")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = transaction_mode(b, l + 1);
    // The list is pinned on the first mode. After one mode is parsed, a broken tail still yields
    // true, with the error kept inside the list.
    p = r; // pin = 1
    r = r && tx_mode_list_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ((&isPostgres ',' transaction_mode) | transaction_mode)*
  private static boolean tx_mode_list_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "tx_mode_list_1")) return false;
    int c = current_position_(b);
    while (true) {
      if (!tx_mode_list_1_0(b, l + 1)) break;
      // Stops the loop if an iteration succeeded without moving the position. Without this check a
      // zero-width match would repeat forever.
      if (!empty_element_parsed_guard_(b, "tx_mode_list_1", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // (&isPostgres ',' transaction_mode) | transaction_mode
  private static boolean tx_mode_list_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "tx_mode_list_1_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = tx_mode_list_1_0_0(b, l + 1);
    // A second mode may also follow with no comma, so "READ ONLY DEFERRABLE" parses. This branch
    // is tried only after the comma form fails.
    if (!r) r = transaction_mode(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // &isPostgres ',' transaction_mode
  private static boolean tx_mode_list_1_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "tx_mode_list_1_0_0")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = isPostgres(b, l + 1);
    r = r && consumeToken(b, PG_COMMA);
    // The pin is on the comma. Once isPostgres holds and ',' is consumed, a missing
    // transaction_mode after it is reported as an error, not backtracked. This keeps "READ ONLY,"
    // from silently dropping the comma.
    p = r; // pin = 2
    r = r && transaction_mode(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // UNLISTEN (IDENTIFIER | '*')
  public static boolean unlisten_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "unlisten_statement")) return false;
    // This early exit lets statement-dispatch code try other alternatives cheaply, before any
    // section is opened.
    if (!nextTokenIs(b, PG_UNLISTEN)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, PG_UNLISTEN_STATEMENT, null);
    r = consumeToken(b, PG_UNLISTEN);
    p = r; // pin = 1
    r = r && unlisten_statement_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // IDENTIFIER | '*'
  private static boolean unlisten_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "unlisten_statement_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = parseIdentifier(b, l + 1);
    // '*' arrives as the multiplication operator token, so UNLISTEN * is matched as PG_OP_MUL.
    if (!r) r = consumeToken(b, PG_OP_MUL);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // UNLOAD '(' STRING injected_sql ')'
  //      TO STRING rs_copy_authorization rs_unload_option*
  public static boolean unload_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "unload_statement")) return false;
    if (!nextTokenIs(b, PG_UNLOAD)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, PG_UNLOAD_STATEMENT, null);
    // The second argument is 1, so after UNLOAD the statement is pinned even if '(' is missing.
    // The error then falls on the parenthesis, not on the whole statement.
    r = consumeTokens(b, 1, PG_UNLOAD, PG_LEFT_PAREN);
    p = r; // pin = 1
    r = r && report_error_(b, p_item(b, l + 1, string_parser_));
    // From here on each step runs only while p is true and the result is ANDed with r. A failed
    // piece is reported as an error and parsing goes on with the next piece, instead of abandoning
    // the whole statement after UNLOAD (.
    r = p && report_error_(b, injectSql(b, l + 1)) && r;
    // The -1 argument passes a different pin mode to consumeTokens than the 0 and 1 used
    // elsewhere. The closing parenthesis and TO are still consumed as one sequence.
    r = p && report_error_(b, consumeTokens(b, -1, PG_RIGHT_PAREN, PG_TO)) && r;
    r = p && report_error_(b, parseString(b, l + 1)) && r;
    r = p && report_error_(b, rs_copy_authorization(b, l + 1)) && r;
    // This call is not wrapped in report_error_, so an empty option list never produces an error.
    // The loop always returns true.
    r = p && unload_statement_8(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // rs_unload_option*
  private static boolean unload_statement_8(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "unload_statement_8")) return false;
    int c = current_position_(b);
    while (true) {
      if (!rs_unload_option(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "unload_statement_8", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  /* ********************************************************** */
  // FULL | FREEZE | VERBOSE | ANALYZE
  static boolean vacuum_pg_option(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "vacuum_pg_option")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, PG_FULL);
    if (!r) r = consumeToken(b, PG_FREEZE);
    if (!r) r = consumeToken(b, PG_VERBOSE);
    // ANALYZE is matched through analyze_keyword, not a single token, so any spelling that rule
    // accepts also works here.
    if (!r) r = analyze_keyword(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // &isPostgres opt_seq_pin(p_list(vacuum_pg_option) | vacuum_pg_option+, table_opt_column_list)
  static boolean vacuum_pg_tail(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "vacuum_pg_tail")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = isPostgres(b, l + 1);
    // The option group and the column list are run through opt_seq_pin. The exact pinning rule is
    // defined in PgGeneratedParser.
    r = r && opt_seq_pin(b, l + 1, vacuum_pg_tail_1_0_parser_, table_opt_column_list_parser_);
    exit_section_(b, m, null, r);
    return r;
  }

  // p_list(vacuum_pg_option) | vacuum_pg_option+
  private static boolean vacuum_pg_tail_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "vacuum_pg_tail_1_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // The parenthesized option list is tried first. If it fails, the bare space-separated form
    // "VACUUM FULL VERBOSE t" is tried from the same position.
    r = p_list(b, l + 1, vacuum_pg_option_parser_);
    if (!r) r = vacuum_pg_tail_1_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // vacuum_pg_option+
  private static boolean vacuum_pg_tail_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "vacuum_pg_tail_1_0_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // The loop runs only if the first option matched, which gives the "one or more" semantics of
    // '+'.
    r = vacuum_pg_option(b, l + 1);
    int c = current_position_(b);
    while (r) {
      if (!vacuum_pg_option(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "vacuum_pg_tail_1_0_1", c)) break;
      c = current_position_(b);
    }
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // FULL | SORT ONLY | DELETE ONLY | REINDEX
  static boolean vacuum_rs_option(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "vacuum_rs_option")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, PG_FULL);
    // The pin of 1 means that once SORT or DELETE is consumed, a missing ONLY is an error and does
    // not backtrack to the REINDEX branch.
    if (!r) r = parseTokens(b, 1, PG_SORT, PG_ONLY);
    if (!r) r = parseTokens(b, 1, PG_DELETE, PG_ONLY);
    if (!r) r = consumeToken(b, PG_REINDEX);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // TO number PERCENT
  static boolean vacuum_rs_percent(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "vacuum_rs_percent")) return false;
    if (!nextTokenIs(b, PG_TO)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_TO);
    r = r && parseNumber(b, l + 1);
    r = r && consumeToken(b, PG_PERCENT);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // &isRedshift opt_seq_pin(vacuum_rs_option, opt_seq_pin(table_ref, vacuum_rs_percent))
  static boolean vacuum_rs_tail(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "vacuum_rs_tail")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = isRedshift(b, l + 1);
    r = r && opt_seq_pin(b, l + 1, vacuum_rs_option_parser_, vacuum_rs_tail_1_1_parser_);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // VACUUM vacuum_statement_1
  public static boolean vacuum_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "vacuum_statement")) return false;
    if (!nextTokenIs(b, PG_VACUUM)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, PG_VACUUM_STATEMENT, null);
    r = consumeToken(b, PG_VACUUM);
    p = r; // pin = 1
    r = r && vacuum_statement_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // vacuum_statement_1_0?
  private static boolean vacuum_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "vacuum_statement_1")) return false;
    // The tail is optional, so a bare VACUUM is a complete statement. Its result is ignored on
    // purpose.
    vacuum_statement_1_0(b, l + 1);
    return true;
  }

  // vacuum_pg_tail | vacuum_rs_tail
  private static boolean vacuum_statement_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "vacuum_statement_1_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // The Postgres tail is tried first. Each tail begins with its dialect check, so at most one of
    // them can match.
    r = vacuum_pg_tail(b, l + 1);
    if (!r) r = vacuum_rs_tail(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // WITH | WITHOUT
  static boolean with_without(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "with_without")) return false;
    if (!nextTokenIs(b, "", PG_WITH, PG_WITHOUT)) return false;
    boolean r;
    Marker m = enter_section_(b);
    // WITHOUT is checked before WITH. The nextTokenIs precheck already limits the input to these
    // two tokens.
    r = consumeToken(b, PG_WITHOUT);
    if (!r) r = consumeToken(b, PG_WITH);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // WORK | TRANSACTION
  static boolean work_or_tx(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "work_or_tx")) return false;
    if (!nextTokenIs(b, "", PG_TRANSACTION, PG_WORK)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_WORK);
    if (!r) r = consumeToken(b, PG_TRANSACTION);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * Wrappers that expose the rules as Parser objects for the higher-order helpers p_list, p_item
   * and opt_seq_pin. Each one adds 1 to the recursion level, the same way direct calls do.
   */
  final static Parser anonymous_parameter_definition_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return anonymous_parameter_definition(b, l + 1);
    }
  };
  final static Parser constraint_ref_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return parseReference(b, l + 1, SQL_CONSTRAINT_REFERENCE);
    }
  };
  final static Parser copy_option_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return copy_option(b, l + 1);
    }
  };
  final static Parser do_statement_1_0_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return do_statement_1_0(b, l + 1);
    }
  };
  final static Parser explain_option_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return explain_option(b, l + 1);
    }
  };
  final static Parser force_part_from_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return force_part_from(b, l + 1);
    }
  };
  final static Parser force_part_to_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return force_part_to(b, l + 1);
    }
  };
  final static Parser identifier_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return parseIdentifier(b, l + 1);
    }
  };
  final static Parser role_ref_guard_0_0_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      // Matches only the TO token itself, with no level change.
      return consumeToken(b, PG_TO);
    }
  };
  final static Parser table_opt_column_list_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return table_opt_column_list(b, l + 1);
    }
  };
  final static Parser vacuum_pg_option_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return vacuum_pg_option(b, l + 1);
    }
  };
  final static Parser vacuum_pg_tail_1_0_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return vacuum_pg_tail_1_0(b, l + 1);
    }
  };
  final static Parser vacuum_rs_option_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return vacuum_rs_option(b, l + 1);
    }
  };
  final static Parser vacuum_rs_percent_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return vacuum_rs_percent(b, l + 1);
    }
  };
  final static Parser vacuum_rs_tail_1_1_parser_ = new Parser() {
    // Lets the Redshift form continue with a table reference and then TO n PERCENT, with each part
    // optional once the one before it matched. The table reference parser comes from PgDdlParsing,
    // so changes to it also change what VACUUM accepts here.
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return opt_seq_pin(b, l + 1, table_ref_parser_, vacuum_rs_percent_parser_);
    }
  };
}
