package com.intellij.sql.dialects.postgres;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.postgres.PgGeneratedParserUtil.*;
import static com.intellij.sql.dialects.postgres.PgTypes.*;

public class PgOtherParsing {
  /**
   * These shared Parser instances adapt rule methods for use by list and lazy-block helpers,
   * raising the recursion level by one on each call.
   */
  static final Parser anonymous_parameter_definition_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return anonymous_parameter_definition(b, l+1);
    }
  };
  static final Parser copy_option_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return copy_option(b, l+1);
    }
  };
  static final Parser do_statement_1_0_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return do_statement_1_0(b, l+1);
    }
  };

  // WITH? (option_list | copy_options_prev*)
  private static boolean copy_with_options_1(PsiBuilder b, int l, Parser _force_part) {
    if (!recursion_guard_(b, l, "copy_with_options_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = copy_with_options_1_0(b, l + 1);
    r = r && copy_with_options_1_1(b, l + 1, _force_part);
    exit_section_(b, m, null, r);
    return r;
  }
  
  // WITH?
  private static boolean copy_with_options_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "copy_with_options_1_0")) return false;
    consumeToken(b, PG_WITH);
    return true;
  }
  
  private static boolean copy_with_options_1_1(PsiBuilder b, int l, Parser _force_part) {
    if (!recursion_guard_(b, l, "copy_with_options_1_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = PgGeneratedParser.p_list(b, l + 1, copy_option_parser_);
    // A parenthesized option list is tried before the bare option form. Since the bare form may
    // match nothing, this alternative always succeeds, so the WITH clause never fails after the
    // optional WITH.
    if (!r) r = copy_with_options_1_1_1(b, l + 1, _force_part);
    exit_section_(b, m, null, r);
    return r;
  }
  
  // copy_options_prev*
  private static boolean copy_with_options_1_1_1(PsiBuilder b, int l, Parser _force_part) {
    if (!recursion_guard_(b, l, "copy_with_options_1_1_1")) return false;
    int c = current_position_(b);
    while (true) {
      if (!copy_options_prev(b, l + 1, _force_part)) break;
      // This guards against an endless loop if copy_options_prev succeeds without moving the
      // position; zero matches are still accepted, because the method always returns true.
      if (!empty_element_parsed_guard_(b, "copy_with_options_1_1_1", c)) break;
      c = current_position_(b);
    }
    return true;
  }
  
  /* ********************************************************** */
  // PREPARE reference anonymous_parameter_definition? prepared_query_clause
  public static boolean create_prepared_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_prepared_statement")) return false;
    if (!nextTokenIs(b, PG_PREPARE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, PG_CREATE_PREPARED_STATEMENT, null);
    r = consumeToken(b, PG_PREPARE);
    r = r && parseReference(b, l + 1, PostgresElementTypes.Extra.PG_STATEMENT_REFERENCE);
    p = r; // pin = 2
    // report_error_ lets a failure in the parameter list be recorded and parsing go on to the
    // query clause; because that list is optional and always returns true, only
    // prepared_query_clause can really fail here.
    r = r && report_error_(b, create_prepared_statement_2(b, l + 1));
    // The pin is set only after the name parses, so an unfinished PREPARE such as "PREPARE q"
    // still yields a PG_CREATE_PREPARED_STATEMENT node with an error, rather than being rolled
    // back for another rule to try.
    r = p && prepared_query_clause(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }
  
  // anonymous_parameter_definition?
  private static boolean create_prepared_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_prepared_statement_2")) return false;
    PgGeneratedParser.p_list(b, l + 1, anonymous_parameter_definition_parser_);
    return true;
  }
  
  /* ********************************************************** */
  // SAVEPOINT reference
  public static boolean create_savepoint_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_savepoint_statement")) return false;
    if (!nextTokenIs(b, PG_SAVEPOINT)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_SAVEPOINT);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_SAVEPOINT_REFERENCE);
    // This uses a plain section without a pin, so a SAVEPOINT without a name rolls back completely
    // and produces no statement node.
    exit_section_(b, m, PG_CREATE_SAVEPOINT_STATEMENT, r);
    return r;
  }
  
  /* ********************************************************** */
  // cursor_direction_common
  //    | RELATIVE Q_NUMBER
  //    | PRIOR
  //    | FIRST
  //    | LAST
  //    | ABSOLUTE Q_NUMBER
  //    | BACKWARD [ Q_NUMBER | ALL ]
  //    |  Q_NUMBER
  static boolean cursor_direction(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "cursor_direction")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The order matters. cursor_direction_common is tried first because it also takes ALL, and the
    // bare number is tried last so that keyword forms such as "RELATIVE 5" are not split into a
    // lone number.
    r = cursor_direction_common(b, l + 1);
    if (!r) r = cursor_direction_1(b, l + 1);
    if (!r) r = consumeToken(b, PG_PRIOR);
    if (!r) r = consumeToken(b, PG_FIRST);
    if (!r) r = consumeToken(b, PG_LAST);
    if (!r) r = cursor_direction_5(b, l + 1);
    if (!r) r = cursor_direction_6(b, l + 1);
    if (!r) r = parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }
  
  // RELATIVE Q_NUMBER
  private static boolean cursor_direction_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "cursor_direction_1")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, PG_RELATIVE);
    // The pin is set on RELATIVE, so "RELATIVE" with no number still counts as this alternative
    // with an error, and the later alternatives in cursor_direction are not tried.
    p = r; // pin = 1
    r = r && parseNumber(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }
  
  // ABSOLUTE Q_NUMBER
  private static boolean cursor_direction_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "cursor_direction_5")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, PG_ABSOLUTE);
    // As with RELATIVE, a dangling ABSOLUTE is kept and reported rather than falling through to
    // the bare-number alternative.
    p = r; // pin = 1
    r = r && parseNumber(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }
  
  // BACKWARD [ Q_NUMBER | ALL ]
  private static boolean cursor_direction_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "cursor_direction_6")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, PG_BACKWARD);
    // BACKWARD pins the alternative; its count is optional, so plain "BACKWARD" parses cleanly.
    p = r; // pin = 1
    r = r && cursor_direction_6_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }
  
  // [ Q_NUMBER | ALL ]
  private static boolean cursor_direction_6_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "cursor_direction_6_1")) return false;
    cursor_direction_6_1_0(b, l + 1);
    return true;
  }
  
  // Q_NUMBER | ALL
  private static boolean cursor_direction_6_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "cursor_direction_6_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // ALL is checked before the number, but the two cannot overlap, so this order is only a
    // preference.
    r = consumeToken(b, PG_ALL);
    if (!r) r = parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }
  
  /* ********************************************************** */
  // NEXT | ALL | FORWARD [ Q_NUMBER | ALL ]
  static boolean cursor_direction_common(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "cursor_direction_common")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_NEXT);
    if (!r) r = consumeToken(b, PG_ALL);
    if (!r) r = cursor_direction_common_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }
  
  // FORWARD [ Q_NUMBER | ALL ]
  private static boolean cursor_direction_common_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "cursor_direction_common_2")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, PG_FORWARD);
    // FORWARD pins the alternative; "FORWARD", "FORWARD 3" and "FORWARD ALL" are all accepted.
    p = r; // pin = 1
    r = r && cursor_direction_common_2_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }
  
  // [ Q_NUMBER | ALL ]
  private static boolean cursor_direction_common_2_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "cursor_direction_common_2_1")) return false;
    cursor_direction_common_2_1_0(b, l + 1);
    return true;
  }
  
  // Q_NUMBER | ALL
  private static boolean cursor_direction_common_2_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "cursor_direction_common_2_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_ALL);
    if (!r) r = parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }
  
  /* ********************************************************** */
  // DEALLOCATE PREPARE? (ALL | reference)
  public static boolean deallocate_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "deallocate_statement")) return false;
    if (!nextTokenIs(b, PG_DEALLOCATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, PG_DEALLOCATE_STATEMENT, null);
    r = consumeToken(b, PG_DEALLOCATE);
    r = r && deallocate_statement_1(b, l + 1);
    // The pin comes after the optional PREPARE, which always succeeds, so it holds as soon as
    // DEALLOCATE is consumed; a missing ALL or name still yields a PG_DEALLOCATE_STATEMENT node
    // with an error.
    p = r; // pin = 2
    r = r && deallocate_statement_2(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }
  
  // PREPARE?
  private static boolean deallocate_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "deallocate_statement_1")) return false;
    consumeToken(b, PG_PREPARE);
    return true;
  }
  
  // ALL | reference
  private static boolean deallocate_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "deallocate_statement_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_ALL);
    if (!r) r = parseReference(b, l + 1, PostgresElementTypes.Extra.PG_STATEMENT_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }
  
  /* ********************************************************** */
  // DECLARE reference [ POSTGRES_ BINARY? INSENSITIVE? no_scroll? ]
  //                 CURSOR [ POSTGRES_ with_without HOLD ]
  //                 FOR (top_query_expression | POSTGRES_ values_expression)
  public static boolean declare_cursor_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "declare_cursor_statement")) return false;
    if (!nextTokenIs(b, PG_DECLARE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, PG_DECLARE_CURSOR_STATEMENT, null);
    r = consumeToken(b, PG_DECLARE);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_CURSOR_REFERENCE);
    // Once the cursor name parses, the statement is committed; each later step runs under "p &&"
    // instead of "r &&", so a missing CURSOR or FOR is reported but parsing still reaches the
    // query that follows.
    p = r; // pin = 2
    r = r && report_error_(b, declare_cursor_statement_2(b, l + 1));
    r = p && report_error_(b, consumeToken(b, PG_CURSOR)) && r;
    r = p && report_error_(b, declare_cursor_statement_4(b, l + 1)) && r;
    r = p && report_error_(b, consumeToken(b, PG_FOR)) && r;
    r = p && declare_cursor_statement_6(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }
  
  // [ POSTGRES_ BINARY? INSENSITIVE? no_scroll? ]
  private static boolean declare_cursor_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "declare_cursor_statement_2")) return false;
    declare_cursor_statement_2_0(b, l + 1);
    return true;
  }
  
  // POSTGRES_ BINARY? INSENSITIVE? no_scroll?
  private static boolean declare_cursor_statement_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "declare_cursor_statement_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Every modifier in this bracket is gated on the Postgres dialect check; if that check fails,
    // the whole optional group is skipped and CURSOR must follow the name directly.
    r = PgGeneratedParser.isPostgres(b, l + 1);
    r = r && declare_cursor_statement_2_0_1(b, l + 1);
    r = r && declare_cursor_statement_2_0_2(b, l + 1);
    r = r && declare_cursor_statement_2_0_3(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }
  
  // BINARY?
  private static boolean declare_cursor_statement_2_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "declare_cursor_statement_2_0_1")) return false;
    consumeToken(b, PG_BINARY);
    return true;
  }
  
  // INSENSITIVE?
  private static boolean declare_cursor_statement_2_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "declare_cursor_statement_2_0_2")) return false;
    consumeToken(b, PG_INSENSITIVE);
    return true;
  }
  
  // no_scroll?
  private static boolean declare_cursor_statement_2_0_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "declare_cursor_statement_2_0_3")) return false;
    PgPlParsing.no_scroll(b, l + 1);
    return true;
  }
  
  // [ POSTGRES_ with_without HOLD ]
  private static boolean declare_cursor_statement_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "declare_cursor_statement_4")) return false;
    declare_cursor_statement_4_0(b, l + 1);
    return true;
  }
  
  // POSTGRES_ with_without HOLD
  private static boolean declare_cursor_statement_4_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "declare_cursor_statement_4_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // WITH HOLD or WITHOUT HOLD is accepted only under the Postgres dialect check; if any part
    // fails, the section rolls back and the clause is treated as absent.
    r = PgGeneratedParser.isPostgres(b, l + 1);
    r = r && with_without(b, l + 1);
    r = r && consumeToken(b, PG_HOLD);
    exit_section_(b, m, null, r);
    return r;
  }
  
  // top_query_expression | POSTGRES_ values_expression
  private static boolean declare_cursor_statement_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "declare_cursor_statement_6")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // A full query expression is tried first; a bare VALUES list is the fallback, and only under
    // the Postgres check.
    r = PgDmlParsing.top_query_expression(b, l + 1);
    if (!r) r = declare_cursor_statement_6_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }
  
  // POSTGRES_ values_expression
  private static boolean declare_cursor_statement_6_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "declare_cursor_statement_6_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = PgGeneratedParser.isPostgres(b, l + 1);
    r = r && PgDmlParsing.values_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }
  
  /* ********************************************************** */
  // DISCARD ( ALL | PLANS | TEMPORARY | TEMP )
  public static boolean discard_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "discard_statement")) return false;
    if (!nextTokenIs(b, PG_DISCARD)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_DISCARD);
    r = r && discard_statement_1(b, l + 1);
    // Without a pin, DISCARD followed by anything other than the four keywords rolls back and
    // leaves no PG_DISCARD_STATEMENT node.
    exit_section_(b, m, PG_DISCARD_STATEMENT, r);
    return r;
  }
  
  // ALL | PLANS | TEMPORARY | TEMP
  private static boolean discard_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "discard_statement_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_ALL);
    if (!r) r = consumeToken(b, PG_PLANS);
    if (!r) r = consumeToken(b, PG_TEMPORARY);
    if (!r) r = consumeToken(b, PG_TEMP);
    exit_section_(b, m, null, r);
    return r;
  }
  
  /* ********************************************************** */
  // DO [ LANGUAGE lang_name | code_block ] // (...)+
  public static boolean do_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "do_statement")) return false;
    if (!nextTokenIs(b, PG_DO)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, PG_DO_STATEMENT, null);
    r = consumeToken(b, PG_DO);
    p = r; // pin = 1
    // The DO body is handed to the lazy code-block parser, so the parenthesized LANGUAGE or code
    // block parts are parsed through do_statement_1_0_parser_ and not inline here.
    r = r && parseCodeBlockLazy(b, l + 1, do_statement_1_0_parser_);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }
  
  // (...)+
  private static boolean do_statement_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "do_statement_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = do_statement_1_0_0(b, l + 1);
    int c = current_position_(b);
    // The loop runs only if the first element matched, which gives the "one or more" rule; an
    // empty DO body fails this rule.
    while (r) {
      if (!do_statement_1_0_0(b, l + 1)) break;
      // This stops the loop when an element succeeds without consuming input, which would
      // otherwise spin forever on the same position.
      if (!empty_element_parsed_guard_(b, "do_statement_1_0", c)) break;
      c = current_position_(b);
    }
    exit_section_(b, m, null, r);
    return r;
  }
  
  // LANGUAGE lang_name | code_block
  private static boolean do_statement_1_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "do_statement_1_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = language_spec(b, l + 1);
    // A LANGUAGE clause is tried before the code body, so a body is never mistaken for a language
    // name.
    if (!r) r = parseCodeBodyImmediately(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }
  
  /* ********************************************************** */
  // END followed by end_statement_1
  public static boolean end_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "end_statement")) return false;
    if (!nextTokenIs(b, PG_END)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_END);
    // The END node is built only if end_statement_1 also succeeds; otherwise the consumed END is
    // rolled back.
    r = r && end_statement_1(b, l + 1);
    exit_section_(b, m, PG_END_STATEMENT, r);
    return r;
  }
  
}
