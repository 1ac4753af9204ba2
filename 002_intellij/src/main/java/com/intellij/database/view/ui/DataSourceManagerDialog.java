/*
 * Opens the data source and driver settings dialog and reports or seeds the data sources it works
 * on. showDialog takes a copy of the facade's data sources, shows the dialog, then collects the
 * ones not in that copy, opens a console for each when no modal dialog is active and selects them
 * in the database view. The registry and local-collection entry points go through DialogCreator.
 * It fills a fresh DataSourceSettings with new data sources and drivers in doCreate before the
 * dialog is built. It then lets doUpdate change the editor's configurables and clears the editor's
 * modified cache before showing.
 */
package com.intellij.database.view.ui;

import com.intellij.database.autoconfig.DataSourceConfigUtil;
import com.intellij.database.autoconfig.DataSourceRegistry;
import com.intellij.database.dataSource.DataSourceConfigurable;
import com.intellij.database.dataSource.DataSourceStorage;
import com.intellij.database.dataSource.DatabaseDriver;
import com.intellij.database.dataSource.DatabaseDriverManager;
import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.database.editor.DatabaseEditorHelper;
import com.intellij.database.psi.DbDataSource;
import com.intellij.database.psi.DbElement;
import com.intellij.database.psi.DbPsiFacade;
import com.intellij.database.psi.DbPsiFacadeImpl;
import com.intellij.database.psi.DefaultDbPsiManager;
import com.intellij.database.util.DbImplUtil;
import com.intellij.database.view.DatabaseView;
import com.intellij.openapi.application.ModalityState;
import com.intellij.openapi.options.SettingsEditorConfigurable;
import com.intellij.openapi.options.ex.SingleConfigurableEditor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.JBIterable;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The constructor is private, so instances come only from the showDialog overloads and from
 * DialogCreator.create.
 */
public class DataSourceManagerDialog extends SingleConfigurableEditor {
  private DataSourceManagerDialog(@NotNull DbPsiFacade psiFacade, @NotNull DataSourceSettings settings) {
    // The configurable wraps the settings in a DatabaseConfigEditorImpl; DialogCreator.create
    // later casts getConfigurable() back to MyConfigurable to reach that editor.
    super(psiFacade.getProject(), new MyConfigurable(settings));
    setTitle("Data Sources and Drivers");
    setHorizontalStretch(1.3f);
  }

  @Override
  protected @NotNull DialogStyle getStyle() {
    return DialogStyle.COMPACT;
  }

  /**
   * Modification state is taken from the editor's isAnyEditorModified, which is why DialogCreator
   * clears the editor's modified cache after its own changes.
   */
  private static class MyConfigurable extends SettingsEditorConfigurable<DataSourceSettings> {
    public MyConfigurable(DataSourceSettings settings) {
      super(new DatabaseConfigEditorImpl(settings), settings);
    }

    @Override
    public String getDisplayName() {
      return "Data Sources";
    }

    @Override
    public String getHelpTopic() {
      String helpTopic = getEditor().getHelpTopic();
      // Falls back to a fixed help topic when the editor reports none.
      return helpTopic != null ? helpTopic : "reference.tools.datasource.properties";
    }

    @Override
    public DatabaseConfigEditorImpl getEditor() {
      return (DatabaseConfigEditorImpl)super.getEditor();
    }

    @Override
    public boolean isModified() {
      return getEditor().isAnyEditorModified();
    }

    @Override
    public JComponent getPreferredFocusedComponent() {
      return getEditor().getPreferredFocusedComponent();
    }
  }

  @Override
  protected String getDimensionServiceKey() {
    // Window size and position are stored under this key, so they are shared with any other dialog
    // using the same key.
    return "#com.intellij.execution.impl.EditConfigurationsDialog";
  }

  @Override
  protected void doOKAction() {
    super.doOKAction();
  }

  public static @NotNull List<DbDataSource> showDialog(@NotNull Project project, @Nullable DbDataSource currentDataSource) {
    return showDialog(DbPsiFacade.getInstance(project), currentDataSource);
  }

  public static @NotNull List<DbDataSource> showDialog(@NotNull DbPsiFacade psiFacade, @Nullable DbDataSource currentDataSource) {
    DataSourceSettings settings = new DataSourceSettings(psiFacade, currentDataSource);
    // A current data source that is no longer valid goes into the settings' own list of new data
    // sources; the copy below reads the facade's list, not that one.
    if (currentDataSource != null && !currentDataSource.isValid()) {
      settings.addNewDataSource(currentDataSource);
    }
    // remember all currently existing data sources to find new elements
    Set<DbDataSource> dataSourcesBeforeEditor = ContainerUtil.newHashSet(settings.getDataSources());
    DataSourceManagerDialog dialog = new DataSourceManagerDialog(psiFacade, settings);
    // The comparison below runs after show returns.
    dialog.show();

    // find new elements
    List<DbDataSource> newDataSources = ContainerUtil.newArrayList();
    // New data sources only get a console opened when no modal dialog is active; they are
    // returned in any case.
    for (DbDataSource ds : settings.getDataSources()) {
      if (!dataSourcesBeforeEditor.contains(ds)) {
        newDataSources.add(ds);
        // A console opens only when no modal dialog is active and the data source is one
        // DbImplUtil.canConnectTo accepts; the data source is returned in either case.
        if (ModalityState.current() == ModalityState.NON_MODAL && DbImplUtil.canConnectTo(ds)) {
          DatabaseEditorHelper.openConsoleFile(ds);
        }
      }
    }

    // select elements in DatabaseView
    DatabaseView view = DatabaseView.getDatabaseView(psiFacade.getProject());
    if (view != null && !newDataSources.isEmpty()) {
      // The view is asked to select anything only when it exists and at least one new data source
      // was found.
      view.selectElements(newDataSources.toArray(new DbElement[newDataSources.size()]));
    }

    // For example, with A and B before and A, B and C after, the result is [C]; data sources
    // removed in the dialog are not reported.
    return newDataSources;
  }

  public static void showDialog(@NotNull DbPsiFacade psiFacade, @NotNull DataSourceRegistry registry) {
    new DialogCreator(psiFacade) {
      @Override
      protected void doCreate() {
        DataSourceStorage projectStorage = DataSourceStorage.getProjectStorage(psiFacade.getProject());
        // Imported local data sources of the project storage, keyed by name; entries that are not
        // LocalDataSource or not imported are left out.
        Map<String, LocalDataSource> importedDataSources = getAlreadyImportedNames(projectStorage);

        for (LocalDataSource dataSource : registry.getDataSources()) {
          // A registry entry whose name matches an imported data source is not added again;
          // doUpdate refreshes its URL instead.
          LocalDataSource alreadyImported = importedDataSources.get(dataSource.getName());
          if (alreadyImported != null) {
            continue;
          }
          addDataSource(dataSource);
        }
      }

      @Override
      protected void doUpdate(@NotNull DatabaseConfigEditor editor) {
        DataSourceStorage projectStorage = DataSourceStorage.getProjectStorage(psiFacade.getProject());
        Map<String, LocalDataSource> importedDataSources = getAlreadyImportedNames(projectStorage);
        for (LocalDataSource newDS : registry.getDataSources()) {
          LocalDataSource existingDS = importedDataSources.get(newDS.getName());
          if (existingDS == null) {
            continue;
          }
          // When the editor yields no DataSourceConfigurable for the existing data source, that
          // entry is skipped.
          DataSourceConfigurable configurable = editor.getConfigurable(existingDS, true, DataSourceConfigurable.class);
          if (configurable == null) {
            continue;
          }
          LocalDataSource temp = configurable.getTempDataSource();
          // Only the URL is taken from the registry entry; it is written into the configurable's
          // temp copy and then applied with resetFromTemp.
          temp.setUrlSmart(newDS.getUrl());
          configurable.resetFromTemp();
        }
      }

      private @NotNull Map<String, LocalDataSource> getAlreadyImportedNames(@NotNull DataSourceStorage storage) {
        return JBIterable.from(storage.getDataSources()).filter(LocalDataSource.class)
          .filter(d -> d.isImported())
          .toReverseMap(d -> d.getName());
      }
    }.create();
    // The registry callbacks run after create has shown the dialog.
    DataSourceConfigUtil.runRegistryCallbacks(psiFacade.getProject(), registry);
  }

  /**
   * Each given data source goes through addDataSource; doUpdate changes nothing.
   */
  public static void showLocalDataSourcesDialog(@NotNull DbPsiFacade psiFacade, @NotNull Collection<LocalDataSource> dataSources) {
    new DialogCreator(psiFacade) {
      @Override
      protected void doCreate() {
        for (LocalDataSource newDS : dataSources) {
          addDataSource(newDS);
        }
      }

      @Override
      protected void doUpdate(@NotNull DatabaseConfigEditor editor) {
        // new local data sources should be added using only doCreate logic
      }
    }.create();
  }

  // template class
  private static abstract class DialogCreator {
    private final DbPsiFacade myFacade;
    private final DataSourceSettings mySettings;
    private final DefaultDbPsiManager myPsiManager;

    public DialogCreator(DbPsiFacade facade) {
      myFacade = facade;
      mySettings = new DataSourceSettings(myFacade, null);
      // Null when the facade has no DefaultDbPsiManager; create then skips doCreate, so
      // addDataSource never gets a null manager from it.
      myPsiManager = ContainerUtil.findInstance(myFacade.getDbManagers(), DefaultDbPsiManager.class);
    }

    public void create() {
      if (myPsiManager != null) {
        doCreate();
      }
      // The settings must be filled before this point, because the configurable's editor receives
      // them while the dialog is built.
      DataSourceManagerDialog dialog = new DataSourceManagerDialog(myFacade, mySettings);
      DatabaseConfigEditorImpl editor = ((MyConfigurable)dialog.getConfigurable()).getEditor();
      doUpdate(editor);
      // Cleared after doUpdate has changed the editor's configurables and before the dialog is
      // shown.
      editor.clearModifiedCache();
      dialog.show();
    }

    protected abstract void doCreate();

    protected abstract void doUpdate(@NotNull DatabaseConfigEditor editor);

    /**
     * Gives the data source a driver, then wraps and queues it. For example, two data sources with
     * no driver and driver class X: the first creates driver X and records it as new, the second
     * finds X among the new drivers and reuses it.
     */
    protected void addDataSource(LocalDataSource newDS) {
      // create all necessary drivers
      if (newDS.getDatabaseDriver() == null) {
        if (StringUtil.isEmpty(newDS.getDriverClass())) {
          // Without a driver or a driver class, the data source is dropped and nothing is queued.
          return;
        }
        DatabaseDriver oldDriver = null;
        for (DatabaseDriver driver : mySettings.getNewDrivers()) {
          if (newDS.getDriverClass().equals(driver.getDriverClass())) {
            oldDriver = driver;
            break;
          }
        }
        if (oldDriver == null) {
          // The driver class string is passed as both of the first two arguments.
          oldDriver = DatabaseDriverManager.getInstance().createDriver(newDS.getDriverClass(), newDS.getDriverClass(), null);
          mySettings.addNewDriver(oldDriver);
        }
        newDS.setDatabaseDriver(oldDriver);
      }
      else if (!DatabaseDriverManager.getInstance().getDrivers().contains(newDS.getDatabaseDriver())){
        mySettings.addNewDriver(newDS.getDatabaseDriver());
      }

      DbDataSource element = ((DbPsiFacadeImpl)myFacade).createDataSourceWrapperElement(newDS, myPsiManager);
      mySettings.addNewDataSource(element);
      // The settings here start with no current data source and an empty new list, so the first
      // data source added becomes the one selected, e.g. the first of three registry entries.
      if (mySettings.getNewDataSources().size() == 1) { // set first new data source as current data source selected in dialog
        mySettings.setCurrentDataSource(element);
      }
    }

  }
}
