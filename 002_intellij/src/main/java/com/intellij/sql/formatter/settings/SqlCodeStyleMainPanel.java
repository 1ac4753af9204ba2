/*
 * Builds the tabbed SQL code style page, wrapping the tabbed language panel together with a
 * "Disable formatting" checkbox placed below it. The checkbox mirrors DISABLE_FORMATTING in
 * SqlCodeStyleSettings: reset and apply run the tabbed base first and then sync the flag,
 * isModified ORs the flag comparison into the base result, and toggling it enables or disables the
 * whole tabbed panel recursively. initTabs adds the General, indent, spaces, wrapping, blank-lines
 * and code-generation tabs in that order. Every tab's preview is parsed and highlighted through
 * two shared static helpers, which use the dialect found once by the id "MySQL". The inner panels
 * choose which SqlCodeStyleSettings fields appear in their option tables and under which group
 * titles.
 */
package com.intellij.sql.formatter.settings;

import com.intellij.application.options.IndentOptionsEditor;
import com.intellij.application.options.TabbedLanguageCodeStylePanel;
import com.intellij.application.options.codeStyle.OptionTableWithPreviewPanel;
import com.intellij.database.settings.DatabaseSettings;
import com.intellij.database.util.DbSqlUtil;
import com.intellij.openapi.application.ApplicationBundle;
import com.intellij.openapi.editor.colors.EditorColorsScheme;
import com.intellij.openapi.editor.ex.util.LexerEditorHighlighter;
import com.intellij.openapi.editor.highlighter.EditorHighlighter;
import com.intellij.openapi.options.ConfigurationException;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileFactory;
import com.intellij.psi.codeStyle.CodeStyleSettings;
import com.intellij.psi.codeStyle.CodeStyleSettingsCustomizable;
import com.intellij.psi.codeStyle.LanguageCodeStyleSettingsProvider;
import com.intellij.sql.dialects.SqlLanguageDialect;
import com.intellij.sql.highlighting.SqlSyntaxHighlighter;
import com.intellij.sql.psi.SqlLanguage;
import com.intellij.ui.components.JBCheckBox;
import com.intellij.util.ObjectUtils;
import com.intellij.util.ui.JBUI;
import com.intellij.util.ui.UIUtil;

import java.awt.BorderLayout;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.jetbrains.annotations.NotNull;

public class SqlCodeStyleMainPanel extends TabbedLanguageCodeStylePanel {
  /**
   * Resolved once at class initialization; assertNotNull rejects a missing dialect there, and
   * every preview file and highlighter below depends on this one dialect.
   */
  private static final SqlLanguageDialect DIALECT = ObjectUtils.assertNotNull(DbSqlUtil.findDialectById("MySQL"));
  private final JBCheckBox myDisableCb = new JBCheckBox("Disable formatting");
  private final JPanel myWrapper = new JPanel(new BorderLayout());

  protected SqlCodeStyleMainPanel(CodeStyleSettings currentSettings, CodeStyleSettings settings) {
    super(SqlLanguage.INSTANCE, currentSettings, settings);
    // super.getPanel is required because getPanel is overridden to return myWrapper; calling the
    // override here would add the wrapper into itself.
    JComponent panel = super.getPanel();
    assert panel != null;
    myWrapper.add(panel, BorderLayout.CENTER);
    // The third argument makes UIUtil.setEnabled recurse, so every control in every tab is greyed
    // out while the box is checked.
    myDisableCb.addChangeListener(new ChangeListener() {
      @Override
      public void stateChanged(@NotNull ChangeEvent e) {
        UIUtil.setEnabled(panel, !myDisableCb.isSelected(), true);
      }
    });
    // Set after the listener is registered so the change event fires and disables the tabs at once
    // when the current settings already have formatting turned off.
    myDisableCb.setSelected(getSqlSettings(getCurrentSettings()).DISABLE_FORMATTING);
    myDisableCb.setBorder(JBUI.Borders.empty(4, 0, 0, 0));
    myWrapper.add(myDisableCb, BorderLayout.SOUTH);
  }

  @Override
  public void apply(CodeStyleSettings settings) throws ConfigurationException {
    // The base writes all tab values first; the flag is then stored in the same settings object,
    // and listeners are notified only after both are written.
    super.apply(settings);
    getSqlSettings(settings).DISABLE_FORMATTING = myDisableCb.isSelected();
    // Runs on every apply, whether or not anything changed.
    DatabaseSettings.fireSettingsChanged();
  }

  @Override
  protected void initTabs(CodeStyleSettings settings) {
    addTab(new SqlSpecificPanel(settings));

    LanguageCodeStyleSettingsProvider provider = LanguageCodeStyleSettingsProvider.forLanguage(SqlLanguage.INSTANCE);
    // Either a missing provider or a provider without an indent editor simply leaves out the
    // indent tab.
    IndentOptionsEditor indentOptionsEditor = provider != null ? provider.getIndentOptionsEditor() : null;
    if (indentOptionsEditor != null) {
      addTab(new SqlIndentOptionsWrapper(settings, provider, indentOptionsEditor));
    }

    addTab(new SqlSpacesPanel(settings));
    addTab(new SqlWrappingAndBracesPanel(settings));
    addTab(new SqlBlankLinesPanel(settings));
    addTab(new SqlCodeGenerationMainPanel(settings));
  }

  @Override
  public boolean isModified(CodeStyleSettings settings) {
    // Short-circuits: the flag is compared only when no tab reports a change.
    return super.isModified(settings) || getSqlSettings(settings).DISABLE_FORMATTING != myDisableCb.isSelected();
  }

  @Override
  protected void resetImpl(CodeStyleSettings settings) {
    super.resetImpl(settings);
    // Runs after the base reset, so the listener applies the enabled state to freshly reset tab
    // controls.
    myDisableCb.setSelected(getSqlSettings(settings).DISABLE_FORMATTING);
  }

  @Override
  public JComponent getPanel() {
    // Returns the wrapper so callers get the tabs plus the checkbox; the bare tabbed panel is
    // reachable only through super.getPanel.
    return myWrapper;
  }

  @NotNull
  private static SqlCodeStyleSettings getSqlSettings(@NotNull CodeStyleSettings settings) {
    return settings.getCustomSettings(SqlCodeStyleSettings.class);
  }

  /**
   * This and the next three inner panels differ only in their base class; each routes preview
   * parsing and highlighting to the shared static helpers so all tabs render with the same
   * dialect.
   */
  class SqlSpacesPanel extends MySpacesPanel {
    public SqlSpacesPanel(CodeStyleSettings settings) {
      super(SqlCodeStyleMainPanel.this, settings);
    }

    @Override
    protected PsiFile createFileFromText(Project project, String text) {
      return SqlCodeStyleMainPanel.createSqlFile(project, text);
    }

    @Override
    protected EditorHighlighter createHighlighter(EditorColorsScheme scheme) {
      return SqlCodeStyleMainPanel.createSqlHighlighter(scheme);
    }
  }

  private class SqlBlankLinesPanel extends MyBlankLinesPanel {
    public SqlBlankLinesPanel(CodeStyleSettings settings) {
      super(SqlCodeStyleMainPanel.this, settings);
    }

    @Override
    protected PsiFile createFileFromText(Project project, String text) {
      return SqlCodeStyleMainPanel.createSqlFile(project, text);
    }

    @Override
    protected EditorHighlighter createHighlighter(EditorColorsScheme scheme) {
      return SqlCodeStyleMainPanel.createSqlHighlighter(scheme);
    }
  }

  private class SqlIndentOptionsWrapper extends MyIndentOptionsWrapper {
    protected SqlIndentOptionsWrapper(CodeStyleSettings settings,
                                      LanguageCodeStyleSettingsProvider provider,
                                      IndentOptionsEditor indentOptionsEditor) {
      super(SqlCodeStyleMainPanel.this, settings, provider, indentOptionsEditor);
    }

    @Override
    protected PsiFile createFileFromText(Project project, String text) {
      return SqlCodeStyleMainPanel.createSqlFile(project, text);
    }

    @Override
    protected EditorHighlighter createHighlighter(EditorColorsScheme scheme) {
      return SqlCodeStyleMainPanel.createSqlHighlighter(scheme);
    }
  }

  private class SqlWrappingAndBracesPanel extends MyWrappingAndBracesPanel {
    /**
     * Default group title that the two-argument showWrapOption places each wrap option under.
     */
    private static final String WRAP_INSIDE = "Wrap inside";

    public SqlWrappingAndBracesPanel(CodeStyleSettings settings) {
      super(SqlCodeStyleMainPanel.this, settings);
    }

    @Override
    protected PsiFile createFileFromText(Project project, String text) {
      return SqlCodeStyleMainPanel.createSqlFile(project, text);
    }

    @Override
    protected EditorHighlighter createHighlighter(EditorColorsScheme scheme) {
      return SqlCodeStyleMainPanel.createSqlHighlighter(scheme);
    }

    private void showSqlCustomOption(String fieldName,
                                     String title,
                                     String groupName,
                                     Object... options) {
      showCustomOption(SqlCodeStyleSettings.class, fieldName, title, groupName, options);
    }

    private void showWrapOption(String fieldName, String title) {
      showWrapOption(fieldName, title, WRAP_INSIDE);
    }

    private void showWrapOption(String fieldName, String title, String groupName) {
      // Every wrap option offers the same choice list, WRAP_OPTIONS as labels paired with
      // WRAP_VALUES as stored values.
      showSqlCustomOption(fieldName, title, groupName, CodeStyleSettingsCustomizable.WRAP_OPTIONS, CodeStyleSettingsCustomizable.WRAP_VALUES);
    }

    @Override
    protected void initTables() {
      // The two keep options are registered in the WRAPPING_KEEP group and then made visible by
      // showStandardOptions; the SQL-specific wrap options follow as custom fields of
      // SqlCodeStyleSettings.
      addOption("KEEP_LINE_BREAKS", ApplicationBundle.message("wrapping.keep.line.breaks"), WRAPPING_KEEP);
      addOption("KEEP_FIRST_COLUMN_COMMENT", ApplicationBundle.message("wrapping.keep.comment.at.first.column"), WRAPPING_KEEP);
      showStandardOptions("KEEP_LINE_BREAKS", "KEEP_FIRST_COLUMN_COMMENT");


      showWrapOption("WRAP_INSIDE_CREATE_TABLE", "Create table");
      showWrapOption("WRAP_INSIDE_SELECT", "Select clause");
      showWrapOption("WRAP_INSIDE_JOIN_EXPRESSION", "From clause and join expression");
      showWrapOption("WRAP_INSIDE_GROUP_BY", "Group by clause");
      showWrapOption("WRAP_INSIDE_WHERE", "Where clause");
      showWrapOption("WRAP_INSIDE_ORDER_BY", "Order by clause");
      showWrapOption("WRAP_INSIDE_SET", "Set clause");
      showWrapOption("WRAP_INSIDE_BINARY_EXPRESSION", "Binary expression");
      showWrapOption("WRAP_INSIDE_ARGUMENT_DEFINITION", "Definition");
      showWrapOption("WRAP_INSIDE_CALL_EXPRESSION", "Call expression");
      showWrapOption("WRAP_INSIDE_VALUES_EXPRESSION", "Values expression");
      showWrapOption("WRAP_PARENTHESIZED_EXPRESSION_INSIDE_VALUES", "Groups inside values expression");

      // A null group keeps this entry out of the "Wrap inside" group, apart from
      // WRAP_INSIDE_VALUES_EXPRESSION, which uses the same title.
      showWrapOption("WRAP_VALUES_EXPRESSION", "Values expression", null);
    }

    @Override
    protected void customizeSettings() {
    }
  }

  protected static PsiFile createSqlFile(Project project, String text) {
    // The fixed name "a.sql" plus DIALECT means preview text is always parsed with the dialect
    // resolved at class load.
    return PsiFileFactory.getInstance(project).createFileFromText("a.sql", DIALECT, text);
  }

  private static EditorHighlighter createSqlHighlighter(EditorColorsScheme scheme) {
      // Builds a new lexer highlighter for the given scheme on each call, using the same dialect
      // as createSqlFile.
      return new LexerEditorHighlighter(new SqlSyntaxHighlighter(DIALECT, null), scheme);
  }

  /**
   * Backs the "General" tab: word case, identifier quoting, line breaks, alignment and indent
   * options, all read from SqlCodeStyleSettings fields.
   */
  public static class SqlSpecificPanel extends OptionTableWithPreviewPanel {
    private static final String ALIGNMENT = "Alignment";
    private static final String INDENT = "Indent";
    private static final String NEW_LINE_BEFORE = "New line before";
    private static final String NEW_LINE_AFTER = "New line after";
    private static final String CASE_OPTIONS = "Word Case";

    public SqlSpecificPanel(CodeStyleSettings settings) {
      super(settings);
      init();
    }

    @Override
    protected void initTables() {

      // The first array supplies the labels and the second the stored values in matching order;
      // TYPE_CASE and ALIAS_CASE use their own arrays, while keywords, identifiers and quoted
      // identifiers share TOKEN_CASE.
      showSqlCustomOption("KEYWORD_CASE",
                          "Keywords",
                          CASE_OPTIONS,
                          SqlCodeStyleSettings.TOKEN_CASE_NAMES,
                          SqlCodeStyleSettings.TOKEN_CASE);

      showSqlCustomOption("TYPE_CASE",
                          "Types",
                          CASE_OPTIONS,
                          SqlCodeStyleSettings.TOKEN_CASE_NAMES_EXT,
                          SqlCodeStyleSettings.TOKEN_CASE_EXT);

      showSqlCustomOption("IDENTIFIER_CASE",
                          "Identifiers",
                          CASE_OPTIONS,
                          SqlCodeStyleSettings.TOKEN_CASE_NAMES,
                          SqlCodeStyleSettings.TOKEN_CASE);

      showSqlCustomOption("ALIAS_CASE",
                          "Aliases",
                          CASE_OPTIONS,
                          SqlCodeStyleSettings.ALIAS_CASE_NAMES,
                          SqlCodeStyleSettings.ALIAS_CASE_EXT);

      showSqlCustomOption("QUOTED_IDENTIFIER_CASE",
                          "Quoted identifiers",
                          CASE_OPTIONS,
                          SqlCodeStyleSettings.TOKEN_CASE_NAMES,
                          SqlCodeStyleSettings.TOKEN_CASE);

      // A null group places this option outside the "Word Case" group.
      showSqlCustomOption("QUOTE_IDENTIFIER",
                          "Identifier quotation",
                          null,
                          SqlCodeStyleSettings.QUOTE_OPTIONS_NAMES,
                          SqlCodeStyleSettings.QUOTE_OPTIONS);

      showSqlCustomOption("NEW_LINE_AFTER_SELECT_2",
                          "Select items",
                          NEW_LINE_BEFORE,
                          SqlCodeStyleSettings.NEW_LINE_AFTER_SELECT_NAMES,
                          SqlCodeStyleSettings.NEW_LINE_AFTER_SELECT_VALUES);

      // These entries pass no option arrays, unlike the choice-list options above.
      showSqlCustomOption("NEW_LINE_BEFORE_FROM", "From clause", NEW_LINE_BEFORE);
      showSqlCustomOption("NEW_LINE_BEFORE_JOIN", "Join expression", NEW_LINE_BEFORE);
      showSqlCustomOption("NEW_LINE_BEFORE_JOIN_CONDITION", "Join condition", NEW_LINE_BEFORE);
      showSqlCustomOption("NEW_LINE_BEFORE_WHERE", "Where clause", NEW_LINE_BEFORE);
      showSqlCustomOption("NEW_LINE_BEFORE_GROUP_BY", "Group by clause", NEW_LINE_BEFORE);
      showSqlCustomOption("NEW_LINE_BEFORE_ORDER_BY", "Order by clause", NEW_LINE_BEFORE);
      showSqlCustomOption("NEW_LINE_BEFORE_HAVING", "Having clause", NEW_LINE_BEFORE);
      showSqlCustomOption("NEW_LINE_BEFORE_ELSE", "Else clause", NEW_LINE_BEFORE);
      showSqlCustomOption("NEW_LINE_BEFORE_THEN", "Then clause", NEW_LINE_BEFORE);
      showSqlCustomOption("NEW_LINE_BEFORE_OTHER_CLAUSES", "Other clauses", NEW_LINE_BEFORE);

      showSqlCustomOption("NEW_LINE_BEFORE_COMMA", "Comma (in select items)", NEW_LINE_BEFORE);
      showSqlCustomOption("NEW_LINE_BEFORE_QUERY_INSIDE_PARENTHESIS", "Query expression inside parenthesis", NEW_LINE_BEFORE);
      showSqlCustomOption("NEW_LINE_BEFORE_QUERY_INSIDE_DML", "Query expression inside DML statements", NEW_LINE_BEFORE);

      showSqlCustomOption("NEW_LINE_AFTER_SELECT_ITEM", "Each selected item", NEW_LINE_AFTER);

      showSqlCustomOption("NEW_LINE_AROUND_SEMICOLON", "New line around semicolon", null);


      showSqlCustomOption("ALIGN_AS_IN_SELECT_STATEMENT", "`as` inside select statement", ALIGNMENT);
      showSqlCustomOption("ALIGN_TYPE_IN_CREATE_STATEMENT", "Types inside create table", ALIGNMENT);
      showSqlCustomOption("ALIGN_TYPE_IN_BLOCK_STATEMENT", "Types in variable declarations", ALIGNMENT);
      showSqlCustomOption("ALIGN_TYPE_IN_ARGUMENT_DEFINITION", "Types in procedure definition", ALIGNMENT);
      showSqlCustomOption("ALIGN_INSIDE_BINARY_EXPRESSION", "Inside binary expression", ALIGNMENT);
      showSqlCustomOption("ALIGN_INSIDE_QUERY_EXPRESSION", "Inside query expression", ALIGNMENT);
      showSqlCustomOption("ALIGN_EQ_INSIDE_SET_CLAUSE", "`=` inside set clause", ALIGNMENT);


      showSqlCustomOption("INDENT_JOIN", "Join expression", INDENT);
      showSqlCustomOption("INDENT_JOIN_CONDITION", "Join condition", INDENT);
      showSqlCustomOption("INDENT_SELECT_INTO_CLAUSE", "Into clause in select statement", INDENT);
    }

    /**
     * Same helper as in the wrapping panel, fixing the settings class to SqlCodeStyleSettings;
     * this static nested class cannot reach that instance method.
     */
    private void showSqlCustomOption(String fieldName,
                                     String title,
                                     String groupName,
                                     Object... options) {
      showCustomOption(SqlCodeStyleSettings.class, fieldName, title, groupName, options);
    }

    @Override
    public LanguageCodeStyleSettingsProvider.SettingsType getSettingsType() {
      return LanguageCodeStyleSettingsProvider.SettingsType.LANGUAGE_SPECIFIC;
    }

    @Override
    protected String getPreviewText() {
      // Preview text comes from the "preview.sql.template" resource located relative to this
      // class.
      return readFromFile(getClass(), "preview.sql.template");
    }

    @Override
    protected void customizeSettings() {
      // Names are reset first, then the SQL provider, when one is registered, customizes this
      // panel for the LANGUAGE_SPECIFIC settings type.
      resetDefaultNames();

      LanguageCodeStyleSettingsProvider provider = LanguageCodeStyleSettingsProvider.forLanguage(SqlLanguage.INSTANCE);
      if (provider != null) {
        provider.customizeSettings(this, getSettingsType());
      }
    }

    @Override
    protected String getTabTitle() {
      return "General";
    }

    @Override
    protected PsiFile createFileFromText(Project project, String text) {
      return SqlCodeStyleMainPanel.createSqlFile(project, text);
    }

    @Override
    protected EditorHighlighter createHighlighter(EditorColorsScheme scheme) {
      return SqlCodeStyleMainPanel.createSqlHighlighter(scheme);
    }
  }
}
