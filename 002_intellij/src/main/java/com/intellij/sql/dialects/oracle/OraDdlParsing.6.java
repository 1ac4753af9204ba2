package com.intellij.sql.dialects.oracle;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.sql.dialects.oracle.OracleElementTypes.Extra;

import static com.intellij.sql.dialects.oracle.OraGeneratedParserUtil.*;
import static com.intellij.sql.dialects.oracle.OraTypes.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_TABLESPACE_REFERENCE;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_USER_REFERENCE;

public class OraDdlParsing {
  // MAXDATAFILES <<number>>
  private static boolean create_controlfile_statement_9_0_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_controlfile_statement_9_0_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_MAXDATAFILES);
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // MAXINSTANCES <<number>>
  private static boolean create_controlfile_statement_9_0_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_controlfile_statement_9_0_4")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_MAXINSTANCES);
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ARCHIVELOG | NOARCHIVELOG
  private static boolean create_controlfile_statement_9_0_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_controlfile_statement_9_0_5")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_ARCHIVELOG);
    if (!r) r = consumeToken(b, ORA_NOARCHIVELOG);
    exit_section_(b, m, null, r);
    return r;
  }

  // [character_set_clause]
  private static boolean create_controlfile_statement_10(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_controlfile_statement_10")) return false;
    // The result is ignored: the clause is optional, so this step always succeeds. It consumes
    // tokens only when a character set clause is present.
    character_set_clause(b , l + 1);
    return true;
  }

  /* ********************************************************** */
  // CREATE [SHARED] [PUBLIC] DATABASE LINK database_link_reference
  //       (CONNECT TO (CURRENT_USER | user_reference identified_by_clause [dblink_authentication])
  //        | dblink_authentication)*
  //       [USING <<string>>]
  public static boolean create_database_link_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_database_link_statement")) return false;
    // Cheap first-token check that avoids opening a marker when the input cannot start this
    // statement.
    if (!nextTokenIs(b, ORA_CREATE)) return false;
    boolean r, p;
    // The statement node is only built on exit when r or p is true. A failure before the pin
    // leaves no node behind.
    Marker m = enter_section_(b, l, _NONE_, ORA_CREATE_DATABASE_LINK_STATEMENT, null);
    r = consumeToken(b, ORA_CREATE);
    r = r && create_database_link_statement_1(b, l + 1);
    r = r && create_database_link_statement_2(b, l + 1);
    r = r && consumeTokens(b, 0, ORA_DATABASE, ORA_LINK);
    r = r && parseReference(b, l + 1, Extra.ORA_DATABASE_LINK_REFERENCE);
    // Pin point: once the link name has been read, the statement counts as matched even if later
    // parts fail. Errors after this are reported inside the statement node instead of rolling the
    // whole CREATE back.
    p = r; // pin = 6
    r = r && report_error_(b, create_database_link_statement_6(b, l + 1));
    // p is checked before r so the USING clause is still tried after an error in the CONNECT loop.
    // That keeps the rest of the statement in the tree after one bad clause.
    r = p && create_database_link_statement_7(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    // Returning r || p means a pinned but broken statement still reports success. The caller then
    // does not try another CREATE alternative on the same tokens.
    return r || p;
  }

  // [SHARED]
  private static boolean create_database_link_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_database_link_statement_1")) return false;
    // Optional keyword: the result is discarded and true is always returned, so SHARED may be
    // absent.
    consumeToken(b, ORA_SHARED);
    return true;
  }

  // [PUBLIC]
  private static boolean create_database_link_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_database_link_statement_2")) return false;
    consumeToken(b, ORA_PUBLIC);
    return true;
  }

  // (CONNECT TO ... | dblink_authentication)*
  private static boolean create_database_link_statement_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_database_link_statement_6")) return false;
    while (true) {
      int c = current_position_(b);
      if (!create_database_link_statement_6_0(b, l + 1)) break;
      // Stops the loop if an iteration consumed no tokens. Without this, an alternative that
      // matches empty input would spin forever at the same position.
      if (!empty_element_parsed_guard_(b, "create_database_link_statement_6", c)) break;
    }
    return true;
  }

  // CONNECT TO ... | dblink_authentication
  private static boolean create_database_link_statement_6_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_database_link_statement_6_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = create_database_link_statement_6_0_0(b, l + 1);
    // dblink_authentication is only tried after CONNECT TO fails. The section marker rolls back
    // any partial CONNECT TO input first.
    if (!r) r = OraDdl2Parsing.dblink_authentication(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // CONNECT TO (CURRENT_USER | user_reference identified_by_clause [dblink_authentication])
  private static boolean create_database_link_statement_6_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_database_link_statement_6_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, ORA_CONNECT, ORA_TO);
    r = r && create_database_link_statement_6_0_0_2(b, l + 1);
    // A null type means no node is built here. The section only rolls back the builder when r is
    // false, so a partial CONNECT TO is undone.
    exit_section_(b, m, null, r);
    return r;
  }

  // CURRENT_USER | <<user_reference>> <<identified_by_clause>> [<<dblink_authentication>>]
  private static boolean create_database_link_statement_6_0_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_database_link_statement_6_0_0_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_CURRENT_USER);
    // CURRENT_USER is tried first. Otherwise a user name must be followed by an
    // identified_by_clause.
    if (!r) r = create_database_link_statement_6_0_0_2_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // <<user_reference>> <<identified_by_clause>> [<<dblink_authentication>>]
  private static boolean create_database_link_statement_6_0_0_2_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_database_link_statement_6_0_0_2_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = parseReference(b, l + 1, SQL_USER_REFERENCE);
    r = r && OraOtherParsing.identified_by_clause(b, l + 1);
    r = r && create_database_link_statement_6_0_0_2_1_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [<<dblink_authentication>>]
  private static boolean create_database_link_statement_6_0_0_2_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_database_link_statement_6_0_0_2_1_2")) return false;
    // Optional trailing authentication: its result is ignored, so the user branch matches with or
    // without it.
    OraDdl2Parsing.dblink_authentication(b, l + 1);
    return true;
  }

  // [USING <<string>>]
  private static boolean create_database_link_statement_7(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_database_link_statement_7")) return false;
    // The USING clause is optional; a missing or malformed one leaves the statement result
    // unchanged.
    create_database_link_statement_7_0(b, l + 1);
    return true;
  }

  // USING <<string>>
  private static boolean create_database_link_statement_7_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_database_link_statement_7_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_USING);
    r = r && parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // CREATE DATABASE [!database_option database_reference] database_option*
  public static boolean create_database_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_database_statement")) return false;
    if (!nextTokenIs(b, ORA_CREATE)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, ORA_CREATE, ORA_DATABASE);
    r = r && create_database_statement_2(b, l + 1);
    r = r && create_database_statement_3(b, l + 1);
    // No pin here, so any failure rolls back to before CREATE. Another CREATE alternative can then
    // try the same tokens.
    exit_section_(b, m, ORA_CREATE_DATABASE_STATEMENT, r);
    return r;
  }

  // [!database_option database_reference]
  private static boolean create_database_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_database_statement_2")) return false;
    create_database_statement_2_0(b, l + 1);
    return true;
  }

  // !database_option database_reference
  private static boolean create_database_statement_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_database_statement_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = create_database_statement_2_0_0(b, l + 1);
    // Reached only when the lookahead saw no database option. The name is then read as a database
    // reference.
    r = r && parseReference(b, l + 1, Extra.ORA_DATABASE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // !<<database_option>>
  private static boolean create_database_statement_2_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_database_statement_2_0_0")) return false;
    boolean r;
    // Negative lookahead: the _NOT_ section never consumes tokens. It only checks that the next
    // tokens do not start a database_option.
    Marker m = enter_section_(b, l, _NOT_);
    // Without this check, an option keyword right after CREATE DATABASE could be taken as the
    // database name. The options loop would then miss it.
    r = !database_option(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // database_option*
  private static boolean create_database_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_database_statement_3")) return false;
    while (true) {
      int c = current_position_(b);
      // Zero options is allowed, so the loop returns true even when nothing matches.
      if (!database_option(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "create_database_statement_3", c)) break;
    }
    return true;
  }

  /* ********************************************************** */
  // CREATE DIMENSION dimension_reference dimension_option*
  public static boolean create_dimension_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_dimension_statement")) return false;
    if (!nextTokenIs(b, ORA_CREATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ORA_CREATE_DIMENSION_STATEMENT, null);
    r = consumeTokens(b, 0, ORA_CREATE, ORA_DIMENSION);
    r = r && parseReference(b, l + 1, Extra.ORA_DIMENSION_REFERENCE);
    // After the dimension name the statement is pinned. A failure in the options loop no longer
    // drops the CREATE DIMENSION node.
    p = r; // pin = 3
    r = r && create_dimension_statement_3(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // dimension_option*
  private static boolean create_dimension_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_dimension_statement_3")) return false;
    while (true) {
      int c = current_position_(b);
      if (!dimension_option(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "create_dimension_statement_3", c)) break;
    }
    return true;
  }

  /* ********************************************************** */
  // CREATE or_replace DIRECTORY directory_reference AS <<string>>
  public static boolean create_directory_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_directory_statement")) return false;
    if (!nextTokenIs(b, ORA_CREATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ORA_CREATE_DIRECTORY_STATEMENT, null);
    r = consumeToken(b, ORA_CREATE);
    r = r && or_replace(b, l + 1);
    r = r && consumeToken(b, ORA_DIRECTORY);
    r = r && parseReference(b, l + 1, Extra.ORA_DIRECTORY_REFERENCE);
    // Pinned after the directory name. A missing AS or path string is reported but keeps the node.
    p = r; // pin = 4
    r = r && report_error_(b, consumeToken(b, ORA_AS));
    // parseString runs even if AS was missing, because p, not r, guards it.
    r = p && parseString(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // CREATE DISKGROUP diskgroup_reference [(HIGH | NORMAL | EXTERNAL) REDUNDANCY] disk_clause_part*
  public static boolean create_diskgroup_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_diskgroup_statement")) return false;
    if (!nextTokenIs(b, ORA_CREATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ORA_CREATE_DISKGROUP_STATEMENT, null);
    r = consumeTokens(b, 0, ORA_CREATE, ORA_DISKGROUP);
    r = r && parseReference(b, l + 1, Extra.ORA_DISKGROUP_REFERENCE);
    // Pinned after the diskgroup name. The REDUNDANCY clause and disk parts are still parsed after
    // an error in either.
    p = r; // pin = 3
    r = r && report_error_(b, create_diskgroup_statement_3(b, l + 1));
    r = p && create_diskgroup_statement_4(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [(HIGH | NORMAL | EXTERNAL) REDUNDANCY]
  private static boolean create_diskgroup_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_diskgroup_statement_3")) return false;
    create_diskgroup_statement_3_0(b, l + 1);
    return true;
  }

  // (HIGH | NORMAL | EXTERNAL) REDUNDANCY
  private static boolean create_diskgroup_statement_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_diskgroup_statement_3_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // A redundancy level must be followed by REDUNDANCY. Otherwise the whole optional part is
    // rolled back.
    r = create_diskgroup_statement_3_0_0(b, l + 1);
    r = r && consumeToken(b, ORA_REDUNDANCY);
    exit_section_(b, m, null, r);
    return r;
  }

  // HIGH | NORMAL | EXTERNAL
  private static boolean create_diskgroup_statement_3_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_diskgroup_statement_3_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_HIGH);
    if (!r) r = consumeToken(b, ORA_NORMAL);
    if (!r) r = consumeToken(b, ORA_EXTERNAL);
    exit_section_(b, m, null, r);
    return r;
  }

  // disk_clause_part*
  private static boolean create_diskgroup_statement_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_diskgroup_statement_4")) return false;
    while (true) {
      int c = current_position_(b);
      if (!disk_clause_part(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "create_diskgroup_statement_4", c)) break;
    }
    return true;
  }

  /* ********************************************************** */
  // CREATE EDITION edition_reference [AS CHILD OF edition_reference]
  public static boolean create_edition_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_edition_statement")) return false;
    if (!nextTokenIs(b, ORA_CREATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ORA_CREATE_EDITION_STATEMENT, null);
    r = consumeTokens(b, 0, ORA_CREATE, ORA_EDITION);
    r = r && parseReference(b, l + 1, Extra.ORA_EDITION_REFERENCE);
    // Pinned after the edition name. The optional AS CHILD OF part cannot fail the statement,
    // since its wrapper always returns true.
    p = r; // pin = 3
    r = r && create_edition_statement_3(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [AS CHILD OF edition_reference]
  private static boolean create_edition_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_edition_statement_3")) return false;
    create_edition_statement_3_0(b, l + 1);
    return true;
  }

  // AS CHILD OF <<nameful name="edition_reference">>
  private static boolean create_edition_statement_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_edition_statement_3_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // All three keywords must match in order before the parent edition name is read.
    r = consumeTokens(b, 0, ORA_AS, ORA_CHILD, ORA_OF);
    r = r && parseReference(b, l + 1, Extra.ORA_EDITION_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // CREATE_FILE_DEST = (NONE | <<string>> | diskgroup_reference)
  static boolean create_file_dest_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_file_dest_clause")) return false;
    if (!nextTokenIs(b, ORA_CREATE_FILE_DEST)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // The 1 passed as pin makes CREATE_FILE_DEST alone commit the clause. A missing '=' or value
    // is then reported as an error instead of failing the clause.
    r = consumeTokens(b, 1, ORA_CREATE_FILE_DEST, ORA_OP_EQ);
    p = r; // pin = 1
    r = r && create_file_dest_clause_2(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // NONE | <<string>> | diskgroup_reference
  private static boolean create_file_dest_clause_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_file_dest_clause_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Alternatives are tried in this order, and the first match wins.
    r = consumeToken(b, ORA_NONE);
    if (!r) r = parseString(b, l + 1);
    if (!r) r = parseReference(b, l + 1, Extra.ORA_DISKGROUP_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // CREATE FLASHBACK ARCHIVE ... flashback_archive_reference
  //   TABLESPACE tablespace_reference ... flashback_archive_retention
  public static boolean create_flashback_archive_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_flashback_archive_statement")) return false;
    if (!nextTokenIs(b, ORA_CREATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ORA_CREATE_FLASHBACK_ARCHIVE_STATEMENT, null);
    r = consumeTokens(b, 0, ORA_CREATE, ORA_FLASHBACK, ORA_ARCHIVE);
    r = r && create_flashback_archive_statement_3(b, l + 1);
    r = r && parseReference(b, l + 1, Extra.ORA_FLASHBACK_ARCHIVE_REFERENCE);
    // Pin point: FLASHBACK ARCHIVE and the archive name have been read. Each later part is still
    // tried, and errors are reported in sequence.
    p = r; // pin = 5
    r = r && report_error_(b, consumeToken(b, ORA_TABLESPACE));
    // Each step is wrapped in report_error_ so a missing part produces an error. Parsing then goes
    // on with the next part because p stays true.
    r = p && report_error_(b, parseReference(b, l + 1, SQL_TABLESPACE_REFERENCE)) && r;
    r = p && report_error_(b, create_flashback_archive_statement_7(b, l + 1)) && r;
    r = p && OraDdl2Parsing.flashback_archive_retention(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

}
