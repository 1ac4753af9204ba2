/*
 * Keeps the data sources of the application or of one project in memory, with a project storage
 * chained to the application storage so that listings, id lookups, events and modification counts
 * span both. Configuration is read from and written to a JDOM element in two passes: CONFIG data
 * goes into the component state, and LOCAL_CONFIG data goes through DataSourceStorageLocal. Each
 * data source's database model lives in its own XML file named by its unique id, under a storage
 * directory derived from the project or options path. readState rebuilds the list at once, then
 * loads models on a pooled thread and hands each model to the UI thread; a promise that
 * doWhenInitialized waits on is settled when this finishes. A saving listener rewrites a model
 * file whenever its data source changes, and an older single-file storage read by loadFromDisk is
 * migrated into the per-id files.
 */
package com.intellij.database.dataSource;

import com.google.common.util.concurrent.Atomics;
import com.intellij.database.access.DatabaseCredentials;
import com.intellij.database.dataSource.srcStorage.DbSrcModelStorage;
import com.intellij.database.dataSource.srcStorage.DbSrcValidator;
import com.intellij.database.dataSource.srcStorage.backend.DbSrcStorageManager;
import com.intellij.database.model.DasModel;
import com.intellij.database.model.DatabaseSystem;
import com.intellij.database.model.impl.ModelFactory;
import com.intellij.database.serialization.ModelSerializerKt;
import com.intellij.database.util.DasUtil;
import com.intellij.database.util.DbUtil;
import com.intellij.database.util.ErrorHandler;
import com.intellij.notification.Notification;
import com.intellij.notification.NotificationType;
import com.intellij.notification.Notifications;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.ModalityState;
import com.intellij.openapi.application.PathManager;
import com.intellij.openapi.components.PersistentStateComponent;
import com.intellij.openapi.components.RoamingType;
import com.intellij.openapi.components.ServiceManager;
import com.intellij.openapi.components.State;
import com.intellij.openapi.components.Storage;
import com.intellij.openapi.components.StorageScheme;
import com.intellij.openapi.components.impl.stores.IProjectStore;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.extensions.Extensions;
import com.intellij.openapi.fileEditor.impl.NonProjectFileWritingAccessProvider;
import com.intellij.openapi.progress.ProcessCanceledException;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.openapi.roots.libraries.LibraryTablesRegistrar;
import com.intellij.openapi.startup.StartupManager;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.Condition;
import com.intellij.openapi.util.Couple;
import com.intellij.openapi.util.SimpleModificationTracker;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.io.FileUtilRt;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.ReadonlyStatusHandler;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileManager;
import com.intellij.project.ProjectKt;
import com.intellij.ui.GuiUtils;
import com.intellij.util.EventDispatcher;
import com.intellij.util.FileContentUtil;
import com.intellij.util.ObjectUtils;
import com.intellij.util.PairConsumer;
import com.intellij.util.PathUtil;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.FactoryMap;
import com.intellij.util.containers.JBIterable;
import com.intellij.util.io.SafeFileOutputStream;
import com.intellij.util.ui.UIUtil;
import com.intellij.util.xml.NanoXmlUtil;
import com.thoughtworks.xstream.XStreamException;
import com.thoughtworks.xstream.converters.ConversionException;
import com.thoughtworks.xstream.converters.ErrorWriter;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;
import com.thoughtworks.xstream.io.ReaderWrapper;
import com.thoughtworks.xstream.io.json.AbstractJsonWriter;
import com.thoughtworks.xstream.io.json.JettisonMappedXmlDriver;
import com.thoughtworks.xstream.io.json.JsonWriter;
import com.thoughtworks.xstream.io.xml.JDomReader;
import com.thoughtworks.xstream.io.xml.JDomWriter;
import com.thoughtworks.xstream.io.xml.PrettyPrintWriter;
import com.thoughtworks.xstream.io.xml.XppReader;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.jdom.Element;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.annotations.SystemIndependent;
import org.jetbrains.concurrency.AsyncPromise;
import org.jetbrains.concurrency.Promise;
import org.jetbrains.concurrency.Promises;

/**
 * Bumping the inherited counter on every add, remove, change or reload lets callers detect edits,
 * and getModificationCount adds the parent's count so a project storage also changes when the
 * application storage does.
 */
public class DataSourceStorage extends SimpleModificationTracker implements Disposable {
  private static final Logger LOG = Logger.getInstance("com.intellij.database.dataSource.DataSourceStorage");
  /**
   * Attribute written to the state element once models are kept as one file per data source; its
   * absence in loaded state is what starts migration from the single storage file.
   */
  public static final String MULTIFILE_MODEL = "multifile-model";
  /**
   * Replaced by readState from the loaded element, and set back to true by loadModels before
   * anything is written again.
   */
  private boolean myMultiFileModel = true;

  @NonNls
  static final String STORAGE_ENTRY_NAME = "dataSources";
  @NonNls
  static final String STATE_FILE = STORAGE_ENTRY_NAME + ".xml";
  @NonNls
  static final String APP_STORAGE_FILE = STORAGE_ENTRY_NAME + ".ids";
  @NonNls
  static final String COMPONENT_NAME = "dataSourceStorage";
  @NonNls
  static final String COMPRESSED_ATTR_NAME = "compressed";
  @NonNls
  static final String FORMAT_ATTR_NAME = "format";
  @NonNls private static final String DATA_SOURCE_SOURCE_NAME = "DataSourceSourceName";

  /**
   * Null for the application storage (App); a project storage (Prj) receives the App instance, and
   * global data sources are routed to it.
   */
  @Nullable private final DataSourceStorage myParentStorage;

  /**
   * Holds only this storage's own data sources, never the parent's; the copy-on-write list lets
   * the pooled loading thread and saving code iterate while other threads add or remove entries.
   */
  @NotNull
  private final List<LocalDataSource> myDataSources = ContainerUtil.createLockFreeCopyOnWriteList();
  /**
   * Starts already resolved so doWhenInitialized runs callbacks at once before any state is
   * loaded. Each readState installs a fresh promise here, and its background loader compares its
   * own promise with the current one to learn whether a newer load has replaced it.
   */
  @NotNull
  private final AtomicReference<Promise<Void>> myLoadedPromise =
    Atomics.newReference(Promises.<Void>resolvedPromise(null));

  @NotNull
  private final EventDispatcher<DataSourceListener> myDispatcher = EventDispatcher.create(DataSourceListener.class);
  /**
   * One monitor object per unique id, created on first lookup and shown as the id when printed;
   * the map itself is guarded by synchronizing on it, and the saving listener drops an id's entry
   * when its data source is removed.
   */
  private final Map<String, Object> myLocks = FactoryMap.createMap(s -> new Object() {
    @Override
    public String toString() {
      return s;
    }
  });

  /**
   * Taken from the state by readFormat, written back by writeStateInner, and used by writeToDisk
   * to choose between XML and JSON, each either plain or zipped.
   */
  private Format myFormat = Format.XML;

  /**
   * Attached to every data source this storage owns, so a change inside a data source bumps the
   * storage's count and reaches this storage's listeners as dataSourceChanged.
   */
  private final LocalDataSource.Listener myDataSourceListener = dataSource -> {
    incModificationCount();
    myDispatcher.getMulticaster().dataSourceChanged(dataSource);
  };

  public static DataSourceStorage getStorage() {
    return ServiceManager.getService(App.class);
  }

  public static DataSourceStorage getProjectStorage(Project project) {
    return ServiceManager.getService(project, Prj.class);
  }

  /**
   * A project storage re-fires all of its parent's add, remove and change events to its own
   * listeners; registering with this as the disposable ties that subscription to this storage's
   * lifetime.
   */
  public DataSourceStorage(@Nullable DataSourceStorage parentStorage) {
    myParentStorage = parentStorage;
    if (myParentStorage != null) {
      myParentStorage.addDataSourceListener(new DataSourceListener() {
        @Override
        public void dataSourceAdded(@NotNull LocalDataSource dataSource) {
          myDispatcher.getMulticaster().dataSourceAdded(dataSource);
        }

        @Override
        public void dataSourceRemoved(@NotNull LocalDataSource dataSource) {
          myDispatcher.getMulticaster().dataSourceRemoved(dataSource);
        }

        @Override
        public void dataSourceChanged(LocalDataSource dataSource) {
          myDispatcher.getMulticaster().dataSourceChanged(dataSource);
        }
      }, this);
    }
  }

  /**
   * Waits on both the parent's and this storage's current load promises; the runnable is passed to
   * done, so it runs only once they resolve successfully, not when a load is cancelled or fails.
   */
  public void doWhenInitialized(@NotNull final Runnable runnable) {
    Promise<?> result = myParentStorage == null ? myLoadedPromise.get() : Promises.all(Arrays.asList(myParentStorage.myLoadedPromise.get(), myLoadedPromise.get()));
    result.done(ignored -> runnable.run());
  }

  /**
   * Adds each data source with its change listener, without firing events or bumping the count;
   * readState does both itself once the whole batch is in.
   */
  private void addDataSourcesInner(@NotNull Iterable<LocalDataSource> dataSources) {
    for (LocalDataSource dataSource : dataSources) {
      addDataSourceInner(dataSource);
    }
  }

  /**
   * Low-level add used by addDataSource and readState: it neither checks ids nor notifies, so
   * callers must do both.
   */
  private void addDataSourceInner(@NotNull LocalDataSource dataSource) {
    myDataSources.add(dataSource);
    dataSource.addListener(myDataSourceListener);
  }

  /**
   * Detaches the change listener only when the entry was actually present, so removing an unknown
   * data source returns false and leaves it untouched.
   */
  private boolean removeDataSourceInner(@NotNull LocalDataSource dataSource) {
    boolean removed = myDataSources.remove(dataSource);
    if (removed) {
      dataSource.removeListener(myDataSourceListener);
    }
    return removed;
  }

  /**
   * Iterates a copy while removing from the live list; no removal events fire because readState
   * issues a bulk notification afterwards.
   */
  private void removeAllDataSources() {
    Collection<LocalDataSource> existentDataSources = new ArrayList<>(myDataSources);
    for (LocalDataSource dataSource : existentDataSources) {
      removeDataSourceInner(dataSource);
    }
  }

  private boolean hasDataSources() {
    return !myDataSources.isEmpty();
  }

  private boolean isEmpty() {
    return myDataSources.isEmpty();
  }

  /**
   * Asks each registered provider factory for the given name; the first provider returning a
   * LocalDataSource wins. A result of another DatabaseSystem type is logged and the search moves
   * on, and null is returned when no factory yields one.
   */
  @Nullable
  private static LocalDataSource createExtDataSource(Project project, String sourceName, String name) {
    for (DataSourceProviderFactory factory : Extensions.getExtensions(DataSourceProviderFactory.EP_NAME)) {
      DataSourceProvider dataSourceProvider = factory.getDataSourceProvider(name);
      if (dataSourceProvider != null) {
        DatabaseSystem dataSource = dataSourceProvider.createNewDataInstance(project, sourceName);
        if (dataSource instanceof LocalDataSource) {
          return (LocalDataSource)dataSource;
        } else if (dataSource != null) {
          LOG.error(String.format("Unsupported DataSource class %s when supported %s only", dataSource.getClass().getName(), LocalDataSource.class.getSimpleName()));
        }
      }
    }
    return null;
  }

  @NotNull
  public List<LocalDataSource> getDataSources() {
    return getDataSourcesImpl().toList();
  }

  @NotNull
  public JBIterable<LocalDataSource> getDataSourcesImpl() {
    // Own data sources come first and the parent's follow, so lookups such as getDataSourceByName
    // prefer a project entry over an application entry.
    return JBIterable.from(myDataSources).append(myParentStorage != null ? myParentStorage.myDataSources : null);
  }

  /**
   * A clash with an existing id is reported through LOG.error and the add still proceeds. A global
   * data source added to a project storage is handed to the parent, which then fires the event
   * that the constructor's forwarding listener re-fires here; credentials are persisted on both
   * paths.
   */
  public void addDataSource(LocalDataSource dataSource) {
    AbstractDataSource existing = dataSource.getUniqueId() == null ? null : getDataSourceById(dataSource.getUniqueId());
    if (existing != null) {
      LOG.error(String.format("Unable to add %s datasource '%s' (%s@%d): '%s' (%s@%d) has the same id: %s", myParentStorage == null ? "global" : "project", dataSource.getName(),
                              dataSource.getClass().getSimpleName(), dataSource.hashCode(), existing.getName(), existing.getClass().getSimpleName(), existing.hashCode(), dataSource.getUniqueId()));
    }
    if (dataSource.isGlobal() && myParentStorage != null) {
      myParentStorage.addDataSource(dataSource);
    }
    else {
      dataSource.init();
      addDataSourceInner(dataSource);
      incModificationCount();
      myDispatcher.getMulticaster().dataSourceAdded(dataSource);
    }
    DatabaseCredentials.getInstance().persistCredentials(dataSource);
  }

  /**
   * Case-insensitive match on the name, returning the first hit in getDataSources order; null when
   * nothing matches.
   */
  @Nullable
  public AbstractDataSource getDataSourceByName(final String name) {
    for (AbstractDataSource dataSource : getDataSources()) {
      if (dataSource.getName().equalsIgnoreCase(name)) {
        return dataSource;
      }
    }
    return null;
  }

  @Nullable
  public LocalDataSource getDataSourceById(String id) {
    return getDataSourcesByIdInner(id, getDataSources());
  }

  /**
   * Every candidate must carry a unique id, which is asserted; a null id argument matches nothing
   * because equals(null) is false.
   */
  @Nullable
  private static <L extends AbstractDataSource> L getDataSourcesByIdInner(@Nullable String id, @NotNull Collection<? extends L> dataSources) {
    for (L dataSource : dataSources) {
      LOG.assertTrue(dataSource.getUniqueId() != null);
      if (dataSource.getUniqueId().equals(id)) {
        return dataSource;
      }
    }
    return null;
  }

  /**
   * Tries this storage first and falls back to the parent, so the event is fired by whichever
   * storage held the entry. A project storage then re-fires a parent removal through its
   * forwarding listener.
   */
  public void removeDataSource(LocalDataSource dataSource) {
    if (removeDataSourceInner(dataSource)) {
      incModificationCount();
      myDispatcher.getMulticaster().dataSourceRemoved(dataSource);
    }
    else if (myParentStorage != null) {
      myParentStorage.removeDataSource(dataSource);
    }
  }

  public void addDataSourceListener(DataSourceListener listener) {
    myDispatcher.addListener(listener);
  }

  public void addDataSourceListener(DataSourceListener listener, Disposable disposable) {
    myDispatcher.addListener(listener, disposable);
  }

  public void removeDataSourceListener(DataSourceListener listener) {
    myDispatcher.removeListener(listener);
  }

  /**
   * The first branch catches a data source held in the wrong storage: global yet held here, or not
   * global yet held only by the parent. For example, a project entry switched to global has isMy
   * true and isGlobal true, so it is removed here and addDataSource routes it to the parent. The
   * data source's own counter is bumped in every branch.
   */
  public void updateDataSource(LocalDataSource dataSource) {
    boolean isMy = myDataSources.contains(dataSource);
    if (myParentStorage != null && dataSource.isGlobal() == isMy) {
      removeDataSource(dataSource);
      addDataSource(dataSource);
    }
    else if (isMy) {
      incModificationCount();
      myDispatcher.getMulticaster().dataSourceChanged(dataSource);
    }
    else if (myParentStorage != null) {
      myParentStorage.updateDataSource(dataSource);
    }
    dataSource.incModificationCount();
  }

  /**
   * Sum of both counters, so any change in the application storage also changes a project
   * storage's value.
   */
  @Override
  public long getModificationCount() {
    if (myParentStorage != null) {
      return super.getModificationCount() + myParentStorage.getModificationCount();
    }
    else {
      return super.getModificationCount();
    }
  }

  @Override
  public void dispose() {}

  /**
   * Application-level state: the element is named after the component and written with a null
   * project.
   */
  public Element getState_2() {
    final Element element = new Element(COMPONENT_NAME);
    writeState(null, element);
    return element;
  }

  public void loadState(Element state) {
    readState(null, state);
  }

  /**
   * The LOCAL_CONFIG portion of each own data source is serialized into a separate element and
   * stored through DataSourceStorageLocal, so it does not travel with the main CONFIG state.
   */
  public void writeLocalState(@Nullable Project project) {
    Element root = new Element("dataSourceStorageLocal");
    JDomWriter writer = new JDomWriter(root);
    for (LocalDataSource dataSource : myDataSources) {
      dataSource.serialize(project, writer, LocalDataSource.SaveMode.LOCAL_CONFIG);
    }
    DataSourceStorageLocal.getInstance(project).loadState(root);
  }

  /**
   * With no local element at all, each data source with an empty username has master key storage
   * turned off. Otherwise the LOCAL_CONFIG records are merged into the matching data sources by
   * uuid, and any new ones the reader creates go to the consumer.
   */
  private static void readLocalState(@Nullable Element dataSourcesElement,
                                     @Nullable Project project,
                                     boolean isGlobal,
                                     @NotNull Collection<LocalDataSource> dataSources,
                                     @Nullable Consumer<LocalDataSource> newDataSourcesConsumer) {
    if (dataSourcesElement == null) {
      for (LocalDataSource dataSource : dataSources) {
        if (StringUtil.isEmpty(dataSource.getUsername())) {
          dataSource.setUseMasterKeyStorage(false);
        }
      }
    }
    else {
      JDomReader xmlReader = new JDomReader(dataSourcesElement);
      readDataSources(xmlReader, LocalDataSource.SaveMode.LOCAL_CONFIG, project, isGlobal, dataSources, newDataSourcesConsumer);
    }
  }

  /**
   * Rebuilds the list synchronously, then loads models in the background; a later call supersedes
   * an earlier one still running, through the promise swap below.
   */
  void readState(@Nullable Project project, @NotNull Element state) {
    // Default projects keep no data sources, so their state is ignored.
    if (project != null && project.isDefault()) return;
    myFormat = readFormat(state);
    myMultiFileModel = isMultiFileModel(state);
    // The new promise must be installed before loading starts, so that a loader left from an
    // earlier readState sees the mismatch and stops at its next model.
    final AsyncPromise<Void> loadedPromise = new AsyncPromise<>();
    myLoadedPromise.set(loadedPromise);
    incModificationCount();
    // Old entries are dropped without per-item events; listeners learn of the whole replacement
    // through the bulk dataSourceChanged(null) below.
    removeAllDataSources();
    boolean global = myParentStorage == null;

    DataSourceStorageLocal localStorage = DataSourceStorageLocal.getInstance(project);
    Collection<LocalDataSource> newDataSources = new ArrayList<>();
    JDomReader xmlReader = new JDomReader(state);
    // An empty existing collection makes every data-source element in the main state produce a
    // fresh object, collected into newDataSources.
    readDataSources(xmlReader, LocalDataSource.SaveMode.CONFIG, project, global, Collections.emptySet(), newDataSources::add);
    // Local settings are matched by uuid against the freshly read list, so they merge into the
    // same objects before those are published.
    readLocalState(localStorage.getState(), project, global, newDataSources, newDataSources::add);
    // The loading flag makes the saving listener skip these data sources until their model
    // arrives, and lets the final step find those that never received one.
    for (LocalDataSource dataSource : newDataSources) dataSource.setLoading(true);
    addDataSourcesInner(newDataSources);
    // A null argument is a bulk signal meaning that the whole list changed; the saving listener
    // ignores it.
    myDispatcher.getMulticaster().dataSourceChanged(null);

    Application ourApp = ApplicationManager.getApplication();
    // Disposal of the project, or of the application for global storage, both cancels the pooled
    // task and drops queued UI runnables.
    final Condition<?> condition = project == null ? ourApp.getDisposed() : project.getDisposed();
    ourApp.executeOnPooledThread(() -> {
      if (condition.value(null)) {
        loadedPromise.cancel();
        return;
      }

      final ErrorHandler errorHandler = new ErrorHandler();
      try {
        // For each model read from disk: abort with ProcessCanceledException if a newer readState
        // has taken over, otherwise migrate it to the source storage and install it on the UI
        // thread, clearing the loading flag there.
        loadModels(project, errorHandler, new PairConsumer<LocalDataSource, DasModel>() {
          @Override
          public void consume(final LocalDataSource dataSource, final DasModel model) {
            if (loadedPromise != myLoadedPromise.get()) {
              throw new ProcessCanceledException();
            }
            else {
              migrateStorage(project, dataSource, model);
              GuiUtils.invokeLaterIfNeeded(new Runnable() {
                @Override
                public void run() {
                  dataSource.setModel(model);
                  dataSource.setLoading(false);
                }
              }, ModalityState.defaultModalityState(), condition);
            }
          }
        });
      }
      catch (ProcessCanceledException ignore) {
        // When superseded, this load's promise is tied to the newer promise, so anyone still
        // waiting on it gets the newer load's outcome; otherwise the cancellation is recorded as
        // this promise's error.
        if (loadedPromise != myLoadedPromise.get()) {
          myLoadedPromise.get().processed(loadedPromise);
        }
        else {
          loadedPromise.setError(ignore);
        }
      }
      finally {
        // A superseded load leaves finishing to the newer one, which would otherwise clear models
        // and resolve promises twice.
        if (loadedPromise != myLoadedPromise.get()) {
          return;
        }
        // Runs on the UI thread after the queued setModel runnables. Any data source still loading
        // got no model, so its model is cleared; then listeners are told, the promise resolves,
        // open files are reparsed and any collected errors are shown as one notification.
        GuiUtils.invokeLaterIfNeeded(new Runnable() {
          @Override
          public void run() {
            for (LocalDataSource dataSource : myDataSources) {
              if (dataSource.isLoading()) {
                dataSource.clearModel();
                dataSource.setLoading(false);
              }
            }
            myDispatcher.getMulticaster().dataSourceChanged(null);
            loadedPromise.setResult(null);
            FileContentUtil.reparseOpenedFiles();
            String summary = errorHandler.getSummary();
            if (StringUtil.isNotEmpty(summary)) {
              String title = (project == null ? "Global" : "Project") + " Data Sources: re-sync required";
              Notification notification = new Notification("System Messages", title, summary, NotificationType.ERROR);
              notification.notify(project);
            }
          }
        }, ModalityState.defaultModalityState(), condition);

        // Application storage has no project, so validation runs against the default project.
        if (DbSrcValidator.isEnabled()) {
          Project p = project == null ? ProjectManager.getInstance().getDefaultProject() : project;
          validateModels(p, myDataSources);
        }
      }
    });
  }

  /**
   * Skips data sources already kept in the new format; otherwise hands the freshly read model to
   * the storage manager for migration.
   */
  private static void migrateStorage(Project project, LocalDataSource dataSource, DasModel model) {
    DbSrcStorageManager storageManager = DbSrcStorageManager.getInstance(project);
    String uniqueId = dataSource.getUniqueId();
    if (storageManager.isStoredInNewFormat(uniqueId)) return;
    storageManager.migrate(uniqueId, model);
  }

  /**
   * The validator splits data sources into two groups: those in the second are offered for
   * introspection and those in the first get their sources regenerated. Disposal is checked again
   * after collecting, since that step may take time.
   */
  private static void validateModels(@NotNull Project project, @NotNull List<LocalDataSource> dataSources) {
    if (project.isDisposed()) return;

    final DbSrcValidator validator = new DbSrcValidator();
    Couple<List<LocalDataSource>> dataSourcesGroups = validator.collect(project, dataSources);
    if (project.isDisposed() || dataSourcesGroups.first.isEmpty() && dataSourcesGroups.second.isEmpty()) {
      return;
    }

    if (!dataSourcesGroups.second.isEmpty()) {
      DbSrcValidator.suggestIntrospecting(project, dataSourcesGroups.second);
    }

    if (!dataSourcesGroups.first.isEmpty()) {
      DbSrcValidator.regenerateSources(project, dataSourcesGroups.first);
    }
  }

  /**
   * Only the exact value "true" counts; a missing or different attribute means the older
   * single-file layout.
   */
  private static boolean isMultiFileModel(Element state) {
    return "true".equals(state.getAttributeValue(MULTIFILE_MODEL));
  }

  /**
   * Returns false if any model failed to load or save, which leaves old files on disk;
   * ProcessCanceledException from the consumer is propagated to the caller.
   */
  private boolean loadModels(@Nullable Project project,
                             @NotNull ErrorHandler errorHandler,
                             @NotNull PairConsumer<LocalDataSource, DasModel> dataSourceConsumer) {
    if (project != null && project.isDisposed()) return false;
    // Snapshot of the current entries; cleanup later uses it to decide which model files to keep.
    final List<LocalDataSource> newDataSources = ContainerUtil.newArrayList(myDataSources);
    final String path = getStoragePath(project);
    // Migration applies when the state lacked the multi-file attribute and the old single storage
    // file still exists at the storage path.
    final boolean migrating = !myMultiFileModel && FileUtil.exists(path);

    // Set before any write, so the next saved state carries the attribute and migration does not
    // repeat.
    myMultiFileModel = true;
    // In SCHEMA mode the old file's records are matched by uuid to the existing data sources and
    // fill in their models; a null result, from a missing or unreadable file, counts as failure.
    boolean loadDasModelFailed = migrating && loadFromDisk(project, path, LocalDataSource.SaveMode.SCHEMA, errorHandler) == null;

    for (final LocalDataSource dataSource : newDataSources) {
      try {
        // First try the per-id file in the current storage directory; false means no such file or
        // no model node in it.
        boolean ok = readModel(project, dataSource, false, dataSourceConsumer);
        if (!ok) {
          // During migration, a model filled in from the old single file is written out to its own
          // per-id file.
          if (migrating && dataSource.getModel() != DasUtil.emptyModel()) {
            // write out the model loaded from the old single-file storage
            loadDasModelFailed |= !writeModel(project, dataSource);
          }
          else if (!migrating) {
            // Outside migration, a missing file is looked for in the old location, a folder named
            // after the project next to the storage directory, and if found it is rewritten to the
            // current location.
            ok = readModel(project, dataSource, true, dataSourceConsumer);
            if (ok) {
              loadDasModelFailed |= !writeModel(project, dataSource);
            }
          }
        }
      }
      catch (ProcessCanceledException e) {
        // Cancellation must reach readState, which decides whether a newer load took over; it is
        // not treated as corruption.
        throw e;
      }
      catch (Exception e) {
        // Any other failure backs up the model file, records the message for the summary
        // notification and continues with the next data source.
        loadDasModelFailed = true;
        String modelPath = getModelPath(project, dataSource, false);
        if (modelPath != null) {
          processCorruption(new File(modelPath), e);
        }
        errorHandler.addError(e.getMessage(), e);
      }
    }
    if (loadDasModelFailed) {
      return false;
    }
    final Application application = ApplicationManager.getApplication();
    final Condition<?> disposed = project == null ? application.getDisposed() : project.getDisposed();
    // Cleanup is deferred to the UI thread inside a write action, since it deletes files through
    // the virtual file system, and is skipped if the project or application is disposed first.
    application.invokeLater(new Runnable() {
      @Override
      public void run() {
        application.runWriteAction(new Runnable() {
          @Override
          public void run() {
            cleanupOldFiles(project, newDataSources);
          }
        });
      }
    }, disposed);

    incModificationCount();
    return true;
  }

  /**
   * Deletes model files in the storage directory that belong to no known data source. For example,
   * with known ids A and B, files A.xml and C.xml present, C.xml is deleted and A.xml kept. Files
   * of data sources with an empty model are not in keepFiles but are still kept by the id prefix
   * check.
   */
  private void cleanupOldFiles(@Nullable Project project, @NotNull List<LocalDataSource> newDataSources) {
    final String dir = getStorageDir(project);
    final LocalFileSystem lfs = LocalFileSystem.getInstance();
    VirtualFile storageDir = dir == null ? null : lfs.refreshAndFindFileByPath(dir);
    if (storageDir == null) return;

    Set<VirtualFile> keepFiles = ContainerUtil.newHashSet();
    Set<String> uniqueIds = ContainerUtil.newHashSet();
    for (LocalDataSource ds : newDataSources) {
      uniqueIds.add(ds.getUniqueId());
      if (ds.getModel() == DasUtil.emptyModel()) continue;
      String modelPath = getModelPath(project, ds, false);
      ContainerUtil.addIfNotNull(keepFiles, modelPath == null ? null : lfs.findFileByPath(modelPath));
    }

    // Matches names shaped as 8-4-4-4-12 hexadecimal groups followed by .xml, so files named any
    // other way in the directory are never touched.
    final Pattern uuidExtPattern = Pattern.compile("\\p{XDigit}{8}(?:-\\p{XDigit}{4}){3}-\\p{XDigit}{12}\\.xml");
    Condition<VirtualFile> shouldKeep = new Condition<VirtualFile>() {
      @Override
      public boolean value(VirtualFile file) {
        return keepFiles.contains(file) || ContainerUtil.exists(uniqueIds, new Condition<String>() {
          @Override
          public boolean value(String uniqueId) {
            return file.getName().startsWith(uniqueId);
          }
        });
      }
    };
    for (VirtualFile file : storageDir.getChildren()) {
      if (uuidExtPattern.matcher(file.getName()).matches() && !shouldKeep.value(file)) {
        try {
          // This storage is passed as the requestor of the VFS deletion.
          file.delete(DataSourceStorage.this);
        }
        catch (IOException e) {
          LOG.error(e);
        }
      }
    }
  }

  /**
   * An explicit format attribute wins: "compressed_json" is upper-cased to COMPRESSED_JSON, while
   * an unknown value such as "yaml" falls back to XML. Without it, the older boolean attribute
   * decides: compressed="true" gives COMPRESSED_XML and anything else gives XML.
   */
  @NotNull
  private static Format readFormat(@NotNull Element state) {
    String typeName = state.getAttributeValue(FORMAT_ATTR_NAME);
    if (typeName != null) {
      try {
        return Format.valueOf(typeName.toUpperCase(Locale.ENGLISH));
      }
      catch (IllegalArgumentException ids) {
        return Format.XML;
      }
    }
    String compressedAttr = state.getAttributeValue(COMPRESSED_ATTR_NAME);
    boolean compressed = Boolean.parseBoolean(compressedAttr);
    return compressed ? Format.COMPRESSED_XML : Format.XML;
  }

  /**
   * Nothing is written for a default project, mirroring readState ignoring it.
   */
  void writeState(Project project, final Element element) {
    if (project != null && project.isDefault()) return;

    writeStateInner(project, element);
  }

  /**
   * Application storage uses dataSources.ids in the options directory; a directory-based project
   * uses it inside the project's directory store; a file-based project derives the name from the
   * project file path via getNameWithoutExtension plus ".ids". Null when the project is disposed
   * or a path is unknown.
   */
  @Nullable
  @SystemIndependent
  public static String getStoragePath(@Nullable Project project) {
    String filepath;
    if (project == null) {
      filepath = FileUtil.toSystemIndependentName(PathManager.getOptionsPath() + File.separator + APP_STORAGE_FILE);
    }
    else {
      if (project.isDisposed()) return null;
      if (ProjectKt.isDirectoryBased(project)) {
        String ideaFolder = ProjectKt.getStateStore(project).getDirectoryStorePath();
        if (ideaFolder == null) return null;
        return ideaFolder + '/' + APP_STORAGE_FILE;
      }
      else {
        String path = project.getProjectFilePath();
        if (path == null) return null;
        filepath = FileUtil.getNameWithoutExtension(path) + "." + "ids";
      }
    }
    return filepath;
  }

  /**
   * File-based projects (DEFAULT storage scheme) keep models in a sibling ".ideaDataSources"
   * folder; everything else uses a sibling "dataSources" folder. For example, a storage path
   * ending in .idea/dataSources.ids gives .idea/dataSources.
   */
  @Nullable
  public static String getStorageDir(@Nullable Project project) {
    String filePath = getStoragePath(project);
    if (project != null && !project.isDisposed() && filePath != null) {
      IProjectStore store = ProjectKt.getStateStore(project);
      if (store.getStorageScheme() == StorageScheme.DEFAULT) {
        return PathUtil.getParentPath(filePath) + "/.ideaDataSources";
      }
    }
    return filePath == null ? null : PathUtil.getParentPath(filePath) + "/" + STORAGE_ENTRY_NAME;
  }

  /**
   * Returns false without writing for default or disposed projects, an unknown path, a read-only
   * file, or a model with no roots, in which case the stale file is deleted. The write holds the
   * per-id lock so two saves of the same data source cannot interleave in one file.
   */
  public boolean writeModel(@Nullable Project project, @NotNull LocalDataSource dataSource) throws IOException {
    if (project != null && (project.isDefault() || project.isDisposed())) return false;
    String modelPath = getModelPath(project, dataSource, false);
    if (modelPath == null) return false;
    if (isReadonly(project, modelPath)) {
      LOG.warn("Unable to save model. File is readonly: " + modelPath);
      return false;
    }
    // Checked again because isReadonly may have waited on the UI thread, during which the project
    // can be disposed.
    if (project != null && project.isDisposed()) return false;
    File modelFile = new File(modelPath);
    FileUtil.createParentDirs(modelFile);
    DasModel model = dataSource.getModel();
    if (model.getModelRoots().isEmpty()) {
      FileUtil.delete(modelFile);
      return false;
    }
    synchronized (lock(dataSource)) {
      return writeModel(modelFile, model, dataSource.getName());
    }
  }

  /**
   * The XML declaration is printed straight onto the stream, then a dataSource root carrying the
   * name wraps the serialized model. Closing the writer in finally also releases the file stream;
   * failures surface as exceptions rather than a false result.
   */
  public static boolean writeModel(@NotNull File file, @NotNull DasModel model, @NotNull String name) throws IOException {
    String charset = "UTF-8";
    PrintWriter printWriter = new PrintWriter(new OutputStreamWriter(new SafeFileOutputStream(file), charset));
    printWriter.println("<?xml version=\"1.0\" encoding=\"" + charset + "\"?>");
    HierarchicalStreamWriter writer = new PrettyPrintWriter(printWriter);
    try {
      writer.startNode("dataSource");
      writer.addAttribute("name", name);
      ModelSerializerKt.serialize(model, writer);
      writer.endNode();
      return true;
    }
    finally {
      writer.close();
    }
  }

  /**
   * Only a project file that the VFS already knows is checked; the read-only handler runs on the
   * UI thread with non-project file checks suspended, and the one-slot array carries its answer
   * out of the runnable. Without a project or VFS file the answer is false.
   */
  private static boolean isReadonly(@Nullable final Project project, @NotNull String modelPath) {
    String url = VfsUtilCore.pathToUrl(modelPath);
    final VirtualFile file = project == null ? null : VirtualFileManager.getInstance().findFileByUrl(url);
    if (file == null) return false;
    final boolean[] readOnly = new boolean[1];
    UIUtil.invokeAndWaitIfNeeded(new Runnable() {
      @Override
      public void run() {
        NonProjectFileWritingAccessProvider.disableChecksDuring(new Runnable() {
          @Override
          public void run() {
            readOnly[0] = !project.isDisposed() && !ReadonlyStatusHandler.ensureFilesWritable(project, file);
          }
        });
      }
    });
    return readOnly[0];
  }

  /**
   * oldMistakenFile selects the legacy folder named after the project. Returns false for a default
   * project, a missing file or a file with no model node; otherwise the consumer receives the
   * model and true is returned.
   */
  public boolean readModel(@Nullable Project project,
                           @NotNull LocalDataSource dataSource,
                           boolean oldMistakenFile,
                           @NotNull PairConsumer<LocalDataSource, DasModel> dataSourceConsumer) throws IOException {
    if (project != null && project.isDefault()) return false;
    String modelPath = getModelPath(project, dataSource, oldMistakenFile);
    File modelFile = modelPath == null ? null : new File(modelPath);
    if (modelFile == null || !modelFile.exists()) return false;
    final DasModel model = readModel(DbSrcModelStorage.createFactory(project, dataSource), modelFile);
    if (model == null) return false;
    dataSourceConsumer.consume(dataSource, model);
    return true;
  }

  /**
   * Scans the root's direct children and deserializes the first "database-model" node; others are
   * skipped via moveUp, and null comes back when none is present.
   */
  public static DasModel readModel(@NotNull ModelFactory modelFactory, @NotNull File file) throws IOException {
    String charset = "UTF-8";
    HierarchicalStreamReader reader = new XppReader(new InputStreamReader(new FileInputStream(file), charset));
    try {
      while (reader.hasMoreChildren()) {
        reader.moveDown();
        if ("database-model".equals(reader.getNodeName())) {
          return ModelSerializerKt.deserialize(reader, modelFactory);
        }
        reader.moveUp();
      }
    }
    finally {
      reader.close();
    }
    return null;
  }

  /**
   * For example, storage directory /p/.idea/dataSources and id abc give
   * /p/.idea/dataSources/abc.xml; with oldMistakenPlace the folder becomes /p/.idea/<project
   * name>, giving /p/.idea/<project name>/abc.xml.
   */
  @Nullable
  protected String getModelPath(@Nullable Project project, @NotNull LocalDataSource dataSource, boolean oldMistakenPlace) {
    String storageDir = getStorageDir(project);
    if (storageDir != null && project != null && oldMistakenPlace) {
      storageDir = PathUtil.getParentPath(storageDir) + "/" + project.getName();
    }
    return storageDir == null
           ? null
           : storageDir + "/" + dataSource.getUniqueId() + ".xml";
  }

  public Element getStateInner(@Nullable Project project) {
    final Element element = new Element(COMPONENT_NAME);
    writeStateInner(project, element);
    return element;
  }

  /**
   * An empty storage in plain XML format gets no attributes, and the multi-file flag is only
   * written together with the format. Own data sources go out in CONFIG mode, and the local part
   * is stored afterwards in every case.
   */
  private void writeStateInner(Project project, Element element) {
    if (hasDataSources() || myFormat != Format.XML) {
      element.setAttribute(FORMAT_ATTR_NAME, myFormat.name().toLowerCase(Locale.ENGLISH));
      if (myMultiFileModel) {
        element.setAttribute(MULTIFILE_MODEL, "true");
      }
    }
    if (hasDataSources()) {
      JDomWriter xmlWriter = new JDomWriter(element);
      for (LocalDataSource dataSource : myDataSources) {
        dataSource.serialize(project, xmlWriter, LocalDataSource.SaveMode.CONFIG);
      }
    }
    writeLocalState(project);
  }

  /**
   * Walks the direct children, handling only "data-source" nodes, and calls moveUp for every child
   * so skipped ones do not derail the reader. An element whose uuid matches an entry in
   * dataSources updates that entry; otherwise a new object is made only when the mode includes
   * config.
   */
  private static void readDataSources(@NotNull HierarchicalStreamReader xmlReader,
                                      @NotNull LocalDataSource.SaveMode mode,
                                      @Nullable Project project,
                                      boolean isGlobal,
                                      @NotNull Collection<LocalDataSource> dataSources,
                                      @Nullable Consumer<LocalDataSource> newDataSourcesConsumer) {
    while (xmlReader.hasMoreChildren()) {
      xmlReader.moveDown();
      // The provider name may sit under either attribute name, with DataSourceSourceName
      // preferred.
      String sourceName = ObjectUtils.chooseNotNull(xmlReader.getAttribute(DATA_SOURCE_SOURCE_NAME), xmlReader.getAttribute("source"));
      if ("data-source".equals(xmlReader.getNodeName())) {
        String uniqueId = xmlReader.getAttribute("uuid");
        LocalDataSource existing = uniqueId == null ? null : getDataSourcesByIdInner(uniqueId, dataSources);
        if (existing != null || mode.includeConfig()) {
          LocalDataSource dataSource;
          if (existing != null) {
            dataSource = existing;
          }
          else if (sourceName == null || "LOCAL".equals(sourceName)) {
            dataSource = new LocalDataSource();
          }
          else {
            dataSource = createExtDataSource(project, sourceName, sourceName);
          }

          if (dataSource != null) {
            dataSource.deserialize(project, xmlReader, mode);
            // The global flag always comes from the storage being read, not from the serialized
            // data.
            dataSource.setGlobal(isGlobal);
            dataSource.init();
            // Only newly made data sources get driver setup, and only when they have no driver or
            // carry their own classpath.
            if (dataSource != existing && (dataSource.getDatabaseDriver() == null || !dataSource.getOwnClasspath().isEmpty())) {
              dataSource.ensureDriverConfigured();
            }
            // Updated existing entries are not passed on, so the consumer sees each new object
            // exactly once.
            if (existing != dataSource && newDataSourcesConsumer != null) {
              newDataSourcesConsumer.accept(dataSource);
            }
          }
        }
      }
      xmlReader.moveUp();
    }
  }

  /**
   * Writes all own data sources into one file in the current format; an empty storage deletes the
   * file and counts as success. Errors are logged, shown to the user and reported as false.
   */
  public boolean writeToDisk(@Nullable Project project, @NotNull String storagePath, LocalDataSource.SaveMode mode) {
    final File original = new File(PathUtil.toPresentableUrl(storagePath));
    if (isEmpty()) {
      FileUtil.delete(original);
      return true;
    }
    if (!original.exists()) {
      FileUtil.createParentDirs(original);
    }
    String errorMessage = null;
    HierarchicalStreamWriter serializer = null;
    try {
      SafeFileOutputStream safeFileOutputStream = new SafeFileOutputStream(original);
      boolean compressed = myFormat == Format.COMPRESSED_XML || myFormat == Format.COMPRESSED_JSON;
      boolean xml = myFormat == Format.XML || myFormat == Format.COMPRESSED_XML;
      // Compressed formats wrap the output in a zip with a single entry named dataSources.xml or
      // dataSources.json, which are the names loadFromDisk looks for.
      OutputStream stream = compressed ? new ZipOutputStream(safeFileOutputStream) : safeFileOutputStream;
      if (stream instanceof ZipOutputStream) {
        ((ZipOutputStream)stream).putNextEntry(new ZipEntry(STORAGE_ENTRY_NAME + (xml ? ".xml" : ".json")));
      }
      String encoding = "UTF-8";
      PrintWriter printWriter = new PrintWriter(new OutputStreamWriter(stream, encoding));
      if (xml) {
        serializer = new PrettyPrintWriter(printWriter);
        printWriter.println("<?xml version=\"1.0\" encoding=\"" + encoding + "\"?>");
      }
      else {
        // Every value is written with the STRING type, so numbers and booleans come out quoted in
        // the JSON output.
        serializer = new JsonWriter(printWriter, new JsonWriter.Format(new char[]{' '}, new char[]{'\n'}, 2)) {
          @Override
          protected void addValue(String value, AbstractJsonWriter.Type type) {
            super.addValue(value, AbstractJsonWriter.Type.STRING);
          }
        };
      }
      serializer.startNode("component");
      serializer.addAttribute("name", "dataSourceStorage");
      for (LocalDataSource ds : myDataSources) {
        ds.serialize(project, serializer, mode);
      }
      serializer.endNode();
      serializer.close();
    }
    catch (XStreamException e) {
      errorMessage = e.getMessage();
    }
    catch (IOException e) {
      errorMessage = e.getMessage();
    }
    finally {
      if (serializer != null) {
        try {
          serializer.close();
        }
        catch (Exception e) {
          errorMessage = e.getMessage();
        }
      }
    }
    if (errorMessage != null) {
      LOG.warn(errorMessage);
      DataSourceUiUtil.showNotification(project, "", "Failed to save data sources:<br>" + errorMessage, true);
      return false;
    }

    return true;
  }

  /**
   * Reads the older single-file storage, zipped or plain. A zip whose entries include none of the
   * two data-source names is warned about and yields null. A plain file gives a zip stream with no
   * entries, so control falls through to the plain read, where checkXml decides between XML and
   * JSON. Any parse failure backs up the file and returns null.
   */
  @Nullable
  public List<LocalDataSource> loadFromDisk(Project project,
                                            String fileName,
                                            LocalDataSource.SaveMode mode,
                                            @Nullable ErrorHandler errorHandler) {
    File file = fileName == null ? null : new File(PathUtil.toPresentableUrl(fileName));
    if (file == null ||
        !file.exists() ||
        file.isDirectory()) {
      return null;
    }

    ZipInputStream s = null;
    try {
      s = new ZipInputStream(new BufferedInputStream(new FileInputStream(file)));
      boolean seenNoDataSources = false;
      for (ZipEntry entry = s.getNextEntry(); entry != null; entry = s.getNextEntry()) {
        boolean isXml = Comparing.equal(entry.getName(), STATE_FILE);
        if (isXml || Comparing.equal(entry.getName(), STORAGE_ENTRY_NAME + ".json")) {
          return loadFromDisk(project, s, isXml, errorHandler, mode);
        }
        else {
          seenNoDataSources = true;
        }
      }
      if (seenNoDataSources) {
        LOG.warn("No datasource entries found in: " + file);
        return null;
      }
    }
    catch (ProcessCanceledException e) {
      throw e;
    }
    catch (Exception | AssertionError e) {
      processCorruption(file, e);
      return null;
    }
    finally {
      if (s != null) {
        try {
          s.close();
        }
        catch (IOException ignored) {
        }
      }
    }

    try {
      return loadFromDisk(project, new FileInputStream(file), checkXml(file), errorHandler, mode);
    }
    catch (ProcessCanceledException e) {
      throw e;
    }
    catch (Exception | AssertionError e) {
      processCorruption(file, e);
    }
    return null;
  }

  /**
   * Messages longer than 1024 characters are cut to that length with "..." appended while keeping
   * the original stack trace, then logged, and the file is backed up.
   */
  public static void processCorruption(File file, Throwable e) {
    String message = e.getMessage();
    if (message != null && message.length() > 1024) {
      Exception trunc = new RuntimeException(message.substring(0, 1024) + "...");
      trunc.setStackTrace(e.getStackTrace());
      e = trunc;
    }
    LOG.warn(e);
    backupCorruptedVersion(file);
  }

  /**
   * True when a root tag name can be parsed from the header; JSON content yields no tag name and
   * so reads as not XML.
   */
  protected boolean checkXml(File file) throws IOException {
    try (Reader fr = new InputStreamReader(new FileInputStream(file), "UTF-8")) {
      return StringUtil.isNotEmpty(NanoXmlUtil.parseHeader(fr).getRootTagLocalName());
    }
  }

  /**
   * Decodes as UTF-8 and picks an XStream XML pull reader or a Jettison JSON reader;
   * loadDataSources closes the reader when done.
   */
  protected List<LocalDataSource> loadFromDisk(Project project,
                                               InputStream is,
                                               boolean xml,
                                               @Nullable ErrorHandler errorHandler,
                                               LocalDataSource.SaveMode mode) throws UnsupportedEncodingException {
    Reader fileReader = new InputStreamReader(is, "UTF-8");
    //noinspection IOResourceOpenedButNotSafelyClosed
    return loadDataSources(project, xml ? new XppReader(fileReader) : new JettisonMappedXmlDriver().createReader(fileReader), mode, errorHandler);
  }

  /**
   * The copy sits next to the original as name.corrupted.<yyyyMMdd-hhmmss>.ext, so dataSources.ids
   * becomes dataSources.corrupted.<timestamp>.ids. A notification is posted only after the copy
   * succeeds, and a failed copy is just logged.
   */
  private static void backupCorruptedVersion(final File file) {
    if (file.exists()) {
      try {
        String fileNameWithoutExtension = FileUtil.getNameWithoutExtension(file);
        String backupFilename = fileNameWithoutExtension + ".corrupted." + (new SimpleDateFormat("yyyyMMdd-hhmmss").format(new Date(System.currentTimeMillis()))) + "." +
                                FileUtilRt.getExtension(file.getName());
        File backup = new File(file.getParentFile(), backupFilename);
        FileUtil.copy(file, backup);
        String message = file.getAbsolutePath() + " is corrupted. Backup copy " + backup.getName() + " is created.";
        Notification notification = new Notification("System Messages", "Failed to load data sources", message, NotificationType.ERROR);
        Notifications.Bus.notify(notification);
      }
      catch (IOException e) {
        LOG.warn(e);
      }
    }
  }

  /**
   * The wrapper passes read strings through intern2 and forwards XStream conversion errors' short
   * messages to the error handler. Records are matched against this storage's own list, so SCHEMA
   * mode fills existing entries; only new objects are returned, and none are added here. A root
   * not named "component" yields an empty list.
   */
  private List<LocalDataSource> loadDataSources(Project project,
                                                HierarchicalStreamReader xmlReader,
                                                LocalDataSource.SaveMode mode,
                                                final ErrorHandler errorHandler) {
    ReaderWrapper reader = new MyReader(xmlReader) {
      @Override
      public void appendErrors(ErrorWriter errorWriter) {
        super.appendErrors(errorWriter);
        if (errorHandler != null && errorWriter instanceof ConversionException) {
          errorHandler.addError(((ConversionException)errorWriter).getShortMessage(), null);
        }
      }
    };
    try {
      if ("component".equals(xmlReader.getNodeName())) {
        List<LocalDataSource> newDataSources = ContainerUtil.newArrayList();
        readDataSources(reader, mode, project, myParentStorage == null, myDataSources, newDataSources::add);
        return newDataSources;
      }
    }
    finally {
      if (reader != null) {
        reader.close();
      }
    }
    return Collections.emptyList();
  }

  /**
   * Keeps model files in step with edits: a removal drops that id's lock, and a change rewrites
   * the model file. Bulk (null) events, data sources not owned here, such as forwarded parent
   * ones, and those in a batch or still loading are skipped.
   */
  DataSourceListener createSavingListener(@Nullable Project project) {
    return new DataSourceListener() {
      @Override
      public void dataSourceAdded(@NotNull LocalDataSource dataSource) {}

      @Override
      public void dataSourceRemoved(@NotNull LocalDataSource dataSource) {
        synchronized (myLocks) {
          myLocks.remove(dataSource.getUniqueId());
        }
      }

      @Override
      public void dataSourceChanged(@Nullable LocalDataSource dataSource) {
        if (dataSource == null || !myDataSources.contains(dataSource) || dataSource.isInBatch() || dataSource.isLoading()) return;
        try {
          writeModel(project, dataSource);
        }
        catch (IOException e) {
          LOG.error("Failed to save model for: " + dataSource.getName(), e);
        }
      }
    };
  }

  /**
   * Returns the same monitor for an id until its data source is removed, after which a new one is
   * created on demand.
   */
  @NotNull
  private Object lock(@NotNull LocalDataSource ds) {
    synchronized (myLocks) {
      return myLocks.get(ds.getUniqueId());
    }
  }

  /**
   * Passes every node name, value and attribute through DbUtil.intern2 before handing it to
   * deserializers.
   */
  private static class MyReader extends ReaderWrapper {
    public MyReader(HierarchicalStreamReader reader) {
      super(reader);
    }

    @Override
    public String getNodeName() {
      return DbUtil.intern2(super.getNodeName());
    }

    @Override
    public String getValue() {
      return DbUtil.intern2(super.getValue());
    }

    @Override
    public String getAttribute(String name) {
      return DbUtil.intern2(super.getAttribute(name));
    }

    @Override
    public String getAttribute(int index) {
      return DbUtil.intern2(super.getAttribute(index));
    }
  }

  /**
   * Project storage, persisted under the DataSourceManagerImpl name in dataSources.xml with the
   * application storage as its parent; it saves model files through its own listener.
   */
  @State(name = "DataSourceManagerImpl", storages = @Storage(value = STATE_FILE))
  public static class Prj extends DataSourceStorage implements PersistentStateComponent<Element> {
    private final Project myProject;

    public Prj(App app, Project project) {
      super(app);
      myProject = project;
      addDataSourceListener(createSavingListener(myProject));
    }

    /**
     * Waits for project initialization first, then for both load promises as in the base class.
     */
    @Override
    public void doWhenInitialized(@NotNull final Runnable runnable) {
      StartupManager.getInstance(myProject).runWhenProjectIsInitialized(new Runnable() {
        @Override
        public void run() {
          Prj.super.doWhenInitialized(runnable);
        }
      });
    }

    @Override
    public void loadState(Element state) {
      readState(myProject, state);
    }

    /**
     * The root element is named DataSourceManagerImpl to match the declared state name.
     */
    @Override
    public Element getState_2() {
      final Element element = new Element("DataSourceManagerImpl");
      writeState(myProject, element);
      return element;
    }

    @Override
    public Element getState() {
      return getState_2();
    }
  }

  /**
   * Application-wide storage with no parent, persisted in dataSources.xml with roaming disabled.
   */
  @State(name = COMPONENT_NAME, storages = @Storage(value = STATE_FILE, roamingType = RoamingType.DISABLED))
  public static class App extends DataSourceStorage implements PersistentStateComponent<Element> {
    public App(VirtualFileManager virtualFileManager, LibraryTablesRegistrar registrar) {
      super(null);
      addDataSourceListener(createSavingListener(null));
    }

    @Override
    public Element getState() {
      return super.getState_2();
    }
  }

  /**
   * Stored in the format attribute as its lower-cased name, which readFormat upper-cases back.
   */
  private enum Format {
    XML,
    JSON,
    COMPRESSED_XML,
    COMPRESSED_JSON
  }

}
