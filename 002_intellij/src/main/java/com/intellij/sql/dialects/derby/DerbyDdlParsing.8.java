package com.intellij.sql.dialects.derby;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.SqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.derby.DerbyTypes.*;

public class DerbyDdlParsing {
  /*
  <trigger time clause> ::= AFTER | NO CASCADE BEFORE
  */
  public static boolean trigger_time_clause(PsiBuilder b, final int l) {
    // The depth guard comes before the token check, so a too-deep nesting fails without looking at
    // the input.
    if (!recursion_guard_(b, l, "trigger_time_clause")) return false;
    // A cheap first-token check runs before any marker is opened, and the label is what the error
    // names as expected.
    if (!nextTokenIs(b, "<trigger time clause>", DERBY_AFTER, DERBY_NO)) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, DERBY_TRIGGER_TIME_CLAUSE, "<trigger time clause>");
    r = consumeToken(b, DERBY_AFTER);
    // With pin 0, NO CASCADE BEFORE matches only as a whole; NO alone does not match this clause.
    if (!r) r = parseTokens(b, 0, DERBY_NO, DERBY_CASCADE, DERBY_BEFORE);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /*
  type_element ::= type_element_general array_type_element? {pin=1}
  */
  static boolean type_element(PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "type_element")) return false;
    Marker m = enter_section_(b, l, _NONE_, null, "<type>");
    boolean r, p;
    r = type_element_general(b, l + 1);
    // Pinned on the base type: once it matches, a failed array part still counts as success, and
    // the error stays inside this section.
    p = r;
    r = r && type_element_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* array_type_element? */
  private static boolean type_element_1(PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "type_element_1")) return false;
    array_type_element(b, l + 1);
    // Optional part: always succeeds, whether or not an array suffix was consumed.
    return true;
  }

  /*
  type_element_char ::= (CHARACTER | CHAR) (VARYING length_definition | length_definition)? |
           VARCHAR length_definition
  */
  static boolean type_element_char(PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "type_element_char")) return false;
    Marker m = enter_section_(b, l, _NONE_, null, "<type>");
    boolean r;
    r = type_element_char_0(b, l + 1);
    if (!r) r = type_element_char_1(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  private static boolean type_element_char_0(PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "type_element_char_0")) return false;
    Marker m;
    boolean r, p;
    m = enter_section_(b, l, _NONE_);
    r = type_element_char_0_0(b, l + 1);
    p = r;
    r = r && type_element_char_0_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean type_element_char_0_0(PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "type_element_char_0_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, DERBY_CHARACTER);
    if (!r) r = consumeToken(b, DERBY_CHAR);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean type_element_char_0_1(PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "type_element_char_0_1")) return false;
    type_element_char_0_1_0(b, l + 1);
    return true;
  }

  private static boolean type_element_char_0_1_0(PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "type_element_char_0_1_0")) return false;
    Marker m;
    boolean r;
    m = enter_section_(b);
    r = type_element_char_0_1_0_0(b, l + 1);
    // VARYING is tried first. A bare length is taken only when VARYING is absent, because a
    // matched VARYING pins its branch.
    if (!r) r = length_definition(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // VARYING length_definition
  private static boolean type_element_char_0_1_0_0(PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "type_element_char_0_1_0_0")) return false;
    Marker m;
    boolean r, p;
    m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, DERBY_VARYING);
    // Once VARYING is consumed, a missing length is reported as an error here instead of falling
    // back to the bare-length alternative.
    p = r;
    r = r && length_definition(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean type_element_char_1(PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "type_element_char_1")) return false;
    Marker m;
    boolean r, p;
    m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, DERBY_VARCHAR);
    // VARCHAR requires a length; with the pin, a missing one is reported and VARCHAR is not
    // retried as another type.
    p = r;
    r = r && length_definition(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /*
  type_element_general ::= BIGINT | (BLOB | BINARY LARGE OBJECT) opt_size | BOOLEAN | clob opt_size |
          type_element_char (type_suffix for_bit_data)? | DATE | ... | XML | safe_type_ref
  */
  public static boolean type_element_general(PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "type_element_general")) return false;
    Marker m;
    boolean r;
    // Alternatives are tried in order and the first match wins. The reference alternative is last,
    // so built-in type keywords are matched before a plain type name.
    m = enter_section_(b, l, 1, DERBY_TYPE_ELEMENT, "<type>");
    r = consumeToken(b, DERBY_BIGINT);
    if (!r) r = type_element_general_1(b, l + 1);
    if (!r) r = consumeToken(b, DERBY_BOOLEAN);
    if (!r) r = type_element_general_3(b, l + 1);
    if (!r) r = type_element_general_4(b, l + 1);
    if (!r) r = consumeToken(b, DERBY_DATE);
    if (!r) r = type_element_general_6(b, l + 1);
    if (!r) r = type_element_general_7(b, l + 1);
    if (!r) r = type_element_general_8(b, l + 1);
    if (!r) r = type_element_general_9(b, l + 1);
    if (!r) r = type_element_general_10(b, l + 1);
    if (!r) r = type_element_general_11(b, l + 1);
    if (!r) r = consumeToken(b, DERBY_REAL);
    if (!r) r = consumeToken(b, DERBY_SMALLINT);
    if (!r) r = consumeToken(b, DERBY_TIMESTAMP);
    if (!r) r = consumeToken(b, DERBY_TIME);
    if (!r) r = consumeToken(b, DERBY_XML);
    if (!r) r = safe_type_ref(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* (BLOB | BINARY LARGE OBJECT) opt_size */
  private static boolean type_element_general_1(PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "type_element_general_1")) return false;
    Marker m;
    boolean r, p;
    m = enter_section_(b, l, _NONE_);
    r = type_element_general_1_0(b, l + 1);
    p = r;
    r = r && opt_size(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // BLOB | BINARY LARGE OBJECT
  private static boolean type_element_general_1_0(PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "type_element_general_1_0")) return false;
    Marker m;
    boolean r;
    m = enter_section_(b);
    r = consumeToken(b, DERBY_BLOB);
    // With pin 1, once BINARY is consumed, a missing LARGE or OBJECT is reported instead of the
    // alternative failing silently.
    if (!r) r = parseTokens(b, 1, DERBY_BINARY, DERBY_LARGE, DERBY_OBJECT);
    exit_section_(b, m, null, r);
    return r;
  }

  /* clob opt_size */
  private static boolean type_element_general_3(PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "type_element_general_3")) return false;
    Marker m;
    boolean r, p;
    m = enter_section_(b, l, _NONE_);
    r = clob(b, l + 1);
    p = r;
    r = r && opt_size(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* type_element_char (type_suffix for_bit_data)? */
  private static boolean type_element_general_4(PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "type_element_general_4")) return false;
    Marker m;
    boolean r, p;
    m = enter_section_(b, l, _NONE_);
    r = type_element_char(b, l + 1);
    p = r;
    r = r && type_element_general_4_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (type_suffix for_bit_data)?
  private static boolean type_element_general_4_1(PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "type_element_general_4_1")) return false;
    // The trailing modifier is optional; its result is ignored and this step always succeeds.
    type_suffix(b, l + 1, for_bit_data_parser_);
    return true;
  }

  /* (DECIMAL | DEC) scale_and_precision */
  private static boolean type_element_general_6(PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "type_element_general_6")) return false;
    Marker m;
    boolean r, p;
    m = enter_section_(b, l, _NONE_);
    r = type_element_general_6_0(b, l + 1);
    p = r;
    r = r && scale_and_precision(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // DECIMAL | DEC
  private static boolean type_element_general_6_0(PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "type_element_general_6_0")) return false;
    Marker m;
    boolean r;
    m = enter_section_(b);
    r = consumeToken(b, DERBY_DECIMAL);
    if (!r) r = consumeToken(b, DERBY_DEC);
    exit_section_(b, m, null, r);
    return r;
  }

  /* DOUBLE (PRECISION)? */
  private static boolean type_element_general_7(PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "type_element_general_7")) return false;
    Marker m;
    boolean r, p;
    m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, DERBY_DOUBLE);
    p = r;
    r = r && type_element_general_7_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (PRECISION)?
  private static boolean type_element_general_7_1(PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "type_element_general_7_1")) return false;
    // PRECISION is optional, so DOUBLE alone is a complete type.
    consumeToken(b, DERBY_PRECISION);
    return true;
  }

  /* FLOAT length_definition? */
  private static boolean type_element_general_8(PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "type_element_general_8")) return false;
    Marker m;
    boolean r, p;
    m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, DERBY_FLOAT);
    p = r;
    r = r && type_element_general_8_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // length_definition?
  private static boolean type_element_general_8_1(PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "type_element_general_8_1")) return false;
    length_definition(b, l + 1);
    return true;
  }

  /* INTEGER | INT */
  private static boolean type_element_general_9(PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "type_element_general_9")) return false;
    Marker m;
    boolean r;
    m = enter_section_(b);
    r = consumeToken(b, DERBY_INTEGER);
    if (!r) r = consumeToken(b, DERBY_INT);
    exit_section_(b, m, null, r);
    return r;
  }

  /* LONG VARCHAR (type_suffix for_bit_data)? */
  private static boolean type_element_general_10(PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "type_element_general_10")) return false;
    Marker m;
    boolean r, p;
    m = enter_section_(b, l, _NONE_);
    // Pinned on LONG: LONG without VARCHAR is reported as an error rather than left for a later
    // alternative.
    r = consumeTokens(b, 1, DERBY_LONG, DERBY_VARCHAR);
    p = r;
    r = r && type_element_general_10_2(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (type_suffix for_bit_data)?
  private static boolean type_element_general_10_2(PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "type_element_general_10_2")) return false;
    type_suffix(b, l + 1, for_bit_data_parser_);
    return true;
  }

  /* NUMERIC scale_and_precision */
  private static boolean type_element_general_11(PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "type_element_general_11")) return false;
    Marker m;
    boolean r, p;
    m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, DERBY_NUMERIC);
    p = r;
    r = r && scale_and_precision(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /*
  type_suffix ::= <parser> non_empty
  */
  public static boolean type_suffix(PsiBuilder b, final int l, final Parser parser) {
    if (!recursion_guard_(b, l, "type_suffix")) return false;
    Marker m;
    boolean r;
    m = enter_section_(b, l, 1, DERBY_TYPE_SUFFIX, null);
    // The level is passed unchanged because every shared parser object below already adds one
    // itself.
    r = parser.parse(b, l);
    r = r && DerbyGeneratedParser.non_empty(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /*
  unique_constraint_definition ::= constraint_name UNIQUE column_list_as_ref_list {pin=2}
  */
  public static boolean unique_constraint_definition(PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "unique_constraint_definition")) return false;
    // UNIQUE is also accepted as the first token, for definitions that start without a CONSTRAINT
    // clause.
    if (!nextTokenIs(b, "<constraint>", DERBY_CONSTRAINT, DERBY_UNIQUE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, DERBY_UNIQUE_CONSTRAINT_DEFINITION, "<constraint>");
    r = constraint_name(b, l + 1);
    r = r && consumeToken(b, DERBY_UNIQUE);
    // The pin falls after UNIQUE, so a bad column list keeps the constraint element and reports
    // the error inside it.
    p = r;
    r = r && DerbyGeneratedParser.column_list_as_ref_list(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /*
  view_query_clause ::= AS top_query_expression {pin=1}
  */
  public static boolean view_query_clause(PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "view_query_clause")) return false;
    if (!nextTokenIs(b, DERBY_AS)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, DERBY_AS_QUERY_CLAUSE, null);
    r = consumeToken(b, DERBY_AS);
    // Pinned on AS: a broken query after AS still yields the clause node with an error.
    p = r;
    r = r && DerbyDmlParsing.top_query_expression(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * Shared parser objects let rules such as type_suffix take a sub-rule as an argument; each one
   * adds one level, so the depth guard also counts calls made through them.
   */
  final static Parser column_alias_definition_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, final int l) {
      return column_alias_definition(b, l + 1);
    }
  };
  final static Parser comma_paren_semicolon_recover_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, final int l) {
      return DerbyGeneratedParser.comma_paren_semicolon_recover(b, l + 1);
    }
  };
  final static Parser for_bit_data_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, final int l) {
      return for_bit_data(b, l + 1);
    }
  };
  final static Parser grantee_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, final int l) {
      return grantee(b, l + 1);
    }
  };
  final static Parser order_expression_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, final int l) {
      return order_expression(b, l + 1);
    }
  };
  final static Parser role_ref_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, final int l) {
      return parseReference(b, l + 1, SqlCompositeElementTypes.SQL_ROLE_REFERENCE);
    }
  };
  final static Parser table_element_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, final int l) {
      return table_element(b, l + 1);
    }
  };
  final static Parser table_privilege_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, final int l) {
      return table_privilege(b, l + 1);
    }
  };
}
