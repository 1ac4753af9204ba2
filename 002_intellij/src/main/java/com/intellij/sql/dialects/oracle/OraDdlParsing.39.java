package com.intellij.sql.dialects.oracle;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.sql.psi.SqlCompositeElementTypes;

public class OraDdlParsing {
  /**
   * p_list takes a Parser object rather than a method, so this wrapper exposes
   * xmlvirtual_column_definition as one. It adds 1 to the level so each list item counts as one
   * nesting step deeper.
   */
  static final GeneratedParserUtilBase.Parser xmlvirtual_column_definition_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return OraDdlParsing.xmlvirtual_column_definition(b, l + 1);
    }
  };

  /* ********************************************************** */
  // AS any_query_expression
  public static boolean view_query_clause(PsiBuilder b, int l) {
    // recursion_guard_ returns false once the level passed down through l + 1 grows too deep, so
    // deep nesting fails the rule instead of overflowing the stack.
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "view_query_clause")) return false;
    // This is a cheap lookahead check. It lets the method return before opening a marker when the
    // next token cannot start the rule.
    if (!OraGeneratedParserUtil.nextTokenIs(b, OraTypes.ORA_AS)) return false;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b, l, 0, OraTypes.ORA_AS_QUERY_CLAUSE, null);
    boolean r;
    boolean p;
    r = OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_AS);
    // Pin point. After AS is consumed, the clause counts as matched. A missing or broken query is
    // reported inside ORA_AS_QUERY_CLAUSE instead of backtracking.
    p = r;
    r = r && OraDmlParsing.any_query_expression(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // VISIBLE | INVISIBLE
  static boolean visible_invisible(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "visible_invisible")) return false;
    if (!OraGeneratedParserUtil.nextTokenIs(b, "", OraTypes.ORA_INVISIBLE, OraTypes.ORA_VISIBLE)) return false;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_VISIBLE);
    if (!r) r = OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_INVISIBLE);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // WITHOUT | WITH
  static boolean with_without(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "with_without")) return false;
    if (!OraGeneratedParserUtil.nextTokenIs(b, "", OraTypes.ORA_WITH, OraTypes.ORA_WITHOUT)) return false;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_WITHOUT);
    if (!r) r = OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_WITH);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // (XDB DOT)? XMLINDEX local_partition_parameters? parallel_clause? parameters_with_string?
  static boolean xmlindex_clause_part(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "xmlindex_clause_part")) return false;
    // The (XDB DOT) prefix is optional, so either XDB or XMLINDEX can start this rule. The quick
    // check must list both, or a bare XMLINDEX would be rejected before parsing.
    if (!OraGeneratedParserUtil.nextTokenIs(b, "", OraTypes.ORA_XDB, OraTypes.ORA_XMLINDEX)) return false;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = xmlindex_clause_part_0(b, l + 1);
    r = r && OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_XMLINDEX);
    r = r && xmlindex_clause_part_2(b, l + 1);
    r = r && xmlindex_clause_part_3(b, l + 1);
    r = r && xmlindex_clause_part_4(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // (XDB DOT)?
  private static boolean xmlindex_clause_part_0(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "xmlindex_clause_part_0")) return false;
    // parseTokens rolls back a partial match. An XDB not followed by DOT is left unconsumed, and
    // then XMLINDEX on the next line fails the whole part.
    OraGeneratedParserUtil.parseTokens(b, 0, OraTypes.ORA_XDB, OraTypes.ORA_DOT);
    return true;
  }

  // local_partition_parameters?
  private static boolean xmlindex_clause_part_2(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "xmlindex_clause_part_2")) return false;
    local_partition_parameters(b, l + 1);
    return true;
  }

  // parallel_clause?
  private static boolean xmlindex_clause_part_3(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "xmlindex_clause_part_3")) return false;
    parallel_clause(b, l + 1);
    return true;
  }

  // parameters_with_string?
  private static boolean xmlindex_clause_part_4(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "xmlindex_clause_part_4")) return false;
    parameters_with_string(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // OF XMLTYPE (LEFT_PAREN object_properties RIGHT_PAREN)? (XMLTYPE xmltype_storage)? xmlschema_spec? xmltype_virtual_columns? object_table_tail?
  static boolean xmltype_table(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "xmltype_table")) return false;
    if (!OraGeneratedParserUtil.nextTokenIs(b, OraTypes.ORA_OF)) return false;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b);
    boolean r;
    // Both OF and XMLTYPE are required, and this rule is not pinned. A table that is OF some other
    // type fails here and is rolled back, leaving it for another rule.
    r = OraGeneratedParserUtil.consumeTokens(b, 0, OraTypes.ORA_OF, OraTypes.ORA_XMLTYPE);
    r = r && xmltype_table_2(b, l + 1);
    r = r && xmltype_table_3(b, l + 1);
    r = r && xmltype_table_4(b, l + 1);
    r = r && xmltype_table_5(b, l + 1);
    r = r && xmltype_table_6(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // (LEFT_PAREN object_properties RIGHT_PAREN)?
  private static boolean xmltype_table_2(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "xmltype_table_2")) return false;
    xmltype_table_2_0(b, l + 1);
    return true;
  }

  // LEFT_PAREN object_properties RIGHT_PAREN
  private static boolean xmltype_table_2_0(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "xmltype_table_2_0")) return false;
    // A plain section rolls back when the closing parenthesis or object_properties fails. The
    // optional wrapper then leaves the input untouched for the XMLTYPE storage part that follows.
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_LEFT_PAREN);
    r = r && OraDdl2Parsing.object_properties(b, l + 1);
    r = r && OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_RIGHT_PAREN);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // (XMLTYPE xmltype_storage)?
  private static boolean xmltype_table_3(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "xmltype_table_3")) return false;
    xmltype_table_3_0(b, l + 1);
    return true;
  }

  // XMLTYPE xmltype_storage
  private static boolean xmltype_table_3_0(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "xmltype_table_3_0")) return false;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_XMLTYPE);
    r = r && OraDdl2Parsing.xmltype_storage(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // xmlschema_spec?
  private static boolean xmltype_table_4(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "xmltype_table_4")) return false;
    OraDdl2Parsing.xmlschema_spec(b, l + 1);
    return true;
  }

  // xmltype_virtual_columns?
  private static boolean xmltype_table_5(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "xmltype_table_5")) return false;
    xmltype_virtual_columns(b, l + 1);
    return true;
  }

  // object_table_tail?
  private static boolean xmltype_table_6(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "xmltype_table_6")) return false;
    object_table_tail(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // OF XMLTYPE xmlschema_spec? WITH OBJECT (ID | IDENTIFIER) (DEFAULT | value_paren_expression)
  public static boolean xmltype_view_clause(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "xmltype_view_clause")) return false;
    if (!OraGeneratedParserUtil.nextTokenIs(b, OraTypes.ORA_OF)) return false;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b, l, 0, OraTypes.ORA_XMLTYPE_VIEW_CLAUSE, null);
    boolean r;
    boolean p;
    // The first argument after the builder is the pin index of consumeTokens. With only two tokens
    // listed, both OF and XMLTYPE must match before p is set.
    r = OraGeneratedParserUtil.consumeTokens(b, 2, OraTypes.ORA_OF, OraTypes.ORA_XMLTYPE);
    p = r;
    r = r && OraGeneratedParserUtil.report_error_(b, xmltype_view_clause_2(b, l + 1));
    // Each step here has the form p && report_error_(...) && r, so the sub-rule runs whenever OF
    // XMLTYPE was matched, even after an earlier part failed. The parser reports each failure and
    // keeps going to the later parts instead of stopping at the first error. Moving && r to the
    // front would skip those calls.
    r = p && OraGeneratedParserUtil.report_error_(b, OraGeneratedParserUtil.consumeTokens(b, -1, OraTypes.ORA_WITH, OraTypes.ORA_OBJECT)) && r;
    r = p && OraGeneratedParserUtil.report_error_(b, xmltype_view_clause_5(b, l + 1)) && r;
    // The last part is not wrapped in report_error_. exit_section_ below sees the failed result
    // and reports it, so the error is not reported twice.
    r = p && xmltype_view_clause_6(b, l + 1) && r;
    // Once pinned, exit_section_ keeps the ORA_XMLTYPE_VIEW_CLAUSE node even if later parts
    // failed. Returning r || p tells the caller the clause was matched, so no other alternative
    // gets the same tokens.
    OraGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // xmlschema_spec?
  private static boolean xmltype_view_clause_2(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "xmltype_view_clause_2")) return false;
    OraDdl2Parsing.xmlschema_spec(b, l + 1);
    return true;
  }

  // ID | IDENTIFIER
  private static boolean xmltype_view_clause_5(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "xmltype_view_clause_5")) return false;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_ID);
    if (!r) r = OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_IDENTIFIER);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // DEFAULT | value_paren_expression
  private static boolean xmltype_view_clause_6(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "xmltype_view_clause_6")) return false;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_DEFAULT);
    // DEFAULT is checked first as a single token. Otherwise the value must be a parenthesized
    // expression.
    if (!r) r = OraExpressionParsing.value_paren_expression(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // VIRTUAL COLUMNS <<p_list xmlvirtual_column_definition>>
  static boolean xmltype_virtual_columns(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "xmltype_virtual_columns")) return false;
    if (!OraGeneratedParserUtil.nextTokenIs(b, OraTypes.ORA_VIRTUAL)) return false;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b);
    boolean r;
    // VIRTUAL must be followed by COLUMNS. Otherwise the whole rule fails and is rolled back, and
    // the optional caller simply skips it.
    r = OraGeneratedParserUtil.consumeTokens(b, 0, OraTypes.ORA_VIRTUAL, OraTypes.ORA_COLUMNS);
    r = r && OraGeneratedParser.p_list(b, l + 1, xmlvirtual_column_definition_parser_);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // identifier AS LEFT_PAREN value_expression RIGHT_PAREN
  public static boolean xmlvirtual_column_definition(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "xmlvirtual_column_definition")) return false;
    // Not pinned (false below), so a failed definition rolls back completely. The frame name is
    // the text shown in "expected" error messages for a list item. A successful parse is marked as
    // ORA_COLUMN_DEFINITION.
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b, l, 0, OraTypes.ORA_COLUMN_DEFINITION, "<xmlvirtual column definition>");
    boolean r;
    r = OraGeneratedParserUtil.parseIdentifier(b, l + 1);
    // AS and LEFT_PAREN are consumed as one run. If the run stops partway, the whole definition
    // fails and the section rollback undoes the identifier as well.
    r = r && OraGeneratedParserUtil.consumeTokens(b, 0, OraTypes.ORA_AS, OraTypes.ORA_LEFT_PAREN);
    r = r && OraExpressionParsing.value_expression(b, l + 1);
    r = r && OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_RIGHT_PAREN);
    OraGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // PCTFREE int | PCTUSED int | CACHE | NOCACHE
  static boolean zonemap_alterable_attribute(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "zonemap_alterable_attribute")) return false;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = zonemap_alterable_attribute_0(b, l + 1);
    if (!r) r = zonemap_alterable_attribute_1(b, l + 1);
    if (!r) r = OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_CACHE);
    if (!r) r = OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_NOCACHE);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // PCTFREE int
  private static boolean zonemap_alterable_attribute_0(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "zonemap_alterable_attribute_0")) return false;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b, l, 0);
    boolean r;
    boolean p;
    r = OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_PCTFREE);
    // Pinned on PCTFREE. A missing number is reported, but this alternative still returns true.
    // zonemap_alterable_attribute then stops here and does not try PCTUSED, CACHE or NOCACHE on
    // the same input.
    p = r;
    r = r && OraGeneratedParserUtil.parseNumber(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // PCTUSED int
  private static boolean zonemap_alterable_attribute_1(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "zonemap_alterable_attribute_1")) return false;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b, l, 0);
    boolean r;
    boolean p;
    r = OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_PCTUSED);
    // Same pin as PCTFREE. After PCTUSED, a missing number gives an error, not a fallback to the
    // other alternatives.
    p = r;
    r = r && OraGeneratedParserUtil.parseNumber(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // TABLESPACE tablespace_reference | SCALE int | zonemap_alterable_attribute
  static boolean zonemap_attribute(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "zonemap_attribute")) return false;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b);
    boolean r;
    // Alternatives are tried in order and stop at the first true result. Since each pinned
    // alternative returns true once its keyword is consumed, only the keyword decides which branch
    // wins.
    r = zonemap_attribute_0(b, l + 1);
    if (!r) r = zonemap_attribute_1(b, l + 1);
    if (!r) r = zonemap_alterable_attribute(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // TABLESPACE tablespace_reference
  private static boolean zonemap_attribute_0(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "zonemap_attribute_0")) return false;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b, l, 0);
    boolean r;
    boolean p;
    r = OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_TABLESPACE);
    // After TABLESPACE, a missing or bad tablespace reference is reported under this alternative.
    // SCALE and the alterable attributes are then not tried.
    p = r;
    r = r && OraGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLESPACE_REFERENCE);
    OraGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // SCALE int
  private static boolean zonemap_attribute_1(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "zonemap_attribute_1")) return false;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b, l, 0);
    boolean r;
    boolean p;
    r = OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_SCALE);
    // Pinned on SCALE, so a missing number is reported here and does not fall through to
    // zonemap_alterable_attribute.
    p = r;
    r = r && OraGeneratedParserUtil.parseNumber(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // WITH MATERIALIZED ZONEMAP LEFT_PAREN zonemap_reference RIGHT_PAREN
  //  | WITHOUT MATERIALIZED ZONEMAP
  static boolean zonemap_clause(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "zonemap_clause")) return false;
    if (!OraGeneratedParserUtil.nextTokenIs(b, "", OraTypes.ORA_WITH, OraTypes.ORA_WITHOUT)) return false;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = zonemap_clause_0(b, l + 1);
    // The WITH branch is tried first. A failed plain section rolls the builder back to where it
    // started, so the WITHOUT tokens are read from the same position. parseTokens again rolls back
    // a partial WITHOUT MATERIALIZED.
    if (!r) r = OraGeneratedParserUtil.parseTokens(b, 0, OraTypes.ORA_WITHOUT, OraTypes.ORA_MATERIALIZED, OraTypes.ORA_ZONEMAP);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // WITH MATERIALIZED ZONEMAP LEFT_PAREN zonemap_reference RIGHT_PAREN
  private static boolean zonemap_clause_0(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "zonemap_clause_0")) return false;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = OraGeneratedParserUtil.consumeTokens(b, 0, OraTypes.ORA_WITH, OraTypes.ORA_MATERIALIZED, OraTypes.ORA_ZONEMAP, OraTypes.ORA_LEFT_PAREN);
    r = r && OraGeneratedParserUtil.parseReference(b, l + 1, OracleElementTypes.Extra.ORA_ZONEMAP_REFERENCE);
    r = r && OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_RIGHT_PAREN);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // REFRESH (FAST | COMPLETE | FORCE)? (ON ...)?
  public static boolean zonemap_refresh_clause(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "zonemap_refresh_clause")) return false;
    if (!OraGeneratedParserUtil.nextTokenIs(b, OraTypes.ORA_REFRESH)) return false;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b, l, 0, OraTypes.ORA_ZONEMAP_REFRESH_CLAUSE, null);
    boolean r;
    boolean p;
    r = OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_REFRESH);
    p = r;
    // FAST, COMPLETE and FORCE are all optional, so this call always succeeds once REFRESH is
    // pinned. The ON part is still attempted afterwards because of the p && form on the next line.
    r = r && OraGeneratedParserUtil.report_error_(b, zonemap_refresh_clause_1(b, l + 1));
    r = p && zonemap_refresh_clause_2(b, l + 1) && r;
    OraGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (FAST | COMPLETE | FORCE)?
  private static boolean zonemap_refresh_clause_1(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "zonemap_refresh_clause_1")) return false;
    zonemap_refresh_clause_1_0(b, l + 1);
    return true;
  }

  // FAST | COMPLETE | FORCE
  private static boolean zonemap_refresh_clause_1_0(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "zonemap_refresh_clause_1_0")) return false;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_FAST);
    if (!r) r = OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_COMPLETE);
    if (!r) r = OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_FORCE);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // (ON ...)?
  private static boolean zonemap_refresh_clause_2(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "zonemap_refresh_clause_2")) return false;
    zonemap_refresh_clause_2_0(b, l + 1);
    return true;
  }

  // ON ...
  private static boolean zonemap_refresh_clause_2_0(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "zonemap_refresh_clause_2_0")) return false;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b, l, 0);
    boolean r;
    boolean p;
    r = OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_ON);
    // Pinned on ON. An ON without a valid continuation is reported as an error, but the optional
    // wrapper above still treats the refresh clause as parsed.
    p = r;
    r = r && zonemap_refresh_clause_2_0_1(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

}
