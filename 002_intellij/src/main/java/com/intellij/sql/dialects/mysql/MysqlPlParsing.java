/*
 * Parses MySQL stored-program syntax (procedure and function definitions, routine characteristics,
 * and the compound statements of a routine body) into PsiBuilder markers, in the recursive-descent
 * style of Grammar-Kit parsers. Each rule takes the builder and a nesting level that grows by one
 * per call, so recursion_guard_ can stop runaway depth. Most rules pin on a leading keyword: once
 * it is consumed, the rule keeps its node, records errors and still returns true, so callers do
 * not try other alternatives. pl_statement tries the PL-only forms first and otherwise falls back
 * to MysqlGeneratedParser.statement_inner. Statement lists run until END or a stop word supplied
 * by the caller, so IF, CASE and REPEAT can end their lists at ELSEIF, ELSE, WHEN or UNTIL.
 */
package com.intellij.sql.dialects.mysql;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;
import com.intellij.psi.tree.IElementType;
import com.intellij.sql.psi.SqlTokens;

import static com.intellij.sql.dialects.SqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.mysql.MysqlTypes.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.*;

/**
 * MySQL stored programs: CREATE PROCEDURE / FUNCTION, routine characteristics and the compound
 * statements of a routine, trigger or event body (BEGIN ... END blocks with labels, DECLARE of
 * variables, conditions, cursors and handlers, IF, CASE, LOOP, WHILE, REPEAT, LEAVE, ITERATE,
 * RETURN, OPEN / FETCH / CLOSE).
 */
public class MysqlPlParsing {

  /* ********************************************************** */
  // CREATE definer_clause? PROCEDURE if_not_exists_clause? procedure_reference parameter_list routine_characteristic* pl_statement
  public static boolean create_procedure_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_procedure_statement")) return false;
    if (!nextTokenIs(b, MYSQL_CREATE)) return false;
    boolean r, p;
    // The marker opened here is closed by exit_section_ with r and p: if nothing was pinned it
    // rolls back, otherwise the node stays and any error is kept.
    Marker m = enter_section_(b, l, _NONE_, MYSQL_CREATE_PROCEDURE_STATEMENT, null);
    r = consumeToken(b, MYSQL_CREATE);
    // DEFINER is only attempted when that keyword follows, and a broken definer clause fails r
    // before PROCEDURE is reached, so the statement stays unpinned.
    if (r && nextTokenIs(b, MYSQL_DEFINER)) r = MysqlDdlParsing.definer_clause(b, l + 1);
    r = r && consumeToken(b, MYSQL_PROCEDURE);
    // From here on the text counts as a CREATE PROCEDURE even if the rest is broken.
    p = r; // pin = PROCEDURE
    // The IF NOT EXISTS result is ignored because the clause is optional.
    if (r) MysqlDdlParsing.if_not_exists_clause(b, l + 1);
    r = r && report_error_(b, parseReference(b, l + 1, SQL_PROCEDURE_REFERENCE));
    // With the form "p && part && r", each later part is still parsed whenever the statement is
    // pinned, even after an earlier part failed, while r keeps any failure. Writing r first would
    // short-circuit and leave the rest of the statement unparsed.
    r = p && report_error_(b, parameter_list(b, l + 1, true)) && r;
    r = p && routine_characteristics(b, l + 1) && r;
    r = p && pl_statement(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    // Returns true whenever pinned, so a broken statement still counts as consumed.
    return r || p;
  }

  /* ********************************************************** */
  // CREATE definer_clause? AGGREGATE? FUNCTION if_not_exists_clause? function_reference
  //   (parameter_list RETURNS type_element routine_characteristic* pl_statement | RETURNS type_kind SONAME string)
  public static boolean create_function_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_function_statement")) return false;
    if (!nextTokenIs(b, MYSQL_CREATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, MYSQL_CREATE_FUNCTION_STATEMENT, null);
    r = consumeToken(b, MYSQL_CREATE);
    if (r && nextTokenIs(b, MYSQL_DEFINER)) r = MysqlDdlParsing.definer_clause(b, l + 1);
    // AGGREGATE is optional and only attempted while the prefix still matches.
    if (r) consumeToken(b, MYSQL_AGGREGATE);
    r = r && consumeToken(b, MYSQL_FUNCTION);
    p = r; // pin = FUNCTION
    if (r) MysqlDdlParsing.if_not_exists_clause(b, l + 1);
    r = r && report_error_(b, parseReference(b, l + 1, SQL_FUNCTION_REFERENCE));
    // RETURNS right after the name selects the loadable-function form. "CREATE FUNCTION f RETURNS
    // INTEGER SONAME 'x'" takes this branch. "CREATE FUNCTION f(a INT) RETURNS INT ..." goes to
    // else, because '(' comes first. The p guard keeps RETURNS from being consumed when FUNCTION
    // was missing.
    if (p && consumeToken(b, MYSQL_RETURNS)) {
      // loadable function: RETURNS {STRING | INTEGER | REAL | DECIMAL} SONAME 'library'
      r = (consumeToken(b, MYSQL_STRING) || consumeToken(b, MYSQL_INTEGER) || consumeToken(b, MYSQL_REAL)
           || consumeToken(b, MYSQL_DECIMAL)) && r;
      // SONAME and its string are both required, so either one missing leaves r false inside the
      // pinned node.
      r = consumeToken(b, MYSQL_SONAME) && parseString(b, l + 1) && r;
    }
    else {
      // false makes parameter_definition skip the IN / OUT / INOUT mode for functions.
      r = p && report_error_(b, parameter_list(b, l + 1, false)) && r;
      r = p && report_error_(b, returns_clause(b, l + 1)) && r;
      r = p && routine_characteristics(b, l + 1) && r;
      r = p && pl_statement(b, l + 1) && r;
    }
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // '(' (parameter_definition (',' parameter_definition)*)? ')'
  static boolean parameter_list(PsiBuilder b, int l, boolean withMode) {
    if (!recursion_guard_(b, l, "parameter_list")) return false;
    // Without '(' nothing is consumed; callers wrap this in report_error_ so the absence is
    // reported.
    if (!nextTokenIs(b, MYSQL_LEFT_PAREN)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, MYSQL_PARAMETER_LIST, null);
    r = consumeToken(b, MYSQL_LEFT_PAREN);
    p = r; // pin = 1
    // An empty list "()" skips comma_list and goes straight to ')'.
    if (r && !nextTokenIs(b, MYSQL_RIGHT_PAREN)) {
      r = report_error_(b, MysqlGeneratedParser.comma_list(b, l + 1, withMode ? procedure_parameter_parser_ : function_parameter_parser_));
    }
    // ')' is still looked for after a failed list, so the closing paren lands inside this node.
    r = p && consumeToken(b, MYSQL_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (IN | OUT | INOUT)? name type_element (procedures only take the mode)
  static boolean parameter_definition(PsiBuilder b, int l, boolean withMode) {
    if (!recursion_guard_(b, l, "parameter_definition")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, MYSQL_PARAMETER_DEFINITION, "<parameter definition>");
    // At most one mode keyword is consumed, tried in the order IN, OUT, INOUT, and only when
    // withMode is set.
    if (withMode && !consumeToken(b, MYSQL_IN) && !consumeToken(b, MYSQL_OUT)) consumeToken(b, MYSQL_INOUT);
    r = parseIdentifier(b, l + 1);
    p = r; // pin = name
    r = r && report_error_(b, MysqlDdlParsing.type_element(b, l + 1));
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // RETURNS type_element
  static boolean returns_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "returns_clause")) return false;
    if (!nextTokenIs(b, MYSQL_RETURNS)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, MYSQL_RETURNS_CLAUSE, null);
    r = consumeToken(b, MYSQL_RETURNS);
    p = r; // pin = 1
    // The type is required after RETURNS.
    r = r && MysqlDdlParsing.type_element(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // routine_characteristic*
  private static boolean routine_characteristics(PsiBuilder b, int l) {
    int c = current_position_(b);
    // Zero characteristics is valid, so this always returns true. The guard breaks the loop if a
    // characteristic matched without moving the builder, which would otherwise loop forever.
    while (routine_characteristic(b, l + 1)) {
      if (!empty_element_parsed_guard_(b, "routine_characteristics", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  /* ********************************************************** */
  // COMMENT string | LANGUAGE SQL | NOT? DETERMINISTIC | CONTAINS SQL | NO SQL | READS SQL DATA
  //   | MODIFIES SQL DATA | SQL SECURITY (DEFINER | INVOKER)
  public static boolean routine_characteristic(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "routine_characteristic")) return false;
    boolean r;
    // A plain section: on failure exit_section_ rolls back any tokens consumed by a partial match.
    Marker m = enter_section_(b);
    r = consumeToken(b, MYSQL_COMMENT) && parseString(b, l + 1);
    if (!r) r = consumeTokens(b, 0, MYSQL_LANGUAGE, MYSQL_SQL);
    // The alternatives start with different first tokens, so their order only matters for speed.
    // "NOT DETERMINISTIC" fails here and matches on the next line.
    if (!r) r = consumeToken(b, MYSQL_DETERMINISTIC);
    if (!r) r = consumeTokens(b, 0, MYSQL_NOT, MYSQL_DETERMINISTIC);
    if (!r) r = consumeTokens(b, 0, MYSQL_CONTAINS, MYSQL_SQL);
    if (!r) r = consumeTokens(b, 0, MYSQL_NO, MYSQL_SQL);
    if (!r) r = consumeTokens(b, 0, MYSQL_READS, MYSQL_SQL, MYSQL_DATA);
    if (!r) r = consumeTokens(b, 0, MYSQL_MODIFIES, MYSQL_SQL, MYSQL_DATA);
    // SQL SECURITY must be followed by DEFINER or INVOKER. Otherwise the whole characteristic
    // fails and rolls back.
    if (!r) r = consumeTokens(b, 0, MYSQL_SQL, MYSQL_SECURITY) && (consumeToken(b, MYSQL_DEFINER) || consumeToken(b, MYSQL_INVOKER));
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // a statement of a stored program body: a compound statement or any single statement
  public static boolean pl_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "pl_statement")) return false;
    boolean r;
    // The _COLLAPSE_ modifier lets this wrapper give way to a single child node that spans the
    // same text, so statements are not doubly wrapped.
    Marker m = enter_section_(b, l, _COLLAPSE_, MYSQL_PL_STATEMENT, "<statement>");
    r = general_pl_statement(b, l + 1);
    // Only reached when no PL-specific form matched, so IF, DECLARE, labels and loops are never
    // taken as ordinary statements.
    if (!r) r = MysqlGeneratedParser.statement_inner(b, l + 1);
    // p is false, so a failed statement leaves no marker and no consumed tokens behind.
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // labeled_statement | declare_statement | if_statement | case_statement | leave_statement | iterate_statement
  //   | return_statement | open_cursor_statement | fetch_cursor_statement | close_cursor_statement
  public static boolean general_pl_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "general_pl_statement")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _COLLAPSE_, MYSQL_GENERAL_PL_STATEMENT, null);
    // Labeled and block forms are tried first. labeled_statement returns false without consuming
    // anything when neither "name:" nor BEGIN, LOOP, WHILE or REPEAT follows.
    r = labeled_statement(b, l + 1);
    if (!r) r = declare_statement(b, l + 1);
    if (!r) r = if_statement(b, l + 1);
    if (!r) r = case_statement(b, l + 1);
    // One helper serves LEAVE and ITERATE, differing only in keyword and node type.
    if (!r) r = label_jump_statement(b, l + 1, MYSQL_LEAVE, MYSQL_LEAVE_STATEMENT);
    if (!r) r = label_jump_statement(b, l + 1, MYSQL_ITERATE, MYSQL_ITERATE_STATEMENT);
    if (!r) r = return_statement(b, l + 1);
    // Last alternative; it returns true as soon as OPEN, CLOSE or FETCH is seen.
    if (!r) r = cursor_statement(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // statement (';' | delimiter) ... up to one of the stop words
  private static boolean pl_statement_list(PsiBuilder b, int l, IElementType... stops) {
    // stops holds the extra words that end this list besides END, for example ELSEIF and ELSE
    // inside IF, or UNTIL inside REPEAT.
    if (!recursion_guard_(b, l, "pl_statement_list")) return false;
    int c = current_position_(b);
    // An empty body such as "BEGIN END" stops before the first iteration, and the list is still
    // valid.
    while (!eof(b, l) && !nextTokenIs(b, MYSQL_END) && !nextTokenIsAny(b, stops)) {
      // An unrecognised token gets an error and is skipped, so the loop always advances.
      if (!pl_statement(b, l + 1)) {
        b.error("<statement> expected");
        b.advanceLexer();
      }
      // Each statement must be followed by ';'. A missing one is reported, but parsing of the list
      // continues.
      if (!consumeToken(b, MYSQL_SEMICOLON)) b.error("';' expected");
      // Breaks the loop if an iteration consumed nothing.
      if (!empty_element_parsed_guard_(b, "pl_statement_list", c)) break;
      c = current_position_(b);
    }
    // Always succeeds; problems are recorded as error nodes inside the list.
    return true;
  }

  /**
   * Returns false for an empty stop list, leaving only END and end of input as terminators.
   */
  private static boolean nextTokenIsAny(PsiBuilder b, IElementType... types) {
    for (IElementType type : types) {
      if (b.getTokenType() == type) return true;
    }
    return false;
  }

  /* ********************************************************** */
  // (label ':')? (block | LOOP ... | WHILE ... | REPEAT ...) label?
  static boolean labeled_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "labeled_statement")) return false;
    boolean r, p;
    // No element type is given here; the type is decided below from the keyword after the optional
    // label and passed to exit_section_.
    Marker m = enter_section_(b, l, _NONE_, null);
    // Only consumes input when an identifier is directly followed by ':', so a statement starting
    // with a plain identifier is not mistaken for a label.
    boolean labeled = label_definition(b, l + 1);
    IElementType type;
    // For example "lbl: WHILE x DO ... END WHILE lbl" picks MYSQL_LOOP_STATEMENT, while "BEGIN ...
    // END" picks MYSQL_BLOCK_STATEMENT.
    if (nextTokenIs(b, MYSQL_BEGIN)) type = MYSQL_BLOCK_STATEMENT;
    else if (nextTokenIs(b, MYSQL_LOOP) || nextTokenIs(b, MYSQL_WHILE) || nextTokenIs(b, MYSQL_REPEAT)) type = MYSQL_LOOP_STATEMENT;
    else type = null;
    if (type == MYSQL_BLOCK_STATEMENT) {
      r = block_body(b, l + 1);
    }
    else if (type == MYSQL_LOOP_STATEMENT) {
      r = loop_body(b, l + 1);
    }
    else {
      r = false;
    }
    // A consumed label also pins, so "lbl:" with no following block keeps its label node instead
    // of being rolled back.
    p = r || labeled || type != null; // pinned on BEGIN, LOOP, WHILE or REPEAT: an unclosed block is still a block
    // The optional end label is only read after a complete body. In "END LOOP lbl" the trailing
    // lbl becomes a back reference to the label.
    if (r && !nextTokenIs(b, MYSQL_SEMICOLON) && !eof(b, l) && nextTokenIs(b, SqlTokens.SQL_IDENT)) {
      parseReference(b, l + 1, SQL_LABEL_BACK_REFERENCE);
    }
    // A label that is followed by no block or loop is reported as an error here.
    if (!r && labeled) report_error_(b, false);
    exit_section_(b, l, m, type, r, p, null);
    // True whenever a label or block keyword was consumed, even if the body is incomplete.
    return r || p;
  }

  // identifier ':'
  private static boolean label_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "label_definition")) return false;
    // Delimited (quoted) identifiers may also serve as labels.
    if (!nextTokenIs(b, SqlTokens.SQL_IDENT) && !nextTokenIs(b, SqlTokens.SQL_IDENT_DELIMITED)) return false;
    // Peeks one token ahead without consuming, so a failure here leaves the builder untouched.
    if (b.lookAhead(1) != MYSQL_COLON) return false;
    Marker m = enter_section_(b);
    boolean r = parseIdentifier(b, l + 1);
    // Only the identifier becomes the SQL_LABEL_DEFINITION node; the colon is consumed after it,
    // outside the node.
    exit_section_(b, m, SQL_LABEL_DEFINITION, r);
    return r && consumeToken(b, MYSQL_COLON);
  }

  // BEGIN (NOT ATOMIC)? statement* END
  private static boolean block_body(PsiBuilder b, int l) {
    if (!consumeToken(b, MYSQL_BEGIN)) return false;
    // The optional pair NOT ATOMIC is consumed together or not at all.
    consumeTokens(b, 0, MYSQL_NOT, MYSQL_ATOMIC);
    pl_statement_list(b, l + 1);
    // END is required, and its absence is reported; the rest of the block has already been parsed.
    return report_error_(b, consumeToken(b, MYSQL_END));
  }

  // LOOP statement* END LOOP | WHILE expr DO statement* END WHILE | REPEAT statement* UNTIL expr END REPEAT
  private static boolean loop_body(PsiBuilder b, int l) {
    boolean r;
    if (consumeToken(b, MYSQL_LOOP)) {
      // Each loop form must close with END plus its own keyword, for example END LOOP.
      pl_statement_list(b, l + 1);
      r = consumeTokens(b, 0, MYSQL_END, MYSQL_LOOP);
    }
    else if (consumeToken(b, MYSQL_WHILE)) {
      r = report_error_(b, MysqlExpressionParsing.value_expression(b, l + 1));
      // DO is still looked for after a failed condition, and the body is parsed either way.
      r = consumeToken(b, MYSQL_DO) && r;
      pl_statement_list(b, l + 1);
      r = consumeTokens(b, 0, MYSQL_END, MYSQL_WHILE) && r;
    }
    else if (consumeToken(b, MYSQL_REPEAT)) {
      // UNTIL is passed as a stop word so the body list ends where the condition begins.
      pl_statement_list(b, l + 1, MYSQL_UNTIL);
      r = consumeToken(b, MYSQL_UNTIL);
      r = r && report_error_(b, MysqlExpressionParsing.value_expression(b, l + 1));
      r = consumeTokens(b, 0, MYSQL_END, MYSQL_REPEAT) && r;
    }
    else {
      return false;
    }
    // On failure an error is reported and false returned. labeled_statement still keeps the node,
    // because its leading keyword pinned it.
    return r || report_error_(b, false);
  }

  /* ********************************************************** */
  // DECLARE (name CONDITION FOR condition_value | name CURSOR FOR select_statement
  //   | (CONTINUE | EXIT | UNDO) HANDLER FOR condition_value (',' condition_value)* pl_statement
  //   | name (',' name)* type_element (DEFAULT value_expression)?)
  static boolean declare_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "declare_statement")) return false;
    if (!nextTokenIs(b, MYSQL_DECLARE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, MYSQL_DECLARE_STATEMENT, null);
    r = consumeToken(b, MYSQL_DECLARE);
    p = r; // pin = 1
    // A handler starts with CONTINUE, EXIT or UNDO. The other forms are told apart by the token
    // after the name.
    if (consumeToken(b, MYSQL_CONTINUE) || consumeToken(b, MYSQL_EXIT) || consumeToken(b, MYSQL_UNDO)) {
      r = consumeTokens(b, 0, MYSQL_HANDLER, MYSQL_FOR);
      r = r && condition_value(b, l + 1);
      while (r && consumeToken(b, MYSQL_COMMA)) r = condition_value(b, l + 1);
      // The handler body is a single pl_statement, which may itself be a BEGIN ... END block.
      r = r && pl_statement(b, l + 1);
    }
    else if (b.lookAhead(1) == MYSQL_CONDITION) {
      r = declared_name(b, l + 1, MYSQL_CONDITION_DEFINITION);
      r = r && consumeTokens(b, 0, MYSQL_CONDITION, MYSQL_FOR);
      r = r && condition_value(b, l + 1);
    }
    else if (b.lookAhead(1) == MYSQL_CURSOR) {
      r = declared_name(b, l + 1, MYSQL_CURSOR_DEFINITION);
      r = r && consumeTokens(b, 0, MYSQL_CURSOR, MYSQL_FOR);
      r = r && MysqlDmlParsing.select_statement(b, l + 1);
    }
    else {
      r = variable_definitions(b, l + 1);
    }
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // name (',' name)* type_element (DEFAULT value_expression)?
  private static boolean variable_definitions(PsiBuilder b, int l) {
    // Each name becomes its own MYSQL_VARIABLE_DEFINITION node, and the one type and default after
    // the list apply to all of them. "a, b INT DEFAULT 0" gives two definitions, then INT, then
    // the default expression.
    boolean r = declared_name(b, l + 1, MYSQL_VARIABLE_DEFINITION);
    while (r && consumeToken(b, MYSQL_COMMA)) r = declared_name(b, l + 1, MYSQL_VARIABLE_DEFINITION);
    r = r && MysqlDdlParsing.type_element(b, l + 1);
    if (r && consumeToken(b, MYSQL_DEFAULT)) r = report_error_(b, MysqlExpressionParsing.value_expression(b, l + 1));
    return r;
  }

  private static boolean declared_name(PsiBuilder b, int l, IElementType type) {
    // The name is wrapped only if an identifier is present; otherwise the marker rolls back.
    Marker m = enter_section_(b);
    boolean r = parseIdentifier(b, l + 1);
    exit_section_(b, m, type, r);
    return r;
  }

  // SQLSTATE VALUE? string | number | SQLWARNING | NOT FOUND | SQLEXCEPTION | condition_name
  private static boolean condition_value(PsiBuilder b, int l) {
    // After SQLSTATE, the word VALUE is optional and the string is required.
    if (consumeToken(b, MYSQL_SQLSTATE)) {
      consumeToken(b, MYSQL_VALUE);
      return parseString(b, l + 1);
    }
    if (consumeToken(b, MYSQL_SQLWARNING) || consumeToken(b, MYSQL_SQLEXCEPTION) || consumeTokens(b, 0, MYSQL_NOT, MYSQL_FOUND)) return true;
    // Numbers are tried before names, and anything else is parsed as a reference to a declared
    // condition.
    if (parseNumber(b, l + 1)) return true;
    return parseReference(b, l + 1, MysqlElementTypes.Extra.MYSQL_CONDITION_REFERENCE);
  }

  /* ********************************************************** */
  // IF expr THEN statement* (ELSEIF expr THEN statement*)* (ELSE statement*)? END IF
  static boolean if_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "if_statement")) return false;
    if (!nextTokenIs(b, MYSQL_IF)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, MYSQL_IF_STATEMENT, null);
    r = consumeToken(b, MYSQL_IF);
    p = r; // pin = 1
    r = r && report_error_(b, MysqlExpressionParsing.value_expression(b, l + 1));
    // The THEN clause node starts before THEN and also spans the statements that follow it.
    Marker c = enter_section_(b);
    r = p && consumeToken(b, MYSQL_THEN) && r;
    // The branch list stops at ELSEIF, ELSE or END, so each branch gets its own clause.
    pl_statement_list(b, l + 1, MYSQL_ELSEIF, MYSQL_ELSE);
    // Closed as done even for an empty branch, so the clause node always exists.
    exit_section_(b, c, MYSQL_THEN_CLAUSE, true);
    // Each ELSEIF keyword and its condition sit outside the clause node that follows them.
    while (p && consumeToken(b, MYSQL_ELSEIF)) {
      r = report_error_(b, MysqlExpressionParsing.value_expression(b, l + 1)) && r;
      c = enter_section_(b);
      r = consumeToken(b, MYSQL_THEN) && r;
      pl_statement_list(b, l + 1, MYSQL_ELSEIF, MYSQL_ELSE);
      exit_section_(b, c, MYSQL_THEN_CLAUSE, true);
    }
    // The ELSE clause node includes the ELSE keyword itself, unlike THEN clauses.
    if (p && nextTokenIs(b, MYSQL_ELSE)) {
      c = enter_section_(b);
      consumeToken(b, MYSQL_ELSE);
      pl_statement_list(b, l + 1);
      exit_section_(b, c, MYSQL_ELSE_CLAUSE, true);
    }
    // The statement must end with END IF.
    r = p && consumeTokens(b, 0, MYSQL_END, MYSQL_IF) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // CASE expr? (WHEN expr THEN statement*)+ (ELSE statement*)? END CASE
  static boolean case_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "case_statement")) return false;
    if (!nextTokenIs(b, MYSQL_CASE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, MYSQL_CASE_STATEMENT, null);
    r = consumeToken(b, MYSQL_CASE);
    p = r; // pin = 1
    // Anything other than WHEN right after CASE is parsed as the operand. Its result is ignored,
    // because the operand is optional.
    if (!nextTokenIs(b, MYSQL_WHEN)) MysqlExpressionParsing.value_expression(b, l + 1);
    boolean any = false;
    // Each WHEN list stops at the next WHEN, ELSE or END.
    while (consumeToken(b, MYSQL_WHEN)) {
      any = true;
      r = report_error_(b, MysqlExpressionParsing.value_expression(b, l + 1)) && r;
      r = consumeToken(b, MYSQL_THEN) && r;
      pl_statement_list(b, l + 1, MYSQL_WHEN, MYSQL_ELSE);
    }
    // At least one WHEN is required: "CASE x END CASE" leaves any false, so r fails, but the
    // statement stays pinned.
    r = any && r;
    if (consumeToken(b, MYSQL_ELSE)) pl_statement_list(b, l + 1);
    r = p && consumeTokens(b, 0, MYSQL_END, MYSQL_CASE) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (LEAVE | ITERATE) label
  private static boolean label_jump_statement(PsiBuilder b, int l, IElementType keyword, IElementType type) {
    if (!nextTokenIs(b, keyword)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, type, null);
    r = consumeToken(b, keyword);
    p = r; // pin = 1
    // The target label is required after LEAVE or ITERATE and is parsed as a label reference.
    r = r && parseReference(b, l + 1, SQL_LABEL_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // RETURN value_expression
  static boolean return_statement(PsiBuilder b, int l) {
    if (!nextTokenIs(b, MYSQL_RETURN)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, MYSQL_RETURN_STATEMENT, null);
    r = consumeToken(b, MYSQL_RETURN);
    p = r; // pin = 1
    // RETURN needs an expression; a bare RETURN leaves r false inside the pinned node.
    r = r && MysqlExpressionParsing.value_expression(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // OPEN cursor | CLOSE cursor | FETCH (NEXT? FROM)? cursor INTO variable (',' variable)*
  static boolean cursor_statement(PsiBuilder b, int l) {
    IElementType type = nextTokenIs(b, MYSQL_OPEN) ? MYSQL_OPEN_CURSOR_STATEMENT :
                        nextTokenIs(b, MYSQL_CLOSE) ? MYSQL_CLOSE_CURSOR_STATEMENT :
                        nextTokenIs(b, MYSQL_FETCH) ? MYSQL_FETCH_CURSOR_STATEMENT : null;
    if (type == null) return false;
    // the three types may be one (each maps to the base statement type), so FETCH is told by its keyword
    boolean r, p, fetch = nextTokenIs(b, MYSQL_FETCH);
    Marker m = enter_section_(b, l, _NONE_, type, null);
    // Consumes the OPEN, CLOSE or FETCH keyword that was just checked.
    b.advanceLexer();
    // Always pinned, since the leading keyword identifies the statement.
    p = true;
    if (fetch) {
      // NEXT and FROM are each optional on their own, so "FETCH c", "FETCH FROM c" and "FETCH NEXT
      // FROM c" are all accepted.
      consumeToken(b, MYSQL_NEXT);
      consumeToken(b, MYSQL_FROM);
    }
    r = parseReference(b, l + 1, SQL_CURSOR_REFERENCE);
    if (r && fetch) {
      // FETCH needs INTO and at least one variable, for example "FETCH cur INTO a, b".
      r = consumeToken(b, MYSQL_INTO) && parseReference(b, l + 1, SQL_VARIABLE_REFERENCE);
      while (r && consumeToken(b, MYSQL_COMMA)) r = parseReference(b, l + 1, SQL_VARIABLE_REFERENCE);
    }
    exit_section_(b, l, m, r, p, null);
    // Returns true whatever r is, because the statement was pinned at its keyword.
    return true;
  }

  /**
   * Adapter passed to comma_list for procedure parameters; it adds one to the level and asks for
   * the mode keyword.
   */
  final static Parser procedure_parameter_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return parameter_definition(b, l + 1, true);
    }
  };
  /**
   * Adapter for function parameters, which are parsed without a mode keyword.
   */
  final static Parser function_parameter_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return parameter_definition(b, l + 1, false);
    }
  };
}
