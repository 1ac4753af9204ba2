package com.intellij.sql.dialects.sql92;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;

import static com.intellij.sql.dialects.SqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.sql92.Sql92Types.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.*;

/**
 * Parsing rules for SQL92 DDL and module syntax. Each rule returns whether it matched and passes
 * level + 1 to its children so that recursion_guard_ can stop runaway nesting.
 */
public class Sql92DdlParsing {
  // SECOND [ '(' <number> [ ',' <number> ] ')' ]
  private static boolean interval_type_tail_1(PsiBuilder b, int l) {
    // recursion_guard_ fails the rule once the nesting depth l goes past its limit, which keeps
    // the parse from overflowing the stack.
    if (!recursion_guard_(b, l, "interval_type_tail_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, SQL92_SECOND);
    r = r && interval_type_tail_1_1(b, l + 1);
    // When r is false the section rolls back every token consumed since enter_section_. A null
    // type adds no node of its own.
    exit_section_(b, m, null, r);
    return r;
  }

  // [ '(' <number> [ ',' <number> ] ')' ]
  private static boolean interval_type_tail_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "interval_type_tail_1_1")) return false;
    // The result is ignored because the precision is optional, so this always returns true.
    interval_type_tail_1_1_0(b, l + 1);
    return true;
  }

  // '(' <number> [ ',' <number> ] ')'
  private static boolean interval_type_tail_1_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "interval_type_tail_1_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // This section has no pin, so a partial match such as "( 3" without ')' is rolled back and the
    // optional wrapper still succeeds with nothing consumed.
    r = consumeToken(b, SQL92_LEFT_PAREN);
    r = r && parseNumber(b, l + 1);
    r = r && interval_type_tail_1_1_0_2(b, l + 1);
    r = r && consumeToken(b, SQL92_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  // [ ',' <number> ]
  private static boolean interval_type_tail_1_1_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "interval_type_tail_1_1_0_2")) return false;
    interval_type_tail_1_1_0_2_0(b, l + 1);
    return true;
  }

  // ',' <number>
  private static boolean interval_type_tail_1_1_0_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "interval_type_tail_1_1_0_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, SQL92_COMMA);
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  static boolean object_ref(final PsiBuilder b, final int level_) {
    if (!recursion_guard_(b, level_, "object_ref")) return false;
    boolean r_;
    Marker m_ = enter_section_(b);
    r_ = object_ref_0(b, level_ + 1);
    // Order matters: object_ref_4 has an optional TABLE, so it accepts any bare reference as a
    // table reference. The keyword-led forms must be tried before it, or they would never be
    // reached.
    if (!r_) r_ = object_ref_1(b, level_ + 1);
    if (!r_) r_ = object_ref_2(b, level_ + 1);
    if (!r_) r_ = object_ref_3(b, level_ + 1);
    if (!r_) r_ = object_ref_4(b, level_ + 1);
    exit_section_(b, m_, null, r_);
    return r_;
  }

  // Domain reference
  private static boolean object_ref_0(final PsiBuilder b, final int level_) {
    if (!recursion_guard_(b, level_, "object_ref_0")) return false;
    boolean r_;
    Marker m_ = enter_section_(b);
    r_ = consumeToken(b, Sql92Types.SQL92_DOMAIN);
    r_ = r_ && parseReference(b, level_ + 1, SQL_DOMAIN_REFERENCE);
    exit_section_(b, m_, null, r_);
    return r_;
  }

  // Collation reference
  private static boolean object_ref_1(final PsiBuilder b, final int level_) {
    if (!recursion_guard_(b, level_, "object_ref_1")) return false;
    boolean r_;
    Marker m_ = enter_section_(b);
    r_ = consumeToken(b, Sql92Types.SQL92_COLLATION);
    r_ = r_ && parseReference(b, level_ + 1, SQL_COLLATION_REFERENCE);
    exit_section_(b, m_, null, r_);
    return r_;
  }

  // Charset reference
  private static boolean object_ref_2(final PsiBuilder b, final int level_) {
    if (!recursion_guard_(b, level_, "object_ref_2")) return false;
    boolean r_;
    Marker m_ = enter_section_(b);
    r_ = consumeTokens(b, 0, Sql92Types.SQL92_CHARACTER, Sql92Types.SQL92_SET);
    r_ = r_ && parseReference(b, level_ + 1, SQL_CHARSET_REFERENCE);
    exit_section_(b, m_, null, r_);
    return r_;
  }

  // Translation reference
  private static boolean object_ref_3(final PsiBuilder b, final int level_) {
    if (!recursion_guard_(b, level_, "object_ref_3")) return false;
    boolean r_;
    Marker m_ = enter_section_(b);
    r_ = consumeToken(b, Sql92Types.SQL92_TRANSLATION);
    r_ = r_ && parseReference(b, level_ + 1, SQL_TRANSLATION_REFERENCE);
    exit_section_(b, m_, null, r_);
    return r_;
  }

  // [ TABLE ] Table reference (default)
  private static boolean object_ref_4(final PsiBuilder b, final int level_) {
    if (!recursion_guard_(b, level_, "object_ref_4")) return false;
    boolean r_;
    Marker m_ = enter_section_(b);
    r_ = object_ref_4_0(b, level_ + 1);
    r_ = r_ && parseReference(b, level_ + 1, SQL_TABLE_REFERENCE);
    exit_section_(b, m_, null, r_);
    return r_;
  }

  // [ TABLE ]
  private static boolean object_ref_4_0(final PsiBuilder b, final int level_) {
    if (!recursion_guard_(b, level_, "object_ref_4_0")) return false;
    // TABLE is optional, so a missing keyword still lets the reference be parsed.
    consumeToken(b, Sql92Types.SQL92_TABLE);
    return true;
  }

  /**
   * <br/>&lt;order_by_clause&gt; ::= ORDER BY &lt;order_expression list&gt;
   */
  public static boolean order_by_clause(final PsiBuilder b, final int level_) {
    if (!recursion_guard_(b, level_, "order_by_clause")) return false;
    // This is a cheap lookahead, so no marker is created when the clause cannot start here.
    if (!nextTokenIs(b, SQL92_ORDER)) return false;
    boolean r_, p_;
    PsiBuilder.Marker m_ = enter_section_(b, level_, 0, SQL92_ORDER_BY_CLAUSE, null);
    // Pin 1 commits the rule after ORDER, so a missing BY is reported as an error instead of
    // backing out.
    r_ = consumeTokens(b, 1, SQL92_ORDER, SQL92_BY);
    p_ = r_;
    r_ = r_ && Sql92GeneratedParser.comma_list(b, level_ + 1, order_expression_parser_);
    exit_section_(b, level_, m_, r_, p_, null);
    // Once ORDER BY is consumed, success is returned even if the list failed. Callers then stop
    // trying other alternatives and the error stays inside this clause.
    return r_ || p_;
  }

  /**
   * This is the element parser handed to comma_list. It parses one order expression per list item,
   * one level deeper.
   */
  static final Parser order_expression_parser_ = new Parser() {
    @Override
    public boolean parse(final PsiBuilder b, final int level) {
      return order_expression(b, level + 1);
    }
  };

  /**
   * <br/>&lt;order_expression&gt; ::=&lt;value_expression&gt; [ &lt;collate_clause&gt; ] [ ASC | DESC ]
   */
  static boolean order_expression(final PsiBuilder b, final int level_) {
    if (!recursion_guard_(b, level_, "order_expression")) return false;
    boolean r_;
    Marker m_ = enter_section_(b);
    // The value expression is required. The collation and the direction that follow are both
    // optional.
    r_ = Sql92ExpressionParsing.value_expression(b, level_ + 1);
    r_ = r_ && order_expression_1(b, level_ + 1);
    r_ = r_ && order_expression_2(b, level_ + 1);
    exit_section_(b, m_, null, r_);
    return r_;
  }

  // [ &lt;collate_clause&gt; ]
  private static boolean order_expression_1(final PsiBuilder b, final int level_) {
    if (!recursion_guard_(b, level_, "order_expression_1")) return false;
    // The collation is optional, so its result is ignored.
    collate_clause(b, level_ + 1);
    return true;
  }

  // [ ASC | DESC ]
  private static boolean order_expression_2(final PsiBuilder b, final int level_) {
    if (!recursion_guard_(b, level_, "order_expression_2")) return false;
    order_expression_2_0(b, level_ + 1);
    return true;
  }

  // ASC | DESC
  private static boolean order_expression_2_0(final PsiBuilder b, final int level_) {
    if (!recursion_guard_(b, level_, "order_expression_2_0")) return false;
    boolean r_;
    Marker m_ = enter_section_(b);
    r_ = consumeToken(b, Sql92Types.SQL92_ASC);
    if (!r_) r_ = consumeToken(b, Sql92Types.SQL92_DESC);
    exit_section_(b, m_, null, r_);
    return r_;
  }

  /**
   * <br/>&lt;primary_key_definition&gt; ::= &lt;constraint_name&gt; PRIMARY KEY ( &lt;ref list&gt; ) [ &lt;constraint_characteristic_clause&gt; ]
   */
  public static boolean primary_key_definition(final PsiBuilder b, final int level_) {
    if (!recursion_guard_(b, level_, "primary_key_definition")) return false;
    // The rule can only start at CONSTRAINT or PRIMARY. "<constraint>" is the text shown when
    // neither is found.
    if (!nextTokenIs(b, "<constraint>", SQL92_CONSTRAINT, SQL92_PRIMARY)) return false;
    boolean r_, p_;
    // This section builds an SQL92_PRIMARY_KEY_DEFINITION node and can be pinned by p_.
    PsiBuilder.Marker m_ = enter_section_(b, level_, 0, SQL92_PRIMARY_KEY_DEFINITION, "<constraint>");
    r_ = constraint_name(b, level_ + 1);
    r_ = r_ && consumeTokens(b, 1, SQL92_PRIMARY, SQL92_KEY);
    p_ = r_;
    // If the column list is missing or malformed, the error is reported here and parsing
    // continues.
    r_ = r_ && report_error_(b, Sql92GeneratedParser.column_list_as_ref_list(b, level_ + 1));
    // The optional characteristic clause runs whenever the rule is pinned, even if the column list
    // failed. r_ is placed last so the short-circuit cannot skip that call.
    r_ = p_ && primary_key_definition_4(b, level_ + 1) && r_;
    exit_section_(b, level_, m_, r_, p_, null);
    return r_ || p_;
  }

  // [ &lt;constraint_characteristic_clause&gt; ]
  private static boolean primary_key_definition_4(final PsiBuilder b, final int level_) {
    if (!recursion_guard_(b, level_, "primary_key_definition_4")) return false;
    constraint_characteristic_clause(b, level_ + 1);
    return true;
  }

  /**
   * <br/>&lt;module_name_clause&gt; ::= MODULE [ &lt;module ref&gt; ] [ &lt;module character set specification&gt; ]
   * <br/>&lt;module character set specification&gt; ::= NAMES ARE &lt;character set reference&gt;
   */
  static boolean module_name_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "module_name_clause")) return false;
    if (!nextTokenIs(b, SQL92_MODULE)) return false;

    boolean result, p_;
    // This section is pinnable but creates no node, so the clause's tokens belong to the enclosing
    // element.
    Marker marker = enter_section_(b, l, 0);
    result = consumeToken(b, SQL92_MODULE);
    p_ = result; // cannot go back after it
    // <module ref>?
    result = result && report_error_(b, module_name_clause_1(b, l + 1));
    // (NAMES ARE <character set ref>)?
    result = p_ && module_name_clause_2(b, l + 1) && result;
    exit_section_(b, l, marker, result, p_, null);
    return result || p_;
  }

  // [ <module ref> ]
  private static boolean module_name_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "module_name_clause_1")) return false;

    // The module name may be omitted, so a failed reference still counts as success.
    parseReference(b, l + 1, Sql92ElementTypes.Extra.SQL_MODULE_REFERENCE);
    return true;
  }

  private static boolean module_name_clause_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "module_name_clause_2")) return false;

    module_name_clause_2_0(b, l + 1);
    return true;
  }

  private static boolean module_name_clause_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "module_name_clause_2_0")) return false;

    boolean result;
    Marker marker = enter_section_(b);
    // NAMES ARE
    result = consumeTokens(b, 0, SQL92_NAMES, SQL92_ARE);
    // <charset ref>
    result = result && parseReference(b, l + 1, SQL_CHARSET_REFERENCE);
    exit_section_(b, marker, null, result);
    return result;
  }

  /**
   * <br/>&lt;language_clause&gt; ::= LANGUAGE &lt;language_name&gt;
   */
  static boolean language_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "language_clause")) return false;
    if (!nextTokenIs(b, SQL92_LANGUAGE)) return false;

    boolean result, p_;
    Marker marker = enter_section_(b, l, 0);
    // After LANGUAGE, a missing or unknown language name is reported as an error rather than
    // backtracked.
    result = consumeToken(b, SQL92_LANGUAGE);
    p_ = result; // cannot go back after it

    result = result && language_name(b, l + 1);

    exit_section_(b, l, marker, result, p_, null);
    return result || p_;
  }

  static boolean language_name(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "language_name")) return false;

    boolean result;
    Marker marker = enter_section_(b);
    // Exactly one of these language keywords must follow LANGUAGE. The first to match wins.
    result = consumeToken(b, SQL92_ADA);
    if (!result) result = consumeToken(b, SQL92_COBOL);
    if (!result) result = consumeToken(b, SQL92_C);
    if (!result) result = consumeToken(b, SQL92_FORTRAN);
    if (!result) result = consumeToken(b, SQL92_MUMPS);
    if (!result) result = consumeToken(b, SQL92_PASCAL);
    if (!result) result = consumeToken(b, SQL92_PLI);
    exit_section_(b, marker, null, result);
    return result;
  }

  /**
   * &lt;length_definition_opt&gt; ::= [ '(' &lt;number&gt; ')' ]
   */
  static boolean length_definition_opt(final PsiBuilder b, final int level_) {
    if (!recursion_guard_(b, level_, "length_definition_opt")) return false;
    length_definition_opt_0(b, level_ + 1);
    return true;
  }

  // '(' <number> ')'
  private static boolean length_definition_opt_0(final PsiBuilder b, final int level_) {
    if (!recursion_guard_(b, level_, "length_definition_opt_0")) return false;
    boolean r_, p_;
    // This section is pinned on '(' unlike the interval precision, so a partial "(" followed by
    // garbage is reported rather than rolled back.
    Marker m_ = enter_section_(b, level_, 0);
    r_ = consumeToken(b, SQL92_LEFT_PAREN);
    p_ = r_;
    r_ = r_ && report_error_(b, parseNumber(b, level_ + 1));
    // The ')' is still attempted after a bad number, so "( )" consumes both parentheses and
    // reports only the missing number.
    r_ = p_ && consumeToken(b, SQL92_RIGHT_PAREN) && r_;
    exit_section_(b, level_, m_, r_, p_, null);
    return r_ || p_;
  }

  /**
   * <br/>&lt;module_authorization_clause&gt; ::=
   *   { SCHEMA &lt;schema ref&gt; |
   *   [ SCHEMA &lt;schema ref&gt; ] AUTHORIZATION &lt;module authid&gt; }
   */
  public static boolean module_authorization_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "module_authorization_clause")) return false;
    if (!nextTokenIs(b, "<module authorization clause>", SQL92_AUTHORIZATION, SQL92_SCHEMA)) return false;
    boolean result;
    // Alternatives are tried in order and the first match wins. The section is never pinned, so a
    // total failure rolls back.
    Marker marker_ = enter_section_(b, l, 0, SQL92_MODULE_AUTHORIZATION_CLAUSE, "<module authorization clause>");
    // This branch handles SCHEMA followed by a schema reference alone.
    result = module_authorization_clause_0(b, l + 1);
    if (!result) result = authorization_clause(b, l + 1);
    if (!result) result = module_authorization_clause_2(b, l + 1);
    exit_section_(b, l, marker_, result, false, null);
    return result;
  }

  private static boolean module_authorization_clause_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "module_authorization_clause_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, Sql92Types.SQL92_SCHEMA);
    r = r && parseReference(b, l + 1, SQL_SCHEMA_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean module_authorization_clause_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "module_authorization_clause_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, Sql92Types.SQL92_SCHEMA);
    r = r && parseReference(b, l + 1, SQL_SCHEMA_REFERENCE);
    r = r && authorization_clause(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /**<br/>&lt;module_contents&gt; ::=
   * &lt;cursor declaration&gt; | &lt;procedure definition&gt;
   */
  static boolean module_contents(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "module_contents")) return false;
    // This lookahead rejects anything not starting with DECLARE or PROCEDURE before either
    // alternative is tried.
    if (!nextTokenIs(b, "", SQL92_DECLARE, SQL92_PROCEDURE)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = cursor_definition(b, l + 1);
    if (!r) r = Sql92PlParsing.procedure_definition(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // SELECT | DELETE | USAGE | ( INSERT | UPDATE | REFERENCES ) [ <column list> ]
  static boolean privilege(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "privilege")) return false;
    boolean r;
    // This frame has no element type, so privilege tokens join the parent node. "<privilege>"
    // names what was expected in error messages.
    Marker m = enter_section_(b, l, 0, null, "<privilege>");
    r = consumeToken(b, SQL92_SELECT);
    if (!r) r = consumeToken(b, SQL92_DELETE);
    if (!r) r = consumeToken(b, SQL92_USAGE);
    if (!r) r = privilege_3(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // ( INSERT | UPDATE | REFERENCES ) [ <column list> ]
  private static boolean privilege_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "privilege_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Only INSERT, UPDATE and REFERENCES may carry a column list. SELECT, DELETE and USAGE are
    // matched as single tokens above.
    r = privilege_3_0(b, l + 1);
    r = r && privilege_3_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // INSERT | UPDATE | REFERENCES
  private static boolean privilege_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "privilege_3_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, SQL92_INSERT);
    if (!r) r = consumeToken(b, SQL92_UPDATE);
    if (!r) r = consumeToken(b, SQL92_REFERENCES);
    exit_section_(b, m, null, r);
    return r;
  }

  // [ <column list> ]
  private static boolean privilege_3_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "privilege_3_1")) return false;
    // The column list is optional, so its result is ignored.
    Sql92GeneratedParser.column_list_as_ref_list(b, l + 1);
    return true;
  }
}
