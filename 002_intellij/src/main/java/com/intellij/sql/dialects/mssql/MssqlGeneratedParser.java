/*
 * Parses the MSSQL dialect of SQL into a PSI tree through the IntelliJ PsiBuilder. It holds the
 * entry points, the top-level statement rule and a set of reusable list, option and error-recovery
 * combinators. parseLight picks a start rule from the requested element type or falls back to a
 * script of statements. statement tries label, DDL, DML, other and batch rules held in sibling
 * parsing classes, and those rules call back into the combinators here, passing Parser objects for
 * their items. The only shared state is the PsiBuilder, which every rule advances and marks, plus
 * the depth l, which each nested call raises by one.
 */
package com.intellij.sql.dialects.mssql;

import com.intellij.lang.ASTNode;
import com.intellij.lang.LightPsiParser;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.PsiParser;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.mssql.MssqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.mssql.MssqlTypes.*;

/**
 * Holds no instance fields: both entry methods dispatch to static rules, so one instance can parse
 * any number of inputs in turn.
 */
@SuppressWarnings({"SimplifiableIfStatement", "UnusedAssignment"})
public class MssqlGeneratedParser implements PsiParser, LightPsiParser {

  // Runs parseLight on the builder and then returns the finished tree. The two calls must happen
  // in this order, because getTreeBuilt reads the markers that parseLight left behind.
  public ASTNode parse(IElementType t, PsiBuilder b) {
    parseLight(t, b);
    return b.getTreeBuilt();
  }

  public void parseLight(IElementType t, PsiBuilder b) {
    boolean r;
    // The builder is wrapped first so that _COLLAPSE_ sections can consult EXTENDS_SETS_. Every
    // later call in this method must use the wrapped builder, which is why b is reassigned.
    b = adapt_builder_(t, b, this, EXTENDS_SETS_);
    // Root section at depth 0; it becomes the node of type t when exit_section_ closes it below.
    Marker m = enter_section_(b, 0, _COLLAPSE_, null);
    // Only three element types have dedicated start rules. Any other t, such as a file element
    // type, takes the whole-script path through parse_root_.
    if (t == MSSQL_EXPRESSION) {
      r = expression(b, 0);
    }
    else if (t == MSSQL_STATEMENT) {
      r = statement(b, 0);
    }
    else if (t == MSSQL_TABLE_COLUMN_LIST) {
      r = table_column_list(b, 0);
    }
    else {
      r = parse_root_(t, b, 0);
    }
    // Closed as pinned, with a recovery condition that always matches. Tokens the chosen rule left
    // unconsumed therefore still end up inside the root node instead of outside it, and a failed
    // rule still yields a node of type t.
    exit_section_(b, 0, m, t, r, true, TRUE_CONDITION);
  }

  // Parses the input as a series of statements through the shared parseScript helper, with
  // statement_parser_ as the per-statement rule; t is not used here.
  protected boolean parse_root_(final IElementType t, final PsiBuilder b, final int l) {
    return parseScript(b, l + 1, statement_parser_);
  }

  // Groups of element types that count as one family for collapsing: a _COLLAPSE_ section whose
  // single child has a type in the same group as the section's own type is dropped, leaving the
  // child. The first group covers scalar expressions, the second query and table expressions, and
  // the third every statement kind. So a statement section wrapping just one
  // MSSQL_SELECT_STATEMENT collapses to that node. MSSQL_FUNCTION_CALL appears in both the first
  // and second groups.
  public static final TokenSet[] EXTENDS_SETS_ = new TokenSet[] {
    create_token_set_(MSSQL_BETWEEN_EXPRESSION, MSSQL_BINARY_EXPRESSION, MSSQL_CASE_EXPRESSION, MSSQL_FUNCTION_CALL,
                      MSSQL_PARENTHESIZED_EXPRESSION, MSSQL_REFERENCE, MSSQL_SEQUENCE_VALUE_EXPRESSION, MSSQL_SPECIAL_LITERAL,
                      MSSQL_UNARY_EXPRESSION),
    create_token_set_(MSSQL_ATOM_QUERY_EXPRESSION, MSSQL_COLUMN_ALIAS_DEFINITION, MSSQL_EXPRESSION, MSSQL_FUNCTION_CALL,
                      MSSQL_JOIN_EXPRESSION, MSSQL_MERGE_ALIAS_DEFINITION, MSSQL_PARENTHESIZED_JOIN_EXPRESSION,
                      MSSQL_PARENTHESIZED_QUERY_EXPRESSION, MSSQL_PIVOTED_TABLE_DEFINITION, MSSQL_PREFIX_ALIAS_DEFINITION,
                      MSSQL_QUERY_EXPRESSION, MSSQL_RETURNING_EXPRESSION, MSSQL_SELECT_ALIAS_DEFINITION,
                      MSSQL_SIMPLE_QUERY_EXPRESSION, MSSQL_SIMPLE_TABLE_ALIAS_DEFINITION, MSSQL_TABLE_ALIAS_DEFINITION,
                      MSSQL_TABLE_EXPRESSION, MSSQL_TABLE_PROCEDURE_CALL_EXPRESSION, MSSQL_TABLE_REFERENCE,
                      MSSQL_UNION_EXPRESSION, MSSQL_UNPIVOTED_TABLE_DEFINITION, MSSQL_VALUES_EXPRESSION, MSSQL_VARIABLE_REFERENCE,
                      MSSQL_WITH_QUERY_EXPRESSION),
    create_token_set_(MSSQL_ADD_SIGNATURE_STATEMENT, MSSQL_ALTER_APPLICATION_ROLE_STATEMENT, MSSQL_ALTER_ASSEMBLY_STATEMENT,
                      MSSQL_ALTER_ASYMMETRIC_KEY_STATEMENT, MSSQL_ALTER_AUTHORIZATION_STATEMENT,
                      MSSQL_ALTER_AVAILABILITY_GROUP_STATEMENT, MSSQL_ALTER_BROKER_PRIORITY_STATEMENT,
                      MSSQL_ALTER_CERTIFICATE_STATEMENT, MSSQL_ALTER_COLUMN_ENCRYPTION_KEY_STATEMENT,
                      MSSQL_ALTER_CREDENTIAL_STATEMENT, MSSQL_ALTER_CRYPTOGRAPHIC_PROVIDER_STATEMENT,
                      MSSQL_ALTER_DATABASE_AUDIT_SPECIFICATION_STATEMENT, MSSQL_ALTER_DATABASE_ENCRYPTION_KEY_STATEMENT,
                      MSSQL_ALTER_DATABASE_SCOPED_CREDENTIAL_STATEMENT, MSSQL_ALTER_DATABASE_STATEMENT,
                      MSSQL_ALTER_ENDPOINT_STATEMENT, MSSQL_ALTER_EVENT_SESSION_STATEMENT,
                      MSSQL_ALTER_EXTERNAL_DATA_SOURCE_STATEMENT, MSSQL_ALTER_EXTERNAL_RESOURCE_POOL_STATEMENT,
                      MSSQL_ALTER_FULLTEXT_CATALOG_STATEMENT, MSSQL_ALTER_FULLTEXT_INDEX_STATEMENT,
                      MSSQL_ALTER_FULLTEXT_STOPLIST_STATEMENT, MSSQL_ALTER_FUNCTION_STATEMENT, MSSQL_ALTER_INDEX_STATEMENT,
                      MSSQL_ALTER_LOGIN_STATEMENT, MSSQL_ALTER_MASTER_KEY_STATEMENT, MSSQL_ALTER_MESSAGE_TYPE_STATEMENT,
                      MSSQL_ALTER_PARTITION_FUNCTION_STATEMENT, MSSQL_ALTER_PARTITION_SCHEME_STATEMENT,
                      MSSQL_ALTER_PROCEDURE_STATEMENT, MSSQL_ALTER_QUEUE_STATEMENT, MSSQL_ALTER_REMOTE_SERVICE_BINDING_STATEMENT,
                      MSSQL_ALTER_RESOURCE_GOVERNOR_STATEMENT, MSSQL_ALTER_RESOURCE_POOL_STATEMENT, MSSQL_ALTER_ROLE_STATEMENT,
                      MSSQL_ALTER_ROUTE_STATEMENT, MSSQL_ALTER_SCHEMA_STATEMENT, MSSQL_ALTER_SEQUENCE_STATEMENT,
                      MSSQL_ALTER_SERVER_AUDIT_SPECIFICATION_STATEMENT, MSSQL_ALTER_SERVER_AUDIT_STATEMENT,
                      MSSQL_ALTER_SERVER_CONFIGURATION_STATEMENT, MSSQL_ALTER_SERVER_ROLE_STATEMENT,
                      MSSQL_ALTER_SERVICE_MASTER_KEY_STATEMENT, MSSQL_ALTER_SERVICE_STATEMENT, MSSQL_ALTER_STATEMENT,
                      MSSQL_ALTER_SYMMETRIC_KEY_STATEMENT, MSSQL_ALTER_TABLE_STATEMENT, MSSQL_ALTER_TRIGGER_STATEMENT,
                      MSSQL_ALTER_USER_STATEMENT, MSSQL_ALTER_VIEW_STATEMENT, MSSQL_ALTER_WORKLOAD_GROUP_STATEMENT,
                      MSSQL_ALTER_XML_SCHEMA_COLLECTION_STATEMENT, MSSQL_BACKUP_CERTIFICATE_STATEMENT, MSSQL_BACKUP_DATABASE_STATEMENT,
                      MSSQL_BACKUP_LOG_STATEMENT, MSSQL_BACKUP_MASTERKEY_STATEMENT, MSSQL_BACKUP_SERVICE_MASTER_KEY_STATEMENT,
                      MSSQL_BEGIN_CONVERSATION_TIMER_STATEMENT, MSSQL_BEGIN_DIALOG_CONVERSATION_STATEMENT, MSSQL_BLOCK_STATEMENT,
                      MSSQL_BREAK_STATEMENT, MSSQL_BULK_INSERT_STATEMENT, MSSQL_CF_STATEMENT, MSSQL_CHECKPOINT_STATEMENT,
                      MSSQL_CLOSE_CURSOR_STATEMENT, MSSQL_CLOSE_MASTER_KEY_STATEMENT, MSSQL_CLOSE_SYMMETRIC_KEY_STATEMENT,
                      MSSQL_COMMIT_STATEMENT, MSSQL_CONTINUE_STATEMENT, MSSQL_CREATE_AGGREGATE_STATEMENT,
                      MSSQL_CREATE_APPLICATION_ROLE_STATEMENT, MSSQL_CREATE_ASSEMBLY_STATEMENT,
                      MSSQL_CREATE_ASYMMETRIC_KEY_STATEMENT, MSSQL_CREATE_BROKER_PRIORITY_STATEMENT,
                      MSSQL_CREATE_CERTIFICATE_STATEMENT, MSSQL_CREATE_COLUMN_ENCRYPTION_KEY_STATEMENT,
                      MSSQL_CREATE_CONTRACT_STATEMENT, MSSQL_CREATE_CREDENTIAL_STATEMENT, MSSQL_CREATE_CRYPTOGRAPHIC_PROVIDER_STATEMENT,
                      MSSQL_CREATE_DATABASE_AUDIT_SPECIFICATION_STATEMENT, MSSQL_CREATE_DATABASE_SCOPED_CREDENTIAL_STATEMENT,
                      MSSQL_CREATE_DATABASE_STATEMENT, MSSQL_CREATE_DEFAULT_STATEMENT, MSSQL_CREATE_ENDPOINT_STATEMENT,
                      MSSQL_CREATE_EVENT_NOTIFICATION_STATEMENT, MSSQL_CREATE_EVENT_SESSION_STATEMENT,
                      MSSQL_CREATE_EXTERNAL_DATA_SOURCE_STATEMENT, MSSQL_CREATE_EXTERNAL_FILE_FORMAT_STATEMENT,
                      MSSQL_CREATE_EXTERNAL_RESOURCE_POOL_STATEMENT, MSSQL_CREATE_FULLTEXT_CATALOG_STATEMENT,
                      MSSQL_CREATE_FUNCTION_STATEMENT, MSSQL_CREATE_INDEX_STATEMENT, MSSQL_CREATE_LOGIN_STATEMENT,
                      MSSQL_CREATE_MESSAGE_TYPE_STATEMENT, MSSQL_CREATE_PARTITION_FUNCTION_STATEMENT,
                      MSSQL_CREATE_PARTITION_SCHEME_STATEMENT, MSSQL_CREATE_PROCEDURE_STATEMENT, MSSQL_CREATE_QUEUE_STATEMENT,
                      MSSQL_CREATE_REMOTE_SERVICE_BINDING_STATEMENT, MSSQL_CREATE_RESOURCE_POOL_STATEMENT,
                      MSSQL_CREATE_ROLE_STATEMENT, MSSQL_CREATE_ROUTE_STATEMENT, MSSQL_CREATE_RULE_STATEMENT,
                      MSSQL_CREATE_SCHEMA_STATEMENT, MSSQL_CREATE_SEQUENCE_STATEMENT,
                      MSSQL_CREATE_SERVER_AUDIT_SPECIFICATION_STATEMENT, MSSQL_CREATE_SERVER_AUDIT_STATEMENT,
                      MSSQL_CREATE_SERVICE_STATEMENT, MSSQL_CREATE_STATEMENT, MSSQL_CREATE_STATISTICS_STATEMENT,
                      MSSQL_CREATE_STOPLIST_STATEMENT, MSSQL_CREATE_SYMMETRIC_KEY_STATEMENT, MSSQL_CREATE_SYNONYM_STATEMENT,
                      MSSQL_CREATE_TABLE_STATEMENT, MSSQL_CREATE_TRIGGER_STATEMENT, MSSQL_CREATE_TYPE_STATEMENT,
                      MSSQL_CREATE_USER_STATEMENT, MSSQL_CREATE_VIEW_STATEMENT, MSSQL_CREATE_WORKLOAD_GROUP_STATEMENT,
                      MSSQL_CREATE_XML_SCHEMA_COLLECTION_STATEMENT, MSSQL_DBCC_STATEMENT, MSSQL_DDL_STATEMENT,
                      MSSQL_DEALLOCATE_CURSOR_STATEMENT, MSSQL_DECLARE_STATEMENT, MSSQL_DELETE_STATEMENT, MSSQL_DENY_STATEMENT,
                      MSSQL_DML_STATEMENT, MSSQL_DROP_AGGREGATE_STATEMENT, MSSQL_DROP_APPLICATION_ROLE_STATEMENT,
                      MSSQL_DROP_ASSEMBLY_STATEMENT, MSSQL_DROP_ASYMMETRIC_KEY_STATEMENT, MSSQL_DROP_AVAILABILITY_GROUP_STATEMENT,
                      MSSQL_DROP_BROKER_PRIORITY_STATEMENT, MSSQL_DROP_CERTIFICATE_STATEMENT,
                      MSSQL_DROP_COLUMN_ENCRYPTION_KEY_STATEMENT, MSSQL_DROP_COLUMN_MASTER_KEY_STATEMENT,
                      MSSQL_DROP_CONTRACT_STATEMENT, MSSQL_DROP_CREDENTIAL_STATEMENT, MSSQL_DROP_CRYPTOGRAPHIC_PROVIDER_STATEMENT,
                      MSSQL_DROP_DATABASE_AUDIT_SPECIFICATION_STATEMENT, MSSQL_DROP_DATABASE_ENCRYPTION_KEY_STATEMENT,
                      MSSQL_DROP_DATABASE_SCOPED_CREDENTIAL_STATEMENT, MSSQL_DROP_DATABASE_STATEMENT,
                      MSSQL_DROP_DEFAULT_STATEMENT, MSSQL_DROP_ENDPOINT_STATEMENT, MSSQL_DROP_EVENT_NOTIFICATION_STATEMENT,
                      MSSQL_DROP_EVENT_SESSION_STATEMENT, MSSQL_DROP_EXTERNAL_DATA_SOURCE_STATEMENT,
                      MSSQL_DROP_EXTERNAL_FILE_FORMAT_STATEMENT, MSSQL_DROP_EXTERNAL_RESOURCE_POOL_STATEMENT,
                      MSSQL_DROP_EXTERNAL_TABLE_STATEMENT, MSSQL_DROP_FULLTEXT_CATALOG_STATEMENT,
                      MSSQL_DROP_FULLTEXT_INDEX_STATEMENT, MSSQL_DROP_FUNCTION_STATEMENT, MSSQL_DROP_INDEX_STATEMENT,
                      MSSQL_DROP_LOGIN_STATEMENT, MSSQL_DROP_MASTER_KEY_STATEMENT, MSSQL_DROP_MESSAGE_TYPE_STATEMENT,
                      MSSQL_DROP_PARTITION_FUNCTION_STATEMENT, MSSQL_DROP_PARTITION_SCHEME_STATEMENT,
                      MSSQL_DROP_PROCEDURE_STATEMENT, MSSQL_DROP_QUEUE_STATEMENT, MSSQL_DROP_REMOTE_SERVICE_BINDING_STATEMENT,
                      MSSQL_DROP_RESOURCE_POOL_STATEMENT, MSSQL_DROP_ROLE_STATEMENT, MSSQL_DROP_ROUTE_STATEMENT,
                      MSSQL_DROP_RULE_STATEMENT, MSSQL_DROP_SCHEMA_STATEMENT, MSSQL_DROP_SEQUENCE_STATEMENT,
                      MSSQL_DROP_SERVER_AUDIT_SPECIFICATION_STATEMENT, MSSQL_DROP_SERVER_AUDIT_STATEMENT,
                      MSSQL_DROP_SERVER_ROLE_STATEMENT, MSSQL_DROP_SERVICE_STATEMENT, MSSQL_DROP_SIGNATURE_STATEMENT,
                      MSSQL_DROP_STATEMENT, MSSQL_DROP_STATISTICS_STATEMENT, MSSQL_DROP_STOPLIST_STATEMENT,
                      MSSQL_DROP_SYMMETRIC_KEY_STATEMENT, MSSQL_DROP_SYNONYM_STATEMENT, MSSQL_DROP_TABLE_STATEMENT,
                      MSSQL_DROP_TRIGGER_STATEMENT, MSSQL_DROP_TYPE_STATEMENT, MSSQL_DROP_USER_STATEMENT, MSSQL_DROP_VIEW_STATEMENT,
                      MSSQL_DROP_WORKLOAD_GROUP_STATEMENT, MSSQL_DROP_XML_SCHEMA_COLLECTION_STATEMENT,
                      MSSQL_ENABLE_DISABLE_TRIGGER_STATEMENT, MSSQL_END_CONVERSATION_STATEMENT, MSSQL_EXECUTE_STATEMENT,
                      MSSQL_FETCH_CURSOR_STATEMENT, MSSQL_GET_CONVERSATION_GROUP_STATEMENT, MSSQL_GET_TRANSMISSION_STATUS_STATEMENT,
                      MSSQL_GOTO_STATEMENT, MSSQL_GRANT_STATEMENT, MSSQL_IF_STATEMENT, MSSQL_INSERT_STATEMENT, MSSQL_KILL_STATEMENT,
                      MSSQL_MERGE_STATEMENT, MSSQL_MOVE_CONVERSATION_STATEMENT, MSSQL_NODEF_CREATE_DATABASE_ENCRYPTION_KEY_STATEMENT,
                      MSSQL_NODEF_CREATE_MASTER_KEY_STATEMENT, MSSQL_OPEN_CURSOR_STATEMENT, MSSQL_OPEN_MASTER_KEY_STATEMENT,
                      MSSQL_OPEN_SYMMETRIC_KEY_STATEMENT, MSSQL_OTHER_STATEMENT, MSSQL_PRINT_STATEMENT,
                      MSSQL_PROCEDURE_CALL_STATEMENT, MSSQL_RAISE_STATEMENT, MSSQL_RECEIVE_STATEMENT, MSSQL_RECONFIGURE_STATEMENT,
                      MSSQL_RESTORE_DATABASE_STATEMENT, MSSQL_RESTORE_FILELISTONLY_STATEMENT, MSSQL_RESTORE_HEADERONLY_STATEMENT,
                      MSSQL_RESTORE_LABELONLY_STATEMENT, MSSQL_RESTORE_LOG_STATEMENT, MSSQL_RESTORE_REWINDONLY_STATEMENT,
                      MSSQL_RESTORE_SERVICE_MASTER_KEY_STATEMENT, MSSQL_RESTORE_STATEMENT_MASTER_KEY_STATEMENT,
                      MSSQL_RESTORE_VERIFYONLY_STATEMENT, MSSQL_RETURN_STATEMENT, MSSQL_REVERT_STATEMENT, MSSQL_REVOKE_STATEMENT,
                      MSSQL_ROLLBACK_STATEMENT, MSSQL_SAVE_TRANSACTION_STATEMENT, MSSQL_SELECT_STATEMENT, MSSQL_SEND_STATEMENT,
                      MSSQL_SETUSER_STATEMENT, MSSQL_SET_STATEMENT, MSSQL_SHUTDOWN_STATEMENT, MSSQL_START_TRANSACTION_STATEMENT,
                      MSSQL_STATEMENT, MSSQL_THROW_STATEMENT, MSSQL_TRUNCATE_TABLE_STATEMENT, MSSQL_TRY_CATCH_STATEMENT,
                      MSSQL_UPDATE_STATEMENT, MSSQL_UPDATE_STATISTICS_STATEMENT, MSSQL_USE_CATALOG_STATEMENT,
                      MSSQL_WAITFOR_STATEMENT, MSSQL_WHILE_LOOP_STATEMENT),
  };

  // Bare comma-separated column references with no surrounding parentheses; comma_list does the
  // depth check. Once the first reference parses the list is pinned, so 'a,' with nothing after
  // the comma reports an error yet still returns true.
  static boolean column_list(PsiBuilder b, int l) {
    return comma_list(b, l + 1, MssqlDdlParsing.column_ref_parser_);
  }

  // Parenthesized column references wrapped in one MSSQL_REFERENCE_LIST node. Checking for
  // LEFT_PAREN before any marker is opened makes a miss cheap: 'col' without parentheses returns
  // false with the builder unmoved.
  public static boolean column_list_as_ref_list(PsiBuilder b, int l) {
    // recursion_guard_ returns false once l exceeds the builder's depth limit, so runaway nesting
    // ends as a plain mismatch instead of a stack overflow.
    if (!recursion_guard_(b, l, "column_list_as_ref_list")) return false;
    if (!nextTokenIs(b, MSSQL_LEFT_PAREN)) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = p_list(b, l + 1, MssqlDdlParsing.column_ref_parser_);
    exit_section_(b, m, MSSQL_REFERENCE_LIST, r);
    return r;
  }

  // An item followed by any number of ', item' pairs. The first item pins the section: if it
  // fails, nothing is consumed and false is returned; if it succeeds, the result is true even when
  // the tail reports an error. _p gets the same depth l, because the Parser objects in this class
  // add one themselves.
  static boolean comma_list(PsiBuilder b, int l, Parser _p) {
    if (!recursion_guard_(b, l, "comma_list")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = _p.parse(b, l);
    p = r;
    // The tail always returns true, so r here ends up equal to the first item's result.
    r = r && comma_list_opt_tail(b, l + 1, _p);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // Loops over ', item' pairs and always returns true, so zero pairs is fine. The position check
  // after each pass ends the loop when a pass consumed nothing, which stops an item rule that
  // matches empty input from spinning forever.
  static boolean comma_list_opt_tail(PsiBuilder b, int l, Parser _p) {
    if (!recursion_guard_(b, l, "comma_list_opt_tail")) return false;
    int c = current_position_(b);
    while (true) {
      if (!comma_list_opt_tail_0(b, l + 1, _p)) break;
      if (!empty_element_parsed_guard_(b, "comma_list_opt_tail", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  private static boolean comma_list_opt_tail_0(PsiBuilder b, int l, Parser _p) {
    if (!recursion_guard_(b, l, "comma_list_opt_tail_0")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    // The comma pins this pair. For 'a, )' the comma is kept, the missing item is reported and
    // true is returned. The loop then runs once more and stops at ')' because no comma is found.
    r = consumeToken(b, MSSQL_COMMA);
    p = r;
    r = r && _p.parse(b, l);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // Same shape as comma_list but without pins: each ', item' pair must match fully or is rolled
  // back. For 'a, )' the comma stays unconsumed and the list ends after 'a', leaving the comma to
  // the caller instead of reporting an error.
  static boolean comma_list_weak(PsiBuilder b, int l, Parser _p) {
    if (!recursion_guard_(b, l, "comma_list_weak")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = _p.parse(b, l);
    r = r && comma_list_weak_1(b, l + 1, _p);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean comma_list_weak_1(PsiBuilder b, int l, Parser _p) {
    if (!recursion_guard_(b, l, "comma_list_weak_1")) return false;
    int c = current_position_(b);
    while (true) {
      if (!comma_list_weak_1_0(b, l + 1, _p)) break;
      if (!empty_element_parsed_guard_(b, "comma_list_weak_1", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // Unpinned section: if the item after the comma fails, exit_section_ rewinds the builder to
  // before the comma.
  private static boolean comma_list_weak_1_0(PsiBuilder b, int l, Parser _p) {
    if (!recursion_guard_(b, l, "comma_list_weak_1_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, MSSQL_COMMA);
    r = r && _p.parse(b, l);
    exit_section_(b, m, null, r);
    return r;
  }

  // Recovery predicate for list items. It matches, letting the caller skip the current token, only
  // while that token is not matched by commaParenSemicolonFast, ELSE or END and statement_recover
  // also succeeds. Both conditions must hold, so skipping also halts wherever statement_recover
  // fails.
  static boolean comma_paren_semicolon_recover(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "comma_paren_semicolon_recover")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = comma_paren_semicolon_recover_0(b, l + 1);
    r = r && statement_recover(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean comma_paren_semicolon_recover_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "comma_paren_semicolon_recover_0")) return false;
    // A _NOT_ section is pure lookahead: whatever the inner alternatives consume is rolled back,
    // and only the negated outcome is kept.
    Marker m = enter_section_(b, l, _NOT_);
    boolean r;
    r = comma_paren_semicolon_recover_0_0(b, l + 1);
    r = !r;
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  private static boolean comma_paren_semicolon_recover_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "comma_paren_semicolon_recover_0_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // The Fast token checks do not add to the expected-token list, so this lookahead does not
    // clutter error messages.
    r = commaParenSemicolonFast(b, l + 1);
    if (!r) r = consumeTokenFast(b, MSSQL_ELSE);
    if (!r) r = consumeTokenFast(b, MSSQL_END);
    exit_section_(b, m, null, r);
    return r;
  }

  // Marks a zero-width MSSQL_EXPRESSION node and succeeds without consuming any token. It needs no
  // recursion guard because it makes no nested rule calls.
  public static boolean expression(PsiBuilder b, int l) {
    Marker m = enter_section_(b);
    exit_section_(b, m, MSSQL_EXPRESSION, true);
    return true;
  }

  // One full-text index column: a column reference, then an optional 'TYPE COLUMN ref' and an
  // optional LANGUAGE clause. Only the first reference is required; if it fails, the section rolls
  // back and false is returned.
  static boolean fulltext_index_column(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "fulltext_index_column")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = parseReference(b, l + 1, SqlCompositeElementTypes.SQL_COLUMN_SHORT_REFERENCE);
    r = r && fulltext_index_column_1(b, l + 1);
    r = r && fulltext_index_column_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean fulltext_index_column_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "fulltext_index_column_1")) return false;
    // The result is ignored, so the TYPE COLUMN part is optional; its own section rolls back a
    // partial match.
    fulltext_index_column_1_0(b, l + 1);
    return true;
  }

  private static boolean fulltext_index_column_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "fulltext_index_column_1_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // Pin 0 means neither keyword pins, so 'TYPE' without 'COLUMN' fails and is rolled back
    // together with the rest of this part.
    r = consumeTokens(b, 0, MSSQL_TYPE, MSSQL_COLUMN);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_COLUMN_SHORT_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean fulltext_index_column_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "fulltext_index_column_2")) return false;
    // Optional: language_clause returns false at once unless the next token is LANGUAGE.
    language_clause(b, l + 1);
    return true;
  }

  // Like column_list_as_ref_list, except that each item is a full-text index column with its
  // optional TYPE COLUMN and LANGUAGE parts.
  public static boolean fulltext_index_column_list_as_ref_list(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "fulltext_index_column_list_as_ref_list")) return false;
    if (!nextTokenIs(b, MSSQL_LEFT_PAREN)) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = p_list(b, l + 1, fulltext_index_column_parser_);
    exit_section_(b, m, MSSQL_REFERENCE_LIST, r);
    return r;
  }

  // A table reference followed by a required parenthesized full-text column list, built as
  // MSSQL_TABLE_COLUMN_LIST. The table reference pins: 't' alone reports the missing list but
  // still returns true, while a missing table reference returns false. The quoted label names the
  // rule in expected-token errors.
  public static boolean fulltext_table_index_column_list(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "fulltext_table_index_column_list")) return false;
    Marker m = enter_section_(b, l, _COLLAPSE_, MSSQL_TABLE_COLUMN_LIST, "<fulltext table index column list>");
    boolean r, p;
    r = parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    p = r;
    r = r && fulltext_index_column_list_as_ref_list(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // Parenthesized index columns wrapped in one MSSQL_REFERENCE_LIST node; each column may carry a
  // sort direction after its name.
  public static boolean index_column_list_as_ref_list(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_column_list_as_ref_list")) return false;
    if (!nextTokenIs(b, MSSQL_LEFT_PAREN)) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = p_list(b, l + 1, index_column_ref_parser_);
    exit_section_(b, m, MSSQL_REFERENCE_LIST, r);
    return r;
  }

  // A column reference with an optional trailing direction parsed by MssqlDmlParsing.asc_desc;
  // only the reference is required.
  static boolean index_column_ref(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_column_ref")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = parseReference(b, l + 1, SqlCompositeElementTypes.SQL_COLUMN_SHORT_REFERENCE);
    r = r && index_column_ref_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean index_column_ref_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_column_ref_1")) return false;
    MssqlDmlParsing.asc_desc(b, l + 1);
    return true;
  }

  // LANGUAGE followed by a value expression. The keyword pins, so 'LANGUAGE' with no valid value
  // still counts as a match and the error is reported at the missing value.
  static boolean language_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "language_clause")) return false;
    if (!nextTokenIs(b, MSSQL_LANGUAGE)) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeToken(b, MSSQL_LANGUAGE);
    p = r;
    r = r && MssqlExpressionParsing.value_expression(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // Accepts two parts in either order, each with the other optional. For 'A B', opt_any_0 matches.
  // For 'B A', opt_any_0 fails at _first and rolls back, then opt_any_1 matches. 'B' alone takes
  // the same fallback. It fails only when neither part parses at the current position.
  static boolean opt_any(PsiBuilder b, int l, Parser _first, Parser _second) {
    if (!recursion_guard_(b, l, "opt_any")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = opt_any_0(b, l + 1, _first, _second);
    if (!r) r = opt_any_1(b, l + 1, _second, _first);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean opt_any_0(PsiBuilder b, int l, Parser _first, Parser _second) {
    if (!recursion_guard_(b, l, "opt_any_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = _first.parse(b, l);
    r = r && opt_any_0_1(b, l + 1, _second);
    exit_section_(b, m, null, r);
    return r;
  }

  // The second part is optional: its result is ignored.
  private static boolean opt_any_0_1(PsiBuilder b, int l, Parser _second) {
    if (!recursion_guard_(b, l, "opt_any_0_1")) return false;
    _second.parse(b, l);
    return true;
  }

  private static boolean opt_any_1(PsiBuilder b, int l, Parser _second, Parser _first) {
    if (!recursion_guard_(b, l, "opt_any_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = _second.parse(b, l);
    r = r && opt_any_1_1(b, l + 1, _first);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean opt_any_1_1(PsiBuilder b, int l, Parser _first) {
    if (!recursion_guard_(b, l, "opt_any_1_1")) return false;
    _first.parse(b, l);
    return true;
  }

  // Either _first followed by a required _second, or _second alone. Because _first pins
  // opt_pin_prefix_0, the fallback to _second alone is never tried once _first matches. For 'A'
  // followed by junk, an error is reported for the missing _second and true is returned.
  static boolean opt_pin_prefix(PsiBuilder b, int l, Parser _first, Parser _second) {
    if (!recursion_guard_(b, l, "opt_pin_prefix")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = opt_pin_prefix_0(b, l + 1, _first, _second);
    if (!r) r = _second.parse(b, l);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean opt_pin_prefix_0(PsiBuilder b, int l, Parser _first, Parser _second) {
    if (!recursion_guard_(b, l, "opt_pin_prefix_0")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = _first.parse(b, l);
    p = r;
    r = r && _second.parse(b, l);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // Either _first with an optional _second, or _second alone; it fails only when neither parses at
  // the current position. Unlike opt_pin_prefix nothing pins, so _first alone is a full match and
  // a failed attempt rolls back cleanly.
  static boolean opt_seq(PsiBuilder b, int l, Parser _first, Parser _second) {
    if (!recursion_guard_(b, l, "opt_seq")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = opt_seq_0(b, l + 1, _first, _second);
    if (!r) r = _second.parse(b, l);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean opt_seq_0(PsiBuilder b, int l, Parser _first, Parser _second) {
    if (!recursion_guard_(b, l, "opt_seq_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = _first.parse(b, l);
    r = r && opt_seq_0_1(b, l + 1, _second);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean opt_seq_0_1(PsiBuilder b, int l, Parser _second) {
    if (!recursion_guard_(b, l, "opt_seq_0_1")) return false;
    _second.parse(b, l);
    return true;
  }

  // Comma-separated items, each parsed through p_list_item so that a bad item is followed by its
  // recovery rule. The first item pins the section, and each later comma pins its own pair in
  // p_inner_list_opt_tail_0.
  static boolean p_inner_list(PsiBuilder b, int l, Parser _item) {
    if (!recursion_guard_(b, l, "p_inner_list")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = p_list_item(b, l + 1, _item);
    p = r;
    r = r && p_inner_list_opt_tail(b, l + 1, _item);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // Zero or more ', item' pairs, always returning true. The position check stops the loop if a
  // pass consumed nothing.
  static boolean p_inner_list_opt_tail(PsiBuilder b, int l, Parser _item) {
    if (!recursion_guard_(b, l, "p_inner_list_opt_tail")) return false;
    int c = current_position_(b);
    while (true) {
      if (!p_inner_list_opt_tail_0(b, l + 1, _item)) break;
      if (!empty_element_parsed_guard_(b, "p_inner_list_opt_tail", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  private static boolean p_inner_list_opt_tail_0(PsiBuilder b, int l, Parser _item) {
    if (!recursion_guard_(b, l, "p_inner_list_opt_tail_0")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeToken(b, MSSQL_COMMA);
    p = r;
    r = r && p_list_item(b, l + 1, _item);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // Wraps one item in a section that is pinned before the item runs, since p_item_0 always
  // succeeds. The section therefore returns true whenever the depth check passes, and
  // paren_semicolon_recover is handed in as its recovery rule for tokens a failed item leaves
  // behind.
  static boolean p_item(PsiBuilder b, int l, Parser _item) {
    if (!recursion_guard_(b, l, "p_item")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = p_item_0(b, l + 1);
    p = r;
    r = r && _item.parse(b, l);
    exit_section_(b, l, m, r, p, MssqlDmlParsing.paren_semicolon_recover_parser_);
    return r || p;
  }

  private static boolean p_item_0(PsiBuilder b, int l) {
    return true;
  }

  // Parenthesized, comma-separated list of items, for example '(a, b)'. The opening parenthesis
  // pins the section. The later steps use 'p && ... && r', so each still runs after an earlier one
  // failed: for '(a, b' the items parse, the missing RIGHT_PAREN is reported, and true is still
  // returned.
  static boolean p_list(PsiBuilder b, int l, Parser _item) {
    if (!recursion_guard_(b, l, "p_list")) return false;
    if (!nextTokenIs(b, MSSQL_LEFT_PAREN)) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeToken(b, MSSQL_LEFT_PAREN);
    p = r;
    // The first item goes through p_list_1_0, which pins before the item. So '()' reports an error
    // at the missing item but still goes on to consume the closing parenthesis.
    r = r && report_error_(b, p_list_item(b, l + 1, new Parser() { public boolean parse(PsiBuilder b, int l) {
      return p_list_1_0(b, l + 1, _item);
    }}));
    r = p && report_error_(b, p_inner_list_opt_tail(b, l + 1, _item)) && r;
    r = p && consumeToken(b, MSSQL_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean p_list_1_0(PsiBuilder b, int l, Parser _item) {
    if (!recursion_guard_(b, l, "p_list_1_0")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = p_list_1_0_0(b, l + 1);
    p = r;
    r = r && _item.parse(b, l);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean p_list_1_0_0(PsiBuilder b, int l) {
    return true;
  }

  // Parses one item, then applies MssqlDdlParsing.comma_paren_semicolon_recover_parser_ as its
  // recovery rule. Tokens left behind by a bad item can thus be skipped before the following comma
  // is looked for.
  static boolean p_list_item(PsiBuilder b, int l, Parser _item) {
    if (!recursion_guard_(b, l, "p_list_item")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r;
    r = _item.parse(b, l);
    exit_section_(b, l, m, r, false, MssqlDdlParsing.comma_paren_semicolon_recover_parser_);
    return r;
  }

  // Parenthesized list whose contents are optional. '()' is a full match and '(a, b)' parses
  // through p_inner_list. A missing RIGHT_PAREN is reported, while the pinned opening parenthesis
  // keeps the result true.
  static boolean p_opt_list(PsiBuilder b, int l, Parser _p_inner_list) {
    if (!recursion_guard_(b, l, "p_opt_list")) return false;
    if (!nextTokenIs(b, MSSQL_LEFT_PAREN)) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeToken(b, MSSQL_LEFT_PAREN);
    p = r;
    r = r && report_error_(b, p_opt_list_1(b, l + 1, _p_inner_list));
    r = p && consumeToken(b, MSSQL_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean p_opt_list_1(PsiBuilder b, int l, Parser _p_inner_list) {
    if (!recursion_guard_(b, l, "p_opt_list_1")) return false;
    p_inner_list(b, l + 1, _p_inner_list);
    return true;
  }

  // Same shape as comma_paren_semicolon_recover; the only difference is that the lookahead calls
  // parenSemicolonFast instead of commaParenSemicolonFast.
  static boolean paren_semicolon_recover(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "paren_semicolon_recover")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = paren_semicolon_recover_0(b, l + 1);
    r = r && statement_recover(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean paren_semicolon_recover_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "paren_semicolon_recover_0")) return false;
    Marker m = enter_section_(b, l, _NOT_);
    boolean r;
    r = paren_semicolon_recover_0_0(b, l + 1);
    r = !r;
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  private static boolean paren_semicolon_recover_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "paren_semicolon_recover_0_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = parenSemicolonFast(b, l + 1);
    if (!r) r = consumeTokenFast(b, MSSQL_ELSE);
    if (!r) r = consumeTokenFast(b, MSSQL_END);
    exit_section_(b, m, null, r);
    return r;
  }

  // Parses _body and calls reportError only if the body matched. The result is true only when both
  // succeed, and a failed body is rolled back by the section.
  static boolean report_incomplete(PsiBuilder b, int l, Parser _body) {
    if (!recursion_guard_(b, l, "report_incomplete")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = _body.parse(b, l);
    r = r && reportError(b, l + 1, 0);
    exit_section_(b, m, null, r);
    return r;
  }

  // Tries each statement family in order and keeps the first that matches, so the order matters: a
  // label definition is checked before DDL, DML, other and batch statements. The _COLLAPSE_
  // section with MSSQL_STATEMENT lets a single child from the statement group of EXTENDS_SETS_
  // replace the wrapper. statement_recover_parser_ is the recovery rule applied when the section
  // closes.
  public static boolean statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "statement")) return false;
    Marker m = enter_section_(b, l, _COLLAPSE_, MSSQL_STATEMENT, "<statement>");
    boolean r;
    r = MssqlPlParsing.label_definition(b, l + 1);
    if (!r) r = MssqlDdlParsing.ddl_statement(b, l + 1);
    if (!r) r = MssqlDmlParsing.dml_statement(b, l + 1);
    if (!r) r = MssqlOtherParsing.other_statement(b, l + 1);
    if (!r) r = MssqlPlParsing.batch_statement(b, l + 1);
    exit_section_(b, l, m, r, false, statement_recover_parser_);
    return r;
  }

  // Delegates to statementRecover, passing statement_recover_prefix_parser_, the keyword and label
  // matcher below.
  static boolean statement_recover(PsiBuilder b, int l) {
    return statementRecover(b, l + 1, statement_recover_prefix_parser_);
  }

  // Matches one statement-opening token: any of the listed keywords (including ELSE and END), a
  // label definition, or GO. The label definition is tried only after every keyword has failed,
  // and GO is tried last.
  static boolean statement_recover_prefix(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "statement_recover_prefix")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, MSSQL_ADD);
    if (!r) r = consumeToken(b, MSSQL_ALTER);
    if (!r) r = consumeToken(b, MSSQL_BACKUP);
    if (!r) r = consumeToken(b, MSSQL_BEGIN);
    if (!r) r = consumeToken(b, MSSQL_BREAK);
    if (!r) r = consumeToken(b, MSSQL_BULK);
    if (!r) r = consumeToken(b, MSSQL_CHECKPOINT);
    if (!r) r = consumeToken(b, MSSQL_CLOSE);
    if (!r) r = consumeToken(b, MSSQL_COMMIT);
    if (!r) r = consumeToken(b, MSSQL_CONTINUE);
    if (!r) r = consumeToken(b, MSSQL_CREATE);
    if (!r) r = consumeToken(b, MSSQL_DBCC);
    if (!r) r = consumeToken(b, MSSQL_DEALLOCATE);
    if (!r) r = consumeToken(b, MSSQL_DECLARE);
    if (!r) r = consumeToken(b, MSSQL_DELETE);
    if (!r) r = consumeToken(b, MSSQL_DENY);
    if (!r) r = consumeToken(b, MSSQL_DISABLE);
    if (!r) r = consumeToken(b, MSSQL_DROP);
    if (!r) r = consumeToken(b, MSSQL_ELSE);
    if (!r) r = consumeToken(b, MSSQL_ENABLE);
    if (!r) r = consumeToken(b, MSSQL_END);
    if (!r) r = consumeToken(b, MSSQL_EXEC);
    if (!r) r = consumeToken(b, MSSQL_EXECUTE);
    if (!r) r = consumeToken(b, MSSQL_FETCH);
    if (!r) r = consumeToken(b, MSSQL_GET);
    if (!r) r = consumeToken(b, MSSQL_GET_TRANSMISSION_STATUS);
    if (!r) r = consumeToken(b, MSSQL_GOTO);
    if (!r) r = consumeToken(b, MSSQL_GRANT);
    if (!r) r = consumeToken(b, MSSQL_IF);
    if (!r) r = consumeToken(b, MSSQL_INSERT);
    if (!r) r = consumeToken(b, MSSQL_KILL);
    if (!r) r = consumeToken(b, MSSQL_MERGE);
    if (!r) r = consumeToken(b, MSSQL_MOVE);
    if (!r) r = consumeToken(b, MSSQL_OPEN);
    if (!r) r = consumeToken(b, MSSQL_PRINT);
    if (!r) r = consumeToken(b, MSSQL_RAISERROR);
    if (!r) r = consumeToken(b, MSSQL_RECEIVE);
    if (!r) r = consumeToken(b, MSSQL_RECONFIGURE);
    if (!r) r = consumeToken(b, MSSQL_RESTORE);
    if (!r) r = consumeToken(b, MSSQL_RETURN);
    if (!r) r = consumeToken(b, MSSQL_REVERT);
    if (!r) r = consumeToken(b, MSSQL_REVOKE);
    if (!r) r = consumeToken(b, MSSQL_ROLLBACK);
    if (!r) r = consumeToken(b, MSSQL_SAVE);
    if (!r) r = consumeToken(b, MSSQL_SEND);
    if (!r) r = consumeToken(b, MSSQL_SELECT);
    if (!r) r = consumeToken(b, MSSQL_SET);
    if (!r) r = consumeToken(b, MSSQL_SETUSER);
    if (!r) r = consumeToken(b, MSSQL_SHUTDOWN);
    if (!r) r = consumeToken(b, MSSQL_THROW);
    if (!r) r = consumeToken(b, MSSQL_TRUNCATE);
    if (!r) r = consumeToken(b, MSSQL_UPDATE);
    if (!r) r = consumeToken(b, MSSQL_USE);
    if (!r) r = consumeToken(b, MSSQL_WAITFOR);
    if (!r) r = consumeToken(b, MSSQL_WHILE);
    if (!r) r = consumeToken(b, MSSQL_WITH);
    if (!r) r = MssqlPlParsing.label_definition(b, l + 1);
    if (!r) r = consumeToken(b, MSSQL_GO);
    exit_section_(b, m, null, r);
    return r;
  }

  // A table reference followed by a required parenthesized column list, built as
  // MSSQL_TABLE_COLUMN_LIST. The table reference pins, so 't' without '(...)' reports an error but
  // returns true.
  public static boolean table_column_list(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_column_list")) return false;
    Marker m = enter_section_(b, l, _COLLAPSE_, MSSQL_TABLE_COLUMN_LIST, "<table column list>");
    boolean r, p;
    r = parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    p = r;
    r = r && column_list_as_ref_list(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // Same as table_column_list, except that each column may carry a sort direction.
  public static boolean table_index_column_list(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_index_column_list")) return false;
    Marker m = enter_section_(b, l, _COLLAPSE_, MSSQL_TABLE_COLUMN_LIST, "<table index column list>");
    boolean r, p;
    r = parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    p = r;
    r = r && index_column_list_as_ref_list(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // Same as table_column_list, except that the parenthesized column list may be absent, so a bare
  // table reference is a complete match.
  public static boolean table_opt_column_list(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_opt_column_list")) return false;
    Marker m = enter_section_(b, l, _COLLAPSE_, MSSQL_TABLE_COLUMN_LIST, "<table opt column list>");
    boolean r, p;
    r = parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    p = r;
    r = r && table_opt_column_list_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean table_opt_column_list_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_opt_column_list_1")) return false;
    column_list_as_ref_list(b, l + 1);
    return true;
  }

  // Parses one name as a reference of type MssqlElementTypes.Extra.MSSQL_ROLE_REFERENCE and adds
  // no section or depth check of its own.
  static boolean user_or_role_ref(PsiBuilder b, int l) {
    return parseReference(b, l + 1, MssqlElementTypes.Extra.MSSQL_ROLE_REFERENCE);
  }

  // Parser objects let rules pass other rules as arguments to the list and option combinators;
  // each one adds one to the depth before calling its rule.
  final static Parser fulltext_index_column_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return fulltext_index_column(b, l + 1);
    }
  };
  final static Parser index_column_ref_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return index_column_ref(b, l + 1);
    }
  };
  // Used by parse_root_ as the per-statement rule for whole scripts.
  final static Parser statement_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return statement(b, l + 1);
    }
  };
  // Recovery rule given to the section that statement closes.
  final static Parser statement_recover_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return statement_recover(b, l + 1);
    }
  };
  // Passed to statementRecover as its matcher for statement-opening tokens.
  final static Parser statement_recover_prefix_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return statement_recover_prefix(b, l + 1);
    }
  };
}
