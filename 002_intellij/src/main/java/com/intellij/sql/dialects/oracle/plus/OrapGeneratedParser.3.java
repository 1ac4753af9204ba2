package com.intellij.sql.dialects.oracle.plus;
import com.intellij.lang.LightPsiParser;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.PsiParser;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.oracle.plus.OrapGeneratedParserUtil.*;
import static com.intellij.sql.dialects.oracle.plus.OrapTypes.*;

public class OrapGeneratedParser implements PsiParser, LightPsiParser {
  /**
   * One shared, stateless instance lets consumeAllTokensUpTo call non_separator as a callback. It
   * adds one to the depth, so recursion_guard_ counts that nesting too.
   */
  final static GeneratedParserUtilBase.Parser non_separator_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return non_separator(b, l + 1);
    }
  };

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

}
