/*
 * Parses DB2 procedural SQL and related DDL into PSI markers on a shared PsiBuilder: compound
 * blocks, control-flow statements, DECLARE forms, handlers, CREATE FUNCTION, PROCEDURE, TYPE and
 * MAPPING statements with their option lists. Most rules take the builder and a nesting level,
 * pass level + 1 to each sub-rule, and bracket their work in an enter_section_/exit_section_ pair,
 * so a failed sequence rolls the builder back to where it began. Bodies go through
 * block_statement_list, which hands pl_statement_with_separator_parser_ to parseBlockContent; each
 * item then calls Db2GeneratedParser.statement, so statement parsing recurses back into these
 * rules. Rules that return r || p are pinned: once their leading part matches they keep parsing
 * after an error and keep the partial node. The static Parser fields adapt rules for the list
 * helpers in Db2GeneratedParser.
 */
package com.intellij.sql.dialects.db2;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;
import com.intellij.sql.dialects.SqlGeneratedParserUtil;
import com.intellij.psi.tree.IElementType;

import static com.intellij.sql.dialects.SqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.db2.Db2Types.*;
import static com.intellij.sql.dialects.SqlGeneratedParserUtil._COLLAPSE_;
import static com.intellij.sql.dialects.SqlGeneratedParserUtil._NONE_;
import static com.intellij.sql.dialects.SqlGeneratedParserUtil.report_error_;
import static com.intellij.sql.dialects.db2.Db2ElementTypes.Extra.DB2_FIELD_REFERENCE;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_CURSOR_REFERENCE;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_LABEL_REFERENCE;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_TABLE_REFERENCE;
import static com.intellij.sql.psi.SqlCompositeElementTypes.*;
import static com.intellij.lang.parser.GeneratedParserUtilBase._NONE_;

// Parsing rules for DB2 procedural-language statements.
/**
 * Each method parses one grammar fragment and returns true only when its input matched; a method
 * whose fragment is optional always returns true, whether or not it consumed anything.
 */
// DB2 procedural-language rules: parameter lists, statements such as IF, LOOP, GOTO, LEAVE and
// ITERATE, handler and label definitions, and method definitions.
/**
 * DB2 specific rules for stored proc / functions / trigger bodies.
 */
public class Db2PlParsing {
  /**
   * Adapter that lets parseBlockContent call pl_statement_with_separator once per block item; it
   * adds one to the level before calling, like every Parser field in this class, so
   * recursion_guard_ sees the true depth.
   */
  static final GeneratedParserUtilBase.Parser pl_statement_with_separator_parser_ =
    (b, l) -> pl_statement_with_separator(b, l + 1);

  /**
   * Parses a function body that is either a single RETURN statement or a BEGIN ... END block, and
   * returns false without touching the builder when neither keyword comes next.
   */
  static boolean SQL_function_body(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "SQL_function_body")) return false;
    // Cheap lookahead that rejects any other token before a marker is created; both alternatives
    // below repeat their own check, so at most one of them can match.
    if (!nextTokenIs(b, "", DB2_BEGIN, DB2_RETURN)) return false;
    Marker m = enter_section_(b);
    boolean r;
    // RETURN is tried first and block_statement only when it fails; for "BEGIN ... END"
    // return_statement fails at its own nextTokenIs check without consuming anything.
    r = return_statement(b, l + 1);
    if (!r) r = block_statement(b, l + 1);
    // With a null element type the marker is dropped on success and rolled back on failure, so
    // this rule adds no node of its own.
    exit_section_(b, m, null, r);
    return r;
  }
  
  /**
   * Parses one call argument: an optional "name =>" prefix followed by a value expression. For "p
   * => 5" the prefix consumes p, = and >, then value_expression takes 5; for plain "5" the prefix
   * consumes nothing.
   */
  static boolean argument(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "argument")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // argument_0 always returns true, so the whole argument fails only when value_expression
    // fails, and then the section rolls back the consumed prefix as well.
    r = argument_0(b, l + 1);
    r = r && Db2ExpressionParsing.value_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }
  
  // (identifier "=" ">")?
  private static boolean argument_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "argument_0")) return false;
    // The result is ignored on purpose; if only part of the prefix matched, argument_0_0 rolls
    // itself back, so for "a = b" the tokens a and = are restored and value_expression sees the
    // whole comparison.
    argument_0_0(b, l + 1);
    return true;
  }
  
  // identifier "=" ">"
  private static boolean argument_0_0(PsiBuilder b, int l) {
    // No pin here: a missing identifier, = or > makes the section roll back to where it started.
    if (!recursion_guard_(b, l, "argument_0_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = parseIdentifier(b, l + 1);
    // The named-argument arrow is matched as two separate tokens, DB2_OP_EQ then DB2_OP_GT, so
    // "=>" must reach the parser as those two token types.
    r = r && consumeTokens(b, 0, DB2_OP_EQ, DB2_OP_GT);
    exit_section_(b, m, null, r);
    return r;
  }
  
  /* ********************************************************** */
  // attribute_name  type_element (lob_option)*
  public static boolean attribute_definition(PsiBuilder b, int l) {
    // Parses one attribute of a structured type as an identifier, a type element and zero or more
    // LOB options; called once per list item through attribute_definition_parser_.
    if (!recursion_guard_(b, l, "attribute_definition")) return false;
    // The frame carries DB2_COLUMN_DEFINITION, the _COLLAPSE_ modifier and a display name used in
    // error messages; the node is created only if the whole sequence succeeds.
    Marker m = enter_section_(b, l, _COLLAPSE_, DB2_COLUMN_DEFINITION, "<attribute definition>");
    boolean r;
    r = parseIdentifier(b, l + 1);
    r = r && Db2DdlParsing.type_element(b, l + 1);
    r = r && attribute_definition_2(b, l + 1);
    // The pinned argument is false, so a missing type rolls back the identifier too and the
    // definition leaves no partial node.
    exit_section_(b, l, m, r, false, null);
    return r;
  }
  
  // (lob_option)*
  private static boolean attribute_definition_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "attribute_definition_2")) return false;
    // The start position is taken before each LOB option so the guard below can tell whether the
    // option consumed anything.
    int c = current_position_(b);
    while (true) {
      if (!Db2DdlParsing.lob_option(b, l + 1)) break;
      // empty_element_parsed_guard_ ends the loop when lob_option succeeded without moving the
      // builder, which would otherwise loop forever on the same token.
      if (!empty_element_parsed_guard_(b, "attribute_definition_2", c)) break;
      c = current_position_(b);
    }
    // Zero LOB options is valid, so the repetition always reports success.
    return true;
  }
  
  /* ********************************************************** */
  // begin declare SECTION
  public static boolean begin_declare_section_statement(PsiBuilder b, int l) {
    // Parses BEGIN DECLARE SECTION; it is the first alternative of general_pl_statement, and a
    // BEGIN not followed by DECLARE SECTION rolls back so block_statement and
    // sql_embedded_statement can still see it.
    if (!recursion_guard_(b, l, "begin_declare_section_statement")) return false;
    if (!nextTokenIs(b, DB2_BEGIN)) return false;
    Marker m = enter_section_(b);
    boolean r;
    // All three tokens are required with no pin; for "BEGIN ATOMIC" the DECLARE check fails and
    // the section restores BEGIN.
    r = consumeTokens(b, 0, DB2_BEGIN, DB2_DECLARE, DB2_SECTION);
    // The statement node is created only on success; on failure the marker is rolled back and no
    // node remains.
    exit_section_(b, m, DB2_BEGIN_DECLARE_SECTION_STATEMENT, r);
    return r;
  }
  
  /* ********************************************************** */
  // begin (not? atomic)? block_statement_list end label_reference?
  public static boolean block_statement(PsiBuilder b, int l) {
    // Parses BEGIN [NOT] [ATOMIC] statements END [label]; once BEGIN is consumed the rule is
    // pinned and always reports success, even if END or the body is malformed.
    if (!recursion_guard_(b, l, "block_statement")) return false;
    if (!nextTokenIs(b, DB2_BEGIN)) return false;
    boolean r, p;
    // _NONE_ means no special modifier; the frame records DB2_BLOCK_STATEMENT so exit_section_ can
    // finish the node even on a pinned failure.
    Marker m = enter_section_(b, l, _NONE_, DB2_BLOCK_STATEMENT, null);
    r = consumeToken(b, DB2_BEGIN);
    // Pinning on BEGIN alone is why general_pl_statement tries sql_embedded_statement before this
    // rule: otherwise "BEGIN COMPOUND" would be claimed here.
    p = r;
    // The optional ATOMIC part always returns true, so this step never marks the block as failed;
    // it exists to consume the keywords.
    r = r && report_error_(b, block_statement_1(b, l + 1));
    // p is the leading operand, so the statement list is still parsed after an earlier failure; r
    // accumulates whether every part so far succeeded.
    r = p && report_error_(b, block_statement_list(b, l + 1)) && r;
    // A missing END records an error through report_error_ and clears r, but the trailing label is
    // still tried on the next line.
    r = p && report_error_(b, consumeToken(b, DB2_END)) && r;
    // The label check always returns true, so it only consumes a label if one is present.
    r = p && block_statement_4(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    // Returns true whenever BEGIN was consumed, which stops callers such as general_pl_statement
    // from trying later alternatives on an incomplete block.
    return r || p;
  }
  
  // (not? atomic)?
  private static boolean block_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "block_statement_1")) return false;
    // Result ignored: the ATOMIC clause is optional.
    block_statement_1_0(b, l + 1);
    return true;
  }
  
  // not? atomic
  private static boolean block_statement_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "block_statement_1_0")) return false;
    // Parses NOT? ATOMIC as one unit; for "BEGIN NOT x" the optional NOT is consumed, ATOMIC
    // fails, and the section puts NOT back for the statement list.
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
    // NOT is optional here; ATOMIC on the next step decides whether the pair is kept.
    consumeToken(b, DB2_NOT);
    return true;
  }
  
  // label_reference?
  private static boolean block_statement_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "block_statement_4")) return false;
    // The label after END is parsed as an SQL_LABEL_REFERENCE; the result is discarded, so an
    // absent label is not an error.
    parseReference(b, l + 1, SqlCompositeElementTypes.SQL_LABEL_REFERENCE);
    return true;
  }
  
  /* ********************************************************** */
  // label_definition? statement
  static boolean block_statement_item(PsiBuilder b, int l) {
    // Parses one block item as an optional label definition followed by a statement; if the
    // statement fails, the section also rolls back a label that had been consumed.
    if (!recursion_guard_(b, l, "block_statement_item")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = block_statement_item_0(b, l + 1);
    // Statements come from Db2GeneratedParser.statement, which is how nested IF, LOOP and BEGIN
    // blocks reach this class again.
    r = r && Db2GeneratedParser.statement(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }
  
  // label_definition?
  private static boolean block_statement_item_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "block_statement_item_0")) return false;
    // label_definition needs an identifier followed by a colon; for "SET x = 1" no colon follows,
    // its own section restores the identifier, and the statement parses from the start.
    label_definition(b, l + 1);
    return true;
  }
  
  /* ********************************************************** */
  // block content made of pl_statement_with_separator
  static boolean block_statement_list(PsiBuilder b, int l) {
    // Parses the statements inside a block, loop or clause body; it returns true in every case
    // past the recursion guard, so an empty body such as "BEGIN END" passes this step.
    if (!recursion_guard_(b, l, "block_statement_list")) return false;
    // The result of parseBlockContent is ignored; errors inside the content are left for it and
    // the items to report.
    parseBlockContent(b, l + 1, pl_statement_with_separator_parser_);
    return true;
  }
  
  /* ********************************************************** */
  // "call" qualified_name_reference procedure_args_list?
  public static boolean call_statement(PsiBuilder b, int l) {
    // Parses CALL followed by a procedure reference and optional arguments; the rule pins only
    // after the procedure name, so a bare "CALL" with no name rolls back and returns false.
    if (!recursion_guard_(b, l, "call_statement")) return false;
    if (!nextTokenIs(b, DB2_CALL)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, DB2_CALL_STATEMENT, null);
    r = consumeToken(b, DB2_CALL);
    // The name is parsed as an SQL_PROCEDURE_REFERENCE; it must succeed before p is set below.
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_PROCEDURE_REFERENCE);
    p = r;
    // The argument list is optional, so r stays true when no arguments follow.
    r = r && call_statement_2(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    // Once the name is parsed the rule reports success even if the argument list was malformed.
    return r || p;
  }
  
  // procedure_args_list?
  private static boolean call_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "call_statement_2")) return false;
    // Result ignored: "CALL p" with no argument list is valid.
    procedure_args_list(b, l + 1);
    return true;
  }
  
  /* ********************************************************** */
  // case (...) end case
  public static boolean case_statement(PsiBuilder b, int l) {
    // Parses CASE ... END CASE as a statement; pinned on CASE, so after that keyword the node is
    // kept and errors are reported rather than rolling back.
    if (!recursion_guard_(b, l, "case_statement")) return false;
    if (!nextTokenIs(b, DB2_CASE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, DB2_CASE_STATEMENT, null);
    r = consumeToken(b, DB2_CASE);
    p = r;
    // The body covers both the simple form "CASE x WHEN 1 THEN ..." and the searched form "CASE
    // WHEN x > 1 THEN ...".
    r = r && report_error_(b, case_statement_1(b, l + 1));
    // END CASE is still attempted after a failed body because p leads the expression, and
    // report_error_ records the missing tokens.
    r = p && report_error_(b, consumeTokens(b, -1, DB2_END, DB2_CASE)) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }
  
  // (!when value_expression)? (case_when_then_clause)+ else_clause?
  private static boolean case_statement_1(PsiBuilder b, int l) {
    // Parses an optional selector, one or more WHEN ... THEN clauses and an optional ELSE, in that
    // order; only the first WHEN clause is mandatory.
    if (!recursion_guard_(b, l, "case_statement_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Always returns true; it either consumes a selector expression or nothing.
    r = case_statement_1_0(b, l + 1);
    r = r && case_statement_1_1(b, l + 1);
    r = r && case_statement_1_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }
  
  // (!when value_expression)?
  private static boolean case_statement_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "case_statement_1_0")) return false;
    // Result ignored: the selector is optional and is absent in a searched CASE.
    case_statement_1_0_0(b, l + 1);
    return true;
  }
  
  // !when value_expression
  private static boolean case_statement_1_0_0(PsiBuilder b, int l) {
    // A selector is parsed only when the next token is not WHEN, so in "CASE WHEN ..." no selector
    // expression is attempted and WHEN is left for the clause list.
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
    if (!recursion_guard_(b, l, "case_statement_1_0_0_0")) return false;
    // _NOT_ makes this a negative lookahead: the section always rewinds, so WHEN is never consumed
    // here whatever the outcome.
    Marker m = enter_section_(b, l, _NOT_);
    boolean r;
    // Succeeds exactly when WHEN is absent; the consumed token, if any, is restored by the _NOT_
    // exit.
    r = !consumeToken(b, DB2_WHEN);
    exit_section_(b, l, m, r, false, null);
    return r;
  }
  
  // (case_when_then_clause)+
  private static boolean case_statement_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "case_statement_1_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The first clause must succeed; the loop body runs only when r is true, so zero clauses make
    // the whole CASE body fail.
    r = case_when_then_clause(b, l + 1);
    int c = current_position_(b);
    while (r) {
      if (!case_when_then_clause(b, l + 1)) break;
      // Stops when a clause succeeded without consuming input, which would otherwise repeat
      // forever at the same position.
      if (!empty_element_parsed_guard_(b, "case_statement_1_1", c)) break;
      c = current_position_(b);
    }
    exit_section_(b, m, null, r);
    return r;
  }
  
  // else_clause?
  private static boolean case_statement_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "case_statement_1_2")) return false;
    // Result ignored: ELSE is optional.
    else_clause(b, l + 1);
    return true;
  }
  
  /* ********************************************************** */
  // "when" value_expression
  public static boolean case_when_clause(PsiBuilder b, int l) {
    // Parses WHEN followed by an expression as DB2_WHEN_CLAUSE; pinned on WHEN, so "WHEN THEN"
    // still yields the clause with an error.
    if (!recursion_guard_(b, l, "case_when_clause")) return false;
    if (!nextTokenIs(b, DB2_WHEN)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, DB2_WHEN_CLAUSE, null);
    r = consumeToken(b, DB2_WHEN);
    p = r;
    r = r && Db2ExpressionParsing.value_expression(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    // True once WHEN is consumed, so case_when_then_clause treats the WHEN part as present even
    // when its expression failed.
    return r || p;
  }
  
  /* ********************************************************** */
  // case_when_clause then_clause
  public static boolean case_when_then_clause(PsiBuilder b, int l) {
    // Parses one WHEN ... THEN pair as DB2_CASE_WHEN_THEN_CLAUSE; the lookahead rejects non-WHEN
    // tokens before a marker is created.
    if (!recursion_guard_(b, l, "case_when_then_clause")) return false;
    if (!nextTokenIs(b, DB2_WHEN)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, DB2_CASE_WHEN_THEN_CLAUSE, null);
    r = case_when_clause(b, l + 1);
    // Pinned once the WHEN clause succeeds, so a missing THEN leaves a clause node with an error
    // instead of ending the CASE.
    p = r;
    r = r && then_clause(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }
  
  /* ********************************************************** */
  // parameter_name type_element
  public static boolean column_intype_definition(PsiBuilder b, int l) {
    // Parses a column of a ROW or TABLE type as an identifier and a type element; used per item of
    // table_type_element through table_type_element_1_0.
    if (!recursion_guard_(b, l, "column_intype_definition")) return false;
    Marker m = enter_section_(b, l, _COLLAPSE_, DB2_COLUMN_DEFINITION, "<column intype definition>");
    boolean r;
    r = parseIdentifier(b, l + 1);
    r = r && Db2DdlParsing.type_element(b, l + 1);
    // Not pinned: a missing type rolls back the name and no column node is left.
    exit_section_(b, l, m, r, false, null);
    return r;
  }
  
  /* ********************************************************** */
  // condition_name "condition" "for" (sqlstate value?)? string
  public static boolean condition_definition(PsiBuilder b, int l) {
    // Parses a condition declaration: a condition name, CONDITION FOR, an optional SQLSTATE
    // [VALUE], then a string; called from declare_statement_1 after the cursor and handler forms
    // fail.
    if (!recursion_guard_(b, l, "condition_definition")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, DB2_CONDITION_DEFINITION, "<condition definition>");
    // The name is parsed as a condition reference before any keyword, which is why
    // declare_statement_1 tries keyword-led forms first.
    r = parseReference(b, l + 1, Db2ElementTypes.Extra.DB2_CONDITION_REFERENCE);
    r = r && consumeTokens(b, 1, DB2_CONDITION, DB2_FOR);
    // Pinned after CONDITION FOR; from here the rule keeps the node and reports errors instead of
    // rolling back.
    p = r;
    // The SQLSTATE prefix always returns true, so this step only consumes it when present.
    r = r && report_error_(b, condition_definition_3(b, l + 1));
    // The string is required whether or not SQLSTATE appeared; a missing string clears r but the
    // node stays because p is set.
    r = p && parseString(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }
  
  // (sqlstate value?)?
  private static boolean condition_definition_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "condition_definition_3")) return false;
    // Result ignored: the SQLSTATE prefix is optional.
    condition_definition_3_0(b, l + 1);
    return true;
  }
  
  // sqlstate value?
  private static boolean condition_definition_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "condition_definition_3_0")) return false;
    // SQLSTATE with an optional VALUE after it; since VALUE is optional, this fails only when
    // SQLSTATE is absent.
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
    // VALUE is optional and its result is discarded.
    consumeToken(b, DB2_VALUE);
    return true;
  }
  
  /* ********************************************************** */
  public static boolean create_function_mapping_statement(PsiBuilder b, int l) {
    // Parses CREATE FUNCTION MAPPING [name] FOR function SERVER ... [OPTIONS] [WITH INFIX]; there
    // is no pin, so any missing required part rolls the statement back to before CREATE.
    if (!recursion_guard_(b, l, "create_function_mapping_statement")) return false;
    if (!nextTokenIs(b, DB2_CREATE)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_CREATE);
    // FUNCTION MAPPING must both follow CREATE; otherwise the statement fails here and the builder
    // is restored.
    r = r && create_function_mapping_statement_1(b, l + 1);
    // The optional mapping name is parsed before FOR, so "CREATE FUNCTION MAPPING FOR f SERVER s"
    // has no name and "CREATE FUNCTION MAPPING m FOR f SERVER s" does.
    r = r && create_function_mapping_statement_2(b, l + 1);
    r = r && consumeToken(b, DB2_FOR);
    r = r && create_function_mapping_statement_4(b, l + 1);
    // remote_server is required; it starts with its own SERVER lookahead.
    r = r && remote_server(b, l + 1);
    r = r && create_function_mapping_statement_6(b, l + 1);
    r = r && create_function_mapping_statement_7(b, l + 1);
    // DB2_CREATE_FUNCTION_MAPPING_STATEMENT is created only when every required part matched.
    exit_section_(b, m, DB2_CREATE_FUNCTION_MAPPING_STATEMENT, r);
    return r;
  }
  
  // "function" "mapping"
  private static boolean create_function_mapping_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_function_mapping_statement_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Both tokens are required; one without the other fails and the outer section restores CREATE.
    r = consumeTokens(b, 0, DB2_FUNCTION, DB2_MAPPING);
    exit_section_(b, m, null, r);
    return r;
  }
  
  // (!for function_mapping_name)?
  private static boolean create_function_mapping_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_function_mapping_statement_2")) return false;
    // Result ignored: the mapping name is optional.
    create_function_mapping_statement_2_0(b, l + 1);
    return true;
  }
  
  // !for function_mapping_name
  private static boolean create_function_mapping_statement_2_0(PsiBuilder b, int l) {
    // A mapping name is parsed only when the next token is not FOR, so FOR is never taken as the
    // name.
    if (!recursion_guard_(b, l, "create_function_mapping_statement_2_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = create_function_mapping_statement_2_0_0(b, l + 1);
    r = r && parseReference(b, l + 1, Db2ElementTypes.Extra.DB2_FUNCTION_MAPPING_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }
  
  // !for
  private static boolean create_function_mapping_statement_2_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_function_mapping_statement_2_0_0")) return false;
    // Negative lookahead: the _NOT_ section always rewinds, so FOR is left for the required FOR
    // step in the caller.
    Marker m = enter_section_(b, l, _NOT_);
    boolean r;
    r = !consumeToken(b, DB2_FOR);
    exit_section_(b, l, m, r, false, null);
    return r;
  }
  
  // specific function_name, or the alternative form
  private static boolean create_function_mapping_statement_4(PsiBuilder b, int l) {
    // Accepts either SPECIFIC followed by a function name, or a function name followed by its
    // argument type list; the SPECIFIC form is tried first.
    if (!recursion_guard_(b, l, "create_function_mapping_statement_4")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // If SPECIFIC is absent this fails without consuming, and the second form starts from the same
    // token.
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
    // SPECIFIC must come first; the following name is parsed as an SQL_FUNCTION_REFERENCE.
    r = consumeToken(b, DB2_SPECIFIC);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_FUNCTION_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }
  /**
   * Adapter that passes the OPTIONS item rule to with_options_clause; it adds one to the level
   * before the call.
   */
  static final Parser create_function_mapping_statement_6_0_0_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return Db2PlParsing.create_function_mapping_statement_6_0_0(b, l + 1);
    }
  };
  /**
   * Adapter used by declare_statement_1_6 to parse each name of "DECLARE a, b, c ..." as a simple
   * variable definition.
   */
  static final Parser simple_variable_definition_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return Db2PlParsing.simple_variable_definition(b, l + 1);
    }
  };

  /**
   * Parses an optional "(n)" precision followed by an optional WITH or WITHOUT TIME ZONE; both
   * parts are optional, so it succeeds even when it consumes nothing, for example before a comma.
   */
  static boolean current_timestamp_tail(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "current_timestamp_tail")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // The precision comes first, so "(6) WITH TIME ZONE" parses while "WITH TIME ZONE (6)" stops
    // after the zone clause.
    r = current_timestamp_tail_0(b, l + 1);
    r = r && current_timestamp_tail_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [(<number>)]
  private static boolean current_timestamp_tail_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "current_timestamp_tail_0")) return false;
    // Result ignored: the precision is optional.
    current_timestamp_tail_0_0(b, l + 1);
    return true;
  }

  // (<number>)
  private static boolean current_timestamp_tail_0_0(PsiBuilder b, int l) {
    // The parentheses and number form one unit; for "(6" with no closing parenthesis the section
    // restores all three tokens.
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
    // Result ignored: the time zone clause is optional.
    current_timestamp_tail_1_0(b, l + 1);
    return true;
  }

  // { WITH | WITHOUT } TIME ZONE
  private static boolean current_timestamp_tail_1_0(PsiBuilder b, int l) {
    // WITH or WITHOUT must be followed by TIME ZONE; a lone WITH is restored so another rule can
    // read it.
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
    // Either keyword is accepted; TIME ZONE is checked by the caller.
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
    // The unqualified form: a function name followed by a required argument type list; a name with
    // no list fails and is rolled back.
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
    // The OPTIONS clause is optional, so the result of with_options_clause is ignored and this
    // step always succeeds.
    if (!recursion_guard_(b, l, "create_function_mapping_statement_6")) return false;
    Db2GeneratedParser.with_options_clause(b, l + 1, create_function_mapping_statement_6_0_0_parser_);
    return true;
  }

  // [add] <name> '<string>'
  private static boolean create_function_mapping_statement_6_0_0(PsiBuilder b, int l) {
    // One OPTIONS item: an optional ADD, then an option name and a string value; a name without a
    // string rolls the item back.
    if (!recursion_guard_(b, l, "create_function_mapping_statement_6_0_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = create_function_mapping_statement_6_0_0_0(b, l + 1);
    // consumeIdentifier is used for the option name, unlike parseIdentifier elsewhere in this
    // class.
    r = r && consumeIdentifier(b, l + 1);
    r = r && parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [add]
  private static boolean create_function_mapping_statement_6_0_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_function_mapping_statement_6_0_0_0")) return false;
    // ADD is optional and its result is discarded.
    consumeToken(b, DB2_ADD);
    return true;
  }

  // [with infix]
  private static boolean create_function_mapping_statement_7(PsiBuilder b, int l) {
    // parseTokens restores WITH when INFIX does not follow, so a lone WITH is not consumed.
    if (!recursion_guard_(b, l, "create_function_mapping_statement_7")) return false;
    parseTokens(b, 0, DB2_WITH, DB2_INFIX);
    return true;
  }

  /* create [or replace] function <function reference> <function definition tail> */
  public static boolean create_function_statement(PsiBuilder b, int l) {
    // Parses CREATE [OR REPLACE] FUNCTION name and the definition tail; it pins after the name, so
    // a malformed parameter list still leaves a DB2_CREATE_FUNCTION_STATEMENT with errors.
    if (!recursion_guard_(b, l, "create_function_statement")) return false;
    if (!nextTokenIs(b, DB2_CREATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, DB2_CREATE_FUNCTION_STATEMENT, null);
    r = consumeToken(b, DB2_CREATE);
    // or_replace is a required step in the sequence here; whether it accepts absent OR REPLACE is
    // decided in Db2DdlParsing.
    r = r && Db2DdlParsing.or_replace(b, l + 1);
    // If FUNCTION is absent, for example in CREATE PROCEDURE, the sequence fails here and
    // exit_section_ restores CREATE.
    r = r && consumeToken(b, DB2_FUNCTION);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_FUNCTION_REFERENCE);
    // p is set only after the function reference parsed, so "CREATE FUNCTION" with no name rolls
    // back entirely.
    p = r;
    r = r && function_definition_tail(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* create [or replace] procedure <procedure reference> <procedure definition tail> */
  public static boolean create_procedure_statement(PsiBuilder b, int l) {
    // Parses CREATE [OR REPLACE] PROCEDURE name and the procedure tail; pinned after the name,
    // like create_function_statement.
    if (!recursion_guard_(b, l, "create_procedure_statement")) return false;
    if (!nextTokenIs(b, DB2_CREATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, DB2_CREATE_PROCEDURE_STATEMENT, null);
    r = consumeToken(b, DB2_CREATE);
    r = r && Db2DdlParsing.or_replace(b, l + 1);
    // Anything other than PROCEDURE here makes the rule fail and restore CREATE.
    r = r && consumeToken(b, DB2_PROCEDURE);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_PROCEDURE_REFERENCE);
    p = r;
    // procedure_definition_tail always succeeds past the recursion guard, because its second form
    // is made only of optional parts.
    r = r && procedure_definition_tail(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* create type mapping */
  public static boolean create_type_mapping_statement(PsiBuilder b, int l) {
    // Parses CREATE TYPE MAPPING with a mapping name and the mapping tail; nameless mappings,
    // where FROM or TO follows MAPPING directly, are left to nodef_create_type_mapping_statement.
    if (!recursion_guard_(b, l, "create_type_mapping_statement")) return false;
    if (!nextTokenIs(b, DB2_CREATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, DB2_CREATE_TYPE_MAPPING_STATEMENT, null);
    r = consumeTokens(b, 0, DB2_CREATE, DB2_TYPE, DB2_MAPPING);
    // The negative lookahead fails when FROM or TO follows MAPPING, so this rule returns false and
    // the builder is restored to before CREATE.
    r = r && create_type_mapping_statement_3(b, l + 1);
    r = r && parseReference(b, l + 1, Db2ElementTypes.Extra.DB2_TYPE_MAPPING_REFERENCE);
    // Pinned after the name; a malformed tail keeps the statement node with errors.
    p = r;
    r = r && type_mapping_definition_tail(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // !from_to
  private static boolean create_type_mapping_statement_3(PsiBuilder b, int l) {
    // Succeeds only when neither FROM nor TO is next; the _NOT_ section always rewinds, so nothing
    // is consumed.
    if (!recursion_guard_(b, l, "create_type_mapping_statement_3")) return false;
    Marker m = enter_section_(b, l, _NOT_);
    boolean r;
    r = !from_to(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* create [or replace] [distinct] type <ref> {type_definition} */
  public static boolean create_type_statement(PsiBuilder b, int l) {
    // Parses CREATE [OR REPLACE] [DISTINCT] TYPE name and a type definition tail; pinned after the
    // name.
    if (!recursion_guard_(b, l, "create_type_statement")) return false;
    if (!nextTokenIs(b, DB2_CREATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, DB2_CREATE_TYPE_STATEMENT, null);
    r = consumeToken(b, DB2_CREATE);
    r = r && Db2DdlParsing.or_replace(b, l + 1);
    // DISTINCT is optional and always succeeds; its presence does not change which tail forms are
    // tried.
    r = r && create_type_statement_2(b, l + 1);
    r = r && consumeToken(b, DB2_TYPE);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TYPE_REFERENCE);
    p = r;
    // type_definition_tail succeeds past the recursion guard for any input, because its last
    // alternative has only optional parts.
    r = r && type_definition_tail(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [distinct]
  private static boolean create_type_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_type_statement_2")) return false;
    // DISTINCT is optional and its result is discarded.
    consumeToken(b, DB2_DISTINCT);
    return true;
  }

  /* <cursor reference> [asensitive | insensitive] <cursor definition tail> */
  public static boolean cursor_definition(PsiBuilder b, int l) {
    // Parses a cursor declaration: a cursor name, an optional sensitivity keyword and the CURSOR
    // ... FOR tail, as DB2_CURSOR_DEFINITION.
    if (!recursion_guard_(b, l, "cursor_definition")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, DB2_CURSOR_DEFINITION, "<cursor definition>");
    // The name is parsed before CURSOR is seen; for "DECLARE v INT" the tail fails at its CURSOR
    // lookahead and the whole definition rolls back.
    r = parseReference(b, l + 1, SqlCompositeElementTypes.SQL_CURSOR_REFERENCE);
    r = r && cursor_definition_1(b, l + 1);
    r = r && cursor_definition_tail(b, l + 1);
    // No pin at this level; a pinned tail that returned true after an error still makes r true
    // here.
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  private static boolean cursor_definition_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "cursor_definition_1")) return false;
    // The sensitivity keyword is optional; the Db2DdlParsing result is discarded.
    Db2DdlParsing.asensitive_insensitive(b, l + 1);
    return true;
  }

  // cursor {cursor_option} for
  //   <select statement | statement reference>
  static boolean cursor_definition_tail(PsiBuilder b, int l) {
    // Parses CURSOR, cursor options, FOR, then a query or statement name; pinned after FOR, so
    // "CURSOR FOR" with a malformed query keeps the node and reports errors.
    if (!recursion_guard_(b, l, "cursor_definition_tail")) return false;
    if (!nextTokenIs(b, DB2_CURSOR)) return false;
    boolean r, p;
    // A frame with no element type: it exists only for pin and error handling, and the node
    // belongs to cursor_definition.
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, DB2_CURSOR);
    // Options always succeed, so only a missing FOR can fail the tail before the pin.
    r = r && cursor_definition_tail_1(b, l + 1);
    r = r && consumeToken(b, DB2_FOR);
    p = r;
    r = r && cursor_definition_tail_3(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // {cursor_option}
  private static boolean cursor_definition_tail_1(PsiBuilder b, int l) {
    // The position is taken inside the loop before each option, so the guard compares against the
    // start of that option.
    if (!recursion_guard_(b, l, "cursor_definition_tail_1")) return false;
    while (true) {
      int c = current_position_(b);
      if (!cursor_option(b, l + 1)) break;
      // Stops when cursor_option succeeded without advancing, which would otherwise loop forever.
      if (!empty_element_parsed_guard_(b, "cursor_definition_tail_1", c)) break;
    }
    return true;
  }

  //top_query_expression | <statement reference>
  private static boolean cursor_definition_tail_3(PsiBuilder b, int l) {
    // A query is tried first; "FOR SELECT ..." matches it, while "FOR s1" falls back to a
    // statement reference for a prepared statement name.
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
    // Parses WITH or WITHOUT followed by RETURN [TO CALLER|CLIENT] or HOLD, for example "WITH
    // RETURN TO CALLER" or "WITHOUT HOLD".
    if (!recursion_guard_(b, l, "cursor_option")) return false;
    // The lookahead accepts either keyword before creating a marker.
    if (!nextTokenIs(b, "", DB2_WITH, DB2_WITHOUT)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = Db2DdlParsing.with_without(b, l + 1);
    // If neither RETURN nor HOLD follows, the section restores WITH or WITHOUT.
    r = r && cursor_option_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // return
  // | hold
  private static boolean cursor_option_1(PsiBuilder b, int l) {
    // RETURN, with its optional target, is tried before HOLD.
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
    // RETURN alone is accepted because the TO part is optional.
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
    // Result ignored: the return target is optional.
    cursor_option_1_0_1_0(b, l + 1);
    return true;
  }

  // to (caller|client)
  private static boolean cursor_option_1_0_1_0(PsiBuilder b, int l) {
    // Each target is tried with parseTokens, which restores TO when CALLER does not follow, so TO
    // CLIENT is then tried from TO.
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
    // Parses FILTER USING followed by a database function call or an expression; the lookahead
    // rejects other tokens before a marker is created.
    if (!recursion_guard_(b, l, "data_filter")) return false;
    if (!nextTokenIs(b, DB2_FILTER)) return false;
    Marker m = enter_section_(b);
    boolean r;
    // FILTER and USING are both required; one without the other rolls back.
    r = consumeTokens(b, 0, DB2_FILTER, DB2_USING);
    r = r && data_filter_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // <db function> | <expression>
  private static boolean data_filter_2(PsiBuilder b, int l) {
    // A database function is tried before a general expression; the two false arguments are passed
    // to parseDatabaseFunction as they stand.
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
    // Parses DECLARE and one of its forms as DB2_DECLARE_STATEMENT; pinned on DECLARE, so an
    // unrecognised form keeps the node with an error.
    if (!recursion_guard_(b, l, "declare_statement")) return false;
    if (!nextTokenIs(b, DB2_DECLARE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, DB2_DECLARE_STATEMENT, null);
    r = consumeToken(b, DB2_DECLARE);
    p = r; // pin = 1
    // The form after DECLARE is chosen by declare_statement_1 in a fixed order.
    r = r && declare_statement_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * Tries the declaration forms in order, with the variable list last. For "DECLARE v INT": v
   * parses as a cursor name but CURSOR fails; the handler needs CONTINUE, EXIT or UNDO; the
   * condition needs CONDITION; return codes need SQLCODE or SQLSTATE; statement declarations need
   * STATEMENT after the names; the variable form then matches.
   */
  private static boolean declare_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "declare_statement_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Global temporary tables start with GLOBAL, so this fails at its lookahead for other input.
    r = global_temporary_table_definition(b, l + 1);
    if (!r) r = cursor_definition(b, l + 1);
    // The handler form is pinned after HANDLER FOR, so once that matches no later alternative is
    // tried.
    if (!r) r = handler_definition(b, l + 1);
    if (!r) r = condition_definition(b, l + 1);
    if (!r) r = return_codes_declaration(b, l + 1);
    if (!r) r = statement_declarations(b, l + 1);
    // The variable list is last because its leading plain identifier could also begin several of
    // the forms above.
    if (!r) r = declare_statement_1_6(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* <variable>, ... (result_set_locator varying | variable_definition_tail) */
  private static boolean declare_statement_1_6(PsiBuilder b, int l) {
    // Parses a comma list of variable names followed by RESULT_SET_LOCATOR VARYING or a variable
    // definition tail, as in "DECLARE a, b INTEGER".
    if (!recursion_guard_(b, l, "declare_statement_1_6")) return false;
    boolean r, p;
    // A frame without an element type; each name becomes its own DB2_VARIABLE_DEFINITION through
    // simple_variable_definition.
    Marker m = enter_section_(b, l, _NONE_);
    r = Db2GeneratedParser.comma_list(b, l + 1, simple_variable_definition_parser_);
    // Pinned after the name list; a missing or malformed type still keeps the names and reports an
    // error.
    p = r;
    r = r && declare_statement_1_6_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // result_set_locator varying
  // | variable_definition_tail
  private static boolean declare_statement_1_6_1(PsiBuilder b, int l) {
    // The locator form is tried first; if RESULT_SET_LOCATOR is not next, the variable definition
    // tail parses the type.
    if (!recursion_guard_(b, l, "declare_statement_1_6_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = parseTokens(b, 1, DB2_RESULT_SET_LOCATOR, DB2_VARYING);
    if (!r) r = Db2DdlParsing.variable_definition_tail(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }
  /**
   * Adapter used by exploitation_rule to parse identifiers as p_list items.
   */
  static final GeneratedParserUtilBase.Parser identifier_parser_ = (b, l) -> SqlGeneratedParserUtil.parseIdentifier(b, l + 1);
  // WITH COMPARISONS | WITH STRONG TYPE RULES | WITH WEAK TYPE RULES ...
  static boolean distinct_type_options(PsiBuilder b, int l) {
    // Parses the options after a distinct type's source type: WITH COMPARISONS, WITH STRONG TYPE
    // RULES, or WITH WEAK TYPE RULES with optional nullability and CHECK clauses.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "distinct_type_options")) return false;
    // All forms begin with WITH, so other tokens are rejected before a marker is created.
    if (!SqlGeneratedParserUtil.nextTokenIs(b, Db2Types.DB2_WITH)) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    // parseTokens restores WITH when COMPARISONS does not follow, so the next alternative starts
    // from WITH again.
    r = SqlGeneratedParserUtil.parseTokens(b, 2, Db2Types.DB2_WITH, Db2Types.DB2_COMPARISONS);
    // The STRONG form needs all four tokens; a partial match is restored before the WEAK form is
    // tried.
    if (!r) r = SqlGeneratedParserUtil.parseTokens(b, 2, Db2Types.DB2_WITH, Db2Types.DB2_STRONG, Db2Types.DB2_TYPE, Db2Types.DB2_RULES);
    if (!r) r = distinct_type_options_2(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }
  /**
   * WEAK TYPE RULES form: after its four tokens the rule is pinned, so malformed nullability or
   * CHECK parts are reported as errors without undoing the WITH WEAK TYPE RULES tokens.
   */
  private static boolean distinct_type_options_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "distinct_type_options_2")) return false;
    boolean r, p;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0);
    r = SqlGeneratedParserUtil.consumeTokens(b, 2, Db2Types.DB2_WITH, Db2Types.DB2_WEAK, Db2Types.DB2_TYPE, Db2Types.DB2_RULES);
    p = r;
    // The nullability part always returns true, so this step never clears r.
    r = r && SqlGeneratedParserUtil.report_error_(b, distinct_type_options_2_4(b, l + 1));
    // The CHECK step still runs after an earlier error because p leads the expression.
    r = p && distinct_type_options_2_5(b, l + 1) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }
  // (NOT NULL | ALLOW NULL | NULL)?
  private static boolean distinct_type_options_2_4(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "distinct_type_options_2_4")) return false;
    // Result ignored: the nullability clause is optional.
    distinct_type_options_2_4_0(b, l + 1);
    return true;
  }
  // NOT NULL | ALLOW NULL | NULL
  private static boolean distinct_type_options_2_4_0(PsiBuilder b, int l) {
    // Two-token forms come first and are tried with parseTokens, so NOT or ALLOW without NULL is
    // restored before bare NULL is tried.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "distinct_type_options_2_4_0")) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.parseTokens(b, 1, Db2Types.DB2_NOT, Db2Types.DB2_NULL);
    if (!r) r = SqlGeneratedParserUtil.parseTokens(b, 1, Db2Types.DB2_ALLOW, Db2Types.DB2_NULL);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, Db2Types.DB2_NULL);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }
  // check_clause?
  private static boolean distinct_type_options_2_5(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "distinct_type_options_2_5")) return false;
    // The CHECK clause is optional and its Db2DdlParsing result is discarded.
    Db2DdlParsing.check_clause(b, l + 1);
    return true;
  }
  // ELSE block_statement_list
  public static boolean else_clause(PsiBuilder b, int l) {
    // Parses ELSE and a statement list as DB2_ELSE_CLAUSE; shared by IF and CASE statements and
    // pinned on ELSE.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "else_clause")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, Db2Types.DB2_ELSE)) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, Db2Types.DB2_ELSE_CLAUSE, null);
    boolean r, p;
    r = SqlGeneratedParserUtil.consumeToken(b, Db2Types.DB2_ELSE);
    p = r;
    // block_statement_list always returns true past its guard, so once ELSE is consumed this
    // clause succeeds.
    r = r && block_statement_list(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }
  // (sql_statement_embedded ';')*
  static boolean embedded_statement_list(PsiBuilder b, int l) {
    // Parses zero or more "statement ;" pairs inside BEGIN COMPOUND; it always returns true, so an
    // empty list is accepted.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "embedded_statement_list")) return false;
    while (true) {
      int c = SqlGeneratedParserUtil.current_position_(b);
      if (!embedded_statement_list_0(b, l + 1)) break;
      // Stops when an item succeeded without consuming input.
      if (!SqlGeneratedParserUtil.empty_element_parsed_guard_(b, "embedded_statement_list", c)) break;
    }
    return true;
  }
  // sql_statement_embedded ';'
  private static boolean embedded_statement_list_0(PsiBuilder b, int l) {
    // Pinned after the statement, so a missing semicolon is reported as an error but the item
    // still counts and the loop continues.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "embedded_statement_list_0")) return false;
    boolean r, p;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0);
    // Delegates to sql_statement_embedded, which calls Db2GeneratedParser.statement.
    r = sql_statement_embedded(b, l + 1);
    p = r;
    r = r && SqlGeneratedParserUtil.consumeToken(b, Db2Types.DB2_SEMICOLON);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }
  // END DECLARE SECTION
  public static boolean end_declare_section_statement(PsiBuilder b, int l) {
    // Parses END DECLARE SECTION as DB2_END_DECLARE_SECTION_STATEMENT; it shares END with block
    // endings, so the lookahead alone does not decide the match.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "end_declare_section_statement")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, Db2Types.DB2_END)) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, Db2Types.DB2_END_DECLARE_SECTION_STATEMENT, null);
    boolean r, p;
    // All three tokens are passed together; the pin argument 2 goes to consumeTokens as it stands.
    r = SqlGeneratedParserUtil.consumeTokens(b, 2, Db2Types.DB2_END, Db2Types.DB2_DECLARE, Db2Types.DB2_SECTION);
    p = r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }
  // WHEN KEY '(' identifier ')' USE method_reference p_list[identifier]
  static boolean exploitation_rule(PsiBuilder b, int l) {
    // Parses WHEN KEY (column) USE method(args); for example "WHEN KEY (c) USE m(c)". No pin, so
    // any missing part restores WHEN.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "exploitation_rule")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, Db2Types.DB2_WHEN)) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // WHEN KEY and the opening parenthesis are matched as one token run.
    r = SqlGeneratedParserUtil.consumeTokens(b, 0, Db2Types.DB2_WHEN, Db2Types.DB2_KEY, Db2Types.DB2_LEFT_PAREN);
    r = r && SqlGeneratedParserUtil.parseIdentifier(b, l + 1);
    r = r && SqlGeneratedParserUtil.consumeTokens(b, 0, Db2Types.DB2_RIGHT_PAREN, Db2Types.DB2_USE);
    r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, Db2ElementTypes.Extra.DB2_METHOD_REFERENCE);
    // The method's argument list is a p_list of plain identifiers through identifier_parser_.
    r = r && Db2GeneratedParser.p_list(b, l + 1, identifier_parser_);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }
  // one option of an external or SQL procedure definition
  static boolean external_and_sql_procedure_option(PsiBuilder b, int l) {
    // Parses one option of an external or SQL procedure as an ordered choice, for the option loop
    // in procedure_definition_tail_1_1. Order matters where forms share a first word: EXTERNAL
    // ACTION is tried before the EXTERNAL [NAME ...] form, which also accepts EXTERNAL alone and
    // would leave ACTION unparsed; PARAMETER CCSID is tried before PARAMETER STYLE and is rolled
    // back when CCSID does not follow.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "external_and_sql_procedure_option")) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = external_and_sql_procedure_option_0(b, l + 1);
    if (!r) r = specific_synonym_definition(b, l + 1);
    if (!r) r = external_and_sql_procedure_option_2(b, l + 1);
    // Bare SQL comes after LANGUAGE SQL, which option_0 handles, and is separate from NO SQL in
    // option_14.
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, Db2Types.DB2_SQL);
    // parseTokens restores CONTAINS when SQL does not follow, so the next alternative starts from
    // CONTAINS.
    if (!r) r = SqlGeneratedParserUtil.parseTokens(b, 0, Db2Types.DB2_CONTAINS, Db2Types.DB2_SQL);
    if (!r) r = external_and_sql_procedure_option_5(b, l + 1);
    if (!r) r = external_and_sql_procedure_option_6(b, l + 1);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, Db2Types.DB2_DETERMINISTIC);
    // The four-token CALLED ON NULL INPUT form is restored as a whole on a partial match.
    if (!r) r = SqlGeneratedParserUtil.parseTokens(b, 0, Db2Types.DB2_CALLED, Db2Types.DB2_ON, Db2Types.DB2_NULL, Db2Types.DB2_INPUT);
    if (!r) r = external_and_sql_procedure_option_9(b, l + 1);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, Db2Types.DB2_AUTONOMOUS);
    if (!r) r = SqlGeneratedParserUtil.parseTokens(b, 0, Db2Types.DB2_INHERIT, Db2Types.DB2_SPECIAL, Db2Types.DB2_REGISTERS);
    if (!r) r = external_and_sql_procedure_option_12(b, l + 1);
    // Must stay before option_17: "EXTERNAL ACTION" would otherwise be parsed as EXTERNAL with no
    // NAME, and ACTION would end the option loop.
    if (!r) r = SqlGeneratedParserUtil.parseTokens(b, 0, Db2Types.DB2_EXTERNAL, Db2Types.DB2_ACTION);
    if (!r) r = external_and_sql_procedure_option_14(b, l + 1);
    if (!r) r = external_and_sql_procedure_option_15(b, l + 1);
    if (!r) r = external_and_sql_procedure_option_16(b, l + 1);
    if (!r) r = external_and_sql_procedure_option_17(b, l + 1);
    if (!r) r = external_and_sql_procedure_option_18(b, l + 1);
    if (!r) r = external_and_sql_procedure_option_19(b, l + 1);
    // DBINFO alone; NO DBINFO is handled by option_14.
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, Db2Types.DB2_DBINFO);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }
  // LANGUAGE ( SQL | C | JAVA | COBOL | CLR | OLE )
  private static boolean external_and_sql_procedure_option_0(PsiBuilder b, int l) {
    // LANGUAGE followed by one of the listed language keywords; LANGUAGE with any other word is
    // restored.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "external_and_sql_procedure_option_0")) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, Db2Types.DB2_LANGUAGE);
    r = r && external_and_sql_procedure_option_0_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }
  // SQL | C | JAVA | COBOL | CLR | OLE
  private static boolean external_and_sql_procedure_option_0_1(PsiBuilder b, int l) {
    // Each alternative is a single token, so a failed attempt consumes nothing before the next is
    // tried.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "external_and_sql_procedure_option_0_1")) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, Db2Types.DB2_SQL);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, Db2Types.DB2_C);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, Db2Types.DB2_JAVA);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, Db2Types.DB2_COBOL);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, Db2Types.DB2_CLR);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, Db2Types.DB2_OLE);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }
  // DYNAMIC? RESULT SETS number
  private static boolean external_and_sql_procedure_option_2(PsiBuilder b, int l) {
    // Parses [DYNAMIC] RESULT SETS n; for "DYNAMIC RESULT SETS 2" all four tokens are consumed,
    // and "DYNAMIC" alone rolls back.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "external_and_sql_procedure_option_2")) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = external_and_sql_procedure_option_2_0(b, l + 1);
    r = r && SqlGeneratedParserUtil.consumeTokens(b, 0, Db2Types.DB2_RESULT, Db2Types.DB2_SETS);
    // The count must be a number; a missing count restores RESULT SETS and DYNAMIC.
    r = r && SqlGeneratedParserUtil.parseNumber(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }
  // DYNAMIC?
  private static boolean external_and_sql_procedure_option_2_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "external_and_sql_procedure_option_2_0")) return false;
    // DYNAMIC is optional and its result is discarded.
    SqlGeneratedParserUtil.consumeToken(b, Db2Types.DB2_DYNAMIC);
    return true;
  }
  // (MODIFIES | READS) SQL DATA
  private static boolean external_and_sql_procedure_option_5(PsiBuilder b, int l) {
    // MODIFIES or READS must be followed by SQL DATA, otherwise the keyword is restored.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "external_and_sql_procedure_option_5")) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = external_and_sql_procedure_option_5_0(b, l + 1);
    r = r && SqlGeneratedParserUtil.consumeTokens(b, 0, Db2Types.DB2_SQL, Db2Types.DB2_DATA);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }
  // MODIFIES | READS
  private static boolean external_and_sql_procedure_option_5_0(PsiBuilder b, int l) {
    // Single-token choice; whichever matches is the access level.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "external_and_sql_procedure_option_5_0")) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, Db2Types.DB2_MODIFIES);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, Db2Types.DB2_READS);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }
  // NOT (DETERMINISTIC | FENCED (THREADSAFE)?)
  private static boolean external_and_sql_procedure_option_6(PsiBuilder b, int l) {
    // NOT followed by DETERMINISTIC or FENCED [THREADSAFE]; NOT with anything else is restored.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "external_and_sql_procedure_option_6")) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, Db2Types.DB2_NOT);
    r = r && external_and_sql_procedure_option_6_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }
  // DETERMINISTIC | FENCED (THREADSAFE)?
  private static boolean external_and_sql_procedure_option_6_1(PsiBuilder b, int l) {
    // DETERMINISTIC is tried first, then the FENCED form.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "external_and_sql_procedure_option_6_1")) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, Db2Types.DB2_DETERMINISTIC);
    if (!r) r = external_and_sql_procedure_option_6_1_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }
  // FENCED (THREADSAFE)?
  private static boolean external_and_sql_procedure_option_6_1_1(PsiBuilder b, int l) {
    // FENCED with an optional THREADSAFE; once FENCED matches this succeeds.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "external_and_sql_procedure_option_6_1_1")) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, Db2Types.DB2_FENCED);
    r = r && external_and_sql_procedure_option_6_1_1_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }
  // (THREADSAFE)?
  private static boolean external_and_sql_procedure_option_6_1_1_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "external_and_sql_procedure_option_6_1_1_1")) return false;
    // THREADSAFE is optional and its result is discarded.
    SqlGeneratedParserUtil.consumeToken(b, Db2Types.DB2_THREADSAFE);
    return true;
  }
  // COMMIT ON RETURN yes_no
  private static boolean external_and_sql_procedure_option_9(PsiBuilder b, int l) {
    // COMMIT ON RETURN followed by the yes_no rule; the three keywords are restored if yes_no
    // fails.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "external_and_sql_procedure_option_9")) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeTokens(b, 0, Db2Types.DB2_COMMIT, Db2Types.DB2_ON, Db2Types.DB2_RETURN);
    r = r && Db2DdlParsing.yes_no(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }
  // (OLD | NEW) SAVEPOINT LEVEL
  private static boolean external_and_sql_procedure_option_12(PsiBuilder b, int l) {
    // OLD or NEW followed by SAVEPOINT LEVEL; the leading keyword is restored when SAVEPOINT LEVEL
    // does not follow.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "external_and_sql_procedure_option_12")) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = external_and_sql_procedure_option_12_0(b, l + 1);
    r = r && SqlGeneratedParserUtil.consumeTokens(b, 0, Db2Types.DB2_SAVEPOINT, Db2Types.DB2_LEVEL);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }
  // OLD | NEW
  private static boolean external_and_sql_procedure_option_12_0(PsiBuilder b, int l) {
    // Single-token choice between OLD and NEW.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "external_and_sql_procedure_option_12_0")) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, Db2Types.DB2_OLD);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, Db2Types.DB2_NEW);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }
  // NO (SQL | EXTERNAL ACTION | DBINFO)
  private static boolean external_and_sql_procedure_option_14(PsiBuilder b, int l) {
    // NO followed by SQL, EXTERNAL ACTION or DBINFO; NO with anything else is restored.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "external_and_sql_procedure_option_14")) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, Db2Types.DB2_NO);
    r = r && external_and_sql_procedure_option_14_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }
  // SQL | EXTERNAL ACTION | DBINFO
  private static boolean external_and_sql_procedure_option_14_1(PsiBuilder b, int l) {
    // EXTERNAL ACTION uses parseTokens so EXTERNAL alone is restored before DBINFO is tried.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "external_and_sql_procedure_option_14_1")) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, Db2Types.DB2_SQL);
    if (!r) r = SqlGeneratedParserUtil.parseTokens(b, 0, Db2Types.DB2_EXTERNAL, Db2Types.DB2_ACTION);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, Db2Types.DB2_DBINFO);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }
  // PARAMETER ccsid_table_option
  private static boolean external_and_sql_procedure_option_15(PsiBuilder b, int l) {
    // PARAMETER followed by a CCSID table option; if that fails, PARAMETER is restored and
    // option_16 tries PARAMETER STYLE.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "external_and_sql_procedure_option_15")) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, Db2Types.DB2_PARAMETER);
    r = r && Db2DdlParsing.ccsid_table_option(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }
  // PARAMETER STYLE followed by the style name
  private static boolean external_and_sql_procedure_option_16(PsiBuilder b, int l) {
    // PARAMETER STYLE followed by a style name; the two keywords are restored when no listed style
    // follows.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "external_and_sql_procedure_option_16")) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeTokens(b, 0, Db2Types.DB2_PARAMETER, Db2Types.DB2_STYLE);
    r = r && external_and_sql_procedure_option_16_2(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }
  // external_and_sql_procedure_option_16_2
  //   : 'DB2GENERAL'
  //   | 'DB2SQL'
  //   | 'GENERAL'
  //   | 'GENERAL WITH NULLS'
  //   | 'JAVA'
  //   | 'SQL'
  //   ;
  private static boolean external_and_sql_procedure_option_16_2(PsiBuilder builder, int level) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "external_and_sql_procedure_option_16_2")) return false;
    boolean result_;
    PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder);
    // DB2GENERAL and DB2SQL are tried first as single tokens.
    result_ = SqlGeneratedParserUtil.consumeToken(builder, DB2_DB2GENERAL);
    if (!result_) result_ = SqlGeneratedParserUtil.consumeToken(builder, DB2_DB2SQL);
    // 'GENERAL WITH NULLS' is tried before the single-token 'GENERAL', which would leave WITH NULLS unparsed.
    if (!result_) result_ = SqlGeneratedParserUtil.parseTokens(builder, 0, DB2_GENERAL, DB2_WITH, DB2_NULLS);
    if (!result_) result_ = SqlGeneratedParserUtil.consumeToken(builder, DB2_GENERAL);
    if (!result_) result_ = SqlGeneratedParserUtil.consumeToken(builder, DB2_JAVA);
    if (!result_) result_ = SqlGeneratedParserUtil.consumeToken(builder, DB2_SQL);
    SqlGeneratedParserUtil.exit_section_(builder, marker_, null, result_);
    return result_;
  }

  // external_and_sql_procedure_option_17
  //   : 'EXTERNAL' external_and_sql_procedure_option_17_1
  //   ;
  private static boolean external_and_sql_procedure_option_17(PsiBuilder builder, int level) {
    // EXTERNAL with an optional NAME part, so "EXTERNAL" alone succeeds; "EXTERNAL ACTION" never
    // reaches here because it is matched earlier in the option choice.
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "external_and_sql_procedure_option_17")) return false;
    boolean result_;
    PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder);
    result_ = SqlGeneratedParserUtil.consumeToken(builder, DB2_EXTERNAL);
    // Always true, so success depends only on EXTERNAL being present.
    result_ = result_ && external_and_sql_procedure_option_17_1(builder, level + 1);
    SqlGeneratedParserUtil.exit_section_(builder, marker_, null, result_);
    return result_;
  }

  // external_and_sql_procedure_option_17_1
  //   : external_and_sql_procedure_option_17_1_0?
  //   ;
  private static boolean external_and_sql_procedure_option_17_1(PsiBuilder builder, int level) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "external_and_sql_procedure_option_17_1")) return false;
    // Result ignored: the NAME part is optional.
    external_and_sql_procedure_option_17_1_0(builder, level + 1);
    return true;
  }

  // external_and_sql_procedure_option_17_1_0
  //   : ( 'NAME' external_and_sql_procedure_option_17_1_0_1 )
  //   ;
  private static boolean external_and_sql_procedure_option_17_1_0(PsiBuilder builder, int level) {
    // NAME followed by a string or identifier; NAME with neither is restored, leaving EXTERNAL
    // alone as the option, and NAME then ends the option loop.
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "external_and_sql_procedure_option_17_1_0")) return false;
    boolean result_;
    PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder);
    result_ = SqlGeneratedParserUtil.consumeToken(builder, DB2_NAME);
    result_ = result_ && external_and_sql_procedure_option_17_1_0_1(builder, level + 1);
    SqlGeneratedParserUtil.exit_section_(builder, marker_, null, result_);
    return result_;
  }

  // external_and_sql_procedure_option_17_1_0_1
  //   : string | identifier
  //   ;
  private static boolean external_and_sql_procedure_option_17_1_0_1(PsiBuilder builder, int level) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "external_and_sql_procedure_option_17_1_0_1")) return false;
    boolean result_;
    PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder);
    // A string is tried before an identifier for the external name.
    result_ = SqlGeneratedParserUtil.parseString(builder, level + 1);
    if (!result_) result_ = SqlGeneratedParserUtil.parseIdentifier(builder, level + 1);
    SqlGeneratedParserUtil.exit_section_(builder, marker_, null, result_);
    return result_;
  }

  // external_and_sql_procedure_option_18
  //   : 'FENCED' external_and_sql_procedure_option_18_1
  //   ;
  private static boolean external_and_sql_procedure_option_18(PsiBuilder builder, int level) {
    // FENCED with an optional THREADSAFE or NOT THREADSAFE; NOT FENCED is matched earlier by
    // option_6.
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "external_and_sql_procedure_option_18")) return false;
    boolean result_;
    PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder);
    result_ = SqlGeneratedParserUtil.consumeToken(builder, DB2_FENCED);
    // Always true, so FENCED alone is accepted.
    result_ = result_ && external_and_sql_procedure_option_18_1(builder, level + 1);
    SqlGeneratedParserUtil.exit_section_(builder, marker_, null, result_);
    return result_;
  }

  // external_and_sql_procedure_option_18_1
  //   : external_and_sql_procedure_option_18_1_0?
  //   ;
  private static boolean external_and_sql_procedure_option_18_1(PsiBuilder builder, int level) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "external_and_sql_procedure_option_18_1")) return false;
    // Result ignored: the thread-safety qualifier is optional.
    external_and_sql_procedure_option_18_1_0(builder, level + 1);
    return true;
  }

  // external_and_sql_procedure_option_18_1_0
  //   : 'THREADSAFE'
  //   | 'NOT' 'THREADSAFE'
  //   ;
  private static boolean external_and_sql_procedure_option_18_1_0(PsiBuilder builder, int level) {
    // THREADSAFE first; NOT THREADSAFE uses parseTokens so a NOT not followed by THREADSAFE is
    // restored.
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "external_and_sql_procedure_option_18_1_0")) return false;
    boolean result_;
    PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder);
    result_ = SqlGeneratedParserUtil.consumeToken(builder, DB2_THREADSAFE);
    if (!result_) result_ = SqlGeneratedParserUtil.parseTokens(builder, 0, DB2_NOT, DB2_THREADSAFE);
    SqlGeneratedParserUtil.exit_section_(builder, marker_, null, result_);
    return result_;
  }

  // external_and_sql_procedure_option_19
  //   : 'PROGRAM' 'TYPE' external_and_sql_procedure_option_19_2
  //   ;
  private static boolean external_and_sql_procedure_option_19(PsiBuilder builder, int level) {
    // PROGRAM TYPE followed by SUB or MAIN; anything else restores PROGRAM TYPE.
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "external_and_sql_procedure_option_19")) return false;
    boolean result_;
    PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder);
    result_ = SqlGeneratedParserUtil.consumeTokens(builder, 0, DB2_PROGRAM, DB2_TYPE);
    result_ = result_ && external_and_sql_procedure_option_19_2(builder, level + 1);
    SqlGeneratedParserUtil.exit_section_(builder, marker_, null, result_);
    return result_;
  }

  // external_and_sql_procedure_option_19_2
  //   : 'SUB'
  //   | 'MAIN'
  //   ;
  private static boolean external_and_sql_procedure_option_19_2(PsiBuilder builder, int level) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "external_and_sql_procedure_option_19_2")) return false;
    boolean result_;
    PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder);
    result_ = SqlGeneratedParserUtil.consumeToken(builder, DB2_SUB);
    if (!result_) result_ = SqlGeneratedParserUtil.consumeToken(builder, DB2_MAIN);
    SqlGeneratedParserUtil.exit_section_(builder, marker_, null, result_);
    return result_;
  }

  // field_definition
  //   : field_reference type_element
  //   ;
  public static boolean field_definition(PsiBuilder builder, int level) {
    // Parses a field of a ROW type as a field reference and a type element, as
    // DB2_FIELD_DEFINITION; used per item by field_definition_parser_.
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "field_definition")) return false;
    boolean result_;
    PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder, level, _NONE_, DB2_FIELD_DEFINITION, "<field definition>");
    // The field name is parsed as DB2_FIELD_REFERENCE, unlike column_intype_definition, which uses
    // a plain identifier.
    result_ = SqlGeneratedParserUtil.parseReference(builder, level + 1, DB2_FIELD_REFERENCE);
    result_ = result_ && Db2DdlParsing.type_element(builder, level + 1);
    // Not pinned: a missing type rolls back the name and no field node is left.
    SqlGeneratedParserUtil.exit_section_(builder, level, marker_, result_, false, null);
    return result_;
  }

  // for_loop_body
  //   : 'DO' block_statement_list
  //   ;
  static boolean for_loop_body(PsiBuilder builder, int level) {
    // Parses DO and a statement list for FOR loops; pinned on DO, and the list step always
    // succeeds, so the body returns true whenever DO is present.
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "for_loop_body")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(builder, DB2_DO)) return false;
    boolean result_, pinned_;
    PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder, level, _NONE_);
    result_ = SqlGeneratedParserUtil.consumeToken(builder, DB2_DO);
    pinned_ = result_; // pin = 1
    // block_statement_list returns true past its guard, so an empty "DO END FOR" body is accepted.
    result_ = result_ && block_statement_list(builder, level + 1);
    SqlGeneratedParserUtil.exit_section_(builder, level, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // for_loop_statement
  //   : 'FOR' for_loop_variable_definition for_loop_body 'END' 'FOR' label_reference?
  //   ;
  public static boolean for_loop_statement(PsiBuilder builder, int level) {
    // Parses FOR var AS target DO ... END FOR [label] as DB2_FOR_LOOP_STATEMENT; pinned on FOR, so
    // every later part is tried and errors are reported instead of rolling back.
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "for_loop_statement")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(builder, DB2_FOR)) return false;
    boolean result_, pinned_;
    PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder, level, _NONE_, DB2_FOR_LOOP_STATEMENT, null);
    result_ = SqlGeneratedParserUtil.consumeToken(builder, DB2_FOR);
    pinned_ = result_; // pin = 1
    // The variable definition is itself pinned on its identifier, so a malformed target is
    // reported there.
    result_ = result_ && SqlGeneratedParserUtil.report_error_(builder, for_loop_variable_definition(builder, level + 1));
    // The body is still parsed after a failed variable definition because p leads the expression.
    result_ = pinned_ && SqlGeneratedParserUtil.report_error_(builder, for_loop_body(builder, level + 1)) && result_;
    // END FOR is matched as a pair; a missing END or FOR records an error through report_error_
    // and clears r.
    result_ = pinned_ && SqlGeneratedParserUtil.report_error_(builder, SqlGeneratedParserUtil.consumeTokens(builder, -1, DB2_END, DB2_FOR)) && result_;
    // The trailing label always returns true, so this step only consumes it when present.
    result_ = pinned_ && for_loop_statement_5(builder, level + 1) && result_;
    SqlGeneratedParserUtil.exit_section_(builder, level, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // label_reference?
  private static boolean for_loop_statement_5(PsiBuilder builder, int level) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "for_loop_statement_5")) return false;
    // The closing label is an SQL_LABEL_REFERENCE and is optional, so its result is discarded.
    SqlGeneratedParserUtil.parseReference(builder, level + 1, SQL_LABEL_REFERENCE);
    return true;
  }

  // for_loop_target
  //   : for_loop_target_0 top_query_expression
  //   ;
  static boolean for_loop_target(PsiBuilder builder, int level) {
    // Parses an optional cursor prefix and a query, as in "c1 CURSOR WITH HOLD FOR SELECT ..." or
    // plain "SELECT ...".
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "for_loop_target")) return false;
    boolean result_;
    PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder);
    // Always true; it consumes the cursor prefix only when the whole prefix matches.
    result_ = for_loop_target_0(builder, level + 1);
    // The query is required; without it the section restores any consumed prefix.
    result_ = result_ && Db2DmlParsing.top_query_expression(builder, level + 1);
    SqlGeneratedParserUtil.exit_section_(builder, marker_, null, result_);
    return result_;
  }

  // for_loop_target_0_0?
  private static boolean for_loop_target_0(PsiBuilder builder, int level) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "for_loop_target_0")) return false;
    // Result ignored: the cursor prefix is optional.
    for_loop_target_0_0(builder, level + 1);
    return true;
  }

  // for_loop_target_0_0
  //   : cursor_reference asensitive_insensitive? 'CURSOR' for_loop_target_0_0_3 'FOR'
  //   ;
  private static boolean for_loop_target_0_0(PsiBuilder builder, int level) {
    // Cursor prefix: name, optional sensitivity, CURSOR, optional hold option, FOR. When the first
    // word is not followed by CURSOR, as in "SELECT ...", the section restores it so the query can
    // start there.
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "for_loop_target_0_0")) return false;
    boolean result_;
    PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder);
    result_ = SqlGeneratedParserUtil.parseReference(builder, level + 1, SQL_CURSOR_REFERENCE);
    result_ = result_ && for_loop_target_0_0_1(builder, level + 1);
    // CURSOR is what confirms the prefix; everything consumed before it is restored if it is
    // missing.
    result_ = result_ && SqlGeneratedParserUtil.consumeToken(builder, DB2_CURSOR);
    result_ = result_ && for_loop_target_0_0_3(builder, level + 1);
    // FOR closes the prefix and must be present for the prefix to be kept.
    result_ = result_ && SqlGeneratedParserUtil.consumeToken(builder, DB2_FOR);
    SqlGeneratedParserUtil.exit_section_(builder, marker_, null, result_);
    return result_;
  }

  // asensitive_insensitive?
  private static boolean for_loop_target_0_0_1(PsiBuilder builder, int level) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "for_loop_target_0_0_1")) return false;
    // The sensitivity keyword is optional and its result is discarded.
    Db2DdlParsing.asensitive_insensitive(builder, level + 1);
    return true;
  }

  // for_loop_target_0_0_3_0?
  private static boolean for_loop_target_0_0_3(PsiBuilder builder, int level) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "for_loop_target_0_0_3")) return false;
    // Result ignored: the hold option is optional.
    for_loop_target_0_0_3_0(builder, level + 1);
    return true;
  }

  // 'WITHOUT' 'HOLD' | 'WITH' 'HOLD'
  private static boolean for_loop_target_0_0_3_0(PsiBuilder builder, int level) {
    // Each form uses parseTokens, so a WITHOUT or WITH not followed by HOLD is restored before the
    // next form is tried.
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "for_loop_target_0_0_3_0")) return false;
    boolean result_;
    PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder);
    result_ = SqlGeneratedParserUtil.parseTokens(builder, 0, DB2_WITHOUT, DB2_HOLD);
    if (!result_) result_ = SqlGeneratedParserUtil.parseTokens(builder, 0, DB2_WITH, DB2_HOLD);
    SqlGeneratedParserUtil.exit_section_(builder, marker_, null, result_);
    return result_;
  }

  /**
   * DB2 "for loop variable definition"
   * <pre>
   * for_loop_variable_definition
   *   : identifier 'AS' for_loop_target
   * </pre>
   */
  // for_loop_variable_definition
  //   : identifier 'AS' for_loop_target
  //   ;
  public static boolean for_loop_variable_definition(PsiBuilder builder, int level) {
    // Parses the loop variable and its target as DB2_VARIABLE_DEFINITION, with the _COLLAPSE_
    // modifier and a display name for errors.
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "for_loop_variable_definition")) return false;
    boolean result_, pinned_;
    PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder, level, _COLLAPSE_, DB2_VARIABLE_DEFINITION, "<for loop variable definition>");
    result_ = SqlGeneratedParserUtil.parseIdentifier(builder, level + 1);
    // Pinned on the identifier, so "FOR r SELECT ..." reports the missing AS and still parses the
    // target.
    pinned_ = result_; // pin = 1
    // report_error_ records an error when AS is missing; r is cleared but parsing continues.
    result_ = result_ && report_error_(builder, SqlGeneratedParserUtil.consumeToken(builder, DB2_AS));
    // The target is attempted whenever the identifier was parsed, because p leads the expression.
    result_ = pinned_ && for_loop_target(builder, level + 1) && result_;
    SqlGeneratedParserUtil.exit_section_(builder, level, marker_, result_, pinned_, null);
    // True once the identifier parsed, which makes the report_error_ in for_loop_statement see
    // success.
    return result_ || pinned_;
  }

  // from_to
  //   : ( 'FROM' | 'TO' )
  //   ;
  static boolean from_to(PsiBuilder builder, int level) {
    // Accepts FROM or TO; used twice in a type mapping tail and as a negative lookahead in
    // create_type_mapping_statement_3.
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "from_to")) return false;
    // The lookahead rejects other tokens before a marker is created.
    if (!SqlGeneratedParserUtil.nextTokenIs(builder, "", DB2_FROM, DB2_TO)) return false;
    boolean result_;
    PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder);
    result_ = SqlGeneratedParserUtil.consumeToken(builder, DB2_FROM);
    if (!result_) result_ = SqlGeneratedParserUtil.consumeToken(builder, DB2_TO);
    SqlGeneratedParserUtil.exit_section_(builder, marker_, null, result_);
    return result_;
  }

  // function_definition_tail
  //   : function_parameter_list returns_ex_clause function_definition_tail_2 function_definition_tail_3
  //   ;
  static boolean function_definition_tail(PsiBuilder builder, int level) {
    // Parses a parenthesised parameter list, a RETURNS clause, options and an optional body; it
    // needs a left parenthesis first, so "CREATE FUNCTION f RETURNS INT" fails here and the
    // caller's pin keeps the statement with an error.
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "function_definition_tail")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(builder, DB2_LEFT_PAREN)) return false;
    boolean result_;
    PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder);
    // The parameter list is required and becomes a DB2_PARAMETER_LIST node.
    result_ = function_parameter_list(builder, level + 1);
    // RETURNS is required; the tail has no pin, so its absence rolls back the parameter list too.
    result_ = result_ && returns_ex_clause(builder, level + 1);
    // Options and body are both optional and always succeed past their guards.
    result_ = result_ && function_definition_tail_2(builder, level + 1);
    result_ = result_ && function_definition_tail_3(builder, level + 1);
    SqlGeneratedParserUtil.exit_section_(builder, marker_, null, result_);
    return result_;
  }

  // function_definition_tail_2
  //   : function_option*
  //   ;
  private static boolean function_definition_tail_2(PsiBuilder builder, int level) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "function_definition_tail_2")) return false;
    // The position is taken before the first option and refreshed after each one for the progress
    // guard.
    int position_ = SqlGeneratedParserUtil.current_position_(builder);
    // Each function_option call consumes at most one option; the loop keeps going until none
    // matches.
    while (function_option(builder, level + 1)) {
      // Ends the loop if an option succeeded without consuming input.
      if (!SqlGeneratedParserUtil.empty_element_parsed_guard_(builder, "function_definition_tail_2", position_)) break;
      position_ = SqlGeneratedParserUtil.current_position_(builder);
    }
    return true;
  }

  // function_definition_tail_3
  //   : SQL_function_body?
  //   ;
  private static boolean function_definition_tail_3(PsiBuilder builder, int level) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "function_definition_tail_3")) return false;
    // The body, a RETURN or a BEGIN block, is optional, so its result is discarded.
    SQL_function_body(builder, level + 1);
    return true;
  }

  // function_option
  //   : function_option_0
  //   | specific_synonym_definition
  //   | function_option_2
  //   | 'DETERMINISTIC'
  //   | ( 'STATIC' 'DISPATCH' )
  //   | ( 'RETURNS' 'NULL' 'ON' 'NULL' 'INPUT' )
  //   | ( 'NULL' 'CALL' )
  //   | ( 'CALLED' 'ON' 'NULL' 'INPUT' )
  //   | function_option_8
  //   | function_option_9
  //   | function_option_10
  //   | function_option_11
  //   | function_option_12
  //   | 'SQL'
  //   | ( 'CONTAINS' 'SQL' )
  //   | function_option_15
  //   | function_option_16
  //   | ( 'FINAL' 'CALL' )
  //   | ( 'DISALLOW' 'PARALLEL' )
  //   | function_option_19
  //   | 'DBINFO'
  //   | function_option_21
  //   | function_option_22
  //   | function_option_23
  //   | function_option_24
  //   | ( 'AS' 'TEMPLATE' )
  //   ;
  static boolean function_option(PsiBuilder builder, int level) {
    // Parses one function option as an ordered choice. Multi-token alternatives use parseTokens,
    // which restores a partial match before the next alternative, so "RETURNS NULL ON NULL INPUT"
    // cannot leave RETURNS consumed when the later tokens differ. Alternatives that share a first
    // word, such as NOT, NO, PARAMETER and FENCED, are each grouped in one sub-rule.
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "function_option")) return false;
    boolean result_;
    PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder);
    result_ = function_option_0(builder, level + 1);
    if (!result_) result_ = specific_synonym_definition(builder, level + 1);
    if (!result_) result_ = function_option_2(builder, level + 1);
    // DETERMINISTIC alone; NOT DETERMINISTIC is handled by function_option_8.
    if (!result_) result_ = SqlGeneratedParserUtil.consumeToken(builder, DB2_DETERMINISTIC);
    if (!result_) result_ = SqlGeneratedParserUtil.parseTokens(builder, 0, DB2_STATIC, DB2_DISPATCH);
    // Five tokens that must all match; otherwise nothing is consumed.
    if (!result_) result_ = SqlGeneratedParserUtil.parseTokens(builder, 0, DB2_RETURNS, DB2_NULL, DB2_ON, DB2_NULL, DB2_INPUT);
    // NULL CALL comes after the RETURNS NULL ... form; the two start with different tokens, so
    // their order does not affect which one matches.
    if (!result_) result_ = SqlGeneratedParserUtil.parseTokens(builder, 0, DB2_NULL, DB2_CALL);
    if (!result_) result_ = SqlGeneratedParserUtil.parseTokens(builder, 0, DB2_CALLED, DB2_ON, DB2_NULL, DB2_INPUT);
    if (!result_) result_ = function_option_8(builder, level + 1);
    if (!result_) result_ = function_option_9(builder, level + 1);
    if (!result_) result_ = function_option_10(builder, level + 1);
    if (!result_) result_ = function_option_11(builder, level + 1);
    if (!result_) result_ = function_option_12(builder, level + 1);
    // Bare SQL; NO SQL and CONTAINS SQL are matched by their own alternatives.
    if (!result_) result_ = SqlGeneratedParserUtil.consumeToken(builder, DB2_SQL);
    if (!result_) result_ = SqlGeneratedParserUtil.parseTokens(builder, 0, DB2_CONTAINS, DB2_SQL);
    if (!result_) result_ = function_option_15(builder, level + 1);
    if (!result_) result_ = function_option_16(builder, level + 1);
    if (!result_) result_ = SqlGeneratedParserUtil.parseTokens(builder, 0, DB2_FINAL, DB2_CALL);
    if (!result_) result_ = SqlGeneratedParserUtil.parseTokens(builder, 0, DB2_DISALLOW, DB2_PARALLEL);
    if (!result_) result_ = function_option_19(builder, level + 1);
    // DBINFO alone; NO DBINFO is in function_option_9.
    if (!result_) result_ = SqlGeneratedParserUtil.consumeToken(builder, DB2_DBINFO);
    if (!result_) result_ = function_option_21(builder, level + 1);
    if (!result_) result_ = function_option_22(builder, level + 1);
    if (!result_) result_ = function_option_23(builder, level + 1);
    if (!result_) result_ = function_option_24(builder, level + 1);
    // AS TEMPLATE is tried last; parseTokens restores AS when TEMPLATE does not follow.
    if (!result_) result_ = SqlGeneratedParserUtil.parseTokens(builder, 0, DB2_AS, DB2_TEMPLATE);
    SqlGeneratedParserUtil.exit_section_(builder, marker_, null, result_);
    return result_;
  }

  // function_option_0
  //   : 'LANGUAGE' function_option_0_1
  //   ;
  private static boolean function_option_0(PsiBuilder builder, int level) {
    // LANGUAGE followed by one of the listed languages; LANGUAGE with any other word is restored.
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "function_option_0")) return false;
    boolean result_;
    PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder);
    result_ = SqlGeneratedParserUtil.consumeToken(builder, DB2_LANGUAGE);
    result_ = result_ && function_option_0_1(builder, level + 1);
    SqlGeneratedParserUtil.exit_section_(builder, marker_, null, result_);
    return result_;
  }

  // function_option_0_1
  //   : 'SQL'
  //   | 'C'
  //   | 'JAVA'
  //   | 'CLR'
  //   | 'OLEDB'
  //   | 'OLE'
  //   ;
  private static boolean function_option_0_1(PsiBuilder builder, int level) {
    // Single-token choice; OLEDB and OLE are separate token types.
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "function_option_0_1")) return false;
    boolean result_;
    PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder);
    result_ = SqlGeneratedParserUtil.consumeToken(builder, DB2_SQL);
    if (!result_) result_ = SqlGeneratedParserUtil.consumeToken(builder, DB2_C);
    if (!result_) result_ = SqlGeneratedParserUtil.consumeToken(builder, DB2_JAVA);
    if (!result_) result_ = SqlGeneratedParserUtil.consumeToken(builder, DB2_CLR);
    if (!result_) result_ = SqlGeneratedParserUtil.consumeToken(builder, DB2_OLEDB);
    if (!result_) result_ = SqlGeneratedParserUtil.consumeToken(builder, DB2_OLE);
    SqlGeneratedParserUtil.exit_section_(builder, marker_, null, result_);
    return result_;
  }

  // function_option_2
  //   : 'EXTERNAL' function_option_2_1
  //   ;
  private static boolean function_option_2(PsiBuilder builder, int level) {
    // EXTERNAL with an optional ACTION or NAME part, so "EXTERNAL" alone is accepted.
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "function_option_2")) return false;
    boolean result_;
    PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder);
    result_ = SqlGeneratedParserUtil.consumeToken(builder, DB2_EXTERNAL);
    // Always true, so success depends only on EXTERNAL.
    result_ = result_ && function_option_2_1(builder, level + 1);
    SqlGeneratedParserUtil.exit_section_(builder, marker_, null, result_);
    return result_;
  }

  // function_option_2_1
  //   : function_option_2_1_0?
  //   ;
  private static boolean function_option_2_1(PsiBuilder builder, int level) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "function_option_2_1")) return false;
    // Result ignored: the ACTION or NAME part is optional.
    function_option_2_1_0(builder, level + 1);
    return true;
  }
  /**
   * ACTION is tried first, then NAME with its value.
   */
  private static boolean function_option_2_1_0(PsiBuilder b, int l) {  // DB2_ACTION |function_option_2_1_0_1
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "function_option_2_1_0")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = SqlGeneratedParserUtil.consumeToken(b, DB2_ACTION);
    if (!r) r = function_option_2_1_0_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }
  
  /**
   * NAME must be followed by a string or identifier, otherwise NAME is restored and EXTERNAL
   * stands alone.
   */
  private static boolean function_option_2_1_0_1(PsiBuilder b, int l) {  // DB2_NAME function_option_2_1_0_1_1
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "function_option_2_1_0_1")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = SqlGeneratedParserUtil.consumeToken(b, DB2_NAME);
    r = r && function_option_2_1_0_1_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }
  
  /**
   * A string is tried before an identifier for the external name.
   */
  private static boolean function_option_2_1_0_1_1(PsiBuilder b, int l) {  // String | Identifier
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "function_option_2_1_0_1_1")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = SqlGeneratedParserUtil.parseString(b, l + 1);
    if (!r) r = SqlGeneratedParserUtil.parseIdentifier(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }
  
  /* ********************************************************** */
  // DB2_NOT function_option_8_1
  private static boolean function_option_8(PsiBuilder b, int l) {
    // NOT followed by NULL CALL, DETERMINISTIC or FENCED [THREADSAFE]; NOT with anything else is
    // restored.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "function_option_8")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = SqlGeneratedParserUtil.consumeToken(b, DB2_NOT);
    r = r && function_option_8_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }
  
  // DB2_NULL DB2_CALL | DB2_DETERMINISTIC | function_option_8_1_2
  private static boolean function_option_8_1(PsiBuilder b, int l) {
    // NULL CALL uses parseTokens so a lone NULL is restored before DETERMINISTIC is tried.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "function_option_8_1")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = SqlGeneratedParserUtil.parseTokens(b, 0, DB2_NULL, DB2_CALL);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, DB2_DETERMINISTIC);
    if (!r) r = function_option_8_1_2(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }
  
  // DB2_FENCED function_option_8_1_2_1
  private static boolean function_option_8_1_2(PsiBuilder b, int l) {
    // FENCED with an optional THREADSAFE; it succeeds once FENCED is consumed.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "function_option_8_1_2")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = SqlGeneratedParserUtil.consumeToken(b, DB2_FENCED);
    r = r && function_option_8_1_2_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }
  
  // DB2_THREADSAFE?
  private static boolean function_option_8_1_2_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "function_option_8_1_2_1")) return false;
    // THREADSAFE is optional and its result is discarded.
    SqlGeneratedParserUtil.consumeToken(b, DB2_THREADSAFE);
    return true;
  }
  
  /* ********************************************************** */
  // DB2_NO function_option_9_1
  private static boolean function_option_9(PsiBuilder b, int l) {
    // NO followed by one of the listed words; NO with anything else is restored.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "function_option_9")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = SqlGeneratedParserUtil.consumeToken(b, DB2_NO);
    r = r && function_option_9_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }
  
  // DB2_EXTERNAL DB2_ACTION | DB2_SQL | DB2_SCRATCHPAD | DB2_FINAL DB2_CALL | DB2_DBINFO
  private static boolean function_option_9_1(PsiBuilder b, int l) {
    // Two-token forms use parseTokens, so a partial EXTERNAL or FINAL is restored before the next
    // form is tried.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "function_option_9_1")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = SqlGeneratedParserUtil.parseTokens(b, 0, DB2_EXTERNAL, DB2_ACTION);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, DB2_SQL);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, DB2_SCRATCHPAD);
    if (!r) r = SqlGeneratedParserUtil.parseTokens(b, 0, DB2_FINAL, DB2_CALL);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, DB2_DBINFO);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }
  
  /* ********************************************************** */
  // DB2_CARDINALITY Number
  private static boolean function_option_10(PsiBuilder b, int l) {
    // CARDINALITY followed by a required number; without the number, CARDINALITY is restored.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "function_option_10")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = SqlGeneratedParserUtil.consumeToken(b, DB2_CARDINALITY);
    r = r && SqlGeneratedParserUtil.parseNumber(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }
  
  /* ********************************************************** */
  // DB2_PARAMETER function_option_11_1
  private static boolean function_option_11(PsiBuilder b, int l) {
    // PARAMETER followed by STYLE ... or a CCSID table option; PARAMETER is restored if neither
    // follows.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "function_option_11")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = SqlGeneratedParserUtil.consumeToken(b, DB2_PARAMETER);
    r = r && function_option_11_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }
  
  // function_option_11_1_0 | ccsid_table_option
  private static boolean function_option_11_1(PsiBuilder b, int l) {
    // The STYLE form is tried first; when STYLE is absent it consumes nothing and the CCSID option
    // is tried.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "function_option_11_1")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = function_option_11_1_0(b, l + 1);
    if (!r) r = Db2DdlParsing.ccsid_table_option(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }
  
  // DB2_STYLE function_option_11_1_0_1
  private static boolean function_option_11_1_0(PsiBuilder b, int l) {
    // STYLE must be followed by one of the three style keywords, otherwise STYLE is restored.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "function_option_11_1_0")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = SqlGeneratedParserUtil.consumeToken(b, DB2_STYLE);
    r = r && function_option_11_1_0_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }
  
  // DB2_DB2GENERAL | DB2_JAVA | DB2_SQL
  private static boolean function_option_11_1_0_1(PsiBuilder b, int l) {
    // Only DB2GENERAL, JAVA and SQL are accepted here, fewer styles than
    // external_and_sql_procedure_option_16_2 allows.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "function_option_11_1_0_1")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = SqlGeneratedParserUtil.consumeToken(b, DB2_DB2GENERAL);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, DB2_JAVA);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, DB2_SQL);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }
  
  /* ********************************************************** */
  // DB2_FENCED function_option_12_1
  private static boolean function_option_12(PsiBuilder b, int l) {
    // FENCED with an optional THREADSAFE or NOT THREADSAFE; NOT FENCED is matched earlier by
    // function_option_8.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "function_option_12")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = SqlGeneratedParserUtil.consumeToken(b, DB2_FENCED);
    r = r && function_option_12_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }
  
  // function_option_12_1_0?
  private static boolean function_option_12_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "function_option_12_1")) return false;
    // Result ignored: the thread-safety qualifier is optional.
    function_option_12_1_0(b, l + 1);
    return true;
  }
  
  // DB2_THREADSAFE | DB2_NOT DB2_THREADSAFE
  private static boolean function_option_12_1_0(PsiBuilder b, int l) {
    // NOT THREADSAFE uses parseTokens so a NOT not followed by THREADSAFE is restored.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "function_option_12_1_0")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = SqlGeneratedParserUtil.consumeToken(b, DB2_THREADSAFE);
    if (!r) r = SqlGeneratedParserUtil.parseTokens(b, 0, DB2_NOT, DB2_THREADSAFE);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }
  
  /* ********************************************************** */
  // function_option_15_0 DB2_SQL DB2_DATA
  private static boolean function_option_15(PsiBuilder b, int l) {
    // MODIFIES or READS followed by SQL DATA; the first keyword is restored when SQL DATA does not
    // follow.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "function_option_15")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = function_option_15_0(b, l + 1);
    r = r && SqlGeneratedParserUtil.consumeTokens(b, 0, DB2_SQL, DB2_DATA);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }
  
  // DB2_MODIFIES | DB2_READS
  private static boolean function_option_15_0(PsiBuilder b, int l) {
    // Single-token choice between MODIFIES and READS.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "function_option_15_0")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = SqlGeneratedParserUtil.consumeToken(b, DB2_MODIFIES);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, DB2_READS);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }
  
  /* ********************************************************** */
  // DB2_SCRATCHPAD function_option_16_1
  private static boolean function_option_16(PsiBuilder b, int l) {
    // SCRATCHPAD with an optional length, so "SCRATCHPAD" and "SCRATCHPAD 100" both match.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "function_option_16")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = SqlGeneratedParserUtil.consumeToken(b, DB2_SCRATCHPAD);
    r = r && function_option_16_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }
  
  // Number?
  private static boolean function_option_16_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "function_option_16_1")) return false;
    // The length is optional and its result is discarded.
    SqlGeneratedParserUtil.parseNumber(b, l + 1);
    return true;
  }
  
  /* ********************************************************** */
  // DB2_ALLOW DB2_PARALLEL function_option_19_2
  private static boolean function_option_19(PsiBuilder b, int l) {
    // ALLOW PARALLEL with an optional EXECUTE ON ALL clause.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "function_option_19")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = SqlGeneratedParserUtil.consumeTokens(b, 0, DB2_ALLOW, DB2_PARALLEL);
    r = r && function_option_19_2(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }
  
  // function_option_19_2_0?
  private static boolean function_option_19_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "function_option_19_2")) return false;
    // Result ignored: the EXECUTE ON ALL clause is optional.
    function_option_19_2_0(b, l + 1);
    return true;
  }
  
  // DB2_EXECUTE DB2_ON DB2_ALL function_option_19_2_0_3 DB2_RESULT DB2_TABLE DB2_DISTRIBUTED
  private static boolean function_option_19_2_0(PsiBuilder b, int l) {
    // EXECUTE ON ALL [DATABASE PARTITIONS] RESULT TABLE DISTRIBUTED; any missing required token
    // restores the whole clause.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "function_option_19_2_0")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = SqlGeneratedParserUtil.consumeTokens(b, 0, DB2_EXECUTE, DB2_ON, DB2_ALL);
    r = r && function_option_19_2_0_3(b, l + 1);
    r = r && SqlGeneratedParserUtil.consumeTokens(b, 0, DB2_RESULT, DB2_TABLE, DB2_DISTRIBUTED);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }
  
  // (DB2_DATABASE DB2_PARTITIONS)?
  private static boolean function_option_19_2_0_3(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "function_option_19_2_0_3")) return false;
    // parseTokens restores DATABASE when PARTITIONS does not follow; the result is ignored because
    // the pair is optional.
    SqlGeneratedParserUtil.parseTokens(b, 0, DB2_DATABASE, DB2_PARTITIONS);
    return true;
  }
  
  /* ********************************************************** */
  // DB2_TRANSFORM DB2_GROUP <<parseReference DB2_TRANSFORM_REFERENCE>>
  private static boolean function_option_21(PsiBuilder b, int l) {
    // TRANSFORM GROUP followed by a required transform group name as DB2_TRANSFORM_REFERENCE.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "function_option_21")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = SqlGeneratedParserUtil.consumeTokens(b, 0, DB2_TRANSFORM, DB2_GROUP);
    r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, Db2ElementTypes.Extra.DB2_TRANSFORM_REFERENCE);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }
  
  /* ********************************************************** */
  // DB2_INHERIT function_option_22_1
  private static boolean function_option_22(PsiBuilder b, int l) {
    // INHERIT followed by SPECIAL REGISTERS or the isolation-level form; INHERIT with anything
    // else is restored.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "function_option_22")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = SqlGeneratedParserUtil.consumeToken(b, DB2_INHERIT);
    r = r && function_option_22_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }
  
  // DB2_SPECIAL DB2_REGISTERS | function_option_22_1_1
  private static boolean function_option_22_1(PsiBuilder b, int l) {
    // SPECIAL REGISTERS is tried first with parseTokens, so a lone SPECIAL is restored.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "function_option_22_1")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = SqlGeneratedParserUtil.parseTokens(b, 0, DB2_SPECIAL, DB2_REGISTERS);
    if (!r) r = function_option_22_1_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }
  
  // DB2_ISOLATION DB2_LEVEL with_without DB2_LOCK DB2_REQUEST
  private static boolean function_option_22_1_1(PsiBuilder b, int l) {
    // ISOLATION LEVEL, then WITH or WITHOUT, then LOCK REQUEST; for "ISOLATION LEVEL WITH LOCK
    // REQUEST" all five tokens are consumed.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "function_option_22_1_1")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = SqlGeneratedParserUtil.consumeTokens(b, 0, DB2_ISOLATION, DB2_LEVEL);
    r = r && Db2DdlParsing.with_without(b, l + 1);
    r = r && SqlGeneratedParserUtil.consumeTokens(b, 0, DB2_LOCK, DB2_REQUEST);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }
  
  /* ********************************************************** */
  // DB2_PREDICATES '(' predicate_specification ')'
  private static boolean function_option_23(PsiBuilder b, int l) {
    // PREDICATES followed by a parenthesised predicate specification; a missing closing
    // parenthesis restores the whole option.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "function_option_23")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = SqlGeneratedParserUtil.consumeTokens(b, 0, DB2_PREDICATES, DB2_LEFT_PAREN);
    // predicate_specification requires WHEN as its first token.
    r = r && predicate_specification(b, l + 1);
    r = r && SqlGeneratedParserUtil.consumeToken(b, DB2_RIGHT_PAREN);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }
  
  /* ********************************************************** */
  // DB2_SOURCE function_option_24_1
  private static boolean function_option_24(PsiBuilder b, int l) {
    // SOURCE followed by either SPECIFIC name or name with optional argument types.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "function_option_24")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = SqlGeneratedParserUtil.consumeToken(b, DB2_SOURCE);
    r = r && function_option_24_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }
  
  // function_option_24_1_0 | function_option_24_1_1
  private static boolean function_option_24_1(PsiBuilder b, int l) {
    // The SPECIFIC form is tried first; when SPECIFIC is absent it consumes nothing.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "function_option_24_1")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = function_option_24_1_0(b, l + 1);
    if (!r) r = function_option_24_1_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }
  
  // DB2_SPECIFIC <<parseReference SQL_FUNCTION_REFERENCE>>
  private static boolean function_option_24_1_0(PsiBuilder b, int l) {
    // SPECIFIC must be followed by a function name, otherwise SPECIFIC is restored.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "function_option_24_1_0")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = SqlGeneratedParserUtil.consumeToken(b, DB2_SPECIFIC);
    r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_FUNCTION_REFERENCE);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }
  
  // <<parseReference SQL_FUNCTION_REFERENCE>> function_option_24_1_1_1
  private static boolean function_option_24_1_1(PsiBuilder b, int l) {
    // A function name with an optional argument type list, as in "SOURCE f(INT)" or "SOURCE f".
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "function_option_24_1_1")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_FUNCTION_REFERENCE);
    r = r && function_option_24_1_1_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }
  
  // argument_type_list?
  private static boolean function_option_24_1_1_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "function_option_24_1_1_1")) return false;
    // The argument type list is optional and its result is discarded.
    Db2Ddl2Parsing.argument_type_list(b, l + 1);
    return true;
  }
  
  /* ********************************************************** */
  // function_parameter_definition_0 name_type_element_opt function_parameter_definition_2 function_parameter_definition_3
  public static boolean function_parameter_definition(PsiBuilder b, int l) {
    // Parses one function parameter: optional IN, OUT or INOUT, a name and type, an optional
    // default and an optional AS LOCATOR, as DB2_PARAMETER_DEFINITION with a display name for
    // errors.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "function_parameter_definition")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 1, DB2_PARAMETER_DEFINITION, "<function parameter definition>");
    // The mode keyword always returns true, so "x INT" and "IN x INT" both reach the name step.
    boolean r = function_parameter_definition_0(b, l + 1);
    // The name and type come from Db2DdlParsing.name_type_element_opt, the only required part of
    // the parameter.
    r = r && Db2DdlParsing.name_type_element_opt(b, l + 1);
    r = r && function_parameter_definition_2(b, l + 1);
    r = r && function_parameter_definition_3(b, l + 1);
    // Not pinned: if the name and type fail, a consumed mode keyword is restored and no node is
    // left.
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }
  
  // function_parameter_definition_0_0?
  private static boolean function_parameter_definition_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "function_parameter_definition_0")) return false;
    // Result ignored: the parameter mode is optional.
    function_parameter_definition_0_0(b, l + 1);
    return true;
  }
  /**
   * Adapter that p_opt_list calls once per function parameter.
   */
  static final Parser function_parameter_definition_parser_ = new Parser() { public boolean parse(PsiBuilder b, int l) { return function_parameter_definition(b, l + 1); } };
  /**
   * Adapter that comma_list calls once per SQLEXCEPTION, SQLWARNING or NOT FOUND item of a
   * handler.
   */
  static final Parser sqlexception_or_warning_parser_ = new Parser() { public boolean parse(PsiBuilder b, int l) { return sqlexception_or_warning(b, l + 1); } };
  /**
   * Single-token choice among IN, OUT and INOUT.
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
   * The default clause is optional; its Db2DdlParsing result is discarded.
   */
  private static boolean function_parameter_definition_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "function_parameter_definition_2")) return false;
    Db2DdlParsing.default_clause(b, l + 1);
    return true;
  }

  private static boolean function_parameter_definition_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "function_parameter_definition_3")) return false;
    // parseTokens restores AS when LOCATOR does not follow; the result is ignored because the pair
    // is optional.
    parseTokens(b, 0, DB2_AS, DB2_LOCATOR);
    return true;
  }

  /* ********************************************************** */
  // '(' opt_list<function_parameter_definition> ')'
  public static boolean function_parameter_list(PsiBuilder b, int l) {
    // Parses the parenthesised parameter list of a function, as DB2_PARAMETER_LIST; the lookahead
    // requires a left parenthesis before a marker is created.
    if (!recursion_guard_(b, l, "function_parameter_list")) return false;
    if (!nextTokenIs(b, DB2_LEFT_PAREN)) return false;
    boolean r;
    Marker m = enter_section_(b);
    // p_opt_list is given the parameter adapter; how it handles the parentheses and an empty list
    // is decided in Db2GeneratedParser.
    r = Db2GeneratedParser.p_opt_list(b, l + 1, function_parameter_definition_parser_);
    // The list node is created only when p_opt_list succeeds; otherwise the marker is rolled back.
    exit_section_(b, m, DB2_PARAMETER_LIST, r);
    return r;
  }

  /* ********************************************************** */
  // comma_list<sqlexception_or_warning>
  static boolean general_condition_value(PsiBuilder b, int l) {
    // Has no recursion guard or section of its own; comma_list and the adapter check the level.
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
    // Parses one procedural statement as an ordered choice, as DB2_GENERAL_PL_STATEMENT with
    // _COLLAPSE_. Three alternatives start with BEGIN: BEGIN DECLARE SECTION is tried first and
    // rolls back unless DECLARE SECTION follows; sql_embedded_statement needs BEGIN COMPOUND;
    // block_statement comes after it because it pins on BEGIN alone and would otherwise claim
    // "BEGIN COMPOUND".
    if (!recursion_guard_(b, l, "general_pl_statement")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _COLLAPSE_, DB2_GENERAL_PL_STATEMENT, "<general pl statement>");
    // Not pinned, so for "BEGIN ATOMIC" it restores BEGIN and the later alternatives see it.
    r = begin_declare_section_statement(b, l + 1);
    if (!r) r = call_statement(b, l + 1);
    if (!r) r = case_statement(b, l + 1);
    // DECLARE is pinned inside declare_statement, so once DECLARE is seen no later alternative is
    // tried.
    if (!r) r = declare_statement(b, l + 1);
    // END DECLARE SECTION competes only with statements that start with END.
    if (!r) r = end_declare_section_statement(b, l + 1);
    if (!r) r = for_loop_statement(b, l + 1);
    if (!r) r = goto_statement(b, l + 1);
    if (!r) r = if_statement(b, l + 1);
    if (!r) r = iterate_statement(b, l + 1);
    if (!r) r = leave_statement(b, l + 1);
    if (!r) r = loop_statement(b, l + 1);
    // Must stay before block_statement in this list, for the reason above.
    if (!r) r = sql_embedded_statement(b, l + 1);
    if (!r) r = block_statement(b, l + 1);
    if (!r) r = repeat_loop_statement(b, l + 1);
    if (!r) r = return_statement(b, l + 1);
    if (!r) r = whenever_statement(b, l + 1);
    if (!r) r = while_loop_statement(b, l + 1);
    // Not pinned here: when no alternative matches, the rule returns false and leaves the builder
    // unchanged.
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // global temporary table sql_table_reference temp_table_definition_tail
  public static boolean global_temporary_table_definition(PsiBuilder b, int l) {
    // Parses GLOBAL TEMPORARY TABLE name and the temporary table tail; pinned after the name, so a
    // malformed column list keeps the node with errors.
    if (!recursion_guard_(b, l, "global_temporary_table_definition")) return false;
    if (!nextTokenIs(b, DB2_GLOBAL)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, DB2_GLOBAL_TEMPORARY_TABLE_DEFINITION, null);
    // All three keywords are required; GLOBAL alone is restored.
    r = consumeTokens(b, 0, DB2_GLOBAL, DB2_TEMPORARY, DB2_TABLE);
    // The table name is parsed as an SQL_TABLE_REFERENCE before the pin.
    r = r && parseReference(b, l + 1, SQL_TABLE_REFERENCE);
    p = r;
    r = r && Db2DdlParsing.temp_table_definition_tail(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // goto sql_label_reference
  public static boolean goto_statement(PsiBuilder b, int l) {
    // Parses GOTO and a label as DB2_GOTO_STATEMENT; pinned on GOTO, so a missing label is
    // reported as an error rather than rolling back.
    if (!recursion_guard_(b, l, "goto_statement")) return false;
    if (!nextTokenIs(b, DB2_GOTO)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, DB2_GOTO_STATEMENT, null);
    r = consumeToken(b, DB2_GOTO);
    p = r; // pin = 1
    // The target is an SQL_LABEL_REFERENCE; it is required, unlike the labels after END.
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
    // Parses CONTINUE, EXIT or UNDO HANDLER FOR condition values, an optional label and a
    // statement, as in "CONTINUE HANDLER FOR SQLEXCEPTION SET x = 1". The frame has no element
    // type; DB2_DECLARE_STATEMENT holds it.
    if (!recursion_guard_(b, l, "handler_definition")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // The handler kind must match before HANDLER FOR is checked; for "DECLARE v INT" this fails
    // immediately.
    r = handler_definition_0(b, l + 1);
    // After HANDLER FOR the rule is pinned; the pin argument 1 is passed to consumeTokens as it
    // stands.
    r = r && consumeTokens(b, 1, DB2_HANDLER, DB2_FOR);
    p = r; // pin = 2
    // Condition values are required; a failure is reported and r is cleared, yet the label and
    // statement are still parsed.
    r = r && report_error_(b, handler_definition_3(b, l + 1));
    r = p && report_error_(b, handler_definition_4(b, l + 1)) && r;
    // The handler body is any statement from Db2GeneratedParser.statement, including a BEGIN
    // block.
    r = p && Db2GeneratedParser.statement(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    // True once the pin is set, so declare_statement_1 tries no other form after HANDLER FOR.
    return r || p;
  }

  // continue|exit|undo
  private static boolean handler_definition_0(PsiBuilder b, int l) {
    // Single-token choice among CONTINUE, EXIT and UNDO.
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
    // The general list, made of SQLEXCEPTION, SQLWARNING and NOT FOUND, is tried before specific
    // SQLSTATE strings or condition names.
    if (!recursion_guard_(b, l, "handler_definition_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // general_condition_value has no section of its own; a partial failure is restored by this
    // section.
    r = general_condition_value(b, l + 1);
    if (!r) r = specific_condition_compiled_value(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean handler_definition_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "handler_definition_4")) return false;
    // The label is optional; label_definition restores an identifier not followed by a colon.
    label_definition(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // elseif value_expression then_clause
  public static boolean if_elseif_clause(PsiBuilder b, int l) {
    // Parses ELSEIF condition THEN statements as DB2_IF_ELSEIF_CLAUSE; pinned on ELSEIF.
    if (!recursion_guard_(b, l, "if_elseif_clause")) return false;
    if (!nextTokenIs(b, DB2_ELSEIF)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, DB2_IF_ELSEIF_CLAUSE, null);
    r = consumeToken(b, DB2_ELSEIF);
    p = r; // pin = 1
    // A missing condition is reported; THEN is still parsed on the next line because p leads it.
    r = r && report_error_(b, Db2ExpressionParsing.value_expression(b, l + 1));
    r = p && then_clause(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // if value_expression then_clause if_elseif_clause* else_clause? end if
  public static boolean if_statement(PsiBuilder b, int l) {
    // Parses IF ... THEN ... [ELSEIF ...]* [ELSE ...] END IF as DB2_IF_STATEMENT. Pinned on IF:
    // for "IF x > 0 THEN SET y = 1; END IF" every part is tried in turn, and a missing END IF is
    // reported without losing the parsed branches.
    if (!recursion_guard_(b, l, "if_statement")) return false;
    if (!nextTokenIs(b, DB2_IF)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, DB2_IF_STATEMENT, null);
    r = consumeToken(b, DB2_IF);
    p = r; // pin = 1
    // report_error_ records a missing condition; r becomes false but p keeps later steps running.
    r = r && report_error_(b, Db2ExpressionParsing.value_expression(b, l + 1));
    // The THEN branch is required.
    r = p && report_error_(b, then_clause(b, l + 1)) && r;
    // ELSEIF clauses and ELSE are optional and always succeed, so they never clear r.
    r = p && report_error_(b, if_statement_3(b, l + 1)) && r;
    r = p && report_error_(b, if_statement_4(b, l + 1)) && r;
    // END IF is matched as a pair; the -1 argument is passed to consumeTokens as it stands.
    r = p && report_error_(b, consumeTokens(b, -1, DB2_END, DB2_IF)) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // if_elseif_clause*
  private static boolean if_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "if_statement_3")) return false;
    // Position for the progress guard, refreshed after each ELSEIF clause.
    int c = current_position_(b);
    while (true) {
      // Each call consumes one ELSEIF clause; the loop stops at the first token that is not
      // ELSEIF.
      if (!if_elseif_clause(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "if_statement_3", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // else_clause?
  private static boolean if_statement_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "if_statement_4")) return false;
    // Result ignored: ELSE is optional.
    else_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // 'SEARCH' 'BY' [ 'EXACT' ] 'INDEX' 'EXTENSION' index_extension_reference exploitation_rule exploitation_rule*
  static boolean index_exploitation(PsiBuilder b, int l) {
    // Parses SEARCH BY [EXACT] INDEX EXTENSION name followed by one or more exploitation rules; no
    // pin, so any missing part restores SEARCH.
    if (!recursion_guard_(b, l, "index_exploitation")) return false;
    if (!nextTokenIs(b, DB2_SEARCH)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, DB2_SEARCH, DB2_BY);
    r = r && index_exploitation_2(b, l + 1);
    r = r && consumeTokens(b, 0, DB2_INDEX, DB2_EXTENSION);
    r = r && parseReference(b, l + 1, Db2ElementTypes.Extra.DB2_INDEX_EXTENSION_REFERENCE);
    // The first exploitation rule is required.
    r = r && exploitation_rule(b, l + 1);
    // Further rules are optional and always succeed.
    r = r && index_exploitation_7(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [ 'EXACT' ]
  private static boolean index_exploitation_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_exploitation_2")) return false;
    // EXACT is optional and its result is discarded.
    consumeToken(b, DB2_EXACT);
    return true;
  }

  // exploitation_rule*
  private static boolean index_exploitation_7(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_exploitation_7")) return false;
    // Position for the progress guard across repeated rules.
    int c = current_position_(b);
    while (true) {
      // Each iteration parses one more WHEN KEY ... USE rule.
      if (!index_exploitation_7_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "index_exploitation_7", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // exploitation_rule
  private static boolean index_exploitation_7_0(PsiBuilder b, int l) {
    // Wraps a single exploitation rule in its own section for the repetition above.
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
    // Parses ITERATE and a required label as DB2_ITERATE_STATEMENT; pinned on ITERATE, so a
    // missing label is reported as an error.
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
    // Parses "name:" as DB2_LABEL_DEFINITION; not pinned, so an identifier without a colon is
    // restored for the statement that follows.
    if (!recursion_guard_(b, l, "label_definition")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, DB2_LABEL_DEFINITION, "<label definition>");
    r = parseIdentifier(b, l + 1);
    // The colon is what tells a label from the start of a statement.
    r = r && consumeToken(b, DB2_COLON);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // leave sql_label_reference
  public static boolean leave_statement(PsiBuilder b, int l) {
    // Parses LEAVE and a required label as DB2_LEAVE_STATEMENT; pinned on LEAVE.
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
    // Parses LOOP statements END LOOP [label] as DB2_LOOP_STATEMENT; pinned on LOOP, so END LOOP
    // and the label are still tried after an error.
    if (!recursion_guard_(b, l, "loop_statement")) return false;
    if (!nextTokenIs(b, DB2_LOOP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, DB2_LOOP_STATEMENT, null);
    r = consumeToken(b, DB2_LOOP);
    p = r; // pin = 1
    // The statement list always succeeds, so report_error_ has nothing to report here.
    r = r && report_error_(b, block_statement_list(b, l + 1));
    // A missing END LOOP is reported and clears r.
    r = p && report_error_(b, consumeTokens(b, -1, DB2_END, DB2_LOOP)) && r;
    r = p && loop_statement_4(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // sql_label_reference?
  private static boolean loop_statement_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "loop_statement_4")) return false;
    // The closing label is optional and its result is discarded.
    parseReference(b, l + 1, SQL_LABEL_REFERENCE);
    return true;
  }

  /* ********************************************************** */
  // ['OVERRIDING'] 'METHOD' method_reference method_parameter_list returns_clause [ method_option* ]
  public static boolean method_definition(PsiBuilder b, int l) {
    // Parses [OVERRIDING] METHOD name(params) RETURNS ... [options] as DB2_METHOD_DEFINITION; not
    // pinned, so a missing part restores everything back to OVERRIDING or METHOD.
    if (!recursion_guard_(b, l, "method_definition")) return false;
    // Accepts either METHOD or OVERRIDING before creating a marker; the string names the rule in
    // error messages.
    if (!nextTokenIs(b, "<method definition>", DB2_METHOD, DB2_OVERRIDING)) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, DB2_METHOD_DEFINITION, "<method definition>");
    r = method_definition_0(b, l + 1);
    r = r && consumeToken(b, DB2_METHOD);
    // The method name is a DB2_METHOD_REFERENCE.
    r = r && parseReference(b, l + 1, Db2ElementTypes.Extra.DB2_METHOD_REFERENCE);
    r = r && Db2DdlParsing.method_parameter_list(b, l + 1);
    // A RETURNS clause is required; without it the definition fails.
    r = r && Db2DdlParsing.returns_clause(b, l + 1);
    r = r && method_definition_5(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // ['OVERRIDING']
  private static boolean method_definition_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "method_definition_0")) return false;
    // OVERRIDING is optional and its result is discarded.
    consumeToken(b, DB2_OVERRIDING);
    return true;
  }

  // [ method_option* ]
  private static boolean method_definition_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "method_definition_5")) return false;
    // Position for the progress guard across method options.
    int c = current_position_(b);
    while (true) {
      // Each call consumes at most one option; an empty option list is allowed.
      if (!method_option(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "method_definition_5", c)) break;
      c = current_position_(b);
    }
    return true;
  }
  /**
   * Parses one method option as an ordered choice. Several sub-rules here pin on their leading
   * keyword, such as LANGUAGE, PARAMETER, NO, NOT, FENCED and SCRATCHPAD, so a keyword followed by
   * an unknown word still returns true with an error and no later alternative is tried for it.
   */
  static boolean method_option(PsiBuilder builder_, int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "method_option")) return false;
    boolean result_ = false;
    PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_);
    // SPECIFIC name is tried first; it fails at its own SPECIFIC lookahead for any other token.
    result_ = specific_synonym_definition(builder_, level_ + 1);
    // The SELF AS RESULT tokens are passed to parseTokens with a pin argument of 1, as they stand.
    if (!result_) result_ = SqlGeneratedParserUtil.parseTokens(builder_, 1, Db2Types.DB2_SELF, Db2Types.DB2_AS, Db2Types.DB2_RESULT);
    if (!result_) result_ = method_option_2(builder_, level_ + 1);
    if (!result_) result_ = method_option_3(builder_, level_ + 1);
    // DETERMINISTIC alone; NOT DETERMINISTIC is handled by method_option_8.
    if (!result_) result_ = SqlGeneratedParserUtil.consumeToken(builder_, Db2Types.DB2_DETERMINISTIC);
    if (!result_) result_ = SqlGeneratedParserUtil.consumeToken(builder_, Db2Types.DB2_VARIANT);
    if (!result_) result_ = SqlGeneratedParserUtil.parseTokens(builder_, 1, Db2Types.DB2_EXTERNAL, Db2Types.DB2_ACTION);
    if (!result_) result_ = method_option_7(builder_, level_ + 1);
    if (!result_) result_ = method_option_8(builder_, level_ + 1);
    // Bare SQL; NO SQL is in method_option_7 and CONTAINS SQL on the next line.
    if (!result_) result_ = SqlGeneratedParserUtil.consumeToken(builder_, Db2Types.DB2_SQL);
    if (!result_) result_ = SqlGeneratedParserUtil.parseTokens(builder_, 1, Db2Types.DB2_CONTAINS, Db2Types.DB2_SQL);
    if (!result_) result_ = method_option_11(builder_, level_ + 1);
    if (!result_) result_ = method_option_12(builder_, level_ + 1);
    if (!result_) result_ = SqlGeneratedParserUtil.parseTokens(builder_, 1, Db2Types.DB2_NULL, Db2Types.DB2_CALL);
    if (!result_) result_ = SqlGeneratedParserUtil.parseTokens(builder_, 1, Db2Types.DB2_INHERIT, Db2Types.DB2_SPECIAL, Db2Types.DB2_REGISTERS);
    if (!result_) result_ = method_option_15(builder_, level_ + 1);
    if (!result_) result_ = method_option_16(builder_, level_ + 1);
    if (!result_) result_ = SqlGeneratedParserUtil.parseTokens(builder_, 1, Db2Types.DB2_FINAL, Db2Types.DB2_CALL);
    if (!result_) result_ = SqlGeneratedParserUtil.parseTokens(builder_, 1, Db2Types.DB2_ALLOW, Db2Types.DB2_PARALLEL);
    if (!result_) result_ = SqlGeneratedParserUtil.parseTokens(builder_, 1, Db2Types.DB2_DISALLOW, Db2Types.DB2_PARALLEL);
    // DBINFO alone; NO DBINFO is in method_option_7.
    if (!result_) result_ = SqlGeneratedParserUtil.consumeToken(builder_, Db2Types.DB2_DBINFO);
    SqlGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // LANGUAGE (C | JAVA | OLE | SQL)
  private static boolean method_option_2(PsiBuilder builder_, int level_) {
    // LANGUAGE followed by C, JAVA, OLE or SQL; pinned on LANGUAGE, so an unlisted language is
    // reported and the option still counts as parsed.
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "method_option_2")) return false;
    boolean result_ = false;
    boolean pinned_ = false;
    PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_, level_, 0);
    result_ = SqlGeneratedParserUtil.consumeToken(builder_, Db2Types.DB2_LANGUAGE);
    pinned_ = result_; // pin = 1
    // The language choice runs only after LANGUAGE was consumed.
    result_ = result_ && method_option_2_1(builder_, level_ + 1);
    SqlGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // C | JAVA | OLE | SQL
  private static boolean method_option_2_1(PsiBuilder builder_, int level_) {
    // Single-token choice among the four languages.
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "method_option_2_1")) return false;
    boolean result_ = false;
    PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_);
    result_ = SqlGeneratedParserUtil.consumeToken(builder_, Db2Types.DB2_C);
    if (!result_) result_ = SqlGeneratedParserUtil.consumeToken(builder_, Db2Types.DB2_JAVA);
    if (!result_) result_ = SqlGeneratedParserUtil.consumeToken(builder_, Db2Types.DB2_OLE);
    if (!result_) result_ = SqlGeneratedParserUtil.consumeToken(builder_, Db2Types.DB2_SQL);
    SqlGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // PARAMETER (STYLE (DB2GENERAL | SQL | DB2SQL) | ccsid_table_option)
  private static boolean method_option_3(PsiBuilder builder_, int level_) {
    // PARAMETER followed by a STYLE clause or a CCSID table option; pinned on PARAMETER.
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "method_option_3")) return false;
    boolean result_ = false;
    boolean pinned_ = false;
    PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_, level_, 0);
    result_ = SqlGeneratedParserUtil.consumeToken(builder_, Db2Types.DB2_PARAMETER);
    pinned_ = result_; // pin = 1
    result_ = result_ && method_option_3_1(builder_, level_ + 1);
    SqlGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // STYLE (DB2GENERAL | SQL | DB2SQL) | ccsid_table_option
  private static boolean method_option_3_1(PsiBuilder builder_, int level_) {
    // STYLE is tried first; since that sub-rule pins on STYLE, a CCSID option is tried only when
    // STYLE is absent.
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "method_option_3_1")) return false;
    boolean result_ = false;
    PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_);
    result_ = method_option_3_1_0(builder_, level_ + 1);
    if (!result_) result_ = Db2DdlParsing.ccsid_table_option(builder_, level_ + 1);
    SqlGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // STYLE (DB2GENERAL | SQL | DB2SQL)
  private static boolean method_option_3_1_0(PsiBuilder builder_, int level_) {
    // STYLE followed by DB2GENERAL, SQL or DB2SQL; pinned on STYLE, so "PARAMETER STYLE xyz"
    // returns true with an error and the CCSID form is not tried.
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "method_option_3_1_0")) return false;
    boolean result_ = false;
    boolean pinned_ = false;
    PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_, level_, 0);
    result_ = SqlGeneratedParserUtil.consumeToken(builder_, Db2Types.DB2_STYLE);
    pinned_ = result_; // pin = 1
    result_ = result_ && method_option_3_1_0_1(builder_, level_ + 1);
    SqlGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // DB2GENERAL | SQL | DB2SQL
  private static boolean method_option_3_1_0_1(PsiBuilder builder_, int level_) {
    // Single-token choice among the three styles.
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "method_option_3_1_0_1")) return false;
    boolean result_ = false;
    PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_);
    result_ = SqlGeneratedParserUtil.consumeToken(builder_, Db2Types.DB2_DB2GENERAL);
    if (!result_) result_ = SqlGeneratedParserUtil.consumeToken(builder_, Db2Types.DB2_SQL);
    if (!result_) result_ = SqlGeneratedParserUtil.consumeToken(builder_, Db2Types.DB2_DB2SQL);
    SqlGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // NO (EXTERNAL ACTION | SQL | SCRATCHPAD | FINAL CALL | DBINFO)
  private static boolean method_option_7(PsiBuilder builder_, int level_) {
    // NO followed by one of the listed words; pinned on NO.
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "method_option_7")) return false;
    boolean result_ = false;
    boolean pinned_ = false;
    PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_, level_, 0);
    result_ = SqlGeneratedParserUtil.consumeToken(builder_, Db2Types.DB2_NO);
    pinned_ = result_; // pin = 1
    result_ = result_ && method_option_7_1(builder_, level_ + 1);
    SqlGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // EXTERNAL ACTION | SQL | SCRATCHPAD | FINAL CALL | DBINFO
  private static boolean method_option_7_1(PsiBuilder builder_, int level_) {
    // Two-token forms are passed to parseTokens with pin argument 1, as they stand; single tokens
    // use consumeToken.
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "method_option_7_1")) return false;
    boolean result_ = false;
    PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_);
    result_ = SqlGeneratedParserUtil.parseTokens(builder_, 1, Db2Types.DB2_EXTERNAL, Db2Types.DB2_ACTION);
    if (!result_) result_ = SqlGeneratedParserUtil.consumeToken(builder_, Db2Types.DB2_SQL);
    if (!result_) result_ = SqlGeneratedParserUtil.consumeToken(builder_, Db2Types.DB2_SCRATCHPAD);
    if (!result_) result_ = SqlGeneratedParserUtil.parseTokens(builder_, 1, Db2Types.DB2_FINAL, Db2Types.DB2_CALL);
    if (!result_) result_ = SqlGeneratedParserUtil.consumeToken(builder_, Db2Types.DB2_DBINFO);
    SqlGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // NOT (DETERMINISTIC | VARIANT | FENCED THREADSAFE? | NULL CALL)
  private static boolean method_option_8(PsiBuilder builder_, int level_) {
    // NOT followed by DETERMINISTIC, VARIANT, FENCED [THREADSAFE] or NULL CALL; pinned on NOT, so
    // an unlisted word after NOT is reported as an error.
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "method_option_8")) return false;
    boolean result_ = false;
    boolean pinned_ = false;
    PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_, level_, 0);
    result_ = SqlGeneratedParserUtil.consumeToken(builder_, Db2Types.DB2_NOT);
    pinned_ = result_; // pin = 1
    result_ = result_ && method_option_8_1(builder_, level_ + 1);
    SqlGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // DETERMINISTIC | VARIANT | FENCED THREADSAFE? | NULL CALL
  private static boolean method_option_8_1(PsiBuilder builder_, int level_) {
    // Alternatives are tried in order; FENCED pins inside its own sub-rule, so NULL CALL is
    // reached only when FENCED is absent.
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "method_option_8_1")) return false;
    boolean result_ = false;
    PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_);
    result_ = SqlGeneratedParserUtil.consumeToken(builder_, Db2Types.DB2_DETERMINISTIC);
    if (!result_) result_ = SqlGeneratedParserUtil.consumeToken(builder_, Db2Types.DB2_VARIANT);
    if (!result_) result_ = method_option_8_1_2(builder_, level_ + 1);
    if (!result_) result_ = SqlGeneratedParserUtil.parseTokens(builder_, 1, Db2Types.DB2_NULL, Db2Types.DB2_CALL);
    SqlGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // FENCED THREADSAFE?
  private static boolean method_option_8_1_2(PsiBuilder builder_, int level_) {
    // FENCED with an optional THREADSAFE; since THREADSAFE is optional, this succeeds whenever
    // FENCED is present.
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "method_option_8_1_2")) return false;
    boolean result_ = false;
    boolean pinned_ = false;
    PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_, level_, 0);
    result_ = SqlGeneratedParserUtil.consumeToken(builder_, Db2Types.DB2_FENCED);
    pinned_ = result_; // pin = 1
    result_ = result_ && method_option_8_1_2_1(builder_, level_ + 1);
    SqlGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // THREADSAFE?
  private static boolean method_option_8_1_2_1(PsiBuilder builder_, int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "method_option_8_1_2_1")) return false;
    // THREADSAFE is optional and its result is discarded.
    SqlGeneratedParserUtil.consumeToken(builder_, Db2Types.DB2_THREADSAFE);
    return true;
  }

  // (MODIFIES | READS) SQL DATA
  private static boolean method_option_11(PsiBuilder builder_, int level_) {
    // MODIFIES or READS followed by SQL DATA; pinned on the first keyword, so a missing SQL DATA
    // is reported instead of undone.
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "method_option_11")) return false;
    boolean result_ = false;
    boolean pinned_ = false;
    PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_, level_, 0);
    // method_option_11_0 consumes the first keyword; p records whether it did.
    result_ = method_option_11_0(builder_, level_ + 1);
    pinned_ = result_; // pin = 1
    result_ = result_ && SqlGeneratedParserUtil.report_error_(builder_,
        SqlGeneratedParserUtil.consumeTokens(builder_, -1, Db2Types.DB2_SQL, Db2Types.DB2_DATA));
    SqlGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // MODIFIES | READS
  private static boolean method_option_11_0(PsiBuilder builder_, int level_) {
    // Single-token choice between MODIFIES and READS.
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "method_option_11_0")) return false;
    boolean result_ = false;
    PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_);
    result_ = SqlGeneratedParserUtil.consumeToken(builder_, Db2Types.DB2_MODIFIES);
    if (!result_) result_ = SqlGeneratedParserUtil.consumeToken(builder_, Db2Types.DB2_READS);
    SqlGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // (CALLED | RETURNS NULL) ON NULL INPUT
  private static boolean method_option_12(PsiBuilder builder_, int level_) {
    // CALLED or RETURNS NULL, then ON NULL INPUT; pinned on the first part, so "CALLED ON" with no
    // NULL INPUT is reported as an error.
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "method_option_12")) return false;
    boolean result_ = false;
    boolean pinned_ = false;
    PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_, level_, 0);
    // For "RETURNS NULL ON NULL INPUT" this consumes RETURNS NULL; the remaining three tokens
    // follow.
    result_ = method_option_12_0(builder_, level_ + 1);
    pinned_ = result_; // pin = 1
    result_ = result_ && SqlGeneratedParserUtil.report_error_(builder_,
      SqlGeneratedParserUtil.consumeTokens(builder_, -1, Db2Types.DB2_ON, Db2Types.DB2_NULL, Db2Types.DB2_INPUT));
    SqlGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // CALLED | RETURNS NULL
  private static boolean method_option_12_0(PsiBuilder builder_, int level_) {
    // CALLED is tried first; RETURNS NULL goes through parseTokens as a pair.
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "method_option_12_0")) return false;
    boolean result_ = false;
    PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_);
    result_ = SqlGeneratedParserUtil.consumeToken(builder_, Db2Types.DB2_CALLED);
    if (!result_) result_ = SqlGeneratedParserUtil.parseTokens(builder_, 1, Db2Types.DB2_RETURNS, Db2Types.DB2_NULL);
    SqlGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // FENCED (THREADSAFE | NOT THREADSAFE)?
  private static boolean method_option_15(PsiBuilder builder_, int level_) {
    // FENCED with an optional THREADSAFE or NOT THREADSAFE; pinned on FENCED.
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "method_option_15")) return false;
    boolean result_ = false;
    boolean pinned_ = false;
    PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_, level_, 0);
    result_ = SqlGeneratedParserUtil.consumeToken(builder_, Db2Types.DB2_FENCED);
    pinned_ = result_; // pin = 1
    result_ = result_ && method_option_15_1(builder_, level_ + 1);
    SqlGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // (THREADSAFE | NOT THREADSAFE)?
  private static boolean method_option_15_1(PsiBuilder builder_, int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "method_option_15_1")) return false;
    // Result ignored: the thread-safety qualifier is optional.
    method_option_15_1_0(builder_, level_ + 1);
    return true;
  }

  // THREADSAFE | NOT THREADSAFE
  private static boolean method_option_15_1_0(PsiBuilder builder_, int level_) {
    // THREADSAFE first, then NOT THREADSAFE as a pair.
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "method_option_15_1_0")) return false;
    boolean result_ = false;
    PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_);
    result_ = SqlGeneratedParserUtil.consumeToken(builder_, Db2Types.DB2_THREADSAFE);
    if (!result_) result_ = SqlGeneratedParserUtil.parseTokens(builder_, 1, Db2Types.DB2_NOT, Db2Types.DB2_THREADSAFE);
    SqlGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // SCRATCHPAD INT_NUMBER?
  private static boolean method_option_16(PsiBuilder builder_, int level_) {
    // SCRATCHPAD with an optional length; pinned on SCRATCHPAD, and since the length is optional
    // the rule succeeds whenever SCRATCHPAD is present.
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "method_option_16")) return false;
    boolean result_ = false;
    boolean pinned_ = false;
    PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_, level_, 0);
    result_ = SqlGeneratedParserUtil.consumeToken(builder_, Db2Types.DB2_SCRATCHPAD);
    pinned_ = result_; // pin = 1
    result_ = result_ && method_option_16_1(builder_, level_ + 1);
    SqlGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // INT_NUMBER?
  private static boolean method_option_16_1(PsiBuilder builder_, int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "method_option_16_1")) return false;
    // The length is optional and its result is discarded.
    SqlGeneratedParserUtil.parseNumber(builder_, level_ + 1);
    return true;
  }

  // CREATE TYPE MAPPING type_mapping_definition_tail
  public static boolean nodef_create_type_mapping_statement(PsiBuilder builder_, int level_) {
    // Parses CREATE TYPE MAPPING with no mapping name, directly followed by the FROM or TO tail,
    // as DB2_NODEF_CREATE_TYPE_MAPPING_STATEMENT; it covers the input that
    // create_type_mapping_statement rejects.
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "nodef_create_type_mapping_statement")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(builder_, Db2Types.DB2_CREATE)) return false;
    boolean result_ = false;
    boolean pinned_ = false;
    PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_, level_, 0, Db2Types.DB2_NODEF_CREATE_TYPE_MAPPING_STATEMENT, null);
    // The three keywords go to consumeTokens together with pin argument 3, as they stand.
    result_ = SqlGeneratedParserUtil.consumeTokens(builder_, 3, Db2Types.DB2_CREATE, Db2Types.DB2_TYPE, Db2Types.DB2_MAPPING);
    pinned_ = result_; // pin = 3
    // The tail must start with FROM or TO, matching the case excluded by
    // create_type_mapping_statement_3.
    result_ = result_ && type_mapping_definition_tail(builder_, level_ + 1);
    SqlGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // block_statement_item ";"
  static boolean pl_statement_with_separator(PsiBuilder builder_, int level_) {
    // Parses one block item followed by a semicolon; pinned on the item, so a missing semicolon is
    // reported but the item still counts, which lets parseBlockContent move to the next statement.
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "pl_statement_with_separator")) return false;
    boolean result_ = false;
    boolean pinned_ = false;
    PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_, level_, 0);
    // The item is an optional label and a statement; p stays false when no statement matches, so
    // nothing is consumed.
    result_ = block_statement_item(builder_, level_ + 1);
    pinned_ = result_; // pin = 1
    result_ = result_ && SqlGeneratedParserUtil.consumeToken(builder_, Db2Types.DB2_SEMICOLON);
    SqlGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // identifier
  public static boolean predicate_rvalue_variable_definition(PsiBuilder builder_, int level_) {
    // Parses a single identifier as DB2_VARIABLE_DEFINITION; used for the name in "EXPRESSION AS
    // name" of a predicate specification.
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "predicate_rvalue_variable_definition")) return false;
    boolean result_ = false;
    PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_, level_, 1, Db2Types.DB2_VARIABLE_DEFINITION, "<predicate rvalue variable definition>");
    // Not pinned: a missing identifier leaves no node.
    result_ = SqlGeneratedParserUtil.parseIdentifier(builder_, level_ + 1);
    SqlGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, false, null);
    return result_;
  }

  // WHEN (eq_op | "<" ">" | "<" | ">" | "<" eq_op | ">" eq_op) (predicate_specification_2_0 | value_expression) predicate_specification_3
  static boolean predicate_specification(PsiBuilder builder_, int level_) {
    // Parses WHEN, a comparison operator, a right-hand side and a filter or index-exploitation
    // part; no pin, so any missing part restores WHEN.
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "predicate_specification")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(builder_, Db2Types.DB2_WHEN)) return false;
    boolean result_ = false;
    PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_);
    // WHEN is consumed only after the lookahead confirmed it, so the check above only saves
    // creating a marker.
    result_ = SqlGeneratedParserUtil.consumeToken(builder_, Db2Types.DB2_WHEN);
    result_ = result_ && predicate_specification_1(builder_, level_ + 1);
    result_ = result_ && predicate_specification_2(builder_, level_ + 1);
    // At least one of FILTER USING or SEARCH BY must follow, otherwise the whole specification
    // fails.
    result_ = result_ && predicate_specification_3(builder_, level_ + 1);
    SqlGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // eq_op | "<" ">" | "<" | ">" | "<" eq_op | ">" eq_op
  private static boolean predicate_specification_1(PsiBuilder builder_, int level_) {
    // The operator is tried in the order listed; "<" ">" goes through parseTokens as a pair, so a
    // lone "<" is restored before the single "<" alternative is tried.
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "predicate_specification_1")) return false;
    boolean result_ = false;
    PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_);
    // eq_op from Db2DmlParsing is tried first.
    result_ = Db2DmlParsing.eq_op(builder_, level_ + 1);
    if (!result_) result_ = SqlGeneratedParserUtil.parseTokens(builder_, 0, Db2Types.DB2_OP_LT, Db2Types.DB2_OP_GT);
    if (!result_) result_ = SqlGeneratedParserUtil.consumeToken(builder_, Db2Types.DB2_OP_LT);
    if (!result_) result_ = SqlGeneratedParserUtil.consumeToken(builder_, Db2Types.DB2_OP_GT);
    if (!result_) result_ = predicate_specification_1_4(builder_, level_ + 1);
    if (!result_) result_ = predicate_specification_1_5(builder_, level_ + 1);
    SqlGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  /**
   * "<" followed by eq_op as one unit; "<" is restored when eq_op does not follow.
   */
  private static boolean predicate_specification_1_4(PsiBuilder builder_, int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "predicate_specification_1_4")) return false;
    boolean result_ = false;
    PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_);
    result_ = SqlGeneratedParserUtil.consumeToken(builder_, Db2Types.DB2_OP_LT);
    result_ = result_ && Db2DmlParsing.eq_op(builder_, level_ + 1);
    SqlGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  /**
   * ">" followed by eq_op as one unit; ">" is restored when eq_op does not follow.
   */
  private static boolean predicate_specification_1_5(PsiBuilder builder_, int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "predicate_specification_1_5")) return false;
    boolean result_ = false;
    PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_);
    result_ = SqlGeneratedParserUtil.consumeToken(builder_, Db2Types.DB2_OP_GT);
    result_ = result_ && Db2DmlParsing.eq_op(builder_, level_ + 1);
    SqlGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // predicate_specification_2_0 | value_expression
  private static boolean predicate_specification_2(PsiBuilder builder_, int level_) {
    // "EXPRESSION AS name" is tried before a plain value expression, so the form that defines a
    // variable wins when it matches.
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "predicate_specification_2")) return false;
    boolean result_ = false;
    PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_);
    result_ = predicate_specification_2_0(builder_, level_ + 1);
    if (!result_) result_ = Db2ExpressionParsing.value_expression(builder_, level_ + 1);
    SqlGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  /**
   * Adapter that p_opt_list calls once per CALL argument.
   */
  static final GeneratedParserUtilBase.Parser argument_parser_ = new GeneratedParserUtilBase.Parser() { public boolean parse(PsiBuilder b, int l) { return argument(b, l+1); } };
  /**
   * Adapter that p_opt_list calls once per procedure parameter.
   */
  static final GeneratedParserUtilBase.Parser procedure_parameter_definition_parser_ = new GeneratedParserUtilBase.Parser() { public boolean parse(PsiBuilder b, int l){ return procedure_parameter_definition(b, l+1);}};

  /* ********************************************************** */
  // EXPRESSION AS < predicate rvalue variable definition >
  private static boolean predicate_specification_2_0(PsiBuilder b, int l) {
    // EXPRESSION AS followed by a variable name; a missing name restores both tokens.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "predicate_specification_2_0")) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeTokens(b, 0, Db2Types.DB2_EXPRESSION_TOKEN, Db2Types.DB2_AS);
    r = r && predicate_rvalue_variable_definition(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // < data-filter > (< index-exploitation > )?
  //  | < index-exploitation > (< data-filter > )?
  private static boolean predicate_specification_3(PsiBuilder b, int l) {
    // A data filter with optional index exploitation is tried first; if FILTER is absent, index
    // exploitation with an optional filter is tried, so either order of the two clauses parses.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "predicate_specification_3")) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = predicate_specification_3_0(b, l + 1);
    if (!r) r = predicate_specification_3_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // < data-filter > (< index-exploitation > )?
  private static boolean predicate_specification_3_0(PsiBuilder b, int l) {
    // FILTER USING first, then an optional SEARCH BY clause.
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
    // Index exploitation is optional after a filter; its result is discarded.
    index_exploitation(b, l + 1);
    return true;
  }

  // < index-exploitation > (< data-filter > )?
  private static boolean predicate_specification_3_1(PsiBuilder b, int l) {
    // SEARCH BY first, then an optional FILTER USING clause.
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
    // The filter is optional after index exploitation; its result is discarded.
    data_filter(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // optional list of < argument >
  static boolean procedure_args_list(PsiBuilder b, int l) {
    // No recursion guard or section here; p_opt_list and the argument adapter do the level checks.
    return Db2GeneratedParser.p_opt_list(b, l + 1, argument_parser_);
  }

  /* ********************************************************** */
  // < source procedure clause > < sourced procedure option > *
  // | < procedure parameter list > ? < external and sql procedure option > * < SQL procedure statement > ?
  static boolean procedure_definition_tail(PsiBuilder b, int l) {
    // Chooses between the sourced form (SOURCE ... FOR SERVER ...) and the regular form. The
    // regular form has only optional parts, so this rule succeeds whenever the recursion guard
    // passes, even if it consumes nothing.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "procedure_definition_tail")) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // The sourced form starts with SOURCE and fails at its lookahead for any other token.
    r = procedure_definition_tail_0(b, l + 1);
    // Reached when SOURCE is absent; it can succeed while consuming nothing.
    if (!r) r = procedure_definition_tail_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // < source procedure clause > < sourced procedure option > *
  private static boolean procedure_definition_tail_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "procedure_definition_tail_0")) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // source_procedure_clause is pinned on SOURCE, so once SOURCE is present the regular form is
    // never tried.
    r = source_procedure_clause(b, l + 1);
    r = r && procedure_definition_tail_0_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // < sourced procedure option > *
  private static boolean procedure_definition_tail_0_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "procedure_definition_tail_0_1")) return false;
    // Position for the progress guard across sourced procedure options.
    int c = SqlGeneratedParserUtil.current_position_(b);
    while (true) {
      // Each call consumes one option; zero options is valid.
      if (!sourced_procedure_option(b, l + 1)) break;
      if (!SqlGeneratedParserUtil.empty_element_parsed_guard_(b, "procedure_definition_tail_0_1", c)) break;
      c = SqlGeneratedParserUtil.current_position_(b);
    }
    return true;
  }

  // < procedure parameter list > ? < external and sql procedure option > * < SQL procedure statement > ?
  private static boolean procedure_definition_tail_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "procedure_definition_tail_1")) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // All three parts are optional and always return true past their guards, so this sequence
    // never fails because of input.
    r = procedure_definition_tail_1_0(b, l + 1);
    r = r && procedure_definition_tail_1_1(b, l + 1);
    r = r && procedure_definition_tail_1_2(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // < procedure parameter list > ?
  private static boolean procedure_definition_tail_1_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "procedure_definition_tail_1_0")) return false;
    // Parameter list is optional; a procedure with no parentheses goes straight to its options.
    procedure_parameter_list(b, l + 1);
    return true;
  }

  // < external and sql procedure option > *
  private static boolean procedure_definition_tail_1_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "procedure_definition_tail_1_1")) return false;
    // Position for the progress guard across procedure options.
    int c = SqlGeneratedParserUtil.current_position_(b);
    while (true) {
      // Each call consumes one option; the loop stops at the first token no option accepts.
      if (!external_and_sql_procedure_option(b, l + 1)) break;
      if (!SqlGeneratedParserUtil.empty_element_parsed_guard_(b, "procedure_definition_tail_1_1", c)) break;
      c = SqlGeneratedParserUtil.current_position_(b);
    }
    return true;
  }

  // < SQL procedure statement > ?
  private static boolean procedure_definition_tail_1_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "procedure_definition_tail_1_2")) return false;
    // The procedure body is optional; its Db2DdlParsing result is discarded.
    Db2DdlParsing.sql_procedure_statement(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // (IN | OUT | INOUT) ? < name type element > < default clause > ?
  public static boolean procedure_parameter_definition(PsiBuilder b, int l) {
    // Parses one procedure parameter: optional IN, OUT or INOUT, a name and type and an optional
    // default, as DB2_PARAMETER_DEFINITION with _COLLAPSE_; unlike function parameters it has no
    // AS LOCATOR part.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "procedure_parameter_definition")) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, GeneratedParserUtilBase._COLLAPSE_, Db2Types.DB2_PARAMETER_DEFINITION, "<procedure parameter definition>");
    r = procedure_parameter_definition_0(b, l + 1);
    r = r && Db2DdlParsing.name_type_element_opt(b, l + 1);
    r = r && procedure_parameter_definition_2(b, l + 1);
    // Not pinned: if the name and type fail, a consumed mode keyword is restored.
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  // (IN | OUT | INOUT) ?
  private static boolean procedure_parameter_definition_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "procedure_parameter_definition_0")) return false;
    // Result ignored: the parameter mode is optional.
    procedure_parameter_definition_0_0(b, l + 1);
    return true;
  }

  // IN | OUT | INOUT
  private static boolean procedure_parameter_definition_0_0(PsiBuilder b, int l) {
    // Single-token choice among IN, OUT and INOUT.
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
    // The default clause is optional and its result is discarded.
    Db2DdlParsing.default_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // "(" optional list of < procedure parameter definition > ")"
  public static boolean procedure_parameter_list(PsiBuilder b, int l) {
    // Parses a parenthesised procedure parameter list as DB2_PARAMETER_LIST; the lookahead
    // requires a left parenthesis first.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "procedure_parameter_list")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, Db2Types.DB2_LEFT_PAREN)) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // p_opt_list is given the procedure parameter adapter; an empty or malformed list is handled
    // there.
    r = Db2GeneratedParser.p_opt_list(b, l+1, procedure_parameter_definition_parser_);
    SqlGeneratedParserUtil.exit_section_(b, m, Db2Types.DB2_PARAMETER_LIST, r);
    return r;
  }

  /* ********************************************************** */
  // SERVER (TYPE < server type > (VERSION < server version > ( WRAPPER < wrapper reference > )?)? | < server reference >)
  static boolean remote_server(PsiBuilder b, int l) {
    // Parses SERVER followed by either TYPE t [VERSION v [WRAPPER w]] or a server name, for
    // example "SERVER TYPE t VERSION 3 WRAPPER w" or "SERVER s".
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "remote_server")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, Db2Types.DB2_SERVER)) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, Db2Types.DB2_SERVER);
    // A SERVER with neither form after it restores SERVER.
    r = r && remote_server_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // TYPE < server type > (VERSION < server version > ( WRAPPER < wrapper reference > )?)? | < server reference >
  private static boolean remote_server_1(PsiBuilder b, int l) {
    // The TYPE form is tried first; when TYPE is absent it consumes nothing and the name is parsed
    // as DB2_SERVER_REFERENCE.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "remote_server_1")) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = remote_server_1_0(b, l + 1);
    if (!r) r = SqlGeneratedParserUtil.parseReference(b, l + 1, Db2ElementTypes.Extra.DB2_SERVER_REFERENCE);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // TYPE < server type > (VERSION < server version > ( WRAPPER < wrapper reference > )?)?
  private static boolean remote_server_1_0(PsiBuilder b, int l) {
    // TYPE and the server type are required; VERSION and WRAPPER are optional.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "remote_server_1_0")) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, Db2Types.DB2_TYPE);
    r = r && server_type(b, l + 1);
    r = r && remote_server_1_0_2(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // (VERSION < server version > ( WRAPPER < wrapper reference > )?)?
  private static boolean remote_server_1_0_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "remote_server_1_0_2")) return false;
    // Result ignored: the VERSION part is optional.
    remote_server_1_0_2_0(b, l + 1);
    return true;
  }

  // VERSION < server version > ( WRAPPER < wrapper reference > )?
  private static boolean remote_server_1_0_2_0(PsiBuilder b, int l) {
    // VERSION needs a version value; VERSION with none is restored.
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
    // Result ignored: the WRAPPER part is optional.
    remote_server_1_0_2_0_2_0(b, l + 1);
    return true;
  }

  // WRAPPER < wrapper reference >
  private static boolean remote_server_1_0_2_0_2_0(PsiBuilder b, int l) {
    // WRAPPER followed by a required wrapper name as DB2_WRAPPER_REFERENCE.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "remote_server_1_0_2_0_2_0")) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, Db2Types.DB2_WRAPPER);
    r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, Db2ElementTypes.Extra.DB2_WRAPPER_REFERENCE);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // REPEAT < block statement list > < UNTIL clause > END REPEAT < label > ?
  public static boolean repeat_loop_statement(PsiBuilder b, int l) {
    // Parses REPEAT statements UNTIL condition END REPEAT [label]; it builds a DB2_LOOP_STATEMENT
    // node, the same type as LOOP and WHILE, and is pinned on REPEAT.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "repeat_loop_statement")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, Db2Types.DB2_REPEAT)) return false;
    boolean r, p;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, GeneratedParserUtilBase._NONE_, Db2Types.DB2_LOOP_STATEMENT, null);
    r = SqlGeneratedParserUtil.consumeToken(b, Db2Types.DB2_REPEAT);
    p = r;
    // The statement list always succeeds.
    r = r && SqlGeneratedParserUtil.report_error_(b, block_statement_list(b, l + 1));
    // UNTIL is required; a missing UNTIL is reported and END REPEAT is still tried.
    r = p && SqlGeneratedParserUtil.report_error_(b, until_clause(b, l + 1)) && r;
    // END REPEAT is matched as a pair; a miss is reported and clears r.
    r = p && SqlGeneratedParserUtil.report_error_(b, SqlGeneratedParserUtil.consumeTokens(b, -1, Db2Types.DB2_END, Db2Types.DB2_REPEAT)) && r;
    // The closing label is optional, so this step never clears r.
    r = p && repeat_loop_statement_5(b, l + 1) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // < label > ?
  private static boolean repeat_loop_statement_5(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "repeat_loop_statement_5")) return false;
    // The closing label is optional and its result is discarded.
    SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_LABEL_REFERENCE);
    return true;
  }

  /* ********************************************************** */
  // SQLSTATE (CHARACTER | CHAR) "(" 5 ")" (DEFAULT < string >) ?
  // | SQLCODE (INTEGER | INT) (DEFAULT < integer >) ?
  static boolean return_codes_declaration(PsiBuilder b, int l) {
    // Parses SQLSTATE CHAR(5) [DEFAULT string] or SQLCODE INT [DEFAULT n]; the lookahead accepts
    // either keyword before a marker is created.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "return_codes_declaration")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, "", Db2Types.DB2_SQLCODE, Db2Types.DB2_SQLSTATE)) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // The SQLSTATE form fails at its first token for SQLCODE input, consuming nothing, so the
    // SQLCODE form starts cleanly.
    r = return_codes_declaration_0(b, l + 1);
    if (!r) r = return_codes_declaration_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // SQLSTATE (CHARACTER | CHAR) "(" 5 ")" (DEFAULT < string >) ?
  private static boolean return_codes_declaration_0(PsiBuilder b, int l) {
    // SQLSTATE, CHARACTER or CHAR, then "(5)" and an optional default; a wrong length or missing
    // parenthesis restores everything.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "return_codes_declaration_0")) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, Db2Types.DB2_SQLSTATE);
    r = r && return_codes_declaration_0_1(b, l + 1);
    r = r && SqlGeneratedParserUtil.consumeToken(b, Db2Types.DB2_LEFT_PAREN);
    // The length is matched by its token text, so only the literal 5 is accepted.
    r = r && SqlGeneratedParserUtil.consumeToken(b, "5");
    r = r && SqlGeneratedParserUtil.consumeToken(b, Db2Types.DB2_RIGHT_PAREN);
    // The default part is optional and always succeeds.
    r = r && return_codes_declaration_0_5(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // CHARACTER | CHAR
  private static boolean return_codes_declaration_0_1(PsiBuilder b, int l) {
    // Single-token choice between CHARACTER and CHAR.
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
    // Result ignored: the default is optional.
    return_codes_declaration_0_5_0(b, l + 1);
    return true;
  }

  // DEFAULT < string >
  private static boolean return_codes_declaration_0_5_0(PsiBuilder b, int l) {
    // DEFAULT followed by a required string; DEFAULT alone is restored.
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
    // SQLCODE, INTEGER or INT, then an optional default number.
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
    // Single-token choice between INTEGER and INT.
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
    // Result ignored: the default is optional.
    return_codes_declaration_1_2_0(b, l + 1);
    return true;
  }

  // DEFAULT < integer >
  private static boolean return_codes_declaration_1_2_0(PsiBuilder b, int l) {
    // DEFAULT followed by a required number; DEFAULT alone is restored.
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
    // Parses RETURN with an optional value as DB2_RETURN_STATEMENT; pinned on RETURN, and since
    // the value is optional it succeeds whenever RETURN is present, so "RETURN;" is valid.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "return_statement")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, Db2Types.DB2_RETURN)) return false;
    boolean r, p;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, GeneratedParserUtilBase._NONE_, Db2Types.DB2_RETURN_STATEMENT, null);
    r = SqlGeneratedParserUtil.consumeToken(b, Db2Types.DB2_RETURN);
    p = r;
    // Always true past its guard; it consumes a value only when one parses.
    r = r && return_statement_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (< return statement 1_0_0 > | < any query expression >) ?
  private static boolean return_statement_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "return_statement_1")) return false;
    // Result ignored: the returned value is optional.
    return_statement_1_0(b, l + 1);
    return true;
  }

  // < return statement 1_0_0 > | < any query expression >
  private static boolean return_statement_1_0(PsiBuilder b, int l) {
    // A value expression is tried only when the next token is not WITH, SELECT or VALUES; those
    // start a query, which goes to any_query_expression. "RETURN x + 1" takes the first branch and
    // "RETURN SELECT ..." the second.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "return_statement_1_0")) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = return_statement_1_0_0(b, l + 1);
    if (!r) r = Db2DmlParsing.any_query_expression(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }
  // return_statement_1_0_0_0 value_expression
  private static boolean return_statement_1_0_0(PsiBuilder builder_, int level_) {
    // Negative lookahead followed by a value expression; the lookahead never consumes input.
    if (!recursion_guard_(builder_, level_, "return_statement_1_0_0")) return false;
    boolean r_;
    Marker m_ = enter_section_(builder_);
    r_ = return_statement_1_0_0_0(builder_, level_ + 1);
    r_ = r_ && Db2ExpressionParsing.value_expression(builder_, level_ + 1);
    exit_section_(builder_, m_, null, r_);
    return r_;
  }

  // !(DB2_WITH | DB2_SELECT | DB2_VALUES)
  private static boolean return_statement_1_0_0_0(PsiBuilder builder_, int level_) {
    // _NOT_ section: it always rewinds, so a WITH, SELECT or VALUES token stays for
    // any_query_expression.
    if (!recursion_guard_(builder_, level_, "return_statement_1_0_0_0")) return false;
    boolean r_;
    Marker m_ = enter_section_(builder_, level_, _NOT_);
    r_ = !return_statement_1_0_0_0_0(builder_, level_ + 1);
    exit_section_(builder_, level_, m_, r_, false, null);
    return r_;
  }

  // DB2_WITH | DB2_SELECT | DB2_VALUES
  private static boolean return_statement_1_0_0_0_0(PsiBuilder builder_, int level_) {
    // Single-token choice used only inside the negative lookahead above.
    if (!recursion_guard_(builder_, level_, "return_statement_1_0_0_0_0")) return false;
    boolean r_;
    Marker m_ = enter_section_(builder_);
    r_ = consumeToken(builder_, DB2_WITH);
    if (!r_) r_ = consumeToken(builder_, DB2_SELECT);
    if (!r_) r_ = consumeToken(builder_, DB2_VALUES);
    exit_section_(builder_, m_, null, r_);
    return r_;
  }

  /**
   * Parses a single identifier as DB2_VARIABLE_DEFINITION with _COLLAPSE_; called for each name of
   * a DECLARE variable list through simple_variable_definition_parser_.
   */
  public static boolean simple_variable_definition(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "simple_variable_definition")) return false;
    boolean r_;
    Marker m_ = enter_section_(builder_, level_, _COLLAPSE_, DB2_VARIABLE_DEFINITION, "<simple variable definition>");
    r_ = parseIdentifier(builder_, level_ + 1);
    exit_section_(builder_, level_, m_, r_, false, null);
    return r_;
  }

  /**
   * Parses RETURNS followed by a ROW or TABLE type or a scalar type, as DB2_RETURNS_CLAUSE; pinned
   * on RETURNS, so a malformed type is reported instead of undone.
   */
  public static boolean returns_ex_clause(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "returns_ex_clause")) return false;
    if (!nextTokenIs(builder_, DB2_RETURNS)) return false;
    boolean r_, p_;
    Marker m_ = enter_section_(builder_, level_, _NONE_, DB2_RETURNS_CLAUSE, null);
    r_ = consumeToken(builder_, DB2_RETURNS);
    p_ = r_; // pin = 1
    r_ = r_ && returns_ex_clause_1(builder_, level_ + 1);
    exit_section_(builder_, level_, m_, r_, p_, null);
    return r_ || p_;
  }

  // table_type_element | type_element returns_ex_clause_1_1_1 returns_ex_clause_1_1_2
  private static boolean returns_ex_clause_1(PsiBuilder builder_, int level_) {
    // The table form is tried first; it needs ROW or TABLE next, so scalar types such as INTEGER
    // fail at its lookahead and go to the scalar form.
    if (!recursion_guard_(builder_, level_, "returns_ex_clause_1")) return false;
    boolean r_;
    Marker m_ = enter_section_(builder_);
    r_ = table_type_element(builder_, level_ + 1);
    if (!r_) r_ = returns_ex_clause_1_1(builder_, level_ + 1);
    exit_section_(builder_, m_, null, r_);
    return r_;
  }

  // type_element returns_ex_clause_1_1_1 returns_ex_clause_1_1_2
  private static boolean returns_ex_clause_1_1(PsiBuilder builder_, int level_) {
    // Scalar form: type, optional CAST FROM type, optional AS LOCATOR; for "INTEGER CAST FROM
    // SMALLINT" both types are parsed.
    if (!recursion_guard_(builder_, level_, "returns_ex_clause_1_1")) return false;
    boolean r_;
    Marker m_ = enter_section_(builder_);
    r_ = Db2DdlParsing.type_element(builder_, level_ + 1);
    r_ = r_ && returns_ex_clause_1_1_1(builder_, level_ + 1);
    r_ = r_ && returns_ex_clause_1_1_2(builder_, level_ + 1);
    exit_section_(builder_, m_, null, r_);
    return r_;
  }

  // returns_ex_clause_1_1_1_0?
  private static boolean returns_ex_clause_1_1_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "returns_ex_clause_1_1_1")) return false;
    // Result ignored: CAST FROM is optional.
    returns_ex_clause_1_1_1_0(builder_, level_ + 1);
    return true;
  }

  // DB2_CAST DB2_FROM type_element
  private static boolean returns_ex_clause_1_1_1_0(PsiBuilder builder_, int level_) {
    // CAST FROM must be followed by a type; otherwise both keywords are restored.
    if (!recursion_guard_(builder_, level_, "returns_ex_clause_1_1_1_0")) return false;
    boolean r_;
    Marker m_ = enter_section_(builder_);
    r_ = consumeTokens(builder_, 0, DB2_CAST, DB2_FROM);
    r_ = r_ && Db2DdlParsing.type_element(builder_, level_ + 1);
    exit_section_(builder_, m_, null, r_);
    return r_;
  }

  // (DB2_AS DB2_LOCATOR)?
  private static boolean returns_ex_clause_1_1_2(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "returns_ex_clause_1_1_2")) return false;
    // parseTokens restores AS when LOCATOR does not follow; the pair is optional.
    parseTokens(builder_, 0, DB2_AS, DB2_LOCATOR);
    return true;
  }

  /**
   * Parses a server type as an identifier with an optional "/ identifier" suffix, using
   * consumeIdentifier for both parts.
   */
  static boolean server_type(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "server_type")) return false;
    boolean r_;
    Marker m_ = enter_section_(builder_);
    r_ = consumeIdentifier(builder_, level_ + 1);
    r_ = r_ && server_type_1(builder_, level_ + 1);
    exit_section_(builder_, m_, null, r_);
    return r_;
  }

  // server_type_1_0?
  private static boolean server_type_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "server_type_1")) return false;
    // Result ignored: the suffix is optional.
    server_type_1_0(builder_, level_ + 1);
    return true;
  }

  // DB2_DIVIDE identifier
  private static boolean server_type_1_0(PsiBuilder builder_, int level_) {
    // The divide token followed by an identifier; a trailing "/" alone is restored.
    if (!recursion_guard_(builder_, level_, "server_type_1_0")) return false;
    boolean r_;
    Marker m_ = enter_section_(builder_);
    r_ = consumeToken(builder_, DB2_DIVIDE);
    r_ = r_ && consumeIdentifier(builder_, level_ + 1);
    exit_section_(builder_, m_, null, r_);
    return r_;
  }

  /**
   * Tries, in order, a string, a DB2_DOT_INTS_TOKEN, a float and a number; the first that matches
   * is the version.
   */
  static boolean server_version(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "server_version")) return false;
    boolean r_;
    Marker m_ = enter_section_(builder_);
    r_ = parseString(builder_, level_ + 1);
    if (!r_) r_ = consumeToken(builder_, DB2_DOT_INTS_TOKEN);
    if (!r_) r_ = parseFloat(builder_, level_ + 1);
    if (!r_) r_ = parseNumber(builder_, level_ + 1);
    exit_section_(builder_, m_, null, r_);
    return r_;
  }

  // DB2_SOURCE procedure_reference source_procedure_clause_2 source_procedure_clause_3 DB2_FOR DB2_SERVER server_reference
  public static boolean source_procedure_clause(PsiBuilder builder_, int level_) {
    // Parses SOURCE procedure [() | NUMBER OF PARAMETERS n] [UNIQUE ID string] FOR SERVER server
    // as DB2_SOURCE_PROCEDURE_CLAUSE; pinned on SOURCE, so every later part is tried and misses
    // are reported.
    if (!recursion_guard_(builder_, level_, "source_procedure_clause")) return false;
    if (!nextTokenIs(builder_, DB2_SOURCE)) return false;
    boolean r_, p_;
    Marker m_ = enter_section_(builder_, level_, _NONE_, DB2_SOURCE_PROCEDURE_CLAUSE, null);
    r_ = consumeToken(builder_, DB2_SOURCE);
    p_ = r_; // pin = 1
    // The procedure name is required; a miss is reported and r cleared, but the optional parts and
    // FOR SERVER are still parsed.
    r_ = r_ && report_error_(builder_, parseReference(builder_, level_ + 1, SQL_PROCEDURE_REFERENCE));
    r_ = p_ && report_error_(builder_, source_procedure_clause_2(builder_, level_ + 1)) && r_;
    r_ = p_ && report_error_(builder_, source_procedure_clause_3(builder_, level_ + 1)) && r_;
    // FOR SERVER is matched as a pair; the -1 argument is passed to consumeTokens as it stands.
    r_ = p_ && report_error_(builder_, consumeTokens(builder_, -1, DB2_FOR, DB2_SERVER)) && r_;
    // The server name is a DB2_SERVER_REFERENCE and is required.
    r_ = p_ && parseReference(builder_, level_ + 1, Db2ElementTypes.Extra.DB2_SERVER_REFERENCE) && r_;
    exit_section_(builder_, level_, m_, r_, p_, null);
    return r_ || p_;
  }

  // source_procedure_clause_2_0?
  private static boolean source_procedure_clause_2(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "source_procedure_clause_2")) return false;
    // Result ignored: the parameter-count part is optional.
    source_procedure_clause_2_0(builder_, level_ + 1);
    return true;
  }

  // DB2_LEFT_PAREN DB2_RIGHT_PAREN | source_procedure_clause_2_0_1
  private static boolean source_procedure_clause_2_0(PsiBuilder builder_, int level_) {
    // An empty "()" is tried first with parseTokens, so a lone "(" is restored before NUMBER OF
    // PARAMETERS is tried.
    if (!recursion_guard_(builder_, level_, "source_procedure_clause_2_0")) return false;
    boolean r_;
    Marker m_ = enter_section_(builder_);
    r_ = parseTokens(builder_, 0, DB2_LEFT_PAREN, DB2_RIGHT_PAREN);
    if (!r_) r_ = source_procedure_clause_2_0_1(builder_, level_ + 1);
    exit_section_(builder_, m_, null, r_);
    return r_;
  }

  // DB2_NUMBER DB2_OF DB2_PARAMETERS number
  private static boolean source_procedure_clause_2_0_1(PsiBuilder builder_, int level_) {
    // NUMBER OF PARAMETERS followed by a required count; for "NUMBER OF PARAMETERS 3" all four
    // tokens are consumed.
    if (!recursion_guard_(builder_, level_, "source_procedure_clause_2_0_1")) return false;
    boolean r_;
    Marker m_ = enter_section_(builder_);
    r_ = consumeTokens(builder_, 0, DB2_NUMBER, DB2_OF, DB2_PARAMETERS);
    r_ = r_ && parseNumber(builder_, level_ + 1);
    exit_section_(builder_, m_, null, r_);
    return r_;
  }

  // source_procedure_clause_3_0?
  private static boolean source_procedure_clause_3(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "source_procedure_clause_3")) return false;
    // Result ignored: UNIQUE ID is optional.
    source_procedure_clause_3_0(builder_, level_ + 1);
    return true;
  }

  // DB2_UNIQUE DB2_ID string_literal
  private static boolean source_procedure_clause_3_0(PsiBuilder builder_, int level_) {
    // UNIQUE ID followed by a required string; the two keywords are restored when the string is
    // missing.
    if (!recursion_guard_(builder_, level_, "source_procedure_clause_3_0")) return false;
    boolean r_;
    Marker m_ = enter_section_(builder_);
    r_ = consumeTokens(builder_, 0, DB2_UNIQUE, DB2_ID);
    r_ = r_ && parseString(builder_, level_ + 1);
    exit_section_(builder_, m_, null, r_);
    return r_;
  }

  /**
   * Parses one option of a sourced procedure as an ordered choice; NOT DETERMINISTIC is tried last
   * and as a pair, since no other option here starts with NOT.
   */
  static boolean sourced_procedure_option(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "sourced_procedure_option")) return false;
    boolean r_;
    Marker m_ = enter_section_(builder_);
    r_ = specific_synonym_definition(builder_, level_ + 1);
    // WITH RETURN TO ... needs all three keywords before the target.
    if (!r_) r_ = sourced_procedure_option_1(builder_, level_ + 1);
    if (!r_) r_ = consumeToken(builder_, DB2_SQL);
    if (!r_) r_ = parseTokens(builder_, 0, DB2_CONTAINS, DB2_SQL);
    if (!r_) r_ = sourced_procedure_option_4(builder_, level_ + 1);
    if (!r_) r_ = consumeToken(builder_, DB2_DETERMINISTIC);
    // EXTERNAL ACTION uses parseTokens so EXTERNAL alone is restored.
    if (!r_) r_ = parseTokens(builder_, 0, DB2_EXTERNAL, DB2_ACTION);
    // NO SQL or NO EXTERNAL ACTION; NO with anything else is restored.
    if (!r_) r_ = sourced_procedure_option_7(builder_, level_ + 1);
    if (!r_) r_ = parseTokens(builder_, 0, DB2_NOT, DB2_DETERMINISTIC);
    exit_section_(builder_, m_, null, r_);
    return r_;
  }

  // DB2_WITH DB2_RETURN DB2_TO sourced_procedure_option_1_3
  private static boolean sourced_procedure_option_1(PsiBuilder builder_, int level_) {
    // WITH RETURN TO followed by CALLER ALL or CLIENT ...; the keywords are restored when no
    // target follows.
    if (!recursion_guard_(builder_, level_, "sourced_procedure_option_1")) return false;
    boolean r_;
    Marker m_ = enter_section_(builder_);
    r_ = consumeTokens(builder_, 0, DB2_WITH, DB2_RETURN, DB2_TO);
    r_ = r_ && sourced_procedure_option_1_3(builder_, level_ + 1);
    exit_section_(builder_, m_, null, r_);
    return r_;
  }

  // DB2_CALLER DB2_ALL | sourced_procedure_option_1_3_1
  private static boolean sourced_procedure_option_1_3(PsiBuilder builder_, int level_) {
    // CALLER ALL is tried first as a pair, then the CLIENT form.
    if (!recursion_guard_(builder_, level_, "sourced_procedure_option_1_3")) return false;
    boolean r_;
    Marker m_ = enter_section_(builder_);
    r_ = parseTokens(builder_, 0, DB2_CALLER, DB2_ALL);
    if (!r_) r_ = sourced_procedure_option_1_3_1(builder_, level_ + 1);
    exit_section_(builder_, m_, null, r_);
    return r_;
  }

  // DB2_CLIENT sourced_procedure_option_1_3_1_1
  private static boolean sourced_procedure_option_1_3_1(PsiBuilder builder_, int level_) {
    // CLIENT followed by ALL or a parenthesised list of numbers.
    if (!recursion_guard_(builder_, level_, "sourced_procedure_option_1_3_1")) return false;
    boolean r_;
    Marker m_ = enter_section_(builder_);
    r_ = consumeToken(builder_, DB2_CLIENT);
    r_ = r_ && sourced_procedure_option_1_3_1_1(builder_, level_ + 1);
    exit_section_(builder_, m_, null, r_);
    return r_;
  }

  // DB2_ALL | p_list<number_parser_>
  private static boolean sourced_procedure_option_1_3_1_1(PsiBuilder builder_, int level_) {
    // ALL is tried first; otherwise p_list with number_parser_ parses the list, as in "CLIENT (1,
    // 2)".
    if (!recursion_guard_(builder_, level_, "sourced_procedure_option_1_3_1_1")) return false;
    boolean r_;
    Marker m_ = enter_section_(builder_);
    r_ = consumeToken(builder_, DB2_ALL);
    if (!r_) r_ = Db2GeneratedParser.p_list(builder_, level_ + 1, Db2DmlParsing.number_parser_);
    exit_section_(builder_, m_, null, r_);
    return r_;
  }

  // sourced_procedure_option_4_0 DB2_SQL DB2_DATA
  private static boolean sourced_procedure_option_4(PsiBuilder builder_, int level_) {
    // MODIFIES or READS followed by SQL DATA; the first keyword is restored when SQL DATA does not
    // follow.
    if (!recursion_guard_(builder_, level_, "sourced_procedure_option_4")) return false;
    boolean r_;
    Marker m_ = enter_section_(builder_);
    r_ = sourced_procedure_option_4_0(builder_, level_ + 1);
    r_ = r_ && consumeTokens(builder_, 0, DB2_SQL, DB2_DATA);
    exit_section_(builder_, m_, null, r_);
    return r_;
  }

  // DB2_MODIFIES | DB2_READS
  private static boolean sourced_procedure_option_4_0(PsiBuilder builder_, int level_) {
    // Single-token choice between MODIFIES and READS.
    if (!recursion_guard_(builder_, level_, "sourced_procedure_option_4_0")) return false;
    boolean r_;
    Marker m_ = enter_section_(builder_);
    r_ = consumeToken(builder_, DB2_MODIFIES);
    if (!r_) r_ = consumeToken(builder_, DB2_READS);
    exit_section_(builder_, m_, null, r_);
    return r_;
  }

  // DB2_NO sourced_procedure_option_7_1
  private static boolean sourced_procedure_option_7(PsiBuilder builder_, int level_) {
    // NO followed by SQL or EXTERNAL ACTION; NO alone is restored.
    if (!recursion_guard_(builder_, level_, "sourced_procedure_option_7")) return false;
    boolean r_;
    Marker m_ = enter_section_(builder_);
    r_ = consumeToken(builder_, DB2_NO);
    r_ = r_ && sourced_procedure_option_7_1(builder_, level_ + 1);
    exit_section_(builder_, m_, null, r_);
    return r_;
  }

  // DB2_SQL | DB2_EXTERNAL DB2_ACTION
  private static boolean sourced_procedure_option_7_1(PsiBuilder builder_, int level_) {
    // SQL first, then EXTERNAL ACTION as a pair.
    if (!recursion_guard_(builder_, level_, "sourced_procedure_option_7_1")) return false;
    boolean r_;
    Marker m_ = enter_section_(builder_);
    r_ = consumeToken(builder_, DB2_SQL);
    if (!r_) r_ = parseTokens(builder_, 0, DB2_EXTERNAL, DB2_ACTION);
    exit_section_(builder_, m_, null, r_);
    return r_;
  }

  /**
   * Parses a comma list of SQLSTATE strings or condition names for a handler; it has no recursion
   * guard or section of its own.
   */
  static boolean specific_condition_compiled_value(PsiBuilder builder_, int level_) {
    return Db2GeneratedParser.comma_list(builder_, level_ + 1, sqlstate_or_condition_parser_);
  }

  /**
   * Adapter that comma_list calls once per SQLSTATE or condition item.
   */
  static final Parser sqlstate_or_condition_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder builder_, int level_) {
      return sqlstate_or_condition(builder_, level_ + 1);
    }
  };

  // DB2_SPECIFIC synonym_reference
  public static boolean specific_synonym_definition(PsiBuilder builder_, int level_) {
    // Parses SPECIFIC followed by a name as DB2_SYNONYM_DEFINITION; shared by the function,
    // procedure, sourced procedure and method option choices, where it is tried first.
    if (!recursion_guard_(builder_, level_, "specific_synonym_definition")) return false;
    if (!nextTokenIs(builder_, DB2_SPECIFIC)) return false;
    boolean r_;
    Marker m_ = enter_section_(builder_);
    r_ = consumeToken(builder_, DB2_SPECIFIC);
    // The name is parsed as an SQL_SYNONYM_REFERENCE; SPECIFIC alone is restored.
    r_ = r_ && parseReference(builder_, level_ + 1, SQL_SYNONYM_REFERENCE);
    exit_section_(builder_, m_, DB2_SYNONYM_DEFINITION, r_);
    return r_;
  }

  // DB2_BEGIN DB2_COMPOUND sql_embedded_statement_2 DB2_STATIC sql_embedded_statement_4
  // embedded_statement_list DB2_END DB2_COMPOUND
  public static boolean sql_embedded_statement(PsiBuilder builder_, int level_) {
    // Parses BEGIN COMPOUND ATOMIC or NOT ATOMIC, STATIC, an optional STOP AFTER FIRST clause,
    // "statement;" items and END COMPOUND, as DB2_SQL_EMBEDDED_STATEMENT; pinned once BEGIN
    // COMPOUND matched.
    if (!recursion_guard_(builder_, level_, "sql_embedded_statement")) return false;
    if (!nextTokenIs(builder_, DB2_BEGIN)) return false;
    boolean r_, p_;
    Marker m_ = enter_section_(builder_, level_, _NONE_, DB2_SQL_EMBEDDED_STATEMENT, null);
    // Both tokens are required here; for "BEGIN ATOMIC" this fails and the builder is restored so
    // block_statement can take BEGIN.
    r_ = consumeTokens(builder_, 2, DB2_BEGIN, DB2_COMPOUND);
    p_ = r_; // pin = 2
    // Unlike block_statement, the atomicity keyword is required, and a miss is reported.
    r_ = r_ && report_error_(builder_, sql_embedded_statement_2(builder_, level_ + 1));
    // STATIC is required after the atomicity keyword.
    r_ = p_ && report_error_(builder_, consumeToken(builder_, DB2_STATIC)) && r_;
    r_ = p_ && report_error_(builder_, sql_embedded_statement_4(builder_, level_ + 1)) && r_;
    // The item list always succeeds; each missing semicolon is reported inside it.
    r_ = p_ && report_error_(builder_, embedded_statement_list(builder_, level_ + 1)) && r_;
    // END COMPOUND is matched as a pair; a miss is reported and clears r.
    r_ = p_ && report_error_(builder_, consumeTokens(builder_, -1, DB2_END, DB2_COMPOUND)) && r_;
    exit_section_(builder_, level_, m_, r_, p_, null);
    return r_ || p_;
  }

  /**
   * ATOMIC is tried first, then NOT ATOMIC as a pair, so a NOT not followed by ATOMIC is restored.
   */
  private static boolean sql_embedded_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "sql_embedded_statement_2")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, DB2_ATOMIC);
    if (!r) r = parseTokens(b, 0, DB2_NOT, DB2_ATOMIC);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * Result ignored: the STOP AFTER FIRST clause is optional.
   */
  private static boolean sql_embedded_statement_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "sql_embedded_statement_4")) return false;
    sql_embedded_statement_4_0(b, l + 1);
    return true;
  }

  /**
   * STOP AFTER FIRST, a variable reference and STATEMENTS; for "STOP AFTER FIRST n STATEMENTS" all
   * five parts are consumed, and any miss restores the clause.
   */
  private static boolean sql_embedded_statement_4_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "sql_embedded_statement_4_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeTokens(b, 0, DB2_STOP, DB2_AFTER, DB2_FIRST);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_VARIABLE_REFERENCE);
    r = r && consumeToken(b, DB2_STATEMENTS);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * Delegates to Db2GeneratedParser.statement, one level deeper; the semicolon after it is handled
   * by embedded_statement_list_0.
   */
  static boolean sql_statement_embedded(PsiBuilder b, int l) {
    return Db2GeneratedParser.statement(b, l+1);
  }

  /*
   * sqlexception_or_warning ::= DB2_SQLEXCEPTION | DB2_SQLWARNING | DB2_NOT DB2_FOUND
   */
  static boolean sqlexception_or_warning(PsiBuilder b, int l) {
    // Single tokens are tried first; NOT FOUND goes through parseTokens so a lone NOT is restored.
    if (!recursion_guard_(b, l, "sqlexception_or_warning")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, DB2_SQLEXCEPTION);
    if (!r) r = consumeToken(b, DB2_SQLWARNING);
    if (!r) r = parseTokens(b, 0, DB2_NOT, DB2_FOUND);
    exit_section_(b, m, null, r);
    return r;
  }

  /*
   * sqlstate_or_condition ::= sqlstate_or_condition_0 | condition_reference
   */
  static boolean sqlstate_or_condition(PsiBuilder b, int l) {
    // The SQLSTATE form is tried first; if SQLSTATE is absent, the item is parsed as a condition
    // name.
    if (!recursion_guard_(b, l, "sqlstate_or_condition")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = sqlstate_or_condition_0(b, l + 1);
    if (!r) r = parseReference(b, l + 1, Db2ElementTypes.Extra.DB2_CONDITION_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  /*
   * DB2_SQLSTATE DB2_VALUE? string
   */
  private static boolean sqlstate_or_condition_0(PsiBuilder b, int l) {
    // SQLSTATE, optional VALUE, then a required string; a missing string restores SQLSTATE and
    // VALUE.
    if (!recursion_guard_(b, l, "sqlstate_or_condition_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeTokenFast(b, DB2_SQLSTATE);
    r = r && sqlstate_or_condition_0_1(b, l + 1);
    r = r && parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // DB2_VALUE?
  private static boolean sqlstate_or_condition_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "sqlstate_or_condition_0_1")) return false;
    // VALUE is optional and its result is discarded.
    consumeTokenFast(b, DB2_VALUE);
    return true;
  }

  /*
   * statement_declarations ::= comma_list[statement_name_definition] STATEMENT
   */
  static boolean statement_declarations(PsiBuilder b, int l) {
    // Parses a comma list of statement names followed by STATEMENT, as in "DECLARE s1, s2
    // STATEMENT"; without STATEMENT the names are restored so the variable form can be tried.
    if (!recursion_guard_(b, l, "statement_declarations")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = Db2GeneratedParser.comma_list(b, l + 1, statement_name_definition_parser_);
    r = r && consumeToken(b, DB2_STATEMENT_TOKEN);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * Adapter that comma_list calls once per statement name.
   */
  static final Parser statement_name_definition_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return statement_name_definition(b, l + 1);
    }
  };

  /*
  * DDL definition for a statement name
  * statement_name_definition ::= statement_reference
  */
  public static boolean statement_name_definition(PsiBuilder b, int l) {
    // Parses one statement name as a DB2_STATEMENT_REFERENCE wrapped in a
    // DB2_STATEMENT_NAME_DEFINITION node.
    if (!recursion_guard_(b, l, "statement_name_definition")) return false;
    Marker m = enter_section_(b, l, _NONE_, DB2_STATEMENT_NAME_DEFINITION, "<statement name definition>");
    boolean p;
    // The local named p holds the parse result, not a pin; exit_section_ is called with pinned
    // false.
    p = parseReference(b, l + 1, Db2ElementTypes.Extra.DB2_STATEMENT_REFERENCE);
    exit_section_(b, l, m, p, false, null);
    return p;
  }

  /*
   * table_type_element ::= table_type_element_0 p_list[table_type_element_1_0]
   */
  public static boolean table_type_element(PsiBuilder b, int l) {
    // Parses ROW or TABLE followed by a column list, as DB2_TYPE_ELEMENT; for "TABLE (id INT, name
    // VARCHAR(20))" each column is a column_intype_definition.
    if (!recursion_guard_(b, l, "table_type_element")) return false;
    // Accepts ROW or TABLE before creating a marker; the string names the rule in error messages.
    if (!nextTokenIs(b, "<table type element>", DB2_ROW, DB2_TABLE)) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, DB2_TYPE_ELEMENT, "<table type element>");
    r = table_type_element_0(b, l + 1);
    // Not pinned: if the column list fails, ROW or TABLE is restored, and returns_ex_clause_1 then
    // tries the scalar form.
    r = r && Db2GeneratedParser.p_list(b, l + 1, table_type_element_1_0_parser_);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /*
   * table_type_element_0 ::= DB2_ROW | DB2_TABLE
   */
  private static boolean table_type_element_0(PsiBuilder b, int l) {
    // Single-token choice between ROW and TABLE.
    if (!recursion_guard_(b, l, "table_type_element_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, DB2_ROW);
    if (!r) r = consumeToken(b, DB2_TABLE);
    exit_section_(b, m, null, r);
    return r;
  }

  /*
   * column_intype_definition (AS LOCATOR)?
   */
  private static boolean table_type_element_1_0(PsiBuilder b, int l) {
    // One column of a ROW or TABLE type with an optional AS LOCATOR.
    if (!recursion_guard_(b, l, "table_type_element_1_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = column_intype_definition(b, l + 1);
    r = r && table_type_element_1_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (AS LOCATOR)?
  private static boolean table_type_element_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_type_element_1_0_1")) return false;
    // parseTokens restores AS when LOCATOR does not follow; the pair is optional.
    parseTokens(b, 0, DB2_AS, DB2_LOCATOR);
    return true;
  }

  /**
   * Adapter that p_list calls once per column of a ROW or TABLE type.
   */
  static final Parser table_type_element_1_0_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return table_type_element_1_0(b, l + 1);
    }
  };

  /*
   * THEN block_statement_list
   */
  public static boolean then_clause(PsiBuilder b, int l) {
    // Parses THEN and a statement list as DB2_THEN_CLAUSE; pinned on THEN, and since the list
    // always succeeds the clause succeeds whenever THEN is present.
    if (!recursion_guard_(b, l, "then_clause")) return false;
    if (!nextTokenIs(b, DB2_THEN)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, DB2_THEN_CLAUSE, null);
    r = consumeToken(b, DB2_THEN);
    p = r; // pin = 1
    r = r && block_statement_list(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /*
   * type_definition_tail ::=
   *   AS ROW type_definition_tail_0_2
   *   | AS type_definition_tail_1_1 CURSOR
   *   | AS type_element type_definition_tail_2_2
   *   | type_definition_tail_3_0 type_definition_tail_3_1 type_definition_tail_3_2 type_definition_tail_3_3
   */
  static boolean type_definition_tail(PsiBuilder b, int l) {
    // Tries four type definition forms in order: AS ROW, AS ... CURSOR, AS type with distinct
    // options, then the structured form. The structured form has only optional parts, so this rule
    // succeeds past the recursion guard even when it consumes nothing. For "AS INTEGER WITH
    // COMPARISONS" the first form fails at ROW, the second at CURSOR, each restoring AS, and the
    // third matches.
    if (!recursion_guard_(b, l, "type_definition_tail")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // AS ROW comes first so "AS ROW (...)" is not read as a distinct type named ROW.
    r = type_definition_tail_0(b, l + 1);
    // Tried before AS type so that "AS CURSOR" is not read as a distinct type.
    if (!r) r = type_definition_tail_1(b, l + 1);
    if (!r) r = type_definition_tail_2(b, l + 1);
    // Last, because it succeeds even with no input.
    if (!r) r = type_definition_tail_3(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /*
   * AS ROW type_definition_tail_0_2
   */
  private static boolean type_definition_tail_0(PsiBuilder b, int l) {
    // AS ROW followed by a field list or an anchored type; AS and ROW are restored when neither
    // follows.
    if (!recursion_guard_(b, l, "type_definition_tail_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeTokens(b, 0, DB2_AS, DB2_ROW);
    r = r && type_definition_tail_0_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /*
   * p_list[field_definition] | anchored_data_type
   */
  private static boolean type_definition_tail_0_2(PsiBuilder b, int l) {
    // The field list is tried first; anchored_data_type from Db2DdlParsing is the fallback.
    if (!recursion_guard_(b, l, "type_definition_tail_0_2")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = Db2GeneratedParser.p_list(b, l + 1, field_definition_parser_);
    if (!r) r = Db2DdlParsing.anchored_data_type(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /*
   * AS type_definition_tail_1_1 CURSOR
   */
  private static boolean type_definition_tail_1(PsiBuilder b, int l) {
    // AS, an optional anchored type or type name, then CURSOR; if CURSOR is missing, everything
    // back to AS is restored.
    if (!recursion_guard_(b, l, "type_definition_tail_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, DB2_AS);
    r = r && type_definition_tail_1_1(b, l + 1);
    r = r && consumeToken(b, DB2_CURSOR);
    exit_section_(b, m, null, r);
    return r;
  }

  /*
   * type_definition_tail_1_1_0?
   */
  private static boolean type_definition_tail_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_definition_tail_1_1")) return false;
    // Result ignored: the cursor's row type is optional, so "AS CURSOR" matches.
    type_definition_tail_1_1_0(b, l + 1);
    return true;
  }

  /*
   * anchored_data_type | type_reference
   */
  private static boolean type_definition_tail_1_1_0(PsiBuilder b, int l) {
    // An anchored type is tried before a plain type name.
    if (!recursion_guard_(b, l, "type_definition_tail_1_1_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = Db2DdlParsing.anchored_data_type(b, l + 1);
    if (!r) r = parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TYPE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  /*
   * AS type_element type_definition_tail_2_2
   */
  private static boolean type_definition_tail_2(PsiBuilder b, int l) {
    // AS, a type element and optional distinct type options; this is the form for "CREATE DISTINCT
    // TYPE t AS INTEGER WITH COMPARISONS".
    if (!recursion_guard_(b, l, "type_definition_tail_2")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, DB2_AS);
    r = r && Db2DdlParsing.type_element(b, l + 1);
    r = r && type_definition_tail_2_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /*
   * distinct_type_options?
   */
  private static boolean type_definition_tail_2_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_definition_tail_2_2")) return false;
    // The options are optional and their result is discarded.
    distinct_type_options(b, l + 1);
    return true;
  }

  /*
   * type_definition_tail_3_0 type_definition_tail_3_1 type_definition_tail_3_2 type_definition_tail_3_3
   */
  private static boolean type_definition_tail_3(PsiBuilder b, int l) {
    // Structured type form: optional UNDER, optional AS (attributes), any number of structured
    // options, optional method list, in that order.
    if (!recursion_guard_(b, l, "type_definition_tail_3")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = type_definition_tail_3_0(b, l + 1);
    r = r && type_definition_tail_3_1(b, l + 1);
    r = r && type_definition_tail_3_2(b, l + 1);
    r = r && type_definition_tail_3_3(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /*
   * type_definition_tail_3_0_0?
   */
  private static boolean type_definition_tail_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_definition_tail_3_0")) return false;
    // Result ignored: UNDER is optional.
    type_definition_tail_3_0_0(b, l + 1);
    return true;
  }

  /*
   * UNDER type_reference
   */
  private static boolean type_definition_tail_3_0_0(PsiBuilder b, int l) {
    // UNDER followed by a required supertype name; UNDER alone is restored.
    if (!recursion_guard_(b, l, "type_definition_tail_3_0_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, DB2_UNDER);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TYPE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  /*
   * type_definition_tail_3_1_0?
   */
  private static boolean type_definition_tail_3_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_definition_tail_3_1")) return false;
    // Result ignored: the attribute list is optional.
    type_definition_tail_3_1_0(b, l + 1);
    return true;
  }

  /*
   * AS p_list[attribute_definition]
   */
  private static boolean type_definition_tail_3_1_0(PsiBuilder b, int l) {
    // AS followed by a parenthesised list of attribute definitions; AS is restored when the list
    // fails.
    if (!recursion_guard_(b, l, "type_definition_tail_3_1_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, DB2_AS);
    r = r && Db2GeneratedParser.p_list(b, l + 1, attribute_definition_parser_);
    exit_section_(b, m, null, r);
    return r;
  }

  /*
   * type_structured_option *
   */
  private static boolean type_definition_tail_3_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_definition_tail_3_2")) return false;
    // The position is taken inside the loop before each option for the progress guard.
    while (true) {
      int _c = current_position_(b);
      // Each call consumes one structured option; zero options is valid.
      if (!type_structured_option(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "type_definition_tail_3_2", _c)) break;
    }
    return true;
  }

  /*
   * comma_list[method_definition]?
   */
  private static boolean type_definition_tail_3_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_definition_tail_3_3")) return false;
    // The method list is optional, so comma_list's result is ignored; with no METHOD or OVERRIDING
    // next it consumes nothing.
    Db2GeneratedParser.comma_list(b, l + 1, method_definition_parser_);
    return true;
  }

  /**
   * Adapter that p_list calls once per attribute of a structured type.
   */
  static final Parser attribute_definition_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return attribute_definition(b, l + 1);
    }
  };

  /**
   * Adapter that p_list calls once per field of an AS ROW type.
   */
  static final Parser field_definition_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return field_definition(b, l + 1);
    }
  };

  /**
   * Adapter that comma_list calls once per method definition of a structured type.
   */
  static final Parser method_definition_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return method_definition(b, l + 1);
    }
  };

  /*
   * type_mapping_definition_tail ::=
   *  from_to type_mapping_definition_tail_1 type_element from_to remote_server type_mapping_definition_tail_5 TYPE type_element_built_in type_mapping_definition_tail_8
   */
  static boolean type_mapping_definition_tail(PsiBuilder b, int l) {
    // Parses the body of a type mapping, as in "FROM LOCAL TYPE INTEGER TO SERVER s REMOTE TYPE
    // INT"; no pin, so any missing required part restores the leading FROM or TO.
    if (!recursion_guard_(b, l, "type_mapping_definition_tail")) return false;
    if (!nextTokenIs(b, "", DB2_FROM, DB2_TO)) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The first FROM or TO opens the local side; the second, after the local type, opens the
    // server side.
    r = from_to(b, l + 1);
    r = r && type_mapping_definition_tail_1(b, l + 1);
    r = r && Db2DdlParsing.type_element(b, l + 1);
    r = r && from_to(b, l + 1);
    // The server is required and parsed by remote_server, which needs SERVER next.
    r = r && remote_server(b, l + 1);
    r = r && type_mapping_definition_tail_5(b, l + 1);
    r = r && consumeToken(b, DB2_TYPE);
    // The remote side is a built-in type element, not any type element.
    r = r && Db2DdlParsing.type_element_built_in(b, l + 1);
    // The trailing length and precision part is optional.
    r = r && type_mapping_definition_tail_8(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /*
   * (LOCAL TYPE)?
   */
  private static boolean type_mapping_definition_tail_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_mapping_definition_tail_1")) return false;
    // parseTokens restores LOCAL when TYPE does not follow; the pair is optional.
    parseTokens(b, 0, DB2_LOCAL, DB2_TYPE);
    return true;
  }

  /*
   * DB2_REMOTE?
   */
  private static boolean type_mapping_definition_tail_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_mapping_definition_tail_5")) return false;
    // REMOTE is optional and its result is discarded.
    consumeToken(b, DB2_REMOTE);
    return true;
  }

  /*
   *  type_mapping_definition_tail_8_0?
   */
  private static boolean type_mapping_definition_tail_8(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_mapping_definition_tail_8")) return false;
    // Result ignored: the trailing part is optional.
    type_mapping_definition_tail_8_0(b, l + 1);
    return true;
  }


  /*
   * for_data
   * | (type_mapping_definition_tail_8_0_1)
   */
  private static boolean type_mapping_definition_tail_8_0(PsiBuilder b, int l) {
    // for_data from Db2DdlParsing is tried first, then the parenthesised item form.
    if (!recursion_guard_(b, l, "type_mapping_definition_tail_8_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = Db2DdlParsing.for_data(b, l + 1);
    if (!r) r = type_mapping_definition_tail_8_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /*
   * LEFT_PAREN type_mapping_item (type_mapping_definition_tail_8_0_1_2)? RIGHT_PAREN (type_mapping_definition_tail_8_0_1_4)?
   */
  private static boolean type_mapping_definition_tail_8_0_1(PsiBuilder b, int l) {
    // "(" item [, item] ")" followed by an optional "P op S" comparison, as in "(1, [2..5]) P >=
    // S"; at most two items are accepted.
    if (!recursion_guard_(b, l, "type_mapping_definition_tail_8_0_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, DB2_LEFT_PAREN);
    // The first item is required.
    r = r && type_mapping_item(b, l + 1);
    // The second item is optional; a comma without a valid item after it is restored.
    r = r && type_mapping_definition_tail_8_0_1_2(b, l + 1);
    r = r && consumeToken(b, DB2_RIGHT_PAREN);
    // The comparison part is optional.
    r = r && type_mapping_definition_tail_8_0_1_4(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /*
   * type_mapping_definition_tail_8_0_1_2_0?
   */
  private static boolean type_mapping_definition_tail_8_0_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_mapping_definition_tail_8_0_1_2")) return false;
    // Result ignored: the second item is optional.
    type_mapping_definition_tail_8_0_1_2_0(b, l + 1);
    return true;
  }

  /**
   * ',' type_mapping_item
   */
  private static boolean type_mapping_definition_tail_8_0_1_2_0(PsiBuilder b, int l) {
    // A comma followed by a required item; a trailing comma alone is restored.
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
    // Result ignored: the comparison part is optional.
    type_mapping_definition_tail_8_0_1_4_0(b, l + 1);
    return true;
  }

  /**
   * P comparison_operator S
   */
  private static boolean type_mapping_definition_tail_8_0_1_4_0(PsiBuilder b, int l) {
    // P and S are matched by token text, so only those exact words are accepted around the
    // operator.
    if (!recursion_guard_(b, l, "type_mapping_definition_tail_8_0_1_4_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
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
    // Single-token choice among the six comparison operators.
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
    // A plain number is tried first; otherwise the bracketed range form.
    if (!recursion_guard_(b, l, "type_mapping_item")) return false;
    Marker m = enter_section_(b);
    boolean r = parseNumber(b, l + 1);
    if (!r) r = type_mapping_item_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * '[' number '..' number ']'
   */
  private static boolean type_mapping_item_1(PsiBuilder b, int l) {
    // "[" number ".." number "]"; the range dots are two separate DB2_DOT tokens, and any miss
    // restores the whole range.
    if (!recursion_guard_(b, l, "type_mapping_item_1")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, DB2_LEFT_BRACKET);
    r = r && parseNumber(b, l + 1);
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
    // Parses one structured type option as an ordered choice; NOT FINAL or NOT INSTANTIABLE is
    // grouped in one sub-rule, and several forms are pinned on their first keyword.
    if (!recursion_guard_(b, l, "type_structured_option")) return false;
    Marker m = enter_section_(b);
    // INSTANTIABLE alone comes first; NOT INSTANTIABLE is in type_structured_option_3.
    boolean r = consumeToken(b, DB2_INSTANTIABLE);
    if (!r) r = type_structured_option_1(b, l + 1);
    // The WITHOUT COMPARISONS, MODE DB2SQL and WITH FUNCTION ACCESS runs are passed to parseTokens
    // with pin argument 1, as they stand.
    if (!r) r = parseTokens(b, 1, DB2_WITHOUT, DB2_COMPARISONS);
    if (!r) r = type_structured_option_3(b, l + 1);
    if (!r) r = parseTokens(b, 1, DB2_MODE, DB2_DB2SQL);
    if (!r) r = parseTokens(b, 1, DB2_WITH, DB2_FUNCTION, DB2_ACCESS);
    if (!r) r = type_structured_option_6(b, l + 1);
    if (!r) r = type_structured_option_7(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * inline length number
   */
  private static boolean type_structured_option_1(PsiBuilder b, int l) {
    // INLINE LENGTH followed by a number; pinned after the keywords, so a missing number is
    // reported and the option still counts.
    if (!recursion_guard_(b, l, "type_structured_option_1")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeTokens(b, 1, DB2_INLINE, DB2_LENGTH);
    p = r;
    r = r && parseNumber(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * not (final | instantiable)
   */
  private static boolean type_structured_option_3(PsiBuilder b, int l) {
    // NOT followed by FINAL or INSTANTIABLE; pinned on NOT, so any other word after NOT is
    // reported as an error.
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
    // Single-token choice between FINAL and INSTANTIABLE.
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
    // REF USING followed by a type element; pinned after the keywords.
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
    // CAST (SOURCE AS REF or REF AS SOURCE) WITH function; pinned on CAST and the opening
    // parenthesis, after which each part is tried and misses are reported.
    if (!recursion_guard_(b, l, "type_structured_option_7")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeTokens(b, 1, DB2_CAST, DB2_LEFT_PAREN);
    p = r;
    // The direction is required; a miss clears r but the closing parenthesis and WITH are still
    // tried.
    r = r && report_error_(b, type_structured_option_7_2(b, l + 1));
    // The closing parenthesis and WITH are matched as a run; the -1 argument is passed to
    // consumeTokens as it stands.
    r = p && report_error_(b, consumeTokens(b, -1, DB2_RIGHT_PAREN, DB2_WITH)) && r;
    // The cast function name is an SQL_FUNCTION_REFERENCE and is required.
    r = p && parseReference(b, l + 1, SQL_FUNCTION_REFERENCE) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * source as ref |
   * ref as source
   */
  private static boolean type_structured_option_7_2(PsiBuilder b, int l) {
    // The two directions are tried in order, each as a three-token run through parseTokens.
    if (!recursion_guard_(b, l, "type_structured_option_7_2")) return false;
    Marker m = enter_section_(b);
    boolean r = parseTokens(b, 1, DB2_SOURCE, DB2_AS, DB2_REF);
    if (!r) r = parseTokens(b, 1, DB2_REF, DB2_AS, DB2_SOURCE);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * until value_expression
   */
  static boolean until_clause(PsiBuilder b, int l) {
    // Parses UNTIL followed by a condition for REPEAT loops; pinned on UNTIL, so a missing
    // condition is reported.
    if (!recursion_guard_(b, l, "until_clause")) return false;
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
    // Parses WHENEVER NOT FOUND, SQLERROR or SQLWARNING followed by CONTINUE or a GOTO target, as
    // DB2_WHENEVER_STATEMENT; it pins only after the condition, so "WHENEVER" with an unknown
    // condition rolls back.
    if (!recursion_guard_(b, l, "whenever_statement")) return false;
    if (!nextTokenIs(b, DB2_WHENEVER)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, DB2_WHENEVER_STATEMENT, null);
    r = consumeToken(b, DB2_WHENEVER);
    // The condition must match before p is set.
    r = r && whenever_statement_1(b, l + 1);
    p = r;
    // The action is required; once pinned, a miss is reported and the node kept.
    r = r && whenever_statement_2(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * not found | sqlerror | sqlwarning
   */
  private static boolean whenever_statement_1(PsiBuilder b, int l) {
    // NOT FOUND uses parseTokens so a lone NOT is restored before SQLERROR is tried.
    if (!recursion_guard_(b, l, "whenever_statement_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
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
    // CONTINUE is tried first, then the GOTO form.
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
    // GOTO or GO TO, an optional colon, then a required label; "GO TO :l2" and "GOTO l2" both
    // parse.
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
    // GOTO is tried as one token, then GO TO as a pair through parseTokens.
    if (!recursion_guard_(b, l, "whenever_statement_2_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_GOTO);
    if (!r) r = parseTokens(b, 0, DB2_GO, DB2_TO);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * ':'?
   */
  private static boolean whenever_statement_2_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "whenever_statement_2_1_1")) return false;
    // The colon is optional and its result is discarded.
    consumeToken(b, DB2_COLON);
    return true;
  }

  /**
   * do block_statement_list
   */
  static boolean while_loop_body(PsiBuilder b, int l) {
    // Parses DO and a statement list for WHILE loops; pinned on DO, and the list always succeeds,
    // so the body succeeds whenever DO is present.
    if (!recursion_guard_(b, l, "while_loop_body")) return false;
    if (!nextTokenIs(b, DB2_DO)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, DB2_DO);
    p = r;
    r = r && block_statement_list(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * while value_expression while_loop_body end while label_reference?
   */
  public static boolean while_loop_statement(PsiBuilder b, int l) {
    // Parses WHILE condition DO ... END WHILE [label]; it builds a DB2_LOOP_STATEMENT node, the
    // same type as LOOP and REPEAT, and is pinned on WHILE.
    if (!recursion_guard_(b, l, "while_loop_statement")) return false;
    if (!nextTokenIs(b, DB2_WHILE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, DB2_LOOP_STATEMENT, null);
    r = consumeToken(b, DB2_WHILE);
    p = r;
    // A missing condition is reported; the body is still parsed because p leads the next step.
    r = r && report_error_(b, Db2ExpressionParsing.value_expression(b, l + 1));
    // The body requires DO; a miss is reported and clears r.
    r = p && report_error_(b, while_loop_body(b, l + 1)) && r;
    // END WHILE is matched as a pair; a miss is reported.
    r = p && report_error_(b, consumeTokens(b, -1, DB2_END, DB2_WHILE)) && r;
    // The closing label is optional, so this step never clears r.
    r = p && while_loop_statement_5(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * label_reference?
   */
  private static boolean while_loop_statement_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "while_loop_statement_5")) return false;
    // The closing label is optional and its result is discarded.
    parseReference(b, l + 1, SQL_LABEL_REFERENCE);
    return true;
  }
}
