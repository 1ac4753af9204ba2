package com.intellij.sql.dialects.oracle;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;

import static com.intellij.sql.dialects.oracle.OraGeneratedParserUtil.*;
import static com.intellij.sql.dialects.oracle.OraTypes.*;

public class OraDdlParsing {

  // NOT?
  private static boolean inheritance_option_0(PsiBuilder b, int l) {
    // NOT is optional, so this always succeeds once the depth guard passes, whether or not NOT was
    // there.
    if (!recursion_guard_(b, l, "inheritance_option_0")) return false;
    consumeToken(b, ORA_NOT);
    return true;
  }

  // OVERRIDING | FINAL | INSTANTIABLE
  private static boolean inheritance_option_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "inheritance_option_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_OVERRIDING);
    if (!r) r = consumeToken(b, ORA_FINAL);
    if (!r) r = consumeToken(b, ORA_INSTANTIABLE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // (NO INMEMORY) | (INMEMORY inmemory_parameter*)
  static boolean inmemory_clause(PsiBuilder b, int l) {
    // Every alternative starts with INMEMORY or NO, so the quick token check lets other input fail
    // without opening a section.
    if (!recursion_guard_(b, l, "inmemory_clause")) return false;
    if (!nextTokenIs(b, "", ORA_INMEMORY, ORA_NO)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = parseTokens(b, 2, ORA_NO, ORA_INMEMORY);
    // Only reached when NO INMEMORY did not match. A failed alternative leaves no tokens consumed,
    // because the section is rolled back on failure.
    if (!r) r = inmemory_clause_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // INMEMORY inmemory_parameter*
  private static boolean inmemory_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "inmemory_clause_1")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0);
    r = consumeToken(b, ORA_INMEMORY);
    // Once INMEMORY is consumed, the parameters are always accepted, since a zero-length list
    // still succeeds. This branch therefore never makes the caller try another alternative.
    p = r; // pin = 1
    r = r && inmemory_clause_1_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    // A pinned rule reports success once its pin is consumed, even if later parts failed. The
    // error is recorded here rather than backtracking into sibling alternatives.
    return r || p;
  }

  // inmemory_parameter*
  private static boolean inmemory_clause_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "inmemory_clause_1_1")) return false;
    int c = current_position_(b);
    while (true) {
      if (!inmemory_parameter(b, l + 1)) break;
      // Stops the loop if a parameter succeeded without moving the position, so a rule that
      // matches empty input cannot spin forever. The position is taken again after each element.
      if (!empty_element_parsed_guard_(b, "inmemory_clause_1_1", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  /* ********************************************************** */
  // ((NO INMEMORY) | (INMEMORY inmemory_memcompress)) column_list_as_ref_list
  static boolean inmemory_column_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "inmemory_column_clause")) return false;
    if (!nextTokenIs(b, "", ORA_INMEMORY, ORA_NO)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = inmemory_column_clause_0(b, l + 1);
    // The column list is required after either form. Without it the whole clause fails and is
    // rolled back, including the NO INMEMORY or INMEMORY part.
    r = r && OraGeneratedParser.column_list_as_ref_list(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (NO INMEMORY) | (INMEMORY inmemory_memcompress)
  private static boolean inmemory_column_clause_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "inmemory_column_clause_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = parseTokens(b, 2, ORA_NO, ORA_INMEMORY);
    if (!r) r = inmemory_column_clause_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // INMEMORY inmemory_memcompress
  private static boolean inmemory_column_clause_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "inmemory_column_clause_0_1")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0);
    r = consumeToken(b, ORA_INMEMORY);
    p = r; // pin = 1
    r = r && inmemory_memcompress(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // (MEMCOMPRESS FOR (DML | ((QUERY | CAPACITY) (LOW | HIGH)?))) | (NO MEMCOMPRESS)
  static boolean inmemory_memcompress(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "inmemory_memcompress")) return false;
    if (!nextTokenIs(b, "", ORA_MEMCOMPRESS, ORA_NO)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = inmemory_memcompress_0(b, l + 1);
    // For NO DUPLICATE, the NO MEMCOMPRESS branch does not match its second token. The caller
    // inmemory_parameter then falls through to its own NO DUPLICATE alternative.
    if (!r) r = parseTokens(b, 2, ORA_NO, ORA_MEMCOMPRESS);
    exit_section_(b, m, null, r);
    return r;
  }

  // MEMCOMPRESS FOR (DML | ((QUERY | CAPACITY) (LOW | HIGH)?))
  private static boolean inmemory_memcompress_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "inmemory_memcompress_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0);
    r = consumeTokens(b, 2, ORA_MEMCOMPRESS, ORA_FOR);
    // Pinned at the second token, so MEMCOMPRESS alone without FOR is not committed and can still
    // fail cleanly.
    p = r; // pin = 2
    r = r && inmemory_memcompress_0_2(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // DML | ((QUERY | CAPACITY) (LOW | HIGH)?)
  private static boolean inmemory_memcompress_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "inmemory_memcompress_0_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_DML);
    if (!r) r = inmemory_memcompress_0_2_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (QUERY | CAPACITY) (LOW | HIGH)?
  private static boolean inmemory_memcompress_0_2_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "inmemory_memcompress_0_2_1")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0);
    r = inmemory_memcompress_0_2_1_0(b, l + 1);
    p = r; // pin = 1
    // LOW or HIGH is optional, so QUERY or CAPACITY alone is a complete match. For example,
    // MEMCOMPRESS FOR QUERY is accepted.
    r = r && inmemory_memcompress_0_2_1_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // QUERY | CAPACITY
  private static boolean inmemory_memcompress_0_2_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "inmemory_memcompress_0_2_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_QUERY);
    if (!r) r = consumeToken(b, ORA_CAPACITY);
    exit_section_(b, m, null, r);
    return r;
  }

  // (LOW | HIGH)?
  private static boolean inmemory_memcompress_0_2_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "inmemory_memcompress_0_2_1_1")) return false;
    // The result is ignored because the group is optional. A missing LOW or HIGH leaves the
    // position unchanged.
    inmemory_memcompress_0_2_1_1_0(b, l + 1);
    return true;
  }

  // LOW | HIGH
  private static boolean inmemory_memcompress_0_2_1_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "inmemory_memcompress_0_2_1_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_LOW);
    if (!r) r = consumeToken(b, ORA_HIGH);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // inmemory_memcompress | priority | distribute | (DUPLICATE ALL?) | (NO DUPLICATE)
  static boolean inmemory_parameter(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "inmemory_parameter")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Order matters for inputs starting with NO: NO MEMCOMPRESS is tried before NO DUPLICATE. NO
    // INMEMORY matches no alternative here, which ends the parameter loops in the callers.
    r = inmemory_memcompress(b, l + 1);
    if (!r) r = inmemory_parameter_1(b, l + 1);
    if (!r) r = inmemory_parameter_2(b, l + 1);
    if (!r) r = inmemory_parameter_3(b, l + 1);
    if (!r) r = parseTokens(b, 2, ORA_NO, ORA_DUPLICATE);
    exit_section_(b, m, null, r);
    return r;
  }

  // PRIORITY (NONE | LOW | MEDIUM | HIGH | CRITICAL)
  private static boolean inmemory_parameter_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "inmemory_parameter_1")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0);
    r = consumeToken(b, ORA_PRIORITY);
    p = r; // pin = 1
    r = r && inmemory_parameter_1_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // NONE | LOW | MEDIUM | HIGH | CRITICAL
  private static boolean inmemory_parameter_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "inmemory_parameter_1_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_NONE);
    if (!r) r = consumeToken(b, ORA_LOW);
    if (!r) r = consumeToken(b, ORA_MEDIUM);
    if (!r) r = consumeToken(b, ORA_HIGH);
    if (!r) r = consumeToken(b, ORA_CRITICAL);
    exit_section_(b, m, null, r);
    return r;
  }

  // DISTRIBUTE (AUTO | BY (ROWID RANGE | PARTITION | SUBPARTITION))?
  private static boolean inmemory_parameter_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "inmemory_parameter_2")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0);
    r = consumeToken(b, ORA_DISTRIBUTE);
    p = r; // pin = 1
    // DISTRIBUTE alone is valid because its tail is optional. After BY, though, one of the listed
    // forms is expected and its absence is reported.
    r = r && inmemory_parameter_2_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (AUTO | BY (ROWID RANGE | PARTITION | SUBPARTITION))?
  private static boolean inmemory_parameter_2_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "inmemory_parameter_2_1")) return false;
    inmemory_parameter_2_1_0(b, l + 1);
    return true;
  }

  // AUTO | BY (ROWID RANGE | PARTITION | SUBPARTITION)
  private static boolean inmemory_parameter_2_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "inmemory_parameter_2_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_AUTO);
    if (!r) r = inmemory_parameter_2_1_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // BY (ROWID RANGE | PARTITION | SUBPARTITION)
  private static boolean inmemory_parameter_2_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "inmemory_parameter_2_1_0_1")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0);
    r = consumeToken(b, ORA_BY);
    p = r; // pin = 1
    r = r && inmemory_parameter_2_1_0_1_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ROWID RANGE | PARTITION | SUBPARTITION
  private static boolean inmemory_parameter_2_1_0_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "inmemory_parameter_2_1_0_1_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = parseTokens(b, 2, ORA_ROWID, ORA_RANGE);
    if (!r) r = consumeToken(b, ORA_PARTITION);
    if (!r) r = consumeToken(b, ORA_SUBPARTITION);
    exit_section_(b, m, null, r);
    return r;
  }

  // DUPLICATE ALL?
  private static boolean inmemory_parameter_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "inmemory_parameter_3")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0);
    r = consumeToken(b, ORA_DUPLICATE);
    p = r; // pin = 1
    r = r && inmemory_parameter_3_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ALL?
  private static boolean inmemory_parameter_3_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "inmemory_parameter_3_1")) return false;
    consumeToken(b, ORA_ALL);
    return true;
  }

  /* ********************************************************** */
  // (INMEMORY inmemory_parameter* inmemory_column_clause*) | (NO INMEMORY)
  static boolean inmemory_table_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "inmemory_table_clause")) return false;
    if (!nextTokenIs(b, "", ORA_INMEMORY, ORA_NO)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = inmemory_table_clause_0(b, l + 1);
    if (!r) r = parseTokens(b, 2, ORA_NO, ORA_INMEMORY);
    exit_section_(b, m, null, r);
    return r;
  }

  // INMEMORY inmemory_parameter* inmemory_column_clause*
  private static boolean inmemory_table_clause_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "inmemory_table_clause_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0);
    r = consumeToken(b, ORA_INMEMORY);
    p = r; // pin = 1
    // If the parameter list part fails after INMEMORY is pinned, the error is reported but parsing
    // continues. The column clauses are still attempted so recovery keeps going.
    r = r && report_error_(b, inmemory_table_clause_0_1(b, l + 1));
    // p is checked first and r last, so the column clauses are parsed even when an earlier part
    // failed. For example, INMEMORY PRIORITY HIGH NO INMEMORY with a column list yields one
    // parameter, then one column clause.
    r = p && inmemory_table_clause_0_2(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // inmemory_parameter*
  private static boolean inmemory_table_clause_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "inmemory_table_clause_0_1")) return false;
    int c = current_position_(b);
    while (true) {
      if (!inmemory_parameter(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "inmemory_table_clause_0_1", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // inmemory_column_clause*
  private static boolean inmemory_table_clause_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "inmemory_table_clause_0_2")) return false;
    int c = current_position_(b);
    while (true) {
      // Each column clause begins with INMEMORY or NO. The loop ends at the first token that is
      // neither, or at a column clause missing its column list.
      if (!inmemory_column_clause(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "inmemory_table_clause_0_2", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  /* ********************************************************** */
  // is|as
  static boolean is_as(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "is_as")) return false;
    if (!nextTokenIs(b, "", ORA_AS, ORA_IS)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_IS);
    if (!r) r = consumeToken(b, ORA_AS);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // KEEP | NONE | DEFAULT
  static boolean keep_none_default(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "keep_none_default")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_KEEP);
    if (!r) r = consumeToken(b, ORA_NONE);
    if (!r) r = consumeToken(b, ORA_DEFAULT);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // (COMPRESS NUMBER?) | (COMPRESS ADVANCED LOW) | NOCOMPRESS
  static boolean key_compression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "key_compression")) return false;
    if (!nextTokenIs(b, "", ORA_COMPRESS, ORA_NOCOMPRESS)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = key_compression_0(b, l + 1);
    // A pin of 0 means a partial match of these three tokens is rolled back rather than committed.
    if (!r) r = parseTokens(b, 0, ORA_COMPRESS, ORA_ADVANCED, ORA_LOW);
    if (!r) r = consumeToken(b, ORA_NOCOMPRESS);
    exit_section_(b, m, null, r);
    return r;
  }

  // COMPRESS (NUMBER)?
  private static boolean key_compression_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "key_compression_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_COMPRESS);
    r = r && key_compression_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (NUMBER)?
  private static boolean key_compression_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "key_compression_0_1")) return false;
    // The number is optional, so COMPRESS alone succeeds here, and the rule does not depend on the
    // result of parseNumber.
    parseNumber(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // '(' number_or_star length_and_opt_precision_2 ')'
  static boolean length_and_opt_precision(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "length_and_opt_precision")) return false;
    // Fails fast without a section when the next token is not an opening parenthesis, so the
    // caller can try something else.
    if (!nextTokenIs(b, ORA_LEFT_PAREN)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0);
    r = consumeToken(b, ORA_LEFT_PAREN);
    p = r; // pin = 1
    // After the opening parenthesis is pinned, each later part is still attempted even if an
    // earlier one failed. The closing parenthesis can then be consumed to resync.
    r = r && report_error_(b, number_or_star(b, l + 1));
    r = p && report_error_(b, length_and_opt_precision_2(b, l + 1)) && r;
    r = p && consumeToken(b, ORA_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

}
