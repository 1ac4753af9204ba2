package com.intellij.sql.dialects.oracle;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.oracle.OraGeneratedParserUtil.*;
import static com.intellij.sql.dialects.oracle.OraTypes.*;

/**
 * Recursive-descent rules for Oracle DROP statements; every rule returns false without consuming
 * input when its leading tokens do not match, so callers can try other alternatives.
 */
public class OraDdlParsing {
  /* ********************************************************** */
  public static boolean drop_statement(PsiBuilder b, int l) {
    // Nesting depth l grows by one per call; past the guard's limit the rule fails instead of
    // recursing further.
    if (!recursion_guard_(b, l, "drop_statement")) return false;
    // Cheap lookahead: rejects non-DROP input before any marker is created.
    if (!nextTokenIs(b, ORA_DROP)) return false;
    boolean r;
    // The wrapper section may collapse, so the tree keeps the specific statement node rather than
    // an extra ORA_DROP_STATEMENT layer around it.
    Marker m = enter_section_(b, l, _COLLAPSE_, ORA_DROP_STATEMENT, null);
    // Ordered choice: the first alternative returning true wins. A rule whose leading keywords
    // match returns true even if later parts fail, so a form that begins with another form's
    // keywords must be listed before it.
    r = drop_cluster_statement(b, l + 1);
    if (!r) r = drop_context_statement(b, l + 1);
    if (!r) r = drop_database_link_statement(b, l + 1);
    if (!r) r = drop_database_statement(b, l + 1);
    if (!r) r = drop_dimension_statement(b, l + 1);
    if (!r) r = drop_directory_statement(b, l + 1);
    if (!r) r = drop_diskgroup_statement(b, l + 1);
    if (!r) r = drop_edition_statement(b, l + 1);
    if (!r) r = drop_flashback_archive_statement(b, l + 1);
    if (!r) r = drop_function_statement(b, l + 1);
    if (!r) r = drop_indextype_statement(b, l + 1);
    if (!r) r = drop_index_statement(b, l + 1);
    if (!r) r = drop_java_statement(b, l + 1);
    if (!r) r = drop_library_statement(b, l + 1);
    if (!r) r = drop_materialized_view_log_statement(b, l + 1);
    if (!r) r = drop_materialized_view_statement(b, l + 1);
    if (!r) r = drop_operator_statement(b, l + 1);
    if (!r) r = drop_outline_statement(b, l + 1);
    if (!r) r = drop_package_statement(b, l + 1);
    if (!r) r = drop_procedure_statement(b, l + 1);
    if (!r) r = drop_profile_statement(b, l + 1);
    if (!r) r = drop_restore_point_statement(b, l + 1);
    if (!r) r = drop_role_statement(b, l + 1);
    if (!r) r = drop_rollback_segment_statement(b, l + 1);
    if (!r) r = drop_sequence_statement(b, l + 1);
    if (!r) r = drop_synonym_statement(b, l + 1);
    if (!r) r = drop_tablespace_statement(b, l + 1);
    if (!r) r = drop_table_statement(b, l + 1);
    if (!r) r = drop_trigger_statement(b, l + 1);
    if (!r) r = drop_type_statement(b, l + 1);
    if (!r) r = drop_type_body_statement(b, l + 1);
    if (!r) r = drop_user_statement(b, l + 1);
    if (!r) r = drop_view_statement(b, l + 1);
    if (!r) r = drop_zonemap_statement(b, l + 1);
    if (!r) r = drop_pdb_statement(b, l + 1);
    if (!r) r = drop_audit_policy_statement(b, l + 1);
    // If no alternative matched, r is false and the section is discarded.
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // 'DROP' 'OUTLINE' ORA_OUTLINE_REFERENCE
  public static boolean drop_outline_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_outline_statement")) return false;
    if (!nextTokenIs(b, ORA_DROP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ORA_DROP_OUTLINE_STATEMENT, null);
    // The rule is pinned after two tokens: once DROP OUTLINE matched, a missing reference becomes
    // an error inside this node instead of a rollback.
    r = consumeTokens(b, 2, ORA_DROP, ORA_OUTLINE);
    // p records that the rule is committed; exit_section_ keeps the node and r || p reports a
    // match to the caller even when r is false.
    p = r;
    r = r && parseReference(b, l + 1, OracleElementTypes.Extra.ORA_OUTLINE_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // 'DROP' 'PACKAGE' [ 'BODY' ] SQL_PACKAGE_REFERENCE
  public static boolean drop_package_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_package_statement")) return false;
    if (!nextTokenIs(b, ORA_DROP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ORA_DROP_PACKAGE_STATEMENT, null);
    r = consumeTokens(b, 2, ORA_DROP, ORA_PACKAGE);
    p = r;
    // report_error_ lets parsing go on after a failed optional part, so the reference below is
    // still tried.
    r = r && report_error_(b, drop_package_statement_2(b, l + 1));
    // The p && ... && r form evaluates the reference whenever pinned, regardless of earlier
    // failures, while r still carries them.
    r = p && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_PACKAGE_REFERENCE) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [ 'BODY' ]
  private static boolean drop_package_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_package_statement_2")) return false;
    consumeToken(b, ORA_BODY);
    return true;
  }

  /* ********************************************************** */
  // 'DROP' 'PLUGGABLE' 'DATABASE' ORA_DATABASE_REFERENCE [ ( 'KEEP' | 'INCLUDING' ) 'DATAFILES' ]
  public static boolean drop_pdb_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_pdb_statement")) return false;
    if (!nextTokenIs(b, ORA_DROP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ORA_DROP_PDB_STATEMENT, null);
    // Three keywords but pinned at two: DROP PLUGGABLE alone commits the rule, and a missing
    // DATABASE is reported as an error in this node.
    r = consumeTokens(b, 2, ORA_DROP, ORA_PLUGGABLE, ORA_DATABASE);
    p = r;
    r = r && report_error_(b, parseReference(b, l + 1, OracleElementTypes.Extra.ORA_DATABASE_REFERENCE));
    // The trailing DATAFILES clause is still tried after a bad reference, so a typo in the name
    // does not hide the later keywords.
    r = p && drop_pdb_statement_4(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [ ( 'KEEP' | 'INCLUDING' ) 'DATAFILES' ]
  private static boolean drop_pdb_statement_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_pdb_statement_4")) return false;
    // Result ignored: the clause is optional, and its own section rolls back when only part of it
    // matches.
    drop_pdb_statement_4_0(b, l + 1);
    return true;
  }

  // ( 'KEEP' | 'INCLUDING' ) 'DATAFILES'
  private static boolean drop_pdb_statement_4_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_pdb_statement_4_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = drop_pdb_statement_4_0_0(b, l + 1);
    // KEEP or INCLUDING without DATAFILES fails the whole group, so neither keyword is left
    // consumed.
    r = r && consumeToken(b, ORA_DATAFILES);
    exit_section_(b, m, null, r);
    return r;
  }

  // 'KEEP' | 'INCLUDING'
  private static boolean drop_pdb_statement_4_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_pdb_statement_4_0_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_KEEP);
    if (!r) r = consumeToken(b, ORA_INCLUDING);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // 'DROP' 'PROCEDURE' SQL_PROCEDURE_REFERENCE
  public static boolean drop_procedure_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_procedure_statement")) return false;
    if (!nextTokenIs(b, ORA_DROP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ORA_DROP_PROCEDURE_STATEMENT, null);
    r = consumeTokens(b, 2, ORA_DROP, ORA_PROCEDURE);
    p = r;
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_PROCEDURE_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // 'DROP' 'PROFILE' ORA_PROFILE_REFERENCE [ 'CASCADE' ]
  public static boolean drop_profile_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_profile_statement")) return false;
    if (!nextTokenIs(b, ORA_DROP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ORA_DROP_PROFILE_STATEMENT, null);
    r = consumeTokens(b, 2, ORA_DROP, ORA_PROFILE);
    p = r;
    r = r && report_error_(b, parseReference(b, l + 1, OracleElementTypes.Extra.ORA_PROFILE_REFERENCE));
    r = p && drop_profile_statement_3(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [ 'CASCADE' ]
  private static boolean drop_profile_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_profile_statement_3")) return false;
    consumeToken(b, ORA_CASCADE);
    return true;
  }

  /* ********************************************************** */
  // 'DROP' restore_point_clause
  public static boolean drop_restore_point_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_restore_point_statement")) return false;
    if (!nextTokenIs(b, ORA_DROP)) return false;
    boolean r;
    // Unpinned section: if restore_point_clause fails, even the DROP token is rolled back, and
    // drop_statement moves on to the next alternative.
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_DROP);
    r = r && OraOtherParsing.restore_point_clause(b, l + 1);
    // The element type is set only on success, at exit rather than at entry.
    exit_section_(b, m, ORA_DROP_RESTORE_POINT_STATEMENT, r);
    return r;
  }

  /* ********************************************************** */
  // 'DROP' 'ROLE' SQL_ROLE_REFERENCE
  public static boolean drop_role_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_role_statement")) return false;
    if (!nextTokenIs(b, ORA_DROP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ORA_DROP_ROLE_STATEMENT, null);
    r = consumeTokens(b, 2, ORA_DROP, ORA_ROLE);
    p = r;
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_ROLE_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // 'DROP' 'ROLLBACK' 'SEGMENT' ORA_ROLLBACK_SEGMENT_REFERENCE
  public static boolean drop_rollback_segment_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_rollback_segment_statement")) return false;
    if (!nextTokenIs(b, ORA_DROP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ORA_DROP_ROLLBACK_SEGMENT_STATEMENT, null);
    r = consumeTokens(b, 2, ORA_DROP, ORA_ROLLBACK, ORA_SEGMENT);
    p = r;
    r = r && parseReference(b, l + 1, OracleElementTypes.Extra.ORA_ROLLBACK_SEGMENT_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // 'DROP' 'SEQUENCE' SQL_SEQUENCE_REFERENCE
  public static boolean drop_sequence_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_sequence_statement")) return false;
    if (!nextTokenIs(b, ORA_DROP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ORA_DROP_SEQUENCE_STATEMENT, null);
    r = consumeTokens(b, 2, ORA_DROP, ORA_SEQUENCE);
    p = r;
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_SEQUENCE_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // 'DROP' [ 'PUBLIC' ] 'SYNONYM' SQL_SYNONYM_REFERENCE [ 'FORCE' ]
  public static boolean drop_synonym_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_synonym_statement")) return false;
    if (!nextTokenIs(b, ORA_DROP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ORA_DROP_SYNONYM_STATEMENT, null);
    // Only DROP is consumed before the optional PUBLIC; nothing is pinned yet, so DROP followed by
    // anything but [PUBLIC] SYNONYM rolls back cleanly.
    r = consumeToken(b, ORA_DROP);
    r = r && drop_synonym_statement_1(b, l + 1);
    r = r && consumeToken(b, ORA_SYNONYM);
    // The pin comes after SYNONYM, the first keyword that tells this statement apart from the
    // other DROP forms.
    p = r;
    r = r && report_error_(b, parseReference(b, l + 1, SqlCompositeElementTypes.SQL_SYNONYM_REFERENCE));
    r = p && drop_synonym_statement_4(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [ 'PUBLIC' ]
  private static boolean drop_synonym_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_synonym_statement_1")) return false;
    consumeToken(b, ORA_PUBLIC);
    return true;
  }

  // [ 'FORCE' ]
  private static boolean drop_synonym_statement_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_synonym_statement_4")) return false;
    consumeToken(b, ORA_FORCE);
    return true;
  }

  /* ********************************************************** */
  // 'DROP' 'TABLE' SQL_TABLE_REFERENCE [ 'CASCADE' 'CONSTRAINTS' ] [ 'PURGE' ]
  public static boolean drop_table_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_table_statement")) return false;
    if (!nextTokenIs(b, ORA_DROP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ORA_DROP_TABLE_STATEMENT, null);
    r = consumeTokens(b, 2, ORA_DROP, ORA_TABLE);
    p = r;
    r = r && report_error_(b, parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE));
    r = p && report_error_(b, drop_table_statement_3(b, l + 1)) && r;
    r = p && drop_table_statement_4(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [ 'CASCADE' 'CONSTRAINTS' ]
  private static boolean drop_table_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_table_statement_3")) return false;
    // Both words are needed for the clause; the result is ignored because the whole pair is
    // optional.
    parseTokens(b, 0, ORA_CASCADE, ORA_CONSTRAINTS);
    return true;
  }

  // [ 'PURGE' ]
  private static boolean drop_table_statement_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_table_statement_4")) return false;
    consumeToken(b, ORA_PURGE);
    return true;
  }

  /* ********************************************************** */
  // 'DROP' 'TABLESPACE' SQL_TABLESPACE_REFERENCE [ 'INCLUDING' 'CONTENTS' [ ( 'AND' | 'KEEP' ) 'DATAFILES' ] [ 'CASCADE' 'CONSTRAINTS' ] ]
  public static boolean drop_tablespace_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_tablespace_statement")) return false;
    if (!nextTokenIs(b, ORA_DROP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ORA_DROP_TABLESPACE_STATEMENT, null);
    r = consumeTokens(b, 2, ORA_DROP, ORA_TABLESPACE);
    p = r;
    r = r && report_error_(b, parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLESPACE_REFERENCE));
    r = p && drop_tablespace_statement_3(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [ 'INCLUDING' 'CONTENTS' [ ( 'AND' | 'KEEP' ) 'DATAFILES' ] [ 'CASCADE' 'CONSTRAINTS' ] ]
  private static boolean drop_tablespace_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_tablespace_statement_3")) return false;
    // Optional: without INCLUDING CONTENTS nothing is consumed and the statement still ends
    // successfully.
    drop_tablespace_statement_3_0(b, l + 1);
    return true;
  }

  // 'INCLUDING' 'CONTENTS' [ ( 'AND' | 'KEEP' ) 'DATAFILES' ] [ 'CASCADE' 'CONSTRAINTS' ]
  private static boolean drop_tablespace_statement_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_tablespace_statement_3_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // Pin 0 means no commit point: both keywords are required, or the section rolls back to before
    // INCLUDING.
    r = consumeTokens(b, 0, ORA_INCLUDING, ORA_CONTENTS);
    // Both nested clauses always return true, so only INCLUDING CONTENTS decides whether this
    // group matches.
    r = r && drop_tablespace_statement_3_0_2(b, l + 1);
    r = r && drop_tablespace_statement_3_0_3(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [ ( 'AND' | 'KEEP' ) 'DATAFILES' ]
  private static boolean drop_tablespace_statement_3_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_tablespace_statement_3_0_2")) return false;
    drop_tablespace_statement_3_0_2_0(b, l + 1);
    return true;
  }

  // ( 'AND' | 'KEEP' ) 'DATAFILES'
  private static boolean drop_tablespace_statement_3_0_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_tablespace_statement_3_0_2_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = drop_tablespace_statement_3_0_2_0_0(b, l + 1);
    r = r && consumeToken(b, ORA_DATAFILES);
    exit_section_(b, m, null, r);
    return r;
  }

  // 'AND' | 'KEEP'
  private static boolean drop_tablespace_statement_3_0_2_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_tablespace_statement_3_0_2_0_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_AND);
    if (!r) r = consumeToken(b, ORA_KEEP);
    exit_section_(b, m, null, r);
    return r;
  }

  // [ 'CASCADE' 'CONSTRAINTS' ]
  private static boolean drop_tablespace_statement_3_0_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_tablespace_statement_3_0_3")) return false;
    parseTokens(b, 0, ORA_CASCADE, ORA_CONSTRAINTS);
    return true;
  }

}
