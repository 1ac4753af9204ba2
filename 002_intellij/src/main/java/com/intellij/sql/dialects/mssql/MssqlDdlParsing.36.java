package com.intellij.sql.dialects.mssql;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;

import static com.intellij.sql.dialects.mssql.MssqlElementTypes.Extra.*;
import static com.intellij.sql.dialects.mssql.MssqlGeneratedParser.comma_list;
import static com.intellij.sql.dialects.mssql.MssqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.mssql.MssqlTypes.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.*;

/**
 * These are DROP statement rules for the MSSQL dialect. Each public rule opens a section typed
 * with its statement element and pins after the keywords that identify it.
 */
@SuppressWarnings({"SimplifiableIfStatement", "UnusedAssignment"})
public class MssqlDdlParsing {

/* ********************************************************** */
// DROP QUEUE queue_ref
public static boolean drop_queue_statement(PsiBuilder b, int l) {
  if (!recursion_guard_(b, l, "drop_queue_statement")) return false;
  // This cheap lookahead rejects non-DROP input before any marker is created.
  if (!nextTokenIs(b, MSSQL_DROP)) return false;
  boolean r, p;
  Marker m = enter_section_(b, l, _NONE_, MSSQL_DROP_QUEUE_STATEMENT, null);
  r = consumeTokens(b, 2, MSSQL_DROP, MSSQL_QUEUE);
  p = r; // pin = 2
  r = r && parseReference(b, l + 1, MSSQL_QUEUE_REFERENCE);
  exit_section_(b, l, m, r, p, null);
  // A pinned statement reports success even when incomplete. The caller then keeps this partial
  // statement with its errors instead of trying other DROP rules.
  return r || p;
}

/* ********************************************************** */
// DROP REMOTE SERVICE BINDING binding_ref
public static boolean drop_remote_service_binding_statement(PsiBuilder b, int l) {
  if (!recursion_guard_(b, l, "drop_remote_service_binding_statement")) return false;
  if (!nextTokenIs(b, MSSQL_DROP)) return false;
  boolean r, p;
  Marker m = enter_section_(b, l, _NONE_, MSSQL_DROP_REMOTE_SERVICE_BINDING_STATEMENT, null);
  r = consumeTokens(b, 2, MSSQL_DROP, MSSQL_REMOTE, MSSQL_SERVICE, MSSQL_BINDING);
  p = r; // pin = 2
  r = r && parseReference(b, l + 1, MSSQL_BINDING_REFERENCE);
  exit_section_(b, l, m, r, p, null);
  return r || p;
}

/* ********************************************************** */
// DROP RESOURCE POOL resource_pool_ref
public static boolean drop_resource_pool_statement(PsiBuilder b, int l) {
  if (!recursion_guard_(b, l, "drop_resource_pool_statement")) return false;
  if (!nextTokenIs(b, MSSQL_DROP)) return false;
  boolean r, p;
  Marker m = enter_section_(b, l, _NONE_, MSSQL_DROP_RESOURCE_POOL_STATEMENT, null);
  r = consumeTokens(b, 2, MSSQL_DROP, MSSQL_RESOURCE, MSSQL_POOL);
  p = r; // pin = 2
  r = r && parseReference(b, l + 1, MSSQL_RESOURCE_POOL_REFERENCE);
  exit_section_(b, l, m, r, p, null);
  return r || p;
}

/* ********************************************************** */
// DROP ROLE [IF EXISTS] role_ref
public static boolean drop_role_statement(PsiBuilder b, int l) {
  if (!recursion_guard_(b, l, "drop_role_statement")) return false;
  if (!nextTokenIs(b, MSSQL_DROP)) return false;
  boolean r, p;
  Marker m = enter_section_(b, l, _NONE_, MSSQL_DROP_ROLE_STATEMENT, null);
  r = consumeTokens(b, 2, MSSQL_DROP, MSSQL_ROLE);
  p = r; // pin = 2
  r = r && report_error_(b, drop_role_statement_2(b, l + 1));
  // p comes first so the reference is parsed even when an earlier step failed. A bad IF EXISTS
  // then still leaves a role reference for highlighting and completion.
  r = p && parseReference(b, l + 1, MSSQL_ROLE_REFERENCE) && r;
  exit_section_(b, l, m, r, p, null);
  return r || p;
}

// [IF EXISTS]
private static boolean drop_role_statement_2(PsiBuilder b, int l) {
  // IF EXISTS is optional, so this always returns true, except when the recursion guard stops it.
  if (!recursion_guard_(b, l, "drop_role_statement_2")) return false;
  if_exists(b, l + 1);
  return true;
}

/* ********************************************************** */
// DROP ROUTE route_ref
public static boolean drop_route_statement(PsiBuilder b, int l) {
  if (!recursion_guard_(b, l, "drop_route_statement")) return false;
  if (!nextTokenIs(b, MSSQL_DROP)) return false;
  boolean r, p;
  Marker m = enter_section_(b, l, _NONE_, MSSQL_DROP_ROUTE_STATEMENT, null);
  r = consumeTokens(b, 2, MSSQL_DROP, MSSQL_ROUTE);
  p = r; // pin = 2
  r = r && parseReference(b, l + 1, MSSQL_ROUTE_REFERENCE);
  exit_section_(b, l, m, r, p, null);
  return r || p;
}

/* ********************************************************** */
// DROP RULE [IF EXISTS] rule_ref (COMMA rule_ref)*
public static boolean drop_rule_statement(PsiBuilder b, int l) {
  if (!recursion_guard_(b, l, "drop_rule_statement")) return false;
  if (!nextTokenIs(b, MSSQL_DROP)) return false;
  boolean r, p;
  Marker m = enter_section_(b, l, _NONE_, MSSQL_DROP_RULE_STATEMENT, null);
  r = consumeTokens(b, 2, MSSQL_DROP, MSSQL_RULE);
  p = r; // pin = 2
  r = r && report_error_(b, drop_rule_statement_2(b, l + 1));
  r = p && comma_list(b, l + 1, rule_ref_parser_) && r;
  exit_section_(b, l, m, r, p, null);
  return r || p;
}

// [IF EXISTS]
private static boolean drop_rule_statement_2(PsiBuilder b, int l) {
  if (!recursion_guard_(b, l, "drop_rule_statement_2")) return false;
  if_exists(b, l + 1);
  return true;
}

// This adapts the rule reference to the Parser callback that comma_list takes for each list item,
// one level deeper than the list.
static final Parser rule_ref_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
        return MssqlGeneratedParserUtil.parseReference(b, l + 1, MssqlElementTypes.Extra.MSSQL_RULE_REFERENCE);
    }
};

/* ********************************************************** */
// DROP SCHEMA [IF EXISTS] schema_ref
public static boolean drop_schema_statement(PsiBuilder b, int l) {
  if (!recursion_guard_(b, l, "drop_schema_statement")) return false;
  if (!nextTokenIs(b, MSSQL_DROP)) return false;
  boolean r, p;
  Marker m = enter_section_(b, l, _NONE_, MSSQL_DROP_SCHEMA_STATEMENT, null);
  r = consumeTokens(b, 2, MSSQL_DROP, MSSQL_SCHEMA);
  p = r; // pin = 2
  r = r && report_error_(b, drop_schema_statement_2(b, l + 1));
  r = p && parseReference(b, l + 1, SQL_SCHEMA_REFERENCE) && r;
  exit_section_(b, l, m, r, p, null);
  return r || p;
}

// [IF EXISTS]
private static boolean drop_schema_statement_2(PsiBuilder b, int l) {
  if (!recursion_guard_(b, l, "drop_schema_statement_2")) return false;
  if_exists(b, l + 1);
  return true;
}

/* ********************************************************** */
// DROP SEQUENCE [IF EXISTS] sequence_ref (COMMA sequence_ref)*
public static boolean drop_sequence_statement(PsiBuilder b, int l) {
  if (!recursion_guard_(b, l, "drop_sequence_statement")) return false;
  if (!nextTokenIs(b, MSSQL_DROP)) return false;
  boolean r, p;
  Marker m = enter_section_(b, l, _NONE_, MSSQL_DROP_SEQUENCE_STATEMENT, null);
  r = consumeTokens(b, 2, MSSQL_DROP, MSSQL_SEQUENCE);
  p = r; // pin = 2
  r = r && report_error_(b, drop_sequence_statement_2(b, l + 1));
  r = p && comma_list(b, l + 1, sequence_ref_parser_) && r;
  exit_section_(b, l, m, r, p, null);
  return r || p;
}

// [IF EXISTS]
private static boolean drop_sequence_statement_2(PsiBuilder b, int l) {
  if (!recursion_guard_(b, l, "drop_sequence_statement_2")) return false;
  if_exists(b, l + 1);
  return true;
}

static final Parser sequence_ref_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
        return MssqlGeneratedParserUtil.parseReference(b, l + 1, SQL_SEQUENCE_REFERENCE);
    }
};

/* ********************************************************** */
// DROP SERVER AUDIT SPECIFICATION audit_spec_ref
public static boolean drop_server_audit_specification_statement(PsiBuilder b, int l) {
  if (!recursion_guard_(b, l, "drop_server_audit_specification_statement")) return false;
  if (!nextTokenIs(b, MSSQL_DROP)) return false;
  boolean r, p;
  Marker m = enter_section_(b, l, _NONE_, MSSQL_DROP_SERVER_AUDIT_SPECIFICATION_STATEMENT, null);
  r = consumeToken(b, MSSQL_DROP);
  // The pin sits on this whole SERVER AUDIT SPECIFICATION group, so the statement is committed
  // only once all three words match. "DROP SERVER AUDIT name" therefore fails here without an
  // error and rolls back, leaving it to drop_server_audit_statement.
  r = r && drop_server_audit_specification_statement_1(b, l + 1);
  p = r; // pin = 2
  r = r && parseReference(b, l + 1, MSSQL_AUDIT_SPEC_REFERENCE);
  exit_section_(b, l, m, r, p, null);
  return r || p;
}

// SERVER AUDIT SPECIFICATION
private static boolean drop_server_audit_specification_statement_1(PsiBuilder b, int l) {
  if (!recursion_guard_(b, l, "drop_server_audit_specification_statement_1")) return false;
  // This is a plain rollback section. On failure the consumed tokens are undone and no node or
  // error is left, so the caller's pin never sees a partial match.
  Marker m = enter_section_(b);
  boolean r = consumeTokens(b, 0, MSSQL_SERVER, MSSQL_AUDIT, MSSQL_SPECIFICATION);
  exit_section_(b, m, null, r);
  return r;
}

/* ********************************************************** */
// DROP SERVER AUDIT audit_ref
public static boolean drop_server_audit_statement(PsiBuilder b, int l) {
  if (!recursion_guard_(b, l, "drop_server_audit_statement")) return false;
  if (!nextTokenIs(b, MSSQL_DROP)) return false;
  boolean r, p;
  Marker m = enter_section_(b, l, _NONE_, MSSQL_DROP_SERVER_AUDIT_STATEMENT, null);
  r = consumeToken(b, MSSQL_DROP);
  // The pin covers the SERVER AUDIT pair, so a DROP followed by anything else, such as SERVER
  // ROLE, rolls back without an error and another DROP rule can try.
  r = r && drop_server_audit_statement_1(b, l + 1);
  p = r; // pin = 2
  r = r && parseReference(b, l + 1, MSSQL_AUDIT_REFERENCE);
  exit_section_(b, l, m, r, p, null);
  return r || p;
}

// SERVER AUDIT
private static boolean drop_server_audit_statement_1(PsiBuilder b, int l) {
  if (!recursion_guard_(b, l, "drop_server_audit_statement_1")) return false;
  Marker m = enter_section_(b);
  boolean r = consumeTokens(b, 0, MSSQL_SERVER, MSSQL_AUDIT);
  exit_section_(b, m, null, r);
  return r;
}

/* ********************************************************** */
// DROP SERVER ROLE role_ref
public static boolean drop_server_role_statement(PsiBuilder b, int l) {
  if (!recursion_guard_(b, l, "drop_server_role_statement")) return false;
  if (!nextTokenIs(b, MSSQL_DROP)) return false;
  boolean r, p;
  Marker m = enter_section_(b, l, _NONE_, MSSQL_DROP_SERVER_ROLE_STATEMENT, null);
  r = consumeToken(b, MSSQL_DROP);
  r = r && drop_server_role_statement_1(b, l + 1);
  p = r; // pin = 2
  r = r && parseReference(b, l + 1, MSSQL_ROLE_REFERENCE);
  exit_section_(b, l, m, r, p, null);
  return r || p;
}

// SERVER ROLE
private static boolean drop_server_role_statement_1(PsiBuilder b, int l) {
  if (!recursion_guard_(b, l, "drop_server_role_statement_1")) return false;
  Marker m = enter_section_(b);
  boolean r = consumeTokens(b, 0, MSSQL_SERVER, MSSQL_ROLE);
  exit_section_(b, m, null, r);
  return r;
}

/* ********************************************************** */
// DROP SERVICE service_ref
public static boolean drop_service_statement(PsiBuilder b, int l) {
  if (!recursion_guard_(b, l, "drop_service_statement")) return false;
  if (!nextTokenIs(b, MSSQL_DROP)) return false;
  boolean r, p;
  Marker m = enter_section_(b, l, _NONE_, MSSQL_DROP_SERVICE_STATEMENT, null);
  r = consumeTokens(b, 2, MSSQL_DROP, MSSQL_SERVICE);
  p = r; // pin = 2
  r = r && parseReference(b, l + 1, MSSQL_SERVICE_REFERENCE);
  exit_section_(b, l, m, r, p, null);
  return r || p;
}

/* ********************************************************** */
// DROP [COUNTER] SIGNATURE FROM module_ref BY certificate_or_asymmetric_key (COMMA certificate_or_asymmetric_key)*
public static boolean drop_signature_statement(PsiBuilder b, int l) {
  if (!recursion_guard_(b, l, "drop_signature_statement")) return false;
  if (!nextTokenIs(b, MSSQL_DROP)) return false;
  boolean r, p;
  Marker m = enter_section_(b, l, _NONE_, MSSQL_DROP_SIGNATURE_STATEMENT, null);
  r = consumeToken(b, MSSQL_DROP);
  // The pin follows SIGNATURE, so both "DROP SIGNATURE" and "DROP COUNTER SIGNATURE" commit here,
  // while a DROP without SIGNATURE rolls back cleanly.
  r = r && drop_signature_statement_1(b, l + 1);
  p = r; // pin = 2
  // Once pinned, every later part is still attempted: "p && part && r" calls the part even when r
  // is already false. Each missing part gets its own error, and FROM, the module, BY and the key
  // list stay in the tree as far as they parse.
  r = r && report_error_(b, consumeToken(b, MSSQL_FROM));
  r = p && report_error_(b, module_ref(b, l + 1)) && r;
  r = p && report_error_(b, consumeToken(b, MSSQL_BY)) && r;
  r = p && comma_list(b, l + 1, certificate_or_asymmetric_key_parser_) && r;
  exit_section_(b, l, m, r, p, null);
  return r || p;
}

// [COUNTER] SIGNATURE
private static boolean drop_signature_statement_1(PsiBuilder b, int l) {
  if (!recursion_guard_(b, l, "drop_signature_statement_1")) return false;
  Marker m = enter_section_(b);
  boolean r = drop_signature_statement_1_0(b, l + 1);
  r = r && consumeToken(b, MSSQL_SIGNATURE);
  exit_section_(b, m, null, r);
  return r;
}

// [COUNTER]
private static boolean drop_signature_statement_1_0(PsiBuilder b, int l) {
  if (!recursion_guard_(b, l, "drop_signature_statement_1_0")) return false;
  // COUNTER is optional, and its result is ignored on purpose. SIGNATURE alone decides whether the
  // group matched.
  consumeToken(b, MSSQL_COUNTER);
  return true;
}

// This is the list item parser for the BY clause. Each item is tried one level deeper than the
// comma_list that calls it.
static final Parser certificate_or_asymmetric_key_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
        return MssqlDdlParsing.certificate_or_asymmetric_key(b, l + 1);
    }
};
}
