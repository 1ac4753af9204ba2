package com.intellij.sql.dialects.mssql;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;

import static com.intellij.sql.dialects.mssql.MssqlTypes.*;

/**
 * Parsing functions for MSSQL DDL fragments: file specifications, FILESTREAM_ON targets, foreign
 * keys and full-text options. Each takes the builder and a nesting depth, passes one level deeper
 * to every nested call, and returns whether its rule matched.
 */
public class MssqlDdlParsing {
  
  /**
   * Alternatives are tried in this order and the first match wins. Each one pins on its own
   * keyword, so once a keyword matches, that alternative is kept even if its value is bad, and no
   * later one is tried.
   */
  static boolean filespec_base_option(PsiBuilder b, int l) {
    // recursion_guard_ fails the rule once the depth gets too deep; every function here opens with
    // the same guard.
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "filespec_base_option")) return false;
    Marker m = MssqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = filespec_base_option_0(b, l + 1);
    if (!r) r = filespec_base_option_1(b, l + 1);
    if (!r) r = filespec_base_option_2(b, l + 1);
    if (!r) r = filespec_base_option_3(b, l + 1);
    MssqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // FILENAME =
  private static boolean filespec_base_option_0(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "filespec_base_option_0")) return false;
    Marker m = MssqlGeneratedParserUtil.enter_section_(b, l, 0);
    // The 1 pins the sequence after FILENAME: a missing "=" is reported as an error and the call
    // still returns true, so the clause is not dropped.
    boolean r = MssqlGeneratedParserUtil.consumeTokens(b, 1, MSSQL_FILENAME, MSSQL_OP_EQ);
    boolean p = r; // pin = 1
    r = r && MssqlGeneratedParserUtil.parseString(b, l + 1);
    MssqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    // r || p means a pinned but incomplete clause still reports success, so the enclosing list
    // carries on past the error instead of rolling it back.
    return r || p;
  }

  // SIZE = size [ KB | MB | GB | TB ]
  private static boolean filespec_base_option_1(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "filespec_base_option_1")) return false;
    Marker m = MssqlGeneratedParserUtil.enter_section_(b, l, 0);
    boolean r = MssqlGeneratedParserUtil.consumeTokens(b, 1, MSSQL_SIZE, MSSQL_OP_EQ);
    boolean p = r;
    // report_error_ records a missing number but keeps the failed result, so r stays false.
    r = r && MssqlGeneratedParserUtil.report_error_(b, MssqlGeneratedParserUtil.parseNumber(b, l + 1));
    // p gates the unit, not r, so the optional unit is still read after a missing number. For
    // example, "SIZE = MB" reports the number error and still consumes MB. The unit rule always
    // succeeds, so r keeps the number's result.
    r = p && filespec_base_option_1_3(b, l + 1) && r;
    MssqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [ KB | MB | GB | TB ]
  private static boolean filespec_base_option_1_3(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "filespec_base_option_1_3")) return false;
    // The result is ignored because the unit is optional; nothing is consumed when no unit
    // follows.
    filespec_base_option_1_3_0(b, l + 1);
    return true;
  }

  // KB | MB | GB | TB
  private static boolean filespec_base_option_1_3_0(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "filespec_base_option_1_3_0")) return false;
    Marker m = MssqlGeneratedParserUtil.enter_section_(b);
    boolean r = MssqlGeneratedParserUtil.consumeToken(b, MSSQL_KB);
    if (!r) r = MssqlGeneratedParserUtil.consumeToken(b, MSSQL_MB);
    if (!r) r = MssqlGeneratedParserUtil.consumeToken(b, MSSQL_GB);
    if (!r) r = MssqlGeneratedParserUtil.consumeToken(b, MSSQL_TB);
    MssqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // MAXSIZE = { max_size [ KB | MB | GB | TB ] | UNLIMITED }
  private static boolean filespec_base_option_2(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "filespec_base_option_2")) return false;
    Marker m = MssqlGeneratedParserUtil.enter_section_(b, l, 0);
    boolean r = MssqlGeneratedParserUtil.consumeTokens(b, 1, MSSQL_MAXSIZE, MSSQL_OP_EQ);
    boolean p = r;
    r = r && filespec_base_option_2_2(b, l + 1);
    MssqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // max_size [ KB | MB | GB | TB ] | UNLIMITED
  private static boolean filespec_base_option_2_2(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "filespec_base_option_2_2")) return false;
    Marker m = MssqlGeneratedParserUtil.enter_section_(b);
    // The number branch is tried first, so UNLIMITED is only tried when no number starts here.
    boolean r = filespec_base_option_2_2_0(b, l + 1);
    if (!r) r = MssqlGeneratedParserUtil.consumeToken(b, MSSQL_UNLIMITED);
    MssqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // max_size [ KB | MB | GB | TB ]
  private static boolean filespec_base_option_2_2_0(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "filespec_base_option_2_2_0")) return false;
    Marker m = MssqlGeneratedParserUtil.enter_section_(b, l, 0);
    boolean r = MssqlGeneratedParserUtil.parseNumber(b, l + 1);
    // Pinned on the number: once a number parses, this branch wins even without a unit.
    boolean p = r; // pin = 1
    r = r && filespec_base_option_2_2_0_1(b, l + 1);
    MssqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [ KB | MB | GB | TB ]
  private static boolean filespec_base_option_2_2_0_1(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "filespec_base_option_2_2_0_1")) return false;
    filespec_base_option_2_2_0_1_0(b, l + 1);
    return true;
  }

  // KB | MB | GB | TB
  private static boolean filespec_base_option_2_2_0_1_0(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "filespec_base_option_2_2_0_1_0")) return false;
    Marker m = MssqlGeneratedParserUtil.enter_section_(b);
    boolean r = MssqlGeneratedParserUtil.consumeToken(b, MSSQL_KB);
    if (!r) r = MssqlGeneratedParserUtil.consumeToken(b, MSSQL_MB);
    if (!r) r = MssqlGeneratedParserUtil.consumeToken(b, MSSQL_GB);
    if (!r) r = MssqlGeneratedParserUtil.consumeToken(b, MSSQL_TB);
    MssqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // FILEGROWTH = growth_increment [ KB | MB | GB | TB | % ]
  private static boolean filespec_base_option_3(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "filespec_base_option_3")) return false;
    Marker m = MssqlGeneratedParserUtil.enter_section_(b, l, 0);
    boolean r = MssqlGeneratedParserUtil.consumeTokens(b, 1, MSSQL_FILEGROWTH, MSSQL_OP_EQ);
    boolean p = r;
    r = r && MssqlGeneratedParserUtil.report_error_(b, MssqlGeneratedParserUtil.parseNumber(b, l + 1));
    // As with SIZE, the unit is still read after a missing number because p, not r, gates it.
    r = p && filespec_base_option_3_3(b, l + 1) && r;
    MssqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [ KB | MB | GB | TB | % ]
  private static boolean filespec_base_option_3_3(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "filespec_base_option_3_3")) return false;
    filespec_base_option_3_3_0(b, l + 1);
    return true;
  }

  // KB | MB | GB | TB | %
  private static boolean filespec_base_option_3_3_0(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "filespec_base_option_3_3_0")) return false;
    Marker m = MssqlGeneratedParserUtil.enter_section_(b);
    boolean r = MssqlGeneratedParserUtil.consumeToken(b, MSSQL_KB);
    if (!r) r = MssqlGeneratedParserUtil.consumeToken(b, MSSQL_MB);
    if (!r) r = MssqlGeneratedParserUtil.consumeToken(b, MSSQL_GB);
    if (!r) r = MssqlGeneratedParserUtil.consumeToken(b, MSSQL_TB);
    // "%" arrives as the modulo operator token, so a percentage growth is matched through
    // MSSQL_OP_MODULO.
    if (!r) r = MssqlGeneratedParserUtil.consumeToken(b, MSSQL_OP_MODULO);
    MssqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // ( filespec_option [ ,...n ] )
  public static boolean filespec_definition_clause(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "filespec_definition_clause")) return false;
    // Quick reject before opening a section, since a clause always starts with "(".
    if (!MssqlGeneratedParserUtil.nextTokenIs(b, MSSQL_LEFT_PAREN)) return false;
    Marker m = MssqlGeneratedParserUtil.enter_section_(b);
    boolean r = MssqlGeneratedParser.p_list(b, l + 1, filespec_option_parser_);
    // The node receives MSSQL_FILESPEC_DEFINITION_CLAUSE only when r is true; on failure the
    // section is rolled back.
    MssqlGeneratedParserUtil.exit_section_(b, m, MSSQL_FILESPEC_DEFINITION_CLAUSE, r);
    return r;
  }

  // ( filespec_option [ ,...n ] )
  static final Parser filespec_definition_clause_parser_ = new Parser() {
    // Wraps the method as a Parser for the list combinators, adding one depth level.
    public boolean parse(PsiBuilder b, int level) {
      return filespec_definition_clause(b, level + 1);
    }
  };

  // filespec_definition_clause [ ,...n ]
  static boolean filespec_list(PsiBuilder b, int l) {
    return MssqlGeneratedParser.comma_list_weak(b, l + 1, filespec_definition_clause_parser_);
  }

  /**
   * Base options are tried before NAME; the two start with different keywords.
   */
  static boolean filespec_option(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "filespec_option")) return false;
    boolean r;
    Marker m = MssqlGeneratedParserUtil.enter_section_(b);
    r = filespec_base_option(b, l + 1);
    if (!r) r = filespec_option_1(b, l + 1);
    MssqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /**
   * Parser wrapper handed to p_list for the option list inside the parentheses.
   */
  static final Parser filespec_option_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int level) {
      return filespec_option(b, level + 1);
    }
  };

  // NAME = logical_file_name
  private static boolean filespec_option_1(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "filespec_option_1")) return false;
    Marker m = MssqlGeneratedParserUtil.enter_section_(b, l, 0);
    boolean r = MssqlGeneratedParserUtil.consumeTokens(b, 1, MSSQL_NAME, MSSQL_OP_EQ);
    boolean p = r; // pin = 1
    // The logical name is parsed as a reference element of kind MSSQL_LOGICAL_FILE_REFERENCE, not
    // as a plain string.
    r = r && MssqlGeneratedParserUtil.parseReference(b, l + 1, MssqlElementTypes.Extra.MSSQL_LOGICAL_FILE_REFERENCE);
    MssqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // filegroup_definition | filespec_definition_clause
  static boolean filespec_or_group_list(PsiBuilder b, int l) {
    return MssqlGeneratedParser.comma_list(b, l + 1, filespec_or_group_list_0_0_parser_);
  }

  // filegroup_definition | filespec_definition_clause
  private static boolean filespec_or_group_list_0_0(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "filespec_or_group_list_0_0")) return false;
    Marker m = MssqlGeneratedParserUtil.enter_section_(b);
    // filegroup_definition is tried first. A file spec clause is only tried when it fails, and
    // that clause needs a leading "(".
    boolean r = filegroup_definition(b, l + 1);
    if (!r) r = filespec_definition_clause(b, l + 1);
    MssqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  static final Parser filespec_or_group_list_0_0_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int level) {
      return filespec_or_group_list_0_0(b, level + 1);
    }
  };

  // FILESTREAM_ON { filegroup_reference | partition_scheme_reference | DEFAULT }
  public static boolean filestream_on_2_clause(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "filestream_on_2_clause")) return false;
    if (!MssqlGeneratedParserUtil.nextTokenIs(b, MSSQL_FILESTREAM_ON)) return false;
    // The section carries MSSQL_FILESTREAM_ON_2_CLAUSE, so a pinned clause with a bad target still
    // yields that node.
    Marker m = MssqlGeneratedParserUtil.enter_section_(b, l, 0, MSSQL_FILESTREAM_ON_2_CLAUSE, null);
    boolean r = MssqlGeneratedParserUtil.consumeToken(b, MSSQL_FILESTREAM_ON);
    boolean p = r; // pin = 1
    r = r && filestream_on_2_clause_1(b, l + 1);
    MssqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // filegroup_reference | partition_scheme_reference | DEFAULT
  private static boolean filestream_on_2_clause_1(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "filestream_on_2_clause_1")) return false;
    Marker m = MssqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    // DEFAULT is tried before the references so the keyword is taken as itself.
    r = MssqlGeneratedParserUtil.consumeToken(b, MSSQL_DEFAULT);
    if (!r) r = MssqlGeneratedParserUtil.parseReference(b, l + 1, MssqlElementTypes.Extra.MSSQL_FILEGROUP_REFERENCE);
    // The filegroup reference is tried first, so a name it accepts never reaches the partition
    // scheme reference.
    if (!r) r = MssqlGeneratedParserUtil.parseReference(b, l + 1, MssqlElementTypes.Extra.MSSQL_PARTITION_SCHEME_REFERENCE);
    MssqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // FILESTREAM_ON { filegroup_reference | partition_scheme_reference | NULL }
  public static boolean filestream_on_clause(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "filestream_on_clause")) return false;
    if (!MssqlGeneratedParserUtil.nextTokenIs(b, MSSQL_FILESTREAM_ON)) return false;
    Marker m = MssqlGeneratedParserUtil.enter_section_(b, l, 0, MSSQL_FILESTREAM_ON_CLAUSE, null);
    boolean r = MssqlGeneratedParserUtil.consumeToken(b, MSSQL_FILESTREAM_ON);
    boolean p = r; // pin = 1
    r = r && filestream_on_clause_1(b, l + 1);
    MssqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // filegroup_reference | partition_scheme_reference | NULL
  private static boolean filestream_on_clause_1(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "filestream_on_clause_1")) return false;
    Marker m = MssqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = MssqlGeneratedParserUtil.consumeToken(b, MSSQL_NULL);
    if (!r) r = MssqlGeneratedParserUtil.parseReference(b, l + 1, MssqlElementTypes.Extra.MSSQL_FILEGROUP_REFERENCE);
    if (!r) r = MssqlGeneratedParserUtil.parseReference(b, l + 1, MssqlElementTypes.Extra.MSSQL_PARTITION_SCHEME_REFERENCE);
    MssqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // [ CONSTRAINT constraint_name ]
  //  FOREIGN KEY ( { column_name } [ ,...n ] )
  //  REFERENCES [ schema_name . ] referenced_table_name [ ( { referenced_column_name  } [ ,...n ] ) ]
  //    [ ON DELETE { NO ACTION | CASCADE | SET  NULL | SET  DEFAULT  } ]
  //    [ ON UPDATE { NO ACTION | CASCADE | SET  NULL | SET  DEFAULT  } ]
  //  [ NOT FOR REPLICATION ]
  public static boolean foreign_key_definition(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "foreign_key_definition")) return false;
    // "<constraint>" labels the "expected" message when this quick check fails. A definition may
    // start with CONSTRAINT or directly with FOREIGN.
    if (!MssqlGeneratedParserUtil.nextTokenIs(b, "<constraint>", MSSQL_CONSTRAINT, MSSQL_FOREIGN)) return false;
    Marker m = MssqlGeneratedParserUtil.enter_section_(b, l, 0, MSSQL_FOREIGN_KEY_DEFINITION, "<constraint>");
    boolean r = constraint_name(b, l + 1);
    r = r && MssqlGeneratedParserUtil.consumeTokens(b, 1, MSSQL_FOREIGN, MSSQL_KEY);
    // consumeTokens pins at FOREIGN. A CONSTRAINT name not followed by FOREIGN fails here, and the
    // section rolls back.
    boolean p = r;
    r = r && MssqlGeneratedParserUtil.report_error_(b, MssqlGeneratedParser.column_list_as_ref_list(b, l + 1));
    // REFERENCES is still parsed after a broken column list, because p, not r, gates it.
    r = p && foreign_key_references_clause(b, l + 1) && r;
    MssqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // REFERENCES [ schema_name . ] referenced_table_name [ ( { referenced_column_name  } [ ,...n ] ) ]
  //    [ ON DELETE { NO ACTION | CASCADE | SET  NULL | SET  DEFAULT  } ]
  //    [ ON UPDATE { NO ACTION | CASCADE | SET  NULL | SET  DEFAULT  } ]
  //  [ NOT FOR REPLICATION ]
  static boolean foreign_key_references_clause(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "foreign_key_references_clause")) return false;
    if (!MssqlGeneratedParserUtil.nextTokenIs(b, MSSQL_REFERENCES)) return false;
    Marker m = MssqlGeneratedParserUtil.enter_section_(b, l, 0);
    boolean r = MssqlGeneratedParserUtil.consumeToken(b, MSSQL_REFERENCES);
    boolean p = r; // pin = 1
    // A bad table or column list is reported, but parsing continues into the ON and NOT FOR
    // REPLICATION parts.
    r = r && MssqlGeneratedParserUtil.report_error_(b, MssqlGeneratedParser.table_opt_column_list(b, l + 1));
    r = p && MssqlGeneratedParserUtil.report_error_(b, foreign_key_references_clause_2(b, l + 1)) && r;
    r = p && foreign_key_references_clause_3(b, l + 1) && r;
    MssqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [ ON DELETE { NO ACTION | CASCADE | SET  NULL | SET  DEFAULT  } ]
  //    [ ON UPDATE { NO ACTION | CASCADE | SET  NULL | SET  DEFAULT  } ]
  private static boolean foreign_key_references_clause_2(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "foreign_key_references_clause_2")) return false;
    foreign_key_references_clause_2_0(b, l + 1);
    return true;
  }

  // ON DELETE { NO ACTION | CASCADE | SET  NULL | SET  DEFAULT  }
  //    [ ON UPDATE { NO ACTION | CASCADE | SET  NULL | SET  DEFAULT  } ]
  private static boolean foreign_key_references_clause_2_0(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "foreign_key_references_clause_2_0")) return false;
    Marker m = MssqlGeneratedParserUtil.enter_section_(b);
    // Both slots call action_rule_option, so this code does not force DELETE before UPDATE. If the
    // first is absent, the section rolls back and the optional group consumes nothing.
    boolean r = action_rule_option(b, l + 1);
    r = r && foreign_key_references_clause_2_0_1(b, l + 1);
    MssqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // [ ON UPDATE { NO ACTION | CASCADE | SET  NULL | SET  DEFAULT  } ]
  private static boolean foreign_key_references_clause_2_0_1(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "foreign_key_references_clause_2_0_1")) return false;
    action_rule_option(b, l + 1);
    return true;
  }

  // [ NOT FOR REPLICATION ]
  private static boolean foreign_key_references_clause_3(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "foreign_key_references_clause_3")) return false;
    not_for_replication_clause(b, l + 1);
    return true;
  }

  // FROM FILE = 'path_to_data_file'
  static boolean from_file_clause(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "from_file_clause")) return false;
    if (!MssqlGeneratedParserUtil.nextTokenIs(b, MSSQL_FROM)) return false;
    Marker m = MssqlGeneratedParserUtil.enter_section_(b, l, 0);
    // Pinned on FROM: after FROM, a missing FILE or "=" is reported as an error rather than ending
    // the match.
    boolean r = MssqlGeneratedParserUtil.consumeTokens(b, 1, MSSQL_FROM, MSSQL_FILE, MSSQL_OP_EQ);
    boolean p = r; // pin = 1
    r = r && MssqlGeneratedParserUtil.parseString(b, l + 1);
    MssqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ACCENT_SENSITIVITY = { ON | OFF }
  public static boolean fulltext_catalog_option(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "fulltext_catalog_option")) return false;
    if (!MssqlGeneratedParserUtil.nextTokenIs(b, MSSQL_ACCENT_SENSITIVITY)) return false;
    Marker m = MssqlGeneratedParserUtil.enter_section_(b, l, 0, MSSQL_FULLTEXT_CATALOG_OPTION, null);
    boolean r = MssqlGeneratedParserUtil.consumeTokens(b, 1, MSSQL_ACCENT_SENSITIVITY, MSSQL_OP_EQ);
    boolean p = r; // pin = 1
    r = r && on_off(b, l + 1);
    MssqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ON followed by the target of the full-text index
  public static boolean fulltext_on_table(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "fulltext_on_table")) return false;
    // Quick reject when the next token is not ON.
    if (!MssqlGeneratedParserUtil.nextTokenIs(b, MSSQL_ON)) return false;
    Marker m = MssqlGeneratedParserUtil.enter_section_(b);
    boolean r = MssqlGeneratedParserUtil.consumeToken(b, MSSQL_ON);
    r = r && fulltext_on_table_1(b, l + 1);
    // This section is not pinned, so a missing target rolls back the ON as well; the node is typed
    // only on full success.
    MssqlGeneratedParserUtil.exit_section_(b, m, MSSQL_ON_TARGET_CLAUSE, r);
    return r;
  }

}
