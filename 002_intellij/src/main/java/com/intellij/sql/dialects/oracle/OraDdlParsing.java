package com.intellij.sql.dialects.oracle;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;

import static com.intellij.sql.dialects.oracle.OraDmlParsing.any_query_expression;
import static com.intellij.sql.dialects.oracle.OraGeneratedParser.comma_list;
import static com.intellij.sql.dialects.oracle.OraGeneratedParser.opt_any;
import static com.intellij.sql.dialects.oracle.OraGeneratedParser.p_list;
import static com.intellij.sql.dialects.oracle.OraGeneratedParserUtil.*;
import static com.intellij.sql.dialects.oracle.OraPlParsing.data_type;
import static com.intellij.sql.dialects.oracle.OraTypes.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.*;

public class OraDdlParsing {

  /**
   * Once ACCESSIBLE is consumed the clause stays matched even if BY or the accessor list fails.
   * The errors are reported inside it and callers do not backtrack to other alternatives.
   */
  static boolean accessible_by_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "accessible_by_clause")) return false;
    if (!nextTokenIs(b, ORA_ACCESSIBLE)) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    // Pin index 1 means the token match counts as soon as ACCESSIBLE, the first token, is
    // consumed. A missing BY then becomes a reported error rather than a mismatch.
    r = consumeTokens(b, 1, ORA_ACCESSIBLE, ORA_BY);
    p = r;
    r = r && p_list(b, l + 1, accessor_parser_);
    exit_section_(b, l, m, r, p, null);
    // Returning p keeps the clause matched after its first keyword even when r is false.
    return r || p;
  }

  /**
   * Wraps accessor so p_list can call it. Each hop adds one nesting level to l, which
   * recursion_guard_ checks.
   */
  static final Parser accessor_parser_ = new Parser() {
    public boolean parse(final PsiBuilder b, final int l) {
      return accessor(b, l + 1);
    }
  };

  // function | procedure | package | type | trigger <name>.<name>
  static boolean accessor(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "accessor")) return false;
    boolean r;
    // If every alternative fails, the plain section rolls back all consumed tokens, so the next
    // alternative starts from the same position.
    Marker m = enter_section_(b);
    // Order matters only for the error message, since each alternative starts with a distinct
    // keyword.
    r = accessor_0(b, l + 1);
    if (!r) r = accessor_1(b, l + 1);
    if (!r) r = accessor_2(b, l + 1);
    if (!r) r = accessor_3(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // trigger <name>.<name>
  private static boolean accessor_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "accessor_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_TRIGGER);
    r = r && parseReference(b, l + 1, SQL_TRIGGER_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // function | procedure | <name>.<name>
  private static boolean accessor_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "accessor_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // FUNCTION and PROCEDURE both produce a function reference; no separate procedure reference
    // kind is used here.
    r = accessor_1_0(b, l + 1);
    r = r && parseReference(b, l + 1, SQL_FUNCTION_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // function | procedure
  private static boolean accessor_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "accessor_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_FUNCTION);
    if (!r) r = consumeToken(b, ORA_PROCEDURE);
    exit_section_(b, m, null, r);
    return r;
  }

  // package <name>.<name>
  private static boolean accessor_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "accessor_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_PACKAGE);
    r = r && parseReference(b, l + 1, SQL_PACKAGE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // type <name>.<name>
  private static boolean accessor_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "accessor_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_TYPE);
    r = r && parseReference(b, l + 1, SQL_TYPE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // [component_actions] [standard_actions]
  static boolean action_audit_clause(PsiBuilder b, int l) {
    // Both parts are optional, so this always succeeds, even on input that matches neither part.
    return opt_any(b, l + 1, component_actions_parser_, standard_actions_parser_);
  }
  static final Parser component_actions_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return component_actions(b, l + 1);
    }
  };
  static final Parser standard_actions_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return standard_actions(b, l + 1);
    }
  };

    /* ********************************************************** */
  // on | actions | container | privileges | roles | when
  static boolean action_condition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "action_condition")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Each keyword ends the condition with no further input; the first one that matches wins.
    r = consumeTokenFast(b, ORA_ON);
    if (!r) r = consumeTokenFast(b, ORA_ACTIONS);
    if (!r) r = consumeTokenFast(b, ORA_CONTAINER);
    if (!r) r = consumeTokenFast(b, ORA_PRIVILEGES);
    if (!r) r = consumeTokenFast(b, ORA_ROLES);
    if (!r) r = consumeTokenFast(b, ORA_WHEN);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // SYS.(ANYDATASET | ANYTYPE | ANYDATA | XMLTYPE)
  static boolean any_data_type(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "any_data_type")) return false;
    if (!nextTokenIs(b, ORA_SYS)) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Pin 0 makes SYS and the dot both required, so "SYS" alone fails and the section rolls it
    // back.
    r = consumeTokens(b, 0, ORA_SYS, ORA_DOT);
    r = r && any_data_type_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ANYDATASET | ANYTYPE | ANYDATA | XMLTYPE
  private static boolean any_data_type_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "any_data_type_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // These names are matched by token text because no token types are imported for them.
    r = consumeToken(b, "ANYDATASET");
    if (!r) r = consumeToken(b, "ANYTYPE");
    if (!r) r = consumeToken(b, "ANYDATA");
    if (!r) r = consumeToken(b, "XMLTYPE");
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // [with | without] ARRAY DML [(<type_element> [, <type_element>]) {, ...}]
  static boolean array_dml_clause_part(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "array_dml_clause_part")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = array_dml_clause_part_0(b, l + 1);
    // WITH or WITHOUT may be absent, but ARRAY DML must follow, or the whole part is rolled back.
    r = r && consumeTokens(b, 0, ORA_ARRAY, ORA_DML);
    r = r && array_dml_clause_part_3(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [with | without]
  private static boolean array_dml_clause_part_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "array_dml_clause_part_0")) return false;
    with_without(b, l + 1);
    return true;
  }

  // [(<type_element> [, <type_element>]) {, ...}]
  private static boolean array_dml_clause_part_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "array_dml_clause_part_3")) return false;
    // The list is optional; its result is ignored so that a bare ARRAY DML still succeeds.
    comma_list(b, l + 1, array_dml_clause_part_3_0_0_parser_);
    return true;
  }
  static final Parser array_dml_clause_part_3_0_0_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return array_dml_clause_part_3_0_0(b, l + 1);
    }
  };

  // (<type_element> [, <type_element>])
  private static boolean array_dml_clause_part_3_0_0(PsiBuilder b, int l) {
    // Each parenthesised group holds one or two type elements, never more, because the second is
    // an optional single pair.
    if (!recursion_guard_(b, l, "array_dml_clause_part_3_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_LEFT_PAREN);
    r = r && type_element(b, l + 1);
    r = r && array_dml_clause_part_3_0_0_2(b, l + 1);
    r = r && consumeToken(b, ORA_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  // [, <type_element>]
  private static boolean array_dml_clause_part_3_0_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "array_dml_clause_part_3_0_0_2")) return false;
    array_dml_clause_part_3_0_0_2_0(b, l + 1);
    return true;
  }

  // , <type_element>
  private static boolean array_dml_clause_part_3_0_0_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "array_dml_clause_part_3_0_0_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_COMMA);
    r = r && type_element(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

    /* ********************************************************** */
  // AS <any query expression>
  public static boolean as_query_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "as_query_clause")) return false;
    if (!nextTokenIs(b, ORA_AS)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ORA_AS_QUERY_CLAUSE, null);
    r = consumeToken(b, ORA_AS);
    p = r;
    r = r && any_query_expression(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // CLUSTERING <clustering_join>? BY [LINEAR | INTERLEAVED] ORDER <clustering_columns>
  //   <clustering_when>?  <zonemap_clause>?
  static boolean attribute_clustering_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "attribute_clustering_clause")) return false;
    if (!nextTokenIs(b, ORA_CLUSTERING)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORA_CLUSTERING);
    p = r;
    // From here on p is true, so every later step still runs after an earlier one fails. Errors
    // pile up here instead of the clause being abandoned.
    r = r && report_error_(b, attribute_clustering_clause_1(b, l + 1));
    // The order p && step && r matters. Putting r first would skip the remaining steps after the
    // first error.
    r = p && report_error_(b, consumeToken(b, ORA_BY)) && r;
    r = p && report_error_(b, attribute_clustering_clause_3(b, l + 1)) && r;
    r = p && report_error_(b, consumeToken(b, ORA_ORDER)) && r;
    r = p && report_error_(b, clustering_columns(b, l + 1)) && r;
    r = p && report_error_(b, attribute_clustering_clause_6(b, l + 1)) && r;
    // No report_error_ is needed here because this optional step always returns true.
    r = p && attribute_clustering_clause_7(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // <clustering_join>?
  private static boolean attribute_clustering_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "attribute_clustering_clause_1")) return false;
    attribute_clustering_clause_1_0(b, l + 1);
    return true;
  }

  // !BY <clustering_join>
  private static boolean attribute_clustering_clause_1_0(PsiBuilder b, int l) {
    // The !BY check keeps clustering_join from starting at BY. In "CLUSTERING BY LINEAR ORDER ..."
    // the join is skipped rather than mis-parsed.
    if (!recursion_guard_(b, l, "attribute_clustering_clause_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = attribute_clustering_clause_1_0_0(b, l + 1);
    r = r && clustering_join(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // !BY
  private static boolean attribute_clustering_clause_1_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "attribute_clustering_clause_1_0_0")) return false;
    boolean r;
    // A _NOT_ section never keeps consumed tokens. It only tests that the next token is not BY.
    Marker m = enter_section_(b, l, _NOT_);
    r = !consumeToken(b, ORA_BY);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // [LINEAR | INTERLEAVED]
  private static boolean attribute_clustering_clause_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "attribute_clustering_clause_3")) return false;
    attribute_clustering_clause_3_0(b, l + 1);
    return true;
  }

  // LINEAR | INTERLEAVED
  private static boolean attribute_clustering_clause_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "attribute_clustering_clause_3_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_LINEAR);
    if (!r) r = consumeToken(b, ORA_INTERLEAVED);
    exit_section_(b, m, null, r);
    return r;
  }

  // <clustering_when>?
  private static boolean attribute_clustering_clause_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "attribute_clustering_clause_6")) return false;
    clustering_when(b, l + 1);
    return true;
  }

  // <zonemap_clause>?
  private static boolean attribute_clustering_clause_7(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "attribute_clustering_clause_7")) return false;
    zonemap_clause(b, l + 1);
    return true;
  }

    /* ********************************************************** */
  // identifier data_type <sqlj_object_type_attr>?
  public static boolean attribute_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "attribute_definition")) return false;
    boolean r;
    // The frame name appears in error messages for this element. With no pin, any failure rolls
    // back the identifier too.
    Marker m = enter_section_(b, l, _NONE_, ORA_ATTRIBUTE_DEFINITION, "<attribute definition>");
    r = parseIdentifier(b, l + 1);
    r = r && data_type(b, l + 1);
    r = r && attribute_definition_2(b, l + 1);
    // No pin, so an identifier without a data type is not an attribute definition.
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // <sqlj_object_type_attr>?
  private static boolean attribute_definition_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "attribute_definition_2")) return false;
    sqlj_object_type_attr(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // str EVALUATE PER (STATEMENT | SESSION | INSTANCE)
  static boolean audit_condition_tail(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "audit_condition_tail")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The condition must be a string literal; an unquoted expression fails the whole tail.
    r = parseString(b, l + 1);
    r = r && consumeTokens(b, 0, ORA_EVALUATE, ORA_PER);
    r = r && audit_condition_tail_3(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // STATEMENT | SESSION | INSTANCE
  private static boolean audit_condition_tail_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "audit_condition_tail_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_STATEMENT_TOKEN);
    if (!r) r = consumeToken(b, ORA_SESSION);
    if (!r) r = consumeToken(b, ORA_INSTANCE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // dml_trigger_tail <trigger_granularity_clause>? | <non_dml_trigger_tail>
  static boolean before_after_tail(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "before_after_tail")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The DML form is tried first. On failure its tokens are rolled back before the non-DML tail
    // is tried at the same position.
    r = before_after_tail_0(b, l + 1);
    if (!r) r = non_dml_trigger_tail(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // dml_trigger_tail <trigger_granularity_clause>?
  private static boolean before_after_tail_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "before_after_tail_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = dml_trigger_tail(b, l + 1);
    r = r && before_after_tail_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // <trigger_granularity_clause>?
  private static boolean before_after_tail_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "before_after_tail_0_1")) return false;
    // The granularity clause is optional, so its result is ignored and this always succeeds.
    trigger_granularity_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // BEQUEATH (CURRENT_USER | DEFINER)
  public static boolean bequeath_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "bequeath_clause")) return false;
    if (!nextTokenIs(b, ORA_BEQUEATH)) return false;
    boolean r, p;
    // The element type is set on the marker. After BEQUEATH, the element is built even when
    // neither CURRENT_USER nor DEFINER follows.
    Marker m = enter_section_(b, l, _NONE_, ORA_BEQUEATH_CLAUSE, null);
    r = consumeToken(b, ORA_BEQUEATH);
    p = r;
    r = r && bequeath_clause_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // CURRENT_USER | DEFINER
  private static boolean bequeath_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "bequeath_clause_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_CURRENT_USER);
    if (!r) r = consumeToken(b, ORA_DEFINER);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // BINDING <operator_binding>(, <operator_binding>)*
  public static boolean binding_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "binding_clause")) return false;
    // Checking the first token up front avoids opening a section for input that cannot match.
    if (!nextTokenIs(b, ORA_BINDING)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ORA_BINDING_CLAUSE, null);
    r = consumeToken(b, ORA_BINDING);
    p = r;
    // At least one binding must follow BINDING. An empty list is reported as an error inside the
    // clause, not as a mismatch.
    r = r && comma_list(b, l + 1, operator_binding_parser_);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  static final Parser operator_binding_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return operator_binding(b, l + 1);
    }
  };

}
