/*
 * Edits an SQL data source in a settings panel: its name, an optional parent data source chosen
 * under "Extend:", and a list of DDL file URLs. The constructor lays out the static panels and
 * takes a copy of the data source, and createComponent then adds the name editor and the URL list;
 * it must run before any method that reads them. saveData writes the panel state into a data
 * source, so getTempDataSource fills the copy and isModified compares it with the real one, while
 * apply writes into the real one and reset loads a data source back into the panel.
 */
package com.intellij.sql.database;

import com.intellij.database.dataSource.AbstractDataSourceConfigurable;
import com.intellij.database.dataSource.DatabaseNameComponent;
import com.intellij.database.dialects.DatabaseDialectEx;
import com.intellij.database.model.DatabaseSystem;
import com.intellij.database.psi.DbDataSource;
import com.intellij.database.psi.DbPsiFacade;
import com.intellij.database.util.DbImplUtil;
import com.intellij.database.util.DbSqlUtil;
import com.intellij.database.util.DbUIUtil;
import com.intellij.database.util.DbUtil;
import com.intellij.database.view.ui.DsUiDefaults;
import com.intellij.ide.presentation.VirtualFilePresentation;
import com.intellij.openapi.fileChooser.FileChooser;
import com.intellij.openapi.fileChooser.FileChooserDescriptor;
import com.intellij.openapi.options.ConfigurationException;
import com.intellij.openapi.options.ex.SingleConfigurableEditor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ProjectRootManager;
import com.intellij.openapi.ui.ComboBox;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.ui.ValidationInfo;
import com.intellij.openapi.util.Condition;
import com.intellij.openapi.util.Conditions;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileManager;
import com.intellij.sql.SqlFileType;
import com.intellij.sql.SqlMessages;
import com.intellij.sql.dialects.SqlDialectMappings;
import com.intellij.sql.dialects.SqlDialectsConfigurable;
import com.intellij.sql.dialects.SqlLanguageDialect;
import com.intellij.ui.AnActionButton;
import com.intellij.ui.AnActionButtonRunnable;
import com.intellij.ui.CollectionListModel;
import com.intellij.ui.ColoredListCellRenderer;
import com.intellij.ui.SimpleTextAttributes;
import com.intellij.ui.TitledSeparator;
import com.intellij.ui.ToolbarDecorator;
import com.intellij.ui.components.JBLabel;
import com.intellij.ui.components.JBList;
import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;
import com.intellij.util.Consumer;
import com.intellij.util.PlatformIcons;
import com.intellij.util.Processor;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.JBIterable;
import com.intellij.util.ui.UIUtil;

import java.awt.BorderLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Set;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListModel;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SqlDataSourceConfigurable extends AbstractDataSourceConfigurable<SqlDbManager, SqlDataSourceImpl> {
  private JPanel myRootPanel;
  private JPanel myNamePanel;
  private JPanel myDdlListPanel;
  private ComboBox myParentCombo;
  private DatabaseNameComponent myNameComponent;
  private JList myDdlList;

  /**
   * When false, the parent combo offers only data sources with the same dialect as the edited one.
   */
  private final boolean myOnCreate;

  /**
   * This scratch copy is overwritten with the panel state by getTempDataSource, so checks and
   * comparisons run on it and not on the real data source.
   */
  private final SqlDataSourceImpl myTempDataSource;

  protected SqlDataSourceConfigurable(final SqlDbManager manager,
                                      final Project project,
                                      final SqlDataSourceImpl psiDataSource, boolean onCreate) {
    super(manager, psiDataSource, project);
    // Builds the panels that createComponent later fills; the copy is taken afterwards from the
    // data source as passed in.
    $$$setupUI$$$();
    myTempDataSource = psiDataSource.copy();
    myOnCreate = onCreate;
  }

  @NotNull
  private CollectionListModel<String> getUrlListModel() {
    // Valid only after createComponent, which installs a CollectionListModel of URL strings; the
    // cast relies on that model.
    return (CollectionListModel)myDdlList.getModel();
  }

  @Override
  @NotNull
  public SqlDataSourceImpl getTempDataSource() {
    // Each call overwrites the copy with the current panel state, so the returned object reflects
    // unsaved edits.
    saveData(myTempDataSource);
    return this.myTempDataSource;
  }

  private void doChooseFiles() {
    VirtualFile[] roots = ProjectRootManager.getInstance(myProject).getContentRoots();
    // The chooser's roots are the project's content roots, so with none there is nothing to browse
    // and only a warning is shown.
    if (roots.length == 0) {
      Messages.showWarningDialog(myProject, "You have no directories, attached to your project", "Nothing to Choose From");
      return;
    }
    // Allows picking both files and folders, several at once.
    final FileChooserDescriptor descriptor = new FileChooserDescriptor(true, true, false, false, false, true) {
      @Override
      public boolean isFileVisible(VirtualFile file, boolean showHiddenFiles) {
        // By operator precedence this reads (base visibility and directory) or SQL file, so
        // directories follow the base rules while any SQL file is shown.
        return super.isFileVisible(file, showHiddenFiles) && file.isDirectory() || file.getFileType() == SqlFileType.INSTANCE;
      }
    };
    descriptor.setRoots(roots);
    descriptor.withTreeRootVisible(true);
    descriptor.setTitle(SqlMessages.message("dialog.title.choose.ddl.files"));
    // The dialog opens at the data source's first file, if it has one.
    FileChooser.chooseFiles(descriptor, myProject, ContainerUtil.getFirstItem(myDataSource.getFiles()),
                            new Consumer<List<VirtualFile>>() {
                              @Override
                              public void consume(final List<VirtualFile> chosenFiles) {
                                final CollectionListModel<String> model = getUrlListModel();
                                // A linked set keeps the existing order, appends new URLs after it
                                // and drops URLs already listed.
                                final Set<String> set = ContainerUtil.newLinkedHashSet(model.toList());
                                for (final VirtualFile f : chosenFiles) {
                                  if (f.isDirectory()) {
                                    // A folder is expanded to every SQL file beneath it, and the
                                    // folder itself is not added. The processor returns true so
                                    // the walk never stops early.
                                    VfsUtilCore.processFilesRecursively(f, new Processor<VirtualFile>() {
                                      @Override
                                      public boolean process(VirtualFile file) {
                                        if (file.getFileType() == SqlFileType.INSTANCE) set.add(file.getUrl());
                                        return true;
                                      }
                                    });
                                  }
                                  else {
                                    set.add(f.getUrl());
                                  }
                                }

                                setItemsImpl(set, model);
                              }
                            });
  }

  /**
   * Rewrites the model in place to hold exactly items, in order: existing rows are overwritten,
   * extra items are appended and surplus rows are removed. For example, with 3 rows and 2 items,
   * rows 0 and 1 are replaced and row 2 is removed; with 1 row and 3 items, row 0 is replaced and
   * two rows are added.
   */
  private static void setItemsImpl(Iterable<String> items, @NotNull CollectionListModel<String> model) {
    int len = model.getSize();
    int i = 0;

    for (String s : items) {
      if (i < len) {
        model.setElementAt(s, i++);
      }
      else {
        model.add(s);
      }
    }

    // drop the leftover rows from the end so the indices stay valid
    while (i < len) {
      model.removeRow(--len);
    }
  }

  /**
   * Looks among urls for a file whose dialect mapping is the generic dialect, skipping URLs that
   * no longer resolve. If one is found, a dialect settings dialog is opened later on the UI thread
   * with the first such file selected, and it refuses OK while any resolved file still maps to the
   * generic dialect. The result is true in every case, so callers are never blocked.
   */
  public static boolean checkGenericDialectUsage(final Project project, Collection<String> urls) {
    final VirtualFileManager fileManager = VirtualFileManager.getInstance();
    final SqlDialectMappings mappings = SqlDialectMappings.getInstance(project);
    Ref<VirtualFile> selectFile = Ref.create(null);
    final ArrayList<VirtualFile> files = new ArrayList<VirtualFile>(urls.size());
    for (String url : urls) {
      VirtualFile file = fileManager.findFileByUrl(url);
      if (file != null) {
        files.add(file);
        if (selectFile.isNull() && mappings.getMapping(file) == DbSqlUtil.getGenericDialect()) selectFile.set(file);
      }
    }

    if (!selectFile.isNull()) {
      UIUtil.invokeLaterIfNeeded(new Runnable() {
        @Override
        public void run() {
          // The dialog may run after the project has closed, in which case nothing is shown.
          if (project.isDisposed()) return;
          final SqlDialectsConfigurable configurable = new SqlDialectsConfigurable(project);
          final SingleConfigurableEditor editor = new SingleConfigurableEditor(project, configurable) {
            @Override
            protected ValidationInfo doValidate() {
              for (VirtualFile file : files) {
                SqlLanguageDialect dialect = configurable.getNewMapping(file);
                if (dialect == DbSqlUtil.getGenericDialect()) {
                  return new ValidationInfo(SqlMessages.message("generic.sql.dialect.usage.error.message", 
                                                                VfsUtilCore.urlToPath(file.getPresentableUrl()),
                                                                StringUtil.escapeXml(DbSqlUtil.getGenericDialect().getDisplayName())));
                }
              }
              return super.doValidate();
            }

            @Override
            protected boolean postponeValidation() {
              // Returning false makes the editor validate without delay instead of postponing it.
              return false;
            }
          };
          configurable.selectFile(selectFile.get());
          editor.show();
        }
      });
    }
    return true;
  }

  @Override
  @Nls
  public String getDisplayName() {
    // The title follows the name typed in the name component, so it needs createComponent to have
    // run.
    return getNameValue();
  }

  private String getNameValue() {
    return myNameComponent.getNameValue();
  }

  @Override
  @Nullable
  public String getHelpTopic() {
    return "reference.tools.datasource.properties";
  }

  @Override
  @Nullable
  public JComponent createComponent() {
    // The name component is created here, not in the constructor, and getDisplayName, saveData and
    // reset all read it.
    myNameComponent = new DatabaseNameComponent(this, myController);
    myNamePanel.add(myNameComponent.getComponent(), BorderLayout.CENTER);
    myNameComponent.getComponent().setBorder(null);

    // The list starts empty; reset fills it from the data source.
    myDdlList = new JBList(new CollectionListModel(new String[0]));
    myDdlList.setCellRenderer(new ColoredListCellRenderer() {
      @Override
      protected void customizeCellRenderer(@NotNull JList list, Object value, int index, boolean selected, boolean hasFocus) {
        // A URL that resolves shows the file path with a folder or file-type icon. A URL with no
        // file behind it is shown as a path in error style with no icon, so stale entries stay
        // visible.
        String url = (String)value;
        final VirtualFile file = VirtualFileManager.getInstance().findFileByUrl(url);
        if (file != null) {
          append(file.getPath(), SimpleTextAttributes.REGULAR_ATTRIBUTES);
          setIcon(file.isDirectory() ? PlatformIcons.FOLDER_ICON : VirtualFilePresentation.getIcon(file));
        }
        else {
          append(VfsUtilCore.urlToPath(url), SimpleTextAttributes.ERROR_ATTRIBUTES);
          setIcon(null);
        }
      }
    });

    // The toolbar's add button opens the DDL file chooser.
    myDdlListPanel.add(ToolbarDecorator.createDecorator(myDdlList).setAddAction(new AnActionButtonRunnable() {
      @Override
      public void run(AnActionButton button) {
        doChooseFiles();
      }
    }).createPanel(), BorderLayout.CENTER);

    myRootPanel.setBorder(DsUiDefaults.DEFAULT_PANEL_BORDER);
    return myRootPanel;
  }

  public void saveData(@NotNull SqlDataSourceImpl dataSource) {
    // URLs are read from the list model in display order, then the name, parent and URL list are
    // written into dataSource. The parent is whatever item the combo shows, cast to
    // DatabaseSystem.
    ListModel model = myDdlList.getModel();
    List<String> urls = ContainerUtil.newArrayList();
    int len = model.getSize();
    for (int i = 0; i < len; i++) urls.add((String)model.getElementAt(i));
    myNameComponent.apply(dataSource);
    dataSource.setParent((DatabaseSystem)myParentCombo.getSelectedItem());
    dataSource.setUrls(urls);
  }

  @Override
  public void apply() throws ConfigurationException {
    // The panel state is copied into the scratch copy first, so the generic-dialect check sees the
    // URLs as edited. The check only schedules a dialog and does not stop the apply.
    final SqlDataSourceImpl tempDataSource = getTempDataSource();
    checkGenericDialectUsage(myProject, tempDataSource.getUrls());
    saveData(myDataSource);
    // A new data source is registered with the manager only after its settings are saved.
    if (isNewDataSource()) {
      myManager.processAddOrRemove(myDataSource, true);
    }
    // The combo is rebuilt so the parent list reflects the data sources after this change.
    reinitDataSourceCombo();
  }

  @Override
  protected void reset(@NotNull SqlDataSourceImpl o) {
    myNameComponent.reset(o);
    // The combo is rebuilt before a parent is selected, so the matching item is in its list.
    reinitDataSourceCombo();
    final DatabaseSystem parentDataSource = o.getParentDataSource();
    // The stored parent is mapped to its current data source by unique id; a parent that is not
    // found leaves the combo with no selection.
    DbDataSource parent = parentDataSource == null ? null : DbPsiFacade.getInstance(myProject).findDataSource(parentDataSource.getUniqueId());
    myParentCombo.setSelectedItem(parent);
    setItemsImpl(o.getUrls(), getUrlListModel());
  }

  protected void reinitDataSourceCombo() {
    // Each data source is mapped through DbUtil.TO_DELEGATE and kept only if the result is not the
    // edited data source, so a source cannot extend itself.
    JBIterable<DbDataSource> dataSources = JBIterable.from(DbPsiFacade.getInstance(myProject).getDataSources())
      .filter(Conditions.compose(DbUtil.TO_DELEGATE, Conditions.notEqualTo(myDataSource)));
    if (!myOnCreate) {
      final DatabaseDialectEx dialect = myDataSource.getDatabaseDialect();
      dataSources = dataSources.filter(new Condition<DbDataSource>() {
        @Override
        public boolean value(DbDataSource dataSource) {
          return DbImplUtil.getDatabaseDialect(dataSource) == dialect;
        }
      });
    }
    DbUIUtil.configureDataSourceComboBox(myParentCombo, dataSources, true);
  }

  @Override
  public boolean isModified() {
    // A new data source always reports changes.
    if (isNewDataSource()) return true;
    // This refreshes the scratch copy from the panel, then compares the name first and the rest of
    // the configuration second.
    SqlDataSourceImpl tempDataSource = getTempDataSource();
    if (!StringUtil.equals(tempDataSource.getName(), myDataSource.getName())) return true;
    return !tempDataSource.equalConfiguration(myDataSource);
  }

  /**
   * @noinspection ALL
   */
  private void $$$setupUI$$$() {
    // Lays out a three-by-three grid. Row 0 holds the name panel across all columns, row 1 holds
    // the DDL list panel, which grows both ways, and row 2 holds the Extend label, the parent
    // combo and a spacer that takes up extra width.
    myRootPanel = new JPanel();
    myRootPanel.setLayout(new GridLayoutManager(3, 3, new Insets(0, 0, 0, 0), -1, -1, false, false));
    myNamePanel = new JPanel();
    myNamePanel.setLayout(new BorderLayout(0, 0));
    myRootPanel.add(myNamePanel, new GridConstraints(0, 0, 1, 3, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
    final JLabel label1 = new JBLabel();
    label1.setText("Extend:");
    myRootPanel.add(label1, new GridConstraints(2, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
    myParentCombo = new ComboBox();
    myRootPanel.add(myParentCombo, new GridConstraints(2, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
    final Spacer spacer1 = new Spacer();
    myRootPanel.add(spacer1, new GridConstraints(2, 2, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, 1, null, null, null, 0, false));
    myDdlListPanel = new JPanel();
    myDdlListPanel.setLayout(new BorderLayout(0, 0));
    myDdlListPanel.putClientProperty("BorderFactoryClass", "com.intellij.ui.IdeBorderFactory$PlainSmallWithoutIndent");
    myRootPanel.add(myDdlListPanel, new GridConstraints(1, 0, 1, 3, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, null, null, null, 0, false));
    final TitledSeparator titledSeparator1 = new TitledSeparator();
    // The separator title comes from the SqlBundle resource key, not from SqlMessages.
    titledSeparator1.setText(ResourceBundle.getBundle("messages/SqlBundle").getString("title.border.ddl.files"));
    myDdlListPanel.add(titledSeparator1, BorderLayout.NORTH);
    // Ties the label to the parent combo.
    label1.setLabelFor(myParentCombo);
  }

  /**
   * @noinspection ALL
   */
  public JComponent $$$getRootComponent$$$() {
    // Returns the root panel built by the layout method.
    return myRootPanel;
  }
}
