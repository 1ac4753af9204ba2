package com.intellij.sql.dialects.postgres;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.postgres.PgGeneratedParserUtil.*;
import static com.intellij.sql.dialects.postgres.PgTypes.*;

public class PgOtherParsing {
  /**
   * Parses IMPORT FOREIGN SCHEMA name [LIMIT TO | EXCEPT (ids)] FROM SERVER server INTO schema
   * [options].
   */
  public static boolean import_foreign_schema_statement(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "import_foreign_schema_statement")) return false;
    if (!nextTokenIs(builder_, PG_IMPORT)) return false;
    boolean result_ = false, pinned_ = false;
    // The node type is given up front with _NONE_, so the marker is done as
    // PG_IMPORT_FOREIGN_SCHEMA_STATEMENT even when the section ends with errors.
    PsiBuilder.Marker marker_ = enter_section_(builder_, level_, _NONE_, PG_IMPORT_FOREIGN_SCHEMA_STATEMENT, null);
    // The pin index 1 means the prefix counts as matched after IMPORT FOREIGN, so a missing SCHEMA
    // is reported as an error inside this statement instead of rejecting it.
    result_ = consumeTokens(builder_, 1, PG_IMPORT, PG_FOREIGN, PG_SCHEMA);
    pinned_ = result_;
    result_ = result_ && report_error_(builder_, parseIdentifier(builder_, level_ + 1));
    // Once the IMPORT FOREIGN SCHEMA prefix has matched, the statement is pinned. Each later part
    // is still attempted after an earlier one fails, and report_error_ records the gap, so a
    // partial statement still yields a PG_IMPORT_FOREIGN_SCHEMA_STATEMENT node rather than being
    // rolled back.
    result_ = pinned_ && report_error_(builder_, import_foreign_schema_statement_4(builder_, level_ + 1)) && result_;
    // The pin index -1 turns off partial pinning for FROM SERVER: both keywords must be present,
    // or nothing is consumed.
    result_ = pinned_ && report_error_(builder_, consumeTokens(builder_, -1, PG_FROM, PG_SERVER)) && result_;
    result_ = pinned_ && report_error_(builder_, parseReference(builder_, level_ + 1, PostgresElementTypes.Extra.PG_SERVER_REFERENCE)) && result_;
    result_ = pinned_ && report_error_(builder_, consumeToken(builder_, PG_INTO)) && result_;
    result_ = pinned_ && report_error_(builder_, parseReference(builder_, level_ + 1, SqlCompositeElementTypes.SQL_SCHEMA_REFERENCE)) && result_;
    // The trailing options clause is optional and never reports an error, so it is left out of
    // report_error_.
    result_ = pinned_ && import_foreign_schema_statement_10(builder_, level_ + 1) && result_;
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    // Returning true when only pinned keeps the enclosing statement list from trying other
    // alternatives over tokens this rule already claimed.
    return result_ || pinned_;
  }

  // foreign_schema_limit_or_except?
  private static boolean import_foreign_schema_statement_4(PsiBuilder builder_, int level_) {
    // An optional wrapper: it always succeeds, whether or not a LIMIT TO or EXCEPT list follows.
    if (!recursion_guard_(builder_, level_, "import_foreign_schema_statement_4")) return false;
    foreign_schema_limit_or_except(builder_, level_ + 1);
    return true;
  }

  // (LIMIT TO | EXCEPT) p_list<identifier>
  static boolean foreign_schema_limit_or_except(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "foreign_schema_limit_or_except")) return false;
    // The quick lookahead on EXCEPT or LIMIT skips the section entirely when neither keyword is
    // next, so no marker is opened for the common case.
    if (!nextTokenIs(builder_, "", PG_EXCEPT, PG_LIMIT)) return false;
    boolean result_ = false;
    Marker marker_ = enter_section_(builder_);
    result_ = foreign_schema_limit_or_except_0(builder_, level_ + 1);
    // Only one list follows, whichever keyword matched. The list items are plain identifiers, not
    // references.
    result_ = result_ && PgGeneratedParser.p_list(builder_, level_ + 1, identifier_parser_);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // LIMIT TO | EXCEPT
  private static boolean foreign_schema_limit_or_except_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "foreign_schema_limit_or_except_0")) return false;
    boolean result_ = false;
    Marker marker_ = enter_section_(builder_);
    // LIMIT TO is matched with pin 0, so a lone LIMIT is not taken as a partial match. The whole
    // alternative fails instead, and EXCEPT is tried next.
    result_ = parseTokens(builder_, 0, PG_LIMIT, PG_TO);
    if (!result_) result_ = consumeToken(builder_, PG_EXCEPT);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // {identifier_parser_}
  final static Parser identifier_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder builder_, int level_) {
      return parseIdentifier(builder_, level_ + 1);
    }
  };

  // simple_options_clause?
  private static boolean import_foreign_schema_statement_10(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "import_foreign_schema_statement_10")) return false;
    PgDdlParsing.simple_options_clause(builder_, level_ + 1);
    return true;
  }

  // TEXT | CSV | BINARY
  static boolean format_name(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "format_name")) return false;
    boolean result_ = false;
    Marker marker_ = enter_section_(builder_);
    result_ = consumeToken(builder_, PG_TEXT);
    if (!result_) result_ = consumeToken(builder_, PG_CSV);
    if (!result_) result_ = consumeToken(builder_, PG_BINARY);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  /**
   * Parses what follows SET as a transaction-level setting: CONSTRAINTS, TRANSACTION, or SESSION
   * CHARACTERISTICS AS TRANSACTION. The first alternative that matches wins.
   */
  static boolean global_set(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "global_set")) return false;
    boolean result_ = false;
    Marker marker_ = enter_section_(builder_);
    result_ = global_set_0(builder_, level_ + 1);
    if (!result_) result_ = global_set_1(builder_, level_ + 1);
    if (!result_) result_ = global_set_2(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // CONSTRAINTS (ALL | comma_list<constraint_ref_parser_>)  [DEFERRED | IMMEDIATE]
  private static boolean global_set_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "global_set_0")) return false;
    boolean result_ = false;
    Marker marker_ = enter_section_(builder_);
    result_ = consumeToken(builder_, PG_CONSTRAINTS);
    result_ = result_ && global_set_0_1(builder_, level_ + 1);
    // The DEFERRED or IMMEDIATE suffix is optional, so CONSTRAINTS ALL on its own succeeds.
    result_ = result_ && global_set_0_2(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // ALL | comma_list<constraint_ref_parser_>
  private static boolean global_set_0_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "global_set_0_1")) return false;
    boolean result_ = false;
    Marker marker_ = enter_section_(builder_);
    // ALL is tried before the reference list, so the keyword is never parsed as a constraint name.
    result_ = consumeToken(builder_, PG_ALL);
    if (!result_) result_ = PgGeneratedParser.comma_list(builder_, level_ + 1, constraint_ref_parser_);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // {constraint_ref_parser_}
  final static Parser constraint_ref_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder builder_, int level_) {
      return parseReference(builder_, level_ + 1, SqlCompositeElementTypes.SQL_CONSTRAINT_REFERENCE);
    }
  };

  // [DEFERRED | IMMEDIATE]
  private static boolean global_set_0_2(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "global_set_0_2")) return false;
    global_set_0_2_0(builder_, level_ + 1);
    return true;
  }

  // DEFERRED | IMMEDIATE
  private static boolean global_set_0_2_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "global_set_0_2_0")) return false;
    boolean result_ = false;
    Marker marker_ = enter_section_(builder_);
    result_ = consumeToken(builder_, PG_DEFERRED);
    if (!result_) result_ = consumeToken(builder_, PG_IMMEDIATE);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // TRANSACTION (SNAPSHOT string | tx_mode_list)
  private static boolean global_set_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "global_set_1")) return false;
    boolean result_ = false;
    Marker marker_ = enter_section_(builder_);
    result_ = consumeToken(builder_, PG_TRANSACTION);
    result_ = result_ && global_set_1_1(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // SNAPSHOT string | tx_mode_list
  private static boolean global_set_1_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "global_set_1_1")) return false;
    boolean result_ = false;
    Marker marker_ = enter_section_(builder_);
    // SNAPSHOT is tried first. If it fails, the rolled-back section lets tx_mode_list start again
    // from the token right after TRANSACTION.
    result_ = global_set_1_1_0(builder_, level_ + 1);
    if (!result_) result_ = tx_mode_list(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // SNAPSHOT string
  private static boolean global_set_1_1_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "global_set_1_1_0")) return false;
    boolean result_ = false;
    Marker marker_ = enter_section_(builder_);
    result_ = consumeToken(builder_, PG_SNAPSHOT);
    result_ = result_ && parseString(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // SESSION CHARACTERISTICS AS TRANSACTION tx_mode_list
  private static boolean global_set_2(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "global_set_2")) return false;
    boolean result_ = false;
    Marker marker_ = enter_section_(builder_);
    // All four keywords must be present in order. Pin 0 means a partial prefix consumes nothing.
    result_ = consumeTokens(builder_, 0, PG_SESSION, PG_CHARACTERISTICS, PG_AS, PG_TRANSACTION);
    result_ = result_ && tx_mode_list(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  static boolean language_spec(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "language_spec")) return false;
    // Once LANGUAGE is consumed the rule is pinned. A bad or missing language name is then
    // reported inside this rule, and it still returns true.
    if (!nextTokenIs(builder_, PG_LANGUAGE)) return false;
    boolean result_ = false, pinned_ = false;
    Marker marker_ = enter_section_(builder_, level_, _NONE_);
    result_ = consumeToken(builder_, PG_LANGUAGE);
    pinned_ = result_;
    result_ = result_ && language_spec_1(builder_, level_ + 1);
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // SQL | C | string_or_token
  private static boolean language_spec_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "language_spec_1")) return false;
    boolean result_ = false;
    Marker marker_ = enter_section_(builder_);
    // SQL and C are keyword tokens, so they are checked before the generic string-or-token
    // fallback, which would otherwise swallow them.
    result_ = consumeToken(builder_, PG_SQL);
    if (!result_) result_ = consumeToken(builder_, PG_C);
    if (!result_) result_ = PgDdlParsing.string_or_token(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  public static boolean listen_statement(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "listen_statement")) return false;
    if (!nextTokenIs(builder_, PG_LISTEN)) return false;
    boolean result_ = false;
    Marker marker_ = enter_section_(builder_);
    result_ = consumeToken(builder_, PG_LISTEN);
    // LISTEN takes a single identifier channel name. It is not a reference, so it does not resolve
    // to any object.
    result_ = result_ && consumeIdentifier(builder_, level_ + 1);
    exit_section_(builder_, marker_, PG_LISTEN_STATEMENT, result_);
    return result_;
  }

  public static boolean load_statement(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "load_statement")) return false;
    if (!nextTokenIs(builder_, PG_LOAD)) return false;
    boolean result_ = false;
    Marker marker_ = enter_section_(builder_);
    result_ = consumeToken(builder_, PG_LOAD);
    result_ = result_ && parseString(builder_, level_ + 1);
    exit_section_(builder_, marker_, PG_LOAD_STATEMENT, result_);
    return result_;
  }

  /**
   * Parses LOCK [TABLE] [ONLY] tables [IN mode MODE] [NOWAIT]. After LOCK the statement is pinned,
   * so a broken table list still produces PG_LOCK_STATEMENT.
   */
  public static boolean lock_statement(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "lock_statement")) return false;
    if (!nextTokenIs(builder_, PG_LOCK)) return false;
    boolean result_ = false, pinned_ = false;
    Marker marker_ = enter_section_(builder_, level_, _NONE_, PG_LOCK_STATEMENT, null);
    result_ = consumeToken(builder_, PG_LOCK);
    pinned_ = result_;
    result_ = result_ && report_error_(builder_, lock_statement_1(builder_, level_ + 1));
    result_ = pinned_ && report_error_(builder_, lock_statement_2(builder_, level_ + 1)) && result_;
    result_ = pinned_ && report_error_(builder_, PgDdlParsing.table_ref_list(builder_, level_ + 1)) && result_;
    result_ = pinned_ && lock_statement_4(builder_, level_ + 1) && result_;
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // TABLE?
  private static boolean lock_statement_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "lock_statement_1")) return false;
    consumeToken(builder_, PG_TABLE);
    return true;
  }

  // [isPostgres ONLY?]
  private static boolean lock_statement_2(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "lock_statement_2")) return false;
    lock_statement_2_0(builder_, level_ + 1);
    return true;
  }

  // isPostgres ONLY?
  private static boolean lock_statement_2_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "lock_statement_2_0")) return false;
    boolean result_ = false;
    Marker marker_ = enter_section_(builder_);
    // ONLY is accepted only under the isPostgres check. In other dialects the check fails, this
    // optional part is skipped, and a following ONLY is left unconsumed.
    result_ = PgGeneratedParser.isPostgres(builder_, level_ + 1);
    result_ = result_ && lock_statement_2_0_1(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // ONLY?
  private static boolean lock_statement_2_0_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "lock_statement_2_0_1")) return false;
    consumeToken(builder_, PG_ONLY);
    return true;
  }

  // [isPostgres [IN lock_mode MODE] NOWAIT?]
  private static boolean lock_statement_4(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "lock_statement_4")) return false;
    lock_statement_4_0(builder_, level_ + 1);
    return true;
  }

  // isPostgres [IN lock_mode MODE] NOWAIT?
  private static boolean lock_statement_4_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "lock_statement_4_0")) return false;
    boolean result_ = false;
    Marker marker_ = enter_section_(builder_);
    // The IN ... MODE and NOWAIT tail is gated by the same dialect check. Both parts are optional,
    // so bare LOCK t still succeeds.
    result_ = PgGeneratedParser.isPostgres(builder_, level_ + 1);
    result_ = result_ && lock_statement_4_0_1(builder_, level_ + 1);
    result_ = result_ && lock_statement_4_0_2(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // [IN lock_mode MODE]
  private static boolean lock_statement_4_0_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "lock_statement_4_0_1")) return false;
    lock_statement_4_0_1_0(builder_, level_ + 1);
    return true;
  }

  // IN lock_mode MODE
  private static boolean lock_statement_4_0_1_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "lock_statement_4_0_1_0")) return false;
    boolean result_ = false;
    Marker marker_ = enter_section_(builder_);
    result_ = consumeToken(builder_, PG_IN);
    result_ = result_ && lock_mode(builder_, level_ + 1);
    result_ = result_ && consumeToken(builder_, PG_MODE);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // NOWAIT?
  private static boolean lock_statement_4_0_2(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "lock_statement_4_0_2")) return false;
    consumeToken(builder_, PG_NOWAIT);
    return true;
  }

  // ACCESS (SHARE | EXCLUSIVE)
  //                 | ROW (SHARE | EXCLUSIVE)
  //                 | SHARE [ROW EXCLUSIVE | UPDATE EXCLUSIVE]
  //                 | EXCLUSIVE
  static boolean lock_mode(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "lock_mode")) return false;
    boolean result_ = false;
    Marker marker_ = enter_section_(builder_);
    // The order of the alternatives matters. Multi-word modes starting with ACCESS, ROW or SHARE
    // are tried before bare EXCLUSIVE, and each failed alternative rolls back to the mode's first
    // token.
    result_ = lock_mode_0(builder_, level_ + 1);
    if (!result_) result_ = lock_mode_1(builder_, level_ + 1);
    if (!result_) result_ = lock_mode_2(builder_, level_ + 1);
    if (!result_) result_ = consumeToken(builder_, PG_EXCLUSIVE);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // ACCESS (SHARE | EXCLUSIVE)
  private static boolean lock_mode_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "lock_mode_0")) return false;
    boolean result_ = false;
    Marker marker_ = enter_section_(builder_);
    result_ = consumeToken(builder_, PG_ACCESS);
    result_ = result_ && lock_mode_0_1(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // SHARE | EXCLUSIVE
  private static boolean lock_mode_0_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "lock_mode_0_1")) return false;
    boolean result_ = false;
    Marker marker_ = enter_section_(builder_);
    result_ = consumeToken(builder_, PG_SHARE);
    if (!result_) result_ = consumeToken(builder_, PG_EXCLUSIVE);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // ROW (SHARE | EXCLUSIVE)
  private static boolean lock_mode_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "lock_mode_1")) return false;
    boolean result_ = false;
    Marker marker_ = enter_section_(builder_);
    result_ = consumeToken(builder_, PG_ROW);
    result_ = result_ && lock_mode_1_1(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // SHARE | EXCLUSIVE
  private static boolean lock_mode_1_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "lock_mode_1_1")) return false;
    boolean result_ = false;
    Marker marker_ = enter_section_(builder_);
    result_ = consumeToken(builder_, PG_SHARE);
    if (!result_) result_ = consumeToken(builder_, PG_EXCLUSIVE);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // SHARE [ROW EXCLUSIVE | UPDATE EXCLUSIVE]
  private static boolean lock_mode_2(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "lock_mode_2")) return false;
    boolean result_ = false;
    Marker marker_ = enter_section_(builder_);
    result_ = consumeToken(builder_, PG_SHARE);
    // The suffix after SHARE is optional, so SHARE alone matches, as do SHARE ROW EXCLUSIVE and
    // SHARE UPDATE EXCLUSIVE.
    result_ = result_ && lock_mode_2_1(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // [ROW EXCLUSIVE | UPDATE EXCLUSIVE]
  private static boolean lock_mode_2_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "lock_mode_2_1")) return false;
    lock_mode_2_1_0(builder_, level_ + 1);
    return true;
  }

  // ROW EXCLUSIVE | UPDATE EXCLUSIVE
  private static boolean lock_mode_2_1_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "lock_mode_2_1_0")) return false;
    boolean result_ = false;
    Marker marker_ = enter_section_(builder_);
    // ROW EXCLUSIVE needs both tokens. If only ROW is present it is not consumed here, and MODE
    // will then fail to match on it.
    result_ = parseTokens(builder_, 0, PG_ROW, PG_EXCLUSIVE);
    if (!result_) result_ = parseTokens(builder_, 0, PG_UPDATE, PG_EXCLUSIVE);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }
}
