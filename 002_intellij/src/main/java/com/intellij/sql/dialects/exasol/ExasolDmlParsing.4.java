package com.intellij.sql.dialects.exasol;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase;

import static com.intellij.sql.dialects.SqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.exasol.ExasolTypes.*;

/**
 * Hand-written continuation of the generated Exasol parser: each rule returns true only on a
 * match, and a rule that fails before its pin rolls back so the caller can try the next
 * alternative.
 */
public class ExasolDmlParsing {
    static final GeneratedParserUtilBase.Parser file_import_src_0_1_1_0_0_parser_ = new GeneratedParserUtilBase.Parser() { 
    public boolean parse(PsiBuilder b, int l) {
      return file_import_src_0_1_1_0_0(b, l + 1);
    }
  };
    private static boolean file_import_src_0_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "file_import_src_0_1_1")) return false;
    // The parenthesized column list is optional, so this returns true whether or not p_list
    // matched.
    ExasolGeneratedParser.p_list(b, l + 1, file_import_src_0_1_1_0_0_parser_);
    return true;
  }

    private static boolean file_import_src_0_1_1_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "file_import_src_0_1_1_0_0")) return false;
    Marker m = enter_section_(b);
    boolean r = fbv_cols(b, l + 1);
    // Each pass must consume input; the empty-element guard stops the loop when fbv_cols succeeds
    // without advancing, so a zero-width match cannot spin forever.
    for (int p = current_position_(b); r && fbv_cols(b, l + 1) && empty_element_parsed_guard_(b, "file_import_src_0_1_1_0_0", p); p = current_position_(b));
    exit_section_(b, m, null, r);
    return r;
  }

    private static boolean file_import_src_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "file_import_src_1")) return false;
    // Zero or more file options; the loop always returns true, so an import with no options still
    // parses.
    for (int p = current_position_(b); file_opt(b, l + 1) && empty_element_parsed_guard_(b, "file_import_src_1", p); p = current_position_(b));
    return true;
  }

  /* ********************************************************** */
  // (EXA_FILE string)+
  static boolean file_list(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "file_list")) return false;
    // Cheap first-token check so a list not starting with FILE fails without opening a marker.
    if (!nextTokenIs(b, EXA_FILE)) return false;
    Marker m = enter_section_(b);
    boolean r = file_list_0(b, l + 1);
    // One or more FILE entries; the loop ends at the first entry that fails or does not advance.
    for (int p = current_position_(b); r && file_list_0(b, l + 1) && empty_element_parsed_guard_(b, "file_list", p); p = current_position_(b));
    exit_section_(b, m, null, r);
    return r;
  }

    private static boolean file_list_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "file_list_0")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r = consumeToken(b, EXA_FILE);
    boolean p = r;
    r = r && parseString(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    // Pinned on FILE: after the keyword a missing string becomes an error inside this entry
    // instead of ending the list silently.
    return r || p;
  }

  /* ********************************************************** */
   // EXA_ENCODING '=' string | EXA_SKIP '=' number | EXA_TRIM | EXA_LTRIM | EXA_RTRIM
   // | EXA_NULL '=' string | EXA_ROW (EXA_SEPARATOR '=' string | EXA_SIZE '=' number)
   // | EXA_COLUMN (EXA_SEPARATOR | EXA_DELIMITER) '=' string
  static boolean file_opt(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "file_opt")) return false;
    Marker m = enter_section_(b);
    boolean r = file_opt_0(b, l + 1);
    // Alternatives are tried in order and the first to match wins; TRIM, LTRIM and RTRIM are
    // single tokens with no value.
    if (!r) r = file_opt_1(b, l + 1);
    if (!r) r = consumeToken(b, EXA_TRIM);
    if (!r) r = consumeToken(b, EXA_LTRIM);
    if (!r) r = consumeToken(b, EXA_RTRIM);
    if (!r) r = file_opt_5(b, l + 1);
    if (!r) r = file_opt_6(b, l + 1);
    if (!r) r = file_opt_7(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

    private static boolean file_opt_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "file_opt_0")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    // Pinned after the first token of the pair, so ENCODING without '=' still counts as this
    // option and reports the missing part.
    boolean r = consumeTokens(b, 1, EXA_ENCODING, EXA_OP_EQ);
    boolean p = r;
    r = r && parseString(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

    private static boolean file_opt_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "file_opt_1")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r = consumeTokens(b, 1, EXA_SKIP, EXA_OP_EQ);
    boolean p = r;
    r = r && parseNumber(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

    private static boolean file_opt_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "file_opt_5")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r = consumeTokens(b, 1, EXA_NULL, EXA_OP_EQ);
    boolean p = r;
    r = r && parseString(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

    private static boolean file_opt_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "file_opt_6")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r = consumeToken(b, EXA_ROW);
    boolean p = r;
    r = r && file_opt_6_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

    private static boolean file_opt_6_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "file_opt_6_1")) return false;
    Marker m = enter_section_(b);
    boolean r = file_opt_6_1_0(b, l + 1);
    // After ROW, either SEPARATOR = string or SIZE = number must follow; ROW itself is already the
    // pin in the caller.
    if (!r) r = file_opt_6_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

    private static boolean file_opt_6_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "file_opt_6_1_0")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r = consumeTokens(b, 1, EXA_SEPARATOR, EXA_OP_EQ);
    boolean p = r;
    r = r && parseString(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

    private static boolean file_opt_6_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "file_opt_6_1_1")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r = consumeTokens(b, 1, EXA_SIZE, EXA_OP_EQ);
    boolean p = r;
    r = r && parseNumber(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

    private static boolean file_opt_7(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "file_opt_7")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r = consumeToken(b, EXA_COLUMN);
    boolean p = r;
    r = r && report_error_(b, file_opt_7_1(b, l + 1));
    // Once EXA_COLUMN is consumed the rule is pinned, so a missing '=' or string is reported as an
    // error but parsing continues, and the method still returns true because p is set.
    r = p && report_error_(b, consumeToken(b, EXA_OP_EQ)) && r;
    r = p && parseString(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    // Returning r || p means a pinned rule counts as matched even when its tail failed, which
    // stops the enclosing alternative list from trying later branches.
    return r || p;
  }

    private static boolean file_opt_7_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "file_opt_7_1")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, EXA_SEPARATOR);
    if (!r) r = consumeToken(b, EXA_DELIMITER);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // file_opt | EXA_REPLACE | EXA_TRUNCATE | EXA_BOOLEAN '=' string | delimit_opt
  //                   | EXA_WITH EXA_COLUMN EXA_NAMES
  static boolean file_out_opt(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "file_out_opt")) return false;
    Marker m = enter_section_(b);
    // Output options extend the shared import options, so any file_opt is tried first, before the
    // output-only keywords.
    boolean r = file_opt(b, l + 1);
    if (!r) r = consumeToken(b, EXA_REPLACE);
    if (!r) r = consumeToken(b, EXA_TRUNCATE);
    if (!r) r = file_out_opt_3(b, l + 1);
    if (!r) r = delimit_opt(b, l + 1);
    // parseTokens with pin 1: once WITH is seen, a missing COLUMN or NAMES is reported as an error
    // instead of failing the option.
    if (!r) r = parseTokens(b, 1, EXA_WITH, EXA_COLUMN, EXA_NAMES);
    exit_section_(b, m, null, r);
    return r;
  }

    private static boolean file_out_opt_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "file_out_opt_3")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r = consumeTokens(b, 1, EXA_BOOLEAN, EXA_OP_EQ);
    boolean p = r;
    r = r && parseString(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // fmt: (connection_def file_list)+ | EXA_LOCAL EXA_SECURE? fmt: file_list
  static boolean files_desc(PsiBuilder b, int l, GeneratedParserUtilBase.Parser fmt) {
    if (!recursion_guard_(b, l, "files_desc")) return false;
    Marker m = enter_section_(b);
    boolean r = files_desc_0(b, l + 1, fmt);
    if (!r) r = files_desc_1(b, l + 1, fmt);
    exit_section_(b, m, null, r);
    return r;
  }

    private static boolean files_desc_0(PsiBuilder b, int l, GeneratedParserUtilBase.Parser fmt) {
    if (!recursion_guard_(b, l, "files_desc_0")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    // The format parser receives the caller's level l, not l + 1, so the recursion depth passed on
    // is the same as for this rule.
    boolean r = fmt.parse(b, l);
    boolean p = r;
    r = r && files_desc_0_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (connection_def file_list)+
    private static boolean files_desc_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "files_desc_0_1")) return false;
    Marker m = enter_section_(b);
    boolean r = files_desc_0_1_0(b, l + 1);
    // One or more connection/file-list pairs, each needing a connection_def followed by at least
    // one FILE entry.
    for (int p = current_position_(b); r && files_desc_0_1_0(b, l + 1) && empty_element_parsed_guard_(b, "files_desc_0_1", p); p = current_position_(b));
    exit_section_(b, m, null, r);
    return r;
  }

    private static boolean files_desc_0_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "files_desc_0_1_0")) return false;
    Marker m = enter_section_(b);
    boolean r = connection_def(b, l + 1);
    r = r && file_list(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

   // EXA_LOCAL EXA_SECURE? fmt: file_list
    private static boolean files_desc_1(PsiBuilder b, int l, GeneratedParserUtilBase.Parser fmt) {
    if (!recursion_guard_(b, l, "files_desc_1")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r = consumeToken(b, EXA_LOCAL);
    r = r && files_desc_1_1(b, l + 1);
    // Unlike the first branch, fmt is parsed after LOCAL and the optional SECURE, and the pin is
    // set only once all three have matched; failing earlier rolls back the whole branch.
    r = r && fmt.parse(b, l);
    boolean p = r;
    r = r && file_list(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

    private static boolean files_desc_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "files_desc_1_1")) return false;
    // SECURE is optional; this always succeeds whether or not the token is present.
    consumeToken(b, EXA_SECURE);
    return true;
  }

  /* ********************************************************** */
  // Negative lookahead: succeeds without consuming input when from_alias_condition_0 does not match
  static boolean from_alias_condition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "from_alias_condition")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NOT_);
    // The inner rule is run only as a probe; the _NOT_ section rolls back whatever it consumed, so
    // this never advances the builder.
    r = !from_alias_condition_0(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }
}
