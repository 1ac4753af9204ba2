// Stand-in for the host platform (IntelliLang plugin): chooses the injected language with its prefix and suffix.
package org.intellij.plugins.intelliLang.inject.config.ui;

import com.intellij.lang.Language;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.ComboBox;
import org.intellij.plugins.intelliLang.inject.config.BaseInjection;
import org.jetbrains.annotations.NotNull;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import java.util.ArrayList;
import java.util.List;

public class LanguagePanel extends AbstractInjectionPanel<BaseInjection> {
  private final JPanel myRoot = new JPanel();
  private final ComboBox<String> myLanguages;
  private final JTextField myPrefix = new JTextField(10);
  private final JTextField mySuffix = new JTextField(10);

  public LanguagePanel(@NotNull Project project, @NotNull BaseInjection injection) {
    super(injection, project);
    List<String> ids = new ArrayList<>();
    for (Language language : Language.getRegisteredLanguages()) {
      if (language != Language.ANY) ids.add(language.getID());
    }
    ids.sort(String.CASE_INSENSITIVE_ORDER);
    myLanguages = new ComboBox<>(ids.toArray(new String[0]));
    myRoot.add(new JLabel("Language:"));
    myRoot.add(myLanguages);
    myRoot.add(new JLabel("Prefix:"));
    myRoot.add(myPrefix);
    myRoot.add(new JLabel("Suffix:"));
    myRoot.add(mySuffix);
  }

  /** The id of the chosen language. */
  @NotNull
  public String getLanguage() {
    Object selected = myLanguages.getSelectedItem();
    return selected == null ? "" : selected.toString();
  }

  @Override
  protected void apply(BaseInjection other) {
    other.setInjectedLanguageId(getLanguage());
    other.setPrefix(myPrefix.getText());
    other.setSuffix(mySuffix.getText());
  }

  @Override
  protected void resetImpl() {
    myLanguages.setSelectedItem(myOrigInjection.getInjectedLanguageId());
    myPrefix.setText(myOrigInjection.getPrefix());
    mySuffix.setText(myOrigInjection.getSuffix());
  }

  @Override
  public JComponent getComponent() {
    return myRoot;
  }

  public JComponent $$$getRootComponent$$$() {
    return myRoot;
  }
}
