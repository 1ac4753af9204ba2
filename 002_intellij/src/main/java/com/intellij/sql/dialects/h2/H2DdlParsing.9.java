package com.intellij.sql.dialects.h2;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.SqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.h2.H2Types.*;

/**
 * DDL grammar rules for the H2 dialect, written as PsiBuilder-based recursive descent. Helpers
 * named rule_N_M parse the Mth part of the Nth alternative of a rule. Each returns true on a
 * match. On a miss, the enter_section_/exit_section_ pair rolls back any tokens the attempt
 * consumed.
 */
public class H2DdlParsing {
  // INT2 | INTEGER | MEDIUMINT | INT4 | SIGNED | BOOLEAN | BIT | BOOL | TINYINT | SMALLINT | INT8 | YEAR | BIGINT | INT | IDENTITY
  private static boolean type_element_0_0(PsiBuilder builder_, int level_) {
    // Every helper passes level_ + 1 down, so recursion_guard_ sees the real nesting depth and can
    // stop runaway descent by returning false.
    if (!recursion_guard_(builder_, level_, "type_element_0_0")) return false;
    Marker marker_ = enter_section_(builder_);
    // Ordered choice where the first match wins. Each alternative is a distinct token type, so at
    // most one can match and reordering only changes how many checks run.
    boolean result_ = consumeToken(builder_, H2_INT2);
    if (!result_) result_ = consumeToken(builder_, H2_INTEGER);
    if (!result_) result_ = consumeToken(builder_, H2_MEDIUMINT);
    if (!result_) result_ = consumeToken(builder_, H2_INT4);
    if (!result_) result_ = consumeToken(builder_, H2_SIGNED);
    if (!result_) result_ = consumeToken(builder_, H2_BOOLEAN);
    if (!result_) result_ = consumeToken(builder_, H2_BIT);
    if (!result_) result_ = consumeToken(builder_, H2_BOOL);
    if (!result_) result_ = consumeToken(builder_, H2_TINYINT);
    if (!result_) result_ = consumeToken(builder_, H2_SMALLINT);
    if (!result_) result_ = consumeToken(builder_, H2_INT8);
    if (!result_) result_ = consumeToken(builder_, H2_YEAR);
    if (!result_) result_ = consumeToken(builder_, H2_BIGINT);
    if (!result_) result_ = consumeToken(builder_, H2_INT);
    if (!result_) result_ = consumeToken(builder_, H2_IDENTITY);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // length_definition?
  private static boolean type_element_0_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "type_element_0_1")) return false;
    // The result is ignored because the length is optional. This helper succeeds even when
    // length_definition consumes nothing.
    length_definition(builder_, level_ + 1);
    return true;
  }

  // (DECIMAL | DEC | NUMERIC | NUMBER) scale_and_precision?
  private static boolean type_element_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "type_element_1")) return false;
    boolean result_, pinned_;
    Marker marker_ = enter_section_(builder_, level_, _NONE_);
    result_ = type_element_1_0(builder_, level_ + 1);
    // Pin on the type keyword. Once it is consumed, the section is kept even if the rest fails,
    // and the errors are reported here instead of letting the caller try other type alternatives.
    pinned_ = result_; // pin = 1
    // type_element_1_1 always returns true unless the recursion guard trips, so in practice
    // result_ differs from pinned_ only at excessive depth.
    result_ = result_ && type_element_1_1(builder_, level_ + 1);
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    // Returning true when only pinned tells the caller this alternative owns the input, so no
    // further type alternative is tried.
    return result_ || pinned_;
  }

  // DECIMAL | DEC | NUMERIC | NUMBER
  private static boolean type_element_1_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "type_element_1_0")) return false;
    Marker marker_ = enter_section_(builder_);
    boolean result_ = consumeToken(builder_, H2_DECIMAL);
    if (!result_) result_ = consumeToken(builder_, H2_DEC);
    if (!result_) result_ = consumeToken(builder_, H2_NUMERIC);
    if (!result_) result_ = consumeToken(builder_, H2_NUMBER);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // scale_and_precision?
  private static boolean type_element_1_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "type_element_1_1")) return false;
    scale_and_precision(builder_, level_ + 1);
    return true;
  }

  // (DOUBLE PRECISION? | FLOAT4 | FLOAT8 | FLOAT | REAL) length_definition?
  private static boolean type_element_2(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "type_element_2")) return false;
    boolean result_, pinned_;
    Marker marker_ = enter_section_(builder_, level_, _NONE_);
    result_ = type_element_2_0(builder_, level_ + 1);
    pinned_ = result_; // pin = 1
    result_ = result_ && type_element_2_1(builder_, level_ + 1);
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // DOUBLE PRECISION? | FLOAT4 | FLOAT8 | FLOAT | REAL
  private static boolean type_element_2_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "type_element_2_0")) return false;
    Marker marker_ = enter_section_(builder_);
    // DOUBLE is tried first through its own pinned rule, so a bare DOUBLE succeeds without
    // PRECISION.
    boolean result_ = type_element_2_0_0(builder_, level_ + 1);
    if (!result_) result_ = consumeToken(builder_, H2_FLOAT4);
    if (!result_) result_ = consumeToken(builder_, H2_FLOAT8);
    if (!result_) result_ = consumeToken(builder_, H2_FLOAT);
    if (!result_) result_ = consumeToken(builder_, H2_REAL);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // DOUBLE PRECISION?
  private static boolean type_element_2_0_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "type_element_2_0_0")) return false;
    boolean result_, pinned_;
    Marker marker_ = enter_section_(builder_, level_, _NONE_);
    result_ = consumeToken(builder_, H2_DOUBLE);
    // After DOUBLE the section is committed. PRECISION is optional, so "DOUBLE" and "DOUBLE
    // PRECISION" both parse.
    pinned_ = result_; // pin = 1
    result_ = result_ && type_element_2_0_0_1(builder_, level_ + 1);
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // PRECISION?
  private static boolean type_element_2_0_0_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "type_element_2_0_0_1")) return false;
    consumeToken(builder_, H2_PRECISION);
    return true;
  }

  // length_definition?
  private static boolean type_element_2_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "type_element_2_1")) return false;
    length_definition(builder_, level_ + 1);
    return true;
  }

  // (DATETIME | SMALLDATETIME | TIMESTAMP (WITH TIMEZONE)?) scale_and_precision?
  private static boolean type_element_3(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "type_element_3")) return false;
    boolean result_, pinned_;
    Marker marker_ = enter_section_(builder_, level_, _NONE_);
    result_ = type_element_3_0(builder_, level_ + 1);
    pinned_ = result_; // pin = 1
    result_ = result_ && type_element_3_1(builder_, level_ + 1);
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // DATETIME | SMALLDATETIME | TIMESTAMP (WITH TIMEZONE)?
  private static boolean type_element_3_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "type_element_3_0")) return false;
    Marker marker_ = enter_section_(builder_);
    boolean result_ = consumeToken(builder_, H2_DATETIME);
    if (!result_) result_ = consumeToken(builder_, H2_SMALLDATETIME);
    // TIMESTAMP goes through a pinned sub-rule, so a bare TIMESTAMP is accepted and the WITH
    // TIMEZONE suffix is optional.
    if (!result_) result_ = type_element_3_0_2(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // TIMESTAMP (WITH TIMEZONE)?
  private static boolean type_element_3_0_2(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "type_element_3_0_2")) return false;
    boolean result_, pinned_;
    Marker marker_ = enter_section_(builder_, level_, _NONE_);
    result_ = consumeToken(builder_, H2_TIMESTAMP);
    pinned_ = result_; // pin = 1
    result_ = result_ && type_element_3_0_2_1(builder_, level_ + 1);
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // (WITH TIMEZONE)?
  private static boolean type_element_3_0_2_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "type_element_3_0_2_1")) return false;
    // The 1 pins the sequence at WITH. A WITH that is not followed by TIMEZONE stays consumed and
    // gets an error rather than being rolled back. The return value is ignored because the whole
    // suffix is optional.
    parseTokens(builder_, 1, H2_WITH, H2_TIMEZONE);
    return true;
  }

  // scale_and_precision?
  private static boolean type_element_3_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "type_element_3_1")) return false;
    scale_and_precision(builder_, level_ + 1);
    return true;
  }

  // (TIME | DATE) length_definition?
  private static boolean type_element_4(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "type_element_4")) return false;
    boolean result_, pinned_;
    Marker marker_ = enter_section_(builder_, level_, _NONE_);
    result_ = type_element_4_0(builder_, level_ + 1);
    pinned_ = result_; // pin = 1
    result_ = result_ && type_element_4_1(builder_, level_ + 1);
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // TIME | DATE
  private static boolean type_element_4_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "type_element_4_0")) return false;
    Marker marker_ = enter_section_(builder_);
    boolean result_ = consumeToken(builder_, H2_TIME);
    if (!result_) result_ = consumeToken(builder_, H2_DATE);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // length_definition?
  private static boolean type_element_4_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "type_element_4_1")) return false;
    length_definition(builder_, level_ + 1);
    return true;
  }

  // (BINARY | VARBINARY | ... | UUID | GEOMETRY) size_definition?
  private static boolean type_element_5(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "type_element_5")) return false;
    boolean result_, pinned_;
    Marker marker_ = enter_section_(builder_, level_, _NONE_);
    result_ = type_element_5_0(builder_, level_ + 1);
    pinned_ = result_; // pin = 1
    // The size is optional. type_element_5_1 always succeeds once a type name matched.
    result_ = result_ && type_element_5_1(builder_, level_ + 1);
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // binary, character, large object and other sized type names
  private static boolean type_element_5_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "type_element_5_0")) return false;
    Marker marker_ = enter_section_(builder_);
    boolean result_ = consumeToken(builder_, H2_BINARY);
    if (!result_) result_ = consumeToken(builder_, H2_VARBINARY);
    if (!result_) result_ = consumeToken(builder_, H2_LONGVARBINARY);
    if (!result_) result_ = consumeToken(builder_, H2_RAW);
    if (!result_) result_ = consumeToken(builder_, H2_BYTEA);
    if (!result_) result_ = consumeToken(builder_, H2_OTHER);
    if (!result_) result_ = consumeToken(builder_, H2_VARCHAR2);
    if (!result_) result_ = consumeToken(builder_, H2_LONGVARCHAR);
    if (!result_) result_ = consumeToken(builder_, H2_VARCHAR_CASESENSITIVE);
    if (!result_) result_ = consumeToken(builder_, H2_NVARCHAR2);
    if (!result_) result_ = consumeToken(builder_, H2_NVARCHAR);
    if (!result_) result_ = consumeToken(builder_, H2_VARCHAR);
    if (!result_) result_ = consumeToken(builder_, H2_VARCHAR_IGNORECASE);
    if (!result_) result_ = consumeToken(builder_, H2_CHARACTER);
    if (!result_) result_ = consumeToken(builder_, H2_CHAR);
    if (!result_) result_ = consumeToken(builder_, H2_NCHAR);
    if (!result_) result_ = consumeToken(builder_, H2_BLOB);
    if (!result_) result_ = consumeToken(builder_, H2_TINYBLOB);
    if (!result_) result_ = consumeToken(builder_, H2_MEDIUMBLOB);
    if (!result_) result_ = consumeToken(builder_, H2_LONGBLOB);
    if (!result_) result_ = consumeToken(builder_, H2_IMAGE);
    if (!result_) result_ = consumeToken(builder_, H2_OID);
    if (!result_) result_ = consumeToken(builder_, H2_CLOB);
    if (!result_) result_ = consumeToken(builder_, H2_TINYTEXT);
    if (!result_) result_ = consumeToken(builder_, H2_TEXT);
    if (!result_) result_ = consumeToken(builder_, H2_MEDIUMTEXT);
    if (!result_) result_ = consumeToken(builder_, H2_LONGTEXT);
    if (!result_) result_ = consumeToken(builder_, H2_NTEXT);
    if (!result_) result_ = consumeToken(builder_, H2_NCLOB);
    if (!result_) result_ = consumeToken(builder_, H2_UUID);
    if (!result_) result_ = consumeToken(builder_, H2_GEOMETRY);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // size_definition?
  private static boolean type_element_5_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "type_element_5_1")) return false;
    size_definition(builder_, level_ + 1);
    return true;
  }

  // ARRAY length_definition?
  private static boolean type_element_6(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "type_element_6")) return false;
    boolean result_, pinned_;
    Marker marker_ = enter_section_(builder_, level_, _NONE_);
    result_ = consumeToken(builder_, H2_ARRAY);
    pinned_ = result_; // pin = 1
    result_ = result_ && type_element_6_1(builder_, level_ + 1);
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // length_definition?
  private static boolean type_element_6_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "type_element_6_1")) return false;
    length_definition(builder_, level_ + 1);
    return true;
  }

  // ENUM enum_values
  private static boolean type_element_7(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "type_element_7")) return false;
    boolean result_, pinned_;
    Marker marker_ = enter_section_(builder_, level_, _NONE_);
    // Unlike the other type alternatives, the tail after ENUM is required. A missing enum_values
    // list yields a pinned ENUM with an error, not a silent success.
    result_ = consumeToken(builder_, H2_ENUM);
    pinned_ = result_; // pin = 1
    result_ = result_ && enum_values(builder_, level_ + 1);
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // constraint_name UNIQUE column_list_as_ref_list
  public static boolean unique_constraint_definition(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "unique_constraint_definition")) return false;
    // Fast rejection before creating a marker: the rule can only start with CONSTRAINT or UNIQUE.
    // "<constraint>" is the expected-token label used in error messages.
    if (!nextTokenIs(builder_, "<constraint>", H2_CONSTRAINT, H2_UNIQUE)) return false;
    boolean result_, pinned_;
    Marker marker_ = enter_section_(builder_, level_, _NONE_, H2_UNIQUE_CONSTRAINT_DEFINITION, "<constraint>");
    result_ = constraint_name(builder_, level_ + 1);
    result_ = result_ && consumeToken(builder_, H2_UNIQUE);
    // Pin = 2 commits only after UNIQUE is consumed. A constraint name followed by some other
    // keyword rolls back, leaving the input for other constraint rules.
    pinned_ = result_; // pin = 2
    // Errors in the column list are reported inside this UNIQUE_CONSTRAINT_DEFINITION node,
    // because the rule is already pinned.
    result_ = result_ && H2GeneratedParser.column_list_as_ref_list(builder_, level_ + 1);
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // AS top_query_expression
  public static boolean view_query_clause(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "view_query_clause")) return false;
    // Without a leading AS the rule fails immediately, and no marker or node is created.
    if (!nextTokenIs(builder_, H2_AS)) return false;
    boolean result_, pinned_;
    Marker marker_ = enter_section_(builder_, level_, _NONE_, H2_AS_QUERY_CLAUSE, null);
    result_ = consumeToken(builder_, H2_AS);
    // After AS the node is committed, so a missing or broken query still yields an AS_QUERY_CLAUSE
    // with errors inside.
    pinned_ = result_; // pin = 1
    result_ = result_ && H2DmlParsing.top_query_expression(builder_, level_ + 1);
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // VISIBLE | INVISIBLE
  public static boolean visibility_clause(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "visibility_clause")) return false;
    // The rule matches exactly one token, so a cheap lookahead over both allowed tokens settles it
    // before a section is opened.
    if (!nextTokenIs(builder_, "<visibility clause>", H2_INVISIBLE, H2_VISIBLE)) return false;
    boolean result_ = false;
    Marker marker_ = enter_section_(builder_, level_, _NONE_, H2_VISIBILITY_CLAUSE, "<visibility clause>");
    result_ = consumeToken(builder_, H2_VISIBLE);
    if (!result_) result_ = consumeToken(builder_, H2_INVISIBLE);
    // No pin: the clause is a single token, so on failure nothing has been consumed and the node
    // is dropped.
    exit_section_(builder_, level_, marker_, result_, false, null);
    return result_;
  }

  /**
   * Parser wrappers let these rules be passed as arguments to generic helpers such as list or
   * recovery parsing. They hold no state, so one shared static instance is enough. Each wrapper
   * adds 1 to level_ just like a direct call.
   */
  static final Parser column_alias_definition_parser_ = new Parser() {
    public boolean parse(PsiBuilder builder_, int level_) {
      return column_alias_definition(builder_, level_ + 1);
    }
  };

  static final Parser column_definition_parser_ = new Parser() {
    public boolean parse(PsiBuilder builder_, int level_) {
      return column_definition(builder_, level_ + 1);
    }
  };

  /**
   * Wraps the recovery rule from H2GeneratedParser so it can be passed as a Parser value.
   */
  static final Parser comma_paren_semicolon_recover_parser_ = new Parser() {
    public boolean parse(PsiBuilder builder_, int level_) {
      return H2GeneratedParser.comma_paren_semicolon_recover(builder_, level_ + 1);
    }
  };

  /**
   * Delegates to the shared numeric-literal parser instead of a rule in this class.
   */
  static final Parser number_parser_ = new Parser() {
    public boolean parse(PsiBuilder builder_, int level_) {
      return parseNumber(builder_, level_ + 1);
    }
  };

  static final Parser scale_and_precision_1_0_parser_ = new Parser() {
    public boolean parse(PsiBuilder builder_, int level_) {
      return scale_and_precision_1_0(builder_, level_ + 1);
    }
  };

  static final Parser size_definition_1_0_parser_ = new Parser() {
    public boolean parse(PsiBuilder builder_, int level_) {
      return size_definition_1_0(builder_, level_ + 1);
    }
  };

  /**
   * Delegates to the shared string-literal parser instead of a rule in this class.
   */
  static final Parser string_parser_ = new Parser() {
    public boolean parse(PsiBuilder builder_, int level_) {
      return parseString(builder_, level_ + 1);
    }
  };

  static final Parser table_element_parser_ = new Parser() {
    public boolean parse(PsiBuilder builder_, int level_) {
      return table_element(builder_, level_ + 1);
    }
  };

  static final Parser table_option_0_2_0_1_0_parser_ = new Parser() {
    public boolean parse(PsiBuilder builder_, int level_) {
      return table_option_0_2_0_1_0(builder_, level_ + 1);
    }
  };

  /**
   * Builds an SQL_TABLE_REFERENCE element, so the parsed name is treated as a reference to a table
   * rather than a plain identifier.
   */
  static final Parser table_ref_parser_ = new Parser() {
    public boolean parse(PsiBuilder builder_, int level_) {
      return parseReference(builder_, level_ + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    }
  };

  static final Parser trigger_event_clause_parser_ = new Parser() {
    public boolean parse(PsiBuilder builder_, int level_) {
      return trigger_event_clause(builder_, level_ + 1);
    }
  };
}
