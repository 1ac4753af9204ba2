/*
 * Describes SQL to the platform's language code style UI. It names the language, turns preview
 * text into a file, and supplies the sample text for each settings tab. It also builds the default
 * common settings and picks which standard and custom options each tab shows. The two nested
 * predefined styles change only the keyword case in SqlCodeStyleSettings, leaving every other
 * setting as it was.
 */
package com.intellij.sql.formatter.settings;

import com.intellij.application.options.IndentOptionsEditor;
import com.intellij.application.options.SmartIndentOptionsEditor;
import com.intellij.lang.Language;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiFile;
import com.intellij.psi.codeStyle.CodeStyleSettings;
import com.intellij.psi.codeStyle.CodeStyleSettingsCustomizable;
import com.intellij.psi.codeStyle.CommonCodeStyleSettings;
import com.intellij.psi.codeStyle.LanguageCodeStyleSettingsProvider;
import com.intellij.psi.codeStyle.PredefinedCodeStyle;
import com.intellij.sql.psi.SqlLanguage;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SqlLanguageCodeStyleSettingsProvider extends LanguageCodeStyleSettingsProvider {
  @NotNull
  @Override
  public Language getLanguage() {
    return SqlLanguage.INSTANCE;
  }

  @Nullable
  @Override
  public PsiFile createFileFromText(Project project, String text) {
    // Preview text is parsed by the main panel's helper, so the preview and the panel build files
    // the same way. The result may be null.
    return SqlCodeStyleMainPanel.createSqlFile(project, text);
  }

  @Override
  public String getCodeSample(@NotNull final SettingsType settingsType) {
    // The spacing tab gets a sample full of operators, calls, a function declaration and delimiter
    // switches, so each spacing option has something visible to change. Every other settings type
    // falls through to the generic sample below.
    if (settingsType == SettingsType.SPACING_SETTINGS) {
      return "SELECT\n" +
             "  col_x * 100 AS iddd,\n" +
             "  id / 100,\n" +
             "  88 + 2000,\n" +
             "  id + 7         i\n" +
             "FROM guest.indexed\n" +
             "WHERE id <> 1 OR id > 10 OR id = 1;\n" +
             "\n" +
             "SELECT\n" +
             "  decode(message_type, '1' ) AS mess_type,\n" +
             "  messages_data.*,\n" +
             "  test_table,\n" +
             "  mess_type                                          AS m\n" +
             "FROM messages_data;\n" +
             "\n" +
             "DELIMITER //\n" +
             "\n" +
             "CREATE FUNCTION SimpleCompare(n INT, m INT)\n" +
             "  RETURNS VARCHAR(20)\n" +
             "\n" +
             "  BEGIN\n" +
             "    DECLARE s VARCHAR(20);\n" +
             "\n" +
             "    IF n > m\n" +
             "    THEN SET s = '>';\n" +
             "    ELSEIF n = m\n" +
             "      THEN SET s = '=';\n" +
             "    ELSE SET s = '<';\n" +
             "    END IF;\n" +
             "\n" +
             "    SET s = CONCAT(n, ' ', s, ' ', m);\n" +
             "\n" +
             "    RETURN s;\n" +
             "  END //\n" +
             "\n" +
             "DELIMITER ; SELECT *\n" +
             "            FROM (SELECT\n" +
             "                    decode(message_type, '1') AS mess_type,\n" +
             "                    messages_data.*,\n" +
             "                    test_table,\n" +
             "                    mess_type                                          AS m\n" +
             "                  FROM messages_data\n" +
             "            );";
    }

    // Generic sample for every tab except spacing. It has aligned column definitions, a
    // commented-out column, and an INSERT with nested subqueries, which exercise wrapping,
    // alignment and comment handling.
    return "-- DDL statement\n" +
           "CREATE TABLE example_table (\n" +
           "  bank_id      int          NOT NULL,\n" +
           "  object       int          NOT NULL,\n" +
           "  version      int          NOT NULL,\n" +
           "  templ_id     int          NOT NULL,\n" +
           "  namespace_id int          NOT NULL,\n" +
           "  noname       int          NOT NULL,\n" +
           "  description  varchar(200) NOT NULL,\n" +
           "--  maybe        varchar(255)?\n" +
           "  idx          int          NOT NULL);\n" +
           "\n" +
           "CREATE TABLE another_example (templ_id int NOT NULL);\n" +
           "\n" +
           "INSERT INTO example_table (bank_id, object, version, templ_id, namespace_id, noname, description, idx) VALUES ((SELECT max(bank_id) + 1\n" +
           "     FROM example_table\n" +
           "     WHERE bank_id IS NOT\n" +
           "           NULL AND\n" +
           "           SUBSTRING(bank_id, '^\\d+*$') AND\n" +
           "           instr(bank_id, 1) != 1),\n" +
           "    LAST_INSERT_ID(),\n" +
           "    1,\n" +
           "    (SELECT templ_id\n" +
           "     FROM another_example\n" +
           "     WHERE namespace_id = 'ALB-alb' AND noname = 'Edit Document'), 'Apple', 'Star', 'Sun', 'Y');";
  }

  @Override
  public CommonCodeStyleSettings getDefaultCommonSettings() {
    // A fresh object is built on each call, so callers can change the result without affecting
    // later defaults. With KEEP_FIRST_COLUMN_COMMENT off, the formatter may move comments that
    // start in column one.
    CommonCodeStyleSettings sqlSettings = new CommonCodeStyleSettings(getLanguage());
    sqlSettings.KEEP_FIRST_COLUMN_COMMENT = false;
    // The indent options object comes from initIndentOptions and is then adjusted. Tab size equals
    // indent size and tabs are off, so one indent level is two spaces and a continuation line is
    // four.
    final CommonCodeStyleSettings.IndentOptions indentOptions = sqlSettings.initIndentOptions();
    indentOptions.INDENT_SIZE = 2;
    indentOptions.CONTINUATION_INDENT_SIZE = 4;
    indentOptions.TAB_SIZE = 2;
    indentOptions.USE_TAB_CHARACTER = false;
    return sqlSettings;
  }

  @Override
  public void customizeSettings(
    @NotNull CodeStyleSettingsCustomizable consumer,
    @NotNull final SettingsType settingsType
  ) {
    if (settingsType == SettingsType.SPACING_SETTINGS) {
      // Standard options are named by their CommonCodeStyleSettings field names. Only the options
      // listed here appear on the spacing tab.
      consumer.showStandardOptions(
        "SPACE_BEFORE_METHOD_CALL_PARENTHESES",
        "SPACE_WITHIN_METHOD_CALL_PARENTHESES",

        "SPACE_BEFORE_METHOD_PARENTHESES",
        "SPACE_WITHIN_METHOD_PARENTHESES",

        "SPACE_WITHIN_PARENTHESES",

        "SPACE_AFTER_COMMA",
        "SPACE_BEFORE_COMMA"
      );

      // Operator spacing is stored in SqlCodeStyleSettings rather than in the common settings. It
      // is therefore shown as a custom option, placed in the standard "spaces around operators"
      // group.
      consumer.showCustomOption(
        SqlCodeStyleSettings.class,
        "SPACES_AROUND_OPERATORS",
        "Spaces around operators",
        CodeStyleSettingsCustomizable.SPACES_AROUND_OPERATORS
      );

      // The "before" and "within" option of each pair get the same label. The two are told apart
      // by the group they are listed under.
      consumer.renameStandardOption("SPACE_BEFORE_METHOD_CALL_PARENTHESES", "Call parentheses");
      consumer.renameStandardOption("SPACE_WITHIN_METHOD_CALL_PARENTHESES", "Call parentheses");
      consumer.renameStandardOption("SPACE_BEFORE_METHOD_PARENTHESES", "Declaration parentheses");
      consumer.renameStandardOption("SPACE_WITHIN_METHOD_PARENTHESES", "Declaration parentheses");
      consumer.renameStandardOption("SPACE_WITHIN_PARENTHESES", "Parentheses expression");
    }
    else if (settingsType == SettingsType.BLANK_LINES_SETTINGS) {
      // The blank lines tab shows only this option.
      consumer.showStandardOptions("KEEP_BLANK_LINES_IN_CODE");
    }
    else if (settingsType == SettingsType.WRAPPING_AND_BRACES_SETTINGS) {
      // Wrapping shows only the two keep options. Settings types not handled in this method get no
      // customization here.
      consumer.showStandardOptions("KEEP_LINE_BREAKS", "KEEP_FIRST_COLUMN_COMMENT");
    }
  }

  /**
   * The smart editor also shows a continuation indent field, matching the CONTINUATION_INDENT_SIZE
   * default set above.
   */
  public IndentOptionsEditor getIndentOptionsEditor() {
    return new SmartIndentOptionsEditor();
  }

  /**
   * Predefined style that sets keywords to upper case and changes nothing else.
   */
  private static class ShortUppercaseCodeStyle extends PredefinedCodeStyle {
    public ShortUppercaseCodeStyle() {
      super("Short with Uppercase", SqlLanguage.INSTANCE);
    }

    @Override
    public void apply(CodeStyleSettings settings) {
      // Fetches the SqlCodeStyleSettings instance that createCustomSettings attached to these
      // settings.
      final SqlCodeStyleSettings sqlCodeStyleSettings = settings.getCustomSettings(SqlCodeStyleSettings.class);
      sqlCodeStyleSettings.KEYWORD_CASE = SqlCodeStyleSettings.TO_UPPER;
    }
  }

  /**
   * Counterpart of the style above that sets keywords to lower case instead.
   */
  private static class ShortLowercaseCodeStyle extends PredefinedCodeStyle {
    public ShortLowercaseCodeStyle() {
      super("Short with Lowercase", SqlLanguage.INSTANCE);
    }

    @Override
    public void apply(CodeStyleSettings settings) {
      final SqlCodeStyleSettings sqlCodeStyleSettings = settings.getCustomSettings(SqlCodeStyleSettings.class);
      sqlCodeStyleSettings.KEYWORD_CASE = SqlCodeStyleSettings.TO_LOWER;
    }
  }
}
