package com.intellij.sql.dialects.db2;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;

import static com.intellij.sql.dialects.SqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.db2.Db2ElementTypes.Extra.*;
import static com.intellij.sql.dialects.db2.Db2GeneratedParser.comma_list;
import static com.intellij.sql.dialects.db2.Db2OtherParsing.objects;
import static com.intellij.sql.dialects.db2.Db2Types.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.*;

/**
 * Grammar rules for the tails of DB2 GRANT statements and related DDL fragments. Each method
 * returns true when its rule matched, and l is the nesting depth that the recursion guard checks.
 */
public class Db2Ddl2Parsing {
  // ALL | READ | WRITE
  private static boolean grant_tail_9_5_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grant_tail_9_5_0_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, DB2_ALL);
    if (!r) r = consumeToken(b, DB2_READ);
    if (!r) r = consumeToken(b, DB2_WRITE);
    // Exiting with r false rewinds the builder to the marker, so a failed rule consumes nothing
    // and the caller's next alternative starts at the same token.
    exit_section_(b, m, null, r);
    return r;
  }

  // sequence-privilege-lst ON SEQUENCE sequence-reference TO grantee-lst with-grant-option
  private static boolean grant_tail_10(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grant_tail_10")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = sequence_privilege_list(b, l + 1);
    // Both keywords must follow in this order. If either is missing, the whole rule fails and
    // rolls back.
    r = r && consumeTokens(b, 0, DB2_ON, DB2_SEQUENCE);
    r = r && parseReference(b, l + 1, SQL_SEQUENCE_REFERENCE);
    r = r && consumeToken(b, DB2_TO);
    r = r && grantee_list(b, l + 1);
    r = r && with_grant_option(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // PASSTHRU ON SERVER server-reference TO grantee-lst
  private static boolean grant_tail_11(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grant_tail_11")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, DB2_PASSTHRU, DB2_ON, DB2_SERVER);
    r = r && parseReference(b, l + 1, DB2_SERVER_REFERENCE);
    r = r && consumeToken(b, DB2_TO);
    r = r && grantee_list(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // SETSESSIONUSER ON setsession-target-lst TO grantee-c-lst
  private static boolean grant_tail_12(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grant_tail_12")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, DB2_SETSESSIONUSER, DB2_ON);
    r = r && setsession_target_list(b, l + 1);
    r = r && consumeToken(b, DB2_TO);
    r = r && grantee_c_list(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // USE OF TABLESPACE tablespace-reference TO grantee-lst with-grant-option
  private static boolean grant_tail_13(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grant_tail_13")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, DB2_USE, DB2_OF, DB2_TABLESPACE);
    r = r && parseReference(b, l + 1, SQL_TABLESPACE_REFERENCE);
    r = r && consumeToken(b, DB2_TO);
    r = r && grantee_list(b, l + 1);
    r = r && with_grant_option(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // {ALL [PRIVILEGES] | table-privilege-lst} ON objects TO grantee-lst with-grant-option
  private static boolean grant_tail_14(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grant_tail_14")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = grant_tail_14_0(b, l + 1);
    r = r && consumeToken(b, DB2_ON);
    r = r && grant_tail_14_2(b, l + 1);
    r = r && consumeToken(b, DB2_TO);
    r = r && grantee_list(b, l + 1);
    r = r && with_grant_option(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // {ALL [PRIVILEGES] | table-privilege-lst}
  private static boolean grant_tail_14_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grant_tail_14_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = grant_tail_14_0_0(b, l + 1);
    // When grant_tail_14_0_0 fails, its section is rolled back, so the privilege list starts from
    // the same token, ALL included.
    if (!r) r = table_privilege_list(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ALL [PRIVILEGES]
  private static boolean grant_tail_14_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grant_tail_14_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_ALL);
    r = r && grant_tail_14_0_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [PRIVILEGES]
  private static boolean grant_tail_14_0_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grant_tail_14_0_0_1")) return false;
    // PRIVILEGES is optional, so this step always succeeds.
    consumeToken(b, DB2_PRIVILEGES);
    return true;
  }

  // (lookahead objects) | table-reference
  private static boolean grant_tail_14_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grant_tail_14_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = grant_tail_14_2_0(b, l + 1);
    // Fallback when no TABLE, VIEW or NICKNAME keyword follows ON.
    if (!r) r = parseReference(b, l + 1, SQL_TABLE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // &(TABLE | VIEW | NICKNAME) objects
  private static boolean grant_tail_14_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grant_tail_14_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = grant_tail_14_2_0_0(b, l + 1);
    r = r && objects(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // &( TABLE | VIEW | NICKNAME ), checked without consuming
  private static boolean grant_tail_14_2_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grant_tail_14_2_0_0")) return false;
    // Because this is a lookahead, the TABLE, VIEW or NICKNAME keyword is still unread afterwards,
    // so objects can parse it as its own first token.
    Marker m = enter_section_(b, l, 8);
    boolean r;
    r = grant_tail_14_2_0_0_0(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // TABLE | VIEW | NICKNAME
  private static boolean grant_tail_14_2_0_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grant_tail_14_2_0_0_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, DB2_TABLE);
    if (!r) r = consumeToken(b, DB2_VIEW);
    if (!r) r = consumeToken(b, DB2_NICKNAME);
    exit_section_(b, m, null, r);
    return r;
  }

  // USAGE ON WORKLOAD workload-reference TO grantee-lst
  private static boolean grant_tail_15(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grant_tail_15")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, DB2_USAGE, DB2_ON, DB2_WORKLOAD);
    r = r && parseReference(b, l + 1, DB2_WORKLOAD_REFERENCE);
    r = r && consumeToken(b, DB2_TO);
    r = r && grantee_list(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // USAGE ON XSROBJECT xsrobject-reference TO PUBLIC
  private static boolean grant_tail_16(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grant_tail_16")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, DB2_USAGE, DB2_ON, DB2_XSROBJECT);
    r = r && parseReference(b, l + 1, DB2_XSROBJECT_REFERENCE);
    // Only PUBLIC is accepted as the grantee here, not a grantee list.
    r = r && consumeTokens(b, 0, DB2_TO, DB2_PUBLIC);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // PUBLIC | USER ref | GROUP ref | ROLE ref | ref
  static boolean grantee(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grantee")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_PUBLIC);
    if (!r) r = grantee_1(b, l + 1);
    if (!r) r = grantee_2(b, l + 1);
    if (!r) r = grantee_3(b, l + 1);
    // The bare reference is tried last, so the PUBLIC, USER, GROUP and ROLE forms are taken
    // whenever one of them matches.
    if (!r) r = parseReference(b, l + 1, SQL_USER_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // USER ref
  private static boolean grantee_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grantee_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_USER);
    r = r && parseReference(b, l + 1, SQL_USER_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // GROUP ref
  private static boolean grantee_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grantee_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_GROUP);
    // Here a GROUP name is parsed as a role reference. In grantee_b and grantee_c_list the same
    // keyword is followed by a user reference.
    r = r && parseReference(b, l + 1, SQL_ROLE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // ROLE ref
  private static boolean grantee_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grantee_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_ROLE);
    r = r && parseReference(b, l + 1, SQL_ROLE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // [USER|GROUP|ROLE] ref
  static boolean grantee_b(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grantee_b")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = grantee_b_0(b, l + 1);
    // Always parsed as a user reference, whatever prefix keyword came before it.
    r = r && parseReference(b, l + 1, SQL_USER_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // [USER|GROUP|ROLE]
  private static boolean grantee_b_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grantee_b_0")) return false;
    // The match result is ignored, so the prefix is optional and a bare reference is still
    // accepted.
    grantee_b_0_0(b, l + 1);
    return true;
  }

  // USER|GROUP|ROLE
  private static boolean grantee_b_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grantee_b_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_USER);
    if (!r) r = consumeToken(b, DB2_GROUP);
    if (!r) r = consumeToken(b, DB2_ROLE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // grantee-b ( comma grantee-b)*
  static boolean grantee_b_list(PsiBuilder b, int l) {
    return comma_list(b, l + 1, grantee_b_parser_);
  }

  /**
   * A single stateless instance that comma_list calls once for each list item.
   */
  static final Parser grantee_b_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return grantee_b(b, l + 1);
    }
  };

  /* ********************************************************** */
  // grantee-c ( comma grantee-c)*
  static boolean grantee_c_list(PsiBuilder b, int l) {
    // Only USER or GROUP prefixes are accepted, and each one is required. PUBLIC, ROLE and bare
    // names do not match.
    return comma_list(b, l + 1, grantee_c_list_0_0_parser_);
  }

  // (USER|GROUP) ref, pinned on the keyword
  private static boolean grantee_c_list_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grantee_c_list_0_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = grantee_c_list_0_0_0(b, l + 1);
    // Records whether the keyword matched. That result decides whether a later failure is pinned
    // here.
    p = r;
    r = r && parseReference(b, l + 1, SQL_USER_REFERENCE);
    // Once USER or GROUP is consumed, p stays true. A missing reference is then reported as an
    // error at this point instead of rewinding the keyword, and comma_list goes on with the next
    // item.
    exit_section_(b, l, m, r, p, null);
    // Returns true on a pinned partial match, so the caller cannot tell a complete grantee from
    // one missing its reference.
    return r || p;
  }

  // USER|GROUP
  private static boolean grantee_c_list_0_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grantee_c_list_0_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_USER);
    if (!r) r = consumeToken(b, DB2_GROUP);
    exit_section_(b, m, null, r);
    return r;
  }

  static final Parser grantee_c_list_0_0_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return grantee_c_list_0_0(b, l + 1);
    }
  };

  /* ********************************************************** */
  // grantee ( comma grantee)*
  static boolean grantee_list(PsiBuilder b, int l) {
    return comma_list(b, l + 1, grantee_parser_);
  }

  static final Parser grantee_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return grantee(b, l + 1);
    }
  };

  /* ********************************************************** */
  // MATERIALIZED? QUERY
  static boolean materialized_query(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "materialized_query")) return false;
    // Fast reject before a marker is created. QUERY is listed too because MATERIALIZED is
    // optional.
    if (!nextTokenIs(b, "", DB2_MATERIALIZED, DB2_QUERY)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = materialized_query_0(b, l + 1);
    r = r && consumeToken(b, DB2_QUERY);
    exit_section_(b, m, null, r);
    return r;
  }

  // MATERIALIZED?
  private static boolean materialized_query_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "materialized_query_0")) return false;
    consumeToken(b, DB2_MATERIALIZED);
    return true;
  }

  /* ********************************************************** */
  // METHOD method-reference [argument-type-list] FOR type-reference | SPECIFIC METHOD method-reference
  static boolean method_designator(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "method_designator")) return false;
    // Both alternatives begin with one of these two keywords, so any other token fails at once.
    if (!nextTokenIs(b, "", DB2_METHOD, DB2_SPECIFIC)) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The two alternatives start with different keywords, so at most one of them can match.
    r = method_designator_0(b, l + 1);
    if (!r) r = method_designator_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // METHOD method-reference [argument-type-list] FOR type-reference
  private static boolean method_designator_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "method_designator_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_METHOD);
    r = r && parseReference(b, l + 1, DB2_METHOD_REFERENCE);
    r = r && method_designator_0_2(b, l + 1);
    r = r && consumeToken(b, DB2_FOR);
    r = r && parseReference(b, l + 1, SQL_TYPE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // [argument-type-list]
  private static boolean method_designator_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "method_designator_0_2")) return false;
    // The argument list is optional, and its result is ignored.
    argument_type_list(b, l + 1);
    return true;
  }

  // SPECIFIC METHOD method-reference
  private static boolean method_designator_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "method_designator_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, DB2_SPECIFIC, DB2_METHOD);
    r = r && parseReference(b, l + 1, DB2_METHOD_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // two alternatives, starting with METHOD or SPECIFIC
  static boolean method_identifier(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "method_identifier")) return false;
    if (!nextTokenIs(b, "", DB2_METHOD, DB2_SPECIFIC)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = method_identifier_0(b, l + 1);
    if (!r) r = method_identifier_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

}
