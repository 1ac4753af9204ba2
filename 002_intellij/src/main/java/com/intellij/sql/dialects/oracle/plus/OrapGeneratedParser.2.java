package com.intellij.sql.dialects.oracle.plus;

import com.intellij.lang.LightPsiParser;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.PsiParser;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.oracle.plus.OrapGeneratedParserUtil.*;

/**
 * Recursive-descent parser made of ordered-choice and sequence methods, one per grammar fragment
 * quoted above it. Each method gets the nesting depth l and passes l + 1 to its callees, so
 * recursion_guard_ can refuse to go deeper than its limit by returning false.
 */
public class OrapGeneratedParser implements PsiParser, LightPsiParser {

    /* ********************************************************** */
    // LIST | STOP | (START|NEXT|ALL|number) (TO? string)?
    private static boolean archive_statement_2(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "archive_statement_2")) return false;
        boolean r;
        Marker m = enter_section_(b);
        // Order matters: LIST and STOP are tried before the START/NEXT/ALL/number branch, and the
        // first match wins.
        r = consumeToken(b, OrapTypes.ORAP_LIST);
        if (!r) r = consumeToken(b, OrapTypes.ORAP_STOP);
        if (!r) r = archive_statement_2_2(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    // (START|NEXT|ALL|number) (TO? string)?
    private static boolean archive_statement_2_2(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "archive_statement_2_2")) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = archive_statement_2_2_0(b, l + 1);
        r = r && archive_statement_2_2_1(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    // START|NEXT|ALL|number
    private static boolean archive_statement_2_2_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "archive_statement_2_2_0")) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = consumeToken(b, OrapTypes.ORAP_START);
        if (!r) r = consumeToken(b, OrapTypes.ORAP_NEXT);
        if (!r) r = consumeToken(b, OrapTypes.ORAP_ALL);
        // A number is tried only after the three keywords fail.
        if (!r) r = parseNumber(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    // (TO? string)?
    private static boolean archive_statement_2_2_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "archive_statement_2_2_1")) return false;
        // The result is ignored: an absent destination still counts as success.
        archive_statement_2_2_1_0(b, l + 1);
        return true;
    }

    // TO? string
    private static boolean archive_statement_2_2_1_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "archive_statement_2_2_1_0")) return false;
        boolean r;
        Marker m = enter_section_(b);
        // If TO is consumed but no string follows, the section rolls back, so the TO token stays
        // unconsumed for the caller.
        r = archive_statement_2_2_1_0_0(b, l + 1);
        r = r && parseString(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    // TO?
    private static boolean archive_statement_2_2_1_0_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "archive_statement_2_2_1_0_0")) return false;
        consumeToken(b, OrapTypes.ORAP_TO);
        return true;
    }

    /* ********************************************************** */
    // '&' number | value
    static boolean arg(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "arg")) return false;
        boolean r;
        Marker m = enter_section_(b);
        // '&' number is tried first. If '&' has no number after it, that attempt rolls back and
        // the same tokens are offered to value.
        r = arg_0(b, l + 1);
        if (!r) r = value(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    // '&' number
    private static boolean arg_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "arg_0")) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = consumeToken(b, "&");
        r = r && parseNumber(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    /* ********************************************************** */
    // '@' '@'? followed by all tokens up to a separator
    public static boolean at_statement(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "at_statement")) return false;
        // There is no nextTokenIs pre-check because '@' is matched by its text, not by an element
        // type. The section is opened first so a failed '@' leaves no node behind.
        Marker m = enter_section_(b, l, 0, OrapTypes.ORAP_AT_STATEMENT, "<statement>");
        boolean r, p;
        r = consumeToken(b, "@");
        // The pin is set by the first '@'. From here on, the statement node is kept even if the
        // rest fails, and errors are reported inside it.
        p = r;
        // The second '@' is optional and at_statement_1 always returns true, so report_error_
        // never records anything here.
        r = r && report_error_(b, at_statement_1(b, l + 1));
        // This runs whenever the pin is set, even if r is already false, so every token up to a
        // separator ends up inside this statement.
        r = p && consumeAllTokensUpTo(b, l + 1, non_separator_parser_) && r;
        exit_section_(b, l, m, r, p, null);
        // This returns true once '@' was consumed, so the caller sees a statement and does not try
        // other alternatives on the same input.
        return r || p;
    }

    // '@'?
    private static boolean at_statement_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "at_statement_1")) return false;
        consumeToken(b, "@");
        return true;
    }

    /* ********************************************************** */
    // (ALIAS|ALI) IDENT | CLEAR|CLE | format_option | LIKE (type reference | IDENT) | on_off
    public static boolean attribute_option(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "attribute_option")) return false;
        Marker m = enter_section_(b, l, 0, OrapTypes.ORAP_ATTRIBUTE_OPTION, "<attribute option>");
        boolean r;
        r = attribute_option_0(b, l + 1);
        if (!r) r = attribute_option_1(b, l + 1);
        // Alternatives are tried in this order, and the first one that succeeds wins.
        if (!r) r = format_option(b, l + 1);
        if (!r) r = attribute_option_3(b, l + 1);
        if (!r) r = on_off(b, l + 1);
        // This is not pinned, so a failed option leaves no node and the caller's loop simply ends.
        exit_section_(b, l, m, r, false, null);
        return r;
    }

    // (ALIAS|ALI) IDENT
    private static boolean attribute_option_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "attribute_option_0")) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = attribute_option_0_0(b, l + 1);
        r = r && consumeIdentifier(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    // ALIAS|ALI
    private static boolean attribute_option_0_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "attribute_option_0_0")) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = consumeToken(b, OrapTypes.ORAP_ALIAS);
        if (!r) r = consumeToken(b, OrapTypes.ORAP_ALI);
        exit_section_(b, m, null, r);
        return r;
    }

    // CLEAR|CLE
    private static boolean attribute_option_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "attribute_option_1")) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = consumeToken(b, OrapTypes.ORAP_CLEAR);
        if (!r) r = consumeToken(b, OrapTypes.ORAP_CLE);
        exit_section_(b, m, null, r);
        return r;
    }

    // LIKE (type reference | IDENT)
    private static boolean attribute_option_3(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "attribute_option_3")) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = consumeToken(b, OrapTypes.ORAP_LIKE);
        r = r && attribute_option_3_1(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    // type reference | IDENT
    private static boolean attribute_option_3_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "attribute_option_3_1")) return false;
        boolean r;
        Marker m = enter_section_(b);
        // A type reference is preferred. A plain identifier is accepted only when the reference
        // parser fails.
        r = parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TYPE_REFERENCE);
        if (!r) r = consumeIdentifier(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    /* ********************************************************** */
    // (ATTRIBUTE|ATTR) (type reference attribute_option*)?
    public static boolean attribute_statement(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "attribute_statement")) return false;
        if (!nextTokenIs(b, "<statement>", OrapTypes.ORAP_ATTR, OrapTypes.ORAP_ATTRIBUTE)) return false;
        boolean r, p;
        Marker m = enter_section_(b, l, 0, OrapTypes.ORAP_ATTRIBUTE_STATEMENT, "<statement>");
        r = attribute_statement_0(b, l + 1);
        // After ATTRIBUTE or ATTR matches, the statement counts as parsed. A bad or missing tail
        // only produces an error inside the node.
        p = r; // pin = 1
        r = r && attribute_statement_1(b, l + 1);
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    // ATTRIBUTE|ATTR
    private static boolean attribute_statement_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "attribute_statement_0")) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = consumeToken(b, OrapTypes.ORAP_ATTRIBUTE);
        if (!r) r = consumeToken(b, OrapTypes.ORAP_ATTR);
        exit_section_(b, m, null, r);
        return r;
    }

    // (type reference attribute_option*)?
    private static boolean attribute_statement_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "attribute_statement_1")) return false;
        attribute_statement_1_0(b, l + 1);
        return true;
    }

    // type reference attribute_option*
    private static boolean attribute_statement_1_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "attribute_statement_1_0")) return false;
        boolean r;
        Marker m = enter_section_(b);
        // The options are parsed only after a type reference matches. If the reference fails, the
        // whole optional tail is rolled back and the statement holds just its keyword.
        r = parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TYPE_REFERENCE);
        r = r && attribute_statement_1_0_1(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    // attribute_option*
    private static boolean attribute_statement_1_0_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "attribute_statement_1_0_1")) return false;
        while (true) {
            int c = current_position_(b);
            if (!attribute_option(b, l + 1)) break;
            // This stops the loop when an iteration succeeds without moving the position, so an
            // option that matches empty input cannot loop forever.
            if (!empty_element_parsed_guard_(b, "attribute_statement_1_0_1", c)) break;
        }
        return true;
    }

    /* ********************************************************** */
    // ':' variable reference
    static boolean bind_variable(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "bind_variable")) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = consumeToken(b, ":");
        // ':' must be followed by a variable reference. Otherwise the ':' is given back.
        r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_VARIABLE_REFERENCE);
        exit_section_(b, m, null, r);
        return r;
    }

    /* ********************************************************** */
    // (BREAK|BRE) (break_tail break_tail*)?
    public static boolean break_statement(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "break_statement")) return false;
        // This fails fast without opening a section when the next token is neither keyword.
        // "<statement>" is the name used in the expected-token message.
        if (!nextTokenIs(b, "<statement>", OrapTypes.ORAP_BRE, OrapTypes.ORAP_BREAK)) return false;
        boolean r, p;
        Marker m = enter_section_(b, l, 0, OrapTypes.ORAP_BREAK_STATEMENT, "<statement>");
        r = break_statement_0(b, l + 1);
        p = r; // pin = 1
        r = r && break_statement_1(b, l + 1);
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    // BREAK|BRE
    private static boolean break_statement_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "break_statement_0")) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = consumeToken(b, OrapTypes.ORAP_BREAK);
        if (!r) r = consumeToken(b, OrapTypes.ORAP_BRE);
        exit_section_(b, m, null, r);
        return r;
    }

    // (break_tail break_tail*)?
    private static boolean break_statement_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "break_statement_1")) return false;
        break_statement_1_0(b, l + 1);
        return true;
    }

    // break_tail break_tail*
    private static boolean break_statement_1_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "break_statement_1_0")) return false;
        boolean r;
        Marker m = enter_section_(b);
        // The first tail is required, so a non-empty tail always holds one or more ON clauses.
        r = break_tail(b, l + 1);
        r = r && break_statement_1_0_1(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    // break_tail*
    private static boolean break_statement_1_0_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "break_statement_1_0_1")) return false;
        while (true) {
            int c = current_position_(b);
            if (!break_statement_1_0_1_0(b, l + 1)) break;
            if (!empty_element_parsed_guard_(b, "break_statement_1_0_1", c)) break;
        }
        return true;
    }

    // break_tail
    private static boolean break_statement_1_0_1_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "break_statement_1_0_1_0")) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = break_tail(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    /* ********************************************************** */
    // ON report_element action
    static boolean break_tail(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "break_tail")) return false;
        // This is a cheap look-ahead, so a non-ON token fails before any marker is created.
        if (!nextTokenIs(b, OrapTypes.ORAP_ON)) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = consumeToken(b, OrapTypes.ORAP_ON);
        r = r && report_element(b, l + 1);
        r = r && action(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    /* ********************************************************** */
    // (BTITLE|BTI) (string | on_off | printspec_clause*)?
    public static boolean btitle_statement(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "btitle_statement")) return false;
        if (!nextTokenIs(b, "<statement>", OrapTypes.ORAP_BTI, OrapTypes.ORAP_BTITLE)) return false;
        boolean r, p;
        Marker m = enter_section_(b, l, 0, OrapTypes.ORAP_BTITLE_STATEMENT, "<statement>");
        r = btitle_statement_0(b, l + 1);
        p = r; // pin = 1
        r = r && btitle_statement_1(b, l + 1);
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    // BTITLE|BTI
    private static boolean btitle_statement_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "btitle_statement_0")) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = consumeToken(b, OrapTypes.ORAP_BTITLE);
        if (!r) r = consumeToken(b, OrapTypes.ORAP_BTI);
        exit_section_(b, m, null, r);
        return r;
    }

    // (string | on_off | printspec_clause*)?
    private static boolean btitle_statement_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "btitle_statement_1")) return false;
        btitle_statement_1_0(b, l + 1);
        return true;
    }

    // string | on_off | printspec_clause*
    private static boolean btitle_statement_1_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "btitle_statement_1_0")) return false;
        boolean r;
        Marker m = enter_section_(b);
        // A string is tried before on_off and the clause list, so a lone string is never read as a
        // printspec clause.
        r = parseString(b, l + 1);
        if (!r) r = on_off(b, l + 1);
        // printspec_clause* succeeds even with zero clauses, so this choice never fails once
        // string and on_off have been tried.
        if (!r) r = btitle_statement_1_0_2(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    // printspec_clause*
    private static boolean btitle_statement_1_0_2(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "btitle_statement_1_0_2")) return false;
        while (true) {
            int c = current_position_(b);
            if (!printspec_clause(b, l + 1)) break;
            if (!empty_element_parsed_guard_(b, "btitle_statement_1_0_2", c)) break;
        }
        return true;
    }

    /* ********************************************************** */
    // CANCEL (IMMEDIATE)? (WAIT | NOWAIT)?
    static boolean cancel_clause(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "cancel_clause")) return false;
        if (!nextTokenIs(b, OrapTypes.ORAP_CANCEL)) return false;
        boolean r;
        Marker m = enter_section_(b);
        // IMMEDIATE and WAIT/NOWAIT are both optional but must come in this order. For example,
        // CANCEL NOWAIT IMMEDIATE stops after NOWAIT.
        r = consumeToken(b, OrapTypes.ORAP_CANCEL);
        r = r && cancel_clause_1(b, l + 1);
        r = r && cancel_clause_2(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    // (IMMEDIATE)?
    private static boolean cancel_clause_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "cancel_clause_1")) return false;
        consumeToken(b, OrapTypes.ORAP_IMMEDIATE);
        return true;
    }

    // (WAIT | NOWAIT)?
    private static boolean cancel_clause_2(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "cancel_clause_2")) return false;
        cancel_clause_2_0(b, l + 1);
        return true;
    }

    // WAIT | NOWAIT
    private static boolean cancel_clause_2_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "cancel_clause_2_0")) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = consumeToken(b, OrapTypes.ORAP_WAIT);
        if (!r) r = consumeToken(b, OrapTypes.ORAP_NOWAIT);
        exit_section_(b, m, null, r);
        return r;
    }

    /**
     * This wraps non_separator as a Parser object so consumeAllTokensUpTo can call it for each
     * token. The l + 1 keeps the depth counting used by recursion_guard_.
     */
    final static GeneratedParserUtilBase.Parser non_separator_parser_ = new GeneratedParserUtilBase.Parser() {
        public boolean parse(PsiBuilder b, int l) {
            return non_separator(b, l + 1);
        }
    };
}
