package com.intellij.sql.dialects.mysql;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.SqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.mysql.MysqlTypes.*;

@SuppressWarnings({"SameParameterValue", "SameReturnValue", "unused"})
public class MysqlDdlParsing {
  // (AND tls_option)*
  private static boolean tls_option_list_1(PsiBuilder b, int l) {
    // Zero or more repetitions; always succeeds, so an empty list is valid.
    if (!recursion_guard_(b, l, "tls_option_list_1")) return false;
    int c = current_position_(b);
    while (true) {
      if (!tls_option_list_1_0(b, l + 1)) break;
      // Stops the loop if an iteration returned true without advancing, which would otherwise spin
      // forever at the same position.
      if (!empty_element_parsed_guard_(b, "tls_option_list_1", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // AND tls_option
  private static boolean tls_option_list_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "tls_option_list_1_0")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r;
    boolean p;
    r = consumeToken(b, MYSQL_AND);
    p = r;
    r = r && tls_option(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    // Returning r || p makes the pinned AND commit the loop iteration: once AND is consumed, a bad
    // tls_option is reported as an error here instead of backtracking out of the list.
    return r || p;
  }

  // pl_statement
  static boolean trigger_body(PsiBuilder b, int l) {
    return MysqlPlParsing.pl_statement(b, l + 1);
  }

  /* ********************************************************** */
  // INSERT | UPDATE | DELETE
  public static boolean trigger_event_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "trigger_event_clause")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, MYSQL_TRIGGER_EVENT_CLAUSE, "<trigger event clause>");
    r = consumeToken(b, MYSQL_INSERT);
    if (!r) r = consumeToken(b, MYSQL_UPDATE);
    if (!r) r = consumeToken(b, MYSQL_DELETE);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // FOR EACH ROW
  public static boolean trigger_granularity_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "trigger_granularity_clause")) return false;
    // Cheap lookahead so the marker is never opened when the clause cannot start here.
    if (!nextTokenIs(b, MYSQL_FOR)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, MYSQL_TRIGGER_GRANULARITY_CLAUSE, null);
    // The 1 pins after FOR: once FOR matches, missing EACH or ROW is reported as an error rather
    // than rejecting the clause.
    r = consumeTokens(b, 1, MYSQL_FOR, MYSQL_EACH, MYSQL_ROW);
    p = r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // (FOLLOWS | PRECEDES) trigger reference
  public static boolean trigger_order_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "trigger_order_clause")) return false;
    // Fast rejection on the first token; the string is the name shown in "expected" messages.
    if (!nextTokenIs(b, "<trigger order clause>", MYSQL_FOLLOWS, MYSQL_PRECEDES)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, MYSQL_TRIGGER_ORDER_CLAUSE, "<trigger order clause>");
    r = trigger_order_clause_0(b, l + 1);
    p = r;
    // The keyword is pinned, so a missing or bad trigger name yields an error inside this clause
    // instead of dropping it.
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TRIGGER_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // FOLLOWS | PRECEDES
  private static boolean trigger_order_clause_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "trigger_order_clause_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, MYSQL_FOLLOWS);
    if (!r) r = consumeToken(b, MYSQL_PRECEDES);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // BEFORE | AFTER
  public static boolean trigger_time_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "trigger_time_clause")) return false;
    if (!nextTokenIs(b, "<trigger time clause>", MYSQL_AFTER, MYSQL_BEFORE)) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, MYSQL_TRIGGER_TIME_CLAUSE, "<trigger time clause>");
    // BEFORE is tried first, but the lookahead above admits only these two tokens, so order does
    // not change the result.
    r = consumeToken(b, MYSQL_BEFORE);
    if (!r) r = consumeToken(b, MYSQL_AFTER);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // Column data type; the alternatives are tried in order:
  //     SERIAL
  //     | BIT length_definition?
  //     | (TINYINT | SMALLINT | MEDIUMINT | INTEGER | INT | BIGINT) length_definition? type suffix
  //     | BOOLEAN
  //     | BOOL
  //     | (FLOAT | DECIMAL | DEC | NUMERIC | FIXED) scale_and_opt_precision? type suffix
  //     | (DOUBLE PRECISION? | REAL) scale_and_precision? type suffix
  //     | DATETIME length_definition?
  //     | DATE
  //     | JSON
  //     | TIMESTAMP length_definition?
  //     | TIME length_definition?
  //     | YEAR ...
  //     | ...
  //     | TINYBLOB | MEDIUMBLOB | LONGBLOB
  //     | ...
  //     | GEOMETRYCOLLECTION
  //     | POINT | LINESTRING | POLYGON | MULTIPOINT | MULTILINESTRING | MULTIPOLYGON | GEOMETRY
  public static boolean type_element(PsiBuilder b, int l) {
    // The alternatives are ordered first-match: DOUBLE must be tried as DOUBLE PRECISION? before
    // REAL, and plain keywords never overlap the prefixed forms, so reordering is harmless only
    // while no keyword starts two alternatives.
    if (!recursion_guard_(b, l, "type_element")) return false;
    boolean r;
    // Every successful alternative is wrapped in one MYSQL_TYPE_ELEMENT node; on total failure
    // "<type>" is what the error reports as expected.
    Marker m = enter_section_(b, l, _NONE_, MYSQL_TYPE_ELEMENT, "<type>");
    r = consumeToken(b, MYSQL_SERIAL);
    if (!r) r = type_element_1(b, l + 1);
    if (!r) r = type_element_2(b, l + 1);
    if (!r) r = consumeToken(b, MYSQL_BOOLEAN);
    if (!r) r = consumeToken(b, MYSQL_BOOL);
    if (!r) r = type_element_5(b, l + 1);
    if (!r) r = type_element_6(b, l + 1);
    if (!r) r = type_element_7(b, l + 1);
    if (!r) r = consumeToken(b, MYSQL_DATE);
    if (!r) r = consumeToken(b, MYSQL_JSON);
    if (!r) r = type_element_10(b, l + 1);
    if (!r) r = type_element_11(b, l + 1);
    if (!r) r = type_element_12(b, l + 1);
    if (!r) r = type_element_13(b, l + 1);
    if (!r) r = type_element_14(b, l + 1);
    if (!r) r = type_element_15(b, l + 1);
    if (!r) r = consumeToken(b, MYSQL_TINYBLOB);
    if (!r) r = consumeToken(b, MYSQL_MEDIUMBLOB);
    if (!r) r = consumeToken(b, MYSQL_LONGBLOB);
    if (!r) r = type_element_19(b, l + 1);
    if (!r) r = consumeToken(b, MYSQL_GEOMETRYCOLLECTION);
    if (!r) r = consumeToken(b, MYSQL_POINT);
    if (!r) r = consumeToken(b, MYSQL_LINESTRING);
    if (!r) r = consumeToken(b, MYSQL_POLYGON);
    if (!r) r = consumeToken(b, MYSQL_MULTIPOINT);
    if (!r) r = consumeToken(b, MYSQL_MULTILINESTRING);
    if (!r) r = consumeToken(b, MYSQL_MULTIPOLYGON);
    if (!r) r = consumeToken(b, MYSQL_GEOMETRY);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // BIT length_definition?
  private static boolean type_element_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_1")) return false;
    boolean r;
    boolean p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, MYSQL_BIT);
    // The type keyword pins the alternative: after BIT the result is true even if what follows is
    // malformed, so no later alternative is tried.
    p = r;
    r = r && type_element_1_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // length_definition?
  private static boolean type_element_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_1_1")) return false;
    // The result is ignored on purpose: the length is optional and its absence is not an error.
    length_definition(b, l + 1);
    return true;
  }

  // (TINYINT | SMALLINT | MEDIUMINT | INTEGER | INT | BIGINT) length_definition? type suffix
  private static boolean type_element_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_2")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = type_element_2_0(b, l + 1);
    p = r;
    // report_error_ records a failure of the optional part without stopping; because the part
    // always returns true, this only matters if it hits the recursion guard.
    r = r && report_error_(b, type_element_2_1(b, l + 1));
    // The trailing type suffix is parsed even when the optional length failed (p, not r, gates
    // it), so error recovery still consumes signed/zerofill words; r is kept last so the suffix
    // runs before the earlier failure is folded in.
    r = p && type_element_2_2(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // TINYINT | SMALLINT | MEDIUMINT | INTEGER | INT | BIGINT
  private static boolean type_element_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_2_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, MYSQL_TINYINT);
    if (!r) r = consumeToken(b, MYSQL_SMALLINT);
    if (!r) r = consumeToken(b, MYSQL_MEDIUMINT);
    if (!r) r = consumeToken(b, MYSQL_INTEGER);
    if (!r) r = consumeToken(b, MYSQL_INT);
    if (!r) r = consumeToken(b, MYSQL_BIGINT);
    exit_section_(b, m, null, r);
    return r;
  }

  // length_definition?
  private static boolean type_element_2_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_2_1")) return false;
    length_definition(b, l + 1);
    return true;
  }

  // type suffix around signed_zerofill (SERIAL DEFAULT VALUE)?
  private static boolean type_element_2_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_2_2")) return false;
    // The suffix parser is handed in as an object so type_suffix can place it around its own
    // wrapping; the optional result is ignored.
    type_suffix(b, l + 1, type_element_2_2_0_0_parser_);
    return true;
  }

  // signed_zerofill (SERIAL DEFAULT VALUE)?
  static final GeneratedParserUtilBase.Parser type_element_2_2_0_0_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return type_element_2_2_0_0(b, l + 1);
    }
  };

  // signed_zerofill (SERIAL DEFAULT VALUE)?
  private static boolean type_element_2_2_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_2_2_0_0")) return false;
    boolean r;
    boolean p;
    Marker m = enter_section_(b, l, _NONE_);
    // Pinned on signed_zerofill: without it the whole suffix part yields false and SERIAL DEFAULT
    // VALUE is never looked at.
    r = signed_zerofill(b, l + 1);
    p = r;
    r = r && type_element_2_2_0_0_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (SERIAL DEFAULT VALUE)?
  private static boolean type_element_2_2_0_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_2_2_0_0_1")) return false;
    // Pinned after SERIAL, so SERIAL alone followed by anything but DEFAULT VALUE is reported as
    // an error, not skipped.
    parseTokens(b, 1, MYSQL_SERIAL, MYSQL_DEFAULT, MYSQL_VALUE);
    return true;
  }

  // (FLOAT | DECIMAL | DEC | NUMERIC | FIXED) scale_and_opt_precision? type suffix
  private static boolean type_element_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_5")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = type_element_5_0(b, l + 1);
    p = r;
    // Same shape as the integer types, but the optional part is scale_and_opt_precision, so a
    // second number may be omitted.
    r = r && report_error_(b, type_element_5_1(b, l + 1));
    r = p && type_element_5_2(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // FLOAT | DECIMAL | DEC | NUMERIC | FIXED
  private static boolean type_element_5_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_5_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, MYSQL_FLOAT);
    if (!r) r = consumeToken(b, MYSQL_DECIMAL);
    if (!r) r = consumeToken(b, MYSQL_DEC);
    if (!r) r = consumeToken(b, MYSQL_NUMERIC);
    if (!r) r = consumeToken(b, MYSQL_FIXED);
    exit_section_(b, m, null, r);
    return r;
  }

  // scale_and_opt_precision?
  private static boolean type_element_5_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_5_1")) return false;
    scale_and_opt_precision(b, l + 1);
    return true;
  }

  // type suffix around signed_zerofill
  private static boolean type_element_5_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_5_2")) return false;
    // Floating and fixed-point types take only signed_zerofill, with no SERIAL DEFAULT VALUE tail.
    type_suffix(b, l + 1, signed_zerofill_parser_);
    return true;
  }

  // signed_zerofill
  static final GeneratedParserUtilBase.Parser signed_zerofill_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return signed_zerofill(b, l + 1);
    }
  };

  // (DOUBLE PRECISION? | REAL) scale_and_precision? type suffix
  private static boolean type_element_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_6")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = type_element_6_0(b, l + 1);
    p = r;
    // Unlike type_element_5 this uses scale_and_precision, the form in which both numbers are
    // expected.
    r = r && report_error_(b, type_element_6_1(b, l + 1));
    r = p && type_element_6_2(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // DOUBLE PRECISION? | REAL
  private static boolean type_element_6_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_6_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // DOUBLE is tried before REAL; DOUBLE alone succeeds since PRECISION is optional.
    r = type_element_6_0_0(b, l + 1);
    if (!r) r = consumeToken(b, MYSQL_REAL);
    exit_section_(b, m, null, r);
    return r;
  }

  // DOUBLE PRECISION?
  private static boolean type_element_6_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_6_0_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, MYSQL_DOUBLE);
    p = r;
    r = r && type_element_6_0_0_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // PRECISION?
  private static boolean type_element_6_0_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_6_0_0_1")) return false;
    // Result ignored: PRECISION is an optional word after DOUBLE.
    consumeToken(b, MYSQL_PRECISION);
    return true;
  }

  // scale_and_precision?
  private static boolean type_element_6_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_6_1")) return false;
    scale_and_precision(b, l + 1);
    return true;
  }

  // type suffix around signed_zerofill
  private static boolean type_element_6_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_6_2")) return false;
    type_suffix(b, l + 1, signed_zerofill_parser_);
    return true;
  }

  // DATETIME length_definition?
  private static boolean type_element_7(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_7")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, MYSQL_DATETIME);
    p = r;
    r = r && type_element_7_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // length_definition?
  private static boolean type_element_7_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_7_1")) return false;
    length_definition(b, l + 1);
    return true;
  }

  // TIMESTAMP length_definition?
  private static boolean type_element_10(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_10")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, MYSQL_TIMESTAMP);
    p = r;
    r = r && type_element_10_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // length_definition?
  private static boolean type_element_10_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_10_1")) return false;
    length_definition(b, l + 1);
    return true;
  }

  // TIME length_definition?
  private static boolean type_element_11(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_11")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, MYSQL_TIME);
    p = r;
    r = r && type_element_11_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // length_definition?
  private static boolean type_element_11_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_11_1")) return false;
    length_definition(b, l + 1);
    return true;
  }

  // YEAR followed by its optional part
  private static boolean type_element_12(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_12")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // YEAR is pinned, so once matched the alternative succeeds and later ones in type_element are
    // skipped even if its tail is malformed.
    r = consumeToken(b, MYSQL_YEAR);
    p = r;
    r = r && type_element_12_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

}
