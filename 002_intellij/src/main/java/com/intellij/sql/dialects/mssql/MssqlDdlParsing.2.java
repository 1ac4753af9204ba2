package com.intellij.sql.dialects.mssql;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;

import static com.intellij.sql.dialects.mssql.MssqlGeneratedParser.p_list;
import static com.intellij.sql.dialects.mssql.MssqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.mssql.MssqlTypes.*;

public class MssqlDdlParsing {

  /**
   * Adapts ag_listener_option_1_2_0 to the Parser interface so it can be passed to p_list as the
   * item parser. It is created once and shared, and it adds one to the nesting level like a direct
   * call.
   */
  static final Parser ag_listener_option_1_2_0_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return ag_listener_option_1_2_0(b, l + 1);
    }
  };

  /**
   * Item parser for the server names in READ_ONLY_ROUTING_LIST. Each item must be accepted by
   * consumeIdentifier.
   */
  static final Parser identifier_token_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return MssqlGeneratedParserUtil.consumeIdentifier(b, l + 1);
    }
  };

  public static boolean ag_listener_option(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "ag_listener_option")) return false;
    // Both alternatives begin with WITH, so any other token is rejected here before a section is
    // opened.
    if (!nextTokenIs(b, MSSQL_WITH)) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r;
    // Order is free only because each branch pins on its first two tokens. WITH IP fails the WITH
    // DHCP pair without consuming anything, which leaves the IP branch to be tried.
    r = ag_listener_option_0(b, l + 1);
    if (!r) r = ag_listener_option_1(b, l + 1);
    exit_section_(b, m, MSSQL_AG_LISTENER_OPTION, r);
    return r;
  }

  // WITH DHCP [ON ( network_subnet_option ) ]
  private static boolean ag_listener_option_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "ag_listener_option_0")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    // A pin of 2 with two tokens needs both tokens to match. Pinning on WITH alone would commit
    // WITH IP to the DHCP branch and report a bogus error.
    boolean r = consumeTokens(b, 2, MSSQL_WITH, MSSQL_DHCP);
    boolean p = r;
    r = r && ag_listener_option_0_2(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    // Once WITH DHCP has matched, the rule reports success even if the tail failed. The error
    // stays inside this section, and the caller stops trying alternatives.
    return r || p;
  }

  // [ON ( network_subnet_option ) ]
  private static boolean ag_listener_option_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "ag_listener_option_0_2")) return false;
    // The result is ignored because the ON clause is optional. An ON clause that starts but is
    // broken is already marked as an error by its own pinned section.
    ag_listener_option_0_2_0(b, l + 1);
    return true;
  }

  // ON ( network_subnet_option )
  private static boolean ag_listener_option_0_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "ag_listener_option_0_2_0")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r = consumeTokens(b, 2, MSSQL_ON, MSSQL_LEFT_PAREN);
    boolean p = r;
    r = r && report_error_(b, network_subnet_option(b, l + 1));
    // The right parenthesis is still consumed after a failed subnet option, provided ON ( matched,
    // so recovery resumes after the group.
    r = p && consumeToken(b, MSSQL_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // WITH IP ( ip_address_option { , ip_address_option ...} ) [ , PORT = port_number ]
  private static boolean ag_listener_option_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "ag_listener_option_1")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r = consumeTokens(b, 2, MSSQL_WITH, MSSQL_IP);
    boolean p = r;
    // report_error_ keeps the value it is given, so the list result still decides r. Its error is
    // recorded before the PORT clause is attempted.
    r = r && report_error_(b, p_list(b, l + 1, ag_listener_option_1_2_0_parser_));
    // p comes first so the PORT tail is parsed even when the address list failed. A bad list then
    // does not leave the trailing PORT clause unparsed.
    r = p && ag_listener_option_1_3(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ( ip_address_option )
  private static boolean ag_listener_option_1_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "ag_listener_option_1_2_0")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r = consumeToken(b, MSSQL_LEFT_PAREN);
    boolean p = r;
    r = r && report_error_(b, ip_address_option(b, l + 1));
    r = p && consumeToken(b, MSSQL_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [ , PORT = port_number ]
  private static boolean ag_listener_option_1_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "ag_listener_option_1_3")) return false;
    ag_listener_option_1_3_0(b, l + 1);
    return true;
  }

  // , PORT = port_number
  private static boolean ag_listener_option_1_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "ag_listener_option_1_3_0")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    // All three tokens must match before this clause commits. A comma followed by something other
    // than PORT = is left unconsumed and the clause is skipped.
    boolean r = consumeTokens(b, 3, MSSQL_COMMA, MSSQL_PORT, MSSQL_OP_EQ);
    boolean p = r;
    r = r && parseNumber(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // one of the availability group replica options, tried in order
  public static boolean ag_replica_option(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "ag_replica_option")) return false;
    // The name in angle brackets is the frame name that shows in the "expected" message when no
    // alternative matches.
    Marker m = enter_section_(b, l, _NONE_, MSSQL_AG_REPLICA_OPTION, "<ag replica option>");
    boolean r;
    // Each alternative starts with its own keyword, so at most one can match. The pin of 1 inside
    // each one commits as soon as that keyword is seen.
    r = ag_replica_option_0(b, l + 1);
    if (!r) r = ag_replica_option_1(b, l + 1);
    if (!r) r = ag_replica_option_2(b, l + 1);
    if (!r) r = ag_replica_option_3(b, l + 1);
    if (!r) r = ag_replica_option_4(b, l + 1);
    if (!r) r = ag_replica_option_5(b, l + 1);
    if (!r) r = ag_replica_option_6(b, l + 1);
    if (!r) r = ag_replica_option_7(b, l + 1);
    // No pin here. When every alternative fails, the section is dropped and the caller receives
    // false.
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // ENDPOINT_URL = 'ENDPOINT_URL'
  private static boolean ag_replica_option_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "ag_replica_option_0")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    // A pin of 1 commits after ENDPOINT_URL. A missing = or string is then reported as an error
    // instead of letting another option be tried.
    boolean r = consumeTokens(b, 1, MSSQL_ENDPOINT_URL, MSSQL_OP_EQ);
    boolean p = r;
    r = r && parseString(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // AVAILABILITY_MODE = SYNCHRONOUS_COMMIT | ASYNCHRONOUS_COMMIT
  private static boolean ag_replica_option_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "ag_replica_option_1")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r = consumeTokens(b, 1, MSSQL_AVAILABILITY_MODE, MSSQL_OP_EQ);
    boolean p = r;
    r = r && ag_replica_option_1_2(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // SYNCHRONOUS_COMMIT | ASYNCHRONOUS_COMMIT
  private static boolean ag_replica_option_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "ag_replica_option_1_2")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, MSSQL_SYNCHRONOUS_COMMIT);
    if (!r) r = consumeToken(b, MSSQL_ASYNCHRONOUS_COMMIT);
    exit_section_(b, m, null, r);
    return r;
  }

  // FAILOVER_MODE = AUTOMATIC | MANUAL
  private static boolean ag_replica_option_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "ag_replica_option_2")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r = consumeTokens(b, 1, MSSQL_FAILOVER_MODE, MSSQL_OP_EQ);
    boolean p = r;
    r = r && ag_replica_option_2_2(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // AUTOMATIC | MANUAL
  private static boolean ag_replica_option_2_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "ag_replica_option_2_2")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, MSSQL_AUTOMATIC);
    if (!r) r = consumeToken(b, MSSQL_MANUAL);
    exit_section_(b, m, null, r);
    return r;
  }

  // SEEDING_MODE = AUTOMATIC | MANUAL
  private static boolean ag_replica_option_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "ag_replica_option_3")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r = consumeTokens(b, 1, MSSQL_SEEDING_MODE, MSSQL_OP_EQ);
    boolean p = r;
    r = r && ag_replica_option_3_2(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // AUTOMATIC | MANUAL
  private static boolean ag_replica_option_3_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "ag_replica_option_3_2")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, MSSQL_AUTOMATIC);
    if (!r) r = consumeToken(b, MSSQL_MANUAL);
    exit_section_(b, m, null, r);
    return r;
  }

  // BACKUP_PRIORITY = number
  private static boolean ag_replica_option_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "ag_replica_option_4")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r = consumeTokens(b, 1, MSSQL_BACKUP_PRIORITY, MSSQL_OP_EQ);
    boolean p = r;
    r = r && parseNumber(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // SECONDARY_ROLE ( { SECONDARY_ROLE_OPT } )
  private static boolean ag_replica_option_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "ag_replica_option_5")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r = consumeTokens(b, 1, MSSQL_SECONDARY_ROLE, MSSQL_LEFT_PAREN);
    boolean p = r;
    // After SECONDARY_ROLE ( the three optional parts always return true. Their report_error_
    // wrappers only matter if that changes, and the chain keeps every part from being skipped.
    r = r && report_error_(b, ag_replica_option_5_2(b, l + 1));
    // Each step runs whenever the opening pair was pinned, so one bad part does not hide the parts
    // after it.
    r = p && report_error_(b, ag_replica_option_5_3(b, l + 1)) && r;
    r = p && report_error_(b, ag_replica_option_5_4(b, l + 1)) && r;
    r = p && consumeToken(b, MSSQL_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [ ALLOW_CONNECTIONS = NO | READ_ONLY | ALL ]
  private static boolean ag_replica_option_5_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "ag_replica_option_5_2")) return false;
    ag_replica_option_5_2_0(b, l + 1);
    return true;
  }

  // ALLOW_CONNECTIONS = NO | READ_ONLY | ALL
  private static boolean ag_replica_option_5_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "ag_replica_option_5_2_0")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r = consumeTokens(b, 1, MSSQL_ALLOW_CONNECTIONS, MSSQL_OP_EQ);
    boolean p = r;
    r = r && ag_replica_option_5_2_0_2(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // NO | READ_ONLY | ALL
  private static boolean ag_replica_option_5_2_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "ag_replica_option_5_2_0_2")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, MSSQL_NO);
    if (!r) r = consumeToken(b, MSSQL_READ_ONLY);
    // NO, READ_ONLY and ALL are tried in that order. Each is a distinct single token, so the order
    // does not change the result.
    if (!r) r = consumeToken(b, MSSQL_ALL);
    exit_section_(b, m, null, r);
    return r;
  }

  // [ , ]
  private static boolean ag_replica_option_5_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "ag_replica_option_5_3")) return false;
    // The comma may appear with or without the settings around it. Its absence is never an error.
    consumeToken(b, MSSQL_COMMA);
    return true;
  }

  // [ READ_ONLY_ROUTING_URL = 'url' ]
  private static boolean ag_replica_option_5_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "ag_replica_option_5_4")) return false;
    ag_replica_option_5_4_0(b, l + 1);
    return true;
  }

  // READ_ONLY_ROUTING_URL = 'url'
  private static boolean ag_replica_option_5_4_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "ag_replica_option_5_4_0")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r = consumeTokens(b, 1, MSSQL_READ_ONLY_ROUTING_URL, MSSQL_OP_EQ);
    boolean p = r;
    r = r && parseString(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // PRIMARY_ROLE ( { PRIMARY_ROLE_OPT } )
  private static boolean ag_replica_option_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "ag_replica_option_6")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r = consumeTokens(b, 1, MSSQL_PRIMARY_ROLE, MSSQL_LEFT_PAREN);
    boolean p = r;
    r = r && report_error_(b, ag_replica_option_6_2(b, l + 1));
    r = p && report_error_(b, ag_replica_option_6_3(b, l + 1)) && r;
    r = p && report_error_(b, ag_replica_option_6_4(b, l + 1)) && r;
    r = p && consumeToken(b, MSSQL_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [ ALLOW_CONNECTIONS = READ_WRITE | ALL ]
  private static boolean ag_replica_option_6_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "ag_replica_option_6_2")) return false;
    ag_replica_option_6_2_0(b, l + 1);
    return true;
  }

  // ALLOW_CONNECTIONS = READ_WRITE | ALL
  private static boolean ag_replica_option_6_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "ag_replica_option_6_2_0")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r = consumeTokens(b, 1, MSSQL_ALLOW_CONNECTIONS, MSSQL_OP_EQ);
    boolean p = r;
    r = r && ag_replica_option_6_2_0_2(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // READ_WRITE | ALL
  private static boolean ag_replica_option_6_2_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "ag_replica_option_6_2_0_2")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // Unlike the secondary role, only READ_WRITE and ALL are accepted for the primary role.
    r = consumeToken(b, MSSQL_READ_WRITE);
    if (!r) r = consumeToken(b, MSSQL_ALL);
    exit_section_(b, m, null, r);
    return r;
  }

  // [ , ]
  private static boolean ag_replica_option_6_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "ag_replica_option_6_3")) return false;
    consumeToken(b, MSSQL_COMMA);
    return true;
  }

  // [ READ_ONLY_ROUTING_LIST = [( <server1, server2, ...> )] | [ NONE ] ]
  private static boolean ag_replica_option_6_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "ag_replica_option_6_4")) return false;
    ag_replica_option_6_4_0(b, l + 1);
    return true;
  }

  // READ_ONLY_ROUTING_LIST = [( <server1, server2, ...> )] | [ NONE ]
  private static boolean ag_replica_option_6_4_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "ag_replica_option_6_4_0")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r = consumeTokens(b, 1, MSSQL_READ_ONLY_ROUTING_LIST, MSSQL_OP_EQ);
    boolean p = r;
    r = r && ag_replica_option_6_4_0_2(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // NONE | <server1, server2, ...>
  private static boolean ag_replica_option_6_4_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "ag_replica_option_6_4_0_2")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // NONE is tried before the identifier list. Whether NONE could also pass as an identifier is
    // therefore never tested.
    r = consumeToken(b, MSSQL_NONE);
    if (!r) r = p_list(b, l + 1, identifier_token_parser_);
    exit_section_(b, m, null, r);
    return r;
  }

}
