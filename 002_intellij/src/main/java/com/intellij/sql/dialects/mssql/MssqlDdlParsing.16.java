package com.intellij.sql.dialects.mssql;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.parser.GeneratedParserUtilBase;

import static com.intellij.lang.parser.GeneratedParserUtilBase._NONE_;
import static com.intellij.sql.dialects.mssql.MssqlTypes.*;

public class MssqlDdlParsing {
  /* ********************************************************** */
  // MSSQL_BOUNDING_BOX '=' '(' ( number ',' number ',' number ',' number | named_bb_coordinate ',' named_bb_coordinate ',' named_bb_coordinate ',' named_bb_coordinate ) ')'
  static boolean bounding_box_clause(PsiBuilder builder, int level) {
    // recursion_guard_ limits nesting depth. Every nested call passes level + 1 so the count keeps
    // rising.
    if (!MssqlGeneratedParserUtil.recursion_guard_(builder, level, "bounding_box_clause")) return false;
    if (!MssqlGeneratedParserUtil.nextTokenIs(builder, MSSQL_BOUNDING_BOX)) return false;
    boolean result, pinned;
    PsiBuilder.Marker marker = MssqlGeneratedParserUtil.enter_section_(builder, level, _NONE_);
    // Pin 1 means the first keyword alone commits this rule. A missing '=' or '(' is reported here
    // instead of failing the whole clause.
    result = MssqlGeneratedParserUtil.consumeTokens(builder, 1, MSSQL_BOUNDING_BOX, MSSQL_OP_EQ, MSSQL_LEFT_PAREN);
    pinned = result;
    // report_error_ passes the result through unchanged and records an error where the coordinate
    // list was expected.
    result = result && MssqlGeneratedParserUtil.report_error_(builder, bounding_box_clause_3(builder, level + 1));
    // pinned is tested before consumeToken and result after it. So once the opening keyword
    // matched, the closing paren is still consumed even when the coordinate list failed. Putting
    // result first would stop at the first error and leave ')' for the caller.
    result = pinned && MssqlGeneratedParserUtil.consumeToken(builder, MSSQL_RIGHT_PAREN) && result;
    MssqlGeneratedParserUtil.exit_section_(builder, level, marker, result, pinned, null);
    // Returns true as soon as MSSQL_BOUNDING_BOX has matched, even if the rest is broken. The
    // caller then treats the clause as present, and the errors stay inside it.
    return result || pinned;
  }

  // number ',' number ',' number ',' number | named_bb_coordinate ',' named_bb_coordinate ',' named_bb_coordinate ',' named_bb_coordinate
  private static boolean bounding_box_clause_3(PsiBuilder builder, int level) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(builder, level, "bounding_box_clause_3")) return false;
    boolean result;
    PsiBuilder.Marker marker = MssqlGeneratedParserUtil.enter_section_(builder);
    result = bounding_box_clause_3_0(builder, level + 1);
    // This is an ordered choice. One leading number pins the numeric branch, so the named form is
    // tried only when the first token is not a number. For example, "1, x, 2, 3" stays in the
    // numeric branch with errors rather than switching.
    if (!result) result = bounding_box_clause_3_1(builder, level + 1);
    MssqlGeneratedParserUtil.exit_section_(builder, marker, null, result);
    return result;
  }

  // number ',' number ',' number ',' number
  private static boolean bounding_box_clause_3_0(PsiBuilder builder, int level) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(builder, level, "bounding_box_clause_3_0")) return false;
    boolean result, pinned;
    PsiBuilder.Marker marker = MssqlGeneratedParserUtil.enter_section_(builder, level, _NONE_);
    result = MssqlGeneratedParserUtil.parseNumber(builder, level + 1);
    pinned = result;
    result = result && MssqlGeneratedParserUtil.report_error_(builder, MssqlGeneratedParserUtil.consumeToken(builder, MSSQL_COMMA));
    // Every remaining separator and value is still attempted after an earlier one failed, because
    // pinned guards each step and result is checked last.
    result = pinned && MssqlGeneratedParserUtil.report_error_(builder, MssqlGeneratedParserUtil.parseNumber(builder, level + 1)) && result;
    result = pinned && MssqlGeneratedParserUtil.report_error_(builder, MssqlGeneratedParserUtil.consumeToken(builder, MSSQL_COMMA)) && result;
    result = pinned && MssqlGeneratedParserUtil.report_error_(builder, MssqlGeneratedParserUtil.parseNumber(builder, level + 1)) && result;
    result = pinned && MssqlGeneratedParserUtil.report_error_(builder, MssqlGeneratedParserUtil.consumeToken(builder, MSSQL_COMMA)) && result;
    // The last number is left unwrapped, so a failure here only lowers result.
    result = pinned && MssqlGeneratedParserUtil.parseNumber(builder, level + 1) && result;
    MssqlGeneratedParserUtil.exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // named_bb_coordinate ',' named_bb_coordinate ',' named_bb_coordinate ',' named_bb_coordinate
  private static boolean bounding_box_clause_3_1(PsiBuilder builder, int level) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(builder, level, "bounding_box_clause_3_1")) return false;
    boolean result, pinned;
    PsiBuilder.Marker marker = MssqlGeneratedParserUtil.enter_section_(builder, level, _NONE_);
    result = named_bb_coordinate(builder, level + 1);
    pinned = result;
    result = result && MssqlGeneratedParserUtil.report_error_(builder, MssqlGeneratedParserUtil.consumeToken(builder, MSSQL_COMMA));
    // This follows the numeric form: the first named coordinate pins, and every later slot is
    // still attempted after a failure.
    result = pinned && MssqlGeneratedParserUtil.report_error_(builder, named_bb_coordinate(builder, level + 1)) && result;
    result = pinned && MssqlGeneratedParserUtil.report_error_(builder, MssqlGeneratedParserUtil.consumeToken(builder, MSSQL_COMMA)) && result;
    result = pinned && MssqlGeneratedParserUtil.report_error_(builder, named_bb_coordinate(builder, level + 1)) && result;
    result = pinned && MssqlGeneratedParserUtil.report_error_(builder, MssqlGeneratedParserUtil.consumeToken(builder, MSSQL_COMMA)) && result;
    result = pinned && named_bb_coordinate(builder, level + 1) && result;
    MssqlGeneratedParserUtil.exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // ( CONTRACT_NAME = (ANY | contract_name) |
  //   REMOTE_SERVICE_NAME = (ANY | string) |
  //   LOCAL_SERVICE_NAME = (ANY | service_name) |
  //   PRIORITY_LEVEL = (DEFAULT | number) )
  public static boolean broker_priority_option(PsiBuilder builder, int level) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(builder, level, "broker_priority_option")) return false;
    boolean result;
    // A successful match becomes a MSSQL_BROKER_PRIORITY_OPTION node, and the quoted name is what
    // error messages show for it.
    PsiBuilder.Marker marker = MssqlGeneratedParserUtil.enter_section_(builder, level, _NONE_, MSSQL_BROKER_PRIORITY_OPTION, "<broker priority option>");
    result = broker_priority_option_0(builder, level + 1);
    // The options are tried in order, and each one pins on its keyword and '='. Once, say,
    // CONTRACT_NAME = has matched, a bad value does not fall through to the next option. Only a
    // keyword that does not match moves on.
    if (!result) result = broker_priority_option_1(builder, level + 1);
    if (!result) result = broker_priority_option_2(builder, level + 1);
    if (!result) result = broker_priority_option_3(builder, level + 1);
    // This wrapper adds no pin of its own; commitment comes from whichever option matched.
    MssqlGeneratedParserUtil.exit_section_(builder, level, marker, result, false, null);
    return result;
  }

  // CONTRACT_NAME = (ANY | contract_name)
  private static boolean broker_priority_option_0(PsiBuilder builder, int level) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(builder, level, "broker_priority_option_0")) return false;
    boolean result, pinned;
    PsiBuilder.Marker marker = MssqlGeneratedParserUtil.enter_section_(builder, level, _NONE_);
    result = MssqlGeneratedParserUtil.consumeTokens(builder, 1, MSSQL_CONTRACT_NAME, MSSQL_OP_EQ);
    pinned = result;
    result = result && broker_priority_option_0_2(builder, level + 1);
    MssqlGeneratedParserUtil.exit_section_(builder, level, marker, result, pinned, null);
    // A missing or wrong value leaves result false, but this still returns true because the
    // keyword pair pinned.
    return result || pinned;
  }

  // ANY | contract_name
  private static boolean broker_priority_option_0_2(PsiBuilder builder, int level) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(builder, level, "broker_priority_option_0_2")) return false;
    boolean result;
    PsiBuilder.Marker marker = MssqlGeneratedParserUtil.enter_section_(builder);
    // ANY is tried first, so a literal ANY is taken as the keyword rather than as a contract
    // reference.
    result = MssqlGeneratedParserUtil.consumeToken(builder, MSSQL_ANY);
    if (!result) result = MssqlGeneratedParserUtil.parseReference(builder, level + 1, MssqlElementTypes.Extra.MSSQL_CONTRACT_REFERENCE);
    MssqlGeneratedParserUtil.exit_section_(builder, marker, null, result);
    return result;
  }

  // REMOTE_SERVICE_NAME = (ANY | string)
  private static boolean broker_priority_option_1(PsiBuilder builder, int level) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(builder, level, "broker_priority_option_1")) return false;
    boolean result, pinned;
    PsiBuilder.Marker marker = MssqlGeneratedParserUtil.enter_section_(builder, level, _NONE_);
    result = MssqlGeneratedParserUtil.consumeTokens(builder, 1, MSSQL_REMOTE_SERVICE_NAME, MSSQL_OP_EQ);
    pinned = result;
    result = result && broker_priority_option_1_2(builder, level + 1);
    MssqlGeneratedParserUtil.exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // ANY | string
  private static boolean broker_priority_option_1_2(PsiBuilder builder, int level) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(builder, level, "broker_priority_option_1_2")) return false;
    boolean result;
    PsiBuilder.Marker marker = MssqlGeneratedParserUtil.enter_section_(builder);
    // ANY is checked before parseString, so the keyword wins over a string.
    result = MssqlGeneratedParserUtil.consumeToken(builder, MSSQL_ANY);
    if (!result) result = MssqlGeneratedParserUtil.parseString(builder, level + 1);
    MssqlGeneratedParserUtil.exit_section_(builder, marker, null, result);
    return result;
  }

  // LOCAL_SERVICE_NAME = (ANY | service_name)
  private static boolean broker_priority_option_2(PsiBuilder builder, int level) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(builder, level, "broker_priority_option_2")) return false;
    boolean result, pinned;
    PsiBuilder.Marker marker = MssqlGeneratedParserUtil.enter_section_(builder, level, _NONE_);
    result = MssqlGeneratedParserUtil.consumeTokens(builder, 1, MSSQL_LOCAL_SERVICE_NAME, MSSQL_OP_EQ);
    pinned = result;
    result = result && broker_priority_option_2_2(builder, level + 1);
    MssqlGeneratedParserUtil.exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // ANY | service_name
  private static boolean broker_priority_option_2_2(PsiBuilder builder, int level) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(builder, level, "broker_priority_option_2_2")) return false;
    boolean result;
    PsiBuilder.Marker marker = MssqlGeneratedParserUtil.enter_section_(builder);
    // ANY is checked before the service reference, so it is never read as a service name.
    result = MssqlGeneratedParserUtil.consumeToken(builder, MSSQL_ANY);
    if (!result) result = MssqlGeneratedParserUtil.parseReference(builder, level + 1, MssqlElementTypes.Extra.MSSQL_SERVICE_REFERENCE);
    MssqlGeneratedParserUtil.exit_section_(builder, marker, null, result);
    return result;
  }

  // PRIORITY_LEVEL = (DEFAULT | number)
  private static boolean broker_priority_option_3(PsiBuilder builder, int level) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(builder, level, "broker_priority_option_3")) return false;
    boolean result, pinned;
    PsiBuilder.Marker marker = MssqlGeneratedParserUtil.enter_section_(builder, level, _NONE_);
    result = MssqlGeneratedParserUtil.consumeTokens(builder, 1, MSSQL_PRIORITY_LEVEL, MSSQL_OP_EQ);
    pinned = result;
    result = result && broker_priority_option_3_2(builder, level + 1);
    MssqlGeneratedParserUtil.exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // DEFAULT | number
  private static boolean broker_priority_option_3_2(PsiBuilder builder, int level) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(builder, level, "broker_priority_option_3_2")) return false;
    boolean result;
    PsiBuilder.Marker marker = MssqlGeneratedParserUtil.enter_section_(builder);
    // DEFAULT is tried as a keyword before any number.
    result = MssqlGeneratedParserUtil.consumeToken(builder, MSSQL_DEFAULT);
    if (!result) result = MssqlGeneratedParserUtil.parseNumber(builder, level + 1);
    MssqlGeneratedParserUtil.exit_section_(builder, marker, null, result);
    return result;
  }

  /* ********************************************************** */
  // SET broker_priority_option_list
  public static boolean broker_priority_set_clause(PsiBuilder builder, int level) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(builder, level, "broker_priority_set_clause")) return false;
    // Cheap lookahead that rejects without opening a marker unless the next token is SET.
    if (!MssqlGeneratedParserUtil.nextTokenIs(builder, MSSQL_SET)) return false;
    boolean result, pinned;
    PsiBuilder.Marker marker = MssqlGeneratedParserUtil.enter_section_(builder, level, _NONE_, MSSQL_BROKER_PRIORITY_SET_CLAUSE, null);
    result = MssqlGeneratedParserUtil.consumeToken(builder, MSSQL_SET);
    pinned = result;
    // p_list reads the options through broker_priority_option_parser_. SET has already pinned, so
    // a missing or broken list still leaves the clause counted as matched.
    result = result && MssqlGeneratedParser.p_list(builder, level + 1, broker_priority_option_parser_);
    MssqlGeneratedParserUtil.exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  /* ********************************************************** */
  // MSSQL_BUCKET_COUNT '=' number
  static boolean bucket_count(PsiBuilder builder, int level) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(builder, level, "bucket_count")) return false;
    if (!MssqlGeneratedParserUtil.nextTokenIs(builder, MSSQL_BUCKET_COUNT)) return false;
    boolean result;
    PsiBuilder.Marker marker = MssqlGeneratedParserUtil.enter_section_(builder);
    // Pin 0 means MSSQL_BUCKET_COUNT and '=' must both match. With a plain section, a failure
    // anywhere, including a missing number, rolls back the whole clause and returns false. Unlike
    // the pinned rules, "BUCKET_COUNT =" alone is not kept.
    result = MssqlGeneratedParserUtil.consumeTokens(builder, 0, MSSQL_BUCKET_COUNT, MSSQL_OP_EQ);
    result = result && MssqlGeneratedParserUtil.parseNumber(builder, level + 1);
    MssqlGeneratedParserUtil.exit_section_(builder, marker, null, result);
    return result;
  }

  /* ********************************************************** */
  // fulltext_catalog_reference | '(' (file_group_term ( ',' fulltext_catalog_reference )? | fulltext_catalog_reference ( ',' file_group_term )?) ')'
  public static boolean catalog_filegroup_option(PsiBuilder builder, int level) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(builder, level, "catalog_filegroup_option")) return false;
    boolean result;
    PsiBuilder.Marker marker = MssqlGeneratedParserUtil.enter_section_(builder, level, _NONE_, MSSQL_CATALOG_FILEGROUP_OPTION, "<catalog filegroup option>");
    // A bare catalog reference is tried first. The parenthesised form is reached only when that
    // fails, for example when the input starts with '('.
    result = MssqlGeneratedParserUtil.parseReference(builder, level + 1, MssqlElementTypes.Extra.MSSQL_FULLTEXT_CATALOG_REFERENCE);
    if (!result) result = catalog_filegroup_option_1(builder, level + 1);
    MssqlGeneratedParserUtil.exit_section_(builder, level, marker, result, false, null);
    return result;
  }

  // '(' (file_group_term ( ',' fulltext_catalog_reference )? | fulltext_catalog_reference ( ',' file_group_term )?) ')'
  private static boolean catalog_filegroup_option_1(PsiBuilder builder, int level) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(builder, level, "catalog_filegroup_option_1")) return false;
    boolean result, pinned;
    PsiBuilder.Marker marker = MssqlGeneratedParserUtil.enter_section_(builder, level, _NONE_);
    result = MssqlGeneratedParserUtil.consumeToken(builder, MSSQL_LEFT_PAREN);
    pinned = result;
    result = result && MssqlGeneratedParserUtil.report_error_(builder, catalog_filegroup_option_1_1(builder, level + 1));
    // Same ordering as the bounding box: the ')' is consumed even when the inner list failed, as
    // long as '(' matched.
    result = pinned && MssqlGeneratedParserUtil.consumeToken(builder, MSSQL_RIGHT_PAREN) && result;
    MssqlGeneratedParserUtil.exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // file_group_term ( ',' fulltext_catalog_reference )? | fulltext_catalog_reference ( ',' file_group_term )?
  private static boolean catalog_filegroup_option_1_1(PsiBuilder builder, int level) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(builder, level, "catalog_filegroup_option_1_1")) return false;
    boolean result;
    PsiBuilder.Marker marker = MssqlGeneratedParserUtil.enter_section_(builder);
    // file_group_term is tried first, and a match pins it. The catalog-first branch runs only when
    // the list does not begin with a file group term.
    result = catalog_filegroup_option_1_1_0(builder, level + 1);
    if (!result) result = catalog_filegroup_option_1_1_1(builder, level + 1);
    MssqlGeneratedParserUtil.exit_section_(builder, marker, null, result);
    return result;
  }

  // file_group_term ( ',' fulltext_catalog_reference )?
  private static boolean catalog_filegroup_option_1_1_0(PsiBuilder builder, int level) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(builder, level, "catalog_filegroup_option_1_1_0")) return false;
    boolean result, pinned;
    PsiBuilder.Marker marker = MssqlGeneratedParserUtil.enter_section_(builder, level, _NONE_);
    result = file_group_term(builder, level + 1);
    pinned = result;
    result = result && catalog_filegroup_option_1_1_0_1(builder, level + 1);
    MssqlGeneratedParserUtil.exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // ( ',' fulltext_catalog_reference )?
  private static boolean catalog_filegroup_option_1_1_0_1(PsiBuilder builder, int level) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(builder, level, "catalog_filegroup_option_1_1_0_1")) return false;
    // The optional tail always succeeds. Its inner section pins on the comma, so "fg," with no
    // catalog keeps the comma inside this clause instead of rolling back.
    catalog_filegroup_option_1_1_0_1_0(builder, level + 1);
    return true;
  }

  // ',' fulltext_catalog_reference
  private static boolean catalog_filegroup_option_1_1_0_1_0(PsiBuilder builder, int level) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(builder, level, "catalog_filegroup_option_1_1_0_1_0")) return false;
    boolean result, pinned;
    PsiBuilder.Marker marker = MssqlGeneratedParserUtil.enter_section_(builder, level, _NONE_);
    result = MssqlGeneratedParserUtil.consumeToken(builder, MSSQL_COMMA);
    pinned = result;
    // A failed reference after a matched comma still returns true, because the comma pinned.
    result = result && MssqlGeneratedParserUtil.parseReference(builder, level + 1, MssqlElementTypes.Extra.MSSQL_FULLTEXT_CATALOG_REFERENCE);
    MssqlGeneratedParserUtil.exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // fulltext_catalog_reference ( ',' file_group_term )?
  private static boolean catalog_filegroup_option_1_1_1(PsiBuilder builder, int level) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(builder, level, "catalog_filegroup_option_1_1_1")) return false;
    boolean result, pinned;
    PsiBuilder.Marker marker = MssqlGeneratedParserUtil.enter_section_(builder, level, _NONE_);
    result = MssqlGeneratedParserUtil.parseReference(builder, level + 1, MssqlElementTypes.Extra.MSSQL_FULLTEXT_CATALOG_REFERENCE);
    pinned = result;
    result = result && catalog_filegroup_option_1_1_1_1(builder, level + 1);
    MssqlGeneratedParserUtil.exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // ( ',' file_group_term )?
  private static boolean catalog_filegroup_option_1_1_1_1(PsiBuilder builder, int level) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(builder, level, "catalog_filegroup_option_1_1_1_1")) return false;
    // Always succeeds, so a missing ", file_group_term" never fails the catalog-first branch.
    catalog_filegroup_option_1_1_1_1_0(builder, level + 1);
    return true;
  }

  // ',' file_group_term
  private static boolean catalog_filegroup_option_1_1_1_1_0(PsiBuilder builder, int level) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(builder, level, "catalog_filegroup_option_1_1_1_1_0")) return false;
    boolean result, pinned;
    PsiBuilder.Marker marker = MssqlGeneratedParserUtil.enter_section_(builder, level, _NONE_);
    result = MssqlGeneratedParserUtil.consumeToken(builder, MSSQL_COMMA);
    pinned = result;
    result = result && file_group_term(builder, level + 1);
    MssqlGeneratedParserUtil.exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  /* ********************************************************** */
  // CERTIFICATE certificate_name | ASYMMETRIC KEY asym_key_name
  static boolean certificate_or_asymmetric_key(PsiBuilder builder, int level) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(builder, level, "certificate_or_asymmetric_key")) return false;
    // Lookahead for either leading keyword before a section is opened.
    if (!MssqlGeneratedParserUtil.nextTokenIs(builder, "", MSSQL_ASYMMETRIC, MSSQL_CERTIFICATE)) return false;
    boolean result;
    PsiBuilder.Marker marker = MssqlGeneratedParserUtil.enter_section_(builder);
    // The two branches start with different keywords, so at most one of them can match its first
    // token and pin.
    result = certificate_or_asymmetric_key_0(builder, level + 1);
    if (!result) result = certificate_or_asymmetric_key_1(builder, level + 1);
    MssqlGeneratedParserUtil.exit_section_(builder, marker, null, result);
    return result;
  }

  // CERTIFICATE certificate_name
  private static boolean certificate_or_asymmetric_key_0(PsiBuilder builder, int level) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(builder, level, "certificate_or_asymmetric_key_0")) return false;
    boolean result, pinned;
    PsiBuilder.Marker marker = MssqlGeneratedParserUtil.enter_section_(builder, level, _NONE_);
    result = MssqlGeneratedParserUtil.consumeToken(builder, MSSQL_CERTIFICATE);
    pinned = result;
    // Once CERTIFICATE has matched, a missing certificate name still returns true because of the
    // pin.
    result = result && MssqlGeneratedParserUtil.parseReference(builder, level + 1, MssqlElementTypes.Extra.MSSQL_CERTIFICATE_REFERENCE);
    MssqlGeneratedParserUtil.exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // ASYMMETRIC KEY asym_key_name
  private static boolean certificate_or_asymmetric_key_1(PsiBuilder builder, int level) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(builder, level, "certificate_or_asymmetric_key_1")) return false;
    boolean result, pinned;
    PsiBuilder.Marker marker = MssqlGeneratedParserUtil.enter_section_(builder, level, _NONE_);
    // Pin 1 means ASYMMETRIC alone commits. A missing KEY is reported without failing the branch.
    result = MssqlGeneratedParserUtil.consumeTokens(builder, 1, MSSQL_ASYMMETRIC, MSSQL_KEY);
    pinned = result;
    result = result && MssqlGeneratedParserUtil.parseReference(builder, level + 1, MssqlElementTypes.Extra.MSSQL_ENCRYPTION_KEY_REFERENCE);
    MssqlGeneratedParserUtil.exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  /* ********************************************************** */
  // certificate_or_asymmetric_key followed by an optional trailing clause
  public static boolean certificate_or_asymmetric_key_option(PsiBuilder builder, int level) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(builder, level, "certificate_or_asymmetric_key_option")) return false;
    // Unlike certificate_or_asymmetric_key, this lookahead passes a readable frame name, the same
    // one given to the node.
    if (!MssqlGeneratedParserUtil.nextTokenIs(builder, "<certificate or asymmetric key option>", MSSQL_ASYMMETRIC, MSSQL_CERTIFICATE)) return false;
    boolean result;
    PsiBuilder.Marker marker = MssqlGeneratedParserUtil.enter_section_(builder, level, _NONE_, MSSQL_CERTIFICATE_OR_ASYMMETRIC_KEY_OPTION, "<certificate or asymmetric key option>");
    result = certificate_or_asymmetric_key(builder, level + 1);
    // The certificate or key part is required, and the trailing clause cannot fail this rule.
    result = result && certificate_or_asymmetric_key_option_1(builder, level + 1);
    // Not pinned here: if the key part fails, the section is rolled back and no node is made.
    MssqlGeneratedParserUtil.exit_section_(builder, level, marker, result, false, null);
    return result;
  }

  // optional trailing clause
  private static boolean certificate_or_asymmetric_key_option_1(PsiBuilder builder, int level) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(builder, level, "certificate_or_asymmetric_key_option_1")) return false;
    // The outcome of the trailing clause is ignored, so this always returns true.
    certificate_or_asymmetric_key_option_1_0(builder, level + 1);
    return true;
  }

  /**
   * Adapter that hands broker_priority_option to p_list as the per-item parser. level_ + 1 keeps
   * the recursion depth counting through the list.
   */
  static final GeneratedParserUtilBase.Parser broker_priority_option_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder builder_, int level_) {
      return broker_priority_option(builder_, level_ + 1);
    }
  };
}
