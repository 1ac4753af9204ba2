/*
 * Parses a range of Oracle statements into PSI trees: ANALYZE, ASSOCIATE and DISASSOCIATE
 * STATISTICS, AUDIT and NOAUDIT, COMMENT, COMMIT, ROLLBACK, SAVEPOINT, SET, LOCK TABLE, PURGE,
 * EXPLAIN PLAN, FLASHBACK and ADMINISTER KEY MANAGEMENT. other_statement tries each public
 * statement rule in a fixed order, and every rule works on one shared PsiBuilder token stream.
 * Rules open a marker with enter_section_ and close it with exit_section_, which keeps what
 * matched and rolls back a failed attempt. Each call passes a nesting level one higher to its
 * children for recursion_guard_ to check. Pinned rules keep going after their leading keywords and
 * record errors through report_error_ rather than giving way to sibling alternatives.
 */
package com.intellij.sql.dialects.oracle;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.psi.tree.IElementType;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;

import static com.intellij.sql.dialects.oracle.OraDdlParsing.storage_table_clause;
import static com.intellij.sql.dialects.oracle.OraDmlParsing.partition_extension_clause;
import static com.intellij.sql.dialects.oracle.OraGeneratedParser.comma_list;
import static com.intellij.sql.dialects.oracle.OraGeneratedParserUtil.*;
import static com.intellij.sql.dialects.oracle.OraTypes.*;
import static com.intellij.lang.parser.GeneratedParserUtilBase._NONE_;
import static com.intellij.sql.psi.SqlCompositeElementTypes.*;
import static com.intellij.sql.dialects.oracle.OraDdl2Parsing.role_ref_parser_;

/**
 * Holds only static rule methods and static final Parser constants, with no mutable fields; all
 * parse state lives in the PsiBuilder passed as b. In the methods, r is the running match result
 * and p the pin flag. Once p is true, later steps test p instead of r, so they still run after an
 * earlier step failed. r stays false after any failure because it is ANDed at the end of each
 * step. The method then returns r || p, so a pinned rule reports success to its caller even when
 * incomplete.
 */
public class OraOtherParsing {
    /* ********************************************************** */
    // (ADD | UPDATE) SECRET string FOR CLIENT string using_tag_clause? identified_by_clause with_backup_clause?
    static boolean add_update_secret(PsiBuilder b, int l) {
        // recursion_guard_ returns false once the level passes the library's nesting limit, which
        // stops runaway descent on deeply nested or pathological input; every rule in this class
        // starts with the same check.
        if (!recursion_guard_(b, l, "add_update_secret")) return false;
        // Cheap first-token check done before any marker exists: unless the current token is ADD
        // or UPDATE the rule returns false at once, which keeps failed attempts inside alternation
        // chains inexpensive.
        if (!nextTokenIs(b, "", new IElementType[]{ORA_ADD, ORA_UPDATE})) return false;
        boolean r, p;
        // A _NONE_ section with no element type: on success the marker is dropped and the tokens
        // join the caller's node; on an unpinned failure exit_section_ rolls the stream back to
        // this point.
        Marker m = enter_section_(b, l, _NONE_);
        r = add_update_secret_0(b, l + 1);
        // Pinned on the first element: after ADD or UPDATE the rule is committed, so
        // secret_management_clauses will not fall through to delete_secret even if the rest is
        // malformed.
        p = r; // pin = 1
        // report_error_ passes its argument through unchanged and only records an error when it is
        // false; the surrounding r && keeps the result false once any step has failed.
        r = r && report_error_(b, consumeToken(b, ORA_SECRET));
        // From here each step tests p rather than r. Example: ADD SECRET FOR CLIENT 'y' ... has no
        // first string, so parseString fails at FOR and r becomes false. FOR CLIENT, the second
        // string and IDENTIFIED BY are still parsed, which keeps the rest of the statement
        // structured.
        r = p && report_error_(b, parseString(b, l + 1)) && r;
        // With pin -1, consumeTokens reports the first missing keyword itself and stops trying the
        // rest of the sequence, returning false; no pin point exists, so it never returns true on
        // a partial match.
        r = p && report_error_(b, consumeTokens(b, -1, new IElementType[]{ORA_FOR, ORA_CLIENT})) && r;
        r = p && report_error_(b, parseString(b, l + 1)) && r;
        // Optional wrappers always return true, so this report_error_ never records anything; a
        // missing tag simply leaves the stream where it was.
        r = p && report_error_(b, add_update_secret_6(b, l + 1)) && r;
        r = p && report_error_(b, identified_by_clause(b, l + 1)) && r;
        // The last step is not wrapped in report_error_; if a pinned section ends with r false and
        // no error yet recorded, exit_section_ reports one itself.
        r = p && add_update_secret_8(b, l + 1) && r;
        // Closing a pinned section: with r false but p true the consumed tokens are kept and the
        // error stays attached; only when both are false is the marker rolled back.
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    /* ********************************************************** */
    // ADD | UPDATE
    private static boolean add_update_secret_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "add_update_secret_0")) return false;
        boolean r;
        // Plain marker section: exit_section_ drops it on success and rolls it back on failure.
        // Each alternative here is one token that consumeToken takes only on a match, so a failure
        // has consumed nothing.
        Marker m = enter_section_(b);
        r = consumeToken(b, ORA_ADD);
        // UPDATE is tried only after ADD failed; with consumeToken advancing solely on a match,
        // first match wins and order does not change the outcome.
        if (!r) r = consumeToken(b, ORA_UPDATE);
        exit_section_(b, m, null, r);
        return r;
    }

    /* ********************************************************** */
    // using_tag_clause?
    private static boolean add_update_secret_6(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "add_update_secret_6")) return false;
        // The return value is ignored on purpose of the grammar's ? operator: using_tag_clause
        // fails without consuming when USING is not next, and this wrapper always reports success.
        using_tag_clause(b, l + 1);
        return true;
    }

    /* ********************************************************** */
    // with_backup_clause?
    private static boolean add_update_secret_8(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "add_update_secret_8")) return false;
        // Same optional pattern for WITH BACKUP: with_backup_clause's own WITH check makes it a
        // no-op when the clause is absent.
        with_backup_clause(b, l + 1);
        return true;
    }

    /* ********************************************************** */
    // ADMINISTER KEY MANAGEMENT (keystore Management Clauses | key Management Clauses | secret Management Clauses)
    public static boolean administer_key_management_statement(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "administer_key_management_statement")) return false;
        if (!nextTokenIs(b, ORA_ADMINISTER)) return false;
        boolean r, p;
        // Unlike the helper sections above, this one carries
        // ORA_ADMINISTER_KEY_MANAGEMENT_STATEMENT, so a successful or pinned parse becomes a node
        // of that type.
        Marker m = enter_section_(b, l, _NONE_, ORA_ADMINISTER_KEY_MANAGEMENT_STATEMENT, null);
        // Pin 1 inside consumeTokens: once ADMINISTER matches, a missing KEY or MANAGEMENT is
        // reported as an error and the call still returns true. Example: ADMINISTER KEY SET ...
        // gets an error at SET, but the statement node is kept.
        r = consumeTokens(b, 1, new IElementType[]{ORA_ADMINISTER, ORA_KEY, ORA_MANAGEMENT});
        p = r; // pin = 1
        // The clause group is the only remaining step and is not wrapped in report_error_, so its
        // failure is reported by exit_section_ for this pinned section.
        r = r && administer_key_management_statement_3(b, l + 1);
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    // keystore Management Clauses | key Management Clauses | secret Management Clauses
    private static boolean administer_key_management_statement_3(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "administer_key_management_statement_3")) return false;
        boolean r;
        Marker m = enter_section_(b);
        // Keystore clauses come first, then key clauses, then secret clauses, and several forms in
        // the first two groups start with CREATE or SET. Example: CREATE KEY ... enters
        // create_keystore, which consumes CREATE, finds neither KEYSTORE nor an AUTO_LOGIN form
        // and rolls back unpinned. key_management_clauses then reaches create_key for the same
        // input.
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
        // Returns false without a marker unless ALTER is next, so keystore_management_clauses
        // moves straight on to merge_into_new_or_exist_keystore for other inputs.
        if (!nextTokenIs(b, ORA_ALTER)) return false;
        boolean r, p;
        Marker m = enter_section_(b, l, _NONE_);
        // Pin 1: ALTER alone commits the rule, and a missing KEYSTORE or PASSWORD is recorded as
        // an error rather than causing a rollback.
        r = consumeTokens(b, 1, new IElementType[]{ORA_ALTER, ORA_KEYSTORE, ORA_PASSWORD});
        p = r; // pin = 1
        // The IDENTIFIED BY clause is required here and carries the old password;
        // identified_by_clause returns false without consuming when IDENTIFIED is absent, which
        // report_error_ turns into an error.
        r = r && report_error_(b, identified_by_clause(b, l + 1));
        r = p && report_error_(b, consumeToken(b, ORA_SET)) && r;
        // password_value takes a string literal first and falls back to a bare identifier, so SET
        // 'new' and SET new both satisfy this step.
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
        // Quick reject when the statement does not start with ANALYZE; other_statement then goes
        // on to associate_statistics_statement.
        if (!nextTokenIs(b, ORA_ANALYZE)) return false;
        boolean r, p;
        // The ORA_ANALYZE_STATEMENT node covers everything from ANALYZE to the end of the action
        // clause.
        Marker m = enter_section_(b, l, _NONE_, ORA_ANALYZE_STATEMENT, null);
        // Pinned on ANALYZE. Example: ANALYZE TABLE t with no action still yields an
        // ORA_ANALYZE_STATEMENT node, with an error where the action was expected.
        r = consumeToken(b, ORA_ANALYZE);
        p = r; // pin = 1
        // The object part is wrapped in report_error_, so an unknown object kind is recorded while
        // the action alternatives are still attempted at the current position.
        r = r && report_error_(b, analyze_statement_1(b, l + 1));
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
        // The TABLE and INDEX branch comes first and is the only one that accepts a partition
        // extension; CLUSTER is tried only when neither TABLE nor INDEX starts the object.
        r = analyze_statement_1_0(b, l + 1);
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
        // The partition extension from OraDmlParsing is optional, so once the TABLE or INDEX part
        // matched this branch succeeds.
        r = r && analyze_statement_1_0_1(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    // TABLE table_reference | INDEX index_ref
    private static boolean analyze_statement_1_0_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "analyze_statement_1_0_0")) return false;
        boolean r;
        Marker m = enter_section_(b);
        // TABLE and INDEX start with different keywords, so at most one of the two sub-branches
        // gets past its first consumeToken.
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
        // parseReference is asked for an SQL_TABLE_REFERENCE, so the name becomes a table
        // reference element rather than a generic one.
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
        // The same shape as the TABLE branch, but the name is parsed as an index reference.
        r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_INDEX_REFERENCE);
        exit_section_(b, m, null, r);
        return r;
    }

    // partition_extension_clause?
    private static boolean analyze_statement_1_0_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "analyze_statement_1_0_1")) return false;
        // Result ignored: an absent partition or subpartition extension is fine and leaves the
        // stream untouched.
        partition_extension_clause(b, l + 1);
        return true;
    }

    // CLUSTER cluster_reference
    private static boolean analyze_statement_1_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "analyze_statement_1_1")) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = consumeToken(b, ORA_CLUSTER);
        // Cluster names use an Oracle-specific reference type from OracleElementTypes.Extra
        // instead of the shared SqlCompositeElementTypes.
        r = r && parseReference(b, l + 1, OracleElementTypes.Extra.ORA_CLUSTER_REFERENCE);
        exit_section_(b, m, null, r);
        return r;
    }

    // validation_clauses | LIST CHAINED ROWS (INTO table_reference)? | DELETE SYSTEM? STATISTICS | compute_statistic_clause | estimate_statistics_clause
    private static boolean analyze_statement_2(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "analyze_statement_2")) return false;
        boolean r;
        Marker m = enter_section_(b);
        // Actions are tried in order, and each starts with its own keyword (VALIDATE, LIST,
        // DELETE, COMPUTE, ESTIMATE). At most one gets past its first token, so the order only
        // changes how many checks run.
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
        // Pin 0: LIST CHAINED ROWS must match in full; on a partial match such as LIST CHAINED the
        // call returns false and the section marker rolls back the consumed keywords.
        r = consumeTokens(b, 0, new IElementType[]{ORA_LIST, ORA_CHAINED, ORA_ROWS});
        // The INTO target is optional, so LIST CHAINED ROWS alone is a complete action.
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
        // INTO without a following table reference is rolled back, and the optional wrapper still
        // succeeds with INTO left unconsumed.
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
        // SYSTEM is optional, so both DELETE STATISTICS and DELETE SYSTEM STATISTICS match;
        // STATISTICS is then required, and its absence rolls back DELETE as well.
        r = r && analyze_statement_2_2_1(b, l + 1);
        r = r && consumeToken(b, ORA_STATISTICS);
        exit_section_(b, m, null, r);
        return r;
    }

    // SYSTEM?
    private static boolean analyze_statement_2_2_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "analyze_statement_2_2_1")) return false;
        // Consumes SYSTEM only if present; the wrapper always succeeds.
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
        // Quick reject unless ASSOCIATE is next.
        if (!nextTokenIs(b, ORA_ASSOCIATE)) return false;
        boolean r, p;
        Marker m = enter_section_(b, l, _NONE_, ORA_ASSOCIATE_STATISTICS_STATEMENT, null);
        // Pin 2: the statement commits only after ASSOCIATE STATISTICS. ASSOCIATE followed by
        // anything else returns false and rolls back, while a missing WITH after the two keywords
        // is reported and the statement is kept.
        r = consumeTokens(b, 2, new IElementType[]{ORA_ASSOCIATE, ORA_STATISTICS, ORA_WITH});
        p = r; // pin = 2
        // COLUMNS starts column_association, while FUNCTIONS, PACKAGES, TYPES, INDEXES and
        // INDEXTYPES start function_association, so the two alternatives never both get past their
        // first token.
        r = r && report_error_(b, associate_statistics_statement_3(b, l + 1));
        // storage_table_clause comes from OraDdlParsing and is optional; its result only affects r
        // when it fails without consuming.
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
        // Negative lookahead first: an attribute may not begin with CONTEXT or BY, so an attribute
        // list stops instead of reading a following CONTEXT entry or a trailing BY user list as
        // one more attribute name.
        r = audit_attribute_0(b, l + 1);
        r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_REFERENCE);
        exit_section_(b, m, null, r);
        return r;
    }

    // !(CONTEXT | BY)
    private static boolean audit_attribute_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "audit_attribute_0")) return false;
        boolean r;
        // A _NOT_ section is always rolled back at exit, so this predicate consumes nothing
        // whether or not CONTEXT or BY is present.
        Marker m = enter_section_(b, l, _NOT_);
        // The inner result is inverted: true exactly when neither CONTEXT nor BY is the next
        // token.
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
        // The frame name gives this rule a readable label for the parser's expected-element
        // messages; only CONTEXT or POLICY can start it.
        if (!nextTokenIs(b, "<audit by policy clause>", new IElementType[]{ORA_CONTEXT, ORA_POLICY})) return false;
        boolean r;
        // Produces an ORA_AUDIT_BY_POLICY_CLAUSE node around whichever form matches.
        Marker m = enter_section_(b, l, _NONE_, ORA_AUDIT_BY_POLICY_CLAUSE, "<audit by policy clause>");
        // The POLICY form is tried first, then the CONTEXT form; both are pinned on their first
        // part, so once POLICY is read the clause is claimed even if the policy name is missing.
        r = audit_by_policy_clause_0(b, l + 1);
        if (!r) r = audit_by_policy_clause_1(b, l + 1);
        // Not pinned at this level: if both branches return false the clause marker is rolled back
        // and audit_statement_1 tries the operation forms.
        exit_section_(b, l, m, r, false, null);
        return r;
    }

    // POLICY policy_reference [ ( BY | EXCEPT ) comma_separated_user_references ] [ WHENEVER NOT? SUCCESSFUL ]
    private static boolean audit_by_policy_clause_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "audit_by_policy_clause_0")) return false;
        boolean r, p;
        Marker m = enter_section_(b, l, _NONE_);
        r = consumeToken(b, ORA_POLICY);
        p = r; // pin = 1
        // The policy name is parsed as an Oracle-specific ORA_POLICY_REFERENCE.
        r = r && report_error_(b, parseReference(b, l + 1, OracleElementTypes.Extra.ORA_POLICY_REFERENCE));
        // The BY or EXCEPT list is optional and its wrapper always returns true, so report_error_
        // here never records anything.
        r = p && report_error_(b, audit_by_policy_clause_0_2(b, l + 1)) && r;
        // The optional WHENEVER part ends the clause; after the pin, a failure of earlier steps
        // still lets it run.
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
        // Pinned on BY or EXCEPT: the keyword commits the part, and a user list that cannot be
        // parsed is reported rather than silently dropping the keyword.
        r = audit_by_policy_clause_0_2_0_0(b, l + 1);
        p = r; // pin = 1
        // Users are parsed one per list element through OraDdl2Parsing.user_ref_parser_.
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
        // EXCEPT is tried only when BY did not match.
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
        // Pinned on WHENEVER: once seen, a missing SUCCESSFUL is reported as an error. The
        // unpinned WHENEVER sequences in audit_statement_1_1_2_0 and noaudit_statement_2_0 roll
        // back instead.
        r = consumeToken(b, ORA_WHENEVER);
        p = r; // pin = 1
        // NOT is optional, so WHENEVER SUCCESSFUL and WHENEVER NOT SUCCESSFUL both match.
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
  /* ********************************************************** */
  // ALL STATEMENTS? | sql_statement_shortcut
  static boolean audit_operation_element(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "audit_operation_element")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // ALL [STATEMENTS] is tried before the long list of statement shortcut keywords.
    r = audit_operation_element_0(b, l + 1);
    if (!r) r = sql_statement_shortcut(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ALL STATEMENTS?
  private static boolean audit_operation_element_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "audit_operation_element_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_ALL);
    // STATEMENTS is optional, so plain ALL already satisfies this alternative.
    r = r && audit_operation_element_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // STATEMENTS?
  private static boolean audit_operation_element_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "audit_operation_element_0_1")) return false;
    consumeToken(b, ORA_STATEMENTS);
    return true;
  }

  /* ********************************************************** */
  // ALL PRIVILEGES | system_privilege
  static boolean audit_operation_element2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "audit_operation_element2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // parseTokens undoes its own partial match: ALL not followed by PRIVILEGES leaves the stream
    // where it was before system_privilege is tried.
    r = parseTokens(b, 0, ORA_ALL, ORA_PRIVILEGES);
    if (!r) r = system_privilege(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // comma_list[CONTEXT NAMESPACE namespace_reference ATTRIBUTES comma_list[audit_attribute]]
  static boolean audit_context_clause(PsiBuilder b, int l) {
    // No guard or marker of its own: the CONTEXT NAMESPACE entries are handed to comma_list with
    // audit_context_clause_0_0_parser_, at one level deeper.
    return OraGeneratedParser.comma_list(b, l + 1, audit_context_clause_0_0_parser_);
  }

  /* ********************************************************** */
  // CONTEXT NAMESPACE namespace_reference ATTRIBUTES comma_list[audit_attribute]
  private static boolean audit_context_clause_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "audit_context_clause_0_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // Pin 1: CONTEXT alone commits the entry, so missing NAMESPACE, namespace name or ATTRIBUTES
    // keyword are recorded as errors inside it.
    r = consumeTokens(b, 1, ORA_CONTEXT, ORA_NAMESPACE);
    p = r;
    // The namespace name becomes an Oracle-specific ORA_NAMESPACE_REFERENCE.
    r = r && report_error_(b, parseReference(b, l + 1, OracleElementTypes.Extra.ORA_NAMESPACE_REFERENCE));
    r = p && report_error_(b, consumeToken(b, ORA_ATTRIBUTES)) && r;
    // Attributes go through audit_attribute_parser_, whose negative lookahead keeps CONTEXT and BY
    // out of the attribute list.
    r = p && OraGeneratedParser.comma_list(b, l + 1, audit_attribute_parser_) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // comma_list[audit_operation_element] | comma_list[audit_operation_element2]
  private static boolean audit_operation_clause_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "audit_operation_clause_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The second list form runs only if the first returned false inside the same section marker.
    r = OraGeneratedParser.comma_list(b, l + 1, audit_operation_element_parser_);
    if (!r) r = OraGeneratedParser.comma_list(b, l + 1, audit_operation_element2_parser_);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // auditing_by_clause?
  private static boolean audit_operation_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "audit_operation_clause_1")) return false;
    // auditing_by_clause checks for BY or IN first, so this optional part consumes nothing
    // otherwise.
    auditing_by_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // ON auditing_object
  public static boolean auditing_on_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "auditing_on_clause")) return false;
    // Quick reject unless ON is next; audit_schema_object_clause needs this to fail without
    // consuming when ON is absent.
    if (!nextTokenIs(b, ORA_ON)) return false;
    boolean r, p;
    // Produces an ORA_AUDITING_ON_CLAUSE node.
    Marker m = enter_section_(b, l, _NONE_, ORA_AUDITING_ON_CLAUSE, null);
    r = consumeToken(b, ORA_ON);
    // Pinned on ON: a missing or unrecognised object after ON becomes an error inside the node
    // instead of undoing the ON.
    p = r;
    r = r && auditing_object(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // DIRECTORY directory_reference
  private static boolean auditing_object_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "auditing_object_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_DIRECTORY);
    // DIRECTORY names use the Oracle-specific ORA_DIRECTORY_REFERENCE type.
    r = r && parseReference(b, l + 1, OracleElementTypes.Extra.ORA_DIRECTORY_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // <<reference>> | auditing_object_1 | auditing_object_2 | DEFAULT
  static boolean auditing_object(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "auditing_object")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The generic SQL_REFERENCE is tried first, so whatever parseReference accepts as a plain name
    // is taken before the DIRECTORY, MINING MODEL and DEFAULT forms are considered.
    r = parseReference(b, l + 1, SqlCompositeElementTypes.SQL_REFERENCE);
    if (!r) r = auditing_object_1(b, l + 1);
    if (!r) r = auditing_object_2(b, l + 1);
    // DEFAULT is the last choice and consumes a single token.
    if (!r) r = consumeToken(b, ORA_DEFAULT);
    exit_section_(b, m, null, r);
    return r;
  }

  // MINING MODEL reference
  private static boolean auditing_object_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "auditing_object_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Pin 0: MINING without MODEL fails and the section rolls MINING back.
    r = consumeTokens(b, 0, ORA_MINING, ORA_MODEL);
    // The model name is parsed with the reference type passed here, ORA_JAVA_REFERENCE.
    r = r && parseReference(b, l + 1, OracleElementTypes.Extra.ORA_JAVA_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // audit_attribute
  static final GeneratedParserUtilBase.Parser audit_attribute_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      // Adds one to the level before delegating, so depth seen by recursion_guard_ includes the
      // list wrapper; comma_list receives this object in audit_context_clause_0_0.
      return audit_attribute(b, l + 1);
    }
  };

  /* ********************************************************** */
  // audit_context_clause_0_0
  static final GeneratedParserUtilBase.Parser audit_context_clause_0_0_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      // Feeds audit_context_clause, one CONTEXT NAMESPACE entry per list element.
      return audit_context_clause_0_0(b, l + 1);
    }
  };

  /* ********************************************************** */
  // audit_operation_element2
  static final GeneratedParserUtilBase.Parser audit_operation_element2_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      // Used as the element parser for the second list form in audit_operation_clause_0.
      return audit_operation_element2(b, l + 1);
    }
  };

  /* ********************************************************** */
  // audit_operation_element
  static final GeneratedParserUtilBase.Parser audit_operation_element_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      // Used as the element parser for the first list form in audit_operation_clause_0.
      return audit_operation_element(b, l + 1);
    }
  };

  /* ********************************************************** */
  // sql_operation
  static final GeneratedParserUtilBase.Parser sql_operation_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      // Used by audit_schema_object_clause_0 to read each operation keyword of the list before ON.
      return sql_operation(b, l + 1);
    }
  };

  /* ********************************************************** */
  // audit_context_clause (BY comma_list[user_ref])?
  private static boolean audit_by_policy_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "audit_by_policy_clause_1")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // Pinned once the context list matched, so the optional BY user list can never cause the
    // clause to be abandoned.
    r = audit_context_clause(b, l + 1);
    p = r;
    // The BY list wrapper always returns true, so after a match r stays true.
    r = r && audit_by_policy_clause_1_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (BY comma_list[user_ref])?
  private static boolean audit_by_policy_clause_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "audit_by_policy_clause_1_1")) return false;
    audit_by_policy_clause_1_1_0(b, l + 1);
    return true;
  }

  // BY comma_list[user_ref]
  private static boolean audit_by_policy_clause_1_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "audit_by_policy_clause_1_1_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // Pinned on BY: BY followed by something that is not a user list is reported, and BY stays
    // consumed.
    r = consumeToken(b, ORA_BY);
    p = r;
    r = r && OraGeneratedParser.comma_list(b, l + 1, OraDdl2Parsing.user_ref_parser_);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // (comma_list[audit_operation_element] | comma_list[audit_operation_element2]) auditing_by_clause?
  public static boolean audit_operation_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "audit_operation_clause")) return false;
    boolean r, p;
    // No nextTokenIs pre-check, because the first token can be any of many operation or privilege
    // keywords; the frame name labels the rule for expected-element messages.
    Marker m = enter_section_(b, l, _NONE_, ORA_AUDIT_OPERATION_CLAUSE, "<audit operation clause>");
    r = audit_operation_clause_0(b, l + 1);
    // Pinned as soon as an operation list matched; the optional BY or IN part that follows cannot
    // undo it.
    p = r;
    r = r && audit_operation_clause_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // (ALL | comma_list[sql_operation]) auditing_on_clause
  public static boolean audit_schema_object_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "audit_schema_object_clause")) return false;
    boolean r, p;
    // Produces an ORA_AUDIT_SCHEMA_OBJECT_CLAUSE node; like the operation clause it has no
    // first-token check.
    Marker m = enter_section_(b, l, _NONE_, ORA_AUDIT_SCHEMA_OBJECT_CLAUSE, "<audit schema object clause>");
    r = audit_schema_object_clause_0(b, l + 1);
    // Pinned after the operation part, so the ON object clause is then required, and its absence
    // is reported inside this node.
    p = r;
    r = r && auditing_on_clause(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ALL | comma_list[sql_operation]
  private static boolean audit_schema_object_clause_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "audit_schema_object_clause_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // ALL is tried as a single token before the list of individual operations.
    r = consumeToken(b, ORA_ALL);
    if (!r) r = OraGeneratedParser.comma_list(b, l + 1, sql_operation_parser_);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // AUDIT (audit_by_policy_clause
  //        | (audit_operation_clause | audit_schema_object_clause | NETWORK)
  //          (BY (SESSION|ACCESS))?
  //          (WHENEVER NOT? SUCCESSFUL)?)
  public static boolean audit_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "audit_statement")) return false;
    // Quick reject unless AUDIT is next.
    if (!nextTokenIs(b, ORA_AUDIT)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ORA_AUDIT_STATEMENT, null);
    r = consumeToken(b, ORA_AUDIT);
    // Pinned on AUDIT, so any input starting with AUDIT becomes an ORA_AUDIT_STATEMENT node, with
    // errors if no form matches.
    p = r;
    r = r && audit_statement_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // audit_by_policy_clause | (audit_operation_clause | audit_schema_object_clause | NETWORK) (BY (SESSION|ACCESS))? (WHENEVER NOT? SUCCESSFUL)?
  private static boolean audit_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "audit_statement_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The policy form is tried first; its lookahead only admits CONTEXT or POLICY, so any other
    // input falls straight through to the operation forms.
    r = audit_by_policy_clause(b, l + 1);
    if (!r) r = audit_statement_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (audit_operation_clause | audit_schema_object_clause | NETWORK) (BY (SESSION|ACCESS))? (WHENEVER NOT? SUCCESSFUL)?
  private static boolean audit_statement_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "audit_statement_1_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = audit_statement_1_1_0(b, l + 1);
    // Both trailing parts are optional, so the section succeeds once the leading operation, object
    // or NETWORK part matched.
    r = r && audit_statement_1_1_1(b, l + 1);
    r = r && audit_statement_1_1_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // audit_operation_clause | audit_schema_object_clause | NETWORK
  private static boolean audit_statement_1_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "audit_statement_1_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = audit_operation_clause(b, l + 1);
    // Example: AUDIT SELECT ON t. Neither list form of audit_operation_clause accepts SELECT
    // followed by ON, since the shortcut list and system_privilege only know SELECT with a second
    // keyword. That clause returns false and rolls back, and audit_schema_object_clause then reads
    // SELECT as a sql_operation and ON t as the auditing_on_clause.
    if (!r) r = audit_schema_object_clause(b, l + 1);
    // NETWORK is the last resort, a single keyword with no object.
    if (!r) r = consumeToken(b, ORA_NETWORK);
    exit_section_(b, m, null, r);
    return r;
  }

  // (BY (SESSION|ACCESS))?
  private static boolean audit_statement_1_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "audit_statement_1_1_1")) return false;
    audit_statement_1_1_1_0(b, l + 1);
    return true;
  }

  // BY (SESSION|ACCESS)
  private static boolean audit_statement_1_1_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "audit_statement_1_1_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Unpinned: BY followed by neither SESSION nor ACCESS is rolled back, and the optional wrapper
    // leaves BY for whatever follows.
    r = consumeToken(b, ORA_BY);
    r = r && audit_statement_1_1_1_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // SESSION|ACCESS
  private static boolean audit_statement_1_1_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "audit_statement_1_1_1_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_SESSION);
    // ACCESS is tried only when SESSION did not match.
    if (!r) r = consumeToken(b, ORA_ACCESS);
    exit_section_(b, m, null, r);
    return r;
  }

  // (WHENEVER NOT? SUCCESSFUL)?
  private static boolean audit_statement_1_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "audit_statement_1_1_2")) return false;
    audit_statement_1_1_2_0(b, l + 1);
    return true;
  }

  // WHENEVER NOT? SUCCESSFUL
  private static boolean audit_statement_1_1_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "audit_statement_1_1_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // A plain section here: WHENEVER without SUCCESSFUL is rolled back and left unconsumed.
    r = consumeToken(b, ORA_WHENEVER);
    r = r && audit_statement_1_1_2_0_1(b, l + 1);
    r = r && consumeToken(b, ORA_SUCCESSFUL);
    exit_section_(b, m, null, r);
    return r;
  }

  // NOT?
  private static boolean audit_statement_1_1_2_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "audit_statement_1_1_2_0_1")) return false;
    consumeToken(b, ORA_NOT);
    return true;
  }

  /* ********************************************************** */
  // BY comma_list[user_ref] | IN SESSION CURRENT
  public static boolean auditing_by_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "auditing_by_clause")) return false;
    // Only BY or IN can start this clause; the frame name labels it in expected-element messages.
    if (!nextTokenIs(b, "<auditing by clause>", ORA_BY, ORA_IN)) return false;
    boolean r;
    // Produces an ORA_AUDITING_BY_CLAUSE node around whichever form matched.
    Marker m = enter_section_(b, l, _NONE_, ORA_AUDITING_BY_CLAUSE, "<auditing by clause>");
    r = auditing_by_clause_0(b, l + 1);
    // parseTokens with pin 0: IN SESSION CURRENT must match in full, and parseTokens undoes a
    // partial match itself.
    if (!r) r = parseTokens(b, 0, ORA_IN, ORA_SESSION, ORA_CURRENT);
    // Not pinned, so if both forms fail the node marker is rolled back and no node appears.
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /**
   * BY followed by a user list, in an unpinned section: BY with no parsable user list rolls back,
   * and the IN SESSION CURRENT alternative is then tried, failing at once on BY.
   */
  private static boolean auditing_by_clause_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "auditing_by_clause_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_BY);
    r = r && OraGeneratedParser.comma_list(b, l + 1, OraDdl2Parsing.user_ref_parser_);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // BACKUP KEYSTORE (USING string)? identified_by_clause (TO string)?
  static boolean backup_keystore(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "backup_keystore")) return false;
    // Quick reject unless BACKUP is next.
    if (!nextTokenIs(b, ORA_BACKUP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // Pin 1: BACKUP alone commits the rule, and a missing KEYSTORE is reported rather than rolled
    // back.
    r = consumeTokens(b, 1, ORA_BACKUP, ORA_KEYSTORE);
    p = r;
    // The optional USING 'tag' part precedes the required IDENTIFIED BY clause; its wrapper always
    // returns true, so this report_error_ never fires.
    r = r && report_error_(b, backup_keystore_2(b, l + 1));
    r = p && report_error_(b, identified_by_clause(b, l + 1)) && r;
    // The optional TO 'location' part ends the rule.
    r = p && backup_keystore_4(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (USING string)?
  private static boolean backup_keystore_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "backup_keystore_2")) return false;
    backup_keystore_2_0(b, l + 1);
    return true;
  }

  // USING string
  private static boolean backup_keystore_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "backup_keystore_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_USING);
    // USING without a string rolls back USING, and the optional wrapper still succeeds.
    r = r && parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (TO string)?
  private static boolean backup_keystore_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "backup_keystore_4")) return false;
    backup_keystore_4_0(b, l + 1);
    return true;
  }

  // TO string
  private static boolean backup_keystore_4_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "backup_keystore_4_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_TO);
    // TO without a string rolls back TO in the same way.
    r = r && parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * Reads CLOSE, then an optional IDENTIFIED BY clause and an optional container clause. It is
   * pinned on CLOSE, and both tails are optional, so CLOSE is the only token this rule requires.
   */
  static boolean close_keystore_tail(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "close_keystore_tail")) return false;
    if (!nextTokenIs(b, ORA_CLOSE)) return false;
    // Modifier 0 is the same as _NONE_: a section without element type.
    Marker m = enter_section_(b, l, 0);
    boolean r, p;
    r = consumeToken(b, ORA_CLOSE);
    p = r;
    // report_error_ around an optional part that always returns true never records anything here.
    r = r && report_error_(b, close_keystore_tail_1(b, l + 1));
    r = p && close_keystore_tail_2(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean close_keystore_tail_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "close_keystore_tail_1")) return false;
    identified_by_clause(b, l + 1);
    return true;
  }

  private static boolean close_keystore_tail_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "close_keystore_tail_2")) return false;
    // container_clause comes from OraDdl2Parsing and is optional.
    OraDdl2Parsing.container_clause(b, l + 1);
    return true;
  }

  // COLUMNS column_long_ref (',' column_long_ref)* using_statistics_type
  static boolean column_association(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_association")) return false;
    // Quick reject unless COLUMNS is next.
    if (!nextTokenIs(b, ORA_COLUMNS)) return false;
    boolean r;
    // Unpinned plain section: if the column list or the USING part fails, COLUMNS is rolled back.
    // associate_statistics_statement_3 then tries function_association, which has no COLUMNS
    // alternative and also fails.
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_COLUMNS);
    // Columns are read through OraDdl2Parsing.column_long_ref_parser_, the same element parser
    // disassociate_statistics_statement_3_0 uses.
    r = r && OraGeneratedParser.comma_list(b, l + 1, OraDdl2Parsing.column_long_ref_parser_);
    // Here the USING part is mandatory, whereas function_association also accepts DEFAULT COST or
    // DEFAULT SELECTIVITY in its place.
    r = r && using_statistics_type(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // COMMENT ON comment_target IS string
  public static boolean comment_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "comment_statement")) return false;
    // Quick reject unless COMMENT is next.
    if (!nextTokenIs(b, ORA_COMMENT)) return false;
    boolean r, p;
    // Produces an ORA_COMMENT_STATEMENT node; modifier 0 means no extra section behaviour.
    Marker m = enter_section_(b, l, 0, ORA_COMMENT_STATEMENT, null);
    // Pin 2: the statement commits only after both COMMENT and ON; COMMENT followed by anything
    // else returns false and rolls back, and other_statement moves on.
    r = consumeTokens(b, 2, ORA_COMMENT, ORA_ON);
    p = r;
    // The target kind is wrapped in report_error_, so an unknown target is recorded and the IS and
    // string steps still run.
    r = r && report_error_(b, comment_target(b, l + 1));
    r = p && report_error_(b, consumeToken(b, ORA_IS)) && r;
    // The comment text must be a string literal as parseString accepts it.
    r = p && parseString(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // COLUMN column_ref|EDITION edition_ref|INDEXTYPE indextype_ref|MATERIALIZED VIEW mview_ref|MINING MODEL model_ref|OPERATOR operator_ref|TABLE table_ref
  static boolean comment_target(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "comment_target")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Each target starts with its own keyword or keyword pair, so at most one alternative gets
    // past its first step; the order only affects how many checks run.
    r = comment_target_0(b, l + 1);
    if (!r) r = comment_target_1(b, l + 1);
    if (!r) r = comment_target_2(b, l + 1);
    if (!r) r = comment_target_3(b, l + 1);
    if (!r) r = comment_target_4(b, l + 1);
    if (!r) r = comment_target_5(b, l + 1);
    if (!r) r = comment_target_6(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // COLUMN column_ref
  private static boolean comment_target_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "comment_target_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_COLUMN);
    // The column name is parsed as an SQL_COLUMN_REFERENCE.
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_COLUMN_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // EDITION edition_ref
  private static boolean comment_target_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "comment_target_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_EDITION);
    // EDITION names use the Oracle-specific ORA_EDITION_REFERENCE type.
    r = r && parseReference(b, l + 1, OracleElementTypes.Extra.ORA_EDITION_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // INDEXTYPE indextype_ref
  private static boolean comment_target_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "comment_target_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_INDEXTYPE);
    // INDEXTYPE names use the Oracle-specific ORA_INDEXTYPE_REFERENCE type.
    r = r && parseReference(b, l + 1, OracleElementTypes.Extra.ORA_INDEXTYPE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // MATERIALIZED VIEW mview_ref
  private static boolean comment_target_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "comment_target_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Pin 0: MATERIALIZED without VIEW fails, and the section rolls back MATERIALIZED before the
    // next target is tried.
    r = consumeTokens(b, 0, ORA_MATERIALIZED, ORA_VIEW);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_MATERIALIZED_VIEW_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // MINING MODEL model_ref
  private static boolean comment_target_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "comment_target_4")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, ORA_MINING, ORA_MODEL);
    // The model name is parsed with ORA_JAVA_REFERENCE, the same type auditing_object_2 passes for
    // MINING MODEL.
    r = r && parseReference(b, l + 1, OracleElementTypes.Extra.ORA_JAVA_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // OPERATOR operator_ref
  private static boolean comment_target_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "comment_target_5")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_OPERATOR);
    // Operator names are parsed as SQL_OPERATOR_REFERENCE.
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_OPERATOR_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // TABLE table_ref
  private static boolean comment_target_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "comment_target_6")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_TABLE);
    // TABLE is the last target tried.
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // COMMIT WORK? (force_clause | comment_clause? write_clause?)?
  public static boolean commit_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "commit_statement")) return false;
    // Quick reject unless COMMIT is next.
    if (!nextTokenIs(b, ORA_COMMIT)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, ORA_COMMIT_STATEMENT, null);
    r = consumeToken(b, ORA_COMMIT);
    // Pinned on COMMIT; both remaining parts are optional, so COMMIT alone is a complete
    // ORA_COMMIT_STATEMENT.
    p = r;
    // WORK is optional and its wrapper always returns true, so this report_error_ never fires.
    r = r && report_error_(b, commit_statement_1(b, l + 1));
    r = p && commit_statement_2(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // WORK?
  private static boolean commit_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "commit_statement_1")) return false;
    consumeToken(b, ORA_WORK);
    return true;
  }

  // (force_clause | comment_clause? write_clause?)?
  private static boolean commit_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "commit_statement_2")) return false;
    // The result is ignored: the tail is optional and the wrapper always succeeds.
    commit_statement_2_0(b, l + 1);
    return true;
  }

  // force_clause | comment_clause? write_clause?
  private static boolean commit_statement_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "commit_statement_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // FORCE branch first. If FORCE is absent, the comment/write branch runs, and since both its
    // parts are optional it always succeeds, even with nothing after COMMIT.
    r = commit_statement_2_0_0(b, l + 1);
    if (!r) r = commit_statement_2_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // force_clause
  private static boolean commit_statement_2_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "commit_statement_2_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Unpinned: FORCE with no acceptable argument rolls back FORCE. The second branch then
    // succeeds without consuming, which leaves FORCE in the stream for the caller.
    r = consumeToken(b, ORA_FORCE);
    r = r && commit_statement_2_0_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // CORRUPT_XID string|CORRUPT_XID_ALL|string (',' number)?
  private static boolean commit_statement_2_0_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "commit_statement_2_0_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // CORRUPT_XID with a string first, then CORRUPT_XID_ALL as one token, then a plain string with
    // an optional comma and number. Example: FORCE 'a', 1 fails the first two and is taken by the
    // third: string, comma, number.
    r = commit_statement_2_0_0_1_0(b, l + 1);
    if (!r) r = consumeToken(b, ORA_CORRUPT_XID_ALL);
    if (!r) r = commit_statement_2_0_0_1_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // CORRUPT_XID string
  private static boolean commit_statement_2_0_0_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "commit_statement_2_0_0_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_CORRUPT_XID);
    r = r && parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // string (',' number)?
  private static boolean commit_statement_2_0_0_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "commit_statement_2_0_0_1_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = parseString(b, l + 1);
    // The comma and number part is optional, so FORCE 'a' alone matches.
    r = r && commit_statement_2_0_0_1_2_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (',' number)?
  private static boolean commit_statement_2_0_0_1_2_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "commit_statement_2_0_0_1_2_1")) return false;
    commit_statement_2_0_0_1_2_1_0(b, l + 1);
    return true;
  }

  // ',' number
  private static boolean commit_statement_2_0_0_1_2_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "commit_statement_2_0_0_1_2_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // If a comma is present but no number follows, the section rolls back the comma; the optional
    // wrapper still succeeds and the comma stays unconsumed.
    r = consumeToken(b, ORA_COMMA);
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // comment_clause? write_clause?
  private static boolean commit_statement_2_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "commit_statement_2_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // COMMENT and WRITE are each optional, so this sequence always succeeds, possibly having
    // consumed nothing.
    r = commit_statement_2_0_1_0(b, l + 1);
    r = r && commit_statement_2_0_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // comment_clause?
  private static boolean commit_statement_2_0_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "commit_statement_2_0_1_0")) return false;
    commit_statement_2_0_1_0_0(b, l + 1);
    return true;
  }

  // COMMENT string
  private static boolean commit_statement_2_0_1_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "commit_statement_2_0_1_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // COMMENT without a string rolls back COMMENT; the optional wrapper still succeeds.
    r = consumeToken(b, ORA_COMMENT);
    r = r && parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // write_clause?
  private static boolean commit_statement_2_0_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "commit_statement_2_0_1_1")) return false;
    commit_statement_2_0_1_1_0(b, l + 1);
    return true;
  }

  // WRITE wait_nowait (IMMEDIATE | BATCH)?
  private static boolean commit_statement_2_0_1_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "commit_statement_2_0_1_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Unpinned: WRITE with no wait/nowait part rolls back, and the write clause is treated as
    // absent.
    r = consumeToken(b, ORA_WRITE);
    // wait_nowait comes from OraDdl2Parsing and is required after WRITE.
    r = r && OraDdl2Parsing.wait_nowait(b, l + 1);
    // The IMMEDIATE or BATCH choice is optional, so COMMIT WRITE WAIT alone matches.
    r = r && commit_statement_2_0_1_1_0_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (IMMEDIATE | BATCH)?
  private static boolean commit_statement_2_0_1_1_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "commit_statement_2_0_1_1_0_2")) return false;
    commit_statement_2_0_1_1_0_2_0(b, l + 1);
    return true;
  }

  // IMMEDIATE | BATCH
  private static boolean commit_statement_2_0_1_1_0_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "commit_statement_2_0_1_1_0_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // BATCH is tried only if IMMEDIATE did not match.
    r = consumeToken(b, ORA_IMMEDIATE);
    if (!r) r = consumeToken(b, ORA_BATCH);
    exit_section_(b, m, null, r);
    return r;
  }

  // COMPUTE SYSTEM? STATISTICS for_clause*
  static boolean compute_statistic_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "compute_statistic_clause")) return false;
    // Quick reject unless COMPUTE is next.
    if (!nextTokenIs(b, ORA_COMPUTE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0);
    // Pinned on COMPUTE, so analyze_statement_2 receives true as soon as COMPUTE is read.
    r = consumeToken(b, ORA_COMPUTE);
    p = r;
    // SYSTEM is optional; this report_error_ never fires because the wrapper always returns true.
    r = r && report_error_(b, compute_statistic_clause_1(b, l + 1));
    // STATISTICS is required; its absence is reported, and the FOR clause loop still runs.
    r = p && report_error_(b, consumeToken(b, ORA_STATISTICS)) && r;
    r = p && compute_statistic_clause_3(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // SYSTEM?
  private static boolean compute_statistic_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "compute_statistic_clause_1")) return false;
    consumeToken(b, ORA_SYSTEM);
    return true;
  }

  // for_clause*
  private static boolean compute_statistic_clause_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "compute_statistic_clause_3")) return false;
    // c holds the raw token index before each attempt. empty_element_parsed_guard_ ends the loop
    // with an error if a for_clause succeeded without advancing, which would otherwise loop
    // forever. Example: FOR TABLE FOR ALL INDEXES runs the body twice, then stops when
    // for_clause's FOR check fails.
    int c = current_position_(b);
    while (for_clause(b, l + 1) && empty_element_parsed_guard_(b, "compute_statistic_clause_3", c)) {
      c = current_position_(b);
    }
    // Zero for_clause entries is valid, so the loop always ends in success.
    return true;
  }

  /* ********************************************************** */
  // CREATE encryption_key using_tag_clause? identified_by_clause with_backup_clause? container_clause?
  static boolean create_key(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_key")) return false;
    // Quick reject unless CREATE is next.
    if (!nextTokenIs(b, ORA_CREATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0);
    r = consumeToken(b, ORA_CREATE);
    // The pin comes after encryption_key, not after CREATE. CREATE followed by neither ENCRYPTION
    // nor KEY returns false and rolls back completely, so key_management_clauses can try use_key
    // and the rest.
    r = r && encryption_key(b, l + 1);
    p = r;
    // The optional USING TAG wrapper always returns true, so this report_error_ never fires.
    r = r && report_error_(b, create_key_2(b, l + 1));
    // IDENTIFIED BY is the only required part after the key keywords.
    r = p && report_error_(b, identified_by_clause(b, l + 1)) && r;
    r = p && report_error_(b, create_key_4(b, l + 1)) && r;
    // The container clause is optional and ends the rule.
    r = p && create_key_5(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // using_tag_clause?
  private static boolean create_key_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_key_2")) return false;
    using_tag_clause(b, l + 1);
    return true;
  }

  // with_backup_clause?
  private static boolean create_key_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_key_4")) return false;
    with_backup_clause(b, l + 1);
    return true;
  }

  // container_clause?
  private static boolean create_key_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_key_5")) return false;
    OraDdl2Parsing.container_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // CREATE followed by one of two keystore forms, then identified_by_clause
  static boolean create_keystore(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_keystore")) return false;
    // Quick reject unless CREATE is next.
    if (!nextTokenIs(b, ORA_CREATE)) return false;
    boolean r;
    // Plain unpinned section: a failure anywhere, even inside the pinned KEYSTORE form below,
    // rolls back the whole rule, CREATE included. key_management_clauses can then try create_key
    // on the same input.
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_CREATE);
    r = r && create_keystore_1(b, l + 1);
    // IDENTIFIED BY is required; without it the keystore form is abandoned, as explained above.
    r = r && identified_by_clause(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * Chooses between KEYSTORE 'location' and the [LOCAL] AUTO_LOGIN KEYSTORE FROM KEYSTORE
   * 'location' form; they start with different tokens, so at most one gets past its first step.
   */
  private static boolean create_keystore_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_keystore_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = create_keystore_1_0(b, l + 1);
    if (!r) r = create_keystore_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // create_keystore clauses -----------------------------------------
  private static boolean create_keystore_1_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "create_keystore_1_0")) return false;
    boolean result_, pinned_;
    Marker marker_ = enter_section_(builder_, level_, _NONE_);
    result_ = consumeToken(builder_, ORA_KEYSTORE);
    // Pinned on KEYSTORE: a missing location string is an error inside this form, yet
    // create_keystore still rolls it all back if IDENTIFIED BY is missing afterwards.
    pinned_ = result_; // pin = 1
    result_ = result_ && parseString(builder_, level_ + 1);
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  private static boolean create_keystore_1_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "create_keystore_1_1")) return false;
    boolean result_, pinned_;
    Marker marker_ = enter_section_(builder_, level_, _NONE_);
    // local_auto_login accepts LOCAL AUTO_LOGIN or a bare AUTO_LOGIN; this form is pinned once
    // either matched.
    result_ = local_auto_login(builder_, level_ + 1);
    pinned_ = result_; // pin = 1
    // Pin -1 makes consumeTokens report the first missing keyword of KEYSTORE FROM KEYSTORE.
    // result_ is already true here, so this step equals the report_error_ result. Example:
    // AUTO_LOGIN KEYSTORE FROM KEYSTORE 'p' consumes all three keywords, then the string.
    result_ = result_ && report_error_(builder_, consumeTokens(builder_, -1, ORA_KEYSTORE, ORA_FROM, ORA_KEYSTORE)) && result_;
    result_ = pinned_ && parseString(builder_, level_ + 1) && result_;
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  /**
   * Wraps a function-reference parse as a Parser object, so comma_list can apply it per element;
   * used by the FUNCTIONS lists of disassociate_statistics_statement_3_1 and
   * function_association_0_0.
   */
  static final GeneratedParserUtilBase.Parser function_ref_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return OraGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_FUNCTION_REFERENCE);
    }
  };

  /**
   * Index-reference element parser for the INDEXES lists in disassociate_statistics_statement_3_4
   * and function_association_0_3.
   */
  static final GeneratedParserUtilBase.Parser index_ref_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return OraGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_INDEX_REFERENCE);
    }
  };

  /**
   * Indextype-reference element parser for the INDEXTYPES lists; it uses the Oracle-specific
   * reference type rather than a shared SQL one.
   */
  final static Parser indextype_ref_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder builder_, int level_) {
      return parseReference(builder_, level_ + 1, OracleElementTypes.Extra.ORA_INDEXTYPE_REFERENCE);
    }
  };

  /**
   * Package-reference element parser for the PACKAGES lists.
   */
  static final GeneratedParserUtilBase.Parser package_ref_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return OraGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_PACKAGE_REFERENCE);
    }
  };

  /**
   * Type-reference element parser for the TYPES lists.
   */
  static final GeneratedParserUtilBase.Parser type_ref_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return OraGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TYPE_REFERENCE);
    }
  };
  static boolean default_cost_clause(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "default_cost_clause")) return false;
    // Quick reject unless DEFAULT is next.
    if (!nextTokenIs(builder_, ORA_DEFAULT)) return false;
    boolean result_, pinned_;
    Marker marker_ = enter_section_(builder_, level_, _NONE_);
    // The pin is 2, so the section commits only after DEFAULT COST. Input such as DEFAULT
    // SELECTIVITY fails here without consuming anything, so default_selectivity_clause, which
    // also starts with DEFAULT, can still be tried at the same point.
    result_ = consumeTokens(builder_, 2, ORA_DEFAULT, ORA_COST, ORA_LEFT_PAREN);
    pinned_ = result_; // pin = 2
    // Three numbers separated by commas, then a closing parenthesis. Example: DEFAULT COST (10, 2,
    // 0) passes every step. For DEFAULT COST (10, 2) the second comma and third number are
    // reported missing. The closing parenthesis is still consumed by the last step, and the pin
    // keeps the clause.
    result_ = result_ && report_error_(builder_, parseNumber(builder_, level_ + 1));
    result_ = pinned_ && report_error_(builder_, consumeToken(builder_, ORA_COMMA)) && result_;
    result_ = pinned_ && report_error_(builder_, parseNumber(builder_, level_ + 1)) && result_;
    result_ = pinned_ && report_error_(builder_, consumeToken(builder_, ORA_COMMA)) && result_;
    result_ = pinned_ && report_error_(builder_, parseNumber(builder_, level_ + 1)) && result_;
    // The closing parenthesis is the only step not wrapped in report_error_, leaving its failure
    // to exit_section_.
    result_ = pinned_ && consumeToken(builder_, ORA_RIGHT_PAREN) && result_;
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  static boolean default_selectivity_clause(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "default_selectivity_clause")) return false;
    // Quick reject unless DEFAULT is next.
    if (!nextTokenIs(builder_, ORA_DEFAULT)) return false;
    boolean result_, pinned_;
    Marker marker_ = enter_section_(builder_, level_, _NONE_);
    // Shares the DEFAULT prefix with default_cost_clause, which pins only after DEFAULT COST, so
    // input starting DEFAULT SELECTIVITY reaches this rule.
    result_ = consumeTokens(builder_, 1, ORA_DEFAULT, ORA_SELECTIVITY);
    pinned_ = result_; // pin = 1
    // Pin 1 means DEFAULT alone commits this rule: reached after default_cost_clause gave up,
    // DEFAULT followed by neither COST nor SELECTIVITY is reported here and returns true.
    result_ = result_ && parseNumber(builder_, level_ + 1);
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // DELETE SECRET FOR CLIENT string identified_by_clause with_backup_clause?
  static boolean delete_secret(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "delete_secret")) return false;
    // Quick reject unless DELETE is next; add_update_secret, tried first, already rejected DELETE
    // by its own ADD or UPDATE check.
    if (!nextTokenIs(builder_, ORA_DELETE)) return false;
    boolean result_, pinned_;
    Marker marker_ = enter_section_(builder_, level_, _NONE_);
    // Pin 1: DELETE commits the rule, and a missing SECRET, FOR or CLIENT is reported rather than
    // rolled back.
    result_ = consumeTokens(builder_, 1, ORA_DELETE, ORA_SECRET, ORA_FOR, ORA_CLIENT);
    pinned_ = result_; // pin = 1
    // The client name must be a string literal; the IDENTIFIED BY clause that follows is required.
    result_ = result_ && report_error_(builder_, parseString(builder_, level_ + 1));
    result_ = pinned_ && report_error_(builder_, identified_by_clause(builder_, level_ + 1)) && result_;
    result_ = pinned_ && delete_secret_6(builder_, level_ + 1) && result_;
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // with_backup_clause?
  private static boolean delete_secret_6(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "delete_secret_6")) return false;
    // Optional WITH BACKUP; the wrapper always succeeds.
    with_backup_clause(builder_, level_ + 1);
    return true;
  }

  // statistics
  // -----------------------
  // disassociate_statistics_statement ::= DISASSOCIATE STATISTICS FROM ((columns comma_list) | (functions comma_list) | (packages comma_list) | (types comma_list) | (indexes comma_list) | (indextypes comma_list)) FORCE?
  public static boolean disassociate_statistics_statement(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "disassociate_statistics_statement")) return false;
    // Quick reject unless DISASSOCIATE is next.
    if (!nextTokenIs(builder_, ORA_DISASSOCIATE)) return false;
    boolean result_, pinned_;
    Marker marker_ = enter_section_(builder_, level_, _NONE_, ORA_DISASSOCIATE_STATISTICS_STATEMENT, null);
    // Pin 2: DISASSOCIATE STATISTICS must both match before the statement is claimed; FROM is then
    // required, and its absence is reported inside the ORA_DISASSOCIATE_STATISTICS_STATEMENT node.
    result_ = consumeTokens(builder_, 2, ORA_DISASSOCIATE, ORA_STATISTICS, ORA_FROM);
    pinned_ = result_; // pin = 2
    // The object list is wrapped in report_error_, so a missing or unknown kind is recorded and
    // FORCE is still checked.
    result_ = result_ && report_error_(builder_, disassociate_statistics_statement_3(builder_, level_ + 1));
    result_ = pinned_ && disassociate_statistics_statement_4(builder_, level_ + 1) && result_;
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // (columns comma_list) | (functions comma_list) | (packages comma_list) | (types comma_list) | (indexes comma_list) | (indextypes comma_list)
  private static boolean disassociate_statistics_statement_3(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "disassociate_statistics_statement_3")) return false;
    boolean result_;
    Marker marker_ = enter_section_(builder_);
    // Six alternatives keyed by COLUMNS, FUNCTIONS, PACKAGES, TYPES, INDEXES and INDEXTYPES; each
    // is an unpinned keyword-plus-list pair, so a keyword without a parsable list rolls back.
    result_ = disassociate_statistics_statement_3_0(builder_, level_ + 1);
    if (!result_) result_ = disassociate_statistics_statement_3_1(builder_, level_ + 1);
    if (!result_) result_ = disassociate_statistics_statement_3_2(builder_, level_ + 1);
    if (!result_) result_ = disassociate_statistics_statement_3_3(builder_, level_ + 1);
    if (!result_) result_ = disassociate_statistics_statement_3_4(builder_, level_ + 1);
    if (!result_) result_ = disassociate_statistics_statement_3_5(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // columns comma_list
  private static boolean disassociate_statistics_statement_3_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "disassociate_statistics_statement_3_0")) return false;
    boolean result_;
    Marker marker_ = enter_section_(builder_);
    result_ = consumeToken(builder_, ORA_COLUMNS);
    // The unqualified comma_list here is the statically imported OraGeneratedParser.comma_list,
    // the same method called by its full name elsewhere.
    result_ = result_ && comma_list(builder_, level_ + 1, OraDdl2Parsing.column_long_ref_parser_);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // functions comma_list
  private static boolean disassociate_statistics_statement_3_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "disassociate_statistics_statement_3_1")) return false;
    boolean result_;
    Marker marker_ = enter_section_(builder_);
    result_ = consumeToken(builder_, ORA_FUNCTIONS);
    result_ = result_ && comma_list(builder_, level_ + 1, function_ref_parser_);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // packages comma_list
  private static boolean disassociate_statistics_statement_3_2(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "disassociate_statistics_statement_3_2")) return false;
    boolean result_;
    Marker marker_ = enter_section_(builder_);
    result_ = consumeToken(builder_, ORA_PACKAGES);
    result_ = result_ && comma_list(builder_, level_ + 1, package_ref_parser_);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // types comma_list
  private static boolean disassociate_statistics_statement_3_3(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "disassociate_statistics_statement_3_3")) return false;
    boolean result_;
    Marker marker_ = enter_section_(builder_);
    result_ = consumeToken(builder_, ORA_TYPES);
    result_ = result_ && comma_list(builder_, level_ + 1, type_ref_parser_);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // indexes comma_list
  private static boolean disassociate_statistics_statement_3_4(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "disassociate_statistics_statement_3_4")) return false;
    boolean result_;
    Marker marker_ = enter_section_(builder_);
    result_ = consumeToken(builder_, ORA_INDEXES);
    result_ = result_ && comma_list(builder_, level_ + 1, index_ref_parser_);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // indextypes comma_list
  private static boolean disassociate_statistics_statement_3_5(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "disassociate_statistics_statement_3_5")) return false;
    boolean result_;
    Marker marker_ = enter_section_(builder_);
    result_ = consumeToken(builder_, ORA_INDEXTYPES);
    result_ = result_ && comma_list(builder_, level_ + 1, indextype_ref_parser_);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // FORCE?
  private static boolean disassociate_statistics_statement_4(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "disassociate_statistics_statement_4")) return false;
    // FORCE is optional and ends the statement.
    consumeToken(builder_, ORA_FORCE);
    return true;
  }

  // encryption key suffix
  // -----------------------
  // encryption_key ::= ENCRYPTION? KEY
  static boolean encryption_key(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "encryption_key")) return false;
    // Only ENCRYPTION or KEY can start this rule.
    if (!nextTokenIs(builder_, "", ORA_ENCRYPTION, ORA_KEY)) return false;
    boolean result_;
    Marker marker_ = enter_section_(builder_);
    // parseTokens with pin 1: ENCRYPTION KEY matches both tokens. ENCRYPTION followed by something
    // else still returns true after reporting the missing KEY, so the KEY-only call below runs
    // only when the first token is KEY.
    result_ = parseTokens(builder_, 1, ORA_ENCRYPTION, ORA_KEY);
    if (!result_) result_ = consumeToken(builder_, ORA_KEY);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }
  // ----------------

  // estimate
  // -----------------------
  // estimate_sample_clause ::= SAMPLE number (ROWS | PERCENT)
// estimate ::= ESTIMATE SYSTEM? STATISTICS ((estimate_sample_clause for_clause*) | (for_clause* estimate_sample_clause?))?
  static boolean estimate_sample_clause(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "estimate_sample_clause")) return false;
    // Quick reject unless SAMPLE is next; estimate_statistics_clause_3_0_1_1 relies on this to
    // stay a no-op when no sample follows.
    if (!nextTokenIs(builder_, ORA_SAMPLE)) return false;
    boolean result_, pinned_;
    Marker marker_ = enter_section_(builder_, level_, _NONE_);
    result_ = consumeToken(builder_, ORA_SAMPLE);
    // Pinned on SAMPLE. SAMPLE 10 PERCENT and SAMPLE 500 ROWS both match, while SAMPLE without a
    // number or unit is reported and still claimed.
    pinned_ = result_; // pin = 1
    result_ = result_ && report_error_(builder_, parseNumber(builder_, level_ + 1));
    // The unit is required; its failure is left to exit_section_ rather than report_error_.
    result_ = pinned_ && estimate_sample_clause_2(builder_, level_ + 1) && result_;
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // ROWS | PERCENT
  private static boolean estimate_sample_clause_2(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "estimate_sample_clause_2")) return false;
    Marker marker_ = enter_section_(builder_);
    boolean result_ = consumeToken(builder_, ORA_ROWS);
    // PERCENT is tried only if ROWS did not match.
    if (!result_) result_ = consumeToken(builder_, ORA_PERCENT);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  /**
   * Reads ESTIMATE [SYSTEM] STATISTICS and an optional sample and FOR tail; pinned on ESTIMATE, so
   * analyze_statement_2 receives true once ESTIMATE is read.
   */
  static boolean estimate_statistics_clause(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "estimate_statistics_clause")) return false;
    // Quick reject unless ESTIMATE is next; it is the last action analyze_statement_2 tries.
    if (!nextTokenIs(builder_, ORA_ESTIMATE)) return false;
    boolean result_, pinned_;
    Marker marker_ = enter_section_(builder_, level_, _NONE_);
    result_ = consumeToken(builder_, ORA_ESTIMATE);
    pinned_ = result_; // pin = 1
    result_ = result_ && report_error_(builder_, estimate_statistics_clause_1(builder_, level_ + 1));
    // STATISTICS is required; a missing one is reported and the tail still runs.
    result_ = pinned_ && report_error_(builder_, consumeToken(builder_, ORA_STATISTICS)) && result_;
    result_ = pinned_ && estimate_statistics_clause_3(builder_, level_ + 1) && result_;
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // SYSTEM?
  private static boolean estimate_statistics_clause_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "estimate_statistics_clause_1")) return false;
    consumeToken(builder_, ORA_SYSTEM);
    return true;
  }

// ((estimate_sample_clause for_clause*) | (for_clause* estimate_sample_clause?))?
  private static boolean estimate_statistics_clause_3(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "estimate_statistics_clause_3")) return false;
    estimate_statistics_clause_3_0(builder_, level_ + 1);
    return true;
  }

  // (estimate_sample_clause for_clause*) | (for_clause* estimate_sample_clause?)
  private static boolean estimate_statistics_clause_3_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "estimate_statistics_clause_3_0")) return false;
    boolean result_;
    Marker marker_ = enter_section_(builder_);
    // Sample-first branch is tried first; it fails at once without SAMPLE. Example: ESTIMATE
    // STATISTICS FOR TABLE SAMPLE 10 PERCENT then goes whole to the second branch, which also
    // accepts ESTIMATE STATISTICS with nothing after it.
    result_ = estimate_statistics_clause_3_0_0(builder_, level_ + 1);
    if (!result_) result_ = estimate_statistics_clause_3_0_1(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

// estimate_sample_clause for_clause*
  private static boolean estimate_statistics_clause_3_0_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "estimate_statistics_clause_3_0_0")) return false;
    boolean result_;
    Marker marker_ = enter_section_(builder_);
    result_ = estimate_sample_clause(builder_, level_ + 1);
    // Zero or more FOR clauses may follow the sample, and the loop always succeeds.
    result_ = result_ && estimate_statistics_clause_3_0_0_1(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // for_clause*
  private static boolean estimate_statistics_clause_3_0_0_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "estimate_statistics_clause_3_0_0_1")) return false;
    int pos;
    while (true) {
      // pos is taken before each attempt; the loop breaks as soon as for_clause fails, or when it
      // succeeded without advancing, in which case the guard reports an error.
      pos = current_position_(builder_);
      if (!for_clause(builder_, level_ + 1)) break;
      if (!empty_element_parsed_guard_(builder_, "estimate_statistics_clause_3_0_0_1", pos)) break;
    }
    return true;
  }

  // for_clause* estimate_sample_clause?
  private static boolean estimate_statistics_clause_3_0_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "estimate_statistics_clause_3_0_1")) return false;
    boolean result_;
    Marker marker_ = enter_section_(builder_);
    result_ = estimate_statistics_clause_3_0_1_0(builder_, level_ + 1);
    // Both parts are optional, so this branch always succeeds, possibly consuming nothing.
    result_ = result_ && estimate_statistics_clause_3_0_1_1(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // for_clause*
  private static boolean estimate_statistics_clause_3_0_1_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "estimate_statistics_clause_3_0_1_0")) return false;
    int pos;
    while (true) {
      // Same loop shape as above, with pos reset before every attempt.
      pos = current_position_(builder_);
      if (!for_clause(builder_, level_ + 1)) break;
      if (!empty_element_parsed_guard_(builder_, "estimate_statistics_clause_3_0_1_0", pos)) break;
    }
    return true;
  }

  // estimate_sample_clause?
  private static boolean estimate_statistics_clause_3_0_1_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "estimate_statistics_clause_3_0_1_1")) return false;
    // Optional sample after the FOR clauses; estimate_sample_clause's SAMPLE check keeps this a
    // no-op otherwise.
    estimate_sample_clause(builder_, level_ + 1);
    return true;
  }
  // ---------


  // explain statement
  // explain_statement ::= EXPLAIN PLAN explain_statement_2 explain_statement_3 FOR for_explain_statement
  public static boolean explain_statement(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "explain_statement")) return false;
    // Quick reject unless EXPLAIN is next.
    if (!nextTokenIs(builder_, ORA_EXPLAIN)) return false;
    boolean result_, pinned_;
    Marker marker_ = enter_section_(builder_, level_, _NONE_, ORA_EXPLAIN_STATEMENT, null);
    // Pin 1: EXPLAIN alone commits the statement; a missing PLAN is reported as an error.
    result_ = consumeTokens(builder_, 1, ORA_EXPLAIN, ORA_PLAN);
    pinned_ = result_; // pin = 1
    // Both the SET STATEMENT_ID part and the INTO part are optional, so their report_error_
    // wrappers never fire.
    result_ = result_ && report_error_(builder_, explain_statement_2(builder_, level_ + 1));
    result_ = pinned_ && report_error_(builder_, explain_statement_3(builder_, level_ + 1)) && result_;
    // FOR is required and introduces the explained statement.
    result_ = pinned_ && report_error_(builder_, consumeToken(builder_, ORA_FOR)) && result_;
    // The explained statement comes from for_explain_statement; its failure is reported by
    // exit_section_.
    result_ = pinned_ && for_explain_statement(builder_, level_ + 1) && result_;
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // optional explain_statement_2_0
  private static boolean explain_statement_2(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "explain_statement_2")) return false;
    // Result ignored: SET STATEMENT_ID is optional.
    explain_statement_2_0(builder_, level_ + 1);
    return true;
  }
  /**
   * Table-reference element parser for comma_list; flashback_table_statement uses it for its list
   * of tables.
   */
  static final GeneratedParserUtilBase.Parser table_ref_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return OraGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    }
  };
  /**
   * Reads SET STATEMENT_ID, the ORA_OP_EQ token, then a string, in an unpinned section; a partial
   * match rolls back, and explain_statement_2 treats the part as absent.
   */
  private static boolean explain_statement_2_0(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "explain_statement_2_0")) return false;
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = OraGeneratedParserUtil.consumeTokens(b, 0, new IElementType[]{ORA_SET, ORA_STATEMENT_ID, ORA_OP_EQ});
    r = r && OraGeneratedParserUtil.parseString(b, l+1);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /**
   * Optional INTO table part of EXPLAIN PLAN; always returns true.
   */
  private static boolean explain_statement_3(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "explain_statement_3")) return false;
    explain_statement_3_0(b, l+1);
    return true;
  }

  /**
   * INTO, a table reference and an optional database-link suffix, in one unpinned section; INTO
   * without a table rolls back.
   */
  private static boolean explain_statement_3_0(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "explain_statement_3_0")) return false;
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = OraGeneratedParserUtil.consumeToken(b, ORA_INTO);
    r = r && OraGeneratedParserUtil.parseReference(b, l + 1, SQL_TABLE_REFERENCE);
    r = r && explain_statement_3_0_2(b, l+1);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /**
   * The database-link suffix is optional; the wrapper always succeeds.
   */
  private static boolean explain_statement_3_0_2(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "explain_statement_3_0_2")) return false;
    explain_statement_3_0_2_0(b, l+1);
    return true;
  }

  /**
   * ORA_OP_AT followed by a database-link reference; without a link name the section rolls back
   * the ORA_OP_AT token.
   */
  private static boolean explain_statement_3_0_2_0(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "explain_statement_3_0_2_0")) return false;
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = OraGeneratedParserUtil.consumeToken(b, ORA_OP_AT);
    r = r && OraGeneratedParserUtil.parseReference(b, l + 1, OracleElementTypes.Extra.ORA_DATABASE_LINK_REFERENCE);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // EXPORT export_keys_1 KEYS WITH SECRET password_value TO string identified_by_clause export_keys_9
  static boolean export_keys(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "export_keys")) return false;
    // Quick reject unless EXPORT is next.
    if (!OraGeneratedParserUtil.nextTokenIs(b, ORA_EXPORT)) return false;
    boolean r, p;
    Marker m = OraGeneratedParserUtil.enter_section_(b, l, _NONE_);
    r = OraGeneratedParserUtil.consumeToken(b, ORA_EXPORT);
    // Pinned on EXPORT. Example: EXPORT ENCRYPTION KEYS WITH SECRET s TO 'f' IDENTIFIED BY p WITH
    // IDENTIFIER IN 'a', 'b' passes every step.
    p = r; // pin = 1
    r = r && OraGeneratedParserUtil.report_error_(b, export_keys_1(b, l + 1));
    // Pin -1: the first of KEYS, WITH and SECRET that is missing is reported and the sequence
    // stops there.
    r = p && OraGeneratedParserUtil.report_error_(b, OraGeneratedParserUtil.consumeTokens(b, -1, new IElementType[]{ORA_KEYS, ORA_WITH, ORA_SECRET})) && r;
    r = p && OraGeneratedParserUtil.report_error_(b, password_value(b, l + 1)) && r;
    r = p && OraGeneratedParserUtil.report_error_(b, OraGeneratedParserUtil.consumeToken(b, ORA_TO)) && r;
    // The export target after TO must be a string literal.
    r = p && OraGeneratedParserUtil.report_error_(b, OraGeneratedParserUtil.parseString(b, l + 1)) && r;
    r = p && OraGeneratedParserUtil.report_error_(b, identified_by_clause(b, l + 1)) && r;
    // The WITH IDENTIFIER IN part is optional; its wrapper always succeeds.
    r = p && export_keys_9(b, l + 1) && r;
    OraGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * ENCRYPTION is optional between EXPORT and KEYS.
   */
  static private boolean export_keys_1(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "export_keys_1")) return false;
    OraGeneratedParserUtil.consumeToken(b, ORA_ENCRYPTION);
    return true;
  }

  /**
   * Optional WITH IDENTIFIER IN part; always returns true.
   */
  static private boolean export_keys_9(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "export_keys_9")) return false;
    export_keys_9_0(b, l+1);
    return true;
  }

  static private boolean export_keys_9_0(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "export_keys_9_0")) return false;
    boolean r, p;
    Marker m = OraGeneratedParserUtil.enter_section_(b, l, _NONE_);
    // Pin 1: WITH alone commits this part. Any WITH after the IDENTIFIED BY clause is read as the
    // start of WITH IDENTIFIER IN, and a different continuation is reported as an error.
    r = OraGeneratedParserUtil.consumeTokens(b, 1, new IElementType[]{ORA_WITH, ORA_IDENTIFIER, ORA_IN});
    p = r; // pin = 1
    r = r && export_keys_9_0_3(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  static private boolean export_keys_9_0_3(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "export_keys_9_0_3")) return false;
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    boolean r;
    // The query-expression form from OraDmlParsing is tried first, then a list of strings through
    // OraDdl2Parsing.string_parser_.
    r = OraDmlParsing.parenthesized_query_expression(b, l + 1);
    if (!r) r = OraGeneratedParser.comma_list(b, l + 1, OraDdl2Parsing.string_parser_);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // flashback_database_tail_0 (DATABASE) flashback_database_tail_2 flashback_database_tail_3
  static boolean flashback_database_tail(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "flashback_database_tail")) return false;
    // Only DATABASE or STANDBY can start this tail, which flashback_statement_1 tries after the
    // TABLE form.
    if (!OraGeneratedParserUtil.nextTokenIs(b, "", new IElementType[]{ORA_DATABASE, ORA_STANDBY})) return false;
    boolean r;
    // Unpinned section: any failure rolls back the tail, and flashback_statement, pinned on
    // FLASHBACK, then records the error.
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    r = flashback_database_tail_0(b, l + 1);
    // DATABASE is required after the optional STANDBY.
    r = r && OraGeneratedParserUtil.consumeToken(b, ORA_DATABASE);
    r = r && flashback_database_tail_2(b, l + 1);
    r = r && flashback_database_tail_3(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // (STANDBY)?
  static private boolean flashback_database_tail_0(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "flashback_database_tail_0")) return false;
    OraGeneratedParserUtil.consumeToken(b, ORA_STANDBY);
    return true;
  }

  // database reference?
  static private boolean flashback_database_tail_2(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "flashback_database_tail_2")) return false;
    // The database name is optional and its result is ignored.
    OraGeneratedParserUtil.parseReference(b, l+1, OracleElementTypes.Extra.ORA_DATABASE_REFERENCE);
    return true;
  }

  // flashback_database_tail_3_0 | RESETLOGS
  static private boolean flashback_database_tail_3(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "flashback_database_tail_3")) return false;
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    boolean r;
    // The TO target is tried first, otherwise RESETLOGS as a single keyword.
    r = flashback_database_tail_3_0(b, l + 1);
    if (!r) r = OraGeneratedParserUtil.consumeToken(b, ORA_RESETLOGS);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // TO flashback_database_tail_3_0_1
  static private boolean flashback_database_tail_3_0(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "flashback_database_tail_3_0")) return false;
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    boolean r;
    // TO without an acceptable target rolls back TO, after which the RESETLOGS alternative fails
    // on TO.
    r = OraGeneratedParserUtil.consumeToken(b, ORA_TO);
    r = r && flashback_database_tail_3_0_1(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // flashback_database_tail_3_0_1_0 | restore_point_clause
  static private boolean flashback_database_tail_3_0_1(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "flashback_database_tail_3_0_1")) return false;
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    boolean r;
    // SCN or TIMESTAMP expression first, then RESTORE POINT name. Example: TO BEFORE SCN 1234
    // takes the first branch: optional BEFORE, SCN, then 1234 as a value_expression.
    r = flashback_database_tail_3_0_1_0(b, l + 1);
    if (!r) r = restore_point_clause(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // flashback_database_tail_3_0_1_0_0 scn_timestamp value_expression
  static private boolean flashback_database_tail_3_0_1_0(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "flashback_database_tail_3_0_1_0")) return false;
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = flashback_database_tail_3_0_1_0_0(b, l + 1);
    r = r && scn_timestamp(b, l + 1);
    // value_expression comes from OraExpressionParsing and must follow SCN or TIMESTAMP.
    r = r && OraExpressionParsing.value_expression(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // BEFORE?
  static private boolean flashback_database_tail_3_0_1_0_0(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "flashback_database_tail_3_0_1_0_0")) return false;
    OraGeneratedParserUtil.consumeToken(b, ORA_BEFORE);
    return true;
  }

  /* ********************************************************** */
  // FLASHBACK flashback_statement_1
  public static boolean flashback_statement(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "flashback_statement")) return false;
    // Quick reject unless FLASHBACK is next.
    if (!OraGeneratedParserUtil.nextTokenIs(b, ORA_FLASHBACK)) return false;
    boolean r, p;
    Marker m = OraGeneratedParserUtil.enter_section_(b, l, _NONE_, ORA_FLASHBACK_STATEMENT, null);
    r = OraGeneratedParserUtil.consumeToken(b, ORA_FLASHBACK);
    // Pinned on FLASHBACK, so FLASHBACK followed by neither a table nor a database form yields an
    // ORA_FLASHBACK_STATEMENT node with an error.
    p = r; // pin = 1
    r = r && flashback_statement_1(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // flashback_table_statement | flashback_database_tail
  static private boolean flashback_statement_1(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "flashback_statement_1")) return false;
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    boolean r;
    // The TABLE form is tried first; it starts with TABLE, while the database tail starts with
    // DATABASE or STANDBY.
    r = flashback_table_statement(b, l + 1);
    if (!r) r = flashback_database_tail(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // TABLE comma_list TO flashback_table_statement_3
  public static boolean flashback_table_statement(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "flashback_table_statement")) return false;
    // Quick reject unless TABLE is next.
    if (!OraGeneratedParserUtil.nextTokenIs(b, ORA_TABLE)) return false;
    boolean r, p;
    // Produces an ORA_FLASHBACK_TABLE_STATEMENT node, nested inside the FLASHBACK statement node.
    Marker m = OraGeneratedParserUtil.enter_section_(b, l, 32, ORA_FLASHBACK_TABLE_STATEMENT, null);
    r = OraGeneratedParserUtil.consumeToken(b, ORA_TABLE);
    // The pin comes after the table list: TABLE with no parsable list returns false and rolls
    // back. Once the list matched, a missing TO or target is reported inside the node.
    r = r && OraGeneratedParser.comma_list(b, l + 1, table_ref_parser_);
    p = r; // pin = 2
    r = r && OraGeneratedParserUtil.report_error_(b, OraGeneratedParserUtil.consumeToken(b, ORA_TO));
    r = p && flashback_table_statement_3(b, l + 1) && r;
    OraGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // flashback_table_statement_3_0 | flashback_table_statement_3_1
  static private boolean flashback_table_statement_3(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "flashback_table_statement_3")) return false;
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    boolean r;
    // Point-in-time branch first, BEFORE DROP second. Example: TABLE t TO BEFORE DROP RENAME TO t2
    // fails the first branch, since BEFORE is neither SCN, TIMESTAMP nor RESTORE. The second
    // branch then takes it.
    r = flashback_table_statement_3_0(b, l + 1);
    if (!r) r = flashback_table_statement_3_1(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // flashback_table_statement_3_0_0 flashback_table_statement_3_0_1
  static private boolean flashback_table_statement_3_0(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "flashback_table_statement_3_0")) return false;
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = flashback_table_statement_3_0_0(b, l + 1);
    // The trigger part is optional, so a matched point-in-time target is enough.
    r = r && flashback_table_statement_3_0_1(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // flashback_table_statement_3_0_0_0 | restore_point_clause
  static private boolean flashback_table_statement_3_0_0(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "flashback_table_statement_3_0_0")) return false;
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = flashback_table_statement_3_0_0_0(b, l + 1);
    if (!r) r = restore_point_clause(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // scn_timestamp value_expression
  static private boolean flashback_table_statement_3_0_0_0(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "flashback_table_statement_3_0_0_0")) return false;
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    boolean r;
    // scn_timestamp fails without consuming unless SCN or TIMESTAMP is next.
    r = scn_timestamp(b, l + 1);
    r = r && OraExpressionParsing.value_expression(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // flashback_table_statement_3_0_1_0?
  static private boolean flashback_table_statement_3_0_1(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "flashback_table_statement_3_0_1")) return false;
    // Optional ENABLE or DISABLE TRIGGERS; the wrapper always succeeds.
    flashback_table_statement_3_0_1_0(b, l+1);
    return true;
  }

  // enable_disable TRIGGERS
  static private boolean flashback_table_statement_3_0_1_0(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "flashback_table_statement_3_0_1_0")) return false;
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    boolean r;
    // enable_disable comes from OraDdlParsing; the section is unpinned, so ENABLE without TRIGGERS
    // rolls back.
    r = OraDdlParsing.enable_disable(b, l + 1);
    r = r && OraGeneratedParserUtil.consumeToken(b, ORA_TRIGGERS);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // BEFORE DROP flashback_table_statement_3_1_2
  static private boolean flashback_table_statement_3_1(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "flashback_table_statement_3_1")) return false;
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    boolean r;
    // Pin 0: BEFORE without DROP fails and the section rolls BEFORE back.
    r = OraGeneratedParserUtil.consumeTokens(b, 0, new IElementType[]{ORA_BEFORE, ORA_DROP});
    r = r && flashback_table_statement_3_1_2(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // rename_to_clause?
  static private boolean flashback_table_statement_3_1_2(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "flashback_table_statement_3_1_2")) return false;
    // rename_to_clause from OraDdl2Parsing is optional; the result is ignored.
    OraDdl2Parsing.rename_to_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // FOR for_clause_1
  static boolean for_clause(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "for_clause")) return false;
    // Quick reject unless FOR is next; this ends the for_clause* loops that call it.
    if (!OraGeneratedParserUtil.nextTokenIs(b, ORA_FOR)) return false;
    boolean r, p;
    Marker m = OraGeneratedParserUtil.enter_section_(b, l, _NONE_);
    r = OraGeneratedParserUtil.consumeToken(b, ORA_FOR);
    // Pinned on FOR: FOR followed by an unknown target is reported and still returns true, and
    // because FOR was consumed the loop guard sees progress.
    p = r; // pin = 1
    r = r && for_clause_1(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // TABLE | for_clause_1_1 | for_clause_1_2 | for_clause_1_3
  static private boolean for_clause_1(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "for_clause_1")) return false;
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    boolean r;
    // TABLE first, then ALL [INDEXED] COLUMNS, then a COLUMNS list, then ALL [LOCAL] INDEXES; both
    // ALL forms are tried in that order.
    r = OraGeneratedParserUtil.consumeToken(b, ORA_TABLE);
    if (!r) r = for_clause_1_1(b, l + 1);
    if (!r) r = for_clause_1_2(b, l + 1);
    if (!r) r = for_clause_1_3(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // ALL for_clause_1_1_1 COLUMNS size_number_opt
  static private boolean for_clause_1_1(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "for_clause_1_1")) return false;
    boolean r, p;
    // Pinned at COLUMNS: ALL without COLUMNS fails and rolls back, so ALL [LOCAL] INDEXES can
    // still be tried.
    Marker m = OraGeneratedParserUtil.enter_section_(b, l, _NONE_);
    r = OraGeneratedParserUtil.consumeToken(b, ORA_ALL);
    // INDEXED is optional, so FOR ALL COLUMNS and FOR ALL INDEXED COLUMNS both reach the COLUMNS
    // step.
    r = r && for_clause_1_1_1(b, l + 1);
    r = r && OraGeneratedParserUtil.consumeToken(b, ORA_COLUMNS);
    p = r; // pin = 3
    // size_number_opt always returns true, so after the pin the result equals r. Example: FOR ALL
    // INDEXED COLUMNS SIZE 10 passes every step.
    r = p && size_number_opt(b, l + 1) && r;
    OraGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // INDEXED?
  static private boolean for_clause_1_1_1(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "for_clause_1_1_1")) return false;
    // Consumes INDEXED only if present; always true.
    OraGeneratedParserUtil.consumeToken(b, ORA_INDEXED);
    return true;
  }

  // COLUMNS size_number_opt for_clause_1_2_2
  static private boolean for_clause_1_2(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "for_clause_1_2")) return false;
    boolean r, p;
    Marker m = OraGeneratedParserUtil.enter_section_(b, l, _NONE_);
    r = OraGeneratedParserUtil.consumeToken(b, ORA_COLUMNS);
    // Pinned on COLUMNS. Example: FOR COLUMNS c1 SIZE 10 c2 reads an empty list-level size, then
    // c1 with SIZE 10 and c2 with no size; the loop stops when no further entry parses.
    p = r; // pin = 1
    // The list-level SIZE is optional, so this report_error_ never fires.
    r = r && OraGeneratedParserUtil.report_error_(b, size_number_opt(b, l + 1));
    r = p && for_clause_1_2_2(b, l + 1) && r;
    OraGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // for_clause_1_2_2_0*
  static private boolean for_clause_1_2_2(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "for_clause_1_2_2")) return false;
    // Entries are not comma-separated; c is updated after each successful entry, and the guard
    // ends the loop with an error if an entry consumed nothing.
    int c = OraGeneratedParserUtil.current_position_(b);
    while (true) {
      if (!for_clause_1_2_2_0(b, l + 1)) break;
      if (!OraGeneratedParserUtil.empty_element_parsed_guard_(b, "for_clause_1_2_2", c)) break;
      c = OraGeneratedParserUtil.current_position_(b);
    }
    // Zero entries is valid, so COLUMNS alone passes this step.
    return true;
  }

  // for_clause_1_2_2_0_0 size_number_opt
  static private boolean for_clause_1_2_2_0(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "for_clause_1_2_2_0")) return false;
    boolean r, p;
    Marker m = OraGeneratedParserUtil.enter_section_(b, l, _NONE_);
    r = for_clause_1_2_2_0_0(b, l + 1);
    // Pinned on the column name, so the optional size that follows cannot undo a matched name.
    p = r; // pin = 1
    r = r && size_number_opt(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // identifier_reference<<identifier_reference SQL_COLUMN_SHORT_REFERENCE>> | identifier_reference<<identifier_reference SQL_REFERENCE>>
  static private boolean for_clause_1_2_2_0_0(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "for_clause_1_2_2_0_0")) return false;
    boolean r;
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    // The column short-reference form is tried first; the plain SQL_REFERENCE form is reached only
    // when that one fails.
    r = OraGeneratedParserUtil.parseReference(b, l + 1, SQL_COLUMN_SHORT_REFERENCE);
    if (!r) r = OraGeneratedParserUtil.parseReference(b, l + 1, SQL_REFERENCE);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /**
   * Wraps one LOCK TABLE list element, a table with its optional partition or database-link part,
   * for comma_list.
   */
  static final GeneratedParserUtilBase.Parser lock_table_statement_2_0_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return lock_table_statement_2_0(b, l + 1);
    }
  };

  /* ********************************************************** */
  // 'ALL' [ 'LOCAL' ] 'INDEXES'
  static private boolean for_clause_1_3(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "for_clause_1_3")) return false;
    // Modifier 0 is the same as _NONE_.
    Marker m = OraGeneratedParserUtil.enter_section_(b, l, 0);
    boolean r, p;
    r = OraGeneratedParserUtil.consumeToken(b, ORA_ALL);
    // Pinned on ALL. Reached after for_clause_1_1 gave up on ALL without COLUMNS, so ALL here
    // commits. Example: FOR ALL LOCAL INDEXES matches, and FOR ALL ROWS gets an error for the
    // missing INDEXES.
    p = r;
    r = r && OraGeneratedParserUtil.report_error_(b, for_clause_1_3_1(b, l + 1));
    // INDEXES is required; LOCAL before it is optional.
    r = p && OraGeneratedParserUtil.consumeToken(b, ORA_INDEXES) && r;
    OraGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [ 'LOCAL' ]
  static private boolean for_clause_1_3_1(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "for_clause_1_3_1")) return false;
    // Consumes LOCAL only if present; always true.
    OraGeneratedParserUtil.consumeToken(b, ORA_LOCAL);
    return true;
  }

  /* ********************************************************** */
  // select_statement
  //     | insert_statement
  //     | update_statement
  //     | delete_statement
  //     | merge_statement
  //     | create_table_statement
  //     | create_index_statement
  //     | alter_index_statement
  static boolean for_explain_statement(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "for_explain_statement")) return false;
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    boolean r;
    // Statement kinds are tried in order: five DML statements, then CREATE TABLE, CREATE INDEX and
    // ALTER INDEX, each taken from the class that defines it. Both CREATE forms start with CREATE,
    // so CREATE INDEX is reached only if create_table_statement returns false without claiming the
    // input.
    r = OraDmlParsing.select_statement(b, l + 1);
    if (!r) r = OraDmlParsing.insert_statement(b, l + 1);
    if (!r) r = OraDmlParsing.update_statement(b, l + 1);
    if (!r) r = OraDmlParsing.delete_statement(b, l + 1);
    if (!r) r = OraDmlParsing.merge_statement(b, l + 1);
    if (!r) r = OraDdlParsing.create_table_statement(b, l + 1);
    if (!r) r = OraDdlParsing.create_index_statement(b, l + 1);
    if (!r) r = OraDdl2Parsing.alter_index_statement(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // ('FUNCTIONS' comma_list[function_ref]
  //     |'PACKAGES' comma_list[package_ref]
  //     |'TYPES' comma_list[type_ref]
  //     |'INDEXES' comma_list[index_ref]
  //     |'INDEXTYPES' comma_list[indextype_ref] )
  // (using_statistics_type
  //     |default_cost_clause [ ',' default_selectivity_clause]
  //     |default_selectivity_clause [ ',' default_cost_clause] )
  static boolean function_association(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "function_association")) return false;
    // Object list and statistics part share one unpinned section; if the second part fails, the
    // whole association rolls back.
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = function_association_0(b, l + 1);
    r = r && function_association_1(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // 'FUNCTIONS' comma_list[function_ref]
  //     |'PACKAGES' comma_list[package_ref]
  //     |'TYPES' comma_list[type_ref]
  //     |'INDEXES' comma_list[index_ref]
  //     |'INDEXTYPES' comma_list[indextype_ref]
  static private boolean function_association_0(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "function_association_0")) return false;
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    boolean r;
    // The five alternatives start with distinct plural keywords, so at most one gets past its
    // first token.
    r = function_association_0_0(b, l + 1);
    if (!r) r = function_association_0_1(b, l + 1);
    if (!r) r = function_association_0_2(b, l + 1);
    if (!r) r = function_association_0_3(b, l + 1);
    if (!r) r = function_association_0_4(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // 'FUNCTIONS' comma_list[function_ref]
  static private boolean function_association_0_0(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "function_association_0_0")) return false;
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = OraGeneratedParserUtil.consumeToken(b, ORA_FUNCTIONS);
    // FUNCTIONS followed by its list through function_ref_parser_; FUNCTIONS without a parsable
    // list rolls back.
    r = r && OraGeneratedParser.comma_list(b, l + 1, function_ref_parser_);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // 'PACKAGES' comma_list[package_ref]
  static private boolean function_association_0_1(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "function_association_0_1")) return false;
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = OraGeneratedParserUtil.consumeToken(b, ORA_PACKAGES);
    // Same shape with package references.
    r = r && OraGeneratedParser.comma_list(b, l + 1, package_ref_parser_);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // 'TYPES' comma_list[type_ref]
  static private boolean function_association_0_2(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "function_association_0_2")) return false;
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = OraGeneratedParserUtil.consumeToken(b, ORA_TYPES);
    // Same shape with type references.
    r = r && OraGeneratedParser.comma_list(b, l + 1, type_ref_parser_);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // 'INDEXES' comma_list[index_ref]
  static private boolean function_association_0_3(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "function_association_0_3")) return false;
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = OraGeneratedParserUtil.consumeToken(b, ORA_INDEXES);
    // Same shape with index references.
    r = r && OraGeneratedParser.comma_list(b, l + 1, index_ref_parser_);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // 'INDEXTYPES' comma_list[indextype_ref]
  static private boolean function_association_0_4(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "function_association_0_4")) return false;
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = OraGeneratedParserUtil.consumeToken(b, ORA_INDEXTYPES);
    // Same shape with indextype references.
    r = r && OraGeneratedParser.comma_list(b, l + 1, indextype_ref_parser_);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // using_statistics_type|(default_cost_clause [ ',' default_selectivity_clause]
  //     |default_selectivity_clause [ ',' default_cost_clause] )
  static private boolean function_association_1(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "function_association_1")) return false;
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    boolean r;
    // The USING form is tried first, then the DEFAULT COST and DEFAULT SELECTIVITY pairs.
    r = using_statistics_type(b, l + 1);
    if (!r) r = function_association_1_1(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // default_cost_clause [ ',' default_selectivity_clause]
  //     |default_selectivity_clause [ ',' default_cost_clause]
  static private boolean function_association_1_1(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "function_association_1_1")) return false;
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    boolean r;
    // Cost-first pairing before selectivity-first. Example: DEFAULT SELECTIVITY 5, DEFAULT COST
    // (1, 2, 3). default_cost_clause consumes DEFAULT and fails on SELECTIVITY before its pin at
    // COST, so it rolls back. The second branch takes DEFAULT SELECTIVITY 5, and its comma part
    // takes the cost clause.
    r = function_association_1_1_0(b, l + 1);
    if (!r) r = function_association_1_1_1(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // default_cost_clause [ ',' default_selectivity_clause]
  static private boolean function_association_1_1_0(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "function_association_1_1_0")) return false;
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = default_cost_clause(b, l + 1);
    // The comma and selectivity part is optional, so a cost clause alone is enough.
    r = r && function_association_1_1_0_1(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // [ ',' default_selectivity_clause]
  static private boolean function_association_1_1_0_1(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "function_association_1_1_0_1")) return false;
    function_association_1_1_0_1_0(b, l + 1);
    return true;
  }

  // ',' default_selectivity_clause
  static private boolean function_association_1_1_0_1_0(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "function_association_1_1_0_1_0")) return false;
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    boolean r;
    // Unpinned: a comma not followed by DEFAULT rolls back, and the optional wrapper leaves the
    // comma unconsumed.
    r = OraGeneratedParserUtil.consumeToken(b, ORA_COMMA);
    r = r && default_selectivity_clause(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // default_selectivity_clause [ ',' default_cost_clause]
  static private boolean function_association_1_1_1(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "function_association_1_1_1")) return false;
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = default_selectivity_clause(b, l + 1);
    // The comma and cost part is optional, so a selectivity clause alone is enough.
    r = r && function_association_1_1_1_1(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // [ ',' default_cost_clause]
  static private boolean function_association_1_1_1_1(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "function_association_1_1_1_1")) return false;
    function_association_1_1_1_1_0(b, l + 1);
    return true;
  }

  // ',' default_cost_clause
  static private boolean function_association_1_1_1_1_0(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "function_association_1_1_1_1_0")) return false;
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    boolean r;
    // A comma not followed by a DEFAULT COST clause rolls back, because default_cost_clause fails
    // without its pin.
    r = OraGeneratedParserUtil.consumeToken(b, ORA_COMMA);
    r = r && default_cost_clause(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // 'IDENTIFIED' 'BY'  password_value
  static boolean identified_by_clause(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "identified_by_clause")) return false;
    // Quick reject unless IDENTIFIED is next; most keystore rules call this as a required step,
    // and report_error_ turns the false result into an error there.
    if (!OraGeneratedParserUtil.nextTokenIs(b, ORA_IDENTIFIED)) return false;
    // Modifier 0 is the same as _NONE_.
    Marker m = OraGeneratedParserUtil.enter_section_(b, l, 0);
    boolean r, p;
    // Pin 1: IDENTIFIED commits the clause, and a missing BY is reported rather than rolled back.
    r = OraGeneratedParserUtil.consumeTokens(b, 1, ORA_IDENTIFIED, ORA_BY);
    p = r;
    // password_value accepts a string literal or an identifier.
    r = r && password_value(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // 'IMPORT' 'ENCRYPTION'? 'KEYS' 'WITH' 'SECRET' password_value 'FROM' STRING identified_by_clause with_backup_clause?
  static boolean import_keys(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "import_keys")) return false;
    // Quick reject unless IMPORT is next.
    if (!OraGeneratedParserUtil.nextTokenIs(b, ORA_IMPORT)) return false;
    Marker m = OraGeneratedParserUtil.enter_section_(b, l, 0);
    boolean r, p;
    r = OraGeneratedParserUtil.consumeToken(b, ORA_IMPORT);
    // Pinned on IMPORT; the rest follows export_keys but reads FROM a location string and ends
    // with an optional WITH BACKUP.
    p = r;
    r = r && OraGeneratedParserUtil.report_error_(b, import_keys_1(b, l + 1));
    // Pin -1: the first of KEYS, WITH and SECRET that is missing is reported and the sequence
    // stops there.
    r = p && OraGeneratedParserUtil.report_error_(b, OraGeneratedParserUtil.consumeTokens(b, -1, ORA_KEYS, ORA_WITH, ORA_SECRET)) && r;
    r = p && OraGeneratedParserUtil.report_error_(b, password_value(b, l + 1)) && r;
    // FROM is required before the source string.
    r = p && OraGeneratedParserUtil.report_error_(b, OraGeneratedParserUtil.consumeToken(b, ORA_FROM)) && r;
    r = p && OraGeneratedParserUtil.report_error_(b, OraGeneratedParserUtil.parseString(b, l + 1)) && r;
    r = p && OraGeneratedParserUtil.report_error_(b, identified_by_clause(b, l + 1)) && r;
    // The optional WITH BACKUP ends the rule; its wrapper always succeeds.
    r = p && import_keys_9(b, l + 1) && r;
    OraGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // 'ENCRYPTION'?
  private static boolean import_keys_1(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "import_keys_1")) return false;
    // Consumes ENCRYPTION only if present; always true.
    OraGeneratedParserUtil.consumeToken(b, ORA_ENCRYPTION);
    return true;
  }

  // with_backup_clause?
  private static boolean import_keys_9(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "import_keys_9")) return false;
    // Optional WITH BACKUP; with_backup_clause's own WITH check makes it a no-op otherwise.
    with_backup_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // set_key_migrate_or_reverse_migrate_key
  //     | create_key
  //     | use_key
  //     | set_key_tag
  //     | export_keys
  //     | import_keys
  static boolean key_management_clauses(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "key_management_clauses")) return false;
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    boolean r;
    // set_key_migrate_or_reverse_migrate_key comes before set_key_tag, and both start with SET.
    // The first pins only after SET and an encryption_key, so SET TAG rolls back there and reaches
    // set_key_tag.
    r = set_key_migrate_or_reverse_migrate_key(b, l + 1);
    if (!r) r = create_key(b, l + 1);
    if (!r) r = use_key(b, l + 1);
    if (!r) r = set_key_tag(b, l + 1);
    if (!r) r = export_keys(b, l + 1);
    if (!r) r = import_keys(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // create_keystore|open_or_close_keystore|backup_keystore|alter_keystore_password
  //     |merge_into_new_or_exist_keystore
  static boolean keystore_management_clauses(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "keystore_management_clauses")) return false;
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    boolean r;
    // Order matters for shared first keywords. create_keystore rolls back fully when it fails, and
    // open_or_close_keystore pins only after SET KEYSTORE. CREATE KEY and SET KEY forms therefore
    // fall through to key_management_clauses.
    r = create_keystore(b, l + 1);
    if (!r) r = open_or_close_keystore(b, l + 1);
    if (!r) r = backup_keystore(b, l + 1);
    if (!r) r = alter_keystore_password(b, l + 1);
    if (!r) r = merge_into_new_or_exist_keystore(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // ('LOCAL' 'AUTO_LOGIN') | "AUTO_LOGIN"
  static boolean local_auto_login(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "local_auto_login")) return false;
    // Only AUTO_LOGIN or LOCAL can start this rule.
    if (!OraGeneratedParserUtil.nextTokenIs(b, "", ORA_AUTO_LOGIN, ORA_LOCAL)) return false;
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    boolean r;
    // parseTokens with pin 1: LOCAL commits even if AUTO_LOGIN is missing, which is then reported;
    // a bare AUTO_LOGIN is taken by the next call.
    r = OraGeneratedParserUtil.parseTokens(b, 1, ORA_LOCAL, ORA_AUTO_LOGIN);
    if (!r) r = OraGeneratedParserUtil.consumeToken(b, ORA_AUTO_LOGIN);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // 'LOCK' 'TABLE' comma_list[table_name partition_or_dblink_part? ] 'IN' lockmode 'MODE' ('NOWAIT' | 'WAIT' INTEGER_LITERAL)?
  public static boolean lock_table_statement(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "lock_table_statement")) return false;
    // Quick reject unless LOCK is next.
    if (!OraGeneratedParserUtil.nextTokenIs(b, ORA_LOCK)) return false;
    Marker m = OraGeneratedParserUtil.enter_section_(b, l, 0, ORA_LOCK_TABLE_STATEMENT, null);
    boolean r, p;
    // Pin 2: LOCK and TABLE must both match before the statement is claimed; LOCK followed by
    // anything else rolls back.
    r = OraGeneratedParserUtil.consumeTokens(b, 2, ORA_LOCK, ORA_TABLE);
    p = r;
    // Example: LOCK TABLE t IN ROW EXCLUSIVE MODE NOWAIT gives the list t, then IN, lockmode ROW
    // EXCLUSIVE, MODE and the NOWAIT option.
    r = r && OraGeneratedParserUtil.report_error_(b, OraGeneratedParser.comma_list(b, l + 1, lock_table_statement_2_0_parser_));
    r = p && OraGeneratedParserUtil.report_error_(b, OraGeneratedParserUtil.consumeToken(b, ORA_IN)) && r;
    // The lock mode is wrapped in report_error_, so an unknown mode is recorded and MODE is still
    // looked for.
    r = p && OraGeneratedParserUtil.report_error_(b, lockmode(b, l + 1)) && r;
    r = p && OraGeneratedParserUtil.report_error_(b, OraGeneratedParserUtil.consumeToken(b, ORA_MODE)) && r;
    // The wait option is optional and ends the statement.
    r = p && lock_table_statement_6(b, l + 1) && r;
    OraGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // table_name partition_or_dblink_part?
  private static boolean lock_table_statement_2_0(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "lock_table_statement_2_0")) return false;
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    boolean r;
    // A table reference is required for each element; the partition or database-link part after it
    // is optional.
    r = OraGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    r = r && lock_table_statement_2_0_1(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // partition_or_dblink_part?
  private static boolean lock_table_statement_2_0_1(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "lock_table_statement_2_0_1")) return false;
    // partition_or_dblink_part comes from OraDmlParsing; its result is ignored.
    OraDmlParsing.partition_or_dblink_part(b, l + 1);
    return true;
  }

  // ('NOWAIT' | 'WAIT' INTEGER_LITERAL)?
  private static boolean lock_table_statement_6(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "lock_table_statement_6")) return false;
    lock_table_statement_6_0(b, l + 1);
    return true;
  }

  // 'NOWAIT' | 'WAIT' INTEGER_LITERAL
  private static boolean lock_table_statement_6_0(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "lock_table_statement_6_0")) return false;
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    boolean r;
    // NOWAIT is tried first, then WAIT with a number.
    r = OraGeneratedParserUtil.consumeToken(b, ORA_NOWAIT);
    if (!r) r = lock_table_statement_6_0_1(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // 'WAIT' INTEGER_LITERAL
  private static boolean lock_table_statement_6_0_1(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "lock_table_statement_6_0_1")) return false;
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = OraGeneratedParserUtil.consumeToken(b, ORA_WAIT);
    // WAIT without a number rolls back WAIT, and the optional wrapper leaves it unconsumed.
    r = r && OraGeneratedParserUtil.parseNumber(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // 'ROW' lockmode_0_1
  //     | lockmode_1
  //     | 'EXCLUSIVE'
  static boolean lockmode(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "lockmode")) return false;
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    boolean r;
    // ROW SHARE and ROW EXCLUSIVE first, then SHARE with its optional suffixes, then plain
    // EXCLUSIVE. Example: SHARE ROW EXCLUSIVE fails lockmode_0 on SHARE, then lockmode_1 takes
    // SHARE and the ROW EXCLUSIVE suffix.
    r = lockmode_0(b, l + 1);
    if (!r) r = lockmode_1(b, l + 1);
    if (!r) r = OraGeneratedParserUtil.consumeToken(b, ORA_EXCLUSIVE);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // 'ROW' lockmode_0_1
  private static boolean lockmode_0(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "lockmode_0")) return false;
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = OraGeneratedParserUtil.consumeToken(b, ORA_ROW);
    // ROW must be followed by SHARE or EXCLUSIVE; otherwise the section rolls back ROW.
    r = r && lockmode_0_1(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }
  // SHARE | EXCLUSIVE
  private static boolean lockmode_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "lockmode_0_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_SHARE);
    // EXCLUSIVE is tried only if SHARE did not match.
    if (!r) r = consumeToken(b, ORA_EXCLUSIVE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // SHARE (UPDATE | ROW EXCLUSIVE)?
  private static boolean lockmode_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "lockmode_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_SHARE);
    // The suffix is optional, so SHARE alone is a complete lock mode.
    r = r && lockmode_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean lockmode_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "lockmode_1_1")) return false;
    // Result ignored: the UPDATE or ROW EXCLUSIVE suffix is optional.
    lockmode_1_1_0(b, l + 1);
    return true;
  }

  // UPDATE | ROW EXCLUSIVE
  private static boolean lockmode_1_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "lockmode_1_1_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_UPDATE);
    // parseTokens with pin 0: ROW without EXCLUSIVE is rolled back, so SHARE ROW followed by
    // something else leaves ROW unconsumed and lockmode matches just SHARE.
    if (!r) r = parseTokens(b, 0, ORA_ROW, ORA_EXCLUSIVE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // INTO EXISTING KEYSTORE string identified_by_clause with_backup_clause?
  static boolean merge_into_exist_keystore_tail(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "merge_into_exist_keystore_tail")) return false;
    // Quick reject unless INTO is next.
    if (!nextTokenIs(b, ORA_INTO)) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    // Pin 1: INTO commits this tail; a missing EXISTING or KEYSTORE is reported.
    r = consumeTokens(b, 1, ORA_INTO, ORA_EXISTING, ORA_KEYSTORE);
    p = r; // pin = 1
    // The target keystore location must be a string literal; IDENTIFIED BY is then required.
    r = r && report_error_(b, parseString(b, l + 1));
    r = p && report_error_(b, identified_by_clause(b, l + 1)) && r;
    r = p && merge_into_exist_keystore_tail_5(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // with_backup_clause?
  private static boolean merge_into_exist_keystore_tail_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "merge_into_exist_keystore_tail_5")) return false;
    with_backup_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // AND KEYSTORE string (identified_by_clause)? INTO NEW KEYSTORE string identified_by_clause
  static boolean merge_into_new_keystore_tail(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "merge_into_new_keystore_tail")) return false;
    // Quick reject unless AND is next; it is tried before the INTO tail.
    if (!nextTokenIs(b, ORA_AND)) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    // Pin 1: AND commits this tail; a missing KEYSTORE is reported.
    r = consumeTokens(b, 1, ORA_AND, ORA_KEYSTORE);
    p = r; // pin = 1
    r = r && report_error_(b, parseString(b, l + 1));
    // Credentials for the second source keystore are optional, so this report_error_ never fires.
    r = p && report_error_(b, merge_into_new_keystore_tail_3(b, l + 1)) && r;
    // Pin -1: the first of INTO, NEW and KEYSTORE that is missing is reported and the sequence
    // stops.
    r = p && report_error_(b, consumeTokens(b, -1, ORA_INTO, ORA_NEW, ORA_KEYSTORE)) && r;
    r = p && report_error_(b, parseString(b, l + 1)) && r;
    // The new keystore's IDENTIFIED BY clause is required and ends this tail.
    r = p && identified_by_clause(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (identified_by_clause)?
  private static boolean merge_into_new_keystore_tail_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "merge_into_new_keystore_tail_3")) return false;
    identified_by_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // MERGE KEYSTORE string (identified_by_clause)? (merge_into_new_keystore_tail | merge_into_exist_keystore_tail)
  static boolean merge_into_new_or_exist_keystore(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "merge_into_new_or_exist_keystore")) return false;
    // Quick reject unless MERGE is next.
    if (!nextTokenIs(b, ORA_MERGE)) return false;
    // Unpinned section around MERGE KEYSTORE 'path' with optional credentials. Both tails pin on
    // their first keyword and then return true, so this outer section rolls back only when neither
    // AND nor INTO follows.
    Marker m = enter_section_(b);
    boolean r;
    // Pin 0: MERGE without KEYSTORE fails and is rolled back.
    r = consumeTokens(b, 0, ORA_MERGE, ORA_KEYSTORE);
    r = r && parseString(b, l + 1);
    r = r && merge_into_new_or_exist_keystore_3(b, l + 1);
    // Example: MERGE KEYSTORE 'a' AND KEYSTORE 'b' INTO NEW KEYSTORE 'c' IDENTIFIED BY p takes the
    // AND tail.
    r = r && merge_into_new_or_exist_keystore_4(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (identified_by_clause)?
  private static boolean merge_into_new_or_exist_keystore_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "merge_into_new_or_exist_keystore_3")) return false;
    identified_by_clause(b, l + 1);
    return true;
  }

  // merge_into_new_keystore_tail | merge_into_exist_keystore_tail
  private static boolean merge_into_new_or_exist_keystore_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "merge_into_new_or_exist_keystore_4")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // AND selects the new-keystore tail and INTO the existing-keystore tail.
    r = merge_into_new_keystore_tail(b, l + 1);
    if (!r) r = merge_into_exist_keystore_tail(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // (POLICY reference | audit_context_clause) (BY comma_list[user_ref])?
  public static boolean noaudit_by_policy_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "noaudit_by_policy_clause")) return false;
    // Only CONTEXT or POLICY can start this clause.
    if (!nextTokenIs(b, "<noaudit by policy clause>", ORA_CONTEXT, ORA_POLICY)) return false;
    // Produces an ORA_NOAUDIT_BY_POLICY_CLAUSE node.
    Marker m = enter_section_(b, l, _NONE_, ORA_NOAUDIT_BY_POLICY_CLAUSE, "<noaudit by policy clause>");
    boolean r, p;
    r = noaudit_by_policy_clause_0(b, l + 1);
    // Pinned once the policy or context part matched, so the optional BY list cannot undo it.
    p = r; // pin = 1
    r = r && noaudit_by_policy_clause_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // POLICY reference | audit_context_clause
  private static boolean noaudit_by_policy_clause_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "noaudit_by_policy_clause_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // The POLICY form is tried first, then the context list.
    r = noaudit_by_policy_clause_0_0(b, l + 1);
    if (!r) r = audit_context_clause(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // POLICY reference
  private static boolean noaudit_by_policy_clause_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "noaudit_by_policy_clause_0_0")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeToken(b, ORA_POLICY);
    // Pinned on POLICY: a missing policy name is reported.
    p = r; // pin = 1
    r = r && parseReference(b, l + 1, OracleElementTypes.Extra.ORA_POLICY_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (BY comma_list[user_ref])?
  private static boolean noaudit_by_policy_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "noaudit_by_policy_clause_1")) return false;
    noaudit_by_policy_clause_1_0(b, l + 1);
    return true;
  }

  // BY comma_list[user_ref]
  private static boolean noaudit_by_policy_clause_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "noaudit_by_policy_clause_1_0")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeToken(b, ORA_BY);
    // Pinned on BY: a BY without a parsable user list is reported.
    p = r; // pin = 1
    r = r && OraGeneratedParser.comma_list(b, l + 1, OraDdl2Parsing.user_ref_parser_);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // NOAUDIT noaudit_statement_1 noaudit_statement_2?
  public static boolean noaudit_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "noaudit_statement")) return false;
    // Quick reject unless NOAUDIT is next.
    if (!nextTokenIs(b, ORA_NOAUDIT)) return false;
    Marker m = enter_section_(b, l, _NONE_, ORA_NOAUDIT_STATEMENT, null);
    boolean r, p;
    r = consumeToken(b, ORA_NOAUDIT);
    // Pinned on NOAUDIT, so any such input becomes an ORA_NOAUDIT_STATEMENT node.
    p = r; // pin = 1
    // The main part is wrapped in report_error_, so an unknown form is recorded and the optional
    // WHENEVER part is still checked.
    r = r && report_error_(b, noaudit_statement_1(b, l + 1));
    r = p && noaudit_statement_2(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // noaudit_by_policy_clause | audit_operation_clause | audit_schema_object_clause | NETWORK
  private static boolean noaudit_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "noaudit_statement_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // The policy clause comes first, then the same operation, schema-object and NETWORK forms that
    // AUDIT uses, producing the same node types.
    r = noaudit_by_policy_clause(b, l + 1);
    if (!r) r = audit_operation_clause(b, l + 1);
    if (!r) r = audit_schema_object_clause(b, l + 1);
    if (!r) r = consumeToken(b, ORA_NETWORK);
    exit_section_(b, m, null, r);
    return r;
  }

  // (WHENEVER NOT? SUCCESSFUL)?
  private static boolean noaudit_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "noaudit_statement_2")) return false;
    noaudit_statement_2_0(b, l + 1);
    return true;
  }

  // WHENEVER NOT? SUCCESSFUL
  private static boolean noaudit_statement_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "noaudit_statement_2_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // A plain section: WHENEVER without SUCCESSFUL is rolled back and left unconsumed.
    r = consumeToken(b, ORA_WHENEVER);
    r = r && noaudit_statement_2_0_1(b, l + 1);
    r = r && consumeToken(b, ORA_SUCCESSFUL);
    exit_section_(b, m, null, r);
    return r;
  }

  // NOT?
  private static boolean noaudit_statement_2_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "noaudit_statement_2_0_1")) return false;
    // Consumes NOT only if present; always true.
    consumeToken(b, ORA_NOT);
    return true;
  }

  /* ********************************************************** */
  // READ
  //     | WRITE
  //     | EXECUTE
  //     | USE
  //     | FLASHBACK ARCHIVE
  //     | ON COMMIT REFRESH
  //     | QUERY REWRITE
  //     | UNDER
  //     | INSERT
  //     | ALTER
  //     | DELETE
  //     | SELECT
  //     | UPDATE
  //     | DEBUG
  //     | INDEX
  //     | REFERENCES
  //     | MERGE VIEW
  //     | MERGE
  //     | KEEP SEQUENCE
  //     | INHERIT PRIVILEGES
  //     | TRANSLATE SQL
  static boolean object_privilege(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "object_privilege")) return false;
    // The frame name labels this rule as <privilege> in expected-element messages; with no element
    // type, matched tokens join the caller's node.
    Marker m = enter_section_(b, l, _NONE_, null, "<privilege>");
    boolean r;
    r = consumeToken(b, ORA_READ);
    if (!r) r = consumeToken(b, ORA_WRITE);
    if (!r) r = consumeToken(b, ORA_EXECUTE);
    if (!r) r = consumeToken(b, ORA_USE);
    // Multi-word privileges use parseTokens, which undoes a partial match itself, so FLASHBACK not
    // followed by ARCHIVE leaves FLASHBACK for the later alternatives.
    if (!r) r = parseTokens(b, 0, ORA_FLASHBACK, ORA_ARCHIVE);
    if (!r) r = parseTokens(b, 0, ORA_ON, ORA_COMMIT, ORA_REFRESH);
    if (!r) r = parseTokens(b, 0, ORA_QUERY, ORA_REWRITE);
    if (!r) r = consumeToken(b, ORA_UNDER);
    if (!r) r = consumeToken(b, ORA_INSERT);
    if (!r) r = consumeToken(b, ORA_ALTER);
    if (!r) r = consumeToken(b, ORA_DELETE);
    if (!r) r = consumeToken(b, ORA_SELECT);
    if (!r) r = consumeToken(b, ORA_UPDATE);
    if (!r) r = consumeToken(b, ORA_DEBUG);
    if (!r) r = consumeToken(b, ORA_INDEX);
    if (!r) r = consumeToken(b, ORA_REFERENCES);
    // MERGE VIEW is tried before plain MERGE, so the longer form wins; the reverse order would
    // match MERGE and leave VIEW unconsumed.
    if (!r) r = parseTokens(b, 0, ORA_MERGE, ORA_VIEW);
    if (!r) r = consumeToken(b, ORA_MERGE);
    if (!r) r = parseTokens(b, 0, ORA_KEEP, ORA_SEQUENCE);
    if (!r) r = parseTokens(b, 0, ORA_INHERIT, ORA_PRIVILEGES);
    if (!r) r = parseTokens(b, 0, ORA_TRANSLATE, ORA_SQL);
    // Not pinned: with no match the section rolls back.
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // OPEN identified_by_clause container_clause?
  static boolean open_keystore_tail(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "open_keystore_tail")) return false;
    // Quick reject unless OPEN is next.
    if (!nextTokenIs(b, ORA_OPEN)) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeToken(b, ORA_OPEN);
    // Pinned on OPEN; IDENTIFIED BY is required and the container clause is optional.
    p = r; // pin = 1
    r = r && report_error_(b, identified_by_clause(b, l + 1));
    r = p && open_keystore_tail_2(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // container_clause?
  private static boolean open_keystore_tail_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "open_keystore_tail_2")) return false;
    OraDdl2Parsing.container_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // SET KEYSTORE (open_keystore_tail | close_keystore_tail)
  static boolean open_or_close_keystore(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "open_or_close_keystore")) return false;
    // Quick reject unless SET is next.
    if (!nextTokenIs(b, ORA_SET)) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    // Pin 2: SET KEYSTORE must both match before the rule commits, so SET KEY and SET TAG roll
    // back here and reach key_management_clauses.
    r = consumeTokens(b, 2, ORA_SET, ORA_KEYSTORE);
    p = r; // pin = 2
    r = r && open_or_close_keystore_2(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // open_keystore_tail | close_keystore_tail
  private static boolean open_or_close_keystore_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "open_or_close_keystore_2")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // OPEN and CLOSE start the two tails, so at most one gets past its first token.
    r = open_keystore_tail(b, l + 1);
    if (!r) r = close_keystore_tail(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // analyze_statement
  //   | associate_statistics_statement
  //   | audit_statement
  //   | noaudit_statement
  //   | comment_statement
  //   | commit_statement
  //   | disassociate_statistics_statement
  //   | administer_key_management_statement
  //   | explain_statement
  //   | flashback_statement
  //   | lock_table_statement
  //   | purge_statement
  //   | rollback_statement
  //   | savepoint_statement
  //   | set_statement
  public static boolean other_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "other_statement")) return false;
    // Produces an ORA_OTHER_STATEMENT node. The _COLLAPSE_ modifier, instead of _NONE_, lets
    // exit_section_ fold this wrapper into the matched statement's node rather than always nesting
    // it.
    Marker m = enter_section_(b, l, _COLLAPSE_, ORA_OTHER_STATEMENT, "<other statement>");
    boolean r;
    // Each alternative checks its own first keyword: ANALYZE, ASSOCIATE, AUDIT, NOAUDIT, COMMENT,
    // COMMIT, DISASSOCIATE, ADMINISTER, EXPLAIN, FLASHBACK, LOCK, PURGE, ROLLBACK, SAVEPOINT and
    // SET. At most one gets past its lookahead, so the order only affects how many checks run.
    r = analyze_statement(b, l + 1);
    if (!r) r = associate_statistics_statement(b, l + 1);
    if (!r) r = audit_statement(b, l + 1);
    if (!r) r = noaudit_statement(b, l + 1);
    if (!r) r = comment_statement(b, l + 1);
    if (!r) r = commit_statement(b, l + 1);
    if (!r) r = disassociate_statistics_statement(b, l + 1);
    if (!r) r = administer_key_management_statement(b, l + 1);
    if (!r) r = explain_statement(b, l + 1);
    if (!r) r = flashback_statement(b, l + 1);
    if (!r) r = lock_table_statement(b, l + 1);
    if (!r) r = purge_statement(b, l + 1);
    if (!r) r = rollback_statement(b, l + 1);
    if (!r) r = savepoint_statement(b, l + 1);
    if (!r) r = set_statement(b, l + 1);
    // Not pinned: with no match the marker rolls back and the caller sees false.
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // string | identifier
  static boolean password_value(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "password_value")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // A string literal is tried first, then a bare identifier.
    r = parseString(b, l + 1);
    if (!r) r = consumeIdentifier(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // PURGE purge_target_clause
  public static boolean purge_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "purge_statement")) return false;
    // Quick reject unless PURGE is next.
    if (!nextTokenIs(b, ORA_PURGE)) return false;
    Marker m = enter_section_(b, l, _NONE_, ORA_PURGE_STATEMENT, null);
    boolean r, p;
    r = consumeToken(b, ORA_PURGE);
    // Pinned on PURGE: an unknown target is reported inside the ORA_PURGE_STATEMENT node.
    p = r; // pin = 1
    r = r && purge_target_clause(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }
  /**
   * Constraint-reference element parser for the SET CONSTRAINTS list in set_statement_tail_0_1.
   */
  static final GeneratedParserUtilBase.Parser constraint_ref_parser_ = new GeneratedParserUtilBase.Parser() {
      @Override
      public boolean parse(final PsiBuilder builder_, final int level_) {
        return parseReference(builder_, level_ + 1, SqlCompositeElementTypes.SQL_CONSTRAINT_REFERENCE);
      }
    };


  /* ********************************************************** */
  // ORA_TABLE table_ref | ORA_INDEX index_ref | ORA_RECYCLEBIN | ORA_DBA_RECYCLEBIN | ORA_TABLESPACE tablespace_ref [ORA_USER user_ref]
  static boolean purge_target_clause(final PsiBuilder builder_, final int level_) {
    if (!recursion_guard_(builder_, level_, "purge_target_clause")) return false;
    boolean result_;
    Marker marker_ = enter_section_(builder_);
    // TABLE, INDEX, RECYCLEBIN, DBA_RECYCLEBIN and TABLESPACE start the five targets, so at most
    // one gets past its first token.
    result_ = purge_target_clause_0(builder_, level_ + 1);
    if (!result_) result_ = purge_target_clause_1(builder_, level_ + 1);
    if (!result_) result_ = consumeToken(builder_, ORA_RECYCLEBIN);
    if (!result_) result_ = consumeToken(builder_, ORA_DBA_RECYCLEBIN);
    if (!result_) result_ = purge_target_clause_4(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // ORA_TABLE table_ref
  private static boolean purge_target_clause_0(final PsiBuilder builder_, final int level_) {
    if (!recursion_guard_(builder_, level_, "purge_target_clause_0")) return false;
    boolean result_;
    Marker marker_ = enter_section_(builder_);
    result_ = consumeToken(builder_, ORA_TABLE);
    // TABLE without a table reference rolls back.
    result_ = result_ && parseReference(builder_, level_ + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // ORA_INDEX index_ref
  private static boolean purge_target_clause_1(final PsiBuilder builder_, final int level_) {
    if (!recursion_guard_(builder_, level_, "purge_target_clause_1")) return false;
    boolean result_;
    Marker marker_ = enter_section_(builder_);
    result_ = consumeToken(builder_, ORA_INDEX);
    // INDEX without an index reference rolls back.
    result_ = result_ && parseReference(builder_, level_ + 1, SqlCompositeElementTypes.SQL_INDEX_REFERENCE);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // ORA_TABLESPACE tablespace_ref [ORA_USER user_ref]
  private static boolean purge_target_clause_4(final PsiBuilder builder_, final int level_) {
    if (!recursion_guard_(builder_, level_, "purge_target_clause_4")) return false;
    boolean result_;
    Marker marker_ = enter_section_(builder_);
    result_ = consumeToken(builder_, ORA_TABLESPACE);
    result_ = result_ && parseReference(builder_, level_ + 1, SqlCompositeElementTypes.SQL_TABLESPACE_REFERENCE);
    // The USER part is optional, so TABLESPACE ts alone matches.
    result_ = result_ && purge_target_clause_4_2(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // [ORA_USER user_ref]
  private static boolean purge_target_clause_4_2(final PsiBuilder builder_, final int level_) {
    if (!recursion_guard_(builder_, level_, "purge_target_clause_4_2")) return false;
    purge_target_clause_4_2_0(builder_, level_ + 1);
    return true;
  }

  // ORA_USER user_ref
  private static boolean purge_target_clause_4_2_0(final PsiBuilder builder_, final int level_) {
    if (!recursion_guard_(builder_, level_, "purge_target_clause_4_2_0")) return false;
    boolean result_;
    Marker marker_ = enter_section_(builder_);
    result_ = consumeToken(builder_, ORA_USER);
    // USER without a user reference rolls back, and the optional wrapper leaves USER unconsumed.
    result_ = result_ && parseReference(builder_, level_ + 1, SqlCompositeElementTypes.SQL_USER_REFERENCE);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  /* ********************************************************** */
  // ORA_RESTORE ORA_POINT restore_point_ref
  static boolean restore_point_clause(final PsiBuilder builder_, final int level_) {
    if (!recursion_guard_(builder_, level_, "restore_point_clause")) return false;
    // Quick reject unless RESTORE is next; flashback branches use this to fall through quickly.
    if (!nextTokenIs(builder_, ORA_RESTORE)) return false;
    boolean result_;
    boolean pinned_;
    Marker marker_ = enter_section_(builder_, level_, _NONE_);
    // Pin 1: RESTORE commits the clause, and a missing POINT is reported.
    result_ = consumeTokens(builder_, 1, ORA_RESTORE, ORA_POINT);
    pinned_ = result_;
    // The restore point name uses the Oracle-specific ORA_RESTORE_POINT_REFERENCE type.
    result_ = result_ && parseReference(builder_, level_ + 1, OracleElementTypes.Extra.ORA_RESTORE_POINT_REFERENCE);
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  /* ********************************************************** */
  // ORA_ROLLBACK [ORA_WORK] [ORA_TO [ORA_SAVEPOINT] savepoint_ref | ORA_FORCE string]
  public static boolean rollback_statement(final PsiBuilder builder_, final int level_) {
    if (!recursion_guard_(builder_, level_, "rollback_statement")) return false;
    // Quick reject unless ROLLBACK is next.
    if (!nextTokenIs(builder_, ORA_ROLLBACK)) return false;
    boolean result_;
    boolean pinned_;
    Marker marker_ = enter_section_(builder_, level_, _NONE_, ORA_ROLLBACK_STATEMENT, null);
    result_ = consumeToken(builder_, ORA_ROLLBACK);
    // Pinned on ROLLBACK; both remaining parts are optional, so ROLLBACK alone is a complete
    // statement.
    pinned_ = result_; // pin = 1
    // WORK is optional, so this report_error_ never fires.
    result_ = result_ && report_error_(builder_, rollback_statement_1(builder_, level_ + 1));
    result_ = pinned_ && rollback_statement_2(builder_, level_ + 1) && result_;
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // [ORA_WORK]
  private static boolean rollback_statement_1(final PsiBuilder builder_, final int level_) {
    if (!recursion_guard_(builder_, level_, "rollback_statement_1")) return false;
    consumeToken(builder_, ORA_WORK);
    return true;
  }

  // [ORA_TO [ORA_SAVEPOINT] savepoint_ref | ORA_FORCE string]
  private static boolean rollback_statement_2(final PsiBuilder builder_, final int level_) {
    if (!recursion_guard_(builder_, level_, "rollback_statement_2")) return false;
    rollback_statement_2_0(builder_, level_ + 1);
    return true;
  }

  // ORA_TO [ORA_SAVEPOINT] savepoint_ref | ORA_FORCE string
  private static boolean rollback_statement_2_0(final PsiBuilder builder_, final int level_) {
    if (!recursion_guard_(builder_, level_, "rollback_statement_2_0")) return false;
    boolean result_;
    Marker marker_ = enter_section_(builder_);
    // TO [SAVEPOINT] name is tried first, then FORCE 'string'. Example: ROLLBACK WORK TO SAVEPOINT
    // sp1 takes the first branch.
    result_ = rollback_statement_2_0_0(builder_, level_ + 1);
    if (!result_) result_ = rollback_statement_2_0_1(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // ORA_TO [ORA_SAVEPOINT] savepoint_ref
  private static boolean rollback_statement_2_0_0(final PsiBuilder builder_, final int level_) {
    if (!recursion_guard_(builder_, level_, "rollback_statement_2_0_0")) return false;
    boolean result_;
    Marker marker_ = enter_section_(builder_);
    result_ = consumeToken(builder_, ORA_TO);
    // The optional SAVEPOINT keyword is consumed before the reference is parsed, so ROLLBACK TO
    // sp1 and ROLLBACK TO SAVEPOINT sp1 both match.
    result_ = result_ && rollback_statement_2_0_0_1(builder_, level_ + 1);
    result_ = result_ && parseReference(builder_, level_ + 1, SqlCompositeElementTypes.SQL_SAVEPOINT_REFERENCE);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // [ORA_SAVEPOINT]
  private static boolean rollback_statement_2_0_0_1(final PsiBuilder builder_, final int level_) {
    if (!recursion_guard_(builder_, level_, "rollback_statement_2_0_0_1")) return false;
    consumeToken(builder_, ORA_SAVEPOINT);
    return true;
  }

  // ORA_FORCE string
  private static boolean rollback_statement_2_0_1(final PsiBuilder builder_, final int level_) {
    if (!recursion_guard_(builder_, level_, "rollback_statement_2_0_1")) return false;
    boolean result_;
    Marker marker_ = enter_section_(builder_);
    result_ = consumeToken(builder_, ORA_FORCE);
    // FORCE without a string rolls back FORCE.
    result_ = result_ && parseString(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  /* ********************************************************** */
  // ORA_SAVEPOINT savepoint_ref
  public static boolean savepoint_statement(final PsiBuilder builder_, final int level_) {
    if (!recursion_guard_(builder_, level_, "savepoint_statement")) return false;
    // Quick reject unless SAVEPOINT is next.
    if (!nextTokenIs(builder_, ORA_SAVEPOINT)) return false;
    boolean result_;
    // Unlike the other statement rules, this uses a plain unpinned section and sets the node type
    // at exit: SAVEPOINT without a parsable name rolls back entirely, and other_statement then
    // tries set_statement.
    Marker marker_ = enter_section_(builder_);
    result_ = consumeToken(builder_, ORA_SAVEPOINT);
    result_ = result_ && parseReference(builder_, level_ + 1, SqlCompositeElementTypes.SQL_SAVEPOINT_REFERENCE);
    // On success the marker becomes an ORA_SAVEPOINT_STATEMENT node; on failure it is rolled back.
    exit_section_(builder_, marker_, ORA_SAVEPOINT_STATEMENT, result_);
    return result_;
  }

  /* ********************************************************** */
  // ORA_SCN | ORA_TIMESTAMP
  static boolean scn_timestamp(final PsiBuilder builder_, final int level_) {
    if (!recursion_guard_(builder_, level_, "scn_timestamp")) return false;
    // Only SCN or TIMESTAMP can start this rule.
    if (!nextTokenIs(builder_, "", ORA_SCN, ORA_TIMESTAMP)) return false;
    boolean result_;
    Marker marker_ = enter_section_(builder_);
    result_ = consumeToken(builder_, ORA_SCN);
    if (!result_) result_ = consumeToken(builder_, ORA_TIMESTAMP);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  /* ********************************************************** */
  // add_update_secret | delete_secret
  static boolean secret_management_clauses(final PsiBuilder builder_, final int level_) {
    if (!recursion_guard_(builder_, level_, "secret_management_clauses")) return false;
    boolean result_;
    Marker marker_ = enter_section_(builder_);
    // add_update_secret checks for ADD or UPDATE and delete_secret for DELETE, so at most one of
    // them gets past its first token.
    result_ = add_update_secret(builder_, level_ + 1);
    if (!result_) result_ = delete_secret(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  /* ********************************************************** */
  // ORA_SET encryption_key using_tag_clause? identified_by_clause
  //   (ORA_REVERSE ORA_MIGRATE ORA_USING password_value
  //   | ORA_MIGRATE ORA_USING password_value with_backup_clause?
  //   | with_backup_clause? container_clause?)
  static boolean set_key_migrate_or_reverse_migrate_key(final PsiBuilder builder_, final int level_) {
    if (!recursion_guard_(builder_, level_, "set_key_migrate_or_reverse_migrate_key")) return false;
    // Quick reject unless SET is next.
    if (!nextTokenIs(builder_, ORA_SET)) return false;
    boolean result_;
    boolean pinned_;
    Marker marker_ = enter_section_(builder_, level_, _NONE_);
    result_ = consumeToken(builder_, ORA_SET);
    // The pin is after SET and encryption_key. SET followed by neither ENCRYPTION nor KEY rolls
    // back, so set_key_tag can still claim SET TAG.
    result_ = result_ && encryption_key(builder_, level_ + 1);
    pinned_ = result_; // pin = 2
    // The optional USING TAG wrapper always returns true, so this report_error_ never fires.
    result_ = result_ && report_error_(builder_, set_key_migrate_or_reverse_migrate_key_2(builder_, level_ + 1));
    // IDENTIFIED BY is required before the migrate or backup tail.
    result_ = pinned_ && report_error_(builder_, identified_by_clause(builder_, level_ + 1)) && result_;
    // Example: SET KEY IDENTIFIED BY p WITH BACKUP takes the third tail form.
    result_ = pinned_ && set_key_migrate_or_reverse_migrate_key_4(builder_, level_ + 1) && result_;
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // using_tag_clause?
  private static boolean set_key_migrate_or_reverse_migrate_key_2(final PsiBuilder builder_, final int level_) {
    if (!recursion_guard_(builder_, level_, "set_key_migrate_or_reverse_migrate_key_2")) return false;
    using_tag_clause(builder_, level_ + 1);
    return true;
  }

  // ORA_REVERSE ORA_MIGRATE ORA_USING password_value | ORA_MIGRATE ORA_USING password_value with_backup_clause? | with_backup_clause? container_clause?
  private static boolean set_key_migrate_or_reverse_migrate_key_4(final PsiBuilder builder_, final int level_) {
    if (!recursion_guard_(builder_, level_, "set_key_migrate_or_reverse_migrate_key_4")) return false;
    boolean result_;
    Marker marker_ = enter_section_(builder_);
    // REVERSE MIGRATE first, then MIGRATE, else the optional backup and container pair. That pair
    // always succeeds, so this group never fails.
    result_ = set_key_migrate_or_reverse_migrate_key_4_0(builder_, level_ + 1);
    if (!result_) result_ = set_key_migrate_or_reverse_migrate_key_4_1(builder_, level_ + 1);
    if (!result_) result_ = set_key_migrate_or_reverse_migrate_key_4_2(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // ORA_REVERSE ORA_MIGRATE ORA_USING password_value
  private static boolean set_key_migrate_or_reverse_migrate_key_4_0(final PsiBuilder builder_, final int level_) {
    if (!recursion_guard_(builder_, level_, "set_key_migrate_or_reverse_migrate_key_4_0")) return false;
    boolean result_;
    boolean pinned_;
    Marker marker_ = enter_section_(builder_, level_, _NONE_);
    // Pin 2: REVERSE MIGRATE must both match before the form commits; REVERSE alone rolls back.
    // USING is then required and reported if missing.
    result_ = consumeTokens(builder_, 2, ORA_REVERSE, ORA_MIGRATE, ORA_USING);
    pinned_ = result_;
    // The migration password follows USING.
    result_ = result_ && password_value(builder_, level_ + 1);
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // ORA_MIGRATE ORA_USING password_value with_backup_clause?
  private static boolean set_key_migrate_or_reverse_migrate_key_4_1(final PsiBuilder builder_, final int level_) {
    if (!recursion_guard_(builder_, level_, "set_key_migrate_or_reverse_migrate_key_4_1")) return false;
    boolean result_;
    boolean pinned_;
    Marker marker_ = enter_section_(builder_, level_, _NONE_);
    // Pin 1: MIGRATE commits this form, and a missing USING is reported.
    result_ = consumeTokens(builder_, 1, ORA_MIGRATE, ORA_USING);
    pinned_ = result_;
    result_ = result_ && report_error_(builder_, password_value(builder_, level_ + 1));
    result_ = pinned_ && set_key_migrate_or_reverse_migrate_key_4_1_3(builder_, level_ + 1) && result_;
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // with_backup_clause?
  private static boolean set_key_migrate_or_reverse_migrate_key_4_1_3(final PsiBuilder builder_, final int level_) {
    if (!recursion_guard_(builder_, level_, "set_key_migrate_or_reverse_migrate_key_4_1_3")) return false;
    with_backup_clause(builder_, level_ + 1);
    return true;
  }

  // with_backup_clause? container_clause?
  private static boolean set_key_migrate_or_reverse_migrate_key_4_2(final PsiBuilder builder_, final int level_) {
    if (!recursion_guard_(builder_, level_, "set_key_migrate_or_reverse_migrate_key_4_2")) return false;
    boolean result_;
    Marker marker_ = enter_section_(builder_);
    // Both parts are optional, so this branch always succeeds, possibly consuming nothing.
    result_ = set_key_migrate_or_reverse_migrate_key_4_2_0(builder_, level_ + 1);
    result_ = result_ && set_key_migrate_or_reverse_migrate_key_4_2_1(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // with_backup_clause?
  private static boolean set_key_migrate_or_reverse_migrate_key_4_2_0(final PsiBuilder builder_, final int level_) {
    if (!recursion_guard_(builder_, level_, "set_key_migrate_or_reverse_migrate_key_4_2_0")) return false;
    with_backup_clause(builder_, level_ + 1);
    return true;
  }

  // container_clause?
  private static boolean set_key_migrate_or_reverse_migrate_key_4_2_1(final PsiBuilder builder_, final int level_) {
    if (!recursion_guard_(builder_, level_, "set_key_migrate_or_reverse_migrate_key_4_2_1")) return false;
    OraDdl2Parsing.container_clause(builder_, level_ + 1);
    return true;
  }

  /* ********************************************************** */
  // ORA_SET ORA_TAG string ORA_FOR string identified_by_clause with_backup_clause?
  static boolean set_key_tag(final PsiBuilder builder_, final int level_) {
    if (!recursion_guard_(builder_, level_, "set_key_tag")) return false;
    // Quick reject unless SET is next.
    if (!nextTokenIs(builder_, ORA_SET)) return false;
    boolean result_;
    boolean pinned_;
    Marker marker_ = enter_section_(builder_, level_, _NONE_);
    // Pin 2: SET TAG must both match; SET followed by anything else rolls back.
    result_ = consumeTokens(builder_, 2, ORA_SET, ORA_TAG);
    pinned_ = result_;
    // The tag and the key identifier after FOR are both string literals.
    result_ = result_ && report_error_(builder_, parseString(builder_, level_ + 1));
    result_ = pinned_ && report_error_(builder_, consumeToken(builder_, ORA_FOR)) && result_;
    result_ = pinned_ && report_error_(builder_, parseString(builder_, level_ + 1)) && result_;
    // IDENTIFIED BY is required; the optional WITH BACKUP follows.
    result_ = pinned_ && report_error_(builder_, identified_by_clause(builder_, level_ + 1)) && result_;
    result_ = pinned_ && set_key_tag_6(builder_, level_ + 1) && result_;
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // with_backup_clause?
  private static boolean set_key_tag_6(final PsiBuilder builder_, final int level_) {
    if (!recursion_guard_(builder_, level_, "set_key_tag_6")) return false;
    with_backup_clause(builder_, level_ + 1);
    return true;
  }

  /* ********************************************************** */
  // ORA_SET set_statement_tail
  public static boolean set_statement(final PsiBuilder builder_, final int level_) {
    if (!recursion_guard_(builder_, level_, "set_statement")) return false;
    // Quick reject unless SET is next.
    if (!nextTokenIs(builder_, ORA_SET)) return false;
    boolean result_;
    boolean pinned_;
    Marker marker_ = enter_section_(builder_, level_, _NONE_, ORA_SET_STATEMENT, null);
    result_ = consumeToken(builder_, ORA_SET);
    // Pinned on SET. It is the last alternative in other_statement and the only one starting with
    // SET, so any statement beginning with SET is claimed here, with errors if no tail matches.
    pinned_ = result_; // pin = 1
    result_ = result_ && set_statement_tail(builder_, level_ + 1);
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  /* ********************************************************** */
  // (ORA_CONSTRAINTS | ORA_CONSTRAINT) (ORA_ALL | comma_list[constraint_ref]) (ORA_IMMEDIATE | ORA_DEFERRED)
  //   | other SET forms
  static boolean set_statement_tail(final PsiBuilder builder_, final int level_) {
    if (!recursion_guard_(builder_, level_, "set_statement_tail")) return false;
    boolean result_;
    Marker marker_ = enter_section_(builder_);
    // The CONSTRAINT(S), ROLE and TRANSACTION forms start with different keywords.
    result_ = set_statement_tail_0(builder_, level_ + 1);
    if (!result_) result_ = set_statement_tail_1(builder_, level_ + 1);
    if (!result_) result_ = set_statement_tail_2(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // (ORA_CONSTRAINTS | ORA_CONSTRAINT) (ORA_ALL | comma_list[constraint_ref]) (ORA_IMMEDIATE | ORA_DEFERRED)
  private static boolean set_statement_tail_0(final PsiBuilder builder_, final int level_) {
    if (!recursion_guard_(builder_, level_, "set_statement_tail_0")) return false;
    boolean result_;
    boolean pinned_;
    Marker marker_ = enter_section_(builder_, level_, _NONE_);
    result_ = set_statement_tail_0_0(builder_, level_ + 1);
    // Pinned on CONSTRAINT or CONSTRAINTS. Example: SET CONSTRAINTS ALL DEFERRED reads ALL, then
    // DEFERRED.
    pinned_ = result_; // pin = 1
    // The ALL or list part is wrapped in report_error_, so a missing list is recorded and
    // IMMEDIATE or DEFERRED is still looked for.
    result_ = result_ && report_error_(builder_, set_statement_tail_0_1(builder_, level_ + 1));
    result_ = pinned_ && set_statement_tail_0_2(builder_, level_ + 1) && result_;
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // ORA_CONSTRAINTS | ORA_CONSTRAINT
  private static boolean set_statement_tail_0_0(final PsiBuilder builder_, final int level_) {
    if (!recursion_guard_(builder_, level_, "set_statement_tail_0_0")) return false;
    boolean result_;
    Marker marker_ = enter_section_(builder_);
    result_ = consumeToken(builder_, ORA_CONSTRAINTS);
    if (!result_) result_ = consumeToken(builder_, ORA_CONSTRAINT);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // ORA_ALL | comma_list[constraint_ref]
  private static boolean set_statement_tail_0_1(final PsiBuilder builder_, final int level_) {
    if (!recursion_guard_(builder_, level_, "set_statement_tail_0_1")) return false;
    boolean result_;
    Marker marker_ = enter_section_(builder_);
    // ALL is tried before the constraint list.
    result_ = consumeToken(builder_, ORA_ALL);
    if (!result_) result_ = OraGeneratedParser.comma_list(builder_, level_ + 1, constraint_ref_parser_);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // ORA_IMMEDIATE | ORA_DEFERRED
  private static boolean set_statement_tail_0_2(final PsiBuilder builder_, final int level_) {
    if (!recursion_guard_(builder_, level_, "set_statement_tail_0_2")) return false;
    boolean result_;
    Marker marker_ = enter_section_(builder_);
    result_ = consumeToken(builder_, ORA_IMMEDIATE);
    // DEFERRED is tried only if IMMEDIATE did not match.
    if (!result_) result_ = consumeToken(builder_, ORA_DEFERRED);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }
  /**
   * Wraps one role entry, a role name with optional IDENTIFIED BY, for the SET ROLE list.
   */
  static final Parser set_statement_tail_1_1_2_0_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return set_statement_tail_1_1_2_0(b, l + 1);
    }
  };

  /**
   * ROLE followed by ALL [EXCEPT roles], NONE or a role list; pinned on ROLE, so a missing role
   * part is reported.
   */
  private static boolean set_statement_tail_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_statement_tail_1")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeToken(b, ORA_ROLE);
    p = r;
    r = r && set_statement_tail_1_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ORA_ALL (ORA_EXCEPT comma_list[role_ref_parser_])? | ORA_NONE | comma_list[set_statement_tail_1_1_2_0_parser_]
  private static boolean set_statement_tail_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_statement_tail_1_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // ALL form first, then NONE, then the list of role entries. Example: SET ROLE r1 IDENTIFIED BY
    // p, r2 takes the list branch with two entries.
    r = set_statement_tail_1_1_0(b, l + 1);
    if (!r) r = consumeToken(b, ORA_NONE);
    if (!r) r = comma_list(b, l + 1, set_statement_tail_1_1_2_0_parser_);
    exit_section_(b, m, null, r);
    return r;
  }

  // ORA_ALL (ORA_EXCEPT comma_list[role_ref_parser_])?
  private static boolean set_statement_tail_1_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_statement_tail_1_1_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORA_ALL);
    // Pinned on ALL, so the optional EXCEPT part cannot undo it.
    p = r;
    r = r && set_statement_tail_1_1_0_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (EXCEPT comma_list[role_ref_parser_])?
  private static boolean set_statement_tail_1_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_statement_tail_1_1_0_1")) return false;
    set_statement_tail_1_1_0_1_0(b, l + 1);
    return true;
  }

  // EXCEPT comma_list[role_ref_parser_]
  private static boolean set_statement_tail_1_1_0_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_statement_tail_1_1_0_1_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // Pinned on EXCEPT; roles are read through OraDdl2Parsing.role_ref_parser_.
    r = consumeToken(b, ORA_EXCEPT);
    p = r;
    r = r && comma_list(b, l + 1, role_ref_parser_);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // role_ref identified_by_clause?
  private static boolean set_statement_tail_1_1_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_statement_tail_1_1_2_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = parseReference(b, l + 1, SqlCompositeElementTypes.SQL_ROLE_REFERENCE);
    // Pinned on the role name, so the optional IDENTIFIED BY clause cannot undo a matched name.
    p = r;
    r = r && set_statement_tail_1_1_2_0_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // identified_by_clause?
  private static boolean set_statement_tail_1_1_2_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_statement_tail_1_1_2_0_1")) return false;
    identified_by_clause(b, l + 1);
    return true;
  }

  /**
   * TRANSACTION, then either a mode with an optional NAME or a NAME alone; pinned on TRANSACTION.
   */
  private static boolean set_statement_tail_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_statement_tail_2")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeToken(b, ORA_TRANSACTION);
    p = r;
    r = r && set_statement_tail_2_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // set_statement_tail_2_1_0 | set_statement_tail_2_1_1
  private static boolean set_statement_tail_2_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_statement_tail_2_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Mode-first branch before the NAME-only branch. SET TRANSACTION NAME 'x' fails all three mode
    // starts (READ, ISOLATION, USE), so the first branch rolls back unpinned and the second takes
    // it.
    r = set_statement_tail_2_1_0(b, l + 1);
    if (!r) r = set_statement_tail_2_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // set_statement_tail_2_1_0_0 set_statement_tail_2_1_0_1
  private static boolean set_statement_tail_2_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_statement_tail_2_1_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = set_statement_tail_2_1_0_0(b, l + 1);
    // Pinned once a mode matched, so the optional NAME part cannot undo it.
    p = r;
    r = r && set_statement_tail_2_1_0_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ORA_READ ORA_ONLY | ORA_READ ORA_WRITE | ORA_ISOLATION ORA_LEVEL (ORA_SERIALIZABLE | ORA_READ ORA_COMMITTED) | ORA_USE ORA_ROLLBACK ORA_SEGMENT rollback_segment_reference
  private static boolean set_statement_tail_2_1_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_statement_tail_2_1_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = set_statement_tail_2_1_0_0_0(b, l + 1);
    if (!r) r = set_statement_tail_2_1_0_0_1(b, l + 1);
    if (!r) r = set_statement_tail_2_1_0_0_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ORA_READ (ORA_ONLY | ORA_WRITE)
  private static boolean set_statement_tail_2_1_0_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_statement_tail_2_1_0_0_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // Pinned on READ: READ followed by neither ONLY nor WRITE is reported.
    r = consumeToken(b, ORA_READ);
    p = r;
    r = r && set_statement_tail_2_1_0_0_0_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ORA_ONLY | ORA_WRITE
  private static boolean set_statement_tail_2_1_0_0_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_statement_tail_2_1_0_0_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_ONLY);
    if (!r) r = consumeToken(b, ORA_WRITE);
    exit_section_(b, m, null, r);
    return r;
  }

  // ORA_ISOLATION ORA_LEVEL (ORA_SERIALIZABLE | ORA_READ ORA_COMMITTED)
  private static boolean set_statement_tail_2_1_0_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_statement_tail_2_1_0_0_1")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // Pin 1: ISOLATION commits this form, and a missing LEVEL is reported.
    r = consumeTokens(b, 1, ORA_ISOLATION, ORA_LEVEL);
    p = r;
    r = r && set_statement_tail_2_1_0_0_1_2(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ORA_SERIALIZABLE | ORA_READ ORA_COMMITTED
  private static boolean set_statement_tail_2_1_0_0_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_statement_tail_2_1_0_0_1_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_SERIALIZABLE);
    // parseTokens with pin 1: READ commits even if COMMITTED is missing, which is then reported.
    if (!r) r = parseTokens(b, 1, ORA_READ, ORA_COMMITTED);
    exit_section_(b, m, null, r);
    return r;
  }

  // ORA_USE ORA_ROLLBACK ORA_SEGMENT rollback_segment_reference
  private static boolean set_statement_tail_2_1_0_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_statement_tail_2_1_0_0_2")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // Pin 1: USE commits this form; ROLLBACK SEGMENT and the segment name follow.
    r = consumeTokens(b, 1, ORA_USE, ORA_ROLLBACK, ORA_SEGMENT);
    p = r;
    // The segment name uses the Oracle-specific ORA_ROLLBACK_SEGMENT_REFERENCE type.
    r = r && parseReference(b, l + 1, OracleElementTypes.Extra.ORA_ROLLBACK_SEGMENT_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (ORA_NAME string)?
  private static boolean set_statement_tail_2_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_statement_tail_2_1_0_1")) return false;
    // Result ignored: NAME after the mode is optional.
    set_statement_tail_2_1_0_1_0(b, l + 1);
    return true;
  }

  // ORA_NAME string
  private static boolean set_statement_tail_2_1_0_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_statement_tail_2_1_0_1_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORA_NAME);
    // Pinned on NAME: a missing string is reported.
    p = r;
    r = r && parseString(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ORA_NAME string
  private static boolean set_statement_tail_2_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_statement_tail_2_1_1")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORA_NAME);
    // Pinned on NAME, so SET TRANSACTION NAME with no string is reported rather than rolled back.
    p = r;
    r = r && parseString(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * Optional SIZE n that always returns true, so no caller ever fails on it.
   */
  static boolean size_number_opt(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "size_number_opt")) return false;
    size_number_opt_0(b, l + 1);
    return true;
  }

  // ORA_SIZE number
  private static boolean size_number_opt_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "size_number_opt_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Unpinned: SIZE without a number rolls back SIZE, and the wrapper still succeeds.
    r = consumeToken(b, ORA_SIZE);
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // ORA_ALTER
  //                    | ORA_AUDIT
  //                    | ORA_COMMENT
  //                    | ORA_DELETE
  //                    | ORA_FLASHBACK
  //                    | ORA_GRANT
  //                    | ORA_INDEX
  //                    | ORA_INSERT
  //                    | ORA_LOCK
  //                    | ORA_RENAME
  //                    | ORA_SELECT
  //                    | ORA_UPDATE
  //                    | ORA_EXECUTE
  //                    | ORA_READ
  static boolean sql_operation(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "sql_operation")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Single-token alternatives, each consumed only on a match, so first match wins and the order
    // does not change the outcome.
    r = consumeToken(b, ORA_ALTER);
    if (!r) r = consumeToken(b, ORA_AUDIT);
    if (!r) r = consumeToken(b, ORA_COMMENT);
    if (!r) r = consumeToken(b, ORA_DELETE);
    if (!r) r = consumeToken(b, ORA_FLASHBACK);
    if (!r) r = consumeToken(b, ORA_GRANT);
    if (!r) r = consumeToken(b, ORA_INDEX);
    if (!r) r = consumeToken(b, ORA_INSERT);
    if (!r) r = consumeToken(b, ORA_LOCK);
    if (!r) r = consumeToken(b, ORA_RENAME);
    if (!r) r = consumeToken(b, ORA_SELECT);
    if (!r) r = consumeToken(b, ORA_UPDATE);
    if (!r) r = consumeToken(b, ORA_EXECUTE);
    if (!r) r = consumeToken(b, ORA_READ);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // ORA_ALTER ORA_SYSTEM
  //                                 | ORA_CLUSTER
  //                                 | ORA_CONTEXT
  //                                 | ORA_DATABASE ORA_LINK
  //                                 | ORA_DIMENSION
  //                                 | ORA_DIRECTORY
  //                                 | ORA_INDEX
  //                                 | ORA_MATERIALIZED ORA_VIEW
  //                                 | ORA_NOT ORA_EXISTS
  //                                 | ORA_OUTLINE
  //                                 | ORA_PROCEDURE
  //                                 | ORA_PROFILE
  //                                 | ORA_PUBLIC ORA_DATABASE ORA_LINK
  //                                 | ORA_PUBLIC ORA_SYNONYM
  //                                 | ORA_ROLE
  //                                 | ORA_ROLLBACK ORA_SEGMENT
  //                                 | ORA_SEQUENCE
  //                                 | ORA_SESSION
  //                                 | ORA_SYNONYM
  //                                 | ORA_SYSTEM ORA_AUDIT
  //                                 | ORA_SYSTEM ORA_GRANT
  //                                 | ORA_TABLESPACE
  //                                 | ORA_TABLE
  //                                 | ORA_TRIGGER
  //                                 | ORA_TYPE
  //                                 | ORA_USER
  //                                 | ORA_VIEW
  //                                 | ORA_ALTER ORA_SEQUENCE
  //                                 | ORA_ALTER ORA_TABLE
  //                                 | ORA_COMMENT ORA_TABLE
  //                                 | ORA_DELETE ORA_TABLE
  //                                 | ORA_EXECUTE ORA_PROCEDURE
  //                                 | ORA_GRANT ORA_DIRECTORY
  //                                 | ORA_GRANT ORA_PROCEDURE
  //                                 | ORA_GRANT ORA_SEQUENCE
  //                                 | ORA_GRANT ORA_TABLE
  //                                 | ORA_GRANT ORA_TYPE
  //                                 | ORA_INSERT ORA_TABLE
  //                                 | ORA_LOCK ORA_TABLE
  //                                 | ORA_SELECT ORA_SEQUENCE
  //                                 | ORA_SELECT ORA_TABLE
  //                                 | ORA_UPDATE ORA_TABLE
  static boolean sql_statement_shortcut(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "sql_statement_shortcut")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // parseTokens with pin 0 undoes partial multi-word matches, so ALTER not followed by SYSTEM
    // falls through to ALTER SEQUENCE and ALTER TABLE further down.
    r = parseTokens(b, 0, ORA_ALTER, ORA_SYSTEM);
    if (!r) r = consumeToken(b, ORA_CLUSTER);
    if (!r) r = consumeToken(b, ORA_CONTEXT);
    // DATABASE LINK needs both tokens; DATABASE alone is not a shortcut and is rolled back.
    if (!r) r = parseTokens(b, 0, ORA_DATABASE, ORA_LINK);
    if (!r) r = consumeToken(b, ORA_DIMENSION);
    if (!r) r = consumeToken(b, ORA_DIRECTORY);
    if (!r) r = consumeToken(b, ORA_INDEX);
    if (!r) r = parseTokens(b, 0, ORA_MATERIALIZED, ORA_VIEW);
    if (!r) r = parseTokens(b, 0, ORA_NOT, ORA_EXISTS);
    if (!r) r = consumeToken(b, ORA_OUTLINE);
    if (!r) r = consumeToken(b, ORA_PROCEDURE);
    if (!r) r = consumeToken(b, ORA_PROFILE);
    if (!r) r = parseTokens(b, 0, ORA_PUBLIC, ORA_DATABASE, ORA_LINK);
    if (!r) r = parseTokens(b, 0, ORA_PUBLIC, ORA_SYNONYM);
    if (!r) r = consumeToken(b, ORA_ROLE);
    if (!r) r = parseTokens(b, 0, ORA_ROLLBACK, ORA_SEGMENT);
    if (!r) r = consumeToken(b, ORA_SEQUENCE);
    if (!r) r = consumeToken(b, ORA_SESSION);
    if (!r) r = consumeToken(b, ORA_SYNONYM);
    if (!r) r = parseTokens(b, 0, ORA_SYSTEM, ORA_AUDIT);
    if (!r) r = parseTokens(b, 0, ORA_SYSTEM, ORA_GRANT);
    if (!r) r = consumeToken(b, ORA_TABLESPACE);
    // Plain TABLE comes before the two-token forms such as ALTER TABLE; those start with a
    // different first token, so they are unaffected.
    if (!r) r = consumeToken(b, ORA_TABLE);
    if (!r) r = consumeToken(b, ORA_TRIGGER);
    if (!r) r = consumeToken(b, ORA_TYPE);
    if (!r) r = consumeToken(b, ORA_USER);
    if (!r) r = consumeToken(b, ORA_VIEW);
    if (!r) r = parseTokens(b, 0, ORA_ALTER, ORA_SEQUENCE);
    if (!r) r = parseTokens(b, 0, ORA_ALTER, ORA_TABLE);
    if (!r) r = parseTokens(b, 0, ORA_COMMENT, ORA_TABLE);
    if (!r) r = parseTokens(b, 0, ORA_DELETE, ORA_TABLE);
    if (!r) r = parseTokens(b, 0, ORA_EXECUTE, ORA_PROCEDURE);
    if (!r) r = parseTokens(b, 0, ORA_GRANT, ORA_DIRECTORY);
    if (!r) r = parseTokens(b, 0, ORA_GRANT, ORA_PROCEDURE);
    if (!r) r = parseTokens(b, 0, ORA_GRANT, ORA_SEQUENCE);
    if (!r) r = parseTokens(b, 0, ORA_GRANT, ORA_TABLE);
    if (!r) r = parseTokens(b, 0, ORA_GRANT, ORA_TYPE);
    if (!r) r = parseTokens(b, 0, ORA_INSERT, ORA_TABLE);
    if (!r) r = parseTokens(b, 0, ORA_LOCK, ORA_TABLE);
    if (!r) r = parseTokens(b, 0, ORA_SELECT, ORA_SEQUENCE);
    if (!r) r = parseTokens(b, 0, ORA_SELECT, ORA_TABLE);
    if (!r) r = parseTokens(b, 0, ORA_UPDATE, ORA_TABLE);
    // No pin and no element type: on failure the section rolls back; on success the tokens join
    // the caller's node.
    exit_section_(b, m, null, r);
    return r;
  }

    // Tries each known system privilege token sequence in turn; true if one of them matches.
    static boolean system_privilege(PsiBuilder b, int l) {
        if (!OraGeneratedParserUtil.recursion_guard_(b, l, "system_privilege")) return false;
        // The frame name labels the rule as <privilege> for expected-element messages; modifier 0
        // is the same as _NONE_.
        PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b, l, 0, null, "<privilege>");
        // ADVISOR is a single token, tried first.
        boolean r = OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_ADVISOR);
        if (!r) r = OraGeneratedParserUtil.parseTokens(b, 0, ORA_ADMINISTER, ORA_SQL, ORA_TUNING, ORA_SET);
        // ADMINISTER SQL TUNING SET and ADMINISTER ANY SQL TUNING SET differ at the second token,
        // so each fails cleanly on the other's input and parseTokens restores the stream.
        if (!r) r = OraGeneratedParserUtil.parseTokens(b, 0, ORA_ADMINISTER, ORA_ANY, ORA_SQL, ORA_TUNING, ORA_SET);
        if (!r) r = OraGeneratedParserUtil.parseTokens(b, 0, ORA_CREATE, ORA_ANY, ORA_SQL, ORA_PROFILE);
        if (!r) r = OraGeneratedParserUtil.parseTokens(b, 0, ORA_DROP, ORA_ANY, ORA_SQL, ORA_PROFILE);
        if (!r) r = OraGeneratedParserUtil.parseTokens(b, 0, ORA_ALTER, ORA_ANY, ORA_SQL, ORA_PROFILE);
        if (!r) r = OraGeneratedParserUtil.parseTokens(b, 0, ORA_ADMINISTER, ORA_SQL, ORA_MANAGEMENT, ORA_OBJECT);
        if (!r) r = OraGeneratedParserUtil.parseTokens(b, 0, ORA_CREATE, ORA_CLUSTER);
        if (!r) r = OraGeneratedParserUtil.parseTokens(b, 0, ORA_CREATE, ORA_ANY, ORA_CLUSTER);
        if (!r) r = OraGeneratedParserUtil.parseTokens(b, 0, ORA_ALTER, ORA_ANY, ORA_CLUSTER);
        if (!r) r = OraGeneratedParserUtil.parseTokens(b, 0, ORA_DROP, ORA_ANY, ORA_CLUSTER);
        if (!r) r = OraGeneratedParserUtil.parseTokens(b, 0, ORA_CREATE, ORA_ANY, ORA_CONTEXT);
        if (!r) r = OraGeneratedParserUtil.parseTokens(b, 0, ORA_DROP, ORA_ANY, ORA_CONTEXT);
        if (!r) r = OraGeneratedParserUtil.parseTokens(b, 0, ORA_EXEMPT, ORA_READACTION, ORA_POLICY);
        // ALTER DATABASE LINK comes before ALTER DATABASE. Under first-match-wins, the longer
        // form must be tried first, or LINK would be left for the caller.
        if (!r) r = OraGeneratedParserUtil.parseTokens(b, 0, ORA_ALTER, ORA_DATABASE, ORA_LINK);
        if (!r) r = OraGeneratedParserUtil.parseTokens(b, 0, ORA_ALTER, ORA_DATABASE);
        if (!r) r = OraGeneratedParserUtil.parseTokens(b, 0, ORA_ALTER, ORA_SYSTEM);
        if (!r) r = OraGeneratedParserUtil.parseTokens(b, 0, ORA_AUDIT, ORA_SYSTEM);
        // CREATE DATABASE LINK and CREATE PUBLIC DATABASE LINK differ at the second token, so
        // either order would match the same inputs.
        if (!r) r = OraGeneratedParserUtil.parseTokens(b, 0, ORA_CREATE, ORA_DATABASE, ORA_LINK);
        if (!r) r = OraGeneratedParserUtil.parseTokens(b, 0, ORA_CREATE, ORA_PUBLIC, ORA_DATABASE, ORA_LINK);
        if (!r) r = OraGeneratedParserUtil.parseTokens(b, 0, ORA_ALTER, ORA_PUBLIC, ORA_DATABASE, ORA_LINK);
        if (!r) r = OraGeneratedParserUtil.parseTokens(b, 0, ORA_DROP, ORA_PUBLIC, ORA_DATABASE, ORA_LINK);
        if (!r) r = OraGeneratedParserUtil.parseTokens(b, 0, ORA_DEBUG, ORA_CONNECT, ORA_SESSION);
        if (!r) r = OraGeneratedParserUtil.parseTokens(b, 0, ORA_DEBUG, ORA_ANY, ORA_PROCEDURE);
        if (!r) r = OraGeneratedParserUtil.parseTokens(b, 0, ORA_ANALYZE, ORA_ANY, ORA_DICTIONARY);
        if (!r) r = OraGeneratedParserUtil.parseTokens(b, 0, ORA_CREATE, ORA_DIMENSION);
        if (!r) r = OraGeneratedParserUtil.parseTokens(b, 0, ORA_CREATE, ORA_ANY, ORA_DIMENSION);
        if (!r) r = OraGeneratedParserUtil.parseTokens(b, 0, ORA_ALTER, ORA_ANY, ORA_DIMENSION);
        if (!r) r = OraGeneratedParserUtil.parseTokens(b, 0, ORA_DROP, ORA_ANY, ORA_DIMENSION);
        if (!r) r = OraGeneratedParserUtil.parseTokens(b, 0, ORA_CREATE, ORA_ANY, ORA_DIRECTORY);
        if (!r) r = OraGeneratedParserUtil.parseTokens(b, 0, ORA_DROP, ORA_ANY, ORA_DIRECTORY);
        if (!r) r = OraGeneratedParserUtil.parseTokens(b, 0, ORA_CREATE, ORA_ANY, ORA_EDITION);
        if (!r) r = OraGeneratedParserUtil.parseTokens(b, 0, ORA_DROP, ORA_ANY, ORA_EDITION);
        if (!r) r = OraGeneratedParserUtil.parseTokens(b, 0, ORA_FLASHBACK, ORA_ARCHIVE, ORA_ADMINISTER);
        if (!r) r = OraGeneratedParserUtil.parseTokens(b, 0, ORA_CREATE, ORA_ANY, ORA_INDEX);
        if (!r) r = OraGeneratedParserUtil.parseTokens(b, 0, ORA_ALTER, ORA_ANY, ORA_INDEX);
        if (!r) r = OraGeneratedParserUtil.parseTokens(b, 0, ORA_DROP, ORA_ANY, ORA_INDEX);
        if (!r) r = OraGeneratedParserUtil.parseTokens(b, 0, ORA_CREATE, ORA_INDEXTYPE);
        if (!r) r = OraGeneratedParserUtil.parseTokens(b, 0, ORA_CREATE, ORA_ANY, ORA_INDEXTYPE);
        if (!r) r = OraGeneratedParserUtil.parseTokens(b, 0, ORA_ALTER, ORA_ANY, ORA_INDEXTYPE);
        if (!r) r = OraGeneratedParserUtil.parseTokens(b, 0, ORA_DROP, ORA_ANY, ORA_INDEXTYPE);
        if (!r) r = OraGeneratedParserUtil.parseTokens(b, 0, ORA_EXECUTE, ORA_ANY, ORA_INDEXTYPE);
        if (!r) r = OraGeneratedParserUtil.parseTokens(b, 0, ORA_CREATE, ORA_JOB);
        if (!r) r = OraGeneratedParserUtil.parseTokens(b, 0, ORA_CREATE, ORA_ANY, ORA_JOB);
        if (!r) r = OraGeneratedParserUtil.parseTokens(b, 0, ORA_CREATE, ORA_EXTERNAL, ORA_JOB);
        if (!r) r = OraGeneratedParserUtil.parseTokens(b, 0, ORA_EXECUTE, ORA_ANY, ORA_PROGRAM);
        if (!r) r = OraGeneratedParserUtil.parseTokens(b, 0, ORA_EXECUTE, ORA_ANY, ORA_CLASS);
        if (!r) r = OraGeneratedParserUtil.parseTokens(b, 0, ORA_MANAGE, ORA_SCHEDULER);
        if (!r) r = OraGeneratedParserUtil.parseTokens(b, 0, ORA_ADMINISTER, ORA_KEY, ORA_MANAGEMENT);
        if (!r) r = OraGeneratedParserUtil.parseTokens(b, 0, ORA_CREATE, ORA_LIBRARY);
        if (!r) r = OraGeneratedParserUtil.parseTokens(b, 0, ORA_CREATE, ORA_ANY, ORA_LIBRARY);
        if (!r) r = OraGeneratedParserUtil.parseTokens(b, 0, ORA_ALTER, ORA_ANY, ORA_LIBRARY);
        if (!r) r = OraGeneratedParserUtil.parseTokens(b, 0, ORA_DROP, ORA_ANY, ORA_LIBRARY);
        if (!r) r = OraGeneratedParserUtil.parseTokens(b, 0, ORA_EXECUTE, ORA_ANY, ORA_LIBRARY);
        // LOGMINING is a single token.
        if (!r) r = OraGeneratedParserUtil.consumeToken(b, ORA_LOGMINING);
        if (!r) r = OraGeneratedParserUtil.parseTokens(b, 0, ORA_CREATE, ORA_MATERIALIZED, ORA_VIEW);
        if (!r) r = OraGeneratedParserUtil.parseTokens(b, 0, ORA_CREATE, ORA_ANY, ORA_MATERIALIZED, ORA_VIEW);
        if (!r) r = OraGeneratedParserUtil.parseTokens(b, 0, ORA_ALTER, ORA_ANY, ORA_MATERIALIZED, ORA_VIEW);
        if (!r) r = OraGeneratedParserUtil.parseTokens(b, 0, ORA_DROP, ORA_ANY, ORA_MATERIALIZED, ORA_VIEW);
        if (!r) r = OraGeneratedParserUtil.parseTokens(b, 0, ORA_QUERY, ORA_REWRITE);
        if (!r) r = OraGeneratedParserUtil.parseTokens(b, 0, ORA_GLOBAL, ORA_QUERY, ORA_REWRITE);
        if (!r) r = OraGeneratedParserUtil.parseTokens(b, 0, ORA_ON, ORA_COMMIT, ORA_REFRESH);
        if (!r) r = OraGeneratedParserUtil.parseTokens(b, 0, ORA_FLASHBACK, ORA_ANY, ORA_TABLE);
        if (!r) r = OraGeneratedParserUtil.parseTokens(b, 0, ORA_CREATE, ORA_MINING, ORA_MODEL);
        if (!r) r = OraGeneratedParserUtil.parseTokens(b, 0, ORA_CREATE, ORA_ANY, ORA_MINING, ORA_MODEL);
        if (!r) r = OraGeneratedParserUtil.parseTokens(b, 0, ORA_ALTER, ORA_ANY, ORA_MINING, ORA_MODEL);
        if (!r) r = OraGeneratedParserUtil.parseTokens(b, 0, ORA_DROP, ORA_ANY, ORA_MINING, ORA_MODEL);
        if (!r) r = OraGeneratedParserUtil.parseTokens(b, 0, ORA_SELECT, ORA_ANY, ORA_MINING, ORA_MODEL);
        if (!r) r = OraGeneratedParserUtil.parseTokens(b, 0, ORA_COMMENT, ORA_ANY, ORA_MINING, ORA_MODEL);
        if (!r) r = OraGeneratedParserUtil.parseTokens(b, 0, ORA_CREATE, ORA_MEASURE, ORA_FOLDER);
        if (!r) r = OraGeneratedParserUtil.parseTokens(b, 0, ORA_CREATE, ORA_ANY, ORA_MEASURE, ORA_FOLDER);
        if (!r) r = OraGeneratedParserUtil.parseTokens(b, 0, ORA_DELETE, ORA_ANY, ORA_MEASURE, ORA_FOLDER);
        if (!r) r = OraGeneratedParserUtil.parseTokens(b, 0, ORA_DROP, ORA_ANY, ORA_MEASURE, ORA_FOLDER);
        if (!r) r = OraGeneratedParserUtil.parseTokens(b, 0, ORA_INSERT, ORA_ANY, ORA_MEASURE, ORA_FOLDER);
        // This line and CREATE CUBE BUILD PROCESS are tried before the shorter CREATE CUBE entry
        // that follows them.
        if (!r) r = OraGeneratedParserUtil.parseTokens(b, 0, ORA_CREATE, ORA_CUBE, ORA_DIMENSION);
        if (!r) r = OraGeneratedParserUtil.parseTokens(b, 0, ORA_CREATE, ORA_ANY, ORA_CUBE, ORA_DIMENSION);
        if (!r) r = OraGeneratedParserUtil.parseTokens(b, 0, ORA_ALTER, ORA_ANY, ORA_CUBE, ORA_DIMENSION);
        if (!r) r = OraGeneratedParserUtil.parseTokens(b, 0, ORA_DELETE, ORA_ANY, ORA_CUBE, ORA_DIMENSION);
        if (!r) r = OraGeneratedParserUtil.parseTokens(b, 0, ORA_DROP, ORA_ANY, ORA_CUBE, ORA_DIMENSION);
        if (!r) r = OraGeneratedParserUtil.parseTokens(b, 0, ORA_INSERT, ORA_ANY, ORA_CUBE, ORA_DIMENSION);
        if (!r) r = OraGeneratedParserUtil.parseTokens(b, 0, ORA_SELECT, ORA_ANY, ORA_CUBE, ORA_DIMENSION);
        if (!r) r = OraGeneratedParserUtil.parseTokens(b, 0, ORA_UPDATE, ORA_ANY, ORA_CUBE, ORA_DIMENSION);
        if (!r) r = OraGeneratedParserUtil.parseTokens(b, 0, ORA_CREATE, ORA_CUBE, ORA_BUILD, ORA_PROCESS);
        if (!r) r = OraGeneratedParserUtil.parseTokens(b, 0, ORA_CREATE, ORA_CUBE);
        if (!r) r = OraGeneratedParserUtil.parseTokens(b, 0, ORA_CREATE, ORA_ANY, ORA_CUBE, ORA_BUILD, ORA_PROCESS);
        if (!r) r = OraGeneratedParserUtil.parseTokens(b, 0, ORA_DROP, ORA_ANY, ORA_CUBE, ORA_BUILD, ORA_PROCESS);
        if (!r) r = OraGeneratedParserUtil.parseTokens(b, 0, ORA_UPDATE, ORA_ANY, ORA_CUBE, ORA_BUILD, ORA_PROCESS);
        // The ANY CUBE entries, like CREATE CUBE above, are listed after their CUBE DIMENSION and
        // CUBE BUILD PROCESS forms, so that first-match-wins tries the longer forms first.
        if (!r) r = OraGeneratedParserUtil.parseTokens(b, 0, ORA_CREATE, ORA_ANY, ORA_CUBE);
        if (!r) r = OraGeneratedParserUtil.parseTokens(b, 0, ORA_ALTER, ORA_ANY, ORA_CUBE);
        if (!r) r = OraGeneratedParserUtil.parseTokens(b, 0, ORA_DROP, ORA_ANY, ORA_CUBE);
        if (!r) r = OraGeneratedParserUtil.parseTokens(b, 0, ORA_SELECT, ORA_ANY, ORA_CUBE);
        if (!r) r = OraGeneratedParserUtil.parseTokens(b, 0, ORA_UPDATE, ORA_ANY, ORA_CUBE);
        if (!r) r = OraGeneratedParserUtil.parseTokens(b, 0, ORA_CREATE, ORA_OPERATOR);
        if (!r) r = OraGeneratedParserUtil.parseTokens(b, 0, ORA_CREATE, ORA_ANY, ORA_OPERATOR);
        if (!r) r = OraGeneratedParserUtil.parseTokens(b, 0, ORA_ALTER, ORA_ANY, ORA_OPERATOR);
        if (!r) r = OraGeneratedParserUtil.parseTokens(b, 0, ORA_DROP, ORA_ANY, ORA_OPERATOR);
        if (!r) r = OraGeneratedParserUtil.parseTokens(b, 0, ORA_EXECUTE, ORA_ANY, ORA_OPERATOR);
        if (!r) r = OraGeneratedParserUtil.parseTokens(b, 0, ORA_CREATE, ORA_ANY, ORA_OUTLINE);
        if (!r) r = OraGeneratedParserUtil.parseTokens(b, 0, ORA_ALTER, ORA_ANY, ORA_OUTLINE);
        if (!r) r = OraGeneratedParserUtil.parseTokens(b, 0, ORA_DROP, ORA_ANY, ORA_OUTLINE);
        if (!r) r = OraGeneratedParserUtil.parseTokens(b, 0, ORA_CREATE, ORA_PLUGGABLE, ORA_DATABASE);
        if (!r) r = OraGeneratedParserUtil.parseTokens(b, 0, ORA_SET, ORA_CONTAINER);
        if (!r) r = OraGeneratedParserUtil.parseTokens(b, 0, ORA_CREATE, ORA_PROCEDURE);
        if (!r) r = OraGeneratedParserUtil.parseTokens(b, 0, ORA_CREATE, ORA_ANY, ORA_PROCEDURE);
        if (!r) r = OraGeneratedParserUtil.parseTokens(b, 0, ORA_ALTER, ORA_ANY, ORA_PROCEDURE);
        if (!r) r = OraGeneratedParserUtil.parseTokens(b, 0, ORA_DROP, ORA_ANY, ORA_PROCEDURE);
        if (!r) r = OraGeneratedParserUtil.parseTokens(b, 0, ORA_EXECUTE, ORA_ANY, ORA_PROCEDURE);
        if (!r) r = OraGeneratedParserUtil.parseTokens(b, 0, ORA_CREATE, ORA_PROFILE);
        if (!r) r = OraGeneratedParserUtil.parseTokens(b, 0, ORA_ALTER, ORA_PROFILE);
        if (!r) r = OraGeneratedParserUtil.parseTokens(b, 0, ORA_DROP, ORA_PROFILE);
        if (!r) r = OraGeneratedParserUtil.parseTokens(b, 0, ORA_CREATE, ORA_ROLE);
        if (!r) r = OraGeneratedParserUtil.parseTokens(b, 0, ORA_ALTER, ORA_ANY, ORA_ROLE);
        if (!r) r = OraGeneratedParserUtil.parseTokens(b, 0, ORA_DROP, ORA_ANY, ORA_ROLE);
        if (!r) r = OraGeneratedParserUtil.parseTokens(b, 0, ORA_GRANT, ORA_ANY, ORA_ROLE);
        if (!r) r = OraGeneratedParserUtil.parseTokens(b, 0, ORA_CREATE, ORA_ROLLBACK, ORA_SEGMENT);
        if (!r) r = OraGeneratedParserUtil.parseTokens(b, 0, ORA_ALTER, ORA_ROLLBACK, ORA_SEGMENT);
        if (!r) r = OraGeneratedParserUtil.parseTokens(b, 0, ORA_DROP, ORA_ROLLBACK, ORA_SEGMENT);
        if (!r) r = OraGeneratedParserUtil.parseTokens(b, 0, ORA_CREATE, ORA_SEQUENCE);
        if (!r) r = OraGeneratedParserUtil.parseTokens(b, 0, ORA_CREATE, ORA_ANY, ORA_SEQUENCE);
        if (!r) r = OraGeneratedParserUtil.parseTokens(b, 0, ORA_ALTER, ORA_ANY, ORA_SEQUENCE);
        if (!r) r = OraGeneratedParserUtil.parseTokens(b, 0, ORA_DROP, ORA_ANY, ORA_SEQUENCE);
        if (!r) r = OraGeneratedParserUtil.parseTokens(b, 0, ORA_SELECT, ORA_ANY, ORA_SEQUENCE);
        if (!r) r = OraGeneratedParserUtil.parseTokens(b, 0, ORA_CREATE, ORA_SESSION);
        if (!r) r = OraGeneratedParserUtil.parseTokens(b, 0, ORA_ALTER, ORA_RESOURCE, ORA_COST);
        // ALTER RESOURCE COST and ALTER SESSION differ at the second token.
        if (!r) r = OraGeneratedParserUtil.parseTokens(b, 0, ORA_ALTER, ORA_SESSION);
        if (!r) r = OraGeneratedParserUtil.parseTokens(b, 0, ORA_RESTRICTED, ORA_SESSION);
        if (!r) r = OraGeneratedParserUtil.parseTokens(b, 0, ORA_CREATE, ORA_SQL, ORA_TRANSLATION, ORA_PROFILE);
        if (!r) r = OraGeneratedParserUtil.parseTokens(b, 0, ORA_CREATE, ORA_ANY, ORA_SQL, ORA_TRANSLATION, ORA_PROFILE);
        if (!r) r = OraGeneratedParserUtil.parseTokens(b, 0, ORA_ALTER, ORA_ANY, ORA_SQL, ORA_TRANSLATION, ORA_PROFILE);
        if (!r) r = OraGeneratedParserUtil.parseTokens(b, 0, ORA_USE, ORA_ANY, ORA_SQL, ORA_TRANSLATION, ORA_PROFILE);
        if (!r) r = OraGeneratedParserUtil.parseTokens(b, 0, ORA_DROP, ORA_ANY, ORA_SQL, ORA_TRANSLATION, ORA_PROFILE);
        if (!r) r = OraGeneratedParserUtil.parseTokens(b, 0, ORA_TRANSLATE, ORA_ANY, ORA_SQL);
        if (!r) r = OraGeneratedParserUtil.parseTokens(b, 0, ORA_CREATE, ORA_SYNONYM);
        if (!r) r = OraGeneratedParserUtil.parseTokens(b, 0, ORA_CREATE, ORA_ANY, ORA_SYNONYM);
        if (!r) r = OraGeneratedParserUtil.parseTokens(b, 0, ORA_CREATE, ORA_PUBLIC, ORA_SYNONYM);
        if (!r) r = OraGeneratedParserUtil.parseTokens(b, 0, ORA_DROP, ORA_ANY, ORA_SYNONYM);
        if (!r) r = OraGeneratedParserUtil.parseTokens(b, 0, ORA_DROP, ORA_PUBLIC, ORA_SYNONYM);
        if (!r) r = OraGeneratedParserUtil.parseTokens(b, 0, ORA_CREATE, ORA_TABLE);
        if (!r) r = OraGeneratedParserUtil.parseTokens(b, 0, ORA_CREATE, ORA_ANY, ORA_TABLE);
        if (!r) r = OraGeneratedParserUtil.parseTokens(b, 0, ORA_ALTER, ORA_ANY, ORA_TABLE);
        if (!r) r = OraGeneratedParserUtil.parseTokens(b, 0, ORA_BACKUP, ORA_ANY, ORA_TABLE);
        if (!r) r = OraGeneratedParserUtil.parseTokens(b, 0, ORA_DELETE, ORA_ANY, ORA_TABLE);
        if (!r) r = OraGeneratedParserUtil.parseTokens(b, 0, ORA_DROP, ORA_ANY, ORA_TABLE);
        if (!r) r = OraGeneratedParserUtil.parseTokens(b, 0, ORA_INSERT, ORA_ANY, ORA_TABLE);
        if (!r) r = OraGeneratedParserUtil.parseTokens(b, 0, ORA_LOCK, ORA_ANY, ORA_TABLE);
        if (!r) r = OraGeneratedParserUtil.parseTokens(b, 0, ORA_READ, ORA_ANY, ORA_TABLE);
        if (!r) r = OraGeneratedParserUtil.parseTokens(b, 0, ORA_SELECT, ORA_ANY, ORA_TABLE);
        if (!r) r = OraGeneratedParserUtil.parseTokens(b, 0, ORA_UPDATE, ORA_ANY, ORA_TABLE);
        if (!r) r = OraGeneratedParserUtil.parseTokens(b, 0, ORA_CREATE, ORA_TABLESPACE);
        if (!r) r = OraGeneratedParserUtil.parseTokens(b, 0, ORA_ALTER, ORA_TABLESPACE);
        if (!r) r = OraGeneratedParserUtil.parseTokens(b, 0, ORA_DROP, ORA_TABLESPACE);
        if (!r) r = OraGeneratedParserUtil.parseTokens(b, 0, ORA_MANAGE, ORA_TABLESPACE);
        if (!r) r = OraGeneratedParserUtil.parseTokens(b, 0, ORA_UNLIMITED, ORA_TABLESPACE);
        if (!r) r = OraGeneratedParserUtil.parseTokens(b, 0, ORA_CREATE, ORA_TRIGGER);
        if (!r) r = OraGeneratedParserUtil.parseTokens(b, 0, ORA_CREATE, ORA_ANY, ORA_TRIGGER);
        if (!r) r = OraGeneratedParserUtil.parseTokens(b, 0, ORA_ALTER, ORA_ANY, ORA_TRIGGER);
        if (!r) r = OraGeneratedParserUtil.parseTokens(b, 0, ORA_DROP, ORA_ANY, ORA_TRIGGER);
        if (!r) r = OraGeneratedParserUtil.parseTokens(b, 0, ORA_ADMINISTER, ORA_DATABASE, ORA_TRIGGER);
        if (!r) r = OraGeneratedParserUtil.parseTokens(b, 0, ORA_CREATE, ORA_TYPE);
        if (!r) r = OraGeneratedParserUtil.parseTokens(b, 0, ORA_CREATE, ORA_ANY, ORA_TYPE);
        if (!r) r = OraGeneratedParserUtil.parseTokens(b, 0, ORA_ALTER, ORA_ANY, ORA_TYPE);
        if (!r) r = OraGeneratedParserUtil.parseTokens(b, 0, ORA_DROP, ORA_ANY, ORA_TYPE);
        if (!r) r = OraGeneratedParserUtil.parseTokens(b, 0, ORA_EXECUTE, ORA_ANY, ORA_TYPE);
        if (!r) r = OraGeneratedParserUtil.parseTokens(b, 0, ORA_UNDER, ORA_ANY, ORA_TYPE);
        if (!r) r = OraGeneratedParserUtil.parseTokens(b, 0, ORA_CREATE, ORA_USER);
        if (!r) r = OraGeneratedParserUtil.parseTokens(b, 0, ORA_ALTER, ORA_USER);
        if (!r) r = OraGeneratedParserUtil.parseTokens(b, 0, ORA_DROP, ORA_USER);
        if (!r) r = OraGeneratedParserUtil.parseTokens(b, 0, ORA_CREATE, ORA_VIEW);
        if (!r) r = OraGeneratedParserUtil.parseTokens(b, 0, ORA_CREATE, ORA_ANY, ORA_VIEW);
        if (!r) r = OraGeneratedParserUtil.parseTokens(b, 0, ORA_DROP, ORA_ANY, ORA_VIEW);
        if (!r) r = OraGeneratedParserUtil.parseTokens(b, 0, ORA_UNDER, ORA_ANY, ORA_VIEW);
        // Bare FLASHBACK comes after FLASHBACK ARCHIVE ADMINISTER and FLASHBACK ANY TABLE above,
        // so those longer forms are tried first.
        if (!r) r = OraGeneratedParserUtil.consumeToken(b, ORA_FLASHBACK);
        if (!r) r = OraGeneratedParserUtil.parseTokens(b, 0, ORA_MERGE, ORA_ANY, ORA_VIEW);
        if (!r) r = OraGeneratedParserUtil.parseTokens(b, 0, ORA_ANALYZE, ORA_ANY);
        if (!r) r = OraGeneratedParserUtil.parseTokens(b, 0, ORA_AUDIT, ORA_ANY);
        if (!r) r = OraGeneratedParserUtil.parseTokens(b, 0, ORA_BECOME, ORA_USER);
        if (!r) r = OraGeneratedParserUtil.parseTokens(b, 0, ORA_CHANGE, ORA_NOTIFICATION);
        if (!r) r = OraGeneratedParserUtil.parseTokens(b, 0, ORA_COMMENT, ORA_ANY, ORA_TABLE);
        if (!r) r = OraGeneratedParserUtil.parseTokens(b, 0, ORA_EXEMPT, ORA_ACCESS, ORA_POLICY);
        if (!r) r = OraGeneratedParserUtil.parseTokens(b, 0, ORA_FORCE, ORA_ANY, ORA_TRANSACTION);
        // FORCE ANY TRANSACTION and FORCE TRANSACTION differ at the second token, so their order
        // does not affect which one matches.
        if (!r) r = OraGeneratedParserUtil.parseTokens(b, 0, ORA_FORCE, ORA_TRANSACTION);
        if (!r) r = OraGeneratedParserUtil.parseTokens(b, 0, ORA_GRANT, ORA_ANY, ORA_OBJECT, ORA_PRIVILEGE);
        // GRANT ANY OBJECT PRIVILEGE and GRANT ANY PRIVILEGE diverge at the third token, so
        // parseTokens keeps them apart in either order.
        if (!r) r = OraGeneratedParserUtil.parseTokens(b, 0, ORA_GRANT, ORA_ANY, ORA_PRIVILEGE);
        if (!r) r = OraGeneratedParserUtil.parseTokens(b, 0, ORA_INHERIT, ORA_ANY, ORA_PRIVILEGE);
        if (!r) r = OraGeneratedParserUtil.parseTokens(b, 0, ORA_KEEP, ORA_DATE, ORA_TIME);
        if (!r) r = OraGeneratedParserUtil.parseTokens(b, 0, ORA_KEEP, ORA_SYSGUID);
        if (!r) r = OraGeneratedParserUtil.parseTokens(b, 0, ORA_PURGE, ORA_DBA_RECYCLEBIN);
        if (!r) r = OraGeneratedParserUtil.consumeToken(b, ORA_RESUMABLE);
        if (!r) r = OraGeneratedParserUtil.parseTokens(b, 0, ORA_SELECT, ORA_ANY, ORA_DICTIONARY);
        if (!r) r = OraGeneratedParserUtil.parseTokens(b, 0, ORA_SELECT, ORA_ANY, ORA_TRANSACTION);
        // From here on the list holds single-token role and administrative names, each consumed
        // only on an exact match.
        if (!r) r = OraGeneratedParserUtil.consumeToken(b, ORA_SYSBACKUP);
        if (!r) r = OraGeneratedParserUtil.consumeToken(b, ORA_SYSDBA);
        if (!r) r = OraGeneratedParserUtil.consumeToken(b, ORA_SYSDG);
        if (!r) r = OraGeneratedParserUtil.consumeToken(b, ORA_SYSKM);
        if (!r) r = OraGeneratedParserUtil.consumeToken(b, ORA_SYSOPER);
        if (!r) r = OraGeneratedParserUtil.consumeToken(b, ORA_CONNECT);
        if (!r) r = OraGeneratedParserUtil.consumeToken(b, ORA_RESOURCE);
        if (!r) r = OraGeneratedParserUtil.consumeToken(b, ORA_DBA);
        if (!r) r = OraGeneratedParserUtil.consumeToken(b, ORA_DELETE_CATALOG_ROLE);
        if (!r) r = OraGeneratedParserUtil.consumeToken(b, ORA_EXECUTE_CATALOG_ROLE);
        if (!r) r = OraGeneratedParserUtil.consumeToken(b, ORA_SELECT_CATALOG_ROLE);
        if (!r) r = OraGeneratedParserUtil.consumeToken(b, ORA_EXP_FULL_DATABASE);
        if (!r) r = OraGeneratedParserUtil.consumeToken(b, ORA_IMP_FULL_DATABASE);
        if (!r) r = OraGeneratedParserUtil.consumeToken(b, ORA_AQ_USER_ROLE);
        if (!r) r = OraGeneratedParserUtil.consumeToken(b, ORA_AQ_ADMINISTRATOR_ROLE);
        if (!r) r = OraGeneratedParserUtil.consumeToken(b, ORA_SNMPAGENT);
        if (!r) r = OraGeneratedParserUtil.consumeToken(b, ORA_RECOVERY_CATALOG_OWNER);
        // Not pinned: with no match the section rolls back and the caller sees false.
        OraGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
        return r;
    }

  // USE encryption_key string using_tag_clause? identified_by_clause with_backup_clause?
  static boolean use_key(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "use_key")) return false;
    // Quick reject unless USE is next.
    if (!nextTokenIs(builder, ORA_USE)) return false;
    boolean result, pinned;
    Marker marker = enter_section_(builder, level, 0);
    result = consumeToken(builder, ORA_USE);
    // Pinned on USE. Example: USE KEY 'id' USING TAG 't' IDENTIFIED BY p passes every step, and
    // the optional WITH BACKUP is left out.
    pinned = result;
    // encryption_key is required after USE; an unknown continuation is reported.
    result = result && report_error_(builder, encryption_key(builder, level + 1));
    result = pinned && report_error_(builder, parseString(builder, level + 1)) && result;
    // The optional USING TAG wrapper always returns true, so this report_error_ never fires.
    result = pinned && report_error_(builder, use_key_3(builder, level + 1)) && result;
    result = pinned && report_error_(builder, identified_by_clause(builder, level + 1)) && result;
    // The optional WITH BACKUP ends the rule.
    result = pinned && use_key_5(builder, level + 1) && result;
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  /**
   * Optional USING TAG part of use_key; always returns true.
   */
  private static boolean use_key_3(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "use_key_3")) return false;
    using_tag_clause(builder, level + 1);
    return true;
  }

  /**
   * Optional WITH BACKUP part of use_key; always returns true.
   */
  private static boolean use_key_5(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "use_key_5")) return false;
    with_backup_clause(builder, level + 1);
    return true;
  }

  // USING (NULL | type_ref)
  static boolean using_statistics_type(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "using_statistics_type")) return false;
    // Quick reject unless USING is next.
    if (!nextTokenIs(builder, ORA_USING)) return false;
    boolean result;
    // Unpinned: USING without NULL or a type reference rolls back USING.
    Marker marker = enter_section_(builder);
    result = consumeToken(builder, ORA_USING);
    result = result && using_statistics_type_1(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // NULL | type_ref
  private static boolean using_statistics_type_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "using_statistics_type_1")) return false;
    Marker marker = enter_section_(builder);
    // NULL is tried first, then a type reference.
    boolean result = consumeToken(builder, ORA_NULL);
    if (!result) {
      result = parseReference(builder, level + 1, SqlCompositeElementTypes.SQL_TYPE_REFERENCE);
    }
    exit_section_(builder, marker, null, result);
    return result;
  }

  // USING TAG string
  static boolean using_tag_clause(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "using_tag_clause")) return false;
    // Quick reject unless USING is next.
    if (!nextTokenIs(builder, ORA_USING)) return false;
    boolean result, pinned;
    Marker marker = enter_section_(builder, level, 0);
    // Pin 1: USING commits this clause, so any USING reaching this call is read as USING TAG and a
    // missing TAG is reported.
    result = consumeTokens(builder, 1, ORA_USING, ORA_TAG);
    pinned = result;
    // The tag must be a string literal.
    result = result && parseString(builder, level + 1);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  /*
  validation_clauses
  ::= VALIDATE (REF UPDATE (SET DANGLING TO NULL)?
              | STRUCTURE (CASCADE (FAST | COMPLETE))? (INTO table_ref)? (OFFLINE | ONLINE))
  */
  static boolean validation_clauses(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "validation_clauses")) return false;
    // Quick reject unless VALIDATE is next.
    if (!nextTokenIs(builder, ORA_VALIDATE)) return false;
    boolean result;
    // Unpinned: VALIDATE followed by neither REF UPDATE nor STRUCTURE rolls back, and
    // analyze_statement_2 goes on to its other actions, which all fail on VALIDATE.
    Marker marker = enter_section_(builder);
    result = consumeToken(builder, ORA_VALIDATE);
    result = result && validation_clauses_1(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  /**
   * REF UPDATE first, then STRUCTURE; they start with different tokens.
   */
  private static boolean validation_clauses_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "validation_clauses_1")) return false;
    Marker marker = enter_section_(builder);
    boolean result = validation_clauses_1_0(builder, level + 1);
    if (!result) {
      result = validation_clauses_1_1(builder, level + 1);
    }
    exit_section_(builder, marker, null, result);
    return result;
  }

  /**
   * REF UPDATE, then an optional SET DANGLING TO NULL; REF without UPDATE rolls back.
   */
  private static boolean validation_clauses_1_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "validation_clauses_1_0")) return false;
    Marker marker = enter_section_(builder);
    boolean result = consumeTokens(builder, 0, ORA_REF, ORA_UPDATE);
    result = result && validation_clauses_1_0_2(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  /**
   * parseTokens undoes a partial match, so the optional SET DANGLING TO NULL either takes all four
   * tokens or none.
   */
  private static boolean validation_clauses_1_0_2(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "validation_clauses_1_0_2")) return false;
    parseTokens(builder, 0, ORA_SET, ORA_DANGLING, ORA_TO, ORA_NULL);
    return true;
  }

  /**
   * STRUCTURE, optional CASCADE FAST or COMPLETE, optional INTO table, then a required OFFLINE or
   * ONLINE. Example: VALIDATE STRUCTURE CASCADE FAST ONLINE passes every step.
   */
  private static boolean validation_clauses_1_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "validation_clauses_1_1")) return false;
    Marker marker = enter_section_(builder);
    boolean result = consumeToken(builder, ORA_STRUCTURE);
    result = result && validation_clauses_1_1_1(builder, level + 1);
    result = result && validation_clauses_1_1_2(builder, level + 1);
    result = result && validation_clauses_1_1_3(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  /**
   * Optional CASCADE part; always returns true.
   */
  private static boolean validation_clauses_1_1_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "validation_clauses_1_1_1")) return false;
    validation_clauses_1_1_1_0(builder, level + 1);
    return true;
  }

  /**
   * CASCADE without FAST or COMPLETE rolls back. The required OFFLINE or ONLINE step then fails on
   * CASCADE, so the whole STRUCTURE form rolls back.
   */
  private static boolean validation_clauses_1_1_1_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "validation_clauses_1_1_1_0")) return false;
    Marker marker = enter_section_(builder);
    boolean result = consumeToken(builder, ORA_CASCADE);
    result = result && validation_clauses_1_1_1_0_1(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  /**
   * COMPLETE is tried only if FAST did not match.
   */
  private static boolean validation_clauses_1_1_1_0_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "validation_clauses_1_1_1_0_1")) return false;
    Marker marker = enter_section_(builder);
    boolean result = consumeToken(builder, ORA_FAST);
    if (!result) {
      result = consumeToken(builder, ORA_COMPLETE);
    }
    exit_section_(builder, marker, null, result);
    return result;
  }

  /**
   * Optional INTO table part; always returns true.
   */
  private static boolean validation_clauses_1_1_2(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "validation_clauses_1_1_2")) return false;
    validation_clauses_1_1_2_0(builder, level + 1);
    return true;
  }

  /**
   * INTO without a table reference rolls back INTO, and the wrapper still succeeds.
   */
  private static boolean validation_clauses_1_1_2_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "validation_clauses_1_1_2_0")) return false;
    Marker marker = enter_section_(builder);
    boolean result = consumeToken(builder, ORA_INTO);
    result = result && parseReference(builder, level + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    exit_section_(builder, marker, null, result);
    return result;
  }

  /**
   * The mode is required and ends the STRUCTURE form.
   */
  private static boolean validation_clauses_1_1_3(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "validation_clauses_1_1_3")) return false;
    Marker marker = enter_section_(builder);
    boolean result = consumeToken(builder, ORA_OFFLINE);
    if (!result) {
      result = consumeToken(builder, ORA_ONLINE);
    }
    exit_section_(builder, marker, null, result);
    return result;
  }

  // WITH BACKUP(USING sql_string)?
  static boolean with_backup_clause(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "with_backup_clause")) return false;
    // Quick reject unless WITH is next; many optional callers rely on this to stay no-ops.
    if (!nextTokenIs(builder, ORA_WITH)) return false;
    boolean result, pinned;
    Marker marker = enter_section_(builder, level, 0);
    // Pin 1: WITH commits the clause, and a missing BACKUP is reported; export_keys handles its
    // own WITH IDENTIFIER IN without calling this rule.
    result = consumeTokens(builder, 1, ORA_WITH, ORA_BACKUP);
    pinned = result;
    // The USING 'location' part is optional, so WITH BACKUP alone is complete.
    result = result && with_backup_clause_2(builder, level + 1);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  /**
   * Optional USING part; always returns true.
   */
  private static boolean with_backup_clause_2(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "with_backup_clause_2")) return false;
    with_backup_clause_2_0(builder, level + 1);
    return true;
  }

  /**
   * USING then a string, unpinned: USING without a string rolls back, and the optional wrapper
   * still succeeds.
   */
  private static boolean with_backup_clause_2_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "with_backup_clause_2_0")) return false;
    boolean result;
    Marker marker = enter_section_(builder);
    result = consumeToken(builder, ORA_USING);
    result = result && parseString(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

}
