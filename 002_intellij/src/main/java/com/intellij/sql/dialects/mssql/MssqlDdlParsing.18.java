package com.intellij.sql.dialects.mssql;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.lang.parser.GeneratedParserUtilBase._NONE_;
import static com.intellij.lang.parser.GeneratedParserUtilBase._NOT_;
import static com.intellij.sql.dialects.mssql.MssqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.mssql.MssqlTypes.*;

// Parser rules for MSSQL column definitions: generated-always and identity clauses,
// masking, nullability, indexes and keys, and the generic column option dispatcher.
public class MssqlDdlParsing {
  /**
   * Adapter so that p_list can call the private option rule for each list item; every item is
   * parsed one nesting level deeper.
   */
  final static GeneratedParserUtilBase.Parser column_index_definition_4_0_1_0_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder p, int l) {
      return column_index_definition_4_0_1_0(p, l + 1);
    }
  };

  // (FOREIGN KEY)?
  private static boolean column_foreign_key_definition_2(PsiBuilder b, int l) {
    // Optional prefix: the result is ignored, so this always succeeds. With pin 0 the pair is
    // matched as a whole, so a lone FOREIGN is not consumed here.
    if (!recursion_guard_(b, l, "column_foreign_key_definition_2")) return false;
    parseTokens(b, 0, MSSQL_FOREIGN, MSSQL_KEY);
    return true;
  }

  // column_list_as_ref_list?
  private static boolean column_foreign_key_definition_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_foreign_key_definition_3")) return false;
    MssqlGeneratedParser.column_list_as_ref_list(b, l + 1);
    return true;
  }

  /**
   * GENERATED ALWAYS AS ROW (START | END) HIDDEN?
   */
  public static boolean column_generate_always_clause(PsiBuilder b, int l) {
    // Every rule gives up once nesting passes the guard's limit; l grows by one with each nested
    // call.
    if (!recursion_guard_(b, l, "column_generate_always_clause")) return false;
    // Cheap first-token check, so non-matching input fails without opening a section.
    if (!nextTokenIs(b, MSSQL_GENERATED)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, MSSQL_COLUMN_GENERATE_ALWAYS_CLAUSE, null);
    // Pinned on GENERATED: once it matches, the clause is committed, and missing ALWAYS, AS, ROW
    // or START/END are reported as errors rather than undone.
    r = consumeTokens(b, 1, MSSQL_GENERATED, MSSQL_ALWAYS, MSSQL_AS, MSSQL_ROW);
    p = r; // pin = 1
    r = r && report_error_(b, column_generate_always_clause_4(b, l + 1));
    // HIDDEN is still tried after a missing START/END, so parsing recovers past the gap; r stays
    // false, which keeps the error.
    r = p && column_generate_always_clause_5(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    // A pinned clause reports success even when incomplete, so column_option does not go on to try
    // later alternatives.
    return r || p;
  }

  // START | END
  private static boolean column_generate_always_clause_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_generate_always_clause_4")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MSSQL_START);
    if (!r) r = consumeToken(b, MSSQL_END);
    exit_section_(b, m, null, r);
    return r;
  }

  // HIDDEN?
  private static boolean column_generate_always_clause_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_generate_always_clause_5")) return false;
    consumeToken(b, MSSQL_HIDDEN);
    return true;
  }

  /**
   * IDENTITY (LEFT_PAREN MSSQL_NUMBER COMMA MSSQL_NUMBER RIGHT_PAREN)?
   */
  public static boolean column_generated_as_identity_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_generated_as_identity_clause")) return false;
    if (!nextTokenIs(b, MSSQL_IDENTITY)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, MSSQL_COLUMN_GENERATED_AS_IDENTITY_CLAUSE, null);
    r = consumeToken(b, MSSQL_IDENTITY);
    p = r; // pin = 1
    // IDENTITY alone is valid. An incomplete seed/increment group such as "(1," is rolled back as
    // a whole and its tokens are left to the caller.
    r = r && column_generated_as_identity_clause_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (LEFT_PAREN MSSQL_NUMBER COMMA MSSQL_NUMBER RIGHT_PAREN)?
  private static boolean column_generated_as_identity_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_generated_as_identity_clause_1")) return false;
    column_generated_as_identity_clause_1_0(b, l + 1);
    return true;
  }

  // LEFT_PAREN MSSQL_NUMBER COMMA MSSQL_NUMBER RIGHT_PAREN
  private static boolean column_generated_as_identity_clause_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_generated_as_identity_clause_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MSSQL_LEFT_PAREN);
    r = r && parseNumber(b, l + 1);
    r = r && consumeToken(b, MSSQL_COMMA);
    r = r && parseNumber(b, l + 1);
    r = r && consumeToken(b, MSSQL_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * MSSQL_AS value_expression computed_column_option*
   */
  public static boolean column_generated_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_generated_clause")) return false;
    if (!nextTokenIs(b, MSSQL_AS)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, MSSQL_COLUMN_GENERATED_CLAUSE, null);
    r = consumeToken(b, MSSQL_AS);
    p = r; // pin = 1
    r = r && report_error_(b, MssqlExpressionParsing.value_expression(b, l + 1));
    // Options are parsed even when the expression failed, so a broken expression does not hide the
    // options that follow.
    r = p && column_generated_clause_2(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // computed_column_option*
  private static boolean column_generated_clause_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_generated_clause_2")) return false;
    int c = current_position_(b);
    while (true) {
      if (!computed_column_option(b, l + 1)) break;
      // Stops the loop if an option succeeds without consuming input, which would otherwise repeat
      // forever.
      if (!empty_element_parsed_guard_(b, "column_generated_clause_2", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // INDEX index_reference (CLUSTERED | NONCLUSTERED HASH?)? where_clause? (WITH index options)?
  // on_partition_scheme_clause? filestream_on_clause?
  public static boolean column_index_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_index_definition")) return false;
    if (!nextTokenIs(b, MSSQL_INDEX)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, MSSQL_INDEX_DEFINITION, null);
    r = consumeToken(b, MSSQL_INDEX);
    p = r; // pin = 1
    r = r && report_error_(b, parseReference(b, l + 1, SqlCompositeElementTypes.SQL_INDEX_REFERENCE));
    // After the pin, each optional part is tried in turn whatever happened earlier; r only records
    // whether all of them succeeded.
    r = p && report_error_(b, column_index_definition_2(b, l + 1)) && r;
    r = p && report_error_(b, column_index_definition_3(b, l + 1)) && r;
    r = p && report_error_(b, column_index_definition_4(b, l + 1)) && r;
    r = p && report_error_(b, column_index_definition_5(b, l + 1)) && r;
    r = p && column_index_definition_6(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (CLUSTERED | NONCLUSTERED HASH?)?
  private static boolean column_index_definition_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_index_definition_2")) return false;
    column_index_definition_2_0(b, l + 1);
    return true;
  }

  // CLUSTERED | NONCLUSTERED HASH?
  private static boolean column_index_definition_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_index_definition_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MSSQL_CLUSTERED);
    if (!r) r = column_index_definition_2_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // NONCLUSTERED HASH?
  private static boolean column_index_definition_2_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_index_definition_2_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MSSQL_NONCLUSTERED);
    r = r && column_index_definition_2_0_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // HASH?
  private static boolean column_index_definition_2_0_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_index_definition_2_0_1_1")) return false;
    consumeToken(b, MSSQL_HASH);
    return true;
  }

  // where_clause?
  private static boolean column_index_definition_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_index_definition_3")) return false;
    MssqlDmlParsing.where_clause(b, l + 1);
    return true;
  }

  // (WITH LEFT_PAREN index_option (COMMA index_option)* RIGHT_PAREN)?
  private static boolean column_index_definition_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_index_definition_4")) return false;
    column_index_definition_4_0(b, l + 1);
    return true;
  }

  // WITH LEFT_PAREN index_option (COMMA index_option)* RIGHT_PAREN
  private static boolean column_index_definition_4_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_index_definition_4_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, MSSQL_WITH);
    p = r; // pin = 1
    // WITH pins this group, so once WITH is consumed the option list must follow.
    r = r && MssqlGeneratedParser.p_list(b, l + 1, column_index_definition_4_0_1_0_parser_);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // relational_index_option | bucket_count
  private static boolean column_index_definition_4_0_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_index_definition_4_0_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // relational_index_option is tried before bucket_count; the first match wins.
    r = relational_index_option(b, l + 1);
    if (!r) r = bucket_count(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // on_partition_scheme_clause?
  private static boolean column_index_definition_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_index_definition_5")) return false;
    on_partition_scheme_clause(b, l + 1);
    return true;
  }

  // filestream_on_clause?
  private static boolean column_index_definition_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_index_definition_6")) return false;
    filestream_on_clause(b, l + 1);
    return true;
  }

  // (CLUSTERED | NONCLUSTERED)? index_column_list_as_ref_list? with_options?
  static boolean column_key_tail(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_key_tail")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Every part is optional, so this only fails when the recursion guard trips.
    r = column_key_tail_0(b, l + 1);
    r = r && column_key_tail_1(b, l + 1);
    r = r && column_key_tail_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (CLUSTERED | NONCLUSTERED)?
  private static boolean column_key_tail_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_key_tail_0")) return false;
    column_key_tail_0_0(b, l + 1);
    return true;
  }

  // CLUSTERED | NONCLUSTERED
  private static boolean column_key_tail_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_key_tail_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MSSQL_CLUSTERED);
    if (!r) r = consumeToken(b, MSSQL_NONCLUSTERED);
    exit_section_(b, m, null, r);
    return r;
  }

  // index_column_list_as_ref_list?
  private static boolean column_key_tail_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_key_tail_1")) return false;
    MssqlGeneratedParser.index_column_list_as_ref_list(b, l + 1);
    return true;
  }

  // with_options?
  private static boolean column_key_tail_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_key_tail_2")) return false;
    column_key_tail_2_0(b, l + 1);
    return true;
  }

  // WITH FILLFACTOR OP_EQ MSSQL_NUMBER | index_with_options_clause
  private static boolean column_key_tail_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_key_tail_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The FILLFACTOR form is tried first. Its section is not pinned, so on failure the input
    // rewinds and index_with_options_clause sees WITH again.
    r = column_key_tail_2_0_0(b, l + 1);
    if (!r) r = index_with_options_clause(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // WITH FILLFACTOR OP_EQ MSSQL_NUMBER
  private static boolean column_key_tail_2_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_key_tail_2_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, MSSQL_WITH, MSSQL_FILLFACTOR, MSSQL_OP_EQ);
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * MSSQL_MASKED WITH LEFT_PAREN MSSQL_FUNCTION OP_EQ parseString RIGHT_PAREN
   */
  public static boolean column_masked_with_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_masked_with_clause")) return false;
    if (!nextTokenIs(b, MSSQL_MASKED)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, MSSQL_COLUMN_MASKED_WITH_CLAUSE, null);
    r = consumeTokens(b, 1, MSSQL_MASKED, MSSQL_WITH, MSSQL_LEFT_PAREN, MSSQL_FUNCTION, MSSQL_OP_EQ);
    p = r; // pin = 1
    r = r && report_error_(b, parseString(b, l + 1));
    r = p && consumeToken(b, MSSQL_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // !(CONSTRAINT | KEY | INDEX) constraint_name_condition
  static boolean column_name_condition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_name_condition")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Negative lookahead: a column name may not be CONSTRAINT, KEY or INDEX, so those words begin
    // a constraint or index instead.
    r = column_name_condition_0(b, l + 1);
    r = r && constraint_name_condition(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // !column_name_condition_0_0
  private static boolean column_name_condition_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_name_condition_0")) return false;
    boolean r;
    // A _NOT_ section always rolls back, so the lookahead never consumes input whatever it
    // matches.
    Marker m = enter_section_(b, l, _NOT_);
    r = !column_name_condition_0_0(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // CONSTRAINT | KEY | INDEX
  private static boolean column_name_condition_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_name_condition_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The fast consume is used here because a failed lookahead needs no expected-token error.
    r = consumeTokenFast(b, MSSQL_CONSTRAINT);
    if (!r) r = consumeTokenFast(b, MSSQL_KEY);
    if (!r) r = consumeTokenFast(b, MSSQL_INDEX);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * column_not_null_constraint_definition ::= NOT NULL
   */
  public static boolean column_not_null_constraint_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_not_null_constraint_definition")) return false;
    if (!nextTokenIs(b, MSSQL_NOT)) return false;
    boolean r;
    // "<constraint>" names this rule in error messages.
    Marker m = enter_section_(b, l, _NONE_, MSSQL_COLUMN_NOT_NULL_CONSTRAINT_DEFINITION, "<constraint>");
    // The section is never pinned, so a NOT without NULL is rolled back and later alternatives in
    // column_option can try that NOT.
    r = consumeTokens(b, 2, MSSQL_NOT, MSSQL_NULL);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /**
   * column_nullable_constraint_definition ::= NULL
   */
  public static boolean column_nullable_constraint_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_nullable_constraint_definition")) return false;
    if (!nextTokenIs(b, MSSQL_NULL)) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, MSSQL_COLUMN_NULLABLE_CONSTRAINT_DEFINITION, "<constraint>");
    r = consumeToken(b, MSSQL_NULL);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /**
   * MSSQL_FILESTREAM
   * | collate_clause
   * | MSSQL_SPARSE
   * | column_masked_with_clause
   * | column_nullable_constraint_definition
   * | column_not_null_constraint_definition
   * | column_default_constraint_definition
   * | column_generated_as_identity_clause
   * | not_for_replication_clause
   * | column_generate_always_clause
   * | MSSQL_ROWGUIDCOL
   * | column_encrypted_clause
   * | column_option_12
   * | column_option_13
   * | column_foreign_key_definition
   * | column_check_constraint_definition
   * | column_index_definition
   */
  static boolean column_option(PsiBuilder b, int l) {
    // Alternatives are tried in order and the first success wins. A pinned clause succeeds as soon
    // as its first token matches, even if the rest is broken. So order only matters between
    // alternatives that can start with the same token.
    if (!recursion_guard_(b, l, "column_option")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // FILESTREAM, SPARSE and ROWGUIDCOL are bare keywords with no element of their own.
    r = consumeToken(b, MSSQL_FILESTREAM);
    if (!r) r = collate_clause(b, l + 1);
    if (!r) r = consumeToken(b, MSSQL_SPARSE);
    if (!r) r = column_masked_with_clause(b, l + 1);
    // NULL is tried before NOT NULL. The NOT NULL rule never commits on NOT alone, so
    // not_for_replication_clause below still gets a NOT that is not followed by NULL.
    if (!r) r = column_nullable_constraint_definition(b, l + 1);
    if (!r) r = column_not_null_constraint_definition(b, l + 1);
    if (!r) r = column_default_constraint_definition(b, l + 1);
    if (!r) r = column_generated_as_identity_clause(b, l + 1);
    if (!r) r = not_for_replication_clause(b, l + 1);
    if (!r) r = column_generate_always_clause(b, l + 1);
    if (!r) r = consumeToken(b, MSSQL_ROWGUIDCOL);
    if (!r) r = column_encrypted_clause(b, l + 1);
    if (!r) r = column_option_12(b, l + 1);
    if (!r) r = column_option_13(b, l + 1);
    if (!r) r = column_foreign_key_definition(b, l + 1);
    if (!r) r = column_check_constraint_definition(b, l + 1);
    if (!r) r = column_index_definition(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

}
