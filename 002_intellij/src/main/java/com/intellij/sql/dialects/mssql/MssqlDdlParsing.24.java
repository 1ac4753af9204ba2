package com.intellij.sql.dialects.mssql;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;
import com.intellij.psi.tree.IElementType;
import com.intellij.sql.dialects.mssql.MssqlElementTypes.Extra;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.mssql.MssqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.mssql.MssqlTypes.*;

/**
 * Each Parser wrapper passes l + 1 so the nesting depth keeps rising and recursion_guard_ still
 * bounds recursion through these indirect calls.
 */
public class MssqlDdlParsing {
  static final Parser filegroup_ref_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return parseReference(b, l + 1, Extra.MSSQL_FILEGROUP_REFERENCE);
    }
  };
  static final Parser index_with_options_clause_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return index_with_options_clause(b, l + 1);
    }
  };
  static final Parser on_partition_scheme_clause_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return on_partition_scheme_clause(b, l + 1);
    }
  };
  static final Parser value_expression_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return MssqlExpressionParsing.value_expression(b, l + 1);
    }
  };

  // create index statement
  public static boolean create_index_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_index_statement")) return false;
    // Cheap lookahead: every create_* rule here starts with CREATE, so non-CREATE input is
    // rejected before a marker is opened.
    if (!nextTokenIs(b, MSSQL_CREATE)) return false;
    Marker m = enter_section_(b, l, 0, MSSQL_CREATE_INDEX_STATEMENT, null);
    boolean r = consumeToken(b, MSSQL_CREATE);
    r = r && create_index_statement_1(b, l + 1);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_INDEX_REFERENCE);
    // Pin point: a valid name is enough to commit to CREATE INDEX.
    boolean p = r;
    r = r && create_index_statement_tail(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [UNIQUE] [CLUSTERED | NONCLUSTERED] INDEX
  private static boolean create_index_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_index_statement_1")) return false;
    Marker m = enter_section_(b);
    boolean r = create_index_statement_1_0(b, l + 1);
    r = r && create_index_statement_1_1(b, l + 1);
    r = r && consumeToken(b, MSSQL_INDEX);
    exit_section_(b, m, null, r);
    return r;
  }

  // [UNIQUE]
  private static boolean create_index_statement_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_index_statement_1_0")) return false;
    consumeToken(b, MSSQL_UNIQUE);
    return true;
  }

  // [CLUSTERED | NONCLUSTERED]
  private static boolean create_index_statement_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_index_statement_1_1")) return false;
    create_index_statement_1_1_0(b, l + 1);
    return true;
  }

  // CLUSTERED | NONCLUSTERED
  private static boolean create_index_statement_1_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_index_statement_1_1_0")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, MSSQL_CLUSTERED);
    if (!r) r = consumeToken(b, MSSQL_NONCLUSTERED);
    exit_section_(b, m, null, r);
    return r;
  }

  // on_table_column_list_clause [INCLUDE column_list_as_ref_list] [where_clause] [(index_with_options_clause | on_partition_scheme_clause)] [filestream_on_clause]
  static boolean create_index_statement_tail(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_index_statement_tail")) return false;
    if (!nextTokenIs(b, MSSQL_ON)) return false;
    Marker m = enter_section_(b, l, 0);
    boolean r = on_table_column_list_clause(b, l + 1);
    boolean p = r;
    r = r && report_error_(b, create_index_statement_tail_1(b, l + 1));
    // The r = p && ... && r form runs each later part whenever the section is pinned, even after
    // an earlier part failed. The rest of the statement is still consumed for recovery, and
    // report_error_ records each failure.
    r = p && report_error_(b, create_index_statement_tail_2(b, l + 1)) && r;
    r = p && report_error_(b, create_index_statement_tail_3(b, l + 1)) && r;
    // The last part is not wrapped in report_error_. A failure there is left to exit_section_ for
    // the pinned section.
    r = p && create_index_statement_tail_4(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [INCLUDE column_list_as_ref_list]
  private static boolean create_index_statement_tail_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_index_statement_tail_1")) return false;
    create_index_statement_tail_1_0(b, l + 1);
    return true;
  }

  // INCLUDE column_list_as_ref_list
  private static boolean create_index_statement_tail_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_index_statement_tail_1_0")) return false;
    Marker m = enter_section_(b, l, 0);
    boolean r = consumeToken(b, MSSQL_INCLUDE);
    boolean p = r;
    r = r && MssqlGeneratedParser.column_list_as_ref_list(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [where_clause]
  private static boolean create_index_statement_tail_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_index_statement_tail_2")) return false;
    MssqlDmlParsing.where_clause(b, l + 1);
    return true;
  }

  // [(index_with_options_clause | on_partition_scheme_clause)]
  private static boolean create_index_statement_tail_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_index_statement_tail_3")) return false;
    MssqlGeneratedParser.opt_any(b, l + 1, index_with_options_clause_parser_, on_partition_scheme_clause_parser_);
    return true;
  }

  // [filestream_on_clause]
  private static boolean create_index_statement_tail_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_index_statement_tail_4")) return false;
    filestream_on_clause(b, l + 1);
    return true;
  }

  // create login statement
  public static boolean create_login_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_login_statement")) return false;
    if (!nextTokenIs(b, MSSQL_CREATE)) return false;
    Marker m = enter_section_(b, l, 0, MSSQL_CREATE_LOGIN_STATEMENT, null);
    // Pin 0: a missing LOGIN just means this is not a CREATE LOGIN, so no error is reported before
    // the pin.
    boolean r = consumeTokens(b, 0, new IElementType[]{MSSQL_CREATE, MSSQL_LOGIN});
    r = r && parseReference(b, l + 1, Extra.MSSQL_LOGIN_REFERENCE);
    boolean p = r;
    r = r && create_login_statement_3(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // login_with_options_clause | login_from_clause
  private static boolean create_login_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_login_statement_3")) return false;
    Marker m = enter_section_(b);
    boolean r = login_with_options_clause(b, l + 1);
    if (!r) r = login_from_clause(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // create message type statement
  public static boolean create_message_type_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_message_type_statement")) return false;
    if (!nextTokenIs(b, MSSQL_CREATE)) return false;
    Marker m = enter_section_(b, l, 0, MSSQL_CREATE_MESSAGE_TYPE_STATEMENT, null);
    boolean r = consumeTokens(b, 0, new IElementType[]{MSSQL_CREATE, MSSQL_MESSAGE, MSSQL_TYPE});
    r = r && parseReference(b, l + 1, Extra.MSSQL_MESSAGE_TYPE_REFERENCE);
    boolean p = r;
    // Both trailing clauses are optional, so these steps only fail if a clause is entered and then
    // broken.
    r = r && report_error_(b, create_message_type_statement_4(b, l + 1));
    r = p && create_message_type_statement_5(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [authorization_clause]
  private static boolean create_message_type_statement_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_message_type_statement_4")) return false;
    authorization_clause(b, l + 1);
    return true;
  }

  // [message_type_option]
  private static boolean create_message_type_statement_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_message_type_statement_5")) return false;
    message_type_option(b, l + 1);
    return true;
  }

  // create partition function statement
  public static boolean create_partition_function_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_partition_function_statement")) return false;
    if (!nextTokenIs(b, MSSQL_CREATE)) return false;
    Marker m = enter_section_(b, l, 0, MSSQL_CREATE_PARTITION_FUNCTION_STATEMENT, null);
    boolean r = consumeToken(b, MSSQL_CREATE);
    r = r && create_partition_function_statement_1(b, l + 1);
    r = r && parseReference(b, l + 1, Extra.MSSQL_PARTITION_FUNCTION_REFERENCE);
    boolean p = r;
    r = r && report_error_(b, consumeToken(b, MSSQL_LEFT_PAREN));
    r = p && report_error_(b, type_element(b, l + 1)) && r;
    // Pin -1 is used once the statement is pinned, so a missing keyword in this run is reported as
    // an error instead of silently failing.
    r = p && report_error_(b, consumeTokens(b, -1, new IElementType[]{MSSQL_RIGHT_PAREN, MSSQL_AS, MSSQL_RANGE})) && r;
    r = p && report_error_(b, create_partition_function_statement_8(b, l + 1)) && r;
    r = p && report_error_(b, consumeTokens(b, -1, new IElementType[]{MSSQL_FOR, MSSQL_VALUES})) && r;
    // No parenthesis is consumed around the boundary values here, so any delimiters they need are
    // left to p_list.
    r = p && MssqlGeneratedParser.p_list(b, l + 1, value_expression_parser_) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // PARTITION FUNCTION
  private static boolean create_partition_function_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_partition_function_statement_1")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeTokens(b, 0, new IElementType[]{MSSQL_PARTITION, MSSQL_FUNCTION});
    exit_section_(b, m, null, r);
    return r;
  }

  // [LEFT | RIGHT]
  private static boolean create_partition_function_statement_8(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_partition_function_statement_8")) return false;
    create_partition_function_statement_8_0(b, l + 1);
    return true;
  }

  // LEFT | RIGHT
  private static boolean create_partition_function_statement_8_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_partition_function_statement_8_0")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, MSSQL_LEFT);
    if (!r) r = consumeToken(b, MSSQL_RIGHT);
    exit_section_(b, m, null, r);
    return r;
  }

  // create partition scheme statement
  public static boolean create_partition_scheme_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_partition_scheme_statement")) return false;
    if (!nextTokenIs(b, MSSQL_CREATE)) return false;
    Marker m = enter_section_(b, l, 0, MSSQL_CREATE_PARTITION_SCHEME_STATEMENT, null);
    boolean r = consumeToken(b, MSSQL_CREATE);
    r = r && create_partition_scheme_statement_1(b, l + 1);
    r = r && parseReference(b, l + 1, Extra.MSSQL_PARTITION_SCHEME_REFERENCE);
    boolean p = r;
    // Same split as the partition function: tokens before the pin use pin 0, and those after use
    // -1 so gaps are reported.
    r = r && report_error_(b, consumeTokens(b, -1, new IElementType[]{MSSQL_AS, MSSQL_PARTITION}));
    // The AS PARTITION target is parsed as a partition function reference, not a scheme reference.
    r = p && report_error_(b, parseReference(b, l + 1, Extra.MSSQL_PARTITION_FUNCTION_REFERENCE)) && r;
    r = p && report_error_(b, create_partition_scheme_statement_6(b, l + 1)) && r;
    r = p && report_error_(b, consumeTokens(b, -1, new IElementType[]{MSSQL_TO, MSSQL_LEFT_PAREN})) && r;
    r = p && report_error_(b, create_partition_scheme_statement_9(b, l + 1)) && r;
    r = p && consumeToken(b, MSSQL_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // PARTITION SCHEME
  private static boolean create_partition_scheme_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_partition_scheme_statement_1")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeTokens(b, 0, new IElementType[]{MSSQL_PARTITION, MSSQL_SCHEME});
    exit_section_(b, m, null, r);
    return r;
  }

  // [ALL ]
  private static boolean create_partition_scheme_statement_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_partition_scheme_statement_6")) return false;
    consumeToken(b, MSSQL_ALL);
    return true;
  }

  // PRIMARY | p_inner_list<<filegroup_ref_parser_>>
  private static boolean create_partition_scheme_statement_9(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_partition_scheme_statement_9")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, MSSQL_PRIMARY);
    if (!r) r = MssqlGeneratedParser.p_inner_list(b, l + 1, filegroup_ref_parser_);
    exit_section_(b, m, null, r);
    return r;
  }

  // create queue statement
  public static boolean create_queue_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_queue_statement")) return false;
    if (!nextTokenIs(b, MSSQL_CREATE)) return false;
    Marker m = enter_section_(b, l, 0, MSSQL_CREATE_QUEUE_STATEMENT, null);
    boolean r = consumeTokens(b, 0, new IElementType[]{MSSQL_CREATE, MSSQL_QUEUE});
    r = r && parseReference(b, l + 1, Extra.MSSQL_QUEUE_REFERENCE);
    boolean p = r;
    r = r && report_error_(b, create_queue_statement_3(b, l + 1));
    r = p && create_queue_statement_4(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [queue_with_options_clause]
  private static boolean create_queue_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_queue_statement_3")) return false;
    queue_with_options_clause(b, l + 1);
    return true;
  }

  // [ON (DEFAULT | filegroup_reference) ]
  private static boolean create_queue_statement_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_queue_statement_4")) return false;
    create_queue_statement_4_0(b, l + 1);
    return true;
  }

  // ON (DEFAULT | filegroup_reference)
  private static boolean create_queue_statement_4_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_queue_statement_4_0")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, MSSQL_ON);
    r = r && create_queue_statement_4_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // DEFAULT | filegroup_reference
  private static boolean create_queue_statement_4_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_queue_statement_4_0_1")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, MSSQL_DEFAULT);
    if (!r) r = parseReference(b, l + 1, Extra.MSSQL_FILEGROUP_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // create remote service binding statement
  public static boolean create_remote_service_binding_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_remote_service_binding_statement")) return false;
    if (!nextTokenIs(b, MSSQL_CREATE)) return false;
    Marker m = enter_section_(b, l, 0, MSSQL_CREATE_REMOTE_SERVICE_BINDING_STATEMENT, null);
    boolean r = consumeTokens(b, 0, new IElementType[]{MSSQL_CREATE, MSSQL_REMOTE, MSSQL_SERVICE, MSSQL_BINDING});
    r = r && parseReference(b, l + 1, Extra.MSSQL_BINDING_REFERENCE);
    boolean p = r;
    r = r && create_remote_service_binding_statement_tail(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

}
