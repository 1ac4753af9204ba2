package com.intellij.sql.dialects.mysql;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.SqlGeneratedParserUtil.*;

/**
 * Sequence and optional fragments of the SHOW statement grammar. Each method returns whether its
 * fragment matched at the current token, and passes level + 1 to every rule it calls.
 */
public class MysqlOtherParsing {

    // LIMIT number (COMMA number)?
    private static boolean show_statement_1_2_4_0(PsiBuilder builder, int level) {
        // When nesting gets too deep the guard fails this fragment, so the caller treats it as an
        // ordinary mismatch instead of recursing further.
        if (!recursion_guard_(builder, level, "show_statement_1_2_4_0")) return false;
        // This section is closed by exit_section_ with a null element type, so it makes no tree
        // node of its own. It lets a failed sequence be undone as a whole, so the caller's next
        // alternative starts again from the LIMIT token.
        Marker marker = enter_section_(builder);
        boolean result = consumeToken(builder, MysqlTypes.MYSQL_LIMIT);
        result = result && parseNumber(builder, level + 1);
        // The optional tail always succeeds, so "LIMIT 5" and "LIMIT 5, 10" both match. For "LIMIT
        // 5," the comma is taken and the number is missing, so the tail's section gives the comma
        // back. This rule still succeeds and leaves the comma for whatever follows.
        result = result && show_statement_1_2_4_0_2(builder, level + 1);
        exit_section_(builder, marker, null, result);
        return result;
    }

    // (COMMA number)?
    private static boolean show_statement_1_2_4_0_2(PsiBuilder builder, int level) {
        if (!recursion_guard_(builder, level, "show_statement_1_2_4_0_2")) return false;
        // The result is ignored because an absent ", number" is a valid match. This wrapper fails
        // only through the recursion guard.
        show_statement_1_2_4_0_2_0(builder, level + 1);
        return true;
    }

    // COMMA number
    private static boolean show_statement_1_2_4_0_2_0(PsiBuilder builder, int level) {
        if (!recursion_guard_(builder, level, "show_statement_1_2_4_0_2_0")) return false;
        Marker marker = enter_section_(builder);
        boolean result = consumeToken(builder, MysqlTypes.MYSQL_COMMA);
        result = result && parseNumber(builder, level + 1);
        exit_section_(builder, marker, null, result);
        return result;
    }

    // (CHARACTER SET) like_or_where
    private static boolean show_statement_1_3(PsiBuilder builder, int level) {
        if (!recursion_guard_(builder, level, "show_statement_1_3")) return false;
        Marker marker = enter_section_(builder);
        // CHARACTER and SET must both follow in order. If only CHARACTER matches, the section
        // gives it back and the fragment fails.
        boolean result = consumeTokens(builder, 0, MysqlTypes.MYSQL_CHARACTER, MysqlTypes.MYSQL_SET);
        result = result && like_or_where(builder, level + 1);
        exit_section_(builder, marker, null, result);
        return result;
    }

    // (COLLATION like_or_where)
    private static boolean show_statement_1_4(PsiBuilder builder, int level) {
        if (!recursion_guard_(builder, level, "show_statement_1_4")) return false;
        Marker marker = enter_section_(builder);
        boolean result = consumeToken(builder, MysqlTypes.MYSQL_COLLATION);
        result = result && like_or_where(builder, level + 1);
        exit_section_(builder, marker, null, result);
        return result;
    }

    // (show_statement_1_5_0 COLUMNS from_in table_reference schema_option_opt like_or_where)
    private static boolean show_statement_1_5(PsiBuilder builder, int level) {
        if (!recursion_guard_(builder, level, "show_statement_1_5")) return false;
        Marker marker = enter_section_(builder);
        // The FULL fragment always returns true, so this sequence can only fail from COLUMNS
        // onward. Both "SHOW COLUMNS" and "SHOW FULL COLUMNS" reach the same path.
        boolean result = show_statement_1_5_0(builder, level + 1);
        result = result && consumeToken(builder, MysqlTypes.MYSQL_COLUMNS);
        result = result && from_in(builder, level + 1);
        result = result && parseReference(builder, level + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
        result = result && schema_option_opt(builder, level + 1);
        result = result && like_or_where(builder, level + 1);
        exit_section_(builder, marker, null, result);
        return result;
    }

    // FULL?
    private static boolean show_statement_1_5_0(PsiBuilder builder, int level) {
        if (!recursion_guard_(builder, level, "show_statement_1_5_0")) return false;
        consumeToken(builder, MysqlTypes.MYSQL_FULL);
        return true;
    }

    // (COUNT LEFT_PAREN OP_MUL RIGHT_PAREN show_statement_1_7_4)
    private static boolean show_statement_1_7(PsiBuilder builder, int level) {
        if (!recursion_guard_(builder, level, "show_statement_1_7")) return false;
        Marker marker = enter_section_(builder);
        // All four tokens of "COUNT(*)" must match in order. Any gap fails the whole sequence, and
        // the section rewinds to COUNT.
        boolean result = consumeTokens(builder, 0, MysqlTypes.MYSQL_COUNT, MysqlTypes.MYSQL_LEFT_PAREN, MysqlTypes.MYSQL_OP_MUL, MysqlTypes.MYSQL_RIGHT_PAREN);
        result = result && show_statement_1_7_4(builder, level + 1);
        exit_section_(builder, marker, null, result);
        return result;
    }

    // show_statement_1_7_4_0?
    private static boolean show_statement_1_7_4(PsiBuilder builder, int level) {
        if (!recursion_guard_(builder, level, "show_statement_1_7_4")) return false;
        // Bare "COUNT(*)" is accepted, since ERRORS or WARNINGS after it is optional.
        show_statement_1_7_4_0(builder, level + 1);
        return true;
    }

    // ERRORS | WARNINGS
    private static boolean show_statement_1_7_4_0(PsiBuilder builder, int level) {
        if (!recursion_guard_(builder, level, "show_statement_1_7_4_0")) return false;
        Marker marker = enter_section_(builder);
        boolean result = consumeToken(builder, MysqlTypes.MYSQL_ERRORS);
        // WARNINGS is tried only when ERRORS did not match. The two keywords never overlap, so the
        // order does not change what is accepted.
        if (!result) result = consumeToken(builder, MysqlTypes.MYSQL_WARNINGS);
        exit_section_(builder, marker, null, result);
        return result;
    }

    // (CREATE show_statement_1_8_1 show_statement_1_8_2 schema_reference)
    private static boolean show_statement_1_8(PsiBuilder builder, int level) {
        if (!recursion_guard_(builder, level, "show_statement_1_8")) return false;
        Marker marker = enter_section_(builder);
        // Several fragments here start with CREATE: database, event, function, procedure, table,
        // trigger, user and view. A mismatch after CREATE rewinds it, which lets a caller try
        // these forms one after another from the same token.
        boolean result = consumeToken(builder, MysqlTypes.MYSQL_CREATE);
        result = result && show_statement_1_8_1(builder, level + 1);
        result = result && show_statement_1_8_2(builder, level + 1);
        result = result && parseReference(builder, level + 1, SqlCompositeElementTypes.SQL_SCHEMA_REFERENCE);
        exit_section_(builder, marker, null, result);
        return result;
    }

    // DATABASE | SCHEMA
    private static boolean show_statement_1_8_1(PsiBuilder builder, int level) {
        if (!recursion_guard_(builder, level, "show_statement_1_8_1")) return false;
        Marker marker = enter_section_(builder);
        boolean result = consumeToken(builder, MysqlTypes.MYSQL_DATABASE);
        if (!result) result = consumeToken(builder, MysqlTypes.MYSQL_SCHEMA);
        exit_section_(builder, marker, null, result);
        return result;
    }

    // if_not_exists_clause?
    private static boolean show_statement_1_8_2(PsiBuilder builder, int level) {
        if (!recursion_guard_(builder, level, "show_statement_1_8_2")) return false;
        // The result is dropped, so "CREATE DATABASE db" and "CREATE DATABASE IF NOT EXISTS db"
        // both go on to the schema reference.
        MysqlDdlParsing.if_not_exists_clause(builder, level + 1);
        return true;
    }

    // (CREATE EVENT event_reference)
    private static boolean show_statement_1_9(PsiBuilder builder, int level) {
        if (!recursion_guard_(builder, level, "show_statement_1_9")) return false;
        Marker marker = enter_section_(builder);
        // CREATE and EVENT must both match. If only CREATE is present, nothing is consumed when
        // this fragment fails.
        boolean result = consumeTokens(builder, 0, MysqlTypes.MYSQL_CREATE, MysqlTypes.MYSQL_EVENT);
        result = result && parseReference(builder, level + 1, MysqlElementTypes.Extra.MYSQL_EVENT_REFERENCE);
        exit_section_(builder, marker, null, result);
        return result;
    }

    // (CREATE FUNCTION function_reference)
    private static boolean show_statement_1_10(PsiBuilder builder, int level) {
        if (!recursion_guard_(builder, level, "show_statement_1_10")) return false;
        Marker marker = enter_section_(builder);
        boolean result = consumeTokens(builder, 0, MysqlTypes.MYSQL_CREATE, MysqlTypes.MYSQL_FUNCTION);
        result = result && parseReference(builder, level + 1, SqlCompositeElementTypes.SQL_FUNCTION_REFERENCE);
        exit_section_(builder, marker, null, result);
        return result;
    }

    // (CREATE PROCEDURE procedure_reference)
    private static boolean show_statement_1_11(PsiBuilder builder, int level) {
        if (!recursion_guard_(builder, level, "show_statement_1_11")) return false;
        Marker marker = enter_section_(builder);
        boolean result = consumeTokens(builder, 0, MysqlTypes.MYSQL_CREATE, MysqlTypes.MYSQL_PROCEDURE);
        result = result && parseReference(builder, level + 1, SqlCompositeElementTypes.SQL_PROCEDURE_REFERENCE);
        exit_section_(builder, marker, null, result);
        return result;
    }

    // (CREATE TABLE table_reference)
    private static boolean show_statement_1_12(PsiBuilder builder, int level) {
        if (!recursion_guard_(builder, level, "show_statement_1_12")) return false;
        Marker marker = enter_section_(builder);
        boolean result = consumeTokens(builder, 0, MysqlTypes.MYSQL_CREATE, MysqlTypes.MYSQL_TABLE);
        result = result && parseReference(builder, level + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
        exit_section_(builder, marker, null, result);
        return result;
    }

    // (CREATE TRIGGER trigger_reference)
    private static boolean show_statement_1_13(PsiBuilder builder, int level) {
        if (!recursion_guard_(builder, level, "show_statement_1_13")) return false;
        Marker marker = enter_section_(builder);
        boolean result = consumeTokens(builder, 0, MysqlTypes.MYSQL_CREATE, MysqlTypes.MYSQL_TRIGGER);
        result = result && parseReference(builder, level + 1, SqlCompositeElementTypes.SQL_TRIGGER_REFERENCE);
        exit_section_(builder, marker, null, result);
        return result;
    }

    // (CREATE USER user_reference)
    private static boolean show_statement_1_14(PsiBuilder builder, int level) {
        if (!recursion_guard_(builder, level, "show_statement_1_14")) return false;
        Marker marker = enter_section_(builder);
        boolean result = consumeTokens(builder, 0, MysqlTypes.MYSQL_CREATE, MysqlTypes.MYSQL_USER);
        result = result && parseReference(builder, level + 1, SqlCompositeElementTypes.SQL_USER_REFERENCE);
        exit_section_(builder, marker, null, result);
        return result;
    }

    // (CREATE VIEW view_reference)
    private static boolean show_statement_1_15(PsiBuilder builder, int level) {
        if (!recursion_guard_(builder, level, "show_statement_1_15")) return false;
        Marker marker = enter_section_(builder);
        boolean result = consumeTokens(builder, 0, MysqlTypes.MYSQL_CREATE, MysqlTypes.MYSQL_VIEW);
        result = result && parseReference(builder, level + 1, SqlCompositeElementTypes.SQL_VIEW_REFERENCE);
        exit_section_(builder, marker, null, result);
        return result;
    }

    // (show_statement_1_16_0 like_or_where)
    private static boolean show_statement_1_16(PsiBuilder builder, int level) {
        if (!recursion_guard_(builder, level, "show_statement_1_16")) return false;
        Marker marker = enter_section_(builder);
        boolean result = show_statement_1_16_0(builder, level + 1);
        result = result && like_or_where(builder, level + 1);
        exit_section_(builder, marker, null, result);
        return result;
    }

    // DATABASES | SCHEMAS
    private static boolean show_statement_1_16_0(PsiBuilder builder, int level) {
        if (!recursion_guard_(builder, level, "show_statement_1_16_0")) return false;
        Marker marker = enter_section_(builder);
        // DATABASES and SCHEMAS are accepted as the same form; either one must be followed by
        // like_or_where.
        boolean result = consumeToken(builder, MysqlTypes.MYSQL_DATABASES);
        if (!result) result = consumeToken(builder, MysqlTypes.MYSQL_SCHEMAS);
        exit_section_(builder, marker, null, result);
        return result;
    }

    // (ENGINE ident show_statement_1_17_2)
    private static boolean show_statement_1_17(PsiBuilder builder, int level) {
        if (!recursion_guard_(builder, level, "show_statement_1_17")) return false;
        Marker marker = enter_section_(builder);
        boolean result = consumeToken(builder, MysqlTypes.MYSQL_ENGINE);
        // The engine name is read as a plain identifier, and STATUS or MUTEX is then required.
        // "ENGINE x" alone fails and is rewound.
        result = result && consumeIdentifier(builder, level + 1);
        result = result && show_statement_1_17_2(builder, level + 1);
        exit_section_(builder, marker, null, result);
        return result;
    }

    // STATUS | MUTEX
    private static boolean show_statement_1_17_2(PsiBuilder builder, int level) {
        if (!recursion_guard_(builder, level, "show_statement_1_17_2")) return false;
        Marker marker = enter_section_(builder);
        boolean result = consumeToken(builder, MysqlTypes.MYSQL_STATUS);
        if (!result) result = consumeToken(builder, MysqlTypes.MYSQL_MUTEX);
        exit_section_(builder, marker, null, result);
        return result;
    }

    // (show_statement_1_18_0 ENGINES)
    private static boolean show_statement_1_18(PsiBuilder builder, int level) {
        if (!recursion_guard_(builder, level, "show_statement_1_18")) return false;
        Marker marker = enter_section_(builder);
        // STORAGE is optional, so "STORAGE ENGINES" and "ENGINES" both match. A lone STORAGE
        // without ENGINES fails the sequence and is given back.
        boolean result = show_statement_1_18_0(builder, level + 1);
        result = result && consumeToken(builder, MysqlTypes.MYSQL_ENGINES);
        exit_section_(builder, marker, null, result);
        return result;
    }

    // STORAGE?
    private static boolean show_statement_1_18_0(PsiBuilder builder, int level) {
        if (!recursion_guard_(builder, level, "show_statement_1_18_0")) return false;
        consumeToken(builder, MysqlTypes.MYSQL_STORAGE);
        return true;
    }

    // (ERRORS show_statement_1_19_1)
    private static boolean show_statement_1_19(PsiBuilder builder, int level) {
        if (!recursion_guard_(builder, level, "show_statement_1_19")) return false;
        Marker marker = enter_section_(builder);
        boolean result = consumeToken(builder, MysqlTypes.MYSQL_ERRORS);
        // Unlike the COUNT(*) form, ERRORS here takes an optional LIMIT with one or two numbers,
        // the same shape as the LIMIT fragment at the top. "ERRORS LIMIT 2, 5" and plain "ERRORS"
        // both match.
        result = result && show_statement_1_19_1(builder, level + 1);
        exit_section_(builder, marker, null, result);
        return result;
    }

    // show_statement_1_19_1_0?
    private static boolean show_statement_1_19_1(PsiBuilder builder, int level) {
        if (!recursion_guard_(builder, level, "show_statement_1_19_1")) return false;
        show_statement_1_19_1_0(builder, level + 1);
        return true;
    }

    // (LIMIT number show_statement_1_19_1_0_2)
    private static boolean show_statement_1_19_1_0(PsiBuilder builder, int level) {
        if (!recursion_guard_(builder, level, "show_statement_1_19_1_0")) return false;
        Marker marker = enter_section_(builder);
        boolean result = consumeToken(builder, MysqlTypes.MYSQL_LIMIT);
        result = result && parseNumber(builder, level + 1);
        result = result && show_statement_1_19_1_0_2(builder, level + 1);
        exit_section_(builder, marker, null, result);
        return result;
    }

    // show_statement_1_19_1_0_2_0?
    private static boolean show_statement_1_19_1_0_2(PsiBuilder builder, int level) {
        if (!recursion_guard_(builder, level, "show_statement_1_19_1_0_2")) return false;
        // As with the earlier tail, a dangling comma without a number is rewound and the LIMIT
        // part still succeeds.
        show_statement_1_19_1_0_2_0(builder, level + 1);
        return true;
    }

    // (COMMA number)
    private static boolean show_statement_1_19_1_0_2_0(PsiBuilder builder, int level) {
        if (!recursion_guard_(builder, level, "show_statement_1_19_1_0_2_0")) return false;
        Marker marker = enter_section_(builder);
        boolean result = consumeToken(builder, MysqlTypes.MYSQL_COMMA);
        result = result && parseNumber(builder, level + 1);
        exit_section_(builder, marker, null, result);
        return result;
    }

    // (EVENTS schema_option_opt like_or_where)
    private static boolean show_statement_1_20(PsiBuilder builder, int level) {
        if (!recursion_guard_(builder, level, "show_statement_1_20")) return false;
        Marker marker = enter_section_(builder);
        // EVENTS must come first. The schema option and like_or_where follow in that order and
        // both must report success.
        boolean result = consumeToken(builder, MysqlTypes.MYSQL_EVENTS);
        result = result && schema_option_opt(builder, level + 1);
        result = result && like_or_where(builder, level + 1);
        exit_section_(builder, marker, null, result);
        return result;
    }

    // (FUNCTION CODE function_reference)
    private static boolean show_statement_1_21(PsiBuilder builder, int level) {
        if (!recursion_guard_(builder, level, "show_statement_1_21")) return false;
        Marker marker = enter_section_(builder);
        // FUNCTION CODE and FUNCTION STATUS share their first keyword. If CODE is not next,
        // FUNCTION is rewound so the STATUS form can be tried from the same token.
        boolean result = consumeTokens(builder, 0, MysqlTypes.MYSQL_FUNCTION, MysqlTypes.MYSQL_CODE);
        result = result && parseReference(builder, level + 1, SqlCompositeElementTypes.SQL_FUNCTION_REFERENCE);
        exit_section_(builder, marker, null, result);
        return result;
    }

    // (FUNCTION STATUS like_or_where)
    private static boolean show_statement_1_22(PsiBuilder builder, int level) {
        if (!recursion_guard_(builder, level, "show_statement_1_22")) return false;
        Marker marker = enter_section_(builder);
        boolean result = consumeTokens(builder, 0, MysqlTypes.MYSQL_FUNCTION, MysqlTypes.MYSQL_STATUS);
        result = result && like_or_where(builder, level + 1);
        exit_section_(builder, marker, null, result);
        return result;
    }

    // (GRANTS show_statement_1_23_1)
    private static boolean show_statement_1_23(PsiBuilder builder, int level) {
        if (!recursion_guard_(builder, level, "show_statement_1_23")) return false;
        Marker marker = enter_section_(builder);
        boolean result = consumeToken(builder, MysqlTypes.MYSQL_GRANTS);
        // GRANTS alone is accepted, since the FOR part is optional.
        result = result && show_statement_1_23_1(builder, level + 1);
        exit_section_(builder, marker, null, result);
        return result;
    }

    // show_statement_1_23_1_0?
    private static boolean show_statement_1_23_1(PsiBuilder builder, int level) {
        if (!recursion_guard_(builder, level, "show_statement_1_23_1")) return false;
        show_statement_1_23_1_0(builder, level + 1);
        return true;
    }

    // (FOR show_statement_1_23_1_0_1)
    private static boolean show_statement_1_23_1_0(PsiBuilder builder, int level) {
        if (!recursion_guard_(builder, level, "show_statement_1_23_1_0")) return false;
        Marker marker = enter_section_(builder);
        // If what follows FOR fails, FOR is given back too, and the optional wrapper still lets
        // GRANTS succeed.
        boolean result = consumeToken(builder, MysqlTypes.MYSQL_FOR);
        result = result && show_statement_1_23_1_0_1(builder, level + 1);
        exit_section_(builder, marker, null, result);
        return result;
    }

}
