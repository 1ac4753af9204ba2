package com.intellij.sql.dialects.oracle;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase;

import static com.intellij.sql.dialects.oracle.OraExpressionParsing.value_expression;
import static com.intellij.sql.dialects.oracle.OraGeneratedParser.comma_list;
import static com.intellij.sql.dialects.oracle.OraGeneratedParser.p_item;
import static com.intellij.sql.dialects.oracle.OraGeneratedParser.p_list;
import static com.intellij.sql.dialects.oracle.OraGeneratedParserUtil.*;
import static com.intellij.sql.dialects.oracle.OraTypes.*;

/**
 * Pinned rules assign r and p and then overwrite them, which these inspections would otherwise
 * flag.
 */
@SuppressWarnings({"SimplifiableIfStatement", "UnusedAssignment", "JavaDoc"})
public class OraDmlParsing {

  // Parser objects let p_list, comma_list and p_item take a rule as an argument. Each one goes one
  // level deeper.
  static final GeneratedParserUtilBase.Parser xml_namespace_option_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return xml_namespace_option(b, l + 1);
    }
  };
  static final GeneratedParserUtilBase.Parser xml_passing_clause_2_0_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return xml_passing_clause_2_0(b, l + 1);
    }
  };
  static final GeneratedParserUtilBase.Parser xml_table_expression_inner_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return xml_table_expression_inner(b, l + 1);
    }
  };

  // DEFAULT value_expression
  private static boolean xml_namespace_option_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "xml_namespace_option_1")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r;
    boolean p;
    r = consumeToken(b, ORA_DEFAULT);
    // Pinned on DEFAULT: once it is consumed the rule reports success even if the expression is
    // missing, so the error stays inside this option.
    p = r;
    r = r && value_expression(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // XMLNAMESPACES <<p_list xml_namespace_option>>
  public static boolean xml_namespaces_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "xml_namespaces_clause")) return false;
    if (!nextTokenIs(b, ORA_XMLNAMESPACES)) return false;
    Marker m = enter_section_(b, l, _NONE_, ORA_XML_NAMESPACES_CLAUSE, null);
    boolean r;
    boolean p;
    r = consumeToken(b, ORA_XMLNAMESPACES);
    p = r;
    r = p && p_list(b, l + 1, xml_namespace_option_parser_);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // (BY VALUE)?
  private static boolean xml_passing_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "xml_passing_clause_1")) return false;
    // Pin 1: after BY, VALUE is required and a missing one is reported. The rule itself is
    // optional and always succeeds.
    parseTokens(b, 1, ORA_BY, ORA_VALUE);
    return true;
  }

  /* ********************************************************** */
  // value_expression (AS identifier)?
  private static boolean xml_passing_clause_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "xml_passing_clause_2_0")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r;
    boolean p;
    r = value_expression(b, l + 1);
    p = r;
    r = r && xml_passing_clause_2_0_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (AS identifier)?
  private static boolean xml_passing_clause_2_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "xml_passing_clause_2_0_1")) return false;
    xml_passing_clause_2_0_1_0(b, l + 1);
    return true;
  }

  // AS identifier
  private static boolean xml_passing_clause_2_0_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "xml_passing_clause_2_0_1_0")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r;
    boolean p;
    r = consumeToken(b, ORA_AS);
    p = r;
    r = r && parseIdentifier(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // PASSING (BY VALUE)? <<comma_list (value_expression (AS identifier)?)>>
  public static boolean xml_passing_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "xml_passing_clause")) return false;
    if (!nextTokenIs(b, ORA_PASSING)) return false;
    Marker m = enter_section_(b, l, _NONE_, ORA_XML_PASSING_CLAUSE, null);
    boolean r;
    boolean p;
    r = consumeToken(b, ORA_PASSING);
    p = r;
    // report_error_ records a failure of the optional part but parsing goes on. The next line
    // still runs comma_list whenever PASSING was consumed.
    r = r && report_error_(b, xml_passing_clause_1(b, l + 1));
    // The pin p, not r, decides whether the list is tried, so one broken element does not discard
    // the rest of the clause.
    r = p && comma_list(b, l + 1, xml_passing_clause_2_0_parser_) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // RETURNING SEQUENCE BY REF
  public static boolean xml_returning_seq_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "xml_returning_seq_clause")) return false;
    if (!nextTokenIs(b, ORA_RETURNING)) return false;
    Marker m = enter_section_(b, l, _NONE_, ORA_XML_RETURNING_SEQ_CLAUSE, null);
    boolean r;
    boolean p;
    // Pin 1: once RETURNING matches, the rest of the keyword run is required, and gaps are
    // reported inside this node.
    r = consumeTokens(b, 1, ORA_RETURNING, ORA_SEQUENCE, ORA_BY, ORA_REF);
    p = r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // XMLTABLE '(' <<p_item xml_table_expression_inner>> ')'
  public static boolean xml_table_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "xml_table_expression")) return false;
    if (!nextTokenIs(b, ORA_XMLTABLE)) return false;
    // XMLTABLE yields an ORA_EXPLICIT_TABLE_EXPRESSION node rather than an XML-specific type.
    Marker m = enter_section_(b, l, _NONE_, ORA_EXPLICIT_TABLE_EXPRESSION, null);
    boolean r;
    boolean p;
    r = consumeTokens(b, 1, ORA_XMLTABLE, ORA_LEFT_PAREN);
    p = r;
    r = r && report_error_(b, p_item(b, l + 1, xml_table_expression_inner_parser_));
    // The closing paren is consumed even after an error in the body, so ')' stays inside the
    // XMLTABLE node and does not leak to the outer rule.
    r = p && consumeToken(b, ORA_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // (xml_namespaces_clause comma)? value_expression xml_table_options*
  static boolean xml_table_expression_inner(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "xml_table_expression_inner")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r;
    boolean p;
    r = xml_table_expression_inner_0(b, l + 1);
    p = r;
    // The namespaces prefix is optional and always yields true, so the pin is set before the main
    // expression is parsed.
    r = r && report_error_(b, value_expression(b, l + 1));
    r = p && xml_table_expression_inner_2(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (xml_namespaces_clause comma)?
  private static boolean xml_table_expression_inner_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "xml_table_expression_inner_0")) return false;
    xml_table_expression_inner_0_0(b, l + 1);
    return true;
  }

  // xml_namespaces_clause comma
  private static boolean xml_table_expression_inner_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "xml_table_expression_inner_0_0")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r;
    boolean p;
    r = xml_namespaces_clause(b, l + 1);
    p = r;
    // Pinned on the namespaces clause: a missing comma is reported, but the prefix still counts as
    // parsed.
    r = r && consumeToken(b, ORA_COMMA);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // xml_table_options*
  private static boolean xml_table_expression_inner_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "xml_table_expression_inner_2")) return false;
    while (true) {
      int c = current_position_(b);
      if (!xml_table_options(b, l + 1)) break;
      // Ends the options loop if an option matched without moving the builder, to avoid an endless
      // loop.
      if (!empty_element_parsed_guard_(b, "xml_table_expression_inner_2", c)) break;
    }
    return true;
  }

  /* ********************************************************** */
  // xml_passing_clause | xml_returning_seq_clause | xml_columns_clause
  static boolean xml_table_options(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "xml_table_options")) return false;
    // Plain alternation with no pin: the first option that matches wins, in the order passing,
    // returning, columns.
    Marker m = enter_section_(b);
    boolean r;
    r = xml_passing_clause(b, l + 1);
    if (!r) r = xml_returning_seq_clause(b, l + 1);
    if (!r) r = xml_columns_clause(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // atom_join_expression | parenthesized_aliased_join_expression
  //  | simple_join_expression | natural_join_expression
  //  | cross_join_expression | inner_join_expression | apply_join_expression
  public static boolean join_expression(PsiBuilder b, int l, int g) {
    if (!recursion_guard_(b, l, "join_expression")) return false;
    // Registers "<join>" as the expected-item text used in error messages when nothing here
    // matches.
    addVariant(b, "<join>");
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, "<join>");
    r = atom_join_expression(b, l + 1);
    if (!r) r = parenthesized_aliased_join_expression(b, l + 1);
    p = r;
    r = r && join_expression_0(b, l + 1, g);
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  public static boolean join_expression_0(PsiBuilder b, int l, int g) {
    if (!recursion_guard_(b, l, "join_expression_0")) return false;
    boolean r = true;
    while (true) {
      // Mode 2 makes the marker, when closed, also take in the left operand already parsed, so
      // each pass of this loop wraps the tree built so far as the left child of a new
      // ORA_JOIN_EXPRESSION.
      Marker m = enter_section_(b, l, 2, null);
      // Every join operator needs g < 0, so all join kinds share one level and chain left to right
      // in this loop.
      if (g < 0 && apply_join_op(b, l + 1)) {
        // The right operand is parsed at level 0, where no join operator is accepted, so it is a
        // single atom or parenthesized join. The next APPLY or CROSS is then taken by this loop,
        // giving left association.
        r = join_expression(b, l, 0);
        exit_section_(b, l, m, OraTypes.ORA_JOIN_EXPRESSION, r, true, null);
      }
      else if (g < 0 && cross_join_op(b, l + 1)) {
        r = join_expression(b, l, 0);
        exit_section_(b, l, m, OraTypes.ORA_JOIN_EXPRESSION, r, true, null);
      }
      else if (g < 0 && natural_join_expression_0(b, l + 1)) {
        // The right operand is parsed at -1, so it may itself contain further joins. In "a JOIN b
        // JOIN c ON x ON y" the inner join takes "ON x" and this outer join takes "ON y".
        r = report_error_(b, join_expression(b, l, -1));
        r = natural_join_expression_1(b, l + 1) && r;
        exit_section_(b, l, m, OraTypes.ORA_JOIN_EXPRESSION, r, true, null);
      }
      else if (g < 0 && inner_join_op(b, l + 1)) {
        r = report_error_(b, join_expression(b, l, -1));
        r = inner_join_expression_1(b, l + 1) && r;
        exit_section_(b, l, m, OraTypes.ORA_JOIN_EXPRESSION, r, true, null);
      }
      else if (g < 0 && simple_join_expression_0(b, l + 1)) {
        r = report_error_(b, join_expression(b, l, -1));
        r = simple_join_expression_1(b, l + 1) && r;
        exit_section_(b, l, m, OraTypes.ORA_JOIN_EXPRESSION, r, true, null);
      }
      else {
        // No join operator follows, so the marker is dropped and the left operand stays as it is.
        exit_section_(b, l, m, null, false, false, null);
        break;
      }
    }
    // True when no operator was found, otherwise the result of the last right operand and its
    // condition.
    return r;
  }

  // query_partition_clause? natural_join_op
  private static boolean natural_join_expression_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "natural_join_expression_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = natural_join_expression_0_0(b, l + 1);
    r = r && natural_join_op(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // query_partition_clause?
  private static boolean natural_join_expression_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "natural_join_expression_0_0")) return false;
    query_partition_clause(b, l + 1);
    return true;
  }

  // query_partition_clause?
  private static boolean natural_join_expression_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "natural_join_expression_1")) return false;
    query_partition_clause(b, l + 1);
    return true;
  }

  // join_condition_clause
  //   | using_clause
  private static boolean inner_join_expression_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "inner_join_expression_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = join_condition_clause(b, l + 1);
    // USING is tried only if no join condition clause matched.
    if (!r) r = using_clause(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // query_partition_clause? join_op
  private static boolean simple_join_expression_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "simple_join_expression_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = simple_join_expression_0_0(b, l + 1);
    r = r && join_op(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // query_partition_clause?
  private static boolean simple_join_expression_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "simple_join_expression_0_0")) return false;
    query_partition_clause(b, l + 1);
    return true;
  }

  // query_partition_clause? (join_condition_clause
  //   | using_clause)
  private static boolean simple_join_expression_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "simple_join_expression_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = simple_join_expression_1_0(b, l + 1);
    r = r && simple_join_expression_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // query_partition_clause?
  private static boolean simple_join_expression_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "simple_join_expression_1_0")) return false;
    query_partition_clause(b, l + 1);
    return true;
  }

  // join_condition_clause
  //   | using_clause
  private static boolean simple_join_expression_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "simple_join_expression_1_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = join_condition_clause(b, l + 1);
    if (!r) r = using_clause(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // (only_table_expression | query_table_expression) atom_join_clauses? from_alias_definition?
  public static boolean atom_join_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "atom_join_expression")) return false;
    boolean r;
    // Mode 1 with the "<join>" name, so a failed atom is reported as a missing join.
    Marker m = enter_section_(b, l, 1, ORA_JOIN_EXPRESSION, "<join>");
    r = atom_join_expression_0(b, l + 1);
    r = r && atom_join_expression_1(b, l + 1);
    r = r && atom_join_expression_2(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // only_table_expression | query_table_expression
  private static boolean atom_join_expression_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "atom_join_expression_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = only_table_expression(b, l + 1);
    if (!r) r = query_table_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // atom_join_clauses?
  private static boolean atom_join_expression_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "atom_join_expression_1")) return false;
    atom_join_clauses(b, l + 1);
    return true;
  }

  // from_alias_definition?
  private static boolean atom_join_expression_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "atom_join_expression_2")) return false;
    from_alias_definition(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // parenthesized_join_expression atom_join_clauses? from_alias_definition?
  public static boolean parenthesized_aliased_join_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "parenthesized_aliased_join_expression")) return false;
    // Fast exit before opening a section: this form must start with '('.
    if (!nextTokenIsSmart(b, ORA_LEFT_PAREN)) return false;
    boolean r;
    Marker m = enter_section_(b, l, 1, ORA_JOIN_EXPRESSION, null);
    r = parenthesized_join_expression(b, l + 1);
    r = r && parenthesized_aliased_join_expression_1(b, l + 1);
    r = r && parenthesized_aliased_join_expression_2(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // atom_join_clauses?
  private static boolean parenthesized_aliased_join_expression_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "parenthesized_aliased_join_expression_1")) return false;
    atom_join_clauses(b, l + 1);
    return true;
  }

  // from_alias_definition?
  private static boolean parenthesized_aliased_join_expression_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "parenthesized_aliased_join_expression_2")) return false;
    from_alias_definition(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // atom_query_expression
  //      | parenthesized_query_expression
  //      | query_expression union_op query_expression
  //      | query_expression intersect_op query_expression
  public static boolean query_expression(PsiBuilder b, int l, int g) {
    if (!recursion_guard_(b, l, "query_expression")) return false;
    addVariant(b, "<query expression>");
    // Only '(' or SELECT can start a query, so anything else fails before a section is opened.
    if (!nextTokenIs(b, "<query expression>", ORA_LEFT_PAREN, ORA_SELECT)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, "<query expression>");
    r = atom_query_expression(b, l + 1);
    if (!r) r = parenthesized_query_expression(b, l + 1);
    p = r;
    r = r && query_expression_0(b, l + 1, g);
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  public static boolean query_expression_0(PsiBuilder b, int l, int g) {
    if (!recursion_guard_(b, l, "query_expression_0")) return false;
    boolean r = true;
    while (true) {
      // Same left-wrapping mode as in join_expression_0: the finished node encloses the left query
      // as well.
      Marker m = enter_section_(b, l, 2, null);
      // UNION needs g < 0 and INTERSECT needs g < 1, so INTERSECT binds tighter. A union operand
      // parsed at 0 can still hold an INTERSECT, but not another UNION.
      if (g < 0 && union_op(b, l + 1)) {
        int c = current_position_(b);
        // Every operand of a run of UNIONs goes into one flat ORA_UNION_EXPRESSION, not a nested
        // one per operator.
        while (true) {
          r = report_error_(b, query_expression(b, l, 0));
          if (!union_op(b, l + 1)) break;
          // Stops the loop if an operand and its operator consumed nothing since position c, which
          // would otherwise loop forever.
          if (!empty_element_parsed_guard_(b, "union_expression", c)) break;
          c = current_position_(b);
        }
        exit_section_(b, l, m, ORA_UNION_EXPRESSION, r, true, null);
      }
      else if (g < 1 && intersect_op(b, l + 1)) {
        do {
          // Operands are parsed at level 1, so they absorb no set operator. The run of INTERSECTs
          // is collected here, under the same ORA_UNION_EXPRESSION type.
          r = report_error_(b, query_expression(b, l, 1));
        } while (intersect_op(b, l + 1));
        exit_section_(b, l, m, ORA_UNION_EXPRESSION, r, true, null);
      }
      else {
        exit_section_(b, l, m, null, false, false, null);
        break;
      }
    }
    return r;
  }

  /* ********************************************************** */
  // simple_query_expression
  public static boolean atom_query_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "atom_query_expression")) return false;
    // An atom query must start with SELECT; parenthesized queries are tried by the caller next.
    if (!nextTokenIsSmart(b, ORA_SELECT)) return false;
    boolean r;
    Marker m = enter_section_(b, l, 1, ORA_ATOM_QUERY_EXPRESSION, "<query expression>");
    r = simple_query_expression(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

}
