package com.intellij.sql.dialects.postgres;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.postgres.PgGeneratedParserUtil.*;
import static com.intellij.sql.dialects.postgres.PgTypes.*;

public class PgDdlParsing {
  /**
   * Wraps grantee as a Parser object so comma_list can call it for each element, one level deeper.
   */
  static final GeneratedParserUtilBase.Parser grantee_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder builder, int level) {
      return grantee(builder, level + 1);
    }
  };

  // SEQUENCE sequence_ref_list
  private static boolean grant_body_4_1_0_2_1(PsiBuilder builder, int level) {
    // recursion_guard_ returns false once the nesting level passes the builder's limit, which
    // stops runaway descent on deeply nested input.
    if (!recursion_guard_(builder, level, "grant_body_4_1_0_2_1")) return false;
    boolean r, p;
    Marker m = enter_section_(builder, level, _NONE_);
    r = consumeToken(builder, PG_SEQUENCE);
    p = r;
    r = r && sequence_ref_list(builder, level + 1);
    exit_section_(builder, level, m, r, p, null);
    // Returning r || p means that after SEQUENCE is read, a bad or missing list still counts as a
    // match, so an enclosing choice does not fall through to other alternatives.
    return r || p;
  }

  // privileges_u ON DOMAIN domain_ref_list
  private static boolean grant_body_4_1_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "grant_body_4_1_1")) return false;
    boolean r, p;
    Marker m = enter_section_(builder, level, _NONE_);
    r = privileges_u(builder, level + 1);
    // With two tokens the pin index 2 is never reached, so both ON and DOMAIN must be present
    // before the list is pinned.
    r = r && consumeTokens(builder, 2, PG_ON, PG_DOMAIN);
    p = r;
    r = r && domain_ref_list(builder, level + 1);
    exit_section_(builder, level, m, r, p, null);
    return r || p;
  }

  // privileges_u ON FOREIGN (SERVER server_ref_list | DATA WRAPPER comma_list<foreign_data_wrapper_ref>)
  private static boolean grant_body_4_1_2(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "grant_body_4_1_2")) return false;
    boolean r, p;
    Marker m = enter_section_(builder, level, _NONE_);
    r = privileges_u(builder, level + 1);
    r = r && consumeTokens(builder, 2, PG_ON, PG_FOREIGN);
    p = r;
    r = r && grant_body_4_1_2_3(builder, level + 1);
    exit_section_(builder, level, m, r, p, null);
    return r || p;
  }

  // SERVER server_ref_list | DATA WRAPPER comma_list<foreign_data_wrapper_ref>
  private static boolean grant_body_4_1_2_3(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "grant_body_4_1_2_3")) return false;
    boolean r;
    Marker m = enter_section_(builder);
    r = grant_body_4_1_2_3_0(builder, level + 1);
    // DATA WRAPPER is tried only when the SERVER branch returned false, which happens only if
    // SERVER itself was absent; a pinned SERVER with a broken list stops the choice here.
    if (!r) r = grant_body_4_1_2_3_1(builder, level + 1);
    exit_section_(builder, m, null, r);
    return r;
  }

  // SERVER server_ref_list
  private static boolean grant_body_4_1_2_3_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "grant_body_4_1_2_3_0")) return false;
    boolean r, p;
    Marker m = enter_section_(builder, level, _NONE_);
    r = consumeToken(builder, PG_SERVER);
    p = r;
    r = r && server_ref_list(builder, level + 1);
    exit_section_(builder, level, m, r, p, null);
    return r || p;
  }

  // DATA WRAPPER comma_list<foreign_data_wrapper_ref>
  private static boolean grant_body_4_1_2_3_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "grant_body_4_1_2_3_1")) return false;
    boolean r, p;
    Marker m = enter_section_(builder, level, _NONE_);
    // Pin 1: after DATA is read the run counts as matched, and a missing WRAPPER is reported as an
    // error instead of failing the branch.
    r = consumeTokens(builder, 1, PG_DATA, PG_WRAPPER);
    p = r;
    r = r && PgGeneratedParser.comma_list(builder, level + 1, foreign_data_wrapper_ref_parser_);
    exit_section_(builder, level, m, r, p, null);
    return r || p;
  }

  // privileges_su ON LARGE OBJECT number_list
  private static boolean grant_body_4_1_3(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "grant_body_4_1_3")) return false;
    boolean r, p;
    Marker m = enter_section_(builder, level, _NONE_);
    r = privileges_su(builder, level + 1);
    // Pin index 2: after ON LARGE is read, a missing OBJECT is recorded as an error rather than
    // failing the whole run.
    r = r && consumeTokens(builder, 2, PG_ON, PG_LARGE, PG_OBJECT);
    p = r;
    r = r && number_list(builder, level + 1);
    exit_section_(builder, level, m, r, p, null);
    return r || p;
  }

  // privileges_c ON TABLESPACE tablespace_ref_list
  private static boolean grant_body_4_1_4(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "grant_body_4_1_4")) return false;
    boolean r, p;
    Marker m = enter_section_(builder, level, _NONE_);
    r = privileges_c(builder, level + 1);
    r = r && consumeTokens(builder, 2, PG_ON, PG_TABLESPACE);
    p = r;
    r = r && tablespace_ref_list(builder, level + 1);
    exit_section_(builder, level, m, r, p, null);
    return r || p;
  }

  // privileges_u ON TYPE type_ref_list
  private static boolean grant_body_4_1_5(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "grant_body_4_1_5")) return false;
    boolean r, p;
    Marker m = enter_section_(builder, level, _NONE_);
    r = privileges_u(builder, level + 1);
    r = r && consumeTokens(builder, 2, PG_ON, PG_TYPE);
    p = r;
    r = r && type_ref_list(builder, level + 1);
    exit_section_(builder, level, m, r, p, null);
    return r || p;
  }

  // privileges ON (ALL TABLES IN SCHEMA schema_ref_list | TABLE? table_ref_list)
  private static boolean grant_body_5(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "grant_body_5")) return false;
    boolean r;
    Marker m = enter_section_(builder);
    r = privileges(builder, level + 1);
    r = r && consumeToken(builder, PG_ON);
    r = r && grant_body_5_2(builder, level + 1);
    exit_section_(builder, m, null, r);
    return r;
  }

  // ALL TABLES IN SCHEMA schema_ref_list | TABLE? table_ref_list
  private static boolean grant_body_5_2(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "grant_body_5_2")) return false;
    boolean r;
    Marker m = enter_section_(builder);
    // The fixed ALL TABLES IN SCHEMA run is tried first, because the other branch begins with an
    // optional TABLE and is decided only by the reference list that follows.
    r = grant_body_5_2_0(builder, level + 1);
    if (!r) r = grant_body_5_2_1(builder, level + 1);
    exit_section_(builder, m, null, r);
    return r;
  }

  // ALL TABLES IN SCHEMA schema_ref_list
  private static boolean grant_body_5_2_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "grant_body_5_2_0")) return false;
    boolean r, p;
    Marker m = enter_section_(builder, level, _NONE_);
    // The pin is 4 on a four-token run, so the run matches only when all four keywords are
    // present.
    r = consumeTokens(builder, 4, PG_ALL, PG_TABLES, PG_IN, PG_SCHEMA);
    p = r;
    r = r && schema_ref_list(builder, level + 1);
    exit_section_(builder, level, m, r, p, null);
    return r || p;
  }

  // TABLE? table_ref_list
  private static boolean grant_body_5_2_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "grant_body_5_2_1")) return false;
    boolean r;
    Marker m = enter_section_(builder);
    r = grant_body_5_2_1_0(builder, level + 1);
    r = r && table_ref_list(builder, level + 1);
    exit_section_(builder, m, null, r);
    return r;
  }

  // TABLE?
  private static boolean grant_body_5_2_1_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "grant_body_5_2_1_0")) return false;
    // Optional keyword: the result is ignored and the rule always succeeds.
    consumeToken(builder, PG_TABLE);
    return true;
  }

  // isPostgres (privileges_usu ON sequence_ref_list | column_privileges ON TABLE? table_ref_list)
  private static boolean grant_body_6(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "grant_body_6")) return false;
    boolean r;
    Marker m = enter_section_(builder);
    // isPostgres consumes nothing; when it fails the section rolls back and this alternative
    // simply does not match.
    r = PgGeneratedParser.isPostgres(builder, level + 1);
    r = r && grant_body_6_1(builder, level + 1);
    exit_section_(builder, m, null, r);
    return r;
  }

  // privileges_usu ON sequence_ref_list | column_privileges ON TABLE? table_ref_list
  private static boolean grant_body_6_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "grant_body_6_1")) return false;
    boolean r;
    Marker m = enter_section_(builder);
    // Both branches are unpinned; if the sequence form fails, for example on a missing ON, it is
    // rewound and the column-privilege form is tried.
    r = grant_body_6_1_0(builder, level + 1);
    if (!r) r = grant_body_6_1_1(builder, level + 1);
    exit_section_(builder, m, null, r);
    return r;
  }

  // privileges_usu ON sequence_ref_list
  private static boolean grant_body_6_1_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "grant_body_6_1_0")) return false;
    boolean r;
    Marker m = enter_section_(builder);
    r = privileges_usu(builder, level + 1);
    r = r && consumeToken(builder, PG_ON);
    r = r && sequence_ref_list(builder, level + 1);
    exit_section_(builder, m, null, r);
    return r;
  }

  // column_privileges ON TABLE? table_ref_list
  private static boolean grant_body_6_1_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "grant_body_6_1_1")) return false;
    boolean r;
    Marker m = enter_section_(builder);
    r = column_privileges(builder, level + 1);
    r = r && consumeToken(builder, PG_ON);
    r = r && grant_body_6_1_1_2(builder, level + 1);
    r = r && table_ref_list(builder, level + 1);
    exit_section_(builder, m, null, r);
    return r;
  }

  // TABLE?
  private static boolean grant_body_6_1_1_2(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "grant_body_6_1_1_2")) return false;
    consumeToken(builder, PG_TABLE);
    return true;
  }

  /* ********************************************************** */
  // (GRANT OPTION FOR)?
  static boolean grant_option_for(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "grant_option_for")) return false;
    // Optional prefix: a partial GRANT OPTION is rolled back and the rule still returns true.
    parseTokens(builder, 0, PG_GRANT, PG_OPTION, PG_FOR);
    return true;
  }

  /* ********************************************************** */
  // (WITH GRANT OPTION)?
  static boolean grant_option_with(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "grant_option_with")) return false;
    // parseTokens rolls back a partial match, so a lone WITH not followed by GRANT OPTION is left
    // unconsumed for whatever comes after the grantees.
    parseTokens(builder, 0, PG_WITH, PG_GRANT, PG_OPTION);
    return true;
  }

  /* ********************************************************** */
  // GRANT ((grant_body TO grantees grant_option_with)
  // |(isPostgres role_ref_list TO role_ref_list (WITH ADMIN OPTION | GRANTED BY grantee)?)
  // )
  public static boolean grant_statement(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "grant_statement")) return false;
    // Cheap lookahead: returns false without opening a marker when the statement does not start
    // with GRANT.
    if (!nextTokenIs(builder, PG_GRANT)) return false;
    boolean r, p;
    Marker m = enter_section_(builder, level, _NONE_, PG_GRANT_STATEMENT, null);
    r = consumeToken(builder, PG_GRANT);
    // Pin 1: once GRANT is consumed the statement always reports success and the GRANT_STATEMENT
    // node covers whatever followed, with errors recorded inside it, so callers never backtrack
    // out of a started GRANT.
    p = r; // pin = 1
    r = r && grant_statement_1(builder, level + 1);
    exit_section_(builder, level, m, r, p, null);
    return r || p;
  }

  // (grant_body TO grantees grant_option_with)
  // |(isPostgres role_ref_list TO role_ref_list (WITH ADMIN OPTION | GRANTED BY grantee)?)
  private static boolean grant_statement_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "grant_statement_1")) return false;
    boolean r;
    Marker m = enter_section_(builder);
    // Neither branch is pinned, so a failed grant_body is rolled back completely and the
    // role-to-role form is tried from the same position.
    r = grant_statement_1_0(builder, level + 1);
    if (!r) r = grant_statement_1_1(builder, level + 1);
    exit_section_(builder, m, null, r);
    return r;
  }

  // grant_body TO grantees grant_option_with
  private static boolean grant_statement_1_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "grant_statement_1_0")) return false;
    boolean r;
    Marker m = enter_section_(builder);
    r = grant_body(builder, level + 1);
    r = r && consumeToken(builder, PG_TO);
    r = r && grantees(builder, level + 1);
    r = r && grant_option_with(builder, level + 1);
    exit_section_(builder, m, null, r);
    return r;
  }

  // isPostgres role_ref_list TO role_ref_list (WITH ADMIN OPTION | GRANTED BY grantee)?
  private static boolean grant_statement_1_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "grant_statement_1_1")) return false;
    boolean r;
    Marker m = enter_section_(builder);
    r = PgGeneratedParser.isPostgres(builder, level + 1);
    r = r && role_ref_list(builder, level + 1);
    r = r && consumeToken(builder, PG_TO);
    r = r && role_ref_list(builder, level + 1);
    r = r && grant_statement_1_1_4(builder, level + 1);
    exit_section_(builder, m, null, r);
    return r;
  }

  // (WITH ADMIN OPTION | GRANTED BY grantee)?
  private static boolean grant_statement_1_1_4(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "grant_statement_1_1_4")) return false;
    // Optional tail: the rule succeeds whether or not either form is present.
    grant_statement_1_1_4_0(builder, level + 1);
    return true;
  }

  // WITH ADMIN OPTION | GRANTED BY grantee
  private static boolean grant_statement_1_1_4_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "grant_statement_1_1_4_0")) return false;
    boolean r;
    Marker m = enter_section_(builder);
    // A partial WITH ADMIN OPTION is rolled back before GRANTED BY is tried, so the second branch
    // starts from the same token.
    r = parseTokens(builder, 0, PG_WITH, PG_ADMIN, PG_OPTION);
    if (!r) r = grant_statement_1_1_4_0_1(builder, level + 1);
    exit_section_(builder, m, null, r);
    return r;
  }

  // GRANTED BY grantee
  private static boolean grant_statement_1_1_4_0_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "grant_statement_1_1_4_0_1")) return false;
    boolean r;
    Marker m = enter_section_(builder);
    // Pin 0: GRANTED BY must appear in full, otherwise the enclosing section rolls back.
    r = consumeTokens(builder, 0, PG_GRANTED, PG_BY);
    r = r && grantee(builder, level + 1);
    exit_section_(builder, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // PUBLIC | GROUP? role_ref
  static boolean grantee(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "grantee")) return false;
    boolean r;
    Marker m = enter_section_(builder);
    // PUBLIC is tried before the reference branch, so the keyword is matched as itself rather than
    // as a role name.
    r = consumeToken(builder, PG_PUBLIC);
    if (!r) r = grantee_1(builder, level + 1);
    exit_section_(builder, m, null, r);
    return r;
  }

  // GROUP? role_ref
  private static boolean grantee_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "grantee_1")) return false;
    boolean r;
    Marker m = enter_section_(builder);
    r = grantee_1_0(builder, level + 1);
    // The optional GROUP is always accepted, so this branch succeeds or fails only on the role
    // reference.
    r = r && parseReference(builder, level + 1, SqlCompositeElementTypes.SQL_ROLE_REFERENCE);
    exit_section_(builder, m, null, r);
    return r;
  }

  // GROUP?
  private static boolean grantee_1_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "grantee_1_0")) return false;
    consumeToken(builder, PG_GROUP);
    return true;
  }

  /* ********************************************************** */
  // comma_list<grantee>
  static boolean grantees(PsiBuilder builder, int level) {
    // No guard of its own; comma_list receives level + 1 and does the depth checks through
    // grantee_parser_.
    return PgGeneratedParser.comma_list(builder, level + 1, grantee_parser_);
  }

  /* ********************************************************** */
  // ( USER role_ref_list )
  // |(isPostgres (role attribute keyword | further role option))
  static boolean group_option(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "group_option")) return false;
    boolean r;
    Marker m = enter_section_(builder);
    r = group_option_0(builder, level + 1);
    if (!r) r = group_option_1(builder, level + 1);
    exit_section_(builder, m, null, r);
    return r;
  }

  // USER role_ref_list
  private static boolean group_option_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "group_option_0")) return false;
    boolean r, p;
    Marker m = enter_section_(builder, level, _NONE_);
    r = consumeToken(builder, PG_USER);
    // Pin 1: after USER the option counts as matched even if the role list is missing, and the
    // error is kept in the tree.
    p = r; // pin = 1
    r = r && role_ref_list(builder, level + 1);
    exit_section_(builder, level, m, r, p, null);
    return r || p;
  }

  // isPostgres (role attribute keyword | further role option)
  private static boolean group_option_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "group_option_1")) return false;
    boolean r;
    Marker m = enter_section_(builder);
    r = PgGeneratedParser.isPostgres(builder, level + 1);
    r = r && group_option_1_1(builder, level + 1);
    exit_section_(builder, m, null, r);
    return r;
  }

  // SUPERUSER | NOSUPERUSER
  // 	| CREATEDB | NOCREATEDB
  // 	| CREATEROLE | NOCREATEROLE
  // 	| CREATEUSER | NOCREATEUSER
  // 	| INHERIT | NOINHERIT
  // 	| LOGIN | NOLOGIN
  // 	| REPLICATION | NOREPLICATION
  // 	| one of the options group_option_1_1_14 .. group_option_1_1_20
  private static boolean group_option_1_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "group_option_1_1")) return false;
    boolean r;
    Marker m = enter_section_(builder);
    // Each keyword is a single-token test on the current token, so the order among them does not
    // affect what matches; the multi-part options are tried only after every keyword fails.
    r = consumeToken(builder, PG_SUPERUSER);
    if (!r) r = consumeToken(builder, PG_NOSUPERUSER);
    if (!r) r = consumeToken(builder, PG_CREATEDB);
    if (!r) r = consumeToken(builder, PG_NOCREATEDB);
    if (!r) r = consumeToken(builder, PG_CREATEROLE);
    if (!r) r = consumeToken(builder, PG_NOCREATEROLE);
    if (!r) r = consumeToken(builder, PG_CREATEUSER);
    if (!r) r = consumeToken(builder, PG_NOCREATEUSER);
    if (!r) r = consumeToken(builder, PG_INHERIT);
    if (!r) r = consumeToken(builder, PG_NOINHERIT);
    if (!r) r = consumeToken(builder, PG_LOGIN);
    if (!r) r = consumeToken(builder, PG_NOLOGIN);
    if (!r) r = consumeToken(builder, PG_REPLICATION);
    if (!r) r = consumeToken(builder, PG_NOREPLICATION);
    if (!r) r = group_option_1_1_14(builder, level + 1);
    if (!r) r = group_option_1_1_15(builder, level + 1);
    if (!r) r = group_option_1_1_16(builder, level + 1);
    if (!r) r = group_option_1_1_17(builder, level + 1);
    if (!r) r = group_option_1_1_18(builder, level + 1);
    if (!r) r = group_option_1_1_19(builder, level + 1);
    if (!r) r = group_option_1_1_20(builder, level + 1);
    exit_section_(builder, m, null, r);
    return r;
  }

  // group_option_1_1_14_0 string
  private static boolean group_option_1_1_14(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "group_option_1_1_14")) return false;
    boolean r, p;
    Marker m = enter_section_(builder, level, _NONE_);
    r = group_option_1_1_14_0(builder, level + 1);
    // Pin 1: once the prefix is matched, a missing string is reported as an error but the option
    // still counts as parsed.
    p = r; // pin = 1
    r = r && parseString(builder, level + 1);
    exit_section_(builder, level, m, r, p, null);
    return r || p;
  }

}
