package com.intellij.sql.dialects.mssql;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;

import static com.intellij.sql.dialects.mssql.MssqlElementTypes.Extra.*;
import static com.intellij.sql.dialects.mssql.MssqlGeneratedParser.comma_list;
import static com.intellij.sql.dialects.mssql.MssqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.mssql.MssqlTypes.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_CATALOG_REFERENCE;

public class MssqlDdlParsing {

    /**
     * Always returns true: the filestream clause is optional, so a missing clause consumes nothing
     * and does not fail the caller.
     */
    private static boolean drop_clustered_index_option_2_3(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "drop_clustered_index_option_2_3")) return false;
        filestream_on_2_clause(b, l + 1);
        return true;
    }

    /**
     * Shared by comma_list so each element of a DROP DATABASE list is parsed as a catalog
     * reference one nesting level deeper.
     */
    static final Parser catalog_ref_parser_ = new Parser() {
        @Override
        public boolean parse(PsiBuilder b, int l) {
            return parseReference(b, l + 1, SQL_CATALOG_REFERENCE);
        }
    };
    static final Parser default_ref_parser_ = new Parser() {
        @Override
        public boolean parse(PsiBuilder b, int l) {
            return parseReference(b, l + 1, MSSQL_DEFAULT_REFERENCE);
        }
    };

    public static boolean drop_column_encryption_key_statement(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "drop_column_encryption_key_statement")) return false;
        // Cheap look-ahead so no marker is opened unless the statement can start here.
        if (!nextTokenIs(b, MSSQL_DROP)) return false;
        boolean r, p;
        Marker m = enter_section_(b, l, 0, MSSQL_DROP_COLUMN_ENCRYPTION_KEY_STATEMENT, null);
        // With pin 3, once DROP COLUMN ENCRYPTION has matched the call succeeds even if KEY is
        // absent; an error is reported instead and the statement stays committed.
        r = consumeTokens(b, 3, MSSQL_DROP, MSSQL_COLUMN, MSSQL_ENCRYPTION, MSSQL_KEY);
        // From here the statement is pinned: exit_section_ keeps the node and the method returns
        // true even if the reference fails, so callers do not try other DROP alternatives.
        p = r;
        r = r && parseReference(b, l + 1, MSSQL_ENCRYPTION_KEY_REFERENCE);
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    public static boolean drop_column_master_key_statement(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "drop_column_master_key_statement")) return false;
        if (!nextTokenIs(b, MSSQL_DROP)) return false;
        boolean r, p;
        Marker m = enter_section_(b, l, 0, MSSQL_DROP_COLUMN_MASTER_KEY_STATEMENT, null);
        r = consumeTokens(b, 3, MSSQL_DROP, MSSQL_COLUMN, MSSQL_MASTER, MSSQL_KEY);
        p = r;
        r = r && parseReference(b, l + 1, MSSQL_ENCRYPTION_KEY_REFERENCE);
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    public static boolean drop_contract_statement(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "drop_contract_statement")) return false;
        if (!nextTokenIs(b, MSSQL_DROP)) return false;
        boolean r, p;
        Marker m = enter_section_(b, l, 0, MSSQL_DROP_CONTRACT_STATEMENT, null);
        // The pin equals the token count, so both tokens must match before the statement is
        // pinned.
        r = consumeTokens(b, 2, MSSQL_DROP, MSSQL_CONTRACT);
        p = r;
        r = r && parseReference(b, l + 1, MSSQL_CONTRACT_REFERENCE);
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    public static boolean drop_credential_statement(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "drop_credential_statement")) return false;
        if (!nextTokenIs(b, MSSQL_DROP)) return false;
        boolean r, p;
        Marker m = enter_section_(b, l, 0, MSSQL_DROP_CREDENTIAL_STATEMENT, null);
        r = consumeTokens(b, 2, MSSQL_DROP, MSSQL_CREDENTIAL);
        p = r;
        r = r && parseReference(b, l + 1, MSSQL_CREDENTIAL_REFERENCE);
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    public static boolean drop_cryptographic_provider_statement(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "drop_cryptographic_provider_statement")) return false;
        if (!nextTokenIs(b, MSSQL_DROP)) return false;
        boolean r, p;
        Marker m = enter_section_(b, l, 0, MSSQL_DROP_CRYPTOGRAPHIC_PROVIDER_STATEMENT, null);
        // Pin 2 commits after DROP CRYPTOGRAPHIC; a missing PROVIDER is reported rather than
        // rolling back.
        r = consumeTokens(b, 2, MSSQL_DROP, MSSQL_CRYPTOGRAPHIC, MSSQL_PROVIDER);
        p = r;
        r = r && parseReference(b, l + 1, MSSQL_CRYPTOGRAPHIC_PROVIDER_REFERENCE);
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    public static boolean drop_database_audit_specification_statement(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "drop_database_audit_specification_statement")) return false;
        if (!nextTokenIs(b, MSSQL_DROP)) return false;
        boolean r, p;
        Marker m = enter_section_(b, l, 0, MSSQL_DROP_DATABASE_AUDIT_SPECIFICATION_STATEMENT, null);
        r = consumeToken(b, MSSQL_DROP);
        r = r && drop_database_audit_specification_statement_1(b, l + 1);
        p = r;
        // report_error_ flags a missing SPECIFICATION at this position but still lets the
        // reference below be parsed.
        r = r && report_error_(b, consumeToken(b, MSSQL_SPECIFICATION));
        // The reference is called before "&& r" so it is still parsed after an earlier error, as
        // long as the statement is pinned.
        r = p && parseReference(b, l + 1, MSSQL_AUDIT_SPEC_REFERENCE) && r;
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    private static boolean drop_database_audit_specification_statement_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "drop_database_audit_specification_statement_1")) return false;
        Marker m = enter_section_(b);
        boolean r;
        // Pin 0 means both words must match; otherwise exit_section_ rolls the marker back and
        // nothing is consumed.
        r = consumeTokens(b, 0, MSSQL_DATABASE, MSSQL_AUDIT);
        exit_section_(b, m, null, r);
        return r;
    }

    public static boolean drop_database_encryption_key_statement(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "drop_database_encryption_key_statement")) return false;
        if (!nextTokenIs(b, MSSQL_DROP)) return false;
        boolean r, p;
        Marker m = enter_section_(b, l, 0, MSSQL_DROP_DATABASE_ENCRYPTION_KEY_STATEMENT, null);
        r = consumeToken(b, MSSQL_DROP);
        r = r && drop_database_encryption_key_statement_1(b, l + 1);
        p = r;
        // A missing KEY leaves r false but p true, so the node is kept with DROP DATABASE
        // ENCRYPTION as its pinned prefix.
        r = r && consumeToken(b, MSSQL_KEY);
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    private static boolean drop_database_encryption_key_statement_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "drop_database_encryption_key_statement_1")) return false;
        Marker m = enter_section_(b);
        boolean r;
        r = consumeTokens(b, 0, MSSQL_DATABASE, MSSQL_ENCRYPTION);
        exit_section_(b, m, null, r);
        return r;
    }

    public static boolean drop_database_scoped_credential_statement(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "drop_database_scoped_credential_statement")) return false;
        if (!nextTokenIs(b, MSSQL_DROP)) return false;
        boolean r, p;
        Marker m = enter_section_(b, l, 0, MSSQL_DROP_DATABASE_SCOPED_CREDENTIAL_STATEMENT, null);
        r = consumeTokens(b, 4, MSSQL_DROP, MSSQL_DATABASE, MSSQL_SCOPED, MSSQL_CREDENTIAL);
        p = r;
        r = r && parseReference(b, l + 1, MSSQL_CREDENTIAL_REFERENCE);
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    public static boolean drop_database_statement(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "drop_database_statement")) return false;
        if (!nextTokenIs(b, MSSQL_DROP)) return false;
        boolean r, p;
        Marker m = enter_section_(b, l, 0, MSSQL_DROP_DATABASE_STATEMENT, null);
        r = consumeTokens(b, 2, MSSQL_DROP, MSSQL_DATABASE);
        p = r;
        // The IF EXISTS part always succeeds, so report_error_ never fires here; it only keeps the
        // pattern uniform.
        r = r && report_error_(b, drop_database_statement_2(b, l + 1));
        // The name list is parsed whenever the statement is pinned, even after an earlier error,
        // so recovery can still resolve the names.
        r = p && comma_list(b, l + 1, catalog_ref_parser_) && r;
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    private static boolean drop_database_statement_2(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "drop_database_statement_2")) return false;
        // IF EXISTS is optional; the result of if_exists is ignored on purpose.
        if_exists(b, l + 1);
        return true;
    }

    public static boolean drop_default_statement(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "drop_default_statement")) return false;
        if (!nextTokenIs(b, MSSQL_DROP)) return false;
        boolean r, p;
        Marker m = enter_section_(b, l, 0, MSSQL_DROP_DEFAULT_STATEMENT, null);
        r = consumeTokens(b, 2, MSSQL_DROP, MSSQL_DEFAULT);
        p = r;
        r = r && report_error_(b, drop_default_statement_2(b, l + 1));
        r = p && comma_list(b, l + 1, default_ref_parser_) && r;
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    private static boolean drop_default_statement_2(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "drop_default_statement_2")) return false;
        if_exists(b, l + 1);
        return true;
    }

    public static boolean drop_endpoint_statement(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "drop_endpoint_statement")) return false;
        if (!nextTokenIs(b, MSSQL_DROP)) return false;
        boolean r, p;
        Marker m = enter_section_(b, l, 0, MSSQL_DROP_ENDPOINT_STATEMENT, null);
        r = consumeTokens(b, 2, MSSQL_DROP, MSSQL_ENDPOINT);
        p = r;
        r = r && parseReference(b, l + 1, MSSQL_ENDPOINT_REFERENCE);
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    public static boolean drop_event_notification_statement(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "drop_event_notification_statement")) return false;
        if (!nextTokenIs(b, MSSQL_DROP)) return false;
        boolean r, p;
        Marker m = enter_section_(b, l, 0, MSSQL_DROP_EVENT_NOTIFICATION_STATEMENT, null);
        r = consumeToken(b, MSSQL_DROP);
        r = r && drop_event_notification_statement_1(b, l + 1);
        p = r;
        // Each step after the pin is attempted independently, so one missing part produces an
        // error without skipping the later ON target.
        r = r && report_error_(b, comma_list(b, l + 1, event_notification_ref_parser_));
        r = p && report_error_(b, consumeToken(b, MSSQL_ON)) && r;
        // The ON target is one of SERVER, DATABASE or QUEUE followed by a queue name, tried in
        // that order.
        r = p && drop_event_notification_statement_4(b, l + 1) && r;
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    private static boolean drop_event_notification_statement_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "drop_event_notification_statement_1")) return false;
        Marker m = enter_section_(b);
        boolean r;
        r = consumeTokens(b, 0, MSSQL_EVENT, MSSQL_NOTIFICATION);
        exit_section_(b, m, null, r);
        return r;
    }

    private static boolean drop_event_notification_statement_4(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "drop_event_notification_statement_4")) return false;
        Marker m = enter_section_(b);
        boolean r;
        r = consumeToken(b, MSSQL_SERVER);
        // Each alternative runs only if the previous one consumed nothing.
        if (!r) r = consumeToken(b, MSSQL_DATABASE);
        if (!r) r = drop_event_notification_statement_4_2(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    private static boolean drop_event_notification_statement_4_2(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "drop_event_notification_statement_4_2")) return false;
        Marker m = enter_section_(b);
        boolean r;
        r = consumeToken(b, MSSQL_QUEUE);
        // QUEUE without a following reference fails the whole alternative and exit_section_ undoes
        // the consumed QUEUE token.
        r = r && parseReference(b, l + 1, MSSQL_QUEUE_REFERENCE);
        exit_section_(b, m, null, r);
        return r;
    }

    public static boolean drop_event_session_statement(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "drop_event_session_statement")) return false;
        if (!nextTokenIs(b, MSSQL_DROP)) return false;
        boolean r, p;
        Marker m = enter_section_(b, l, 0, MSSQL_DROP_EVENT_SESSION_STATEMENT, null);
        r = consumeToken(b, MSSQL_DROP);
        r = r && drop_event_session_statement_1(b, l + 1);
        p = r;
        r = r && report_error_(b, parseReference(b, l + 1, MSSQL_EVENT_SESSION_REFERENCE));
        // Pin -1 reports an error for whichever of ON or SERVER is missing instead of failing
        // silently.
        r = p && report_error_(b, consumeTokens(b, -1, MSSQL_ON, MSSQL_SERVER)) && r;
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    private static boolean drop_event_session_statement_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "drop_event_session_statement_1")) return false;
        Marker m = enter_section_(b);
        boolean r;
        r = consumeTokens(b, 0, MSSQL_EVENT, MSSQL_SESSION);
        exit_section_(b, m, null, r);
        return r;
    }

    public static boolean drop_external_data_source_statement(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "drop_external_data_source_statement")) return false;
        if (!nextTokenIs(b, MSSQL_DROP)) return false;
        boolean r, p;
        Marker m = enter_section_(b, l, 0, MSSQL_DROP_EXTERNAL_DATA_SOURCE_STATEMENT, null);
        r = consumeToken(b, MSSQL_DROP);
        r = r && drop_external_data_source_statement_1(b, l + 1);
        p = r;
        r = r && parseReference(b, l + 1, MSSQL_EXTERNAL_DATA_SOURCE_REFERENCE);
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    private static boolean drop_external_data_source_statement_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "drop_external_data_source_statement_1")) return false;
        Marker m = enter_section_(b);
        boolean r;
        // All three words are required; a partial match such as DROP EXTERNAL DATA is rolled back
        // so other DROP EXTERNAL statements can be tried.
        r = consumeTokens(b, 0, MSSQL_EXTERNAL, MSSQL_DATA, MSSQL_SOURCE);
        exit_section_(b, m, null, r);
        return r;
    }
}
