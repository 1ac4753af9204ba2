package com.intellij.sql.dialects.oracle;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.lang.parser.GeneratedParserUtilBase._COLLAPSE_;
import static com.intellij.lang.parser.GeneratedParserUtilBase._NONE_;
import static com.intellij.sql.dialects.oracle.OraTypes.*;

/**
 * Parser routines for a run of Oracle DDL and type-declaration clauses, each following the grammar
 * rule in the comment above it. Every routine takes the builder and its nesting depth l, and
 * passes l + 1 to the rules it calls.
 */
public class OraDdlParsing {

  // EXTENT MANAGEMENT LOCAL (AUTOALLOCATE | UNIFORM (SIZE size_with_measure)?)?
  static boolean extent_management_clause(PsiBuilder b, int l) {
    // Stops descent once depth l passes the library's limit. The rule then fails without consuming
    // anything, so a deeply nested input cannot overflow the stack.
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "extent_management_clause")) return false;
    // Fails fast before a marker is made when the first token cannot start the rule. The expected
    // token is also recorded for error messages and completion.
    if (!OraGeneratedParserUtil.nextTokenIs(b, ORA_EXTENT)) return false;
    Marker m = OraGeneratedParserUtil.enter_section_(b, l, _NONE_);
    boolean r, p;
    // Pin index 1 means that once EXTENT matches, the call still returns true if MANAGEMENT or
    // LOCAL is missing. It reports an error for the missing token instead of backtracking.
    r = OraGeneratedParserUtil.consumeTokens(b, 1, ORA_EXTENT, ORA_MANAGEMENT, ORA_LOCAL);
    // The pin flag: from here on the section is kept even if later parts fail.
    p = r;
    r = r && extent_management_clause_3(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    // A pinned section reports success even when incomplete, so the caller keeps the partial
    // clause and does not try other alternatives for the same text.
    return r || p;
  }

  // (AUTOALLOCATE | UNIFORM (SIZE size_with_measure)?)?
  private static boolean extent_management_clause_3(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "extent_management_clause_3")) return false;
    // The optional part always yields true. A failed attempt is rolled back by its own section and
    // consumes nothing.
    extent_management_clause_3_0(b, l + 1);
    return true;
  }

  // AUTOALLOCATE | UNIFORM (SIZE size_with_measure)?
  private static boolean extent_management_clause_3_0(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "extent_management_clause_3_0")) return false;
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    boolean p;
    p = OraGeneratedParserUtil.consumeToken(b, ORA_AUTOALLOCATE);
    // The second alternative is tried only if AUTOALLOCATE is absent. Its section rolls back a
    // UNIFORM branch that fails partway.
    if (!p) p = extent_management_clause_3_0_1(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, null, p);
    return p;
  }

  // UNIFORM (SIZE size_with_measure)?
  private static boolean extent_management_clause_3_0_1(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "extent_management_clause_3_0_1")) return false;
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    boolean p;
    p = OraGeneratedParserUtil.consumeToken(b, ORA_UNIFORM);
    p = p && extent_management_clause_3_0_1_1(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, null, p);
    return p;
  }

  // (SIZE size_with_measure)?
  private static boolean extent_management_clause_3_0_1_1(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "extent_management_clause_3_0_1_1")) return false;
    extent_management_clause_3_0_1_1_0(b, l + 1);
    return true;
  }

  // SIZE size_with_measure
  private static boolean extent_management_clause_3_0_1_1_0(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "extent_management_clause_3_0_1_1_0")) return false;
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    boolean p;
    p = OraGeneratedParserUtil.consumeToken(b, ORA_SIZE);
    p = p && OraDdl2Parsing.size_with_measure(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, null, p);
    return p;
  }

  /*
  external_table_clause
    ::= LeftParen (TYPE (ORACLE_LOADER | ORACLE_DATAPUMP))? external_data_properties RightParen
    (REJECT LIMIT (Number | UNLIMITED))?
    */
  public static boolean external_table_clause(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "external_table_clause")) return false;
    if (!OraGeneratedParserUtil.nextTokenIs(b, ORA_LEFT_PAREN)) return false;
    boolean r, p;
    // The clause is pinned once the opening parenthesis matches, and the node is typed
    // ORA_EXTERNAL_TABLE_CLAUSE.
    Marker m = OraGeneratedParserUtil.enter_section_(b, l, _NONE_, ORA_EXTERNAL_TABLE_CLAUSE, null);
    r = OraGeneratedParserUtil.consumeToken(b, ORA_LEFT_PAREN);
    p = r;
    r = r && OraGeneratedParserUtil.report_error_(b, external_table_clause_1(b, l + 1));
    // Each later part runs before "&& r", so it is still parsed after an earlier part failed.
    // report_error_ marks the gap and parsing goes on, letting one missing piece produce one error
    // rather than discarding the clause.
    r = p && OraGeneratedParserUtil.report_error_(b, OraDdl2Parsing.external_data_properties(b, l + 1)) && r;
    r = p && OraGeneratedParserUtil.report_error_(b, OraGeneratedParserUtil.consumeToken(b, ORA_RIGHT_PAREN)) && r;
    // REJECT LIMIT is optional and always yields true, so it adds no error of its own.
    r = p && external_table_clause_4(b, l + 1) && r;
    OraGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (TYPE (ORACLE_LOADER | ORACLE_DATAPUMP))?
  private static boolean external_table_clause_1(final PsiBuilder b, final int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "external_table_clause_1")) return false;
    external_table_clause_1_0(b, l + 1);
    return true;
  }

  // TYPE (ORACLE_LOADER | ORACLE_DATAPUMP)
  private static boolean external_table_clause_1_0(final PsiBuilder b, final int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "external_table_clause_1_0")) return false;
    boolean r, p;
    Marker m = OraGeneratedParserUtil.enter_section_(b, l, _NONE_);
    r = OraGeneratedParserUtil.consumeToken(b, ORA_TYPE);
    p = r;
    r = r && external_table_clause_1_0_1(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ORACLE_LOADER | ORACLE_DATAPUMP
  private static boolean external_table_clause_1_0_1(final PsiBuilder b, final int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "external_table_clause_1_0_1")) return false;
    boolean p;
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    p = OraGeneratedParserUtil.consumeToken(b, ORA_ORACLE_LOADER);
    if (!p) p = OraGeneratedParserUtil.consumeToken(b, ORA_ORACLE_DATAPUMP);
    OraGeneratedParserUtil.exit_section_(b, m, null, p);
    return p;
  }

  // (REJECT LIMIT (Number | UNLIMITED))?
  private static boolean external_table_clause_4(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "external_table_clause_4")) return false;
    external_table_clause_4_0(b, l + 1);
    return true;
  }

  // REJECT LIMIT (Number | UNLIMITED)
  private static boolean external_table_clause_4_0(final PsiBuilder b, final int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "external_table_clause_4_0")) return false;
    boolean r, p;
    Marker m = OraGeneratedParserUtil.enter_section_(b, l, _NONE_);
    // Pinned after REJECT: a REJECT without LIMIT or a value stays as a partial clause with an
    // error.
    r = OraGeneratedParserUtil.consumeTokens(b, 1, ORA_REJECT, ORA_LIMIT);
    p = r;
    r = r && external_table_clause_4_0_2(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // Number | UNLIMITED
  private static boolean external_table_clause_4_0_2(final PsiBuilder b, final int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "external_table_clause_4_0_2")) return false;
    boolean p;
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    p = OraGeneratedParserUtil.parseNumber(b, l + 1);
    if (!p) p = OraGeneratedParserUtil.consumeToken(b, ORA_UNLIMITED);
    OraGeneratedParserUtil.exit_section_(b, m, null, p);
    return p;
  }

  // FAILGROUP failgroup_reference
  static boolean failgroup_definition(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "failgroup_definition")) return false;
    if (!OraGeneratedParserUtil.nextTokenIs(b, ORA_FAILGROUP)) return false;
    boolean r;
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    r = OraGeneratedParserUtil.consumeToken(b, ORA_FAILGROUP);
    // No pin here, so FAILGROUP without a following reference makes the whole rule fail and roll
    // back.
    r = r && OraGeneratedParserUtil.parseReference(b, l + 1, OracleElementTypes.Extra.ORA_FAILGROUP_REFERENCE);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // FILE_NAME_CONVERT OP_EQ (NONE | list of (String Comma String))
  static boolean file_name_convert(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "file_name_convert")) return false;
    if (!OraGeneratedParserUtil.nextTokenIs(b, ORA_FILE_NAME_CONVERT)) return false;
    boolean r;
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    // Pin index 0 means no pinning: both FILE_NAME_CONVERT and "=" must match, otherwise the call
    // returns false and the section rolls back.
    r = OraGeneratedParserUtil.consumeTokens(b, 0, ORA_FILE_NAME_CONVERT, ORA_OP_EQ);
    r = r && file_name_convert_2(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // NONE | list of (String Comma String)
  private static boolean file_name_convert_2(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "file_name_convert_2")) return false;
    boolean r;
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    // NONE is tried before the list, so the keyword is never taken as a list element.
    r = OraGeneratedParserUtil.consumeToken(b, ORA_NONE);
    if (!r) r = OraGeneratedParser.p_list(b, l + 1, file_name_convert_2_1_0_parser_);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // String Comma String
  private static boolean file_name_convert_2_1_0(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "file_name_convert_2_1_0")) return false;
    boolean r;
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    r = OraGeneratedParserUtil.parseString(b, l + 1);
    r = r && OraGeneratedParserUtil.consumeToken(b, ORA_COMMA);
    r = r && OraGeneratedParserUtil.parseString(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }
  /**
   * Wraps the pair rule as a Parser callback so it can be handed to the list helper.
   */
  final static GeneratedParserUtilBase.Parser file_name_convert_2_1_0_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return file_name_convert_2_1_0(b, l + 1);
    }
  };

  /*
  flashback_mode_clause
  ::= FLASHBACK (ON | OFF)
  */
  static boolean flashback_mode_clause(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "flashback_mode_clause")) return false;
    if (!OraGeneratedParserUtil.nextTokenIs(b, ORA_FLASHBACK)) return false;
    Marker m = OraGeneratedParserUtil.enter_section_(b, l, _NONE_);
    boolean r, p;
    r = OraGeneratedParserUtil.consumeToken(b, ORA_FLASHBACK);
    p = r;
    r = r && flashback_mode_clause_1(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ON | OFF
  private static boolean flashback_mode_clause_1(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "flashback_mode_clause_1")) return false;
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    boolean p;
    p = OraGeneratedParserUtil.consumeToken(b, ORA_ON);
    if (!p) p = OraGeneratedParserUtil.consumeToken(b, ORA_OFF);
    OraGeneratedParserUtil.exit_section_(b, m, null, p);
    return p;
  }

  /*
  for_refresh_clause
  ::= FOR (FAST REFRESH | SYNCHRONOUS REFRESH USING log_group_name)
  */
  static boolean for_refresh_clause(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "for_refresh_clause")) return false;
    if (!OraGeneratedParserUtil.nextTokenIs(b, ORA_FOR)) return false;
    Marker m = OraGeneratedParserUtil.enter_section_(b, l, _NONE_);
    boolean r, p;
    r = OraGeneratedParserUtil.consumeToken(b, ORA_FOR);
    p = r;
    r = r && for_refresh_clause_1(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // FAST REFRESH | SYNCHRONOUS REFRESH USING log_group_name
  private static boolean for_refresh_clause_1(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "for_refresh_clause_1")) return false;
    boolean p;
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    // parseTokens works in its own marker, so FAST without REFRESH is rolled back to FAST. The
    // SYNCHRONOUS alternative then starts from the same token.
    p = OraGeneratedParserUtil.parseTokens(b, 0, ORA_FAST, ORA_REFRESH);
    if (!p) p = for_refresh_clause_1_1(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, null, p);
    return p;
  }

  // SYNCHRONOUS REFRESH USING log_group_name
  private static boolean for_refresh_clause_1_1(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "for_refresh_clause_1_1")) return false;
    boolean p;
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    p = OraGeneratedParserUtil.consumeTokens(b, 0, ORA_SYNCHRONOUS, ORA_REFRESH, ORA_USING);
    p = p && OraDdl2Parsing.log_group_name(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, null, p);
    return p;
  }

  public static boolean foreign_key_definition(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "foreign_key_definition")) return false;
    // The label "<constraint>" names what was expected in the error message when the next token is
    // neither CONSTRAINT nor FOREIGN.
    if (!OraGeneratedParserUtil.nextTokenIs(b, "<constraint>", ORA_CONSTRAINT, ORA_FOREIGN)) return false;
    boolean r, p;
    Marker m = OraGeneratedParserUtil.enter_section_(b, l, _NONE_, ORA_FOREIGN_KEY_DEFINITION, "<constraint>");
    r = constraint_name(b, l + 1);
    // With pin index 1 the rule is pinned as soon as FOREIGN matches; a missing KEY is reported,
    // not backtracked.
    r = r && OraGeneratedParserUtil.consumeTokens(b, 1, ORA_FOREIGN, ORA_KEY);
    p = r;
    r = r && OraGeneratedParserUtil.report_error_(b, OraGeneratedParser.column_list_as_ref_list(b, l + 1));
    r = p && OraGeneratedParserUtil.report_error_(b, references_clause(b, l + 1)) && r;
    r = p && foreign_key_definition_5(b, l + 1) && r;
    OraGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // constraint_state?
  private static boolean foreign_key_definition_5(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "foreign_key_definition_5")) return false;
    constraint_state(b, l + 1);
    return true;
  }

  /*
  func_decl_in_type
    ::= FUNCTION function_reference parameter_list? returns_clause is_as (call_spec | function_body);
    */
  static boolean func_decl_in_type(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "func_decl_in_type")) return false;
    if (!OraGeneratedParserUtil.nextTokenIs(b, ORA_FUNCTION)) return false;
    boolean r, p;
    Marker m = OraGeneratedParserUtil.enter_section_(b, l, _NONE_);
    r = OraGeneratedParserUtil.consumeToken(b, ORA_FUNCTION);
    // The pin comes after the function name rather than after FUNCTION, so FUNCTION without a
    // valid reference fails and rolls back.
    r = r && OraGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_FUNCTION_REFERENCE);
    p = r;
    r = r && OraGeneratedParserUtil.report_error_(b, func_decl_in_type_2(b, l + 1));
    r = p && OraGeneratedParserUtil.report_error_(b, OraPlParsing.returns_clause(b, l + 1)) && r;
    r = p && OraGeneratedParserUtil.report_error_(b, is_as(b, l + 1)) && r;
    r = p && func_decl_in_type_5(b, l + 1) && r;
    OraGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // parameter_list?
  private static boolean func_decl_in_type_2(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "func_decl_in_type_2")) return false;
    OraPlParsing.parameter_list(b, l + 1);
    return true;
  }

  // call_spec | function_body
  private static boolean func_decl_in_type_5(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "func_decl_in_type_5")) return false;
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    boolean p;
    p = OraPlParsing.call_spec(b, l + 1);
    if (!p) p = OraPlParsing.function_body(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, null, p);
    return p;
  }

  // FUNCTION function_reference parameter_list? function_spec_return_clause
  public static boolean function_spec(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "function_spec")) return false;
    if (!OraGeneratedParserUtil.nextTokenIs(b, ORA_FUNCTION)) return false;
    boolean r, p;
    Marker m = OraGeneratedParserUtil.enter_section_(b, l, _NONE_, ORA_MEMBER_FUNCTION_DEFINITION, null);
    r = OraGeneratedParserUtil.consumeToken(b, ORA_FUNCTION);
    // As above, the rule pins only after the name has parsed.
    r = r && OraGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_FUNCTION_REFERENCE);
    p = r;
    r = r && OraGeneratedParserUtil.report_error_(b, function_spec_2(b, l + 1));
    // The return clause is the last part and is not wrapped in report_error_. Its failure only
    // clears r and adds no error report here.
    r = p && function_spec_return_clause(b, l + 1) && r;
    OraGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // parameter_list?
  private static boolean function_spec_2(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "function_spec_2")) return false;
    OraPlParsing.parameter_list(b, l + 1);
    return true;
  }

  /*
  function_spec_return_clause
    ::= RETURN data_type function_option* (is_as call_spec)?
    | sqlj_object_type_sig;
    */
  public static boolean function_spec_return_clause(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "function_spec_return_clause")) return false;
    boolean r;
    // The frame name "<function spec return clause>" is what error messages show as expected when
    // neither alternative matches.
    Marker m = OraGeneratedParserUtil.enter_section_(b, l, _COLLAPSE_, ORA_RETURNS_CLAUSE, "<function spec return clause>");
    r = function_spec_return_clause_0(b, l + 1);
    // sqlj_object_type_sig is tried only after the RETURN form fails and has been rolled back.
    if (!r) r = sqlj_object_type_sig(b, l + 1);
    // The pinned flag is passed as false: if both alternatives fail, no node is left and the
    // caller sees false.
    OraGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  // RETURN data_type function_option* (is_as call_spec)?
  private static boolean function_spec_return_clause_0(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "function_spec_return_clause_0")) return false;
    boolean r;
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    r = OraGeneratedParserUtil.consumeToken(b, ORA_RETURN);
    r = r && OraPlParsing.data_type(b, l + 1);
    r = r && function_spec_return_clause_0_2(b, l + 1);
    r = r && function_spec_return_clause_0_3(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // function_option*
  private static boolean function_spec_return_clause_0_2(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "function_spec_return_clause_0_2")) return false;
    while (true) {
      int c = OraGeneratedParserUtil.current_position_(b);
      if (!OraPlParsing.function_option(b, l + 1)) break;
      // Ends the loop if function_option succeeded without consuming tokens, which would otherwise
      // repeat forever at the same position.
      if (!OraGeneratedParserUtil.empty_element_parsed_guard_(b, "function_spec_return_clause_0_2", c)) break;
    }
    return true;
  }

  // (is_as call_spec)?
  private static boolean function_spec_return_clause_0_3(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "function_spec_return_clause_0_3")) return false;
    function_spec_return_clause_0_3_0(b, l + 1);
    return true;
  }

  // is_as call_spec
  private static boolean function_spec_return_clause_0_3_0(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "function_spec_return_clause_0_3_0")) return false;
    boolean r;
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    r = is_as(b, l + 1);
    r = r && OraPlParsing.call_spec(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // GLOBAL PARTITION BY, followed by the partitioning scheme
  static boolean global_partitioned_index(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "global_partitioned_index")) return false;
    if (!OraGeneratedParserUtil.nextTokenIs(b, ORA_GLOBAL)) return false;
    boolean r, p;
    Marker m = OraGeneratedParserUtil.enter_section_(b, l, _NONE_);
    // Pinned after GLOBAL: once it matches, a missing PARTITION or BY is reported as an error and
    // the partial clause is kept.
    r = OraGeneratedParserUtil.consumeTokens(b, 1, ORA_GLOBAL, ORA_PARTITION, ORA_BY);
    p = r;
    r = r && global_partitioned_index_3(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

}
