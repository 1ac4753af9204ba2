package com.intellij.sql.dialects.postgres;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.postgres.PgGeneratedParserUtil.*;

public class PgOtherParsing {
  // MOVE (cursor_direction (FROM | IN)?)? cursor_reference
  public static boolean move_statement(PsiBuilder b, int l) {
    // Every rule first checks the nesting depth through the recursion guard, so a deeply nested
    // input makes the rule fail instead of overflowing the stack.
    if (!recursion_guard_(b, l, "move_statement")) {
      return false;
    }
    // Checking the lookahead token before a marker is opened keeps the common no-match case cheap
    // and leaves no empty section behind.
    if (!nextTokenIs(b, PgTypes.PG_MOVE)) {
      return false;
    }
    Marker m = enter_section_(b, l, 0, PgTypes.PG_MOVE_STATEMENT, null);
    boolean r = consumeToken(b, PgTypes.PG_MOVE);
    // The direction part is optional and always returns true, so r only stays true if MOVE itself
    // was consumed.
    r = r && move_statement_1(b, l + 1);
    // The pin is taken after MOVE and the optional direction. From here a missing cursor reference
    // is reported as an error inside PG_MOVE_STATEMENT rather than rolling the statement back, and
    // r || p still returns true.
    boolean p = r;
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_CURSOR_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (cursor_direction (FROM | IN)?)?
  private static boolean move_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "move_statement_1")) return false;
    // The result is ignored on purpose: when no cursor direction is present, the inner section
    // rolls back and the optional part still succeeds with nothing consumed.
    move_statement_1_0(b, l + 1);
    return true;
  }

  // cursor_direction (FROM | IN)?
  private static boolean move_statement_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "move_statement_1_0")) return false;
    Marker m = enter_section_(b);
    boolean r = cursor_direction(b, l + 1);
    // FROM or IN is only looked for after a cursor direction matched; a bare FROM directly after
    // MOVE is left for the cursor reference.
    r = r && move_statement_1_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (FROM | IN)?
  private static boolean move_statement_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "move_statement_1_0_1")) return false;
    move_statement_1_0_1_0(b, l + 1);
    return true;
  }

  // FROM | IN
  private static boolean move_statement_1_0_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "move_statement_1_0_1_0")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, PgTypes.PG_FROM);
    // FROM and IN are interchangeable here, so trying FROM first gives the same result as the
    // other order.
    if (!r) r = consumeToken(b, PgTypes.PG_IN);
    exit_section_(b, m, null, r);
    return r;
  }

  // NOTIFY identifier (',' string)?
  public static boolean notify_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "notify_statement")) {
      return false;
    }
    if (!nextTokenIs(b, PgTypes.PG_NOTIFY)) {
      return false;
    }
    Marker m = enter_section_(b, l, 0, PgTypes.PG_NOTIFY_STATEMENT, null);
    boolean r = consumeToken(b, PgTypes.PG_NOTIFY);
    r = r && consumeIdentifier(b, l + 1);
    // The pin is after the channel identifier, so a malformed payload after the comma is reported
    // inside the NOTIFY statement and does not discard the statement.
    boolean p = r;
    r = r && notify_statement_2(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (',' string)?
  private static boolean notify_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "notify_statement_2")) return false;
    notify_statement_2_0(b, l + 1);
    return true;
  }

  // ',' string
  private static boolean notify_statement_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "notify_statement_2_0")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, PgTypes.PG_COMMA);
    // If the comma matches but no string follows, this optional section fails and is rolled back,
    // comma included.
    r = r && parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // TABLE table_reference | COLUMN column_reference | CONSTRAINT ... | DATABASE catalog_reference
  // | VIEW view_reference | <<isPostgres>> (Postgres-specific object references)
  static boolean object_ref(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "object_ref")) return false;
    Marker m = enter_section_(b);
    // The alternatives are tried in order, and each one pins on its leading keyword. Once a
    // keyword such as TABLE is consumed, a bad reference after it is an error, not a fallback to
    // the next alternative.
    boolean r = object_ref_0(b, l + 1);
    if (!r) r = object_ref_1(b, l + 1);
    if (!r) r = object_ref_2(b, l + 1);
    if (!r) r = object_ref_3(b, l + 1);
    if (!r) r = object_ref_4(b, l + 1);
    if (!r) r = object_ref_5(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // TABLE table_reference
  private static boolean object_ref_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "object_ref_0")) return false;
    Marker m = enter_section_(b, l, 0);
    boolean r = consumeToken(b, PgTypes.PG_TABLE);
    boolean p = r;
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // COLUMN column_reference
  private static boolean object_ref_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "object_ref_1")) return false;
    Marker m = enter_section_(b, l, 0);
    boolean r = consumeToken(b, PgTypes.PG_COLUMN);
    boolean p = r;
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_COLUMN_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // CONSTRAINT constraint_reference (ON DOMAIN domain_reference | on_table_clause)
  private static boolean object_ref_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "object_ref_2")) return false;
    Marker m = enter_section_(b, l, 0);
    boolean r = consumeToken(b, PgTypes.PG_CONSTRAINT);
    boolean p = r;
    // report_error_ records a missing constraint reference but lets parsing go on to the ON
    // clause, so one error does not hide the rest of the clause.
    r = r && report_error_(b, parseReference(b, l + 1, SqlCompositeElementTypes.SQL_CONSTRAINT_REFERENCE));
    // p is tested first so that the ON clause is still parsed when the reference failed. The
    // trailing && r keeps the overall result false in that case.
    r = p && object_ref_2_2(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ON DOMAIN domain_reference | on_table_clause
  private static boolean object_ref_2_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "object_ref_2_2")) return false;
    Marker m = enter_section_(b);
    boolean r = object_ref_2_2_0(b, l + 1);
    // ON DOMAIN is tried before the table form. The table form is only reached when the ON DOMAIN
    // pair did not match.
    if (!r) r = PgDdlParsing.on_table_clause(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ON DOMAIN domain_reference
  private static boolean object_ref_2_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "object_ref_2_2_0")) return false;
    Marker m = enter_section_(b, l, 0);
    // The pin count of 2 means the section commits only after both ON and DOMAIN have matched.
    boolean r = consumeTokens(b, 2, PgTypes.PG_ON, PgTypes.PG_DOMAIN);
    boolean p = r;
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_DOMAIN_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // DATABASE catalog_reference
  private static boolean object_ref_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "object_ref_3")) return false;
    Marker m = enter_section_(b, l, 0);
    boolean r = consumeToken(b, PgTypes.PG_DATABASE);
    boolean p = r;
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_CATALOG_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // VIEW view_reference
  private static boolean object_ref_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "object_ref_4")) return false;
    Marker m = enter_section_(b, l, 0);
    boolean r = consumeToken(b, PgTypes.PG_VIEW);
    boolean p = r;
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_VIEW_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // <<isPostgres>> (Postgres-specific object references)
  private static boolean object_ref_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "object_ref_5")) return false;
    Marker m = enter_section_(b, l, 0);
    // The Postgres-only alternatives are gated on the dialect check, and the pin is taken right
    // after it. In Postgres, this alternative therefore returns true even when none of the
    // keywords below match, and reports an error instead. This works only because it is the last
    // alternative of object_ref.
    boolean r = PgGeneratedParser.isPostgres(b, l + 1);
    boolean p = r;
    r = r && object_ref_5_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // alternatives of the Postgres-specific object references
  private static boolean object_ref_5_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "object_ref_5_1")) return false;
    Marker m = enter_section_(b);
    boolean r = object_ref_5_1_0(b, l + 1);
    if (!r) r = object_ref_5_1_1(b, l + 1);
    if (!r) r = object_ref_5_1_2(b, l + 1);
    if (!r) r = object_ref_5_1_3(b, l + 1);
    if (!r) r = object_ref_5_1_4(b, l + 1);
    if (!r) r = object_ref_5_1_5(b, l + 1);
    if (!r) r = object_ref_5_1_6(b, l + 1);
    if (!r) r = object_ref_5_1_7(b, l + 1);
    // FOREIGN DATA WRAPPER comes before FOREIGN TABLE. With the pin count of 2, a mismatch on the
    // second token leaves FOREIGN unconsumed, so the FOREIGN TABLE alternative can still match.
    if (!r) r = object_ref_5_1_8(b, l + 1);
    if (!r) r = object_ref_5_1_9(b, l + 1);
    if (!r) r = object_ref_5_1_10(b, l + 1);
    if (!r) r = object_ref_5_1_11(b, l + 1);
    if (!r) r = object_ref_5_1_12(b, l + 1);
    if (!r) r = object_ref_5_1_13(b, l + 1);
    if (!r) r = object_ref_5_1_14(b, l + 1);
    if (!r) r = object_ref_5_1_15(b, l + 1);
    if (!r) r = object_ref_5_1_16(b, l + 1);
    if (!r) r = object_ref_5_1_17(b, l + 1);
    if (!r) r = object_ref_5_1_18(b, l + 1);
    if (!r) r = object_ref_5_1_19(b, l + 1);
    if (!r) r = object_ref_5_1_20(b, l + 1);
    if (!r) r = object_ref_5_1_21(b, l + 1);
    if (!r) r = object_ref_5_1_22(b, l + 1);
    if (!r) r = object_ref_5_1_23(b, l + 1);
    if (!r) r = object_ref_5_1_24(b, l + 1);
    if (!r) r = object_ref_5_1_25(b, l + 1);
    if (!r) r = object_ref_5_1_26(b, l + 1);
    if (!r) r = object_ref_5_1_27(b, l + 1);
    if (!r) r = object_ref_5_1_28(b, l + 1);
    if (!r) r = object_ref_5_1_29(b, l + 1);
    if (!r) r = object_ref_5_1_30(b, l + 1);
    if (!r) r = object_ref_5_1_31(b, l + 1);
    if (!r) r = object_ref_5_1_32(b, l + 1);
    // The Postgres alternatives pin on their own keywords, so their order only matters where they
    // share a leading token, such as the two FOREIGN forms.
    exit_section_(b, m, null, r);
    return r;
  }

  // PG_ACCESS PG_METHOD reference
  private static boolean object_ref_5_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "object_ref_5_1_0")) return false;
    Marker m = enter_section_(b, l, 0);
    // ACCESS METHOD is parsed as a generic reference, not a typed one, so resolution depends on
    // the generic reference type.
    boolean r = consumeTokens(b, 2, PgTypes.PG_ACCESS, PgTypes.PG_METHOD);
    boolean p = r;
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // PG_AGGREGATE aggregate_ref paren_type_element_list
  private static boolean object_ref_5_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "object_ref_5_1_1")) return false;
    Marker m = enter_section_(b, l, 0);
    boolean r = consumeToken(b, PgTypes.PG_AGGREGATE);
    boolean p = r;
    // A bad aggregate name is reported, but the parenthesized type list is still parsed so that
    // argument errors are shown too.
    r = r && report_error_(b, PgGeneratedParser.aggregate_ref(b, l + 1));
    r = p && PgDdlParsing.paren_type_element_list(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // PG_CAST LEFT_PAREN type_element AS type_element RIGHT_PAREN
  private static boolean object_ref_5_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "object_ref_5_1_2")) return false;
    Marker m = enter_section_(b, l, 0);
    // The pin count of 2 commits the cast form only after CAST and the opening parenthesis. From
    // then on, each missing piece is reported separately while parsing continues to the closing
    // parenthesis.
    boolean r = consumeTokens(b, 2, PgTypes.PG_CAST, PgTypes.PG_LEFT_PAREN);
    boolean p = r;
    r = r && report_error_(b, PgDdlParsing.type_element(b, l + 1));
    // Each step uses p && ... && r so that every later token is still tried after an earlier
    // failure. The section result stays false once any step has failed.
    r = p && report_error_(b, consumeToken(b, PgTypes.PG_AS)) && r;
    r = p && report_error_(b, PgDdlParsing.type_element(b, l + 1)) && r;
    r = p && consumeToken(b, PgTypes.PG_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // PG_COLLATION collation_ref
  private static boolean object_ref_5_1_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "object_ref_5_1_3")) return false;
    Marker m = enter_section_(b, l, 0);
    boolean r = consumeToken(b, PgTypes.PG_COLLATION);
    boolean p = r;
    r = r && PgGeneratedParser.collation_ref(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // PG_CONVERSION PG_CONVERSATION_REFERENCE
  private static boolean object_ref_5_1_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "object_ref_5_1_4")) return false;
    Marker m = enter_section_(b, l, 0);
    boolean r = consumeToken(b, PgTypes.PG_CONVERSION);
    boolean p = r;
    // CONVERSION is resolved through the Postgres-specific PG_CONVERSATION_REFERENCE element type,
    // not a shared SQL reference type.
    r = r && parseReference(b, l + 1, PostgresElementTypes.Extra.PG_CONVERSATION_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // DOMAIN DOMAIN_REFERENCE
  private static boolean object_ref_5_1_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "object_ref_5_1_5")) return false;
    Marker m = enter_section_(b, l, 0);
    boolean r = consumeToken(b, PgTypes.PG_DOMAIN);
    boolean p = r;
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_DOMAIN_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // PG_EXTENSION PG_EXTENSION_REFERENCE
  private static boolean object_ref_5_1_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "object_ref_5_1_6")) return false;
    Marker m = enter_section_(b, l, 0);
    boolean r = consumeToken(b, PgTypes.PG_EXTENSION);
    boolean p = r;
    r = r && parseReference(b, l + 1, PostgresElementTypes.Extra.PG_EXTENSION_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // PG_EVENT TRIGGER TRIGGER_REFERENCE
  private static boolean object_ref_5_1_7(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "object_ref_5_1_7")) return false;
    Marker m = enter_section_(b, l, 0);
    boolean r = consumeTokens(b, 2, PgTypes.PG_EVENT, PgTypes.PG_TRIGGER);
    boolean p = r;
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TRIGGER_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // FOREIGN DATA WRAPPER PG_FOREIGN_DATA_WRAPPER_REFERENCE
  private static boolean object_ref_5_1_8(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "object_ref_5_1_8")) return false;
    Marker m = enter_section_(b, l, 0);
    boolean r = consumeTokens(b, 3, PgTypes.PG_FOREIGN, PgTypes.PG_DATA, PgTypes.PG_WRAPPER);
    boolean p = r;
    r = r && parseReference(b, l + 1, PostgresElementTypes.Extra.PG_FOREIGN_DATA_WRAPPER_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // FOREIGN TABLE TABLE_REFERENCE
  private static boolean object_ref_5_1_9(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "object_ref_5_1_9")) return false;
    Marker m = enter_section_(b, l, 0);
    boolean r = consumeTokens(b, 2, PgTypes.PG_FOREIGN, PgTypes.PG_TABLE);
    boolean p = r;
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // FUNCTION FUNCTION_REFERENCE parameter_list
  private static boolean object_ref_5_1_10(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "object_ref_5_1_10")) return false;
    Marker m = enter_section_(b, l, 0);
    boolean r = consumeToken(b, PgTypes.PG_FUNCTION);
    boolean p = r;
    r = r && report_error_(b, parseReference(b, l + 1, SqlCompositeElementTypes.SQL_FUNCTION_REFERENCE));
    // The parameter list is parsed even when the function reference failed, which keeps the
    // argument types in the tree for error reporting.
    r = p && PgPlParsing.parameter_list(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // INDEX INDEX_REFERENCE
  private static boolean object_ref_5_1_11(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "object_ref_5_1_11")) return false;
    Marker m = enter_section_(b, l, 0);
    boolean r = consumeToken(b, PgTypes.PG_INDEX);
    boolean p = r;
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_INDEX_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }
}
