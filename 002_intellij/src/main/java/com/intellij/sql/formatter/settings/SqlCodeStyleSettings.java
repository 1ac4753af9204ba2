/*
 * Keeps every SQL formatter option as a public mutable field of a custom settings object held by a
 * CodeStyleSettings container. Case, quote and SELECT line-break options are small ints, and each
 * comes with a names array and a values array that line up index by index for option pickers.
 * getCaseModeExt first replaces AS_KEYWORDS with KEYWORD_CASE, then getCaseMode turns the int into
 * a Case. The three name templates start from the defaults of NameTemplate subclasses.
 */
package com.intellij.sql.formatter.settings;

import com.intellij.database.util.Case;
import com.intellij.psi.codeStyle.CodeStyleSettings;
import com.intellij.psi.codeStyle.CommonCodeStyleSettings;
import com.intellij.psi.codeStyle.CustomCodeStyleSettings;
import com.intellij.sql.util.NameTemplate;

import org.jetbrains.annotations.NotNull;

/**
 * The SQL code style: letter case of keywords, types and names, quoting of names, where lines
 * break and how lists wrap and align, and the templates of generated names.
 */
@SuppressWarnings({"InstanceVariableNamingConvention", "WeakerAccess"})
public class SqlCodeStyleSettings extends CustomCodeStyleSettings {
  // The case codes equal their indexes in TOKEN_CASE and TOKEN_CASE_NAMES, so value 1 is shown as
  // "To lower".
  public static final int TO_UPPER = 0;
  public static final int TO_LOWER = 1;
  public static final int AS_IS = 2;
  /** Only for the "ext" options: the same case as keywords. */
  public static final int AS_KEYWORDS = 3;

  // Each names array and its values array are parallel: reordering one without the other shows the
  // wrong label for a stored value.
  public static final String[] TOKEN_CASE_NAMES = {"To upper", "To lower", "Do not change"};
  public static final int[] TOKEN_CASE = {TO_UPPER, TO_LOWER, AS_IS};
  public static final String[] TOKEN_CASE_NAMES_EXT = {"To upper", "To lower", "Do not change", "As keywords"};
  public static final int[] TOKEN_CASE_EXT = {TO_UPPER, TO_LOWER, AS_IS, AS_KEYWORDS};
  // Aliases reuse the extended arrays, so ALIAS_CASE can be set to follow the keyword case.
  public static final String[] ALIAS_CASE_NAMES = TOKEN_CASE_NAMES_EXT;
  public static final int[] ALIAS_CASE_EXT = TOKEN_CASE_EXT;

  public static final String[] QUOTE_OPTIONS_NAMES = {"Quote", "Unquote", "Do not change"};
  // Each value is also its index in QUOTE_OPTIONS_NAMES, so 1 is shown as "Unquote".
  public static final int[] QUOTE_OPTIONS = {0, 1, 2};

  public static final String[] NEW_LINE_AFTER_SELECT_NAMES = {"Always", "Unless one item", "Never"};
  public static final int[] NEW_LINE_AFTER_SELECT_VALUES = {0, 1, 2};

  // If KEYWORD_CASE held AS_KEYWORDS, getCaseModeExt would pass 3 on to getCaseMode and get MIXED,
  // with no further lookup.
  public int KEYWORD_CASE = TO_UPPER;
  // With the defaults, types follow the keywords: getCaseModeExt(3) reads KEYWORD_CASE 0 and
  // returns UPPER.
  public int TYPE_CASE = AS_KEYWORDS;
  public int IDENTIFIER_CASE = AS_IS;
  public int QUOTED_IDENTIFIER_CASE = AS_IS;
  public int ALIAS_CASE = AS_IS;
  /** 0 quotes plain names, 1 unquotes quoted ones, 2 leaves quoting as it is. */
  public int QUOTE_IDENTIFIER = 2;
  /** 0 always breaks after SELECT, 1 unless there is one item, 2 never. */
  public int NEW_LINE_AFTER_SELECT_2 = 1;

  public boolean ALIGN_AS_IN_SELECT_STATEMENT = true;
  public boolean ALIGN_TYPE_IN_CREATE_STATEMENT = true;
  public boolean ALIGN_TYPE_IN_ARGUMENT_DEFINITION = true;
  public boolean ALIGN_TYPE_IN_BLOCK_STATEMENT = true;
  public boolean ALIGN_EQ_INSIDE_SET_CLAUSE = true;
  public boolean NEW_LINE_BEFORE_FROM = true;
  public boolean NEW_LINE_BEFORE_JOIN = true;
  public boolean NEW_LINE_BEFORE_JOIN_CONDITION = true;
  public boolean NEW_LINE_BEFORE_WHERE = true;
  public boolean NEW_LINE_BEFORE_GROUP_BY = true;
  public boolean NEW_LINE_BEFORE_ORDER_BY = true;
  public boolean NEW_LINE_BEFORE_HAVING = true;
  public boolean NEW_LINE_BEFORE_OTHER_CLAUSES = true;
  public boolean NEW_LINE_BEFORE_QUERY_INSIDE_DML = true;
  public boolean NEW_LINE_BEFORE_QUERY_INSIDE_PARENTHESIS = true;
  public boolean SPACES_AROUND_OPERATORS = true;
  public boolean INDENT_JOIN_CONDITION = true;
  public boolean ALIGN_INSIDE_QUERY_EXPRESSION = false;
  public boolean ALIGN_INSIDE_BINARY_EXPRESSION = false;
  public boolean NEW_LINE_BEFORE_THEN = false;
  public boolean NEW_LINE_BEFORE_ELSE = false;
  public boolean NEW_LINE_BEFORE_COMMA = false;
  public boolean NEW_LINE_AFTER_SELECT_ITEM = false;
  public boolean NEW_LINE_AROUND_SEMICOLON = false;
  public boolean INDENT_JOIN = false;
  public boolean INDENT_SELECT_INTO_CLAUSE = false;
  public boolean KEEP_FIRST_COLUMN_COMMENT = false;
  public boolean DISABLE_FORMATTING = false;

  // Wrap fields hold CommonCodeStyleSettings wrap constants and all start as wrap-as-needed.
  public int WRAP_INSIDE_ARGUMENT_DEFINITION = CommonCodeStyleSettings.WRAP_AS_NEEDED;
  public int WRAP_INSIDE_BINARY_EXPRESSION = CommonCodeStyleSettings.WRAP_AS_NEEDED;
  public int WRAP_INSIDE_CALL_EXPRESSION = CommonCodeStyleSettings.WRAP_AS_NEEDED;
  public int WRAP_INSIDE_CREATE_TABLE = CommonCodeStyleSettings.WRAP_AS_NEEDED;
  public int WRAP_INSIDE_GROUP_BY = CommonCodeStyleSettings.WRAP_AS_NEEDED;
  public int WRAP_INSIDE_JOIN_EXPRESSION = CommonCodeStyleSettings.WRAP_AS_NEEDED;
  public int WRAP_INSIDE_ORDER_BY = CommonCodeStyleSettings.WRAP_AS_NEEDED;
  public int WRAP_INSIDE_SELECT = CommonCodeStyleSettings.WRAP_AS_NEEDED;
  public int WRAP_INSIDE_SET = CommonCodeStyleSettings.WRAP_AS_NEEDED;
  public int WRAP_INSIDE_VALUES_EXPRESSION = CommonCodeStyleSettings.WRAP_AS_NEEDED;
  public int WRAP_INSIDE_WHERE = CommonCodeStyleSettings.WRAP_AS_NEEDED;
  public int WRAP_PARENTHESIZED_EXPRESSION_INSIDE_VALUES = CommonCodeStyleSettings.WRAP_AS_NEEDED;
  public int WRAP_VALUES_EXPRESSION = CommonCodeStyleSettings.WRAP_AS_NEEDED;

  // Each default is read from the template field of a new NameTemplate object when the settings
  // object is built.
  public String PRIMARY_KEY_NAME_TEMPLATE = new NameTemplate.PrimaryKeyNameTemplate().template;
  public String FOREIGN_KEY_NAME_TEMPLATE = new NameTemplate.ForeignKeyNameTemplate().template;
  public String INDEX_NAME_TEMPLATE = new NameTemplate.IndexNameTemplate().template;

  public SqlCodeStyleSettings(CodeStyleSettings container) {
    // The string is the id this settings group is stored under in its container.
    super("SqlCodeStyleSettings", container);
  }

  /** The letter case a case option stands for (see {@link #TOKEN_CASE}). */
  @NotNull
  public static Case getCaseMode(int value) {
    switch (value) {
      case TO_UPPER: return Case.UPPER;
      case TO_LOWER: return Case.LOWER;
      // AS_IS and any other int, including AS_KEYWORDS passed here directly, give MIXED.
      default: return Case.MIXED;
    }
  }

  /** Like {@link #getCaseMode}, where {@link #AS_KEYWORDS} means the case of keywords. */
  @NotNull
  public Case getCaseModeExt(int value) {
    return getCaseMode(value == AS_KEYWORDS ? KEYWORD_CASE : value);
  }
}
