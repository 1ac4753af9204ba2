/*
 * Exposes the project's local data sources as database PSI and keeps the PSI side in step with the
 * project data-source storage. The constructor subscribes to that storage, so every add, remove or
 * change there attaches or detaches a wrapper and clears the facade caches. Adds and removes
 * requested through this manager go to processAddOrRemove, which changes storage inside an
 * undoable write command and leaves the wrapper map to the listener. Files of a database storage
 * file type become data sources through a JDBC mapping and a detector registry, and dialect
 * lookups branch on the type of each wrapper's delegate.
 */
package com.intellij.database.psi;

import com.intellij.database.DatabaseMessages;
import com.intellij.database.autoconfig.DataSourceConfigUtil;
import com.intellij.database.autoconfig.DataSourceConfiguration;
import com.intellij.database.autoconfig.DataSourceDetector;
import com.intellij.database.autoconfig.DataSourceRegistry;
import com.intellij.database.autoconfig.JdbcDriversMappings;
import com.intellij.database.dataSource.DataSourceConfigurable;
import com.intellij.database.dataSource.DataSourceListener;
import com.intellij.database.dataSource.DataSourceStorage;
import com.intellij.database.dataSource.DataSourceTemplate;
import com.intellij.database.dataSource.DatabaseDriverManager;
import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.database.dialects.DatabaseDialectEx;
import com.intellij.database.model.DatabaseSystem;
import com.intellij.database.model.RawConnectionConfig;
import com.intellij.database.util.DbImplUtil;
import com.intellij.database.util.DbSqlUtil;
import com.intellij.database.util.DbUtil;
import com.intellij.database.vfs.DbStorageFileType;
import com.intellij.openapi.application.Result;
import com.intellij.openapi.command.UndoConfirmationPolicy;
import com.intellij.openapi.command.WriteCommandAction;
import com.intellij.openapi.command.undo.GlobalUndoableAction;
import com.intellij.openapi.command.undo.UndoManager;
import com.intellij.openapi.command.undo.UndoableAction;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.options.Configurable;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Iconable;
import com.intellij.openapi.util.ModificationTracker;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.sql.dialects.SqlLanguageDialect;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;

import icons.DatabaseIcons;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DefaultDbPsiManager extends BasicDbPsiManager<LocalDataSource> {
  /**
   * Project-level storage that holds the local data sources; every add, remove and update made by
   * this class goes through it.
   */
  private final DataSourceStorage myProjectStorage;

  /**
   * The only entry returned by getDataSourceTemplates; it cannot create a data source itself and
   * offers the installed drivers as its sub-configurations.
   */
  private static final DataSourceTemplate DEFAULT_TEMPLATE = new LocalDataSourceTemplate();

  public DefaultDbPsiManager(DbPsiFacade facade, DataSourceStorage.Prj projectStorage) {
    super(facade, projectStorage.getDataSources());
    myProjectStorage = projectStorage;
    // The project is passed along with the listener, and the wrapper map is changed only from
    // these callbacks, after storage has already changed.
    myProjectStorage.addDataSourceListener(new DataSourceListener() {
      @Override
      public void dataSourceAdded(@NotNull LocalDataSource dataSource) {
        attachDataSource(dataSource);
        myDbFacade.clearCaches(null);
      }

      @Override
      public void dataSourceRemoved(@NotNull LocalDataSource dataSource) {
        detachDataSource(dataSource);
        myDbFacade.clearCaches(null);
      }

      @Override
      public void dataSourceChanged(@Nullable LocalDataSource dataSource) {
        // A null source means the change is not tied to one source, so the whole element map is
        // rebuilt from storage and all caches are cleared; otherwise only the caches of that one
        // wrapper are cleared.
        if (dataSource == null) {
          resetElementMap(myProjectStorage.getDataSources());
          myDbFacade.clearCaches(null);
        }
        else {
          myDbFacade.clearCaches(getDataSourceWrapper(dataSource));
        }
      }
    }, myDbFacade.getProject());
  }

  @Override
  public void removeDataSource(DbDataSource datasource) {
    DatabaseSystem delegate = datasource.getDelegate();
    // Only wrappers around a LocalDataSource can be removed here; any other delegate throws.
    if (!(delegate instanceof LocalDataSource)) {
      throw new UnsupportedOperationException();
    }
    LocalDataSource localDataSource = (LocalDataSource)delegate;
    // Passing false makes the undoable command remove the source now and add it back on undo.
    processAddOrRemove(localDataSource, false);
  }


  @Override
  public void setDataSourceName(@NotNull DbDataSource datasource, String name) {
    DatabaseSystem delegate = datasource.getDelegate();
    if (!(delegate instanceof LocalDataSource)) {
      throw new UnsupportedOperationException();
    }
    ((LocalDataSource)delegate).setName(name);
    // The rename changes the delegate object directly; the storage update afterwards passes it on
    // to storage.
    DataSourceStorage.getProjectStorage(datasource.getProject()).updateDataSource((LocalDataSource)delegate);
  }

  @NotNull
  @Override
  public ModificationTracker getModificationTracker(@NotNull DbElement element) {
    // Relies on the delegate implementing ModificationTracker; any other delegate fails with a
    // ClassCastException.
    return (ModificationTracker)element.getDataSource().getDelegate();
  }

  @NotNull
  @Override
  public Configurable createDataSourceEditor(DbDataSource template) {
    // A non-local delegate fails the cast, and a null delegate fails the assertion, before any
    // editor is built.
    return new DataSourceConfigurable(this, ObjectUtils.assertNotNull((LocalDataSource)template.getDelegate()), template.getProject());
  }

  @NotNull
  @Override
  public List<DataSourceTemplate> getDataSourceTemplates() {
    return Collections.<DataSourceTemplate>singletonList(DEFAULT_TEMPLATE);
  }

  @Nullable
  @Override
  public DataSourceTemplate getDataSourceTemplate(DbDataSource element) {
    Object delegate = element.getDelegate();
    // For a local source the template is its database driver; other delegates have no template.
    return delegate instanceof LocalDataSource ? ((LocalDataSource)delegate).getDatabaseDriver() : null;
  }

  @Override
  public boolean canCreateDataSourceByFiles(Collection<VirtualFile> files) {
    // Returns true at the first database storage file; an empty collection gives false.
    for (VirtualFile file : files) {
      if (file.getFileType() instanceof DbStorageFileType) {
        return true;
      }
    }
    return false;
  }

  @NotNull
  @Override
  public Collection<DbDataSource> createDataSourceByFiles(Collection<VirtualFile> files) {
    // Filled only by the callback below, not by the file loop.
    final List<DbDataSource> result = ContainerUtil.newArrayList();
    DataSourceRegistry registry = new DataSourceRegistry(myDbFacade.getProject());
    DataSourceDetector.Callback callback = new DataSourceDetector.Callback() {
      @Override
      public void onCreated(@NotNull DatabaseSystem dataSource) {
        // Looks up the facade's wrapper by unique id; if the facade has no wrapper for that id
        // yet, nothing is added.
        ContainerUtil.addIfNotNull(result, myDbFacade.findDataSource(dataSource.getUniqueId()));
      }
    };

    for (VirtualFile file : files) {
      FileType fileType = file.getFileType();
      // Files of other types are skipped, as are database names with no JDBC mapping.
      if (!(fileType instanceof DbStorageFileType)) continue;
      String databaseName = ((DbStorageFileType)fileType).getDatabaseName();
      JdbcDriversMappings.JdbcMapping jdbcMapping = JdbcDriversMappings.findMappingByDatabaseName(databaseName);
      if (jdbcMapping == null) continue;
      // The suggested name starts from the file name without its extension, so app.db gives a name
      // based on app.
      String dsName = DbUtil.createNewDataSourceName(myDbFacade.getProject(), file.getNameWithoutExtension());
      // The configuration offers only the file's path as the database, so the mapping builds a
      // file-based source with no host, port or credentials.
      jdbcMapping.createDataSource(null, databaseName, dsName, new FileBasedConfiguration(file),
                                   registry.getBuilder().onCreate(callback));
    }
    // Detected sources are configured only after the loop, so the returned list holds only the
    // wrappers the callback reported before this method returns.
    DataSourceConfigUtil.configureDetectedDataSources(myDbFacade.getProject(), registry, true, true);
    return result;
  }

  public void fireDataSourceUpdated(@NotNull DbDataSource datasource) {
    // Assumes the wrapper's delegate is a LocalDataSource.
    fireDataSourceUpdated((LocalDataSource)datasource.getDelegate());
  }

  public void fireDataSourceUpdated(@NotNull final LocalDataSource dataSource) {
    myProjectStorage.updateDataSource(dataSource);
  }

  public void processAddOrRemove(@NotNull final LocalDataSource dataSource, final boolean added) {
    final Project project = myDbFacade.getProject();
    // One action holds both directions; added decides whether redo adds and undo removes, or the
    // other way round.
    final UndoableAction action = new GlobalUndoableAction() {
      @Override
      public void undo() {
        if (added) {
          myProjectStorage.removeDataSource(dataSource);
        }
        else {
          myProjectStorage.addDataSource(dataSource);
        }
      }

      @Override
      public void redo() {
        if (added) {
          myProjectStorage.addDataSource(dataSource);
        }
        else {
          myProjectStorage.removeDataSource(dataSource);
        }
      }
    };
    new WriteCommandAction(project,
                           added
                           ? DatabaseMessages.message("command.name.add.data.source")
                           : DatabaseMessages.message("command.name.remove.data.source")) {
      @Override
      protected UndoConfirmationPolicy getUndoConfirmationPolicy() {
        // Undoing an add or remove asks the user to confirm first.
        return UndoConfirmationPolicy.REQUEST_CONFIRMATION;
      }

      @Override
      protected void run(@NotNull Result result) throws Throwable {
        // The first run calls redo, so it uses the same code as later redos; only then is the
        // action registered with the undo manager.
        action.redo();
        UndoManager.getInstance(project).undoableActionPerformed(action);
      }
    }.execute();
  }

  @Nullable
  @Override
  public DatabaseDialectEx getDatabaseDialect(@NotNull DbDataSource datasource) {
    Object delegate = datasource.getDelegate();
    // Only RawConnectionConfig delegates get a guessed dialect; anything else gives null.
    return delegate instanceof RawConnectionConfig ? DbImplUtil.guessDatabaseDialect((RawConnectionConfig)delegate) : null;
  }

  @Nullable
  @Override
  public SqlLanguageDialect getSqlDialect(@NotNull DbDataSource datasource) {
    Object delegate = datasource.getDelegate();
    // Local sources have their dialect looked up; for others tryCast gives null when the delegate
    // is not a RawConnectionConfig, and that null is passed to guessSqlDialect.
    return delegate instanceof LocalDataSource
           ? DbSqlUtil.findSqlDialect((LocalDataSource)delegate)
           : DbSqlUtil.guessSqlDialect(ObjectUtils.tryCast(delegate, RawConnectionConfig.class));
  }

  @Override
  public void addDataSource(@NotNull LocalDataSource dataSource) {
    // Same undoable path as removal, with the roles of undo and redo reversed.
    processAddOrRemove(dataSource, true);
  }

  private static class LocalDataSourceTemplate implements DataSourceTemplate {
    @NotNull
    @Override
    public String getName() {
      return "Data Source";
    }

    @NotNull
    @Override
    public String getFullName() {
      return getName();
    }

    @NotNull
    @Override
    public List<DataSourceTemplate> getSubConfigurations() {
      // Builds a new list of all registered drivers on every call.
      return ContainerUtil.newArrayList(DatabaseDriverManager.getInstance().getDrivers());
    }

    @NotNull
    @Override
    public DatabaseSystem createDataSource(@NotNull Project project, @Nullable DatabaseSystem dataSource, @Nullable String name) {
      // This template only groups the driver templates, so creating a source from it throws.
      throw new UnsupportedOperationException("Abstract DataSource creation not supported");
    }

    @Override
    public Icon getIcon(@Iconable.IconFlags int flags) {
      return DatabaseIcons.Dbms;
    }
  }

  /**
   * Describes a database that is one local file: only getDatabase returns a value, and every other
   * getter returns null.
   */
  private static class FileBasedConfiguration implements DataSourceConfiguration {
    private final VirtualFile myFile;

    public FileBasedConfiguration(VirtualFile file) {
      myFile = file;
    }

    @Nullable
    @Override
    public String getDatabase() {
      // The database is the absolute path of the file's java.io.File, taken from
      // VfsUtilCore.virtualToIoFile.
      return VfsUtilCore.virtualToIoFile(myFile).getAbsolutePath();
    }

    @Nullable
    @Override
    public String getHost() {
      return null;
    }

    @Nullable
    @Override
    public String getPort() {
      return null;
    }

    @Nullable
    @Override
    public String getUserName() {
      return null;
    }

    @Nullable
    @Override
    public String getPassword() {
      return null;
    }

    @Nullable
    @Override
    public String getOption(String key) {
      return null;
    }

    @Nullable
    @Override
    public VirtualFile getApplicationRoot() {
      return null;
    }
  }
}
