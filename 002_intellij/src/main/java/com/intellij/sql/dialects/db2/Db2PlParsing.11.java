package com.intellij.sql.dialects.db2;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;

import static com.intellij.lang.parser.GeneratedParserUtilBase._NONE_;
import static com.intellij.sql.dialects.SqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.db2.Db2Types.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.*;

public class Db2PlParsing {

  /**
   * ',' type_mapping_item
   */
  private static boolean type_mapping_definition_tail_8_0_1_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_mapping_definition_tail_8_0_1_2_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, DB2_COMMA);
    r = r && type_mapping_item(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * ( P comparison_operator S )?
   */
  private static boolean type_mapping_definition_tail_8_0_1_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_mapping_definition_tail_8_0_1_4")) return false;
    // The comparison part is optional, so the method returns true whether or not it matched.
    type_mapping_definition_tail_8_0_1_4_0(b, l + 1);
    return true;
  }

  /**
   * P comparison_operator S
   */
  private static boolean type_mapping_definition_tail_8_0_1_4_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_mapping_definition_tail_8_0_1_4_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // 'P' and 'S' are matched by token text, not by a typed token constant.
    r = consumeToken(b, "P");
    r = r && type_mapping_definition_tail_8_0_1_4_0_1(b, l + 1);
    r = r && consumeToken(b, "S");
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * OP_EQ | OP_LE | OP_GE | OP_LT | OP_GT | OP_NE
   */
  private static boolean type_mapping_definition_tail_8_0_1_4_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_mapping_definition_tail_8_0_1_4_0_1")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, DB2_OP_EQ);
    if (!r) r = consumeToken(b, DB2_OP_LE);
    if (!r) r = consumeToken(b, DB2_OP_GE);
    if (!r) r = consumeToken(b, DB2_OP_LT);
    if (!r) r = consumeToken(b, DB2_OP_GT);
    if (!r) r = consumeToken(b, DB2_OP_NE);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * number | '[' number '..' number ']'
   */
  static boolean type_mapping_item(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_mapping_item")) return false;
    Marker m = enter_section_(b);
    // A plain number is tried first; a bracketed range starts with '[' so the two alternatives
    // never overlap.
    boolean r = parseNumber(b, l + 1);
    if (!r) r = type_mapping_item_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * '[' number '..' number ']'
   */
  private static boolean type_mapping_item_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_mapping_item_1")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, DB2_LEFT_BRACKET);
    r = r && parseNumber(b, l + 1);
    // The range separator '..' is read as two consecutive dot tokens.
    r = r && consumeTokens(b, 0, DB2_DOT, DB2_DOT);
    r = r && parseNumber(b, l + 1);
    r = r && consumeToken(b, DB2_RIGHT_BRACKET);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * instantiable | inline length number | without comparisons | not (final | instantiable) |
   * mode db2sql | with function access | ref using type_element |
   * cast '(' (source as ref | ref as source) ')' with function_reference
   */
  static boolean type_structured_option(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_structured_option")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, DB2_INSTANTIABLE);
    if (!r) r = type_structured_option_1(b, l + 1);
    // Two-token alternatives are tried with parseTokens so a lone 'without' does not commit; order
    // matters only where prefixes overlap, such as 'instantiable' tried before 'not instantiable'.
    if (!r) r = parseTokens(b, 1, DB2_WITHOUT, DB2_COMPARISONS);
    if (!r) r = type_structured_option_3(b, l + 1);
    if (!r) r = parseTokens(b, 1, DB2_MODE, DB2_DB2SQL);
    if (!r) r = parseTokens(b, 1, DB2_WITH, DB2_FUNCTION, DB2_ACCESS);
    // 'ref using' is tried before 'cast', and both start with different keywords, so no
    // alternative shadows another here.
    if (!r) r = type_structured_option_6(b, l + 1);
    if (!r) r = type_structured_option_7(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * inline length number
   */
  private static boolean type_structured_option_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_structured_option_1")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeTokens(b, 1, DB2_INLINE, DB2_LENGTH);
    p = r;
    r = r && parseNumber(b, l + 1);
    // Pinned after 'inline' 'length': a missing number leaves an error but still returns true
    // through p, so the enclosing choice stops trying later options.
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * not (final | instantiable)
   */
  private static boolean type_structured_option_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_structured_option_3")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, DB2_NOT);
    p = r;
    r = r && type_structured_option_3_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * final | instantiable
   */
  private static boolean type_structured_option_3_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_structured_option_3_1")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, DB2_FINAL);
    if (!r) r = consumeToken(b, DB2_INSTANTIABLE);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * ref using type_element
   */
  private static boolean type_structured_option_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_structured_option_6")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeTokens(b, 1, DB2_REF, DB2_USING);
    p = r;
    r = r && Db2DdlParsing.type_element(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * cast '(' (source as ref | ref as source) ')' with function_reference
   */
  private static boolean type_structured_option_7(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_structured_option_7")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeTokens(b, 1, DB2_CAST, DB2_LEFT_PAREN);
    p = r;
    // The pin sits right after 'cast' '(' (p = r), so any later mismatch keeps this option as a
    // partial match instead of backtracking to the next alternative.
    r = r && report_error_(b, type_structured_option_7_2(b, l + 1));
    // Runs even after an earlier part failed once the pin is set (p): errors are reported and
    // parsing goes on, so the closing ')' 'with' and the function reference can still be matched
    // for recovery.
    r = p && report_error_(b, consumeTokens(b, -1, DB2_RIGHT_PAREN, DB2_WITH)) && r;
    r = p && parseReference(b, l + 1, SQL_FUNCTION_REFERENCE) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * source as ref |
   * ref as source
   */
  private static boolean type_structured_option_7_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_structured_option_7_2")) return false;
    Marker m = enter_section_(b);
    // Both alternatives start differently ('source' vs 'ref'), so trying them in this order never
    // hides the second.
    boolean r = parseTokens(b, 1, DB2_SOURCE, DB2_AS, DB2_REF);
    if (!r) r = parseTokens(b, 1, DB2_REF, DB2_AS, DB2_SOURCE);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * until value_expression
   */
  static boolean until_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "until_clause")) return false;
    // Quick check of the next token avoids opening a section when the clause cannot start here, so
    // an absent until clause costs nothing.
    if (!nextTokenIs(b, DB2_UNTIL)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, DB2_UNTIL);
    p = r;
    r = r && Db2ExpressionParsing.value_expression(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * whenever ( not found | sqlerror | sqlwarning ) ( continue | ( goto | go to ) ':'? label_reference )
   */
  public static boolean whenever_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "whenever_statement")) return false;
    if (!nextTokenIs(b, DB2_WHENEVER)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, DB2_WHENEVER_STATEMENT, null);
    r = consumeToken(b, DB2_WHENEVER);
    r = r && whenever_statement_1(b, l + 1);
    // The pin is set only after the condition part, so 'whenever' followed by an unknown condition
    // fails and rolls back, while a bad action part is kept as an error.
    p = r;
    r = r && whenever_statement_2(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * not found | sqlerror | sqlwarning
   */
  private static boolean whenever_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "whenever_statement_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // parseTokens with pin 0 requires both 'not' and 'found'; if only 'not' is seen the section
    // rolls back and the other conditions are tried.
    r = parseTokens(b, 0, DB2_NOT, DB2_FOUND);
    if (!r) r = consumeToken(b, DB2_SQLERROR);
    if (!r) r = consumeToken(b, DB2_SQLWARNING);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * continue | ( goto | go to ) ':'? label_reference
   */
  private static boolean whenever_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "whenever_statement_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_CONTINUE);
    if (!r) r = whenever_statement_2_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * ( goto | go to ) ':'? label_reference
   */
  private static boolean whenever_statement_2_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "whenever_statement_2_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = whenever_statement_2_1_0(b, l + 1);
    r = r && whenever_statement_2_1_1(b, l + 1);
    r = r && parseReference(b, l + 1, SQL_LABEL_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * goto | go to
   */
  private static boolean whenever_statement_2_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "whenever_statement_2_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_GOTO);
    // Accepts the split form 'go' 'to' as well as the single 'goto' token; both must appear
    // together or nothing is consumed.
    if (!r) r = parseTokens(b, 0, DB2_GO, DB2_TO);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * ':'?
   */
  private static boolean whenever_statement_2_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "whenever_statement_2_1_1")) return false;
    // The colon before the label is optional, so the result is ignored and this always succeeds.
    consumeToken(b, DB2_COLON);
    return true;
  }

  /**
   * do block_statement_list
   */
  static boolean while_loop_body(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "while_loop_body")) return false;
    if (!nextTokenIs(b, DB2_DO)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, DB2_DO);
    p = r;
    // Pinned on 'do', so a body with a bad statement list still counts as a body and reports the
    // error in place.
    r = r && block_statement_list(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * while value_expression while_loop_body end while label_reference?
   */
  public static boolean while_loop_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "while_loop_statement")) return false;
    if (!nextTokenIs(b, DB2_WHILE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, DB2_LOOP_STATEMENT, null);
    r = consumeToken(b, DB2_WHILE);
    p = r;
    // Pinned on 'while': a missing condition, body or 'end while' is reported but the loop element
    // is still built, so later statements keep parsing.
    r = r && report_error_(b, Db2ExpressionParsing.value_expression(b, l + 1));
    r = p && report_error_(b, while_loop_body(b, l + 1)) && r;
    r = p && report_error_(b, consumeTokens(b, -1, DB2_END, DB2_WHILE)) && r;
    // The trailing label is optional and always succeeds, so it never makes the statement fail on
    // its own.
    r = p && while_loop_statement_5(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * label_reference?
   */
  private static boolean while_loop_statement_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "while_loop_statement_5")) return false;
    // The result is ignored; a loop with no closing label is valid.
    parseReference(b, l + 1, SQL_LABEL_REFERENCE);
    return true;
  }

  /**
   * Reusable parser objects passed to list and separator helpers; each one adds one level to the
   * recursion depth like a direct call.
   */
  static final Parser argument_parser_ = (b, l) -> argument(b, l + 1);

  static final Parser field_definition_parser_ = (b, l) -> field_definition(b, l + 1);

  static final Parser identifier_parser_ = (b, l) -> parseIdentifier(b, l + 1);

  static final Parser method_definition_parser_ = (b, l) -> method_definition(b, l + 1);

  static final Parser table_type_element_1_0_parser_ = (b, l) -> table_type_element_1_0(b, l + 1);

  static final Parser create_function_mapping_statement_6_0_0_parser_ = (b, l) -> create_function_mapping_statement_6_0_0(b, l + 1);

  static final Parser simple_variable_definition_parser_ = (b, l) -> simple_variable_definition(b, l + 1);

  static final Parser procedure_parameter_definition_parser_ = (b, l) -> procedure_parameter_definition(b, l + 1);

  static final Parser function_parameter_definition_parser_ = (b, l) -> function_parameter_definition(b, l + 1);

  static final Parser attribute_definition_parser_ = (b, l) -> attribute_definition(b, l + 1);

  static final Parser sqlstate_or_condition_parser_ = (b, l) -> sqlstate_or_condition(b, l + 1);

  static final Parser sqlexception_or_warning_parser_ = (b, l) -> sqlexception_or_warning(b, l + 1);

  static final Parser statement_name_definition_parser_ = (b, l) -> statement_name_definition(b, l + 1);

  static final Parser pl_statement_with_separator_parser_ = (b, l) -> pl_statement_with_separator(b, l + 1);
}
