/*
 * Edits the general settings of a database driver: its driver class, SQL dialect, transaction
 * mode, auto sync and send-application-info flags, classpath and URL templates. The constructor
 * builds the form through setupUI, which first creates the combo boxes and the classpath panel,
 * and then fills the templates table from the working driver. reset copies a driver into the
 * widgets and into the working driver, and saveDriver writes the widget values back into a given
 * driver. Each classpath update starts a background scan for java.sql.Driver implementations, and
 * its results rebuild the class combo on the UI thread. The scanner and the classpath panel are
 * disposed together with the configurable.
 */
package com.intellij.database.view.ui;

import com.intellij.database.dataSource.DatabaseDriver;
import com.intellij.database.dataSource.DatabaseDriverImpl;
import com.intellij.database.dataSource.url.template.UrlTemplate;
import com.intellij.database.run.actions.TransactionAction;
import com.intellij.database.run.ui.DescriptionPopup;
import com.intellij.database.util.ClassInheritorsScanner;
import com.intellij.database.util.DbImplUtil;
import com.intellij.lang.Language;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.ui.ComboBox;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.wm.IdeFocusManager;
import com.intellij.ui.CollectionComboBoxModel;
import com.intellij.ui.FieldPanel;
import com.intellij.ui.JBColor;
import com.intellij.ui.TableUtil;
import com.intellij.ui.TitledSeparator;
import com.intellij.ui.ToolbarDecorator;
import com.intellij.ui.components.JBLabel;
import com.intellij.ui.components.JBScrollPane;
import com.intellij.ui.table.JBTable;
import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.ui.AbstractTableCellEditor;
import com.intellij.util.ui.JBUI;
import com.intellij.util.ui.UIUtil;
import com.intellij.util.ui.classpath.SimpleClasspathElementFactory;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.Driver;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import javax.swing.AbstractAction;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.border.LineBorder;
import javax.swing.table.TableCellEditor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DatabaseDriverGeneralPanel {
  private final DatabaseDriverConfigurable myConfigurable;
  /**
   * Working driver that the classpath panel and the class combo read from; reset overwrites its
   * state with the state of the driver being shown.
   */
  private final DatabaseDriver myTempDriver;
  private TemplatesTable myTemplatesTable;
  private DriverClasspathPanel myClasspathPanel;

  /**
   * Collects the names of classes in the given classpath files that implement java.sql.Driver.
   */
  private final ClassInheritorsScanner myScanner;
  private final DescriptionPopup.TxPopup.TxSelector mySelector;

  public DatabaseDriverGeneralPanel(@NotNull DatabaseDriverConfigurable configurable, @NotNull DatabaseDriver tempDriver) {
    myConfigurable = configurable;
    myTempDriver = tempDriver;
    mySelector = new DescriptionPopup.TxPopup.TxSelectorImpl();
    myScanner = new ClassInheritorsScanner(myConfigurable.getProject(), Driver.class);
    Disposer.register(myConfigurable, myScanner);
    setupUI();

    ((JComponent)myScrollPane.getViewport().getView()).setBorder(DsUiDefaults.DEFAULT_PANEL_BORDER);
    myScrollPane.setBorder(null);
    myTemplatesComponent.add(createUrlTemplatesPanel(), BorderLayout.CENTER);
    myTemplatesComponent.setBorder(JBUI.Borders.emptyLeft(10));
    myClasspathComponent.add(myClasspathPanel.createComponent(), BorderLayout.CENTER);
    // The working driver is cast, so it has to be a DatabaseDriverImpl.
    setUrlTemplates((DatabaseDriverImpl)myTempDriver);
  }

  private JComponent createUrlTemplatesPanel() {
    myTemplatesTable = new TemplatesTable(new StringRowTableModel(new String[]{"Name", "Template"}, true));
    // Keeps the table's current width and makes its visible height six rows.
    myTemplatesTable.setPreferredScrollableViewportSize(new Dimension(myTemplatesTable.getPreferredScrollableViewportSize().width, myTemplatesTable.getRowHeight() * 6));
    return ToolbarDecorator.createDecorator(myTemplatesTable).createPanel();
  }

  private void createUIComponents() {
    myClassName = new ComboBox();
    myDialect = new ComboBox();
    myDialect.setEditable(false);

    myTxModeBar = TransactionAction.StandaloneTxModeAction.createToolbar(mySelector).getComponent();
    DbImplUtil.initLanguageComboBox(myDialect, true);
    myClassName.setEditable(false);
    myClasspathPanel = new DriverClasspathPanel(myConfigurable.getProject(), myConfigurable, myTempDriver, null, myConfigurable.getController());
    Disposer.register(myConfigurable, myClasspathPanel);
    myClasspathPanel.setOnUpdate(() -> {
      // The scanner fills this set through names::add, so a concurrent set is used in case the
      // adds arrive from other threads.
      Set<String> names = ContainerUtil.newConcurrentSet();
      myScanner.scanClasses(
        SimpleClasspathElementFactory.convertToFiles(myClasspathPanel.getClasspathFull()), names::add).doWhenProcessed(() -> ApplicationManager.getApplication().invokeLater(() -> {
        // The driver class is read only after the scan has finished, so the selection reflects the
        // working driver at that moment and stays in the list even if the scan did not find it.
        String cls = myTempDriver.getDriverClass();
        myClassName.setModel(createModel(names, cls));
      }));
    });
    // Until the first scan finishes, the combo holds only the driver's current class, or nothing
    // when that class is null.
    myClassName.setModel(createModel(Collections.emptyList(), myTempDriver.getDriverClass()));
  }


  public void focusDriverClassSelector() {
    UIUtil.requestFocus(myClassName);
  }

  /**
   * A non-null selected item is always a member of the list. For example, items [b, a] with item c
   * give [a, b, c] with c selected. A null item is not added to the list.
   */
  private static @NotNull CollectionComboBoxModel<String> createModel(@NotNull Collection<String> items, @Nullable String item) {
    // Works on a copy, so the caller's collection is never changed; duplicates in items are kept.
    List<String> res = ContainerUtil.newArrayList(items);
    if (item != null && !items.contains(item)) res.add(item);
    ContainerUtil.sort(res);
    return new CollectionComboBoxModel<>(res, item);
  }

  public @NotNull JComponent getComponent() {
    return myPanel;
  }

  public @NotNull String getDriverClass() {
    return String.valueOf(myClassName.getSelectedItem());
  }

  /**
   * Reads back every item now in the class combo, so that reset can keep the scanned class names
   * while changing the selection.
   */
  private @NotNull List<String> currentClasses() {
    List<String> res = ContainerUtil.newArrayList();
    for (int i = 0; i < myClassName.getItemCount(); i++) {
      res.add(String.valueOf(myClassName.getItemAt(i)));
    }
    return res;
  }

  public void reset(DatabaseDriverImpl driver) {
    // For example, items [a, b] and a driver class c give [a, b, c] with c selected, so earlier
    // scan results survive the reset.
    myClassName.setModel(createModel(currentClasses(), driver.getDriverClass()));
    setUrlTemplates(driver);
    String driverDialect = driver.getSqlDialect();
    myDialect.setSelectedItem(Language.findLanguageByID(driverDialect));
    mySelector.toggle(null, driver.getOption(DatabaseDriver.OPTION_AUTO_COMMIT));
    myAutoSyncCheckBox.setSelected(driver.getOption(DatabaseDriver.OPTION_AUTO_SYNC));
    mySendAppInfo.setSelected(driver.getOption(DatabaseDriver.OPTION_SEND_APP_INFO));
    ((DatabaseDriverImpl)myTempDriver).loadState(driver.getState(null), false, false, Integer.MAX_VALUE);
    myClasspathPanel.setDriver(driver);
  }

  /**
   * Replaces every table row with one [name, template] row per template of the driver.
   */
  private void setUrlTemplates(DatabaseDriverImpl driver) {
    java.util.List<String[]> templates = ContainerUtil.newArrayList();
    for (UrlTemplate t : driver.getUrlTemplates()) {
      templates.add(new String[]{t.getName(), t.getTemplate()});
    }
    myTemplatesTable.getModel().setRows(templates);
  }

  public void saveDriver(@NotNull DatabaseDriverImpl driver) {
    driver.setDriverClass(getDriverClass());
    java.util.List<UrlTemplate> templates = new ArrayList<>(myTemplatesTable.getModel().getRowCount());
    for (String[] r : myTemplatesTable.getModel().getRows()) {
      // Rows with an empty name are dropped: rows ["", "x"] and ["main", "y"] save only the
      // template main with text y.
      if (!StringUtil.isEmpty(r[0])) templates.add(new UrlTemplate(r[0], r[1]));
    }
    driver.setURLTemplates(templates);
    Object dialect = myDialect.getSelectedItem();
    // Any selection that is not a Language, including no selection, saves a null dialect.
    driver.setSqlDialect(dialect instanceof Language ? ((Language)dialect).getID() : null);
    driver.setOption(DatabaseDriver.OPTION_AUTO_COMMIT, mySelector.isAuto());
    driver.setOption(DatabaseDriver.OPTION_AUTO_SYNC, myAutoSyncCheckBox.isSelected());
    driver.setOption(DatabaseDriver.OPTION_SEND_APP_INFO, mySendAppInfo.isSelected());
    driver.setAdditionalClasspathElements(myClasspathPanel.getClasspath());
    driver.setArtifact(myClasspathPanel.getArtifactName(), myClasspathPanel.getArtifactVersion(), myClasspathPanel.isRolling());
    driver.setUseArtifact(myClasspathPanel.isUseArtifact());
  }

  /**
   * Appends a row named "new" that holds the given template text, moves focus to the table, and
   * once focus settles opens the editor on the template column of that last row.
   */
  public void addNewUrlTemplate(@NotNull String template) {
    myTemplatesTable.getModel().addNewRow(new String[]{"new", template});
    IdeFocusManager.getGlobalInstance().doWhenFocusSettlesDown(() -> IdeFocusManager.getGlobalInstance().requestFocus(myTemplatesTable, true));
    IdeFocusManager.findInstanceByComponent(myTemplatesTable).doWhenFocusSettlesDown(
      () -> myTemplatesTable.editCellAt(myTemplatesTable.getModel().getRowCount() - 1, myTemplatesTable.getModel().getColumnCount() - 1)
    );
  }

  // Builds the form layout: driver class, dialect, options row, classpath and URL templates
  private void setupUI() {
    // Must run first: it creates myClassName, myDialect, myTxModeBar and myClasspathPanel, which
    // are placed below.
    createUIComponents();
    JPanel panel = new JPanel();
    myPanel = panel;
    panel.setLayout(new BorderLayout(0, 0));
    JBScrollPane scrollPane = new JBScrollPane();
    myScrollPane = scrollPane;
    scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
    panel.add(scrollPane, BorderLayout.CENTER);
    JPanel content = new JPanel();
    // Five grid rows: class, dialect, options, then classpath in row 3 and templates in row 4,
    // although the templates are added first in the code.
    content.setLayout(new GridLayoutManager(5, 2, new Insets(0, 0, 0, 0), -1, -1, false, false));
    scrollPane.setViewportView(content);
    JLabel classLabel = new JLabel();
    classLabel.setText("Class:");
    content.add(classLabel, new GridConstraints(0, 0, 1, 1, 8, 0, 0, 0, null, null, null));
    content.add(myClassName, new GridConstraints(0, 1, 1, 1, 8, 1, 7, 0, null, null, null));
    JLabel dialectLabel = new JBLabel();
    dialectLabel.setText("Dialect:");
    content.add(dialectLabel, new GridConstraints(1, 0, 1, 1, 0, 0, 0, 0, null, null, null));
    content.add(myDialect, new GridConstraints(1, 1, 1, 1, 8, 0, 2, 0, null, null, null));
    JPanel optionsPanel = new JPanel();
    optionsPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 0));
    content.add(optionsPanel, new GridConstraints(2, 0, 1, 2, 0, 3, 7, 0, null, null, null));
    optionsPanel.add(myTxModeBar);
    JCheckBox autoSyncCheckBox = new JCheckBox();
    myAutoSyncCheckBox = autoSyncCheckBox;
    autoSyncCheckBox.setText("Auto sync");
    optionsPanel.add(autoSyncCheckBox);
    JCheckBox sendAppInfoCheckBox = new JCheckBox();
    mySendAppInfo = sendAppInfoCheckBox;
    sendAppInfoCheckBox.setText("Send application info");
    optionsPanel.add(sendAppInfoCheckBox);
    JPanel templatesPanel = new JPanel();
    templatesPanel.setLayout(new BorderLayout(0, 0));
    content.add(templatesPanel, new GridConstraints(4, 0, 1, 2, 0, 3, 3, 7, null, null, null));
    TitledSeparator separator = new TitledSeparator();
    separator.setText("URL templates");
    templatesPanel.add(separator, BorderLayout.NORTH);
    JPanel templatesComponent = new JPanel();
    myTemplatesComponent = templatesComponent;
    templatesComponent.setLayout(new BorderLayout(0, 0));
    templatesPanel.add(templatesComponent, BorderLayout.CENTER);
    JPanel classpathComponent = new JPanel();
    myClasspathComponent = classpathComponent;
    classpathComponent.setLayout(new BorderLayout(0, 0));
    content.add(classpathComponent, new GridConstraints(3, 0, 1, 2, 0, 3, 3, 7, null, null, null));
  }

  /**
   * Table of URL templates in which the name column uses the default editor and the template
   * column uses a field-panel editor. Enter ends editing, and a double-click below the last row
   * adds a new row and opens it for editing.
   */
  private static class TemplatesTable extends JBTable {

    public TemplatesTable(@NotNull StringRowTableModel model) {
      super(model);
      // Sets the row height to the editor's minimum height plus the row margin, so the field-panel
      // editor fits inside a row.
      setRowHeight(new MyTableCellEditor().getTableCellEditorComponent(this, "", true, 1, 1).getMinimumSize().height + getRowMargin());
      getColumnModel().getColumn(0).setMinWidth(100);
      // The very large preferred width lets the template column take up all the space that is
      // left, while the name column keeps at least 100 pixels.
      getColumnModel().getColumn(1).setPreferredWidth(10000);
      setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
      KeyStroke enter = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0);
      getInputMap(JTable.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(enter, "stopEditing");
      getActionMap().put("stopEditing", new AbstractAction() {
        @Override
        public void actionPerformed(ActionEvent e) {
          TableUtil.stopEditing(TemplatesTable.this);
        }
      }
      );
      addMouseListener(new MouseAdapter() {
        @Override
        public void mouseClicked(MouseEvent e) {
          // rowAtPoint returns -1 when the click falls outside every row, such as in the empty
          // area below the last row.
          if (e.getClickCount() == 2 && rowAtPoint(e.getPoint()) == -1) {
            // Ends any edit in progress before adding the row, so that edit is not lost when a
            // different cell starts editing.
            TableUtil.stopEditing(TemplatesTable.this);
            getModel().addRow();
            int index = getModel().getRowCount() - 1;
            setRowSelectionInterval(index, index);
            setColumnSelectionInterval(0, 0);
            editCellAt(index, 0);
          }
        }
      });
      getEmptyText().setText("No URL templates");
    }

    @Override
    public @NotNull StringRowTableModel getModel() {
      return (StringRowTableModel)super.getModel();
    }

    @Override
    public TableCellEditor getCellEditor(int row, int column) {
      // The template column gets a new field-panel editor on every call, and the name column gets
      // the table's usual editor.
      return column == 0 ? super.getCellEditor(row, column) : new MyTableCellEditor();
    }
  }

  /**
   * Edits a template cell in a FieldPanel; the cell shows the value as text, and the edited text
   * is what gets stored.
   */
  private static class MyTableCellEditor extends AbstractTableCellEditor {
    @Override
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
      myEditor.setText(StringUtil.notNullize(String.valueOf(value)));
      myEditor.getTextField().setBorder(new LineBorder(JBColor.BLACK));
      // Focus that reaches the panel is passed on to its text field, so typed keys go into the
      // template text.
      myEditor.addFocusListener(new FocusAdapter() {
        @Override
        public void focusGained(FocusEvent e) {
          myEditor.getTextField().requestFocusInWindow();
        }
      });
      return myEditor;
    }

    @Override
    public Object getCellEditorValue() {
      return myEditor.getText();
    }

    private final FieldPanel myEditor = new FieldPanel(null, "Edit template", null, null);
  }

  private JComponent myTemplatesComponent;
  private JComponent myTxModeBar;
  private JCheckBox myAutoSyncCheckBox;
  private JPanel myClasspathComponent;
  private JPanel myPanel;
  private JBScrollPane myScrollPane;
  private JComboBox myClassName;
  private JComboBox myDialect;
  private JCheckBox mySendAppInfo;

  /**
   * Returns the same root panel as getComponent.
   */
  public JComponent $$$getRootComponent$$$() {
    return myPanel;
  }
}
