/*
 * Keeps a catalogue of downloadable database driver file sets, read from a jdbc-drivers.xml file
 * in the driver download directory, and downloads and checks their files on disk. The list file is
 * fetched from the library download service, or copied from a bundled resource when no local copy
 * exists, then parsed into a name-keyed map that replaces the previous one. Lookups go through
 * getArtifact, which calls checkForUpdates: it refetches the list once it is more than a day old,
 * and otherwise loads the local copy if that has not been done. After a load or a download, the
 * drivers directory is refreshed in the virtual file system and listeners are told. myFileLock
 * serialises reads and writes of the list file, while the INSTANCE monitor guards the update
 * timestamp and the loaded flag.
 */
package com.intellij.database.dataSource;

import com.intellij.database.autoconfig.DataSourceConfigUtil;
import com.intellij.facet.frameworks.LibrariesDownloadConnectionService;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.ModalityState;
import com.intellij.openapi.application.TransactionGuard;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.ProgressIndicatorProvider;
import com.intellij.openapi.progress.Task;
import com.intellij.openapi.util.SystemInfo;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.io.StreamUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.newvfs.RefreshQueue;
import com.intellij.util.Consumer;
import com.intellij.util.EventDispatcher;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.MultiMap;
import com.intellij.util.download.DownloadableFileDescription;
import com.intellij.util.download.DownloadableFileService;
import com.intellij.util.download.DownloadableFileSetDescription;
import com.intellij.util.download.DownloadableFileSetVersions;
import com.intellij.util.download.FileDownloader;
import com.intellij.util.io.HttpRequests;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.URL;
import java.util.Collection;
import java.util.Collections;
import java.util.EventListener;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutionException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DatabaseArtifactManager {
  private final static Logger LOG = Logger.getInstance(DatabaseArtifactManager.class);
  public final static String VERSION_LATEST = "latest";
  /**
   * Cached virtual file for the driver download directory, held weakly and checked for validity in
   * getDriversRoot before reuse.
   */
  private static volatile WeakReference<VirtualFile> myDriversRoot;
  private final static DatabaseArtifactManager INSTANCE = new DatabaseArtifactManager();
  /**
   * 86,400,000 ms is 24 hours; a list older than this counts as outdated.
   */
  private final static int UPDATE_LIST_TIMEOUT_MSEC = 86400000;
  /**
   * Swapped as a whole by setArtifacts, so readers see either the old map or the new one. For each
   * name, the values keep the parsed order and the first counts as latest.
   */
  private volatile MultiMap<String, DownloadableFileSetDescription> myArtifacts = MultiMap.create();
  private final EventDispatcher<ArtifactListener> myDispatcher = EventDispatcher.create(ArtifactListener.class);
  /**
   * True once loading of the local list has been started or claimed. A failed parse resets it to
   * false so that a later checkForUpdates tries again.
   */
  private boolean myLoaded = false;
  /**
   * Null until the first isOutdated call, which seeds it from the list file's modification time.
   */
  private Long myLastUpdate = null;
  private final Object myFileLock = new Object();

  /**
   * Sets the loaded flag first so that checkForUpdates does not start a second local load while
   * the pooled thread runs. The pooled thread downloads the list only if no local file existed at
   * construction, then parses it.
   */
  public DatabaseArtifactManager() {
    myLoaded = true;
    Application application = ApplicationManager.getApplication();
    if (application == null || application.isUnitTestMode()) return;
    File file = getLocalArtifactListPath();
    boolean needsLoad = !file.exists();
    // fetch the list in background when there is no local copy yet
    ApplicationManager.getApplication().executeOnPooledThread(() -> {
      if (needsLoad) loadArtifactsList();
      loadLocalArtifactsList();
    });
  }

  public boolean existsVersion(@NotNull String name, @NotNull String version) {
    return getArtifact(name, version) != null;
  }

  @Nullable
  private DownloadableFileSetDescription getArtifactLatest(@NotNull String name) {
    return latest(myArtifacts.get(name));
  }

  @Nullable
  private DownloadableFileSetDescription getArtifact(@NotNull String name, @NotNull String version) {
    checkForUpdates();
    // "latest" is resolved to the first entry for the name, not to a stored version string.
    if (VERSION_LATEST.equals(version)) return getArtifactLatest(name);
    for (DownloadableFileSetDescription artifact : myArtifacts.get(name)) {
      if (version.equals(artifact.getVersionString())) return artifact;
    }
    return null;
  }

  @Nullable
  private static <T> T latest(@Nullable Collection<T> col) {
    // Depends on the multimap's values being a List; an empty collection gives null.
    return ContainerUtil.getFirstItem((List<T>)col);
  }

  public void checkForUpdates() {
    Application application = ApplicationManager.getApplication();
    if (application == null || application.isUnitTestMode()) return;
    boolean needUpdate;
    boolean initLocal;
    // Deciding and stamping under one lock makes only one caller see the list as outdated, because
    // the new timestamp makes isOutdated false for the others. The local-only load is chosen only
    // when no update is due and nothing has been loaded yet.
    synchronized (INSTANCE) {
      if (needUpdate = isOutdated()) {
        setLastUpdate(System.currentTimeMillis());
      }
      initLocal = !needUpdate && !myLoaded;
      myLoaded = true;
    }
    // The slow work runs outside the lock.
    if (needUpdate) {
      updateLists();
    }
    else if (initLocal) {
      initLocal();
      listLoaded();
    }
  }

  private void initLocal() {
    try {
      // Blocks the caller until the pooled thread has parsed the file; on interruption the caller
      // goes on with whatever map is current.
      ApplicationManager.getApplication().executeOnPooledThread(() -> loadLocalArtifactsList()).get();
    }
    catch (InterruptedException ignore) {
    }
    catch (ExecutionException e) {
      LOG.error(e);
    }
  }

  @NotNull
  public List<DownloadableFileSetDescription> getArtifacts() {
    checkForUpdates();
    return ContainerUtil.newArrayList(myArtifacts.values());
  }

  @NotNull
  private static DownloadableFileSetVersions<DownloadableFileSetDescription> getDriverVersionsFetcher() throws IOException {
    // The version fetcher reads the local file through a file URL, so parsing needs no network.
    return DownloadableFileService.getInstance()
      .createFileSetVersions(null, getLocalArtifactListPath().toURI().toURL());
  }

  private void updateLists() {
    // Stamped again here so that repeated calls during the day do not queue another task.
    setLastUpdate(System.currentTimeMillis());
    new Task.Backgroundable(null, "Update Database Drivers List", false) {
      @Override
      public void run(@NotNull ProgressIndicator indicator) {
        indicator.setText("Loading database drivers list...");
        try {
          // A failed fetch is only logged; the existing local file, if any, is still parsed below.
          loadRemoteArtifactList();
        }
        catch (IOException e) {
          LOG.error(e);
        }
        initLocal();
        listLoaded();
      }
    }.queue();
  }

  private void listLoaded() {
    // Refresh and notification are deferred to the event dispatch thread.
    ApplicationManager.getApplication().invokeLater(() -> {
      refreshRecursively(LocalFileSystem.getInstance().refreshAndFindFileByPath(DatabaseDriverImpl.getDriverDownloadDirectory()));
      fireChanged(null, null);
    });
  }

  private boolean isOutdated() {
    // For example, a list file last modified 25 hours ago makes the difference exceed 24 hours, so
    // an update is started; a missing file is outdated right away.
    if (myLastUpdate == null) {
      File file = getLocalArtifactListPath();
      if (!file.exists()) return true;
      myLastUpdate = file.lastModified();
    }
    return System.currentTimeMillis() - myLastUpdate > UPDATE_LIST_TIMEOUT_MSEC;
  }

  private void loadRemoteArtifactList() throws IOException {
    loadArtifactsList();
    loadLocalArtifactsList();
  }

  private void loadLocalArtifactsList() {
    if (!getLocalArtifactListPath().exists()) return;
    List<DownloadableFileSetDescription> versions = Collections.emptyList();
    Exception wentWrong = null;
    try {
      synchronized (myFileLock) {
        versions = getDriverVersionsFetcher().fetchVersions();
      }
    }
    catch (Exception e) {
      wentWrong = e;
    }
    // An empty list and a parse failure are handled alike: the file is dropped and loading is
    // marked as not done.
    if (versions.isEmpty()) {
      LOG.warn("Unable to load jdbc-drivers.xml. Will delete", wentWrong);
      FileUtil.delete(getLocalArtifactListPath());
      synchronized (INSTANCE) {
        myLoaded = false;
        // Now minus 24 hours plus 300,000 ms makes isOutdated return true after 5 minutes instead
        // of a day. Calls made before then take the initLocal branch, which returns early because
        // the file is gone.
        setLastUpdate(System.currentTimeMillis() - UPDATE_LIST_TIMEOUT_MSEC + 300000); // timeshift 5min to update later if repeat fail
      }
      return;
    }
    setArtifacts(versions);
    // Listeners get null id and version, meaning the whole list changed.
    TransactionGuard.submitTransaction(
      ApplicationManager.getApplication(),
      () -> {
        refreshRecursively(LocalFileSystem.getInstance().refreshAndFindFileByPath(DatabaseDriverImpl.getDriverDownloadDirectory()));
        fireChanged(null, null);
      });
  }

  private void setLastUpdate(Long lastUpdate) {
    synchronized (INSTANCE) {
      myLastUpdate = lastUpdate;
    }
  }

  private static void loadArtifactsList() {
    File localPath = getLocalArtifactListPath();
    // Checked before the download, because a successful download creates the file.
    boolean forced = !localPath.exists();
    if (loadProvidedArtifactList(localPath)) return;
    // The bundled copy is written only when no file existed; a stale local file is kept if the
    // download fails.
    if (forced) loadArtifactListFromResources(localPath);
  }

  private static boolean loadProvidedArtifactList(File localPath) {
    final String remoteUrl = createVersionsUrl();
    if (remoteUrl != null) {
      try {
        final byte[] bytes = HttpRequests.request(remoteUrl)
          .readBytes(ProgressIndicatorProvider.getGlobalProgressIndicator());
        synchronized (INSTANCE.myFileLock) {
          // Written under the file lock so that a parse in loadLocalArtifactsList never sees a
          // half-written file.
          FileUtil.writeToFile(localPath, bytes);
        }
        return true;
      }
      catch (IOException e) {
        LOG.warn(e);
      }
    }
    return false;
  }

  private static boolean loadArtifactListFromResources(File localPath) {
    // The resource is looked up through DataSourceConfigUtil's class; if it is absent, false is
    // returned and nothing is written.
    final URL resource = DataSourceConfigUtil.class.getResource("/resources/jdbc-drivers.xml");
    if (resource != null) {
      try {
        try (InputStream stream = resource.openStream()) {
          final byte[] bytes = StreamUtil.loadFromStream(stream);
          synchronized (INSTANCE.myFileLock) {
            FileUtil.writeToFile(localPath, bytes);
          }
          return true;
        }
      }
      catch (IOException e) {
        LOG.warn(e);
      }
    }
    return false;
  }

  @Nullable
  private static String createVersionsUrl() {
    final String serviceUrl = LibrariesDownloadConnectionService.getInstance().getServiceUrl();
    // A null or empty service URL turns off the remote fetch entirely.
    return StringUtil.isNotEmpty(serviceUrl) ? serviceUrl + "/jdbc-drivers/" : null;
  }

  @NotNull
  private static File getLocalArtifactListPath() {
    return new File(DatabaseDriverImpl.getDriverDownloadDirectory(), "jdbc-drivers.xml");
  }

  private void setArtifacts(List<DownloadableFileSetDescription> versions) {
    MultiMap<String, DownloadableFileSetDescription> newArtifacts = MultiMap.create();
    for (DownloadableFileSetDescription version : versions) {
      if (!SystemInfo.isWindows) { // skip windows-specific files on other systems
        // This changes the description's own file list. It is a plain substring test, so any
        // presentable name containing "win" is dropped.
        version.getFiles().removeIf(d -> d.getPresentableFileName().contains("win"));
      }
      newArtifacts.putValue(version.getName(), version);
    }
    myArtifacts = newArtifacts;
  }

  /**
   * With a parent, EventDispatcher removes the listener when the parent is disposed; without one,
   * it stays registered.
   */
  public void addListener(@NotNull ArtifactListener listener, @Nullable Disposable parent) {
    if (parent != null) {
      myDispatcher.addListener(listener, parent);
    } else {
      myDispatcher.addListener(listener);
    }
  }

  private void fireChanged(@Nullable String id, @Nullable String version) {
    myDispatcher.getMulticaster().artifactChanged(id, version);
  }

  @Nullable
  private static VirtualFile getDriversRoot() {
    // A collected or invalid cached root is discarded and looked up again without a refresh. Only
    // a found root is cached.
    VirtualFile driversRoot = null;
    WeakReference<VirtualFile> rootRef = myDriversRoot;
    if (rootRef != null) {
      driversRoot = rootRef.get();
    }
    if (driversRoot != null && !driversRoot.isValid()) {
      driversRoot = null;
    }
    if (driversRoot != null) return driversRoot;
    driversRoot = LocalFileSystem.getInstance().findFileByPath(DatabaseDriverImpl.getDriverDownloadDirectory());
    if (driversRoot != null) {
      myDriversRoot = new WeakReference<>(driversRoot);
    }
    return driversRoot;
  }

  @Nullable
  private static VirtualFile getArtifactFolder(@NotNull String name, @NotNull String version) {
    VirtualFile drivers = getDriversRoot();
    // Resolves root/name/version; null if any level is missing on disk.
    VirtualFile artifact = drivers == null ? null : drivers.findFileByRelativePath(name);
    return artifact == null ? null : artifact.findFileByRelativePath(version);
  }

  @NotNull
  private static String getBasePath(@NotNull String name, @NotNull String version) {
    // For example, name "h2" and version "1.4" give the download directory followed by "/h2/1.4".
    return DatabaseDriverImpl.getDriverDownloadDirectory() + "/" + name + "/" + version;
  }

  /**
   * @return latest artifact version
   */
  @Nullable
  public String getActualVersion(@NotNull String name) {
    final DownloadableFileSetDescription infos = getArtifactLatest(name);
    return (infos == null) ? null : infos.getVersionString();
  }

  /**
   * For a version in the list, every required file must be on disk. For a version not in the list,
   * any non-empty folder counts as valid.
   */
  public boolean isValid(@NotNull String name, @NotNull String version) {
    DownloadableFileSetDescription desc = getArtifact(name, version);
    if (desc != null) return isValidFileList(name, desc);
    VirtualFile artifactFolder = getArtifactFolder(name, version);
    return artifactFolder != null && artifactFolder.getChildren().length > 0;
  }

  public boolean isFreshFiles(@NotNull String name, @NotNull String version, @NotNull Set<String> fileNames) {
    DownloadableFileSetDescription desc = getArtifact(name, version);
    // A version missing from the list is treated as fresh, so callers do not flag it.
    return desc == null || isAllDownloaded(desc, fileNames);
  }

  public boolean isVersionValid(@NotNull String name, @NotNull String version) {
    DownloadableFileSetDescription desc = getArtifact(name, version);
    if (desc == null) return true; // version does not exist
    return isValidFileList(name, desc);
  }

  private static boolean isValidFileList(@NotNull String name, @NotNull DownloadableFileSetDescription desc) {
    VirtualFile artifactFolder = getArtifactFolder(name, desc.getVersionString());
    Set<String> downloadedFiles = ContainerUtil.newHashSet();  // take case-sensitive for Unix
    // Without a folder, nothing is downloaded and the set is unused.
    if (artifactFolder == null) return false;
    for (VirtualFile file : artifactFolder.getChildren()) {
      downloadedFiles.add(file.getName());
    }
    return isAllDownloaded(desc, downloadedFiles);
  }

  /**
   * Each listed file except .txt ones must match a name in the set exactly; an empty file list
   * gives true.
   */
  private static boolean isAllDownloaded(@NotNull DownloadableFileSetDescription desc, Set<String> downloadedFiles) {
    for (DownloadableFileDescription file : desc.getFiles()) {
      if (file.getDefaultFileName().endsWith(".txt")) continue; // text files are not required
      if (!downloadedFiles.contains(file.getDefaultFileName())) return false;
    }
    return true;
  }

  public void downloadArtifact(@NotNull String name, @NotNull String version, @Nullable Consumer<DownloadableFileSetDescription> onFinish)
    throws IOException {
    final DownloadableFileSetDescription download = getArtifact(name, version);
    if (download == null) return;
    // Uses the resolved version string, so a "latest" request is stored under the concrete version
    // folder.
    String path = getBasePath(name, download.getVersionString());
    FileDownloader downloader = DownloadableFileService.getInstance().createDownloader(download);
    File dir = new File(path);
    // Runs on the caller's thread; an IOException propagates, and then no refresh, callback or
    // event happens.
    downloader.download(dir);
    // The refresh comes before the callback and the event, so consumers find the new files in the
    // virtual file system.
    ApplicationManager.getApplication().invokeLater(() -> {
      refreshRecursively(LocalFileSystem.getInstance().refreshAndFindFileByIoFile(dir));
      if (onFinish != null) onFinish.consume(download);
      fireChanged(name, download.getVersionString());
    });
  }

  private static void refreshRecursively(@Nullable VirtualFile file) {
    if (file != null) {
      TransactionGuard.submitTransaction(ApplicationManager.getApplication(), () -> {
        // The subtree is marked dirty first so that the recursive, non-async refresh rereads it
        // instead of trusting cached state.
        VfsUtil.markDirty(true, true, file);
        RefreshQueue.getInstance().refresh(false, true, null, ModalityState.defaultModalityState(), file);
      });
    }
  }

  @NotNull
  public VirtualFile @NotNull [] getFiles(@NotNull String name, @NotNull String version) {
    // Callers must first resolve "latest" through getActualVersion.
    if (VERSION_LATEST.equals(version)) throw new AssertionError("Should be concrete version");
    VirtualFile artifactFolder = getArtifactFolder(name, version);
    // Returns what is on disk without checking it against the list; a missing folder gives an
    // empty array.
    return artifactFolder == null ? VirtualFile.EMPTY_ARRAY : artifactFolder.getChildren();
  }

  /**
   * The single instance is created during static initialisation, which starts the constructor's
   * background load.
   */
  public static DatabaseArtifactManager getInstance() {
    return INSTANCE;
  }

  public interface ArtifactListener extends EventListener {
    void artifactChanged(String id, String version);
  }
}
