package com.intellij.sql.dialects.db2;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;

import static com.intellij.sql.dialects.SqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.db2.Db2Types.*;

/**
 * Generated parser rules of the DB2 DDL grammar: ALTER BUFFERPOOL, ALTER DATABASE,
 * ALTER DATABASE PARTITION GROUP and ALTER FUNCTION instructions with their helper sub-rules.
 */
public class Db2Ddl2Parsing {
  // (IMMEDIATE | DEFERRED)? (DBPARTITIONNUM <<number>>)? SIZE (<<number>> | (<<number>>)? AUTOMATIC)
  private static boolean alter_bufferpool_instruction_0(PsiBuilder b, int l) {
    // Each nested call passes l + 1; the guard stops parsing once nesting grows too deep.
    if (!recursion_guard_(b, l, "alter_bufferpool_instruction_0")) return false;
    boolean r;
    // On failure exit_section_ rolls the marker back, so a partly matched sequence leaves the
    // builder where it started.
    Marker m = enter_section_(b);
    r = alter_bufferpool_instruction_0_0(b, l + 1);
    r = r && alter_bufferpool_instruction_0_1(b, l + 1);
    r = r && consumeToken(b, DB2_SIZE);
    r = r && alter_bufferpool_instruction_0_3(b, l + 1);
    // r false drops the marker and restores the position; r true keeps the consumed tokens without
    // adding a node.
    exit_section_(b, m, null, r);
    return r;
  }

  // ((IMMEDIATE | DEFERRED))?
  private static boolean alter_bufferpool_instruction_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_bufferpool_instruction_0_0")) return false;
    // Optional element: the result is ignored and the rule always succeeds.
    Db2DdlParsing.immediate_deferred(b, l + 1);
    return true;
  }

  // (DBPARTITIONNUM <<number>>)?
  private static boolean alter_bufferpool_instruction_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_bufferpool_instruction_0_1")) return false;
    alter_bufferpool_instruction_0_1_0(b, l + 1);
    return true;
  }

  // DBPARTITIONNUM <<number>>
  private static boolean alter_bufferpool_instruction_0_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_bufferpool_instruction_0_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_DBPARTITIONNUM);
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // <<number>> | (<<number>>)? AUTOMATIC
  private static boolean alter_bufferpool_instruction_0_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_bufferpool_instruction_0_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = parseNumber(b, l + 1);
    if (!r) r = alter_bufferpool_instruction_0_3_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (<<number>>)? AUTOMATIC
  private static boolean alter_bufferpool_instruction_0_3_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_bufferpool_instruction_0_3_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = alter_bufferpool_instruction_0_3_1_0(b, l + 1);
    r = r && consumeToken(b, DB2_AUTOMATIC);
    exit_section_(b, m, null, r);
    return r;
  }

  // (<<number>>)?
  private static boolean alter_bufferpool_instruction_0_3_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_bufferpool_instruction_0_3_1_0")) return false;
    parseNumber(b, l + 1);
    return true;
  }

  // (ADD DATABASE PARTITION GROUP <reference>)
  private static boolean alter_bufferpool_instruction_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_bufferpool_instruction_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // With pin 0 all four keywords must match in order or the whole sequence fails.
    r = consumeTokens(b, 0, DB2_ADD, DB2_DATABASE, DB2_PARTITION, DB2_GROUP);
    r = r && parseReference(b, l + 1, Db2ElementTypes.Extra.DB2_DB_PARTITION_GROUP_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // NUMBLOCKPAGES <<number>> (BLOCKSIZE <<number>>)?
  private static boolean alter_bufferpool_instruction_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_bufferpool_instruction_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_NUMBLOCKPAGES);
    r = r && parseNumber(b, l + 1);
    r = r && alter_bufferpool_instruction_2_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (BLOCKSIZE <<number>>)?
  private static boolean alter_bufferpool_instruction_2_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_bufferpool_instruction_2_2")) return false;
    alter_bufferpool_instruction_2_2_0(b, l + 1);
    return true;
  }

  // BLOCKSIZE <<number>>
  private static boolean alter_bufferpool_instruction_2_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_bufferpool_instruction_2_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_BLOCKSIZE);
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // BLOCKSIZE <<number>>
  private static boolean alter_bufferpool_instruction_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_bufferpool_instruction_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_BLOCKSIZE);
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * <pre>
   * ALTER BUFFERPOOL bufferpool_reference alter_bufferpool_instruction
   * </pre>
   */
  public static boolean alter_bufferpool_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_bufferpool_statement")) return false;
    // Fast rejection before opening the typed marker, which is needed only when the next token is
    // ALTER.
    if (!nextTokenIs(b, DB2_ALTER)) return false;
    boolean r, p;
    // The marker becomes a DB2_ALTER_BUFFERPOOL_STATEMENT node on exit if the rule matched or was
    // pinned.
    Marker m = enter_section_(b, l, _NONE_, DB2_ALTER_BUFFERPOOL_STATEMENT, null);
    r = consumeTokens(b, 2, DB2_ALTER, DB2_BUFFERPOOL);
    p = r;
    // p already holds whether the keywords matched; a failed reference is reported but does not
    // clear p.
    r = r && report_error_(b, parseReference(b, l + 1, Db2ElementTypes.Extra.DB2_BUFFERPOOL_REFERENCE));
    // Once pinned, the instruction is still attempted after a failed reference because r is tested
    // last; the statement node then keeps both the error and whatever instruction text did parse.
    r = p && alter_bufferpool_instruction(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    // Returns true whenever the leading keywords matched, even if later parts failed, so the
    // caller treats the text as this statement rather than trying another alternative.
    return r || p;
  }

  /**
   * ((ADD|DROP) STORAGE ON database_file_path_list)
   */
  static boolean alter_database_instruction(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_database_instruction")) return false;
    // Cheap check on the next token before any marker is opened; every instruction starts with ADD
    // or DROP.
    if (!nextTokenIs(b, "", DB2_ADD, DB2_DROP)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = alter_database_instruction_0(b, l + 1);
    r = r && consumeTokens(b, 0, DB2_STORAGE, DB2_ON);
    // The storage paths are parsed as a list of strings.
    r = r && string_list(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ADD | DROP
  private static boolean alter_database_instruction_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_database_instruction_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_ADD);
    if (!r) r = consumeToken(b, DB2_DROP);
    exit_section_(b, m, null, r);
    return r;
  }

  // ADD (DBPARTITIONNUM | DBPARTITIONNUMS) db_partitions_clause db_partition_options
  //  | DROP (DBPARTITIONNUM | DBPARTITIONNUMS) db_partitions_clause
  static boolean alter_database_partition_group_instruction(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_database_partition_group_instruction")) return false;
    // Both alternatives start with ADD or DROP, so anything else fails without opening a section.
    if (!nextTokenIs(b, "", DB2_ADD, DB2_DROP)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = alter_database_partition_group_instruction_0(b, l + 1);
    // The ADD branch rolls back on failure, so the DROP branch starts from the same token.
    if (!r) r = alter_database_partition_group_instruction_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ADD (DBPARTITIONNUM | DBPARTITIONNUMS) db_partitions_clause db_partition_options
  private static boolean alter_database_partition_group_instruction_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_database_partition_group_instruction_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_ADD);
    r = r && alter_database_partition_group_instruction_0_1(b, l + 1);
    r = r && db_partitions_clause(b, l + 1);
    r = r && alter_database_partition_group_instruction_0_3(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // DBPARTITIONNUMS | DBPARTITIONNUM
  private static boolean alter_database_partition_group_instruction_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_database_partition_group_instruction_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_DBPARTITIONNUMS);
    if (!r) r = consumeToken(b, DB2_DBPARTITIONNUM);
    exit_section_(b, m, null, r);
    return r;
  }

  // db_partition_options?
  private static boolean alter_database_partition_group_instruction_0_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_database_partition_group_instruction_0_3")) return false;
    db_partition_options(b, l + 1);
    return true;
  }

  // DROP (DBPARTITIONNUM | DBPARTITIONNUMS) db_partitions_clause
  private static boolean alter_database_partition_group_instruction_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_database_partition_group_instruction_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_DROP);
    r = r && alter_database_partition_group_instruction_1_1(b, l + 1);
    r = r && db_partitions_clause(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // DBPARTITIONNUMS | DBPARTITIONNUM
  private static boolean alter_database_partition_group_instruction_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_database_partition_group_instruction_1_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_DBPARTITIONNUMS);
    if (!r) r = consumeToken(b, DB2_DBPARTITIONNUM);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * <pre>
   * ALTER DATABASE PARTITION GROUP db_partition_group_reference alter_database_partition_group_instruction*
   * </pre>
   */
  public static boolean alter_database_partition_group_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_database_partition_group_statement")) return false;
    if (!nextTokenIs(b, DB2_ALTER)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, DB2_ALTER_DATABASE_PARTITION_GROUP_STATEMENT, null);
    r = consumeToken(b, DB2_ALTER);
    r = r && alter_database_partition_group_statement_1(b, l + 1);
    // The pin sits after ALTER DATABASE PARTITION: from here a missing GROUP, reference or
    // instruction is reported inside this node instead of failing the statement.
    p = r; // pin = 2
    r = r && report_error_(b, consumeToken(b, DB2_GROUP));
    // Runs even when GROUP was missing, because p, not r, gates the call and r is combined last.
    r = p && report_error_(b, parseReference(b, l + 1, Db2ElementTypes.Extra.DB2_DB_PARTITION_GROUP_REFERENCE)) && r;
    r = p && alter_database_partition_group_statement_4(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // DATABASE PARTITION
  private static boolean alter_database_partition_group_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_database_partition_group_statement_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, DB2_DATABASE, DB2_PARTITION);
    exit_section_(b, m, null, r);
    return r;
  }

  // alter_database_partition_group_instruction*
  private static boolean alter_database_partition_group_statement_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_database_partition_group_statement_4")) return false;
    while (true) {
      int p = current_position_(b);
      // Zero instructions are accepted: the loop simply ends and the method still returns true.
      if (!alter_database_partition_group_instruction(b, l + 1)) break;
      // Guards against an instruction that succeeds on empty input looping forever.
      if (!empty_element_parsed_guard_(b, "alter_database_partition_group_statement_4", p)) break;
    }
    return true;
  }

  /**
   * <pre>
   * ALTER DATABASE database_reference? alter_database_instruction+
   * </pre>
   */
  public static boolean alter_database_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_database_statement")) return false;
    if (!nextTokenIs(b, DB2_ALTER)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, DB2_ALTER_DATABASE_STATEMENT, null);
    r = consumeTokens(b, 2, DB2_ALTER, DB2_DATABASE);
    p = r;
    // The optional database name can never fail, so report_error_ here only matters if that
    // sub-rule changes.
    r = r && report_error_(b, alter_database_statement_2(b, l + 1));
    r = p && alter_database_statement_3(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (!(ADD | DROP) database_reference)?
  private static boolean alter_database_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_database_statement_2")) return false;
    alter_database_statement_2_0(b, l + 1);
    return true;
  }

  // !(ADD | DROP) database_reference
  private static boolean alter_database_statement_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_database_statement_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The negative lookahead keeps the optional database name from swallowing the ADD or DROP that
    // starts the first instruction, as in "ALTER DATABASE ADD STORAGE ON ...".
    r = alter_database_statement_2_0_0(b, l + 1);
    r = r && parseReference(b, l + 1, Db2ElementTypes.Extra.DB2_DATABASE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // !(ADD | DROP)
  private static boolean alter_database_statement_2_0_0(final PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_database_statement_2_0_0")) return false;
    // A _NOT_ section succeeds only when the inner match fails and rolls back whatever the inner
    // match consumed, so the lookahead never advances the builder.
    Marker m = enter_section_(b, l, _NOT_);
    boolean r = !alter_database_statement_2_0_0_0(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // ADD | DROP
  private static boolean alter_database_statement_2_0_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_database_statement_2_0_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_ADD);
    if (!r) r = consumeToken(b, DB2_DROP);
    exit_section_(b, m, null, r);
    return r;
  }

  // alter_database_instruction+
  private static boolean alter_database_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_database_statement_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The first instruction is mandatory; if it fails, the loop is skipped and the section rolls
    // back with false.
    r = alter_database_instruction(b, l + 1);
    // Tracks the position after each successful instruction so the guard can detect an iteration
    // that consumed nothing.
    int p = current_position_(b);
    while (r) {
      if (!alter_database_instruction(b, l + 1)) break;
      // Stops the loop when an instruction matched without advancing, which would otherwise repeat
      // forever at the same token.
      if (!empty_element_parsed_guard_(b, "alter_database_statement_3", p)) break;
      p = current_position_(b);
    }
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * (EXTERNAL NAME (string | identifier))
   * | ((NOT)? (FENCED | THREADSAFE))
   */
  static boolean alter_function_instruction(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_function_instruction")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = alter_function_instruction_0(b, l + 1);
    // The two alternatives start with different tokens, EXTERNAL versus NOT, FENCED or THREADSAFE.
    if (!r) r = alter_function_instruction_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // EXTERNAL NAME (string | identifier)
  private static boolean alter_function_instruction_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_function_instruction_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, DB2_EXTERNAL, DB2_NAME);
    r = r && alter_function_instruction_0_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // string | identifier
  private static boolean alter_function_instruction_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_function_instruction_0_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // A string literal is tried before an identifier; the first that matches wins.
    r = parseString(b, l + 1);
    if (!r) r = parseIdentifier(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (NOT)? (FENCED | THREADSAFE)
  private static boolean alter_function_instruction_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_function_instruction_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // If NOT is present but no FENCED or THREADSAFE follows, this section fails and rolls back the
    // NOT.
    r = alter_function_instruction_1_0(b, l + 1);
    r = r && alter_function_instruction_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (NOT)?
  private static boolean alter_function_instruction_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_function_instruction_1_0")) return false;
    // Optional NOT: the result is ignored, so the following keyword decides success.
    consumeToken(b, DB2_NOT);
    return true;
  }

  // FENCED | THREADSAFE
  private static boolean alter_function_instruction_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_function_instruction_1_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_FENCED);
    if (!r) r = consumeToken(b, DB2_THREADSAFE);
    exit_section_(b, m, null, r);
    return r;
  }

}
