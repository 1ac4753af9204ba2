package com.intellij.sql.dialects.oracle;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.sql.psi.SqlCompositeElementTypes;

public class OraDdlParsing {
  /**
   * Each Parser wrapper lets a rule be passed to a list helper such as p_list, comma_list or
   * event_list. It holds no state, so one shared instance serves every call. It goes one nesting
   * level deeper before delegating.
   */
  static final GeneratedParserUtilBase.Parser database_event_list_0_0_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return database_event_clause(b, l + 1);
    }
  };
  static final GeneratedParserUtilBase.Parser datafile_tempfile_spec_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return datafile_tempfile_spec(b, l + 1);
    }
  };
  static final GeneratedParserUtilBase.Parser view_element_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return view_element(b, l + 1);
    }
  };

  // p_list(view_element) | xmltype_view_clause | object_view_clause
  private static boolean create_view_statement_6_0(PsiBuilder b, int l) {
      // Returns false without consuming anything when nesting level l is too deep. Every rule
      // below starts with this check before touching the builder.
      if (!OraGeneratedParserUtil.recursion_guard_(b, l, "create_view_statement_6_0")) return false;
      Marker m = OraGeneratedParserUtil.enter_section_(b);
      // Alternatives are ordered: the first that succeeds wins and the rest are skipped, so
      // p_list(view_element) takes precedence over both view clauses.
      boolean r = OraGeneratedParser.p_list(b, l + 1, view_element_parser_);
      if (!r) r = xmltype_view_clause(b, l + 1);
      if (!r) r = object_view_clause(b, l + 1);
      OraGeneratedParserUtil.exit_section_(b, m, null, r);
      return r;
  }

  // bequeath_clause?
  private static boolean create_view_statement_7(PsiBuilder b, int l) {
      if (!OraGeneratedParserUtil.recursion_guard_(b, l, "create_view_statement_7")) return false;
      // Optional part: the inner rule's result is ignored, and success is reported even when
      // nothing was consumed.
      bequeath_clause(b, l + 1);
      return true;
  }

  // subquery_constraint_definition?
  private static boolean create_view_statement_9(PsiBuilder b, int l) {
      if (!OraGeneratedParserUtil.recursion_guard_(b, l, "create_view_statement_9")) return false;
      OraDmlParsing.subquery_constraint_definition(b, l + 1);
      return true;
  }

  // ON table_column_list
  public static boolean create_zonemap_on_table_clause(PsiBuilder b, int l) {
      if (!OraGeneratedParserUtil.recursion_guard_(b, l, "create_zonemap_on_table_clause")) return false;
      // Cheap lookahead that rejects before a marker is opened. It must agree with the first token
      // consumed below.
      if (!OraGeneratedParserUtil.nextTokenIs(b, OraTypes.ORA_ON)) return false;
      boolean r, p;
      // The node built here is ORA_ON_TARGET_CLAUSE, not a zonemap-specific type.
      Marker m = OraGeneratedParserUtil.enter_section_(b, l, GeneratedParserUtilBase._NONE_, OraTypes.ORA_ON_TARGET_CLAUSE, null);
      r = OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_ON);
      // Pinned at ON: once ON is consumed, the method returns true even if table_column_list
      // fails, and the error is recorded instead of rolled back. Because of this,
      // create_zonemap_statement_8 never falls through to view_query_clause after an ON.
      p = r; // pin = 1
      r = r && OraGeneratedParser.table_column_list(b, l + 1);
      OraGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
      return r || p;
  }

  /*
  create_zonemap_statement
  : CREATE MATERIALIZED ZONEMAP zonemap_reference
    column_p_list?
    zonemap_attribute*
    zonemap_refresh_clause?
    ((ENABLE | DISABLE) PRUNING)?
    (create_zonemap_on_table_clause | view_query_clause)
  ;
  */
  public static boolean create_zonemap_statement(PsiBuilder b, int l) {
      if (!OraGeneratedParserUtil.recursion_guard_(b, l, "create_zonemap_statement")) return false;
      if (!OraGeneratedParserUtil.nextTokenIs(b, OraTypes.ORA_CREATE)) return false;
      boolean r, p;
      Marker m = OraGeneratedParserUtil.enter_section_(b, l, GeneratedParserUtilBase._NONE_, OraTypes.ORA_CREATE_ZONEMAP_STATEMENT, null);
      // CREATE MATERIALIZED ZONEMAP must match in full. With pin 0, a partial match just fails and
      // the section is rolled back.
      r = OraGeneratedParserUtil.consumeTokens(b, 0, OraTypes.ORA_CREATE, OraTypes.ORA_MATERIALIZED, OraTypes.ORA_ZONEMAP);
      r = r && OraGeneratedParserUtil.parseReference(b, l + 1, OracleElementTypes.Extra.ORA_ZONEMAP_REFERENCE);
      // The pin is set only after the zonemap reference. A CREATE of anything else fails before
      // this point and leaves its tokens for other statement rules.
      p = r; // pin = 4
      // r still equals p here, so "r &&" and "p &&" behave the same on this line.
      r = r && OraGeneratedParserUtil.report_error_(b, create_zonemap_statement_4(b, l + 1));
      // The call sits before "&& r", so each later part is still parsed after an earlier one
      // failed. report_error_ records the failure so parsing carries on through the rest of the
      // statement.
      r = p && OraGeneratedParserUtil.report_error_(b, create_zonemap_statement_5(b, l + 1)) && r;
      r = p && OraGeneratedParserUtil.report_error_(b, create_zonemap_statement_6(b, l + 1)) && r;
      r = p && OraGeneratedParserUtil.report_error_(b, create_zonemap_statement_7(b, l + 1)) && r;
      // The closing alternative is required. Its failure makes r false, but the pinned statement
      // still returns true and keeps its node.
      r = p && create_zonemap_statement_8(b, l + 1) && r;
      OraGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
      return r || p;
  }

  // column_p_list?
  private static boolean create_zonemap_statement_4(PsiBuilder b, int l) {
      if (!OraGeneratedParserUtil.recursion_guard_(b, l, "create_zonemap_statement_4")) return false;
      OraGeneratedParser.column_p_list(b, l + 1);
      return true;
  }

  // zonemap_attribute*
  private static boolean create_zonemap_statement_5(PsiBuilder b, int l) {
      if (!OraGeneratedParserUtil.recursion_guard_(b, l, "create_zonemap_statement_5")) return false;
      // c is the position before each iteration. The guard stops the loop when zonemap_attribute
      // succeeds without advancing, which would otherwise repeat forever.
      int c = OraGeneratedParserUtil.current_position_(b);
      while (true) {
          if (!zonemap_attribute(b, l + 1)) break;
          if (!OraGeneratedParserUtil.empty_element_parsed_guard_(b, "create_zonemap_statement_5", c)) break;
          c = OraGeneratedParserUtil.current_position_(b);
      }
      return true;
  }

  // zonemap_refresh_clause?
  private static boolean create_zonemap_statement_6(PsiBuilder b, int l) {
      if (!OraGeneratedParserUtil.recursion_guard_(b, l, "create_zonemap_statement_6")) return false;
      zonemap_refresh_clause(b, l + 1);
      return true;
  }

  // ((ENABLE | DISABLE) PRUNING)?
  private static boolean create_zonemap_statement_7(PsiBuilder b, int l) {
      if (!OraGeneratedParserUtil.recursion_guard_(b, l, "create_zonemap_statement_7")) return false;
      create_zonemap_statement_7_0(b, l + 1);
      return true;
  }

  // (ENABLE | DISABLE) PRUNING
  private static boolean create_zonemap_statement_7_0(PsiBuilder b, int l) {
      if (!OraGeneratedParserUtil.recursion_guard_(b, l, "create_zonemap_statement_7_0")) return false;
      boolean r;
      // Plain section without a node type. On failure, for example ENABLE without PRUNING, the
      // builder is rolled back to the marker so no tokens stay consumed.
      Marker m = OraGeneratedParserUtil.enter_section_(b);
      r = create_zonemap_statement_7_0_0(b, l + 1);
      r = r && OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_PRUNING);
      OraGeneratedParserUtil.exit_section_(b, m, null, r);
      return r;
  }

  // ENABLE | DISABLE
  private static boolean create_zonemap_statement_7_0_0(PsiBuilder b, int l) {
      if (!OraGeneratedParserUtil.recursion_guard_(b, l, "create_zonemap_statement_7_0_0")) return false;
      boolean r;
      Marker m = OraGeneratedParserUtil.enter_section_(b);
      r = OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_ENABLE);
      if (!r) r = OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_DISABLE);
      OraGeneratedParserUtil.exit_section_(b, m, null, r);
      return r;
  }

  // create_zonemap_on_table_clause | view_query_clause
  private static boolean create_zonemap_statement_8(PsiBuilder b, int l) {
      if (!OraGeneratedParserUtil.recursion_guard_(b, l, "create_zonemap_statement_8")) return false;
      boolean r;
      Marker m = OraGeneratedParserUtil.enter_section_(b);
      r = create_zonemap_on_table_clause(b, l + 1);
      if (!r) r = view_query_clause(b, l + 1);
      OraGeneratedParserUtil.exit_section_(b, m, null, r);
      return r;
  }

  /*
  database_event_clause
  : (STARTUP | LOGON | DB_ROLE_CHANGE | SERVERERROR)
  | (SHUTDOWN | LOGOFF)
  ;
  */
  public static boolean database_event_clause(PsiBuilder b, int l) {
      if (!OraGeneratedParserUtil.recursion_guard_(b, l, "database_event_clause")) return false;
      boolean r;
      // Unpinned, with a display name. When no event keyword matches, the rule fails and this text
      // describes the expected element in the error.
      Marker m = OraGeneratedParserUtil.enter_section_(b, l, GeneratedParserUtilBase._NONE_, OraTypes.ORA_TRIGGER_EVENT_CLAUSE, "<database event clause>");
      r = database_event_clause_0(b, l + 1);
      if (!r) r = database_event_clause_1(b, l + 1);
      OraGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
      return r;
  }

  // STARTUP
  //   | LOGON
  //   | DB_ROLE_CHANGE
  //   | SERVERERROR
  private static boolean database_event_clause_0(PsiBuilder b, int l) {
      if (!OraGeneratedParserUtil.recursion_guard_(b, l, "database_event_clause_0")) return false;
      boolean r;
      Marker m = OraGeneratedParserUtil.enter_section_(b);
      r = OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_STARTUP);
      if (!r) r = OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_LOGON);
      if (!r) r = OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_DB_ROLE_CHANGE);
      if (!r) r = OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_SERVERERROR);
      OraGeneratedParserUtil.exit_section_(b, m, null, r);
      return r;
  }

  // SHUTDOWN
  //   | LOGOFF
  private static boolean database_event_clause_1(PsiBuilder b, int l) {
      if (!OraGeneratedParserUtil.recursion_guard_(b, l, "database_event_clause_1")) return false;
      boolean r;
      Marker m = OraGeneratedParserUtil.enter_section_(b);
      r = OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_SHUTDOWN);
      if (!r) r = OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_LOGOFF);
      OraGeneratedParserUtil.exit_section_(b, m, null, r);
      return r;
  }

  // event_list(database_event_clause)
  static boolean database_event_list(PsiBuilder b, int l) {
      // No recursion guard of its own. event_list is entered one level deeper and calls
      // database_event_clause through the shared wrapper for each item.
      return event_list(b, l + 1, database_event_list_0_0_parser_);
  }

  /*
  database_logging_clauses
  : logfile_clause
  | MAXLOGFILES number
  | MAXLOGMEMBERS number
  | MAXLOGHISTORY number
  | ARCHIVELOG
  | NOARCHIVELOG
  | FORCE LOGGING
  ;
  */
  static boolean database_logging_clauses(PsiBuilder b, int l) {
      if (!OraGeneratedParserUtil.recursion_guard_(b, l, "database_logging_clauses")) return false;
      boolean r;
      Marker m = OraGeneratedParserUtil.enter_section_(b);
      // logfile_clause is tried first. The keyword alternatives below all begin with distinct
      // tokens, so their relative order does not change which one matches.
      r = logfile_clause(b, l + 1);
      if (!r) r = database_logging_clauses_1(b, l + 1);
      if (!r) r = database_logging_clauses_2(b, l + 1);
      if (!r) r = database_logging_clauses_3(b, l + 1);
      if (!r) r = OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_ARCHIVELOG);
      if (!r) r = OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_NOARCHIVELOG);
      // FORCE alone is not accepted; both tokens must follow in order.
      if (!r) r = OraGeneratedParserUtil.parseTokens(b, 0, OraTypes.ORA_FORCE, OraTypes.ORA_LOGGING);
      OraGeneratedParserUtil.exit_section_(b, m, null, r);
      return r;
  }

  // MAXLOGFILES number
  private static boolean database_logging_clauses_1(PsiBuilder b, int l) {
      if (!OraGeneratedParserUtil.recursion_guard_(b, l, "database_logging_clauses_1")) return false;
      boolean r;
      Marker m = OraGeneratedParserUtil.enter_section_(b);
      r = OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_MAXLOGFILES);
      r = r && OraGeneratedParserUtil.parseNumber(b, l + 1);
      OraGeneratedParserUtil.exit_section_(b, m, null, r);
      return r;
  }

  // MAXLOGMEMBERS number
  private static boolean database_logging_clauses_2(PsiBuilder b, int l) {
      if (!OraGeneratedParserUtil.recursion_guard_(b, l, "database_logging_clauses_2")) return false;
      boolean r;
      Marker m = OraGeneratedParserUtil.enter_section_(b);
      r = OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_MAXLOGMEMBERS);
      r = r && OraGeneratedParserUtil.parseNumber(b, l + 1);
      OraGeneratedParserUtil.exit_section_(b, m, null, r);
      return r;
  }

  // MAXLOGHISTORY number
  private static boolean database_logging_clauses_3(PsiBuilder b, int l) {
      if (!OraGeneratedParserUtil.recursion_guard_(b, l, "database_logging_clauses_3")) return false;
      boolean r;
      Marker m = OraGeneratedParserUtil.enter_section_(b);
      r = OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_MAXLOGHISTORY);
      r = r && OraGeneratedParserUtil.parseNumber(b, l + 1);
      OraGeneratedParserUtil.exit_section_(b, m, null, r);
      return r;
  }

  /*
  database_option
  : USER (SYSTEM | SYS) identified_by_clause
  | CONTROLFILE REUSE
  | MAXDATAFILES number
  | MAXINSTANCES number
  | CHARACTER SET charset_ref
  | NATIONAL CHARACTER SET charset_ref
  | set_default_tablespace_type_clause
  | database_logging_clauses
  | tablespace_clauses
  | set_time_zone_clause
  | (BIGFILE | SMALLFILE)? USER_DATA TABLESPACE tablespace_reference DATAFILE comma_list(datafile_tempfile_spec)
  | enable_pluggable_database
  ;
  */
  static boolean database_option(PsiBuilder b, int l) {
      if (!OraGeneratedParserUtil.recursion_guard_(b, l, "database_option")) return false;
      boolean r;
      Marker m = OraGeneratedParserUtil.enter_section_(b);
      r = database_option_0(b, l + 1);
      if (!r) r = OraGeneratedParserUtil.parseTokens(b, 0, OraTypes.ORA_CONTROLFILE, OraTypes.ORA_REUSE);
      if (!r) r = database_option_2(b, l + 1);
      if (!r) r = database_option_3(b, l + 1);
      // CHARACTER SET and NATIONAL CHARACTER SET start with different tokens, so database_option_4
      // never takes input meant for database_option_5.
      if (!r) r = database_option_4(b, l + 1);
      if (!r) r = database_option_5(b, l + 1);
      if (!r) r = OraDdl2Parsing.set_default_tablespace_type_clause(b, l + 1);
      if (!r) r = database_logging_clauses(b, l + 1);
      if (!r) r = tablespace_clauses(b, l + 1);
      if (!r) r = set_time_zone_clause(b, l + 1);
      if (!r) r = database_option_10(b, l + 1);
      if (!r) r = enable_pluggable_database(b, l + 1);
      OraGeneratedParserUtil.exit_section_(b, m, null, r);
      return r;
  }

  // USER (SYSTEM | SYS) identified_by_clause
  private static boolean database_option_0(PsiBuilder b, int l) {
      if (!OraGeneratedParserUtil.recursion_guard_(b, l, "database_option_0")) return false;
      boolean r;
      Marker m = OraGeneratedParserUtil.enter_section_(b);
      r = OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_USER);
      // If USER is followed by neither SYSTEM nor SYS, the section rolls USER back so later
      // alternatives see it again.
      r = r && database_option_0_1(b, l + 1);
      r = r && OraOtherParsing.identified_by_clause(b, l + 1);
      OraGeneratedParserUtil.exit_section_(b, m, null, r);
      return r;
  }

  // SYSTEM | SYS
  private static boolean database_option_0_1(PsiBuilder b, int l) {
      if (!OraGeneratedParserUtil.recursion_guard_(b, l, "database_option_0_1")) return false;
      boolean r;
      Marker m = OraGeneratedParserUtil.enter_section_(b);
      r = OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_SYSTEM);
      if (!r) r = OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_SYS);
      OraGeneratedParserUtil.exit_section_(b, m, null, r);
      return r;
  }

  // MAXDATAFILES number
  private static boolean database_option_2(PsiBuilder b, int l) {
      if (!OraGeneratedParserUtil.recursion_guard_(b, l, "database_option_2")) return false;
      boolean r;
      Marker m = OraGeneratedParserUtil.enter_section_(b);
      r = OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_MAXDATAFILES);
      r = r && OraGeneratedParserUtil.parseNumber(b, l + 1);
      OraGeneratedParserUtil.exit_section_(b, m, null, r);
      return r;
  }

  // MAXINSTANCES number
  private static boolean database_option_3(PsiBuilder b, int l) {
      if (!OraGeneratedParserUtil.recursion_guard_(b, l, "database_option_3")) return false;
      boolean r;
      Marker m = OraGeneratedParserUtil.enter_section_(b);
      r = OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_MAXINSTANCES);
      r = r && OraGeneratedParserUtil.parseNumber(b, l + 1);
      OraGeneratedParserUtil.exit_section_(b, m, null, r);
      return r;
  }

  // CHARACTER SET charset_ref
  private static boolean database_option_4(PsiBuilder b, int l) {
      if (!OraGeneratedParserUtil.recursion_guard_(b, l, "database_option_4")) return false;
      boolean r;
      Marker m = OraGeneratedParserUtil.enter_section_(b);
      r = OraGeneratedParserUtil.consumeTokens(b, 0, OraTypes.ORA_CHARACTER, OraTypes.ORA_SET);
      r = r && OraGeneratedParser.charset_ref(b, l + 1);
      OraGeneratedParserUtil.exit_section_(b, m, null, r);
      return r;
  }

  // NATIONAL CHARACTER SET charset_ref
  private static boolean database_option_5(PsiBuilder b, int l) {
      if (!OraGeneratedParserUtil.recursion_guard_(b, l, "database_option_5")) return false;
      boolean r;
      Marker m = OraGeneratedParserUtil.enter_section_(b);
      r = OraGeneratedParserUtil.consumeTokens(b, 0, OraTypes.ORA_NATIONAL, OraTypes.ORA_CHARACTER, OraTypes.ORA_SET);
      r = r && OraGeneratedParser.charset_ref(b, l + 1);
      OraGeneratedParserUtil.exit_section_(b, m, null, r);
      return r;
  }

  // [BIGFILE|SMALLFILE] USER_DATA TABLESPACE tablespace_reference DATAFILE comma_list(datafile_tempfile_spec)
  private static boolean database_option_10(PsiBuilder b, int l) {
      if (!OraGeneratedParserUtil.recursion_guard_(b, l, "database_option_10")) return false;
      boolean r;
      Marker m = OraGeneratedParserUtil.enter_section_(b);
      // Always succeeds because the size prefix is optional, so the real check starts at
      // USER_DATA.
      r = database_option_10_0(b, l + 1);
      r = r && OraGeneratedParserUtil.consumeTokens(b, 0, OraTypes.ORA_USER_DATA, OraTypes.ORA_TABLESPACE);
      r = r && OraGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLESPACE_REFERENCE);
      r = r && OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_DATAFILE);
      r = r && OraGeneratedParser.comma_list(b, l + 1, datafile_tempfile_spec_parser_);
      OraGeneratedParserUtil.exit_section_(b, m, null, r);
      return r;
  }

  // [BIGFILE|SMALLFILE]
  private static boolean database_option_10_0(PsiBuilder b, int l) {
      if (!OraGeneratedParserUtil.recursion_guard_(b, l, "database_option_10_0")) return false;
      database_option_10_0_0(b, l + 1);
      return true;
  }

  // BIGFILE | SMALLFILE
  private static boolean database_option_10_0_0(PsiBuilder b, int l) {
      if (!OraGeneratedParserUtil.recursion_guard_(b, l, "database_option_10_0_0")) return false;
      boolean r;
      Marker m = OraGeneratedParserUtil.enter_section_(b);
      r = OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_BIGFILE);
      if (!r) r = OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_SMALLFILE);
      OraGeneratedParserUtil.exit_section_(b, m, null, r);
      return r;
  }

  /*
  datafile_spec_clause
  : DATAFILE datafile_spec_list
  ;
  */
  static boolean datafile_spec_clause(PsiBuilder b, int l) {
      if (!OraGeneratedParserUtil.recursion_guard_(b, l, "datafile_spec_clause")) return false;
      if (!OraGeneratedParserUtil.nextTokenIs(b, OraTypes.ORA_DATAFILE)) return false;
      boolean r, p;
      // _NONE_ with no element type: this rule adds no node of its own, only the pin and error
      // handling.
      Marker m = OraGeneratedParserUtil.enter_section_(b, l, GeneratedParserUtilBase._NONE_);
      r = OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_DATAFILE);
      // After DATAFILE the rule returns true even when the spec list is absent or malformed; the
      // error is reported in place.
      p = r; // pin = 1
      r = r && datafile_spec_list(b, l + 1);
      OraGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
      return r || p;
  }

  /**
   * Same list as the one in database_option_10, shared through datafile_tempfile_spec_parser_.
   */
  static boolean datafile_spec_list(PsiBuilder b, int l) {
      return OraGeneratedParser.comma_list(b, l + 1, datafile_tempfile_spec_parser_);
  }

  /*
  datafile_tempfile_spec
  : (string)?
    (SIZE size_with_measure)? (REUSE)? followed by datafile_tempfile_spec_3
  ;
  */
  static boolean datafile_tempfile_spec(PsiBuilder b, int l) {
      if (!OraGeneratedParserUtil.recursion_guard_(b, l, "datafile_tempfile_spec")) return false;
      boolean r;
      Marker m = OraGeneratedParserUtil.enter_section_(b);
      // The first three parts are optional and return true unless the recursion guard trips, so
      // the outcome rests on datafile_tempfile_spec_3.
      r = datafile_tempfile_spec_0(b, l + 1);
      r = r && datafile_tempfile_spec_1(b, l + 1);
      r = r && datafile_tempfile_spec_2(b, l + 1);
      r = r && datafile_tempfile_spec_3(b, l + 1);
      OraGeneratedParserUtil.exit_section_(b, m, null, r);
      return r;
  }

  // (string)?
  private static boolean datafile_tempfile_spec_0(PsiBuilder b, int l) {
      if (!OraGeneratedParserUtil.recursion_guard_(b, l, "datafile_tempfile_spec_0")) return false;
      // A missing file name string is accepted.
      OraGeneratedParserUtil.parseString(b, l + 1);
      return true;
  }

  // (SIZE size_with_measure)?
  private static boolean datafile_tempfile_spec_1(PsiBuilder b, int l) {
      if (!OraGeneratedParserUtil.recursion_guard_(b, l, "datafile_tempfile_spec_1")) return false;
      datafile_tempfile_spec_1_0(b, l + 1);
      return true;
  }

  // SIZE size_with_measure
  private static boolean datafile_tempfile_spec_1_0(PsiBuilder b, int l) {
      if (!OraGeneratedParserUtil.recursion_guard_(b, l, "datafile_tempfile_spec_1_0")) return false;
      boolean r;
      Marker m = OraGeneratedParserUtil.enter_section_(b);
      // SIZE without a following size is rolled back, leaving SIZE unconsumed.
      r = OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_SIZE);
      r = r && OraDdl2Parsing.size_with_measure(b, l + 1);
      OraGeneratedParserUtil.exit_section_(b, m, null, r);
      return r;
  }

  // (REUSE)?
  private static boolean datafile_tempfile_spec_2(PsiBuilder b, int l) {
      if (!OraGeneratedParserUtil.recursion_guard_(b, l, "datafile_tempfile_spec_2")) return false;
      OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_REUSE);
      return true;
  }

}
