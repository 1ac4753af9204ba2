package com.intellij.sql.dialects.oracle;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.psi.tree.IElementType;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.oracle.OraGeneratedParserUtil.*;
import static com.intellij.sql.dialects.oracle.OraTypes.*;

/**
 * Parsing rules for Oracle DDL statements. Each rule first checks recursion depth through
 * recursion_guard_, with l the nesting level passed as l + 1 to subrules. A false result leaves
 * the builder where it started, unless the rule was pinned.
 */
@SuppressWarnings({"ALL"})
public class OraDdlParsing {
  // DROP TRIGGER trigger_reference
  public static boolean drop_trigger_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_trigger_statement")) return false;
    if (!nextTokenIs(b, ORA_DROP)) return false;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_, ORA_DROP_TRIGGER_STATEMENT, null);
    boolean p;
    boolean r;
    r = consumeTokens(b, 2, new IElementType[]{ORA_DROP, ORA_TRIGGER});
    // p is the pin. After DROP and TRIGGER are consumed, the element is kept even if the reference
    // is missing, and the error is reported inside it rather than rolled back. consumeTokens never
    // pins here itself, because its pin of 2 equals the token count.
    p = r;
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TRIGGER_REFERENCE);
    // When r is false but p is true, the marker is still closed as ORA_DROP_TRIGGER_STATEMENT with
    // an error. It is rolled back only when DROP TRIGGER itself did not match.
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // DROP TYPE BODY type_reference
  public static boolean drop_type_body_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_type_body_statement")) return false;
    if (!nextTokenIs(b, ORA_DROP)) return false;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_, ORA_DROP_TYPE_BODY_STATEMENT, null);
    boolean p;
    boolean r;
    // The pin of 2 is lower than the three tokens, so once DROP TYPE has matched, a missing BODY
    // is reported as an error and this still returns true. The statement is then pinned, and the
    // rule does not back out to let another DROP TYPE rule try.
    r = consumeTokens(b, 2, new IElementType[]{ORA_DROP, ORA_TYPE, ORA_BODY});
    p = r;
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TYPE_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // DROP TYPE type_reference [ FORCE | VALIDATE ]
  public static boolean drop_type_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_type_statement")) return false;
    if (!nextTokenIs(b, ORA_DROP)) return false;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_, ORA_DROP_TYPE_STATEMENT, null);
    boolean p;
    boolean r;
    r = consumeTokens(b, 2, new IElementType[]{ORA_DROP, ORA_TYPE});
    p = r;
    r = r && report_error_(b, parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TYPE_REFERENCE));
    // The optional FORCE or VALIDATE tail is still parsed when the reference failed, so parsing
    // recovers past it. The reference failure stays in r, and only p keeps the section.
    r = p && drop_type_statement_3(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [ FORCE | VALIDATE ]
  private static boolean drop_type_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_type_statement_3")) return false;
    drop_type_statement_3_0(b, l + 1);
    // An optional clause always reports success. The inner result is ignored, and a failed inner
    // match has already been rolled back.
    return true;
  }

  // FORCE | VALIDATE
  private static boolean drop_type_statement_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_type_statement_3_0")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_FORCE);
    if (!r) r = consumeToken(b, ORA_VALIDATE);
    exit_section_(b, m, null, r);
    return r;
  }

  // DROP USER user_reference [ CASCADE ]
  public static boolean drop_user_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_user_statement")) return false;
    if (!nextTokenIs(b, ORA_DROP)) return false;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_, ORA_DROP_USER_STATEMENT, null);
    boolean p;
    boolean r;
    r = consumeTokens(b, 2, new IElementType[]{ORA_DROP, ORA_USER});
    p = r;
    r = r && report_error_(b, parseReference(b, l + 1, SqlCompositeElementTypes.SQL_USER_REFERENCE));
    r = p && drop_user_statement_3(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [ CASCADE ]
  private static boolean drop_user_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_user_statement_3")) return false;
    consumeToken(b, ORA_CASCADE);
    return true;
  }

  // DROP VIEW view_reference [ CASCADE CONSTRAINTS ]
  public static boolean drop_view_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_view_statement")) return false;
    if (!nextTokenIs(b, ORA_DROP)) return false;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_, ORA_DROP_VIEW_STATEMENT, null);
    boolean p;
    boolean r;
    r = consumeTokens(b, 2, new IElementType[]{ORA_DROP, ORA_VIEW});
    p = r;
    r = r && report_error_(b, parseReference(b, l + 1, SqlCompositeElementTypes.SQL_VIEW_REFERENCE));
    r = p && drop_view_statement_3(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [ CASCADE CONSTRAINTS ]
  private static boolean drop_view_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_view_statement_3")) return false;
    // parseTokens rolls back when the pair is incomplete, so a lone CASCADE is left unconsumed and
    // the optional clause still succeeds.
    parseTokens(b, 0, new IElementType[]{ORA_CASCADE, ORA_CONSTRAINTS});
    return true;
  }

  // DROP MATERIALIZED ZONEMAP zonemap_reference
  public static boolean drop_zonemap_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_zonemap_statement")) return false;
    if (!nextTokenIs(b, ORA_DROP)) return false;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_, ORA_DROP_ZONEMAP_STATEMENT, null);
    boolean p;
    boolean r;
    r = consumeTokens(b, 3, new IElementType[]{ORA_DROP, ORA_MATERIALIZED, ORA_ZONEMAP});
    p = r;
    r = r && parseReference(b, l + 1, OracleElementTypes.Extra.ORA_ZONEMAP_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // EDITIONABLE | NONEDITIONABLE
  static boolean editionable_or_not(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "editionable_or_not")) return false;
    // The fast lookahead check fails before any marker is opened, so a mismatch costs no rollback.
    if (!nextTokenIs(b, "", new IElementType[]{ORA_EDITIONABLE, ORA_NONEDITIONABLE})) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    r = consumeToken(b, ORA_EDITIONABLE);
    if (!r) r = consumeToken(b, ORA_NONEDITIONABLE);
    exit_section_(b, m, null, r);
    return r;
  }

  // inheritance_option*
  //   (subprogram_spec | constructor_spec | map_order_function_spec)+
  //   [ COMMA restrict_references_pragma ]
  static boolean element_spec(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "element_spec")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    r = element_spec_0(b, l + 1);
    r = r && element_spec_1(b, l + 1);
    r = r && element_spec_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // inheritance_option*
  private static boolean element_spec_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "element_spec_0")) return false;
    int c = current_position_(b);
    while (true) {
      if (!inheritance_option(b, l + 1)) break;
      // This stops the loop when an iteration matched without advancing, which would otherwise
      // loop forever on a zero-width match.
      if (!empty_element_parsed_guard_(b, "element_spec_0", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // (subprogram_spec | constructor_spec | map_order_function_spec)+
  private static boolean element_spec_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "element_spec_1")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    // One-or-more: the first spec is required. The loop only adds further ones, and it tracks
    // progress from the position after the first match.
    r = element_spec_1_0(b, l + 1);
    int c = current_position_(b);
    while (r) {
      if (!element_spec_1_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "element_spec_1", c)) break;
      c = current_position_(b);
    }
    exit_section_(b, m, null, r);
    return r;
  }

  // subprogram_spec | constructor_spec | map_order_function_spec
  private static boolean element_spec_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "element_spec_1_0")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    r = subprogram_spec(b, l + 1);
    if (!r) r = constructor_spec(b, l + 1);
    if (!r) r = map_order_function_spec(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [ COMMA restrict_references_pragma ]
  private static boolean element_spec_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "element_spec_2")) return false;
    element_spec_2_0(b, l + 1);
    return true;
  }

  // COMMA restrict_references_pragma
  private static boolean element_spec_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "element_spec_2_0")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    r = consumeToken(b, ORA_COMMA);
    r = r && restrict_references_pragma(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ENABLE | DISABLE
  static boolean enable_disable(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "enable_disable")) return false;
    if (!nextTokenIs(b, "", new IElementType[]{ORA_DISABLE, ORA_ENABLE})) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    r = consumeToken(b, ORA_ENABLE);
    if (!r) r = consumeToken(b, ORA_DISABLE);
    exit_section_(b, m, null, r);
    return r;
  }

  // ENABLE PLUGGABLE DATABASE
  //   [ SEED [ file_name_convert ] [ SYSTEM tablespace_datafile_clauses ] [ SYSAUX tablespace_datafile_clauses ] ]
  static boolean enable_pluggable_database(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "enable_pluggable_database")) return false;
    if (!nextTokenIs(b, ORA_ENABLE)) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    // Pin 0 means no pinning: all three keywords must match, or the section rolls back and returns
    // false.
    r = consumeTokens(b, 0, new IElementType[]{ORA_ENABLE, ORA_PLUGGABLE, ORA_DATABASE});
    r = r && enable_pluggable_database_3(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [ SEED [ file_name_convert ] [ SYSTEM tablespace_datafile_clauses ] [ SYSAUX tablespace_datafile_clauses ] ]
  private static boolean enable_pluggable_database_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "enable_pluggable_database_3")) return false;
    enable_pluggable_database_3_0(b, l + 1);
    return true;
  }

  // SEED [ file_name_convert ] [ SYSTEM tablespace_datafile_clauses ] [ SYSAUX tablespace_datafile_clauses ]
  private static boolean enable_pluggable_database_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "enable_pluggable_database_3_0")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    r = consumeToken(b, ORA_SEED);
    r = r && enable_pluggable_database_3_0_1(b, l + 1);
    r = r && enable_pluggable_database_3_0_2(b, l + 1);
    r = r && enable_pluggable_database_3_0_3(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [ file_name_convert ]
  private static boolean enable_pluggable_database_3_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "enable_pluggable_database_3_0_1")) return false;
    file_name_convert(b, l + 1);
    return true;
  }

  // [ SYSTEM tablespace_datafile_clauses ]
  private static boolean enable_pluggable_database_3_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "enable_pluggable_database_3_0_2")) return false;
    enable_pluggable_database_3_0_2_0(b, l + 1);
    return true;
  }

  // SYSTEM tablespace_datafile_clauses
  private static boolean enable_pluggable_database_3_0_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "enable_pluggable_database_3_0_2_0")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    r = consumeToken(b, ORA_SYSTEM);
    r = r && tablespace_datafile_clauses(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [ SYSAUX tablespace_datafile_clauses ]
  private static boolean enable_pluggable_database_3_0_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "enable_pluggable_database_3_0_3")) return false;
    enable_pluggable_database_3_0_3_0(b, l + 1);
    return true;
  }

  // SYSAUX tablespace_datafile_clauses
  private static boolean enable_pluggable_database_3_0_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "enable_pluggable_database_3_0_3_0")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    r = consumeToken(b, ORA_SYSAUX);
    r = r && tablespace_datafile_clauses(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ALG_3DES168 | ALG_AES128 | ALG_AES192 | ALG_AES256 | literal_string
  static boolean encrypt_algorithm(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "encrypt_algorithm")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    r = consumeToken(b, ORA_ALG_3DES168);
    if (!r) r = consumeToken(b, ORA_ALG_AES128);
    if (!r) r = consumeToken(b, ORA_ALG_AES192);
    if (!r) r = consumeToken(b, ORA_ALG_AES256);
    // The fixed algorithm keywords are tried before the free string, so a keyword never falls
    // through to the string alternative.
    if (!r) r = parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [ USING encrypt_algorithm ] [ identified_by_clause ] [ literal_string ] [ NO? SALT ]
  static boolean encryption_spec(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "encryption_spec")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    // Every part is optional, so this always succeeds and may consume nothing. Callers cannot use
    // it as a lookahead.
    r = encryption_spec_0(b, l + 1);
    r = r && encryption_spec_1(b, l + 1);
    r = r && encryption_spec_2(b, l + 1);
    r = r && encryption_spec_3(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [ USING encrypt_algorithm ]
  private static boolean encryption_spec_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "encryption_spec_0")) return false;
    encryption_spec_0_0(b, l + 1);
    return true;
  }

  // USING encrypt_algorithm
  private static boolean encryption_spec_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "encryption_spec_0_0")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    r = consumeToken(b, ORA_USING);
    r = r && encrypt_algorithm(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [ identified_by_clause ]
  private static boolean encryption_spec_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "encryption_spec_1")) return false;
    OraOtherParsing.identified_by_clause(b, l + 1);
    return true;
  }

  // [ literal_string ]
  private static boolean encryption_spec_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "encryption_spec_2")) return false;
    parseString(b, l + 1);
    return true;
  }

  // [ NO? SALT ]
  private static boolean encryption_spec_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "encryption_spec_3")) return false;
    encryption_spec_3_0(b, l + 1);
    return true;
  }

  // NO? SALT
  private static boolean encryption_spec_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "encryption_spec_3_0")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    // If NO is present but SALT is not, the section rolls back, so NO is not consumed either.
    r = encryption_spec_3_0_0(b, l + 1);
    r = r && consumeToken(b, ORA_SALT);
    exit_section_(b, m, null, r);
    return r;
  }

  // NO?
  private static boolean encryption_spec_3_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "encryption_spec_3_0_0")) return false;
    consumeToken(b, ORA_NO);
    return true;
  }

  /**
   * general list where elements are separated with keyword OR
   **/
  static boolean event_list(PsiBuilder b, int l, GeneratedParserUtilBase.Parser _element) {
    if (!recursion_guard_(b, l, "event_list")) return false;
    boolean r, p;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_);
    // _element runs at the caller's level l, not l + 1, so the supplied parser does its own depth
    // accounting.
    r = _element.parse(b, l);
    p = r;
    r = r && event_list_1(b, l + 1, _element);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (OR <<element>>)*
  private static boolean event_list_1(PsiBuilder b, int l, GeneratedParserUtilBase.Parser _element) {
    if (!recursion_guard_(b, l, "event_list_1")) return false;
    int c = current_position_(b);
    while (true) {
      if (!event_list_1_0(b, l + 1, _element)) break;
      if (!empty_element_parsed_guard_(b, "event_list_1", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // OR <<element>>
  private static boolean event_list_1_0(PsiBuilder b, int l, GeneratedParserUtilBase.Parser _element) {
    if (!recursion_guard_(b, l, "event_list_1_0")) return false;
    boolean r, p;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_);
    // Once OR is consumed the iteration is pinned. A trailing OR with no element is kept with an
    // error, and the loop keeps going because the position has advanced.
    r = consumeToken(b, ORA_OR);
    p = r;
    r = r && _element.parse(b, l);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

}
