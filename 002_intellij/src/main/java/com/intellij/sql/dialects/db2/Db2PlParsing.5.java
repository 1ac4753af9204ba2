package com.intellij.sql.dialects.db2;

import com.intellij.lang.PsiBuilder;
import com.intellij.sql.dialects.SqlGeneratedParserUtil;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.db2.Db2Types.*;

/**
 * Each method parses one grammar fragment and returns true only when its input matched; a method
 * whose fragment is optional always returns true, whether or not it consumed anything.
 */
public class Db2PlParsing {
  private static boolean function_option_2_1_0(PsiBuilder b, int l) {  // DB2_ACTION |function_option_2_1_0_1
    // Every rule starts with a recursion guard at depth l and answers false when the guard
    // refuses, so a deeply nested or runaway parse fails this branch instead of overflowing the
    // stack. Callees always get l + 1.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "function_option_2_1_0")) return false;
    // The section opened here is closed by exit_section_ with the result r, so a failed
    // alternative does not leave a half-built fragment behind for the next alternative to trip
    // over.
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = SqlGeneratedParserUtil.consumeToken(b, DB2_ACTION);
    // Alternatives are tried in order and the first one that matches wins, so DB2_ACTION is tested
    // before the DB2_NAME form.
    if (!r) r = function_option_2_1_0_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }
  
  private static boolean function_option_2_1_0_1(PsiBuilder b, int l) {  // DB2_NAME function_option_2_1_0_1_1
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "function_option_2_1_0_1")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = SqlGeneratedParserUtil.consumeToken(b, DB2_NAME);
    // The && chain stops at the first failed element, so a DB2_NAME with no string or identifier
    // after it fails the whole sequence.
    r = r && function_option_2_1_0_1_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }
  
  private static boolean function_option_2_1_0_1_1(PsiBuilder b, int l) {  // String | Identifier
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "function_option_2_1_0_1_1")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // A string literal is tried before an identifier, so input that parseString accepts never
    // reaches parseIdentifier.
    boolean r = SqlGeneratedParserUtil.parseString(b, l + 1);
    if (!r) r = SqlGeneratedParserUtil.parseIdentifier(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }
  
  /* ********************************************************** */
  // DB2_NOT function_option_8_1
  private static boolean function_option_8(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "function_option_8")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = SqlGeneratedParserUtil.consumeToken(b, DB2_NOT);
    r = r && function_option_8_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }
  
  // DB2_NULL DB2_CALL | DB2_DETERMINISTIC | function_option_8_1_2
  private static boolean function_option_8_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "function_option_8_1")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // parseTokens is used for the two-keyword forms and consumeToken for the single keywords, so
    // DB2_NULL must be followed by DB2_CALL to match the first alternative.
    boolean r = SqlGeneratedParserUtil.parseTokens(b, 0, DB2_NULL, DB2_CALL);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, DB2_DETERMINISTIC);
    // The DB2_FENCED form comes after the single-keyword alternatives, so NOT DETERMINISTIC is
    // matched before it is tried.
    if (!r) r = function_option_8_1_2(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }
  
  // DB2_FENCED function_option_8_1_2_1
  private static boolean function_option_8_1_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "function_option_8_1_2")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = SqlGeneratedParserUtil.consumeToken(b, DB2_FENCED);
    r = r && function_option_8_1_2_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }
  
  // DB2_THREADSAFE?
  private static boolean function_option_8_1_2_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "function_option_8_1_2_1")) return false;
    // The result is ignored because DB2_THREADSAFE is optional: DB2_FENCED alone is enough for
    // this branch to succeed.
    SqlGeneratedParserUtil.consumeToken(b, DB2_THREADSAFE);
    return true;
  }
  
  /* ********************************************************** */
  // DB2_NO function_option_9_1
  private static boolean function_option_9(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "function_option_9")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = SqlGeneratedParserUtil.consumeToken(b, DB2_NO);
    r = r && function_option_9_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }
  
  // DB2_EXTERNAL DB2_ACTION | DB2_SQL | DB2_SCRATCHPAD | DB2_FINAL DB2_CALL | DB2_DBINFO
  private static boolean function_option_9_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "function_option_9_1")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // Ordering matters only where two alternatives share a first token. Here each alternative
    // starts with a different keyword, so reordering them changes nothing except which token is
    // checked first.
    boolean r = SqlGeneratedParserUtil.parseTokens(b, 0, DB2_EXTERNAL, DB2_ACTION);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, DB2_SQL);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, DB2_SCRATCHPAD);
    if (!r) r = SqlGeneratedParserUtil.parseTokens(b, 0, DB2_FINAL, DB2_CALL);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, DB2_DBINFO);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }
  
  /* ********************************************************** */
  // DB2_CARDINALITY Number
  private static boolean function_option_10(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "function_option_10")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = SqlGeneratedParserUtil.consumeToken(b, DB2_CARDINALITY);
    r = r && SqlGeneratedParserUtil.parseNumber(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }
  
  /* ********************************************************** */
  // DB2_PARAMETER function_option_11_1
  private static boolean function_option_11(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "function_option_11")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = SqlGeneratedParserUtil.consumeToken(b, DB2_PARAMETER);
    r = r && function_option_11_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }
  
  // function_option_11_1_0 | ccsid_table_option
  private static boolean function_option_11_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "function_option_11_1")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = function_option_11_1_0(b, l + 1);
    // The STYLE form is tried first and ccsid_table_option is the fallback, so after DB2_PARAMETER
    // either a STYLE clause or a CCSID option must follow.
    if (!r) r = Db2DdlParsing.ccsid_table_option(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }
  
  // DB2_STYLE function_option_11_1_0_1
  private static boolean function_option_11_1_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "function_option_11_1_0")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = SqlGeneratedParserUtil.consumeToken(b, DB2_STYLE);
    r = r && function_option_11_1_0_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }
  
  // DB2_DB2GENERAL | DB2_JAVA | DB2_SQL
  private static boolean function_option_11_1_0_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "function_option_11_1_0_1")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = SqlGeneratedParserUtil.consumeToken(b, DB2_DB2GENERAL);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, DB2_JAVA);
    // DB2_SQL is also a valid first token in function_option_9_1 and function_option_15, but here
    // it only ever appears after DB2_STYLE.
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, DB2_SQL);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }
  
  /* ********************************************************** */
  // DB2_FENCED function_option_12_1
  private static boolean function_option_12(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "function_option_12")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = SqlGeneratedParserUtil.consumeToken(b, DB2_FENCED);
    r = r && function_option_12_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }
  
  // function_option_12_1_0?
  private static boolean function_option_12_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "function_option_12_1")) return false;
    // The nested thread-safety clause is optional, so DB2_FENCED with nothing after it is accepted
    // and this method always returns true.
    function_option_12_1_0(b, l + 1);
    return true;
  }
  
  // DB2_THREADSAFE | DB2_NOT DB2_THREADSAFE
  private static boolean function_option_12_1_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "function_option_12_1_0")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = SqlGeneratedParserUtil.consumeToken(b, DB2_THREADSAFE);
    // DB2_NOT DB2_THREADSAFE has to match as a pair. DB2_NOT followed by anything else fails this
    // alternative, and because the clause is optional in its caller, the fenced option still
    // succeeds.
    if (!r) r = SqlGeneratedParserUtil.parseTokens(b, 0, DB2_NOT, DB2_THREADSAFE);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }
  
  /* ********************************************************** */
  // function_option_15_0 DB2_SQL DB2_DATA
  private static boolean function_option_15(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "function_option_15")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = function_option_15_0(b, l + 1);
    // Both DB2_SQL and DB2_DATA must follow MODIFIES or READS; consumeTokens fails the option if
    // either is missing.
    r = r && SqlGeneratedParserUtil.consumeTokens(b, 0, DB2_SQL, DB2_DATA);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }
  
  // DB2_MODIFIES | DB2_READS
  private static boolean function_option_15_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "function_option_15_0")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = SqlGeneratedParserUtil.consumeToken(b, DB2_MODIFIES);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, DB2_READS);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }
  
  /* ********************************************************** */
  // DB2_SCRATCHPAD function_option_16_1
  private static boolean function_option_16(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "function_option_16")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = SqlGeneratedParserUtil.consumeToken(b, DB2_SCRATCHPAD);
    r = r && function_option_16_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }
  
  // Number?
  private static boolean function_option_16_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "function_option_16_1")) return false;
    // The scratchpad size is optional, so a missing or non-numeric token leaves the input where it
    // is and the option still succeeds.
    SqlGeneratedParserUtil.parseNumber(b, l + 1);
    return true;
  }
  
  /* ********************************************************** */
  // DB2_ALLOW DB2_PARALLEL function_option_19_2
  private static boolean function_option_19(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "function_option_19")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // DB2_ALLOW DB2_PARALLEL must appear together; the EXECUTE ON ALL tail that follows is
    // optional.
    boolean r = SqlGeneratedParserUtil.consumeTokens(b, 0, DB2_ALLOW, DB2_PARALLEL);
    r = r && function_option_19_2(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }
  
  // function_option_19_2_0?
  private static boolean function_option_19_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "function_option_19_2")) return false;
    function_option_19_2_0(b, l + 1);
    return true;
  }
  
  // DB2_EXECUTE DB2_ON DB2_ALL function_option_19_2_0_3 DB2_RESULT DB2_TABLE DB2_DISTRIBUTED
  private static boolean function_option_19_2_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "function_option_19_2_0")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // Once EXECUTE ON ALL has matched, RESULT TABLE DISTRIBUTED is still required, and the
    // optional DATABASE PARTITIONS pair may sit between them.
    boolean r = SqlGeneratedParserUtil.consumeTokens(b, 0, DB2_EXECUTE, DB2_ON, DB2_ALL);
    r = r && function_option_19_2_0_3(b, l + 1);
    r = r && SqlGeneratedParserUtil.consumeTokens(b, 0, DB2_RESULT, DB2_TABLE, DB2_DISTRIBUTED);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }
  
  // (DB2_DATABASE DB2_PARTITIONS)?
  private static boolean function_option_19_2_0_3(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "function_option_19_2_0_3")) return false;
    // The two tokens match as a pair or not at all. A DATABASE without PARTITIONS is not consumed,
    // and the caller then fails on DB2_RESULT.
    SqlGeneratedParserUtil.parseTokens(b, 0, DB2_DATABASE, DB2_PARTITIONS);
    return true;
  }
  
  /* ********************************************************** */
  // DB2_TRANSFORM DB2_GROUP <<parseReference DB2_TRANSFORM_REFERENCE>>
  private static boolean function_option_21(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "function_option_21")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = SqlGeneratedParserUtil.consumeTokens(b, 0, DB2_TRANSFORM, DB2_GROUP);
    // The name after TRANSFORM GROUP is parsed as a reference of the transform reference type,
    // which lets it resolve to a transform group definition.
    r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, Db2ElementTypes.Extra.DB2_TRANSFORM_REFERENCE);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }
  
  /* ********************************************************** */
  // DB2_INHERIT function_option_22_1
  private static boolean function_option_22(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "function_option_22")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = SqlGeneratedParserUtil.consumeToken(b, DB2_INHERIT);
    r = r && function_option_22_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }
  
  // DB2_SPECIAL DB2_REGISTERS | function_option_22_1_1
  private static boolean function_option_22_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "function_option_22_1")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = SqlGeneratedParserUtil.parseTokens(b, 0, DB2_SPECIAL, DB2_REGISTERS);
    // SPECIAL REGISTERS is tried before the isolation-level form; the two have different first
    // tokens, so they cannot both match.
    if (!r) r = function_option_22_1_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }
  
  // DB2_ISOLATION DB2_LEVEL with_without DB2_LOCK DB2_REQUEST
  private static boolean function_option_22_1_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "function_option_22_1_1")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = SqlGeneratedParserUtil.consumeTokens(b, 0, DB2_ISOLATION, DB2_LEVEL);
    // with_without sits between ISOLATION LEVEL and LOCK REQUEST, so all three parts must match in
    // order for the option to succeed.
    r = r && Db2DdlParsing.with_without(b, l + 1);
    r = r && SqlGeneratedParserUtil.consumeTokens(b, 0, DB2_LOCK, DB2_REQUEST);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }
  
  /* ********************************************************** */
  // DB2_PREDICATES '(' predicate_specification ')'
  private static boolean function_option_23(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "function_option_23")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // The opening parenthesis is consumed together with DB2_PREDICATES, and the closing one is
    // required after predicate_specification; an unbalanced clause fails the whole option.
    boolean r = SqlGeneratedParserUtil.consumeTokens(b, 0, DB2_PREDICATES, DB2_LEFT_PAREN);
    r = r && predicate_specification(b, l + 1);
    r = r && SqlGeneratedParserUtil.consumeToken(b, DB2_RIGHT_PAREN);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }
  
  /* ********************************************************** */
  // DB2_SOURCE function_option_24_1
  private static boolean function_option_24(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "function_option_24")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = SqlGeneratedParserUtil.consumeToken(b, DB2_SOURCE);
    r = r && function_option_24_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }
  
  // function_option_24_1_0 | function_option_24_1_1
  private static boolean function_option_24_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "function_option_24_1")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // The SPECIFIC form is tried before the plain function reference, so the keyword branch gets
    // the first chance at the input.
    boolean r = function_option_24_1_0(b, l + 1);
    if (!r) r = function_option_24_1_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }
  
  // DB2_SPECIFIC <<parseReference SQL_FUNCTION_REFERENCE>>
  private static boolean function_option_24_1_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "function_option_24_1_0")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = SqlGeneratedParserUtil.consumeToken(b, DB2_SPECIFIC);
    r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_FUNCTION_REFERENCE);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }
  
  // <<parseReference SQL_FUNCTION_REFERENCE>> function_option_24_1_1_1
  private static boolean function_option_24_1_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "function_option_24_1_1")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // After a plain function reference the argument type list is optional, so a bare function name
    // is enough for this branch to match.
    boolean r = SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_FUNCTION_REFERENCE);
    r = r && function_option_24_1_1_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }
  
  // argument_type_list?
  private static boolean function_option_24_1_1_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "function_option_24_1_1_1")) return false;
    // The result is ignored because the list is optional; this method always returns true.
    Db2Ddl2Parsing.argument_type_list(b, l + 1);
    return true;
  }
  
  /* ********************************************************** */
  // function_parameter_definition_0 name_type_element_opt function_parameter_definition_2 function_parameter_definition_3
  public static boolean function_parameter_definition(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "function_parameter_definition")) return false;
    // Unlike the private helpers, this public rule opens a section that produces a
    // DB2_PARAMETER_DEFINITION node, and uses "<function parameter definition>" as the
    // expected-element text when parsing fails.
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 1, DB2_PARAMETER_DEFINITION, "<function parameter definition>");
    // The leading part is optional, so the first required element is name_type_element_opt; the
    // two trailing parts must also succeed for the node to be built.
    boolean r = function_parameter_definition_0(b, l + 1);
    r = r && Db2DdlParsing.name_type_element_opt(b, l + 1);
    r = r && function_parameter_definition_2(b, l + 1);
    r = r && function_parameter_definition_3(b, l + 1);
    // The section is closed with the overall result, so a node is kept only when every element of
    // the sequence matched.
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }
  
  // function_parameter_definition_0_0?
  private static boolean function_parameter_definition_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "function_parameter_definition_0")) return false;
    // The optional prefix is attempted and its result ignored, so the parameter definition still
    // proceeds when the prefix is absent.
    function_parameter_definition_0_0(b, l + 1);
    return true;
  }
  
}
