package com.intellij.sql.dialects.mssql;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.mssql.MssqlGeneratedParser.comma_list;
import static com.intellij.sql.dialects.mssql.MssqlGeneratedParser.p_list;
import static com.intellij.sql.dialects.mssql.MssqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.mssql.MssqlTypes.*;

/**
 * Parsing rules for the DROP statements. Each public rule returns true once its statement is
 * matched or pinned, and l is the nesting depth that recursion_guard_ checks.
 */
public class MssqlDdlParsing {

  // expression: drop_clustered_index_option
  static final Parser drop_clustered_index_option_parser_ = new Parser() {
    // Adapts a rule to the Parser interface so comma_list and p_list can call it per element; l +
    // 1 keeps depth counting consistent with direct calls.
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return drop_clustered_index_option(b, l + 1);
    }
  };
  // expression: drop_index_clause
  static final Parser drop_index_clause_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return drop_index_clause(b, l + 1);
    }
  };
  // expression: function_ref
  static final Parser function_ref_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return parseReference(b, l + 1, SqlCompositeElementTypes.SQL_FUNCTION_REFERENCE);
    }
  };
  // expression: procedure_ref
  static final Parser procedure_ref_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return parseReference(b, l + 1, SqlCompositeElementTypes.SQL_PROCEDURE_REFERENCE);
    }
  };

  /* ********************************************************** */
  // DROP_ EXTERNAL_ FILE_ FORMAT_  external_file_format_reference
  public static boolean drop_external_file_format_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_external_file_format_statement")) return false;
    // Cheap reject before any marker is opened. Every rule here starts with DROP, so callers try
    // them one after another until the keywords after DROP decide.
    if (!nextTokenIs(b, MSSQL_DROP)) return false;
    Marker m = enter_section_(b, l, _NONE_, MSSQL_DROP_EXTERNAL_FILE_FORMAT_STATEMENT, null);
    boolean r, p;
    r = consumeToken(b, MSSQL_DROP);
    r = r && drop_external_file_format_statement_1(b, l + 1);
    // Pin point: once DROP and its keyword group have matched, this statement owns the input even
    // if the reference after it is missing.
    p = r;
    r = r && parseReference(b, l + 1, MssqlElementTypes.Extra.MSSQL_EXTERNAL_FILE_FORMAT_REFERENCE);
    // When pinned but incomplete, the node is kept and an error reported; when not pinned, the
    // marker is rolled back so a sibling DROP rule can retry from the same token.
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // EXTERNAL_ FILE_ FORMAT_
  private static boolean drop_external_file_format_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_external_file_format_statement_1")) return false;
    Marker m = enter_section_(b);
    // Pin 0 means all three keywords must match, otherwise the whole group is rolled back and the
    // caller stays unpinned.
    boolean r = consumeTokens(b, 0, MSSQL_EXTERNAL, MSSQL_FILE, MSSQL_FORMAT);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // DROP_ EXTERNAL_ RESOURCE_ POOL_ resource_pool_reference
  public static boolean drop_external_resource_pool_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_external_resource_pool_statement")) return false;
    if (!nextTokenIs(b, MSSQL_DROP)) return false;
    Marker m = enter_section_(b, l, _NONE_, MSSQL_DROP_EXTERNAL_RESOURCE_POOL_STATEMENT, null);
    boolean r, p;
    // Pin 2: after DROP EXTERNAL match, a missing RESOURCE or POOL is reported as an error instead
    // of failing the rule. DROP EXTERNAL FILE therefore still pins here if this rule is tried
    // before the file format one.
    r = consumeTokens(b, 2, MSSQL_DROP, MSSQL_EXTERNAL, MSSQL_RESOURCE, MSSQL_POOL);
    p = r;
    r = r && parseReference(b, l + 1, MssqlElementTypes.Extra.MSSQL_RESOURCE_POOL_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // DROP_ EXTERNAL_ TABLE_ table_ref
  public static boolean drop_external_table_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_external_table_statement")) return false;
    if (!nextTokenIs(b, MSSQL_DROP)) return false;
    Marker m = enter_section_(b, l, _NONE_, MSSQL_DROP_EXTERNAL_TABLE_STATEMENT, null);
    boolean r, p;
    r = consumeToken(b, MSSQL_DROP);
    r = r && drop_external_table_statement_1(b, l + 1);
    p = r;
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // EXTERNAL_ TABLE_
  private static boolean drop_external_table_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_external_table_statement_1")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeTokens(b, 0, MSSQL_EXTERNAL, MSSQL_TABLE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // DROP_ FULLTEXT_ CATALOG_ fulltext_catalog_reference
  public static boolean drop_fulltext_catalog_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_fulltext_catalog_statement")) return false;
    if (!nextTokenIs(b, MSSQL_DROP)) return false;
    Marker m = enter_section_(b, l, _NONE_, MSSQL_DROP_FULLTEXT_CATALOG_STATEMENT, null);
    boolean r, p;
    r = consumeToken(b, MSSQL_DROP);
    r = r && drop_fulltext_catalog_statement_1(b, l + 1);
    p = r;
    r = r && parseReference(b, l + 1, MssqlElementTypes.Extra.MSSQL_FULLTEXT_CATALOG_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // FULLTEXT_ CATALOG_
  private static boolean drop_fulltext_catalog_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_fulltext_catalog_statement_1")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeTokens(b, 0, MSSQL_FULLTEXT, MSSQL_CATALOG);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // DROP_ FULLTEXT_ INDEX_ on_table_clause
  public static boolean drop_fulltext_index_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_fulltext_index_statement")) return false;
    if (!nextTokenIs(b, MSSQL_DROP)) return false;
    Marker m = enter_section_(b, l, _NONE_, MSSQL_DROP_FULLTEXT_INDEX_STATEMENT, null);
    boolean r, p;
    r = consumeToken(b, MSSQL_DROP);
    r = r && drop_fulltext_index_statement_1(b, l + 1);
    p = r;
    r = r && on_table_clause(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // FULLTEXT_ INDEX_
  private static boolean drop_fulltext_index_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_fulltext_index_statement_1")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeTokens(b, 0, MSSQL_FULLTEXT, MSSQL_INDEX);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // DROP_ FUNCTION_ if_exists? comma_list[function_ref]
  public static boolean drop_function_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_function_statement")) return false;
    if (!nextTokenIs(b, MSSQL_DROP)) return false;
    Marker m = enter_section_(b, l, _NONE_, MSSQL_DROP_FUNCTION_STATEMENT, null);
    boolean r, p;
    r = consumeTokens(b, 2, MSSQL_DROP, MSSQL_FUNCTION);
    p = r;
    // The optional IF EXISTS wrapper always returns true, so report_error_ never reports here and
    // r stays as it was.
    r = r && report_error_(b, drop_function_statement_2(b, l + 1));
    // p is tested first and r last so the reference list is still parsed after an earlier error,
    // as long as the statement is pinned. Reversing the order would skip the list and lose
    // recovery.
    r = p && comma_list(b, l + 1, function_ref_parser_) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // if_exists?
  private static boolean drop_function_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_function_statement_2")) return false;
    // Result ignored: absence of IF EXISTS is not an error.
    if_exists(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // (index_ref on_table_clause drop_index_with_options_clause?) | index_ref
  public static boolean drop_index_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_index_clause")) return false;
    Marker m = enter_section_(b, l, _NONE_, MSSQL_DROP_INDEX_CLAUSE, "<drop index clause>");
    boolean r;
    // The longer form must be tried first. If the bare index reference were tried first it would
    // always succeed on the same name and leave ON table unparsed for the outer list.
    r = drop_index_clause_0(b, l + 1);
    // Reached only after the longer alternative rolled back, so this starts again from the same
    // index name.
    if (!r) r = parseReference(b, l + 1, SqlCompositeElementTypes.SQL_INDEX_REFERENCE);
    // Never pinned: a failed clause is rolled back entirely and reported with the "<drop index
    // clause>" frame name.
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // index_ref on_table_clause drop_index_with_options_clause?
  private static boolean drop_index_clause_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_index_clause_0")) return false;
    Marker m = enter_section_(b);
    boolean r = parseReference(b, l + 1, SqlCompositeElementTypes.SQL_INDEX_REFERENCE);
    r = r && on_table_clause(b, l + 1);
    // The WITH options are optional here, so the alternative succeeds with or without them.
    r = r && drop_index_clause_0_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // drop_index_with_options_clause?
  private static boolean drop_index_clause_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_index_clause_0_2")) return false;
    drop_index_with_options_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // DROP_ INDEX_ if_exists? comma_list[drop_index_clause]
  public static boolean drop_index_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_index_statement")) return false;
    if (!nextTokenIs(b, MSSQL_DROP)) return false;
    Marker m = enter_section_(b, l, _NONE_, MSSQL_DROP_INDEX_STATEMENT, null);
    boolean r, p;
    r = consumeTokens(b, 2, MSSQL_DROP, MSSQL_INDEX);
    p = r;
    r = r && report_error_(b, drop_index_statement_2(b, l + 1));
    r = p && comma_list(b, l + 1, drop_index_clause_parser_) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // if_exists?
  private static boolean drop_index_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_index_statement_2")) return false;
    if_exists(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // WITH p_list[drop_clustered_index_option]
  static boolean drop_index_with_options_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_index_with_options_clause")) return false;
    if (!nextTokenIs(b, MSSQL_WITH)) return false;
    // No element type is given, so no node of its own is made; WITH and the option list attach to
    // the enclosing drop index clause.
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeToken(b, MSSQL_WITH);
    // Pinned on WITH alone, so WITH without a valid option list keeps the clause and reports an
    // error rather than rolling back to the bare index form.
    p = r;
    r = r && p_list(b, l + 1, drop_clustered_index_option_parser_);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // DROP_ LOGIN_ login_reference
  public static boolean drop_login_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_login_statement")) return false;
    if (!nextTokenIs(b, MSSQL_DROP)) return false;
    Marker m = enter_section_(b, l, _NONE_, MSSQL_DROP_LOGIN_STATEMENT, null);
    boolean r, p;
    r = consumeTokens(b, 2, MSSQL_DROP, MSSQL_LOGIN);
    p = r;
    r = r && parseReference(b, l + 1, MssqlElementTypes.Extra.MSSQL_LOGIN_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // DROP_ MASTER_ KEY_
  public static boolean drop_master_key_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_master_key_statement")) return false;
    if (!nextTokenIs(b, MSSQL_DROP)) return false;
    Marker m = enter_section_(b, l, _NONE_, MSSQL_DROP_MASTER_KEY_STATEMENT, null);
    boolean r, p;
    // With pin 2, DROP MASTER without KEY still yields this statement with an error. There is no
    // reference to parse, so r is the whole result.
    r = consumeTokens(b, 2, MSSQL_DROP, MSSQL_MASTER, MSSQL_KEY);
    p = r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // DROP_ MESSAGE_ TYPE_ message_type_reference
  public static boolean drop_message_type_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_message_type_statement")) return false;
    if (!nextTokenIs(b, MSSQL_DROP)) return false;
    Marker m = enter_section_(b, l, _NONE_, MSSQL_DROP_MESSAGE_TYPE_STATEMENT, null);
    boolean r, p;
    // Pin 2 makes DROP MESSAGE enough to own the statement, even if TYPE is missing.
    r = consumeTokens(b, 2, MSSQL_DROP, MSSQL_MESSAGE, MSSQL_TYPE);
    p = r;
    r = r && parseReference(b, l + 1, MssqlElementTypes.Extra.MSSQL_MESSAGE_TYPE_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // DROP_ PARTITION_ FUNCTION_ partition_function_reference
  public static boolean drop_partition_function_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_partition_function_statement")) return false;
    if (!nextTokenIs(b, MSSQL_DROP)) return false;
    Marker m = enter_section_(b, l, _NONE_, MSSQL_DROP_PARTITION_FUNCTION_STATEMENT, null);
    boolean r, p;
    r = consumeToken(b, MSSQL_DROP);
    r = r && drop_partition_function_statement_1(b, l + 1);
    p = r;
    r = r && parseReference(b, l + 1, MssqlElementTypes.Extra.MSSQL_PARTITION_FUNCTION_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // PARTITION_ FUNCTION_
  private static boolean drop_partition_function_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_partition_function_statement_1")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeTokens(b, 0, MSSQL_PARTITION, MSSQL_FUNCTION);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // DROP_ PARTITION_ SCHEME_ partition_scheme_reference
  public static boolean drop_partition_scheme_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_partition_scheme_statement")) return false;
    if (!nextTokenIs(b, MSSQL_DROP)) return false;
    Marker m = enter_section_(b, l, _NONE_, MSSQL_DROP_PARTITION_SCHEME_STATEMENT, null);
    boolean r, p;
    r = consumeToken(b, MSSQL_DROP);
    r = r && drop_partition_scheme_statement_1(b, l + 1);
    p = r;
    r = r && parseReference(b, l + 1, MssqlElementTypes.Extra.MSSQL_PARTITION_SCHEME_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // PARTITION_ SCHEME_
  private static boolean drop_partition_scheme_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_partition_scheme_statement_1")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeTokens(b, 0, MSSQL_PARTITION, MSSQL_SCHEME);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // DROP_ (PROCEDURE_ | PROC_) if_exists? comma_list[procedure_ref]
  public static boolean drop_procedure_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_procedure_statement")) return false;
    if (!nextTokenIs(b, MSSQL_DROP)) return false;
    Marker m = enter_section_(b, l, _NONE_, MSSQL_DROP_PROCEDURE_STATEMENT, null);
    boolean r, p;
    r = consumeToken(b, MSSQL_DROP);
    // The pin is taken only after PROCEDURE or PROC, so DROP followed by another word unwinds and
    // lets other DROP rules try.
    r = r && drop_procedure_statement_1(b, l + 1);
    p = r;
    r = r && report_error_(b, drop_procedure_statement_2(b, l + 1));
    r = p && comma_list(b, l + 1, procedure_ref_parser_) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // PROCEDURE_ | PROC_
  private static boolean drop_procedure_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_procedure_statement_1")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, MSSQL_PROCEDURE);
    // Either keyword is accepted; both produce the same statement node.
    if (!r) r = consumeToken(b, MSSQL_PROC);
    exit_section_(b, m, null, r);
    return r;
  }

  // if_exists?
  private static boolean drop_procedure_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_procedure_statement_2")) return false;
    if_exists(b, l + 1);
    return true;
  }

}
