/*
 * Offers a framework-support option that lets the user pick a default SQL dialect for a module,
 * and it is shown for every module type. The configurable builds a panel with a label and a combo
 * box. The combo lists a null entry first, shown as the project default, and then the available
 * dialects in sorted order. When support is added, a chosen dialect is mapped onto each content
 * root of the module, while the null entry leaves the mappings unchanged.
 */
package com.intellij.sql;

import com.intellij.ide.util.frameworkSupport.FrameworkSupportConfigurable;
import com.intellij.ide.util.frameworkSupport.FrameworkSupportModel;
import com.intellij.ide.util.frameworkSupport.FrameworkSupportProvider;
import com.intellij.lang.LanguageUtil;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleType;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ModifiableRootModel;
import com.intellij.openapi.roots.libraries.Library;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.sql.dialects.SqlDialectMappings;
import com.intellij.sql.dialects.SqlLanguageDialect;
import com.intellij.ui.CollectionComboBoxModel;
import com.intellij.ui.ListCellRendererWrapper;

import icons.DatabaseIcons;

import java.awt.Insets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.ResourceBundle;

import javax.swing.Icon;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SqlFrameworkSupportProvider extends FrameworkSupportProvider {
  @NonNls private static final String ID = "sql:dialects";

  public SqlFrameworkSupportProvider() {
    // The display title comes from the SQL message bundle, while ID stays a fixed, untranslated
    // key.
    super(ID, SqlMessages.message("sql.framework.support.provider.title"));
  }

  @Override
  public Icon getIcon() {
    return DatabaseIcons.Sql;
  }

  @NotNull
  @Override
  public FrameworkSupportConfigurable createConfigurable(@NotNull FrameworkSupportModel model) {
    return new SqlSupportConfigurable(model.getProject());
  }

  @Override
  public boolean isEnabledForModuleType(@NotNull ModuleType moduleType) {
    // Returning true offers this option whatever the module type.
    return true;
  }

  private static class SqlSupportConfigurable extends FrameworkSupportConfigurable {
    private JComboBox myComboBox;
    private JPanel myMainPanel;
    private final Project myProject;

    /**
     * Project may be null here, and the default label is then shown without a dialect name.
     */
    public SqlSupportConfigurable(Project project) {
      myProject = project;
      String defaultPrefix = SqlMessages.message("sql.framework.support.provider.project.default");
      final String defaultTitle;
      if (myProject != null) {
        // The dialect mapped for a null file is added in parentheses, giving a label of the form
        // "<default prefix> (<dialect name>)".
        SqlLanguageDialect projectLang = SqlDialectMappings.getInstance(myProject).getMapping(null);
        defaultTitle = defaultPrefix + " (" + projectLang.getDisplayName() + ")";
      }
      else {
        defaultTitle = defaultPrefix;
      }

      // myComboBox is already set here because the instance initializer that builds the panel runs
      // before this constructor body.
      myComboBox.setEditable(false);
      // The dialects are copied into a new list, so sorting it and inserting into it never touch
      // the collection they came from.
      ArrayList<SqlLanguageDialect> dialects = new ArrayList<SqlLanguageDialect>(SqlDialectMappings.getAvailableDialects());
      Collections.sort(dialects, LanguageUtil.LANGUAGE_COMPARATOR);
      // The null is inserted after sorting so that the project-default entry always stays at index
      // 0.
      dialects.add(0, null);
      // Passing null as the selection makes the combo start on the project-default entry.
      myComboBox.setModel(new CollectionComboBoxModel(dialects, null));
      myComboBox.setRenderer(new ListCellRendererWrapper<Object>() {
        @Override
        public void customize(JList list, Object value, int index, boolean selected, boolean hasFocus) {
          // The null entry fails this check and falls through to the default title, with no icon
          // set.
          if (value instanceof SqlLanguageDialect) {
            setIcon(SqlFileType.INSTANCE.getIcon());
            setText(((SqlLanguageDialect)value).getDisplayName());
          }
          else {
            setText(defaultTitle);
          }
        }
      });
    }

    @Override
    public JComponent getComponent() {
      return myMainPanel;
    }

    @Override
    public void addSupport(@NotNull Module module, @NotNull ModifiableRootModel rootModel, @Nullable Library library) {
      Object selected = myComboBox.getSelectedItem();
      // A null or other non-dialect selection returns here, so no file mapping is written.
      if (!(selected instanceof SqlLanguageDialect)) return;
      SqlLanguageDialect dialect = (SqlLanguageDialect)selected;
      SqlDialectMappings mappings = SqlDialectMappings.getInstance(module.getProject());
      // Each content root gets the same dialect, and a module with no content roots gets no
      // mapping.
      for (VirtualFile root : rootModel.getContentRoots()) {
        mappings.setMapping(root, dialect);
      }
    }

    {
      // Runs before the constructor body, so myMainPanel and myComboBox exist when the constructor
      // configures them.
      $$$setupUI$$$();
    }

    /**
     * @noinspection ALL
     */
    private void $$$setupUI$$$() {
      myMainPanel = new JPanel();
      // One row with three columns and zero insets: the label, the combo and a spacer.
      myMainPanel.setLayout(new com.intellij.uiDesigner.core.GridLayoutManager(1, 3, new Insets(0, 0, 0, 0), -1, -1, false, false));
      final JLabel label1 = new JLabel();
      // The bundle text may hold '&' markers, which are turned into a mnemonic by the method
      // below.
      $$$loadLabelText$$$(label1, ResourceBundle.getBundle("messages/SqlBundle").getString("label.text.default.dialect"));
      myMainPanel.add(label1, new com.intellij.uiDesigner.core.GridConstraints(0, 0, 1, 1, com.intellij.uiDesigner.core.GridConstraints.ANCHOR_WEST, com.intellij.uiDesigner.core.GridConstraints.FILL_NONE, com.intellij.uiDesigner.core.GridConstraints.SIZEPOLICY_FIXED, com.intellij.uiDesigner.core.GridConstraints.SIZEPOLICY_FIXED, null, null, null));
      myComboBox = new JComboBox();
      myMainPanel.add(myComboBox, new com.intellij.uiDesigner.core.GridConstraints(0, 1, 1, 1, com.intellij.uiDesigner.core.GridConstraints.ANCHOR_WEST, com.intellij.uiDesigner.core.GridConstraints.FILL_HORIZONTAL, com.intellij.uiDesigner.core.GridConstraints.SIZEPOLICY_CAN_GROW, com.intellij.uiDesigner.core.GridConstraints.SIZEPOLICY_FIXED, null, null, null));
      final com.intellij.uiDesigner.core.Spacer spacer1 = new com.intellij.uiDesigner.core.Spacer();
      // The spacer in the last column takes the spare width, so the label and combo stay packed on
      // the left.
      myMainPanel.add(spacer1, new com.intellij.uiDesigner.core.GridConstraints(0, 2, 1, 1, com.intellij.uiDesigner.core.GridConstraints.ANCHOR_CENTER, com.intellij.uiDesigner.core.GridConstraints.FILL_HORIZONTAL, com.intellij.uiDesigner.core.GridConstraints.SIZEPOLICY_CAN_GROW | com.intellij.uiDesigner.core.GridConstraints.SIZEPOLICY_WANT_GROW, 1, null, null, null));
      // Links the label's mnemonic to the combo box, so the shortcut moves focus there.
      label1.setLabelFor(myComboBox);
    }

    /**
     * @noinspection ALL
     */
    public JComponent $$$getRootComponent$$$() {
      // Returns the same panel as getComponent.
      return myMainPanel;
    }

    /**
     * @noinspection ALL
     */
    private void $$$loadLabelText$$$(JLabel component, String text) {
      // Strips '&' markers as it copies the text. For example, "&Default" becomes "Default" with
      // mnemonic 'D' at index 0, and "A&&B" becomes "A&B" with no mnemonic.
      StringBuffer result = new StringBuffer();
      boolean haveMnemonic = false;
      char mnemonic = '\0';
      int mnemonicIndex = -1;
      for (int i = 0; i < text.length(); i++) {
        if (text.charAt(i) == '&') {
          i++;
          // A lone '&' at the very end is dropped and ends the loop.
          if (i == text.length()) break;
          // Only the first '&' followed by a non-'&' character sets the mnemonic, and a doubled
          // "&&" produces a literal '&'.
          if (!haveMnemonic && text.charAt(i) != '&') {
            haveMnemonic = true;
            mnemonic = text.charAt(i);
            // The index is taken in the stripped output, not in the source text, so it lines up
            // with the label as displayed.
            mnemonicIndex = result.length();
          }
        }
        result.append(text.charAt(i));
      }
      component.setText(result.toString());
      if (haveMnemonic) {
        component.setDisplayedMnemonic(mnemonic);
        component.setDisplayedMnemonicIndex(mnemonicIndex);
      }
    }
  }
}
