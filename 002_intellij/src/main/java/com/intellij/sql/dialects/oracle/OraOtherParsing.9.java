package com.intellij.sql.dialects.oracle;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.lang.parser.GeneratedParserUtilBase._NONE_;
import static com.intellij.sql.dialects.oracle.OraDdl2Parsing.role_ref_parser_;
import static com.intellij.sql.dialects.oracle.OraGeneratedParser.comma_list;
import static com.intellij.sql.dialects.oracle.OraGeneratedParserUtil.*;
import static com.intellij.sql.dialects.oracle.OraTypes.*;

public class OraOtherParsing {
  /**
   * Wraps set_statement_tail_1_1_2_0 so comma_list can call it once per element. Each call goes
   * one level deeper (l + 1), so the recursion guard counts it like an inline call.
   */
  static final Parser set_statement_tail_1_1_2_0_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return set_statement_tail_1_1_2_0(b, l + 1);
    }
  };

  /**
   * The ROLE keyword is the pin. Once it is consumed, the method returns true even if the role
   * list after it fails, so the error is reported inside this rule rather than backtracking to
   * other SET forms.
   */
  private static boolean set_statement_tail_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_statement_tail_1")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeToken(b, ORA_ROLE);
    p = r;
    r = r && set_statement_tail_1_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    // Returning r || p means a pinned partial match counts as success to the caller, and the
    // alternatives after it are not tried.
    return r || p;
  }

  // ORA_ALL (ORA_EXCEPT comma_list[role_ref_parser_])? | ORA_NONE | comma_list[set_statement_tail_1_1_2_0_parser_]
  private static boolean set_statement_tail_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_statement_tail_1_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The order matters. ALL must be tried before the role list, because the role list's first
    // element is a reference and would otherwise be tried against the ALL keyword.
    r = set_statement_tail_1_1_0(b, l + 1);
    // NONE is tried before the comma list for the same reason: a role reference must not swallow
    // the NONE keyword.
    if (!r) r = consumeToken(b, ORA_NONE);
    if (!r) r = comma_list(b, l + 1, set_statement_tail_1_1_2_0_parser_);
    exit_section_(b, m, null, r);
    return r;
  }

  // ORA_ALL (ORA_EXCEPT comma_list[role_ref_parser_])?
  private static boolean set_statement_tail_1_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_statement_tail_1_1_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORA_ALL);
    p = r;
    r = r && set_statement_tail_1_1_0_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (EXCEPT comma_list[role_ref_parser_])?
  private static boolean set_statement_tail_1_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_statement_tail_1_1_0_1")) return false;
    // The result is ignored on purpose. The EXCEPT clause is optional, so ALL by itself is a
    // complete match.
    set_statement_tail_1_1_0_1_0(b, l + 1);
    return true;
  }

  // EXCEPT comma_list[role_ref_parser_]
  private static boolean set_statement_tail_1_1_0_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_statement_tail_1_1_0_1_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORA_EXCEPT);
    p = r;
    // After EXCEPT is pinned, an empty or malformed role list is reported as an error but still
    // returns true through p.
    r = r && comma_list(b, l + 1, role_ref_parser_);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // role_ref identified_by_clause?
  private static boolean set_statement_tail_1_1_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_statement_tail_1_1_2_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // The role name is the pin. Once a reference is parsed, a bad IDENTIFIED BY clause stays
    // attached to this element instead of ending the list.
    r = parseReference(b, l + 1, SqlCompositeElementTypes.SQL_ROLE_REFERENCE);
    p = r;
    r = r && set_statement_tail_1_1_2_0_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // identified_by_clause?
  private static boolean set_statement_tail_1_1_2_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_statement_tail_1_1_2_0_1")) return false;
    // The result is ignored. IDENTIFIED BY is optional, so its absence still yields true.
    identified_by_clause(b, l + 1);
    return true;
  }

  private static boolean set_statement_tail_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_statement_tail_2")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    // TRANSACTION pins the rule. After it, failure to match any transaction option is reported
    // here and does not fall back to other SET tails.
    r = consumeToken(b, ORA_TRANSACTION);
    p = r;
    r = r && set_statement_tail_2_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // set_statement_tail_2_1_0 | set_statement_tail_2_1_1
  private static boolean set_statement_tail_2_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_statement_tail_2_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // This alternative is tried first, so an option followed by an optional NAME clause is taken
    // whenever an option is present. The bare NAME form is reached only when no option keyword
    // starts the tail.
    r = set_statement_tail_2_1_0(b, l + 1);
    if (!r) r = set_statement_tail_2_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // set_statement_tail_2_1_0_0 set_statement_tail_2_1_0_1
  private static boolean set_statement_tail_2_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_statement_tail_2_1_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // Only the first element pins here. If no option matches, nothing is consumed, p stays false,
    // and the parent moves on to the NAME-only branch.
    r = set_statement_tail_2_1_0_0(b, l + 1);
    p = r;
    r = r && set_statement_tail_2_1_0_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ORA_READ ORA_ONLY | ORA_READ ORA_WRITE | ORA_ISOLATION ORA_LEVEL (ORA_SERIALIZABLE | ORA_READ ORA_COMMITTED) | ORA_USE ORA_ROLLBACK ORA_SEGMENT rollback_segment_reference
  private static boolean set_statement_tail_2_1_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_statement_tail_2_1_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The READ ONLY and READ WRITE branch must come before ISOLATION LEVEL ... READ COMMITTED.
    // Their first tokens differ, so the order only affects which error is shown, never which input
    // is accepted.
    r = set_statement_tail_2_1_0_0_0(b, l + 1);
    if (!r) r = set_statement_tail_2_1_0_0_1(b, l + 1);
    if (!r) r = set_statement_tail_2_1_0_0_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ORA_READ (ORA_ONLY | ORA_WRITE)
  private static boolean set_statement_tail_2_1_0_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_statement_tail_2_1_0_0_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORA_READ);
    p = r;
    r = r && set_statement_tail_2_1_0_0_0_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ORA_ONLY | ORA_WRITE
  private static boolean set_statement_tail_2_1_0_0_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_statement_tail_2_1_0_0_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_ONLY);
    if (!r) r = consumeToken(b, ORA_WRITE);
    exit_section_(b, m, null, r);
    return r;
  }

  // ORA_ISOLATION ORA_LEVEL (ORA_SERIALIZABLE | ORA_READ ORA_COMMITTED)
  private static boolean set_statement_tail_2_1_0_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_statement_tail_2_1_0_0_1")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // The pin of 1 means ISOLATION alone commits this branch. A missing LEVEL is then reported as
    // an error instead of causing backtracking.
    r = consumeTokens(b, 1, ORA_ISOLATION, ORA_LEVEL);
    p = r;
    r = r && set_statement_tail_2_1_0_0_1_2(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ORA_SERIALIZABLE | ORA_READ ORA_COMMITTED
  private static boolean set_statement_tail_2_1_0_0_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_statement_tail_2_1_0_0_1_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_SERIALIZABLE);
    // The pin of 1 makes READ commit this choice, so READ without COMMITTED is reported here.
    if (!r) r = parseTokens(b, 1, ORA_READ, ORA_COMMITTED);
    exit_section_(b, m, null, r);
    return r;
  }

  // ORA_USE ORA_ROLLBACK ORA_SEGMENT rollback_segment_reference
  private static boolean set_statement_tail_2_1_0_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_statement_tail_2_1_0_0_2")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // USE alone is enough to commit the branch. A missing ROLLBACK or SEGMENT then yields an error
    // node in this rule.
    r = consumeTokens(b, 1, ORA_USE, ORA_ROLLBACK, ORA_SEGMENT);
    p = r;
    // A rollback segment reference is required after the three keywords. Without it, r is false
    // but p keeps the branch as a pinned partial match.
    r = r && parseReference(b, l + 1, OracleElementTypes.Extra.ORA_ROLLBACK_SEGMENT_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (ORA_NAME string)?
  private static boolean set_statement_tail_2_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_statement_tail_2_1_0_1")) return false;
    // NAME is optional after an option, so the parse result is dropped and true is always
    // returned.
    set_statement_tail_2_1_0_1_0(b, l + 1);
    return true;
  }

  // ORA_NAME string
  private static boolean set_statement_tail_2_1_0_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_statement_tail_2_1_0_1_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORA_NAME);
    p = r;
    r = r && parseString(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ORA_NAME string
  private static boolean set_statement_tail_2_1_1(PsiBuilder b, int l) {
    // This is the same shape as set_statement_tail_2_1_0_1_0, but used as the standalone
    // alternative when SET TRANSACTION gives only a name.
    if (!recursion_guard_(b, l, "set_statement_tail_2_1_1")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORA_NAME);
    p = r;
    r = r && parseString(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * Always returns true, so callers can place it anywhere. When SIZE is absent, nothing is
   * consumed.
   */
  static boolean size_number_opt(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "size_number_opt")) return false;
    size_number_opt_0(b, l + 1);
    return true;
  }

  // ORA_SIZE number
  private static boolean size_number_opt_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "size_number_opt_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Nothing here is pinned. If SIZE appears without a number, the section rolls back and SIZE is
    // left unconsumed for the caller.
    r = consumeToken(b, ORA_SIZE);
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // ORA_ALTER
  //                    | ORA_AUDIT
  //                    | ORA_COMMENT
  //                    | ORA_DELETE
  //                    | ORA_FLASHBACK
  //                    | ORA_GRANT
  //                    | ORA_INDEX
  //                    | ORA_INSERT
  //                    | ORA_LOCK
  //                    | ORA_RENAME
  //                    | ORA_SELECT
  //                    | ORA_UPDATE
  //                    | ORA_EXECUTE
  //                    | ORA_READ
  static boolean sql_operation(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "sql_operation")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // This is a flat keyword choice with no shared prefixes, so the order only decides the first
    // token checked. Any token outside this list returns false and consumes nothing.
    r = consumeToken(b, ORA_ALTER);
    if (!r) r = consumeToken(b, ORA_AUDIT);
    if (!r) r = consumeToken(b, ORA_COMMENT);
    if (!r) r = consumeToken(b, ORA_DELETE);
    if (!r) r = consumeToken(b, ORA_FLASHBACK);
    if (!r) r = consumeToken(b, ORA_GRANT);
    if (!r) r = consumeToken(b, ORA_INDEX);
    if (!r) r = consumeToken(b, ORA_INSERT);
    if (!r) r = consumeToken(b, ORA_LOCK);
    if (!r) r = consumeToken(b, ORA_RENAME);
    if (!r) r = consumeToken(b, ORA_SELECT);
    if (!r) r = consumeToken(b, ORA_UPDATE);
    if (!r) r = consumeToken(b, ORA_EXECUTE);
    if (!r) r = consumeToken(b, ORA_READ);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // ORA_ALTER ORA_SYSTEM
  //                                 | ORA_CLUSTER
  //                                 | ORA_CONTEXT
  //                                 | ORA_DATABASE ORA_LINK
  //                                 | ORA_DIMENSION
  //                                 | ORA_DIRECTORY
  //                                 | ORA_INDEX
  //                                 | ORA_MATERIALIZED ORA_VIEW
  //                                 | ORA_NOT ORA_EXISTS
  //                                 | ORA_OUTLINE
  //                                 | ORA_PROCEDURE
  //                                 | ORA_PROFILE
  //                                 | ORA_PUBLIC ORA_DATABASE ORA_LINK
  //                                 | ORA_PUBLIC ORA_SYNONYM
  //                                 | ORA_ROLE
  //                                 | ORA_ROLLBACK ORA_SEGMENT
  //                                 | ORA_SEQUENCE
  //                                 | ORA_SESSION
  //                                 | ORA_SYNONYM
  //                                 | ORA_SYSTEM ORA_AUDIT
  //                                 | ORA_SYSTEM ORA_GRANT
  //                                 | ORA_TABLESPACE
  //                                 | ORA_TABLE
  //                                 | ORA_TRIGGER
  //                                 | ORA_TYPE
  //                                 | ORA_USER
  //                                 | ORA_VIEW
  //                                 | ORA_ALTER ORA_SEQUENCE
  //                                 | ORA_ALTER ORA_TABLE
  //                                 | ORA_COMMENT ORA_TABLE
  //                                 | ORA_DELETE ORA_TABLE
  //                                 | ORA_EXECUTE ORA_PROCEDURE
  //                                 | ORA_GRANT ORA_DIRECTORY
  //                                 | ORA_GRANT ORA_PROCEDURE
  //                                 | ORA_GRANT ORA_SEQUENCE
  //                                 | ORA_GRANT ORA_TABLE
  //                                 | ORA_GRANT ORA_TYPE
  //                                 | ORA_INSERT ORA_TABLE
  //                                 | ORA_LOCK ORA_TABLE
  //                                 | ORA_SELECT ORA_SEQUENCE
  //                                 | ORA_SELECT ORA_TABLE
  //                                 | ORA_UPDATE ORA_TABLE
  static boolean sql_statement_shortcut(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "sql_statement_shortcut")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Each alternative starts from the same position: exit_section_ with r=false rolls the builder
    // back to the marker, so a failed ALTER SYSTEM attempt leaves ALTER available for the later
    // ALTER SEQUENCE and ALTER TABLE branches.
    r = parseTokens(b, 0, ORA_ALTER, ORA_SYSTEM);
    if (!r) r = consumeToken(b, ORA_CLUSTER);
    if (!r) r = consumeToken(b, ORA_CONTEXT);
    if (!r) r = parseTokens(b, 0, ORA_DATABASE, ORA_LINK);
    if (!r) r = consumeToken(b, ORA_DIMENSION);
    if (!r) r = consumeToken(b, ORA_DIRECTORY);
    if (!r) r = consumeToken(b, ORA_INDEX);
    if (!r) r = parseTokens(b, 0, ORA_MATERIALIZED, ORA_VIEW);
    if (!r) r = parseTokens(b, 0, ORA_NOT, ORA_EXISTS);
    if (!r) r = consumeToken(b, ORA_OUTLINE);
    if (!r) r = consumeToken(b, ORA_PROCEDURE);
    if (!r) r = consumeToken(b, ORA_PROFILE);
    if (!r) r = parseTokens(b, 0, ORA_PUBLIC, ORA_DATABASE, ORA_LINK);
    if (!r) r = parseTokens(b, 0, ORA_PUBLIC, ORA_SYNONYM);
    if (!r) r = consumeToken(b, ORA_ROLE);
    if (!r) r = parseTokens(b, 0, ORA_ROLLBACK, ORA_SEGMENT);
    if (!r) r = consumeToken(b, ORA_SEQUENCE);
    if (!r) r = consumeToken(b, ORA_SESSION);
    if (!r) r = consumeToken(b, ORA_SYNONYM);
    if (!r) r = parseTokens(b, 0, ORA_SYSTEM, ORA_AUDIT);
    if (!r) r = parseTokens(b, 0, ORA_SYSTEM, ORA_GRANT);
    if (!r) r = consumeToken(b, ORA_TABLESPACE);
    if (!r) r = consumeToken(b, ORA_TABLE);
    if (!r) r = consumeToken(b, ORA_TRIGGER);
    if (!r) r = consumeToken(b, ORA_TYPE);
    if (!r) r = consumeToken(b, ORA_USER);
    if (!r) r = consumeToken(b, ORA_VIEW);
    if (!r) r = parseTokens(b, 0, ORA_ALTER, ORA_SEQUENCE);
    if (!r) r = parseTokens(b, 0, ORA_ALTER, ORA_TABLE);
    if (!r) r = parseTokens(b, 0, ORA_COMMENT, ORA_TABLE);
    if (!r) r = parseTokens(b, 0, ORA_DELETE, ORA_TABLE);
    if (!r) r = parseTokens(b, 0, ORA_EXECUTE, ORA_PROCEDURE);
    if (!r) r = parseTokens(b, 0, ORA_GRANT, ORA_DIRECTORY);
    if (!r) r = parseTokens(b, 0, ORA_GRANT, ORA_PROCEDURE);
    if (!r) r = parseTokens(b, 0, ORA_GRANT, ORA_SEQUENCE);
    if (!r) r = parseTokens(b, 0, ORA_GRANT, ORA_TABLE);
    if (!r) r = parseTokens(b, 0, ORA_GRANT, ORA_TYPE);
    if (!r) r = parseTokens(b, 0, ORA_INSERT, ORA_TABLE);
    if (!r) r = parseTokens(b, 0, ORA_LOCK, ORA_TABLE);
    if (!r) r = parseTokens(b, 0, ORA_SELECT, ORA_SEQUENCE);
    if (!r) r = parseTokens(b, 0, ORA_SELECT, ORA_TABLE);
    if (!r) r = parseTokens(b, 0, ORA_UPDATE, ORA_TABLE);
    exit_section_(b, m, null, r);
    return r;
  }

}
