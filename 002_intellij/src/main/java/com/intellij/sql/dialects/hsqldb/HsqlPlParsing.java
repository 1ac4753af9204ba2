/*
 * Parses HSQLDB routine definitions and the statements that make up routine bodies.
 * create_routine_statement reads the header, the parameter list, a RETURNS clause for functions
 * and any characteristics, then hands off to routine_body. routine_body takes an EXTERNAL NAME
 * string, a block or loop, or one routine_statement. Blocks, loops and IF branches read their
 * contents through statement_list, which repeats routine_statement followed by a required ';'
 * until END, ELSE, ELSEIF, WHEN or a stop token given by the caller. routine_statement falls back
 * to HsqlGeneratedParser.statement, so routine bodies can hold ordinary SQL as well as the PL
 * forms.
 */
package com.intellij.sql.dialects.hsqldb;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;
import com.intellij.psi.tree.IElementType;

import static com.intellij.sql.dialects.SqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.hsqldb.HsqlTypes.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.*;

/**
 * HSQLDB routines (SQL/PSM): CREATE FUNCTION / PROCEDURE with SQL or Java bodies and the compound
 * statements of an SQL routine body (BEGIN ATOMIC ... END, DECLARE, SET, IF, CASE, WHILE, REPEAT,
 * LOOP, FOR, LEAVE, ITERATE, RETURN, SIGNAL).
 */
public class HsqlPlParsing {

  /* ********************************************************** */
  // create_routine_statement | compound_statement
  public static boolean pl_statement(PsiBuilder b, int l) {
    // A routine definition is tried before a bare compound statement.
    if (!recursion_guard_(b, l, "pl_statement")) return false;
    boolean r = create_routine_statement(b, l + 1);
    if (!r) r = compound_statement(b, l + 1);
    return r;
  }

  /* ********************************************************** */
  // CREATE (FUNCTION | PROCEDURE) routine_reference '(' parameters? ')' (RETURNS (TABLE '(' columns ')' | type_element))?
  //   routine_characteristic* routine_body
  public static boolean create_routine_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_routine_statement")) return false;
    if (!nextTokenIs(b, HSQL_CREATE)) return false;
    // Peeking at the token after CREATE decides the case before anything is consumed: CREATE TABLE
    // and similar forms return false at once with the input untouched. The same peek fixes the
    // node type in advance.
    IElementType next = b.lookAhead(1);
    boolean function = next == HSQL_FUNCTION;
    if (!function && next != HSQL_PROCEDURE) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, function ? HSQL_CREATE_FUNCTION_STATEMENT : HSQL_CREATE_PROCEDURE_STATEMENT, null);
    r = consumeToken(b, HSQL_CREATE);
    r = r && (consumeToken(b, HSQL_FUNCTION) || consumeToken(b, HSQL_PROCEDURE));
    // Pinned after "CREATE FUNCTION" or "CREATE PROCEDURE": from here on, the rule returns true
    // and reports the missing parts as errors.
    p = r; // pin = 2
    r = r && report_error_(b, parseReference(b, l + 1, function ? SQL_FUNCTION_REFERENCE : SQL_PROCEDURE_REFERENCE));
    // p is tested first and r last, so the later clauses are still parsed after an earlier one
    // failed.
    r = p && report_error_(b, parameter_list(b, l + 1)) && r;
    // Only functions read RETURNS, and there it is required: returns_clause fails when RETURNS is
    // absent, and report_error_ marks the gap. "CREATE PROCEDURE p() BEGIN END" skips this step.
    if (p && function) r = report_error_(b, returns_clause(b, l + 1)) && r;
    // Characteristics are optional and the loop always succeeds, so r is left unchanged.
    if (p) routine_characteristics(b, l + 1);
    r = p && routine_body(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // '(' (parameter_definition (',' parameter_definition)*)? ')'
  static boolean parameter_list(PsiBuilder b, int l) {
    // Pinned on '('. The ')' check before comma_list lets "()" parse as an empty parameter list
    // with no error.
    if (!recursion_guard_(b, l, "parameter_list")) return false;
    if (!nextTokenIs(b, HSQL_LEFT_PAREN)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, HSQL_PARAMETER_LIST, null);
    r = consumeToken(b, HSQL_LEFT_PAREN);
    p = r; // pin = 1
    if (r && !nextTokenIs(b, HSQL_RIGHT_PAREN)) r = report_error_(b, HsqlGeneratedParser.comma_list(b, l + 1, parameter_definition_parser_));
    r = p && consumeToken(b, HSQL_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (IN | OUT | INOUT)? name type_element
  static boolean parameter_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "parameter_definition")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, HSQL_PARAMETER_DEFINITION, "<parameter definition>");
    // At most one mode keyword is taken, and it may be absent.
    if (!consumeToken(b, HSQL_IN) && !consumeToken(b, HSQL_OUT)) consumeToken(b, HSQL_INOUT);
    r = parseIdentifier(b, l + 1);
    // Pinned on the name, so "x" with no type still yields a parameter node and an error where the
    // type should be.
    p = r; // pin = name
    r = r && report_error_(b, HsqlDdlParsing.type_element(b, l + 1));
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // RETURNS (TABLE p_list<<name type_element>> | type_element)
  static boolean returns_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "returns_clause")) return false;
    if (!nextTokenIs(b, HSQL_RETURNS)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, HSQL_RETURNS_CLAUSE, null);
    r = consumeToken(b, HSQL_RETURNS);
    p = r; // pin = 1
    // The TABLE form parses a parenthesized list of name/type pairs, each pair becoming an
    // HSQL_COLUMN_DEFINITION node; without TABLE, a single type is expected.
    if (r && consumeToken(b, HSQL_TABLE)) r = HsqlGeneratedParser.p_list(b, l + 1, table_column_parser_);
    else r = r && HsqlDdlParsing.type_element(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * Both the name and the type are required; on failure the marker rolls back and no column node
   * is made.
   */
  private static boolean table_column(PsiBuilder b, int l) {
    Marker m = enter_section_(b);
    boolean r = parseIdentifier(b, l + 1);
    r = r && HsqlDdlParsing.type_element(b, l + 1);
    exit_section_(b, m, HSQL_COLUMN_DEFINITION, r);
    return r;
  }

  // (LANGUAGE (SQL | JAVA) | PARAMETER STYLE (SQL | JAVA) | SPECIFIC name | NOT? DETERMINISTIC | NO SQL
  //   | CONTAINS SQL | READS SQL DATA | MODIFIES SQL DATA | RETURNS NULL ON NULL INPUT | CALLED ON NULL INPUT
  //   | DYNAMIC RESULT SETS number | NEW SAVEPOINT LEVEL)*
  private static boolean routine_characteristics(PsiBuilder b, int l) {
    // Reads characteristics until one fails to match; the position check stops the loop if a match
    // consumed nothing.
    int c = current_position_(b);
    while (routine_characteristic(b, l + 1)) {
      if (!empty_element_parsed_guard_(b, "routine_characteristics", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  static boolean routine_characteristic(PsiBuilder b, int l) {
    boolean r;
    Marker m = enter_section_(b);
    // Alternatives are tried in order and the first match wins. If none matches, the marker rolls
    // back.
    r = consumeToken(b, HSQL_LANGUAGE) && (consumeToken(b, HSQL_SQL) || consumeToken(b, HSQL_JAVA));
    if (!r) r = consumeTokens(b, 0, HSQL_PARAMETER, HSQL_STYLE) && (consumeToken(b, HSQL_SQL) || consumeToken(b, HSQL_JAVA));
    if (!r) r = consumeToken(b, HSQL_SPECIFIC) && parseIdentifier(b, l + 1);
    if (!r) r = consumeToken(b, HSQL_DETERMINISTIC);
    if (!r) r = consumeTokens(b, 0, HSQL_NOT, HSQL_DETERMINISTIC);
    if (!r) r = consumeTokens(b, 0, HSQL_NO, HSQL_SQL);
    if (!r) r = consumeTokens(b, 0, HSQL_CONTAINS, HSQL_SQL);
    if (!r) r = consumeTokens(b, 0, HSQL_READS, HSQL_SQL, HSQL_DATA);
    if (!r) r = consumeTokens(b, 0, HSQL_MODIFIES, HSQL_SQL, HSQL_DATA);
    if (!r) r = consumeTokens(b, 0, HSQL_RETURNS, HSQL_NULL, HSQL_ON, HSQL_NULL, HSQL_INPUT);
    if (!r) r = consumeTokens(b, 0, HSQL_CALLED, HSQL_ON, HSQL_NULL, HSQL_INPUT);
    // DYNAMIC RESULT SETS must be followed by a number.
    if (!r) r = consumeTokens(b, 0, HSQL_DYNAMIC, HSQL_RESULT, HSQL_SETS) && parseNumber(b, l + 1);
    if (!r) r = consumeTokens(b, 0, HSQL_NEW, HSQL_SAVEPOINT, HSQL_LEVEL);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // external_body_reference_clause | compound_statement | RETURN value_expression | single statement
  public static boolean routine_body(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "routine_body")) return false;
    // EXTERNAL is checked first, then a block or loop, then any single routine statement. A body
    // such as "RETURN x * 2" reaches simple_pl_statement through routine_statement.
    boolean r = external_body_reference_clause(b, l + 1);
    if (!r) r = compound_statement(b, l + 1);
    if (!r) r = routine_statement(b, l + 1);
    return r;
  }

  /* ********************************************************** */
  // EXTERNAL NAME string (the Java method: 'CLASSPATH:pkg.Class.method')
  public static boolean external_body_reference_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "external_body_reference_clause")) return false;
    if (!nextTokenIs(b, HSQL_EXTERNAL)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // Pinned at EXTERNAL: a missing NAME or string is reported as an error, but the call still
    // returns true.
    r = consumeTokens(b, 1, HSQL_EXTERNAL, HSQL_NAME);
    p = r; // pin = 1
    r = r && parseString(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // (label ':')? BEGIN ATOMIC? statement* END label?
  public static boolean compound_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "compound_statement")) return false;
    // The current token is taken as a label only when ':' follows it and a block or loop keyword
    // follows the ':'. The label itself is checked later by parseIdentifier.
    boolean labeled = b.lookAhead(1) == HSQL_COLON && (b.lookAhead(2) == HSQL_BEGIN || b.lookAhead(2) == HSQL_WHILE
                                                        || b.lookAhead(2) == HSQL_LOOP || b.lookAhead(2) == HSQL_REPEAT
                                                        || b.lookAhead(2) == HSQL_FOR);
    if (!labeled && !nextTokenIs(b, HSQL_BEGIN) && !nextTokenIs(b, HSQL_WHILE) && !nextTokenIs(b, HSQL_LOOP)
        && !nextTokenIs(b, HSQL_REPEAT) && !nextTokenIs(b, HSQL_FOR)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    if (labeled) {
      Marker lm = enter_section_(b);
      boolean lr = parseIdentifier(b, l + 1);
      exit_section_(b, lm, SQL_LABEL_DEFINITION, lr);
      consumeToken(b, HSQL_COLON);
    }
    // After any label, BEGIN selects a block and every other keyword selects a loop; the keyword
    // check above guarantees that one of the two holds.
    IElementType type = nextTokenIs(b, HSQL_BEGIN) ? HSQL_BLOCK_STATEMENT : HSQL_LOOP_STATEMENT;
    if (type == HSQL_BLOCK_STATEMENT) {
      r = consumeToken(b, HSQL_BEGIN);
      consumeToken(b, HSQL_ATOMIC);
      // The block is pinned once BEGIN is consumed. ATOMIC is optional, and a missing END only
      // clears r.
      p = r;
      statement_list(b, l + 1);
      r = consumeToken(b, HSQL_END) && r;
    }
    else {
      r = loop_body(b, l + 1);
      // loop_body always finds its keyword here because of the check above, so treating it as
      // pinned keeps the loop node even when its ending is broken.
      p = true;
    }
    // The closing label is optional and is parsed only when an identifier follows, as in "lbl:
    // BEGIN ... END lbl".
    if (p && nextTokenIs(b, com.intellij.sql.psi.SqlTokens.SQL_IDENT)) parseReference(b, l + 1, SQL_LABEL_BACK_REFERENCE);
    exit_section_(b, l, m, type, r, p, null);
    return r || p;
  }

  // WHILE expr DO statement* END WHILE | REPEAT statement* UNTIL expr END REPEAT | LOOP statement* END LOOP
  //   | FOR query DO statement* END FOR
  private static boolean loop_body(PsiBuilder b, int l) {
    boolean r;
    // The consumed keyword picks the form, and each form must end with END followed by the same
    // keyword. Because r is carried with "&& r", later parts are still read after an earlier one
    // failed.
    if (consumeToken(b, HSQL_WHILE)) {
      r = report_error_(b, HsqlExpressionParsing.value_expression(b, l + 1));
      r = consumeToken(b, HSQL_DO) && r;
      statement_list(b, l + 1);
      r = consumeTokens(b, 0, HSQL_END, HSQL_WHILE) && r;
    }
    else if (consumeToken(b, HSQL_REPEAT)) {
      // UNTIL is passed as a stop token so that statement_list does not try to parse it as a
      // statement.
      statement_list(b, l + 1, HSQL_UNTIL);
      r = consumeToken(b, HSQL_UNTIL) && report_error_(b, HsqlExpressionParsing.value_expression(b, l + 1));
      r = consumeTokens(b, 0, HSQL_END, HSQL_REPEAT) && r;
    }
    else if (consumeToken(b, HSQL_LOOP)) {
      statement_list(b, l + 1);
      // A plain LOOP has no condition, so its result depends only on finding "END LOOP".
      r = consumeTokens(b, 0, HSQL_END, HSQL_LOOP);
    }
    else if (consumeToken(b, HSQL_FOR)) {
      r = HsqlDmlParsing.top_query_expression(b, l + 1);
      r = consumeToken(b, HSQL_DO) && r;
      statement_list(b, l + 1);
      r = consumeTokens(b, 0, HSQL_END, HSQL_FOR) && r;
    }
    else {
      return false;
    }
    // On failure, report_error_ records an error at the current position and returns false.
    return r || report_error_(b, false);
  }

  // (routine_statement ';')* up to END or a stop word
  private static boolean statement_list(PsiBuilder b, int l, IElementType... stops) {
    // Only the first stop token is checked. Each round parses one statement, or reports an error
    // and skips one token, and then requires ';'. For "SET x = 1 SET y = 2 END", an error is
    // reported for the missing ';' after the first SET and the loop goes on to parse the second.
    int c = current_position_(b);
    while (!eof(b, l) && !nextTokenIs(b, HSQL_END) && !nextTokenIs(b, HSQL_ELSE) && !nextTokenIs(b, HSQL_ELSEIF)
           && !nextTokenIs(b, HSQL_WHEN) && (stops.length == 0 || b.getTokenType() != stops[0])) {
      if (!routine_statement(b, l + 1)) {
        b.error("<statement> expected");
        // Skipping one token after a failed statement ensures every round makes progress, so the
        // guard below only ends the loop when nothing at all was consumed.
        b.advanceLexer();
      }
      if (!consumeToken(b, HSQL_SEMICOLON)) b.error("';' expected");
      if (!empty_element_parsed_guard_(b, "statement_list", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // a statement inside a routine body
  static boolean routine_statement(PsiBuilder b, int l) {
    // PL forms are tried before the general statement grammar, so DECLARE, IF, RETURN, LEAVE and
    // SIGNAL inside a body get their routine meaning.
    if (!recursion_guard_(b, l, "routine_statement")) return false;
    boolean r = compound_statement(b, l + 1);
    if (!r) r = declare_statement(b, l + 1);
    if (!r) r = if_statement(b, l + 1);
    if (!r) r = simple_pl_statement(b, l + 1);
    if (!r) r = HsqlGeneratedParser.statement(b, l + 1);
    return r;
  }

  // DECLARE name (',' name)* type_element (DEFAULT value_expression)?
  //   | DECLARE name CURSOR (WITH RETURN)? FOR query | DECLARE (CONTINUE | EXIT | UNDO) HANDLER FOR condition statement
  static boolean declare_statement(PsiBuilder b, int l) {
    // Three forms, told apart after DECLARE is consumed. A handler keyword comes next; the cursor
    // form has CURSOR one token past the name; anything else is a variable declaration.
    if (!nextTokenIs(b, HSQL_DECLARE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, HSQL_DECLARE_STATEMENT, null);
    r = consumeToken(b, HSQL_DECLARE);
    p = r; // pin = 1
    if (consumeToken(b, HSQL_CONTINUE) || consumeToken(b, HSQL_EXIT) || consumeToken(b, HSQL_UNDO)) {
      r = consumeTokens(b, 0, HSQL_HANDLER, HSQL_FOR);
      // && binds tighter than ||, so SQLSTATE must be followed by a string, while the other
      // conditions stand alone.
      r = r && (consumeToken(b, HSQL_SQLEXCEPTION) || consumeToken(b, HSQL_SQLWARNING) || consumeTokens(b, 0, HSQL_NOT, HSQL_FOUND)
                || consumeToken(b, HSQL_SQLSTATE) && parseString(b, l + 1));
      // The handler action is one routine statement, which may itself be a BEGIN ... END block.
      r = r && routine_statement(b, l + 1);
    }
    else if (b.lookAhead(1) == HSQL_CURSOR) {
      r = variable_name(b, l + 1);
      r = r && consumeToken(b, HSQL_CURSOR);
      if (r) consumeTokens(b, 0, HSQL_WITH, HSQL_RETURN);
      r = r && consumeToken(b, HSQL_FOR) && HsqlDmlParsing.top_query_expression(b, l + 1);
    }
    else {
      r = variable_name(b, l + 1);
      while (r && consumeToken(b, HSQL_COMMA)) r = variable_name(b, l + 1);
      r = r && HsqlDdlParsing.type_element(b, l + 1);
      if (r && consumeToken(b, HSQL_DEFAULT)) r = HsqlExpressionParsing.value_expression(b, l + 1);
    }
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * Wraps the identifier in HSQL_VARIABLE_DEFINITION; the marker rolls back if there is no
   * identifier.
   */
  private static boolean variable_name(PsiBuilder b, int l) {
    Marker m = enter_section_(b);
    boolean r = parseIdentifier(b, l + 1);
    exit_section_(b, m, HSQL_VARIABLE_DEFINITION, r);
    return r;
  }

  // IF expr THEN statement* (ELSEIF expr THEN statement*)* (ELSE statement*)? END IF
  static boolean if_statement(PsiBuilder b, int l) {
    // Pinned on IF. Each THEN clause marker opens before THEN and covers that keyword and its
    // statements, and an ELSEIF condition lies outside the clauses. statement_list stops at
    // ELSEIF, ELSE or END, which hands control back here.
    if (!nextTokenIs(b, HSQL_IF)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, HSQL_IF_STATEMENT, null);
    r = consumeToken(b, HSQL_IF);
    p = r; // pin = 1
    r = r && report_error_(b, HsqlExpressionParsing.value_expression(b, l + 1));
    Marker c = enter_section_(b);
    r = p && consumeToken(b, HSQL_THEN) && r;
    statement_list(b, l + 1);
    // The clause closes with a true result, so it is kept even when it is empty or THEN was
    // missing.
    exit_section_(b, c, HSQL_THEN_CLAUSE, true);
    while (p && consumeToken(b, HSQL_ELSEIF)) {
      r = report_error_(b, HsqlExpressionParsing.value_expression(b, l + 1)) && r;
      c = enter_section_(b);
      r = consumeToken(b, HSQL_THEN) && r;
      statement_list(b, l + 1);
      exit_section_(b, c, HSQL_THEN_CLAUSE, true);
    }
    if (p && nextTokenIs(b, HSQL_ELSE)) {
      c = enter_section_(b);
      consumeToken(b, HSQL_ELSE);
      statement_list(b, l + 1);
      exit_section_(b, c, HSQL_ELSE_CLAUSE, true);
    }
    // "END IF" is required, and a missing pair is reported while the IF node is kept.
    r = p && consumeTokens(b, 0, HSQL_END, HSQL_IF) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // RETURN value_expression? | LEAVE label | ITERATE label | SIGNAL SQLSTATE string (SET MESSAGE_TEXT = expr)?
  static boolean simple_pl_statement(PsiBuilder b, int l) {
    // Nothing is pinned here: when a keyword's required parts fail, the keyword is rolled back
    // too, and routine_statement goes on to the general grammar. LEAVE and ITERATE share
    // HSQL_LEAVE_STATEMENT, and SIGNAL and RESIGNAL share HSQL_SIGNAL_STATEMENT.
    boolean r;
    Marker m = enter_section_(b);
    IElementType type;
    if (consumeToken(b, HSQL_RETURN)) {
      type = HSQL_RETURN_STATEMENT;
      r = true;
      // A bare "RETURN;" is accepted, and an expression is required only when something other than
      // ';' follows.
      if (!nextTokenIs(b, HSQL_SEMICOLON)) r = HsqlExpressionParsing.value_expression(b, l + 1);
    }
    else if (consumeToken(b, HSQL_LEAVE) || consumeToken(b, HSQL_ITERATE)) {
      type = HSQL_LEAVE_STATEMENT;
      r = parseReference(b, l + 1, SQL_LABEL_REFERENCE);
    }
    else if (consumeToken(b, HSQL_SIGNAL) || consumeToken(b, HSQL_RESIGNAL)) {
      type = HSQL_SIGNAL_STATEMENT;
      r = consumeToken(b, HSQL_SQLSTATE) && parseString(b, l + 1);
      // The message part is optional, but once "SET MESSAGE_TEXT =" is matched, an expression must
      // follow.
      if (r && consumeTokens(b, 0, HSQL_SET, HSQL_MESSAGE_TEXT, HSQL_OP_EQ)) r = HsqlExpressionParsing.value_expression(b, l + 1);
    }
    else {
      // With no known keyword the type is null and r is false, so the marker rolls back and
      // consumes nothing.
      type = null;
      r = false;
    }
    exit_section_(b, m, type, r);
    return r;
  }

  /**
   * Adapters that let these rules be passed as Parser arguments to the list helpers of
   * HsqlGeneratedParser.
   */
  final static Parser parameter_definition_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return parameter_definition(b, l + 1);
    }
  };
  final static Parser table_column_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return table_column(b, l + 1);
    }
  };
}
