package com.intellij.sql.dialects.postgres;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.lang.parser.GeneratedParserUtilBase.*;
import static com.intellij.sql.dialects.postgres.PgTypes.*;

/**
 * Grammar-Kit style parsing rules for DDL pieces: privilege lists, primary key definitions, policy
 * USING clauses and RANGE type bodies. Every rule takes the builder and a nesting level l and
 * returns whether it matched.
 */
public class PgDdlParsing {
  /**
   * Once USING is consumed the rule is pinned. A bad or missing parenthesized expression is
   * reported as an error, but the rule still returns true so callers do not backtrack past USING.
   */
  static boolean policy_using_clause(PsiBuilder b, int l) {
    if( !PgGeneratedParserUtil.recursion_guard_(b, l, "policy_using_clause") ) return false;
    if( !PgGeneratedParserUtil.nextTokenIs(b, PG_USING) ) return false;
    boolean r, p;
    Marker m = PgGeneratedParserUtil.enter_section_(b, l, _NONE_);
    r = PgGeneratedParserUtil.consumeToken(b, PG_USING);
    p = r; // pin = 1
    r = r && PgExpressionParsing.value_paren_expression(b, l+1);
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    // Returning r || p makes a pinned but incomplete clause count as success. This keeps error
    // recovery local to this clause.
    return r || p;
  }

  // [ <constraint_name> ] PRIMARY KEY <col_list_as_ref_list> <index_parameter>* [ <constraint_characteristic_clause> ]
  public static boolean primary_key_definition(PsiBuilder b, int l) {
    if( !PgGeneratedParserUtil.recursion_guard_(b, l, "primary_key_definition") ) return false;
    // CONSTRAINT is accepted as a first token because the optional constraint name comes before
    // PRIMARY KEY.
    if( !PgGeneratedParserUtil.nextTokenIs(b, "<constraint>", PG_CONSTRAINT, PG_PRIMARY) ) return false;
    boolean r, p;
    // The "<constraint>" frame name is what error messages show as the expected element when this
    // rule fails.
    Marker m = PgGeneratedParserUtil.enter_section_(b, l, _NONE_, PG_PRIMARY_KEY_DEFINITION, "<constraint>");
    r = primary_key_definition_0(b, l+1);
    // With pin 1, matching PRIMARY alone makes this call return true. A missing KEY is reported as
    // an error instead of failing the rule.
    r = r && PgGeneratedParserUtil.consumeTokens(b, 1, PG_PRIMARY, PG_KEY);
    p = r; // pin = primary key
    r = r && PgGeneratedParserUtil.report_error_(b, PgGeneratedParser.column_list_as_ref_list(b, l+1));
    // p && comes first and && r comes last, so every later part is still parsed after an earlier
    // one failed, as long as the rule is pinned. Moving r to the front would skip those parts and
    // lose their error reports.
    r = p && PgGeneratedParserUtil.report_error_(b, primary_key_definition_4(b, l+1)) && r;
    // This part is optional and always returns true, so it needs no report_error_ wrapper.
    r = p && primary_key_definition_5(b, l+1) && r;
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [ <constraint_name> ]
  private static boolean primary_key_definition_0(PsiBuilder b, int l) {
    if( !PgGeneratedParserUtil.recursion_guard_(b, l, "primary_key_definition_0") ) return false;
    // The result is ignored on purpose, because the name is optional.
    constraint_name(b, l+1);
    return true;
  }

  // <index_parameter>*
  private static boolean primary_key_definition_4(PsiBuilder b, int l) {
    if( !PgGeneratedParserUtil.recursion_guard_(b, l, "primary_key_definition_4") ) return false;
    int c = PgGeneratedParserUtil.current_position_(b);
    while( true ) {
      if( !index_parameter(b, l+1) ) break;
      // This stops the loop when index_parameter succeeds without advancing. Without it the loop
      // would spin forever on an empty match.
      if( !PgGeneratedParserUtil.empty_element_parsed_guard_(b, "primary_key_definition_4", c) ) break;
      c = PgGeneratedParserUtil.current_position_(b);
    }
    return true;
  }

  // [ <constraint_characteristic_clause> ]
  private static boolean primary_key_definition_5(PsiBuilder b, int l) {
    if( !PgGeneratedParserUtil.recursion_guard_(b, l, "primary_key_definition_5") ) return false;
    constraint_characteristic_clause(b, l+1);
    return true;
  }

  //  SELECT | INSERT | UPDATE | DELETE | REFERENCES | (PG) (TRUNCATE | TRIGGER)
  static boolean privilege(PsiBuilder b, int l) {
    if( !PgGeneratedParserUtil.recursion_guard_(b, l, "privilege") ) return false;
    boolean r;
    Marker m = PgGeneratedParserUtil.enter_section_(b, l, _NONE_, null, "<privilege>");
    r = PgGeneratedParserUtil.consumeToken(b, PG_SELECT);
    if (!r) r = PgGeneratedParserUtil.consumeToken(b, PG_INSERT);
    if (!r) r = PgGeneratedParserUtil.consumeToken(b, PG_UPDATE);
    if (!r) r = PgGeneratedParserUtil.consumeToken(b, PG_DELETE);
    if (!r) r = PgGeneratedParserUtil.consumeToken(b, PG_REFERENCES);
    if (!r) r = privilege_5(b, l+1);
    PgGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  // (PG) (TRUNCATE | TRIGGER)
  private static boolean privilege_5(PsiBuilder b, int l) {
    if( !PgGeneratedParserUtil.recursion_guard_(b, l, "privilege_5") ) return false;
    boolean r;
    Marker m = PgGeneratedParserUtil.enter_section_(b);
    // TRUNCATE and TRIGGER are accepted only when isPostgres holds. Otherwise the section is
    // rolled back and nothing is consumed.
    r = PgGeneratedParser.isPostgres(b, l+1);
    r = r && privilege_5_1(b, l+1);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // TRUNCATE | TRIGGER
  private static boolean privilege_5_1(PsiBuilder b, int l) {
    if( !PgGeneratedParserUtil.recursion_guard_(b, l, "privilege_5_1") ) return false;
    boolean r;
    Marker m = PgGeneratedParserUtil.enter_section_(b);
    r = PgGeneratedParserUtil.consumeToken(b, PG_TRUNCATE);
    if (!r) r = PgGeneratedParserUtil.consumeToken(b, PG_TRIGGER);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // CREATE | TEMPORARY | TEMP | (PG) CONNECT
  static boolean privilege_cctt(PsiBuilder b, int l) {
    if( !PgGeneratedParserUtil.recursion_guard_(b, l, "privilege_cctt") ) return false;
    boolean r;
    Marker m = PgGeneratedParserUtil.enter_section_(b, l, _NONE_, null, "<privilege>");
    r = PgGeneratedParserUtil.consumeToken(b, PG_CREATE);
    if (!r) r = PgGeneratedParserUtil.consumeToken(b, PG_TEMPORARY);
    if (!r) r = PgGeneratedParserUtil.consumeToken(b, PG_TEMP);
    if (!r) r = privilege_cctt_3(b, l+1);
    PgGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  // (PG) CONNECT
  private static boolean privilege_cctt_3(PsiBuilder b, int l) {
    if( !PgGeneratedParserUtil.recursion_guard_(b, l, "privilege_cctt_3") ) return false;
    boolean r;
    Marker m = PgGeneratedParserUtil.enter_section_(b);
    r = PgGeneratedParser.isPostgres(b, l+1);
    r = r && PgGeneratedParserUtil.consumeToken(b, PG_CONNECT);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  //  SELECT | INSERT | UPDATE | REFERENCES
  static boolean privilege_column(PsiBuilder b, int l) {
    if( !PgGeneratedParserUtil.recursion_guard_(b, l, "privilege_column") ) return false;
    boolean r;
    Marker m = PgGeneratedParserUtil.enter_section_(b, l, _NONE_, null, "<privilege>");
    r = PgGeneratedParserUtil.consumeToken(b, PG_SELECT);
    if (!r) r = PgGeneratedParserUtil.consumeToken(b, PG_INSERT);
    if (!r) r = PgGeneratedParserUtil.consumeToken(b, PG_UPDATE);
    if (!r) r = PgGeneratedParserUtil.consumeToken(b, PG_REFERENCES);
    PgGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  // CREATE | USAGE
  static boolean privilege_cu(PsiBuilder b, int l) {
    if( !PgGeneratedParserUtil.recursion_guard_(b, l, "privilege_cu") ) return false;
    // The early token check fails fast without opening a section. It also records "<privilege>" as
    // the expected element.
    if( !PgGeneratedParserUtil.nextTokenIs(b, "<privilege>", PG_CREATE, PG_USAGE) ) return false;
    boolean r;
    Marker m = PgGeneratedParserUtil.enter_section_(b, l, _NONE_, null, "<privilege>");
    r = PgGeneratedParserUtil.consumeToken(b, PG_CREATE);
    if (!r) r = PgGeneratedParserUtil.consumeToken(b, PG_USAGE);
    PgGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  // SELECT | UPDATE
  static boolean privilege_su(PsiBuilder b, int l) {
    if( !PgGeneratedParserUtil.recursion_guard_(b, l, "privilege_su") ) return false;
    if( !PgGeneratedParserUtil.nextTokenIs(b, "<privilege>", PG_SELECT, PG_UPDATE) ) return false;
    boolean r;
    Marker m = PgGeneratedParserUtil.enter_section_(b, l, _NONE_, null, "<privilege>");
    r = PgGeneratedParserUtil.consumeToken(b, PG_SELECT);
    if (!r) r = PgGeneratedParserUtil.consumeToken(b, PG_UPDATE);
    PgGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  // USAGE | SELECT | UPDATE
  static boolean privilege_usu(PsiBuilder b, int l) {
    if( !PgGeneratedParserUtil.recursion_guard_(b, l, "privilege_usu") ) return false;
    boolean r;
    Marker m = PgGeneratedParserUtil.enter_section_(b, l, _NONE_, null, "<privilege>");
    r = PgGeneratedParserUtil.consumeToken(b, PG_USAGE);
    if (!r) r = PgGeneratedParserUtil.consumeToken(b, PG_SELECT);
    if (!r) r = PgGeneratedParserUtil.consumeToken(b, PG_UPDATE);
    PgGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  // <privilege_column> <col_list_as_ref_list>
  static boolean privilege_with_cols(PsiBuilder b, int l) {
    if( !PgGeneratedParserUtil.recursion_guard_(b, l, "privilege_with_cols") ) return false;
    boolean r;
    Marker m = PgGeneratedParserUtil.enter_section_(b, l, _NONE_, null, "<privilege>");
    r = privilege_column(b, l+1);
    r = r && PgGeneratedParser.column_list_as_ref_list(b, l+1);
    PgGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  // ALL [PRIVILEGES] | <privilege>[,...]
  static boolean privileges(PsiBuilder b, int l) {
    if( !PgGeneratedParserUtil.recursion_guard_(b, l, "privileges") ) return false;
    boolean r;
    Marker m = PgGeneratedParserUtil.enter_section_(b);
    r = all_privileges(b, l+1);
    // ALL is tried before the comma list. An empty list is not accepted, because comma_list needs
    // at least one privilege.
    if (!r) r = PgGeneratedParser.comma_list(b, l+1, privilege_parser_);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // ALL [PRIVILEGES] | CREATE
  static boolean privileges_c(PsiBuilder b, int l) {
    if( !PgGeneratedParserUtil.recursion_guard_(b, l, "privileges_c") ) return false;
    // The empty frame name means no expected-element text is added for this check.
    if( !PgGeneratedParserUtil.nextTokenIs(b, "", PG_ALL, PG_CREATE) ) return false;
    boolean r;
    Marker m = PgGeneratedParserUtil.enter_section_(b);
    r = all_privileges(b, l+1);
    if (!r) r = PgGeneratedParserUtil.consumeToken(b, PG_CREATE);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // ALL [PRIVILEGES] | <privilege_cctt>[,...]
  static boolean privileges_cctt(PsiBuilder b, int l) {
    if( !PgGeneratedParserUtil.recursion_guard_(b, l, "privileges_cctt") ) return false;
    boolean r;
    Marker m = PgGeneratedParserUtil.enter_section_(b);
    r = all_privileges(b, l+1);
    if (!r) r = PgGeneratedParser.comma_list(b, l+1, privilege_cctt_parser_);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // ALL [PRIVILEGES] | <privilege_cu>[,...]
  static boolean privileges_cu(PsiBuilder b, int l) {
    if( !PgGeneratedParserUtil.recursion_guard_(b, l, "privileges_cu") ) return false;
    boolean r;
    Marker m = PgGeneratedParserUtil.enter_section_(b);
    r = all_privileges(b, l+1);
    if (!r) r = PgGeneratedParser.comma_list(b, l+1, privilege_cu_parser_);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // ALL [PRIVILEGES] | <privilege_su>[,...]
  static boolean privileges_su(PsiBuilder b, int l) {
    if( !PgGeneratedParserUtil.recursion_guard_(b, l, "privileges_su") ) return false;
    boolean r;
    Marker m = PgGeneratedParserUtil.enter_section_(b);
    r = all_privileges(b, l+1);
    if (!r) r = PgGeneratedParser.comma_list(b, l+1, privilege_su_parser_);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // ALL [PRIVILEGES] | USAGE
  static boolean privileges_u(PsiBuilder b, int l) {
    if( !PgGeneratedParserUtil.recursion_guard_(b, l, "privileges_u") ) return false;
    if( !PgGeneratedParserUtil.nextTokenIs(b, "", PG_ALL, PG_USAGE) ) return false;
    boolean r;
    Marker m = PgGeneratedParserUtil.enter_section_(b);
    r = all_privileges(b, l+1);
    if (!r) r = PgGeneratedParserUtil.consumeToken(b, PG_USAGE);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // ALL [PRIVILEGES] | <privilege_usu>[,...]
  static boolean privileges_usu(PsiBuilder b, int l) {
    if( !PgGeneratedParserUtil.recursion_guard_(b, l, "privileges_usu") ) return false;
    boolean r;
    Marker m = PgGeneratedParserUtil.enter_section_(b);
    r = all_privileges(b, l+1);
    if (!r) r = PgGeneratedParser.comma_list(b, l+1, privilege_usu_parser_);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // (<privilege_with_cols> | <privilege>)[,...]
  static boolean privileges_wc(PsiBuilder b, int l) {
    // Each item tries the column-list form first, see privileges_wc_0_0.
    return PgGeneratedParser.comma_list(b, l+1, privileges_wc_0_0_parser_);
  }

  // <privilege_column> <col_list_as_ref_list> |<privilege>
  private static boolean privileges_wc_0_0(PsiBuilder b, int l) {
    if( !PgGeneratedParserUtil.recursion_guard_(b, l, "privileges_wc_0_0") ) return false;
    boolean r;
    Marker m = PgGeneratedParserUtil.enter_section_(b);
    // The column form must come before privilege. Otherwise a plain SELECT, INSERT, UPDATE or
    // REFERENCES would match alone and leave its column list unparsed. On failure the inner
    // section rolls back, so privilege starts at the same token.
    r = privilege_with_cols(b, l+1);
    if (!r) r = privilege(b, l+1);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // comma list of function prototype items
  static boolean prototype_inner(PsiBuilder b, int l) {
    return PgGeneratedParser.comma_list(b, l+1, prototype_inner_0_0_parser_);
  }

  // RANGE '(' SUBTYPE = <type_element>  [, SUBTYPE_OPCLASS = <operator_class_reference>] [, COLLATION = <collation_ref>] [, CANONICAL = <function_reference>] [, SUBTYPE_DIFF = <function_reference>] ')'
  static boolean range_statement(PsiBuilder b, int l) {
    if( !PgGeneratedParserUtil.recursion_guard_(b, l, "range_statement") ) return false;
    if( !PgGeneratedParserUtil.nextTokenIs(b, PG_RANGE) ) return false;
    boolean r, p;
    Marker m = PgGeneratedParserUtil.enter_section_(b, l, _NONE_);
    // Pin 1 means RANGE alone pins the statement. A missing '(', SUBTYPE or '=' is reported rather
    // than failing.
    r = PgGeneratedParserUtil.consumeTokens(b, 1, PG_RANGE, PG_LEFT_PAREN, PG_SUBTYPE, PG_OP_EQ);
    p = r; // pin = 1
    r = r && PgGeneratedParserUtil.report_error_(b, type_element(b, l+1));
    // The four optional clauses are tried once each, in a fixed order: SUBTYPE_OPCLASS, COLLATION,
    // CANONICAL, SUBTYPE_DIFF. Clauses written in another order are left unconsumed, and the ')'
    // check then reports an error.
    r = p && PgGeneratedParserUtil.report_error_(b, range_statement_5(b, l+1)) && r;
    r = p && PgGeneratedParserUtil.report_error_(b, range_statement_6(b, l+1)) && r;
    r = p && PgGeneratedParserUtil.report_error_(b, range_statement_7(b, l+1)) && r;
    r = p && PgGeneratedParserUtil.report_error_(b, range_statement_8(b, l+1)) && r;
    // A missing ')' makes r false, but the pinned statement still returns true. exit_section_
    // reports the error.
    r = p && PgGeneratedParserUtil.consumeToken(b, PG_RIGHT_PAREN) && r;
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [, SUBTYPE_OPCLASS = <operator_class_reference>]
  private static boolean range_statement_5(PsiBuilder b, int l) {
    if( !PgGeneratedParserUtil.recursion_guard_(b, l, "range_statement_5") ) return false;
    range_statement_5_0(b, l+1);
    return true;
  }

  // , SUBTYPE_OPCLASS = <operator_class_reference>
  private static boolean range_statement_5_0(PsiBuilder b, int l) {
    if( !PgGeneratedParserUtil.recursion_guard_(b, l, "range_statement_5_0") ) return false;
    boolean r, p;
    Marker m = PgGeneratedParserUtil.enter_section_(b, l, _NONE_);
    // Pin 2 needs both the comma and the keyword before the clause commits. A comma followed by
    // another keyword fails without an error, so the next optional clause can take it.
    r = PgGeneratedParserUtil.consumeTokens(b, 2, PG_COMMA, PG_SUBTYPE_OPCLASS, PG_OP_EQ);
    p = r; // pin = 2
    // The reference is built as an operator class reference element, not a plain name.
    r = r && PgGeneratedParserUtil.parseReference(b, l+1, PostgresElementTypes.Extra.PG_OPERATOR_CLASS_REFERENCE);
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [, COLLATION = <collation_ref>]
  private static boolean range_statement_6(PsiBuilder b, int l) {
    if( !PgGeneratedParserUtil.recursion_guard_(b, l, "range_statement_6") ) return false;
    range_statement_6_0(b, l+1);
    return true;
  }

  // , COLLATION = <collation_ref>
  private static boolean range_statement_6_0(PsiBuilder b, int l) {
    if( !PgGeneratedParserUtil.recursion_guard_(b, l, "range_statement_6_0") ) return false;
    boolean r, p;
    Marker m = PgGeneratedParserUtil.enter_section_(b, l, _NONE_);
    r = PgGeneratedParserUtil.consumeTokens(b, 2, PG_COMMA, PG_COLLATION, PG_OP_EQ);
    p = r; // pin = 2
    r = r && PgGeneratedParser.collation_ref(b, l+1);
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [, CANONICAL = <function_reference>]
  private static boolean range_statement_7(PsiBuilder b, int l) {
    if( !PgGeneratedParserUtil.recursion_guard_(b, l, "range_statement_7") ) return false;
    range_statement_7_0(b, l+1);
    return true;
  }

  // , CANONICAL = <function_reference>
  private static boolean range_statement_7_0(PsiBuilder b, int l) {
    if( !PgGeneratedParserUtil.recursion_guard_(b, l, "range_statement_7_0") ) return false;
    boolean r, p;
    Marker m = PgGeneratedParserUtil.enter_section_(b, l, _NONE_);
    r = PgGeneratedParserUtil.consumeTokens(b, 2, PG_COMMA, PG_CANONICAL, PG_OP_EQ);
    p = r; // pin = 2
    r = r && PgGeneratedParserUtil.parseReference(b, l+1, SqlCompositeElementTypes.SQL_FUNCTION_REFERENCE);
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [, SUBTYPE_DIFF = <function_reference>]
  private static boolean range_statement_8(PsiBuilder b, int l) {
    if( !PgGeneratedParserUtil.recursion_guard_(b, l, "range_statement_8") ) return false;
    range_statement_8_0(b, l+1);
    return true;
  }

  // , SUBTYPE_DIFF = <function_reference>
  private static boolean range_statement_8_0(PsiBuilder b, int l) {
    if( !PgGeneratedParserUtil.recursion_guard_(b, l, "range_statement_8_0") ) return false;
    boolean r, p;
    Marker m = PgGeneratedParserUtil.enter_section_(b, l, _NONE_);
    r = PgGeneratedParserUtil.consumeTokens(b, 2, PG_COMMA, PG_SUBTYPE_DIFF, PG_OP_EQ);
    p = r; // pin = 2
    r = r && PgGeneratedParserUtil.parseReference(b, l+1, SqlCompositeElementTypes.SQL_FUNCTION_REFERENCE);
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * These wrappers let comma_list call the item rules. Each one adds a level, so recursion_guard_
   * counts the list nesting.
   */
  static final Parser privilege_cctt_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return privilege_cctt(b, l + 1);
    }
  };
  static final Parser privilege_cu_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return privilege_cu(b, l + 1);
    }
  };
  static final Parser privilege_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return privilege(b, l + 1);
    }
  };
  static final Parser privilege_su_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return privilege_su(b, l + 1);
    }
  };
  static final Parser privilege_usu_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return privilege_usu(b, l + 1);
    }
  };
  static final Parser privileges_wc_0_0_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return privileges_wc_0_0(b, l + 1);
    }
  };
  /**
   * This reuses the function prototype item parser, so prototype_inner accepts exactly the same
   * items.
   */
  static final Parser prototype_inner_0_0_parser_ = function_prototype_0_0_parser_;
}
