package com.intellij.sql.dialects.oracle;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.psi.tree.IElementType;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.dialects.oracle.OracleElementTypes.Extra;

import static com.intellij.sql.dialects.oracle.OraDmlParsing.any_query_expression;
import static com.intellij.sql.dialects.oracle.OraGeneratedParser.comma_list;
import static com.intellij.sql.dialects.oracle.OraGeneratedParser.opt_any;
import static com.intellij.sql.dialects.oracle.OraGeneratedParser.p_list;
import static com.intellij.sql.dialects.oracle.OraGeneratedParserUtil.*;
import static com.intellij.sql.dialects.oracle.OraPlParsing.data_type;
import static com.intellij.sql.dialects.oracle.OraTypes.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_TABLE_REFERENCE;
import static com.intellij.lang.parser.GeneratedParserUtilBase.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_TABLESPACE_REFERENCE;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_USER_REFERENCE;
import static com.intellij.lang.parser.GeneratedParserUtilBase._COLLAPSE_;
import static com.intellij.lang.parser.GeneratedParserUtilBase._NONE_;
import static com.intellij.sql.dialects.oracle.OraGeneratedParser.column_list_as_ref_list;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_FUNCTION_REFERENCE;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_OPERATOR_REFERENCE;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_COLUMN_SHORT_REFERENCE;
import static com.intellij.sql.dialects.oracle.OraDdl2Parsing.maxsize_clause;
import static com.intellij.sql.dialects.oracle.OraDdl2Parsing.size_with_measure;
import static com.intellij.sql.dialects.oracle.OraDdl2Parsing.string_parser_;
import static com.intellij.lang.parser.GeneratedParserUtilBase._NOT_;

/**
 * These are DDL grammar rules. Each takes the builder and the current nesting level. It returns
 * true when the rule matched, or when it was committed by a pin even though errors followed.
 */
/**
 * Each rule method returns true when it matched at the current token. The int argument is the
 * nesting depth; every nested call passes l + 1 so that recursion_guard_ can stop runaway
 * recursion by failing the rule.
 */
/**
 * Adapter so a generic list parser can parse cluster elements, one nesting level deeper than the
 * caller.
 */
/**
 * Parser rules for Oracle DDL statements.
 */
/**
 * Recursive-descent rules for Oracle DROP statements; every rule returns false without consuming
 * input when its leading tokens do not match, so callers can try other alternatives.
 */
/**
 * Parsing rules for Oracle DDL statements. Each rule first checks recursion depth through
 * recursion_guard_, with l the nesting level passed as l + 1 to subrules. A false result leaves
 * the builder where it started, unless the rule was pinned.
 */
/**
 * Parser routines for a run of Oracle DDL and type-declaration clauses, each following the grammar
 * rule in the comment above it. Every routine takes the builder and its nesting depth l, and
 * passes l + 1 to the rules it calls.
 */
/**
 * Recursive-descent rules for Oracle DDL clauses. Each method matches the rule quoted above it and
 * returns whether it matched, with l as the current nesting depth.
 */
/**
 * Recursive-descent rules for Oracle DDL fragments. Each rule checks recursion depth, opens a
 * marker, and on failure without a pin rewinds to where it started.
 */
// Grammar rules for Oracle DDL clauses.
/**
 * Parser rules for Oracle tablespace options and clauses, tempfiles, tiering, time units and
 * compound-trigger timing point sections. Each rule returns true when it matched, and level_ is
 * the nesting depth passed to recursion_guard_, which fails the rule when nesting runs too deep.
 */
/**
 * Hand-written rules for Oracle DDL in the style of the generated parser. Every rule first passes
 * recursion_guard_, which fails once the nesting depth l gets too deep, so each nested call passes
 * l + 1. A rule that sets p returns r || p: once its leading part matched, it counts as parsed for
 * the caller, and later errors are reported inside the section instead of rolling it back.
 */
@SuppressWarnings({"Duplicates", "ALL", "SimplifiableIfStatement", "UnusedAssignment"})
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

  // These fixed callbacks are passed to comma_list and p_list as element parsers. Each adds one
  // nesting level before delegating.
  static final GeneratedParserUtilBase.Parser bitmap_index_from_clause_1_0_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder builder_, int level_) {
      return bitmap_index_from_clause_1_0(builder_, level_ + 1);
    }
  };
  static final Parser column_p_list_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      // This wrapper delegates to a rule in OraGeneratedParser, not to a method of this class.
      return OraGeneratedParser.column_p_list(b, l + 1);
    }
  };

  /**
   * This wraps range_partition_definition so p_list in range_partitions can call it for each
   * element.
   */
  static final Parser range_partition_definition_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return range_partition_definition(b, l + 1);
    }
  };

  /* ********************************************************** */
  // ORA_FROM comma_list(table_reference index_from_alias_definition?)
  public static boolean bitmap_index_from_clause(PsiBuilder builder_, int level_) {
    // This returns false when nesting is too deep, so runaway recursion ends as a parse failure
    // instead of a stack overflow.
    if (!OraGeneratedParserUtil.recursion_guard_(builder_, level_, "bitmap_index_from_clause")) return false;
    if (!OraGeneratedParserUtil.nextTokenIs(builder_, OraTypes.ORA_FROM)) return false;
    // The node type is given at entry, so even a pinned but erroneous clause is built as
    // ORA_FROM_CLAUSE.
    PsiBuilder.Marker marker_ = OraGeneratedParserUtil.enter_section_(builder_, level_, OraGeneratedParserUtil._NONE_, OraTypes.ORA_FROM_CLAUSE, null);
    boolean result_ = true;
    boolean pinned_ = false;
    result_ = OraGeneratedParserUtil.consumeToken(builder_, OraTypes.ORA_FROM);
    // The pin falls on FROM. Once FROM is consumed, a bad table list is reported as an error
    // instead of failing the caller.
    pinned_ = result_; // pin = 1
    result_ = result_ && OraGeneratedParser.comma_list(builder_, level_ + 1, bitmap_index_from_clause_1_0_parser_);
    OraGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
    // After the pin, a failure still returns true. The caller sees the FROM clause as present, and
    // the errors stay inside this ORA_FROM_CLAUSE node instead of rolling it back.
    return result_ || pinned_;
  }

  // table_reference index_from_alias_definition?
  private static boolean bitmap_index_from_clause_1_0(PsiBuilder builder_, int level_) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder_, level_, "bitmap_index_from_clause_1_0")) return false;
    boolean result_ = false;
    PsiBuilder.Marker marker_ = OraGeneratedParserUtil.enter_section_(builder_);
    result_ = OraGeneratedParserUtil.parseReference(builder_, level_ + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    result_ = result_ && bitmap_index_from_clause_1_0_1(builder_, level_ + 1);
    OraGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // index_from_alias_definition?
  private static boolean bitmap_index_from_clause_1_0_1(PsiBuilder builder_, int level_) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder_, level_, "bitmap_index_from_clause_1_0_1")) return false;
    // The clause is optional. Its result is ignored and the method always reports success, with or
    // without an alias.
    index_from_alias_definition(builder_, level_ + 1);
    return true;
  }

  /* ********************************************************** */
  // bitmap_index_from_clause bitmap_index_where_clause
  public static boolean bitmap_index_table_expression(PsiBuilder builder_, int level_) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder_, level_, "bitmap_index_table_expression")) return false;
    // This is a cheap first-token check, so input that cannot start with FROM fails before any
    // marker is created.
    if (!OraGeneratedParserUtil.nextTokenIs(builder_, OraTypes.ORA_FROM)) return false;
    boolean result_ = false;
    PsiBuilder.Marker marker_ = OraGeneratedParserUtil.enter_section_(builder_);
    result_ = bitmap_index_from_clause(builder_, level_ + 1);
    result_ = result_ && bitmap_index_where_clause(builder_, level_ + 1);
    // Both clauses are required and there is no pin. A missing WHERE rolls back the already-built
    // FROM clause as well. Only a full FROM ... WHERE ... pair is wrapped as ORA_TABLE_EXPRESSION.
    OraGeneratedParserUtil.exit_section_(builder_, marker_, OraTypes.ORA_TABLE_EXPRESSION, result_);
    return result_;
  }

  /* ********************************************************** */
  // ORA_WHERE value_expression local_partitioned_index? index_attribute*
  public static boolean bitmap_index_where_clause(PsiBuilder builder_, int level_) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder_, level_, "bitmap_index_where_clause")) return false;
    if (!OraGeneratedParserUtil.nextTokenIs(builder_, OraTypes.ORA_WHERE)) return false;
    boolean result_ = true;
    boolean pinned_ = false;
    PsiBuilder.Marker marker_ = OraGeneratedParserUtil.enter_section_(builder_, level_, OraGeneratedParserUtil._NONE_, OraTypes.ORA_WHERE_CLAUSE, null);
    result_ = OraGeneratedParserUtil.consumeToken(builder_, OraTypes.ORA_WHERE);
    // The pin falls on WHERE. Everything after it is parsed with errors reported instead of
    // rolling the clause back.
    pinned_ = result_; // pin = 1
    result_ = result_ && OraGeneratedParserUtil.report_error_(builder_, OraExpressionParsing.value_expression(builder_, level_ + 1));
    // The order pinned_ && X && result_ still runs X after an earlier error, so parsing continues
    // past a bad expression. result_ then stays false and the pinned return at 87 keeps the
    // clause.
    result_ = pinned_ && OraGeneratedParserUtil.report_error_(builder_, bitmap_index_where_clause_2(builder_, level_ + 1)) && result_;
    // This call is not wrapped in report_error_. That does not matter here, because the loop at
    // 101 always returns true.
    result_ = pinned_ && bitmap_index_where_clause_3(builder_, level_ + 1) && result_;
    OraGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // local_partitioned_index?
  private static boolean bitmap_index_where_clause_2(PsiBuilder builder_, int level_) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder_, level_, "bitmap_index_where_clause_2")) return false;
    // This is optional. Absence is not an error.
    local_partitioned_index(builder_, level_ + 1);
    return true;
  }

  // index_attribute*
  private static boolean bitmap_index_where_clause_3(PsiBuilder builder_, int level_) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder_, level_, "bitmap_index_where_clause_3")) return false;
    int pos_ = OraGeneratedParserUtil.current_position_(builder_);
    while (true) {
      if (!index_attribute(builder_, level_ + 1)) break;
      // This stops the loop when an index_attribute succeeds without consuming input. Without it,
      // an empty match would repeat forever at the same position.
      if (!OraGeneratedParserUtil.empty_element_parsed_guard_(builder_, "bitmap_index_where_clause_3", pos_)) break;
      pos_ = OraGeneratedParserUtil.current_position_(builder_);
    }
    return true;
  }

  /* ********************************************************** */
  // ORA_BUILD (ORA_IMMEDIATE | ORA_DEFERRED)
  static boolean build_clause(PsiBuilder builder_, int level_) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder_, level_, "build_clause")) return false;
    if (!OraGeneratedParserUtil.nextTokenIs(builder_, OraTypes.ORA_BUILD)) return false;
    boolean result_ = true;
    boolean pinned_ = false;
    PsiBuilder.Marker marker_ = OraGeneratedParserUtil.enter_section_(builder_, level_, OraGeneratedParserUtil._NONE_);
    result_ = OraGeneratedParserUtil.consumeToken(builder_, OraTypes.ORA_BUILD);
    // The pin falls on BUILD. A BUILD followed by neither IMMEDIATE nor DEFERRED is accepted with
    // an error.
    pinned_ = result_; // pin = 1
    result_ = result_ && build_clause_1(builder_, level_ + 1);
    OraGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // ORA_IMMEDIATE | ORA_DEFERRED
  private static boolean build_clause_1(PsiBuilder builder_, int level_) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder_, level_, "build_clause_1")) return false;
    boolean result_ = false;
    PsiBuilder.Marker marker_ = OraGeneratedParserUtil.enter_section_(builder_);
    result_ = OraGeneratedParserUtil.consumeToken(builder_, OraTypes.ORA_IMMEDIATE);
    if (!result_) result_ = OraGeneratedParserUtil.consumeToken(builder_, OraTypes.ORA_DEFERRED);
    OraGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  /* ********************************************************** */
  // LEFT_PAREN number_or_star char_length_definition_2 RIGHT_PAREN
  static boolean char_length_definition(PsiBuilder builder_, int level_) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder_, level_, "char_length_definition")) return false;
    if (!OraGeneratedParserUtil.nextTokenIs(builder_, OraTypes.ORA_LEFT_PAREN)) return false;
    boolean result_ = false;
    PsiBuilder.Marker marker_ = OraGeneratedParserUtil.enter_section_(builder_, level_, OraGeneratedParserUtil._NONE_);
    result_ = OraGeneratedParserUtil.consumeToken(builder_, OraTypes.ORA_LEFT_PAREN);
    // The pin falls right after the opening parenthesis. Example: (10 CHAR) parses fully. (10
    // without a closing parenthesis is still accepted, with an error.
    boolean pinned_ = result_; // pin = 1
    result_ = result_ && OraGeneratedParserUtil.report_error_(builder_, number_or_star(builder_, level_ + 1));
    result_ = pinned_ && OraGeneratedParserUtil.report_error_(builder_, char_length_definition_2(builder_, level_ + 1)) && result_;
    // The closing parenthesis is still consumed even when the length or unit failed. This keeps
    // the tree aligned with the source for what follows.
    result_ = pinned_ && OraGeneratedParserUtil.consumeToken(builder_, OraTypes.ORA_RIGHT_PAREN) && result_;
    OraGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // (ORA_BYTE | ORA_CHAR)?
  private static boolean char_length_definition_2(PsiBuilder builder_, int level_) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder_, level_, "char_length_definition_2")) return false;
    // BYTE or CHAR is optional. (10) and (10 BYTE) both succeed here.
    char_length_definition_2_0(builder_, level_ + 1);
    return true;
  }

  // ORA_BYTE | ORA_CHAR
  private static boolean char_length_definition_2_0(PsiBuilder builder_, int level_) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder_, level_, "char_length_definition_2_0")) return false;
    boolean result_ = false;
    PsiBuilder.Marker marker_ = OraGeneratedParserUtil.enter_section_(builder_);
    result_ = OraGeneratedParserUtil.consumeToken(builder_, OraTypes.ORA_BYTE);
    if (!result_) result_ = OraGeneratedParserUtil.consumeToken(builder_, OraTypes.ORA_CHAR);
    OraGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  /* ********************************************************** */
  // 'character' 'set' charset_ref
  static boolean character_set_clause(PsiBuilder builder_, int level_) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder_, level_, "character_set_clause")) return false;
    if (!OraGeneratedParserUtil.nextTokenIs(builder_, OraTypes.ORA_CHARACTER)) return false;
    boolean result_ = true;
    boolean pinned_ = false;
    PsiBuilder.Marker marker_ = OraGeneratedParserUtil.enter_section_(builder_, level_, OraGeneratedParserUtil._NONE_);
    // The second argument is the pin index. With 1, a CHARACTER alone commits and a missing SET is
    // reported as an error. charset_option passes 2 for the same two tokens, so there both must
    // match before it commits.
    result_ = OraGeneratedParserUtil.consumeTokens(builder_, 1, OraTypes.ORA_CHARACTER, OraTypes.ORA_SET);
    pinned_ = result_; // pin = 1
    result_ = result_ && OraGeneratedParser.charset_ref(builder_, level_ + 1);
    OraGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  /* ********************************************************** */
  // ORA_CHARACTER ORA_SET charset_option_2
  static boolean charset_option(PsiBuilder builder_, int level_) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder_, level_, "charset_option")) return false;
    if (!OraGeneratedParserUtil.nextTokenIs(builder_, OraTypes.ORA_CHARACTER)) return false;
    boolean result_ = true;
    boolean pinned_ = false;
    PsiBuilder.Marker marker_ = OraGeneratedParserUtil.enter_section_(builder_, level_, OraGeneratedParserUtil._NONE_);
    result_ = OraGeneratedParserUtil.consumeTokens(builder_, 2, OraTypes.ORA_CHARACTER, OraTypes.ORA_SET);
    // Both CHARACTER and SET must be present before the clause commits to the charset value that
    // follows.
    pinned_ = result_; // pin = 2
    result_ = result_ && charset_option_2(builder_, level_ + 1);
    OraGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // charset_option_2_0 | charset_ref
  private static boolean charset_option_2(PsiBuilder builder_, int level_) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder_, level_, "charset_option_2")) return false;
    boolean result_ = false;
    PsiBuilder.Marker marker_ = OraGeneratedParserUtil.enter_section_(builder_);
    result_ = charset_option_2_0(builder_, level_ + 1);
    if (!result_) result_ = OraGeneratedParser.charset_ref(builder_, level_ + 1);
    OraGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // variable_reference ORA_OP_MODULO ORA_CHARSET
  private static boolean charset_option_2_0(PsiBuilder builder_, int level_) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder_, level_, "charset_option_2_0")) return false;
    boolean result_ = false;
    PsiBuilder.Marker marker_ = OraGeneratedParserUtil.enter_section_(builder_, level_, OraGeneratedParserUtil._NONE_);
    result_ = OraGeneratedParserUtil.parseReference(builder_, level_ + 1, SqlCompositeElementTypes.SQL_VARIABLE_REFERENCE);
    // The % check is made only after a variable reference has parsed. Example: CHARACTER SET
    // v%CHARSET. If the %CHARSET part fails, the section rolls back and charset_option_2 retries
    // the same input as a plain charset_ref.
    result_ = result_ && OraGeneratedParserUtil.consumeTokens(builder_, 1, OraTypes.ORA_OP_MODULO, OraTypes.ORA_CHARSET);
    boolean pinned_ = result_; // pin = 2
    OraGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  /* ********************************************************** */
  // constraint_name ORA_CHECK ORA_LEFT_PAREN value_expression ORA_RIGHT_PAREN constraint_state?
  public static boolean check_constraint_definition(PsiBuilder builder_, int level_) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder_, level_, "check_constraint_definition")) return false;
    // This fast rejection accepts either CONSTRAINT or CHECK. An unnamed CHECK (x > 0) is
    // therefore let through as well as a named one. "<constraint>" is the name used in error
    // messages for this rule.
    if (!OraGeneratedParserUtil.nextTokenIs(builder_, "<constraint>", OraTypes.ORA_CHECK, OraTypes.ORA_CONSTRAINT)) return false;
    boolean result_ = false;
    PsiBuilder.Marker marker_ = OraGeneratedParserUtil.enter_section_(builder_, level_, OraGeneratedParserUtil._NONE_, OraTypes.ORA_CHECK_CONSTRAINT_DEFINITION, "<constraint>");
    result_ = constraint_name(builder_, level_ + 1);
    result_ = result_ && OraGeneratedParserUtil.consumeTokens(builder_, 1, OraTypes.ORA_CHECK, OraTypes.ORA_LEFT_PAREN);
    // The pin falls after CHECK and the opening parenthesis. Up to that point a mismatch rolls
    // back the whole definition. After it, a bad expression or a missing closing parenthesis is
    // reported as an error but still counts as a match.
    boolean pinned_ = result_; // pin = 2
    result_ = result_ && OraGeneratedParserUtil.report_error_(builder_, OraExpressionParsing.value_expression(builder_, level_ + 1));
    result_ = pinned_ && OraGeneratedParserUtil.report_error_(builder_, OraGeneratedParserUtil.consumeToken(builder_, OraTypes.ORA_RIGHT_PAREN)) && result_;
    result_ = pinned_ && check_constraint_definition_5(builder_, level_ + 1) && result_;
    OraGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // constraint_state?
  private static boolean check_constraint_definition_5(PsiBuilder builder_, int level_) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder_, level_, "check_constraint_definition_5")) return false;
    constraint_state(builder_, level_ + 1);
    return true;
  }

  /* ********************************************************** */
  // identifier type_element ORA_SORT?
  public static boolean cluster_element(PsiBuilder builder_, int level_) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder_, level_, "cluster_element")) return false;
    boolean result_ = false;
    // There is no pin and no first-token check here. If the identifier, type or SORT part fails,
    // the whole element rolls back and nothing is kept as ORA_COLUMN_DEFINITION.
    PsiBuilder.Marker marker_ = OraGeneratedParserUtil.enter_section_(builder_, level_, OraGeneratedParserUtil._NONE_, OraTypes.ORA_COLUMN_DEFINITION, "<cluster element>");
    result_ = OraGeneratedParserUtil.parseIdentifier(builder_, level_ + 1);
    result_ = result_ && type_element(builder_, level_ + 1);
    result_ = result_ && cluster_element_2(builder_, level_ + 1);
    OraGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, false, null);
    return result_;
  }

  // ORA_SORT?
  private static boolean cluster_element_2(PsiBuilder builder_, int level_) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder_, level_, "cluster_element_2")) return false;
    // SORT is optional, so the result is discarded.
    OraGeneratedParserUtil.consumeToken(builder_, OraTypes.ORA_SORT);
    return true;
  }

  /* ********************************************************** */
  // on_cluster_clause index_attribute*
  static boolean cluster_index_clause(PsiBuilder builder_, int level_) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder_, level_, "cluster_index_clause")) return false;
    if (!OraGeneratedParserUtil.nextTokenIs(builder_, OraTypes.ORA_ON)) return false;
    boolean result_ = true;
    boolean pinned_ = false;
    PsiBuilder.Marker marker_ = OraGeneratedParserUtil.enter_section_(builder_, level_, OraGeneratedParserUtil._NONE_);
    result_ = on_cluster_clause(builder_, level_ + 1);
    // After ON CLUSTER parses, the clause is committed. The attribute list that follows can be
    // empty.
    pinned_ = result_; // pin = 1
    result_ = result_ && cluster_index_clause_1(builder_, level_ + 1);
    OraGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // index_attribute*
  private static boolean cluster_index_clause_1(PsiBuilder builder_, int level_) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder_, level_, "cluster_index_clause_1")) return false;
    int pos_ = OraGeneratedParserUtil.current_position_(builder_);
    while (true) {
      if (!index_attribute(builder_, level_ + 1)) break;
      // This stops the loop when an index_attribute succeeds without advancing. That prevents an
      // endless loop on an empty match.
      if (!OraGeneratedParserUtil.empty_element_parsed_guard_(builder_, "cluster_index_clause_1", pos_)) break;
      pos_ = OraGeneratedParserUtil.current_position_(builder_);
    }
    return true;
  }

  /* ********************************************************** */
  // physical_attribute
  //   | (ORA_SIZE size_with_measure)
  //   | (ORA_TABLESPACE tablespace_reference)
  //   | ORA_INDEX
  //   | (ORA_SINGLE ORA_TABLE)
  //   | (ORA_HASHKEYS number)
  //   | (ORA_HASH ORA_IS value_expression)
  //   | parallel_clause
  //   | ORA_NOROWDEPENDENCIES
  //   | ORA_ROWDEPENDENCIES
  //   | ORA_CACHE
  //   | ORA_NOCACHE
  //   | cluster_range_partitions
  public static boolean cluster_property(PsiBuilder builder_, int level_) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder_, level_, "cluster_property")) return false;
    boolean result_ = false;
    PsiBuilder.Marker marker_ = OraGeneratedParserUtil.enter_section_(builder_, level_, OraGeneratedParserUtil._NONE_, OraTypes.ORA_GENERIC_CLAUSE, "<cluster property>");
    // Alternatives are tried in order and the first success wins. Any prefix that
    // physical_attribute also accepts is therefore claimed by it before the clauses below are
    // tried.
    result_ = physical_attribute(builder_, level_ + 1);
    if (!result_) result_ = cluster_property_1(builder_, level_ + 1);
    if (!result_) result_ = cluster_property_2(builder_, level_ + 1);
    if (!result_) result_ = OraGeneratedParserUtil.consumeToken(builder_, OraTypes.ORA_INDEX);
    // This line uses parseTokens with pin 0 instead of consumeTokens. A SINGLE not followed by
    // TABLE is rolled back, so the alternatives below still see the SINGLE token.
    if (!result_) result_ = OraGeneratedParserUtil.parseTokens(builder_, 0, OraTypes.ORA_SINGLE, OraTypes.ORA_TABLE);
    if (!result_) result_ = cluster_property_5(builder_, level_ + 1);
    if (!result_) result_ = cluster_property_6(builder_, level_ + 1);
    if (!result_) result_ = parallel_clause(builder_, level_ + 1);
    if (!result_) result_ = OraGeneratedParserUtil.consumeToken(builder_, OraTypes.ORA_NOROWDEPENDENCIES);
    if (!result_) result_ = OraGeneratedParserUtil.consumeToken(builder_, OraTypes.ORA_ROWDEPENDENCIES);
    if (!result_) result_ = OraGeneratedParserUtil.consumeToken(builder_, OraTypes.ORA_CACHE);
    if (!result_) result_ = OraGeneratedParserUtil.consumeToken(builder_, OraTypes.ORA_NOCACHE);
    if (!result_) result_ = cluster_range_partitions(builder_, level_ + 1);
    OraGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, false, null);
    return result_;
  }

  // size size_with_measure
  private static boolean cluster_property_1(PsiBuilder builder_, int level_) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder_, level_, "cluster_property_1")) return false;
    boolean result_ = false;
    PsiBuilder.Marker marker_ = OraGeneratedParserUtil.enter_section_(builder_);
    result_ = OraGeneratedParserUtil.consumeToken(builder_, OraTypes.ORA_SIZE);
    result_ = result_ && OraDdl2Parsing.size_with_measure(builder_, level_ + 1);
    OraGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // tablespace (tablespace_reference)
  private static boolean cluster_property_2(PsiBuilder builder_, int level_) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder_, level_, "cluster_property_2")) return false;
    boolean result_ = false;
    PsiBuilder.Marker marker_ = OraGeneratedParserUtil.enter_section_(builder_);
    result_ = OraGeneratedParserUtil.consumeToken(builder_, OraTypes.ORA_TABLESPACE);
    result_ = result_ && OraGeneratedParserUtil.parseReference(builder_, level_ + 1, SqlCompositeElementTypes.SQL_TABLESPACE_REFERENCE);
    OraGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // ORA_HASHKEYS number
  private static boolean cluster_property_5(PsiBuilder builder_, int level_) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder_, level_, "cluster_property_5")) return false;
    boolean result_ = false;
    PsiBuilder.Marker marker_ = OraGeneratedParserUtil.enter_section_(builder_);
    result_ = OraGeneratedParserUtil.consumeToken(builder_, OraTypes.ORA_HASHKEYS);
    result_ = result_ && OraGeneratedParserUtil.parseNumber(builder_, level_ + 1);
    OraGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // hash is value_expression
  private static boolean cluster_property_6(PsiBuilder builder_, int level_) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder_, level_, "cluster_property_6")) return false;
    boolean result_ = false;
    PsiBuilder.Marker marker_ = OraGeneratedParserUtil.enter_section_(builder_);
    result_ = OraGeneratedParserUtil.consumeTokens(builder_, 0, OraTypes.ORA_HASH, OraTypes.ORA_IS);
    result_ = result_ && OraExpressionParsing.value_expression(builder_, level_ + 1);
    OraGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  /* ********************************************************** */
  // ORA_PARTITION ORA_BY ORA_RANGE column_list_as_ref_list p_list(range_partition_definition)
  static boolean cluster_range_partitions(PsiBuilder builder_, int level_) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder_, level_, "cluster_range_partitions")) return false;
    if (!OraGeneratedParserUtil.nextTokenIs(builder_, OraTypes.ORA_PARTITION)) return false;
    boolean result_ = true;
    PsiBuilder.Marker marker_ = OraGeneratedParserUtil.enter_section_(builder_);
    // Pin 0 means PARTITION BY RANGE must match in full or not at all. Example: PARTITION BY RANGE
    // (a) (PARTITION p1 ...). Any failure, up to the last partition, rolls back the whole clause.
    result_ = OraGeneratedParserUtil.consumeTokens(builder_, 0, OraTypes.ORA_PARTITION, OraTypes.ORA_BY, OraTypes.ORA_RANGE);
    result_ = result_ && OraGeneratedParser.column_list_as_ref_list(builder_, level_ + 1);
    // Example: (PARTITION p1 VALUES LESS THAN (10), PARTITION p2 ...) is read with each item
    // handled by range_partition_definition.
    result_ = result_ && OraGeneratedParser.p_list(builder_, level_ + 1, range_partition_definition_parser_);
    OraGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  /* ********************************************************** */
  // clustering_columns_0 | column_p_list
  static boolean clustering_columns(PsiBuilder builder_, int level_) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder_, level_, "clustering_columns")) return false;
    if (!OraGeneratedParserUtil.nextTokenIs(builder_, OraTypes.ORA_LEFT_PAREN)) return false;
    boolean result_ = false;
    PsiBuilder.Marker marker_ = OraGeneratedParserUtil.enter_section_(builder_);
    // The nested form is tried first. If it fails, the marker from 392 rolls the input back, so
    // column_p_list starts again from the same opening parenthesis. Example: ((a), (b)) takes the
    // first branch and (a, b) takes the second.
    result_ = clustering_columns_0(builder_, level_ + 1);
    if (!result_) result_ = OraGeneratedParser.column_p_list(builder_, level_ + 1);
    OraGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // clustering_columns_0_0 p_list(column_p_list)
  private static boolean clustering_columns_0(PsiBuilder builder_, int level_) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder_, level_, "clustering_columns_0")) return false;
    boolean result_ = false;
    PsiBuilder.Marker marker_ = OraGeneratedParserUtil.enter_section_(builder_);
    result_ = clustering_columns_0_0(builder_, level_ + 1);
    // Example: ((a, b), (c)) is read as a parenthesised list of column lists.
    result_ = result_ && OraGeneratedParser.p_list(builder_, level_ + 1, column_p_list_parser_);
    OraGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // &(LEFT_PAREN LEFT_PAREN)
  private static boolean clustering_columns_0_0(PsiBuilder builder_, int level_) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder_, level_, "clustering_columns_0_0")) return false;
    boolean result_ = false;
    // The rule above this method marks it as a lookahead on two opening parentheses. Per that
    // rule, a match only selects the nested form and leaves both parentheses for p_list at 405.
    // Any other use of the section argument would shift the parentheses and break ((a, b), (c)).
    PsiBuilder.Marker marker_ = OraGeneratedParserUtil.enter_section_(builder_, level_, 8);
    result_ = clustering_columns_0_0_0(builder_, level_ + 1);
    OraGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, false, null);
    return result_;
  }

  // LEFT_PAREN  LEFT_PAREN
  private static boolean clustering_columns_0_0_0(PsiBuilder builder_, int level_) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder_, level_, "clustering_columns_0_0_0")) return false;
    boolean result_ = false;
    PsiBuilder.Marker marker_ = OraGeneratedParserUtil.enter_section_(builder_);
    result_ = OraGeneratedParserUtil.consumeTokens(builder_, 0, OraTypes.ORA_LEFT_PAREN, OraTypes.ORA_LEFT_PAREN);
    OraGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }
  /* ********************************************************** */
  // table_reference <<comma_list clustering_join_1_0>>
  static boolean clustering_join(PsiBuilder b, int l) {
    // Passing the depth guard comes first, so a rule that is nested too deep fails before it opens
    // a marker or consumes anything.
    if (!recursion_guard_(b, l, "clustering_join")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = parseReference(b, l + 1, SQL_TABLE_REFERENCE);
    // The comma list is entered only after the leading table reference matched. A bare reference
    // with no JOIN items fails this rule.
    r = r && OraGeneratedParser.comma_list(b, l + 1, clustering_join_1_0_parser_);
    // On failure the section is rolled back, so the caller's next alternative starts again from
    // the same token.
    exit_section_(b, m, null, r);
    return r;
  }

  // JOIN table_reference ON '(' value_expression ')'
  private static boolean clustering_join_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "clustering_join_1_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_JOIN);
    r = r && parseReference(b, l + 1, SQL_TABLE_REFERENCE);
    r = r && consumeTokens(b, 0, ORA_ON, ORA_LEFT_PAREN);
    r = r && OraExpressionParsing.value_expression(b, l + 1);
    r = r && consumeToken(b, ORA_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // clustering_when_0 clustering_when_1
  static boolean clustering_when(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "clustering_when")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // Both parts are optional, so this rule always succeeds, even when it consumes nothing. The ON
    // LOAD part must come before ON DATA MOVEMENT.
    r = clustering_when_0(b, l + 1);
    r = r && clustering_when_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // clustering_when_0_0?
  private static boolean clustering_when_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "clustering_when_0")) return false;
    // The result is ignored on purpose. An absent clause is allowed, and a partial match has
    // already been rolled back by its own section.
    clustering_when_0_0(b, l + 1);
    return true;
  }

  // clustering_when_0_0_0 (ON LOAD)
  private static boolean clustering_when_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "clustering_when_0_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = clustering_when_0_0_0(b, l + 1);
    r = r && consumeTokens(b, 0, ORA_ON, ORA_LOAD);
    exit_section_(b, m, null, r);
    return r;
  }

  // YES | NO
  private static boolean clustering_when_0_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "clustering_when_0_0_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_YES);
    if (!r) r = consumeToken(b, ORA_NO);
    exit_section_(b, m, null, r);
    return r;
  }

  // clustering_when_1_0?
  private static boolean clustering_when_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "clustering_when_1")) return false;
    clustering_when_1_0(b, l + 1);
    return true;
  }

  // clustering_when_1_0_0 (ON DATA MOVEMENT)
  private static boolean clustering_when_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "clustering_when_1_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = clustering_when_1_0_0(b, l + 1);
    r = r && consumeTokens(b, 0, ORA_ON, ORA_DATA, ORA_MOVEMENT);
    exit_section_(b, m, null, r);
    return r;
  }

  // YES | NO
  private static boolean clustering_when_1_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "clustering_when_1_0_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_YES);
    if (!r) r = consumeToken(b, ORA_NO);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // identifier visible_invisible? column_constraint*
  public static boolean column_alias_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_alias_definition")) return false;
    Marker m = enter_section_(b, l, _COLLAPSE_, ORA_COLUMN_ALIAS_DEFINITION, "<column alias definition>");
    boolean r;
    r = parseIdentifier(b, l + 1);
    r = r && column_alias_definition_1(b, l + 1);
    r = r && column_alias_definition_2(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // visible_invisible?
  private static boolean column_alias_definition_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_alias_definition_1")) return false;
    visible_invisible(b, l + 1);
    return true;
  }

  // column_constraint*
  private static boolean column_alias_definition_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_alias_definition_2")) return false;
    // c records the start of each pass. If an element matched but did not advance, the
    // empty-element guard breaks the loop, so the loop cannot spin forever.
    int c = current_position_(b);
    while (true) {
      if (!column_constraint(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "column_alias_definition_2", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  /* ********************************************************** */
  // column_not_null_constraint_definition
  //   | column_nullable_constraint_definition
  //   | check_constraint_definition
  //   | column_unique_constraint_definition
  //   | column_primary_key_definition
  //   | column_foreign_key_definition
  static boolean column_constraint(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_constraint")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // Alternatives are tried in this order and the first match wins. Each one checks its leading
    // token with nextTokenIs, and a failed one rolls back, so the order matters only where two
    // alternatives can start on the same token.
    r = column_not_null_constraint_definition(b, l + 1);
    if (!r) r = column_nullable_constraint_definition(b, l + 1);
    if (!r) r = check_constraint_definition(b, l + 1);
    if (!r) r = column_unique_constraint_definition(b, l + 1);
    if (!r) r = column_primary_key_definition(b, l + 1);
    if (!r) r = column_foreign_key_definition(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // column_ref_constraint_definition | column_constraint
  static boolean column_constraint_ex(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_constraint_ex")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // SCOPE IS and WITH ROWID are tried before the ordinary column constraints.
    r = column_ref_constraint_definition(b, l + 1);
    if (!r) r = column_constraint(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // constraint_name references_clause constraint_state?
  public static boolean column_foreign_key_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_foreign_key_definition")) return false;
    // This quick check on the next token rejects the rule before a marker is opened. The label
    // "<constraint>" is what an error reports as expected.
    if (!nextTokenIs(b, "<constraint>", ORA_CONSTRAINT, ORA_REFERENCES)) return false;
    Marker m = enter_section_(b, l, _NONE_, ORA_COLUMN_FOREIGN_KEY_DEFINITION, "<constraint>");
    boolean r;
    r = constraint_name(b, l + 1);
    r = r && references_clause(b, l + 1);
    r = r && column_foreign_key_definition_2(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // constraint_state?
  private static boolean column_foreign_key_definition_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_foreign_key_definition_2")) return false;
    constraint_state(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // constraint_name NOT NULL constraint_state?
  public static boolean column_not_null_constraint_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_not_null_constraint_definition")) return false;
    if (!nextTokenIs(b, "<constraint>", ORA_CONSTRAINT, ORA_NOT)) return false;
    Marker m = enter_section_(b, l, _NONE_, ORA_COLUMN_NOT_NULL_CONSTRAINT_DEFINITION, "<constraint>");
    boolean r, p;
    r = constraint_name(b, l + 1);
    // Pin 1 commits the rule once NOT is consumed. A missing NULL after that is reported as an
    // error, and no other constraint alternative is tried.
    r = r && consumeTokens(b, 1, ORA_NOT, ORA_NULL);
    // p keeps the pinned state. With it, exit_section_ keeps the node on a later failure, and the
    // method still reports a match.
    p = r;
    r = r && column_not_null_constraint_definition_3(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    // Returning r || p means a pinned but incomplete constraint still counts as consumed. The
    // caller therefore does not backtrack into other alternatives.
    return r || p;
  }

  // constraint_state?
  private static boolean column_not_null_constraint_definition_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_not_null_constraint_definition_3")) return false;
    constraint_state(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // constraint_name NULL constraint_state?
  public static boolean column_nullable_constraint_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_nullable_constraint_definition")) return false;
    if (!nextTokenIs(b, "<constraint>", ORA_CONSTRAINT, ORA_NULL)) return false;
    Marker m = enter_section_(b, l, _NONE_, ORA_COLUMN_NULLABLE_CONSTRAINT_DEFINITION, "<constraint>");
    boolean r, p;
    r = constraint_name(b, l + 1);
    // This rule has no pin index. Only a fully consumed NULL sets p, so the pin never fires on
    // CONSTRAINT alone.
    r = r && consumeToken(b, ORA_NULL);
    p = r;
    r = r && column_nullable_constraint_definition_2(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // constraint_state?
  private static boolean column_nullable_constraint_definition_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_nullable_constraint_definition_2")) return false;
    constraint_state(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // virtual_column_definition | column_definition
  static boolean column_or_virtual_column(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_or_virtual_column")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // The virtual column form is tried first. If it fails, the rollback leaves the input unchanged
    // for column_definition.
    r = OraDdl2Parsing.virtual_column_definition(b, l + 1);
    if (!r) r = OraDdl2Parsing.column_definition(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // constraint_name PRIMARY KEY constraint_state?
  public static boolean column_primary_key_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_primary_key_definition")) return false;
    if (!nextTokenIs(b, "<constraint>", ORA_CONSTRAINT, ORA_PRIMARY)) return false;
    Marker m = enter_section_(b, l, _NONE_, ORA_COLUMN_PRIMARY_KEY_DEFINITION, "<constraint>");
    boolean r, p;
    r = constraint_name(b, l + 1);
    r = r && consumeTokens(b, 1, ORA_PRIMARY, ORA_KEY);
    p = r;
    r = r && column_primary_key_definition_3(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // constraint_state?
  private static boolean column_primary_key_definition_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_primary_key_definition_3")) return false;
    constraint_state(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // object_type_col_properties
  //   | nested_table_definition
  //   | (varray_col_properties | lob_storage_clause) lob_partition_definition*
  //   | xmltype_column_properties
  static boolean column_property(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_property")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // The first matching alternative wins. The varray/LOB branch must match one of its two heads
    // before any LOB partition definitions are read.
    r = object_type_col_properties(b, l + 1);
    if (!r) r = nested_table_definition(b, l + 1);
    if (!r) r = column_property_2(b, l + 1);
    if (!r) r = OraDdl2Parsing.xmltype_column_properties(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (varray_col_properties | lob_storage_clause) lob_partition_definition*
  private static boolean column_property_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_property_2")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = column_property_2_0(b, l + 1);
    r = r && column_property_2_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // varray_col_properties | lob_storage_clause
  private static boolean column_property_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_property_2_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = varray_col_properties(b, l + 1);
    if (!r) r = lob_storage_clause(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // lob_partition_definition*
  private static boolean column_property_2_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_property_2_1")) return false;
    // Zero or more partition definitions are read here, so this step never fails.
    OraGeneratedParser.p_list(b, l + 1, lob_partition_definition_parser_);
    return true;
  }

  /* ********************************************************** */
  // SCOPE IS table_reference | WITH ROWID
  static boolean column_ref_constraint_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_ref_constraint_definition")) return false;
    if (!nextTokenIs(b, "<constraint>", ORA_SCOPE, ORA_WITH)) return false;
    // The section has no element type. It creates no node of its own and only supplies the
    // "<constraint>" label for error reports.
    Marker m = enter_section_(b, l, _NONE_, null, "<constraint>");
    boolean r;
    r = column_ref_constraint_definition_0(b, l + 1);
    if (!r) r = parseTokens(b, 0, ORA_WITH, ORA_ROWID);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // SCOPE IS table_reference
  private static boolean column_ref_constraint_definition_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_ref_constraint_definition_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeTokens(b, 0, ORA_SCOPE, ORA_IS);
    r = r && parseReference(b, l + 1, SQL_TABLE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // constraint_name UNIQUE constraint_state?
  public static boolean column_unique_constraint_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_unique_constraint_definition")) return false;
    if (!nextTokenIs(b, "<constraint>", ORA_CONSTRAINT, ORA_UNIQUE)) return false;
    Marker m = enter_section_(b, l, _NONE_, ORA_COLUMN_UNIQUE_CONSTRAINT_DEFINITION, "<constraint>");
    boolean r, p;
    r = constraint_name(b, l + 1);
    r = r && consumeToken(b, ORA_UNIQUE);
    p = r;
    r = r && column_unique_constraint_definition_2(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // constraint_state?
  private static boolean column_unique_constraint_definition_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_unique_constraint_definition_2")) return false;
    constraint_state(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // component_action_0+
  static boolean component_action(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "component_action")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // This is one or more: the first identifier must match, and only then does the loop collect
    // more. The empty-element guard stops a pass that consumed nothing.
    r = component_action_0(b, l + 1);
    int c = current_position_(b);
    while (r) {
      if (!component_action_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "component_action", c)) break;
      c = current_position_(b);
    }
    exit_section_(b, m, null, r);
    return r;
  }

  // !action_condition identifier
  private static boolean component_action_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "component_action_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = component_action_0_0(b, l + 1);
    // The lookahead keeps an identifier that starts an action condition out of the action list, so
    // the list ends where the condition begins.
    r = r && consumeIdentifier(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // !action_condition
  private static boolean component_action_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "component_action_0_0")) return false;
    // _NOT_ marks a negative lookahead. It succeeds only when action_condition does not match
    // here, and it never consumes tokens.
    Marker m = enter_section_(b, l, _NOT_);
    boolean r;
    r = !action_condition(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // ACTIONS COMPONENT '=' component_actions_3
  public static boolean component_actions(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "component_actions")) return false;
    if (!nextTokenIs(b, ORA_ACTIONS)) return false;
    // The node is built with the general ORA_CLAUSE type.
    Marker m = enter_section_(b, l, _NONE_, ORA_CLAUSE, null);
    boolean r, p;
    // Pin 2 commits once ACTIONS COMPONENT are consumed. A missing '=' or action list after that
    // is reported as an error instead of being rolled back.
    r = consumeTokens(b, 2, ORA_ACTIONS, ORA_COMPONENT, ORA_OP_EQ);
    p = r;
    r = r && component_actions_3(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // component_actions_3_0 | component_actions_3_1
  private static boolean component_actions_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "component_actions_3")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = component_actions_3_0(b, l + 1);
    if (!r) r = component_actions_3_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }
  /* ********************************************************** */
  static final Parser clustering_join_1_0_parser_ = new Parser() {
    public boolean parse(PsiBuilder b_, int l_) {
      return clustering_join_1_0(b_, l_ + 1);
    }
  };
  /* ********************************************************** */
  static final Parser lob_partition_definition_parser_ = new Parser() {
    public boolean parse(PsiBuilder b_, int l_) {
      return lob_partition_definition(b_, l_ + 1);
    }
  };
  /* ********************************************************** */
  // DV comma_list[component_actions_3_0_1_0_parser_]
  private static boolean component_actions_3_0(PsiBuilder b, int l) {
    // This returns false once the nesting level l is too deep. Every nested call passes l + 1, so
    // deep input fails instead of overflowing the stack.
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "component_actions_3_0")) return false;
    boolean r;
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    r = OraGeneratedParserUtil.consumeToken(b, ORA_DV);
    r = r && OraGeneratedParser.comma_list(b, l + 1, component_actions_3_0_1_0_parser_);
    // A null type here produces no node of its own. When r is false the marker is rolled back, so
    // the builder returns to where DV was expected.
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // component_action ON /* reference */
  private static boolean component_actions_3_0_1_0(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "component_actions_3_0_1_0")) return false;
    boolean r;
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    r = component_action(b, l + 1);
    r = r && OraGeneratedParserUtil.consumeToken(b, ORA_ON);
    r = r && OraGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_REFERENCE);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // ((DATAPUMP | DIRECT_LOAD | OLS | XS) (comma_list[component_action_parser_]))
  private static boolean component_actions_3_1(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "component_actions_3_1")) return false;
    boolean r;
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    // Exactly one of DATAPUMP, DIRECT_LOAD, OLS or XS must come before the comma list of actions.
    r = component_actions_3_1_0(b, l + 1);
    r = r && OraGeneratedParser.comma_list(b, l + 1, component_action_parser_);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // DATAPUMP | DIRECT_LOAD | OLS | XS
  private static boolean component_actions_3_1_0(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "component_actions_3_1_0")) return false;
    boolean r;
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    r = OraGeneratedParserUtil.consumeToken(b, ORA_DATAPUMP);
    if (!r) r = OraGeneratedParserUtil.consumeToken(b, ORA_DIRECT_LOAD);
    if (!r) r = OraGeneratedParserUtil.consumeToken(b, ORA_OLS);
    if (!r) r = OraGeneratedParserUtil.consumeToken(b, ORA_XS);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // PARTITION BY HASH column_list_as_ref_list subpartition_desc (individual_hash_partitions | hash_partitions_by_quantity)
  static boolean composite_hash_partitions(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "composite_hash_partitions")) return false;
    // This is a quick reject on the first keyword, with no marker and nothing consumed. The same
    // check guards the other PARTITION rules.
    if (!OraGeneratedParserUtil.nextTokenIs(b, ORA_PARTITION)) return false;
    boolean r;
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    // Pin 0 means PARTITION BY HASH must match as a whole. A partial match fails and the section
    // rewinds.
    r = OraGeneratedParserUtil.consumeTokens(b, 0, ORA_PARTITION, ORA_BY, ORA_HASH);
    r = r && OraGeneratedParser.column_list_as_ref_list(b, l + 1);
    r = r && subpartition_desc(b, l + 1);
    r = r && composite_hash_partitions_5(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // individual_hash_partitions | hash_partitions_by_quantity
  private static boolean composite_hash_partitions_5(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "composite_hash_partitions_5")) return false;
    boolean r;
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    // Individual partitions are tried before partitions by quantity, so the first alternative that
    // matches wins.
    r = individual_hash_partitions(b, l + 1);
    if (!r) r = hash_partitions_by_quantity(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // PARTITION partition_name_identifier? list_partition_desc
  public static boolean composite_list_partition_definition(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "composite_list_partition_definition")) return false;
    if (!OraGeneratedParserUtil.nextTokenIs(b, ORA_PARTITION)) return false;
    boolean r;
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    r = OraGeneratedParserUtil.consumeToken(b, ORA_PARTITION);
    r = r && composite_list_partition_definition_1(b, l + 1);
    r = r && OraDdl2Parsing.list_partition_desc(b, l + 1);
    // A successful partition definition is wrapped in a PARTITION_DEFINITION node. On failure
    // nothing is kept.
    OraGeneratedParserUtil.exit_section_(b, m, ORA_PARTITION_DEFINITION, r);
    return r;
  }

  // partition_name_identifier?
  private static boolean composite_list_partition_definition_1(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "composite_list_partition_definition_1")) return false;
    // The partition name is optional, so the identifier result is ignored and the rule always
    // succeeds.
    OraGeneratedParserUtil.parseIdentifier(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // PARTITION BY LIST LEFT_PAREN /* column_reference */ RIGHT_PAREN (subpartition_by_range | subpartition_by_hash | subpartition_by_list) p_list[composite_list_partition_definition_parser_]
  static boolean composite_list_partitions(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "composite_list_partitions")) return false;
    if (!OraGeneratedParserUtil.nextTokenIs(b, ORA_PARTITION)) return false;
    boolean r;
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    r = OraGeneratedParserUtil.consumeTokens(b, 0, ORA_PARTITION, ORA_BY, ORA_LIST, ORA_LEFT_PAREN);
    // The parentheses hold exactly one column reference, not a list.
    r = r && OraGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_COLUMN_REFERENCE);
    r = r && OraGeneratedParserUtil.consumeToken(b, ORA_RIGHT_PAREN);
    r = r && composite_list_partitions_6(b, l + 1);
    r = r && OraGeneratedParser.p_list(b, l + 1, OraDdl2Parsing.composite_list_partition_definition_parser_);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // subpartition_by_range | subpartition_by_hash | subpartition_by_list
  private static boolean composite_list_partitions_6(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "composite_list_partitions_6")) return false;
    boolean r;
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    // The three subpartition forms are tried in this order, and the first match is kept.
    r = subpartition_by_range(b, l + 1);
    if (!r) r = subpartition_by_hash(b, l + 1);
    if (!r) r = subpartition_by_list(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // PARTITION partition_name_identifier? range_partition_desc
  public static boolean composite_range_partition_definition(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "composite_range_partition_definition")) return false;
    if (!OraGeneratedParserUtil.nextTokenIs(b, ORA_PARTITION)) return false;
    boolean r;
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    r = OraGeneratedParserUtil.consumeToken(b, ORA_PARTITION);
    r = r && composite_range_partition_definition_1(b, l + 1);
    r = r && OraDdl2Parsing.range_partition_desc(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, ORA_PARTITION_DEFINITION, r);
    return r;
  }

  // partition_name_identifier?
  private static boolean composite_range_partition_definition_1(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "composite_range_partition_definition_1")) return false;
    OraGeneratedParserUtil.parseIdentifier(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // PARTITION BY RANGE column_list_as_ref_list (INTERVAL LEFT_PAREN value_expression RIGHT_PAREN store_in_clause?)? subpartition_desc p_list[composite_range_partition_definition_parser_]
  static boolean composite_range_partitions(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "composite_range_partitions")) return false;
    if (!OraGeneratedParserUtil.nextTokenIs(b, ORA_PARTITION)) return false;
    boolean r;
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    r = OraGeneratedParserUtil.consumeTokens(b, 0, ORA_PARTITION, ORA_BY, ORA_RANGE);
    r = r && OraGeneratedParser.column_list_as_ref_list(b, l + 1);
    r = r && composite_range_partitions_4(b, l + 1);
    r = r && subpartition_desc(b, l + 1);
    r = r && OraGeneratedParser.p_list(b, l + 1, OraDdl2Parsing.composite_range_partition_definition_parser_);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // (INTERVAL LEFT_PAREN value_expression RIGHT_PAREN store_in_clause?)?
  private static boolean composite_range_partitions_4(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "composite_range_partitions_4")) return false;
    // The INTERVAL clause is optional. If it is present but malformed, its section rewinds, this
    // still returns true, and parsing resumes at INTERVAL with subpartition_desc.
    composite_range_partitions_4_0(b, l + 1);
    return true;
  }

  // INTERVAL LEFT_PAREN value_expression RIGHT_PAREN store_in_clause?
  private static boolean composite_range_partitions_4_0(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "composite_range_partitions_4_0")) return false;
    boolean r;
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    r = OraGeneratedParserUtil.consumeTokens(b, 0, ORA_INTERVAL, ORA_LEFT_PAREN);
    r = r && OraExpressionParsing.value_expression(b, l + 1);
    r = r && OraGeneratedParserUtil.consumeToken(b, ORA_RIGHT_PAREN);
    r = r && composite_range_partitions_4_0_4(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // store_in_clause?
  private static boolean composite_range_partitions_4_0_4(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "composite_range_partitions_4_0_4")) return false;
    // The STORE IN clause is optional, so its result is ignored.
    store_in_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // COMPOUND TRIGGER trigger_declare_section? compound_trigger_item_list END label_back_reference?
  static boolean compound_trigger_block(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "compound_trigger_block")) return false;
    if (!OraGeneratedParserUtil.nextTokenIs(b, ORA_COMPOUND)) return false;
    boolean r, p;
    Marker m = OraGeneratedParserUtil.enter_section_(b, l, _NONE_);
    r = OraGeneratedParserUtil.consumeTokens(b, 1, ORA_COMPOUND, ORA_TRIGGER);
    // Once COMPOUND TRIGGER is consumed the rule is pinned. Later failures are reported as errors,
    // but the block still returns true and keeps its partial node, so the caller does not
    // backtrack over the trigger.
    p = r; // pin = 1
    r = r && OraGeneratedParserUtil.report_error_(b, compound_trigger_block_2(b, l + 1));
    // Each later element is guarded by p, not by r. After an earlier element fails, the remaining
    // ones are still attempted, so an error in the declare section does not hide the item list or
    // END.
    r = p && OraGeneratedParserUtil.report_error_(b, compound_trigger_item_list(b, l + 1)) && r;
    r = p && OraGeneratedParserUtil.report_error_(b, OraGeneratedParserUtil.consumeToken(b, ORA_END)) && r;
    r = p && compound_trigger_block_5(b, l + 1) && r;
    OraGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    // This is true whenever the rule was pinned, even if a later part failed. Callers only see
    // false when COMPOUND TRIGGER itself was absent.
    return r || p;
  }

  // trigger_declare_section?
  private static boolean compound_trigger_block_2(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "compound_trigger_block_2")) return false;
    trigger_declare_section(b, l + 1);
    return true;
  }

  // label_back_reference?
  private static boolean compound_trigger_block_5(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "compound_trigger_block_5")) return false;
    // The trailing label after END is optional, so its result is ignored.
    OraGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_LABEL_BACK_REFERENCE);
    return true;
  }

  /* ********************************************************** */
  // timing_point_block+
  static boolean compound_trigger_item_list(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "compound_trigger_item_list")) return false;
    // This is a quick reject. Only AFTER or BEFORE can start a timing point block, so any other
    // token fails before a marker is created.
    if (!OraGeneratedParserUtil.nextTokenIs(b, "", ORA_AFTER, ORA_BEFORE)) return false;
    boolean r;
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    r = timing_point_block(b, l + 1);
    // This records the position so the guard below can tell whether the next iteration advanced.
    int c = OraGeneratedParserUtil.current_position_(b);
    while (r) {
      if (!timing_point_block(b, l + 1)) break;
      // This stops the loop when an iteration succeeds without advancing. Without it, a block that
      // matched nothing would repeat forever.
      if (!OraGeneratedParserUtil.empty_element_parsed_guard_(b, "compound_trigger_item_list", c)) break;
      c = OraGeneratedParserUtil.current_position_(b);
    }
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // constraint_characteristic_clause | RELY | NORELY | using_index_clause | enable_disable | VALIDATE | NOVALIDATE | exceptions_clause
  static boolean constraint_attribute(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "constraint_attribute")) return false;
    boolean r;
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    // Alternatives are tried in order and the first success wins. The characteristic clause is
    // tried before the single keywords RELY through NOVALIDATE.
    r = constraint_characteristic_clause(b, l + 1);
    if (!r) r = OraGeneratedParserUtil.consumeToken(b, ORA_RELY);
    if (!r) r = OraGeneratedParserUtil.consumeToken(b, ORA_NORELY);
    if (!r) r = OraDdl2Parsing.using_index_clause(b, l + 1);
    if (!r) r = enable_disable(b, l + 1);
    if (!r) r = OraGeneratedParserUtil.consumeToken(b, ORA_VALIDATE);
    if (!r) r = OraGeneratedParserUtil.consumeToken(b, ORA_NOVALIDATE);
    if (!r) r = OraDdl2Parsing.exceptions_clause(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // constraint_check_time? [NOT? DEFERRABLE]
  public static boolean constraint_characteristic_clause(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "constraint_characteristic_clause")) return false;
    boolean r;
    // This section builds a CONSTRAINT_CHARACTERISTIC_CLAUSE node. The quoted frame name is what
    // error messages show for this rule.
    Marker m = OraGeneratedParserUtil.enter_section_(b, l, _NONE_, ORA_CONSTRAINT_CHARACTERISTIC_CLAUSE, "<constraint characteristic clause>");
    // This takes the check time and the DEFERRABLE part in either order, as opt_any allows.
    r = OraGeneratedParser.opt_any(b, l + 1, constraint_check_time_parser_, constraint_characteristic_clause_0_1_parser_);
    OraGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  // [NOT? DEFERRABLE]
  private static boolean constraint_characteristic_clause_0_1(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "constraint_characteristic_clause_0_1")) return false;
    boolean r;
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    r = constraint_characteristic_clause_0_1_0(b, l + 1);
    // DEFERRABLE is required here, and a NOT in front of it is optional.
    r = r && OraGeneratedParserUtil.consumeToken(b, ORA_DEFERRABLE);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // NOT?
  private static boolean constraint_characteristic_clause_0_1_0(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "constraint_characteristic_clause_0_1_0")) return false;
    // NOT is optional, so a missing NOT is not a failure.
    OraGeneratedParserUtil.consumeToken(b, ORA_NOT);
    return true;
  }

  /* ********************************************************** */
  // INITIALLY (DEFERRED | IMMEDIATE)
  static boolean constraint_check_time(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "constraint_check_time")) return false;
    // The quick reject means constraint_check_time fails without consuming unless the next token
    // is INITIALLY.
    if (!OraGeneratedParserUtil.nextTokenIs(b, ORA_INITIALLY)) return false;
    boolean r, p;
    Marker m = OraGeneratedParserUtil.enter_section_(b, l, _NONE_);
    r = OraGeneratedParserUtil.consumeToken(b, ORA_INITIALLY);
    // After INITIALLY the rule is pinned. A missing DEFERRED or IMMEDIATE becomes an error inside
    // this node instead of a failure for the caller.
    p = r; // pin = 1
    r = r && constraint_check_time_1(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // DEFERRED | IMMEDIATE
  private static boolean constraint_check_time_1(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "constraint_check_time_1")) return false;
    boolean r;
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    r = OraGeneratedParserUtil.consumeToken(b, ORA_DEFERRED);
    if (!r) r = OraGeneratedParserUtil.consumeToken(b, ORA_IMMEDIATE);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // (CONSTRAINT !(CHECK | FOREIGN | NOT | NULL | PRIMARY | REFERENCES | UNIQUE) /* constraint_reference */)?
  static boolean constraint_name(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "constraint_name")) return false;
    // The whole CONSTRAINT name prefix is optional, so this always returns true, even when the
    // pinned inner rule reported an error.
    constraint_name_0(b, l + 1);
    return true;
  }

  // CONSTRAINT !(CHECK | FOREIGN | NOT | NULL | PRIMARY | REFERENCES | UNIQUE) /* constraint_reference */
  private static boolean constraint_name_0(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "constraint_name_0")) return false;
    boolean r, p;
    Marker m = OraGeneratedParserUtil.enter_section_(b, l, _NONE_);
    r = OraGeneratedParserUtil.consumeToken(b, ORA_CONSTRAINT);
    // After CONSTRAINT the rule is pinned. For example, "CONSTRAINT PRIMARY KEY" gets an error at
    // PRIMARY instead of rolling back, and PRIMARY is never taken as the name.
    p = r; // pin = 1
    // This lookahead keeps constraint keywords from being parsed as the constraint name reference.
    r = r && constraint_name_condition(b, l + 1);
    r = r && OraGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_CONSTRAINT_REFERENCE);
    OraGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // !(CHECK | FOREIGN | NOT | NULL | PRIMARY | REFERENCES | UNIQUE)
  static boolean constraint_name_condition(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "constraint_name_condition")) return false;
    boolean r;
    // This is a _NOT_ section. It inverts the inner result and rewinds anything the inner check
    // consumed, so the caller's position does not move.
    Marker m = OraGeneratedParserUtil.enter_section_(b, l, _NOT_);
    r = !constraint_name_condition_0(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  // CHECK | FOREIGN | NOT | NULL | PRIMARY | REFERENCES | UNIQUE
  private static boolean constraint_name_condition_0(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "constraint_name_condition_0")) return false;
    boolean r;
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    // This only looks ahead under the _NOT_ section, so the fast token check is enough here.
    r = OraGeneratedParserUtil.consumeTokenFast(b, ORA_CHECK);
    if (!r) r = OraGeneratedParserUtil.consumeTokenFast(b, ORA_FOREIGN);
    if (!r) r = OraGeneratedParserUtil.consumeTokenFast(b, ORA_NOT);
    if (!r) r = OraGeneratedParserUtil.consumeTokenFast(b, ORA_NULL);
    if (!r) r = OraGeneratedParserUtil.consumeTokenFast(b, ORA_PRIMARY);
    if (!r) r = OraGeneratedParserUtil.consumeTokenFast(b, ORA_REFERENCES);
    if (!r) r = OraGeneratedParserUtil.consumeTokenFast(b, ORA_UNIQUE);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // constraint_attribute+
  static boolean constraint_state(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "constraint_state")) return false;
    boolean r;
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    r = constraint_attribute(b, l + 1);
    int c = OraGeneratedParserUtil.current_position_(b);
    while (r) {
      if (!constraint_attribute(b, l + 1)) break;
      // This stops the loop when an attribute succeeds without moving past any token. Without it,
      // an attribute that matches empty input would spin forever.
      if (!OraGeneratedParserUtil.empty_element_parsed_guard_(b, "constraint_state", c)) break;
      c = OraGeneratedParserUtil.current_position_(b);
    }
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /**
   * This adapter lets comma_list call component_action. It passes l + 1 like a direct nested call
   * would.
   */
  static final Parser component_action_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return component_action(b, l + 1);
    }
  };
  /**
   * This adapter lets comma_list parse "component_action ON reference" items after DV.
   */
  static final Parser component_actions_3_0_1_0_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return component_actions_3_0_1_0(b, l + 1);
    }
  };
  /**
   * This adapter is the DEFERRABLE branch passed to opt_any in constraint_characteristic_clause.
   */
  static final Parser constraint_characteristic_clause_0_1_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return constraint_characteristic_clause_0_1(b, l + 1);
    }
  };
  /**
   * This adapter is the INITIALLY branch passed to opt_any in constraint_characteristic_clause.
   */
  static final Parser constraint_check_time_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return constraint_check_time(b, l + 1);
    }
  };
  static final GeneratedParserUtilBase.Parser cluster_element_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return cluster_element(b, l + 1);
    }
  };

  /**
   * Pinned after the head: once constructor_head matches, a missing AS is reported as an error but
   * the body is still parsed, and the rule reports success.
   */
  static boolean constructor_definition(PsiBuilder b, int l) 
  {
    // Every rule first checks the nesting depth and fails without consuming when it is too deep.
    if (!recursion_guard_(b, l, "constructor_definition")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r = constructor_head(b, l + 1);
    boolean p = r;
    r = r && report_error_(b, is_as(b, l + 1));
    // p rather than r gates the body, so the body is parsed even when AS was missing.
    r = p && OraPlParsing.procedure_body(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    // Success whenever pinned, so callers do not backtrack over a partly valid constructor.
    return r || p;
  }

  static boolean constructor_head(PsiBuilder b, int l) 
  {
    if (!recursion_guard_(b, l, "constructor_head")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r = constructor_head_0(b, l + 1);
    r = r && constructor_head_1(b, l + 1);
    // Pin index 1: after CONSTRUCTOR matches, a missing FUNCTION is reported instead of failing
    // the head.
    r = r && consumeTokens(b, 1, ORA_CONSTRUCTOR, ORA_FUNCTION);
    boolean p = r;
    r = r && report_error_(b, parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TYPE_REFERENCE));
    r = p && report_error_(b, constructor_head_5(b, l + 1)) && r;
    // Pin -1 reports each missing token of RETURN SELF AS RESULT as an error; the head stays
    // accepted.
    r = p && report_error_(b, consumeTokens(b, -1, ORA_RETURN, ORA_SELF, ORA_AS, ORA_RESULT)) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (FINAL | )
  private static boolean constructor_head_0(PsiBuilder b, int l) 
  {
    if (!recursion_guard_(b, l, "constructor_head_0")) return false;
    consumeToken(b, ORA_FINAL);
    return true;
  }

  // (INSTANTIABLE | )
  private static boolean constructor_head_1(PsiBuilder b, int l) 
  {
    if (!recursion_guard_(b, l, "constructor_head_1")) return false;
    consumeToken(b, ORA_INSTANTIABLE);
    return true;
  }

  // parameter_list?
  private static boolean constructor_head_5(PsiBuilder b, int l) 
  {
    if (!recursion_guard_(b, l, "constructor_head_5")) return false;
    OraPlParsing.parameter_list(b, l + 1);
    return true;
  }

  public static boolean constructor_spec(PsiBuilder b, int l) 
  {
    if (!recursion_guard_(b, l, "constructor_spec")) return false;
    // Not pinned (false below), so a failed head rolls the whole spec back; the section name is
    // shown in "expected" messages.
    Marker m = enter_section_(b, l, _NONE_, ORA_MEMBER_FUNCTION_DEFINITION, "<constructor spec>");
    boolean r = constructor_head(b, l + 1);
    // The AS call_spec tail is optional; without it the spec ends right after the head.
    r = r && constructor_spec_1(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // constructor_spec_1_0?
  private static boolean constructor_spec_1(PsiBuilder b, int l) 
  {
    if (!recursion_guard_(b, l, "constructor_spec_1")) return false;
    constructor_spec_1_0(b, l + 1);
    return true;
  }

  // AS call_spec
  private static boolean constructor_spec_1_0(PsiBuilder b, int l) 
  {
    if (!recursion_guard_(b, l, "constructor_spec_1_0")) return false;
    Marker m = enter_section_(b);
    boolean r = is_as(b, l + 1);
    r = r && OraPlParsing.call_spec(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  public static boolean context_clause(PsiBuilder b, int l) 
  {
    if (!recursion_guard_(b, l, "context_clause")) return false;
    // Quick lookahead so the section is never opened unless the next token is WITH.
    if (!nextTokenIs(b, ORA_WITH)) return false;
    Marker m = enter_section_(b);
    // The long form is tried first; both forms begin with WITH, and a failed long form is rolled
    // back by its own section before the short WITH COLUMN CONTEXT is tried.
    boolean r = context_clause_0(b, l + 1);
    if (!r) r = parseTokens(b, 0, ORA_WITH, ORA_COLUMN, ORA_CONTEXT);
    exit_section_(b, m, ORA_CONTEXT_CLAUSE, r);
    return r;
  }

  // WITH INDEX CONTEXT ',' SCAN CONTEXT type_reference (COMPUTE ANCILLARY DATA)? (WITH COLUMN CONTEXT)?
  private static boolean context_clause_0(PsiBuilder b, int l) 
  {
    if (!recursion_guard_(b, l, "context_clause_0")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeTokens(b, 0, ORA_WITH, ORA_INDEX, ORA_CONTEXT, ORA_COMMA, ORA_SCAN, ORA_CONTEXT);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TYPE_REFERENCE);
    r = r && context_clause_0_7(b, l + 1);
    r = r && context_clause_0_8(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (COMPUTE ANCILLARY DATA | )
  private static boolean context_clause_0_7(PsiBuilder b, int l) 
  {
    if (!recursion_guard_(b, l, "context_clause_0_7")) return false;
    parseTokens(b, 0, ORA_COMPUTE, ORA_ANCILLARY, ORA_DATA);
    return true;
  }

  // (WITH COLUMN CONTEXT)?
  private static boolean context_clause_0_8(PsiBuilder b, int l) 
  {
    if (!recursion_guard_(b, l, "context_clause_0_8")) return false;
    parseTokens(b, 0, ORA_WITH, ORA_COLUMN, ORA_CONTEXT);
    return true;
  }

  public static boolean create_audit_policy_option(PsiBuilder b, int l) 
  {
    if (!recursion_guard_(b, l, "create_audit_policy_option")) return false;
    Marker m = enter_section_(b, l, _NONE_, ORA_CLAUSE, "<create audit policy option>");
    // Alternatives are tried in this order; the first that matches wins.
    boolean r = privilege_audit_clause(b, l + 1);
    if (!r) r = action_audit_clause(b, l + 1);
    if (!r) r = role_audit_clause(b, l + 1);
    if (!r) r = create_audit_policy_option_3(b, l + 1);
    if (!r) r = OraDdl2Parsing.container_clause(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // WHEN audit_condition_tail
  private static boolean create_audit_policy_option_3(PsiBuilder b, int l) 
  {
    if (!recursion_guard_(b, l, "create_audit_policy_option_3")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    // Pinned on WHEN: a bad condition after WHEN is reported but the option still counts as
    // parsed.
    boolean r = consumeToken(b, ORA_WHEN);
    boolean p = r;
    r = r && audit_condition_tail(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  public static boolean create_audit_policy_statement(PsiBuilder b, int l) 
  {
    if (!recursion_guard_(b, l, "create_audit_policy_statement")) return false;
    if (!nextTokenIs(b, ORA_CREATE)) return false;
    Marker m = enter_section_(b, l, _NONE_, ORA_CREATE_AUDIT_POLICY_STATEMENT, null);
    boolean r = consumeTokens(b, 0, ORA_CREATE, ORA_AUDIT, ORA_POLICY);
    r = r && parseReference(b, l + 1, OracleElementTypes.Extra.ORA_POLICY_REFERENCE);
    // Pinned after the policy name; the option list may be empty.
    boolean p = r;
    r = r && create_audit_policy_statement_4(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // create_audit_policy_option*
  private static boolean create_audit_policy_statement_4(PsiBuilder b, int l) 
  {
    if (!recursion_guard_(b, l, "create_audit_policy_statement_4")) return false;
    while (true) {
      int c = current_position_(b);
      // Stops at the first token that is not an option.
      if (!create_audit_policy_option(b, l + 1)) break;
      // Position c is taken before each pass; if an option succeeds without consuming input, the
      // guard ends the loop so it cannot spin forever.
      if (!empty_element_parsed_guard_(b, "create_audit_policy_statement_4", c)) break;
    }
    return true;
  }

  public static boolean create_cluster_statement(PsiBuilder b, int l) 
  {
    if (!recursion_guard_(b, l, "create_cluster_statement")) return false;
    if (!nextTokenIs(b, ORA_CREATE)) return false;
    Marker m = enter_section_(b, l, _NONE_, ORA_CREATE_CLUSTER_STATEMENT, null);
    boolean r = consumeTokens(b, 0, ORA_CREATE, ORA_CLUSTER);
    r = r && parseReference(b, l + 1, OracleElementTypes.Extra.ORA_CLUSTER_REFERENCE);
    // Pinned after the cluster name: errors in the element list are reported while the cluster
    // properties are still parsed.
    boolean p = r;
    r = r && report_error_(b, OraGeneratedParser.p_list(b, l + 1, cluster_element_parser_));
    // The properties run whenever pinned, even if the element list failed.
    r = p && create_cluster_statement_4(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // cluster_property*
  private static boolean create_cluster_statement_4(PsiBuilder b, int l) 
  {
    if (!recursion_guard_(b, l, "create_cluster_statement_4")) return false;
    while (true) {
      // Same zero-progress guard as the audit-policy option loop.
      int c = current_position_(b);
      if (!cluster_property(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "create_cluster_statement_4", c)) break;
    }
    return true;
  }

  public static boolean create_context_statement(PsiBuilder b, int l) 
  {
    if (!recursion_guard_(b, l, "create_context_statement")) return false;
    if (!nextTokenIs(b, ORA_CREATE)) return false;
    Marker m = enter_section_(b, l, _NONE_, ORA_CREATE_CONTEXT_STATEMENT, null);
    boolean r = consumeToken(b, ORA_CREATE);
    r = r && or_replace(b, l + 1);
    r = r && consumeToken(b, ORA_CONTEXT);
    r = r && parseReference(b, l + 1, OracleElementTypes.Extra.ORA_NAMESPACE_REFERENCE);
    // Pinned after the namespace name; a missing USING or package name is reported, not
    // backtracked.
    boolean p = r;
    r = r && report_error_(b, consumeToken(b, ORA_USING));
    r = p && report_error_(b, parseReference(b, l + 1, SqlCompositeElementTypes.SQL_PACKAGE_REFERENCE)) && r;
    r = p && create_context_statement_6(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // create_context_statement_6_0?
  private static boolean create_context_statement_6(PsiBuilder b, int l) 
  {
    if (!recursion_guard_(b, l, "create_context_statement_6")) return false;
    create_context_statement_6_0(b, l + 1);
    return true;
  }

  // INITIALIZED (EXTERNALLY | GLOBALLY) | ACCESSED GLOBALLY
  private static boolean create_context_statement_6_0(PsiBuilder b, int l) 
  {
    // INITIALIZED is tried before ACCESSED GLOBALLY; both are optional as a whole.
    if (!recursion_guard_(b, l, "create_context_statement_6_0")) return false;
    Marker m = enter_section_(b);
    boolean r = create_context_statement_6_0_0(b, l + 1);
    if (!r) r = parseTokens(b, 0, ORA_ACCESSED, ORA_GLOBALLY);
    exit_section_(b, m, null, r);
    return r;
  }

  // INITIALIZED (EXTERNALLY | GLOBALLY)
  private static boolean create_context_statement_6_0_0(PsiBuilder b, int l) 
  {
    if (!recursion_guard_(b, l, "create_context_statement_6_0_0")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, ORA_INITIALIZED);
    r = r && create_context_statement_6_0_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // EXTERNALLY | GLOBALLY
  private static boolean create_context_statement_6_0_0_1(PsiBuilder b, int l) 
  {
    if (!recursion_guard_(b, l, "create_context_statement_6_0_0_1")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, ORA_EXTERNALLY);
    if (!r) r = consumeToken(b, ORA_GLOBALLY);
    exit_section_(b, m, null, r);
    return r;
  }

  public static boolean create_controlfile_statement(PsiBuilder b, int l) 
  {
    if (!recursion_guard_(b, l, "create_controlfile_statement")) return false;
    if (!nextTokenIs(b, ORA_CREATE)) return false;
    Marker m = enter_section_(b, l, _NONE_, ORA_CREATE_CONTROLFILE_STATEMENT, null);
    // REUSE and SET are optional and may appear together, in that order only.
    boolean r = consumeTokens(b, 0, ORA_CREATE, ORA_CONTROLFILE);
    r = r && create_controlfile_statement_2(b, l + 1);
    r = r && create_controlfile_statement_3(b, l + 1);
    r = r && consumeToken(b, ORA_DATABASE);
    r = r && parseReference(b, l + 1, OracleElementTypes.Extra.ORA_DATABASE_REFERENCE);
    // Pinned after the database name: each later clause is reported on error while parsing
    // continues.
    boolean p = r;
    r = r && report_error_(b, create_controlfile_statement_6(b, l + 1));
    // One of RESETLOGS or NORESETLOGS is required; when both are absent an error is reported, but
    // the statement stays accepted.
    r = p && report_error_(b, create_controlfile_statement_7(b, l + 1)) && r;
    r = p && report_error_(b, create_controlfile_statement_8(b, l + 1)) && r;
    r = p && report_error_(b, create_controlfile_statement_9(b, l + 1)) && r;
    // The options loop runs whenever pinned, regardless of earlier clause errors.
    r = p && create_controlfile_statement_10(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // REUSE?
  private static boolean create_controlfile_statement_2(PsiBuilder b, int l) 
  {
    if (!recursion_guard_(b, l, "create_controlfile_statement_2")) return false;
    consumeToken(b, ORA_REUSE);
    return true;
  }

  // SET?
  private static boolean create_controlfile_statement_3(PsiBuilder b, int l) 
  {
    if (!recursion_guard_(b, l, "create_controlfile_statement_3")) return false;
    consumeToken(b, ORA_SET);
    return true;
  }

  // logfile_clause?
  private static boolean create_controlfile_statement_6(PsiBuilder b, int l) 
  {
    if (!recursion_guard_(b, l, "create_controlfile_statement_6")) return false;
    logfile_clause(b, l + 1);
    return true;
  }

  // RESETLOGS | NORESETLOGS
  private static boolean create_controlfile_statement_7(PsiBuilder b, int l) 
  {
    if (!recursion_guard_(b, l, "create_controlfile_statement_7")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, ORA_RESETLOGS);
    if (!r) r = consumeToken(b, ORA_NORESETLOGS);
    exit_section_(b, m, null, r);
    return r;
  }

  // datafile_spec_clause?
  private static boolean create_controlfile_statement_8(PsiBuilder b, int l) 
  {
    if (!recursion_guard_(b, l, "create_controlfile_statement_8")) return false;
    datafile_spec_clause(b, l + 1);
    return true;
  }

  // create_controlfile_statement_9_0*
  private static boolean create_controlfile_statement_9(PsiBuilder b, int l) 
  {
    if (!recursion_guard_(b, l, "create_controlfile_statement_9")) return false;
    // Options may repeat in any order and any number of times, for example MAXLOGFILES 16
    // MAXLOGMEMBERS 3 FORCE LOGGING.
    while (true) {
      int c = current_position_(b);
      if (!create_controlfile_statement_9_0(b, l + 1)) break;
      // Ends the loop if a pass consumed no tokens.
      if (!empty_element_parsed_guard_(b, "create_controlfile_statement_9", c)) break;
    }
    return true;
  }

  // MAXLOGFILES number
  // | MAXLOGMEMBERS number
  // | MAXLOGHISTORY number
  // | create_controlfile_statement_9_0_3
  // | create_controlfile_statement_9_0_4
  // | create_controlfile_statement_9_0_5
  // | FORCE LOGGING
  private static boolean create_controlfile_statement_9_0(PsiBuilder b, int l) 
  {
    if (!recursion_guard_(b, l, "create_controlfile_statement_9_0")) return false;
    // First matching alternative wins; the section rolls back a partly matched alternative before
    // the next one is tried.
    Marker m = enter_section_(b);
    boolean r = create_controlfile_statement_9_0_0(b, l + 1);
    if (!r) r = create_controlfile_statement_9_0_1(b, l + 1);
    if (!r) r = create_controlfile_statement_9_0_2(b, l + 1);
    if (!r) r = create_controlfile_statement_9_0_3(b, l + 1);
    if (!r) r = create_controlfile_statement_9_0_4(b, l + 1);
    if (!r) r = create_controlfile_statement_9_0_5(b, l + 1);
    if (!r) r = parseTokens(b, 0, ORA_FORCE, ORA_LOGGING);
    exit_section_(b, m, null, r);
    return r;
  }

  // MAXLOGFILES number
  private static boolean create_controlfile_statement_9_0_0(PsiBuilder b, int l) 
  {
    if (!recursion_guard_(b, l, "create_controlfile_statement_9_0_0")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, ORA_MAXLOGFILES);
    // A keyword without a following number fails the whole alternative, and the keyword is rolled
    // back.
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // MAXLOGMEMBERS number
  private static boolean create_controlfile_statement_9_0_1(PsiBuilder b, int l) 
  {
    if (!recursion_guard_(b, l, "create_controlfile_statement_9_0_1")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, ORA_MAXLOGMEMBERS);
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // MAXLOGHISTORY number
  private static boolean create_controlfile_statement_9_0_2(PsiBuilder b, int l) 
  {
    if (!recursion_guard_(b, l, "create_controlfile_statement_9_0_2")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, ORA_MAXLOGHISTORY);
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }
  // MAXDATAFILES <<number>>
  private static boolean create_controlfile_statement_9_0_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_controlfile_statement_9_0_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_MAXDATAFILES);
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // MAXINSTANCES <<number>>
  private static boolean create_controlfile_statement_9_0_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_controlfile_statement_9_0_4")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_MAXINSTANCES);
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ARCHIVELOG | NOARCHIVELOG
  private static boolean create_controlfile_statement_9_0_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_controlfile_statement_9_0_5")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_ARCHIVELOG);
    if (!r) r = consumeToken(b, ORA_NOARCHIVELOG);
    exit_section_(b, m, null, r);
    return r;
  }

  // [character_set_clause]
  private static boolean create_controlfile_statement_10(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_controlfile_statement_10")) return false;
    // The result is ignored: the clause is optional, so this step always succeeds. It consumes
    // tokens only when a character set clause is present.
    character_set_clause(b , l + 1);
    return true;
  }

  /* ********************************************************** */
  // CREATE [SHARED] [PUBLIC] DATABASE LINK database_link_reference
  //       (CONNECT TO (CURRENT_USER | user_reference identified_by_clause [dblink_authentication])
  //        | dblink_authentication)*
  //       [USING <<string>>]
  public static boolean create_database_link_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_database_link_statement")) return false;
    // Cheap first-token check that avoids opening a marker when the input cannot start this
    // statement.
    if (!nextTokenIs(b, ORA_CREATE)) return false;
    boolean r, p;
    // The statement node is only built on exit when r or p is true. A failure before the pin
    // leaves no node behind.
    Marker m = enter_section_(b, l, _NONE_, ORA_CREATE_DATABASE_LINK_STATEMENT, null);
    r = consumeToken(b, ORA_CREATE);
    r = r && create_database_link_statement_1(b, l + 1);
    r = r && create_database_link_statement_2(b, l + 1);
    r = r && consumeTokens(b, 0, ORA_DATABASE, ORA_LINK);
    r = r && parseReference(b, l + 1, Extra.ORA_DATABASE_LINK_REFERENCE);
    // Pin point: once the link name has been read, the statement counts as matched even if later
    // parts fail. Errors after this are reported inside the statement node instead of rolling the
    // whole CREATE back.
    p = r; // pin = 6
    r = r && report_error_(b, create_database_link_statement_6(b, l + 1));
    // p is checked before r so the USING clause is still tried after an error in the CONNECT loop.
    // That keeps the rest of the statement in the tree after one bad clause.
    r = p && create_database_link_statement_7(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    // Returning r || p means a pinned but broken statement still reports success. The caller then
    // does not try another CREATE alternative on the same tokens.
    return r || p;
  }

  // [SHARED]
  private static boolean create_database_link_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_database_link_statement_1")) return false;
    // Optional keyword: the result is discarded and true is always returned, so SHARED may be
    // absent.
    consumeToken(b, ORA_SHARED);
    return true;
  }

  // [PUBLIC]
  private static boolean create_database_link_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_database_link_statement_2")) return false;
    consumeToken(b, ORA_PUBLIC);
    return true;
  }

  // (CONNECT TO ... | dblink_authentication)*
  private static boolean create_database_link_statement_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_database_link_statement_6")) return false;
    while (true) {
      int c = current_position_(b);
      if (!create_database_link_statement_6_0(b, l + 1)) break;
      // Stops the loop if an iteration consumed no tokens. Without this, an alternative that
      // matches empty input would spin forever at the same position.
      if (!empty_element_parsed_guard_(b, "create_database_link_statement_6", c)) break;
    }
    return true;
  }

  // CONNECT TO ... | dblink_authentication
  private static boolean create_database_link_statement_6_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_database_link_statement_6_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = create_database_link_statement_6_0_0(b, l + 1);
    // dblink_authentication is only tried after CONNECT TO fails. The section marker rolls back
    // any partial CONNECT TO input first.
    if (!r) r = OraDdl2Parsing.dblink_authentication(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // CONNECT TO (CURRENT_USER | user_reference identified_by_clause [dblink_authentication])
  private static boolean create_database_link_statement_6_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_database_link_statement_6_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, ORA_CONNECT, ORA_TO);
    r = r && create_database_link_statement_6_0_0_2(b, l + 1);
    // A null type means no node is built here. The section only rolls back the builder when r is
    // false, so a partial CONNECT TO is undone.
    exit_section_(b, m, null, r);
    return r;
  }

  // CURRENT_USER | <<user_reference>> <<identified_by_clause>> [<<dblink_authentication>>]
  private static boolean create_database_link_statement_6_0_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_database_link_statement_6_0_0_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_CURRENT_USER);
    // CURRENT_USER is tried first. Otherwise a user name must be followed by an
    // identified_by_clause.
    if (!r) r = create_database_link_statement_6_0_0_2_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // <<user_reference>> <<identified_by_clause>> [<<dblink_authentication>>]
  private static boolean create_database_link_statement_6_0_0_2_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_database_link_statement_6_0_0_2_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = parseReference(b, l + 1, SQL_USER_REFERENCE);
    r = r && OraOtherParsing.identified_by_clause(b, l + 1);
    r = r && create_database_link_statement_6_0_0_2_1_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [<<dblink_authentication>>]
  private static boolean create_database_link_statement_6_0_0_2_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_database_link_statement_6_0_0_2_1_2")) return false;
    // Optional trailing authentication: its result is ignored, so the user branch matches with or
    // without it.
    OraDdl2Parsing.dblink_authentication(b, l + 1);
    return true;
  }

  // [USING <<string>>]
  private static boolean create_database_link_statement_7(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_database_link_statement_7")) return false;
    // The USING clause is optional; a missing or malformed one leaves the statement result
    // unchanged.
    create_database_link_statement_7_0(b, l + 1);
    return true;
  }

  // USING <<string>>
  private static boolean create_database_link_statement_7_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_database_link_statement_7_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_USING);
    r = r && parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // CREATE DATABASE [!database_option database_reference] database_option*
  public static boolean create_database_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_database_statement")) return false;
    if (!nextTokenIs(b, ORA_CREATE)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, ORA_CREATE, ORA_DATABASE);
    r = r && create_database_statement_2(b, l + 1);
    r = r && create_database_statement_3(b, l + 1);
    // No pin here, so any failure rolls back to before CREATE. Another CREATE alternative can then
    // try the same tokens.
    exit_section_(b, m, ORA_CREATE_DATABASE_STATEMENT, r);
    return r;
  }

  // [!database_option database_reference]
  private static boolean create_database_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_database_statement_2")) return false;
    create_database_statement_2_0(b, l + 1);
    return true;
  }

  // !database_option database_reference
  private static boolean create_database_statement_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_database_statement_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = create_database_statement_2_0_0(b, l + 1);
    // Reached only when the lookahead saw no database option. The name is then read as a database
    // reference.
    r = r && parseReference(b, l + 1, Extra.ORA_DATABASE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // !<<database_option>>
  private static boolean create_database_statement_2_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_database_statement_2_0_0")) return false;
    boolean r;
    // Negative lookahead: the _NOT_ section never consumes tokens. It only checks that the next
    // tokens do not start a database_option.
    Marker m = enter_section_(b, l, _NOT_);
    // Without this check, an option keyword right after CREATE DATABASE could be taken as the
    // database name. The options loop would then miss it.
    r = !database_option(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // database_option*
  private static boolean create_database_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_database_statement_3")) return false;
    while (true) {
      int c = current_position_(b);
      // Zero options is allowed, so the loop returns true even when nothing matches.
      if (!database_option(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "create_database_statement_3", c)) break;
    }
    return true;
  }

  /* ********************************************************** */
  // CREATE DIMENSION dimension_reference dimension_option*
  public static boolean create_dimension_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_dimension_statement")) return false;
    if (!nextTokenIs(b, ORA_CREATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ORA_CREATE_DIMENSION_STATEMENT, null);
    r = consumeTokens(b, 0, ORA_CREATE, ORA_DIMENSION);
    r = r && parseReference(b, l + 1, Extra.ORA_DIMENSION_REFERENCE);
    // After the dimension name the statement is pinned. A failure in the options loop no longer
    // drops the CREATE DIMENSION node.
    p = r; // pin = 3
    r = r && create_dimension_statement_3(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // dimension_option*
  private static boolean create_dimension_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_dimension_statement_3")) return false;
    while (true) {
      int c = current_position_(b);
      if (!dimension_option(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "create_dimension_statement_3", c)) break;
    }
    return true;
  }

  /* ********************************************************** */
  // CREATE or_replace DIRECTORY directory_reference AS <<string>>
  public static boolean create_directory_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_directory_statement")) return false;
    if (!nextTokenIs(b, ORA_CREATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ORA_CREATE_DIRECTORY_STATEMENT, null);
    r = consumeToken(b, ORA_CREATE);
    r = r && or_replace(b, l + 1);
    r = r && consumeToken(b, ORA_DIRECTORY);
    r = r && parseReference(b, l + 1, Extra.ORA_DIRECTORY_REFERENCE);
    // Pinned after the directory name. A missing AS or path string is reported but keeps the node.
    p = r; // pin = 4
    r = r && report_error_(b, consumeToken(b, ORA_AS));
    // parseString runs even if AS was missing, because p, not r, guards it.
    r = p && parseString(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // CREATE DISKGROUP diskgroup_reference [(HIGH | NORMAL | EXTERNAL) REDUNDANCY] disk_clause_part*
  public static boolean create_diskgroup_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_diskgroup_statement")) return false;
    if (!nextTokenIs(b, ORA_CREATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ORA_CREATE_DISKGROUP_STATEMENT, null);
    r = consumeTokens(b, 0, ORA_CREATE, ORA_DISKGROUP);
    r = r && parseReference(b, l + 1, Extra.ORA_DISKGROUP_REFERENCE);
    // Pinned after the diskgroup name. The REDUNDANCY clause and disk parts are still parsed after
    // an error in either.
    p = r; // pin = 3
    r = r && report_error_(b, create_diskgroup_statement_3(b, l + 1));
    r = p && create_diskgroup_statement_4(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [(HIGH | NORMAL | EXTERNAL) REDUNDANCY]
  private static boolean create_diskgroup_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_diskgroup_statement_3")) return false;
    create_diskgroup_statement_3_0(b, l + 1);
    return true;
  }

  // (HIGH | NORMAL | EXTERNAL) REDUNDANCY
  private static boolean create_diskgroup_statement_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_diskgroup_statement_3_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // A redundancy level must be followed by REDUNDANCY. Otherwise the whole optional part is
    // rolled back.
    r = create_diskgroup_statement_3_0_0(b, l + 1);
    r = r && consumeToken(b, ORA_REDUNDANCY);
    exit_section_(b, m, null, r);
    return r;
  }

  // HIGH | NORMAL | EXTERNAL
  private static boolean create_diskgroup_statement_3_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_diskgroup_statement_3_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_HIGH);
    if (!r) r = consumeToken(b, ORA_NORMAL);
    if (!r) r = consumeToken(b, ORA_EXTERNAL);
    exit_section_(b, m, null, r);
    return r;
  }

  // disk_clause_part*
  private static boolean create_diskgroup_statement_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_diskgroup_statement_4")) return false;
    while (true) {
      int c = current_position_(b);
      if (!disk_clause_part(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "create_diskgroup_statement_4", c)) break;
    }
    return true;
  }

  /* ********************************************************** */
  // CREATE EDITION edition_reference [AS CHILD OF edition_reference]
  public static boolean create_edition_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_edition_statement")) return false;
    if (!nextTokenIs(b, ORA_CREATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ORA_CREATE_EDITION_STATEMENT, null);
    r = consumeTokens(b, 0, ORA_CREATE, ORA_EDITION);
    r = r && parseReference(b, l + 1, Extra.ORA_EDITION_REFERENCE);
    // Pinned after the edition name. The optional AS CHILD OF part cannot fail the statement,
    // since its wrapper always returns true.
    p = r; // pin = 3
    r = r && create_edition_statement_3(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [AS CHILD OF edition_reference]
  private static boolean create_edition_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_edition_statement_3")) return false;
    create_edition_statement_3_0(b, l + 1);
    return true;
  }

  // AS CHILD OF <<nameful name="edition_reference">>
  private static boolean create_edition_statement_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_edition_statement_3_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // All three keywords must match in order before the parent edition name is read.
    r = consumeTokens(b, 0, ORA_AS, ORA_CHILD, ORA_OF);
    r = r && parseReference(b, l + 1, Extra.ORA_EDITION_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // CREATE_FILE_DEST = (NONE | <<string>> | diskgroup_reference)
  static boolean create_file_dest_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_file_dest_clause")) return false;
    if (!nextTokenIs(b, ORA_CREATE_FILE_DEST)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // The 1 passed as pin makes CREATE_FILE_DEST alone commit the clause. A missing '=' or value
    // is then reported as an error instead of failing the clause.
    r = consumeTokens(b, 1, ORA_CREATE_FILE_DEST, ORA_OP_EQ);
    p = r; // pin = 1
    r = r && create_file_dest_clause_2(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // NONE | <<string>> | diskgroup_reference
  private static boolean create_file_dest_clause_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_file_dest_clause_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Alternatives are tried in this order, and the first match wins.
    r = consumeToken(b, ORA_NONE);
    if (!r) r = parseString(b, l + 1);
    if (!r) r = parseReference(b, l + 1, Extra.ORA_DISKGROUP_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // CREATE FLASHBACK ARCHIVE ... flashback_archive_reference
  //   TABLESPACE tablespace_reference ... flashback_archive_retention
  public static boolean create_flashback_archive_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_flashback_archive_statement")) return false;
    if (!nextTokenIs(b, ORA_CREATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ORA_CREATE_FLASHBACK_ARCHIVE_STATEMENT, null);
    r = consumeTokens(b, 0, ORA_CREATE, ORA_FLASHBACK, ORA_ARCHIVE);
    r = r && create_flashback_archive_statement_3(b, l + 1);
    r = r && parseReference(b, l + 1, Extra.ORA_FLASHBACK_ARCHIVE_REFERENCE);
    // Pin point: FLASHBACK ARCHIVE and the archive name have been read. Each later part is still
    // tried, and errors are reported in sequence.
    p = r; // pin = 5
    r = r && report_error_(b, consumeToken(b, ORA_TABLESPACE));
    // Each step is wrapped in report_error_ so a missing part produces an error. Parsing then goes
    // on with the next part because p stays true.
    r = p && report_error_(b, parseReference(b, l + 1, SQL_TABLESPACE_REFERENCE)) && r;
    r = p && report_error_(b, create_flashback_archive_statement_7(b, l + 1)) && r;
    r = p && OraDdl2Parsing.flashback_archive_retention(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }
  private static boolean create_flashback_archive_statement_3(PsiBuilder b, int l) {
    // Every rule starts with this guard and passes l + 1 to its children; when the nesting level
    // gets too deep the rule fails without consuming anything. DEFAULT is optional, so this always
    // returns true.
    if (!recursion_guard_(b, l, "create_flashback_archive_statement_3")) return false;
    consumeToken(b, ORA_DEFAULT);
    return true;
  }

  private static boolean create_flashback_archive_statement_7(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_flashback_archive_statement_7")) return false;
    // The quota clause is optional: its result is ignored and this always succeeds.
    OraDdl2Parsing.flashback_archive_quota(b, l + 1);
    return true;
  }

  /**
   * create_index_statement ::= CREATE [UNIQUE|BITMAP] INDEX index_reference
   *   (cluster_index_clause | table_index_clause)
   *   [UNUSABLE | USABLE]
   */
  public static boolean create_index_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_index_statement")) return false;
    // This cheap look-ahead rejects anything not starting with CREATE before a marker is opened,
    // so failing here costs nothing.
    if (!nextTokenIs(b, ORA_CREATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, ORA_CREATE_INDEX_STATEMENT, null);
    r = consumeToken(b, ORA_CREATE);
    // Only one of UNIQUE or BITMAP may come before INDEX, and INDEX itself is required.
    r = r && create_index_statement_1(b, l + 1);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_INDEX_REFERENCE);
    // Once CREATE, INDEX and the index name have matched, the statement is pinned. Later failures
    // are reported as errors inside this element instead of rolling the whole statement back.
    p = r; // pin = 3
    // report_error_ records a missing clause but lets parsing go on, so one bad clause does not
    // hide the errors after it.
    r = r && report_error_(b, create_index_statement_3(b, l + 1));
    // p is tested first so the optional suffix is still parsed after an earlier error. The
    // trailing r keeps that earlier failure in the result.
    r = p && create_index_statement_4(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    // A pinned statement counts as matched even when r is false, so the caller tries no other
    // statement rule on the same input.
    return r || p;
  }

  // [UNIQUE|BITMAP] INDEX
  private static boolean create_index_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_index_statement_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = create_index_statement_1_0(b, l + 1);
    r = r && consumeToken(b, ORA_INDEX);
    exit_section_(b, m, null, r);
    return r;
  }

  // [UNIQUE|BITMAP]?
  private static boolean create_index_statement_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_index_statement_1_0")) return false;
    create_index_statement_1_0_0(b, l + 1);
    return true;
  }

  // UNIQUE|BITMAP
  private static boolean create_index_statement_1_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_index_statement_1_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_UNIQUE);
    if (!r) r = consumeToken(b, ORA_BITMAP);
    exit_section_(b, m, null, r);
    return r;
  }

  // cluster_index_clause
  // |table_index_clause
  private static boolean create_index_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_index_statement_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = cluster_index_clause(b, l + 1);
    // The cluster form is tried first; the table form is tried only if it fails, after the failed
    // section has rewound its input.
    if (!r) r = table_index_clause(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [USABLE|UNUSABLE]
  private static boolean create_index_statement_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_index_statement_4")) return false;
    create_index_statement_4_0(b, l + 1);
    return true;
  }

  private static boolean create_index_statement_4_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_index_statement_4_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_UNUSABLE);
    if (!r) r = consumeToken(b, ORA_USABLE);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * create_indextype_statement ::= CREATE or_replace INDEXTYPE indextype_reference FOR operator_prototype_list
   *  using_type_clause [WITH LOCAL [RANGE] PARTITION] [storage_table_clause]
   */
  public static boolean create_indextype_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_indextype_statement")) return false;
    if (!nextTokenIs(b, ORA_CREATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, ORA_CREATE_INDEXTYPE_STATEMENT, null);
    r = consumeToken(b, ORA_CREATE);
    r = r && or_replace(b, l + 1);
    r = r && consumeToken(b, ORA_INDEXTYPE);
    r = r && parseReference(b, l + 1, OracleElementTypes.Extra.ORA_INDEXTYPE_REFERENCE);
    // The pin falls after the indextype name, so "CREATE INDEXTYPE x" with no FOR still yields an
    // indextype statement with an error.
    p = r; // pin = 4
    r = r && report_error_(b, consumeToken(b, ORA_FOR));
    // Each pinned step checks p before r, so operator_prototype_list and the clauses after it are
    // parsed even after FOR is missing.
    r = p && report_error_(b, operator_prototype_list(b, l + 1)) && r;
    r = p && report_error_(b, using_type_clause(b, l + 1)) && r;
    r = p && report_error_(b, create_indextype_statement_7(b, l + 1)) && r;
    r = p && create_indextype_statement_8(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [WITH LOCAL [RANGE] PARTITION]?
  private static boolean create_indextype_statement_7(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_indextype_statement_7")) return false;
    create_indextype_statement_7_0(b, l + 1);
    return true;
  }

  // WITH LOCAL [RANGE] PARTITION
  private static boolean create_indextype_statement_7_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_indextype_statement_7_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // WITH and LOCAL must both be present; if either is absent, the optional partition clause
    // rewinds to nothing.
    r = consumeTokens(b, 0, ORA_WITH, ORA_LOCAL);
    r = r && create_indextype_statement_7_0_2(b, l + 1);
    r = r && consumeToken(b, ORA_PARTITION);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean create_indextype_statement_7_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_indextype_statement_7_0_2")) return false;
    consumeToken(b, ORA_RANGE);
    return true;
  }

  // [storage_table_clause]?
  private static boolean create_indextype_statement_8(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_indextype_statement_8")) return false;
    storage_table_clause(b, l + 1);
    return true;
  }

  /**
   *  create_java_statement ::= CREATE or_replace ( AND ( RESOLVE | COMPILE) ) ? NOFORCE? JAVA
   *   ( ( SOURCE | RESOURCE ) NAMED java_reference | CLASS [ SCHEMA schema ] )
   *   [invoker_rights_clause] [resolver_clause] ( USING ... | AS string )
   */
  public static boolean create_java_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_java_statement")) return false;
    if (!nextTokenIs(b, ORA_CREATE)) return false;
    // This rule has no pin: any missing part fails the whole statement and rewinds to CREATE.
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_CREATE);
    r = r && or_replace(b, l + 1);
    r = r && create_java_statement_2(b, l + 1);
    r = r && create_java_statement_3(b, l + 1);
    r = r && consumeToken(b, ORA_JAVA);
    r = r && create_java_statement_5(b, l + 1);
    r = r && create_java_statement_6(b, l + 1);
    r = r && create_java_statement_7(b, l + 1);
    r = r && create_java_statement_8(b, l + 1);
    // The element type is attached only on exit, so a failed attempt leaves no java statement
    // node.
    exit_section_(b, m, ORA_CREATE_JAVA_STATEMENT, r);
    return r;
  }

  // (AND ( RESOLVE | COMPILE) )?
  private static boolean create_java_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_java_statement_2")) return false;
    create_java_statement_2_0(b, l + 1);
    return true;
  }

  // (AND ( RESOLVE | COMPILE) )
  private static boolean create_java_statement_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_java_statement_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_AND);
    r = r && create_java_statement_2_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // RESOLVE | COMPILE
  private static boolean create_java_statement_2_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_java_statement_2_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_RESOLVE);
    if (!r) r = consumeToken(b, ORA_COMPILE);
    exit_section_(b, m, null, r);
    return r;
  }

  // NOFORCE?
  private static boolean create_java_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_java_statement_3")) return false;
    consumeToken(b, ORA_NOFORCE);
    return true;
  }

  // ( SOURCE | RESOURCE ) NAMED java_reference | CLASS [ SCHEMA schema ]
  private static boolean create_java_statement_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_java_statement_5")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = create_java_statement_5_0(b, l + 1);
    // CLASS is tried only when the SOURCE/RESOURCE ... NAMED form did not match as a whole.
    if (!r) r = create_java_statement_5_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ( SOURCE | RESOURCE ) NAMED java_reference
  private static boolean create_java_statement_5_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_java_statement_5_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = create_java_statement_5_0_0(b, l + 1);
    r = r && consumeToken(b, ORA_NAMED);
    r = r && parseReference(b, l + 1, OracleElementTypes.Extra.ORA_JAVA_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean create_java_statement_5_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_java_statement_5_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_SOURCE);
    if (!r) r = consumeToken(b, ORA_RESOURCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // CLASS [ SCHEMA schema ]
  private static boolean create_java_statement_5_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_java_statement_5_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_CLASS);
    r = r && create_java_statement_5_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [ SCHEMA schema ]
  private static boolean create_java_statement_5_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_java_statement_5_1_1")) return false;
    create_java_statement_5_1_1_0(b, l + 1);
    return true;
  }

  // SCHEMA schema
  private static boolean create_java_statement_5_1_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_java_statement_5_1_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_SCHEMA);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_SCHEMA_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // [invoker_rights_clause]
  private static boolean create_java_statement_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_java_statement_6")) return false;
    OraDdl2Parsing.invoker_rights_clause(b, l + 1);
    return true;
  }

  // [RESOLVER LEFT_PAREN ( LEFT_PAREN string [COMMA] ( schema | MINUS ) RIGHT_PAREN )* RIGHT_PAREN]?
  private static boolean create_java_statement_7(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_java_statement_7")) return false;
    create_java_statement_7_0(b, l + 1);
    return true;
  }

  // RESOLVER LEFT_PAREN ( LEFT_PAREN string [COMMA] ( schema | MINUS ) RIGHT_PAREN )* RIGHT_PAREN
  private static boolean create_java_statement_7_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_java_statement_7_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, ORA_RESOLVER, ORA_LEFT_PAREN);
    // Zero resolver entries are allowed, so "RESOLVER ()" is accepted.
    r = r && create_java_statement_7_0_2(b, l + 1);
    r = r && consumeToken(b, ORA_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  // ( LEFT_PAREN string [COMMA] ( schema | MINUS ) RIGHT_PAREN )*
  private static boolean create_java_statement_7_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_java_statement_7_0_2")) return false;
    // c is the start of the current iteration, used to spot an iteration that consumed nothing.
    int c = current_position_(b);
    while (true) {
      if (!create_java_statement_7_0_2_0(b, l + 1)) break;
      // This stops the loop when an element matched without advancing; otherwise the loop would
      // never end.
      if (!empty_element_parsed_guard_(b, "create_java_statement_7_0_2", c)) break;
      // Resetting c after each element makes the guard check each iteration against its own start.
      c = current_position_(b);
    }
    return true;
  }

  // LEFT_PAREN string [COMMA] ( schema | MINUS ) RIGHT_PAREN
  private static boolean create_java_statement_7_0_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_java_statement_7_0_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_LEFT_PAREN);
    r = r && parseString(b, l + 1);
    // The comma is optional, so both "('p' s)" and "('p', s)" are accepted.
    r = r && create_java_statement_7_0_2_0_2(b, l + 1);
    r = r && create_java_statement_7_0_2_0_3(b, l + 1);
    r = r && consumeToken(b, ORA_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  // COMMA?
  private static boolean create_java_statement_7_0_2_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_java_statement_7_0_2_0_2")) return false;
    consumeToken(b, ORA_COMMA);
    return true;
  }

  // schema | MINUS
  private static boolean create_java_statement_7_0_2_0_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_java_statement_7_0_2_0_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // A schema reference is tried before the minus sign.
    r = parseReference(b, l + 1, SqlCompositeElementTypes.SQL_SCHEMA_REFERENCE);
    if (!r) r = consumeToken(b, ORA_OP_MINUS);
    exit_section_(b, m, null, r);
    return r;
  }

  // USING ( ... ) | AS sql_string
  private static boolean create_java_statement_8(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_java_statement_8")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The USING form is tried before AS string; exactly one of them must match.
    r = create_java_statement_8_0(b, l + 1);
    if (!r) r = create_java_statement_8_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // USING ( BFILE LEFT_PAREN sql_name COMMA sql_string RIGHT_PAREN | (CLOB|BLOB|BFILE) any_query_expression | 'FOR BLOB' )
  private static boolean create_java_statement_8_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_java_statement_8_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_USING);
    r = r && create_java_statement_8_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ( BFILE LEFT_PAREN sql_name COMMA sql_string RIGHT_PAREN | (CLOB|BLOB|BFILE) any_query_expression | 'FOR BLOB' )
  private static boolean create_java_statement_8_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_java_statement_8_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = create_java_statement_8_0_1_0(b, l + 1);
    if (!r) r = create_java_statement_8_0_1_1(b, l + 1);
    // This last alternative is matched by token text, not by element type, and only after both
    // structured forms fail.
    if (!r) r = consumeToken(b, "key_for_BLOB");
    exit_section_(b, m, null, r);
    return r;
  }

  // BFILE LEFT_PAREN sql_name COMMA sql_string RIGHT_PAREN
  private static boolean create_java_statement_8_0_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_java_statement_8_0_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // BFILE followed by "(" picks the directory form. Otherwise this section rewinds, and BFILE is
    // tried again below as a plain type before a query.
    r = consumeTokens(b, 0, ORA_BFILE, ORA_LEFT_PAREN);
    // The first argument is parsed as a directory reference, the second as a string literal.
    r = r && parseReference(b, l + 1, OracleElementTypes.Extra.ORA_DIRECTORY_REFERENCE);
    r = r && consumeToken(b, ORA_COMMA);
    r = r && parseString(b, l + 1);
    r = r && consumeToken(b, ORA_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  // (CLOB|BLOB|BFILE) any_query_expression
  private static boolean create_java_statement_8_0_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_java_statement_8_0_1_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = create_java_statement_8_0_1_1_0(b, l + 1);
    // After the lob keyword, the rest is handed to the shared query-expression rule in the DML
    // parser.
    r = r && OraDmlParsing.any_query_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (BLOB|CLOB|BFILE)
  private static boolean create_java_statement_8_0_1_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_java_statement_8_0_1_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_CLOB);
    if (!r) r = consumeToken(b, ORA_BLOB);
    if (!r) r = consumeToken(b, ORA_BFILE);
    exit_section_(b, m, null, r);
    return r;
  }

  // AS sql_string
  private static boolean create_java_statement_8_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_java_statement_8_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_AS);
    r = r && parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // create_library_statement ::= ORA_CREATE or_replace ORA_LIBRARY ORA_LIBRARY_REFERENCE is_as STRING create_library_statement_6
  public static boolean create_library_statement(PsiBuilder b, int l) {
    // recursion_guard_ stops parsing once the depth l gets too large. Every nested call passes l +
    // 1 so the depth grows with nesting.
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "create_library_statement")) return false;
    // Cheap look-ahead: rejects anything not starting with ORA_CREATE before a marker is opened,
    // so the caller's other alternatives are tried at no cost.
    if (!OraGeneratedParserUtil.nextTokenIs(b, OraTypes.ORA_CREATE)) return false;
    // The section wraps the whole statement in ORA_CREATE_LIBRARY_STATEMENT; exit_section_ later
    // decides whether it is kept or rolled back.
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b, l, 0, OraTypes.ORA_CREATE_LIBRARY_STATEMENT, null);
    boolean r, p;
    r = OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_CREATE);
    r = r && or_replace(b, l + 1);
    r = r && OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_LIBRARY);
    r = r && OraGeneratedParserUtil.parseReference(b, l + 1, OracleElementTypes.Extra.ORA_LIBRARY_REFERENCE);
    // Once the library reference has parsed, the statement is committed. From here on a failing
    // part is reported as an error inside this element, and the parser does not roll back.
    p = r; // pin = 4
    // This is the first part after the pin, where r still equals p. report_error_ flags the
    // missing IS/AS but passes its result through unchanged.
    r = r && OraGeneratedParserUtil.report_error_(b, is_as(b, l + 1));
    // "&& r" sits last so the string is still parsed after an earlier part failed. With r first,
    // one bad token would skip all the remaining parts.
    r = p && OraGeneratedParserUtil.report_error_(b, OraGeneratedParserUtil.parseString(b, l + 1)) && r;
    // The optional AGENT clause returns true unless the recursion guard trips, so it cannot by
    // itself make r false.
    r = p && create_library_statement_6(b, l + 1) && r;
    OraGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    // After the pin this returns true even when later parts failed. The caller then treats the
    // statement as matched and tries no other statement rule on the same tokens.
    return r || p;
  }

  // create_library_statement_6 ::= create_library_statement_6_0?
  private static boolean create_library_statement_6(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "create_library_statement_6")) return false;
    // The result is ignored because the clause is optional. On failure its own section has already
    // rolled back any partly consumed tokens.
    create_library_statement_6_0(b, l + 1);
    return true;
  }

  // ORA_AGENT STRING
  private static boolean create_library_statement_6_0(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "create_library_statement_6_0")) return false;
    // This is a plain section with no element type. On failure exit_section_ rewinds to the
    // marker, so "AGENT" without a following string consumes nothing.
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_AGENT);
    r = r && OraGeneratedParserUtil.parseString(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // create_materialized_view_statement ::= create_materialized_view_statement_0 SQL_MATERIALIZED_VIEW_REFERENCE create_materialized_view_statement_2? create_materialized_view_statement_3? create_materialized_view_statement_4? create_materialized_view_statement_5? create_materialized_view_statement_6? create_materialized_view_statement_7? create_materialized_view_statement_8? create_materialized_view_statement_9? create_materialized_view_statement_10? view_query_clause
  public static boolean create_materialized_view_statement(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "create_materialized_view_statement")) return false;
    // Both CREATE forms in the _0 rule begin with ORA_CREATE, so this one look-ahead covers both.
    if (!OraGeneratedParserUtil.nextTokenIs(b, OraTypes.ORA_CREATE)) return false;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b, l, 0, OraTypes.ORA_CREATE_MATERIALIZED_VIEW_STATEMENT, null);
    boolean r, p;
    r = create_materialized_view_statement_0(b, l + 1);
    r = r && OraGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_MATERIALIZED_VIEW_REFERENCE);
    // The statement is committed once CREATE ... VIEW/SNAPSHOT and the view name have parsed.
    // Everything after that is reported in place rather than backtracked.
    p = r; // pin = 2
    // Parts 2-10 are optional wrappers, and each returns true unless its recursion guard trips.
    // report_error_ therefore rarely fires on them, and their order here is the order they must
    // appear in.
    r = r && OraGeneratedParserUtil.report_error_(b, create_materialized_view_statement_2(b, l + 1));
    // "&& r" is last so every later clause is still attempted after an earlier failure.
    r = p && OraGeneratedParserUtil.report_error_(b, create_materialized_view_statement_3(b, l + 1)) && r;
    r = p && OraGeneratedParserUtil.report_error_(b, create_materialized_view_statement_4(b, l + 1)) && r;
    r = p && OraGeneratedParserUtil.report_error_(b, create_materialized_view_statement_5(b, l + 1)) && r;
    r = p && OraGeneratedParserUtil.report_error_(b, create_materialized_view_statement_6(b, l + 1)) && r;
    r = p && OraGeneratedParserUtil.report_error_(b, create_materialized_view_statement_7(b, l + 1)) && r;
    r = p && OraGeneratedParserUtil.report_error_(b, create_materialized_view_statement_8(b, l + 1)) && r;
    r = p && OraGeneratedParserUtil.report_error_(b, create_materialized_view_statement_9(b, l + 1)) && r;
    r = p && OraGeneratedParserUtil.report_error_(b, create_materialized_view_statement_10(b, l + 1)) && r;
    // The query clause is the only required part after the pin. It is not wrapped because
    // exit_section_ reports the failure of the final part when the section is pinned.
    r = p && view_query_clause(b, l + 1) && r;
    OraGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    // Same rule as the library statement: a pinned statement always reports success to its caller.
    return r || p;
  }

  // create_materialized_view_statement_0 ::= ORA_CREATE ORA_MATERIALIZED ORA_VIEW | ORA_CREATE ORA_SNAPSHOT
  private static boolean create_materialized_view_statement_0(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "create_materialized_view_statement_0")) return false;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b);
    boolean r;
    // parseTokens with pin 0 rolls back if the full sequence doesn't match. "CREATE SNAPSHOT" is
    // therefore retried from CREATE, not from after it.
    r = OraGeneratedParserUtil.parseTokens(b, 0, OraTypes.ORA_CREATE, OraTypes.ORA_MATERIALIZED, OraTypes.ORA_VIEW);
    if (!r) r = OraGeneratedParserUtil.parseTokens(b, 0, OraTypes.ORA_CREATE, OraTypes.ORA_SNAPSHOT);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // create_materialized_view_statement_2 ::= create_materialized_view_statement_2_0?
  private static boolean create_materialized_view_statement_2(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "create_materialized_view_statement_2")) return false;
    create_materialized_view_statement_2_0(b, l + 1);
    return true;
  }

  // create_materialized_view_statement_2_0 ::= <<otherBranchGuard create_materialized_view_statement_2_0_0_0>> <<p_list materialized_view_element>>
  private static boolean create_materialized_view_statement_2_0(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "create_materialized_view_statement_2_0")) return false;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = OraGeneratedParserUtil.otherBranchGuard(b, l + 1, create_materialized_view_statement_2_0_0_0_parser_);
    // p_list only runs if otherBranchGuard accepted the "( SCOPE" parser.
    r = r && OraGeneratedParser.p_list(b, l + 1, materialized_view_element_parser_);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /**
   * Wraps the rule as a Parser object so it can be handed to otherBranchGuard. The wrapper adds
   * one to the depth like a direct call.
   */
  static final GeneratedParserUtilBase.Parser create_materialized_view_statement_2_0_0_0_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return create_materialized_view_statement_2_0_0_0(b, l + 1);
    }
  };

  // ORA_LEFT_PAREN ORA_SCOPE
  private static boolean create_materialized_view_statement_2_0_0_0(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "create_materialized_view_statement_2_0_0_0")) return false;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b);
    boolean r;
    // consumeTokens with pin 0 stops at the first mismatch without rewinding itself. The
    // surrounding section rewinds on failure.
    r = OraGeneratedParserUtil.consumeTokens(b, 0, OraTypes.ORA_LEFT_PAREN, OraTypes.ORA_SCOPE);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // create_materialized_view_statement_3 ::= create_materialized_view_statement_3_0?
  private static boolean create_materialized_view_statement_3(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "create_materialized_view_statement_3")) return false;
    create_materialized_view_statement_3_0(b, l + 1);
    return true;
  }

  // create_materialized_view_statement_3_0 ::= ORA_OF type_element
  private static boolean create_materialized_view_statement_3_0(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "create_materialized_view_statement_3_0")) return false;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_OF);
    r = r && type_element(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // create_materialized_view_statement_4 ::= create_materialized_view_statement_4_0?
  private static boolean create_materialized_view_statement_4(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "create_materialized_view_statement_4")) return false;
    create_materialized_view_statement_4_0(b, l + 1);
    return true;
  }

  // create_materialized_view_statement_4_0 ::= create_materialized_view_statement_4_0_0 | create_materialized_view_statement_4_0_1
  private static boolean create_materialized_view_statement_4_0(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "create_materialized_view_statement_4_0")) return false;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b);
    boolean r;
    // Both branches can start with "(". The first branch's section restores the position on
    // failure, so the second starts at the same token.
    r = create_materialized_view_statement_4_0_0(b, l + 1);
    // This branch is reached only when the guarded list form did not match.
    if (!r) r = create_materialized_view_statement_4_0_1(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // create_materialized_view_statement_4_0_0 ::= <<otherBranchGuard create_materialized_view_statement_4_0_0_0_0>> <<p_list materialized_view_element>>
  private static boolean create_materialized_view_statement_4_0_0(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "create_materialized_view_statement_4_0_0")) return false;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = OraGeneratedParserUtil.otherBranchGuard(b, l + 1, create_materialized_view_statement_4_0_0_0_0_parser_);
    r = r && OraGeneratedParser.p_list(b, l + 1, materialized_view_element_parser_);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  static final GeneratedParserUtilBase.Parser create_materialized_view_statement_4_0_0_0_0_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return create_materialized_view_statement_4_0_0_0_0(b, l + 1);
    }
  };

  // ORA_LEFT_PAREN ORA_SCOPE
  private static boolean create_materialized_view_statement_4_0_0_0_0(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "create_materialized_view_statement_4_0_0_0_0")) return false;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = OraGeneratedParserUtil.consumeTokens(b, 0, OraTypes.ORA_LEFT_PAREN, OraTypes.ORA_SCOPE);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // create_materialized_view_statement_4_0_1 ::= ORA_LEFT_PAREN scoped_table_ref_constraint ORA_RIGHT_PAREN
  private static boolean create_materialized_view_statement_4_0_1(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "create_materialized_view_statement_4_0_1")) return false;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_LEFT_PAREN);
    r = r && scoped_table_ref_constraint(b, l + 1);
    r = r && OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_RIGHT_PAREN);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // create_materialized_view_statement_5 ::= create_materialized_view_statement_5_0 | create_materialized_view_statement_5_1
  private static boolean create_materialized_view_statement_5(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "create_materialized_view_statement_5")) return false;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b);
    boolean r;
    // The prebuilt-table form is tried first. If ON PREBUILT TABLE doesn't match fully, its
    // section rewinds and the property list is tried.
    r = create_materialized_view_statement_5_0(b, l + 1);
    // The property list is a zero-or-more loop and always returns true, so this whole rule
    // succeeds even on input that matches neither form.
    if (!r) r = create_materialized_view_statement_5_1(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // create_materialized_view_statement_5_0 ::= ORA_ON ORA_PREBUILT ORA_TABLE create_materialized_view_statement_5_0_3
  private static boolean create_materialized_view_statement_5_0(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "create_materialized_view_statement_5_0")) return false;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b);
    boolean r;
    // All three tokens must match. A lone ON rolls back through the enclosing section.
    r = OraGeneratedParserUtil.consumeTokens(b, 0, OraTypes.ORA_ON, OraTypes.ORA_PREBUILT, OraTypes.ORA_TABLE);
    r = r && create_materialized_view_statement_5_0_3(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // create_materialized_view_statement_5_0_3 ::= create_materialized_view_statement_5_0_3_0?
  private static boolean create_materialized_view_statement_5_0_3(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "create_materialized_view_statement_5_0_3")) return false;
    create_materialized_view_statement_5_0_3_0(b, l + 1);
    return true;
  }

  // create_materialized_view_statement_5_0_3_0 ::= with_without ORA_REDUCED ORA_PRECISION
  private static boolean create_materialized_view_statement_5_0_3_0(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "create_materialized_view_statement_5_0_3_0")) return false;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = with_without(b, l + 1);
    // Reaching this point requires WITH or WITHOUT first. If REDUCED PRECISION doesn't follow, the
    // section discards the with_without tokens too.
    r = r && OraGeneratedParserUtil.consumeTokens(b, 0, OraTypes.ORA_REDUCED, OraTypes.ORA_PRECISION);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // create_materialized_view_statement_5_1 ::= create_materialized_view_statement_5_1_0*
  private static boolean create_materialized_view_statement_5_1(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "create_materialized_view_statement_5_1")) return false;
    // c records where the last iteration started, so the loop can detect an iteration that
    // consumed nothing.
    int c = OraGeneratedParserUtil.current_position_(b);
    while (true) {
      if (!create_materialized_view_statement_5_1_0(b, l + 1)) break;
      // This stops the loop when an element matched without advancing. Without it, an element that
      // can match empty input would loop forever.
      if (!OraGeneratedParserUtil.empty_element_parsed_guard_(b, "create_materialized_view_statement_5_1", c)) break;
      // Each iteration measures progress from its own start, not from the loop's start.
      c = OraGeneratedParserUtil.current_position_(b);
    }
    // Zero matches is still success, since the rule is a "*" repetition.
    return true;
  }

  // create_materialized_view_statement_5_1_0 ::= physical_property | materialized_view_property
  private static boolean create_materialized_view_statement_5_1_0(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "create_materialized_view_statement_5_1_0")) return false;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = physical_property(b, l + 1);
    if (!r) r = materialized_view_property(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // create_materialized_view_statement_6 ::= create_materialized_view_statement_6_0?
  private static boolean create_materialized_view_statement_6(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "create_materialized_view_statement_6")) return false;
    create_materialized_view_statement_6_0(b, l + 1);
    return true;
  }

  // create_materialized_view_statement_6_0 ::= ORA_USING create_materialized_view_statement_6_0_1
  private static boolean create_materialized_view_statement_6_0(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "create_materialized_view_statement_6_0")) return false;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_USING);
    r = r && create_materialized_view_statement_6_0_1(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // create_materialized_view_statement_6_0_1 ::= create_materialized_view_statement_6_0_1_0 | ORA_NO ORA_INDEX
  private static boolean create_materialized_view_statement_6_0_1(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "create_materialized_view_statement_6_0_1")) return false;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b);
    boolean r;
    // The INDEX form is tried first. On failure its section rewinds, so "NO INDEX" is matched from
    // the original position.
    r = create_materialized_view_statement_6_0_1_0(b, l + 1);
    // parseTokens rolls back if NO is not followed by INDEX.
    if (!r) r = OraGeneratedParserUtil.parseTokens(b, 0, OraTypes.ORA_NO, OraTypes.ORA_INDEX);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // create_materialized_view_statement_6_0_1_0 ::= ORA_INDEX create_materialized_view_statement_6_0_1_0_1
  private static boolean create_materialized_view_statement_6_0_1_0(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "create_materialized_view_statement_6_0_1_0")) return false;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_INDEX);
    r = r && create_materialized_view_statement_6_0_1_0_1(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // create_materialized_view_statement_6_0_1_0_1 ::= (create_materialized_view_statement_6_0_1_0_1_0)*
  private static boolean create_materialized_view_statement_6_0_1_0_1(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "create_materialized_view_statement_6_0_1_0_1")) return false;
    // Same progress check as the property loop: c is the start of the current iteration.
    int c = OraGeneratedParserUtil.current_position_(b);
    while (true) {
      if (!create_materialized_view_statement_6_0_1_0_1_0(b, l + 1)) break;
      // This guards against an attribute that parses without consuming tokens.
      if (!OraGeneratedParserUtil.empty_element_parsed_guard_(b, "create_materialized_view_statement_6_0_1_0_1", c)) break;
      c = OraGeneratedParserUtil.current_position_(b);
    }
    return true;
  }

  // create_materialized_view_statement_6_0_1_0_1_0 ::= physical_attribute | create_materialized_view_statement_6_0_1_0_1_0_1
  private static boolean create_materialized_view_statement_6_0_1_0_1_0(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "create_materialized_view_statement_6_0_1_0_1_0")) return false;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = physical_attribute(b, l + 1);
    // The TABLESPACE form is tried only when no physical attribute matched at this position.
    if (!r) r = create_materialized_view_statement_6_0_1_0_1_0_1(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // create_materialized_view_statement_6_0_1_0_1_0_1 ::= ORA_TABLESPACE SQL_TABLESPACE_REFERENCE
  private static boolean create_materialized_view_statement_6_0_1_0_1_0_1(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "create_materialized_view_statement_6_0_1_0_1_0_1")) return false;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_TABLESPACE);
    r = r && OraGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLESPACE_REFERENCE);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // create_materialized_view_statement_7 ::= create_mv_refresh?
  private static boolean create_materialized_view_statement_7(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "create_materialized_view_statement_7")) return false;
    create_mv_refresh(b, l + 1);
    return true;
  }

  // create_materialized_view_statement_8 ::= (ORA_FOR ORA_UPDATE)?
  private static boolean create_materialized_view_statement_8(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "create_materialized_view_statement_8")) return false;
    // FOR without UPDATE is rolled back by parseTokens, and the clause is simply absent. The
    // result is ignored because the clause is optional.
    OraGeneratedParserUtil.parseTokens(b, 0, OraTypes.ORA_FOR, OraTypes.ORA_UPDATE);
    return true;
  }

  // create_materialized_view_statement_9 ::= evaluation_edition_clause?
  private static boolean create_materialized_view_statement_9(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "create_materialized_view_statement_9")) return false;
    OraDdl2Parsing.evaluation_edition_clause(b, l + 1);
    return true;
  }

  // create_materialized_view_statement_10 ::= create_materialized_view_statement_10_0?
  private static boolean create_materialized_view_statement_10(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "create_materialized_view_statement_10")) return false;
    create_materialized_view_statement_10_0(b, l + 1);
    return true;
  }

  // create_materialized_view_statement_10_0 ::= create_materialized_view_statement_10_0_0 ORA_QUERY ORA_REWRITE create_materialized_view_statement_10_0_3
  private static boolean create_materialized_view_statement_10_0(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "create_materialized_view_statement_10_0")) return false;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = create_materialized_view_statement_10_0_0(b, l + 1);
    // ENABLE/DISABLE without QUERY REWRITE fails the section, which rewinds past the
    // ENABLE/DISABLE token as well.
    r = r && OraGeneratedParserUtil.consumeTokens(b, 0, OraTypes.ORA_QUERY, OraTypes.ORA_REWRITE);
    r = r && create_materialized_view_statement_10_0_3(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // create_materialized_view_statement_10_0_0 ::= ORA_DISABLE | ORA_ENABLE
  private static boolean create_materialized_view_statement_10_0_0(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "create_materialized_view_statement_10_0_0")) return false;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_DISABLE);
    if (!r) r = OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_ENABLE);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // create_materialized_view_statement_10_0_3 ::= unusable_editions_clause?
  private static boolean create_materialized_view_statement_10_0_3(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "create_materialized_view_statement_10_0_3")) return false;
    OraDdl2Parsing.unusable_editions_clause(b, l + 1);
    return true;
  }

  // create_mv_refresh ::= create_mv_refresh_0 | ORA_NEVER ORA_REFRESH
  static boolean create_mv_refresh(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "create_mv_refresh")) return false;
    // The quick check lets only NEVER or REFRESH through. create_mv_refresh_0 is therefore never
    // tried on any other first token.
    if (!OraGeneratedParserUtil.nextTokenIs(b, "", OraTypes.ORA_NEVER, OraTypes.ORA_REFRESH)) return false;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b);
    boolean r;
    // On failure this branch's section rewinds, so "NEVER REFRESH" is matched from the same
    // starting token.
    r = create_mv_refresh_0(b, l + 1);
    if (!r) r = OraGeneratedParserUtil.parseTokens(b, 0, OraTypes.ORA_NEVER, OraTypes.ORA_REFRESH);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /**
   * This wrapper is used by both p_list calls for the element list. It adds one to the depth
   * before calling materialized_view_element.
   */
  final static GeneratedParserUtilBase.Parser materialized_view_element_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return materialized_view_element(b, l + 1);
    }
  };

  // ORA_REFRESH create_mv_refresh_item_clause*
  private static boolean create_mv_refresh_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_mv_refresh_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_REFRESH);
    r = r && create_mv_refresh_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // create_mv_refresh_item_clause*
  private static boolean create_mv_refresh_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_mv_refresh_0_1")) return false;
    while (true) {
      int c = current_position_(b);
      if (!create_mv_refresh_item_clause(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "create_mv_refresh_0_1", c)) break;
    }
    return true;
  }

  // create_mv_refresh_item_clause_0 | create_mv_refresh_item_clause_1 | create_mv_refresh_item_clause_2 | create_mv_refresh_item_clause_3 | create_mv_refresh_item_clause_4 | create_mv_refresh_item_clause_5
  static boolean create_mv_refresh_item_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_mv_refresh_item_clause")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = create_mv_refresh_item_clause_0(b, l + 1);
    if (!r) r = create_mv_refresh_item_clause_1(b, l + 1);
    if (!r) r = create_mv_refresh_item_clause_2(b, l + 1);
    if (!r) r = create_mv_refresh_item_clause_3(b, l + 1);
    if (!r) r = create_mv_refresh_item_clause_4(b, l + 1);
    if (!r) r = create_mv_refresh_item_clause_5(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ORA_FAST | ORA_COMPLETE | ORA_FORCE
  private static boolean create_mv_refresh_item_clause_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_mv_refresh_item_clause_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_FAST);
    if (!r) r = consumeToken(b, ORA_COMPLETE);
    if (!r) r = consumeToken(b, ORA_FORCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // ORA_ON create_mv_refresh_item_clause_1_1
  private static boolean create_mv_refresh_item_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_mv_refresh_item_clause_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_ON);
    r = r && create_mv_refresh_item_clause_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ORA_DEMAND | ORA_COMMIT
  private static boolean create_mv_refresh_item_clause_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_mv_refresh_item_clause_1_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_DEMAND);
    if (!r) r = consumeToken(b, ORA_COMMIT);
    exit_section_(b, m, null, r);
    return r;
  }

  // ORA_START ORA_WITH value_expression
  private static boolean create_mv_refresh_item_clause_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_mv_refresh_item_clause_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, ORA_START, ORA_WITH);
    r = r && OraExpressionParsing.value_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ORA_NEXT value_expression
  private static boolean create_mv_refresh_item_clause_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_mv_refresh_item_clause_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_NEXT);
    r = r && OraExpressionParsing.value_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ORA_WITH create_mv_refresh_item_clause_4_1
  private static boolean create_mv_refresh_item_clause_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_mv_refresh_item_clause_4")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_WITH);
    r = r && create_mv_refresh_item_clause_4_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ORA_PRIMARY ORA_KEY | ORA_ROWID
  private static boolean create_mv_refresh_item_clause_4_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_mv_refresh_item_clause_4_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = parseTokens(b, 0, ORA_PRIMARY, ORA_KEY);
    if (!r) r = consumeToken(b, ORA_ROWID);
    exit_section_(b, m, null, r);
    return r;
  }

  // ORA_USING create_mv_refresh_item_clause_5_1
  private static boolean create_mv_refresh_item_clause_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_mv_refresh_item_clause_5")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_USING);
    r = r && create_mv_refresh_item_clause_5_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // create_mv_refresh_item_clause_5_1_0 | create_mv_refresh_item_clause_5_1_1
  private static boolean create_mv_refresh_item_clause_5_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_mv_refresh_item_clause_5_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = create_mv_refresh_item_clause_5_1_0(b, l + 1);
    if (!r) r = create_mv_refresh_item_clause_5_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // create_mv_refresh_item_clause_5_1_0_0 ORA_CONSTRAINTS
  private static boolean create_mv_refresh_item_clause_5_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_mv_refresh_item_clause_5_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = create_mv_refresh_item_clause_5_1_0_0(b, l + 1);
    r = r && consumeToken(b, ORA_CONSTRAINTS);
    exit_section_(b, m, null, r);
    return r;
  }

  // ORA_ENFORCED | ORA_TRUSTED
  private static boolean create_mv_refresh_item_clause_5_1_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_mv_refresh_item_clause_5_1_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_ENFORCED);
    if (!r) r = consumeToken(b, ORA_TRUSTED);
    exit_section_(b, m, null, r);
    return r;
  }

  // create_mv_refresh_item_clause_5_1_1_0*
  private static boolean create_mv_refresh_item_clause_5_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_mv_refresh_item_clause_5_1_1")) return false;
    while (true) {
      int c = current_position_(b);
      if (!create_mv_refresh_item_clause_5_1_1_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "create_mv_refresh_item_clause_5_1_1", c)) break;
    }
    return true;
  }

  // create_mv_refresh_item_clause_5_1_1_0_0 | create_mv_refresh_item_clause_5_1_1_0_1
  private static boolean create_mv_refresh_item_clause_5_1_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_mv_refresh_item_clause_5_1_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = create_mv_refresh_item_clause_5_1_1_0_0(b, l + 1);
    if (!r) r = create_mv_refresh_item_clause_5_1_1_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ORA_DEFAULT create_mv_refresh_item_clause_5_1_1_0_0_1 ORA_ROLLBACK ORA_SEGMENT
  private static boolean create_mv_refresh_item_clause_5_1_1_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_mv_refresh_item_clause_5_1_1_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_DEFAULT);
    r = r && create_mv_refresh_item_clause_5_1_1_0_0_1(b, l + 1);
    r = r && consumeTokens(b, 0, ORA_ROLLBACK, ORA_SEGMENT);
    exit_section_(b, m, null, r);
    return r;
  }

  // create_mv_refresh_item_clause_5_1_1_0_0_1_0?
  private static boolean create_mv_refresh_item_clause_5_1_1_0_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_mv_refresh_item_clause_5_1_1_0_0_1")) return false;
    create_mv_refresh_item_clause_5_1_1_0_0_1_0(b, l + 1);
    return true;
  }

  // ORA_MASTER | ORA_LOCAL
  private static boolean create_mv_refresh_item_clause_5_1_1_0_0_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_mv_refresh_item_clause_5_1_1_0_0_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_MASTER);
    if (!r) r = consumeToken(b, ORA_LOCAL);
    exit_section_(b, m, null, r);
    return r;
  }

  // create_mv_refresh_item_clause_5_1_1_0_1_0 ORA_ROLLBACK ORA_SEGMENT rollback_segment_reference
  private static boolean create_mv_refresh_item_clause_5_1_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_mv_refresh_item_clause_5_1_1_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = create_mv_refresh_item_clause_5_1_1_0_1_0(b, l + 1);
    r = r && consumeTokens(b, 0, ORA_ROLLBACK, ORA_SEGMENT);
    r = r && parseReference(b, l + 1, OracleElementTypes.Extra.ORA_ROLLBACK_SEGMENT_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // create_mv_refresh_item_clause_5_1_1_0_1_0_0?
  private static boolean create_mv_refresh_item_clause_5_1_1_0_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_mv_refresh_item_clause_5_1_1_0_1_0")) return false;
    create_mv_refresh_item_clause_5_1_1_0_1_0_0(b, l + 1);
    return true;
  }

  // ORA_MASTER | ORA_LOCAL
  private static boolean create_mv_refresh_item_clause_5_1_1_0_1_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_mv_refresh_item_clause_5_1_1_0_1_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_MASTER);
    if (!r) r = consumeToken(b, ORA_LOCAL);
    exit_section_(b, m, null, r);
    return r;
  }

  // create_operator_statement::= ORA_CREATE or_replace ORA_OPERATOR operator_reference binding_clause
  public static boolean create_operator_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_operator_statement")) return false;
    boolean r, p;
    if (!nextTokenIs(b, ORA_CREATE)) return false;
    Marker m = enter_section_(b, l, 0, ORA_CREATE_OPERATOR_STATEMENT, null);
    r = consumeToken(b, ORA_CREATE);
    r = r && or_replace(b, l + 1);
    r = r && consumeToken(b, ORA_OPERATOR);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_OPERATOR_REFERENCE);
    p = r;
    r = r && binding_clause(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ORA_CREATE or_replace create_outline_statement_2 ORA_OUTLINE create_outline_statement_4 create_outline_statement_5 create_outline_statement_6 create_outline_statement_7
  public static boolean create_outline_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_outline_statement")) return false;
    if (!nextTokenIs(b, ORA_CREATE)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_CREATE);
    r = r && or_replace(b, l + 1);
    r = r && create_outline_statement_2(b, l + 1);
    r = r && consumeToken(b, ORA_OUTLINE);
    r = r && create_outline_statement_4(b, l + 1);
    r = r && create_outline_statement_5(b, l + 1);
    r = r && create_outline_statement_6(b, l + 1);
    r = r && create_outline_statement_7(b, l + 1);
    exit_section_(b, m, ORA_CREATE_OUTLINE_STATEMENT, r);
    return r;
  }

  // create_outline_statement_2_0?
  private static boolean create_outline_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_outline_statement_2")) return false;
    create_outline_statement_2_0(b, l + 1);
    return true;
  }

  // ORA_PUBLIC | ORA_PRIVATE
  private static boolean create_outline_statement_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_outline_statement_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_PUBLIC);
    if (!r) r = consumeToken(b, ORA_PRIVATE);
    exit_section_(b, m, null, r);
    return r;
  }

  // outline_reference
  private static boolean create_outline_statement_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_outline_statement_4")) return false;
    parseReference(b, l + 1, OracleElementTypes.Extra.ORA_OUTLINE_REFERENCE);
    return true;
  }

  // create_outline_statement_5_0?
  private static boolean create_outline_statement_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_outline_statement_5")) return false;
    create_outline_statement_5_0(b, l + 1);
    return true;
  }

  // ORA_FROM create_outline_statement_5_0_1 outline_reference
  private static boolean create_outline_statement_5_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_outline_statement_5_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_FROM);
    r = r && create_outline_statement_5_0_1(b, l + 1);
    r = r && parseReference(b, l + 1, OracleElementTypes.Extra.ORA_OUTLINE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // create_outline_statement_5_0_1_0?
  private static boolean create_outline_statement_5_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_outline_statement_5_0_1")) return false;
    create_outline_statement_5_0_1_0(b, l + 1);
    return true;
  }

  // ORA_PUBLIC | ORA_PRIVATE
  private static boolean create_outline_statement_5_0_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_outline_statement_5_0_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_PUBLIC);
    if (!r) r = consumeToken(b, ORA_PRIVATE);
    exit_section_(b, m, null, r);
    return r;
  }

  // create_outline_statement_6_0?
  private static boolean create_outline_statement_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_outline_statement_6")) return false;
    create_outline_statement_6_0(b, l + 1);
    return true;
  }

  // ORA_FOR ORA_CATEGORY identifier
  private static boolean create_outline_statement_6_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_outline_statement_6_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, ORA_FOR, ORA_CATEGORY);
    r = r && parseIdentifier(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // create_outline_statement_7_0?
  private static boolean create_outline_statement_7(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_outline_statement_7")) return false;
    create_outline_statement_7_0(b, l + 1);
    return true;
  }

  // ORA_ON (select_statement | delete_statement | update_statement | insert_statement | create_table_statement)
  private static boolean create_outline_statement_7_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_outline_statement_7_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_ON);
    r = r && create_outline_statement_7_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // select_statement | delete_statement | update_statement | insert_statement | create_table_statement
  private static boolean create_outline_statement_7_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_outline_statement_7_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = OraDmlParsing.select_statement(b, l + 1);
    if (!r) r = OraDmlParsing.delete_statement(b, l + 1);
    if (!r) r = OraDmlParsing.update_statement(b, l + 1);
    if (!r) r = OraDmlParsing.insert_statement(b, l + 1);
    if (!r) r = create_table_statement(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }
  // create_pdb_clone = ORA_FROM^ database_reference create_pdb_clone_2
  static boolean create_pdb_clone(PsiBuilder builder_, int level_) {
    // Every rule checks depth first. The level_+1 passed to children is what this guard counts.
    if (!OraGeneratedParserUtil.recursion_guard_(builder_, level_, "create_pdb_clone")) return false;
    if (!OraGeneratedParserUtil.nextTokenIs(builder_, ORA_FROM)) return false;
    PsiBuilder.Marker m_ = OraGeneratedParserUtil.enter_section_(builder_, level_, 0);
    boolean r_ = OraGeneratedParserUtil.consumeToken(builder_, ORA_FROM);
    boolean p_ = r_; // pin = 1
    r_ = r_ && OraGeneratedParserUtil.report_error_(builder_, OraGeneratedParserUtil.parseReference(builder_, level_+1, OracleElementTypes.Extra.ORA_DATABASE_REFERENCE));
    // The option list runs whenever ORA_FROM matched (p_), even if the database reference failed,
    // because the call sits before "&& r_". Swapping the operands would skip the options after a
    // bad reference.
    r_ = p_ && create_pdb_clone_2(builder_, level_+1) && r_;
    OraGeneratedParserUtil.exit_section_(builder_, level_, m_, r_, p_, null);
    // Returning r_ || p_ makes the rule succeed once ORA_FROM is consumed, so
    // create_pdb_statement_4 never falls through to create_pdb_from_xml after a broken clone
    // clause.
    return r_ || p_;
  }

  // create_pdb_clone_2
  //     : pdb_clone_option*
  //     ;
  private static boolean create_pdb_clone_2(PsiBuilder builder_, int level_) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder_, level_, "create_pdb_clone_2")) return false;
    while (true) {
      int c_ = OraGeneratedParserUtil.current_position_(builder_);
      if (!pdb_clone_option(builder_, level_+1)) break;
      // c_ is taken before each attempt. The guard stops the loop when an option succeeded without
      // moving the position, which would otherwise repeat forever.
      if (!OraGeneratedParserUtil.empty_element_parsed_guard_(builder_, "create_pdb_clone_2", c_)) break;
    }
    // Zero options is valid, so this always returns true, whatever the loop saw.
    return true;
  }

  // create_pdb_from_seed = ORA_ADMIN^ ORA_USER user_reference (ORA_IDENTIFIED ORA_BY) password_value create_pdb_from_seed_6
  static boolean create_pdb_from_seed(PsiBuilder builder_, int level_) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder_, level_, "create_pdb_from_seed")) return false;
    if (!OraGeneratedParserUtil.nextTokenIs(builder_, ORA_ADMIN)) return false;
    PsiBuilder.Marker m_ = OraGeneratedParserUtil.enter_section_(builder_, level_, 0);
    boolean r_ = OraGeneratedParserUtil.consumeTokens(builder_, 1, ORA_ADMIN, ORA_USER);
    boolean p_ = r_; // pin = 1
    r_ = r_ && OraGeneratedParserUtil.report_error_(builder_, OraGeneratedParserUtil.parseReference(builder_, level_+1, SqlCompositeElementTypes.SQL_USER_REFERENCE));
    // Each later step is guarded by p_, not r_, so every part is still attempted after an earlier
    // one failed. This gives the most complete tree for an incomplete statement.
    r_ = p_ && OraGeneratedParserUtil.report_error_(builder_, OraGeneratedParserUtil.consumeTokens(builder_, -1, ORA_IDENTIFIED, ORA_BY)) && r_;
    r_ = p_ && OraGeneratedParserUtil.report_error_(builder_, OraOtherParsing.password_value(builder_, level_+1)) && r_;
    r_ = p_ && create_pdb_from_seed_6(builder_, level_+1) && r_;
    OraGeneratedParserUtil.exit_section_(builder_, level_, m_, r_, p_, null);
    // Pinned on ORA_ADMIN. After that token, this rule reports true even if the user, password or
    // options are missing, and its errors come from report_error_.
    return r_ || p_;
  }

  // create_pdb_from_seed_6
  //     : pdb_from_seed_option*
  //     ;
  private static boolean create_pdb_from_seed_6(PsiBuilder builder_, int level_) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder_, level_, "create_pdb_from_seed_6")) return false;
    while (true) {
      int c_ = OraGeneratedParserUtil.current_position_(builder_);
      if (!pdb_from_seed_option(builder_, level_+1)) break;
      // Same stop rule as create_pdb_clone_2: an option that consumes nothing ends the loop.
      if (!OraGeneratedParserUtil.empty_element_parsed_guard_(builder_, "create_pdb_from_seed_6", c_)) break;
    }
    return true;
  }

  // create_pdb_from_xml = create_pdb_from_xml_0 STRING create_pdb_from_xml_2
  static boolean create_pdb_from_xml(PsiBuilder builder_, int level_) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder_, level_, "create_pdb_from_xml")) return false;
    // Quick exit that covers both possible first tokens of create_pdb_from_xml_0, so no section is
    // opened for unrelated input.
    if (!OraGeneratedParserUtil.nextTokenIs(builder_, "", ORA_AS, ORA_USING)) return false;
    PsiBuilder.Marker m_ = OraGeneratedParserUtil.enter_section_(builder_, level_, 0);
    boolean r_ = create_pdb_from_xml_0(builder_, level_+1);
    boolean p_ = r_; // pin = 1
    r_ = r_ && OraGeneratedParserUtil.report_error_(builder_, OraGeneratedParserUtil.parseString(builder_, level_+1));
    r_ = p_ && create_pdb_from_xml_2(builder_, level_+1) && r_;
    OraGeneratedParserUtil.exit_section_(builder_, level_, m_, r_, p_, null);
    return r_ || p_;
  }

  // create_pdb_from_xml_0
  //     : ORA_AS ORA_CLONE ORA_USING | ORA_USING
  //     ;
  private static boolean create_pdb_from_xml_0(PsiBuilder builder_, int level_) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder_, level_, "create_pdb_from_xml_0")) return false;
    boolean r_;
    PsiBuilder.Marker m_ = OraGeneratedParserUtil.enter_section_(builder_);
    // The AS CLONE USING form is tried first. It starts with ORA_AS, so it never competes with the
    // bare ORA_USING alternative.
    r_ = OraGeneratedParserUtil.parseTokens(builder_, 1, ORA_AS, ORA_CLONE, ORA_USING);
    if (!r_) r_ = OraGeneratedParserUtil.consumeToken(builder_, ORA_USING);
    OraGeneratedParserUtil.exit_section_(builder_, m_, null, r_);
    return r_;
  }

  // create_pdb_from_xml_2
  //     : pdb_from_xml_option*
  //     ;
  private static boolean create_pdb_from_xml_2(PsiBuilder builder_, int level_) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder_, level_, "create_pdb_from_xml_2")) return false;
    while (true) {
      int c_ = OraGeneratedParserUtil.current_position_(builder_);
      if (!pdb_from_xml_option(builder_, level_+1)) break;
      // Same stop rule: an option that consumes nothing ends the loop.
      if (!OraGeneratedParserUtil.empty_element_parsed_guard_(builder_, "create_pdb_from_xml_2", c_)) break;
    }
    return true;
  }

  /*
  create_pdb_statement
  : ORA_CREATE ORA_PLUGGABLE ORA_DATABASE database_reference create_pdb_statement_4
  ;
  */
  public static boolean create_pdb_statement(PsiBuilder builder_, int level_) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder_, level_, "create_pdb_statement")) return false;
    if (!OraGeneratedParserUtil.nextTokenIs(builder_, ORA_CREATE)) return false;
    PsiBuilder.Marker m_ = OraGeneratedParserUtil.enter_section_(builder_, level_, 0, ORA_CREATE_PDB_STATEMENT, null);
    boolean r_ = OraGeneratedParserUtil.consumeTokens(builder_, 0, ORA_CREATE, ORA_PLUGGABLE, ORA_DATABASE);
    r_ = r_ && OraGeneratedParserUtil.parseReference(builder_, level_+1, OracleElementTypes.Extra.ORA_DATABASE_REFERENCE);
    // The pin is the fourth grammar element, database_reference: CREATE, PLUGGABLE and DATABASE
    // are 1 to 3. Once the reference parses, a missing or broken tail still yields true and the
    // statement element is kept.
    boolean p_ = r_; // pin = 4
    r_ = r_ && create_pdb_statement_4(builder_, level_+1);
    OraGeneratedParserUtil.exit_section_(builder_, level_, m_, r_, p_, null);
    // Before the pin is reached, p_ is false, so a failure here lets the caller try other CREATE
    // statements.
    return r_ || p_;
  }

  // create_pdb_statement_4: create_pdb_from_seed | create_pdb_clone | create_pdb_from_xml
  private static boolean create_pdb_statement_4(PsiBuilder builder_, int level_) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder_, level_, "create_pdb_statement_4")) return false;
    boolean r_;
    PsiBuilder.Marker m_ = OraGeneratedParserUtil.enter_section_(builder_);
    // The three alternatives are told apart by their first token (ADMIN, FROM, or AS/USING),
    // checked by nextTokenIs in each, so the order only matters for which failure is tried first.
    r_ = create_pdb_from_seed(builder_, level_+1);
    if (!r_) r_ = create_pdb_clone(builder_, level_+1);
    if (!r_) r_ = create_pdb_from_xml(builder_, level_+1);
    OraGeneratedParserUtil.exit_section_(builder_, m_, null, r_);
    return r_;
  }

  /*
  create_pfile_statement
  : ORA_CREATE ORA_PFILE create_pfile_statement_2 ORA_FROM create_pfile_statement_4
  ;
  */
  public static boolean create_pfile_statement(PsiBuilder builder_, int level_) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder_, level_, "create_pfile_statement")) return false;
    if (!OraGeneratedParserUtil.nextTokenIs(builder_, ORA_CREATE)) return false;
    boolean r_;
    PsiBuilder.Marker m_ = OraGeneratedParserUtil.enter_section_(builder_);
    // This rule has no pin. Every step is chained on r_, so one missing token fails the whole
    // statement and the section is left without ORA_CREATE_PFILE_STATEMENT.
    r_ = OraGeneratedParserUtil.consumeTokens(builder_, 0, ORA_CREATE, ORA_PFILE);
    r_ = r_ && create_pfile_statement_2(builder_, level_+1);
    r_ = r_ && OraGeneratedParserUtil.consumeToken(builder_, ORA_FROM);
    r_ = r_ && create_pfile_statement_4(builder_, level_+1);
    // The element type is given at exit, not at enter, so it is applied only when r_ is true.
    OraGeneratedParserUtil.exit_section_(builder_, m_, ORA_CREATE_PFILE_STATEMENT, r_);
    return r_;
  }

  // create_pfile_statement_2: create_pfile_statement_2_0?
  private static boolean create_pfile_statement_2(PsiBuilder builder_, int level_) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder_, level_, "create_pfile_statement_2")) return false;
    // The "= STRING" part is optional. The child's result is dropped and this always succeeds.
    create_pfile_statement_2_0(builder_, level_+1);
    return true;
  }

  // create_pfile_statement_2_0: "=" STRING
  private static boolean create_pfile_statement_2_0(PsiBuilder builder_, int level_) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder_, level_, "create_pfile_statement_2_0")) return false;
    boolean r_;
    PsiBuilder.Marker m_ = OraGeneratedParserUtil.enter_section_(builder_);
    r_ = OraGeneratedParserUtil.consumeToken(builder_, ORA_OP_EQ);
    r_ = r_ && OraGeneratedParserUtil.parseString(builder_, level_+1);
    OraGeneratedParserUtil.exit_section_(builder_, m_, null, r_);
    return r_;
  }

  // create_pfile_statement_4: create_pfile_statement_4_0 | ORA_MEMORY
  private static boolean create_pfile_statement_4(PsiBuilder builder_, int level_) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder_, level_, "create_pfile_statement_4")) return false;
    boolean r_;
    PsiBuilder.Marker m_ = OraGeneratedParserUtil.enter_section_(builder_);
    // SPFILE with its optional "= STRING" is tried before ORA_MEMORY. The two start with different
    // tokens.
    r_ = create_pfile_statement_4_0(builder_, level_+1);
    if (!r_) r_ = OraGeneratedParserUtil.consumeToken(builder_, ORA_MEMORY);
    OraGeneratedParserUtil.exit_section_(builder_, m_, null, r_);
    return r_;
  }

  // create_pfile_statement_4_0: ORA_SPFILE create_pfile_statement_4_0_1
  private static boolean create_pfile_statement_4_0(PsiBuilder builder_, int level_) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder_, level_, "create_pfile_statement_4_0")) return false;
    boolean r_;
    PsiBuilder.Marker m_ = OraGeneratedParserUtil.enter_section_(builder_);
    r_ = OraGeneratedParserUtil.consumeToken(builder_, ORA_SPFILE);
    r_ = r_ && create_pfile_statement_4_0_1(builder_, level_+1);
    OraGeneratedParserUtil.exit_section_(builder_, m_, null, r_);
    return r_;
  }

  // create_pfile_statement_4_0_1: create_pfile_statement_4_0_1_0?
  private static boolean create_pfile_statement_4_0_1(PsiBuilder builder_, int level_) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder_, level_, "create_pfile_statement_4_0_1")) return false;
    // The "= STRING" after SPFILE is optional, so a bare SPFILE is accepted.
    create_pfile_statement_4_0_1_0(builder_, level_+1);
    return true;
  }

  // create_pfile_statement_4_0_1_0: "=" STRING
  private static boolean create_pfile_statement_4_0_1_0(PsiBuilder builder_, int level_) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder_, level_, "create_pfile_statement_4_0_1_0")) return false;
    boolean r_;
    PsiBuilder.Marker m_ = OraGeneratedParserUtil.enter_section_(builder_);
    r_ = OraGeneratedParserUtil.consumeToken(builder_, ORA_OP_EQ);
    r_ = r_ && OraGeneratedParserUtil.parseString(builder_, level_+1);
    OraGeneratedParserUtil.exit_section_(builder_, m_, null, r_);
    return r_;
  }

  /*
  create_profile_statement
  : ORA_CREATE ORA_PROFILE profile_reference profile_options
  ;
  */
  public static boolean create_profile_statement(PsiBuilder builder_, int level_) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder_, level_, "create_profile_statement")) return false;
    if (!OraGeneratedParserUtil.nextTokenIs(builder_, ORA_CREATE)) return false;
    PsiBuilder.Marker m_ = OraGeneratedParserUtil.enter_section_(builder_, level_, 0, ORA_CREATE_PROFILE_STATEMENT, null);
    boolean r_ = OraGeneratedParserUtil.consumeTokens(builder_, 0, ORA_CREATE, ORA_PROFILE);
    r_ = r_ && OraGeneratedParserUtil.parseReference(builder_, level_+1, OracleElementTypes.Extra.ORA_PROFILE_REFERENCE);
    // The pin is element 3, the profile reference. After it, a failure in profile_options still
    // returns true and keeps ORA_CREATE_PROFILE_STATEMENT.
    boolean p_ = r_; // pin = 3
    r_ = r_ && profile_options(builder_, level_+1);
    OraGeneratedParserUtil.exit_section_(builder_, level_, m_, r_, p_, null);
    return r_ || p_;
  }

  /*
  create_restore_point_statement
  : ORA_CREATE restore_point_clause create_restore_point_statement_2 create_restore_point_statement_3
  ;
  */
  public static boolean create_restore_point_statement(PsiBuilder builder_, int level_) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder_, level_, "create_restore_point_statement")) return false;
    if (!OraGeneratedParserUtil.nextTokenIs(builder_, ORA_CREATE)) return false;
    boolean r_;
    PsiBuilder.Marker m_ = OraGeneratedParserUtil.enter_section_(builder_);
    // Not pinned: any failure, including a missing restore_point_clause, fails the whole statement
    // so other CREATE rules can be tried.
    r_ = OraGeneratedParserUtil.consumeToken(builder_, ORA_CREATE);
    r_ = r_ && OraOtherParsing.restore_point_clause(builder_, level_+1);
    r_ = r_ && create_restore_point_statement_2(builder_, level_+1);
    r_ = r_ && create_restore_point_statement_3(builder_, level_+1);
    OraGeneratedParserUtil.exit_section_(builder_, m_, ORA_CREATE_RESTORE_POINT_STATEMENT, r_);
    return r_;
  }

  // create_restore_point_statement_2: create_restore_point_statement_2_0?
  private static boolean create_restore_point_statement_2(PsiBuilder builder_, int level_) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder_, level_, "create_restore_point_statement_2")) return false;
    // The AS OF clause is optional. Its failure does not fail the statement.
    create_restore_point_statement_2_0(builder_, level_+1);
    return true;
  }

  // create_restore_point_statement_2_0: ORA_AS ORA_OF create_restore_point_statement_2_0_2 value_expression
  private static boolean create_restore_point_statement_2_0(PsiBuilder builder_, int level_) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder_, level_, "create_restore_point_statement_2_0")) return false;
    boolean r_;
    PsiBuilder.Marker m_ = OraGeneratedParserUtil.enter_section_(builder_);
    // AS OF must be followed by TIMESTAMP or SCN and then a value expression. A partial match
    // fails this optional clause as a whole.
    r_ = OraGeneratedParserUtil.consumeTokens(builder_, 0, ORA_AS, ORA_OF);
    r_ = r_ && create_restore_point_statement_2_0_2(builder_, level_+1);
    r_ = r_ && OraExpressionParsing.value_expression(builder_, level_+1);
    OraGeneratedParserUtil.exit_section_(builder_, m_, null, r_);
    return r_;
  }

  // create_restore_point_statement_2_0_2: ORA_TIMESTAMP | ORA_SCN
  private static boolean create_restore_point_statement_2_0_2(PsiBuilder builder_, int level_) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder_, level_, "create_restore_point_statement_2_0_2")) return false;
    boolean r_;
    PsiBuilder.Marker m_ = OraGeneratedParserUtil.enter_section_(builder_);
    r_ = OraGeneratedParserUtil.consumeToken(builder_, ORA_TIMESTAMP);
    if (!r_) r_ = OraGeneratedParserUtil.consumeToken(builder_, ORA_SCN);
    OraGeneratedParserUtil.exit_section_(builder_, m_, null, r_);
    return r_;
  }

  // create_restore_point_statement_3: create_restore_point_statement_3_0?
  private static boolean create_restore_point_statement_3(PsiBuilder builder_, int level_) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder_, level_, "create_restore_point_statement_3")) return false;
    // The retention clause is optional and its result is ignored.
    create_restore_point_statement_3_0(builder_, level_+1);
    return true;
  }

  // create_restore_point_statement_3_0: ORA_PRESERVE | ORA_GUARANTEE ORA_FLASHBACK ORA_DATABASE
  private static boolean create_restore_point_statement_3_0(PsiBuilder builder_, int level_) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder_, level_, "create_restore_point_statement_3_0")) return false;
    boolean r_;
    PsiBuilder.Marker m_ = OraGeneratedParserUtil.enter_section_(builder_);
    r_ = OraGeneratedParserUtil.consumeToken(builder_, ORA_PRESERVE);
    // PRESERVE is tried first. GUARANTEE FLASHBACK DATABASE needs all three tokens.
    if (!r_) r_ = OraGeneratedParserUtil.parseTokens(builder_, 0, ORA_GUARANTEE, ORA_FLASHBACK, ORA_DATABASE);
    OraGeneratedParserUtil.exit_section_(builder_, m_, null, r_);
    return r_;
  }

  /*
  create_role_statement
  : ORA_CREATE ORA_ROLE role_reference create_role_statement_3
  ;
  */
  public static boolean create_role_statement(PsiBuilder builder_, int level_) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder_, level_, "create_role_statement")) return false;
    if (!OraGeneratedParserUtil.nextTokenIs(builder_, ORA_CREATE)) return false;
    PsiBuilder.Marker m_ = OraGeneratedParserUtil.enter_section_(builder_, level_, 0, ORA_CREATE_ROLE_STATEMENT, null);
    boolean r_ = OraGeneratedParserUtil.consumeTokens(builder_, 0, ORA_CREATE, ORA_ROLE);
    r_ = r_ && OraGeneratedParserUtil.parseReference(builder_, level_+1, SqlCompositeElementTypes.SQL_ROLE_REFERENCE);
    // The pin is element 3, the role reference. After it, a bad IDENTIFIED clause no longer
    // rejects the statement.
    boolean p_ = r_; // pin = 3
    r_ = r_ && create_role_statement_3(builder_, level_+1);
    OraGeneratedParserUtil.exit_section_(builder_, level_, m_, r_, p_, null);
    return r_ || p_;
  }

  // create_role_statement_3: create_role_statement_3_0?
  private static boolean create_role_statement_3(PsiBuilder builder_, int level_) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder_, level_, "create_role_statement_3")) return false;
    create_role_statement_3_0(builder_, level_+1);
    return true;
  }

  // create_role_statement_3_0: ORA_NOT ORA_IDENTIFIED | create_role_statement_3_0_1
  private static boolean create_role_statement_3_0(PsiBuilder builder_, int level_) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder_, level_, "create_role_statement_3_0")) return false;
    boolean r_;
    PsiBuilder.Marker m_ = OraGeneratedParserUtil.enter_section_(builder_);
    // NOT IDENTIFIED starts with ORA_NOT, so trying it first never hides the IDENTIFIED
    // alternative.
    r_ = OraGeneratedParserUtil.parseTokens(builder_, 0, ORA_NOT, ORA_IDENTIFIED);
    if (!r_) r_ = create_role_statement_3_0_1(builder_, level_+1);
    OraGeneratedParserUtil.exit_section_(builder_, m_, null, r_);
    return r_;
  }

  // create_role_statement_3_0_1: ORA_IDENTIFIED create_role_statement_3_0_1_1
  private static boolean create_role_statement_3_0_1(PsiBuilder builder_, int level_) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder_, level_, "create_role_statement_3_0_1")) return false;
    boolean r_;
    PsiBuilder.Marker m_ = OraGeneratedParserUtil.enter_section_(builder_);
    r_ = OraGeneratedParserUtil.consumeToken(builder_, ORA_IDENTIFIED);
    r_ = r_ && create_role_statement_3_0_1_1(builder_, level_+1);
    OraGeneratedParserUtil.exit_section_(builder_, m_, null, r_);
    return r_;
  }

  // create_role_statement_3_0_1_1: create_role_statement_3_0_1_1_0 | create_role_statement_3_0_1_1_1 | ORA_EXTERNALLY | ORA_GLOBALLY
  private static boolean create_role_statement_3_0_1_1(PsiBuilder builder_, int level_) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder_, level_, "create_role_statement_3_0_1_1")) return false;
    boolean r_;
    PsiBuilder.Marker m_ = OraGeneratedParserUtil.enter_section_(builder_);
    // The alternatives are chosen by leading token: BY with a password, USING with a package
    // reference, then EXTERNALLY or GLOBALLY alone.
    r_ = create_role_statement_3_0_1_1_0(builder_, level_+1);
    if (!r_) r_ = create_role_statement_3_0_1_1_1(builder_, level_+1);
    if (!r_) r_ = OraGeneratedParserUtil.consumeToken(builder_, ORA_EXTERNALLY);
    if (!r_) r_ = OraGeneratedParserUtil.consumeToken(builder_, ORA_GLOBALLY);
    OraGeneratedParserUtil.exit_section_(builder_, m_, null, r_);
    return r_;
  }

  // create_role_statement_3_0_1_1_0: ORA_BY password_value
  private static boolean create_role_statement_3_0_1_1_0(PsiBuilder builder_, int level_) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder_, level_, "create_role_statement_3_0_1_1_0")) return false;
    boolean r_;
    PsiBuilder.Marker m_ = OraGeneratedParserUtil.enter_section_(builder_);
    r_ = OraGeneratedParserUtil.consumeToken(builder_, ORA_BY);
    r_ = r_ && OraOtherParsing.password_value(builder_, level_+1);
    OraGeneratedParserUtil.exit_section_(builder_, m_, null, r_);
    return r_;
  }

  // create_role_statement_3_0_1_1_1: ORA_USING package_reference
  private static boolean create_role_statement_3_0_1_1_1(PsiBuilder builder_, int level_) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder_, level_, "create_role_statement_3_0_1_1_1")) return false;
    boolean r_;
    PsiBuilder.Marker m_ = OraGeneratedParserUtil.enter_section_(builder_);
    r_ = OraGeneratedParserUtil.consumeToken(builder_, ORA_USING);
    r_ = r_ && OraGeneratedParserUtil.parseReference(builder_, level_+1, SqlCompositeElementTypes.SQL_PACKAGE_REFERENCE);
    OraGeneratedParserUtil.exit_section_(builder_, m_, null, r_);
    return r_;
  }

  /*
  create_rollback_segment_statement
  : ORA_CREATE ORA_PUBLIC? ORA_ROLLBACK ORA_SEGMENT rollback_segment_reference create_rollback_segment_statement_5
  ;
  */
  public static boolean create_rollback_segment_statement(PsiBuilder builder_, int level_) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder_, level_, "create_rollback_segment_statement")) return false;
    if (!OraGeneratedParserUtil.nextTokenIs(builder_, ORA_CREATE)) return false;
    PsiBuilder.Marker m_ = OraGeneratedParserUtil.enter_section_(builder_, level_, 0, ORA_CREATE_ROLLBACK_SEGMENT_STATEMENT, null);
    boolean r_ = OraGeneratedParserUtil.consumeToken(builder_, ORA_CREATE);
    r_ = r_ && create_rollback_segment_statement_1(builder_, level_+1);
    r_ = r_ && OraGeneratedParserUtil.consumeTokens(builder_, 0, ORA_ROLLBACK, ORA_SEGMENT);
    r_ = r_ && OraGeneratedParserUtil.parseReference(builder_, level_+1, OracleElementTypes.Extra.ORA_ROLLBACK_SEGMENT_REFERENCE);
    // The pin is element 5, the segment reference, counting the optional PUBLIC as element 2. A
    // statement ending right after the name still succeeds.
    boolean p_ = r_; // pin = 5
    r_ = r_ && create_rollback_segment_statement_5(builder_, level_+1);
    OraGeneratedParserUtil.exit_section_(builder_, level_, m_, r_, p_, null);
    return r_ || p_;
  }

  // ORA_PUBLIC?
  private static boolean create_rollback_segment_statement_1(PsiBuilder builder_, int level_) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder_, level_, "create_rollback_segment_statement_1")) return false;
    // The result is ignored because PUBLIC is optional. Its absence must not fail the statement.
    OraGeneratedParserUtil.consumeToken(builder_, ORA_PUBLIC);
    return true;
  }

  // create_rollback_segment_statement_5: create_rollback_segment_statement_5_0?
  private static boolean create_rollback_segment_statement_5(PsiBuilder builder_, int level_) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder_, level_, "create_rollback_segment_statement_5")) return false;
    // Optional around a zero-or-more loop, so this step never fails and never needs the child's
    // result.
    create_rollback_segment_statement_5_0(builder_, level_+1);
    return true;
  }

  // create_rollback_segment_statement_5_0: create_rollback_segment_statement_5_0_0*
  private static boolean create_rollback_segment_statement_5_0(PsiBuilder builder_, int level_) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder_, level_, "create_rollback_segment_statement_5_0")) return false;
    while (true) {
      int c_ = OraGeneratedParserUtil.current_position_(builder_);
      if (!create_rollback_segment_statement_5_0_0(builder_, level_+1)) break;
      // Stops the repetition when an option succeeded without consuming input.
      if (!OraGeneratedParserUtil.empty_element_parsed_guard_(builder_, "create_rollback_segment_statement_5_0", c_)) break;
    }
    return true;
  }
  // (ORA_TABLESPACE tablespace_reference) | storage_clause
  private static boolean create_rollback_segment_statement_5_0_0(PsiBuilder builder, int level) {
    // recursion_guard_ rejects calls past its nesting limit. Each nested call passes level + 1, so
    // depth grows by one per rule entered.
    if (!OraGeneratedParserUtil.recursion_guard_(builder, level, "create_rollback_segment_statement_5_0_0")) return false;
    boolean result;
    Marker marker = OraGeneratedParserUtil.enter_section_(builder);
    result = create_rollback_segment_statement_5_0_0_0(builder, level + 1);
    // storage_clause is tried only when the TABLESPACE form does not match.
    if (!result) result = storage_clause(builder, level + 1);
    OraGeneratedParserUtil.exit_section_(builder, marker, null, result);
    return result;
  }

  // ORA_TABLESPACE tablespace_reference
  private static boolean create_rollback_segment_statement_5_0_0_0(PsiBuilder builder, int level) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder, level, "create_rollback_segment_statement_5_0_0_0")) return false;
    boolean result;
    Marker marker = OraGeneratedParserUtil.enter_section_(builder);
    result = OraGeneratedParserUtil.consumeToken(builder, OraTypes.ORA_TABLESPACE);
    // The reference is parsed only after TABLESPACE was consumed. Without that keyword this branch
    // fails and the section is closed with a false result.
    result = result && OraGeneratedParserUtil.parseReference(builder, level + 1, SqlCompositeElementTypes.SQL_TABLESPACE_REFERENCE);
    OraGeneratedParserUtil.exit_section_(builder, marker, null, result);
    return result;
  }

  /**
   * <pre>
   * create_schema_statement ::= ORA_CREATE ORA_SCHEMA ORA_AUTHORIZATION item_name
   *         (create_table_statement | create_view_statement | grant_statement)*
   * </pre>
   *
   * @see #create_statement
   */
  public static boolean create_schema_statement(PsiBuilder builder, int level) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder, level, "create_schema_statement")) return false;
    if (!OraGeneratedParserUtil.nextTokenIs(builder, OraTypes.ORA_CREATE)) return false;
    boolean result, pinned;
    Marker marker = OraGeneratedParserUtil.enter_section_(builder, level, 0, OraTypes.ORA_CREATE_SCHEMA_STATEMENT, null);
    result = OraGeneratedParserUtil.consumeTokens(builder, 0, OraTypes.ORA_CREATE, OraTypes.ORA_SCHEMA, OraTypes.ORA_AUTHORIZATION);
    result = result && OraGeneratedParserUtil.parseReference(builder, level + 1, SqlCompositeElementTypes.SQL_SCHEMA_REFERENCE);
    // The statement commits once CREATE SCHEMA AUTHORIZATION and the schema name are parsed.
    pinned = result;
    // The repeated part never fails, so result stays true. The statement ends at the first token
    // that does not start a table, view or grant statement.
    result = result && create_schema_statement_4(builder, level + 1);
    OraGeneratedParserUtil.exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  private static boolean create_schema_statement_4(PsiBuilder builder, int level) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder, level, "create_schema_statement_4")) return false;
    while (true) {
      // The position is taken before each iteration so the guard can tell whether that iteration
      // consumed any tokens.
      int position = OraGeneratedParserUtil.current_position_(builder);
      if (!create_schema_statement_4_0(builder, level + 1)) break;
      // Stops when an iteration succeeded without consuming input, which would otherwise repeat
      // forever.
      if (!OraGeneratedParserUtil.empty_element_parsed_guard_(builder, "create_schema_statement_4", position)) break;
    }
    // Zero or more: returns true even when no element matched.
    return true;
  }

  // create_table_statement | create_view_statement | grant_statement
  private static boolean create_schema_statement_4_0(PsiBuilder builder, int level) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder, level, "create_schema_statement_4_0")) return false;
    boolean result;
    Marker marker = OraGeneratedParserUtil.enter_section_(builder);
    result = create_table_statement(builder, level + 1);
    if (!result) result = create_view_statement(builder, level + 1);
    if (!result) result = OraDdl2Parsing.grant_statement(builder, level + 1);
    OraGeneratedParserUtil.exit_section_(builder, marker, null, result);
    return result;
  }

  /**
   * <pre>
   * create_sequence ::= ORA_CREATE ORA_SEQUENCE item_name sequence_option*
   * </pre>
   *
   * @see #create_statement
   */
  public static boolean create_sequence_statement(PsiBuilder builder, int level) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder, level, "create_sequence_statement")) return false;
    if (!OraGeneratedParserUtil.nextTokenIs(builder, OraTypes.ORA_CREATE)) return false;
    boolean result, pinned;
    Marker marker = OraGeneratedParserUtil.enter_section_(builder, level, 0, OraTypes.ORA_CREATE_SEQUENCE_STATEMENT, null);
    // Both keywords must follow in sequence. A CREATE followed by anything other than SEQUENCE
    // fails before the pin is reached.
    result = OraGeneratedParserUtil.consumeTokens(builder, 0, OraTypes.ORA_CREATE, OraTypes.ORA_SEQUENCE);
    result = result && OraGeneratedParserUtil.parseReference(builder, level + 1, SqlCompositeElementTypes.SQL_SEQUENCE_REFERENCE);
    // Commits after CREATE SEQUENCE and the sequence name. The options that follow are zero or
    // more and cannot make the statement fail.
    pinned = result;
    result = result && create_sequence_statement_3(builder, level + 1);
    OraGeneratedParserUtil.exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  private static boolean create_sequence_statement_3(PsiBuilder builder, int level) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder, level, "create_sequence_statement_3")) return false;
    while (true) {
      // Same guard pattern as in the schema loop, so a sequence_option that matches empty input
      // ends the loop.
      int position = OraGeneratedParserUtil.current_position_(builder);
      if (!sequence_option(builder, level + 1)) break;
      if (!OraGeneratedParserUtil.empty_element_parsed_guard_(builder, "create_sequence_statement_3", position)) break;
    }
    return true;
  }

  /**
   * <pre>
   * create_spfile_statement ::= ORA_CREATE ORA_SPFILE ('=' STRING)?
   *         ORA_FROM ((ORA_PFILE ('=' STRING)?) | ORA_MEMORY)
   * </pre>
   *
   * @see #create_statement
   */
  public static boolean create_spfile_statement(PsiBuilder builder, int level) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder, level, "create_spfile_statement")) return false;
    if (!OraGeneratedParserUtil.nextTokenIs(builder, OraTypes.ORA_CREATE)) return false;
    boolean result;
    // No pin here, so any failure undoes the whole statement and create_statement goes on with the
    // remaining alternatives.
    Marker marker = OraGeneratedParserUtil.enter_section_(builder);
    result = OraGeneratedParserUtil.consumeTokens(builder, 0, OraTypes.ORA_CREATE, OraTypes.ORA_SPFILE);
    result = result && create_spfile_statement_2(builder, level + 1);
    result = result && OraGeneratedParserUtil.consumeToken(builder, OraTypes.ORA_FROM);
    result = result && create_spfile_statement_4(builder, level + 1);
    // The element type is attached only when every part has matched.
    OraGeneratedParserUtil.exit_section_(builder, marker, OraTypes.ORA_CREATE_SPFILE_STATEMENT, result);
    return result;
  }

  // ('=' STRING)?
  private static boolean create_spfile_statement_2(PsiBuilder builder, int level) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder, level, "create_spfile_statement_2")) return false;
    // The result is ignored because '=' STRING is optional. In CREATE SPFILE FROM MEMORY this part
    // matches nothing and the rule still succeeds.
    create_spfile_statement_2_0(builder, level + 1);
    return true;
  }

  // '=' STRING
  private static boolean create_spfile_statement_2_0(PsiBuilder builder, int level) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder, level, "create_spfile_statement_2_0")) return false;
    boolean result;
    Marker marker = OraGeneratedParserUtil.enter_section_(builder);
    result = OraGeneratedParserUtil.consumeToken(builder, OraTypes.ORA_OP_EQ);
    result = result && OraGeneratedParserUtil.parseString(builder, level + 1);
    OraGeneratedParserUtil.exit_section_(builder, marker, null, result);
    return result;
  }

  // (ORA_PFILE ('=' STRING)?) | ORA_MEMORY
  private static boolean create_spfile_statement_4(PsiBuilder builder, int level) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder, level, "create_spfile_statement_4")) return false;
    boolean result;
    Marker marker = OraGeneratedParserUtil.enter_section_(builder);
    // The PFILE form is tried first. MEMORY is consumed only if that form does not match.
    result = create_spfile_statement_4_0(builder, level + 1);
    if (!result) result = OraGeneratedParserUtil.consumeToken(builder, OraTypes.ORA_MEMORY);
    OraGeneratedParserUtil.exit_section_(builder, marker, null, result);
    return result;
  }

  // ORA_PFILE ('=' STRING)?
  private static boolean create_spfile_statement_4_0(PsiBuilder builder, int level) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder, level, "create_spfile_statement_4_0")) return false;
    boolean result;
    Marker marker = OraGeneratedParserUtil.enter_section_(builder);
    result = OraGeneratedParserUtil.consumeToken(builder, OraTypes.ORA_PFILE);
    result = result && create_spfile_statement_4_0_1(builder, level + 1);
    OraGeneratedParserUtil.exit_section_(builder, marker, null, result);
    return result;
  }

  // ('=' STRING)?
  private static boolean create_spfile_statement_4_0_1(PsiBuilder builder, int level) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder, level, "create_spfile_statement_4_0_1")) return false;
    // Optional as well, so ORA_PFILE alone is enough for this branch to succeed.
    create_spfile_statement_4_0_1_0(builder, level + 1);
    return true;
  }

  // '=' STRING
  private static boolean create_spfile_statement_4_0_1_0(PsiBuilder builder, int level) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder, level, "create_spfile_statement_4_0_1_0")) return false;
    boolean result;
    Marker marker = OraGeneratedParserUtil.enter_section_(builder);
    result = OraGeneratedParserUtil.consumeToken(builder, OraTypes.ORA_OP_EQ);
    result = result && OraGeneratedParserUtil.parseString(builder, level + 1);
    OraGeneratedParserUtil.exit_section_(builder, marker, null, result);
    return result;
  }

  /**
   * <pre>
   *
   * create_statement ::= create_cluster_statement | create_context_statement | create_controlfile_statement
   * | create_database_link_statement | create_database_statement | nodef_create_database_statement
   * | create_dimension_statement | create_directory_statement | create_diskgroup_statement
   * | create_edition_statement | create_flashback_archive_statement | create_function_statement
   * | create_index_statement | create_indextype_statement | create_java_statement
   * | create_library_statement | nodef_create_materialized_view_log_statement
   * | create_materialized_view_statement | create_operator_statement | create_outline_statement
   * | create_package_body_statement | create_package_statement | create_pfile_statement
   * | create_procedure_statement | create_profile_statement | create_restore_point_statement
   * | create_role_statement | create_rollback_segment_statement | create_schema_statement
   * | create_sequence_statement | create_spfile_statement | create_synonym_statement
   * | create_table_statement | create_tablespace_statement | create_trigger_statement
   * | create_type_body_statement | create_type_statement | create_user_statement | create_view_statement
   * | create_zonemap_statement | create_pdb_statement | create_audit_policy_statement
   * </pre>
   */
  public static boolean create_statement(PsiBuilder builder, int level) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder, level, "create_statement")) return false;
    // Every alternative below begins with CREATE, so this check skips all of them on other input.
    if (!OraGeneratedParserUtil.nextTokenIs(builder, OraTypes.ORA_CREATE)) return false;
    boolean result;
    Marker marker = OraGeneratedParserUtil.enter_section_(builder, level, 1, OraTypes.ORA_CREATE_STATEMENT, null);
    // The order decides which rule claims the input, because the first alternative returning true
    // wins. Alternatives that pin (schema, sequence, synonym, table) return true once their pin
    // point is reached, even with later errors, so nothing after them is tried.
    result = create_cluster_statement(builder, level + 1);
    if (!result) result = create_context_statement(builder, level + 1);
    if (!result) result = create_controlfile_statement(builder, level + 1);
    if (!result) result = create_database_link_statement(builder, level + 1);
    if (!result) result = create_database_statement(builder, level + 1);
    if (!result) result = nodef_create_database_statement(builder, level + 1);
    if (!result) result = create_dimension_statement(builder, level + 1);
    if (!result) result = create_directory_statement(builder, level + 1);
    if (!result) result = create_diskgroup_statement(builder, level + 1);
    if (!result) result = create_edition_statement(builder, level + 1);
    if (!result) result = create_flashback_archive_statement(builder, level + 1);
    if (!result) result = OraPlParsing.create_function_statement(builder, level + 1);
    if (!result) result = create_index_statement(builder, level + 1);
    if (!result) result = create_indextype_statement(builder, level + 1);
    if (!result) result = create_java_statement(builder, level + 1);
    if (!result) result = create_library_statement(builder, level + 1);
    if (!result) result = nodef_create_materialized_view_log_statement(builder, level + 1);
    if (!result) result = create_materialized_view_statement(builder, level + 1);
    if (!result) result = create_operator_statement(builder, level + 1);
    if (!result) result = create_outline_statement(builder, level + 1);
    if (!result) result = OraPlParsing.create_package_body_statement(builder, level + 1);
    if (!result) result = OraPlParsing.create_package_statement(builder, level + 1);
    if (!result) result = create_pfile_statement(builder, level + 1);
    if (!result) result = OraPlParsing.create_procedure_statement(builder, level + 1);
    if (!result) result = create_profile_statement(builder, level + 1);
    if (!result) result = create_restore_point_statement(builder, level + 1);
    if (!result) result = create_role_statement(builder, level + 1);
    if (!result) result = create_rollback_segment_statement(builder, level + 1);
    if (!result) result = create_schema_statement(builder, level + 1);
    if (!result) result = create_sequence_statement(builder, level + 1);
    if (!result) result = create_spfile_statement(builder, level + 1);
    if (!result) result = create_synonym_statement(builder, level + 1);
    if (!result) result = create_table_statement(builder, level + 1);
    if (!result) result = create_tablespace_statement(builder, level + 1);
    if (!result) result = create_trigger_statement(builder, level + 1);
    if (!result) result = create_type_body_statement(builder, level + 1);
    if (!result) result = create_type_statement(builder, level + 1);
    if (!result) result = create_user_statement(builder, level + 1);
    if (!result) result = create_view_statement(builder, level + 1);
    if (!result) result = create_zonemap_statement(builder, level + 1);
    if (!result) result = create_pdb_statement(builder, level + 1);
    if (!result) result = create_audit_policy_statement(builder, level + 1);
    // Not pinned: if no alternative matched, the section closes as failed and false is returned.
    OraGeneratedParserUtil.exit_section_(builder, level, marker, result, false, null);
    return result;
  }

  /**
   * <pre>
   * create_synonym_statement ::= ORA_CREATE or_replace editionable_or_not? ORA_PUBLIC? ORA_SYNONYM synonym_reference
   *         ORA_FOR reference local_db_link?
   * </pre>
   *
   * @see #create_statement
   */
  public static boolean create_synonym_statement(PsiBuilder builder, int level) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder, level, "create_synonym_statement")) return false;
    if (!OraGeneratedParserUtil.nextTokenIs(builder, OraTypes.ORA_CREATE)) return false;
    boolean result, pinned;
    Marker marker = OraGeneratedParserUtil.enter_section_(builder, level, 0, OraTypes.ORA_CREATE_SYNONYM_STATEMENT, null);
    result = OraGeneratedParserUtil.consumeToken(builder, OraTypes.ORA_CREATE);
    result = result && or_replace(builder, level + 1);
    result = result && create_synonym_statement_2(builder, level + 1);
    result = result && create_synonym_statement_3(builder, level + 1);
    result = result && OraGeneratedParserUtil.consumeToken(builder, OraTypes.ORA_SYNONYM);
    result = result && OraGeneratedParserUtil.parseReference(builder, level + 1, SqlCompositeElementTypes.SQL_SYNONYM_REFERENCE);
    // pin = 6 counts the grammar elements up to and including the synonym name: CREATE,
    // or_replace, editionable_or_not?, PUBLIC?, SYNONYM, synonym_reference. From here on the
    // statement is committed and is kept even if later parts fail.
    pinned = result; // pin = 6
    // A missing FOR is reported as an error through report_error_ instead of failing the whole
    // statement, and the remaining parts are still attempted.
    result = result && OraGeneratedParserUtil.report_error_(builder, OraGeneratedParserUtil.consumeToken(builder, OraTypes.ORA_FOR));
    // The parse call comes before "&& result", so the target reference is still parsed when FOR
    // was missing.
    result = pinned && OraGeneratedParserUtil.report_error_(builder, OraGeneratedParserUtil.parseReference(builder, level + 1, SqlCompositeElementTypes.SQL_REFERENCE)) && result;
    result = pinned && create_synonym_statement_8(builder, level + 1) && result;
    OraGeneratedParserUtil.exit_section_(builder, level, marker, result, pinned, null);
    // Once pinned this returns true even after errors, so create_statement tries no further
    // alternatives for this input.
    return result || pinned;
  }

  // editionable_or_not
  private static boolean create_synonym_statement_2(PsiBuilder builder, int level) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder, level, "create_synonym_statement_2")) return false;
    // The result is ignored because editionable_or_not is optional here.
    editionable_or_not(builder, level + 1);
    return true;
  }

  // ORA_PUBLIC?
  private static boolean create_synonym_statement_3(PsiBuilder builder, int level) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder, level, "create_synonym_statement_3")) return false;
    // PUBLIC is optional, so whether it was consumed does not affect the result.
    OraGeneratedParserUtil.consumeToken(builder, OraTypes.ORA_PUBLIC);
    return true;
  }

  // local_db_link?
  private static boolean create_synonym_statement_8(PsiBuilder builder, int level) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder, level, "create_synonym_statement_8")) return false;
    // The database link suffix is optional, so the synonym statement succeeds with or without it.
    create_synonym_statement_8_0(builder, level + 1);
    return true;
  }

  // '@' database_link_reference
  private static boolean create_synonym_statement_8_0(PsiBuilder builder, int level) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder, level, "create_synonym_statement_8_0")) return false;
    boolean result;
    Marker marker = OraGeneratedParserUtil.enter_section_(builder);
    result = OraGeneratedParserUtil.consumeToken(builder, OraTypes.ORA_OP_AT);
    result = result && OraGeneratedParserUtil.parseReference(builder, level + 1, OracleElementTypes.Extra.ORA_DATABASE_LINK_REFERENCE);
    OraGeneratedParserUtil.exit_section_(builder, marker, null, result);
    return result;
  }

  /**
   * <pre>
   * create_table_as_subquery ::= column_alias_list? as_query_clause
   * </pre>
   *
   * @see #create_table_statement
   */
  static boolean create_table_as_subquery(PsiBuilder builder, int level) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder, level, "create_table_as_subquery")) return false;
    // Fast exit: this rule can only start with the '(' of the optional column alias list or with
    // AS.
    if (!OraGeneratedParserUtil.nextTokenIs(builder, "", OraTypes.ORA_LEFT_PAREN, OraTypes.ORA_AS)) return false;
    boolean result;
    Marker marker = OraGeneratedParserUtil.enter_section_(builder);
    // Always true because the alias list is optional, so only as_query_clause can fail this rule.
    result = create_table_as_subquery_0(builder, level + 1);
    result = result && as_query_clause(builder, level + 1);
    OraGeneratedParserUtil.exit_section_(builder, marker, null, result);
    return result;
  }

  // column_alias_list?
  private static boolean create_table_as_subquery_0(PsiBuilder builder, int level) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder, level, "create_table_as_subquery_0")) return false;
    OraDmlParsing.column_alias_list(builder, level + 1);
    return true;
  }

  /**
   * <pre>
   * create_table_statement ::= (ORA_CREATE ORA_TABLE | ORA_CREATE ORA_GLOBAL ORA_TEMPORARY ORA_TABLE) item_name
   *         (xmltype_table | object_table | create_table_as_subquery | relational_table)
   *         (physical_property | table_property)*
   * </pre>
   *
   * @see #create_statement
   */
  public static boolean create_table_statement(PsiBuilder builder, int level) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder, level, "create_table_statement")) return false;
    if (!OraGeneratedParserUtil.nextTokenIs(builder, OraTypes.ORA_CREATE)) return false;
    boolean result, pinned;
    Marker marker = OraGeneratedParserUtil.enter_section_(builder, level, 0, OraTypes.ORA_CREATE_TABLE_STATEMENT, null);
    result = create_table_statement_0(builder, level + 1);
    result = result && OraGeneratedParserUtil.parseReference(builder, level + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    // pin = 2 counts the CREATE ... TABLE keyword group and the table name. After both parse, a
    // bad table body is reported as an error while the statement node is kept.
    pinned = result; // pin = 2
    result = result && OraGeneratedParserUtil.report_error_(builder, create_table_statement_2(builder, level + 1));
    // Properties are still parsed when the body failed, because pinned is tested before result.
    result = pinned && create_table_statement_3(builder, level + 1) && result;
    OraGeneratedParserUtil.exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // ORA_CREATE ORA_TABLE | ORA_CREATE ORA_GLOBAL ORA_TEMPORARY ORA_TABLE
  private static boolean create_table_statement_0(PsiBuilder builder, int level) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder, level, "create_table_statement_0")) return false;
    boolean result;
    Marker marker = OraGeneratedParserUtil.enter_section_(builder);
    result = OraGeneratedParserUtil.parseTokens(builder, 0, OraTypes.ORA_CREATE, OraTypes.ORA_TABLE);
    // Tried only when CREATE TABLE does not match, as for CREATE GLOBAL TEMPORARY TABLE, where the
    // second token is GLOBAL.
    if (!result) result = OraGeneratedParserUtil.parseTokens(builder, 0, OraTypes.ORA_CREATE, OraTypes.ORA_GLOBAL, OraTypes.ORA_TEMPORARY, OraTypes.ORA_TABLE);
    OraGeneratedParserUtil.exit_section_(builder, marker, null, result);
    return result;
  }

  // xmltype_table | object_table | create_table_as_subquery | relational_table
  private static boolean create_table_statement_2(PsiBuilder builder, int level) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder, level, "create_table_statement_2")) return false;
    boolean result;
    Marker marker = OraGeneratedParserUtil.enter_section_(builder);
    // Alternatives are tried in order and the first success wins, so relational_table only sees
    // input that the three earlier forms rejected.
    result = xmltype_table(builder, level + 1);
    if (!result) result = object_table(builder, level + 1);
    if (!result) result = create_table_as_subquery(builder, level + 1);
    if (!result) result = relational_table(builder, level + 1);
    OraGeneratedParserUtil.exit_section_(builder, marker, null, result);
    return result;
  }

  // (physical_property | table_property)*
  private static boolean create_table_statement_3(PsiBuilder builder, int level) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder, level, "create_table_statement_3")) return false;
    while (true) {
      int position = OraGeneratedParserUtil.current_position_(builder);
      if (!create_table_statement_3_0(builder, level + 1)) break;
      if (!OraGeneratedParserUtil.empty_element_parsed_guard_(builder, "create_table_statement_3", position)) break;
    }
    return true;
  }

  // physical_property | table_property
  private static boolean create_table_statement_3_0(PsiBuilder builder, int level) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder, level, "create_table_statement_3_0")) return false;
    boolean result;
    Marker marker = OraGeneratedParserUtil.enter_section_(builder);
    result = physical_property(builder, level + 1);
    if (!result) result = table_property(builder, level + 1);
    OraGeneratedParserUtil.exit_section_(builder, marker, null, result);
    return result;
  }

  /**
   * <pre>
   * create_tablespace_statement ::= ORA_CREATE (ORA_BIGFILE | ORA_SMALLFILE)?
   *         create_tablespace_tail
   * </pre>
   *
   * @see #create_statement
   */
  public static boolean create_tablespace_statement(PsiBuilder builder, int level) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder, level, "create_tablespace_statement")) return false;
    if (!OraGeneratedParserUtil.nextTokenIs(builder, OraTypes.ORA_CREATE)) return false;
    boolean result;
    // No pin: the element type is attached on exit only if the tail also parsed.
    Marker marker = OraGeneratedParserUtil.enter_section_(builder);
    result = OraGeneratedParserUtil.consumeToken(builder, OraTypes.ORA_CREATE);
    // Always true because BIGFILE or SMALLFILE is optional. Only CREATE and the tail can fail this
    // rule.
    result = result && create_tablespace_statement_1(builder, level + 1);
    result = result && create_tablespace_tail(builder, level + 1);
    OraGeneratedParserUtil.exit_section_(builder, marker, OraTypes.ORA_CREATE_TABLESPACE_STATEMENT, result);
    return result;
  }

  // (ORA_BIGFILE | ORA_SMALLFILE)?
  private static boolean create_tablespace_statement_1(PsiBuilder builder, int level) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder, level, "create_tablespace_statement_1")) return false;
    create_tablespace_statement_1_0(builder, level + 1);
    return true;
  }

  // ORA_BIGFILE | ORA_SMALLFILE
  private static boolean create_tablespace_statement_1_0(PsiBuilder builder, int level) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder, level, "create_tablespace_statement_1_0")) return false;
    boolean result;
    Marker marker = OraGeneratedParserUtil.enter_section_(builder);
    result = OraGeneratedParserUtil.consumeToken(builder, OraTypes.ORA_BIGFILE);
    if (!result) result = OraGeneratedParserUtil.consumeToken(builder, OraTypes.ORA_SMALLFILE);
    OraGeneratedParserUtil.exit_section_(builder, marker, null, result);
    return result;
  }

  /**
   * Tries the three tablespace tail alternatives in order.
   *
   * @see #create_tablespace_statement
   */
  static boolean create_tablespace_tail(PsiBuilder builder, int level) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder, level, "create_tablespace_tail")) return false;
    boolean result;
    Marker marker = OraGeneratedParserUtil.enter_section_(builder);
    // The first tail alternative that succeeds wins, so the later ones see only input the earlier
    // ones rejected.
    result = create_tablespace_tail_0(builder, level + 1);
    if (!result) result = create_tablespace_tail_1(builder, level + 1);
    if (!result) result = create_tablespace_tail_2(builder, level + 1);
    OraGeneratedParserUtil.exit_section_(builder, marker, null, result);
    return result;
  }

	/**
	 * Adapts trigger_body to the Parser interface so it can be handed to withOn, and adds one
	 * nesting level for the call.
	 */
	static final GeneratedParserUtilBase.Parser trigger_body_parser_ = new GeneratedParserUtilBase.Parser() {
		public boolean parse(PsiBuilder b, int l) { return trigger_body(b, l + 1); }
	};

	private static boolean create_tablespace_tail_0(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "create_tablespace_tail_0")) return false;
		Marker m_ = enter_section_(b, l, 0);
		boolean r_ = consumeToken(b, ORA_TABLESPACE);
		// Once TABLESPACE and a name have matched, the tail's result no longer decides the match;
		// the tail only adds errors.
		r_ = r_ && parseReference(b, l + 1, SQL_TABLESPACE_REFERENCE);
		boolean p_ = r_;
		r_ = r_ && permanent_tablespace_tail(b, l + 1);
		exit_section_(b, l, m_, r_, p_, null);
		return r_ || p_;
	}

	private static boolean create_tablespace_tail_1(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "create_tablespace_tail_1")) return false;
		Marker m_ = enter_section_(b, l, 0);
		// Both keywords must match in order; TEMPORARY without TABLESPACE rolls back and fails.
		boolean r_ = consumeTokens(b, 0, ORA_TEMPORARY, ORA_TABLESPACE);
		r_ = r_ && parseReference(b, l + 1, SQL_TABLESPACE_REFERENCE);
		boolean p_ = r_;
		r_ = r_ && temporary_tablespace_tail(b, l + 1);
		exit_section_(b, l, m_, r_, p_, null);
		return r_ || p_;
	}

	private static boolean create_tablespace_tail_2(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "create_tablespace_tail_2")) return false;
		Marker m_ = enter_section_(b, l, 0);
		boolean r_ = consumeTokens(b, 0, ORA_UNDO, ORA_TABLESPACE);
		r_ = r_ && parseReference(b, l + 1, SQL_TABLESPACE_REFERENCE);
		boolean p_ = r_;
		r_ = r_ && undo_tablespace_tail(b, l + 1);
		exit_section_(b, l, m_, r_, p_, null);
		return r_ || p_;
	}

	public static boolean create_trigger_statement(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "create_trigger_statement")) return false;
		// Checking the first token up front avoids opening a marked section for input that cannot
		// be this statement.
		if (!nextTokenIs(b, ORA_CREATE)) return false;
		boolean r_;
		Marker m = enter_section_(b, l, 0, ORA_CREATE_TRIGGER_STATEMENT, null);
		r_ = consumeToken(b, ORA_CREATE);
		r_ = r_ && or_replace(b, l + 1);
		r_ = r_ && consumeToken(b, ORA_TRIGGER);
		r_ = r_ && parseReference(b, l + 1, SQL_TRIGGER_REFERENCE);
		boolean p_ = r_;
		// report_error_ records a missing part and lets parsing go on without failing the section.
		r_ = r_ && report_error_(b, trigger_header(b, l + 1));
		// p_ is tested before each later part is called, so once the pin holds every remaining
		// part is still attempted even if an earlier one failed, and each gap is reported where it
		// occurs.
		r_ = p_ && report_error_(b, create_trigger_statement_5(b, l + 1)) && r_;
		r_ = p_ && report_error_(b, create_trigger_statement_6(b, l + 1)) && r_;
		r_ = p_ && report_error_(b, create_trigger_statement_7(b, l + 1)) && r_;
		// The trigger body is parsed through withOn under the "TRIGGER_BODY" key rather than
		// called directly, so it needs the Parser wrapper above.
		r_ = p_ && withOn(b, l + 1, "TRIGGER_BODY", trigger_body_parser_) && r_;
		exit_section_(b, l, m, r_, p_, null);
		// Returning r_ || p_ means a statement that got past its pin counts as matched even when
		// incomplete, so the caller keeps the partial element with its errors instead of
		// backtracking.
		return r_ || p_;
	}

	private static boolean create_trigger_statement_5(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "create_trigger_statement_5")) return false;
		// Optional clause: its result is ignored, so absence never fails the statement.
		trigger_order_clause(b, l + 1);
		return true;
	}

	private static boolean create_trigger_statement_6(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "create_trigger_statement_6")) return false;
		enable_disable(b, l + 1);
		return true;
	}

	private static boolean create_trigger_statement_7(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "create_trigger_statement_7")) return false;
		trigger_when_clause(b, l + 1);
		return true;
	}

	public static boolean create_type_body_statement(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "create_type_body_statement")) return false;
		if (!nextTokenIs(b, ORA_CREATE)) return false;
		boolean r_;
		Marker m = enter_section_(b, l, 0, ORA_CREATE_TYPE_BODY_STATEMENT, null);
		r_ = consumeToken(b, ORA_CREATE);
		r_ = r_ && or_replace(b, l + 1);
		r_ = r_ && consumeTokens(b, 0, ORA_TYPE, ORA_BODY);
		r_ = r_ && OraGeneratedParser.type_body_ref(b, l + 1);
		// The pin sits after the type body name, so a bare CREATE TYPE BODY with no name fails and
		// lets other alternatives try.
		boolean p_ = r_;
		r_ = r_ && report_error_(b, is_as(b, l + 1));
		r_ = p_ && report_error_(b, type_body_element_list(b, l + 1)) && r_;
		r_ = p_ && report_error_(b, consumeToken(b, ORA_END)) && r_;
		// The terminating separator is the only part not wrapped in report_error_, so it decides
		// whether r_ ends up true.
		r_ = p_ && parseStatementSeparator(b, l + 1, true) && r_;
		exit_section_(b, l, m, r_, p_, null);
		return r_ || p_;
	}

	public static boolean create_type_statement(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "create_type_statement")) return false;
		if (!nextTokenIs(b, ORA_CREATE)) return false;
		boolean r_;
		Marker m = enter_section_(b, l, 0, ORA_CREATE_TYPE_STATEMENT, null);
		r_ = consumeToken(b, ORA_CREATE);
		r_ = r_ && or_replace(b, l + 1);
		r_ = r_ && create_type_statement_2(b, l + 1);
		r_ = r_ && consumeToken(b, ORA_TYPE);
		r_ = r_ && parseReference(b, l + 1, SQL_TYPE_REFERENCE);
		// Pin: from here on, CREATE [OR REPLACE] [EDITIONABLE | NONEDITIONABLE] TYPE name fixes
		// the element type.
		boolean p_ = r_;
		r_ = r_ && report_error_(b, create_type_statement_5(b, l + 1));
		r_ = p_ && report_error_(b, create_type_statement_6(b, l + 1)) && r_;
		// This last part is not wrapped in report_error_, so it alone can turn r_ false. It always
		// returns true, so a type with no object, VARRAY or nested table definition still parses
		// cleanly.
		r_ = p_ && create_type_statement_7(b, l + 1) && r_;
		exit_section_(b, l, m, r_, p_, null);
		return r_ || p_;
	}

	private static boolean create_type_statement_2(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "create_type_statement_2")) return false;
		// The editionability keyword is optional; nothing is consumed when neither keyword is
		// present.
		create_type_statement_2_0(b, l + 1);
		return true;
	}

	// EDITIONABLE | NONEDITIONABLE
	private static boolean create_type_statement_2_0(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "create_type_statement_2_0")) return false;
		Marker m = enter_section_(b);
		boolean r_ = consumeToken(b, ORA_EDITIONABLE);
		if (!r_) r_ = consumeToken(b, ORA_NONEDITIONABLE);
		exit_section_(b, m, null, r_);
		return r_;
	}

	private static boolean create_type_statement_5(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "create_type_statement_5")) return false;
		consumeToken(b, ORA_FORCE);
		return true;
	}

	private static boolean create_type_statement_6(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "create_type_statement_6")) return false;
		create_type_statement_6_0(b, l + 1);
		return true;
	}

	// OID string
	private static boolean create_type_statement_6_0(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "create_type_statement_6_0")) return false;
		Marker m = enter_section_(b);
		// OID must be followed by a string; otherwise the section rolls back and the clause counts
		// as absent.
		boolean r_ = consumeToken(b, ORA_OID);
		r_ = r_ && parseString(b, l + 1);
		exit_section_(b, m, null, r_);
		return r_;
	}

	private static boolean create_type_statement_7(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "create_type_statement_7")) return false;
		create_type_statement_7_0(b, l + 1);
		return true;
	}

	private static boolean create_type_statement_7_0(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "create_type_statement_7_0")) return false;
		Marker m = enter_section_(b);
		// An object type definition is tried first; only if that fails is IS/AS with a VARRAY or
		// nested table definition tried.
		boolean r_ = object_type_def(b, l + 1);
		if (!r_) r_ = create_type_statement_7_0_1(b, l + 1);
		exit_section_(b, m, null, r_);
		return r_;
	}

	// is_as (varray_type_def | nested_table_type_def)
	private static boolean create_type_statement_7_0_1(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "create_type_statement_7_0_1")) return false;
		Marker m = enter_section_(b);
		boolean r_ = is_as(b, l + 1);
		r_ = r_ && create_type_statement_7_0_1_1(b, l + 1);
		exit_section_(b, m, null, r_);
		return r_;
	}

	// varray_type_def | nested_table_type_def
	private static boolean create_type_statement_7_0_1_1(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "create_type_statement_7_0_1_1")) return false;
		Marker m = enter_section_(b);
		boolean r_ = OraPlParsing.varray_type_def(b, l + 1);
		if (!r_) r_ = OraPlParsing.nested_table_type_def(b, l + 1);
		exit_section_(b, m, null, r_);
		return r_;
	}

	public static boolean create_user_statement(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "create_user_statement")) return false;
		if (!nextTokenIs(b, ORA_CREATE)) return false;
		boolean r_;
		Marker m = enter_section_(b, l, 0, ORA_CREATE_USER_STATEMENT, null);
		r_ = consumeTokens(b, 0, ORA_CREATE, ORA_USER);
		r_ = r_ && parseReference(b, l + 1, SQL_USER_REFERENCE);
		boolean p_ = r_;
		// IDENTIFIED and one of its three forms are required after the user name; if they are
		// missing, an error is reported but the statement element is still built.
		r_ = r_ && report_error_(b, consumeToken(b, ORA_IDENTIFIED));
		r_ = p_ && report_error_(b, create_user_statement_4(b, l + 1)) && r_;
		r_ = p_ && create_user_statement_5(b, l + 1) && r_;
		exit_section_(b, l, m, r_, p_, null);
		return r_ || p_;
	}

	private static boolean create_user_statement_4(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "create_user_statement_4")) return false;
		Marker m = enter_section_(b);
		// The three IDENTIFIED forms are tried in order BY, EXTERNALLY, GLOBALLY; a rolled-back
		// attempt leaves the position unchanged for the next.
		boolean r_ = create_user_statement_4_0(b, l + 1);
		if (!r_) r_ = create_user_statement_4_1(b, l + 1);
		if (!r_) r_ = create_user_statement_4_2(b, l + 1);
		exit_section_(b, m, null, r_);
		return r_;
	}

	// BY password_value
	private static boolean create_user_statement_4_0(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "create_user_statement_4_0")) return false;
		Marker m = enter_section_(b);
		boolean r_ = consumeToken(b, ORA_BY);
		r_ = r_ && OraOtherParsing.password_value(b, l + 1);
		exit_section_(b, m, null, r_);
		return r_;
	}

	// EXTERNALLY [AS string]
	private static boolean create_user_statement_4_1(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "create_user_statement_4_1")) return false;
		Marker m = enter_section_(b);
		boolean r_ = consumeToken(b, ORA_EXTERNALLY);
		// The trailing AS string is optional, so EXTERNALLY on its own matches.
		r_ = r_ && create_user_statement_4_1_1(b, l + 1);
		exit_section_(b, m, null, r_);
		return r_;
	}

	// [AS string]
	private static boolean create_user_statement_4_1_1(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "create_user_statement_4_1_1")) return false;
		create_user_statement_4_1_1_0(b, l + 1);
		return true;
	}

	// AS string
	private static boolean create_user_statement_4_1_1_0(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "create_user_statement_4_1_1_0")) return false;
		Marker m = enter_section_(b);
		boolean r_ = consumeToken(b, ORA_AS);
		r_ = r_ && parseString(b, l + 1);
		exit_section_(b, m, null, r_);
		return r_;
	}

	// GLOBALLY [AS string]
	private static boolean create_user_statement_4_2(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "create_user_statement_4_2")) return false;
		Marker m = enter_section_(b);
		boolean r_ = consumeToken(b, ORA_GLOBALLY);
		r_ = r_ && create_user_statement_4_2_1(b, l + 1);
		exit_section_(b, m, null, r_);
		return r_;
	}

	// [AS string]
	private static boolean create_user_statement_4_2_1(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "create_user_statement_4_2_1")) return false;
		create_user_statement_4_2_1_0(b, l + 1);
		return true;
	}

	// AS string
	private static boolean create_user_statement_4_2_1_0(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "create_user_statement_4_2_1_0")) return false;
		Marker m = enter_section_(b);
		boolean r_ = consumeToken(b, ORA_AS);
		r_ = r_ && parseString(b, l + 1);
		exit_section_(b, m, null, r_);
		return r_;
	}

	// user_option*
	private static boolean create_user_statement_5(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "create_user_statement_5")) return false;
		while (true) {
			int c = current_position_(b);
			if (!user_option(b, l + 1)) break;
			// Stops the loop when user_option succeeds without consuming input, which would
			// otherwise repeat forever at the same position.
			if (!empty_element_parsed_guard_(b, "create_user_statement_5", c)) break;
		}
		return true;
	}

	public static boolean create_view_statement(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "create_view_statement")) return false;
		if (!nextTokenIs(b, ORA_CREATE)) return false;
		boolean r_;
		Marker m = enter_section_(b, l, 0, ORA_CREATE_VIEW_STATEMENT, null);
		r_ = consumeToken(b, ORA_CREATE);
		r_ = r_ && or_replace(b, l + 1);
		r_ = r_ && create_view_statement_2(b, l + 1);
		r_ = r_ && create_view_statement_3(b, l + 1);
		r_ = r_ && consumeToken(b, ORA_VIEW);
		// The pin falls on VIEW, before the name, so a missing view name is reported rather than
		// causing backtracking.
		boolean p_ = r_;
		r_ = r_ && report_error_(b, parseReference(b, l + 1, SQL_VIEW_REFERENCE));
		r_ = p_ && report_error_(b, create_view_statement_6(b, l + 1)) && r_;
		r_ = p_ && report_error_(b, create_view_statement_7(b, l + 1)) && r_;
		r_ = p_ && report_error_(b, view_query_clause(b, l + 1)) && r_;
		r_ = p_ && create_view_statement_9(b, l + 1) && r_;
		exit_section_(b, l, m, r_, p_, null);
		return r_ || p_;
	}

	// [NO FORCE | FORCE]
	private static boolean create_view_statement_2(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "create_view_statement_2")) return false;
		create_view_statement_2_0(b, l + 1);
		return true;
	}

	// NO FORCE | FORCE
	private static boolean create_view_statement_2_0(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "create_view_statement_2_0")) return false;
		Marker m = enter_section_(b);
		// NO FORCE is tried before plain FORCE; since they start with different tokens, the order
		// does not change the result.
		boolean r_ = parseTokens(b, 0, ORA_NO, ORA_FORCE);
		if (!r_) r_ = consumeToken(b, ORA_FORCE);
		exit_section_(b, m, null, r_);
		return r_;
	}

	// [EDITIONING | EDITIONABLE [EDITIONING] | NONEDITIONABLE]
	private static boolean create_view_statement_3(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "create_view_statement_3")) return false;
		create_view_statement_3_0(b, l + 1);
		return true;
	}

	// EDITIONING | EDITIONABLE [EDITIONING] | NONEDITIONABLE
	private static boolean create_view_statement_3_0(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "create_view_statement_3_0")) return false;
		Marker m = enter_section_(b);
		// EDITIONING is tried on its own first; EDITIONABLE may be followed by an optional
		// EDITIONING.
		boolean r_ = consumeToken(b, ORA_EDITIONING);
		if (!r_) r_ = create_view_statement_3_0_1(b, l + 1);
		if (!r_) r_ = consumeToken(b, ORA_NONEDITIONABLE);
		exit_section_(b, m, null, r_);
		return r_;
	}

	// EDITIONABLE [EDITIONING]
	private static boolean create_view_statement_3_0_1(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "create_view_statement_3_0_1")) return false;
		Marker m = enter_section_(b);
		boolean r_ = consumeToken(b, ORA_EDITIONABLE);
		r_ = r_ && create_view_statement_3_0_1_1(b, l + 1);
		exit_section_(b, m, null, r_);
		return r_;
	}

	// [EDITIONING]
	private static boolean create_view_statement_3_0_1_1(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "create_view_statement_3_0_1_1")) return false;
		consumeToken(b, ORA_EDITIONING);
		return true;
	}

	private static boolean create_view_statement_6(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "create_view_statement_6")) return false;
		create_view_statement_6_0(b, l + 1);
		return true;
	}
  /**
   * Each Parser wrapper lets a rule be passed to a list helper such as p_list, comma_list or
   * event_list. It holds no state, so one shared instance serves every call. It goes one nesting
   * level deeper before delegating.
   */
  static final GeneratedParserUtilBase.Parser database_event_list_0_0_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return database_event_clause(b, l + 1);
    }
  };
  static final GeneratedParserUtilBase.Parser datafile_tempfile_spec_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return datafile_tempfile_spec(b, l + 1);
    }
  };
  static final GeneratedParserUtilBase.Parser view_element_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return view_element(b, l + 1);
    }
  };

  // p_list(view_element) | xmltype_view_clause | object_view_clause
  private static boolean create_view_statement_6_0(PsiBuilder b, int l) {
      // Returns false without consuming anything when nesting level l is too deep. Every rule
      // below starts with this check before touching the builder.
      if (!OraGeneratedParserUtil.recursion_guard_(b, l, "create_view_statement_6_0")) return false;
      Marker m = OraGeneratedParserUtil.enter_section_(b);
      // Alternatives are ordered: the first that succeeds wins and the rest are skipped, so
      // p_list(view_element) takes precedence over both view clauses.
      boolean r = OraGeneratedParser.p_list(b, l + 1, view_element_parser_);
      if (!r) r = xmltype_view_clause(b, l + 1);
      if (!r) r = object_view_clause(b, l + 1);
      OraGeneratedParserUtil.exit_section_(b, m, null, r);
      return r;
  }

  // bequeath_clause?
  private static boolean create_view_statement_7(PsiBuilder b, int l) {
      if (!OraGeneratedParserUtil.recursion_guard_(b, l, "create_view_statement_7")) return false;
      // Optional part: the inner rule's result is ignored, and success is reported even when
      // nothing was consumed.
      bequeath_clause(b, l + 1);
      return true;
  }

  // subquery_constraint_definition?
  private static boolean create_view_statement_9(PsiBuilder b, int l) {
      if (!OraGeneratedParserUtil.recursion_guard_(b, l, "create_view_statement_9")) return false;
      OraDmlParsing.subquery_constraint_definition(b, l + 1);
      return true;
  }

  // ON table_column_list
  public static boolean create_zonemap_on_table_clause(PsiBuilder b, int l) {
      if (!OraGeneratedParserUtil.recursion_guard_(b, l, "create_zonemap_on_table_clause")) return false;
      // Cheap lookahead that rejects before a marker is opened. It must agree with the first token
      // consumed below.
      if (!OraGeneratedParserUtil.nextTokenIs(b, OraTypes.ORA_ON)) return false;
      boolean r, p;
      // The node built here is ORA_ON_TARGET_CLAUSE, not a zonemap-specific type.
      Marker m = OraGeneratedParserUtil.enter_section_(b, l, GeneratedParserUtilBase._NONE_, OraTypes.ORA_ON_TARGET_CLAUSE, null);
      r = OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_ON);
      // Pinned at ON: once ON is consumed, the method returns true even if table_column_list
      // fails, and the error is recorded instead of rolled back. Because of this,
      // create_zonemap_statement_8 never falls through to view_query_clause after an ON.
      p = r; // pin = 1
      r = r && OraGeneratedParser.table_column_list(b, l + 1);
      OraGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
      return r || p;
  }

  /*
  create_zonemap_statement
  : CREATE MATERIALIZED ZONEMAP zonemap_reference
    column_p_list?
    zonemap_attribute*
    zonemap_refresh_clause?
    ((ENABLE | DISABLE) PRUNING)?
    (create_zonemap_on_table_clause | view_query_clause)
  ;
  */
  public static boolean create_zonemap_statement(PsiBuilder b, int l) {
      if (!OraGeneratedParserUtil.recursion_guard_(b, l, "create_zonemap_statement")) return false;
      if (!OraGeneratedParserUtil.nextTokenIs(b, OraTypes.ORA_CREATE)) return false;
      boolean r, p;
      Marker m = OraGeneratedParserUtil.enter_section_(b, l, GeneratedParserUtilBase._NONE_, OraTypes.ORA_CREATE_ZONEMAP_STATEMENT, null);
      // CREATE MATERIALIZED ZONEMAP must match in full. With pin 0, a partial match just fails and
      // the section is rolled back.
      r = OraGeneratedParserUtil.consumeTokens(b, 0, OraTypes.ORA_CREATE, OraTypes.ORA_MATERIALIZED, OraTypes.ORA_ZONEMAP);
      r = r && OraGeneratedParserUtil.parseReference(b, l + 1, OracleElementTypes.Extra.ORA_ZONEMAP_REFERENCE);
      // The pin is set only after the zonemap reference. A CREATE of anything else fails before
      // this point and leaves its tokens for other statement rules.
      p = r; // pin = 4
      // r still equals p here, so "r &&" and "p &&" behave the same on this line.
      r = r && OraGeneratedParserUtil.report_error_(b, create_zonemap_statement_4(b, l + 1));
      // The call sits before "&& r", so each later part is still parsed after an earlier one
      // failed. report_error_ records the failure so parsing carries on through the rest of the
      // statement.
      r = p && OraGeneratedParserUtil.report_error_(b, create_zonemap_statement_5(b, l + 1)) && r;
      r = p && OraGeneratedParserUtil.report_error_(b, create_zonemap_statement_6(b, l + 1)) && r;
      r = p && OraGeneratedParserUtil.report_error_(b, create_zonemap_statement_7(b, l + 1)) && r;
      // The closing alternative is required. Its failure makes r false, but the pinned statement
      // still returns true and keeps its node.
      r = p && create_zonemap_statement_8(b, l + 1) && r;
      OraGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
      return r || p;
  }

  // column_p_list?
  private static boolean create_zonemap_statement_4(PsiBuilder b, int l) {
      if (!OraGeneratedParserUtil.recursion_guard_(b, l, "create_zonemap_statement_4")) return false;
      OraGeneratedParser.column_p_list(b, l + 1);
      return true;
  }

  // zonemap_attribute*
  private static boolean create_zonemap_statement_5(PsiBuilder b, int l) {
      if (!OraGeneratedParserUtil.recursion_guard_(b, l, "create_zonemap_statement_5")) return false;
      // c is the position before each iteration. The guard stops the loop when zonemap_attribute
      // succeeds without advancing, which would otherwise repeat forever.
      int c = OraGeneratedParserUtil.current_position_(b);
      while (true) {
          if (!zonemap_attribute(b, l + 1)) break;
          if (!OraGeneratedParserUtil.empty_element_parsed_guard_(b, "create_zonemap_statement_5", c)) break;
          c = OraGeneratedParserUtil.current_position_(b);
      }
      return true;
  }

  // zonemap_refresh_clause?
  private static boolean create_zonemap_statement_6(PsiBuilder b, int l) {
      if (!OraGeneratedParserUtil.recursion_guard_(b, l, "create_zonemap_statement_6")) return false;
      zonemap_refresh_clause(b, l + 1);
      return true;
  }

  // ((ENABLE | DISABLE) PRUNING)?
  private static boolean create_zonemap_statement_7(PsiBuilder b, int l) {
      if (!OraGeneratedParserUtil.recursion_guard_(b, l, "create_zonemap_statement_7")) return false;
      create_zonemap_statement_7_0(b, l + 1);
      return true;
  }

  // (ENABLE | DISABLE) PRUNING
  private static boolean create_zonemap_statement_7_0(PsiBuilder b, int l) {
      if (!OraGeneratedParserUtil.recursion_guard_(b, l, "create_zonemap_statement_7_0")) return false;
      boolean r;
      // Plain section without a node type. On failure, for example ENABLE without PRUNING, the
      // builder is rolled back to the marker so no tokens stay consumed.
      Marker m = OraGeneratedParserUtil.enter_section_(b);
      r = create_zonemap_statement_7_0_0(b, l + 1);
      r = r && OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_PRUNING);
      OraGeneratedParserUtil.exit_section_(b, m, null, r);
      return r;
  }

  // ENABLE | DISABLE
  private static boolean create_zonemap_statement_7_0_0(PsiBuilder b, int l) {
      if (!OraGeneratedParserUtil.recursion_guard_(b, l, "create_zonemap_statement_7_0_0")) return false;
      boolean r;
      Marker m = OraGeneratedParserUtil.enter_section_(b);
      r = OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_ENABLE);
      if (!r) r = OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_DISABLE);
      OraGeneratedParserUtil.exit_section_(b, m, null, r);
      return r;
  }

  // create_zonemap_on_table_clause | view_query_clause
  private static boolean create_zonemap_statement_8(PsiBuilder b, int l) {
      if (!OraGeneratedParserUtil.recursion_guard_(b, l, "create_zonemap_statement_8")) return false;
      boolean r;
      Marker m = OraGeneratedParserUtil.enter_section_(b);
      r = create_zonemap_on_table_clause(b, l + 1);
      if (!r) r = view_query_clause(b, l + 1);
      OraGeneratedParserUtil.exit_section_(b, m, null, r);
      return r;
  }

  /*
  database_event_clause
  : (STARTUP | LOGON | DB_ROLE_CHANGE | SERVERERROR)
  | (SHUTDOWN | LOGOFF)
  ;
  */
  public static boolean database_event_clause(PsiBuilder b, int l) {
      if (!OraGeneratedParserUtil.recursion_guard_(b, l, "database_event_clause")) return false;
      boolean r;
      // Unpinned, with a display name. When no event keyword matches, the rule fails and this text
      // describes the expected element in the error.
      Marker m = OraGeneratedParserUtil.enter_section_(b, l, GeneratedParserUtilBase._NONE_, OraTypes.ORA_TRIGGER_EVENT_CLAUSE, "<database event clause>");
      r = database_event_clause_0(b, l + 1);
      if (!r) r = database_event_clause_1(b, l + 1);
      OraGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
      return r;
  }

  // STARTUP
  //   | LOGON
  //   | DB_ROLE_CHANGE
  //   | SERVERERROR
  private static boolean database_event_clause_0(PsiBuilder b, int l) {
      if (!OraGeneratedParserUtil.recursion_guard_(b, l, "database_event_clause_0")) return false;
      boolean r;
      Marker m = OraGeneratedParserUtil.enter_section_(b);
      r = OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_STARTUP);
      if (!r) r = OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_LOGON);
      if (!r) r = OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_DB_ROLE_CHANGE);
      if (!r) r = OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_SERVERERROR);
      OraGeneratedParserUtil.exit_section_(b, m, null, r);
      return r;
  }

  // SHUTDOWN
  //   | LOGOFF
  private static boolean database_event_clause_1(PsiBuilder b, int l) {
      if (!OraGeneratedParserUtil.recursion_guard_(b, l, "database_event_clause_1")) return false;
      boolean r;
      Marker m = OraGeneratedParserUtil.enter_section_(b);
      r = OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_SHUTDOWN);
      if (!r) r = OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_LOGOFF);
      OraGeneratedParserUtil.exit_section_(b, m, null, r);
      return r;
  }

  // event_list(database_event_clause)
  static boolean database_event_list(PsiBuilder b, int l) {
      // No recursion guard of its own. event_list is entered one level deeper and calls
      // database_event_clause through the shared wrapper for each item.
      return event_list(b, l + 1, database_event_list_0_0_parser_);
  }

  /*
  database_logging_clauses
  : logfile_clause
  | MAXLOGFILES number
  | MAXLOGMEMBERS number
  | MAXLOGHISTORY number
  | ARCHIVELOG
  | NOARCHIVELOG
  | FORCE LOGGING
  ;
  */
  static boolean database_logging_clauses(PsiBuilder b, int l) {
      if (!OraGeneratedParserUtil.recursion_guard_(b, l, "database_logging_clauses")) return false;
      boolean r;
      Marker m = OraGeneratedParserUtil.enter_section_(b);
      // logfile_clause is tried first. The keyword alternatives below all begin with distinct
      // tokens, so their relative order does not change which one matches.
      r = logfile_clause(b, l + 1);
      if (!r) r = database_logging_clauses_1(b, l + 1);
      if (!r) r = database_logging_clauses_2(b, l + 1);
      if (!r) r = database_logging_clauses_3(b, l + 1);
      if (!r) r = OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_ARCHIVELOG);
      if (!r) r = OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_NOARCHIVELOG);
      // FORCE alone is not accepted; both tokens must follow in order.
      if (!r) r = OraGeneratedParserUtil.parseTokens(b, 0, OraTypes.ORA_FORCE, OraTypes.ORA_LOGGING);
      OraGeneratedParserUtil.exit_section_(b, m, null, r);
      return r;
  }

  // MAXLOGFILES number
  private static boolean database_logging_clauses_1(PsiBuilder b, int l) {
      if (!OraGeneratedParserUtil.recursion_guard_(b, l, "database_logging_clauses_1")) return false;
      boolean r;
      Marker m = OraGeneratedParserUtil.enter_section_(b);
      r = OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_MAXLOGFILES);
      r = r && OraGeneratedParserUtil.parseNumber(b, l + 1);
      OraGeneratedParserUtil.exit_section_(b, m, null, r);
      return r;
  }

  // MAXLOGMEMBERS number
  private static boolean database_logging_clauses_2(PsiBuilder b, int l) {
      if (!OraGeneratedParserUtil.recursion_guard_(b, l, "database_logging_clauses_2")) return false;
      boolean r;
      Marker m = OraGeneratedParserUtil.enter_section_(b);
      r = OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_MAXLOGMEMBERS);
      r = r && OraGeneratedParserUtil.parseNumber(b, l + 1);
      OraGeneratedParserUtil.exit_section_(b, m, null, r);
      return r;
  }

  // MAXLOGHISTORY number
  private static boolean database_logging_clauses_3(PsiBuilder b, int l) {
      if (!OraGeneratedParserUtil.recursion_guard_(b, l, "database_logging_clauses_3")) return false;
      boolean r;
      Marker m = OraGeneratedParserUtil.enter_section_(b);
      r = OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_MAXLOGHISTORY);
      r = r && OraGeneratedParserUtil.parseNumber(b, l + 1);
      OraGeneratedParserUtil.exit_section_(b, m, null, r);
      return r;
  }

  /*
  database_option
  : USER (SYSTEM | SYS) identified_by_clause
  | CONTROLFILE REUSE
  | MAXDATAFILES number
  | MAXINSTANCES number
  | CHARACTER SET charset_ref
  | NATIONAL CHARACTER SET charset_ref
  | set_default_tablespace_type_clause
  | database_logging_clauses
  | tablespace_clauses
  | set_time_zone_clause
  | (BIGFILE | SMALLFILE)? USER_DATA TABLESPACE tablespace_reference DATAFILE comma_list(datafile_tempfile_spec)
  | enable_pluggable_database
  ;
  */
  static boolean database_option(PsiBuilder b, int l) {
      if (!OraGeneratedParserUtil.recursion_guard_(b, l, "database_option")) return false;
      boolean r;
      Marker m = OraGeneratedParserUtil.enter_section_(b);
      r = database_option_0(b, l + 1);
      if (!r) r = OraGeneratedParserUtil.parseTokens(b, 0, OraTypes.ORA_CONTROLFILE, OraTypes.ORA_REUSE);
      if (!r) r = database_option_2(b, l + 1);
      if (!r) r = database_option_3(b, l + 1);
      // CHARACTER SET and NATIONAL CHARACTER SET start with different tokens, so database_option_4
      // never takes input meant for database_option_5.
      if (!r) r = database_option_4(b, l + 1);
      if (!r) r = database_option_5(b, l + 1);
      if (!r) r = OraDdl2Parsing.set_default_tablespace_type_clause(b, l + 1);
      if (!r) r = database_logging_clauses(b, l + 1);
      if (!r) r = tablespace_clauses(b, l + 1);
      if (!r) r = set_time_zone_clause(b, l + 1);
      if (!r) r = database_option_10(b, l + 1);
      if (!r) r = enable_pluggable_database(b, l + 1);
      OraGeneratedParserUtil.exit_section_(b, m, null, r);
      return r;
  }

  // USER (SYSTEM | SYS) identified_by_clause
  private static boolean database_option_0(PsiBuilder b, int l) {
      if (!OraGeneratedParserUtil.recursion_guard_(b, l, "database_option_0")) return false;
      boolean r;
      Marker m = OraGeneratedParserUtil.enter_section_(b);
      r = OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_USER);
      // If USER is followed by neither SYSTEM nor SYS, the section rolls USER back so later
      // alternatives see it again.
      r = r && database_option_0_1(b, l + 1);
      r = r && OraOtherParsing.identified_by_clause(b, l + 1);
      OraGeneratedParserUtil.exit_section_(b, m, null, r);
      return r;
  }

  // SYSTEM | SYS
  private static boolean database_option_0_1(PsiBuilder b, int l) {
      if (!OraGeneratedParserUtil.recursion_guard_(b, l, "database_option_0_1")) return false;
      boolean r;
      Marker m = OraGeneratedParserUtil.enter_section_(b);
      r = OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_SYSTEM);
      if (!r) r = OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_SYS);
      OraGeneratedParserUtil.exit_section_(b, m, null, r);
      return r;
  }

  // MAXDATAFILES number
  private static boolean database_option_2(PsiBuilder b, int l) {
      if (!OraGeneratedParserUtil.recursion_guard_(b, l, "database_option_2")) return false;
      boolean r;
      Marker m = OraGeneratedParserUtil.enter_section_(b);
      r = OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_MAXDATAFILES);
      r = r && OraGeneratedParserUtil.parseNumber(b, l + 1);
      OraGeneratedParserUtil.exit_section_(b, m, null, r);
      return r;
  }

  // MAXINSTANCES number
  private static boolean database_option_3(PsiBuilder b, int l) {
      if (!OraGeneratedParserUtil.recursion_guard_(b, l, "database_option_3")) return false;
      boolean r;
      Marker m = OraGeneratedParserUtil.enter_section_(b);
      r = OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_MAXINSTANCES);
      r = r && OraGeneratedParserUtil.parseNumber(b, l + 1);
      OraGeneratedParserUtil.exit_section_(b, m, null, r);
      return r;
  }

  // CHARACTER SET charset_ref
  private static boolean database_option_4(PsiBuilder b, int l) {
      if (!OraGeneratedParserUtil.recursion_guard_(b, l, "database_option_4")) return false;
      boolean r;
      Marker m = OraGeneratedParserUtil.enter_section_(b);
      r = OraGeneratedParserUtil.consumeTokens(b, 0, OraTypes.ORA_CHARACTER, OraTypes.ORA_SET);
      r = r && OraGeneratedParser.charset_ref(b, l + 1);
      OraGeneratedParserUtil.exit_section_(b, m, null, r);
      return r;
  }

  // NATIONAL CHARACTER SET charset_ref
  private static boolean database_option_5(PsiBuilder b, int l) {
      if (!OraGeneratedParserUtil.recursion_guard_(b, l, "database_option_5")) return false;
      boolean r;
      Marker m = OraGeneratedParserUtil.enter_section_(b);
      r = OraGeneratedParserUtil.consumeTokens(b, 0, OraTypes.ORA_NATIONAL, OraTypes.ORA_CHARACTER, OraTypes.ORA_SET);
      r = r && OraGeneratedParser.charset_ref(b, l + 1);
      OraGeneratedParserUtil.exit_section_(b, m, null, r);
      return r;
  }

  // [BIGFILE|SMALLFILE] USER_DATA TABLESPACE tablespace_reference DATAFILE comma_list(datafile_tempfile_spec)
  private static boolean database_option_10(PsiBuilder b, int l) {
      if (!OraGeneratedParserUtil.recursion_guard_(b, l, "database_option_10")) return false;
      boolean r;
      Marker m = OraGeneratedParserUtil.enter_section_(b);
      // Always succeeds because the size prefix is optional, so the real check starts at
      // USER_DATA.
      r = database_option_10_0(b, l + 1);
      r = r && OraGeneratedParserUtil.consumeTokens(b, 0, OraTypes.ORA_USER_DATA, OraTypes.ORA_TABLESPACE);
      r = r && OraGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLESPACE_REFERENCE);
      r = r && OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_DATAFILE);
      r = r && OraGeneratedParser.comma_list(b, l + 1, datafile_tempfile_spec_parser_);
      OraGeneratedParserUtil.exit_section_(b, m, null, r);
      return r;
  }

  // [BIGFILE|SMALLFILE]
  private static boolean database_option_10_0(PsiBuilder b, int l) {
      if (!OraGeneratedParserUtil.recursion_guard_(b, l, "database_option_10_0")) return false;
      database_option_10_0_0(b, l + 1);
      return true;
  }

  // BIGFILE | SMALLFILE
  private static boolean database_option_10_0_0(PsiBuilder b, int l) {
      if (!OraGeneratedParserUtil.recursion_guard_(b, l, "database_option_10_0_0")) return false;
      boolean r;
      Marker m = OraGeneratedParserUtil.enter_section_(b);
      r = OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_BIGFILE);
      if (!r) r = OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_SMALLFILE);
      OraGeneratedParserUtil.exit_section_(b, m, null, r);
      return r;
  }

  /*
  datafile_spec_clause
  : DATAFILE datafile_spec_list
  ;
  */
  static boolean datafile_spec_clause(PsiBuilder b, int l) {
      if (!OraGeneratedParserUtil.recursion_guard_(b, l, "datafile_spec_clause")) return false;
      if (!OraGeneratedParserUtil.nextTokenIs(b, OraTypes.ORA_DATAFILE)) return false;
      boolean r, p;
      // _NONE_ with no element type: this rule adds no node of its own, only the pin and error
      // handling.
      Marker m = OraGeneratedParserUtil.enter_section_(b, l, GeneratedParserUtilBase._NONE_);
      r = OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_DATAFILE);
      // After DATAFILE the rule returns true even when the spec list is absent or malformed; the
      // error is reported in place.
      p = r; // pin = 1
      r = r && datafile_spec_list(b, l + 1);
      OraGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
      return r || p;
  }

  /**
   * Same list as the one in database_option_10, shared through datafile_tempfile_spec_parser_.
   */
  static boolean datafile_spec_list(PsiBuilder b, int l) {
      return OraGeneratedParser.comma_list(b, l + 1, datafile_tempfile_spec_parser_);
  }

  /*
  datafile_tempfile_spec
  : (string)?
    (SIZE size_with_measure)? (REUSE)? followed by datafile_tempfile_spec_3
  ;
  */
  static boolean datafile_tempfile_spec(PsiBuilder b, int l) {
      if (!OraGeneratedParserUtil.recursion_guard_(b, l, "datafile_tempfile_spec")) return false;
      boolean r;
      Marker m = OraGeneratedParserUtil.enter_section_(b);
      // The first three parts are optional and return true unless the recursion guard trips, so
      // the outcome rests on datafile_tempfile_spec_3.
      r = datafile_tempfile_spec_0(b, l + 1);
      r = r && datafile_tempfile_spec_1(b, l + 1);
      r = r && datafile_tempfile_spec_2(b, l + 1);
      r = r && datafile_tempfile_spec_3(b, l + 1);
      OraGeneratedParserUtil.exit_section_(b, m, null, r);
      return r;
  }

  // (string)?
  private static boolean datafile_tempfile_spec_0(PsiBuilder b, int l) {
      if (!OraGeneratedParserUtil.recursion_guard_(b, l, "datafile_tempfile_spec_0")) return false;
      // A missing file name string is accepted.
      OraGeneratedParserUtil.parseString(b, l + 1);
      return true;
  }

  // (SIZE size_with_measure)?
  private static boolean datafile_tempfile_spec_1(PsiBuilder b, int l) {
      if (!OraGeneratedParserUtil.recursion_guard_(b, l, "datafile_tempfile_spec_1")) return false;
      datafile_tempfile_spec_1_0(b, l + 1);
      return true;
  }

  // SIZE size_with_measure
  private static boolean datafile_tempfile_spec_1_0(PsiBuilder b, int l) {
      if (!OraGeneratedParserUtil.recursion_guard_(b, l, "datafile_tempfile_spec_1_0")) return false;
      boolean r;
      Marker m = OraGeneratedParserUtil.enter_section_(b);
      // SIZE without a following size is rolled back, leaving SIZE unconsumed.
      r = OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_SIZE);
      r = r && OraDdl2Parsing.size_with_measure(b, l + 1);
      OraGeneratedParserUtil.exit_section_(b, m, null, r);
      return r;
  }

  // (REUSE)?
  private static boolean datafile_tempfile_spec_2(PsiBuilder b, int l) {
      if (!OraGeneratedParserUtil.recursion_guard_(b, l, "datafile_tempfile_spec_2")) return false;
      OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_REUSE);
      return true;
  }
  // autoextend_clause?
  private static boolean datafile_tempfile_spec_3(PsiBuilder b, int l) {
    // Like every rule here, this returns false once the recursion depth limit is reached.
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "datafile_tempfile_spec_3")) return false;
    OraDdl2Parsing.autoextend_clause(b, l + 1);
    return true;
  }

  public static boolean ddl_event_clause(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "ddl_event_clause")) return false;
    // Both DDL and DML event clauses build the same ORA_TRIGGER_EVENT_CLAUSE node. Only the frame
    // name in error messages differs.
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b, l, 0, ORA_TRIGGER_EVENT_CLAUSE, "<ddl event clause>");
    boolean r = OraGeneratedParserUtil.consumeToken(b, ORA_ALTER);
    r = r || OraGeneratedParserUtil.consumeToken(b, ORA_ANALYZE);
    // Pin 0: ASSOCIATE is not consumed unless STATISTICS follows it too.
    r = r || OraGeneratedParserUtil.parseTokens(b, 0, ORA_ASSOCIATE, ORA_STATISTICS);
    r = r || OraGeneratedParserUtil.consumeToken(b, ORA_AUDIT);
    r = r || OraGeneratedParserUtil.consumeToken(b, ORA_COMMENT);
    r = r || OraGeneratedParserUtil.consumeToken(b, ORA_CREATE);
    r = r || OraGeneratedParserUtil.parseTokens(b, 0, ORA_DISASSOCIATE, ORA_STATISTICS);
    r = r || OraGeneratedParserUtil.consumeToken(b, ORA_DROP);
    r = r || OraGeneratedParserUtil.consumeToken(b, ORA_GRANT);
    r = r || OraGeneratedParserUtil.consumeToken(b, ORA_NOAUDIT);
    r = r || OraGeneratedParserUtil.consumeToken(b, ORA_RENAME);
    r = r || OraGeneratedParserUtil.consumeToken(b, ORA_REVOKE);
    r = r || OraGeneratedParserUtil.consumeToken(b, ORA_TRUNCATE);
    // Alternatives are tried in order and the first that consumes input wins. The section is not
    // pinned, so no match rolls back and returns false.
    r = r || OraGeneratedParserUtil.consumeToken(b, ORA_DDL);
    OraGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  static final GeneratedParserUtilBase.Parser ddl_event_list_0_0_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      // Created once and shared; the extra level keeps the recursion guard depth counting through
      // event_list.
      return ddl_event_clause(b, l + 1);
    }
  };
  static boolean ddl_event_list(PsiBuilder b, int l) {
    return event_list(b, l + 1, ddl_event_list_0_0_parser_);
  }

  public static boolean ddl_statement(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "ddl_statement")) return false;
    boolean r;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b, l, 1, ORA_DDL_STATEMENT, "<ddl statement>");
    // The first matching kind of statement wins. Alternatives from OraDdl2Parsing are tried only
    // after create and drop fail.
    r = create_statement(b, l + 1);
    r = r || drop_statement(b, l + 1);
    r = r || OraDdl2Parsing.alter_statement(b, l + 1);
    r = r || OraDdl2Parsing.grant_statement(b, l + 1);
    r = r || OraDdl2Parsing.revoke_statement(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  public static boolean default_constraint_definition(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "default_constraint_definition")) return false;
    // Cheap lookahead so that no marker is created when DEFAULT is absent.
    if (!OraGeneratedParserUtil.nextTokenIs(b, ORA_DEFAULT)) return false;
    boolean r, p;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b, l, 0, ORA_DEFAULT_CONSTRAINT_DEFINITION, "<constraint>");
    r = OraGeneratedParserUtil.consumeToken(b, ORA_DEFAULT);
    p = r;
    r = r && OraGeneratedParserUtil.report_error_(b, default_constraint_definition_1(b, l + 1));
    // The expression is evaluated before "&& r", so it is still parsed when the optional ON NULL
    // part reported an error. Once DEFAULT is consumed, the pin makes the rule return true even
    // without an expression, leaving an error in the tree.
    r = p && OraExpressionParsing.value_expression(b, l + 1) && r;
    OraGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    // Returning "r || p" means that after DEFAULT the caller treats the rule as matched and does
    // not backtrack into another alternative.
    return r || p;
  }

  // ON NULL?
  private static boolean default_constraint_definition_1(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "default_constraint_definition_1")) return false;
    // Pin 1: after ON, a missing NULL is reported as an error instead of rolling back ON. ON alone
    // is only a partial match, yet this wrapper still returns true.
    OraGeneratedParserUtil.parseTokens(b, 1, ORA_ON, ORA_NULL);
    return true;
  }

  /* ********************************************************** */
  // default_tablespace_clause
  //   ( DATAFILE datafile_tempfile_spec )?
  //   extent_management_clause?
  static boolean default_tablespace(PsiBuilder b_, int l_) {
    if (!OraGeneratedParserUtil.recursion_guard_(b_, l_, "default_tablespace")) return false;
    // The leading clause must begin with DEFAULT; this check skips it early for any other token.
    if (!OraGeneratedParserUtil.nextTokenIs(b_, ORA_DEFAULT)) return false;
    boolean r_;
    PsiBuilder.Marker m_ = OraGeneratedParserUtil.enter_section_(b_);
    r_ = OraDdl2Parsing.default_tablespace_clause(b_, l_ + 1);
    r_ = r_ && default_tablespace_1(b_, l_ + 1);
    r_ = r_ && default_tablespace_2(b_, l_ + 1);
    // Unpinned: if the clause fails, every consumed token is rolled back.
    OraGeneratedParserUtil.exit_section_(b_, m_, null, r_);
    return r_;
  }

  // ( DATAFILE datafile_tempfile_spec )?
  private static boolean default_tablespace_1(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "default_tablespace_1")) return false;
    default_tablespace_1_0(b, l + 1);
    return true;
  }

  // DATAFILE datafile_tempfile_spec
  private static boolean default_tablespace_1_0(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "default_tablespace_1_0")) return false;
    boolean r;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b);
    r = OraGeneratedParserUtil.consumeToken(b, ORA_DATAFILE);
    r = r && datafile_tempfile_spec(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  private static boolean default_tablespace_2(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "default_tablespace_2")) return false;
    extent_management_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // [ ( BIGFILE | SMALLFILE ) ] DEFAULT TEMPORARY TABLESPACE tablespace_reference
  //   tempfile_spec_clause?
  //   extent_management_clause?
  static boolean default_temp_tablespace(PsiBuilder b_, int l_) {
    // No lookahead check here, because the optional BIGFILE or SMALLFILE may come before DEFAULT.
    if (!OraGeneratedParserUtil.recursion_guard_(b_, l_, "default_temp_tablespace")) return false;
    boolean r_;
    PsiBuilder.Marker m_ = OraGeneratedParserUtil.enter_section_(b_);
    r_ = default_temp_tablespace_0(b_, l_ + 1);
    // Pin 0: all three keywords are required, or the rule rolls back including any BIGFILE or
    // SMALLFILE already read.
    r_ = r_ && OraGeneratedParserUtil.consumeTokens(b_, 0, ORA_DEFAULT, ORA_TEMPORARY, ORA_TABLESPACE);
    r_ = r_ && OraGeneratedParserUtil.parseReference(b_, l_ + 1, SqlCompositeElementTypes.SQL_TABLESPACE_REFERENCE);
    r_ = r_ && default_temp_tablespace_5(b_, l_ + 1);
    r_ = r_ && default_temp_tablespace_6(b_, l_ + 1);
    OraGeneratedParserUtil.exit_section_(b_, m_, null, r_);
    return r_;
  }

  // [ ( BIGFILE | SMALLFILE ) ]
  private static boolean default_temp_tablespace_0(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "default_temp_tablespace_0")) return false;
    // Optional wrapper: it always succeeds, whether or not a size keyword was consumed.
    default_temp_tablespace_0_0(b, l + 1);
    return true;
  }

  // BIGFILE | SMALLFILE
  private static boolean default_temp_tablespace_0_0(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "default_temp_tablespace_0_0")) return false;
    boolean r;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b);
    r = OraGeneratedParserUtil.consumeToken(b, ORA_BIGFILE);
    r = r || OraGeneratedParserUtil.consumeToken(b, ORA_SMALLFILE);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  private static boolean default_temp_tablespace_5(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "default_temp_tablespace_5")) return false;
    tempfile_spec_clause(b, l + 1);
    return true;
  }

  private static boolean default_temp_tablespace_6(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "default_temp_tablespace_6")) return false;
    extent_management_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // SEGMENT CREATION (IMMEDIATE | DEFERRED)
  static boolean deferred_segment_creation(PsiBuilder b_, int l_) {
    if (!OraGeneratedParserUtil.recursion_guard_(b_, l_, "deferred_segment_creation")) return false;
    if (!OraGeneratedParserUtil.nextTokenIs(b_, ORA_SEGMENT)) return false;
    boolean r_;
    PsiBuilder.Marker m_ = OraGeneratedParserUtil.enter_section_(b_);
    // SEGMENT CREATION must be followed by IMMEDIATE or DEFERRED. Otherwise the section rewinds to
    // before SEGMENT.
    r_ = OraGeneratedParserUtil.consumeTokens(b_, 0, ORA_SEGMENT, ORA_CREATION);
    r_ = r_ && deferred_segment_creation_2(b_, l_ + 1);
    OraGeneratedParserUtil.exit_section_(b_, m_, null, r_);
    return r_;
  }

  private static boolean deferred_segment_creation_2(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "deferred_segment_creation_2")) return false;
    boolean r;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b);
    r = OraGeneratedParserUtil.consumeToken(b, ORA_IMMEDIATE);
    r = r || OraGeneratedParserUtil.consumeToken(b, ORA_DEFERRED);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // dimension_level_definition | dimension_hierarchy_definition | dimension_attribute_definition | extended_attribute_clause
  static boolean dimension_option(PsiBuilder b_, int l_) {
    if (!OraGeneratedParserUtil.recursion_guard_(b_, l_, "dimension_option")) return false;
    boolean r_;
    PsiBuilder.Marker m_ = OraGeneratedParserUtil.enter_section_(b_);
    // First match wins, so a level definition takes precedence if two alternatives could accept
    // the same input.
    r_ = OraDdl2Parsing.dimension_level_definition(b_, l_ + 1);
    if (!r_) r_ = OraDdl2Parsing.dimension_hierarchy_definition(b_, l_ + 1);
    if (!r_) r_ = OraDdl2Parsing.dimension_attribute_definition(b_, l_ + 1);
    if (!r_) r_ = OraDdl2Parsing.extended_attribute_clause(b_, l_ + 1);
    OraGeneratedParserUtil.exit_section_(b_, m_, null, r_);
    return r_;
  }

  /* ********************************************************** */
  // ('QUORUM'|'REGULAR')? failgroup_definition? DISK qualified_disk_clause (',' qualified_disk_clause)*
  static boolean disk_clause_part(PsiBuilder b_, int l_) {
    if (!OraGeneratedParserUtil.recursion_guard_(b_, l_, "disk_clause_part")) return false;
    boolean r_;
    PsiBuilder.Marker m_ = OraGeneratedParserUtil.enter_section_(b_);
    // Both leading parts are optional, so the clause can start directly at DISK.
    r_ = disk_clause_part_0(b_, l_ + 1);
    r_ = r_ && disk_clause_part_1(b_, l_ + 1);
    r_ = r_ && OraGeneratedParserUtil.consumeToken(b_, ORA_DISK);
    // comma_list needs at least one qualified disk clause after DISK.
    r_ = r_ && OraGeneratedParser.comma_list(b_, l_ + 1, OraDdl2Parsing.qualified_disk_clause_parser_);
    OraGeneratedParserUtil.exit_section_(b_, m_, null, r_);
    return r_;
  }

  // ('QUORUM'|'REGULAR')?
  private static boolean disk_clause_part_0(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "disk_clause_part_0")) return false;
    disk_clause_part_0_0(b, l + 1);
    return true;
  }

  // 'QUORUM'|'REGULAR'
  private static boolean disk_clause_part_0_0(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "disk_clause_part_0_0")) return false;
    boolean r;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b);
    r = OraGeneratedParserUtil.consumeToken(b, ORA_QUORUM);
    r = r || OraGeneratedParserUtil.consumeToken(b, ORA_REGULAR);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  private static boolean disk_clause_part_1(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "disk_clause_part_1")) return false;
    failgroup_definition(b, l + 1);
    return true;
  }

  public static boolean dml_event_clause(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "dml_event_clause")) return false;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b, l, 0, ORA_TRIGGER_EVENT_CLAUSE, "<dml event clause>");
    boolean r = OraGeneratedParserUtil.consumeToken(b, ORA_DELETE);
    r = r || OraGeneratedParserUtil.consumeToken(b, ORA_INSERT);
    // UPDATE is tried last. Bare DELETE or INSERT never take a column list.
    r = r || dml_event_clause_2(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  // UPDATE (OF column_long_ref (',' column_long_ref)*)?
  private static boolean dml_event_clause_2(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "dml_event_clause_2")) return false;
    boolean r;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b);
    r = OraGeneratedParserUtil.consumeToken(b, ORA_UPDATE);
    // The OF list is optional, so a bare UPDATE matches.
    r = r && dml_event_clause_2_1(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // (OF column_long_ref (',' column_long_ref)*)?
  private static boolean dml_event_clause_2_1(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "dml_event_clause_2_1")) return false;
    dml_event_clause_2_1_0(b, l + 1);
    return true;
  }

  // OF column_long_ref (',' column_long_ref)*
  private static boolean dml_event_clause_2_1_0(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "dml_event_clause_2_1_0")) return false;
    boolean r;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b);
    // Unpinned: OF without a column list rolls back and leaves OF unconsumed, while UPDATE still
    // matches.
    r = OraGeneratedParserUtil.consumeToken(b, ORA_OF);
    r = r && OraGeneratedParser.comma_list(b, l + 1, OraDdl2Parsing.column_long_ref_parser_);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  static final GeneratedParserUtilBase.Parser dml_event_list_0_0_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return dml_event_clause(b, l + 1);
    }
  };
  static boolean dml_event_list(PsiBuilder b, int l) {
    return event_list(b, l + 1, dml_event_list_0_0_parser_);
  }

  /* ********************************************************** */
  // dml_event_list trigger_on_clause
  static boolean dml_events_clause(PsiBuilder b_, int l_) {
    if (!OraGeneratedParserUtil.recursion_guard_(b_, l_, "dml_events_clause")) return false;
    boolean r_;
    PsiBuilder.Marker m_ = OraGeneratedParserUtil.enter_section_(b_);
    r_ = dml_event_list(b_, l_ + 1);
    // The event list must be followed by the ON clause. Otherwise the section rewinds and the
    // trigger tail fails.
    r_ = r_ && trigger_on_clause(b_, l_ + 1);
    OraGeneratedParserUtil.exit_section_(b_, m_, null, r_);
    return r_;
  }

  /* ********************************************************** */
  // dml_events_clause referencing_clause?
  static boolean dml_trigger_tail(PsiBuilder b_, int l_) {
    if (!OraGeneratedParserUtil.recursion_guard_(b_, l_, "dml_trigger_tail")) return false;
    boolean r_;
    PsiBuilder.Marker m_ = OraGeneratedParserUtil.enter_section_(b_);
    r_ = dml_events_clause(b_, l_ + 1);
    r_ = r_ && dml_trigger_tail_1(b_, l_ + 1);
    OraGeneratedParserUtil.exit_section_(b_, m_, null, r_);
    return r_;
  }

  // referencing_clause?
  private static boolean dml_trigger_tail_1(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "dml_trigger_tail_1")) return false;
    // Optional: the result is ignored and the wrapper always returns true.
    referencing_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // indextype_reference local_partition_parameters? parallel_clause? parameters_with_string?
  static boolean domain_index_clause(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "domain_index_clause")) return false;
    boolean r;
    // This frame has no element type, so the pin handles error recovery without wrapping the
    // clause in a node of its own.
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b, l, 0);
    r = OraGeneratedParserUtil.parseReference(b, l + 1, OracleElementTypes.Extra.ORA_INDEXTYPE_REFERENCE);
    boolean p;
    p = r;
    // Everything after the indextype reference is optional and pinned on it. Each part is parsed
    // even when an earlier one reported an error, and the clause returns true once the reference
    // matched.
    r = r && OraGeneratedParserUtil.report_error_(b, domain_index_clause_1(b, l + 1));
    r = p && OraGeneratedParserUtil.report_error_(b, domain_index_clause_2(b, l + 1)) && r;
    r = p && domain_index_clause_3(b, l + 1) && r;
    OraGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // local_partition_parameters?
  private static boolean domain_index_clause_1(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "domain_index_clause_1")) return false;
    local_partition_parameters(b, l + 1);
    return true;
  }

  // parallel_clause?
  private static boolean domain_index_clause_2(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "domain_index_clause_2")) return false;
    parallel_clause(b, l + 1);
    return true;
  }

  // parameters_with_string?
  private static boolean domain_index_clause_3(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "domain_index_clause_3")) return false;
    parameters_with_string(b, l + 1);
    return true;
  }

  public static boolean drop_audit_policy_statement(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "drop_audit_policy_statement")) return false;
    if (!OraGeneratedParserUtil.nextTokenIs(b, ORA_DROP)) return false;
    boolean r, p;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b, l, 0, ORA_DROP_AUDIT_POLICY_STATEMENT, null);
    // DROP and AUDIT must both match before the sequence commits. After that, a missing POLICY is
    // reported in place, so plain DROP keeps the other drop statements reachable.
    r = OraGeneratedParserUtil.consumeTokens(b, 2, ORA_DROP, ORA_AUDIT, ORA_POLICY);
    p = r;
    r = r && OraGeneratedParserUtil.parseReference(b, l + 1, OracleElementTypes.Extra.ORA_POLICY_REFERENCE);
    OraGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  public static boolean drop_cluster_statement(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "drop_cluster_statement")) return false;
    if (!OraGeneratedParserUtil.nextTokenIs(b, ORA_DROP)) return false;
    boolean r, p;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b, l, 0, ORA_DROP_CLUSTER_STATEMENT, null);
    // With only two tokens the pin index is never reached, so both DROP and CLUSTER must match.
    // Otherwise the whole statement rolls back and other drop rules can be tried.
    r = OraGeneratedParserUtil.consumeTokens(b, 2, ORA_DROP, ORA_CLUSTER);
    p = r;
    // report_error_ lets the optional INCLUDING TABLES tail still be parsed after a missing
    // cluster name.
    r = r && OraGeneratedParserUtil.report_error_(b, OraGeneratedParserUtil.parseReference(b, l + 1, OracleElementTypes.Extra.ORA_CLUSTER_REFERENCE));
    r = p && drop_cluster_statement_3(b, l + 1) && r;
    OraGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (INCLUDING TABLES (CASCADE CONSTRAINTS)?)?
  private static boolean drop_cluster_statement_3(PsiBuilder b_, int l_) {
    if (!OraGeneratedParserUtil.recursion_guard_(b_, l_, "drop_cluster_statement_3")) return false;
    drop_cluster_statement_3_0(b_, l_ + 1);
    return true;
  }

  // INCLUDING TABLES (CASCADE CONSTRAINTS)?
  private static boolean drop_cluster_statement_3_0(PsiBuilder b_, int l_) {
    if (!OraGeneratedParserUtil.recursion_guard_(b_, l_, "drop_cluster_statement_3_0")) return false;
    boolean r_;
    PsiBuilder.Marker m_ = OraGeneratedParserUtil.enter_section_(b_);
    // Pin 0: INCLUDING must be followed by TABLES. Otherwise the optional tail rolls back and the
    // statement ends after the cluster name.
    r_ = OraGeneratedParserUtil.consumeTokens(b_, 0, ORA_INCLUDING, ORA_TABLES);
    r_ = r_ && drop_cluster_statement_3_0_2(b_, l_ + 1);
    OraGeneratedParserUtil.exit_section_(b_, m_, null, r_);
    return r_;
  }

  // (CASCADE CONSTRAINTS)?
  private static boolean drop_cluster_statement_3_0_2(PsiBuilder b_, int l_) {
    if (!OraGeneratedParserUtil.recursion_guard_(b_, l_, "drop_cluster_statement_3_0_2")) return false;
    // CASCADE CONSTRAINTS is all or nothing. CASCADE alone is left unconsumed.
    OraGeneratedParserUtil.parseTokens(b_, 0, ORA_CASCADE, ORA_CONSTRAINTS);
    return true;
  }

  /**
   * Shared shape of the pinned DROP rules: the leading keywords are the pin, so once they match,
   * the rule returns true even if the name after them is missing. The caller then stops trying
   * other DROP alternatives, and the broken statement still gets this element type with the error
   * recorded inside it. Before the pin is reached, a false result rolls the section back and
   * consumes nothing.
   */
  public static boolean drop_context_statement(PsiBuilder builder, int level) {
    // recursion_guard_ fails the rule once level passes the depth limit, which is why every nested
    // call below passes level + 1.
    if (!recursion_guard_(builder, level, "drop_context_statement")) return false;
    // The first token is checked before a section is opened, so input not starting with DROP is
    // rejected without creating a marker.
    if (!nextTokenIs(builder, ORA_DROP)) return false;
    PsiBuilder.Marker marker = enter_section_(builder, level, 0, ORA_DROP_CONTEXT_STATEMENT, null);
    boolean result = consumeTokens(builder, 2, ORA_DROP, ORA_CONTEXT);
    boolean pinned = result; // pin = 2
    result = result && parseReference(builder, level + 1, Extra.ORA_NAMESPACE_REFERENCE);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  public static boolean drop_database_link_statement(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "drop_database_link_statement")) return false;
    if (!nextTokenIs(builder, ORA_DROP)) return false;
    PsiBuilder.Marker marker = enter_section_(builder, level, 0, ORA_DROP_DATABASE_LINK_STATEMENT, null);
    boolean result = consumeToken(builder, ORA_DROP);
    // PUBLIC is optional, so both DROP DATABASE LINK and DROP PUBLIC DATABASE LINK reach the pin.
    result = result && drop_database_link_statement_1(builder, level + 1);
    // The pin sits after LINK, not after DATABASE. Plain DROP DATABASE fails here without pinning,
    // so the section rolls back and the input stays available to drop_database_statement.
    result = result && consumeTokens(builder, 2, ORA_DATABASE, ORA_LINK);
    boolean pinned = result; // pin = 4
    result = result && parseReference(builder, level + 1, Extra.ORA_DATABASE_LINK_REFERENCE);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // [ PUBLIC ]
  private static boolean drop_database_link_statement_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "drop_database_link_statement_1")) return false;
    // A failed consumeToken consumes nothing, and the helper returns true either way, which is
    // what makes the keyword optional.
    consumeToken(builder, ORA_PUBLIC);
    return true;
  }

  public static boolean drop_database_statement(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "drop_database_statement")) return false;
    if (!nextTokenIs(builder, ORA_DROP)) return false;
    // No pin here: on failure the section rolls back. Given DROP DATABASE LINK x, this rule still
    // succeeds after two tokens and leaves LINK x unparsed, so it only sees whole statements when
    // drop_database_link_statement has been tried first.
    PsiBuilder.Marker marker = enter_section_(builder);
    boolean result = consumeTokens(builder, 2, ORA_DROP, ORA_DATABASE);
    exit_section_(builder, marker, ORA_DROP_DATABASE_STATEMENT, result);
    return result;
  }

  public static boolean drop_dimension_statement(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "drop_dimension_statement")) return false;
    if (!nextTokenIs(builder, ORA_DROP)) return false;
    PsiBuilder.Marker marker = enter_section_(builder, level, 0, ORA_DROP_DIMENSION_STATEMENT, null);
    boolean result = consumeTokens(builder, 2, ORA_DROP, ORA_DIMENSION);
    boolean pinned = result; // pin = 2
    result = result && parseReference(builder, level + 1, Extra.ORA_DIMENSION_REFERENCE);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  public static boolean drop_directory_statement(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "drop_directory_statement")) return false;
    if (!nextTokenIs(builder, ORA_DROP)) return false;
    PsiBuilder.Marker marker = enter_section_(builder, level, 0, ORA_DROP_DIRECTORY_STATEMENT, null);
    boolean result = consumeTokens(builder, 2, ORA_DROP, ORA_DIRECTORY);
    boolean pinned = result; // pin = 2
    result = result && parseReference(builder, level + 1, Extra.ORA_DIRECTORY_REFERENCE);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  public static boolean drop_diskgroup_statement(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "drop_diskgroup_statement")) return false;
    if (!nextTokenIs(builder, ORA_DROP)) return false;
    PsiBuilder.Marker marker = enter_section_(builder, level, 0, ORA_DROP_DISKGROUP_STATEMENT, null);
    boolean result = consumeTokens(builder, 2, ORA_DROP, ORA_DISKGROUP);
    boolean pinned = result; // pin = 2
    // report_error_ records a missing name but keeps result false without stopping, so the
    // trailing clause is still parsed, as in DROP DISKGROUP INCLUDING CONTENTS.
    result = result && report_error_(builder, parseReference(builder, level + 1, Extra.ORA_DISKGROUP_REFERENCE));
    // pinned comes first and result last so the optional clause is parsed even after the name
    // failed. Putting result first would skip it and leave those tokens unconsumed.
    result = pinned && drop_diskgroup_statement_3(builder, level + 1) && result;
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // [ FORCE INCLUDING CONTENTS | ( INCLUDING | EXCLUDING ) CONTENTS ]
  private static boolean drop_diskgroup_statement_3(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "drop_diskgroup_statement_3")) return false;
    // The clause is optional: its result is ignored and a failed attempt consumes nothing.
    drop_diskgroup_statement_3_0(builder, level + 1);
    return true;
  }

  // FORCE INCLUDING CONTENTS | ( INCLUDING | EXCLUDING ) CONTENTS
  private static boolean drop_diskgroup_statement_3_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "drop_diskgroup_statement_3_0")) return false;
    PsiBuilder.Marker marker = enter_section_(builder);
    // The FORCE form is tried first. With pin 0, parseTokens takes all three tokens or none, so
    // INCLUDING CONTENTS alone still falls through to the second branch. FORCE EXCLUDING CONTENTS
    // matches neither branch and leaves FORCE unconsumed.
    boolean result = parseTokens(builder, 0, ORA_FORCE, ORA_INCLUDING, ORA_CONTENTS);
    if (!result) {
      result = drop_diskgroup_statement_3_0_1(builder, level + 1);
    }
    exit_section_(builder, marker, null, result);
    return result;
  }

  // ( INCLUDING | EXCLUDING ) CONTENTS
  private static boolean drop_diskgroup_statement_3_0_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "drop_diskgroup_statement_3_0_1")) return false;
    PsiBuilder.Marker marker = enter_section_(builder);
    boolean result = drop_diskgroup_statement_3_0_1_0(builder, level + 1);
    result = result && consumeToken(builder, ORA_CONTENTS);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // INCLUDING | EXCLUDING
  private static boolean drop_diskgroup_statement_3_0_1_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "drop_diskgroup_statement_3_0_1_0")) return false;
    PsiBuilder.Marker marker = enter_section_(builder);
    boolean result = consumeToken(builder, ORA_INCLUDING);
    if (!result) {
      result = consumeToken(builder, ORA_EXCLUDING);
    }
    exit_section_(builder, marker, null, result);
    return result;
  }

  public static boolean drop_edition_statement(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "drop_edition_statement")) return false;
    if (!nextTokenIs(builder, ORA_DROP)) return false;
    PsiBuilder.Marker marker = enter_section_(builder, level, 0, ORA_DROP_EDITION_STATEMENT, null);
    boolean result = consumeTokens(builder, 2, ORA_DROP, ORA_EDITION);
    boolean pinned = result; // pin = 2
    // A missing edition name is reported, but CASCADE after it is still consumed.
    result = result && report_error_(builder, parseReference(builder, level + 1, Extra.ORA_EDITION_REFERENCE));
    result = pinned && drop_edition_statement_3(builder, level + 1) && result;
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // [ CASCADE ]
  private static boolean drop_edition_statement_3(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "drop_edition_statement_3")) return false;
    consumeToken(builder, ORA_CASCADE);
    return true;
  }

  public static boolean drop_flashback_archive_statement(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "drop_flashback_archive_statement")) return false;
    if (!nextTokenIs(builder, ORA_DROP)) return false;
    PsiBuilder.Marker marker = enter_section_(builder, level, 0, ORA_DROP_FLASHBACK_ARCHIVE_STATEMENT, null);
    boolean result = consumeTokens(builder, 2, ORA_DROP, ORA_FLASHBACK, ORA_ARCHIVE);
    boolean pinned = result; // pin = 3
    result = result && parseReference(builder, level + 1, Extra.ORA_FLASHBACK_ARCHIVE_REFERENCE);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  public static boolean drop_function_statement(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "drop_function_statement")) return false;
    if (!nextTokenIs(builder, ORA_DROP)) return false;
    PsiBuilder.Marker marker = enter_section_(builder, level, 0, ORA_DROP_FUNCTION_STATEMENT, null);
    boolean result = consumeTokens(builder, 2, ORA_DROP, ORA_FUNCTION);
    boolean pinned = result; // pin = 2
    result = result && parseReference(builder, level + 1, SqlCompositeElementTypes.SQL_FUNCTION_REFERENCE);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  public static boolean drop_index_statement(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "drop_index_statement")) return false;
    if (!nextTokenIs(builder, ORA_DROP)) return false;
    PsiBuilder.Marker marker = enter_section_(builder, level, 0, ORA_DROP_INDEX_STATEMENT, null);
    boolean result = consumeTokens(builder, 2, ORA_DROP, ORA_INDEX);
    boolean pinned = result; // pin = 2
    result = result && report_error_(builder, parseReference(builder, level + 1, SqlCompositeElementTypes.SQL_INDEX_REFERENCE));
    // ONLINE is tried before FORCE, so only that order is consumed. In DROP INDEX i FORCE ONLINE,
    // the trailing ONLINE is left over.
    result = pinned && report_error_(builder, drop_index_statement_3(builder, level + 1)) && result;
    result = pinned && drop_index_statement_4(builder, level + 1) && result;
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // [ ONLINE ]
  private static boolean drop_index_statement_3(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "drop_index_statement_3")) return false;
    consumeToken(builder, ORA_ONLINE);
    return true;
  }

  // [ FORCE ]
  private static boolean drop_index_statement_4(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "drop_index_statement_4")) return false;
    consumeToken(builder, ORA_FORCE);
    return true;
  }

  public static boolean drop_indextype_statement(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "drop_indextype_statement")) return false;
    if (!nextTokenIs(builder, ORA_DROP)) return false;
    PsiBuilder.Marker marker = enter_section_(builder, level, 0, ORA_DROP_INDEXTYPE_STATEMENT, null);
    boolean result = consumeTokens(builder, 2, ORA_DROP, ORA_INDEXTYPE);
    boolean pinned = result; // pin = 2
    result = result && report_error_(builder, parseReference(builder, level + 1, Extra.ORA_INDEXTYPE_REFERENCE));
    result = pinned && drop_indextype_statement_3(builder, level + 1) && result;
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // [ FORCE ]
  private static boolean drop_indextype_statement_3(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "drop_indextype_statement_3")) return false;
    consumeToken(builder, ORA_FORCE);
    return true;
  }

  public static boolean drop_java_statement(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "drop_java_statement")) return false;
    if (!nextTokenIs(builder, ORA_DROP)) return false;
    PsiBuilder.Marker marker = enter_section_(builder, level, 0, ORA_DROP_JAVA_STATEMENT, null);
    boolean result = consumeTokens(builder, 2, ORA_DROP, ORA_JAVA);
    boolean pinned = result; // pin = 2
    // The SOURCE, CLASS or RESOURCE keyword is required but goes through report_error_. DROP JAVA
    // foo therefore reports the missing kind and still parses foo as the object name.
    result = result && report_error_(builder, drop_java_statement_2(builder, level + 1));
    result = pinned && OraPlParsing.object_name(builder, level + 1) && result;
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // SOURCE | CLASS | RESOURCE
  private static boolean drop_java_statement_2(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "drop_java_statement_2")) return false;
    PsiBuilder.Marker marker = enter_section_(builder);
    boolean result = consumeToken(builder, ORA_SOURCE);
    if (!result) {
      result = consumeToken(builder, ORA_CLASS);
    }
    if (!result) {
      result = consumeToken(builder, ORA_RESOURCE);
    }
    exit_section_(builder, marker, null, result);
    return result;
  }

  public static boolean drop_library_statement(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "drop_library_statement")) return false;
    if (!nextTokenIs(builder, ORA_DROP)) return false;
    PsiBuilder.Marker marker = enter_section_(builder, level, 0, ORA_DROP_LIBRARY_STATEMENT, null);
    boolean result = consumeTokens(builder, 2, ORA_DROP, ORA_LIBRARY);
    boolean pinned = result; // pin = 2
    result = result && parseReference(builder, level + 1, Extra.ORA_LIBRARY_REFERENCE);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  public static boolean drop_materialized_view_log_statement(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "drop_materialized_view_log_statement")) return false;
    if (!nextTokenIs(builder, ORA_DROP)) return false;
    PsiBuilder.Marker marker = enter_section_(builder, level, 0, ORA_DROP_MATERIALIZED_VIEW_LOG_STATEMENT, null);
    boolean result = consumeToken(builder, ORA_DROP);
    result = result && drop_materialized_view_log_statement_1(builder, level + 1);
    // The pin counts the four-word helper as one element. The rule commits only after DROP
    // MATERIALIZED VIEW LOG ON has fully matched.
    boolean pinned = result; // pin = 2
    result = result && parseReference(builder, level + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // MATERIALIZED VIEW LOG ON
  private static boolean drop_materialized_view_log_statement_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "drop_materialized_view_log_statement_1")) return false;
    PsiBuilder.Marker marker = enter_section_(builder);
    // Either all four keywords match or the section rolls back. DROP MATERIALIZED VIEW v therefore
    // fails here without pinning and stays available to drop_materialized_view_statement.
    boolean result = consumeTokens(builder, 0, ORA_MATERIALIZED, ORA_VIEW, ORA_LOG, ORA_ON);
    exit_section_(builder, marker, null, result);
    return result;
  }

  public static boolean drop_materialized_view_statement(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "drop_materialized_view_statement")) return false;
    if (!nextTokenIs(builder, ORA_DROP)) return false;
    PsiBuilder.Marker marker = enter_section_(builder, level, 0, ORA_DROP_MATERIALIZED_VIEW_STATEMENT, null);
    // Pinned after VIEW, so DROP MATERIALIZED VIEW with no name still yields this element type
    // with an error.
    boolean result = consumeTokens(builder, 3, ORA_DROP, ORA_MATERIALIZED, ORA_VIEW);
    boolean pinned = result; // pin = 3
    result = result && report_error_(builder, parseReference(builder, level + 1, SqlCompositeElementTypes.SQL_MATERIALIZED_VIEW_REFERENCE));
    result = pinned && drop_materialized_view_statement_4(builder, level + 1) && result;
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // [ PRESERVE TABLE ]
  private static boolean drop_materialized_view_statement_4(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "drop_materialized_view_statement_4")) return false;
    // Both words or neither: a lone PRESERVE is left unconsumed, and the helper still returns
    // true.
    parseTokens(builder, 0, ORA_PRESERVE, ORA_TABLE);
    return true;
  }

  public static boolean drop_operator_statement(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "drop_operator_statement")) return false;
    if (!nextTokenIs(builder, ORA_DROP)) return false;
    PsiBuilder.Marker marker = enter_section_(builder, level, 0, ORA_DROP_OPERATOR_STATEMENT, null);
    boolean result = consumeTokens(builder, 2, ORA_DROP, ORA_OPERATOR);
    boolean pinned = result; // pin = 2
    result = result && report_error_(builder, parseReference(builder, level + 1, SqlCompositeElementTypes.SQL_OPERATOR_REFERENCE));
    result = pinned && drop_operator_statement_3(builder, level + 1) && result;
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // [ FORCE ]
  private static boolean drop_operator_statement_3(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "drop_operator_statement_3")) return false;
    consumeToken(builder, ORA_FORCE);
    return true;
  }
  /* ********************************************************** */
  public static boolean drop_statement(PsiBuilder b, int l) {
    // Nesting depth l grows by one per call; past the guard's limit the rule fails instead of
    // recursing further.
    if (!recursion_guard_(b, l, "drop_statement")) return false;
    // Cheap lookahead: rejects non-DROP input before any marker is created.
    if (!nextTokenIs(b, ORA_DROP)) return false;
    boolean r;
    // The wrapper section may collapse, so the tree keeps the specific statement node rather than
    // an extra ORA_DROP_STATEMENT layer around it.
    Marker m = enter_section_(b, l, _COLLAPSE_, ORA_DROP_STATEMENT, null);
    // Ordered choice: the first alternative returning true wins. A rule whose leading keywords
    // match returns true even if later parts fail, so a form that begins with another form's
    // keywords must be listed before it.
    r = drop_cluster_statement(b, l + 1);
    if (!r) r = drop_context_statement(b, l + 1);
    if (!r) r = drop_database_link_statement(b, l + 1);
    if (!r) r = drop_database_statement(b, l + 1);
    if (!r) r = drop_dimension_statement(b, l + 1);
    if (!r) r = drop_directory_statement(b, l + 1);
    if (!r) r = drop_diskgroup_statement(b, l + 1);
    if (!r) r = drop_edition_statement(b, l + 1);
    if (!r) r = drop_flashback_archive_statement(b, l + 1);
    if (!r) r = drop_function_statement(b, l + 1);
    if (!r) r = drop_indextype_statement(b, l + 1);
    if (!r) r = drop_index_statement(b, l + 1);
    if (!r) r = drop_java_statement(b, l + 1);
    if (!r) r = drop_library_statement(b, l + 1);
    if (!r) r = drop_materialized_view_log_statement(b, l + 1);
    if (!r) r = drop_materialized_view_statement(b, l + 1);
    if (!r) r = drop_operator_statement(b, l + 1);
    if (!r) r = drop_outline_statement(b, l + 1);
    if (!r) r = drop_package_statement(b, l + 1);
    if (!r) r = drop_procedure_statement(b, l + 1);
    if (!r) r = drop_profile_statement(b, l + 1);
    if (!r) r = drop_restore_point_statement(b, l + 1);
    if (!r) r = drop_role_statement(b, l + 1);
    if (!r) r = drop_rollback_segment_statement(b, l + 1);
    if (!r) r = drop_sequence_statement(b, l + 1);
    if (!r) r = drop_synonym_statement(b, l + 1);
    if (!r) r = drop_tablespace_statement(b, l + 1);
    if (!r) r = drop_table_statement(b, l + 1);
    if (!r) r = drop_trigger_statement(b, l + 1);
    if (!r) r = drop_type_statement(b, l + 1);
    if (!r) r = drop_type_body_statement(b, l + 1);
    if (!r) r = drop_user_statement(b, l + 1);
    if (!r) r = drop_view_statement(b, l + 1);
    if (!r) r = drop_zonemap_statement(b, l + 1);
    if (!r) r = drop_pdb_statement(b, l + 1);
    if (!r) r = drop_audit_policy_statement(b, l + 1);
    // If no alternative matched, r is false and the section is discarded.
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // 'DROP' 'OUTLINE' ORA_OUTLINE_REFERENCE
  public static boolean drop_outline_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_outline_statement")) return false;
    if (!nextTokenIs(b, ORA_DROP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ORA_DROP_OUTLINE_STATEMENT, null);
    // The rule is pinned after two tokens: once DROP OUTLINE matched, a missing reference becomes
    // an error inside this node instead of a rollback.
    r = consumeTokens(b, 2, ORA_DROP, ORA_OUTLINE);
    // p records that the rule is committed; exit_section_ keeps the node and r || p reports a
    // match to the caller even when r is false.
    p = r;
    r = r && parseReference(b, l + 1, OracleElementTypes.Extra.ORA_OUTLINE_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // 'DROP' 'PACKAGE' [ 'BODY' ] SQL_PACKAGE_REFERENCE
  public static boolean drop_package_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_package_statement")) return false;
    if (!nextTokenIs(b, ORA_DROP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ORA_DROP_PACKAGE_STATEMENT, null);
    r = consumeTokens(b, 2, ORA_DROP, ORA_PACKAGE);
    p = r;
    // report_error_ lets parsing go on after a failed optional part, so the reference below is
    // still tried.
    r = r && report_error_(b, drop_package_statement_2(b, l + 1));
    // The p && ... && r form evaluates the reference whenever pinned, regardless of earlier
    // failures, while r still carries them.
    r = p && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_PACKAGE_REFERENCE) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [ 'BODY' ]
  private static boolean drop_package_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_package_statement_2")) return false;
    consumeToken(b, ORA_BODY);
    return true;
  }

  /* ********************************************************** */
  // 'DROP' 'PLUGGABLE' 'DATABASE' ORA_DATABASE_REFERENCE [ ( 'KEEP' | 'INCLUDING' ) 'DATAFILES' ]
  public static boolean drop_pdb_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_pdb_statement")) return false;
    if (!nextTokenIs(b, ORA_DROP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ORA_DROP_PDB_STATEMENT, null);
    // Three keywords but pinned at two: DROP PLUGGABLE alone commits the rule, and a missing
    // DATABASE is reported as an error in this node.
    r = consumeTokens(b, 2, ORA_DROP, ORA_PLUGGABLE, ORA_DATABASE);
    p = r;
    r = r && report_error_(b, parseReference(b, l + 1, OracleElementTypes.Extra.ORA_DATABASE_REFERENCE));
    // The trailing DATAFILES clause is still tried after a bad reference, so a typo in the name
    // does not hide the later keywords.
    r = p && drop_pdb_statement_4(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [ ( 'KEEP' | 'INCLUDING' ) 'DATAFILES' ]
  private static boolean drop_pdb_statement_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_pdb_statement_4")) return false;
    // Result ignored: the clause is optional, and its own section rolls back when only part of it
    // matches.
    drop_pdb_statement_4_0(b, l + 1);
    return true;
  }

  // ( 'KEEP' | 'INCLUDING' ) 'DATAFILES'
  private static boolean drop_pdb_statement_4_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_pdb_statement_4_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = drop_pdb_statement_4_0_0(b, l + 1);
    // KEEP or INCLUDING without DATAFILES fails the whole group, so neither keyword is left
    // consumed.
    r = r && consumeToken(b, ORA_DATAFILES);
    exit_section_(b, m, null, r);
    return r;
  }

  // 'KEEP' | 'INCLUDING'
  private static boolean drop_pdb_statement_4_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_pdb_statement_4_0_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_KEEP);
    if (!r) r = consumeToken(b, ORA_INCLUDING);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // 'DROP' 'PROCEDURE' SQL_PROCEDURE_REFERENCE
  public static boolean drop_procedure_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_procedure_statement")) return false;
    if (!nextTokenIs(b, ORA_DROP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ORA_DROP_PROCEDURE_STATEMENT, null);
    r = consumeTokens(b, 2, ORA_DROP, ORA_PROCEDURE);
    p = r;
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_PROCEDURE_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // 'DROP' 'PROFILE' ORA_PROFILE_REFERENCE [ 'CASCADE' ]
  public static boolean drop_profile_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_profile_statement")) return false;
    if (!nextTokenIs(b, ORA_DROP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ORA_DROP_PROFILE_STATEMENT, null);
    r = consumeTokens(b, 2, ORA_DROP, ORA_PROFILE);
    p = r;
    r = r && report_error_(b, parseReference(b, l + 1, OracleElementTypes.Extra.ORA_PROFILE_REFERENCE));
    r = p && drop_profile_statement_3(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [ 'CASCADE' ]
  private static boolean drop_profile_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_profile_statement_3")) return false;
    consumeToken(b, ORA_CASCADE);
    return true;
  }

  /* ********************************************************** */
  // 'DROP' restore_point_clause
  public static boolean drop_restore_point_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_restore_point_statement")) return false;
    if (!nextTokenIs(b, ORA_DROP)) return false;
    boolean r;
    // Unpinned section: if restore_point_clause fails, even the DROP token is rolled back, and
    // drop_statement moves on to the next alternative.
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_DROP);
    r = r && OraOtherParsing.restore_point_clause(b, l + 1);
    // The element type is set only on success, at exit rather than at entry.
    exit_section_(b, m, ORA_DROP_RESTORE_POINT_STATEMENT, r);
    return r;
  }

  /* ********************************************************** */
  // 'DROP' 'ROLE' SQL_ROLE_REFERENCE
  public static boolean drop_role_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_role_statement")) return false;
    if (!nextTokenIs(b, ORA_DROP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ORA_DROP_ROLE_STATEMENT, null);
    r = consumeTokens(b, 2, ORA_DROP, ORA_ROLE);
    p = r;
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_ROLE_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // 'DROP' 'ROLLBACK' 'SEGMENT' ORA_ROLLBACK_SEGMENT_REFERENCE
  public static boolean drop_rollback_segment_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_rollback_segment_statement")) return false;
    if (!nextTokenIs(b, ORA_DROP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ORA_DROP_ROLLBACK_SEGMENT_STATEMENT, null);
    r = consumeTokens(b, 2, ORA_DROP, ORA_ROLLBACK, ORA_SEGMENT);
    p = r;
    r = r && parseReference(b, l + 1, OracleElementTypes.Extra.ORA_ROLLBACK_SEGMENT_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // 'DROP' 'SEQUENCE' SQL_SEQUENCE_REFERENCE
  public static boolean drop_sequence_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_sequence_statement")) return false;
    if (!nextTokenIs(b, ORA_DROP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ORA_DROP_SEQUENCE_STATEMENT, null);
    r = consumeTokens(b, 2, ORA_DROP, ORA_SEQUENCE);
    p = r;
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_SEQUENCE_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // 'DROP' [ 'PUBLIC' ] 'SYNONYM' SQL_SYNONYM_REFERENCE [ 'FORCE' ]
  public static boolean drop_synonym_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_synonym_statement")) return false;
    if (!nextTokenIs(b, ORA_DROP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ORA_DROP_SYNONYM_STATEMENT, null);
    // Only DROP is consumed before the optional PUBLIC; nothing is pinned yet, so DROP followed by
    // anything but [PUBLIC] SYNONYM rolls back cleanly.
    r = consumeToken(b, ORA_DROP);
    r = r && drop_synonym_statement_1(b, l + 1);
    r = r && consumeToken(b, ORA_SYNONYM);
    // The pin comes after SYNONYM, the first keyword that tells this statement apart from the
    // other DROP forms.
    p = r;
    r = r && report_error_(b, parseReference(b, l + 1, SqlCompositeElementTypes.SQL_SYNONYM_REFERENCE));
    r = p && drop_synonym_statement_4(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [ 'PUBLIC' ]
  private static boolean drop_synonym_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_synonym_statement_1")) return false;
    consumeToken(b, ORA_PUBLIC);
    return true;
  }

  // [ 'FORCE' ]
  private static boolean drop_synonym_statement_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_synonym_statement_4")) return false;
    consumeToken(b, ORA_FORCE);
    return true;
  }

  /* ********************************************************** */
  // 'DROP' 'TABLE' SQL_TABLE_REFERENCE [ 'CASCADE' 'CONSTRAINTS' ] [ 'PURGE' ]
  public static boolean drop_table_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_table_statement")) return false;
    if (!nextTokenIs(b, ORA_DROP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ORA_DROP_TABLE_STATEMENT, null);
    r = consumeTokens(b, 2, ORA_DROP, ORA_TABLE);
    p = r;
    r = r && report_error_(b, parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE));
    r = p && report_error_(b, drop_table_statement_3(b, l + 1)) && r;
    r = p && drop_table_statement_4(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [ 'CASCADE' 'CONSTRAINTS' ]
  private static boolean drop_table_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_table_statement_3")) return false;
    // Both words are needed for the clause; the result is ignored because the whole pair is
    // optional.
    parseTokens(b, 0, ORA_CASCADE, ORA_CONSTRAINTS);
    return true;
  }

  // [ 'PURGE' ]
  private static boolean drop_table_statement_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_table_statement_4")) return false;
    consumeToken(b, ORA_PURGE);
    return true;
  }

  /* ********************************************************** */
  // 'DROP' 'TABLESPACE' SQL_TABLESPACE_REFERENCE [ 'INCLUDING' 'CONTENTS' [ ( 'AND' | 'KEEP' ) 'DATAFILES' ] [ 'CASCADE' 'CONSTRAINTS' ] ]
  public static boolean drop_tablespace_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_tablespace_statement")) return false;
    if (!nextTokenIs(b, ORA_DROP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ORA_DROP_TABLESPACE_STATEMENT, null);
    r = consumeTokens(b, 2, ORA_DROP, ORA_TABLESPACE);
    p = r;
    r = r && report_error_(b, parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLESPACE_REFERENCE));
    r = p && drop_tablespace_statement_3(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [ 'INCLUDING' 'CONTENTS' [ ( 'AND' | 'KEEP' ) 'DATAFILES' ] [ 'CASCADE' 'CONSTRAINTS' ] ]
  private static boolean drop_tablespace_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_tablespace_statement_3")) return false;
    // Optional: without INCLUDING CONTENTS nothing is consumed and the statement still ends
    // successfully.
    drop_tablespace_statement_3_0(b, l + 1);
    return true;
  }

  // 'INCLUDING' 'CONTENTS' [ ( 'AND' | 'KEEP' ) 'DATAFILES' ] [ 'CASCADE' 'CONSTRAINTS' ]
  private static boolean drop_tablespace_statement_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_tablespace_statement_3_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // Pin 0 means no commit point: both keywords are required, or the section rolls back to before
    // INCLUDING.
    r = consumeTokens(b, 0, ORA_INCLUDING, ORA_CONTENTS);
    // Both nested clauses always return true, so only INCLUDING CONTENTS decides whether this
    // group matches.
    r = r && drop_tablespace_statement_3_0_2(b, l + 1);
    r = r && drop_tablespace_statement_3_0_3(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [ ( 'AND' | 'KEEP' ) 'DATAFILES' ]
  private static boolean drop_tablespace_statement_3_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_tablespace_statement_3_0_2")) return false;
    drop_tablespace_statement_3_0_2_0(b, l + 1);
    return true;
  }

  // ( 'AND' | 'KEEP' ) 'DATAFILES'
  private static boolean drop_tablespace_statement_3_0_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_tablespace_statement_3_0_2_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = drop_tablespace_statement_3_0_2_0_0(b, l + 1);
    r = r && consumeToken(b, ORA_DATAFILES);
    exit_section_(b, m, null, r);
    return r;
  }

  // 'AND' | 'KEEP'
  private static boolean drop_tablespace_statement_3_0_2_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_tablespace_statement_3_0_2_0_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_AND);
    if (!r) r = consumeToken(b, ORA_KEEP);
    exit_section_(b, m, null, r);
    return r;
  }

  // [ 'CASCADE' 'CONSTRAINTS' ]
  private static boolean drop_tablespace_statement_3_0_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_tablespace_statement_3_0_3")) return false;
    parseTokens(b, 0, ORA_CASCADE, ORA_CONSTRAINTS);
    return true;
  }
  // DROP TRIGGER trigger_reference
  public static boolean drop_trigger_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_trigger_statement")) return false;
    if (!nextTokenIs(b, ORA_DROP)) return false;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_, ORA_DROP_TRIGGER_STATEMENT, null);
    boolean p;
    boolean r;
    r = consumeTokens(b, 2, new IElementType[]{ORA_DROP, ORA_TRIGGER});
    // p is the pin. After DROP and TRIGGER are consumed, the element is kept even if the reference
    // is missing, and the error is reported inside it rather than rolled back. consumeTokens never
    // pins here itself, because its pin of 2 equals the token count.
    p = r;
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TRIGGER_REFERENCE);
    // When r is false but p is true, the marker is still closed as ORA_DROP_TRIGGER_STATEMENT with
    // an error. It is rolled back only when DROP TRIGGER itself did not match.
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // DROP TYPE BODY type_reference
  public static boolean drop_type_body_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_type_body_statement")) return false;
    if (!nextTokenIs(b, ORA_DROP)) return false;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_, ORA_DROP_TYPE_BODY_STATEMENT, null);
    boolean p;
    boolean r;
    // The pin of 2 is lower than the three tokens, so once DROP TYPE has matched, a missing BODY
    // is reported as an error and this still returns true. The statement is then pinned, and the
    // rule does not back out to let another DROP TYPE rule try.
    r = consumeTokens(b, 2, new IElementType[]{ORA_DROP, ORA_TYPE, ORA_BODY});
    p = r;
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TYPE_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // DROP TYPE type_reference [ FORCE | VALIDATE ]
  public static boolean drop_type_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_type_statement")) return false;
    if (!nextTokenIs(b, ORA_DROP)) return false;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_, ORA_DROP_TYPE_STATEMENT, null);
    boolean p;
    boolean r;
    r = consumeTokens(b, 2, new IElementType[]{ORA_DROP, ORA_TYPE});
    p = r;
    r = r && report_error_(b, parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TYPE_REFERENCE));
    // The optional FORCE or VALIDATE tail is still parsed when the reference failed, so parsing
    // recovers past it. The reference failure stays in r, and only p keeps the section.
    r = p && drop_type_statement_3(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [ FORCE | VALIDATE ]
  private static boolean drop_type_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_type_statement_3")) return false;
    drop_type_statement_3_0(b, l + 1);
    // An optional clause always reports success. The inner result is ignored, and a failed inner
    // match has already been rolled back.
    return true;
  }

  // FORCE | VALIDATE
  private static boolean drop_type_statement_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_type_statement_3_0")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_FORCE);
    if (!r) r = consumeToken(b, ORA_VALIDATE);
    exit_section_(b, m, null, r);
    return r;
  }

  // DROP USER user_reference [ CASCADE ]
  public static boolean drop_user_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_user_statement")) return false;
    if (!nextTokenIs(b, ORA_DROP)) return false;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_, ORA_DROP_USER_STATEMENT, null);
    boolean p;
    boolean r;
    r = consumeTokens(b, 2, new IElementType[]{ORA_DROP, ORA_USER});
    p = r;
    r = r && report_error_(b, parseReference(b, l + 1, SqlCompositeElementTypes.SQL_USER_REFERENCE));
    r = p && drop_user_statement_3(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [ CASCADE ]
  private static boolean drop_user_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_user_statement_3")) return false;
    consumeToken(b, ORA_CASCADE);
    return true;
  }

  // DROP VIEW view_reference [ CASCADE CONSTRAINTS ]
  public static boolean drop_view_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_view_statement")) return false;
    if (!nextTokenIs(b, ORA_DROP)) return false;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_, ORA_DROP_VIEW_STATEMENT, null);
    boolean p;
    boolean r;
    r = consumeTokens(b, 2, new IElementType[]{ORA_DROP, ORA_VIEW});
    p = r;
    r = r && report_error_(b, parseReference(b, l + 1, SqlCompositeElementTypes.SQL_VIEW_REFERENCE));
    r = p && drop_view_statement_3(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [ CASCADE CONSTRAINTS ]
  private static boolean drop_view_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_view_statement_3")) return false;
    // parseTokens rolls back when the pair is incomplete, so a lone CASCADE is left unconsumed and
    // the optional clause still succeeds.
    parseTokens(b, 0, new IElementType[]{ORA_CASCADE, ORA_CONSTRAINTS});
    return true;
  }

  // DROP MATERIALIZED ZONEMAP zonemap_reference
  public static boolean drop_zonemap_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_zonemap_statement")) return false;
    if (!nextTokenIs(b, ORA_DROP)) return false;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_, ORA_DROP_ZONEMAP_STATEMENT, null);
    boolean p;
    boolean r;
    r = consumeTokens(b, 3, new IElementType[]{ORA_DROP, ORA_MATERIALIZED, ORA_ZONEMAP});
    p = r;
    r = r && parseReference(b, l + 1, OracleElementTypes.Extra.ORA_ZONEMAP_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // EDITIONABLE | NONEDITIONABLE
  static boolean editionable_or_not(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "editionable_or_not")) return false;
    // The fast lookahead check fails before any marker is opened, so a mismatch costs no rollback.
    if (!nextTokenIs(b, "", new IElementType[]{ORA_EDITIONABLE, ORA_NONEDITIONABLE})) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    r = consumeToken(b, ORA_EDITIONABLE);
    if (!r) r = consumeToken(b, ORA_NONEDITIONABLE);
    exit_section_(b, m, null, r);
    return r;
  }

  // inheritance_option*
  //   (subprogram_spec | constructor_spec | map_order_function_spec)+
  //   [ COMMA restrict_references_pragma ]
  static boolean element_spec(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "element_spec")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    r = element_spec_0(b, l + 1);
    r = r && element_spec_1(b, l + 1);
    r = r && element_spec_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // inheritance_option*
  private static boolean element_spec_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "element_spec_0")) return false;
    int c = current_position_(b);
    while (true) {
      if (!inheritance_option(b, l + 1)) break;
      // This stops the loop when an iteration matched without advancing, which would otherwise
      // loop forever on a zero-width match.
      if (!empty_element_parsed_guard_(b, "element_spec_0", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // (subprogram_spec | constructor_spec | map_order_function_spec)+
  private static boolean element_spec_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "element_spec_1")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    // One-or-more: the first spec is required. The loop only adds further ones, and it tracks
    // progress from the position after the first match.
    r = element_spec_1_0(b, l + 1);
    int c = current_position_(b);
    while (r) {
      if (!element_spec_1_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "element_spec_1", c)) break;
      c = current_position_(b);
    }
    exit_section_(b, m, null, r);
    return r;
  }

  // subprogram_spec | constructor_spec | map_order_function_spec
  private static boolean element_spec_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "element_spec_1_0")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    r = subprogram_spec(b, l + 1);
    if (!r) r = constructor_spec(b, l + 1);
    if (!r) r = map_order_function_spec(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [ COMMA restrict_references_pragma ]
  private static boolean element_spec_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "element_spec_2")) return false;
    element_spec_2_0(b, l + 1);
    return true;
  }

  // COMMA restrict_references_pragma
  private static boolean element_spec_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "element_spec_2_0")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    r = consumeToken(b, ORA_COMMA);
    r = r && restrict_references_pragma(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ENABLE | DISABLE
  static boolean enable_disable(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "enable_disable")) return false;
    if (!nextTokenIs(b, "", new IElementType[]{ORA_DISABLE, ORA_ENABLE})) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    r = consumeToken(b, ORA_ENABLE);
    if (!r) r = consumeToken(b, ORA_DISABLE);
    exit_section_(b, m, null, r);
    return r;
  }

  // ENABLE PLUGGABLE DATABASE
  //   [ SEED [ file_name_convert ] [ SYSTEM tablespace_datafile_clauses ] [ SYSAUX tablespace_datafile_clauses ] ]
  static boolean enable_pluggable_database(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "enable_pluggable_database")) return false;
    if (!nextTokenIs(b, ORA_ENABLE)) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    // Pin 0 means no pinning: all three keywords must match, or the section rolls back and returns
    // false.
    r = consumeTokens(b, 0, new IElementType[]{ORA_ENABLE, ORA_PLUGGABLE, ORA_DATABASE});
    r = r && enable_pluggable_database_3(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [ SEED [ file_name_convert ] [ SYSTEM tablespace_datafile_clauses ] [ SYSAUX tablespace_datafile_clauses ] ]
  private static boolean enable_pluggable_database_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "enable_pluggable_database_3")) return false;
    enable_pluggable_database_3_0(b, l + 1);
    return true;
  }

  // SEED [ file_name_convert ] [ SYSTEM tablespace_datafile_clauses ] [ SYSAUX tablespace_datafile_clauses ]
  private static boolean enable_pluggable_database_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "enable_pluggable_database_3_0")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    r = consumeToken(b, ORA_SEED);
    r = r && enable_pluggable_database_3_0_1(b, l + 1);
    r = r && enable_pluggable_database_3_0_2(b, l + 1);
    r = r && enable_pluggable_database_3_0_3(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [ file_name_convert ]
  private static boolean enable_pluggable_database_3_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "enable_pluggable_database_3_0_1")) return false;
    file_name_convert(b, l + 1);
    return true;
  }

  // [ SYSTEM tablespace_datafile_clauses ]
  private static boolean enable_pluggable_database_3_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "enable_pluggable_database_3_0_2")) return false;
    enable_pluggable_database_3_0_2_0(b, l + 1);
    return true;
  }

  // SYSTEM tablespace_datafile_clauses
  private static boolean enable_pluggable_database_3_0_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "enable_pluggable_database_3_0_2_0")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    r = consumeToken(b, ORA_SYSTEM);
    r = r && tablespace_datafile_clauses(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [ SYSAUX tablespace_datafile_clauses ]
  private static boolean enable_pluggable_database_3_0_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "enable_pluggable_database_3_0_3")) return false;
    enable_pluggable_database_3_0_3_0(b, l + 1);
    return true;
  }

  // SYSAUX tablespace_datafile_clauses
  private static boolean enable_pluggable_database_3_0_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "enable_pluggable_database_3_0_3_0")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    r = consumeToken(b, ORA_SYSAUX);
    r = r && tablespace_datafile_clauses(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ALG_3DES168 | ALG_AES128 | ALG_AES192 | ALG_AES256 | literal_string
  static boolean encrypt_algorithm(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "encrypt_algorithm")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    r = consumeToken(b, ORA_ALG_3DES168);
    if (!r) r = consumeToken(b, ORA_ALG_AES128);
    if (!r) r = consumeToken(b, ORA_ALG_AES192);
    if (!r) r = consumeToken(b, ORA_ALG_AES256);
    // The fixed algorithm keywords are tried before the free string, so a keyword never falls
    // through to the string alternative.
    if (!r) r = parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [ USING encrypt_algorithm ] [ identified_by_clause ] [ literal_string ] [ NO? SALT ]
  static boolean encryption_spec(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "encryption_spec")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    // Every part is optional, so this always succeeds and may consume nothing. Callers cannot use
    // it as a lookahead.
    r = encryption_spec_0(b, l + 1);
    r = r && encryption_spec_1(b, l + 1);
    r = r && encryption_spec_2(b, l + 1);
    r = r && encryption_spec_3(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [ USING encrypt_algorithm ]
  private static boolean encryption_spec_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "encryption_spec_0")) return false;
    encryption_spec_0_0(b, l + 1);
    return true;
  }

  // USING encrypt_algorithm
  private static boolean encryption_spec_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "encryption_spec_0_0")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    r = consumeToken(b, ORA_USING);
    r = r && encrypt_algorithm(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [ identified_by_clause ]
  private static boolean encryption_spec_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "encryption_spec_1")) return false;
    OraOtherParsing.identified_by_clause(b, l + 1);
    return true;
  }

  // [ literal_string ]
  private static boolean encryption_spec_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "encryption_spec_2")) return false;
    parseString(b, l + 1);
    return true;
  }

  // [ NO? SALT ]
  private static boolean encryption_spec_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "encryption_spec_3")) return false;
    encryption_spec_3_0(b, l + 1);
    return true;
  }

  // NO? SALT
  private static boolean encryption_spec_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "encryption_spec_3_0")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    // If NO is present but SALT is not, the section rolls back, so NO is not consumed either.
    r = encryption_spec_3_0_0(b, l + 1);
    r = r && consumeToken(b, ORA_SALT);
    exit_section_(b, m, null, r);
    return r;
  }

  // NO?
  private static boolean encryption_spec_3_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "encryption_spec_3_0_0")) return false;
    consumeToken(b, ORA_NO);
    return true;
  }

  /**
   * general list where elements are separated with keyword OR
   **/
  static boolean event_list(PsiBuilder b, int l, GeneratedParserUtilBase.Parser _element) {
    if (!recursion_guard_(b, l, "event_list")) return false;
    boolean r, p;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_);
    // _element runs at the caller's level l, not l + 1, so the supplied parser does its own depth
    // accounting.
    r = _element.parse(b, l);
    p = r;
    r = r && event_list_1(b, l + 1, _element);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (OR <<element>>)*
  private static boolean event_list_1(PsiBuilder b, int l, GeneratedParserUtilBase.Parser _element) {
    if (!recursion_guard_(b, l, "event_list_1")) return false;
    int c = current_position_(b);
    while (true) {
      if (!event_list_1_0(b, l + 1, _element)) break;
      if (!empty_element_parsed_guard_(b, "event_list_1", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // OR <<element>>
  private static boolean event_list_1_0(PsiBuilder b, int l, GeneratedParserUtilBase.Parser _element) {
    if (!recursion_guard_(b, l, "event_list_1_0")) return false;
    boolean r, p;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_);
    // Once OR is consumed the iteration is pinned. A trailing OR with no element is kept with an
    // error, and the loop keeps going because the position has advanced.
    r = consumeToken(b, ORA_OR);
    p = r;
    r = r && _element.parse(b, l);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // EXTENT MANAGEMENT LOCAL (AUTOALLOCATE | UNIFORM (SIZE size_with_measure)?)?
  static boolean extent_management_clause(PsiBuilder b, int l) {
    // Stops descent once depth l passes the library's limit. The rule then fails without consuming
    // anything, so a deeply nested input cannot overflow the stack.
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "extent_management_clause")) return false;
    // Fails fast before a marker is made when the first token cannot start the rule. The expected
    // token is also recorded for error messages and completion.
    if (!OraGeneratedParserUtil.nextTokenIs(b, ORA_EXTENT)) return false;
    Marker m = OraGeneratedParserUtil.enter_section_(b, l, _NONE_);
    boolean r, p;
    // Pin index 1 means that once EXTENT matches, the call still returns true if MANAGEMENT or
    // LOCAL is missing. It reports an error for the missing token instead of backtracking.
    r = OraGeneratedParserUtil.consumeTokens(b, 1, ORA_EXTENT, ORA_MANAGEMENT, ORA_LOCAL);
    // The pin flag: from here on the section is kept even if later parts fail.
    p = r;
    r = r && extent_management_clause_3(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    // A pinned section reports success even when incomplete, so the caller keeps the partial
    // clause and does not try other alternatives for the same text.
    return r || p;
  }

  // (AUTOALLOCATE | UNIFORM (SIZE size_with_measure)?)?
  private static boolean extent_management_clause_3(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "extent_management_clause_3")) return false;
    // The optional part always yields true. A failed attempt is rolled back by its own section and
    // consumes nothing.
    extent_management_clause_3_0(b, l + 1);
    return true;
  }

  // AUTOALLOCATE | UNIFORM (SIZE size_with_measure)?
  private static boolean extent_management_clause_3_0(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "extent_management_clause_3_0")) return false;
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    boolean p;
    p = OraGeneratedParserUtil.consumeToken(b, ORA_AUTOALLOCATE);
    // The second alternative is tried only if AUTOALLOCATE is absent. Its section rolls back a
    // UNIFORM branch that fails partway.
    if (!p) p = extent_management_clause_3_0_1(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, null, p);
    return p;
  }

  // UNIFORM (SIZE size_with_measure)?
  private static boolean extent_management_clause_3_0_1(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "extent_management_clause_3_0_1")) return false;
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    boolean p;
    p = OraGeneratedParserUtil.consumeToken(b, ORA_UNIFORM);
    p = p && extent_management_clause_3_0_1_1(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, null, p);
    return p;
  }

  // (SIZE size_with_measure)?
  private static boolean extent_management_clause_3_0_1_1(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "extent_management_clause_3_0_1_1")) return false;
    extent_management_clause_3_0_1_1_0(b, l + 1);
    return true;
  }

  // SIZE size_with_measure
  private static boolean extent_management_clause_3_0_1_1_0(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "extent_management_clause_3_0_1_1_0")) return false;
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    boolean p;
    p = OraGeneratedParserUtil.consumeToken(b, ORA_SIZE);
    p = p && OraDdl2Parsing.size_with_measure(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, null, p);
    return p;
  }

  /*
  external_table_clause
    ::= LeftParen (TYPE (ORACLE_LOADER | ORACLE_DATAPUMP))? external_data_properties RightParen
    (REJECT LIMIT (Number | UNLIMITED))?
    */
  public static boolean external_table_clause(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "external_table_clause")) return false;
    if (!OraGeneratedParserUtil.nextTokenIs(b, ORA_LEFT_PAREN)) return false;
    boolean r, p;
    // The clause is pinned once the opening parenthesis matches, and the node is typed
    // ORA_EXTERNAL_TABLE_CLAUSE.
    Marker m = OraGeneratedParserUtil.enter_section_(b, l, _NONE_, ORA_EXTERNAL_TABLE_CLAUSE, null);
    r = OraGeneratedParserUtil.consumeToken(b, ORA_LEFT_PAREN);
    p = r;
    r = r && OraGeneratedParserUtil.report_error_(b, external_table_clause_1(b, l + 1));
    // Each later part runs before "&& r", so it is still parsed after an earlier part failed.
    // report_error_ marks the gap and parsing goes on, letting one missing piece produce one error
    // rather than discarding the clause.
    r = p && OraGeneratedParserUtil.report_error_(b, OraDdl2Parsing.external_data_properties(b, l + 1)) && r;
    r = p && OraGeneratedParserUtil.report_error_(b, OraGeneratedParserUtil.consumeToken(b, ORA_RIGHT_PAREN)) && r;
    // REJECT LIMIT is optional and always yields true, so it adds no error of its own.
    r = p && external_table_clause_4(b, l + 1) && r;
    OraGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (TYPE (ORACLE_LOADER | ORACLE_DATAPUMP))?
  private static boolean external_table_clause_1(final PsiBuilder b, final int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "external_table_clause_1")) return false;
    external_table_clause_1_0(b, l + 1);
    return true;
  }

  // TYPE (ORACLE_LOADER | ORACLE_DATAPUMP)
  private static boolean external_table_clause_1_0(final PsiBuilder b, final int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "external_table_clause_1_0")) return false;
    boolean r, p;
    Marker m = OraGeneratedParserUtil.enter_section_(b, l, _NONE_);
    r = OraGeneratedParserUtil.consumeToken(b, ORA_TYPE);
    p = r;
    r = r && external_table_clause_1_0_1(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ORACLE_LOADER | ORACLE_DATAPUMP
  private static boolean external_table_clause_1_0_1(final PsiBuilder b, final int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "external_table_clause_1_0_1")) return false;
    boolean p;
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    p = OraGeneratedParserUtil.consumeToken(b, ORA_ORACLE_LOADER);
    if (!p) p = OraGeneratedParserUtil.consumeToken(b, ORA_ORACLE_DATAPUMP);
    OraGeneratedParserUtil.exit_section_(b, m, null, p);
    return p;
  }

  // (REJECT LIMIT (Number | UNLIMITED))?
  private static boolean external_table_clause_4(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "external_table_clause_4")) return false;
    external_table_clause_4_0(b, l + 1);
    return true;
  }

  // REJECT LIMIT (Number | UNLIMITED)
  private static boolean external_table_clause_4_0(final PsiBuilder b, final int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "external_table_clause_4_0")) return false;
    boolean r, p;
    Marker m = OraGeneratedParserUtil.enter_section_(b, l, _NONE_);
    // Pinned after REJECT: a REJECT without LIMIT or a value stays as a partial clause with an
    // error.
    r = OraGeneratedParserUtil.consumeTokens(b, 1, ORA_REJECT, ORA_LIMIT);
    p = r;
    r = r && external_table_clause_4_0_2(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // Number | UNLIMITED
  private static boolean external_table_clause_4_0_2(final PsiBuilder b, final int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "external_table_clause_4_0_2")) return false;
    boolean p;
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    p = OraGeneratedParserUtil.parseNumber(b, l + 1);
    if (!p) p = OraGeneratedParserUtil.consumeToken(b, ORA_UNLIMITED);
    OraGeneratedParserUtil.exit_section_(b, m, null, p);
    return p;
  }

  // FAILGROUP failgroup_reference
  static boolean failgroup_definition(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "failgroup_definition")) return false;
    if (!OraGeneratedParserUtil.nextTokenIs(b, ORA_FAILGROUP)) return false;
    boolean r;
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    r = OraGeneratedParserUtil.consumeToken(b, ORA_FAILGROUP);
    // No pin here, so FAILGROUP without a following reference makes the whole rule fail and roll
    // back.
    r = r && OraGeneratedParserUtil.parseReference(b, l + 1, OracleElementTypes.Extra.ORA_FAILGROUP_REFERENCE);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // FILE_NAME_CONVERT OP_EQ (NONE | list of (String Comma String))
  static boolean file_name_convert(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "file_name_convert")) return false;
    if (!OraGeneratedParserUtil.nextTokenIs(b, ORA_FILE_NAME_CONVERT)) return false;
    boolean r;
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    // Pin index 0 means no pinning: both FILE_NAME_CONVERT and "=" must match, otherwise the call
    // returns false and the section rolls back.
    r = OraGeneratedParserUtil.consumeTokens(b, 0, ORA_FILE_NAME_CONVERT, ORA_OP_EQ);
    r = r && file_name_convert_2(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // NONE | list of (String Comma String)
  private static boolean file_name_convert_2(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "file_name_convert_2")) return false;
    boolean r;
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    // NONE is tried before the list, so the keyword is never taken as a list element.
    r = OraGeneratedParserUtil.consumeToken(b, ORA_NONE);
    if (!r) r = OraGeneratedParser.p_list(b, l + 1, file_name_convert_2_1_0_parser_);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // String Comma String
  private static boolean file_name_convert_2_1_0(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "file_name_convert_2_1_0")) return false;
    boolean r;
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    r = OraGeneratedParserUtil.parseString(b, l + 1);
    r = r && OraGeneratedParserUtil.consumeToken(b, ORA_COMMA);
    r = r && OraGeneratedParserUtil.parseString(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }
  /**
   * Wraps the pair rule as a Parser callback so it can be handed to the list helper.
   */
  final static GeneratedParserUtilBase.Parser file_name_convert_2_1_0_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return file_name_convert_2_1_0(b, l + 1);
    }
  };

  /*
  flashback_mode_clause
  ::= FLASHBACK (ON | OFF)
  */
  static boolean flashback_mode_clause(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "flashback_mode_clause")) return false;
    if (!OraGeneratedParserUtil.nextTokenIs(b, ORA_FLASHBACK)) return false;
    Marker m = OraGeneratedParserUtil.enter_section_(b, l, _NONE_);
    boolean r, p;
    r = OraGeneratedParserUtil.consumeToken(b, ORA_FLASHBACK);
    p = r;
    r = r && flashback_mode_clause_1(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ON | OFF
  private static boolean flashback_mode_clause_1(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "flashback_mode_clause_1")) return false;
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    boolean p;
    p = OraGeneratedParserUtil.consumeToken(b, ORA_ON);
    if (!p) p = OraGeneratedParserUtil.consumeToken(b, ORA_OFF);
    OraGeneratedParserUtil.exit_section_(b, m, null, p);
    return p;
  }

  /*
  for_refresh_clause
  ::= FOR (FAST REFRESH | SYNCHRONOUS REFRESH USING log_group_name)
  */
  static boolean for_refresh_clause(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "for_refresh_clause")) return false;
    if (!OraGeneratedParserUtil.nextTokenIs(b, ORA_FOR)) return false;
    Marker m = OraGeneratedParserUtil.enter_section_(b, l, _NONE_);
    boolean r, p;
    r = OraGeneratedParserUtil.consumeToken(b, ORA_FOR);
    p = r;
    r = r && for_refresh_clause_1(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // FAST REFRESH | SYNCHRONOUS REFRESH USING log_group_name
  private static boolean for_refresh_clause_1(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "for_refresh_clause_1")) return false;
    boolean p;
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    // parseTokens works in its own marker, so FAST without REFRESH is rolled back to FAST. The
    // SYNCHRONOUS alternative then starts from the same token.
    p = OraGeneratedParserUtil.parseTokens(b, 0, ORA_FAST, ORA_REFRESH);
    if (!p) p = for_refresh_clause_1_1(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, null, p);
    return p;
  }

  // SYNCHRONOUS REFRESH USING log_group_name
  private static boolean for_refresh_clause_1_1(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "for_refresh_clause_1_1")) return false;
    boolean p;
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    p = OraGeneratedParserUtil.consumeTokens(b, 0, ORA_SYNCHRONOUS, ORA_REFRESH, ORA_USING);
    p = p && OraDdl2Parsing.log_group_name(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, null, p);
    return p;
  }

  public static boolean foreign_key_definition(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "foreign_key_definition")) return false;
    // The label "<constraint>" names what was expected in the error message when the next token is
    // neither CONSTRAINT nor FOREIGN.
    if (!OraGeneratedParserUtil.nextTokenIs(b, "<constraint>", ORA_CONSTRAINT, ORA_FOREIGN)) return false;
    boolean r, p;
    Marker m = OraGeneratedParserUtil.enter_section_(b, l, _NONE_, ORA_FOREIGN_KEY_DEFINITION, "<constraint>");
    r = constraint_name(b, l + 1);
    // With pin index 1 the rule is pinned as soon as FOREIGN matches; a missing KEY is reported,
    // not backtracked.
    r = r && OraGeneratedParserUtil.consumeTokens(b, 1, ORA_FOREIGN, ORA_KEY);
    p = r;
    r = r && OraGeneratedParserUtil.report_error_(b, OraGeneratedParser.column_list_as_ref_list(b, l + 1));
    r = p && OraGeneratedParserUtil.report_error_(b, references_clause(b, l + 1)) && r;
    r = p && foreign_key_definition_5(b, l + 1) && r;
    OraGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // constraint_state?
  private static boolean foreign_key_definition_5(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "foreign_key_definition_5")) return false;
    constraint_state(b, l + 1);
    return true;
  }

  /*
  func_decl_in_type
    ::= FUNCTION function_reference parameter_list? returns_clause is_as (call_spec | function_body);
    */
  static boolean func_decl_in_type(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "func_decl_in_type")) return false;
    if (!OraGeneratedParserUtil.nextTokenIs(b, ORA_FUNCTION)) return false;
    boolean r, p;
    Marker m = OraGeneratedParserUtil.enter_section_(b, l, _NONE_);
    r = OraGeneratedParserUtil.consumeToken(b, ORA_FUNCTION);
    // The pin comes after the function name rather than after FUNCTION, so FUNCTION without a
    // valid reference fails and rolls back.
    r = r && OraGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_FUNCTION_REFERENCE);
    p = r;
    r = r && OraGeneratedParserUtil.report_error_(b, func_decl_in_type_2(b, l + 1));
    r = p && OraGeneratedParserUtil.report_error_(b, OraPlParsing.returns_clause(b, l + 1)) && r;
    r = p && OraGeneratedParserUtil.report_error_(b, is_as(b, l + 1)) && r;
    r = p && func_decl_in_type_5(b, l + 1) && r;
    OraGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // parameter_list?
  private static boolean func_decl_in_type_2(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "func_decl_in_type_2")) return false;
    OraPlParsing.parameter_list(b, l + 1);
    return true;
  }

  // call_spec | function_body
  private static boolean func_decl_in_type_5(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "func_decl_in_type_5")) return false;
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    boolean p;
    p = OraPlParsing.call_spec(b, l + 1);
    if (!p) p = OraPlParsing.function_body(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, null, p);
    return p;
  }

  // FUNCTION function_reference parameter_list? function_spec_return_clause
  public static boolean function_spec(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "function_spec")) return false;
    if (!OraGeneratedParserUtil.nextTokenIs(b, ORA_FUNCTION)) return false;
    boolean r, p;
    Marker m = OraGeneratedParserUtil.enter_section_(b, l, _NONE_, ORA_MEMBER_FUNCTION_DEFINITION, null);
    r = OraGeneratedParserUtil.consumeToken(b, ORA_FUNCTION);
    // As above, the rule pins only after the name has parsed.
    r = r && OraGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_FUNCTION_REFERENCE);
    p = r;
    r = r && OraGeneratedParserUtil.report_error_(b, function_spec_2(b, l + 1));
    // The return clause is the last part and is not wrapped in report_error_. Its failure only
    // clears r and adds no error report here.
    r = p && function_spec_return_clause(b, l + 1) && r;
    OraGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // parameter_list?
  private static boolean function_spec_2(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "function_spec_2")) return false;
    OraPlParsing.parameter_list(b, l + 1);
    return true;
  }

  /*
  function_spec_return_clause
    ::= RETURN data_type function_option* (is_as call_spec)?
    | sqlj_object_type_sig;
    */
  public static boolean function_spec_return_clause(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "function_spec_return_clause")) return false;
    boolean r;
    // The frame name "<function spec return clause>" is what error messages show as expected when
    // neither alternative matches.
    Marker m = OraGeneratedParserUtil.enter_section_(b, l, _COLLAPSE_, ORA_RETURNS_CLAUSE, "<function spec return clause>");
    r = function_spec_return_clause_0(b, l + 1);
    // sqlj_object_type_sig is tried only after the RETURN form fails and has been rolled back.
    if (!r) r = sqlj_object_type_sig(b, l + 1);
    // The pinned flag is passed as false: if both alternatives fail, no node is left and the
    // caller sees false.
    OraGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  // RETURN data_type function_option* (is_as call_spec)?
  private static boolean function_spec_return_clause_0(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "function_spec_return_clause_0")) return false;
    boolean r;
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    r = OraGeneratedParserUtil.consumeToken(b, ORA_RETURN);
    r = r && OraPlParsing.data_type(b, l + 1);
    r = r && function_spec_return_clause_0_2(b, l + 1);
    r = r && function_spec_return_clause_0_3(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // function_option*
  private static boolean function_spec_return_clause_0_2(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "function_spec_return_clause_0_2")) return false;
    while (true) {
      int c = OraGeneratedParserUtil.current_position_(b);
      if (!OraPlParsing.function_option(b, l + 1)) break;
      // Ends the loop if function_option succeeded without consuming tokens, which would otherwise
      // repeat forever at the same position.
      if (!OraGeneratedParserUtil.empty_element_parsed_guard_(b, "function_spec_return_clause_0_2", c)) break;
    }
    return true;
  }

  // (is_as call_spec)?
  private static boolean function_spec_return_clause_0_3(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "function_spec_return_clause_0_3")) return false;
    function_spec_return_clause_0_3_0(b, l + 1);
    return true;
  }

  // is_as call_spec
  private static boolean function_spec_return_clause_0_3_0(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "function_spec_return_clause_0_3_0")) return false;
    boolean r;
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    r = is_as(b, l + 1);
    r = r && OraPlParsing.call_spec(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // GLOBAL PARTITION BY, followed by the partitioning scheme
  static boolean global_partitioned_index(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "global_partitioned_index")) return false;
    if (!OraGeneratedParserUtil.nextTokenIs(b, ORA_GLOBAL)) return false;
    boolean r, p;
    Marker m = OraGeneratedParserUtil.enter_section_(b, l, _NONE_);
    // Pinned after GLOBAL: once it matches, a missing PARTITION or BY is reported as an error and
    // the partial clause is kept.
    r = OraGeneratedParserUtil.consumeTokens(b, 1, ORA_GLOBAL, ORA_PARTITION, ORA_BY);
    p = r;
    r = r && global_partitioned_index_3(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }
  static final Parser index_partition_definition_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return index_partition_definition(b, l + 1);
    }
  };

  // ("range" column_list_as_ref_list p_list<index_partition_definition>)
  //   | ("hash" column_list_as_ref_list (individual_hash_partitions | hash_partitions_by_quantity))
  private static boolean global_partitioned_index_3(PsiBuilder b, int l) {
    // Alternatives are tried in order. A pinned branch reports success once its keyword is seen,
    // so "range" followed by a bad column list never falls through to the "hash" branch.
    if (!recursion_guard_(b, l, "global_partitioned_index_3")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = global_partitioned_index_3_0(b, l + 1);
    if (!r) r = global_partitioned_index_3_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // "range" column_list_as_ref_list p_list<index_partition_definition>   { pin = 1 }
  private static boolean global_partitioned_index_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "global_partitioned_index_3_0")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r;
    boolean p;
    r = consumeToken(b, ORA_RANGE);
    p = r;
    r = r && report_error_(b, column_list_as_ref_list(b, l + 1));
    // p is tested before r, so the partition list is still parsed after the column list fails.
    // That keeps the tree usable while the error stays recorded.
    r = p && p_list(b, l + 1, index_partition_definition_parser_) && r;
    // exit_section_ gets p so a pinned but incomplete match keeps its consumed tokens and reports
    // the error instead of rolling back.
    exit_section_(b, l, m, r, p, null);
    // Returns true once "range" is consumed, even if later parts failed, so callers treat the
    // input as this rule with errors.
    return r || p;
  }

  // "hash" column_list_as_ref_list (individual_hash_partitions | hash_partitions_by_quantity)   { pin = 1 }
  private static boolean global_partitioned_index_3_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "global_partitioned_index_3_1")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r;
    boolean p;
    r = consumeToken(b, ORA_HASH);
    p = r;
    r = r && report_error_(b, column_list_as_ref_list(b, l + 1));
    // Same ordering as the range branch: the partition alternatives are parsed even after a
    // column-list error.
    r = p && global_partitioned_index_3_1_2(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (individual_hash_partitions | hash_partitions_by_quantity)
  private static boolean global_partitioned_index_3_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "global_partitioned_index_3_1_2")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // Individual partitions are tried first, and the quantity form only when they fail.
    r = individual_hash_partitions(b, l + 1);
    if (!r) r = hash_partitions_by_quantity(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // "partition" "by" "hash" column_list_as_ref_list (individual_hash_partitions | hash_partitions_by_quantity)
  static boolean hash_partitions(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "hash_partitions")) return false;
    // This check lets the rule fail fast, without opening a section, unless the next token is
    // "partition".
    if (!nextTokenIs(b, ORA_PARTITION)) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r;
    boolean p;
    // With pin 3 of three keywords, all of "partition by hash" must match before the rule counts
    // as matched. "partition" alone fails and is rolled back.
    r = consumeTokens(b, 3, ORA_PARTITION, ORA_BY, ORA_HASH);
    p = r;
    r = r && report_error_(b, column_list_as_ref_list(b, l + 1));
    r = p && hash_partitions_4(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // individual_hash_partitions | hash_partitions_by_quantity
  private static boolean hash_partitions_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "hash_partitions_4")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = individual_hash_partitions(b, l + 1);
    if (!r) r = hash_partitions_by_quantity(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // "partitions" Numeric_Literal store_in_clause? (key_compression | table_compression)?
  //                                        ("overflow" store_in_clause)?
  static boolean hash_partitions_by_quantity(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "hash_partitions_by_quantity")) return false;
    if (!nextTokenIs(b, ORA_PARTITIONS)) return false;
    // There is no pin, so any failure after "partitions" (e.g. a missing number) rolls back the
    // whole rule and lets the caller try something else.
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_PARTITIONS);
    r = r && parseNumber(b, l + 1);
    r = r && hash_partitions_by_quantity_2(b, l + 1);
    r = r && hash_partitions_by_quantity_3(b, l + 1);
    r = r && hash_partitions_by_quantity_4(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // store_in_clause?
  private static boolean hash_partitions_by_quantity_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "hash_partitions_by_quantity_2")) return false;
    // The result is ignored because the part is optional. A partial match inside is rolled back by
    // its own section.
    store_in_clause(b, l + 1);
    return true;
  }

  // (key_compression | table_compression)?
  private static boolean hash_partitions_by_quantity_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "hash_partitions_by_quantity_3")) return false;
    hash_partitions_by_quantity_3_0(b, l + 1);
    return true;
  }

  // key_compression | table_compression
  private static boolean hash_partitions_by_quantity_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "hash_partitions_by_quantity_3_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = key_compression(b, l + 1);
    if (!r) r = table_compression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ("overflow" store_in_clause)?
  private static boolean hash_partitions_by_quantity_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "hash_partitions_by_quantity_4")) return false;
    hash_partitions_by_quantity_4_0(b, l + 1);
    return true;
  }

  // "overflow" store_in_clause
  private static boolean hash_partitions_by_quantity_4_0(PsiBuilder b, int l) {
    // If "overflow" is not followed by a store_in_clause, this section fails and rolls "overflow"
    // back, and the optional wrapper still returns true.
    if (!recursion_guard_(b, l, "hash_partitions_by_quantity_4_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_OVERFLOW);
    r = r && store_in_clause(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // "ilm" ("add" "policy" ilm_policy_clause
  //        | ("delete" | "enable" | "disable") "policy" identifier
  //        | "delete_all" | "enable_all" | "disable_all")
  static boolean ilm_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "ilm_clause")) return false;
    // A cheap lookahead; "ilm" is the only token that can start this rule.
    if (!nextTokenIs(b, ORA_ILM)) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r;
    boolean p;
    r = consumeToken(b, ORA_ILM);
    p = r;
    r = r && ilm_clause_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    // Pinned on "ilm": a bad sub-clause becomes an error inside this rule rather than a failed
    // match.
    return r || p;
  }

  // "add" "policy" ilm_policy_clause
  //   | ("delete" | "enable" | "disable") "policy" identifier
  //   | "delete_all" | "enable_all" | "disable_all"
  private static boolean ilm_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "ilm_clause_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // Order matters only for recovery. Once a branch pins on its first keyword, later branches are
    // not tried.
    r = ilm_clause_1_0(b, l + 1);
    if (!r) r = ilm_clause_1_1(b, l + 1);
    if (!r) r = ilm_clause_1_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // "add" "policy" ilm_policy_clause
  private static boolean ilm_clause_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "ilm_clause_1_0")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r;
    boolean p;
    // Pin 1 pins after "add", so a missing "policy" is reported as an error instead of making this
    // branch fail.
    r = consumeTokens(b, 1, ORA_ADD, ORA_POLICY);
    p = r;
    r = r && ilm_policy_clause(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ("delete" | "enable" | "disable") "policy" identifier
  private static boolean ilm_clause_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "ilm_clause_1_1")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r;
    boolean p;
    r = ilm_clause_1_1_0(b, l + 1);
    p = r; // pin = 1
    // report_error_ records the missing "policy" but passes its result through, so r becomes false
    // while the identifier is still attempted on the next line.
    r = r && report_error_(b, consumeToken(b, ORA_POLICY));
    r = p && consumeIdentifier(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // "delete" | "enable" | "disable"
  private static boolean ilm_clause_1_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "ilm_clause_1_1_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_DELETE);
    if (!r) r = consumeToken(b, ORA_ENABLE);
    if (!r) r = consumeToken(b, ORA_DISABLE);
    exit_section_(b, m, null, r);
    return r;
  }

  // "delete_all" | "enable_all" | "disable_all"
  private static boolean ilm_clause_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "ilm_clause_1_2")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_DELETE_ALL);
    if (!r) r = consumeToken(b, ORA_ENABLE_ALL);
    if (!r) r = consumeToken(b, ORA_DISABLE_ALL);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // "no" "access" | "no" "modification" | "creation"
  static boolean ilm_interval_specifier(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "ilm_interval_specifier")) return false;
    // Fast precheck: only "creation" or "no" can start one of these alternatives.
    if (!nextTokenIs(b, "", ORA_CREATION, ORA_NO)) return false;
    Marker m = enter_section_(b);
    boolean r;
    // parseTokens rolls back on failure, so a "no" consumed here is restored for the "no
    // modification" attempt.
    r = parseTokens(b, 0, ORA_NO, ORA_ACCESS);
    if (!r) r = parseTokens(b, 0, ORA_NO, ORA_MODIFICATION);
    if (!r) r = consumeToken(b, ORA_CREATION);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // (table_compression | tiering_clause) ("segment" | "group" | "row") ("on" SQL_Function_Reference | "after" Numeric_Literal time_unit "of" ilm_interval_specifier)
  static boolean ilm_policy_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "ilm_policy_clause")) return false;
    // This rule has no lookahead check because it starts with sub-rules rather than a keyword.
    Marker m = enter_section_(b, l, _NONE_);
    boolean r;
    boolean p;
    r = ilm_policy_clause_0(b, l + 1);
    p = r; // pin = 1
    // The object keyword is checked even though it may be missing. The trailing condition is then
    // still parsed because p is true.
    r = r && report_error_(b, ilm_policy_clause_1(b, l + 1));
    r = p && ilm_policy_clause_2(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // table_compression | tiering_clause
  private static boolean ilm_policy_clause_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "ilm_policy_clause_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = table_compression(b, l + 1);
    if (!r) r = tiering_clause(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // "segment" | "group" | "row"
  private static boolean ilm_policy_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "ilm_policy_clause_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_SEGMENT);
    if (!r) r = consumeToken(b, ORA_GROUP);
    if (!r) r = consumeToken(b, ORA_ROW);
    exit_section_(b, m, null, r);
    return r;
  }

  // "on" SQL_Function_Reference | "after" Numeric_Literal time_unit "of" ilm_interval_specifier
  private static boolean ilm_policy_clause_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "ilm_policy_clause_2")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = ilm_policy_clause_2_0(b, l + 1);
    if (!r) r = ilm_policy_clause_2_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // "on" SQL_Function_Reference
  private static boolean ilm_policy_clause_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "ilm_policy_clause_2_0")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r;
    boolean p;
    r = consumeToken(b, ORA_ON);
    p = r; // pin = 1
    r = r && parseReference(b, l + 1, SQL_FUNCTION_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // "after" Numeric_Literal time_unit "of" ilm_interval_specifier
  private static boolean ilm_policy_clause_2_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "ilm_policy_clause_2_1")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r;
    boolean p;
    r = consumeToken(b, ORA_AFTER);
    p = r; // pin = 1
    // Each step after "after" records its own error but does not stop the following steps. For
    // example, "after 30 of no access" reports the missing time unit and still parses "of no
    // access".
    r = r && report_error_(b, parseNumber(b, l + 1));
    r = p && report_error_(b, time_unit(b, l + 1)) && r;
    r = p && report_error_(b, consumeToken(b, ORA_OF)) && r;
    r = p && ilm_interval_specifier(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // "ancillary" "to" comma_list<SQL_Operator_Reference type_element_plist> | context_clause?
  public static boolean implementation_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "implementation_clause")) return false;
    // This section builds an ORA_IMPLEMENTATION_CLAUSE node. The quoted name is what error
    // messages show for this rule.
    Marker m = enter_section_(b, l, _NONE_, ORA_IMPLEMENTATION_CLAUSE, "<implementation clause>");
    boolean r;
    r = implementation_clause_0(b, l + 1);
    // The second alternative is optional and always succeeds, so this rule never fails. With no
    // matching input it yields an empty clause node.
    if (!r) r = implementation_clause_1(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // "ancillary" "to" comma_list<SQL_Operator_Reference type_element_plist>
  private static boolean implementation_clause_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "implementation_clause_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // Pin 0 means no pinning, so "ancillary" without "to" fails the branch and is rolled back.
    r = consumeTokens(b, 0, ORA_ANCILLARY, ORA_TO);
    r = r && comma_list(b, l + 1, implementation_clause_0_2_0_parser_);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * This adapter lets comma_list call the element rule once per item with the depth increased.
   */
  static final Parser implementation_clause_0_2_0_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return implementation_clause_0_2_0(b, l + 1);
    }
  };

  // SQL_Operator_Reference type_element_plist
  private static boolean implementation_clause_0_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "implementation_clause_0_2_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = parseReference(b, l + 1, SQL_OPERATOR_REFERENCE);
    r = r && type_element_plist(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // context_clause?
  private static boolean implementation_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "implementation_clause_1")) return false;
    context_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // physical_attribute |
  //   logging_clause |
  //   "online" |
  //   ("compute" "statistics") |
  //   ("tablespace" ("default" | SQL_Tablespace_Reference)) |
  //   key_compression |
  //   ("sort" | "nosort") |
  //   "reverse" |
  //   visible_invisible |
  //   parallel_clause |
  //   partial_index_clause
  static boolean index_attribute(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_attribute")) return false;
    // The first alternative that matches wins, so put more specific forms before looser ones when
    // reordering.
    Marker m = enter_section_(b);
    boolean r;
    r = physical_attribute(b, l + 1);
    if (!r) r = logging_clause(b, l + 1);
    if (!r) r = consumeToken(b, ORA_ONLINE);
    // Pin 1: after "compute", a missing "statistics" is reported as an error rather than trying
    // the remaining attributes.
    if (!r) r = parseTokens(b, 1, ORA_COMPUTE, ORA_STATISTICS);
    if (!r) r = index_attribute_4(b, l + 1);
    if (!r) r = key_compression(b, l + 1);
    if (!r) r = index_attribute_6(b, l + 1);
    if (!r) r = consumeToken(b, ORA_REVERSE);
    if (!r) r = visible_invisible(b, l + 1);
    if (!r) r = parallel_clause(b, l + 1);
    if (!r) r = partial_index_clause(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // "tablespace" ("default" | SQL_Tablespace_Reference)
  private static boolean index_attribute_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_attribute_4")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r;
    boolean p;
    r = consumeToken(b, ORA_TABLESPACE);
    p = r;
    r = r && index_attribute_4_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    // Pinned on "tablespace", so an invalid tablespace name stays an error here and stops
    // index_attribute from trying later alternatives.
    return r || p;
  }

  // "default" | SQL_Tablespace_Reference
  private static boolean index_attribute_4_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_attribute_4_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_DEFAULT);
    if (!r) r = parseReference(b, l + 1, SQL_TABLESPACE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // "sort" | "nosort"
  private static boolean index_attribute_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_attribute_6")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_SORT);
    if (!r) r = consumeToken(b, ORA_NOSORT);
    exit_section_(b, m, null, r);
    return r;
  }
  // Reusable callback that lets otherBranchGuard run the keyword alternatives one nesting level
  // deeper.
  static final Parser index_from_alias_guard_0_0_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return OraDdlParsing.index_from_alias_guard_0_0(b, l + 1);
    }
  };
  public static boolean index_from_alias_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_from_alias_definition")) return false;
    // _LEFT_ makes this node wrap the element completed just before it, so the alias attaches to
    // what precedes it rather than starting a fresh node.
    Marker m = enter_section_(b, l, _LEFT_, ORA_INDEX_FROM_ALIAS_DEFINITION, "<index from alias definition>");
    boolean r;
    // The identifier is parsed only after the guard succeeds; the guard decides from the keyword
    // list in index_from_alias_guard_0_0.
    r = index_from_alias_guard(b, l + 1);
    r = r && parseIdentifier(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  static boolean index_from_alias_guard(PsiBuilder b, int l) {
    return otherBranchGuard(b, l + 1, index_from_alias_guard_0_0_parser_);
  }

  // reservedKeywordHere | %else | %log | %on | %return | %returning | %save | %select | %set | %using | %values | %where
  private static boolean index_from_alias_guard_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_from_alias_guard_0_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // Alternatives are tried in order and the first match wins; on failure the section is rolled
    // back, so no token stays consumed.
    r = reservedKeywordHereCondition(b, l + 1);
    if (!r) r = consumeToken(b, ORA_ELSE);
    if (!r) r = consumeToken(b, ORA_LOG);
    if (!r) r = consumeToken(b, ORA_ON);
    if (!r) r = consumeToken(b, ORA_RETURN);
    if (!r) r = consumeToken(b, ORA_RETURNING);
    if (!r) r = consumeToken(b, ORA_SAVE);
    if (!r) r = consumeToken(b, ORA_SELECT);
    if (!r) r = consumeToken(b, ORA_SET);
    if (!r) r = consumeToken(b, ORA_USING);
    if (!r) r = consumeToken(b, ORA_VALUES);
    if (!r) r = consumeToken(b, ORA_WHERE);
    exit_section_(b, m, null, r);
    return r;
  }

  // ('including' column_reference)? 'overflow' segment_attribute_clause*
  static boolean index_org_overflow_part(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_org_overflow_part")) return false;
    // Fails at once, without opening a section, unless the next token is INCLUDING or OVERFLOW,
    // the only tokens this rule can start with.
    if (!nextTokenIs(b, "", ORA_INCLUDING, ORA_OVERFLOW)) return false;
    Marker m = enter_section_(b);
    boolean r;
    // The optional INCLUDING part always succeeds, so the rule fails only when OVERFLOW itself is
    // missing.
    r = index_org_overflow_part_0(b, l + 1);
    r = r && consumeToken(b, ORA_OVERFLOW);
    r = r && index_org_overflow_part_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ('including' column_reference)?
  private static boolean index_org_overflow_part_0(PsiBuilder b, int l) {
    // Optional part: the inner result is ignored, so this always returns true and consumes nothing
    // when INCLUDING is absent.
    if (!recursion_guard_(b, l, "index_org_overflow_part_0")) return false;
    index_org_overflow_part_0_0(b, l + 1);
    return true;
  }

  // 'including' column_reference
  private static boolean index_org_overflow_part_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_org_overflow_part_0_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_INCLUDING);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_COLUMN_SHORT_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // segment_attribute_clause*
  private static boolean index_org_overflow_part_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_org_overflow_part_2")) return false;
    int c = current_position_(b);
    while (true) {
      if (!segment_attribute_clause(b, l + 1)) break;
      // Stops the repetition when an iteration succeeded but consumed no tokens, since such an
      // element would otherwise loop forever; c holds the position from before each iteration.
      if (!empty_element_parsed_guard_(b, "index_org_overflow_part_2", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  /*
  index_org_table_clause_part ::= index_org_overflow_part | index_org_table_property+ index_org_overflow_part?
   */
  static boolean index_org_table_clause_part(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_org_table_clause_part")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // The overflow form is tried first. The property form needs at least one property and may end
    // with its own overflow part.
    r = index_org_overflow_part(b, l + 1);
    if (!r) r = index_org_table_clause_part_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // index_org_table_property+ index_org_overflow_part?
  private static boolean index_org_table_clause_part_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_org_table_clause_part_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = index_org_table_clause_part_1_0(b, l + 1);
    r = r && index_org_table_clause_part_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // index_org_table_property+
  private static boolean index_org_table_clause_part_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_org_table_clause_part_1_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = index_org_table_property(b, l + 1);
    // The position is taken only after the first, mandatory element, so the empty-consumption
    // check compares each extra repetition with the end of the previous one.
    int c = current_position_(b);
    while (r) {
      if (!index_org_table_property(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "index_org_table_clause_part_1_0", c)) break;
      c = current_position_(b);
    }
    exit_section_(b, m, null, r);
    return r;
  }

  // index_org_overflow_part?
  private static boolean index_org_table_clause_part_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_org_table_clause_part_1_1")) return false;
    index_org_overflow_part(b, l + 1);
    return true;
  }

  /*
  index_org_table_property ::= ('mapping' 'table') | %nomapping | 'pctthreshold' NUMBER | key_compression
   */
  static boolean index_org_table_property(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_org_table_property")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // Both MAPPING and TABLE must follow in sequence; with pin 0 a lone MAPPING does not match
    // this alternative.
    r = parseTokens(b, 0, ORA_MAPPING, ORA_TABLE);
    if (!r) r = consumeToken(b, ORA_NOMAPPING);
    if (!r) r = index_org_table_property_2(b, l + 1);
    if (!r) r = key_compression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // 'pctthreshold' NUMBER
  private static boolean index_org_table_property_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_org_table_property_2")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_PCTTHRESHOLD);
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /*
  index_partition_definition ::= 'partition' identifier? 'values' 'less' 'than' value_paren_expression segment_attribute_clause*
   */
  public static boolean index_partition_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_partition_definition")) return false;
    if (!nextTokenIs(b, ORA_PARTITION)) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_PARTITION);
    r = r && index_partition_definition_1(b, l + 1);
    // VALUES, LESS and THAN must all appear, in this order; a partial match fails the whole
    // definition and rolls it back.
    r = r && consumeTokens(b, 0, ORA_VALUES, ORA_LESS, ORA_THAN);
    r = r && OraExpressionParsing.value_paren_expression(b, l + 1);
    r = r && index_partition_definition_6(b, l + 1);
    // On success the section is closed as a partition definition node; on failure it is rolled
    // back.
    exit_section_(b, m, ORA_PARTITION_DEFINITION, r);
    return r;
  }

  // identifier?
  private static boolean index_partition_definition_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_partition_definition_1")) return false;
    parseIdentifier(b, l + 1);
    return true;
  }

  // segment_attribute_clause*
  private static boolean index_partition_definition_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_partition_definition_6")) return false;
    int c = current_position_(b);
    while (true) {
      if (!segment_attribute_clause(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "index_partition_definition_6", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  /*
  index_properties ::= 'indextype' 'is' (domain_index_clause | xmlindex_clause_part)
                       | (global_partitioned_index | local_partitioned_index | index_attribute)+
   */
  static boolean index_properties(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_properties")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = index_properties_0(b, l + 1);
    if (!r) r = index_properties_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // 'indextype' 'is' (domain_index_clause | xmlindex_clause_part)
  private static boolean index_properties_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_properties_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // INDEXTYPE IS must be followed by a domain index clause or, failing that, an XML index part;
    // otherwise the branch rolls back and index_properties tries the repeated property list.
    r = consumeTokens(b, 0, ORA_INDEXTYPE, ORA_IS);
    r = r && index_properties_0_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // domain_index_clause | xmlindex_clause_part
  private static boolean index_properties_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_properties_0_2")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = domain_index_clause(b, l + 1);
    if (!r) r = xmlindex_clause_part(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (global_partitioned_index | local_partitioned_index | index_attribute)+
  private static boolean index_properties_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_properties_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = index_properties_1_0(b, l + 1);
    int c = current_position_(b);
    while (r) {
      if (!index_properties_1_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "index_properties_1", c)) break;
      c = current_position_(b);
    }
    exit_section_(b, m, null, r);
    return r;
  }

  // global_partitioned_index | local_partitioned_index | index_attribute
  private static boolean index_properties_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_properties_1_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // Global is tried before local, and local before a plain index attribute; the first that
    // matches ends this iteration.
    r = global_partitioned_index(b, l + 1);
    if (!r) r = local_partitioned_index(b, l + 1);
    if (!r) r = index_attribute(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /*
  index_subpartition_clause ::= store_in_clause
                                | <<p_list ('subpartition' subpartition_ref? ('tablespace' tablespace_reference)? key_compression? 'unusable'?)>>
   */
  public static boolean index_subpartition_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_subpartition_clause")) return false;
    // Only '(' or STORE can start this clause. store_in_clause is tried before the parenthesised
    // subpartition list.
    if (!nextTokenIs(b, "<index subpartition clause>", ORA_LEFT_PAREN, ORA_STORE)) return false;
    Marker m = enter_section_(b, l, _NONE_, ORA_INDEX_SUBPARTITION_CLAUSE, "<index subpartition clause>");
    boolean r;
    r = store_in_clause(b, l + 1);
    if (!r) r = OraGeneratedParser.p_list(b, l + 1, index_subpartition_clause_1_0_parser_);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // Callback handed to p_list for each subpartition item. It is read only while parsing, so
  // declaring it after its first use is harmless.
  static final Parser index_subpartition_clause_1_0_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return OraDdlParsing.index_subpartition_clause_1_0(b, l + 1);
    }
  };

  // 'subpartition' subpartition_ref? ('tablespace' tablespace_reference)? key_compression? 'unusable'?
  private static boolean index_subpartition_clause_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_subpartition_clause_1_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // Every later part is optional, so an item needs only the SUBPARTITION keyword to match.
    r = consumeToken(b, ORA_SUBPARTITION);
    r = r && index_subpartition_clause_1_0_1(b, l + 1);
    r = r && index_subpartition_clause_1_0_2(b, l + 1);
    r = r && index_subpartition_clause_1_0_3(b, l + 1);
    r = r && index_subpartition_clause_1_0_4(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // subpartition_ref?
  private static boolean index_subpartition_clause_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_subpartition_clause_1_0_1")) return false;
    OraGeneratedParser.subpartition_ref(b, l + 1);
    return true;
  }

  // ('tablespace' tablespace_reference)?
  private static boolean index_subpartition_clause_1_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_subpartition_clause_1_0_2")) return false;
    index_subpartition_clause_1_0_2_0(b, l + 1);
    return true;
  }

  // 'tablespace' tablespace_reference
  private static boolean index_subpartition_clause_1_0_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_subpartition_clause_1_0_2_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_TABLESPACE);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLESPACE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // key_compression?
  private static boolean index_subpartition_clause_1_0_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_subpartition_clause_1_0_3")) return false;
    key_compression(b, l + 1);
    return true;
  }

  // 'unusable'?
  private static boolean index_subpartition_clause_1_0_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_subpartition_clause_1_0_4")) return false;
    consumeToken(b, ORA_UNUSABLE);
    return true;
  }

  /*
  indexing_clause ::= 'indexing' (%on | %off)
   */
  static boolean indexing_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "indexing_clause")) return false;
    if (!nextTokenIs(b, ORA_INDEXING)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORA_INDEXING);
    // Pin: once 'indexing' is consumed the rule counts as matched. A missing ON or OFF is reported
    // as an error inside the section instead of letting a sibling alternative retry from
    // 'indexing'.
    p = r; // pin = 1
    r = r && indexing_clause_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // %on | %off
  private static boolean indexing_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "indexing_clause_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_ON);
    if (!r) r = consumeToken(b, ORA_OFF);
    exit_section_(b, m, null, r);
    return r;
  }

  /*
  individual_hash_partition_definition ::= 'partition' (!reservedKeywordHere identifier)? partitioning_storage_clause?
   */
  public static boolean individual_hash_partition_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "individual_hash_partition_definition")) return false;
    if (!nextTokenIs(b, ORA_PARTITION)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ORA_PARTITION_DEFINITION, null);
    r = consumeToken(b, ORA_PARTITION);
    p = r; // pin = 1
    r = r && report_error_(b, individual_hash_partition_definition_1(b, l + 1));
    // The storage clause is still tried after a bad partition name, because 'partition' has pinned
    // the rule; the name's failure is reported as an error and then folded back into r. The whole
    // rule still returns true through p.
    r = p && individual_hash_partition_definition_2(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (!reservedKeywordHere identifier)?
  private static boolean individual_hash_partition_definition_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "individual_hash_partition_definition_1")) return false;
    individual_hash_partition_definition_1_0(b, l + 1);
    return true;
  }

  // !reservedKeywordHere identifier
  private static boolean individual_hash_partition_definition_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "individual_hash_partition_definition_1_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = individual_hash_partition_definition_1_0_0(b, l + 1);
    r = r && parseIdentifier(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // !reservedKeywordHere
  private static boolean individual_hash_partition_definition_1_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "individual_hash_partition_definition_1_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NOT_);
    // Negative lookahead: it succeeds only when no reserved keyword is here, and the _NOT_ section
    // consumes nothing either way. This keeps a keyword from being read as the optional partition
    // name.
    r = !reservedKeywordHereCondition(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // partitioning_storage_clause?
  private static boolean individual_hash_partition_definition_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "individual_hash_partition_definition_2")) return false;
    partitioning_storage_clause(b, l + 1);
    return true;
  }

  // Callback handed to p_list so each list item is parsed as one hash partition definition.
  static final Parser individual_hash_partitions_0_0_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return OraDdlParsing.individual_hash_partition_definition(b, l + 1);
    }
  };
  /*
  individual_hash_partitions ::= <<p_list individual_hash_partition_definition>>
   */
  static boolean individual_hash_partitions(PsiBuilder b, int l) {
    // No recursion guard here; the depth check happens in p_list's callees, one level deeper.
    return OraGeneratedParser.p_list(b, l + 1, individual_hash_partitions_0_0_parser_);
  }

  static boolean inheritance_option(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "inheritance_option")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = inheritance_option_0(b, l + 1);
    // Both parts must succeed in order; otherwise the section is rolled back and nothing is
    // consumed.
    r = r && inheritance_option_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // NOT?
  private static boolean inheritance_option_0(PsiBuilder b, int l) {
    // NOT is optional, so this always succeeds once the depth guard passes, whether or not NOT was
    // there.
    if (!recursion_guard_(b, l, "inheritance_option_0")) return false;
    consumeToken(b, ORA_NOT);
    return true;
  }

  // OVERRIDING | FINAL | INSTANTIABLE
  private static boolean inheritance_option_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "inheritance_option_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_OVERRIDING);
    if (!r) r = consumeToken(b, ORA_FINAL);
    if (!r) r = consumeToken(b, ORA_INSTANTIABLE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // (NO INMEMORY) | (INMEMORY inmemory_parameter*)
  static boolean inmemory_clause(PsiBuilder b, int l) {
    // Every alternative starts with INMEMORY or NO, so the quick token check lets other input fail
    // without opening a section.
    if (!recursion_guard_(b, l, "inmemory_clause")) return false;
    if (!nextTokenIs(b, "", ORA_INMEMORY, ORA_NO)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = parseTokens(b, 2, ORA_NO, ORA_INMEMORY);
    // Only reached when NO INMEMORY did not match. A failed alternative leaves no tokens consumed,
    // because the section is rolled back on failure.
    if (!r) r = inmemory_clause_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // INMEMORY inmemory_parameter*
  private static boolean inmemory_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "inmemory_clause_1")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0);
    r = consumeToken(b, ORA_INMEMORY);
    // Once INMEMORY is consumed, the parameters are always accepted, since a zero-length list
    // still succeeds. This branch therefore never makes the caller try another alternative.
    p = r; // pin = 1
    r = r && inmemory_clause_1_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    // A pinned rule reports success once its pin is consumed, even if later parts failed. The
    // error is recorded here rather than backtracking into sibling alternatives.
    return r || p;
  }

  // inmemory_parameter*
  private static boolean inmemory_clause_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "inmemory_clause_1_1")) return false;
    int c = current_position_(b);
    while (true) {
      if (!inmemory_parameter(b, l + 1)) break;
      // Stops the loop if a parameter succeeded without moving the position, so a rule that
      // matches empty input cannot spin forever. The position is taken again after each element.
      if (!empty_element_parsed_guard_(b, "inmemory_clause_1_1", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  /* ********************************************************** */
  // ((NO INMEMORY) | (INMEMORY inmemory_memcompress)) column_list_as_ref_list
  static boolean inmemory_column_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "inmemory_column_clause")) return false;
    if (!nextTokenIs(b, "", ORA_INMEMORY, ORA_NO)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = inmemory_column_clause_0(b, l + 1);
    // The column list is required after either form. Without it the whole clause fails and is
    // rolled back, including the NO INMEMORY or INMEMORY part.
    r = r && OraGeneratedParser.column_list_as_ref_list(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (NO INMEMORY) | (INMEMORY inmemory_memcompress)
  private static boolean inmemory_column_clause_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "inmemory_column_clause_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = parseTokens(b, 2, ORA_NO, ORA_INMEMORY);
    if (!r) r = inmemory_column_clause_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // INMEMORY inmemory_memcompress
  private static boolean inmemory_column_clause_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "inmemory_column_clause_0_1")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0);
    r = consumeToken(b, ORA_INMEMORY);
    p = r; // pin = 1
    r = r && inmemory_memcompress(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // (MEMCOMPRESS FOR (DML | ((QUERY | CAPACITY) (LOW | HIGH)?))) | (NO MEMCOMPRESS)
  static boolean inmemory_memcompress(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "inmemory_memcompress")) return false;
    if (!nextTokenIs(b, "", ORA_MEMCOMPRESS, ORA_NO)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = inmemory_memcompress_0(b, l + 1);
    // For NO DUPLICATE, the NO MEMCOMPRESS branch does not match its second token. The caller
    // inmemory_parameter then falls through to its own NO DUPLICATE alternative.
    if (!r) r = parseTokens(b, 2, ORA_NO, ORA_MEMCOMPRESS);
    exit_section_(b, m, null, r);
    return r;
  }

  // MEMCOMPRESS FOR (DML | ((QUERY | CAPACITY) (LOW | HIGH)?))
  private static boolean inmemory_memcompress_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "inmemory_memcompress_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0);
    r = consumeTokens(b, 2, ORA_MEMCOMPRESS, ORA_FOR);
    // Pinned at the second token, so MEMCOMPRESS alone without FOR is not committed and can still
    // fail cleanly.
    p = r; // pin = 2
    r = r && inmemory_memcompress_0_2(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // DML | ((QUERY | CAPACITY) (LOW | HIGH)?)
  private static boolean inmemory_memcompress_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "inmemory_memcompress_0_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_DML);
    if (!r) r = inmemory_memcompress_0_2_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (QUERY | CAPACITY) (LOW | HIGH)?
  private static boolean inmemory_memcompress_0_2_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "inmemory_memcompress_0_2_1")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0);
    r = inmemory_memcompress_0_2_1_0(b, l + 1);
    p = r; // pin = 1
    // LOW or HIGH is optional, so QUERY or CAPACITY alone is a complete match. For example,
    // MEMCOMPRESS FOR QUERY is accepted.
    r = r && inmemory_memcompress_0_2_1_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // QUERY | CAPACITY
  private static boolean inmemory_memcompress_0_2_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "inmemory_memcompress_0_2_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_QUERY);
    if (!r) r = consumeToken(b, ORA_CAPACITY);
    exit_section_(b, m, null, r);
    return r;
  }

  // (LOW | HIGH)?
  private static boolean inmemory_memcompress_0_2_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "inmemory_memcompress_0_2_1_1")) return false;
    // The result is ignored because the group is optional. A missing LOW or HIGH leaves the
    // position unchanged.
    inmemory_memcompress_0_2_1_1_0(b, l + 1);
    return true;
  }

  // LOW | HIGH
  private static boolean inmemory_memcompress_0_2_1_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "inmemory_memcompress_0_2_1_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_LOW);
    if (!r) r = consumeToken(b, ORA_HIGH);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // inmemory_memcompress | priority | distribute | (DUPLICATE ALL?) | (NO DUPLICATE)
  static boolean inmemory_parameter(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "inmemory_parameter")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Order matters for inputs starting with NO: NO MEMCOMPRESS is tried before NO DUPLICATE. NO
    // INMEMORY matches no alternative here, which ends the parameter loops in the callers.
    r = inmemory_memcompress(b, l + 1);
    if (!r) r = inmemory_parameter_1(b, l + 1);
    if (!r) r = inmemory_parameter_2(b, l + 1);
    if (!r) r = inmemory_parameter_3(b, l + 1);
    if (!r) r = parseTokens(b, 2, ORA_NO, ORA_DUPLICATE);
    exit_section_(b, m, null, r);
    return r;
  }

  // PRIORITY (NONE | LOW | MEDIUM | HIGH | CRITICAL)
  private static boolean inmemory_parameter_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "inmemory_parameter_1")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0);
    r = consumeToken(b, ORA_PRIORITY);
    p = r; // pin = 1
    r = r && inmemory_parameter_1_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // NONE | LOW | MEDIUM | HIGH | CRITICAL
  private static boolean inmemory_parameter_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "inmemory_parameter_1_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_NONE);
    if (!r) r = consumeToken(b, ORA_LOW);
    if (!r) r = consumeToken(b, ORA_MEDIUM);
    if (!r) r = consumeToken(b, ORA_HIGH);
    if (!r) r = consumeToken(b, ORA_CRITICAL);
    exit_section_(b, m, null, r);
    return r;
  }

  // DISTRIBUTE (AUTO | BY (ROWID RANGE | PARTITION | SUBPARTITION))?
  private static boolean inmemory_parameter_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "inmemory_parameter_2")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0);
    r = consumeToken(b, ORA_DISTRIBUTE);
    p = r; // pin = 1
    // DISTRIBUTE alone is valid because its tail is optional. After BY, though, one of the listed
    // forms is expected and its absence is reported.
    r = r && inmemory_parameter_2_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (AUTO | BY (ROWID RANGE | PARTITION | SUBPARTITION))?
  private static boolean inmemory_parameter_2_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "inmemory_parameter_2_1")) return false;
    inmemory_parameter_2_1_0(b, l + 1);
    return true;
  }

  // AUTO | BY (ROWID RANGE | PARTITION | SUBPARTITION)
  private static boolean inmemory_parameter_2_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "inmemory_parameter_2_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_AUTO);
    if (!r) r = inmemory_parameter_2_1_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // BY (ROWID RANGE | PARTITION | SUBPARTITION)
  private static boolean inmemory_parameter_2_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "inmemory_parameter_2_1_0_1")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0);
    r = consumeToken(b, ORA_BY);
    p = r; // pin = 1
    r = r && inmemory_parameter_2_1_0_1_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ROWID RANGE | PARTITION | SUBPARTITION
  private static boolean inmemory_parameter_2_1_0_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "inmemory_parameter_2_1_0_1_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = parseTokens(b, 2, ORA_ROWID, ORA_RANGE);
    if (!r) r = consumeToken(b, ORA_PARTITION);
    if (!r) r = consumeToken(b, ORA_SUBPARTITION);
    exit_section_(b, m, null, r);
    return r;
  }

  // DUPLICATE ALL?
  private static boolean inmemory_parameter_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "inmemory_parameter_3")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0);
    r = consumeToken(b, ORA_DUPLICATE);
    p = r; // pin = 1
    r = r && inmemory_parameter_3_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ALL?
  private static boolean inmemory_parameter_3_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "inmemory_parameter_3_1")) return false;
    consumeToken(b, ORA_ALL);
    return true;
  }

  /* ********************************************************** */
  // (INMEMORY inmemory_parameter* inmemory_column_clause*) | (NO INMEMORY)
  static boolean inmemory_table_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "inmemory_table_clause")) return false;
    if (!nextTokenIs(b, "", ORA_INMEMORY, ORA_NO)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = inmemory_table_clause_0(b, l + 1);
    if (!r) r = parseTokens(b, 2, ORA_NO, ORA_INMEMORY);
    exit_section_(b, m, null, r);
    return r;
  }

  // INMEMORY inmemory_parameter* inmemory_column_clause*
  private static boolean inmemory_table_clause_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "inmemory_table_clause_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0);
    r = consumeToken(b, ORA_INMEMORY);
    p = r; // pin = 1
    // If the parameter list part fails after INMEMORY is pinned, the error is reported but parsing
    // continues. The column clauses are still attempted so recovery keeps going.
    r = r && report_error_(b, inmemory_table_clause_0_1(b, l + 1));
    // p is checked first and r last, so the column clauses are parsed even when an earlier part
    // failed. For example, INMEMORY PRIORITY HIGH NO INMEMORY with a column list yields one
    // parameter, then one column clause.
    r = p && inmemory_table_clause_0_2(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // inmemory_parameter*
  private static boolean inmemory_table_clause_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "inmemory_table_clause_0_1")) return false;
    int c = current_position_(b);
    while (true) {
      if (!inmemory_parameter(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "inmemory_table_clause_0_1", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // inmemory_column_clause*
  private static boolean inmemory_table_clause_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "inmemory_table_clause_0_2")) return false;
    int c = current_position_(b);
    while (true) {
      // Each column clause begins with INMEMORY or NO. The loop ends at the first token that is
      // neither, or at a column clause missing its column list.
      if (!inmemory_column_clause(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "inmemory_table_clause_0_2", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  /* ********************************************************** */
  // is|as
  static boolean is_as(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "is_as")) return false;
    if (!nextTokenIs(b, "", ORA_AS, ORA_IS)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_IS);
    if (!r) r = consumeToken(b, ORA_AS);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // KEEP | NONE | DEFAULT
  static boolean keep_none_default(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "keep_none_default")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_KEEP);
    if (!r) r = consumeToken(b, ORA_NONE);
    if (!r) r = consumeToken(b, ORA_DEFAULT);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // (COMPRESS NUMBER?) | (COMPRESS ADVANCED LOW) | NOCOMPRESS
  static boolean key_compression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "key_compression")) return false;
    if (!nextTokenIs(b, "", ORA_COMPRESS, ORA_NOCOMPRESS)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = key_compression_0(b, l + 1);
    // A pin of 0 means a partial match of these three tokens is rolled back rather than committed.
    if (!r) r = parseTokens(b, 0, ORA_COMPRESS, ORA_ADVANCED, ORA_LOW);
    if (!r) r = consumeToken(b, ORA_NOCOMPRESS);
    exit_section_(b, m, null, r);
    return r;
  }

  // COMPRESS (NUMBER)?
  private static boolean key_compression_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "key_compression_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_COMPRESS);
    r = r && key_compression_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (NUMBER)?
  private static boolean key_compression_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "key_compression_0_1")) return false;
    // The number is optional, so COMPRESS alone succeeds here, and the rule does not depend on the
    // result of parseNumber.
    parseNumber(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // '(' number_or_star length_and_opt_precision_2 ')'
  static boolean length_and_opt_precision(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "length_and_opt_precision")) return false;
    // Fails fast without a section when the next token is not an opening parenthesis, so the
    // caller can try something else.
    if (!nextTokenIs(b, ORA_LEFT_PAREN)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0);
    r = consumeToken(b, ORA_LEFT_PAREN);
    p = r; // pin = 1
    // After the opening parenthesis is pinned, each later part is still attempted even if an
    // earlier one failed. The closing parenthesis can then be consumed to resync.
    r = r && report_error_(b, number_or_star(b, l + 1));
    r = p && report_error_(b, length_and_opt_precision_2(b, l + 1)) && r;
    r = p && consumeToken(b, ORA_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean length_and_opt_precision_2(PsiBuilder b, int l) {
    // The comma-and-precision part is optional, so this always returns true. It fails only when
    // the recursion guard trips.
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "length_and_opt_precision_2")) return false;
    length_and_opt_precision_2_0(b, l + 1);
    return true;
  }

  // comma precision
  private static boolean length_and_opt_precision_2_0(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "length_and_opt_precision_2_0")) return false;
    boolean r;
    // Unpinned section: a comma not followed by a number or star is rolled back. The comma then
    // stays for the caller.
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    r = OraGeneratedParserUtil.consumeToken(b, ORA_COMMA);
    r = r && number_or_star(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // left_paren number_or_star right_paren
  static boolean length_definition(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "length_definition")) return false;
    // The quick check on the next token avoids opening a section when the input cannot start this
    // rule.
    if (!OraGeneratedParserUtil.nextTokenIs(b, ORA_LEFT_PAREN)) return false;
    boolean r, p;
    Marker m = OraGeneratedParserUtil.enter_section_(b, l, _NONE_);
    r = OraGeneratedParserUtil.consumeToken(b, ORA_LEFT_PAREN);
    // Pinning on '(' means any text starting with a left paren is claimed by this rule. Missing
    // parts become error markers, not a rollback.
    p = r; // pin = 1
    r = r && OraGeneratedParserUtil.report_error_(b, number_or_star(b, l + 1));
    // Consumes the closing paren even when the number failed, so a missing length still leaves ')'
    // inside this rule. The trailing "&& r" keeps the earlier failure in the result without
    // skipping the consume.
    r = p && OraGeneratedParserUtil.consumeToken(b, ORA_RIGHT_PAREN) && r;
    OraGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    // Once '(' is consumed the rule is pinned and reports success even if the rest failed. Errors
    // are already recorded, and callers do not backtrack over a half-typed length such as "(".
    return r || p;
  }

  /* ********************************************************** */
  // left_paren Number_ right_paren
  static boolean length_definition_strict(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "length_definition_strict")) return false;
    if (!OraGeneratedParserUtil.nextTokenIs(b, ORA_LEFT_PAREN)) return false;
    boolean r, p;
    Marker m = OraGeneratedParserUtil.enter_section_(b, l, _NONE_);
    r = OraGeneratedParserUtil.consumeToken(b, ORA_LEFT_PAREN);
    p = r; // pin = 1
    // A non-number inside the parens is reported, and ')' is still consumed below.
    r = r && OraGeneratedParserUtil.report_error_(b, OraGeneratedParserUtil.parseNumber(b, l + 1));
    r = p && OraGeneratedParserUtil.consumeToken(b, ORA_RIGHT_PAREN) && r;
    OraGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // PARTITION [&(!VALUES) identifier] list_values_clause [table_partition_description]
  public static boolean list_partition_definition(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "list_partition_definition")) return false;
    if (!OraGeneratedParserUtil.nextTokenIs(b, ORA_PARTITION)) return false;
    boolean r, p;
    // The partition element type is set at entry with pinning. After PARTITION the node is kept
    // even when the values clause is broken.
    Marker m = OraGeneratedParserUtil.enter_section_(b, l, _NONE_, ORA_PARTITION_DEFINITION, null);
    r = OraGeneratedParserUtil.consumeToken(b, ORA_PARTITION);
    p = r; // pin = 1
    r = r && OraGeneratedParserUtil.report_error_(b, list_partition_definition_1(b, l + 1));
    // Runs even if the optional name part failed, because that part always returns true. A missing
    // values clause is reported as an error, but the optional description is still tried.
    r = p && OraGeneratedParserUtil.report_error_(b, OraDdl2Parsing.list_values_clause(b, l + 1)) && r;
    r = p && list_partition_definition_3(b, l + 1) && r;
    OraGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [&(!VALUES) identifier]
  private static boolean list_partition_definition_1(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "list_partition_definition_1")) return false;
    list_partition_definition_1_0(b, l + 1);
    return true;
  }

  // &(!VALUES) identifier
  private static boolean list_partition_definition_1_0(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "list_partition_definition_1_0")) return false;
    boolean r;
    // Stops VALUES from being taken as the partition name when no name is written. "PARTITION
    // VALUES (...)" then leaves VALUES for list_values_clause, while "PARTITION p1 VALUES (...)"
    // still reads p1 as the name.
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    r = list_partition_definition_1_0_0(b, l + 1);
    r = r && OraGeneratedParserUtil.parseIdentifier(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // &(!VALUES)
  private static boolean list_partition_definition_1_0_0(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "list_partition_definition_1_0_0")) return false;
    boolean r;
    // The _AND_ section keeps the wrapped predicate from consuming input. It only gates whether
    // the identifier after it is tried.
    Marker m = OraGeneratedParserUtil.enter_section_(b, l, _AND_);
    r = list_partition_definition_1_0_0_0(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  // !VALUES
  private static boolean list_partition_definition_1_0_0_0(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "list_partition_definition_1_0_0_0")) return false;
    Marker m = OraGeneratedParserUtil.enter_section_(b, l, _NOT_);
    // A negative predicate: true only when the next token is not VALUES. The _NOT_ section rolls
    // back the token it tried, so nothing is consumed either way.
    boolean r = !OraGeneratedParserUtil.consumeToken(b, ORA_VALUES);
    OraGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  // [table_partition_description]
  private static boolean list_partition_definition_3(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "list_partition_definition_3")) return false;
    OraDdl2Parsing.table_partition_description(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // PARTITION BY LIST LEFT_PAREN column_reference right_paren
  // p_list(list_partition_definition)
  static boolean list_partitions(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "list_partitions")) return false;
    if (!OraGeneratedParserUtil.nextTokenIs(b, ORA_PARTITION)) return false;
    boolean r, p;
    Marker m = OraGeneratedParserUtil.enter_section_(b, l, _NONE_);
    // With pin 3, once PARTITION BY LIST has matched the rule is committed. A missing LEFT_PAREN,
    // column or right paren is reported as an error and the rule still succeeds.
    r = consumeTokens(b, 3, ORA_PARTITION, ORA_BY, ORA_LIST, ORA_LEFT_PAREN);
    p = r; // pin = 3
    r = r && report_error_(b, parseReference(b, l + 1, SQL_COLUMN_REFERENCE));
    r = p && report_error_(b, consumeToken(b, ORA_RIGHT_PAREN)) && r;
    // The partition list is parsed even when the column part failed, so a bad partitioning column
    // does not hide errors in the partition definitions.
    r = p && OraGeneratedParser.p_list(b, l + 1, list_partition_definition_parser_) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // enable_disable storage in row
  //    | chunk number
  //    | pctversion number
  //    | freepools number
  //    | lob_retention_clause
  //    | lob_deduplicate_clause
  //    | lob_compression_clause
  //    | encrypt [encryption_spec] | decrypt
  //    | (CACHE READS | CACHE | NOCACHE) [logging_clause]
  static boolean lob_parameter(PsiBuilder b, int l) {
    // Alternatives are tried in order and the first success wins. Each alternative rolls back on
    // failure, so the next one starts at the same token.
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "lob_parameter")) return false;
    boolean r;
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    r = lob_parameter_0(b, l + 1);
    if (!r) r = lob_parameter_1(b, l + 1);
    if (!r) r = lob_parameter_2(b, l + 1);
    if (!r) r = lob_parameter_3(b, l + 1);
    if (!r) r = OraDdl2Parsing.lob_retention_clause(b, l + 1);
    if (!r) r = OraDdl2Parsing.lob_deduplicate_clause(b, l + 1);
    if (!r) r = OraDdl2Parsing.lob_compression_clause(b, l + 1);
    if (!r) r = lob_parameter_7(b, l + 1);
    if (!r) r = lob_parameter_8(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // enable_disable storage in row
  private static boolean lob_parameter_0(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "lob_parameter_0")) return false;
    boolean r;
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    r = enable_disable(b, l + 1);
    // Pin 0 means all three tokens are required. A partial match such as "ENABLE STORAGE" fails
    // and is rolled back by the enclosing section.
    r = r && consumeTokens(b, 0, ORA_STORAGE, ORA_IN, ORA_ROW);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // chunk number
  private static boolean lob_parameter_1(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "lob_parameter_1")) return false;
    boolean r;
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    r = consumeToken(b, ORA_CHUNK);
    r = r && OraGeneratedParserUtil.parseNumber(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // pctversion number
  private static boolean lob_parameter_2(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "lob_parameter_2")) return false;
    boolean r;
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    r = consumeToken(b, ORA_PCTVERSION);
    r = r && OraGeneratedParserUtil.parseNumber(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // freepools number
  private static boolean lob_parameter_3(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "lob_parameter_3")) return false;
    boolean r;
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    r = consumeToken(b, ORA_FREEPOOLS);
    r = r && OraGeneratedParserUtil.parseNumber(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // encrypt [encryption_spec]
  //    | decrypt
  private static boolean lob_parameter_7(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "lob_parameter_7")) return false;
    boolean r;
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    // ENCRYPT with its optional spec is tried before DECRYPT. The spec part never fails, so a bare
    // ENCRYPT is accepted.
    r = lob_parameter_7_0(b, l + 1);
    if (!r) r = OraGeneratedParserUtil.consumeToken(b, ORA_DECRYPT);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // encrypt [encryption_spec]
  private static boolean lob_parameter_7_0(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "lob_parameter_7_0")) return false;
    boolean r;
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    r = consumeToken(b, ORA_ENCRYPT);
    r = r && lob_parameter_7_0_1(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // [encryption_spec]
  private static boolean lob_parameter_7_0_1(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "lob_parameter_7_0_1")) return false;
    encryption_spec(b, l + 1);
    return true;
  }

  // (CACHE READS | CACHE | NOCACHE) [logging_clause]
  private static boolean lob_parameter_8(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "lob_parameter_8")) return false;
    boolean r;
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    r = lob_parameter_8_0(b, l + 1);
    r = r && lob_parameter_8_1(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // CACHE READS
  //    | CACHE
  //    | NOCACHE
  private static boolean lob_parameter_8_0(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "lob_parameter_8_0")) return false;
    boolean r;
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    // CACHE READS must be tried before plain CACHE. Otherwise CACHE would match alone and leave
    // READS unconsumed for the caller.
    r = parseTokens(b, 0, ORA_CACHE, ORA_READS);
    if (!r) r = consumeToken(b, ORA_CACHE);
    if (!r) r = consumeToken(b, ORA_NOCACHE);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // [logging_clause]
  private static boolean lob_parameter_8_1(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "lob_parameter_8_1")) return false;
    logging_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // PARTITION identifier (lob_storage_clause | varray_col_properties)*
  // [LEFT_PAREN SUBPARTITION subpartition_ref (lob_partitioning_storage | varray_col_properties)* RIGHT_PAREN]
  public static boolean lob_partition_definition(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "lob_partition_definition")) return false;
    if (!OraGeneratedParserUtil.nextTokenIs(b, ORA_PARTITION)) return false;
    boolean r;
    // This section has no pin, so parsing is all-or-nothing. Any failure rolls back to before
    // PARTITION, and ORA_PARTITION_DEFINITION is applied only on full success.
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    r = consumeToken(b, ORA_PARTITION);
    r = r && parseIdentifier(b, l + 1);
    r = r && lob_partition_definition_2(b, l + 1);
    r = r && lob_partition_definition_3(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, ORA_PARTITION_DEFINITION, r);
    return r;
  }

  // (lob_storage_clause | varray_col_properties)*
  private static boolean lob_partition_definition_2(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "lob_partition_definition_2")) return false;
    int c = current_position_(b);
    while (true) {
      if (!lob_partition_definition_2_0(b, l + 1)) break;
      // Stops the loop when an iteration succeeded without consuming input. An element that
      // matches empty would otherwise spin forever.
      if (!empty_element_parsed_guard_(b, "lob_partition_definition_2", c)) break;
      c = current_position_(b);
    }
    // Zero or more repetitions, so this always succeeds, including when no storage or varray
    // clause follows.
    return true;
  }

  // lob_storage_clause | varray_col_properties
  private static boolean lob_partition_definition_2_0(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "lob_partition_definition_2_0")) return false;
    boolean r;
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    r = lob_storage_clause(b, l + 1);
    if (!r) r = varray_col_properties(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // [LEFT_PAREN SUBPARTITION subpartition_ref (lob_partitioning_storage | varray_col_properties)* RIGHT_PAREN]
  private static boolean lob_partition_definition_3(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "lob_partition_definition_3")) return false;
    lob_partition_definition_3_0(b, l + 1);
    return true;
  }

  // LEFT_PAREN SUBPARTITION subpartition_ref (lob_partitioning_storage | varray_col_properties)* RIGHT_PAREN
  private static boolean lob_partition_definition_3_0(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "lob_partition_definition_3_0")) return false;
    boolean r;
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    // Both tokens are required together. A '(' not followed by SUBPARTITION makes the whole
    // optional group fail and roll back, leaving the '(' to the caller.
    r = consumeTokens(b, 0, ORA_LEFT_PAREN, ORA_SUBPARTITION);
    r = r && OraGeneratedParser.subpartition_ref(b, l + 1);
    r = r && lob_partition_definition_3_0_3(b, l + 1);
    r = r && consumeToken(b, ORA_RIGHT_PAREN);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // (lob_partitioning_storage | varray_col_properties)*
  private static boolean lob_partition_definition_3_0_3(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "lob_partition_definition_3_0_3")) return false;
    int c = current_position_(b);
    while (true) {
      if (!lob_partition_definition_3_0_3_0(b, l + 1)) break;
      // Same empty-progress guard as the partition-level loop. c is refreshed after every
      // consuming iteration.
      if (!empty_element_parsed_guard_(b, "lob_partition_definition_3_0_3", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // lob_partitioning_storage | varray_col_properties
  private static boolean lob_partition_definition_3_0_3_0(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "lob_partition_definition_3_0_3_0")) return false;
    boolean r;
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    r = lob_partitioning_storage(b, l + 1);
    if (!r) r = varray_col_properties(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // LOB LEFT_PAREN column_short_reference RIGHT_PAREN STORE AS [BASICFILE | SECUREFILE]
  // [identifier [lob_partitioning_storage_tablespace_clause] | lob_partitioning_storage_tablespace_clause]
  static boolean lob_partitioning_storage(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "lob_partitioning_storage")) return false;
    if (!OraGeneratedParserUtil.nextTokenIs(b, ORA_LOB)) return false;
    boolean r;
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    // All-or-nothing, like the rest of this rule: a LOB without "(" fails and rolls back. Pin 0
    // gives no partial commit.
    r = consumeTokens(b, 0, ORA_LOB, ORA_LEFT_PAREN);
    r = r && parseReference(b, l + 1, SQL_COLUMN_SHORT_REFERENCE);
    r = r && consumeTokens(b, 0, ORA_RIGHT_PAREN, ORA_STORE, ORA_AS);
    r = r && lob_partitioning_storage_6(b, l + 1);
    r = r && lob_partitioning_storage_7(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // [BASICFILE | SECUREFILE]
  private static boolean lob_partitioning_storage_6(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "lob_partitioning_storage_6")) return false;
    lob_partitioning_storage_6_0(b, l + 1);
    return true;
  }

  // BASICFILE | SECUREFILE
  private static boolean lob_partitioning_storage_6_0(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "lob_partitioning_storage_6_0")) return false;
    boolean r;
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    r = consumeToken(b, ORA_BASICFILE);
    if (!r) r = consumeToken(b, ORA_SECUREFILE);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // [identifier [lob_partitioning_storage_tablespace_clause] | lob_partitioning_storage_tablespace_clause]
  private static boolean lob_partitioning_storage_7(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "lob_partitioning_storage_7")) return false;
    lob_partitioning_storage_7_0(b, l + 1);
    return true;
  }

  // identifier [lob_partitioning_storage_tablespace_clause] | lob_partitioning_storage_tablespace_clause
  private static boolean lob_partitioning_storage_7_0(PsiBuilder b, int l) {
    // Optional as a whole, so STORE AS followed by nothing, or only by BASICFILE or SECUREFILE, is
    // accepted.
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "lob_partitioning_storage_7_0")) return false;
    boolean r;
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    // A leading identifier is tried first. If it fails, the rule falls back to a tablespace clause
    // with no name.
    r = lob_partitioning_storage_7_0_0(b, l + 1);
    if (!r) r = lob_partitioning_storage_tablespace_clause(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // identifier [lob_partitioning_storage_tablespace_clause]
  private static boolean lob_partitioning_storage_7_0_0(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "lob_partitioning_storage_7_0_0")) return false;
    boolean r;
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    r = parseIdentifier(b, l + 1);
    r = r && lob_partitioning_storage_7_0_0_1(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // [lob_partitioning_storage_tablespace_clause]
  private static boolean lob_partitioning_storage_7_0_0_1(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "lob_partitioning_storage_7_0_0_1")) return false;
    lob_partitioning_storage_tablespace_clause(b, l + 1);
    return true;
  }

  // Adapter so p_list can call list_partition_definition through the Parser interface. It passes l
  // + 1 to keep the recursion depth counting.
  static final GeneratedParserUtilBase.Parser list_partition_definition_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return list_partition_definition(b, l + 1);
    }
  };
  /**
   * Adapter so logfile_clause_1_0 can be passed to comma_list as a per-item parser; it adds one
   * nesting level like a direct call.
   */
  static final Parser logfile_clause_1_0_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder builder_, int level_) {
      return logfile_clause_1_0(builder_, level_ + 1);
    }
  };

  static boolean lob_partitioning_storage_tablespace_clause(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "lob_partitioning_storage_tablespace_clause")) return false;
    // Fails before opening a section when the clause cannot start here, so no marker is created.
    if (!nextTokenIs(builder_, ORA_LEFT_PAREN)) return false;
    Marker marker_ = enter_section_(builder_, level_, _NONE_);
    boolean result_;
    boolean pinned_;
    result_ = consumeTokens(builder_, 1, ORA_LEFT_PAREN, ORA_TABLESPACE);
    // Once LEFT_PAREN TABLESPACE is consumed the rule is pinned. Later failures are reported as
    // errors and the partial node is kept instead of rolled back, so the caller does not try other
    // alternatives.
    pinned_ = result_; // pin = 1
    result_ = result_ && report_error_(builder_, parseReference(builder_, level_ + 1, SQL_TABLESPACE_REFERENCE));
    // RIGHT_PAREN is still tried after a failed reference, so a bad name inside the parentheses
    // does not also leave the closing paren unconsumed.
    result_ = pinned_ && consumeToken(builder_, ORA_RIGHT_PAREN) && result_;
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    // A pinned rule reports success to its caller even when result_ is false.
    return result_ || pinned_;
  }

  static boolean lob_seg_name(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "lob_seg_name")) return false;
    Marker marker_ = enter_section_(builder_);
    boolean result_;
    // The lookahead must succeed before the identifier is read.
    result_ = lob_seg_name_0(builder_, level_ + 1);
    result_ = result_ && parseIdentifier(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // !lob_seg_name_0_0
  private static boolean lob_seg_name_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "lob_seg_name_0")) return false;
    // Negative lookahead: the _NOT_ section rolls back whatever the inner rule consumes, so this
    // only tests the next tokens. It keeps lob_seg_name from taking a reserved keyword or the
    // start of a table property as the segment name.
    Marker marker_ = enter_section_(builder_, level_, _NOT_);
    boolean result_;
    result_ = !lob_seg_name_0_0(builder_, level_ + 1);
    exit_section_(builder_, level_, marker_, result_, false, null);
    return result_;
  }

  // reservedKeywordHereCondition | table_property
  private static boolean lob_seg_name_0_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "lob_seg_name_0_0")) return false;
    Marker marker_ = enter_section_(builder_);
    boolean result_;
    result_ = reservedKeywordHereCondition(builder_, level_ + 1);
    // Tried only when the next token is not a reserved keyword.
    if (!result_) result_ = table_property(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  static boolean lob_storage_clause(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "lob_storage_clause")) return false;
    // Fails before opening a section when the next token is not LOB.
    if (!nextTokenIs(builder_, ORA_LOB)) return false;
    Marker marker_ = enter_section_(builder_, level_, _NONE_);
    boolean result_;
    boolean pinned_;
    result_ = consumeToken(builder_, ORA_LOB);
    pinned_ = result_; // pin = 1
    result_ = result_ && report_error_(builder_, OraGeneratedParser.column_list_as_ref_list(builder_, level_ + 1));
    // STORE AS is required, but a miss only raises an error because the rule is already pinned on
    // LOB. The options loop after it still runs.
    result_ = pinned_ && report_error_(builder_, consumeTokens(builder_, -1, ORA_STORE, ORA_AS)) && result_;
    result_ = pinned_ && lob_storage_clause_4(builder_, level_ + 1) && result_;
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // lob_storage_clause_4_0*
  private static boolean lob_storage_clause_4(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "lob_storage_clause_4")) return false;
    int pos_ = current_position_(builder_);
    // Zero or more options. empty_element_parsed_guard_ ends the loop when an iteration consumed
    // no tokens, which would otherwise spin forever; the rule always returns true.
    while (true) {
      if (!lob_storage_clause_4_0(builder_, level_ + 1)) break;
      if (!empty_element_parsed_guard_(builder_, "lob_storage_clause_4", pos_)) break;
      pos_ = current_position_(builder_);
    }
    return true;
  }

  // ORA_SECUREFILE | ORA_BASICFILE | lob_storage_clause_4_0_2 |  lob_seg_name
  private static boolean lob_storage_clause_4_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "lob_storage_clause_4_0")) return false;
    Marker marker_ = enter_section_(builder_);
    boolean result_;
    result_ = consumeToken(builder_, ORA_SECUREFILE);
    if (!result_) result_ = consumeToken(builder_, ORA_BASICFILE);
    if (!result_) result_ = lob_storage_clause_4_0_2(builder_, level_ + 1);
    if (!result_) result_ = lob_seg_name(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // ORA_LEFT_PAREN lob_storage_parameters ORA_RIGHT_PAREN
  private static boolean lob_storage_clause_4_0_2(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "lob_storage_clause_4_0_2")) return false;
    Marker marker_ = enter_section_(builder_);
    boolean result_;
    result_ = consumeToken(builder_, ORA_LEFT_PAREN);
    // Not pinned: a missing parameter list or closing paren rolls back the opening paren too.
    result_ = result_ && lob_storage_parameters(builder_, level_ + 1);
    result_ = result_ && consumeToken(builder_, ORA_RIGHT_PAREN);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // lob_storage_parameters_0 | storage_clause
  static boolean lob_storage_parameters(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "lob_storage_parameters")) return false;
    Marker marker_ = enter_section_(builder_);
    boolean result_;
    result_ = lob_storage_parameters_0(builder_, level_ + 1);
    // A bare storage_clause is tried only when no TABLESPACE or lob_parameter element starts the
    // list.
    if (!result_) result_ = storage_clause(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // lob_storage_parameters_0_0+
  private static boolean lob_storage_parameters_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "lob_storage_parameters_0")) return false;
    Marker marker_ = enter_section_(builder_);
    boolean result_;
    result_ = lob_storage_parameters_0_0(builder_, level_ + 1);
    int pos_ = current_position_(builder_);
    // One or more: the first element is required and the loop runs only if it matched, for example
    // "TABLESPACE ts <lob_parameter>" gives two elements.
    while (result_) {
      if (!lob_storage_parameters_0_0(builder_, level_ + 1)) break;
      if (!empty_element_parsed_guard_(builder_, "lob_storage_parameters_0", pos_)) break;
      pos_ = current_position_(builder_);
    }
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // lob_storage_parameters_0_0_0 | lob_storage_parameters_0_0_1
  private static boolean lob_storage_parameters_0_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "lob_storage_parameters_0_0")) return false;
    Marker marker_ = enter_section_(builder_);
    boolean result_;
    result_ = lob_storage_parameters_0_0_0(builder_, level_ + 1);
    if (!result_) result_ = lob_storage_parameters_0_0_1(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  //ORA_TABLESPACE tablespace_reference
  private static boolean lob_storage_parameters_0_0_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "lob_storage_parameters_0_0_0")) return false;
    Marker marker_ = enter_section_(builder_);
    boolean result_;
    result_ = consumeToken(builder_, ORA_TABLESPACE);
    result_ = result_ && parseReference(builder_, level_ + 1, SQL_TABLESPACE_REFERENCE);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // lob_parameter storage_clause?
  private static boolean lob_storage_parameters_0_0_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "lob_storage_parameters_0_0_1")) return false;
    Marker marker_ = enter_section_(builder_);
    boolean result_;
    result_ = lob_parameter(builder_, level_ + 1);
    result_ = result_ && lob_storage_parameters_0_0_1_1(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // storage_clause?
  private static boolean lob_storage_parameters_0_0_1_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "lob_storage_parameters_0_0_1_1")) return false;
    // Optional part, so its result is ignored and a lob_parameter without a storage clause still
    // matches.
    storage_clause(builder_, level_ + 1);
    return true;
  }

  static boolean local_partition_parameters(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "local_partition_parameters")) return false;
    if (!nextTokenIs(builder_, ORA_LOCAL)) return false;
    Marker marker_ = enter_section_(builder_);
    boolean result_;
    result_ = consumeToken(builder_, ORA_LOCAL);
    // Not pinned. The partition list after LOCAL is optional, so this rule fails only when LOCAL
    // itself is missing.
    result_ = result_ && local_partition_parameters_1(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  static boolean local_partitioned_index(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "local_partitioned_index")) return false;
    if (!nextTokenIs(builder_, ORA_LOCAL)) return false;
    Marker marker_ = enter_section_(builder_, level_, _NONE_);
    boolean result_;
    boolean pinned_;
    result_ = consumeToken(builder_, ORA_LOCAL);
    pinned_ = result_; // pin = 1
    // The part after LOCAL is optional and always succeeds, so LOCAL alone is a complete local
    // partitioned index.
    result_ = result_ && local_partitioned_index_1(builder_, level_ + 1);
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // on_comp_partitioned_table
  private static boolean local_partitioned_index_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "local_partitioned_index_1")) return false;
    on_comp_partitioned_table(builder_, level_ + 1);
    return true;
  }

  /**
   * Adapter so partition_with_parameters can be passed to p_list as the element parser.
   */
  final static Parser partition_with_parameters_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder builder_, int level_) {
      return partition_with_parameters(builder_, level_ + 1);
    }
  };

  // p_list<<partition_with_parameters_parser_>>
  private static boolean local_partition_parameters_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "local_partition_parameters_1")) return false;
    OraGeneratedParser.p_list(builder_, level_ + 1, partition_with_parameters_parser_);
    return true;
  }

  public static boolean logfile_clause(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "logfile_clause")) return false;
    if (!nextTokenIs(builder_, ORA_LOGFILE)) return false;
    // Builds an ORA_LOGFILE_CLAUSE node over LOGFILE and a comma list such as "LOGFILE GROUP 1
    // <spec>, <spec>", where each GROUP prefix is optional.
    Marker marker_ = enter_section_(builder_, level_, _NONE_, ORA_LOGFILE_CLAUSE, null);
    boolean result_;
    boolean pinned_;
    result_ = consumeToken(builder_, ORA_LOGFILE);
    pinned_ = result_; // pin = 1
    result_ = result_ && OraGeneratedParser.comma_list(builder_, level_ + 1, logfile_clause_1_0_parser_);
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // logfile_clause_1_0_0 redo_log_file_spec
  private static boolean logfile_clause_1_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "logfile_clause_1_0")) return false;
    Marker marker_ = enter_section_(builder_);
    boolean result_;
    result_ = logfile_clause_1_0_0(builder_, level_ + 1);
    result_ = result_ && redo_log_file_spec(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // logfile_clause_1_0_0_0?
  private static boolean logfile_clause_1_0_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "logfile_clause_1_0_0")) return false;
    logfile_clause_1_0_0_0(builder_, level_ + 1);
    return true;
  }

  // ORA_GROUP number
  private static boolean logfile_clause_1_0_0_0(PsiBuilder builder_, int level_) {
    // GROUP must be followed by a number. Otherwise the section rolls back, and the optional
    // wrapper still succeeds with GROUP left unconsumed.
    if (!recursion_guard_(builder_, level_, "logfile_clause_1_0_0_0")) return false;
    Marker marker_ = enter_section_(builder_);
    boolean result_;
    result_ = consumeToken(builder_, ORA_GROUP);
    result_ = result_ && parseNumber(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  static boolean logging_clause(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "logging_clause")) return false;
    Marker marker_ = enter_section_(builder_);
    boolean result_;
    result_ = consumeToken(builder_, ORA_LOGGING);
    if (!result_) result_ = consumeToken(builder_, ORA_NOLOGGING);
    if (!result_) result_ = consumeToken(builder_, ORA_FILESYSTEM_LIKE_LOGGING);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  public static boolean map_order_func_declaration(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "map_order_func_declaration")) return false;
    // MAP and ORDER are optional here, so a plain "MEMBER FUNCTION ..." also yields
    // ORA_MEMBER_FUNCTION_DEFINITION. The section is not pinned, so any failure rolls the whole
    // declaration back.
    Marker marker_ = enter_section_(builder_, level_, _NONE_, ORA_MEMBER_FUNCTION_DEFINITION, "<map order func declaration>");
    boolean result_;
    result_ = map_order_func_declaration_0(builder_, level_ + 1);
    result_ = result_ && consumeToken(builder_, ORA_MEMBER);
    result_ = result_ && OraPlParsing.function_definition_inner(builder_, level_ + 1);
    // The result is passed with no pin, so a partial match leaves no node behind.
    exit_section_(builder_, level_, marker_, result_, false, null);
    return result_;
  }

  // map_order_func_declaration_0_0?
  private static boolean map_order_func_declaration_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "map_order_func_declaration_0")) return false;
    map_order_func_declaration_0_0(builder_, level_ + 1);
    return true;
  }

  // ORA_MAP | ORA_ORDER
  private static boolean map_order_func_declaration_0_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "map_order_func_declaration_0_0")) return false;
    Marker marker_ = enter_section_(builder_);
    boolean result_;
    result_ = consumeToken(builder_, ORA_MAP);
    if (!result_) result_ = consumeToken(builder_, ORA_ORDER);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  static boolean map_order_function_spec(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "map_order_function_spec")) return false;
    // Unlike map_order_func_declaration, the spec form requires MAP or ORDER. This check fails
    // fast without opening a section.
    if (!nextTokenIs(builder_, "", ORA_MAP, ORA_ORDER)) return false;
    Marker marker_ = enter_section_(builder_);
    boolean result_;
    result_ = map_order_function_spec_0(builder_, level_ + 1);
    result_ = result_ && consumeToken(builder_, ORA_MEMBER);
    result_ = result_ && function_spec(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // ORA_MAP | ORA_ORDER
  private static boolean map_order_function_spec_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "map_order_function_spec_0")) return false;
    Marker marker_ = enter_section_(builder_);
    boolean result_;
    result_ = consumeToken(builder_, ORA_MAP);
    if (!result_) result_ = consumeToken(builder_, ORA_ORDER);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  public static boolean materialized_view_column_alias_definition(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "materialized_view_column_alias_definition")) return false;
    // The ENCRYPT part is optional, so the definition may be just the identifier.
    Marker marker_ = enter_section_(builder_, level_, _COLLAPSE_, ORA_COLUMN_ALIAS_DEFINITION, "<materialized view column alias definition>");
    boolean result_;
    result_ = parseIdentifier(builder_, level_ + 1);
    result_ = result_ && materialized_view_column_alias_definition_1(builder_, level_ + 1);
    exit_section_(builder_, level_, marker_, result_, false, null);
    return result_;
  }

  // materialized_view_column_alias_definition_1_0?
  private static boolean materialized_view_column_alias_definition_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "materialized_view_column_alias_definition_1")) return false;
    materialized_view_column_alias_definition_1_0(builder_, level_ + 1);
    return true;
  }

  // ORA_ENCRYPT encryption_spec?
  private static boolean materialized_view_column_alias_definition_1_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "materialized_view_column_alias_definition_1_0")) return false;
    Marker marker_ = enter_section_(builder_);
    boolean result_;
    // ENCRYPT may stand alone because encryption_spec is optional.
    result_ = consumeToken(builder_, ORA_ENCRYPT);
    result_ = result_ && materialized_view_column_alias_definition_1_0_1(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // encryption_spec?
  private static boolean materialized_view_column_alias_definition_1_0_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "materialized_view_column_alias_definition_1_0_1")) return false;
    encryption_spec(builder_, level_ + 1);
    return true;
  }

  static boolean materialized_view_element(PsiBuilder builder_, int level_) {
    // Pure delegation: a materialized view element is always parsed as a column alias definition.
    return materialized_view_column_alias_definition(builder_, level_ + 1);
  }

  static boolean materialized_view_log_with_option(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "materialized_view_log_with_option")) return false;
    Marker marker_ = enter_section_(builder_);
    boolean result_;
    // Each two-word option matches only as a complete pair. A lone OBJECT, PRIMARY or COMMIT is
    // rolled back and the next alternative is tried.
    result_ = parseTokens(builder_, 0, ORA_OBJECT, ORA_ID);
    if (!result_) result_ = parseTokens(builder_, 0, ORA_PRIMARY, ORA_KEY);
    if (!result_) result_ = consumeToken(builder_, ORA_ROWID);
    if (!result_) result_ = consumeToken(builder_, ORA_SEQUENCE);
    if (!result_) result_ = parseTokens(builder_, 0, ORA_COMMIT, ORA_SCN);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  static boolean materialized_view_log_with_options_clause(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "materialized_view_log_with_options_clause")) return false;
    if (!nextTokenIs(builder_, ORA_WITH)) return false;
    Marker marker_ = enter_section_(builder_, level_, _NONE_);
    boolean result_;
    boolean pinned_;
    result_ = consumeToken(builder_, ORA_WITH);
    // Pinned on WITH. The two wrapped parts that follow always return true, so their report_error_
    // calls never raise errors.
    pinned_ = result_; // pin = 1
    result_ = result_ && report_error_(builder_, materialized_view_log_with_options_clause_1(builder_, level_ + 1));
    result_ = pinned_ && report_error_(builder_, materialized_view_log_with_options_clause_2(builder_, level_ + 1)) && result_;
    result_ = pinned_ && materialized_view_log_with_options_clause_3(builder_, level_ + 1) && result_;
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // mv_log_option_list
  private static boolean materialized_view_log_with_options_clause_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "materialized_view_log_with_options_clause_1")) return false;
    // Optional, so the result is ignored and an absent option list is not an error.
    mv_log_option_list(builder_, level_ + 1);
    return true;
  }

  // column_list_as_ref_list
  private static boolean materialized_view_log_with_options_clause_2(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "materialized_view_log_with_options_clause_2")) return false;
    // Optional column list; the result is ignored.
    OraGeneratedParser.column_list_as_ref_list(builder_, level_ + 1);
    return true;
  }

  // new_values_clause?
  private static boolean materialized_view_log_with_options_clause_3(PsiBuilder b_, int l_) {
    if (!recursion_guard_(b_, l_, "materialized_view_log_with_options_clause_3")) return false;
    // The result is ignored, so the clause is optional and this method always succeeds.
    new_values_clause(b_, l_ + 1);
    return true;
  }

  /* ********************************************************** */
  // column_property | table_partitioning_clause | CACHE | NOCACHE | parallel_clause | build_clause
  static boolean materialized_view_property(PsiBuilder b_, int l_) {
    // Ordered choice: the first alternative that matches wins. The plain CACHE and NOCACHE
    // keywords are checked only after column_property and table_partitioning_clause fail.
    if (!recursion_guard_(b_, l_, "materialized_view_property")) return false;
    boolean r_;
    Marker m_ = enter_section_(b_);
    r_ = column_property(b_, l_ + 1);
    if (!r_) r_ = table_partitioning_clause(b_, l_ + 1);
    if (!r_) r_ = consumeToken(b_, ORA_CACHE);
    if (!r_) r_ = consumeToken(b_, ORA_NOCACHE);
    if (!r_) r_ = parallel_clause(b_, l_ + 1);
    if (!r_) r_ = build_clause(b_, l_ + 1);
    exit_section_(b_, m_, null, r_);
    return r_;
  }

  /* ********************************************************** */
  // (MEMBER | STATIC)? (proc_decl_in_type | func_decl_in_type | constructor_definition)
  public static boolean member_function_definition(PsiBuilder b_, int l_) {
    if (!recursion_guard_(b_, l_, "member_function_definition")) return false;
    boolean r_;
    // The node is marked _COLLAPSE_, so the wrapper may be dropped in favour of its only child.
    // The name is what is shown when neither part matches.
    Marker m_ = enter_section_(b_, l_, _COLLAPSE_, ORA_MEMBER_FUNCTION_DEFINITION, "<member function definition>");
    r_ = member_function_definition_0(b_, l_ + 1);
    r_ = r_ && member_function_definition_1(b_, l_ + 1);
    exit_section_(b_, l_, m_, r_, false, null);
    return r_;
  }

  // (MEMBER | STATIC)?
  private static boolean member_function_definition_0(PsiBuilder b_, int l_) {
    // Always true; whether MEMBER or STATIC was present is not reported.
    if (!recursion_guard_(b_, l_, "member_function_definition_0")) return false;
    member_function_definition_0_0(b_, l_ + 1);
    return true;
  }

  // MEMBER | STATIC
  private static boolean member_function_definition_0_0(PsiBuilder b_, int l_) {
    if (!recursion_guard_(b_, l_, "member_function_definition_0_0")) return false;
    boolean r_;
    Marker m_ = enter_section_(b_);
    r_ = consumeToken(b_, ORA_MEMBER);
    if (!r_) r_ = consumeToken(b_, ORA_STATIC);
    exit_section_(b_, m_, null, r_);
    return r_;
  }

  // proc_decl_in_type | func_decl_in_type | constructor_definition
  private static boolean member_function_definition_1(PsiBuilder b_, int l_) {
    if (!recursion_guard_(b_, l_, "member_function_definition_1")) return false;
    boolean r_;
    Marker m_ = enter_section_(b_);
    r_ = proc_decl_in_type(b_, l_ + 1);
    if (!r_) r_ = func_decl_in_type(b_, l_ + 1);
    if (!r_) r_ = constructor_definition(b_, l_ + 1);
    exit_section_(b_, m_, null, r_);
    return r_;
  }

  /* ********************************************************** */
  // comma-separated list of: materialized_view_log_with_option column_list_as_ref_list?
  static boolean mv_log_option_list(PsiBuilder b_, int l_) {
    return OraGeneratedParser.comma_list(b_, l_ + 1, mv_log_option_list_0_0_parser_);
  }

  /**
   * A single shared instance is passed to comma_list, which calls it once per list item.
   */
  static final Parser mv_log_option_list_0_0_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b_, int l_) {
      return mv_log_option_list_0_0(b_, l_ + 1);
    }
  };

  // materialized_view_log_with_option column_list_as_ref_list?
  private static boolean mv_log_option_list_0_0(PsiBuilder b_, int l_) {
    if (!recursion_guard_(b_, l_, "mv_log_option_list_0_0")) return false;
    boolean r_, p_;
    // The section pins after the first option matches. Because the column list is optional, an
    // item then always succeeds.
    Marker m_ = enter_section_(b_, l_, _NONE_);
    r_ = materialized_view_log_with_option(b_, l_ + 1);
    p_ = r_;
    r_ = r_ && mv_log_option_list_0_0_1(b_, l_ + 1);
    exit_section_(b_, l_, m_, r_, p_, null);
    return r_ || p_;
  }

  // column_list_as_ref_list?
  private static boolean mv_log_option_list_0_0_1(PsiBuilder b_, int l_) {
    if (!recursion_guard_(b_, l_, "mv_log_option_list_0_0_1")) return false;
    OraGeneratedParser.column_list_as_ref_list(b_, l_ + 1);
    return true;
  }

  /* ********************************************************** */
  // PURGE
  //   (IMMEDIATE (SYNCHRONOUS | ASYNCHRONOUS)? |
  //   mv_log_purge_part1 mv_log_purge_part2? |
  //   mv_log_purge_part2)
  static boolean mv_log_purge_clause(PsiBuilder b_, int l_) {
    if (!recursion_guard_(b_, l_, "mv_log_purge_clause")) return false;
    // Rejects before opening a marker unless the next token is PURGE.
    if (!nextTokenIs(b_, ORA_PURGE)) return false;
    boolean r_, p_;
    Marker m_ = enter_section_(b_, l_, _NONE_);
    r_ = consumeToken(b_, ORA_PURGE);
    // After PURGE the clause is pinned. If none of the three alternatives matches, the error stays
    // inside this clause and the method still returns true.
    p_ = r_;
    r_ = r_ && mv_log_purge_clause_1(b_, l_ + 1);
    exit_section_(b_, l_, m_, r_, p_, null);
    return r_ || p_;
  }

  // IMMEDIATE (SYNCHRONOUS | ASYNCHRONOUS)? |
  // mv_log_purge_part1 mv_log_purge_part2? |
  // mv_log_purge_part2
  private static boolean mv_log_purge_clause_1(PsiBuilder b_, int l_) {
    if (!recursion_guard_(b_, l_, "mv_log_purge_clause_1")) return false;
    boolean r_;
    Marker m_ = enter_section_(b_);
    r_ = mv_log_purge_clause_1_0(b_, l_ + 1);
    if (!r_) r_ = mv_log_purge_clause_1_1(b_, l_ + 1);
    // START begins part1 and NEXT or REPEAT begins part2, so the alternatives cannot both match.
    // Part2 alone is the last fallback.
    if (!r_) r_ = mv_log_purge_part2(b_, l_ + 1);
    exit_section_(b_, m_, null, r_);
    return r_;
  }

  // IMMEDIATE (SYNCHRONOUS | ASYNCHRONOUS)?
  private static boolean mv_log_purge_clause_1_0(PsiBuilder b_, int l_) {
    if (!recursion_guard_(b_, l_, "mv_log_purge_clause_1_0")) return false;
    boolean r_;
    Marker m_ = enter_section_(b_);
    r_ = consumeToken(b_, ORA_IMMEDIATE);
    r_ = r_ && mv_log_purge_clause_1_0_1(b_, l_ + 1);
    exit_section_(b_, m_, null, r_);
    return r_;
  }

  // (SYNCHRONOUS | ASYNCHRONOUS)?
  private static boolean mv_log_purge_clause_1_0_1(PsiBuilder b_, int l_) {
    // Always true, so IMMEDIATE by itself is a complete alternative.
    if (!recursion_guard_(b_, l_, "mv_log_purge_clause_1_0_1")) return false;
    mv_log_purge_clause_1_0_1_0(b_, l_ + 1);
    return true;
  }

  // SYNCHRONOUS | ASYNCHRONOUS
  private static boolean mv_log_purge_clause_1_0_1_0(PsiBuilder b_, int l_) {
    if (!recursion_guard_(b_, l_, "mv_log_purge_clause_1_0_1_0")) return false;
    boolean r_;
    Marker m_ = enter_section_(b_);
    r_ = consumeToken(b_, ORA_SYNCHRONOUS);
    if (!r_) r_ = consumeToken(b_, ORA_ASYNCHRONOUS);
    exit_section_(b_, m_, null, r_);
    return r_;
  }

  // mv_log_purge_part1 mv_log_purge_part2?
  private static boolean mv_log_purge_clause_1_1(PsiBuilder b_, int l_) {
    if (!recursion_guard_(b_, l_, "mv_log_purge_clause_1_1")) return false;
    boolean r_;
    Marker m_ = enter_section_(b_);
    r_ = mv_log_purge_part1(b_, l_ + 1);
    r_ = r_ && mv_log_purge_clause_1_1_1(b_, l_ + 1);
    exit_section_(b_, m_, null, r_);
    return r_;
  }

  // mv_log_purge_part2?
  private static boolean mv_log_purge_clause_1_1_1(PsiBuilder b_, int l_) {
    // Always true, so START WITH alone is accepted; NEXT or REPEAT may follow.
    if (!recursion_guard_(b_, l_, "mv_log_purge_clause_1_1_1")) return false;
    mv_log_purge_part2(b_, l_ + 1);
    return true;
  }

  /* ********************************************************** */
  // START WITH value_expression
  static boolean mv_log_purge_part1(PsiBuilder b_, int l_) {
    if (!recursion_guard_(b_, l_, "mv_log_purge_part1")) return false;
    if (!nextTokenIs(b_, ORA_START)) return false;
    boolean r_;
    Marker m_ = enter_section_(b_);
    // Pin 0 means no pinning. If START is followed by anything other than WITH, the call fails and
    // the section rolls back.
    r_ = consumeTokens(b_, 0, ORA_START, ORA_WITH);
    r_ = r_ && OraExpressionParsing.value_expression(b_, l_ + 1);
    exit_section_(b_, m_, null, r_);
    return r_;
  }

  /* ********************************************************** */
  // NEXT value_expression |
  // REPEAT interval_literal_expr
  static boolean mv_log_purge_part2(PsiBuilder b_, int l_) {
    if (!recursion_guard_(b_, l_, "mv_log_purge_part2")) return false;
    // Either NEXT or REPEAT must be the next token; anything else fails without opening a marker.
    if (!nextTokenIs(b_, "", ORA_NEXT, ORA_REPEAT)) return false;
    boolean r_;
    Marker m_ = enter_section_(b_);
    r_ = mv_log_purge_part2_0(b_, l_ + 1);
    if (!r_) r_ = mv_log_purge_part2_1(b_, l_ + 1);
    exit_section_(b_, m_, null, r_);
    return r_;
  }

  // NEXT value_expression
  private static boolean mv_log_purge_part2_0(PsiBuilder b_, int l_) {
    if (!recursion_guard_(b_, l_, "mv_log_purge_part2_0")) return false;
    boolean r_;
    Marker m_ = enter_section_(b_);
    r_ = consumeToken(b_, ORA_NEXT);
    r_ = r_ && OraExpressionParsing.value_expression(b_, l_ + 1);
    exit_section_(b_, m_, null, r_);
    return r_;
  }

  // REPEAT interval_literal_expr
  private static boolean mv_log_purge_part2_1(PsiBuilder b_, int l_) {
    if (!recursion_guard_(b_, l_, "mv_log_purge_part2_1")) return false;
    boolean r_;
    Marker m_ = enter_section_(b_);
    r_ = consumeToken(b_, ORA_REPEAT);
    r_ = r_ && OraExpressionParsing.interval_literal_expr(b_, l_ + 1);
    exit_section_(b_, m_, null, r_);
    return r_;
  }

  /* ********************************************************** */
  // NESTED TABLE column_short_reference OF
  public static boolean nested_table_clause(PsiBuilder b_, int l_) {
    if (!recursion_guard_(b_, l_, "nested_table_clause")) return false;
    if (!nextTokenIs(b_, ORA_NESTED)) return false;
    boolean r_, p_;
    Marker m_ = enter_section_(b_, l_, _NONE_, ORA_NESTED_TABLE_CLAUSE, null);
    // Pin index 1 makes the section pinned once NESTED matches. After that, a missing TABLE,
    // reference or OF gives an error inside this node rather than a rollback.
    r_ = consumeTokens(b_, 1, ORA_NESTED, ORA_TABLE);
    p_ = r_;
    // report_error_ records a missing column reference and returns false without rolling back the
    // tokens already consumed.
    r_ = r_ && report_error_(b_, parseReference(b_, l_ + 1, SQL_COLUMN_SHORT_REFERENCE));
    // OF is tried whenever the section is pinned, even if the reference failed, because r_ comes
    // last in the expression. A missing column name therefore still lets OF be consumed instead of
    // leaving it for the caller.
    r_ = p_ && consumeToken(b_, ORA_OF) && r_;
    exit_section_(b_, l_, m_, r_, p_, null);
    // A pinned section reports success even when a later part failed, so the caller does not try
    // another alternative over NESTED.
    return r_ || p_;
  }

  /* ********************************************************** */
  // NESTED TABLE
  //   nested_table_target_clause
  //   (LOCAL | GLOBAL)?
  //   STORE AS table_reference
  //   ('(' ('(' object_properties ')' | physical_property | column_property)* ')')?
  //   (RETURN AS (LOCATOR | VALUE))?
  public static boolean nested_table_definition(PsiBuilder b_, int l_) {
    if (!recursion_guard_(b_, l_, "nested_table_definition")) return false;
    // Cheap lookahead that rejects before a marker is opened. Only input starting with NESTED can
    // reach the rest.
    if (!nextTokenIs(b_, ORA_NESTED)) return false;
    boolean r_;
    // This section is not pinned. Any failure below rolls back the whole definition, including the
    // already consumed NESTED TABLE, so a caller can try a different rule on the same input.
    Marker m_ = enter_section_(b_);
    r_ = consumeTokens(b_, 0, ORA_NESTED, ORA_TABLE);
    r_ = r_ && nested_table_target_clause(b_, l_ + 1);
    r_ = r_ && nested_table_definition_3(b_, l_ + 1);
    r_ = r_ && consumeTokens(b_, 0, ORA_STORE, ORA_AS);
    r_ = r_ && parseReference(b_, l_ + 1, SQL_TABLE_REFERENCE);
    r_ = r_ && nested_table_definition_7(b_, l_ + 1);
    r_ = r_ && nested_table_definition_8(b_, l_ + 1);
    // The node type is set on exit, so the element is only created when every required part
    // matched.
    exit_section_(b_, m_, ORA_NESTED_TABLE_DEFINITION, r_);
    return r_;
  }

  // (LOCAL | GLOBAL)?
  private static boolean nested_table_definition_3(PsiBuilder b_, int l_) {
    if (!recursion_guard_(b_, l_, "nested_table_definition_3")) return false;
    nested_table_definition_3_0(b_, l_ + 1);
    return true;
  }

  // LOCAL | GLOBAL
  private static boolean nested_table_definition_3_0(PsiBuilder b_, int l_) {
    if (!recursion_guard_(b_, l_, "nested_table_definition_3_0")) return false;
    boolean r_;
    Marker m_ = enter_section_(b_);
    r_ = consumeToken(b_, ORA_LOCAL);
    if (!r_) r_ = consumeToken(b_, ORA_GLOBAL);
    exit_section_(b_, m_, null, r_);
    return r_;
  }

  // ('(' ('(' object_properties ')' | physical_property | column_property)* ')')?
  private static boolean nested_table_definition_7(PsiBuilder b_, int l_) {
    if (!recursion_guard_(b_, l_, "nested_table_definition_7")) return false;
    nested_table_definition_7_0(b_, l_ + 1);
    return true;
  }

  // '(' ('(' object_properties ')' | physical_property | column_property)* ')'
  private static boolean nested_table_definition_7_0(PsiBuilder b_, int l_) {
    if (!recursion_guard_(b_, l_, "nested_table_definition_7_0")) return false;
    boolean r_;
    Marker m_ = enter_section_(b_);
    r_ = consumeToken(b_, ORA_LEFT_PAREN);
    r_ = r_ && nested_table_definition_7_0_1(b_, l_ + 1);
    r_ = r_ && consumeToken(b_, ORA_RIGHT_PAREN);
    exit_section_(b_, m_, null, r_);
    return r_;
  }

  // ('(' object_properties ')' | physical_property | column_property)*
  private static boolean nested_table_definition_7_0_1(PsiBuilder b_, int l_) {
    if (!recursion_guard_(b_, l_, "nested_table_definition_7_0_1")) return false;
    // Zero iterations is valid, so an empty "( )" body is accepted.
    while (true) {
      int c_ = current_position_(b_);
      if (!nested_table_definition_7_0_1_0(b_, l_ + 1)) break;
      // Stops the loop when an iteration succeeded without advancing. A property rule that matched
      // empty input would otherwise spin forever at the same offset.
      if (!empty_element_parsed_guard_(b_, "nested_table_definition_7_0_1", c_)) break;
    }
    return true;
  }

  // '(' object_properties ')' | physical_property | column_property
  private static boolean nested_table_definition_7_0_1_0(PsiBuilder b_, int l_) {
    if (!recursion_guard_(b_, l_, "nested_table_definition_7_0_1_0")) return false;
    boolean r_;
    Marker m_ = enter_section_(b_);
    // Alternatives are tried in order and the first match wins. The parenthesised
    // object_properties form is checked before physical_property and column_property.
    r_ = nested_table_definition_7_0_1_0_0(b_, l_ + 1);
    if (!r_) r_ = physical_property(b_, l_ + 1);
    if (!r_) r_ = column_property(b_, l_ + 1);
    exit_section_(b_, m_, null, r_);
    return r_;
  }

  // '(' object_properties ')'
  private static boolean nested_table_definition_7_0_1_0_0(PsiBuilder b_, int l_) {
    if (!recursion_guard_(b_, l_, "nested_table_definition_7_0_1_0_0")) return false;
    boolean r_;
    Marker m_ = enter_section_(b_);
    r_ = consumeToken(b_, ORA_LEFT_PAREN);
    r_ = r_ && OraDdl2Parsing.object_properties(b_, l_ + 1);
    r_ = r_ && consumeToken(b_, ORA_RIGHT_PAREN);
    exit_section_(b_, m_, null, r_);
    return r_;
  }

  // (RETURN AS (LOCATOR | VALUE))?
  private static boolean nested_table_definition_8(PsiBuilder b_, int l_) {
    if (!recursion_guard_(b_, l_, "nested_table_definition_8")) return false;
    nested_table_definition_8_0(b_, l_ + 1);
    return true;
  }

  // RETURN AS (LOCATOR | VALUE)
  private static boolean nested_table_definition_8_0(PsiBuilder b_, int l_) {
    if (!recursion_guard_(b_, l_, "nested_table_definition_8_0")) return false;
    boolean r_;
    Marker m_ = enter_section_(b_);
    r_ = consumeTokens(b_, 0, ORA_RETURN, ORA_AS);
    r_ = r_ && nested_table_definition_8_0_2(b_, l_ + 1);
    exit_section_(b_, m_, null, r_);
    return r_;
  }

  // LOCATOR | VALUE
  private static boolean nested_table_definition_8_0_2(PsiBuilder b_, int l_) {
    if (!recursion_guard_(b_, l_, "nested_table_definition_8_0_2")) return false;
    boolean r_;
    Marker m_ = enter_section_(b_);
    r_ = consumeToken(b_, ORA_LOCATOR);
    if (!r_) r_ = consumeToken(b_, ORA_VALUE);
    exit_section_(b_, m_, null, r_);
    return r_;
  }

  /* ********************************************************** */
  // (COLUMN_VALUE | column_short_reference) substitutable_column_clause?
  public static boolean nested_table_target_clause(PsiBuilder b_, int l_) {
    if (!recursion_guard_(b_, l_, "nested_table_target_clause")) return false;
    boolean r_, p_;
    // Pinned after the target column: the optional substitutable clause cannot make this fail once
    // COLUMN_VALUE or a column reference is read.
    Marker m_ = enter_section_(b_, l_, _NONE_, ORA_NESTED_TABLE_TARGET_CLAUSE, "<nested table target clause>");
    r_ = nested_table_target_clause_0(b_, l_ + 1);
    p_ = r_;
    r_ = r_ && nested_table_target_clause_1(b_, l_ + 1);
    exit_section_(b_, l_, m_, r_, p_, null);
    return r_ || p_;
  }

  // COLUMN_VALUE | column_short_reference
  private static boolean nested_table_target_clause_0(PsiBuilder b_, int l_) {
    if (!recursion_guard_(b_, l_, "nested_table_target_clause_0")) return false;
    boolean r_;
    Marker m_ = enter_section_(b_);
    // COLUMN_VALUE is tried as a keyword first. A plain column reference is only attempted when
    // that token is absent.
    r_ = consumeToken(b_, ORA_COLUMN_VALUE);
    if (!r_) r_ = parseReference(b_, l_ + 1, SQL_COLUMN_SHORT_REFERENCE);
    exit_section_(b_, m_, null, r_);
    return r_;
  }

  // substitutable_column_clause?
  private static boolean nested_table_target_clause_1(PsiBuilder b_, int l_) {
    if (!recursion_guard_(b_, l_, "nested_table_target_clause_1")) return false;
    substitutable_column_clause(b_, l_ + 1);
    return true;
  }

  /* ********************************************************** */
  // (INCLUDING | EXCLUDING) NEW VALUES
  static boolean new_values_clause(PsiBuilder b_, int l_) {
    if (!recursion_guard_(b_, l_, "new_values_clause")) return false;
    // Only INCLUDING or EXCLUDING can start this clause, so other input returns false untouched.
    if (!nextTokenIs(b_, "", ORA_EXCLUDING, ORA_INCLUDING)) return false;
    boolean r_, p_;
    Marker m_ = enter_section_(b_, l_, _NONE_);
    r_ = new_values_clause_0(b_, l_ + 1);
    // Once INCLUDING or EXCLUDING is read the clause is pinned. A missing NEW VALUES is then
    // reported as an error, but the clause still returns true.
    p_ = r_;
    r_ = r_ && report_error_(b_, consumeTokens(b_, -1, ORA_NEW, ORA_VALUES));
    exit_section_(b_, l_, m_, r_, p_, null);
    return r_ || p_;
  }

  // INCLUDING | EXCLUDING
  private static boolean new_values_clause_0(PsiBuilder b_, int l_) {
    if (!recursion_guard_(b_, l_, "new_values_clause_0")) return false;
    boolean r_;
    Marker m_ = enter_section_(b_);
    r_ = consumeToken(b_, ORA_INCLUDING);
    if (!r_) r_ = consumeToken(b_, ORA_EXCLUDING);
    exit_section_(b_, m_, null, r_);
    return r_;
  }

  /**
   * Each rule is wrapped as a shared, stateless Parser object so it can be passed to helpers that
   * take a parser argument, such as list or recovery helpers. Every wrapper adds 1 to the level so
   * the recursion guard still counts the call through it. A field name and its callee can differ
   * (the database, DDL and DML event list wrappers, for example). The callee is what runs.
   */
  static final Parser accessible_by_clause_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return accessible_by_clause(b, l + 1);
    }
  };
  static final Parser invoker_rights_clause_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return OraDdl2Parsing.invoker_rights_clause(b, l + 1);
    }
  };
  /**
   * Tail parser used after a schema name. It accepts only the SCHEMA keyword, case-insensitively.
   */
  static final Parser non_dml_trigger_tail_2_1_1_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return consumeTokenIgnoreCase(b, l + 1, "SCHEMA");
    }
  };

  public static boolean nodef_create_database_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "nodef_create_database_statement")) return false;
    // Cheap lookahead check so a marker is never opened unless the statement starts with CREATE.
    if (!nextTokenIs(b, ORA_CREATE)) return false;
    Marker m = enter_section_(b, l, _NONE_, ORA_NODEF_CREATE_DATABASE_STATEMENT, null);
    boolean r, p;
    // The two keywords must appear in this order.
    r = consumeTokens(b, 2, ORA_CREATE, ORA_DATABASE);
    // Pin point. Once CREATE DATABASE is consumed, returning r || p reports a match even when the
    // options fail, so no other CREATE alternative is tried on the same tokens.
    p = r;
    r = r && nodef_create_database_statement_2(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean nodef_create_database_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "nodef_create_database_statement_2")) return false;
    int c = current_position_(b);
    while (true) {
      if (!database_option(b, l + 1)) break;
      // Stops the loop if an option succeeded without consuming a token, which would otherwise
      // spin forever. With zero options the loop simply returns true.
      if (!empty_element_parsed_guard_(b, "nodef_create_database_statement_2", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  public static boolean nodef_create_materialized_view_log_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "nodef_create_materialized_view_log_statement")) return false;
    if (!nextTokenIs(b, ORA_CREATE)) return false;
    Marker m = enter_section_(b, l, _NONE_, ORA_NODEF_CREATE_MATERIALIZED_VIEW_LOG_STATEMENT, null);
    boolean r, p;
    r = consumeToken(b, ORA_CREATE);
    r = r && nodef_create_materialized_view_log_statement_1(b, l + 1);
    // The pin is set only after the full MATERIALIZED VIEW LOG ON prefix. A CREATE without that
    // prefix therefore fails cleanly and is left for other CREATE rules.
    p = r;
    // A missing table reference is reported, but parsing continues because the pin is already set.
    r = r && report_error_(b, parseReference(b, l + 1, SQL_TABLE_REFERENCE));
    // Keep the order p && call && r. The call must run even when an earlier part failed, so every
    // later clause is still parsed while the pin holds. Putting r first would skip the remaining
    // clauses after the first error.
    r = p && report_error_(b, nodef_create_materialized_view_log_statement_3(b, l + 1)) && r;
    r = p && report_error_(b, nodef_create_materialized_view_log_statement_4(b, l + 1)) && r;
    r = p && report_error_(b, nodef_create_materialized_view_log_statement_5(b, l + 1)) && r;
    r = p && report_error_(b, nodef_create_materialized_view_log_statement_6(b, l + 1)) && r;
    r = p && report_error_(b, nodef_create_materialized_view_log_statement_7(b, l + 1)) && r;
    // This last part is optional and always returns true, so it is not wrapped in report_error_.
    r = p && nodef_create_materialized_view_log_statement_8(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean nodef_create_materialized_view_log_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "nodef_create_materialized_view_log_statement_1")) return false;
    Marker m = enter_section_(b);
    // All four keywords must match for this section to succeed. If they do not, the section is
    // rolled back and the caller is left unpinned.
    boolean r = consumeTokens(b, 0, ORA_MATERIALIZED, ORA_VIEW, ORA_LOG, ORA_ON);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean nodef_create_materialized_view_log_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "nodef_create_materialized_view_log_statement_3")) return false;
    int c = current_position_(b);
    while (true) {
      // Zero or more storage options in any order. Each iteration tries every alternative.
      if (!nodef_create_materialized_view_log_statement_3_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "nodef_create_materialized_view_log_statement_3", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  private static boolean nodef_create_materialized_view_log_statement_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "nodef_create_materialized_view_log_statement_3_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = physical_attribute(b, l + 1);
    if (!r) r = nodef_create_materialized_view_log_statement_3_0_1(b, l + 1);
    if (!r) r = logging_clause(b, l + 1);
    if (!r) r = nodef_create_materialized_view_log_statement_3_0_3(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean nodef_create_materialized_view_log_statement_3_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "nodef_create_materialized_view_log_statement_3_0_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_TABLESPACE);
    r = r && parseReference(b, l + 1, SQL_TABLESPACE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean nodef_create_materialized_view_log_statement_3_0_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "nodef_create_materialized_view_log_statement_3_0_3")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_CACHE);
    if (!r) r = consumeToken(b, ORA_NOCACHE);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean nodef_create_materialized_view_log_statement_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "nodef_create_materialized_view_log_statement_4")) return false;
    parallel_clause(b, l + 1);
    return true;
  }

  private static boolean nodef_create_materialized_view_log_statement_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "nodef_create_materialized_view_log_statement_5")) return false;
    table_partitioning_clause(b, l + 1);
    return true;
  }

  private static boolean nodef_create_materialized_view_log_statement_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "nodef_create_materialized_view_log_statement_6")) return false;
    materialized_view_log_with_options_clause(b, l + 1);
    return true;
  }

  private static boolean nodef_create_materialized_view_log_statement_7(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "nodef_create_materialized_view_log_statement_7")) return false;
    mv_log_purge_clause(b, l + 1);
    return true;
  }

  private static boolean nodef_create_materialized_view_log_statement_8(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "nodef_create_materialized_view_log_statement_8")) return false;
    for_refresh_clause(b, l + 1);
    return true;
  }

  /**
   * <pre>
   * 	( ddl_event_list | database_event_list ) 'ON' ( 'DATABASE' | schema_reference )
   * </pre>
   */
  static boolean non_dml_trigger_tail(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "non_dml_trigger_tail")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = non_dml_trigger_tail_0(b, l + 1);
    r = r && consumeToken(b, ORA_ON);
    r = r && non_dml_trigger_tail_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean non_dml_trigger_tail_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "non_dml_trigger_tail_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = ddl_event_list(b, l + 1);
    if (!r) r = database_event_list(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean non_dml_trigger_tail_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "non_dml_trigger_tail_2")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // DATABASE is tried before the schema reference so the keyword is not taken as a schema name.
    r = consumeToken(b, ORA_DATABASE);
    // A schema reference that may be followed by a dot and the SCHEMA keyword supplied by the tail
    // parser.
    if (!r) r = parseOptReferenceDotTail(b, l + 1, SQL_SCHEMA_REFERENCE, non_dml_trigger_tail_2_1_1_parser_);
    exit_section_(b, m, null, r);
    return r;
  }

  static boolean number_or_star(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "number_or_star")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = parseNumber(b, l + 1);
    // ORA_OP_MUL is the star token. It is accepted where a number could stand.
    if (!r) r = consumeToken(b, ORA_OP_MUL);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * <pre>
   * 'ALTER' | 'AUDIT' | 'COMMENT' | 'DELETE' | 'EXECUTE' | 'FLASHBACK' | 'GRANT' | 'INDEX' | 'INSERT' | 'LOCK' | 'READ' | 'RENAME' | 'SELECT' | 'UPDATE'
   * </pre>
   */
  static boolean object_action(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "object_action")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // The alternatives are tried in order and the first match wins. They are all single distinct
    // keywords, so the order does not change the result.
    r = consumeToken(b, ORA_ALTER);
    if (!r) r = consumeToken(b, ORA_AUDIT);
    if (!r) r = consumeToken(b, ORA_COMMENT);
    if (!r) r = consumeToken(b, ORA_DELETE);
    if (!r) r = consumeToken(b, ORA_EXECUTE);
    if (!r) r = consumeToken(b, ORA_FLASHBACK);
    if (!r) r = consumeToken(b, ORA_GRANT);
    if (!r) r = consumeToken(b, ORA_INDEX);
    if (!r) r = consumeToken(b, ORA_INSERT);
    if (!r) r = consumeToken(b, ORA_LOCK);
    if (!r) r = consumeToken(b, ORA_READ);
    if (!r) r = consumeToken(b, ORA_RENAME);
    if (!r) r = consumeToken(b, ORA_SELECT);
    if (!r) r = consumeToken(b, ORA_UPDATE);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * <pre>
   * 		'OF' type_element
   * 			object_table_substitution?
   * 			(
   * 				'(' object_properties ')'
   * 			)? object_table_tail?
   * </pre>
   */
  static boolean object_table(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "object_table")) return false;
    // Lookahead check, so the rule fails before opening a marker unless the next token is OF.
    if (!nextTokenIs(b, ORA_OF)) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_OF);
    r = r && type_element(b, l + 1);
    r = r && object_table_2(b, l + 1);
    r = r && object_table_3(b, l + 1);
    r = r && object_table_4(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean object_table_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "object_table_2")) return false;
    // Optional part. Its result is ignored, so object_table never fails here.
    object_table_substitution(b, l + 1);
    return true;
  }

  private static boolean object_table_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "object_table_3")) return false;
    object_table_3_0(b, l + 1);
    return true;
  }

  private static boolean object_table_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "object_table_3_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_LEFT_PAREN);
    r = r && OraDdl2Parsing.object_properties(b, l + 1);
    r = r && consumeToken(b, ORA_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean object_table_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "object_table_4")) return false;
    object_table_tail(b, l + 1);
    return true;
  }

  /**
   * <pre>
   * 	not? 'SUBSTITUTABLE' 'AT' 'ALL' 'LEVELS'
   * </pre>
   */
  static boolean object_table_substitution(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "object_table_substitution")) return false;
    // Fails fast unless the next token is NOT or SUBSTITUTABLE, since the rule can start with
    // either.
    if (!nextTokenIs(b, "", ORA_NOT, ORA_SUBSTITUTABLE)) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = object_table_substitution_0(b, l + 1);
    r = r && consumeTokens(b, 0, ORA_SUBSTITUTABLE, ORA_AT, ORA_ALL, ORA_LEVELS);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean object_table_substitution_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "object_table_substitution_0")) return false;
    // NOT is optional. This always succeeds whether or not NOT is present.
    consumeToken(b, ORA_NOT);
    return true;
  }

  /**
   * <pre>
   * 	(
   * 		'ON' 'COMMIT' ( 'DELETE' | 'PRESERVE' ) 'ROWS'
   * 	)?
   * 	oid_clause? oid_index_clause?
   * </pre>
   */
  static boolean object_table_tail(PsiBuilder b, int l) {
    // Every part is optional, so this rule always succeeds, even when it consumes nothing.
    if (!recursion_guard_(b, l, "object_table_tail")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = object_table_tail_0(b, l + 1);
    r = r && object_table_tail_1(b, l + 1);
    r = r && object_table_tail_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean object_table_tail_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "object_table_tail_0")) return false;
    object_table_tail_0_0(b, l + 1);
    return true;
  }

  private static boolean object_table_tail_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "object_table_tail_0_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // ON must be followed by COMMIT. If the whole ON COMMIT ... ROWS clause does not match, the
    // section is rolled back and no tokens are consumed.
    r = consumeTokens(b, 0, ORA_ON, ORA_COMMIT);
    r = r && object_table_tail_0_0_2(b, l + 1);
    r = r && consumeToken(b, ORA_ROWS);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean object_table_tail_0_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "object_table_tail_0_0_2")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_DELETE);
    if (!r) r = consumeToken(b, ORA_PRESERVE);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean object_table_tail_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "object_table_tail_1")) return false;
    oid_clause(b, l + 1);
    return true;
  }

  private static boolean object_table_tail_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "object_table_tail_2")) return false;
    oid_index_clause(b, l + 1);
    return true;
  }

  /**
   * <pre>
   * 	'COLUMN' column_reference substitutable_column_clause
   * </pre>
   */
  static boolean object_type_col_properties(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "object_type_col_properties")) return false;
    // Lookahead on COLUMN before any marker is opened.
    if (!nextTokenIs(b, ORA_COLUMN)) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_COLUMN);
    r = r && parseReference(b, l + 1, SQL_COLUMN_SHORT_REFERENCE);
    r = r && substitutable_column_clause(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  static boolean object_type_def(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "object_type_def")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = object_type_def_0(b, l + 1);
    r = r && object_type_def_1(b, l + 1);
    r = r && object_type_def_2(b, l + 1);
    r = r && object_type_def_3(b, l + 1);
    r = r && object_type_def_4(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean object_type_def_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "object_type_def_0")) return false;
    // Both clauses are optional, so the result of opt_any is ignored.
    opt_any(b, l + 1, invoker_rights_clause_parser_, accessible_by_clause_parser_);
    return true;
  }

  private static boolean object_type_def_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "object_type_def_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = object_type_def_1_0(b, l + 1);
    // The IS/AS OBJECT form is tried first. The other form is tried only if that fails.
    if (!r) r = object_type_def_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean object_type_def_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "object_type_def_1_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // is_as accepts the keyword that starts the body, and OBJECT must follow it.
    r = is_as(b, l + 1);
    r = r && consumeToken(b, ORA_OBJECT);
    exit_section_(b, m, null, r);
    return r;
  }

  // UNDER type_reference
  private static boolean object_type_def_1_1(PsiBuilder b, int l) {
    // recursion_guard_ fails once the depth l passes the library limit; every nested call passes l
    // + 1 so the depth grows by one per level.
    if (!recursion_guard_(b, l, "object_type_def_1_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_UNDER);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TYPE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // sqlj_object_type?
  private static boolean object_type_def_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "object_type_def_2")) return false;
    // The result is ignored, so the optional part may be absent and this step always succeeds.
    sqlj_object_type(b, l + 1);
    return true;
  }

  // object_type_element_def_plist?
  private static boolean object_type_def_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "object_type_def_3")) return false;
    object_type_element_def_plist(b, l + 1);
    return true;
  }

  // (NOT? (FINAL|INSTANTIABLE))*
  private static boolean object_type_def_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "object_type_def_4")) return false;
    while (true) {
      int c = current_position_(b);
      if (!object_type_def_4_0(b, l + 1)) break;
      // Stops the loop if an iteration consumed no tokens. Without it, a pass that matches nothing
      // would repeat forever.
      if (!empty_element_parsed_guard_(b, "object_type_def_4", c)) break;
    }
    return true;
  }

  // NOT? (FINAL|INSTANTIABLE)
  private static boolean object_type_def_4_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "object_type_def_4_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // NOT is optional but FINAL or INSTANTIABLE is required. "NOT" followed by anything else
    // fails, and the section rolls back the consumed NOT.
    r = object_type_def_4_0_0(b, l + 1);
    r = r && object_type_def_4_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // not?
  private static boolean object_type_def_4_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "object_type_def_4_0_0")) return false;
    consumeToken(b, ORA_NOT);
    return true;
  }

  // final|instantiable
  private static boolean object_type_def_4_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "object_type_def_4_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_FINAL);
    if (!r) r = consumeToken(b, ORA_INSTANTIABLE);
    exit_section_(b, m, null, r);
    return r;
  }

  // optional list of object_type_element_definition
  static boolean object_type_element_def_plist(PsiBuilder b, int l) {
    return OraGeneratedParser.p_opt_list(b, l + 1, object_type_element_definition_parser_);
  }

  // element_spec | attribute_definition
  static boolean object_type_element_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "object_type_element_definition")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The first alternative that matches wins, so input that element_spec accepts is never parsed
    // as an attribute_definition.
    r = element_spec(b, l + 1);
    if (!r) r = attribute_definition(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // of_type_clause (WITH OBJECT ... | UNDER view_reference) object_view_element list
  public static boolean object_view_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "object_view_clause")) return false;
    // Cheap check on the next token before opening a section, so input not starting with OF fails
    // at once with no marker work.
    if (!nextTokenIs(b, ORA_OF)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, ORA_OBJECT_VIEW_CLAUSE, null);
    r = of_type_clause(b, l + 1);
    // Once OF and the type reference match, the clause is pinned. From then on it returns true
    // even if the rest fails; later errors are reported here instead of backtracking to the
    // caller.
    p = r; // pin = 1
    // report_error_ records an error for a missing WITH OBJECT / UNDER part but lets parsing go
    // on, since the clause is already pinned.
    r = r && report_error_(b, object_view_clause_1(b, l + 1));
    // This tests p rather than r, so the element list is still parsed after a bad WITH OBJECT /
    // UNDER part. Keeping r last makes the overall result fail without skipping this call.
    r = p && object_view_clause_2(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // WITH OBJECT (ID|IDENTIFIER) (DEFAULT|column_list_as_ref_list) | UNDER view_reference
  private static boolean object_view_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "object_view_clause_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = object_view_clause_1_0(b, l + 1);
    if (!r) r = object_view_clause_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // WITH OBJECT (ID|IDENTIFIER) (DEFAULT|column_list_as_ref_list)
  private static boolean object_view_clause_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "object_view_clause_1_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0);
    r = consumeTokens(b, 1, ORA_WITH, ORA_OBJECT);
    // Pinned after WITH OBJECT: from here a bad identifier or column list is reported inside this
    // branch. The branch still counts as matched, so the UNDER alternative is not tried.
    p = r; // pin = 1
    r = r && report_error_(b, object_view_clause_1_0_2(b, l + 1));
    r = p && object_view_clause_1_0_3(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // identifier|id
  private static boolean object_view_clause_1_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "object_view_clause_1_0_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_ID);
    if (!r) r = consumeToken(b, ORA_IDENTIFIER);
    exit_section_(b, m, null, r);
    return r;
  }

  // default|column_list_as_ref_list
  private static boolean object_view_clause_1_0_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "object_view_clause_1_0_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_DEFAULT);
    if (!r) r = OraGeneratedParser.column_list_as_ref_list(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // under view_reference
  private static boolean object_view_clause_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "object_view_clause_1_1")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0);
    r = consumeToken(b, ORA_UNDER);
    p = r; // pin = 1
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_VIEW_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // optional list of object_view_element
  private static boolean object_view_clause_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "object_view_clause_2")) return false;
    // The list result is discarded, which makes the element list optional: an empty list still
    // lets object_view_clause succeed.
    OraGeneratedParser.p_list(b, l + 1, object_view_element_parser_);
    return true;
  }

  // identifier column_constraint*
  static boolean object_view_column_alias_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "object_view_column_alias_definition")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = parseIdentifier(b, l + 1);
    r = r && object_view_column_alias_definition_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // column_constraint*
  private static boolean object_view_column_alias_definition_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "object_view_column_alias_definition_1")) return false;
    while (true) {
      int c = current_position_(b);
      if (!column_constraint(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "object_view_column_alias_definition_1", c)) break;
    }
    return true;
  }

  // table_constraint | object_view_column_alias_definition
  static boolean object_view_element(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "object_view_element")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // table_constraint is tried before the alias form. Anything it accepts never becomes a column
    // alias.
    r = table_constraint(b, l + 1);
    if (!r) r = object_view_column_alias_definition(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // OF type_reference
  public static boolean of_type_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "of_type_clause")) return false;
    if (!nextTokenIs(b, ORA_OF)) return false;
    boolean r, p;
    // Marks the node as ORA_ON_TARGET_CLAUSE, the same element type used by on_cluster_clause and
    // on_table_column_list_clause.
    Marker m = enter_section_(b, l, 0, ORA_ON_TARGET_CLAUSE, null);
    r = consumeToken(b, ORA_OF);
    p = r; // pin = 1
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TYPE_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // OBJECT IDENTIFIER IS (SYSTEM GENERATED|PRIMARY KEY)
  static boolean oid_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "oid_clause")) return false;
    // Pin is 1: after OBJECT the clause is committed, so a missing IDENTIFIER IS or an unknown
    // identity kind becomes an error here rather than a rollback.
    if (!nextTokenIs(b, ORA_OBJECT)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0);
    r = consumeTokens(b, 1, ORA_OBJECT, ORA_IDENTIFIER, ORA_IS);
    p = r; // pin = 1
    r = r && oid_clause_3(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // system generated|primary KEY
  private static boolean oid_clause_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "oid_clause_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // No pin: SYSTEM without GENERATED rolls back both tokens so PRIMARY KEY can be tried from the
    // same position.
    r = parseTokens(b, 0, ORA_SYSTEM, ORA_GENERATED);
    if (!r) r = parseTokens(b, 0, ORA_PRIMARY, ORA_KEY);
    exit_section_(b, m, null, r);
    return r;
  }

  // OIDINDEX index_reference? '(' (physical_attribute|tablespace tablespace_reference)* ')'
  static boolean oid_index_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "oid_index_clause")) return false;
    if (!nextTokenIs(b, ORA_OIDINDEX)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0);
    r = consumeToken(b, ORA_OIDINDEX);
    p = r; // pin = 1
    r = r && report_error_(b, oid_index_clause_1(b, l + 1));
    // After OIDINDEX every piece is tried in turn even if an earlier one failed. For example, a
    // missing '(' still lets the attribute loop and ')' run, so one error does not hide the rest.
    r = p && report_error_(b, consumeToken(b, ORA_LEFT_PAREN)) && r;
    r = p && report_error_(b, oid_index_clause_3(b, l + 1)) && r;
    // The closing ')' is the last step. If it is missing, the pinned section reports it on exit
    // and still returns true.
    r = p && (consumeToken(b, ORA_RIGHT_PAREN)) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // index_reference?
  private static boolean oid_index_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "oid_index_clause_1")) return false;
    // An absent index name is allowed; the result is dropped and the '(' check follows directly.
    parseReference(b, l + 1, SqlCompositeElementTypes.SQL_INDEX_REFERENCE);
    return true;
  }

  // (physical_attribute|tablespace tablespace_reference)*
  private static boolean oid_index_clause_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "oid_index_clause_3")) return false;
    while (true) {
      int c = current_position_(b);
      if (!oid_index_clause_3_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "oid_index_clause_3", c)) break;
    }
    return true;
  }

  // physical_attribute|tablespace tablespace_reference
  private static boolean oid_index_clause_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "oid_index_clause_3_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = physical_attribute(b, l + 1);
    if (!r) r = oid_index_clause_3_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // tablespace tablespace_reference
  private static boolean oid_index_clause_3_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "oid_index_clause_3_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_TABLESPACE);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLESPACE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // on CLUSTER cluster_reference
  public static boolean on_cluster_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "on_cluster_clause")) return false;
    if (!nextTokenIs(b, ORA_ON)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, ORA_ON_TARGET_CLAUSE, null);
    // Pin is 2, so the clause commits only after both ON and CLUSTER match. A lone ON followed by
    // anything else fails without an error, leaving ON for other ON-led clauses such as
    // on_table_column_list_clause or on_object_action.
    r = consumeTokens(b, 2, ORA_ON, ORA_CLUSTER);
    p = r; // pin = 2
    r = r && parseReference(b, l + 1, OracleElementTypes.Extra.ORA_CLUSTER_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // store_in_clause? list of (partitioned_table_element index_subpartition_clause?)
  static boolean on_comp_partitioned_table(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "on_comp_partitioned_table")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = on_comp_partitioned_table_0(b, l + 1);
    r = r && on_comp_partitioned_table_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // store_in_clause?
  private static boolean on_comp_partitioned_table_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "on_comp_partitioned_table_0")) return false;
    // Optional: a missing STORE IN clause does not stop the partition list from being parsed.
    store_in_clause(b, l + 1);
    return true;
  }

  // optional list of (partitioned_table_element index_subpartition_clause?)
  private static boolean on_comp_partitioned_table_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "on_comp_partitioned_table_1")) return false;
    OraGeneratedParser.p_list(b, l + 1, on_comp_partitioned_table_1_0_0_parser_);
    return true;
  }

  // partitioned_table_element index_subpartition_clause?
  private static boolean on_comp_partitioned_table_1_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "on_comp_partitioned_table_1_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = partitioned_table_element(b, l + 1);
    r = r && on_comp_partitioned_table_1_0_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // index_subpartition_clause?
  private static boolean on_comp_partitioned_table_1_0_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "on_comp_partitioned_table_1_0_0_1")) return false;
    index_subpartition_clause(b, l + 1);
    return true;
  }

  // ON (DIRECTORY directory_reference|MINING MODEL java_reference|reference)
  static boolean on_object_action(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "on_object_action")) return false;
    if (!nextTokenIs(b, ORA_ON)) return false;
    // No pin: if none of the targets follows, ON is rolled back and the whole action fails,
    // leaving ON for other clauses.
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_ON);
    r = r && on_object_action_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // DIRECTORY directory_reference|MINING MODEL java_reference|reference
  private static boolean on_object_action_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "on_object_action_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = on_object_action_1_0(b, l + 1);
    if (!r) r = on_object_action_1_1(b, l + 1);
    // The plain reference is tried last so that the DIRECTORY and MINING MODEL forms get the first
    // chance at their leading keywords.
    if (!r) r = parseReference(b, l + 1, SqlCompositeElementTypes.SQL_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // DIRECTORY directory_reference
  private static boolean on_object_action_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "on_object_action_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_DIRECTORY);
    r = r && parseReference(b, l + 1, OracleElementTypes.Extra.ORA_DIRECTORY_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // MINING MODEL java_reference
  private static boolean on_object_action_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "on_object_action_1_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, ORA_MINING, ORA_MODEL);
    r = r && parseReference(b, l + 1, OracleElementTypes.Extra.ORA_JAVA_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // on table_index_column_list
  public static boolean on_table_column_list_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "on_table_column_list_clause")) return false;
    if (!nextTokenIs(b, ORA_ON)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, ORA_ON_TARGET_CLAUSE, null);
    r = consumeToken(b, ORA_ON);
    p = r; // pin = 1
    r = r && OraGeneratedParser.table_index_column_list(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * Wraps the rule as a Parser object so the list helpers can call it once per element; it adds
   * one level of depth like a direct call.
   */
  static final GeneratedParserUtilBase.Parser object_type_element_definition_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return object_type_element_definition(b, l + 1);
    }
  };
  static final GeneratedParserUtilBase.Parser object_view_element_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return object_view_element(b, l + 1);
    }
  };
  static final GeneratedParserUtilBase.Parser on_comp_partitioned_table_1_0_0_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return on_comp_partitioned_table_1_0_0(b, l + 1);
    }
  };
  /* ********************************************************** */
  // operator_prototype
  static final GeneratedParserUtilBase.Parser operator_prototype_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      // Wrapped in a Parser object so comma_list can call it once per element; l + 1 keeps the
      // depth count going.
      return OraDdl2Parsing.operator_prototype(b, l + 1);
    }
  };

  /* ********************************************************** */
  // type_element_plist RETURN type_element_opt_length implementation_clause? using_function_clause
  static boolean operator_binding(PsiBuilder b, int l) {
    // Every rule starts with recursion_guard_, which fails the rule once depth l passes the
    // library limit; each nested call passes l + 1.
    if (!recursion_guard_(b, l, "operator_binding")) return false;
    // Cheap rejection, before any marker is opened, when the next token is not '('.
    if (!nextTokenIs(b, ORA_LEFT_PAREN)) return false;
    boolean r;
    // Any failing step leaves r false, and exit_section_ then rolls back every token consumed
    // since this marker.
    Marker m = enter_section_(b);
    r = type_element_plist(b, l + 1);
    r = r && consumeToken(b, ORA_RETURN);
    r = r && type_element_opt_length(b, l + 1);
    r = r && operator_binding_3(b, l + 1);
    r = r && using_function_clause(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // implementation_clause?
  private static boolean operator_binding_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "operator_binding_3")) return false;
    // Result ignored because the implementation clause is optional.
    implementation_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // operator_prototype (comma operator_prototype)*
  static boolean operator_prototype_list(PsiBuilder b, int l) {
    return OraGeneratedParser.comma_list(b, l + 1, operator_prototype_parser_);
  }

  /* ********************************************************** */
  // ( OR ( REPLACE | UPDATE ) )?
  static boolean  or_replace(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "or_replace")) return false;
    // Result ignored: the whole OR group is optional, so this always succeeds. An OR not followed
    // by REPLACE or UPDATE is rolled back and left for the caller.
    or_replace_0(b, l + 1);
    return true;
  }

  // OR ( REPLACE | UPDATE )
  private static boolean or_replace_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "or_replace_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_OR);
    r = r && or_replace_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // REPLACE | UPDATE
  private static boolean or_replace_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "or_replace_0_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_REPLACE);
    // Ordered choice: REPLACE is tried before UPDATE.
    if (!r) r = consumeToken(b, ORA_UPDATE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // scope_for_clause |ref_constraint_definition| ref_foreign_key_definition
  static boolean out_of_line_ref_constraint(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "out_of_line_ref_constraint")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Ordered choice: scope_for_clause is tried first and the first success wins.
    r = scope_for_clause(b, l + 1);
    if (!r) r = ref_constraint_definition(b, l + 1);
    if (!r) r = ref_foreign_key_definition(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // NOPARALLEL | PARALLEL Number?
  static boolean parallel_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "parallel_clause")) return false;
    // Skips marker creation unless the next token is NOPARALLEL or PARALLEL.
    if (!nextTokenIs(b, "", ORA_NOPARALLEL, ORA_PARALLEL)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_NOPARALLEL);
    // NOPARALLEL is tried first; PARALLEL alone still succeeds because the number is optional.
    if (!r) r = parallel_clause_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // PARALLEL Number?
  private static boolean parallel_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "parallel_clause_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_PARALLEL);
    r = r && parallel_clause_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // Number?
  private static boolean parallel_clause_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "parallel_clause_1_1")) return false;
    // Result ignored so that a missing number does not fail PARALLEL.
    parseNumber(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // PARAMETERS '(' String ')'
  static boolean parameters_with_string(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "parameters_with_string")) return false;
    if (!nextTokenIs(b, ORA_PARAMETERS)) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Pin 0 means both PARAMETERS and '(' must match; a partial match just fails and the section
    // rolls back.
    r = consumeTokens(b, 0, ORA_PARAMETERS, ORA_LEFT_PAREN);
    r = r && parseString(b, l + 1);
    r = r && consumeToken(b, ORA_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // INDEXING (PARTIAL | FULL)
  static boolean partial_index_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partial_index_clause")) return false;
    if (!nextTokenIs(b, ORA_INDEXING)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORA_INDEXING);
    // Pin at 1: once INDEXING is consumed, the clause returns true even if neither PARTIAL nor
    // FULL follows. The error is reported here and the keyword stays consumed instead of being
    // rolled back for another alternative.
    p = r; // pin = 1
    r = r && partial_index_clause_1(b, l + 1);
    // Passing p is what keeps the incomplete node on failure; with r alone the section would roll
    // back.
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // PARTIAL | FULL
  private static boolean partial_index_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partial_index_clause_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_PARTIAL);
    if (!r) r = consumeToken(b, ORA_FULL);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // PARTITION partition_name (parameters_with_string)?
  static boolean partition_with_parameters(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partition_with_parameters")) return false;
    if (!nextTokenIs(b, ORA_PARTITION)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_PARTITION);
    // Unlike partitioned_table_element, the partition name is required here.
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_PARTITION_REFERENCE);
    r = r && partition_with_parameters_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (parameters_with_string)?
  private static boolean partition_with_parameters_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partition_with_parameters_2")) return false;
    parameters_with_string(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // PARTITION partition_name? (segment_attribute_clause | key_compression)* (UNUSABLE | USABLE)?
  static boolean partitioned_table_element(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partitioned_table_element")) return false;
    if (!nextTokenIs(b, ORA_PARTITION)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_PARTITION);
    r = r && partitioned_table_element_1(b, l + 1);
    r = r && partitioned_table_element_2(b, l + 1);
    r = r && partitioned_table_element_3(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // partition_name?
  private static boolean partitioned_table_element_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partitioned_table_element_1")) return false;
    // The name is optional, so PARTITION may be followed directly by attributes or by
    // USABLE/UNUSABLE.
    parseReference(b, l + 1, SqlCompositeElementTypes.SQL_PARTITION_REFERENCE);
    return true;
  }

  // (segment_attribute_clause | key_compression)*
  private static boolean partitioned_table_element_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partitioned_table_element_2")) return false;
    int c = current_position_(b);
    while (true) {
      // Zero repetitions are allowed; the loop ends at the first token neither alternative
      // accepts.
      if (!partitioned_table_element_2_0(b, l + 1)) break;
      // Stops when an iteration succeeds without moving the position, which would otherwise loop
      // forever on the same token.
      if (!empty_element_parsed_guard_(b, "partitioned_table_element_2", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // segment_attribute_clause | key_compression
  private static boolean partitioned_table_element_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partitioned_table_element_2_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = segment_attribute_clause(b, l + 1);
    if (!r) r = key_compression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (UNUSABLE | USABLE)?
  private static boolean partitioned_table_element_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partitioned_table_element_3")) return false;
    partitioned_table_element_3_0(b, l + 1);
    return true;
  }

  // UNUSABLE | USABLE
  private static boolean partitioned_table_element_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partitioned_table_element_3_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_UNUSABLE);
    if (!r) r = consumeToken(b, ORA_USABLE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // partitioning_storage_option+
  static boolean partitioning_storage_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partitioning_storage_clause")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = partitioning_storage_option(b, l + 1);
    // The first option is mandatory (one or more). The position is taken only after it, so the
    // guard checks only the repetitions.
    int c = current_position_(b);
    // If the first option failed, the loop is skipped and the section below rolls back.
    while (r) {
      if (!partitioning_storage_option(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "partitioning_storage_clause", c)) break;
      c = current_position_(b);
    }
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // TABLESPACE tablespace_reference |
  //                                  OVERFLOW ( TABLESPACE tablespace_reference )? |
  //                                  table_compression |
  //                                  key_compression |
  //                                  lob_partitioning_storage |
  //                                  VARRAY column_short_reference STORE AS (Securefile | Basicfile)? LOB identifier
  static boolean partitioning_storage_option(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partitioning_storage_option")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Alternatives are tried in the quoted order and the first success wins.
    r = partitioning_storage_option_0(b, l + 1);
    if (!r) r = partitioning_storage_option_1(b, l + 1);
    if (!r) r = table_compression(b, l + 1);
    if (!r) r = key_compression(b, l + 1);
    if (!r) r = lob_partitioning_storage(b, l + 1);
    if (!r) r = partitioning_storage_option_5(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // TABLESPACE tablespace_reference
  private static boolean partitioning_storage_option_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partitioning_storage_option_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_TABLESPACE);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLESPACE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // OVERFLOW ( TABLESPACE tablespace_reference )?
  private static boolean partitioning_storage_option_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partitioning_storage_option_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_OVERFLOW);
    r = r && partitioning_storage_option_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ( TABLESPACE tablespace_reference )?
  private static boolean partitioning_storage_option_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partitioning_storage_option_1_1")) return false;
    partitioning_storage_option_1_1_0(b, l + 1);
    return true;
  }

  // TABLESPACE tablespace_reference
  private static boolean partitioning_storage_option_1_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partitioning_storage_option_1_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_TABLESPACE);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLESPACE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // VARRAY column_short_reference STORE AS (Securefile | Basicfile)? LOB identifier
  private static boolean partitioning_storage_option_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partitioning_storage_option_5")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_VARRAY);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_COLUMN_SHORT_REFERENCE);
    // STORE and AS must both follow the column reference; pin 0 gives no partial success.
    r = r && consumeTokens(b, 0, ORA_STORE, ORA_AS);
    r = r && partitioning_storage_option_5_4(b, l + 1);
    r = r && consumeToken(b, ORA_LOB);
    r = r && parseIdentifier(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (Securefile | Basicfile)?
  private static boolean partitioning_storage_option_5_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partitioning_storage_option_5_4")) return false;
    // Result ignored so that LOB may follow AS directly.
    partitioning_storage_option_5_4_0(b, l + 1);
    return true;
  }

  // Securefile | Basicfile
  private static boolean partitioning_storage_option_5_4_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partitioning_storage_option_5_4_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_SECUREFILE);
    if (!r) r = consumeToken(b, ORA_BASICFILE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // PATH_PREFIX = (NONE | String)
  static boolean path_prefix_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "path_prefix_clause")) return false;
    if (!nextTokenIs(b, ORA_PATH_PREFIX)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // Pin index 1 makes this call succeed as soon as PATH_PREFIX matches. A missing '=' is
    // reported as an error rather than failing the clause, and because p is then set, the clause
    // still returns true.
    r = consumeTokens(b, 1, ORA_PATH_PREFIX, ORA_OP_EQ);
    p = r; // pin = 1
    r = r && path_prefix_clause_2(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // NONE | String
  private static boolean path_prefix_clause_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "path_prefix_clause_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_NONE);
    if (!r) r = parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // pdb_storage_clause |
  //                                file_name_convert |
  //                                path_prefix_clause |
  //                                tempfile_reuse_clause |
  //                                SNAPSHOT COPY |
  //                                user_tablespaces_clause |
  //                                standbys_clause |
  //                                logging_clause |
  //                                create_file_dest_clause |
  //                                NO DATA
  public static boolean pdb_clone_option(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "pdb_clone_option")) return false;
    boolean r;
    // On failure "<pdb clone option>" names the expected element in the error. On success the
    // matched alternative is wrapped in an ORA_CLAUSE node. The first alternative that succeeds
    // wins, so an earlier one that matches a prefix of a later one hides it.
    Marker m = enter_section_(b, l, _NONE_, ORA_CLAUSE, "<pdb clone option>");
    r = pdb_storage_clause(b, l + 1);
    if (!r) r = file_name_convert(b, l + 1);
    if (!r) r = path_prefix_clause(b, l + 1);
    if (!r) r = tempfile_reuse_clause(b, l + 1);
    // parseTokens rolls back on failure, so SNAPSHOT without COPY leaves SNAPSHOT unconsumed for
    // the alternatives below. A bare consumeTokens would leave it eaten.
    if (!r) r = parseTokens(b, 0, ORA_SNAPSHOT, ORA_COPY);
    if (!r) r = user_tablespaces_clause(b, l + 1);
    if (!r) r = standbys_clause(b, l + 1);
    if (!r) r = logging_clause(b, l + 1);
    if (!r) r = create_file_dest_clause(b, l + 1);
    if (!r) r = parseTokens(b, 0, ORA_NO, ORA_DATA);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // ROLES = ( role_ref, role_ref, ...) |
  //                                default_tablespace |
  //                                file_name_convert |
  //                                pdb_storage_clause |
  //                                path_prefix_clause |
  //                                tempfile_reuse_clause |
  //                                user_tablespaces_clause |
  //                                standbys_clause |
  //                                logging_clause |
  //                                create_file_dest_clause
  public static boolean pdb_from_seed_option(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "pdb_from_seed_option")) return false;
    boolean r;
    // Same ordered choice as pdb_clone_option, with the ROLES list tried first.
    Marker m = enter_section_(b, l, _NONE_, ORA_CLAUSE, "<pdb from seed option>");
    r = pdb_from_seed_option_0(b, l + 1);
    if (!r) r = default_tablespace(b, l + 1);
    if (!r) r = file_name_convert(b, l + 1);
    if (!r) r = pdb_storage_clause(b, l + 1);
    if (!r) r = path_prefix_clause(b, l + 1);
    if (!r) r = tempfile_reuse_clause(b, l + 1);
    if (!r) r = user_tablespaces_clause(b, l + 1);
    if (!r) r = standbys_clause(b, l + 1);
    if (!r) r = logging_clause(b, l + 1);
    if (!r) r = create_file_dest_clause(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // ROLES = ( role_ref, role_ref, ...)
  private static boolean pdb_from_seed_option_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "pdb_from_seed_option_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, ORA_ROLES, ORA_OP_EQ);
    // The role parser is passed as an object so the list helper can apply it to each element after
    // ROLES =.
    r = r && OraGeneratedParser.p_list(b, l + 1, OraDdl2Parsing.role_ref_parser_);
    exit_section_(b, m, null, r);
    return r;
  }
  /**
   * Holds a rule as a Parser object so list helpers can call it once per element. It passes level
   * + 1 like a direct call would.
   */
  static final Parser pdb_storage_clause_1_1_0_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder builder, int level) {
      return pdb_storage_clause_1_1_0(builder, level + 1);
    }
  };
  static final Parser system_privilege_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      // The body of this rule is in OraOtherParsing.
      return OraOtherParsing.system_privilege(b, l + 1);
    }
  };

  /* ********************************************************** */
  // source_file_name_convert
  //                |NOCOPY
  //                |pdb_from_xml_option_2
  //                |pdb_storage_clause
  //                |path_prefix_clause
  //                |tempfile_reuse_clause
  //                |user_tablespaces_clause
  //                |standbys_clause
  //                |logging_clause
  //                |create_file_dest_clause
  public static boolean pdb_from_xml_option(PsiBuilder builder, int level) {
    // Returns false when nesting gets too deep. Every nested call passes level + 1 so the depth
    // keeps growing.
    if (!recursion_guard_(builder, level, "pdb_from_xml_option")) return false;
    Marker m = enter_section_(builder, level, _NONE_, ORA_CLAUSE, "<pdb from xml option>");
    boolean r;
    // Alternatives are tried in this order and the first success wins. Reordering changes which
    // clause claims input that more than one of them accepts. The whole match is wrapped as
    // ORA_CLAUSE.
    r = source_file_name_convert(builder, level + 1);
    if (!r) r = consumeToken(builder, ORA_NOCOPY);
    if (!r) r = pdb_from_xml_option_2(builder, level + 1);
    if (!r) r = pdb_storage_clause(builder, level + 1);
    if (!r) r = path_prefix_clause(builder, level + 1);
    if (!r) r = tempfile_reuse_clause(builder, level + 1);
    if (!r) r = user_tablespaces_clause(builder, level + 1);
    if (!r) r = standbys_clause(builder, level + 1);
    if (!r) r = logging_clause(builder, level + 1);
    if (!r) r = create_file_dest_clause(builder, level + 1);
    exit_section_(builder, level, m, r, false, null);
    return r;
  }

  // (COPY|MOVE) file_name_convert
  private static boolean pdb_from_xml_option_2(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "pdb_from_xml_option_2")) return false;
    boolean r;
    Marker m = enter_section_(builder);
    r = pdb_from_xml_option_2_0(builder, level + 1);
    r = r && file_name_convert(builder, level + 1);
    exit_section_(builder, m, null, r);
    return r;
  }

  // COPY|MOVE
  private static boolean pdb_from_xml_option_2_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "pdb_from_xml_option_2_0")) return false;
    boolean r;
    Marker m = enter_section_(builder);
    r = consumeToken(builder, ORA_COPY);
    if (!r) r = consumeToken(builder, ORA_MOVE);
    exit_section_(builder, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // STORAGE pdb_storage_clause_1
  static boolean pdb_storage_clause(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "pdb_storage_clause")) return false;
    // A cheap look-ahead: without STORAGE the rule fails before any marker is created.
    if (!nextTokenIs(builder, ORA_STORAGE)) return false;
    boolean r, p;
    Marker m = enter_section_(builder, level, _NONE_);
    r = consumeToken(builder, ORA_STORAGE);
    // pin = 1: once STORAGE is consumed the rule returns true even if the tail fails. The error is
    // reported in place, so the caller's remaining alternatives are not tried.
    p = r; // pin = 1
    r = r && pdb_storage_clause_1(builder, level + 1);
    exit_section_(builder, level, m, r, p, null);
    return r || p;
  }

  // UNLIMITED
  //              |p_list<pdb_storage_clause_1_1_0>
  private static boolean pdb_storage_clause_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "pdb_storage_clause_1")) return false;
    boolean r;
    Marker m = enter_section_(builder);
    r = consumeToken(builder, ORA_UNLIMITED);
    // Tried only when UNLIMITED is absent. Each list element is parsed through
    // pdb_storage_clause_1_1_0_parser_.
    if (!r) r = OraGeneratedParser.p_list(builder, level + 1, pdb_storage_clause_1_1_0_parser_);
    exit_section_(builder, m, null, r);
    return r;
  }

  // (MAXSIZE | MAX_SHARED_TEMP_SIZE) (UNLIMITED | size_with_measure)
  private static boolean pdb_storage_clause_1_1_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "pdb_storage_clause_1_1_0")) return false;
    boolean r, p;
    Marker m = enter_section_(builder, level, _NONE_);
    r = pdb_storage_clause_1_1_0_0(builder, level + 1);
    // Pinned on MAXSIZE or MAX_SHARED_TEMP_SIZE. A missing value after either keyword is reported,
    // and this list element still counts as parsed.
    p = r; // pin = 1
    r = r && pdb_storage_clause_1_1_0_1(builder, level + 1);
    exit_section_(builder, level, m, r, p, null);
    return r || p;
  }

  // MAXSIZE | MAX_SHARED_TEMP_SIZE
  private static boolean pdb_storage_clause_1_1_0_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "pdb_storage_clause_1_1_0_0")) return false;
    boolean r;
    Marker m = enter_section_(builder);
    r = consumeToken(builder, ORA_MAXSIZE);
    if (!r) r = consumeToken(builder, ORA_MAX_SHARED_TEMP_SIZE);
    exit_section_(builder, m, null, r);
    return r;
  }

  // UNLIMITED
  //                |size_with_measure
  private static boolean pdb_storage_clause_1_1_0_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "pdb_storage_clause_1_1_0_1")) return false;
    boolean r;
    Marker m = enter_section_(builder);
    r = consumeToken(builder, ORA_UNLIMITED);
    if (!r) r = OraDdl2Parsing.size_with_measure(builder, level + 1);
    exit_section_(builder, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // PERIOD FOR reference period_definition_3?
  static boolean period_definition(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "period_definition")) return false;
    // Bails out before opening a section unless the next token is PERIOD.
    if (!nextTokenIs(builder, ORA_PERIOD)) return false;
    boolean r, p;
    Marker m = enter_section_(builder, level, _NONE_);
    // PERIOD and FOR are consumed as one step. The 1 passed here is the pin count inside that
    // token run.
    r = consumeTokens(builder, 1, ORA_PERIOD, ORA_FOR);
    p = r; // pin = 1
    // report_error_ records a missing reference but lets parsing go on. Later steps are gated on
    // p, not on r.
    r = r && report_error_(builder, parseReference(builder, level + 1, SQL_COLUMN_SHORT_REFERENCE));
    // The optional bounds list is parsed whenever PERIOD FOR matched, even if the reference
    // failed. r comes last so a failed reference cannot short-circuit that call, and the earlier
    // failure still shows in the result.
    r = p && period_definition_3(builder, level + 1) && r;
    exit_section_(builder, level, m, r, p, null);
    return r || p;
  }

  // period_definition_3_0?
  private static boolean period_definition_3(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "period_definition_3")) return false;
    // The result is ignored and true is always returned, which makes the bounds optional. This
    // never fails the caller.
    period_definition_3_0(builder, level + 1);
    return true;
  }

  // '(' reference ',' reference ')'
  private static boolean period_definition_3_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "period_definition_3_0")) return false;
    boolean r, p;
    Marker m = enter_section_(builder, level, _NONE_);
    // Pinned on "(": once it is seen, the rest of the bounds list is committed and its errors are
    // reported rather than rewound.
    r = consumeToken(builder, ORA_LEFT_PAREN);
    p = r; // pin = 1
    r = r && report_error_(builder, parseReference(builder, level + 1, SQL_COLUMN_SHORT_REFERENCE));
    // Each remaining step runs as long as the opening paren was consumed. Failures only accumulate
    // into r, so "(a b)" still reaches the second reference and the closing paren.
    r = p && report_error_(builder, consumeToken(builder, ORA_COMMA)) && r;
    r = p && report_error_(builder, parseReference(builder, level + 1, SQL_COLUMN_SHORT_REFERENCE)) && r;
    // The closing paren is the last element. A missing one makes r false, but the section still
    // returns true because p is set.
    r = p && consumeToken(builder, ORA_RIGHT_PAREN) && r;
    exit_section_(builder, level, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // datafile_spec_clause? tablespace_option*
  static boolean permanent_tablespace_tail(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "permanent_tablespace_tail")) return false;
    boolean r;
    Marker m = enter_section_(builder);
    r = permanent_tablespace_tail_0(builder, level + 1);
    r = r && permanent_tablespace_tail_1(builder, level + 1);
    exit_section_(builder, m, null, r);
    return r;
  }

  // datafile_spec_clause?
  private static boolean permanent_tablespace_tail_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "permanent_tablespace_tail_0")) return false;
    // Optional: the result is discarded, so a tablespace tail with no datafile spec still
    // succeeds.
    datafile_spec_clause(builder, level + 1);
    return true;
  }

  // tablespace_option*
  private static boolean permanent_tablespace_tail_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "permanent_tablespace_tail_1")) return false;
    // c marks the position before each iteration so the guard can detect a match that consumed
    // nothing.
    int c = current_position_(builder);
    while (true) {
      if (!tablespace_option(builder, level + 1)) break;
      // This stops the loop when tablespace_option reported success without moving past position
      // c. Without it, an empty match would repeat forever.
      if (!empty_element_parsed_guard_(builder, "permanent_tablespace_tail_1", c)) break;
      c = current_position_(builder);
    }
    return true;
  }

  /* ********************************************************** */
  // PCTFREE number | PCTUSED number | INITRANS number | MAXTRANS number | storage_clause
  static boolean physical_attribute(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "physical_attribute")) return false;
    boolean r;
    Marker m = enter_section_(builder);
    r = physical_attribute_0(builder, level + 1);
    if (!r) r = physical_attribute_1(builder, level + 1);
    if (!r) r = physical_attribute_2(builder, level + 1);
    if (!r) r = physical_attribute_3(builder, level + 1);
    if (!r) r = storage_clause(builder, level + 1);
    exit_section_(builder, m, null, r);
    return r;
  }

  // PCTFREE number
  private static boolean physical_attribute_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "physical_attribute_0")) return false;
    boolean r, p;
    Marker m = enter_section_(builder, level, _NONE_);
    r = consumeToken(builder, ORA_PCTFREE);
    // Pinned on PCTFREE: "PCTFREE" with no number still counts as a physical_attribute. The other
    // attributes in physical_attribute are then skipped, and the missing number is reported.
    p = r; // pin = 1
    r = r && parseNumber(builder, level + 1);
    exit_section_(builder, level, m, r, p, null);
    return r || p;
  }

  // PCTUSED number
  private static boolean physical_attribute_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "physical_attribute_1")) return false;
    boolean r, p;
    Marker m = enter_section_(builder, level, _NONE_);
    r = consumeToken(builder, ORA_PCTUSED);
    p = r; // pin = 1
    r = r && parseNumber(builder, level + 1);
    exit_section_(builder, level, m, r, p, null);
    return r || p;
  }

  // INITRANS number
  private static boolean physical_attribute_2(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "physical_attribute_2")) return false;
    boolean r, p;
    Marker m = enter_section_(builder, level, _NONE_);
    r = consumeToken(builder, ORA_INITRANS);
    p = r; // pin = 1
    r = r && parseNumber(builder, level + 1);
    exit_section_(builder, level, m, r, p, null);
    return r || p;
  }

  // MAXTRANS number
  private static boolean physical_attribute_3(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "physical_attribute_3")) return false;
    boolean r, p;
    Marker m = enter_section_(builder, level, _NONE_);
    r = consumeToken(builder, ORA_MAXTRANS);
    p = r; // pin = 1
    r = r && parseNumber(builder, level + 1);
    exit_section_(builder, level, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // deferred_segment_creation
  //                |
  //                segment_attribute_clause
  //                |
  //                table_compression
  //                |
  //                inmemory_table_clause
  //                |
  //                ilm_clause
  //                |
  //                physical_property_5
  //                |
  //                physical_property_6
  static boolean physical_property(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "physical_property")) return false;
    boolean r;
    Marker m = enter_section_(builder);
    // The first matching alternative wins, so the order decides the result when two clauses accept
    // the same leading tokens.
    r = deferred_segment_creation(builder, level + 1);
    if (!r) r = segment_attribute_clause(builder, level + 1);
    if (!r) r = table_compression(builder, level + 1);
    if (!r) r = inmemory_table_clause(builder, level + 1);
    if (!r) r = ilm_clause(builder, level + 1);
    if (!r) r = physical_property_5(builder, level + 1);
    if (!r) r = physical_property_6(builder, level + 1);
    exit_section_(builder, m, null, r);
    return r;
  }

  // ORGANIZATION physical_property_5_1
  private static boolean physical_property_5(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "physical_property_5")) return false;
    boolean r;
    Marker m = enter_section_(builder);
    // Not pinned, so ORGANIZATION followed by something other than HEAP, INDEX or EXTERNAL
    // rewinds. physical_property can then go on to try the CLUSTER alternative.
    r = consumeToken(builder, ORA_ORGANIZATION);
    r = r && physical_property_5_1(builder, level + 1);
    exit_section_(builder, m, null, r);
    return r;
  }

  // physical_property_5_1_0
  //                    |
  //                    physical_property_5_1_1
  //                    |
  //                    physical_property_5_1_2
  private static boolean physical_property_5_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "physical_property_5_1")) return false;
    boolean r;
    Marker m = enter_section_(builder);
    r = physical_property_5_1_0(builder, level + 1);
    if (!r) r = physical_property_5_1_1(builder, level + 1);
    if (!r) r = physical_property_5_1_2(builder, level + 1);
    exit_section_(builder, m, null, r);
    return r;
  }

  // HEAP physical_property_5_1_0_1 physical_property_5_1_0_2
  private static boolean physical_property_5_1_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "physical_property_5_1_0")) return false;
    boolean r;
    Marker m = enter_section_(builder);
    r = consumeToken(builder, ORA_HEAP);
    r = r && physical_property_5_1_0_1(builder, level + 1);
    r = r && physical_property_5_1_0_2(builder, level + 1);
    exit_section_(builder, m, null, r);
    return r;
  }

  // segment_attribute_clause*
  private static boolean physical_property_5_1_0_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "physical_property_5_1_0_1")) return false;
    int c = current_position_(builder);
    while (true) {
      if (!segment_attribute_clause(builder, level + 1)) break;
      // This loop guard, like the one at 375, ends the repetition if segment_attribute_clause
      // succeeds without advancing.
      if (!empty_element_parsed_guard_(builder, "physical_property_5_1_0_1", c)) break;
      c = current_position_(builder);
    }
    return true;
  }

  // table_compression?
  private static boolean physical_property_5_1_0_2(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "physical_property_5_1_0_2")) return false;
    table_compression(builder, level + 1);
    return true;
  }

  // INDEX physical_property_5_1_1_1 physical_property_5_1_1_2
  private static boolean physical_property_5_1_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "physical_property_5_1_1")) return false;
    boolean r;
    Marker m = enter_section_(builder);
    // After INDEX, zero or more segment attributes, then an optional index-organized part. Only
    // the INDEX token itself is required.
    r = consumeToken(builder, ORA_INDEX);
    r = r && physical_property_5_1_1_1(builder, level + 1);
    r = r && physical_property_5_1_1_2(builder, level + 1);
    exit_section_(builder, m, null, r);
    return r;
  }

  // segment_attribute_clause*
  private static boolean physical_property_5_1_1_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "physical_property_5_1_1_1")) return false;
    int c = current_position_(builder);
    while (true) {
      if (!segment_attribute_clause(builder, level + 1)) break;
      if (!empty_element_parsed_guard_(builder, "physical_property_5_1_1_1", c)) break;
      c = current_position_(builder);
    }
    return true;
  }

  // index_org_table_clause_part?
  private static boolean physical_property_5_1_1_2(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "physical_property_5_1_1_2")) return false;
    index_org_table_clause_part(builder, level + 1);
    return true;
  }

  // EXTERNAL external_table_clause
  private static boolean physical_property_5_1_2(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "physical_property_5_1_2")) return false;
    boolean r;
    Marker m = enter_section_(builder);
    r = consumeToken(builder, ORA_EXTERNAL);
    r = r && external_table_clause(builder, level + 1);
    exit_section_(builder, m, null, r);
    return r;
  }

  // CLUSTER cluster_ref column_list
  private static boolean physical_property_6(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "physical_property_6")) return false;
    boolean r;
    Marker m = enter_section_(builder);
    r = consumeToken(builder, ORA_CLUSTER);
    // The cluster name is parsed as an ORA_CLUSTER_REFERENCE and the columns as a reference list.
    // If either fails, the whole CLUSTER alternative rewinds.
    r = r && parseReference(builder, level + 1, OracleElementTypes.Extra.ORA_CLUSTER_REFERENCE);
    r = r && OraGeneratedParser.column_list_as_ref_list(builder, level + 1);
    exit_section_(builder, m, null, r);
    return r;
  }

  /* ********************************************************** */
  /*RNDS|WNDS|RNPS|WNPS|TRUST*/
  static boolean pragma_flag(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "pragma_flag")) return false;
    boolean r;
    Marker m = enter_section_(builder);
    // Exactly one flag is consumed per call. Callers that accept several flags must loop
    // themselves.
    r = consumeToken(builder, ORA_RNDS);
    if (!r) r = consumeToken(builder, ORA_WNDS);
    if (!r) r = consumeToken(builder, ORA_RNPS);
    if (!r) r = consumeToken(builder, ORA_WNPS);
    if (!r) r = consumeToken(builder, ORA_TRUST);
    exit_section_(builder, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // constraint_name PRIMARY KEY column_list primary_key_definition_4?
  public static boolean primary_key_definition(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "primary_key_definition")) return false;
    // A quick look-ahead lets input that starts with neither CONSTRAINT nor PRIMARY return false
    // without opening a section. "<constraint>" is the name shown when this is expected.
    if (!nextTokenIs(builder, "<constraint>", ORA_CONSTRAINT, ORA_PRIMARY)) return false;
    boolean r, p;
    Marker m = enter_section_(builder, level, _NONE_, ORA_PRIMARY_KEY_DEFINITION, "<constraint>");
    r = constraint_name(builder, level + 1);
    // PRIMARY and KEY are consumed as one step, after the constraint name.
    r = r && consumeTokens(builder, 1, ORA_PRIMARY, ORA_KEY);
    // p is set only after the constraint name and PRIMARY KEY have both matched. Before that,
    // failure rewinds and returns false. After it, a missing column list is reported, and the rule
    // still returns true.
    p = r; // pin = 1
    r = r && report_error_(builder, OraGeneratedParser.column_list_as_ref_list(builder, level + 1));
    // constraint_state is optional and always succeeds. It is still attempted after a bad column
    // list because it is gated on p.
    r = p && primary_key_definition_4(builder, level + 1) && r;
    exit_section_(builder, level, m, r, p, null);
    return r || p;
  }

  // constraint_state?
  private static boolean primary_key_definition_4(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "primary_key_definition_4")) return false;
    constraint_state(builder, level + 1);
    return true;
  }

  /* ********************************************************** */
  // PRIVILEGES comma_list<system_privilege>
  static boolean privilege_audit_clause(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "privilege_audit_clause")) return false;
    if (!nextTokenIs(builder, ORA_PRIVILEGES)) return false;
    boolean r, p;
    Marker m = enter_section_(builder, level, _NONE_);
    r = consumeToken(builder, ORA_PRIVILEGES);
    // Pinned on PRIVILEGES: an empty or malformed privilege list is reported here instead of
    // letting callers try other audit clauses.
    p = r; // pin = 1
    r = r && OraGeneratedParser.comma_list(builder, level + 1, system_privilege_parser_);
    exit_section_(builder, level, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // PROCEDURE procedure_reference [parameter_list] is_as (call_spec | procedure_body)
  static boolean proc_decl_in_type(PsiBuilder b, int l) {
    // This bounds recursion depth so deeply nested input fails instead of overflowing the stack.
    if (!recursion_guard_(b, l, "proc_decl_in_type")) return false;
    if (!nextTokenIs(b, ORA_PROCEDURE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORA_PROCEDURE);
    r = r && parseReference(b, l + 1, SQL_PROCEDURE_REFERENCE);
    // The rule is committed only after both PROCEDURE and the reference have matched. Up to that
    // point a failure rolls back, so a caller can try another rule.
    p = r; // pin = 2
    r = r && report_error_(b, proc_decl_in_type_2(b, l + 1));
    // The order matters. Putting p first means is_as is still tried after an earlier part failed,
    // so parsing recovers past the error, and the trailing r keeps that earlier failure in the
    // result.
    r = p && report_error_(b, is_as(b, l + 1)) && r;
    r = p && proc_decl_in_type_4(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    // Once pinned, the rule reports success even if later parts failed. Those parts are recorded
    // as errors instead, so callers never backtrack over a started declaration.
    return r || p;
  }

  // (parameter_list)?
  private static boolean proc_decl_in_type_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "proc_decl_in_type_2")) return false;
    // The result is ignored because the parameter list is optional. This wrapper always succeeds.
    OraPlParsing.parameter_list(b, l + 1);
    return true;
  }

  // call_spec | procedure_body
  private static boolean proc_decl_in_type_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "proc_decl_in_type_4")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = OraPlParsing.call_spec(b, l + 1);
    // This is an ordered choice: procedure_body is tried only when call_spec fails.
    if (!r) r = OraPlParsing.procedure_body(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // PROCEDURE procedure_reference procedure_spec_tail
  public static boolean procedure_spec(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "procedure_spec")) return false;
    if (!nextTokenIs(b, ORA_PROCEDURE)) return false;
    boolean r, p;
    // The node is marked ORA_MEMBER_FUNCTION_DEFINITION, the same type a caller sees for other
    // member definitions.
    Marker m = enter_section_(b, l, _NONE_, ORA_MEMBER_FUNCTION_DEFINITION, null);
    r = consumeToken(b, ORA_PROCEDURE);
    // The pin falls right after PROCEDURE. A missing or bad reference becomes an error inside this
    // node instead of a failure.
    p = r; // pin = 1
    r = r && report_error_(b, parseReference(b, l + 1, SQL_PROCEDURE_REFERENCE));
    r = p && procedure_spec_tail(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (parameter_list)? (is_as call_spec)?
  static boolean procedure_spec_tail(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "procedure_spec_tail")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = procedure_spec_tail_0(b, l + 1);
    // procedure_spec_tail_0 always returns true, so the pin is always set. This rule therefore
    // fails only when the recursion guard trips.
    p = r; // pin = 1
    r = r && procedure_spec_tail_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (parameter_list)?
  private static boolean procedure_spec_tail_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "procedure_spec_tail_0")) return false;
    OraPlParsing.parameter_list(b, l + 1);
    return true;
  }

  // (is_as call_spec)?
  private static boolean procedure_spec_tail_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "procedure_spec_tail_1")) return false;
    // The result is ignored because "is_as call_spec" is optional, so this always succeeds.
    procedure_spec_tail_1_0(b, l + 1);
    return true;
  }

  // is_as call_spec
  private static boolean procedure_spec_tail_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "procedure_spec_tail_1_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = is_as(b, l + 1);
    p = r; // pin = 1
    // Once is_as has matched, a missing call_spec is reported as an error instead of undoing
    // is_as.
    r = r && OraPlParsing.call_spec(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // LIMIT (resource_parameters | password_parameters)*
  static boolean profile_options(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "profile_options")) return false;
    if (!nextTokenIs(b, ORA_LIMIT)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_LIMIT);
    r = r && profile_options_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (resource_parameters | password_parameters)*
  private static boolean profile_options_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "profile_options_1")) return false;
    // c records where the last iteration started. The guard compares against it to detect that no
    // progress was made.
    int c = current_position_(b);
    while (true) {
      if (!profile_options_1_0(b, l + 1)) break;
      // This stops the loop when an iteration consumed no tokens. Without it, an alternative that
      // matches empty input would repeat forever.
      if (!empty_element_parsed_guard_(b, "profile_options_1", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // resource_parameters | password_parameters
  private static boolean profile_options_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "profile_options_1_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = OraDdl2Parsing.resource_parameters(b, l + 1);
    // password_parameters is tried only when resource_parameters does not match.
    if (!r) r = OraDdl2Parsing.password_parameters(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // PARTITION (&(!VALUES) Identifier)? range_values_clause table_partition_description?
  public static boolean range_partition_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "range_partition_definition")) return false;
    if (!nextTokenIs(b, ORA_PARTITION)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ORA_PARTITION_DEFINITION, null);
    r = consumeToken(b, ORA_PARTITION);
    p = r; // pin = 1
    // The optional name never fails, and report_error_ lets parsing go on to the values clause
    // either way.
    r = r && report_error_(b, range_partition_definition_1(b, l + 1));
    r = p && report_error_(b, OraDdl2Parsing.range_values_clause(b, l + 1)) && r;
    r = p && range_partition_definition_3(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (&(!VALUES) Identifier)?
  private static boolean range_partition_definition_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "range_partition_definition_1")) return false;
    range_partition_definition_1_0(b, l + 1);
    return true;
  }

  // &(!VALUES) Identifier
  private static boolean range_partition_definition_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "range_partition_definition_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = range_partition_definition_1_0_0(b, l + 1);
    r = r && parseIdentifier(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // &(!VALUES)
  private static boolean range_partition_definition_1_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "range_partition_definition_1_0_0")) return false;
    // An _AND_ lookahead consumes nothing. It only allows the Identifier that follows when the
    // next token is not VALUES.
    Marker m = enter_section_(b, l, _AND_);
    boolean r;
    r = range_partition_definition_1_0_0_0(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // !VALUES
  private static boolean range_partition_definition_1_0_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "range_partition_definition_1_0_0_0")) return false;
    Marker m = enter_section_(b, l, _NOT_);
    boolean r;
    // The _NOT_ section rolls back whatever this consumes, so VALUES is only tested for and never
    // taken. When the next token is VALUES, no partition name is read, and VALUES is left to start
    // range_values_clause.
    r = !consumeToken(b, ORA_VALUES);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // table_partition_description?
  private static boolean range_partition_definition_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "range_partition_definition_3")) return false;
    OraDdl2Parsing.table_partition_description(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // PARTITION BY RANGE column_list_as_ref_list (INTERVAL value_expression store_in_clause?)? subpartition_desc? p_list[range_partition_definition]
  static boolean range_partitions(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "range_partitions")) return false;
    if (!nextTokenIs(b, ORA_PARTITION)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // The 3 makes the rule pinned once all of PARTITION BY RANGE has matched. If any of those
    // tokens is missing, the whole section rolls back with no error.
    r = consumeTokens(b, 3, ORA_PARTITION, ORA_BY, ORA_RANGE);
    p = r; // pin = 3
    r = r && report_error_(b, OraGeneratedParser.column_list_as_ref_list(b, l + 1));
    r = p && report_error_(b, range_partitions_4(b, l + 1)) && r;
    r = p && report_error_(b, range_partitions_5(b, l + 1)) && r;
    // Each list element is parsed by range_partition_definition through its Parser wrapper.
    r = p && OraGeneratedParser.p_list(b, l + 1, range_partition_definition_parser_) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (INTERVAL value_expression store_in_clause?)?
  private static boolean range_partitions_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "range_partitions_4")) return false;
    range_partitions_4_0(b, l + 1);
    return true;
  }

  // INTERVAL value_expression store_in_clause?
  private static boolean range_partitions_4_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "range_partitions_4_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_INTERVAL);
    r = r && OraExpressionParsing.value_expression(b, l + 1);
    r = r && range_partitions_4_0_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // store_in_clause?
  private static boolean range_partitions_4_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "range_partitions_4_0_2")) return false;
    store_in_clause(b, l + 1);
    return true;
  }

  // subpartition_desc?
  private static boolean range_partitions_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "range_partitions_5")) return false;
    subpartition_desc(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // (string | p_list[string]) (SIZE size_with_measure)? (BLOCKSIZE size_with_measure)? REUSE?
  static boolean redo_log_file_spec(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "redo_log_file_spec")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = redo_log_file_spec_0(b, l + 1);
    r = r && redo_log_file_spec_1(b, l + 1);
    r = r && redo_log_file_spec_2(b, l + 1);
    r = r && redo_log_file_spec_3(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // string | p_list[string]
  private static boolean redo_log_file_spec_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "redo_log_file_spec_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = parseString(b, l + 1);
    // A single string is tried first. The parenthesized list of strings is the fallback.
    if (!r) r = OraGeneratedParser.p_list(b, l + 1, OraDdl2Parsing.string_parser_);
    exit_section_(b, m, null, r);
    return r;
  }

  // (SIZE size_with_measure)?
  private static boolean redo_log_file_spec_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "redo_log_file_spec_1")) return false;
    redo_log_file_spec_1_0(b, l + 1);
    return true;
  }

  // SIZE size_with_measure
  private static boolean redo_log_file_spec_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "redo_log_file_spec_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_SIZE);
    r = r && OraDdl2Parsing.size_with_measure(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (BLOCKSIZE size_with_measure)?
  private static boolean redo_log_file_spec_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "redo_log_file_spec_2")) return false;
    redo_log_file_spec_2_0(b, l + 1);
    return true;
  }

  // BLOCKSIZE size_with_measure
  private static boolean redo_log_file_spec_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "redo_log_file_spec_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_BLOCKSIZE);
    r = r && OraDdl2Parsing.size_with_measure(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // REUSE?
  private static boolean redo_log_file_spec_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "redo_log_file_spec_3")) return false;
    // REUSE is optional, so whether it was consumed does not affect the result.
    consumeToken(b, ORA_REUSE);
    return true;
  }

  /* ********************************************************** */
  // REF LEFT_PAREN short_column_reference RIGHT_PAREN WITH ROWID
  static boolean ref_constraint_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "ref_constraint_definition")) return false;
    if (!nextTokenIs(b, ORA_REF)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null, "<constraint>");
    // The rule pins once REF and the opening parenthesis have matched. "<constraint>" names what
    // was expected when nothing matches.
    r = consumeTokens(b, 2, ORA_REF, ORA_LEFT_PAREN);
    p = r; // pin = 2
    r = r && report_error_(b, parseReference(b, l + 1, SQL_COLUMN_SHORT_REFERENCE));
    r = p && report_error_(b, consumeTokens(b, -1, ORA_RIGHT_PAREN, ORA_WITH, ORA_ROWID)) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // constraint_name FOREIGN KEY LEFT_PAREN short_column_reference RIGHT_PAREN references_clause constraint_state?
  public static boolean ref_foreign_key_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "ref_foreign_key_definition")) return false;
    // This is a cheap pre-check: the rule can only start with CONSTRAINT or FOREIGN.
    // "<constraint>" is the expectation shown in error messages.
    if (!nextTokenIs(b, "<constraint>", ORA_CONSTRAINT, ORA_FOREIGN)) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, ORA_FOREIGN_KEY_DEFINITION, "<constraint>");
    r = constraint_name(b, l + 1);
    r = r && consumeTokens(b, 0, ORA_FOREIGN, ORA_KEY, ORA_LEFT_PAREN);
    r = r && parseReference(b, l + 1, SQL_COLUMN_SHORT_REFERENCE);
    r = r && consumeToken(b, ORA_RIGHT_PAREN);
    r = r && references_clause(b, l + 1);
    r = r && ref_foreign_key_definition_7(b, l + 1);
    // No part of this rule is pinned. Any failure rolls the whole definition back, so callers can
    // try other constraint forms.
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // constraint_state?
  private static boolean ref_foreign_key_definition_7(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "ref_foreign_key_definition_7")) return false;
    constraint_state(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // PARTITION Identifier? table_partition_description?
  public static boolean reference_partition_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "reference_partition_definition")) return false;
    if (!nextTokenIs(b, ORA_PARTITION)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_PARTITION);
    r = r && reference_partition_definition_1(b, l + 1);
    r = r && reference_partition_definition_2(b, l + 1);
    // This gets the same ORA_PARTITION_DEFINITION node type that range partitions use.
    exit_section_(b, m, ORA_PARTITION_DEFINITION, r);
    return r;
  }

  // Identifier?
  private static boolean reference_partition_definition_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "reference_partition_definition_1")) return false;
    parseIdentifier(b, l + 1);
    return true;
  }

  // table_partition_description?
  private static boolean reference_partition_definition_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "reference_partition_definition_2")) return false;
    OraDdl2Parsing.table_partition_description(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // PARTITION BY REFERENCE LEFT_PAREN constraint_reference RIGHT_PAREN, followed by reference_partitioning_6
  static boolean reference_partitioning(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "reference_partitioning")) return false;
    if (!nextTokenIs(b, ORA_PARTITION)) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The 0 means no pin here. A partial match of the keyword run rolls back.
    r = consumeTokens(b, 0, ORA_PARTITION, ORA_BY, ORA_REFERENCE, ORA_LEFT_PAREN);
    r = r && parseReference(b, l + 1, SQL_CONSTRAINT_REFERENCE);
    r = r && consumeToken(b, ORA_RIGHT_PAREN);
    r = r && reference_partitioning_6(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * This wraps procedure_prototype_item as a Parser so it can be handed to comma_list. It adds one
   * to the depth so the recursion guard still counts this level.
   */
  static final Parser procedure_prototype_item_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return procedure_prototype_item(b, l + 1);
    }
  };
  // comma_list[procedure_prototype_item]
  static boolean procedure_prototype(PsiBuilder b, int l) {
    // Success depends entirely on comma_list.
    return OraGeneratedParser.comma_list(b, l + 1, procedure_prototype_item_parser_);
  }

  /* ********************************************************** */
  // Identifier data_type
  static boolean procedure_prototype_item(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "procedure_prototype_item")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = parseIdentifier(b, l + 1);
    // After the identifier matches, a missing data_type is reported as an error and no longer
    // rolls the item back.
    p = r; // pin = 1
    r = r && OraPlParsing.data_type(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }
  /**
   * Adapters that let the list helpers call these rules as callbacks. Each one adds one to the
   * nesting level, as a direct call would.
   */
  static final GeneratedParserUtilBase.Parser pragma_flag_parser_ = new GeneratedParserUtilBase.Parser(){@Override public boolean parse(PsiBuilder b, int l) { return pragma_flag(b, l+1); }};
  static final GeneratedParserUtilBase.Parser reference_partition_definition_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return OraDdlParsing.reference_partition_definition(b, l + 1);
    }
  };
  static final GeneratedParserUtilBase.Parser scope_for_clause_parser_ = new GeneratedParserUtilBase.Parser(){@Override public boolean parse(PsiBuilder b, int l) { return scope_for_clause(b, l+1); }};

  private static boolean reference_partitioning_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "reference_partitioning_6")) return false;
    // The list is optional: its result is ignored and the method always succeeds.
    OraGeneratedParser.p_list(b, l + 1, reference_partition_definition_parser_);
    return true;
  }

  // REFERENCES table [(column, ...)] [ON DELETE { CASCADE | SET NULL }] [constraint_state]
  static boolean references_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "references_clause")) return false;
    // Cheap lookahead: without REFERENCES next, fail before opening a section.
    if (!nextTokenIs(b, ORA_REFERENCES)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORA_REFERENCES);
    p = r; // pin = 1
    r = r && report_error_(b, OraGeneratedParser.table_opt_column_list(b, l + 1));
    // Because p is tested before r, the ON DELETE part is still tried after the table reference
    // failed. Once REFERENCES is pinned, every later element gets its turn to parse and report its
    // own error.
    r = p && report_error_(b, references_clause_2(b, l + 1)) && r;
    r = p && references_clause_3(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    // Once REFERENCES is consumed, the rule counts as matched even if later parts failed. The
    // caller therefore does not backtrack, and the errors stay attached here.
    return r || p;
  }

  // [ON DELETE { CASCADE | SET NULL }]
  private static boolean references_clause_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "references_clause_2")) return false;
    references_clause_2_0(b, l + 1);
    return true;
  }

  // ON DELETE { CASCADE | SET NULL }
  private static boolean references_clause_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "references_clause_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // If ON DELETE is not followed by CASCADE or SET NULL, this section rolls back. The optional
    // wrapper still returns true, leaving ON DELETE for the next element.
    r = consumeTokens(b, 0, ORA_ON, ORA_DELETE);
    r = r && references_clause_2_0_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // CASCADE | SET NULL
  private static boolean references_clause_2_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "references_clause_2_0_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_CASCADE);
    // CASCADE is tried first; SET and NULL must then match as a pair.
    if (!r) r = parseTokens(b, 0, ORA_SET, ORA_NULL);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean references_clause_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "references_clause_3")) return false;
    constraint_state(b, l + 1);
    return true;
  }

  // REFERENCING trigger_alias_definition*
  public static boolean referencing_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "referencing_clause")) return false;
    if (!nextTokenIs(b, ORA_REFERENCING)) return false;
    boolean r, p;
    // Unlike the _NONE_ sections elsewhere, this one wraps the match in an ORA_REFERENCING_CLAUSE
    // node.
    Marker m = enter_section_(b, l, _NONE_, ORA_REFERENCING_CLAUSE, null);
    r = consumeToken(b, ORA_REFERENCING);
    p = r; // pin = 1
    // referencing_clause_1 always returns true, so after the keyword r equals p and zero alias
    // definitions are accepted.
    r = r && referencing_clause_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // trigger_alias_definition*
  private static boolean referencing_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "referencing_clause_1")) return false;
    int c = current_position_(b);
    while (true) {
      if (!trigger_alias_definition(b, l + 1)) break;
      // Stops the loop when an iteration consumed no tokens, which would otherwise repeat forever
      // at the same position.
      if (!empty_element_parsed_guard_(b, "referencing_clause_1", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // [table_element_list] [ON COMMIT {DELETE | PRESERVE} ROWS]
  static boolean relational_table(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "relational_table")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = relational_table_0(b, l + 1);
    // Both parts are optional and always return true. This rule therefore always succeeds, even
    // when the input holds neither part.
    r = r && relational_table_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean relational_table_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "relational_table_0")) return false;
    table_element_list(b, l + 1);
    return true;
  }

  private static boolean relational_table_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "relational_table_1")) return false;
    relational_table_1_0(b, l + 1);
    return true;
  }

  // ON COMMIT {DELETE | PRESERVE} ROWS
  private static boolean relational_table_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "relational_table_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, ORA_ON, ORA_COMMIT);
    r = r && relational_table_1_0_2(b, l + 1);
    // ROWS is required after DELETE or PRESERVE. If it is missing, the whole ON COMMIT part rolls
    // back and is treated as absent.
    r = r && consumeToken(b, ORA_ROWS);
    exit_section_(b, m, null, r);
    return r;
  }

  // DELETE | PRESERVE
  private static boolean relational_table_1_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "relational_table_1_0_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_DELETE);
    if (!r) r = consumeToken(b, ORA_PRESERVE);
    exit_section_(b, m, null, r);
    return r;
  }

  static boolean restrict_references_pragma(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "restrict_references_pragma")) return false;
    if (!nextTokenIs(b, ORA_PRAGMA)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, ORA_PRAGMA, ORA_RESTRICT_REFERENCES, ORA_LEFT_PAREN);
    r = r && restrict_references_pragma_3(b, l + 1);
    r = r && consumeToken(b, ORA_COMMA);
    r = r && OraGeneratedParser.p_inner_list(b, l + 1, pragma_flag_parser_);
    r = r && consumeToken(b, ORA_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  // ORA_METHOD_REFERENCE|ORA_DEFAULT
  private static boolean restrict_references_pragma_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "restrict_references_pragma_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The method reference is tried first; DEFAULT is consumed only when no reference parses.
    r = parseReference(b, l + 1, OracleElementTypes.Extra.ORA_METHOD_REFERENCE);
    if (!r) r = consumeToken(b, ORA_DEFAULT);
    exit_section_(b, m, null, r);
    return r;
  }

  // ROLES role [, role]...
  static boolean role_audit_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "role_audit_clause")) return false;
    if (!nextTokenIs(b, ORA_ROLES)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORA_ROLES);
    p = r; // pin = 1
    // After ROLES is pinned, a failing role list is reported here while the rule still counts as
    // matched.
    r = r && OraGeneratedParser.comma_list(b, l + 1, OraDdl2Parsing.role_ref_parser_);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // SCOPE FOR ( column ) IS table
  static boolean scope_for_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "scope_for_clause")) return false;
    if (!nextTokenIs(b, ORA_SCOPE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // With pin 1 the call returns true as soon as SCOPE matches. FOR and the paren are still
    // consumed when present, so p is set even when they are missing.
    r = consumeTokens(b, 1, ORA_SCOPE, ORA_FOR, ORA_LEFT_PAREN);
    p = r; // pin = 1
    r = r && report_error_(b, parseReference(b, l + 1, SqlCompositeElementTypes.SQL_COLUMN_SHORT_REFERENCE));
    // A negative pin reports an error for each missing token instead of stopping at the first one.
    r = p && report_error_(b, consumeTokens(b, -1, ORA_RIGHT_PAREN, ORA_IS)) && r;
    r = p && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  static boolean scoped_table_ref_constraint(PsiBuilder b, int l) {
    // This rule has no recursion guard of its own. The nested scope_for_clause calls are guarded
    // through the adapter.
    return OraGeneratedParser.comma_list(b, l + 1, scope_for_clause_parser_);
  }

  // physical_attribute | TABLESPACE tablespace | logging_clause
  static boolean segment_attribute_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "segment_attribute_clause")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Alternatives are tried in this order, so physical_attribute wins whenever it matches.
    r = physical_attribute(b, l + 1);
    if (!r) r = segment_attribute_clause_1(b, l + 1);
    if (!r) r = logging_clause(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // TABLESPACE tablespace
  private static boolean segment_attribute_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "segment_attribute_clause_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_TABLESPACE);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLESPACE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // SEGMENT SPACE MANAGEMENT { AUTO | MANUAL }
  static boolean segment_management_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "segment_management_clause")) return false;
    if (!nextTokenIs(b, ORA_SEGMENT)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeTokens(b, 1, ORA_SEGMENT, ORA_SPACE, ORA_MANAGEMENT);
    p = r; // pin = 1
    r = r && segment_management_clause_3(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // AUTO | MANUAL
  private static boolean segment_management_clause_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "segment_management_clause_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_AUTO);
    if (!r) r = consumeToken(b, ORA_MANUAL);
    exit_section_(b, m, null, r);
    return r;
  }

  // { INCREMENT BY | START WITH } integer | { MAXVALUE integer | NOMAXVALUE } | { MINVALUE integer | NOMINVALUE }
  // | { CYCLE | NOCYCLE } | { CACHE integer | NOCACHE } | { ORDER | NOORDER }
  static boolean sequence_option(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "sequence_option")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Ordered choice: the first alternative that matches wins. Each failed alternative has already
    // rolled back what it consumed, so the next one starts from the same position.
    r = sequence_option_0(b, l + 1);
    if (!r) r = sequence_option_1(b, l + 1);
    if (!r) r = sequence_option_2(b, l + 1);
    if (!r) r = sequence_option_3(b, l + 1);
    if (!r) r = sequence_option_4(b, l + 1);
    if (!r) r = sequence_option_5(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ( INCREMENT BY | START WITH ) <number>
  private static boolean sequence_option_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "sequence_option_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = sequence_option_0_0(b, l + 1);
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // INCREMENT BY | START WITH
  private static boolean sequence_option_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "sequence_option_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = parseTokens(b, 0, ORA_INCREMENT, ORA_BY);
    if (!r) r = parseTokens(b, 0, ORA_START, ORA_WITH);
    exit_section_(b, m, null, r);
    return r;
  }

  // MAXVALUE <number> | NOMAXVALUE
  private static boolean sequence_option_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "sequence_option_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = sequence_option_1_0(b, l + 1);
    if (!r) r = consumeToken(b, ORA_NOMAXVALUE);
    exit_section_(b, m, null, r);
    return r;
  }

  // MAXVALUE <number>
  private static boolean sequence_option_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "sequence_option_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // If MAXVALUE is not followed by a number, this section rolls back the keyword and the option
    // fails without consuming input.
    r = consumeToken(b, ORA_MAXVALUE);
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // MINVALUE <number> | NOMINVALUE
  private static boolean sequence_option_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "sequence_option_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = sequence_option_2_0(b, l + 1);
    if (!r) r = consumeToken(b, ORA_NOMINVALUE);
    exit_section_(b, m, null, r);
    return r;
  }

  // MINVALUE <number>
  private static boolean sequence_option_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "sequence_option_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_MINVALUE);
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // CYCLE | NOCYCLE
  private static boolean sequence_option_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "sequence_option_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_CYCLE);
    if (!r) r = consumeToken(b, ORA_NOCYCLE);
    exit_section_(b, m, null, r);
    return r;
  }

  // CACHE <number> | NOCACHE
  private static boolean sequence_option_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "sequence_option_4")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = sequence_option_4_0(b, l + 1);
    if (!r) r = consumeToken(b, ORA_NOCACHE);
    exit_section_(b, m, null, r);
    return r;
  }

  // CACHE <number>
  private static boolean sequence_option_4_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "sequence_option_4_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_CACHE);
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ORDER | NOORDER
  private static boolean sequence_option_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "sequence_option_5")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_ORDER);
    if (!r) r = consumeToken(b, ORA_NOORDER);
    exit_section_(b, m, null, r);
    return r;
  }

  // SET TIME_ZONE = '<string>'
  static boolean set_time_zone_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_time_zone_clause")) return false;
    if (!nextTokenIs(b, ORA_SET)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeTokens(b, 1, ORA_SET, ORA_TIME_ZONE, ORA_OP_EQ);
    p = r; // pin = 1
    r = r && parseString(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // SOURCE_FILE_NAME_CONVERT = ...
  static boolean source_file_name_convert(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "source_file_name_convert")) return false;
    if (!nextTokenIs(b, ORA_SOURCE_FILE_NAME_CONVERT)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, ORA_SOURCE_FILE_NAME_CONVERT, ORA_OP_EQ);
    r = r && source_file_name_convert_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }
  /* ********************************************************** */
  // ORA_NONE | p_list<string>
  private static boolean source_file_name_convert_2(PsiBuilder b, int l) {
    // The depth check runs before any token is read, so a rule nested too deeply returns false
    // without consuming input.
    if (!recursion_guard_(b, l, "source_file_name_convert_2")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // NONE is tried before the string list, so that keyword is never read as a list entry.
    r = consumeToken(b, ORA_NONE);
    if (!r) r = p_list(b, l + 1, string_parser_);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // ORA_EXTERNAL ORA_NAME (p_name | p_str) ORA_LANGUAGE ORA_JAVA ORA_USING (ORA_SQLDATA | ORA_CUSTOMDATUM | ORA_ORADATA)
  static boolean sqlj_object_type(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "sqlj_object_type")) return false;
    // Cheap lookahead: if the first token is not EXTERNAL, fail before opening a marker.
    if (!nextTokenIs(b, ORA_EXTERNAL)) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Nothing in this rule is pinned, so any failing step rolls the whole section back to where it
    // started.
    r = consumeTokens(b, 0, ORA_EXTERNAL, ORA_NAME);
    r = r && sqlj_object_type_2(b, l + 1);
    r = r && consumeTokens(b, 0, ORA_LANGUAGE, ORA_JAVA, ORA_USING);
    r = r && sqlj_object_type_6(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // p_name | p_str
  private static boolean sqlj_object_type_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "sqlj_object_type_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeIdentifier(b, l + 1);
    if (!r) r = parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ORA_SQLDATA | ORA_CUSTOMDATUM | ORA_ORADATA
  private static boolean sqlj_object_type_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "sqlj_object_type_6")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_SQLDATA);
    if (!r) r = consumeToken(b, ORA_CUSTOMDATUM);
    if (!r) r = consumeToken(b, ORA_ORADATA);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // ORA_EXTERNAL ORA_NAME p_str
  static boolean sqlj_object_type_attr(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "sqlj_object_type_attr")) return false;
    if (!nextTokenIs(b, ORA_EXTERNAL)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, ORA_EXTERNAL, ORA_NAME);
    r = r && parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // (data_type | ORA_SELF ORA_AS ORA_RESULT) ORA_EXTERNAL ORA_VARIABLE? ORA_NAME p_str
  static boolean sqlj_object_type_sig(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "sqlj_object_type_sig")) return false;
    boolean r, p;
    // Pinned section: once the leading type or SELF AS RESULT matched (p), the rule returns true
    // even if later parts fail, with errors reported at the gap.
    Marker m = enter_section_(b, l, _NONE_);
    r = sqlj_object_type_sig_0(b, l + 1);
    p = r;
    r = r && report_error_(b, consumeToken(b, ORA_EXTERNAL));
    // "&& r" comes last so this step still runs after an earlier failure while p holds, which lets
    // parsing continue past a missing token.
    r = p && report_error_(b, sqlj_object_type_sig_2(b, l + 1)) && r;
    r = p && report_error_(b, consumeToken(b, ORA_NAME)) && r;
    r = p && parseString(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // data_type | ORA_SELF ORA_AS ORA_RESULT
  private static boolean sqlj_object_type_sig_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "sqlj_object_type_sig_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = data_type(b, l + 1);
    // With pin 1, SELF alone commits this branch, and a missing AS or RESULT is reported as an
    // error instead of failing.
    if (!r) r = parseTokens(b, 1, ORA_SELF, ORA_AS, ORA_RESULT);
    exit_section_(b, m, null, r);
    return r;
  }

  // ORA_VARIABLE?
  private static boolean sqlj_object_type_sig_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "sqlj_object_type_sig_2")) return false;
    // Optional element: the result is ignored and the rule always succeeds, consuming VARIABLE
    // only when present.
    consumeToken(b, ORA_VARIABLE);
    return true;
  }

  /* ********************************************************** */
  // ORA_ACTIONS !ORA_COMPONENT comma_list<ORA_ALL ON_OBJECT_ACTION? | object_action ON_OBJECT_ACTION | SYSTEM_ACTION>
  public static boolean standard_actions(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "standard_actions")) return false;
    if (!nextTokenIs(b, ORA_ACTIONS)) return false;
    boolean r, p;
    // The section is typed ORA_CLAUSE, so a successful or pinned parse yields a clause node.
    Marker m = enter_section_(b, l, _NONE_, ORA_CLAUSE, null);
    r = consumeToken(b, ORA_ACTIONS);
    r = r && standard_actions_1(b, l + 1);
    // The pin is placed after the negative lookahead, so "ACTIONS COMPONENT" fails with no commit
    // and stays free for another rule.
    p = r;
    r = r && comma_list(b, l + 1, standard_actions_2_0_parser_);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // !ORA_COMPONENT
  private static boolean standard_actions_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "standard_actions_1")) return false;
    boolean r;
    // _NOT_ section: any token consumed by the probe is rolled back, so this step never advances
    // the builder.
    Marker m = enter_section_(b, l, _NOT_);
    // Succeeds only when the next token is not COMPONENT.
    r = !consumeToken(b, ORA_COMPONENT);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // ORA_ALL ON_OBJECT_ACTION? | object_action ON_OBJECT_ACTION | SYSTEM_ACTION
  private static boolean standard_actions_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "standard_actions_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Alternatives are tried in order: ALL first, then an object action with its ON part, then a
    // system action.
    r = standard_actions_2_0_0(b, l + 1);
    if (!r) r = standard_actions_2_0_1(b, l + 1);
    if (!r) r = system_action(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ORA_ALL ON_OBJECT_ACTION?
  private static boolean standard_actions_2_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "standard_actions_2_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_ALL);
    r = r && standard_actions_2_0_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ON_OBJECT_ACTION?
  private static boolean standard_actions_2_0_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "standard_actions_2_0_0_1")) return false;
    // The ON part after ALL is optional, so its result is ignored.
    on_object_action(b, l + 1);
    return true;
  }

  // object_action ON_OBJECT_ACTION
  private static boolean standard_actions_2_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "standard_actions_2_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = object_action(b, l + 1);
    r = r && on_object_action(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  static final Parser standard_actions_2_0_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      // Passes the depth on so the recursion guard still sees nesting through comma_list.
      return standard_actions_2_0(b, l + 1);
    }
  };

  /* ********************************************************** */
  // ORA_STANDBYS ORA_OP_EQ (ORA_ALL | ORA_NONE)
  static boolean standbys_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "standbys_clause")) return false;
    if (!nextTokenIs(b, ORA_STANDBYS)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // With pin 1, STANDBYS alone commits, and a missing "=" is reported rather than causing a
    // rollback.
    r = consumeTokens(b, 1, ORA_STANDBYS, ORA_OP_EQ);
    p = r;
    r = r && standbys_clause_2(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ORA_ALL | ORA_NONE
  private static boolean standbys_clause_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "standbys_clause_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_ALL);
    if (!r) r = consumeToken(b, ORA_NONE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // ORA_STORAGE ORA_LEFT_PAREN storage_option* ORA_RIGHT_PAREN
  static boolean storage_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "storage_clause")) return false;
    if (!nextTokenIs(b, ORA_STORAGE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // STORAGE alone commits the clause, so a missing "(" or ")" becomes a reported error instead
    // of a silent failure.
    r = consumeTokens(b, 1, ORA_STORAGE, ORA_LEFT_PAREN);
    p = r;
    r = r && report_error_(b, storage_clause_2(b, l + 1));
    // The closing paren is still consumed after a failed option list, so recovery resumes after
    // ")".
    r = p && consumeToken(b, ORA_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // storage_option*
  private static boolean storage_clause_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "storage_clause_2")) return false;
    int c = current_position_(b);
    while (true) {
      // Zero options are allowed, so "STORAGE ()" succeeds.
      if (!storage_option(b, l + 1)) break;
      // Stops the loop if an option reported success without advancing the position, which would
      // otherwise repeat forever.
      if (!empty_element_parsed_guard_(b, "storage_clause_2", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  /* ********************************************************** */
  // ORA_INITIAL size_with_measure | ORA_NEXT size_with_measure | ORA_MINEXTENTS ORA_DEC | ORA_MAXEXTENTS (ORA_UNLIMITED | ORA_DEC) | maxsize_clause | ORA_PCTINCREASE ORA_DEC | ORA_FREELISTS ORA_DEC | ORA_FREELIST ORA_GROUPS ORA_DEC | ORA_OPTIMAL (ORA_NULL | size_with_measure)? | ORA_BUFFER_POOL (ORA_KEEP | ORA_RECYCLE | ORA_DEFAULT) | ORA_FLASH_CACHE keep_none_default | ORA_CELL_FLASH_CACHE keep_none_default | ORA_ENCRYPT
  static boolean storage_option(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "storage_option")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Each keyword-led alternative pins on its keyword, so a bad value after a known keyword is
    // reported there, and later alternatives are not tried.
    r = storage_option_0(b, l + 1);
    if (!r) r = storage_option_1(b, l + 1);
    if (!r) r = storage_option_2(b, l + 1);
    if (!r) r = storage_option_3(b, l + 1);
    if (!r) r = maxsize_clause(b, l + 1);
    if (!r) r = storage_option_5(b, l + 1);
    if (!r) r = storage_option_6(b, l + 1);
    if (!r) r = storage_option_7(b, l + 1);
    if (!r) r = storage_option_8(b, l + 1);
    if (!r) r = storage_option_9(b, l + 1);
    if (!r) r = storage_option_10(b, l + 1);
    if (!r) r = storage_option_11(b, l + 1);
    // ENCRYPT takes no value.
    if (!r) r = consumeToken(b, ORA_ENCRYPT);
    exit_section_(b, m, null, r);
    return r;
  }

  // ORA_INITIAL size_with_measure
  private static boolean storage_option_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "storage_option_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORA_INITIAL);
    // Pin on INITIAL: a missing or malformed size still returns true, with an error at the size.
    p = r;
    r = r && size_with_measure(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ORA_NEXT size_with_measure
  private static boolean storage_option_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "storage_option_1")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORA_NEXT);
    p = r;
    r = r && size_with_measure(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ORA_MINEXTENTS ORA_DEC
  private static boolean storage_option_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "storage_option_2")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORA_MINEXTENTS);
    p = r;
    // A number is required. An absent one is reported as an error, because MINEXTENTS already
    // pinned.
    r = r && parseNumber(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ORA_MAXEXTENTS (ORA_UNLIMITED | ORA_DEC)
  private static boolean storage_option_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "storage_option_3")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORA_MAXEXTENTS);
    p = r;
    r = r && storage_option_3_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ORA_UNLIMITED | ORA_DEC
  private static boolean storage_option_3_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "storage_option_3_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_UNLIMITED);
    // UNLIMITED is checked before a number.
    if (!r) r = parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ORA_PCTINCREASE ORA_DEC
  private static boolean storage_option_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "storage_option_5")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORA_PCTINCREASE);
    p = r;
    r = r && parseNumber(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ORA_FREELISTS ORA_DEC
  private static boolean storage_option_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "storage_option_6")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORA_FREELISTS);
    p = r;
    r = r && parseNumber(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ORA_FREELIST ORA_GROUPS ORA_DEC
  private static boolean storage_option_7(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "storage_option_7")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // With pin 1, FREELIST alone commits, so a missing GROUPS is reported rather than trying later
    // options.
    r = consumeTokens(b, 1, ORA_FREELIST, ORA_GROUPS);
    p = r;
    r = r && parseNumber(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ORA_OPTIMAL (ORA_NULL | size_with_measure)?
  private static boolean storage_option_8(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "storage_option_8")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORA_OPTIMAL);
    p = r;
    r = r && storage_option_8_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (ORA_NULL | size_with_measure)?
  private static boolean storage_option_8_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "storage_option_8_1")) return false;
    // The value is optional. OPTIMAL on its own is accepted, and the result here is ignored.
    storage_option_8_1_0(b, l + 1);
    return true;
  }

  // ORA_NULL | size_with_measure
  private static boolean storage_option_8_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "storage_option_8_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // NULL is tried before a size.
    r = consumeToken(b, ORA_NULL);
    if (!r) r = size_with_measure(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ORA_BUFFER_POOL (ORA_KEEP | ORA_RECYCLE | ORA_DEFAULT)
  private static boolean storage_option_9(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "storage_option_9")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORA_BUFFER_POOL);
    p = r;
    r = r && storage_option_9_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ORA_KEEP | ORA_RECYCLE | ORA_DEFAULT
  private static boolean storage_option_9_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "storage_option_9_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Only KEEP, RECYCLE or DEFAULT are accepted. Anything else leaves the pinned BUFFER_POOL with
    // an error.
    r = consumeToken(b, ORA_KEEP);
    if (!r) r = consumeToken(b, ORA_RECYCLE);
    if (!r) r = consumeToken(b, ORA_DEFAULT);
    exit_section_(b, m, null, r);
    return r;
  }

  // ORA_FLASH_CACHE keep_none_default
  private static boolean storage_option_10(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "storage_option_10")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORA_FLASH_CACHE);
    p = r;
    r = r && keep_none_default(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ORA_CELL_FLASH_CACHE keep_none_default
  private static boolean storage_option_11(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "storage_option_11")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORA_CELL_FLASH_CACHE);
    p = r;
    r = r && keep_none_default(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * This wraps the rule as a Parser object so it can be handed to the list helpers. The extra
   * depth level keeps the recursion guard counting.
   */
  static final GeneratedParserUtilBase.Parser individual_hash_subpartition_desc_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return OraDdl2Parsing.individual_hash_subpartition_desc(b, l + 1);
    }
  };

  // WITH (SYSTEM | USER) MANAGED STORAGE TABLES
  public static boolean storage_table_clause(PsiBuilder b, int l) {
    // If the recursion guard trips, the rule fails without consuming anything. Every rule here
    // starts with this guard and passes l + 1 to its subrules.
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "storage_table_clause")) return false;
    // This cheap look-ahead rejects input that does not start with WITH before any marker is
    // opened.
    if (!OraGeneratedParserUtil.nextTokenIs(b, OraTypes.ORA_WITH)) return false;
    boolean r, p;
    // This is the only rule in this section that opens a marker with its own element type, so a
    // match produces an ORA_STORAGE_TABLE_CLAUSE node. The sections opened with a bare marker add
    // no node of their own and are rewound when they fail.
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b, l, GeneratedParserUtilBase._NONE_, OraTypes.ORA_STORAGE_TABLE_CLAUSE, null);
    r = OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_WITH);
    // Once WITH is consumed, the rule is committed. Later mismatches are reported as errors
    // instead of backtracking, and the method still returns true through r || p.
    p = r; // pin = 1
    r = r && OraGeneratedParserUtil.report_error_(b, storage_table_clause_1(b, l + 1));
    // p comes first so that MANAGED STORAGE TABLES is still attempted after a bad SYSTEM/USER.
    // Only the last r carries the earlier failure into the result.
    r = p && OraGeneratedParserUtil.report_error_(b, OraGeneratedParserUtil.consumeTokens(b, -1, OraTypes.ORA_MANAGED, OraTypes.ORA_STORAGE, OraTypes.ORA_TABLES)) && r;
    OraGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    // A pinned but incomplete clause returns true, so the caller does not try another alternative
    // over these tokens.
    return r || p;
  }

  // SYSTEM | USER
  private static boolean storage_table_clause_1(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "storage_table_clause_1")) return false;
    boolean r;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b);
    r = OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_SYSTEM);
    if (!r) r = OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_USER);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // STORE IN (tablespace_ref, ...)
  static boolean store_in_clause(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "store_in_clause")) return false;
    if (!OraGeneratedParserUtil.nextTokenIs(b, OraTypes.ORA_STORE)) return false;
    boolean r, p;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b, l, GeneratedParserUtilBase._NONE_);
    // With pin 1, STORE followed by a missing IN still commits the rule, as the note on the next
    // line records.
    r = OraGeneratedParserUtil.consumeTokens(b, 1, OraTypes.ORA_STORE, OraTypes.ORA_IN);
    p = r; // pin = 1
    r = r && OraGeneratedParser.p_list(b, l + 1, OraDdl2Parsing.tablespace_ref_parser_);
    OraGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // SUBPARTITION BY HASH column_list [SUBPARTITIONS number [store_in_clause] | subpartition_template]
  static boolean subpartition_by_hash(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "subpartition_by_hash")) return false;
    if (!OraGeneratedParserUtil.nextTokenIs(b, OraTypes.ORA_SUBPARTITION)) return false;
    boolean r;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b);
    r = OraGeneratedParserUtil.consumeTokens(b, 0, OraTypes.ORA_SUBPARTITION, OraTypes.ORA_BY, OraTypes.ORA_HASH);
    r = r && OraGeneratedParser.column_list_as_ref_list(b, l + 1);
    r = r && subpartition_by_hash_4(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // [SUBPARTITIONS number [store_in_clause] | subpartition_template]
  private static boolean subpartition_by_hash_4(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "subpartition_by_hash_4")) return false;
    // An optional part whose result is ignored always reports success. When it fails, its own
    // section has already rewound, so nothing is consumed.
    subpartition_by_hash_4_0(b, l + 1);
    return true;
  }

  // SUBPARTITIONS number [store_in_clause] | subpartition_template
  private static boolean subpartition_by_hash_4_0(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "subpartition_by_hash_4_0")) return false;
    boolean r;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b);
    r = subpartition_by_hash_4_0_0(b, l + 1);
    // SUBPARTITIONS and SUBPARTITION TEMPLATE start with different tokens, so at most one of these
    // branches can match.
    if (!r) r = subpartition_template(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // SUBPARTITIONS number [store_in_clause]
  private static boolean subpartition_by_hash_4_0_0(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "subpartition_by_hash_4_0_0")) return false;
    boolean r;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b);
    r = OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_SUBPARTITIONS);
    r = r && OraGeneratedParserUtil.parseNumber(b, l + 1);
    r = r && subpartition_by_hash_4_0_0_2(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // [store_in_clause]
  private static boolean subpartition_by_hash_4_0_0_2(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "subpartition_by_hash_4_0_0_2")) return false;
    // A missing STORE IN after SUBPARTITIONS n is allowed. If STORE is present, the pin in
    // store_in_clause commits it.
    store_in_clause(b, l + 1);
    return true;
  }

  // SUBPARTITION BY LIST '(' column ')' [subpartition_template]
  static boolean subpartition_by_list(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "subpartition_by_list")) return false;
    if (!OraGeneratedParserUtil.nextTokenIs(b, OraTypes.ORA_SUBPARTITION)) return false;
    boolean r;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b);
    r = OraGeneratedParserUtil.consumeTokens(b, 0, OraTypes.ORA_SUBPARTITION, OraTypes.ORA_BY, OraTypes.ORA_LIST, OraTypes.ORA_LEFT_PAREN);
    // The column name is parsed as a short column reference, not a qualified one.
    r = r && OraGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_COLUMN_SHORT_REFERENCE);
    r = r && OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_RIGHT_PAREN);
    r = r && subpartition_by_list_6(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // [subpartition_template]
  private static boolean subpartition_by_list_6(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "subpartition_by_list_6")) return false;
    subpartition_template(b, l + 1);
    return true;
  }

  // SUBPARTITION BY RANGE column_list [subpartition_template]
  static boolean subpartition_by_range(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "subpartition_by_range")) return false;
    if (!OraGeneratedParserUtil.nextTokenIs(b, OraTypes.ORA_SUBPARTITION)) return false;
    boolean r;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b);
    r = OraGeneratedParserUtil.consumeTokens(b, 0, OraTypes.ORA_SUBPARTITION, OraTypes.ORA_BY, OraTypes.ORA_RANGE);
    // The shared column_list_as_ref_list helper parses the column list that follows the keywords.
    r = r && OraGeneratedParser.column_list_as_ref_list(b, l + 1);
    r = r && subpartition_by_range_4(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // [subpartition_template]
  private static boolean subpartition_by_range_4(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "subpartition_by_range_4")) return false;
    subpartition_template(b, l + 1);
    return true;
  }

  // subpartition_by_list | subpartition_by_range | subpartition_by_hash
  static boolean subpartition_desc(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "subpartition_desc")) return false;
    // All three alternatives begin with SUBPARTITION, so checking that token once here is enough
    // to fail fast.
    if (!OraGeneratedParserUtil.nextTokenIs(b, OraTypes.ORA_SUBPARTITION)) return false;
    boolean r;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b);
    // The alternatives are tried in order, and each one rewinds its own marker on failure, so the
    // next one sees SUBPARTITION again. Because each needs a different keyword after BY, the order
    // does not change which one matches.
    r = subpartition_by_list(b, l + 1);
    if (!r) r = subpartition_by_range(b, l + 1);
    if (!r) r = subpartition_by_hash(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // SUBPARTITION TEMPLATE subpart_temp_or_by_quant
  static boolean subpartition_template(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "subpartition_template")) return false;
    if (!OraGeneratedParserUtil.nextTokenIs(b, OraTypes.ORA_SUBPARTITION)) return false;
    boolean r;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b);
    r = OraGeneratedParserUtil.consumeTokens(b, 0, OraTypes.ORA_SUBPARTITION, OraTypes.ORA_TEMPLATE);
    r = r && OraDdl2Parsing.subpart_temp_or_by_quant(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // '(' subpartition descriptions ')'
  static boolean subpartition_template_tail(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "subpartition_template_tail")) return false;
    if (!OraGeneratedParserUtil.nextTokenIs(b, OraTypes.ORA_LEFT_PAREN)) return false;
    boolean r, p;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b, l, GeneratedParserUtilBase._NONE_);
    r = OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_LEFT_PAREN);
    // After '(' is consumed the tail is committed, so a bad description list or a missing ')'
    // produces errors rather than a rewind.
    p = r; // pin = 1
    r = r && OraGeneratedParserUtil.report_error_(b, subpartition_template_tail_1(b, l + 1));
    // ')' is still consumed after a failed list as long as the tail is pinned, which keeps the
    // closing parenthesis inside this tail.
    r = p && OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_RIGHT_PAREN) && r;
    OraGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // comma list of list, range or individual hash subpartition descriptions
  private static boolean subpartition_template_tail_1(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "subpartition_template_tail_1")) return false;
    boolean r;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b);
    // Each attempt passes a single item parser: list descriptions first, then range, then
    // individual hash. A later kind is tried only if the earlier list attempt fails.
    r = OraGeneratedParser.comma_list(b, l + 1, OraDdl2Parsing.list_subpartition_desc_parser_);
    if (!r) r = OraGeneratedParser.comma_list(b, l + 1, OraDdl2Parsing.range_subpartition_desc_parser_);
    if (!r) r = OraGeneratedParser.comma_list(b, l + 1, individual_hash_subpartition_desc_parser_);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // (MEMBER | STATIC) (procedure_spec | function_spec)
  static boolean subprogram_spec(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "subprogram_spec")) return false;
    // This passes if the next token is either MEMBER or STATIC, so no marker is opened for other
    // input.
    if (!OraGeneratedParserUtil.nextTokenIs(b, "", OraTypes.ORA_MEMBER, OraTypes.ORA_STATIC)) return false;
    boolean r;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b);
    r = subprogram_spec_0(b, l + 1);
    r = r && subprogram_spec_1(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // MEMBER | STATIC
  private static boolean subprogram_spec_0(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "subprogram_spec_0")) return false;
    boolean r;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b);
    r = OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_MEMBER);
    if (!r) r = OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_STATIC);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // procedure_spec | function_spec
  private static boolean subprogram_spec_1(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "subprogram_spec_1")) return false;
    boolean r;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b);
    r = procedure_spec(b, l + 1);
    if (!r) r = function_spec(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // substitutable_column_clause_0 | substitutable_column_clause_1
  static boolean substitutable_column_clause(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "substitutable_column_clause")) return false;
    boolean r;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b);
    // The first alternative rewinds as a whole when IS OF or the parenthesized type fails, so NOT
    // SUBSTITUTABLE AT ALL LEVELS is then tried from the same position.
    r = substitutable_column_clause_0(b, l + 1);
    if (!r) r = substitutable_column_clause_1(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // '[ELEMENT] IS OF [TYPE] ( [ONLY] type_element )'
  private static boolean substitutable_column_clause_0(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "substitutable_column_clause_0")) return false;
    boolean r;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b);
    r = substitutable_column_clause_0_0(b, l + 1);
    // A pin value of 0 means a missing OF does not commit the alternative.
    r = r && OraGeneratedParserUtil.consumeTokens(b, 0, OraTypes.ORA_IS, OraTypes.ORA_OF);
    r = r && substitutable_column_clause_0_3(b, l + 1);
    r = r && OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_LEFT_PAREN);
    r = r && substitutable_column_clause_0_5(b, l + 1);
    r = r && type_element(b, l + 1);
    r = r && OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_RIGHT_PAREN);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // '[ELEMENT]'
  private static boolean substitutable_column_clause_0_0(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "substitutable_column_clause_0_0")) return false;
    OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_ELEMENT);
    return true;
  }

  // '[TYPE]'
  private static boolean substitutable_column_clause_0_3(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "substitutable_column_clause_0_3")) return false;
    OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_TYPE);
    return true;
  }

  // '[ONLY]'
  private static boolean substitutable_column_clause_0_5(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "substitutable_column_clause_0_5")) return false;
    OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_ONLY);
    return true;
  }

  // '[NOT] SUBSTITUTABLE AT ALL LEVELS'
  private static boolean substitutable_column_clause_1(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "substitutable_column_clause_1")) return false;
    boolean r;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b);
    r = substitutable_column_clause_1_0(b, l + 1);
    r = r && OraGeneratedParserUtil.consumeTokens(b, 0, OraTypes.ORA_SUBSTITUTABLE, OraTypes.ORA_AT, OraTypes.ORA_ALL, OraTypes.ORA_LEVELS);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // '[NOT]'
  private static boolean substitutable_column_clause_1_0(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "substitutable_column_clause_1_0")) return false;
    OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_NOT);
    return true;
  }

  // one or more identifiers that don't start an action condition
  static boolean system_action(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "system_action")) return false;
    boolean r;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b);
    r = system_action_0(b, l + 1);
    while (true) {
      int c = OraGeneratedParserUtil.current_position_(b);
      // This loop implements one-or-more. It stops on the first failed item, or when an item
      // succeeds without moving the position, which prevents endless looping on empty matches.
      if (!r || !system_action_0(b, l + 1) || !OraGeneratedParserUtil.empty_element_parsed_guard_(b, "system_action", c)) break;
    }
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // !action_condition identifier
  private static boolean system_action_0(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "system_action_0")) return false;
    boolean r;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b);
    r = system_action_0_0(b, l + 1);
    // An identifier is taken only when the tokens here do not start an action_condition, so
    // system_action never swallows the condition that follows it.
    r = r && OraGeneratedParserUtil.consumeIdentifier(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // !action_condition
  private static boolean system_action_0_0(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "system_action_0_0")) return false;
    boolean r;
    // A _NOT_ section is a negative look-ahead. The action_condition attempt is rolled back and
    // consumes no tokens, and only its inverted result is kept.
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b, l, GeneratedParserUtilBase._NOT_);
    r = !action_condition(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  // PARTITION BY SYSTEM [PARTITIONS number | reference_partition_definition, ...]
  static boolean system_partitioning(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "system_partitioning")) return false;
    if (!OraGeneratedParserUtil.nextTokenIs(b, OraTypes.ORA_PARTITION)) return false;
    boolean r;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b);
    r = OraGeneratedParserUtil.consumeTokens(b, 0, OraTypes.ORA_PARTITION, OraTypes.ORA_BY, OraTypes.ORA_SYSTEM);
    r = r && system_partitioning_3(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // [PARTITIONS number | reference_partition_definition, ...]
  private static boolean system_partitioning_3(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "system_partitioning_3")) return false;
    system_partitioning_3_0(b, l + 1);
    return true;
  }

  // PARTITIONS number | reference_partition_definition, ...
  private static boolean system_partitioning_3_0(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "system_partitioning_3_0")) return false;
    boolean r;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b);
    r = system_partitioning_3_0_0(b, l + 1);
    // The comma list is tried only when PARTITIONS n does not match here. Because the whole group
    // is optional, PARTITION BY SYSTEM on its own is also accepted.
    if (!r) r = OraGeneratedParser.comma_list(b, l + 1, reference_partition_definition_parser_);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // PARTITIONS number
  private static boolean system_partitioning_3_0_0(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "system_partitioning_3_0_0")) return false;
    boolean r;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b);
    r = OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_PARTITIONS);
    // PARTITIONS must be followed by a number, otherwise the group rewinds and the comma list is
    // tried instead.
    r = r && OraGeneratedParserUtil.parseNumber(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // NOCOMPRESS | table_compression_1 | table_compression_2 | table_compression_3
  static boolean table_compression(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "table_compression")) return false;
    boolean r;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b);
    // A single NOCOMPRESS token is checked before the multi-token COMPRESS forms.
    r = OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_NOCOMPRESS);
    if (!r) r = table_compression_1(b, l + 1);
    if (!r) r = table_compression_2(b, l + 1);
    if (!r) r = table_compression_3(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // COMPRESS [table_compression_1_1_0]
  private static boolean table_compression_1(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "table_compression_1")) return false;
    boolean r;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b);
    r = OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_COMPRESS);
    // COMPRESS alone is valid because table_compression_1_1 always succeeds.
    r = r && table_compression_1_1(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // [table_compression_1_1_0]
  private static boolean table_compression_1_1(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "table_compression_1_1")) return false;
    table_compression_1_1_0(b, l + 1);
    return true;
  }
  static final Parser comma_paren_semicolon_recover_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      // This is a recovery predicate, not a rule that builds content. Its result decides where
      // error recovery stops.
      return OraGeneratedParser.comma_paren_semicolon_recover(b, l + 1);
    }
  };
  /**
   * Wraps table_element so p_list can call it once per list element.
   */
  static final GeneratedParserUtilBase.Parser table_element_parser_ = (b, l) -> table_element(b, l + 1);

  // BASIC | FOR {OLTP | {ALL | DIRECT_LOAD} OPERATIONS | {QUERY | ARCHIVE} [LOW | HIGH]}
  private static boolean table_compression_1_1_0(PsiBuilder b, int l) {
    // recursion_guard_ fails the rule once l gets too deep, so nested input yields a parse failure
    // instead of a stack overflow.
    if (!recursion_guard_(b, l, "table_compression_1_1_0")) return false;
    boolean r;
    // The marker rolls the builder back when r is false, so the caller can retry the same tokens
    // with its next alternative.
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_BASIC);
    // BASIC is tried first. Only if it is absent does the FOR form run, and that form requires
    // FOR.
    if (!r) r = table_compression_1_1_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // FOR {OLTP | {ALL | DIRECT_LOAD} OPERATIONS | {QUERY | ARCHIVE} [LOW | HIGH]}
  private static boolean table_compression_1_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_compression_1_1_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_FOR);
    r = r && table_compression_1_1_0_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // OLTP
  //| {ALL | DIRECT_LOAD} OPERATIONS
  //| {QUERY | ARCHIVE} [LOW | HIGH]
  private static boolean table_compression_1_1_0_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_compression_1_1_0_1_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_OLTP);
    // OLTP, then {ALL | DIRECT_LOAD} OPERATIONS, then {QUERY | ARCHIVE}. Each failed branch rolls
    // back before the next is tried.
    if (!r) r = table_compression_1_1_0_1_1_1(b, l + 1);
    if (!r) r = table_compression_1_1_0_1_1_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  //{ALL | DIRECT_LOAD} OPERATIONS
  private static boolean table_compression_1_1_0_1_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_compression_1_1_0_1_1_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = table_compression_1_1_0_1_1_1_0(b, l + 1);
    r = r && consumeToken(b, ORA_OPERATIONS);
    exit_section_(b, m, null, r);
    return r;
  }

  //ALL | DIRECT_LOAD
  private static boolean table_compression_1_1_0_1_1_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_compression_1_1_0_1_1_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_ALL);
    if (!r) r = consumeToken(b, ORA_DIRECT_LOAD);
    exit_section_(b, m, null, r);
    return r;
  }

  //{QUERY | ARCHIVE} [LOW | HIGH]
  private static boolean table_compression_1_1_0_1_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_compression_1_1_0_1_1_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = table_compression_1_1_0_1_1_2_0(b, l + 1);
    // The LOW/HIGH suffix is optional and always returns true, so success here depends only on
    // QUERY or ARCHIVE.
    r = r && table_compression_1_1_0_1_1_2_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  //{QUERY | ARCHIVE}
  private static boolean table_compression_1_1_0_1_1_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_compression_1_1_0_1_1_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_QUERY);
    if (!r) r = consumeToken(b, ORA_ARCHIVE);
    exit_section_(b, m, null, r);
    return r;
  }

  //[ LOW | HIGH ]
  private static boolean table_compression_1_1_0_1_1_2_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_compression_1_1_0_1_1_2_1")) return false;
    // Optional: the inner result is ignored and the rule succeeds even when neither LOW nor HIGH
    // is present.
    table_compression_1_1_0_1_1_2_1_0(b, l + 1);
    return true;
  }

  //LOW | HIGH
  private static boolean table_compression_1_1_0_1_1_2_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_compression_1_1_0_1_1_2_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_LOW);
    if (!r) r = consumeToken(b, ORA_HIGH);
    exit_section_(b, m, null, r);
    return r;
  }

  // ROW STORE COMPRESS [BASIC | ADVANCED]
  private static boolean table_compression_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_compression_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // All three keywords must match in sequence. A lone ROW or ROW STORE fails and rolls back.
    r = consumeTokens(b, 0, ORA_ROW, ORA_STORE, ORA_COMPRESS);
    r = r && table_compression_2_3(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [BASIC | ADVANCED]
  private static boolean table_compression_2_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_compression_2_3")) return false;
    // Optional BASIC/ADVANCED; success does not depend on either keyword.
    table_compression_2_3_0(b, l + 1);
    return true;
  }

  // BASIC | ADVANCED
  private static boolean table_compression_2_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_compression_2_3_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_BASIC);
    if (!r) r = consumeToken(b, ORA_ADVANCED);
    exit_section_(b, m, null, r);
    return r;
  }

  // COLUMN STORE COMPRESS [FOR { QUERY | ARCHIVE } ...] [NO ROW LEVEL LOCKING]
  private static boolean table_compression_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_compression_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, ORA_COLUMN, ORA_STORE, ORA_COMPRESS);
    r = r && table_compression_3_3(b, l + 1);
    // Both trailing parts are optional, so the rule succeeds as soon as COLUMN STORE COMPRESS is
    // read.
    r = r && table_compression_3_4(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [FOR { QUERY | ARCHIVE } ...]
  private static boolean table_compression_3_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_compression_3_3")) return false;
    table_compression_3_3_0(b, l + 1);
    return true;
  }

  /**
   * FOR, then QUERY or ARCHIVE, then the optional compression level. The section rolls back if FOR
   * is not followed by QUERY or ARCHIVE.
   */
  private static boolean table_compression_3_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_compression_3_3_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_FOR);
    r = r && table_compression_3_3_0_1(b, l + 1);
    r = r && table_compression_3_3_0_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // { QUERY | ARCHIVE }
  private static boolean table_compression_3_3_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_compression_3_3_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_QUERY);
    if (!r) r = consumeToken(b, ORA_ARCHIVE);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean table_compression_3_3_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_compression_3_3_0_2")) return false;
    parseTokens(b, 0, ORA_LOW, ORA_HIGH);
    return true;
  }

  // [NO ROW LEVEL LOCKING]
  private static boolean table_compression_3_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_compression_3_4")) return false;
    table_compression_3_4_0(b, l + 1);
    return true;
  }

  // [NO] ROW LEVEL LOCKING
  private static boolean table_compression_3_4_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_compression_3_4_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = table_compression_3_4_0_0(b, l + 1);
    // ROW LEVEL LOCKING is required even when NO is absent. NO on its own fails and rolls back the
    // optional clause.
    r = r && consumeTokens(b, 0, ORA_ROW, ORA_LEVEL, ORA_LOCKING);
    exit_section_(b, m, null, r);
    return r;
  }

  // [NO]
  private static boolean table_compression_3_4_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_compression_3_4_0_0")) return false;
    // Optional NO; the result is discarded and the rule always succeeds past the recursion guard.
    consumeToken(b, ORA_NO);
    return true;
  }

  static boolean table_constraint(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_constraint")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Ordered choice: CHECK, UNIQUE, PRIMARY KEY, FOREIGN KEY. The first sub-rule that matches
    // wins.
    r = check_constraint_definition(b, l + 1);
    if (!r) r = unique_constraint_definition(b, l + 1);
    if (!r) r = primary_key_definition(b, l + 1);
    if (!r) r = foreign_key_definition(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  static boolean table_constraint_ex(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_constraint_ex")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Plain table constraints are tried before out_of_line_ref_constraint.
    r = table_constraint(b, l + 1);
    if (!r) r = out_of_line_ref_constraint(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  static boolean table_element(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_element")) return false;
    boolean r;
    // Unlike the sibling rules, this section carries the recovery parser. When no alternative
    // matches, exit_section_ runs comma_paren_semicolon_recover, so one malformed element does not
    // abort the whole element list.
    Marker m = enter_section_(b, l, _NONE_);
    // Alternatives are tried in order and the first match wins. column_or_virtual_column comes
    // last, so moving it earlier could let it claim input meant for the other alternatives.
    r = period_definition(b, l + 1);
    if (!r) r = table_constraint_ex(b, l + 1);
    if (!r) r = OraDdl2Parsing.supplemental_logging_props(b, l + 1);
    if (!r) r = column_or_virtual_column(b, l + 1);
    exit_section_(b, l, m, r, false, comma_paren_semicolon_recover_parser_);
    return r;
  }

  static boolean table_element_list(PsiBuilder b, int l) {
    // Element parsing, including its error recovery, comes from table_element via
    // table_element_parser_.
    return OraGeneratedParser.p_list(b, l + 1, table_element_parser_);
  }


  static boolean table_index_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_index_clause")) return false;
    // Cheap lookahead: without a leading ON the rule fails before any marker is opened.
    if (!nextTokenIs(b, ORA_ON)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // Pin point: once the ON column list parses, p keeps the clause counted as matched. The method
    // then returns true even if the rest fails, and exit_section_ reports the error instead of
    // rolling back.
    r = on_table_column_list_clause(b, l + 1);
    p = r;
    // The second alternative is optional and succeeds on empty input. So after a pinned ON list
    // this step only fails if the recursion guard trips.
    r = r && table_index_clause_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // bitmap_index_table_expression | [index_properties]
  private static boolean table_index_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_index_clause_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // If bitmap_index_table_expression fails, the optional index_properties branch still succeeds,
    // so this choice cannot fail on its own.
    r = bitmap_index_table_expression(b, l + 1);
    if (!r) r = table_index_clause_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  //[index_properties]
  private static boolean table_index_clause_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_index_clause_1_1")) return false;
    index_properties(b, l + 1);
    return true;
  }

  //range_partitions | hash_partitions | list_partitions | reference_partitioning
  //| composite_range_partitions | composite_hash_partitions | composite_list_partitions
  //| system_partitioning
  static boolean table_partitioning_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_partitioning_clause")) return false;
    // Every partitioning alternative has to begin with PARTITION, so other input is rejected here
    // without trying eight sub-rules.
    if (!nextTokenIs(b, ORA_PARTITION)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = range_partitions(b, l + 1);
    if (!r) r = hash_partitions(b, l + 1);
    if (!r) r = list_partitions(b, l + 1);
    if (!r) r = reference_partitioning(b, l + 1);
    if (!r) r = composite_range_partitions(b, l + 1);
    if (!r) r = composite_hash_partitions(b, l + 1);
    if (!r) r = composite_list_partitions(b, l + 1);
    if (!r) r = system_partitioning(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  //column_property | indexing_clause | table_partitioning_clause | attribute_clustering_clause
  //| CACHE | NOCACHE | {RESULT_CACHE ( MODE {DEFAULT | FORCE} ) } | parallel_clause
  //| ROWDEPENDENCIES | NOROWDEPENDENCIES | MONITORING | NOMONITORING
  //| enable_disable {ROW MOVEMENT | enable_disable_clause_tail}
  //| flashback_archive_clause
  //| view_query_clause

  static boolean table_property(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_property")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Ordered choice: the first matching property wins. Sub-rules come before bare keywords such
    // as CACHE and NOCACHE.
    r = column_property(b, l + 1);
    if (!r) r = indexing_clause(b, l + 1);
    if (!r) r = table_partitioning_clause(b, l + 1);
    if (!r) r = attribute_clustering_clause(b, l + 1);
    if (!r) r = consumeToken(b, ORA_CACHE);
    if (!r) r = consumeToken(b, ORA_NOCACHE);
    if (!r) r = table_property_6(b, l + 1);
    if (!r) r = parallel_clause(b, l + 1);
    if (!r) r = consumeToken(b, ORA_ROWDEPENDENCIES);
    if (!r) r = consumeToken(b, ORA_NOROWDEPENDENCIES);
    if (!r) r = consumeToken(b, ORA_MONITORING);
    if (!r) r = consumeToken(b, ORA_NOMONITORING);
    if (!r) r = table_property_12(b, l + 1);
    if (!r) r = OraDdl2Parsing.flashback_archive_clause(b, l + 1);
    if (!r) r = view_query_clause(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  //{RESULT_CACHE ( MODE {DEFAULT | FORCE} ) }
  private static boolean table_property_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_property_6")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // RESULT_CACHE ( MODE must appear together, and the closing parenthesis after DEFAULT or FORCE
    // is required.
    r = consumeTokens(b, 0, ORA_RESULT_CACHE, ORA_LEFT_PAREN, ORA_MODE);
    r = r && table_property_6_3(b, l + 1);
    r = r && consumeToken(b, ORA_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  // {DEFAULT | FORCE}
  private static boolean table_property_6_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_property_6_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_DEFAULT);
    if (!r) r = consumeToken(b, ORA_FORCE);
    exit_section_(b, m, null, r);
    return r;
  }

  //enable_disable {ROW MOVEMENT | enable_disable_clause_tail}
  private static boolean table_property_12(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_property_12")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // ROW MOVEMENT or the shared tail is required after ENABLE/DISABLE; enable_disable alone
    // fails.
    r = enable_disable(b, l + 1);
    r = r && table_property_12_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ROW MOVEMENT
  //| enable_disable_clause_tail
  private static boolean table_property_12_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_property_12_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // ROW MOVEMENT is tried before the shared enable/disable tail.
    r = parseTokens(b, 0, ORA_ROW, ORA_MOVEMENT);
    if (!r) r = OraDdl2Parsing.enable_disable_clause_tail(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  //EXTENT MANAGEMENT LOCAL
  //| datafile_spec_clause
  //| SYSAUX datafile_spec_clause
  //| default_tablespace
  //| default_temp_tablespace
  //| undo_tablespace
  static boolean tablespace_clauses(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "tablespace_clauses")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // EXTENT MANAGEMENT LOCAL is checked first as a fixed three-token sequence.
    r = parseTokens(b, 0, ORA_EXTENT, ORA_MANAGEMENT, ORA_LOCAL);
    if (!r) r = datafile_spec_clause(b, l + 1);
    if (!r) r = tablespace_clauses_2(b, l + 1);
    if (!r) r = default_tablespace(b, l + 1);
    if (!r) r = default_temp_tablespace(b, l + 1);
    if (!r) r = undo_tablespace(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // SYSAUX datafile_spec_clause
  private static boolean tablespace_clauses_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "tablespace_clauses_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // SYSAUX must be followed by a full datafile_spec_clause, or the section rolls back.
    r = consumeToken(b, ORA_SYSAUX);
    r = r && datafile_spec_clause(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // DATAFILES tablespace_datafile_clauses_1
  static boolean tablespace_datafile_clauses(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "tablespace_datafile_clauses")) return false;
    // Lookahead on DATAFILES before opening a section; the same token is then consumed on the next
    // step.
    if (!nextTokenIs(b, ORA_DATAFILES)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_DATAFILES);
    r = r && tablespace_datafile_clauses_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }
  // (SIZE size_with_measure | autoextend_clause)*, stopping when nothing is consumed
  private static boolean tablespace_datafile_clauses_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "tablespace_datafile_clauses_1")) return false;
    while (true) {
      int pos_ = current_position_(builder_);
      // The repetition may match zero times, so this rule always succeeds unless the guard fails.
      if (!tablespace_datafile_clauses_1_0(builder_, level_ + 1)) break;
      // Stops the loop when an iteration succeeded without consuming input. Without it, a match
      // that consumes nothing would loop forever.
      if (!empty_element_parsed_guard_(builder_, "tablespace_datafile_clauses_1", pos_)) break;
    }
    return true;
  }

  // size | autoextend_clause
  private static boolean tablespace_datafile_clauses_1_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "tablespace_datafile_clauses_1_0")) return false;
    Marker marker_ = enter_section_(builder_);
    boolean result_ = tablespace_datafile_clauses_1_0_0(builder_, level_ + 1);
    // SIZE is tried first and autoextend_clause only if it fails. The section around both undoes a
    // partial SIZE match before the second alternative runs.
    if (!result_) result_ = OraDdl2Parsing.autoextend_clause(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // size
  private static boolean tablespace_datafile_clauses_1_0_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "tablespace_datafile_clauses_1_0_0")) return false;
    Marker marker_ = enter_section_(builder_);
    boolean result_ = consumeToken(builder_, ORA_SIZE);
    // SIZE alone is not enough; a size with measure must follow or the whole sequence fails.
    result_ = result_ && OraDdl2Parsing.size_with_measure(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  /*
  tablespace group clause
  */
  static boolean tablespace_group_clause(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "tablespace_group_clause")) return false;
    if (!nextTokenIs(builder_, ORA_TABLESPACE)) return false;
    boolean result_ = false;
    boolean pinned_ = false;
    Marker marker_ = enter_section_(builder_, level_, _NONE_);
    result_ = consumeTokens(builder_, 1, ORA_TABLESPACE, ORA_GROUP);
    // Once TABLESPACE GROUP has matched, the rule is committed: it returns true on line 56 even if
    // no group name follows, so callers will not try another alternative here.
    pinned_ = result_;
    result_ = result_ && tablespace_group_clause_2(builder_, level_ + 1);
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // tablespace_group_name | String
  private static boolean tablespace_group_clause_2(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "tablespace_group_clause_2")) return false;
    Marker marker_ = enter_section_(builder_);
    // An identifier is tried before a string literal, so either form of group name is accepted.
    boolean result_ = tablespace_group_name(builder_, level_ + 1);
    if (!result_) result_ = parseString(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  /*
  Identifier
  */
  static boolean tablespace_group_name(PsiBuilder builder_, int level_) {
    // This rule has no recursion guard of its own; the depth is still raised for parseIdentifier.
    return parseIdentifier(builder_, level_ + 1);
  }

  /*
  tablespace option
  */
  static boolean tablespace_option(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "tablespace_option")) return false;
    Marker marker_ = enter_section_(builder_);
    // Ordered alternatives where the first match wins. Each alternative opens its own section, so
    // a partial match such as MINIMUM EXTENT without a size does not block the next alternative.
    boolean result_ = tablespace_option_0(builder_, level_ + 1);
    if (!result_) result_ = tablespace_option_1(builder_, level_ + 1);
    if (!result_) result_ = logging_clause(builder_, level_ + 1);
    // FORCE LOGGING needs both tokens. It is listed after logging_clause as a separate
    // alternative.
    if (!result_) result_ = parseTokens(builder_, 0, ORA_FORCE, ORA_LOGGING);
    if (!result_) result_ = tablespace_option_4(builder_, level_ + 1);
    if (!result_) result_ = tablespace_option_5(builder_, level_ + 1);
    if (!result_) result_ = tablespace_option_6(builder_, level_ + 1);
    if (!result_) result_ = extent_management_clause(builder_, level_ + 1);
    if (!result_) result_ = segment_management_clause(builder_, level_ + 1);
    if (!result_) result_ = flashback_mode_clause(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // minimum extent size
  private static boolean tablespace_option_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "tablespace_option_0")) return false;
    Marker marker_ = enter_section_(builder_);
    boolean result_ = consumeTokens(builder_, 0, ORA_MINIMUM, ORA_EXTENT);
    result_ = result_ && OraDdl2Parsing.size_with_measure(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // blocksize
  private static boolean tablespace_option_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "tablespace_option_1")) return false;
    Marker marker_ = enter_section_(builder_);
    boolean result_ = consumeToken(builder_, ORA_BLOCKSIZE);
    result_ = result_ && parseNumber(builder_, level_ + 1);
    // The K suffix is optional, so both "BLOCKSIZE 8192" and "BLOCKSIZE 8K" parse.
    result_ = result_ && tablespace_option_1_2(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // K?
  private static boolean tablespace_option_1_2(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "tablespace_option_1_2")) return false;
    // Matched by token text rather than by a token type. Its result is ignored because the suffix
    // is optional.
    consumeToken(builder_, "K");
    return true;
  }

  // encryption encryption_spec?
  private static boolean tablespace_option_4(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "tablespace_option_4")) return false;
    Marker marker_ = enter_section_(builder_);
    boolean result_ = consumeToken(builder_, ORA_ENCRYPTION);
    // ENCRYPTION may stand alone because the spec after it is optional.
    result_ = result_ && tablespace_option_4_1(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // encryption_spec?
  private static boolean tablespace_option_4_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "tablespace_option_4_1")) return false;
    encryption_spec(builder_, level_ + 1);
    return true;
  }

  // default
  private static boolean tablespace_option_5(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "tablespace_option_5")) return false;
    Marker marker_ = enter_section_(builder_);
    boolean result_ = consumeToken(builder_, ORA_DEFAULT);
    // DEFAULT followed by compression, inmemory and storage, each optional and only in this order.
    // A bare DEFAULT therefore matches on its own.
    result_ = result_ && tablespace_option_5_1(builder_, level_ + 1);
    result_ = result_ && tablespace_option_5_2(builder_, level_ + 1);
    result_ = result_ && tablespace_option_5_3(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // table_compression?
  private static boolean tablespace_option_5_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "tablespace_option_5_1")) return false;
    table_compression(builder_, level_ + 1);
    return true;
  }

  // inmemory_clause?
  private static boolean tablespace_option_5_2(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "tablespace_option_5_2")) return false;
    inmemory_clause(builder_, level_ + 1);
    return true;
  }

  // storage_clause?
  private static boolean tablespace_option_5_3(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "tablespace_option_5_3")) return false;
    storage_clause(builder_, level_ + 1);
    return true;
  }

  /*
  online | offline
  */
  private static boolean tablespace_option_6(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "tablespace_option_6")) return false;
    Marker marker_ = enter_section_(builder_);
    boolean result_ = consumeToken(builder_, ORA_ONLINE);
    if (!result_) result_ = consumeToken(builder_, ORA_OFFLINE);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  /*
  retention
  */
  static boolean tablespace_retention_clause(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "tablespace_retention_clause")) return false;
    if (!nextTokenIs(builder_, ORA_RETENTION)) return false;
    boolean result_ = false;
    boolean pinned_ = false;
    Marker marker_ = enter_section_(builder_, level_, _NONE_);
    result_ = consumeToken(builder_, ORA_RETENTION);
    pinned_ = result_;
    // After RETENTION the rule is committed. A missing GUARANTEE or NOGUARANTEE still returns
    // true.
    result_ = result_ && tablespace_retention_clause_1(builder_, level_ + 1);
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // guarantee | noguarantee
  private static boolean tablespace_retention_clause_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "tablespace_retention_clause_1")) return false;
    Marker marker_ = enter_section_(builder_);
    boolean result_ = consumeToken(builder_, ORA_GUARANTEE);
    if (!result_) result_ = consumeToken(builder_, ORA_NOGUARANTEE);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  /*
  tempfile reuse
   */  
  static boolean tempfile_reuse_clause(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "tempfile_reuse_clause")) return false;
    if (!nextTokenIs(builder_, ORA_TEMPFILE)) return false;
    boolean result_ = false;
    boolean pinned_ = false;
    Marker marker_ = enter_section_(builder_, level_, _NONE_);
    // Nothing follows the token pair, so result_ || pinned_ equals result_ here. This rule and
    // tempfile_spec_clause both begin with TEMPFILE.
    result_ = consumeTokens(builder_, 1, ORA_TEMPFILE, ORA_REUSE);
    pinned_ = result_;
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  /*
  tempfile datafile_spec_list
  */
  static boolean tempfile_spec_clause(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "tempfile_spec_clause")) return false;
    if (!nextTokenIs(builder_, ORA_TEMPFILE)) return false;
    boolean result_ = false;
    boolean pinned_ = false;
    Marker marker_ = enter_section_(builder_, level_, _NONE_);
    result_ = consumeToken(builder_, ORA_TEMPFILE);
    // Committed once TEMPFILE is consumed. A bad or missing datafile_spec_list still returns true.
    pinned_ = result_;
    result_ = result_ && datafile_spec_list(builder_, level_ + 1);
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  /*
  temporary tablespace
  */
  static boolean temporary_tablespace_tail(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "temporary_tablespace_tail")) return false;
    Marker marker_ = enter_section_(builder_);
    // All three parts are optional, so this rule succeeds even when it consumes nothing.
    boolean result_ = temporary_tablespace_tail_0(builder_, level_ + 1);
    result_ = result_ && temporary_tablespace_tail_1(builder_, level_ + 1);
    result_ = result_ && temporary_tablespace_tail_2(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // tempfile_spec_clause?
  private static boolean temporary_tablespace_tail_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "temporary_tablespace_tail_0")) return false;
    tempfile_spec_clause(builder_, level_ + 1);
    return true;
  }

  // tablespace_group_clause?
  private static boolean temporary_tablespace_tail_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "temporary_tablespace_tail_1")) return false;
    tablespace_group_clause(builder_, level_ + 1);
    return true;
  }

  // extent_management_clause?
  private static boolean temporary_tablespace_tail_2(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "temporary_tablespace_tail_2")) return false;
    extent_management_clause(builder_, level_ + 1);
    return true;
  }

  /*
  "TIER" "TO" tablespace_reference
    ["READ" "ONLY"]
  */
  static boolean tiering_clause(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "tiering_clause")) return false;
    if (!nextTokenIs(builder_, ORA_TIER)) return false;
    boolean result_ = false;
    boolean pinned_ = false;
    Marker marker_ = enter_section_(builder_, level_, _NONE_);
    // Committed once TIER TO has matched; a missing tablespace reference is reported but the rule
    // still returns true.
    result_ = consumeTokens(builder_, 1, ORA_TIER, ORA_TO);
    pinned_ = result_;
    result_ = result_ && report_error_(builder_, parseReference(builder_, level_ + 1, SqlCompositeElementTypes.SQL_TABLESPACE_REFERENCE));
    // pinned_ is tested before result_ so that the optional READ ONLY is still tried after a
    // failed reference. This lets parsing continue past the error.
    result_ = pinned_ && tiering_clause_3(builder_, level_ + 1) && result_;
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // ["READ" "ONLY"]
  private static boolean tiering_clause_3(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "tiering_clause_3")) return false;
    parseTokens(builder_, 0, ORA_READ, ORA_ONLY);
    return true;
  }

  /**
   * Accepts singular and plural forms of day, month and year.
   */
  static boolean time_unit(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "time_unit")) return false;
    boolean result_ = false;
    Marker marker_ = enter_section_(builder_);
    result_ = consumeToken(builder_, ORA_DAY);
    if (!result_) result_ = consumeToken(builder_, ORA_DAYS);
    if (!result_) result_ = consumeToken(builder_, ORA_MONTH);
    if (!result_) result_ = consumeToken(builder_, ORA_MONTHS);
    if (!result_) result_ = consumeToken(builder_, ORA_YEAR);
    if (!result_) result_ = consumeToken(builder_, ORA_YEARS);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  /*
  timing_point_section ';'
  */
  public static boolean timing_point_block(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "timing_point_block")) return false;
    // The quick check on the first token avoids opening a section for input that cannot start a
    // timing point. The label names the expected element in error messages.
    if (!nextTokenIs(builder_, "<timing point block>", ORA_AFTER, ORA_BEFORE)) return false;
    boolean result_ = false;
    boolean pinned_ = false;
    // The parsed section becomes an ORA_BLOCK_STATEMENT node.
    Marker marker_ = enter_section_(builder_, level_, _COLLAPSE_, ORA_BLOCK_STATEMENT, "<timing point block>");
    result_ = timing_point_section(builder_, level_ + 1);
    pinned_ = result_;
    // Committed once a timing point section has parsed. A missing semicolon is reported but the
    // rule still returns true.
    result_ = result_ && consumeToken(builder_, ORA_SEMICOLON);
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  static boolean timing_point_section(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "timing_point_section")) return false;
    // Only BEFORE or AFTER can start any of the four alternatives below.
    if (!nextTokenIs(builder_, "", ORA_AFTER, ORA_BEFORE)) return false;
    boolean result_ = false;
    Marker marker_ = enter_section_(builder_);
    // Tried in the order BEFORE STATEMENT, BEFORE EACH ROW, AFTER STATEMENT, AFTER EACH ROW. The
    // opening keywords decide which one commits.
    result_ = timing_point_section_0(builder_, level_ + 1);
    if (!result_) result_ = timing_point_section_1(builder_, level_ + 1);
    if (!result_) result_ = timing_point_section_2(builder_, level_ + 1);
    if (!result_) result_ = timing_point_section_3(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // BEFORE STATEMENT_TOKEN tps_is_begin_end BEFORE STATEMENT_TOKEN
  private static boolean timing_point_section_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "timing_point_section_0")) return false;
    boolean result_ = false;
    boolean pinned_ = false;
    Marker marker_ = enter_section_(builder_, level_, _NONE_);
    // Committed only after both opening tokens match. BEFORE followed by EACH therefore fails here
    // and falls through to the EACH ROW form.
    result_ = consumeTokens(builder_, 2, ORA_BEFORE, ORA_STATEMENT_TOKEN);
    pinned_ = result_;
    result_ = result_ && report_error_(builder_, tps_is_begin_end(builder_, level_ + 1));
    // The closing keywords must repeat the opening ones, as in "BEFORE STATEMENT IS BEGIN ... END
    // BEFORE STATEMENT". pinned_ is tested first so the closing tokens are still looked for after
    // a failed body.
    result_ = pinned_ && report_error_(builder_, consumeTokens(builder_, -1, ORA_BEFORE, ORA_STATEMENT_TOKEN)) && result_;
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // BEFORE EACH ROW tps_is_begin_end BEFORE EACH ROW
  private static boolean timing_point_section_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "timing_point_section_1")) return false;
    boolean result_ = false;
    boolean pinned_ = false;
    Marker marker_ = enter_section_(builder_, level_, _NONE_);
    result_ = consumeTokens(builder_, 2, ORA_BEFORE, ORA_EACH, ORA_ROW);
    pinned_ = result_;
    result_ = result_ && report_error_(builder_, tps_is_begin_end(builder_, level_ + 1));
    result_ = pinned_ && report_error_(builder_, consumeTokens(builder_, -1, ORA_BEFORE, ORA_EACH, ORA_ROW)) && result_;
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // AFTER STATEMENT_TOKEN tps_is_begin_end AFTER STATEMENT_TOKEN
  private static boolean timing_point_section_2(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "timing_point_section_2")) return false;
    boolean result_ = false;
    boolean pinned_ = false;
    Marker marker_ = enter_section_(builder_, level_, _NONE_);
    result_ = consumeTokens(builder_, 2, ORA_AFTER, ORA_STATEMENT_TOKEN);
    pinned_ = result_;
    result_ = result_ && report_error_(builder_, tps_is_begin_end(builder_, level_ + 1));
    result_ = pinned_ && report_error_(builder_, consumeTokens(builder_, -1, ORA_AFTER, ORA_STATEMENT_TOKEN)) && result_;
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // AFTER EACH ROW tps_is_begin_end AFTER EACH ROW
  private static boolean timing_point_section_3(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "timing_point_section_3")) return false;
    boolean result_ = false;
    boolean pinned_ = false;
    Marker marker_ = enter_section_(builder_, level_, _NONE_);
    result_ = consumeTokens(builder_, 2, ORA_AFTER, ORA_EACH, ORA_ROW);
    pinned_ = result_;
    result_ = result_ && report_error_(builder_, tps_is_begin_end(builder_, level_ + 1));
    result_ = pinned_ && report_error_(builder_, consumeTokens(builder_, -1, ORA_AFTER, ORA_EACH, ORA_ROW)) && result_;
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  /*
    pl_statement_and_pragma_list exception_clause?
  */
  static boolean tps_body(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "tps_body")) return false;
    Marker marker_ = enter_section_(builder_);
    boolean result_ = OraPlParsing.pl_statement_and_pragma_list(builder_, level_ + 1);
    result_ = result_ && tps_body_1(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // exception_clause?
  private static boolean tps_body_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "tps_body_1")) return false;
    OraPlParsing.exception_clause(builder_, level_ + 1);
    return true;
  }

  /**
      <pre>
           tps_is_begin_end ::=
           IS
           [ declare_section ]
           BEGIN
           tps_body
           END
       </pre>
   */
  static boolean tps_is_begin_end(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "tps_is_begin_end")) {
      return false;
    }
    // Checked before enter_section_, so a non-matching token costs no marker and records nothing.
    if (!nextTokenIs(b, OraTypes.ORA_IS)) {
      return false;
    }

    Marker m = enter_section_(b, l, _NONE_);
    boolean r;
    boolean p;

    // IS pins the rule; everything after it is reported when missing rather than failing the whole
    // block.
    r = consumeToken(b, OraTypes.ORA_IS);
    p = r;

    // [ declare_section ]
    r = r && report_error_(b, tps_is_begin_end_1(b, l + 1));

    // report_error_ records a failure but still returns true, so parsing goes on to BEGIN, the
    // body and END; `p &&` keeps these steps from running when IS was absent.
    r = p && report_error_(b, consumeToken(b, OraTypes.ORA_BEGIN))
        && r;

    r = p && report_error_(b, tps_body(b, l + 1))
        && r;
    // END is the last step, so its failure is left to exit_section_, which reports it for the
    // pinned section.
    r = p && consumeToken(b, OraTypes.ORA_END)
        && r;

    exit_section_(b, l, m, r, p, null);

    return r || p;
  }

  /**
      [ declare_section ]
   */
  private static boolean tps_is_begin_end_1(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "tps_is_begin_end_1")) return false;
    // The declare section is optional: its result is ignored, and past the guard this always
    // returns true.
    OraPlParsing.declare_section(b, l+1);

    return true;
  }

  /**
  <pre>
       trigger_alias_definition ::=
       &amp;( OLD | NEW | PARENT ) table_reference [ AS ] alias_name
  </pre>
   */
  public static boolean trigger_alias_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "trigger_alias_definition")) return false;

    Marker m = enter_section_(b, l, _NONE_, OraTypes.ORA_TRIGGER_ALIAS_DEFINITION, "<trigger alias definition>");
    // lookahead: OLD | NEW | PARENT
    boolean r;

    // The _AND_ section is a lookahead that checks for OLD, NEW or PARENT and rolls back, so the
    // keyword is still the next token when parseReference runs.
    r = trigger_alias_definition_0(b, l+1);
    // parent_table: reference (like table one)
    r = r && parseReference(b, l+1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    r = r && trigger_alias_definition_2(b, l+1);

    r = r && parseIdentifier(b, l+1); // alias_name

    // Not pinned: if any part fails, the whole alias definition is rolled back and the caller sees
    // false.
    exit_section_(b, l, m, r, false, null);
    return r;
  }
  // lookahead: OLD | NEW | PARENT
  private static boolean trigger_alias_definition_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "trigger_alias_definition_0")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _AND_);
    r = trigger_alias_definition_0_0(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }
  private static boolean trigger_alias_definition_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "trigger_alias_definition_0_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // isCompletionHere is tried first; when it returns true, none of the three keywords is
    // required.
    r = isCompletionHere(b, l + 1);
    if (!r) r = consumeToken(b, OraTypes.ORA_OLD);
    if (!r) r = consumeToken(b, OraTypes.ORA_NEW);
    if (!r) r = consumeToken(b, OraTypes.ORA_PARENT);
    exit_section_(b, m, null, r);
    return r;
  }
  // [ AS ]
  private static boolean trigger_alias_definition_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "trigger_alias_definition_2")) return false;
    consumeToken(b, OraTypes.ORA_AS);
    return true;
  }

  /**
  <pre>
  trigger_body ::=
    block_statement statement_separator
    | compound_trigger_block statement_separator
    | CALL database_function
   </pre>
   */
  static boolean trigger_body(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "trigger_body")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // Alternatives are tried in order and each is pinned on its first part. Once a block
    // statement, compound block or CALL matched, a missing separator or function is reported there
    // and later alternatives are not tried.
    r = trigger_body_0(b, l+1);
    if (!r) r = trigger_body_1(b, l+1);
    if (!r) r = trigger_body_2(b, l+1);
    exit_section_(b, m, null, r);
    return r;
  }
  private static boolean trigger_body_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "trigger_body_0")) return false;
    boolean r,p;
    Marker m = enter_section_(b, l, _NONE_);
    r = OraPlParsing.block_statement(b, l+1);
    p = r;
    r = r && parseStatementSeparator(b, l+1, true);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }
  private static boolean trigger_body_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "trigger_body_1")) return false;
    boolean r,p;
    Marker m = enter_section_(b, l, _NONE_);
    r = compound_trigger_block(b, l+1);
    p = r;
    r = r && parseStatementSeparator(b, l + 1, true);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }
  private static boolean trigger_body_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "trigger_body_2")) return false;
    boolean r,p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, OraTypes.ORA_CALL);
    p = r;
    r = r && OraGeneratedParserUtil.parseDatabaseFunction(b, l + 1, false, true);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
      trigger_declare_section ::= trigger_declare_statement+
  */
  static boolean trigger_declare_section(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "trigger_declare_section")) return false;

    Marker m = enter_section_(b);
    boolean r;

    // One or more: if the first statement fails, the loop ends at once and the section rolls back
    // with false.
    r = trigger_declare_statement(b, l+1);
    while (true) {
      // c is the position before each pass; empty_element_parsed_guard_ ends the loop when a pass
      // consumed nothing, so it cannot spin on an element that matches empty input.
      int c = current_position_(b);
      if (!(r && trigger_declare_statement(b, l+1)) ||
          !empty_element_parsed_guard_(b, "trigger_declare_section", c)) break;

    }

    exit_section_(b, m, null, r);
    return r;
  }

  /*
   <pre>
      trigger_declare_statement ::=
      declare_element ';'
      guarded against BEGIN | END | BEFORE | AFTER
    </pre>
  */
  public static boolean trigger_declare_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "trigger_declare_statement")) return false;

    Marker m = enter_section_(b, l, _NONE_, OraTypes.ORA_DECLARE_STATEMENT, "<trigger declare statement>");
    boolean r;
    boolean p;
    // The guard gets the BEGIN | END | BEFORE | AFTER parser below; declare_element runs only when
    // the guard returns true.
    r = otherBranchGuard(b, l+1, trigger_declare_statement_0_0_parser_);
    r = r && OraPlParsing.declare_element(b, l+1);
    // Pinned after declare_element: a missing ';' is reported but the statement node is kept.
    p = r;

    r = r && consumeToken(b, OraTypes.ORA_SEMICOLON);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }
  /** {@link OraDdlParsing#trigger_declare_statement_0_0(PsiBuilder, int)} */
  static final GeneratedParserUtilBase.Parser trigger_declare_statement_0_0_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return trigger_declare_statement_0_0(b, l + 1);
    }
  };
  // BEGIN | END | BEFORE | AFTER
  private static boolean trigger_declare_statement_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "trigger_declare_statement_0_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, OraTypes.ORA_BEGIN);
    if(!r) r = consumeToken(b, OraTypes.ORA_END);
    if(!r) r = consumeToken(b, OraTypes.ORA_BEFORE);
    if(!r) r = consumeToken(b, OraTypes.ORA_AFTER);
    exit_section_(b, m, null, r);
    return r;
  }


  // for: simple dml trigger

  /**
  <pre>
  trigger_for_clause ::= FOR
  </pre>
  */
  public static boolean trigger_for_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "trigger_for_clause")) return false;
    if (!nextTokenIs(b, OraTypes.ORA_FOR)) return false;
    Marker m = enter_section_(b);

    boolean r;
    r = consumeToken(b, OraTypes.ORA_FOR);

    // Marked ORA_TRIGGER_TIME_CLAUSE, the same type trigger_time_clause and trigger_instead_clause
    // produce, so all three header forms yield one kind of time-clause node.
    exit_section_(b, m, OraTypes.ORA_TRIGGER_TIME_CLAUSE, r);
    return r;
  }
  /**
  <pre>
  trigger_granularity_clause ::= FOR EACH ROW
  </pre>
  */
  public static boolean trigger_granularity_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "trigger_granularity_clause")) return false;
    if (!nextTokenIs(b, OraTypes.ORA_FOR)) return false;

    Marker m = enter_section_(b, l, _NONE_, OraTypes.ORA_TRIGGER_GRANULARITY_CLAUSE, null);
    boolean r;
    boolean p;
    // FOR EACH ROW
    r = consumeTokens(b, 1, OraTypes.ORA_FOR, OraTypes.ORA_EACH, OraTypes.ORA_ROW);
    // With pin 1, consumeTokens succeeds once FOR matched even if EACH or ROW is missing; the gap
    // is reported as an error.
    p = r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
  <pre>
  trigger_header ::= { before | after | instead of | for } ...
   </pre>

      {@link OraDdlParsing#trigger_for_clause(PsiBuilder, int)}
      {@link OraDdlParsing#trigger_instead_clause(PsiBuilder, int)}
   */
  static boolean trigger_header(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "trigger_header")) return false;
    Marker m = enter_section_(b);

    boolean r;
    // The three alternatives start with different tokens (BEFORE/AFTER, INSTEAD, FOR) and each is
    // pinned on it, so a broken tail is reported in place rather than falling through to the next
    // alternative.
    r = trigger_header_0(b, l+1);// trigger + {before | after}
    if (!r) r = trigger_header_1(b, l+1); // trigger + instead
    if (!r) r = trigger_header_2(b, l+1);  // trigger + for ...

    exit_section_(b, m, null, r);
    return r;

  }
  // trigger + {before | after}
  private static boolean trigger_header_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "trigger_header_0")) return false;
    boolean r,p;
    Marker m = enter_section_(b, l, _NONE_);
    r = trigger_time_clause(b, l+1); // before | after
    p = r;
    r = r && before_after_tail(b, l+1);

    exit_section_(b, l, m, r, p, null);
    return r || p;
  }
  // trigger + instead of ...
  private static boolean trigger_header_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "trigger_header_1")) return false;
    boolean r,p;
    Marker m = enter_section_(b, l, _NONE_);
    r = trigger_instead_clause(b, l+1); // instead of

    p = r;
    // dml_trigger_tail [ trigger_granularity_clause ]
    r = r && report_error_(b, dml_trigger_tail(b, l+1));
    // The granularity clause is tried whenever INSTEAD OF matched, even if dml_trigger_tail
    // reported an error.
    r  = p && trigger_header_1_2(b, l+1) && r;

    exit_section_(b, l, m, r, p, null);
    return r || p;
  }
  // [ trigger_granularity_clause ]
  private static boolean trigger_header_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "trigger_header_1_2")) return false;

    // Optional: its result is ignored.
    trigger_granularity_clause(b, l+1);
    return true;
  }
  // trigger + for ...
  private static boolean trigger_header_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "trigger_header_2")) return false;
    boolean r,p;
    Marker m = enter_section_(b, l, _NONE_);
    r = trigger_for_clause(b, l+1); // for
    p = r;

    r = r && dml_trigger_tail(b, l+1);

    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
     trigger_on_clause ::= ON { table_reference | [ nested_table_clause ] view_reference }
   */
  public static boolean trigger_on_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "trigger_on_clause")) return false;
    if (!nextTokenIs(b, OraTypes.ORA_ON)) return false;

    Marker m = enter_section_(b, l, _NONE_, OraTypes.ORA_ON_TARGET_CLAUSE, null);

    boolean r;
    boolean p;

    r = consumeToken(b, OraTypes.ORA_ON);
    p = r;

    // table_name | view_name
    r = r && trigger_on_clause_1(b, l+1);

    exit_section_(b, l, m, r, p, null);
    return r || p;
  }
  // table_name | view_name
  private static boolean trigger_on_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "trigger_on_clause_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // schema_name . table_name
    r = parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    // A table reference is tried first; the view path with its optional nested_table_clause is
    // reached only when that fails.
    if (!r) r = trigger_on_clause_1_1(b, l + 1);

    exit_section_(b, m, null, r);
    return r;
  }

  // [ nested_table_clause ] view_name
  private static boolean trigger_on_clause_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "trigger_on_clause_1_1")) return false;
    Marker m = enter_section_(b);
    boolean r;

    r = trigger_on_clause_1_1_0(b, l + 1);

    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_VIEW_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }
  private static boolean trigger_on_clause_1_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "trigger_on_clause_1_1_0")) return false;
    // Optional: its result is ignored.
    nested_table_clause(b, l + 1);

    return true;
  }

  /**
  <pre>
  trigger_instead_clause ::= instead of
  </pre>
  */
  public static boolean trigger_instead_clause(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "trigger_instead_clause")) {
      return false;
    }
    if (!nextTokenIs(b, OraTypes.ORA_INSTEAD)) {
      return false;
    }

    Marker m = enter_section_(b, l, _NONE_, OraTypes.ORA_TRIGGER_TIME_CLAUSE, null);
    boolean r,p;

    // With pin 1, INSTEAD alone makes this succeed; a missing OF is reported as an error.
    r = consumeTokens(b, 1, OraTypes.ORA_INSTEAD, OraTypes.ORA_OF);
    p = r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }
  static final Parser trigger_ref_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      // The matched name is wrapped as a trigger reference element, so reference resolution sees
      // it as a trigger name.
      return OraGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TRIGGER_REFERENCE);
    }
  };

  /**
  <pre>
  trigger_order_clause ::= FOLLOWS trigger_reference [, trigger_reference]...
  </pre>
  */
  public static boolean trigger_order_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "trigger_order_clause")) return false;
    if (!nextTokenIs(b, OraTypes.ORA_FOLLOWS)) return false;

    Marker m = enter_section_(b, l, _NONE_, OraTypes.ORA_TRIGGER_ORDER_CLAUSE, null);
    boolean r;
    boolean p;

    r = consumeToken(b, OraTypes.ORA_FOLLOWS);
    p = r;
    // FOLLOWS pins the clause, so a bad trigger reference list is reported without losing the
    // clause.
    r = r && OraGeneratedParser.comma_list(b, l + 1, trigger_ref_parser_);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // trigger common

  /**
     trigger_time_clause ::= before | after
  */
  public static boolean trigger_time_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "trigger_time_clause")) return false;
    // The string is the expected-element name shown when neither BEFORE nor AFTER is next.
    if (!nextTokenIs(b, "<trigger time clause>", OraTypes.ORA_AFTER, OraTypes.ORA_BEFORE)) return false;
    Marker m = enter_section_(b, l, _NONE_, OraTypes.ORA_TRIGGER_TIME_CLAUSE, "<trigger time clause>");
    boolean r;

    r = consumeToken(b, OraTypes.ORA_BEFORE);
    if (!r) r = consumeToken(b, OraTypes.ORA_AFTER);
    // Not pinned: this rule consumes exactly one keyword or nothing.
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /**
     trigger_when_clause ::= WHEN ( value_expression )
  */
  public static boolean trigger_when_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "trigger_when_clause")) return false;
    if (!nextTokenIs(b, OraTypes.ORA_WHEN)) return false;

    Marker m = enter_section_(b, l, _NONE_, OraTypes.ORA_WHEN_CLAUSE, null);
    boolean r;
    boolean p;

    // Pin 1 makes WHEN alone enough to keep the clause; a missing '(' is reported.
    r = consumeTokens(b, 1, OraTypes.ORA_WHEN, OraTypes.ORA_LEFT_PAREN);
    p = r;
    r = r && report_error_(b, OraExpressionParsing.value_expression(b, l + 1));
    // The ')' is still tried after a failed expression, since report_error_ returned true.
    r = p && consumeToken(b, OraTypes.ORA_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // type body

  /**
     type_body_element ::= inheritance_option* ( member_function_definition | map_order_func_declaration )
  */
  static boolean type_body_element(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_body_element")) return false;
    Marker m = enter_section_(b);
    boolean r;

    // Zero or more inheritance options always succeed; the section is not pinned, so if no
    // function follows, the options are rolled back too.
    r = type_body_element_0(b, l + 1);
    r = r && type_body_element_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }
  // inheritance_option*
  private static boolean type_body_element_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_body_element_0")) return false;
    while (true) {
      int c = current_position_(b);
      if (!inheritance_option(b, l + 1) ||
          !empty_element_parsed_guard_(b, "type_body_element_0", c)) break;
    }
    // Always true: zero repetitions is a valid match.
    return true;
  }
  // member_function_definition | map_order_func_declaration
  private static boolean type_body_element_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_body_element_1")) return false;
    Marker m = enter_section_(b);
    boolean r;

    // member_function_definition is tried first; map_order_func_declaration only when it fails.
    r = member_function_definition(b, l + 1);
    if (!r) r = map_order_func_declaration(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  static boolean type_body_element_list(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_body_element_list")) return false;
    boolean r,p;
    Marker m = enter_section_(b, l, _NONE_);
    // Pinned on the first element; an empty list returns false and consumes nothing.
    r = type_body_element(b, l + 1);
    p = r;
    r = r && report_error_(b, type_body_element_list_1(b, l + 1));
    // Runs whenever the first element parsed, since the tail passes through report_error_, which
    // never cuts the chain short.
    r = p && type_body_element_list_2(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }
  // repeated tail of the element list
  private static boolean type_body_element_list_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_body_element_list_1")) return false;
    while (true) {
      int c = current_position_(b);
      if (!type_body_element_list_1_0(b, l + 1) ||
          !empty_element_parsed_guard_(b, "type_body_element_list_1", c)) break;
    }
    return true;
  }
  private static boolean type_body_element_list_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_body_element_list_1_0")) return false;
    boolean r,p;
    Marker m = enter_section_(b, l, _NONE_);
    r = type_body_element_list_1_0_0(b, l + 1);
    p = r;
    r = r && type_body_element_list_1_0_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ';' | ','
  private static boolean type_body_element_list_1_0_0(PsiBuilder b, int l) {
    // recursion_guard_ fails the rule once nesting gets too deep. This keeps malformed input from
    // recursing without bound.
    if (!recursion_guard_(b, l, "type_body_element_list_1_0_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_SEMICOLON);
    if (!r) r = consumeToken(b, ORA_COMMA);
    // With no pin, a false r rolls the builder back to the marker, so a failed ';' or ',' consumes
    // nothing.
    exit_section_(b, m, null, r);
    return r;
  }

  // &END | type_body_element
  private static boolean type_body_element_list_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_body_element_list_1_0_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // The END check comes before type_body_element so that the closing END stops the list instead
    // of being tried as another element.
    r = type_body_element_list_1_0_1_0(b, l + 1);
    if (!r) r = type_body_element(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // &END
  private static boolean type_body_element_list_1_0_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_body_element_list_1_0_1_0")) return false;
    boolean r;
    // The _AND_ section is a lookahead. It checks for END and then rewinds, so END is left for the
    // enclosing rule to consume.
    Marker m = enter_section_(b, l, _AND_);
    r = consumeToken(b, ORA_END);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // ;?
  private static boolean type_body_element_list_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_body_element_list_2")) return false;
    // The result is ignored, so a missing semicolon never fails the list.
    consumeToken(b, ORA_SEMICOLON);
    return true;
  }

  // type_element_inner_with_length | type_element_inner_other
  public static boolean type_element(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element")) return false;
    boolean r;
    // "<type>" is the expected-item text shown in parse errors. _COLLAPSE_ marks this node to be
    // folded into its child when the child covers the same range.
    Marker m = enter_section_(b, l, _COLLAPSE_, ORA_TYPE_ELEMENT, "<type>");
    // The first alternative that succeeds wins, so types written with a length are tried before
    // the long fallback list.
    r = type_element_inner_with_length(b, l + 1);
    if (!r) r = type_element_inner_other(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // built-in, spatial and multimedia data types, then any_data_type or user_type, tried in order
  static boolean type_element_inner_other(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_inner_other")) return false;
    boolean r;
    // The order is significant. Pinned alternatives return true as soon as their leading keyword
    // matches, so no later alternative is tried for that keyword.
    Marker m = enter_section_(b, l, _NONE_, null, "<type>");
    r = type_element_inner_other_0(b, l + 1);
    if (!r) r = type_element_inner_other_1(b, l + 1);
    if (!r) r = consumeToken(b, ORA_BINARY_FLOAT);
    if (!r) r = consumeToken(b, ORA_BINARY_DOUBLE);
    if (!r) r = type_element_inner_other_4(b, l + 1);
    if (!r) r = consumeToken(b, ORA_DATE);
    if (!r) r = type_element_inner_other_6(b, l + 1);
    if (!r) r = type_element_inner_other_7(b, l + 1);
    if (!r) r = consumeToken(b, ORA_BLOB);
    if (!r) r = type_element_inner_other_9(b, l + 1);
    if (!r) r = consumeToken(b, ORA_NCLOB);
    if (!r) r = consumeToken(b, ORA_BFILE);
    if (!r) r = consumeToken(b, ORA_ROWID);
    if (!r) r = type_element_inner_other_13(b, l + 1);
    if (!r) r = type_element_inner_other_14(b, l + 1);
    if (!r) r = type_element_inner_other_15(b, l + 1);
    // DOUBLE and PRECISION are matched as a pair with pin 1. DOUBLE alone is expected to commit
    // this alternative, with a missing PRECISION reported rather than falling through to REAL or
    // the later types.
    if (!r) r = parseTokens(b, 1, ORA_DOUBLE, ORA_PRECISION);
    if (!r) r = consumeToken(b, ORA_REAL);
    if (!r) r = type_element_inner_other_18(b, l + 1);
    if (!r) r = consumeToken(b, ORA_XMLTYPE);
    if (!r) r = consumeToken(b, ORA_URITYPE);
    if (!r) r = consumeToken(b, ORA_HTTPURITYPE);
    if (!r) r = consumeToken(b, ORA_XDBURITYPE);
    if (!r) r = consumeToken(b, ORA_DBURITYPE);
    if (!r) r = consumeToken(b, ORA_SDO_GEOMETRY);
    if (!r) r = consumeToken(b, ORA_SDO_TOPO_GEOMETRY);
    if (!r) r = consumeToken(b, ORA_SDO_GEORASTER);
    if (!r) r = consumeToken(b, ORA_ORDAUDIO);
    if (!r) r = consumeToken(b, ORA_ORDIMAGE);
    if (!r) r = consumeToken(b, ORA_ORDVIDEO);
    if (!r) r = consumeToken(b, ORA_ORDDOC);
    if (!r) r = consumeToken(b, ORA_ORDDICOM);
    if (!r) r = consumeToken(b, ORA_SI_STILLIMAGE);
    if (!r) r = consumeToken(b, ORA_SI_AVERAGECOLOR);
    if (!r) r = consumeToken(b, ORA_SI_POSITIONALCOLOR);
    if (!r) r = consumeToken(b, ORA_SI_COLORHISTOGRAM);
    if (!r) r = consumeToken(b, ORA_SI_TEXTURE);
    if (!r) r = consumeToken(b, ORA_SI_FEATURELIST);
    if (!r) r = consumeToken(b, ORA_SI_COLOR);
    if (!r) r = consumeToken(b, ORA_EXPRESSION_TOKEN);
    if (!r) r = consumeToken(b, ORA_MLSLABEL);
    // any_data_type and user_type are reached only after every keyword type above has failed.
    if (!r) r = any_data_type(b, l + 1);
    if (!r) r = user_type(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // NUMBER length_and_opt_precision?
  private static boolean type_element_inner_other_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_inner_other_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORA_NUMBER);
    p = r; // pin = 1
    r = r && type_element_inner_other_0_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    // Once NUMBER is consumed (pin), this returns true even if the rest fails. The caller then
    // stops trying other type alternatives and keeps the error inside this node.
    return r || p;
  }

  // length_and_opt_precision?
  private static boolean type_element_inner_other_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_inner_other_0_1")) return false;
    length_and_opt_precision(b, l + 1);
    return true;
  }

  // FLOAT length_definition?
  private static boolean type_element_inner_other_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_inner_other_1")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORA_FLOAT);
    p = r; // pin = 1
    r = r && type_element_inner_other_1_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // length_definition?
  private static boolean type_element_inner_other_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_inner_other_1_1")) return false;
    length_definition(b, l + 1);
    return true;
  }

  // LONG (RAW | VARCHAR type_suffix[charset_option]?)?
  private static boolean type_element_inner_other_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_inner_other_4")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORA_LONG);
    p = r; // pin = 1
    // LONG on its own is a complete type. RAW or VARCHAR after it is optional.
    r = r && type_element_inner_other_4_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (RAW | VARCHAR type_suffix[charset_option]?)?
  private static boolean type_element_inner_other_4_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_inner_other_4_1")) return false;
    type_element_inner_other_4_1_0(b, l + 1);
    return true;
  }

  // RAW | VARCHAR type_suffix[charset_option]?
  private static boolean type_element_inner_other_4_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_inner_other_4_1_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_RAW);
    if (!r) r = type_element_inner_other_4_1_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // VARCHAR type_suffix[charset_option]?
  private static boolean type_element_inner_other_4_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_inner_other_4_1_0_1")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORA_VARCHAR);
    p = r; // pin = 1
    r = r && type_element_inner_other_4_1_0_1_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // type_suffix[charset_option]?
  private static boolean type_element_inner_other_4_1_0_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_inner_other_4_1_0_1_1")) return false;
    type_suffix(b, l + 1, charset_option_parser_);
    return true;
  }

  /**
   * Wraps charset_option as a Parser object so it can be passed to type_suffix as its argument on
   * line 418; it adds one to the recursion level.
   */
  static final GeneratedParserUtilBase.Parser charset_option_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(final PsiBuilder b, final int l) {
      return charset_option(b, l+1);
    }
  };

  // TIMESTAMP length_definition? type_suffix[WITH LOCAL? TIME ZONE]?
  private static boolean type_element_inner_other_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_inner_other_6")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORA_TIMESTAMP);
    p = r; // pin = 1
    // report_error_ records a missing or invalid length at this point but lets parsing go on to
    // the suffix.
    r = r && report_error_(b, type_element_inner_other_6_1(b, l + 1));
    // The optional suffix runs whenever TIMESTAMP was consumed, even if the length part failed. r
    // is kept last so a failure further left never skips it, and the parser keeps consuming for
    // error recovery.
    r = p && type_element_inner_other_6_2(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // length_definition?
  private static boolean type_element_inner_other_6_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_inner_other_6_1")) return false;
    length_definition(b, l + 1);
    return true;
  }

  // type_suffix[WITH LOCAL? TIME ZONE]?
  private static boolean type_element_inner_other_6_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_inner_other_6_2")) return false;
    type_suffix(b, l + 1, type_element_inner_other_6_2_0_0_parser_);
    return true;
  }

  static final Parser type_element_inner_other_6_2_0_0_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return type_element_inner_other_6_2_0_0(b, l + 1);
    }
  };

  // WITH LOCAL? TIME ZONE
  private static boolean type_element_inner_other_6_2_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_inner_other_6_2_0_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORA_WITH);
    p = r; // pin = 1
    r = r && report_error_(b, type_element_inner_other_6_2_0_0_1(b, l + 1));
    // A pin of -1 means neither token commits on its own: TIME and ZONE must both be present. A
    // failure is still only reported, since WITH has already pinned the clause.
    r = p && report_error_(b, consumeTokens(b, -1, ORA_TIME, ORA_ZONE)) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // LOCAL?
  private static boolean type_element_inner_other_6_2_0_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_inner_other_6_2_0_0_1")) return false;
    consumeToken(b, ORA_LOCAL);
    return true;
  }

  // INTERVAL type_suffix[DAY ... TO SECOND ... | YEAR ... TO MONTH]
  private static boolean type_element_inner_other_7(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_inner_other_7")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORA_INTERVAL);
    p = r; // pin = 1
    // Here the suffix is not optional. INTERVAL must be followed by a DAY…SECOND or YEAR…MONTH
    // qualifier, or the node carries an error.
    r = r && type_suffix(b, l + 1, type_element_inner_other_7_1_0_parser_);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  static final Parser type_element_inner_other_7_1_0_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return type_element_inner_other_7_1_0(b, l + 1);
    }
  };

  // DAY length_definition? TO SECOND length_definition? |
  // YEAR length_definition? TO MONTH
  private static boolean type_element_inner_other_7_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_inner_other_7_1_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = type_element_inner_other_7_1_0_0(b, l + 1);
    if (!r) r = type_element_inner_other_7_1_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // DAY length_definition? TO SECOND length_definition?
  private static boolean type_element_inner_other_7_1_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_inner_other_7_1_0_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORA_DAY);
    p = r; // pin = 1
    r = r && report_error_(b, type_element_inner_other_7_1_0_0_1(b, l + 1));
    // DAY has already pinned this branch. A missing TO SECOND is reported, but the branch still
    // returns true, so the YEAR branch is not tried.
    r = p && report_error_(b, consumeTokens(b, -1, ORA_TO, ORA_SECOND)) && r;
    // The trailing precision is optional and always succeeds, so r here only carries the result of
    // the earlier steps.
    r = p && type_element_inner_other_7_1_0_0_4(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // length_definition?
  private static boolean type_element_inner_other_7_1_0_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_inner_other_7_1_0_0_1")) return false;
    length_definition(b, l + 1);
    return true;
  }

  // length_definition?
  private static boolean type_element_inner_other_7_1_0_0_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_inner_other_7_1_0_0_4")) return false;
    length_definition(b, l + 1);
    return true;
  }

  // YEAR length_definition? TO MONTH
  private static boolean type_element_inner_other_7_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_inner_other_7_1_0_1")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORA_YEAR);
    p = r; // pin = 1
    r = r && report_error_(b, type_element_inner_other_7_1_0_1_1(b, l + 1));
    // The same rule as the DAY branch applies: after YEAR, a missing TO MONTH is reported without
    // falling back.
    r = p && report_error_(b, consumeTokens(b, -1, ORA_TO, ORA_MONTH)) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // length_definition?
  private static boolean type_element_inner_other_7_1_0_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_inner_other_7_1_0_1_1")) return false;
    length_definition(b, l + 1);
    return true;
  }

  // CLOB type_suffix[charset_option]?
  private static boolean type_element_inner_other_9(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_inner_other_9")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORA_CLOB);
    p = r; // pin = 1
    r = r && type_element_inner_other_9_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // type_suffix[charset_option]?
  private static boolean type_element_inner_other_9_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_inner_other_9_1")) return false;
    type_suffix(b, l + 1, charset_option_parser_);
    return true;
  }

  // UROWID length_definition?
  private static boolean type_element_inner_other_13(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_inner_other_13")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORA_UROWID);
    p = r; // pin = 1
    r = r && type_element_inner_other_13_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // length_definition?
  private static boolean type_element_inner_other_13_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_inner_other_13_1")) return false;
    length_definition(b, l + 1);
    return true;
  }

  // type_element_inner_other_14_0 type_element_inner_other_14_1, pinned on the first
  private static boolean type_element_inner_other_14(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_inner_other_14")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = type_element_inner_other_14_0(b, l + 1);
    // Success of the first part pins the sequence. A failing second part is then reported, but
    // this still returns true.
    p = r;
    r = r && type_element_inner_other_14_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (numeric | decimal | dec)
  private static boolean type_element_inner_other_14_0(PsiBuilder b, int l) {
    // recursion_guard_ fails once the depth l exceeds its limit; every nested call passes l + 1,
    // so deep nesting ends in false instead of a stack overflow.
    if (!recursion_guard_(b, l, "type_element_inner_other_14_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_NUMERIC);
    if (!r) r = consumeToken(b, ORA_DECIMAL);
    if (!r) r = consumeToken(b, ORA_DEC);
    exit_section_(b, m, null, r);
    return r;
  }

  // length_and_opt_precision?
  private static boolean type_element_inner_other_14_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_inner_other_14_1")) return false;
    // An optional part: the result is ignored and true is returned, so an absent length never
    // fails the enclosing sequence.
    length_and_opt_precision(b, l + 1);
    return true;
  }

  // (integer | int | smallint) length_definition_strict?
  private static boolean type_element_inner_other_15(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_inner_other_15")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r;
    boolean p;
    r = type_element_inner_other_15_0(b, l + 1);
    p = r;
    // type_element_inner_other_15_1 always returns true, so r equals p here and the rule succeeds
    // as soon as one of the three keywords is consumed.
    r = r && type_element_inner_other_15_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // integer | int | smallint
  private static boolean type_element_inner_other_15_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_inner_other_15_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_INTEGER);
    if (!r) r = consumeToken(b, ORA_INT);
    if (!r) r = consumeToken(b, ORA_SMALLINT);
    exit_section_(b, m, null, r);
    return r;
  }

  // length_definition_strict?
  private static boolean type_element_inner_other_15_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_inner_other_15_1")) return false;
    length_definition_strict(b, l + 1);
    return true;
  }

  // ref type_reference
  private static boolean type_element_inner_other_18(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_inner_other_18")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r;
    boolean p;
    r = consumeToken(b, ORA_REF);
    p = r;
    // After REF is consumed, a missing type reference is reported as an error, but REF stays
    // consumed and the rule still returns true.
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TYPE_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // varchar2 char_length_definition
  //   | nvarchar2 length_definition
  //   | character varying? char_length_definition
  //   | (char | nchar) (char_length_definition | varying char_length_definition)?
  //   | national (character | char) varying? char_length_definition
  //   | varchar char_length_definition
  //   | raw length_definition
  static boolean type_element_inner_with_length(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_inner_with_length")) return false;
    boolean r;
    // "<type>" names this section in error messages, so a failure here reads as an expected type
    // rather than a list of every keyword. pinned is false, so if no alternative matches, the
    // section is rolled back and nothing is consumed.
    Marker m = enter_section_(b, l, _NONE_, null, "<type>");
    r = type_element_inner_with_length_0(b, l + 1);
    if (!r) r = type_element_inner_with_length_1(b, l + 1);
    if (!r) r = type_element_inner_with_length_2(b, l + 1);
    if (!r) r = type_element_inner_with_length_3(b, l + 1);
    if (!r) r = type_element_inner_with_length_4(b, l + 1);
    if (!r) r = type_element_inner_with_length_5(b, l + 1);
    if (!r) r = type_element_inner_with_length_6(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // varchar2 char_length_definition
  private static boolean type_element_inner_with_length_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_inner_with_length_0")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r = consumeToken(b, ORA_VARCHAR2);
    // p pins this alternative once VARCHAR2 is consumed. A missing length then leaves the keyword
    // consumed and reports an error inside this rule, and r || p still returns true, so the later
    // alternatives are never tried for this input.
    boolean p = r;
    r = r && char_length_definition(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // nvarchar2 length_definition
  private static boolean type_element_inner_with_length_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_inner_with_length_1")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r = consumeToken(b, ORA_NVARCHAR2);
    boolean p = r;
    r = r && length_definition(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // character varying? char_length_definition
  private static boolean type_element_inner_with_length_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_inner_with_length_2")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r = consumeToken(b, ORA_CHARACTER);
    boolean p = r;
    // type_element_inner_with_length_2_1 always returns true, so report_error_ never reports
    // anything for the optional VARYING.
    r = r && report_error_(b, type_element_inner_with_length_2_1(b, l + 1));
    // Once CHARACTER is consumed (p), char_length_definition is still attempted even if an earlier
    // step failed. Placing r last keeps the call from being skipped, so parsing carries on past an
    // error instead of stopping there.
    r = p && char_length_definition(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // varying?
  private static boolean type_element_inner_with_length_2_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_inner_with_length_2_1")) return false;
    consumeToken(b, ORA_VARYING);
    return true;
  }

  // (char | nchar) (char_length_definition | varying char_length_definition)?
  private static boolean type_element_inner_with_length_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_inner_with_length_3")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r;
    boolean p;
    r = type_element_inner_with_length_3_0(b, l + 1);
    p = r;
    r = r && type_element_inner_with_length_3_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // char | nchar
  private static boolean type_element_inner_with_length_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_inner_with_length_3_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_CHAR);
    if (!r) r = consumeToken(b, ORA_NCHAR);
    exit_section_(b, m, null, r);
    return r;
  }

  // (char_length_definition | varying char_length_definition)?
  private static boolean type_element_inner_with_length_3_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_inner_with_length_3_1")) return false;
    type_element_inner_with_length_3_1_0(b, l + 1);
    return true;
  }

  // char_length_definition | varying char_length_definition
  private static boolean type_element_inner_with_length_3_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_inner_with_length_3_1_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // A bare length is tried before VARYING. Since this section is not pinned, a failed branch is
    // rolled back before the next is tried.
    r = char_length_definition(b, l + 1);
    if (!r) r = type_element_inner_with_length_3_1_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // varying char_length_definition
  private static boolean type_element_inner_with_length_3_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_inner_with_length_3_1_0_1")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r = consumeToken(b, ORA_VARYING);
    boolean p = r;
    r = r && char_length_definition(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // national (character | char) varying? char_length_definition
  private static boolean type_element_inner_with_length_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_inner_with_length_4")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r = consumeToken(b, ORA_NATIONAL);
    boolean p = r;
    // Example: for NATIONAL VARYING ..., an error is reported where CHARACTER or CHAR is missing.
    // VARYING is still consumed on line 208, and char_length_definition is still tried on line
    // 209, because each step is gated on p rather than r.
    r = r && report_error_(b, type_element_inner_with_length_4_1(b, l + 1));
    r = p && report_error_(b, type_element_inner_with_length_4_2(b, l + 1)) && r;
    r = p && char_length_definition(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // character | char
  private static boolean type_element_inner_with_length_4_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_inner_with_length_4_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_CHARACTER);
    if (!r) r = consumeToken(b, ORA_CHAR);
    exit_section_(b, m, null, r);
    return r;
  }

  // varying?
  private static boolean type_element_inner_with_length_4_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_inner_with_length_4_2")) return false;
    consumeToken(b, ORA_VARYING);
    return true;
  }

  // varchar char_length_definition
  private static boolean type_element_inner_with_length_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_inner_with_length_5")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r = consumeToken(b, ORA_VARCHAR);
    boolean p = r;
    r = r && char_length_definition(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // raw length_definition
  private static boolean type_element_inner_with_length_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_inner_with_length_6")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r = consumeToken(b, ORA_RAW);
    boolean p = r;
    r = r && length_definition(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // varchar_type
  //   | nvarchar2 length_definition?
  //   | (character | char | nchar | national (character | char)) varying? char_length_definition?
  //   | varchar char_length_definition?
  //   | raw length_definition?
  static boolean type_element_inner_with_opt_length(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_inner_with_opt_length")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, null, "<type>");
    // Alternatives are tried in order and the first success wins. The pinned alternatives below
    // return true once their keyword is consumed, so at most one keyword-led branch is taken.
    r = varchar_type(b, l + 1);
    if (!r) r = type_element_inner_with_opt_length_1(b, l + 1);
    if (!r) r = type_element_inner_with_opt_length_2(b, l + 1);
    if (!r) r = type_element_inner_with_opt_length_3(b, l + 1);
    if (!r) r = type_element_inner_with_opt_length_4(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // nvarchar2 length_definition?
  private static boolean type_element_inner_with_opt_length_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_inner_with_opt_length_1")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r = consumeToken(b, ORA_NVARCHAR2);
    boolean p = r;
    r = r && type_element_inner_with_opt_length_1_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // length_definition?
  private static boolean type_element_inner_with_opt_length_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_inner_with_opt_length_1_1")) return false;
    length_definition(b, l + 1);
    return true;
  }

  // (character | char | nchar | national (character | char)) varying? char_length_definition?
  private static boolean type_element_inner_with_opt_length_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_inner_with_opt_length_2")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r;
    boolean p;
    r = type_element_inner_with_opt_length_2_0(b, l + 1);
    p = r;
    r = r && report_error_(b, type_element_inner_with_opt_length_2_1(b, l + 1));
    // Both optional parts always return true, so after the leading keyword this rule cannot fail;
    // only the nested parsers' own errors remain.
    r = p && type_element_inner_with_opt_length_2_2(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // character | char | nchar | national (character | char)
  private static boolean type_element_inner_with_opt_length_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_inner_with_opt_length_2_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_CHARACTER);
    if (!r) r = consumeToken(b, ORA_CHAR);
    if (!r) r = consumeToken(b, ORA_NCHAR);
    // NATIONAL is tried last. If it is consumed without CHARACTER or CHAR,
    // type_element_inner_with_opt_length_2_0_3 still returns true through its pin, so VARYING? and
    // the length are still parsed after the error.
    if (!r) r = type_element_inner_with_opt_length_2_0_3(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // national (character|char)
  private static boolean type_element_inner_with_opt_length_2_0_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_inner_with_opt_length_2_0_3")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r = consumeToken(b, ORA_NATIONAL);
    boolean p = r;
    r = r && type_element_inner_with_opt_length_2_0_3_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // character|char
  private static boolean type_element_inner_with_opt_length_2_0_3_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_inner_with_opt_length_2_0_3_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_CHARACTER);
    if (!r) r = consumeToken(b, ORA_CHAR);
    exit_section_(b, m, null, r);
    return r;
  }

  // varying?
  private static boolean type_element_inner_with_opt_length_2_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_inner_with_opt_length_2_1")) return false;
    consumeToken(b, ORA_VARYING);
    return true;
  }

  // char_length_definition?
  private static boolean type_element_inner_with_opt_length_2_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_inner_with_opt_length_2_2")) return false;
    char_length_definition(b, l + 1);
    return true;
  }

  // varchar char_length_definition?
  private static boolean type_element_inner_with_opt_length_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_inner_with_opt_length_3")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r = consumeToken(b, ORA_VARCHAR);
    boolean p = r;
    r = r && type_element_inner_with_opt_length_3_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // char_length_definition?
  private static boolean type_element_inner_with_opt_length_3_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_inner_with_opt_length_3_1")) return false;
    char_length_definition(b, l + 1);
    return true;
  }

  // raw length_definition?
  private static boolean type_element_inner_with_opt_length_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_inner_with_opt_length_4")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r = consumeToken(b, ORA_RAW);
    boolean p = r;
    r = r && type_element_inner_with_opt_length_4_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // length_definition?
  private static boolean type_element_inner_with_opt_length_4_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_inner_with_opt_length_4_1")) return false;
    length_definition(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // type_element_inner_with_opt_length type_suffix<<charset_option>>? | type_element_inner_other
  public static boolean type_element_opt_length(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_opt_length")) return false;
    boolean r;
    // This is the only rule here that gives its section an element type (ORA_TYPE_ELEMENT). The
    // inner rules open _NONE_ sections with a null type.
    Marker m = enter_section_(b, l, _COLLAPSE_, ORA_TYPE_ELEMENT, "<type>");
    r = type_element_opt_length_0(b, l + 1);
    // Reached only when type_element_opt_length_0 returns false, i.e. when no leading keyword of
    // type_element_inner_with_opt_length matched. Once a keyword is consumed, the pinned
    // alternatives report success and this fallback is skipped.
    if (!r) r = type_element_inner_other(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // type_element_inner_with_opt_length type_suffix<<charset_option>>?
  private static boolean type_element_opt_length_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_opt_length_0")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r;
    boolean p;
    r = type_element_inner_with_opt_length(b, l + 1);
    p = r;
    r = r && type_element_opt_length_0_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // type_suffix<<charset_option>>?
  private static boolean type_element_opt_length_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_opt_length_0_1")) return false;
    type_suffix(b, l + 1, charset_option_parser_);
    return true;
  }

  /* ********************************************************** */
  // <<p_list type_element_opt_length>>
  static boolean type_element_plist(PsiBuilder b, int l) {
    // The element parser comes from OraDdl2Parsing, not from type_element_opt_length in this
    // class. There is no recursion guard here, but the level still grows by one.
    return OraGeneratedParser.p_list(b, l + 1, OraDdl2Parsing.type_element_opt_length_parser_);
  }

  /* ********************************************************** */
  // <<p>> non_empty
  public static boolean type_suffix(PsiBuilder b, int l, GeneratedParserUtilBase.Parser p) {
    if (!recursion_guard_(b, l, "type_suffix")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _COLLAPSE_, ORA_TYPE_SUFFIX, null);
    // l is passed unchanged; the Parser object is expected to add its own level, as
    // charset_option_parser_ does on line 16.
    r = p.parse(b, l);
    // non_empty is tried only after p succeeded. If either fails, the section is rolled back with
    // no ORA_TYPE_SUFFIX node, and the optional wrapper on line 418 still returns true.
    r = r && OraGeneratedParser.non_empty(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }
  /**
   * Matches [BIGFILE | SMALLFILE] UNDO TABLESPACE name [TABLESPACE datafile list]. Nothing is
   * pinned, so if any required part is missing the whole rule fails and the marker rolls back all
   * the tokens it consumed.
   */
  static boolean undo_tablespace(PsiBuilder builder_, int level) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder_, level, "undo_tablespace"))
      return false;
    PsiBuilder.Marker marker_ = OraGeneratedParserUtil.enter_section_(builder_);
    // The size prefix is optional. Its wrapper always returns true, so the rule can begin directly
    // at UNDO.
    boolean result_ = undo_tablespace_0(builder_, level + 1);
    result_ = result_ && OraGeneratedParserUtil.consumeTokens(builder_, 0, ORA_UNDO, ORA_TABLESPACE);
    result_ = result_ && OraGeneratedParserUtil.parseReference(builder_, level + 1, SqlCompositeElementTypes.SQL_TABLESPACE_REFERENCE);
    result_ = result_ && undo_tablespace_4(builder_, level + 1);
    OraGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  /**
   * Optional wrapper. It ignores the inner result and returns true, because the inner section has
   * already rolled back any partial match.
   */
  private static boolean undo_tablespace_0(PsiBuilder builder_, int level) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder_, level, "undo_tablespace_0"))
      return false;
    undo_tablespace_0_0(builder_, level + 1);
    return true;
  }

  private static boolean undo_tablespace_0_0(PsiBuilder builder_, int level) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder_, level, "undo_tablespace_0_0"))
      return false;
    PsiBuilder.Marker marker_ = OraGeneratedParserUtil.enter_section_(builder_);
    // BIGFILE is tried first, then SMALLFILE. At most one token is consumed.
    boolean result_ = OraGeneratedParserUtil.consumeToken(builder_, ORA_BIGFILE);
    if (!result_) result_ = OraGeneratedParserUtil.consumeToken(builder_, ORA_SMALLFILE);
    OraGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  private static boolean undo_tablespace_4(PsiBuilder builder_, int level) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder_, level, "undo_tablespace_4"))
      return false;
    undo_tablespace_4_0(builder_, level + 1);
    return true;
  }

  private static boolean undo_tablespace_4_0(PsiBuilder builder_, int level) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder_, level, "undo_tablespace_4_0"))
      return false;
    PsiBuilder.Marker marker_ = OraGeneratedParserUtil.enter_section_(builder_);
    boolean result_ = OraGeneratedParserUtil.consumeToken(builder_, ORA_TABLESPACE);
    result_ = result_ && datafile_spec_list(builder_, level + 1);
    OraGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  /**
   * Every part is optional, so this rule succeeds even on empty input and can consume nothing. It
   * fails only if the recursion guard trips.
   */
  static boolean undo_tablespace_tail(PsiBuilder builder_, int level) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder_, level, "undo_tablespace_tail"))
      return false;
    PsiBuilder.Marker marker_ = OraGeneratedParserUtil.enter_section_(builder_);
    boolean result_ = undo_tablespace_tail_0(builder_, level + 1);
    result_ = result_ && undo_tablespace_tail_1(builder_, level + 1);
    result_ = result_ && undo_tablespace_tail_2(builder_, level + 1);
    OraGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  private static boolean undo_tablespace_tail_0(PsiBuilder builder_, int level) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder_, level, "undo_tablespace_tail_0"))
      return false;
    datafile_spec_clause(builder_, level + 1);
    return true;
  }

  private static boolean undo_tablespace_tail_1(PsiBuilder builder_, int level) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder_, level, "undo_tablespace_tail_1"))
      return false;
    extent_management_clause(builder_, level + 1);
    return true;
  }

  private static boolean undo_tablespace_tail_2(PsiBuilder builder_, int level) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder_, level, "undo_tablespace_tail_2"))
      return false;
    tablespace_retention_clause(builder_, level + 1);
    return true;
  }

  /**
   * Produces an ORA_UNIQUE_CONSTRAINT_DEFINITION node. The quick check lets the rule start at
   * CONSTRAINT or directly at UNIQUE, and "<constraint>" is the expected text shown when that
   * check fails.
   */
  public static boolean unique_constraint_definition(PsiBuilder builder_, int level) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder_, level, "unique_constraint_definition"))
      return false;
    if (!OraGeneratedParserUtil.nextTokenIs(builder_, "<constraint>", ORA_CONSTRAINT, ORA_UNIQUE))
      return false;
    PsiBuilder.Marker marker_ = OraGeneratedParserUtil.enter_section_(builder_, level, _NONE_, ORA_UNIQUE_CONSTRAINT_DEFINITION, "<constraint>");
    boolean result_ = constraint_name(builder_, level + 1);
    result_ = result_ && OraGeneratedParserUtil.consumeToken(builder_, ORA_UNIQUE);
    // Once UNIQUE is consumed the rule is pinned. A broken column list is reported as an error,
    // and the node is still built and returns true.
    boolean pinned_ = result_;
    result_ = result_ && OraGeneratedParserUtil.report_error_(builder_, OraGeneratedParser.column_list_as_ref_list(builder_, level + 1));
    // result_ is placed last so that the optional constraint state is still parsed after a
    // column-list error. Putting it first would short-circuit and skip that recovery.
    result_ = pinned_ && unique_constraint_definition_3(builder_, level + 1) && result_;
    OraGeneratedParserUtil.exit_section_(builder_, level, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  private static boolean unique_constraint_definition_3(PsiBuilder builder_, int level) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder_, level, "unique_constraint_definition_3"))
      return false;
    constraint_state(builder_, level + 1);
    return true;
  }

  /**
   * An ordered choice of single user options. The first alternative that matches wins, and each
   * failed attempt rolls back before the next one is tried.
   */
  static boolean user_option(PsiBuilder builder_, int level) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder_, level, "user_option"))
      return false;
    PsiBuilder.Marker marker_ = OraGeneratedParserUtil.enter_section_(builder_);
    boolean result_ = OraDdl2Parsing.default_tablespace_clause(builder_, level + 1);
    if (!result_) result_ = user_option_1(builder_, level + 1);
    if (!result_) result_ = user_option_2(builder_, level + 1);
    if (!result_) result_ = user_option_3(builder_, level + 1);
    // Pin 0 means both PASSWORD and EXPIRE must be present. Otherwise nothing is kept and the next
    // alternative is tried.
    if (!result_) result_ = OraGeneratedParserUtil.parseTokens(builder_, 0, ORA_PASSWORD, ORA_EXPIRE);
    if (!result_) result_ = user_option_5(builder_, level + 1);
    if (!result_) result_ = OraGeneratedParserUtil.parseTokens(builder_, 0, ORA_ENABLE, ORA_EDITIONS);
    OraGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  private static boolean user_option_1(PsiBuilder builder_, int level) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder_, level, "user_option_1"))
      return false;
    PsiBuilder.Marker marker_ = OraGeneratedParserUtil.enter_section_(builder_);
    // Pin 0 means TEMPORARY TABLESPACE must match in full before the name is read.
    boolean result_ = OraGeneratedParserUtil.consumeTokens(builder_, 0, ORA_TEMPORARY, ORA_TABLESPACE);
    result_ = result_ && user_option_1_2(builder_, level + 1);
    OraGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  private static boolean user_option_1_2(PsiBuilder builder_, int level) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder_, level, "user_option_1_2"))
      return false;
    PsiBuilder.Marker marker_ = OraGeneratedParserUtil.enter_section_(builder_);
    // A tablespace reference is tried before a tablespace group name.
    boolean result_ = OraGeneratedParserUtil.parseReference(builder_, level + 1, SqlCompositeElementTypes.SQL_TABLESPACE_REFERENCE);
    if (!result_) result_ = tablespace_group_name(builder_, level + 1);
    OraGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  private static boolean user_option_2(PsiBuilder builder_, int level) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder_, level, "user_option_2"))
      return false;
    // Matches QUOTA (size | UNLIMITED) ON tablespace. Every part is required, so "QUOTA 10M" with
    // no ON fails and rolls back.
    PsiBuilder.Marker marker_ = OraGeneratedParserUtil.enter_section_(builder_);
    boolean result_ = OraGeneratedParserUtil.consumeToken(builder_, ORA_QUOTA);
    result_ = result_ && user_option_2_1(builder_, level + 1);
    result_ = result_ && OraGeneratedParserUtil.consumeToken(builder_, ORA_ON);
    result_ = result_ && OraGeneratedParserUtil.parseReference(builder_, level + 1, SqlCompositeElementTypes.SQL_TABLESPACE_REFERENCE);
    OraGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  private static boolean user_option_2_1(PsiBuilder builder_, int level) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder_, level, "user_option_2_1"))
      return false;
    PsiBuilder.Marker marker_ = OraGeneratedParserUtil.enter_section_(builder_);
    boolean result_ = OraDdl2Parsing.size_with_measure(builder_, level + 1);
    if (!result_) result_ = OraGeneratedParserUtil.consumeToken(builder_, ORA_UNLIMITED);
    OraGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  private static boolean user_option_3(PsiBuilder builder_, int level) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder_, level, "user_option_3"))
      return false;
    PsiBuilder.Marker marker_ = OraGeneratedParserUtil.enter_section_(builder_);
    boolean result_ = OraGeneratedParserUtil.consumeToken(builder_, ORA_PROFILE);
    result_ = result_ && OraGeneratedParserUtil.parseReference(builder_, level + 1, OracleElementTypes.Extra.ORA_PROFILE_REFERENCE);
    OraGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  private static boolean user_option_5(PsiBuilder builder_, int level) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder_, level, "user_option_5"))
      return false;
    PsiBuilder.Marker marker_ = OraGeneratedParserUtil.enter_section_(builder_);
    // ACCOUNT must be followed by LOCK or UNLOCK. ACCOUNT alone fails this alternative.
    boolean result_ = OraGeneratedParserUtil.consumeToken(builder_, ORA_ACCOUNT);
    result_ = result_ && user_option_5_1(builder_, level + 1);
    OraGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  private static boolean user_option_5_1(PsiBuilder builder_, int level) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder_, level, "user_option_5_1"))
      return false;
    PsiBuilder.Marker marker_ = OraGeneratedParserUtil.enter_section_(builder_);
    boolean result_ = OraGeneratedParserUtil.consumeToken(builder_, ORA_LOCK);
    if (!result_) result_ = OraGeneratedParserUtil.consumeToken(builder_, ORA_UNLOCK);
    OraGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  /**
   * Matches USER_TABLESPACES = (NONE | ALL [EXCEPT list] | string list).
   */
  static boolean user_tablespaces_clause(PsiBuilder builder_, int level) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder_, level, "user_tablespaces_clause"))
      return false;
    if (!OraGeneratedParserUtil.nextTokenIs(builder_, ORA_USER_TABLESPACES))
      return false;
    PsiBuilder.Marker marker_ = OraGeneratedParserUtil.enter_section_(builder_, level, _NONE_);
    // With pin 1, the first token is enough to pin the clause, and the quick check above has
    // already confirmed it is present. A missing '=' or value becomes an error inside the clause
    // instead of a failure.
    boolean result_ = OraGeneratedParserUtil.consumeTokens(builder_, 1, ORA_USER_TABLESPACES, ORA_OP_EQ);
    boolean pinned_ = result_;
    result_ = result_ && user_tablespaces_clause_2(builder_, level + 1);
    OraGeneratedParserUtil.exit_section_(builder_, level, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  private static boolean user_tablespaces_clause_2(PsiBuilder builder_, int level) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder_, level, "user_tablespaces_clause_2"))
      return false;
    // NONE and ALL are tried before the plain string list. A keyword value is therefore never read
    // as a list item.
    PsiBuilder.Marker marker_ = OraGeneratedParserUtil.enter_section_(builder_);
    boolean result_ = OraGeneratedParserUtil.consumeToken(builder_, ORA_NONE);
    if (!result_) result_ = user_tablespaces_clause_2_1(builder_, level + 1);
    if (!result_) result_ = OraGeneratedParser.p_list(builder_, level + 1, OraDdl2Parsing.string_parser_);
    OraGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  private static boolean user_tablespaces_clause_2_1(PsiBuilder builder_, int level) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder_, level, "user_tablespaces_clause_2_1"))
      return false;
    PsiBuilder.Marker marker_ = OraGeneratedParserUtil.enter_section_(builder_, level, _NONE_);
    // ALL pins on its own. What follows is optional, so "ALL" by itself succeeds.
    boolean result_ = OraGeneratedParserUtil.consumeToken(builder_, ORA_ALL);
    boolean pinned_ = result_;
    result_ = result_ && user_tablespaces_clause_2_1_1(builder_, level + 1);
    OraGeneratedParserUtil.exit_section_(builder_, level, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  private static boolean user_tablespaces_clause_2_1_1(PsiBuilder builder_, int level) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder_, level, "user_tablespaces_clause_2_1_1"))
      return false;
    user_tablespaces_clause_2_1_1_0(builder_, level + 1);
    return true;
  }

  private static boolean user_tablespaces_clause_2_1_1_0(PsiBuilder builder_, int level) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder_, level, "user_tablespaces_clause_2_1_1_0"))
      return false;
    PsiBuilder.Marker marker_ = OraGeneratedParserUtil.enter_section_(builder_, level, _NONE_);
    // After EXCEPT a list is required. If it is missing, an error is reported but the pinned
    // section still returns true.
    boolean result_ = OraGeneratedParserUtil.consumeToken(builder_, ORA_EXCEPT);
    boolean pinned_ = result_;
    result_ = result_ && OraGeneratedParser.p_list(builder_, level + 1, OraDdl2Parsing.string_parser_);
    OraGeneratedParserUtil.exit_section_(builder_, level, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  /**
   * A type reference that may not start with a reserved keyword.
   */
  static boolean user_type(PsiBuilder builder_, int level) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder_, level, "user_type"))
      return false;
    PsiBuilder.Marker marker_ = OraGeneratedParserUtil.enter_section_(builder_);
    boolean result_ = user_type_0(builder_, level + 1);
    result_ = result_ && OraGeneratedParserUtil.parseReference(builder_, level + 1, SqlCompositeElementTypes.SQL_TYPE_REFERENCE);
    OraGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  private static boolean user_type_0(PsiBuilder builder_, int level) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder_, level, "user_type_0"))
      return false;
    // Negative lookahead. A _NOT_ section never keeps consumed tokens, so this only checks the
    // next token and advances nothing.
    PsiBuilder.Marker marker_ = OraGeneratedParserUtil.enter_section_(builder_, level, _NOT_);
    // The check is inverted: a reserved keyword at this position makes user_type fail before any
    // reference is parsed.
    boolean result_ = !OraGeneratedParserUtil.reservedKeywordHereCondition(builder_, level + 1);
    OraGeneratedParserUtil.exit_section_(builder_, level, marker_, result_, false, null);
    return result_;
  }

  /**
   * Produces an ORA_USING_FUNCTION_CLAUSE node. USING pins it, so a missing function name is
   * reported inside the node, and the method still returns true.
   */
  public static boolean using_function_clause(PsiBuilder builder_, int level) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder_, level, "using_function_clause"))
      return false;
    if (!OraGeneratedParserUtil.nextTokenIs(builder_, ORA_USING))
      return false;
    PsiBuilder.Marker marker_ = OraGeneratedParserUtil.enter_section_(builder_, level, _NONE_, ORA_USING_FUNCTION_CLAUSE, null);
    boolean result_ = OraGeneratedParserUtil.consumeToken(builder_, ORA_USING);
    boolean pinned_ = result_;
    result_ = result_ && OraGeneratedParserUtil.parseReference(builder_, level + 1, SqlCompositeElementTypes.SQL_FUNCTION_REFERENCE);
    OraGeneratedParserUtil.exit_section_(builder_, level, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  static boolean using_type_clause(PsiBuilder builder_, int level) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder_, level, "using_type_clause"))
      return false;
    if (!OraGeneratedParserUtil.nextTokenIs(builder_, ORA_USING))
      return false;
    PsiBuilder.Marker marker_ = OraGeneratedParserUtil.enter_section_(builder_, level, _NONE_);
    boolean result_ = OraGeneratedParserUtil.consumeToken(builder_, ORA_USING);
    boolean pinned_ = result_;
    // A missing type name is reported, but the pinned rule continues to the optional part that
    // follows.
    result_ = result_ && OraGeneratedParserUtil.report_error_(builder_, OraGeneratedParserUtil.parseReference(builder_, level + 1, SqlCompositeElementTypes.SQL_TYPE_REFERENCE));
    result_ = pinned_ && using_type_clause_2(builder_, level + 1) && result_;
    OraGeneratedParserUtil.exit_section_(builder_, level, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  private static boolean using_type_clause_2(PsiBuilder builder_, int level) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder_, level, "using_type_clause_2"))
      return false;
    array_dml_clause_part(builder_, level + 1);
    return true;
  }

  /**
   * VARCHAR2 with an optional length definition. A bare VARCHAR2 is enough.
   */
  static boolean varchar_type(PsiBuilder builder_, int level) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder_, level, "varchar_type"))
      return false;
    if (!OraGeneratedParserUtil.nextTokenIs(builder_, ORA_VARCHAR2))
      return false;
    PsiBuilder.Marker marker_ = OraGeneratedParserUtil.enter_section_(builder_);
    boolean result_ = OraGeneratedParserUtil.consumeToken(builder_, ORA_VARCHAR2);
    result_ = result_ && varchar_type_1(builder_, level + 1);
    OraGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  private static boolean varchar_type_1(PsiBuilder builder_, int level) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder_, level, "varchar_type_1"))
      return false;
    char_length_definition(builder_, level + 1);
    return true;
  }

  /**
   * Matches VARRAY column substitutable-clause [storage]. No pin, so failing anything after VARRAY
   * rolls back the whole rule.
   */
  static boolean varray_col_properties(PsiBuilder builder_, int level) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder_, level, "varray_col_properties"))
      return false;
    if (!OraGeneratedParserUtil.nextTokenIs(builder_, ORA_VARRAY))
      return false;
    PsiBuilder.Marker marker_ = OraGeneratedParserUtil.enter_section_(builder_);
    boolean result_ = OraGeneratedParserUtil.consumeToken(builder_, ORA_VARRAY);
    result_ = result_ && OraGeneratedParserUtil.parseReference(builder_, level + 1, SqlCompositeElementTypes.SQL_COLUMN_SHORT_REFERENCE);
    result_ = result_ && substitutable_column_clause(builder_, level + 1);
    result_ = result_ && varray_col_properties_3(builder_, level + 1);
    OraGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  private static boolean varray_col_properties_3(PsiBuilder builder_, int level) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder_, level, "varray_col_properties_3"))
      return false;
    varray_storage_clause(builder_, level + 1);
    return true;
  }

  /**
   * Matches STORE AS [SECUREFILE | BASICFILE] LOB identifier [(parameters)]. STORE pins the rule.
   */
  static boolean varray_storage_clause(PsiBuilder builder_, int level) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder_, level, "varray_storage_clause"))
      return false;
    if (!OraGeneratedParserUtil.nextTokenIs(builder_, ORA_STORE))
      return false;
    PsiBuilder.Marker marker_ = OraGeneratedParserUtil.enter_section_(builder_, level, _NONE_);
    boolean result_ = OraGeneratedParserUtil.consumeTokens(builder_, 1, ORA_STORE, ORA_AS);
    boolean pinned_ = result_;
    result_ = result_ && OraGeneratedParserUtil.report_error_(builder_, varray_storage_clause_2(builder_, level + 1));
    // Each required part after the pin is combined as pinned_ && part && result_. The part is
    // still attempted after an earlier error, and each failure is reported separately.
    result_ = pinned_ && OraGeneratedParserUtil.report_error_(builder_, OraGeneratedParserUtil.consumeToken(builder_, ORA_LOB)) && result_;
    result_ = pinned_ && OraGeneratedParserUtil.report_error_(builder_, OraGeneratedParserUtil.parseIdentifier(builder_, level + 1)) && result_;
    // The parenthesised parameter list is optional. Its wrapper never lowers result_.
    result_ = pinned_ && varray_storage_clause_5(builder_, level + 1) && result_;
    OraGeneratedParserUtil.exit_section_(builder_, level, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  private static boolean varray_storage_clause_2(PsiBuilder builder_, int level) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder_, level, "varray_storage_clause_2"))
      return false;
    varray_storage_clause_2_0(builder_, level + 1);
    return true;
  }

  private static boolean varray_storage_clause_2_0(PsiBuilder builder_, int level) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder_, level, "varray_storage_clause_2_0"))
      return false;
    PsiBuilder.Marker marker_ = OraGeneratedParserUtil.enter_section_(builder_);
    boolean result_ = OraGeneratedParserUtil.consumeToken(builder_, ORA_SECUREFILE);
    if (!result_) result_ = OraGeneratedParserUtil.consumeToken(builder_, ORA_BASICFILE);
    OraGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  private static boolean varray_storage_clause_5(PsiBuilder builder_, int level) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder_, level, "varray_storage_clause_5"))
      return false;
    varray_storage_clause_5_0(builder_, level + 1);
    return true;
  }

  private static boolean varray_storage_clause_5_0(PsiBuilder builder_, int level) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder_, level, "varray_storage_clause_5_0"))
      return false;
    PsiBuilder.Marker marker_ = OraGeneratedParserUtil.enter_section_(builder_);
    // Both parentheses are required. An unclosed list fails this optional section, and that
    // section rolls back to just after the identifier.
    boolean result_ = OraGeneratedParserUtil.consumeToken(builder_, ORA_LEFT_PAREN);
    result_ = result_ && lob_storage_parameters(builder_, level + 1);
    result_ = result_ && OraGeneratedParserUtil.consumeToken(builder_, ORA_RIGHT_PAREN);
    OraGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  /**
   * A table constraint is tried before a column alias. The first alternative that matches is kept,
   * and a failed constraint attempt is rolled back first.
   */
  static boolean view_element(PsiBuilder builder_, int level) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder_, level, "view_element"))
      return false;
    PsiBuilder.Marker marker_ = OraGeneratedParserUtil.enter_section_(builder_);
    boolean result_ = table_constraint(builder_, level + 1);
    if (!result_) result_ = column_alias_definition(builder_, level + 1);
    OraGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }
  /**
   * p_list takes a Parser object rather than a method, so this wrapper exposes
   * xmlvirtual_column_definition as one. It adds 1 to the level so each list item counts as one
   * nesting step deeper.
   */
  static final GeneratedParserUtilBase.Parser xmlvirtual_column_definition_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return OraDdlParsing.xmlvirtual_column_definition(b, l + 1);
    }
  };

  /* ********************************************************** */
  // AS any_query_expression
  public static boolean view_query_clause(PsiBuilder b, int l) {
    // recursion_guard_ returns false once the level passed down through l + 1 grows too deep, so
    // deep nesting fails the rule instead of overflowing the stack.
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "view_query_clause")) return false;
    // This is a cheap lookahead check. It lets the method return before opening a marker when the
    // next token cannot start the rule.
    if (!OraGeneratedParserUtil.nextTokenIs(b, OraTypes.ORA_AS)) return false;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b, l, 0, OraTypes.ORA_AS_QUERY_CLAUSE, null);
    boolean r;
    boolean p;
    r = OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_AS);
    // Pin point. After AS is consumed, the clause counts as matched. A missing or broken query is
    // reported inside ORA_AS_QUERY_CLAUSE instead of backtracking.
    p = r;
    r = r && OraDmlParsing.any_query_expression(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // VISIBLE | INVISIBLE
  static boolean visible_invisible(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "visible_invisible")) return false;
    if (!OraGeneratedParserUtil.nextTokenIs(b, "", OraTypes.ORA_INVISIBLE, OraTypes.ORA_VISIBLE)) return false;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_VISIBLE);
    if (!r) r = OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_INVISIBLE);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // WITHOUT | WITH
  static boolean with_without(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "with_without")) return false;
    if (!OraGeneratedParserUtil.nextTokenIs(b, "", OraTypes.ORA_WITH, OraTypes.ORA_WITHOUT)) return false;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_WITHOUT);
    if (!r) r = OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_WITH);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // (XDB DOT)? XMLINDEX local_partition_parameters? parallel_clause? parameters_with_string?
  static boolean xmlindex_clause_part(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "xmlindex_clause_part")) return false;
    // The (XDB DOT) prefix is optional, so either XDB or XMLINDEX can start this rule. The quick
    // check must list both, or a bare XMLINDEX would be rejected before parsing.
    if (!OraGeneratedParserUtil.nextTokenIs(b, "", OraTypes.ORA_XDB, OraTypes.ORA_XMLINDEX)) return false;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = xmlindex_clause_part_0(b, l + 1);
    r = r && OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_XMLINDEX);
    r = r && xmlindex_clause_part_2(b, l + 1);
    r = r && xmlindex_clause_part_3(b, l + 1);
    r = r && xmlindex_clause_part_4(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // (XDB DOT)?
  private static boolean xmlindex_clause_part_0(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "xmlindex_clause_part_0")) return false;
    // parseTokens rolls back a partial match. An XDB not followed by DOT is left unconsumed, and
    // then XMLINDEX on the next line fails the whole part.
    OraGeneratedParserUtil.parseTokens(b, 0, OraTypes.ORA_XDB, OraTypes.ORA_DOT);
    return true;
  }

  // local_partition_parameters?
  private static boolean xmlindex_clause_part_2(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "xmlindex_clause_part_2")) return false;
    local_partition_parameters(b, l + 1);
    return true;
  }

  // parallel_clause?
  private static boolean xmlindex_clause_part_3(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "xmlindex_clause_part_3")) return false;
    parallel_clause(b, l + 1);
    return true;
  }

  // parameters_with_string?
  private static boolean xmlindex_clause_part_4(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "xmlindex_clause_part_4")) return false;
    parameters_with_string(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // OF XMLTYPE (LEFT_PAREN object_properties RIGHT_PAREN)? (XMLTYPE xmltype_storage)? xmlschema_spec? xmltype_virtual_columns? object_table_tail?
  static boolean xmltype_table(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "xmltype_table")) return false;
    if (!OraGeneratedParserUtil.nextTokenIs(b, OraTypes.ORA_OF)) return false;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b);
    boolean r;
    // Both OF and XMLTYPE are required, and this rule is not pinned. A table that is OF some other
    // type fails here and is rolled back, leaving it for another rule.
    r = OraGeneratedParserUtil.consumeTokens(b, 0, OraTypes.ORA_OF, OraTypes.ORA_XMLTYPE);
    r = r && xmltype_table_2(b, l + 1);
    r = r && xmltype_table_3(b, l + 1);
    r = r && xmltype_table_4(b, l + 1);
    r = r && xmltype_table_5(b, l + 1);
    r = r && xmltype_table_6(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // (LEFT_PAREN object_properties RIGHT_PAREN)?
  private static boolean xmltype_table_2(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "xmltype_table_2")) return false;
    xmltype_table_2_0(b, l + 1);
    return true;
  }

  // LEFT_PAREN object_properties RIGHT_PAREN
  private static boolean xmltype_table_2_0(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "xmltype_table_2_0")) return false;
    // A plain section rolls back when the closing parenthesis or object_properties fails. The
    // optional wrapper then leaves the input untouched for the XMLTYPE storage part that follows.
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_LEFT_PAREN);
    r = r && OraDdl2Parsing.object_properties(b, l + 1);
    r = r && OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_RIGHT_PAREN);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // (XMLTYPE xmltype_storage)?
  private static boolean xmltype_table_3(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "xmltype_table_3")) return false;
    xmltype_table_3_0(b, l + 1);
    return true;
  }

  // XMLTYPE xmltype_storage
  private static boolean xmltype_table_3_0(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "xmltype_table_3_0")) return false;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_XMLTYPE);
    r = r && OraDdl2Parsing.xmltype_storage(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // xmlschema_spec?
  private static boolean xmltype_table_4(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "xmltype_table_4")) return false;
    OraDdl2Parsing.xmlschema_spec(b, l + 1);
    return true;
  }

  // xmltype_virtual_columns?
  private static boolean xmltype_table_5(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "xmltype_table_5")) return false;
    xmltype_virtual_columns(b, l + 1);
    return true;
  }

  // object_table_tail?
  private static boolean xmltype_table_6(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "xmltype_table_6")) return false;
    object_table_tail(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // OF XMLTYPE xmlschema_spec? WITH OBJECT (ID | IDENTIFIER) (DEFAULT | value_paren_expression)
  public static boolean xmltype_view_clause(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "xmltype_view_clause")) return false;
    if (!OraGeneratedParserUtil.nextTokenIs(b, OraTypes.ORA_OF)) return false;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b, l, 0, OraTypes.ORA_XMLTYPE_VIEW_CLAUSE, null);
    boolean r;
    boolean p;
    // The first argument after the builder is the pin index of consumeTokens. With only two tokens
    // listed, both OF and XMLTYPE must match before p is set.
    r = OraGeneratedParserUtil.consumeTokens(b, 2, OraTypes.ORA_OF, OraTypes.ORA_XMLTYPE);
    p = r;
    r = r && OraGeneratedParserUtil.report_error_(b, xmltype_view_clause_2(b, l + 1));
    // Each step here has the form p && report_error_(...) && r, so the sub-rule runs whenever OF
    // XMLTYPE was matched, even after an earlier part failed. The parser reports each failure and
    // keeps going to the later parts instead of stopping at the first error. Moving && r to the
    // front would skip those calls.
    r = p && OraGeneratedParserUtil.report_error_(b, OraGeneratedParserUtil.consumeTokens(b, -1, OraTypes.ORA_WITH, OraTypes.ORA_OBJECT)) && r;
    r = p && OraGeneratedParserUtil.report_error_(b, xmltype_view_clause_5(b, l + 1)) && r;
    // The last part is not wrapped in report_error_. exit_section_ below sees the failed result
    // and reports it, so the error is not reported twice.
    r = p && xmltype_view_clause_6(b, l + 1) && r;
    // Once pinned, exit_section_ keeps the ORA_XMLTYPE_VIEW_CLAUSE node even if later parts
    // failed. Returning r || p tells the caller the clause was matched, so no other alternative
    // gets the same tokens.
    OraGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // xmlschema_spec?
  private static boolean xmltype_view_clause_2(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "xmltype_view_clause_2")) return false;
    OraDdl2Parsing.xmlschema_spec(b, l + 1);
    return true;
  }

  // ID | IDENTIFIER
  private static boolean xmltype_view_clause_5(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "xmltype_view_clause_5")) return false;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_ID);
    if (!r) r = OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_IDENTIFIER);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // DEFAULT | value_paren_expression
  private static boolean xmltype_view_clause_6(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "xmltype_view_clause_6")) return false;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_DEFAULT);
    // DEFAULT is checked first as a single token. Otherwise the value must be a parenthesized
    // expression.
    if (!r) r = OraExpressionParsing.value_paren_expression(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // VIRTUAL COLUMNS <<p_list xmlvirtual_column_definition>>
  static boolean xmltype_virtual_columns(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "xmltype_virtual_columns")) return false;
    if (!OraGeneratedParserUtil.nextTokenIs(b, OraTypes.ORA_VIRTUAL)) return false;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b);
    boolean r;
    // VIRTUAL must be followed by COLUMNS. Otherwise the whole rule fails and is rolled back, and
    // the optional caller simply skips it.
    r = OraGeneratedParserUtil.consumeTokens(b, 0, OraTypes.ORA_VIRTUAL, OraTypes.ORA_COLUMNS);
    r = r && OraGeneratedParser.p_list(b, l + 1, xmlvirtual_column_definition_parser_);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // identifier AS LEFT_PAREN value_expression RIGHT_PAREN
  public static boolean xmlvirtual_column_definition(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "xmlvirtual_column_definition")) return false;
    // Not pinned (false below), so a failed definition rolls back completely. The frame name is
    // the text shown in "expected" error messages for a list item. A successful parse is marked as
    // ORA_COLUMN_DEFINITION.
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b, l, 0, OraTypes.ORA_COLUMN_DEFINITION, "<xmlvirtual column definition>");
    boolean r;
    r = OraGeneratedParserUtil.parseIdentifier(b, l + 1);
    // AS and LEFT_PAREN are consumed as one run. If the run stops partway, the whole definition
    // fails and the section rollback undoes the identifier as well.
    r = r && OraGeneratedParserUtil.consumeTokens(b, 0, OraTypes.ORA_AS, OraTypes.ORA_LEFT_PAREN);
    r = r && OraExpressionParsing.value_expression(b, l + 1);
    r = r && OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_RIGHT_PAREN);
    OraGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // PCTFREE int | PCTUSED int | CACHE | NOCACHE
  static boolean zonemap_alterable_attribute(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "zonemap_alterable_attribute")) return false;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = zonemap_alterable_attribute_0(b, l + 1);
    if (!r) r = zonemap_alterable_attribute_1(b, l + 1);
    if (!r) r = OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_CACHE);
    if (!r) r = OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_NOCACHE);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // PCTFREE int
  private static boolean zonemap_alterable_attribute_0(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "zonemap_alterable_attribute_0")) return false;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b, l, 0);
    boolean r;
    boolean p;
    r = OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_PCTFREE);
    // Pinned on PCTFREE. A missing number is reported, but this alternative still returns true.
    // zonemap_alterable_attribute then stops here and does not try PCTUSED, CACHE or NOCACHE on
    // the same input.
    p = r;
    r = r && OraGeneratedParserUtil.parseNumber(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // PCTUSED int
  private static boolean zonemap_alterable_attribute_1(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "zonemap_alterable_attribute_1")) return false;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b, l, 0);
    boolean r;
    boolean p;
    r = OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_PCTUSED);
    // Same pin as PCTFREE. After PCTUSED, a missing number gives an error, not a fallback to the
    // other alternatives.
    p = r;
    r = r && OraGeneratedParserUtil.parseNumber(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // TABLESPACE tablespace_reference | SCALE int | zonemap_alterable_attribute
  static boolean zonemap_attribute(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "zonemap_attribute")) return false;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b);
    boolean r;
    // Alternatives are tried in order and stop at the first true result. Since each pinned
    // alternative returns true once its keyword is consumed, only the keyword decides which branch
    // wins.
    r = zonemap_attribute_0(b, l + 1);
    if (!r) r = zonemap_attribute_1(b, l + 1);
    if (!r) r = zonemap_alterable_attribute(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // TABLESPACE tablespace_reference
  private static boolean zonemap_attribute_0(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "zonemap_attribute_0")) return false;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b, l, 0);
    boolean r;
    boolean p;
    r = OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_TABLESPACE);
    // After TABLESPACE, a missing or bad tablespace reference is reported under this alternative.
    // SCALE and the alterable attributes are then not tried.
    p = r;
    r = r && OraGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLESPACE_REFERENCE);
    OraGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // SCALE int
  private static boolean zonemap_attribute_1(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "zonemap_attribute_1")) return false;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b, l, 0);
    boolean r;
    boolean p;
    r = OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_SCALE);
    // Pinned on SCALE, so a missing number is reported here and does not fall through to
    // zonemap_alterable_attribute.
    p = r;
    r = r && OraGeneratedParserUtil.parseNumber(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // WITH MATERIALIZED ZONEMAP LEFT_PAREN zonemap_reference RIGHT_PAREN
  //  | WITHOUT MATERIALIZED ZONEMAP
  static boolean zonemap_clause(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "zonemap_clause")) return false;
    if (!OraGeneratedParserUtil.nextTokenIs(b, "", OraTypes.ORA_WITH, OraTypes.ORA_WITHOUT)) return false;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = zonemap_clause_0(b, l + 1);
    // The WITH branch is tried first. A failed plain section rolls the builder back to where it
    // started, so the WITHOUT tokens are read from the same position. parseTokens again rolls back
    // a partial WITHOUT MATERIALIZED.
    if (!r) r = OraGeneratedParserUtil.parseTokens(b, 0, OraTypes.ORA_WITHOUT, OraTypes.ORA_MATERIALIZED, OraTypes.ORA_ZONEMAP);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // WITH MATERIALIZED ZONEMAP LEFT_PAREN zonemap_reference RIGHT_PAREN
  private static boolean zonemap_clause_0(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "zonemap_clause_0")) return false;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = OraGeneratedParserUtil.consumeTokens(b, 0, OraTypes.ORA_WITH, OraTypes.ORA_MATERIALIZED, OraTypes.ORA_ZONEMAP, OraTypes.ORA_LEFT_PAREN);
    r = r && OraGeneratedParserUtil.parseReference(b, l + 1, OracleElementTypes.Extra.ORA_ZONEMAP_REFERENCE);
    r = r && OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_RIGHT_PAREN);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // REFRESH (FAST | COMPLETE | FORCE)? (ON ...)?
  public static boolean zonemap_refresh_clause(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "zonemap_refresh_clause")) return false;
    if (!OraGeneratedParserUtil.nextTokenIs(b, OraTypes.ORA_REFRESH)) return false;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b, l, 0, OraTypes.ORA_ZONEMAP_REFRESH_CLAUSE, null);
    boolean r;
    boolean p;
    r = OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_REFRESH);
    p = r;
    // FAST, COMPLETE and FORCE are all optional, so this call always succeeds once REFRESH is
    // pinned. The ON part is still attempted afterwards because of the p && form on the next line.
    r = r && OraGeneratedParserUtil.report_error_(b, zonemap_refresh_clause_1(b, l + 1));
    r = p && zonemap_refresh_clause_2(b, l + 1) && r;
    OraGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (FAST | COMPLETE | FORCE)?
  private static boolean zonemap_refresh_clause_1(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "zonemap_refresh_clause_1")) return false;
    zonemap_refresh_clause_1_0(b, l + 1);
    return true;
  }

  // FAST | COMPLETE | FORCE
  private static boolean zonemap_refresh_clause_1_0(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "zonemap_refresh_clause_1_0")) return false;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_FAST);
    if (!r) r = OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_COMPLETE);
    if (!r) r = OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_FORCE);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // (ON ...)?
  private static boolean zonemap_refresh_clause_2(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "zonemap_refresh_clause_2")) return false;
    zonemap_refresh_clause_2_0(b, l + 1);
    return true;
  }

  // ON ...
  private static boolean zonemap_refresh_clause_2_0(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "zonemap_refresh_clause_2_0")) return false;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b, l, 0);
    boolean r;
    boolean p;
    r = OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_ON);
    // Pinned on ON. An ON without a valid continuation is reported as an error, but the optional
    // wrapper above still treats the refresh clause as parsed.
    p = r;
    r = r && zonemap_refresh_clause_2_0_1(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ORA_DEMAND | ORA_COMMIT | ORA_DATA ORA_MOVEMENT | zonemap_refresh_clause_2_0_1_3
  private static boolean zonemap_refresh_clause_2_0_1(PsiBuilder b, int l) {
    // The depth check comes before any marker is opened, so a refused call leaves the builder
    // untouched and this alternative simply fails.
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "zonemap_refresh_clause_2_0_1")) {
      return false;
    }
    // The marker has no element type. A failed match rolls the builder back to this point, and a
    // successful one adds no node of its own.
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b);
    boolean r;
    // The alternatives are tried in order, and each one runs only if everything before it failed.
    // The first token that matches decides the branch.
    r = OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_DEMAND);
    if (!r) {
      r = OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_COMMIT);
    }
    if (!r) {
      // With pin 1, once DATA is consumed this branch is committed. A missing MOVEMENT is reported
      // as an error rather than making the branch fail, so the LOAD branch is not tried after a
      // lone DATA.
      r = OraGeneratedParserUtil.parseTokens(b, 1, new IElementType[]{OraTypes.ORA_DATA, OraTypes.ORA_MOVEMENT});
    }
    if (!r) {
      // The nested rule gets l + 1 so the recursion guard counts this level.
      r = zonemap_refresh_clause_2_0_1_3(b, l + 1);
    }
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  private static boolean zonemap_refresh_clause_2_0_1_3(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "zonemap_refresh_clause_2_0_1_3")) {
      return false;
    }

    // This section has no element type. The pin flag passed to exit_section_ lets a partly matched
    // LOAD clause keep its tokens and report an error instead of rolling back.
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b, l, OraGeneratedParserUtil._NONE_);
    boolean r;
    boolean p;
    // ORA_LOAD (ORA_DATA ORA_MOVEMENT)?
    {
      r = OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_LOAD);
      // Once LOAD is consumed, the clause counts as matched even if the optional tail fails.
      p = r; // pin = 1
      r = r && zonemap_refresh_clause_2_0_1_3_1(b, l + 1);
    }
    OraGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    // The result is true whenever LOAD was seen, because of the pin. Callers therefore treat a
    // broken tail after LOAD as a match, not as a reason to try another alternative.
    return r || p;
  }

  // (ORA_DATA ORA_MOVEMENT)?
  private static boolean zonemap_refresh_clause_2_0_1_3_1(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "zonemap_refresh_clause_2_0_1_3_1")) {
      return false;
    }
    // This group is optional, so its result is ignored and the method always reports success. It
    // can still consume DATA alone under pin 1, leaving an error for the missing MOVEMENT.
    OraGeneratedParserUtil.parseTokens(b, 1, new IElementType[]{OraTypes.ORA_DATA, OraTypes.ORA_MOVEMENT});
    return true;
  }

}
