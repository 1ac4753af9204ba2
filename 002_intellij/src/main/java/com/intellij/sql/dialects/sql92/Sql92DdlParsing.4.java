package com.intellij.sql.dialects.sql92;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase;

import static com.intellij.sql.dialects.SqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.sql92.Sql92Types.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.*;

/**
 * Parsing rules for SQL-92 DDL and privilege statements. Each rule takes the builder and a nesting
 * level and returns whether it matched; a rule that fails rolls the builder back through its
 * section marker.
 */
public class Sql92DdlParsing {
  


  /**
   * Accepts exactly one domain option: a default clause, a check constraint or a collation. The
   * first alternative that matches wins, and this rule creates no node of its own.
   */
  static boolean domain_option(PsiBuilder builder_, int level_) {
    // The recursion guard returns false once the nesting level passes the library limit, so deep
    // input fails here instead of overflowing the stack.
    if (!recursion_guard_(builder_, level_, "domain_option")) return false;

    Marker marker_ = enter_section_(builder_);
    boolean result_ = default_clause(builder_, level_ + 1);
    if (!result_) result_ = check_constraint_definition(builder_, level_ + 1);
    if (!result_) result_ = collate_clause(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }
  /* ********************************************************** */
  // DROP ASSERTION <assertion name>
  public static boolean drop_assertion_statement(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "drop_assertion_statement")) return false;
    // This cheap look-ahead on DROP rejects other input before a marker is opened.
    if (!nextTokenIs(builder_, SQL92_DROP)) return false;
    boolean result_, pinned_;
    Marker marker_ = enter_section_(builder_, level_, _NONE_, SQL92_DROP_ASSERTION_STATEMENT, null);
    // Pin 2 commits the rule once DROP ASSERTION is consumed. From then on a missing name is
    // reported as an error inside this statement instead of failing it.
    result_ = consumeTokens(builder_, 2, SQL92_DROP, SQL92_ASSERTION);
    pinned_ = result_; // pin = 2
    result_ = result_ && parseReference(builder_, level_ + 1, SQL_ASSERTION_REFERENCE);
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    // Once pinned, this returns true even if the name failed. drop_statement then stops trying
    // further alternatives.
    return result_ || pinned_;
  }

  /* ********************************************************** */
  // DROP CHARACTER SET <character set name>
  public static boolean drop_character_set_statement(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "drop_character_set_statement")) return false;
    if (!nextTokenIs(builder_, SQL92_DROP)) return false;
    boolean result_, pinned_;
    Marker marker_ = enter_section_(builder_, level_, _NONE_, SQL92_DROP_CHARACTER_SET_STATEMENT, null);
    // Pin 2 counts keywords, so after DROP CHARACTER the statement is already committed. A missing
    // SET is reported here rather than passed to another alternative.
    result_ = consumeTokens(builder_, 2, SQL92_DROP, SQL92_CHARACTER, SQL92_SET);
    pinned_ = result_; // pin = 2
    result_ = result_ && parseReference(builder_, level_ + 1, SQL_CHARSET_REFERENCE);
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  /* ********************************************************** */
  // DROP COLLATION <collation name>
  public static boolean drop_collation_statement(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "drop_collation_statement")) return false;
    if (!nextTokenIs(builder_, SQL92_DROP)) return false;
    boolean result_, pinned_;
    Marker marker_ = enter_section_(builder_, level_, _NONE_, SQL92_DROP_COLLATION_STATEMENT, null);
    result_ = consumeTokens(builder_, 2, SQL92_DROP, SQL92_COLLATION);
    pinned_ = result_; // pin = 2
    result_ = result_ && parseReference(builder_, level_ + 1, SQL_COLLATION_REFERENCE);
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  /* ********************************************************** */
  // DROP DOMAIN <domain name> <drop behavior>
  public static boolean drop_domain_statement(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "drop_domain_statement")) return false;
    if (!nextTokenIs(builder_, SQL92_DROP)) return false;
    boolean result_, pinned_;
    Marker marker_ = enter_section_(builder_, level_, _NONE_, SQL92_DROP_DOMAIN_STATEMENT, null);
    result_ = consumeTokens(builder_, 2, SQL92_DROP, SQL92_DOMAIN);
    pinned_ = result_; // pin = 2
    // report_error_ records a missing domain name but keeps going, so the drop behavior is still
    // parsed.
    result_ = result_ && report_error_(builder_, parseReference(builder_, level_ + 1, SQL_DOMAIN_REFERENCE));
    // Because pinned_ is tested first, cascade_restrict runs even when the name failed. The
    // earlier result_ is checked only after that call, so parsing recovers past a bad name.
    result_ = pinned_ && cascade_restrict(builder_, level_ + 1) && result_;
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  /* ********************************************************** */
  // DROP SCHEMA <schema name> <drop behavior>
  public static boolean drop_schema_statement(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "drop_schema_statement")) return false;
    if (!nextTokenIs(builder_, SQL92_DROP)) return false;
    boolean result_, pinned_;
    Marker marker_ = enter_section_(builder_, level_, _NONE_, SQL92_DROP_SCHEMA_STATEMENT, null);
    result_ = consumeTokens(builder_, 2, SQL92_DROP, SQL92_SCHEMA);
    pinned_ = result_; // pin = 2
    result_ = result_ && report_error_(builder_, parseReference(builder_, level_ + 1, SQL_SCHEMA_REFERENCE));
    result_ = pinned_ && cascade_restrict(builder_, level_ + 1) && result_;
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  /* ********************************************************** */
  // drop_schema_statement
  //   | drop_table_statement
  //   | drop_view_statement
  //   | drop_domain_statement
  //   | drop_character_set_statement
  //   | drop_collation_statement
  //   | drop_translation_statement
  //   | drop_assertion_statement
  public static boolean drop_statement(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "drop_statement")) return false;
    if (!nextTokenIs(builder_, SQL92_DROP)) return false;
    boolean result_;
    // The alternatives are tried in order and the first that matches or pins wins. Each one pins
    // only after both of its leading keywords, so DROP TABLE never commits drop_schema_statement.
    Marker marker_ = enter_section_(builder_, level_, _COLLAPSE_, SQL92_DROP_STATEMENT, null);
    result_ = drop_schema_statement(builder_, level_ + 1);
    if (!result_) result_ = drop_table_statement(builder_, level_ + 1);
    if (!result_) result_ = drop_view_statement(builder_, level_ + 1);
    if (!result_) result_ = drop_domain_statement(builder_, level_ + 1);
    if (!result_) result_ = drop_character_set_statement(builder_, level_ + 1);
    if (!result_) result_ = drop_collation_statement(builder_, level_ + 1);
    if (!result_) result_ = drop_translation_statement(builder_, level_ + 1);
    if (!result_) result_ = drop_assertion_statement(builder_, level_ + 1);
    // This wrapper has no pin of its own. If no alternative matched, it fails and its section is
    // rolled back.
    exit_section_(builder_, level_, marker_, result_, false, null);
    return result_;
  }

  /* ********************************************************** */
  // DROP TABLE <table name> <drop behavior>
  public static boolean drop_table_statement(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "drop_table_statement")) return false;
    if (!nextTokenIs(builder_, SQL92_DROP)) return false;
    boolean result_, pinned_;
    Marker marker_ = enter_section_(builder_, level_, _NONE_, SQL92_DROP_TABLE_STATEMENT, null);
    result_ = consumeTokens(builder_, 2, SQL92_DROP, SQL92_TABLE);
    pinned_ = result_; // pin = 2
    result_ = result_ && report_error_(builder_, parseReference(builder_, level_ + 1, SQL_TABLE_REFERENCE));
    result_ = pinned_ && cascade_restrict(builder_, level_ + 1) && result_;
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  /* ********************************************************** */
  // DROP TRANSLATION <translation name>
  public static boolean drop_translation_statement(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "drop_translation_statement")) return false;
    if (!nextTokenIs(builder_, SQL92_DROP)) return false;
    boolean result_, pinned_;
    Marker marker_ = enter_section_(builder_, level_, _NONE_, SQL92_DROP_TRANSLATION_STATEMENT, null);
    result_ = consumeTokens(builder_, 2, SQL92_DROP, SQL92_TRANSLATION);
    pinned_ = result_; // pin = 2
    result_ = result_ && parseReference(builder_, level_ + 1, SQL_TRANSLATION_REFERENCE);
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  /* ********************************************************** */
  // DROP VIEW <table name> <drop behavior>
  public static boolean drop_view_statement(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "drop_view_statement")) return false;
    if (!nextTokenIs(builder_, SQL92_DROP)) return false;
    boolean result_, pinned_;
    Marker marker_ = enter_section_(builder_, level_, _NONE_, SQL92_DROP_VIEW_STATEMENT, null);
    result_ = consumeTokens(builder_, 2, SQL92_DROP, SQL92_VIEW);
    pinned_ = result_; // pin = 2
    result_ = result_ && report_error_(builder_, parseReference(builder_, level_ + 1, SQL_TABLE_REFERENCE));
    result_ = pinned_ && cascade_restrict(builder_, level_ + 1) && result_;
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  /* ********************************************************** */
  // <time period> | SECOND [ <length definition> ]?
  static boolean end_field(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "end_field")) return false;
    Marker marker_ = enter_section_(builder_);
    boolean result_;
    // A time period is tried before SECOND. A failed alternative consumes nothing because its
    // section rolls back.
    result_ = time_period(builder_, level_ + 1);
    if (!result_) result_ = end_field_1(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // SECOND [ <length definition> ]?
  private static boolean end_field_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "end_field_1")) return false;
    Marker marker_ = enter_section_(builder_);
    boolean result_;
    result_ = consumeToken(builder_, SQL92_SECOND);
    result_ = result_ && length_definition_opt(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  /* ********************************************************** */
  // [<constraint>] FOREIGN KEY <column list as ref> <foreign key references clause> [<constraint characteristic clause>]?
  public static boolean foreign_key_definition(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "foreign_key_definition")) return false;
    // The rule can start with CONSTRAINT or directly with FOREIGN. "<constraint>" is the name used
    // in the expected-token message.
    if (!nextTokenIs(builder_, "<constraint>", SQL92_CONSTRAINT, SQL92_FOREIGN)) return false;
    boolean result_, pinned_;
    Marker marker_ = enter_section_(builder_, level_, _NONE_, SQL92_FOREIGN_KEY_DEFINITION, "<constraint>");
    result_ = constraint_name(builder_, level_ + 1);
    // With pin 1, consuming FOREIGN commits this call. If KEY is missing, it is reported instead
    // of failing the call.
    result_ = result_ && consumeTokens(builder_, 1, SQL92_FOREIGN, SQL92_KEY);
    pinned_ = result_;
    result_ = result_ && report_error_(builder_, Sql92GeneratedParser.column_list_as_ref_list(builder_, level_ + 1));
    // The references clause and the characteristics are still attempted after an earlier error,
    // because pinned_ is evaluated before result_.
    result_ = pinned_ && report_error_(builder_, foreign_key_references_clause(builder_, level_ + 1)) && result_;
    result_ = pinned_ && foreign_key_definition_5(builder_, level_ + 1) && result_;
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // [<constraint characteristic clause>]?
  private static boolean foreign_key_definition_5(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "foreign_key_definition_5")) return false;
    // The clause is optional, so its result is ignored and this always succeeds.
    constraint_characteristic_clause(builder_, level_ + 1);
    return true;
  }

  /* ********************************************************** */
  // REFERENCES <table opt column list> [ MATCH ( FULL | PARTIAL ) ] [ <triggered action> <triggered action>? ]
  static boolean foreign_key_references_clause(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "foreign_key_references_clause")) return false;
    if (!nextTokenIs(builder_, SQL92_REFERENCES)) return false;
    boolean result_, pinned_;
    // This section has no element type, so the clause's tokens become children of the enclosing
    // foreign key node.
    Marker marker_ = enter_section_(builder_, level_, _NONE_);
    result_ = consumeToken(builder_, SQL92_REFERENCES);
    // After REFERENCES the clause is committed. Errors in the target table or MATCH part are
    // reported, and parsing continues.
    pinned_ = result_; // pin = 1
    result_ = result_ && report_error_(builder_, Sql92GeneratedParser.table_opt_column_list(builder_, level_ + 1));
    result_ = pinned_ && report_error_(builder_, foreign_key_references_clause_2(builder_, level_ + 1)) && result_;
    result_ = pinned_ && foreign_key_references_clause_3(builder_, level_ + 1) && result_;
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // [ MATCH ( FULL | PARTIAL ) ]
  private static boolean foreign_key_references_clause_2(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "foreign_key_references_clause_2")) return false;
    // MATCH is optional. If MATCH appears without FULL or PARTIAL, the inner section rolls back
    // and the tokens are left unconsumed.
    foreign_key_references_clause_2_0(builder_, level_ + 1);
    return true;
  }

  // MATCH ( FULL | PARTIAL )
  private static boolean foreign_key_references_clause_2_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "foreign_key_references_clause_2_0")) return false;
    Marker marker_ = enter_section_(builder_);
    boolean result_;
    result_ = consumeToken(builder_, SQL92_MATCH);
    result_ = result_ && foreign_key_references_clause_2_0_1(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // FULL | PARTIAL
  private static boolean foreign_key_references_clause_2_0_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "foreign_key_references_clause_2_0_1")) return false;
    Marker marker_ = enter_section_(builder_);
    boolean result_;
    result_ = consumeToken(builder_, SQL92_FULL);
    if (!result_) result_ = consumeToken(builder_, SQL92_PARTIAL);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // [ <triggered action> <triggered action>? ]
  private static boolean foreign_key_references_clause_3(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "foreign_key_references_clause_3")) return false;
    // Up to two triggered actions are taken here. A third one is left for the caller.
    foreign_key_references_clause_3_0(builder_, level_ + 1);
    return true;
  }

  // <triggered action> <triggered action>?
  private static boolean foreign_key_references_clause_3_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "foreign_key_references_clause_3_0")) return false;
    Marker marker_ = enter_section_(builder_);
    boolean result_;
    result_ = triggered_action(builder_, level_ + 1);
    result_ = result_ && foreign_key_references_clause_3_0_1(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // <triggered action>?
  private static boolean foreign_key_references_clause_3_0_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "foreign_key_references_clause_3_0_1")) return false;
    triggered_action(builder_, level_ + 1);
    return true;
  }

  /* ********************************************************** */
  // GLOBAL | LOCAL
  static boolean global_local(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "global_local")) return false;
    // This look-ahead fails fast unless the next token is GLOBAL or LOCAL.
    if (!nextTokenIs(builder_, "", SQL92_GLOBAL, SQL92_LOCAL)) return false;
    boolean result_;
    Marker marker_ = enter_section_(builder_);
    result_ = consumeToken(builder_, SQL92_GLOBAL);
    if (!result_) result_ = consumeToken(builder_, SQL92_LOCAL);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  /* ********************************************************** */
  // GRANT <privileges> ON <object ref> TO <grantees> [WITH GRANT OPTION]
  public static boolean grant_statement(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "grant_statement")) return false;
    if (!nextTokenIs(builder_, SQL92_GRANT)) return false;
    boolean result_, pinned_;
    Marker marker_ = enter_section_(builder_, level_, _NONE_, SQL92_GRANT_STATEMENT, null);
    result_ = consumeToken(builder_, SQL92_GRANT);
    result_ = result_ && privileges(builder_, level_ + 1);
    // The pin falls after GRANT and a valid privilege list. GRANT followed by an unparsable
    // privilege list therefore fails cleanly. Once the pin is reached, every later missing part is
    // reported while the rest is still parsed.
    pinned_ = result_; // pin = 2
    result_ = result_ && report_error_(builder_, consumeToken(builder_, SQL92_ON));
    result_ = pinned_ && report_error_(builder_, object_ref(builder_, level_ + 1)) && result_;
    result_ = pinned_ && report_error_(builder_, consumeToken(builder_, SQL92_TO)) && result_;
    result_ = pinned_ && report_error_(builder_, grantees(builder_, level_ + 1)) && result_;
    result_ = pinned_ && grant_statement_6(builder_, level_ + 1) && result_;
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // [WITH GRANT OPTION]
  private static boolean grant_statement_6(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "grant_statement_6")) return false;
    // With pin 0 this is all or nothing. A partial WITH GRANT without OPTION is rolled back, and
    // the rule still succeeds, leaving those tokens to the caller.
    parseTokens(builder_, 0, SQL92_WITH, SQL92_GRANT, SQL92_OPTION);
    return true;
  }

  /* ********************************************************** */
  // PUBLIC | <user reference>
  static boolean grantee(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "grantee")) return false;
    Marker marker_ = enter_section_(builder_);
    boolean result_;
    // PUBLIC is checked first so it is taken as the keyword and is not handed to reference
    // parsing.
    result_ = consumeToken(builder_, SQL92_PUBLIC);
    if (!result_) result_ = parseReference(builder_, level_ + 1, SQL_USER_REFERENCE);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  /* ********************************************************** */
  // comma-separated list of <grantee>
  static boolean grantees(PsiBuilder builder_, int level_) {
    // This needs no guard of its own; it passes level_ + 1, and each element goes through grantee,
    // which has one.
    return Sql92GeneratedParser.comma_list(builder_, level_ + 1, grantee_parser_);
  }

  /* ********************************************************** */
  // <time period> [<length definition>]? [TO <end field>]?
  //      | interval_type_tail_1
  static boolean interval_type_tail(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "interval_type_tail")) return false;
    Marker marker_ = enter_section_(builder_);
    boolean result_;
    // The time period form is tried first. If it fails, its section rolls back before the second
    // alternative starts.
    result_ = interval_type_tail_0(builder_, level_ + 1);
    if (!result_) result_ = interval_type_tail_1(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // <time period> [<length definition>]? [TO <end field>]?
  private static boolean interval_type_tail_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "interval_type_tail_0")) return false;
    Marker marker_ = enter_section_(builder_);
    boolean result_;
    result_ = time_period(builder_, level_ + 1);
    result_ = result_ && length_definition_opt(builder_, level_ + 1);
    result_ = result_ && interval_type_tail_0_2(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // [TO <end field>]?
  private static boolean interval_type_tail_0_2(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "interval_type_tail_0_2")) return false;
    // TO with no valid end field rolls back inside the inner section, so TO stays unconsumed and
    // this optional part still succeeds.
    interval_type_tail_0_2_0(builder_, level_ + 1);
    return true;
  }

  // TO <end field>
  private static boolean interval_type_tail_0_2_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "interval_type_tail_0_2_0")) return false;
    Marker marker_ = enter_section_(builder_);
    boolean result_;
    result_ = consumeToken(builder_, SQL92_TO);
    result_ = result_ && end_field(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }


  /**
   * Adapter that lets comma_list call grantee once for each list element. It passes a deeper level
   * so the recursion guard keeps counting.
   */
  static final GeneratedParserUtilBase.Parser grantee_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder builder_, int level_) {
      return grantee(builder_, level_ + 1);
    }
  };
}
