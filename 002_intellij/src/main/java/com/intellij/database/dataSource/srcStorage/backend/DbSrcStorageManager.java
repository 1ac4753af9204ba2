/*
 * Keeps one DbSrcStorage per data source id under a root directory derived from the project's
 * storage path, or from the application options path when there is no project. Storages are cached
 * in a concurrent map with soft values, so the JVM may drop idle entries and getStorage then
 * rebuilds them on demand. getStorage creates a storage only when writing or when the data
 * source's directory already exists. finish is registered with the project or application
 * disposer, so cached storages are finished on disposal. prune empties the cache, deletes the
 * whole root directory and refreshes the matching virtual folder.
 */
package com.intellij.database.dataSource.srcStorage.backend;

import com.intellij.database.dataSource.DataSourceStorage;
import com.intellij.database.dataSource.srcStorage.DbSrcFileSystem;
import com.intellij.database.model.DasModel;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.PathManager;
import com.intellij.openapi.components.ServiceManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.newvfs.NewVirtualFile;
import com.intellij.openapi.vfs.newvfs.RefreshQueue;
import com.intellij.openapi.vfs.newvfs.VfsImplUtil;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;

import java.io.File;
import java.io.IOException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.annotations.SystemDependent;

public class DbSrcStorageManager {
  private static final Logger LOG = Logger.getInstance(DbSrcStorageManager.class);
  private final Project myProject;
  private final @SystemDependent String myRootPath;

  @NotNull
  public static DbSrcStorageManager getInstance(@Nullable Project project) {
    // A null project selects the application-level App service, whose root comes from
    // getStorageRoot(null).
    DbSrcStorageManager manager =
      project == null ? ServiceManager.getService(App.class) : ServiceManager.getService(project, DbSrcStorageManager.class);
    return manager;
  }

  /**
   * Values are held softly, so an entry can disappear under memory pressure; callers must always
   * go through getStorage rather than keep assuming a cached instance exists.
   */
  private final Map<String, DbSrcStorage> myStorages = ContainerUtil.createConcurrentSoftValueMap();

  public static class App extends DbSrcStorageManager {
    public App() {
      super(null);
    }
  }

  public DbSrcStorageManager(@Nullable Project project) {
    myProject = project;
    myRootPath = getStorageRoot(project);
    // Registering finish ties storage shutdown to the owner's lifetime: project disposal for
    // project managers, application disposal for App.
    Disposer.register(myProject == null ? ApplicationManager.getApplication() : myProject, this::finish);
  }

  public boolean isStored() {
    return Files.isDirectory(FileSystems.getDefault().getPath(myRootPath));
  }

  public boolean isStored(@NotNull String dataSourceId) {
    return Files.isDirectory(FileSystems.getDefault().getPath(myRootPath, dataSourceId));
  }

  public boolean isStoredInNewFormat(@NotNull String dataSourceId) {
    return Files.isDirectory(FileSystems.getDefault().getPath(myRootPath, dataSourceId, "storage_v2"));
  }

  public void migrate(@NotNull String dataSourceId, @NotNull DasModel model) {
    DbSrcStorage storage = getStorage(dataSourceId, true);
    // A failed migration drops the storage's data and evicts it, so the next getStorage call
    // builds a fresh instance instead of reusing the dropped one.
    if (!storage.migrate(model)) {
      storage.drop();
      removeBackend(dataSourceId);
    }
  }

  @NotNull
  public List<String> getStoredDataSources() {
    Path root = FileSystems.getDefault().getPath(myRootPath);
    if (!Files.isDirectory(root)) return Collections.emptyList();
    try (Stream<Path> stream = Files.list(root)) {
      // Only subdirectory names are returned, each treated as a data source id; plain files in the
      // root are ignored.
      return stream.filter(file -> Files.isDirectory(file)).map(file -> file.getFileName().toString()).collect(Collectors.toList());
    }
    catch (IOException e) {
      LOG.warn(e);
      return Collections.emptyList();
    }
  }

  @NotNull
  public Iterable<DbSrcStorage> getActiveStorages() {
    return myStorages.values();
  }

  /**
   * With write true a storage is always returned; with write false the result is null when nothing
   * is cached and no directory exists for the id.
   */
  @Contract("_,true->!null")
  public DbSrcStorage getStorage(@NotNull String dataSourceId, boolean write) {
    DbSrcStorage backend = myStorages.get(dataSourceId);
    if (backend == null) {
      String root = myRootPath + File.separator + dataSourceId;
      if (write || Files.isDirectory(FileSystems.getDefault().getPath(root))) {
        backend = new DbSrcStorage(myProject, myRootPath, dataSourceId);
        // If another thread inserted first, its instance wins and the new one is discarded, so all
        // callers share a single storage per id.
        DbSrcStorage prev = myStorages.putIfAbsent(dataSourceId, backend);
        if (prev != null) backend = prev;
      }
    }
    return backend;
  }

  public void removeBackend(@NotNull String dataSourceId) {
    myStorages.remove(dataSourceId);
  }

  @NotNull
  public static @SystemDependent String getStorageRoot(@Nullable Project project) {
    String storage = DataSourceStorage.getStoragePath(project);
    if (storage == null && project != null) {
      storage = project.getProjectFilePath();
    }
    if (storage == null) {
      // The "dummy" leaf is only there so getParentFile below yields the options directory itself,
      // giving "<options>/dataSources".
      storage = PathManager.getOptionsPath() + File.separator + "dummy";
    }
    else {
      storage = FileUtil.toSystemDependentName(storage);
    }
    // The sibling "dataSources" directory of the storage file is used; for example "/a/b/x.xml"
    // gives "/a/b/dataSources".
    return new File(new File(storage).getParentFile(), "dataSources").getAbsolutePath();
  }

  public void finish() {
    List<DbSrcStorage> storages = DbSrcBackendUtils.clearAndGet(myStorages.values());
    for (DbSrcStorage storage : storages) {
      storage.finish();
    }
  }

  public void prune() {
    List<DbSrcStorage> storages = DbSrcBackendUtils.clearAndGet(myStorages.values());
    for (DbSrcStorage storage : storages) {
      // Storages are flushed and their caches reset before the directory is deleted below.
      storage.flushToFs(false);
      storage.resetCaches();
    }
    FileUtil.delete(new File(myRootPath));
    Pair<NewVirtualFile, NewVirtualFile> files =
      VfsImplUtil.findCachedFileByPath(DbSrcFileSystem.getInstance(),
                                       DbSrcFileSystem.getPath(myProject, null, null, DbSrcFileSystem.ItemType.FOLDER));
    // The exact cached file is preferred, otherwise the second element of the lookup pair is used.
    NewVirtualFile file = ObjectUtils.chooseNotNull(files.first, files.second);
    if (file != null) {
      // Dirty marking is recursive only when the exact folder was found; the refresh then runs
      // synchronously and recursively so the virtual file system sees the deleted contents.
      VfsUtil.markDirty(files.first != null, false, new VirtualFile[]{file});
      RefreshQueue.getInstance().refresh(false, true, null, new VirtualFile[]{file});
    }
  }
}
