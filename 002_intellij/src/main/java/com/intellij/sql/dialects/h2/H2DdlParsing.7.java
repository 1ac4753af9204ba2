package com.intellij.sql.dialects.h2;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;
import com.intellij.sql.dialects.SqlGeneratedParserUtil;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.SqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.h2.H2Types.*;

/**
 * H2 DDL grammar fragments. Each rule returns true on a match; l is the nesting depth and is
 * passed on as l + 1 so recursion_guard_ can stop runaway recursion.
 */
public class H2DdlParsing {
  /**
   * Wraps parseNumber as a Parser so that p_item can take a number as its item.
   */
  final static Parser number_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return SqlGeneratedParserUtil.parseNumber(b, l + 1);
    }
  };
  static final Parser scale_and_precision_1_0_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return scale_and_precision_1_0(b, l + 1);
    }
  };

  private static boolean index_variant_4_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_variant_4_0")) return false;
    
    // An _AND_ section is a positive lookahead: it checks that ON comes next but does not consume
    // it.
    Marker m = enter_section_(b, l, _AND_);
    boolean r;
    r = consumeToken(b, H2_ON);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // optional index reference
  private static boolean index_variant_4_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_variant_4_1")) return false;
    
    // Absence is allowed, so the result is ignored and the rule always succeeds.
    SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_INDEX_REFERENCE);
    return true;
  }

  static boolean key_variant(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "key_variant")) return false;
    // Fails before any marker is made unless PRIMARY is next.
    if (!nextTokenIs(b, H2_PRIMARY)) return false;
    
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    // Pin 1: once PRIMARY matches, the rule is committed, so a missing KEY is reported as an error
    // instead of backtracking.
    r = consumeTokens(b, 1, H2_PRIMARY, H2_KEY);
    p = r;
    r = r && key_variant_2(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    // Returns true when pinned even if a later part failed, so callers do not try other
    // alternatives over half-parsed input.
    return r || p;
  }

  // optional HASH
  private static boolean key_variant_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "key_variant_2")) return false;
    
    consumeToken(b, H2_HASH);
    return true;
  }

  static boolean length_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "length_definition")) return false;
    if (!nextTokenIs(b, H2_LEFT_PAREN)) return false;
    
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeToken(b, H2_LEFT_PAREN);
    p = r;
    // report_error_ lets parsing go on after a bad number, so the closing paren is still consumed.
    r = r && report_error_(b, H2GeneratedParser.p_item(b, l + 1, number_parser_));
    // p comes first so the right paren is attempted whenever the left paren matched, whatever r
    // is.
    r = p && consumeToken(b, H2_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  static boolean not_opt_null(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "not_opt_null")) return false;
    if (!nextTokenIs(b, "", H2_NOT, H2_NULL)) return false;
    
    Marker m = enter_section_(b);
    boolean r;
    // NOT NULL is tried before plain NULL. With pin 0, a NOT without NULL is rolled back and the
    // rule then fails.
    r = parseTokens(b, 0, H2_NOT, H2_NULL);
    if (!r) r = consumeToken(b, H2_NULL);
    exit_section_(b, m, null, r);
    return r;
  }

  static boolean object_target(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "object_target")) return false;
    
    // Alternatives are tried in order and the first match wins. Each one starts with a different
    // keyword, so at most one can get past its first token.
    Marker m = enter_section_(b);
    boolean r;
    // An alternative whose keyword matches but whose reference fails is rolled back by its own
    // section.
    r = object_target_0(b, l + 1);
    if (!r) r = object_target_1(b, l + 1);
    if (!r) r = object_target_2(b, l + 1);
    if (!r) r = object_target_3(b, l + 1);
    if (!r) r = object_target_4(b, l + 1);
    if (!r) r = object_target_5(b, l + 1);
    if (!r) r = object_target_6(b, l + 1);
    if (!r) r = object_target_7(b, l + 1);
    if (!r) r = object_target_8(b, l + 1);
    if (!r) r = object_target_9(b, l + 1);
    if (!r) r = object_target_10(b, l + 1);
    if (!r) r = object_target_11(b, l + 1);
    if (!r) r = object_target_12(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean object_target_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "object_target_0")) return false;
    
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, H2_COLUMN);
    r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_COLUMN_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean object_target_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "object_target_1")) return false;
    
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, H2_TABLE);
    r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean object_target_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "object_target_2")) return false;
    
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, H2_VIEW);
    r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_VIEW_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean object_target_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "object_target_3")) return false;
    
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, H2_CONSTANT);
    // CONSTANT uses the H2-specific reference type rather than a shared SQL one.
    r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, H2ElementTypes.Extra.H2_CONSTANT_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean object_target_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "object_target_4")) return false;
    
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, H2_CONSTRAINT);
    r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_CONSTRAINT_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean object_target_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "object_target_5")) return false;
    
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, H2_ALIAS);
    // ALIAS resolves as a synonym reference.
    r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_SYNONYM_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean object_target_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "object_target_6")) return false;
    
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, H2_INDEX);
    r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_INDEX_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean object_target_7(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "object_target_7")) return false;
    
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, H2_ROLE);
    r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_ROLE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean object_target_8(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "object_target_8")) return false;
    
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, H2_SCHEMA);
    r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_SCHEMA_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean object_target_9(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "object_target_9")) return false;
    
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, H2_SEQUENCE);
    r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_SEQUENCE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean object_target_10(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "object_target_10")) return false;
    
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, H2_TRIGGER);
    r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TRIGGER_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean object_target_11(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "object_target_11")) return false;
    
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, H2_USER);
    r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_USER_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean object_target_12(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "object_target_12")) return false;
    
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, H2_DOMAIN);
    r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_DOMAIN_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  public static boolean on_table_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "on_table_clause")) return false;
    if (!nextTokenIs(b, H2_ON)) return false;
    
    // The result is wrapped in an H2_ON_TARGET_CLAUSE node.
    Marker m = enter_section_(b, l, _NONE_, H2_ON_TARGET_CLAUSE, null);
    boolean r, p;
    r = consumeToken(b, H2_ON);
    p = r;
    r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  static boolean or_replace(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "or_replace")) return false;
    if (!nextTokenIs(b, H2_OR)) return false;
    
    Marker m = enter_section_(b);
    boolean r;
    r = consumeTokens(b, 0, H2_OR, H2_REPLACE);
    exit_section_(b, m, null, r);
    return r;
  }

  public static boolean primary_key_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "primary_key_definition")) return false;
    // The label is shown in the error when neither CONSTRAINT nor PRIMARY is next.
    if (!nextTokenIs(b, "<constraint>", H2_CONSTRAINT, H2_PRIMARY)) return false;
    
    Marker m = enter_section_(b, l, _NONE_, H2_PRIMARY_KEY_DEFINITION, "<constraint>");
    boolean r, p;
    // This must succeed when there is no CONSTRAINT part, or a bare PRIMARY KEY would be rejected.
    r = constraint_name(b, l + 1);
    // The pin falls on PRIMARY KEY, not on the constraint name.
    r = r && consumeTokens(b, 1, H2_PRIMARY, H2_KEY);
    p = r;
    r = r && report_error_(b, primary_key_definition_3(b, l + 1));
    // The column list is still parsed after a HASH error, so the node keeps its columns.
    r = p && H2GeneratedParser.column_list_as_ref_list(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // optional HASH
  private static boolean primary_key_definition_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "primary_key_definition_3")) return false;
    
    consumeToken(b, H2_HASH);
    return true;
  }

  static boolean referential_action(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "referential_action")) return false;
    
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, H2_CASCADE);
    if (!r) r = consumeToken(b, H2_RESTRICT);
    // With pin 0, a NO without ACTION is rolled back and the SET branch is tried next.
    if (!r) r = parseTokens(b, 0, H2_NO, H2_ACTION);
    if (!r) r = referential_action_3(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean referential_action_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "referential_action_3")) return false;
    
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, H2_SET);
    r = r && referential_action_3_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean referential_action_3_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "referential_action_3_1")) return false;
    
    Marker m = enter_section_(b);
    boolean r;
    // NULL is the fallback when no value expression matches after SET.
    r = H2ExpressionParsing.value_expression(b, l + 1);
    if (!r) r = consumeToken(b, H2_NULL);
    exit_section_(b, m, null, r);
    return r;
  }

  public static boolean rename_to_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "rename_to_clause")) return false;
    if (!nextTokenIs(b, H2_RENAME)) return false;
    
    Marker m = enter_section_(b, l, _NONE_, H2_RENAME_TO_CLAUSE, null);
    boolean r, p;
    r = consumeTokens(b, 1, H2_RENAME, H2_TO);
    p = r;
    // The new name is parsed as a table reference.
    r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  static boolean restart_with_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "restart_with_clause")) return false;
    if (!nextTokenIs(b, H2_RESTART)) return false;
    
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeTokens(b, 1, H2_RESTART, H2_WITH);
    p = r;
    // Only a number is allowed after RESTART WITH, not an expression.
    r = r && SqlGeneratedParserUtil.parseNumber(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  public static boolean salt_hash_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "salt_hash_clause")) return false;
    if (!nextTokenIs(b, H2_SALT)) return false;
    
    Marker m = enter_section_(b, l, _NONE_, H2_SALT_HASH_CLAUSE, null);
    boolean r, p;
    r = consumeToken(b, H2_SALT);
    p = r;
    // Each missing piece of SALT x HASH y is reported where it occurs. Parsing goes on, so a later
    // HASH and expression are still consumed.
    r = r && report_error_(b, H2ExpressionParsing.value_expression(b, l + 1));
    r = p && report_error_(b, consumeToken(b, H2_HASH)) && r;
    r = p && H2ExpressionParsing.value_expression(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  static boolean scale_and_precision(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "scale_and_precision")) return false;
    if (!nextTokenIs(b, H2_LEFT_PAREN)) return false;
    
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeToken(b, H2_LEFT_PAREN);
    p = r;
    // The item inside the parens is MAX or scale_and_precision_1_0_1.
    r = r && report_error_(b, H2GeneratedParser.p_item(b, l + 1, scale_and_precision_1_0_parser_));
    r = p && consumeToken(b, H2_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean scale_and_precision_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "scale_and_precision_1_0")) return false;
    
    Marker m = enter_section_(b);
    boolean r;
    // MAX is tried before the other form.
    r = consumeToken(b, H2_MAX);
    if (!r) r = scale_and_precision_1_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

}
