package com.intellij.sql.dialects.oracle.plus;

import com.intellij.lang.ASTNode;
import com.intellij.lang.LightPsiParser;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.PsiParser;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.psi.tree.IElementType;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;
import com.intellij.sql.dialects.oracle.OracleElementTypes;

import static com.intellij.sql.dialects.oracle.plus.OrapGeneratedParserUtil.*;
import static com.intellij.sql.dialects.oracle.plus.OrapTypes.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_VARIABLE_REFERENCE;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_FUNCTION_REFERENCE;

/**
 * Recursive-descent parser made of ordered-choice and sequence methods, one per grammar fragment
 * quoted above it. Each method gets the nesting depth l and passes l + 1 to its callees, so
 * recursion_guard_ can refuse to go deeper than its limit by returning false.
 */
/**
 * Recursive-descent rules over a PsiBuilder. Each rule takes the nesting depth l and passes l + 1
 * to the rules it calls, so recursion_guard_ can stop runaway nesting. A rule returns true when it
 * matched; statement rules also return true once their pinned keyword is consumed.
 */
/**
 * The warnings come from this shape: chained "r = r && ..." assignments and optional parts whose
 * result is discarded.
 */
/**
 * Recursive-descent parser for SQL*Plus commands. Every method starts with recursion_guard_, which
 * returns false once nesting gets too deep, and each nested call passes level_ + 1. The
 * UnusedAssignment suppression covers the result_ values that are overwritten before they are
 * read.
 */
/**
 * Parser for SQL*Plus commands. Each rule returns true on a match. A false result on an unpinned
 * rule rolls the builder back, so the caller can try another alternative.
 */
/**
 * Parser for RECOVER, REPHEADER/REPFOOTER and the top-level statement choice. Every rule takes the
 * builder and a nesting depth l, passes l + 1 to sub-rules and returns false once recursion_guard_
 * refuses the depth, so deep input fails instead of overflowing the stack.
 */
/**
 * Every rule method takes the builder and the current nesting depth, and each nested call passes l
 * + 1 so that recursion_guard_ can stop runaway depth. Each method returns whether its part of the
 * grammar matched.
 */
/**
 * Recursive-descent parser. Each method parses the grammar fragment in the comment above it,
 * reading tokens from b at nesting depth l, and returns whether it matched.
 */
/**
 * Parses the SQL*Plus SET variable forms shown below. Every rule takes the builder and a nesting
 * depth, and returns whether the input matched.
 */
/**
 * Parser for SQL*Plus-style commands. Each private helper is one sub-rule, named after its parent
 * plus its position. Every rule passes depth l + 1 to the rules it calls.
 */
/**
 * Each rule method returns whether its rule matched, and each takes the builder plus a nesting
 * level that callees receive as l + 1. The methods share one pattern: r tracks the match and p
 * tracks whether the rule has been pinned.
 */
@SuppressWarnings({"SimplifiableIfStatement", "UnusedAssignment"})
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
   * Adapter so consumeAllTokensUpTo can take non_separator as a callback. It is shared and
   * stateless, so one static instance serves every call.
   */
  static final GeneratedParserUtilBase.Parser non_separator_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      // Adds one to the depth, as every nested call here does, so recursion_guard_ counts this
      // call as one level deeper.
      return non_separator(b, l + 1);
    }
  };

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

  /* ********************************************************** */
  // (change|c) followed by the remaining tokens of the statement
  public static boolean change_statement(PsiBuilder b, int l) {
    // Each nested call passes a depth one deeper. When recursion_guard_ rejects the depth, the
    // rule fails without consuming anything.
    if (!recursion_guard_(b, l, "change_statement")) return false;
    // This is a cheap lookahead that rejects input before any marker is created. "<statement>" is
    // the text shown as expected when neither token is next.
    if (!nextTokenIs(b, "<statement>", ORAP_C, ORAP_CHANGE)) return false;
    boolean r, p;
    // _NONE_ keeps the node type as given. Every token consumed below, including the whole tail,
    // ends up inside ORAP_CHANGE_STATEMENT.
    Marker m = enter_section_(b, l, _NONE_, ORAP_CHANGE_STATEMENT, "<statement>");
    r = change_statement_0(b, l + 1);
    // Pin on the first element. Once change or c has matched, p stays true. A failure in the rest
    // of the statement then leaves an ORAP_CHANGE_STATEMENT node with an error, instead of rolling
    // back so other statement rules can be tried.
    p = r; // pin = 1
    // The tail is handed to consumeAllTokensUpTo with non_separator_parser_ passed in. The tail is
    // never broken into sub-rules here.
    r = r && consumeAllTokensUpTo(b, l + 1, non_separator_parser_);
    exit_section_(b, l, m, r, p, null);
    // This returns true whenever the keyword matched, even if the tail failed. Callers treat a
    // pinned partial parse as consumed.
    return r || p;
  }

  // change|c
  private static boolean change_statement_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "change_statement_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORAP_CHANGE);
    if (!r) r = consumeToken(b, ORAP_C);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // '(' number [char|byte] ')'
  static boolean char_length(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "char_length")) return false;
    if (!nextTokenIs(b, ORAP_LEFT_PAREN)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORAP_LEFT_PAREN);
    r = r && parseNumber(b, l + 1);
    r = r && char_length_2(b, l + 1);
    r = r && consumeToken(b, ORAP_RIGHT_PAREN);
    // On failure the plain section rolls back every token taken. For example, "(" 10 with no ")"
    // leaves the builder back before "(".
    exit_section_(b, m, null, r);
    return r;
  }

  // [char|byte]
  private static boolean char_length_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "char_length_2")) return false;
    // The optional char or byte qualifier. Its result is ignored, so a missing qualifier never
    // fails char_length.
    char_length_2_0(b, l + 1);
    return true;
  }

  // char|byte
  private static boolean char_length_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "char_length_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORAP_CHAR);
    if (!r) r = consumeToken(b, ORAP_BYTE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // (clear|cl) (breaks|bre|buffer|buff|columns|col|computes|comp|screen|scr|sql|timing|timi)
  public static boolean clear_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "clear_statement")) return false;
    if (!nextTokenIs(b, "<statement>", ORAP_CL, ORAP_CLEAR)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ORAP_CLEAR_STATEMENT, "<statement>");
    r = clear_statement_0(b, l + 1);
    // The same pin rule as change_statement applies. After clear or cl, an unknown target gives a
    // CLEAR statement node with an error, not a rollback.
    p = r; // pin = 1
    r = r && clear_statement_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // clear|cl
  private static boolean clear_statement_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "clear_statement_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORAP_CLEAR);
    if (!r) r = consumeToken(b, ORAP_CL);
    exit_section_(b, m, null, r);
    return r;
  }

  // breaks|bre|buffer|buff|columns|col|computes|comp|screen|scr|sql|timing|timi
  private static boolean clear_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "clear_statement_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The alternatives are tried in order and the first match wins. Each helper rolls back its own
    // marker on failure, so a failed branch consumes nothing.
    r = clear_statement_1_0(b, l + 1);
    if (!r) r = clear_statement_1_1(b, l + 1);
    if (!r) r = clear_statement_1_2(b, l + 1);
    if (!r) r = clear_statement_1_3(b, l + 1);
    if (!r) r = clear_statement_1_4(b, l + 1);
    // sql has no short form, so its token is consumed directly instead of through a helper. That
    // is why no clear_statement_1_5 exists.
    if (!r) r = consumeToken(b, ORAP_SQL);
    if (!r) r = clear_statement_1_6(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // breaks|bre
  private static boolean clear_statement_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "clear_statement_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORAP_BREAKS);
    if (!r) r = consumeToken(b, ORAP_BRE);
    exit_section_(b, m, null, r);
    return r;
  }

  // buffer|buff
  private static boolean clear_statement_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "clear_statement_1_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORAP_BUFFER);
    if (!r) r = consumeToken(b, ORAP_BUFF);
    exit_section_(b, m, null, r);
    return r;
  }

  // columns|col
  private static boolean clear_statement_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "clear_statement_1_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORAP_COLUMNS);
    if (!r) r = consumeToken(b, ORAP_COL);
    exit_section_(b, m, null, r);
    return r;
  }

  // computes|comp
  private static boolean clear_statement_1_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "clear_statement_1_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORAP_COMPUTES);
    if (!r) r = consumeToken(b, ORAP_COMP);
    exit_section_(b, m, null, r);
    return r;
  }

  // screen|scr
  private static boolean clear_statement_1_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "clear_statement_1_4")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORAP_SCREEN);
    if (!r) r = consumeToken(b, ORAP_SCR);
    exit_section_(b, m, null, r);
    return r;
  }

  // timing|timi
  private static boolean clear_statement_1_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "clear_statement_1_6")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORAP_TIMING);
    if (!r) r = consumeToken(b, ORAP_TIMI);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // One of the column options, tried in order; alternatives 5 and 15 are
  // format_option and on_off.
  public static boolean column_option(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_option")) return false;
    boolean r;
    // The options share one ORAP_COLUMN_OPTION node, and "<column option>" is the expected text on
    // failure. Nothing is pinned, so when no alternative matches, no tokens are consumed.
    Marker m = enter_section_(b, l, _NONE_, ORAP_COLUMN_OPTION, "<column option>");
    r = column_option_0(b, l + 1);
    if (!r) r = column_option_1(b, l + 1);
    if (!r) r = column_option_2(b, l + 1);
    if (!r) r = column_option_3(b, l + 1);
    if (!r) r = column_option_4(b, l + 1);
    if (!r) r = format_option(b, l + 1);
    if (!r) r = column_option_6(b, l + 1);
    if (!r) r = column_option_7(b, l + 1);
    if (!r) r = column_option_8(b, l + 1);
    if (!r) r = column_option_9(b, l + 1);
    if (!r) r = column_option_10(b, l + 1);
    if (!r) r = column_option_11(b, l + 1);
    if (!r) r = column_option_12(b, l + 1);
    if (!r) r = column_option_13(b, l + 1);
    if (!r) r = column_option_14(b, l + 1);
    if (!r) r = on_off(b, l + 1);
    if (!r) r = column_option_16(b, l + 1);
    if (!r) r = column_option_17(b, l + 1);
    if (!r) r = column_option_18(b, l + 1);
    // pinned is false here. A partial match inside an alternative, such as entmap without on or
    // off, rolls back rather than leaving an error node.
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // (alias|ali) identifier
  private static boolean column_option_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_option_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = column_option_0_0(b, l + 1);
    r = r && consumeIdentifier(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // alias|ali
  private static boolean column_option_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_option_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORAP_ALIAS);
    if (!r) r = consumeToken(b, ORAP_ALI);
    exit_section_(b, m, null, r);
    return r;
  }

  // cle[ar]
  private static boolean column_option_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_option_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORAP_CLEAR);
    if (!r) r = consumeToken(b, ORAP_CLE);
    exit_section_(b, m, null, r);
    return r;
  }

  // entmap on_off
  private static boolean column_option_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_option_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORAP_ENTMAP);
    // entmap must be followed by on_off. Without it, the entmap token is given back and the later
    // alternatives are tried.
    r = r && on_off(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // fold_a[fter]
  private static boolean column_option_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_option_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORAP_FOLD_AFTER);
    if (!r) r = consumeToken(b, ORAP_FOLD_A);
    exit_section_(b, m, null, r);
    return r;
  }

  // fold_b[efore]
  private static boolean column_option_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_option_4")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORAP_FOLD_BEFORE);
    if (!r) r = consumeToken(b, ORAP_FOLD_B);
    exit_section_(b, m, null, r);
    return r;
  }

  // hea[ding] followed by the remaining tokens
  private static boolean column_option_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_option_6")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = column_option_6_0(b, l + 1);
    // The heading text is not parsed. All remaining tokens go to consumeAllTokensUpTo, the same
    // way as in change_statement.
    r = r && consumeAllTokensUpTo(b, l + 1, non_separator_parser_);
    exit_section_(b, m, null, r);
    return r;
  }

  // hea[ding]
  private static boolean column_option_6_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_option_6_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORAP_HEADING);
    if (!r) r = consumeToken(b, ORAP_HEA);
    exit_section_(b, m, null, r);
    return r;
  }

  // jus[tify] (l[eft]|c[enter]|r[ight])
  private static boolean column_option_7(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_option_7")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = column_option_7_0(b, l + 1);
    r = r && column_option_7_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // jus[tify]
  private static boolean column_option_7_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_option_7_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORAP_JUSTIFY);
    if (!r) r = consumeToken(b, ORAP_JUS);
    exit_section_(b, m, null, r);
    return r;
  }

  // l[eft]|c[enter]|r[ight]
  private static boolean column_option_7_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_option_7_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = column_option_7_1_0(b, l + 1);
    if (!r) r = column_option_7_1_1(b, l + 1);
    if (!r) r = column_option_7_1_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // l[eft]
  private static boolean column_option_7_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_option_7_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORAP_LEFT);
    if (!r) r = consumeToken(b, ORAP_L);
    exit_section_(b, m, null, r);
    return r;
  }

  // c[enter]
  private static boolean column_option_7_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_option_7_1_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORAP_CENTER);
    // ORAP_C is also the short form of change. Here it is only tried after the column_option_7_0
    // keyword has matched, so it means c[enter].
    if (!r) r = consumeToken(b, ORAP_C);
    exit_section_(b, m, null, r);
    return r;
  }

  // r[ight]
  private static boolean column_option_7_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_option_7_1_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORAP_RIGHT);
    if (!r) r = consumeToken(b, ORAP_R);
    exit_section_(b, m, null, r);
    return r;
  }

  // like (expression|identifier)
  private static boolean column_option_8(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_option_8")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORAP_LIKE);
    r = r && column_option_8_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // expression|identifier
  private static boolean column_option_8_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_option_8_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The expression form is tried first. consumeIdentifier is reached only when parseExpression
    // fails.
    r = parseExpression(b, l + 1);
    if (!r) r = consumeIdentifier(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // newl[ine]
  private static boolean column_option_9(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_option_9")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORAP_NEWLINE);
    if (!r) r = consumeToken(b, ORAP_NEWL);
    exit_section_(b, m, null, r);
    return r;
  }

  // column_option_10_0 followed by a variable reference
  private static boolean column_option_10(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_option_10")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = column_option_10_0(b, l + 1);
    // The consumed name is marked as an SQL_VARIABLE_REFERENCE element, not a plain identifier.
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_VARIABLE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }
  private static boolean column_option_10_0(PsiBuilder b, int l) {
    // recursion_guard_ returns false once the depth l passes the library limit. Every nested call
    // passes l + 1, so deep nesting fails the rule instead of overflowing the stack.
    if (!recursion_guard_(b, l, "column_option_10_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // Each alternative is a separate token type, and consumeToken matches the current token type
    // exactly. At most one can match, so the order only affects which check runs first.
    r = consumeToken(b, ORAP_NEW_VALUE);
    if (!r) r = consumeToken(b, ORAP_NEW_V);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean column_option_11(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_option_11")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORAP_NOPRINT);
    if (!r) r = consumeToken(b, ORAP_NOPRI);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean column_option_12(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_option_12")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORAP_PRINT);
    if (!r) r = consumeToken(b, ORAP_PRI);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean column_option_13(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_option_13")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = column_option_13_0(b, l + 1);
    // After the NULL keyword a string literal is required. A bare NULL fails and is rolled back.
    r = r && parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean column_option_13_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_option_13_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORAP_NULL);
    if (!r) r = consumeToken(b, ORAP_NUL);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean column_option_14(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_option_14")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = column_option_14_0(b, l + 1);
    // The name after OLD_VALUE is built as a variable reference node, not a plain identifier.
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_VARIABLE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean column_option_14_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_option_14_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORAP_OLD_VALUE);
    if (!r) r = consumeToken(b, ORAP_OLD_V);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean column_option_16(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_option_16")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // Three spellings are accepted here. Any one of these token types satisfies the option.
    r = consumeToken(b, ORAP_WRA);
    if (!r) r = consumeToken(b, ORAP_WRAPPED);
    if (!r) r = consumeToken(b, ORAP_WRAP);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean column_option_17(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_option_17")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORAP_WORD_WRAPPED);
    if (!r) r = consumeToken(b, ORAP_WOR);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean column_option_18(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_option_18")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORAP_TRUNCATED);
    if (!r) r = consumeToken(b, ORAP_TRU);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // expression
  static boolean column_ref_or_expr(PsiBuilder b, int l) {
    // There is no recursion guard here. The depth still grows by one through l + 1 on the way into
    // parseExpression.
    return parseExpression(b, l + 1);
  }

  /* ********************************************************** */
  // COL|COLUMN [column_ref_or_expr column_option*]
  public static boolean column_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_statement")) return false;
    // This fast check fails before any marker is created. "<statement>" is the name shown in the
    // "expected" error message when neither keyword is next.
    if (!nextTokenIs(b, "<statement>", ORAP_COL, ORAP_COLUMN)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ORAP_COLUMN_STATEMENT, "<statement>");
    r = column_statement_0(b, l + 1);
    // Once COL or COLUMN is consumed the statement is pinned. It returns true and keeps its
    // COLUMN_STATEMENT node even when the rest fails, so errors are reported inside this statement
    // rather than the keyword being re-parsed as something else.
    p = r; // pin = 1
    r = r && column_statement_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // COL|COLUMN
  private static boolean column_statement_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_statement_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORAP_COLUMN);
    if (!r) r = consumeToken(b, ORAP_COL);
    exit_section_(b, m, null, r);
    return r;
  }

  // [column_ref_or_expr column_option*]
  private static boolean column_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_statement_1")) return false;
    // The expression and its options are optional, so a bare COLUMN or COL is a complete
    // statement. This step always returns true.
    column_statement_1_0(b, l + 1);
    return true;
  }

  // column_ref_or_expr column_option*
  private static boolean column_statement_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_statement_1_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = column_ref_or_expr(b, l + 1);
    // Options are tried only after an expression parsed. If the expression fails, the section
    // rolls back and nothing is consumed.
    r = r && column_statement_1_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // column_option*
  private static boolean column_statement_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_statement_1_0_1")) return false;
    int c = current_position_(b);
    while (true) {
      if (!column_option(b, l + 1)) break;
      // This breaks the loop when an iteration consumed nothing. An element that matches empty
      // input would otherwise spin forever at the same position.
      if (!empty_element_parsed_guard_(b, "column_statement_1_0_1", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  /* ********************************************************** */
  // LAB|LABEL expression_string_literal
  static boolean compute_label(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "compute_label")) return false;
    // The empty name adds no "expected" text, unlike the statement entries.
    if (!nextTokenIs(b, "", ORAP_LAB, ORAP_LABEL)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = compute_label_0(b, l + 1);
    r = r && parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // LAB|LABEL
  private static boolean compute_label_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "compute_label_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORAP_LABEL);
    if (!r) r = consumeToken(b, ORAP_LAB);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // OF (&!ON compute_ref)*
  static boolean compute_of(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "compute_of")) return false;
    if (!nextTokenIs(b, ORAP_OF)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORAP_OF);
    p = r; // pin = 1
    r = r && compute_of_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (&!ON compute_ref)*
  private static boolean compute_of_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "compute_of_1")) return false;
    int c = current_position_(b);
    while (true) {
      if (!compute_of_1_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "compute_of_1", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // &!ON compute_ref
  private static boolean compute_of_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "compute_of_1_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = compute_of_1_0_0(b, l + 1);
    r = r && compute_ref(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // &!ON
  private static boolean compute_of_1_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "compute_of_1_0_0")) return false;
    boolean r;
    // The _AND_ wrapper makes "&!ON" a pure lookahead. The _NOT_ section below fails when ON is
    // next, and neither section leaves input consumed. The OF list then stops right at ON, so
    // compute_ref's expression branch never sees the ON keyword and compute_on can claim it.
    Marker m = enter_section_(b, l, _AND_);
    r = compute_of_1_0_0_0(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // !ON
  private static boolean compute_of_1_0_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "compute_of_1_0_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NOT_);
    // The result is negated: a present ON makes this fail, and an absent ON makes it succeed.
    r = !consumeToken(b, ORAP_ON);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // ON compute_ref*
  static boolean compute_on(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "compute_on")) return false;
    if (!nextTokenIs(b, ORAP_ON)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORAP_ON);
    p = r; // pin = 1
    r = r && compute_on_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // compute_ref*
  private static boolean compute_on_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "compute_on_1")) return false;
    int c = current_position_(b);
    while (true) {
      if (!compute_on_1_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "compute_on_1", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // compute_ref
  private static boolean compute_on_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "compute_on_1_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = compute_ref(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // REPORT|ROW|expression
  static boolean compute_ref(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "compute_ref")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // REPORT and ROW are checked as keywords first. Only when neither is next does the general
    // expression parser get a try.
    r = consumeToken(b, ORAP_REPORT);
    if (!r) r = consumeToken(b, ORAP_ROW);
    if (!r) r = parseExpression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // COMP|COMPUTE [compute_tail]
  public static boolean compute_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "compute_statement")) return false;
    if (!nextTokenIs(b, "<statement>", ORAP_COMP, ORAP_COMPUTE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ORAP_COMPUTE_STATEMENT, "<statement>");
    r = compute_statement_0(b, l + 1);
    p = r; // pin = 1
    r = r && compute_statement_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // COMP|COMPUTE
  private static boolean compute_statement_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "compute_statement_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORAP_COMPUTE);
    if (!r) r = consumeToken(b, ORAP_COMP);
    exit_section_(b, m, null, r);
    return r;
  }

  // [compute_tail]
  private static boolean compute_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "compute_statement_1")) return false;
    compute_tail(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // function_ref_label compute_of compute_on
  static boolean compute_tail(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "compute_tail")) return false;
    boolean r, p;
    // With pin = 1, only a missing function_ref_label rolls this back. Past that point the tail
    // always returns true with errors inside, so compute_statement_1 treats it as present.
    Marker m = enter_section_(b, l, _NONE_);
    r = function_ref_label(b, l + 1);
    p = r; // pin = 1
    // report_error_ records a missing OF clause as an error but does not stop the statement. The
    // pinned head keeps the partial node.
    r = r && report_error_(b, compute_of(b, l + 1));
    // compute_on runs whenever the head label matched, even if compute_of failed. It is placed
    // before the "&& r" so its ON clause is still parsed and given a tree node after an OF error,
    // and any failure is carried into r.
    r = p && compute_on(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // CONN|CONNECT [(logon|proxy_) [AS (SYSOPER|SYSDBA)]]
  public static boolean connect_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "connect_statement")) return false;
    if (!nextTokenIs(b, "<statement>", ORAP_CONN, ORAP_CONNECT)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ORAP_CONNECT_STATEMENT, "<statement>");
    r = connect_statement_0(b, l + 1);
    p = r; // pin = 1
    r = r && connect_statement_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // CONN|CONNECT
  private static boolean connect_statement_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "connect_statement_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORAP_CONNECT);
    if (!r) r = consumeToken(b, ORAP_CONN);
    exit_section_(b, m, null, r);
    return r;
  }

  // [(logon|proxy_) [AS (SYSOPER|SYSDBA)]]
  private static boolean connect_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "connect_statement_1")) return false;
    connect_statement_1_0(b, l + 1);
    return true;
  }

  // (logon|proxy_) [AS (SYSOPER|SYSDBA)]
  private static boolean connect_statement_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "connect_statement_1_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = connect_statement_1_0_0(b, l + 1);
    r = r && connect_statement_1_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // logon|proxy_
  private static boolean connect_statement_1_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "connect_statement_1_0_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // logon is tried first, and proxy_ only when logon fails. Input that matches both is always
    // parsed as logon.
    r = logon(b, l + 1);
    if (!r) r = proxy_(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [AS (SYSOPER|SYSDBA)]
  private static boolean connect_statement_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "connect_statement_1_0_1")) return false;
    connect_statement_1_0_1_0(b, l + 1);
    return true;
  }

  // AS (SYSOPER|SYSDBA)
  private static boolean connect_statement_1_0_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "connect_statement_1_0_1_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // The AS role suffix is reachable only after a successful logon or proxy_. AS without a role
    // makes this optional part roll back, leaving AS unconsumed.
    r = consumeToken(b, ORAP_AS);
    r = r && connect_statement_1_0_1_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // SYSOPER|SYSDBA
  private static boolean connect_statement_1_0_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "connect_statement_1_0_1_0_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORAP_SYSOPER);
    if (!r) r = consumeToken(b, ORAP_SYSDBA);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // COPY ('from' database 'to' database | 'from' database | 'to' database) ('append'|'create'|'insert'|'replace') tableOptColumnList 'using' queryExpression
  public static boolean copy_statement(PsiBuilder b, int l) {
    // A false guard makes the rule fail without consuming anything.
    if (!recursion_guard_(b, l, "copy_statement")) return false;
    // Cheap lookahead rejects the input before a marker is opened, so a non-COPY token costs no
    // section work.
    if (!nextTokenIs(b, OrapTypes.ORAP_COPY)) return false;
    Marker m = enter_section_(b, l, 0, OrapTypes.ORAP_COPY_STATEMENT, "<statement>");
    boolean r, p;
    r = consumeToken(b, OrapTypes.ORAP_COPY);
    // Pin = 1: once COPY is consumed, p stays true and the rest of the statement is still
    // attempted, so one bad part does not drop the whole statement.
    p = r; // pin = 1
    r = r && report_error_(b, copy_statement_1(b, l + 1));
    // Each part runs only on p, not on r, so later parts are still parsed after an earlier one
    // failed. "&& r" keeps the first failure in the result, and report_error_ records it.
    r = p && report_error_(b, copy_statement_2(b, l + 1)) && r;
    r = p && report_error_(b, tableOptColumnList(b, l + 1)) && r;
    r = p && report_error_(b, consumeToken(b, OrapTypes.ORAP_USING)) && r;
    // The last part has no report_error_ wrapper; exit_section_ receives r and p and deals with
    // its failure.
    r = p && queryExpression(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    // A pinned statement counts as matched even with errors, so the caller does not try another
    // statement rule at the same COPY token.
    return r || p;
  }

  // 'from' database 'to' database | 'from' database | 'to' database
  private static boolean copy_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "copy_statement_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // The alternatives are tried in order and the first success wins. The longer 'from' database
    // 'to' database must come before 'from' database; otherwise "from x to y" would stop after x
    // and leave 'to' for copy_statement_2, which would fail.
    r = copy_statement_1_0(b, l + 1);
    if (!r) r = copy_statement_1_1(b, l + 1);
    if (!r) r = copy_statement_1_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // 'from' database 'to' database
  private static boolean copy_statement_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "copy_statement_1_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, OrapTypes.ORAP_FROM);
    r = r && database(b, l + 1);
    r = r && consumeToken(b, OrapTypes.ORAP_TO);
    r = r && database(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // 'from' database
  private static boolean copy_statement_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "copy_statement_1_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, OrapTypes.ORAP_FROM);
    r = r && database(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // 'to' database
  private static boolean copy_statement_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "copy_statement_1_2")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, OrapTypes.ORAP_TO);
    r = r && database(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // 'append'|'create'|'insert'|'replace'
  private static boolean copy_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "copy_statement_2")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, OrapTypes.ORAP_APPEND);
    if (!r) r = consumeToken(b, OrapTypes.ORAP_CREATE);
    if (!r) r = consumeToken(b, OrapTypes.ORAP_INSERT);
    if (!r) r = consumeToken(b, OrapTypes.ORAP_REPLACE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // logon
  static boolean database(PsiBuilder b, int l) {
    // This rule has no guard or marker of its own; the depth still grows by one before logon.
    return logon(b, l + 1);
  }

  /* ********************************************************** */
  // number '-' (identifier | number) '-' number ':' number ':' number ':' number | string
  static boolean date(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "date")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // The structured form is tried before a plain string literal. For example, 12-x-2000:10:20:30
    // would match date_0.
    r = date_0(b, l + 1);
    if (!r) r = parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // number '-' (identifier | number) '-' number ':' number ':' number ':' number
  private static boolean date_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "date_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = parseNumber(b, l + 1);
    // These separators are matched by token text, not by an OrapTypes element type.
    r = r && consumeToken(b, "-");
    // The middle field accepts an identifier or a number; identifier is tried first.
    r = r && date_0_2(b, l + 1);
    r = r && consumeToken(b, "-");
    r = r && parseNumber(b, l + 1);
    r = r && consumeToken(b, ":");
    r = r && parseNumber(b, l + 1);
    r = r && consumeToken(b, ":");
    r = r && parseNumber(b, l + 1);
    r = r && consumeToken(b, ":");
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // identifier | number
  private static boolean date_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "date_0_2")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeIdentifier(b, l + 1);
    if (!r) r = parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // ('def'|'define') variable_definition
  public static boolean define_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "define_statement")) return false;
    // The "<statement>" label names what was expected if neither keyword is present.
    if (!nextTokenIs(b, "<statement>", OrapTypes.ORAP_DEF, OrapTypes.ORAP_DEFINE)) return false;
    Marker m = enter_section_(b, l, 0, OrapTypes.ORAP_DEFINE_STATEMENT, "<statement>");
    boolean r, p;
    r = define_statement_0(b, l + 1);
    p = r; // pin = 1
    r = r && variable_definition(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // 'def'|'define'
  private static boolean define_statement_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "define_statement_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, OrapTypes.ORAP_DEFINE);
    if (!r) r = consumeToken(b, OrapTypes.ORAP_DEF);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // DEL list_del_tail?
  public static boolean del_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "del_statement")) return false;
    if (!nextTokenIs(b, OrapTypes.ORAP_DEL)) return false;
    Marker m = enter_section_(b, l, 0, OrapTypes.ORAP_DEL_STATEMENT, "<statement>");
    boolean r, p;
    r = consumeToken(b, OrapTypes.ORAP_DEL);
    p = r; // pin = 1
    r = r && del_statement_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // list_del_tail?
  private static boolean del_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "del_statement_1")) return false;
    // This part is optional: its result is ignored, and the rule succeeds with or without a tail.
    list_del_tail(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // ('desc'|'describe') reference
  public static boolean describe_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "describe_statement")) return false;
    if (!nextTokenIs(b, "<statement>", OrapTypes.ORAP_DESC, OrapTypes.ORAP_DESCRIBE)) return false;
    Marker m = enter_section_(b, l, 0, OrapTypes.ORAP_DESCRIBE_STATEMENT, "<statement>");
    boolean r, p;
    r = describe_statement_0(b, l + 1);
    p = r; // pin = 1
    // Only the reference after the keyword is parsed; a missing reference is reported while the
    // statement stays pinned.
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // 'desc'|'describe'
  private static boolean describe_statement_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "describe_statement_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, OrapTypes.ORAP_DESCRIBE);
    if (!r) r = consumeToken(b, OrapTypes.ORAP_DESC);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // ('disc'|'disconnect')
  public static boolean disconnect_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "disconnect_statement")) return false;
    if (!nextTokenIs(b, "<statement>", OrapTypes.ORAP_DISC, OrapTypes.ORAP_DISCONNECT)) return false;
    boolean r;
    Marker m = enter_section_(b, l, 0, OrapTypes.ORAP_DISCONNECT_STATEMENT, "<statement>");
    // There is no pin here because the statement is just the keyword. The lookahead already
    // checked for DISC or DISCONNECT, so r is true whenever this point is reached.
    r = consumeToken(b, OrapTypes.ORAP_DISCONNECT);
    if (!r) r = consumeToken(b, OrapTypes.ORAP_DISC);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // DOT
  public static boolean dot_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dot_statement")) return false;
    // This is a single-token rule, so it uses the fast check and consume and has no pin.
    if (!nextTokenIsFast(b, OrapTypes.ORAP_DOT)) return false;
    boolean r;
    Marker m = enter_section_(b, l, 0, OrapTypes.ORAP_DOT_STATEMENT, "<statement>");
    r = consumeTokenFast(b, OrapTypes.ORAP_DOT);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // ('ed'|'edit') file_name_ext?
  public static boolean edit_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "edit_statement")) return false;
    if (!nextTokenIs(b, "<statement>", OrapTypes.ORAP_ED, OrapTypes.ORAP_EDIT)) return false;
    Marker m = enter_section_(b, l, 0, OrapTypes.ORAP_EDIT_STATEMENT, "<statement>");
    boolean r, p;
    r = edit_statement_0(b, l + 1);
    p = r; // pin = 1
    r = r && edit_statement_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // 'ed'|'edit'
  private static boolean edit_statement_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "edit_statement_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, OrapTypes.ORAP_EDIT);
    if (!r) r = consumeToken(b, OrapTypes.ORAP_ED);
    exit_section_(b, m, null, r);
    return r;
  }

  // file_name_ext?
  private static boolean edit_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "edit_statement_1")) return false;
    file_name_ext(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // (EXIT (SUCCESS|FAILURE|number|variable_reference|bind_variable)? (COMMIT|ROLLBACK)?) | (CONTINUE (COMMIT|ROLLBACK|NONE)?)
  static boolean error_tail(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "error_tail")) return false;
    // The empty label gives this inner rule no name in expected-token messages. It also opens an
    // untyped section, so it adds no node of its own to the tree.
    if (!nextTokenIs(b, "", OrapTypes.ORAP_CONTINUE, OrapTypes.ORAP_EXIT)) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = error_tail_0(b, l + 1);
    // The two branches start with different keywords, EXIT and CONTINUE, so at most one of them
    // can match.
    if (!r) r = error_tail_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // EXIT (SUCCESS|FAILURE|number|variable_reference|bind_variable)? (COMMIT|ROLLBACK)?
  private static boolean error_tail_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "error_tail_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, OrapTypes.ORAP_EXIT);
    r = r && error_tail_0_1(b, l + 1);
    r = r && error_tail_0_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (SUCCESS|FAILURE|number|variable_reference|bind_variable)?
  private static boolean error_tail_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "error_tail_0_1")) return false;
    error_tail_0_1_0(b, l + 1);
    return true;
  }

  // SUCCESS|FAILURE|number|variable_reference|bind_variable
  private static boolean error_tail_0_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "error_tail_0_1_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // The first success wins. The keywords SUCCESS and FAILURE are checked before a number, a
    // variable reference or a bind variable.
    r = consumeToken(b, OrapTypes.ORAP_SUCCESS);
    if (!r) r = consumeToken(b, OrapTypes.ORAP_FAILURE);
    if (!r) r = parseNumber(b, l + 1);
    if (!r) r = parseReference(b, l + 1, SqlCompositeElementTypes.SQL_VARIABLE_REFERENCE);
    if (!r) r = bind_variable(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (COMMIT|ROLLBACK)?
  private static boolean error_tail_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "error_tail_0_2")) return false;
    error_tail_0_2_0(b, l + 1);
    return true;
  }

  // COMMIT|ROLLBACK
  private static boolean error_tail_0_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "error_tail_0_2_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, OrapTypes.ORAP_COMMIT);
    if (!r) r = consumeToken(b, OrapTypes.ORAP_ROLLBACK);
    exit_section_(b, m, null, r);
    return r;
  }

  // CONTINUE (COMMIT|ROLLBACK|NONE)?
  private static boolean error_tail_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "error_tail_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, OrapTypes.ORAP_CONTINUE);
    r = r && error_tail_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (COMMIT|ROLLBACK|NONE)?
  private static boolean error_tail_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "error_tail_1_1")) return false;
    error_tail_1_1_0(b, l + 1);
    return true;
  }

  // COMMIT|ROLLBACK|NONE
  private static boolean error_tail_1_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "error_tail_1_1_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, OrapTypes.ORAP_COMMIT);
    if (!r) r = consumeToken(b, OrapTypes.ORAP_ROLLBACK);
    if (!r) r = consumeToken(b, OrapTypes.ORAP_NONE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // ('exec'|'execute') plStatement
  public static boolean execute_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "execute_statement")) return false;
    if (!nextTokenIs(b, "<statement>", OrapTypes.ORAP_EXEC, OrapTypes.ORAP_EXECUTE)) return false;
    Marker m = enter_section_(b, l, 0, OrapTypes.ORAP_EXECUTE_STATEMENT, "<statement>");
    boolean r, p;
    r = execute_statement_0(b, l + 1);
    p = r; // pin = 1
    r = r && plStatement(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // 'exec'|'execute'
  private static boolean execute_statement_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "execute_statement_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, OrapTypes.ORAP_EXECUTE);
    if (!r) r = consumeToken(b, OrapTypes.ORAP_EXEC);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // ('exit'|'quit') exit_statement_1 exit_statement_2
  public static boolean exit_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "exit_statement")) return false;
    if (!nextTokenIs(b, "<statement>", OrapTypes.ORAP_EXIT, OrapTypes.ORAP_QUIT)) return false;
    Marker m = enter_section_(b, l, 0, OrapTypes.ORAP_EXIT_STATEMENT, "<statement>");
    boolean r, p;
    r = exit_statement_0(b, l + 1);
    p = r; // pin = 1
    // Pin = 1 as in copy_statement. After EXIT or QUIT, a failure in either tail part is reported,
    // but the statement still returns true.
    r = r && report_error_(b, exit_statement_1(b, l + 1));
    r = p && exit_statement_2(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * The rule is wrapped as a Parser object so it can be passed to helper methods, and it adds one
   * level of depth when called.
   */
  final static GeneratedParserUtilBase.Parser format_value_1_0_0_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(final PsiBuilder b, final int l) {
      return format_value_1_0_0(b, l + 1);
    }
  };

  /* ********************************************************** */
  // EXIT | QUIT
  private static boolean exit_statement_0(PsiBuilder b, int l) {
    // Every rule checks nesting depth first and fails rather than recurse past the builder's
    // limit; callees always get l + 1.
    if (!recursion_guard_(b, l, "exit_statement_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORAP_EXIT);
    if (!r) r = consumeToken(b, ORAP_QUIT);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // [SUCCESS | FAILURE | WARNING  | variable_reference | bind_variable | IDENTIFIER  | NUMBER]
  private static boolean exit_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "exit_statement_1")) return false;
    // The result is discarded, which makes the whole alternative optional; a failed attempt leaves
    // the builder where it started because its own section rolls back on failure.
    exit_statement_1_0(b, l + 1);
    return true;
  }

  // SUCCESS | FAILURE | WARNING  | variable_reference | bind_variable | IDENTIFIER  | NUMBER
  private static boolean exit_statement_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "exit_statement_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORAP_SUCCESS);
    if (!r) r = consumeToken(b, ORAP_FAILURE);
    if (!r) r = consumeToken(b, ORAP_WARNING);
    // Alternatives are tried in order and the first success wins, so IDENTIFIER and NUMBER are
    // reached only after the reference and bind variable attempts fail.
    if (!r) r = parseReference(b, l + 1, SqlCompositeElementTypes.SQL_VARIABLE_REFERENCE);
    if (!r) r = bind_variable(b, l + 1);
    if (!r) r = consumeIdentifier(b, l + 1);
    if (!r) r = parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // [COMMIT | ROLLBACK]
  private static boolean exit_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "exit_statement_2")) return false;
    // The result is discarded so that COMMIT or ROLLBACK is optional and an exit with neither
    // still succeeds.
    exit_statement_2_0(b, l + 1);
    return true;
  }

  // COMMIT | ROLLBACK
  private static boolean exit_statement_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "exit_statement_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORAP_COMMIT);
    if (!r) r = consumeToken(b, ORAP_ROLLBACK);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // <<consumeAllTokensUpTo non_separator>>
  static boolean file_name_ext(PsiBuilder b, int l) {
    // No recursion guard of its own, but the depth still grows by one for the called helper.
    return consumeAllTokensUpTo(b, l + 1, non_separator_parser_);
  }

  /* ********************************************************** */
  // STRING | IDENTIFIER | NUMBER
  static boolean file_name_or_number(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "file_name_or_number")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // A string is tried before an identifier and then a number, so the first kind that matches
    // decides the node.
    r = parseString(b, l + 1);
    if (!r) r = consumeIdentifier(b, l + 1);
    if (!r) r = parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // [DISCONNECT [FROM SESSION]] [parallel_clause] FINISH [SKIP [STANDBY LOGFILE]] [WAIT | NOWAIT]
  static boolean finish_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "finish_clause")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = finish_clause_0(b, l + 1);
    // Each step runs only if all earlier ones succeeded; on any failure exit_section_ rolls the
    // builder back to where the clause started.
    r = r && finish_clause_1(b, l + 1);
    // FINISH is the only required keyword in this clause; everything before and after it may be
    // absent, so a bare FINISH parses.
    r = r && consumeToken(b, ORAP_FINISH);
    r = r && finish_clause_3(b, l + 1);
    r = r && finish_clause_4(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [DISCONNECT [FROM SESSION]]
  private static boolean finish_clause_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "finish_clause_0")) return false;
    finish_clause_0_0(b, l + 1);
    return true;
  }

  // DISCONNECT [FROM SESSION]
  private static boolean finish_clause_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "finish_clause_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORAP_DISCONNECT);
    r = r && finish_clause_0_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [FROM SESSION]
  private static boolean finish_clause_0_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "finish_clause_0_0_1")) return false;
    // The result is ignored, so FROM SESSION may be left out after DISCONNECT.
    parseTokens(b, 0, ORAP_FROM, ORAP_SESSION);
    return true;
  }

  // [parallel_clause]
  private static boolean finish_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "finish_clause_1")) return false;
    parallel_clause(b, l + 1);
    return true;
  }

  // [SKIP [STANDBY LOGFILE]]
  private static boolean finish_clause_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "finish_clause_3")) return false;
    finish_clause_3_0(b, l + 1);
    return true;
  }

  // SKIP [STANDBY LOGFILE]
  private static boolean finish_clause_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "finish_clause_3_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORAP_SKIP);
    r = r && finish_clause_3_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [STANDBY LOGFILE]
  private static boolean finish_clause_3_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "finish_clause_3_0_1")) return false;
    parseTokens(b, 0, ORAP_STANDBY, ORAP_LOGFILE);
    return true;
  }

  // [WAIT | NOWAIT]
  private static boolean finish_clause_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "finish_clause_4")) return false;
    finish_clause_4_0(b, l + 1);
    return true;
  }

  // WAIT | NOWAIT
  private static boolean finish_clause_4_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "finish_clause_4_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORAP_WAIT);
    if (!r) r = consumeToken(b, ORAP_NOWAIT);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // ('format' | 'for') format_value
  static boolean format_option(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "format_option")) return false;
    // Cheap first-token check: returns false before any marker is created unless the next token is
    // FOR or FORMAT.
    if (!nextTokenIs(b, "", ORAP_FOR, ORAP_FORMAT)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = format_option_0(b, l + 1);
    r = r && format_value(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // 'format' | 'for'
  private static boolean format_option_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "format_option_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORAP_FORMAT);
    if (!r) r = consumeToken(b, ORAP_FOR);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // ('$' | value) <<consumeAllTokensUpTo (!(<<isWhiteSpace>> | <<consumeSeparator>>))>>
  static boolean format_value(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "format_value")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = format_value_0(b, l + 1);
    r = r && format_value_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // '$' | value
  private static boolean format_value_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "format_value_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Matched by token text rather than by element type, since no ORAP type is used for '$'.
    r = consumeToken(b, "$");
    if (!r) r = value(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // <<consumeAllTokensUpTo (!(<<isWhiteSpace>> | <<consumeSeparator>>))>>
  private static boolean format_value_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "format_value_1")) return false;
    // The result is ignored, so a format value made only of '$' or a value, with nothing glued to
    // it, still succeeds.
    consumeAllTokensUpTo(b, l + 1, format_value_1_0_0_parser_);
    return true;
  }

  // !(<<isWhiteSpace>> | <<consumeSeparator>>)
  private static boolean format_value_1_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "format_value_1_0_0")) return false;
    Marker m = enter_section_(b, l, GeneratedParserUtilBase._NOT_);
    // Negative lookahead: succeeds only when neither whitespace nor a separator comes next, and
    // the _NOT_ section consumes nothing either way, so it can serve as the stop condition for the
    // token run.
    boolean r = !format_value_1_0_0_0(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // <<isWhiteSpace>> | <<consumeSeparator>>
  private static boolean format_value_1_0_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "format_value_1_0_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = isWhiteSpace(b, l + 1);
    if (!r) r = consumeSeparator(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // [STANDBY] DATABASE [(UNTIL (CANCEL | TIME date | CHANGE NUMBER) | USING BACKUP CONTROLFILE) (UNTIL (CANCEL | TIME date | CHANGE NUMBER) | USING BACKUP CONTROLFILE)*]
  static boolean full_database_recovery(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "full_database_recovery")) return false;
    // STANDBY is optional, so both STANDBY and DATABASE are accepted as first tokens; anything
    // else fails here without opening a section.
    if (!nextTokenIs(b, "", ORAP_DATABASE, ORAP_STANDBY)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = full_database_recovery_0(b, l + 1);
    // DATABASE is required whether or not STANDBY was consumed.
    r = r && consumeToken(b, ORAP_DATABASE);
    r = r && full_database_recovery_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [STANDBY]
  private static boolean full_database_recovery_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "full_database_recovery_0")) return false;
    consumeToken(b, ORAP_STANDBY);
    return true;
  }

  // [(UNTIL (CANCEL | TIME date | CHANGE NUMBER) | USING BACKUP CONTROLFILE) (UNTIL (CANCEL | TIME date | CHANGE NUMBER) | USING BACKUP CONTROLFILE)*]
  private static boolean full_database_recovery_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "full_database_recovery_2")) return false;
    full_database_recovery_2_0(b, l + 1);
    return true;
  }

  // (UNTIL (CANCEL | TIME date | CHANGE NUMBER) | USING BACKUP CONTROLFILE) (UNTIL (CANCEL | TIME date | CHANGE NUMBER) | USING BACKUP CONTROLFILE)*
  private static boolean full_database_recovery_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "full_database_recovery_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // One recovery option is required, then any number may follow, with no check for repeats;
    // "UNTIL CANCEL UNTIL CANCEL" is accepted here.
    r = full_database_recovery_2_0_0(b, l + 1);
    r = r && full_database_recovery_2_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // UNTIL (CANCEL | TIME date | CHANGE NUMBER) | USING BACKUP CONTROLFILE
  private static boolean full_database_recovery_2_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "full_database_recovery_2_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = full_database_recovery_2_0_0_0(b, l + 1);
    // Tried only after the UNTIL branch fails; all three keywords are needed for this alternative
    // to match.
    if (!r) r = parseTokens(b, 0, ORAP_USING, ORAP_BACKUP, ORAP_CONTROLFILE);
    exit_section_(b, m, null, r);
    return r;
  }

  // UNTIL (CANCEL | TIME date | CHANGE NUMBER)
  private static boolean full_database_recovery_2_0_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "full_database_recovery_2_0_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORAP_UNTIL);
    r = r && full_database_recovery_2_0_0_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // CANCEL | TIME date | CHANGE NUMBER
  private static boolean full_database_recovery_2_0_0_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "full_database_recovery_2_0_0_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORAP_CANCEL);
    if (!r) r = full_database_recovery_2_0_0_0_1_1(b, l + 1);
    if (!r) r = full_database_recovery_2_0_0_0_1_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // TIME date
  private static boolean full_database_recovery_2_0_0_0_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "full_database_recovery_2_0_0_0_1_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORAP_TIME);
    r = r && date(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // CHANGE NUMBER
  private static boolean full_database_recovery_2_0_0_0_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "full_database_recovery_2_0_0_0_1_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORAP_CHANGE);
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (UNTIL (CANCEL | TIME date | CHANGE NUMBER) | USING BACKUP CONTROLFILE)*
  private static boolean full_database_recovery_2_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "full_database_recovery_2_0_1")) return false;
    int c = current_position_(b);
    while (true) {
      if (!full_database_recovery_2_0_1_0(b, l + 1)) break;
      // Stops the loop when an iteration succeeds without moving past position c, so an element
      // that matches nothing cannot spin forever; c is refreshed after each pass so the check
      // compares only against the previous iteration.
      if (!empty_element_parsed_guard_(b, "full_database_recovery_2_0_1", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // UNTIL (CANCEL | TIME date | CHANGE NUMBER) | USING BACKUP CONTROLFILE
  private static boolean full_database_recovery_2_0_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "full_database_recovery_2_0_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = full_database_recovery_2_0_1_0_0(b, l + 1);
    if (!r) r = parseTokens(b, 0, ORAP_USING, ORAP_BACKUP, ORAP_CONTROLFILE);
    exit_section_(b, m, null, r);
    return r;
  }

  // UNTIL (CANCEL | TIME date | CHANGE NUMBER)
  private static boolean full_database_recovery_2_0_1_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "full_database_recovery_2_0_1_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORAP_UNTIL);
    r = r && full_database_recovery_2_0_1_0_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // CANCEL | TIME date | CHANGE NUMBER
  private static boolean full_database_recovery_2_0_1_0_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "full_database_recovery_2_0_1_0_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORAP_CANCEL);
    if (!r) r = full_database_recovery_2_0_1_0_0_1_1(b, l + 1);
    if (!r) r = full_database_recovery_2_0_1_0_0_1_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // TIME date
  private static boolean full_database_recovery_2_0_1_0_0_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "full_database_recovery_2_0_1_0_0_1_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORAP_TIME);
    r = r && date(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // CHANGE NUMBER
  private static boolean full_database_recovery_2_0_1_0_0_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "full_database_recovery_2_0_1_0_0_1_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORAP_CHANGE);
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // (&!(ON|OF|LABEL) function_reference compute_label*)+
  static boolean function_ref_label(final PsiBuilder b, final int l) {
    // recursion_guard_ fails the rule once the nesting depth l grows too deep, so bad input cannot
    // recurse without limit. Every rule here starts with this check.
    if (!recursion_guard_(b, l, "function_ref_label")) return false;
    // If r is false, exit_section_ rewinds the builder to this marker. A failed attempt then
    // consumes nothing, and the caller's next alternative starts from the same token.
    Marker m = enter_section_(b);
    boolean r;
    r = function_ref_label_0(b, l + 1);
    int c = current_position_(b);
    // One match is required (the +), and any further matches are taken in the loop.
    while (r) {
      if (!function_ref_label_0(b, l + 1)) break;
      // The loop stops when an iteration succeeds without advancing. An element that matches empty
      // would otherwise loop forever. c holds the position before the iteration.
      if (!empty_element_parsed_guard_(b, "function_ref_label", c)) break;
      c = current_position_(b);
    }
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // &!(ON|OF|LABEL) function_reference compute_label*
  private static boolean function_ref_label_0(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "function_ref_label_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = function_ref_label_0_0(b, l + 1);
    // This is reached only when the next token is not ON, OF or LABEL. Those keywords therefore
    // end the label list and are never read as function names.
    r = r && parseReference(b, l + 1, SQL_FUNCTION_REFERENCE);
    r = r && function_ref_label_0_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // &!(ON|OF|LABEL)
  private static boolean function_ref_label_0_0(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "function_ref_label_0_0")) return false;
    // An _AND_ section is a lookahead: exit_section_ restores the position, so this check consumes
    // no tokens whatever it returns.
    Marker m = enter_section_(b, l, _AND_);
    boolean r;
    r = function_ref_label_0_0_0(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // !(ON|OF|LABEL)
  private static boolean function_ref_label_0_0_0(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "function_ref_label_0_0_0")) return false;
    // A _NOT_ section inverts the inner result and also consumes nothing.
    Marker m = enter_section_(b, l, _NOT_);
    boolean r;
    r = !function_ref_label_0_0_0_0(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // ON|OF|LABEL
  private static boolean function_ref_label_0_0_0_0(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "function_ref_label_0_0_0_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORAP_ON);
    if (!r) r = consumeToken(b, ORAP_OF);
    if (!r) r = consumeToken(b, ORAP_LABEL);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // compute_label*
  private static boolean function_ref_label_0_2(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "function_ref_label_0_2")) return false;
    int c = current_position_(b);
    while (true) {
      if (!compute_label(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "function_ref_label_0_2", c)) break;
      c = current_position_(b);
    }
    // Zero compute_label matches is valid, so this always succeeds.
    return true;
  }

  /* ********************************************************** */
  // AUTOMATIC? (FROM LOCATION)? (general_2_0 | CONTINUE DEFAULT? | CANCEL)
  static boolean general(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "general")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // general_0 and general_1 always return true, so only general_2 can fail this rule.
    r = general_0(b, l + 1);
    r = r && general_1(b, l + 1);
    r = r && general_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // AUTOMATIC?
  private static boolean general_0(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "general_0")) return false;
    consumeToken(b, ORAP_AUTOMATIC);
    return true;
  }

  /* ********************************************************** */
  // (FROM LOCATION)?
  private static boolean general_1(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "general_1")) return false;
    // With pin 0 the pair is all or nothing. A FROM not followed by LOCATION is rolled back
    // instead of being left half consumed.
    parseTokens(b, 0, ORAP_FROM, ORAP_LOCATION);
    return true;
  }

  /* ********************************************************** */
  // general_2_0 | CONTINUE DEFAULT? | CANCEL
  private static boolean general_2(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "general_2")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // The alternatives are tried in order, and the first one that succeeds wins.
    r = general_2_0(b, l + 1);
    if (!r) r = general_2_1(b, l + 1);
    if (!r) r = consumeToken(b, ORAP_CANCEL);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // (full_database_recovery | partial_database_recovery | LOGFILE identifier)
  //   (TEST | ALLOW number CORRUPTION | parallel_clause)*
  private static boolean general_2_0(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "general_2_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = general_2_0_0(b, l + 1);
    r = r && general_2_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // full_database_recovery | partial_database_recovery | LOGFILE identifier
  private static boolean general_2_0_0(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "general_2_0_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = full_database_recovery(b, l + 1);
    if (!r) r = partial_database_recovery(b, l + 1);
    if (!r) r = general_2_0_0_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // LOGFILE identifier
  private static boolean general_2_0_0_2(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "general_2_0_0_2")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORAP_LOGFILE);
    r = r && consumeIdentifier(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // ((TEST | ALLOW number CORRUPTION | parallel_clause)+)?
  private static boolean general_2_0_1(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "general_2_0_1")) return false;
    // The result is ignored because the whole group is optional.
    general_2_0_1_0(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // (TEST | ALLOW number CORRUPTION | parallel_clause)+
  private static boolean general_2_0_1_0(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "general_2_0_1_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // The + is written as one required match followed by the * loop in general_2_0_1_0_1. The
    // alternative lists are duplicated, so a grammar edit must change both copies.
    r = general_2_0_1_0_0(b, l + 1);
    r = r && general_2_0_1_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // TEST | ALLOW number CORRUPTION | parallel_clause
  private static boolean general_2_0_1_0_0(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "general_2_0_1_0_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORAP_TEST);
    if (!r) r = general_2_0_1_0_0_1(b, l + 1);
    if (!r) r = parallel_clause(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // ALLOW number CORRUPTION
  private static boolean general_2_0_1_0_0_1(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "general_2_0_1_0_0_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORAP_ALLOW);
    r = r && parseNumber(b, l + 1);
    r = r && consumeToken(b, ORAP_CORRUPTION);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // (TEST | ALLOW number CORRUPTION | parallel_clause)*
  private static boolean general_2_0_1_0_1(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "general_2_0_1_0_1")) return false;
    int c = current_position_(b);
    while (true) {
      if (!general_2_0_1_0_1_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "general_2_0_1_0_1", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  /* ********************************************************** */
  // TEST | ALLOW number CORRUPTION | parallel_clause
  private static boolean general_2_0_1_0_1_0(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "general_2_0_1_0_1_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORAP_TEST);
    if (!r) r = general_2_0_1_0_1_0_1(b, l + 1);
    if (!r) r = parallel_clause(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // ALLOW number CORRUPTION
  private static boolean general_2_0_1_0_1_0_1(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "general_2_0_1_0_1_0_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORAP_ALLOW);
    r = r && parseNumber(b, l + 1);
    r = r && consumeToken(b, ORAP_CORRUPTION);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // CONTINUE DEFAULT?
  private static boolean general_2_1(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "general_2_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORAP_CONTINUE);
    r = r && general_2_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // DEFAULT?
  private static boolean general_2_1_1(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "general_2_1_1")) return false;
    consumeToken(b, ORAP_DEFAULT);
    return true;
  }

  /* ********************************************************** */
  // GET FILE? file_name_ext (LIST|NOLIST)?
  public static boolean get_statement(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "get_statement")) return false;
    // This cheap token-type check returns false before any marker is created or any error is
    // recorded.
    if (!nextTokenIs(b, ORAP_GET)) return false;
    boolean r, p;
    // The section is typed ORAP_GET_STATEMENT. "<statement>" is the name used in expected-token
    // error messages.
    Marker m = enter_section_(b, l, _NONE_, ORAP_GET_STATEMENT, "<statement>");
    r = consumeToken(b, ORAP_GET);
    // GET pins the rule. Once GET is consumed, p stays true and the statement counts as matched
    // even if later parts are missing. Those gaps get error marks instead of a rollback.
    p = r;
    // report_error_ records an error when its argument is false but lets parsing go on.
    r = r && report_error_(b, get_statement_1(b, l + 1));
    // The sub-parse comes before "&& r", so it still runs after an earlier failure. This lets the
    // parser recover past a bad part.
    r = p && report_error_(b, file_name_ext(b, l + 1)) && r;
    // The optional LIST/NOLIST part is still tried after an earlier error, as long as GET was
    // consumed.
    r = p && get_statement_3(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    // A pinned statement is reported as parsed even when r is false.
    return r || p;
  }

  /* ********************************************************** */
  // FILE?
  private static boolean get_statement_1(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "get_statement_1")) return false;
    consumeToken(b, ORAP_FILE);
    return true;
  }

  /* ********************************************************** */
  // (LIST|NOLIST)?
  private static boolean get_statement_3(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "get_statement_3")) return false;
    get_statement_3_0(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // LIST|NOLIST
  private static boolean get_statement_3_0(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "get_statement_3_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORAP_LIST);
    if (!r) r = consumeToken(b, ORAP_NOLIST);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // (HELP|'?') identifier?
  public static boolean help_statement(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "help_statement")) return false;
    // There is no token-type entry check here. The '?' alternative is matched by text in
    // help_statement_0.
    Marker m = enter_section_(b, l, _NONE_, ORAP_HELP_STATEMENT, "<statement>");
    boolean r, p;
    r = help_statement_0(b, l + 1);
    // HELP or '?' pins the statement, so a bad identifier after it does not undo the match.
    p = r;
    r = r && help_statement_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // HELP|'?'
  private static boolean help_statement_0(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "help_statement_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORAP_HELP);
    // This matches the token text "?", not a token type.
    if (!r) r = consumeToken(b, "?");
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // identifier?
  private static boolean help_statement_1(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "help_statement_1")) return false;
    // The result is ignored, so HELP alone is a complete statement.
    consumeIdentifier(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // (HOST|HO) non_separator*
  public static boolean host_statement(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "host_statement")) return false;
    // The statement must start with HOST or HO. Otherwise it fails here without creating a marker.
    if (!nextTokenIs(b, "<statement>", ORAP_HO, ORAP_HOST)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ORAP_HOST_STATEMENT, "<statement>");
    r = host_statement_0(b, l + 1);
    p = r;
    r = r && host_statement_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // HOST|HO
  private static boolean host_statement_0(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "host_statement_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORAP_HOST);
    if (!r) r = consumeToken(b, ORAP_HO);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // non_separator*
  private static boolean host_statement_1(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "host_statement_1")) return false;
    // Everything after the command word is handed to consumeAllTokensUpTo, with non_separator as
    // the test. This step never fails the statement.
    consumeAllTokensUpTo(b, l + 1, non_separator_parser_);
    return true;
  }

  /* ********************************************************** */
  // identifier | variable_reference
  static boolean ident_or_var(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "ident_or_var")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // An identifier is tried first. A variable reference is parsed only when no identifier
    // matches.
    r = consumeIdentifier(b, l + 1);
    // A successful match builds an SQL_VARIABLE_REFERENCE element.
    if (!r) r = parseReference(b, l + 1, SQL_VARIABLE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // (INPUT|I) non_separator*
  public static boolean input_statement(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "input_statement")) return false;
    if (!nextTokenIs(b, "<statement>", ORAP_I, ORAP_INPUT)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ORAP_INPUT_STATEMENT, "<statement>");
    r = input_statement_0(b, l + 1);
    p = r;
    r = r && input_statement_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // INPUT|I
  private static boolean input_statement_0(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "input_statement_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORAP_INPUT);
    if (!r) r = consumeToken(b, ORAP_I);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // non_separator*
  private static boolean input_statement_1(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "input_statement_1")) return false;
    consumeAllTokensUpTo(b, l + 1, non_separator_parser_);
    return true;
  }

  /* ********************************************************** */
  // LEFT_PAREN number RIGHT_PAREN
  static boolean length(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "length")) return false;
    // The rule must start with a left parenthesis. Without one it returns false and allocates no
    // marker.
    if (!nextTokenIs(b, ORAP_LEFT_PAREN)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORAP_LEFT_PAREN);
    // "(10)" parses fully. "(" followed by a non-number fails, and the marker rewinds past the
    // parenthesis too.
    r = r && parseNumber(b, l + 1);
    r = r && consumeToken(b, ORAP_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // LAST | list_del_tail_1
  static boolean list_del_tail(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "list_del_tail")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // LAST is checked before list_del_tail_1, so when it matches it is taken and list_del_tail_1
    // is never tried.
    r = consumeToken(b, ORAP_LAST);
    if (!r) r = list_del_tail_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // list_del_tail_1_0 list_del_tail_1_1
  private static boolean list_del_tail_1(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "list_del_tail_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = list_del_tail_1_0(b, l + 1);
    // Both parts are required. If the second fails, the first is rolled back as well.
    r = r && list_del_tail_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // '*' | number
  private static boolean list_del_tail_1_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "list_del_tail_1_0")) return false;
    boolean result_;
    Marker marker_ = enter_section_(builder_);
    // Matches either '*' or a number.
    result_ = consumeToken(builder_, ORAP_ASTERISK);
    if (!result_) result_ = parseNumber(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // (LAST | '*' | number)?
  private static boolean list_del_tail_1_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "list_del_tail_1_1")) return false;
    // The result is ignored because the tail is optional. A failed attempt is rolled back by its
    // own section.
    list_del_tail_1_1_0(builder_, level_ + 1);
    return true;
  }

  // LAST | '*' | number
  private static boolean list_del_tail_1_1_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "list_del_tail_1_1_0")) return false;
    boolean result_;
    Marker marker_ = enter_section_(builder_);
    // LAST, '*' and a number are distinct first tokens, so the order of these alternatives does
    // not change the result.
    result_ = consumeToken(builder_, ORAP_LAST);
    if (!result_) result_ = consumeToken(builder_, ORAP_ASTERISK);
    if (!result_) result_ = parseNumber(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  public static boolean list_statement(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "list_statement")) return false;
    boolean result_;
    // "<statement>" is the name used in error messages for this frame.
    Marker marker_ = enter_section_(builder_, level_, _NONE_, ORAP_LIST_STATEMENT, "<statement>");
    result_ = list_statement_0(builder_, level_ + 1);
    // A statement made only of a number is also parsed as a list statement.
    if (!result_) result_ = parseNumber(builder_, level_ + 1);
    exit_section_(builder_, level_, marker_, result_, false, null);
    return result_;
  }

  // (LIST | L) list_del_tail?
  private static boolean list_statement_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "list_statement_0")) return false;
    boolean result_, pinned_;
    Marker marker_ = enter_section_(builder_, level_, _NONE_);
    result_ = list_statement_0_0(builder_, level_ + 1);
    pinned_ = result_; // pin = 1
    result_ = result_ && list_statement_0_1(builder_, level_ + 1);
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    // Once LIST or L is consumed, this returns true even if the tail fails, so list_statement
    // never falls back to the bare-number alternative.
    return result_ || pinned_;
  }

  // LIST | L
  private static boolean list_statement_0_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "list_statement_0_0")) return false;
    boolean result_;
    Marker marker_ = enter_section_(builder_);
    result_ = consumeToken(builder_, ORAP_LIST);
    if (!result_) result_ = consumeToken(builder_, ORAP_L);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // list_del_tail?
  private static boolean list_statement_0_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "list_statement_0_1")) return false;
    list_del_tail(builder_, level_ + 1);
    return true;
  }

  // Once the leading '/' or ident_or_var is consumed, the rule is pinned and returns true even if
  // a later part fails.
  static boolean logon(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "logon")) return false;
    boolean result_, pinned_;
    Marker marker_ = enter_section_(builder_, level_, _NONE_);
    result_ = logon_0(builder_, level_ + 1);
    pinned_ = result_;
    // report_error_ records an error without undoing the pin. logon_1 is optional and returns
    // true, so in practice this only passes true on.
    result_ = result_ && report_error_(builder_, logon_1(builder_, level_ + 1));
    // logon_2 runs whenever the first part matched, even if an earlier part failed, because
    // pinned_ is tested before result_. The '@' part is still consumed after an error. For
    // "u/p@db", logon_0 takes "u", logon_1 takes "/p" and logon_2 takes "@db".
    result_ = pinned_ && logon_2(builder_, level_ + 1) && result_;
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // '/' | ident_or_var
  private static boolean logon_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "logon_0")) return false;
    boolean result_;
    Marker marker_ = enter_section_(builder_);
    // Tokens are matched by their text here, not by an element type.
    result_ = consumeToken(builder_, "/");
    if (!result_) result_ = ident_or_var(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // ('/' ident_or_var)?
  private static boolean logon_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "logon_1")) return false;
    logon_1_0(builder_, level_ + 1);
    return true;
  }

  // '/' ident_or_var
  private static boolean logon_1_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "logon_1_0")) return false;
    boolean result_;
    Marker marker_ = enter_section_(builder_);
    result_ = consumeToken(builder_, "/");
    result_ = result_ && ident_or_var(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // ('@' ident_or_var)?
  private static boolean logon_2(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "logon_2")) return false;
    logon_2_0(builder_, level_ + 1);
    return true;
  }

  // '@' ident_or_var
  private static boolean logon_2_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "logon_2_0")) return false;
    boolean result_;
    Marker marker_ = enter_section_(builder_);
    result_ = consumeToken(builder_, "@");
    result_ = result_ && ident_or_var(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // No token precheck. The alternatives are tried in order, and each failed one is rolled back
  // before the next.
  static boolean managed(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "managed")) return false;
    boolean result_;
    Marker marker_ = enter_section_(builder_);
    result_ = managed_0(builder_, level_ + 1);
    if (!result_) result_ = cancel_clause(builder_, level_ + 1);
    if (!result_) result_ = finish_clause(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // MANAGED STANDBY DATABASE recover_clause
  private static boolean managed_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "managed_0")) return false;
    boolean result_;
    Marker marker_ = enter_section_(builder_);
    // All three words must be present. A partial match such as "MANAGED STANDBY" fails and is
    // rolled back by the section.
    result_ = consumeTokens(builder_, 0, ORAP_MANAGED, ORAP_STANDBY, ORAP_DATABASE);
    result_ = result_ && recover_clause(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // succeeds without consuming when the next token is not a separator
  static boolean non_separator(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "non_separator")) return false;
    boolean result_;
    Marker marker_ = enter_section_(builder_, level_, _NOT_);
    // The _NOT_ section makes this a negative lookahead. The separator probe is always rolled
    // back, and only the negated result is kept.
    result_ = !non_separator_0(builder_, level_ + 1);
    exit_section_(builder_, level_, marker_, result_, false, null);
    return result_;
  }

  // separator
  private static boolean non_separator_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "non_separator_0")) return false;
    boolean result_;
    Marker marker_ = enter_section_(builder_);
    result_ = consumeSeparator(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  static boolean on_off(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "on_off")) return false;
    // Fast precheck. It must list every token any alternative can start with. A new alternative
    // with a different first token must be added here, or it will never be tried.
    if (!nextTokenIs(builder_, "", ORAP_OFF, ORAP_ON)) return false;
    boolean result_;
    Marker marker_ = enter_section_(builder_);
    result_ = consumeToken(builder_, ORAP_ON);
    if (!result_) result_ = consumeToken(builder_, ORAP_OFF);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  static boolean open_options(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "open_options")) return false;
    // READ starts the first alternative and RECOVER the second. Both must stay in this list.
    if (!nextTokenIs(builder_, "", ORAP_READ, ORAP_RECOVER)) return false;
    boolean result_;
    Marker marker_ = enter_section_(builder_);
    result_ = open_options_0(builder_, level_ + 1);
    // A bare RECOVER is tried only after READ fails. "READ WRITE RECOVER" is taken whole by the
    // first alternative.
    if (!result_) result_ = consumeToken(builder_, ORAP_RECOVER);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // READ open_options_0_1
  private static boolean open_options_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "open_options_0")) return false;
    boolean result_;
    Marker marker_ = enter_section_(builder_);
    result_ = consumeToken(builder_, ORAP_READ);
    result_ = result_ && open_options_0_1(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // ONLY | WRITE RECOVER?
  private static boolean open_options_0_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "open_options_0_1")) return false;
    boolean result_;
    Marker marker_ = enter_section_(builder_);
    result_ = consumeToken(builder_, ORAP_ONLY);
    if (!result_) result_ = open_options_0_1_1(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // WRITE RECOVER?
  private static boolean open_options_0_1_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "open_options_0_1_1")) return false;
    boolean result_;
    Marker marker_ = enter_section_(builder_);
    result_ = consumeToken(builder_, ORAP_WRITE);
    result_ = result_ && open_options_0_1_1_1(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // RECOVER?
  private static boolean open_options_0_1_1_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "open_options_0_1_1_1")) return false;
    consumeToken(builder_, ORAP_RECOVER);
    return true;
  }

  // Every part is optional, so this always succeeds, possibly consuming nothing. The parts are
  // accepted only in this order: FORCE, RESTRICT, PFILE=…, QUIET, then the mount/open choice.
  // "QUIET FORCE" would leave FORCE unconsumed.
  static boolean options(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "options")) return false;
    boolean result_;
    Marker marker_ = enter_section_(builder_);
    result_ = options_0(builder_, level_ + 1);
    result_ = result_ && options_1(builder_, level_ + 1);
    result_ = result_ && options_2(builder_, level_ + 1);
    result_ = result_ && options_3(builder_, level_ + 1);
    result_ = result_ && options_4(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // FORCE?
  private static boolean options_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "options_0")) return false;
    consumeToken(builder_, ORAP_FORCE);
    return true;
  }

  // RESTRICT?
  private static boolean options_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "options_1")) return false;
    consumeToken(builder_, ORAP_RESTRICT);
    return true;
  }

  // options_2_0?
  private static boolean options_2(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "options_2")) return false;
    options_2_0(builder_, level_ + 1);
    return true;
  }

  // PFILE '=' file_name_ext
  private static boolean options_2_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "options_2_0")) return false;
    boolean result_;
    Marker marker_ = enter_section_(builder_);
    // Pin 0 means no pin. If PFILE is not followed by '=', the section rolls back and options goes
    // on as if PFILE were absent.
    result_ = consumeTokens(builder_, 0, ORAP_PFILE, ORAP_OP_EQ);
    result_ = result_ && file_name_ext(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // QUIET?
  private static boolean options_3(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "options_3")) return false;
    consumeToken(builder_, ORAP_QUIET);
    return true;
  }

  // options_4_0?
  private static boolean options_4(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "options_4")) return false;
    options_4_0(builder_, level_ + 1);
    return true;
  }

  // NOMOUNT | options_4_0_1 | options_4_0_2
  private static boolean options_4_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "options_4_0")) return false;
    boolean result_;
    Marker marker_ = enter_section_(builder_);
    result_ = consumeToken(builder_, ORAP_NOMOUNT);
    if (!result_) result_ = options_4_0_1(builder_, level_ + 1);
    // options_4_0_2 always succeeds, even when OPEN is absent, so it must stay the last
    // alternative. Anything after it would never be reached.
    if (!result_) result_ = options_4_0_2(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // MOUNT options_4_0_1_1
  private static boolean options_4_0_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "options_4_0_1")) return false;
    boolean result_;
    Marker marker_ = enter_section_(builder_);
    // MOUNT may be followed by an optional identifier.
    result_ = consumeToken(builder_, ORAP_MOUNT);
    result_ = result_ && options_4_0_1_1(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // identifier?
  private static boolean options_4_0_1_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "options_4_0_1_1")) return false;
    consumeIdentifier(builder_, level_ + 1);
    return true;
  }

  // options_4_0_2_0?
  private static boolean options_4_0_2(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "options_4_0_2")) return false;
    options_4_0_2_0(builder_, level_ + 1);
    return true;
  }

  // OPEN options_4_0_2_0_1 options_4_0_2_0_2
  private static boolean options_4_0_2_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "options_4_0_2_0")) return false;
    boolean result_;
    Marker marker_ = enter_section_(builder_);
    result_ = consumeToken(builder_, ORAP_OPEN);
    // Both OPEN parts are optional. "OPEN", "OPEN READ ONLY" and "OPEN RECOVER x" are all
    // accepted.
    result_ = result_ && options_4_0_2_0_1(builder_, level_ + 1);
    result_ = result_ && options_4_0_2_0_2(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // open_options?
  private static boolean options_4_0_2_0_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "options_4_0_2_0_1")) return false;
    open_options(builder_, level_ + 1);
    return true;
  }

  // identifier?
  private static boolean options_4_0_2_0_2(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "options_4_0_2_0_2")) return false;
    consumeIdentifier(builder_, level_ + 1);
    return true;
  }

  public static boolean os_command_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "os_command_statement")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ORAP_OS_COMMAND_STATEMENT, "<statement>");
    r = os_command_statement_0(b, l + 1);
    p = r;
    // After '!' or '$', the rest of the command is taken as raw tokens. It is not parsed as SQL.
    r = r && consumeAllTokensUpTo(b, l + 1, non_separator_parser_);
    exit_section_(b, l, m, r, p, null);
    // Pinned on '!' or '$', so a failure in the remainder still counts as a matched statement.
    return r || p;
  }

  // '!' | '$'
  private static boolean os_command_statement_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "os_command_statement_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, "!");
    if (!r) r = consumeToken(b, "$");
    exit_section_(b, m, null, r);
    return r;
  }

  static boolean parallel_clause(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "parallel_clause")) return false;
    // Covers NOPARALLEL and PARALLEL with an optional degree, as in "PARALLEL 4".
    if (!nextTokenIs(builder_, "", ORAP_NOPARALLEL, ORAP_PARALLEL)) return false;
    boolean result_;
    Marker marker_ = enter_section_(builder_);
    result_ = consumeToken(builder_, ORAP_NOPARALLEL);
    if (!result_) result_ = parallel_clause_1(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // PARALLEL parallel_clause_1_1
  private static boolean parallel_clause_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "parallel_clause_1")) return false;
    boolean result_;
    Marker marker_ = enter_section_(builder_);
    result_ = consumeToken(builder_, ORAP_PARALLEL);
    result_ = result_ && parallel_clause_1_1(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // number?
  private static boolean parallel_clause_1_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "parallel_clause_1_1")) return false;
    parseNumber(builder_, level_ + 1);
    return true;
  }

  static boolean partial_database_recovery(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "partial_database_recovery")) return false;
    boolean result_;
    Marker marker_ = enter_section_(builder_);
    // The TABLESPACE form is tried before partial_database_recovery_1.
    result_ = partial_database_recovery_0(builder_, level_ + 1);
    if (!result_) result_ = partial_database_recovery_1(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // TABLESPACE tablespace_list | partial_database_recovery_0_1
  private static boolean partial_database_recovery_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "partial_database_recovery_0")) return false;
    boolean result_;
    Marker marker_ = enter_section_(builder_);
    result_ = partial_database_recovery_0_0(builder_, level_ + 1);
    if (!result_) result_ = partial_database_recovery_0_1(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // TABLESPACE tablespace_list
  private static boolean partial_database_recovery_0_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "partial_database_recovery_0_0")) return false;
    boolean result_;
    Marker marker_ = enter_section_(builder_);
    result_ = consumeToken(builder_, ORAP_TABLESPACE);
    result_ = result_ && tablespace_list(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // DATAFILE file_name_or_number (',' file_name_or_number)*
  private static boolean partial_database_recovery_0_1(PsiBuilder b, int l) {
    // Every rule passes l + 1 to its children, so this guard sees the real nesting depth and fails
    // instead of overflowing the stack.
    if (!recursion_guard_(b, l, "partial_database_recovery_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORAP_DATAFILE);
    r = r && partial_database_recovery_0_1_1(b, l + 1);
    r = r && partial_database_recovery_0_1_2(b, l + 1);
    // With a false result and no element type, the section rolls back to the marker. A partial
    // "DATAFILE x," therefore consumes nothing.
    exit_section_(b, m, null, r);
    return r;
  }

  // (file_name | file_number)
  private static boolean partial_database_recovery_0_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partial_database_recovery_0_1_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = file_name_or_number(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (',' (file_name | file_number))*
  private static boolean partial_database_recovery_0_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partial_database_recovery_0_1_2")) return false;
    while (true) {
      int c = current_position_(b);
      if (!partial_database_recovery_0_1_2_0(b, l + 1)) break;
      // Ends the loop if an iteration succeeded without moving the position. Without this check, a
      // child that matches empty input would spin forever.
      if (!empty_element_parsed_guard_(b, "partial_database_recovery_0_1_2", c)) break;
    }
    // Zero repetitions is a match, so a single file entry is enough.
    return true;
  }

  // ',' (file_name | file_number)
  private static boolean partial_database_recovery_0_1_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partial_database_recovery_0_1_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ",");
    r = r && file_name_or_number(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // STANDBY ((TABLESPACE tablespace_list) | (DATAFILE file list)) UNTIL [CONSISTENT WITH] CONTROLFILE
  private static boolean partial_database_recovery_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partial_database_recovery_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORAP_STANDBY);
    r = r && partial_database_recovery_1_1(b, l + 1);
    r = r && consumeToken(b, ORAP_UNTIL);
    r = r && partial_database_recovery_1_3(b, l + 1);
    r = r && consumeToken(b, ORAP_CONTROLFILE);
    exit_section_(b, m, null, r);
    return r;
  }

  // ((tablespace list) | (datafile (file_name | file_number) list))
  private static boolean partial_database_recovery_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partial_database_recovery_1_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = partial_database_recovery_1_1_0(b, l + 1);
    // Alternatives are tried in order. The first one is rolled back on failure, so the second
    // starts from the same token.
    if (!r) r = partial_database_recovery_1_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // tablespace list
  private static boolean partial_database_recovery_1_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partial_database_recovery_1_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORAP_TABLESPACE);
    r = r && tablespace_list(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // datafile (file_name | file_number) (',' (file_name | file_number))*
  private static boolean partial_database_recovery_1_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partial_database_recovery_1_1_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORAP_DATAFILE);
    r = r && partial_database_recovery_1_1_1_1(b, l + 1);
    r = r && partial_database_recovery_1_1_1_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // file_name | file_number
  private static boolean partial_database_recovery_1_1_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partial_database_recovery_1_1_1_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = file_name_or_number(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (',' (file_name | file_number))*
  private static boolean partial_database_recovery_1_1_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partial_database_recovery_1_1_1_2")) return false;
    while (true) {
      int c = current_position_(b);
      if (!partial_database_recovery_1_1_1_2_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "partial_database_recovery_1_1_1_2", c)) break;
    }
    return true;
  }

  // ',' (file_name | file_number)
  private static boolean partial_database_recovery_1_1_1_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partial_database_recovery_1_1_1_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ",");
    r = r && file_name_or_number(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [CONSISTENT WITH]
  private static boolean partial_database_recovery_1_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partial_database_recovery_1_3")) return false;
    // The result is ignored, which makes CONSISTENT WITH optional. UNTIL can be followed directly
    // by CONTROLFILE.
    parseTokens(b, 0, ORAP_CONSISTENT, ORAP_WITH);
    return true;
  }

  /* ********************************************************** */
  // (PASSWORD | PASSW) [identifier]
  public static boolean password_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "password_statement")) return false;
    // Cheap check of the first token before any marker is created. It also records "<statement>"
    // as the expected item for error messages.
    if (!nextTokenIs(b, "<statement>", ORAP_PASSW, ORAP_PASSWORD)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ORAP_PASSWORD_STATEMENT, "<statement>");
    r = password_statement_0(b, l + 1);
    // Pinned at the first item: once the keyword is consumed, the statement counts as parsed even
    // if the rest fails.
    p = r; // pin = 1
    r = r && password_statement_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    // Returns true when pinned, so a bare or malformed PASSWORD still produces an
    // ORAP_PASSWORD_STATEMENT node instead of being retried elsewhere.
    return r || p;
  }

  // PASSW [ORD]
  private static boolean password_statement_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "password_statement_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORAP_PASSWORD);
    if (!r) r = consumeToken(b, ORAP_PASSW);
    exit_section_(b, m, null, r);
    return r;
  }

  // [identifier]
  private static boolean password_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "password_statement_1")) return false;
    // The result is ignored. The user name is optional, and PASSWORD alone is accepted.
    consumeIdentifier(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // (PAUSE | PAU) <<consumeAllTokensUpTo non_separator>>
  public static boolean pause_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "pause_statement")) return false;
    if (!nextTokenIs(b, "<statement>", ORAP_PAU, ORAP_PAUSE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ORAP_PAUSE_STATEMENT, "<statement>");
    r = pause_statement_0(b, l + 1);
    p = r; // pin = 1
    r = r && pause_statement_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // PAU [SE]
  private static boolean pause_statement_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "pause_statement_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORAP_PAUSE);
    if (!r) r = consumeToken(b, ORAP_PAU);
    exit_section_(b, m, null, r);
    return r;
  }

  // <<consumeAllTokensUpTo non_separator>>
  private static boolean pause_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "pause_statement_1")) return false;
    // The result is discarded, so the arguments after PAUSE never make the statement fail.
    // Whatever consumeAllTokensUpTo takes is left under the pause node.
    consumeAllTokensUpTo(b, l + 1, non_separator_parser_);
    return true;
  }

  /* ********************************************************** */
  // (PRINT | PRI) variable_reference*
  public static boolean print_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "print_statement")) return false;
    if (!nextTokenIs(b, "<statement>", ORAP_PRI, ORAP_PRINT)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ORAP_PRINT_STATEMENT, "<statement>");
    r = print_statement_0(b, l + 1);
    p = r; // pin = 1
    r = r && print_statement_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // PRI[NT]
  private static boolean print_statement_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "print_statement_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORAP_PRINT);
    if (!r) r = consumeToken(b, ORAP_PRI);
    exit_section_(b, m, null, r);
    return r;
  }

  // variable_reference*
  private static boolean print_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "print_statement_1")) return false;
    while (true) {
      int c = current_position_(b);
      // Stops at the first token that is not a variable reference. PRINT with no references is
      // valid.
      if (!parseReference(b, l + 1, SQL_VARIABLE_REFERENCE)) break;
      if (!empty_element_parsed_guard_(b, "print_statement_1", c)) break;
    }
    return true;
  }

  /* ********************************************************** */
  // BOLD | (CENTER | CE) | (COL number) | (FORMAT format_value) | (LEFT | LE) | (RIGHT | R) | ((SKIP | S) [number]) | (TAB number)
  static boolean printspec(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "printspec")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The first matching alternative wins. Each failed one rolls back, so the next alternative
    // sees the same token.
    r = consumeToken(b, ORAP_BOLD);
    if (!r) r = printspec_1(b, l + 1);
    if (!r) r = printspec_2(b, l + 1);
    if (!r) r = printspec_3(b, l + 1);
    if (!r) r = printspec_4(b, l + 1);
    if (!r) r = printspec_5(b, l + 1);
    if (!r) r = printspec_6(b, l + 1);
    if (!r) r = printspec_7(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // CENTER | CE
  private static boolean printspec_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "printspec_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORAP_CENTER);
    if (!r) r = consumeToken(b, ORAP_CE);
    exit_section_(b, m, null, r);
    return r;
  }

  // COL number
  private static boolean printspec_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "printspec_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORAP_COL);
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // FORMAT format_value
  private static boolean printspec_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "printspec_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORAP_FORMAT);
    r = r && format_value(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // LEFT | LE
  private static boolean printspec_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "printspec_4")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORAP_LEFT);
    if (!r) r = consumeToken(b, ORAP_LE);
    exit_section_(b, m, null, r);
    return r;
  }

  // RIGHT | R
  private static boolean printspec_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "printspec_5")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORAP_RIGHT);
    if (!r) r = consumeToken(b, ORAP_R);
    exit_section_(b, m, null, r);
    return r;
  }

  // (SKIP | S) [number]
  private static boolean printspec_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "printspec_6")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = printspec_6_0(b, l + 1);
    r = r && printspec_6_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // SKIP | S
  private static boolean printspec_6_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "printspec_6_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORAP_SKIP);
    if (!r) r = consumeToken(b, ORAP_S);
    exit_section_(b, m, null, r);
    return r;
  }

  // [number]
  private static boolean printspec_6_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "printspec_6_1")) return false;
    // The number is optional. SKIP and S are accepted on their own, and the call always succeeds
    // once the keyword matched.
    parseNumber(b, l + 1);
    return true;
  }

  // TAB number
  private static boolean printspec_7(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "printspec_7")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORAP_TAB);
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // !printspec_cond (string+ | variable_reference)
  static boolean printspec_arg(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "printspec_arg")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = printspec_arg_0(b, l + 1);
    r = r && printspec_arg_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // !printspec_cond
  private static boolean printspec_arg_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "printspec_arg_0")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NOT_);
    // Negative lookahead: the argument is rejected when printspec_cond matches at this position.
    r = !printspec_cond(b, l + 1);
    // The _NOT_ section restores the position whatever the outcome, so the lookahead never
    // consumes tokens.
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // (string+ | variable_reference)
  private static boolean printspec_arg_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "printspec_arg_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = printspec_arg_1_0(b, l + 1);
    if (!r) r = parseReference(b, l + 1, SQL_VARIABLE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // string+
  private static boolean printspec_arg_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "printspec_arg_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = parseString(b, l + 1);
    // One string is required. Further adjacent strings are taken greedily until a non-string or a
    // zero-width match.
    while (r) {
      int c = current_position_(b);
      if (!parseString(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "printspec_arg_1_0", c)) break;
    }
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // printspec [printspec_arg]
  static boolean printspec_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "printspec_clause")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = printspec(b, l + 1);
    r = r && printspec_clause_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [printspec_arg]
  private static boolean printspec_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "printspec_clause_1")) return false;
    // The argument is optional. Its failure is ignored, and a printspec keyword alone forms a
    // complete clause.
    printspec_arg(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // BOLD | CENTER | CE | COL | FORMAT | LEFT | LE | RIGHT | R |
  //                       SKIP | S | TAB | ON | OFF
  static boolean printspec_cond(PsiBuilder b, int l) {
    // Returns false once the nesting depth l is too deep. That is why every nested call passes l +
    // 1.
    if (!recursion_guard_(b, l, "printspec_cond")) return false;
    boolean r;
    // Every plain section here rolls back to this marker on failure. Each alternative therefore
    // starts from the same token, and a failed alternative consumes nothing.
    Marker m = enter_section_(b);
    r = consumeToken(b, ORAP_BOLD);
    if (!r) r = consumeToken(b, ORAP_CENTER);
    if (!r) r = consumeToken(b, ORAP_CE);
    if (!r) r = consumeToken(b, ORAP_COL);
    if (!r) r = consumeToken(b, ORAP_FORMAT);
    if (!r) r = consumeToken(b, ORAP_LEFT);
    if (!r) r = consumeToken(b, ORAP_LE);
    if (!r) r = consumeToken(b, ORAP_RIGHT);
    if (!r) r = consumeToken(b, ORAP_R);
    if (!r) r = consumeToken(b, ORAP_SKIP);
    if (!r) r = consumeToken(b, ORAP_S);
    if (!r) r = consumeToken(b, ORAP_TAB);
    if (!r) r = consumeToken(b, ORAP_ON);
    if (!r) r = consumeToken(b, ORAP_OFF);
    // A null element type means this section only groups and rolls back; no node of its own is
    // built.
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // (PROMPT | PRO) (STRING | tokens up to a separator)?
  public static boolean promt_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "promt_statement")) return false;
    // Quick check of the next token so the section is not opened unless it is PRO or PROMPT.
    // "<statement>" is the name used in the expected-token error message.
    if (!nextTokenIs(b, "<statement>", ORAP_PRO, ORAP_PROMPT)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ORAP_PROMT_STATEMENT, "<statement>");
    r = promt_statement_0(b, l + 1);
    // pin = 1: once PROMPT or PRO is consumed, the statement counts as matched even if the rest
    // fails. The method then returns true through "r || p", and the error is reported inside the
    // statement instead of rolling it back.
    p = r; // pin = 1
    r = r && promt_statement_1(b, l + 1);
    // With p set, the ORAP_PROMT_STATEMENT node is kept even when r is false.
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // PROMPT | PRO
  private static boolean promt_statement_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "promt_statement_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORAP_PROMPT);
    if (!r) r = consumeToken(b, ORAP_PRO);
    exit_section_(b, m, null, r);
    return r;
  }

  // (STRING | tokens up to a separator)?
  private static boolean promt_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "promt_statement_1")) return false;
    // The result is ignored because the text after PROMPT is optional; a bare PROMPT is complete.
    promt_statement_1_0(b, l + 1);
    return true;
  }

  // STRING | tokens up to a separator
  private static boolean promt_statement_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "promt_statement_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = parseString(b, l + 1);
    // Used only when no string literal follows. It swallows every following token that
    // non_separator accepts, so free text after PROMPT stays in this statement.
    if (!r) r = consumeAllTokensUpTo(b, l + 1, non_separator_parser_);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // ORA_NUMBER ident_or_var ident_or_var? ("/" ident_or_var)? ("@" ident_or_var)?
  static boolean proxy_(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "proxy_")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The number and the first ident_or_var are required. The three parts after them are optional
    // but fixed in order: a second ident_or_var, then "/" part, then "@" part. E.g. 5 a b / c @ d
    // parses, while 5 a @ d / c stops after "@ d".
    r = parseNumber(b, l + 1);
    r = r && ident_or_var(b, l + 1);
    r = r && proxy__2(b, l + 1);
    r = r && proxy__3(b, l + 1);
    r = r && proxy__4(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ident_or_var?
  private static boolean proxy__2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "proxy__2")) return false;
    ident_or_var(b, l + 1);
    return true;
  }

  // ("/" ident_or_var)?
  private static boolean proxy__3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "proxy__3")) return false;
    proxy__3_0(b, l + 1);
    return true;
  }

  // "/" ident_or_var
  private static boolean proxy__3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "proxy__3_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, "/");
    r = r && ident_or_var(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ("@" ident_or_var)?
  private static boolean proxy__4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "proxy__4")) return false;
    proxy__4_0(b, l + 1);
    return true;
  }

  // "@" ident_or_var
  private static boolean proxy__4_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "proxy__4_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, "@");
    r = r && ident_or_var(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // one recovery option followed by any number of further options
  static boolean recover_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "recover_clause")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // At least one option is required. Any number may follow, e.g. DISCONNECT FROM SESSION
    // NODELAY.
    r = recover_clause_0(b, l + 1);
    r = r && recover_clause_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // DISCONNECT (FROM SESSION)? | TIMEOUT ORA_NUMBER | NOTIMEOUT | NODELAY | DEFAULT DELAY | DELAY ORA_NUMBER |
  //                       NEXT ORA_NUMBER | EXPIRE ORA_NUMBER | NO EXPIRE | parallel_clause | USING CURRENT LOGFILE |
  //                       UNTIL CHANGE ORA_NUMBER | THROUGH (...)
  private static boolean recover_clause_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "recover_clause_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = recover_clause_0_0(b, l + 1);
    if (!r) r = recover_clause_0_1(b, l + 1);
    if (!r) r = recover_clause_0_2(b, l + 1);
    if (!r) r = recover_clause_0_3(b, l + 1);
    if (!r) r = parallel_clause(b, l + 1);
    // Pin 0 makes the three-token sequence all-or-nothing. USING CURRENT without LOGFILE is rolled
    // back so the next alternative starts from USING.
    if (!r) r = parseTokens(b, 0, ORAP_USING, ORAP_CURRENT, ORAP_LOGFILE);
    if (!r) r = recover_clause_0_6(b, l + 1);
    if (!r) r = recover_clause_0_7(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // DISCONNECT (FROM SESSION)? | TIMEOUT ORA_NUMBER | NOTIMEOUT
  private static boolean recover_clause_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "recover_clause_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = recover_clause_0_0_0(b, l + 1);
    if (!r) r = recover_clause_0_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // DISCONNECT (FROM SESSION)?
  private static boolean recover_clause_0_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "recover_clause_0_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORAP_DISCONNECT);
    r = r && recover_clause_0_0_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (FROM SESSION)?
  private static boolean recover_clause_0_0_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "recover_clause_0_0_0_1")) return false;
    // Optional: DISCONNECT alone is accepted. DISCONNECT FROM without SESSION leaves FROM
    // unconsumed.
    parseTokens(b, 0, ORAP_FROM, ORAP_SESSION);
    return true;
  }

  // TIMEOUT ORA_NUMBER | NOTIMEOUT
  private static boolean recover_clause_0_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "recover_clause_0_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = recover_clause_0_0_1_0(b, l + 1);
    if (!r) r = consumeToken(b, ORAP_NOTIMEOUT);
    exit_section_(b, m, null, r);
    return r;
  }

  // TIMEOUT ORA_NUMBER
  private static boolean recover_clause_0_0_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "recover_clause_0_0_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORAP_TIMEOUT);
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // NODELAY | DEFAULT DELAY | DELAY ORA_NUMBER
  private static boolean recover_clause_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "recover_clause_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORAP_NODELAY);
    // DEFAULT without a following DELAY rolls back, leaving DEFAULT for the next alternative.
    if (!r) r = parseTokens(b, 0, ORAP_DEFAULT, ORAP_DELAY);
    if (!r) r = recover_clause_0_1_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // DELAY ORA_NUMBER
  private static boolean recover_clause_0_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "recover_clause_0_1_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORAP_DELAY);
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // NEXT ORA_NUMBER
  private static boolean recover_clause_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "recover_clause_0_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORAP_NEXT);
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // EXPIRE ORA_NUMBER | NO EXPIRE
  private static boolean recover_clause_0_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "recover_clause_0_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = recover_clause_0_3_0(b, l + 1);
    // NO EXPIRE is all-or-nothing. A lone NO makes this alternative fail without consuming
    // anything.
    if (!r) r = parseTokens(b, 0, ORAP_NO, ORAP_EXPIRE);
    exit_section_(b, m, null, r);
    return r;
  }

  // EXPIRE ORA_NUMBER
  private static boolean recover_clause_0_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "recover_clause_0_3_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORAP_EXPIRE);
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // UNTIL CHANGE ORA_NUMBER
  private static boolean recover_clause_0_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "recover_clause_0_6")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Both keywords must be present before the number is read. If the number is missing, the
    // section marker rolls back UNTIL CHANGE as well.
    r = consumeTokens(b, 0, ORAP_UNTIL, ORAP_CHANGE);
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // THROUGH ((THREAD ORA_NUMBER)? SEQUENCE ORA_NUMBER | ALL ARCHIVELOG | (ALL | LAST | NEXT) SWITCHOVER)
  private static boolean recover_clause_0_7(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "recover_clause_0_7")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORAP_THROUGH);
    r = r && recover_clause_0_7_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (THREAD ORA_NUMBER)? SEQUENCE ORA_NUMBER | ALL ARCHIVELOG | (ALL | LAST | NEXT) SWITCHOVER
  private static boolean recover_clause_0_7_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "recover_clause_0_7_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // If THREAD n is present but SEQUENCE does not follow, this alternative rolls back entirely,
    // THREAD included, before ALL ARCHIVELOG is tried.
    r = recover_clause_0_7_1_0(b, l + 1);
    if (!r) r = parseTokens(b, 0, ORAP_ALL, ORAP_ARCHIVELOG);
    if (!r) r = recover_clause_0_7_1_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (THREAD ORA_NUMBER)? SEQUENCE ORA_NUMBER
  private static boolean recover_clause_0_7_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "recover_clause_0_7_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = recover_clause_0_7_1_0_0(b, l + 1);
    r = r && consumeToken(b, ORAP_SEQUENCE);
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (THREAD ORA_NUMBER)?
  private static boolean recover_clause_0_7_1_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "recover_clause_0_7_1_0_0")) return false;
    recover_clause_0_7_1_0_0_0(b, l + 1);
    return true;
  }

  // THREAD ORA_NUMBER
  private static boolean recover_clause_0_7_1_0_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "recover_clause_0_7_1_0_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORAP_THREAD);
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (ALL | LAST | NEXT) SWITCHOVER
  private static boolean recover_clause_0_7_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "recover_clause_0_7_1_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The first token must be one of ALL, LAST or NEXT, then SWITCHOVER. ALL ARCHIVELOG was tried
    // first in the caller, so ALL SWITCHOVER only reaches here after that sequence rolled back.
    r = recover_clause_0_7_1_2_0(b, l + 1);
    r = r && consumeToken(b, ORAP_SWITCHOVER);
    exit_section_(b, m, null, r);
    return r;
  }

  // ALL | LAST | NEXT
  private static boolean recover_clause_0_7_1_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "recover_clause_0_7_1_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORAP_ALL);
    if (!r) r = consumeToken(b, ORAP_LAST);
    if (!r) r = consumeToken(b, ORAP_NEXT);
    exit_section_(b, m, null, r);
    return r;
  }

  // zero or more further recovery options
  private static boolean recover_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "recover_clause_1")) return false;
    // Position before each iteration, compared by the guard below.
    int c = current_position_(b);
    while (true) {
      if (!recover_clause_1_0(b, l + 1)) break;
      // Stops the loop if an iteration succeeded without moving the position. Without this, an
      // option that matches empty input would repeat forever.
      if (!empty_element_parsed_guard_(b, "recover_clause_1", c)) break;
      c = current_position_(b);
    }
    // Always true: zero further options is valid, so this part never makes recover_clause fail.
    return true;
  }

  // one further recovery option
  private static boolean recover_clause_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "recover_clause_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = recover_clause_1_0_0(b, l + 1);
    if (!r) r = recover_clause_1_0_1(b, l + 1);
    if (!r) r = recover_clause_1_0_2(b, l + 1);
    if (!r) r = recover_clause_1_0_3(b, l + 1);
    if (!r) r = recover_clause_1_0_4(b, l + 1);
    if (!r) r = parallel_clause(b, l + 1);
    if (!r) r = parseTokens(b, 0, ORAP_USING, ORAP_CURRENT, ORAP_LOGFILE);
    if (!r) r = recover_clause_1_0_7(b, l + 1);
    if (!r) r = recover_clause_1_0_8(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // DISCONNECT (FROM SESSION)?
  private static boolean recover_clause_1_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "recover_clause_1_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORAP_DISCONNECT);
    r = r && recover_clause_1_0_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (FROM SESSION)?
  private static boolean recover_clause_1_0_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "recover_clause_1_0_0_1")) return false;
    // The result is ignored, so a missing FROM SESSION still lets the optional clause succeed
    // without consuming anything.
    parseTokens(b, 0, ORAP_FROM, ORAP_SESSION);
    return true;
  }

  // recover_clause_1_0_1_0 | NOTIMEOUT
  private static boolean recover_clause_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "recover_clause_1_0_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // If TIMEOUT is present but no number follows, this section fails and its marker is rolled
    // back, so NOTIMEOUT is then tried from the original position.
    r = recover_clause_1_0_1_0(b, l + 1);
    if (!r) r = consumeToken(b, ORAP_NOTIMEOUT);
    exit_section_(b, m, null, r);
    return r;
  }

  // TIMEOUT NUMBER
  private static boolean recover_clause_1_0_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "recover_clause_1_0_1_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORAP_TIMEOUT);
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // NODELAY | DEFAULT DELAY | recover_clause_1_0_2_2
  private static boolean recover_clause_1_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "recover_clause_1_0_2")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORAP_NODELAY);
    // Pin 0 means DEFAULT DELAY matches only as a pair. DEFAULT alone does not count here, and the
    // next branch is tried instead.
    if (!r) r = parseTokens(b, 0, ORAP_DEFAULT, ORAP_DELAY);
    if (!r) r = recover_clause_1_0_2_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // DELAY NUMBER
  private static boolean recover_clause_1_0_2_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "recover_clause_1_0_2_2")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORAP_DELAY);
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // NEXT NUMBER
  private static boolean recover_clause_1_0_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "recover_clause_1_0_3")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORAP_NEXT);
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // EXPIRE NUMBER | NO EXPIRE
  private static boolean recover_clause_1_0_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "recover_clause_1_0_4")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = recover_clause_1_0_4_0(b, l + 1);
    if (!r) r = parseTokens(b, 0, ORAP_NO, ORAP_EXPIRE);
    exit_section_(b, m, null, r);
    return r;
  }

  // EXPIRE NUMBER
  private static boolean recover_clause_1_0_4_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "recover_clause_1_0_4_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORAP_EXPIRE);
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // UNTIL CHANGE NUMBER
  private static boolean recover_clause_1_0_7(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "recover_clause_1_0_7")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // If UNTIL matches but CHANGE or the number does not, the enclosing section fails and rewinds
    // to before UNTIL.
    r = consumeTokens(b, 0, ORAP_UNTIL, ORAP_CHANGE);
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // THROUGH recover_clause_1_0_8_1
  private static boolean recover_clause_1_0_8(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "recover_clause_1_0_8")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORAP_THROUGH);
    r = r && recover_clause_1_0_8_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // recover_clause_1_0_8_1_0 | ALL ARCHIVELOG | recover_clause_1_0_8_1_2
  private static boolean recover_clause_1_0_8_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "recover_clause_1_0_8_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = recover_clause_1_0_8_1_0(b, l + 1);
    // ALL ARCHIVELOG is tried before the third branch. "ALL SWITCHOVER" fails here and still
    // reaches the switchover rule, which also accepts ALL.
    if (!r) r = parseTokens(b, 0, ORAP_ALL, ORAP_ARCHIVELOG);
    if (!r) r = recover_clause_1_0_8_1_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // recover_clause_1_0_8_1_0_0 SEQUENCE NUMBER
  private static boolean recover_clause_1_0_8_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "recover_clause_1_0_8_1_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // The THREAD part is optional, so both "THREAD 2 SEQUENCE 15" and "SEQUENCE 15" are accepted.
    // SEQUENCE and its number are always required.
    r = recover_clause_1_0_8_1_0_0(b, l + 1);
    r = r && consumeToken(b, ORAP_SEQUENCE);
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (THREAD NUMBER)?
  private static boolean recover_clause_1_0_8_1_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "recover_clause_1_0_8_1_0_0")) return false;
    // The result is ignored. A THREAD without a number rolls back and leaves SEQUENCE to be
    // matched next.
    recover_clause_1_0_8_1_0_0_0(b, l + 1);
    return true;
  }

  // THREAD NUMBER
  private static boolean recover_clause_1_0_8_1_0_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "recover_clause_1_0_8_1_0_0_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORAP_THREAD);
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // recover_clause_1_0_8_1_2_0 SWITCHOVER
  private static boolean recover_clause_1_0_8_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "recover_clause_1_0_8_1_2")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = recover_clause_1_0_8_1_2_0(b, l + 1);
    r = r && consumeToken(b, ORAP_SWITCHOVER);
    exit_section_(b, m, null, r);
    return r;
  }

  // ALL | LAST | NEXT
  private static boolean recover_clause_1_0_8_1_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "recover_clause_1_0_8_1_2_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORAP_ALL);
    if (!r) r = consumeToken(b, ORAP_LAST);
    if (!r) r = consumeToken(b, ORAP_NEXT);
    exit_section_(b, m, null, r);
    return r;
  }

  // RECOVER ( general | managed | BEGIN BACKUP | END BACKUP )
  public static boolean recover_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "recover_statement")) return false;
    // This is a quick reject on the first token, so no marker is created for input that cannot
    // start this statement.
    if (!nextTokenIs(b, ORAP_RECOVER)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, ORAP_RECOVER_STATEMENT, "<statement>");
    r = consumeToken(b, ORAP_RECOVER);
    // The rule is pinned after RECOVER. Once that keyword is consumed, the statement reports
    // success even if the tail fails. The error is recorded on the node, and root_statement tries
    // no other alternative.
    p = r; // pin = 1
    r = r && recover_statement_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // general | managed | BEGIN BACKUP | END BACKUP
  private static boolean recover_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "recover_statement_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // general and managed are tried before the BEGIN/END BACKUP keyword pairs. The first
    // alternative that succeeds wins.
    r = general(b, l + 1);
    if (!r) r = managed(b, l + 1);
    if (!r) r = parseTokens(b, 0, ORAP_BEGIN, ORAP_BACKUP);
    if (!r) r = parseTokens(b, 0, ORAP_END, ORAP_BACKUP);
    exit_section_(b, m, null, r);
    return r;
  }

  // PAGE? ( on_off | printspec_clause* )?
  static boolean rep_tail(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "rep_tail")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = rep_tail_0(b, l + 1);
    // rep_tail_0 and rep_tail_1 both always return true, so rep_tail never fails and never needs
    // to roll back.
    r = r && rep_tail_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // PAGE?
  private static boolean rep_tail_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "rep_tail_0")) return false;
    consumeToken(b, ORAP_PAGE);
    return true;
  }

  // ( on_off | printspec_clause* )?
  private static boolean rep_tail_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "rep_tail_1")) return false;
    rep_tail_1_0(b, l + 1);
    return true;
  }

  // on_off | printspec_clause*
  private static boolean rep_tail_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "rep_tail_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // on_off is tried first. When it matches, no printspec clauses are parsed after it in this
    // rule.
    r = on_off(b, l + 1);
    if (!r) r = rep_tail_1_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // printspec_clause*
  private static boolean rep_tail_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "rep_tail_1_0_1")) return false;
    int c = current_position_(b);
    while (true) {
      // A clause that fails ends the repetition. Zero clauses is still a success.
      if (!printspec_clause(b, l + 1)) break;
      // This stops the loop when a clause succeeds without advancing the position, which would
      // otherwise repeat forever. c must be refreshed after every clause.
      if (!empty_element_parsed_guard_(b, "rep_tail_1_0_1", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // ( REPFOOTER | REPF ) rep_tail?
  public static boolean repfooter_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "repfooter_statement")) return false;
    // "<statement>" names what was expected in the error message when neither spelling is present.
    if (!nextTokenIs(b, "<statement>", ORAP_REPF, ORAP_REPFOOTER)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, ORAP_REPFOOTER_STATEMENT, "<statement>");
    r = repfooter_statement_0(b, l + 1);
    p = r; // pin = 1
    r = r && repfooter_statement_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // REPFOOTER | REPF
  private static boolean repfooter_statement_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "repfooter_statement_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORAP_REPFOOTER);
    if (!r) r = consumeToken(b, ORAP_REPF);
    exit_section_(b, m, null, r);
    return r;
  }

  // rep_tail?
  private static boolean repfooter_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "repfooter_statement_1")) return false;
    rep_tail(b, l + 1);
    return true;
  }

  // ( REPHEADER | REPH ) rep_tail?
  public static boolean repheader_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "repheader_statement")) return false;
    if (!nextTokenIs(b, "<statement>", ORAP_REPH, ORAP_REPHEADER)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, ORAP_REPHEADER_STATEMENT, "<statement>");
    r = repheader_statement_0(b, l + 1);
    p = r; // pin = 1
    // The tail is optional, so a bare REPH or REPHEADER is a complete statement.
    r = r && repheader_statement_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // REPHEADER | REPH
  private static boolean repheader_statement_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "repheader_statement_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORAP_REPHEADER);
    if (!r) r = consumeToken(b, ORAP_REPH);
    exit_section_(b, m, null, r);
    return r;
  }

  // rep_tail?
  private static boolean repheader_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "repheader_statement_1")) return false;
    rep_tail(b, l + 1);
    return true;
  }

  // ROW | REPORT | column_ref_or_expr
  static boolean report_element(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "report_element")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // ROW and REPORT are matched as keywords before any column reference or expression is tried.
    r = consumeToken(b, ORAP_ROW);
    if (!r) r = consumeToken(b, ORAP_REPORT);
    if (!r) r = column_ref_or_expr(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // dot_statement | os_command_statement | at_statement | ... | xquery_statement
  static boolean root_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "root_statement")) return false;
    boolean r;
    // This section carries no element type of its own. It only supplies "<statement>" as the
    // expected-item name for errors when no alternative matches.
    Marker m = enter_section_(b, l, 0, null, "<statement>");
    // Alternatives are tried in this order and the first success wins. Pinned statements count as
    // successful once their leading keyword is consumed, so a statement placed earlier in the list
    // can claim input before a later one is ever tried.
    r = dot_statement(b, l + 1);
    if (!r) r = os_command_statement(b, l + 1);
    if (!r) r = at_statement(b, l + 1);
    if (!r) r = accept_statement(b, l + 1);
    if (!r) r = append_statement(b, l + 1);
    if (!r) r = archive_statement(b, l + 1);
    if (!r) r = attribute_statement(b, l + 1);
    if (!r) r = break_statement(b, l + 1);
    if (!r) r = btitle_statement(b, l + 1);
    if (!r) r = change_statement(b, l + 1);
    if (!r) r = clear_statement(b, l + 1);
    if (!r) r = column_statement(b, l + 1);
    if (!r) r = compute_statement(b, l + 1);
    if (!r) r = connect_statement(b, l + 1);
    if (!r) r = copy_statement(b, l + 1);
    if (!r) r = del_statement(b, l + 1);
    if (!r) r = define_statement(b, l + 1);
    if (!r) r = describe_statement(b, l + 1);
    if (!r) r = disconnect_statement(b, l + 1);
    if (!r) r = edit_statement(b, l + 1);
    if (!r) r = execute_statement(b, l + 1);
    if (!r) r = exit_statement(b, l + 1);
    if (!r) r = get_statement(b, l + 1);
    if (!r) r = help_statement(b, l + 1);
    if (!r) r = host_statement(b, l + 1);
    if (!r) r = input_statement(b, l + 1);
    if (!r) r = list_statement(b, l + 1);
    if (!r) r = password_statement(b, l + 1);
    if (!r) r = pause_statement(b, l + 1);
    if (!r) r = print_statement(b, l + 1);
    if (!r) r = promt_statement(b, l + 1);
    if (!r) r = recover_statement(b, l + 1);
    if (!r) r = repfooter_statement(b, l + 1);
    if (!r) r = repheader_statement(b, l + 1);
    if (!r) r = run_statement(b, l + 1);
    if (!r) r = save_statement(b, l + 1);
    if (!r) r = set_statement(b, l + 1);
    if (!r) r = show_statement(b, l + 1);
    if (!r) r = shutdown_statement(b, l + 1);
    if (!r) r = spool_statement(b, l + 1);
    if (!r) r = start_statement(b, l + 1);
    if (!r) r = startup_statement(b, l + 1);
    if (!r) r = store_statement(b, l + 1);
    if (!r) r = timing_statement(b, l + 1);
    if (!r) r = ttitle_statement(b, l + 1);
    if (!r) r = undefine_statement(b, l + 1);
    if (!r) r = variable_statement(b, l + 1);
    if (!r) r = whenever_oserror_statement(b, l + 1);
    if (!r) r = whenever_sqlerror_statement(b, l + 1);
    if (!r) r = xquery_statement(b, l + 1);
    // Not pinned. When every alternative fails, the section reports the error and returns false
    // without consuming input.
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  static boolean roots(PsiBuilder b, int l) {
    // Returns false once the nesting depth l passes the util's limit. Every call passes l + 1
    // down, so deep nesting fails instead of overflowing the stack.
    if (!OrapGeneratedParserUtil.recursion_guard_(b, l, "roots")) return false;
    int c = OrapGeneratedParserUtil.current_position_(b);
    while (true) {
      if (!root_statement(b, l + 1)) break;
      // Stops the loop once root_statement succeeds without consuming a token; otherwise a rule
      // that can match empty input would repeat forever at the same position.
      if (!OrapGeneratedParserUtil.empty_element_parsed_guard_(b, "roots", c)) break;
      c = OrapGeneratedParserUtil.current_position_(b);
    }
    // Returns true even when no statement parsed, so empty input and leftover unparsed tokens
    // never fail this rule.
    return true;
  }

  // RUN|R
  public static boolean run_statement(PsiBuilder b, int l) {
    if (!OrapGeneratedParserUtil.recursion_guard_(b, l, "run_statement")) return false;
    // Cheap lookahead: when the next token cannot start the rule, return false without creating a
    // marker.
    if (!OrapGeneratedParserUtil.nextTokenIs(b, "<statement>", OrapTypes.ORAP_R, OrapTypes.ORAP_RUN)) return false;
    boolean r;
    Marker m = OrapGeneratedParserUtil.enter_section_(b, l, 0, ORAP_RUN_STATEMENT, "<statement>");
    // The long and short keyword forms are separate tokens; either one alone makes a complete RUN
    // statement.
    r = OrapGeneratedParserUtil.consumeToken(b, ORAP_RUN);
    if (!r) r = OrapGeneratedParserUtil.consumeToken(b, ORAP_R);
    OrapGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  // (SAVE|SAV) [FILE] file_name_ext [(CREATE|CRE) | (REPLACE|REP) | (APPEND|APP)]
  public static boolean save_statement(PsiBuilder b, int l) {
    if (!OrapGeneratedParserUtil.recursion_guard_(b, l, "save_statement")) return false;
    if (!OrapGeneratedParserUtil.nextTokenIs(b, "<statement>", OrapTypes.ORAP_SAV, OrapTypes.ORAP_SAVE)) return false;
    boolean r, p;
    Marker m = OrapGeneratedParserUtil.enter_section_(b, l, 0, ORAP_SAVE_STATEMENT, "<statement>");
    r = save_statement_0(b, l + 1);
    // Pins the rule once SAVE or SAV is consumed: later failures are reported as errors in place,
    // and the statement still counts as parsed, so callers do not go on to try other statements.
    p = r;
    r = r && OrapGeneratedParserUtil.report_error_(b, save_statement_1(b, l + 1));
    // Putting r last keeps file_name_ext running after an earlier part has failed, so the file
    // name still gets parsed for error recovery; swapping the operands would skip it.
    r = p && OrapGeneratedParserUtil.report_error_(b, file_name_ext(b, l + 1)) && r;
    // The trailing mode option is optional, so a SAVE with no mode parses with r still true.
    r = p && save_statement_3(b, l + 1) && r;
    OrapGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    // Returns true for a pinned but broken statement; false only when the leading keyword was
    // absent.
    return r || p;
  }

  // SAVE|SAV
  private static boolean save_statement_0(PsiBuilder b, int l) {
    if (!OrapGeneratedParserUtil.recursion_guard_(b, l, "save_statement_0")) return false;
    boolean r;
    Marker m = OrapGeneratedParserUtil.enter_section_(b);
    r = OrapGeneratedParserUtil.consumeToken(b, ORAP_SAVE);
    if (!r) r = OrapGeneratedParserUtil.consumeToken(b, ORAP_SAV);
    OrapGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // [FILE]
  private static boolean save_statement_1(PsiBuilder b, int l) {
    if (!OrapGeneratedParserUtil.recursion_guard_(b, l, "save_statement_1")) return false;
    // Optional keyword: the result of consumeToken is ignored and the rule always succeeds.
    OrapGeneratedParserUtil.consumeToken(b, ORAP_FILE);
    return true;
  }

  // [(CREATE|CRE) | (REPLACE|REP) | (APPEND|APP)]
  private static boolean save_statement_3(PsiBuilder b, int l) {
    if (!OrapGeneratedParserUtil.recursion_guard_(b, l, "save_statement_3")) return false;
    // Always returns true, so a failed mode option never fails the SAVE statement. The inner
    // section rolls back whatever it consumed.
    save_statement_3_0(b, l + 1);
    return true;
  }

  // (CREATE|CRE) | (REPLACE|REP) | (APPEND|APP)
  private static boolean save_statement_3_0(PsiBuilder b, int l) {
    if (!OrapGeneratedParserUtil.recursion_guard_(b, l, "save_statement_3_0")) return false;
    boolean r;
    Marker m = OrapGeneratedParserUtil.enter_section_(b);
    r = save_statement_3_0_0(b, l + 1);
    if (!r) r = save_statement_3_0_1(b, l + 1);
    if (!r) r = save_statement_3_0_2(b, l + 1);
    OrapGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // CREATE|CRE
  private static boolean save_statement_3_0_0(PsiBuilder b, int l) {
    if (!OrapGeneratedParserUtil.recursion_guard_(b, l, "save_statement_3_0_0")) return false;
    boolean r;
    Marker m = OrapGeneratedParserUtil.enter_section_(b);
    r = OrapGeneratedParserUtil.consumeToken(b, ORAP_CREATE);
    if (!r) r = OrapGeneratedParserUtil.consumeToken(b, ORAP_CRE);
    OrapGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // REPLACE|REP
  private static boolean save_statement_3_0_1(PsiBuilder b, int l) {
    if (!OrapGeneratedParserUtil.recursion_guard_(b, l, "save_statement_3_0_1")) return false;
    boolean r;
    Marker m = OrapGeneratedParserUtil.enter_section_(b);
    r = OrapGeneratedParserUtil.consumeToken(b, ORAP_REPLACE);
    if (!r) r = OrapGeneratedParserUtil.consumeToken(b, ORAP_REP);
    OrapGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // APPEND|APP
  private static boolean save_statement_3_0_2(PsiBuilder b, int l) {
    if (!OrapGeneratedParserUtil.recursion_guard_(b, l, "save_statement_3_0_2")) return false;
    boolean r;
    Marker m = OrapGeneratedParserUtil.enter_section_(b);
    r = OrapGeneratedParserUtil.consumeToken(b, ORAP_APPEND);
    if (!r) r = OrapGeneratedParserUtil.consumeToken(b, ORAP_APP);
    OrapGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // SET set_variable
  public static boolean set_statement(PsiBuilder b, int l) {
    if (!OrapGeneratedParserUtil.recursion_guard_(b, l, "set_statement")) return false;
    if (!OrapGeneratedParserUtil.nextTokenIs(b, ORAP_SET)) return false;
    boolean r;
    Marker m = OrapGeneratedParserUtil.enter_section_(b, l, 0, ORAP_SET_STATEMENT, "<statement>");
    r = OrapGeneratedParserUtil.consumeToken(b, ORAP_SET);
    // SET is not pinned, so if set_variable fails the whole section rolls back, including the SET
    // token, and the rule returns false.
    r = r && set_variable(b, l + 1);
    OrapGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  // one alternative per SET option, tried in order
  static boolean set_variable(PsiBuilder b, int l) {
    if (!OrapGeneratedParserUtil.recursion_guard_(b, l, "set_variable")) return false;
    boolean r;
    // A plain section is rolled back when r is false, so a failed alternative leaves the builder
    // at the token where it started.
    Marker m = OrapGeneratedParserUtil.enter_section_(b);
    r = set_variable_0(b, l + 1);
    if (!r) r = set_variable_1(b, l + 1);
    if (!r) r = set_variable_2(b, l + 1);
    if (!r) r = set_variable_3(b, l + 1);
    if (!r) r = set_variable_4(b, l + 1);
    if (!r) r = set_variable_5(b, l + 1);
    if (!r) r = set_variable_6(b, l + 1);
    if (!r) r = set_variable_7(b, l + 1);
    if (!r) r = set_variable_8(b, l + 1);
    if (!r) r = set_variable_9(b, l + 1);
    if (!r) r = set_variable_10(b, l + 1);
    if (!r) r = set_variable_11(b, l + 1);
    if (!r) r = set_variable_12(b, l + 1);
    if (!r) r = set_variable_13(b, l + 1);
    if (!r) r = set_variable_14(b, l + 1);
    if (!r) r = set_variable_15(b, l + 1);
    if (!r) r = set_variable_16(b, l + 1);
    if (!r) r = set_variable_17(b, l + 1);
    if (!r) r = set_variable_18(b, l + 1);
    if (!r) r = set_variable_19(b, l + 1);
    if (!r) r = set_variable_20(b, l + 1);
    if (!r) r = set_variable_21(b, l + 1);
    if (!r) r = set_variable_22(b, l + 1);
    if (!r) r = set_variable_23(b, l + 1);
    if (!r) r = set_variable_24(b, l + 1);
    if (!r) r = set_variable_25(b, l + 1);
    if (!r) r = set_variable_26(b, l + 1);
    if (!r) r = set_variable_27(b, l + 1);
    if (!r) r = set_variable_28(b, l + 1);
    if (!r) r = set_variable_29(b, l + 1);
    if (!r) r = set_variable_30(b, l + 1);
    if (!r) r = set_variable_31(b, l + 1);
    if (!r) r = set_variable_32(b, l + 1);
    if (!r) r = set_variable_33(b, l + 1);
    if (!r) r = set_variable_34(b, l + 1);
    if (!r) r = set_variable_35(b, l + 1);
    if (!r) r = set_variable_36(b, l + 1);
    if (!r) r = set_variable_37(b, l + 1);
    if (!r) r = set_variable_38(b, l + 1);
    if (!r) r = set_variable_39(b, l + 1);
    if (!r) r = set_variable_40(b, l + 1);
    if (!r) r = set_variable_41(b, l + 1);
    if (!r) r = set_variable_42(b, l + 1);
    if (!r) r = set_variable_43(b, l + 1);
    if (!r) r = set_variable_44(b, l + 1);
    if (!r) r = set_variable_45(b, l + 1);
    if (!r) r = set_variable_46(b, l + 1);
    if (!r) r = set_variable_47(b, l + 1);
    if (!r) r = set_variable_48(b, l + 1);
    if (!r) r = set_variable_49(b, l + 1);
    if (!r) r = set_variable_50(b, l + 1);
    if (!r) r = set_variable_51(b, l + 1);
    if (!r) r = set_variable_52(b, l + 1);
    if (!r) r = set_variable_53(b, l + 1);
    if (!r) r = set_variable_54(b, l + 1);
    if (!r) r = set_variable_55(b, l + 1);
    if (!r) r = set_variable_56(b, l + 1);
    if (!r) r = set_variable_57(b, l + 1);
    if (!r) r = set_variable_58(b, l + 1);
    if (!r) r = set_variable_59(b, l + 1);
    if (!r) r = set_variable_60(b, l + 1);
    if (!r) r = set_variable_61(b, l + 1);
    if (!r) r = set_variable_62(b, l + 1);
    if (!r) r = set_variable_63(b, l + 1);
    if (!r) r = set_variable_64(b, l + 1);
    if (!r) r = set_variable_65(b, l + 1);
    if (!r) r = set_variable_66(b, l + 1);
    if (!r) r = set_variable_67(b, l + 1);
    if (!r) r = set_variable_68(b, l + 1);
    OrapGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // (APPINFO|APPI) (on_off|value)
  private static boolean set_variable_0(PsiBuilder b, int l) {
    if (!OrapGeneratedParserUtil.recursion_guard_(b, l, "set_variable_0")) return false;
    // Each SET option pins after its keyword, so a bad or missing value is reported inside that
    // option. Because it still returns true, set_variable does not fall through to later
    // alternatives.
    boolean r, p;
    // Passes no element type, so this option creates no node of its own; its tokens belong to the
    // enclosing set_statement.
    Marker m = OrapGeneratedParserUtil.enter_section_(b, l, 0);
    r = set_variable_0_0(b, l + 1);
    p = r;
    r = r && set_variable_0_1(b, l + 1);
    OrapGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // APPINFO|APPI
  private static boolean set_variable_0_0(PsiBuilder b, int l) {
    if (!OrapGeneratedParserUtil.recursion_guard_(b, l, "set_variable_0_0")) return false;
    boolean r;
    Marker m = OrapGeneratedParserUtil.enter_section_(b);
    r = OrapGeneratedParserUtil.consumeToken(b, ORAP_APPINFO);
    if (!r) r = OrapGeneratedParserUtil.consumeToken(b, ORAP_APPI);
    OrapGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // on_off|value
  private static boolean set_variable_0_1(PsiBuilder b, int l) {
    if (!OrapGeneratedParserUtil.recursion_guard_(b, l, "set_variable_0_1")) return false;
    boolean r;
    Marker m = OrapGeneratedParserUtil.enter_section_(b);
    // on_off is tried first; value is only attempted when on_off fails at this token.
    r = on_off(b, l + 1);
    if (!r) r = value(b, l + 1);
    OrapGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // (ARRAYSIZE|ARRAY) number
  private static boolean set_variable_1(PsiBuilder b, int l) {
    if (!OrapGeneratedParserUtil.recursion_guard_(b, l, "set_variable_1")) return false;
    boolean r, p;
    Marker m = OrapGeneratedParserUtil.enter_section_(b, l, 0);
    r = set_variable_1_0(b, l + 1);
    p = r;
    r = r && OrapGeneratedParserUtil.parseNumber(b, l + 1);
    OrapGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ARRAYSIZE|ARRAY
  private static boolean set_variable_1_0(PsiBuilder b, int l) {
    if (!OrapGeneratedParserUtil.recursion_guard_(b, l, "set_variable_1_0")) return false;
    boolean r;
    Marker m = OrapGeneratedParserUtil.enter_section_(b);
    r = OrapGeneratedParserUtil.consumeToken(b, ORAP_ARRAYSIZE);
    if (!r) r = OrapGeneratedParserUtil.consumeToken(b, ORAP_ARRAY);
    OrapGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // (AUTOCOMMIT|AUTO) (on_off | (IMMEDIATE|IMM) | number)
  private static boolean set_variable_2(PsiBuilder b, int l) {
    if (!OrapGeneratedParserUtil.recursion_guard_(b, l, "set_variable_2")) return false;
    boolean r, p;
    Marker m = OrapGeneratedParserUtil.enter_section_(b, l, 0);
    r = set_variable_2_0(b, l + 1);
    p = r;
    r = r && set_variable_2_1(b, l + 1);
    OrapGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // AUTOCOMMIT|AUTO
  private static boolean set_variable_2_0(PsiBuilder b, int l) {
    if (!OrapGeneratedParserUtil.recursion_guard_(b, l, "set_variable_2_0")) return false;
    boolean r;
    Marker m = OrapGeneratedParserUtil.enter_section_(b);
    r = OrapGeneratedParserUtil.consumeToken(b, ORAP_AUTOCOMMIT);
    if (!r) r = OrapGeneratedParserUtil.consumeToken(b, ORAP_AUTO);
    OrapGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // on_off | (IMMEDIATE|IMM) | number
  private static boolean set_variable_2_1(PsiBuilder b, int l) {
    if (!OrapGeneratedParserUtil.recursion_guard_(b, l, "set_variable_2_1")) return false;
    boolean r;
    Marker m = OrapGeneratedParserUtil.enter_section_(b);
    // Tried in order: on_off, then IMMEDIATE or IMM, then a number. Each failed attempt is rolled
    // back before the next one starts.
    r = on_off(b, l + 1);
    if (!r) r = set_variable_2_1_1(b, l + 1);
    if (!r) r = OrapGeneratedParserUtil.parseNumber(b, l + 1);
    OrapGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // IMMEDIATE|IMM
  private static boolean set_variable_2_1_1(PsiBuilder b, int l) {
    if (!OrapGeneratedParserUtil.recursion_guard_(b, l, "set_variable_2_1_1")) return false;
    boolean r;
    Marker m = OrapGeneratedParserUtil.enter_section_(b);
    r = OrapGeneratedParserUtil.consumeToken(b, ORAP_IMMEDIATE);
    if (!r) r = OrapGeneratedParserUtil.consumeToken(b, ORAP_IMM);
    OrapGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // (AUTOPRINT|AUTOP) on_off
  private static boolean set_variable_3(PsiBuilder b, int l) {
    if (!OrapGeneratedParserUtil.recursion_guard_(b, l, "set_variable_3")) return false;
    boolean r, p;
    Marker m = OrapGeneratedParserUtil.enter_section_(b, l, 0);
    r = set_variable_3_0(b, l + 1);
    p = r;
    r = r && on_off(b, l + 1);
    OrapGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // AUTOPRINT|AUTOP
  private static boolean set_variable_3_0(PsiBuilder b, int l) {
    if (!OrapGeneratedParserUtil.recursion_guard_(b, l, "set_variable_3_0")) return false;
    boolean r;
    Marker m = OrapGeneratedParserUtil.enter_section_(b);
    r = OrapGeneratedParserUtil.consumeToken(b, ORAP_AUTOPRINT);
    if (!r) r = OrapGeneratedParserUtil.consumeToken(b, ORAP_AUTOP);
    OrapGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // AUTORECOVERY on_off?
  private static boolean set_variable_4(PsiBuilder b, int l) {
    if (!OrapGeneratedParserUtil.recursion_guard_(b, l, "set_variable_4")) return false;
    boolean r, p;
    Marker m = OrapGeneratedParserUtil.enter_section_(b, l, 0);
    r = OrapGeneratedParserUtil.consumeToken(b, ORAP_AUTORECOVERY);
    p = r;
    r = r && set_variable_4_1(b, l + 1);
    OrapGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // on_off?
  private static boolean set_variable_4_1(PsiBuilder b, int l) {
    // Always succeeds, so AUTORECOVERY alone is a complete option and on_off is only taken when
    // present.
    if (!OrapGeneratedParserUtil.recursion_guard_(b, l, "set_variable_4_1")) return false;
    on_off(b, l + 1);
    return true;
  }

  // (AUTOTRACE|AUTOT) (on_off | TRACEONLY|TRACE) followed by two further parts
  private static boolean set_variable_5(PsiBuilder b, int l) {
    if (!OrapGeneratedParserUtil.recursion_guard_(b, l, "set_variable_5")) return false;
    boolean r, p;
    Marker m = OrapGeneratedParserUtil.enter_section_(b, l, 0);
    r = set_variable_5_0(b, l + 1);
    p = r;
    // Same pinned sequence as save_statement: after AUTOTRACE or AUTOT, every later part still
    // runs, and each part that fails is reported as an error.
    r = r && OrapGeneratedParserUtil.report_error_(b, set_variable_5_1(b, l + 1));
    r = p && OrapGeneratedParserUtil.report_error_(b, set_variable_5_2(b, l + 1)) && r;
    r = p && set_variable_5_3(b, l + 1) && r;
    OrapGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // AUTOTRACE|AUTOT
  private static boolean set_variable_5_0(PsiBuilder b, int l) {
    if (!OrapGeneratedParserUtil.recursion_guard_(b, l, "set_variable_5_0")) return false;
    boolean r;
    Marker m = OrapGeneratedParserUtil.enter_section_(b);
    r = OrapGeneratedParserUtil.consumeToken(b, ORAP_AUTOTRACE);
    if (!r) r = OrapGeneratedParserUtil.consumeToken(b, ORAP_AUTOT);
    OrapGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // on_off | (TRACEONLY|TRACE)
  private static boolean set_variable_5_1(PsiBuilder b, int l) {
    if (!OrapGeneratedParserUtil.recursion_guard_(b, l, "set_variable_5_1")) return false;
    boolean r;
    Marker m = OrapGeneratedParserUtil.enter_section_(b);
    r = on_off(b, l + 1);
    if (!r) r = set_variable_5_1_1(b, l + 1);
    OrapGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // TRACEONLY|TRACE
  private static boolean set_variable_5_1_1(PsiBuilder b, int l) {
    if (!OrapGeneratedParserUtil.recursion_guard_(b, l, "set_variable_5_1_1")) return false;
    boolean r;
    Marker m = OrapGeneratedParserUtil.enter_section_(b);
    r = OrapGeneratedParserUtil.consumeToken(b, ORAP_TRACEONLY);
    if (!r) r = OrapGeneratedParserUtil.consumeToken(b, ORAP_TRACE);
    OrapGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // (EXPLAIN | EXP)?
  private static boolean set_variable_5_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_5_2")) return false;
    // The inner group's result is ignored because this part is optional. It succeeds whether or
    // not EXPLAIN or EXP is present, and consumes nothing when both are absent.
    set_variable_5_2_0(b, l + 1);
    return true;
  }

  // EXPLAIN | EXP
  private static boolean set_variable_5_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_5_2_0")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, ORAP_EXPLAIN);
    if (!r) r = consumeToken(b, ORAP_EXP);
    exit_section_(b, m, null, r);
    return r;
  }

  // (STATISTICS | STAT)?
  private static boolean set_variable_5_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_5_3")) return false;
    set_variable_5_3_0(b, l + 1);
    return true;
  }

  // STATISTICS | STAT
  private static boolean set_variable_5_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_5_3_0")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, ORAP_STATISTICS);
    if (!r) r = consumeToken(b, ORAP_STAT);
    exit_section_(b, m, null, r);
    return r;
  }

  // (BLOCKTERMINATOR | BLO) (DOT | on_off | non_separator*)
  private static boolean set_variable_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_6")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_);
    r = set_variable_6_0(b, l + 1);
    // Pinned on the first element. Once BLOCKTERMINATOR or BLO is consumed, the rule reports
    // success even if the value after it fails, so the failure is reported as an error inside this
    // rule.
    boolean p = r; // pin = 1
    r = r && set_variable_6_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    // Returning r || p is what makes the pin effective. Returning r alone would report failure to
    // the caller even though the keyword was already consumed.
    return r || p;
  }

  // BLOCKTERMINATOR | BLO
  private static boolean set_variable_6_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_6_0")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, ORAP_BLOCKTERMINATOR);
    if (!r) r = consumeToken(b, ORAP_BLO);
    exit_section_(b, m, null, r);
    return r;
  }

  // DOT | on_off | non_separator*
  private static boolean set_variable_6_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_6_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORAP_DOT);
    if (!r) r = on_off(b, l + 1);
    // This branch is tried last. DOT and on_off get the first chance, and only when neither
    // matches are the following non-separator tokens taken as the value.
    if (!r) r = consumeAllTokensUpTo(b, l + 1, non_separator_parser_);
    exit_section_(b, m, null, r);
    return r;
  }

  // (BUFFER | BUF) (SQL | non_separator*)
  private static boolean set_variable_7(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_7")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_);
    r = set_variable_7_0(b, l + 1);
    boolean p = r; // pin = 1
    r = r && set_variable_7_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // BUFFER | BUF
  private static boolean set_variable_7_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_7_0")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, ORAP_BUFFER);
    if (!r) r = consumeToken(b, ORAP_BUF);
    exit_section_(b, m, null, r);
    return r;
  }

  // SQL | non_separator*
  private static boolean set_variable_7_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_7_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORAP_SQL);
    // SQL is tried first, so that word is matched as its own token before the generic
    // non-separator run gets a chance.
    if (!r) r = consumeAllTokensUpTo(b, l + 1, non_separator_parser_);
    exit_section_(b, m, null, r);
    return r;
  }

  // (CMDSEP | CMDS) (SEMICOLON | on_off | non_separator*)
  private static boolean set_variable_8(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_8")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_);
    r = set_variable_8_0(b, l + 1);
    boolean p = r; // pin = 1
    r = r && set_variable_8_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // CMDSEP | CMDS
  private static boolean set_variable_8_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_8_0")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, ORAP_CMDSEP);
    if (!r) r = consumeToken(b, ORAP_CMDS);
    exit_section_(b, m, null, r);
    return r;
  }

  // SEMICOLON | on_off | non_separator*
  private static boolean set_variable_8_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_8_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORAP_SEMICOLON);
    if (!r) r = on_off(b, l + 1);
    if (!r) r = consumeAllTokensUpTo(b, l + 1, non_separator_parser_);
    exit_section_(b, m, null, r);
    return r;
  }

  // COLSEP value?
  private static boolean set_variable_9(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_9")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORAP_COLSEP);
    p = r; // pin = 1
    // Since value is optional, set_variable_9_1 fails only when the recursion guard trips. COLSEP
    // on its own is therefore a complete setting.
    r = r && set_variable_9_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // value?
  private static boolean set_variable_9_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_9_1")) return false;
    value(b, l + 1);
    return true;
  }

  // (CLOSECURSOR | CLOSECUR) on_off
  private static boolean set_variable_10(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_10")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_);
    r = set_variable_10_0(b, l + 1);
    boolean p = r; // pin = 1
    r = r && on_off(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // CLOSECURSOR | CLOSECUR
  private static boolean set_variable_10_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_10_0")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, ORAP_CLOSECURSOR);
    if (!r) r = consumeToken(b, ORAP_CLOSECUR);
    exit_section_(b, m, null, r);
    return r;
  }

  // (DOCUMENT | DOC) on_off
  private static boolean set_variable_11(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_11")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_);
    r = set_variable_11_0(b, l + 1);
    boolean p = r; // pin = 1
    r = r && on_off(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // DOCUMENT | DOC
  private static boolean set_variable_11_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_11_0")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, ORAP_DOCUMENT);
    if (!r) r = consumeToken(b, ORAP_DOC);
    exit_section_(b, m, null, r);
    return r;
  }

  // (MAXDATA | MAXD) NUMBER
  private static boolean set_variable_12(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_12")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_);
    r = set_variable_12_0(b, l + 1);
    boolean p = r; // pin = 1
    r = r && parseNumber(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // MAXDATA | MAXD
  private static boolean set_variable_12_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_12_0")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, ORAP_MAXDATA);
    if (!r) r = consumeToken(b, ORAP_MAXD);
    exit_section_(b, m, null, r);
    return r;
  }

  // COMPATIBILITY (V7 | V8 | NATIVE)
  private static boolean set_variable_13(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_13")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORAP_COMPATIBILITY);
    p = r; // pin = 1
    r = r && set_variable_13_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // V7 | V8 | NATIVE
  private static boolean set_variable_13_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_13_1")) return false;
    Marker m = enter_section_(b);
    // Exactly one of the three compatibility tokens must follow COMPATIBILITY. Since the caller is
    // pinned on COMPATIBILITY, a missing or different token becomes an error rather than a
    // non-match.
    boolean r = consumeToken(b, ORAP_V7);
    if (!r) r = consumeToken(b, ORAP_V8);
    if (!r) r = consumeToken(b, ORAP_NATIVE);
    exit_section_(b, m, null, r);
    return r;
  }

  // NEWPAGE NUMBER?
  private static boolean set_variable_14(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_14")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORAP_NEWPAGE);
    p = r; // pin = 1
    r = r && set_variable_14_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // NUMBER?
  private static boolean set_variable_14_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_14_1")) return false;
    // The result is ignored because the number is optional, so NEWPAGE on its own is accepted.
    parseNumber(b, l + 1);
    return true;
  }

  // (CONCAT | CON) (DOT | on_off | non_separator*)
  private static boolean set_variable_15(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_15")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_);
    r = set_variable_15_0(b, l + 1);
    boolean p = r; // pin = 1
    r = r && set_variable_15_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // CONCAT | CON
  private static boolean set_variable_15_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_15_0")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, ORAP_CONCAT);
    if (!r) r = consumeToken(b, ORAP_CON);
    exit_section_(b, m, null, r);
    return r;
  }

  // DOT | on_off | non_separator*
  private static boolean set_variable_15_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_15_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORAP_DOT);
    if (!r) r = on_off(b, l + 1);
    if (!r) r = consumeAllTokensUpTo(b, l + 1, non_separator_parser_);
    exit_section_(b, m, null, r);
    return r;
  }

  // (COPYCOMMIT | COPYC) NUMBER
  private static boolean set_variable_16(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_16")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_);
    r = set_variable_16_0(b, l + 1);
    boolean p = r; // pin = 1
    r = r && parseNumber(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // COPYCOMMIT | COPYC
  private static boolean set_variable_16_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_16_0")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, ORAP_COPYCOMMIT);
    if (!r) r = consumeToken(b, ORAP_COPYC);
    exit_section_(b, m, null, r);
    return r;
  }

  // COPYTYPECHECK on_off
  private static boolean set_variable_17(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_17")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORAP_COPYTYPECHECK);
    p = r; // pin = 1
    r = r && on_off(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (DEFINE | DEF) ("&" | on_off |non_separator*)
  private static boolean set_variable_18(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_18")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_);
    r = set_variable_18_0(b, l + 1);
    boolean p = r; // pin = 1
    r = r && set_variable_18_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // DEFINE | DEF
  private static boolean set_variable_18_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_18_0")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, ORAP_DEFINE);
    if (!r) r = consumeToken(b, ORAP_DEF);
    exit_section_(b, m, null, r);
    return r;
  }

  // "&" | on_off |non_separator*
  private static boolean set_variable_18_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_18_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // This alternative is matched by token text rather than by a token type constant like the
    // others.
    r = consumeToken(b, "&");
    if (!r) r = on_off(b, l + 1);
    if (!r) r = consumeAllTokensUpTo(b, l + 1, non_separator_parser_);
    exit_section_(b, m, null, r);
    return r;
  }

  // DESCRIBE (DEPTH (ALL | NUMBER))? followed by set_variable_19_2 and set_variable_19_3
  private static boolean set_variable_19(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_19")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORAP_DESCRIBE);
    boolean p = r; // pin = 1
    // After the pin, each remaining part is still parsed even if an earlier one failed.
    // report_error_ records the failure, and the parse continues.
    r = r && report_error_(b, set_variable_19_1(b, l + 1));
    // Because r sits on the right of the &&, set_variable_19_2 runs whenever DESCRIBE was
    // consumed, whether or not the depth clause parsed. Moving r to the left would skip this part
    // after an earlier error.
    r = p && report_error_(b, set_variable_19_2(b, l + 1)) && r;
    // Unlike the two parts before it, this last part is not wrapped in report_error_. Its result
    // still feeds r through the same right-hand placement.
    r = p && set_variable_19_3(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (DEPTH (ALL | NUMBER))?
  private static boolean set_variable_19_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_19_1")) return false;
    // The result is ignored, so a DESCRIBE setting without a DEPTH clause is accepted.
    set_variable_19_1_0(b, l + 1);
    return true;
  }

  // DEPTH (ALL | NUMBER)
  private static boolean set_variable_19_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_19_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORAP_DEPTH);
    // Pinned on DEPTH. DEPTH followed by neither ALL nor a number still counts as matched, so the
    // error is reported here instead of the optional clause being treated as absent and DEPTH left
    // for later parts.
    boolean p = r; // pin = 1
    r = r && set_variable_19_1_0_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ALL | NUMBER
  private static boolean set_variable_19_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_19_1_0_1")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, ORAP_ALL);
    // ALL is tried as a token first, and a number is parsed only when ALL is not present.
    if (!r) r = parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [LINENUM on_off]
  private static boolean set_variable_19_2(PsiBuilder b, int l) {
    // recursion_guard_ fails the rule once the nesting depth l passes its limit. Every nested call
    // passes l + 1 so the depth stays counted.
    if (!recursion_guard_(b, l, "set_variable_19_2")) return false;
    // The result is ignored because the bracketed part is optional. This rule always succeeds and
    // consumes nothing when LINENUM is absent.
    set_variable_19_2_0(b, l + 1);
    return true;
  }

  // LINENUM on_off
  private static boolean set_variable_19_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_19_2_0")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r = consumeToken(b, ORAP_LINENUM);
    // Pin on the first token. Once LINENUM is consumed, the section counts as matched, so a
    // missing or bad on_off is reported as an error here instead of rolling LINENUM back.
    boolean p = r; // pin = 1
    r = r && on_off(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    // This is true whenever the keyword was consumed, even if on_off failed. It is false only when
    // LINENUM is absent, and then nothing has been consumed.
    return r || p;
  }

  // [INDENT on_off]
  private static boolean set_variable_19_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_19_3")) return false;
    set_variable_19_3_0(b, l + 1);
    return true;
  }

  // INDENT on_off
  private static boolean set_variable_19_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_19_3_0")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r = consumeToken(b, ORAP_INDENT);
    boolean p = r; // pin = 1
    r = r && on_off(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ECHO on_off
  private static boolean set_variable_20(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_20")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORAP_ECHO);
    p = r; // pin = 1
    r = r && on_off(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (EDITFILE|EDITF) file_name_ext
  private static boolean set_variable_21(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_21")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // The keyword spellings are grouped in one sub-rule, so the pin applies whichever spelling was
    // consumed.
    r = set_variable_21_0(b, l + 1);
    p = r; // pin = 1
    r = r && file_name_ext(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // EDITFILE|EDITF
  private static boolean set_variable_21_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_21_0")) return false;
    boolean r;
    // A plain section. When no alternative matched, exit_section_ rolls back to m, so a failed
    // choice consumes no tokens.
    Marker m = enter_section_(b);
    r = consumeToken(b, ORAP_EDITFILE);
    if (!r) r = consumeToken(b, ORAP_EDITF);
    exit_section_(b, m, null, r);
    return r;
  }

  // (EMBEDDED|EMB) on_off
  private static boolean set_variable_22(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_22")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = set_variable_22_0(b, l + 1);
    p = r; // pin = 1
    r = r && on_off(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // EMBEDDED|EMB
  private static boolean set_variable_22_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_22_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORAP_EMBEDDED);
    if (!r) r = consumeToken(b, ORAP_EMB);
    exit_section_(b, m, null, r);
    return r;
  }

  // (ESCAPE|ESC) (\|on_off|non_separator_seq)
  private static boolean set_variable_23(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_23")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = set_variable_23_0(b, l + 1);
    p = r; // pin = 1
    r = r && set_variable_23_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ESCAPE|ESC
  private static boolean set_variable_23_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_23_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORAP_ESCAPE);
    if (!r) r = consumeToken(b, ORAP_ESC);
    exit_section_(b, m, null, r);
    return r;
  }

  // \|on_off|non_separator_seq
  private static boolean set_variable_23_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_23_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // This matches the backslash by its token text, not by element type. The backslash and on_off
    // are tried first, and the token sequence is only the fallback, so those two forms are
    // recognized as themselves.
    r = consumeToken(b, "\\");
    if (!r) r = on_off(b, l + 1);
    if (!r) r = consumeAllTokensUpTo(b, l + 1, non_separator_parser_);
    exit_section_(b, m, null, r);
    return r;
  }

  // (FEEDBACK|FEED) (NUMBER|on_off)
  private static boolean set_variable_24(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_24")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = set_variable_24_0(b, l + 1);
    p = r; // pin = 1
    r = r && set_variable_24_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // FEEDBACK|FEED
  private static boolean set_variable_24_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_24_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORAP_FEEDBACK);
    if (!r) r = consumeToken(b, ORAP_FEED);
    exit_section_(b, m, null, r);
    return r;
  }

  // NUMBER|on_off
  private static boolean set_variable_24_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_24_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // A number is tried before on_off, and the first alternative that matches wins.
    r = OrapGeneratedParserUtil.parseNumber(b, l + 1);
    if (!r) r = on_off(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // FLAGGER (OFF|ENTRY|INTERMEDIATE|INTERMED|FULL)
  private static boolean set_variable_25(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_25")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORAP_FLAGGER);
    p = r; // pin = 1
    r = r && set_variable_25_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // off|entry|intermediate|INTERMED|full
  private static boolean set_variable_25_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_25_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORAP_OFF);
    if (!r) r = consumeToken(b, ORAP_ENTRY);
    if (!r) r = set_variable_25_1_2(b, l + 1);
    if (!r) r = consumeToken(b, ORAP_FULL);
    exit_section_(b, m, null, r);
    return r;
  }

  // intermediate|INTERMED
  private static boolean set_variable_25_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_25_1_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The full keyword INTERMEDIATE is tried before INTERMED.
    r = consumeToken(b, ORAP_INTERMEDIATE);
    if (!r) r = consumeToken(b, ORAP_INTERMED);
    exit_section_(b, m, null, r);
    return r;
  }

  // (FLUSH|FLU) on_off
  private static boolean set_variable_26(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_26")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = set_variable_26_0(b, l + 1);
    p = r; // pin = 1
    r = r && on_off(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // flush|FLU
  private static boolean set_variable_26_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_26_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORAP_FLUSH);
    if (!r) r = consumeToken(b, ORAP_FLU);
    exit_section_(b, m, null, r);
    return r;
  }

  // (HEADING|HEA) on_off
  private static boolean set_variable_27(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_27")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = set_variable_27_0(b, l + 1);
    p = r; // pin = 1
    r = r && on_off(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // heading|hea
  private static boolean set_variable_27_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_27_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORAP_HEADING);
    if (!r) r = consumeToken(b, ORAP_HEA);
    exit_section_(b, m, null, r);
    return r;
  }

  // (HEADSEP|HEADS) (on_off|non_separator_seq)
  private static boolean set_variable_28(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_28")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = set_variable_28_0(b, l + 1);
    p = r; // pin = 1
    r = r && set_variable_28_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // HEADSEP|HEADS
  private static boolean set_variable_28_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_28_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORAP_HEADSEP);
    if (!r) r = consumeToken(b, ORAP_HEADS);
    exit_section_(b, m, null, r);
    return r;
  }

  // on_off|non_separator_seq
  private static boolean set_variable_28_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_28_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = on_off(b, l + 1);
    // on_off is tried first. The token sequence is reached only when neither ON nor OFF matched
    // here.
    if (!r) r = consumeAllTokensUpTo(b, l + 1, non_separator_parser_);
    exit_section_(b, m, null, r);
    return r;
  }

  // INSTANCE [identifier|LOCAL]
  private static boolean set_variable_29(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_29")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORAP_INSTANCE);
    p = r; // pin = 1
    // set_variable_29_1 always returns true, so INSTANCE alone is a complete match and a following
    // identifier or LOCAL is optional.
    r = r && set_variable_29_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [identifier|LOCAL]
  private static boolean set_variable_29_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_29_1")) return false;
    set_variable_29_1_0(b, l + 1);
    return true;
  }

  // identifier|LOCAL
  private static boolean set_variable_29_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_29_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeIdentifier(b, l + 1);
    if (!r) r = consumeToken(b, ORAP_LOCAL);
    exit_section_(b, m, null, r);
    return r;
  }

  // (LINESIZE|LIN) NUMBER
  private static boolean set_variable_30(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_30")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = set_variable_30_0(b, l + 1);
    p = r; // pin = 1
    r = r && OrapGeneratedParserUtil.parseNumber(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // linesize|LIN
  private static boolean set_variable_30_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_30_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORAP_LINESIZE);
    if (!r) r = consumeToken(b, ORAP_LIN);
    exit_section_(b, m, null, r);
    return r;
  }

  // (LOBOFFSET|LOBOF) NUMBER
  private static boolean set_variable_31(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_31")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = set_variable_31_0(b, l + 1);
    p = r; // pin = 1
    r = r && OrapGeneratedParserUtil.parseNumber(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // LOBOFFSET|LOBOF
  private static boolean set_variable_31_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_31_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORAP_LOBOFFSET);
    if (!r) r = consumeToken(b, ORAP_LOBOF);
    exit_section_(b, m, null, r);
    return r;
  }

  // LOGSOURCE file_name_ext
  private static boolean set_variable_32(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_32")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORAP_LOGSOURCE);
    p = r; // pin = 1
    r = r && file_name_ext(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // LONG NUMBER
  private static boolean set_variable_33(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_33")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORAP_LONG);
    p = r; // pin = 1
    r = r && OrapGeneratedParserUtil.parseNumber(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (LONGCHUNKSIZE|LONGC) NUMBER
  private static boolean set_variable_34(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_34")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = set_variable_34_0(b, l + 1);
    p = r; // pin = 1
    r = r && OrapGeneratedParserUtil.parseNumber(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // LONGCHUNKSIZE|LONGC
  private static boolean set_variable_34_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_34_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORAP_LONGCHUNKSIZE);
    if (!r) r = consumeToken(b, ORAP_LONGC);
    exit_section_(b, m, null, r);
    return r;
  }

  // set_variable_35_0 HTML set_variable_35_2 set_variable_35_3
  private static boolean set_variable_35(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_35")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = set_variable_35_0(b, l + 1);
    p = r; // pin = 1
    // A missing HTML is reported through report_error_, but the rule still continues because p is
    // already true.
    r = r && report_error_(b, consumeToken(b, ORAP_HTML));
    // After the pin, each later part is still parsed even if an earlier one failed, because r is
    // checked last. Every missing part gets its own error, and parsing goes on to the end of the
    // rule.
    r = p && report_error_(b, set_variable_35_2(b, l + 1)) && r;
    r = p && set_variable_35_3(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // ORAP_MARKUP|ORAP_MARK
  private static boolean set_variable_35_0(PsiBuilder b, int l) {
    // recursion_guard_ fails the rule once the depth l gets too large. That is why every nested
    // call passes l + 1.
    if (!recursion_guard_(b, l, "set_variable_35_0")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, ORAP_MARKUP);
    // The long and short spellings are separate token types, and either one satisfies the rule.
    if (!r) r = consumeToken(b, ORAP_MARK);
    // When r is false, exit_section_ rolls the builder back to m, so a failed choice leaves no
    // consumed tokens behind for the caller.
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // on_off?
  private static boolean set_variable_35_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_35_2")) return false;
    // The result is ignored because the element is optional. The method succeeds whether or not
    // on_off matched.
    on_off(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // set_variable_35_3_0*
  private static boolean set_variable_35_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_35_3")) return false;
    int c = current_position_(b);
    while (true) {
      if (!set_variable_35_3_0(b, l + 1)) break;
      // Ends the loop when an iteration succeeded without moving past position c. Otherwise such
      // an iteration would repeat forever.
      if (!empty_element_parsed_guard_(b, "set_variable_35_3", c)) break;
      c = current_position_(b);
    }
    // Zero matches is valid, so this repetition never fails the enclosing rule.
    return true;
  }

  /* ********************************************************** */
  // ORAP_HEAD value
  // | ORAP_BODY value
  // | ORAP_TABLE value
  // | ORAP_ENTMAP on_off
  // | ORAP_SPOOL on_off
  // | set_variable_35_3_0_5
  private static boolean set_variable_35_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_35_3_0")) return false;
    Marker m = enter_section_(b);
    // The first success wins. The first five choices are pinned on their keyword, so a keyword
    // followed by a bad value still counts as a success, and the later choices are not tried.
    boolean r = set_variable_35_3_0_0(b, l + 1);
    if (!r) r = set_variable_35_3_0_1(b, l + 1);
    if (!r) r = set_variable_35_3_0_2(b, l + 1);
    if (!r) r = set_variable_35_3_0_3(b, l + 1);
    if (!r) r = set_variable_35_3_0_4(b, l + 1);
    if (!r) r = set_variable_35_3_0_5(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // ORAP_HEAD value
  private static boolean set_variable_35_3_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_35_3_0_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORAP_HEAD);
    // Pin on the first element. Once ORAP_HEAD is consumed, the rule is committed: a failing value
    // is reported here instead of backtracking into other choices.
    p = r; // pin = 1
    r = r && value(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    // For example, ORAP_HEAD followed by a token that value rejects returns true with only
    // ORAP_HEAD consumed, and the error stays inside this section.
    return r || p;
  }

  /* ********************************************************** */
  // ORAP_BODY value
  private static boolean set_variable_35_3_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_35_3_0_1")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORAP_BODY);
    p = r; // pin = 1
    r = r && value(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // ORAP_TABLE value
  private static boolean set_variable_35_3_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_35_3_0_2")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORAP_TABLE);
    p = r; // pin = 1
    r = r && value(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // ORAP_ENTMAP on_off
  private static boolean set_variable_35_3_0_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_35_3_0_3")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORAP_ENTMAP);
    p = r; // pin = 1
    r = r && on_off(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // ORAP_SPOOL on_off
  private static boolean set_variable_35_3_0_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_35_3_0_4")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORAP_SPOOL);
    p = r; // pin = 1
    r = r && on_off(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // set_variable_35_3_0_5_0 on_off
  private static boolean set_variable_35_3_0_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_35_3_0_5")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = set_variable_35_3_0_5_0(b, l + 1);
    // The pin sits on a sub-rule, so either spelling, ORAP_PREFORMAT or ORAP_PRE, commits the rule
    // before on_off is parsed.
    p = r; // pin = 1
    r = r && on_off(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // ORAP_PREFORMAT|ORAP_PRE
  private static boolean set_variable_35_3_0_5_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_35_3_0_5_0")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, ORAP_PREFORMAT);
    if (!r) r = consumeToken(b, ORAP_PRE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // set_variable_36_0 set_variable_36_1
  private static boolean set_variable_36(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_36")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = set_variable_36_0(b, l + 1);
    p = r; // pin = 1
    r = r && set_variable_36_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // ORAP_NEWPAGE|ORAP_NEWP
  private static boolean set_variable_36_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_36_0")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, ORAP_NEWPAGE);
    if (!r) r = consumeToken(b, ORAP_NEWP);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // ORAP_NONE|set_variable_36_1_1
  private static boolean set_variable_36_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_36_1")) return false;
    Marker m = enter_section_(b);
    // ORAP_NONE must be tried first. set_variable_36_1_1 always succeeds, so any choice placed
    // after it would never be reached. This method therefore never fails, and a bare NEWPAGE
    // keyword parses.
    boolean r = consumeToken(b, ORAP_NONE);
    if (!r) r = set_variable_36_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // Number?
  private static boolean set_variable_36_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_36_1_1")) return false;
    // The result is ignored: a missing number is allowed and is not an error.
    parseNumber(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // ORAP_NULL value
  private static boolean set_variable_37(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_37")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORAP_NULL);
    p = r; // pin = 1
    r = r && value(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // set_variable_38_0 format_value
  private static boolean set_variable_38(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_38")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = set_variable_38_0(b, l + 1);
    p = r; // pin = 1
    r = r && format_value(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // ORAP_NUMFORMAT|ORAP_NUMF
  private static boolean set_variable_38_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_38_0")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, ORAP_NUMFORMAT);
    if (!r) r = consumeToken(b, ORAP_NUMF);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // set_variable_39_0 Number
  private static boolean set_variable_39(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_39")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = set_variable_39_0(b, l + 1);
    p = r; // pin = 1
    // Unlike the optional number in set_variable_36_1_1, this number is required. A missing number
    // leaves r false, but the pin still makes the rule return true.
    r = r && parseNumber(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // ORAP_NUMWIDTH|ORAP_NUM
  private static boolean set_variable_39_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_39_0")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, ORAP_NUMWIDTH);
    if (!r) r = consumeToken(b, ORAP_NUM);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // set_variable_40_0 Number
  private static boolean set_variable_40(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_40")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = set_variable_40_0(b, l + 1);
    p = r; // pin = 1
    r = r && parseNumber(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // ORAP_PAGESIZE|ORAP_PAGES
  private static boolean set_variable_40_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_40_0")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, ORAP_PAGESIZE);
    if (!r) r = consumeToken(b, ORAP_PAGES);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // set_variable_41_0 set_variable_41_1
  private static boolean set_variable_41(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_41")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = set_variable_41_0(b, l + 1);
    p = r; // pin = 1
    r = r && set_variable_41_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // ORAP_PAUSE|ORAP_PAU
  private static boolean set_variable_41_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_41_0")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, ORAP_PAUSE);
    if (!r) r = consumeToken(b, ORAP_PAU);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // on_off|value
  private static boolean set_variable_41_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_41_1")) return false;
    Marker m = enter_section_(b);
    boolean r = on_off(b, l + 1);
    // value is only attempted when on_off fails. Input accepted by both is kept as on_off.
    if (!r) r = value(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // ORAP_RECSEP set_variable_42_1
  private static boolean set_variable_42(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_42")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORAP_RECSEP);
    p = r; // pin = 1
    r = r && set_variable_42_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // set_variable_42_1_0|set_variable_42_1_1|ORAP_OFF
  private static boolean set_variable_42_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_42_1")) return false;
    Marker m = enter_section_(b);
    boolean r = set_variable_42_1_0(b, l + 1);
    if (!r) r = set_variable_42_1_1(b, l + 1);
    // Each choice is tried in turn. The first success ends the search, and the section rolls back
    // only if all three fail.
    if (!r) r = consumeToken(b, ORAP_OFF);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // ORAP_WRAPPED|ORAP_WR
  private static boolean set_variable_42_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_42_1_0")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, ORAP_WRAPPED);
    if (!r) r = consumeToken(b, ORAP_WR);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // ORAP_EACH|ORAP_EA
  private static boolean set_variable_42_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_42_1_1")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, ORAP_EACH);
    if (!r) r = consumeToken(b, ORAP_EA);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // ORAP_RECSEPCHAR set_variable_43_1
  private static boolean set_variable_43(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_43")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORAP_RECSEPCHAR);
    p = r; // pin = 1
    r = r && set_variable_43_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // tokens up to non_separator, optional
  private static boolean set_variable_43_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_43_1")) return false;
    // Always returns true, so ORAP_RECSEPCHAR followed by nothing still parses. The tokens taken
    // are bounded by whatever non_separator accepts.
    consumeAllTokensUpTo(b, l+1, non_separator_parser_);
    return true;
  }

  /* ********************************************************** */
  // ORAP_SCAN on_off
  private static boolean set_variable_44(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_44")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORAP_SCAN);
    p = r; // pin = 1
    r = r && on_off(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // ORAP_SPACE Number
  private static boolean set_variable_45(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_45")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORAP_SPACE);
    p = r; // pin = 1
    r = r && parseNumber(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // set_variable_46_0 on_off
  private static boolean set_variable_46(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_46")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = set_variable_46_0(b, l + 1);
    p = r; // pin = 1
    r = r && on_off(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // ORAP_TRUNCATE|ORAP_TRU
  private static boolean set_variable_46_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_46_0")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, ORAP_TRUNCATE);
    if (!r) r = consumeToken(b, ORAP_TRU);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // set_variable_47_0 on_off set_variable_47_2 set_variable_47_3
  private static boolean set_variable_47(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_47")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = set_variable_47_0(b, l + 1);
    p = r; // pin = 1
    // After the pin, report_error_ records a failed element without stopping the sequence.
    r = r && report_error_(b, on_off(b, l + 1));
    // In the p && ... && r form, the call runs whenever the rule is pinned, even if an earlier
    // element failed. For example, if on_off fails, set_variable_47_2 and set_variable_47_3 are
    // still parsed, r stays false, and the rule returns true through p.
    r = p && report_error_(b, set_variable_47_2(b, l + 1)) && r;
    // Keep r as the last operand. If the order were reversed, an earlier failure would skip this
    // call and leave its tokens unparsed.
    r = p && set_variable_47_3(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // ORAP_SERVEROUTPUT|ORAP_SERVEROUT
  private static boolean set_variable_47_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_47_0")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, ORAP_SERVEROUTPUT);
    if (!r) r = consumeToken(b, ORAP_SERVEROUT);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // set_variable_47_2_0?
  private static boolean set_variable_47_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_47_2")) return false;
    // The result is ignored because the element is optional.
    set_variable_47_2_0(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // 'size' (number | 'unl' | 'unlimited')
  private static boolean set_variable_47_2_0(PsiBuilder b, int l) {
    // Stops the descent and returns false once the depth passes the library's nesting limit, so
    // malformed input cannot overflow the stack.
    if (!recursion_guard_(b, l, "set_variable_47_2_0")) return false;
    // This frame form takes the depth so exit_section_ can handle pinning and error reporting. The
    // plain enter_section_(b) form below only rolls back.
    Marker m = enter_section_(b, l, _NONE_);
    boolean r = consumeToken(b, ORAP_SIZE);
    // After 'size' the rule is pinned: a missing or bad value becomes an error inside this rule
    // instead of a failed match.
    boolean p = r; // pin = 1
    r = r && set_variable_47_2_0_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    // Returns true when only the keyword matched, so callers stop trying other SET variables. For
    // example, "size abc" stays here with an error at "abc".
    return r || p;
  }

  // number | 'unl' | 'unlimited'
  private static boolean set_variable_47_2_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_47_2_0_1")) return false;
    Marker m = enter_section_(b);
    // A number is tried before the two keywords. A numeric token cannot be one of those keyword
    // tokens, so the order does not change what matches.
    boolean r = parseNumber(b, l + 1);
    if (!r) r = consumeToken(b, ORAP_UNL);
    if (!r) r = consumeToken(b, ORAP_UNLIMITED);
    // With a null element type, success leaves the tokens consumed and adds no node. Failure rolls
    // the builder back to where this section began.
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // [('format' | 'for') (('wrapped' | 'wra') | ('word_wrapped' | 'wor') | ('truncated' | 'tru'))]
  private static boolean set_variable_47_3(PsiBuilder b, int l) {
    // This whole clause is optional.
    if (!recursion_guard_(b, l, "set_variable_47_3")) return false;
    // The result is ignored on purpose. If 'format'/'for' is absent, nothing is consumed. If it is
    // present, the pin below reports any error about the next word.
    set_variable_47_3_0(b, l + 1);
    // Always true, so an absent FORMAT clause never fails the enclosing rule.
    return true;
  }

  // ('format' | 'for') (('wrapped' | 'wra') | ('word_wrapped' | 'wor') | ('truncated' | 'tru'))
  private static boolean set_variable_47_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_47_3_0")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r = set_variable_47_3_0_0(b, l + 1);
    // Once 'format' or 'for' matches, a missing or unknown wrap mode is reported here instead of
    // silently dropping the clause.
    boolean p = r; // pin = 1
    r = r && set_variable_47_3_0_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // 'format' | 'for'
  private static boolean set_variable_47_3_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_47_3_0_0")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, ORAP_FORMAT);
    if (!r) r = consumeToken(b, ORAP_FOR);
    exit_section_(b, m, null, r);
    return r;
  }

  // ('wrapped' | 'wra') | ('word_wrapped' | 'wor') | ('truncated' | 'tru')
  private static boolean set_variable_47_3_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_47_3_0_1")) return false;
    Marker m = enter_section_(b);
    // Each mode is tried as a full word and then its short form. The first pair that matches wins,
    // and the later groups are not tried.
    boolean r = set_variable_47_3_0_1_0(b, l + 1);
    if (!r) r = set_variable_47_3_0_1_1(b, l + 1);
    if (!r) r = set_variable_47_3_0_1_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // 'wrapped' | 'wra'
  private static boolean set_variable_47_3_0_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_47_3_0_1_0")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, ORAP_WRAPPED);
    if (!r) r = consumeToken(b, ORAP_WRA);
    exit_section_(b, m, null, r);
    return r;
  }

  // 'word_wrapped' | 'wor'
  private static boolean set_variable_47_3_0_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_47_3_0_1_1")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, ORAP_WORD_WRAPPED);
    if (!r) r = consumeToken(b, ORAP_WOR);
    exit_section_(b, m, null, r);
    return r;
  }

  // 'truncated' | 'tru'
  private static boolean set_variable_47_3_0_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_47_3_0_1_2")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, ORAP_TRUNCATED);
    if (!r) r = consumeToken(b, ORAP_TRU);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // ('shiftinout' | 'shift') (('visible' | 'vis') | ('invisible' | 'inv'))
  private static boolean set_variable_48(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_48")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r = set_variable_48_0(b, l + 1);
    // As with the other pins here, 'shiftinout' or 'shift' alone commits to this rule, even if no
    // visibility word follows.
    boolean p = r; // pin = 1
    r = r && set_variable_48_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // 'shiftinout' | 'shift'
  private static boolean set_variable_48_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_48_0")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, ORAP_SHIFTINOUT);
    if (!r) r = consumeToken(b, ORAP_SHIFT);
    exit_section_(b, m, null, r);
    return r;
  }

  // ('visible' | 'vis') | ('invisible' | 'inv')
  private static boolean set_variable_48_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_48_1")) return false;
    Marker m = enter_section_(b);
    boolean r = set_variable_48_1_0(b, l + 1);
    if (!r) r = set_variable_48_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // 'visible' | 'vis'
  private static boolean set_variable_48_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_48_1_0")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, ORAP_VISIBLE);
    if (!r) r = consumeToken(b, ORAP_VIS);
    exit_section_(b, m, null, r);
    return r;
  }

  // 'invisible' | 'inv'
  private static boolean set_variable_48_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_48_1_1")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, ORAP_INVISIBLE);
    if (!r) r = consumeToken(b, ORAP_INV);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // ('showmode' | 'show') on_off
  private static boolean set_variable_49(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_49")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r = set_variable_49_0(b, l + 1);
    boolean p = r; // pin = 1
    // on_off supplies the value. Without it, the pin still keeps the match and reports an error.
    r = r && on_off(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // 'showmode' | 'show'
  private static boolean set_variable_49_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_49_0")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, ORAP_SHOWMODE);
    if (!r) r = consumeToken(b, ORAP_SHOW);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // ('sqlblanklines' | 'sqlbl') on_off
  private static boolean set_variable_50(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_50")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r = set_variable_50_0(b, l + 1);
    boolean p = r; // pin = 1
    r = r && on_off(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // 'sqlblanklines' | 'sqlbl'
  private static boolean set_variable_50_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_50_0")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, ORAP_SQLBLANKLINES);
    if (!r) r = consumeToken(b, ORAP_SQLBL);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // ('sqlcase' | 'sqlc') (('mixed' | 'mix') | ('lower' | 'lo') | ('upper' | 'up'))
  private static boolean set_variable_51(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_51")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r = set_variable_51_0(b, l + 1);
    boolean p = r; // pin = 1
    r = r && set_variable_51_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // 'sqlcase' | 'sqlc'
  private static boolean set_variable_51_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_51_0")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, ORAP_SQLCASE);
    if (!r) r = consumeToken(b, ORAP_SQLC);
    exit_section_(b, m, null, r);
    return r;
  }

  // ('mixed' | 'mix') | ('lower' | 'lo') | ('upper' | 'up')
  private static boolean set_variable_51_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_51_1")) return false;
    Marker m = enter_section_(b);
    boolean r = set_variable_51_1_0(b, l + 1);
    if (!r) r = set_variable_51_1_1(b, l + 1);
    if (!r) r = set_variable_51_1_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // 'mixed' | 'mix'
  private static boolean set_variable_51_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_51_1_0")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, ORAP_MIXED);
    if (!r) r = consumeToken(b, ORAP_MIX);
    exit_section_(b, m, null, r);
    return r;
  }

  // 'lower' | 'lo'
  private static boolean set_variable_51_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_51_1_1")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, ORAP_LOWER);
    if (!r) r = consumeToken(b, ORAP_LO);
    exit_section_(b, m, null, r);
    return r;
  }

  // 'upper' | 'up'
  private static boolean set_variable_51_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_51_1_2")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, ORAP_UPPER);
    if (!r) r = consumeToken(b, ORAP_UP);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // ('sqlcontinue' | 'sqlco') ('>' | value)
  private static boolean set_variable_52(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_52")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r = set_variable_52_0(b, l + 1);
    boolean p = r; // pin = 1
    r = r && set_variable_52_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // 'sqlcontinue' | 'sqlco'
  private static boolean set_variable_52_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_52_0")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, ORAP_SQLCONTINUE);
    if (!r) r = consumeToken(b, ORAP_SQLCO);
    exit_section_(b, m, null, r);
    return r;
  }

  // '>' | value
  private static boolean set_variable_52_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_52_1")) return false;
    Marker m = enter_section_(b);
    // The literal ">" is matched by token text, not by element type. It is tried first so a bare
    // ">" is taken as the literal before value gets a chance.
    boolean r = consumeToken(b, ">");
    if (!r) r = value(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // ('sqlnumber' | 'sqln') on_off
  private static boolean set_variable_53(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_53")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r = set_variable_53_0(b, l + 1);
    boolean p = r; // pin = 1
    r = r && on_off(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // 'sqlnumber' | 'sqln'
  private static boolean set_variable_53_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_53_0")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, ORAP_SQLNUMBER);
    if (!r) r = consumeToken(b, ORAP_SQLN);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // ('sqlpluscompatibility' | 'sqlpluscompat') (version | variable reference)
  private static boolean set_variable_54(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_54")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r = set_variable_54_0(b, l + 1);
    boolean p = r; // pin = 1
    r = r && set_variable_54_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // 'sqlpluscompatibility' | 'sqlpluscompat'
  private static boolean set_variable_54_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_54_0")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, ORAP_SQLPLUSCOMPATIBILITY);
    if (!r) r = consumeToken(b, ORAP_SQLPLUSCOMPAT);
    exit_section_(b, m, null, r);
    return r;
  }

  // version | variable reference
  private static boolean set_variable_54_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_54_1")) return false;
    Marker m = enter_section_(b);
    // A version is tried before a variable reference, so anything consumeVersion accepts is never
    // parsed as a reference.
    boolean r = consumeVersion(b, l + 1);
    // The fallback builds a SQL_VARIABLE_REFERENCE node, so a variable given here takes part in
    // reference resolution.
    if (!r) r = parseReference(b, l + 1, SqlCompositeElementTypes.SQL_VARIABLE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // ('sqlprefix' | 'sqlpre') ('#' | non_separator)
  private static boolean set_variable_55(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_55")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r = set_variable_55_0(b, l + 1);
    boolean p = r; // pin = 1
    r = r && set_variable_55_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // 'sqlprefix' | 'sqlpre'
  private static boolean set_variable_55_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_55_0")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, ORAP_SQLPREFIX);
    if (!r) r = consumeToken(b, ORAP_SQLPRE);
    exit_section_(b, m, null, r);
    return r;
  }

  // '#' | non_separator
  private static boolean set_variable_55_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_55_1")) return false;
    Marker m = enter_section_(b);
    // "#" is matched by its text. Any other value falls through to the sequence of non-separator
    // tokens.
    boolean r = consumeToken(b, "#");
    // Takes tokens for as long as non_separator_parser_ accepts them. This lets a prefix made of
    // several tokens stay inside this rule.
    if (!r) r = consumeAllTokensUpTo(b, l + 1, non_separator_parser_);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // set_variable_56_0 non_separator
  private static boolean set_variable_56(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_56")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    // Only the keyword group is pinned. If set_variable_56_0 fails, nothing is consumed and the
    // caller may try other variables.
    boolean r = set_variable_56_0(b, l + 1);
    boolean p = r; // pin = 1
    // The value is the run of non-separator tokens after the keyword. If that run is rejected, the
    // pin keeps the rule matched with an error.
    r = r && consumeAllTokensUpTo(b, l + 1, non_separator_parser_);
    exit_section_(b, l, m, r, p, null);
    // Same contract as the other pinned rules: a false result means the keyword did not match, and
    // the builder has been rolled back.
    return r || p;
  }

  // SQLPROMPT | SQLP
  private static boolean set_variable_56_0(PsiBuilder b, int l) {
    // recursion_guard_ returns false once the nesting depth l is too deep, so a runaway grammar
    // fails the rule instead of overflowing the stack. Every rule below starts the same way, and
    // every nested call passes l + 1.
    if (!recursion_guard_(b, l, "set_variable_56_0")) return false;
    // This is a plain section: when r is false, exit_section_ rolls the builder back to this
    // marker, so a failed alternative leaves no tokens consumed.
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, ORAP_SQLPROMPT);
    if (!r) r = consumeToken(b, ORAP_SQLP);
    exit_section_(b, m, null, r);
    return r;
  }

  // (SQLTERMINATOR | SQLT) (SEMICOLON | on_off | non_separator*)
  private static boolean set_variable_57(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_57")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r = set_variable_57_0(b, l + 1);
    // This is the pin. Once the keyword is matched, p stays true even if the rest fails, so
    // exit_section_ keeps the consumed tokens and records an error rather than rolling back. Every
    // rule with a p works this way.
    boolean p = r;
    r = r && set_variable_57_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    // Returns true whenever the keyword matched, even if its argument did not. A caller trying
    // alternatives therefore stops at a keyword with a malformed tail instead of trying other
    // rules on it.
    return r || p;
  }

  // SQLTERMINATOR | SQLT
  private static boolean set_variable_57_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_57_0")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, ORAP_SQLTERMINATOR);
    if (!r) r = consumeToken(b, ORAP_SQLT);
    exit_section_(b, m, null, r);
    return r;
  }

  // SEMICOLON | on_off | non_separator*
  private static boolean set_variable_57_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_57_1")) return false;
    Marker m = enter_section_(b);
    // The alternatives are tried in order. A bare semicolon is checked before on_off, and the
    // open-ended non_separator* comes last, so it only takes input that neither of the earlier
    // forms matched.
    boolean r = consumeToken(b, ORAP_SEMICOLON);
    if (!r) r = on_off(b, l + 1);
    // non_separator* may match nothing, so this branch is also what lets the setting be followed
    // by no argument at all.
    if (!r) r = consumeAllTokensUpTo(b, l + 1, non_separator_parser_);
    exit_section_(b, m, null, r);
    return r;
  }

  // (SUFFIX | SUF) (SQL | value)
  private static boolean set_variable_58(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_58")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r = set_variable_58_0(b, l + 1);
    boolean p = r;
    r = r && set_variable_58_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // SUFFIX | SUF
  private static boolean set_variable_58_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_58_0")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, ORAP_SUFFIX);
    if (!r) r = consumeToken(b, ORAP_SUF);
    exit_section_(b, m, null, r);
    return r;
  }

  // SQL | value
  private static boolean set_variable_58_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_58_1")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, ORAP_SQL);
    // SQL is tried as a keyword before falling back to the general value rule.
    if (!r) r = value(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // TAB on_off
  private static boolean set_variable_59(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_59")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    // This rule has a single keyword with no abbreviation, so it pins directly on the token
    // instead of calling a _0 helper.
    boolean r = consumeToken(b, ORAP_TAB);
    boolean p = r;
    r = r && on_off(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (TERMOUT | TERM) on_off
  private static boolean set_variable_60(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_60")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r = set_variable_60_0(b, l + 1);
    boolean p = r;
    r = r && on_off(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // TERMOUT | TERM
  private static boolean set_variable_60_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_60_0")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, ORAP_TERMOUT);
    if (!r) r = consumeToken(b, ORAP_TERM);
    exit_section_(b, m, null, r);
    return r;
  }

  // (TIME | TI) on_off
  private static boolean set_variable_61(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_61")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r = set_variable_61_0(b, l + 1);
    boolean p = r;
    r = r && on_off(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // TIME | TI
  private static boolean set_variable_61_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_61_0")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, ORAP_TIME);
    if (!r) r = consumeToken(b, ORAP_TI);
    exit_section_(b, m, null, r);
    return r;
  }

  // (TIMING | TIMI) on_off
  private static boolean set_variable_62(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_62")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r = set_variable_62_0(b, l + 1);
    boolean p = r;
    r = r && on_off(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // TIMING | TIMI
  private static boolean set_variable_62_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_62_0")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, ORAP_TIMING);
    if (!r) r = consumeToken(b, ORAP_TIMI);
    exit_section_(b, m, null, r);
    return r;
  }

  // (TRIMOUT | TRIM) on_off
  private static boolean set_variable_63(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_63")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r = set_variable_63_0(b, l + 1);
    boolean p = r;
    r = r && on_off(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // TRIMOUT | TRIM
  private static boolean set_variable_63_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_63_0")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, ORAP_TRIMOUT);
    if (!r) r = consumeToken(b, ORAP_TRIM);
    exit_section_(b, m, null, r);
    return r;
  }

  // (TRIMSPOOL | TRIMS) on_off
  private static boolean set_variable_64(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_64")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r = set_variable_64_0(b, l + 1);
    boolean p = r;
    r = r && on_off(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // TRIMSPOOL | TRIMS
  private static boolean set_variable_64_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_64_0")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, ORAP_TRIMSPOOL);
    if (!r) r = consumeToken(b, ORAP_TRIMS);
    exit_section_(b, m, null, r);
    return r;
  }

  // (UNDERLINE | UND) ('-' | on_off | non_separator*)
  private static boolean set_variable_65(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_65")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r = set_variable_65_0(b, l + 1);
    boolean p = r;
    r = r && set_variable_65_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // UNDERLINE | UND
  private static boolean set_variable_65_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_65_0")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, ORAP_UNDERLINE);
    if (!r) r = consumeToken(b, ORAP_UND);
    exit_section_(b, m, null, r);
    return r;
  }

  // '-' | on_off | non_separator*
  private static boolean set_variable_65_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_65_1")) return false;
    Marker m = enter_section_(b);
    // Matches by token text rather than by element type, because the dash has no ORAP_ constant of
    // its own here.
    boolean r = consumeToken(b, "-");
    if (!r) r = on_off(b, l + 1);
    // This is the same fallback as in set_variable_57_1: the dash and on_off are tried first, and
    // anything else runs up to the next separator.
    if (!r) r = consumeAllTokensUpTo(b, l + 1, non_separator_parser_);
    exit_section_(b, m, null, r);
    return r;
  }

  // (VERIFY | VER) on_off
  private static boolean set_variable_66(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_66")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r = set_variable_66_0(b, l + 1);
    boolean p = r;
    r = r && on_off(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // VERIFY | VER
  private static boolean set_variable_66_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_66_0")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, ORAP_VERIFY);
    if (!r) r = consumeToken(b, ORAP_VER);
    exit_section_(b, m, null, r);
    return r;
  }

  // (WRAP | WRA) on_off
  private static boolean set_variable_67(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_67")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r = set_variable_67_0(b, l + 1);
    boolean p = r;
    r = r && on_off(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // WRAP | WRA
  private static boolean set_variable_67_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_67_0")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, ORAP_WRAP);
    if (!r) r = consumeToken(b, ORAP_WRA);
    exit_section_(b, m, null, r);
    return r;
  }

  // XQUERY (BASEURI value | ORDERING ... | NODE ... | CONTEXT value)
  private static boolean set_variable_68(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_68")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    // Everything after XQUERY is reported under this rule even when no sub-option parses, because
    // of the pin on XQUERY.
    boolean r = consumeToken(b, ORAP_XQUERY);
    boolean p = r;
    r = r && set_variable_68_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // BASEURI value | ORDERING (UNORDERED | ORDERED | DEFAULT) | NODE (BYVALUE | BYREFERENCE | DEFAULT) | CONTEXT value
  private static boolean set_variable_68_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_68_1")) return false;
    Marker m = enter_section_(b);
    // The first alternative that returns true wins. Each alternative pins on its leading keyword,
    // so BASEURI followed by a bad value still ends the choice here, and ORDERING, NODE and
    // CONTEXT are not tried.
    boolean r = set_variable_68_1_0(b, l + 1);
    if (!r) r = set_variable_68_1_1(b, l + 1);
    if (!r) r = set_variable_68_1_2(b, l + 1);
    if (!r) r = set_variable_68_1_3(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // BASEURI value
  private static boolean set_variable_68_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_68_1_0")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r = consumeToken(b, ORAP_BASEURI);
    boolean p = r;
    r = r && value(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ORDERING (UNORDERED | ORDERED | DEFAULT)
  private static boolean set_variable_68_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_68_1_1")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r = consumeToken(b, ORAP_ORDERING);
    boolean p = r;
    r = r && set_variable_68_1_1_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // UNORDERED | ORDERED | DEFAULT
  private static boolean set_variable_68_1_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_68_1_1_1")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, ORAP_UNORDERED);
    if (!r) r = consumeToken(b, ORAP_ORDERED);
    // DEFAULT is accepted after both ORDERING and NODE. Each occurrence is parsed only in the
    // branch that its leading keyword selected.
    if (!r) r = consumeToken(b, ORAP_DEFAULT);
    exit_section_(b, m, null, r);
    return r;
  }

  // NODE (BYVALUE | BYREFERENCE | DEFAULT)
  private static boolean set_variable_68_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_68_1_2")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r = consumeToken(b, ORAP_NODE);
    boolean p = r;
    r = r && set_variable_68_1_2_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // BYVALUE | BYREFERENCE | DEFAULT
  private static boolean set_variable_68_1_2_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_68_1_2_1")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, ORAP_BYVALUE);
    if (!r) r = consumeToken(b, ORAP_BYREFERENCE);
    if (!r) r = consumeToken(b, ORAP_DEFAULT);
    exit_section_(b, m, null, r);
    return r;
  }

  // CONTEXT value
  private static boolean set_variable_68_1_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_68_1_3")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r = consumeToken(b, ORAP_CONTEXT);
    boolean p = r;
    r = r && value(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * The depth l grows by one for every sub-rule call, so recursion_guard_ can stop a runaway
   * descent by returning false.
   */
  static boolean show_option(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "show_option")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORAP_ALL);
    // Alternatives are tried in order and the first that succeeds wins. system_variable is last,
    // so it is reached only when none of the listed keywords or forms matches.
    if (!r) r = show_option_1(b, l + 1);
    if (!r) r = show_option_2(b, l + 1);
    if (!r) r = consumeToken(b, ORAP_LNO);
    if (!r) r = show_option_4(b, l + 1);
    if (!r) r = consumeToken(b, ORAP_PNO);
    if (!r) r = show_option_6(b, l + 1);
    if (!r) r = show_option_7(b, l + 1);
    if (!r) r = show_option_8(b, l + 1);
    if (!r) r = show_option_9(b, l + 1);
    if (!r) r = consumeToken(b, ORAP_SGA);
    if (!r) r = show_option_11(b, l + 1);
    if (!r) r = consumeToken(b, ORAP_SQLCODE);
    if (!r) r = show_option_13(b, l + 1);
    if (!r) r = consumeToken(b, ORAP_USER);
    if (!r) r = consumeToken(b, ORAP_XQUERY);
    if (!r) r = system_variable(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // BTITLE | BTI
  private static boolean show_option_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "show_option_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORAP_BTITLE);
    if (!r) r = consumeToken(b, ORAP_BTI);
    exit_section_(b, m, null, r);
    return r;
  }

  // show_option_2_0 show_option_2_1
  private static boolean show_option_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "show_option_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // ERRORS or ERR must come first; the object part after it is optional, so a bare SHOW ERRORS
    // is complete.
    r = show_option_2_0(b, l + 1);
    r = r && show_option_2_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ERRORS | ERR
  private static boolean show_option_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "show_option_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORAP_ERRORS);
    if (!r) r = consumeToken(b, ORAP_ERR);
    exit_section_(b, m, null, r);
    return r;
  }

  // show_option_2_1_0?
  private static boolean show_option_2_1(PsiBuilder b, int l) {
    // Always returns true; a missing object kind after ERRORS is accepted.
    if (!recursion_guard_(b, l, "show_option_2_1")) return false;
    show_option_2_1_0(b, l + 1);
    return true;
  }

  // ORAP_FUNCTION func_ref |
  // ORAP_PROCEDURE proc_ref |
  // ORAP_PACKAGE ORAP_BODY? package_ref |
  // ORAP_TRIGGER trigger_ref |
  // ORAP_VIEW view_ref |
  // ORAP_TYPE ORAP_BODY? type_ref |
  // ORAP_DIMENSION dimension_ref |
  // ORAP_JAVA ORAP_CLASS reference
  private static boolean show_option_2_1_0(PsiBuilder b, int l) {
    // Each branch starts with its own keyword, and the first branch that matches ends the choice.
    if (!recursion_guard_(b, l, "show_option_2_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = show_option_2_1_0_0(b, l + 1);
    if (!r) r = show_option_2_1_0_1(b, l + 1);
    if (!r) r = show_option_2_1_0_2(b, l + 1);
    if (!r) r = show_option_2_1_0_3(b, l + 1);
    if (!r) r = show_option_2_1_0_4(b, l + 1);
    if (!r) r = show_option_2_1_0_5(b, l + 1);
    if (!r) r = show_option_2_1_0_6(b, l + 1);
    if (!r) r = show_option_2_1_0_7(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ORAP_FUNCTION func_ref
  private static boolean show_option_2_1_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "show_option_2_1_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORAP_FUNCTION);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_FUNCTION_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // ORAP_PROCEDURE proc_ref
  private static boolean show_option_2_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "show_option_2_1_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORAP_PROCEDURE);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_PROCEDURE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // ORAP_PACKAGE ORAP_BODY? package_ref
  private static boolean show_option_2_1_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "show_option_2_1_0_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORAP_PACKAGE);
    // BODY is optional, so both PACKAGE name and PACKAGE BODY name reach the package reference.
    r = r && show_option_2_1_0_2_1(b, l + 1);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_PACKAGE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // ORAP_BODY?
  private static boolean show_option_2_1_0_2_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "show_option_2_1_0_2_1")) return false;
    consumeToken(b, ORAP_BODY);
    return true;
  }

  // ORAP_TRIGGER trigger_ref
  private static boolean show_option_2_1_0_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "show_option_2_1_0_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORAP_TRIGGER);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TRIGGER_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // ORAP_VIEW view_ref
  private static boolean show_option_2_1_0_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "show_option_2_1_0_4")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORAP_VIEW);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_VIEW_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // ORAP_TYPE ORAP_BODY? type_ref
  private static boolean show_option_2_1_0_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "show_option_2_1_0_5")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORAP_TYPE);
    // Same optional BODY as for packages: TYPE name and TYPE BODY name are both accepted.
    r = r && show_option_2_1_0_5_1(b, l + 1);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TYPE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // ORAP_BODY?
  private static boolean show_option_2_1_0_5_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "show_option_2_1_0_5_1")) return false;
    consumeToken(b, ORAP_BODY);
    return true;
  }

  // ORAP_DIMENSION dimension_ref
  private static boolean show_option_2_1_0_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "show_option_2_1_0_6")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORAP_DIMENSION);
    // Dimensions use the Oracle-specific reference type rather than one from
    // SqlCompositeElementTypes.
    r = r && parseReference(b, l + 1, OracleElementTypes.Extra.ORA_DIMENSION_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // ORAP_JAVA ORAP_CLASS reference
  private static boolean show_option_2_1_0_7(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "show_option_2_1_0_7")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // JAVA and CLASS must appear together as a pair; the class name that follows is parsed as a
    // plain SQL_REFERENCE, with no narrower object kind.
    r = consumeTokens(b, 0, ORAP_JAVA, ORAP_CLASS);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // PARAMETERS show_option_4_1
  private static boolean show_option_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "show_option_4")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORAP_PARAMETERS);
    // The identifier after PARAMETERS is optional, so SHOW PARAMETERS alone matches all
    // parameters.
    r = r && show_option_4_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // identifier?
  private static boolean show_option_4_1(PsiBuilder b, int l) {
    // Result ignored: an absent identifier still counts as success.
    if (!recursion_guard_(b, l, "show_option_4_1")) return false;
    consumeIdentifier(b, l + 1);
    return true;
  }

  // show_option_6_0 show_option_6_1
  private static boolean show_option_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "show_option_6")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // RECYCLEBIN or RECYC, followed by an optional identifier.
    r = show_option_6_0(b, l + 1);
    r = r && show_option_6_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // RECYCLEBIN | RECYC
  private static boolean show_option_6_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "show_option_6_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORAP_RECYCLEBIN);
    if (!r) r = consumeToken(b, ORAP_RECYC);
    exit_section_(b, m, null, r);
    return r;
  }

  // identifier?
  private static boolean show_option_6_1(PsiBuilder b, int l) {
    // Result ignored, so SHOW RECYCLEBIN without a name is complete.
    if (!recursion_guard_(b, l, "show_option_6_1")) return false;
    consumeIdentifier(b, l + 1);
    return true;
  }

  // RELEASE | REL
  private static boolean show_option_7(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "show_option_7")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORAP_RELEASE);
    if (!r) r = consumeToken(b, ORAP_REL);
    exit_section_(b, m, null, r);
    return r;
  }

  // REPFOOTER | REPF
  private static boolean show_option_8(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "show_option_8")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORAP_REPFOOTER);
    if (!r) r = consumeToken(b, ORAP_REPF);
    exit_section_(b, m, null, r);
    return r;
  }

  // REPHEADER | REPH
  private static boolean show_option_9(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "show_option_9")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORAP_REPHEADER);
    if (!r) r = consumeToken(b, ORAP_REPH);
    exit_section_(b, m, null, r);
    return r;
  }

  // SPOOL | SPOO
  private static boolean show_option_11(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "show_option_11")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORAP_SPOOL);
    if (!r) r = consumeToken(b, ORAP_SPOO);
    exit_section_(b, m, null, r);
    return r;
  }

  // TTITLE | TTI
  private static boolean show_option_13(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "show_option_13")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORAP_TTITLE);
    if (!r) r = consumeToken(b, ORAP_TTI);
    exit_section_(b, m, null, r);
    return r;
  }

  /*
  show_statement
    : (SHOW | SHO) show_option
  ;
  */
  public static boolean show_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "show_statement")) return false;
    // Cheap look-ahead before any marker is opened; a statement that does not start with SHOW or
    // SHO is rejected without consuming anything. The label names what was expected in the error
    // message.
    if (!nextTokenIs(b, "<statement>", ORAP_SHO, ORAP_SHOW)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, ORAP_SHOW_STATEMENT, "<statement>");
    r = show_statement_0(b, l + 1);
    // Pin on the first element: once SHOW or SHO is consumed, p stays true, so the method returns
    // true and keeps the statement node even when no option follows.
    p = r; // pin = 1
    r = r && show_option(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /*SHOW | SHO*/
  private static boolean show_statement_0(PsiBuilder b, int l) {
    // Both the full and the short spelling of the command word are accepted.
    if (!recursion_guard_(b, l, "show_statement_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORAP_SHOW);
    if (!r) r = consumeToken(b, ORAP_SHO);
    exit_section_(b, m, null, r);
    return r;
  }

  /*
  shutdown_statement
    : SHUTDOWN shutdown_statement_options?
  ;
  */
  public static boolean shutdown_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "shutdown_statement")) return false;
    // A single start token, so no expected-label is passed here.
    if (!nextTokenIs(b, ORAP_SHUTDOWN)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, ORAP_SHUTDOWN_STATEMENT, "<statement>");
    r = consumeToken(b, ORAP_SHUTDOWN);
    // Pin = 1, as in show_statement: a lone SHUTDOWN already yields a statement node, because the
    // options part below always succeeds.
    p = r; // pin = 1
    r = r && shutdown_statement_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /*shutdown_statement_options?*/
  private static boolean shutdown_statement_1(PsiBuilder b, int l) {
    // Optional part: its result is ignored and true is returned, so an absent or unrecognised
    // option never fails the statement.
    if (!recursion_guard_(b, l, "shutdown_statement_1")) return false;
    shutdown_statement_1_0(b, l + 1);
    return true;
  }

  /*ABORT | IMMEDIATE | NORMAL | transactional*/
  private static boolean shutdown_statement_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "shutdown_statement_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORAP_ABORT);
    if (!r) r = consumeToken(b, ORAP_IMMEDIATE);
    if (!r) r = consumeToken(b, ORAP_NORMAL);
    if (!r) r = shutdown_statement_1_0_3(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /*TRANSACTIONAL local?*/
  private static boolean shutdown_statement_1_0_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "shutdown_statement_1_0_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORAP_TRANSACTIONAL);
    r = r && shutdown_statement_1_0_3_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /*LOCAL?*/
  private static boolean shutdown_statement_1_0_3_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "shutdown_statement_1_0_3_1")) return false;
    consumeToken(b, ORAP_LOCAL);
    return true;
  }

  /*
  spool_statement
    : spool_statement_0 spool_statement_1
    ;
  */
  public static boolean spool_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "spool_statement")) return false;
    // Either spelling, SPO or SPOOL, starts the statement; anything else returns false before a
    // marker is opened.
    if (!nextTokenIs(b, "<statement>", ORAP_SPO, ORAP_SPOOL)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, ORAP_SPOOL_STATEMENT, "<statement>");
    r = spool_statement_0(b, l + 1);
    // Pin = 1: after the first part matches, the statement node is kept even if the remainder
    // fails.
    p = r; // pin = 1
    r = r && spool_statement_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ORAP_SPOOL | ORAP_SPO
  private static boolean spool_statement_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "spool_statement_0")) return false;
    boolean r;
    // Plain section with no node type. On failure exit_section_ rolls back whatever the
    // alternatives consumed.
    Marker m = enter_section_(b);
    r = consumeToken(b, ORAP_SPOOL);
    if (!r) r = consumeToken(b, ORAP_SPO);
    exit_section_(b, m, null, r);
    return r;
  }

  // (ORAP_OFF | ORAP_OUT | file_name_ext spool options)?
  private static boolean spool_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "spool_statement_1")) return false;
    spool_statement_1_0(b, l + 1);
    // Optional group: the inner result is ignored. A failed inner section drops its marker, so
    // nothing is consumed.
    return true;
  }

  // ORAP_OFF | ORAP_OUT | file_name_ext spool options
  private static boolean spool_statement_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "spool_statement_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Keywords are tried before file_name_ext, so an OFF or OUT token here is never taken as a
    // file name.
    r = consumeToken(b, ORAP_OFF);
    if (!r) r = consumeToken(b, ORAP_OUT);
    if (!r) r = spool_statement_1_0_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // file_name_ext ((ORAP_CREATE | ORAP_CRE) | (ORAP_REPLACE | ORAP_REP) | (ORAP_APPEND | ORAP_APP))?
  private static boolean spool_statement_1_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "spool_statement_1_0_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = file_name_ext(b, l + 1);
    // The mode keyword is tried only after a file name was read.
    r = r && spool_statement_1_0_2_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ((ORAP_CREATE | ORAP_CRE) | (ORAP_REPLACE | ORAP_REP) | (ORAP_APPEND | ORAP_APP))?
  private static boolean spool_statement_1_0_2_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "spool_statement_1_0_2_1")) return false;
    // Optional mode: with none of CREATE, REPLACE or APPEND, the statement still parses with just
    // the file name.
    spool_statement_1_0_2_1_0(b, l + 1);
    return true;
  }

  // (ORAP_CREATE | ORAP_CRE) | (ORAP_REPLACE | ORAP_REP) | (ORAP_APPEND | ORAP_APP)
  private static boolean spool_statement_1_0_2_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "spool_statement_1_0_2_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = spool_statement_1_0_2_1_0_0(b, l + 1);
    if (!r) r = spool_statement_1_0_2_1_0_1(b, l + 1);
    if (!r) r = spool_statement_1_0_2_1_0_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ORAP_CREATE | ORAP_CRE
  private static boolean spool_statement_1_0_2_1_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "spool_statement_1_0_2_1_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORAP_CREATE);
    if (!r) r = consumeToken(b, ORAP_CRE);
    exit_section_(b, m, null, r);
    return r;
  }

  // ORAP_REPLACE | ORAP_REP
  private static boolean spool_statement_1_0_2_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "spool_statement_1_0_2_1_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORAP_REPLACE);
    if (!r) r = consumeToken(b, ORAP_REP);
    exit_section_(b, m, null, r);
    return r;
  }

  // ORAP_APPEND | ORAP_APP
  private static boolean spool_statement_1_0_2_1_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "spool_statement_1_0_2_1_0_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORAP_APPEND);
    if (!r) r = consumeToken(b, ORAP_APP);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // (ORAP_START | ORAP_STA) (url | file_name_ext) arg*
  public static boolean start_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "start_statement")) return false;
    // Cheap lookahead that bails out before a marker is made. "<statement>" is the name shown in
    // the expected-token message.
    if (!nextTokenIs(b, "<statement>", ORAP_STA, ORAP_START)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, ORAP_START_STATEMENT, "<statement>");
    r = start_statement_0(b, l + 1);
    p = r; // pin = 1
    // report_error_ records a missing url or file name as an error but lets parsing go on, because
    // the START keyword is already pinned.
    r = r && report_error_(b, start_statement_1(b, l + 1));
    // Order matters: start_statement_2 is called before r is tested, so the trailing args are
    // still parsed after a bad or missing target. Writing r first would skip them and leave them
    // for error recovery.
    r = p && start_statement_2(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    // Once the keyword matched (pin = 1), the statement counts as parsed even if later parts
    // failed. The node is kept with errors inside it instead of being rolled back.
    return r || p;
  }

  // ORAP_START | ORAP_STA
  private static boolean start_statement_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "start_statement_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORAP_START);
    if (!r) r = consumeToken(b, ORAP_STA);
    exit_section_(b, m, null, r);
    return r;
  }

  // url | file_name_ext
  private static boolean start_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "start_statement_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // A url is tried before a plain file name for the script target.
    r = url(b, l + 1);
    if (!r) r = file_name_ext(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // arg*
  private static boolean start_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "start_statement_2")) return false;
    int c = current_position_(b);
    while (true) {
      if (!arg(b, l + 1)) break;
      // Stops the loop when arg succeeded without consuming anything, which would otherwise repeat
      // forever at the same position.
      if (!empty_element_parsed_guard_(b, "start_statement_2", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  /* ********************************************************** */
  // ORAP_STARTUP (upgrade_options | options)
  public static boolean startup_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "startup_statement")) return false;
    if (!nextTokenIs(b, ORAP_STARTUP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, ORAP_STARTUP_STATEMENT, "<statement>");
    r = consumeToken(b, ORAP_STARTUP);
    p = r; // pin = 1
    // Only one part follows the pin, so a failure here just leaves r false while p still makes the
    // statement succeed.
    r = r && startup_statement_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // upgrade_options | options
  private static boolean startup_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "startup_statement_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // upgrade_options is tried first. options only sees the input when upgrade_options fails.
    r = upgrade_options(b, l + 1);
    if (!r) r = options(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // Any of the command keywords that may start a statement
  public static boolean statement_recover_prefix(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "statement_recover_prefix")) return false;
    boolean r;
    // No element type, so a match only moves past one keyword and builds no node. This is used to
    // find where the next statement may begin.
    Marker m = enter_section_(b, l, 0, null, "<statement recover prefix>");
    r = consumeTokenFast(b, ORAP_ACCEPT);
    if (!r) r = consumeTokenFast(b, ORAP_ACC);
    if (!r) r = consumeTokenFast(b, ORAP_APPEND);
    if (!r) r = consumeTokenFast(b, ORAP_A);
    if (!r) r = consumeTokenFast(b, ORAP_ARCHIVE);
    if (!r) r = consumeTokenFast(b, ORAP_ATTR);
    if (!r) r = consumeTokenFast(b, ORAP_ATTRIBUTE);
    if (!r) r = consumeTokenFast(b, ORAP_BRE);
    if (!r) r = consumeTokenFast(b, ORAP_BREAK);
    if (!r) r = consumeTokenFast(b, ORAP_BTITLE);
    if (!r) r = consumeTokenFast(b, ORAP_BTI);
    if (!r) r = consumeTokenFast(b, ORAP_CHANGE);
    if (!r) r = consumeTokenFast(b, ORAP_C);
    if (!r) r = consumeTokenFast(b, ORAP_CL);
    if (!r) r = consumeTokenFast(b, ORAP_CLEAR);
    if (!r) r = consumeTokenFast(b, ORAP_COLUMN);
    if (!r) r = consumeTokenFast(b, ORAP_COL);
    if (!r) r = consumeTokenFast(b, ORAP_COMP);
    if (!r) r = consumeTokenFast(b, ORAP_COMPUTE);
    if (!r) r = consumeTokenFast(b, ORAP_CONN);
    if (!r) r = consumeTokenFast(b, ORAP_CONNECT);
    if (!r) r = consumeTokenFast(b, ORAP_COPY);
    if (!r) r = consumeTokenFast(b, ORAP_DEFINE);
    if (!r) r = consumeTokenFast(b, ORAP_DEF);
    if (!r) r = consumeTokenFast(b, ORAP_DEL);
    if (!r) r = consumeTokenFast(b, ORAP_DESCRIBE);
    if (!r) r = consumeTokenFast(b, ORAP_DESC);
    if (!r) r = consumeTokenFast(b, ORAP_DISCONNECT);
    if (!r) r = consumeTokenFast(b, ORAP_DISC);
    if (!r) r = consumeTokenFast(b, ORAP_EDIT);
    if (!r) r = consumeTokenFast(b, ORAP_ED);
    if (!r) r = consumeTokenFast(b, ORAP_EXEC);
    if (!r) r = consumeTokenFast(b, ORAP_EXECUTE);
    if (!r) r = consumeTokenFast(b, ORAP_EXIT);
    if (!r) r = consumeTokenFast(b, ORAP_QUIT);
    if (!r) r = consumeTokenFast(b, ORAP_GET);
    if (!r) r = consumeTokenFast(b, ORAP_HELP);
    // The help shortcut is matched by its text, not by a token type.
    if (!r) r = consumeTokenFast(b, "?");
    if (!r) r = consumeTokenFast(b, ORAP_HOST);
    if (!r) r = consumeTokenFast(b, ORAP_HO);
    if (!r) r = consumeTokenFast(b, ORAP_INPUT);
    if (!r) r = consumeTokenFast(b, ORAP_I);
    if (!r) r = consumeTokenFast(b, ORAP_LIST);
    if (!r) r = consumeTokenFast(b, ORAP_L);
    if (!r) r = consumeTokenFast(b, ORAP_PASSWORD);
    if (!r) r = consumeTokenFast(b, ORAP_PASSW);
    if (!r) r = consumeTokenFast(b, ORAP_PAUSE);
    if (!r) r = consumeTokenFast(b, ORAP_PAU);
    if (!r) r = consumeTokenFast(b, ORAP_PRINT);
    if (!r) r = consumeTokenFast(b, ORAP_PRI);
    if (!r) r = consumeTokenFast(b, ORAP_PROMPT);
    if (!r) r = consumeTokenFast(b, ORAP_PRO);
    if (!r) r = consumeTokenFast(b, ORAP_RECOVER);
    if (!r) r = consumeTokenFast(b, ORAP_REPF);
    if (!r) r = consumeTokenFast(b, ORAP_REPFOOTER);
    if (!r) r = consumeTokenFast(b, ORAP_REPH);
    if (!r) r = consumeTokenFast(b, ORAP_REPHEADER);
    if (!r) r = consumeTokenFast(b, ORAP_RUN);
    if (!r) r = consumeTokenFast(b, ORAP_R);
    if (!r) r = consumeTokenFast(b, ORAP_SAVE);
    if (!r) r = consumeTokenFast(b, ORAP_SAV);
    if (!r) r = consumeTokenFast(b, ORAP_SET);
    if (!r) r = consumeTokenFast(b, ORAP_SHOW);
    if (!r) r = consumeTokenFast(b, ORAP_SHO);
    if (!r) r = consumeTokenFast(b, ORAP_SHUTDOWN);
    if (!r) r = consumeTokenFast(b, ORAP_SPOOL);
    if (!r) r = consumeTokenFast(b, ORAP_SPO);
    if (!r) r = consumeTokenFast(b, ORAP_START);
    if (!r) r = consumeTokenFast(b, ORAP_STA);
    if (!r) r = consumeTokenFast(b, ORAP_STARTUP);
    if (!r) r = consumeTokenFast(b, ORAP_STORE);
    if (!r) r = consumeTokenFast(b, ORAP_TIMING);
    if (!r) r = consumeTokenFast(b, ORAP_TIMI);
    if (!r) r = consumeTokenFast(b, ORAP_TTI);
    if (!r) r = consumeTokenFast(b, ORAP_TTITLE);
    if (!r) r = consumeTokenFast(b, ORAP_UNDEF);
    if (!r) r = consumeTokenFast(b, ORAP_UNDEFINE);
    if (!r) r = consumeTokenFast(b, ORAP_VAR);
    if (!r) r = consumeTokenFast(b, ORAP_VARIABLE);
    if (!r) r = consumeTokenFast(b, ORAP_WHENEVER);
    if (!r) r = consumeTokenFast(b, ORAP_XQUERY);
    // Never pinned: when no keyword matches, the section fails and nothing is consumed.
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // ORAP_STORE ORAP_SET file_name_ext store_statement_3
  public static boolean store_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "store_statement")) return false;
    if (!nextTokenIs(b, ORAP_STORE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, ORAP_STORE_STATEMENT, "<statement>");
    // The 1 is the pin position within this token list, matching the rule's pin on ORAP_STORE.
    r = consumeTokens(b, 1, ORAP_STORE, ORAP_SET);
    p = r; // pin = 1
    r = r && report_error_(b, file_name_ext(b, l + 1));
    // Same ordering as in start_statement: the optional tail is still tried after the file name
    // failed.
    r = p && store_statement_3(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // optional trailing part of the store statement
  private static boolean store_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "store_statement_3")) return false;
    // Optional tail: its result is ignored, so store_statement_3 always succeeds.
    store_statement_3_0(b, l + 1);
    return true;
  }

  // <create> | <cre> | <replace> | <rep> | <append> | <app>
  private static boolean store_statement_3_0(PsiBuilder b, int l) {
    // The recursion guard fails the rule once the nesting level grows too deep, which keeps a
    // runaway descent from overflowing the stack.
    if (!recursion_guard_(b, l, "store_statement_3_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = store_statement_3_0_0(b, l + 1);
    if (!r) r = store_statement_3_0_1(b, l + 1);
    if (!r) r = store_statement_3_0_2(b, l + 1);
    // On failure, exit_section_ rewinds the builder to where the section began, so a caller's next
    // alternative starts from the same token.
    exit_section_(b, m, null, r);
    return r;
  }

  // <create> | <cre>
  private static boolean store_statement_3_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "store_statement_3_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORAP_CREATE);
    if (!r) r = consumeToken(b, ORAP_CRE);
    exit_section_(b, m, null, r);
    return r;
  }

  // <replace> | <rep>
  private static boolean store_statement_3_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "store_statement_3_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORAP_REPLACE);
    if (!r) r = consumeToken(b, ORAP_REP);
    exit_section_(b, m, null, r);
    return r;
  }

  // <append> | <app>
  private static boolean store_statement_3_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "store_statement_3_0_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORAP_APPEND);
    if (!r) r = consumeToken(b, ORAP_APP);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // identifier
  static boolean system_variable(PsiBuilder b, int l) {
    // This has no recursion guard of its own. It matches a single identifier.
    return consumeIdentifier(b, l + 1);
  }

  /* ********************************************************** */
  // tablespace_reference (',' tablespace_reference)*
  static boolean tablespace_list(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "tablespace_list")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLESPACE_REFERENCE);
    // Once the first reference matches, the rule is pinned. From then on it returns true even if
    // the rest fails, so callers keep the node instead of backtracking.
    p = r; // pin = 1
    r = r && tablespace_list_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (',' tablespace_reference)*
  private static boolean tablespace_list_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "tablespace_list_1")) return false;
    int c = current_position_(b);
    while (true) {
      if (!tablespace_list_1_0(b, l + 1)) break;
      // This ends the loop when an iteration consumed no tokens. Without it, an element that
      // matches empty input would loop forever.
      if (!empty_element_parsed_guard_(b, "tablespace_list_1", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // ',' tablespace_reference
  private static boolean tablespace_list_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "tablespace_list_1_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // The comma is matched by its text, not by a token type.
    r = consumeToken(b, ",");
    p = r; // pin = 1
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLESPACE_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // (<timing> | <timi>) (<start> non_separator* | <show> | <stop>)?
  public static boolean timing_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "timing_statement")) return false;
    // A cheap look-ahead: if the next token is neither keyword, the rule fails before any marker
    // is opened.
    if (!nextTokenIs(b, "<statement>", ORAP_TIMI, ORAP_TIMING)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ORAP_TIMING_STATEMENT, "<statement>");
    r = timing_statement_0(b, l + 1);
    // After TIMING or TIMI the statement is pinned, so a bad argument is reported inside
    // ORAP_TIMING_STATEMENT rather than ending the statement.
    p = r; // pin = 1
    r = r && timing_statement_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // <timing> | <timi>
  private static boolean timing_statement_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "timing_statement_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORAP_TIMING);
    if (!r) r = consumeToken(b, ORAP_TIMI);
    exit_section_(b, m, null, r);
    return r;
  }

  // (<start> non_separator* | <show> | <stop>)?
  private static boolean timing_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "timing_statement_1")) return false;
    // The argument group is optional, so its result is ignored. A bare "TIMING" is a complete
    // statement.
    timing_statement_1_0(b, l + 1);
    return true;
  }

  // <start> non_separator* | <show> | <stop>
  private static boolean timing_statement_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "timing_statement_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = timing_statement_1_0_0(b, l + 1);
    if (!r) r = consumeToken(b, ORAP_SHOW);
    if (!r) r = consumeToken(b, ORAP_STOP);
    exit_section_(b, m, null, r);
    return r;
  }

  // <start> non_separator*
  private static boolean timing_statement_1_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "timing_statement_1_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORAP_START);
    // The words after START are taken through non_separator_parser_, so START can be followed by
    // any number of them.
    r = r && consumeAllTokensUpTo(b, l + 1, non_separator_parser_);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // (<ttitle> | <tti>) (string | printspec_clause* on_off?)
  public static boolean ttitle_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "ttitle_statement")) return false;
    if (!nextTokenIs(b, "<statement>", ORAP_TTI, ORAP_TTITLE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ORAP_TTITLE_STATEMENT, "<statement>");
    r = ttitle_statement_0(b, l + 1);
    p = r; // pin = 1
    r = r && ttitle_statement_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // <ttitle> | <tti>
  private static boolean ttitle_statement_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "ttitle_statement_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORAP_TTITLE);
    if (!r) r = consumeToken(b, ORAP_TTI);
    exit_section_(b, m, null, r);
    return r;
  }

  // string | printspec_clause* on_off?
  private static boolean ttitle_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "ttitle_statement_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // A string is tried first. If it matches, no printspec clauses or ON/OFF follow it.
    r = parseString(b, l + 1);
    // This branch always succeeds because both of its parts are optional, so "TTITLE" with nothing
    // after it is accepted.
    if (!r) r = ttitle_statement_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // printspec_clause* on_off?
  private static boolean ttitle_statement_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "ttitle_statement_1_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = ttitle_statement_1_1_0(b, l + 1);
    r = r && ttitle_statement_1_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // printspec_clause*
  private static boolean ttitle_statement_1_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "ttitle_statement_1_1_0")) return false;
    int c = current_position_(b);
    while (true) {
      if (!printspec_clause(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "ttitle_statement_1_1_0", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // on_off?
  private static boolean ttitle_statement_1_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "ttitle_statement_1_1_1")) return false;
    on_off(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // <CHAR> char_length
  //        | <NCHAR> length
  //        | <VARCHAR2> char_length
  //        | <NVARCHAR2> length
  //        | <NUMBER>
  //        | <NCHAR>
  //        | <CLOB>
  //        | <CHAR>
  //        | <NCLOB>
  //        | <REFCURSOR>
  //        | <BINARY_FLOAT>
  //        | <BINARY_DOUBLE>
  static boolean type(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = type_0(b, l + 1);
    // The forms that carry a length are tried before bare NCHAR and CHAR, so a length after the
    // keyword is kept within the type.
    if (!r) r = type_1(b, l + 1);
    if (!r) r = type_2(b, l + 1);
    if (!r) r = type_3(b, l + 1);
    if (!r) r = consumeToken(b, ORAP_NUMBER);
    if (!r) r = consumeToken(b, ORAP_NCHAR);
    if (!r) r = consumeToken(b, ORAP_CLOB);
    if (!r) r = consumeToken(b, ORAP_CHAR);
    if (!r) r = consumeToken(b, ORAP_NCLOB);
    if (!r) r = consumeToken(b, ORAP_REFCURSOR);
    if (!r) r = consumeToken(b, ORAP_BINARY_FLOAT);
    if (!r) r = consumeToken(b, ORAP_BINARY_DOUBLE);
    exit_section_(b, m, null, r);
    return r;
  }

  // <CHAR> char_length
  private static boolean type_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORAP_CHAR);
    // After CHAR is consumed, this alternative is pinned and returns true whatever char_length
    // returns.
    p = r; // pin = 1
    r = r && char_length(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // <NCHAR> length
  private static boolean type_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_1")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORAP_NCHAR);
    p = r; // pin = 1
    r = r && length(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // <VARCHAR2> char_length
  private static boolean type_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_2")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORAP_VARCHAR2);
    p = r; // pin = 1
    r = r && char_length(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // <NVARCHAR2> length
  private static boolean type_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_3")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORAP_NVARCHAR2);
    p = r; // pin = 1
    r = r && length(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // variable_reference type?
  public static boolean typed_variable_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "typed_variable_definition")) return false;
    Marker m = enter_section_(b, l, _COLLAPSE_, ORAP_VARIABLE_DEFINITION, "<typed variable definition>");
    boolean r;
    r = parseReference(b, l + 1, SqlCompositeElementTypes.SQL_VARIABLE_REFERENCE);
    r = r && typed_variable_definition_1(b, l + 1);
    // The rule is not pinned, so a missing variable reference rolls the section back and returns
    // false.
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // type?
  private static boolean typed_variable_definition_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "typed_variable_definition_1")) return false;
    // The type is optional. A variable reference alone, such as "x", still forms
    // ORAP_VARIABLE_DEFINITION.
    type(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // (<undefine> | <undef>) variable_reference*
  public static boolean undefine_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "undefine_statement")) return false;
    if (!nextTokenIs(b, "<statement>", ORAP_UNDEF, ORAP_UNDEFINE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ORAP_UNDEFINE_STATEMENT, "<statement>");
    r = undefine_statement_0(b, l + 1);
    p = r; // pin = 1
    r = r && undefine_statement_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // <undefine> | <undef>
  private static boolean undefine_statement_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "undefine_statement_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORAP_UNDEFINE);
    if (!r) r = consumeToken(b, ORAP_UNDEF);
    exit_section_(b, m, null, r);
    return r;
  }

  // variable_reference*
  private static boolean undefine_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "undefine_statement_1")) return false;
    // Zero references are accepted, so "UNDEF" on its own is a complete statement.
    int c = current_position_(b);
    while (true) {
      if (!undefine_statement_1_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "undefine_statement_1", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // variable_reference
  private static boolean undefine_statement_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "undefine_statement_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = parseReference(b, l + 1, SqlCompositeElementTypes.SQL_VARIABLE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // [PFILE '=' identifier] (<upgrade> | <downgrade>) QUIET?
  static boolean upgrade_options(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "upgrade_options")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = upgrade_options_0(b, l + 1);
    // UPGRADE or DOWNGRADE is required, while QUIET after it may be left out.
    r = r && upgrade_options_1(b, l + 1);
    r = r && upgrade_options_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [PFILE '=' identifier]
  private static boolean upgrade_options_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "upgrade_options_0")) return false;
    // This clause is optional. If PFILE is not followed by '=' and an identifier, its section
    // rolls back and nothing is consumed.
    upgrade_options_0_0(b, l + 1);
    return true;
  }

  // PFILE '=' identifier
  private static boolean upgrade_options_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "upgrade_options_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Passing 0 here means no pin, so PFILE and '=' must both match.
    r = consumeTokens(b, 0, ORAP_PFILE, OrapTypes.ORAP_OP_EQ);
    r = r && consumeIdentifier(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // <upgrade>|<downgrade>
  private static boolean upgrade_options_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "upgrade_options_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORAP_UPGRADE);
    if (!r) r = consumeToken(b, ORAP_DOWNGRADE);
    exit_section_(b, m, null, r);
    return r;
  }

  // QUIET?
  private static boolean upgrade_options_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "upgrade_options_2")) return false;
    consumeToken(b, ORAP_QUIET);
    return true;
  }

  /* ********************************************************** */
  // 'http://' identifier followed by the remaining url parts
  public static boolean url(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "url")) return false;
    boolean r, p;
    // The url becomes one ORAP_SPECIAL_LITERAL node, and "<url>" is the name shown in
    // expected-token errors.
    Marker m = enter_section_(b, l, _NONE_, ORAP_SPECIAL_LITERAL, "<url>");
    r = consumeToken(b, "http://");
    p = r; // pin = 1
    r = r && report_error_(b, consumeIdentifier(b, l + 1));
    // Each url part is parsed before r is checked, so every part runs even after an earlier one
    // failed. report_error_ records a failed part without stopping the rule.
    r = p && report_error_(b, url_2(b, l + 1)) && r;
    r = p && report_error_(b, url_3(b, l + 1)) && r;
    // url_4 has no report_error_ wrapper, so a failure in the last part is left to exit_section_.
    r = p && url_4(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ('.' identifier)*
  private static boolean url_2(PsiBuilder b, int l) {
    if (!OrapGeneratedParserUtil.recursion_guard_(b, l, "url_2")) return false;
    int c = OrapGeneratedParserUtil.current_position_(b);
    while (true) {
      if (!url_2_0(b, l + 1)) break;
      // Stops the loop when an iteration consumed nothing since position c, so a zero-width match
      // cannot spin forever.
      if (!OrapGeneratedParserUtil.empty_element_parsed_guard_(b, "url_2", c)) break;
      c = OrapGeneratedParserUtil.current_position_(b);
    }
    return true;
  }

  // '.' identifier
  private static boolean url_2_0(PsiBuilder b, int l) {
    if (!OrapGeneratedParserUtil.recursion_guard_(b, l, "url_2_0")) return false;
    PsiBuilder.Marker m = OrapGeneratedParserUtil.enter_section_(b);
    boolean r = OrapGeneratedParserUtil.consumeToken(b, OrapTypes.ORAP_DOT);
    r = r && OrapGeneratedParserUtil.consumeIdentifier(b, l + 1);
    OrapGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // (':' number)?
  private static boolean url_3(PsiBuilder b, int l) {
    if (!OrapGeneratedParserUtil.recursion_guard_(b, l, "url_3")) return false;
    // The result is ignored because the group is optional. A failed ':' or number is rolled back
    // by its own section, and url_3 still succeeds.
    url_3_0(b, l + 1);
    return true;
  }

  // ':' number
  private static boolean url_3_0(PsiBuilder b, int l) {
    if (!OrapGeneratedParserUtil.recursion_guard_(b, l, "url_3_0")) return false;
    PsiBuilder.Marker m = OrapGeneratedParserUtil.enter_section_(b);
    // The colon is matched by its text, while the dot in url_2_0 is matched by its token type.
    boolean r = OrapGeneratedParserUtil.consumeToken(b, ":");
    r = r && url_3_0_1(b, l + 1);
    OrapGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // number
  private static boolean url_3_0_1(PsiBuilder b, int l) {
    if (!OrapGeneratedParserUtil.recursion_guard_(b, l, "url_3_0_1")) return false;
    PsiBuilder.Marker m = OrapGeneratedParserUtil.enter_section_(b);
    boolean r = OrapGeneratedParserUtil.parseNumber(b, l + 1);
    OrapGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // ('/' | '.' | identifier)*
  private static boolean url_4(PsiBuilder b, int l) {
    if (!OrapGeneratedParserUtil.recursion_guard_(b, l, "url_4")) return false;
    int c = OrapGeneratedParserUtil.current_position_(b);
    while (true) {
      if (!url_4_0(b, l + 1)) break;
      // Same guard as in url_2: a pass that leaves the position at c ends the repetition instead
      // of looping.
      if (!OrapGeneratedParserUtil.empty_element_parsed_guard_(b, "url_4", c)) break;
      c = OrapGeneratedParserUtil.current_position_(b);
    }
    return true;
  }

  // '/' | '.' | identifier
  private static boolean url_4_0(PsiBuilder b, int l) {
    if (!OrapGeneratedParserUtil.recursion_guard_(b, l, "url_4_0")) return false;
    PsiBuilder.Marker m = OrapGeneratedParserUtil.enter_section_(b);
    // Alternatives are tried in order '/', '.', identifier. Each match adds one path piece, so
    // "a/b.c" takes five passes.
    boolean r = OrapGeneratedParserUtil.consumeToken(b, "/");
    if (!r) r = OrapGeneratedParserUtil.consumeToken(b, OrapTypes.ORAP_DOT);
    if (!r) r = OrapGeneratedParserUtil.consumeIdentifier(b, l + 1);
    OrapGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // identifier | number | string
  static boolean value(PsiBuilder b, int l) {
    if (!OrapGeneratedParserUtil.recursion_guard_(b, l, "value")) return false;
    PsiBuilder.Marker m = OrapGeneratedParserUtil.enter_section_(b);
    // The order matters: identifier is tried first, then number, then string, and the first
    // success wins.
    boolean r = OrapGeneratedParserUtil.consumeIdentifier(b, l + 1);
    if (!r) r = OrapGeneratedParserUtil.parseNumber(b, l + 1);
    if (!r) r = OrapGeneratedParserUtil.parseString(b, l + 1);
    OrapGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // variable_reference ('=' (number | string | variable_reference))?
  public static boolean variable_definition(PsiBuilder b, int l) {
    if (!OrapGeneratedParserUtil.recursion_guard_(b, l, "variable_definition")) return false;
    PsiBuilder.Marker m = OrapGeneratedParserUtil.enter_section_(b, l, 1, OrapTypes.ORAP_VARIABLE_DEFINITION, "<variable definition>");
    boolean r = OrapGeneratedParserUtil.parseReference(b, l+1, SqlCompositeElementTypes.SQL_VARIABLE_REFERENCE);
    // Pin 1: once the reference is parsed, the definition counts as matched even if the '=' tail
    // fails.
    boolean p = r; // pin = 1
    r = r && variable_definition_1(b, l + 1);
    // Because of the pin, a failed tail keeps the ORAP_VARIABLE_DEFINITION marker and reports an
    // error instead of rolling back.
    OrapGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ('=' (number | string | variable_reference))?
  private static boolean variable_definition_1(PsiBuilder b, int l) {
    if (!OrapGeneratedParserUtil.recursion_guard_(b, l, "variable_definition_1")) return false;
    variable_definition_1_0(b, l + 1);
    return true;
  }

  // '=' (number | string | variable_reference)
  private static boolean variable_definition_1_0(PsiBuilder b, int l) {
    if (!OrapGeneratedParserUtil.recursion_guard_(b, l, "variable_definition_1_0")) return false;
    PsiBuilder.Marker m = OrapGeneratedParserUtil.enter_section_(b, l, 0);
    boolean r = OrapGeneratedParserUtil.consumeToken(b, OrapTypes.ORAP_OP_EQ);
    // Pin 1: after '=' the value is mandatory, so a missing value is an error inside this section
    // rather than a silent skip of the optional group.
    boolean p = r; // pin = 1
    r = r && variable_definition_1_0_1(b, l + 1);
    OrapGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // number | string | variable_reference
  private static boolean variable_definition_1_0_1(PsiBuilder b, int l) {
    if (!OrapGeneratedParserUtil.recursion_guard_(b, l, "variable_definition_1_0_1")) return false;
    PsiBuilder.Marker m = OrapGeneratedParserUtil.enter_section_(b);
    // Number and string are tried before a variable reference, so a token one of them accepts
    // never becomes a reference.
    boolean r = OrapGeneratedParserUtil.parseNumber(b, l + 1);
    if (!r) r = OrapGeneratedParserUtil.parseString(b, l + 1);
    if (!r) r = OrapGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_VARIABLE_REFERENCE);
    OrapGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // (variable | var) typed_variable_definition?
  public static boolean variable_statement(PsiBuilder b, int l) {
    if (!OrapGeneratedParserUtil.recursion_guard_(b, l, "variable_statement")) return false;
    // Both keywords are checked cheaply before a marker is opened. "<statement>" names what was
    // expected in the error message.
    if (!OrapGeneratedParserUtil.nextTokenIs(b, "<statement>", OrapTypes.ORAP_VAR, OrapTypes.ORAP_VARIABLE)) return false;
    PsiBuilder.Marker m = OrapGeneratedParserUtil.enter_section_(b, l, 0, OrapTypes.ORAP_DEFINE_STATEMENT, "<statement>");
    boolean r = variable_statement_0(b, l + 1);
    boolean p = r; // pin = 1
    r = r && variable_statement_1(b, l + 1);
    OrapGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // variable | var
  private static boolean variable_statement_0(PsiBuilder b, int l) {
    if (!OrapGeneratedParserUtil.recursion_guard_(b, l, "variable_statement_0")) return false;
    PsiBuilder.Marker m = OrapGeneratedParserUtil.enter_section_(b);
    boolean r = OrapGeneratedParserUtil.consumeToken(b, OrapTypes.ORAP_VARIABLE);
    if (!r) r = OrapGeneratedParserUtil.consumeToken(b, OrapTypes.ORAP_VAR);
    OrapGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // typed_variable_definition?
  private static boolean variable_statement_1(PsiBuilder b, int l) {
    if (!OrapGeneratedParserUtil.recursion_guard_(b, l, "variable_statement_1")) return false;
    typed_variable_definition(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // 'whenever' 'oserror' error_tail
  public static boolean whenever_oserror_statement(PsiBuilder b, int l) {
    if (!OrapGeneratedParserUtil.recursion_guard_(b, l, "whenever_oserror_statement")) return false;
    if (!OrapGeneratedParserUtil.nextTokenIs(b, OrapTypes.ORAP_WHENEVER)) return false;
    PsiBuilder.Marker m = OrapGeneratedParserUtil.enter_section_(b, l, 0, OrapTypes.ORAP_WHENEVER_OSERROR_STATEMENT, "<statement>");
    // Pin 2 means both 'whenever' and the next keyword must match before the statement is pinned.
    // With 'whenever sqlerror', this rule rolls back and the sqlerror rule can still match.
    boolean r = OrapGeneratedParserUtil.consumeTokens(b, 2, OrapTypes.ORAP_WHENEVER, OrapTypes.ORAP_OSERROR);
    boolean p = r; // pin = 2
    r = r && error_tail(b, l + 1);
    OrapGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // 'whenever' 'sqlerror' error_tail
  public static boolean whenever_sqlerror_statement(PsiBuilder b, int l) {
    if (!OrapGeneratedParserUtil.recursion_guard_(b, l, "whenever_sqlerror_statement")) return false;
    // Only 'whenever' is peeked here, the same as in the oserror rule. The second keyword decides
    // which of the two rules matches.
    if (!OrapGeneratedParserUtil.nextTokenIs(b, OrapTypes.ORAP_WHENEVER)) return false;
    PsiBuilder.Marker m = OrapGeneratedParserUtil.enter_section_(b, l, 0, OrapTypes.ORAP_WHENEVER_SQLERROR_STATEMENT, "<statement>");
    boolean r = OrapGeneratedParserUtil.consumeTokens(b, 2, OrapTypes.ORAP_WHENEVER, OrapTypes.ORAP_SQLERROR);
    boolean p = r; // pin = 2
    r = r && error_tail(b, l + 1);
    OrapGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // 'xquery' followed by all tokens up to a separator
  public static boolean xquery_statement(PsiBuilder b, int l) {
    if (!OrapGeneratedParserUtil.recursion_guard_(b, l, "xquery_statement")) return false;
    if (!OrapGeneratedParserUtil.nextTokenIs(b, OrapTypes.ORAP_XQUERY)) return false;
    PsiBuilder.Marker m = OrapGeneratedParserUtil.enter_section_(b, l, 0, OrapTypes.ORAP_XQUERY_STATEMENT, "<statement>");
    boolean r = OrapGeneratedParserUtil.consumeToken(b, OrapTypes.ORAP_XQUERY);
    boolean p = r; // pin = 1
    // Everything after 'xquery' is swallowed into this statement until non_separator fails, so the
    // body is not parsed further.
    r = r && OrapGeneratedParserUtil.consumeAllTokensUpTo(b, l+1, non_separator_parser_);
    OrapGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }
}
