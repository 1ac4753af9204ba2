package com.intellij.sql.dialects.oracle.plus;

import com.intellij.lang.ASTNode;
import com.intellij.lang.LightPsiParser;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.PsiParser;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.psi.tree.IElementType;

import static com.intellij.sql.dialects.oracle.plus.OrapGeneratedParserUtil.*;
import static com.intellij.sql.dialects.oracle.plus.OrapTypes.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_VARIABLE_REFERENCE;

public class OrapGeneratedParser implements PsiParser, LightPsiParser {

    @Override
    public ASTNode parse(final IElementType t, final PsiBuilder builder) {
        parseLight(t, builder);
        // parseLight only fills the builder; the tree exists only after getTreeBuilt.
        return builder.getTreeBuilt();
    }

    @Override
    public void parseLight(IElementType t, PsiBuilder b) {
        boolean r;
        // adapt_builder_ ties the builder to this parser; every rule below works on the returned
        // b, not on the builder passed in.
        b = OrapGeneratedParserUtil.adapt_builder_(t, b, this, null);
        // Root section at level 0. Its marker is closed by the exit_section_ at the end whatever r
        // is.
        Marker m = OrapGeneratedParserUtil.enter_section_(b, 0, _COLLAPSE_, null);
        if (t == ORAP_APPEND_STATEMENT) {
            r = append_statement(b, 0);
        } else if (t == ORAP_ARCHIVE_STATEMENT) {
            r = archive_statement(b, 0);
        } else if (t == ORAP_AT_STATEMENT) {
            r = at_statement(b, 0);
        } else if (t == ORAP_ATTRIBUTE_OPTION) {
            r = attribute_option(b, 0);
        } else if (t == ORAP_ATTRIBUTE_STATEMENT) {
            r = attribute_statement(b, 0);
        } else if (t == ORAP_BREAK_STATEMENT) {
            r = break_statement(b, 0);
        } else if (t == ORAP_BTITLE_STATEMENT) {
            r = btitle_statement(b, 0);
        } else if (t == ORAP_CHANGE_STATEMENT) {
            r = change_statement(b, 0);
        } else if (t == ORAP_CLEAR_STATEMENT) {
            r = clear_statement(b, 0);
        } else if (t == ORAP_COLUMN_OPTION) {
            r = column_option(b, 0);
        } else if (t == ORAP_COLUMN_STATEMENT) {
            r = column_statement(b, 0);
        } else if (t == ORAP_COMPUTE_STATEMENT) {
            r = compute_statement(b, 0);
        } else if (t == ORAP_CONNECT_STATEMENT) {
            r = connect_statement(b, 0);
        } else if (t == ORAP_COPY_STATEMENT) {
            r = copy_statement(b, 0);
        } else if (t == ORAP_DEFINE_STATEMENT) {
            r = define_statement(b, 0);
        } else if (t == ORAP_DEL_STATEMENT) {
            r = del_statement(b, 0);
        } else if (t == ORAP_DESCRIBE_STATEMENT) {
            r = describe_statement(b, 0);
        } else if (t == ORAP_DISCONNECT_STATEMENT) {
            r = disconnect_statement(b, 0);
        } else if (t == ORAP_DOT_STATEMENT) {
            r = dot_statement(b, 0);
        } else if (t == ORAP_EDIT_STATEMENT) {
            r = edit_statement(b, 0);
        } else if (t == ORAP_EXECUTE_STATEMENT) {
            r = execute_statement(b, 0);
        } else if (t == ORAP_EXIT_STATEMENT) {
            r = exit_statement(b, 0);
        } else if (t == ORAP_GET_STATEMENT) {
            r = get_statement(b, 0);
        } else if (t == ORAP_HELP_STATEMENT) {
            r = help_statement(b, 0);
        } else if (t == ORAP_HOST_STATEMENT) {
            r = host_statement(b, 0);
        } else if (t == ORAP_INPUT_STATEMENT) {
            r = input_statement(b, 0);
        } else if (t == ORAP_LIST_STATEMENT) {
            r = list_statement(b, 0);
        } else if (t == ORAP_OS_COMMAND_STATEMENT) {
            r = os_command_statement(b, 0);
        } else if (t == ORAP_PASSWORD_STATEMENT) {
            r = password_statement(b, 0);
        } else if (t == ORAP_PAUSE_STATEMENT) {
            r = pause_statement(b, 0);
        } else if (t == ORAP_PRINT_STATEMENT) {
            r = print_statement(b, 0);
        } else if (t == ORAP_PROMT_STATEMENT) {
            r = promt_statement(b, 0);
        } else if (t == ORAP_RECOVER_STATEMENT) {
            r = recover_statement(b, 0);
        } else if (t == ORAP_REPFOOTER_STATEMENT) {
            r = repfooter_statement(b, 0);
        } else if (t == ORAP_REPHEADER_STATEMENT) {
            r = repheader_statement(b, 0);
        } else if (t == ORAP_RUN_STATEMENT) {
            r = run_statement(b, 0);
        } else if (t == ORAP_SAVE_STATEMENT) {
            r = save_statement(b, 0);
        } else if (t == ORAP_SET_STATEMENT) {
            r = set_statement(b, 0);
        } else if (t == ORAP_SHOW_STATEMENT) {
            r = show_statement(b, 0);
        } else if (t == ORAP_SHUTDOWN_STATEMENT) {
            r = shutdown_statement(b, 0);
        } else if (t == ORAP_SPOOL_STATEMENT) {
            r = spool_statement(b, 0);
        } else if (t == ORAP_START_STATEMENT) {
            r = start_statement(b, 0);
        } else if (t == ORAP_STARTUP_STATEMENT) {
            r = startup_statement(b, 0);
        } else if (t == ORAP_STORE_STATEMENT) {
            r = store_statement(b, 0);
        } else if (t == ORAP_TIMING_STATEMENT) {
            r = timing_statement(b, 0);
        } else if (t == ORAP_TTITLE_STATEMENT) {
            r = ttitle_statement(b, 0);
        } else if (t == ORAP_UNDEFINE_STATEMENT) {
            r = undefine_statement(b, 0);
        } else if (t == ORAP_VARIABLE_DEFINITION) {
            r = variable_definition(b, 0);
        } else if (t == ORAP_WHENEVER_OSERROR_STATEMENT) {
            r = whenever_oserror_statement(b, 0);
        } else if (t == ORAP_WHENEVER_SQLERROR_STATEMENT) {
            r = whenever_sqlerror_statement(b, 0);
        } else if (t == ORAP_XQUERY_STATEMENT) {
            r = xquery_statement(b, 0);
        } else {
            // Any element type without its own branch falls back to the roots rule, one level
            // deeper.
            r = parse_root_(t, b, 0);
        }
        // TRUE_CONDITION lets the root exit take in tokens left after the chosen rule, so the
        // whole input ends up under t.
        OrapGeneratedParserUtil.exit_section_(b, 0, m, t, r, true, OrapGeneratedParserUtil.TRUE_CONDITION);
    }

    /**
     * Hook for element types that have no dedicated rule in parseLight.
     */
    protected boolean parse_root_(final IElementType t, final PsiBuilder b, final int l) {
        return roots(b, l + 1);
    }

    /* ********************************************************** */
    // (ACCEPT | ACC) accept_variable_definition ((PROMPT <<parseString>>) | NOPR | NOPROMPT)? HIDE?
    public static boolean accept_statement(PsiBuilder b, int l) {
        // recursion_guard_ returns false once l grows too deep, which is why every nested call
        // passes l + 1.
        if (!OrapGeneratedParserUtil.recursion_guard_(b, l, "accept_statement")) return false;
        if (!OrapGeneratedParserUtil.nextTokenIs(b, "<statement>", ORAP_ACC, ORAP_ACCEPT)) return false;
        boolean r, p;
        // The node is typed ORAP_DEFINE_STATEMENT, so an ACCEPT command builds the same element
        // type as DEFINE; the "<statement>" label is what error messages name as expected.
        Marker m = OrapGeneratedParserUtil.enter_section_(b, l, _COLLAPSE_, ORAP_DEFINE_STATEMENT, "<statement>");
        r = accept_statement_0(b, l + 1);
        // Pin: once ACCEPT or ACC is consumed, the statement counts as matched, and later failures
        // become reported errors instead of a backtrack.
        p = r;
        // report_error_ records an error when the definition is missing but passes its result
        // through unchanged.
        r = r && OrapGeneratedParserUtil.report_error_(b, accept_variable_definition(b, l + 1));
        // p is tested instead of r so the prompt and HIDE options are still tried after a broken
        // variable definition; the trailing && r keeps that earlier failure in the result.
        r = p && OrapGeneratedParserUtil.report_error_(b, accept_statement_2(b, l + 1)) && r;
        r = p && accept_statement_3(b, l + 1) && r;
        OrapGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
        // Returning r || p makes a pinned but broken statement succeed, so the caller keeps the
        // partial node rather than trying another alternative.
        return r || p;
    }

    // ACCEPT | ACC
    private static boolean accept_statement_0(PsiBuilder b, int l) {
        if (!OrapGeneratedParserUtil.recursion_guard_(b, l, "accept_statement_0")) return false;
        boolean r;
        Marker m = OrapGeneratedParserUtil.enter_section_(b);
        r = consumeToken(b, ORAP_ACCEPT);
        if (!r) r = consumeToken(b, ORAP_ACC);
        OrapGeneratedParserUtil.exit_section_(b, m, null, r);
        return r;
    }

    // ((PROMPT <<parseString>>) | NOPR | NOPROMPT)?
    private static boolean accept_statement_2(PsiBuilder b, int l) {
        if (!OrapGeneratedParserUtil.recursion_guard_(b, l, "accept_statement_2")) return false;
        // Optional part: the inner result is ignored and true returned, so a missing prompt clause
        // is not an error.
        accept_statement_2_0(b, l + 1);
        return true;
    }

    // (PROMPT <<parseString>>) | NOPR | NOPROMPT
    private static boolean accept_statement_2_0(PsiBuilder b, int l) {
        if (!OrapGeneratedParserUtil.recursion_guard_(b, l, "accept_statement_2_0")) return false;
        boolean r;
        Marker m = OrapGeneratedParserUtil.enter_section_(b);
        r = accept_statement_2_0_0(b, l + 1);
        if (!r) r = consumeToken(b, ORAP_NOPR);
        if (!r) r = consumeToken(b, ORAP_NOPROMPT);
        OrapGeneratedParserUtil.exit_section_(b, m, null, r);
        return r;
    }

    // PROMPT <<parseString>>
    private static boolean accept_statement_2_0_0(PsiBuilder b, int l) {
        if (!OrapGeneratedParserUtil.recursion_guard_(b, l, "accept_statement_2_0_0")) return false;
        boolean r;
        Marker m = OrapGeneratedParserUtil.enter_section_(b);
        r = consumeToken(b, ORAP_PROMPT);
        // PROMPT followed by no string fails here. The section rewinds PROMPT, and NOPR or
        // NOPROMPT is then tried from the same token.
        r = r && parseString(b, l + 1);
        OrapGeneratedParserUtil.exit_section_(b, m, null, r);
        return r;
    }

    // (HIDE)?
    private static boolean accept_statement_3(PsiBuilder b, int l) {
        if (!OrapGeneratedParserUtil.recursion_guard_(b, l, "accept_statement_3")) return false;
        // HIDE is consumed when present; its absence still returns true.
        consumeToken(b, ORAP_HIDE);
        return true;
    }

    /* ********************************************************** */
    // <<parseReference SQL_VARIABLE_REFERENCE>> (accept_variable_type)? (format_option)? ((DEFAULT | DEF) value)?
    public static boolean accept_variable_definition(PsiBuilder b, int l) {
        if (!OrapGeneratedParserUtil.recursion_guard_(b, l, "accept_variable_definition")) return false;
        boolean r;
        Marker m = OrapGeneratedParserUtil.enter_section_(b, l, _COLLAPSE_, ORAP_VARIABLE_DEFINITION, "<accept variable definition>");
        // Only the variable reference can fail this rule; the three trailers are optional and
        // always return true.
        r = parseReference(b, l + 1, SQL_VARIABLE_REFERENCE);
        r = r && accept_variable_definition_1(b, l + 1);
        r = r && accept_variable_definition_2(b, l + 1);
        r = r && accept_variable_definition_3(b, l + 1);
        // No pin: if the reference is missing, the section rolls back and the caller's
        // report_error_ flags it.
        OrapGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
        return r;
    }

    // (accept_variable_type)?
    private static boolean accept_variable_definition_1(PsiBuilder b, int l) {
        if (!OrapGeneratedParserUtil.recursion_guard_(b, l, "accept_variable_definition_1")) return false;
        accept_variable_type(b, l + 1);
        return true;
    }

    // (format_option)?
    private static boolean accept_variable_definition_2(PsiBuilder b, int l) {
        if (!OrapGeneratedParserUtil.recursion_guard_(b, l, "accept_variable_definition_2")) return false;
        format_option(b, l + 1);
        return true;
    }

    // ((DEFAULT | DEF) value)?
    private static boolean accept_variable_definition_3(PsiBuilder b, int l) {
        if (!OrapGeneratedParserUtil.recursion_guard_(b, l, "accept_variable_definition_3")) return false;
        accept_variable_definition_3_0(b, l + 1);
        return true;
    }

    // (DEFAULT | DEF) value
    private static boolean accept_variable_definition_3_0(PsiBuilder b, int l) {
        if (!OrapGeneratedParserUtil.recursion_guard_(b, l, "accept_variable_definition_3_0")) return false;
        boolean r;
        Marker m = OrapGeneratedParserUtil.enter_section_(b);
        r = accept_variable_definition_3_0_0(b, l + 1);
        r = r && value(b, l + 1);
        OrapGeneratedParserUtil.exit_section_(b, m, null, r);
        return r;
    }

    // DEFAULT | DEF
    private static boolean accept_variable_definition_3_0_0(PsiBuilder b, int l) {
        if (!OrapGeneratedParserUtil.recursion_guard_(b, l, "accept_variable_definition_3_0_0")) return false;
        boolean r;
        Marker m = OrapGeneratedParserUtil.enter_section_(b);
        r = consumeToken(b, ORAP_DEFAULT);
        if (!r) r = consumeToken(b, ORAP_DEF);
        OrapGeneratedParserUtil.exit_section_(b, m, null, r);
        return r;
    }

    /* ********************************************************** */
    // (NUMBER | NUM) | CHAR | DATE | BINARY_FLOAT | BINARY_DOUBLE
    static boolean accept_variable_type(PsiBuilder b, int l) {
        if (!OrapGeneratedParserUtil.recursion_guard_(b, l, "accept_variable_type")) return false;
        boolean r;
        Marker m = OrapGeneratedParserUtil.enter_section_(b);
        r = accept_variable_type_0(b, l + 1);
        if (!r) r = consumeToken(b, ORAP_CHAR);
        if (!r) r = consumeToken(b, ORAP_DATE);
        if (!r) r = consumeToken(b, ORAP_BINARY_FLOAT);
        if (!r) r = consumeToken(b, ORAP_BINARY_DOUBLE);
        OrapGeneratedParserUtil.exit_section_(b, m, null, r);
        return r;
    }

    // NUMBER | NUM
    private static boolean accept_variable_type_0(PsiBuilder b, int l) {
        if (!OrapGeneratedParserUtil.recursion_guard_(b, l, "accept_variable_type_0")) return false;
        boolean r;
        Marker m = OrapGeneratedParserUtil.enter_section_(b);
        r = consumeToken(b, ORAP_NUMBER);
        if (!r) r = consumeToken(b, ORAP_NUM);
        OrapGeneratedParserUtil.exit_section_(b, m, null, r);
        return r;
    }

    /* ********************************************************** */
    // ((SKIP | SKI) (PAGE | <<parseNumber>>))? ((NODUPLICATES | NODUP) | (DUPLICATES | DUP))?
    static boolean action(PsiBuilder b, int l) {
        // Both halves are optional, so action always succeeds, possibly without consuming
        // anything.
        if (!OrapGeneratedParserUtil.recursion_guard_(b, l, "action")) return false;
        boolean r;
        Marker m = OrapGeneratedParserUtil.enter_section_(b);
        r = action_0(b, l + 1);
        r = r && action_1(b, l + 1);
        OrapGeneratedParserUtil.exit_section_(b, m, null, r);
        return r;
    }

    // ((SKIP | SKI) (PAGE | <<parseNumber>>))?
    private static boolean action_0(PsiBuilder b, int l) {
        if (!OrapGeneratedParserUtil.recursion_guard_(b, l, "action_0")) return false;
        action_0_0(b, l + 1);
        return true;
    }

    // (SKIP | SKI) (PAGE | <<parseNumber>>)
    private static boolean action_0_0(PsiBuilder b, int l) {
        if (!OrapGeneratedParserUtil.recursion_guard_(b, l, "action_0_0")) return false;
        boolean r;
        Marker m = OrapGeneratedParserUtil.enter_section_(b);
        r = action_0_0_0(b, l + 1);
        // SKIP without PAGE or a number fails this group. The section rewinds SKIP, and action_0
        // still returns true, so SKIP is left for the caller.
        r = r && action_0_0_1(b, l + 1);
        OrapGeneratedParserUtil.exit_section_(b, m, null, r);
        return r;
    }

    // SKIP | SKI
    private static boolean action_0_0_0(PsiBuilder b, int l) {
        if (!OrapGeneratedParserUtil.recursion_guard_(b, l, "action_0_0_0")) return false;
        boolean r;
        Marker m = OrapGeneratedParserUtil.enter_section_(b);
        r = consumeToken(b, ORAP_SKIP);
        if (!r) r = consumeToken(b, ORAP_SKI);
        OrapGeneratedParserUtil.exit_section_(b, m, null, r);
        return r;
    }

    // PAGE | <<parseNumber>>
    private static boolean action_0_0_1(PsiBuilder b, int l) {
        if (!OrapGeneratedParserUtil.recursion_guard_(b, l, "action_0_0_1")) return false;
        boolean r;
        Marker m = OrapGeneratedParserUtil.enter_section_(b);
        r = consumeToken(b, ORAP_PAGE);
        // A number is tried only after PAGE fails to match.
        if (!r) r = parseNumber(b, l + 1);
        OrapGeneratedParserUtil.exit_section_(b, m, null, r);
        return r;
    }

    // ((NODUPLICATES | NODUP) | (DUPLICATES | DUP))?
    private static boolean action_1(PsiBuilder b, int l) {
        if (!OrapGeneratedParserUtil.recursion_guard_(b, l, "action_1")) return false;
        action_1_0(b, l + 1);
        return true;
    }

    // (NODUPLICATES | NODUP) | (DUPLICATES | DUP)
    private static boolean action_1_0(PsiBuilder b, int l) {
        if (!OrapGeneratedParserUtil.recursion_guard_(b, l, "action_1_0")) return false;
        boolean r;
        Marker m = OrapGeneratedParserUtil.enter_section_(b);
        // NODUPLICATES and DUPLICATES are distinct token types, so trying the NODUP forms first
        // does not change what matches.
        r = action_1_0_0(b, l + 1);
        if (!r) r = action_1_0_1(b, l + 1);
        OrapGeneratedParserUtil.exit_section_(b, m, null, r);
        return r;
    }

    // (NODUPLICATES | NODUP)
    private static boolean action_1_0_0(PsiBuilder b, int l) {
        if (!OrapGeneratedParserUtil.recursion_guard_(b, l, "action_1_0_0")) return false;
        boolean r;
        Marker m = OrapGeneratedParserUtil.enter_section_(b);
        r = consumeToken(b, ORAP_NODUPLICATES);
        if (!r) r = consumeToken(b, ORAP_NODUP);
        OrapGeneratedParserUtil.exit_section_(b, m, null, r);
        return r;
    }

    // (DUPLICATES | DUP)
    private static boolean action_1_0_1(PsiBuilder b, int l) {
        if (!OrapGeneratedParserUtil.recursion_guard_(b, l, "action_1_0_1")) return false;
        boolean r;
        Marker m = OrapGeneratedParserUtil.enter_section_(b);
        r = consumeToken(b, ORAP_DUPLICATES);
        if (!r) r = consumeToken(b, ORAP_DUP);
        OrapGeneratedParserUtil.exit_section_(b, m, null, r);
        return r;
    }

    /* ********************************************************** */
    // (APPEND | A) <<consumeAllTokensUpTo non_separator>>
    public static boolean append_statement(PsiBuilder b, int l) {
        if (!OrapGeneratedParserUtil.recursion_guard_(b, l, "append_statement")) return false;
        // Cheap look-ahead: returns before any marker is made when the next token is neither A nor
        // APPEND.
        if (!OrapGeneratedParserUtil.nextTokenIs(b, "<statement>", ORAP_A, ORAP_APPEND)) return false;
        boolean r, p;
        Marker m = OrapGeneratedParserUtil.enter_section_(b, l, _NONE_, ORAP_APPEND_STATEMENT, "<statement>");
        r = append_statement_0(b, l + 1);
        p = r;
        // The text after the keyword is not parsed by a grammar rule. It is left to
        // consumeAllTokensUpTo, with non_separator as its test.
        r = r && OrapGeneratedParserUtil.consumeAllTokensUpTo(b, l + 1, non_separator_parser_);
        OrapGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    // APPEND | A
    private static boolean append_statement_0(PsiBuilder b, int l) {
        if (!OrapGeneratedParserUtil.recursion_guard_(b, l, "append_statement_0")) return false;
        boolean r;
        Marker m = OrapGeneratedParserUtil.enter_section_(b);
        r = consumeToken(b, ORAP_APPEND);
        if (!r) r = consumeToken(b, ORAP_A);
        OrapGeneratedParserUtil.exit_section_(b, m, null, r);
        return r;
    }

    /* ********************************************************** */
    // ARCHIVE LOG archive_statement_2
    public static boolean archive_statement(PsiBuilder b, int l) {
        if (!OrapGeneratedParserUtil.recursion_guard_(b, l, "archive_statement")) return false;
        if (!OrapGeneratedParserUtil.nextTokenIs(b, ORAP_ARCHIVE)) return false;
        boolean r, p;
        Marker m = OrapGeneratedParserUtil.enter_section_(b, l, _NONE_, ORAP_ARCHIVE_STATEMENT, "<statement>");
        // With pin 1, matching ARCHIVE alone pins the sequence. A missing LOG is reported, the
        // call still returns true, and archive_statement_2 is parsed after the error.
        r = consumeTokens(b, 1, ORAP_ARCHIVE, ORAP_LOG);
        p = r;
        r = r && archive_statement_2(b, l + 1);
        OrapGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    /**
     * Adapter so the util method can call non_separator; it adds one level so the recursion guard
     * counts the nested call.
     */
    static final GeneratedParserUtilBase.Parser non_separator_parser_ = (b, l) -> non_separator(b, l + 1);
}
