package com.intellij.sql.dialects.db2;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.SqlGeneratedParserUtil.*;

public class Db2OtherParsing {
  /**
   * Parses NEW string CONFIRM string; with the pin on NEW, input holding only NEW still counts as
   * consumed.
   */
  private static boolean authorization_clause_4_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "authorization_clause_4_0")) return false;
    Marker marker = enter_section_(builder, level, _NONE_);
    boolean pinned = consumeToken(builder, Db2Types.DB2_NEW);
    // Pinned section: once NEW is consumed the rule commits, so the following parts are still
    // attempted even after one fails, and report_error_ records the error instead of abandoning
    // the parse.
    boolean result_ = pinned && report_error_(builder,parseString(builder, level + 1));
    result_ = pinned && report_error_(builder,consumeToken(builder, Db2Types.DB2_CONFIRM)) && result_;
    result_ = pinned && parseString(builder, level + 1) && result_;
    exit_section_(builder, level, marker, result_, pinned, null);
    // Returning pinned makes the caller treat a partial NEW ... CONFIRM ... as matched, keeping
    // the consumed tokens and the error inside this section rather than backtracking.
    return result_ || pinned;
  }

  static boolean cascade_clause(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "cascade_clause")) return false;
    // The whole CASCADE clause is optional; this wrapper always succeeds, whether or not the
    // clause is present.
    cascade_clause_0(builder,level + 1);
    return true;
  }

  private static boolean cascade_clause_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "cascade_clause_0")) return false;
    Marker marker = enter_section_(builder);
    boolean result_ = consumeToken(builder, Db2Types.DB2_CASCADE);
    result_ = result_ && cascade_clause_0_1(builder,level + 1);
    exit_section_(builder, marker, null, result_);
    return result_;
  }

  private static boolean cascade_clause_0_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "cascade_clause_0_1")) return false;
    Marker marker = enter_section_(builder);
    // After CASCADE either IMMEDIATE with descendent types or DEFERRED is required, otherwise the
    // CASCADE part is rolled back.
    boolean result_ = cascade_clause_0_1_0(builder,level + 1);
    if (!result_) result_ = consumeToken(builder, Db2Types.DB2_DEFERRED);
    exit_section_(builder, marker, null, result_);
    return result_;
  }

  private static boolean cascade_clause_0_1_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "cascade_clause_0_1_0")) return false;
    Marker marker = enter_section_(builder);
    boolean result_ = consumeToken(builder, Db2Types.DB2_IMMEDIATE);
    result_ = result_ && to_descendent_types(builder,level + 1);
    exit_section_(builder, marker, null, result_);
    return result_;
  }

  static boolean check_option(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "check_option")) return false;
    Marker marker = enter_section_(builder);
    // Single INCREMENTAL is tried before NOT INCREMENTAL; since the two start differently, the
    // order does not cause a misparse here.
    boolean result_ = consumeToken(builder, Db2Types.DB2_INCREMENTAL);
    if (!result_) result_ = parseTokens(builder,0, Db2Types.DB2_NOT, Db2Types.DB2_INCREMENTAL);
    if (!result_) result_ = parseTokens(builder,0, Db2Types.DB2_FORCE, Db2Types.DB2_GENERATED);
    if (!result_) result_ = consumeToken(builder, Db2Types.DB2_PRUNE);
    if (!result_) result_ = parseTokens(builder,0, Db2Types.DB2_FULL, Db2Types.DB2_ACCESS);
    // The exception clause is the last alternative, tried only when none of the keyword options
    // match.
    if (!result_) result_ = exception_clause(builder,level + 1);
    exit_section_(builder, marker, null, result_);
    return result_;
  }

  public static boolean close_statement(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "close_statement")) return false;

    // Cheap lookahead so the marker is never created when the statement cannot start here.
    if (!nextTokenIs(builder, Db2Types.DB2_CLOSE)) return false;
    Marker marker = enter_section_(builder, level, _NONE_, Db2Types.DB2_CLOSE_STATEMENT, null);
    boolean result_ = consumeToken(builder, Db2Types.DB2_CLOSE);
    result_ = result_ && parseReference(builder, level + 1, SqlCompositeElementTypes.SQL_CURSOR_REFERENCE);
    // The pin is taken only after both CLOSE and the cursor reference succeed; a bare CLOSE with
    // no cursor rolls back and returns false.
    boolean pinned = result_;
    result_ = result_ && close_statement_2(builder,level + 1);
    // Because the trailing WITH RELEASE part always returns true, result_ equals pinned here; the
    // pin matters for error recovery when the section is marked.
    exit_section_(builder, level, marker, result_, pinned, null); // pin=2
    return result_ || pinned;
  }

  private static boolean close_statement_2(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "close_statement_2")) return false;
    // WITH RELEASE is optional; its result is ignored so the caller always succeeds.
    parseTokens(builder,0, Db2Types.DB2_WITH, Db2Types.DB2_RELEASE);
    return true;
  }

  public static boolean comment_statement(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "comment_statement")) return false;

    if (!nextTokenIs(builder, Db2Types.DB2_COMMENT)) return false;
    Marker marker = enter_section_(builder, level, _NONE_, Db2Types.DB2_COMMENT_STATEMENT, null);
    // consumeTokens with pin 2 commits once COMMENT ON are both present, so later failures are
    // reported inside COMMENT_STATEMENT instead of discarding it.
    boolean result_ = consumeTokens(builder,2, Db2Types.DB2_COMMENT, Db2Types.DB2_ON);
    boolean pinned = result_;
    result_ = result_ && comment_statement_2(builder,level + 1);
    exit_section_(builder, level, marker, result_, pinned, null); // pin=1
    return result_ || pinned;
  }

  private static boolean comment_statement_2(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "comment_statement_2")) return false;
    // Alternatives are tried in order: the object form first, then the table-with-column-list
    // form; the first match wins, so reordering changes which reading is chosen when both could
    // start.
    Marker marker = enter_section_(builder);
    boolean result_ = comment_statement_2_0(builder,level + 1);
    if (!result_) result_ = comment_statement_2_1(builder,level + 1);
    exit_section_(builder, marker, null, result_);
    return result_;
  }

  private static boolean comment_statement_2_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "comment_statement_2_0")) return false;
    Marker marker = enter_section_(builder);
    boolean result_ = objects(builder,level + 1);
    result_ = result_ && consumeToken(builder, Db2Types.DB2_IS);
    result_ = result_ && parseString(builder, level + 1);
    exit_section_(builder, marker, null, result_);
    return result_;
  }

  private static boolean comment_statement_2_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "comment_statement_2_1")) return false;
    Marker marker = enter_section_(builder);
    boolean result_ = parseReference(builder, level + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    // Each list element is column IS string, parsed through the shared parser object so p_list can
    // invoke it repeatedly.
    result_ = result_ && Db2GeneratedParser.p_list(builder,level + 1, comment_statement_2_1_1_0_parser_);
    exit_section_(builder, marker, null, result_);
    return result_;
  }

  /**
   * Adapter passed to p_list; it adds one to the level so the recursion guard still counts
   * nesting.
   */
  static final Parser comment_statement_2_1_1_0_parser_ = new Parser() {
    public boolean parse(PsiBuilder builder_, int level_) {
      return comment_statement_2_1_1_0(builder_,level_+1);
    }
  };
  private static boolean comment_statement_2_1_1_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "comment_statement_2_1_1_0")) return false;
    Marker marker = enter_section_(builder);
    boolean result_ = parseReference(builder, level + 1, SqlCompositeElementTypes.SQL_COLUMN_SHORT_REFERENCE);
    result_ = result_ && consumeToken(builder, Db2Types.DB2_IS);
    result_ = result_ && parseString(builder, level + 1);
    exit_section_(builder, marker, null, result_);
    return result_;
  }

  public static boolean commit_statement(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "commit_statement")) return false;

    if (!nextTokenIs(builder, Db2Types.DB2_COMMIT)) return false;
    Marker marker = enter_section_(builder);
    boolean result_ = consumeToken(builder, Db2Types.DB2_COMMIT);
    result_ = result_ && commit_statement_1(builder,level + 1);
    // The element type is given at exit, so a failed COMMIT leaves no COMMIT_STATEMENT node; WORK
    // is optional.
    exit_section_(builder, marker, Db2Types.DB2_COMMIT_STATEMENT, result_);
    return result_;
  }

  private static boolean commit_statement_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "commit_statement_1")) return false;
    consumeToken(builder, Db2Types.DB2_WORK);
    return true;
  }

  static boolean condition_information(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "condition_information")) return false;

    if (!nextTokenIs(builder, Db2Types.DB2_EXCEPTION)) return false;
    Marker marker = enter_section_(builder);
    boolean result_ = consumeToken(builder, Db2Types.DB2_EXCEPTION);
    // After EXCEPTION at least the items handled by comma_list must follow, each of the form
    // identifier = DB2_TOKEN_STRING or MESSAGE_TEXT.
    result_ = result_ && Db2GeneratedParser.comma_list(builder,level + 1, condition_item_parser_);
    exit_section_(builder, marker, null, result_);
    return result_;
  }

  /**
   * Shared item parser handed to comma_list; increments the level like a direct call would.
   */
  static final Parser condition_item_parser_ = new Parser() {
    public boolean parse(PsiBuilder builder_, int level_) {
      return condition_item(builder_,level_+1);
    }
  };
  static boolean condition_item(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "condition_item")) return false;
    Marker marker = enter_section_(builder);
    boolean result_ = consumeIdentifier(builder, level + 1);
    result_ = result_ && Db2DmlParsing.eq_op(builder,level + 1);
    result_ = result_ && condition_item_2(builder,level + 1);
    exit_section_(builder, marker, null, result_);
    return result_;
  }

  private static boolean condition_item_2(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "condition_item_2")) return false;
    Marker marker = enter_section_(builder);
    boolean result_ = consumeToken(builder, Db2Types.DB2_DB2_TOKEN_STRING);
    if (!result_) result_ = consumeToken(builder, Db2Types.DB2_MESSAGE_TEXT);
    exit_section_(builder, marker, null, result_);
    return result_;
  }

  public static boolean connect_statement(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "connect_statement")) return false;

    if (!nextTokenIs(builder, Db2Types.DB2_CONNECT)) return false;
    Marker marker = enter_section_(builder);
    boolean result_ = consumeToken(builder, Db2Types.DB2_CONNECT);
    result_ = result_ && connect_statement_1(builder,level + 1);
    exit_section_(builder, marker, Db2Types.DB2_CONNECT_STATEMENT, result_);
    return result_;
  }

  private static boolean connect_statement_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "connect_statement_1")) return false;
    // The whole connection target is optional, so plain CONNECT is accepted.
    connect_statement_1_0(builder,level + 1);
    return true;
  }

  private static boolean connect_statement_1_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "connect_statement_1_0")) return false;
    Marker marker = enter_section_(builder);
    // Order matters: TO server is tried before RESET and before a bare authorization clause; each
    // failed attempt is rolled back by its own section.
    boolean result_ = connect_statement_1_0_0(builder,level + 1);
    if (!result_) result_ = consumeToken(builder, Db2Types.DB2_RESET);
    if (!result_) result_ = authorization_clause(builder,level + 1);
    exit_section_(builder, marker, null, result_);
    return result_;
  }

  private static boolean connect_statement_1_0_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "connect_statement_1_0_0")) return false;
    Marker marker = enter_section_(builder);
    boolean result_ = consumeToken(builder, Db2Types.DB2_TO);
    // Following the server, both the lock block and the authorization clause are optional and in
    // that fixed order.
    result_ = result_ && parseReference(builder, level + 1, Db2ElementTypes.Extra.DB2_SERVER_REFERENCE);
    result_ = result_ && connect_statement_1_0_0_2(builder,level + 1);
    result_ = result_ && connect_statement_1_0_0_3(builder,level + 1);
    exit_section_(builder, marker, null, result_);
    return result_;
  }

  private static boolean connect_statement_1_0_0_2(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "connect_statement_1_0_0_2")) return false;
    lock_block(builder,level + 1);
    return true;
  }

  private static boolean connect_statement_1_0_0_3(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "connect_statement_1_0_0_3")) return false;
    authorization_clause(builder,level + 1);
    return true;
  }

  static boolean descendent_table_type(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "descendent_table_type")) return false;
    Marker marker = enter_section_(builder);
    // Accepts MATERIALIZED QUERY TABLES, FOREIGN KEY TABLES or STAGING TABLES; the prefix is
    // required, since the alternative group fails when none matches.
    boolean result_ = descendent_table_type_0(builder,level + 1);
    result_ = result_ && consumeToken(builder, Db2Types.DB2_TABLES);
    exit_section_(builder, marker, null, result_);
    return result_;
  }

  private static boolean descendent_table_type_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "descendent_table_type_0")) return false;
    Marker marker = enter_section_(builder);
    boolean result_ = parseTokens(builder,0, Db2Types.DB2_MATERIALIZED, Db2Types.DB2_QUERY);
    if (!result_) result_ = parseTokens(builder,0, Db2Types.DB2_FOREIGN, Db2Types.DB2_KEY);
    if (!result_) result_ = consumeToken(builder, Db2Types.DB2_STAGING);
    exit_section_(builder, marker, null, result_);
    return result_;
  }

  public static boolean describe_io_statement(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "describe_io_statement")) return false;

    if (!nextTokenIs(builder, Db2Types.DB2_DESCRIBE)) return false;
    Marker marker = enter_section_(builder, level, _NONE_, Db2Types.DB2_DESCRIBE_IO_STATEMENT, null);
    boolean result_ = consumeToken(builder, Db2Types.DB2_DESCRIBE);
    result_ = result_ && describe_io_statement_1(builder,level + 1);
    // Pinned after DESCRIBE and the optional INPUT/OUTPUT, which always succeeds, so DESCRIBE
    // alone commits the statement.
    boolean pinned = result_;
    // Each remaining part is still attempted after an earlier failure; report_error_ marks the gap
    // so later tokens can attach to this statement.
    result_ = pinned && report_error_(builder,parseReference(builder, level + 1, Db2ElementTypes.Extra.DB2_STATEMENT_REFERENCE)) && result_;
    result_ = pinned && report_error_(builder,consumeToken(builder, Db2Types.DB2_INTO)) && result_;
    result_ = pinned && parseReference(builder, level + 1, Db2ElementTypes.Extra.DB2_DESCRIPTOR_REFERENCE) && result_;
    exit_section_(builder, level, marker, result_, pinned, null); // pin=2
    return result_ || pinned;
  }

  private static boolean describe_io_statement_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "describe_io_statement_1")) return false;
    describe_io_statement_1_0(builder,level + 1);
    return true;
  }

  private static boolean describe_io_statement_1_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "describe_io_statement_1_0")) return false;
    Marker marker = enter_section_(builder);
    boolean result_ = consumeToken(builder, Db2Types.DB2_INPUT);
    if (!result_) result_ = consumeToken(builder, Db2Types.DB2_OUTPUT);
    exit_section_(builder, marker, null, result_);
    return result_;
  }

  public static boolean disconnect_statement(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "disconnect_statement")) return false;

    if (!nextTokenIs(builder, Db2Types.DB2_DISCONNECT)) return false;
    Marker marker = enter_section_(builder);
    boolean result_ = consumeToken(builder, Db2Types.DB2_DISCONNECT);
    result_ = result_ && disconnect_statement_1(builder,level + 1);
    exit_section_(builder, marker, Db2Types.DB2_DISCONNECT_STATEMENT, result_);
    return result_;
  }

  private static boolean disconnect_statement_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "disconnect_statement_1")) return false;
    Marker marker = enter_section_(builder);
    // A server reference is tried before a variable reference, so a name that parses as either is
    // taken as a server; CURRENT and ALL [SQL] follow.
    boolean result_ = parseReference(builder, level + 1, Db2ElementTypes.Extra.DB2_SERVER_REFERENCE);
    if (!result_) result_ = parseReference(builder, level + 1, SqlCompositeElementTypes.SQL_VARIABLE_REFERENCE);
    if (!result_) result_ = consumeToken(builder, Db2Types.DB2_CURRENT);
    // ALL may be followed by an optional SQL keyword.
    if (!result_) result_ = disconnect_statement_1_3(builder,level + 1);
    exit_section_(builder, marker, null, result_);
    return result_;
  }

  private static boolean disconnect_statement_1_3(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "disconnect_statement_1_3")) return false;
    Marker marker = enter_section_(builder);
    boolean result_ = consumeToken(builder, Db2Types.DB2_ALL);
    result_ = result_ && disconnect_statement_1_3_1(builder,level + 1);
    exit_section_(builder, marker, null, result_);
    return result_;
  }

  private static boolean disconnect_statement_1_3_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "disconnect_statement_1_3_1")) return false;
    consumeToken(builder, Db2Types.DB2_SQL);
    return true;
  }

  /**
   * Optional equals sign: the result of eq_op is ignored, so this always returns true, whether or
   * not a token was consumed.
   */
  static boolean eq_opt(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "eq_opt")) return false;
    Db2DmlParsing.eq_op(builder,level + 1);
    return true;
  }

}
