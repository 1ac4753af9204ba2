package com.intellij.sql.dialects.db2;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.SqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.db2.Db2ElementTypes.Extra.*;
import static com.intellij.sql.dialects.db2.Db2Types.*;

public class Db2Ddl2Parsing {

  /* ********************************************************** */
  // package_privilege
  static final Parser package_privilege_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return package_privilege(b, l + 1);
    }
  };

  /* ********************************************************** */
  // role_reference
  static final Parser role_ref_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return parseReference(b, l + 1, SqlCompositeElementTypes.SQL_ROLE_REFERENCE);
    }
  };

  /* ********************************************************** */
  // schema_privilege
  static final Parser schema_privilege_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return schema_privilege(b, l + 1);
    }
  };

  /* ********************************************************** */
  // USAGE | ALTER
  static final Parser sequence_privilege_list_0_0_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return sequence_privilege_list_0_0(b, l + 1);
    }
  };

  /* ********************************************************** */
  // CONTROL ON INDEX reference FROM grantee_list by_all
  private static boolean revoke_tail_3(PsiBuilder b, int l) {
    // Every rule bails out with false when the nesting depth limit is hit, so very deep input
    // fails rather than overflowing the stack.
    if (!recursion_guard_(b, l, "revoke_tail_3")) return false;
    // The marker lets a failed sequence roll back to where it started, so the caller can try
    // another revoke form from the same token.
    PsiBuilder.Marker m = enter_section_(b);
    boolean r;
    // All three keywords must follow in order; a partial match fails the whole section and the
    // rollback undoes what was consumed.
    r = consumeTokens(b, 0, DB2_CONTROL, DB2_ON, DB2_INDEX);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_INDEX_REFERENCE);
    r = r && consumeToken(b, DB2_FROM);
    r = r && grantee_list(b, l + 1);
    r = r && by_all(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // (EXECUTE | RUN) ON
  // MODULE reference FROM grantee_list
  private static boolean revoke_tail_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "revoke_tail_4")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r;
    r = revoke_tail_4_0(b, l + 1);
    r = r && consumeTokens(b, 0, DB2_ON, DB2_MODULE);
    r = r && parseReference(b, l + 1, DB2_MODULE_REFERENCE);
    r = r && consumeToken(b, DB2_FROM);
    r = r && grantee_list(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // EXECUTE | RUN
  private static boolean revoke_tail_4_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "revoke_tail_4_0")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    r = consumeToken(b, DB2_EXECUTE);
    if (!r) r = consumeToken(b, DB2_RUN);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // comma_list(package_privilege) ON (PACKAGE | PROGRAM) reference FROM grantee_list
  // by_all
  private static boolean revoke_tail_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "revoke_tail_5")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r;
    // At least one package privilege must parse before ON; an empty list fails this form.
    r = Db2GeneratedParser.comma_list(b, l + 1, package_privilege_parser_);
    r = r && consumeToken(b, DB2_ON);
    r = r && revoke_tail_5_2(b, l + 1);
    r = r && parseReference(b, l + 1, DB2_PACKAGE_REFERENCE);
    r = r && consumeToken(b, DB2_FROM);
    r = r && grantee_list(b, l + 1);
    r = r && by_all(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // PACKAGE | PROGRAM
  private static boolean revoke_tail_5_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "revoke_tail_5_2")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    r = consumeToken(b, DB2_PACKAGE);
    if (!r) r = consumeToken(b, DB2_PROGRAM);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // [ADMIN OPTION FOR] [ROLE] comma_list(role_reference) FROM grantee_list
  // by_all
  private static boolean revoke_tail_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "revoke_tail_6")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r;
    // Both leading parts are optional and always succeed, so the role list is the first step that
    // can reject the input.
    r = revoke_tail_6_0(b, l + 1);
    r = r && revoke_tail_6_1(b, l + 1);
    r = r && Db2GeneratedParser.comma_list(b, l + 1, role_ref_parser_);
    r = r && consumeToken(b, DB2_FROM);
    r = r && grantee_list(b, l + 1);
    r = r && by_all(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [ADMIN OPTION FOR]
  private static boolean revoke_tail_6_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "revoke_tail_6_0")) return false;
    // The result is ignored: the three words are optional as a group, and the rule succeeds
    // whether or not they are present.
    parseTokens(b, 0, DB2_ADMIN, DB2_OPTION, DB2_FOR);
    return true;
  }

  // [ROLE]
  private static boolean revoke_tail_6_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "revoke_tail_6_1")) return false;
    consumeToken(b, DB2_ROLE);
    return true;
  }

  /* ********************************************************** */
  // (EXECUTE | RUN) ON grant_execute_target FROM grantee_list
  // by_all
  // RESTRICT
  private static boolean revoke_tail_7(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "revoke_tail_7")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r;
    r = revoke_tail_7_0(b, l + 1);
    r = r && consumeToken(b, DB2_ON);
    r = r && grant_execute_target(b, l + 1);
    r = r && consumeToken(b, DB2_FROM);
    r = r && grantee_list(b, l + 1);
    r = r && by_all(b, l + 1);
    r = r && consumeToken(b, DB2_RESTRICT);
    exit_section_(b, m, null, r);
    return r;
  }

  // EXECUTE | RUN
  private static boolean revoke_tail_7_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "revoke_tail_7_0")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    r = consumeToken(b, DB2_EXECUTE);
    if (!r) r = consumeToken(b, DB2_RUN);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // comma_list(schema_privilege) ON SCHEMA reference FROM grantee_list
  // by_all
  private static boolean revoke_tail_8(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "revoke_tail_8")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r;
    r = Db2GeneratedParser.comma_list(b, l + 1, schema_privilege_parser_);
    r = r && consumeTokens(b, 0, DB2_ON, DB2_SCHEMA);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_SCHEMA_REFERENCE);
    r = r && consumeToken(b, DB2_FROM);
    r = r && grantee_list(b, l + 1);
    r = r && by_all(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // SECURITY LABEL reference FROM grantee_b_list
  private static boolean revoke_tail_9(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "revoke_tail_9")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r;
    r = consumeTokens(b, 0, DB2_SECURITY, DB2_LABEL);
    r = r && parseReference(b, l + 1, DB2_SECURITY_LABEL_REFERENCE);
    r = r && consumeToken(b, DB2_FROM);
    // This form takes grantee_b_list, not grantee_list, and has no by_all clause.
    r = r && grantee_b_list(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // sequence_privilege_list ON SEQUENCE reference FROM grantee_list [RESTRICT]
  private static boolean revoke_tail_10(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "revoke_tail_10")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r;
    r = sequence_privilege_list(b, l + 1);
    r = r && consumeTokens(b, 0, DB2_ON, DB2_SEQUENCE);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_SEQUENCE_REFERENCE);
    r = r && consumeToken(b, DB2_FROM);
    r = r && grantee_list(b, l + 1);
    // Always succeeds, so a statement ending right after the grantee list is still accepted.
    r = r && revoke_tail_10_6(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [RESTRICT]
  private static boolean revoke_tail_10_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "revoke_tail_10_6")) return false;
    consumeToken(b, DB2_RESTRICT);
    return true;
  }

  /* ********************************************************** */
  // PASSTHRU ON SERVER reference FROM grantee_list
  // by_all
  private static boolean revoke_tail_11(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "revoke_tail_11")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r;
    r = consumeTokens(b, 0, DB2_PASSTHRU, DB2_ON, DB2_SERVER);
    r = r && parseReference(b, l + 1, DB2_SERVER_REFERENCE);
    r = r && consumeToken(b, DB2_FROM);
    r = r && grantee_list(b, l + 1);
    r = r && by_all(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // SETSESSIONUSER ON setsession_target_list FROM grantee_c_list
  private static boolean revoke_tail_12(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "revoke_tail_12")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r;
    r = consumeTokens(b, 0, DB2_SETSESSIONUSER, DB2_ON);
    r = r && setsession_target_list(b, l + 1);
    r = r && consumeToken(b, DB2_FROM);
    // Takes grantee_c_list and no by_all clause, unlike most other forms in this file.
    r = r && grantee_c_list(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // USE OF TABLESPACE reference FROM grantee_list by_all
  private static boolean revoke_tail_13(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "revoke_tail_13")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r;
    r = consumeTokens(b, 0, DB2_USE, DB2_OF, DB2_TABLESPACE);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLESPACE_REFERENCE);
    r = r && consumeToken(b, DB2_FROM);
    r = r && grantee_list(b, l + 1);
    r = r && by_all(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // (ALL [PRIVILEGES] | table_privilege_list) ON [TABLE] reference FROM grantee_list
  // by_all
  private static boolean revoke_tail_14(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "revoke_tail_14")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r;
    r = revoke_tail_14_0(b, l + 1);
    r = r && consumeToken(b, DB2_ON);
    r = r && revoke_tail_14_2(b, l + 1);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    r = r && consumeToken(b, DB2_FROM);
    r = r && grantee_list(b, l + 1);
    r = r && by_all(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ALL [PRIVILEGES] | table_privilege_list
  private static boolean revoke_tail_14_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "revoke_tail_14_0")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    // ALL is tried before the explicit privilege list, so input beginning with ALL is always taken
    // as the ALL form if PRIVILEGES or nothing follows.
    r = revoke_tail_14_0_0(b, l + 1);
    if (!r) r = table_privilege_list(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ALL [PRIVILEGES]
  private static boolean revoke_tail_14_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "revoke_tail_14_0_0")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    r = consumeToken(b, DB2_ALL);
    // PRIVILEGES is optional, so both "ALL ON t" and "ALL PRIVILEGES ON t" parse.
    r = r && revoke_tail_14_0_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [PRIVILEGES]
  private static boolean revoke_tail_14_0_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "revoke_tail_14_0_0_1")) return false;
    consumeToken(b, DB2_PRIVILEGES);
    return true;
  }

  // [TABLE]
  private static boolean revoke_tail_14_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "revoke_tail_14_2")) return false;
    consumeToken(b, DB2_TABLE);
    return true;
  }

  /* ********************************************************** */
  // USAGE ON WORKLOAD reference FROM grantee_list
  // by_all
  private static boolean revoke_tail_15(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "revoke_tail_15")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r;
    r = consumeTokens(b, 0, DB2_USAGE, DB2_ON, DB2_WORKLOAD);
    r = r && parseReference(b, l + 1, DB2_WORKLOAD_REFERENCE);
    r = r && consumeToken(b, DB2_FROM);
    r = r && grantee_list(b, l + 1);
    r = r && by_all(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // USAGE ON XSROBJECT reference FROM PUBLIC
  // by_all
  private static boolean revoke_tail_16(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "revoke_tail_16")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r;
    r = consumeTokens(b, 0, DB2_USAGE, DB2_ON, DB2_XSROBJECT);
    r = r && parseReference(b, l + 1, DB2_XSROBJECT_REFERENCE);
    // Both words must appear together in this order.
    r = r && consumeTokens(b, 0, DB2_FROM, DB2_PUBLIC);
    r = r && by_all(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // ROUTINES (IN SCHEMA reference | ALL)
  static boolean schema_alter_clause(PsiBuilder b, int l) {
    // The cheap lookahead rejects anything not starting with ROUTINES before a marker is opened,
    // so a miss leaves no trace in the tree.
    if (!recursion_guard_(b, l, "schema_alter_clause")) return false;
    if (!nextTokenIs(b, DB2_ROUTINES)) return false;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeToken(b, DB2_ROUTINES);
    // Once ROUTINES is consumed the rule is pinned: a bad or missing tail is reported as an error
    // inside this section instead of rolling back.
    p = r;
    r = r && schema_alter_clause_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    // Returns true whenever ROUTINES was seen, even if the tail failed, so callers stop trying
    // other alternatives at this point.
    return r || p;
  }

  // IN SCHEMA reference | ALL
  private static boolean schema_alter_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "schema_alter_clause_1")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    // The schema-qualified form is tried first; if it fails, its marker rolls back before ALL is
    // tried.
    r = schema_alter_clause_1_0(b, l + 1);
    if (!r) r = consumeToken(b, DB2_ALL);
    exit_section_(b, m, null, r);
    return r;
  }

  // IN SCHEMA reference
  private static boolean schema_alter_clause_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "schema_alter_clause_1_0")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    r = consumeTokens(b, 0, DB2_IN, DB2_SCHEMA);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_SCHEMA_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // ALTERIN
  // | CREATEIN
  // | DROPIN
  static boolean schema_privilege(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "schema_privilege")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    r = consumeToken(b, DB2_ALTERIN);
    if (!r) r = consumeToken(b, DB2_CREATEIN);
    if (!r) r = consumeToken(b, DB2_DROPIN);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // comma_list(USAGE | ALTER)
  static boolean sequence_privilege_list(PsiBuilder b, int l) {
    // There is no own recursion guard or marker; the guard runs in the per-element parser, and
    // failure handling is left to comma_list.
    return Db2GeneratedParser.comma_list(b, l + 1, sequence_privilege_list_0_0_parser_);
  }

  // USAGE | ALTER
  private static boolean sequence_privilege_list_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "sequence_privilege_list_0_0")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    r = consumeToken(b, DB2_USAGE);
    if (!r) r = consumeToken(b, DB2_ALTER);
    exit_section_(b, m, null, r);
    return r;
  }

}
