package com.intellij.sql.dialects.db2;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.SqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.db2.Db2Types.*;

public class Db2DmlParsing {
  static boolean named_query_definition_list(PsiBuilder b, int l) {
    return Db2GeneratedParser.comma_list(b, l + 1, named_query_definition_parser_);
  }

  static final Parser named_query_definition_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return named_query_definition(b, l + 1);
    }
  };

  static boolean not_matched_operation(PsiBuilder b, int l) {
    return insert_operation(b, l + 1);
  }

  public static boolean oj_join_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "oj_join_expression")) return false;
    if (!nextTokenIs(b, DB2_LEFT_CBRACKET)) return false;
    boolean r, p;
    // Entry is gated on the opening brace, so any other token leaves the builder untouched and
    // costs no marker.
    Marker m = enter_section_(b, l, _NONE_, DB2_JOIN_EXPRESSION, null);
    r = consumeToken(b, DB2_LEFT_CBRACKET);
    p = r;
    r = r && report_error_(b, oj_join_inner(b, l + 1));
    // The closing brace is matched whenever the opening one was, even if the inner part failed, so
    // an incomplete body still ends at the brace instead of dragging later tokens into the node.
    r = p && consumeToken(b, DB2_RIGHT_CBRACKET) && r;
    exit_section_(b, l, m, r, p, null);
    // Returns true once the opening brace is consumed (p), because errors have already been
    // reported inside the section and backtracking past a pinned token would lose them.
    return r || p;
  }

  static boolean oj_join_inner(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "oj_join_inner")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = oj_join_inner_0(b, l + 1);
    p = r;
    // The OJ keyword is reported as missing but does not stop the inner join from being attempted,
    // so a partly typed escape still yields a from_table subtree.
    r = r && report_error_(b, consumeToken(b, DB2_OJ));
    r = p && oj_join_inner2(b, l + 1) && r;
    // On failure the recovery predicate skips tokens up to a semicolon or closing brace, keeping
    // the surrounding join expression's closing brace available to its caller.
    exit_section_(b, l, m, r, p, oj_join_recover_parser_);
    return r || p;
  }

  private static boolean oj_join_inner_0(PsiBuilder b, int l) {
    // Always succeeds and consumes nothing; it only makes the section pinned from its start, so
    // the rule never backtracks once entered.
    return true;
  }

  public static boolean oj_join_inner2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "oj_join_inner2")) return false;
    boolean r, p;
    // Collapse mode drops this query expression node when it would only wrap a single child, so a
    // plain table reference is not nested inside an extra node.
    Marker m = enter_section_(b, l, _COLLAPSE_, DB2_QUERY_EXPRESSION, "<oj join inner 2>");
    r = oj_join_inner2_0(b, l + 1);
    p = r;
    r = r && from_table(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean oj_join_inner2_0(PsiBuilder b, int l) {
    return true;
  }

  // !(semicolon | right_cbracket)
  static boolean oj_join_recover(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "oj_join_recover")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NOT_);
    // Succeeds only when the next token is neither a semicolon nor a closing brace; the
    // not-section rolls back anything the lookahead consumed.
    r = !oj_join_recover_0(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // semicolon | right_cbracket
  private static boolean oj_join_recover_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "oj_join_recover_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokenFast(b, DB2_SEMICOLON);
    if (!r) r = consumeTokenFast(b, DB2_RIGHT_CBRACKET);
    exit_section_(b, m, null, r);
    return r;
  }

  static final Parser oj_join_recover_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return oj_join_recover(b, l + 1);
    }
  };

  // (only | outer) LEFT_PAREN table_reference RIGHT_PAREN
  public static boolean only_table_query_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "only_table_query_expression")) return false;
    // The named fallback text is what the error message shows when neither ONLY nor OUTER starts
    // the expression.
    if (!nextTokenIs(b, "<only table query expression>", DB2_ONLY, DB2_OUTER)) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, DB2_ONLY_TABLE_QUERY_EXPRESSION, "<only table query expression>");
    r = only_table_query_expression_0(b, l + 1);
    r = r && consumeToken(b, DB2_LEFT_PAREN);
    r = r && table_reference(b, l + 1);
    r = r && consumeToken(b, DB2_RIGHT_PAREN);
    // Not pinned: any missing token rolls the whole construct back so the caller can try another
    // alternative.
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // only | outer
  private static boolean only_table_query_expression_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "only_table_query_expression_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_ONLY);
    if (!r) r = consumeToken(b, DB2_OUTER);
    exit_section_(b, m, null, r);
    return r;
  }

  // (comma | offset) root_expr
  static boolean offset_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "offset_clause")) return false;
    // A comma is accepted as well as OFFSET, so the list-style form that separates offset and
    // count with a comma also reaches this rule.
    if (!nextTokenIs(b, "", DB2_COMMA, DB2_OFFSET)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = offset_clause_0(b, l + 1);
    p = r;
    r = r && Db2ExpressionParsing.root_expr(b, l + 1, -1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // comma | offset
  private static boolean offset_clause_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "offset_clause_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_COMMA);
    if (!r) r = consumeToken(b, DB2_OFFSET);
    exit_section_(b, m, null, r);
    return r;
  }

  // OPTIMIZE FOR number (ROWS|ROW)
  static boolean optimize_for_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "optimize_for_clause")) return false;
    if (!nextTokenIs(b, DB2_OPTIMIZE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // The pin index 1 means consuming OPTIMIZE alone already commits the clause; a missing FOR is
    // reported rather than backtracked.
    r = consumeTokens(b, 1, DB2_OPTIMIZE, DB2_FOR);
    p = r;
    // A missing number is reported but parsing continues to the ROW/ROWS keyword so both gaps are
    // flagged in one pass.
    r = r && report_error_(b, parseNumber(b, l + 1));
    r = p && optimize_for_clause_3(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ROW|ROWS
  private static boolean optimize_for_clause_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "optimize_for_clause_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_ROWS);
    if (!r) r = consumeToken(b, DB2_ROW);
    exit_section_(b, m, null, r);
    return r;
  }

  // ORDER BY (INPUT SEQUENCE | order_by_item list)
  public static boolean order_by_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "order_by_clause")) return false;
    if (!nextTokenIs(b, DB2_ORDER)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, DB2_ORDER_BY_CLAUSE, null);
    r = consumeTokens(b, 1, DB2_ORDER, DB2_BY);
    p = r;
    r = r && order_by_clause_2(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // INPUT SEQUENCE | comma list of order_by_item
  private static boolean order_by_clause_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "order_by_clause_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Tried before the item list; with pin index 0, a lone INPUT without SEQUENCE is rolled back
    // and the text falls through to the order_by_item list.
    r = parseTokens(b, 0, DB2_INPUT, DB2_SEQUENCE);
    if (!r) r = Db2GeneratedParser.comma_list(b, l + 1, order_by_item_parser_);
    exit_section_(b, m, null, r);
    return r;
  }

  static final Parser order_by_item_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return order_by_item(b, l + 1);
    }
  };

  // value_expression (ASC (NULLS LAST)? | DESC (NULLS FIRST)?)?
  //                | ORDER OF table_reference
  static boolean order_by_item(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "order_by_item")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The expression form is tried first; ORDER OF is only reached when value_expression fails, so
    // a leading ORDER that could start an expression is taken as one.
    r = order_by_item_0(b, l + 1);
    if (!r) r = order_by_item_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // value_expression (ASC (NULLS LAST)? | DESC (NULLS FIRST)?)?
  private static boolean order_by_item_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "order_by_item_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = Db2ExpressionParsing.value_expression(b, l + 1);
    r = r && order_by_item_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (ASC (NULLS LAST)? | DESC (NULLS FIRST)?)?
  private static boolean order_by_item_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "order_by_item_0_1")) return false;
    // The sort direction is optional, so the result of the inner rule is ignored and this always
    // succeeds.
    order_by_item_0_1_0(b, l + 1);
    return true;
  }

  // ASC (NULLS LAST)? | DESC (NULLS FIRST)?
  private static boolean order_by_item_0_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "order_by_item_0_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = order_by_item_0_1_0_0(b, l + 1);
    if (!r) r = order_by_item_0_1_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ASC (NULLS LAST)?
  private static boolean order_by_item_0_1_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "order_by_item_0_1_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_ASC);
    r = r && order_by_item_0_1_0_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (NULLS LAST)?
  private static boolean order_by_item_0_1_0_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "order_by_item_0_1_0_0_1")) return false;
    // NULLS LAST is only accepted after ASC; with pin 0 a lone NULLS is rolled back and left for
    // the following rule.
    parseTokens(b, 0, DB2_NULLS, DB2_LAST);
    return true;
  }

  // DESC (NULLS FIRST)?
  private static boolean order_by_item_0_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "order_by_item_0_1_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_DESC);
    r = r && order_by_item_0_1_0_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (NULLS FIRST)?
  private static boolean order_by_item_0_1_0_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "order_by_item_0_1_0_1_1")) return false;
    // NULLS FIRST is only accepted after DESC, mirroring the ascending branch.
    parseTokens(b, 0, DB2_NULLS, DB2_FIRST);
    return true;
  }

  // ORDER OF table_reference
  private static boolean order_by_item_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "order_by_item_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, DB2_ORDER, DB2_OF);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // LEFT_PAREN (<<parenQorJ>>) RIGHT_PAREN
  public static boolean parenthesized_join_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "parenthesized_join_expression")) return false;
    if (!nextTokenIs(b, DB2_LEFT_PAREN)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, DB2_PARENTHESIZED_JOIN_EXPRESSION, null);
    r = consumeToken(b, DB2_LEFT_PAREN);
    p = r;
    // The body is delegated to a helper that decides between a query and a join inside the
    // parentheses, wrapped by p_item.
    r = r && report_error_(b, Db2GeneratedParser.p_item(b, l + 1, parenthesized_join_expression_1_0_parser_));
    // The closing parenthesis is required whenever the opening one was consumed, even if the body
    // failed, so the error stays inside this node.
    r = p && consumeToken(b, DB2_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  static final Parser parenthesized_join_expression_1_0_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return parseParenContentQorJ(b, l + 1);
    }
  };

  // (index index_ref | tablespace tablespace_ref | (table)? table_ref) TO identifier
  public static boolean rename_instruction(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "rename_instruction")) return false;
    boolean r;
    // The section is typed as a rename-to clause; it is not pinned, so if TO or the identifier is
    // missing the whole instruction backtracks.
    Marker m = enter_section_(b, l, _NONE_, DB2_RENAME_TO_CLAUSE, "<rename instruction>");
    r = rename_instruction_0(b, l + 1);
    r = r && consumeToken(b, DB2_TO);
    r = r && parseIdentifier(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // index index_ref | tablespace tablespace_ref | (table)? table_ref
  private static boolean rename_instruction_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "rename_instruction_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // INDEX and TABLESPACE forms are tried before the bare table form, since the optional TABLE
    // keyword lets that last branch match a plain reference name.
    r = rename_instruction_0_0(b, l + 1);
    if (!r) r = rename_instruction_0_1(b, l + 1);
    if (!r) r = rename_instruction_0_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // index index_ref
  private static boolean rename_instruction_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "rename_instruction_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_INDEX);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_INDEX_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // tablespace tablespace_ref
  private static boolean rename_instruction_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "rename_instruction_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_TABLESPACE);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLESPACE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // (table)? table_ref
  private static boolean rename_instruction_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "rename_instruction_0_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = rename_instruction_0_2_0(b, l + 1);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // (table)?
  private static boolean rename_instruction_0_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "rename_instruction_0_2_0")) return false;
    // The keyword is optional, so its absence is ignored and the table reference is parsed next
    // either way.
    consumeToken(b, DB2_TABLE);
    return true;
  }

  // RENAME rename_instruction
  public static boolean rename_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "rename_statement")) return false;
    if (!nextTokenIs(b, DB2_RENAME)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_RENAME);
    r = r && rename_instruction(b, l + 1);
    // The statement node type is applied at exit rather than at entry, so a failed parse leaves no
    // rename statement node.
    exit_section_(b, m, DB2_RENAME_STATEMENT, r);
    return r;
  }

  static boolean row_constructor(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "row_constructor")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // The pinned prefix is shown here only as a call; the value expression that follows is then
    // kept even if incomplete, with errors reported in place.
    r = row_constructor_0(b, l + 1);
    p = r;
    r = r && Db2ExpressionParsing.value_expression(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

}
