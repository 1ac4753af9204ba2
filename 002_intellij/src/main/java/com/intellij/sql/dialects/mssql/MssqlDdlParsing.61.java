package com.intellij.sql.dialects.mssql;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.mssql.MssqlDmlParsing.any_query_expression;
import static com.intellij.sql.dialects.mssql.MssqlGeneratedParser.comma_list;
import static com.intellij.sql.dialects.mssql.MssqlGeneratedParser.p_list;
import static com.intellij.sql.dialects.mssql.MssqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.mssql.MssqlTypes.*;

public class MssqlDdlParsing {

  /**
   * Adapts the rule to the Parser interface so p_list and comma_list can call it per element; each
   * call goes one level deeper.
   */
  static final Parser index_or_statistics_ref_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder builder, int level) {
      return index_or_statistics_ref(builder, level + 1);
    }
  };

  static final Parser update_statistics_option_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder builder, int level) {
      return update_statistics_option(builder, level + 1);
    }
  };

  static final Parser user_ref_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder builder, int level) {
      return parseReference(builder, level + 1, SqlCompositeElementTypes.SQL_USER_REFERENCE);
    }
  };

  static final Parser view_option_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder builder, int level) {
      return view_option(builder, level + 1);
    }
  };

  // !reservedKeywordCondition type_reference
  private static boolean type_element_simple_1(PsiBuilder builder, int level) {
    // The recursion guard returns false once the nesting level is too deep, which stops runaway
    // recursion on malformed input.
    if(!recursion_guard_(builder, level, "type_element_simple_1")) return false;
    Marker marker = enter_section_(builder);
    boolean result = type_element_simple_1_0(builder, level + 1);
    result = result && parseReference(builder, level + 1, SqlCompositeElementTypes.SQL_TYPE_REFERENCE);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // !reservedKeywordCondition
  private static boolean type_element_simple_1_0(PsiBuilder builder, int level) {
    if(!recursion_guard_(builder, level, "type_element_simple_1_0")) return false;
    // _NOT_ makes this a negative lookahead. It consumes nothing and succeeds only when no
    // reserved keyword is next, so such keywords are never parsed as type names.
    Marker marker = enter_section_(builder, level, _NOT_);
    boolean result = !reservedKeywordCondition(builder, level + 1);
    exit_section_(builder, level, marker, result, false, null);
    return result;
  }

  /* ********************************************************** */
  // constraint_name UNIQUE table_key_tail
  public static boolean unique_constraint_definition(PsiBuilder builder, int level) {
    if(!recursion_guard_(builder, level, "unique_constraint_definition")) return false;
    // Quick reject before opening a section. UNIQUE is accepted as a first token too, so the rule
    // can begin without a CONSTRAINT name.
    if(!nextTokenIs(builder, "<constraint>", MSSQL_CONSTRAINT, MSSQL_UNIQUE)) return false;
    Marker marker = enter_section_(builder, level, _NONE_, MSSQL_UNIQUE_CONSTRAINT_DEFINITION, "<constraint>");
    boolean result = constraint_name(builder, level + 1);
    result = result && consumeToken(builder, MSSQL_UNIQUE);
    boolean pinned = result;
    result = result && table_key_tail(builder, level + 1);
    exit_section_(builder, level, marker, result, pinned, null);
    // Once UNIQUE is consumed the node is kept even when table_key_tail fails. The error stays
    // inside this node instead of the parse backtracking.
    return result || pinned;
  }

  /* ********************************************************** */
  // (FULLSCAN | SAMPLE number (PERCENT | ROWS)? | RESAMPLE)
  //                                    | (ALL | COLUMNS | INDEX)
  //                                    | NORECOMPUTE
  //                                    | STATS_STREAM '=' number
  //                                    | ROWCOUNT '=' number
  //                                    | PAGECOUNT '=' number
  public static boolean update_statistics_option(PsiBuilder builder, int level) {
    if(!recursion_guard_(builder, level, "update_statistics_option")) return false;
    // The label is what the error message names as expected when no option matches.
    Marker marker = enter_section_(builder, level, _NONE_, MSSQL_UPDATE_STATISTICS_OPTION, "<update statistics option>");
    boolean result = update_statistics_option_0(builder, level + 1);
    // Alternatives are tried in this order and the first that matches wins; a pinned alternative
    // that fails part-way still counts as a match.
    if(!result) result = update_statistics_option_1(builder, level + 1);
    if(!result) result = consumeToken(builder, MSSQL_NORECOMPUTE);
    if(!result) result = update_statistics_option_3(builder, level + 1);
    if(!result) result = update_statistics_option_4(builder, level + 1);
    if(!result) result = update_statistics_option_5(builder, level + 1);
    exit_section_(builder, level, marker, result, false, null);
    return result;
  }

  private static boolean update_statistics_option_0(PsiBuilder builder, int level) {
    if(!recursion_guard_(builder, level, "update_statistics_option_0")) return false;
    Marker marker = enter_section_(builder);
    boolean result = consumeToken(builder, MSSQL_FULLSCAN);
    if(!result) result = update_statistics_option_0_1(builder, level + 1);
    if(!result) result = consumeToken(builder, MSSQL_RESAMPLE);
    exit_section_(builder, marker, null, result);
    return result;
  }

  private static boolean update_statistics_option_0_1(PsiBuilder builder, int level) {
    if(!recursion_guard_(builder, level, "update_statistics_option_0_1")) return false;
    Marker marker = enter_section_(builder, level, _NONE_);
    boolean result = consumeToken(builder, MSSQL_SAMPLE);
    boolean pinned = result;
    // A missing number after SAMPLE is reported, and PERCENT/ROWS is still attempted on the next
    // line because the section is already pinned on SAMPLE.
    result = result && report_error_(builder, parseNumber(builder, level + 1));
    // Because pinned comes first, a failed number does not skip this step.
    result = pinned && update_statistics_option_0_1_2(builder, level + 1) && result;
    exit_section_(builder, level, marker, result, pinned, null);
    // After SAMPLE matches, this returns true even if the rest is malformed. The sibling
    // alternatives (FULLSCAN, RESAMPLE) are then never retried.
    return result || pinned;
  }

  private static boolean update_statistics_option_0_1_2(PsiBuilder builder, int level) {
    if(!recursion_guard_(builder, level, "update_statistics_option_0_1_2")) return false;
    Marker marker = enter_section_(builder);
    boolean result = consumeToken(builder, MSSQL_PERCENT);
    if(!result) result = consumeToken(builder, MSSQL_ROWS);
    exit_section_(builder, marker, null, result);
    return result;
  }

  private static boolean update_statistics_option_1(PsiBuilder builder, int level) {
    if(!recursion_guard_(builder, level, "update_statistics_option_1")) return false;
    Marker marker = enter_section_(builder);
    boolean result = consumeToken(builder, MSSQL_ALL);
    if(!result) result = consumeToken(builder, MSSQL_COLUMNS);
    if(!result) result = consumeToken(builder, MSSQL_INDEX);
    exit_section_(builder, marker, null, result);
    return result;
  }

  private static boolean update_statistics_option_3(PsiBuilder builder, int level) {
    if(!recursion_guard_(builder, level, "update_statistics_option_3")) return false;
    Marker marker = enter_section_(builder, level, _NONE_);
    // Pin index 1 commits once STATS_STREAM matches, so a missing '=' is reported as an error
    // rather than letting later alternatives try the same token.
    boolean result = consumeTokens(builder, 1, MSSQL_STATS_STREAM, MSSQL_OP_EQ);
    boolean pinned = result;
    result = result && parseNumber(builder, level + 1);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  private static boolean update_statistics_option_4(PsiBuilder builder, int level) {
    if(!recursion_guard_(builder, level, "update_statistics_option_4")) return false;
    Marker marker = enter_section_(builder, level, _NONE_);
    boolean result = consumeTokens(builder, 1, MSSQL_ROWCOUNT, MSSQL_OP_EQ);
    boolean pinned = result;
    result = result && parseNumber(builder, level + 1);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  private static boolean update_statistics_option_5(PsiBuilder builder, int level) {
    if(!recursion_guard_(builder, level, "update_statistics_option_5")) return false;
    Marker marker = enter_section_(builder, level, _NONE_);
    boolean result = consumeTokens(builder, 1, MSSQL_PAGECOUNT, MSSQL_OP_EQ);
    boolean pinned = result;
    result = result && parseNumber(builder, level + 1);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  /* ********************************************************** */
  // UPDATE STATISTICS table_reference
  //                                    (p_list[index_or_statistics_ref] | index_or_statistics_ref)?
  //                                    update_statistics_with_options_clause?
  public static boolean update_statistics_statement(PsiBuilder builder, int level) {
    if(!recursion_guard_(builder, level, "update_statistics_statement")) return false;
    if(!nextTokenIs(builder, MSSQL_UPDATE)) return false;
    Marker marker = enter_section_(builder, level, _NONE_, MSSQL_UPDATE_STATISTICS_STATEMENT, null);
    // The pin index 2 equals the number of tokens, so both UPDATE and STATISTICS must match before
    // this rule commits. An UPDATE followed by anything else fails here and is left to other
    // statement rules.
    boolean result = consumeTokens(builder, 2, MSSQL_UPDATE, MSSQL_STATISTICS);
    boolean pinned = result;
    // report_error_ records a missing table reference as an error but keeps the chain going.
    result = result && report_error_(builder, parseReference(builder, level + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE));
    // pinned is tested before result, so the optional index list and WITH clause are still tried
    // after a missing table reference. Parsing goes on past the reported error instead of
    // stopping.
    result = pinned && report_error_(builder, update_statistics_statement_3(builder, level + 1)) && result;
    result = pinned && update_statistics_statement_4(builder, level + 1) && result;
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // (p_list[index_or_statistics_ref] | index_or_statistics_ref)?
  private static boolean update_statistics_statement_3(PsiBuilder builder, int level) {
    if(!recursion_guard_(builder, level, "update_statistics_statement_3")) return false;
    // Optional part: its result is ignored and this always succeeds unless the recursion guard
    // trips.
    update_statistics_statement_3_0(builder, level + 1);
    return true;
  }

  // p_list[index_or_statistics_ref] | index_or_statistics_ref
  private static boolean update_statistics_statement_3_0(PsiBuilder builder, int level) {
    if(!recursion_guard_(builder, level, "update_statistics_statement_3_0")) return false;
    Marker marker = enter_section_(builder);
    // The parenthesized list is tried first; a failed attempt is rolled back by this section
    // before the single reference is tried.
    boolean result = p_list(builder, level + 1, index_or_statistics_ref_parser_);
    if(!result) result = index_or_statistics_ref(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // update_statistics_with_options_clause?
  private static boolean update_statistics_statement_4(PsiBuilder builder, int level) {
    if(!recursion_guard_(builder, level, "update_statistics_statement_4")) return false;
    // Optional WITH clause. It returns true whether or not the clause is present.
    update_statistics_with_options_clause(builder, level + 1);
    return true;
  }

  // WITH comma_list[update_statistics_option]
  static boolean update_statistics_with_options_clause(PsiBuilder builder, int level) {
    if(!recursion_guard_(builder, level, "update_statistics_with_options_clause")) return false;
    if(!nextTokenIs(builder, MSSQL_WITH)) return false;
    Marker marker = enter_section_(builder, level, _NONE_);
    boolean result = consumeToken(builder, MSSQL_WITH);
    // WITH commits the clause, so an empty or bad option list is an error here rather than a
    // silent backtrack.
    boolean pinned = result;
    result = result && comma_list(builder, level + 1, update_statistics_option_parser_);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // comma_list[user_reference]
  static boolean user_ref_list(PsiBuilder builder, int level) {
    // There is no recursion guard of its own here; the depth check happens inside comma_list and
    // the element rule.
    return comma_list(builder, level + 1, user_ref_parser_);
  }

  /* ********************************************************** */
  // !reservedKeywordCondition type_reference scale_and_opt_precision?
  static boolean user_type(PsiBuilder builder, int level) {
    if(!recursion_guard_(builder, level, "user_type")) return false;
    Marker marker = enter_section_(builder);
    boolean result = user_type_0(builder, level + 1);
    result = result && parseReference(builder, level + 1, SqlCompositeElementTypes.SQL_TYPE_REFERENCE);
    result = result && user_type_2(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // !reservedKeywordCondition
  private static boolean user_type_0(PsiBuilder builder, int level) {
    if(!recursion_guard_(builder, level, "user_type_0")) return false;
    // Same negative lookahead as in type_element_simple_1_0: reserved keywords cannot start a user
    // type.
    Marker marker = enter_section_(builder, level, _NOT_);
    boolean result = !reservedKeywordCondition(builder, level + 1);
    exit_section_(builder, level, marker, result, false, null);
    return result;
  }

  // scale_and_opt_precision?
  private static boolean user_type_2(PsiBuilder builder, int level) {
    if(!recursion_guard_(builder, level, "user_type_2")) return false;
    // The precision part is optional, so user_type succeeds with just a type reference.
    scale_and_opt_precision(builder, level + 1);
    return true;
  }

  /* ********************************************************** */
  // USING (DEFAULT | resource_pool_reference)
  static boolean using_resource_pool_clause(PsiBuilder builder, int level) {
    if(!recursion_guard_(builder, level, "using_resource_pool_clause")) return false;
    if(!nextTokenIs(builder, MSSQL_USING)) return false;
    // USING commits the clause; a missing DEFAULT or pool name becomes an error.
    Marker marker = enter_section_(builder, level, _NONE_);
    boolean result = consumeToken(builder, MSSQL_USING);
    boolean pinned = result;
    result = result && using_resource_pool_clause_1(builder, level + 1);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // DEFAULT | resource_pool_reference
  private static boolean using_resource_pool_clause_1(PsiBuilder builder, int level) {
    if(!recursion_guard_(builder, level, "using_resource_pool_clause_1")) return false;
    Marker marker = enter_section_(builder);
    // DEFAULT is checked before the pool reference, so the keyword is never taken as a pool name.
    boolean result = consumeToken(builder, MSSQL_DEFAULT);
    if(!result) result = parseReference(builder, level + 1, MssqlElementTypes.Extra.MSSQL_RESOURCE_POOL_REFERENCE);
    exit_section_(builder, marker, null, result);
    return result;
  }

  /* ********************************************************** */
  // USING XML INDEX index_reference (FOR (VALUE | PATH | PROPERTY))?
  public static boolean using_xml_index_clause(PsiBuilder builder, int level) {
    if(!recursion_guard_(builder, level, "using_xml_index_clause")) return false;
    if(!nextTokenIs(builder, MSSQL_USING)) return false;
    Marker marker = enter_section_(builder, level, _NONE_, MSSQL_USING_XML_INDEX_CLAUSE, null);
    // Pin index 1 commits on USING, so a USING not followed by XML INDEX is reported here as an
    // error.
    boolean result = consumeTokens(builder, 1, MSSQL_USING, MSSQL_XML, MSSQL_INDEX);
    boolean pinned = result;
    result = result && report_error_(builder, parseReference(builder, level + 1, SqlCompositeElementTypes.SQL_INDEX_REFERENCE));
    result = pinned && using_xml_index_clause_4(builder, level + 1) && result;
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // (FOR (VALUE | PATH | PROPERTY))?
  private static boolean using_xml_index_clause_4(PsiBuilder builder, int level) {
    if(!recursion_guard_(builder, level, "using_xml_index_clause_4")) return false;
    using_xml_index_clause_4_0(builder, level + 1);
    return true;
  }

  // FOR (VALUE | PATH | PROPERTY)
  private static boolean using_xml_index_clause_4_0(PsiBuilder builder, int level) {
    if(!recursion_guard_(builder, level, "using_xml_index_clause_4_0")) return false;
    Marker marker = enter_section_(builder, level, _NONE_);
    boolean result = consumeToken(builder, MSSQL_FOR);
    // After FOR, a missing VALUE, PATH or PROPERTY is an error, not a silent rollback of the FOR.
    boolean pinned = result;
    result = result && using_xml_index_clause_4_0_1(builder, level + 1);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // VALUE | PATH | PROPERTY
  private static boolean using_xml_index_clause_4_0_1(PsiBuilder builder, int level) {
    if(!recursion_guard_(builder, level, "using_xml_index_clause_4_0_1")) return false;
    Marker marker = enter_section_(builder);
    boolean result = consumeToken(builder, MSSQL_VALUE);
    if(!result) result = consumeToken(builder, MSSQL_PATH);
    if(!result) result = consumeToken(builder, MSSQL_PROPERTY);
    exit_section_(builder, marker, null, result);
    return result;
  }

  /* ********************************************************** */
  // (SEMICOLON number)?
  static boolean version_spec_opt(PsiBuilder builder, int level) {
    if(!recursion_guard_(builder, level, "version_spec_opt")) return false;
    // Optional: returns true with nothing consumed when no SEMICOLON number follows.
    version_spec_opt_0(builder, level + 1);
    return true;
  }

  // SEMICOLON number
  private static boolean version_spec_opt_0(PsiBuilder builder, int level) {
    if(!recursion_guard_(builder, level, "version_spec_opt_0")) return false;
    Marker marker = enter_section_(builder);
    boolean result = consumeToken(builder, MSSQL_SEMICOLON);
    // This section is unpinned, so a SEMICOLON with no number after it is rolled back. The
    // semicolon stays unconsumed for whatever follows.
    result = result && parseNumber(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  /* ********************************************************** */
  // ENCRYPTION
  //                                    | SCHEMABINDING
  //                                    | VIEW_METADATA
  public static boolean view_option(PsiBuilder builder, int level) {
    if(!recursion_guard_(builder, level, "view_option")) return false;
    Marker marker = enter_section_(builder, level, _NONE_, MSSQL_VIEW_OPTION, "<view option>");
    boolean result = consumeToken(builder, MSSQL_ENCRYPTION);
    if(!result) result = consumeToken(builder, MSSQL_SCHEMABINDING);
    if(!result) result = consumeToken(builder, MSSQL_VIEW_METADATA);
    exit_section_(builder, level, marker, result, false, null);
    return result;
  }

  // comma_list[view_option]
  static boolean view_option_list(PsiBuilder builder, int level) {
    // Same pattern as user_ref_list: the separators and element repetition are handled by
    // comma_list.
    return comma_list(builder, level + 1, view_option_parser_);
  }

  /* ********************************************************** */
  // AS any_query_expression
  public static boolean view_query_clause(PsiBuilder builder, int level) {
    if(!recursion_guard_(builder, level, "view_query_clause")) return false;
    if(!nextTokenIs(builder, MSSQL_AS)) return false;
    Marker marker = enter_section_(builder, level, _NONE_, MSSQL_AS_QUERY_CLAUSE, null);
    // AS commits the clause, so a malformed query after it is reported inside this node.
    boolean result = consumeToken(builder, MSSQL_AS);
    boolean pinned = result;
    result = result && any_query_expression(builder, level + 1);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  /* ********************************************************** */
  // WITH view_option_list
  public static boolean view_with_options_clause(PsiBuilder builder, int level) {
    if(!recursion_guard_(builder, level, "view_with_options_clause")) return false;
    if(!nextTokenIs(builder, MSSQL_WITH)) return false;
    Marker marker = enter_section_(builder);
    // Unlike update_statistics_with_options_clause, nothing is pinned here. A WITH not followed by
    // a valid view option list rolls back fully and returns false, leaving WITH to other rules.
    boolean result = consumeToken(builder, MSSQL_WITH);
    result = result && view_option_list(builder, level + 1);
    exit_section_(builder, marker, MSSQL_VIEW_WITH_OPTIONS_CLAUSE, result);
    return result;
  }

}
