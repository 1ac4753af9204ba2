package com.intellij.sql.dialects.db2;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.SqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.db2.Db2Types.*;

/**
 * Parsing routines for Db2 procedural SQL. Each method takes the builder and the current nesting
 * level and reports whether its rule matched. When a section fails without a pin, the section is
 * rolled back, so the caller can try another alternative from the same position.
 */
public class Db2PlParsing {
  /**
   * This is held as a Parser object so that parseBlockContent can call it once per item. It adds
   * one to the level, like every direct rule call does.
   */
  static final GeneratedParserUtilBase.Parser pl_statement_with_separator_parser_ =
    (b, l) -> pl_statement_with_separator(b, l + 1);

  static boolean SQL_function_body(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "SQL_function_body")) return false;
    // The token check is a fast exit. Only input starting with BEGIN or RETURN can begin either
    // alternative, and the return form is tried first.
    if (!nextTokenIs(b, "", DB2_BEGIN, DB2_RETURN)) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = return_statement(b, l + 1);
    if (!r) r = block_statement(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }
  
  static boolean argument(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "argument")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // This always succeeds. A named prefix like "x =>" is kept only when all three parts match;
    // otherwise it is rolled back and the text is read as a plain positional value.
    r = argument_0(b, l + 1);
    r = r && Db2ExpressionParsing.value_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }
  
  // (identifier "=" ">")?
  private static boolean argument_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "argument_0")) return false;
    argument_0_0(b, l + 1);
    return true;
  }
  
  // identifier "=" ">"
  private static boolean argument_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "argument_0_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = parseIdentifier(b, l + 1);
    // The arrow is two separate tokens, "=" then ">", which must both be consumed in order.
    r = r && consumeTokens(b, 0, DB2_OP_EQ, DB2_OP_GT);
    exit_section_(b, m, null, r);
    return r;
  }
  
  /* ********************************************************** */
  // attribute_name  type_element (lob_option)*
  public static boolean attribute_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "attribute_definition")) return false;
    // With _COLLAPSE_, the node is typed DB2_COLUMN_DEFINITION. The quoted text is the name shown
    // in error messages when this rule fails.
    Marker m = enter_section_(b, l, _COLLAPSE_, DB2_COLUMN_DEFINITION, "<attribute definition>");
    boolean r;
    r = parseIdentifier(b, l + 1);
    r = r && Db2DdlParsing.type_element(b, l + 1);
    r = r && attribute_definition_2(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }
  
  // (lob_option)*
  private static boolean attribute_definition_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "attribute_definition_2")) return false;
    // Any number of lob options is accepted, including none, so this always returns true.
    int c = current_position_(b);
    while (true) {
      if (!Db2DdlParsing.lob_option(b, l + 1)) break;
      // The same no-progress guard as in the loop above. It keeps an empty lob_option match from
      // looping without end.
      if (!empty_element_parsed_guard_(b, "attribute_definition_2", c)) break;
      c = current_position_(b);
    }
    return true;
  }
  
  /* ********************************************************** */
  // begin declare SECTION
  public static boolean begin_declare_section_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "begin_declare_section_statement")) return false;
    if (!nextTokenIs(b, DB2_BEGIN)) return false;
    Marker m = enter_section_(b);
    boolean r;
    // All three keywords must appear in this order. If any one is missing, the whole statement is
    // rolled back.
    r = consumeTokens(b, 0, DB2_BEGIN, DB2_DECLARE, DB2_SECTION);
    exit_section_(b, m, DB2_BEGIN_DECLARE_SECTION_STATEMENT, r);
    return r;
  }
  
  /* ********************************************************** */
  // begin (not? atomic)? block_statement_list end label_reference?
  public static boolean block_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "block_statement")) return false;
    if (!nextTokenIs(b, DB2_BEGIN)) return false;
    boolean r, p;
    // BEGIN is the pin. Once it is consumed, the rest is parsed with errors reported rather than
    // rolled back, so a half-typed block still becomes a DB2_BLOCK_STATEMENT node.
    Marker m = enter_section_(b, l, _NONE_, DB2_BLOCK_STATEMENT, null);
    r = consumeToken(b, DB2_BEGIN);
    p = r;
    // report_error_ lets parsing go on past a missing piece. Each later step is still tried
    // whenever p is true, even if r has already gone false.
    r = r && report_error_(b, block_statement_1(b, l + 1));
    r = p && report_error_(b, block_statement_list(b, l + 1)) && r;
    r = p && report_error_(b, consumeToken(b, DB2_END)) && r;
    // The trailing label is optional and never fails. Because of that, r here only reflects the
    // earlier steps.
    r = p && block_statement_4(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    // Returning r || p means any input that starts with BEGIN counts as a match for the caller,
    // even if later parts failed.
    return r || p;
  }
  
  // (not? atomic)?
  private static boolean block_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "block_statement_1")) return false;
    block_statement_1_0(b, l + 1);
    return true;
  }
  
  // not? atomic
  private static boolean block_statement_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "block_statement_1_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = block_statement_1_0_0(b, l + 1);
    r = r && consumeToken(b, DB2_ATOMIC);
    exit_section_(b, m, null, r);
    return r;
  }
  
  // not?
  private static boolean block_statement_1_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "block_statement_1_0_0")) return false;
    consumeToken(b, DB2_NOT);
    return true;
  }
  
  // label_reference?
  private static boolean block_statement_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "block_statement_4")) return false;
    // The closing label is optional. When it is present, it is parsed as a label reference rather
    // than a definition.
    parseReference(b, l + 1, SqlCompositeElementTypes.SQL_LABEL_REFERENCE);
    return true;
  }
  
  /* ********************************************************** */
  // label_definition? statement
  static boolean block_statement_item(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "block_statement_item")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // An optional label may come before any statement in a block.
    r = block_statement_item_0(b, l + 1);
    r = r && Db2GeneratedParser.statement(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }
  
  // label_definition?
  private static boolean block_statement_item_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "block_statement_item_0")) return false;
    label_definition(b, l + 1);
    return true;
  }
  
  /* ********************************************************** */
  // block content made of pl_statement_with_separator
  static boolean block_statement_list(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "block_statement_list")) return false;
    // The block content parser consumes items until it stops. The list may be empty and never
    // fails.
    parseBlockContent(b, l + 1, pl_statement_with_separator_parser_);
    return true;
  }
  
  /* ********************************************************** */
  // "call" qualified_name_reference procedure_args_list?
  public static boolean call_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "call_statement")) return false;
    if (!nextTokenIs(b, DB2_CALL)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, DB2_CALL_STATEMENT, null);
    r = consumeToken(b, DB2_CALL);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_PROCEDURE_REFERENCE);
    // The pin sits after the procedure reference. A bare CALL with no name is still rolled back,
    // while a named call missing its argument list is kept.
    p = r;
    r = r && call_statement_2(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }
  
  // procedure_args_list?
  private static boolean call_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "call_statement_2")) return false;
    procedure_args_list(b, l + 1);
    return true;
  }
  
  /* ********************************************************** */
  // case (...) end case
  public static boolean case_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "case_statement")) return false;
    if (!nextTokenIs(b, DB2_CASE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, DB2_CASE_STATEMENT, null);
    r = consumeToken(b, DB2_CASE);
    p = r;
    r = r && report_error_(b, case_statement_1(b, l + 1));
    // END CASE is reported as an error when missing, but the node is kept because CASE already
    // pinned it.
    r = p && report_error_(b, consumeTokens(b, -1, DB2_END, DB2_CASE)) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }
  
  // (!when value_expression)? (case_when_then_clause)+ else_clause?
  private static boolean case_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "case_statement_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = case_statement_1_0(b, l + 1);
    r = r && case_statement_1_1(b, l + 1);
    r = r && case_statement_1_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }
  
  // (!when value_expression)?
  private static boolean case_statement_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "case_statement_1_0")) return false;
    case_statement_1_0_0(b, l + 1);
    return true;
  }
  
  // !when value_expression
  private static boolean case_statement_1_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "case_statement_1_0_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = case_statement_1_0_0_0(b, l + 1);
    r = r && Db2ExpressionParsing.value_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }
  
  // !when
  private static boolean case_statement_1_0_0_0(PsiBuilder b, int l) {
    // This is a negative lookahead: the _NOT_ section never keeps the token it tests. It stops a
    // leading WHEN from being taken as the operand of a simple CASE, so a searched CASE goes
    // straight to its WHEN clauses.
    if (!recursion_guard_(b, l, "case_statement_1_0_0_0")) return false;
    Marker m = enter_section_(b, l, _NOT_);
    boolean r;
    r = !consumeToken(b, DB2_WHEN);
    exit_section_(b, l, m, r, false, null);
    return r;
  }
  
  // (case_when_then_clause)+
  private static boolean case_statement_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "case_statement_1_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The first WHEN ... THEN clause is required. If it fails, the loop is skipped and the whole
    // group fails.
    r = case_when_then_clause(b, l + 1);
    int c = current_position_(b);
    while (r) {
      if (!case_when_then_clause(b, l + 1)) break;
      // This ends the loop if a clause matched without advancing, which would otherwise repeat
      // forever at one position.
      if (!empty_element_parsed_guard_(b, "case_statement_1_1", c)) break;
      c = current_position_(b);
    }
    exit_section_(b, m, null, r);
    return r;
  }
  
  // else_clause?
  private static boolean case_statement_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "case_statement_1_2")) return false;
    else_clause(b, l + 1);
    return true;
  }
  
  /* ********************************************************** */
  // "when" value_expression
  public static boolean case_when_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "case_when_clause")) return false;
    // Only input starting with WHEN is tried. After WHEN, a bad expression is reported but the
    // clause is kept.
    if (!nextTokenIs(b, DB2_WHEN)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, DB2_WHEN_CLAUSE, null);
    r = consumeToken(b, DB2_WHEN);
    p = r;
    r = r && Db2ExpressionParsing.value_expression(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }
  
  /* ********************************************************** */
  // case_when_clause then_clause
  public static boolean case_when_then_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "case_when_then_clause")) return false;
    if (!nextTokenIs(b, DB2_WHEN)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, DB2_CASE_WHEN_THEN_CLAUSE, null);
    // This pins on the WHEN part, so a missing THEN still yields a DB2_CASE_WHEN_THEN_CLAUSE node.
    r = case_when_clause(b, l + 1);
    p = r;
    r = r && then_clause(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }
  
  /* ********************************************************** */
  // parameter_name type_element
  public static boolean column_intype_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_intype_definition")) return false;
    // This uses the same node type as attribute_definition, but no options are allowed after the
    // type.
    Marker m = enter_section_(b, l, _COLLAPSE_, DB2_COLUMN_DEFINITION, "<column intype definition>");
    boolean r;
    r = parseIdentifier(b, l + 1);
    r = r && Db2DdlParsing.type_element(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }
  
  /* ********************************************************** */
  // condition_name "condition" "for" (sqlstate value?)? string
  public static boolean condition_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "condition_definition")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, DB2_CONDITION_DEFINITION, "<condition definition>");
    // The condition name is parsed as a reference, before the CONDITION FOR keywords.
    r = parseReference(b, l + 1, Db2ElementTypes.Extra.DB2_CONDITION_REFERENCE);
    r = r && consumeTokens(b, 1, DB2_CONDITION, DB2_FOR);
    // The pin falls after CONDITION FOR. From there on, a missing SQLSTATE part or string is
    // reported instead of discarding the definition.
    p = r;
    r = r && report_error_(b, condition_definition_3(b, l + 1));
    // The string is required even when SQLSTATE is present. VALUE after SQLSTATE may be left out.
    r = p && parseString(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }
  
  // (sqlstate value?)?
  private static boolean condition_definition_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "condition_definition_3")) return false;
    condition_definition_3_0(b, l + 1);
    return true;
  }
  
  // sqlstate value?
  private static boolean condition_definition_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "condition_definition_3_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, DB2_SQLSTATE);
    r = r && condition_definition_3_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }
  
  // value ?
  private static boolean condition_definition_3_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "condition_definition_3_0_1")) return false;
    consumeToken(b, DB2_VALUE);
    return true;
  }
  
  /* ********************************************************** */
  public static boolean create_function_mapping_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_function_mapping_statement")) return false;
    if (!nextTokenIs(b, DB2_CREATE)) return false;
    boolean r;
    // There is no pin here. If any required part fails, the whole statement is rolled back and
    // reports no match.
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_CREATE);
    r = r && create_function_mapping_statement_1(b, l + 1);
    r = r && create_function_mapping_statement_2(b, l + 1);
    r = r && consumeToken(b, DB2_FOR);
    r = r && create_function_mapping_statement_4(b, l + 1);
    r = r && remote_server(b, l + 1);
    r = r && create_function_mapping_statement_6(b, l + 1);
    r = r && create_function_mapping_statement_7(b, l + 1);
    exit_section_(b, m, DB2_CREATE_FUNCTION_MAPPING_STATEMENT, r);
    return r;
  }
  
  // "function" "mapping"
  private static boolean create_function_mapping_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_function_mapping_statement_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, DB2_FUNCTION, DB2_MAPPING);
    exit_section_(b, m, null, r);
    return r;
  }
  
  // (!for function_mapping_name)?
  private static boolean create_function_mapping_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_function_mapping_statement_2")) return false;
    create_function_mapping_statement_2_0(b, l + 1);
    return true;
  }
  
  // !for function_mapping_name
  private static boolean create_function_mapping_statement_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_function_mapping_statement_2_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // The lookahead on FOR keeps the FOR keyword from being taken as the mapping name when the
    // name is left out.
    r = create_function_mapping_statement_2_0_0(b, l + 1);
    r = r && parseReference(b, l + 1, Db2ElementTypes.Extra.DB2_FUNCTION_MAPPING_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }
  
  // !for
  private static boolean create_function_mapping_statement_2_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_function_mapping_statement_2_0_0")) return false;
    Marker m = enter_section_(b, l, _NOT_);
    boolean r;
    r = !consumeToken(b, DB2_FOR);
    exit_section_(b, l, m, r, false, null);
    return r;
  }
  
  // specific function_name, or the alternative form
  private static boolean create_function_mapping_statement_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_function_mapping_statement_4")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // The SPECIFIC form is tried first. The other form is used only if that one fails.
    r = create_function_mapping_statement_4_0(b, l + 1);
    if (!r) r = create_function_mapping_statement_4_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }
  
  // specific function_name
  private static boolean create_function_mapping_statement_4_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_function_mapping_statement_4_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // SPECIFIC must be followed by a function reference, or this whole branch is rolled back.
    r = consumeToken(b, DB2_SPECIFIC);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_FUNCTION_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }
}
