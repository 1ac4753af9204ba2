package com.intellij.sql.dialects.mssql;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;

import static com.intellij.sql.dialects.mssql.MssqlDmlParsing.set_clause;
import static com.intellij.sql.dialects.mssql.MssqlDmlParsing.where_clause;
import static com.intellij.sql.dialects.mssql.MssqlElementTypes.Extra.MSSQL_EVENT_REFERENCE;
import static com.intellij.sql.dialects.mssql.MssqlElementTypes.Extra.MSSQL_XML_SCHEMA_COLLECTION_REFERENCE;
import static com.intellij.sql.dialects.mssql.MssqlGeneratedParser.comma_list;
import static com.intellij.sql.dialects.mssql.MssqlGeneratedParser.p_item;
import static com.intellij.sql.dialects.mssql.MssqlGeneratedParser.p_list;
import static com.intellij.sql.dialects.mssql.MssqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.mssql.MssqlTypes.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_TABLE_REFERENCE;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_TRIGGER_REFERENCE;

public class MssqlDdlParsing {

  /**
   * These adapters wrap rules as Parser objects so that p_list, comma_list and p_item can call
   * them, adding one to the depth passed to recursion_guard_.
   */
  static final Parser database_mirroring_lang_option_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return database_mirroring_lang_option(b, l + 1);
    }
  };

  static final Parser event_definition_3_0_1_0_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return event_definition_3_0_1_0(b, l + 1);
    }
  };

  static final Parser http_option_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return http_option(b, l + 1);
    }
  };

  static final Parser service_broker_lang_option_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return service_broker_lang_option(b, l + 1);
    }
  };

  static final Parser soap_option_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return soap_option(b, l + 1);
    }
  };

  static final Parser tcp_option_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return tcp_option(b, l + 1);
    }
  };

  static final Parser trigger_ref_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return parseReference(b, l + 1, SQL_TRIGGER_REFERENCE);
    }
  };

  // DROP XML SCHEMA COLLECTION xml_schema_collection_ref
  public static boolean drop_xml_schema_collection_statement(PsiBuilder b, int l) {
    // The guard fails the rule once the nesting depth is too deep, so runaway recursion ends as a
    // plain mismatch.
    if (!recursion_guard_(b, l, "drop_xml_schema_collection_statement")) return false;
    // Cheap lookahead check so the section is never opened when the first token cannot start this
    // statement.
    if (!nextTokenIs(b, MSSQL_DROP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, MSSQL_DROP_XML_SCHEMA_COLLECTION_STATEMENT, null);
    // Pin 2 means the rule commits once DROP XML is matched. A missing SCHEMA or COLLECTION after
    // that is reported as an error but still returns true.
    r = consumeTokens(b, 2, MSSQL_DROP, MSSQL_XML, MSSQL_SCHEMA, MSSQL_COLLECTION);
    p = r; // pin = 2
    r = r && parseReference(b, l + 1, MSSQL_XML_SCHEMA_COLLECTION_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    // Returning true when pinned stops callers from backtracking into other statements after the
    // rule has committed.
    return r || p;
  }

  // ( ENABLE | DISABLE )
  static boolean enable_disable(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "enable_disable")) return false;
    if (!nextTokenIs(b, "", MSSQL_DISABLE, MSSQL_ENABLE)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MSSQL_ENABLE);
    if (!r) r = consumeToken(b, MSSQL_DISABLE);
    exit_section_(b, m, null, r);
    return r;
  }

  // enable_disable TRIGGER ( ALL | comma_list(trigger_ref) ) ON ( DATABASE | ALL SERVER | table_ref )
  public static boolean enable_disable_trigger_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "enable_disable_trigger_statement")) return false;
    // The frame name is the label used in "expected" error messages when neither ENABLE nor
    // DISABLE is next.
    if (!nextTokenIs(b, "<enable disable trigger statement>", MSSQL_DISABLE, MSSQL_ENABLE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, MSSQL_ENABLE_DISABLE_TRIGGER_STATEMENT, "<enable disable trigger statement>");
    r = enable_disable(b, l + 1);
    r = r && consumeToken(b, MSSQL_TRIGGER);
    p = r; // pin = 2
    // After the pin, each element goes through report_error_ so a failure is recorded and parsing
    // moves on to the next element.
    r = r && report_error_(b, enable_disable_trigger_statement_2(b, l + 1));
    // p is checked first and r last, so ON is always tried once pinned, even if the trigger list
    // failed.
    r = p && report_error_(b, consumeToken(b, MSSQL_ON)) && r;
    r = p && enable_disable_trigger_statement_4(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ALL | comma_list(trigger_ref)
  private static boolean enable_disable_trigger_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "enable_disable_trigger_statement_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // ALL is tried before the list so the keyword is never read as a trigger name.
    r = consumeToken(b, MSSQL_ALL);
    if (!r) r = comma_list(b, l + 1, trigger_ref_parser_);
    exit_section_(b, m, null, r);
    return r;
  }

  // DATABASE | ALL SERVER | table_ref
  private static boolean enable_disable_trigger_statement_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "enable_disable_trigger_statement_4")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MSSQL_DATABASE);
    // ALL SERVER must match as a pair. On ALL without SERVER the tokens are rolled back so
    // table_ref can still try.
    if (!r) r = parseTokens(b, 0, MSSQL_ALL, MSSQL_SERVER);
    if (!r) r = parseReference(b, l + 1, SQL_TABLE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // PASSWORD '=' string
  static boolean encrypting_mechanism(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "encrypting_mechanism")) return false;
    if (!nextTokenIs(b, MSSQL_PASSWORD)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // Committed after PASSWORD. A missing '=' or string is reported without failing the caller.
    r = consumeTokens(b, 1, MSSQL_PASSWORD, MSSQL_OP_EQ);
    p = r; // pin = 1
    r = r && parseString(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ENCRYPTION BY PASSWORD '=' string
  static boolean encryption_by_password_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "encryption_by_password_clause")) return false;
    if (!nextTokenIs(b, MSSQL_ENCRYPTION)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // Only ENCRYPTION is needed to commit. A missing BY, PASSWORD or '=' later gives an error, not
    // a mismatch.
    r = consumeTokens(b, 1, MSSQL_ENCRYPTION, MSSQL_BY, MSSQL_PASSWORD, MSSQL_OP_EQ);
    p = r; // pin = 1
    r = r && parseString(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // HTTP p_list(http_option) | TCP p_list(tcp_option)
  static boolean endpoint_as_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "endpoint_as_clause")) return false;
    if (!nextTokenIs(b, "", MSSQL_HTTP, MSSQL_TCP)) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Each branch is pinned on its first keyword, so after HTTP the TCP branch is not tried even
    // if the option list is malformed.
    r = endpoint_as_clause_0(b, l + 1);
    if (!r) r = endpoint_as_clause_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // HTTP p_list(http_option)
  private static boolean endpoint_as_clause_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "endpoint_as_clause_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, MSSQL_HTTP);
    p = r; // pin = 1
    r = r && p_list(b, l + 1, http_option_parser_);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // TCP p_list(tcp_option)
  private static boolean endpoint_as_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "endpoint_as_clause_1")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, MSSQL_TCP);
    p = r; // pin = 1
    r = r && p_list(b, l + 1, tcp_option_parser_);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // SOAP p_list(soap_option) | TSQL | SERVICE_BROKER p_list(service_broker_lang_option)
  // | DATABASE_MIRRORING p_list(database_mirroring_lang_option)
  static boolean endpoint_for_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "endpoint_for_clause")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Every branch starts with its own keyword and pins on it. A branch that fails before its
    // keyword consumes nothing, so the next one starts at the same token.
    r = endpoint_for_clause_0(b, l + 1);
    if (!r) r = consumeToken(b, MSSQL_TSQL);
    if (!r) r = endpoint_for_clause_2(b, l + 1);
    if (!r) r = endpoint_for_clause_3(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // SOAP p_list(soap_option)
  private static boolean endpoint_for_clause_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "endpoint_for_clause_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, MSSQL_SOAP);
    p = r; // pin = 1
    r = r && p_list(b, l + 1, soap_option_parser_);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // SERVICE_BROKER p_list(service_broker_lang_option)
  private static boolean endpoint_for_clause_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "endpoint_for_clause_2")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, MSSQL_SERVICE_BROKER);
    p = r; // pin = 1
    r = r && p_list(b, l + 1, service_broker_lang_option_parser_);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // DATABASE_MIRRORING p_list(database_mirroring_lang_option)
  private static boolean endpoint_for_clause_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "endpoint_for_clause_3")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, MSSQL_DATABASE_MIRRORING);
    p = r; // pin = 1
    r = r && p_list(b, l + 1, database_mirroring_lang_option_parser_);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // STATE '=' ( STARTED | STOPPED | DISABLED )
  // | AS endpoint_as_clause
  // | FOR endpoint_for_clause
  public static boolean endpoint_option(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "endpoint_option")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, MSSQL_ENDPOINT_OPTION, "<endpoint option>");
    r = endpoint_option_0(b, l + 1);
    if (!r) r = endpoint_option_1(b, l + 1);
    if (!r) r = endpoint_option_2(b, l + 1);
    // This rule is never pinned, so when no alternative matches it fails and the option list
    // around it decides what to report.
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // STATE '=' ( STARTED | STOPPED | DISABLED )
  private static boolean endpoint_option_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "endpoint_option_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // Committed on STATE. A missing '=' or state keyword is reported inside this option.
    r = consumeTokens(b, 1, MSSQL_STATE, MSSQL_OP_EQ);
    p = r; // pin = 1
    r = r && endpoint_option_0_2(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // STARTED | STOPPED | DISABLED
  private static boolean endpoint_option_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "endpoint_option_0_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MSSQL_STARTED);
    if (!r) r = consumeToken(b, MSSQL_STOPPED);
    if (!r) r = consumeToken(b, MSSQL_DISABLED);
    exit_section_(b, m, null, r);
    return r;
  }

  // AS endpoint_as_clause
  private static boolean endpoint_option_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "endpoint_option_1")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, MSSQL_AS);
    p = r; // pin = 1
    r = r && endpoint_as_clause(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // FOR endpoint_for_clause
  private static boolean endpoint_option_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "endpoint_option_2")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, MSSQL_FOR);
    p = r; // pin = 1
    r = r && endpoint_for_clause(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ADD EVENT event_ref [ '(' p_item(set_clause? action_clause? where_clause?) ')' ]
  public static boolean event_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "event_definition")) return false;
    if (!nextTokenIs(b, MSSQL_ADD)) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Pin 0 means ADD EVENT must match in full. The rule has no pin, so any failure here rolls the
    // whole definition back.
    r = consumeTokens(b, 0, MSSQL_ADD, MSSQL_EVENT);
    r = r && parseReference(b, l + 1, MSSQL_EVENT_REFERENCE);
    r = r && event_definition_3(b, l + 1);
    // The element type is set only on exit, so a failed attempt leaves no EVENT_DEFINITION node.
    exit_section_(b, m, MSSQL_EVENT_DEFINITION, r);
    return r;
  }

  // [ '(' p_item(set_clause? action_clause? where_clause?) ')' ]
  private static boolean event_definition_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "event_definition_3")) return false;
    // The parenthesised part is optional and its result is ignored. If it fails, its section is
    // rolled back and the '(' is left for the caller.
    event_definition_3_0(b, l + 1);
    return true;
  }

  // '(' p_item(set_clause? action_clause? where_clause?) ')'
  private static boolean event_definition_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "event_definition_3_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MSSQL_LEFT_PAREN);
    r = r && p_item(b, l + 1, event_definition_3_0_1_0_parser_);
    r = r && consumeToken(b, MSSQL_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  // set_clause? action_clause? where_clause?
  private static boolean event_definition_3_0_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "event_definition_3_0_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // All three clauses are optional, so this always succeeds, and "()" is accepted as an empty
    // item.
    r = event_definition_3_0_1_0_0(b, l + 1);
    r = r && event_definition_3_0_1_0_1(b, l + 1);
    r = r && event_definition_3_0_1_0_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // set_clause?
  private static boolean event_definition_3_0_1_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "event_definition_3_0_1_0_0")) return false;
    // Result ignored: when no SET clause is present, parsing goes on with the action clause at the
    // same token.
    set_clause(b, l + 1);
    return true;
  }

  // action_clause?
  private static boolean event_definition_3_0_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "event_definition_3_0_1_0_1")) return false;
    action_clause(b, l + 1);
    return true;
  }

  // where_clause?
  private static boolean event_definition_3_0_1_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "event_definition_3_0_1_0_2")) return false;
    where_clause(b, l + 1);
    return true;
  }

  // identifier
  static boolean event_group(PsiBuilder b, int l) {
    // No recursion guard or section here; this only consumes one identifier and succeeds or fails
    // on that alone.
    return consumeIdentifier(b, l + 1);
  }

  // ON ... FOR event_type_or_group_list TO SERVICE string ',' string
  static boolean event_notification_statement_tail(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "event_notification_statement_tail")) return false;
    if (!nextTokenIs(b, MSSQL_ON)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // ON is the pin. Every later element is tried and reported on its own, so one bad part does
    // not stop checking of the rest.
    r = consumeToken(b, MSSQL_ON);
    p = r; // pin = 1
    r = r && report_error_(b, event_notification_statement_tail_1(b, l + 1));
    r = p && report_error_(b, event_notification_statement_tail_2(b, l + 1)) && r;
    r = p && report_error_(b, consumeToken(b, MSSQL_FOR)) && r;
    r = p && report_error_(b, event_type_or_group_list(b, l + 1)) && r;
    // Pin -1 requires both TO and SERVICE with no partial commit inside this pair.
    r = p && report_error_(b, consumeTokens(b, -1, MSSQL_TO, MSSQL_SERVICE)) && r;
    // The service takes two strings separated by a comma, for example 'svc', 'current database'.
    // Both are required.
    r = p && report_error_(b, parseString(b, l + 1)) && r;
    r = p && report_error_(b, consumeToken(b, MSSQL_COMMA)) && r;
    r = p && parseString(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

}
