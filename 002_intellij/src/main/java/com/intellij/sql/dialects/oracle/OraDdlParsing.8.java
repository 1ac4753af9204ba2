package com.intellij.sql.dialects.oracle;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.sql.psi.SqlCompositeElementTypes;

public class OraDdlParsing {

  // create_library_statement ::= ORA_CREATE or_replace ORA_LIBRARY ORA_LIBRARY_REFERENCE is_as STRING create_library_statement_6
  public static boolean create_library_statement(PsiBuilder b, int l) {
    // recursion_guard_ stops parsing once the depth l gets too large. Every nested call passes l +
    // 1 so the depth grows with nesting.
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "create_library_statement")) return false;
    // Cheap look-ahead: rejects anything not starting with ORA_CREATE before a marker is opened,
    // so the caller's other alternatives are tried at no cost.
    if (!OraGeneratedParserUtil.nextTokenIs(b, OraTypes.ORA_CREATE)) return false;
    // The section wraps the whole statement in ORA_CREATE_LIBRARY_STATEMENT; exit_section_ later
    // decides whether it is kept or rolled back.
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b, l, 0, OraTypes.ORA_CREATE_LIBRARY_STATEMENT, null);
    boolean r, p;
    r = OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_CREATE);
    r = r && or_replace(b, l + 1);
    r = r && OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_LIBRARY);
    r = r && OraGeneratedParserUtil.parseReference(b, l + 1, OracleElementTypes.Extra.ORA_LIBRARY_REFERENCE);
    // Once the library reference has parsed, the statement is committed. From here on a failing
    // part is reported as an error inside this element, and the parser does not roll back.
    p = r; // pin = 4
    // This is the first part after the pin, where r still equals p. report_error_ flags the
    // missing IS/AS but passes its result through unchanged.
    r = r && OraGeneratedParserUtil.report_error_(b, is_as(b, l + 1));
    // "&& r" sits last so the string is still parsed after an earlier part failed. With r first,
    // one bad token would skip all the remaining parts.
    r = p && OraGeneratedParserUtil.report_error_(b, OraGeneratedParserUtil.parseString(b, l + 1)) && r;
    // The optional AGENT clause returns true unless the recursion guard trips, so it cannot by
    // itself make r false.
    r = p && create_library_statement_6(b, l + 1) && r;
    OraGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    // After the pin this returns true even when later parts failed. The caller then treats the
    // statement as matched and tries no other statement rule on the same tokens.
    return r || p;
  }

  // create_library_statement_6 ::= create_library_statement_6_0?
  private static boolean create_library_statement_6(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "create_library_statement_6")) return false;
    // The result is ignored because the clause is optional. On failure its own section has already
    // rolled back any partly consumed tokens.
    create_library_statement_6_0(b, l + 1);
    return true;
  }

  // ORA_AGENT STRING
  private static boolean create_library_statement_6_0(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "create_library_statement_6_0")) return false;
    // This is a plain section with no element type. On failure exit_section_ rewinds to the
    // marker, so "AGENT" without a following string consumes nothing.
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_AGENT);
    r = r && OraGeneratedParserUtil.parseString(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // create_materialized_view_statement ::= create_materialized_view_statement_0 SQL_MATERIALIZED_VIEW_REFERENCE create_materialized_view_statement_2? create_materialized_view_statement_3? create_materialized_view_statement_4? create_materialized_view_statement_5? create_materialized_view_statement_6? create_materialized_view_statement_7? create_materialized_view_statement_8? create_materialized_view_statement_9? create_materialized_view_statement_10? view_query_clause
  public static boolean create_materialized_view_statement(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "create_materialized_view_statement")) return false;
    // Both CREATE forms in the _0 rule begin with ORA_CREATE, so this one look-ahead covers both.
    if (!OraGeneratedParserUtil.nextTokenIs(b, OraTypes.ORA_CREATE)) return false;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b, l, 0, OraTypes.ORA_CREATE_MATERIALIZED_VIEW_STATEMENT, null);
    boolean r, p;
    r = create_materialized_view_statement_0(b, l + 1);
    r = r && OraGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_MATERIALIZED_VIEW_REFERENCE);
    // The statement is committed once CREATE ... VIEW/SNAPSHOT and the view name have parsed.
    // Everything after that is reported in place rather than backtracked.
    p = r; // pin = 2
    // Parts 2-10 are optional wrappers, and each returns true unless its recursion guard trips.
    // report_error_ therefore rarely fires on them, and their order here is the order they must
    // appear in.
    r = r && OraGeneratedParserUtil.report_error_(b, create_materialized_view_statement_2(b, l + 1));
    // "&& r" is last so every later clause is still attempted after an earlier failure.
    r = p && OraGeneratedParserUtil.report_error_(b, create_materialized_view_statement_3(b, l + 1)) && r;
    r = p && OraGeneratedParserUtil.report_error_(b, create_materialized_view_statement_4(b, l + 1)) && r;
    r = p && OraGeneratedParserUtil.report_error_(b, create_materialized_view_statement_5(b, l + 1)) && r;
    r = p && OraGeneratedParserUtil.report_error_(b, create_materialized_view_statement_6(b, l + 1)) && r;
    r = p && OraGeneratedParserUtil.report_error_(b, create_materialized_view_statement_7(b, l + 1)) && r;
    r = p && OraGeneratedParserUtil.report_error_(b, create_materialized_view_statement_8(b, l + 1)) && r;
    r = p && OraGeneratedParserUtil.report_error_(b, create_materialized_view_statement_9(b, l + 1)) && r;
    r = p && OraGeneratedParserUtil.report_error_(b, create_materialized_view_statement_10(b, l + 1)) && r;
    // The query clause is the only required part after the pin. It is not wrapped because
    // exit_section_ reports the failure of the final part when the section is pinned.
    r = p && view_query_clause(b, l + 1) && r;
    OraGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    // Same rule as the library statement: a pinned statement always reports success to its caller.
    return r || p;
  }

  // create_materialized_view_statement_0 ::= ORA_CREATE ORA_MATERIALIZED ORA_VIEW | ORA_CREATE ORA_SNAPSHOT
  private static boolean create_materialized_view_statement_0(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "create_materialized_view_statement_0")) return false;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b);
    boolean r;
    // parseTokens with pin 0 rolls back if the full sequence doesn't match. "CREATE SNAPSHOT" is
    // therefore retried from CREATE, not from after it.
    r = OraGeneratedParserUtil.parseTokens(b, 0, OraTypes.ORA_CREATE, OraTypes.ORA_MATERIALIZED, OraTypes.ORA_VIEW);
    if (!r) r = OraGeneratedParserUtil.parseTokens(b, 0, OraTypes.ORA_CREATE, OraTypes.ORA_SNAPSHOT);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // create_materialized_view_statement_2 ::= create_materialized_view_statement_2_0?
  private static boolean create_materialized_view_statement_2(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "create_materialized_view_statement_2")) return false;
    create_materialized_view_statement_2_0(b, l + 1);
    return true;
  }

  // create_materialized_view_statement_2_0 ::= <<otherBranchGuard create_materialized_view_statement_2_0_0_0>> <<p_list materialized_view_element>>
  private static boolean create_materialized_view_statement_2_0(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "create_materialized_view_statement_2_0")) return false;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = OraGeneratedParserUtil.otherBranchGuard(b, l + 1, create_materialized_view_statement_2_0_0_0_parser_);
    // p_list only runs if otherBranchGuard accepted the "( SCOPE" parser.
    r = r && OraGeneratedParser.p_list(b, l + 1, materialized_view_element_parser_);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /**
   * Wraps the rule as a Parser object so it can be handed to otherBranchGuard. The wrapper adds
   * one to the depth like a direct call.
   */
  static final GeneratedParserUtilBase.Parser create_materialized_view_statement_2_0_0_0_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return create_materialized_view_statement_2_0_0_0(b, l + 1);
    }
  };

  // ORA_LEFT_PAREN ORA_SCOPE
  private static boolean create_materialized_view_statement_2_0_0_0(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "create_materialized_view_statement_2_0_0_0")) return false;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b);
    boolean r;
    // consumeTokens with pin 0 stops at the first mismatch without rewinding itself. The
    // surrounding section rewinds on failure.
    r = OraGeneratedParserUtil.consumeTokens(b, 0, OraTypes.ORA_LEFT_PAREN, OraTypes.ORA_SCOPE);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // create_materialized_view_statement_3 ::= create_materialized_view_statement_3_0?
  private static boolean create_materialized_view_statement_3(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "create_materialized_view_statement_3")) return false;
    create_materialized_view_statement_3_0(b, l + 1);
    return true;
  }

  // create_materialized_view_statement_3_0 ::= ORA_OF type_element
  private static boolean create_materialized_view_statement_3_0(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "create_materialized_view_statement_3_0")) return false;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_OF);
    r = r && type_element(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // create_materialized_view_statement_4 ::= create_materialized_view_statement_4_0?
  private static boolean create_materialized_view_statement_4(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "create_materialized_view_statement_4")) return false;
    create_materialized_view_statement_4_0(b, l + 1);
    return true;
  }

  // create_materialized_view_statement_4_0 ::= create_materialized_view_statement_4_0_0 | create_materialized_view_statement_4_0_1
  private static boolean create_materialized_view_statement_4_0(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "create_materialized_view_statement_4_0")) return false;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b);
    boolean r;
    // Both branches can start with "(". The first branch's section restores the position on
    // failure, so the second starts at the same token.
    r = create_materialized_view_statement_4_0_0(b, l + 1);
    // This branch is reached only when the guarded list form did not match.
    if (!r) r = create_materialized_view_statement_4_0_1(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // create_materialized_view_statement_4_0_0 ::= <<otherBranchGuard create_materialized_view_statement_4_0_0_0_0>> <<p_list materialized_view_element>>
  private static boolean create_materialized_view_statement_4_0_0(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "create_materialized_view_statement_4_0_0")) return false;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = OraGeneratedParserUtil.otherBranchGuard(b, l + 1, create_materialized_view_statement_4_0_0_0_0_parser_);
    r = r && OraGeneratedParser.p_list(b, l + 1, materialized_view_element_parser_);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  static final GeneratedParserUtilBase.Parser create_materialized_view_statement_4_0_0_0_0_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return create_materialized_view_statement_4_0_0_0_0(b, l + 1);
    }
  };

  // ORA_LEFT_PAREN ORA_SCOPE
  private static boolean create_materialized_view_statement_4_0_0_0_0(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "create_materialized_view_statement_4_0_0_0_0")) return false;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = OraGeneratedParserUtil.consumeTokens(b, 0, OraTypes.ORA_LEFT_PAREN, OraTypes.ORA_SCOPE);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // create_materialized_view_statement_4_0_1 ::= ORA_LEFT_PAREN scoped_table_ref_constraint ORA_RIGHT_PAREN
  private static boolean create_materialized_view_statement_4_0_1(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "create_materialized_view_statement_4_0_1")) return false;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_LEFT_PAREN);
    r = r && scoped_table_ref_constraint(b, l + 1);
    r = r && OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_RIGHT_PAREN);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // create_materialized_view_statement_5 ::= create_materialized_view_statement_5_0 | create_materialized_view_statement_5_1
  private static boolean create_materialized_view_statement_5(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "create_materialized_view_statement_5")) return false;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b);
    boolean r;
    // The prebuilt-table form is tried first. If ON PREBUILT TABLE doesn't match fully, its
    // section rewinds and the property list is tried.
    r = create_materialized_view_statement_5_0(b, l + 1);
    // The property list is a zero-or-more loop and always returns true, so this whole rule
    // succeeds even on input that matches neither form.
    if (!r) r = create_materialized_view_statement_5_1(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // create_materialized_view_statement_5_0 ::= ORA_ON ORA_PREBUILT ORA_TABLE create_materialized_view_statement_5_0_3
  private static boolean create_materialized_view_statement_5_0(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "create_materialized_view_statement_5_0")) return false;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b);
    boolean r;
    // All three tokens must match. A lone ON rolls back through the enclosing section.
    r = OraGeneratedParserUtil.consumeTokens(b, 0, OraTypes.ORA_ON, OraTypes.ORA_PREBUILT, OraTypes.ORA_TABLE);
    r = r && create_materialized_view_statement_5_0_3(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // create_materialized_view_statement_5_0_3 ::= create_materialized_view_statement_5_0_3_0?
  private static boolean create_materialized_view_statement_5_0_3(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "create_materialized_view_statement_5_0_3")) return false;
    create_materialized_view_statement_5_0_3_0(b, l + 1);
    return true;
  }

  // create_materialized_view_statement_5_0_3_0 ::= with_without ORA_REDUCED ORA_PRECISION
  private static boolean create_materialized_view_statement_5_0_3_0(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "create_materialized_view_statement_5_0_3_0")) return false;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = with_without(b, l + 1);
    // Reaching this point requires WITH or WITHOUT first. If REDUCED PRECISION doesn't follow, the
    // section discards the with_without tokens too.
    r = r && OraGeneratedParserUtil.consumeTokens(b, 0, OraTypes.ORA_REDUCED, OraTypes.ORA_PRECISION);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // create_materialized_view_statement_5_1 ::= create_materialized_view_statement_5_1_0*
  private static boolean create_materialized_view_statement_5_1(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "create_materialized_view_statement_5_1")) return false;
    // c records where the last iteration started, so the loop can detect an iteration that
    // consumed nothing.
    int c = OraGeneratedParserUtil.current_position_(b);
    while (true) {
      if (!create_materialized_view_statement_5_1_0(b, l + 1)) break;
      // This stops the loop when an element matched without advancing. Without it, an element that
      // can match empty input would loop forever.
      if (!OraGeneratedParserUtil.empty_element_parsed_guard_(b, "create_materialized_view_statement_5_1", c)) break;
      // Each iteration measures progress from its own start, not from the loop's start.
      c = OraGeneratedParserUtil.current_position_(b);
    }
    // Zero matches is still success, since the rule is a "*" repetition.
    return true;
  }

  // create_materialized_view_statement_5_1_0 ::= physical_property | materialized_view_property
  private static boolean create_materialized_view_statement_5_1_0(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "create_materialized_view_statement_5_1_0")) return false;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = physical_property(b, l + 1);
    if (!r) r = materialized_view_property(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // create_materialized_view_statement_6 ::= create_materialized_view_statement_6_0?
  private static boolean create_materialized_view_statement_6(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "create_materialized_view_statement_6")) return false;
    create_materialized_view_statement_6_0(b, l + 1);
    return true;
  }

  // create_materialized_view_statement_6_0 ::= ORA_USING create_materialized_view_statement_6_0_1
  private static boolean create_materialized_view_statement_6_0(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "create_materialized_view_statement_6_0")) return false;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_USING);
    r = r && create_materialized_view_statement_6_0_1(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // create_materialized_view_statement_6_0_1 ::= create_materialized_view_statement_6_0_1_0 | ORA_NO ORA_INDEX
  private static boolean create_materialized_view_statement_6_0_1(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "create_materialized_view_statement_6_0_1")) return false;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b);
    boolean r;
    // The INDEX form is tried first. On failure its section rewinds, so "NO INDEX" is matched from
    // the original position.
    r = create_materialized_view_statement_6_0_1_0(b, l + 1);
    // parseTokens rolls back if NO is not followed by INDEX.
    if (!r) r = OraGeneratedParserUtil.parseTokens(b, 0, OraTypes.ORA_NO, OraTypes.ORA_INDEX);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // create_materialized_view_statement_6_0_1_0 ::= ORA_INDEX create_materialized_view_statement_6_0_1_0_1
  private static boolean create_materialized_view_statement_6_0_1_0(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "create_materialized_view_statement_6_0_1_0")) return false;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_INDEX);
    r = r && create_materialized_view_statement_6_0_1_0_1(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // create_materialized_view_statement_6_0_1_0_1 ::= (create_materialized_view_statement_6_0_1_0_1_0)*
  private static boolean create_materialized_view_statement_6_0_1_0_1(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "create_materialized_view_statement_6_0_1_0_1")) return false;
    // Same progress check as the property loop: c is the start of the current iteration.
    int c = OraGeneratedParserUtil.current_position_(b);
    while (true) {
      if (!create_materialized_view_statement_6_0_1_0_1_0(b, l + 1)) break;
      // This guards against an attribute that parses without consuming tokens.
      if (!OraGeneratedParserUtil.empty_element_parsed_guard_(b, "create_materialized_view_statement_6_0_1_0_1", c)) break;
      c = OraGeneratedParserUtil.current_position_(b);
    }
    return true;
  }

  // create_materialized_view_statement_6_0_1_0_1_0 ::= physical_attribute | create_materialized_view_statement_6_0_1_0_1_0_1
  private static boolean create_materialized_view_statement_6_0_1_0_1_0(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "create_materialized_view_statement_6_0_1_0_1_0")) return false;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = physical_attribute(b, l + 1);
    // The TABLESPACE form is tried only when no physical attribute matched at this position.
    if (!r) r = create_materialized_view_statement_6_0_1_0_1_0_1(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // create_materialized_view_statement_6_0_1_0_1_0_1 ::= ORA_TABLESPACE SQL_TABLESPACE_REFERENCE
  private static boolean create_materialized_view_statement_6_0_1_0_1_0_1(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "create_materialized_view_statement_6_0_1_0_1_0_1")) return false;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_TABLESPACE);
    r = r && OraGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLESPACE_REFERENCE);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // create_materialized_view_statement_7 ::= create_mv_refresh?
  private static boolean create_materialized_view_statement_7(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "create_materialized_view_statement_7")) return false;
    create_mv_refresh(b, l + 1);
    return true;
  }

  // create_materialized_view_statement_8 ::= (ORA_FOR ORA_UPDATE)?
  private static boolean create_materialized_view_statement_8(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "create_materialized_view_statement_8")) return false;
    // FOR without UPDATE is rolled back by parseTokens, and the clause is simply absent. The
    // result is ignored because the clause is optional.
    OraGeneratedParserUtil.parseTokens(b, 0, OraTypes.ORA_FOR, OraTypes.ORA_UPDATE);
    return true;
  }

  // create_materialized_view_statement_9 ::= evaluation_edition_clause?
  private static boolean create_materialized_view_statement_9(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "create_materialized_view_statement_9")) return false;
    OraDdl2Parsing.evaluation_edition_clause(b, l + 1);
    return true;
  }

  // create_materialized_view_statement_10 ::= create_materialized_view_statement_10_0?
  private static boolean create_materialized_view_statement_10(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "create_materialized_view_statement_10")) return false;
    create_materialized_view_statement_10_0(b, l + 1);
    return true;
  }

  // create_materialized_view_statement_10_0 ::= create_materialized_view_statement_10_0_0 ORA_QUERY ORA_REWRITE create_materialized_view_statement_10_0_3
  private static boolean create_materialized_view_statement_10_0(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "create_materialized_view_statement_10_0")) return false;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = create_materialized_view_statement_10_0_0(b, l + 1);
    // ENABLE/DISABLE without QUERY REWRITE fails the section, which rewinds past the
    // ENABLE/DISABLE token as well.
    r = r && OraGeneratedParserUtil.consumeTokens(b, 0, OraTypes.ORA_QUERY, OraTypes.ORA_REWRITE);
    r = r && create_materialized_view_statement_10_0_3(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // create_materialized_view_statement_10_0_0 ::= ORA_DISABLE | ORA_ENABLE
  private static boolean create_materialized_view_statement_10_0_0(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "create_materialized_view_statement_10_0_0")) return false;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_DISABLE);
    if (!r) r = OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_ENABLE);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // create_materialized_view_statement_10_0_3 ::= unusable_editions_clause?
  private static boolean create_materialized_view_statement_10_0_3(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "create_materialized_view_statement_10_0_3")) return false;
    OraDdl2Parsing.unusable_editions_clause(b, l + 1);
    return true;
  }

  // create_mv_refresh ::= create_mv_refresh_0 | ORA_NEVER ORA_REFRESH
  static boolean create_mv_refresh(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "create_mv_refresh")) return false;
    // The quick check lets only NEVER or REFRESH through. create_mv_refresh_0 is therefore never
    // tried on any other first token.
    if (!OraGeneratedParserUtil.nextTokenIs(b, "", OraTypes.ORA_NEVER, OraTypes.ORA_REFRESH)) return false;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b);
    boolean r;
    // On failure this branch's section rewinds, so "NEVER REFRESH" is matched from the same
    // starting token.
    r = create_mv_refresh_0(b, l + 1);
    if (!r) r = OraGeneratedParserUtil.parseTokens(b, 0, OraTypes.ORA_NEVER, OraTypes.ORA_REFRESH);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /**
   * This wrapper is used by both p_list calls for the element list. It adds one to the depth
   * before calling materialized_view_element.
   */
  final static GeneratedParserUtilBase.Parser materialized_view_element_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return materialized_view_element(b, l + 1);
    }
  };
}
