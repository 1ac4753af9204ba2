package com.intellij.sql.dialects.postgres;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;

import static com.intellij.sql.dialects.postgres.PgGeneratedParser.*;
import static com.intellij.sql.dialects.postgres.PgGeneratedParserUtil.*;
import static com.intellij.sql.dialects.postgres.PgTypes.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.*;

/**
 * Postgres and Redshift type and constraint rules. Each method matches the grammar fragment in the
 * comment above it. The int l is the nesting depth, and each step down passes l + 1 so that
 * recursion_guard_ can stop runaway nesting.
 */
@SuppressWarnings({"SimplifiableIfStatement", "UnnecessaryLocalVariable"})
public class PgDdlParsing {
  /* ********************************************************** */
  // bigint | boolean | ((character | char | nchar) varying? | varchar) length_definition_opt
  //           | national (character | char) varying? length_definition_opt | double precision | integer
  //           | (numeric | decimal | dec) scale_and_precision | real | float length_definition_opt
  //           | smallint | int | timestamp (<<isRedshift>> | length_definition_opt) <<type_suffix with_time_zone>>?
  static boolean type_element_common(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_common")) return false;
    // A null element type means no node of its own. The PG_TYPE_ELEMENT node comes from the
    // caller, for example type_element_general. "<type>" is the name shown in "expected" error
    // messages.
    Marker m = enter_section_(b, l, _NONE_, null, "<type>");
    boolean r;
    r = consumeToken(b, PG_BIGINT);
    if (!r) r = consumeToken(b, PG_BOOLEAN);
    if (!r) r = type_element_common_2(b, l + 1);
    if (!r) r = type_element_common_3(b, l + 1);
    // Both tokens are needed for this alternative, as in "double precision".
    if (!r) r = parseTokens(b, 2, PG_DOUBLE, PG_PRECISION);
    if (!r) r = consumeToken(b, PG_INTEGER);
    if (!r) r = type_element_common_6(b, l + 1);
    if (!r) r = consumeToken(b, PG_REAL);
    if (!r) r = type_element_common_8(b, l + 1);
    if (!r) r = consumeToken(b, PG_SMALLINT);
    // PG_INT is a separate token from PG_INTEGER, so trying it after integer does not hide it.
    if (!r) r = consumeToken(b, PG_INT);
    if (!r) r = type_element_common_11(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // ((character | char | nchar) varying? | varchar) length_definition_opt
  private static boolean type_element_common_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_common_2")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = type_element_common_2_0(b, l + 1);
    // Pin point. Once character, char, nchar or varchar has matched, this alternative is
    // committed. A bad length part is then reported as an error instead of letting
    // type_element_common try the later alternatives. Returning r || p keeps the result true after
    // the pin.
    p = r;
    r = r && length_definition_opt(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (character | char | nchar) varying? | varchar
  private static boolean type_element_common_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_common_2_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = type_element_common_2_0_0(b, l + 1);
    if (!r) r = consumeToken(b, PG_VARCHAR);
    exit_section_(b, m, null, r);
    return r;
  }

  // (character | char | nchar) varying?
  private static boolean type_element_common_2_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_common_2_0_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = type_element_common_2_0_0_0(b, l + 1);
    p = r;
    r = r && type_element_common_2_0_0_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // character | char | nchar
  private static boolean type_element_common_2_0_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_common_2_0_0_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, PG_CHARACTER);
    if (!r) r = consumeToken(b, PG_CHAR);
    if (!r) r = consumeToken(b, PG_NCHAR);
    exit_section_(b, m, null, r);
    return r;
  }

  // varying?
  private static boolean type_element_common_2_0_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_common_2_0_0_1")) return false;
    // The result is ignored: an absent VARYING still counts as a match. The other optional
    // wrappers that return true work the same way.
    consumeToken(b, PG_VARYING);
    return true;
  }

  // national (character | char) varying? length_definition_opt
  private static boolean type_element_common_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_common_3")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, PG_NATIONAL);
    p = r;
    // After national is pinned, every remaining part is still attempted, even if an earlier one
    // failed. report_error_ flags the failure and the chain keeps going, so "national varying(10)"
    // still reaches the length part.
    r = r && report_error_(b, type_element_common_3_1(b, l + 1));
    // p is checked before r so that this part runs even when the previous one already failed.
    r = p && report_error_(b, type_element_common_3_2(b, l + 1)) && r;
    r = p && length_definition_opt(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // character | char
  private static boolean type_element_common_3_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_common_3_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, PG_CHARACTER);
    if (!r) r = consumeToken(b, PG_CHAR);
    exit_section_(b, m, null, r);
    return r;
  }

  // varying?
  private static boolean type_element_common_3_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_common_3_2")) return false;
    consumeToken(b, PG_VARYING);
    return true;
  }

  // (numeric | decimal | dec) scale_and_precision
  private static boolean type_element_common_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_common_6")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = type_element_common_6_0(b, l + 1);
    p = r;
    r = r && scale_and_precision(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // numeric |
  //             decimal | dec
  private static boolean type_element_common_6_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_common_6_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, PG_NUMERIC);
    if (!r) r = consumeToken(b, PG_DECIMAL);
    if (!r) r = consumeToken(b, PG_DEC);
    exit_section_(b, m, null, r);
    return r;
  }

  // float length_definition_opt
  private static boolean type_element_common_8(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_common_8")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, PG_FLOAT);
    p = r;
    r = r && length_definition_opt(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // timestamp (<<isRedshift>> | length_definition_opt) <<type_suffix with_time_zone>>?
  private static boolean type_element_common_11(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_common_11")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, PG_TIMESTAMP);
    p = r;
    // Only when isRedshift fails is length_definition_opt tried. In Redshift mode, a length after
    // timestamp is therefore not consumed by this step.
    r = r && report_error_(b, type_element_common_11_1(b, l + 1));
    r = p && type_element_common_11_2(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // <<isRedshift>> | length_definition_opt
  private static boolean type_element_common_11_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_common_11_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = isRedshift(b, l + 1);
    if (!r) r = length_definition_opt(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // <<type_suffix with_time_zone>>?
  private static boolean type_element_common_11_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_common_11_2")) return false;
    type_suffix(b, l + 1, with_time_zone_parser_);
    return true;
  }

  // Adapter so that with_time_zone can be passed as a parameter to type_suffix. The other static
  // Parser fields below serve the same purpose for their rules.
  final static Parser with_time_zone_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return with_time_zone(b, l + 1);
    }
  };

  /* ********************************************************** */
  // type_element_common | type_element_additional
  public static boolean type_element_general(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_general")) return false;
    // Common types are tried before additional ones, and user_type in type_element_inner comes
    // last. A built-in type name is therefore never read as a user type reference.
    Marker m = enter_section_(b, l, _NONE_, PG_TYPE_ELEMENT, "<type>");
    boolean r;
    r = type_element_common(b, l + 1);
    if (!r) r = type_element_additional(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // type_element_general | user_type
  static boolean type_element_inner(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_inner")) return false;
    Marker m = enter_section_(b, l, _NONE_, null, "<type>");
    boolean r;
    r = type_element_general(b, l + 1);
    if (!r) r = user_type(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // <<isPostgres>> type_element
  //   | <<isRedshift>> type_element_limited_rs
  static boolean type_element_limited(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_limited")) return false;
    Marker m = enter_section_(b, l, _NONE_, null, "<type>");
    boolean r;
    // The dialect checks choose the branch: Postgres gets the full type_element, Redshift gets the
    // restricted rule. If neither check passes, no type is matched here.
    r = type_element_limited_0(b, l + 1);
    if (!r) r = type_element_limited_1(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // <<isPostgres>> type_element
  private static boolean type_element_limited_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_limited_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = isPostgres(b, l + 1);
    r = r && type_element(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // <<isRedshift>> type_element_limited_rs
  private static boolean type_element_limited_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_limited_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = isRedshift(b, l + 1);
    r = r && type_element_limited_rs(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (type_element_rs_general | user_type) rs_skip_array?
  static boolean type_element_limited_rs(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_limited_rs")) return false;
    Marker m = enter_section_(b, l, _NONE_, null, "<type>");
    boolean r, p;
    // Pin after the base type, so the optional array part below can never make this rule fail.
    r = type_element_limited_rs_0(b, l + 1);
    p = r;
    r = r && type_element_limited_rs_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // type_element_rs_general | user_type
  private static boolean type_element_limited_rs_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_limited_rs_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = type_element_rs_general(b, l + 1);
    if (!r) r = user_type(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // rs_skip_array?
  private static boolean type_element_limited_rs_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_limited_rs_1")) return false;
    rs_skip_array(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // <<comma_list type_element_ext>>
  static boolean type_element_list(PsiBuilder b, int l) {
    return comma_list(b, l + 1, type_element_ext_parser_);
  }

  final static Parser type_element_ext_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return PgPlParsing.type_element_ext(b, l + 1);
    }
  };

  /* ********************************************************** */
  // type_element_common
  //     | <<parseAndMarkError "unsupported type" type_element_additional>>
  public static boolean type_element_rs_general(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_rs_general")) return false;
    // _COLLAPSE_ lets the builder drop this node when it would only wrap a single child of the
    // same extent.
    Marker m = enter_section_(b, l, _COLLAPSE_, PG_TYPE_ELEMENT, "<type>");
    boolean r;
    r = type_element_common(b, l + 1);
    // Types outside the common set are still parsed, but they are flagged with "unsupported type"
    // for Redshift.
    if (!r) r = parseAndMarkError(b, l + 1, "unsupported type", type_element_additional_parser_);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  final static Parser type_element_additional_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return type_element_additional(b, l + 1);
    }
  };

  /* ********************************************************** */
  // <<comma_list type_ref>>
  static boolean type_ref_list(PsiBuilder b, int l) {
    return comma_list(b, l + 1, type_ref_parser_);
  }

  final static Parser type_ref_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return parseReference(b, l + 1, SQL_TYPE_REFERENCE);
    }
  };

  /* ********************************************************** */
  // <<param>> non_empty
  public static boolean type_suffix(PsiBuilder b, int l, Parser _param) {
    if (!recursion_guard_(b, l, "type_suffix")) return false;
    Marker m = enter_section_(b, l, _COLLAPSE_, PG_TYPE_SUFFIX, null);
    boolean r;
    // l is passed unchanged, because each Parser adapter adds 1 itself.
    r = _param.parse(b, l);
    // The suffix must also satisfy non_empty after the parameter rule matches.
    r = r && non_empty(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // identifier type_element
  public static boolean typed_column_alias_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "typed_column_alias_definition")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _COLLAPSE_, PG_COLUMN_ALIAS_DEFINITION, "<typed column alias definition>");
    r = parseIdentifier(b, l + 1);
    // Both the identifier and the type are required, and there is no pin. A missing type rolls
    // back the whole alias definition.
    r = r && type_element(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // <<p_list typmod_0_0>>
  static boolean typmod(PsiBuilder b, int l) {
    return p_list(b, l + 1, typmod_0_0_parser_);
  }

  final static Parser typmod_0_0_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return typmod_0_0(b, l + 1);
    }
  };

  // empty lookahead, then typmod_item
  private static boolean typmod_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "typmod_0_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // The _AND_ lookahead below always succeeds, so p is always true here. That commits every list
    // item: a bad typmod_item is reported as an error inside the list instead of quietly ending
    // it.
    r = typmod_0_0_0(b, l + 1);
    p = r;
    r = r && typmod_item(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // lookahead that always matches
  private static boolean typmod_0_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "typmod_0_0_0")) return false;
    // _AND_ is a lookahead, so it consumes nothing even though its inner rule succeeds.
    Marker m = enter_section_(b, l, _AND_);
    boolean r;
    r = typmod_0_0_0_0(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  private static boolean typmod_0_0_0_0(PsiBuilder b, int l) {
    return true;
  }

  /* ********************************************************** */
  // identifier | string | sign? number
  static boolean typmod_item(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "typmod_item")) return false;
    // If every alternative fails, exit_section_ rolls the builder back to this marker.
    Marker m = enter_section_(b);
    boolean r;
    r = consumeIdentifier(b, l + 1);
    if (!r) r = consumeStringToken(b, l + 1);
    if (!r) r = typmod_item_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // sign? number
  private static boolean typmod_item_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "typmod_item_2")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // The sign is optional and allowed only before a number. "-3" and "+3" match, while "-x" fails
    // this branch and is rolled back.
    r = typmod_item_2_0(b, l + 1);
    r = r && consumeNumericToken(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // sign?
  private static boolean typmod_item_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "typmod_item_2_0")) return false;
    typmod_item_2_0_0(b, l + 1);
    return true;
  }

  // sign
  private static boolean typmod_item_2_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "typmod_item_2_0_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, PG_OP_PLUS);
    if (!r) r = consumeToken(b, PG_OP_MINUS);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // constraint_name? unique column_list_as_ref_list index_parameter* constraint_characteristic_clause?
  public static boolean unique_constraint_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "unique_constraint_definition")) return false;
    // Quick exit unless the next token is CONSTRAINT or UNIQUE. The "<constraint>" label goes into
    // the expected-token message.
    if (!nextTokenIs(b, "<constraint>", PG_CONSTRAINT, PG_UNIQUE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, PG_UNIQUE_CONSTRAINT_DEFINITION, "<constraint>");
    r = unique_constraint_definition_0(b, l + 1);
    r = r && consumeToken(b, PG_UNIQUE);
    // The pin falls after UNIQUE, not after the optional name. "CONSTRAINT c" followed by
    // something other than UNIQUE rolls back and returns false, so other constraint rules can
    // still match it.
    p = r;
    r = r && report_error_(b, column_list_as_ref_list(b, l + 1));
    r = p && report_error_(b, unique_constraint_definition_3(b, l + 1)) && r;
    r = p && unique_constraint_definition_4(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // constraint_name?
  private static boolean unique_constraint_definition_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "unique_constraint_definition_0")) return false;
    constraint_name(b, l + 1);
    return true;
  }

  // index_parameter*
  private static boolean unique_constraint_definition_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "unique_constraint_definition_3")) return false;
    while (true) {
      int c = current_position_(b);
      if (!index_parameter(b, l + 1)) break;
      // Stops the loop when index_parameter reports success without moving forward, which would
      // otherwise loop forever.
      if (!empty_element_parsed_guard_(b, "unique_constraint_definition_3", c)) break;
    }
    return true;
  }

  // constraint_characteristic_clause?
  private static boolean unique_constraint_definition_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "unique_constraint_definition_4")) return false;
    constraint_characteristic_clause(b, l + 1);
    return true;
  }

}
