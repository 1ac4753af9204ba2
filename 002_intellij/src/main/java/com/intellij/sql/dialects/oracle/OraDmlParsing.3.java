package com.intellij.sql.dialects.oracle;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.psi.tree.IElementType;
import com.intellij.sql.psi.SqlCompositeElementTypes;

public class OraDmlParsing {
  /* ********************************************************** */
  // VERSIONS BETWEEN scn_timestamp (MINVALUE | value_expression_no_boolean) AND (MAXVALUE | value_expression_no_boolean)
  private static boolean flashback_query_clause_0(PsiBuilder b, int l) {
    // The recursion guard returns false once the depth l passes the builder's limit. Each nested
    // call passes l + 1.
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "flashback_query_clause_0")) return false;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b, l, 0);
    boolean r;
    boolean p;
    // Pin 2 means both VERSIONS and BETWEEN must match before the rule commits. After that, a
    // missing bound or AND is reported as an error instead of failing the rule, and callers do not
    // try other alternatives.
    r = OraGeneratedParserUtil.consumeTokens(b, 2, new IElementType[]{OraTypes.ORA_VERSIONS, OraTypes.ORA_BETWEEN});
    p = r;
    r = r && OraGeneratedParserUtil.report_error_(b, OraOtherParsing.scn_timestamp(b, l + 1));
    // Each later step runs whenever p is true, even after an earlier step failed, so parsing goes
    // on through AND and the upper bound. The trailing "&& r" keeps an earlier failure in the
    // result.
    r = p && OraGeneratedParserUtil.report_error_(b, flashback_query_clause_0_3(b, l + 1)) && r;
    r = p && OraGeneratedParserUtil.report_error_(b, OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_AND)) && r;
    r = p && flashback_query_clause_0_5(b, l + 1) && r;
    OraGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    // A pinned section returns true even when r is false, so the partial clause stays in the tree
    // with its errors.
    return r || p;
  }

  // MINVALUE | value_expression_no_boolean
  private static boolean flashback_query_clause_0_3(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "flashback_query_clause_0_3")) return false;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_MINVALUE);
    // MINVALUE is tried as a token first, so it is never parsed as an expression.
    if (!r) r = OraExpressionParsing.value_expression_no_boolean(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // MAXVALUE | value_expression_no_boolean
  private static boolean flashback_query_clause_0_5(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "flashback_query_clause_0_5")) return false;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_MAXVALUE);
    // MAXVALUE is tried as a token first, so it is never parsed as an expression.
    if (!r) r = OraExpressionParsing.value_expression_no_boolean(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // AS OF scn_timestamp value_expression
  private static boolean flashback_query_clause_1(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "flashback_query_clause_1")) return false;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b, l, 0);
    boolean r;
    boolean p;
    // Both AS and OF must match before the rule commits. After that, a bad scn_timestamp or value
    // is reported inside this clause.
    r = OraGeneratedParserUtil.consumeTokens(b, 2, new IElementType[]{OraTypes.ORA_AS, OraTypes.ORA_OF});
    p = r;
    r = r && OraGeneratedParserUtil.report_error_(b, OraOtherParsing.scn_timestamp(b, l + 1));
    // The final expression is not wrapped in report_error_, so its own failure is what the section
    // reports on exit.
    r = p && OraExpressionParsing.value_expression(b, l + 1) && r;
    OraGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // any_expression |
  //   single_column_for_loop |
  //   value_expression
  static boolean for_loop_or_value_expression(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "for_loop_or_value_expression")) return false;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b);
    boolean r;
    // Order matters. The most general form, value_expression, is tried last, and each failed
    // alternative is rolled back before the next one starts.
    r = OraDmlParsing.any_expression(b, l + 1);
    if (!r) r = OraDmlParsing.single_column_for_loop(b, l + 1);
    if (!r) r = OraExpressionParsing.value_expression(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // from_alias_guard identifier
  public static boolean from_alias_definition(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "from_alias_definition")) return false;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b, l, 2, OraTypes.ORA_FROM_ALIAS_DEFINITION, "<from alias definition>");
    boolean r;
    r = from_alias_guard(b, l + 1);
    r = r && OraGeneratedParserUtil.parseIdentifier(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // other-branch guard over from_alias_guard_0_0
  static boolean from_alias_guard(PsiBuilder b, int l) {
    // from_alias_definition reads an identifier only when this returns true. The keyword sequences
    // in the inner rule are the ones that open the next clause or join after a table.
    return OraGeneratedParserUtil.otherBranchGuard(b, l + 1, from_alias_guard_0_0_parser_);
  }

  /**
   * A shared instance passed to otherBranchGuard. Its parse adds one to the depth before entering
   * the inner rule.
   */
  static final GeneratedParserUtilBase.Parser from_alias_guard_0_0_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return from_alias_guard_0_0(b, l + 1);
    }
  };

  // reserved keyword here |
  //   CONNECT BY |
  //   CROSS JOIN |
  //   FOR UPDATE |
  //   FETCH |
  //   join_op |
  //   GROUP BY |
  //   HAVING |
  //   INNER JOIN |
  //   INTERSECT |
  //   LOG ERRORS |
  //   MINUS |
  //   MODEL ... |
  //   NATURAL ... |
  //   OFFSET |
  //   ON |
  //   ORDER BY |
  //   PARTITION BY |
  //   START WITH |
  //   UNION |
  //   USING '(' |
  //   WHERE |
  //   WITH |
  //   completion here
  private static boolean from_alias_guard_0_0(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "from_alias_guard_0_0")) return false;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b);
    boolean r;
    // Checked before any explicit keyword list, so any reserved word at this point matches without
    // being listed below.
    r = OraGeneratedParserUtil.reservedKeywordHereCondition(b, l + 1);
    // Two-word entries need both tokens in order, so a lone CONNECT, CROSS, GROUP, ORDER, START or
    // PARTITION does not match this branch.
    if (!r) r = OraGeneratedParserUtil.parseTokens(b, 0, new IElementType[]{OraTypes.ORA_CONNECT, OraTypes.ORA_BY});
    if (!r) r = OraGeneratedParserUtil.parseTokens(b, 0, new IElementType[]{OraTypes.ORA_CROSS, OraTypes.ORA_JOIN});
    if (!r) r = OraGeneratedParserUtil.parseTokens(b, 0, new IElementType[]{OraTypes.ORA_FOR, OraTypes.ORA_UPDATE});
    if (!r) r = OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_FETCH);
    if (!r) r = OraDmlParsing.join_op(b, l + 1);
    if (!r) r = OraGeneratedParserUtil.parseTokens(b, 0, new IElementType[]{OraTypes.ORA_GROUP, OraTypes.ORA_BY});
    if (!r) r = OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_HAVING);
    if (!r) r = OraGeneratedParserUtil.parseTokens(b, 0, new IElementType[]{OraTypes.ORA_INNER, OraTypes.ORA_JOIN});
    if (!r) r = OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_INTERSECT);
    if (!r) r = OraGeneratedParserUtil.parseTokens(b, 0, new IElementType[]{OraTypes.ORA_LOG, OraTypes.ORA_ERRORS});
    if (!r) r = OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_MINUS);
    // MODEL counts only when followed by one of the listed keywords, so a plain MODEL is left for
    // the identifier.
    if (!r) r = from_alias_guard_0_0_12(b, l + 1);
    if (!r) r = from_alias_guard_0_0_13(b, l + 1);
    if (!r) r = OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_OFFSET);
    if (!r) r = OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_ON);
    if (!r) r = OraGeneratedParserUtil.parseTokens(b, 0, new IElementType[]{OraTypes.ORA_ORDER, OraTypes.ORA_BY});
    if (!r) r = OraGeneratedParserUtil.parseTokens(b, 0, new IElementType[]{OraTypes.ORA_PARTITION, OraTypes.ORA_BY});
    if (!r) r = OraGeneratedParserUtil.parseTokens(b, 0, new IElementType[]{OraTypes.ORA_START, OraTypes.ORA_WITH});
    if (!r) r = OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_UNION);
    // USING counts only when directly followed by '('.
    if (!r) r = OraGeneratedParserUtil.parseTokens(b, 0, new IElementType[]{OraTypes.ORA_USING, OraTypes.ORA_LEFT_PAREN});
    if (!r) r = OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_WHERE);
    if (!r) r = OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_WITH);
    // Placed last, so a real keyword match always wins over the completion check.
    if (!r) r = OraGeneratedParserUtil.isCompletionHere(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // MODEL (DIMENSION | IGNORE | KEEP | MAIN | PARTITION | REFERENCE | RETURN | UNIQUE)
  private static boolean from_alias_guard_0_0_12(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "from_alias_guard_0_0_12")) return false;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_MODEL);
    r = r && from_alias_guard_0_0_12_1(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // DIMENSION | IGNORE | KEEP | MAIN | PARTITION | REFERENCE | RETURN | UNIQUE
  private static boolean from_alias_guard_0_0_12_1(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "from_alias_guard_0_0_12_1")) return false;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_DIMENSION);
    if (!r) r = OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_IGNORE);
    if (!r) r = OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_KEEP);
    if (!r) r = OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_MAIN);
    if (!r) r = OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_PARTITION);
    if (!r) r = OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_REFERENCE);
    if (!r) r = OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_RETURN);
    if (!r) r = OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_UNIQUE);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // NATURAL (join_op | INNER JOIN)
  private static boolean from_alias_guard_0_0_13(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "from_alias_guard_0_0_13")) return false;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_NATURAL);
    r = r && from_alias_guard_0_0_13_1(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // join_op | INNER JOIN
  private static boolean from_alias_guard_0_0_13_1(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "from_alias_guard_0_0_13_1")) return false;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = OraDmlParsing.join_op(b, l + 1);
    if (!r) r = OraGeneratedParserUtil.parseTokens(b, 0, new IElementType[]{OraTypes.ORA_INNER, OraTypes.ORA_JOIN});
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // FROM comma_join_expression
  public static boolean from_clause(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "from_clause")) return false;
    // A quick check on the next token rejects anything but FROM before a marker is created.
    if (!OraGeneratedParserUtil.nextTokenIs(b, OraTypes.ORA_FROM)) return false;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b, l, 0, OraTypes.ORA_FROM_CLAUSE, null);
    boolean r;
    boolean p;
    // Pinned on FROM: a FROM followed by a bad table list still yields a from-clause node, with
    // the error reported inside it.
    r = OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_FROM);
    p = r;
    r = r && comma_join_expression(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // join_expression |
  //   oj_join_expression
  static boolean from_table(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "from_table")) return false;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b);
    boolean r;
    // -1 is passed as the lowest priority, so every join operator may extend the expression. The
    // outer-join form is tried only when no join_expression matches.
    r = join_expression(b, l + 1, -1);
    if (!r) r = oj_join_expression(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // reference TO identifier
  public static boolean generic_rename_clause(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "generic_rename_clause")) return false;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b, l, 1, OraTypes.ORA_RENAME_TO_CLAUSE, "<generic rename clause>");
    boolean r;
    boolean p;
    // Pinned on the reference: once it parses, a missing TO or target identifier is reported as an
    // error within this clause.
    r = OraGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_REFERENCE);
    p = r;
    // TO goes through report_error_ so the target identifier is still attempted when TO is absent.
    r = r && OraGeneratedParserUtil.report_error_(b, OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_TO));
    r = p && OraGeneratedParserUtil.parseIdentifier(b, l + 1) && r;
    OraGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // group_by_clause having_clause ? | having_clause group_by_clause ?
  static boolean group_by_and_having(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "group_by_and_having")) return false;
    // The result is ignored, and true is always returned: both clauses are optional. When present
    // they appear in either order, each at most once.
    group_by_and_having_0(b, l + 1);
    return true;
  }

  // group_by_clause having_clause ? | having_clause group_by_clause ?
  private static boolean group_by_and_having_0(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "group_by_and_having_0")) return false;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b);
    boolean r;
    // GROUP BY first is tried before HAVING first. Each branch's optional tail also returns true,
    // so a lone GROUP BY or a lone HAVING is accepted.
    r = group_by_and_having_0_0(b, l + 1);
    if (!r) r = group_by_and_having_0_1(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // group_by_clause having_clause ?
  private static boolean group_by_and_having_0_0(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "group_by_and_having_0_0")) return false;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = group_by_clause(b, l + 1);
    r = r && group_by_and_having_0_0_1(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // having_clause ?
  private static boolean group_by_and_having_0_0_1(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "group_by_and_having_0_0_1")) return false;
    having_clause(b, l + 1);
    return true;
  }

  // having_clause group_by_clause ?
  private static boolean group_by_and_having_0_1(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "group_by_and_having_0_1")) return false;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = having_clause(b, l + 1);
    r = r && group_by_and_having_0_1_1(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // group_by_clause ?
  private static boolean group_by_and_having_0_1_1(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "group_by_and_having_0_1_1")) return false;
    group_by_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // GROUP BY comma_list(group_by_expression)
  public static boolean group_by_clause(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "group_by_clause")) return false;
    if (!OraGeneratedParserUtil.nextTokenIs(b, OraTypes.ORA_GROUP)) return false;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b, l, 0, OraTypes.ORA_GROUP_BY_CLAUSE, null);
    boolean r;
    boolean p;
    // Pin 1 commits on GROUP alone. A following token other than BY is reported as an error, and
    // the clause is still returned.
    r = OraGeneratedParserUtil.consumeTokens(b, 1, new IElementType[]{OraTypes.ORA_GROUP, OraTypes.ORA_BY});
    p = r;
    r = r && OraGeneratedParser.comma_list(b, l + 1, group_by_expression_parser_);
    OraGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // grouping_sets_clause |
  //   rollup_cube_clause |
  //   value_expression
  static boolean group_by_expression(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "group_by_expression")) return false;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = grouping_sets_clause(b, l + 1);
    if (!r) r = rollup_cube_clause(b, l + 1);
    if (!r) r = OraExpressionParsing.value_expression(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /**
   * Passed to comma_list, which calls it once per list element.
   */
  static final GeneratedParserUtilBase.Parser group_by_expression_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return group_by_expression(b, l + 1);
    }
  };

  /* ********************************************************** */
  // GROUPING SETS '(' (rollup_cube_clause | p_inner_list(expression_list)) ')'
  static boolean grouping_sets_clause(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "grouping_sets_clause")) return false;
    if (!OraGeneratedParserUtil.nextTokenIs(b, OraTypes.ORA_GROUPING)) return false;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b, l, 0);
    boolean r;
    boolean p;
    // Pin 1 commits on GROUPING. A missing SETS or '(' is then reported as an error, not as a
    // failed alternative, so group_by_expression never falls back to value_expression for it.
    r = OraGeneratedParserUtil.consumeTokens(b, 1, new IElementType[]{OraTypes.ORA_GROUPING, OraTypes.ORA_SETS, OraTypes.ORA_LEFT_PAREN});
    p = r;
    r = r && OraGeneratedParserUtil.report_error_(b, grouping_sets_clause_3(b, l + 1));
    r = p && OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_RIGHT_PAREN) && r;
    OraGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // rollup_cube_clause | p_inner_list(expression_list)
  private static boolean grouping_sets_clause_3(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "grouping_sets_clause_3")) return false;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b);
    boolean r;
    // ROLLUP/CUBE is tried before the generic list, so those keywords are not read as ordinary
    // list items.
    r = rollup_cube_clause(b, l + 1);
    if (!r) r = OraGeneratedParser.p_inner_list(b, l + 1, expression_list_parser_);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // HAVING value_expression
  public static boolean having_clause(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "having_clause")) return false;
    if (!OraGeneratedParserUtil.nextTokenIs(b, OraTypes.ORA_HAVING)) return false;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b, l, 0, OraTypes.ORA_HAVING_CLAUSE, null);
    boolean r;
    boolean p;
    // Pinned on HAVING, so a broken condition stays inside the having-clause node.
    r = OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_HAVING);
    p = r;
    r = r && OraExpressionParsing.value_expression(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // opt_any over hierarchical_query_clause_0_0 and hierarchical_query_clause_0_1
  public static boolean hierarchical_query_clause(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "hierarchical_query_clause")) return false;
    // Only CONNECT or START can begin this clause. The label is used in the "expected" message
    // when neither is next.
    if (!OraGeneratedParserUtil.nextTokenIs(b, "<hierarchical query clause>", new IElementType[]{OraTypes.ORA_CONNECT, OraTypes.ORA_START})) return false;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b, l, 0, OraTypes.ORA_HIERARCHICAL_QUERY_CLAUSE, "<hierarchical query clause>");
    boolean r;
    // The two inner parsers are passed as objects, so each call into them adds one to the depth l.
    r = OraGeneratedParser.opt_any(b, l + 1, hierarchical_query_clause_0_0_parser_, hierarchical_query_clause_0_1_parser_);
    OraGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  static final GeneratedParserUtilBase.Parser hierarchical_query_clause_0_0_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return hierarchical_query_clause_0_0(b, l + 1);
    }
  };
  static final GeneratedParserUtilBase.Parser hierarchical_query_clause_0_1_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return hierarchical_query_clause_0_1(b, l + 1);
    }
  };
  /**
   * Passed to p_inner_list in grouping_sets_clause for the plain-list branch.
   */
  static final GeneratedParserUtilBase.Parser expression_list_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return expression_list(b, l + 1);
    }
  };
}
