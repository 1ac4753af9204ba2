package com.intellij.sql.dialects.postgres;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;

import static com.intellij.sql.dialects.postgres.PgGeneratedParserUtil.*;
import static com.intellij.sql.dialects.postgres.PgTypes.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.*;

public class PgDdlParsing {

  /**
   * Adapts reference parsing to the Parser interface that comma_list expects; each element is
   * parsed one level deeper.
   */
  static final Parser database_ref_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return parseReference(b, l + 1, SQL_CATALOG_REFERENCE);
    }
  };

  static final Parser domain_ref_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return parseReference(b, l + 1, SQL_DOMAIN_REFERENCE);
    }
  };
  
  private static boolean database_option_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "database_option_1")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // Pin 2 commits only after both CONNECTION and LIMIT match; if only CONNECTION is present the
    // section is rolled back and returns false.
    r = consumeTokens(b, 2, PG_CONNECTION, PG_LIMIT);
    p = r; // pin = 2
    r = r && report_error_(b, database_option_1_2(b, l + 1));
    // The number is still parsed after a failed step, so recovery goes on past the error; the
    // earlier failure keeps r false through the trailing "&& r".
    r = p && parseNumber(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    // Once pinned, the rule reports success to its caller even with errors inside, so sibling
    // options are not retried over tokens already consumed.
    return r || p;
  }

  // '='?
  private static boolean database_option_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "database_option_1_2")) return false;
    // Optional token: the result is ignored and the method always succeeds.
    consumeToken(b, PG_OP_EQ);
    return true;
  }

  // <<isPostgres>> (TEMPLATE ... | ENCODING ... | LC_COLLATE ... | LC_CTYPE ... | TABLESPACE ... | ALLOW_CONNECTIONS ... | IS_TEMPLATE ...)
  private static boolean database_option_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "database_option_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The options below are accepted only for the dialect that passes isPostgres; otherwise the
    // whole alternative fails without consuming tokens.
    r = PgGeneratedParser.isPostgres(b, l + 1);
    r = r && database_option_2_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // TEMPLATE '='? reference | ENCODING '='? encoding | LC_COLLATE '='? string | LC_CTYPE '='? string
  //   | TABLESPACE '='? reference | ALLOW_CONNECTIONS '='? boolean_literal | IS_TEMPLATE '='? boolean_literal
  private static boolean database_option_2_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "database_option_2_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Every alternative starts with a distinct keyword, and each pins on it. Once a keyword
    // matches, later alternatives are never tried, even when its value is missing.
    r = database_option_2_1_0(b, l + 1);
    if (!r) r = database_option_2_1_1(b, l + 1);
    if (!r) r = database_option_2_1_2(b, l + 1);
    if (!r) r = database_option_2_1_3(b, l + 1);
    if (!r) r = database_option_2_1_4(b, l + 1);
    if (!r) r = database_option_2_1_5(b, l + 1);
    if (!r) r = database_option_2_1_6(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // TEMPLATE '='? reference
  private static boolean database_option_2_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "database_option_2_1_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, PG_TEMPLATE);
    p = r; // pin = 1
    r = r && report_error_(b, database_option_2_1_0_1(b, l + 1));
    // The template name is built as a text-search template reference node.
    r = p && parseReference(b, l + 1, PostgresElementTypes.Extra.PG_TEXT_SEARCH_TEMPLATE_REFERENCE) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // '='?
  private static boolean database_option_2_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "database_option_2_1_0_1")) return false;
    consumeToken(b, PG_OP_EQ);
    return true;
  }

  // ENCODING '='? encoding
  private static boolean database_option_2_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "database_option_2_1_1")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, PG_ENCODING);
    p = r; // pin = 1
    r = r && report_error_(b, database_option_2_1_1_1(b, l + 1));
    r = p && encoding(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ('='?)?
  private static boolean database_option_2_1_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "database_option_2_1_1_1")) return false;
    consumeToken(b, PG_OP_EQ);
    return true;
  }

  // LC_COLLATE ('='?)? 'string'
  private static boolean database_option_2_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "database_option_2_1_2")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, PG_LC_COLLATE);
    p = r; // pin = 1
    r = r && report_error_(b, database_option_2_1_2_1(b, l + 1));
    r = p && parseString(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ('='?)?
  private static boolean database_option_2_1_2_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "database_option_2_1_2_1")) return false;
    consumeToken(b, PG_OP_EQ);
    return true;
  }

  // LC_CTYPE ('='?)? 'string'
  private static boolean database_option_2_1_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "database_option_2_1_3")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, PG_LC_CTYPE);
    p = r; // pin = 1
    r = r && report_error_(b, database_option_2_1_3_1(b, l + 1));
    r = p && parseString(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ('='?)?
  private static boolean database_option_2_1_3_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "database_option_2_1_3_1")) return false;
    consumeToken(b, PG_OP_EQ);
    return true;
  }

  // TABLESPACE ('='?)? reference
  private static boolean database_option_2_1_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "database_option_2_1_4")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, PG_TABLESPACE);
    p = r; // pin = 1
    r = r && report_error_(b, database_option_2_1_4_1(b, l + 1));
    r = p && parseReference(b, l + 1, SQL_TABLESPACE_REFERENCE) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ('='?)?
  private static boolean database_option_2_1_4_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "database_option_2_1_4_1")) return false;
    consumeToken(b, PG_OP_EQ);
    return true;
  }

  // ALLOW_CONNECTIONS ('='?)? boolean_literal
  private static boolean database_option_2_1_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "database_option_2_1_5")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, PG_ALLOW_CONNECTIONS);
    p = r; // pin = 1
    r = r && report_error_(b, database_option_2_1_5_1(b, l + 1));
    r = p && PgOtherParsing.boolean_literal(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ('='?)?
  private static boolean database_option_2_1_5_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "database_option_2_1_5_1")) return false;
    consumeToken(b, PG_OP_EQ);
    return true;
  }

  // IS_TEMPLATE ('='?)? boolean_literal
  private static boolean database_option_2_1_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "database_option_2_1_6")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, PG_IS_TEMPLATE);
    p = r; // pin = 1
    r = r && report_error_(b, database_option_2_1_6_1(b, l + 1));
    r = p && PgOtherParsing.boolean_literal(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ('='?)?
  private static boolean database_option_2_1_6_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "database_option_2_1_6_1")) return false;
    consumeToken(b, PG_OP_EQ);
    return true;
  }

  /* ********************************************************** */
  // comma_list<reference<CATALOG>>
  static boolean database_ref_list(PsiBuilder b, int l) {
    // Elements are parsed by database_ref_parser_ as catalog references.
    return PgGeneratedParser.comma_list(b, l + 1, database_ref_parser_);
  }

  /* ********************************************************** */
  // WITH? database_option+
  static boolean database_with_options_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "database_with_options_clause")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // The WITH keyword is optional and this step always returns true, so the clause is always
    // pinned.
    r = database_with_options_clause_0(b, l + 1);
    p = r; // pin = 1
    r = r && database_with_options_clause_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // WITH?
  private static boolean database_with_options_clause_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "database_with_options_clause_0")) return false;
    consumeToken(b, PG_WITH);
    return true;
  }

  // database_option+
  private static boolean database_with_options_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "database_with_options_clause_1")) return false;
    // Saves the position before each option so the guard below can detect progress.
    int c = current_position_(b);
    while (true) {
      if (!database_option(b, l + 1)) break;
      // Stops the loop when an option succeeded without consuming anything, for example a pinned
      // keyword followed by errors at the end of input; without it the loop would spin forever.
      if (!empty_element_parsed_guard_(b, "database_with_options_clause_1", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  /* ********************************************************** */
  // create_statement
  //   | drop_statement
  //   | alter_statement
  //   | grant_statement
  //   | revoke_statement
  public static boolean ddl_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "ddl_statement")) return false;
    boolean r;
    // The collapse section drops the statement node when it would only wrap the single child
    // statement; each alternative starts with its own keyword, so the order here does not change
    // the result.
    Marker m = enter_section_(b, l, _COLLAPSE_, PG_DDL_STATEMENT, "<ddl statement>");
    r = create_statement(b, l + 1);
    if (!r) r = drop_statement(b, l + 1);
    if (!r) r = alter_statement(b, l + 1);
    if (!r) r = grant_statement(b, l + 1);
    if (!r) r = revoke_statement(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // DEFAULT value_expression
  public static boolean default_constraint_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "default_constraint_definition")) return false;
    // A quick check of the next token that bails out before any marker is created.
    if (!nextTokenIs(b, PG_DEFAULT)) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, PG_DEFAULT_CONSTRAINT_DEFINITION, "<constraint>");
    r = consumeToken(b, PG_DEFAULT);
    r = r && PgExpressionParsing.value_expression(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // constraint_name? CHECK '(' expression ')'
  public static boolean domain_check_constraint_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "domain_check_constraint_definition")) return false;
    // The constraint name is optional, so either CHECK or CONSTRAINT may start the rule;
    // "<constraint>" is the text shown as expected on failure.
    if (!nextTokenIs(b, "<constraint>", PG_CHECK, PG_CONSTRAINT)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, PG_CHECK_CONSTRAINT_DEFINITION, "<constraint>");
    r = domain_check_constraint_definition_0(b, l + 1);
    // Pin 1 inside the token sequence commits after CHECK alone, so a missing '(' is reported as
    // an error but the result stays true and the expression is still parsed.
    r = r && consumeTokens(b, 1, PG_CHECK, PG_LEFT_PAREN);
    p = r; // pin = 2
    r = r && report_error_(b, PgExpressionParsing.value_expression(b, l + 1));
    // A missing ')' is reported, but the pinned rule still returns true and keeps the check node.
    r = p && consumeToken(b, PG_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // constraint_name?
  private static boolean domain_check_constraint_definition_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "domain_check_constraint_definition_0")) return false;
    constraint_name(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // collate_clause
  //   | default_constraint_definition
  //   | domain_check_constraint_definition
  //   | domain_not_null_constraint_definition
  //   | domain_null_constraint_definition
  static boolean domain_constraint(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "domain_constraint")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Each alternative that starts with an optional constraint name rolls back fully when its own
    // keyword does not follow. The next alternative then reparses the same name, so "CONSTRAINT x
    // NULL" fails as CHECK and NOT NULL and ends up as a nullable constraint.
    r = collate_clause(b, l + 1);
    if (!r) r = default_constraint_definition(b, l + 1);
    if (!r) r = domain_check_constraint_definition(b, l + 1);
    if (!r) r = domain_not_null_constraint_definition(b, l + 1);
    if (!r) r = domain_null_constraint_definition(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // constraint_name? NOT NULL
  public static boolean domain_not_null_constraint_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "domain_not_null_constraint_definition")) return false;
    if (!nextTokenIs(b, "<constraint>", PG_CONSTRAINT, PG_NOT)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, PG_NOT_NULL_CONSTRAINT_DEFINITION, "<constraint>");
    r = domain_not_null_constraint_definition_0(b, l + 1);
    // NOT commits the tokens: "NOT" without NULL is reported as an error and still yields a
    // not-null node.
    r = r && consumeTokens(b, 1, PG_NOT, PG_NULL);
    p = r; // pin = 2
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // constraint_name?
  private static boolean domain_not_null_constraint_definition_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "domain_not_null_constraint_definition_0")) return false;
    constraint_name(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // constraint_name? NULL
  public static boolean domain_null_constraint_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "domain_null_constraint_definition")) return false;
    if (!nextTokenIs(b, "<constraint>", PG_CONSTRAINT, PG_NULL)) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, PG_NULLABLE_CONSTRAINT_DEFINITION, "<constraint>");
    r = domain_null_constraint_definition_0(b, l + 1);
    r = r && consumeToken(b, PG_NULL);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // constraint_name?
  private static boolean domain_null_constraint_definition_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "domain_null_constraint_definition_0")) return false;
    constraint_name(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // comma_list<reference<DOMAIN>>
  static boolean domain_ref_list(PsiBuilder b, int l) {
    return PgGeneratedParser.comma_list(b, l + 1, domain_ref_parser_);
  }

  /* ********************************************************** */
  // DROP AGGREGATE if_exists_clause? aggregate_ref ('(' '*' ')' | aggregate_prototype) cascade_restrict?
  public static boolean drop_aggregate_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_aggregate_statement")) return false;
    if (!nextTokenIs(b, PG_DROP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, PG_DROP_AGGREGATE_STATEMENT, null);
    // Pin 2 commits only after both DROP and AGGREGATE. A lone DROP rolls back, so other DROP
    // statements can still match.
    r = consumeTokens(b, 2, PG_DROP, PG_AGGREGATE);
    p = r; // pin = 2
    r = r && report_error_(b, drop_aggregate_statement_2(b, l + 1));
    // Each step still runs after an earlier one fails, so the rest of the statement keeps its tree
    // shape; errors are recorded by report_error_.
    r = p && report_error_(b, PgGeneratedParser.aggregate_ref(b, l + 1)) && r;
    r = p && report_error_(b, drop_aggregate_statement_4(b, l + 1)) && r;
    r = p && drop_aggregate_statement_5(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // if_exists_clause?
  private static boolean drop_aggregate_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_aggregate_statement_2")) return false;
    if_exists_clause(b, l + 1);
    return true;
  }

  // '(' '*' ')' | aggregate_prototype
  private static boolean drop_aggregate_statement_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_aggregate_statement_4")) return false;
    Marker m = enter_section_(b);
    // The literal "(*)" form is tried first; if it fails part way, the section rolls back before
    // aggregate_prototype is tried.
    boolean r = parseTokens(b, 0, PG_LEFT_PAREN, PG_OP_MUL, PG_RIGHT_PAREN);
    if (!r) r = aggregate_prototype(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // cascade_restrict?
  private static boolean drop_aggregate_statement_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_aggregate_statement_5")) return false;
    cascade_restrict(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // DROP ATTRIBUTE if_exists_clause? attribute_name ...
  public static boolean drop_attribute_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_attribute_clause")) return false;
    if (!nextTokenIs(b, PG_DROP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, PG_DROP_ATTRIBUTE_CLAUSE, null);
    // With pin 1 the clause commits as soon as DROP matches: a missing ATTRIBUTE is reported as an
    // error and still counts as success, so a caller never gets to try another DROP form after
    // this one.
    r = consumeTokens(b, 1, PG_DROP, PG_ATTRIBUTE);
    p = r; // pin = 1
    r = r && report_error_(b, drop_attribute_clause_2(b, l + 1));
    r = p && report_error_(b, attribute_name(b, l + 1)) && r;
    r = p && drop_attribute_clause_4(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // if_exists_clause?
  private static boolean drop_attribute_clause_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_attribute_clause_2")) return false;
    if_exists_clause(b, l + 1);
    return true;
  }

}
