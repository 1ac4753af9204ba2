package com.intellij.sql.dialects.postgres;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.postgres.PgGeneratedParserUtil.*;
import static com.intellij.sql.dialects.postgres.PgTypes.*;

public class PgDdlParsing {
  static final GeneratedParserUtilBase.Parser number_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder builder_, int level_) {
      return PgGeneratedParserUtil.parseNumber(builder_, level_ + 1);
    }
  };

  static final GeneratedParserUtilBase.Parser role_ref_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder builder_, int level_) {
      return PgGeneratedParserUtil.parseReference(builder_, level_ + 1, SqlCompositeElementTypes.SQL_ROLE_REFERENCE);
    }
  };

  static final GeneratedParserUtilBase.Parser rs_create_table_option_1_2_0_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder builder_, int level_) {
      return PgDdlParsing.rs_create_table_option_1_2_0(builder_, level_ + 1);
    }
  };

  public static boolean rename_attribute_clause(PsiBuilder builder_, int level_) {
    // The guard fails the rule once nesting gets too deep, so malformed input cannot recurse
    // without bound.
    if (!PgGeneratedParserUtil.recursion_guard_(builder_, level_, "rename_attribute_clause")) return false;
    // This cheap lookahead check rejects the rule before a marker is opened. Every rename_* rule
    // starts with RENAME, so a miss here costs nothing.
    if (!PgGeneratedParserUtil.nextTokenIs(builder_, PgTypes.PG_RENAME)) return false;
    Marker marker_ = PgGeneratedParserUtil.enter_section_(builder_, level_, 0, PgTypes.PG_RENAME_ATTRIBUTE_CLAUSE, null);
    // The pin argument 1 means that once RENAME matches, a missing ATTRIBUTE is reported as an
    // error instead of quietly failing the rule.
    boolean result_ = PgGeneratedParserUtil.consumeTokens(builder_, 1, PgTypes.PG_RENAME, PgTypes.PG_ATTRIBUTE);
    boolean pinned_ = result_; // pin = 1
    result_ = result_ && PgGeneratedParserUtil.report_error_(builder_, PgDdlParsing.attribute_name(builder_, level_ + 1));
    // Each later step puts its parse call before "&& result_", so it is still attempted after an
    // earlier part failed. "RENAME ATTRIBUTE TO b" therefore reports the missing name and still
    // parses TO and b.
    result_ = pinned_ && PgGeneratedParserUtil.report_error_(builder_, PgGeneratedParserUtil.consumeToken(builder_, PgTypes.PG_TO)) && result_;
    result_ = pinned_ && PgDdlParsing.attribute_name(builder_, level_ + 1) && result_;
    PgGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
    // A pinned rule returns true even when incomplete. The caller does not backtrack into other
    // alternatives; the errors stay inside this element.
    return result_ || pinned_;
  }

  // RENAME [ COLUMN ] reference TO identifier
  public static boolean rename_column_clause(PsiBuilder builder_, int level_) {
    if (!PgGeneratedParserUtil.recursion_guard_(builder_, level_, "rename_column_clause")) return false;
    if (!PgGeneratedParserUtil.nextTokenIs(builder_, PgTypes.PG_RENAME)) return false;
    // Column, constraint and plain renames all produce the same PG_RENAME_TO_CLAUSE element type.
    Marker marker_ = PgGeneratedParserUtil.enter_section_(builder_, level_, 0, PgTypes.PG_RENAME_TO_CLAUSE, null);
    boolean result_ = PgGeneratedParserUtil.consumeToken(builder_, PgTypes.PG_RENAME);
    result_ = result_ && rename_column_clause_1(builder_, level_ + 1);
    result_ = result_ && PgGeneratedParserUtil.parseReference(builder_, level_ + 1, SqlCompositeElementTypes.SQL_COLUMN_SHORT_REFERENCE);
    result_ = result_ && PgGeneratedParserUtil.consumeToken(builder_, PgTypes.PG_TO);
    // The pin falls only after TO. "RENAME COLUMN x" without TO fails and rolls back, so a sibling
    // rename rule can still try the same tokens.
    boolean pinned_ = result_; // pin = 4
    result_ = result_ && PgGeneratedParserUtil.parseIdentifier(builder_, level_ + 1);
    PgGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // [ COLUMN ]
  private static boolean rename_column_clause_1(PsiBuilder builder_, int level_) {
    if (!PgGeneratedParserUtil.recursion_guard_(builder_, level_, "rename_column_clause_1")) return false;
    // COLUMN is optional, so this always succeeds whether or not the token is present.
    PgGeneratedParserUtil.consumeToken(builder_, PgTypes.PG_COLUMN);
    return true;
  }

  // RENAME CONSTRAINT reference TO identifier
  public static boolean rename_constraint_clause(PsiBuilder builder_, int level_) {
    if (!PgGeneratedParserUtil.recursion_guard_(builder_, level_, "rename_constraint_clause")) return false;
    if (!PgGeneratedParserUtil.nextTokenIs(builder_, PgTypes.PG_RENAME)) return false;
    Marker marker_ = PgGeneratedParserUtil.enter_section_(builder_, level_, 0, PgTypes.PG_RENAME_TO_CLAUSE, null);
    // Pin 2 commits only after both RENAME and CONSTRAINT. This leaves "RENAME TO" and "RENAME
    // COLUMN" to the other rename rules.
    boolean result_ = PgGeneratedParserUtil.consumeTokens(builder_, 2, PgTypes.PG_RENAME, PgTypes.PG_CONSTRAINT);
    boolean pinned_ = result_; // pin = 2
    result_ = result_ && report_error_(builder_, PgGeneratedParserUtil.parseReference(builder_, level_ + 1, SqlCompositeElementTypes.SQL_CONSTRAINT_REFERENCE));
    result_ = pinned_ && report_error_(builder_, PgGeneratedParserUtil.consumeToken(builder_, PgTypes.PG_TO)) && result_;
    result_ = pinned_ && PgGeneratedParserUtil.parseIdentifier(builder_, level_ + 1) && result_;
    PgGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // RENAME TO identifier
  public static boolean rename_to_clause(PsiBuilder builder_, int level_) {
    if (!PgGeneratedParserUtil.recursion_guard_(builder_, level_, "rename_to_clause")) return false;
    if (!PgGeneratedParserUtil.nextTokenIs(builder_, PgTypes.PG_RENAME)) return false;
    Marker marker_ = PgGeneratedParserUtil.enter_section_(builder_, level_, 0, PgTypes.PG_RENAME_TO_CLAUSE, null);
    // The rule commits after RENAME TO. A missing identifier is then an error in this clause
    // rather than a reason to try other rules.
    boolean result_ = PgGeneratedParserUtil.consumeTokens(builder_, 1, PgTypes.PG_RENAME, PgTypes.PG_TO);
    boolean pinned_ = result_; // pin = 1
    result_ = result_ && PgGeneratedParserUtil.parseIdentifier(builder_, level_ + 1);
    PgGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

/* ********************************************************** */
  // REVOKE ( revoke_statement_1 ) revoke_statement_2
  public static boolean revoke_statement(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "revoke_statement")) return false;
    if (!nextTokenIs(builder_, PG_REVOKE)) return false;
    boolean result_, pinned_;
    Marker marker_ = enter_section_(builder_, level_, _NONE_, PG_REVOKE_STATEMENT, null);
    result_ = consumeToken(builder_, PG_REVOKE);
    pinned_ = result_; // pin = 1
    // After REVOKE is pinned, a body matching neither form is reported, and the optional
    // CASCADE/RESTRICT tail is still parsed.
    result_ = result_ && report_error_(builder_, revoke_statement_1(builder_, level_ + 1));
    result_ = pinned_ && revoke_statement_2(builder_, level_ + 1) && result_;
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // revoke_statement_1_0 | revoke_statement_1_1
  private static boolean revoke_statement_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "revoke_statement_1")) return false;
    boolean result_;
    Marker marker_ = enter_section_(builder_);
    // The privilege form is tried first. The role-membership form is only reached when it fails,
    // and its own marker rolls back any tokens it consumed.
    result_ = revoke_statement_1_0(builder_, level_ + 1);
    if (!result_) result_ = revoke_statement_1_1(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // grant_option_for grant_body FROM grantees
  private static boolean revoke_statement_1_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "revoke_statement_1_0")) return false;
    boolean result_;
    Marker marker_ = enter_section_(builder_);
    result_ = grant_option_for(builder_, level_ + 1);
    result_ = result_ && grant_body(builder_, level_ + 1);
    result_ = result_ && consumeToken(builder_, PG_FROM);
    result_ = result_ && grantees(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // POSTGRES [ADMIN OPTION FOR] role_ref_list FROM role_ref_list
  private static boolean revoke_statement_1_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "revoke_statement_1_1")) return false;
    boolean result_;
    Marker marker_ = enter_section_(builder_);
    // The role-membership form is accepted only when isPostgres succeeds. In other dialects only
    // the privilege form remains.
    result_ = PgGeneratedParser.isPostgres(builder_, level_ + 1);
    result_ = result_ && revoke_statement_1_1_1(builder_, level_ + 1);
    result_ = result_ && role_ref_list(builder_, level_ + 1);
    result_ = result_ && consumeToken(builder_, PG_FROM);
    result_ = result_ && role_ref_list(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // [ADMIN OPTION FOR]
  private static boolean revoke_statement_1_1_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "revoke_statement_1_1_1")) return false;
    // The ADMIN OPTION FOR prefix is optional. This step always reports success, so a role list
    // can follow directly.
    parseTokens(builder_, 0, PG_ADMIN, PG_OPTION, PG_FOR);
    return true;
  }

  // [cascade_restrict]
  private static boolean revoke_statement_2(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "revoke_statement_2")) return false;
    cascade_restrict(builder_, level_ + 1);
    return true;
  }

/* ********************************************************** */
  // alter_role_option | IN ROLE role_ref_list | IN GROUP role_ref_list | ROLE role_ref_list | ADMIN role_ref_list | USER role_ref_list | SYSID number
  static boolean role_option(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "role_option")) return false;
    boolean result_;
    Marker marker_ = enter_section_(builder_);
    // The alternatives are tried in order and the first match wins. Each one is unpinned, so a
    // partial match rolls back before the next is tried.
    result_ = alter_role_option(builder_, level_ + 1);
    if (!result_) result_ = role_option_1(builder_, level_ + 1);
    if (!result_) result_ = role_option_2(builder_, level_ + 1);
    if (!result_) result_ = role_option_3(builder_, level_ + 1);
    if (!result_) result_ = role_option_4(builder_, level_ + 1);
    if (!result_) result_ = role_option_5(builder_, level_ + 1);
    if (!result_) result_ = role_option_6(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // IN ROLE role_ref_list
  private static boolean role_option_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "role_option_1")) return false;
    boolean result_;
    Marker marker_ = enter_section_(builder_);
    // Pin 0 means no commitment. "IN GROUP" fails here without an error and is then matched by
    // role_option_2.
    result_ = consumeTokens(builder_, 0, PG_IN, PG_ROLE);
    result_ = result_ && role_ref_list(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // IN GROUP role_ref_list
  private static boolean role_option_2(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "role_option_2")) return false;
    boolean result_;
    Marker marker_ = enter_section_(builder_);
    result_ = consumeTokens(builder_, 0, PG_IN, PG_GROUP);
    result_ = result_ && role_ref_list(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // ROLE role_ref_list
  private static boolean role_option_3(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "role_option_3")) return false;
    boolean result_;
    Marker marker_ = enter_section_(builder_);
    result_ = consumeToken(builder_, PG_ROLE);
    result_ = result_ && role_ref_list(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // ADMIN role_ref_list
  private static boolean role_option_4(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "role_option_4")) return false;
    boolean result_;
    Marker marker_ = enter_section_(builder_);
    result_ = consumeToken(builder_, PG_ADMIN);
    result_ = result_ && role_ref_list(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // USER role_ref_list
  private static boolean role_option_5(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "role_option_5")) return false;
    boolean result_;
    Marker marker_ = enter_section_(builder_);
    result_ = consumeToken(builder_, PG_USER);
    result_ = result_ && role_ref_list(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // SYSID number
  private static boolean role_option_6(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "role_option_6")) return false;
    boolean result_;
    Marker marker_ = enter_section_(builder_);
    result_ = consumeToken(builder_, PG_SYSID);
    result_ = result_ && parseNumber(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

/* ********************************************************** */
  // comma-separated role references
  static boolean role_ref_list(PsiBuilder builder_, int level_) {
    // The shared role_ref_parser_ callback parses each element as an SQL_ROLE_REFERENCE.
    return PgGeneratedParser.comma_list(builder_, level_ + 1, role_ref_parser_);
  }

/* ********************************************************** */
  // PUBLIC | CURRENT_USER | SESSION_USER | reference
  static boolean role_spec(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "role_spec")) return false;
    boolean result_;
    Marker marker_ = enter_section_(builder_);
    // The keywords are tried before the generic reference, so a reference is only attempted when
    // none of them match.
    result_ = consumeToken(builder_, PG_PUBLIC);
    if (!result_) result_ = consumeToken(builder_, PG_CURRENT_USER);
    if (!result_) result_ = consumeToken(builder_, PG_SESSION_USER);
    if (!result_) result_ = parseReference(builder_, level_ + 1, SqlCompositeElementTypes.SQL_ROLE_REFERENCE);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  /* ********************************************************** */
  // AS top_query_expression
  public static boolean rs_as_query_clause(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "rs_as_query_clause")) return false;
    if (!nextTokenIs(builder_, PG_AS)) return false;
    boolean result_, pinned_;
    Marker marker_ = enter_section_(builder_, level_, _NONE_, PG_AS_QUERY_CLAUSE, null);
    result_ = consumeToken(builder_, PG_AS);
    // The clause commits after AS. A malformed query is reported inside this AS_QUERY_CLAUSE
    // instead of failing the enclosing statement.
    pinned_ = result_;
    result_ = result_ && PgDmlParsing.top_query_expression(builder_, level_ + 1);
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  /* ********************************************************** */
  static boolean rs_column_attribute(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "rs_column_attribute")) return false;
    boolean result_;
    Marker marker_ = enter_section_(builder_);
    result_ = rs_column_attribute_0(builder_, level_ + 1);
    if (!result_) result_ = rs_column_attribute_1(builder_, level_ + 1);
    // Bare DISTKEY and SORTKEY are column attributes only in this rule. The table-level DISTKEY
    // form with parentheses is in rs_create_table_option_1.
    if (!result_) result_ = consumeToken(builder_, PG_DISTKEY);
    if (!result_) result_ = consumeToken(builder_, PG_SORTKEY);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // IDENTITY followed by a two-number list
  private static boolean rs_column_attribute_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "rs_column_attribute_0")) return false;
    boolean result_, pinned_;
    Marker marker_ = enter_section_(builder_, level_, _NONE_);
    result_ = consumeToken(builder_, PG_IDENTITY);
    // Once IDENTITY is seen, the rule is pinned and returns true even if the number list is
    // missing. The remaining attribute alternatives are then not tried.
    pinned_ = result_;
    result_ = result_ && PgGeneratedParser.p_2_list(builder_, level_ + 1, number_parser_);
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // ENCODE rs_compression_encoding
  private static boolean rs_column_attribute_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "rs_column_attribute_1")) return false;
    boolean result_, pinned_;
    Marker marker_ = enter_section_(builder_, level_, _NONE_);
    result_ = consumeToken(builder_, PG_ENCODE);
    // After ENCODE, an unknown encoding name is reported as an error here rather than ending the
    // attribute list silently.
    pinned_ = result_;
    result_ = result_ && rs_compression_encoding(builder_, level_ + 1);
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  /* ********************************************************** */
  // BYTEDICT | DELTA | DELTA32K | LZO | MOSTLY8 | MOSTLY16 | MOSTLY32 | RAW | RUNLENGTH | TEXT255 | TEXT32K | ZSTD
  static boolean rs_compression_encoding(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "rs_compression_encoding")) return false;
    boolean result_;
    Marker marker_ = enter_section_(builder_);
    result_ = consumeToken(builder_, PG_BYTEDICT);
    if (!result_) result_ = consumeToken(builder_, PG_DELTA);
    if (!result_) result_ = consumeToken(builder_, PG_DELTA32K);
    if (!result_) result_ = consumeToken(builder_, PG_LZO);
    if (!result_) result_ = consumeToken(builder_, PG_MOSTLY8);
    if (!result_) result_ = consumeToken(builder_, PG_MOSTLY16);
    if (!result_) result_ = consumeToken(builder_, PG_MOSTLY32);
    if (!result_) result_ = consumeToken(builder_, PG_RAW);
    if (!result_) result_ = consumeToken(builder_, PG_RUNLENGTH);
    if (!result_) result_ = consumeToken(builder_, PG_TEXT255);
    if (!result_) result_ = consumeToken(builder_, PG_TEXT32K);
    if (!result_) result_ = consumeToken(builder_, PG_ZSTD);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  /* ********************************************************** */
  // create_external_schema_statement | create_external_table_statement | create_library_statement
  static boolean rs_create_statement(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "rs_create_statement")) return false;
    // All three statements begin with CREATE, so this check lets anything else fail before a
    // marker is opened.
    if (!nextTokenIs(builder_, PG_CREATE)) return false;
    boolean result_;
    Marker marker_ = enter_section_(builder_);
    // The forms are tried in this order, and each unpinned attempt rolls back before the next one.
    result_ = create_external_schema_statement(builder_, level_ + 1);
    if (!result_) result_ = create_external_table_statement(builder_, level_ + 1);
    if (!result_) result_ = create_library_statement(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  /* ********************************************************** */
  // DISTSTYLE (EVEN | KEY | ALL) | DISTKEY '(' item ')' | rs_create_table_option_2
  public static boolean rs_create_table_option(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "rs_create_table_option")) return false;
    boolean result_;
    // The label "<create_table_option>" names this element when no alternative matches. Passing
    // false as the pin to exit_section_ means a miss here is a plain failure.
    Marker marker_ = enter_section_(builder_, level_, _NONE_, PG_RS_CREATE_TABLE_OPTION, "<create_table_option>");
    result_ = rs_create_table_option_0(builder_, level_ + 1);
    if (!result_) result_ = rs_create_table_option_1(builder_, level_ + 1);
    if (!result_) result_ = rs_create_table_option_2(builder_, level_ + 1);
    exit_section_(builder_, level_, marker_, result_, false, null);
    return result_;
  }

  // DISTSTYLE (EVEN | KEY | ALL)
  private static boolean rs_create_table_option_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "rs_create_table_option_0")) return false;
    boolean result_, pinned_;
    Marker marker_ = enter_section_(builder_, level_, _NONE_);
    result_ = consumeToken(builder_, PG_DISTSTYLE);
    pinned_ = result_;
    result_ = result_ && rs_create_table_option_0_1(builder_, level_ + 1);
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // EVEN | KEY | ALL
  private static boolean rs_create_table_option_0_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "rs_create_table_option_0_1")) return false;
    boolean result_;
    Marker marker_ = enter_section_(builder_);
    result_ = consumeToken(builder_, PG_EVEN);
    if (!result_) result_ = consumeToken(builder_, PG_KEY);
    if (!result_) result_ = consumeToken(builder_, PG_ALL);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // DISTKEY '(' item ')'
  private static boolean rs_create_table_option_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "rs_create_table_option_1")) return false;
    boolean result_, pinned_;
    Marker marker_ = enter_section_(builder_, level_, _NONE_);
    // Pin 1 commits once DISTKEY matches, so a missing '(' is reported instead of making the
    // option fail.
    result_ = consumeTokens(builder_, 1, PG_DISTKEY, PG_LEFT_PAREN);
    pinned_ = result_;
    // The item is parsed through the rs_create_table_option_1_2_0 callback. Its failure is
    // reported, and the closing parenthesis is still attempted after it.
    result_ = result_ && report_error_(builder_, PgGeneratedParser.p_item(builder_, level_ + 1, rs_create_table_option_1_2_0_parser_));
    result_ = pinned_ && consumeToken(builder_, PG_RIGHT_PAREN) && result_;
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }
}
