package com.intellij.sql.dialects.mssql;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.mssql.MssqlTypes.*;

/**
 * Static parse functions for MSSQL DDL statements on external objects and full-text objects. Each
 * takes the builder and a nesting level; the level rises by one per call so recursion_guard_ can
 * stop runaway depth.
 */
public class MssqlDdlParsing {


    /* ********************************************************** */
    // CREATE EXTERNAL DATA SOURCE name WITH ( external_data_source_option [ , ...n ] )
    public static boolean create_external_data_source_statement(PsiBuilder b, int l) {
        // Past the recursion depth limit the rule fails without consuming anything.
        if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "create_external_data_source_statement")) return false;
        if (!MssqlGeneratedParserUtil.nextTokenIs(b, MSSQL_CREATE)) return false;
        // The section marker becomes the statement node when parsing succeeds or is pinned;
        // otherwise it is rolled back.
        PsiBuilder.Marker m = MssqlGeneratedParserUtil.enter_section_(b, l, 0, MSSQL_CREATE_EXTERNAL_DATA_SOURCE_STATEMENT, null);
        boolean r, p;
        r = MssqlGeneratedParserUtil.consumeTokens(b, 0, MSSQL_CREATE, MSSQL_EXTERNAL, MSSQL_DATA, MSSQL_SOURCE);
        r = r && MssqlGeneratedParserUtil.parseReference(b, l + 1, MssqlElementTypes.Extra.MSSQL_EXTERNAL_DATA_SOURCE_REFERENCE);
        // Pin point: once CREATE EXTERNAL DATA SOURCE and the name have parsed, the statement node
        // is kept even if the rest is malformed.
        p = r;
        r = r && MssqlGeneratedParserUtil.report_error_(b, MssqlGeneratedParserUtil.consumeToken(b, MSSQL_WITH));
        // p gates this step, so after a missing WITH the option list is still attempted and its
        // errors reported.
        r = p && MssqlGeneratedParser.p_list(b, l + 1, external_data_source_option_parser_) && r;
        MssqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
        // True when pinned even with errors, so callers stop trying other CREATE alternatives.
        return r || p;
    }

    /**
     * Adapter that lets p_list call the option rule; it adds one nesting level per element.
     */
    static final GeneratedParserUtilBase.Parser external_data_source_option_parser_ = new GeneratedParserUtilBase.Parser() {
        public boolean parse(PsiBuilder b, int l) {
            return external_data_source_option(b, l + 1);
        }
    };

    /* ********************************************************** */
    // CREATE EXTERNAL FILE FORMAT name WITH ( external_file_format_option [ , ...n ] )
    public static boolean create_external_file_format_statement(PsiBuilder b, int l) {
        if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "create_external_file_format_statement")) return false;
        if (!MssqlGeneratedParserUtil.nextTokenIs(b, MSSQL_CREATE)) return false;
        PsiBuilder.Marker m = MssqlGeneratedParserUtil.enter_section_(b, l, 0, MSSQL_CREATE_EXTERNAL_FILE_FORMAT_STATEMENT, null);
        boolean r, p;
        r = MssqlGeneratedParserUtil.consumeTokens(b, 0, MSSQL_CREATE, MSSQL_EXTERNAL, MSSQL_FILE, MSSQL_FORMAT);
        r = r && MssqlGeneratedParserUtil.parseReference(b, l + 1, MssqlElementTypes.Extra.MSSQL_EXTERNAL_FILE_FORMAT_REFERENCE);
        // Same pin point as the data source rule: the name commits the statement.
        p = r;
        r = r && MssqlGeneratedParserUtil.report_error_(b, MssqlGeneratedParserUtil.consumeToken(b, MSSQL_WITH));
        r = p && MssqlGeneratedParser.p_list(b, l + 1, external_file_format_option_parser_) && r;
        MssqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    static final GeneratedParserUtilBase.Parser external_file_format_option_parser_ = new GeneratedParserUtilBase.Parser() {
        public boolean parse(PsiBuilder b, int l) {
            return external_file_format_option(b, l + 1);
        }
    };

    /* ********************************************************** */
    // CREATE EXTERNAL RESOURCE POOL name [ WITH ( external_resource_pool_option [ , ...n ] ) ]
    public static boolean create_external_resource_pool_statement(PsiBuilder b, int l) {
        if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "create_external_resource_pool_statement")) return false;
        if (!MssqlGeneratedParserUtil.nextTokenIs(b, MSSQL_CREATE)) return false;
        PsiBuilder.Marker m = MssqlGeneratedParserUtil.enter_section_(b, l, 0, MSSQL_CREATE_EXTERNAL_RESOURCE_POOL_STATEMENT, null);
        boolean r, p;
        // With pin 3, once CREATE EXTERNAL RESOURCE has matched, a missing POOL is reported
        // instead of failing the rule.
        r = MssqlGeneratedParserUtil.consumeTokens(b, 3, MSSQL_CREATE, MSSQL_EXTERNAL, MSSQL_RESOURCE, MSSQL_POOL);
        p = r; // pin = 3
        // A missing pool name is reported but does not stop the optional WITH clause being tried.
        r = r && MssqlGeneratedParserUtil.report_error_(b, MssqlGeneratedParserUtil.parseReference(b, l + 1, MssqlElementTypes.Extra.MSSQL_RESOURCE_POOL_REFERENCE));
        // Always true, because the WITH clause is optional.
        r = p && create_external_resource_pool_statement_5(b, l + 1) && r;
        MssqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    // [ WITH ( external_resource_pool_option [ , ...n ] ) ]
    private static boolean create_external_resource_pool_statement_5(PsiBuilder b, int l) {
        if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "create_external_resource_pool_statement_5")) return false;
        // Result ignored: an absent or failed WITH clause rolls back and the statement ends after
        // the name.
        create_external_resource_pool_statement_5_0(b, l + 1);
        return true;
    }

    // WITH ( external_resource_pool_option [ , ...n ] )
    private static boolean create_external_resource_pool_statement_5_0(PsiBuilder b, int l) {
        if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "create_external_resource_pool_statement_5_0")) return false;
        PsiBuilder.Marker m = MssqlGeneratedParserUtil.enter_section_(b);
        boolean r;
        r = MssqlGeneratedParserUtil.consumeToken(b, MSSQL_WITH);
        r = r && MssqlGeneratedParser.p_list(b, l + 1, external_resource_pool_option_parser_); // ( external_resource_pool_option [ , ...n ] )
        MssqlGeneratedParserUtil.exit_section_(b, m, null, r);
        return r;
    }

    static final GeneratedParserUtilBase.Parser external_resource_pool_option_parser_ = new GeneratedParserUtilBase.Parser() {
        public boolean parse(PsiBuilder b, int l) {
            return external_resource_pool_option(b, l + 1);
        }
    };

    /* ********************************************************** */
    // CREATE EXTERNAL TABLE name ( column list with options | options with AS query )
    public static boolean create_external_table_statement(PsiBuilder b, int l) {
        if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "create_external_table_statement")) return false;
        if (!MssqlGeneratedParserUtil.nextTokenIs(b, MSSQL_CREATE)) return false;
        // The node is a plain create table statement, so an external table appears in the tree as
        // an ordinary table.
        PsiBuilder.Marker m = MssqlGeneratedParserUtil.enter_section_(b, l, 0, MSSQL_CREATE_TABLE_STATEMENT, null);
        boolean r, p;
        r = MssqlGeneratedParserUtil.consumeTokens(b, 0, MSSQL_CREATE, MSSQL_EXTERNAL, MSSQL_TABLE);
        r = r && MssqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
        p = r;
        // Unlike the other external statements, a failed body is not reported step by step. The
        // node is still kept because the name pinned it.
        r = r && create_external_table_statement_4(b, l + 1);
        MssqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    // either a column list followed by options, or options followed by AS query
    private static boolean create_external_table_statement_4(PsiBuilder b, int l) {
        if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "create_external_table_statement_4")) return false;
        PsiBuilder.Marker m = MssqlGeneratedParserUtil.enter_section_(b);
        boolean r;
        // The column-list form is tried first. Its section rolls back on failure, so the
        // WITH-first form starts from the same position.
        r = create_external_table_statement_4_0(b, l + 1);
        if (!r) r = create_external_table_statement_4_1(b, l + 1);
        MssqlGeneratedParserUtil.exit_section_(b, m, null, r);
        return r;
    }

    // ( column_definition [ , ...n ] ) WITH ( external_table_option [ , ...n ] )
    private static boolean create_external_table_statement_4_0(PsiBuilder b, int l) {
        if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "create_external_table_statement_4_0")) return false;
        PsiBuilder.Marker m = MssqlGeneratedParserUtil.enter_section_(b);
        boolean r;
        r = MssqlGeneratedParser.p_list(b, l + 1, column_definition_parser_); // ( column_definition [ , ...n ] )
        // A column list alone is not enough: this form needs WITH and options after the columns.
        r = r && MssqlGeneratedParserUtil.consumeToken(b, MSSQL_WITH) && r; // WITH
        r = r && MssqlGeneratedParser.p_list(b, l + 1, external_table_option_parser_) && r; // ( external_table_option [ , ...n ] )
        MssqlGeneratedParserUtil.exit_section_(b, m, null, r);
        return r;
    }

    static final GeneratedParserUtilBase.Parser column_definition_parser_ = new GeneratedParserUtilBase.Parser() {
        public boolean parse(PsiBuilder b, int l) {
            return column_definition(b, l + 1);
        }
    };

    static final GeneratedParserUtilBase.Parser external_table_option_parser_ = new GeneratedParserUtilBase.Parser() {
        public boolean parse(PsiBuilder b, int l) {
            return external_table_option(b, l + 1);
        }
    };

    // WITH ( external_table_option [ , ...n ] ) AS query_expression
    private static boolean create_external_table_statement_4_1(PsiBuilder b, int l) {
        if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "create_external_table_statement_4_1")) return false;
        PsiBuilder.Marker m = MssqlGeneratedParserUtil.enter_section_(b);
        boolean r;
        // This form has no column list, so it must start with WITH and end with an AS query.
        r = MssqlGeneratedParserUtil.consumeToken(b, MSSQL_WITH); // WITH
        r = r && MssqlGeneratedParser.p_list(b, l + 1, external_table_option_parser_); // ( external_table_option [ , ...n ] )
        r = r && as_query_clause(b, l + 1); // AS query_expression
        MssqlGeneratedParserUtil.exit_section_(b, m, null, r);
        return r;
    }

    /* ********************************************************** */
    // CREATE FULLTEXT CATALOG name create_fulltext_catalog_statement_tail
    public static boolean create_fulltext_catalog_statement(PsiBuilder b, int l) {
        if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "create_fulltext_catalog_statement")) return false;
        if (!MssqlGeneratedParserUtil.nextTokenIs(b, MSSQL_CREATE)) return false;
        PsiBuilder.Marker m = MssqlGeneratedParserUtil.enter_section_(b, l, 0, MSSQL_CREATE_FULLTEXT_CATALOG_STATEMENT, null);
        boolean r, p;
        r = MssqlGeneratedParserUtil.consumeTokens(b, 0, MSSQL_CREATE, MSSQL_FULLTEXT, MSSQL_CATALOG);
        r = r && MssqlGeneratedParserUtil.parseReference(b, l + 1, MssqlElementTypes.Extra.MSSQL_FULLTEXT_CATALOG_REFERENCE);
        // The catalog name pins the statement, so any failure in the tail still yields the node.
        p = r;
        r = r && create_fulltext_catalog_statement_tail(b, l + 1);
        MssqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    // [ ON FILEGROUP file_group_name ]
    //            [ IN PATH 'root_path' ]
    //            [ WITH fulltext_catalog_option ]
    //            [ AS DEFAULT ]
    //            [ AUTHORIZATION owner_name ]
    static boolean create_fulltext_catalog_statement_tail(PsiBuilder b, int l) {
        if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "create_fulltext_catalog_statement_tail")) return false;
        PsiBuilder.Marker m = MssqlGeneratedParserUtil.enter_section_(b, l, 0);
        boolean r, p;
        // This clause always returns true, so the tail is always pinned and never fails. An empty
        // tail is accepted.
        r = create_fulltext_catalog_statement_tail_0(b, l + 1);
        p = r; // pin = 1
        // The clauses are tried in this fixed order, so the catalog options must appear in this
        // sequence.
        r = r && MssqlGeneratedParserUtil.report_error_(b, create_fulltext_catalog_statement_tail_1(b, l + 1));
        r = p && MssqlGeneratedParserUtil.report_error_(b, create_fulltext_catalog_statement_tail_2(b, l + 1)) && r;
        r = p && MssqlGeneratedParserUtil.report_error_(b, create_fulltext_catalog_statement_tail_3(b, l + 1)) && r;
        r = p && create_fulltext_catalog_statement_tail_4(b, l + 1) && r;
        MssqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    // [ ON FILEGROUP file_group_name ]
    private static boolean create_fulltext_catalog_statement_tail_0(PsiBuilder b, int l) {
        if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "create_fulltext_catalog_statement_tail_0")) return false;
        // Result ignored: the clause is optional.
        create_fulltext_catalog_statement_tail_0_0(b, l + 1);
        return true;
    }

    // ON FILEGROUP file_group_name
    private static boolean create_fulltext_catalog_statement_tail_0_0(PsiBuilder b, int l) {
        if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "create_fulltext_catalog_statement_tail_0_0")) return false;
        PsiBuilder.Marker m = MssqlGeneratedParserUtil.enter_section_(b, l, 0);
        boolean r, p;
        r = MssqlGeneratedParserUtil.consumeToken(b, MSSQL_ON);
        // Once ON is seen, a bad filegroup term is reported inside the clause rather than dropping
        // the whole clause.
        p = r; // pin = 1
        r = r && file_group_term(b, l + 1);
        MssqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    // [ IN PATH 'root_path' ]
    private static boolean create_fulltext_catalog_statement_tail_1(PsiBuilder b, int l) {
        if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "create_fulltext_catalog_statement_tail_1")) return false;
        create_fulltext_catalog_statement_tail_1_0(b, l + 1);
        return true;
    }

    // IN PATH 'root_path'
    private static boolean create_fulltext_catalog_statement_tail_1_0(PsiBuilder b, int l) {
        if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "create_fulltext_catalog_statement_tail_1_0")) return false;
        PsiBuilder.Marker m = MssqlGeneratedParserUtil.enter_section_(b, l, 0);
        boolean r, p;
        // With pin 1, a missing PATH after IN is reported rather than rolling IN back.
        r = MssqlGeneratedParserUtil.consumeTokens(b, 1, MSSQL_IN, MSSQL_PATH);
        p = r; // pin = 1
        r = r && MssqlGeneratedParserUtil.parseString(b, l + 1);
        MssqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    // [ WITH fulltext_catalog_option ]
    private static boolean create_fulltext_catalog_statement_tail_2(PsiBuilder b, int l) {
        if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "create_fulltext_catalog_statement_tail_2")) return false;
        create_fulltext_catalog_statement_tail_2_0(b, l + 1);
        return true;
    }

    // WITH fulltext_catalog_option
    private static boolean create_fulltext_catalog_statement_tail_2_0(PsiBuilder b, int l) {
        if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "create_fulltext_catalog_statement_tail_2_0")) return false;
        PsiBuilder.Marker m = MssqlGeneratedParserUtil.enter_section_(b, l, 0);
        boolean r, p;
        r = MssqlGeneratedParserUtil.consumeToken(b, MSSQL_WITH);
        p = r; // pin = 1
        r = r && fulltext_catalog_option(b, l + 1);
        MssqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    // [ AS DEFAULT ]
    private static boolean create_fulltext_catalog_statement_tail_3(PsiBuilder b, int l) {
        if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "create_fulltext_catalog_statement_tail_3")) return false;
        // With pin 1, AS without DEFAULT is reported as an error instead of being left unconsumed.
        MssqlGeneratedParserUtil.parseTokens(b, 1, MSSQL_AS, MSSQL_DEFAULT);
        return true;
    }

    // [ AUTHORIZATION owner_name ]
    private static boolean create_fulltext_catalog_statement_tail_4(PsiBuilder b, int l) {
        if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "create_fulltext_catalog_statement_tail_4")) return false;
        create_fulltext_catalog_statement_tail_4_0(b, l + 1);
        return true;
    }

    // AUTHORIZATION owner_name
    private static boolean create_fulltext_catalog_statement_tail_4_0(PsiBuilder b, int l) {
        if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "create_fulltext_catalog_statement_tail_4_0")) return false;
        PsiBuilder.Marker m = MssqlGeneratedParserUtil.enter_section_(b, l, 0);
        boolean r, p;
        r = MssqlGeneratedParserUtil.consumeToken(b, MSSQL_AUTHORIZATION);
        // After AUTHORIZATION, a missing owner is reported within this clause.
        p = r; // pin = 1
        r = r && MssqlGeneratedParser.user_or_role_ref(b, l + 1);
        MssqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    /* ********************************************************** */
    // CREATE FULLTEXT INDEX create_fulltext_index_statement_tail
    public static boolean create_fulltext_index_statement(PsiBuilder b, int l) {
        if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "create_fulltext_index_statement")) return false;
        if (!MssqlGeneratedParserUtil.nextTokenIs(b, MSSQL_CREATE)) return false;
        // No pin at this level: if FULLTEXT INDEX or the tail fails, the whole statement rolls
        // back so other CREATE rules can match.
        PsiBuilder.Marker m = MssqlGeneratedParserUtil.enter_section_(b);
        boolean r;
        r = MssqlGeneratedParserUtil.consumeToken(b, MSSQL_CREATE);
        r = r && create_fulltext_index_statement_1(b, l + 1);
        r = r && create_fulltext_index_statement_tail(b, l + 1);
        // The result is a create index statement node, not a distinct full-text type.
        MssqlGeneratedParserUtil.exit_section_(b, m, MSSQL_CREATE_INDEX_STATEMENT, r);
        return r;
    }

    // FULLTEXT INDEX
    private static boolean create_fulltext_index_statement_1(PsiBuilder b, int l) {
        if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "create_fulltext_index_statement_1")) return false;
        PsiBuilder.Marker m = MssqlGeneratedParserUtil.enter_section_(b);
        boolean r;
        r = MssqlGeneratedParserUtil.consumeTokens(b, 0, MSSQL_FULLTEXT, MSSQL_INDEX);
        MssqlGeneratedParserUtil.exit_section_(b, m, null, r);
        return r;
    }

    // fulltext_on_table
    //        KEY INDEX index_name
    //        [ ON fulltext_catalog_filegroup_name ]
    //        [ WITH with_option list ]
    static boolean create_fulltext_index_statement_tail(PsiBuilder b, int l) {
        if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "create_fulltext_index_statement_tail")) return false;
        // Fast rejection: the tail can only begin with ON.
        if (!MssqlGeneratedParserUtil.nextTokenIs(b, MSSQL_ON)) return false;
        PsiBuilder.Marker m = MssqlGeneratedParserUtil.enter_section_(b, l, 0);
        boolean r, p;
        r = fulltext_on_table(b, l + 1);
        // After the ON table part has parsed, the tail is committed, and later gaps are reported
        // rather than failing it.
        p = r; // pin = 1
        // Pin -1 reports every missing token of KEY INDEX individually.
        r = r && MssqlGeneratedParserUtil.report_error_(b, MssqlGeneratedParserUtil.consumeTokens(b, -1, MSSQL_KEY, MSSQL_INDEX));
        // The key index name is parsed as a constraint reference.
        r = p && MssqlGeneratedParserUtil.report_error_(b, MssqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_CONSTRAINT_REFERENCE)) && r;
        r = p && MssqlGeneratedParserUtil.report_error_(b, create_fulltext_index_statement_tail_4(b, l + 1)) && r;
        r = p && create_fulltext_index_statement_tail_5(b, l + 1) && r;
        MssqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    // [ ON fulltext_catalog_filegroup_name ]
    private static boolean create_fulltext_index_statement_tail_4(PsiBuilder b, int l) {
        if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "create_fulltext_index_statement_tail_4")) return false;
        create_fulltext_index_statement_tail_4_0(b, l + 1);
        return true;
    }

    // ON fulltext_catalog_filegroup_name
    private static boolean create_fulltext_index_statement_tail_4_0(PsiBuilder b, int l) {
        if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "create_fulltext_index_statement_tail_4_0")) return false;
        PsiBuilder.Marker m = MssqlGeneratedParserUtil.enter_section_(b, l, 0);
        boolean r, p;
        r = MssqlGeneratedParserUtil.consumeToken(b, MSSQL_ON);
        // After ON, a malformed catalog or filegroup option is reported inside this clause.
        p = r; // pin = 1
        r = r && catalog_filegroup_option(b, l + 1);
        MssqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    // [ WITH with_option list ]
    private static boolean create_fulltext_index_statement_tail_5(PsiBuilder b, int l) {
        if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "create_fulltext_index_statement_tail_5")) return false;
        create_fulltext_index_statement_tail_5_0(b, l + 1);
        return true;
    }

    // WITH with_option list
    private static boolean create_fulltext_index_statement_tail_5_0(PsiBuilder b, int l) {
        if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "create_fulltext_index_statement_tail_5_0")) return false;
        PsiBuilder.Marker m = MssqlGeneratedParserUtil.enter_section_(b, l, 0);
        boolean r, p;
        r = MssqlGeneratedParserUtil.consumeToken(b, MSSQL_WITH);
        // After WITH, a missing or malformed option list is reported rather than rolling WITH
        // back.
        p = r; // pin = 1
        r = r && create_fulltext_index_statement_tail_5_0_1(b, l + 1);
        MssqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    // ( with_option [ ,...n ] ) | with_option [ ,...n ]
    private static boolean create_fulltext_index_statement_tail_5_0_1(PsiBuilder b, int l) {
        if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "create_fulltext_index_statement_tail_5_0_1")) return false;
        PsiBuilder.Marker m = MssqlGeneratedParserUtil.enter_section_(b);
        boolean r;
        // The parenthesized form is tried first. The bare comma list is the fallback when no
        // parenthesized list parses here.
        r = MssqlGeneratedParser.p_list(b, l + 1, with_option_parser_); // parenthesized list
        if (!r) r = MssqlGeneratedParser.comma_list(b, l + 1, with_option_parser_); // comma_list
        MssqlGeneratedParserUtil.exit_section_(b, m, null, r);
        return r;
    }

    static final GeneratedParserUtilBase.Parser with_option_parser_ = new GeneratedParserUtilBase.Parser() {
        public boolean parse(PsiBuilder b, int l) {
            return with_option(b, l + 1);
        }
    };

}
