package com.intellij.sql.dialects.db2;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.sql.dialects.SqlGeneratedParserUtil;
import com.intellij.sql.psi.SqlCompositeElementTypes;

public class Db2PlParsing {

  /**
   * Both parser objects are stateless and shared; each adds one to the nesting level so the
   * recursion guard sees the extra depth.
   */
  static final GeneratedParserUtilBase.Parser argument_parser_ = new GeneratedParserUtilBase.Parser() { public boolean parse(PsiBuilder b, int l) { return argument(b, l+1); } };
  static final GeneratedParserUtilBase.Parser procedure_parameter_definition_parser_ = new GeneratedParserUtilBase.Parser() { public boolean parse(PsiBuilder b, int l){ return procedure_parameter_definition(b, l+1);}};

  /* ********************************************************** */
  // EXPRESSION AS < predicate rvalue variable definition >
  private static boolean predicate_specification_2_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "predicate_specification_2_0")) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // EXPRESSION and AS must come as a pair; if either is missing, the section rolls back and
    // nothing is consumed.
    r = SqlGeneratedParserUtil.consumeTokens(b, 0, Db2Types.DB2_EXPRESSION_TOKEN, Db2Types.DB2_AS);
    r = r && predicate_rvalue_variable_definition(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // < data-filter > (< index-exploitation > )?
  //  | < index-exploitation > (< data-filter > )?
  private static boolean predicate_specification_3(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "predicate_specification_3")) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // Data filter first is tried before index exploitation first. Each branch needs its leading
    // element, so at least one of the two must be present.
    r = predicate_specification_3_0(b, l + 1);
    if (!r) r = predicate_specification_3_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // < data-filter > (< index-exploitation > )?
  private static boolean predicate_specification_3_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "predicate_specification_3_0")) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = data_filter(b, l + 1);
    r = r && predicate_specification_3_0_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // (< index-exploitation > )?
  private static boolean predicate_specification_3_0_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "predicate_specification_3_0_1")) return false;
    // The result is ignored because the trailing element is optional; a failed attempt rolls back
    // in its own section.
    index_exploitation(b, l + 1);
    return true;
  }

  // < index-exploitation > (< data-filter > )?
  private static boolean predicate_specification_3_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "predicate_specification_3_1")) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = index_exploitation(b, l + 1);
    r = r && predicate_specification_3_1_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // (< data-filter > )?
  private static boolean predicate_specification_3_1_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "predicate_specification_3_1_1")) return false;
    data_filter(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // optional list of < argument >
  static boolean procedure_args_list(PsiBuilder b, int l) {
    // An absent argument list is allowed, since the list is optional.
    return Db2GeneratedParser.p_opt_list(b, l + 1, argument_parser_);
  }

  /* ********************************************************** */
  // < source procedure clause > < sourced procedure option > *
  // | < procedure parameter list > ? < external and sql procedure option > * < SQL procedure statement > ?
  static boolean procedure_definition_tail(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "procedure_definition_tail")) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // The sourced form is tried first and rolls back on failure before the parameter-list form is
    // tried.
    r = procedure_definition_tail_0(b, l + 1);
    // Every part of the second alternative is optional, so this alternative, and the whole tail,
    // succeeds even on empty input.
    if (!r) r = procedure_definition_tail_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // < source procedure clause > < sourced procedure option > *
  private static boolean procedure_definition_tail_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "procedure_definition_tail_0")) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = source_procedure_clause(b, l + 1);
    r = r && procedure_definition_tail_0_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // < sourced procedure option > *
  private static boolean procedure_definition_tail_0_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "procedure_definition_tail_0_1")) return false;
    int c = SqlGeneratedParserUtil.current_position_(b);
    // Options repeat until one fails to parse. The guard stops the loop when an option succeeds
    // without consuming input, which would otherwise never end.
    while (true) {
      if (!sourced_procedure_option(b, l + 1)) break;
      if (!SqlGeneratedParserUtil.empty_element_parsed_guard_(b, "procedure_definition_tail_0_1", c)) break;
      // The position is recorded again after each option so the guard compares against the start
      // of the next one.
      c = SqlGeneratedParserUtil.current_position_(b);
    }
    return true;
  }

  // < procedure parameter list > ? < external and sql procedure option > * < SQL procedure statement > ?
  private static boolean procedure_definition_tail_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "procedure_definition_tail_1")) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = procedure_definition_tail_1_0(b, l + 1);
    r = r && procedure_definition_tail_1_1(b, l + 1);
    r = r && procedure_definition_tail_1_2(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // < procedure parameter list > ?
  private static boolean procedure_definition_tail_1_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "procedure_definition_tail_1_0")) return false;
    procedure_parameter_list(b, l + 1);
    return true;
  }

  // < external and sql procedure option > *
  private static boolean procedure_definition_tail_1_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "procedure_definition_tail_1_1")) return false;
    int c = SqlGeneratedParserUtil.current_position_(b);
    // This loop works like the sourced-option loop: it stops on the first failed option or on one
    // that consumed nothing.
    while (true) {
      if (!external_and_sql_procedure_option(b, l + 1)) break;
      if (!SqlGeneratedParserUtil.empty_element_parsed_guard_(b, "procedure_definition_tail_1_1", c)) break;
      c = SqlGeneratedParserUtil.current_position_(b);
    }
    return true;
  }

  // < SQL procedure statement > ?
  private static boolean procedure_definition_tail_1_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "procedure_definition_tail_1_2")) return false;
    // The body statement is optional; its result is ignored, so a missing body still lets the tail
    // succeed.
    Db2DdlParsing.sql_procedure_statement(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // (IN | OUT | INOUT) ? < name type element > < default clause > ?
  public static boolean procedure_parameter_definition(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "procedure_parameter_definition")) return false;
    boolean r;
    // With _COLLAPSE_, a parameter definition whose content is a single child node is not wrapped
    // in an extra DB2_PARAMETER_DEFINITION node.
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, GeneratedParserUtilBase._COLLAPSE_, Db2Types.DB2_PARAMETER_DEFINITION, "<procedure parameter definition>");
    // The mode keyword is optional, so this step always succeeds; a definition may start directly
    // with its name.
    r = procedure_parameter_definition_0(b, l + 1);
    // Only the name and type step can make a parameter definition fail, since both surrounding
    // parts are optional.
    r = r && Db2DdlParsing.name_type_element_opt(b, l + 1);
    r = r && procedure_parameter_definition_2(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  // (IN | OUT | INOUT) ?
  private static boolean procedure_parameter_definition_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "procedure_parameter_definition_0")) return false;
    procedure_parameter_definition_0_0(b, l + 1);
    return true;
  }

  // IN | OUT | INOUT
  private static boolean procedure_parameter_definition_0_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "procedure_parameter_definition_0_0")) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, Db2Types.DB2_IN);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, Db2Types.DB2_OUT);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, Db2Types.DB2_INOUT);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // < default clause > ?
  private static boolean procedure_parameter_definition_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "procedure_parameter_definition_2")) return false;
    Db2DdlParsing.default_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // "(" optional list of < procedure parameter definition > ")"
  public static boolean procedure_parameter_list(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "procedure_parameter_list")) return false;
    // The left-paren check runs before a marker is opened, so an absent list costs nothing and
    // leaves no node behind.
    if (!SqlGeneratedParserUtil.nextTokenIs(b, Db2Types.DB2_LEFT_PAREN)) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // The parentheses are left to p_opt_list, which parses the list with the shared parser
    // instance defined at the top of the class.
    r = Db2GeneratedParser.p_opt_list(b, l+1, procedure_parameter_definition_parser_);
    SqlGeneratedParserUtil.exit_section_(b, m, Db2Types.DB2_PARAMETER_LIST, r);
    return r;
  }

  /* ********************************************************** */
  // SERVER (TYPE < server type > (VERSION < server version > ( WRAPPER < wrapper reference > )?)? | < server reference >)
  static boolean remote_server(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "remote_server")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, Db2Types.DB2_SERVER)) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, Db2Types.DB2_SERVER);
    r = r && remote_server_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // TYPE < server type > (VERSION < server version > ( WRAPPER < wrapper reference > )?)? | < server reference >
  private static boolean remote_server_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "remote_server_1")) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // The TYPE form is tried before a bare server reference, so a reference named like the TYPE
    // keyword is read as that keyword first.
    r = remote_server_1_0(b, l + 1);
    if (!r) r = SqlGeneratedParserUtil.parseReference(b, l + 1, Db2ElementTypes.Extra.DB2_SERVER_REFERENCE);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // TYPE < server type > (VERSION < server version > ( WRAPPER < wrapper reference > )?)?
  private static boolean remote_server_1_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "remote_server_1_0")) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, Db2Types.DB2_TYPE);
    r = r && server_type(b, l + 1);
    // VERSION, and WRAPPER inside it, are optional, so SERVER TYPE with a server type alone is
    // complete.
    r = r && remote_server_1_0_2(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // (VERSION < server version > ( WRAPPER < wrapper reference > )?)?
  private static boolean remote_server_1_0_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "remote_server_1_0_2")) return false;
    remote_server_1_0_2_0(b, l + 1);
    return true;
  }

  // VERSION < server version > ( WRAPPER < wrapper reference > )?
  private static boolean remote_server_1_0_2_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "remote_server_1_0_2_0")) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, Db2Types.DB2_VERSION);
    r = r && server_version(b, l + 1);
    r = r && remote_server_1_0_2_0_2(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // ( WRAPPER < wrapper reference > )?
  private static boolean remote_server_1_0_2_0_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "remote_server_1_0_2_0_2")) return false;
    remote_server_1_0_2_0_2_0(b, l + 1);
    return true;
  }

  // WRAPPER < wrapper reference >
  private static boolean remote_server_1_0_2_0_2_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "remote_server_1_0_2_0_2_0")) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // WRAPPER is accepted only after VERSION, because this group is nested inside the VERSION
    // group.
    r = SqlGeneratedParserUtil.consumeToken(b, Db2Types.DB2_WRAPPER);
    r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, Db2ElementTypes.Extra.DB2_WRAPPER_REFERENCE);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // REPEAT < block statement list > < UNTIL clause > END REPEAT < label > ?
  public static boolean repeat_loop_statement(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "repeat_loop_statement")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, Db2Types.DB2_REPEAT)) return false;
    boolean r, p;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, GeneratedParserUtilBase._NONE_, Db2Types.DB2_LOOP_STATEMENT, null);
    r = SqlGeneratedParserUtil.consumeToken(b, Db2Types.DB2_REPEAT);
    p = r;
    r = r && SqlGeneratedParserUtil.report_error_(b, block_statement_list(b, l + 1));
    // Once REPEAT is consumed, p pins the statement: later parts are still tried and errors are
    // reported, so a broken loop body stays inside one DB2_LOOP_STATEMENT node.
    r = p && SqlGeneratedParserUtil.report_error_(b, until_clause(b, l + 1)) && r;
    // The -1 passed to consumeTokens differs from the 0 used for EXPRESSION AS; both END and
    // REPEAT must follow for this step to succeed.
    r = p && SqlGeneratedParserUtil.report_error_(b, SqlGeneratedParserUtil.consumeTokens(b, -1, Db2Types.DB2_END, Db2Types.DB2_REPEAT)) && r;
    // The trailing label is optional and always succeeds, so this step fails only when an earlier
    // required part failed.
    r = p && repeat_loop_statement_5(b, l + 1) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    // Returning true when only REPEAT matched keeps the caller from trying other alternatives on
    // the same tokens; the partial loop is closed with errors rather than rolled back.
    return r || p;
  }

  // < label > ?
  private static boolean repeat_loop_statement_5(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "repeat_loop_statement_5")) return false;
    // A label after END REPEAT is optional, and any label reference is accepted here.
    SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_LABEL_REFERENCE);
    return true;
  }

  /* ********************************************************** */
  // SQLSTATE (CHARACTER | CHAR) "(" 5 ")" (DEFAULT < string >) ?
  // | SQLCODE (INTEGER | INT) (DEFAULT < integer >) ?
  static boolean return_codes_declaration(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "return_codes_declaration")) return false;
    // This is a cheap lookahead: if the next token is neither SQLCODE nor SQLSTATE, the rule fails
    // before any marker is opened.
    if (!SqlGeneratedParserUtil.nextTokenIs(b, "", Db2Types.DB2_SQLCODE, Db2Types.DB2_SQLSTATE)) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = return_codes_declaration_0(b, l + 1);
    // The SQLCODE form is tried only after the SQLSTATE form has rolled back; the two start with
    // different keywords, so at most one can match.
    if (!r) r = return_codes_declaration_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // SQLSTATE (CHARACTER | CHAR) "(" 5 ")" (DEFAULT < string >) ?
  private static boolean return_codes_declaration_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "return_codes_declaration_0")) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, Db2Types.DB2_SQLSTATE);
    r = r && return_codes_declaration_0_1(b, l + 1);
    r = r && SqlGeneratedParserUtil.consumeToken(b, Db2Types.DB2_LEFT_PAREN);
    // The length is matched as the literal text "5", so any other length token makes the SQLSTATE
    // form fail and the whole section roll back.
    r = r && SqlGeneratedParserUtil.consumeToken(b, "5");
    r = r && SqlGeneratedParserUtil.consumeToken(b, Db2Types.DB2_RIGHT_PAREN);
    r = r && return_codes_declaration_0_5(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // CHARACTER | CHAR
  private static boolean return_codes_declaration_0_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "return_codes_declaration_0_1")) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, Db2Types.DB2_CHARACTER);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, Db2Types.DB2_CHAR);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // (DEFAULT < string >) ?
  private static boolean return_codes_declaration_0_5(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "return_codes_declaration_0_5")) return false;
    return_codes_declaration_0_5_0(b, l + 1);
    return true;
  }

  // DEFAULT < string >
  private static boolean return_codes_declaration_0_5_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "return_codes_declaration_0_5_0")) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, Db2Types.DB2_DEFAULT);
    r = r && SqlGeneratedParserUtil.parseString(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // SQLCODE (INTEGER | INT) (DEFAULT < integer >) ?
  private static boolean return_codes_declaration_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "return_codes_declaration_1")) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, Db2Types.DB2_SQLCODE);
    r = r && return_codes_declaration_1_1(b, l + 1);
    r = r && return_codes_declaration_1_2(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // INTEGER | INT
  private static boolean return_codes_declaration_1_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "return_codes_declaration_1_1")) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, Db2Types.DB2_INTEGER);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, Db2Types.DB2_INT);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // (DEFAULT < integer >) ?
  private static boolean return_codes_declaration_1_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "return_codes_declaration_1_2")) return false;
    return_codes_declaration_1_2_0(b, l + 1);
    return true;
  }

  // DEFAULT < integer >
  private static boolean return_codes_declaration_1_2_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "return_codes_declaration_1_2_0")) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, Db2Types.DB2_DEFAULT);
    r = r && SqlGeneratedParserUtil.parseNumber(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // RETURN (< return statement 1_0_0 > | < any query expression >) ?
  public static boolean return_statement(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "return_statement")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, Db2Types.DB2_RETURN)) return false;
    boolean r, p;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, GeneratedParserUtilBase._NONE_, Db2Types.DB2_RETURN_STATEMENT, null);
    r = SqlGeneratedParserUtil.consumeToken(b, Db2Types.DB2_RETURN);
    p = r;
    // return_statement_1 always returns true, so once RETURN is consumed this statement succeeds
    // whether or not a value follows.
    r = r && return_statement_1(b, l + 1);
    // With p set, a missing or malformed return value still leaves a DB2_RETURN_STATEMENT node
    // that spans the consumed RETURN keyword.
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (< return statement 1_0_0 > | < any query expression >) ?
  private static boolean return_statement_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "return_statement_1")) return false;
    return_statement_1_0(b, l + 1);
    return true;
  }

  // < return statement 1_0_0 > | < any query expression >
  private static boolean return_statement_1_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "return_statement_1_0")) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // The named sub-rule is tried before the general query expression, so input that matches both
    // is parsed by the first alternative.
    r = return_statement_1_0_0(b, l + 1);
    if (!r) r = Db2DmlParsing.any_query_expression(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

}
