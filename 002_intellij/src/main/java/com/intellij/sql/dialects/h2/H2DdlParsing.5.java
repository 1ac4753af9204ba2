package com.intellij.sql.dialects.h2;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase;

import static com.intellij.sql.dialects.SqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.h2.H2ElementTypes.Extra.H2_CONSTANT_REFERENCE;
import static com.intellij.sql.dialects.h2.H2ExpressionParsing.value_expression;
import static com.intellij.sql.dialects.h2.H2GeneratedParser.comma_list;
import static com.intellij.sql.dialects.h2.H2Types.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.*;

public class H2DdlParsing {

  private static boolean create_table_statement_1_0(PsiBuilder b, int l) {
    // recursion_guard_ returns false once the nesting level gets too deep, so runaway recursion
    // ends as a parse failure instead of a stack overflow.
    if (!recursion_guard_(b, l, "create_table_statement_1_0")) return false;
    Marker m = enter_section_(b);
    // Either CACHED or MEMORY. Together with exit_section_, a failure leaves the builder where it
    // started.
    boolean r = consumeToken(b, H2_CACHED);
    if (!r) r = consumeToken(b, H2_MEMORY);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean create_table_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_table_statement_2")) return false;
    // Optional wrappers like this one always return true. Whether anything was consumed is seen
    // only in the builder's position, not in the result.
    create_table_statement_2_0(b, l + 1);
    return true;
  }

  private static boolean create_table_statement_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_table_statement_2_0")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, H2_TEMP);
    // The alternative is either TEMP, or an optional GLOBAL/LOCAL followed by TEMPORARY. A bare
    // TEMPORARY also matches, because create_table_statement_2_0_1_0 always succeeds.
    if (!r) r = create_table_statement_2_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean create_table_statement_2_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_table_statement_2_0_1")) return false;
    Marker m = enter_section_(b);
    boolean r = create_table_statement_2_0_1_0(b, l + 1);
    r = r && consumeToken(b, H2_TEMPORARY);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean create_table_statement_2_0_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_table_statement_2_0_1_0")) return false;
    global_local(b, l + 1);
    return true;
  }

  private static boolean create_table_statement_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_table_statement_4")) return false;
    if_not_exists(b, l + 1);
    return true;
  }

  private static boolean create_table_statement_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_table_statement_6")) return false;
    table_element_list(b, l + 1);
    return true;
  }

  private static boolean create_table_statement_7(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_table_statement_7")) return false;
    // Zero or more table options; the loop ends at the first one that does not parse.
    while (true) {
      int c = current_position_(b);
      if (!table_option(b, l + 1)) break;
      // Stops the loop when table_option succeeds without consuming input. Without this check an
      // empty match would repeat forever.
      if (!empty_element_parsed_guard_(b, "create_table_statement_7", c)) break;
    }
    return true;
  }

  private static boolean create_table_statement_8(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_table_statement_8")) return false;
    as_query_clause(b, l + 1);
    return true;
  }

  /** CREATE TRIGGER [IF NOT EXISTS] trigger_reference trigger_time_clause trigger_event_clause [,...] on_table_clause [trigger_granularity_clause] [QUEUE number] [NOWAIT] CALL identifier */
  public static boolean create_trigger_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_trigger_statement")) return false;
    if (!nextTokenIs(b, H2_CREATE)) return false;
    // The nextTokenIs check above skips creating a marker when the first token cannot be CREATE.
    Marker m = enter_section_(b, l, _NONE_, H2_CREATE_TRIGGER_STATEMENT, null);
    boolean r, p;
    // Pin 0 means both tokens must match before anything is committed. CREATE followed by another
    // keyword fails cleanly, so other CREATE alternatives can still be tried.
    r = consumeTokens(b, 0, H2_CREATE, H2_TRIGGER);
    r = r && create_trigger_statement_2(b, l + 1);
    r = r && parseReference(b, l + 1, SQL_TRIGGER_REFERENCE);
    // The pin is set once CREATE TRIGGER and the trigger reference have matched. From here on the
    // section counts as this statement, errors are reported inside it, and the method returns true
    // through "r || p".
    p = r;
    r = r && report_error_(b, trigger_time_clause(b, l + 1));
    r = p && report_error_(b, comma_list(b, l + 1, trigger_event_clause_parser_)) && r;
    r = p && report_error_(b, on_table_clause(b, l + 1)) && r;
    r = p && report_error_(b, create_trigger_statement_7(b, l + 1)) && r;
    r = p && report_error_(b, create_trigger_statement_8(b, l + 1)) && r;
    r = p && report_error_(b, create_trigger_statement_9(b, l + 1)) && r;
    r = p && report_error_(b, consumeToken(b, H2_CALL)) && r;
    // The last element has no report_error_ wrapper, because exit_section_ reports a failure at
    // the pinned section's end.
    r = p && consumeIdentifier(b, l + 1) && r;
    // Everything from the time clause on keeps parsing after a failure because the statement is
    // pinned. The form "p && X && r" still calls X when r is already false, so later clauses can
    // recover. It only stops when the pin was never reached.
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // IF NOT EXISTS?
  private static boolean create_trigger_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_trigger_statement_2")) return false;
    if_not_exists(b, l + 1);
    return true;
  }

  // trigger_granularity_clause?
  private static boolean create_trigger_statement_7(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_trigger_statement_7")) return false;
    trigger_granularity_clause(b, l + 1);
    return true;
  }

  // (QUEUE size)?
  private static boolean create_trigger_statement_8(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_trigger_statement_8")) return false;
    create_trigger_statement_8_0(b, l + 1);
    return true;
  }

  // QUEUE size
  private static boolean create_trigger_statement_8_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_trigger_statement_8_0")) return false;
    // QUEUE must be followed by a number. If the number is missing, the section rolls back QUEUE
    // too, and the optional wrapper still returns true.
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, H2_QUEUE);
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // NOWAIT?
  private static boolean create_trigger_statement_9(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_trigger_statement_9")) return false;
    consumeToken(b, H2_NOWAIT);
    return true;
  }

  /** CREATE USER [IF NOT EXISTS] user_reference (PASSWORD password | salt_hash_clause) [ADMIN] */
  public static boolean create_user_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_user_statement")) return false;
    if (!nextTokenIs(b, H2_CREATE)) return false;
    Marker m = enter_section_(b, l, _NONE_, H2_CREATE_USER_STATEMENT, null);
    boolean r, p;
    r = consumeTokens(b, 0, H2_CREATE, H2_USER);
    r = r && create_user_statement_2(b, l + 1);
    r = r && parseReference(b, l + 1, SQL_USER_REFERENCE);
    // Pinned after CREATE USER and the user reference. Then either a PASSWORD string or a
    // salt/hash clause is required, and a missing one is reported, not treated as a non-match.
    p = r;
    r = r && report_error_(b, create_user_statement_4(b, l + 1));
    // create_user_statement_5 always succeeds, so this step only carries the earlier failure
    // forward.
    r = p && create_user_statement_5(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // IF NOT EXISTS?
  private static boolean create_user_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_user_statement_2")) return false;
    if_not_exists(b, l + 1);
    return true;
  }

  // PASSWORD password | salt_hash_clause
  private static boolean create_user_statement_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_user_statement_4")) return false;
    Marker m = enter_section_(b);
    boolean r = create_user_statement_4_0(b, l + 1);
    if (!r) r = salt_hash_clause(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // PASSWORD password
  private static boolean create_user_statement_4_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_user_statement_4_0")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, H2_PASSWORD);
    // The password must be a string literal. PASSWORD followed by anything else fails the
    // alternative, and salt_hash_clause is tried next.
    r = r && parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [ADMIN]
  private static boolean create_user_statement_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_user_statement_5")) return false;
    consumeToken(b, H2_ADMIN);
    return true;
  }

  /** CREATE [OR REPLACE] [FORCE] VIEW [IF NOT EXISTS] view_reference [column_alias_list] view_query_clause */
  public static boolean create_view_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_view_statement")) return false;
    if (!nextTokenIs(b, H2_CREATE)) return false;
    Marker m = enter_section_(b, l, _NONE_, H2_CREATE_VIEW_STATEMENT, null);
    boolean r, p;
    r = consumeToken(b, H2_CREATE);
    r = r && create_view_statement_1(b, l + 1);
    r = r && create_view_statement_2(b, l + 1);
    r = r && consumeToken(b, H2_VIEW);
    r = r && create_view_statement_4(b, l + 1);
    r = r && parseReference(b, l + 1, SQL_VIEW_REFERENCE);
    // The pin comes only after the view reference. An input that stops earlier, such as CREATE OR
    // REPLACE without VIEW, is not claimed by this rule.
    p = r;
    r = r && report_error_(b, create_view_statement_6(b, l + 1));
    // view_query_clause is required. When it fails after the pin, the error is reported at the
    // section's end.
    r = p && view_query_clause(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // or_replace?
  private static boolean create_view_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_view_statement_1")) return false;
    or_replace(b, l + 1);
    return true;
  }

  // [FORCE]
  private static boolean create_view_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_view_statement_2")) return false;
    consumeToken(b, H2_FORCE);
    return true;
  }

  // IF NOT EXISTS?
  private static boolean create_view_statement_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_view_statement_4")) return false;
    if_not_exists(b, l + 1);
    return true;
  }

  /**
   * Adapter that lets comma_list call trigger_event_clause for each list item. It passes the
   * nesting level one deeper, as direct calls do.
   */
  static final GeneratedParserUtilBase.Parser trigger_event_clause_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return trigger_event_clause(b, l + 1);
    }
  };

  // column_alias_list?
  private static boolean create_view_statement_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_view_statement_6")) return false;
    column_alias_list(b, l + 1);
    return true;
  }

  /** alter_statement | create_statement | drop_statement | analyze_statement | comment_statement | truncate_table_statement */
  public static boolean ddl_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "ddl_statement")) return false;
    // _COLLAPSE_ lets the wrapper fold into its single child statement node. The label is what an
    // error shows when no alternative matched.
    Marker m = enter_section_(b, l, _COLLAPSE_, H2_DDL_STATEMENT, "<ddl statement>");
    // The alternatives are tried in this order and the first match wins. Reordering them changes
    // which node a statement that two rules accept ends up as.
    boolean r = alter_statement(b, l + 1);
    if (!r) r = create_statement(b, l + 1);
    if (!r) r = drop_statement(b, l + 1);
    if (!r) r = analyze_statement(b, l + 1);
    if (!r) r = comment_statement(b, l + 1);
    if (!r) r = truncate_table_statement(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /** DEFAULT value_expression */
  public static boolean default_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "default_clause")) return false;
    if (!nextTokenIs(b, H2_DEFAULT)) return false;
    Marker m = enter_section_(b, l, _NONE_, H2_DEFAULT_CONSTRAINT_DEFINITION, null);
    boolean r, p;
    r = consumeToken(b, H2_DEFAULT);
    // Pinned on DEFAULT alone. A DEFAULT with a missing or broken expression still becomes a
    // default constraint node with an error inside it.
    p = r;
    r = r && value_expression(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /** DROP AGGREGATE [IF EXISTS] function_reference */
  public static boolean drop_aggregate_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_aggregate_statement")) return false;
    if (!nextTokenIs(b, H2_DROP)) return false;
    Marker m = enter_section_(b, l, _NONE_, H2_DROP_AGGREGATE_STATEMENT, null);
    boolean r, p;
    // With only two tokens, pin 2 is never reached, so both DROP and AGGREGATE must match before
    // the statement is pinned below.
    r = consumeTokens(b, 2, H2_DROP, H2_AGGREGATE);
    p = r;
    r = r && report_error_(b, drop_aggregate_statement_2(b, l + 1));
    r = p && parseReference(b, l + 1, SQL_FUNCTION_REFERENCE) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // IF EXISTS?
  private static boolean drop_aggregate_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_aggregate_statement_2")) return false;
    if_exists_clause(b, l + 1);
    return true;
  }

  /** DROP ALIAS [IF EXISTS] synonym_reference */
  public static boolean drop_alias_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_alias_statement")) return false;
    if (!nextTokenIs(b, H2_DROP)) return false;
    Marker m = enter_section_(b, l, _NONE_, H2_DROP_ALIAS_STATEMENT, null);
    boolean r, p;
    r = consumeTokens(b, 2, H2_DROP, H2_ALIAS);
    p = r;
    r = r && report_error_(b, drop_alias_statement_2(b, l + 1));
    r = p && parseReference(b, l + 1, SQL_SYNONYM_REFERENCE) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // IF EXISTS?
  private static boolean drop_alias_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_alias_statement_2")) return false;
    if_exists_clause(b, l + 1);
    return true;
  }

  /** DROP ALL OBJECTS [DELETE FILES]? */
  public static boolean drop_all_objects_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_all_objects_statement")) return false;
    if (!nextTokenIs(b, H2_DROP)) return false;
    Marker m = enter_section_(b, l, _NONE_, H2_DROP_ALL_OBJECTS_STATEMENT, null);
    boolean r, p;
    // With three tokens and pin 2, DROP ALL already commits to this statement. A missing OBJECTS
    // is reported as an error instead of falling back to another DROP form.
    r = consumeTokens(b, 2, H2_DROP, H2_ALL, H2_OBJECTS);
    p = r;
    r = r && drop_all_objects_statement_3(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // DELETE FILES?
  private static boolean drop_all_objects_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_all_objects_statement_3")) return false;
    // DELETE and FILES must both be present. The result is ignored because the clause is optional.
    parseTokens(b, 0, H2_DELETE, H2_FILES);
    return true;
  }

  /** DROP CONSTANT [IF EXISTS] constant_reference */
  public static boolean drop_constant_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_constant_statement")) return false;
    if (!nextTokenIs(b, H2_DROP)) return false;
    Marker m = enter_section_(b, l, _NONE_, H2_DROP_CONSTANT_STATEMENT, null);
    boolean r, p;
    r = consumeTokens(b, 2, H2_DROP, H2_CONSTANT);
    p = r;
    r = r && report_error_(b, drop_constant_statement_2(b, l + 1));
    r = p && parseReference(b, l + 1, H2_CONSTANT_REFERENCE) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // IF EXISTS?
  private static boolean drop_constant_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_constant_statement_2")) return false;
    if_exists_clause(b, l + 1);
    return true;
  }

  /** DROP DOMAIN [IF EXISTS] domain_reference */
  public static boolean drop_domain_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_domain_statement")) return false;
    if (!nextTokenIs(b, H2_DROP)) return false;
    Marker m = enter_section_(b, l, _NONE_, H2_DROP_DOMAIN_STATEMENT, null);
    boolean r, p;
    r = consumeTokens(b, 2, H2_DROP, H2_DOMAIN);
    p = r;
    r = r && report_error_(b, drop_domain_statement_2(b, l + 1));
    r = p && parseReference(b, l + 1, SQL_DOMAIN_REFERENCE) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // IF EXISTS?
  private static boolean drop_domain_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_domain_statement_2")) return false;
    if_exists_clause(b, l + 1);
    return true;
  }

  /** DROP INDEX [IF EXISTS] index_reference */
  public static boolean drop_index_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_index_statement")) return false;
    if (!nextTokenIs(b, H2_DROP)) return false;
    Marker m = enter_section_(b, l, _NONE_, H2_DROP_INDEX_STATEMENT, null);
    boolean r, p;
    r = consumeTokens(b, 2, H2_DROP, H2_INDEX);
    p = r;
    r = r && report_error_(b, drop_index_statement_2(b, l + 1));
    r = p && parseReference(b, l + 1, SQL_INDEX_REFERENCE) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // IF EXISTS?
  private static boolean drop_index_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_index_statement_2")) return false;
    if_exists_clause(b, l + 1);
    return true;
  }

}
