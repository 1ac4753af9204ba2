package com.intellij.sql.dialects.db2;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;

import static com.intellij.sql.dialects.SqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.db2.Db2Types.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.*;

public class Db2PlParsing {
  // return_statement_1_0_0_0 value_expression
  private static boolean return_statement_1_0_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "return_statement_1_0_0")) return false;
    boolean r_;
    Marker m_ = enter_section_(builder_);
    // A RETURN followed by WITH, SELECT or VALUES fails this branch, so those keywords are left
    // for a query alternative instead of being parsed as a value expression.
    r_ = return_statement_1_0_0_0(builder_, level_ + 1);
    r_ = r_ && Db2ExpressionParsing.value_expression(builder_, level_ + 1);
    exit_section_(builder_, m_, null, r_);
    return r_;
  }

  // !(DB2_WITH | DB2_SELECT | DB2_VALUES)
  private static boolean return_statement_1_0_0_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "return_statement_1_0_0_0")) return false;
    boolean r_;
    // Negative lookahead: the _NOT_ section rewinds whatever the inner match consumed, so this
    // only tests that the next token is not WITH, SELECT or VALUES and never advances the builder.
    Marker m_ = enter_section_(builder_, level_, _NOT_);
    r_ = !return_statement_1_0_0_0_0(builder_, level_ + 1);
    exit_section_(builder_, level_, m_, r_, false, null);
    return r_;
  }

  // DB2_WITH | DB2_SELECT | DB2_VALUES
  private static boolean return_statement_1_0_0_0_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "return_statement_1_0_0_0_0")) return false;
    boolean r_;
    Marker m_ = enter_section_(builder_);
    r_ = consumeToken(builder_, DB2_WITH);
    if (!r_) r_ = consumeToken(builder_, DB2_SELECT);
    if (!r_) r_ = consumeToken(builder_, DB2_VALUES);
    exit_section_(builder_, m_, null, r_);
    return r_;
  }

  public static boolean simple_variable_definition(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "simple_variable_definition")) return false;
    boolean r_;
    // _COLLAPSE_ marks the variable-definition node as collapsible around the single identifier it
    // wraps.
    Marker m_ = enter_section_(builder_, level_, _COLLAPSE_, DB2_VARIABLE_DEFINITION, "<simple variable definition>");
    r_ = parseIdentifier(builder_, level_ + 1);
    exit_section_(builder_, level_, m_, r_, false, null);
    return r_;
  }

  public static boolean returns_ex_clause(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "returns_ex_clause")) return false;
    // The quick check on RETURNS lets the method fail without opening a marker when the clause is
    // absent.
    if (!nextTokenIs(builder_, DB2_RETURNS)) return false;
    boolean r_, p_;
    Marker m_ = enter_section_(builder_, level_, _NONE_, DB2_RETURNS_CLAUSE, null);
    r_ = consumeToken(builder_, DB2_RETURNS);
    // Pinned on RETURNS, so RETURNS followed by an unparseable type still yields a RETURNS_CLAUSE
    // node with an error.
    p_ = r_; // pin = 1
    r_ = r_ && returns_ex_clause_1(builder_, level_ + 1);
    exit_section_(builder_, level_, m_, r_, p_, null);
    return r_ || p_;
  }

  // table_type_element | type_element returns_ex_clause_1_1_1 returns_ex_clause_1_1_2
  private static boolean returns_ex_clause_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "returns_ex_clause_1")) return false;
    boolean r_;
    Marker m_ = enter_section_(builder_);
    // The table form is tried first; if it fails, the section rewinds and the scalar type with
    // optional CAST FROM and AS LOCATOR is tried from the same position.
    r_ = table_type_element(builder_, level_ + 1);
    if (!r_) r_ = returns_ex_clause_1_1(builder_, level_ + 1);
    exit_section_(builder_, m_, null, r_);
    return r_;
  }

  // type_element returns_ex_clause_1_1_1 returns_ex_clause_1_1_2
  private static boolean returns_ex_clause_1_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "returns_ex_clause_1_1")) return false;
    boolean r_;
    Marker m_ = enter_section_(builder_);
    r_ = Db2DdlParsing.type_element(builder_, level_ + 1);
    r_ = r_ && returns_ex_clause_1_1_1(builder_, level_ + 1);
    r_ = r_ && returns_ex_clause_1_1_2(builder_, level_ + 1);
    exit_section_(builder_, m_, null, r_);
    return r_;
  }

  // returns_ex_clause_1_1_1_0?
  private static boolean returns_ex_clause_1_1_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "returns_ex_clause_1_1_1")) return false;
    // The result is ignored because the CAST FROM part is optional; a partial match is rolled back
    // by its own section.
    returns_ex_clause_1_1_1_0(builder_, level_ + 1);
    return true;
  }

  // DB2_CAST DB2_FROM type_element
  private static boolean returns_ex_clause_1_1_1_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "returns_ex_clause_1_1_1_0")) return false;
    boolean r_;
    Marker m_ = enter_section_(builder_);
    r_ = consumeTokens(builder_, 0, DB2_CAST, DB2_FROM);
    r_ = r_ && Db2DdlParsing.type_element(builder_, level_ + 1);
    exit_section_(builder_, m_, null, r_);
    return r_;
  }

  // (DB2_AS DB2_LOCATOR)?
  private static boolean returns_ex_clause_1_1_2(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "returns_ex_clause_1_1_2")) return false;
    // The result of parseTokens is ignored, which makes AS LOCATOR optional.
    parseTokens(builder_, 0, DB2_AS, DB2_LOCATOR);
    return true;
  }

  static boolean server_type(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "server_type")) return false;
    boolean r_;
    Marker m_ = enter_section_(builder_);
    r_ = consumeIdentifier(builder_, level_ + 1);
    r_ = r_ && server_type_1(builder_, level_ + 1);
    exit_section_(builder_, m_, null, r_);
    return r_;
  }

  // server_type_1_0?
  private static boolean server_type_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "server_type_1")) return false;
    server_type_1_0(builder_, level_ + 1);
    return true;
  }

  // DB2_DIVIDE identifier
  private static boolean server_type_1_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "server_type_1_0")) return false;
    boolean r_;
    Marker m_ = enter_section_(builder_);
    r_ = consumeToken(builder_, DB2_DIVIDE);
    r_ = r_ && consumeIdentifier(builder_, level_ + 1);
    exit_section_(builder_, m_, null, r_);
    return r_;
  }

  static boolean server_version(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "server_version")) return false;
    boolean r_;
    Marker m_ = enter_section_(builder_);
    // Alternatives are tried in order: string, dotted integer token, float, then plain number; the
    // first match wins.
    r_ = parseString(builder_, level_ + 1);
    if (!r_) r_ = consumeToken(builder_, DB2_DOT_INTS_TOKEN);
    if (!r_) r_ = parseFloat(builder_, level_ + 1);
    if (!r_) r_ = parseNumber(builder_, level_ + 1);
    exit_section_(builder_, m_, null, r_);
    return r_;
  }

  // DB2_SOURCE procedure_reference source_procedure_clause_2 source_procedure_clause_3 DB2_FOR DB2_SERVER server_reference
  public static boolean source_procedure_clause(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "source_procedure_clause")) return false;
    if (!nextTokenIs(builder_, DB2_SOURCE)) return false;
    boolean r_, p_;
    Marker m_ = enter_section_(builder_, level_, _NONE_, DB2_SOURCE_PROCEDURE_CLAUSE, null);
    // Pinned on SOURCE: everything after it is parsed in error-recovery mode, and the method
    // succeeds once SOURCE is consumed even if the procedure reference or FOR SERVER part is
    // missing.
    r_ = consumeToken(builder_, DB2_SOURCE);
    p_ = r_; // pin = 1
    r_ = r_ && report_error_(builder_, parseReference(builder_, level_ + 1, SQL_PROCEDURE_REFERENCE));
    r_ = p_ && report_error_(builder_, source_procedure_clause_2(builder_, level_ + 1)) && r_;
    r_ = p_ && report_error_(builder_, source_procedure_clause_3(builder_, level_ + 1)) && r_;
    r_ = p_ && report_error_(builder_, consumeTokens(builder_, -1, DB2_FOR, DB2_SERVER)) && r_;
    // The server reference is the last element and is not wrapped in report_error_, so a missing
    // reference only makes r_ false while p_ still keeps the clause.
    r_ = p_ && parseReference(builder_, level_ + 1, Db2ElementTypes.Extra.DB2_SERVER_REFERENCE) && r_;
    exit_section_(builder_, level_, m_, r_, p_, null);
    return r_ || p_;
  }

  // source_procedure_clause_2_0?
  private static boolean source_procedure_clause_2(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "source_procedure_clause_2")) return false;
    source_procedure_clause_2_0(builder_, level_ + 1);
    return true;
  }

  // DB2_LEFT_PAREN DB2_RIGHT_PAREN | source_procedure_clause_2_0_1
  private static boolean source_procedure_clause_2_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "source_procedure_clause_2_0")) return false;
    boolean r_;
    Marker m_ = enter_section_(builder_);
    // An empty parenthesis pair is tried before NUMBER OF PARAMETERS n; both forms are optional.
    r_ = parseTokens(builder_, 0, DB2_LEFT_PAREN, DB2_RIGHT_PAREN);
    if (!r_) r_ = source_procedure_clause_2_0_1(builder_, level_ + 1);
    exit_section_(builder_, m_, null, r_);
    return r_;
  }

  // DB2_NUMBER DB2_OF DB2_PARAMETERS number
  private static boolean source_procedure_clause_2_0_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "source_procedure_clause_2_0_1")) return false;
    boolean r_;
    Marker m_ = enter_section_(builder_);
    r_ = consumeTokens(builder_, 0, DB2_NUMBER, DB2_OF, DB2_PARAMETERS);
    r_ = r_ && parseNumber(builder_, level_ + 1);
    exit_section_(builder_, m_, null, r_);
    return r_;
  }

  // source_procedure_clause_3_0?
  private static boolean source_procedure_clause_3(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "source_procedure_clause_3")) return false;
    source_procedure_clause_3_0(builder_, level_ + 1);
    return true;
  }

  // DB2_UNIQUE DB2_ID string_literal
  private static boolean source_procedure_clause_3_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "source_procedure_clause_3_0")) return false;
    boolean r_;
    Marker m_ = enter_section_(builder_);
    r_ = consumeTokens(builder_, 0, DB2_UNIQUE, DB2_ID);
    r_ = r_ && parseString(builder_, level_ + 1);
    exit_section_(builder_, m_, null, r_);
    return r_;
  }

  static boolean sourced_procedure_option(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "sourced_procedure_option")) return false;
    boolean r_;
    Marker m_ = enter_section_(builder_);
    // The order matters where alternatives share a prefix: plain SQL is tried before CONTAINS SQL,
    // and NO SQL or NO EXTERNAL ACTION is tried before NOT DETERMINISTIC.
    r_ = specific_synonym_definition(builder_, level_ + 1);
    if (!r_) r_ = sourced_procedure_option_1(builder_, level_ + 1);
    if (!r_) r_ = consumeToken(builder_, DB2_SQL);
    if (!r_) r_ = parseTokens(builder_, 0, DB2_CONTAINS, DB2_SQL);
    if (!r_) r_ = sourced_procedure_option_4(builder_, level_ + 1);
    if (!r_) r_ = consumeToken(builder_, DB2_DETERMINISTIC);
    if (!r_) r_ = parseTokens(builder_, 0, DB2_EXTERNAL, DB2_ACTION);
    if (!r_) r_ = sourced_procedure_option_7(builder_, level_ + 1);
    if (!r_) r_ = parseTokens(builder_, 0, DB2_NOT, DB2_DETERMINISTIC);
    exit_section_(builder_, m_, null, r_);
    return r_;
  }

  // DB2_WITH DB2_RETURN DB2_TO sourced_procedure_option_1_3
  private static boolean sourced_procedure_option_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "sourced_procedure_option_1")) return false;
    boolean r_;
    Marker m_ = enter_section_(builder_);
    r_ = consumeTokens(builder_, 0, DB2_WITH, DB2_RETURN, DB2_TO);
    r_ = r_ && sourced_procedure_option_1_3(builder_, level_ + 1);
    exit_section_(builder_, m_, null, r_);
    return r_;
  }

  // DB2_CALLER DB2_ALL | sourced_procedure_option_1_3_1
  private static boolean sourced_procedure_option_1_3(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "sourced_procedure_option_1_3")) return false;
    boolean r_;
    Marker m_ = enter_section_(builder_);
    // CALLER ALL is tried before CLIENT, followed by either ALL or a list of numbers.
    r_ = parseTokens(builder_, 0, DB2_CALLER, DB2_ALL);
    if (!r_) r_ = sourced_procedure_option_1_3_1(builder_, level_ + 1);
    exit_section_(builder_, m_, null, r_);
    return r_;
  }

  // DB2_CLIENT sourced_procedure_option_1_3_1_1
  private static boolean sourced_procedure_option_1_3_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "sourced_procedure_option_1_3_1")) return false;
    boolean r_;
    Marker m_ = enter_section_(builder_);
    r_ = consumeToken(builder_, DB2_CLIENT);
    r_ = r_ && sourced_procedure_option_1_3_1_1(builder_, level_ + 1);
    exit_section_(builder_, m_, null, r_);
    return r_;
  }

  // DB2_ALL | p_list<number_parser_>
  private static boolean sourced_procedure_option_1_3_1_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "sourced_procedure_option_1_3_1_1")) return false;
    boolean r_;
    Marker m_ = enter_section_(builder_);
    r_ = consumeToken(builder_, DB2_ALL);
    // If ALL is absent, a list of numbers parsed by p_list with number_parser_ is accepted
    // instead.
    if (!r_) r_ = Db2GeneratedParser.p_list(builder_, level_ + 1, Db2DmlParsing.number_parser_);
    exit_section_(builder_, m_, null, r_);
    return r_;
  }

  // sourced_procedure_option_4_0 DB2_SQL DB2_DATA
  private static boolean sourced_procedure_option_4(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "sourced_procedure_option_4")) return false;
    boolean r_;
    Marker m_ = enter_section_(builder_);
    r_ = sourced_procedure_option_4_0(builder_, level_ + 1);
    r_ = r_ && consumeTokens(builder_, 0, DB2_SQL, DB2_DATA);
    exit_section_(builder_, m_, null, r_);
    return r_;
  }

  // DB2_MODIFIES | DB2_READS
  private static boolean sourced_procedure_option_4_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "sourced_procedure_option_4_0")) return false;
    boolean r_;
    Marker m_ = enter_section_(builder_);
    r_ = consumeToken(builder_, DB2_MODIFIES);
    if (!r_) r_ = consumeToken(builder_, DB2_READS);
    exit_section_(builder_, m_, null, r_);
    return r_;
  }

  // DB2_NO sourced_procedure_option_7_1
  private static boolean sourced_procedure_option_7(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "sourced_procedure_option_7")) return false;
    boolean r_;
    Marker m_ = enter_section_(builder_);
    r_ = consumeToken(builder_, DB2_NO);
    r_ = r_ && sourced_procedure_option_7_1(builder_, level_ + 1);
    exit_section_(builder_, m_, null, r_);
    return r_;
  }

  // DB2_SQL | DB2_EXTERNAL DB2_ACTION
  private static boolean sourced_procedure_option_7_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "sourced_procedure_option_7_1")) return false;
    boolean r_;
    Marker m_ = enter_section_(builder_);
    r_ = consumeToken(builder_, DB2_SQL);
    if (!r_) r_ = parseTokens(builder_, 0, DB2_EXTERNAL, DB2_ACTION);
    exit_section_(builder_, m_, null, r_);
    return r_;
  }

  static boolean specific_condition_compiled_value(PsiBuilder builder_, int level_) {
    // A comma-separated list of SQLSTATE or condition items, built with the shared parser instance
    // below.
    return Db2GeneratedParser.comma_list(builder_, level_ + 1, sqlstate_or_condition_parser_);
  }

  /**
   * A shared stateless Parser that lets comma_list call sqlstate_or_condition for each list item.
   */
  static final Parser sqlstate_or_condition_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder builder_, int level_) {
      return sqlstate_or_condition(builder_, level_ + 1);
    }
  };

  // DB2_SPECIFIC synonym_reference
  public static boolean specific_synonym_definition(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "specific_synonym_definition")) return false;
    // The lookahead on SPECIFIC exits early before a marker is created.
    if (!nextTokenIs(builder_, DB2_SPECIFIC)) return false;
    boolean r_;
    Marker m_ = enter_section_(builder_);
    r_ = consumeToken(builder_, DB2_SPECIFIC);
    r_ = r_ && parseReference(builder_, level_ + 1, SQL_SYNONYM_REFERENCE);
    // The node type is given only on exit, so a DB2_SYNONYM_DEFINITION node appears only when
    // SPECIFIC and the synonym reference both parse.
    exit_section_(builder_, m_, DB2_SYNONYM_DEFINITION, r_);
    return r_;
  }

  // DB2_BEGIN DB2_COMPOUND sql_embedded_statement_2 DB2_STATIC sql_embedded_statement_4
  // embedded_statement_list DB2_END DB2_COMPOUND
  public static boolean sql_embedded_statement(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "sql_embedded_statement")) return false;
    if (!nextTokenIs(builder_, DB2_BEGIN)) return false;
    boolean r_, p_;
    Marker m_ = enter_section_(builder_, level_, _NONE_, DB2_SQL_EMBEDDED_STATEMENT, null);
    // Pin is 2: once both BEGIN and COMPOUND match, the statement is committed and later gaps are
    // reported as errors instead of backtracking; BEGIN alone can still fall back to other
    // alternatives.
    r_ = consumeTokens(builder_, 2, DB2_BEGIN, DB2_COMPOUND);
    p_ = r_; // pin = 2
    // Each later step runs while p_ holds even if an earlier one failed, so the parser keeps
    // recovering through STATIC, the statement list and END COMPOUND, collecting an error for each
    // missing piece.
    r_ = r_ && report_error_(builder_, sql_embedded_statement_2(builder_, level_ + 1));
    r_ = p_ && report_error_(builder_, consumeToken(builder_, DB2_STATIC)) && r_;
    r_ = p_ && report_error_(builder_, sql_embedded_statement_4(builder_, level_ + 1)) && r_;
    r_ = p_ && report_error_(builder_, embedded_statement_list(builder_, level_ + 1)) && r_;
    // The -1 passed to consumeTokens sets no pin inside this token run, so a missing END or
    // COMPOUND is only reported and does not end the pinned section early.
    r_ = p_ && report_error_(builder_, consumeTokens(builder_, -1, DB2_END, DB2_COMPOUND)) && r_;
    exit_section_(builder_, level_, m_, r_, p_, null);
    return r_ || p_;
  }

}
