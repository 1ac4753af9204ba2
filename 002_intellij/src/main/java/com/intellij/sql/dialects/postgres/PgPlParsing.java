/*
 * Recursive-descent rules for PostgreSQL routine definitions and the PL/pgSQL statements in their
 * bodies, written in the Grammar-Kit helper style. Each rule checks the recursion guard, opens a
 * marker section and closes it with exit_section_. A failed unpinned rule rolls back, while a
 * pinned one keeps its node and reports errors. create_function_statement drives parameter_list,
 * returns_clause and function_options. pl_statement dispatches to the statement rules, whose
 * bodies loop through pl_statement_list and so recurse back into pl_statement. Every type goes
 * through type_element_ext, and the three Parser constants at the end adapt rules for the shared
 * list helpers.
 */
package com.intellij.sql.dialects.postgres;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;
import com.intellij.psi.tree.IElementType;
import com.intellij.sql.psi.SqlElementTypes;
import com.intellij.sql.psi.SqlTokens;

import static com.intellij.sql.dialects.postgres.PgGeneratedParserUtil.*;
import static com.intellij.sql.dialects.postgres.PgTypes.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.*;

/**
 * Routines and PL/pgSQL: CREATE FUNCTION / PROCEDURE with their options and body, parameter
 * declarations, the extended type syntax (SETOF, %TYPE, %ROWTYPE, arrays) and the statements of a
 * PL/pgSQL body (blocks, IF, CASE, loops, RAISE, RETURN, PERFORM, assignments, cursors), which the
 * PostgresPLSQL dialect parses through pl_statement.
 */
public class PgPlParsing {

  /* ********************************************************** */
  // CREATE or_replace (FUNCTION | PROCEDURE) function_reference parameter_list returns_clause? function_option+
  public static boolean create_function_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_function_statement")) return false;
    if (!nextTokenIs(b, PG_CREATE)) return false;
    boolean r, p;
    // codeBlockMode is a field on the parser object returned by getPgParser, not a local. It
    // therefore keeps its value between statements unless it is reset here, before anything is
    // consumed.
    Marker m = enter_section_(b, l, _NONE_, PG_CREATE_FUNCTION_STATEMENT, null);
    getPgParser(b).codeBlockMode = 0; // the code bodies are counted for this statement alone
    r = consumeToken(b, PG_CREATE);
    r = r && or_replace(b, l + 1);
    // Until FUNCTION or PROCEDURE is consumed nothing is pinned. So CREATE TABLE and other CREATE
    // forms fail here, and the section rolls back for other rules to try.
    r = r && (consumeToken(b, PG_FUNCTION) || consumeToken(b, PG_PROCEDURE));
    p = r; // pin = 3
    // Each later part is attempted as long as p holds, and the trailing && r keeps the result
    // false once an earlier part failed. A broken name therefore still lets the parameter list and
    // options parse.
    r = r && report_error_(b, parseReference(b, l + 1, SQL_FUNCTION_REFERENCE));
    r = p && report_error_(b, parameter_list(b, l + 1)) && r;
    // RETURNS is optional, so its result does not touch r.
    if (p) returns_clause(b, l + 1);
    // At least one option must follow, which in practice is usually LANGUAGE or AS.
    r = p && function_options(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    // Returning r || p means a started function statement always counts as parsed, with its errors
    // inside the node.
    return r || p;
  }

  /* ********************************************************** */
  // (OR REPLACE)?
  static boolean or_replace(PsiBuilder b, int l) {
    // Optional: always true; consumes the two words only together.
    parseTokens(b, 0, PG_OR, PG_REPLACE);
    return true;
  }

  /* ********************************************************** */
  // NO SCROLL
  static boolean no_scroll(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "no_scroll")) return false;
    if (!nextTokenIs(b, PG_NO)) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The section rolls back a NO that is not followed by SCROLL. Callers then try a plain SCROLL,
    // so NO SCROLL, SCROLL and neither are all accepted.
    r = consumeTokens(b, 0, PG_NO, PG_SCROLL);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // '(' (parameter_definition (',' parameter_definition)*)? ')'
  public static boolean parameter_list(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "parameter_list")) return false;
    if (!nextTokenIs(b, PG_LEFT_PAREN)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, PG_PARAMETER_LIST, null);
    r = consumeToken(b, PG_LEFT_PAREN);
    // After '(' the list node is kept even if a parameter or the closing ')' is missing.
    p = r; // pin = 1
    // An empty list such as f() skips comma_list, so no parameter node is created.
    if (r && !nextTokenIs(b, PG_RIGHT_PAREN)) {
      r = report_error_(b, PgGeneratedParser.comma_list(b, l + 1, parameter_definition_parser_));
    }
    r = p && consumeToken(b, PG_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // parameter_prototype<<identifier>>, as a parameter definition node
  static boolean parameter_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "parameter_definition")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, PG_PARAMETER_DEFINITION, "<parameter definition>");
    r = parameter_prototype(b, l + 1, identifier_parser_);
    // On failure, PgDdlParsing's recover parser is passed in, so a broken parameter is recovered
    // from with an error rather than abandoning the list.
    exit_section_(b, l, m, r, false, PgDdlParsing.comma_paren_semicolon_recover_parser_);
    return r;
  }

  /* ********************************************************** */
  // (IN | OUT | INOUT | VARIADIC)? name? type_element_ext ((DEFAULT | '=') value_expression)?
  public static boolean parameter_prototype(PsiBuilder b, int l, Parser name) {
    if (!recursion_guard_(b, l, "parameter_prototype")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // At most one mode word is taken: the chain stops at the first keyword that matches.
    if (!consumeToken(b, PG_IN) && !consumeToken(b, PG_OUT) && !consumeToken(b, PG_INOUT)) consumeToken(b, PG_VARIADIC);
    // A word followed by a type is the name; a single word before ',' ')' or DEFAULT is the type.
    parameter_prototype_name(b, l + 1, name);
    // The type is required whether or not a name was found.
    r = type_element_ext(b, l + 1);
    // DEFAULT and '=' both introduce a default value. A missing expression after either one makes
    // the prototype fail.
    if (r && (consumeToken(b, PG_DEFAULT) || consumeToken(b, PG_OP_EQ))) {
      r = report_error_(b, PgExpressionParsing.value_expression(b, l + 1));
    }
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * Decides by lookahead whether the first word is a name. The _AND_ section parses a name and
   * then a type, and is always rolled back, so the test consumes nothing. Only when the test
   * succeeded is the name parsed for real. Example: in "a int" the test reads a and then int, so a
   * is taken as the name and int is left for type_element_ext. In "int)" no type follows, the test
   * fails, and int is parsed as the type.
   */
  private static boolean parameter_prototype_name(PsiBuilder b, int l, Parser name) {
    if (!recursion_guard_(b, l, "parameter_prototype_name")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _AND_);
    r = name.parse(b, l);
    r = r && type_element_ext(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r && name.parse(b, l);
  }

  /* ********************************************************** */
  // RETURNS (TABLE '(' column_definition (',' column_definition)* ')' | type_element_ext)
  static boolean returns_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "returns_clause")) return false;
    if (!nextTokenIs(b, PG_RETURNS)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, PG_RETURNS_CLAUSE, null);
    r = consumeToken(b, PG_RETURNS);
    // Once RETURNS is consumed, the clause node stays even if what follows is broken.
    p = r; // pin = 1
    // RETURNS TABLE takes a parenthesised column list through p_list. Any other RETURNS is a
    // single type, which may be SETOF or a %TYPE copy.
    if (r && consumeToken(b, PG_TABLE)) {
      r = PgGeneratedParser.p_list(b, l + 1, table_column_parser_);
    }
    else {
      r = r && type_element_ext(b, l + 1);
    }
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // name type_element_ext
  private static boolean table_column(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_column")) return false;
    boolean r;
    // Each column of RETURNS TABLE becomes its own column definition node, made of an identifier
    // and a type, e.g. TABLE (id int, name text).
    Marker m = enter_section_(b, l, _NONE_, PG_COLUMN_DEFINITION, null);
    r = parseIdentifier(b, l + 1);
    r = r && type_element_ext(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // function_option+
  static boolean function_options(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "function_options")) return false;
    // One option is required. The loop then reads more options until one fails.
    boolean r = function_option(b, l + 1);
    int c = current_position_(b);
    while (r) {
      if (!function_option(b, l + 1)) break;
      // Stops the loop if an option succeeded without moving the lexer, since the loop would
      // otherwise never end.
      if (!empty_element_parsed_guard_(b, "function_options", c)) break;
      c = current_position_(b);
    }
    return r;
  }

  // LANGUAGE name | AS code_body (',' string)? | IMMUTABLE | STABLE | VOLATILE | NOT? LEAKPROOF | STRICT
  //   | CALLED ON NULL INPUT | RETURNS NULL ON NULL INPUT | EXTERNAL? SECURITY (DEFINER | INVOKER)
  //   | PARALLEL (SAFE | UNSAFE | RESTRICTED) | COST number | ROWS number | WINDOW
  //   | SET name (TO | '=') value | SET name FROM CURRENT
  static boolean function_option(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "function_option")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Alternatives are tried in order and the first success wins. A false return rolls the outer
    // section back, leaving the builder where it started.
    r = PgOtherParsing.language_spec(b, l + 1);
    if (!r) r = function_option_as(b, l + 1);
    if (!r) r = consumeToken(b, PG_IMMUTABLE);
    if (!r) r = consumeToken(b, PG_STABLE);
    if (!r) r = consumeToken(b, PG_VOLATILE);
    if (!r) r = consumeToken(b, PG_LEAKPROOF);
    if (!r) r = consumeTokens(b, 0, PG_NOT, PG_LEAKPROOF);
    if (!r) r = consumeToken(b, PG_STRICT);
    // The null-input options must match in full; e.g. RETURNS NULL ON NULL INPUT is five tokens.
    if (!r) r = consumeTokens(b, 0, PG_CALLED, PG_ON, PG_NULL, PG_INPUT);
    if (!r) r = consumeTokens(b, 0, PG_RETURNS, PG_NULL, PG_ON, PG_NULL, PG_INPUT);
    if (!r) r = function_option_security(b, l + 1);
    // PARALLEL needs one of its three levels after it.
    if (!r) r = consumeToken(b, PG_PARALLEL) && (consumeToken(b, PG_SAFE) || consumeToken(b, PG_UNSAFE) || consumeToken(b, PG_RESTRICTED));
    // COST and ROWS share one branch, and either word must be followed by a number, e.g. COST 100
    // or ROWS 10.
    if (!r) r = (consumeToken(b, PG_COST) || consumeToken(b, PG_ROWS)) && parseNumber(b, l + 1);
    if (!r) r = consumeToken(b, PG_WINDOW);
    if (!r) r = function_option_set(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // AS code_body (',' string)?
  private static boolean function_option_as(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "function_option_as")) return false;
    if (!nextTokenIs(b, PG_AS)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, PG_AS);
    // After AS the option is kept even if the body is missing. A failed body or second string
    // leaves r false, but the section still returns true.
    p = r; // pin = 1
    // The body is a string or a dollar-quoted text; it is parsed lazily in the function's language.
    r = r && parseCodeBodyImmediately(b, l + 1);
    // C functions name an object file and a link symbol: AS 'file', 'symbol'
    if (r && consumeToken(b, PG_COMMA)) r = parseString(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // EXTERNAL? SECURITY (DEFINER | INVOKER)
  private static boolean function_option_security(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "function_option_security")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // EXTERNAL is optional. If SECURITY does not follow it, the section rolls back the EXTERNAL as
    // well.
    consumeToken(b, PG_EXTERNAL);
    r = consumeToken(b, PG_SECURITY);
    r = r && (consumeToken(b, PG_DEFINER) || consumeToken(b, PG_INVOKER));
    exit_section_(b, m, null, r);
    return r;
  }

  // SET name ((TO | '=') (value (',' value)* | DEFAULT) | FROM CURRENT)
  private static boolean function_option_set(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "function_option_set")) return false;
    if (!nextTokenIs(b, PG_SET)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_SET);
    r = r && parseIdentifier(b, l + 1);
    // FROM CURRENT is checked first. Otherwise TO or '=' must follow the name.
    if (r && consumeTokens(b, 0, PG_FROM, PG_CURRENT)) {
      // SET name FROM CURRENT
    }
    else if (r) {
      r = consumeToken(b, PG_TO) || consumeToken(b, PG_OP_EQ);
      // DEFAULT is tried before the value list, so SET x TO DEFAULT takes the keyword. A list such
      // as SET search_path = a, b is read by comma_list.
      r = r && (consumeToken(b, PG_DEFAULT) || PgGeneratedParser.comma_list(b, l + 1, PgDmlParsing.value_expression_parser_));
    }
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // SETOF? type_element_ext_inner
  public static boolean type_element_ext(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_ext")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // SETOF is optional and applies to either type form, e.g. SETOF t%ROWTYPE. If no type follows,
    // the section rolls back the SETOF too.
    consumeToken(b, PG_SETOF);
    r = type_element_ext_inner(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // reference '%' (TYPE | ROWTYPE) | type_element
  public static boolean type_element_ext_inner(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_ext_inner")) return false;
    boolean r;
    // The copy form is tried first because its leading reference looks like a plain type name.
    // type_copy rolls back when '%' does not follow, leaving the tokens for type_element.
    r = type_copy(b, l + 1);
    if (!r) r = PgDdlParsing.type_element(b, l + 1);
    return r;
  }

  // column_reference '%' TYPE | table_reference '%' ROWTYPE
  private static boolean type_copy(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_copy")) return false;
    boolean r;
    // The copy is marked as an ordinary type element node, so callers see the same node type for
    // both forms.
    Marker m = enter_section_(b, l, _NONE_, SQL_TYPE_ELEMENT, null);
    r = parseReference(b, l + 1, SQL_REFERENCE);
    r = r && consumeToken(b, SqlTokens.SQL_PERCENT_SIGN);
    // TYPE and ROWTYPE are both accepted after the same reference, e.g. emp.salary%TYPE or
    // emp%ROWTYPE.
    r = r && (consumeToken(b, PG_TYPE) || consumeToken(b, PG_ROWTYPE));
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // PL/pgSQL statements, then any SQL statement
  public static boolean pl_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "pl_statement")) return false;
    boolean r;
    // The _COLLAPSE_ frame keeps this wrapper from adding a tree level when it would only surround
    // the single node of the rule that matched.
    Marker m = enter_section_(b, l, _COLLAPSE_, PG_STATEMENT, "<statement>");
    // Order matters. Labelled blocks and loops come first, then the keyword-led PL statements.
    // Assignment comes just before the general SQL statement rule, which is the last fallback.
    r = label_prefixed_statement(b, l + 1);
    if (!r) r = if_statement(b, l + 1);
    if (!r) r = case_statement(b, l + 1);
    if (!r) r = return_statement(b, l + 1);
    if (!r) r = raise_statement(b, l + 1);
    if (!r) r = exit_statement(b, l + 1);
    if (!r) r = perform_statement(b, l + 1);
    if (!r) r = null_statement(b, l + 1);
    if (!r) r = get_diagnostics_statement(b, l + 1);
    if (!r) r = open_cursor_statement(b, l + 1);
    if (!r) r = assignment_statement(b, l + 1);
    if (!r) r = PgGeneratedParser.sql_statement(b, l + 1);
    // If nothing matches, the statement recover parser lets the error cover the broken text so
    // that parsing can resume.
    exit_section_(b, l, m, r, false, PgGeneratedParser.statement_recover_parser_);
    return r;
  }

  // statement ';' (the statements of a block or a branch, up to one of the stop words)
  private static boolean pl_statement_list(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "pl_statement_list")) return false;
    int c = current_position_(b);
    // The list stops without consuming at END, ELSE, ELSIF, ELSEIF, WHEN or EXCEPTION, which close
    // a block or start its next branch; the caller consumes them. It returns true even for an
    // empty list.
    while (!eof(b, l) && !nextTokenIs(b, PG_END) && !nextTokenIs(b, PG_ELSE) && !nextTokenIs(b, PG_ELSIF)
           && !nextTokenIs(b, PG_ELSEIF) && !nextTokenIs(b, PG_WHEN) && !nextTokenIs(b, PG_EXCEPTION)) {
      if (!pl_statement(b, l + 1)) {
        // A statement that fails without consuming leaves an error and skips one token.
        b.error("<statement> expected");
        b.advanceLexer();
      }
      // The ';' is optional here, so a missing semicolon does not end the list; the next statement
      // is simply tried.
      consumeToken(b, PG_SEMICOLON);
      // Ends the loop if an iteration left the position unchanged, since it would otherwise repeat
      // forever.
      if (!empty_element_parsed_guard_(b, "pl_statement_list", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // ('<<' name '>>')? (block_statement | loop_statement)
  static boolean label_prefixed_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "label_prefixed_statement")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = label_definition(b, l + 1);
    boolean hasLabel = r;
    // Without a label this simply tries a block, then a loop.
    r = block_statement(b, l + 1);
    if (!r) r = loop_statement(b, l + 1);
    exit_section_(b, m, null, r);
    // If a label was read but no block or loop follows, the label is rolled back with the section
    // and an error is reported. False is still returned, so pl_statement goes on to its other
    // alternatives.
    return r || hasLabel && report_error_(b, false);
  }

  // '<<' name '>>'
  private static boolean label_definition(PsiBuilder b, int l) {
    // The shift-operator tokens serve as label brackets, e.g. <<outer>>.
    if (!nextTokenIs(b, PG_OP_LEFT_SHIFT)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_OP_LEFT_SHIFT);
    r = r && parseIdentifier(b, l + 1);
    r = r && consumeToken(b, PG_OP_RIGHT_SHIFT);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // (DECLARE declaration*)? BEGIN statement* (EXCEPTION (WHEN condition THEN statement*)+)? END name?
  public static boolean block_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "block_statement")) return false;
    // A block starts with DECLARE or BEGIN; BEGIN alone opens a block with no declarations.
    if (!nextTokenIs(b, PG_DECLARE) && !nextTokenIs(b, PG_BEGIN)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, PG_BLOCK_STATEMENT, null);
    // declare_section returns true when there is no DECLARE, so r here depends only on BEGIN.
    r = declare_section(b, l + 1);
    r = consumeToken(b, PG_BEGIN) && r;
    // With DECLARE but no BEGIN, p is false and the whole block, declarations included, is rolled
    // back.
    p = r; // pin = BEGIN
    // The statement list gets its own marker, which is always completed. The body thus becomes one
    // node, separate from the DECLARE, EXCEPTION and END parts.
    Marker c = enter_section_(b);
    r = r && pl_statement_list(b, l + 1);
    exit_section_(b, c, SqlElementTypes.SQL_DUMMY_BLOCK, true); // the block's content, which folds
    // Exception handlers are optional, and exception_section returns true when they are absent.
    r = p && exception_section(b, l + 1) && r;
    r = p && consumeToken(b, PG_END) && r;
    // An optional label name after END is read only when something other than ';' or the end of
    // input follows, e.g. END outer;.
    if (p && !nextTokenIs(b, PG_SEMICOLON) && !eof(b, l)) parseIdentifier(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (DECLARE (variable_declaration ';')*)?
  private static boolean declare_section(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "declare_section")) return false;
    // Reads declarations until BEGIN. Each bad declaration gets an error and one skipped token,
    // and ';' is optional as in pl_statement_list. Returns true with or without DECLARE.
    if (!consumeToken(b, PG_DECLARE)) return true;
    int c = current_position_(b);
    while (!eof(b, l) && !nextTokenIs(b, PG_BEGIN)) {
      if (!variable_declaration(b, l + 1)) {
        b.error("<declaration> expected");
        b.advanceLexer();
      }
      consumeToken(b, PG_SEMICOLON);
      if (!empty_element_parsed_guard_(b, "declare_section", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // name CONSTANT? type_element_ext (COLLATE name)? (NOT NULL)? ((DEFAULT | ':=' | '=') value_expression)?
  //   | name ALIAS FOR reference | name NO? SCROLL? CURSOR ('(' parameters ')')? (FOR | IS) query
  static boolean variable_declaration(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "variable_declaration")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, PG_VARIABLE_DEFINITION, "<variable definition>");
    r = parseIdentifier(b, l + 1);
    // Once a name is read the declaration node stays, so a bad type is reported in place.
    p = r; // pin = 1
    // ALIAS FOR is checked first. The cursor form follows when CURSOR, SCROLL or NO comes after
    // the name. Anything else is a plain variable.
    if (r && consumeTokens(b, 0, PG_ALIAS, PG_FOR)) {
      r = parseReference(b, l + 1, SQL_VARIABLE_REFERENCE);
    }
    else if (r && (nextTokenIs(b, PG_CURSOR) || nextTokenIs(b, PG_SCROLL) || nextTokenIs(b, PG_NO))) {
      no_scroll(b, l + 1);
      consumeToken(b, PG_SCROLL);
      r = consumeToken(b, PG_CURSOR);
      // Cursor parameters reuse parameter_list, so they are full parameter definitions, e.g. c
      // CURSOR (k int) FOR SELECT ....
      if (r && nextTokenIs(b, PG_LEFT_PAREN)) r = parameter_list(b, l + 1);
      // FOR and IS are interchangeable before the cursor query.
      r = r && (consumeToken(b, PG_FOR) || consumeToken(b, PG_IS));
      r = r && PgDmlParsing.top_query_expression(b, l + 1);
    }
    else if (r) {
      consumeToken(b, PG_CONSTANT);
      r = type_element_ext(b, l + 1);
      if (r && consumeToken(b, PG_COLLATE)) r = parseReference(b, l + 1, SQL_COLLATION_REFERENCE);
      if (r) consumeTokens(b, 0, PG_NOT, PG_NULL);
      // Three initializer forms are accepted, DEFAULT, ':=' and '=', e.g. n int := 0. A missing
      // expression after one of them is reported.
      if (r && (consumeToken(b, PG_DEFAULT) || consumeToken(b, PG_OP_ASSIGN) || consumeToken(b, PG_OP_EQ))) {
        r = report_error_(b, PgExpressionParsing.value_expression(b, l + 1));
      }
    }
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (EXCEPTION (WHEN condition (OR condition)* THEN statement*)+)?
  private static boolean exception_section(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "exception_section")) return false;
    // Returns true when EXCEPTION is absent. Each WHEN handler takes conditions joined by OR, e.g.
    // WHEN no_data_found OR too_many_rows THEN .... The loop stops at the first handler that
    // fails.
    if (!consumeToken(b, PG_EXCEPTION)) return true;
    boolean r = false;
    while (consumeToken(b, PG_WHEN)) {
      r = exception_condition(b, l + 1);
      while (r && consumeToken(b, PG_OR)) r = exception_condition(b, l + 1);
      r = r && consumeToken(b, PG_THEN);
      r = r && pl_statement_list(b, l + 1);
      if (!r) break;
    }
    // EXCEPTION with no WHEN at all leaves r false, so the error is reported here too.
    if (!r) report_error_(b, false);
    // Returns true even after an error, so the enclosing block still goes on to look for END.
    return true;
  }

  // SQLSTATE string | condition_name
  private static boolean exception_condition(PsiBuilder b, int l) {
    // SQLSTATE must be followed by a string. Otherwise consumeExceptionName is tried before a
    // plain identifier.
    if (consumeToken(b, PG_SQLSTATE)) return parseString(b, l + 1);
    return consumeExceptionName(b, l + 1) || parseIdentifier(b, l + 1);
  }

  /* ********************************************************** */
  // IF condition THEN statement* (ELSIF condition THEN statement*)* (ELSE statement*)? END IF
  public static boolean if_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "if_statement")) return false;
    if (!nextTokenIs(b, PG_IF)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, PG_IF_STATEMENT, null);
    r = consumeToken(b, PG_IF);
    // Once IF is consumed the node stays. For example, IF a THEN x := 1; ELSIF b THEN x := 2; ELSE
    // x := 3; END IF gives one IF node holding two THEN clauses and one ELSE clause.
    p = r; // pin = 1
    r = r && report_error_(b, PgExpressionParsing.value_expression(b, l + 1));
    // THEN and its statements form one THEN clause node, which is completed even when THEN is
    // missing.
    Marker c = enter_section_(b);
    r = p && consumeToken(b, PG_THEN) && r;
    r = p && pl_statement_list(b, l + 1) && r;
    exit_section_(b, c, PG_THEN_CLAUSE, true);
    // ELSIF and ELSEIF are both accepted, and each adds another THEN clause. Their failures fold
    // into r without stopping the loop.
    while (p && (consumeToken(b, PG_ELSIF) || consumeToken(b, PG_ELSEIF))) {
      r = report_error_(b, PgExpressionParsing.value_expression(b, l + 1)) && r;
      c = enter_section_(b);
      r = consumeToken(b, PG_THEN) && r;
      r = pl_statement_list(b, l + 1) && r;
      exit_section_(b, c, PG_THEN_CLAUSE, true);
    }
    // ELSE is checked with nextTokenIs first, so the marker opens before it and the ELSE clause
    // node includes the keyword.
    if (p && nextTokenIs(b, PG_ELSE)) {
      c = enter_section_(b);
      consumeToken(b, PG_ELSE);
      r = pl_statement_list(b, l + 1) && r;
      exit_section_(b, c, PG_ELSE_CLAUSE, true);
    }
    // END IF needs both words.
    r = p && consumeTokens(b, 0, PG_END, PG_IF) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // CASE value_expression? (WHEN value_expression (',' value_expression)* THEN statement*)+ (ELSE statement*)? END CASE
  public static boolean case_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "case_statement")) return false;
    if (!nextTokenIs(b, PG_CASE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, PG_CASE_STATEMENT, null);
    r = consumeToken(b, PG_CASE);
    p = r; // pin = 1
    // The selector is optional. If WHEN comes directly after CASE, this is a searched CASE whose
    // WHEN items are conditions.
    if (!nextTokenIs(b, PG_WHEN)) PgExpressionParsing.value_expression(b, l + 1);
    boolean any = false;
    while (consumeToken(b, PG_WHEN)) {
      any = true;
      // Each WHEN can list several values, e.g. WHEN 1, 2 THEN.
      r = PgGeneratedParser.comma_list(b, l + 1, PgDmlParsing.value_expression_parser_) && r;
      r = consumeToken(b, PG_THEN) && r;
      r = pl_statement_list(b, l + 1) && r;
    }
    // At least one WHEN is required. Without one, r is false but the pinned node is kept.
    r = any && r;
    if (consumeToken(b, PG_ELSE)) r = pl_statement_list(b, l + 1) && r;
    r = p && consumeTokens(b, 0, PG_END, PG_CASE) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // (WHILE value_expression | FOR name (',' name)* IN (REVERSE? range | query | EXECUTE expr)
  //   | FOREACH name (SLICE number)? IN ARRAY value_expression)? LOOP statement* END LOOP name?
  public static boolean loop_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "loop_statement")) return false;
    boolean r, p;
    // The node type is decided only after the head is read. The section therefore opens with just
    // an error name, and the type is passed to exit_section_ at the end.
    Marker m = enter_section_(b, l, _NONE_, "<loop>");
    IElementType type = PG_LOOP_STATEMENT;
    if (consumeToken(b, PG_WHILE)) {
      type = PG_WHILE_LOOP_STATEMENT;
      r = report_error_(b, PgExpressionParsing.value_expression(b, l + 1));
    }
    else if (consumeToken(b, PG_FOR)) {
      type = PG_FOR_LOOP_STATEMENT;
      r = for_loop_head(b, l + 1);
    }
    else if (consumeToken(b, PG_FOREACH)) {
      type = PG_FOREACH_LOOP_STATEMENT;
      r = parseIdentifier(b, l + 1);
      if (r && consumeToken(b, PG_SLICE)) r = parseNumber(b, l + 1);
      r = r && consumeTokens(b, 0, PG_IN, PG_ARRAY) && report_error_(b, PgExpressionParsing.value_expression(b, l + 1));
    }
    else {
      // A bare loop matches only when LOOP is next, and in that case nothing has been consumed
      // yet.
      r = nextTokenIs(b, PG_LOOP);
    }
    // The rule is pinned once WHILE, FOR or FOREACH was consumed, even if its head failed, or when
    // a bare LOOP is next. With neither, the section rolls back and the rule returns false.
    p = r || type != PG_LOOP_STATEMENT;
    r = p && consumeToken(b, PG_LOOP) && r;
    r = p && pl_statement_list(b, l + 1) && r;
    r = p && consumeTokens(b, 0, PG_END, PG_LOOP) && r;
    // An optional label after END LOOP, read as in block_statement.
    if (p && !nextTokenIs(b, PG_SEMICOLON) && !eof(b, l)) parseIdentifier(b, l + 1);
    exit_section_(b, l, m, type, r, p, null);
    return r || p;
  }

  // name (',' name)* IN (REVERSE? value_expression '..' value_expression (BY value_expression)? | EXECUTE value_expression | query)
  // (the loop variable is defined with the source as its initializer, which gives it its type)
  private static boolean for_loop_head(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "for_loop_head")) return false;
    Marker m = enter_section_(b, l, _NONE_, PG_VARIABLE_DEFINITION, null);
    // The whole head, from the names through the source, becomes one variable definition node. If
    // the head fails it is rolled back, and loop_statement, already pinned by FOR, reports the
    // error.
    boolean r = for_loop_source(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  private static boolean for_loop_source(PsiBuilder b, int l) {
    boolean r = parseIdentifier(b, l + 1);
    while (r && consumeToken(b, PG_COMMA)) r = parseIdentifier(b, l + 1);
    r = r && consumeToken(b, PG_IN);
    if (!r) return false;
    // Three sources are tried in this order: EXECUTE with optional USING arguments, then a query
    // when SELECT, WITH or VALUES is next, otherwise a range.
    if (consumeToken(b, PG_EXECUTE)) {
      r = PgExpressionParsing.value_expression(b, l + 1);
      if (r && consumeToken(b, PG_USING)) r = PgGeneratedParser.comma_list(b, l + 1, PgDmlParsing.value_expression_parser_);
      return r;
    }
    if (nextTokenIs(b, PG_SELECT) || nextTokenIs(b, PG_WITH) || nextTokenIs(b, PG_VALUES)) {
      return PgDmlParsing.top_query_expression(b, l + 1);
    }
    // REVERSE is optional and applies only to the range form, e.g. FOR i IN REVERSE 10..1 BY 2.
    consumeToken(b, PG_REVERSE);
    r = PgExpressionParsing.value_expression(b, l + 1);
    r = r && consumeToken(b, SqlTokens.SQL_OP_RANGE);
    r = r && PgExpressionParsing.value_expression(b, l + 1);
    if (r && consumeToken(b, PG_BY)) r = PgExpressionParsing.value_expression(b, l + 1);
    return r;
  }

  /* ********************************************************** */
  // RETURN (NEXT | QUERY)? (value_expression | query)?
  public static boolean return_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "return_statement")) return false;
    if (!nextTokenIs(b, PG_RETURN)) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, PG_RETURN_STATEMENT, null);
    r = consumeToken(b, PG_RETURN);
    // RETURN QUERY takes either a query or EXECUTE with an expression. Any other RETURN takes an
    // optional NEXT and then an optional expression.
    if (consumeToken(b, PG_QUERY)) {
      if (consumeToken(b, PG_EXECUTE)) r = PgExpressionParsing.value_expression(b, l + 1);
      else r = PgDmlParsing.top_query_expression(b, l + 1);
    }
    else {
      consumeToken(b, PG_NEXT);
      // The expression is skipped for a bare RETURN, which ends at ';' or at the end of input.
      if (!nextTokenIs(b, PG_SEMICOLON) && !eof(b, l)) PgExpressionParsing.value_expression(b, l + 1);
    }
    // The section is always pinned, so once RETURN is next the rule returns true and a bad operand
    // stays inside the return node.
    exit_section_(b, l, m, r, true, null);
    return true;
  }

  /* ********************************************************** */
  // RAISE level? (string (',' value_expression)* | condition_name | SQLSTATE string)? (USING option = value (',' ...)*)?
  public static boolean raise_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "raise_statement")) return false;
    if (!nextTokenIs(b, PG_RAISE)) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, PG_RAISE_STATEMENT, null);
    r = consumeToken(b, PG_RAISE);
    // At most one level word is taken. EXCEPTION is consumed only when none of the other levels
    // matched, and no level at all is also allowed.
    if (!consumeToken(b, PG_DEBUG) && !consumeToken(b, PG_LOG) && !consumeToken(b, PG_INFO) && !consumeToken(b, PG_NOTICE)
        && !consumeToken(b, PG_WARNING)) {
      consumeToken(b, PG_EXCEPTION);
    }
    // The message is a SQLSTATE with a string, a format string with comma-separated arguments, or
    // a condition name. The last is tried only when USING, ';' or the end of input is not next, so
    // RAISE; and RAISE USING ... parse with no message. Example: RAISE NOTICE 'x = %', x USING
    // HINT = 'h'.
    if (consumeToken(b, PG_SQLSTATE)) {
      r = parseString(b, l + 1);
    }
    else if (parseString(b, l + 1)) {
      while (r && consumeToken(b, PG_COMMA)) r = PgExpressionParsing.value_expression(b, l + 1);
    }
    else if (!nextTokenIs(b, PG_USING) && !nextTokenIs(b, PG_SEMICOLON) && !eof(b, l)) {
      r = consumeExceptionName(b, l + 1) || parseIdentifier(b, l + 1);
    }
    // Each USING option is a name, then '=' or ':=', then an expression, repeated after commas.
    if (r && consumeToken(b, PG_USING)) {
      do {
        r = parseIdentifier(b, l + 1);
        r = r && (consumeToken(b, PG_OP_EQ) || consumeToken(b, PG_OP_ASSIGN));
        r = r && PgExpressionParsing.value_expression(b, l + 1);
      }
      while (r && consumeToken(b, PG_COMMA));
    }
    // The section is always pinned, so the rule returns true once RAISE is seen.
    exit_section_(b, l, m, r, true, null);
    return true;
  }

  /* ********************************************************** */
  // (EXIT | CONTINUE) label? (WHEN value_expression)?
  public static boolean exit_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "exit_statement")) return false;
    if (!nextTokenIs(b, PG_EXIT) && !nextTokenIs(b, PG_CONTINUE)) return false;
    boolean r = true;
    Marker m = enter_section_(b, l, _NONE_, PG_EXIT_STATEMENT, null);
    // EXIT and CONTINUE produce the same exit statement node.
    if (!consumeToken(b, PG_EXIT)) consumeToken(b, PG_CONTINUE);
    // A label reference is read only when something other than WHEN, ';' or the end of input
    // follows, e.g. EXIT outer WHEN done.
    if (!nextTokenIs(b, PG_WHEN) && !nextTokenIs(b, PG_SEMICOLON) && !eof(b, l)) parseReference(b, l + 1, SQL_LABEL_REFERENCE);
    if (consumeToken(b, PG_WHEN)) r = report_error_(b, PgExpressionParsing.value_expression(b, l + 1));
    // The section is always pinned, so the rule returns true once EXIT or CONTINUE is seen.
    exit_section_(b, l, m, r, true, null);
    return true;
  }

  /* ********************************************************** */
  // PERFORM select_target_list (FROM ...)? — a SELECT whose result is thrown away
  public static boolean perform_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "perform_statement")) return false;
    if (!nextTokenIs(b, PG_PERFORM)) return false;
    boolean r, p;
    // The node is a select statement node, so PERFORM is treated as a SELECT with PERFORM in the
    // keyword's place.
    Marker m = enter_section_(b, l, _NONE_, PG_SELECT_STATEMENT, null);
    r = consumeToken(b, PG_PERFORM);
    p = r; // pin = 1
    r = r && PgDmlParsing.select_target_list(b, l + 1);
    // The table expression after the targets is optional, and its result is ignored.
    if (r) PgDmlParsing.table_expression(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // NULL
  public static boolean null_statement(PsiBuilder b, int l) {
    // A bare NULL at the start of a statement is taken here, before assignment and the SQL
    // fallback are tried in pl_statement.
    if (!nextTokenIs(b, PG_NULL)) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, PG_NULL);
    exit_section_(b, m, PG_NULL_STATEMENT, r);
    return r;
  }

  // GET (CURRENT | STACKED)? DIAGNOSTICS name (= | :=) item (',' name (= | :=) item)*
  public static boolean get_diagnostics_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "get_diagnostics_statement")) return false;
    if (!nextTokenIs(b, PG_GET)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, PG_GET_DIAGNOSTICS_STATEMENT, null);
    r = consumeToken(b, PG_GET);
    // CURRENT or STACKED, at most one of them, may come before DIAGNOSTICS.
    if (!consumeToken(b, PG_CURRENT)) consumeToken(b, PG_STACKED);
    r = r && consumeToken(b, PG_DIAGNOSTICS);
    // Before DIAGNOSTICS nothing is pinned, so GET followed by anything else rolls back.
    p = r; // pin = DIAGNOSTICS
    // Each item assigns a diagnostic item name to a variable, e.g. GET DIAGNOSTICS n = ROW_COUNT.
    // The name is read with consumeIdentifier rather than as a reference.
    do {
      r = r && parseReference(b, l + 1, SQL_VARIABLE_REFERENCE);
      r = r && (consumeToken(b, PG_OP_EQ) || consumeToken(b, PG_OP_ASSIGN));
      r = r && consumeIdentifier(b, l + 1);
    }
    while (r && consumeToken(b, PG_COMMA));
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // OPEN cursor (NO? SCROLL)? (FOR (query | EXECUTE value_expression) | '(' arguments ')')?
  static boolean open_cursor_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "open_cursor_statement")) return false;
    if (!nextTokenIs(b, PG_OPEN)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, PG_OPEN_CURSOR_STATEMENT, null);
    r = consumeToken(b, PG_OPEN);
    p = r; // pin = 1
    // The cursor is parsed as a reference, and the NO SCROLL and SCROLL options after it are
    // optional.
    r = r && parseReference(b, l + 1, SQL_CURSOR_REFERENCE);
    if (r) {
      no_scroll(b, l + 1);
      consumeToken(b, PG_SCROLL);
      // FOR introduces either a query or EXECUTE with an expression. Otherwise a parenthesised
      // argument list may follow, e.g. OPEN c(42).
      if (consumeToken(b, PG_FOR)) {
        if (consumeToken(b, PG_EXECUTE)) r = PgExpressionParsing.value_expression(b, l + 1);
        else r = PgDmlParsing.top_query_expression(b, l + 1);
      }
      else if (nextTokenIs(b, PG_LEFT_PAREN)) {
        r = PgGeneratedParser.p_list(b, l + 1, PgDmlParsing.value_expression_parser_);
      }
    }
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // target (':=' | '=') value_expression
  public static boolean assignment_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "assignment_statement")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, PG_ASSIGNMENT_STATEMENT, null);
    r = parseReference(b, l + 1, SQL_VARIABLE_REFERENCE);
    // One subscript is allowed after the target, e.g. arr[i] := 0.
    if (r && nextTokenIs(b, PG_LEFT_BRACKET)) {
      r = consumeToken(b, PG_LEFT_BRACKET) && PgExpressionParsing.value_expression(b, l + 1) && consumeToken(b, PG_RIGHT_BRACKET);
    }
    r = r && (consumeToken(b, PG_OP_ASSIGN) || consumeToken(b, PG_OP_EQ));
    // The rule is pinned only after the operator. A reference without ':=' or '=' therefore rolls
    // back, and pl_statement falls through to the SQL statement rule.
    p = r; // pin = 2
    r = r && report_error_(b, PgExpressionParsing.value_expression(b, l + 1));
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * Parser adapters, each calling its rule one level deeper so it can be passed as an argument.
   * This one supplies plain identifiers as parameter names to parameter_prototype.
   */
  final static Parser identifier_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return parseIdentifier(b, l + 1);
    }
  };
  /**
   * Used by parameter_list's comma_list for each parameter.
   */
  final static Parser parameter_definition_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return parameter_definition(b, l + 1);
    }
  };
  /**
   * Used by returns_clause's p_list for the columns of RETURNS TABLE.
   */
  final static Parser table_column_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return table_column(b, l + 1);
    }
  };
}
