// Stand-in for the host platform: a code style page that lists options (check boxes and choices) bound to fields of
// the settings. The stand-in shows the options as a plain list, without a preview.
package com.intellij.application.options.codeStyle;

import com.intellij.application.options.CodeStyleAbstractPanel;
import com.intellij.lang.Language;
import com.intellij.openapi.editor.colors.EditorColorsScheme;
import com.intellij.openapi.editor.highlighter.EditorHighlighter;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.fileTypes.PlainTextFileType;
import com.intellij.psi.codeStyle.CodeStyleSettings;
import com.intellij.psi.codeStyle.CodeStyleSettingsCustomizable;
import com.intellij.psi.codeStyle.CustomCodeStyleSettings;
import com.intellij.psi.codeStyle.LanguageCodeStyleSettingsProvider;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public abstract class OptionTableWithPreviewPanel extends CodeStyleAbstractPanel implements CodeStyleSettingsCustomizable {
  /** One option of the list: a field of the common settings (settingsClass null) or of a custom settings class. */
  private static final class Option {
    final Class<? extends CustomCodeStyleSettings> settingsClass;
    final String fieldName;
    String title;
    final String groupName;
    final String[] names;
    final int[] values;
    JComponent component;

    Option(Class<? extends CustomCodeStyleSettings> settingsClass, String fieldName, String title, String groupName,
           String[] names, int[] values) {
      this.settingsClass = settingsClass;
      this.fieldName = fieldName;
      this.title = title;
      this.groupName = groupName;
      this.names = names;
      this.values = values;
    }
  }

  private final List<Option> myOptions = new ArrayList<>();
  private final Map<String, String> myStandardTitles = new HashMap<>();
  private final Set<String> myShownStandardOptions = new LinkedHashSet<>();
  private JPanel myPanel;

  public OptionTableWithPreviewPanel(@NotNull CodeStyleSettings settings) {
    super(settings);
  }

  protected OptionTableWithPreviewPanel(@Nullable Language language, @NotNull CodeStyleSettings settings) {
    super(language, null, settings);
  }

  /** Collects the options; called once the subclass is set up. */
  protected void init() {
    initTables();
    customizeSettings();
  }

  protected abstract void initTables();

  public abstract LanguageCodeStyleSettingsProvider.SettingsType getSettingsType();

  protected void customizeSettings() {
  }

  protected void resetDefaultNames() {
    myShownStandardOptions.clear();
  }

  protected void addOption(@NotNull String fieldName, @NotNull String title, @Nullable String groupName) {
    myOptions.add(new Option(null, fieldName, title, groupName, null, null));
  }

  @Override
  public void showStandardOptions(String... optionNames) {
    for (String name : optionNames) myShownStandardOptions.add(name);
  }

  @Override
  public void showCustomOption(@NotNull Class<? extends CustomCodeStyleSettings> settingsClass, @NotNull String fieldName,
                               @NotNull String title, @Nullable String groupName, Object... options) {
    String[] names = null;
    int[] values = null;
    // Only an exact pair of names and values makes a choice list. Any other extra arguments are
    // ignored here, such as the platform's anchor arguments that place an option before or after
    // another field. The option is then added at the end of the list, as a check box.
    if (options.length == 2 && options[0] instanceof String[] && options[1] instanceof int[]) {
      names = (String[])options[0];
      values = (int[])options[1];
    }
    myOptions.add(new Option(settingsClass, fieldName, title, groupName, names, values));
  }

  @Override
  public void renameStandardOption(@NotNull String fieldName, @NotNull String newTitle) {
    myStandardTitles.put(fieldName, newTitle);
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

  /** The options shown: custom ones, and standard ones that were asked for. */
  @NotNull
  private List<Option> getVisibleOptions() {
    List<Option> result = new ArrayList<>();
    for (Option option : myOptions) {
      if (option.settingsClass != null || myShownStandardOptions.contains(option.fieldName)) {
        String title = option.settingsClass == null ? myStandardTitles.get(option.fieldName) : null;
        if (title != null) option.title = title;
        result.add(option);
      }
    }
    return result;
  }

  @Nullable
  private Object getSettingsObject(@NotNull Option option, @NotNull CodeStyleSettings settings) {
    if (option.settingsClass != null) return settings.getCustomSettings(option.settingsClass);
    Language language = getDefaultLanguage();
    return language == null ? null : settings.getCommonSettings(language);
  }

  @Nullable
  private Field getField(@NotNull Option option, @Nullable Object settingsObject) {
    if (settingsObject == null) return null;
    try {
      return settingsObject.getClass().getField(option.fieldName);
    }
    catch (NoSuchFieldException e) {
      return null;
    }
  }

  @Nullable
  private Object getValue(@NotNull Option option, @NotNull CodeStyleSettings settings) {
    Object settingsObject = getSettingsObject(option, settings);
    Field field = getField(option, settingsObject);
    try {
      return field == null ? null : field.get(settingsObject);
    }
    catch (IllegalAccessException e) {
      return null;
    }
  }

  @Nullable
  private Object getComponentValue(@NotNull Option option) {
    if (option.component instanceof JCheckBox) return ((JCheckBox)option.component).isSelected();
    if (option.component instanceof JComboBox && option.values != null) {
      int index = ((JComboBox<?>)option.component).getSelectedIndex();
      return index >= 0 && index < option.values.length ? option.values[index] : null;
    }
    return null;
  }

  @Override
  public void apply(CodeStyleSettings settings) {
    for (Option option : getVisibleOptions()) {
      Object value = getComponentValue(option);
      Object settingsObject = getSettingsObject(option, settings);
      Field field = getField(option, settingsObject);
      if (value == null || field == null) continue;
      try {
        field.set(settingsObject, value);
      }
      catch (IllegalAccessException | IllegalArgumentException ignored) {
      }
    }
  }

  @Override
  public boolean isModified(CodeStyleSettings settings) {
    for (Option option : getVisibleOptions()) {
      Object value = getComponentValue(option);
      if (value != null && !value.equals(getValue(option, settings))) return true;
    }
    return false;
  }

  @Override
  protected void resetImpl(CodeStyleSettings settings) {
    getPanel();
    for (Option option : getVisibleOptions()) {
      Object value = getValue(option, settings);
      if (option.component instanceof JCheckBox && value instanceof Boolean) {
        ((JCheckBox)option.component).setSelected((Boolean)value);
      }
      else if (option.component instanceof JComboBox && option.values != null && value instanceof Integer) {
        for (int i = 0; i < option.values.length; i++) {
          if (option.values[i] == (Integer)value) ((JComboBox<?>)option.component).setSelectedIndex(i);
        }
      }
    }
  }

  @Override
  public JComponent getPanel() {
    if (myPanel == null) {
      myPanel = new JPanel();
      myPanel.setLayout(new BoxLayout(myPanel, BoxLayout.Y_AXIS));
      String group = null;
      for (Option option : getVisibleOptions()) {
        if (option.groupName != null && !option.groupName.equals(group)) myPanel.add(new JLabel(option.groupName));
        group = option.groupName;
        if (option.names != null) {
          JPanel row = new JPanel();
          row.add(new JLabel(option.title));
          option.component = new JComboBox<>(option.names);
          row.add(option.component);
          myPanel.add(row);
        }
        else {
          option.component = new JCheckBox(option.title);
          myPanel.add(option.component);
        }
      }
      resetImpl(getSettings());
    }
    return myPanel;
  }
}
