package com.intellij.sql.dialects.h2;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.SqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.h2.H2Types.*;

/**
 * Parser rules for H2 DDL statements.
 */
// @formatter:off
public class H2DdlParsing {
  
  /**
   * Adapts column_alias_definition to the Parser interface so p_list can call it once per list
   * item.
   */
  static final Parser column_alias_definition_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return column_alias_definition(b, l + 1);
    }
  };
  // ADMIN (TRUE | FALSE)
  private static boolean alter_user_admin_statement_3_1(PsiBuilder b, int l) {
    // Returns false once the nesting depth l passes the guard's limit, so deeply nested input
    // fails this rule instead of overflowing the stack.
    if (!recursion_guard_(b, l, "alter_user_admin_statement_3_1")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, H2_ADMIN);
    r = r && alter_user_admin_statement_3_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // TRUE | FALSE
  private static boolean alter_user_admin_statement_3_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_user_admin_statement_3_1_1")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, H2_TRUE);
    if (!r) r = consumeToken(b, H2_FALSE);
    exit_section_(b, m, null, r);
    return r;
  }

  // SET (PASSWORD string | salt_hash_clause)
  private static boolean alter_user_admin_statement_3_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_user_admin_statement_3_2")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, H2_SET);
    r = r && alter_user_admin_statement_3_2_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // PASSWORD string | salt_hash_clause
  private static boolean alter_user_admin_statement_3_2_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_user_admin_statement_3_2_1")) return false;
    Marker m = enter_section_(b);
    boolean r = alter_user_admin_statement_3_2_1_0(b, l + 1);
    if (!r) r = salt_hash_clause(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // PASSWORD string
  private static boolean alter_user_admin_statement_3_2_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_user_admin_statement_3_2_1_0")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, H2_PASSWORD);
    r = r && parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // ALTER VIEW view_name RECOMPILE
  public static boolean alter_view_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_view_statement")) return false;
    if (!nextTokenIs(b, H2_ALTER)) return false;
    boolean p;
    Marker m = enter_section_(b, l, _NONE_, H2_ALTER_VIEW_STATEMENT, null);
    boolean r = consumeTokens(b, 2, H2_ALTER, H2_VIEW);
    // Pinned only after both ALTER and VIEW, so ALTER followed by another keyword falls through to
    // other ALTER rules.
    p = r;
    // A missing view name is reported but does not stop the RECOMPILE check, so both faults show
    // at once.
    r = r && report_error_(b, parseReference(b, l + 1, SqlCompositeElementTypes.SQL_VIEW_REFERENCE));
    r = p && consumeToken(b, H2_RECOMPILE) && r;
    exit_section_(b, l, m, r, p, null);
    // Returns true once pinned, even when r is false, so a broken ALTER VIEW still becomes an
    // H2_ALTER_VIEW_STATEMENT node with errors.
    return r || p;
  }

  /* ********************************************************** */
  // ANALYZE sample_clause?
  public static boolean analyze_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "analyze_statement")) return false;
    if (!nextTokenIs(b, H2_ANALYZE)) return false;
    boolean r;
    // No pin here, so a failed sample_clause never sinks the statement; on failure the whole
    // section is rolled back.
    Marker m = enter_section_(b);
    r = consumeToken(b, H2_ANALYZE);
    r = r && analyze_statement_1(b, l + 1);
    exit_section_(b, m, H2_ANALYZE_STATEMENT, r);
    return r;
  }

  // sample_clause?
  private static boolean analyze_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "analyze_statement_1")) return false;
    // The result is ignored on purpose; the clause is optional and this wrapper always reports
    // success.
    H2DmlParsing.sample_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // AS top_query_expression
  public static boolean as_query_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "as_query_clause")) return false;
    if (!nextTokenIs(b, H2_AS)) return false;
    boolean p;
    Marker m = enter_section_(b, l, _NONE_, H2_AS_QUERY_CLAUSE, null);
    boolean r = consumeToken(b, H2_AS);
    // Pinned on AS: a bad query after it still yields an H2_AS_QUERY_CLAUSE and returns true.
    p = r;
    r = r && H2DmlParsing.top_query_expression(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // AUTHORIZATION user_reference
  public static boolean authorization_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "authorization_clause")) return false;
    if (!nextTokenIs(b, H2_AUTHORIZATION)) return false;
    boolean p;
    Marker m = enter_section_(b, l, _NONE_, H2_AUTHORIZATION_CLAUSE, null);
    boolean r = consumeToken(b, H2_AUTHORIZATION);
    p = r;
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_USER_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // CASCADE | RESTRICT
  static boolean cascade_restrict(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "cascade_restrict")) return false;
    // Cheap first-token check that rejects before any marker is opened.
    if (!nextTokenIs(b, "", H2_CASCADE, H2_RESTRICT)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, H2_CASCADE);
    if (!r) r = consumeToken(b, H2_RESTRICT);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // constraint_name CHECK value_expression
  public static boolean check_constraint_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "check_constraint_definition")) return false;
    // Both CHECK and CONSTRAINT must be listed because constraint_name may match nothing; a new
    // leading token in constraint_name has to be added here too, or the rule is rejected before it
    // starts.
    if (!nextTokenIs(b, "<constraint>", H2_CHECK, H2_CONSTRAINT)) return false;
    boolean p;
    Marker m = enter_section_(b, l, _NONE_, H2_CHECK_CONSTRAINT_DEFINITION, "<constraint>");
    boolean r = constraint_name(b, l + 1);
    r = r && consumeToken(b, H2_CHECK);
    p = r;
    r = r && H2ExpressionParsing.value_expression(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // CHECK | NOCHECK
  static boolean check_nocheck(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "check_nocheck")) return false;
    if (!nextTokenIs(b, "", H2_CHECK, H2_NOCHECK)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, H2_CHECK);
    if (!r) r = consumeToken(b, H2_NOCHECK);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // identifier
  public static boolean column_alias_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_alias_definition")) return false;
    boolean r;
    // Only the identifier is required; the node type is H2_COLUMN_ALIAS_DEFINITION.
    Marker m = enter_section_(b, l, _COLLAPSE_, H2_COLUMN_ALIAS_DEFINITION, "<column alias definition>");
    r = parseIdentifier(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // p_list(column_alias_definition)
  static boolean column_alias_list(PsiBuilder b, int l) {
    // The list rule takes column_alias_definition_parser_ rather than a method reference, so both
    // must stay in step.
    return H2GeneratedParser.p_list(b, l + 1, column_alias_definition_parser_);
  }

  /* ********************************************************** */
  // constraint_name CHECK value_expression
  public static boolean column_check_constraint_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_check_constraint_definition")) return false;
    if (!nextTokenIs(b, "<constraint>", H2_CHECK, H2_CONSTRAINT)) return false;
    boolean p;
    Marker m = enter_section_(b, l, _NONE_, H2_COLUMN_CHECK_CONSTRAINT_DEFINITION, "<constraint>");
    boolean r = constraint_name(b, l + 1);
    r = r && consumeToken(b, H2_CHECK);
    p = r;
    r = r && H2ExpressionParsing.value_expression(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // !reserved_keyword identifier type_element column_option*
  public static boolean column_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_definition")) return false;
    boolean p;
    Marker m = enter_section_(b, l, _NONE_, H2_COLUMN_DEFINITION, "<column definition>");
    boolean r = column_definition_0(b, l + 1);
    r = r && parseIdentifier(b, l + 1);
    // Pin point: once the name is read, the rule counts as matched and later errors are reported
    // inside this node instead of making callers backtrack.
    p = r;
    r = r && report_error_(b, type_element(b, l + 1));
    // Each later piece runs even after an earlier one failed, because r is tested last; once
    // pinned, the type and the options are still parsed so one error does not hide the rest.
    r = p && column_definition_3(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // !reserved_keyword
  private static boolean column_definition_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_definition_0")) return false;
    boolean r;
    // A _NOT_ section is a negative lookahead: it consumes nothing, so the identifier check below
    // sees the same token.
    Marker m = enter_section_(b, l, _NOT_);
    r = !reservedKeywordCondition(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // column_option*
  private static boolean column_definition_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_definition_3")) return false;
    while (true) {
      int c = current_position_(b);
      if (!column_option(b, l + 1)) break;
      // Stops the loop when column_option succeeds without advancing, which would otherwise spin
      // forever on the same position.
      if (!empty_element_parsed_guard_(b, "column_definition_3", c)) break;
    }
    return true;
  }

  /* ********************************************************** */
  // constraint_name foreign_key_references_clause
  public static boolean column_foreign_key_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_foreign_key_definition")) return false;
    // Lists CONSTRAINT and REFERENCES for the same reason as the other constraint rules:
    // constraint_name can be empty, so REFERENCES may come first.
    if (!nextTokenIs(b, "<constraint>", H2_CONSTRAINT, H2_REFERENCES)) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, H2_COLUMN_FOREIGN_KEY_DEFINITION, "<constraint>");
    r = constraint_name(b, l + 1);
    r = r && foreign_key_references_clause(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // ((AUTO_INCREMENT | SERIAL | BIGSERIAL | IDENTITY) ['(' number [',' number] ')'])
  //                                | (GENERATED (ALWAYS | BY DEFAULT) AS IDENTITY ['(' START [WITH] number [','] ... ')'])
  public static boolean column_generated_as_identity_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_generated_as_identity_clause")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, H2_COLUMN_GENERATED_AS_IDENTITY_CLAUSE, "<column generated as identity clause>");
    r = column_generated_as_identity_clause_0(b, l + 1);
    if (!r) r = column_generated_as_identity_clause_1(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // (AUTO_INCREMENT | SERIAL | BIGSERIAL | IDENTITY) ['(' number [',' number] ')']
  private static boolean column_generated_as_identity_clause_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_generated_as_identity_clause_0")) return false;
    boolean p;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r = column_generated_as_identity_clause_0_0(b, l + 1);
    // A bare AUTO_INCREMENT, SERIAL, BIGSERIAL or IDENTITY already commits this branch; the
    // GENERATED branch is then not tried.
    p = r;
    r = r && column_generated_as_identity_clause_0_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // AUTO_INCREMENT | SERIAL | BIGSERIAL | IDENTITY
  private static boolean column_generated_as_identity_clause_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_generated_as_identity_clause_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, H2_AUTO_INCREMENT);
    if (!r) r = consumeToken(b, H2_SERIAL);
    if (!r) r = consumeToken(b, H2_BIGSERIAL);
    if (!r) r = consumeToken(b, H2_IDENTITY);
    exit_section_(b, m, null, r);
    return r;
  }

  // ['(' number [',' number] ')']
  private static boolean column_generated_as_identity_clause_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_generated_as_identity_clause_0_1")) return false;
    // Optional part: a missing parenthesised list is fine and the wrapper always returns true.
    column_generated_as_identity_clause_0_1_0(b, l + 1);
    return true;
  }

  // '(' number [',' number] ')'
  private static boolean column_generated_as_identity_clause_0_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_generated_as_identity_clause_0_1_0")) return false;
    boolean p;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r = consumeToken(b, H2_LEFT_PAREN);
    // Pinned on '(', so for input like IDENTITY(1 the missing ')' is reported instead of the
    // parenthesis being left unparsed.
    p = r;
    r = r && report_error_(b, parseNumber(b, l + 1));
    // The optional second number always returns true, so the ')' check below is what decides
    // success.
    r = p && report_error_(b, column_generated_as_identity_clause_0_1_0_2(b, l + 1)) && r;
    r = p && consumeToken(b, H2_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [',' number]
  private static boolean column_generated_as_identity_clause_0_1_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_generated_as_identity_clause_0_1_0_2")) return false;
    column_generated_as_identity_clause_0_1_0_2_0(b, l + 1);
    return true;
  }

  // ',' number
  private static boolean column_generated_as_identity_clause_0_1_0_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_generated_as_identity_clause_0_1_0_2_0")) return false;
    boolean p;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r = consumeToken(b, H2_COMMA);
    p = r;
    r = r && parseNumber(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // GENERATED (ALWAYS | BY DEFAULT) AS IDENTITY ['(' START [WITH] number [','] ... ')']
  private static boolean column_generated_as_identity_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_generated_as_identity_clause_1")) return false;
    boolean p;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r = consumeToken(b, H2_GENERATED);
    // Pinned on GENERATED: any later fault is reported inside this clause, not by trying the first
    // branch again.
    p = r;
    r = r && report_error_(b, column_generated_as_identity_clause_1_1(b, l + 1));
    // AS IDENTITY is still attempted after a bad ALWAYS or BY DEFAULT, so each missing part gets
    // its own error.
    r = p && report_error_(b, consumeTokens(b, -1, H2_AS, H2_IDENTITY)) && r;
    r = p && column_generated_as_identity_clause_1_4(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ALWAYS | BY DEFAULT
  private static boolean column_generated_as_identity_clause_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_generated_as_identity_clause_1_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, H2_ALWAYS);
    // The pin of 1 commits after BY, so BY without DEFAULT is reported as an error here.
    if (!r) r = parseTokens(b, 1, H2_BY, H2_DEFAULT);
    exit_section_(b, m, null, r);
    return r;
  }

  // ['(' START [WITH] number [','] ... ')']
  private static boolean column_generated_as_identity_clause_1_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_generated_as_identity_clause_1_4")) return false;
    column_generated_as_identity_clause_1_4_0(b, l + 1);
    return true;
  }

  // '(' START [WITH] number [','] ... ')'
  private static boolean column_generated_as_identity_clause_1_4_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_generated_as_identity_clause_1_4_0")) return false;
    boolean p;
    Marker m = enter_section_(b, l, _NONE_);
    // The pin of 1 commits once '(' is read, so a missing START is reported rather than dropping
    // the parenthesised part.
    boolean r = consumeTokens(b, 1, H2_LEFT_PAREN, H2_START);
    p = r;
    r = r && report_error_(b, column_generated_as_identity_clause_1_4_0_2(b, l + 1));
    r = p && report_error_(b, parseNumber(b, l + 1)) && r;
    r = p && report_error_(b, column_generated_as_identity_clause_1_4_0_4(b, l + 1)) && r;
    r = p && report_error_(b, column_generated_as_identity_clause_1_4_0_5(b, l + 1)) && r;
    // Reached even when an earlier piece failed, so an unclosed option list still consumes a
    // trailing ')'.
    r = p && consumeToken(b, H2_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [WITH]
  private static boolean column_generated_as_identity_clause_1_4_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_generated_as_identity_clause_1_4_0_2")) return false;
    consumeToken(b, H2_WITH);
    return true;
  }

  // [',']
  private static boolean column_generated_as_identity_clause_1_4_0_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_generated_as_identity_clause_1_4_0_4")) return false;
    consumeToken(b, H2_COMMA);
    return true;
  }

}
// @formatter:on
