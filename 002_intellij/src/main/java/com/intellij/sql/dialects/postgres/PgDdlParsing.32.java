package com.intellij.sql.dialects.postgres;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.postgres.PgGeneratedParserUtil.*;
import static com.intellij.sql.dialects.postgres.PgTypes.*;

public class PgDdlParsing {

  /**
   * This is a shared adapter that lets list helpers such as comma_list call the rule. It adds 1 to
   * the nesting level, matching a direct call.
   */
  static final GeneratedParserUtilBase.Parser column_alias_definition_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return column_alias_definition(b, l + 1);
    }
  };

  static final GeneratedParserUtilBase.Parser operator_class_as_element_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return operator_class_as_element(b, l + 1);
    }
  };

  static final GeneratedParserUtilBase.Parser operator_param_prototype_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return operator_param_prototype(b, l + 1);
    }
  };

  static final GeneratedParserUtilBase.Parser type_element_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return type_element(b, l + 1);
    }
  };

  static final GeneratedParserUtilBase.Parser typed_column_alias_definition_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return typed_column_alias_definition(b, l + 1);
    }
  };

  // operator_or_function
  //                               | PG_STORAGE type_element
  static boolean operator_class_as_element(PsiBuilder b, int l) {
    // recursion_guard_ stops the descent when the nesting level l grows too deep, and the rule
    // then simply fails.
    if (!recursion_guard_(b, l, "operator_class_as_element")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = operator_or_function(b, l + 1);
    // The storage form is tried only when no OPERATOR or FUNCTION item matched.
    if (!r) r = operator_class_as_element_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // PG_STORAGE type_element
  private static boolean operator_class_as_element_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "operator_class_as_element_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, PG_STORAGE);
    r = r && type_element(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // comma-separated list of operator_class_as_element
  static boolean operator_class_as_element_list(PsiBuilder b, int l) {
    // Items are separated by commas, and each one is parsed through the shared adapter above.
    return PgGeneratedParser.comma_list(b, l + 1, operator_class_as_element_parser_);
  }

  // PG_RESTRICT PG_OP_EQ (PG_NONE | function_ref) | PG_JOIN PG_OP_EQ (PG_NONE | function_ref)
  static boolean operator_mutable_option(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "operator_mutable_option")) return false;
    // Both alternatives start with one of these two keywords, so checking ahead avoids entering a
    // section when neither is next.
    if (!nextTokenIs(b, "", PG_JOIN, PG_RESTRICT)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = operator_mutable_option_0(b, l + 1);
    if (!r) r = operator_mutable_option_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // PG_RESTRICT PG_OP_EQ (PG_NONE | function_ref)
  private static boolean operator_mutable_option_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "operator_mutable_option_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeTokens(b, 1, PG_RESTRICT, PG_OP_EQ);
    p = r; // pin = 1
    r = r && operator_mutable_option_0_2(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    // Once "RESTRICT =" is consumed the option counts as matched even if no NONE or function
    // reference follows. The error stays inside this rule, and PG_JOIN is not tried.
    return r || p;
  }

  // PG_NONE | function_ref
  private static boolean operator_mutable_option_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "operator_mutable_option_0_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_NONE);
    if (!r) r = parseReference(b, l + 1, SqlCompositeElementTypes.SQL_FUNCTION_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // PG_JOIN PG_OP_EQ (PG_NONE | function_ref)
  private static boolean operator_mutable_option_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "operator_mutable_option_1")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeTokens(b, 1, PG_JOIN, PG_OP_EQ);
    p = r; // pin = 1
    r = r && operator_mutable_option_1_2(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // PG_NONE | function_ref
  private static boolean operator_mutable_option_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "operator_mutable_option_1_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_NONE);
    if (!r) r = parseReference(b, l + 1, SqlCompositeElementTypes.SQL_FUNCTION_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // PG_PROCEDURE PG_OP_EQ function_ref
  //   | PG_LEFTARG PG_OP_EQ type_element
  //   | PG_RIGHTARG PG_OP_EQ type_element
  //   | PG_COMMUTATOR PG_OP_EQ operator_ref
  //   | PG_NEGATOR PG_OP_EQ operator_ref
  //   | PG_RESTRICT PG_OP_EQ function_ref
  //   | PG_JOIN PG_OP_EQ function_ref
  //   | PG_HASHES
  //   | PG_MERGES
  static boolean operator_option(PsiBuilder b, int l) {
    // The alternatives are tried in this order, and each keyword pair pins its branch. Once
    // "LEFTARG =" is read, a bad type is reported there rather than the later alternatives being
    // tried. PG_HASHES and PG_MERGES are bare flags with no value.
    if (!recursion_guard_(b, l, "operator_option")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = operator_option_0(b, l + 1);
    if (!r) r = operator_option_1(b, l + 1);
    if (!r) r = operator_option_2(b, l + 1);
    if (!r) r = operator_option_3(b, l + 1);
    if (!r) r = operator_option_4(b, l + 1);
    if (!r) r = operator_option_5(b, l + 1);
    if (!r) r = operator_option_6(b, l + 1);
    if (!r) r = consumeToken(b, PG_HASHES);
    if (!r) r = consumeToken(b, PG_MERGES);
    exit_section_(b, m, null, r);
    return r;
  }

  // PG_PROCEDURE PG_OP_EQ function_ref
  private static boolean operator_option_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "operator_option_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // consumeTokens with pin 1 commits after the first token. If only "PROCEDURE" is present,
    // without "=", the branch still returns true with an error.
    r = consumeTokens(b, 1, PG_PROCEDURE, PG_OP_EQ);
    p = r; // pin = 1
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_FUNCTION_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // PG_LEFTARG PG_OP_EQ type_element
  private static boolean operator_option_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "operator_option_1")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeTokens(b, 1, PG_LEFTARG, PG_OP_EQ);
    p = r; // pin = 1
    r = r && type_element(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // PG_RIGHTARG PG_OP_EQ type_element
  private static boolean operator_option_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "operator_option_2")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeTokens(b, 1, PG_RIGHTARG, PG_OP_EQ);
    p = r; // pin = 1
    r = r && type_element(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // PG_COMMUTATOR PG_OP_EQ operator_ref
  private static boolean operator_option_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "operator_option_3")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeTokens(b, 1, PG_COMMUTATOR, PG_OP_EQ);
    p = r; // pin = 1
    r = r && PgGeneratedParser.operator_ref(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // PG_NEGATOR PG_OP_EQ operator_ref
  private static boolean operator_option_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "operator_option_4")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeTokens(b, 1, PG_NEGATOR, PG_OP_EQ);
    p = r; // pin = 1
    r = r && PgGeneratedParser.operator_ref(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // PG_RESTRICT PG_OP_EQ function_ref
  private static boolean operator_option_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "operator_option_5")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeTokens(b, 1, PG_RESTRICT, PG_OP_EQ);
    p = r; // pin = 1
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_FUNCTION_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // PG_JOIN PG_OP_EQ function_ref
  private static boolean operator_option_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "operator_option_6")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeTokens(b, 1, PG_JOIN, PG_OP_EQ);
    p = r; // pin = 1
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_FUNCTION_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // PG_OPERATOR number operator_ref p_2_list<type_element>? (PG_FOR (PG_SEARCH | PG_ORDER PG_BY operator_family_ref))?
  //               | PG_FUNCTION number p_2_1_list<type_element>? function_ref paren_type_element_list
  static boolean operator_or_function(PsiBuilder b, int l) {
    // Entered only when PG_OPERATOR or PG_FUNCTION is next, so any other token fails fast without
    // opening a marker. The PG_OPERATOR branch covers an item such as "OPERATOR 1 < (int4, int4)
    // FOR SEARCH"; the PG_FUNCTION branch covers one such as "FUNCTION 1 btint4cmp(int4, int4)".
    if (!recursion_guard_(b, l, "operator_or_function")) return false;
    if (!nextTokenIs(b, "", PG_FUNCTION, PG_OPERATOR)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = operator_or_function_0(b, l + 1);
    if (!r) r = operator_or_function_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // PG_OPERATOR number operator_ref p_2_list<type_element>? (PG_FOR (PG_SEARCH | PG_ORDER PG_BY operator_family_ref))?
  private static boolean operator_or_function_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "operator_or_function_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, PG_OPERATOR);
    p = r; // pin = 1
    // After the keyword pins, each later element still runs even when an earlier one failed,
    // because p rather than r guards it. The error is reported and the tree keeps its shape for
    // the rest of the item. The element order here must follow the grammar comment.
    r = r && report_error_(b, parseNumber(b, l + 1));
    r = p && report_error_(b, PgGeneratedParser.operator_ref(b, l + 1)) && r;
    r = p && report_error_(b, operator_or_function_0_3(b, l + 1)) && r;
    // The last element is not wrapped in report_error_, so a failure in it feeds into r without a
    // separate report.
    r = p && operator_or_function_0_4(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    // Returning r || p makes the rule count as matched once PG_OPERATOR is consumed. The enclosing
    // choice then never backtracks into the PG_FUNCTION branch.
    return r || p;
  }

  // p_2_list<type_element>?
  private static boolean operator_or_function_0_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "operator_or_function_0_3")) return false;
    // The list is optional, so its result is ignored and this always returns true. A missing
    // parameter list is not an error.
    PgGeneratedParser.p_2_list(b, l + 1, type_element_parser_);
    return true;
  }

  // (PG_FOR (PG_SEARCH | PG_ORDER PG_BY operator_family_ref))?
  private static boolean operator_or_function_0_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "operator_or_function_0_4")) return false;
    // The FOR clause is optional and always succeeds. If PG_FOR is present but is followed by
    // neither SEARCH nor ORDER BY, the pin inside reports that error there.
    operator_or_function_0_4_0(b, l + 1);
    return true;
  }

  // PG_FOR (PG_SEARCH | PG_ORDER PG_BY operator_family_ref)
  private static boolean operator_or_function_0_4_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "operator_or_function_0_4_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, PG_FOR);
    p = r; // pin = 1
    r = r && operator_or_function_0_4_0_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // PG_SEARCH | PG_ORDER PG_BY operator_family_ref
  private static boolean operator_or_function_0_4_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "operator_or_function_0_4_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_SEARCH);
    // PG_SEARCH is tried first. ORDER BY additionally requires an operator family reference after
    // the pinned pair.
    if (!r) r = operator_or_function_0_4_0_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // PG_ORDER PG_BY operator_family_ref
  private static boolean operator_or_function_0_4_0_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "operator_or_function_0_4_0_1_1")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeTokens(b, 1, PG_ORDER, PG_BY);
    p = r; // pin = 1
    r = r && parseReference(b, l + 1, PostgresElementTypes.Extra.PG_OPERATOR_FAMILY_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // PG_FUNCTION number p_2_1_list<type_element>? function_ref paren_type_element_list
  private static boolean operator_or_function_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "operator_or_function_1")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, PG_FUNCTION);
    p = r; // pin = 1
    r = r && report_error_(b, parseNumber(b, l + 1));
    r = p && report_error_(b, operator_or_function_1_2(b, l + 1)) && r;
    r = p && report_error_(b, parseReference(b, l + 1, SqlCompositeElementTypes.SQL_FUNCTION_REFERENCE)) && r;
    // paren_type_element_list is required here, unlike the optional type list before the function
    // name.
    r = p && paren_type_element_list(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // p_2_1_list<type_element>?
  private static boolean operator_or_function_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "operator_or_function_1_2")) return false;
    PgGeneratedParser.p_2_1_list(b, l + 1, type_element_parser_);
    return true;
  }

  // (PG_OPERATOR | PG_FUNCTION) number p_2_1_list<type_element>
  static boolean operator_or_function_drop(PsiBuilder b, int l) {
    // Unlike operator_or_function, the type list after the number is mandatory. A failure in it is
    // folded into r without a report_error_ wrapper.
    if (!recursion_guard_(b, l, "operator_or_function_drop")) return false;
    if (!nextTokenIs(b, "", PG_FUNCTION, PG_OPERATOR)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // The pin falls on the keyword choice, so either PG_OPERATOR or PG_FUNCTION commits the rule.
    r = operator_or_function_drop_0(b, l + 1);
    p = r; // pin = 1
    r = r && report_error_(b, parseNumber(b, l + 1));
    r = p && PgGeneratedParser.p_2_1_list(b, l + 1, type_element_parser_) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // PG_OPERATOR | PG_FUNCTION
  private static boolean operator_or_function_drop_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "operator_or_function_drop_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_OPERATOR);
    if (!r) r = consumeToken(b, PG_FUNCTION);
    exit_section_(b, m, null, r);
    return r;
  }

  // PG_NONE | type_element
  static boolean operator_param_prototype(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "operator_param_prototype")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // NONE is tried before a type, so the keyword is never parsed as a type name.
    r = consumeToken(b, PG_NONE);
    if (!r) r = type_element(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // operator | operator reference
  static boolean operator_ref_ext(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "operator_ref_ext")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // A bare operator token is tried first. A reference is parsed only when no operator matches.
    r = PgExpressionParsing.operator(b, l + 1);
    if (!r) r = parseReference(b, l + 1, SqlCompositeElementTypes.SQL_OPERATOR_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // operator_ref p_2_list<operator_param_prototype>
  static boolean operator_with_signature(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "operator_with_signature")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // Pinned on the operator reference. Once it parses, a missing or malformed parenthesised
    // prototype list is reported rather than making the rule fail.
    r = PgGeneratedParser.operator_ref(b, l + 1);
    p = r; // pin = 1
    r = r && PgGeneratedParser.p_2_list(b, l + 1, operator_param_prototype_parser_);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // simple_column_alias_list_condition p_inner_list<column_alias_definition> | p_inner_list<typed_column_alias_definition>
  static boolean opt_typed_column_alias_body_list(PsiBuilder b, int l) {
    // If simple_column_alias_list_condition holds, the first branch is pinned and always wins,
    // even if its list is malformed. The typed form is reached only when the condition fails.
    if (!recursion_guard_(b, l, "opt_typed_column_alias_body_list")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = opt_typed_column_alias_body_list_0(b, l + 1);
    if (!r) r = PgGeneratedParser.p_inner_list(b, l + 1, typed_column_alias_definition_parser_);
    exit_section_(b, m, null, r);
    return r;
  }

  // simple_column_alias_list_condition p_inner_list<column_alias_definition>
  private static boolean opt_typed_column_alias_body_list_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "opt_typed_column_alias_body_list_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = simple_column_alias_list_condition(b, l + 1);
    p = r; // pin = 1
    r = r && PgGeneratedParser.p_inner_list(b, l + 1, column_alias_definition_parser_);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * The value is optional, so this always returns true whatever opt_value_0 consumes.
   */
  static boolean opt_value(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "opt_value")) return false;
    opt_value_0(b, l + 1);
    return true;
  }

}
