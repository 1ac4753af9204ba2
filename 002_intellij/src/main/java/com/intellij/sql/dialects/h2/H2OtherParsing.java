/*
 * Recognises a family of H2 statements led by BACKUP, CALL, EXPLAIN, RUNSCRIPT, SCRIPT, SHOW,
 * CHECKPOINT, COMMIT, GRANT, HELP, PREPARE, REVOKE, ROLLBACK, SAVEPOINT, SET and SHUTDOWN, and
 * builds PSI nodes for them through the IntelliJ PsiBuilder. other_statement is the entry point.
 * It tries each statement rule in a fixed order, and each rule checks its leading keyword, opens a
 * marker, consumes tokens and closes the marker as an H2Types element. Nested and optional clauses
 * live in private numbered helpers, and the optional ones always return true. The rules share only
 * the builder's token position, and each passes level + 1 downward so recursion_guard_ can stop
 * runaway nesting.
 */
package com.intellij.sql.dialects.h2;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.parser.GeneratedParserUtilBase;

import static com.intellij.sql.dialects.SqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.h2.H2DdlParsing.comma_paren_semicolon_recover_parser_;
import static com.intellij.sql.dialects.h2.H2DdlParsing.salt_hash_clause;
import static com.intellij.sql.dialects.h2.H2DdlParsing.table_ref_parser_;
import static com.intellij.sql.dialects.h2.H2DmlParsing.dml_statement;
import static com.intellij.sql.dialects.h2.H2ExpressionParsing.value_expression;
import static com.intellij.sql.dialects.h2.H2GeneratedParser.comma_list;
import static com.intellij.sql.dialects.h2.H2GeneratedParser.transaction_ref;
import static com.intellij.sql.dialects.h2.H2GeneratedParser.user_or_role_ref;
import static com.intellij.sql.dialects.h2.H2Types.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.*;

/**
 * A stateless holder of static rule functions plus two Parser adapters, so it is never
 * instantiated. Public methods produce statement nodes, package-private methods are clauses reused
 * inside this class, and each private helper with a numeric suffix covers one group or optional
 * part of the rule whose name it extends.
 */
public class H2OtherParsing {
/* ********************************************************** */
  // H2_BACKUP H2_TO string
  public static boolean backup_statement(PsiBuilder builder, int level) {
    // recursion_guard_ makes the rule fail once level passes the runtime's depth limit, so deeply
    // nested or runaway input cannot overflow the stack. Every helper below begins with the same
    // guard and passes level + 1 to whatever it calls.
    if (!recursion_guard_(builder, level, "backup_statement")) return false;
    // This is a quick reject. If the next token is not BACKUP, the rule returns false before any
    // marker exists, so other_statement can move on to its next alternative without creating or
    // rewinding a marker.
    if (!nextTokenIs(builder, H2Types.H2_BACKUP)) return false;
    // The frame carries H2_BACKUP_STATEMENT, so the marker is closed as that node when the section
    // exits. _NONE_ requests no special frame modifier.
    PsiBuilder.Marker marker = enter_section_(builder, level, _NONE_, H2_BACKUP_STATEMENT, null);
    boolean result;
    boolean pinned;
    // A pin argument of 1 makes consumeTokens treat the rule as committed once BACKUP (index 0)
    // has matched. A missing TO is then reported as an error inside the node instead of rejecting
    // the whole statement.
    result = consumeTokens(builder, 1, H2Types.H2_BACKUP, H2Types.H2_TO);
    // From here on the rule claims the input even if later parts fail. This gives error recovery a
    // fixed statement boundary instead of letting another alternative reinterpret the BACKUP
    // keyword.
    pinned = result;
    result = result && parseString(builder, level + 1);
    // exit_section_ receives both flags. When result is false but pinned is true, it keeps the
    // node and attaches an error rather than rolling the consumed tokens back.
    exit_section_(builder, level, marker, result, pinned, null);
    // Returning result || pinned reports success for any input that got past the pin. For example,
    // BACKUP TO followed by a number yields true and a BACKUP node whose missing string is flagged
    // inside it.
    return result || pinned;
  }

  /* ********************************************************** */
  // H2_CALL value_expression
  public static boolean call_statement(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "call_statement")) return false;
    if (!nextTokenIs(builder, H2Types.H2_CALL)) return false;
    PsiBuilder.Marker marker = enter_section_(builder, level, _NONE_, H2_CALL_STATEMENT, null);
    boolean result;
    boolean pinned;
    // This uses the same pin pattern as backup_statement. After CALL is consumed the rule is
    // committed, and whatever follows must parse as a value_expression from H2ExpressionParsing
    // for result to stay true.
    result = consumeToken(builder, H2Types.H2_CALL);
    pinned = result;
    result = result && value_expression(builder, level + 1);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  /* ********************************************************** */
  // H2_CHARSET string
  static boolean charset_clause(PsiBuilder builder, int level) {
    // This clause is reached only through the optional charset helpers of runscript_statement and
    // script_statement. In both it is the last optional part.
    if (!recursion_guard_(builder, level, "charset_clause")) return false;
    if (!nextTokenIs(builder, H2Types.H2_CHARSET)) return false;
    // The frame has no element type, so the clause forms no node of its own and its tokens end up
    // under the enclosing statement node. Pinning still makes a CHARSET keyword without its string
    // an error, not a rewind.
    PsiBuilder.Marker marker = enter_section_(builder, level, _NONE_);
    boolean result;
    boolean pinned;
    result = consumeToken(builder, H2Types.H2_CHARSET);
    pinned = result;
    result = result && parseString(builder, level + 1);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  /* ********************************************************** */
  // H2_CHECKPOINT H2_SYNC?
  public static boolean checkpoint_statement(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "checkpoint_statement")) return false;
    if (!nextTokenIs(builder, H2Types.H2_CHECKPOINT)) return false;
    PsiBuilder.Marker marker = enter_section_(builder, level, _NONE_, H2_CHECKPOINT_STATEMENT, null);
    boolean result;
    boolean pinned;
    result = consumeToken(builder, H2Types.H2_CHECKPOINT);
    pinned = result;
    // checkpoint_statement_1 never fails, so a bare CHECKPOINT is a complete statement and result
    // stays true.
    result = result && checkpoint_statement_1(builder, level + 1);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // H2_SYNC?
  private static boolean checkpoint_statement_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "checkpoint_statement_1")) return false;
    // The return value of consumeToken is ignored on purpose. An absent SYNC leaves the position
    // unchanged and the optional part still succeeds; the other optional helpers in this class
    // follow the same pattern.
    consumeToken(builder, H2Types.H2_SYNC);
    return true;
  }

  /* ********************************************************** */
  // H2_AES | H2_XTEA
  static boolean cipher(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "cipher")) return false;
    // The next token must be one of the two cipher keywords before a marker is opened, so any
    // other token fails the rule at once.
    if (!nextTokenIs(builder, "", H2_AES, H2_XTEA)) return false;
    boolean result;
    // This is a plain marker. exit_section_ drops it on success and rolls the builder back to it
    // on failure, which is what lets a caller retry another alternative from the same position.
    PsiBuilder.Marker marker = enter_section_(builder);
    result = consumeToken(builder, H2Types.H2_AES);
    // Alternatives are tried in order and the first match wins. consumeToken advances only on a
    // match, so nothing has to be rewound between the AES attempt and the XTEA attempt.
    if (!result) result = consumeToken(builder, H2Types.H2_XTEA);
    exit_section_(builder, marker, null, result);
    return result;
  }

  /* ********************************************************** */
  // H2_CIPHER cipher H2_PASSWORD string
  static boolean cipher_password_clause(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "cipher_password_clause")) return false;
    // Reached only from the optional cipher helpers of runscript_statement and script_statement,
    // so a missing CIPHER keyword simply leaves the clause out.
    if (!nextTokenIs(builder, H2Types.H2_CIPHER)) return false;
    PsiBuilder.Marker marker = enter_section_(builder, level, _NONE_);
    boolean result;
    boolean pinned;
    result = consumeToken(builder, H2Types.H2_CIPHER);
    pinned = result;
    // After CIPHER pins the clause, each later part is chained as pinned && ... && result instead
    // of result && .... Every remaining part is therefore still attempted after an earlier
    // failure, and report_error_ records that failure at its own position.
    result = result && report_error_(builder, cipher(builder, level + 1));
    // Example: CIPHER AES followed directly by a string. cipher succeeds, the PASSWORD check fails
    // and is reported, and result becomes false. Because pinned is true, the string is still
    // parsed, and the method returns true.
    result = pinned && report_error_(builder, consumeToken(builder, H2Types.H2_PASSWORD)) && result;
    // The final part is not wrapped in report_error_. If it fails, exit_section_ reports it when
    // it sees a pinned section with a false result.
    result = pinned && parseString(builder, level + 1) && result;
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  /* ********************************************************** */
  // H2_COMMIT (H2_TRANSACTION transaction_ref | H2_WORK?)
  public static boolean commit_statement(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "commit_statement")) return false;
    if (!nextTokenIs(builder, H2Types.H2_COMMIT)) return false;
    PsiBuilder.Marker marker = enter_section_(builder, level, _NONE_, H2_COMMIT_STATEMENT, null);
    boolean result;
    boolean pinned;
    result = consumeToken(builder, H2Types.H2_COMMIT);
    pinned = result;
    // commit_statement_1 always returns true because its last alternative is optional, so COMMIT
    // on its own completes the statement.
    result = result && commit_statement_1(builder, level + 1);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // H2_TRANSACTION transaction_ref | H2_WORK?
  private static boolean commit_statement_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "commit_statement_1")) return false;
    // This marker wraps the choice so that a total failure could be rewound. With the always-true
    // second branch, it is in practice always dropped.
    PsiBuilder.Marker marker = enter_section_(builder);
    boolean result;
    // The TRANSACTION form is tried first. Its own marker rewinds on failure, so the WORK? branch
    // starts at the original position. Example: COMMIT TRANSACTION with no reference after it
    // rewinds TRANSACTION, WORK? matches nothing and succeeds, and TRANSACTION is left unconsumed
    // for the caller.
    result = commit_statement_1_0(builder, level + 1);
    if (!result) result = commit_statement_1_1(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // H2_TRANSACTION transaction_ref
  private static boolean commit_statement_1_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "commit_statement_1_0")) return false;
    PsiBuilder.Marker marker = enter_section_(builder);
    boolean result;
    // Both parts are required and there is no pin. If transaction_ref from H2GeneratedParser
    // fails, exit_section_ rewinds past the TRANSACTION keyword as well.
    result = consumeToken(builder, H2Types.H2_TRANSACTION);
    result = result && transaction_ref(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // H2_WORK?
  private static boolean commit_statement_1_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "commit_statement_1_1")) return false;
    // WORK is optional, so this branch succeeds on any input. That is what makes
    // commit_statement_1 unable to fail.
    consumeToken(builder, H2Types.H2_WORK);
    return true;
  }

  /* ********************************************************** */
  // H2_EXPLAIN (H2_ANALYZE | (H2_PLAN H2_FOR)?) dml_statement
  public static boolean explain_statement(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "explain_statement")) return false;
    if (!nextTokenIs(builder, H2Types.H2_EXPLAIN)) return false;
    PsiBuilder.Marker marker = enter_section_(builder, level, _NONE_, H2_EXPLAIN_STATEMENT, null);
    boolean result;
    boolean pinned;
    result = consumeToken(builder, H2Types.H2_EXPLAIN);
    pinned = result;
    // explain_statement_1 cannot fail because its second branch is optional, so this report_error_
    // never fires. The DML statement that follows is what decides result.
    result = result && report_error_(builder, explain_statement_1(builder, level + 1));
    // dml_statement from H2DmlParsing is still attempted because the rule is pinned. If it rejects
    // the next token, result stays false while the method still returns true, and the EXPLAIN node
    // carries the error.
    result = pinned && dml_statement(builder, level + 1) && result;
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // H2_ANALYZE | (H2_PLAN H2_FOR)?
  private static boolean explain_statement_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "explain_statement_1")) return false;
    PsiBuilder.Marker marker = enter_section_(builder);
    boolean result;
    // ANALYZE is checked before PLAN FOR, and the two are exclusive. EXPLAIN ANALYZE PLAN FOR
    // therefore leaves PLAN for dml_statement to handle.
    result = consumeToken(builder, H2Types.H2_ANALYZE);
    if (!result) result = explain_statement_1_1(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // (H2_PLAN H2_FOR)?
  private static boolean explain_statement_1_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "explain_statement_1_1")) return false;
    // parseTokens consumes PLAN and FOR as one unit, so a lone PLAN is not taken. Its result is
    // ignored because the whole group is optional, which is why this helper always returns true.
    parseTokens(builder, 0, H2_PLAN, H2_FOR);
    return true;
  }

  /* ********************************************************** */
  // H2_GRANT (privilege_list H2_ON comma_list<table_ref> | role_reference) H2_TO grantee
  public static boolean grant_right_statement(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "grant_right_statement")) return false;
    if (!nextTokenIs(builder, H2Types.H2_GRANT)) return false;
    PsiBuilder.Marker marker = enter_section_(builder, level, _NONE_, H2_GRANT_RIGHT_STATEMENT, null);
    boolean result;
    boolean pinned;
    result = consumeToken(builder, H2Types.H2_GRANT);
    pinned = result;
    // The statement is pinned after GRANT. The privilege-or-role part, TO and grantee are then all
    // attempted in turn. A failed middle part is reported through report_error_, but TO and
    // grantee are still parsed, so the GRANT node keeps a grantee even when the middle is
    // malformed.
    result = result && report_error_(builder, grant_right_statement_1(builder, level + 1));
    result = pinned && report_error_(builder, consumeToken(builder, H2Types.H2_TO)) && result;
    // A failure of grantee is not wrapped. It is left for exit_section_ to report, because pinned
    // is true and result is false.
    result = pinned && grantee(builder, level + 1) && result;
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // privilege_list H2_ON comma_list<table_ref> | role_reference
  private static boolean grant_right_statement_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "grant_right_statement_1")) return false;
    PsiBuilder.Marker marker = enter_section_(builder);
    boolean result;
    // The privilege-list form is tried before the role form. Example: GRANT SELECT ON t TO u takes
    // the first branch. GRANT r TO u fails privilege_list, rewinds, and parses r through
    // parseReference as a SQL_ROLE_REFERENCE.
    result = grant_right_statement_1_0(builder, level + 1);
    // parseReference from SqlGeneratedParserUtil parses a name as the given reference element
    // type. Here it runs only after the whole privilege-list branch has been rewound.
    if (!result) result = parseReference(builder, level + 1, SQL_ROLE_REFERENCE);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // privilege_list H2_ON comma_list<table_ref>
  private static boolean grant_right_statement_1_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "grant_right_statement_1_0")) return false;
    PsiBuilder.Marker marker = enter_section_(builder);
    boolean result;
    // All three parts are required and there is no pin. If ON or the table list is missing,
    // exit_section_ rewinds the privileges too, so the role branch starts cleanly at the first
    // token after GRANT.
    result = privilege_list(builder, level + 1);
    result = result && consumeToken(builder, H2Types.H2_ON);
    // comma_list from H2GeneratedParser receives table_ref_parser_ from H2DdlParsing as its
    // per-item parser, so each table name is parsed by that shared rule.
    result = result && comma_list(builder, level + 1, table_ref_parser_);
    exit_section_(builder, marker, null, result);
    return result;
  }

  /* ********************************************************** */
  // H2_PUBLIC
  //     | user_or_role_ref
  static boolean grantee(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "grantee")) return false;
    boolean result;
    PsiBuilder.Marker marker = enter_section_(builder);
    // PUBLIC is matched as a keyword first, so it never reaches user_or_role_ref. Any other token
    // is tried as a user or role reference, and the marker rewinds only if both attempts fail.
    result = consumeToken(builder, H2Types.H2_PUBLIC);
    if (!result) result = user_or_role_ref(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  /* ********************************************************** */
  // H2_HELP consumeAllTokensUpTo[comma_paren_semicolon_recover_parser_]
  public static boolean help_statement(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "help_statement")) return false;
    // This is the only rule in the class that hands the tokens after its keyword to a bulk
    // consumer instead of a structured sub-rule.
    if (!nextTokenIs(builder, H2Types.H2_HELP)) return false;
    PsiBuilder.Marker marker = enter_section_(builder, level, _NONE_, H2_HELP_STATEMENT, null);
    boolean result;
    boolean pinned;
    result = consumeToken(builder, H2Types.H2_HELP);
    pinned = result;
    // After HELP, consumeAllTokensUpTo consumes the following tokens until
    // comma_paren_semicolon_recover_parser_ matches, so the help topic is never parsed into
    // structure. Pinning keeps the HELP node even if that call returns false.
    result = result && consumeAllTokensUpTo(builder, level + 1, comma_paren_semicolon_recover_parser_);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  /* ********************************************************** */
  // backup_statement
  //     | call_statement
  //     | explain_statement
  //     | runscript_statement
  //     | script_statement
  //     | show_statement
  //     | checkpoint_statement
  //     | commit_statement
  //     | grant_right_statement
  //     | help_statement
  //     | prepare_commit_statement
  //     | revoke_right_statement
  //     | rollback_statement
  //     | savepoint_statement
  //     | set_at_statement
  //     | shutdown_statement
  public static boolean other_statement(PsiBuilder builder, int level) {
    // Besides the recursion guard, there is no leading-token check here, because the sixteen
    // alternatives below each perform their own.
    if (!recursion_guard_(builder, level, "other_statement")) return false;
    boolean result;
    // _COLLAPSE_ and the frame name are passed to the runtime, which uses the frame name "<other
    // statement>" to label this frame when it reports errors. The frame's element type is
    // H2_OTHER_STATEMENT.
    PsiBuilder.Marker marker = enter_section_(builder, level, _COLLAPSE_, H2_OTHER_STATEMENT, "<other statement>");
    // Alternatives are tried in the listed order and the first true result wins. Each rule begins
    // with a nextTokenIs check on a different keyword, so at most one rule can get past its first
    // check. Because that rule is pinned, it returns true even on broken input, and later
    // alternatives are not consulted.
    result = backup_statement(builder, level + 1);
    if (!result) result = call_statement(builder, level + 1);
    if (!result) result = explain_statement(builder, level + 1);
    if (!result) result = runscript_statement(builder, level + 1);
    if (!result) result = script_statement(builder, level + 1);
    if (!result) result = show_statement(builder, level + 1);
    if (!result) result = checkpoint_statement(builder, level + 1);
    if (!result) result = commit_statement(builder, level + 1);
    if (!result) result = grant_right_statement(builder, level + 1);
    if (!result) result = help_statement(builder, level + 1);
    if (!result) result = prepare_commit_statement(builder, level + 1);
    if (!result) result = revoke_right_statement(builder, level + 1);
    if (!result) result = rollback_statement(builder, level + 1);
    if (!result) result = savepoint_statement(builder, level + 1);
    if (!result) result = set_at_statement(builder, level + 1);
    if (!result) result = shutdown_statement(builder, level + 1);
    // This exit is not pinned. When every alternative fails, exit_section_ rolls back to the start
    // and the method returns false, letting the caller try other statement kinds.
    exit_section_(builder, level, marker, result, false, null);
    return result;
  }

  /* ********************************************************** */
  // H2_PREPARE H2_COMMIT transaction_ref
  public static boolean prepare_commit_statement(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "prepare_commit_statement")) return false;
    if (!nextTokenIs(builder, H2Types.H2_PREPARE)) return false;
    PsiBuilder.Marker marker = enter_section_(builder, level, _NONE_, H2_PREPARE_COMMIT_STATEMENT, null);
    boolean result;
    boolean pinned;
    // pin 1: once PREPARE matches, a missing COMMIT is reported rather than rejecting the
    // statement. transaction_ref is then still required for result to be true.
    result = consumeTokens(builder, 1, H2_PREPARE, H2_COMMIT);
    pinned = result;
    result = result && transaction_ref(builder, level + 1);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  /* ********************************************************** */
  // H2_SELECT | H2_INSERT | H2_UPDATE | H2_DELETE | H2_ALL
  static boolean privilege(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "privilege")) return false;
    boolean result;
    PsiBuilder.Marker marker = enter_section_(builder);
    // Each privilege is a single keyword. Since the five keywords are distinct token types, the
    // order of the checks does not change which input is accepted.
    result = consumeToken(builder, H2Types.H2_SELECT);
    if (!result) result = consumeToken(builder, H2Types.H2_INSERT);
    if (!result) result = consumeToken(builder, H2Types.H2_UPDATE);
    if (!result) result = consumeToken(builder, H2Types.H2_DELETE);
    if (!result) result = consumeToken(builder, H2Types.H2_ALL);
    // On failure nothing was consumed, so the rollback is a no-op. The marker exists only to keep
    // the same shape as the other choice helpers.
    exit_section_(builder, marker, null, result);
    return result;
  }

  /* ********************************************************** */
  // comma_list<privilege>
  static boolean privilege_list(PsiBuilder builder, int level) {
    // There is no guard or marker of its own. comma_list calls privilege_parser_ for each item,
    // and that adapter adds another level step before privilege runs.
    return comma_list(builder, level + 1, privilege_parser_);
  }

  /* ********************************************************** */
  // H2_REVOKE (privilege_list H2_ON comma_list<table_ref> | role_reference) H2_FROM grantee
  public static boolean revoke_right_statement(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "revoke_right_statement")) return false;
    if (!nextTokenIs(builder, H2Types.H2_REVOKE)) return false;
    PsiBuilder.Marker marker = enter_section_(builder, level, _NONE_, H2_REVOKE_RIGHT_STATEMENT, null);
    boolean result;
    boolean pinned;
    result = consumeToken(builder, H2Types.H2_REVOKE);
    pinned = result;
    // The layout is the same pinned chain as grant_right_statement, with FROM in place of TO.
    // grantee is shared, so both statements accept PUBLIC or a user or role reference in the same
    // way.
    result = result && report_error_(builder, revoke_right_statement_1(builder, level + 1));
    result = pinned && report_error_(builder, consumeToken(builder, H2Types.H2_FROM)) && result;
    result = pinned && grantee(builder, level + 1) && result;
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // privilege_list H2_ON comma_list<table_ref> | role_reference
  private static boolean revoke_right_statement_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "revoke_right_statement_1")) return false;
    PsiBuilder.Marker marker = enter_section_(builder);
    boolean result;
    // The privilege-list form comes first and the role form second, as in grant_right_statement_1.
    // The two helpers are separate copies, so a change to one does not reach the other.
    result = revoke_right_statement_1_0(builder, level + 1);
    if (!result) result = parseReference(builder, level + 1, SQL_ROLE_REFERENCE);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // privilege_list H2_ON comma_list<table_ref>
  private static boolean revoke_right_statement_1_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "revoke_right_statement_1_0")) return false;
    PsiBuilder.Marker marker = enter_section_(builder);
    boolean result;
    // All three parts are required. A failure after privilege_list rewinds to before the first
    // privilege, so the role branch sees the original token.
    result = privilege_list(builder, level + 1);
    result = result && consumeToken(builder, H2Types.H2_ON);
    result = result && comma_list(builder, level + 1, table_ref_parser_);
    exit_section_(builder, marker, null, result);
    return result;
  }

  /* ********************************************************** */
  // H2_ROLLBACK (H2_TRANSACTION transaction_ref | (H2_TO H2_SAVEPOINT savepoint_reference)?)?
  public static boolean rollback_statement(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "rollback_statement")) return false;
    if (!nextTokenIs(builder, H2Types.H2_ROLLBACK)) return false;
    PsiBuilder.Marker marker = enter_section_(builder, level, _NONE_, H2_ROLLBACK_STATEMENT, null);
    boolean result;
    boolean pinned;
    result = consumeToken(builder, H2Types.H2_ROLLBACK);
    pinned = result;
    // rollback_statement_1 always succeeds, so ROLLBACK alone is a complete statement.
    result = result && rollback_statement_1(builder, level + 1);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // (H2_TRANSACTION transaction_ref | (H2_TO H2_SAVEPOINT savepoint_reference)?)?
  private static boolean rollback_statement_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "rollback_statement_1")) return false;
    // The result is ignored because the whole group is optional.
    rollback_statement_1_0(builder, level + 1);
    return true;
  }

  // H2_TRANSACTION transaction_ref | (H2_TO H2_SAVEPOINT savepoint_reference)?
  private static boolean rollback_statement_1_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "rollback_statement_1_0")) return false;
    PsiBuilder.Marker marker = enter_section_(builder);
    boolean result;
    // The TRANSACTION form is tried first. The second branch is itself optional and returns true,
    // so this method never returns false and its exit_section_ never rewinds.
    result = rollback_statement_1_0_0(builder, level + 1);
    if (!result) result = rollback_statement_1_0_1(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // (H2_TRANSACTION transaction_ref)
  private static boolean rollback_statement_1_0_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "rollback_statement_1_0_0")) return false;
    PsiBuilder.Marker marker = enter_section_(builder);
    boolean result;
    // There is no pin here. ROLLBACK TRANSACTION without a reference rewinds the TRANSACTION
    // keyword, and the savepoint branch then runs from that same position and matches nothing.
    result = consumeToken(builder, H2Types.H2_TRANSACTION);
    result = result && transaction_ref(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // (H2_TO H2_SAVEPOINT savepoint_reference)?
  private static boolean rollback_statement_1_0_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "rollback_statement_1_0_1")) return false;
    // The result is ignored because the savepoint target is optional.
    rollback_statement_1_0_1_0(builder, level + 1);
    return true;
  }

  // H2_TO H2_SAVEPOINT savepoint_reference
  private static boolean rollback_statement_1_0_1_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "rollback_statement_1_0_1_0")) return false;
    PsiBuilder.Marker marker = enter_section_(builder);
    boolean result;
    // pin 0 pins nothing, so both TO and SAVEPOINT must be present. Example: ROLLBACK TO followed
    // by a name but no SAVEPOINT matches nothing here and leaves TO unconsumed.
    result = consumeTokens(builder, 0, H2_TO, H2_SAVEPOINT);
    // The name is parsed as SQL_SAVEPOINT_REFERENCE, the same reference type savepoint_statement
    // uses for the name after SAVEPOINT.
    result = result && parseReference(builder, level + 1, SQL_SAVEPOINT_REFERENCE);
    exit_section_(builder, marker, null, result);
    return result;
  }

  /* ********************************************************** */
  // H2_RUNSCRIPT H2_FROM string script_compression? cipher_password_clause? charset_clause?
  public static boolean runscript_statement(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "runscript_statement")) return false;
    if (!nextTokenIs(builder, H2Types.H2_RUNSCRIPT)) return false;
    PsiBuilder.Marker marker = enter_section_(builder, level, _NONE_, H2_RUNSCRIPT_STATEMENT, null);
    boolean result;
    boolean pinned;
    // With pin 1, RUNSCRIPT commits the rule, so a missing FROM becomes an error inside a
    // RUNSCRIPT node instead of a rejected match.
    result = consumeTokens(builder, 1, H2_RUNSCRIPT, H2_FROM);
    pinned = result;
    // Of these four parts, only the file string can fail. The three optional helpers always return
    // true, so the report_error_ calls around them never report anything.
    result = result && report_error_(builder, parseString(builder, level + 1));
    // The optional clauses are recognised only in this order: compression, then cipher, then
    // charset. Example: RUNSCRIPT FROM 'f' CHARSET 'c' COMPRESSION ZIP consumes the CHARSET clause
    // and leaves COMPRESSION ZIP unconsumed for the caller.
    result = pinned && report_error_(builder, runscript_statement_3(builder, level + 1)) && result;
    result = pinned && report_error_(builder, runscript_statement_4(builder, level + 1)) && result;
    result = pinned && runscript_statement_5(builder, level + 1) && result;
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // script_compression?
  private static boolean runscript_statement_3(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "runscript_statement_3")) return false;
    // The result is ignored. An absent or malformed COMPRESSION clause rewinds itself inside
    // script_compression, so nothing half-consumed remains.
    script_compression(builder, level + 1);
    return true;
  }

  // cipher_password_clause?
  private static boolean runscript_statement_4(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "runscript_statement_4")) return false;
    cipher_password_clause(builder, level + 1);
    return true;
  }

  // charset_clause?
  private static boolean runscript_statement_5(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "runscript_statement_5")) return false;
    charset_clause(builder, level + 1);
    return true;
  }

  /* ********************************************************** */
  // H2_SAVEPOINT savepoint_reference
  public static boolean savepoint_statement(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "savepoint_statement")) return false;
    if (!nextTokenIs(builder, H2Types.H2_SAVEPOINT)) return false;
    PsiBuilder.Marker marker = enter_section_(builder, level, _NONE_, H2_SAVEPOINT_STATEMENT, null);
    boolean result;
    boolean pinned;
    result = consumeToken(builder, H2Types.H2_SAVEPOINT);
    pinned = result;
    // The name is parsed as a SQL_SAVEPOINT_REFERENCE. Because the rule is pinned on SAVEPOINT, a
    // SAVEPOINT with no name still forms a node, with an error attached.
    result = result && parseReference(builder, level + 1, SQL_SAVEPOINT_REFERENCE);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  /* ********************************************************** */
  // H2_COMPRESSION (H2_DEFLATE | H2_LZF | H2_ZIP | H2_GZIP)
  static boolean script_compression(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "script_compression")) return false;
    // A leading-token check, so callers that make this clause optional pay nothing when
    // COMPRESSION is absent.
    if (!nextTokenIs(builder, H2Types.H2_COMPRESSION)) return false;
    boolean result;
    PsiBuilder.Marker marker = enter_section_(builder);
    result = consumeToken(builder, H2Types.H2_COMPRESSION);
    // This part is not pinned. COMPRESSION followed by an unknown method rewinds, so the caller
    // sees the COMPRESSION keyword still unconsumed.
    result = result && script_compression_1(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // H2_DEFLATE | H2_LZF | H2_ZIP | H2_GZIP
  private static boolean script_compression_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "script_compression_1")) return false;
    boolean result;
    PsiBuilder.Marker marker = enter_section_(builder);
    // These four method keywords are alternatives, and the first one that matches is consumed; no
    // method is accepted without one of them.
    result = consumeToken(builder, H2Types.H2_DEFLATE);
    if (!result) result = consumeToken(builder, H2Types.H2_LZF);
    if (!result) result = consumeToken(builder, H2Types.H2_ZIP);
    if (!result) result = consumeToken(builder, H2Types.H2_GZIP);
    exit_section_(builder, marker, null, result);
    return result;
  }

  /* ********************************************************** */
  // H2_SCRIPT H2_SIMPLE? H2_NODATA? H2_NOPASSWORDS? H2_NOSETTINGS? H2_DROP? (H2_BLOCKSIZE number)? (H2_TO string script_compression? cipher_password_clause?)? charset_clause?
  public static boolean script_statement(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "script_statement")) return false;
    if (!nextTokenIs(builder, H2Types.H2_SCRIPT)) return false;
    PsiBuilder.Marker marker = enter_section_(builder, level, _NONE_, H2_SCRIPT_STATEMENT, null);
    boolean result;
    boolean pinned;
    // Eight parts follow SCRIPT, and every one is optional.
    result = consumeToken(builder, H2Types.H2_SCRIPT);
    pinned = result;
    // None of the eight helpers returns false apart from the recursion guard. After the pin,
    // result therefore stays true, and script_statement accepts any input that begins with SCRIPT,
    // consuming only the parts it recognises.
    result = result && report_error_(builder, script_statement_1(builder, level + 1));
    // The flags are read in a fixed order, each at most once. Example: SCRIPT NODATA SIMPLE
    // consumes NODATA in script_statement_2, and SIMPLE, whose slot has already passed, is left
    // for the caller.
    result = pinned && report_error_(builder, script_statement_2(builder, level + 1)) && result;
    result = pinned && report_error_(builder, script_statement_3(builder, level + 1)) && result;
    result = pinned && report_error_(builder, script_statement_4(builder, level + 1)) && result;
    result = pinned && report_error_(builder, script_statement_5(builder, level + 1)) && result;
    result = pinned && report_error_(builder, script_statement_6(builder, level + 1)) && result;
    // The TO group can carry its own compression and cipher clauses, and the charset clause comes
    // after the group, outside it. A COMPRESSION placed before TO is therefore not recognised.
    result = pinned && report_error_(builder, script_statement_7(builder, level + 1)) && result;
    result = pinned && script_statement_8(builder, level + 1) && result;
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // H2_SIMPLE?
  private static boolean script_statement_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "script_statement_1")) return false;
    consumeToken(builder, H2Types.H2_SIMPLE);
    return true;
  }

  // H2_NODATA?
  private static boolean script_statement_2(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "script_statement_2")) return false;
    consumeToken(builder, H2Types.H2_NODATA);
    return true;
  }

  // H2_NOPASSWORDS?
  private static boolean script_statement_3(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "script_statement_3")) return false;
    consumeToken(builder, H2Types.H2_NOPASSWORDS);
    return true;
  }

  // H2_NOSETTINGS?
  private static boolean script_statement_4(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "script_statement_4")) return false;
    consumeToken(builder, H2Types.H2_NOSETTINGS);
    return true;
  }

  // H2_DROP?
  private static boolean script_statement_5(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "script_statement_5")) return false;
    consumeToken(builder, H2Types.H2_DROP);
    return true;
  }

  // (H2_BLOCKSIZE number)?
  private static boolean script_statement_6(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "script_statement_6")) return false;
    script_statement_6_0(builder, level + 1);
    return true;
  }

  // H2_BLOCKSIZE number
  private static boolean script_statement_6_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "script_statement_6_0")) return false;
    boolean result;
    PsiBuilder.Marker marker = enter_section_(builder);
    // This pair is not pinned. BLOCKSIZE without a following number rewinds, and BLOCKSIZE is left
    // unconsumed.
    result = consumeToken(builder, H2Types.H2_BLOCKSIZE);
    result = result && parseNumber(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // (H2_TO string script_compression? cipher_password_clause?)?
  private static boolean script_statement_7(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "script_statement_7")) return false;
    script_statement_7_0(builder, level + 1);
    return true;
  }

  // H2_TO string script_compression? cipher_password_clause?
  private static boolean script_statement_7_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "script_statement_7_0")) return false;
    boolean result;
    PsiBuilder.Marker marker = enter_section_(builder);
    // This group is not pinned. If TO lacks its string, the whole group rewinds and TO stays in
    // the input. The two trailing optional clauses cannot make the group fail.
    result = consumeToken(builder, H2Types.H2_TO);
    result = result && parseString(builder, level + 1);
    result = result && script_statement_7_0_2(builder, level + 1);
    result = result && script_statement_7_0_3(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // script_compression?
  private static boolean script_statement_7_0_2(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "script_statement_7_0_2")) return false;
    // The result is ignored. Compression after the target string is optional.
    script_compression(builder, level + 1);
    return true;
  }

  // cipher_password_clause?
  private static boolean script_statement_7_0_3(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "script_statement_7_0_3")) return false;
    // The result is ignored. A cipher clause with a missing part still succeeds here because
    // cipher_password_clause is pinned.
    cipher_password_clause(builder, level + 1);
    return true;
  }

  // charset_clause?
  private static boolean script_statement_8(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "script_statement_8")) return false;
    // The result is ignored. This is the last optional part of the statement.
    charset_clause(builder, level + 1);
    return true;
  }

  /* ********************************************************** */
  // variable_reference H2_OP_EQ? value_expression
  public static boolean set_at_assignment(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "set_at_assignment")) return false;
    boolean result;
    // The frame has H2_SET_ASSIGNMENT and a frame name but no pin, so a failed assignment leaves
    // no node and rewinds to the variable name.
    PsiBuilder.Marker marker = enter_section_(builder, level, _NONE_, H2_SET_ASSIGNMENT, "<set at assignment>");
    // The name comes first, then an optional H2_OP_EQ, then the value, so a form with H2_OP_EQ
    // between name and value and a form without it both produce an assignment node.
    result = parseReference(builder, level + 1, SQL_VARIABLE_REFERENCE);
    result = result && set_at_assignment_1(builder, level + 1);
    result = result && value_expression(builder, level + 1);
    exit_section_(builder, level, marker, result, false, null);
    return result;
  }

  // H2_OP_EQ?
  private static boolean set_at_assignment_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "set_at_assignment_1")) return false;
    // The result is ignored, so the separator token is optional.
    consumeToken(builder, H2Types.H2_OP_EQ);
    return true;
  }

  /* ********************************************************** */
  // H2_SET (system_set | set_at_assignment)
  public static boolean set_at_statement(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "set_at_statement")) return false;
    if (!nextTokenIs(builder, H2Types.H2_SET)) return false;
    PsiBuilder.Marker marker = enter_section_(builder, level, _NONE_, H2_SET_AT_STATEMENT, null);
    boolean result;
    boolean pinned;
    result = consumeToken(builder, H2Types.H2_SET);
    pinned = result;
    // The rule is pinned on SET. A body that matches neither choice still yields a SET node, with
    // an error inside it.
    result = result && set_at_statement_1(builder, level + 1);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // system_set | set_at_assignment
  private static boolean set_at_statement_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "set_at_statement_1")) return false;
    boolean result;
    PsiBuilder.Marker marker = enter_section_(builder);
    // system_set runs first, so keyword-led settings are recognised before the keyword could be
    // read as a variable name. Example: SET MODE MYSQL is taken by system_set_19, and
    // set_at_assignment is tried only when every system_set branch has failed and rewound.
    result = system_set(builder, level + 1);
    if (!result) result = set_at_assignment(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  /* ********************************************************** */
  // H2_SHOW (H2_SCHEMAS | H2_TABLES (H2_FROM schema_ref)? | H2_COLUMNS H2_FROM table_reference (H2_FROM schema_ref)?)
  public static boolean show_statement(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "show_statement")) return false;
    if (!nextTokenIs(builder, H2Types.H2_SHOW)) return false;
    PsiBuilder.Marker marker = enter_section_(builder, level, _NONE_, H2_SHOW_STATEMENT, null);
    boolean result;
    boolean pinned;
    result = consumeToken(builder, H2Types.H2_SHOW);
    pinned = result;
    // The rule is pinned on SHOW, so SHOW followed by an unknown word still forms a SHOW node with
    // an error attached.
    result = result && show_statement_1(builder, level + 1);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // H2_SCHEMAS | H2_TABLES (H2_FROM schema_ref)? | H2_COLUMNS H2_FROM table_reference (H2_FROM schema_ref)?
  private static boolean show_statement_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "show_statement_1")) return false;
    boolean result;
    PsiBuilder.Marker marker = enter_section_(builder);
    // These are three exclusive forms keyed on SCHEMAS, TABLES and COLUMNS. A form that fails
    // part-way rewinds through its own marker before the next form is tried.
    result = consumeToken(builder, H2Types.H2_SCHEMAS);
    if (!result) result = show_statement_1_1(builder, level + 1);
    if (!result) result = show_statement_1_2(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // H2_TABLES (H2_FROM schema_ref)?
  private static boolean show_statement_1_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "show_statement_1_1")) return false;
    boolean result;
    PsiBuilder.Marker marker = enter_section_(builder);
    result = consumeToken(builder, H2Types.H2_TABLES);
    // The schema filter is optional, so SHOW TABLES alone succeeds.
    result = result && show_statement_1_1_1(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // (H2_FROM schema_ref)?
  private static boolean show_statement_1_1_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "show_statement_1_1_1")) return false;
    // The result is ignored because the filter group is optional.
    show_statement_1_1_1_0(builder, level + 1);
    return true;
  }

  // H2_FROM schema_ref
  private static boolean show_statement_1_1_1_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "show_statement_1_1_1_0")) return false;
    boolean result;
    PsiBuilder.Marker marker = enter_section_(builder);
    // This is not pinned. FROM without a schema reference rewinds and leaves FROM for the caller.
    result = consumeToken(builder, H2Types.H2_FROM);
    result = result && parseReference(builder, level + 1, SQL_SCHEMA_REFERENCE);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // H2_COLUMNS H2_FROM table_reference (H2_FROM schema_ref)?
  private static boolean show_statement_1_2(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "show_statement_1_2")) return false;
    boolean result;
    PsiBuilder.Marker marker = enter_section_(builder);
    // pin 0: COLUMNS and FROM must both be present, or the form fails without reporting and
    // rewinds.
    result = consumeTokens(builder, 0, H2_COLUMNS, H2_FROM);
    // The table is parsed as a SQL_TABLE_REFERENCE, and an optional second FROM can then name a
    // schema.
    result = result && parseReference(builder, level + 1, SQL_TABLE_REFERENCE);
    result = result && show_statement_1_2_3(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // (H2_FROM schema_ref)?
  private static boolean show_statement_1_2_3(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "show_statement_1_2_3")) return false;
    // The result is ignored. The trailing schema clause may be absent.
    show_statement_1_2_3_0(builder, level + 1);
    return true;
  }

  // H2_FROM schema_ref
  private static boolean show_statement_1_2_3_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "show_statement_1_2_3_0")) return false;
    boolean result;
    PsiBuilder.Marker marker = enter_section_(builder);
    result = consumeToken(builder, H2Types.H2_FROM);
    result = result && parseReference(builder, level + 1, SQL_SCHEMA_REFERENCE);
    exit_section_(builder, marker, null, result);
    return result;
  }

  /* ********************************************************** */
  // H2_SHUTDOWN (H2_IMMEDIATELY | H2_COMPACT | H2_DEFRAG)?
  public static boolean shutdown_statement(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "shutdown_statement")) return false;
    if (!nextTokenIs(builder, H2Types.H2_SHUTDOWN)) return false;
    PsiBuilder.Marker marker = enter_section_(builder, level, _NONE_, H2_SHUTDOWN_STATEMENT, null);
    boolean result;
    boolean pinned;
    result = consumeToken(builder, H2Types.H2_SHUTDOWN);
    pinned = result;
    // shutdown_statement_1 always succeeds, so SHUTDOWN on its own is complete.
    result = result && shutdown_statement_1(builder, level + 1);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // (H2_IMMEDIATELY | H2_COMPACT | H2_DEFRAG)?
  private static boolean shutdown_statement_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "shutdown_statement_1")) return false;
    shutdown_statement_1_0(builder, level + 1);
    return true;
  }

  // H2_IMMEDIATELY | H2_COMPACT | H2_DEFRAG
  private static boolean shutdown_statement_1_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "shutdown_statement_1_0")) return false;
    boolean result;
    PsiBuilder.Marker marker = enter_section_(builder);
    // These are three exclusive mode keywords, and at most one is consumed. A second mode keyword
    // is left for the caller.
    result = consumeToken(builder, H2Types.H2_IMMEDIATELY);
    if (!result) result = consumeToken(builder, H2Types.H2_COMPACT);
    if (!result) result = consumeToken(builder, H2Types.H2_DEFRAG);
    exit_section_(builder, marker, null, result);
    return result;
  }

  /* ********************************************************** */
  // H2_ALLOW_LITERALS (H2_NONE | H2_ALL | H2_NUMBERS)
  //     | H2_AUTOCOMMIT (H2_TRUE | H2_ON | H2_FALSE | H2_OFF)
  //     | H2_CACHE_SIZE number
  //     | H2_CLUSTER string
  //     | H2_COMPRESS_LOB (H2_NO | H2_LZF | H2_DEFLATE)
  //     | H2_DATABASE? H2_COLLATION (H2_OFF | identifier (H2_STRENGTH (H2_PRIMARY | H2_SECONDARY | H2_TERTIARY | H2_IDENTICAL))?)
  //     | H2_DATABASE_EVENT_LISTENER string
  //     | H2_DB_CLOSE_DELAY number
  //     | H2_DEFAULT_TABLE_TYPE (H2_MEMORY | H2_CACHED)
  //     | H2_EXCLUSIVE ("0" | "1" | "2")
  //     | H2_IGNORECASE (H2_TRUE | H2_FALSE)
  //     | H2_LOG number
  //     | H2_LOCK_MODE number
  //     | H2_LOCK_TIMEOUT number
  //     | H2_MAX_LENGTH_INPLACE_LOB number
  //     | H2_MAX_LOG_SIZE number
  //     | H2_MAX_MEMORY_ROWS number
  //     | H2_MAX_MEMORY_UNDO number
  //     | H2_MAX_OPERATION_MEMORY number
  //     | H2_MODE (H2_REGULAR | H2_DB2 | H2_DERBY | H2_HSQLDB | H2_MSSQLSERVER | H2_MYSQL | H2_ORACLE | H2_POSTGRESQL)
  //     | H2_MULTI_THREADED ("0" | "1")
  //     | H2_OPTIMIZE_REUSE_RESULTS ("0" | "1")
  //     | H2_PASSWORD string
  //     | H2_QUERY_TIMEOUT number
  //     | H2_REFERENTIAL_INTEGRITY (H2_TRUE | H2_FALSE)
  //     | salt_hash_clause
  //     | H2_SCHEMA_SEARCH_PATH comma_list<schema_ref>
  //     | H2_SCHEMA schema_ref
  //     | H2_THROTTLE number
  //     | (H2_TRACE_LEVEL_FILE | H2_TRACE_LEVEL_SYSTEM_OUT) number
  //     | H2_TRACE_MAX_FILE_SIZE number
  //     | H2_UNDO_LOG number
  //     | H2_WRITE_DELAY number
  //     | value_expression H2_LOCK_TIMEOUT number
  static boolean system_set(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "system_set")) return false;
    boolean result;
    // The plain marker rewinds everything if no branch matches, returning the builder to the token
    // after SET.
    PsiBuilder.Marker marker = enter_section_(builder);
    // Thirty-four alternatives are tried in the listed order, and the first success wins. Each one
    // rewinds through its own marker on failure, so the next starts at the same token. Example:
    // SET LOCK_TIMEOUT 1000 is taken by system_set_13 long before system_set_33 is reached.
    result = system_set_0(builder, level + 1);
    if (!result) result = system_set_1(builder, level + 1);
    if (!result) result = system_set_2(builder, level + 1);
    if (!result) result = system_set_3(builder, level + 1);
    if (!result) result = system_set_4(builder, level + 1);
    if (!result) result = system_set_5(builder, level + 1);
    if (!result) result = system_set_6(builder, level + 1);
    if (!result) result = system_set_7(builder, level + 1);
    if (!result) result = system_set_8(builder, level + 1);
    if (!result) result = system_set_9(builder, level + 1);
    if (!result) result = system_set_10(builder, level + 1);
    if (!result) result = system_set_11(builder, level + 1);
    if (!result) result = system_set_12(builder, level + 1);
    if (!result) result = system_set_13(builder, level + 1);
    if (!result) result = system_set_14(builder, level + 1);
    if (!result) result = system_set_15(builder, level + 1);
    if (!result) result = system_set_16(builder, level + 1);
    if (!result) result = system_set_17(builder, level + 1);
    if (!result) result = system_set_18(builder, level + 1);
    if (!result) result = system_set_19(builder, level + 1);
    if (!result) result = system_set_20(builder, level + 1);
    if (!result) result = system_set_21(builder, level + 1);
    if (!result) result = system_set_22(builder, level + 1);
    if (!result) result = system_set_23(builder, level + 1);
    if (!result) result = system_set_24(builder, level + 1);
    // The twenty-sixth alternative is salt_hash_clause from H2DdlParsing rather than a local
    // helper, which is why no system_set_25 exists.
    if (!result) result = salt_hash_clause(builder, level + 1);
    if (!result) result = system_set_26(builder, level + 1);
    if (!result) result = system_set_27(builder, level + 1);
    if (!result) result = system_set_28(builder, level + 1);
    if (!result) result = system_set_29(builder, level + 1);
    if (!result) result = system_set_30(builder, level + 1);
    if (!result) result = system_set_31(builder, level + 1);
    if (!result) result = system_set_32(builder, level + 1);
    // The only branch that starts with a general value_expression comes last, so it sees the input
    // only after every keyword-led branch has failed.
    if (!result) result = system_set_33(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // H2_ALLOW_LITERALS (H2_NONE | H2_ALL | H2_NUMBERS )
  private static boolean system_set_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "system_set_0")) return false;
    boolean result;
    PsiBuilder.Marker marker = enter_section_(builder);
    // The setting keyword is followed by one of three fixed values. Both are required and there is
    // no pin, so a bad value rewinds the keyword too and the next branch tries from the same
    // token.
    result = consumeToken(builder, H2Types.H2_ALLOW_LITERALS);
    result = result && system_set_0_1(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // H2_NONE | H2_ALL | H2_NUMBERS
  private static boolean system_set_0_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "system_set_0_1")) return false;
    boolean result;
    PsiBuilder.Marker marker = enter_section_(builder);
    // These are exclusive keywords, and the first match is consumed.
    result = consumeToken(builder, H2Types.H2_NONE);
    if (!result) result = consumeToken(builder, H2Types.H2_ALL);
    if (!result) result = consumeToken(builder, H2Types.H2_NUMBERS);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // H2_AUTOCOMMIT (H2_TRUE | H2_ON | H2_FALSE | H2_OFF)
  private static boolean system_set_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "system_set_1")) return false;
    boolean result;
    PsiBuilder.Marker marker = enter_section_(builder);
    // AUTOCOMMIT accepts four keywords as its value. Any other token makes the branch rewind.
    result = consumeToken(builder, H2Types.H2_AUTOCOMMIT);
    result = result && system_set_1_1(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // H2_TRUE | H2_ON | H2_FALSE | H2_OFF
  private static boolean system_set_1_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "system_set_1_1")) return false;
    boolean result;
    PsiBuilder.Marker marker = enter_section_(builder);
    result = consumeToken(builder, H2Types.H2_TRUE);
    if (!result) result = consumeToken(builder, H2Types.H2_ON);
    if (!result) result = consumeToken(builder, H2Types.H2_FALSE);
    if (!result) result = consumeToken(builder, H2Types.H2_OFF);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // H2_CACHE_SIZE number
  private static boolean system_set_2(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "system_set_2")) return false;
    boolean result;
    PsiBuilder.Marker marker = enter_section_(builder);
    // The keyword is followed by parseNumber from SqlGeneratedParserUtil. A missing number rewinds
    // the keyword.
    result = consumeToken(builder, H2Types.H2_CACHE_SIZE);
    result = result && parseNumber(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // H2_CLUSTER string
  private static boolean system_set_3(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "system_set_3")) return false;
    boolean result;
    PsiBuilder.Marker marker = enter_section_(builder);
    // The value is a string literal parsed with parseString.
    result = consumeToken(builder, H2Types.H2_CLUSTER);
    result = result && parseString(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // H2_COMPRESS_LOB (H2_NO | H2_LZF | H2_DEFLATE)
  private static boolean system_set_4(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "system_set_4")) return false;
    boolean result;
    PsiBuilder.Marker marker = enter_section_(builder);
    // COMPRESS_LOB requires one of the three method keywords that follow.
    result = consumeToken(builder, H2Types.H2_COMPRESS_LOB);
    result = result && system_set_4_1(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // H2_NO | H2_LZF | H2_DEFLATE
  private static boolean system_set_4_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "system_set_4_1")) return false;
    boolean result;
    PsiBuilder.Marker marker = enter_section_(builder);
    result = consumeToken(builder, H2Types.H2_NO);
    if (!result) result = consumeToken(builder, H2Types.H2_LZF);
    if (!result) result = consumeToken(builder, H2Types.H2_DEFLATE);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // H2_DATABASE? H2_COLLATION (H2_OFF | identifier (H2_STRENGTH (H2_PRIMARY | H2_SECONDARY | H2_TERTIARY | H2_IDENTICAL))?)
  private static boolean system_set_5(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "system_set_5")) return false;
    boolean result;
    PsiBuilder.Marker marker = enter_section_(builder);
    // system_set_5_0 always succeeds, so DATABASE is optional and COLLATION decides the branch.
    // Example: SET DATABASE COLLATION OFF and SET COLLATION OFF both match.
    result = system_set_5_0(builder, level + 1);
    result = result && consumeToken(builder, H2Types.H2_COLLATION);
    result = result && system_set_5_2(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // H2_DATABASE?
  private static boolean system_set_5_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "system_set_5_0")) return false;
    consumeToken(builder, H2Types.H2_DATABASE);
    return true;
  }

  // H2_OFF | identifier (H2_STRENGTH (H2_PRIMARY | H2_SECONDARY | H2_TERTIARY | H2_IDENTICAL))?
  private static boolean system_set_5_2(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "system_set_5_2")) return false;
    boolean result;
    PsiBuilder.Marker marker = enter_section_(builder);
    // OFF is tried before a collation name, so OFF is never passed to parseIdentifier.
    result = consumeToken(builder, H2Types.H2_OFF);
    if (!result) result = system_set_5_2_1(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // identifier (H2_STRENGTH (H2_PRIMARY | H2_SECONDARY | H2_TERTIARY | H2_IDENTICAL))?
  private static boolean system_set_5_2_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "system_set_5_2_1")) return false;
    boolean result;
    PsiBuilder.Marker marker = enter_section_(builder);
    // The collation name is parsed with parseIdentifier. The STRENGTH part after it is optional.
    result = parseIdentifier(builder, level + 1);
    result = result && system_set_5_2_1_1(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // (H2_STRENGTH (H2_PRIMARY | H2_SECONDARY | H2_TERTIARY | H2_IDENTICAL))?
  private static boolean system_set_5_2_1_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "system_set_5_2_1_1")) return false;
    // The result is ignored because the strength clause is optional.
    system_set_5_2_1_1_0(builder, level + 1);
    return true;
  }

  // H2_STRENGTH (H2_PRIMARY | H2_SECONDARY | H2_TERTIARY | H2_IDENTICAL)
  private static boolean system_set_5_2_1_1_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "system_set_5_2_1_1_0")) return false;
    boolean result;
    PsiBuilder.Marker marker = enter_section_(builder);
    // STRENGTH needs one of four levels. Without one, the STRENGTH group rewinds, the collation
    // still matches on the name alone, and STRENGTH is left unconsumed.
    result = consumeToken(builder, H2Types.H2_STRENGTH);
    result = result && system_set_5_2_1_1_0_1(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // H2_PRIMARY | H2_SECONDARY | H2_TERTIARY | H2_IDENTICAL
  private static boolean system_set_5_2_1_1_0_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "system_set_5_2_1_1_0_1")) return false;
    boolean result;
    PsiBuilder.Marker marker = enter_section_(builder);
    result = consumeToken(builder, H2Types.H2_PRIMARY);
    if (!result) result = consumeToken(builder, H2Types.H2_SECONDARY);
    if (!result) result = consumeToken(builder, H2Types.H2_TERTIARY);
    if (!result) result = consumeToken(builder, H2Types.H2_IDENTICAL);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // H2_DATABASE_EVENT_LISTENER string
  private static boolean system_set_6(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "system_set_6")) return false;
    boolean result;
    PsiBuilder.Marker marker = enter_section_(builder);
    // This keyword is a different token type from DATABASE, so system_set_5 has already rewound
    // before this branch runs.
    result = consumeToken(builder, H2Types.H2_DATABASE_EVENT_LISTENER);
    result = result && parseString(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // H2_DB_CLOSE_DELAY number
  private static boolean system_set_7(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "system_set_7")) return false;
    boolean result;
    PsiBuilder.Marker marker = enter_section_(builder);
    result = consumeToken(builder, H2Types.H2_DB_CLOSE_DELAY);
    result = result && parseNumber(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // H2_DEFAULT_TABLE_TYPE (H2_MEMORY | H2_CACHED)
  private static boolean system_set_8(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "system_set_8")) return false;
    boolean result;
    PsiBuilder.Marker marker = enter_section_(builder);
    // DEFAULT_TABLE_TYPE requires either MEMORY or CACHED.
    result = consumeToken(builder, H2Types.H2_DEFAULT_TABLE_TYPE);
    result = result && system_set_8_1(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // H2_MEMORY | H2_CACHED
  private static boolean system_set_8_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "system_set_8_1")) return false;
    boolean result;
    PsiBuilder.Marker marker = enter_section_(builder);
    result = consumeToken(builder, H2Types.H2_MEMORY);
    if (!result) result = consumeToken(builder, H2Types.H2_CACHED);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // H2_EXCLUSIVE ("0" | "1" | "2")
  private static boolean system_set_9(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "system_set_9")) return false;
    boolean result;
    PsiBuilder.Marker marker = enter_section_(builder);
    // EXCLUSIVE must be followed by one of three literal texts checked in system_set_9_1.
    result = consumeToken(builder, H2Types.H2_EXCLUSIVE);
    result = result && system_set_9_1(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // "0" | "1" | "2"
  private static boolean system_set_9_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "system_set_9_1")) return false;
    boolean result;
    PsiBuilder.Marker marker = enter_section_(builder);
    // The digits are matched by token text through the String overload of consumeToken, not by
    // element type, and only these three texts are accepted.
    result = consumeToken(builder, "0");
    if (!result) result = consumeToken(builder, "1");
    if (!result) result = consumeToken(builder, "2");
    exit_section_(builder, marker, null, result);
    return result;
  }

  // H2_IGNORECASE (H2_TRUE | H2_FALSE)
  private static boolean system_set_10(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "system_set_10")) return false;
    boolean result;
    PsiBuilder.Marker marker = enter_section_(builder);
    // IGNORECASE takes only TRUE or FALSE, unlike AUTOCOMMIT, which also takes ON and OFF.
    result = consumeToken(builder, H2Types.H2_IGNORECASE);
    result = result && system_set_10_1(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // H2_TRUE | H2_FALSE
  private static boolean system_set_10_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "system_set_10_1")) return false;
    boolean result;
    PsiBuilder.Marker marker = enter_section_(builder);
    result = consumeToken(builder, H2Types.H2_TRUE);
    if (!result) result = consumeToken(builder, H2Types.H2_FALSE);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // H2_LOG number
  private static boolean system_set_11(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "system_set_11")) return false;
    boolean result;
    PsiBuilder.Marker marker = enter_section_(builder);
    result = consumeToken(builder, H2Types.H2_LOG);
    result = result && parseNumber(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // H2_LOCK_MODE number
  private static boolean system_set_12(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "system_set_12")) return false;
    boolean result;
    PsiBuilder.Marker marker = enter_section_(builder);
    result = consumeToken(builder, H2Types.H2_LOCK_MODE);
    result = result && parseNumber(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // H2_LOCK_TIMEOUT number
  private static boolean system_set_13(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "system_set_13")) return false;
    boolean result;
    PsiBuilder.Marker marker = enter_section_(builder);
    // This keyword-first form is tried before system_set_33, which expects LOCK_TIMEOUT after an
    // expression.
    result = consumeToken(builder, H2Types.H2_LOCK_TIMEOUT);
    result = result && parseNumber(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // H2_MAX_LENGTH_INPLACE_LOB number
  private static boolean system_set_14(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "system_set_14")) return false;
    boolean result;
    PsiBuilder.Marker marker = enter_section_(builder);
    result = consumeToken(builder, H2Types.H2_MAX_LENGTH_INPLACE_LOB);
    result = result && parseNumber(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // H2_MAX_LOG_SIZE number
  private static boolean system_set_15(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "system_set_15")) return false;
    boolean result;
    PsiBuilder.Marker marker = enter_section_(builder);
    result = consumeToken(builder, H2Types.H2_MAX_LOG_SIZE);
    result = result && parseNumber(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // H2_MAX_MEMORY_ROWS number
  private static boolean system_set_16(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "system_set_16")) return false;
    boolean result;
    PsiBuilder.Marker marker = enter_section_(builder);
    result = consumeToken(builder, H2Types.H2_MAX_MEMORY_ROWS);
    result = result && parseNumber(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // H2_MAX_MEMORY_UNDO number
  private static boolean system_set_17(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "system_set_17")) return false;
    boolean result;
    PsiBuilder.Marker marker = enter_section_(builder);
    result = consumeToken(builder, H2Types.H2_MAX_MEMORY_UNDO);
    result = result && parseNumber(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // H2_MAX_OPERATION_MEMORY number
  private static boolean system_set_18(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "system_set_18")) return false;
    boolean result;
    PsiBuilder.Marker marker = enter_section_(builder);
    result = consumeToken(builder, H2Types.H2_MAX_OPERATION_MEMORY);
    result = result && parseNumber(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // H2_MODE (H2_REGULAR | H2_DB2 | H2_DERBY | H2_HSQLDB | H2_MSSQLSERVER | H2_MYSQL | H2_ORACLE | H2_POSTGRESQL)
  private static boolean system_set_19(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "system_set_19")) return false;
    boolean result;
    PsiBuilder.Marker marker = enter_section_(builder);
    // MODE requires one of eight keywords. The check order does not matter because each keyword is
    // a distinct token type.
    result = consumeToken(builder, H2Types.H2_MODE);
    result = result && system_set_19_1(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // H2_REGULAR | H2_DB2 | H2_DERBY | H2_HSQLDB | H2_MSSQLSERVER | H2_MYSQL | H2_ORACLE | H2_POSTGRESQL
  private static boolean system_set_19_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "system_set_19_1")) return false;
    boolean result;
    PsiBuilder.Marker marker = enter_section_(builder);
    result = consumeToken(builder, H2Types.H2_REGULAR);
    if (!result) result = consumeToken(builder, H2Types.H2_DB2);
    if (!result) result = consumeToken(builder, H2Types.H2_DERBY);
    if (!result) result = consumeToken(builder, H2Types.H2_HSQLDB);
    if (!result) result = consumeToken(builder, H2Types.H2_MSSQLSERVER);
    if (!result) result = consumeToken(builder, H2Types.H2_MYSQL);
    if (!result) result = consumeToken(builder, H2Types.H2_ORACLE);
    if (!result) result = consumeToken(builder, H2Types.H2_POSTGRESQL);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // H2_MULTI_THREADED ("0" | "1")
  private static boolean system_set_20(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "system_set_20")) return false;
    boolean result;
    PsiBuilder.Marker marker = enter_section_(builder);
    // MULTI_THREADED accepts only the texts "0" or "1", matched by text in system_set_20_1.
    result = consumeToken(builder, H2Types.H2_MULTI_THREADED);
    result = result && system_set_20_1(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // "0" | "1"
  private static boolean system_set_20_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "system_set_20_1")) return false;
    boolean result;
    PsiBuilder.Marker marker = enter_section_(builder);
    // A text match like system_set_9_1, limited to two values.
    result = consumeToken(builder, "0");
    if (!result) result = consumeToken(builder, "1");
    exit_section_(builder, marker, null, result);
    return result;
  }

  // H2_OPTIMIZE_REUSE_RESULTS ("0" | "1")
  private static boolean system_set_21(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "system_set_21")) return false;
    boolean result;
    PsiBuilder.Marker marker = enter_section_(builder);
    // This uses the same two-text check as MULTI_THREADED, through its own copy in
    // system_set_21_1.
    result = consumeToken(builder, H2Types.H2_OPTIMIZE_REUSE_RESULTS);
    result = result && system_set_21_1(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // "0" | "1"
  private static boolean system_set_21_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "system_set_21_1")) return false;
    boolean result;
    PsiBuilder.Marker marker = enter_section_(builder);
    result = consumeToken(builder, "0");
    if (!result) result = consumeToken(builder, "1");
    exit_section_(builder, marker, null, result);
    return result;
  }

  // H2_PASSWORD string
  private static boolean system_set_22(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "system_set_22")) return false;
    boolean result;
    PsiBuilder.Marker marker = enter_section_(builder);
    // PASSWORD takes a string literal. The same keyword also appears inside
    // cipher_password_clause, but that clause is not reachable from system_set.
    result = consumeToken(builder, H2Types.H2_PASSWORD);
    result = result && parseString(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // H2_QUERY_TIMEOUT number
  private static boolean system_set_23(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "system_set_23")) return false;
    boolean result;
    PsiBuilder.Marker marker = enter_section_(builder);
    result = consumeToken(builder, H2Types.H2_QUERY_TIMEOUT);
    result = result && parseNumber(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // H2_REFERENTIAL_INTEGRITY (H2_TRUE | H2_FALSE)
  private static boolean system_set_24(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "system_set_24")) return false;
    boolean result;
    PsiBuilder.Marker marker = enter_section_(builder);
    // REFERENTIAL_INTEGRITY takes only TRUE or FALSE.
    result = consumeToken(builder, H2Types.H2_REFERENTIAL_INTEGRITY);
    result = result && system_set_24_1(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // H2_TRUE | H2_FALSE
  private static boolean system_set_24_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "system_set_24_1")) return false;
    boolean result;
    PsiBuilder.Marker marker = enter_section_(builder);
    result = consumeToken(builder, H2Types.H2_TRUE);
    if (!result) result = consumeToken(builder, H2Types.H2_FALSE);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // H2_SCHEMA_SEARCH_PATH comma_list<schema_ref>
  private static boolean system_set_26(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "system_set_26")) return false;
    boolean result;
    PsiBuilder.Marker marker = enter_section_(builder);
    result = consumeToken(builder, H2Types.H2_SCHEMA_SEARCH_PATH);
    // comma_list receives schema_ref_parser_, so each item is parsed as a SQL_SCHEMA_REFERENCE.
    result = result && comma_list(builder, level + 1, schema_ref_parser_);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // H2_SCHEMA schema_ref <<convertToUseStatement>>
  private static boolean system_set_27(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "system_set_27")) return false;
    boolean result;
    PsiBuilder.Marker marker = enter_section_(builder);
    result = consumeToken(builder, H2Types.H2_SCHEMA);
    result = result && parseReference(builder, level + 1, SQL_SCHEMA_REFERENCE);
    // convertToUseStatement from SqlGeneratedParserUtil runs after the schema reference, and the
    // branch succeeds only if it also returns true. Otherwise the keyword and the reference are
    // rewound.
    result = result && convertToUseStatement(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // H2_THROTTLE number
  private static boolean system_set_28(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "system_set_28")) return false;
    boolean result;
    PsiBuilder.Marker marker = enter_section_(builder);
    result = consumeToken(builder, H2Types.H2_THROTTLE);
    result = result && parseNumber(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // (H2_TRACE_LEVEL_FILE | H2_TRACE_LEVEL_SYSTEM_OUT) number
  private static boolean system_set_29(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "system_set_29")) return false;
    boolean result;
    PsiBuilder.Marker marker = enter_section_(builder);
    // Either trace keyword is accepted, followed by a number. If neither keyword matches, nothing
    // is consumed.
    result = system_set_29_0(builder, level + 1);
    result = result && parseNumber(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // H2_TRACE_LEVEL_FILE | H2_TRACE_LEVEL_SYSTEM_OUT
  private static boolean system_set_29_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "system_set_29_0")) return false;
    boolean result;
    PsiBuilder.Marker marker = enter_section_(builder);
    result = consumeToken(builder, H2Types.H2_TRACE_LEVEL_FILE);
    if (!result) result = consumeToken(builder, H2Types.H2_TRACE_LEVEL_SYSTEM_OUT);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // H2_TRACE_MAX_FILE_SIZE number
  private static boolean system_set_30(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "system_set_30")) return false;
    boolean result;
    PsiBuilder.Marker marker = enter_section_(builder);
    result = consumeToken(builder, H2Types.H2_TRACE_MAX_FILE_SIZE);
    result = result && parseNumber(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // H2_UNDO_LOG number
  private static boolean system_set_31(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "system_set_31")) return false;
    boolean result;
    PsiBuilder.Marker marker = enter_section_(builder);
    result = consumeToken(builder, H2Types.H2_UNDO_LOG);
    result = result && parseNumber(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // H2_WRITE_DELAY number
  private static boolean system_set_32(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "system_set_32")) return false;
    boolean result;
    PsiBuilder.Marker marker = enter_section_(builder);
    result = consumeToken(builder, H2Types.H2_WRITE_DELAY);
    result = result && parseNumber(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // value_expression H2_LOCK_TIMEOUT number
  private static boolean system_set_33(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "system_set_33")) return false;
    boolean result;
    PsiBuilder.Marker marker = enter_section_(builder);
    // A leading value_expression, then LOCK_TIMEOUT and a number. value_expression may consume
    // several tokens before LOCK_TIMEOUT is checked, and a mismatch rewinds all of them through
    // the marker.
    result = value_expression(builder, level + 1);
    result = result && consumeToken(builder, H2Types.H2_LOCK_TIMEOUT);
    result = result && parseNumber(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  /**
   * This adapter lets comma_list call privilege once per list item. It holds no state, so a single
   * shared instance serves every call.
   */
  static final GeneratedParserUtilBase.Parser privilege_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder builder, int level) {
      // The extra level step keeps the depth count rising through the comma_list indirection.
      return privilege(builder, level + 1);
    }
  };
  /**
   * This adapter parses one SQL_SCHEMA_REFERENCE per comma_list item and is used by the
   * SCHEMA_SEARCH_PATH setting in system_set_26.
   */
  static final GeneratedParserUtilBase.Parser schema_ref_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder builder, int level) {
      // It delegates straight to parseReference, so the list items get the same reference type as
      // the single schema in system_set_27.
      return parseReference(builder, level + 1, SQL_SCHEMA_REFERENCE);
    }
  };
}
