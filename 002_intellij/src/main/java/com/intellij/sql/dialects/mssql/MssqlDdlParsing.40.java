package com.intellij.sql.dialects.mssql;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.mssql.MssqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.mssql.MssqlTypes.*;

// Rules of the MSSQL grammar for the execute statement, exec parameters, result sets and exec options.
@SuppressWarnings({"SimplifiableIfStatement", "UnnecessaryLocalVariable"})
public class MssqlDdlParsing {

  static final Parser exec_option_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder builder_, int level_) {
      // Each adapter passes level_ + 1 so the nesting depth keeps counting through the p_list and
      // comma_list helpers.
      return exec_option(builder_, level_ + 1);
    }
  };
  static final Parser exec_param_pinned_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder builder_, int level_) {
      return exec_param_pinned(builder_, level_ + 1);
    }
  };
  static final Parser exec_result_set_column_definition_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder builder_, int level_) {
      return exec_result_set_column_definition(builder_, level_ + 1);
    }
  };
  static final Parser exec_result_set_definition_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder builder_, int level_) {
      return exec_result_set_definition(builder_, level_ + 1);
    }
  };
  static final Parser value_expression_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder builder_, int level_) {
      return MssqlExpressionParsing.value_expression(builder_, level_ + 1);
    }
  };

  // UNDEFINED | NONE | p_list(exec_result_set_definition)
  private static boolean exec_option_1_2(PsiBuilder builder, int level) {
    // Every rule begins with recursion_guard_, which fails the rule once the nesting level gets
    // too deep. Deeply nested input then ends in a parse failure instead of exhausting the stack.
    if (!MssqlGeneratedParserUtil.recursion_guard_(builder, level, "exec_option_1_2")) return false;
    boolean result;
    Marker marker = MssqlGeneratedParserUtil.enter_section_(builder);
    // Tried in order UNDEFINED, NONE, then a parenthesised list. The plain section rolls back if
    // none matches.
    result = consumeToken(builder, MSSQL_UNDEFINED);
    if (!result) result = consumeToken(builder, MSSQL_NONE);
    if (!result) result = MssqlGeneratedParser.p_list(builder, level + 1, exec_result_set_definition_parser_);
    MssqlGeneratedParserUtil.exit_section_(builder, marker, null, result);
    return result;
  }

  // WITH comma_list(exec_option)
  static boolean exec_options(PsiBuilder builder, int level) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(builder, level, "exec_options")) return false;
    // Fast reject without opening a section when WITH is not next.
    if (!MssqlGeneratedParserUtil.nextTokenIs(builder, MSSQL_WITH)) return false;
    boolean result, pinned;
    Marker marker = MssqlGeneratedParserUtil.enter_section_(builder, level, _NONE_);
    result = consumeToken(builder, MSSQL_WITH);
    pinned = result;
    result = result && MssqlGeneratedParser.comma_list(builder, level + 1, exec_option_parser_);
    exit_section_(builder, level, marker, result, pinned, null);
    // Once WITH is consumed the rule is pinned and returns true even if the option list is bad.
    // The error is reported here instead of the caller trying other alternatives.
    return result || pinned;
  }

  // (exec_argument) inner_output_out_opt
  static boolean exec_param(PsiBuilder builder, int level) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(builder, level, "exec_param")) return false;
    boolean result;
    Marker marker = MssqlGeneratedParserUtil.enter_section_(builder);
    result = MssqlGeneratedParserUtil.parseExecArgument(builder, level + 1);
    result = result && inner_output_out_opt(builder, level + 1);
    MssqlGeneratedParserUtil.exit_section_(builder, marker, null, result);
    return result;
  }

  // comma_list(exec_param_pinned)
  static boolean exec_param_inner_list(PsiBuilder builder, int level) {
    return MssqlGeneratedParser.comma_list(builder, level + 1, exec_param_pinned_parser_);
  }

  /* ********************************************************** */
  // (exec_guard exec_param_inner_list)?
  public static boolean exec_param_list(PsiBuilder builder, int level) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(builder, level, "exec_param_list")) return false;
    // The section carries the MSSQL_EXPRESSION_LIST type, and since the result passed on exit is
    // always true the section is always closed as a success.
    Marker marker = MssqlGeneratedParserUtil.enter_section_(builder, level, _NONE_, MSSQL_EXPRESSION_LIST, "<exec param list>");
    exec_param_list_0(builder, level + 1);
    exit_section_(builder, level, marker, true, false, null);
    // Always returns true, whether or not a guarded list follows, so callers treat the parameter
    // list as optional.
    return true;
  }

  // exec_guard exec_param_inner_list
  private static boolean exec_param_list_0(PsiBuilder builder, int level) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(builder, level, "exec_param_list_0")) return false;
    boolean result;
    Marker marker = MssqlGeneratedParserUtil.enter_section_(builder);
    // The whole guarded pair rolls back when exec_guard or the list fails, leaving exec_param_list
    // with an empty success.
    result = exec_guard(builder, level + 1);
    result = result && exec_param_inner_list(builder, level + 1);
    MssqlGeneratedParserUtil.exit_section_(builder, marker, null, result);
    return result;
  }

  // exec_param_pinned_0 | exec_param
  static boolean exec_param_pinned(PsiBuilder builder, int level) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(builder, level, "exec_param_pinned")) return false;
    boolean result;
    Marker marker = MssqlGeneratedParserUtil.enter_section_(builder);
    result = exec_param_pinned_0(builder, level + 1);
    // Reached only when the next token is not a comma, as with the first parameter of the list.
    if (!result) result = exec_param(builder, level + 1);
    MssqlGeneratedParserUtil.exit_section_(builder, marker, null, result);
    return result;
  }

  // &COMMA exec_param
  private static boolean exec_param_pinned_0(PsiBuilder builder, int level) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(builder, level, "exec_param_pinned_0")) return false;
    boolean result, pinned;
    Marker marker = MssqlGeneratedParserUtil.enter_section_(builder, level, _NONE_);
    result = exec_param_pinned_0_0(builder, level + 1);
    pinned = result;
    result = result && exec_param(builder, level + 1);
    exit_section_(builder, level, marker, result, pinned, null);
    // Because '&COMMA' only peeks, a next-token comma pins this branch. It then returns true even
    // when exec_param fails, so the plain exec_param fallback in exec_param_pinned is never tried
    // at a comma.
    return result || pinned;
  }

  // &COMMA
  private static boolean exec_param_pinned_0_0(PsiBuilder builder, int level) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(builder, level, "exec_param_pinned_0_0")) return false;
    boolean result;
    // _AND_ makes this a lookahead: the comma is checked but left in the stream, so whatever
    // follows still starts at that comma.
    Marker marker = MssqlGeneratedParserUtil.enter_section_(builder, level, _AND_);
    result = consumeToken(builder, MSSQL_COMMA);
    exit_section_(builder, level, marker, result, false, null);
    return result;
  }

  // variable_reference <<not isCompletionHere>> OP_EQ procedure_call | procedure_call
  static boolean exec_procedure_tail(PsiBuilder builder, int level) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(builder, level, "exec_procedure_tail")) return false;
    boolean result;
    Marker marker = MssqlGeneratedParserUtil.enter_section_(builder);
    result = exec_procedure_tail_0(builder, level + 1);
    // Reached when the assignment form fails at any step, including a missing '=' after the
    // variable.
    if (!result) result = procedure_call(builder, level + 1);
    MssqlGeneratedParserUtil.exit_section_(builder, marker, null, result);
    return result;
  }

  // variable_reference <<not isCompletionHere>> (EQ procedure_call)
  private static boolean exec_procedure_tail_0(PsiBuilder builder, int level) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(builder, level, "exec_procedure_tail_0")) return false;
    boolean result;
    Marker marker = MssqlGeneratedParserUtil.enter_section_(builder);
    result = parseReference(builder, level + 1, SqlCompositeElementTypes.SQL_VARIABLE_REFERENCE);
    result = result && exec_procedure_tail_0_1(builder, level + 1);
    result = result && consumeToken(builder, MSSQL_OP_EQ);
    result = result && procedure_call(builder, level + 1);
    MssqlGeneratedParserUtil.exit_section_(builder, marker, null, result);
    return result;
  }

  // <<not isCompletionHere>>
  private static boolean exec_procedure_tail_0_1(PsiBuilder builder, int level) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(builder, level, "exec_procedure_tail_0_1")) return false;
    boolean result;
    // _NOT_ inverts the check and consumes nothing. When completion is at the caret, the
    // assignment branch fails, the section rolls back, and the same tokens are parsed again as a
    // bare procedure_call.
    Marker marker = MssqlGeneratedParserUtil.enter_section_(builder, level, _NOT_);
    result = !isCompletionHere(builder, level + 1);
    exit_section_(builder, level, marker, result, false, null);
    return result;
  }

  /* ********************************************************** */
  // column_short_reference type_element collate_clause? ((column_nullable_constraint_definition | column_not_null_constraint_definition))?
  public static boolean exec_result_set_column_definition(PsiBuilder builder, int level) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(builder, level, "exec_result_set_column_definition")) return false;
    boolean result;
    // No pin in this rule: if the type fails after the column name, the whole column definition is
    // rolled back and reported as not found.
    Marker marker = MssqlGeneratedParserUtil.enter_section_(builder, level, _NONE_, MSSQL_EXEC_RESULT_SET_COLUMN_DEFINITION, "<exec result set column definition>");
    result = parseReference(builder, level + 1, SqlCompositeElementTypes.SQL_COLUMN_SHORT_REFERENCE);
    result = result && type_element(builder, level + 1);
    result = result && exec_result_set_column_definition_2(builder, level + 1);
    result = result && exec_result_set_column_definition_3(builder, level + 1);
    // The two optional parts always return true, so the result depends only on the column
    // reference and the type element.
    exit_section_(builder, level, marker, result, false, null);
    return result;
  }

  // collate_clause?
  private static boolean exec_result_set_column_definition_2(PsiBuilder builder, int level) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(builder, level, "exec_result_set_column_definition_2")) return false;
    collate_clause(builder, level + 1);
    return true;
  }

  // (column_nullable_constraint_definition | column_not_null_constraint_definition)?
  private static boolean exec_result_set_column_definition_3(PsiBuilder builder, int level) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(builder, level, "exec_result_set_column_definition_3")) return false;
    exec_result_set_column_definition_3_0(builder, level + 1);
    return true;
  }

  // column_nullable_constraint_definition | column_not_null_constraint_definition
  private static boolean exec_result_set_column_definition_3_0(PsiBuilder builder, int level) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(builder, level, "exec_result_set_column_definition_3_0")) return false;
    boolean result;
    Marker marker = MssqlGeneratedParserUtil.enter_section_(builder);
    result = column_nullable_constraint_definition(builder, level + 1);
    if (!result) result = column_not_null_constraint_definition(builder, level + 1);
    MssqlGeneratedParserUtil.exit_section_(builder, marker, null, result);
    return result;
  }

  /* ********************************************************** */
  // p_list(exec_result_set_column_definition) | AS (OBJECT table_reference | TYPE type_reference | (FOR XML))
  static boolean exec_result_set_definition(PsiBuilder builder, int level) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(builder, level, "exec_result_set_definition")) return false;
    boolean result;
    // Fast reject: unless the next token is '(' or AS, neither alternative can match, so the rule
    // fails before opening a section.
    if (!MssqlGeneratedParserUtil.nextTokenIs(builder, "", MSSQL_LEFT_PAREN, MSSQL_AS)) return false;
    Marker marker = MssqlGeneratedParserUtil.enter_section_(builder);
    result = MssqlGeneratedParser.p_list(builder, level + 1, exec_result_set_column_definition_parser_);
    if (!result) result = exec_result_set_definition_1(builder, level + 1);
    MssqlGeneratedParserUtil.exit_section_(builder, marker, null, result);
    return result;
  }

  // AS (OBJECT table_reference | TYPE type_reference | (FOR XML))
  private static boolean exec_result_set_definition_1(PsiBuilder builder, int level) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(builder, level, "exec_result_set_definition_1")) return false;
    boolean result, pinned;
    Marker marker = MssqlGeneratedParserUtil.enter_section_(builder, level, _NONE_);
    result = consumeToken(builder, MSSQL_AS);
    pinned = result;
    result = result && exec_result_set_definition_1_1(builder, level + 1);
    exit_section_(builder, level, marker, result, pinned, null);
    // Pinned on AS, so AS followed by none of OBJECT, TYPE or FOR XML is reported inside this rule
    // and the whole definition still returns true.
    return result || pinned;
  }

  // OBJECT table_reference | TYPE type_reference | (FOR XML)
  private static boolean exec_result_set_definition_1_1(PsiBuilder builder, int level) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(builder, level, "exec_result_set_definition_1_1")) return false;
    boolean result;
    Marker marker = MssqlGeneratedParserUtil.enter_section_(builder);
    result = exec_result_set_definition_1_1_0(builder, level + 1);
    if (!result) result = exec_result_set_definition_1_1_1(builder, level + 1);
    // Pin 1 means that once FOR is consumed the pair counts as matched, and a missing XML is
    // reported as an error, not a failure.
    if (!result) result = parseTokens(builder, 1, MSSQL_FOR, MSSQL_XML);
    MssqlGeneratedParserUtil.exit_section_(builder, marker, null, result);
    return result;
  }

  // OBJECT table_reference
  private static boolean exec_result_set_definition_1_1_0(PsiBuilder builder, int level) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(builder, level, "exec_result_set_definition_1_1_0")) return false;
    boolean result, pinned;
    Marker marker = MssqlGeneratedParserUtil.enter_section_(builder, level, _NONE_);
    result = consumeToken(builder, MSSQL_OBJECT);
    pinned = result;
    result = result && parseReference(builder, level + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    exit_section_(builder, level, marker, result, pinned, null);
    // Pinned on OBJECT, so a broken table reference still returns true and the TYPE and FOR XML
    // alternatives are not tried.
    return result || pinned;
  }

  // TYPE type_reference
  private static boolean exec_result_set_definition_1_1_1(PsiBuilder builder, int level) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(builder, level, "exec_result_set_definition_1_1_1")) return false;
    boolean result, pinned;
    Marker marker = MssqlGeneratedParserUtil.enter_section_(builder, level, _NONE_);
    result = consumeToken(builder, MSSQL_TYPE);
    pinned = result;
    result = result && parseReference(builder, level + 1, SqlCompositeElementTypes.SQL_TYPE_REFERENCE);
    exit_section_(builder, level, marker, result, pinned, null);
    // Pinned on TYPE for the same reason: after TYPE, a bad type reference is an error here and no
    // other alternative runs.
    return result || pinned;
  }

  /* ********************************************************** */
  // LEFT_PAREN string (OP_PLUS string)* p_inner_list_opt_tail RIGHT_PAREN exec_as_tail? (AT server_reference)?
  static boolean exec_string_or_passthrough_tail(PsiBuilder builder, int level) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(builder, level, "exec_string_or_passthrough_tail")) return false;
    // Fast reject: this form always starts with '('.
    if (!MssqlGeneratedParserUtil.nextTokenIs(builder, MSSQL_LEFT_PAREN)) return false;
    boolean result, pinned;
    Marker marker = MssqlGeneratedParserUtil.enter_section_(builder, level, _NONE_);
    result = consumeToken(builder, MSSQL_LEFT_PAREN);
    pinned = result;
    result = result && report_error_(builder, parseString(builder, level + 1));
    // After the pinned '(' every remaining step still runs even when an earlier one failed,
    // because each call comes before '&& result'. So one bad piece, such as a missing string,
    // still gets its error reported while ')', the AS tail and AT are parsed.
    result = pinned && report_error_(builder, exec_string_or_passthrough_tail_2(builder, level + 1)) && result;
    result = pinned && report_error_(builder, MssqlGeneratedParser.p_inner_list_opt_tail(builder, level + 1, value_expression_parser_)) && result;
    result = pinned && report_error_(builder, consumeToken(builder, MSSQL_RIGHT_PAREN)) && result;
    result = pinned && report_error_(builder, exec_string_or_passthrough_tail_5(builder, level + 1)) && result;
    // No report_error_ here because an optional part always returns true.
    result = pinned && exec_string_or_passthrough_tail_6(builder, level + 1) && result;
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // (OP_PLUS string)*
  private static boolean exec_string_or_passthrough_tail_2(PsiBuilder builder, int level) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(builder, level, "exec_string_or_passthrough_tail_2")) return false;
    int offset_ = current_position_(builder);
    while (true) {
      if (!exec_string_or_passthrough_tail_2_0(builder, level + 1)) break;
      // Stops the loop when an iteration succeeds without moving the position, which would
      // otherwise repeat forever. A pinned '+' with no string after it still counts as progress,
      // so the loop goes on past it.
      if (!empty_element_parsed_guard_(builder, "exec_string_or_passthrough_tail_2", offset_)) break;
      offset_ = current_position_(builder);
    }
    return true;
  }

  // OP_PLUS string
  private static boolean exec_string_or_passthrough_tail_2_0(PsiBuilder builder, int level) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(builder, level, "exec_string_or_passthrough_tail_2_0")) return false;
    boolean result, pinned;
    Marker marker = MssqlGeneratedParserUtil.enter_section_(builder, level, _NONE_);
    result = consumeToken(builder, MSSQL_OP_PLUS);
    pinned = result;
    result = result && parseString(builder, level + 1);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // exec_as_tail?
  private static boolean exec_string_or_passthrough_tail_5(PsiBuilder builder, int level) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(builder, level, "exec_string_or_passthrough_tail_5")) return false;
    exec_as_tail(builder, level + 1);
    return true;
  }

  // (AT server_reference)?
  private static boolean exec_string_or_passthrough_tail_6(PsiBuilder builder, int level) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(builder, level, "exec_string_or_passthrough_tail_6")) return false;
    exec_string_or_passthrough_tail_6_0(builder, level + 1);
    return true;
  }

  // AT server_reference
  private static boolean exec_string_or_passthrough_tail_6_0(PsiBuilder builder, int level) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(builder, level, "exec_string_or_passthrough_tail_6_0")) return false;
    boolean result, pinned;
    Marker marker = MssqlGeneratedParserUtil.enter_section_(builder, level, _NONE_);
    result = consumeToken(builder, MSSQL_AT);
    pinned = result;
    // Pinned on AT, so AT without a server reference is an error inside this rule and the
    // surrounding tail still succeeds.
    result = result && parseReference(builder, level + 1, MssqlElementTypes.Extra.MSSQL_SERVER_REFERENCE);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // exec_as_tail | exec_string_or_passthrough_tail | exec_procedure_tail
  static boolean exec_tail(PsiBuilder builder, int level) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(builder, level, "exec_tail")) return false;
    boolean result;
    Marker marker = MssqlGeneratedParserUtil.enter_section_(builder);
    // The first alternative that succeeds wins. exec_string_or_passthrough_tail pins on '(', so
    // input starting with '(' never reaches exec_procedure_tail.
    result = exec_as_tail(builder, level + 1);
    if (!result) result = exec_string_or_passthrough_tail(builder, level + 1);
    if (!result) result = exec_procedure_tail(builder, level + 1);
    MssqlGeneratedParserUtil.exit_section_(builder, marker, null, result);
    return result;
  }

  /* ********************************************************** */
  // EXECUTABLE? FILE
  static boolean executable_file(PsiBuilder builder, int level) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(builder, level, "executable_file")) return false;
    // Only EXECUTABLE or FILE can begin this rule.
    if (!MssqlGeneratedParserUtil.nextTokenIs(builder, "", MSSQL_EXECUTABLE, MSSQL_FILE)) return false;
    boolean result;
    Marker marker = MssqlGeneratedParserUtil.enter_section_(builder);
    // With pin 1, EXECUTABLE alone already counts as a match and a missing FILE becomes a reported
    // error. The FILE-only alternative is reached only when EXECUTABLE is absent.
    result = parseTokens(builder, 1, MSSQL_EXECUTABLE, MSSQL_FILE);
    if (!result) result = consumeToken(builder, MSSQL_FILE);
    MssqlGeneratedParserUtil.exit_section_(builder, marker, null, result);
    return result;
  }

  /* ********************************************************** */
  // exec_function_call_expression | exec_call_expression
  public static boolean execute_statement(PsiBuilder builder, int level) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(builder, level, "execute_statement")) return false;
    boolean result;
    Marker marker = MssqlGeneratedParserUtil.enter_section_(builder, level, _COLLAPSE_, MSSQL_EXECUTE_STATEMENT, "<execute statement>");
    result = exec_function_call_expression(builder, level + 1);
    if (!result) result = exec_call_expression(builder, level + 1);
    exit_section_(builder, level, marker, result, false, null);
    return result;
  }

  // existing_keys_0 | existing_keys_1
  static boolean existing_keys(PsiBuilder builder, int level) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(builder, level, "existing_keys")) return false;
    boolean result;
    Marker marker = MssqlGeneratedParserUtil.enter_section_(builder);
    result = existing_keys_0(builder, level + 1);
    if (!result) result = existing_keys_1(builder, level + 1);
    MssqlGeneratedParserUtil.exit_section_(builder, marker, null, result);
    return result;
  }

  // ASSEMBLY assembly_reference
  private static boolean existing_keys_0(PsiBuilder builder, int level) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(builder, level, "existing_keys_0")) return false;
    boolean result, pinned;
    Marker marker = MssqlGeneratedParserUtil.enter_section_(builder, level, _NONE_);
    result = consumeToken(builder, MSSQL_ASSEMBLY);
    pinned = result;
    result = result && parseReference(builder, level + 1, MssqlElementTypes.Extra.MSSQL_ASSEMBLY_REFERENCE);
    exit_section_(builder, level, marker, result, pinned, null);
    // Pinned on ASSEMBLY, so existing_keys_1 is never tried once ASSEMBLY has been consumed.
    return result || pinned;
  }

  // executable_file EQ string with_private_key_clause?
  private static boolean existing_keys_1(PsiBuilder builder, int level) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(builder, level, "existing_keys_1")) return false;
    boolean result, pinned;
    Marker marker = MssqlGeneratedParserUtil.enter_section_(builder, level, _NONE_);
    result = executable_file(builder, level + 1);
    pinned = result;
    // From here the steps still run after a failure, as in exec_string_or_passthrough_tail, so a
    // missing '=' and a missing string are each reported.
    result = result && report_error_(builder, (consumeToken(builder, MSSQL_OP_EQ)));
    result = pinned && report_error_(builder, parseString(builder, level + 1)) && result;
    result = pinned && existing_keys_1_3(builder, level + 1) && result;
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // with_private_key_clause?
  private static boolean existing_keys_1_3(PsiBuilder builder, int level) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(builder, level, "existing_keys_1_3")) return false;
    with_private_key_clause(builder, level + 1);
    return true;
  }

}
