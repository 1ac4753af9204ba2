package com.intellij.sql.dialects.sybase;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;

import static com.intellij.sql.dialects.sybase.AseDmlParsing.isolation_value;
import static com.intellij.sql.dialects.sybase.AseGeneratedParser.comma_list;
import static com.intellij.sql.dialects.sybase.AseGeneratedParser.string_id;
import static com.intellij.sql.dialects.sybase.AseGeneratedParser.with_options_clause;
import static com.intellij.sql.dialects.sybase.AseGeneratedParserUtil.*;
import static com.intellij.sql.dialects.sybase.AseTypes.*;

/**
 * Parser rules for several Sybase ASE SET option forms.
 */
public class AseOtherParsing {

/* ********************************************************** */
// FOR plan_show_option (TO (CLIENT | MESSAGE) ON | OFF)
// | OPTGOAL plan_optgoal
// | OPTLEVEL plan_optlevel
// | OPTTIMEOUTLIMIT  field_integer
// | REPLACE on_off
// | EXISTS CHECK  on_off
// | (DUMP | LOAD) field_identifier? on_off
private static boolean standard_set_21_1(PsiBuilder b, int l) {
  // Tries the seven SET sub-forms in order and keeps the first that matches. Each starts with a
  // different keyword (FOR, OPTGOAL, OPTLEVEL, OPTTIMEOUTLIMIT, REPLACE, EXISTS, DUMP/LOAD), so
  // the order only affects speed. When the nesting depth limit is hit, the guard returns false
  // before any token is read.
  if (!recursion_guard_(b, l, "standard_set_21_1")) return false;
  boolean r;
  // The section brackets every alternative. When all of them fail, exit_section_ gets false and
  // the builder returns to this marker, so the caller's next rule sees the same tokens again.
  Marker m = enter_section_(b);
  r = standard_set_21_1_0(b, l + 1);
  // Each alternative runs in its own section, so a partial match such as FOR followed by a bad
  // option is undone before the next branch starts.
  if (!r) r = standard_set_21_1_1(b, l + 1);
  if (!r) r = standard_set_21_1_2(b, l + 1);
  if (!r) r = standard_set_21_1_3(b, l + 1);
  if (!r) r = standard_set_21_1_4(b, l + 1);
  if (!r) r = standard_set_21_1_5(b, l + 1);
  if (!r) r = standard_set_21_1_6(b, l + 1);
  exit_section_(b, m, null, r);
  return r;
}

// FOR plan_show_option (TO (CLIENT | MESSAGE) ON | OFF)
private static boolean standard_set_21_1_0(PsiBuilder b, int l) {
  if (!recursion_guard_(b, l, "standard_set_21_1_0")) return false;
  boolean r;
  Marker m = enter_section_(b);
  // The chain of r && calls stops at the first failed element. The later sub-rules never run on a
  // broken prefix.
  r = consumeToken(b, ASE_FOR);
  r = r && plan_show_option(b, l + 1);
  r = r && standard_set_21_1_0_2(b, l + 1);
  exit_section_(b, m, null, r);
  return r;
}

// TO (CLIENT | MESSAGE) ON | OFF
private static boolean standard_set_21_1_0_2(PsiBuilder b, int l) {
  if (!recursion_guard_(b, l, "standard_set_21_1_0_2")) return false;
  boolean r;
  Marker m = enter_section_(b);
  r = standard_set_21_1_0_2_0(b, l + 1);
  // OFF is tried only after the TO ... ON form fails. Both accepted endings are therefore "TO
  // CLIENT ON", "TO MESSAGE ON" or a bare OFF.
  if (!r) r = consumeToken(b, ASE_OFF);
  exit_section_(b, m, null, r);
  return r;
}

// TO (CLIENT | MESSAGE) ON
private static boolean standard_set_21_1_0_2_0(PsiBuilder b, int l) {
  if (!recursion_guard_(b, l, "standard_set_21_1_0_2_0")) return false;
  boolean r;
  Marker m = enter_section_(b);
  r = consumeToken(b, ASE_TO);
  r = r && standard_set_21_1_0_2_0_1(b, l + 1);
  r = r && consumeToken(b, ASE_ON);
  exit_section_(b, m, null, r);
  return r;
}

// CLIENT | MESSAGE
private static boolean standard_set_21_1_0_2_0_1(PsiBuilder b, int l) {
  if (!recursion_guard_(b, l, "standard_set_21_1_0_2_0_1")) return false;
  boolean r;
  Marker m = enter_section_(b);
  r = consumeToken(b, ASE_CLIENT);
  if (!r) r = consumeToken(b, ASE_MESSAGE);
  exit_section_(b, m, null, r);
  return r;
}

// OPTGOAL plan_optgoal
private static boolean standard_set_21_1_1(PsiBuilder b, int l) {
  if (!recursion_guard_(b, l, "standard_set_21_1_1")) return false;
  boolean r;
  Marker m = enter_section_(b);
  r = consumeToken(b, ASE_OPTGOAL);
  r = r && plan_optgoal(b, l + 1);
  exit_section_(b, m, null, r);
  return r;
}

// OPTLEVEL plan_optlevel
private static boolean standard_set_21_1_2(PsiBuilder b, int l) {
  if (!recursion_guard_(b, l, "standard_set_21_1_2")) return false;
  boolean r;
  Marker m = enter_section_(b);
  r = consumeToken(b, ASE_OPTLEVEL);
  r = r && plan_optlevel(b, l + 1);
  exit_section_(b, m, null, r);
  return r;
}

// OPTTIMEOUTLIMIT  field_integer
private static boolean standard_set_21_1_3(PsiBuilder b, int l) {
  if (!recursion_guard_(b, l, "standard_set_21_1_3")) return false;
  boolean r;
  Marker m = enter_section_(b);
  r = consumeToken(b, ASE_OPTTIMEOUTLIMIT);
  // The grammar's field_integer and field_decimal both map to parseNumber in this class. Any range
  // or format difference therefore comes from that helper, not from these rules.
  r = r && parseNumber(b, l + 1);
  exit_section_(b, m, null, r);
  return r;
}

// REPLACE on_off
private static boolean standard_set_21_1_4(PsiBuilder b, int l) {
  if (!recursion_guard_(b, l, "standard_set_21_1_4")) return false;
  boolean r;
  Marker m = enter_section_(b);
  r = consumeToken(b, ASE_REPLACE);
  r = r && on_off(b, l + 1);
  exit_section_(b, m, null, r);
  return r;
}

// EXISTS CHECK  on_off
private static boolean standard_set_21_1_5(PsiBuilder b, int l) {
  if (!recursion_guard_(b, l, "standard_set_21_1_5")) return false;
  boolean r;
  Marker m = enter_section_(b);
  // With pin 0, EXISTS and CHECK must both appear, in that order. If either is missing, the whole
  // branch fails and nothing stays consumed.
  r = consumeTokens(b, 0, ASE_EXISTS, ASE_CHECK);
  r = r && on_off(b, l + 1);
  exit_section_(b, m, null, r);
  return r;
}

// (DUMP | LOAD) field_identifier? on_off
private static boolean standard_set_21_1_6(PsiBuilder b, int l) {
  if (!recursion_guard_(b, l, "standard_set_21_1_6")) return false;
  boolean r;
  Marker m = enter_section_(b);
  r = standard_set_21_1_6_0(b, l + 1);
  // The identifier step always succeeds, so "DUMP ON" and "DUMP name ON" are both accepted. on_off
  // is still required.
  r = r && standard_set_21_1_6_1(b, l + 1);
  r = r && on_off(b, l + 1);
  exit_section_(b, m, null, r);
  return r;
}

// DUMP | LOAD
private static boolean standard_set_21_1_6_0(PsiBuilder b, int l) {
  if (!recursion_guard_(b, l, "standard_set_21_1_6_0")) return false;
  boolean r;
  Marker m = enter_section_(b);
  r = consumeToken(b, ASE_DUMP);
  if (!r) r = consumeToken(b, ASE_LOAD);
  exit_section_(b, m, null, r);
  return r;
}

// field_identifier?
private static boolean standard_set_21_1_6_1(PsiBuilder b, int l) {
  if (!recursion_guard_(b, l, "standard_set_21_1_6_1")) return false;
  // An optional element: the result is ignored and the rule reports success even when nothing was
  // consumed.
  consumeIdentifier(b, l + 1);
  return true;
}

/* ********************************************************** */
// PREFETCH on_off?
private static boolean standard_set_22(PsiBuilder b, int l) {
  if (!recursion_guard_(b, l, "standard_set_22")) return false;
  boolean r;
  Marker m = enter_section_(b);
  r = consumeToken(b, ASE_PREFETCH);
  r = r && standard_set_22_1(b, l + 1);
  exit_section_(b, m, null, r);
  return r;
}

// on_off?
private static boolean standard_set_22_1(PsiBuilder b, int l) {
  if (!recursion_guard_(b, l, "standard_set_22_1")) return false;
  // PREFETCH with no following value is accepted, because this helper always returns true.
  on_off(b, l + 1);
  return true;
}

/* ********************************************************** */
// PROCESS_LIMIT_ACTION (ABORT | QUIET | WARNING)
private static boolean standard_set_24(PsiBuilder b, int l) {
  if (!recursion_guard_(b, l, "standard_set_24")) return false;
  boolean r;
  Marker m = enter_section_(b);
  r = consumeToken(b, ASE_PROCESS_LIMIT_ACTION);
  r = r && standard_set_24_1(b, l + 1);
  exit_section_(b, m, null, r);
  return r;
}

// ABORT | QUIET | WARNING
private static boolean standard_set_24_1(PsiBuilder b, int l) {
  if (!recursion_guard_(b, l, "standard_set_24_1")) return false;
  boolean r;
  Marker m = enter_section_(b);
  r = consumeToken(b, ASE_ABORT);
  if (!r) r = consumeToken(b, ASE_QUIET);
  if (!r) r = consumeToken(b, ASE_WARNING);
  exit_section_(b, m, null, r);
  return r;
}

/* ********************************************************** */
// PROXY string_id
private static boolean standard_set_25(PsiBuilder b, int l) {
  if (!recursion_guard_(b, l, "standard_set_25")) return false;
  boolean r;
  Marker m = enter_section_(b);
  r = consumeToken(b, ASE_PROXY);
  r = r && string_id(b, l + 1);
  exit_section_(b, m, null, r);
  return r;
}

/* ********************************************************** */
// REPARTITION_DEGREE field_integer
private static boolean standard_set_26(PsiBuilder b, int l) {
  if (!recursion_guard_(b, l, "standard_set_26")) return false;
  boolean r;
  Marker m = enter_section_(b);
  r = consumeToken(b, ASE_REPARTITION_DEGREE);
  r = r && parseNumber(b, l + 1);
  exit_section_(b, m, null, r);
  return r;
}

/* ********************************************************** */
// REPTHRESHOLD field_integer
private static boolean standard_set_27(PsiBuilder b, int l) {
  if (!recursion_guard_(b, l, "standard_set_27")) return false;
  boolean r;
  Marker m = enter_section_(b);
  r = consumeToken(b, ASE_REPTHRESHOLD);
  r = r && parseNumber(b, l + 1);
  exit_section_(b, m, null, r);
  return r;
}

/* ********************************************************** */
// RESOURCE_GRANULARITY field_decimal
private static boolean standard_set_28(PsiBuilder b, int l) {
  if (!recursion_guard_(b, l, "standard_set_28")) return false;
  boolean r;
  Marker m = enter_section_(b);
  r = consumeToken(b, ASE_RESOURCE_GRANULARITY);
  r = r && parseNumber(b, l + 1);
  exit_section_(b, m, null, r);
  return r;
}

/* ********************************************************** */
// ROWCOUNT field_decimal  // 0,1,2,...
private static boolean standard_set_29(PsiBuilder b, int l) {
  if (!recursion_guard_(b, l, "standard_set_29")) return false;
  boolean r;
  Marker m = enter_section_(b);
  r = consumeToken(b, ASE_ROWCOUNT);
  r = r && parseNumber(b, l + 1);
  exit_section_(b, m, null, r);
  return r;
}

/* ********************************************************** */
// TEXTSIZE field_decimal     // 0,512,1024,...
private static boolean standard_set_30(PsiBuilder b, int l) {
  if (!recursion_guard_(b, l, "standard_set_30")) return false;
  boolean r;
  Marker m = enter_section_(b);
  r = consumeToken(b, ASE_TEXTSIZE);
  r = r && parseNumber(b, l + 1);
  exit_section_(b, m, null, r);
  return r;
}

/* ********************************************************** */
// SCAN_PARALLEL_DEGREE field_integer
private static boolean standard_set_31(PsiBuilder b, int l) {
  if (!recursion_guard_(b, l, "standard_set_31")) return false;
  boolean r;
  Marker m = enter_section_(b);
  r = consumeToken(b, ASE_SCAN_PARALLEL_DEGREE);
  r = r && parseNumber(b, l + 1);
  exit_section_(b, m, null, r);
  return r;
}

/* ********************************************************** */
// SESSION AUTHORIZATION field_string
private static boolean standard_set_32(PsiBuilder b, int l) {
  if (!recursion_guard_(b, l, "standard_set_32")) return false;
  boolean r;
  Marker m = enter_section_(b);
  r = consumeTokens(b, 0, ASE_SESSION, ASE_AUTHORIZATION);
  r = r && parseString(b, l + 1);
  exit_section_(b, m, null, r);
  return r;
}

/* ********************************************************** */
// SWITCH SERVERWIDE? on_off comma_list[trace_flag] with_options_clause[OVERRIDE | NO_INFO]?
private static boolean standard_set_33(PsiBuilder b, int l) {
  if (!recursion_guard_(b, l, "standard_set_33")) return false;
  boolean r;
  Marker m = enter_section_(b);
  r = consumeToken(b, ASE_SWITCH);
  r = r && standard_set_33_1(b, l + 1);
  r = r && on_off(b, l + 1);
  r = r && comma_list(b, l + 1, trace_flag_parser_);
  r = r && standard_set_33_4(b, l + 1);
  exit_section_(b, m, null, r);
  return r;
}

// SERVERWIDE?
private static boolean standard_set_33_1(PsiBuilder b, int l) {
  if (!recursion_guard_(b, l, "standard_set_33_1")) return false;
  // SERVERWIDE is optional, so "SWITCH ON ..." and "SWITCH SERVERWIDE ON ..." both parse.
  consumeToken(b, ASE_SERVERWIDE);
  return true;
}

// with_options_clause[OVERRIDE | NO_INFO]?
private static boolean standard_set_33_4(PsiBuilder b, int l) {
  if (!recursion_guard_(b, l, "standard_set_33_4")) return false;
  // The WITH clause is optional. Its allowed option words come from the parser object below, so
  // the general with_options_clause rule is reused for the OVERRIDE/NO_INFO list.
  with_options_clause(b, l + 1, standard_set_33_4_0_0_parser_);
  return true;
}

// OVERRIDE | NO_INFO
private static boolean standard_set_33_4_0_0(PsiBuilder b, int l) {
  if (!recursion_guard_(b, l, "standard_set_33_4_0_0")) return false;
  boolean r;
  Marker m = enter_section_(b);
  r = consumeToken(b, ASE_OVERRIDE);
  if (!r) r = consumeToken(b, ASE_NO_INFO);
  exit_section_(b, m, null, r);
  return r;
}

/* ********************************************************** */
// SYSTEM_VIEW (INSTANCE | CLUSTER | CLEAR)
private static boolean standard_set_34(PsiBuilder b, int l) {
  if (!recursion_guard_(b, l, "standard_set_34")) return false;
  boolean r;
  Marker m = enter_section_(b);
  r = consumeToken(b, ASE_SYSTEM_VIEW);
  r = r && standard_set_34_1(b, l + 1);
  exit_section_(b, m, null, r);
  return r;
}

// INSTANCE | CLUSTER | CLEAR
private static boolean standard_set_34_1(PsiBuilder b, int l) {
  if (!recursion_guard_(b, l, "standard_set_34_1")) return false;
  boolean r;
  Marker m = enter_section_(b);
  r = consumeToken(b, ASE_INSTANCE);
  if (!r) r = consumeToken(b, ASE_CLUSTER);
  if (!r) r = consumeToken(b, ASE_CLEAR);
  exit_section_(b, m, null, r);
  return r;
}

/* ********************************************************** */
// TEXTSIZE field_integer
private static boolean standard_set_35(PsiBuilder b, int l) {
  if (!recursion_guard_(b, l, "standard_set_35")) return false;
  boolean r;
  Marker m = enter_section_(b);
  r = consumeToken(b, ASE_TEXTSIZE);
  // Same shape as the other TEXTSIZE rule in this class, except that the number is wrapped in its
  // own section.
  r = r && standard_set_35_1(b, l + 1);
  exit_section_(b, m, null, r);
  return r;
}

// field_integer
private static boolean standard_set_35_1(PsiBuilder b, int l) {
  if (!recursion_guard_(b, l, "standard_set_35_1")) return false;
  boolean r;
  Marker m = enter_section_(b);
  r = parseNumber(b, l + 1);
  exit_section_(b, m, null, r);
  return r;
}

/* ********************************************************** */
// TRACEFILE field_string? OFF? (FOR field_integer)?
private static boolean standard_set_36(PsiBuilder b, int l) {
  if (!recursion_guard_(b, l, "standard_set_36")) return false;
  boolean r;
  Marker m = enter_section_(b);
  // Only the keyword is required, since every later part is optional. "TRACEFILE", "TRACEFILE 'x'
  // OFF" and "TRACEFILE FOR 5" all match.
  r = consumeToken(b, ASE_TRACEFILE);
  r = r && standard_set_36_1(b, l + 1);
  r = r && standard_set_36_2(b, l + 1);
  // FOR must come last. Once OFF or the string has been skipped, the parser does not go back to
  // look for them after FOR.
  r = r && standard_set_36_3(b, l + 1);
  exit_section_(b, m, null, r);
  return r;
}

// field_string?
private static boolean standard_set_36_1(PsiBuilder b, int l) {
  if (!recursion_guard_(b, l, "standard_set_36_1")) return false;
  parseString(b, l + 1);
  return true;
}

// OFF?
private static boolean standard_set_36_2(PsiBuilder b, int l) {
  if (!recursion_guard_(b, l, "standard_set_36_2")) return false;
  consumeToken(b, ASE_OFF);
  return true;
}

// (FOR field_integer)?
private static boolean standard_set_36_3(PsiBuilder b, int l) {
  if (!recursion_guard_(b, l, "standard_set_36_3")) return false;
  // A FOR with no number behind it fails inside the inner section and is rolled back. The optional
  // wrapper still returns true, which leaves FOR for the enclosing rule to handle.
  standard_set_36_3_0(b, l + 1);
  return true;
}

// FOR field_integer
private static boolean standard_set_36_3_0(PsiBuilder b, int l) {
  if (!recursion_guard_(b, l, "standard_set_36_3_0")) return false;
  boolean r;
  Marker m = enter_section_(b);
  r = consumeToken(b, ASE_FOR);
  r = r && parseNumber(b, l + 1);
  exit_section_(b, m, null, r);
  return r;
}

/* ********************************************************** */
// TRANSACTION ISOLATION LEVEL isolation_value
private static boolean standard_set_37(PsiBuilder b, int l) {
  if (!recursion_guard_(b, l, "standard_set_37")) return false;
  boolean r;
  Marker m = enter_section_(b);
  // TRANSACTION, ISOLATION and LEVEL must all appear in sequence before isolation_value is tried.
  r = consumeTokens(b, 0, ASE_TRANSACTION, ASE_ISOLATION, ASE_LEVEL);
  r = r && isolation_value(b, l + 1);
  exit_section_(b, m, null, r);
  return r;
}

/**
 * Wraps the static rule in a Parser object, because comma_list and with_options_clause take their
 * element rule as a Parser argument. The instance is shared and stateless.
 */
static final Parser standard_set_33_4_0_0_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      // Adds one level on top of the caller's depth, so nesting through these callbacks still
      // counts toward the recursion guard.
      return standard_set_33_4_0_0(b, l + 1);
    }
  };
/**
 * Element parser for the trace flag list in the SWITCH rule. comma_list calls it once for each
 * list item.
 */
static final Parser trace_flag_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return trace_flag(b, l + 1);
    }
  };
}
