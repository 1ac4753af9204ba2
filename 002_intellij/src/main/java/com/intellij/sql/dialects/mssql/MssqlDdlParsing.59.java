package com.intellij.sql.dialects.mssql;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.psi.tree.IElementType;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.mssql.MssqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.mssql.MssqlTypes.*;

public class MssqlDdlParsing {
  /**
   * Wraps the rule so meta-rules such as `p_inner_list` can take it as an argument; the level is
   * raised by one, as for a direct call.
   */
  final static GeneratedParserUtilBase.Parser grid_density_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return grid_density(b, l + 1);
    }
  };
  final static GeneratedParserUtilBase.Parser table_option_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return table_option(b, l + 1);
    }
  };
  final static GeneratedParserUtilBase.Parser trigger_option_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return trigger_option(b, l + 1);
    }
  };

  /**
   * (FILTER_PREDICATE ('=' (NULL | string)))
   * | table_migration_state
   */
  public static boolean table_stretch_option(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_stretch_option")) return false;
    // A fast reject on the next token avoids opening a section and supplies the expected-token
    // message.
    if (!nextTokenIs(b, "<table stretch option>", new IElementType[]{MSSQL_FILTER_PREDICATE, MSSQL_MIGRATION_STATE})) return false;
    Marker m = enter_section_(b, l, _NONE_, MSSQL_TABLE_STRETCH_OPTION, "<table stretch option>");
    boolean r;
    r = table_stretch_option_0(b, l + 1);
    // Reached only when the first branch did not reach its pin, so no tokens were consumed.
    if (!r) r = table_migration_state(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }


  // FILTER_PREDICATE ('=' (NULL | string))
  private static boolean table_stretch_option_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_stretch_option_0")) return false;
    boolean r = false;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeTokens(b, 1, new IElementType[]{MSSQL_FILTER_PREDICATE, MSSQL_OP_EQ});
    // Pinned after FILTER_PREDICATE '='. From here on this branch returns true even if the value
    // is missing, so `table_migration_state` is not tried for input that starts with
    // FILTER_PREDICATE.
    boolean p = r; // pin = 1
    r = r && table_stretch_option_0_2(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // NULL | string
  private static boolean table_stretch_option_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_stretch_option_0_2")) return false;
    boolean r = false;
    Marker m = enter_section_(b);
    r = consumeToken(b, MSSQL_NULL);
    if (!r) r = parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * 'WITH' p_list(table_option)
   */
  static boolean table_with_options_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_with_options_clause")) return false;
    if (!nextTokenIs(b, MSSQL_WITH)) return false;
    boolean r = false;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, MSSQL_WITH);
    // A WITH not followed by valid options still returns true, with an error, so callers do not
    // reinterpret the WITH.
    boolean p = r; // pin = 1
    r = r && MssqlGeneratedParser.p_list(b, l + 1, table_option_parser_);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * LISTENER_PORT '=' NUMBER
   * | LISTENER_IP '=' (ALL | '(' (ip6 | ip4) ')')
   */
  static boolean tcp_option(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "tcp_option")) return false;
    if (!nextTokenIs(b, "", new IElementType[]{MSSQL_LISTENER_IP, MSSQL_LISTENER_PORT})) return false;
    boolean r = false;
    Marker m = enter_section_(b);
    r = tcp_option_0(b, l + 1);
    if (!r) r = tcp_option_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // LISTENER_PORT '=' NUMBER
  private static boolean tcp_option_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "tcp_option_0")) return false;
    boolean r = false;
    Marker m = enter_section_(b);
    // Pin 0 means nothing is committed. A bare LISTENER_PORT without '=' NUMBER rolls back fully,
    // so `tcp_option_1` can still be tried.
    r = consumeTokens(b, 0, new IElementType[]{MSSQL_LISTENER_PORT, MSSQL_OP_EQ});
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // LISTENER_IP '=' (ALL | '(' (ip6 | ip4) ')')
  private static boolean tcp_option_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "tcp_option_1")) return false;
    boolean r = false;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, new IElementType[]{MSSQL_LISTENER_IP, MSSQL_OP_EQ});
    r = r && tcp_option_1_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ALL | '(' (IP6 | IP4) ')'
  private static boolean tcp_option_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "tcp_option_1_2")) return false;
    boolean r = false;
    Marker m = enter_section_(b);
    r = consumeToken(b, MSSQL_ALL);
    if (!r) r = tcp_option_1_2_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // '(' (IP6 | IP4) ')'
  private static boolean tcp_option_1_2_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "tcp_option_1_2_1")) return false;
    boolean r = false;
    Marker m = enter_section_(b);
    r = consumeToken(b, MSSQL_LEFT_PAREN);
    r = r && tcp_option_1_2_1_1(b, l + 1);
    r = r && consumeToken(b, MSSQL_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  // IP6 | IP4
  private static boolean tcp_option_1_2_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "tcp_option_1_2_1_1")) return false;
    boolean r = false;
    Marker m = enter_section_(b);
    // The first success wins. A failed `ip6` attempt is rolled back by its own section before
    // `ip4` is tried.
    r = ip6(b, l + 1);
    if (!r) r = ip4(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * GRIDS '=' '(' (p_inner_list(grid_density) | density ',' density ',' density ',' density) ')'
   * | CELLS_PER_OBJECT '=' NUMBER
   */
  static boolean tesselation_parameters(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "tesselation_parameters")) return false;
    if (!nextTokenIs(b, "", new IElementType[]{MSSQL_CELLS_PER_OBJECT, MSSQL_GRIDS})) return false;
    boolean r = false;
    Marker m = enter_section_(b);
    r = tesselation_parameters_0(b, l + 1);
    if (!r) r = tesselation_parameters_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // GRIDS '=' '(' (p_inner_list(grid_density) | density ',' density ',' density ',' density) ')'
  private static boolean tesselation_parameters_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "tesselation_parameters_0")) return false;
    boolean r = false;
    Marker m = enter_section_(b, l, _NONE_);
    // Committed once GRIDS '=' '(' are all seen; an unmatched start falls through to
    // CELLS_PER_OBJECT.
    r = consumeTokens(b, 1, new IElementType[]{MSSQL_GRIDS, MSSQL_OP_EQ, MSSQL_LEFT_PAREN});
    boolean p = r; // pin = 1
    r = r && report_error_(b, tesselation_parameters_0_3(b, l + 1));
    // The closing parenthesis is still attempted after a failed inner list, because only `p` gates
    // it; the inner result is folded in last so that ')' is consumed and the error stays inside
    // the parentheses.
    r = p && consumeToken(b, MSSQL_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // p_inner_list(grid_density) | density ',' density ',' density ',' density
  private static boolean tesselation_parameters_0_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "tesselation_parameters_0_3")) return false;
    boolean r = false;
    Marker m = enter_section_(b);
    // The list of grid_density items is tried first; the four bare densities are only a fallback.
    r = MssqlGeneratedParser.p_inner_list(b, l + 1, grid_density_parser_);
    if (!r) r = tesselation_parameters_0_3_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // density ',' density ',' density ',' density
  private static boolean tesselation_parameters_0_3_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "tesselation_parameters_0_3_1")) return false;
    boolean r = false;
    Marker m = enter_section_(b, l, _NONE_);
    r = density(b, l + 1);
    boolean p = r; // pin = 1
    r = r && report_error_(b, consumeToken(b, MSSQL_COMMA));
    // Once the first density matches, every later step runs even if an earlier one failed. Each
    // missing comma or density is reported, and parsing carries on instead of rolling back.
    r = p && report_error_(b, density(b, l + 1)) && r;
    r = p && report_error_(b, consumeToken(b, MSSQL_COMMA)) && r;
    r = p && report_error_(b, density(b, l + 1)) && r;
    r = p && report_error_(b, consumeToken(b, MSSQL_COMMA)) && r;
    // The last density is not wrapped in `report_error_`, so its failure is left to the section
    // exit to report.
    r = p && density(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // CELLS_PER_OBJECT '=' NUMBER
  private static boolean tesselation_parameters_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "tesselation_parameters_1")) return false;
    boolean r = false;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeTokens(b, 1, new IElementType[]{MSSQL_CELLS_PER_OBJECT, MSSQL_OP_EQ});
    boolean p = r; // pin = 1
    r = r && parseNumber(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * TEXTIMAGE_ON (DEFAULT | filegroup_reference)
   */
  public static boolean textimage_on_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "textimage_on_clause")) return false;
    if (!nextTokenIs(b, MSSQL_TEXTIMAGE_ON)) return false;
    boolean r = false;
    Marker m = enter_section_(b, l, _NONE_, MSSQL_TEXTIMAGE_ON_CLAUSE, null);
    r = consumeToken(b, MSSQL_TEXTIMAGE_ON);
    boolean p = r; // pin = 1
    r = r && textimage_on_clause_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // DEFAULT | filegroup_reference
  private static boolean textimage_on_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "textimage_on_clause_1")) return false;
    boolean r = false;
    Marker m = enter_section_(b);
    // DEFAULT is matched as a keyword before any filegroup reference is tried.
    r = consumeToken(b, MSSQL_DEFAULT);
    if (!r) r = parseReference(b, l + 1, MssqlElementTypes.Extra.MSSQL_FILEGROUP_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * TO
   */
  static boolean to(PsiBuilder b, int l) {
    // A single token consume has nothing to roll back, so no guard or section is needed.
    boolean r = consumeToken(b, MSSQL_TO);
    return r;
  }

  /**
   * 'TO'
   * | 'FROM'
   */
  static boolean to_from(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "to_from")) return false;
    if (!nextTokenIs(b, "", new IElementType[]{MSSQL_FROM, MSSQL_TO})) return false;
    boolean r = false;
    Marker m = enter_section_(b);
    r = consumeToken(b, MSSQL_TO);
    if (!r) r = consumeToken(b, MSSQL_FROM);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * 'INSERT'
   * | 'UPDATE'
   * | 'DELETE'
   */
  public static boolean trigger_dml_action_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "trigger_dml_action_clause")) return false;
    boolean r = false;
    // There is no token pre-check here, so the frame name supplies the expected-token text on
    // failure. The node produced is MSSQL_TRIGGER_EVENT_CLAUSE.
    Marker m = enter_section_(b, l, _NONE_, MSSQL_TRIGGER_EVENT_CLAUSE, "<trigger dml action clause>");
    r = consumeToken(b, MSSQL_INSERT);
    if (!r) r = consumeToken(b, MSSQL_UPDATE);
    if (!r) r = consumeToken(b, MSSQL_DELETE);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /**
   * ('EXECUTE' | 'EXEC') 'AS' ('CALLER' | 'SELF' | login_reference)
   */
  public static boolean trigger_execute_as_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "trigger_execute_as_clause")) return false;
    if (!nextTokenIs(b, "<trigger execute as clause>", new IElementType[]{MSSQL_EXEC, MSSQL_EXECUTE})) return false;
    boolean r = false;
    Marker m = enter_section_(b, l, _NONE_, MSSQL_TRIGGER_EXECUTE_AS_CLAUSE, "<trigger execute as clause>");
    r = trigger_execute_as_clause_0(b, l + 1);
    boolean p = r; // pin = 1
    // A missing AS is reported, but the principal is still parsed because the clause is already
    // pinned on EXECUTE/EXEC.
    r = r && report_error_(b, consumeToken(b, MSSQL_AS));
    r = p && trigger_execute_as_clause_2(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // 'EXECUTE' | 'EXEC'
  private static boolean trigger_execute_as_clause_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "trigger_execute_as_clause_0")) return false;
    boolean r = false;
    Marker m = enter_section_(b);
    r = consumeToken(b, MSSQL_EXECUTE);
    if (!r) r = consumeToken(b, MSSQL_EXEC);
    exit_section_(b, m, null, r);
    return r;
  }

  // 'CALLER' | 'SELF' | login_reference
  private static boolean trigger_execute_as_clause_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "trigger_execute_as_clause_2")) return false;
    boolean r = false;
    Marker m = enter_section_(b);
    // CALLER and SELF are taken as keywords before falling back to a login reference.
    r = consumeToken(b, MSSQL_CALLER);
    if (!r) r = consumeToken(b, MSSQL_SELF);
    if (!r) r = parseReference(b, l + 1, MssqlElementTypes.Extra.MSSQL_LOGIN_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * 'ENCRYPTION'
   * | trigger_execute_as_clause
   */
  static boolean trigger_option(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "trigger_option")) return false;
    boolean r = false;
    Marker m = enter_section_(b);
    // ENCRYPTION is checked first; any other token goes to the EXECUTE/EXEC clause.
    r = consumeToken(b, MSSQL_ENCRYPTION);
    if (!r) r = trigger_execute_as_clause(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * 'FOR'
   * | 'AFTER'
   * | 'INSTEAD' 'OF'
   */
  public static boolean trigger_time_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "trigger_time_clause")) return false;
    boolean r = false;
    Marker m = enter_section_(b, l, _NONE_, MSSQL_TRIGGER_TIME_CLAUSE, "<trigger time clause>");
    r = consumeToken(b, MSSQL_FOR);
    if (!r) r = consumeToken(b, MSSQL_AFTER);
    // Both INSTEAD and OF are required; with pin 0 a lone INSTEAD fails the whole alternative.
    if (!r) r = parseTokens(b, 0, new IElementType[]{MSSQL_INSTEAD, MSSQL_OF});
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /**
   * 'WITH' trigger_option (',' trigger_option)*
   */
  public static boolean trigger_with_options_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "trigger_with_options_clause")) return false;
    if (!nextTokenIs(b, MSSQL_WITH)) return false;
    boolean r = false;
    Marker m = enter_section_(b, l, _NONE_, MSSQL_TRIGGER_WITH_OPTIONS_CLAUSE, null);
    r = consumeToken(b, MSSQL_WITH);
    boolean p = r; // pin = 1
    // Options are comma-separated with no parentheses, unlike the table WITH clause, which uses
    // `p_list`.
    r = r && MssqlGeneratedParser.comma_list(b, l + 1, trigger_option_parser_);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * 'TRUNCATE' 'TABLE' table_reference
   */
  public static boolean truncate_table_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "truncate_table_statement")) return false;
    if (!nextTokenIs(b, MSSQL_TRUNCATE)) return false;
    boolean r = false;
    Marker m = enter_section_(b, l, _NONE_, MSSQL_TRUNCATE_TABLE_STATEMENT, null);
    // Pin 2 commits only after both TRUNCATE and TABLE. A lone TRUNCATE fails without consuming
    // tokens, so the caller can try other rules.
    r = consumeTokens(b, 2, new IElementType[]{MSSQL_TRUNCATE, MSSQL_TABLE});
    boolean p = r; // pin = 2
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

}
