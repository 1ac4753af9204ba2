package com.intellij.sql.dialects.db2;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.SqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.db2.Db2Types.*;

// Parsing rules for DB2 procedural-language statements.
public class Db2PlParsing {
  static final Parser create_function_mapping_statement_6_0_0_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return Db2PlParsing.create_function_mapping_statement_6_0_0(b, l + 1);
    }
  };
  static final Parser simple_variable_definition_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return Db2PlParsing.simple_variable_definition(b, l + 1);
    }
  };

  static boolean current_timestamp_tail(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "current_timestamp_tail")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = current_timestamp_tail_0(b, l + 1);
    r = r && current_timestamp_tail_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [(<number>)]
  private static boolean current_timestamp_tail_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "current_timestamp_tail_0")) return false;
    current_timestamp_tail_0_0(b, l + 1);
    return true;
  }

  // (<number>)
  private static boolean current_timestamp_tail_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "current_timestamp_tail_0_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, DB2_LEFT_PAREN);
    r = r && parseNumber(b, l + 1);
    r = r && consumeToken(b, DB2_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  // [{ WITH | WITHOUT } TIME ZONE]
  private static boolean current_timestamp_tail_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "current_timestamp_tail_1")) return false;
    current_timestamp_tail_1_0(b, l + 1);
    return true;
  }

  // { WITH | WITHOUT } TIME ZONE
  private static boolean current_timestamp_tail_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "current_timestamp_tail_1_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = current_timestamp_tail_1_0_0(b, l + 1);
    r = r && consumeTokens(b, 0, DB2_TIME, DB2_ZONE);
    exit_section_(b, m, null, r);
    return r;
  }

  // WITH | WITHOUT
  private static boolean current_timestamp_tail_1_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "current_timestamp_tail_1_0_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, DB2_WITH);
    if (!r) r = consumeToken(b, DB2_WITHOUT);
    exit_section_(b, m, null, r);
    return r;
  }

  // <function reference> <argument types>
  private static boolean create_function_mapping_statement_4_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_function_mapping_statement_4_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = parseReference(b, l + 1, SqlCompositeElementTypes.SQL_FUNCTION_REFERENCE);
    r = r && Db2Ddl2Parsing.argument_type_list(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [options ([add] <name> '<string>', ...)]
  private static boolean create_function_mapping_statement_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_function_mapping_statement_6")) return false;
    Db2GeneratedParser.with_options_clause(b, l + 1, create_function_mapping_statement_6_0_0_parser_);
    return true;
  }

  // [add] <name> '<string>'
  private static boolean create_function_mapping_statement_6_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_function_mapping_statement_6_0_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = create_function_mapping_statement_6_0_0_0(b, l + 1);
    r = r && consumeIdentifier(b, l + 1);
    r = r && parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [add]
  private static boolean create_function_mapping_statement_6_0_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_function_mapping_statement_6_0_0_0")) return false;
    consumeToken(b, DB2_ADD);
    return true;
  }

  // [with infix]
  private static boolean create_function_mapping_statement_7(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_function_mapping_statement_7")) return false;
    parseTokens(b, 0, DB2_WITH, DB2_INFIX);
    return true;
  }

  /* create [or replace] function <function reference> <function definition tail> */
  public static boolean create_function_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_function_statement")) return false;
    if (!nextTokenIs(b, DB2_CREATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, DB2_CREATE_FUNCTION_STATEMENT, null);
    r = consumeToken(b, DB2_CREATE);
    r = r && Db2DdlParsing.or_replace(b, l + 1);
    r = r && consumeToken(b, DB2_FUNCTION);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_FUNCTION_REFERENCE);
    p = r;
    r = r && function_definition_tail(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* create [or replace] procedure <procedure reference> <procedure definition tail> */
  public static boolean create_procedure_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_procedure_statement")) return false;
    if (!nextTokenIs(b, DB2_CREATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, DB2_CREATE_PROCEDURE_STATEMENT, null);
    r = consumeToken(b, DB2_CREATE);
    r = r && Db2DdlParsing.or_replace(b, l + 1);
    r = r && consumeToken(b, DB2_PROCEDURE);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_PROCEDURE_REFERENCE);
    p = r;
    r = r && procedure_definition_tail(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* create type mapping */
  public static boolean create_type_mapping_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_type_mapping_statement")) return false;
    if (!nextTokenIs(b, DB2_CREATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, DB2_CREATE_TYPE_MAPPING_STATEMENT, null);
    r = consumeTokens(b, 0, DB2_CREATE, DB2_TYPE, DB2_MAPPING);
    r = r && create_type_mapping_statement_3(b, l + 1);
    r = r && parseReference(b, l + 1, Db2ElementTypes.Extra.DB2_TYPE_MAPPING_REFERENCE);
    p = r;
    r = r && type_mapping_definition_tail(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // !from_to
  private static boolean create_type_mapping_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_type_mapping_statement_3")) return false;
    Marker m = enter_section_(b, l, _NOT_);
    boolean r;
    r = !from_to(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* create [or replace] [distinct] type <ref> {type_definition} */
  public static boolean create_type_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_type_statement")) return false;
    if (!nextTokenIs(b, DB2_CREATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, DB2_CREATE_TYPE_STATEMENT, null);
    r = consumeToken(b, DB2_CREATE);
    r = r && Db2DdlParsing.or_replace(b, l + 1);
    r = r && create_type_statement_2(b, l + 1);
    r = r && consumeToken(b, DB2_TYPE);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TYPE_REFERENCE);
    p = r;
    r = r && type_definition_tail(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [distinct]
  private static boolean create_type_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_type_statement_2")) return false;
    consumeToken(b, DB2_DISTINCT);
    return true;
  }

  /* <cursor reference> [asensitive | insensitive] <cursor definition tail> */
  public static boolean cursor_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "cursor_definition")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, DB2_CURSOR_DEFINITION, "<cursor definition>");
    r = parseReference(b, l + 1, SqlCompositeElementTypes.SQL_CURSOR_REFERENCE);
    r = r && cursor_definition_1(b, l + 1);
    r = r && cursor_definition_tail(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  private static boolean cursor_definition_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "cursor_definition_1")) return false;
    Db2DdlParsing.asensitive_insensitive(b, l + 1);
    return true;
  }

  // cursor {cursor_option} for
  //   <select statement | statement reference>
  static boolean cursor_definition_tail(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "cursor_definition_tail")) return false;
    if (!nextTokenIs(b, DB2_CURSOR)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, DB2_CURSOR);
    r = r && cursor_definition_tail_1(b, l + 1);
    r = r && consumeToken(b, DB2_FOR);
    p = r;
    r = r && cursor_definition_tail_3(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // {cursor_option}
  private static boolean cursor_definition_tail_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "cursor_definition_tail_1")) return false;
    while (true) {
      int c = current_position_(b);
      if (!cursor_option(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "cursor_definition_tail_1", c)) break;
    }
    return true;
  }

  //top_query_expression | <statement reference>
  private static boolean cursor_definition_tail_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "cursor_definition_tail_3")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = Db2DmlParsing.top_query_expression(b, l + 1);
    if (!r) r = parseReference(b, l + 1, Db2ElementTypes.Extra.DB2_STATEMENT_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // (with | without) (return [to (caller|client)] | hold)
  static boolean cursor_option(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "cursor_option")) return false;
    if (!nextTokenIs(b, "", DB2_WITH, DB2_WITHOUT)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = Db2DdlParsing.with_without(b, l + 1);
    r = r && cursor_option_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // return
  // | hold
  private static boolean cursor_option_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "cursor_option_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = cursor_option_1_0(b, l + 1);
    if (!r) r = consumeToken(b, DB2_HOLD);
    exit_section_(b, m, null, r);
    return r;
  }

  // return [to (caller|client)]
  private static boolean cursor_option_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "cursor_option_1_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, DB2_RETURN);
    r = r && cursor_option_1_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [to (caller|client)]
  private static boolean cursor_option_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "cursor_option_1_0_1")) return false;
    cursor_option_1_0_1_0(b, l + 1);
    return true;
  }

  // to (caller|client)
  private static boolean cursor_option_1_0_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "cursor_option_1_0_1_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = parseTokens(b, 0, DB2_TO, DB2_CALLER);
    if (!r) r = parseTokens(b, 0, DB2_TO, DB2_CLIENT);
    exit_section_(b, m, null, r);
    return r;
  }

  // filter using (<db function> | <expression>)
  static boolean data_filter(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "data_filter")) return false;
    if (!nextTokenIs(b, DB2_FILTER)) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeTokens(b, 0, DB2_FILTER, DB2_USING);
    r = r && data_filter_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // <db function> | <expression>
  private static boolean data_filter_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "data_filter_2")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = parseDatabaseFunction(b, l + 1, false, false);
    if (!r) r = Db2ExpressionParsing.value_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* declare (temporary table | cursor | handler | condition | return codes | statement | variables) */
  public static boolean declare_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "declare_statement")) return false;
    if (!nextTokenIs(b, DB2_DECLARE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, DB2_DECLARE_STATEMENT, null);
    r = consumeToken(b, DB2_DECLARE);
    p = r; // pin = 1
    r = r && declare_statement_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean declare_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "declare_statement_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = global_temporary_table_definition(b, l + 1);
    if (!r) r = cursor_definition(b, l + 1);
    if (!r) r = handler_definition(b, l + 1);
    if (!r) r = condition_definition(b, l + 1);
    if (!r) r = return_codes_declaration(b, l + 1);
    if (!r) r = statement_declarations(b, l + 1);
    if (!r) r = declare_statement_1_6(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* <variable>, ... (result_set_locator varying | variable_definition_tail) */
  private static boolean declare_statement_1_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "declare_statement_1_6")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = Db2GeneratedParser.comma_list(b, l + 1, simple_variable_definition_parser_);
    p = r;
    r = r && declare_statement_1_6_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // result_set_locator varying
  // | variable_definition_tail
  private static boolean declare_statement_1_6_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "declare_statement_1_6_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = parseTokens(b, 1, DB2_RESULT_SET_LOCATOR, DB2_VARYING);
    if (!r) r = Db2DdlParsing.variable_definition_tail(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }
}
