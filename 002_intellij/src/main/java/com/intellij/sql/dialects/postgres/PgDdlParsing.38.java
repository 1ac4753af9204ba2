package com.intellij.sql.dialects.postgres;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;

import static com.intellij.sql.dialects.postgres.PgGeneratedParserUtil.*;
import static com.intellij.sql.dialects.postgres.PgTypes.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.*;

/**
 * Parsing rules for Postgres table DDL. Each method first calls recursion_guard_ and fails once
 * the depth l is too deep. It then wraps its work in enter_section_/exit_section_, so a failed
 * attempt is undone before the next alternative. Nested calls pass l + 1.
 */
public class PgDdlParsing {
  /**
   * These Parser instances wrap rules so they can be passed as callbacks to list, guard and
   * recovery helpers. Each one forwards l + 1, like a direct call.
   */
  static final Parser comma_paren_semicolon_recover_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return PgGeneratedParser.comma_paren_semicolon_recover(b, l + 1);
    }
  };
  static final Parser table_element_list_guarded_0_0_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return table_element_list_guarded_0_0(b, l + 1);
    }
  };
  static final Parser table_element_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return table_element(b, l + 1);
    }
  };
  static final Parser table_of_type_element_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return table_of_type_element(b, l + 1);
    }
  };
  static final Parser table_ref_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return parseReference(b, l + 1, SQL_TABLE_REFERENCE);
    }
  };
  static final Parser tablespace_ref_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return parseReference(b, l + 1, SQL_TABLESPACE_REFERENCE);
    }
  };

  /* ********************************************************** */
  // NOT? DEFERRABLE
  private static boolean table_constraint_options_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_constraint_options_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = table_constraint_options_0_0_0(b, l + 1);
    r = r && consumeToken(b, PG_DEFERRABLE);
    exit_section_(b, m, null, r);
    return r;
  }

  // NOT?
  private static boolean table_constraint_options_0_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_constraint_options_0_0_0")) return false;
    // The token is optional, so its result is ignored and the rule always succeeds.
    consumeToken(b, PG_NOT);
    return true;
  }

  /* ********************************************************** */
  // (INITIALLY DEFERRED | INITIALLY IMMEDIATE)?
  private static boolean table_constraint_options_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_constraint_options_1")) return false;
    // Optional clause: this always succeeds, whether or not INITIALLY was found.
    table_constraint_options_1_0(b, l + 1);
    return true;
  }

  // INITIALLY DEFERRED | INITIALLY IMMEDIATE
  private static boolean table_constraint_options_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_constraint_options_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = parseTokens(b, 0, PG_INITIALLY, PG_DEFERRED);
    // Both alternatives begin with INITIALLY. The second is attempted only after the first returns
    // false.
    if (!r) r = parseTokens(b, 0, PG_INITIALLY, PG_IMMEDIATE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // constraint_name (UNIQUE | PRIMARY KEY) USING INDEX index_reference table_constraint_options
  static boolean table_constraint_using_index(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_constraint_using_index")) return false;
    // This is a cheap early reject: the rule can only match when CONSTRAINT is the next token.
    if (!nextTokenIs(b, PG_CONSTRAINT)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = constraint_name(b, l + 1);
    r = r && table_constraint_using_index_1(b, l + 1);
    r = r && consumeTokens(b, 0, PG_USING, PG_INDEX);
    r = r && parseReference(b, l + 1, SQL_INDEX_REFERENCE);
    r = r && table_constraint_options(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // UNIQUE | PRIMARY KEY
  private static boolean table_constraint_using_index_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_constraint_using_index_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_UNIQUE);
    if (!r) r = parseTokens(b, 0, PG_PRIMARY, PG_KEY);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // table_create_options_0 | table_create_options_1
  static boolean table_create_options(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_create_options")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = table_create_options_0(b, l + 1);
    if (!r) r = table_create_options_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // &{isPostgres()} ((global_local? temporary_or_temp) | UNLOGGED)
  private static boolean table_create_options_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_create_options_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // This branch applies only when isPostgres holds; the other branch applies only for Redshift.
    // Both dialects share temporary_or_temp.
    r = PgGeneratedParser.isPostgres(b, l + 1);
    r = r && table_create_options_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (global_local? temporary_or_temp) | UNLOGGED
  private static boolean table_create_options_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_create_options_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = table_create_options_0_1_0(b, l + 1);
    if (!r) r = consumeToken(b, PG_UNLOGGED);
    exit_section_(b, m, null, r);
    return r;
  }

  // global_local? temporary_or_temp
  private static boolean table_create_options_0_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_create_options_0_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = table_create_options_0_1_0_0(b, l + 1);
    r = r && temporary_or_temp(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // global_local?
  private static boolean table_create_options_0_1_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_create_options_0_1_0_0")) return false;
    // Optional prefix: any result is accepted and the method always returns true.
    global_local(b, l + 1);
    return true;
  }

  // &{isRedshift()} LOCAL? temporary_or_temp
  private static boolean table_create_options_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_create_options_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Redshift accepts only an optional LOCAL before TEMP/TEMPORARY. GLOBAL and UNLOGGED are not
    // offered here.
    r = PgGeneratedParser.isRedshift(b, l + 1);
    r = r && table_create_options_1_1(b, l + 1);
    r = r && temporary_or_temp(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // LOCAL?
  private static boolean table_create_options_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_create_options_1_1")) return false;
    // Optional LOCAL: this rule always succeeds, consumed or not.
    consumeToken(b, PG_LOCAL);
    return true;
  }

  /* ********************************************************** */
  // table_constraint | like_table_clause | column_definition
  static boolean table_element(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_element")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_);
    // The first alternative that matches wins. Input that more than one rule accepts is taken by
    // table_constraint before like_table_clause, and by either before column_definition, so
    // reordering changes the tree.
    r = table_constraint(b, l + 1);
    if (!r) r = like_table_clause(b, l + 1);
    if (!r) r = column_definition(b, l + 1);
    // On failure, tokens are skipped while comma_paren_semicolon_recover matches. This keeps one
    // broken element from swallowing the rest of the list.
    exit_section_(b, l, m, r, false, comma_paren_semicolon_recover_parser_);
    return r;
  }

  /* ********************************************************** */
  // list of table_element
  static boolean table_element_list(PsiBuilder b, int l) {
    // The elements are parsed one after another by p_opt_list, using table_element for each item.
    return PgGeneratedParser.p_opt_list(b, l + 1, table_element_parser_);
  }

  /* ********************************************************** */
  // <<otherBranchGuard ('(' identifier !<<completion>> (')' | ','))>> table_element_list
  static boolean table_element_list_guarded(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_element_list_guarded")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The lookahead only passes for a paren, a single identifier, and then ')' or ','. For example
    // "(a)" and "(a, b int)" pass, but "(a int)" does not. The sequence is handed over as a Parser
    // object rather than parsed inline.
    r = otherBranchGuard(b, l + 1, table_element_list_guarded_0_0_parser_);
    r = r && table_element_list(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // '(' identifier !<<completion>> (')' | ',')
  private static boolean table_element_list_guarded_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_element_list_guarded_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_LEFT_PAREN);
    r = r && consumeIdentifier(b, l + 1);
    r = r && table_element_list_guarded_0_0_2(b, l + 1);
    r = r && table_element_list_guarded_0_0_3(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // !<<completion>>
  private static boolean table_element_list_guarded_0_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_element_list_guarded_0_0_2")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NOT_);
    // A _NOT_ section is a negative predicate. It fails when completion is requested right after
    // the identifier, so a word still being typed does not commit to this branch.
    r = !isCompletionHere(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // ')' | ','
  private static boolean table_element_list_guarded_0_0_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_element_list_guarded_0_0_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_RIGHT_PAREN);
    if (!r) r = consumeToken(b, PG_COMMA);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // table_reference table_index_column_list_1 index_column_list_as_ref_list
  public static boolean table_index_column_list(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_index_column_list")) return false;
    boolean r, p = false;
    Marker m = enter_section_(b, l, _COLLAPSE_, PG_TABLE_COLUMN_LIST, "<table index column list>");
    r = parseReference(b, l + 1, SQL_TABLE_REFERENCE);
    p = r; // pin = 1
    // Pin = 1: once the table reference parses, this rule reports success even if later parts
    // fail. Errors are reported in place instead of backtracking. report_error_ records a failed
    // USING clause, but the column list is still attempted.
    r = r && report_error_(b, table_index_column_list_1(b, l + 1));
    // The column list is parsed whenever the pin is set, even after a failure above. This keeps
    // the rest of the statement in this node.
    r = p && index_column_list_as_ref_list(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    // Returning r || p means a partial parse such as "t USING" still counts as a match for the
    // caller.
    return r || p;
  }

  // (USING index_method)?
  private static boolean table_index_column_list_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_index_column_list_1")) return false;
    // The USING clause is optional, so this always returns true.
    table_index_column_list_1_0(b, l + 1);
    return true;
  }

  // USING index_method
  private static boolean table_index_column_list_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_index_column_list_1_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, PG_USING);
    // Pin = 1: USING without a valid index method is still consumed and reported as an error.
    p = r; // pin = 1
    r = r && index_method(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // type_column_definition | table_constraint
  static boolean table_of_type_element(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_of_type_element")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_);
    // Same precedence rule: type_column_definition is tried before table_constraint, with the same
    // recovery on failure.
    r = type_column_definition(b, l + 1);
    if (!r) r = table_constraint(b, l + 1);
    exit_section_(b, l, m, r, false, comma_paren_semicolon_recover_parser_);
    return r;
  }

  /* ********************************************************** */
  // list of table_of_type_element
  static boolean table_of_type_element_list(PsiBuilder b, int l) {
    // The typed-table variant goes through p_list with table_of_type_element for each item.
    return PgGeneratedParser.p_list(b, l + 1, table_of_type_element_parser_);
  }

  /* ********************************************************** */
  // table_reference (COMMA table_reference)*
  static boolean table_ref_list(PsiBuilder b, int l) {
    // Comma-separated table references. Each item is built as an SQL_TABLE_REFERENCE.
    return PgGeneratedParser.comma_list(b, l + 1, table_ref_parser_);
  }

  /* ********************************************************** */
  // LEFT_PAREN table_ref_list RIGHT_PAREN
  public static boolean table_ref_list_as_ref_list(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_ref_list_as_ref_list")) return false;
    // This is a cheap early reject before a marker is opened.
    if (!nextTokenIs(b, PG_LEFT_PAREN)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, PG_REFERENCE_LIST, null);
    // Pin = 1: after '(' the node is always produced. A missing ')' or a bad list is reported as
    // an error, so "(a, b" still yields a reference list.
    r = consumeToken(b, PG_LEFT_PAREN);
    p = r; // pin = 1
    r = r && report_error_(b, table_ref_list(b, l + 1));
    r = p && consumeToken(b, PG_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // (OIDS | alter_table_parameter) opt_value
  static boolean table_storage_option(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_storage_option")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = table_storage_option_0(b, l + 1);
    // Every storage option, OIDS included, is followed by opt_value.
    r = r && opt_value(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // OIDS | alter_table_parameter
  private static boolean table_storage_option_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_storage_option_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_OIDS);
    if (!r) r = alter_table_parameter(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // (FILLFACTOR | AUTOVACUUM_ANALYZE_SCALE_FACTOR | AUTOVACUUM_ANALYZE_THRESHOLD | USER_CATALOG_TABLE | toast_opt_prefix (AUTOVACUUM_ENABLED | AUTOVACUUM_VACUUM_THRESHOLD | AUTOVACUUM_VACUUM_SCALE_FACTOR | AUTOVACUUM_VACUUM_COST_DELAY | AUTOVACUUM_VACUUM_COST_LIMIT | AUTOVACUUM_FREEZE_MIN_AGE | AUTOVACUUM_FREEZE_MAX_AGE | AUTOVACUUM_FREEZE_TABLE_AGE | AUTOVACUUM_MULTIXACT_FREEZE_MIN_AGE | AUTOVACUUM_MULTIXACT_FREEZE_MAX_AGE | AUTOVACUUM_MULTIXACT_FREEZE_TABLE_AGE))
  static boolean table_storage_parameter(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_storage_parameter")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_FILLFACTOR);
    if (!r) r = consumeToken(b, PG_AUTOVACUUM_ANALYZE_SCALE_FACTOR);
    if (!r) r = consumeToken(b, PG_AUTOVACUUM_ANALYZE_THRESHOLD);
    if (!r) r = consumeToken(b, PG_USER_CATALOG_TABLE);
    if (!r) r = table_storage_parameter_4(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // toast_opt_prefix (AUTOVACUUM_ENABLED | AUTOVACUUM_VACUUM_THRESHOLD | AUTOVACUUM_VACUUM_SCALE_FACTOR | AUTOVACUUM_VACUUM_COST_DELAY | AUTOVACUUM_VACUUM_COST_LIMIT | AUTOVACUUM_FREEZE_MIN_AGE | AUTOVACUUM_FREEZE_MAX_AGE | AUTOVACUUM_FREEZE_TABLE_AGE | AUTOVACUUM_MULTIXACT_FREEZE_MIN_AGE | AUTOVACUUM_MULTIXACT_FREEZE_MAX_AGE | AUTOVACUUM_MULTIXACT_FREEZE_TABLE_AGE)
  private static boolean table_storage_parameter_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_storage_parameter_4")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Only the autovacuum parameters below take toast_opt_prefix. FILLFACTOR, the analyze settings
    // and USER_CATALOG_TABLE are matched bare above.
    r = toast_opt_prefix(b, l + 1);
    r = r && table_storage_parameter_4_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // AUTOVACUUM_ENABLED | AUTOVACUUM_VACUUM_THRESHOLD | AUTOVACUUM_VACUUM_SCALE_FACTOR | AUTOVACUUM_VACUUM_COST_DELAY | AUTOVACUUM_VACUUM_COST_LIMIT | AUTOVACUUM_FREEZE_MIN_AGE | AUTOVACUUM_FREEZE_MAX_AGE | AUTOVACUUM_FREEZE_TABLE_AGE | AUTOVACUUM_MULTIXACT_FREEZE_MIN_AGE | AUTOVACUUM_MULTIXACT_FREEZE_MAX_AGE | AUTOVACUUM_MULTIXACT_FREEZE_TABLE_AGE
  private static boolean table_storage_parameter_4_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_storage_parameter_4_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_AUTOVACUUM_ENABLED);
    if (!r) r = consumeToken(b, PG_AUTOVACUUM_VACUUM_THRESHOLD);
    if (!r) r = consumeToken(b, PG_AUTOVACUUM_VACUUM_SCALE_FACTOR);
    if (!r) r = consumeToken(b, PG_AUTOVACUUM_VACUUM_COST_DELAY);
    if (!r) r = consumeToken(b, PG_AUTOVACUUM_VACUUM_COST_LIMIT);
    if (!r) r = consumeToken(b, PG_AUTOVACUUM_FREEZE_MIN_AGE);
    if (!r) r = consumeToken(b, PG_AUTOVACUUM_FREEZE_MAX_AGE);
    if (!r) r = consumeToken(b, PG_AUTOVACUUM_FREEZE_TABLE_AGE);
    if (!r) r = consumeToken(b, PG_AUTOVACUUM_MULTIXACT_FREEZE_MIN_AGE);
    if (!r) r = consumeToken(b, PG_AUTOVACUUM_MULTIXACT_FREEZE_MAX_AGE);
    if (!r) r = consumeToken(b, PG_AUTOVACUUM_MULTIXACT_FREEZE_TABLE_AGE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // SEQ_PAGE_COST | RANDOM_PAGE_COST | EFFECTIVE_IO_CONCURRENCY
  static boolean tablespace_option(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "tablespace_option")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_SEQ_PAGE_COST);
    if (!r) r = consumeToken(b, PG_RANDOM_PAGE_COST);
    if (!r) r = consumeToken(b, PG_EFFECTIVE_IO_CONCURRENCY);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // tablespace_ref (COMMA tablespace_ref)*
  static boolean tablespace_ref_list(PsiBuilder b, int l) {
    // Comma-separated tablespace references. Each item is built as an SQL_TABLESPACE_REFERENCE.
    return PgGeneratedParser.comma_list(b, l + 1, tablespace_ref_parser_);
  }

  /* ********************************************************** */
  // TEMPORARY | TEMP
  static boolean temporary_or_temp(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "temporary_or_temp")) return false;
    // This is a cheap early reject unless TEMP or TEMPORARY is next.
    if (!nextTokenIs(b, "", PG_TEMP, PG_TEMPORARY)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_TEMPORARY);
    if (!r) r = consumeToken(b, PG_TEMP);
    exit_section_(b, m, null, r);
    return r;
  }

}
