package com.intellij.sql.dialects.postgres;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;

import static com.intellij.lang.parser.GeneratedParserUtilBase._NONE_;
import static com.intellij.sql.dialects.postgres.PgGeneratedParser.table_opt_column_list;
import static com.intellij.sql.dialects.postgres.PgGeneratedParserUtil.*;
import static com.intellij.sql.dialects.postgres.PgTypes.*;

/**
 * Every rule here uses Grammar-Kit pin semantics: once the leading keyword is consumed (p), the
 * rule reports success even if the rest fails, so errors stay local instead of rolling back.
 */
@SuppressWarnings({ "WeakerAccess", "SimplifiableIfStatement" })
public class PgOtherParsing {
  // Alternatives are tried in order and the first match wins, so a keyword that prefixes another
  // alternative must come after the longer form.
  static boolean rs_copy_parameters(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "rs_copy_parameters")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_MANIFEST);
    if (!r) r = consumeToken(b, PG_ENCRYPTED);
    if (!r) r = rs_copy_parameters_2(b, l + 1);
    if (!r) r = rs_copy_parameters_3(b, l + 1);
    if (!r) r = consumeToken(b, PG_SSH);
    if (!r) r = rs_copy_parameters_5(b, l + 1);
    if (!r) r = consumeToken(b, PG_BZIP2);
    if (!r) r = consumeToken(b, PG_GZIP);
    if (!r) r = consumeToken(b, PG_LZOP);
    if (!r) r = rs_copy_parameters_9(b, l + 1);
    // A bare format clause without FORMAT or AS is tried only after the prefixed form, which needs
    // at least one of those words.
    if (!r) r = rs_copy_data_format(b, l + 1);
    if (!r) r = rs_data_conversion(b, l + 1);
    if (!r) r = rs_data_load(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean rs_copy_parameters_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "rs_copy_parameters_2")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, PG_MASTER_SYMMETRIC_KEY);
    p = r;
    // Pinned on the keyword: a missing string still counts as a parsed clause, and the error is
    // left inside this section.
    r = r && parseString(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean rs_copy_parameters_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "rs_copy_parameters_3")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, PG_REGION);
    p = r;
    // The optional AS never fails, so report_error_ only matters when the recursion guard trips;
    // the string is still attempted after that so later input keeps its structure.
    r = r && report_error_(b, rs_copy_parameters_3_1(b, l + 1));
    // Evaluated whenever the keyword was seen (p), not only when r held, so a failed earlier part
    // does not skip parsing the string.
    r = p && parseString(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean rs_copy_parameters_3_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "rs_copy_parameters_3_1")) return false;
    consumeToken(b, PG_AS);
    return true;
  }

  private static boolean rs_copy_parameters_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "rs_copy_parameters_5")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, PG_READRATIO);
    p = r;
    r = r && parseNumber(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean rs_copy_parameters_9(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "rs_copy_parameters_9")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // Either FORMAT [AS] or a lone AS has to be present; without one of them this alternative
    // fails unpinned and rolls back.
    r = rs_copy_parameters_9_0(b, l + 1);
    p = r;
    r = r && rs_copy_data_format(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean rs_copy_parameters_9_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "rs_copy_parameters_9_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = rs_copy_parameters_9_0_0(b, l + 1);
    if (!r) r = consumeToken(b, PG_AS);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean rs_copy_parameters_9_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "rs_copy_parameters_9_0_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, PG_FORMAT);
    p = r;
    // AS after FORMAT is optional and always succeeds, so FORMAT alone is enough to pin the
    // clause.
    r = r && rs_copy_parameters_9_0_0_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean rs_copy_parameters_9_0_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "rs_copy_parameters_9_0_0_1")) return false;
    consumeToken(b, PG_AS);
    return true;
  }

  // Pinned on the table and column list: once that parses, FROM, the source string, the
  // authorization list and the parameters are each attempted in turn, with errors reported instead
  // of abandoning the statement.
  static boolean rs_copy_statement_tail(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "rs_copy_statement_tail")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = table_opt_column_list(b, l + 1);
    p = r;
    r = r && report_error_(b, consumeToken(b, PG_FROM));
    // Chained on p rather than r, so a missing FROM still lets the string and the clauses after it
    // parse.
    r = p && report_error_(b, parseString(b, l + 1)) && r;
    r = p && report_error_(b, rs_copy_statement_tail_3(b, l + 1)) && r;
    // Its result has no report_error_ wrapper because the parameter list accepts zero items and
    // always returns true.
    r = p && rs_copy_statement_tail_4(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // One or more authorization clauses: the first is required, and the rest repeat until one fails.
  private static boolean rs_copy_statement_tail_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "rs_copy_statement_tail_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = rs_copy_authorization(b, l + 1);
    while (r) {
      int c = current_position_(b);
      if (!rs_copy_authorization(b, l + 1)) break;
      // Stops the loop if an iteration consumed no tokens; otherwise a rule that succeeds on empty
      // input would spin forever.
      if (!empty_element_parsed_guard_(b, "rs_copy_statement_tail_3", c)) break;
    }
    exit_section_(b, m, null, r);
    return r;
  }

  // Zero or more copy parameters, so an empty tail is valid and this always returns true.
  private static boolean rs_copy_statement_tail_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "rs_copy_statement_tail_4")) return false;
    while (true) {
      int c = current_position_(b);
      if (!rs_copy_parameters(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "rs_copy_statement_tail_4", c)) break;
    }
    return true;
  }

  // Order matters for keywords that share a prefix in the token stream; each pinned alternative
  // claims its keyword before the next is tried.
  static boolean rs_data_conversion(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "rs_data_conversion")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_ACCEPTANYDATE);
    if (!r) r = rs_data_conversion_1(b, l + 1);
    if (!r) r = consumeToken(b, PG_BLANKSASNULL);
    if (!r) r = rs_data_conversion_3(b, l + 1);
    if (!r) r = consumeToken(b, PG_EMPTYASNULL);
    if (!r) r = rs_data_conversion_5(b, l + 1);
    if (!r) r = consumeToken(b, PG_ESCAPE);
    if (!r) r = consumeToken(b, PG_EXPLICIT_IDS);
    if (!r) r = consumeToken(b, PG_FILLRECORD);
    if (!r) r = consumeToken(b, PG_IGNOREBLANKLINES);
    if (!r) r = rs_data_conversion_10(b, l + 1);
    if (!r) r = rs_data_conversion_11(b, l + 1);
    if (!r) r = consumeToken(b, PG_REMOVEQUOTES);
    if (!r) r = consumeToken(b, PG_ROUNDEC);
    if (!r) r = rs_data_conversion_14(b, l + 1);
    if (!r) r = consumeToken(b, PG_TRIMBLANKS);
    if (!r) r = consumeToken(b, PG_TRUNCATECOLUMNS);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean rs_data_conversion_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "rs_data_conversion_1")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, PG_ACCEPTINVCHARS);
    p = r;
    r = r && report_error_(b, rs_data_conversion_1_1(b, l + 1));
    r = p && parseString(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean rs_data_conversion_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "rs_data_conversion_1_1")) return false;
    consumeToken(b, PG_AS);
    return true;
  }

  private static boolean rs_data_conversion_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "rs_data_conversion_3")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, PG_DATEFORMAT);
    p = r;
    r = r && report_error_(b, rs_data_conversion_3_1(b, l + 1));
    r = p && parseString(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean rs_data_conversion_3_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "rs_data_conversion_3_1")) return false;
    consumeToken(b, PG_AS);
    return true;
  }

  private static boolean rs_data_conversion_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "rs_data_conversion_5")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, PG_ENCODING);
    p = r;
    r = r && report_error_(b, rs_data_conversion_5_1(b, l + 1));
    r = p && rs_file_encoding(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean rs_data_conversion_5_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "rs_data_conversion_5_1")) return false;
    consumeToken(b, PG_AS);
    return true;
  }

  private static boolean rs_data_conversion_10(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "rs_data_conversion_10")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, PG_IGNOREHEADER);
    p = r;
    r = r && report_error_(b, rs_data_conversion_10_1(b, l + 1));
    r = p && parseNumber(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean rs_data_conversion_10_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "rs_data_conversion_10_1")) return false;
    consumeToken(b, PG_AS);
    return true;
  }

  private static boolean rs_data_conversion_11(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "rs_data_conversion_11")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // NULL AS is consumed as a pair with the pin after the first token, so NULL alone pins and the
    // missing AS is reported here.
    r = consumeTokens(b, 1, PG_NULL, PG_AS);
    p = r;
    r = r && parseString(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean rs_data_conversion_14(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "rs_data_conversion_14")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, PG_TIMEFORMAT);
    p = r;
    r = r && report_error_(b, rs_data_conversion_14_1(b, l + 1));
    r = p && parseString(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean rs_data_conversion_14_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "rs_data_conversion_14_1")) return false;
    consumeToken(b, PG_AS);
    return true;
  }

  // The load options are tried in order; NOLOAD takes no argument while the others take a number
  // or an optional switch.
  static boolean rs_data_load(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "rs_data_load")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = rs_data_load_0(b, l + 1);
    if (!r) r = rs_data_load_1(b, l + 1);
    if (!r) r = rs_data_load_2(b, l + 1);
    if (!r) r = consumeToken(b, PG_NOLOAD);
    if (!r) r = rs_data_load_4(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean rs_data_load_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "rs_data_load_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, PG_COMPROWS);
    p = r;
    r = r && parseNumber(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean rs_data_load_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "rs_data_load_1")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, PG_COMPUPDATE);
    p = r;
    // The switch value is optional, so COMPUPDATE alone is a complete clause, and rs_data_load_1_1
    // always returns true.
    r = r && rs_data_load_1_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean rs_data_load_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "rs_data_load_1_1")) return false;
    rs_data_load_1_1_0(b, l + 1);
    return true;
  }

  // Accepts ON, OFF, TRUE or FALSE as equivalent switch spellings; no other words are allowed.
  private static boolean rs_data_load_1_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "rs_data_load_1_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_ON);
    if (!r) r = consumeToken(b, PG_OFF);
    if (!r) r = consumeToken(b, PG_TRUE);
    if (!r) r = consumeToken(b, PG_FALSE);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean rs_data_load_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "rs_data_load_2")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, PG_MAXERROR);
    p = r;
    r = r && report_error_(b, rs_data_load_2_1(b, l + 1));
    r = p && parseNumber(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean rs_data_load_2_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "rs_data_load_2_1")) return false;
    consumeToken(b, PG_AS);
    return true;
  }

  // Same shape as COMPUPDATE: STATUPDATE with an optional ON, OFF, TRUE or FALSE.
  private static boolean rs_data_load_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "rs_data_load_4")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, PG_STATUPDATE);
    p = r;
    r = r && rs_data_load_4_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean rs_data_load_4_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "rs_data_load_4_1")) return false;
    rs_data_load_4_1_0(b, l + 1);
    return true;
  }

  private static boolean rs_data_load_4_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "rs_data_load_4_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_ON);
    if (!r) r = consumeToken(b, PG_OFF);
    if (!r) r = consumeToken(b, PG_TRUE);
    if (!r) r = consumeToken(b, PG_FALSE);
    exit_section_(b, m, null, r);
    return r;
  }
}
