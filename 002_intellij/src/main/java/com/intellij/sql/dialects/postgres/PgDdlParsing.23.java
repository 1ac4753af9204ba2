package com.intellij.sql.dialects.postgres;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.sql.psi.SqlCompositeElementTypes;

/**
 * Statement rules for the PostgreSQL DROP forms; each method returns false only when the statement
 * did not start here.
 */
public class PgDdlParsing {
  /**
   * Stateless callbacks handed to comma_list, one per list item, so a single shared instance per
   * reference type is enough.
   */
  static final GeneratedParserUtilBase.Parser domain_ref_parser_ = new GeneratedParserUtilBase.Parser() {
      public boolean parse(PsiBuilder b, int l) {
        // Passes l + 1 so each list item counts one level deeper for recursion_guard_.
        return PgGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_DOMAIN_REFERENCE);
      }
    };
  static final GeneratedParserUtilBase.Parser extension_ref_parser_ = new GeneratedParserUtilBase.Parser() {
      public boolean parse(PsiBuilder b, int l) {
        return PgGeneratedParserUtil.parseReference(b, l + 1, PostgresElementTypes.Extra.PG_EXTENSION_REFERENCE);
      }
    };
  static final GeneratedParserUtilBase.Parser group_ref_parser_ = new GeneratedParserUtilBase.Parser() {
      public boolean parse(PsiBuilder b, int l) {
        return PgGeneratedParserUtil.parseReference(b, l + 1, PostgresElementTypes.Extra.PG_GROUP_REFERENCE);
      }
    };
  static final GeneratedParserUtilBase.Parser table_ref_parser_ = new GeneratedParserUtilBase.Parser() {
      public boolean parse(PsiBuilder b, int l) {
        return PgGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
      }
    };

  /**
   * Optional CASCADE or RESTRICT. It always returns true, so a missing keyword never fails the
   * enclosing sequence.
   */
  private static boolean drop_attribute_clause_4(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "drop_attribute_clause_4")) return false;
    drop_attribute_clause_4_0(b, l + 1);
    return true;
  }

  private static boolean drop_attribute_clause_4_0(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "drop_attribute_clause_4_0")) return false;
    // Without a match, exit_section_ rolls the builder back to this marker and consumes nothing.
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
    boolean r;
    // The two keywords are distinct tokens, so trying CASCADE first does not change what is
    // accepted.
    r = PgGeneratedParserUtil.consumeToken(b, PgTypes.PG_CASCADE);
    if (!r) r = PgGeneratedParserUtil.consumeToken(b, PgTypes.PG_RESTRICT);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // 'drop' 'cast' if_exists_clause? '(' type_element 'as' type_element ')'
  public static boolean drop_cast_statement(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "drop_cast_statement")) return false;
    // A cheap look-ahead before any marker is opened, so a non-DROP token fails without creating
    // or rolling back a section.
    if (!PgGeneratedParserUtil.nextTokenIs(b, PgTypes.PG_DROP)) return false;
    boolean r, p;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b, l, 0, PgTypes.PG_DROP_CAST_STATEMENT, null);
    // Once both keywords match, p is set and the statement is committed: later parts may fail, but
    // the node is still built and errors are reported in place.
    r = PgGeneratedParserUtil.consumeTokens(b, 2, PgTypes.PG_DROP, PgTypes.PG_CAST);
    p = r; // pin = 2
    // The optional wrapper always returns true, so r stays as it was here.
    r = r && PgGeneratedParserUtil.report_error_(b, drop_cast_statement_2(b, l + 1));
    // The parse call comes before "&& r", so each remaining element is still tried after an
    // earlier one failed. This lets the parser keep building the node during error recovery.
    r = p && PgGeneratedParserUtil.report_error_(b, PgGeneratedParserUtil.consumeToken(b, PgTypes.PG_LEFT_PAREN)) && r;
    r = p && PgGeneratedParserUtil.report_error_(b, type_element(b, l + 1)) && r;
    r = p && PgGeneratedParserUtil.report_error_(b, PgGeneratedParserUtil.consumeToken(b, PgTypes.PG_AS)) && r;
    r = p && PgGeneratedParserUtil.report_error_(b, type_element(b, l + 1)) && r;
    // The closing paren is not wrapped in report_error_; its failure is reported by exit_section_,
    // which gets r false with p true.
    r = p && PgGeneratedParserUtil.consumeToken(b, PgTypes.PG_RIGHT_PAREN) && r;
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    // True whenever the keywords were pinned, even if later parts failed. For "drop cast (int",
    // this returns true with errors recorded.
    return r || p;
  }

  // if_exists_clause?
  private static boolean drop_cast_statement_2(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "drop_cast_statement_2")) return false;
    if_exists_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // 'drop' 'collation' if_exists_clause? collation_ref cascade_restrict?
  public static boolean drop_collation_statement(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "drop_collation_statement")) return false;
    if (!PgGeneratedParserUtil.nextTokenIs(b, PgTypes.PG_DROP)) return false;
    boolean r, p;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b, l, 0, PgTypes.PG_DROP_COLLATION_STATEMENT, null);
    // Same pinning scheme as drop_cast_statement: after "drop collation", the statement is
    // committed.
    r = PgGeneratedParserUtil.consumeTokens(b, 2, PgTypes.PG_DROP, PgTypes.PG_COLLATION);
    p = r; // pin = 2
    r = r && PgGeneratedParserUtil.report_error_(b, drop_collation_statement_2(b, l + 1));
    r = p && PgGeneratedParserUtil.report_error_(b, PgGeneratedParser.collation_ref(b, l + 1)) && r;
    // Last element is optional and always true, so it needs no report_error_ wrapper.
    r = p && drop_collation_statement_4(b, l + 1) && r;
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // if_exists_clause?
  private static boolean drop_collation_statement_2(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "drop_collation_statement_2")) return false;
    if_exists_clause(b, l + 1);
    return true;
  }

  // cascade_restrict?
  private static boolean drop_collation_statement_4(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "drop_collation_statement_4")) return false;
    cascade_restrict(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // 'drop' 'conversion' if_exists_clause? conversion_ref
  public static boolean drop_conversion_statement(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "drop_conversion_statement")) return false;
    if (!PgGeneratedParserUtil.nextTokenIs(b, PgTypes.PG_DROP)) return false;
    boolean r, p;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b, l, 0, PgTypes.PG_DROP_CONVERSION_STATEMENT, null);
    r = PgGeneratedParserUtil.consumeTokens(b, 2, PgTypes.PG_DROP, PgTypes.PG_CONVERSION);
    p = r; // pin = 2
    r = r && PgGeneratedParserUtil.report_error_(b, drop_conversion_statement_2(b, l + 1));
    // The reference is the final required element, so its failure is reported by exit_section_
    // rather than report_error_.
    r = p && PgGeneratedParserUtil.parseReference(b, l + 1, PostgresElementTypes.Extra.PG_CONVERSATION_REFERENCE) && r;
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // if_exists_clause?
  private static boolean drop_conversion_statement_2(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "drop_conversion_statement_2")) return false;
    if_exists_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // 'drop' 'database' (isPostgres if_exists_clause)? catalog_ref
  public static boolean drop_database_statement(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "drop_database_statement")) return false;
    if (!PgGeneratedParserUtil.nextTokenIs(b, PgTypes.PG_DROP)) return false;
    boolean r, p;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b, l, 0, PgTypes.PG_DROP_DATABASE_STATEMENT, null);
    r = PgGeneratedParserUtil.consumeTokens(b, 2, PgTypes.PG_DROP, PgTypes.PG_DATABASE);
    p = r; // pin = 2
    r = r && PgGeneratedParserUtil.report_error_(b, drop_database_statement_2(b, l + 1));
    r = p && PgGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_CATALOG_REFERENCE) && r;
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (isPostgres if_exists_clause)?
  private static boolean drop_database_statement_2(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "drop_database_statement_2")) return false;
    drop_database_statement_2_0(b, l + 1);
    return true;
  }

  /**
   * IF EXISTS is accepted only when isPostgres holds. In other dialects "if" is left unconsumed
   * and the catalog reference after it fails inside the pinned statement.
   */
  private static boolean drop_database_statement_2_0(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "drop_database_statement_2_0")) return false;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
    boolean r;
    // The dialect check comes first so that nothing is consumed for the wrong dialect.
    r = PgGeneratedParser.isPostgres(b, l + 1);
    r = r && if_exists_clause(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // 'drop' 'domain' if_exists_clause? <<comma_list domain_ref_parser_>> cascade_restrict?
  public static boolean drop_domain_statement(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "drop_domain_statement")) return false;
    if (!PgGeneratedParserUtil.nextTokenIs(b, PgTypes.PG_DROP)) return false;
    boolean r, p;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b, l, 0, PgTypes.PG_DROP_DOMAIN_STATEMENT, null);
    r = PgGeneratedParserUtil.consumeTokens(b, 2, PgTypes.PG_DROP, PgTypes.PG_DOMAIN);
    p = r; // pin = 2
    r = r && PgGeneratedParserUtil.report_error_(b, drop_domain_statement_2(b, l + 1));
    // At least one domain reference is expected; comma_list takes the items separated by commas.
    r = p && PgGeneratedParserUtil.report_error_(b, PgGeneratedParser.comma_list(b, l + 1, domain_ref_parser_)) && r;
    r = p && drop_domain_statement_4(b, l + 1) && r;
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // if_exists_clause?
  private static boolean drop_domain_statement_2(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "drop_domain_statement_2")) return false;
    if_exists_clause(b, l + 1);
    return true;
  }

  // cascade_restrict?
  private static boolean drop_domain_statement_4(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "drop_domain_statement_4")) return false;
    cascade_restrict(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // 'drop' 'event' 'trigger' if_exists_clause? trigger_ref cascade_restrict?
  public static boolean drop_event_trigger_statement(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "drop_event_trigger_statement")) return false;
    if (!PgGeneratedParserUtil.nextTokenIs(b, PgTypes.PG_DROP)) return false;
    boolean r, p;
    // The node type is PG_DROP_TRIGGER_STATEMENT, so this form and a plain trigger drop share one
    // element type.
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b, l, 0, PgTypes.PG_DROP_TRIGGER_STATEMENT, null);
    // Pinned only after all three keywords. "drop event" alone is not committed here, so other
    // DROP rules can still try.
    r = PgGeneratedParserUtil.consumeTokens(b, 3, PgTypes.PG_DROP, PgTypes.PG_EVENT, PgTypes.PG_TRIGGER);
    p = r; // pin = 3
    r = r && PgGeneratedParserUtil.report_error_(b, drop_event_trigger_statement_3(b, l + 1));
    r = p && PgGeneratedParserUtil.report_error_(b,
        PgGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TRIGGER_REFERENCE)) && r;
    r = p && drop_event_trigger_statement_5(b, l + 1) && r;
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // if_exists_clause?
  private static boolean drop_event_trigger_statement_3(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "drop_event_trigger_statement_3")) return false;
    if_exists_clause(b, l + 1);
    return true;
  }

  // cascade_restrict?
  private static boolean drop_event_trigger_statement_5(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "drop_event_trigger_statement_5")) return false;
    cascade_restrict(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // 'drop' 'extension' if_exists_clause? <<comma_list extension_ref_parser_>> cascade_restrict?
  public static boolean drop_extension_statement(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "drop_extension_statement")) return false;
    if (!PgGeneratedParserUtil.nextTokenIs(b, PgTypes.PG_DROP)) return false;
    boolean r, p;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b, l, 0, PgTypes.PG_DROP_EXTENSION_STATEMENT, null);
    r = PgGeneratedParserUtil.consumeTokens(b, 2, PgTypes.PG_DROP, PgTypes.PG_EXTENSION);
    p = r; // pin = 2
    r = r && PgGeneratedParserUtil.report_error_(b, drop_extension_statement_2(b, l + 1));
    r = p && PgGeneratedParserUtil.report_error_(b, PgGeneratedParser.comma_list(b, l + 1, extension_ref_parser_)) && r;
    r = p && drop_extension_statement_4(b, l + 1) && r;
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // if_exists_clause?
  private static boolean drop_extension_statement_2(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "drop_extension_statement_2")) return false;
    if_exists_clause(b, l + 1);
    return true;
  }

  // cascade_restrict?
  private static boolean drop_extension_statement_4(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "drop_extension_statement_4")) return false;
    cascade_restrict(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // 'drop' 'foreign' 'data' 'wrapper' if_exists_clause? foreign_data_wrapper_ref cascade_restrict?
  public static boolean drop_foreign_data_wrapper_statement(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "drop_foreign_data_wrapper_statement")) return false;
    if (!PgGeneratedParserUtil.nextTokenIs(b, PgTypes.PG_DROP)) return false;
    boolean r, p;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b, l, 0, PgTypes.PG_DROP_FOREIGN_DATA_WRAPPER_STATEMENT, null);
    // The pin count is 3 while four keywords are listed. The statement is committed after "drop
    // foreign data" even if "wrapper" is missing.
    r = PgGeneratedParserUtil.consumeTokens(b, 3, PgTypes.PG_DROP, PgTypes.PG_FOREIGN, PgTypes.PG_DATA, PgTypes.PG_WRAPPER);
    p = r; // pin = 3
    r = r && PgGeneratedParserUtil.report_error_(b, drop_foreign_data_wrapper_statement_4(b, l + 1));
    r = p && PgGeneratedParserUtil.report_error_(b,
        PgGeneratedParserUtil.parseReference(b, l + 1, PostgresElementTypes.Extra.PG_FOREIGN_DATA_WRAPPER_REFERENCE)) && r;
    r = p && drop_foreign_data_wrapper_statement_6(b, l + 1) && r;
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // if_exists_clause?
  private static boolean drop_foreign_data_wrapper_statement_4(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "drop_foreign_data_wrapper_statement_4")) return false;
    if_exists_clause(b, l + 1);
    return true;
  }

  // cascade_restrict?
  private static boolean drop_foreign_data_wrapper_statement_6(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "drop_foreign_data_wrapper_statement_6")) return false;
    cascade_restrict(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // 'drop' 'foreign' 'table' if_exists_clause? <<comma_list table_ref_parser_>> cascade_restrict?
  public static boolean drop_foreign_table_statement(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "drop_foreign_table_statement")) return false;
    if (!PgGeneratedParserUtil.nextTokenIs(b, PgTypes.PG_DROP)) return false;
    boolean r, p;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b, l, 0, PgTypes.PG_DROP_FOREIGN_TABLE_STATEMENT, null);
    // Pinned after three keywords, so "drop foreign" followed by something other than "table"
    // leaves room for other rules.
    r = PgGeneratedParserUtil.consumeTokens(b, 3, PgTypes.PG_DROP, PgTypes.PG_FOREIGN, PgTypes.PG_TABLE);
    p = r; // pin = 3
    r = r && PgGeneratedParserUtil.report_error_(b, drop_foreign_table_statement_3(b, l + 1));
    r = p && PgGeneratedParserUtil.report_error_(b, PgGeneratedParser.comma_list(b, l + 1, table_ref_parser_)) && r;
    r = p && drop_foreign_table_statement_5(b, l + 1) && r;
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // if_exists_clause?
  private static boolean drop_foreign_table_statement_3(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "drop_foreign_table_statement_3")) return false;
    if_exists_clause(b, l + 1);
    return true;
  }

  // cascade_restrict?
  private static boolean drop_foreign_table_statement_5(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "drop_foreign_table_statement_5")) return false;
    cascade_restrict(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // 'drop' 'function' (isPostgres if_exists_clause)? function_with_prototype cascade_restrict?
  public static boolean drop_function_statement(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "drop_function_statement")) return false;
    if (!PgGeneratedParserUtil.nextTokenIs(b, PgTypes.PG_DROP)) return false;
    boolean r, p;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b, l, 0, PgTypes.PG_DROP_FUNCTION_STATEMENT, null);
    r = PgGeneratedParserUtil.consumeTokens(b, 2, PgTypes.PG_DROP, PgTypes.PG_FUNCTION);
    p = r; // pin = 2
    r = r && PgGeneratedParserUtil.report_error_(b, drop_function_statement_2(b, l + 1));
    r = p && PgGeneratedParserUtil.report_error_(b, function_with_prototype(b, l + 1)) && r;
    r = p && drop_function_statement_4(b, l + 1) && r;
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (isPostgres if_exists_clause)?
  private static boolean drop_function_statement_2(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "drop_function_statement_2")) return false;
    drop_function_statement_2_0(b, l + 1);
    return true;
  }

  /**
   * As in drop_database_statement_2_0, IF EXISTS is taken only for PostgreSQL and is otherwise
   * left for function_with_prototype to fail on.
   */
  private static boolean drop_function_statement_2_0(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "drop_function_statement_2_0")) return false;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = PgGeneratedParser.isPostgres(b, l + 1);
    r = r && if_exists_clause(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // cascade_restrict?
  private static boolean drop_function_statement_4(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "drop_function_statement_4")) return false;
    cascade_restrict(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // 'drop' 'group' ((isPostgres if_exists_clause? <<comma_list group_ref_parser_>>) | (isRedshift group_ref))
  public static boolean drop_group_statement(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "drop_group_statement")) return false;
    if (!PgGeneratedParserUtil.nextTokenIs(b, PgTypes.PG_DROP)) return false;
    boolean r, p;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b, l, 0, PgTypes.PG_DROP_GROUP_STATEMENT, null);
    r = PgGeneratedParserUtil.consumeTokens(b, 2, PgTypes.PG_DROP, PgTypes.PG_GROUP);
    p = r; // pin = 2
    // Not wrapped in report_error_: if neither dialect branch matches, exit_section_ gets r false
    // with p true, reports the error and still returns true.
    r = r && drop_group_statement_2(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (isPostgres if_exists_clause? <<comma_list group_ref_parser_>>) | (isRedshift group_ref)
  private static boolean drop_group_statement_2(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "drop_group_statement_2")) return false;
    // Ordered choice: the PostgreSQL branch is tried first, and the Redshift branch is tried only
    // after it has rolled back.
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = drop_group_statement_2_0(b, l + 1);
    if (!r) r = drop_group_statement_2_1(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // isPostgres if_exists_clause? <<comma_list group_ref_parser_>>
  private static boolean drop_group_statement_2_0(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "drop_group_statement_2_0")) return false;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = PgGeneratedParser.isPostgres(b, l + 1);
    // The optional wrapper always returns true, so only the dialect check and the list decide r.
    r = r && drop_group_statement_2_0_1(b, l + 1);
    r = r && PgGeneratedParser.comma_list(b, l + 1, group_ref_parser_);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // if_exists_clause?
  private static boolean drop_group_statement_2_0_1(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "drop_group_statement_2_0_1")) return false;
    if_exists_clause(b, l + 1);
    return true;
  }

  // isRedshift group_ref
  private static boolean drop_group_statement_2_1(PsiBuilder b, int l) {
    // Redshift takes exactly one group reference, with no IF EXISTS and no list.
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "drop_group_statement_2_1")) return false;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
    boolean r;
    // Without the Redshift dialect, this branch fails before consuming anything.
    r = PgGeneratedParser.isRedshift(b, l + 1);
    r = r && PgGeneratedParserUtil.parseReference(b, l + 1, PostgresElementTypes.Extra.PG_GROUP_REFERENCE);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

}
