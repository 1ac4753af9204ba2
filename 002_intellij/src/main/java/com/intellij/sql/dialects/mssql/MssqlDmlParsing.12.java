package com.intellij.sql.dialects.mssql;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;

import static com.intellij.sql.dialects.mssql.MssqlGeneratedParser.comma_list_opt_tail;
import static com.intellij.sql.dialects.mssql.MssqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.mssql.MssqlTypes.*;

public class MssqlDmlParsing {
  /* ********************************************************** */
  // WITHIN GROUP "(" order_by_clause ")"
  public static boolean within_group_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "within_group_clause")) return false;
    // Quick token check, so no marker is made when the clause cannot start here.
    if (!nextTokenIs(b, MSSQL_WITHIN)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, MSSQL_WITHIN_GROUP_CLAUSE, null);
    // Pin 1 means that once WITHIN is consumed, a missing GROUP or "(" is reported as an error and
    // the clause still counts as matched.
    r = consumeTokens(b, 1, MSSQL_WITHIN, MSSQL_GROUP, MSSQL_LEFT_PAREN);
    p = r; // pin = 1
    r = r && report_error_(b, order_by_clause(b, l + 1));
    // Because the rule is pinned, ")" is still looked for after a failed ORDER BY, so one bad part
    // does not hide the closing paren.
    r = p && consumeToken(b, MSSQL_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // ( (RAW opt_string) | AUTO ) comma_list_opt_tail<xml_raw_directive>
  // | EXPLICIT comma_list_opt_tail<xml_clause_content_1_1_0>
  // | PATH opt_string comma_list_opt_tail<xml_clause_content_2_2_0>
  static boolean xml_clause_content(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "xml_clause_content")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // Each alternative is pinned on its first keyword. After RAW, AUTO, EXPLICIT or PATH it
    // returns true even with errors, so later alternatives are not tried.
    r = xml_clause_content_0(b, l + 1);
    if (!r) r = xml_clause_content_1(b, l + 1);
    if (!r) r = xml_clause_content_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ( (RAW opt_string) | AUTO ) comma_list_opt_tail<xml_raw_directive>
  private static boolean xml_clause_content_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "xml_clause_content_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = xml_clause_content_0_0(b, l + 1);
    p = r; // pin = 1
    r = r && comma_list_opt_tail(b, l + 1, xml_raw_directive_parser_);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (RAW opt_string) | AUTO
  private static boolean xml_clause_content_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "xml_clause_content_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = xml_clause_content_0_0_0(b, l + 1);
    // AUTO takes no opt_string. Only RAW does.
    if (!r) r = consumeToken(b, MSSQL_AUTO);
    exit_section_(b, m, null, r);
    return r;
  }

  // RAW opt_string
  private static boolean xml_clause_content_0_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "xml_clause_content_0_0_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, MSSQL_RAW);
    p = r; // pin = 1
    r = r && opt_string(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // EXPLICIT comma_list_opt_tail< xml_clause_content_1_1_0>
  private static boolean xml_clause_content_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "xml_clause_content_1")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, MSSQL_EXPLICIT);
    p = r; // pin = 1
    r = r && comma_list_opt_tail(b, l + 1, xml_clause_content_1_1_0_parser_);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * Adapter so comma_list_opt_tail can call this private rule. The adapter adds one to the depth.
   */
  static final Parser xml_clause_content_1_1_0_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) { return xml_clause_content_1_1_0(b, l + 1); }
  };

  // xml_common_directive | XMLDATA
  private static boolean xml_clause_content_1_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "xml_clause_content_1_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = xml_common_directive(b, l + 1);
    if (!r) r = consumeToken(b, MSSQL_XMLDATA);
    exit_section_(b, m, null, r);
    return r;
  }

  // PATH opt_string comma_list_opt_tail< xml_clause_content_2_2_0>
  private static boolean xml_clause_content_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "xml_clause_content_2")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, MSSQL_PATH);
    p = r; // pin = 1
    r = r && report_error_(b, opt_string(b, l + 1));
    // The directive list is parsed even when opt_string failed. The error was already reported by
    // report_error_.
    r = p && comma_list_opt_tail(b, l + 1, xml_clause_content_2_2_0_parser_) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  static final Parser xml_clause_content_2_2_0_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) { return xml_clause_content_2_2_0(b, l + 1); }
  };

  // xml_common_directive | (ELEMENTS (XSINIL | ABSENT)?)
  private static boolean xml_clause_content_2_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "xml_clause_content_2_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = xml_common_directive(b, l + 1);
    if (!r) r = xml_clause_content_2_2_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ELEMENTS (XSINIL | ABSENT)?
  private static boolean xml_clause_content_2_2_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "xml_clause_content_2_2_0_1")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, MSSQL_ELEMENTS);
    p = r; // pin = 1
    r = r && xml_clause_content_2_2_0_1_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (XSINIL | ABSENT)?
  private static boolean xml_clause_content_2_2_0_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "xml_clause_content_2_2_0_1_1")) return false;
    // This part is optional. Its result is ignored and it always succeeds.
    xml_clause_content_2_2_0_1_1_0(b, l + 1);
    return true;
  }

  // XSINIL | ABSENT
  private static boolean xml_clause_content_2_2_0_1_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "xml_clause_content_2_2_0_1_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MSSQL_XSINIL);
    if (!r) r = consumeToken(b, MSSQL_ABSENT);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // (BINARY BASE64) | TYPE | (ROOT opt_string)
  static boolean xml_common_directive(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "xml_common_directive")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // With pin 1, BINARY alone is enough to commit. A missing BASE64 is reported rather than going
    // on to TYPE or ROOT.
    r = parseTokens(b, 1, MSSQL_BINARY, MSSQL_BASE64);
    if (!r) r = consumeToken(b, MSSQL_TYPE);
    if (!r) r = xml_common_directive_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ROOT opt_string
  private static boolean xml_common_directive_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "xml_common_directive_2")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, MSSQL_ROOT);
    p = r; // pin = 1
    r = r && opt_string(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // string AS identifier
  public static boolean xml_namespace_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "xml_namespace_definition")) return false;
    boolean r;
    // Not pinned, so a string with no AS after it is fully rolled back. The node type is
    // MSSQL_NAMED_QUERY_DEFINITION.
    Marker m = enter_section_(b, l, _NONE_, MSSQL_NAMED_QUERY_DEFINITION, "<xml namespace definition>");
    r = parseString(b, l + 1);
    r = r && consumeToken(b, MSSQL_AS);
    r = r && parseIdentifier(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // (DEFAULT string) | xml_namespace_definition
  static boolean xml_namespace_definition_item(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "xml_namespace_definition_item")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // DEFAULT is tried first. A bare string is taken only as the start of "string AS identifier".
    r = xml_namespace_definition_item_0(b, l + 1);
    if (!r) r = xml_namespace_definition(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // DEFAULT string
  private static boolean xml_namespace_definition_item_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "xml_namespace_definition_item_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, MSSQL_DEFAULT);
    p = r; // pin = 1
    r = r && parseString(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // xml_common_directive | XMLDATA | ( XMLSCHEMA opt_string ) | ELEMENTS ( XSINIL | ABSENT ) ?
  static boolean xml_raw_directive(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "xml_raw_directive")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The common directives come first. XMLDATA, XMLSCHEMA and ELEMENTS are tried only when none
    // of them matches.
    r = xml_common_directive(b, l + 1);
    if (!r) r = consumeToken(b, MSSQL_XMLDATA);
    if (!r) r = xml_raw_directive_2(b, l + 1);
    if (!r) r = xml_raw_directive_3(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  static final Parser xml_raw_directive_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) { return xml_raw_directive(b, l + 1); }
  };

  // XMLSCHEMA opt_string
  private static boolean xml_raw_directive_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "xml_raw_directive_2")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, MSSQL_XMLSCHEMA);
    p = r; // pin = 1
    r = r && opt_string(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ELEMENTS ( XSINIL | ABSENT ) ?
  private static boolean xml_raw_directive_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "xml_raw_directive_3")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, MSSQL_ELEMENTS);
    p = r; // pin = 1
    r = r && xml_raw_directive_3_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ( XSINIL | ABSENT ) ?
  private static boolean xml_raw_directive_3_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "xml_raw_directive_3_1")) return false;
    // This part is optional, so this always returns true.
    xml_raw_directive_3_1_0(b, l + 1);
    return true;
  }

  // XSINIL | ABSENT
  private static boolean xml_raw_directive_3_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "xml_raw_directive_3_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MSSQL_XSINIL);
    if (!r) r = consumeToken(b, MSSQL_ABSENT);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // ( atom_join_expression | parenthesized_aliased_join_expression ) followed by join, pivot and unpivot tails
  public static boolean join_expression(PsiBuilder b, int l, int g) {
    if (!recursion_guard_(b, l, "join_expression")) return false;
    // Adds "<join>" as an expected variant, for error messages and completion at this position.
    addVariant(b, "<join>");
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, "<join>");
    r = atom_join_expression(b, l + 1);
    if (!r) r = parenthesized_aliased_join_expression(b, l + 1);
    // Once a first operand is parsed the section is pinned, so a bad tail is reported as an error
    // rather than undoing the operand.
    p = r; // pin = 1
    r = r && join_expression_0(b, l + 1, g);
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // left-associative tails: join2_op join_expression | join_op join_expression join_condition_clause | pivot | unpivot
  public static boolean join_expression_0(PsiBuilder b, int l, int g) {
    // Precedence loop: g says which tails may follow. A g below 0 allows joins, pivot and unpivot;
    // 0 allows pivot and unpivot; 1 allows only unpivot. Each pass wraps the tree built so far as
    // the left child, so the tails nest to the left.
    if (!recursion_guard_(b, l, "join_expression_0")) return false;
    boolean r = true;
    while (true) {
      // The _LEFT_ marker takes the node already built as its first child. It is closed with a
      // real type only when one of the branches below matches.
      Marker m = enter_section_(b, l, _LEFT_, null);
      if (g < 0 && join2_op(b, l + 1)) {
        // The right operand is parsed with g = 0, so a further join on the same level is left to
        // this loop, not nested on the right.
        r = join_expression(b, l, 0);
        exit_section_(b, l, m, MSSQL_JOIN_EXPRESSION, r, true, null);
      } else if (g < 0 && join_op(b, l + 1)) {
        // The right operand gets g = -1, so it may take joins of its own before this join's
        // condition. report_error_ lets the condition still be parsed when the operand fails.
        r = report_error_(b, join_expression(b, l, -1));
        r = join_condition_clause(b, l + 1) && r;
        exit_section_(b, l, m, MSSQL_JOIN_EXPRESSION, r, true, null);
      } else if (g < 1 && pivot_join_expression_0(b, l + 1)) {
        r = true;
        exit_section_(b, l, m, MSSQL_PIVOTED_TABLE_DEFINITION, r, true, null);
      } else if (g < 2 && unpivot_join_expression_0(b, l + 1)) {
        r = true;
        exit_section_(b, l, m, MSSQL_UNPIVOTED_TABLE_DEFINITION, r, true, null);
      } else {
        // No tail matched. The empty left marker is dropped and the loop ends.
        exit_section_(b, l, m, null, false, false, null);
        break;
      }
    }
    // This is true when no tail was found, else the result of the last tail.
    return r;
  }

  // pivot_tail
  private static boolean pivot_join_expression_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "pivot_join_expression_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = pivot_tail(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // UNPIVOT unpivot_clause AS? identifier
  private static boolean unpivot_join_expression_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "unpivot_join_expression_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // UNPIVOT, the clause and the alias identifier are all required. Any missing part rolls the
    // whole tail back, since nothing here is pinned.
    r = consumeTokenSmart(b, MSSQL_UNPIVOT);
    r = r && unpivot_clause(b, l + 1);
    r = r && unpivot_join_expression_0_2(b, l + 1);
    r = r && parseIdentifier(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // AS?
  private static boolean unpivot_join_expression_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "unpivot_join_expression_0_2")) return false;
    // AS before the alias is optional. The identifier after it is not.
    consumeTokenSmart(b, MSSQL_AS);
    return true;
  }

  /* ********************************************************** */
  // table_reference table_hints_with_options_clause simple_table_alias_definition? | table_procedure_call_expression ... | ...
  public static boolean atom_join_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "atom_join_expression")) return false;
    boolean r;
    // _COLLAPSE_ drops this node when it would wrap a single child node, so a plain table
    // reference gets no extra join node.
    Marker m = enter_section_(b, l, _COLLAPSE_, MSSQL_JOIN_EXPRESSION, "<join>");
    r = atom_join_expression_0(b, l + 1);
    if (!r) r = atom_join_expression_1(b, l + 1);
    if (!r) r = atom_join_expression_2(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // table_reference table_hints_with_options_clause simple_table_alias_definition?
  private static boolean atom_join_expression_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "atom_join_expression_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = table_reference(b, l + 1);
    r = r && table_hints_with_options_clause(b, l + 1);
    r = r && atom_join_expression_0_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // simple_table_alias_definition?
  private static boolean atom_join_expression_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "atom_join_expression_0_2")) return false;
    // The alias is optional. This rule always succeeds.
    simple_table_alias_definition(b, l + 1);
    return true;
  }

  // table_procedure_call_expression followed by its two optional parts
  private static boolean atom_join_expression_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "atom_join_expression_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = table_procedure_call_expression(b, l + 1);
    r = r && atom_join_expression_1_1(b, l + 1);
    r = r && atom_join_expression_1_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

}
