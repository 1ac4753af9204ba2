/*
 * Recursive-descent rules that build the PSI tree for SQL-92 schema statements: CREATE, DROP,
 * ALTER, GRANT and REVOKE, plus the clauses they share, such as column definitions, constraints,
 * data types, collations, cursors and module declarations. Each rule takes the shared PsiBuilder
 * and a nesting level and calls other rules with the level plus one. Most rules check the
 * recursion guard, open a marker section, try their parts in order and close the section, which
 * keeps the consumed tokens on success and rolls back to the start on failure. Alternatives are
 * tried in source order, so the first match wins and order matters wherever two alternatives begin
 * alike. A pinned rule keeps its partial node once its leading parts match, reports later gaps as
 * errors and still returns true, so callers stop trying other alternatives.
 */
package com.intellij.sql.dialects.sql92;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.sql.dialects.SqlGeneratedParserUtil;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;

import static com.intellij.sql.dialects.SqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.sql92.Sql92Types.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.*;

/**
 * Rule methods that parse SQL-92 data definition statements such as CREATE statements,
 * DEFAULT clauses and cursor declarations.
 */
public class Sql92DdlParsing {

  /**
   * <alter table statement> ::=
   * ALTER TABLE <table name> <alter table action>
   */
  public static boolean alter_table_statement(PsiBuilder builder_, int level_) {
    // recursion_guard_ from the platform's GeneratedParserUtilBase refuses to go on once the level
    // carried in level_ is too deep, which bounds the mutual recursion between rules; every nested
    // call below passes level_ + 1 so the depth grows by one per rule.
    if (!recursion_guard_(builder_, level_, "alter_table_statement")) return false;
    // Cheap look-ahead: unless the current token is ALTER, nothing is opened or consumed, so
    // alter_statement can try this rule and move on at almost no cost.
    if (!nextTokenIs(builder_, SQL92_ALTER)) return false;
    boolean result_;
    boolean pinned_;
    Marker marker_ = enter_section_(builder_, level_, _NONE_, SQL92_ALTER_TABLE_STATEMENT, null);
    // Both ALTER and TABLE must match before pinned_ is set from this result; with ALTER DOMAIN
    // the rule stays unpinned, the section rolls back on exit and the ALTER token is left for the
    // caller.
    result_ = consumeTokens(builder_, 2, SQL92_ALTER, SQL92_TABLE);
    pinned_ = result_;
    // report_error_ records a missing table name as an error but passes the failed result on; the
    // instruction on the next line is still parsed because that line evaluates
    // alter_table_instruction before it reads result_.
    result_ = result_ && report_error_(builder_, parseReference(builder_, level_ + 1, SQL_TABLE_REFERENCE));
    // The pattern pinned_ && call && result_ runs the call whenever the keywords matched, even
    // after an earlier gap, so parsing keeps going past errors while result_ stays false if any
    // part failed.
    result_ = pinned_ && alter_table_instruction(builder_, level_ + 1) && result_;
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    // A pinned statement reports success even when later parts failed; the errors stay inside the
    // node and alter_statement tries no other alternative. For 'ALTER TABLE t' with nothing after
    // it, the method returns true and leaves an error for the missing instruction.
    return result_ || pinned_;
  }

  /**
   * <alter table action> ::=
   * <add column definition>
   * | <alter column definition>
   * | <drop column definition>
   * | <add table constraint definition>
   * | <drop table constraint definition>
   */
  public static boolean alter_table_instruction(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "alter_table_instruction")) return false;
    boolean result_;
    // The last argument is the frame name that the runtime uses in expected-token messages when
    // none of the alternatives below matches.
    Marker marker_ = enter_section_(builder_, level_, _NONE_, SQL92_ALTER_TABLE_INSTRUCTION, "<alter table instruction>");
    // Alternatives in order: ADD, ALTER [COLUMN], DROP CONSTRAINT, DROP [COLUMN]. DROP CONSTRAINT
    // comes before the plain DROP form, whose optional COLUMN keyword lets DROP be followed
    // straight by a name. Each failed alternative rolls back its own section, so the next one
    // starts at the same token.
    result_ = alter_table_instruction_0(builder_, level_ + 1);
    if (!result_) result_ = alter_table_instruction_1(builder_, level_ + 1);
    if (!result_) result_ = alter_table_instruction_2(builder_, level_ + 1);
    if (!result_) result_ = alter_table_instruction_3(builder_, level_ + 1);
    // The section is closed unpinned, so when all four alternatives fail the marker is rolled back
    // and the method returns false.
    exit_section_(builder_, level_, marker_, result_, false, null);
    return result_;
  }

  /**
   * <add column definition> ::=
   * ADD [ COLUMN ] <column definition>
   * <p>
   * <add table constraint definition> ::=
   * ADD <table constraint definition>
   */
  private static boolean alter_table_instruction_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "alter_table_instruction_0")) return false;
    boolean result_;
    // ADD starts both the column form and the table constraint form, so it is consumed once here
    // and the choice between the two is made in alter_table_instruction_0_1.
    Marker marker_ = enter_section_(builder_);
    result_ = consumeToken(builder_, SQL92_ADD);
    result_ = result_ && alter_table_instruction_0_1(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  /**
   * Table constraints are tried before a column definition: each constraint rule first looks for
   * its own leading keyword and fails without consuming, while column_definition pins as soon as
   * an identifier is read and would then claim the input even when the rest is malformed.
   */
  private static boolean alter_table_instruction_0_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "alter_table_instruction_0_1")) return false;
    boolean result_;
    Marker marker_ = enter_section_(builder_);
    result_ = table_constraint(builder_, level_ + 1);
    if (!result_) result_ = alter_table_instruction_0_1_1(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  private static boolean alter_table_instruction_0_1_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "alter_table_instruction_0_1_1")) return false;
    boolean result_;
    Marker marker_ = enter_section_(builder_);
    // Example 'ADD COLUMN price DECIMAL(10,2)': the optional COLUMN is consumed by the helper,
    // then column_definition reads the name, the type and any options.
    result_ = alter_table_instruction_0_1_1_0(builder_, level_ + 1);
    result_ = result_ && column_definition(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  private static boolean alter_table_instruction_0_1_1_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "alter_table_instruction_0_1_1_0")) return false;
    // Optional keyword: the consumeToken result is ignored and true is returned, so the absence of
    // COLUMN never fails the surrounding sequence.
    consumeToken(builder_, SQL92_COLUMN);
    return true;
  }

  /**
   * ALTER [ COLUMN ] <column name> <alter column action>
   */
  private static boolean alter_table_instruction_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "alter_table_instruction_1")) return false;
    boolean result_;
    Marker marker_ = enter_section_(builder_);
    // ALTER [COLUMN] name, then SET or DROP. Nothing is pinned here, so if neither SET nor DROP
    // follows the name the whole alternative rolls back to before ALTER and the next instruction
    // form is tried.
    result_ = consumeToken(builder_, SQL92_ALTER);
    result_ = result_ && alter_table_instruction_1_1(builder_, level_ + 1);
    result_ = result_ && parseReference(builder_, level_ + 1, SQL_COLUMN_SHORT_REFERENCE);
    // alter_column_action needs DROP or SET as its first token; with anything else it fails before
    // opening a section.
    result_ = result_ && alter_column_action(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  private static boolean alter_table_instruction_1_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "alter_table_instruction_1_1")) return false;
    consumeToken(builder_, SQL92_COLUMN);
    return true;
  }

  /**
   * DROP CONSTRAINT <constraint reference> [cascade/restrict]
   */
  private static boolean alter_table_instruction_2(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "alter_table_instruction_2")) return false;
    boolean result_;
    Marker marker_ = enter_section_(builder_);
    // No pin: DROP CONSTRAINT, the constraint name and cascade_restrict must all succeed,
    // otherwise the section rolls back and alter_table_instruction_3 is tried from the DROP token.
    result_ = consumeTokens(builder_, _NONE_, SQL92_DROP, SQL92_CONSTRAINT);
    result_ = result_ && parseReference(builder_, level_ + 1, SQL_CONSTRAINT_REFERENCE);
    result_ = result_ && cascade_restrict(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  /**
   * DROP [ COLUMN ] <column name> [cascade/restrict]
   */
  private static boolean alter_table_instruction_3(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "alter_table_instruction_3")) return false;
    boolean result_;
    Marker marker_ = enter_section_(builder_);
    // DROP, optional COLUMN, a column name and then CASCADE or RESTRICT; reached only after the
    // DROP CONSTRAINT form has failed and rolled back.
    result_ = consumeToken(builder_, SQL92_DROP);
    result_ = result_ && alter_table_instruction_3_1(builder_, level_ + 1);
    result_ = result_ && parseReference(builder_, level_ + 1, SQL_COLUMN_SHORT_REFERENCE);
    result_ = result_ && cascade_restrict(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  private static boolean alter_table_instruction_3_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "alter_table_instruction_3_1")) return false;
    consumeToken(builder_, SQL92_COLUMN);
    return true;
  }

  /**
   * SET <default clause>
   * | DROP DEFAULT
   */
  static boolean alter_column_action(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "alter_column_action")) return false;
    // Look-ahead limits the rule to inputs that start with DROP or SET; any other token fails
    // before a section is opened.
    if (!nextTokenIs(builder_, "", SQL92_DROP, SQL92_SET)) return false;
    boolean result_;
    Marker marker_ = enter_section_(builder_);
    // Example 'SET DEFAULT 0' matches the first alternative; 'DROP DEFAULT' falls through to the
    // parseTokens call because SET is not present.
    result_ = alter_column_action_0(builder_, level_ + 1);
    // parseTokens runs DROP DEFAULT inside its own marker and rolls back when DEFAULT is missing,
    // so a lone DROP leaves the builder where it started and the enclosing section fails cleanly.
    if (!result_) result_ = parseTokens(builder_, _NONE_, SQL92_DROP, SQL92_DEFAULT);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  private static boolean alter_column_action_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "alter_column_action_0")) return false;
    boolean result_;
    Marker marker_ = enter_section_(builder_);
    // SET must be followed by a whole default clause; that clause pins on DEFAULT, so 'SET
    // DEFAULT' with no value still succeeds here with an error inside the default node.
    result_ = consumeToken(builder_, SQL92_SET);
    result_ = result_ && default_clause(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  /**
   * <alter domain statement> ::=
   * ALTER DOMAIN <domain name> <alter domain action>
   */
  public static boolean alter_domain_statement(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "alter_domain_statement")) return false;
    // Same look-ahead as alter_table_statement; the two rules share the ALTER token and differ
    // only in the keyword after it.
    if (!nextTokenIs(builder_, SQL92_ALTER)) return false;
    boolean result_;
    boolean pinned_;
    Marker marker_ = enter_section_(builder_, level_, _NONE_, SQL92_ALTER_DOMAIN_STATEMENT, null);
    // ALTER DOMAIN must both match before pinned_ is set; 'ALTER TABLE' fails here, the section
    // rolls back and the ALTER is left for alter_table_statement.
    result_ = consumeTokens(builder_, 2, SQL92_ALTER, SQL92_DOMAIN);
    pinned_ = result_;
    // A missing domain name is reported but does not stop the instruction from being parsed on the
    // next line.
    result_ = result_ && report_error_(builder_, parseReference(builder_, level_ + 1, SQL_DOMAIN_REFERENCE));
    // The instruction is attempted whenever the keywords matched; its failure makes result_ false
    // but the pinned node is still kept and the method returns true.
    result_ = pinned_ && alter_domain_instruction(builder_, level_ + 1) && result_;
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  /**
   * <alter domain action> ::=
   * ADD [CONSTRAINT <constraint name>] CHECK(search_condition>
   * | DROP CONSTRAINT <constraint name>
   * | SET DEFAULT <default literal>
   * | DROP DEFAULT
   */
  static boolean alter_domain_instruction(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "alter_domain_instruction")) return false;
    boolean result_;
    Marker marker_ = enter_section_(builder_);
    // Alternatives: SET default clause, DROP DEFAULT, ADD check constraint, DROP CONSTRAINT name.
    // For 'DROP CONSTRAINT c', parseTokens consumes DROP, fails on CONSTRAINT and restores the
    // position, then ADD fails and alter_domain_instruction_3 matches from the DROP token.
    result_ = alter_domain_instruction_0(builder_, level_ + 1);
    if (!result_) result_ = parseTokens(builder_, _NONE_, SQL92_DROP, SQL92_DEFAULT);
    if (!result_) result_ = alter_domain_instruction_2(builder_, level_ + 1);
    if (!result_) result_ = alter_domain_instruction_3(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  private static boolean alter_domain_instruction_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "alter_domain_instruction_0")) return false;
    boolean result_;
    Marker marker_ = enter_section_(builder_);
    // SET followed by a default clause, the same shape as alter_column_action_0.
    result_ = consumeToken(builder_, SQL92_SET);
    result_ = result_ && default_clause(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  private static boolean alter_domain_instruction_2(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "alter_domain_instruction_2")) return false;
    boolean result_;
    Marker marker_ = enter_section_(builder_);
    // ADD must be followed by a check constraint definition, which may itself start with an
    // optional CONSTRAINT name, as in 'ADD CONSTRAINT positive CHECK (VALUE > 0)'.
    result_ = consumeToken(builder_, SQL92_ADD);
    result_ = result_ && check_constraint_definition(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  private static boolean alter_domain_instruction_3(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "alter_domain_instruction_3")) return false;
    boolean result_;
    Marker marker_ = enter_section_(builder_);
    // Unlike the table form in alter_table_instruction_2, the constraint drop for a domain takes
    // no CASCADE or RESTRICT after the name.
    result_ = consumeTokens(builder_, _NONE_, SQL92_DROP, SQL92_CONSTRAINT);
    result_ = result_ && parseReference(builder_, level_ + 1, SQL_CONSTRAINT_REFERENCE);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  /**
   * <check constraint definition> ::=
   * [<constraint name definition>] CHECK <left paren> <search condition> <right paren>
   * <constraint check time>
   */
  public static boolean check_constraint_definition(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "check_constraint_definition")) return false;
    // Entry needs CHECK or CONSTRAINT. With CONSTRAINT the optional name is read first, so
    // 'CONSTRAINT c UNIQUE (a)' reaches the CHECK test, fails before the pin and rolls back,
    // leaving the input for the unique rule.
    if (!nextTokenIs(builder_, "<constraint>", SQL92_CHECK, SQL92_CONSTRAINT)) return false;
    boolean result_;
    boolean pinned_;
    Marker marker_ = enter_section_(builder_, level_, _NONE_, SQL92_CHECK_CONSTRAINT_DEFINITION, "<constraint>");
    result_ = constraint_name(builder_, level_ + 1);
    // Pin argument 1: once CHECK matches, a missing left parenthesis is reported but the token
    // sequence still counts as matched, so pinned_ becomes true right after CHECK.
    result_ = result_ && consumeTokens(builder_, 1, SQL92_CHECK, SQL92_LEFT_PAREN);
    pinned_ = result_;
    // The condition inside the parentheses is handed to the expression parser as a value
    // expression; a failure is reported but the closing parenthesis is still looked for.
    result_ = result_ && report_error_(builder_, Sql92ExpressionParsing.value_expression(builder_, level_ + 1));
    // The right parenthesis and the optional characteristics run whenever pinned_ is true, so
    // 'CHECK (a > 0' still gets its characteristics parsed and only the missing parenthesis is
    // flagged.
    result_ = pinned_ && report_error_(builder_, consumeToken(builder_, SQL92_RIGHT_PAREN)) && result_;
    // The optional characteristic clause may follow, as in 'CHECK (a > 0) INITIALLY DEFERRED'; the
    // helper below always returns true.
    result_ = pinned_ && check_constraint_definition_5(builder_, level_ + 1) && result_;
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  private static boolean check_constraint_definition_5(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "check_constraint_definition_5")) return false;
    // The clause result is discarded and true returned, so a constraint without characteristics
    // parses the same as one with them.
    column_constraint_characteristic_clause(builder_, level_ + 1);
    return true;
  }

  /**
   * <collate clause> ::= COLLATE <collation name>
   */
  public static boolean collate_clause(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "collate_clause")) return false;
    // Look-ahead on COLLATE; without it the rule returns false before opening a section.
    if (!nextTokenIs(builder_, SQL92_COLLATE)) return false;
    boolean result_;
    boolean pinned_;
    Marker marker_ = enter_section_(builder_, level_, _NONE_, SQL92_COLLATE_CLAUSE, null);
    // Pinned on COLLATE: 'COLLATE' with no collation name still yields a collate clause node with
    // an error, and the method returns true.
    result_ = consumeToken(builder_, SQL92_COLLATE);
    pinned_ = result_;
    result_ = result_ && parseReference(builder_, level_ + 1, SQL_COLLATION_REFERENCE);
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  /**
   * <column alias> ::= SQL language identifier
   */
  public static boolean column_alias_definition(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "column_alias_definition")) return false;
    boolean result_;
    Marker marker_ = enter_section_(builder_, level_, _COLLAPSE_, SQL92_COLUMN_ALIAS_DEFINITION, "<column alias definition>");
    // A column alias is a single identifier; when parseIdentifier fails the section rolls back and
    // false is returned.
    result_ = parseIdentifier(builder_, level_ + 1);
    exit_section_(builder_, level_, marker_, result_, false, null);
    return result_;
  }

  /**
   * <column alias list> ::=
   * <left paren> <column alias> [{<comma> <column alias>}...] <right paren>
   */
  static boolean column_alias_list(PsiBuilder builder_, int level_) {
    // Delegates the bracketed alias list to Sql92GeneratedParser.p_list with the alias adapter as
    // element rule; the recursion check happens inside column_alias_definition rather than here.
    return Sql92GeneratedParser.p_list(builder_, level_ + 1, column_alias_definition_parser_);
  }

  /**
   * Adapter that lets list helpers call column_alias_definition through the Parser interface; it
   * adds one to the level the helper passes in.
   */
  static final GeneratedParserUtilBase.Parser column_alias_definition_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder builder_, int level_) {
      return column_alias_definition(builder_, level_ + 1);
    }
  };

  /**
   * <collation source> ::=
   * <collating sequence definition>
   * | <translation collation>
   * <p>
   * <collating sequence definition> ::=
   * <external collation> | <schema collation name>
   */
  static boolean collation_source(PsiBuilder builder_, int level_) {
    // Tried in order: EXTERNAL ( string ), DESC ( collation ), DEFAULT, a TRANSLATION form, and
    // last a bare collation reference, the least specific form, so the keyword-led forms get the
    // first chance at their tokens.
    if (!recursion_guard_(builder_, level_, "collation_source")) return false;
    boolean result_;
    Marker marker_ = enter_section_(builder_);
    result_ = collation_source_0(builder_, level_ + 1);
    if (!result_) result_ = collation_source_1(builder_, level_ + 1);
    if (!result_) result_ = consumeToken(builder_, SQL92_DEFAULT);
    if (!result_) result_ = translation_collation(builder_, level_ + 1);
    // Fallback: any collation name, as in 'COLLATION FROM my_collation'.
    if (!result_) result_ = parseReference(builder_, level_ + 1, SQL_COLLATION_REFERENCE);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  private static boolean collation_source_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "collation_source_0")) return false;
    boolean result_;
    Marker marker_ = enter_section_(builder_);
    // EXTERNAL ( string ): all four parts are required with no pin, so a failure at any part rolls
    // back to before EXTERNAL and the next form is tried.
    result_ = consumeTokens(builder_, _NONE_, SQL92_EXTERNAL, SQL92_LEFT_PAREN);
    result_ = result_ && parseString(builder_, level_ + 1);
    result_ = result_ && consumeToken(builder_, SQL92_RIGHT_PAREN);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  private static boolean collation_source_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "collation_source_1")) return false;
    boolean result_;
    Marker marker_ = enter_section_(builder_);
    // Same shape as the EXTERNAL form, with DESC and a collation reference inside the parentheses
    // in place of the string.
    result_ = consumeTokens(builder_, _NONE_, SQL92_DESC, SQL92_LEFT_PAREN);
    result_ = result_ && parseReference(builder_, level_ + 1, SQL_COLLATION_REFERENCE);
    result_ = result_ && consumeToken(builder_, SQL92_RIGHT_PAREN);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  /**
   * <alter statement> ::=
   * <alter domain statement>
   * | <alter table statement>
   */
  public static boolean alter_statement(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "alter_statement")) return false;
    // Look-ahead on ALTER before trying the two statement forms.
    if (!nextTokenIs(builder_, SQL92_ALTER)) return false;
    boolean result_;
    Marker marker_ = enter_section_(builder_, level_, _COLLAPSE_, SQL92_ALTER_STATEMENT, null);
    // ALTER DOMAIN is tried first; when the token after ALTER is TABLE, alter_domain_statement
    // fails before pinning, its section restores the ALTER token, and alter_table_statement starts
    // from it again.
    result_ = alter_domain_statement(builder_, level_ + 1);
    if (!result_) result_ = alter_table_statement(builder_, level_ + 1);
    exit_section_(builder_, level_, marker_, result_, false, null);
    return result_;
  }

  /**
   * CASCADE | RESTRICT
   */
  static boolean cascade_restrict(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "cascade_restrict")) return false;
    // Look-ahead admits only CASCADE or RESTRICT; callers such as the DROP statements rely on this
    // returning false on any other token so the missing behaviour is reported by them.
    if (!nextTokenIs(builder_, "", SQL92_CASCADE, SQL92_RESTRICT)) return false;
    boolean result_;
    Marker marker_ = enter_section_(builder_);
    // Exactly one of the two keywords is consumed; the first match ends the choice.
    result_ = consumeToken(builder_, SQL92_CASCADE);
    if (!result_) result_ = consumeToken(builder_, SQL92_RESTRICT);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  /**
   * <character set clause> ::= CHARACTER SET <character set name>
   */
  static boolean character_set_clause(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "character_set_clause")) return false;
    // Look-ahead on CHARACTER; the rule is reached both from type suffixes and after DEFAULT in
    // CREATE SCHEMA.
    if (!nextTokenIs(builder_, SQL92_CHARACTER)) return false;
    boolean result_;
    boolean pinned_;
    // No element type is attached to this section, so on success the CHARACTER SET tokens and the
    // name become part of the enclosing node.
    Marker marker_ = enter_section_(builder_, level_, _NONE_);
    // Pin argument 1 commits after CHARACTER: 'CHARACTER' followed by something other than SET is
    // reported as an error and the clause is still pinned, so the method returns true.
    result_ = consumeTokens(builder_, 1, SQL92_CHARACTER, SQL92_SET);
    pinned_ = result_;
    result_ = result_ && parseReference(builder_, level_ + 1, SQL_CHARSET_REFERENCE);
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  static boolean authorization_clause(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "authorization_clause")) return false;
    // Look-ahead on AUTHORIZATION; schema_name_clause and module_authorization_clause use the
    // false result to move on to their other forms.
    if (!nextTokenIs(builder_, SQL92_AUTHORIZATION)) return false;
    boolean result_;
    boolean pinned_;
    Marker marker_ = enter_section_(builder_, level_, _NONE_);
    // Pinned on AUTHORIZATION: a missing user name is an error inside the section but the method
    // still reports success.
    result_ = consumeToken(builder_, SQL92_AUTHORIZATION);
    pinned_ = result_;
    result_ = result_ && parseReference(builder_, level_ + 1, SQL_USER_REFERENCE);
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }
  /**
   * Adapter for the [NOT] DEFERRABLE branch, handed to opt_any together with
   * constraint_check_time_parser_.
   */
  static final GeneratedParserUtilBase.Parser column_constraint_characteristic_clause_0_1_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return column_constraint_characteristic_clause_0_1(b, l + 1);
    }
  };
  /**
   * Adapter for the INITIALLY branch, handed to opt_any in
   * column_constraint_characteristic_clause.
   */
  static final GeneratedParserUtilBase.Parser constraint_check_time_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return constraint_check_time(b, l + 1);
    }
  };
  /* ********************************************************** */
  // any of: constraint_check_time, ['NOT'] 'DEFERRABLE'
  public static boolean column_constraint_characteristic_clause(PsiBuilder b, int l) {
    // Every caller in this class wraps this rule in a helper that ignores its result, so the
    // clause is optional wherever it appears.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "column_constraint_characteristic_clause")) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, SQL92_CONSTRAINT_CHARACTERISTIC_CLAUSE, "<column constraint characteristic clause>");
    // Both branch parsers are handed to Sql92GeneratedParser.opt_any, and its result becomes the
    // rule result; the element is marked SQL92_CONSTRAINT_CHARACTERISTIC_CLAUSE.
    r = Sql92GeneratedParser.opt_any(b, l + 1, constraint_check_time_parser_, column_constraint_characteristic_clause_0_1_parser_);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  // ['NOT'] 'DEFERRABLE'
  private static boolean column_constraint_characteristic_clause_0_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "column_constraint_characteristic_clause_0_1")) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // NOT is optional and DEFERRABLE required: 'NOT DEFERRABLE' and 'DEFERRABLE' both match, while
    // a lone NOT makes the section roll back so the NOT is left unconsumed.
    r = column_constraint_characteristic_clause_0_1_0(b, l + 1);
    r = r && SqlGeneratedParserUtil.consumeToken(b, SQL92_DEFERRABLE);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // ['NOT']
  private static boolean column_constraint_characteristic_clause_0_1_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "column_constraint_characteristic_clause_0_1_0")) return false;
    // The NOT result is discarded; the helper always succeeds so DEFERRABLE alone is accepted.
    SqlGeneratedParserUtil.consumeToken(b, SQL92_NOT);
    return true;
  }

  /* ********************************************************** */
  // column_name type_element [column_option+]
  public static boolean column_definition(PsiBuilder b, int l) {
    // Example 'id INTEGER NOT NULL DEFAULT 0': the name, then INTEGER through type_element, then
    // two column options read by the loop in column_definition_2.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "column_definition")) return false;
    boolean r, p;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, SQL92_COLUMN_DEFINITION, "<column definition>");
    // Pinned on the column name: once an identifier is read, a missing type or bad option is an
    // error inside this node and the rule reports success.
    r = SqlGeneratedParserUtil.parseIdentifier(b, l + 1);
    p = r;
    // report_error_ records a missing type but passes false on; the options loop on the next line
    // still runs because pinned is checked first.
    r = r && SqlGeneratedParserUtil.report_error_(b, type_element(b, l + 1));
    r = p && column_definition_2(b, l + 1) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [column_option+]
  private static boolean column_definition_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "column_definition_2")) return false;
    // Repeats column_option until it fails; the loop itself never fails, so zero options is valid.
    while (true) {
      int c = SqlGeneratedParserUtil.current_position_(b);
      if (!column_option(b, l + 1)) break;
      // empty_element_parsed_guard_ compares the position with the one taken before the attempt
      // and ends the loop when an option succeeded without consuming anything, which would
      // otherwise repeat forever.
      if (!SqlGeneratedParserUtil.empty_element_parsed_guard_(b, "column_definition_2", c)) break;
    }
    return true;
  }

  /* ********************************************************** */
  // constraint_name foreign_key_references_clause [column_constraint_characteristic_clause]
  public static boolean column_foreign_key_definition(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "column_foreign_key_definition")) return false;
    // Look-ahead admits CONSTRAINT or REFERENCES, the two tokens a column-level foreign key can
    // start with.
    if (!SqlGeneratedParserUtil.nextTokenIs(b, "<constraint>", SQL92_CONSTRAINT, SQL92_REFERENCES)) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, SQL92_COLUMN_FOREIGN_KEY_DEFINITION, "<constraint>");
    // Not pinned at this level: the optional constraint name and then the REFERENCES clause must
    // match, or the whole definition rolls back; the REFERENCES clause itself pins on its keyword.
    r = constraint_name(b, l + 1);
    r = r && foreign_key_references_clause(b, l + 1);
    r = r && column_foreign_key_definition_2(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  // [<<column_constraint_characteristic_clause>>]
  private static boolean column_foreign_key_definition_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "column_foreign_key_definition_2")) return false;
    // Optional characteristics after the references clause; the result is ignored so their absence
    // is never an error.
    column_constraint_characteristic_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // constraint_name NOT NULL [column_constraint_characteristic_clause]
  public static boolean column_not_null_constraint_definition(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "column_not_null_constraint_definition")) return false;
    // Look-ahead admits CONSTRAINT or NOT, since the constraint name is optional.
    if (!SqlGeneratedParserUtil.nextTokenIs(b, "<constraint>", SQL92_CONSTRAINT, SQL92_NOT)) return false;
    boolean r, p;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, SQL92_COLUMN_NOT_NULL_CONSTRAINT_DEFINITION, "<constraint>");
    r = constraint_name(b, l + 1);
    // Pin argument 1 commits after NOT: 'NOT' followed by anything other than NULL is reported as
    // an error inside this node and the definition still counts as matched.
    r = r && SqlGeneratedParserUtil.consumeTokens(b, 1, SQL92_NOT, SQL92_NULL);
    p = r; // pin = 3
    // The optional characteristic clause follows, as in 'NOT NULL INITIALLY IMMEDIATE'; the helper
    // always returns true.
    r = r && column_not_null_constraint_definition_3(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [<<column_constraint_characteristic_clause>>]
  private static boolean column_not_null_constraint_definition_3(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "column_not_null_constraint_definition_3")) return false;
    column_constraint_characteristic_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // <<default_clause>> | <<collate_clause>> | <<column_not_null_constraint_definition>> | <<column_unique_constraint_definition>> | <<column_primary_key_definition>> | <<check_constraint_definition>> | <<column_foreign_key_definition>>
  static boolean column_option(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "column_option")) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // Tried in order: DEFAULT, COLLATE, NOT NULL, UNIQUE, PRIMARY KEY, CHECK, REFERENCES. The last
    // five may start with 'CONSTRAINT name'; a rule that reads the name but misses its keyword
    // fails before its pin and rolls back, so the next rule re-reads the same name.
    r = default_clause(b, l + 1);
    if (!r) r = collate_clause(b, l + 1);
    if (!r) r = column_not_null_constraint_definition(b, l + 1);
    if (!r) r = column_unique_constraint_definition(b, l + 1);
    // Example 'CONSTRAINT pk PRIMARY KEY': the NOT NULL and UNIQUE rules each read CONSTRAINT pk,
    // miss their keyword and roll back, then column_primary_key_definition matches from the
    // CONSTRAINT token.
    if (!r) r = column_primary_key_definition(b, l + 1);
    if (!r) r = check_constraint_definition(b, l + 1);
    if (!r) r = column_foreign_key_definition(b, l + 1);
    // The section is closed without an element type, so a matched option is left as the node its
    // own rule created.
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // constraint_name PRIMARY KEY [<<column_constraint_characteristic_clause>>]
  public static boolean column_primary_key_definition(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "column_primary_key_definition")) return false;
    // Look-ahead admits CONSTRAINT or PRIMARY; the constraint name is optional.
    if (!SqlGeneratedParserUtil.nextTokenIs(b, "<constraint>", SQL92_CONSTRAINT, SQL92_PRIMARY)) return false;
    boolean r, p;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, SQL92_COLUMN_PRIMARY_KEY_DEFINITION, "<constraint>");
    r = constraint_name(b, l + 1);
    // Pin argument 1 commits after PRIMARY: a missing KEY becomes an error inside this node
    // instead of a failure, and the optional characteristic clause is still tried.
    r = r && SqlGeneratedParserUtil.consumeTokens(b, 1, SQL92_PRIMARY, SQL92_KEY);
    p = r; // pin = 3
    r = r && column_primary_key_definition_3(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [<<column_constraint_characteristic_clause>>]
  private static boolean column_primary_key_definition_3(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "column_primary_key_definition_3")) return false;
    column_constraint_characteristic_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // constraint_name UNIQUE [<<column_constraint_characteristic_clause>>]
  public static boolean column_unique_constraint_definition(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "column_unique_constraint_definition")) return false;
    // Look-ahead admits CONSTRAINT or UNIQUE.
    if (!SqlGeneratedParserUtil.nextTokenIs(b, "<constraint>", SQL92_CONSTRAINT, SQL92_UNIQUE)) return false;
    boolean r, p;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, SQL92_COLUMN_UNIQUE_CONSTRAINT_DEFINITION, "<constraint>");
    r = constraint_name(b, l + 1);
    // Pinned once UNIQUE has been read; the column form takes no column list, unlike
    // unique_constraint_definition.
    r = r && SqlGeneratedParserUtil.consumeToken(b, SQL92_UNIQUE);
    p = r; // pin = 2
    r = r && column_unique_constraint_definition_2(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [<<column_constraint_characteristic_clause>>]
  private static boolean column_unique_constraint_definition_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "column_unique_constraint_definition_2")) return false;
    column_constraint_characteristic_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // <<constraint_check_time>>
  public static boolean constraint_characteristic_clause(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "constraint_characteristic_clause")) return false;
    // Only INITIALLY forms are accepted here, unlike column_constraint_characteristic_clause,
    // which also takes [NOT] DEFERRABLE.
    if (!SqlGeneratedParserUtil.nextTokenIs(b, SQL92_INITIALLY)) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = constraint_check_time(b, l + 1);
    // The element type is attached in exit_section_ only on success, so a failed attempt leaves no
    // characteristic node.
    SqlGeneratedParserUtil.exit_section_(b, m, SQL92_CONSTRAINT_CHARACTERISTIC_CLAUSE, r);
    return r;
  }

  /* ********************************************************** */
  // INITIALLY DEFERRED | INITIALLY IMMEDIATE
  static boolean constraint_check_time(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "constraint_check_time")) return false;
    // Look-ahead on INITIALLY, shared by both alternatives.
    if (!SqlGeneratedParserUtil.nextTokenIs(b, SQL92_INITIALLY)) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // parseTokens rolls INITIALLY back when DEFERRED does not follow, so 'INITIALLY IMMEDIATE' is
    // matched by the second alternative from the same position.
    r = SqlGeneratedParserUtil.parseTokens(b, 0, SQL92_INITIALLY, SQL92_DEFERRED);
    if (!r) r = SqlGeneratedParserUtil.parseTokens(b, 0, SQL92_INITIALLY, SQL92_IMMEDIATE);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // ['CONSTRAINT' !constraint_name_condition constraint_reference]
  static boolean constraint_name(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "constraint_name")) return false;
    // Always succeeds: with no CONSTRAINT token nothing is consumed and the owning constraint rule
    // continues with its own keyword.
    constraint_name_0(b, l + 1);
    return true;
  }

  // 'CONSTRAINT' !constraint_name_condition constraint_reference
  private static boolean constraint_name_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "constraint_name_0")) return false;
    boolean r, p;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0);
    // Pinned on CONSTRAINT, so once the keyword is read the section is kept and a problem with the
    // name is reported inside it.
    r = SqlGeneratedParserUtil.consumeToken(b, SQL92_CONSTRAINT);
    p = r; // pin = 1
    // The name check stops a constraint keyword from being read as the name: in 'CONSTRAINT
    // UNIQUE', the check fails on UNIQUE, no reference is parsed, and the pinned section leaves an
    // error while the method still returns true.
    r = r && constraint_name_condition(b, l + 1);
    r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, SQL_CONSTRAINT_REFERENCE);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // !<<constraint_name_condition_0>>
  static boolean constraint_name_condition(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "constraint_name_condition")) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 16);
    // Negates constraint_name_condition_0, so the result is true only when the next token is none
    // of the keywords listed for it.
    r = !constraint_name_condition_0(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  // CHECK | FOREIGN | NOT | PRIMARY | REFERENCES | UNIQUE
  private static boolean constraint_name_condition_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "constraint_name_condition_0")) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // Each keyword test uses consumeTokenFast; the outcome only feeds the negated check in
    // constraint_name_condition, and the first match ends the chain.
    r = SqlGeneratedParserUtil.consumeTokenFast(b, SQL92_CHECK);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, SQL92_FOREIGN);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, SQL92_NOT);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, SQL92_PRIMARY);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, SQL92_REFERENCES);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, SQL92_UNIQUE);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // CREATE ASSERTION assertion_reference CHECK '(' <<value_expression>> ')' [<<column_constraint_characteristic_clause>>]
  public static boolean create_assertion_statement(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_assertion_statement")) return false;
    // Look-ahead on CREATE; create_statement and schema_element rely on this returning false
    // cheaply for other tokens.
    if (!SqlGeneratedParserUtil.nextTokenIs(b, SQL92_CREATE)) return false;
    boolean r, p;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, SQL92_CREATE_ASSERTION_STATEMENT, null);
    // CREATE ASSERTION and the assertion name must all match before the pin, so 'CREATE TABLE'
    // fails here and rolls back without errors.
    r = SqlGeneratedParserUtil.consumeTokens(b, 0, SQL92_CREATE, SQL92_ASSERTION);
    r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, SQL_ASSERTION_REFERENCE);
    p = r; // pin = 3
    // From CHECK onward every part is attempted even after an earlier gap, each gap reported
    // through report_error_, so 'CREATE ASSERTION a CHECK (x > 0' flags only the missing right
    // parenthesis.
    r = r && SqlGeneratedParserUtil.report_error_(b, SqlGeneratedParserUtil.consumeTokens(b, -1, SQL92_CHECK, SQL92_LEFT_PAREN));
    r = p && SqlGeneratedParserUtil.report_error_(b, Sql92ExpressionParsing.value_expression(b, l + 1)) && r;
    r = p && SqlGeneratedParserUtil.report_error_(b, SqlGeneratedParserUtil.consumeToken(b, SQL92_RIGHT_PAREN)) && r;
    // Optional characteristic clause at the end, as in '... CHECK (x > 0) INITIALLY DEFERRED'.
    r = p && create_assertion_statement_7(b, l + 1) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [<<column_constraint_characteristic_clause>>]
  private static boolean create_assertion_statement_7(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_assertion_statement_7")) return false;
    column_constraint_characteristic_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // CREATE CHARACTER SET character_set_reference ['AS'] 'GET' character_set_reference
  //   [collate_clause | COLLATION FROM collation_source]
  public static boolean create_character_set_statement(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_character_set_statement")) return false;
    // Look-ahead on CREATE.
    if (!SqlGeneratedParserUtil.nextTokenIs(b, SQL92_CREATE)) return false;
    boolean r, p;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, SQL92_CREATE_CHARACTER_SET_STATEMENT, null);
    // CREATE CHARACTER SET and the name must all match before the pin, so other CREATE forms roll
    // back here.
    r = SqlGeneratedParserUtil.consumeTokens(b, 0, SQL92_CREATE, SQL92_CHARACTER, SQL92_SET);
    r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, SQL_CHARSET_REFERENCE);
    p = r; // pin = 4
    // Example 'CREATE CHARACTER SET cs GET src COLLATE c': no AS, so the optional helper succeeds
    // without consuming, then GET, the source name and the collate clause branch.
    r = r && SqlGeneratedParserUtil.report_error_(b, create_character_set_statement_4(b, l + 1));
    r = p && SqlGeneratedParserUtil.report_error_(b, SqlGeneratedParserUtil.consumeToken(b, SQL92_GET)) && r;
    r = p && SqlGeneratedParserUtil.report_error_(b, SqlGeneratedParserUtil.parseReference(b, l + 1, SQL_CHARSET_REFERENCE)) && r;
    // The collation tail is optional and its helper always returns true, so it never adds an error
    // of its own.
    r = p && create_character_set_statement_7(b, l + 1) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ['AS']
  private static boolean create_character_set_statement_4(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_character_set_statement_4")) return false;
    // Optional AS; the result is ignored.
    SqlGeneratedParserUtil.consumeToken(b, SQL92_AS);
    return true;
  }

  // [collate_clause | COLLATION FROM collation_source]
  private static boolean create_character_set_statement_7(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_character_set_statement_7")) return false;
    create_character_set_statement_7_0(b, l + 1);
    return true;
  }

  // collate_clause | COLLATION FROM collation_source
  private static boolean create_character_set_statement_7_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_character_set_statement_7_0")) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // A COLLATE clause is tried first; otherwise COLLATION FROM collation_source, whose three
    // parts must all match or that branch rolls back.
    r = collate_clause(b, l + 1);
    if (!r) r = create_character_set_statement_7_0_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // COLLATION FROM collation_source
  private static boolean create_character_set_statement_7_0_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_character_set_statement_7_0_1")) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // COLLATION FROM must both match before collation_source is tried; a partial match rolls back
    // to before COLLATION.
    r = SqlGeneratedParserUtil.consumeTokens(b, 0, SQL92_COLLATION, SQL92_FROM);
    r = r && collation_source(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // CREATE COLLATION collation_reference FOR character_set_reference FROM collation_source [create_collation_statement_7_0]
  public static boolean create_collation_statement(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_collation_statement")) return false;
    // Look-ahead on CREATE.
    if (!SqlGeneratedParserUtil.nextTokenIs(b, SQL92_CREATE)) return false;
    boolean r, p;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, SQL92_CREATE_COLLATION_STATEMENT, null);
    // Pinned after the collation name; FOR, the character set name, FROM and the collation source
    // then follow, each gap reported separately while parsing continues.
    r = SqlGeneratedParserUtil.consumeTokens(b, 0, SQL92_CREATE, SQL92_COLLATION);
    r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, SQL_COLLATION_REFERENCE);
    p = r; // pin = 3
    r = r && SqlGeneratedParserUtil.report_error_(b, SqlGeneratedParserUtil.consumeToken(b, SQL92_FOR));
    r = p && SqlGeneratedParserUtil.report_error_(b, SqlGeneratedParserUtil.parseReference(b, l + 1, SQL_CHARSET_REFERENCE)) && r;
    r = p && SqlGeneratedParserUtil.report_error_(b, SqlGeneratedParserUtil.consumeToken(b, SQL92_FROM)) && r;
    r = p && SqlGeneratedParserUtil.report_error_(b, collation_source(b, l + 1)) && r;
    // The pad attribute is optional; its helper discards the result.
    r = p && create_collation_statement_7(b, l + 1) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [create_collation_statement_7_0]
  private static boolean create_collation_statement_7(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_collation_statement_7")) return false;
    create_collation_statement_7_0(b, l + 1);
    return true;
  }
  private static boolean create_collation_statement_7_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_collation_statement_7_0")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // Optional pad attribute, NO PAD or PAD SPACE. For 'NO SPACE', parseTokens consumes NO, fails
    // on SPACE and rolls back; the second alternative then fails on NO, so nothing is consumed.
    r = SqlGeneratedParserUtil.parseTokens(b, 0, Sql92Types.SQL92_NO, Sql92Types.SQL92_PAD);
    if (!r) r = SqlGeneratedParserUtil.parseTokens(b, 0, Sql92Types.SQL92_PAD, Sql92Types.SQL92_SPACE);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /*
    <create domain statement> ::= CREATE DOMAIN <domain name> [ AS ] <type> <domain option>*
  */
  public static boolean create_domain_statement(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_domain_statement")) return false;
    // Look-ahead on CREATE.
    if (!SqlGeneratedParserUtil.nextTokenIs(b, Sql92Types.SQL92_CREATE)) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, Sql92Types.SQL92_CREATE_DOMAIN_STATEMENT, null);
    // CREATE DOMAIN and the domain name must match before the pin, after which the optional AS,
    // the required type and the option loop all run even after a gap.
    r = SqlGeneratedParserUtil.consumeTokens(b, 0, Sql92Types.SQL92_CREATE, Sql92Types.SQL92_DOMAIN);
    r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_DOMAIN_REFERENCE);
    p = r; // pin = 3
    r = r && SqlGeneratedParserUtil.report_error_(b, create_domain_statement_3(b, l + 1));
    // The type is required; report_error_ flags a missing type but the domain options are still
    // parsed.
    r = p && SqlGeneratedParserUtil.report_error_(b, type_element(b, l + 1)) && r;
    r = p && create_domain_statement_5(b, l + 1) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

	private static boolean create_domain_statement_3(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_domain_statement_3")) return false;
    // Optional AS between the domain name and the type, as in 'CREATE DOMAIN money AS
    // DECIMAL(10,2)'.
    SqlGeneratedParserUtil.consumeToken(b, Sql92Types.SQL92_AS);
    return true;
  }

  private static boolean create_domain_statement_5(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_domain_statement_5")) return false;
    // Same repeat-with-progress-check loop as column_definition_2, except that the start position
    // is refreshed at the end of each pass; either way the guard compares against the position
    // before the latest attempt.
    int c = SqlGeneratedParserUtil.current_position_(b);
    while (true) {
      if (!domain_option(b, l + 1)) break;
      if (!SqlGeneratedParserUtil.empty_element_parsed_guard_(b, "create_domain_statement_5", c)) break;
      c = SqlGeneratedParserUtil.current_position_(b);
    }
    return true;
  }

  /*
    <create module statement> ::= <module name clause> <language clause> <module authorization clause> <temporary table definition>* <module contents>*
  */
  public static boolean create_module_statement(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_module_statement")) return false;
    // Starts at MODULE with no CREATE keyword; create_statement's look-ahead admits MODULE for
    // this reason.
    if (!SqlGeneratedParserUtil.nextTokenIs(b, Sql92Types.SQL92_MODULE)) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // Parts in fixed order: name clause, LANGUAGE clause, authorization clause, then temporary
    // tables, then cursors and procedures. There is no pin here, so a false result from any part
    // rolls back the whole statement, although the name and language clauses pin on their own
    // first keyword.
    r = module_name_clause(b, l + 1);
    r = r && language_clause(b, l + 1);
    r = r && module_authorization_clause(b, l + 1);
    r = r && create_module_statement_3(b, l + 1);
    r = r && create_module_statement_4(b, l + 1);
    // The element type is attached only when every part succeeded.
    SqlGeneratedParserUtil.exit_section_(b, m, Sql92Types.SQL92_CREATE_MODULE_STATEMENT, r);
    return r;
  }

  private static boolean create_module_statement_3(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_module_statement_3")) return false;
    // Zero or more temporary table definitions, stopped by the first failure or by a pass that
    // consumed nothing.
    int c = SqlGeneratedParserUtil.current_position_(b);
    while (true) {
      if (!temporary_table_definition(b, l + 1)) break;
      if (!SqlGeneratedParserUtil.empty_element_parsed_guard_(b, "create_module_statement_3", c)) break;
      c = SqlGeneratedParserUtil.current_position_(b);
    }
    return true;
  }

  private static boolean create_module_statement_4(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_module_statement_4")) return false;
    // Zero or more cursor or procedure definitions, using the same loop shape.
    int c = SqlGeneratedParserUtil.current_position_(b);
    while (true) {
      if (!module_contents(b, l + 1)) break;
      if (!SqlGeneratedParserUtil.empty_element_parsed_guard_(b, "create_module_statement_4", c)) break;
      c = SqlGeneratedParserUtil.current_position_(b);
    }
    return true;
  }

  /*
    <create schema statement> ::= CREATE SCHEMA <schema name clause> [ DEFAULT <character set clause> ] <schema element>*
  */
  public static boolean create_schema_statement(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_schema_statement")) return false;
    // Look-ahead on CREATE.
    if (!SqlGeneratedParserUtil.nextTokenIs(b, Sql92Types.SQL92_CREATE)) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // Unpinned: if CREATE SCHEMA or the name clause fails, the section rolls back to before CREATE
    // and create_statement tries its other alternatives.
    r = SqlGeneratedParserUtil.consumeTokens(b, 0, Sql92Types.SQL92_CREATE, Sql92Types.SQL92_SCHEMA);
    r = r && schema_name_clause(b, l + 1);
    // The DEFAULT CHARACTER SET part and the element loop both always succeed, so only the
    // keywords and the name clause can fail this statement.
    r = r && create_schema_statement_3(b, l + 1);
    r = r && create_schema_statement_4(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, Sql92Types.SQL92_CREATE_SCHEMA_STATEMENT, r);
    return r;
  }

  private static boolean create_schema_statement_3(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_schema_statement_3")) return false;
    create_schema_statement_3_0(b, l + 1);
    return true;
  }

  private static boolean create_schema_statement_3_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_schema_statement_3_0")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // DEFAULT must be followed by a character set clause; otherwise this optional part rolls back
    // and the DEFAULT token is left unconsumed, where no schema element can start.
    r = SqlGeneratedParserUtil.consumeToken(b, Sql92Types.SQL92_DEFAULT);
    r = r && character_set_clause(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  private static boolean create_schema_statement_4(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_schema_statement_4")) return false;
    // Schema elements repeat until one fails or no progress is made, as in 'CREATE SCHEMA s CREATE
    // TABLE t (a INT) GRANT SELECT ON t TO PUBLIC'.
    int c = SqlGeneratedParserUtil.current_position_(b);
    while (true) {
      if (!schema_element(b, l + 1)) break;
      if (!SqlGeneratedParserUtil.empty_element_parsed_guard_(b, "create_schema_statement_4", c)) break;
      c = SqlGeneratedParserUtil.current_position_(b);
    }
    return true;
  }

  /*
    <create statement> ::= <create schema statement> | <create table statement> | <create view statement> | <create domain statement> | <create character set statement> | <create collation statement> | <create transaction statement> | <create assertion statement> | <create module statement>
  */
  public static boolean create_statement(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_statement")) return false;
    // Look-ahead accepts CREATE or MODULE; MODULE can only lead to create_module_statement.
    if (!SqlGeneratedParserUtil.nextTokenIs(b, "<create statement>", Sql92Types.SQL92_CREATE, Sql92Types.SQL92_MODULE)) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 1, Sql92Types.SQL92_CREATE_STATEMENT, "<create statement>");
    // Alternatives sharing CREATE rely on their second keyword failing before any pin so their
    // sections roll back. For 'CREATE VIEW v AS ...', create_schema_statement fails at SCHEMA and
    // create_table_statement at TABLE before create_view_statement matches.
    r = create_schema_statement(b, l + 1);
    if (!r) r = create_table_statement(b, l + 1);
    if (!r) r = create_view_statement(b, l + 1);
    if (!r) r = create_domain_statement(b, l + 1);
    if (!r) r = create_character_set_statement(b, l + 1);
    if (!r) r = create_collation_statement(b, l + 1);
    if (!r) r = create_transaction_statement(b, l + 1);
    if (!r) r = create_assertion_statement(b, l + 1);
    if (!r) r = create_module_statement(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  /*
    <create table statement> ::= CREATE [ <table scope> ] TABLE <table name> <table element list> [ <on commit definition> ]
  */
  public static boolean create_table_statement(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_table_statement")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, Sql92Types.SQL92_CREATE)) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, Sql92Types.SQL92_CREATE_TABLE_STATEMENT, null);
    // CREATE, optional GLOBAL or LOCAL TEMPORARY, TABLE and the table name must all match before
    // the pin; 'CREATE LOCAL TEMPORARY TABLE t (a INT) ON COMMIT PRESERVE ROWS' runs through every
    // part.
    r = SqlGeneratedParserUtil.consumeToken(b, Sql92Types.SQL92_CREATE);
    r = r && create_table_statement_1(b, l + 1);
    r = r && SqlGeneratedParserUtil.consumeToken(b, Sql92Types.SQL92_TABLE);
    r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    p = r; // pin = 4
    // The parenthesised element list is required; a missing list is reported, and the ON COMMIT
    // part is still tried.
    r = r && SqlGeneratedParserUtil.report_error_(b, table_element_list(b, l + 1));
    r = p && create_table_statement_5(b, l + 1) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

	private static boolean create_table_statement_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_table_statement_1")) return false;
    // The table scope is optional; the helper ignores the result so plain 'CREATE TABLE' passes.
    create_table_statement_1_0(b, l + 1);
    return true;
  }

  private static boolean create_table_statement_1_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_table_statement_1_0")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // GLOBAL or LOCAL must be followed by TEMPORARY; 'CREATE GLOBAL TABLE' rolls this back, and
    // the statement then fails at TABLE because GLOBAL is still the next token.
    r = global_local(b, l + 1);
    r = r && SqlGeneratedParserUtil.consumeToken(b, Sql92Types.SQL92_TEMPORARY);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  private static boolean create_table_statement_5(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_table_statement_5")) return false;
    // The ON COMMIT part is optional and its result is ignored.
    create_table_statement_5_0(b, l + 1);
    return true;
  }

  private static boolean create_table_statement_5_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_table_statement_5_0")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // ON COMMIT, then DELETE or PRESERVE, then ROWS; a partial clause rolls back and leaves ON
    // unconsumed after the statement.
    r = SqlGeneratedParserUtil.consumeTokens(b, 0, Sql92Types.SQL92_ON, Sql92Types.SQL92_COMMIT);
    r = r && create_table_statement_5_0_2(b, l + 1);
    r = r && SqlGeneratedParserUtil.consumeToken(b, Sql92Types.SQL92_ROWS);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

	private static boolean create_table_statement_5_0_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_table_statement_5_0_2")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, Sql92Types.SQL92_DELETE);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, Sql92Types.SQL92_PRESERVE);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /*
    <create transaction statement> ::= CREATE TRANSLATION <translation name> FOR <source character set> TO <target character set> FROM <translation specification>
  */
  public static boolean create_transaction_statement(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_transaction_statement")) return false;
    // Look-ahead on CREATE.
    if (!SqlGeneratedParserUtil.nextTokenIs(b, Sql92Types.SQL92_CREATE)) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, Sql92Types.SQL92_CREATE_TRANSACTION_STATEMENT, null);
    // Parses CREATE TRANSLATION, a translation name, FOR a character set, TO a character set, FROM
    // a specification; pinned after the name, with every later gap reported separately.
    r = SqlGeneratedParserUtil.consumeTokens(b, 0, Sql92Types.SQL92_CREATE, Sql92Types.SQL92_TRANSLATION);
    r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TRANSLATION_REFERENCE);
    p = r; // pin = 3
    r = r && SqlGeneratedParserUtil.report_error_(b, SqlGeneratedParserUtil.consumeToken(b, Sql92Types.SQL92_FOR));
    r = p && SqlGeneratedParserUtil.report_error_(b, SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_CHARSET_REFERENCE)) && r;
    r = p && SqlGeneratedParserUtil.report_error_(b, SqlGeneratedParserUtil.consumeToken(b, Sql92Types.SQL92_TO)) && r;
    r = p && SqlGeneratedParserUtil.report_error_(b, SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_CHARSET_REFERENCE)) && r;
    r = p && SqlGeneratedParserUtil.report_error_(b, SqlGeneratedParserUtil.consumeToken(b, Sql92Types.SQL92_FROM)) && r;
    // The translation specification is evaluated last; its failure is not wrapped in report_error_
    // but still makes result_ false inside the pinned node.
    r = p && translation_specification(b, l + 1) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /*
    <create view statement> ::= CREATE VIEW <view name> [ <view column list> ] <view query clause> [ WITH [ CASCADED | LOCAL ] CHECK OPTION ]
  */
  public static boolean create_view_statement(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_view_statement")) return false;
    // Look-ahead on CREATE.
    if (!SqlGeneratedParserUtil.nextTokenIs(b, Sql92Types.SQL92_CREATE)) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, Sql92Types.SQL92_CREATE_VIEW_STATEMENT, null);
    // Pinned after the view name. The column alias list is optional, the AS query clause is
    // required but only reported when missing, and WITH [CASCADED | LOCAL] CHECK OPTION is
    // optional.
    r = SqlGeneratedParserUtil.consumeTokens(b, 0, Sql92Types.SQL92_CREATE, Sql92Types.SQL92_VIEW);
    r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_VIEW_REFERENCE);
    p = r; // pin = 3
    r = r && SqlGeneratedParserUtil.report_error_(b, create_view_statement_3(b, l + 1));
    r = p && SqlGeneratedParserUtil.report_error_(b, view_query_clause(b, l + 1)) && r;
    r = p && create_view_statement_5(b, l + 1) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean create_view_statement_3(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_view_statement_3")) return false;
    // The alias list result is ignored, so a view without '(a, b)' after its name parses the same
    // way.
    column_alias_list(b, l + 1);
    return true;
  }

	private static boolean create_view_statement_5(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_view_statement_5")) return false;
    // The check option tail is optional; its helper always returns true.
    create_view_statement_5_0(b, l + 1);
    return true;
  }

  private static boolean create_view_statement_5_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_view_statement_5_0")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // WITH, an optional CASCADED or LOCAL, then CHECK OPTION; without CHECK OPTION the whole tail
    // rolls back, WITH included.
    r = SqlGeneratedParserUtil.consumeToken(b, Sql92Types.SQL92_WITH);
    r = r && create_view_statement_5_0_1(b, l + 1);
    r = r && SqlGeneratedParserUtil.consumeTokens(b, 0, Sql92Types.SQL92_CHECK, Sql92Types.SQL92_OPTION);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  private static boolean create_view_statement_5_0_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_view_statement_5_0_1")) return false;
    create_view_statement_5_0_1_0(b, l + 1);
    return true;
  }

  private static boolean create_view_statement_5_0_1_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_view_statement_5_0_1_0")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // At most one of CASCADED or LOCAL; the helper above makes the choice optional.
    r = SqlGeneratedParserUtil.consumeToken(b, Sql92Types.SQL92_CASCADED);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, Sql92Types.SQL92_LOCAL);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /*
    <cursor definition> ::= DECLARE <cursor name> [ INSENSITIVE ] [ SCROLL ] CURSOR FOR ( <cursor specification> | <translation name> )
  */
  public static boolean cursor_definition(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "cursor_definition")) return false;
    // Look-ahead on DECLARE; module_contents and temporary_table_definition share this first
    // token.
    if (!SqlGeneratedParserUtil.nextTokenIs(b, Sql92Types.SQL92_DECLARE)) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // Example 'DECLARE c SCROLL CURSOR FOR SELECT a FROM t': DECLARE, cursor name, no INSENSITIVE,
    // SCROLL, CURSOR FOR, then a cursor specification.
    r = SqlGeneratedParserUtil.consumeToken(b, Sql92Types.SQL92_DECLARE);
    r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_CURSOR_REFERENCE);
    r = r && cursor_definition_2(b, l + 1);
    r = r && cursor_definition_3(b, l + 1);
    r = r && SqlGeneratedParserUtil.consumeTokens(b, 0, Sql92Types.SQL92_CURSOR, Sql92Types.SQL92_FOR);
    r = r && cursor_definition_6(b, l + 1);
    // Unpinned with the element type set at exit, so a failure anywhere leaves no cursor node and
    // restores the position at DECLARE, letting module_contents try a procedure.
    SqlGeneratedParserUtil.exit_section_(b, m, Sql92Types.SQL92_CURSOR_DEFINITION, r);
    return r;
  }

	private static boolean cursor_definition_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "cursor_definition_2")) return false;
    // Optional INSENSITIVE keyword; the result is discarded.
    SqlGeneratedParserUtil.consumeToken(b, Sql92Types.SQL92_INSENSITIVE);
    return true;
  }

  private static boolean cursor_definition_3(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "cursor_definition_3")) return false;
    // Optional SCROLL keyword, read after INSENSITIVE when both appear.
    SqlGeneratedParserUtil.consumeToken(b, Sql92Types.SQL92_SCROLL);
    return true;
  }

  private static boolean cursor_definition_6(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "cursor_definition_6")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // A query specification is tried first, and a translation reference is the fallback.
    r = cursor_specification(b, l + 1);
    if (!r) r = SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TRANSLATION_REFERENCE);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // <query expression> <inner table op tail>
  static boolean cursor_specification(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "cursor_specification")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // A query expression followed by the table-operation tail from Sql92DmlParsing; both must
    // succeed or the section rolls back.
    r = Sql92DmlParsing.query_expression(b, l + 1);
    r = r && Sql92DmlParsing.inner_table_op_tail(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /*
    <ddl statement> ::= <create statement> | <drop statement> | <alter statement> | <grant statement> | <revoke statement>
  */
  public static boolean ddl_statement(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "ddl_statement")) return false;
    boolean r;
    // No look-ahead here: each alternative does its own token check, so a statement that starts
    // with none of CREATE, MODULE, DROP, ALTER, GRANT or REVOKE is rejected by each in turn.
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 1, Sql92Types.SQL92_DDL_STATEMENT, "<ddl statement>");
    // create_statement is tried first, then DROP, ALTER, GRANT and REVOKE forms; their first
    // tokens differ, so at most one can get past its look-ahead.
    r = create_statement(b, l + 1);
    if (!r) r = drop_statement(b, l + 1);
    if (!r) r = alter_statement(b, l + 1);
    if (!r) r = grant_statement(b, l + 1);
    if (!r) r = revoke_statement(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  /*
    <default clause> ::= DEFAULT <value expression>
  */
  public static boolean default_clause(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "default_clause")) return false;
    // Look-ahead on DEFAULT, which lets column_option and domain_option try this rule cheaply.
    if (!SqlGeneratedParserUtil.nextTokenIs(b, Sql92Types.SQL92_DEFAULT)) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, Sql92Types.SQL92_DEFAULT_CONSTRAINT_DEFINITION, null);
    // Pinned on DEFAULT: 'DEFAULT' without a value leaves an error inside a node of type
    // SQL92_DEFAULT_CONSTRAINT_DEFINITION and the method still returns true.
    r = SqlGeneratedParserUtil.consumeToken(b, Sql92Types.SQL92_DEFAULT);
    p = r; // pin = 1
    // The default value is any value expression parsed by Sql92ExpressionParsing.
    r = r && Sql92ExpressionParsing.value_expression(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }
  


  static boolean domain_option(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "domain_option")) return false;

    Marker marker_ = enter_section_(builder_);
    // Domain options in order: DEFAULT value, check constraint, COLLATE; each begins with its own
    // look-ahead, so the first token decides.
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
    // Look-ahead on DROP, shared by every DROP statement below.
    if (!nextTokenIs(builder_, SQL92_DROP)) return false;
    boolean result_, pinned_;
    Marker marker_ = enter_section_(builder_, level_, _NONE_, SQL92_DROP_ASSERTION_STATEMENT, null);
    // DROP ASSERTION must both match before pinned_ is set; a different keyword after DROP rolls
    // the section back.
    result_ = consumeTokens(builder_, 2, SQL92_DROP, SQL92_ASSERTION);
    pinned_ = result_; // pin = 2
    // After the pin, a missing assertion name is an error inside the node and the method still
    // returns true.
    result_ = result_ && parseReference(builder_, level_ + 1, SQL_ASSERTION_REFERENCE);
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  /* ********************************************************** */
  // DROP CHARACTER SET <character set name>
  public static boolean drop_character_set_statement(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "drop_character_set_statement")) return false;
    if (!nextTokenIs(builder_, SQL92_DROP)) return false;
    boolean result_, pinned_;
    Marker marker_ = enter_section_(builder_, level_, _NONE_, SQL92_DROP_CHARACTER_SET_STATEMENT, null);
    // With three tokens and pin argument 2, the sequence commits once DROP CHARACTER has matched:
    // a missing SET is reported and the statement is still pinned.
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
    // DROP COLLATION and a name; no CASCADE or RESTRICT is taken.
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
    // DROP DOMAIN must match before the pin; after it, the name and the drop behaviour are both
    // required.
    result_ = consumeTokens(builder_, 2, SQL92_DROP, SQL92_DOMAIN);
    pinned_ = result_; // pin = 2
    result_ = result_ && report_error_(builder_, parseReference(builder_, level_ + 1, SQL_DOMAIN_REFERENCE));
    // cascade_restrict is required but runs after the pin, so 'DROP DOMAIN d' yields an error for
    // the missing behaviour while the method still returns true.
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
    // DROP SCHEMA, a schema name and CASCADE or RESTRICT, in the same pinned shape as the domain
    // form.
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
    // Look-ahead on DROP before trying the object-specific forms.
    if (!nextTokenIs(builder_, SQL92_DROP)) return false;
    boolean result_;
    Marker marker_ = enter_section_(builder_, level_, _COLLAPSE_, SQL92_DROP_STATEMENT, null);
    // Each alternative consumes DROP plus its own object keyword before pinning, so a mismatch
    // rolls back to DROP and the next form is tried; 'DROP VIEW v CASCADE' fails the schema and
    // table forms and then matches drop_view_statement.
    result_ = drop_schema_statement(builder_, level_ + 1);
    if (!result_) result_ = drop_table_statement(builder_, level_ + 1);
    if (!result_) result_ = drop_view_statement(builder_, level_ + 1);
    if (!result_) result_ = drop_domain_statement(builder_, level_ + 1);
    if (!result_) result_ = drop_character_set_statement(builder_, level_ + 1);
    if (!result_) result_ = drop_collation_statement(builder_, level_ + 1);
    if (!result_) result_ = drop_translation_statement(builder_, level_ + 1);
    if (!result_) result_ = drop_assertion_statement(builder_, level_ + 1);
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
    // DROP TABLE, a table name and the required drop behaviour.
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
    // DROP TRANSLATION and a name, with no drop behaviour.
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
    // The view name is parsed with the table reference kind, SQL_TABLE_REFERENCE.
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
    // A time period keyword, or SECOND with an optional length, as the end of an interval such as
    // 'DAY TO SECOND(3)'.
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
    // SECOND optionally followed by '(' number ')' through length_definition_opt, which always
    // succeeds.
    result_ = consumeToken(builder_, SQL92_SECOND);
    result_ = result_ && length_definition_opt(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  /* ********************************************************** */
  // [<constraint>] FOREIGN KEY <column list as ref> <foreign key references clause> [<constraint characteristic clause>]?
  public static boolean foreign_key_definition(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "foreign_key_definition")) return false;
    // Look-ahead admits CONSTRAINT or FOREIGN, since the constraint name is optional.
    if (!nextTokenIs(builder_, "<constraint>", SQL92_CONSTRAINT, SQL92_FOREIGN)) return false;
    boolean result_, pinned_;
    Marker marker_ = enter_section_(builder_, level_, _NONE_, SQL92_FOREIGN_KEY_DEFINITION, "<constraint>");
    result_ = constraint_name(builder_, level_ + 1);
    // Pin argument 1 commits after FOREIGN, so a missing KEY is reported and the column list and
    // references clause are still parsed.
    result_ = result_ && consumeTokens(builder_, 1, SQL92_FOREIGN, SQL92_KEY);
    pinned_ = result_;
    // Example 'CONSTRAINT fk FOREIGN KEY (a) REFERENCES t (id)': optional name, FOREIGN KEY, the
    // column list, then the references clause; each gap after the pin is reported on its own.
    result_ = result_ && report_error_(builder_, Sql92GeneratedParser.column_list_as_ref_list(builder_, level_ + 1));
    result_ = pinned_ && report_error_(builder_, foreign_key_references_clause(builder_, level_ + 1)) && result_;
    result_ = pinned_ && foreign_key_definition_5(builder_, level_ + 1) && result_;
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // [<constraint characteristic clause>]?
  private static boolean foreign_key_definition_5(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "foreign_key_definition_5")) return false;
    // Uses constraint_characteristic_clause, which accepts only INITIALLY forms; the result is
    // ignored, so the clause is optional.
    constraint_characteristic_clause(builder_, level_ + 1);
    return true;
  }

  /* ********************************************************** */
  // REFERENCES <table opt column list> [ MATCH ( FULL | PARTIAL ) ] [ <triggered action> <triggered action>? ]
  static boolean foreign_key_references_clause(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "foreign_key_references_clause")) return false;
    // Look-ahead on REFERENCES; column_foreign_key_definition and foreign_key_definition both
    // depend on it.
    if (!nextTokenIs(builder_, SQL92_REFERENCES)) return false;
    boolean result_, pinned_;
    Marker marker_ = enter_section_(builder_, level_, _NONE_);
    // Pinned on REFERENCES: the referenced table and columns, the optional MATCH part and the
    // optional actions are all parsed even after a gap.
    result_ = consumeToken(builder_, SQL92_REFERENCES);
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
    // The MATCH part is optional; the helper discards its result.
    foreign_key_references_clause_2_0(builder_, level_ + 1);
    return true;
  }

  // MATCH ( FULL | PARTIAL )
  private static boolean foreign_key_references_clause_2_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "foreign_key_references_clause_2_0")) return false;
    Marker marker_ = enter_section_(builder_);
    boolean result_;
    // MATCH must be followed by FULL or PARTIAL; otherwise the part rolls back and MATCH is left
    // unconsumed.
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
    // The triggered actions are optional as a group.
    foreign_key_references_clause_3_0(builder_, level_ + 1);
    return true;
  }

  // <triggered action> <triggered action>?
  private static boolean foreign_key_references_clause_3_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "foreign_key_references_clause_3_0")) return false;
    Marker marker_ = enter_section_(builder_);
    boolean result_;
    // At most two ON actions: the first is required once this optional part starts, the second is
    // optional, as in 'ON DELETE CASCADE ON UPDATE SET NULL'.
    result_ = triggered_action(builder_, level_ + 1);
    result_ = result_ && foreign_key_references_clause_3_0_1(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // <triggered action>?
  private static boolean foreign_key_references_clause_3_0_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "foreign_key_references_clause_3_0_1")) return false;
    // Second action, optional; the result is discarded.
    triggered_action(builder_, level_ + 1);
    return true;
  }

  /* ********************************************************** */
  // GLOBAL | LOCAL
  static boolean global_local(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "global_local")) return false;
    // Look-ahead admits only GLOBAL or LOCAL, then exactly one of them is consumed.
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
    // Look-ahead on GRANT; schema_element also reaches this rule.
    if (!nextTokenIs(builder_, SQL92_GRANT)) return false;
    boolean result_, pinned_;
    Marker marker_ = enter_section_(builder_, level_, _NONE_, SQL92_GRANT_STATEMENT, null);
    // Pinned after GRANT and the privileges, so 'GRANT SELECT' alone yields a grant node with
    // errors for ON, the object, TO and the grantees.
    result_ = consumeToken(builder_, SQL92_GRANT);
    result_ = result_ && privileges(builder_, level_ + 1);
    pinned_ = result_; // pin = 2
    result_ = result_ && report_error_(builder_, consumeToken(builder_, SQL92_ON));
    // Example 'GRANT SELECT, INSERT (a) ON TABLE t TO PUBLIC WITH GRANT OPTION': privileges, ON,
    // object_ref's table form, TO, the grantee list and the optional suffix.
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
    // parseTokens rolls back a partial WITH GRANT OPTION and the result is ignored, so the suffix
    // is optional and a lone WITH is left unconsumed.
    parseTokens(builder_, 0, SQL92_WITH, SQL92_GRANT, SQL92_OPTION);
    return true;
  }

  /* ********************************************************** */
  // PUBLIC | <user reference>
  static boolean grantee(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "grantee")) return false;
    Marker marker_ = enter_section_(builder_);
    boolean result_;
    // PUBLIC is tried before a user reference, so the keyword is never parsed as a user name.
    result_ = consumeToken(builder_, SQL92_PUBLIC);
    if (!result_) result_ = parseReference(builder_, level_ + 1, SQL_USER_REFERENCE);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  /* ********************************************************** */
  // comma-separated list of <grantee>
  static boolean grantees(PsiBuilder builder_, int level_) {
    // Comma-separated grantees, each parsed through grantee_parser_.
    return Sql92GeneratedParser.comma_list(builder_, level_ + 1, grantee_parser_);
  }

  /* ********************************************************** */
  // <time period> [<length definition>]? [TO <end field>]?
  //      | interval_type_tail_1
  static boolean interval_type_tail(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "interval_type_tail")) return false;
    Marker marker_ = enter_section_(builder_);
    boolean result_;
    // Example 'DAY(2) TO SECOND(3)': DAY as time period, length 2, TO, then end_field's SECOND
    // branch. A bare 'SECOND(6, 2)' is not a time period, so the first form fails and
    // interval_type_tail_1 reads it with its optional second number.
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
    // A time period keyword, an optional length and an optional 'TO end field'; only the time
    // period can fail this form.
    result_ = time_period(builder_, level_ + 1);
    result_ = result_ && length_definition_opt(builder_, level_ + 1);
    result_ = result_ && interval_type_tail_0_2(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // [TO <end field>]?
  private static boolean interval_type_tail_0_2(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "interval_type_tail_0_2")) return false;
    // The TO part is optional; the helper discards its result.
    interval_type_tail_0_2_0(builder_, level_ + 1);
    return true;
  }

  // TO <end field>
  private static boolean interval_type_tail_0_2_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "interval_type_tail_0_2_0")) return false;
    Marker marker_ = enter_section_(builder_);
    boolean result_;
    // TO must be followed by an end field; otherwise the part rolls back and TO is left
    // unconsumed.
    result_ = consumeToken(builder_, SQL92_TO);
    result_ = result_ && end_field(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }


  /**
   * Adapter used by grantees to pass grantee to the comma list helper.
   */
  static final GeneratedParserUtilBase.Parser grantee_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder builder_, int level_) {
      return grantee(builder_, level_ + 1);
    }
  };
  // SECOND [ '(' <number> [ ',' <number> ] ')' ]
  private static boolean interval_type_tail_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "interval_type_tail_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // SECOND with an optional parenthesised precision of one or two numbers.
    r = consumeToken(b, SQL92_SECOND);
    r = r && interval_type_tail_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [ '(' <number> [ ',' <number> ] ')' ]
  private static boolean interval_type_tail_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "interval_type_tail_1_1")) return false;
    interval_type_tail_1_1_0(b, l + 1);
    return true;
  }

  // '(' <number> [ ',' <number> ] ')'
  private static boolean interval_type_tail_1_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "interval_type_tail_1_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // No pin: an incomplete group such as 'SECOND(6' rolls back completely, leaving only SECOND
    // matched.
    r = consumeToken(b, SQL92_LEFT_PAREN);
    r = r && parseNumber(b, l + 1);
    r = r && interval_type_tail_1_1_0_2(b, l + 1);
    r = r && consumeToken(b, SQL92_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  // [ ',' <number> ]
  private static boolean interval_type_tail_1_1_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "interval_type_tail_1_1_0_2")) return false;
    interval_type_tail_1_1_0_2_0(b, l + 1);
    return true;
  }

  // ',' <number>
  private static boolean interval_type_tail_1_1_0_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "interval_type_tail_1_1_0_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The optional second number, which must follow a comma.
    r = consumeToken(b, SQL92_COMMA);
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  static boolean object_ref(final PsiBuilder b, final int level_) {
    if (!recursion_guard_(b, level_, "object_ref")) return false;
    boolean r_;
    Marker m_ = enter_section_(b);
    // Keyword-led forms for DOMAIN, COLLATION, CHARACTER SET and TRANSLATION come first; the table
    // form is last because its TABLE keyword is optional and it accepts a bare name.
    r_ = object_ref_0(b, level_ + 1);
    if (!r_) r_ = object_ref_1(b, level_ + 1);
    if (!r_) r_ = object_ref_2(b, level_ + 1);
    if (!r_) r_ = object_ref_3(b, level_ + 1);
    if (!r_) r_ = object_ref_4(b, level_ + 1);
    exit_section_(b, m_, null, r_);
    return r_;
  }

  // Domain reference
  private static boolean object_ref_0(final PsiBuilder b, final int level_) {
    if (!recursion_guard_(b, level_, "object_ref_0")) return false;
    boolean r_;
    Marker m_ = enter_section_(b);
    // DOMAIN and a domain name, both required.
    r_ = consumeToken(b, Sql92Types.SQL92_DOMAIN);
    r_ = r_ && parseReference(b, level_ + 1, SQL_DOMAIN_REFERENCE);
    exit_section_(b, m_, null, r_);
    return r_;
  }

  // Collation reference
  private static boolean object_ref_1(final PsiBuilder b, final int level_) {
    if (!recursion_guard_(b, level_, "object_ref_1")) return false;
    boolean r_;
    Marker m_ = enter_section_(b);
    // COLLATION and a collation name.
    r_ = consumeToken(b, Sql92Types.SQL92_COLLATION);
    r_ = r_ && parseReference(b, level_ + 1, SQL_COLLATION_REFERENCE);
    exit_section_(b, m_, null, r_);
    return r_;
  }

  // Charset reference
  private static boolean object_ref_2(final PsiBuilder b, final int level_) {
    if (!recursion_guard_(b, level_, "object_ref_2")) return false;
    boolean r_;
    Marker m_ = enter_section_(b);
    // CHARACTER SET and a character set name; both keywords must match before the name is read.
    r_ = consumeTokens(b, 0, Sql92Types.SQL92_CHARACTER, Sql92Types.SQL92_SET);
    r_ = r_ && parseReference(b, level_ + 1, SQL_CHARSET_REFERENCE);
    exit_section_(b, m_, null, r_);
    return r_;
  }

  // Translation reference
  private static boolean object_ref_3(final PsiBuilder b, final int level_) {
    if (!recursion_guard_(b, level_, "object_ref_3")) return false;
    boolean r_;
    Marker m_ = enter_section_(b);
    // TRANSLATION and a translation name.
    r_ = consumeToken(b, Sql92Types.SQL92_TRANSLATION);
    r_ = r_ && parseReference(b, level_ + 1, SQL_TRANSLATION_REFERENCE);
    exit_section_(b, m_, null, r_);
    return r_;
  }

  // [ TABLE ] Table reference (default)
  private static boolean object_ref_4(final PsiBuilder b, final int level_) {
    if (!recursion_guard_(b, level_, "object_ref_4")) return false;
    boolean r_;
    Marker m_ = enter_section_(b);
    // Optional TABLE keyword, then a table name; this form matches a plain name such as 'ON t'.
    r_ = object_ref_4_0(b, level_ + 1);
    r_ = r_ && parseReference(b, level_ + 1, SQL_TABLE_REFERENCE);
    exit_section_(b, m_, null, r_);
    return r_;
  }

  // [ TABLE ]
  private static boolean object_ref_4_0(final PsiBuilder b, final int level_) {
    if (!recursion_guard_(b, level_, "object_ref_4_0")) return false;
    // The TABLE keyword is optional; the result is ignored.
    consumeToken(b, Sql92Types.SQL92_TABLE);
    return true;
  }

  /**
   * <br/>&lt;order_by_clause&gt; ::= ORDER BY &lt;order_expression list&gt;
   */
  public static boolean order_by_clause(final PsiBuilder b, final int level_) {
    if (!recursion_guard_(b, level_, "order_by_clause")) return false;
    // Look-ahead on ORDER before the section opens.
    if (!nextTokenIs(b, SQL92_ORDER)) return false;
    boolean r_, p_;
    PsiBuilder.Marker m_ = enter_section_(b, level_, 0, SQL92_ORDER_BY_CLAUSE, null);
    // Pin argument 1 commits after ORDER, so a missing BY is reported and the expression list is
    // still parsed.
    r_ = consumeTokens(b, 1, SQL92_ORDER, SQL92_BY);
    p_ = r_;
    // Example 'ORDER BY a COLLATE c DESC, b': two order expressions handed to the comma list
    // helper.
    r_ = r_ && Sql92GeneratedParser.comma_list(b, level_ + 1, order_expression_parser_);
    exit_section_(b, level_, m_, r_, p_, null);
    return r_ || p_;
  }

  /**
   * Adapter that passes order_expression to the comma list helper.
   */
  static final Parser order_expression_parser_ = new Parser() {
    @Override
    public boolean parse(final PsiBuilder b, final int level) {
      return order_expression(b, level + 1);
    }
  };

  /**
   * <br/>&lt;order_expression&gt; ::=&lt;value_expression&gt; [ &lt;collate_clause&gt; ] [ ASC | DESC ]
   */
  static boolean order_expression(final PsiBuilder b, final int level_) {
    if (!recursion_guard_(b, level_, "order_expression")) return false;
    boolean r_;
    Marker m_ = enter_section_(b);
    // A value expression, then an optional COLLATE clause, then an optional ASC or DESC; only the
    // value expression can fail this rule.
    r_ = Sql92ExpressionParsing.value_expression(b, level_ + 1);
    r_ = r_ && order_expression_1(b, level_ + 1);
    r_ = r_ && order_expression_2(b, level_ + 1);
    exit_section_(b, m_, null, r_);
    return r_;
  }

  // [ &lt;collate_clause&gt; ]
  private static boolean order_expression_1(final PsiBuilder b, final int level_) {
    if (!recursion_guard_(b, level_, "order_expression_1")) return false;
    // Optional collate clause; the result is ignored.
    collate_clause(b, level_ + 1);
    return true;
  }

  // [ ASC | DESC ]
  private static boolean order_expression_2(final PsiBuilder b, final int level_) {
    if (!recursion_guard_(b, level_, "order_expression_2")) return false;
    // Optional sort direction; the result is ignored.
    order_expression_2_0(b, level_ + 1);
    return true;
  }

  // ASC | DESC
  private static boolean order_expression_2_0(final PsiBuilder b, final int level_) {
    if (!recursion_guard_(b, level_, "order_expression_2_0")) return false;
    boolean r_;
    Marker m_ = enter_section_(b);
    // ASC or DESC, whichever comes first.
    r_ = consumeToken(b, Sql92Types.SQL92_ASC);
    if (!r_) r_ = consumeToken(b, Sql92Types.SQL92_DESC);
    exit_section_(b, m_, null, r_);
    return r_;
  }

  /**
   * <br/>&lt;primary_key_definition&gt; ::= &lt;constraint_name&gt; PRIMARY KEY ( &lt;ref list&gt; ) [ &lt;constraint_characteristic_clause&gt; ]
   */
  public static boolean primary_key_definition(final PsiBuilder b, final int level_) {
    if (!recursion_guard_(b, level_, "primary_key_definition")) return false;
    // Look-ahead admits CONSTRAINT or PRIMARY.
    if (!nextTokenIs(b, "<constraint>", SQL92_CONSTRAINT, SQL92_PRIMARY)) return false;
    boolean r_, p_;
    PsiBuilder.Marker m_ = enter_section_(b, level_, 0, SQL92_PRIMARY_KEY_DEFINITION, "<constraint>");
    r_ = constraint_name(b, level_ + 1);
    // Table-level form: after PRIMARY KEY a column list is required, unlike
    // column_primary_key_definition; pin argument 1 commits after PRIMARY.
    r_ = r_ && consumeTokens(b, 1, SQL92_PRIMARY, SQL92_KEY);
    p_ = r_;
    // Example 'CONSTRAINT pk PRIMARY KEY (a, b)': the column list is parsed through
    // Sql92GeneratedParser.column_list_as_ref_list.
    r_ = r_ && report_error_(b, Sql92GeneratedParser.column_list_as_ref_list(b, level_ + 1));
    r_ = p_ && primary_key_definition_4(b, level_ + 1) && r_;
    exit_section_(b, level_, m_, r_, p_, null);
    return r_ || p_;
  }

  // [ &lt;constraint_characteristic_clause&gt; ]
  private static boolean primary_key_definition_4(final PsiBuilder b, final int level_) {
    if (!recursion_guard_(b, level_, "primary_key_definition_4")) return false;
    // Trailing clause limited to INITIALLY forms; the result is ignored.
    constraint_characteristic_clause(b, level_ + 1);
    return true;
  }

  /**
   * <br/>&lt;module_name_clause&gt; ::= MODULE [ &lt;module ref&gt; ] [ &lt;module character set specification&gt; ]
   * <br/>&lt;module character set specification&gt; ::= NAMES ARE &lt;character set reference&gt;
   */
  static boolean module_name_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "module_name_clause")) return false;
    // Look-ahead on MODULE; create_module_statement checks the same token first.
    if (!nextTokenIs(b, SQL92_MODULE)) return false;

    boolean result, p_;
    Marker marker = enter_section_(b, l, 0);
    result = consumeToken(b, SQL92_MODULE);
    // Since both following helpers always return true, once MODULE is read this rule always
    // returns true.
    p_ = result; // cannot go back after it
    // <module ref>?
    result = result && report_error_(b, module_name_clause_1(b, l + 1));
    // (NAMES ARE <character set ref>)?
    result = p_ && module_name_clause_2(b, l + 1) && result;
    exit_section_(b, l, marker, result, p_, null);
    return result || p_;
  }

  // [ <module ref> ]
  private static boolean module_name_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "module_name_clause_1")) return false;

    // The module name uses SQL_MODULE_REFERENCE from Sql92ElementTypes.Extra rather than the
    // shared composite types; the result is ignored so the name may be absent.
    parseReference(b, l + 1, Sql92ElementTypes.Extra.SQL_MODULE_REFERENCE);
    return true;
  }

  private static boolean module_name_clause_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "module_name_clause_2")) return false;

    // The NAMES ARE part is optional; the helper discards its result.
    module_name_clause_2_0(b, l + 1);
    return true;
  }

  private static boolean module_name_clause_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "module_name_clause_2_0")) return false;

    boolean result;
    Marker marker = enter_section_(b);
    // NAMES ARE
    result = consumeTokens(b, 0, SQL92_NAMES, SQL92_ARE);
    // <charset ref>
    result = result && parseReference(b, l + 1, SQL_CHARSET_REFERENCE);
    exit_section_(b, marker, null, result);
    return result;
  }

  /**
   * <br/>&lt;language_clause&gt; ::= LANGUAGE &lt;language_name&gt;
   */
  static boolean language_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "language_clause")) return false;
    // Look-ahead on LANGUAGE; without it create_module_statement fails and rolls back.
    if (!nextTokenIs(b, SQL92_LANGUAGE)) return false;

    boolean result, p_;
    Marker marker = enter_section_(b, l, 0);
    // Pinned on LANGUAGE: an unknown language after it is an error inside this section, but the
    // rule still returns true and create_module_statement goes on to the authorization clause.
    result = consumeToken(b, SQL92_LANGUAGE);
    p_ = result; // cannot go back after it

    result = result && language_name(b, l + 1);

    exit_section_(b, l, marker, result, p_, null);
    return result || p_;
  }

  static boolean language_name(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "language_name")) return false;

    boolean result;
    Marker marker = enter_section_(b);
    // Exactly one of seven language keywords; the first match ends the chain.
    result = consumeToken(b, SQL92_ADA);
    if (!result) result = consumeToken(b, SQL92_COBOL);
    if (!result) result = consumeToken(b, SQL92_C);
    if (!result) result = consumeToken(b, SQL92_FORTRAN);
    if (!result) result = consumeToken(b, SQL92_MUMPS);
    if (!result) result = consumeToken(b, SQL92_PASCAL);
    if (!result) result = consumeToken(b, SQL92_PLI);
    exit_section_(b, marker, null, result);
    return result;
  }

  /**
   * &lt;length_definition_opt&gt; ::= [ '(' &lt;number&gt; ')' ]
   */
  static boolean length_definition_opt(final PsiBuilder b, final int level_) {
    if (!recursion_guard_(b, level_, "length_definition_opt")) return false;
    // Optional '(' number ')'; the result is ignored so a type without a length passes.
    length_definition_opt_0(b, level_ + 1);
    return true;
  }

  // '(' <number> ')'
  private static boolean length_definition_opt_0(final PsiBuilder b, final int level_) {
    if (!recursion_guard_(b, level_, "length_definition_opt_0")) return false;
    boolean r_, p_;
    Marker m_ = enter_section_(b, level_, 0);
    // The section pins on '(', so '(' with no number or no ')' still succeeds with errors, while a
    // missing '(' leaves nothing consumed.
    r_ = consumeToken(b, SQL92_LEFT_PAREN);
    p_ = r_;
    r_ = r_ && report_error_(b, parseNumber(b, level_ + 1));
    // The closing parenthesis is looked for even when the number was missing; its absence is
    // reported when the pinned section is closed.
    r_ = p_ && consumeToken(b, SQL92_RIGHT_PAREN) && r_;
    exit_section_(b, level_, m_, r_, p_, null);
    return r_ || p_;
  }

  /**
   * <br/>&lt;module_authorization_clause&gt; ::=
   *   { SCHEMA &lt;schema ref&gt; |
   *   [ SCHEMA &lt;schema ref&gt; ] AUTHORIZATION &lt;module authid&gt; }
   */
  public static boolean module_authorization_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "module_authorization_clause")) return false;
    // Look-ahead admits AUTHORIZATION or SCHEMA, the two tokens an authorization clause can start
    // with.
    if (!nextTokenIs(b, "<module authorization clause>", SQL92_AUTHORIZATION, SQL92_SCHEMA)) return false;
    boolean result;
    Marker marker_ = enter_section_(b, l, 0, SQL92_MODULE_AUTHORIZATION_CLAUSE, "<module authorization clause>");
    // SCHEMA with a schema reference and AUTHORIZATION is tried before SCHEMA with the reference
    // alone, which would leave the AUTHORIZATION part unparsed.
    result = module_authorization_clause_2(b, l + 1);
    if (!result) result = module_authorization_clause_0(b, l + 1);
    // Last form: AUTHORIZATION and a user name with no schema part.
    if (!result) result = authorization_clause(b, l + 1);
    exit_section_(b, l, marker_, result, false, null);
    return result;
  }

  private static boolean module_authorization_clause_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "module_authorization_clause_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // SCHEMA and a schema name only; reached when the full form without AUTHORIZATION has failed
    // and rolled back.
    r = consumeToken(b, Sql92Types.SQL92_SCHEMA);
    r = r && parseReference(b, l + 1, SQL_SCHEMA_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean module_authorization_clause_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "module_authorization_clause_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // SCHEMA, a schema name and an authorization clause, as in 'SCHEMA s AUTHORIZATION u'; no pin,
    // so a missing AUTHORIZATION rolls back to before SCHEMA.
    r = consumeToken(b, Sql92Types.SQL92_SCHEMA);
    r = r && parseReference(b, l + 1, SQL_SCHEMA_REFERENCE);
    r = r && authorization_clause(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /**<br/>&lt;module_contents&gt; ::=
   * &lt;cursor declaration&gt; | &lt;procedure definition&gt;
   */
  static boolean module_contents(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "module_contents")) return false;
    // Look-ahead admits DECLARE or PROCEDURE; the loop in create_module_statement_4 stops on the
    // first other token.
    if (!nextTokenIs(b, "", SQL92_DECLARE, SQL92_PROCEDURE)) return false;
    boolean r;
    Marker m = enter_section_(b);
    // DECLARE leads to a cursor definition and PROCEDURE to a procedure definition from
    // Sql92PlParsing.
    r = cursor_definition(b, l + 1);
    if (!r) r = Sql92PlParsing.procedure_definition(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // SELECT | DELETE | USAGE | ( INSERT | UPDATE | REFERENCES ) [ <column list> ]
  static boolean privilege(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "privilege")) return false;
    boolean r;
    // No element type is given to the section, only the frame name used in expected-token
    // messages.
    Marker m = enter_section_(b, l, 0, null, "<privilege>");
    // SELECT, DELETE and USAGE stand alone; INSERT, UPDATE and REFERENCES may take a column list,
    // as in 'UPDATE (a, b)'.
    r = consumeToken(b, SQL92_SELECT);
    if (!r) r = consumeToken(b, SQL92_DELETE);
    if (!r) r = consumeToken(b, SQL92_USAGE);
    if (!r) r = privilege_3(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // ( INSERT | UPDATE | REFERENCES ) [ <column list> ]
  private static boolean privilege_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "privilege_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // One of INSERT, UPDATE or REFERENCES, then an optional column list.
    r = privilege_3_0(b, l + 1);
    r = r && privilege_3_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // INSERT | UPDATE | REFERENCES
  private static boolean privilege_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "privilege_3_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, SQL92_INSERT);
    if (!r) r = consumeToken(b, SQL92_UPDATE);
    if (!r) r = consumeToken(b, SQL92_REFERENCES);
    exit_section_(b, m, null, r);
    return r;
  }

  // [ <column list> ]
  private static boolean privilege_3_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "privilege_3_1")) return false;
    // The column list is optional; the result is ignored.
    Sql92GeneratedParser.column_list_as_ref_list(b, l + 1);
    return true;
  }

  /**
   * Recovery rule passed to exit_section_ in table_element, so that the runtime uses it to decide
   * how far to skip after a broken table element.
   */
  static final Parser comma_paren_semicolon_recover_parser_ = new Parser() { public boolean parse(final PsiBuilder b, final int l) { return Sql92GeneratedParser.comma_paren_semicolon_recover(b, l + 1); } };

  /**
   * Adapter used by privilege_list to pass privilege to the comma list helper.
   */
  static final Parser privilege_parser_ = new Parser() { public boolean parse(final PsiBuilder b, final int l) { return privilege(b, l + 1); } };
  /**
   * Adapter used by table_element_list to pass table_element to the list helper.
   */
  static final Parser table_element_parser_ = new Parser() { public boolean parse(final PsiBuilder b, final int l) { return table_element(b, l + 1); } };

  // comma-separated list of privilege
  static boolean privilege_list(PsiBuilder b, int l) {
    // Comma-separated privileges, each parsed through privilege_parser_.
    return Sql92GeneratedParser.comma_list(b, l + 1, privilege_parser_);
  }

  // (ALL PRIVILEGES) | privilege_list
  static boolean privileges(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "privileges")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // parseTokens rolls back a lone ALL when PRIVILEGES does not follow, and the privilege list is
    // then tried from the same position.
    r = parseTokens(b, 0, SQL92_ALL, SQL92_PRIVILEGES);
    if (!r) r = privilege_list(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // GRANT OPTION FOR
  private static boolean revoke_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "revoke_statement_1")) return false;
    // Optional GRANT OPTION FOR; parseTokens rolls back a partial match and the result is ignored.
    parseTokens(b, 0, SQL92_GRANT, SQL92_OPTION, SQL92_FOR);
    return true;
  }

  // REVOKE  [ GRANT OPTION FOR ]  privileges   ON  object_ref   FROM  grantees  cascade_restrict
  public static boolean revoke_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "revoke_statement")) return false;
    // Look-ahead on REVOKE.
    if (!nextTokenIs(b, SQL92_REVOKE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, SQL92_REVOKE_STATEMENT, null);
    // revoke_statement_1 always returns true, so the statement is pinned right after REVOKE.
    r = consumeToken(b, SQL92_REVOKE);
    r = r && revoke_statement_1(b, l + 1);
    p = r;
    // Example 'REVOKE GRANT OPTION FOR SELECT ON t FROM u CASCADE': privileges, ON, the object,
    // FROM, the grantee list and the drop behaviour, each gap reported separately.
    r = r && report_error_(b, privileges(b, l + 1));
    r = p && report_error_(b, consumeToken(b, SQL92_ON)) && r;
    r = p && report_error_(b, object_ref(b, l + 1)) && r;
    r = p && report_error_(b, consumeToken(b, SQL92_FROM)) && r;
    r = p && report_error_(b, grantees(b, l + 1)) && r;
    // cascade_restrict is evaluated last and its absence becomes an error inside the pinned node.
    r = p && cascade_restrict(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [ '(' p  [ ',' p ] ')' ]
  static boolean scale_and_precision(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "scale_and_precision")) return false;
    // Optional precision and scale; the result is ignored so 'NUMERIC' alone passes.
    scale_and_precision_0(b, l + 1);
    return true;
  }

  // '(' p  [ ',' p ] ')'
  private static boolean scale_and_precision_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "scale_and_precision_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // Example 'NUMERIC(10,2)': '(' pins this section, 10 is read, the inner comma section pins on
    // ',' and reads 2, then ')'. For 'NUMERIC(10' the missing ')' is reported while the type still
    // parses.
    r = consumeToken(b, SQL92_LEFT_PAREN);
    p = r;
    r = r && report_error_(b, parseNumber(b, l + 1));
    // The comma part is optional; wrapping it in report_error_ never adds an error because the
    // helper always returns true.
    r = p && report_error_(b, scale_and_precision_0_2(b, l + 1)) && r;
    r = p && consumeToken(b, SQL92_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [ ',' p ]
  private static boolean scale_and_precision_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "scale_and_precision_0_2")) return false;
    scale_and_precision_0_2_0(b, l + 1);
    return true;
  }

  // ',' p
  private static boolean scale_and_precision_0_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "scale_and_precision_0_2_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // Pinned on the comma, so '(10,)' reports the missing number inside this section instead of
    // rolling back.
    r = consumeToken(b, SQL92_COMMA);
    p = r;
    r = r && parseNumber(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // create_domain_statement | create_table_statement | create_view_statement | grant_statement | create_assertion_statement | create_character_set_statement | create_collation_statement | create_transaction_statement
  static boolean schema_element(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "schema_element")) return false;
    // Look-ahead admits CREATE or GRANT, the tokens a schema element can start with; the element
    // loop in create_schema_statement stops on anything else.
    if (!nextTokenIs(b, "", SQL92_CREATE, SQL92_GRANT)) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Each CREATE alternative rolls back unless its own keyword follows CREATE, so the first
    // alternative whose keyword matches takes the element.
    r = create_domain_statement(b, l + 1);
    if (!r) r = create_table_statement(b, l + 1);
    if (!r) r = create_view_statement(b, l + 1);
    if (!r) r = grant_statement(b, l + 1);
    if (!r) r = create_assertion_statement(b, l + 1);
    if (!r) r = create_character_set_statement(b, l + 1);
    if (!r) r = create_collation_statement(b, l + 1);
    if (!r) r = create_transaction_statement(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // authorization_clause | schema_reference  [ authorization_clause ]
  static boolean schema_name_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "schema_name_clause")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // AUTHORIZATION with a user name alone, or a schema name with an optional AUTHORIZATION, as in
    // 'CREATE SCHEMA s AUTHORIZATION u'.
    r = authorization_clause(b, l + 1);
    if (!r) r = schema_name_clause_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // schema_reference  [ authorization_clause ]
  private static boolean schema_name_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "schema_name_clause_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The schema name, then the optional authorization clause through a helper that always returns
    // true.
    r = parseReference(b, l + 1, SQL_SCHEMA_REFERENCE);
    r = r && schema_name_clause_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [ authorization_clause ]
  private static boolean schema_name_clause_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "schema_name_clause_1_1")) return false;
    // Optional AUTHORIZATION part; the result is ignored.
    authorization_clause(b, l + 1);
    return true;
  }

  // check_constraint_definition | unique_constraint_definition | primary_key_definition | foreign_key_definition
  static boolean table_constraint(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_constraint")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // CHECK, UNIQUE, PRIMARY KEY and FOREIGN KEY forms in turn; each may start with a CONSTRAINT
    // name and rolls back if its own keyword is missing, so the next form re-reads the name.
    r = check_constraint_definition(b, l + 1);
    if (!r) r = unique_constraint_definition(b, l + 1);
    if (!r) r = primary_key_definition(b, l + 1);
    if (!r) r = foreign_key_definition(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // table_constraint | column_definition
  static boolean table_element(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_element")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_);
    // Constraints are tried before a column definition because column_definition pins on any
    // identifier and would then claim the input.
    r = table_constraint(b, l + 1);
    if (!r) r = column_definition(b, l + 1);
    // The recovery parser is passed here, so after a broken element the runtime can skip tokens
    // before the list helper reads the next element.
    exit_section_(b, l, m, r, false, comma_paren_semicolon_recover_parser_);
    return r;
  }

  // parenthesized list of table_element
  static boolean table_element_list(PsiBuilder b, int l) {
    // Parenthesised element list through Sql92GeneratedParser.p_list, with table_element_parser_
    // as element rule.
    return Sql92GeneratedParser.p_list(b, l + 1, table_element_parser_);
  }

  // DECLARE  LOCAL  TEMPORARY  TABLE  MODULE '.' table_reference table_element_list  [ ON COMMIT (PRESERVE | DELETE)  ROWS ]
  public static boolean temporary_table_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "temporary_table_definition")) return false;
    // Look-ahead on DECLARE.
    if (!nextTokenIs(b, SQL92_DECLARE)) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Six fixed tokens are required, DECLARE LOCAL TEMPORARY TABLE MODULE '.', before the table
    // name is read.
    r = consumeTokens(b, 0, SQL92_DECLARE, SQL92_LOCAL, SQL92_TEMPORARY, SQL92_TABLE, SQL92_MODULE, SQL92_DOT);
    r = r && parseReference(b, l + 1, SQL_TABLE_REFERENCE);
    r = r && table_element_list(b, l + 1);
    r = r && temporary_table_definition_8(b, l + 1);
    // Unpinned with the element type set at exit, so a failure anywhere rolls back to DECLARE and
    // the module loop stops at that token.
    exit_section_(b, m, SQL92_TEMPORARY_TABLE_DEFINITION, r);
    return r;
  }

  // [ ON COMMIT (PRESERVE | DELETE)  ROWS ]
  private static boolean temporary_table_definition_8(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "temporary_table_definition_8")) return false;
    // The ON COMMIT part is optional; the result is ignored.
    temporary_table_definition_8_0(b, l + 1);
    return true;
  }

  // ON COMMIT (PRESERVE | DELETE)  ROWS
  private static boolean temporary_table_definition_8_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "temporary_table_definition_8_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // ON COMMIT, then PRESERVE or DELETE, then ROWS; a partial clause rolls back and leaves ON
    // unconsumed.
    r = consumeTokens(b, 0, SQL92_ON, SQL92_COMMIT);
    r = r && temporary_table_definition_8_0_2(b, l + 1);
    r = r && consumeToken(b, SQL92_ROWS);
    exit_section_(b, m, null, r);
    return r;
  }

  // PRESERVE | DELETE
  private static boolean temporary_table_definition_8_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "temporary_table_definition_8_0_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, SQL92_PRESERVE);
    if (!r) r = consumeToken(b, SQL92_DELETE);
    exit_section_(b, m, null, r);
    return r;
  }

  // YEAR | MONTH | DAY | HOUR | MINUTE
  static boolean time_period(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "time_period")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // One of the time period keywords; SECOND is handled separately by end_field and
    // interval_type_tail_1 because it may take a second number.
    r = consumeToken(b, SQL92_YEAR);
    if (!r) r = consumeToken(b, SQL92_MONTH);
    if (!r) r = consumeToken(b, SQL92_DAY);
    if (!r) r = consumeToken(b, SQL92_HOUR);
    if (!r) r = consumeToken(b, SQL92_MINUTE);
    exit_section_(b, m, null, r);
    return r;
  }

  // TRANSLATION translation_reference (THEN COLLATION collation_reference ) ?
  static boolean translation_collation(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "translation_collation")) return false;
    // Look-ahead on TRANSLATION.
    if (!nextTokenIs(b, SQL92_TRANSLATION)) return false;
    boolean r;
    Marker m = enter_section_(b);
    // TRANSLATION and a name, then the optional THEN COLLATION part, as in 'TRANSLATION tr THEN
    // COLLATION c'.
    r = consumeToken(b, SQL92_TRANSLATION);
    r = r && parseReference(b, l + 1, SQL_TRANSLATION_REFERENCE);
    r = r && translation_collation_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (THEN COLLATION collation_reference ) ?
  private static boolean translation_collation_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "translation_collation_2")) return false;
    // The THEN COLLATION part is optional; the helper discards its result.
    translation_collation_2_0(b, l + 1);
    return true;
  }

  // THEN COLLATION collation_reference
  private static boolean translation_collation_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "translation_collation_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // THEN COLLATION and a collation name, all required for this optional part; a partial match
    // rolls back.
    r = consumeTokens(b, 0, SQL92_THEN, SQL92_COLLATION);
    r = r && parseReference(b, l + 1, SQL_COLLATION_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // EXTERNAL '(' string_literal ')' | IDENTITY | translation_reference
  static boolean translation_specification(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "translation_specification")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // EXTERNAL ( string ) first, then IDENTITY, then a translation name as the least specific
    // form.
    r = translation_specification_0(b, l + 1);
    if (!r) r = consumeToken(b, SQL92_IDENTITY);
    if (!r) r = parseReference(b, l + 1, SQL_TRANSLATION_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // EXTERNAL '(' string_literal ')'
  private static boolean translation_specification_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "translation_specification_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // EXTERNAL ( string ), all four parts required with no pin.
    r = consumeTokens(b, 0, SQL92_EXTERNAL, SQL92_LEFT_PAREN);
    r = r && parseString(b, l + 1);
    r = r && consumeToken(b, SQL92_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  // ON (UPDATE | DELETE) action
  static boolean triggered_action(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "triggered_action")) return false;
    // Look-ahead on ON.
    if (!nextTokenIs(b, SQL92_ON)) return false;
    boolean r;
    Marker m = enter_section_(b);
    // ON, then UPDATE or DELETE, then the action; with no pin, 'ON DELETE' without an action rolls
    // back completely.
    r = consumeToken(b, SQL92_ON);
    r = r && triggered_action_1(b, l + 1);
    r = r && triggered_action_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // UPDATE | DELETE
  private static boolean triggered_action_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "triggered_action_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // UPDATE or DELETE selects the event the action applies to.
    r = consumeToken(b, SQL92_UPDATE);
    if (!r) r = consumeToken(b, SQL92_DELETE);
    exit_section_(b, m, null, r);
    return r;
  }

  // CASCADE | SET NULL |SET DEFAULT | NO ACTION
  private static boolean triggered_action_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "triggered_action_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // SET NULL and SET DEFAULT both begin with SET; parseTokens rolls the SET back when NULL does
    // not follow, so 'SET DEFAULT' is read by the next alternative from the same position.
    r = consumeToken(b, SQL92_CASCADE);
    if (!r) r = parseTokens(b, 0, SQL92_SET, SQL92_NULL);
    if (!r) r = parseTokens(b, 0, SQL92_SET, SQL92_DEFAULT);
    if (!r) r = parseTokens(b, 0, SQL92_NO, SQL92_ACTION);
    exit_section_(b, m, null, r);
    return r;
  }

  public static boolean type_element(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element")) return false;
    boolean r;
    // Alternatives in order from character types to a user type; the frame name is used in
    // expected-token messages when none matches.
    Marker m = enter_section_(b, l, _NONE_, SQL92_TYPE_ELEMENT, "<type>");
    // Keyword-led alternatives pin on their first keyword, so once one matches, later alternatives
    // are not tried even if the rest of that type is malformed.
    r = type_element_0(b, l + 1);
    if (!r) r = type_element_1(b, l + 1);
    if (!r) r = type_element_2(b, l + 1);
    if (!r) r = type_element_3(b, l + 1);
    if (!r) r = type_element_4(b, l + 1);
    if (!r) r = type_element_5(b, l + 1);
    if (!r) r = type_element_6(b, l + 1);
    if (!r) r = consumeToken(b, SQL92_INTEGER);
    if (!r) r = type_element_8(b, l + 1);
    if (!r) r = consumeToken(b, SQL92_SMALLINT);
    if (!r) r = type_element_10(b, l + 1);
    if (!r) r = consumeToken(b, SQL92_REAL);
    // Pin argument 1: 'DOUBLE' without PRECISION is reported but still counts as a matched type.
    if (!r) r = parseTokens(b, 1, SQL92_DOUBLE, SQL92_PRECISION);
    if (!r) r = consumeToken(b, SQL92_DATE);
    if (!r) r = type_element_14(b, l + 1);
    if (!r) r = consumeToken(b, SQL92_INT);
    // user_type is last because it accepts any name that is not a reserved keyword as a domain
    // reference.
    if (!r) r = user_type(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // pinned on its first element
  private static boolean type_element_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // Example 'VARCHAR(20) CHARACTER SET utf8': the character base type, then the optional
    // character set suffix.
    r = type_element_0_0(b, l + 1);
    // Pinned once the base type matched, so a bad suffix cannot send type_element on to other
    // alternatives.
    p = r;
    r = r && type_element_0_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (CHARACTER | CHAR) VARYING? length_definition_opt
  //   | VARCHAR length_definition_opt
  private static boolean type_element_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_0_0")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    // CHARACTER or CHAR with optional VARYING first, then VARCHAR.
    r = type_element_0_0_0(b, l + 1);
    if (!r) r = type_element_0_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (CHARACTER | CHAR) VARYING? length_definition_opt
  private static boolean type_element_0_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_0_0_0")) return false;
    boolean r;
    boolean p;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_);
    // Pinned on CHARACTER or CHAR; VARYING and the length are optional, so this succeeds once the
    // first keyword matched.
    r = type_element_0_0_0_0(b, l + 1);
    p = r; // pin = 1
    r = r && report_error_(b, type_element_0_0_0_1(b, l + 1));
    r = p && length_definition_opt(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // CHARACTER | CHAR
  private static boolean type_element_0_0_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_0_0_0_0")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    r = consumeToken(b, SQL92_CHARACTER);
    if (!r) r = consumeToken(b, SQL92_CHAR);
    exit_section_(b, m, null, r);
    return r;
  }

  // VARYING?
  private static boolean type_element_0_0_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_0_0_0_1")) return false;
    // Optional VARYING keyword; the result is ignored.
    consumeToken(b, SQL92_VARYING);
    return true;
  }

  // VARCHAR length_definition_opt
  private static boolean type_element_0_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_0_0_1")) return false;
    boolean r;
    boolean p;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_);
    // Pinned on VARCHAR, followed by the optional length.
    r = consumeToken(b, SQL92_VARCHAR);
    p = r; // pin = 1
    r = r && length_definition_opt(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // type_suffix{character_set_clause}?
  private static boolean type_element_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_0_1")) return false;
    // The suffix result is ignored, so the character set clause is optional; type_suffix marks it
    // as a type suffix element.
    type_suffix(b, l + 1, character_set_clause_parser_);
    return true;
  }

  // NATIONAL (CHARACTER | CHAR) VARYING? length_definition_opt
  private static boolean type_element_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_1")) return false;
    boolean r;
    boolean p;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_);
    // Pinned on NATIONAL: CHARACTER or CHAR is then required and reported if missing, while
    // VARYING and the length are optional.
    r = consumeToken(b, SQL92_NATIONAL);
    p = r; // pin = 1
    r = r && report_error_(b, type_element_1_1(b, l + 1));
    r = p && report_error_(b, type_element_1_2(b, l + 1)) && r;
    r = p && length_definition_opt(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // CHARACTER | CHAR
  private static boolean type_element_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_1_1")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    // CHARACTER or CHAR after NATIONAL.
    r = consumeToken(b, SQL92_CHARACTER);
    if (!r) r = consumeToken(b, SQL92_CHAR);
    exit_section_(b, m, null, r);
    return r;
  }

  // VARYING?
  private static boolean type_element_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_1_2")) return false;
    // Optional VARYING after NATIONAL CHARACTER.
    consumeToken(b, SQL92_VARYING);
    return true;
  }

  // NCHAR VARYING? length_definition_opt
  private static boolean type_element_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_2")) return false;
    boolean r;
    boolean p;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_);
    // Pinned on NCHAR; optional VARYING and length follow.
    r = consumeToken(b, SQL92_NCHAR);
    p = r; // pin = 1
    r = r && report_error_(b, type_element_2_1(b, l + 1));
    r = p && length_definition_opt(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // VARYING?
  private static boolean type_element_2_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_2_1")) return false;
    // Optional VARYING after NCHAR.
    consumeToken(b, SQL92_VARYING);
    return true;
  }

  // BIT VARYING? length_definition_opt
  private static boolean type_element_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_3")) return false;
    boolean r;
    boolean p;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_);
    // Pinned on BIT; optional VARYING and length follow, as in 'BIT VARYING(64)'.
    r = consumeToken(b, SQL92_BIT);
    p = r; // pin = 1
    r = r && report_error_(b, type_element_3_1(b, l + 1));
    r = p && length_definition_opt(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // VARYING?
  private static boolean type_element_3_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_3_1")) return false;
    // Optional VARYING after BIT.
    consumeToken(b, SQL92_VARYING);
    return true;
  }

  // NUMERIC scale_and_precision
  private static boolean type_element_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_4")) return false;
    boolean r;
    boolean p;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_);
    // Pinned on NUMERIC; the precision and scale are optional.
    r = consumeToken(b, SQL92_NUMERIC);
    p = r; // pin = 1
    r = r && scale_and_precision(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // DECIMAL scale_and_precision
  private static boolean type_element_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_5")) return false;
    boolean r;
    boolean p;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_);
    // Pinned on DECIMAL; same shape as the NUMERIC form.
    r = consumeToken(b, SQL92_DECIMAL);
    p = r; // pin = 1
    r = r && scale_and_precision(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // DEC scale_and_precision
  private static boolean type_element_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_6")) return false;
    boolean r;
    boolean p;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_);
    // Pinned on DEC; same shape as the NUMERIC form.
    r = consumeToken(b, SQL92_DEC);
    p = r; // pin = 1
    r = r && scale_and_precision(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // INTERVAL type_suffix{interval_type_tail}
  private static boolean type_element_8(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_8")) return false;
    boolean r;
    boolean p;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_);
    // Pinned on INTERVAL: the interval tail is required, but a missing tail is an error inside the
    // type node and the method still returns true; example 'INTERVAL YEAR TO MONTH'.
    r = consumeToken(b, SQL92_INTERVAL);
    p = r; // pin = 1
    r = r && type_suffix(b, l + 1, interval_type_tail_parser_);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // FLOAT length_definition_opt
  private static boolean type_element_10(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_10")) return false;
    boolean r;
    boolean p;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_);
    // Pinned on FLOAT with an optional precision, as in 'FLOAT(24)'.
    r = consumeToken(b, SQL92_FLOAT);
    p = r; // pin = 1
    r = r && length_definition_opt(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (TIMESTAMP | TIME) length_definition_opt type_suffix{WITH TIME ZONE}?
  private static boolean type_element_14(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_14")) return false;
    boolean r;
    boolean p;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_);
    // Example 'TIMESTAMP(3) WITH TIME ZONE': pinned on TIMESTAMP or TIME, then the optional length
    // and the optional zone suffix.
    r = type_element_14_0(b, l + 1);
    p = r; // pin = 1
    r = r && report_error_(b, length_definition_opt(b, l + 1));
    r = p && type_element_14_2(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // TIMESTAMP | TIME
  private static boolean type_element_14_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_14_0")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    // TIMESTAMP is tried before TIME; the two are distinct tokens.
    r = consumeToken(b, SQL92_TIMESTAMP);
    if (!r) r = consumeToken(b, SQL92_TIME);
    exit_section_(b, m, null, r);
    return r;
  }

  // type_suffix{WITH TIME ZONE}?
  private static boolean type_element_14_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_14_2")) return false;
    // The zone suffix result is ignored, so 'TIME' alone passes.
    type_suffix(b, l + 1, type_element_14_2_0_0_parser_);
    return true;
  }

  // WITH TIME ZONE
  private static boolean type_element_14_2_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_14_2_0_0")) return false;
    boolean r;
    boolean p;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_);
    // Pin argument 1 commits after WITH: 'WITH TIME' without ZONE is reported but still accepted.
    r = consumeTokens(b, 1, SQL92_WITH, SQL92_TIME, SQL92_ZONE);
    p = r; // pin = 1
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // the given parser followed by a non-empty check, collapsed into a type suffix element
  public static boolean type_suffix(PsiBuilder b, int l, Parser _par) {
    if (!recursion_guard_(b, l, "type_suffix")) return false;
    PsiBuilder.Marker m = enter_section_(b, l, _COLLAPSE_, SQL92_TYPE_SUFFIX, null);
    // _par is called with the same level l, not l + 1, because the adapter parsers add the
    // increment themselves.
    boolean r = _par.parse(b, l);
    // Sql92GeneratedParser.non_empty must also succeed before the suffix counts as matched; the
    // section carries the SQL92_TYPE_SUFFIX element type.
    r = r && Sql92GeneratedParser.non_empty(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // constraint_name UNIQUE column_list_as_ref_list constraint_characteristic_clause?
  public static boolean unique_constraint_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "unique_constraint_definition")) return false;
    // Look-ahead admits CONSTRAINT or UNIQUE.
    if (!nextTokenIs(b, "<constraint>", SQL92_CONSTRAINT, SQL92_UNIQUE)) return false;
    boolean r, p;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_, SQL92_UNIQUE_CONSTRAINT_DEFINITION, "<constraint>");
    r = constraint_name(b, l + 1);
    // Pinned after UNIQUE; a column list is then required and an INITIALLY clause is optional, as
    // in 'CONSTRAINT u1 UNIQUE (a, b)'.
    r = r && consumeToken(b, SQL92_UNIQUE);
    p = r; // pin = 2
    r = r && report_error_(b, Sql92GeneratedParser.column_list_as_ref_list(b, l + 1));
    r = p && unique_constraint_definition_3(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // constraint_characteristic_clause?
  private static boolean unique_constraint_definition_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "unique_constraint_definition_3")) return false;
    // Optional clause limited to INITIALLY forms; the result is ignored.
    constraint_characteristic_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // FOR (READ ONLY | UPDATE (OF column_list)?)
  public static boolean updatability_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "updatability_clause")) return false;
    // Look-ahead on FOR.
    if (!nextTokenIs(b, SQL92_FOR)) return false;
    boolean r, p;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_, SQL92_UPDATABILITY_CLAUSE, null);
    // Pinned on FOR: 'FOR READ ONLY' or 'FOR UPDATE OF a, b'; anything else after FOR is an error
    // inside this node.
    r = consumeToken(b, SQL92_FOR);
    p = r; // pin = 1
    r = r && updatability_clause_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // READ ONLY | UPDATE (OF column_list)?
  private static boolean updatability_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "updatability_clause_1")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    // parseTokens rolls back a lone READ, so the UPDATE alternative starts from the same position.
    boolean r = parseTokens(b, 0, SQL92_READ, SQL92_ONLY);
    if (!r) r = updatability_clause_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // UPDATE (OF column_list)?
  private static boolean updatability_clause_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "updatability_clause_1_1")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    // UPDATE with an optional column list introduced by OF.
    r = consumeToken(b, SQL92_UPDATE);
    r = r && updatability_clause_1_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (OF column_list)?
  private static boolean updatability_clause_1_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "updatability_clause_1_1_1")) return false;
    // The OF part is optional; the helper discards its result.
    updatability_clause_1_1_1_0(b, l + 1);
    return true;
  }

  // OF column_list
  private static boolean updatability_clause_1_1_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "updatability_clause_1_1_1_0")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    // OF followed by a column list, both required for this optional part.
    r = consumeToken(b, SQL92_OF);
    r = r && Sql92GeneratedParser.column_list(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // !<<reservedKeywordCondition>> domain reference
  static boolean user_type(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "user_type")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    // The negative check stops reserved keywords from being read as domain names; only then is a
    // domain reference parsed.
    r = user_type_0(b, l + 1);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_DOMAIN_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // !<<reservedKeywordCondition>>
  private static boolean user_type_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "user_type_0")) return false;
    boolean r;
    // The _NOT_ section makes this a look-ahead that is rolled back instead of consuming input;
    // the result is true only when reservedKeywordCondition fails.
    PsiBuilder.Marker m = enter_section_(b, l, _NOT_);
    r = !reservedKeywordCondition(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // AS query_expression
  public static boolean view_query_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "view_query_clause")) return false;
    // Look-ahead on AS; create_view_statement reports a missing clause through report_error_.
    if (!nextTokenIs(b, SQL92_AS)) return false;
    boolean r, p;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_, SQL92_AS_QUERY_CLAUSE, null);
    // Pinned on AS: a missing or broken query expression is an error inside the clause, which
    // still returns true.
    r = consumeToken(b, SQL92_AS);
    p = r; // pin = 1
    r = r && Sql92DmlParsing.query_expression(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * Adapter passed to type_suffix for the optional character set suffix of character types.
   */
  static final Parser character_set_clause_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return character_set_clause(b, l + 1);
    }
  };
  /**
   * Adapter passed to type_suffix for the required tail of an INTERVAL type.
   */
  static final Parser interval_type_tail_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return interval_type_tail(b, l + 1);
    }
  };
  /**
   * Adapter passed to type_suffix for the optional WITH TIME ZONE suffix of TIME and TIMESTAMP.
   */
  static final Parser type_element_14_2_0_0_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return type_element_14_2_0_0(b, l + 1);
    }
  };


}
