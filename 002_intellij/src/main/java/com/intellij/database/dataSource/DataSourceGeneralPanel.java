/*
 * Builds the General tab of a data source settings form: a scroll pane with the JDBC URL editor,
 * an object-count label, a transaction-mode toolbar and read-only and auto-sync check boxes. Most
 * methods pass straight through to the URL editor. reset copies a LocalDataSource into the
 * controls, and saveSettings copies them back. The URL editor's change callback keeps the data
 * source name in step with a name generated from the URL parameters for as long as the user has
 * not typed a different name.
 */
package com.intellij.database.dataSource;

import com.intellij.database.dataSource.url.template.UrlEditorModel;
import com.intellij.database.dataSource.url.ui.DynamicJdbcUrlEditor;
import com.intellij.database.model.DasNamespace;
import com.intellij.database.run.actions.TransactionAction;
import com.intellij.database.run.ui.DescriptionPopup;
import com.intellij.database.util.DasUtil;
import com.intellij.database.util.DbImplUtil;
import com.intellij.database.view.ui.DsUiDefaults;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.ui.components.JBCheckBox;
import com.intellij.ui.components.JBScrollPane;
import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;
import com.intellij.util.containers.JBTreeTraverser;
import com.intellij.util.ui.JBUI;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.util.ResourceBundle;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DataSourceGeneralPanel {
  private final DataSourceConfigurable myConfigurable;
  private JBScrollPane myPanel;
  private JComponent myConnectionPropertiesComponent;
  private JComponent myTxComponent;
  private JBCheckBox myAutoSyncCheckBox;
  private JCheckBox myReadOnlyCheckBox;
  private JLabel myStatistics;
  private final DynamicJdbcUrlEditor myUrlPanel;
  /**
   * This is the last name generated from the URL parameters, before it is made unique. The
   * callback compares it with the next one to tell whether the current name is still the generated
   * one.
   */
  private String myGeneratedName = "";
  /**
   * Holds the auto-commit choice shown by the transaction toolbar; reset sets it and saveSettings
   * reads it.
   */
  private final DescriptionPopup.TxPopup.TxSelector mySelector;

  DataSourceGeneralPanel(@NotNull DataSourceConfigurable configurable) {
    myConfigurable = configurable;
    LocalDataSource dataSource = configurable.getDataSource();
    myUrlPanel = new DynamicJdbcUrlEditor(configurable, new Runnable() {
      @Override
      public void run() {
        String generatedName = myUrlPanel.generateNameFromParameters();
        // Because && binds tighter than ||, the name is replaced either when the generated name
        // changed and the current name still equals the unique form of the previous one, or
        // whenever the name is blank. Example: the previous name was "db1", the field shows "db1",
        // and the new name is "db2", so the field becomes the unique form of "db2"; had the user
        // typed "prod", nothing changes.
        if (!Comparing.equal(generatedName, myGeneratedName)
            && Comparing.equal(myConfigurable.createUniqueName(myGeneratedName), myConfigurable.getNameValue())
            || StringUtil.isEmptyOrSpaces(myConfigurable.getNameValue())) {
          myConfigurable.setGeneratedName(myConfigurable.createUniqueName(generatedName));
        }
        // This is stored every time, so the next change is compared against the latest generated
        // name.
        myGeneratedName = generatedName;
      }
    });
    // The selector and the URL editor must exist before $$$setupUI$$$, because createUIComponents
    // builds the toolbar from the selector and takes the editor's component.
    mySelector = new DescriptionPopup.TxPopup.TxSelectorImpl();
    $$$setupUI$$$();

    myUrlPanel.getComponent().setBorder(JBUI.Borders.emptyBottom(12));
    myPanel.setBorder(null);
    // The viewport view is the content panel that $$$setupUI$$$ gives a GridLayoutManager, which
    // is why both casts hold.
    JComponent view = (JComponent)myPanel.getViewport().getView();
    view.setBorder(DsUiDefaults.DEFAULT_PANEL_BORDER);

    ((GridLayoutManager)view.getLayout()).setHGap(5);

    JBTreeTraverser<?> traverser =
      dataSource.getModel().traverser().expand(DasUtil.byClass(DasNamespace.class));
    // Counts the nodes the traversal yields when it expands only DasNamespace nodes.
    int size = traverser.traverse().size();
    // For example, 0 gives "no objects", 1 gives "1 object" and 7 gives "7 objects".
    String text = size == 0 ? "no objects" : size == 1 ? "1 object" : size + " objects";
    myStatistics.setText(text);
    myStatistics.setToolTipText("Data source statistics");
    boolean sqlite = DbImplUtil.getDatabaseDialect(dataSource).getFamilyId().isSqlite();
    // For SQLite the read-only box is hidden and the flag is cleared on the data source being
    // edited.
    if (sqlite) {
      myReadOnlyCheckBox.setVisible(false);
      dataSource.setReadOnly(false);
    }
  }

  @NotNull
  public JScrollPane getComponent() {
    return myPanel;
  }

  @Nullable
  public String getUserName() {
    return myUrlPanel.getUserName();
  }

  public char @Nullable [] getPassword() {
    return myUrlPanel.getPassword();
  }

  public void setCanConnect(boolean enabled) {
    myUrlPanel.setCanConnect(enabled);
  }

  public void onActivity() {
    myUrlPanel.onActivity();
  }

  public void saveSettings(@NotNull LocalDataSource dataSource, boolean copyCredentials, boolean actual) {
    myUrlPanel.saveSettings(dataSource, copyCredentials, actual);
    // Auto-commit comes from the toolbar selector rather than from a check box.
    dataSource.setAutoCommit(mySelector.isAuto());
    dataSource.setAutoSynchronize(myAutoSyncCheckBox.isSelected());
    dataSource.setReadOnly(myReadOnlyCheckBox.isSelected());
  }

  public void reset(@NotNull LocalDataSource dataSource) {
    myUrlPanel.reset(dataSource);
    mySelector.toggle(null, dataSource.isAutoCommit());
    myAutoSyncCheckBox.setSelected(dataSource.isAutoSynchronize());
    myReadOnlyCheckBox.setSelected(dataSource.isReadOnly());
  }

  public void requestUrlFocus() {
    myUrlPanel.requestUrlFocus();
  }

  @NotNull
  public String generateNameFromParameters() {
    // The name generated from the URL parameters is passed through the configurable so that it is
    // unique.
    return myConfigurable.createUniqueName(myUrlPanel.generateNameFromParameters());
  }

  private void createUIComponents() {
    // $$$setupUI$$$ runs this first, so these two components exist before the layout adds them.
    myConnectionPropertiesComponent = myUrlPanel.getComponent();
    myTxComponent = TransactionAction.StandaloneTxModeAction.createToolbar(mySelector).getComponent();
  }

  public void setDriver(@Nullable DatabaseDriver driver) {
    // Only the driver changes here; the current URL and the URL-only mode are passed back
    // unchanged.
    myUrlPanel.setDriver(driver, myUrlPanel.getUrl(), myUrlPanel.isUrlOnly());
  }

  public void resetCredentials(@NotNull LocalDataSource dataSource) {
    myUrlPanel.resetCredentials(dataSource);
  }

  public boolean isPasswordChanged() {
    return myUrlPanel.isPasswordChanged();
  }

  public @Nullable DatabaseDriver getActualDriver() {
    return myUrlPanel.getActualDriver();
  }

  public @Nullable DatabaseDriver getDriver() {
    return myUrlPanel.getDriver();
  }

  public @NotNull UrlEditorModel getUrlEditorModel() {
    return myUrlPanel.getEditorModel();
  }

  public void updateDriverLink() {
    myUrlPanel.updateDriverLink();
  }

  public void onApply() {
    myUrlPanel.forgetPassword();
  }

  // Builds the form layout
  private void $$$setupUI$$$() {
    createUIComponents();
    JBScrollPane scrollPane = new JBScrollPane();
    myPanel = scrollPane;
    scrollPane.setHorizontalScrollBarPolicy(30);
    Container content = new JPanel();
    // The grid has three rows in one column: the URL editor in row 0, a spacer in row 1 and the
    // bottom panel in row 2.
    content.setLayout(new GridLayoutManager(3, 1, new Insets(0, 0, 0, 0), -1, -1, false, false));
    scrollPane.setViewportView(content);
    content.add(myConnectionPropertiesComponent, new GridConstraints(0, 0, 1, 1, 0, 3, 3, 3, null, null, null));
    Container bottomPanel = new JPanel();
    bottomPanel.setLayout(new BorderLayout(0, 0));
    content.add(bottomPanel, new GridConstraints(2, 0, 1, 1, 2, 1, 3, 0, null, null, null));
    JLabel statistics = new JLabel();
    myStatistics = statistics;
    // This placeholder text is replaced with the object count in the constructor.
    statistics.setText("Label");
    statistics.setVerticalAlignment(3);
    // The object count sits on the left of the bottom panel and the options panel on the right.
    bottomPanel.add(statistics, "West");
    Container optionsPanel = new JPanel();
    optionsPanel.setLayout(new FlowLayout(2, 5, 0));
    bottomPanel.add(optionsPanel, "East");
    optionsPanel.add(myTxComponent);
    JBCheckBox readOnlyCheckBox = new JBCheckBox();
    myReadOnlyCheckBox = readOnlyCheckBox;
    // Texts come from the DatabaseBundle keys and may contain '&' mnemonic markers, which
    // $$$loadButtonText$$$ strips.
    $$$loadButtonText$$$(readOnlyCheckBox, ResourceBundle.getBundle("messages/DatabaseBundle").getString("read.only"));
    optionsPanel.add(readOnlyCheckBox);
    JBCheckBox autoSyncCheckBox = new JBCheckBox();
    myAutoSyncCheckBox = autoSyncCheckBox;
    $$$loadButtonText$$$(autoSyncCheckBox, ResourceBundle.getBundle("messages/DatabaseBundle").getString("auto.sync"));
    optionsPanel.add(autoSyncCheckBox);
    content.add(new Spacer(), new GridConstraints(1, 0, 1, 1, 0, 2, 1, 7, null, null, null));
  }

  public JComponent $$$getRootComponent$$$() {
    return myPanel;
  }

  // Sets the button text, the first single '&' marks the mnemonic
  private void $$$loadButtonText$$$(AbstractButton button, String text) {
    // Example: "Read &only" gives the text "Read only", mnemonic 'o' and index 5; "A&&B" gives
    // "A&B" with no mnemonic; a trailing '&' is dropped.
    StringBuffer buffer = new StringBuffer();
    boolean haveMnemonic = false;
    char mnemonic = '\0';
    int mnemonicIndex = -1;
    for (int i = 0; i < text.length(); i++) {
      if (text.charAt(i) == '&') {
        i++;
        if (i == text.length()) {
          break;
        }
        if (!haveMnemonic && text.charAt(i) != '&') {
          haveMnemonic = true;
          mnemonic = text.charAt(i);
          // The index is a position in the stripped text being built, not in the input.
          mnemonicIndex = buffer.length();
        }
      }
      buffer.append(text.charAt(i));
    }
    button.setText(buffer.toString());
    if (haveMnemonic) {
      button.setMnemonic(mnemonic);
      button.setDisplayedMnemonicIndex(mnemonicIndex);
    }
  }
}
