package com.intellij.sql.dialects.sybase;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;

import static com.intellij.sql.dialects.sybase.AseDdlParsing.passwd_clause;
import static com.intellij.sql.dialects.sybase.AseElementTypes.Extra.ASE_ENCRYPTION_KEY_REFERENCE;
import static com.intellij.sql.dialects.sybase.AseGeneratedParserUtil.consumeIdentifier;
import static com.intellij.sql.dialects.sybase.AseGeneratedParserUtil.consumeToken;
import static com.intellij.sql.dialects.sybase.AseGeneratedParserUtil.consumeTokens;
import static com.intellij.sql.dialects.sybase.AseGeneratedParserUtil.enter_section_;
import static com.intellij.sql.dialects.sybase.AseGeneratedParserUtil.exit_section_;
import static com.intellij.sql.dialects.sybase.AseGeneratedParserUtil.parseNumber;
import static com.intellij.sql.dialects.sybase.AseGeneratedParserUtil.parseReference;
import static com.intellij.sql.dialects.sybase.AseGeneratedParserUtil.recursion_guard_;
import static com.intellij.sql.dialects.sybase.AseTypes.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_COLUMN_REFERENCE;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_CURSOR_REFERENCE;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_USER_REFERENCE;

/**
 * Each method matches one SET option form, following the rule in the comment above it, and returns
 * whether the input matched. Every method takes the depth l and passes l + 1 to nested calls so
 * recursion_guard_ can stop runaway nesting. When the guard fails, the method returns false before
 * opening a section or consuming anything.
 */
public class AseOtherParsing {

  // 'builtin_date_strings' NUMBER
  private static boolean standard_set_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "standard_set_2")) return false;
    boolean r;
    // The section is opened before the first token and closed with the final r, so a keyword that
    // matches followed by a missing number is reported to the caller as a failed rule, not as a
    // partial success.
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_BUILTIN_DATE_STRINGS);
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // 'char_convert' ('off' | 'on' ('with' ('error' | 'no_error'))? | 'charset' ('with' ('error' | 'no_error'))?)
  private static boolean standard_set_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "standard_set_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_CHAR_CONVERT);
    r = r && standard_set_3_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // 'off' | 'on' ('with' ('error' | 'no_error'))? | 'charset' ('with' ('error' | 'no_error'))?
  private static boolean standard_set_3_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "standard_set_3_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_OFF);
    // The choice is ordered: 'off' is tried first, then the 'on' branch, then 'charset'. The first
    // branch that matches wins, and later branches are not attempted.
    if (!r) r = standard_set_3_1_1(b, l + 1);
    if (!r) r = standard_set_3_1_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // 'on' ('with' ('error' | 'no_error'))?
  private static boolean standard_set_3_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "standard_set_3_1_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_ON);
    r = r && standard_set_3_1_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ('with' ('error' | 'no_error'))?
  private static boolean standard_set_3_1_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "standard_set_3_1_1_1")) return false;
    // The inner result is ignored on purpose, so an absent 'with' clause still succeeds.
    // "char_convert on" and "char_convert on with error" both match.
    standard_set_3_1_1_1_0(b, l + 1);
    return true;
  }

  // 'with' ('error' | 'no_error')
  private static boolean standard_set_3_1_1_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "standard_set_3_1_1_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_WITH);
    // Once 'with' has been consumed, the rule requires 'error' or 'no_error'. A bare trailing
    // "with" makes this sub-rule fail.
    r = r && standard_set_3_1_1_1_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // 'error' | 'no_error'
  private static boolean standard_set_3_1_1_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "standard_set_3_1_1_1_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_ERROR);
    // This helper matches the same two tokens as standard_set_3_1_2_1_0_1 but is a separate
    // method, so an edit to one does not reach the other.
    if (!r) r = consumeToken(b, ASE_NO_ERROR);
    exit_section_(b, m, null, r);
    return r;
  }

  // 'charset' ('with' ('error' | 'no_error'))?
  private static boolean standard_set_3_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "standard_set_3_1_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_CHARSET);
    r = r && standard_set_3_1_2_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ('with' ('error' | 'no_error'))?
  private static boolean standard_set_3_1_2_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "standard_set_3_1_2_1")) return false;
    // As on the 'on' branch, the optional clause always yields true, so "char_convert charset"
    // alone is accepted.
    standard_set_3_1_2_1_0(b, l + 1);
    return true;
  }

  // 'with' ('error' | 'no_error')
  private static boolean standard_set_3_1_2_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "standard_set_3_1_2_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_WITH);
    r = r && standard_set_3_1_2_1_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // 'error' | 'no_error'
  private static boolean standard_set_3_1_2_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "standard_set_3_1_2_1_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_ERROR);
    if (!r) r = consumeToken(b, ASE_NO_ERROR);
    exit_section_(b, m, null, r);
    return r;
  }

  // 'clientname' user_reference
  private static boolean standard_set_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "standard_set_4")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_CLIENTNAME);
    // The user name is parsed as a user reference, not a plain identifier, unlike clienthostname
    // and clientapplname below.
    r = r && parseReference(b, l + 1, SQL_USER_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // 'clienthostname' identifier
  private static boolean standard_set_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "standard_set_5")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_CLIENTHOSTNAME);
    r = r && consumeIdentifier(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // 'clientapplname' identifier
  private static boolean standard_set_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "standard_set_6")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_CLIENTAPPLNAME);
    r = r && consumeIdentifier(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // 'compression' (on_off | 'default')
  private static boolean standard_set_7(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "standard_set_7")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_COMPRESSION);
    r = r && standard_set_7_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // on_off | 'default'
  private static boolean standard_set_7_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "standard_set_7_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // on_off is tried before 'default', so a token accepted by on_off is never matched as
    // 'default' here.
    r = on_off(b, l + 1);
    if (!r) r = consumeToken(b, ASE_DEFAULT);
    exit_section_(b, m, null, r);
    return r;
  }

  // 'cursor' 'rows' NUMBER 'for' cursor_reference
  private static boolean standard_set_8(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "standard_set_8")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // 'cursor' and 'rows' must both appear, in this order, before the row count. For example,
    // "cursor rows 10 for c1" matches, while "cursor 10 for c1" does not.
    r = consumeTokens(b, 0, ASE_CURSOR, ASE_ROWS);
    r = r && parseNumber(b, l + 1);
    r = r && consumeToken(b, ASE_FOR);
    // The target after 'for' is parsed as a cursor reference, so it is resolved as a cursor name.
    r = r && parseReference(b, l + 1, SQL_CURSOR_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // 'datefirst' NUMBER
  private static boolean standard_set_9(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "standard_set_9")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_DATEFIRST);
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // 'dateformat' date_format
  private static boolean standard_set_10(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "standard_set_10")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_DATEFORMAT);
    r = r && date_format(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // 'delayed_commit' (on_off | 'default')
  private static boolean standard_set_11(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "standard_set_11")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_DELAYED_COMMIT);
    r = r && standard_set_11_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // on_off | 'default'
  private static boolean standard_set_11_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "standard_set_11_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = on_off(b, l + 1);
    if (!r) r = consumeToken(b, ASE_DEFAULT);
    exit_section_(b, m, null, r);
    return r;
  }

  // 'dml_logging' ('minimal' | 'default')
  private static boolean standard_set_12(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "standard_set_12")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_DML_LOGGING);
    r = r && standard_set_12_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // 'minimal' | 'default'
  private static boolean standard_set_12_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "standard_set_12_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Only 'minimal' and 'default' are accepted here; on_off is not part of this rule.
    r = consumeToken(b, ASE_MINIMAL);
    if (!r) r = consumeToken(b, ASE_DEFAULT);
    exit_section_(b, m, null, r);
    return r;
  }

  // 'encryption' passwd_clause 'for' ('key' encryption_key_reference | 'column' column_reference)
  private static boolean standard_set_13(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "standard_set_13")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_ENCRYPTION);
    // The password clause comes from AseDdlParsing and must come before 'for'. If it fails, 'for'
    // and the target are not examined.
    r = r && passwd_clause(b, l + 1);
    r = r && consumeToken(b, ASE_FOR);
    r = r && standard_set_13_3(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // 'key' encryption_key_reference | 'column' column_reference
  private static boolean standard_set_13_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "standard_set_13_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The 'key' form is tried before the 'column' form. The two forms start with different
    // keywords, so at most one of them can match.
    r = standard_set_13_3_0(b, l + 1);
    if (!r) r = standard_set_13_3_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // 'key' encryption_key_reference
  private static boolean standard_set_13_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "standard_set_13_3_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_KEY);
    // The key name is typed as an encryption key reference, not a generic identifier.
    r = r && parseReference(b, l + 1, ASE_ENCRYPTION_KEY_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // 'column' column_reference
  private static boolean standard_set_13_3_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "standard_set_13_3_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_COLUMN);
    // A column target is parsed as a column reference.
    r = r && parseReference(b, l + 1, SQL_COLUMN_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // 'language' identifier
  private static boolean standard_set_14(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "standard_set_14")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_LANGUAGE);
    r = r && consumeIdentifier(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // 'lock' ('wait' NUMBER? | 'nowait')
  private static boolean standard_set_15(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "standard_set_15")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_LOCK);
    r = r && standard_set_15_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // 'wait' NUMBER? | 'nowait'
  private static boolean standard_set_15_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "standard_set_15_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The 'wait' branch is tried first, and it succeeds even with no number. This means "lock
    // wait" and "lock wait 5" both match, and 'nowait' is reached only when 'wait' is absent.
    r = standard_set_15_1_0(b, l + 1);
    if (!r) r = consumeToken(b, ASE_NOWAIT);
    exit_section_(b, m, null, r);
    return r;
  }

  // 'wait' NUMBER?
  private static boolean standard_set_15_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "standard_set_15_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_WAIT);
    r = r && standard_set_15_1_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // NUMBER?
  private static boolean standard_set_15_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "standard_set_15_1_0_1")) return false;
    // The number is optional, so a failed parseNumber still lets the rule return true.
    parseNumber(b, l + 1);
    return true;
  }

  // 'materialized_view_optimization' ('disable' | 'fresh' | 'stale')
  private static boolean standard_set_16(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "standard_set_16")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_MATERIALIZED_VIEW_OPTIMIZATION);
    r = r && standard_set_16_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // 'disable' | 'fresh' | 'stale'
  private static boolean standard_set_16_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "standard_set_16_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_DISABLE);
    if (!r) r = consumeToken(b, ASE_FRESH);
    if (!r) r = consumeToken(b, ASE_STALE);
    exit_section_(b, m, null, r);
    return r;
  }

  // 'option' option_show ('normal' | 'brief' | 'long' | 'on' | 'off')
  private static boolean standard_set_18(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "standard_set_18")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_OPTION);
    // option_show must match before the mode keyword. For example, in "option <show> brief", a
    // failure in option_show stops the rule before any mode is checked.
    r = r && option_show(b, l + 1);
    r = r && standard_set_18_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // 'normal' | 'brief' | 'long' | 'on' | 'off'
  private static boolean standard_set_18_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "standard_set_18_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // There are five alternatives, tried in order, and the first match ends the choice. 'on' and
    // 'off' are checked only after 'normal', 'brief' and 'long'.
    r = consumeToken(b, ASE_NORMAL);
    if (!r) r = consumeToken(b, ASE_BRIEF);
    if (!r) r = consumeToken(b, ASE_LONG);
    if (!r) r = consumeToken(b, ASE_ON);
    if (!r) r = consumeToken(b, ASE_OFF);
    exit_section_(b, m, null, r);
    return r;
  }

  // 'parallel_degree' NUMBER
  private static boolean standard_set_20(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "standard_set_20")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_PARALLEL_DEGREE);
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // 'plan' standard_set_21_1
  private static boolean standard_set_21(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "standard_set_21")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // 'plan' must come first. Everything after it is left to standard_set_21_1.
    r = consumeToken(b, ASE_PLAN);
    r = r && standard_set_21_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

}
