package com.intellij.sql.dialects.oracle;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.oracle.OraGeneratedParserUtil.*;
import static com.intellij.sql.dialects.oracle.OraTypes.*;

public class OraDdlParsing {
  private static boolean create_flashback_archive_statement_3(PsiBuilder b, int l) {
    // Every rule starts with this guard and passes l + 1 to its children; when the nesting level
    // gets too deep the rule fails without consuming anything. DEFAULT is optional, so this always
    // returns true.
    if (!recursion_guard_(b, l, "create_flashback_archive_statement_3")) return false;
    consumeToken(b, ORA_DEFAULT);
    return true;
  }

  private static boolean create_flashback_archive_statement_7(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_flashback_archive_statement_7")) return false;
    // The quota clause is optional: its result is ignored and this always succeeds.
    OraDdl2Parsing.flashback_archive_quota(b, l + 1);
    return true;
  }

  /**
   * create_index_statement ::= CREATE [UNIQUE|BITMAP] INDEX index_reference
   *   (cluster_index_clause | table_index_clause)
   *   [UNUSABLE | USABLE]
   */
  public static boolean create_index_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_index_statement")) return false;
    // This cheap look-ahead rejects anything not starting with CREATE before a marker is opened,
    // so failing here costs nothing.
    if (!nextTokenIs(b, ORA_CREATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, ORA_CREATE_INDEX_STATEMENT, null);
    r = consumeToken(b, ORA_CREATE);
    // Only one of UNIQUE or BITMAP may come before INDEX, and INDEX itself is required.
    r = r && create_index_statement_1(b, l + 1);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_INDEX_REFERENCE);
    // Once CREATE, INDEX and the index name have matched, the statement is pinned. Later failures
    // are reported as errors inside this element instead of rolling the whole statement back.
    p = r; // pin = 3
    // report_error_ records a missing clause but lets parsing go on, so one bad clause does not
    // hide the errors after it.
    r = r && report_error_(b, create_index_statement_3(b, l + 1));
    // p is tested first so the optional suffix is still parsed after an earlier error. The
    // trailing r keeps that earlier failure in the result.
    r = p && create_index_statement_4(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    // A pinned statement counts as matched even when r is false, so the caller tries no other
    // statement rule on the same input.
    return r || p;
  }

  // [UNIQUE|BITMAP] INDEX
  private static boolean create_index_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_index_statement_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = create_index_statement_1_0(b, l + 1);
    r = r && consumeToken(b, ORA_INDEX);
    exit_section_(b, m, null, r);
    return r;
  }

  // [UNIQUE|BITMAP]?
  private static boolean create_index_statement_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_index_statement_1_0")) return false;
    create_index_statement_1_0_0(b, l + 1);
    return true;
  }

  // UNIQUE|BITMAP
  private static boolean create_index_statement_1_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_index_statement_1_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_UNIQUE);
    if (!r) r = consumeToken(b, ORA_BITMAP);
    exit_section_(b, m, null, r);
    return r;
  }

  // cluster_index_clause
  // |table_index_clause
  private static boolean create_index_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_index_statement_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = cluster_index_clause(b, l + 1);
    // The cluster form is tried first; the table form is tried only if it fails, after the failed
    // section has rewound its input.
    if (!r) r = table_index_clause(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [USABLE|UNUSABLE]
  private static boolean create_index_statement_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_index_statement_4")) return false;
    create_index_statement_4_0(b, l + 1);
    return true;
  }

  private static boolean create_index_statement_4_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_index_statement_4_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_UNUSABLE);
    if (!r) r = consumeToken(b, ORA_USABLE);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * create_indextype_statement ::= CREATE or_replace INDEXTYPE indextype_reference FOR operator_prototype_list
   *  using_type_clause [WITH LOCAL [RANGE] PARTITION] [storage_table_clause]
   */
  public static boolean create_indextype_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_indextype_statement")) return false;
    if (!nextTokenIs(b, ORA_CREATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, ORA_CREATE_INDEXTYPE_STATEMENT, null);
    r = consumeToken(b, ORA_CREATE);
    r = r && or_replace(b, l + 1);
    r = r && consumeToken(b, ORA_INDEXTYPE);
    r = r && parseReference(b, l + 1, OracleElementTypes.Extra.ORA_INDEXTYPE_REFERENCE);
    // The pin falls after the indextype name, so "CREATE INDEXTYPE x" with no FOR still yields an
    // indextype statement with an error.
    p = r; // pin = 4
    r = r && report_error_(b, consumeToken(b, ORA_FOR));
    // Each pinned step checks p before r, so operator_prototype_list and the clauses after it are
    // parsed even after FOR is missing.
    r = p && report_error_(b, operator_prototype_list(b, l + 1)) && r;
    r = p && report_error_(b, using_type_clause(b, l + 1)) && r;
    r = p && report_error_(b, create_indextype_statement_7(b, l + 1)) && r;
    r = p && create_indextype_statement_8(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [WITH LOCAL [RANGE] PARTITION]?
  private static boolean create_indextype_statement_7(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_indextype_statement_7")) return false;
    create_indextype_statement_7_0(b, l + 1);
    return true;
  }

  // WITH LOCAL [RANGE] PARTITION
  private static boolean create_indextype_statement_7_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_indextype_statement_7_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // WITH and LOCAL must both be present; if either is absent, the optional partition clause
    // rewinds to nothing.
    r = consumeTokens(b, 0, ORA_WITH, ORA_LOCAL);
    r = r && create_indextype_statement_7_0_2(b, l + 1);
    r = r && consumeToken(b, ORA_PARTITION);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean create_indextype_statement_7_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_indextype_statement_7_0_2")) return false;
    consumeToken(b, ORA_RANGE);
    return true;
  }

  // [storage_table_clause]?
  private static boolean create_indextype_statement_8(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_indextype_statement_8")) return false;
    storage_table_clause(b, l + 1);
    return true;
  }

  /**
   *  create_java_statement ::= CREATE or_replace ( AND ( RESOLVE | COMPILE) ) ? NOFORCE? JAVA
   *   ( ( SOURCE | RESOURCE ) NAMED java_reference | CLASS [ SCHEMA schema ] )
   *   [invoker_rights_clause] [resolver_clause] ( USING ... | AS string )
   */
  public static boolean create_java_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_java_statement")) return false;
    if (!nextTokenIs(b, ORA_CREATE)) return false;
    // This rule has no pin: any missing part fails the whole statement and rewinds to CREATE.
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_CREATE);
    r = r && or_replace(b, l + 1);
    r = r && create_java_statement_2(b, l + 1);
    r = r && create_java_statement_3(b, l + 1);
    r = r && consumeToken(b, ORA_JAVA);
    r = r && create_java_statement_5(b, l + 1);
    r = r && create_java_statement_6(b, l + 1);
    r = r && create_java_statement_7(b, l + 1);
    r = r && create_java_statement_8(b, l + 1);
    // The element type is attached only on exit, so a failed attempt leaves no java statement
    // node.
    exit_section_(b, m, ORA_CREATE_JAVA_STATEMENT, r);
    return r;
  }

  // (AND ( RESOLVE | COMPILE) )?
  private static boolean create_java_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_java_statement_2")) return false;
    create_java_statement_2_0(b, l + 1);
    return true;
  }

  // (AND ( RESOLVE | COMPILE) )
  private static boolean create_java_statement_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_java_statement_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_AND);
    r = r && create_java_statement_2_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // RESOLVE | COMPILE
  private static boolean create_java_statement_2_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_java_statement_2_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_RESOLVE);
    if (!r) r = consumeToken(b, ORA_COMPILE);
    exit_section_(b, m, null, r);
    return r;
  }

  // NOFORCE?
  private static boolean create_java_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_java_statement_3")) return false;
    consumeToken(b, ORA_NOFORCE);
    return true;
  }

  // ( SOURCE | RESOURCE ) NAMED java_reference | CLASS [ SCHEMA schema ]
  private static boolean create_java_statement_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_java_statement_5")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = create_java_statement_5_0(b, l + 1);
    // CLASS is tried only when the SOURCE/RESOURCE ... NAMED form did not match as a whole.
    if (!r) r = create_java_statement_5_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ( SOURCE | RESOURCE ) NAMED java_reference
  private static boolean create_java_statement_5_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_java_statement_5_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = create_java_statement_5_0_0(b, l + 1);
    r = r && consumeToken(b, ORA_NAMED);
    r = r && parseReference(b, l + 1, OracleElementTypes.Extra.ORA_JAVA_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean create_java_statement_5_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_java_statement_5_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_SOURCE);
    if (!r) r = consumeToken(b, ORA_RESOURCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // CLASS [ SCHEMA schema ]
  private static boolean create_java_statement_5_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_java_statement_5_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_CLASS);
    r = r && create_java_statement_5_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [ SCHEMA schema ]
  private static boolean create_java_statement_5_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_java_statement_5_1_1")) return false;
    create_java_statement_5_1_1_0(b, l + 1);
    return true;
  }

  // SCHEMA schema
  private static boolean create_java_statement_5_1_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_java_statement_5_1_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_SCHEMA);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_SCHEMA_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // [invoker_rights_clause]
  private static boolean create_java_statement_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_java_statement_6")) return false;
    OraDdl2Parsing.invoker_rights_clause(b, l + 1);
    return true;
  }

  // [RESOLVER LEFT_PAREN ( LEFT_PAREN string [COMMA] ( schema | MINUS ) RIGHT_PAREN )* RIGHT_PAREN]?
  private static boolean create_java_statement_7(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_java_statement_7")) return false;
    create_java_statement_7_0(b, l + 1);
    return true;
  }

  // RESOLVER LEFT_PAREN ( LEFT_PAREN string [COMMA] ( schema | MINUS ) RIGHT_PAREN )* RIGHT_PAREN
  private static boolean create_java_statement_7_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_java_statement_7_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, ORA_RESOLVER, ORA_LEFT_PAREN);
    // Zero resolver entries are allowed, so "RESOLVER ()" is accepted.
    r = r && create_java_statement_7_0_2(b, l + 1);
    r = r && consumeToken(b, ORA_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  // ( LEFT_PAREN string [COMMA] ( schema | MINUS ) RIGHT_PAREN )*
  private static boolean create_java_statement_7_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_java_statement_7_0_2")) return false;
    // c is the start of the current iteration, used to spot an iteration that consumed nothing.
    int c = current_position_(b);
    while (true) {
      if (!create_java_statement_7_0_2_0(b, l + 1)) break;
      // This stops the loop when an element matched without advancing; otherwise the loop would
      // never end.
      if (!empty_element_parsed_guard_(b, "create_java_statement_7_0_2", c)) break;
      // Resetting c after each element makes the guard check each iteration against its own start.
      c = current_position_(b);
    }
    return true;
  }

  // LEFT_PAREN string [COMMA] ( schema | MINUS ) RIGHT_PAREN
  private static boolean create_java_statement_7_0_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_java_statement_7_0_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_LEFT_PAREN);
    r = r && parseString(b, l + 1);
    // The comma is optional, so both "('p' s)" and "('p', s)" are accepted.
    r = r && create_java_statement_7_0_2_0_2(b, l + 1);
    r = r && create_java_statement_7_0_2_0_3(b, l + 1);
    r = r && consumeToken(b, ORA_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  // COMMA?
  private static boolean create_java_statement_7_0_2_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_java_statement_7_0_2_0_2")) return false;
    consumeToken(b, ORA_COMMA);
    return true;
  }

  // schema | MINUS
  private static boolean create_java_statement_7_0_2_0_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_java_statement_7_0_2_0_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // A schema reference is tried before the minus sign.
    r = parseReference(b, l + 1, SqlCompositeElementTypes.SQL_SCHEMA_REFERENCE);
    if (!r) r = consumeToken(b, ORA_OP_MINUS);
    exit_section_(b, m, null, r);
    return r;
  }

  // USING ( ... ) | AS sql_string
  private static boolean create_java_statement_8(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_java_statement_8")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The USING form is tried before AS string; exactly one of them must match.
    r = create_java_statement_8_0(b, l + 1);
    if (!r) r = create_java_statement_8_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // USING ( BFILE LEFT_PAREN sql_name COMMA sql_string RIGHT_PAREN | (CLOB|BLOB|BFILE) any_query_expression | 'FOR BLOB' )
  private static boolean create_java_statement_8_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_java_statement_8_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_USING);
    r = r && create_java_statement_8_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ( BFILE LEFT_PAREN sql_name COMMA sql_string RIGHT_PAREN | (CLOB|BLOB|BFILE) any_query_expression | 'FOR BLOB' )
  private static boolean create_java_statement_8_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_java_statement_8_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = create_java_statement_8_0_1_0(b, l + 1);
    if (!r) r = create_java_statement_8_0_1_1(b, l + 1);
    // This last alternative is matched by token text, not by element type, and only after both
    // structured forms fail.
    if (!r) r = consumeToken(b, "key_for_BLOB");
    exit_section_(b, m, null, r);
    return r;
  }

  // BFILE LEFT_PAREN sql_name COMMA sql_string RIGHT_PAREN
  private static boolean create_java_statement_8_0_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_java_statement_8_0_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // BFILE followed by "(" picks the directory form. Otherwise this section rewinds, and BFILE is
    // tried again below as a plain type before a query.
    r = consumeTokens(b, 0, ORA_BFILE, ORA_LEFT_PAREN);
    // The first argument is parsed as a directory reference, the second as a string literal.
    r = r && parseReference(b, l + 1, OracleElementTypes.Extra.ORA_DIRECTORY_REFERENCE);
    r = r && consumeToken(b, ORA_COMMA);
    r = r && parseString(b, l + 1);
    r = r && consumeToken(b, ORA_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  // (CLOB|BLOB|BFILE) any_query_expression
  private static boolean create_java_statement_8_0_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_java_statement_8_0_1_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = create_java_statement_8_0_1_1_0(b, l + 1);
    // After the lob keyword, the rest is handed to the shared query-expression rule in the DML
    // parser.
    r = r && OraDmlParsing.any_query_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (BLOB|CLOB|BFILE)
  private static boolean create_java_statement_8_0_1_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_java_statement_8_0_1_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_CLOB);
    if (!r) r = consumeToken(b, ORA_BLOB);
    if (!r) r = consumeToken(b, ORA_BFILE);
    exit_section_(b, m, null, r);
    return r;
  }

  // AS sql_string
  private static boolean create_java_statement_8_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_java_statement_8_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_AS);
    r = r && parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

}
