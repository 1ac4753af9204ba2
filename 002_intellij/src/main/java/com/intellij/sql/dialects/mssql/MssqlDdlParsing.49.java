package com.intellij.sql.dialects.mssql;

import com.intellij.lang.PsiBuilder;

import static com.intellij.sql.dialects.mssql.MssqlTypes.*;

// The permission parsing routine tries each known permission keyword sequence in turn
// and reports whether one of them matches at the current position.
public class MssqlDdlParsing {

    /**
     * Matches one permission name at the current position. l is the nesting depth, handed to the
     * recursion guard and to the section calls.
     */
    static boolean permission(PsiBuilder b, int l) {
        // The depth check runs before the section is opened, so this early return needs no
        // matching exit_section_ call.
        if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "permission")) return false;
        // The "<permission>" label names this rule when the builder reports what was expected at
        // this position.
        PsiBuilder.Marker m = MssqlGeneratedParserUtil.enter_section_(b, l, 0, null, "<permission>");
        boolean r;
        // The alternatives form an ordered choice: the first one that matches ends the search. A
        // longer sequence must therefore sit above any shorter one that shares its leading
        // keywords. For example, CONTROL SERVER here has to be tried before the bare CONTROL
        // further down.
        r = MssqlGeneratedParserUtil.parseTokens(b, 0, MSSQL_CONTROL, MSSQL_SERVER);
        // Each alternative must start from the token where the previous attempt began. A sequence
        // that fails partway therefore has to give back whatever it consumed before returning
        // false. Otherwise, ALTER ANY LOGIN failing on its third word would leave the next
        // alternative starting after ALTER ANY.
        if (!r) r = MssqlGeneratedParserUtil.parseTokens(b, 0, MSSQL_ADMINISTER, MSSQL_BULK, MSSQL_OPERATIONS);
        if (!r) r = MssqlGeneratedParserUtil.parseTokens(b, 0, MSSQL_ALTER, MSSQL_ANY, MSSQL_AVAILABILITY, MSSQL_GROUP);
        if (!r) r = MssqlGeneratedParserUtil.parseTokens(b, 0, MSSQL_CREATE, MSSQL_AVAILABILITY, MSSQL_GROUP);
        if (!r) r = MssqlGeneratedParserUtil.parseTokens(b, 0, MSSQL_ALTER, MSSQL_ANY, MSSQL_CONNECTION);
        if (!r) r = MssqlGeneratedParserUtil.parseTokens(b, 0, MSSQL_ALTER, MSSQL_ANY, MSSQL_CREDENTIAL);
        if (!r) r = MssqlGeneratedParserUtil.parseTokens(b, 0, MSSQL_ALTER, MSSQL_ANY, MSSQL_DATABASE);
        if (!r) r = MssqlGeneratedParserUtil.parseTokens(b, 0, MSSQL_CREATE, MSSQL_ANY, MSSQL_DATABASE);
        if (!r) r = MssqlGeneratedParserUtil.parseTokens(b, 0, MSSQL_ALTER, MSSQL_ANY, MSSQL_ENDPOINT);
        if (!r) r = MssqlGeneratedParserUtil.parseTokens(b, 0, MSSQL_CREATE, MSSQL_ENDPOINT);
        if (!r) r = MssqlGeneratedParserUtil.parseTokens(b, 0, MSSQL_ALTER, MSSQL_ANY, MSSQL_EVENT, MSSQL_NOTIFICATION);
        if (!r) r = MssqlGeneratedParserUtil.parseTokens(b, 0, MSSQL_CREATE, MSSQL_DDL, MSSQL_EVENT, MSSQL_NOTIFICATION);
        if (!r) r = MssqlGeneratedParserUtil.parseTokens(b, 0, MSSQL_CREATE, MSSQL_TRACE, MSSQL_EVENT, MSSQL_NOTIFICATION);
        if (!r) r = MssqlGeneratedParserUtil.parseTokens(b, 0, MSSQL_ALTER, MSSQL_ANY, MSSQL_EVENT, MSSQL_SESSION);
        if (!r) r = MssqlGeneratedParserUtil.parseTokens(b, 0, MSSQL_ALTER, MSSQL_ANY, MSSQL_LINKED, MSSQL_SERVER);
        if (!r) r = MssqlGeneratedParserUtil.parseTokens(b, 0, MSSQL_ALTER, MSSQL_ANY, MSSQL_LOGIN);
        if (!r) r = MssqlGeneratedParserUtil.parseTokens(b, 0, MSSQL_ALTER, MSSQL_ANY, MSSQL_SERVER, MSSQL_AUDIT);
        if (!r) r = MssqlGeneratedParserUtil.parseTokens(b, 0, MSSQL_ALTER, MSSQL_ANY, MSSQL_SERVER, MSSQL_ROLE);
        if (!r) r = MssqlGeneratedParserUtil.parseTokens(b, 0, MSSQL_CREATE, MSSQL_SERVER, MSSQL_ROLE);
        if (!r) r = MssqlGeneratedParserUtil.parseTokens(b, 0, MSSQL_ALTER, MSSQL_RESOURCES);
        if (!r) r = MssqlGeneratedParserUtil.parseTokens(b, 0, MSSQL_ALTER, MSSQL_SERVER, MSSQL_STATE);
        if (!r) r = MssqlGeneratedParserUtil.parseTokens(b, 0, MSSQL_VIEW, MSSQL_SERVER, MSSQL_STATE);
        if (!r) r = MssqlGeneratedParserUtil.parseTokens(b, 0, MSSQL_ALTER, MSSQL_SETTINGS);
        if (!r) r = MssqlGeneratedParserUtil.parseTokens(b, 0, MSSQL_ALTER, MSSQL_TRACE);
        if (!r) r = MssqlGeneratedParserUtil.parseTokens(b, 0, MSSQL_AUTHENTICATE, MSSQL_SERVER);
        if (!r) r = MssqlGeneratedParserUtil.parseTokens(b, 0, MSSQL_CONNECT, MSSQL_SQL);
        if (!r) r = MssqlGeneratedParserUtil.parseTokens(b, 0, MSSQL_CONNECT, MSSQL_ANY, MSSQL_DATABASE);
        if (!r) r = MssqlGeneratedParserUtil.parseTokens(b, 0, MSSQL_IMPERSONATE, MSSQL_ANY, MSSQL_LOGIN, MSSQL_EXECUTE, MSSQL_DROP, MSSQL_ROLE);
        if (!r) r = MssqlGeneratedParserUtil.parseTokens(b, 0, MSSQL_SELECT, MSSQL_ALL, MSSQL_USER, MSSQL_SECURABLES);
        if (!r) r = MssqlGeneratedParserUtil.consumeToken(b, MSSQL_SHUTDOWN);
        if (!r) r = MssqlGeneratedParserUtil.parseTokens(b, 0, MSSQL_UNSAFE, MSSQL_ASSEMBLY);
        if (!r) r = MssqlGeneratedParserUtil.parseTokens(b, 0, MSSQL_EXTERNAL, MSSQL_ACCESS, MSSQL_ASSEMBLY);
        if (!r) r = MssqlGeneratedParserUtil.parseTokens(b, 0, MSSQL_VIEW, MSSQL_ANY, MSSQL_DEFINITION);
        if (!r) r = MssqlGeneratedParserUtil.parseTokens(b, 0, MSSQL_VIEW, MSSQL_ANY, MSSQL_DATABASE);
        // Bare CONTROL comes after CONTROL SERVER so that the two-word form is not cut short to
        // its first keyword.
        if (!r) r = MssqlGeneratedParserUtil.consumeToken(b, MSSQL_CONTROL);
        if (!r) r = MssqlGeneratedParserUtil.parseTokens(b, 0, MSSQL_VIEW, MSSQL_DEFINITION);
        if (!r) r = MssqlGeneratedParserUtil.consumeToken(b, MSSQL_IMPERSONATE);
        // When ALTER is the next token, this single-keyword entry matches and stops the choice. A
        // new multi-word ALTER permission only matches in full if it is placed above this line.
        if (!r) r = MssqlGeneratedParserUtil.consumeToken(b, MSSQL_ALTER);
        // The same rule applies to CONNECT: a multi-word CONNECT entry must sit above this line to
        // be matched in full.
        if (!r) r = MssqlGeneratedParserUtil.consumeToken(b, MSSQL_CONNECT);
        if (!r) r = MssqlGeneratedParserUtil.parseTokens(b, 0, MSSQL_TAKE, MSSQL_OWNERSHIP);
        if (!r) r = MssqlGeneratedParserUtil.parseTokens(b, 0, MSSQL_CREATE, MSSQL_DATABASE);
        if (!r) r = MssqlGeneratedParserUtil.parseTokens(b, 0, MSSQL_ALTER, MSSQL_ANY, MSSQL_APPLICATION, MSSQL_ROLE);
        if (!r) r = MssqlGeneratedParserUtil.parseTokens(b, 0, MSSQL_ALTER, MSSQL_ANY, MSSQL_ASSEMBLY);
        if (!r) r = MssqlGeneratedParserUtil.parseTokens(b, 0, MSSQL_CREATE, MSSQL_ASSEMBLY);
        if (!r) r = MssqlGeneratedParserUtil.parseTokens(b, 0, MSSQL_ALTER, MSSQL_ANY, MSSQL_ASYMMETRIC, MSSQL_KEY);
        if (!r) r = MssqlGeneratedParserUtil.parseTokens(b, 0, MSSQL_CREATE, MSSQL_ASYMMETRIC, MSSQL_KEY);
        if (!r) r = MssqlGeneratedParserUtil.parseTokens(b, 0, MSSQL_ALTER, MSSQL_ANY, MSSQL_CERTIFICATE);
        if (!r) r = MssqlGeneratedParserUtil.parseTokens(b, 0, MSSQL_CREATE, MSSQL_CERTIFICATE);
        if (!r) r = MssqlGeneratedParserUtil.parseTokens(b, 0, MSSQL_ALTER, MSSQL_ANY, MSSQL_CONTRACT);
        if (!r) r = MssqlGeneratedParserUtil.parseTokens(b, 0, MSSQL_CREATE, MSSQL_CONTRACT);
        if (!r) r = MssqlGeneratedParserUtil.parseTokens(b, 0, MSSQL_ALTER, MSSQL_ANY, MSSQL_DATABASE, MSSQL_AUDIT);
        if (!r) r = MssqlGeneratedParserUtil.parseTokens(b, 0, MSSQL_ALTER, MSSQL_ANY, MSSQL_DATABASE, MSSQL_DDL, MSSQL_TRIGGER);
        if (!r) r = MssqlGeneratedParserUtil.parseTokens(b, 0, MSSQL_ALTER, MSSQL_ANY, MSSQL_DATABASE, MSSQL_EVENT, MSSQL_NOTIFICATION);
        if (!r) r = MssqlGeneratedParserUtil.parseTokens(b, 0, MSSQL_CREATE, MSSQL_DATABASE, MSSQL_DDL, MSSQL_EVENT, MSSQL_NOTIFICATION);
        if (!r) r = MssqlGeneratedParserUtil.parseTokens(b, 0, MSSQL_ALTER, MSSQL_ANY, MSSQL_DATASPACE);
        if (!r) r = MssqlGeneratedParserUtil.parseTokens(b, 0, MSSQL_ALTER, MSSQL_ANY, MSSQL_FULLTEXT, MSSQL_CATALOG);
        if (!r) r = MssqlGeneratedParserUtil.parseTokens(b, 0, MSSQL_CREATE, MSSQL_FULLTEXT, MSSQL_CATALOG);
        if (!r) r = MssqlGeneratedParserUtil.parseTokens(b, 0, MSSQL_ALTER, MSSQL_ANY, MSSQL_MESSAGE, MSSQL_TYPE);
        if (!r) r = MssqlGeneratedParserUtil.parseTokens(b, 0, MSSQL_CREATE, MSSQL_MESSAGE, MSSQL_TYPE);
        if (!r) r = MssqlGeneratedParserUtil.parseTokens(b, 0, MSSQL_ALTER, MSSQL_ANY, MSSQL_REMOTE, MSSQL_SERVICE, MSSQL_BINDING);
        if (!r) r = MssqlGeneratedParserUtil.parseTokens(b, 0, MSSQL_CREATE, MSSQL_REMOTE, MSSQL_SERVICE, MSSQL_BINDING);
        if (!r) r = MssqlGeneratedParserUtil.parseTokens(b, 0, MSSQL_ALTER, MSSQL_ANY, MSSQL_ROLE);
        if (!r) r = MssqlGeneratedParserUtil.parseTokens(b, 0, MSSQL_CREATE, MSSQL_ROLE);
        if (!r) r = MssqlGeneratedParserUtil.parseTokens(b, 0, MSSQL_ALTER, MSSQL_ANY, MSSQL_ROUTE);
        if (!r) r = MssqlGeneratedParserUtil.parseTokens(b, 0, MSSQL_CREATE, MSSQL_ROUTE);
        if (!r) r = MssqlGeneratedParserUtil.parseTokens(b, 0, MSSQL_ALTER, MSSQL_ANY, MSSQL_SCHEMA);
        if (!r) r = MssqlGeneratedParserUtil.parseTokens(b, 0, MSSQL_CREATE, MSSQL_SCHEMA);
        if (!r) r = MssqlGeneratedParserUtil.parseTokens(b, 0, MSSQL_ALTER, MSSQL_ANY, MSSQL_SERVICE);
        if (!r) r = MssqlGeneratedParserUtil.parseTokens(b, 0, MSSQL_CREATE, MSSQL_SERVICE);
        if (!r) r = MssqlGeneratedParserUtil.parseTokens(b, 0, MSSQL_ALTER, MSSQL_ANY, MSSQL_SYMMETRIC, MSSQL_KEY);
        if (!r) r = MssqlGeneratedParserUtil.parseTokens(b, 0, MSSQL_CREATE, MSSQL_SYMMETRIC, MSSQL_KEY);
        if (!r) r = MssqlGeneratedParserUtil.parseTokens(b, 0, MSSQL_ALTER, MSSQL_ANY, MSSQL_USER);
        if (!r) r = MssqlGeneratedParserUtil.parseTokens(b, 0, MSSQL_CREATE, MSSQL_AGGREGATE);
        if (!r) r = MssqlGeneratedParserUtil.parseTokens(b, 0, MSSQL_CREATE, MSSQL_DEFAULT);
        if (!r) r = MssqlGeneratedParserUtil.parseTokens(b, 0, MSSQL_CREATE, MSSQL_FUNCTION);
        if (!r) r = MssqlGeneratedParserUtil.parseTokens(b, 0, MSSQL_CREATE, MSSQL_PROCEDURE);
        if (!r) r = MssqlGeneratedParserUtil.parseTokens(b, 0, MSSQL_CREATE, MSSQL_QUEUE);
        if (!r) r = MssqlGeneratedParserUtil.parseTokens(b, 0, MSSQL_CREATE, MSSQL_RULE);
        if (!r) r = MssqlGeneratedParserUtil.parseTokens(b, 0, MSSQL_CREATE, MSSQL_SYNONYM);
        if (!r) r = MssqlGeneratedParserUtil.parseTokens(b, 0, MSSQL_CREATE, MSSQL_TABLE);
        if (!r) r = MssqlGeneratedParserUtil.parseTokens(b, 0, MSSQL_CREATE, MSSQL_TYPE);
        if (!r) r = MssqlGeneratedParserUtil.parseTokens(b, 0, MSSQL_CREATE, MSSQL_VIEW);
        if (!r) r = MssqlGeneratedParserUtil.parseTokens(b, 0, MSSQL_CREATE, MSSQL_XML, MSSQL_SCHEMA, MSSQL_COLLECTION);
        // Bare AUTHENTICATE stays below AUTHENTICATE SERVER for the same reason.
        if (!r) r = MssqlGeneratedParserUtil.consumeToken(b, MSSQL_AUTHENTICATE);
        if (!r) r = MssqlGeneratedParserUtil.parseTokens(b, 0, MSSQL_BACKUP, MSSQL_DATABASE);
        if (!r) r = MssqlGeneratedParserUtil.parseTokens(b, 0, MSSQL_BACKUP, MSSQL_LOG);
        if (!r) r = MssqlGeneratedParserUtil.consumeToken(b, MSSQL_CHECKPOINT);
        if (!r) r = MssqlGeneratedParserUtil.parseTokens(b, 0, MSSQL_CONNECT, MSSQL_REPLICATION);
        if (!r) r = MssqlGeneratedParserUtil.parseTokens(b, 0, MSSQL_CONNECT, MSSQL_DATABASE);
        if (!r) r = MssqlGeneratedParserUtil.consumeToken(b, MSSQL_DELETE);
        if (!r) r = MssqlGeneratedParserUtil.consumeToken(b, MSSQL_EXECUTE);
        if (!r) r = MssqlGeneratedParserUtil.consumeToken(b, MSSQL_INSERT);
        if (!r) r = MssqlGeneratedParserUtil.consumeToken(b, MSSQL_REFERENCES);
        // Bare SELECT stays below SELECT ALL USER SECURABLES so the four-word form is still
        // reachable.
        if (!r) r = MssqlGeneratedParserUtil.consumeToken(b, MSSQL_SELECT);
        if (!r) r = MssqlGeneratedParserUtil.consumeToken(b, MSSQL_UPDATE);
        if (!r) r = MssqlGeneratedParserUtil.consumeToken(b, MSSQL_SHOWPLAN);
        if (!r) r = MssqlGeneratedParserUtil.parseTokens(b, 0, MSSQL_SUBSCRIBE, MSSQL_QUERY, MSSQL_NOTIFICATIONS);
        if (!r) r = MssqlGeneratedParserUtil.parseTokens(b, 0, MSSQL_VIEW, MSSQL_DATABASE, MSSQL_STATE);
        if (!r) r = MssqlGeneratedParserUtil.parseTokens(b, 0, MSSQL_CREATE, MSSQL_SEQUENCE);
        if (!r) r = MssqlGeneratedParserUtil.consumeToken(b, MSSQL_RECEIVE);
        if (!r) r = MssqlGeneratedParserUtil.parseTokens(b, 0, MSSQL_VIEW, MSSQL_CHANGE, MSSQL_TRACKING);
        if (!r) r = MssqlGeneratedParserUtil.consumeToken(b, MSSQL_SEND);
        // This must run on every path after enter_section_ so the section is closed. r tells it
        // whether an alternative matched, and the null type means no node is wrapped around the
        // matched keywords here.
        MssqlGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
        // True only when one alternative matched. False when none did, or when the nesting limit
        // stopped the rule at the start.
        return r;
    }
}
