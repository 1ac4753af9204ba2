package com.intellij.sql.dialects.oracle;

import com.intellij.lang.PsiBuilder;

import static com.intellij.sql.dialects.oracle.OraTypes.*;

public class OraOtherParsing {

    // Tries each known system privilege token sequence in turn; true if one of them matches.
    static boolean system_privilege(PsiBuilder b, int l) {
        // Bail out before opening a section once the nesting level l passes the builder's
        // recursion limit, so no marker is left unclosed.
        if (!OraGeneratedParserUtil.recursion_guard_(b, l, "system_privilege")) return false;
        // Opens the section that every alternative below runs inside. The "<privilege>" label is
        // what the parser names when it reports that nothing here matched.
        PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b, l, 0, null, "<privilege>");
        // The alternatives are tried strictly top to bottom, and the first one that returns true
        // ends the search. Where two sequences share leading tokens, the one listed first decides
        // the match. Reordering these lines can change which privilege is recognised and where
        // parsing resumes.
        boolean r = OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_ADVISOR);
        // The single token ADVISOR is tested first. It shares no leading token with the ADMINISTER
        // sequences that follow, so its position does not shadow them.
        if (!r) r = OraGeneratedParserUtil.parseTokens(b, 0, ORA_ADMINISTER, ORA_SQL, ORA_TUNING, ORA_SET);
        // ADMINISTER ANY SQL TUNING SET can never be taken by the line above, because that one
        // needs SQL right after ADMINISTER, where this one has ANY.
        if (!r) r = OraGeneratedParserUtil.parseTokens(b, 0, ORA_ADMINISTER, ORA_ANY, ORA_SQL, ORA_TUNING, ORA_SET);
        if (!r) r = OraGeneratedParserUtil.parseTokens(b, 0, ORA_CREATE, ORA_ANY, ORA_SQL, ORA_PROFILE);
        if (!r) r = OraGeneratedParserUtil.parseTokens(b, 0, ORA_DROP, ORA_ANY, ORA_SQL, ORA_PROFILE);
        if (!r) r = OraGeneratedParserUtil.parseTokens(b, 0, ORA_ALTER, ORA_ANY, ORA_SQL, ORA_PROFILE);
        // ADMINISTER begins three more entries below (KEY MANAGEMENT, DATABASE TRIGGER). The
        // second token is different in each, so their order does not matter.
        if (!r) r = OraGeneratedParserUtil.parseTokens(b, 0, ORA_ADMINISTER, ORA_SQL, ORA_MANAGEMENT, ORA_OBJECT);
        // A bare CREATE x entry and its CREATE ANY x partner differ in the second token, so either
        // may come first. Each pair is kept side by side.
        if (!r) r = OraGeneratedParserUtil.parseTokens(b, 0, ORA_CREATE, ORA_CLUSTER);
        if (!r) r = OraGeneratedParserUtil.parseTokens(b, 0, ORA_CREATE, ORA_ANY, ORA_CLUSTER);
        if (!r) r = OraGeneratedParserUtil.parseTokens(b, 0, ORA_ALTER, ORA_ANY, ORA_CLUSTER);
        if (!r) r = OraGeneratedParserUtil.parseTokens(b, 0, ORA_DROP, ORA_ANY, ORA_CLUSTER);
        if (!r) r = OraGeneratedParserUtil.parseTokens(b, 0, ORA_CREATE, ORA_ANY, ORA_CONTEXT);
        if (!r) r = OraGeneratedParserUtil.parseTokens(b, 0, ORA_DROP, ORA_ANY, ORA_CONTEXT);
        if (!r) r = OraGeneratedParserUtil.parseTokens(b, 0, ORA_EXEMPT, ORA_READACTION, ORA_POLICY);
        // ALTER DATABASE comes before ALTER DATABASE LINK. Under first-match-wins, input reading
        // ALTER DATABASE LINK is accepted here after two tokens, and LINK is left for the caller.
        if (!r) r = OraGeneratedParserUtil.parseTokens(b, 0, ORA_ALTER, ORA_DATABASE);
        if (!r) r = OraGeneratedParserUtil.parseTokens(b, 0, ORA_ALTER, ORA_SYSTEM);
        if (!r) r = OraGeneratedParserUtil.parseTokens(b, 0, ORA_AUDIT, ORA_SYSTEM);
        // CREATE DATABASE LINK and CREATE PUBLIC DATABASE LINK differ at the second token, so
        // neither shadows the other.
        if (!r) r = OraGeneratedParserUtil.parseTokens(b, 0, ORA_CREATE, ORA_DATABASE, ORA_LINK);
        if (!r) r = OraGeneratedParserUtil.parseTokens(b, 0, ORA_CREATE, ORA_PUBLIC, ORA_DATABASE, ORA_LINK);
        if (!r) r = OraGeneratedParserUtil.parseTokens(b, 0, ORA_ALTER, ORA_DATABASE, ORA_LINK);
        if (!r) r = OraGeneratedParserUtil.parseTokens(b, 0, ORA_ALTER, ORA_PUBLIC, ORA_DATABASE, ORA_LINK);
        if (!r) r = OraGeneratedParserUtil.parseTokens(b, 0, ORA_DROP, ORA_PUBLIC, ORA_DATABASE, ORA_LINK);
        // DEBUG opens two entries that split on the second token (CONNECT and ANY).
        if (!r) r = OraGeneratedParserUtil.parseTokens(b, 0, ORA_DEBUG, ORA_CONNECT, ORA_SESSION);
        if (!r) r = OraGeneratedParserUtil.parseTokens(b, 0, ORA_DEBUG, ORA_ANY, ORA_PROCEDURE);
        // ANALYZE ANY DICTIONARY has to stay above the two-token ANALYZE ANY entry further down.
        // If it came after, ANALYZE ANY would match first and leave DICTIONARY unconsumed.
        if (!r) r = OraGeneratedParserUtil.parseTokens(b, 0, ORA_ANALYZE, ORA_ANY, ORA_DICTIONARY);
        if (!r) r = OraGeneratedParserUtil.parseTokens(b, 0, ORA_CREATE, ORA_DIMENSION);
        if (!r) r = OraGeneratedParserUtil.parseTokens(b, 0, ORA_CREATE, ORA_ANY, ORA_DIMENSION);
        if (!r) r = OraGeneratedParserUtil.parseTokens(b, 0, ORA_ALTER, ORA_ANY, ORA_DIMENSION);
        if (!r) r = OraGeneratedParserUtil.parseTokens(b, 0, ORA_DROP, ORA_ANY, ORA_DIMENSION);
        if (!r) r = OraGeneratedParserUtil.parseTokens(b, 0, ORA_CREATE, ORA_ANY, ORA_DIRECTORY);
        if (!r) r = OraGeneratedParserUtil.parseTokens(b, 0, ORA_DROP, ORA_ANY, ORA_DIRECTORY);
        if (!r) r = OraGeneratedParserUtil.parseTokens(b, 0, ORA_CREATE, ORA_ANY, ORA_EDITION);
        if (!r) r = OraGeneratedParserUtil.parseTokens(b, 0, ORA_DROP, ORA_ANY, ORA_EDITION);
        // FLASHBACK ARCHIVE ADMINISTER, and FLASHBACK ANY TABLE below, must stay above the bare
        // FLASHBACK token near the end. Otherwise the single token would win and cut both
        // sequences short.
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
        // LOGMINING is one token, so consumeToken is used instead of parseTokens.
        if (!r) r = OraGeneratedParserUtil.consumeToken(b, ORA_LOGMINING);
        // CREATE MATERIALIZED VIEW comes before CREATE VIEW further down. It is still reachable
        // because the two differ at the second token.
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
        // CREATE CUBE is listed before CREATE CUBE DIMENSION and CREATE CUBE BUILD PROCESS. With
        // first-match-wins, input starting CREATE CUBE is accepted here after two tokens, and the
        // later three- and four-token forms are reached only when this line fails.
        if (!r) r = OraGeneratedParserUtil.parseTokens(b, 0, ORA_CREATE, ORA_CUBE);
        if (!r) r = OraGeneratedParserUtil.parseTokens(b, 0, ORA_CREATE, ORA_ANY, ORA_CUBE);
        if (!r) r = OraGeneratedParserUtil.parseTokens(b, 0, ORA_ALTER, ORA_ANY, ORA_CUBE);
        if (!r) r = OraGeneratedParserUtil.parseTokens(b, 0, ORA_DROP, ORA_ANY, ORA_CUBE);
        if (!r) r = OraGeneratedParserUtil.parseTokens(b, 0, ORA_SELECT, ORA_ANY, ORA_CUBE);
        if (!r) r = OraGeneratedParserUtil.parseTokens(b, 0, ORA_UPDATE, ORA_ANY, ORA_CUBE);
        if (!r) r = OraGeneratedParserUtil.parseTokens(b, 0, ORA_CREATE, ORA_MEASURE, ORA_FOLDER);
        if (!r) r = OraGeneratedParserUtil.parseTokens(b, 0, ORA_CREATE, ORA_ANY, ORA_MEASURE, ORA_FOLDER);
        if (!r) r = OraGeneratedParserUtil.parseTokens(b, 0, ORA_DELETE, ORA_ANY, ORA_MEASURE, ORA_FOLDER);
        if (!r) r = OraGeneratedParserUtil.parseTokens(b, 0, ORA_DROP, ORA_ANY, ORA_MEASURE, ORA_FOLDER);
        if (!r) r = OraGeneratedParserUtil.parseTokens(b, 0, ORA_INSERT, ORA_ANY, ORA_MEASURE, ORA_FOLDER);
        // Because CREATE CUBE appears earlier, this line and CREATE CUBE BUILD PROCESS are tried
        // only after that shorter prefix has failed.
        if (!r) r = OraGeneratedParserUtil.parseTokens(b, 0, ORA_CREATE, ORA_CUBE, ORA_DIMENSION);
        if (!r) r = OraGeneratedParserUtil.parseTokens(b, 0, ORA_CREATE, ORA_ANY, ORA_CUBE, ORA_DIMENSION);
        if (!r) r = OraGeneratedParserUtil.parseTokens(b, 0, ORA_ALTER, ORA_ANY, ORA_CUBE, ORA_DIMENSION);
        if (!r) r = OraGeneratedParserUtil.parseTokens(b, 0, ORA_DELETE, ORA_ANY, ORA_CUBE, ORA_DIMENSION);
        if (!r) r = OraGeneratedParserUtil.parseTokens(b, 0, ORA_DROP, ORA_ANY, ORA_CUBE, ORA_DIMENSION);
        if (!r) r = OraGeneratedParserUtil.parseTokens(b, 0, ORA_INSERT, ORA_ANY, ORA_CUBE, ORA_DIMENSION);
        if (!r) r = OraGeneratedParserUtil.parseTokens(b, 0, ORA_SELECT, ORA_ANY, ORA_CUBE, ORA_DIMENSION);
        if (!r) r = OraGeneratedParserUtil.parseTokens(b, 0, ORA_UPDATE, ORA_ANY, ORA_CUBE, ORA_DIMENSION);
        if (!r) r = OraGeneratedParserUtil.parseTokens(b, 0, ORA_CREATE, ORA_CUBE, ORA_BUILD, ORA_PROCESS);
        if (!r) r = OraGeneratedParserUtil.parseTokens(b, 0, ORA_CREATE, ORA_ANY, ORA_CUBE, ORA_BUILD, ORA_PROCESS);
        if (!r) r = OraGeneratedParserUtil.parseTokens(b, 0, ORA_DROP, ORA_ANY, ORA_CUBE, ORA_BUILD, ORA_PROCESS);
        if (!r) r = OraGeneratedParserUtil.parseTokens(b, 0, ORA_UPDATE, ORA_ANY, ORA_CUBE, ORA_BUILD, ORA_PROCESS);
        if (!r) r = OraGeneratedParserUtil.parseTokens(b, 0, ORA_CREATE, ORA_OPERATOR);
        if (!r) r = OraGeneratedParserUtil.parseTokens(b, 0, ORA_CREATE, ORA_ANY, ORA_OPERATOR);
        if (!r) r = OraGeneratedParserUtil.parseTokens(b, 0, ORA_ALTER, ORA_ANY, ORA_OPERATOR);
        if (!r) r = OraGeneratedParserUtil.parseTokens(b, 0, ORA_DROP, ORA_ANY, ORA_OPERATOR);
        if (!r) r = OraGeneratedParserUtil.parseTokens(b, 0, ORA_EXECUTE, ORA_ANY, ORA_OPERATOR);
        if (!r) r = OraGeneratedParserUtil.parseTokens(b, 0, ORA_CREATE, ORA_ANY, ORA_OUTLINE);
        if (!r) r = OraGeneratedParserUtil.parseTokens(b, 0, ORA_ALTER, ORA_ANY, ORA_OUTLINE);
        if (!r) r = OraGeneratedParserUtil.parseTokens(b, 0, ORA_DROP, ORA_ANY, ORA_OUTLINE);
        if (!r) r = OraGeneratedParserUtil.parseTokens(b, 0, ORA_CREATE, ORA_PLUGGABLE, ORA_DATABASE);
        // SET CONTAINER is the only entry that starts with SET.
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
        // ALTER RESOURCE COST and ALTER SESSION differ at the second token, so their relative
        // order does not matter.
        if (!r) r = OraGeneratedParserUtil.parseTokens(b, 0, ORA_ALTER, ORA_RESOURCE, ORA_COST);
        if (!r) r = OraGeneratedParserUtil.parseTokens(b, 0, ORA_ALTER, ORA_SESSION);
        if (!r) r = OraGeneratedParserUtil.parseTokens(b, 0, ORA_RESTRICTED, ORA_SESSION);
        // CREATE SQL TRANSLATION PROFILE and CREATE ANY SQL PROFILE (tried earlier) diverge at the
        // second or third token, so both stay reachable.
        if (!r) r = OraGeneratedParserUtil.parseTokens(b, 0, ORA_CREATE, ORA_SQL, ORA_TRANSLATION, ORA_PROFILE);
        if (!r) r = OraGeneratedParserUtil.parseTokens(b, 0, ORA_CREATE, ORA_ANY, ORA_SQL, ORA_TRANSLATION, ORA_PROFILE);
        if (!r) r = OraGeneratedParserUtil.parseTokens(b, 0, ORA_ALTER, ORA_ANY, ORA_SQL, ORA_TRANSLATION, ORA_PROFILE);
        if (!r) r = OraGeneratedParserUtil.parseTokens(b, 0, ORA_USE, ORA_ANY, ORA_SQL, ORA_TRANSLATION, ORA_PROFILE);
        if (!r) r = OraGeneratedParserUtil.parseTokens(b, 0, ORA_DROP, ORA_ANY, ORA_SQL, ORA_TRANSLATION, ORA_PROFILE);
        // TRANSLATE ANY SQL is the only entry starting with TRANSLATE.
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
        // The bare FLASHBACK token is placed after every longer FLASHBACK sequence, so it only
        // matches when none of those apply.
        if (!r) r = OraGeneratedParserUtil.consumeToken(b, ORA_FLASHBACK);
        if (!r) r = OraGeneratedParserUtil.parseTokens(b, 0, ORA_MERGE, ORA_ANY, ORA_VIEW);
        // ANALYZE ANY is the shorter form of ANALYZE ANY DICTIONARY above and must stay below it.
        // AUDIT ANY on the next line likewise follows AUDIT SYSTEM with no conflict.
        if (!r) r = OraGeneratedParserUtil.parseTokens(b, 0, ORA_ANALYZE, ORA_ANY);
        if (!r) r = OraGeneratedParserUtil.parseTokens(b, 0, ORA_AUDIT, ORA_ANY);
        if (!r) r = OraGeneratedParserUtil.parseTokens(b, 0, ORA_BECOME, ORA_USER);
        if (!r) r = OraGeneratedParserUtil.parseTokens(b, 0, ORA_CHANGE, ORA_NOTIFICATION);
        if (!r) r = OraGeneratedParserUtil.parseTokens(b, 0, ORA_COMMENT, ORA_ANY, ORA_TABLE);
        if (!r) r = OraGeneratedParserUtil.parseTokens(b, 0, ORA_EXEMPT, ORA_ACCESS, ORA_POLICY);
        // FORCE ANY TRANSACTION is tried before FORCE TRANSACTION. The two differ at the second
        // token, so either order would parse the same.
        if (!r) r = OraGeneratedParserUtil.parseTokens(b, 0, ORA_FORCE, ORA_ANY, ORA_TRANSACTION);
        if (!r) r = OraGeneratedParserUtil.parseTokens(b, 0, ORA_FORCE, ORA_TRANSACTION);
        // GRANT ANY OBJECT PRIVILEGE must precede GRANT ANY PRIVILEGE. Both start with GRANT ANY,
        // and the longer form differs only at the third token.
        if (!r) r = OraGeneratedParserUtil.parseTokens(b, 0, ORA_GRANT, ORA_ANY, ORA_OBJECT, ORA_PRIVILEGE);
        if (!r) r = OraGeneratedParserUtil.parseTokens(b, 0, ORA_GRANT, ORA_ANY, ORA_PRIVILEGE);
        if (!r) r = OraGeneratedParserUtil.parseTokens(b, 0, ORA_INHERIT, ORA_ANY, ORA_PRIVILEGE);
        // KEEP DATE TIME and KEEP SYSGUID split on the second token.
        if (!r) r = OraGeneratedParserUtil.parseTokens(b, 0, ORA_KEEP, ORA_DATE, ORA_TIME);
        if (!r) r = OraGeneratedParserUtil.parseTokens(b, 0, ORA_KEEP, ORA_SYSGUID);
        if (!r) r = OraGeneratedParserUtil.parseTokens(b, 0, ORA_PURGE, ORA_DBA_RECYCLEBIN);
        if (!r) r = OraGeneratedParserUtil.consumeToken(b, ORA_RESUMABLE);
        // SELECT ANY DICTIONARY and SELECT ANY TRANSACTION share only GRANT-style prefixes with
        // the earlier SELECT ANY entries, and each ends in a distinct third token.
        if (!r) r = OraGeneratedParserUtil.parseTokens(b, 0, ORA_SELECT, ORA_ANY, ORA_DICTIONARY);
        if (!r) r = OraGeneratedParserUtil.parseTokens(b, 0, ORA_SELECT, ORA_ANY, ORA_TRANSACTION);
        // From here on every entry is a single token, each consumed with consumeToken, so their
        // order among themselves does not matter.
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
        // Closes the section opened above, passing r as the result. When no alternative matched,
        // the section ends as failed under the "<privilege>" label.
        OraGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
        return r;
    }

}
