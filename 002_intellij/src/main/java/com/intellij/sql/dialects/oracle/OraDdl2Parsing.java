/*
 * Recursive-descent rules for the second part of the Oracle DDL grammar. Each rule is a static
 * method that takes the PsiBuilder and the current nesting depth and returns whether its construct
 * was recognized at the cursor. Sequences chain r = r && step, alternatives chain if (!r), and the
 * enter_section_/exit_section_ pair around each attempt rolls the builder back when it fails, so
 * the next alternative starts from the same token. Pinned rules commit once their leading keywords
 * match: later parts are still tried, missing ones are reported, and the rule returns true so
 * callers do not backtrack. The Parser fields at the end wrap single rules so
 * OraGeneratedParser.comma_list can parse each item of a list.
 */
package com.intellij.sql.dialects.oracle;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;

import static com.intellij.lang.parser.GeneratedParserUtilBase._COLLAPSE_;
import static com.intellij.lang.parser.GeneratedParserUtilBase._NONE_;
import static com.intellij.lang.parser.GeneratedParserUtilBase._NOT_;
import static com.intellij.sql.dialects.oracle.OraTypes.*;
import static com.intellij.sql.dialects.oracle.OraGeneratedParserUtil.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.*;

/**
 * Second part of the Oracle DDL: ALTER statements (table, index, view, sequence, user, role, profile, package and other
 * programs, materialized view, tablespace), GRANT and REVOKE, column definitions, and the clauses shared with CREATE
 * (partition descriptions, LOB options, supplemental logging, flashback archives, dimensions, tablespace and password options).
 */
@SuppressWarnings({"SpellCheckingInspection", "unused"})
public class OraDdl2Parsing {

  // <<ref SQL_COLUMN_REFERENCE>>
  public static boolean column_long_ref(PsiBuilder b, int l) {
    // Depth check first, as in every rule here: once l passes the guard's limit the rule fails
    // instead of recursing further, and every callee gets l + 1, so depth grows by one per nested
    // call.
    if (!recursion_guard_(b, l, "column_long_ref")) return false;
    // No section is needed around a single call: the outcome of parseReference for the
    // SQL_COLUMN_REFERENCE kind is returned unchanged, and a failed call leaves nothing to roll
    // back here.
    return parseReference(b, l + 1, SQL_COLUMN_REFERENCE);
  }

  // <<ref SQL_COLUMN_REFERENCE>>
  public static boolean column_ref(PsiBuilder b, int l) {
    // Same body as column_long_ref, so both rule names accept exactly the same text as a
    // SQL_COLUMN_REFERENCE.
    if (!recursion_guard_(b, l, "column_ref")) return false;
    return parseReference(b, l + 1, SQL_COLUMN_REFERENCE);
  }

  // <<ref SQL_ROLE_REFERENCE>>
  public static boolean role_ref(PsiBuilder b, int l) {
    // Role names become references of kind SQL_ROLE_REFERENCE, the same kind grantee uses when
    // PUBLIC is absent.
    if (!recursion_guard_(b, l, "role_ref")) return false;
    return parseReference(b, l + 1, SQL_ROLE_REFERENCE);
  }

  // <<ref SQL_USER_REFERENCE>>
  public static boolean user_ref(PsiBuilder b, int l) {
    // Called once per list item through user_ref_parser_, which is how ALTER USER can name several
    // users.
    if (!recursion_guard_(b, l, "user_ref")) return false;
    return parseReference(b, l + 1, SQL_USER_REFERENCE);
  }

  // <<ref SQL_TABLESPACE_REFERENCE>>
  public static boolean tablespace_ref(PsiBuilder b, int l) {
    // Every tablespace mention in this file goes through here: index and partition attributes,
    // QUOTA, default tablespace, STORE IN lists and ALTER TABLESPACE.
    if (!recursion_guard_(b, l, "tablespace_ref")) return false;
    return parseReference(b, l + 1, SQL_TABLESPACE_REFERENCE);
  }

  // <<string>>
  public static boolean string(PsiBuilder b, int l) {
    // A named rule around parseString so string_parser_ can hand string literals to the list
    // helper, as the datafile list of tablespace_action does.
    if (!recursion_guard_(b, l, "string")) return false;
    return parseString(b, l + 1);
  }

  // OraExpressionParsing.value_expression
  public static boolean value_expression(PsiBuilder b, int l) {
    // Forwards to OraExpressionParsing so that value_expression_parser_ can feed expressions to
    // the list helper inside the parenthesized tuples of list_value.
    if (!recursion_guard_(b, l, "value_expression")) return false;
    return OraExpressionParsing.value_expression(b, l + 1);
  }

  // OraDdlParsing.type_element
  public static boolean type_element_opt_length(PsiBuilder b, int l) {
    // Forwards to OraDdlParsing.type_element with no extra handling; operator_prototype parses its
    // BINDING argument types through type_element_opt_length_parser_, which calls this rule.
    if (!recursion_guard_(b, l, "type_element_opt_length")) return false;
    return OraDdlParsing.type_element(b, l + 1);
  }

  // <<number>> [<<consumeTokenIgnoreCase "K">> | <<consumeTokenIgnoreCase "M">> | <<consumeTokenIgnoreCase "G">> | <<consumeTokenIgnoreCase "T">> | <<consumeTokenIgnoreCase "P">> | <<consumeTokenIgnoreCase "E">>]
  public static boolean size_with_measure(PsiBuilder b, int l) {
    // A number is required and the unit letter after it is optional, so '100' alone succeeds and
    // '100 M' consumes both tokens; without a leading number the section fails and nothing is
    // consumed.
    if (!recursion_guard_(b, l, "size_with_measure")) return false;
    boolean r;
    // The marker records the start so exit_section_ can roll the builder back to it when r ends up
    // false.
    Marker m = enter_section_(b);
    r = parseNumber(b, l + 1);
    // The suffix step cannot fail because its helper ignores whether a letter was found, so after
    // a number the result depends only on the number.
    r = r && size_with_measure_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean size_with_measure_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "size_with_measure_1")) return false;
    // The letter choice's result is dropped, which is what makes the suffix optional; a bare
    // number is a complete size.
    size_with_measure_1_0(b, l + 1);
    return true;
  }

  private static boolean size_with_measure_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "size_with_measure_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Letters are tried in the order K, M, G, T, P, E and the first match stops the chain; when
    // none matches the section fails and no token is consumed.
    r = consumeTokenIgnoreCase(b, l + 1, "K");
    if (!r) r = consumeTokenIgnoreCase(b, l + 1, "M");
    if (!r) r = consumeTokenIgnoreCase(b, l + 1, "G");
    if (!r) r = consumeTokenIgnoreCase(b, l + 1, "T");
    if (!r) r = consumeTokenIgnoreCase(b, l + 1, "P");
    if (!r) r = consumeTokenIgnoreCase(b, l + 1, "E");
    exit_section_(b, m, null, r);
    return r;
  }

  // MAXSIZE ^ (UNLIMITED | size_with_measure)
  public static boolean maxsize_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "maxsize_clause")) return false;
    boolean r, p;
    // A frame-style section with _NONE_ is needed for pinning: the matching exit_section_ takes
    // the pin flag and keeps what was parsed when the clause is pinned but incomplete.
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORA_MAXSIZE);
    // Pinning on MAXSIZE means that as soon as the keyword is seen the clause counts as
    // recognized, even if what follows is wrong.
    p = r; // pin = 1
    // p comes first so the value is only tried after MAXSIZE matched; report_error_ marks a
    // missing UNLIMITED or size, and the trailing && r folds the earlier outcome into r.
    r = p && report_error_(b, maxsize_clause_1(b, l + 1)) && r;
    exit_section_(b, l, m, r, p, null);
    // r || p makes 'MAXSIZE' followed by garbage still succeed for the caller, so enclosing rules
    // do not backtrack over it and the error stays inside this clause; without MAXSIZE both are
    // false and the rule fails.
    return r || p;
  }

  private static boolean maxsize_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "maxsize_clause_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // UNLIMITED is checked before a size, so 'MAXSIZE UNLIMITED' never reaches parseNumber.
    r = consumeToken(b, ORA_UNLIMITED);
    if (!r) r = size_with_measure(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // AUTOEXTEND ^ (OFF | ON [NEXT size_with_measure] [maxsize_clause])
  public static boolean autoextend_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "autoextend_clause")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // AUTOEXTEND alone pins the clause; 'AUTOEXTEND OFF' and 'AUTOEXTEND ON NEXT 10 M MAXSIZE
    // UNLIMITED' both succeed through autoextend_clause_1.
    r = consumeToken(b, ORA_AUTOEXTEND);
    p = r; // pin = 1
    // A missing OFF or ON after AUTOEXTEND is reported, yet through the pin the clause still
    // returns true.
    r = p && report_error_(b, autoextend_clause_1(b, l + 1)) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean autoextend_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "autoextend_clause_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // OFF is a single token and is tried before the ON branch with its optional parts.
    r = consumeToken(b, ORA_OFF);
    if (!r) r = autoextend_clause_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean autoextend_clause_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "autoextend_clause_1_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // ON is the only required token of this branch; NEXT and MAXSIZE after it are both optional,
    // so 'ON' alone succeeds.
    r = consumeToken(b, ORA_ON);
    r = r && autoextend_clause_1_1_1(b, l + 1);
    r = r && autoextend_clause_1_1_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean autoextend_clause_1_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "autoextend_clause_1_1_1")) return false;
    // Ignoring the result makes NEXT size optional; if NEXT is present but no size follows, the
    // inner section rolls NEXT back and this helper still returns true.
    autoextend_clause_1_1_1_0(b, l + 1);
    return true;
  }

  private static boolean autoextend_clause_1_1_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "autoextend_clause_1_1_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_NEXT);
    // The size is required once NEXT matched, so 'NEXT' without a number fails this inner section.
    r = r && size_with_measure(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean autoextend_clause_1_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "autoextend_clause_1_1_2")) return false;
    // maxsize_clause is pinned, so an incomplete 'MAXSIZE' here is kept with an error rather than
    // rolled back; this helper returns true either way.
    maxsize_clause(b, l + 1);
    return true;
  }

  // CONTAINER '=' ^ (ALL | CURRENT)
  public static boolean container_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "container_clause")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORA_CONTAINER);
    r = r && consumeToken(b, ORA_OP_EQ);
    // The pin sits on the second element: 'CONTAINER' without '=' fails cleanly and consumes
    // nothing, while 'CONTAINER =' commits the clause.
    p = r; // pin = 2
    // After the pin only ALL or CURRENT is accepted; anything else is reported and the clause
    // still returns true.
    r = p && report_error_(b, container_clause_2(b, l + 1)) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean container_clause_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "container_clause_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // ALL is tried before CURRENT; they are distinct tokens, so exactly one can match.
    r = consumeToken(b, ORA_ALL);
    if (!r) r = consumeToken(b, ORA_CURRENT);
    exit_section_(b, m, null, r);
    return r;
  }

  // WAIT | NOWAIT
  public static boolean wait_nowait(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "wait_nowait")) return false;
    boolean r;
    // A plain one-token choice: either WAIT or NOWAIT is consumed, or nothing is and the method
    // returns false.
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_WAIT);
    if (!r) r = consumeToken(b, ORA_NOWAIT);
    exit_section_(b, m, null, r);
    return r;
  }

  // RENAME TO ^ <<ident>>
  public static boolean rename_to_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "rename_to_clause")) return false;
    boolean r, p;
    // This section also gives the node the type SQL_RENAME_TO_CLAUSE, so the parsed text becomes
    // one tree element, with '<rename to clause>' used as its name in error messages.
    Marker m = enter_section_(b, l, _NONE_, SQL_RENAME_TO_CLAUSE, "<rename to clause>");
    r = consumeToken(b, ORA_RENAME);
    r = r && consumeToken(b, ORA_TO);
    // Pinned after TO, so RENAME followed by anything else fails and rolls back, while 'RENAME TO'
    // commits the clause even if the new name is missing.
    p = r; // pin = 2
    // The new name goes through name_identifier, so a reserved keyword in that place is refused
    // and reported as missing.
    r = p && report_error_(b, name_identifier(b, l + 1)) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // <<ident>>
  public static boolean log_group_name(PsiBuilder b, int l) {
    // Calls name_identifier with l + 1, so reserved keywords are not accepted as log group names.
    if (!recursion_guard_(b, l, "log_group_name")) return false;
    return name_identifier(b, l + 1);
  }

  // EXCEPTIONS INTO ^ <<ref SQL_TABLE_REFERENCE>>
  public static boolean exceptions_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "exceptions_clause")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORA_EXCEPTIONS);
    r = r && consumeToken(b, ORA_INTO);
    // Pinned on the second token, so EXCEPTIONS alone does not commit; 'EXCEPTIONS INTO' with no
    // table after it yields an error but still returns true.
    p = r; // pin = 2
    // The target is parsed as a table reference of kind SQL_TABLE_REFERENCE rather than as a bare
    // identifier.
    r = p && report_error_(b, parseReference(b, l + 1, SQL_TABLE_REFERENCE)) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // USING INDEX ^ [<<ref SQL_INDEX_REFERENCE>> | '(' OraDdlParsing.ddl_statement ')' | index_attribute*]
  public static boolean using_index_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "using_index_clause")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORA_USING);
    r = r && consumeToken(b, ORA_INDEX);
    // Pinning after INDEX means USING followed by anything else fails and rolls back without an
    // error, so callers that only probe for an optional using_index_clause lose nothing.
    p = r; // pin = 2
    // using_index_clause_2 always returns true, so once USING INDEX is read the clause succeeds,
    // and a bare 'USING INDEX' with no tail is accepted.
    r = p && report_error_(b, using_index_clause_2(b, l + 1)) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean using_index_clause_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "using_index_clause_2")) return false;
    // The whole tail after USING INDEX is optional, so the choice result is dropped.
    using_index_clause_2_0(b, l + 1);
    return true;
  }

  private static boolean using_index_clause_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "using_index_clause_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // An index reference is tried first, then a parenthesized DDL statement, then a run of index
    // attributes; the first that succeeds wins.
    r = parseReference(b, l + 1, SQL_INDEX_REFERENCE);
    if (!r) r = using_index_clause_2_0_1(b, l + 1);
    // The attribute loop always returns true, so this last branch makes the choice succeed even
    // when nothing at all follows USING INDEX.
    if (!r) r = using_index_clause_2_0_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean using_index_clause_2_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "using_index_clause_2_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_LEFT_PAREN);
    // OraDdlParsing.ddl_statement is parsed between the parentheses; if it or the closing ')' is
    // missing the whole branch rolls back to the '('.
    r = r && OraDdlParsing.ddl_statement(b, l + 1);
    r = r && consumeToken(b, ORA_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean using_index_clause_2_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "using_index_clause_2_0_2")) return false;
    // Zero or more index attributes: the loop stops at the first token that is no attribute, and
    // the method returns true even after zero iterations.
    while (true) {
      // c records the builder offset before each attempt so the guard below can tell whether the
      // attribute consumed anything.
      int c = current_position_(b);
      if (!index_attribute(b, l + 1)) break;
      // When an attribute succeeds without advancing, empty_element_parsed_guard_ returns false
      // and the loop ends; without it an empty match would repeat forever.
      if (!empty_element_parsed_guard_(b, "using_index_clause_2_0_2", c)) break;
    }
    return true;
  }

  // OraDdlParsing.physical_attribute | TABLESPACE (tablespace_ref | DEFAULT) | OraDdlParsing.logging_clause | COMPUTE STATISTICS | ONLINE | SORT | NOSORT | REVERSE | VISIBLE | INVISIBLE | PARALLEL [<<number>>] | NOPARALLEL
  public static boolean index_attribute(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_attribute")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Alternatives follow the order of the rule comment: physical attributes and the TABLESPACE
    // form come before the single-keyword options, and the first success ends the chain.
    r = OraDdlParsing.physical_attribute(b, l + 1);
    if (!r) r = index_attribute_1(b, l + 1);
    if (!r) r = OraDdlParsing.logging_clause(b, l + 1);
    if (!r) r = index_attribute_3(b, l + 1);
    if (!r) r = consumeToken(b, ORA_ONLINE);
    if (!r) r = consumeToken(b, ORA_SORT);
    if (!r) r = consumeToken(b, ORA_NOSORT);
    if (!r) r = consumeToken(b, ORA_REVERSE);
    if (!r) r = consumeToken(b, ORA_VISIBLE);
    if (!r) r = consumeToken(b, ORA_INVISIBLE);
    // PARALLEL with its optional degree is tried before NOPARALLEL; they start with different
    // tokens, so the order does not change which one matches.
    if (!r) r = index_attribute_10(b, l + 1);
    if (!r) r = consumeToken(b, ORA_NOPARALLEL);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean index_attribute_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_attribute_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_TABLESPACE);
    // After TABLESPACE either a tablespace reference or DEFAULT must follow; if neither does, the
    // section rolls back TABLESPACE as well.
    r = r && index_attribute_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean index_attribute_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_attribute_1_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The reference is tried first, so DEFAULT is taken as a keyword only when tablespace_ref
    // fails at that token.
    r = tablespace_ref(b, l + 1);
    if (!r) r = consumeToken(b, ORA_DEFAULT);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean index_attribute_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_attribute_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_COMPUTE);
    // COMPUTE alone is not enough; without STATISTICS right after it the pair is rolled back.
    r = r && consumeToken(b, ORA_STATISTICS);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean index_attribute_10(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_attribute_10")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_PARALLEL);
    // The degree is optional: 'PARALLEL' and 'PARALLEL 4' both succeed.
    r = r && index_attribute_10_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean index_attribute_10_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_attribute_10_1")) return false;
    // parseNumber's result is ignored, which is what makes the degree optional.
    parseNumber(b, l + 1);
    return true;
  }

  // [VALIDATE | NOVALIDATE] (UNIQUE '(' <<list column_ref>> ')' | PRIMARY KEY | CONSTRAINT <<ident>>) [using_index_clause] [exceptions_clause] [CASCADE] [(KEEP | DROP) INDEX]
  public static boolean enable_disable_clause_tail(PsiBuilder b, int l) {
    // Six parts in sequence; only the second (UNIQUE columns, PRIMARY KEY or CONSTRAINT name) can
    // fail, because every other helper returns true.
    if (!recursion_guard_(b, l, "enable_disable_clause_tail")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // VALIDATE or NOVALIDATE comes first and is optional, so 'ENABLE NOVALIDATE PRIMARY KEY' and
    // 'ENABLE PRIMARY KEY' both reach the constraint target.
    r = enable_disable_clause_tail_0(b, l + 1);
    r = r && enable_disable_clause_tail_1(b, l + 1);
    r = r && enable_disable_clause_tail_2(b, l + 1);
    r = r && enable_disable_clause_tail_3(b, l + 1);
    r = r && enable_disable_clause_tail_4(b, l + 1);
    r = r && enable_disable_clause_tail_5(b, l + 1);
    // If the required constraint target is missing, the section also rolls back any VALIDATE or
    // NOVALIDATE already taken.
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean enable_disable_clause_tail_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "enable_disable_clause_tail_0")) return false;
    // Optional: when neither VALIDATE nor NOVALIDATE is present the result stays true and nothing
    // is consumed.
    enable_disable_clause_tail_0_0(b, l + 1);
    return true;
  }

  private static boolean enable_disable_clause_tail_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "enable_disable_clause_tail_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_VALIDATE);
    if (!r) r = consumeToken(b, ORA_NOVALIDATE);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean enable_disable_clause_tail_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "enable_disable_clause_tail_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // UNIQUE with columns, then PRIMARY KEY, then CONSTRAINT name; each begins with its own token,
    // so at most one can match.
    r = enable_disable_clause_tail_1_0(b, l + 1);
    if (!r) r = enable_disable_clause_tail_1_1(b, l + 1);
    if (!r) r = enable_disable_clause_tail_1_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean enable_disable_clause_tail_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "enable_disable_clause_tail_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_UNIQUE);
    r = r && consumeToken(b, ORA_LEFT_PAREN);
    // column_ref_parser_ is the per-item parser handed to the list helper, so each listed column
    // becomes a SQL_COLUMN_REFERENCE.
    r = r && OraGeneratedParser.comma_list(b, l + 1, column_ref_parser_);
    r = r && consumeToken(b, ORA_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean enable_disable_clause_tail_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "enable_disable_clause_tail_1_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_PRIMARY);
    // PRIMARY must be followed by KEY; PRIMARY alone fails and is rolled back.
    r = r && consumeToken(b, ORA_KEY);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean enable_disable_clause_tail_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "enable_disable_clause_tail_1_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_CONSTRAINT);
    // The constraint is named by a plain non-reserved identifier, not by a reference.
    r = r && name_identifier(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean enable_disable_clause_tail_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "enable_disable_clause_tail_2")) return false;
    // using_index_clause is pinned after INDEX: a bare USING rolls back cleanly, but 'USING INDEX'
    // stays even with a malformed tail.
    using_index_clause(b, l + 1);
    return true;
  }

  private static boolean enable_disable_clause_tail_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "enable_disable_clause_tail_3")) return false;
    // Optional EXCEPTIONS INTO table; like using_index_clause it commits only after its second
    // keyword.
    exceptions_clause(b, l + 1);
    return true;
  }

  private static boolean enable_disable_clause_tail_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "enable_disable_clause_tail_4")) return false;
    // A single optional CASCADE token; its absence changes nothing.
    consumeToken(b, ORA_CASCADE);
    return true;
  }

  private static boolean enable_disable_clause_tail_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "enable_disable_clause_tail_5")) return false;
    // Optional KEEP INDEX or DROP INDEX; the result is dropped, so its absence does not fail the
    // clause.
    enable_disable_clause_tail_5_0(b, l + 1);
    return true;
  }

  private static boolean enable_disable_clause_tail_5_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "enable_disable_clause_tail_5_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = enable_disable_clause_tail_5_0_0(b, l + 1);
    // INDEX is required after KEEP or DROP, so a lone DROP is rolled back and left for whatever
    // follows the clause.
    r = r && consumeToken(b, ORA_INDEX);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean enable_disable_clause_tail_5_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "enable_disable_clause_tail_5_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // KEEP is tried before DROP; exactly one of them starts the pair.
    r = consumeToken(b, ORA_KEEP);
    if (!r) r = consumeToken(b, ORA_DROP);
    exit_section_(b, m, null, r);
    return r;
  }

  // [UNUSABLE BEFORE (CURRENT EDITION | EDITION <<ident>>)] [UNUSABLE BEGINNING WITH (CURRENT EDITION | EDITION <<ident>> | NULL EDITION)]
  public static boolean unusable_editions_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "unusable_editions_clause")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Both parts are optional and the BEFORE part must come first; with the parts in reverse order
    // only the BEGINNING WITH part is read and the UNUSABLE BEFORE text after it is left for the
    // caller.
    r = unusable_editions_clause_0(b, l + 1);
    r = r && unusable_editions_clause_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean unusable_editions_clause_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "unusable_editions_clause_0")) return false;
    // Result dropped: the UNUSABLE BEFORE group is optional.
    unusable_editions_clause_0_0(b, l + 1);
    return true;
  }

  private static boolean unusable_editions_clause_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "unusable_editions_clause_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // UNUSABLE also starts the second part, so when BEFORE does not follow, this section rolls
    // UNUSABLE back and unusable_editions_clause_1 reads it again.
    r = consumeToken(b, ORA_UNUSABLE);
    r = r && consumeToken(b, ORA_BEFORE);
    r = r && unusable_editions_clause_0_0_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean unusable_editions_clause_0_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "unusable_editions_clause_0_0_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // CURRENT EDITION is tried before EDITION name; they start with different tokens.
    r = unusable_editions_clause_0_0_2_0(b, l + 1);
    if (!r) r = unusable_editions_clause_0_0_2_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean unusable_editions_clause_0_0_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "unusable_editions_clause_0_0_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_CURRENT);
    r = r && consumeToken(b, ORA_EDITION);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean unusable_editions_clause_0_0_2_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "unusable_editions_clause_0_0_2_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_EDITION);
    // EDITION must be followed by a non-reserved identifier, or EDITION is rolled back too.
    r = r && name_identifier(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean unusable_editions_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "unusable_editions_clause_1")) return false;
    // Second optional group, read after the first; its result is dropped as well.
    unusable_editions_clause_1_0(b, l + 1);
    return true;
  }

  private static boolean unusable_editions_clause_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "unusable_editions_clause_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_UNUSABLE);
    r = r && consumeToken(b, ORA_BEGINNING);
    r = r && consumeToken(b, ORA_WITH);
    // UNUSABLE BEGINNING WITH must all match before the edition choice is tried.
    r = r && unusable_editions_clause_1_0_3(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean unusable_editions_clause_1_0_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "unusable_editions_clause_1_0_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Unlike the BEFORE part, this choice also allows NULL EDITION as a third form.
    r = unusable_editions_clause_1_0_3_0(b, l + 1);
    if (!r) r = unusable_editions_clause_1_0_3_1(b, l + 1);
    if (!r) r = unusable_editions_clause_1_0_3_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean unusable_editions_clause_1_0_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "unusable_editions_clause_1_0_3_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_CURRENT);
    r = r && consumeToken(b, ORA_EDITION);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean unusable_editions_clause_1_0_3_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "unusable_editions_clause_1_0_3_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_EDITION);
    r = r && name_identifier(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean unusable_editions_clause_1_0_3_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "unusable_editions_clause_1_0_3_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // NULL here is the keyword token ORA_NULL and must be followed by EDITION.
    r = consumeToken(b, ORA_NULL);
    r = r && consumeToken(b, ORA_EDITION);
    exit_section_(b, m, null, r);
    return r;
  }

  // EVALUATE USING ^ (CURRENT EDITION | EDITION <<ident>> | NULL EDITION)
  public static boolean evaluation_edition_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "evaluation_edition_clause")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORA_EVALUATE);
    r = r && consumeToken(b, ORA_USING);
    // Pinned after USING: EVALUATE followed by something else fails without consuming, while
    // 'EVALUATE USING' commits and reports a missing edition choice.
    p = r; // pin = 2
    r = p && report_error_(b, evaluation_edition_clause_2(b, l + 1)) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean evaluation_edition_clause_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "evaluation_edition_clause_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The same three edition forms as the BEGINNING WITH part, each parsed by its own helper and
    // tried in the same order.
    r = evaluation_edition_clause_2_0(b, l + 1);
    if (!r) r = evaluation_edition_clause_2_1(b, l + 1);
    if (!r) r = evaluation_edition_clause_2_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean evaluation_edition_clause_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "evaluation_edition_clause_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_CURRENT);
    r = r && consumeToken(b, ORA_EDITION);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean evaluation_edition_clause_2_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "evaluation_edition_clause_2_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_EDITION);
    r = r && name_identifier(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean evaluation_edition_clause_2_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "evaluation_edition_clause_2_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_NULL);
    r = r && consumeToken(b, ORA_EDITION);
    exit_section_(b, m, null, r);
    return r;
  }

  // AUTHID ^ (CURRENT_USER | DEFINER)
  public static boolean invoker_rights_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "invoker_rights_clause")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORA_AUTHID);
    // AUTHID alone pins the clause, so AUTHID followed by neither CURRENT_USER nor DEFINER still
    // returns true with an error.
    p = r; // pin = 1
    r = p && report_error_(b, invoker_rights_clause_1(b, l + 1)) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean invoker_rights_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "invoker_rights_clause_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // CURRENT_USER is a single token here and is tried before DEFINER.
    r = consumeToken(b, ORA_CURRENT_USER);
    if (!r) r = consumeToken(b, ORA_DEFINER);
    exit_section_(b, m, null, r);
    return r;
  }

  // AUTHENTICATED BY ^ <<ident>> IDENTIFIED BY <<ident>>
  public static boolean dblink_authentication(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dblink_authentication")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORA_AUTHENTICATED);
    r = r && consumeToken(b, ORA_BY);
    // Pinned once AUTHENTICATED BY is read; both identifiers and IDENTIFIED BY are then expected.
    p = r; // pin = 2
    r = p && report_error_(b, name_identifier(b, l + 1)) && r;
    // Because p comes first and r last in each line, every remaining element is still attempted
    // after an earlier one failed; with 'AUTHENTICATED BY u IDENTIFIED BY' the missing second name
    // is reported while the earlier elements stay parsed.
    r = p && report_error_(b, consumeToken(b, ORA_IDENTIFIED)) && r;
    r = p && report_error_(b, consumeToken(b, ORA_BY)) && r;
    // The second identifier closes the clause; if it is absent r becomes false, but r || p still
    // returns true.
    r = p && report_error_(b, name_identifier(b, l + 1)) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (FAILED_LOGIN_ATTEMPTS | PASSWORD_LIFE_TIME | PASSWORD_REUSE_TIME | PASSWORD_REUSE_MAX | PASSWORD_LOCK_TIME | PASSWORD_GRACE_TIME | INACTIVE_ACCOUNT_TIME | PASSWORD_VERIFY_FUNCTION) (UNLIMITED | DEFAULT | NULL | limit_value)
  public static boolean password_parameters(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "password_parameters")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // A parameter keyword followed by its value, both required, so a keyword without a value rolls
    // back.
    r = password_parameters_0(b, l + 1);
    r = r && password_parameters_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean password_parameters_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "password_parameters_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Eight parameter names, each a distinct single token, so at most one can match.
    r = consumeToken(b, ORA_FAILED_LOGIN_ATTEMPTS);
    if (!r) r = consumeToken(b, ORA_PASSWORD_LIFE_TIME);
    if (!r) r = consumeToken(b, ORA_PASSWORD_REUSE_TIME);
    if (!r) r = consumeToken(b, ORA_PASSWORD_REUSE_MAX);
    if (!r) r = consumeToken(b, ORA_PASSWORD_LOCK_TIME);
    if (!r) r = consumeToken(b, ORA_PASSWORD_GRACE_TIME);
    if (!r) r = consumeToken(b, ORA_INACTIVE_ACCOUNT_TIME);
    if (!r) r = consumeToken(b, ORA_PASSWORD_VERIFY_FUNCTION);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean password_parameters_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "password_parameters_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // UNLIMITED, DEFAULT and NULL are taken as keywords before limit_value, so NULL never reaches
    // the expression parser here.
    r = consumeToken(b, ORA_UNLIMITED);
    if (!r) r = consumeToken(b, ORA_DEFAULT);
    if (!r) r = consumeToken(b, ORA_NULL);
    if (!r) r = limit_value(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (SESSIONS_PER_USER | CPU_PER_SESSION | CPU_PER_CALL | CONNECT_TIME | IDLE_TIME | LOGICAL_READS_PER_SESSION | LOGICAL_READS_PER_CALL | COMPOSITE_LIMIT | PRIVATE_SGA) (UNLIMITED | DEFAULT | limit_value)
  public static boolean resource_parameters(PsiBuilder b, int l) {
    // Same shape as password_parameters, with resource names and without NULL among the values.
    if (!recursion_guard_(b, l, "resource_parameters")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = resource_parameters_0(b, l + 1);
    r = r && resource_parameters_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean resource_parameters_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "resource_parameters_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Nine distinct single-token resource names; at most one matches.
    r = consumeToken(b, ORA_SESSIONS_PER_USER);
    if (!r) r = consumeToken(b, ORA_CPU_PER_SESSION);
    if (!r) r = consumeToken(b, ORA_CPU_PER_CALL);
    if (!r) r = consumeToken(b, ORA_CONNECT_TIME);
    if (!r) r = consumeToken(b, ORA_IDLE_TIME);
    if (!r) r = consumeToken(b, ORA_LOGICAL_READS_PER_SESSION);
    if (!r) r = consumeToken(b, ORA_LOGICAL_READS_PER_CALL);
    if (!r) r = consumeToken(b, ORA_COMPOSITE_LIMIT);
    if (!r) r = consumeToken(b, ORA_PRIVATE_SGA);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean resource_parameters_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "resource_parameters_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // UNLIMITED and DEFAULT are consumed as keywords before limit_value is attempted.
    r = consumeToken(b, ORA_UNLIMITED);
    if (!r) r = consumeToken(b, ORA_DEFAULT);
    if (!r) r = limit_value(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // <<ref SQL_FUNCTION_REFERENCE>> | size_with_measure | OraExpressionParsing.value_expression
  public static boolean limit_value(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "limit_value")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // A function reference is tried first, then a size such as '10 M', then any value expression;
    // the first success wins, so text that parses as a function reference never reaches the later
    // branches.
    r = parseReference(b, l + 1, SQL_FUNCTION_REFERENCE);
    // size_with_measure comes before the general expression so that a number followed by a unit
    // letter is consumed as one size.
    if (!r) r = size_with_measure(b, l + 1);
    if (!r) r = OraExpressionParsing.value_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // DEFAULT [TEMPORARY] TABLESPACE ^ tablespace_ref
  public static boolean default_tablespace_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "default_tablespace_clause")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // DEFAULT, the optional TEMPORARY and TABLESPACE must all match before the pin applies;
    // 'DEFAULT ROLE' fails at TABLESPACE and rolls back without an error.
    r = consumeToken(b, ORA_DEFAULT);
    r = r && default_tablespace_clause_1(b, l + 1);
    r = r && consumeToken(b, ORA_TABLESPACE);
    // pin = 3 counts the optional TEMPORARY slot as element two, so the pin lands after TABLESPACE
    // whether or not TEMPORARY was present.
    p = r; // pin = 3
    // After the pin a missing tablespace name is reported, and the clause still returns true.
    r = p && report_error_(b, tablespace_ref(b, l + 1)) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean default_tablespace_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "default_tablespace_clause_1")) return false;
    // Dropping the result makes TEMPORARY optional.
    consumeToken(b, ORA_TEMPORARY);
    return true;
  }

  // SET DEFAULT ^ (BIGFILE | SMALLFILE) TABLESPACE
  public static boolean set_default_tablespace_type_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_default_tablespace_type_clause")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORA_SET);
    r = r && consumeToken(b, ORA_DEFAULT);
    // Pinned after SET DEFAULT; BIGFILE or SMALLFILE and then TABLESPACE are expected from there
    // on.
    p = r; // pin = 2
    r = p && report_error_(b, set_default_tablespace_type_clause_2(b, l + 1)) && r;
    // TABLESPACE is still tried when the file type was missing, because report_error_ runs before
    // && r.
    r = p && report_error_(b, consumeToken(b, ORA_TABLESPACE)) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean set_default_tablespace_type_clause_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_default_tablespace_type_clause_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_BIGFILE);
    if (!r) r = consumeToken(b, ORA_SMALLFILE);
    exit_section_(b, m, null, r);
    return r;
  }

  // <<string>> [NAME <<ident>>] [SIZE size_with_measure] [FORCE | NOFORCE]
  public static boolean qualified_disk_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "qualified_disk_clause")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Only the leading string is required; the NAME, SIZE and FORCE/NOFORCE parts are each
    // optional and must appear in that order.
    r = parseString(b, l + 1);
    r = r && qualified_disk_clause_1(b, l + 1);
    r = r && qualified_disk_clause_2(b, l + 1);
    r = r && qualified_disk_clause_3(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean qualified_disk_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "qualified_disk_clause_1")) return false;
    // Optional NAME identifier; its result is dropped.
    qualified_disk_clause_1_0(b, l + 1);
    return true;
  }

  private static boolean qualified_disk_clause_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "qualified_disk_clause_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_NAME);
    // NAME must be followed by an identifier, or the pair is rolled back.
    r = r && name_identifier(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean qualified_disk_clause_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "qualified_disk_clause_2")) return false;
    qualified_disk_clause_2_0(b, l + 1);
    return true;
  }

  private static boolean qualified_disk_clause_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "qualified_disk_clause_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_SIZE);
    // SIZE takes a size_with_measure, so 'SIZE 100' and 'SIZE 100 G' both parse.
    r = r && size_with_measure(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean qualified_disk_clause_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "qualified_disk_clause_3")) return false;
    qualified_disk_clause_3_0(b, l + 1);
    return true;
  }

  private static boolean qualified_disk_clause_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "qualified_disk_clause_3_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // FORCE or NOFORCE, at most one of them.
    r = consumeToken(b, ORA_FORCE);
    if (!r) r = consumeToken(b, ORA_NOFORCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // <<ident>> [OraDdlParsing.type_element] column_attribute*
  public static boolean column_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_definition")) return false;
    boolean r;
    // Opened with SQL_COLUMN_DEFINITION, so a successful parse becomes one column-definition node,
    // with '<column definition>' as its name in errors.
    Marker m = enter_section_(b, l, _NONE_, SQL_COLUMN_DEFINITION, "<column definition>");
    // The name is required and must not be a reserved keyword; the type and attributes after it
    // are optional, so the rule fails only when the name does.
    r = name_identifier(b, l + 1);
    r = r && column_definition_1(b, l + 1);
    r = r && column_definition_2(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  private static boolean column_definition_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_definition_1")) return false;
    // Result ignored, so a name followed directly by attributes, as in 'c DEFAULT 0', still forms
    // a column definition.
    OraDdlParsing.type_element(b, l + 1);
    return true;
  }

  private static boolean column_definition_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_definition_2")) return false;
    while (true) {
      int c = current_position_(b);
      // Reads attributes until one fails; the empty-element guard ends the loop if an attribute
      // matched without consuming input.
      if (!column_attribute(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "column_definition_2", c)) break;
    }
    return true;
  }

  // SORT | VISIBLE | INVISIBLE | DEFAULT [ON NULL] OraExpressionParsing.value_expression | identity_clause | ENCRYPT [OraDdlParsing.encryption_spec] | OraDdlParsing.column_constraint
  public static boolean column_attribute(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_attribute")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The single keywords SORT, VISIBLE and INVISIBLE come first, then DEFAULT, the identity
    // clause, ENCRYPT and finally the column constraints from OraDdlParsing.
    r = consumeToken(b, ORA_SORT);
    if (!r) r = consumeToken(b, ORA_VISIBLE);
    if (!r) r = consumeToken(b, ORA_INVISIBLE);
    if (!r) r = column_attribute_3(b, l + 1);
    if (!r) r = identity_clause(b, l + 1);
    if (!r) r = column_attribute_5(b, l + 1);
    // column_constraint is last, so text that an earlier branch accepts is never parsed as a
    // constraint.
    if (!r) r = OraDdlParsing.column_constraint(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean column_attribute_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_attribute_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_DEFAULT);
    // ON NULL between DEFAULT and the expression is optional: 'DEFAULT 0' and 'DEFAULT ON NULL 0'
    // both parse.
    r = r && column_attribute_3_1(b, l + 1);
    // The expression is required; DEFAULT alone fails and is rolled back.
    r = r && OraExpressionParsing.value_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean column_attribute_3_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_attribute_3_1")) return false;
    // Dropping the result makes ON NULL optional; ON without NULL is rolled back.
    column_attribute_3_1_0(b, l + 1);
    return true;
  }

  private static boolean column_attribute_3_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_attribute_3_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_ON);
    r = r && consumeToken(b, ORA_NULL);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean column_attribute_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_attribute_5")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_ENCRYPT);
    // ENCRYPT may stand alone; the encryption specification after it is optional.
    r = r && column_attribute_5_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean column_attribute_5_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_attribute_5_1")) return false;
    // Ignoring the result is what makes the encryption specification optional.
    OraDdlParsing.encryption_spec(b, l + 1);
    return true;
  }

  // GENERATED [ALWAYS | BY DEFAULT [ON NULL]] AS IDENTITY ^ ['(' identity_option+ ')']
  public static boolean identity_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "identity_clause")) return false;
    boolean r, p;
    // Builds a node of type SQL_COLUMN_GENERATED_AS_IDENTITY_CLAUSE around the whole clause.
    Marker m = enter_section_(b, l, _NONE_, SQL_COLUMN_GENERATED_AS_IDENTITY_CLAUSE, "<identity clause>");
    r = consumeToken(b, ORA_GENERATED);
    r = r && identity_clause_1(b, l + 1);
    r = r && consumeToken(b, ORA_AS);
    r = r && consumeToken(b, ORA_IDENTITY);
    // pin = 4 lands after IDENTITY: the optional ALWAYS / BY DEFAULT slot counts as element two,
    // so 'GENERATED AS IDENTITY' and 'GENERATED ALWAYS AS IDENTITY' both reach the pin.
    p = r; // pin = 4
    // identity_clause_4 always returns true, so a malformed option list is rolled back inside it,
    // leaving its '(' unconsumed, rather than reported here.
    r = p && report_error_(b, identity_clause_4(b, l + 1)) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean identity_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "identity_clause_1")) return false;
    // ALWAYS or BY DEFAULT [ON NULL] is optional; GENERATED AS IDENTITY is complete without it.
    identity_clause_1_0(b, l + 1);
    return true;
  }

  private static boolean identity_clause_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "identity_clause_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // ALWAYS is tried first, then BY DEFAULT.
    r = consumeToken(b, ORA_ALWAYS);
    if (!r) r = identity_clause_1_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean identity_clause_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "identity_clause_1_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_BY);
    r = r && consumeToken(b, ORA_DEFAULT);
    // BY must be followed by DEFAULT; ON NULL after that is optional.
    r = r && identity_clause_1_0_1_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean identity_clause_1_0_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "identity_clause_1_0_1_2")) return false;
    // Optional ON NULL; its result is dropped.
    identity_clause_1_0_1_2_0(b, l + 1);
    return true;
  }

  private static boolean identity_clause_1_0_1_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "identity_clause_1_0_1_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_ON);
    r = r && consumeToken(b, ORA_NULL);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean identity_clause_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "identity_clause_4")) return false;
    identity_clause_4_0(b, l + 1);
    return true;
  }

  private static boolean identity_clause_4_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "identity_clause_4_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_LEFT_PAREN);
    // A parenthesized list of one or more options; a missing option or ')' rolls back the whole
    // group.
    r = r && identity_clause_4_0_1(b, l + 1);
    r = r && consumeToken(b, ORA_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean identity_clause_4_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "identity_clause_4_0_1")) return false;
    // One or more: the first option is required, and the loop adds more until one fails or
    // consumes nothing.
    boolean r = identity_option(b, l + 1);
    while (r) {
      int c = current_position_(b);
      if (!identity_option(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "identity_clause_4_0_1", c)) break;
    }
    // r reflects only the first option; later failures just end the loop.
    return r;
  }

  // (START WITH | INCREMENT BY | MAXVALUE | MINVALUE | CACHE) (LIMIT VALUE | OraExpressionParsing.value_expression) | NOMAXVALUE | NOMINVALUE | CYCLE | NOCYCLE | NOCACHE | ORDER | NOORDER
  public static boolean identity_option(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "identity_option")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The keyword-with-value form is tried first, then the standalone keywords.
    r = identity_option_0(b, l + 1);
    if (!r) r = consumeToken(b, ORA_NOMAXVALUE);
    if (!r) r = consumeToken(b, ORA_NOMINVALUE);
    if (!r) r = consumeToken(b, ORA_CYCLE);
    if (!r) r = consumeToken(b, ORA_NOCYCLE);
    if (!r) r = consumeToken(b, ORA_NOCACHE);
    // ORDER and NOORDER end the list of single-token options; each option is a distinct token.
    if (!r) r = consumeToken(b, ORA_ORDER);
    if (!r) r = consumeToken(b, ORA_NOORDER);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean identity_option_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "identity_option_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = identity_option_0_0(b, l + 1);
    // The keyword must be followed by a value, so a bare MAXVALUE fails this form, and since
    // NOMAXVALUE is a different token, identity_option fails as a whole.
    r = r && identity_option_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean identity_option_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "identity_option_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // START WITH and INCREMENT BY are two-token keywords; MAXVALUE, MINVALUE and CACHE are single
    // tokens.
    r = identity_option_0_0_0(b, l + 1);
    if (!r) r = identity_option_0_0_1(b, l + 1);
    if (!r) r = consumeToken(b, ORA_MAXVALUE);
    if (!r) r = consumeToken(b, ORA_MINVALUE);
    if (!r) r = consumeToken(b, ORA_CACHE);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean identity_option_0_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "identity_option_0_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_START);
    r = r && consumeToken(b, ORA_WITH);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean identity_option_0_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "identity_option_0_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_INCREMENT);
    r = r && consumeToken(b, ORA_BY);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean identity_option_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "identity_option_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // LIMIT VALUE is tried before a general expression, so 'START WITH LIMIT VALUE' takes the two
    // keywords instead of handing LIMIT to the expression parser.
    r = identity_option_0_1_0(b, l + 1);
    if (!r) r = OraExpressionParsing.value_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean identity_option_0_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "identity_option_0_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_LIMIT);
    // Both LIMIT and VALUE must match; LIMIT alone is rolled back and the expression branch is
    // tried from LIMIT.
    r = r && consumeToken(b, ORA_VALUE);
    exit_section_(b, m, null, r);
    return r;
  }

  // <<ident>> [OraDdlParsing.type_element] [GENERATED ALWAYS] AS '(' OraExpressionParsing.value_expression ')' [VIRTUAL] OraDdlParsing.column_constraint*
  public static boolean virtual_column_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "virtual_column_definition")) return false;
    boolean r;
    // Produces the same SQL_COLUMN_DEFINITION node type as column_definition, under its own frame
    // name for error messages.
    Marker m = enter_section_(b, l, _NONE_, SQL_COLUMN_DEFINITION, "<virtual column definition>");
    // Name, optional type, optional GENERATED ALWAYS, then AS, '(' expression ')', which are all
    // required; 'c NUMBER AS (a + b) VIRTUAL' is a full match.
    r = name_identifier(b, l + 1);
    r = r && virtual_column_definition_1(b, l + 1);
    r = r && virtual_column_definition_2(b, l + 1);
    r = r && consumeToken(b, ORA_AS);
    r = r && consumeToken(b, ORA_LEFT_PAREN);
    r = r && OraExpressionParsing.value_expression(b, l + 1);
    r = r && consumeToken(b, ORA_RIGHT_PAREN);
    r = r && virtual_column_definition_7(b, l + 1);
    r = r && virtual_column_definition_8(b, l + 1);
    // Unpinned: if AS or a parenthesis is missing, the whole definition including the name is
    // rolled back and the rule returns false.
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  private static boolean virtual_column_definition_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "virtual_column_definition_1")) return false;
    // Optional type; its result is dropped.
    OraDdlParsing.type_element(b, l + 1);
    return true;
  }

  private static boolean virtual_column_definition_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "virtual_column_definition_2")) return false;
    // GENERATED ALWAYS is optional as a pair; GENERATED alone is rolled back, and AS must then
    // follow the type directly.
    virtual_column_definition_2_0(b, l + 1);
    return true;
  }

  private static boolean virtual_column_definition_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "virtual_column_definition_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_GENERATED);
    r = r && consumeToken(b, ORA_ALWAYS);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean virtual_column_definition_7(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "virtual_column_definition_7")) return false;
    // VIRTUAL is an optional marker after the closing parenthesis.
    consumeToken(b, ORA_VIRTUAL);
    return true;
  }

  private static boolean virtual_column_definition_8(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "virtual_column_definition_8")) return false;
    while (true) {
      int c = current_position_(b);
      // Zero or more column constraints, read until one fails or matches without consuming input.
      if (!OraDdlParsing.column_constraint(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "virtual_column_definition_8", c)) break;
    }
    return true;
  }

  // OraDdlParsing.table_constraint | column_definition | supplemental_logging_props
  public static boolean object_properties(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "object_properties")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // A table constraint is tried before a column definition, then SUPPLEMENTAL LOG; the first
    // success wins, so text accepted by table_constraint never becomes a column.
    r = OraDdlParsing.table_constraint(b, l + 1);
    if (!r) r = column_definition(b, l + 1);
    if (!r) r = supplemental_logging_props(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // SUPPLEMENTAL LOG ^ (GROUP log_group_name '(' <<list log_column>> ')' [ALWAYS] | DATA '(' <<list supplemental_data>> ')' COLUMNS)
  public static boolean supplemental_logging_props(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "supplemental_logging_props")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORA_SUPPLEMENTAL);
    r = r && consumeToken(b, ORA_LOG);
    // Pinned after SUPPLEMENTAL LOG; the GROUP or DATA form is expected from there on.
    p = r; // pin = 2
    // A malformed GROUP or DATA tail is reported, yet the clause returns true through the pin.
    r = p && report_error_(b, supplemental_logging_props_2(b, l + 1)) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean supplemental_logging_props_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "supplemental_logging_props_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // GROUP form first, DATA form second; they start with different tokens.
    r = supplemental_logging_props_2_0(b, l + 1);
    if (!r) r = supplemental_logging_props_2_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean supplemental_logging_props_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "supplemental_logging_props_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_GROUP);
    r = r && log_group_name(b, l + 1);
    r = r && consumeToken(b, ORA_LEFT_PAREN);
    // Each item between the parentheses is a log_column; a missing parenthesis or item rolls back
    // the whole GROUP form.
    r = r && OraGeneratedParser.comma_list(b, l + 1, log_column_parser_);
    r = r && consumeToken(b, ORA_RIGHT_PAREN);
    r = r && supplemental_logging_props_2_0_5(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean supplemental_logging_props_2_0_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "supplemental_logging_props_2_0_5")) return false;
    // Dropping the result makes ALWAYS optional.
    consumeToken(b, ORA_ALWAYS);
    return true;
  }

  private static boolean supplemental_logging_props_2_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "supplemental_logging_props_2_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_DATA);
    r = r && consumeToken(b, ORA_LEFT_PAREN);
    // Items are supplemental_data choices such as ALL or PRIMARY KEY, and COLUMNS is required
    // after the closing parenthesis.
    r = r && OraGeneratedParser.comma_list(b, l + 1, supplemental_data_parser_);
    r = r && consumeToken(b, ORA_RIGHT_PAREN);
    r = r && consumeToken(b, ORA_COLUMNS);
    exit_section_(b, m, null, r);
    return r;
  }

  // column_ref [NO LOG]
  public static boolean log_column(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "log_column")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // A column reference with an optional NO LOG pair after it.
    r = column_ref(b, l + 1);
    r = r && log_column_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean log_column_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "log_column_1")) return false;
    // Optional NO LOG; NO without LOG is rolled back.
    log_column_1_0(b, l + 1);
    return true;
  }

  private static boolean log_column_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "log_column_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_NO);
    r = r && consumeToken(b, ORA_LOG);
    exit_section_(b, m, null, r);
    return r;
  }

  // ALL | PRIMARY KEY | UNIQUE | FOREIGN KEY
  public static boolean supplemental_data(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "supplemental_data")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // ALL and UNIQUE are single tokens; PRIMARY KEY and FOREIGN KEY need both words, or the pair
    // rolls back.
    r = consumeToken(b, ORA_ALL);
    if (!r) r = supplemental_data_1(b, l + 1);
    if (!r) r = consumeToken(b, ORA_UNIQUE);
    if (!r) r = supplemental_data_3(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean supplemental_data_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "supplemental_data_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_PRIMARY);
    r = r && consumeToken(b, ORA_KEY);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean supplemental_data_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "supplemental_data_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_FOREIGN);
    r = r && consumeToken(b, ORA_KEY);
    exit_section_(b, m, null, r);
    return r;
  }

  // XMLTYPE [COLUMN] column_ref [xmltype_storage] [xmlschema_spec]
  public static boolean xmltype_column_properties(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "xmltype_column_properties")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // XMLTYPE, optional COLUMN, the column reference, then optional storage and schema parts in
    // that order.
    r = consumeToken(b, ORA_XMLTYPE);
    r = r && xmltype_column_properties_1(b, l + 1);
    r = r && column_ref(b, l + 1);
    r = r && xmltype_column_properties_3(b, l + 1);
    r = r && xmltype_column_properties_4(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean xmltype_column_properties_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "xmltype_column_properties_1")) return false;
    // COLUMN is optional between XMLTYPE and the column name.
    consumeToken(b, ORA_COLUMN);
    return true;
  }

  private static boolean xmltype_column_properties_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "xmltype_column_properties_3")) return false;
    // xmltype_storage fails and rolls back when STORE is absent, and this helper returns true
    // anyway.
    xmltype_storage(b, l + 1);
    return true;
  }

  private static boolean xmltype_column_properties_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "xmltype_column_properties_4")) return false;
    // The schema spec is optional as a whole; if ELEMENT is missing it rolls back.
    xmlschema_spec(b, l + 1);
    return true;
  }

  // STORE (AS (OBJECT RELATIONAL | [SECUREFILE | BASICFILE] (CLOB | BINARY XML) [<<ident>>] ['(' OraDdlParsing.lob_parameter+ ')']) | ALL VARRAYS AS (LOBS | TABLES))
  public static boolean xmltype_storage(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "xmltype_storage")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_STORE);
    // STORE must be followed by the AS form or ALL VARRAYS AS; otherwise STORE is rolled back as
    // well.
    r = r && xmltype_storage_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean xmltype_storage_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "xmltype_storage_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // AS form first, then ALL VARRAYS; they begin with different tokens.
    r = xmltype_storage_1_0(b, l + 1);
    if (!r) r = xmltype_storage_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean xmltype_storage_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "xmltype_storage_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_AS);
    r = r && xmltype_storage_1_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean xmltype_storage_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "xmltype_storage_1_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // OBJECT RELATIONAL is tried before the CLOB / BINARY XML form.
    r = xmltype_storage_1_0_1_0(b, l + 1);
    if (!r) r = xmltype_storage_1_0_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean xmltype_storage_1_0_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "xmltype_storage_1_0_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_OBJECT);
    r = r && consumeToken(b, ORA_RELATIONAL);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean xmltype_storage_1_0_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "xmltype_storage_1_0_1_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Optional SECUREFILE or BASICFILE, then the required CLOB or BINARY XML, then an optional
    // name and an optional LOB parameter list.
    r = xmltype_storage_1_0_1_1_0(b, l + 1);
    r = r && xmltype_storage_1_0_1_1_1(b, l + 1);
    r = r && xmltype_storage_1_0_1_1_2(b, l + 1);
    r = r && xmltype_storage_1_0_1_1_3(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean xmltype_storage_1_0_1_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "xmltype_storage_1_0_1_1_0")) return false;
    // Optional SECUREFILE or BASICFILE; the result is dropped.
    xmltype_storage_1_0_1_1_0_0(b, l + 1);
    return true;
  }

  private static boolean xmltype_storage_1_0_1_1_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "xmltype_storage_1_0_1_1_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_SECUREFILE);
    if (!r) r = consumeToken(b, ORA_BASICFILE);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean xmltype_storage_1_0_1_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "xmltype_storage_1_0_1_1_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // CLOB is one token; BINARY XML needs both words.
    r = consumeToken(b, ORA_CLOB);
    if (!r) r = xmltype_storage_1_0_1_1_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean xmltype_storage_1_0_1_1_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "xmltype_storage_1_0_1_1_1_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_BINARY);
    r = r && consumeToken(b, ORA_XML);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean xmltype_storage_1_0_1_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "xmltype_storage_1_0_1_1_2")) return false;
    // Optional identifier; name_identifier refuses reserved keywords, so a following '(' or
    // reserved word is left in place.
    name_identifier(b, l + 1);
    return true;
  }

  private static boolean xmltype_storage_1_0_1_1_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "xmltype_storage_1_0_1_1_3")) return false;
    // Optional parameter list; a malformed one rolls back to its '('.
    xmltype_storage_1_0_1_1_3_0(b, l + 1);
    return true;
  }

  private static boolean xmltype_storage_1_0_1_1_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "xmltype_storage_1_0_1_1_3_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_LEFT_PAREN);
    r = r && xmltype_storage_1_0_1_1_3_0_1(b, l + 1);
    r = r && consumeToken(b, ORA_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean xmltype_storage_1_0_1_1_3_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "xmltype_storage_1_0_1_1_3_0_1")) return false;
    // At least one LOB parameter inside the parentheses; more are read until one fails or consumes
    // nothing.
    boolean r = OraDdlParsing.lob_parameter(b, l + 1);
    while (r) {
      int c = current_position_(b);
      if (!OraDdlParsing.lob_parameter(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "xmltype_storage_1_0_1_1_3_0_1", c)) break;
    }
    return r;
  }

  private static boolean xmltype_storage_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "xmltype_storage_1_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_ALL);
    r = r && consumeToken(b, ORA_VARRAYS);
    r = r && consumeToken(b, ORA_AS);
    // ALL VARRAYS AS must all match before LOBS or TABLES.
    r = r && xmltype_storage_1_1_3(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean xmltype_storage_1_1_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "xmltype_storage_1_1_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_LOBS);
    if (!r) r = consumeToken(b, ORA_TABLES);
    exit_section_(b, m, null, r);
    return r;
  }

  // [XMLSCHEMA <<string>>] ELEMENT (<<string>> | <<ident>>) [ALLOW (ANYSCHEMA | NONSCHEMA)] [DISALLOW NONSCHEMA]
  public static boolean xmlschema_spec(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "xmlschema_spec")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Optional XMLSCHEMA string, then the required ELEMENT keyword and element, then optional
    // ALLOW and DISALLOW parts in that order.
    r = xmlschema_spec_0(b, l + 1);
    r = r && consumeToken(b, ORA_ELEMENT);
    r = r && xmlschema_spec_2(b, l + 1);
    r = r && xmlschema_spec_3(b, l + 1);
    r = r && xmlschema_spec_4(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean xmlschema_spec_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "xmlschema_spec_0")) return false;
    // Optional; the result is dropped.
    xmlschema_spec_0_0(b, l + 1);
    return true;
  }

  private static boolean xmlschema_spec_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "xmlschema_spec_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_XMLSCHEMA);
    // XMLSCHEMA must be followed by a string literal, or the pair is rolled back.
    r = r && parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean xmlschema_spec_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "xmlschema_spec_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The element may be a string literal or an identifier; the string is tried first.
    r = parseString(b, l + 1);
    if (!r) r = name_identifier(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean xmlschema_spec_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "xmlschema_spec_3")) return false;
    xmlschema_spec_3_0(b, l + 1);
    return true;
  }

  private static boolean xmlschema_spec_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "xmlschema_spec_3_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_ALLOW);
    // ALLOW must be followed by ANYSCHEMA or NONSCHEMA, or ALLOW is rolled back.
    r = r && xmlschema_spec_3_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean xmlschema_spec_3_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "xmlschema_spec_3_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_ANYSCHEMA);
    if (!r) r = consumeToken(b, ORA_NONSCHEMA);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean xmlschema_spec_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "xmlschema_spec_4")) return false;
    xmlschema_spec_4_0(b, l + 1);
    return true;
  }

  private static boolean xmlschema_spec_4_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "xmlschema_spec_4_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_DISALLOW);
    // Only DISALLOW NONSCHEMA is accepted; DISALLOW alone rolls back.
    r = r && consumeToken(b, ORA_NONSCHEMA);
    exit_section_(b, m, null, r);
    return r;
  }

  // DEFAULT DIRECTORY ^ <<ident>> [ACCESS PARAMETERS ('(' external_opaque* ')' | USING CLOB OraDmlParsing.top_query_expression)] LOCATION '(' <<list external_location>> ')'
  public static boolean external_data_properties(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "external_data_properties")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORA_DEFAULT);
    r = r && consumeToken(b, ORA_DIRECTORY);
    // Pinned after DEFAULT DIRECTORY; every later element is still attempted after an earlier one
    // failed.
    p = r; // pin = 2
    // The directory is named by a plain non-reserved identifier.
    r = p && report_error_(b, name_identifier(b, l + 1)) && r;
    // ACCESS PARAMETERS is optional and always yields true here.
    r = p && report_error_(b, external_data_properties_3(b, l + 1)) && r;
    r = p && report_error_(b, consumeToken(b, ORA_LOCATION)) && r;
    r = p && report_error_(b, consumeToken(b, ORA_LEFT_PAREN)) && r;
    // LOCATION's entries are external_location items, each an optional 'name:' prefix before a
    // string.
    r = p && report_error_(b, OraGeneratedParser.comma_list(b, l + 1, external_location_parser_)) && r;
    r = p && report_error_(b, consumeToken(b, ORA_RIGHT_PAREN)) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean external_data_properties_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "external_data_properties_3")) return false;
    // Optional; the result is dropped.
    external_data_properties_3_0(b, l + 1);
    return true;
  }

  private static boolean external_data_properties_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "external_data_properties_3_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_ACCESS);
    r = r && consumeToken(b, ORA_PARAMETERS);
    // ACCESS PARAMETERS must be followed by a parenthesized opaque list or USING CLOB and a query;
    // otherwise both keywords roll back.
    r = r && external_data_properties_3_0_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean external_data_properties_3_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "external_data_properties_3_0_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The parenthesized form is tried before USING CLOB.
    r = external_data_properties_3_0_2_0(b, l + 1);
    if (!r) r = external_data_properties_3_0_2_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean external_data_properties_3_0_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "external_data_properties_3_0_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_LEFT_PAREN);
    // Inside the parentheses any run of external_opaque items is allowed, including none, so '()'
    // parses.
    r = r && external_data_properties_3_0_2_0_1(b, l + 1);
    r = r && consumeToken(b, ORA_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean external_data_properties_3_0_2_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "external_data_properties_3_0_2_0_1")) return false;
    while (true) {
      int c = current_position_(b);
      // Reads opaque items until one fails or consumes nothing.
      if (!external_opaque(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "external_data_properties_3_0_2_0_1", c)) break;
    }
    return true;
  }

  private static boolean external_data_properties_3_0_2_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "external_data_properties_3_0_2_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_USING);
    r = r && consumeToken(b, ORA_CLOB);
    // USING CLOB introduces a query parsed by OraDmlParsing.top_query_expression.
    r = r && OraDmlParsing.top_query_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // '(' external_opaque* ')' | <<string>> | <<ident>> | <<number>> | ',' | '=' | '.' | ':' | '*' | '-' | '+' | OraDdlParsing.type_element
  public static boolean external_opaque(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "external_opaque")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Each call takes one item and callers loop: for 'x = 1' name_identifier takes x, the '='
    // branch takes =, and parseNumber takes 1, over three calls. A nested parenthesized group is
    // tried first.
    r = external_opaque_0(b, l + 1);
    if (!r) r = parseString(b, l + 1);
    if (!r) r = name_identifier(b, l + 1);
    if (!r) r = parseNumber(b, l + 1);
    if (!r) r = consumeToken(b, ORA_COMMA);
    if (!r) r = consumeToken(b, ORA_OP_EQ);
    if (!r) r = consumeToken(b, ORA_DOT);
    if (!r) r = consumeToken(b, ORA_COLON);
    if (!r) r = consumeToken(b, ORA_OP_MUL);
    if (!r) r = consumeToken(b, ORA_OP_MINUS);
    if (!r) r = consumeToken(b, ORA_OP_PLUS);
    // type_element comes last, so it is only reached for text none of the single-token branches
    // accepts.
    if (!r) r = OraDdlParsing.type_element(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean external_opaque_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "external_opaque_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_LEFT_PAREN);
    // The nested group recurses through external_opaque_0_1 back into external_opaque, so
    // parentheses may nest; the recursion guard stops very deep nesting.
    r = r && external_opaque_0_1(b, l + 1);
    // A missing ')' fails the group and rolls back to the '('.
    r = r && consumeToken(b, ORA_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean external_opaque_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "external_opaque_0_1")) return false;
    while (true) {
      int c = current_position_(b);
      // Reads items until one fails or consumes nothing; returns true even for an empty group.
      if (!external_opaque(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "external_opaque_0_1", c)) break;
    }
    return true;
  }

  // [<<ident>> ':'] <<string>>
  public static boolean external_location(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "external_location")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The optional prefix is an identifier and ':' together; in "d:'f.csv'" both are consumed
    // before the string, while "'f.csv'" goes straight to the string.
    r = external_location_0(b, l + 1);
    r = r && parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean external_location_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "external_location_0")) return false;
    external_location_0_0(b, l + 1);
    return true;
  }

  private static boolean external_location_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "external_location_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = name_identifier(b, l + 1);
    // An identifier without a following ':' is rolled back so the required string can still be
    // tried at the same place.
    r = r && consumeToken(b, ORA_COLON);
    exit_section_(b, m, null, r);
    return r;
  }

  // partition_attribute+
  public static boolean table_partition_description(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_partition_description")) return false;
    // At least one partition attribute: the first is required and r keeps its result.
    boolean r = partition_attribute(b, l + 1);
    while (r) {
      int c = current_position_(b);
      if (!partition_attribute(b, l + 1)) break;
      // Stops the loop when an attribute matched without consuming input.
      if (!empty_element_parsed_guard_(b, "table_partition_description", c)) break;
    }
    return r;
  }

  // OraDdlParsing.physical_attribute | TABLESPACE tablespace_ref | OraDdlParsing.logging_clause | OraDdlParsing.table_compression | OVERFLOW | LOB '(' <<list column_ref>> ')' STORE AS OraDdlParsing.lob_storage_clause | VARRAY column_ref OraDdlParsing.varray_storage_clause | INDEXING (ON | OFF) | READ (ONLY | WRITE)
  public static boolean partition_attribute(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partition_attribute")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Physical attributes first, then TABLESPACE reference, logging, compression, OVERFLOW, and
    // the LOB, VARRAY, INDEXING and READ forms.
    r = OraDdlParsing.physical_attribute(b, l + 1);
    if (!r) r = partition_attribute_1(b, l + 1);
    if (!r) r = OraDdlParsing.logging_clause(b, l + 1);
    if (!r) r = OraDdlParsing.table_compression(b, l + 1);
    if (!r) r = consumeToken(b, ORA_OVERFLOW);
    if (!r) r = partition_attribute_5(b, l + 1);
    if (!r) r = partition_attribute_6(b, l + 1);
    if (!r) r = partition_attribute_7(b, l + 1);
    if (!r) r = partition_attribute_8(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean partition_attribute_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partition_attribute_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_TABLESPACE);
    // Unlike index_attribute, only a tablespace reference is accepted here, not DEFAULT.
    r = r && tablespace_ref(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean partition_attribute_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partition_attribute_5")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_LOB);
    r = r && consumeToken(b, ORA_LEFT_PAREN);
    r = r && OraGeneratedParser.comma_list(b, l + 1, column_ref_parser_);
    r = r && consumeToken(b, ORA_RIGHT_PAREN);
    r = r && consumeToken(b, ORA_STORE);
    r = r && consumeToken(b, ORA_AS);
    // LOB with a parenthesized column list, then STORE AS and a LOB storage clause from
    // OraDdlParsing; a missing piece rolls back the whole form.
    r = r && OraDdlParsing.lob_storage_clause(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean partition_attribute_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partition_attribute_6")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_VARRAY);
    r = r && column_ref(b, l + 1);
    // VARRAY column followed by OraDdlParsing.varray_storage_clause, all required.
    r = r && OraDdlParsing.varray_storage_clause(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean partition_attribute_7(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partition_attribute_7")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_INDEXING);
    // INDEXING must be followed by ON or OFF.
    r = r && partition_attribute_7_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean partition_attribute_7_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partition_attribute_7_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_ON);
    if (!r) r = consumeToken(b, ORA_OFF);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean partition_attribute_8(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partition_attribute_8")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_READ);
    // READ ONLY or READ WRITE; READ alone rolls back.
    r = r && partition_attribute_8_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean partition_attribute_8_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partition_attribute_8_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_ONLY);
    if (!r) r = consumeToken(b, ORA_WRITE);
    exit_section_(b, m, null, r);
    return r;
  }

  // VALUES LESS THAN ^ '(' <<list range_value>> ')'
  public static boolean range_values_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "range_values_clause")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORA_VALUES);
    r = r && consumeToken(b, ORA_LESS);
    r = r && consumeToken(b, ORA_THAN);
    // Pinned after VALUES LESS THAN, so plain VALUES followed by '(' fails here and rolls back,
    // which lets a caller try list_values_clause next.
    p = r; // pin = 3
    r = p && report_error_(b, consumeToken(b, ORA_LEFT_PAREN)) && r;
    // Each bound is a range_value, MAXVALUE or an expression; 'VALUES LESS THAN (10, MAXVALUE)'
    // gives two items.
    r = p && report_error_(b, OraGeneratedParser.comma_list(b, l + 1, range_value_parser_)) && r;
    // The closing parenthesis is still checked after a failed list, so its absence is reported
    // too.
    r = p && report_error_(b, consumeToken(b, ORA_RIGHT_PAREN)) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // MAXVALUE | OraExpressionParsing.value_expression
  public static boolean range_value(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "range_value")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // MAXVALUE is taken as a keyword before the expression parser sees it.
    r = consumeToken(b, ORA_MAXVALUE);
    if (!r) r = OraExpressionParsing.value_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // VALUES ^ '(' (DEFAULT | <<list list_value>>) ')'
  public static boolean list_values_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "list_values_clause")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORA_VALUES);
    // Pinned on VALUES alone: once VALUES is read the parenthesized list is expected, which is why
    // subpartition_item tries the range form, with its three-keyword pin, first.
    p = r; // pin = 1
    r = p && report_error_(b, consumeToken(b, ORA_LEFT_PAREN)) && r;
    // Between the parentheses either DEFAULT or a list of values.
    r = p && report_error_(b, list_values_clause_2(b, l + 1)) && r;
    r = p && report_error_(b, consumeToken(b, ORA_RIGHT_PAREN)) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean list_values_clause_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "list_values_clause_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // DEFAULT is a keyword and is taken before the list helper, so 'VALUES (DEFAULT)' never parses
    // DEFAULT as a value.
    r = consumeToken(b, ORA_DEFAULT);
    if (!r) r = OraGeneratedParser.comma_list(b, l + 1, list_value_parser_);
    exit_section_(b, m, null, r);
    return r;
  }

  // '(' <<list value_expression>> ')' | NULL | OraExpressionParsing.value_expression
  public static boolean list_value(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "list_value")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // A parenthesized tuple first, then NULL, then any expression; '(1, 2)' is one tuple item
    // while '1' is a plain expression item.
    r = list_value_0(b, l + 1);
    // NULL is consumed as a keyword before the expression parser.
    if (!r) r = consumeToken(b, ORA_NULL);
    if (!r) r = OraExpressionParsing.value_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean list_value_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "list_value_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_LEFT_PAREN);
    // Tuple members go through value_expression_parser_, which forwards to
    // OraExpressionParsing.value_expression.
    r = r && OraGeneratedParser.comma_list(b, l + 1, value_expression_parser_);
    r = r && consumeToken(b, ORA_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  // PARTITION [<<ident>>] range_values_clause [table_partition_description] [subpartition_spec]
  public static boolean range_partition_desc(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "range_partition_desc")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // PARTITION, optional name, then a required VALUES LESS THAN clause; description and
    // subpartitions follow as optional parts.
    r = consumeToken(b, ORA_PARTITION);
    r = r && range_partition_desc_1(b, l + 1);
    // range_values_clause is pinned, so once 'VALUES LESS THAN' is read a malformed bound list
    // does not roll the partition back; it returns true with errors.
    r = r && range_values_clause(b, l + 1);
    r = r && range_partition_desc_3(b, l + 1);
    r = r && range_partition_desc_4(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean range_partition_desc_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "range_partition_desc_1")) return false;
    // Result dropped: the partition name may be left out.
    name_identifier(b, l + 1);
    return true;
  }

  private static boolean range_partition_desc_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "range_partition_desc_3")) return false;
    // table_partition_description needs at least one attribute; when none follow it fails and this
    // helper still returns true.
    table_partition_description(b, l + 1);
    return true;
  }

  private static boolean range_partition_desc_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "range_partition_desc_4")) return false;
    // subpartition_spec fails when neither '(' nor SUBPARTITIONS follows, which this helper turns
    // into success with nothing consumed.
    subpartition_spec(b, l + 1);
    return true;
  }

  // PARTITION [<<ident>>] list_values_clause [table_partition_description] [subpartition_spec]
  public static boolean list_partition_desc(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "list_partition_desc")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Same shape as range_partition_desc with list_values_clause in place of the range bounds.
    r = consumeToken(b, ORA_PARTITION);
    r = r && list_partition_desc_1(b, l + 1);
    // list_values_clause pins on VALUES, so after 'PARTITION p VALUES' the partition is committed
    // even if the list is broken.
    r = r && list_values_clause(b, l + 1);
    r = r && list_partition_desc_3(b, l + 1);
    r = r && list_partition_desc_4(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean list_partition_desc_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "list_partition_desc_1")) return false;
    name_identifier(b, l + 1);
    return true;
  }

  private static boolean list_partition_desc_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "list_partition_desc_3")) return false;
    table_partition_description(b, l + 1);
    return true;
  }

  private static boolean list_partition_desc_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "list_partition_desc_4")) return false;
    subpartition_spec(b, l + 1);
    return true;
  }

  // '(' <<list subpartition_item>> ')' | SUBPARTITIONS <<number>> [STORE IN '(' <<list tablespace_ref>> ')']
  public static boolean subpartition_spec(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "subpartition_spec")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // A parenthesized list of subpartition items, or SUBPARTITIONS with a count: '(SUBPARTITION
    // s1, SUBPARTITION s2)' or 'SUBPARTITIONS 4 STORE IN (ts1, ts2)'.
    r = subpartition_spec_0(b, l + 1);
    if (!r) r = subpartition_spec_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean subpartition_spec_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "subpartition_spec_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_LEFT_PAREN);
    // Items go through subpartition_item_parser_, so each may be a range, list or hash
    // subpartition.
    r = r && OraGeneratedParser.comma_list(b, l + 1, subpartition_item_parser_);
    r = r && consumeToken(b, ORA_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean subpartition_spec_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "subpartition_spec_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_SUBPARTITIONS);
    r = r && parseNumber(b, l + 1);
    // SUBPARTITIONS must be followed by a number; STORE IN (...) after that is optional.
    r = r && subpartition_spec_1_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean subpartition_spec_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "subpartition_spec_1_2")) return false;
    // Optional STORE IN part; the result is dropped.
    subpartition_spec_1_2_0(b, l + 1);
    return true;
  }

  private static boolean subpartition_spec_1_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "subpartition_spec_1_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_STORE);
    r = r && consumeToken(b, ORA_IN);
    r = r && consumeToken(b, ORA_LEFT_PAREN);
    r = r && OraGeneratedParser.comma_list(b, l + 1, tablespace_ref_parser_);
    // STORE IN and a parenthesized tablespace list; any missing token rolls back the whole STORE
    // IN part.
    r = r && consumeToken(b, ORA_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  // range_subpartition_desc | list_subpartition_desc | individual_hash_subpartition_desc
  public static boolean subpartition_item(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "subpartition_item")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Order matters: all three forms start with SUBPARTITION and only the last has no values
    // clause, so 'SUBPARTITION s1 TABLESPACE ts' fails the first two at VALUES and is taken by the
    // third. Tried first, the hash form would accept 'SUBPARTITION s1' and leave a following
    // VALUES clause unparsed.
    r = range_subpartition_desc(b, l + 1);
    // Reached only when the range form failed; range_values_clause does not pin on VALUES alone,
    // so 'VALUES (1, 2)' falls through to this form.
    if (!r) r = list_subpartition_desc(b, l + 1);
    if (!r) r = individual_hash_subpartition_desc(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // SUBPARTITION [<<ident>>] range_values_clause [partition_attribute*]
  public static boolean range_subpartition_desc(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "range_subpartition_desc")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_SUBPARTITION);
    r = r && range_subpartition_desc_1(b, l + 1);
    // SUBPARTITION, optional name and a required VALUES LESS THAN clause, followed by any
    // partition attributes.
    r = r && range_values_clause(b, l + 1);
    r = r && range_subpartition_desc_3(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean range_subpartition_desc_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "range_subpartition_desc_1")) return false;
    // Optional name; the result is dropped.
    name_identifier(b, l + 1);
    return true;
  }

  private static boolean range_subpartition_desc_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "range_subpartition_desc_3")) return false;
    // The attribute run is optional and may be empty.
    range_subpartition_desc_3_0(b, l + 1);
    return true;
  }

  private static boolean range_subpartition_desc_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "range_subpartition_desc_3_0")) return false;
    while (true) {
      int c = current_position_(b);
      // Reads attributes until one fails or consumes nothing.
      if (!partition_attribute(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "range_subpartition_desc_3_0", c)) break;
    }
    return true;
  }

  // SUBPARTITION [<<ident>>] list_values_clause [partition_attribute*]
  public static boolean list_subpartition_desc(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "list_subpartition_desc")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_SUBPARTITION);
    r = r && list_subpartition_desc_1(b, l + 1);
    // list_values_clause pins on VALUES, so a subpartition reaching this form with VALUES is
    // committed to the list form.
    r = r && list_values_clause(b, l + 1);
    r = r && list_subpartition_desc_3(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean list_subpartition_desc_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "list_subpartition_desc_1")) return false;
    // Optional name; the result is dropped.
    name_identifier(b, l + 1);
    return true;
  }

  private static boolean list_subpartition_desc_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "list_subpartition_desc_3")) return false;
    list_subpartition_desc_3_0(b, l + 1);
    return true;
  }

  private static boolean list_subpartition_desc_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "list_subpartition_desc_3_0")) return false;
    while (true) {
      int c = current_position_(b);
      // Zero or more attributes, stopped by the empty-element guard.
      if (!partition_attribute(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "list_subpartition_desc_3_0", c)) break;
    }
    return true;
  }

  // SUBPARTITION [<<ident>>] [partition_attribute*]
  public static boolean individual_hash_subpartition_desc(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "individual_hash_subpartition_desc")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // SUBPARTITION with an optional name and attributes only, so 'SUBPARTITION' alone is a
    // complete match.
    r = consumeToken(b, ORA_SUBPARTITION);
    r = r && individual_hash_subpartition_desc_1(b, l + 1);
    r = r && individual_hash_subpartition_desc_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean individual_hash_subpartition_desc_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "individual_hash_subpartition_desc_1")) return false;
    name_identifier(b, l + 1);
    return true;
  }

  private static boolean individual_hash_subpartition_desc_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "individual_hash_subpartition_desc_2")) return false;
    individual_hash_subpartition_desc_2_0(b, l + 1);
    return true;
  }

  private static boolean individual_hash_subpartition_desc_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "individual_hash_subpartition_desc_2_0")) return false;
    while (true) {
      int c = current_position_(b);
      // Zero or more attributes after the name.
      if (!partition_attribute(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "individual_hash_subpartition_desc_2_0", c)) break;
    }
    return true;
  }

  // range_partition_desc
  public static boolean composite_range_partition_definition(PsiBuilder b, int l) {
    // Forwards to range_partition_desc; composite_range_partition_definition_parser_ wraps this
    // rule for list use.
    if (!recursion_guard_(b, l, "composite_range_partition_definition")) return false;
    return range_partition_desc(b, l + 1);
  }

  // list_partition_desc
  public static boolean composite_list_partition_definition(PsiBuilder b, int l) {
    // Forwards to list_partition_desc; composite_list_partition_definition_parser_ wraps this rule
    // for list use.
    if (!recursion_guard_(b, l, "composite_list_partition_definition")) return false;
    return list_partition_desc(b, l + 1);
  }

  // <<number>> | '(' <<list subpartition_item>> ')'
  public static boolean subpart_temp_or_by_quant(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "subpart_temp_or_by_quant")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // A plain number or a parenthesized list of subpartition items: '4' and '(SUBPARTITION a,
    // SUBPARTITION b)' both match.
    r = parseNumber(b, l + 1);
    if (!r) r = subpart_temp_or_by_quant_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean subpart_temp_or_by_quant_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "subpart_temp_or_by_quant_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_LEFT_PAREN);
    // Items go through subpartition_item_parser_, the same per-item parser subpartition_spec uses.
    r = r && OraGeneratedParser.comma_list(b, l + 1, subpartition_item_parser_);
    r = r && consumeToken(b, ORA_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  // COMPRESS [HIGH | MEDIUM | LOW] | NOCOMPRESS
  public static boolean lob_compression_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "lob_compression_clause")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // COMPRESS with optional HIGH, MEDIUM or LOW, or the single token NOCOMPRESS.
    r = lob_compression_clause_0(b, l + 1);
    if (!r) r = consumeToken(b, ORA_NOCOMPRESS);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean lob_compression_clause_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "lob_compression_clause_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_COMPRESS);
    r = r && lob_compression_clause_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean lob_compression_clause_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "lob_compression_clause_0_1")) return false;
    // Optional level; the result is dropped, so COMPRESS alone succeeds.
    lob_compression_clause_0_1_0(b, l + 1);
    return true;
  }

  private static boolean lob_compression_clause_0_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "lob_compression_clause_0_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_HIGH);
    if (!r) r = consumeToken(b, ORA_MEDIUM);
    if (!r) r = consumeToken(b, ORA_LOW);
    exit_section_(b, m, null, r);
    return r;
  }

  // DEDUPLICATE | KEEP_DUPLICATES
  public static boolean lob_deduplicate_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "lob_deduplicate_clause")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // One of two distinct tokens; nothing is consumed when neither is present.
    r = consumeToken(b, ORA_DEDUPLICATE);
    if (!r) r = consumeToken(b, ORA_KEEP_DUPLICATES);
    exit_section_(b, m, null, r);
    return r;
  }

  // RETENTION [MAX | MIN <<number>> | AUTO | NONE]
  public static boolean lob_retention_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "lob_retention_clause")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // RETENTION alone is complete; MAX, MIN with a number, AUTO or NONE may follow.
    r = consumeToken(b, ORA_RETENTION);
    r = r && lob_retention_clause_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean lob_retention_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "lob_retention_clause_1")) return false;
    // Optional retention mode; the result is dropped.
    lob_retention_clause_1_0(b, l + 1);
    return true;
  }

  private static boolean lob_retention_clause_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "lob_retention_clause_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // MAX is tried before MIN; they are distinct tokens.
    r = consumeToken(b, ORA_MAX);
    if (!r) r = lob_retention_clause_1_0_1(b, l + 1);
    if (!r) r = consumeToken(b, ORA_AUTO);
    if (!r) r = consumeToken(b, ORA_NONE);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean lob_retention_clause_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "lob_retention_clause_1_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_MIN);
    // MIN requires a number; MIN alone rolls back, and the helper above then still returns true
    // with only RETENTION consumed.
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // FLASHBACK ARCHIVE [<<ident>>] | NO FLASHBACK ARCHIVE
  public static boolean flashback_archive_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "flashback_archive_clause")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // FLASHBACK ARCHIVE [name] or NO FLASHBACK ARCHIVE; the two begin with different tokens.
    r = flashback_archive_clause_0(b, l + 1);
    if (!r) r = flashback_archive_clause_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean flashback_archive_clause_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "flashback_archive_clause_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_FLASHBACK);
    r = r && consumeToken(b, ORA_ARCHIVE);
    // The archive name is optional.
    r = r && flashback_archive_clause_0_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean flashback_archive_clause_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "flashback_archive_clause_0_2")) return false;
    name_identifier(b, l + 1);
    return true;
  }

  private static boolean flashback_archive_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "flashback_archive_clause_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_NO);
    r = r && consumeToken(b, ORA_FLASHBACK);
    // All three tokens NO FLASHBACK ARCHIVE are required.
    r = r && consumeToken(b, ORA_ARCHIVE);
    exit_section_(b, m, null, r);
    return r;
  }

  // QUOTA ^ size_with_measure
  public static boolean flashback_archive_quota(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "flashback_archive_quota")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORA_QUOTA);
    // Pinned on QUOTA; QUOTA followed by no number still returns true with the size reported as
    // missing.
    p = r; // pin = 1
    r = p && report_error_(b, size_with_measure(b, l + 1)) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // RETENTION ^ <<number>> (YEAR | MONTH | DAY)
  public static boolean flashback_archive_retention(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "flashback_archive_retention")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORA_RETENTION);
    // Pinned on RETENTION, so unlike lob_retention_clause a bare RETENTION is an error here: the
    // number and the YEAR, MONTH or DAY unit are both required.
    p = r; // pin = 1
    r = p && report_error_(b, parseNumber(b, l + 1)) && r;
    // The unit is still checked after a missing number, since report_error_ runs before && r.
    r = p && report_error_(b, flashback_archive_retention_2(b, l + 1)) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean flashback_archive_retention_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "flashback_archive_retention_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_YEAR);
    if (!r) r = consumeToken(b, ORA_MONTH);
    if (!r) r = consumeToken(b, ORA_DAY);
    exit_section_(b, m, null, r);
    return r;
  }

  // LEVEL ^ <<ident>> IS (column_ref | '(' <<list column_ref>> ')') [SKIP WHEN NULL]
  public static boolean dimension_level_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dimension_level_definition")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORA_LEVEL);
    // LEVEL pins the rule; name, IS and the column part are then expected, and SKIP WHEN NULL is
    // optional.
    p = r; // pin = 1
    r = p && report_error_(b, name_identifier(b, l + 1)) && r;
    r = p && report_error_(b, consumeToken(b, ORA_IS)) && r;
    // A single column or a parenthesized column list: 'LEVEL city IS city_id' or 'LEVEL city IS
    // (c1, c2)'.
    r = p && report_error_(b, dimension_level_definition_3(b, l + 1)) && r;
    // dimension_level_definition_4 always returns true, so a missing SKIP WHEN NULL causes no
    // error.
    r = p && report_error_(b, dimension_level_definition_4(b, l + 1)) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean dimension_level_definition_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dimension_level_definition_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // A bare column reference is tried before the parenthesized list.
    r = column_ref(b, l + 1);
    if (!r) r = dimension_level_definition_3_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean dimension_level_definition_3_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dimension_level_definition_3_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_LEFT_PAREN);
    r = r && OraGeneratedParser.comma_list(b, l + 1, column_ref_parser_);
    r = r && consumeToken(b, ORA_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean dimension_level_definition_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dimension_level_definition_4")) return false;
    dimension_level_definition_4_0(b, l + 1);
    return true;
  }

  private static boolean dimension_level_definition_4_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dimension_level_definition_4_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_SKIP);
    r = r && consumeToken(b, ORA_WHEN);
    // SKIP WHEN NULL needs all three tokens, or the group rolls back.
    r = r && consumeToken(b, ORA_NULL);
    exit_section_(b, m, null, r);
    return r;
  }

  // HIERARCHY ^ <<ident>> '(' <<ident>> (CHILD OF <<ident>>)+ dimension_join_clause* ')'
  public static boolean dimension_hierarchy_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dimension_hierarchy_definition")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORA_HIERARCHY);
    // HIERARCHY pins; then name, '(', the child level name, one or more CHILD OF parts, any join
    // clauses and ')' are expected.
    p = r; // pin = 1
    r = p && report_error_(b, name_identifier(b, l + 1)) && r;
    r = p && report_error_(b, consumeToken(b, ORA_LEFT_PAREN)) && r;
    r = p && report_error_(b, name_identifier(b, l + 1)) && r;
    // At least one CHILD OF is required; 'h (a CHILD OF b CHILD OF c)' gives two iterations.
    r = p && report_error_(b, dimension_hierarchy_definition_4(b, l + 1)) && r;
    // Join clauses are optional and follow the whole CHILD OF chain.
    r = p && report_error_(b, dimension_hierarchy_definition_5(b, l + 1)) && r;
    r = p && report_error_(b, consumeToken(b, ORA_RIGHT_PAREN)) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean dimension_hierarchy_definition_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dimension_hierarchy_definition_4")) return false;
    // The first CHILD OF is required; r keeps its result.
    boolean r = dimension_hierarchy_definition_4_0(b, l + 1);
    while (r) {
      int c = current_position_(b);
      if (!dimension_hierarchy_definition_4_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "dimension_hierarchy_definition_4", c)) break;
    }
    return r;
  }

  private static boolean dimension_hierarchy_definition_4_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dimension_hierarchy_definition_4_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_CHILD);
    r = r && consumeToken(b, ORA_OF);
    // CHILD OF and a level name are all required for one iteration; a partial match rolls back and
    // ends the loop.
    r = r && name_identifier(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean dimension_hierarchy_definition_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dimension_hierarchy_definition_5")) return false;
    while (true) {
      int c = current_position_(b);
      // Reads join clauses until one fails or consumes nothing.
      if (!dimension_join_clause(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "dimension_hierarchy_definition_5", c)) break;
    }
    return true;
  }

  // JOIN KEY (column_ref | '(' <<list column_ref>> ')') REFERENCES <<ident>>
  public static boolean dimension_join_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dimension_join_clause")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // JOIN KEY, then a column or a parenthesized column list, then REFERENCES and a level name;
    // every part is required.
    r = consumeToken(b, ORA_JOIN);
    r = r && consumeToken(b, ORA_KEY);
    r = r && dimension_join_clause_2(b, l + 1);
    r = r && consumeToken(b, ORA_REFERENCES);
    r = r && name_identifier(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean dimension_join_clause_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dimension_join_clause_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // A bare column reference is tried before the parenthesized list.
    r = column_ref(b, l + 1);
    if (!r) r = dimension_join_clause_2_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean dimension_join_clause_2_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dimension_join_clause_2_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_LEFT_PAREN);
    r = r && OraGeneratedParser.comma_list(b, l + 1, column_ref_parser_);
    r = r && consumeToken(b, ORA_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  // ATTRIBUTE ^ <<ident>> DETERMINES (column_ref | '(' <<list column_ref>> ')')
  public static boolean dimension_attribute_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dimension_attribute_definition")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORA_ATTRIBUTE);
    // ATTRIBUTE pins; then name, DETERMINES and one or more columns are expected.
    p = r; // pin = 1
    r = p && report_error_(b, name_identifier(b, l + 1)) && r;
    r = p && report_error_(b, consumeToken(b, ORA_DETERMINES)) && r;
    r = p && report_error_(b, dimension_attribute_definition_3(b, l + 1)) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean dimension_attribute_definition_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dimension_attribute_definition_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // A bare column reference is tried before the parenthesized list.
    r = column_ref(b, l + 1);
    if (!r) r = dimension_attribute_definition_3_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean dimension_attribute_definition_3_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dimension_attribute_definition_3_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_LEFT_PAREN);
    r = r && OraGeneratedParser.comma_list(b, l + 1, column_ref_parser_);
    r = r && consumeToken(b, ORA_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  // ATTRIBUTE ^ <<ident>> (LEVEL <<ident>> DETERMINES (column_ref | '(' <<list column_ref>> ')'))+
  public static boolean extended_attribute_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "extended_attribute_clause")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORA_ATTRIBUTE);
    // Also begins with ATTRIBUTE and pins on it, so whichever of this rule and
    // dimension_attribute_definition a caller tries first commits on ATTRIBUTE.
    p = r; // pin = 1
    r = p && report_error_(b, name_identifier(b, l + 1)) && r;
    // One or more LEVEL parts; 'ATTRIBUTE a LEVEL l1 DETERMINES c1 LEVEL l2 DETERMINES (c2, c3)'
    // yields two.
    r = p && report_error_(b, extended_attribute_clause_2(b, l + 1)) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean extended_attribute_clause_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "extended_attribute_clause_2")) return false;
    // The first LEVEL part is required; r keeps its result.
    boolean r = extended_attribute_clause_2_0(b, l + 1);
    while (r) {
      int c = current_position_(b);
      if (!extended_attribute_clause_2_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "extended_attribute_clause_2", c)) break;
    }
    return r;
  }

  private static boolean extended_attribute_clause_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "extended_attribute_clause_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_LEVEL);
    r = r && name_identifier(b, l + 1);
    r = r && consumeToken(b, ORA_DETERMINES);
    // LEVEL, name, DETERMINES and the columns are all required for one part.
    r = r && extended_attribute_clause_2_0_3(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean extended_attribute_clause_2_0_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "extended_attribute_clause_2_0_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = column_ref(b, l + 1);
    if (!r) r = extended_attribute_clause_2_0_3_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean extended_attribute_clause_2_0_3_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "extended_attribute_clause_2_0_3_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_LEFT_PAREN);
    r = r && OraGeneratedParser.comma_list(b, l + 1, column_ref_parser_);
    r = r && consumeToken(b, ORA_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  // BINDING ^ '(' <<list type_element_opt_length>> ')' RETURN OraDdlParsing.type_element [USING <<ref SQL_FUNCTION_REFERENCE>> | WITH INDEX CONTEXT ',' SCAN CONTEXT <<ident>>] USING <<ref SQL_FUNCTION_REFERENCE>>
  public static boolean operator_prototype(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "operator_prototype")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORA_BINDING);
    // BINDING pins; every later element is expected in order and attempted even after an earlier
    // one failed.
    p = r; // pin = 1
    r = p && report_error_(b, consumeToken(b, ORA_LEFT_PAREN)) && r;
    // Argument types go through type_element_opt_length_parser_.
    r = p && report_error_(b, OraGeneratedParser.comma_list(b, l + 1, type_element_opt_length_parser_)) && r;
    r = p && report_error_(b, consumeToken(b, ORA_RIGHT_PAREN)) && r;
    r = p && report_error_(b, consumeToken(b, ORA_RETURN)) && r;
    r = p && report_error_(b, OraDdlParsing.type_element(b, l + 1)) && r;
    // The optional middle part comes before the required USING function; the lookahead in
    // operator_prototype_6_0_0 tells the two USING forms apart.
    r = p && report_error_(b, operator_prototype_6(b, l + 1)) && r;
    r = p && report_error_(b, consumeToken(b, ORA_USING)) && r;
    // This final USING with its function reference is required.
    r = p && report_error_(b, parseReference(b, l + 1, SQL_FUNCTION_REFERENCE)) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean operator_prototype_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "operator_prototype_6")) return false;
    // Optional middle part; the result is dropped.
    operator_prototype_6_0(b, l + 1);
    return true;
  }

  private static boolean operator_prototype_6_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "operator_prototype_6_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The USING form is tried before WITH INDEX CONTEXT.
    r = operator_prototype_6_0_0(b, l + 1);
    if (!r) r = operator_prototype_6_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean operator_prototype_6_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "operator_prototype_6_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The optional USING ref is only kept when another USING follows it. For 'RETURN NUMBER USING
    // f' the check after f fails, the section rolls back to the first USING, and
    // operator_prototype's required USING consumes it; for 'USING g USING f' the check passes and
    // g is the optional part.
    r = consumeToken(b, ORA_USING);
    r = r && parseReference(b, l + 1, SQL_FUNCTION_REFERENCE);
    // getTokenType only peeks at the next token and consumes nothing, so the second USING is left
    // for the caller.
    r = r && b.getTokenType() == ORA_USING;
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean operator_prototype_6_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "operator_prototype_6_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_WITH);
    r = r && consumeToken(b, ORA_INDEX);
    r = r && consumeToken(b, ORA_CONTEXT);
    r = r && consumeToken(b, ORA_COMMA);
    r = r && consumeToken(b, ORA_SCAN);
    r = r && consumeToken(b, ORA_CONTEXT);
    // WITH INDEX CONTEXT, a comma, SCAN CONTEXT and a name; all tokens are required.
    r = r && name_identifier(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // alter_table_statement | alter_index_statement | alter_view_statement | alter_materialized_view_statement | alter_sequence_statement | alter_user_statement | alter_role_statement | alter_profile_statement | alter_package_statement | alter_program_statement | alter_tablespace_statement
  public static boolean alter_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_statement")) return false;
    boolean r;
    // Opened with _COLLAPSE_ and SQL_ALTER_STATEMENT: the section may collapse into the node an
    // alternative already built instead of nesting it under a separate SQL_ALTER_STATEMENT node.
    Marker m = enter_section_(b, l, _COLLAPSE_, SQL_ALTER_STATEMENT, "<alter statement>");
    // Every alternative begins with ALTER and rolls back when its object keyword does not match,
    // so the next starts from ALTER again; for 'ALTER VIEW v COMPILE' the table and index rules
    // fail at their second token and alter_view_statement takes it.
    r = alter_table_statement(b, l + 1);
    if (!r) r = alter_index_statement(b, l + 1);
    if (!r) r = alter_view_statement(b, l + 1);
    // Tried after ALTER VIEW without a clash: alter_view_statement needs VIEW right after ALTER
    // and sees MATERIALIZED instead.
    if (!r) r = alter_materialized_view_statement(b, l + 1);
    if (!r) r = alter_sequence_statement(b, l + 1);
    if (!r) r = alter_user_statement(b, l + 1);
    if (!r) r = alter_role_statement(b, l + 1);
    if (!r) r = alter_profile_statement(b, l + 1);
    if (!r) r = alter_package_statement(b, l + 1);
    // alter_program_statement covers FUNCTION, PROCEDURE, TRIGGER, TYPE, LIBRARY and JAVA objects.
    if (!r) r = alter_program_statement(b, l + 1);
    if (!r) r = alter_tablespace_statement(b, l + 1);
    // Pin false: a node is kept only when an alternative succeeded, but pinned alternatives return
    // true once their keywords matched, so a broken ALTER TABLE still ends here as a success.
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // ALTER TABLE ^ <<ref SQL_TABLE_REFERENCE>> alter_table_action+
  public static boolean alter_table_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_statement")) return false;
    boolean r, p;
    // Produces an SQL_ALTER_TABLE_STATEMENT node around the table reference and its actions.
    Marker m = enter_section_(b, l, _NONE_, SQL_ALTER_TABLE_STATEMENT, "<alter table statement>");
    r = consumeToken(b, ORA_ALTER);
    r = r && consumeToken(b, ORA_TABLE);
    // Pinned after ALTER TABLE: the table reference and at least one action are then required and
    // reported when missing.
    p = r; // pin = 2
    r = p && report_error_(b, parseReference(b, l + 1, SQL_TABLE_REFERENCE)) && r;
    // One or more actions follow the table; 'ALTER TABLE t ADD c NUMBER DROP COLUMN d' yields two.
    r = p && report_error_(b, alter_table_statement_3(b, l + 1)) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean alter_table_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_statement_3")) return false;
    // The first action is required; r keeps its result.
    boolean r = alter_table_action(b, l + 1);
    while (r) {
      int c = current_position_(b);
      if (!alter_table_action(b, l + 1)) break;
      // Ends the action loop if an action matched without consuming input.
      if (!empty_element_parsed_guard_(b, "alter_table_statement_3", c)) break;
    }
    return r;
  }

  // ADD ('(' <<list object_properties>> ')' | object_properties) | MODIFY ('(' <<list modify_column>> ')' | CONSTRAINT <<ident>> constraint_state_item+ | PRIMARY KEY constraint_state_item+ | modify_column) | DROP ('(' <<list column_ref>> ')' [CASCADE CONSTRAINTS] | COLUMN column_ref [CASCADE CONSTRAINTS] | CONSTRAINT <<ident>> [CASCADE] | PRIMARY KEY [CASCADE] | UNIQUE '(' <<list column_ref>> ')' | PARTITION <<ident>> | UNUSED COLUMNS) | SET UNUSED ('(' <<list column_ref>> ')' | COLUMN column_ref) | RENAME (COLUMN column_ref TO <<ident>> | CONSTRAINT <<ident>> TO <<ident>> | TO <<ident>>) | (ENABLE | DISABLE) (ROW MOVEMENT | TABLE LOCK | ALL TRIGGERS | enable_disable_clause_tail) | READ (ONLY | WRITE) | OraDdlParsing.logging_clause | OraDdlParsing.table_compression | flashback_archive_clause | MOVE [ONLINE] [partition_attribute*] | SHRINK SPACE [COMPACT] [CASCADE] | CACHE | NOCACHE | PARALLEL [<<number>>] | NOPARALLEL | OraDdlParsing.physical_attribute | ADD PARTITION range_partition_desc
  public static boolean alter_table_action(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_action")) return false;
    boolean r;
    // Each action gets its own SQL_ALTER_TABLE_INSTRUCTION node, so a statement with two actions
    // has two instruction children.
    Marker m = enter_section_(b, l, _NONE_, SQL_ALTER_TABLE_INSTRUCTION, "<alter table action>");
    // Eighteen alternatives are tried in the order of the rule comment and the first success wins.
    // The plain ADD branch comes first; only when it fails and rolls back is the ADD PARTITION
    // branch tried from the same ADD token.
    r = alter_table_action_0(b, l + 1);
    if (!r) r = alter_table_action_1(b, l + 1);
    if (!r) r = alter_table_action_2(b, l + 1);
    if (!r) r = alter_table_action_3(b, l + 1);
    if (!r) r = alter_table_action_4(b, l + 1);
    if (!r) r = alter_table_action_5(b, l + 1);
    if (!r) r = alter_table_action_6(b, l + 1);
    if (!r) r = OraDdlParsing.logging_clause(b, l + 1);
    if (!r) r = OraDdlParsing.table_compression(b, l + 1);
    if (!r) r = flashback_archive_clause(b, l + 1);
    if (!r) r = alter_table_action_10(b, l + 1);
    if (!r) r = alter_table_action_11(b, l + 1);
    // CACHE and NOCACHE are plain tokens here, unlike the CACHE option with a value in
    // identity_option.
    if (!r) r = consumeToken(b, ORA_CACHE);
    if (!r) r = consumeToken(b, ORA_NOCACHE);
    if (!r) r = alter_table_action_14(b, l + 1);
    if (!r) r = consumeToken(b, ORA_NOPARALLEL);
    // Physical attributes are tried near the end, after all keyword-led actions.
    if (!r) r = OraDdlParsing.physical_attribute(b, l + 1);
    if (!r) r = alter_table_action_17(b, l + 1);
    // No pin: when every alternative fails the instruction marker is dropped and false lets
    // alter_table_statement_3 stop looping.
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  private static boolean alter_table_action_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_action_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_ADD);
    // ADD must be followed by a parenthesized list of object properties or a single one.
    r = r && alter_table_action_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean alter_table_action_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_action_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The parenthesized list is tried first; 'ADD (c1 NUMBER, c2 DATE)' goes there, 'ADD c1
    // NUMBER' to object_properties directly.
    r = alter_table_action_0_1_0(b, l + 1);
    if (!r) r = object_properties(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean alter_table_action_0_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_action_0_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_LEFT_PAREN);
    // Items go through object_properties_parser_, so constraints, columns and supplemental logging
    // can be mixed in one list.
    r = r && OraGeneratedParser.comma_list(b, l + 1, object_properties_parser_);
    r = r && consumeToken(b, ORA_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean alter_table_action_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_action_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_MODIFY);
    // MODIFY must be followed by one of four forms, or MODIFY is rolled back.
    r = r && alter_table_action_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean alter_table_action_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_action_1_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Parenthesized list, CONSTRAINT name, PRIMARY KEY, then a single column as the last form.
    r = alter_table_action_1_1_0(b, l + 1);
    if (!r) r = alter_table_action_1_1_1(b, l + 1);
    if (!r) r = alter_table_action_1_1_2(b, l + 1);
    if (!r) r = modify_column(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean alter_table_action_1_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_action_1_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_LEFT_PAREN);
    // Items go through modify_column_parser_.
    r = r && OraGeneratedParser.comma_list(b, l + 1, modify_column_parser_);
    r = r && consumeToken(b, ORA_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean alter_table_action_1_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_action_1_1_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_CONSTRAINT);
    r = r && name_identifier(b, l + 1);
    // CONSTRAINT name with at least one state item, as in 'MODIFY CONSTRAINT pk DISABLE
    // NOVALIDATE'.
    r = r && alter_table_action_1_1_1_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean alter_table_action_1_1_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_action_1_1_1_2")) return false;
    // The first state item is required; more are read until one fails or consumes nothing.
    boolean r = constraint_state_item(b, l + 1);
    while (r) {
      int c = current_position_(b);
      if (!constraint_state_item(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "alter_table_action_1_1_1_2", c)) break;
    }
    return r;
  }

  private static boolean alter_table_action_1_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_action_1_1_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_PRIMARY);
    r = r && consumeToken(b, ORA_KEY);
    // PRIMARY KEY also needs at least one state item; 'MODIFY PRIMARY KEY' alone fails this form
    // and rolls back to PRIMARY.
    r = r && alter_table_action_1_1_2_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean alter_table_action_1_1_2_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_action_1_1_2_2")) return false;
    // At least one state item; r keeps the first result.
    boolean r = constraint_state_item(b, l + 1);
    while (r) {
      int c = current_position_(b);
      if (!constraint_state_item(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "alter_table_action_1_1_2_2", c)) break;
    }
    return r;
  }

  private static boolean alter_table_action_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_action_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_DROP);
    // DROP must be followed by one of seven forms, or DROP is rolled back.
    r = r && alter_table_action_2_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean alter_table_action_2_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_action_2_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Parenthesized columns, COLUMN, CONSTRAINT, PRIMARY KEY, UNIQUE, PARTITION and UNUSED
    // COLUMNS, tried in that order; each starts with a different token.
    r = alter_table_action_2_1_0(b, l + 1);
    if (!r) r = alter_table_action_2_1_1(b, l + 1);
    if (!r) r = alter_table_action_2_1_2(b, l + 1);
    if (!r) r = alter_table_action_2_1_3(b, l + 1);
    if (!r) r = alter_table_action_2_1_4(b, l + 1);
    if (!r) r = alter_table_action_2_1_5(b, l + 1);
    if (!r) r = alter_table_action_2_1_6(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean alter_table_action_2_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_action_2_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_LEFT_PAREN);
    r = r && OraGeneratedParser.comma_list(b, l + 1, column_ref_parser_);
    r = r && consumeToken(b, ORA_RIGHT_PAREN);
    // 'DROP (a, b) CASCADE CONSTRAINTS'; the CASCADE CONSTRAINTS pair after the list is optional.
    r = r && alter_table_action_2_1_0_3(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean alter_table_action_2_1_0_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_action_2_1_0_3")) return false;
    // Optional pair; CASCADE without CONSTRAINTS is rolled back.
    alter_table_action_2_1_0_3_0(b, l + 1);
    return true;
  }

  private static boolean alter_table_action_2_1_0_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_action_2_1_0_3_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_CASCADE);
    r = r && consumeToken(b, ORA_CONSTRAINTS);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean alter_table_action_2_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_action_2_1_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_COLUMN);
    r = r && column_ref(b, l + 1);
    // One column, then the optional CASCADE CONSTRAINTS pair.
    r = r && alter_table_action_2_1_1_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean alter_table_action_2_1_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_action_2_1_1_2")) return false;
    alter_table_action_2_1_1_2_0(b, l + 1);
    return true;
  }

  private static boolean alter_table_action_2_1_1_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_action_2_1_1_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_CASCADE);
    r = r && consumeToken(b, ORA_CONSTRAINTS);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean alter_table_action_2_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_action_2_1_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_CONSTRAINT);
    r = r && name_identifier(b, l + 1);
    // Constraint name, then an optional CASCADE.
    r = r && alter_table_action_2_1_2_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean alter_table_action_2_1_2_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_action_2_1_2_2")) return false;
    // A lone CASCADE, unlike the CASCADE CONSTRAINTS pair of the column forms.
    consumeToken(b, ORA_CASCADE);
    return true;
  }

  private static boolean alter_table_action_2_1_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_action_2_1_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_PRIMARY);
    r = r && consumeToken(b, ORA_KEY);
    r = r && alter_table_action_2_1_3_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean alter_table_action_2_1_3_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_action_2_1_3_2")) return false;
    // Optional CASCADE after PRIMARY KEY.
    consumeToken(b, ORA_CASCADE);
    return true;
  }

  private static boolean alter_table_action_2_1_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_action_2_1_4")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_UNIQUE);
    r = r && consumeToken(b, ORA_LEFT_PAREN);
    // UNIQUE with a parenthesized column list; this form has no CASCADE option.
    r = r && OraGeneratedParser.comma_list(b, l + 1, column_ref_parser_);
    r = r && consumeToken(b, ORA_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean alter_table_action_2_1_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_action_2_1_5")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_PARTITION);
    // The partition is named by a plain non-reserved identifier.
    r = r && name_identifier(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean alter_table_action_2_1_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_action_2_1_6")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_UNUSED);
    // UNUSED COLUMNS needs both tokens.
    r = r && consumeToken(b, ORA_COLUMNS);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean alter_table_action_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_action_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_SET);
    r = r && consumeToken(b, ORA_UNUSED);
    // SET UNUSED, then either a column list or COLUMN and one column.
    r = r && alter_table_action_3_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean alter_table_action_3_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_action_3_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = alter_table_action_3_2_0(b, l + 1);
    if (!r) r = alter_table_action_3_2_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean alter_table_action_3_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_action_3_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_LEFT_PAREN);
    // Items go through column_ref_parser_.
    r = r && OraGeneratedParser.comma_list(b, l + 1, column_ref_parser_);
    r = r && consumeToken(b, ORA_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean alter_table_action_3_2_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_action_3_2_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_COLUMN);
    r = r && column_ref(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean alter_table_action_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_action_4")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_RENAME);
    // RENAME must be followed by one of three forms, or RENAME is rolled back.
    r = r && alter_table_action_4_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean alter_table_action_4_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_action_4_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // COLUMN old TO new, CONSTRAINT old TO new, or TO new for the table; the old column is a
    // reference, while the new names and constraint names are plain identifiers.
    r = alter_table_action_4_1_0(b, l + 1);
    if (!r) r = alter_table_action_4_1_1(b, l + 1);
    if (!r) r = alter_table_action_4_1_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean alter_table_action_4_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_action_4_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_COLUMN);
    r = r && column_ref(b, l + 1);
    r = r && consumeToken(b, ORA_TO);
    r = r && name_identifier(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean alter_table_action_4_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_action_4_1_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_CONSTRAINT);
    r = r && name_identifier(b, l + 1);
    r = r && consumeToken(b, ORA_TO);
    r = r && name_identifier(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean alter_table_action_4_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_action_4_1_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_TO);
    r = r && name_identifier(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean alter_table_action_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_action_5")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = alter_table_action_5_0(b, l + 1);
    // ENABLE or DISABLE followed by what it applies to: 'DISABLE ALL TRIGGERS', 'ENABLE ROW
    // MOVEMENT' and 'ENABLE NOVALIDATE CONSTRAINT c' all match.
    r = r && alter_table_action_5_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean alter_table_action_5_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_action_5_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_ENABLE);
    if (!r) r = consumeToken(b, ORA_DISABLE);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean alter_table_action_5_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_action_5_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // ROW MOVEMENT, TABLE LOCK and ALL TRIGGERS are checked before the constraint tail.
    r = alter_table_action_5_1_0(b, l + 1);
    if (!r) r = alter_table_action_5_1_1(b, l + 1);
    if (!r) r = alter_table_action_5_1_2(b, l + 1);
    // enable_disable_clause_tail is last; its leading VALIDATE keyword is optional, so 'ENABLE
    // PRIMARY KEY' also arrives here.
    if (!r) r = enable_disable_clause_tail(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean alter_table_action_5_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_action_5_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_ROW);
    r = r && consumeToken(b, ORA_MOVEMENT);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean alter_table_action_5_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_action_5_1_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_TABLE);
    r = r && consumeToken(b, ORA_LOCK);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean alter_table_action_5_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_action_5_1_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_ALL);
    r = r && consumeToken(b, ORA_TRIGGERS);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean alter_table_action_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_action_6")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_READ);
    // READ ONLY or READ WRITE; READ alone rolls back.
    r = r && alter_table_action_6_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean alter_table_action_6_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_action_6_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_ONLY);
    if (!r) r = consumeToken(b, ORA_WRITE);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean alter_table_action_10(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_action_10")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_MOVE);
    // MOVE with optional ONLINE and any number of partition attributes, so MOVE alone is a
    // complete action.
    r = r && alter_table_action_10_1(b, l + 1);
    r = r && alter_table_action_10_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean alter_table_action_10_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_action_10_1")) return false;
    // Optional ONLINE; the result is dropped.
    consumeToken(b, ORA_ONLINE);
    return true;
  }

  private static boolean alter_table_action_10_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_action_10_2")) return false;
    alter_table_action_10_2_0(b, l + 1);
    return true;
  }

  private static boolean alter_table_action_10_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_action_10_2_0")) return false;
    while (true) {
      int c = current_position_(b);
      // Reads partition attributes until one fails or consumes nothing.
      if (!partition_attribute(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "alter_table_action_10_2_0", c)) break;
    }
    return true;
  }

  private static boolean alter_table_action_11(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_action_11")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_SHRINK);
    r = r && consumeToken(b, ORA_SPACE);
    // SHRINK SPACE is required; COMPACT and CASCADE are optional and must come in that order.
    r = r && alter_table_action_11_2(b, l + 1);
    r = r && alter_table_action_11_3(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean alter_table_action_11_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_action_11_2")) return false;
    consumeToken(b, ORA_COMPACT);
    return true;
  }

  private static boolean alter_table_action_11_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_action_11_3")) return false;
    consumeToken(b, ORA_CASCADE);
    return true;
  }

  private static boolean alter_table_action_14(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_action_14")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_PARALLEL);
    // PARALLEL with an optional degree.
    r = r && alter_table_action_14_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean alter_table_action_14_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_action_14_1")) return false;
    // parseNumber's result is ignored, making the degree optional.
    parseNumber(b, l + 1);
    return true;
  }

  private static boolean alter_table_action_17(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_action_17")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_ADD);
    r = r && consumeToken(b, ORA_PARTITION);
    // Only reached after the plain ADD branch at the top of alter_table_action has failed and
    // rolled back.
    r = r && range_partition_desc(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // column_ref [OraDdlParsing.type_element] column_attribute*
  public static boolean modify_column(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "modify_column")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Column reference, optional type, then attributes: 'c NUMBER DEFAULT 0 INVISIBLE' reads a
    // type and two attributes.
    r = column_ref(b, l + 1);
    r = r && modify_column_1(b, l + 1);
    r = r && modify_column_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean modify_column_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "modify_column_1")) return false;
    // Optional type; the result is dropped.
    OraDdlParsing.type_element(b, l + 1);
    return true;
  }

  private static boolean modify_column_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "modify_column_2")) return false;
    while (true) {
      int c = current_position_(b);
      // Reads column attributes until one fails or consumes nothing.
      if (!column_attribute(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "modify_column_2", c)) break;
    }
    return true;
  }

  // ENABLE | DISABLE | VALIDATE | NOVALIDATE | RELY | NORELY | using_index_clause | exceptions_clause
  public static boolean constraint_state_item(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "constraint_state_item")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Six single keywords first, then the pinned USING INDEX and EXCEPTIONS INTO clauses.
    r = consumeToken(b, ORA_ENABLE);
    if (!r) r = consumeToken(b, ORA_DISABLE);
    if (!r) r = consumeToken(b, ORA_VALIDATE);
    if (!r) r = consumeToken(b, ORA_NOVALIDATE);
    if (!r) r = consumeToken(b, ORA_RELY);
    if (!r) r = consumeToken(b, ORA_NORELY);
    // using_index_clause commits only after USING INDEX, so USING followed by something else is
    // rolled back and ends the state list without an error.
    if (!r) r = using_index_clause(b, l + 1);
    if (!r) r = exceptions_clause(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ALTER INDEX ^ <<ref SQL_INDEX_REFERENCE>> alter_index_action
  public static boolean alter_index_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_index_statement")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, SQL_ALTER_INDEX_STATEMENT, "<alter index statement>");
    r = consumeToken(b, ORA_ALTER);
    r = r && consumeToken(b, ORA_INDEX);
    // Pinned after ALTER INDEX; an index reference and one action are then expected.
    p = r; // pin = 2
    r = p && report_error_(b, parseReference(b, l + 1, SQL_INDEX_REFERENCE)) && r;
    // Only one alter_index_action is read, unlike ALTER TABLE's repeated actions.
    r = p && report_error_(b, alter_index_action(b, l + 1)) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // REBUILD [PARTITION <<ident>>] index_attribute* | rename_to_clause | (ENABLE | DISABLE | UNUSABLE | VISIBLE | INVISIBLE) | COALESCE | MONITORING USAGE | NOMONITORING USAGE | index_attribute+
  public static boolean alter_index_action(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_index_action")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // REBUILD first, then RENAME TO, the state keywords, COALESCE, MONITORING USAGE, NOMONITORING
    // USAGE, and bare index attributes last.
    r = alter_index_action_0(b, l + 1);
    // rename_to_clause is pinned after RENAME TO, so 'RENAME TO' without a name returns true with
    // an error.
    if (!r) r = rename_to_clause(b, l + 1);
    if (!r) r = alter_index_action_2(b, l + 1);
    if (!r) r = consumeToken(b, ORA_COALESCE);
    if (!r) r = alter_index_action_4(b, l + 1);
    if (!r) r = alter_index_action_5(b, l + 1);
    // The bare attribute run needs at least one attribute and is last, after all keyword-led
    // actions.
    if (!r) r = alter_index_action_6(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean alter_index_action_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_index_action_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_REBUILD);
    r = r && alter_index_action_0_1(b, l + 1);
    // REBUILD, optional PARTITION name, then any index attributes; 'REBUILD ONLINE PARALLEL 4'
    // reads two attributes.
    r = r && alter_index_action_0_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean alter_index_action_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_index_action_0_1")) return false;
    // Optional PARTITION name; the result is dropped.
    alter_index_action_0_1_0(b, l + 1);
    return true;
  }

  private static boolean alter_index_action_0_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_index_action_0_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_PARTITION);
    r = r && name_identifier(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean alter_index_action_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_index_action_0_2")) return false;
    while (true) {
      int c = current_position_(b);
      // Zero or more index attributes after REBUILD.
      if (!index_attribute(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "alter_index_action_0_2", c)) break;
    }
    return true;
  }

  private static boolean alter_index_action_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_index_action_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Five single-token state changes; at most one is taken.
    r = consumeToken(b, ORA_ENABLE);
    if (!r) r = consumeToken(b, ORA_DISABLE);
    if (!r) r = consumeToken(b, ORA_UNUSABLE);
    if (!r) r = consumeToken(b, ORA_VISIBLE);
    if (!r) r = consumeToken(b, ORA_INVISIBLE);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean alter_index_action_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_index_action_4")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_MONITORING);
    // MONITORING must be followed by USAGE.
    r = r && consumeToken(b, ORA_USAGE);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean alter_index_action_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_index_action_5")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_NOMONITORING);
    r = r && consumeToken(b, ORA_USAGE);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean alter_index_action_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_index_action_6")) return false;
    // At least one index attribute; r keeps the first result.
    boolean r = index_attribute(b, l + 1);
    while (r) {
      int c = current_position_(b);
      if (!index_attribute(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "alter_index_action_6", c)) break;
    }
    return r;
  }

  // ALTER VIEW ^ <<ref SQL_VIEW_REFERENCE>> (COMPILE | READ (ONLY | WRITE) | ADD OraDdlParsing.table_constraint | MODIFY CONSTRAINT <<ident>> (RELY | NORELY) | DROP CONSTRAINT <<ident>> | EDITIONABLE | NONEDITIONABLE)
  public static boolean alter_view_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_view_statement")) return false;
    boolean r, p;
    // Produces an SQL_ALTER_VIEW_STATEMENT node.
    Marker m = enter_section_(b, l, _NONE_, SQL_ALTER_VIEW_STATEMENT, "<alter view statement>");
    r = consumeToken(b, ORA_ALTER);
    r = r && consumeToken(b, ORA_VIEW);
    // Pinned after ALTER VIEW; a view reference and one action are then expected.
    p = r; // pin = 2
    r = p && report_error_(b, parseReference(b, l + 1, SQL_VIEW_REFERENCE)) && r;
    r = p && report_error_(b, alter_view_statement_3(b, l + 1)) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean alter_view_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_view_statement_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // COMPILE first; then READ ONLY/WRITE, ADD constraint, MODIFY CONSTRAINT, DROP CONSTRAINT and
    // the two EDITIONABLE keywords.
    r = consumeToken(b, ORA_COMPILE);
    if (!r) r = alter_view_statement_3_1(b, l + 1);
    if (!r) r = alter_view_statement_3_2(b, l + 1);
    if (!r) r = alter_view_statement_3_3(b, l + 1);
    if (!r) r = alter_view_statement_3_4(b, l + 1);
    if (!r) r = consumeToken(b, ORA_EDITIONABLE);
    if (!r) r = consumeToken(b, ORA_NONEDITIONABLE);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean alter_view_statement_3_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_view_statement_3_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_READ);
    r = r && alter_view_statement_3_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean alter_view_statement_3_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_view_statement_3_1_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_ONLY);
    if (!r) r = consumeToken(b, ORA_WRITE);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean alter_view_statement_3_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_view_statement_3_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_ADD);
    // ADD takes a table constraint from OraDdlParsing.
    r = r && OraDdlParsing.table_constraint(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean alter_view_statement_3_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_view_statement_3_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_MODIFY);
    r = r && consumeToken(b, ORA_CONSTRAINT);
    r = r && name_identifier(b, l + 1);
    // MODIFY CONSTRAINT name then RELY or NORELY, all required: 'MODIFY CONSTRAINT c RELY'.
    r = r && alter_view_statement_3_3_3(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean alter_view_statement_3_3_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_view_statement_3_3_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_RELY);
    if (!r) r = consumeToken(b, ORA_NORELY);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean alter_view_statement_3_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_view_statement_3_4")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_DROP);
    r = r && consumeToken(b, ORA_CONSTRAINT);
    // DROP CONSTRAINT and a name, all required.
    r = r && name_identifier(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ALTER MATERIALIZED VIEW ^ <<ref SQL_MATERIALIZED_VIEW_REFERENCE>> (COMPILE | CONSIDER FRESH | (ENABLE | DISABLE) QUERY REWRITE | REFRESH refresh_option* | partition_attribute+)
  public static boolean alter_materialized_view_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_materialized_view_statement")) return false;
    boolean r, p;
    // The node type is ORA_ALTER_MATERIALIZED_VIEW_STATEMENT rather than an SQL_ type.
    Marker m = enter_section_(b, l, _NONE_, ORA_ALTER_MATERIALIZED_VIEW_STATEMENT, "<alter materialized view statement>");
    r = consumeToken(b, ORA_ALTER);
    r = r && consumeToken(b, ORA_MATERIALIZED);
    r = r && consumeToken(b, ORA_VIEW);
    // Pinned after all three keywords; 'ALTER MATERIALIZED' followed by something else fails and
    // rolls back.
    p = r; // pin = 3
    r = p && report_error_(b, parseReference(b, l + 1, SQL_MATERIALIZED_VIEW_REFERENCE)) && r;
    r = p && report_error_(b, alter_materialized_view_statement_4(b, l + 1)) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean alter_materialized_view_statement_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_materialized_view_statement_4")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // COMPILE, CONSIDER FRESH, ENABLE/DISABLE QUERY REWRITE, REFRESH and partition attributes,
    // tried in that order.
    r = consumeToken(b, ORA_COMPILE);
    if (!r) r = alter_materialized_view_statement_4_1(b, l + 1);
    if (!r) r = alter_materialized_view_statement_4_2(b, l + 1);
    if (!r) r = alter_materialized_view_statement_4_3(b, l + 1);
    if (!r) r = alter_materialized_view_statement_4_4(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean alter_materialized_view_statement_4_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_materialized_view_statement_4_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_CONSIDER);
    // CONSIDER must be followed by FRESH.
    r = r && consumeToken(b, ORA_FRESH);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean alter_materialized_view_statement_4_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_materialized_view_statement_4_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = alter_materialized_view_statement_4_2_0(b, l + 1);
    r = r && consumeToken(b, ORA_QUERY);
    // ENABLE or DISABLE must be followed by QUERY REWRITE.
    r = r && consumeToken(b, ORA_REWRITE);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean alter_materialized_view_statement_4_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_materialized_view_statement_4_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_ENABLE);
    if (!r) r = consumeToken(b, ORA_DISABLE);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean alter_materialized_view_statement_4_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_materialized_view_statement_4_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_REFRESH);
    // REFRESH with any number of options, so 'REFRESH' alone and 'REFRESH FAST ON DEMAND' both
    // match.
    r = r && alter_materialized_view_statement_4_3_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean alter_materialized_view_statement_4_3_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_materialized_view_statement_4_3_1")) return false;
    while (true) {
      int c = current_position_(b);
      // Reads refresh options until one fails or consumes nothing.
      if (!refresh_option(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "alter_materialized_view_statement_4_3_1", c)) break;
    }
    return true;
  }

  private static boolean alter_materialized_view_statement_4_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_materialized_view_statement_4_4")) return false;
    // At least one partition attribute; r keeps the first result.
    boolean r = partition_attribute(b, l + 1);
    while (r) {
      int c = current_position_(b);
      if (!partition_attribute(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "alter_materialized_view_statement_4_4", c)) break;
    }
    return r;
  }

  // FAST | COMPLETE | FORCE | ON (DEMAND | COMMIT) | START WITH OraExpressionParsing.value_expression | NEXT OraExpressionParsing.value_expression | WITH (PRIMARY KEY | ROWID)
  public static boolean refresh_option(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "refresh_option")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // FAST, COMPLETE and FORCE are single tokens tried before the multi-token options.
    r = consumeToken(b, ORA_FAST);
    if (!r) r = consumeToken(b, ORA_COMPLETE);
    if (!r) r = consumeToken(b, ORA_FORCE);
    if (!r) r = refresh_option_3(b, l + 1);
    if (!r) r = refresh_option_4(b, l + 1);
    if (!r) r = refresh_option_5(b, l + 1);
    if (!r) r = refresh_option_6(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean refresh_option_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "refresh_option_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_ON);
    // ON must be followed by DEMAND or COMMIT.
    r = r && refresh_option_3_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean refresh_option_3_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "refresh_option_3_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_DEMAND);
    if (!r) r = consumeToken(b, ORA_COMMIT);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean refresh_option_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "refresh_option_4")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_START);
    r = r && consumeToken(b, ORA_WITH);
    // START WITH and NEXT take value expressions, as in 'START WITH SYSDATE NEXT SYSDATE + 1'.
    r = r && OraExpressionParsing.value_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean refresh_option_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "refresh_option_5")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_NEXT);
    r = r && OraExpressionParsing.value_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean refresh_option_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "refresh_option_6")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_WITH);
    // WITH PRIMARY KEY or WITH ROWID.
    r = r && refresh_option_6_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean refresh_option_6_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "refresh_option_6_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = refresh_option_6_1_0(b, l + 1);
    if (!r) r = consumeToken(b, ORA_ROWID);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean refresh_option_6_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "refresh_option_6_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_PRIMARY);
    r = r && consumeToken(b, ORA_KEY);
    exit_section_(b, m, null, r);
    return r;
  }

  // ALTER SEQUENCE ^ <<ref SQL_SEQUENCE_REFERENCE>> (identity_option | RESTART)+
  public static boolean alter_sequence_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_sequence_statement")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, SQL_ALTER_SEQUENCE_STATEMENT, "<alter sequence statement>");
    r = consumeToken(b, ORA_ALTER);
    r = r && consumeToken(b, ORA_SEQUENCE);
    // Pinned after ALTER SEQUENCE; the reference and at least one option are then expected.
    p = r; // pin = 2
    r = p && report_error_(b, parseReference(b, l + 1, SQL_SEQUENCE_REFERENCE)) && r;
    // One or more options; 'ALTER SEQUENCE s INCREMENT BY 2 NOCACHE' gives two.
    r = p && report_error_(b, alter_sequence_statement_3(b, l + 1)) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean alter_sequence_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_sequence_statement_3")) return false;
    boolean r = alter_sequence_statement_3_0(b, l + 1);
    while (r) {
      int c = current_position_(b);
      if (!alter_sequence_statement_3_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "alter_sequence_statement_3", c)) break;
    }
    return r;
  }

  private static boolean alter_sequence_statement_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_sequence_statement_3_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Sequence options reuse identity_option; RESTART is the only extra keyword.
    r = identity_option(b, l + 1);
    if (!r) r = consumeToken(b, ORA_RESTART);
    exit_section_(b, m, null, r);
    return r;
  }

  // ALTER USER ^ <<list user_ref>> user_option+
  public static boolean alter_user_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_user_statement")) return false;
    boolean r, p;
    // Produces an ORA_ALTER_USER_STATEMENT node.
    Marker m = enter_section_(b, l, _NONE_, ORA_ALTER_USER_STATEMENT, "<alter user statement>");
    r = consumeToken(b, ORA_ALTER);
    r = r && consumeToken(b, ORA_USER);
    p = r; // pin = 2
    // Several users may be named, each parsed as a user_ref through user_ref_parser_.
    r = p && report_error_(b, OraGeneratedParser.comma_list(b, l + 1, user_ref_parser_)) && r;
    // At least one user option follows the user list.
    r = p && report_error_(b, alter_user_statement_3(b, l + 1)) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean alter_user_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_user_statement_3")) return false;
    boolean r = user_option(b, l + 1);
    while (r) {
      int c = current_position_(b);
      if (!user_option(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "alter_user_statement_3", c)) break;
    }
    return r;
  }

  // IDENTIFIED (BY <<ident>> [REPLACE <<ident>>] | EXTERNALLY | GLOBALLY [AS <<string>>]) | default_tablespace_clause | QUOTA (UNLIMITED | size_with_measure) ON tablespace_ref | PROFILE <<ident>> | PASSWORD EXPIRE | ACCOUNT (LOCK | UNLOCK) | DEFAULT ROLE (ALL [EXCEPT <<list role_ref>>] | NONE | <<list role_ref>>) | container_clause
  public static boolean user_option(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "user_option")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // IDENTIFIED forms first, then default tablespace, QUOTA, PROFILE, PASSWORD EXPIRE, ACCOUNT,
    // DEFAULT ROLE and CONTAINER.
    r = user_option_0(b, l + 1);
    // default_tablespace_clause starts with DEFAULT but pins only after TABLESPACE, so 'DEFAULT
    // ROLE' fails it without an error and reaches user_option_6.
    if (!r) r = default_tablespace_clause(b, l + 1);
    if (!r) r = user_option_2(b, l + 1);
    if (!r) r = user_option_3(b, l + 1);
    if (!r) r = user_option_4(b, l + 1);
    if (!r) r = user_option_5(b, l + 1);
    if (!r) r = user_option_6(b, l + 1);
    if (!r) r = container_clause(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean user_option_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "user_option_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_IDENTIFIED);
    // IDENTIFIED must be followed by BY, EXTERNALLY or GLOBALLY.
    r = r && user_option_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean user_option_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "user_option_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = user_option_0_1_0(b, l + 1);
    if (!r) r = consumeToken(b, ORA_EXTERNALLY);
    if (!r) r = user_option_0_1_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean user_option_0_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "user_option_0_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_BY);
    r = r && name_identifier(b, l + 1);
    // BY and a password identifier, with an optional REPLACE and the old one: 'IDENTIFIED BY p2
    // REPLACE p1'.
    r = r && user_option_0_1_0_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean user_option_0_1_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "user_option_0_1_0_2")) return false;
    // Optional REPLACE part; the result is dropped.
    user_option_0_1_0_2_0(b, l + 1);
    return true;
  }

  private static boolean user_option_0_1_0_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "user_option_0_1_0_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_REPLACE);
    r = r && name_identifier(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean user_option_0_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "user_option_0_1_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_GLOBALLY);
    // GLOBALLY with an optional AS string.
    r = r && user_option_0_1_2_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean user_option_0_1_2_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "user_option_0_1_2_1")) return false;
    user_option_0_1_2_1_0(b, l + 1);
    return true;
  }

  private static boolean user_option_0_1_2_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "user_option_0_1_2_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_AS);
    r = r && parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean user_option_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "user_option_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_QUOTA);
    r = r && user_option_2_1(b, l + 1);
    r = r && consumeToken(b, ORA_ON);
    // QUOTA, UNLIMITED or a size, ON, then the tablespace: 'QUOTA 100 M ON users' or 'QUOTA
    // UNLIMITED ON users'.
    r = r && tablespace_ref(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean user_option_2_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "user_option_2_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // UNLIMITED is checked before a size.
    r = consumeToken(b, ORA_UNLIMITED);
    if (!r) r = size_with_measure(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean user_option_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "user_option_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_PROFILE);
    // PROFILE takes a plain identifier.
    r = r && name_identifier(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean user_option_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "user_option_4")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_PASSWORD);
    // PASSWORD must be followed by EXPIRE.
    r = r && consumeToken(b, ORA_EXPIRE);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean user_option_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "user_option_5")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_ACCOUNT);
    // ACCOUNT must be followed by LOCK or UNLOCK.
    r = r && user_option_5_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean user_option_5_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "user_option_5_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_LOCK);
    if (!r) r = consumeToken(b, ORA_UNLOCK);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean user_option_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "user_option_6")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_DEFAULT);
    r = r && consumeToken(b, ORA_ROLE);
    // DEFAULT ROLE followed by ALL [EXCEPT ...], NONE or a role list.
    r = r && user_option_6_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean user_option_6_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "user_option_6_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // ALL is tried before NONE and before the role list.
    r = user_option_6_2_0(b, l + 1);
    if (!r) r = consumeToken(b, ORA_NONE);
    // The role list comes last, after both keywords.
    if (!r) r = OraGeneratedParser.comma_list(b, l + 1, role_ref_parser_);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean user_option_6_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "user_option_6_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_ALL);
    r = r && user_option_6_2_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean user_option_6_2_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "user_option_6_2_0_1")) return false;
    // Optional EXCEPT list; the result is dropped.
    user_option_6_2_0_1_0(b, l + 1);
    return true;
  }

  private static boolean user_option_6_2_0_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "user_option_6_2_0_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_EXCEPT);
    // EXCEPT must be followed by the role list, or it is rolled back, leaving ALL on its own.
    r = r && OraGeneratedParser.comma_list(b, l + 1, role_ref_parser_);
    exit_section_(b, m, null, r);
    return r;
  }

  // ALTER ROLE ^ role_ref (NOT IDENTIFIED | IDENTIFIED (BY <<ident>> | USING <<ident>> | EXTERNALLY | GLOBALLY)) [container_clause]
  public static boolean alter_role_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_role_statement")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, SQL_ALTER_ROLE_STATEMENT, "<alter role statement>");
    r = consumeToken(b, ORA_ALTER);
    r = r && consumeToken(b, ORA_ROLE);
    // Pinned after ALTER ROLE; the role and the IDENTIFIED part are then expected.
    p = r; // pin = 2
    // Exactly one role, unlike ALTER USER's list.
    r = p && report_error_(b, role_ref(b, l + 1)) && r;
    // NOT IDENTIFIED or IDENTIFIED with its method; required.
    r = p && report_error_(b, alter_role_statement_3(b, l + 1)) && r;
    // The container clause is optional and its helper always returns true.
    r = p && report_error_(b, alter_role_statement_4(b, l + 1)) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean alter_role_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_role_statement_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // NOT IDENTIFIED is tried before IDENTIFIED; they start with different tokens.
    r = alter_role_statement_3_0(b, l + 1);
    if (!r) r = alter_role_statement_3_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean alter_role_statement_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_role_statement_3_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_NOT);
    r = r && consumeToken(b, ORA_IDENTIFIED);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean alter_role_statement_3_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_role_statement_3_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_IDENTIFIED);
    r = r && alter_role_statement_3_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean alter_role_statement_3_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_role_statement_3_1_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // BY name, USING name, EXTERNALLY or GLOBALLY, in that order.
    r = alter_role_statement_3_1_1_0(b, l + 1);
    if (!r) r = alter_role_statement_3_1_1_1(b, l + 1);
    if (!r) r = consumeToken(b, ORA_EXTERNALLY);
    if (!r) r = consumeToken(b, ORA_GLOBALLY);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean alter_role_statement_3_1_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_role_statement_3_1_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_BY);
    r = r && name_identifier(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean alter_role_statement_3_1_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_role_statement_3_1_1_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_USING);
    r = r && name_identifier(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean alter_role_statement_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_role_statement_4")) return false;
    container_clause(b, l + 1);
    return true;
  }

  // ALTER PROFILE ^ <<ident>> LIMIT (resource_parameters | password_parameters)+ [container_clause]
  public static boolean alter_profile_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_profile_statement")) return false;
    boolean r, p;
    // Produces an ORA_ALTER_PROFILE_STATEMENT node.
    Marker m = enter_section_(b, l, _NONE_, ORA_ALTER_PROFILE_STATEMENT, "<alter profile statement>");
    r = consumeToken(b, ORA_ALTER);
    r = r && consumeToken(b, ORA_PROFILE);
    p = r; // pin = 2
    r = p && report_error_(b, name_identifier(b, l + 1)) && r;
    r = p && report_error_(b, consumeToken(b, ORA_LIMIT)) && r;
    // After the name and LIMIT, one or more parameters: 'ALTER PROFILE p LIMIT SESSIONS_PER_USER 5
    // FAILED_LOGIN_ATTEMPTS 3' reads two.
    r = p && report_error_(b, alter_profile_statement_4(b, l + 1)) && r;
    // The optional CONTAINER clause comes after all parameters.
    r = p && report_error_(b, alter_profile_statement_5(b, l + 1)) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean alter_profile_statement_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_profile_statement_4")) return false;
    // The first parameter is required; r keeps its result.
    boolean r = alter_profile_statement_4_0(b, l + 1);
    while (r) {
      int c = current_position_(b);
      if (!alter_profile_statement_4_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "alter_profile_statement_4", c)) break;
    }
    return r;
  }

  private static boolean alter_profile_statement_4_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_profile_statement_4_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Resource parameters are tried before password parameters; their keyword sets are distinct
    // tokens, so the order does not decide which matches.
    r = resource_parameters(b, l + 1);
    if (!r) r = password_parameters(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean alter_profile_statement_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_profile_statement_5")) return false;
    container_clause(b, l + 1);
    return true;
  }

  // ALTER PACKAGE ^ <<ref SQL_PACKAGE_REFERENCE>> (COMPILE [DEBUG] [PACKAGE | SPECIFICATION | BODY] compiler_parameter* [REUSE SETTINGS] | EDITIONABLE | NONEDITIONABLE)
  public static boolean alter_package_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_package_statement")) return false;
    boolean r, p;
    // Produces an ORA_ALTER_PACKAGE_STATEMENT node.
    Marker m = enter_section_(b, l, _NONE_, ORA_ALTER_PACKAGE_STATEMENT, "<alter package statement>");
    r = consumeToken(b, ORA_ALTER);
    r = r && consumeToken(b, ORA_PACKAGE);
    p = r; // pin = 2
    r = p && report_error_(b, parseReference(b, l + 1, SQL_PACKAGE_REFERENCE)) && r;
    // Exactly one package action follows the reference.
    r = p && report_error_(b, alter_package_statement_3(b, l + 1)) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean alter_package_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_package_statement_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // COMPILE with its options, or EDITIONABLE, or NONEDITIONABLE.
    r = alter_package_statement_3_0(b, l + 1);
    if (!r) r = consumeToken(b, ORA_EDITIONABLE);
    if (!r) r = consumeToken(b, ORA_NONEDITIONABLE);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean alter_package_statement_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_package_statement_3_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_COMPILE);
    // After COMPILE every part is optional: DEBUG, PACKAGE/SPECIFICATION/BODY, compiler
    // parameters, REUSE SETTINGS, in that order.
    r = r && alter_package_statement_3_0_1(b, l + 1);
    r = r && alter_package_statement_3_0_2(b, l + 1);
    r = r && alter_package_statement_3_0_3(b, l + 1);
    r = r && alter_package_statement_3_0_4(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean alter_package_statement_3_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_package_statement_3_0_1")) return false;
    // Optional DEBUG token.
    consumeToken(b, ORA_DEBUG);
    return true;
  }

  private static boolean alter_package_statement_3_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_package_statement_3_0_2")) return false;
    // Optional part selector; the result is dropped.
    alter_package_statement_3_0_2_0(b, l + 1);
    return true;
  }

  private static boolean alter_package_statement_3_0_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_package_statement_3_0_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_PACKAGE);
    if (!r) r = consumeToken(b, ORA_SPECIFICATION);
    if (!r) r = consumeToken(b, ORA_BODY);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean alter_package_statement_3_0_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_package_statement_3_0_3")) return false;
    while (true) {
      int c = current_position_(b);
      // Any number of name = value compiler parameters.
      if (!compiler_parameter(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "alter_package_statement_3_0_3", c)) break;
    }
    return true;
  }

  private static boolean alter_package_statement_3_0_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_package_statement_3_0_4")) return false;
    alter_package_statement_3_0_4_0(b, l + 1);
    return true;
  }

  private static boolean alter_package_statement_3_0_4_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_package_statement_3_0_4_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_REUSE);
    // REUSE must be followed by SETTINGS, or the pair rolls back.
    r = r && consumeToken(b, ORA_SETTINGS);
    exit_section_(b, m, null, r);
    return r;
  }

  // <<ident>> '=' (<<string>> | <<ident>> | <<number>>)
  public static boolean compiler_parameter(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "compiler_parameter")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = name_identifier(b, l + 1);
    r = r && consumeToken(b, ORA_OP_EQ);
    // Name, '=', then a string, identifier or number: 'PLSQL_CODE_TYPE = NATIVE' uses the
    // identifier form, 'X = 3' the number form.
    r = r && compiler_parameter_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean compiler_parameter_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "compiler_parameter_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // A string is tried first, then an identifier, then a number.
    r = parseString(b, l + 1);
    if (!r) r = name_identifier(b, l + 1);
    if (!r) r = parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ALTER (FUNCTION | PROCEDURE | TRIGGER | TYPE | LIBRARY | JAVA (SOURCE | CLASS)) ^ <<ref SQL_REFERENCE>> (COMPILE [DEBUG] [BODY | SPECIFICATION] compiler_parameter* [REUSE SETTINGS] | ENABLE | DISABLE | rename_to_clause | EDITIONABLE | NONEDITIONABLE)
  public static boolean alter_program_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_program_statement")) return false;
    boolean r, p;
    // All these object kinds share the SQL_ALTER_FUNCTION_STATEMENT node type.
    Marker m = enter_section_(b, l, _NONE_, SQL_ALTER_FUNCTION_STATEMENT, "<alter program statement>");
    r = consumeToken(b, ORA_ALTER);
    r = r && alter_program_statement_1(b, l + 1);
    // pin = 2 is the object-kind choice, so 'ALTER JAVA' followed by neither SOURCE nor CLASS is
    // not pinned and rolls back.
    p = r; // pin = 2
    // The object is named by a general SQL_REFERENCE.
    r = p && report_error_(b, parseReference(b, l + 1, SQL_REFERENCE)) && r;
    r = p && report_error_(b, alter_program_statement_3(b, l + 1)) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean alter_program_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_program_statement_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Five single tokens, then JAVA with SOURCE or CLASS.
    r = consumeToken(b, ORA_FUNCTION);
    if (!r) r = consumeToken(b, ORA_PROCEDURE);
    if (!r) r = consumeToken(b, ORA_TRIGGER);
    if (!r) r = consumeToken(b, ORA_TYPE);
    if (!r) r = consumeToken(b, ORA_LIBRARY);
    if (!r) r = alter_program_statement_1_5(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean alter_program_statement_1_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_program_statement_1_5")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_JAVA);
    r = r && alter_program_statement_1_5_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean alter_program_statement_1_5_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_program_statement_1_5_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_SOURCE);
    if (!r) r = consumeToken(b, ORA_CLASS);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean alter_program_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_program_statement_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // COMPILE with options, ENABLE, DISABLE, RENAME TO, EDITIONABLE or NONEDITIONABLE.
    r = alter_program_statement_3_0(b, l + 1);
    if (!r) r = consumeToken(b, ORA_ENABLE);
    if (!r) r = consumeToken(b, ORA_DISABLE);
    if (!r) r = rename_to_clause(b, l + 1);
    if (!r) r = consumeToken(b, ORA_EDITIONABLE);
    if (!r) r = consumeToken(b, ORA_NONEDITIONABLE);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean alter_program_statement_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_program_statement_3_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_COMPILE);
    r = r && alter_program_statement_3_0_1(b, l + 1);
    // Same optional COMPILE parts as for packages, but only BODY or SPECIFICATION may name the
    // part.
    r = r && alter_program_statement_3_0_2(b, l + 1);
    r = r && alter_program_statement_3_0_3(b, l + 1);
    r = r && alter_program_statement_3_0_4(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean alter_program_statement_3_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_program_statement_3_0_1")) return false;
    consumeToken(b, ORA_DEBUG);
    return true;
  }

  private static boolean alter_program_statement_3_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_program_statement_3_0_2")) return false;
    alter_program_statement_3_0_2_0(b, l + 1);
    return true;
  }

  private static boolean alter_program_statement_3_0_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_program_statement_3_0_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_BODY);
    if (!r) r = consumeToken(b, ORA_SPECIFICATION);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean alter_program_statement_3_0_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_program_statement_3_0_3")) return false;
    while (true) {
      int c = current_position_(b);
      if (!compiler_parameter(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "alter_program_statement_3_0_3", c)) break;
    }
    return true;
  }

  private static boolean alter_program_statement_3_0_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_program_statement_3_0_4")) return false;
    alter_program_statement_3_0_4_0(b, l + 1);
    return true;
  }

  private static boolean alter_program_statement_3_0_4_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_program_statement_3_0_4_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_REUSE);
    r = r && consumeToken(b, ORA_SETTINGS);
    exit_section_(b, m, null, r);
    return r;
  }

  // ALTER TABLESPACE ^ tablespace_ref tablespace_action+
  public static boolean alter_tablespace_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_tablespace_statement")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, SQL_ALTER_TABLESPACE_STATEMENT, "<alter tablespace statement>");
    r = consumeToken(b, ORA_ALTER);
    r = r && consumeToken(b, ORA_TABLESPACE);
    // Pinned after ALTER TABLESPACE; the tablespace and at least one action are then expected.
    p = r; // pin = 2
    r = p && report_error_(b, tablespace_ref(b, l + 1)) && r;
    // One or more actions follow the tablespace.
    r = p && report_error_(b, alter_tablespace_statement_3(b, l + 1)) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean alter_tablespace_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_tablespace_statement_3")) return false;
    // The first action is required; r keeps its result.
    boolean r = tablespace_action(b, l + 1);
    while (r) {
      int c = current_position_(b);
      if (!tablespace_action(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "alter_tablespace_statement_3", c)) break;
    }
    return r;
  }

  // (ADD | DROP) (DATAFILE | TEMPFILE) <<list string>> [SIZE size_with_measure] [REUSE] [autoextend_clause] | rename_to_clause | OraDdlParsing.logging_clause | (ONLINE | OFFLINE [NORMAL | TEMPORARY | IMMEDIATE]) | READ (ONLY | WRITE) | (BEGIN | END) BACKUP | RESIZE size_with_measure | autoextend_clause | flashback_archive_clause
  public static boolean tablespace_action(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "tablespace_action")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The ADD/DROP file form first; autoextend_clause and flashback_archive_clause come last.
    r = tablespace_action_0(b, l + 1);
    if (!r) r = rename_to_clause(b, l + 1);
    if (!r) r = OraDdlParsing.logging_clause(b, l + 1);
    if (!r) r = tablespace_action_3(b, l + 1);
    if (!r) r = tablespace_action_4(b, l + 1);
    if (!r) r = tablespace_action_5(b, l + 1);
    if (!r) r = tablespace_action_6(b, l + 1);
    // autoextend_clause is pinned on AUTOEXTEND, so AUTOEXTEND with a bad tail still counts as one
    // action.
    if (!r) r = autoextend_clause(b, l + 1);
    if (!r) r = flashback_archive_clause(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean tablespace_action_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "tablespace_action_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = tablespace_action_0_0(b, l + 1);
    // (ADD|DROP) (DATAFILE|TEMPFILE), a list of file strings, then optional SIZE, REUSE and
    // AUTOEXTEND in that order: "ADD DATAFILE 'a.dbf' SIZE 10 M AUTOEXTEND ON".
    r = r && tablespace_action_0_1(b, l + 1);
    // The file names go through string_parser_, one string per item.
    r = r && OraGeneratedParser.comma_list(b, l + 1, string_parser_);
    r = r && tablespace_action_0_3(b, l + 1);
    r = r && tablespace_action_0_4(b, l + 1);
    r = r && tablespace_action_0_5(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean tablespace_action_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "tablespace_action_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_ADD);
    if (!r) r = consumeToken(b, ORA_DROP);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean tablespace_action_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "tablespace_action_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_DATAFILE);
    if (!r) r = consumeToken(b, ORA_TEMPFILE);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean tablespace_action_0_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "tablespace_action_0_3")) return false;
    // Optional SIZE part; the result is dropped.
    tablespace_action_0_3_0(b, l + 1);
    return true;
  }

  private static boolean tablespace_action_0_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "tablespace_action_0_3_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_SIZE);
    // SIZE requires a size, or SIZE is rolled back.
    r = r && size_with_measure(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean tablespace_action_0_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "tablespace_action_0_4")) return false;
    // Optional REUSE token.
    consumeToken(b, ORA_REUSE);
    return true;
  }

  private static boolean tablespace_action_0_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "tablespace_action_0_5")) return false;
    // Optional AUTOEXTEND clause; once AUTOEXTEND is read it stays, through its pin.
    autoextend_clause(b, l + 1);
    return true;
  }

  private static boolean tablespace_action_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "tablespace_action_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // ONLINE, or OFFLINE with an optional mode.
    r = consumeToken(b, ORA_ONLINE);
    if (!r) r = tablespace_action_3_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean tablespace_action_3_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "tablespace_action_3_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_OFFLINE);
    r = r && tablespace_action_3_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean tablespace_action_3_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "tablespace_action_3_1_1")) return false;
    // Optional OFFLINE mode; the result is dropped.
    tablespace_action_3_1_1_0(b, l + 1);
    return true;
  }

  private static boolean tablespace_action_3_1_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "tablespace_action_3_1_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // NORMAL, TEMPORARY or IMMEDIATE; at most one.
    r = consumeToken(b, ORA_NORMAL);
    if (!r) r = consumeToken(b, ORA_TEMPORARY);
    if (!r) r = consumeToken(b, ORA_IMMEDIATE);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean tablespace_action_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "tablespace_action_4")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_READ);
    // READ ONLY or READ WRITE; READ alone rolls back.
    r = r && tablespace_action_4_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean tablespace_action_4_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "tablespace_action_4_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_ONLY);
    if (!r) r = consumeToken(b, ORA_WRITE);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean tablespace_action_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "tablespace_action_5")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = tablespace_action_5_0(b, l + 1);
    // BEGIN BACKUP or END BACKUP; the first keyword alone rolls back.
    r = r && consumeToken(b, ORA_BACKUP);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean tablespace_action_5_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "tablespace_action_5_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_BEGIN);
    if (!r) r = consumeToken(b, ORA_END);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean tablespace_action_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "tablespace_action_6")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_RESIZE);
    // RESIZE requires a size.
    r = r && size_with_measure(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // GRANT ^ grant_privilege_list [ON grant_object] TO <<list grantee>> [IDENTIFIED BY <<ident>>] [WITH (ADMIN | DELEGATE | GRANT | HIERARCHY) OPTION] [container_clause]
  public static boolean grant_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grant_statement")) return false;
    boolean r, p;
    // Produces an SQL_GRANT_STATEMENT node.
    Marker m = enter_section_(b, l, _NONE_, SQL_GRANT_STATEMENT, "<grant statement>");
    r = consumeToken(b, ORA_GRANT);
    // GRANT alone pins, so everything after it is reported when malformed while the statement is
    // kept.
    p = r; // pin = 1
    // Privileges come first and are required.
    r = p && report_error_(b, grant_privilege_list(b, l + 1)) && r;
    // ON object is optional; system privileges are granted without it.
    r = p && report_error_(b, grant_statement_2(b, l + 1)) && r;
    r = p && report_error_(b, consumeToken(b, ORA_TO)) && r;
    // TO and at least one grantee: 'GRANT SELECT ON t TO PUBLIC, r1' reads two grantees.
    r = p && report_error_(b, OraGeneratedParser.comma_list(b, l + 1, grantee_parser_)) && r;
    // IDENTIFIED BY, WITH ... OPTION and CONTAINER are optional and must follow in that order.
    r = p && report_error_(b, grant_statement_5(b, l + 1)) && r;
    r = p && report_error_(b, grant_statement_6(b, l + 1)) && r;
    r = p && report_error_(b, grant_statement_7(b, l + 1)) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean grant_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grant_statement_2")) return false;
    grant_statement_2_0(b, l + 1);
    return true;
  }

  private static boolean grant_statement_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grant_statement_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_ON);
    // ON must be followed by a grant object, or ON rolls back.
    r = r && grant_object(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean grant_statement_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grant_statement_5")) return false;
    grant_statement_5_0(b, l + 1);
    return true;
  }

  private static boolean grant_statement_5_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grant_statement_5_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_IDENTIFIED);
    r = r && consumeToken(b, ORA_BY);
    // IDENTIFIED BY and a name, all required.
    r = r && name_identifier(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean grant_statement_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grant_statement_6")) return false;
    grant_statement_6_0(b, l + 1);
    return true;
  }

  private static boolean grant_statement_6_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grant_statement_6_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_WITH);
    r = r && grant_statement_6_0_1(b, l + 1);
    // WITH, one of ADMIN, DELEGATE, GRANT or HIERARCHY, then OPTION: 'WITH GRANT OPTION' matches.
    r = r && consumeToken(b, ORA_OPTION);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean grant_statement_6_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grant_statement_6_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Four distinct tokens; at most one matches.
    r = consumeToken(b, ORA_ADMIN);
    if (!r) r = consumeToken(b, ORA_DELEGATE);
    if (!r) r = consumeToken(b, ORA_GRANT);
    if (!r) r = consumeToken(b, ORA_HIERARCHY);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean grant_statement_7(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grant_statement_7")) return false;
    // Optional container clause; the helper always returns true.
    container_clause(b, l + 1);
    return true;
  }

  // REVOKE ^ grant_privilege_list [ON grant_object] FROM <<list grantee>> [CASCADE CONSTRAINTS | FORCE] [container_clause]
  public static boolean revoke_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "revoke_statement")) return false;
    boolean r, p;
    // Produces an SQL_REVOKE_STATEMENT node.
    Marker m = enter_section_(b, l, _NONE_, SQL_REVOKE_STATEMENT, "<revoke statement>");
    r = consumeToken(b, ORA_REVOKE);
    // REVOKE alone pins, as GRANT does for grant_statement.
    p = r; // pin = 1
    r = p && report_error_(b, grant_privilege_list(b, l + 1)) && r;
    r = p && report_error_(b, revoke_statement_2(b, l + 1)) && r;
    // FROM takes the place of GRANT's TO.
    r = p && report_error_(b, consumeToken(b, ORA_FROM)) && r;
    r = p && report_error_(b, OraGeneratedParser.comma_list(b, l + 1, grantee_parser_)) && r;
    // CASCADE CONSTRAINTS or FORCE, optional.
    r = p && report_error_(b, revoke_statement_5(b, l + 1)) && r;
    r = p && report_error_(b, revoke_statement_6(b, l + 1)) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean revoke_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "revoke_statement_2")) return false;
    revoke_statement_2_0(b, l + 1);
    return true;
  }

  private static boolean revoke_statement_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "revoke_statement_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_ON);
    r = r && grant_object(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean revoke_statement_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "revoke_statement_5")) return false;
    revoke_statement_5_0(b, l + 1);
    return true;
  }

  private static boolean revoke_statement_5_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "revoke_statement_5_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // CASCADE CONSTRAINTS is tried before FORCE; CASCADE alone rolls back.
    r = revoke_statement_5_0_0(b, l + 1);
    if (!r) r = consumeToken(b, ORA_FORCE);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean revoke_statement_5_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "revoke_statement_5_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_CASCADE);
    r = r && consumeToken(b, ORA_CONSTRAINTS);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean revoke_statement_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "revoke_statement_6")) return false;
    container_clause(b, l + 1);
    return true;
  }

  // <<list grant_privilege>>
  public static boolean grant_privilege_list(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grant_privilege_list")) return false;
    // Grant and revoke share this list; items go through grant_privilege_parser_.
    return OraGeneratedParser.comma_list(b, l + 1, grant_privilege_parser_);
  }

  // ALL [PRIVILEGES] | system_privilege | (SELECT | INSERT | UPDATE | DELETE | ALTER | INDEX | REFERENCES | EXECUTE | DEBUG | READ | WRITE | FLASHBACK | CREATE | DROP | <<ident>>)+ ['(' <<list column_ref>> ')']
  public static boolean grant_privilege(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grant_privilege")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // ALL [PRIVILEGES] first, then a system privilege from OraOtherParsing, then a run of
    // object-privilege words with an optional column list.
    r = grant_privilege_0(b, l + 1);
    // System privileges are tried before the word run, so a phrase that
    // OraOtherParsing.system_privilege accepts never reaches the word loop.
    if (!r) r = OraOtherParsing.system_privilege(b, l + 1);
    // Last: one or more privilege words with optional columns; 'SELECT, UPDATE (a, b)' gives two
    // list items, the second with columns.
    if (!r) r = grant_privilege_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean grant_privilege_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grant_privilege_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_ALL);
    // ALL with optional PRIVILEGES.
    r = r && grant_privilege_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean grant_privilege_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grant_privilege_0_1")) return false;
    // Optional PRIVILEGES token.
    consumeToken(b, ORA_PRIVILEGES);
    return true;
  }

  private static boolean grant_privilege_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grant_privilege_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = grant_privilege_1_0(b, l + 1);
    // Words first, then the optional column list.
    r = r && grant_privilege_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean grant_privilege_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grant_privilege_1_0")) return false;
    // At least one word; several words in a row form one privilege item.
    boolean r = grant_privilege_1_0_0(b, l + 1);
    while (r) {
      int c = current_position_(b);
      if (!grant_privilege_1_0_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "grant_privilege_1_0", c)) break;
    }
    return r;
  }

  private static boolean grant_privilege_1_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grant_privilege_1_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Fourteen keyword tokens are tried before the catch-all identifier.
    r = consumeToken(b, ORA_SELECT);
    if (!r) r = consumeToken(b, ORA_INSERT);
    if (!r) r = consumeToken(b, ORA_UPDATE);
    if (!r) r = consumeToken(b, ORA_DELETE);
    if (!r) r = consumeToken(b, ORA_ALTER);
    if (!r) r = consumeToken(b, ORA_INDEX);
    if (!r) r = consumeToken(b, ORA_REFERENCES);
    if (!r) r = consumeToken(b, ORA_EXECUTE);
    if (!r) r = consumeToken(b, ORA_DEBUG);
    if (!r) r = consumeToken(b, ORA_READ);
    if (!r) r = consumeToken(b, ORA_WRITE);
    if (!r) r = consumeToken(b, ORA_FLASHBACK);
    if (!r) r = consumeToken(b, ORA_CREATE);
    if (!r) r = consumeToken(b, ORA_DROP);
    // The identifier branch admits other non-reserved words; the loop ends at the first token none
    // of the branches accept.
    if (!r) r = name_identifier(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean grant_privilege_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grant_privilege_1_1")) return false;
    // Optional column list; the result is dropped.
    grant_privilege_1_1_0(b, l + 1);
    return true;
  }

  private static boolean grant_privilege_1_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grant_privilege_1_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_LEFT_PAREN);
    r = r && OraGeneratedParser.comma_list(b, l + 1, column_ref_parser_);
    // A parenthesized column list such as '(a, b)'; a missing ')' rolls it back.
    r = r && consumeToken(b, ORA_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  // (DIRECTORY | EDITION | JAVA (SOURCE | RESOURCE) | SQL TRANSLATION PROFILE | MINING MODEL) <<ident>> | <<ref SQL_REFERENCE>>
  public static boolean grant_object(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grant_object")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Keyword-qualified objects first (DIRECTORY d, EDITION e, JAVA SOURCE j, SQL TRANSLATION
    // PROFILE p, MINING MODEL m), else a general SQL_REFERENCE.
    r = grant_object_0(b, l + 1);
    if (!r) r = parseReference(b, l + 1, SQL_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean grant_object_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grant_object_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = grant_object_0_0(b, l + 1);
    // The object kind must be followed by a plain identifier; without one the kind is rolled back
    // and the reference branch is tried.
    r = r && name_identifier(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean grant_object_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grant_object_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // DIRECTORY and EDITION are single tokens tried before the multi-word kinds.
    r = consumeToken(b, ORA_DIRECTORY);
    if (!r) r = consumeToken(b, ORA_EDITION);
    if (!r) r = grant_object_0_0_2(b, l + 1);
    if (!r) r = grant_object_0_0_3(b, l + 1);
    if (!r) r = grant_object_0_0_4(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean grant_object_0_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grant_object_0_0_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_JAVA);
    // JAVA here is followed by SOURCE or RESOURCE, unlike SOURCE or CLASS in
    // alter_program_statement.
    r = r && grant_object_0_0_2_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean grant_object_0_0_2_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grant_object_0_0_2_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_SOURCE);
    if (!r) r = consumeToken(b, ORA_RESOURCE);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean grant_object_0_0_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grant_object_0_0_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_SQL);
    r = r && consumeToken(b, ORA_TRANSLATION);
    // SQL TRANSLATION PROFILE needs all three tokens.
    r = r && consumeToken(b, ORA_PROFILE);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean grant_object_0_0_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grant_object_0_0_4")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_MINING);
    // MINING must be followed by MODEL.
    r = r && consumeToken(b, ORA_MODEL);
    exit_section_(b, m, null, r);
    return r;
  }

  // PUBLIC | <<ref SQL_ROLE_REFERENCE>>
  public static boolean grantee(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grantee")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // PUBLIC is taken as a keyword before the role reference is tried.
    r = consumeToken(b, ORA_PUBLIC);
    if (!r) r = parseReference(b, l + 1, SQL_ROLE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // an identifier that is not a reserved keyword of the dialect
  static boolean name_identifier(PsiBuilder b, int l) {
    // Unlike the rules above it has no recursion guard and passes l unchanged; the reserved-word
    // check runs first, so parseIdentifier is never reached for a reserved keyword and nothing is
    // consumed then.
    return !reservedKeywordCondition(b, l) && parseIdentifier(b, l);
  }

  // Adapter objects: each wraps one rule as a Parser so list helpers such as
  // OraGeneratedParser.comma_list can call it per item; this one serves every column list in the
  // file.
  static final Parser column_ref_parser_ = new Parser() {
    // parse adds 1 to the depth the list helper passes in before calling the rule.
    public boolean parse(PsiBuilder b, int l) {
      return column_ref(b, l + 1);
    }
  };

  // Per-item parser for the LOCATION list of external_data_properties.
  static final Parser external_location_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return external_location(b, l + 1);
    }
  };

  // Per-item parser for grant_privilege_list, shared by GRANT and REVOKE.
  static final Parser grant_privilege_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return grant_privilege(b, l + 1);
    }
  };

  // Per-item parser for the grantee lists of GRANT and REVOKE.
  static final Parser grantee_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return grantee(b, l + 1);
    }
  };

  // Per-item parser for the value list inside list_values_clause.
  static final Parser list_value_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return list_value(b, l + 1);
    }
  };

  // Per-item parser for the SUPPLEMENTAL LOG GROUP column list.
  static final Parser log_column_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return log_column(b, l + 1);
    }
  };

  // Per-item parser for ALTER TABLE ... MODIFY (...).
  static final Parser modify_column_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return modify_column(b, l + 1);
    }
  };

  // Per-item parser for ALTER TABLE ... ADD (...).
  static final Parser object_properties_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return object_properties(b, l + 1);
    }
  };

  // Per-item parser for the VALUES LESS THAN bound list.
  static final Parser range_value_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return range_value(b, l + 1);
    }
  };

  // Per-item parser for DEFAULT ROLE and EXCEPT role lists.
  static final Parser role_ref_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return role_ref(b, l + 1);
    }
  };

  // Per-item parser for the datafile and tempfile names of tablespace_action.
  static final Parser string_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return string(b, l + 1);
    }
  };

  // Per-item parser shared by subpartition_spec and subpart_temp_or_by_quant.
  static final Parser subpartition_item_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return subpartition_item(b, l + 1);
    }
  };

  // Per-item parser for SUPPLEMENTAL LOG DATA (...).
  static final Parser supplemental_data_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return supplemental_data(b, l + 1);
    }
  };

  // Per-item parser for the STORE IN tablespace list.
  static final Parser tablespace_ref_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return tablespace_ref(b, l + 1);
    }
  };

  // Per-item parser for the BINDING argument types of operator_prototype.
  static final Parser type_element_opt_length_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return type_element_opt_length(b, l + 1);
    }
  };

  // Per-item parser for the user list of ALTER USER.
  static final Parser user_ref_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return user_ref(b, l + 1);
    }
  };

  // Per-item parser for the tuples inside list_value.
  static final Parser value_expression_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return value_expression(b, l + 1);
    }
  };

  // Wraps column_long_ref the same way, forwarding with depth l + 1.
  static final Parser column_long_ref_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return column_long_ref(b, l + 1);
    }
  };

  // Wraps composite_list_partition_definition, forwarding with depth l + 1.
  static final Parser composite_list_partition_definition_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return composite_list_partition_definition(b, l + 1);
    }
  };

  // Wraps composite_range_partition_definition, forwarding with depth l + 1.
  static final Parser composite_range_partition_definition_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return composite_range_partition_definition(b, l + 1);
    }
  };

  // Wraps list_subpartition_desc, forwarding with depth l + 1.
  static final Parser list_subpartition_desc_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return list_subpartition_desc(b, l + 1);
    }
  };

  // Wraps qualified_disk_clause, forwarding with depth l + 1.
  static final Parser qualified_disk_clause_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return qualified_disk_clause(b, l + 1);
    }
  };

  // Wraps range_subpartition_desc, forwarding with depth l + 1.
  static final Parser range_subpartition_desc_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return range_subpartition_desc(b, l + 1);
    }
  };
}
