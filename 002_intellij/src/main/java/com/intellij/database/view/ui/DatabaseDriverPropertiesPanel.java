/*
 * Builds the Swing panel that edits a database driver's connection properties, plus the VM options
 * and environment for the driver process. Its table merges the properties the driver reports
 * through Driver.getPropertyInfo, loaded on a pooled thread, with user-defined rows, and it keeps
 * one blank row at the end for adding a new name. Values the user sets explicitly live in
 * myAdvancedValuesMap by name, apart from each row's own value field. Rendering, editing and
 * saveProperties all read that map. myPropertiesDriverName and myClassPath record the last load
 * request, so a background result that finishes after the driver or classpath changed is
 * discarded. The owner must be Disposable and either a DataSourceConfigurable or a
 * DatabaseDriverConfigurable.
 */
package com.intellij.database.view.ui;

import com.intellij.database.dataSource.DataSourceConfigurable;
import com.intellij.database.dataSource.DatabaseConnectionManager;
import com.intellij.database.dataSource.DatabaseDriver;
import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.database.util.DbUIUtil;
import com.intellij.execution.configuration.EnvironmentVariablesTextFieldWithBrowseButton;
import com.intellij.icons.AllIcons;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.DefaultActionGroup;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.ModalityState;
import com.intellij.openapi.options.Configurable;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.ComboBox;
import com.intellij.openapi.ui.OnePixelDivider;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.ui.CollectionComboBoxModel;
import com.intellij.ui.PopupHandler;
import com.intellij.ui.RawCommandLineEditor;
import com.intellij.ui.ScrollPaneFactory;
import com.intellij.ui.SpeedSearchComparator;
import com.intellij.ui.TableSpeedSearch;
import com.intellij.ui.TableUtil;
import com.intellij.ui.components.JBLabel;
import com.intellij.ui.components.JBLoadingPanel;
import com.intellij.ui.components.JBTextField;
import com.intellij.ui.table.TableView;
import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.text.CaseInsensitiveStringHashingStrategy;
import com.intellij.util.ui.ColumnInfo;
import com.intellij.util.ui.JBUI;
import com.intellij.util.ui.ListTableModel;
import com.intellij.util.ui.PlatformColors;
import com.intellij.util.ui.UIUtil;
import com.intellij.util.ui.classpath.SimpleClasspathElement;
import com.intellij.util.ui.update.Activatable;
import com.intellij.util.ui.update.UiNotifyConnector;

import gnu.trove.THashSet;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;
import java.sql.Driver;
import java.sql.DriverPropertyInfo;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import javax.swing.DefaultCellEditor;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DatabaseDriverPropertiesPanel {

  /**
   * Rows are tested against this constant with ==, so a row counts as user defined only if it
   * holds this very String instance, as set by addUserDefinedProperty.
   */
  private static final String USER_DEFINED_DESCRIPTION = "user defined";
  /**
   * Names dropped from the driver's reported list, matched ignoring case, so "User" or "PGHOST"
   * are excluded as well.
   */
  private static final Set<String> PROHIBITED_PROPERTIES_NAMES =
    ContainerUtil.newTroveSet(CaseInsensitiveStringHashingStrategy.INSTANCE, "user", "password", "host", "port", "dbname",
                              "pwd", "uid", "pghost", "pgport", "pgdbname");

  private final Project myProject;
  private final Configurable myOwner;
  private final DatabaseConfigEditor myController;
  private final JPanel myRootPanel = new JPanel(new BorderLayout());
  private final TableView<DriverPropertyInfo> myAdvancedPropertiesTable;
  private final JTextArea myPropertyDescriptionArea = new JTextArea();
  private final RawCommandLineEditor myVMParameters;
  private final EnvironmentVariablesTextFieldWithBrowseButton myVMEnv;
  /**
   * Explicit values by property name, in insertion order. The renderer bolds a row whose entry
   * differs from the row's value, and saveProperties copies the whole map.
   */
  private final Map<String, String> myAdvancedValuesMap = ContainerUtil.newLinkedHashMap();
  /**
   * Every user-defined row, including the blank one. A row whose name matches a loaded driver row
   * is kept here but left out of the table.
   */
  private final List<DriverPropertyInfo> myUserProperties = ContainerUtil.newArrayList();
  private final JBLoadingPanel myLoadingPanel;
  /**
   * Driver class of the last started load, or null after an empty driver was selected. Together
   * with myClassPath it is the key that isUpToDate compares.
   */
  private String myPropertiesDriverName;
  private List<SimpleClasspathElement> myClassPath = Collections.emptyList();

  public DatabaseDriverPropertiesPanel(@NotNull Project project,
                                       @NotNull Map<String, String> properties,
                                       String vmOptions, @NotNull Configurable owner, @NotNull DatabaseConfigEditor controller) {
    myProject = project;
    myOwner = owner;
    myController = controller;
    myAdvancedPropertiesTable = new TableView<>();
    myAdvancedPropertiesTable.setEnableAntialiasing(true);
    // Row height follows a text field's preferred height, so the inline text editor fits inside a
    // row.
    myAdvancedPropertiesTable.setRowHeight(new JTextField("").getPreferredSize().height);
    JPanel propPanel = new JPanel(new BorderLayout());
    // The loading panel is tied to the owner's lifetime; the cast throws if the owner is not
    // Disposable.
    myLoadingPanel = new JBLoadingPanel(new BorderLayout(), (Disposable)owner);
    propPanel.add(myLoadingPanel, BorderLayout.CENTER);
    myLoadingPanel.add(ScrollPaneFactory.createScrollPane(myAdvancedPropertiesTable), BorderLayout.CENTER);
    propPanel.add(ScrollPaneFactory.createScrollPane(myPropertyDescriptionArea), BorderLayout.SOUTH);
    myPropertyDescriptionArea.setEditable(false);
    myPropertyDescriptionArea.setRows(3);
    myPropertyDescriptionArea.setWrapStyleWord(true);
    myPropertyDescriptionArea.setLineWrap(true);
    myPropertyDescriptionArea.setFont(UIUtil.getLabelFont(UIUtil.FontSize.SMALL));
    myRootPanel.add(propPanel, BorderLayout.CENTER);
    ((JComponent)propPanel.getComponent(0)).setBorder(JBUI.Borders.customLine(OnePixelDivider.BACKGROUND, 0, 0, 1, 0));
    propPanel.setBorder(JBUI.Borders.customLine(OnePixelDivider.BACKGROUND, 0, 0, 1, 0));

    // A 2x2 grid: labels go in column 0 here, and the editors go in column 1 once they are created
    // further down.
    JComponent execProps = new JPanel(new GridLayoutManager(2, 2, JBUI.emptyInsets(), 5, 4));
    execProps.setBorder(DsUiDefaults.DEFAULT_PANEL_BORDER);
    execProps.add(new JBLabel("VM options:"), createCell(0, 0, true));
    execProps.add(new JBLabel("VM environment:"), createCell(1, 0, true));
    myRootPanel.add(execProps, BorderLayout.SOUTH);

    myPropertyDescriptionArea.setBorder(DsUiDefaults.DEFAULT_PANEL_BORDER);

    new UiNotifyConnector(myAdvancedPropertiesTable, new Activatable() {
      @Override
      public void showNotify() {
        // A non-forced refresh runs each time the table becomes showing; it reloads only when the
        // driver class or classpath changed since the last request.
        refreshAdvancedProperties(false);
      }

      @Override
      public void hideNotify() {
      }
    });
    myAdvancedPropertiesTable.getSelectionModel().addListSelectionListener(e -> {
      // Skips the intermediate events fired while a selection is still being dragged.
      if (e.getValueIsAdjusting()) return;
      int index = myAdvancedPropertiesTable.getSelectionModel().getLeadSelectionIndex();
      if (index < 0) {
        myPropertyDescriptionArea.setText("");
      }
      else {
        // The table is sorted, so the view index is mapped back to the model before the item is
        // read.
        index = myAdvancedPropertiesTable.convertRowIndexToModel(index);
        DriverPropertyInfo info = myAdvancedPropertiesTable.getListTableModel().getItems().get(index);
        myPropertyDescriptionArea.setText(info.description);
      }
      myPropertyDescriptionArea.setCaretPosition(0);
    });
    PopupHandler.installPopupHandler(
      myAdvancedPropertiesTable,
      new DefaultActionGroup(new AnAction("Refresh", null, AllIcons.Actions.Refresh) {
        @Override
        public void actionPerformed(AnActionEvent e) {
          // The context-menu Refresh forces a reload even when the driver and classpath have not
          // changed.
          refreshAdvancedProperties(true);
        }
      }),
      "unknown", ActionManager.getInstance());

    myPropertyDescriptionArea.setBackground(myRootPanel.getBackground());

    for (String propertyName : properties.keySet()) {
      // Initial properties become user rows and also explicit values (changed=true), so they are
      // saved back even before the driver's list loads.
      addUserDefinedProperty(propertyName, properties.get(propertyName), true);
    }
    ensureNewPropertyPresent();

    myVMParameters = new RawCommandLineEditor();
    myVMParameters.setDialogCaption("VM Options");
    myVMParameters.setText(StringUtil.notNullize(vmOptions));
    myVMEnv = new EnvironmentVariablesTextFieldWithBrowseButton();

    execProps.add(myVMParameters, createCell(0, 1, false));
    execProps.add(myVMEnv, createCell(1, 1, false));

    // The model is seeded with a copy of myUserProperties, so the rows added above, the blank one
    // included, appear in it.
    setupTableView();
  }

  public void migrateDriver(@Nullable DatabaseDriver prevDriver, @Nullable DatabaseDriver newDriver) {
    Map<String, DriverPropertyInfo> current = ContainerUtil.newLinkedHashMap();
    for (DriverPropertyInfo info : myAdvancedPropertiesTable.getListTableModel().getItems()) {
      current.put(info.name, info);
    }
    // Either driver may be null, which counts as a driver with no default properties.
    Map<String, String> prevProps = prevDriver == null ? Collections.emptyMap() : prevDriver.getDriverProperties();
    Map<String, String> newProps = newDriver == null ? Collections.emptyMap() : newDriver.getDriverProperties();
    // An explicit value equal to the previous driver's default is treated as that default and
    // dropped. Example: the old driver has ssl=true and the map holds ssl=true, so the entry is
    // removed; a user value ssl=custom stays.
    for (Map.Entry<String, String> entry : prevProps.entrySet()) {
      String val = myAdvancedValuesMap.get(entry.getKey());
      if (val != null && Comparing.equal(val, entry.getValue())) {
        myAdvancedValuesMap.remove(entry.getKey());
      }
    }
    // The new driver's defaults fill in only names that still have no explicit value, so user
    // choices survive the switch.
    for (Map.Entry<String, String> entry : newProps.entrySet()) {
      String val = myAdvancedValuesMap.get(entry.getKey());
      if (val == null) {
        myAdvancedValuesMap.put(entry.getKey(), entry.getValue());
      }
    }

  }

  private static GridConstraints createCell(int row, int column, boolean label) {
    // Labels keep a fixed size with no fill; editors fill the cell horizontally and may grow. The
    // -1 sizes leave the sizing to the component.
    return new GridConstraints(row, column, 1, 1,
                               GridConstraints.ANCHOR_CENTER,
                               label ? GridConstraints.FILL_NONE : GridConstraints.FILL_HORIZONTAL,
                               label ? GridConstraints.SIZEPOLICY_FIXED : GridConstraints.SIZEPOLICY_CAN_GROW,
                               GridConstraints.SIZEPOLICY_CAN_SHRINK, new Dimension(-1, -1), new Dimension(-1, -1), new Dimension(-1, -1));
  }

  private DriverPropertyInfo addUserDefinedProperty(String propertyName, String value, boolean changed) {
    DriverPropertyInfo property = new DriverPropertyInfo(propertyName, value);
    property.description = USER_DEFINED_DESCRIPTION;
    myUserProperties.add(property);
    // The blank row passes changed=false, so it creates no entry in the value map.
    if (changed) {
      myAdvancedValuesMap.put(property.name, property.value);
    }
    return property;
  }

  public JPanel getComponent() {
    return myRootPanel;
  }

  public void refreshAdvancedProperties(boolean force) {
    DatabaseDriver databaseDriver = null;
    if (myOwner instanceof DataSourceConfigurable) {
      databaseDriver = ((DataSourceConfigurable)myOwner).getTempDataSource().getDatabaseDriver();
    }
    else if (myOwner instanceof DatabaseDriverConfigurable) {
      databaseDriver = ((DatabaseDriverConfigurable)myOwner).getTempDriver();
    }
    else {
      // Any other owner type is a programming error.
      throw new AssertionError(myOwner);
    }
    // Nothing happens until a driver is selected.
    if (databaseDriver == null) {
      return;
    }
    // Uses the driver's sample URL to build a throwaway data source that tells whether a driver
    // class and classpath exist.
    LocalDataSource tempDataSource = new LocalDataSource(databaseDriver, getTempUrl(databaseDriver));
    boolean emptyDriver = StringUtil.isEmptyOrSpaces(tempDataSource.getDriverClass()) || tempDataSource.getClasspathElements().isEmpty();
    if (emptyDriver) {
      // Forgets the last request: a load still running for the driver before is dropped, and that
      // driver loads again when it is chosen back.
      myPropertiesDriverName = null;
      myLoadingPanel.stopLoading();
      myAdvancedPropertiesTable.getEmptyText().setText("No Properties");
      myAdvancedPropertiesTable.getListTableModel().setItems(new ArrayList<>(myUserProperties));
      return;
    }
    // A non-forced call returns when this driver class and classpath were already requested,
    // whether that load has finished or is still running.
    if (!force && isUpToDate(tempDataSource)) return;
    myAdvancedPropertiesTable.getEmptyText().setText("");
    myLoadingPanel.startLoading();
    // The key is recorded before the load starts, so the callback's isUpToDate can tell whether a
    // newer request replaced this one.
    myPropertiesDriverName = tempDataSource.getDriverClass();
    myClassPath = ContainerUtil.newArrayList(tempDataSource.getClasspathElements());
    // Captures the current modality so the result is delivered while this dialog is still modal.
    ModalityState state = ModalityState.current();
    // For a data source, the configured URL is passed to the driver instead of the sample URL, so
    // the reported properties match that connection.
    @SuppressWarnings("ConstantConditions") String url = myOwner instanceof DataSourceConfigurable ? ((DataSourceConfigurable)myOwner).getTempDataSource().getUrl() : tempDataSource.getUrl();
    ApplicationManager.getApplication().executeOnPooledThread(() -> {
      List<DriverPropertyInfo> rows = ContainerUtil.newArrayList();
      Ref<Exception> exRef = Ref.create(null);
      try {
        DatabaseConnectionManager.getInstance().useDriver(myProject, tempDataSource, driverObject ->  {
          // Queried with an empty Properties, so the reported values are the driver's defaults.
          DriverPropertyInfo[] propertyInfo = driverObject.getPropertyInfo(url, new Properties());
          for (DriverPropertyInfo info : propertyInfo) {
            if (!PROHIBITED_PROPERTIES_NAMES.contains(info.name)) {
              rows.add(info);
            }
          }
        });
      } catch (Exception e) {
        // The failure is kept for the empty-table text and the notification; rows gathered before
        // it are still shown.
        exRef.set(e);
      } finally {
        // Runs on the event thread after the load, whether it succeeded or failed.
        Runnable runnable = () -> {
          if (Disposer.isDisposed((Disposable)myOwner)) {
            return;
          }
          // Discards the result when another driver or classpath was selected meanwhile, or when
          // an empty driver reset the key to null.
          if (!isUpToDate(tempDataSource)) {
            return;
          }
          myLoadingPanel.stopLoading();
          myAdvancedPropertiesTable.getEmptyText().setText(exRef.isNull() ? "No Properties Found" : "Error Requesting Properties from the Database Driver");
          THashSet<String> loadedNames = ContainerUtil.newTroveSet();
          for (DriverPropertyInfo row : rows) {
            loadedNames.add(row.name);
          }
          // A user row whose name the driver also reports is left out. Its explicit value stays in
          // the map, so the driver's row shows it: user ssl=true plus a reported ssl row gives one
          // row that reads true.
          for (DriverPropertyInfo property : myUserProperties) {
            if (!loadedNames.contains(property.name)) {
              rows.add(property);
            }
          }
          myAdvancedPropertiesTable.getListTableModel().setItems(rows);
          myController.showErrorNotification(myOwner, "PROPERTIES_LOAD_FAILED", exRef.get());
        };
        // Nothing is posted to the event thread once the project is closed.
        if (myProject.isOpen()) {
          ApplicationManager.getApplication().invokeLater(runnable, state);
        }
      }
    });
  }

  @NotNull
  public static String getTempUrl(DatabaseDriver driver) {
    return driver.getSampleUrl();
  }

  private boolean isUpToDate(LocalDataSource tempDataSource) {
    // The classpath lists are compared element by element, in order.
    return Comparing.equal(myPropertiesDriverName, tempDataSource.getDriverClass()) &&
           myClassPath.equals(tempDataSource.getClasspathElements());
  }

  private void setupTableView() {
    TableSpeedSearch search = new TableSpeedSearch(myAdvancedPropertiesTable);
    search.setComparator(new SpeedSearchComparator(false));

    // Driver rows sort before user rows. Within each group, empty names go last and the rest use
    // natural order, so "prop2" comes before "prop10".
    final Comparator<DriverPropertyInfo> comparator = (o1, o2) -> {
      if (o1.description == USER_DEFINED_DESCRIPTION && o2.description != USER_DEFINED_DESCRIPTION) return 1;
      if (o2.description == USER_DEFINED_DESCRIPTION && o1.description != USER_DEFINED_DESCRIPTION) return -1;
      if (StringUtil.isEmpty(o1.name) && !StringUtil.isEmpty(o2.name)) return 1;
      if (StringUtil.isEmpty(o2.name) && !StringUtil.isEmpty(o1.name)) return -1;
      return StringUtil.naturalCompare(o1.name, o2.name);
    };
    final DefaultTableCellRenderer renderer = new DefaultTableCellRenderer() {
      @NotNull
      @Override
      public Component getTableCellRendererComponent(@NotNull JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        Component result = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        // Reads the row's item through the model index, because the view is sorted.
        DriverPropertyInfo o = myAdvancedPropertiesTable.getListTableModel().getItems().get(myAdvancedPropertiesTable.convertRowIndexToModel(row));
        String propertyValue = myAdvancedValuesMap.get(o.name);
        // Bold marks an explicit value that differs from the row's own value.
        result.setFont(result.getFont().deriveFont(
          propertyValue != null && !propertyValue.equals(o.value) ? Font.BOLD : Font.PLAIN));
        // The blank row shows placeholder hints instead of empty cells.
        if (StringUtil.isEmpty(o.name) && StringUtil.isEmpty(o.value)) {
          setText(column == 0 ? "<user defined>" : "<value>");
        }
        // Colors are set only for unselected cells, so selected cells keep the selection colors.
        if (!isSelected) {
          if (StringUtil.isEmpty(o.name)) {
            result.setForeground(UIUtil.getInactiveTextColor());
          }
          else if (o.description == USER_DEFINED_DESCRIPTION) {
            result.setForeground(PlatformColors.BLUE);
          }
          else {
            result.setForeground(UIUtil.getLabelForeground());
          }
        }
        return result;
      }
    };
    JBTextField editor1Field = new JBTextField();
    editor1Field.setBorder(renderer.getBorder());
    final ComboBox editor2Combo = new ComboBox();
    editor2Combo.setBorder(null);
    editor2Combo.setEditable(false);
    final DefaultCellEditor editor1 = new DefaultCellEditor(editor1Field);
    final DefaultCellEditor editor2 = new DefaultCellEditor(editor2Combo);
    editor2Combo.registerTableCellEditor(editor2);
    // Both editors start on a single click.
    editor1.setClickCountToStart(1);
    editor2.setClickCountToStart(1);
    myAdvancedPropertiesTable.setModelAndUpdateColumns(
      new ListTableModel(new ColumnInfo[]{
      new ColumnInfo<DriverPropertyInfo, String>("Name") {
        @Override
        public String valueOf(DriverPropertyInfo o) {
          // Required properties get a " *" suffix. User rows are never required, because
          // DriverPropertyInfo.required defaults to false, so an edited name never carries the
          // suffix.
          return o.required ? o.name + " *" : o.name;
        }

        @Override
        public TableCellRenderer getRenderer(DriverPropertyInfo driverPropertyInfo) {
          return renderer;
        }

        @Override
        public Comparator<DriverPropertyInfo> getComparator() {
          return comparator;
        }

        @Override
        public boolean isCellEditable(DriverPropertyInfo driverPropertyInfo) {
          // Only user rows have editable names; driver names are fixed.
          return driverPropertyInfo.description == USER_DEFINED_DESCRIPTION;
        }

        @Override
        public void setValue(DriverPropertyInfo driverPropertyInfo, String value) {
          // The explicit value stored under the old name is removed. When the name is cleared,
          // that value is copied into the row so it is not lost.
          String prevName = driverPropertyInfo.name;
          driverPropertyInfo.name = value;
          String propValue = myAdvancedValuesMap.remove(prevName);
          if (StringUtil.isEmpty(value) && propValue != null) {
            driverPropertyInfo.value = propValue;
          }
          // When the name or the value is empty, editing moves to this row's value cell later. The
          // row is found again by identity because sorting may have moved it.
          if (StringUtil.isEmpty(driverPropertyInfo.value) || StringUtil.isEmpty(value)) {
            DbUIUtil.invokeLater(() -> {
              if (!myAdvancedPropertiesTable.isShowing()) return;
              int index = myAdvancedPropertiesTable.getListTableModel().getItems().indexOf(driverPropertyInfo);
              // The row may have been removed from the model before this runs.
              if (index < 0) return;
              int row = myAdvancedPropertiesTable.convertRowIndexToView(index);
              TableUtil.editCellAt(myAdvancedPropertiesTable, row, 1);
            });
          }
          // Keeps exactly one blank row after a name edit.
          ensureNewPropertyPresent();
        }

        @Nullable
        @Override
        public TableCellEditor getEditor(DriverPropertyInfo o) {
          return editor1;
        }
      },
      new ColumnInfo<DriverPropertyInfo, String>("Value") {
        @Override
        public String valueOf(DriverPropertyInfo o) {
          String value = myAdvancedValuesMap.get(o.name);
          // An explicit value wins over the row's own value.
          return value == null ? o.value : value;
        }

        @Override
        public boolean isCellEditable(DriverPropertyInfo driverPropertyInfo) {
          return true;
        }

        @Override
        public void setValue(DriverPropertyInfo driverPropertyInfo, String value) {
          // A user row with no map entry stores the edit in the row itself. Otherwise a value that
          // differs from the row's value (null and empty count as equal) goes to the map, and an
          // equal value removes the entry: a driver default "false" set to "true" is stored, and
          // set back to "false" it is removed.
          if(driverPropertyInfo.description == USER_DEFINED_DESCRIPTION && !myAdvancedValuesMap.containsKey(driverPropertyInfo.name)) {
            driverPropertyInfo.value = value;
          }
          else if (!Comparing.equal(StringUtil.nullize(driverPropertyInfo.value), StringUtil.nullize(value))) {
            myAdvancedValuesMap.put(driverPropertyInfo.name, value);
          }
          else {
            myAdvancedValuesMap.remove(driverPropertyInfo.name);
          }
          ensureNewPropertyPresent();
        }

        @Override
        public TableCellRenderer getRenderer(DriverPropertyInfo driverPropertyInfo) {
          return renderer;
        }

        @Override
        public TableCellEditor getEditor(DriverPropertyInfo o) {
          // Properties with choices edit through the shared combo box, whose model is replaced on
          // each edit with the current row value preselected.
          if (o.choices != null && o.choices.length != 0) {
            editor2Combo.setModel(new CollectionComboBoxModel(Arrays.asList(o.choices), o.value));
            return editor2;
          }
          return editor1;
        }
      }
    },
    new ArrayList<>(myUserProperties), -1));
  }

  /**
   * Blank user rows are collected; all but the last are removed, and if there are none a new blank
   * row is appended and scrolled into view. Example: filling in the blank row leaves none blank,
   * so a new one is added; clearing another row leaves two, so the earlier one goes.
   */
  private void ensureNewPropertyPresent() {
    ArrayList<DriverPropertyInfo> emptyProperties = new ArrayList<>();
    for (DriverPropertyInfo property : myUserProperties) {
      if (StringUtil.isEmpty(property.name) && StringUtil.isEmpty(property.value)) {
        emptyProperties.add(property);
      }
    }
    List<DriverPropertyInfo> toRemove = emptyProperties.isEmpty() ? emptyProperties : emptyProperties.subList(0, emptyProperties.size() - 1);
    myUserProperties.removeAll(toRemove);
    ListTableModel<DriverPropertyInfo> model = myAdvancedPropertiesTable.getListTableModel();
    List<DriverPropertyInfo> items = model.getItems();
    if (!toRemove.isEmpty()) {
      // The selection is clamped so it still points at an existing row after the removals; with 10
      // rows, 2 removed and row 9 selected, selection moves to row 7.
      int row = Math.min(myAdvancedPropertiesTable.getSelectedRow(), model.getRowCount() - toRemove.size() - 1);
      for (DriverPropertyInfo property : toRemove) {
        model.removeRow(items.indexOf(property));
      }
      myAdvancedPropertiesTable.getSelectionModel().setSelectionInterval(row, row);
    }
    if (emptyProperties.isEmpty()) {
      DriverPropertyInfo property = addUserDefinedProperty("", "", false);
      model.addRow(property);
      Rectangle rect = myAdvancedPropertiesTable.getCellRect(model.getRowCount() - 1, 0, false);
      myAdvancedPropertiesTable.scrollRectToVisible(rect);
    }
  }

  public void saveProperties(Map<String, String> driverProperties) {
    driverProperties.clear();
    // Starts from the explicit values, then adds named user rows that have no map entry.
    driverProperties.putAll(myAdvancedValuesMap);
    List<DriverPropertyInfo> allProperties = myAdvancedPropertiesTable.getListTableModel().getItems();
    for (DriverPropertyInfo property : myUserProperties) {
      // The blank row is skipped by its empty name, and user rows hidden behind a loaded driver
      // row of the same name are skipped because they are absent from the table.
      if (!StringUtil.isEmpty(property.name) && !myAdvancedValuesMap.containsKey(property.name) && allProperties.contains(property)) {
        driverProperties.put(property.name, property.value);
      }
    }
  }

  /**
   * The rows the driver reported stay; user-defined rows and explicit values are replaced by the
   * given properties, as the constructor and a refresh make them.
   */
  public void setProperties(@NotNull Map<String, String> properties) {
    // Keeps the table rows that are not user rows, that is, the ones the driver reported.
    List<DriverPropertyInfo> rows = ContainerUtil.filter(myAdvancedPropertiesTable.getListTableModel().getItems(), o -> !myUserProperties.contains(o));
    myUserProperties.clear();
    myAdvancedValuesMap.clear();
    for (String propertyName : properties.keySet()) {
      DriverPropertyInfo property = addUserDefinedProperty(propertyName, properties.get(propertyName), true);
      // A user row joins the table only when no kept row has that name; its value is in the map
      // either way.
      if (!ContainerUtil.exists(rows, o -> o.name.equals(propertyName))) rows.add(property);
    }
    myAdvancedPropertiesTable.getListTableModel().setItems(rows);
    ensureNewPropertyPresent();
  }

  public String getVmOptions() {
    // Surrounding whitespace is trimmed from the returned options.
    return myVMParameters.getText().trim();
  }

  public void setVmOptions(String options) {
    myVMParameters.setText(options);
  }

  @NotNull
  public Map<String, String> getVmEnv() {
    return myVMEnv.getEnvs();
  }

  public void setVmEnv(@NotNull Map<String, String> env) {
    myVMEnv.setEnvs(env);
  }
}
