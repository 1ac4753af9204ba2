package com.intellij.sql.dialects.oracle;

import com.intellij.lang.PsiBuilder;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.lang.parser.GeneratedParserUtilBase._NONE_;
import static com.intellij.lang.parser.GeneratedParserUtilBase._NOT_;
import static com.intellij.sql.dialects.oracle.OraTypes.*;

public class OraDdlParsing {
  /**
   * Matches [BIGFILE | SMALLFILE] UNDO TABLESPACE name [TABLESPACE datafile list]. Nothing is
   * pinned, so if any required part is missing the whole rule fails and the marker rolls back all
   * the tokens it consumed.
   */
  static boolean undo_tablespace(PsiBuilder builder_, int level) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder_, level, "undo_tablespace"))
      return false;
    PsiBuilder.Marker marker_ = OraGeneratedParserUtil.enter_section_(builder_);
    // The size prefix is optional. Its wrapper always returns true, so the rule can begin directly
    // at UNDO.
    boolean result_ = undo_tablespace_0(builder_, level + 1);
    result_ = result_ && OraGeneratedParserUtil.consumeTokens(builder_, 0, ORA_UNDO, ORA_TABLESPACE);
    result_ = result_ && OraGeneratedParserUtil.parseReference(builder_, level + 1, SqlCompositeElementTypes.SQL_TABLESPACE_REFERENCE);
    result_ = result_ && undo_tablespace_4(builder_, level + 1);
    OraGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  /**
   * Optional wrapper. It ignores the inner result and returns true, because the inner section has
   * already rolled back any partial match.
   */
  private static boolean undo_tablespace_0(PsiBuilder builder_, int level) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder_, level, "undo_tablespace_0"))
      return false;
    undo_tablespace_0_0(builder_, level + 1);
    return true;
  }

  private static boolean undo_tablespace_0_0(PsiBuilder builder_, int level) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder_, level, "undo_tablespace_0_0"))
      return false;
    PsiBuilder.Marker marker_ = OraGeneratedParserUtil.enter_section_(builder_);
    // BIGFILE is tried first, then SMALLFILE. At most one token is consumed.
    boolean result_ = OraGeneratedParserUtil.consumeToken(builder_, ORA_BIGFILE);
    if (!result_) result_ = OraGeneratedParserUtil.consumeToken(builder_, ORA_SMALLFILE);
    OraGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  private static boolean undo_tablespace_4(PsiBuilder builder_, int level) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder_, level, "undo_tablespace_4"))
      return false;
    undo_tablespace_4_0(builder_, level + 1);
    return true;
  }

  private static boolean undo_tablespace_4_0(PsiBuilder builder_, int level) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder_, level, "undo_tablespace_4_0"))
      return false;
    PsiBuilder.Marker marker_ = OraGeneratedParserUtil.enter_section_(builder_);
    boolean result_ = OraGeneratedParserUtil.consumeToken(builder_, ORA_TABLESPACE);
    result_ = result_ && datafile_spec_list(builder_, level + 1);
    OraGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  /**
   * Every part is optional, so this rule succeeds even on empty input and can consume nothing. It
   * fails only if the recursion guard trips.
   */
  static boolean undo_tablespace_tail(PsiBuilder builder_, int level) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder_, level, "undo_tablespace_tail"))
      return false;
    PsiBuilder.Marker marker_ = OraGeneratedParserUtil.enter_section_(builder_);
    boolean result_ = undo_tablespace_tail_0(builder_, level + 1);
    result_ = result_ && undo_tablespace_tail_1(builder_, level + 1);
    result_ = result_ && undo_tablespace_tail_2(builder_, level + 1);
    OraGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  private static boolean undo_tablespace_tail_0(PsiBuilder builder_, int level) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder_, level, "undo_tablespace_tail_0"))
      return false;
    datafile_spec_clause(builder_, level + 1);
    return true;
  }

  private static boolean undo_tablespace_tail_1(PsiBuilder builder_, int level) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder_, level, "undo_tablespace_tail_1"))
      return false;
    extent_management_clause(builder_, level + 1);
    return true;
  }

  private static boolean undo_tablespace_tail_2(PsiBuilder builder_, int level) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder_, level, "undo_tablespace_tail_2"))
      return false;
    tablespace_retention_clause(builder_, level + 1);
    return true;
  }

  /**
   * Produces an ORA_UNIQUE_CONSTRAINT_DEFINITION node. The quick check lets the rule start at
   * CONSTRAINT or directly at UNIQUE, and "<constraint>" is the expected text shown when that
   * check fails.
   */
  public static boolean unique_constraint_definition(PsiBuilder builder_, int level) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder_, level, "unique_constraint_definition"))
      return false;
    if (!OraGeneratedParserUtil.nextTokenIs(builder_, "<constraint>", ORA_CONSTRAINT, ORA_UNIQUE))
      return false;
    PsiBuilder.Marker marker_ = OraGeneratedParserUtil.enter_section_(builder_, level, _NONE_, ORA_UNIQUE_CONSTRAINT_DEFINITION, "<constraint>");
    boolean result_ = constraint_name(builder_, level + 1);
    result_ = result_ && OraGeneratedParserUtil.consumeToken(builder_, ORA_UNIQUE);
    // Once UNIQUE is consumed the rule is pinned. A broken column list is reported as an error,
    // and the node is still built and returns true.
    boolean pinned_ = result_;
    result_ = result_ && OraGeneratedParserUtil.report_error_(builder_, OraGeneratedParser.column_list_as_ref_list(builder_, level + 1));
    // result_ is placed last so that the optional constraint state is still parsed after a
    // column-list error. Putting it first would short-circuit and skip that recovery.
    result_ = pinned_ && unique_constraint_definition_3(builder_, level + 1) && result_;
    OraGeneratedParserUtil.exit_section_(builder_, level, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  private static boolean unique_constraint_definition_3(PsiBuilder builder_, int level) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder_, level, "unique_constraint_definition_3"))
      return false;
    constraint_state(builder_, level + 1);
    return true;
  }

  /**
   * An ordered choice of single user options. The first alternative that matches wins, and each
   * failed attempt rolls back before the next one is tried.
   */
  static boolean user_option(PsiBuilder builder_, int level) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder_, level, "user_option"))
      return false;
    PsiBuilder.Marker marker_ = OraGeneratedParserUtil.enter_section_(builder_);
    boolean result_ = OraDdl2Parsing.default_tablespace_clause(builder_, level + 1);
    if (!result_) result_ = user_option_1(builder_, level + 1);
    if (!result_) result_ = user_option_2(builder_, level + 1);
    if (!result_) result_ = user_option_3(builder_, level + 1);
    // Pin 0 means both PASSWORD and EXPIRE must be present. Otherwise nothing is kept and the next
    // alternative is tried.
    if (!result_) result_ = OraGeneratedParserUtil.parseTokens(builder_, 0, ORA_PASSWORD, ORA_EXPIRE);
    if (!result_) result_ = user_option_5(builder_, level + 1);
    if (!result_) result_ = OraGeneratedParserUtil.parseTokens(builder_, 0, ORA_ENABLE, ORA_EDITIONS);
    OraGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  private static boolean user_option_1(PsiBuilder builder_, int level) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder_, level, "user_option_1"))
      return false;
    PsiBuilder.Marker marker_ = OraGeneratedParserUtil.enter_section_(builder_);
    // Pin 0 means TEMPORARY TABLESPACE must match in full before the name is read.
    boolean result_ = OraGeneratedParserUtil.consumeTokens(builder_, 0, ORA_TEMPORARY, ORA_TABLESPACE);
    result_ = result_ && user_option_1_2(builder_, level + 1);
    OraGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  private static boolean user_option_1_2(PsiBuilder builder_, int level) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder_, level, "user_option_1_2"))
      return false;
    PsiBuilder.Marker marker_ = OraGeneratedParserUtil.enter_section_(builder_);
    // A tablespace reference is tried before a tablespace group name.
    boolean result_ = OraGeneratedParserUtil.parseReference(builder_, level + 1, SqlCompositeElementTypes.SQL_TABLESPACE_REFERENCE);
    if (!result_) result_ = tablespace_group_name(builder_, level + 1);
    OraGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  private static boolean user_option_2(PsiBuilder builder_, int level) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder_, level, "user_option_2"))
      return false;
    // Matches QUOTA (size | UNLIMITED) ON tablespace. Every part is required, so "QUOTA 10M" with
    // no ON fails and rolls back.
    PsiBuilder.Marker marker_ = OraGeneratedParserUtil.enter_section_(builder_);
    boolean result_ = OraGeneratedParserUtil.consumeToken(builder_, ORA_QUOTA);
    result_ = result_ && user_option_2_1(builder_, level + 1);
    result_ = result_ && OraGeneratedParserUtil.consumeToken(builder_, ORA_ON);
    result_ = result_ && OraGeneratedParserUtil.parseReference(builder_, level + 1, SqlCompositeElementTypes.SQL_TABLESPACE_REFERENCE);
    OraGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  private static boolean user_option_2_1(PsiBuilder builder_, int level) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder_, level, "user_option_2_1"))
      return false;
    PsiBuilder.Marker marker_ = OraGeneratedParserUtil.enter_section_(builder_);
    boolean result_ = OraDdl2Parsing.size_with_measure(builder_, level + 1);
    if (!result_) result_ = OraGeneratedParserUtil.consumeToken(builder_, ORA_UNLIMITED);
    OraGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  private static boolean user_option_3(PsiBuilder builder_, int level) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder_, level, "user_option_3"))
      return false;
    PsiBuilder.Marker marker_ = OraGeneratedParserUtil.enter_section_(builder_);
    boolean result_ = OraGeneratedParserUtil.consumeToken(builder_, ORA_PROFILE);
    result_ = result_ && OraGeneratedParserUtil.parseReference(builder_, level + 1, OracleElementTypes.Extra.ORA_PROFILE_REFERENCE);
    OraGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  private static boolean user_option_5(PsiBuilder builder_, int level) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder_, level, "user_option_5"))
      return false;
    PsiBuilder.Marker marker_ = OraGeneratedParserUtil.enter_section_(builder_);
    // ACCOUNT must be followed by LOCK or UNLOCK. ACCOUNT alone fails this alternative.
    boolean result_ = OraGeneratedParserUtil.consumeToken(builder_, ORA_ACCOUNT);
    result_ = result_ && user_option_5_1(builder_, level + 1);
    OraGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  private static boolean user_option_5_1(PsiBuilder builder_, int level) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder_, level, "user_option_5_1"))
      return false;
    PsiBuilder.Marker marker_ = OraGeneratedParserUtil.enter_section_(builder_);
    boolean result_ = OraGeneratedParserUtil.consumeToken(builder_, ORA_LOCK);
    if (!result_) result_ = OraGeneratedParserUtil.consumeToken(builder_, ORA_UNLOCK);
    OraGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  /**
   * Matches USER_TABLESPACES = (NONE | ALL [EXCEPT list] | string list).
   */
  static boolean user_tablespaces_clause(PsiBuilder builder_, int level) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder_, level, "user_tablespaces_clause"))
      return false;
    if (!OraGeneratedParserUtil.nextTokenIs(builder_, ORA_USER_TABLESPACES))
      return false;
    PsiBuilder.Marker marker_ = OraGeneratedParserUtil.enter_section_(builder_, level, _NONE_);
    // With pin 1, the first token is enough to pin the clause, and the quick check above has
    // already confirmed it is present. A missing '=' or value becomes an error inside the clause
    // instead of a failure.
    boolean result_ = OraGeneratedParserUtil.consumeTokens(builder_, 1, ORA_USER_TABLESPACES, ORA_OP_EQ);
    boolean pinned_ = result_;
    result_ = result_ && user_tablespaces_clause_2(builder_, level + 1);
    OraGeneratedParserUtil.exit_section_(builder_, level, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  private static boolean user_tablespaces_clause_2(PsiBuilder builder_, int level) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder_, level, "user_tablespaces_clause_2"))
      return false;
    // NONE and ALL are tried before the plain string list. A keyword value is therefore never read
    // as a list item.
    PsiBuilder.Marker marker_ = OraGeneratedParserUtil.enter_section_(builder_);
    boolean result_ = OraGeneratedParserUtil.consumeToken(builder_, ORA_NONE);
    if (!result_) result_ = user_tablespaces_clause_2_1(builder_, level + 1);
    if (!result_) result_ = OraGeneratedParser.p_list(builder_, level + 1, OraDdl2Parsing.string_parser_);
    OraGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  private static boolean user_tablespaces_clause_2_1(PsiBuilder builder_, int level) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder_, level, "user_tablespaces_clause_2_1"))
      return false;
    PsiBuilder.Marker marker_ = OraGeneratedParserUtil.enter_section_(builder_, level, _NONE_);
    // ALL pins on its own. What follows is optional, so "ALL" by itself succeeds.
    boolean result_ = OraGeneratedParserUtil.consumeToken(builder_, ORA_ALL);
    boolean pinned_ = result_;
    result_ = result_ && user_tablespaces_clause_2_1_1(builder_, level + 1);
    OraGeneratedParserUtil.exit_section_(builder_, level, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  private static boolean user_tablespaces_clause_2_1_1(PsiBuilder builder_, int level) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder_, level, "user_tablespaces_clause_2_1_1"))
      return false;
    user_tablespaces_clause_2_1_1_0(builder_, level + 1);
    return true;
  }

  private static boolean user_tablespaces_clause_2_1_1_0(PsiBuilder builder_, int level) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder_, level, "user_tablespaces_clause_2_1_1_0"))
      return false;
    PsiBuilder.Marker marker_ = OraGeneratedParserUtil.enter_section_(builder_, level, _NONE_);
    // After EXCEPT a list is required. If it is missing, an error is reported but the pinned
    // section still returns true.
    boolean result_ = OraGeneratedParserUtil.consumeToken(builder_, ORA_EXCEPT);
    boolean pinned_ = result_;
    result_ = result_ && OraGeneratedParser.p_list(builder_, level + 1, OraDdl2Parsing.string_parser_);
    OraGeneratedParserUtil.exit_section_(builder_, level, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  /**
   * A type reference that may not start with a reserved keyword.
   */
  static boolean user_type(PsiBuilder builder_, int level) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder_, level, "user_type"))
      return false;
    PsiBuilder.Marker marker_ = OraGeneratedParserUtil.enter_section_(builder_);
    boolean result_ = user_type_0(builder_, level + 1);
    result_ = result_ && OraGeneratedParserUtil.parseReference(builder_, level + 1, SqlCompositeElementTypes.SQL_TYPE_REFERENCE);
    OraGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  private static boolean user_type_0(PsiBuilder builder_, int level) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder_, level, "user_type_0"))
      return false;
    // Negative lookahead. A _NOT_ section never keeps consumed tokens, so this only checks the
    // next token and advances nothing.
    PsiBuilder.Marker marker_ = OraGeneratedParserUtil.enter_section_(builder_, level, _NOT_);
    // The check is inverted: a reserved keyword at this position makes user_type fail before any
    // reference is parsed.
    boolean result_ = !OraGeneratedParserUtil.reservedKeywordHereCondition(builder_, level + 1);
    OraGeneratedParserUtil.exit_section_(builder_, level, marker_, result_, false, null);
    return result_;
  }

  /**
   * Produces an ORA_USING_FUNCTION_CLAUSE node. USING pins it, so a missing function name is
   * reported inside the node, and the method still returns true.
   */
  public static boolean using_function_clause(PsiBuilder builder_, int level) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder_, level, "using_function_clause"))
      return false;
    if (!OraGeneratedParserUtil.nextTokenIs(builder_, ORA_USING))
      return false;
    PsiBuilder.Marker marker_ = OraGeneratedParserUtil.enter_section_(builder_, level, _NONE_, ORA_USING_FUNCTION_CLAUSE, null);
    boolean result_ = OraGeneratedParserUtil.consumeToken(builder_, ORA_USING);
    boolean pinned_ = result_;
    result_ = result_ && OraGeneratedParserUtil.parseReference(builder_, level + 1, SqlCompositeElementTypes.SQL_FUNCTION_REFERENCE);
    OraGeneratedParserUtil.exit_section_(builder_, level, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  static boolean using_type_clause(PsiBuilder builder_, int level) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder_, level, "using_type_clause"))
      return false;
    if (!OraGeneratedParserUtil.nextTokenIs(builder_, ORA_USING))
      return false;
    PsiBuilder.Marker marker_ = OraGeneratedParserUtil.enter_section_(builder_, level, _NONE_);
    boolean result_ = OraGeneratedParserUtil.consumeToken(builder_, ORA_USING);
    boolean pinned_ = result_;
    // A missing type name is reported, but the pinned rule continues to the optional part that
    // follows.
    result_ = result_ && OraGeneratedParserUtil.report_error_(builder_, OraGeneratedParserUtil.parseReference(builder_, level + 1, SqlCompositeElementTypes.SQL_TYPE_REFERENCE));
    result_ = pinned_ && using_type_clause_2(builder_, level + 1) && result_;
    OraGeneratedParserUtil.exit_section_(builder_, level, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  private static boolean using_type_clause_2(PsiBuilder builder_, int level) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder_, level, "using_type_clause_2"))
      return false;
    array_dml_clause_part(builder_, level + 1);
    return true;
  }

  /**
   * VARCHAR2 with an optional length definition. A bare VARCHAR2 is enough.
   */
  static boolean varchar_type(PsiBuilder builder_, int level) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder_, level, "varchar_type"))
      return false;
    if (!OraGeneratedParserUtil.nextTokenIs(builder_, ORA_VARCHAR2))
      return false;
    PsiBuilder.Marker marker_ = OraGeneratedParserUtil.enter_section_(builder_);
    boolean result_ = OraGeneratedParserUtil.consumeToken(builder_, ORA_VARCHAR2);
    result_ = result_ && varchar_type_1(builder_, level + 1);
    OraGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  private static boolean varchar_type_1(PsiBuilder builder_, int level) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder_, level, "varchar_type_1"))
      return false;
    char_length_definition(builder_, level + 1);
    return true;
  }

  /**
   * Matches VARRAY column substitutable-clause [storage]. No pin, so failing anything after VARRAY
   * rolls back the whole rule.
   */
  static boolean varray_col_properties(PsiBuilder builder_, int level) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder_, level, "varray_col_properties"))
      return false;
    if (!OraGeneratedParserUtil.nextTokenIs(builder_, ORA_VARRAY))
      return false;
    PsiBuilder.Marker marker_ = OraGeneratedParserUtil.enter_section_(builder_);
    boolean result_ = OraGeneratedParserUtil.consumeToken(builder_, ORA_VARRAY);
    result_ = result_ && OraGeneratedParserUtil.parseReference(builder_, level + 1, SqlCompositeElementTypes.SQL_COLUMN_SHORT_REFERENCE);
    result_ = result_ && substitutable_column_clause(builder_, level + 1);
    result_ = result_ && varray_col_properties_3(builder_, level + 1);
    OraGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  private static boolean varray_col_properties_3(PsiBuilder builder_, int level) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder_, level, "varray_col_properties_3"))
      return false;
    varray_storage_clause(builder_, level + 1);
    return true;
  }

  /**
   * Matches STORE AS [SECUREFILE | BASICFILE] LOB identifier [(parameters)]. STORE pins the rule.
   */
  static boolean varray_storage_clause(PsiBuilder builder_, int level) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder_, level, "varray_storage_clause"))
      return false;
    if (!OraGeneratedParserUtil.nextTokenIs(builder_, ORA_STORE))
      return false;
    PsiBuilder.Marker marker_ = OraGeneratedParserUtil.enter_section_(builder_, level, _NONE_);
    boolean result_ = OraGeneratedParserUtil.consumeTokens(builder_, 1, ORA_STORE, ORA_AS);
    boolean pinned_ = result_;
    result_ = result_ && OraGeneratedParserUtil.report_error_(builder_, varray_storage_clause_2(builder_, level + 1));
    // Each required part after the pin is combined as pinned_ && part && result_. The part is
    // still attempted after an earlier error, and each failure is reported separately.
    result_ = pinned_ && OraGeneratedParserUtil.report_error_(builder_, OraGeneratedParserUtil.consumeToken(builder_, ORA_LOB)) && result_;
    result_ = pinned_ && OraGeneratedParserUtil.report_error_(builder_, OraGeneratedParserUtil.parseIdentifier(builder_, level + 1)) && result_;
    // The parenthesised parameter list is optional. Its wrapper never lowers result_.
    result_ = pinned_ && varray_storage_clause_5(builder_, level + 1) && result_;
    OraGeneratedParserUtil.exit_section_(builder_, level, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  private static boolean varray_storage_clause_2(PsiBuilder builder_, int level) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder_, level, "varray_storage_clause_2"))
      return false;
    varray_storage_clause_2_0(builder_, level + 1);
    return true;
  }

  private static boolean varray_storage_clause_2_0(PsiBuilder builder_, int level) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder_, level, "varray_storage_clause_2_0"))
      return false;
    PsiBuilder.Marker marker_ = OraGeneratedParserUtil.enter_section_(builder_);
    boolean result_ = OraGeneratedParserUtil.consumeToken(builder_, ORA_SECUREFILE);
    if (!result_) result_ = OraGeneratedParserUtil.consumeToken(builder_, ORA_BASICFILE);
    OraGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  private static boolean varray_storage_clause_5(PsiBuilder builder_, int level) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder_, level, "varray_storage_clause_5"))
      return false;
    varray_storage_clause_5_0(builder_, level + 1);
    return true;
  }

  private static boolean varray_storage_clause_5_0(PsiBuilder builder_, int level) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder_, level, "varray_storage_clause_5_0"))
      return false;
    PsiBuilder.Marker marker_ = OraGeneratedParserUtil.enter_section_(builder_);
    // Both parentheses are required. An unclosed list fails this optional section, and that
    // section rolls back to just after the identifier.
    boolean result_ = OraGeneratedParserUtil.consumeToken(builder_, ORA_LEFT_PAREN);
    result_ = result_ && lob_storage_parameters(builder_, level + 1);
    result_ = result_ && OraGeneratedParserUtil.consumeToken(builder_, ORA_RIGHT_PAREN);
    OraGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  /**
   * A table constraint is tried before a column alias. The first alternative that matches is kept,
   * and a failed constraint attempt is rolled back first.
   */
  static boolean view_element(PsiBuilder builder_, int level) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder_, level, "view_element"))
      return false;
    PsiBuilder.Marker marker_ = OraGeneratedParserUtil.enter_section_(builder_);
    boolean result_ = table_constraint(builder_, level + 1);
    if (!result_) result_ = column_alias_definition(builder_, level + 1);
    OraGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }
}
