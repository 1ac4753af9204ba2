// Stand-in for the host platform: the code style page of a language: one tab per group of options (tabs, indents,
// spaces, wrapping, blank lines) plus the language's own tabs.
package com.intellij.application.options;

import com.intellij.application.options.codeStyle.OptionTableWithPreviewPanel;
import com.intellij.lang.Language;
import com.intellij.openapi.editor.colors.EditorColorsScheme;
import com.intellij.openapi.editor.highlighter.EditorHighlighter;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.fileTypes.PlainTextFileType;
import com.intellij.openapi.options.ConfigurationException;
import com.intellij.psi.codeStyle.CodeStyleSettings;
import com.intellij.psi.codeStyle.CommonCodeStyleSettings;
import com.intellij.psi.codeStyle.LanguageCodeStyleSettingsProvider;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import java.util.ArrayList;
import java.util.List;

public abstract class TabbedLanguageCodeStylePanel extends CodeStyleAbstractPanel {
  private final List<CodeStyleAbstractPanel> myTabs = new ArrayList<>();
  private JTabbedPane myTabbedPane;

  protected TabbedLanguageCodeStylePanel(@Nullable Language language, CodeStyleSettings currentSettings, CodeStyleSettings settings) {
    super(language, currentSettings, settings);
  }

  /** Adds the tabs; by default those of the standard option groups. */
  protected void initTabs(CodeStyleSettings settings) {
    // This always adds exactly these three tabs, whether or not the language has a provider. The
    // platform also adds a Tabs and Indents tab, built from the provider's indent options editor,
    // and adds these three only when a provider exists.
    addTab(new MySpacesPanel(this, settings));
    addTab(new MyWrappingAndBracesPanel(this, settings));
    addTab(new MyBlankLinesPanel(this, settings));
  }

  protected void addTab(@NotNull CodeStyleAbstractPanel tab) {
    myTabs.add(tab);
    if (myTabbedPane != null) {
      JComponent component = tab.getPanel();
      myTabbedPane.addTab(tab.getTabTitle(), component != null ? component : new JPanel());
    }
  }

  @Override
  protected int getRightMargin() {
    return -1;
  }

  @Nullable
  @Override
  protected EditorHighlighter createHighlighter(EditorColorsScheme scheme) {
    return null;
  }

  @NotNull
  @Override
  protected FileType getFileType() {
    return PlainTextFileType.INSTANCE;
  }

  @Nullable
  @Override
  protected String getPreviewText() {
    return null;
  }

  @Override
  public void apply(CodeStyleSettings settings) throws ConfigurationException {
    for (CodeStyleAbstractPanel tab : myTabs) tab.apply(settings);
  }

  @Override
  public boolean isModified(CodeStyleSettings settings) {
    for (CodeStyleAbstractPanel tab : myTabs) {
      if (tab.isModified(settings)) return true;
    }
    return false;
  }

  @Override
  protected void resetImpl(CodeStyleSettings settings) {
    for (CodeStyleAbstractPanel tab : myTabs) tab.resetImpl(settings);
  }

  @Override
  public JComponent getPanel() {
    if (myTabbedPane == null) {
      myTabbedPane = new JTabbedPane();
      // addTab puts each tab into the pane.
      initTabs(getSettings());
    }
    return myTabbedPane;
  }

  /** A tab of standard options of one settings type, for the language of the parent page. */
  protected abstract static class MyOptionsPanel extends OptionTableWithPreviewPanel {
    private final LanguageCodeStyleSettingsProvider.SettingsType myType;
    private final String myTitle;

    protected MyOptionsPanel(@NotNull TabbedLanguageCodeStylePanel parent, CodeStyleSettings settings,
                             @NotNull LanguageCodeStyleSettingsProvider.SettingsType type, @NotNull String title) {
      super(parent.getDefaultLanguage(), settings);
      myType = type;
      myTitle = title;
      init();
    }

    @Override
    protected void initTables() {
    }

    @Override
    public LanguageCodeStyleSettingsProvider.SettingsType getSettingsType() {
      return myType;
    }

    @Override
    protected void customizeSettings() {
      Language language = getDefaultLanguage();
      LanguageCodeStyleSettingsProvider provider = language == null ? null : LanguageCodeStyleSettingsProvider.forLanguage(language);
      if (provider != null) provider.customizeSettings(this, getSettingsType());
    }

    @Override
    protected String getTabTitle() {
      return myTitle;
    }
  }

  protected static class MySpacesPanel extends MyOptionsPanel {
    public MySpacesPanel(@NotNull TabbedLanguageCodeStylePanel parent, CodeStyleSettings settings) {
      super(parent, settings, LanguageCodeStyleSettingsProvider.SettingsType.SPACING_SETTINGS, "Spaces");
    }
  }

  protected static class MyBlankLinesPanel extends MyOptionsPanel {
    public MyBlankLinesPanel(@NotNull TabbedLanguageCodeStylePanel parent, CodeStyleSettings settings) {
      super(parent, settings, LanguageCodeStyleSettingsProvider.SettingsType.BLANK_LINES_SETTINGS, "Blank Lines");
    }
  }

  protected static class MyWrappingAndBracesPanel extends MyOptionsPanel {
    protected static final String WRAPPING_KEEP = "Keep when reformatting";

    public MyWrappingAndBracesPanel(@NotNull TabbedLanguageCodeStylePanel parent, CodeStyleSettings settings) {
      super(parent, settings, LanguageCodeStyleSettingsProvider.SettingsType.WRAPPING_AND_BRACES_SETTINGS, "Wrapping and Braces");
    }
  }

  /** The tab of the indent options of the language, edited by the provider's indent options editor. */
  protected static class MyIndentOptionsWrapper extends CodeStyleAbstractPanel {
    private final LanguageCodeStyleSettingsProvider myProvider;
    private final IndentOptionsEditor myEditor;

    protected MyIndentOptionsWrapper(@NotNull TabbedLanguageCodeStylePanel parent, CodeStyleSettings settings,
                                     LanguageCodeStyleSettingsProvider provider, IndentOptionsEditor editor) {
      super(parent.getDefaultLanguage(), null, settings);
      myProvider = provider;
      myEditor = editor;
    }

    @Nullable
    private CommonCodeStyleSettings.IndentOptions getIndentOptions(@NotNull CodeStyleSettings settings) {
      Language language = getDefaultLanguage();
      if (language == null) return null;
      CommonCodeStyleSettings common = settings.getCommonSettings(language);
      CommonCodeStyleSettings.IndentOptions options = common.getIndentOptions();
      return options != null ? options : common.initIndentOptions();
    }

    @Override
    protected int getRightMargin() {
      return -1;
    }

    @Nullable
    @Override
    protected EditorHighlighter createHighlighter(EditorColorsScheme scheme) {
      return null;
    }

    @NotNull
    @Override
    protected FileType getFileType() {
      return PlainTextFileType.INSTANCE;
    }

    @Nullable
    @Override
    protected String getPreviewText() {
      return myProvider == null ? null : myProvider.getCodeSample(LanguageCodeStyleSettingsProvider.SettingsType.INDENT_SETTINGS);
    }

    @Override
    public void apply(CodeStyleSettings settings) {
      CommonCodeStyleSettings.IndentOptions options = getIndentOptions(settings);
      if (options != null) myEditor.apply(settings, options);
    }

    @Override
    public boolean isModified(CodeStyleSettings settings) {
      CommonCodeStyleSettings.IndentOptions options = getIndentOptions(settings);
      return options != null && myEditor.isModified(settings, options);
    }

    @Override
    protected void resetImpl(CodeStyleSettings settings) {
      CommonCodeStyleSettings.IndentOptions options = getIndentOptions(settings);
      if (options != null) myEditor.reset(settings, options);
    }

    @Override
    public JComponent getPanel() {
      return myEditor.createPanel();
    }

    @Override
    protected String getTabTitle() {
      return "Tabs and Indents";
    }
  }
}
