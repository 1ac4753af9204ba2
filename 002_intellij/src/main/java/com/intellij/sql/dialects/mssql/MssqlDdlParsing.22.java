package com.intellij.sql.dialects.mssql;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.mssql.MssqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.mssql.MssqlTypes.*;

public class MssqlDdlParsing {

  static final Parser event_definition_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return event_definition(b, l + 1);
    }
  };

  static final Parser event_target_definition_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return event_target_definition(b, l + 1);
    }
  };

  public static boolean create_database_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_database_statement")) return false;
    if (!nextTokenIs(b, MSSQL_CREATE)) return false;
    boolean r, p;
    // The section is typed as a CREATE DATABASE statement. Since p is set only after the catalog
    // name parses, a bare "CREATE DATABASE" with no name fails and rolls back rather than leaving
    // a half-built node.
    Marker m = enter_section_(b, l, _NONE_, MSSQL_CREATE_DATABASE_STATEMENT, null);
    r = consumeTokens(b, 0, MSSQL_CREATE, MSSQL_DATABASE);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_CATALOG_REFERENCE);
    p = r;
    r = r && create_database_statement_tail(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    // Returning r || p means that once pinned, the statement counts as parsed even when the tail
    // is broken. Errors are then reported inside the node instead of letting another statement
    // rule try the same tokens.
    return r || p;
  }

  // ((CONTAINMENT = (OFF | NONE | PARTIAL) )?) (ON (PRIMARY)? filespec_or_group_list ( (LOG ON filespec_list) | (FOR (ATTACH_REBUILD_LOG | (ATTACH (WITH attach_database_option+)?) )) | (AS SNAPSHOT OF catalog_reference) )? (collate_clause)? (WITH external_access_option [,...n])?
  static boolean create_database_statement_tail(PsiBuilder b, int l) {
    // Parts 0 to 3 are all optional wrappers that always return true. That makes p true whenever
    // the guard passes, so this tail never fails; bad input only produces reported errors.
    if (!recursion_guard_(b, l, "create_database_statement_tail")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = create_database_statement_tail_0(b, l + 1);
    p = r; // pin = 1
    r = r && report_error_(b, create_database_statement_tail_1(b, l + 1));
    // The trailing "&& r" still runs each later part after an earlier one fails, as long as p
    // holds. This lets COLLATE and WITH parse after a damaged ON clause.
    r = p && report_error_(b, create_database_statement_tail_2(b, l + 1)) && r;
    r = p && create_database_statement_tail_3(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (CONTAINMENT = (OFF | NONE | PARTIAL) )?
  private static boolean create_database_statement_tail_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_database_statement_tail_0")) return false;
    create_database_statement_tail_0_0(b, l + 1);
    return true;
  }

  // (CONTAINMENT = (OFF | NONE | PARTIAL) )
  private static boolean create_database_statement_tail_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_database_statement_tail_0_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // Pin 1 in consumeTokens: once CONTAINMENT is consumed, a missing "=" is reported rather than
    // rejecting the clause.
    r = consumeTokens(b, 1, MSSQL_CONTAINMENT, MSSQL_OP_EQ);
    p = r; // pin = 1
    r = r && create_database_statement_tail_0_0_2(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // OFF | NONE | PARTIAL
  private static boolean create_database_statement_tail_0_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_database_statement_tail_0_0_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Exactly one of OFF, NONE or PARTIAL must follow. On a miss, the plain section restores the
    // builder, and the pinned caller reports the error.
    r = consumeToken(b, MSSQL_OFF);
    if (!r) r = consumeToken(b, MSSQL_NONE);
    if (!r) r = consumeToken(b, MSSQL_PARTIAL);
    exit_section_(b, m, null, r);
    return r;
  }

  // (ON (PRIMARY)? filespec_or_group_list ( (LOG ON filespec_list) | (FOR (ATTACH_REBUILD_LOG | (ATTACH (WITH attach_database_option+)?) )) | (AS SNAPSHOT OF catalog_reference) )? )?
  private static boolean create_database_statement_tail_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_database_statement_tail_1")) return false;
    create_database_statement_tail_1_0(b, l + 1);
    return true;
  }

  // ON (PRIMARY)? filespec_or_group_list ( (LOG ON filespec_list) | (FOR (ATTACH_REBUILD_LOG | (ATTACH (WITH attach_database_option+)?) )) | (AS SNAPSHOT OF catalog_reference) )?
  private static boolean create_database_statement_tail_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_database_statement_tail_1_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // After ON, a missing file list is reported in place. The optional LOG/FOR/AS suffix is still
    // attempted.
    r = consumeToken(b, MSSQL_ON);
    p = r; // pin = 1
    r = r && report_error_(b, create_database_statement_tail_1_0_1(b, l + 1));
    r = p && report_error_(b, filespec_or_group_list(b, l + 1)) && r;
    r = p && create_database_statement_tail_1_0_3(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (PRIMARY)?
  private static boolean create_database_statement_tail_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_database_statement_tail_1_0_1")) return false;
    consumeToken(b, MSSQL_PRIMARY);
    return true;
  }

  // ( (LOG ON filespec_list) | (FOR (ATTACH_REBUILD_LOG | (ATTACH (WITH attach_database_option+)?) )) | (AS SNAPSHOT OF catalog_reference) )?
  private static boolean create_database_statement_tail_1_0_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_database_statement_tail_1_0_3")) return false;
    create_database_statement_tail_1_0_3_0(b, l + 1);
    return true;
  }

  // ( (LOG ON filespec_list) | (FOR (ATTACH_REBUILD_LOG | (ATTACH (WITH attach_database_option+)?) )) | (AS SNAPSHOT OF catalog_reference) )
  private static boolean create_database_statement_tail_1_0_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_database_statement_tail_1_0_3_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The three alternatives start with distinct tokens (LOG, FOR, AS), so at most one can consume
    // input and their order does not matter.
    r = create_database_statement_tail_1_0_3_0_0(b, l + 1);
    if (!r) r = create_database_statement_tail_1_0_3_0_1(b, l + 1);
    if (!r) r = create_database_statement_tail_1_0_3_0_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (LOG ON filespec_list)
  private static boolean create_database_statement_tail_1_0_3_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_database_statement_tail_1_0_3_0_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // Pin 1: "LOG" alone commits this branch, so "LOG" without "ON" reports an error instead of
    // falling through to FOR or AS.
    r = consumeTokens(b, 1, MSSQL_LOG, MSSQL_ON);
    p = r; // pin = 1
    r = r && filespec_list(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (FOR (ATTACH_REBUILD_LOG | (ATTACH (WITH attach_database_option+)?) ))
  private static boolean create_database_statement_tail_1_0_3_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_database_statement_tail_1_0_3_0_1")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, MSSQL_FOR);
    p = r; // pin = 1
    r = r && create_database_statement_tail_1_0_3_0_1_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ATTACH_REBUILD_LOG | (ATTACH (WITH attach_database_option+)?)
  private static boolean create_database_statement_tail_1_0_3_0_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_database_statement_tail_1_0_3_0_1_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // ATTACH is tried before ATTACH_REBUILD_LOG. These are separate tokens, so the order only
    // affects which error is reported.
    r = create_database_statement_tail_1_0_3_0_1_1_0(b, l + 1);
    if (!r) r = consumeToken(b, MSSQL_ATTACH_REBUILD_LOG);
    exit_section_(b, m, null, r);
    return r;
  }

  // ATTACH (WITH attach_database_option+)?
  private static boolean create_database_statement_tail_1_0_3_0_1_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_database_statement_tail_1_0_3_0_1_1_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, MSSQL_ATTACH);
    p = r; // pin = 1
    r = r && create_database_statement_tail_1_0_3_0_1_1_0_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (WITH attach_database_option+)?
  private static boolean create_database_statement_tail_1_0_3_0_1_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_database_statement_tail_1_0_3_0_1_1_0_1")) return false;
    create_database_statement_tail_1_0_3_0_1_1_0_1_0(b, l + 1);
    return true;
  }

  // (WITH attach_database_option+)
  private static boolean create_database_statement_tail_1_0_3_0_1_1_0_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_database_statement_tail_1_0_3_0_1_1_0_1_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // WITH commits the clause, so at least one attach option must follow it.
    r = consumeToken(b, MSSQL_WITH);
    p = r; // pin = 1
    r = r && create_database_statement_tail_1_0_3_0_1_1_0_1_0_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // attach_database_option+
  private static boolean create_database_statement_tail_1_0_3_0_1_1_0_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_database_statement_tail_1_0_3_0_1_1_0_1_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = attach_database_option(b, l + 1);
    // c records the position after each successful option. The guard stops the loop if an
    // iteration consumed nothing, which would otherwise spin forever on an option rule that
    // matches empty input.
    int c = current_position_(b);
    while (r) {
      if (!attach_database_option(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "create_database_statement_tail_1_0_3_0_1_1_0_1_0_1", c)) break;
      c = current_position_(b);
    }
    exit_section_(b, m, null, r);
    return r;
  }

  // (AS SNAPSHOT OF catalog_reference)
  private static boolean create_database_statement_tail_1_0_3_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_database_statement_tail_1_0_3_0_2")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // Pin 1: once AS is consumed, missing SNAPSHOT, OF or the catalog name is reported rather than
    // backtracked.
    r = consumeTokens(b, 1, MSSQL_AS, MSSQL_SNAPSHOT, MSSQL_OF);
    p = r; // pin = 1
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_CATALOG_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (collate_clause)?
  private static boolean create_database_statement_tail_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_database_statement_tail_2")) return false;
    collate_clause(b, l + 1);
    return true;
  }

  // (WITH external_access_option [,...n])?
  private static boolean create_database_statement_tail_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_database_statement_tail_3")) return false;
    create_database_statement_tail_3_0(b, l + 1);
    return true;
  }

  // (WITH external_access_option [,...n])
  private static boolean create_database_statement_tail_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_database_statement_tail_3_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // WITH here is pinned, so "WITH" followed by no option reports an error inside the statement.
    r = consumeToken(b, MSSQL_WITH);
    p = r; // pin = 1
    r = r && MssqlGeneratedParser.comma_list(b, l + 1, external_access_option_parser_);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * Adapts external_access_option to the Parser callback that comma_list expects. It adds one
   * nesting level, like a direct call would.
   */
  static final Parser external_access_option_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return external_access_option(b, l + 1);
    }
  };

  public static boolean create_default_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_default_statement")) return false;
    if (!nextTokenIs(b, MSSQL_CREATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, MSSQL_CREATE_DEFAULT_STATEMENT, null);
    // Pin 0: both CREATE and DEFAULT must match, with no partial commit.
    r = consumeTokens(b, 0, MSSQL_CREATE, MSSQL_DEFAULT);
    r = r && parseReference(b, l + 1, MssqlElementTypes.Extra.MSSQL_DEFAULT_REFERENCE);
    p = r;
    // A missing AS is only reported, and the value expression is still parsed. For example,
    // "CREATE DEFAULT d 0" yields one error and a complete expression node.
    r = r && report_error_(b, consumeToken(b, MSSQL_AS));
    r = p && MssqlExpressionParsing.value_expression(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  public static boolean create_endpoint_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_endpoint_statement")) return false;
    if (!nextTokenIs(b, MSSQL_CREATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, MSSQL_CREATE_ENDPOINT_STATEMENT, null);
    r = consumeTokens(b, 0, MSSQL_CREATE, MSSQL_ENDPOINT);
    r = r && parseReference(b, l + 1, MssqlElementTypes.Extra.MSSQL_ENDPOINT_REFERENCE);
    p = r;
    // The authorization clause is optional. At least one endpoint option is required, and its
    // absence is reported under the pinned statement.
    r = r && report_error_(b, create_endpoint_statement_3(b, l + 1));
    r = p && create_endpoint_statement_4(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (authorization_clause)?
  private static boolean create_endpoint_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_endpoint_statement_3")) return false;
    authorization_clause(b, l + 1);
    return true;
  }

  // (endpoint_option)+
  private static boolean create_endpoint_statement_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_endpoint_statement_4")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The first option must succeed, which enforces one or more. Later iterations stop on the
    // first failure or on an empty match.
    r = endpoint_option(b, l + 1);
    int c = current_position_(b);
    while (r) {
      if (!endpoint_option(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "create_endpoint_statement_4", c)) break;
      c = current_position_(b);
    }
    exit_section_(b, m, null, r);
    return r;
  }

  public static boolean create_event_notification_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_event_notification_statement")) return false;
    if (!nextTokenIs(b, MSSQL_CREATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, MSSQL_CREATE_EVENT_NOTIFICATION_STATEMENT, null);
    r = consumeTokens(b, 0, MSSQL_CREATE, MSSQL_EVENT, MSSQL_NOTIFICATION);
    r = r && parseReference(b, l + 1, MssqlElementTypes.Extra.MSSQL_EVENT_NOTIFICATION_REFERENCE);
    p = r;
    r = r && event_notification_statement_tail(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  public static boolean create_event_session_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_event_session_statement")) return false;
    if (!nextTokenIs(b, MSSQL_CREATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, MSSQL_CREATE_EVENT_SESSION_STATEMENT, null);
    r = consumeTokens(b, 0, MSSQL_CREATE, MSSQL_EVENT, MSSQL_SESSION);
    r = r && parseReference(b, l + 1, MssqlElementTypes.Extra.MSSQL_EVENT_SESSION_REFERENCE);
    p = r;
    // ON SERVER has no internal pin (-1), so both tokens must match. Because the statement is
    // already pinned, a mismatch is only reported, and the event list is still parsed.
    r = r && report_error_(b, consumeTokens(b, -1, MSSQL_ON, MSSQL_SERVER));
    // At least one event definition is required. The target list and WITH options after it are
    // optional.
    r = p && report_error_(b, MssqlGeneratedParser.comma_list(b, l + 1, event_definition_parser_)) && r;
    r = p && report_error_(b, create_event_session_statement_7(b, l + 1)) && r;
    r = p && create_event_session_statement_8(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (event_target_definition [,...n])?
  private static boolean create_event_session_statement_7(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_event_session_statement_7")) return false;
    // The result is ignored, so an absent target list is allowed. A partial list still leaves
    // whatever comma_list consumed and reported.
    MssqlGeneratedParser.comma_list(b, l + 1, event_target_definition_parser_);
    return true;
  }

  // (event_session_with_options_clause)?
  private static boolean create_event_session_statement_8(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_event_session_statement_8")) return false;
    event_session_with_options_clause(b, l + 1);
    return true;
  }
}
