package com.intellij.sql.dialects.mysql;

import com.intellij.lang.PsiBuilder;

import static com.intellij.sql.dialects.SqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.mysql.MysqlTypes.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.*;

/**
 * Pieces of the MySQL SHOW statement grammar. Each method parses one alternative or optional part.
 * It returns false without consuming input when the nesting depth l trips recursion_guard_, so
 * every nested call passes l + 1.
 */
@SuppressWarnings({"SpellCheckingInspection", "unused", "Duplicates"})
public class MysqlOtherParsing {
  private static boolean show_statement_1_23_1_0_1_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "show_statement_1_23_1_0_1_0_0")) return false;
    PsiBuilder.Marker m = enter_section_(b, l, 8);
    boolean r;
    r = consumeToken(b, MYSQL_CURRENT_USER);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  private static boolean show_statement_1_23_1_0_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "show_statement_1_23_1_0_1_0")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r;
    r = show_statement_1_23_1_0_1_0_0(b, l + 1);
    // Runs only if CURRENT_USER was consumed, because && stops the chain at the first failed step.
    r = r && parseSimpleRefOrFunction(b, l + 1, null);
    // On failure exit_section_ drops the marker, so the caller's next alternative starts from the
    // same token.
    exit_section_(b, m, null, r);
    return r;
  }

  // The CURRENT_USER form is tried first, and a plain user reference is the fallback. Swapping the
  // order would let the reference parser see that input before the keyword form gets a chance.
  private static boolean show_statement_1_23_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "show_statement_1_23_1_0_1")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r;
    r = show_statement_1_23_1_0_1_0(b, l + 1);
    if (!r) r = parseReference(b, l + 1, SQL_USER_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // INDEX, INDEXES and KEYS are interchangeable here. The first token that matches is taken.
  private static boolean show_statement_1_24_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "show_statement_1_24_0")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, MYSQL_INDEX);
    if (!r) r = consumeToken(b, MYSQL_INDEXES);
    if (!r) r = consumeToken(b, MYSQL_KEYS);
    exit_section_(b, m, null, r);
    return r;
  }

  // Optional WHERE clause: the inner result is ignored and true is always returned, so a missing
  // or unparsable clause does not fail SHOW INDEX.
  private static boolean show_statement_1_24_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "show_statement_1_24_4")) return false;
    MysqlDmlParsing.where_clause(b, l + 1);
    return true;
  }

  // The keyword, FROM/IN and the table reference are all required, in this order. Any one missing
  // fails and rolls back the whole alternative.
  private static boolean show_statement_1_24(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "show_statement_1_24")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r;
    r = show_statement_1_24_0(b, l + 1);
    r = r && from_in(b, l + 1);
    r = r && parseReference(b, l + 1, SQL_TABLE_REFERENCE);
    r = r && schema_option_opt(b, l + 1);
    r = r && show_statement_1_24_4(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // OPEN and TABLES must both appear, in this order, before the optional schema and the LIKE/WHERE
  // filter.
  private static boolean show_statement_1_26(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "show_statement_1_26")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r;
    r = consumeTokens(b, 0, MYSQL_OPEN, MYSQL_TABLES);
    r = r && schema_option_opt(b, l + 1);
    r = r && like_or_where(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean show_statement_1_28(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "show_statement_1_28")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r;
    r = consumeTokens(b, 0, MYSQL_PROCEDURE, MYSQL_STATUS);
    r = r && like_or_where(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // "PROCEDURE CODE" needs a procedure reference. Without one the alternative fails and the tokens
  // are given back.
  private static boolean show_statement_1_29(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "show_statement_1_29")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r;
    r = consumeTokens(b, 0, MYSQL_PROCEDURE, MYSQL_CODE);
    r = r && parseReference(b, l + 1, SQL_PROCEDURE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // FULL is optional, so both "PROCESSLIST" and "FULL PROCESSLIST" parse.
  private static boolean show_statement_1_31_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "show_statement_1_31_0")) return false;
    consumeToken(b, MYSQL_FULL);
    return true;
  }

  private static boolean show_statement_1_31(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "show_statement_1_31")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r;
    r = show_statement_1_31_0(b, l + 1);
    r = r && consumeToken(b, MYSQL_PROCESSLIST);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean show_statement_1_32_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "show_statement_1_32_2_0")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r;
    r = consumeTokens(b, 0, MYSQL_FOR, MYSQL_QUERY);
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // Optional "FOR QUERY n". If FOR is present but the rest does not match, the inner section is
  // rolled back and FOR is left for the caller.
  private static boolean show_statement_1_32_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "show_statement_1_32_2")) return false;
    show_statement_1_32_2_0(b, l + 1);
    return true;
  }

  private static boolean show_statement_1_32_3_0_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "show_statement_1_32_3_0_2_0")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, MYSQL_OFFSET);
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean show_statement_1_32_3_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "show_statement_1_32_3_0_2")) return false;
    show_statement_1_32_3_0_2_0(b, l + 1);
    return true;
  }

  private static boolean show_statement_1_32_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "show_statement_1_32_3_0")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, MYSQL_LIMIT);
    r = r && parseNumber(b, l + 1);
    r = r && show_statement_1_32_3_0_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // Optional "LIMIT n [OFFSET m]". OFFSET is only looked for after a LIMIT with its number, so
  // "OFFSET 5" alone is not accepted here.
  private static boolean show_statement_1_32_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "show_statement_1_32_3")) return false;
    show_statement_1_32_3_0(b, l + 1);
    return true;
  }

  // PROFILE needs a type list. Then FOR QUERY and LIMIT follow in that fixed order, each optional.
  // For example, "PROFILE CPU FOR QUERY 2 LIMIT 1 OFFSET 3" parses fully.
  private static boolean show_statement_1_32(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "show_statement_1_32")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, MYSQL_PROFILE);
    r = r && profile_type_list(b, l + 1);
    r = r && show_statement_1_32_2(b, l + 1);
    r = r && show_statement_1_32_3(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean show_statement_1_34_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "show_statement_1_34_2_0")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, MYSQL_IN);
    r = r && parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean show_statement_1_34_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "show_statement_1_34_2")) return false;
    show_statement_1_34_2_0(b, l + 1);
    return true;
  }

  private static boolean show_statement_1_34_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "show_statement_1_34_3_0")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, MYSQL_FROM);
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean show_statement_1_34_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "show_statement_1_34_3")) return false;
    show_statement_1_34_3_0(b, l + 1);
    return true;
  }

  private static boolean show_statement_1_34_4_0_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "show_statement_1_34_4_0_2_0")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, MYSQL_COMMA);
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // The ", m" after LIMIT n is optional. This gives "LIMIT 10, 5" as well as "LIMIT 10".
  private static boolean show_statement_1_34_4_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "show_statement_1_34_4_0_2")) return false;
    show_statement_1_34_4_0_2_0(b, l + 1);
    return true;
  }

  private static boolean show_statement_1_34_4_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "show_statement_1_34_4_0")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, MYSQL_LIMIT);
    r = r && parseNumber(b, l + 1);
    r = r && show_statement_1_34_4_0_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean show_statement_1_34_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "show_statement_1_34_4")) return false;
    show_statement_1_34_4_0(b, l + 1);
    return true;
  }

  // "RELAYLOG EVENTS" followed by optional IN 'name', FROM n and LIMIT parts. These are only
  // recognised in this order, because each optional step is tried once.
  private static boolean show_statement_1_34(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "show_statement_1_34")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r;
    r = consumeTokens(b, 0, MYSQL_RELAYLOG, MYSQL_EVENTS);
    r = r && show_statement_1_34_2(b, l + 1);
    r = r && show_statement_1_34_3(b, l + 1);
    r = r && show_statement_1_34_4(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean show_statement_1_36_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "show_statement_1_36_2")) return false;
    consumeToken(b, MYSQL_NONBLOCKING);
    return true;
  }

  private static boolean show_statement_1_36_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "show_statement_1_36_3_0")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r;
    r = consumeTokens(b, 0, MYSQL_FOR, MYSQL_CHANNEL);
    r = r && consumeIdentifier(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean show_statement_1_36_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "show_statement_1_36_3")) return false;
    show_statement_1_36_3_0(b, l + 1);
    return true;
  }

  // "SLAVE STATUS [NONBLOCKING] [FOR CHANNEL id]". The channel name must be an identifier.
  private static boolean show_statement_1_36(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "show_statement_1_36")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r;
    r = consumeTokens(b, 0, MYSQL_SLAVE, MYSQL_STATUS);
    r = r && show_statement_1_36_2(b, l + 1);
    r = r && show_statement_1_36_3(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // GLOBAL/SESSION is optional. The wrapper ignores global_session's result, so plain STATUS also
  // matches.
  private static boolean show_statement_1_37_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "show_statement_1_37_0")) return false;
    global_session(b, l + 1);
    return true;
  }

  private static boolean show_statement_1_37(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "show_statement_1_37")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r;
    r = show_statement_1_37_0(b, l + 1);
    r = r && consumeToken(b, MYSQL_STATUS);
    r = r && like_or_where(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean show_statement_1_38(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "show_statement_1_38")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r;
    r = consumeTokens(b, 0, MYSQL_TABLE, MYSQL_STATUS);
    r = r && schema_option_opt(b, l + 1);
    r = r && like_or_where(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // Optional FULL before TABLES, parsed the same way as for PROCESSLIST.
  private static boolean show_statement_1_39_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "show_statement_1_39_0")) return false;
    consumeToken(b, MYSQL_FULL);
    return true;
  }

  private static boolean show_statement_1_39(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "show_statement_1_39")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r;
    r = show_statement_1_39_0(b, l + 1);
    r = r && consumeToken(b, MYSQL_TABLES);
    r = r && schema_option_opt(b, l + 1);
    r = r && like_or_where(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean show_statement_1_40(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "show_statement_1_40")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, MYSQL_TRIGGERS);
    r = r && schema_option_opt(b, l + 1);
    r = r && like_or_where(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // Same optional GLOBAL/SESSION prefix, this time for VARIABLES.
  private static boolean show_statement_1_41_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "show_statement_1_41_0")) return false;
    global_session(b, l + 1);
    return true;
  }

  private static boolean show_statement_1_41(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "show_statement_1_41")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r;
    r = show_statement_1_41_0(b, l + 1);
    r = r && consumeToken(b, MYSQL_VARIABLES);
    r = r && like_or_where(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // WARNINGS followed by an optional tail. show_statement_1_42_1 always returns true, so bare
  // "WARNINGS" succeeds.
  private static boolean show_statement_1_42(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "show_statement_1_42")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, MYSQL_WARNINGS);
    r = r && show_statement_1_42_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // The tail's result is discarded on purpose. Only WARNINGS itself decides whether this
  // alternative matches.
  private static boolean show_statement_1_42_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "show_statement_1_42_1")) return false;
    show_statement_1_42_1_0(b, l + 1);
    return true;
  }

}
