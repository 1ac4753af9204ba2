package com.intellij.sql.dialects.db2;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;

import static com.intellij.sql.dialects.SqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.db2.Db2Types.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_LABEL_REFERENCE;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_TABLE_REFERENCE;

// DB2 procedural-language rules: parameter lists, statements such as IF, LOOP, GOTO, LEAVE and
// ITERATE, handler and label definitions, and method definitions.
public class Db2PlParsing {
  static final Parser function_parameter_definition_parser_ = new Parser() { public boolean parse(PsiBuilder b, int l) { return function_parameter_definition(b, l + 1); } };
  static final Parser sqlexception_or_warning_parser_ = new Parser() { public boolean parse(PsiBuilder b, int l) { return sqlexception_or_warning(b, l + 1); } };
  /**
   * Exactly one of IN, OUT or INOUT is accepted. If none is present, this section reports failure
   * and is rolled back.
   */
  private static boolean function_parameter_definition_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "function_parameter_definition_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_IN);
    if (!r) r = consumeToken(b, DB2_OUT);
    if (!r) r = consumeToken(b, DB2_INOUT);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * DEFAULT is optional, so its result is ignored and this step always succeeds.
   */
  private static boolean function_parameter_definition_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "function_parameter_definition_2")) return false;
    Db2DdlParsing.default_clause(b, l + 1);
    return true;
  }

  private static boolean function_parameter_definition_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "function_parameter_definition_3")) return false;
    // The pair AS LOCATOR is optional. It must appear as both tokens or be left out entirely.
    parseTokens(b, 0, DB2_AS, DB2_LOCATOR);
    return true;
  }

  /* ********************************************************** */
  // '(' opt_list<function_parameter_definition> ')'
  public static boolean function_parameter_list(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "function_parameter_list")) return false;
    // The cheap lookahead rejects anything that does not start with '(' before a marker is opened.
    // The parentheses themselves are handled inside p_opt_list, as the grammar comment above
    // shows.
    if (!nextTokenIs(b, DB2_LEFT_PAREN)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = Db2GeneratedParser.p_opt_list(b, l + 1, function_parameter_definition_parser_);
    // The node is only marked DB2_PARAMETER_LIST when the list parses. On failure the marker is
    // rolled back.
    exit_section_(b, m, DB2_PARAMETER_LIST, r);
    return r;
  }

  /* ********************************************************** */
  // comma_list<sqlexception_or_warning>
  static boolean general_condition_value(PsiBuilder b, int l) {
    // At least one condition value is needed. Items are separated by commas.
    return Db2GeneratedParser.comma_list(b, l + 1, sqlexception_or_warning_parser_);
  }

  /* ********************************************************** */
  // begin_declare_section_statement|call_statement|case_statement
  //       |declare_statement
  //       |end_declare_section_statement
  //       |for_loop_statement
  //       |goto_statement
  //       |if_statement
  //       |iterate_statement
  //       |leave_statement
  //       |loop_statement
  //       |sql_embedded_statement
  //       |block_statement
  //       |repeat_loop_statement
  //       |return_statement
  //       |whenever_statement
  //       |while_loop_statement
  public static boolean general_pl_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "general_pl_statement")) return false;
    boolean r;
    // _COLLAPSE_ keeps the wrapper node from sitting on top of the single alternative that
    // matched. The order of the alternatives matters, because the first success wins. For that
    // reason sql_embedded_statement is tried only after the keyword-led PL statements.
    Marker m = enter_section_(b, l, _COLLAPSE_, DB2_GENERAL_PL_STATEMENT, "<general pl statement>");
    r = begin_declare_section_statement(b, l + 1);
    if (!r) r = call_statement(b, l + 1);
    if (!r) r = case_statement(b, l + 1);
    if (!r) r = declare_statement(b, l + 1);
    if (!r) r = end_declare_section_statement(b, l + 1);
    if (!r) r = for_loop_statement(b, l + 1);
    if (!r) r = goto_statement(b, l + 1);
    if (!r) r = if_statement(b, l + 1);
    if (!r) r = iterate_statement(b, l + 1);
    if (!r) r = leave_statement(b, l + 1);
    if (!r) r = loop_statement(b, l + 1);
    if (!r) r = sql_embedded_statement(b, l + 1);
    if (!r) r = block_statement(b, l + 1);
    if (!r) r = repeat_loop_statement(b, l + 1);
    if (!r) r = return_statement(b, l + 1);
    if (!r) r = whenever_statement(b, l + 1);
    if (!r) r = while_loop_statement(b, l + 1);
    // This exit is not pinned, so if no alternative matches, the whole section is rolled back and
    // false is returned. The "<general pl statement>" text is used as the expected-item name in
    // error messages.
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // global temporary table sql_table_reference temp_table_definition_tail
  public static boolean global_temporary_table_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "global_temporary_table_definition")) return false;
    if (!nextTokenIs(b, DB2_GLOBAL)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, DB2_GLOBAL_TEMPORARY_TABLE_DEFINITION, null);
    r = consumeTokens(b, 0, DB2_GLOBAL, DB2_TEMPORARY, DB2_TABLE);
    r = r && parseReference(b, l + 1, SQL_TABLE_REFERENCE);
    // The pin comes after the table reference, so GLOBAL TEMPORARY TABLE with no name is still a
    // plain failure that the caller can backtrack from.
    p = r;
    r = r && Db2DdlParsing.temp_table_definition_tail(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    // Returning p lets a statement that got as far as the table name count as consumed even when
    // the tail fails. The error stays inside this node and is not passed back to the caller.
    return r || p;
  }

  /* ********************************************************** */
  // goto sql_label_reference
  public static boolean goto_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "goto_statement")) return false;
    if (!nextTokenIs(b, DB2_GOTO)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, DB2_GOTO_STATEMENT, null);
    r = consumeToken(b, DB2_GOTO);
    p = r; // pin = 1
    r = r && parseReference(b, l + 1, SQL_LABEL_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // (continue|exit|undo) 'HANDLER' 'FOR'
  //        (general_condition_value|specific_condition_compiled_value)
  //        label_definition?
  //        statement
  static boolean handler_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "handler_definition")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = handler_definition_0(b, l + 1);
    // A result of 1 here is passed where the other token runs pass 0 or -1. It changes how
    // consumeTokens treats a partial match of HANDLER FOR.
    r = r && consumeTokens(b, 1, DB2_HANDLER, DB2_FOR);
    // The pin is after 'HANDLER' 'FOR', not after the first keyword. A bare CONTINUE, EXIT or UNDO
    // that is not followed by HANDLER FOR still fails cleanly, so other rules can match it.
    p = r; // pin = 2
    r = r && report_error_(b, handler_definition_3(b, l + 1));
    // Once the handler is pinned, the optional label and the statement are still attempted even if
    // the condition value failed, so recovery continues through the rest of the handler. The "&&
    // r" keeps any earlier failure in the result.
    r = p && report_error_(b, handler_definition_4(b, l + 1)) && r;
    r = p && Db2GeneratedParser.statement(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // continue|exit|undo
  private static boolean handler_definition_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "handler_definition_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_CONTINUE);
    if (!r) r = consumeToken(b, DB2_EXIT);
    if (!r) r = consumeToken(b, DB2_UNDO);
    exit_section_(b, m, null, r);
    return r;
  }

  // general_condition_value|specific_condition_compiled_value
  private static boolean handler_definition_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "handler_definition_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = general_condition_value(b, l + 1);
    if (!r) r = specific_condition_compiled_value(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * The label is optional, so this step never fails the handler.
   */
  private static boolean handler_definition_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "handler_definition_4")) return false;
    label_definition(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // elseif value_expression then_clause
  public static boolean if_elseif_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "if_elseif_clause")) return false;
    if (!nextTokenIs(b, DB2_ELSEIF)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, DB2_IF_ELSEIF_CLAUSE, null);
    r = consumeToken(b, DB2_ELSEIF);
    p = r; // pin = 1
    r = r && report_error_(b, Db2ExpressionParsing.value_expression(b, l + 1));
    // ELSEIF pins the clause, so then_clause is still parsed for recovery even after a bad
    // condition.
    r = p && then_clause(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // if value_expression then_clause if_elseif_clause* else_clause? end if
  public static boolean if_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "if_statement")) return false;
    if (!nextTokenIs(b, DB2_IF)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, DB2_IF_STATEMENT, null);
    r = consumeToken(b, DB2_IF);
    p = r; // pin = 1
    r = r && report_error_(b, Db2ExpressionParsing.value_expression(b, l + 1));
    r = p && report_error_(b, then_clause(b, l + 1)) && r;
    r = p && report_error_(b, if_statement_3(b, l + 1)) && r;
    r = p && report_error_(b, if_statement_4(b, l + 1)) && r;
    // The -1 passed to consumeTokens gives END IF its own matching mode, apart from the 0 used for
    // leading keyword runs. LOOP uses the same form for END LOOP.
    r = p && report_error_(b, consumeTokens(b, -1, DB2_END, DB2_IF)) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // if_elseif_clause*
  private static boolean if_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "if_statement_3")) return false;
    int c = current_position_(b);
    while (true) {
      if (!if_elseif_clause(b, l + 1)) break;
      // This guard stops the loop when a clause succeeds without moving the position, so a
      // zero-width match cannot spin forever. The same pattern is used in index_exploitation_7 and
      // method_definition_5.
      if (!empty_element_parsed_guard_(b, "if_statement_3", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // else_clause?
  private static boolean if_statement_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "if_statement_4")) return false;
    else_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // 'SEARCH' 'BY' [ 'EXACT' ] 'INDEX' 'EXTENSION' index_extension_reference exploitation_rule exploitation_rule*
  static boolean index_exploitation(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_exploitation")) return false;
    if (!nextTokenIs(b, DB2_SEARCH)) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The section is not pinned, so any missing keyword makes SEARCH fail without creating a
    // partial node.
    r = consumeTokens(b, 0, DB2_SEARCH, DB2_BY);
    r = r && index_exploitation_2(b, l + 1);
    r = r && consumeTokens(b, 0, DB2_INDEX, DB2_EXTENSION);
    r = r && parseReference(b, l + 1, Db2ElementTypes.Extra.DB2_INDEX_EXTENSION_REFERENCE);
    // One exploitation_rule is required, and any number more may follow in index_exploitation_7.
    r = r && exploitation_rule(b, l + 1);
    r = r && index_exploitation_7(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [ 'EXACT' ]
  private static boolean index_exploitation_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_exploitation_2")) return false;
    consumeToken(b, DB2_EXACT);
    return true;
  }

  // exploitation_rule*
  private static boolean index_exploitation_7(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_exploitation_7")) return false;
    int c = current_position_(b);
    while (true) {
      if (!index_exploitation_7_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "index_exploitation_7", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // exploitation_rule
  private static boolean index_exploitation_7_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_exploitation_7_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = exploitation_rule(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // iterate sql_label_reference
  public static boolean iterate_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "iterate_statement")) return false;
    if (!nextTokenIs(b, DB2_ITERATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, DB2_ITERATE_STATEMENT, null);
    r = consumeToken(b, DB2_ITERATE);
    p = r; // pin = 1
    r = r && parseReference(b, l + 1, SQL_LABEL_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // identifier ':'
  public static boolean label_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "label_definition")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, DB2_LABEL_DEFINITION, "<label definition>");
    r = parseIdentifier(b, l + 1);
    r = r && consumeToken(b, DB2_COLON);
    // A label needs both an identifier and ':'. An identifier without the colon rolls back, so the
    // statement that follows can still use that identifier.
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // leave sql_label_reference
  public static boolean leave_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "leave_statement")) return false;
    if (!nextTokenIs(b, DB2_LEAVE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, DB2_LEAVE_STATEMENT, null);
    r = consumeToken(b, DB2_LEAVE);
    p = r; // pin = 1
    r = r && parseReference(b, l + 1, SQL_LABEL_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // loop block_statement_list end loop sql_label_reference?
  public static boolean loop_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "loop_statement")) return false;
    if (!nextTokenIs(b, DB2_LOOP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, DB2_LOOP_STATEMENT, null);
    r = consumeToken(b, DB2_LOOP);
    p = r; // pin = 1
    r = r && report_error_(b, block_statement_list(b, l + 1));
    r = p && report_error_(b, consumeTokens(b, -1, DB2_END, DB2_LOOP)) && r;
    // The trailing label reference is optional, so this step always succeeds after END LOOP.
    r = p && loop_statement_4(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // sql_label_reference?
  private static boolean loop_statement_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "loop_statement_4")) return false;
    parseReference(b, l + 1, SQL_LABEL_REFERENCE);
    return true;
  }

  /* ********************************************************** */
  // ['OVERRIDING'] 'METHOD' method_reference method_parameter_list returns_clause [ method_option* ]
  public static boolean method_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "method_definition")) return false;
    // Either METHOD or OVERRIDING may start this rule, because OVERRIDING is optional. The
    // lookahead has to accept both.
    if (!nextTokenIs(b, "<method definition>", DB2_METHOD, DB2_OVERRIDING)) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, DB2_METHOD_DEFINITION, "<method definition>");
    r = method_definition_0(b, l + 1);
    r = r && consumeToken(b, DB2_METHOD);
    r = r && parseReference(b, l + 1, Db2ElementTypes.Extra.DB2_METHOD_REFERENCE);
    r = r && Db2DdlParsing.method_parameter_list(b, l + 1);
    r = r && Db2DdlParsing.returns_clause(b, l + 1);
    r = r && method_definition_5(b, l + 1);
    // There is no pin, so any missing part, for example the returns clause, rolls back the whole
    // method definition.
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // ['OVERRIDING']
  private static boolean method_definition_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "method_definition_0")) return false;
    consumeToken(b, DB2_OVERRIDING);
    return true;
  }

  // [ method_option* ]
  private static boolean method_definition_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "method_definition_5")) return false;
    int c = current_position_(b);
    while (true) {
      if (!method_option(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "method_definition_5", c)) break;
      c = current_position_(b);
    }
    return true;
  }

}
