package com.intellij.sql.dialects.mssql;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.psi.tree.IElementType;

public class MssqlDdlParsing {
  /**
   * Adapter so p_list can call the private list-element rule; passing l + 1 keeps the nesting
   * depth counted for recursion_guard_.
   */
  static final GeneratedParserUtilBase.Parser external_file_format_option_3_1_0_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return external_file_format_option_3_1_0(b, l + 1);
    }
  };
  /**
   * Same adapter for one affinity range inside the AFFINITY CPU list; depth is likewise raised by
   * one.
   */
  static final GeneratedParserUtilBase.Parser external_resource_pool_option_1_3_1_0_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return external_resource_pool_option_1_3_1_0(b, l + 1);
    }
  };

  // db_external_access_option | db_filestream_options
  static boolean external_access_option(PsiBuilder b, int l) {
    // No element type is given, so this rule adds no node of its own; the node comes from
    // whichever alternative matched. The access option is tried before the filestream options.
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "external_access_option")) return false;
    PsiBuilder.Marker m = MssqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = db_external_access_option(b, l + 1);
    if (!r) r = db_filestream_options(b, l + 1);
    MssqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  public static boolean external_data_source_option(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "external_data_source_option")) return false;
    // Public entry point. Whichever alternative matches is wrapped in
    // MSSQL_EXTERNAL_DATA_SOURCE_OPTION, and the label is the name used when reporting what was
    // expected here.
    PsiBuilder.Marker m = MssqlGeneratedParserUtil.enter_section_(b, l, 0, MssqlTypes.MSSQL_EXTERNAL_DATA_SOURCE_OPTION, "<external data source option>");
    boolean r;
    r = external_data_source_option_0(b, l + 1);
    // Every alternative starts with a different keyword and is pinned on it. The first keyword
    // match therefore ends the chain, even when its value is malformed.
    if (!r) r = external_data_source_option_1(b, l + 1);
    if (!r) r = external_data_source_option_2(b, l + 1);
    if (!r) r = external_data_source_option_3(b, l + 1);
    if (!r) r = external_data_source_option_4(b, l + 1);
    if (!r) r = external_data_source_option_5(b, l + 1);
    if (!r) r = external_data_source_option_6(b, l + 1);
    // Pinned is false here, so when no alternative matches the rule returns false and leaves no
    // node.
    MssqlGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  // TYPE = {HADOOP|SHARD_MAP_MANAGER|RDBMS}
  private static boolean external_data_source_option_0(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "external_data_source_option_0")) return false;
    PsiBuilder.Marker m = MssqlGeneratedParserUtil.enter_section_(b, l, 0);
    boolean r, p;
    // Pin 1 commits the rule as soon as the leading keyword is consumed. From then on a broken
    // remainder is handled as an error inside this option instead of as a failed alternative.
    r = MssqlGeneratedParserUtil.consumeTokens(b, 1, new IElementType[]{MssqlTypes.MSSQL_TYPE, MssqlTypes.MSSQL_OP_EQ});
    // p keeps the pinned state so exit_section_ can close a partial node rather than roll it back.
    p = r;
    r = r && external_data_source_option_0_2(b, l + 1);
    MssqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    // Returning r || p makes the rule report success once its keyword matched, even if the value
    // is missing. For "TYPE =" with no value the caller still gets true, so its if (!r) chain
    // stops here and the later options are not tried.
    return r || p;
  }

  // HADOOP|SHARD_MAP_MANAGER|RDBMS
  private static boolean external_data_source_option_0_2(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "external_data_source_option_0_2")) return false;
    PsiBuilder.Marker m = MssqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    // Each alternative is a single distinct token, so their order does not change what is
    // accepted.
    r = MssqlGeneratedParserUtil.consumeToken(b, MssqlTypes.MSSQL_HADOOP);
    if (!r) r = MssqlGeneratedParserUtil.consumeToken(b, MssqlTypes.MSSQL_SHARD_MAP_MANAGER);
    if (!r) r = MssqlGeneratedParserUtil.consumeToken(b, MssqlTypes.MSSQL_RDBMS);
    MssqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // LOCATION = <string>
  private static boolean external_data_source_option_1(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "external_data_source_option_1")) return false;
    PsiBuilder.Marker m = MssqlGeneratedParserUtil.enter_section_(b, l, 0);
    boolean r, p;
    r = MssqlGeneratedParserUtil.consumeTokens(b, 1, new IElementType[]{MssqlTypes.MSSQL_LOCATION, MssqlTypes.MSSQL_OP_EQ});
    p = r;
    r = r && MssqlGeneratedParserUtil.parseString(b, l + 1);
    MssqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // CREDENTIAL = <credential reference>
  private static boolean external_data_source_option_2(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "external_data_source_option_2")) return false;
    PsiBuilder.Marker m = MssqlGeneratedParserUtil.enter_section_(b, l, 0);
    boolean r, p;
    r = MssqlGeneratedParserUtil.consumeTokens(b, 1, new IElementType[]{MssqlTypes.MSSQL_CREDENTIAL, MssqlTypes.MSSQL_OP_EQ});
    p = r;
    // The value is parsed as a reference of type MSSQL_CREDENTIAL_REFERENCE rather than as a
    // string, unlike the other data source options.
    r = r && MssqlGeneratedParserUtil.parseReference(b, l + 1, MssqlElementTypes.Extra.MSSQL_CREDENTIAL_REFERENCE);
    MssqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // JOB_TRACKER_LOCATION = <string>
  private static boolean external_data_source_option_3(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "external_data_source_option_3")) return false;
    PsiBuilder.Marker m = MssqlGeneratedParserUtil.enter_section_(b, l, 0);
    boolean r, p;
    r = MssqlGeneratedParserUtil.consumeTokens(b, 1, new IElementType[]{MssqlTypes.MSSQL_JOB_TRACKER_LOCATION, MssqlTypes.MSSQL_OP_EQ});
    p = r;
    r = r && MssqlGeneratedParserUtil.parseString(b, l + 1);
    MssqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // DATABASE_NAME = <string>
  private static boolean external_data_source_option_4(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "external_data_source_option_4")) return false;
    PsiBuilder.Marker m = MssqlGeneratedParserUtil.enter_section_(b, l, 0);
    boolean r, p;
    r = MssqlGeneratedParserUtil.consumeTokens(b, 1, new IElementType[]{MssqlTypes.MSSQL_DATABASE_NAME, MssqlTypes.MSSQL_OP_EQ});
    p = r;
    r = r && MssqlGeneratedParserUtil.parseString(b, l + 1);
    MssqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // SHARD_MAP_NAME = <string>
  private static boolean external_data_source_option_5(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "external_data_source_option_5")) return false;
    PsiBuilder.Marker m = MssqlGeneratedParserUtil.enter_section_(b, l, 0);
    boolean r, p;
    r = MssqlGeneratedParserUtil.consumeTokens(b, 1, new IElementType[]{MssqlTypes.MSSQL_SHARD_MAP_NAME, MssqlTypes.MSSQL_OP_EQ});
    p = r;
    r = r && MssqlGeneratedParserUtil.parseString(b, l + 1);
    MssqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // RESOURCE_MANAGER_LOCATION = <string>
  private static boolean external_data_source_option_6(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "external_data_source_option_6")) return false;
    PsiBuilder.Marker m = MssqlGeneratedParserUtil.enter_section_(b, l, 0);
    boolean r, p;
    r = MssqlGeneratedParserUtil.consumeTokens(b, 1, new IElementType[]{MssqlTypes.MSSQL_RESOURCE_MANAGER_LOCATION, MssqlTypes.MSSQL_OP_EQ});
    p = r;
    r = r && MssqlGeneratedParserUtil.parseString(b, l + 1);
    MssqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  public static boolean external_file_format_option(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "external_file_format_option")) return false;
    // Same structure as external_data_source_option: four keyword-pinned alternatives wrapped in
    // MSSQL_EXTERNAL_FILE_FORMAT_OPTION.
    PsiBuilder.Marker m = MssqlGeneratedParserUtil.enter_section_(b, l, 0, MssqlTypes.MSSQL_EXTERNAL_FILE_FORMAT_OPTION, "<external file format option>");
    boolean r;
    r = external_file_format_option_0(b, l + 1);
    if (!r) r = external_file_format_option_1(b, l + 1);
    if (!r) r = external_file_format_option_2(b, l + 1);
    if (!r) r = external_file_format_option_3(b, l + 1);
    MssqlGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  // FORMAT_TYPE = {PARQUET|ORC|RCFILE|DELIMITEDTEXT}
  private static boolean external_file_format_option_0(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "external_file_format_option_0")) return false;
    PsiBuilder.Marker m = MssqlGeneratedParserUtil.enter_section_(b, l, 0);
    boolean r, p;
    r = MssqlGeneratedParserUtil.consumeTokens(b, 1, new IElementType[]{MssqlTypes.MSSQL_FORMAT_TYPE, MssqlTypes.MSSQL_OP_EQ});
    p = r;
    r = r && external_file_format_option_0_2(b, l + 1);
    MssqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // PARQUET|ORC|RCFILE|DELIMITEDTEXT
  private static boolean external_file_format_option_0_2(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "external_file_format_option_0_2")) return false;
    PsiBuilder.Marker m = MssqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = MssqlGeneratedParserUtil.consumeToken(b, MssqlTypes.MSSQL_PARQUET);
    if (!r) r = MssqlGeneratedParserUtil.consumeToken(b, MssqlTypes.MSSQL_ORC);
    if (!r) r = MssqlGeneratedParserUtil.consumeToken(b, MssqlTypes.MSSQL_RCFILE);
    if (!r) r = MssqlGeneratedParserUtil.consumeToken(b, MssqlTypes.MSSQL_DELIMITEDTEXT);
    MssqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // DATA_COMPRESSION = <string>
  private static boolean external_file_format_option_1(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "external_file_format_option_1")) return false;
    PsiBuilder.Marker m = MssqlGeneratedParserUtil.enter_section_(b, l, 0);
    boolean r, p;
    r = MssqlGeneratedParserUtil.consumeTokens(b, 1, new IElementType[]{MssqlTypes.MSSQL_DATA_COMPRESSION, MssqlTypes.MSSQL_OP_EQ});
    p = r;
    r = r && MssqlGeneratedParserUtil.parseString(b, l + 1);
    MssqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // SERDE_METHOD = <string>
  private static boolean external_file_format_option_2(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "external_file_format_option_2")) return false;
    PsiBuilder.Marker m = MssqlGeneratedParserUtil.enter_section_(b, l, 0);
    boolean r, p;
    r = MssqlGeneratedParserUtil.consumeTokens(b, 1, new IElementType[]{MssqlTypes.MSSQL_SERDE_METHOD, MssqlTypes.MSSQL_OP_EQ});
    p = r;
    r = r && MssqlGeneratedParserUtil.parseString(b, l + 1);
    MssqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // FORMAT_OPTIONS followed by a list of format options
  private static boolean external_file_format_option_3(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "external_file_format_option_3")) return false;
    PsiBuilder.Marker m = MssqlGeneratedParserUtil.enter_section_(b, l, 0);
    boolean r, p;
    // Only the FORMAT_OPTIONS keyword is pinned. Once it is seen, a bad or missing list still
    // counts as this option.
    r = MssqlGeneratedParserUtil.consumeToken(b, MssqlTypes.MSSQL_FORMAT_OPTIONS);
    p = r;
    // Each list element goes through external_file_format_option_3_1_0, so only the four options
    // listed there are accepted inside FORMAT_OPTIONS.
    r = r && MssqlGeneratedParser.p_list(b, l + 1, external_file_format_option_3_1_0_parser_);
    MssqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // FIELD_TERMINATOR = <string>
  // |STRING_DELIMITER = <string>
  // |DATE_FORMAT = <string>
  // |USE_TYPE_DEFAULT = {TRUE|FALSE}
  private static boolean external_file_format_option_3_1_0(PsiBuilder b, int l) {
    // No element type is given, so the nested options do not get an
    // MSSQL_EXTERNAL_FILE_FORMAT_OPTION node of their own. Each branch is pinned on its keyword,
    // like the top-level options.
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "external_file_format_option_3_1_0")) return false;
    PsiBuilder.Marker m = MssqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = external_file_format_option_3_1_0_0(b, l + 1);
    if (!r) r = external_file_format_option_3_1_0_1(b, l + 1);
    if (!r) r = external_file_format_option_3_1_0_2(b, l + 1);
    if (!r) r = external_file_format_option_3_1_0_3(b, l + 1);
    MssqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // FIELD_TERMINATOR = <string>
  private static boolean external_file_format_option_3_1_0_0(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "external_file_format_option_3_1_0_0")) return false;
    PsiBuilder.Marker m = MssqlGeneratedParserUtil.enter_section_(b, l, 0);
    boolean r, p;
    r = MssqlGeneratedParserUtil.consumeTokens(b, 1, new IElementType[]{MssqlTypes.MSSQL_FIELD_TERMINATOR, MssqlTypes.MSSQL_OP_EQ});
    p = r;
    r = r && MssqlGeneratedParserUtil.parseString(b, l + 1);
    MssqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // STRING_DELIMITER = <string>
  private static boolean external_file_format_option_3_1_0_1(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "external_file_format_option_3_1_0_1")) return false;
    PsiBuilder.Marker m = MssqlGeneratedParserUtil.enter_section_(b, l, 0);
    boolean r, p;
    r = MssqlGeneratedParserUtil.consumeTokens(b, 1, new IElementType[]{MssqlTypes.MSSQL_STRING_DELIMITER, MssqlTypes.MSSQL_OP_EQ});
    p = r;
    r = r && MssqlGeneratedParserUtil.parseString(b, l + 1);
    MssqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // DATE_FORMAT = <string>
  private static boolean external_file_format_option_3_1_0_2(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "external_file_format_option_3_1_0_2")) return false;
    PsiBuilder.Marker m = MssqlGeneratedParserUtil.enter_section_(b, l, 0);
    boolean r, p;
    r = MssqlGeneratedParserUtil.consumeTokens(b, 1, new IElementType[]{MssqlTypes.MSSQL_DATE_FORMAT, MssqlTypes.MSSQL_OP_EQ});
    p = r;
    r = r && MssqlGeneratedParserUtil.parseString(b, l + 1);
    MssqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // USE_TYPE_DEFAULT = {TRUE|FALSE}
  private static boolean external_file_format_option_3_1_0_3(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "external_file_format_option_3_1_0_3")) return false;
    PsiBuilder.Marker m = MssqlGeneratedParserUtil.enter_section_(b, l, 0);
    boolean r, p;
    // The value must be the TRUE or FALSE token, not a string. Because the keyword is pinned, any
    // other value is an error inside this option.
    r = MssqlGeneratedParserUtil.consumeTokens(b, 1, new IElementType[]{MssqlTypes.MSSQL_USE_TYPE_DEFAULT, MssqlTypes.MSSQL_OP_EQ});
    p = r;
    r = r && external_file_format_option_3_1_0_3_2(b, l + 1);
    MssqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // TRUE|FALSE
  private static boolean external_file_format_option_3_1_0_3_2(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "external_file_format_option_3_1_0_3_2")) return false;
    PsiBuilder.Marker m = MssqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = MssqlGeneratedParserUtil.consumeToken(b, MssqlTypes.MSSQL_TRUE);
    if (!r) r = MssqlGeneratedParserUtil.consumeToken(b, MssqlTypes.MSSQL_FALSE);
    MssqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  public static boolean external_resource_pool_option(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "external_resource_pool_option")) return false;
    // Wraps the matched pool option in MSSQL_EXTERNAL_RESOURCE_POOL_OPTION. Because its
    // alternatives are unpinned, a malformed MAX_CPU_PERCENT still lets AFFINITY be tried.
    PsiBuilder.Marker m = MssqlGeneratedParserUtil.enter_section_(b, l, 0, MssqlTypes.MSSQL_EXTERNAL_RESOURCE_POOL_OPTION, "<external resource pool option>");
    boolean r;
    r = external_resource_pool_option_0(b, l + 1);
    if (!r) r = external_resource_pool_option_1(b, l + 1);
    // Reached only when neither MAX_CPU_PERCENT nor AFFINITY CPU matched in full.
    if (!r) r = external_resource_pool_option_2(b, l + 1);
    if (!r) r = external_resource_pool_option_3(b, l + 1);
    MssqlGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  // MAX_CPU_PERCENT = <number>
  private static boolean external_resource_pool_option_0(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "external_resource_pool_option_0")) return false;
    // Unlike the data source and file format options, these rules are not pinned: pin 0 and no p
    // flag. A partial match such as "MAX_CPU_PERCENT =" with no number returns false, so the
    // section is rolled back and the parent goes on to the next alternative.
    PsiBuilder.Marker m = MssqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = MssqlGeneratedParserUtil.consumeTokens(b, 0, new IElementType[]{MssqlTypes.MSSQL_MAX_CPU_PERCENT, MssqlTypes.MSSQL_OP_EQ});
    r = r && MssqlGeneratedParserUtil.parseNumber(b, l + 1);
    MssqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // AFFINITY CPU = followed by the affinity value
  private static boolean external_resource_pool_option_1(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "external_resource_pool_option_1")) return false;
    PsiBuilder.Marker m = MssqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    // All three tokens must match. With pin 0, "AFFINITY" alone or "AFFINITY CPU" without "="
    // fails and the whole option is rolled back.
    r = MssqlGeneratedParserUtil.consumeTokens(b, 0, new IElementType[]{MssqlTypes.MSSQL_AFFINITY, MssqlTypes.MSSQL_CPU, MssqlTypes.MSSQL_OP_EQ});
    r = r && external_resource_pool_option_1_3(b, l + 1);
    MssqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // AUTO | list of <number> [TO <number>] | other affinity forms
  private static boolean external_resource_pool_option_1_3(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "external_resource_pool_option_1_3")) return false;
    PsiBuilder.Marker m = MssqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    // AUTO is tried first, so it is never taken as the start of a number list.
    r = MssqlGeneratedParserUtil.consumeToken(b, MssqlTypes.MSSQL_AUTO);
    // Each list element is a number with an optional TO range, parsed through
    // external_resource_pool_option_1_3_1_0_parser_.
    if (!r) r = MssqlGeneratedParser.p_list(b, l + 1, external_resource_pool_option_1_3_1_0_parser_);
    if (!r) r = external_resource_pool_option_1_3_2(b, l + 1);
    MssqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // <number> [TO <number>]
  private static boolean external_resource_pool_option_1_3_1_0(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "external_resource_pool_option_1_3_1_0")) return false;
    PsiBuilder.Marker m = MssqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = MssqlGeneratedParserUtil.parseNumber(b, l + 1);
    r = r && external_resource_pool_option_1_3_1_0_1(b, l + 1);
    MssqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // [TO <number>]
  private static boolean external_resource_pool_option_1_3_1_0_1(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "external_resource_pool_option_1_3_1_0_1")) return false;
    // The result is deliberately ignored and true is returned, so a bare number such as "5"
    // matches as well as a range such as "0 TO 3".
    external_resource_pool_option_1_3_1_0_1_0(b, l + 1);
    return true;
  }

  // TO <number>
  private static boolean external_resource_pool_option_1_3_1_0_1_0(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "external_resource_pool_option_1_3_1_0_1_0")) return false;
    PsiBuilder.Marker m = MssqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    // If TO is not followed by a number, r is false and this section rolls back. The optional
    // wrapper above still succeeds, with TO left unconsumed.
    r = MssqlGeneratedParserUtil.consumeToken(b, MssqlTypes.MSSQL_TO);
    r = r && MssqlGeneratedParserUtil.parseNumber(b, l + 1);
    MssqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

}
