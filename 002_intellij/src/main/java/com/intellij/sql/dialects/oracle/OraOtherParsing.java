package com.intellij.sql.dialects.oracle;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.psi.tree.IElementType;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.oracle.OraDdlParsing.storage_table_clause;
import static com.intellij.sql.dialects.oracle.OraDmlParsing.partition_extension_clause;
import static com.intellij.sql.dialects.oracle.OraGeneratedParser.comma_list;
import static com.intellij.sql.dialects.oracle.OraGeneratedParserUtil.*;
import static com.intellij.sql.dialects.oracle.OraTypes.*;

public class OraOtherParsing {
    /* ********************************************************** */
    // (ADD | UPDATE) SECRET string FOR CLIENT string using_tag_clause? identified_by_clause with_backup_clause?
    static boolean add_update_secret(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "add_update_secret")) return false;
        // This is a cheap lookahead so the section and recursion bookkeeping is skipped unless the
        // statement can start here.
        if (!nextTokenIs(b, "", new IElementType[]{ORA_ADD, ORA_UPDATE})) return false;
        boolean r, p;
        Marker m = enter_section_(b, l, _NONE_);
        r = add_update_secret_0(b, l + 1);
        // Once ADD or UPDATE matches, the rule is pinned. Later parts that are missing are
        // reported as errors, and the rule still returns true through "r || p", so the statement
        // is not backtracked.
        p = r; // pin = 1
        // This first step uses "r &&" rather than "p &&", so a failed SECRET leaves r false. Each
        // later step is gated on p only, so parsing continues past the error to recover as much
        // structure as possible.
        r = r && report_error_(b, consumeToken(b, ORA_SECRET));
        // In "p && report_error_(...) && r", the sub-parser runs before "&& r" is checked. That
        // keeps every clause being attempted even after an earlier one failed.
        r = p && report_error_(b, parseString(b, l + 1)) && r;
        r = p && report_error_(b, consumeTokens(b, -1, new IElementType[]{ORA_FOR, ORA_CLIENT})) && r;
        r = p && report_error_(b, parseString(b, l + 1)) && r;
        r = p && report_error_(b, add_update_secret_6(b, l + 1)) && r;
        r = p && report_error_(b, identified_by_clause(b, l + 1)) && r;
        // The optional WITH BACKUP tail is not wrapped in report_error_, because
        // add_update_secret_8 always returns true after its guard.
        r = p && add_update_secret_8(b, l + 1) && r;
        exit_section_(b, l, m, r, p, null);
        // Returning p lets the caller treat a partially matched secret clause as consumed, instead
        // of trying the next alternative on the same tokens.
        return r || p;
    }

    /* ********************************************************** */
    // ADD | UPDATE
    private static boolean add_update_secret_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "add_update_secret_0")) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = consumeToken(b, ORA_ADD);
        if (!r) r = consumeToken(b, ORA_UPDATE);
        exit_section_(b, m, null, r);
        return r;
    }

    /* ********************************************************** */
    // using_tag_clause?
    private static boolean add_update_secret_6(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "add_update_secret_6")) return false;
        using_tag_clause(b, l + 1);
        return true;
    }

    /* ********************************************************** */
    // with_backup_clause?
    private static boolean add_update_secret_8(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "add_update_secret_8")) return false;
        with_backup_clause(b, l + 1);
        return true;
    }

    /* ********************************************************** */
    // ADMINISTER KEY MANAGEMENT (keystore Management Clauses | key Management Clauses | secret Management Clauses)
    public static boolean administer_key_management_statement(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "administer_key_management_statement")) return false;
        if (!nextTokenIs(b, ORA_ADMINISTER)) return false;
        boolean r, p;
        Marker m = enter_section_(b, l, _NONE_, ORA_ADMINISTER_KEY_MANAGEMENT_STATEMENT, null);
        // With pin 1, ADMINISTER alone commits the statement. A missing KEY or MANAGEMENT is
        // reported inside consumeTokens rather than undoing the match.
        r = consumeTokens(b, 1, new IElementType[]{ORA_ADMINISTER, ORA_KEY, ORA_MANAGEMENT});
        p = r; // pin = 1
        r = r && administer_key_management_statement_3(b, l + 1);
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    // keystore Management Clauses | key Management Clauses | secret Management Clauses
    private static boolean administer_key_management_statement_3(PsiBuilder b, int l) {
        // The alternatives are tried in order and the first success wins. If one could match a
        // prefix of another, the earlier one shadows it.
        if (!recursion_guard_(b, l, "administer_key_management_statement_3")) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = keystore_management_clauses(b, l + 1);
        if (!r) r = key_management_clauses(b, l + 1);
        if (!r) r = secret_management_clauses(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    /* ********************************************************** */
    // ALTER KEYSTORE PASSWORD <identified by clause> SET <password value> <with backup clause>?
    static boolean alter_keystore_password(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "alter_keystore_password")) return false;
        if (!nextTokenIs(b, ORA_ALTER)) return false;
        boolean r, p;
        Marker m = enter_section_(b, l, _NONE_);
        // With pin 1, ALTER alone pins the rule. A missing KEYSTORE or PASSWORD becomes an error,
        // and the whole statement is still claimed.
        r = consumeTokens(b, 1, new IElementType[]{ORA_ALTER, ORA_KEYSTORE, ORA_PASSWORD});
        p = r; // pin = 1
        // Unlike the secret rule, the clause right after the pinned keywords is wrapped in
        // report_error_ and gated on r. A bad IDENTIFIED BY still reports, and then parsing moves
        // on to SET.
        r = r && report_error_(b, identified_by_clause(b, l + 1));
        r = p && report_error_(b, consumeToken(b, ORA_SET)) && r;
        r = p && report_error_(b, password_value(b, l + 1)) && r;
        r = p && alter_keystore_password_6(b, l + 1) && r;
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    /* ********************************************************** */
    // with_backup_clause?
    private static boolean alter_keystore_password_6(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "alter_keystore_password_6")) return false;
        with_backup_clause(b, l + 1);
        return true;
    }

    /* ********************************************************** */
    // ANALYZE ((TABLE table_reference
    //  | INDEX index_ref) partition_extension_clause?
    //  | CLUSTER cluster_reference)
    //  (validation_clauses | LIST CHAINED ROWS (INTO table_reference)? | DELETE SYSTEM? STATISTICS | compute_statistic_clause | estimate_statistics_clause)
    public static boolean analyze_statement(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "analyze_statement")) return false;
        if (!nextTokenIs(b, ORA_ANALYZE)) return false;
        boolean r, p;
        Marker m = enter_section_(b, l, _NONE_, ORA_ANALYZE_STATEMENT, null);
        r = consumeToken(b, ORA_ANALYZE);
        p = r; // pin = 1
        // Only ANALYZE is pinned. An unrecognised object kind is reported, and the trailing action
        // clause is still attempted.
        r = r && report_error_(b, analyze_statement_1(b, l + 1));
        // This second part has no report_error_ wrapper, so its failure only makes r false. The
        // pinned section exit is left to flag it.
        r = p && analyze_statement_2(b, l + 1) && r;
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    // (TABLE table_reference
    //  | INDEX index_ref) partition_extension_clause?
    //  | CLUSTER cluster_reference
    private static boolean analyze_statement_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "analyze_statement_1")) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = analyze_statement_1_0(b, l + 1);
        // TABLE and INDEX are tried before CLUSTER. partition_extension_clause is only allowed
        // after TABLE or INDEX, never after CLUSTER.
        if (!r) r = analyze_statement_1_1(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    // (TABLE table_reference | INDEX index_ref) partition_extension_clause?
    private static boolean analyze_statement_1_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "analyze_statement_1_0")) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = analyze_statement_1_0_0(b, l + 1);
        // The partition extension is optional, so this conjunction fails only when neither TABLE
        // nor INDEX matched.
        r = r && analyze_statement_1_0_1(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    // TABLE table_reference | INDEX index_ref
    private static boolean analyze_statement_1_0_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "analyze_statement_1_0_0")) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = analyze_statement_1_0_0_0(b, l + 1);
        if (!r) r = analyze_statement_1_0_0_1(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    // TABLE table_reference
    private static boolean analyze_statement_1_0_0_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "analyze_statement_1_0_0_0")) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = consumeToken(b, ORA_TABLE);
        r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
        exit_section_(b, m, null, r);
        return r;
    }

    // INDEX index_ref
    private static boolean analyze_statement_1_0_0_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "analyze_statement_1_0_0_1")) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = consumeToken(b, ORA_INDEX);
        r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_INDEX_REFERENCE);
        exit_section_(b, m, null, r);
        return r;
    }

    // partition_extension_clause?
    private static boolean analyze_statement_1_0_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "analyze_statement_1_0_1")) return false;
        partition_extension_clause(b, l + 1);
        return true;
    }

    // CLUSTER cluster_reference
    private static boolean analyze_statement_1_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "analyze_statement_1_1")) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = consumeToken(b, ORA_CLUSTER);
        // Cluster names use the Oracle-specific reference type rather than a generic
        // SqlCompositeElementTypes one.
        r = r && parseReference(b, l + 1, OracleElementTypes.Extra.ORA_CLUSTER_REFERENCE);
        exit_section_(b, m, null, r);
        return r;
    }

    // validation_clauses | LIST CHAINED ROWS (INTO table_reference)? | DELETE SYSTEM? STATISTICS | compute_statistic_clause | estimate_statistics_clause
    private static boolean analyze_statement_2(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "analyze_statement_2")) return false;
        boolean r;
        Marker m = enter_section_(b);
        // The order matters for overlapping prefixes. validation_clauses is tried first, then LIST
        // and DELETE, and only then the statistics clauses.
        r = validation_clauses(b, l + 1);
        if (!r) r = analyze_statement_2_1(b, l + 1);
        if (!r) r = analyze_statement_2_2(b, l + 1);
        if (!r) r = compute_statistic_clause(b, l + 1);
        if (!r) r = estimate_statistics_clause(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    // LIST CHAINED ROWS (INTO table_reference)?
    private static boolean analyze_statement_2_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "analyze_statement_2_1")) return false;
        boolean r;
        Marker m = enter_section_(b);
        // Pin 0 means LIST CHAINED ROWS must match completely or not at all. A partial match fails
        // this alternative, so estimate or compute can still be tried.
        r = consumeTokens(b, 0, new IElementType[]{ORA_LIST, ORA_CHAINED, ORA_ROWS});
        r = r && analyze_statement_2_1_3(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    // (INTO table_reference)?
    private static boolean analyze_statement_2_1_3(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "analyze_statement_2_1_3")) return false;
        analyze_statement_2_1_3_0(b, l + 1);
        return true;
    }

    // INTO table_reference
    private static boolean analyze_statement_2_1_3_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "analyze_statement_2_1_3_0")) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = consumeToken(b, ORA_INTO);
        r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
        exit_section_(b, m, null, r);
        return r;
    }

    // DELETE SYSTEM? STATISTICS
    private static boolean analyze_statement_2_2(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "analyze_statement_2_2")) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = consumeToken(b, ORA_DELETE);
        // SYSTEM is optional, so "DELETE STATISTICS" and "DELETE SYSTEM STATISTICS" both match
        // here.
        r = r && analyze_statement_2_2_1(b, l + 1);
        r = r && consumeToken(b, ORA_STATISTICS);
        exit_section_(b, m, null, r);
        return r;
    }

    // SYSTEM?
    private static boolean analyze_statement_2_2_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "analyze_statement_2_2_1")) return false;
        consumeToken(b, ORA_SYSTEM);
        return true;
    }

    /*
    ASSOCIATE STATISTICS WITH
       (column_association | function_association)
       storage_table_clause?
     */
    public static boolean associate_statistics_statement(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "associate_statistics_statement")) return false;
        if (!nextTokenIs(b, ORA_ASSOCIATE)) return false;
        boolean r, p;
        Marker m = enter_section_(b, l, _NONE_, ORA_ASSOCIATE_STATISTICS_STATEMENT, null);
        // With pin 2, both ASSOCIATE and STATISTICS must match before the rule commits. A missing
        // WITH after that is reported and does not fail the statement.
        r = consumeTokens(b, 2, new IElementType[]{ORA_ASSOCIATE, ORA_STATISTICS, ORA_WITH});
        p = r; // pin = 2
        r = r && report_error_(b, associate_statistics_statement_3(b, l + 1));
        // The storage table clause is optional and always succeeds, so r here reflects only the
        // earlier steps.
        r = p && associate_statistics_statement_4(b, l + 1) && r;
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    // column_association | function_association
    private static boolean associate_statistics_statement_3(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "associate_statistics_statement_3")) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = column_association(b, l + 1);
        if (!r) r = function_association(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    // storage_table_clause?
    private static boolean associate_statistics_statement_4(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "associate_statistics_statement_4")) return false;
        storage_table_clause(b, l + 1);
        return true;
    }

    /* ********************************************************** */
    // !(CONTEXT | BY) reference
    static boolean audit_attribute(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "audit_attribute")) return false;
        boolean r;
        Marker m = enter_section_(b);
        // The negative lookahead stops CONTEXT or BY from being taken as an attribute name. Those
        // keywords can then end the attribute list for the surrounding rule.
        r = audit_attribute_0(b, l + 1);
        r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_REFERENCE);
        exit_section_(b, m, null, r);
        return r;
    }

    // !(CONTEXT | BY)
    private static boolean audit_attribute_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "audit_attribute_0")) return false;
        boolean r;
        // In a _NOT_ section, whatever audit_attribute_0_0 consumes is rolled back, so this check
        // never advances the builder.
        Marker m = enter_section_(b, l, _NOT_);
        // The lookahead succeeds exactly when neither CONTEXT nor BY is next. On end of input the
        // inner match fails, so the lookahead succeeds.
        r = !audit_attribute_0_0(b, l + 1);
        exit_section_(b, l, m, r, false, null);
        return r;
    }

    // CONTEXT | BY
    private static boolean audit_attribute_0_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "audit_attribute_0_0")) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = consumeToken(b, ORA_CONTEXT);
        if (!r) r = consumeToken(b, ORA_BY);
        exit_section_(b, m, null, r);
        return r;
    }

    /* ********************************************************** */
    // POLICY policy_reference [ ( BY | EXCEPT ) comma_separated_user_references ] [ WHENEVER NOT? SUCCESSFUL ]
    // | audit_by_policy_clause_1
    public static boolean audit_by_policy_clause(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "audit_by_policy_clause")) return false;
        // The quick check accepts CONTEXT as well as POLICY, because the second alternative can
        // start with CONTEXT. The description string is what appears in "expected" error messages.
        if (!nextTokenIs(b, "<audit by policy clause>", new IElementType[]{ORA_CONTEXT, ORA_POLICY})) return false;
        boolean r;
        Marker m = enter_section_(b, l, _NONE_, ORA_AUDIT_BY_POLICY_CLAUSE, "<audit by policy clause>");
        r = audit_by_policy_clause_0(b, l + 1);
        if (!r) r = audit_by_policy_clause_1(b, l + 1);
        // The pin argument is false: this rule is a plain choice, so it fails cleanly when neither
        // alternative matches.
        exit_section_(b, l, m, r, false, null);
        return r;
    }

    // POLICY policy_reference [ ( BY | EXCEPT ) comma_separated_user_references ] [ WHENEVER NOT? SUCCESSFUL ]
    private static boolean audit_by_policy_clause_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "audit_by_policy_clause_0")) return false;
        boolean r, p;
        Marker m = enter_section_(b, l, _NONE_);
        r = consumeToken(b, ORA_POLICY);
        // After POLICY the clause is pinned. A missing policy name is reported, and the optional
        // BY/EXCEPT and WHENEVER parts are still parsed.
        p = r; // pin = 1
        r = r && report_error_(b, parseReference(b, l + 1, OracleElementTypes.Extra.ORA_POLICY_REFERENCE));
        r = p && report_error_(b, audit_by_policy_clause_0_2(b, l + 1)) && r;
        r = p && audit_by_policy_clause_0_3(b, l + 1) && r;
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    // [ ( BY | EXCEPT ) comma_separated_user_references ]
    private static boolean audit_by_policy_clause_0_2(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "audit_by_policy_clause_0_2")) return false;
        audit_by_policy_clause_0_2_0(b, l + 1);
        return true;
    }

    // ( BY | EXCEPT ) comma_separated_user_references
    private static boolean audit_by_policy_clause_0_2_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "audit_by_policy_clause_0_2_0")) return false;
        boolean r, p;
        Marker m = enter_section_(b, l, _NONE_);
        r = audit_by_policy_clause_0_2_0_0(b, l + 1);
        // Once BY or EXCEPT is seen, a missing or empty user list is an error rather than a silent
        // skip of the optional group.
        p = r; // pin = 1
        // The user list is parsed with the shared comma_list helper and the user reference parser
        // from OraDdl2Parsing.
        r = r && comma_list(b, l + 1, OraDdl2Parsing.user_ref_parser_);
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    // BY | EXCEPT
    private static boolean audit_by_policy_clause_0_2_0_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "audit_by_policy_clause_0_2_0_0")) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = consumeToken(b, ORA_BY);
        if (!r) r = consumeToken(b, ORA_EXCEPT);
        exit_section_(b, m, null, r);
        return r;
    }

    // [ WHENEVER NOT? SUCCESSFUL ]
    private static boolean audit_by_policy_clause_0_3(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "audit_by_policy_clause_0_3")) return false;
        audit_by_policy_clause_0_3_0(b, l + 1);
        return true;
    }

    // WHENEVER NOT? SUCCESSFUL
    private static boolean audit_by_policy_clause_0_3_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "audit_by_policy_clause_0_3_0")) return false;
        boolean r, p;
        Marker m = enter_section_(b, l, _NONE_);
        r = consumeToken(b, ORA_WHENEVER);
        // After WHENEVER, SUCCESSFUL is required. For example, "WHENEVER NOT" with nothing after
        // it reports the missing keyword and still keeps the clause.
        p = r; // pin = 1
        r = r && report_error_(b, audit_by_policy_clause_0_3_0_1(b, l + 1));
        r = p && consumeToken(b, ORA_SUCCESSFUL) && r;
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    // NOT?
    private static boolean audit_by_policy_clause_0_3_0_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "audit_by_policy_clause_0_3_0_1")) return false;
        consumeToken(b, ORA_NOT);
        return true;
    }

}
