/*
 * Tracks database source files whose content differs from a base version, keeping one change list
 * per data source in an application-level tracker and in one tracker per project. The App tracker
 * listens for file system events and document edits, collects the affected files as dirty, and
 * after a one-second pause groups them by project on a pooled thread. It then calls updateFiles on
 * the matching tracker, which rebuilds each data source's change list, refreshes file statuses and
 * notifies listeners. MyDataSourceListener adds and removes change lists as data sources come and
 * go. Create and move events also schedule a delayed reindex of the affected projects.
 */
package com.intellij.database.dataSource.srcStorage;

import com.intellij.database.dataSource.DataSourceListener;
import com.intellij.database.dataSource.DataSourceStorage;
import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.ModalityState;
import com.intellij.openapi.components.ServiceManager;
import com.intellij.openapi.editor.EditorFactory;
import com.intellij.openapi.editor.event.DocumentEvent;
import com.intellij.openapi.editor.event.DocumentListener;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.project.DumbService;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.openapi.project.ProjectManagerListener;
import com.intellij.openapi.util.ModificationTrackerListener;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.vcs.FilePath;
import com.intellij.openapi.vcs.FileStatusManager;
import com.intellij.openapi.vcs.actions.VcsContextFactory;
import com.intellij.openapi.vcs.changes.Change;
import com.intellij.openapi.vcs.changes.ChangeList;
import com.intellij.openapi.vcs.changes.CurrentContentRevision;
import com.intellij.openapi.vcs.changes.TextRevisionNumber;
import com.intellij.openapi.vcs.history.VcsRevisionNumber;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileManager;
import com.intellij.openapi.vfs.VirtualFileVisitor;
import com.intellij.openapi.vfs.newvfs.BulkFileListener;
import com.intellij.openapi.vfs.newvfs.events.VFileCreateEvent;
import com.intellij.openapi.vfs.newvfs.events.VFileEvent;
import com.intellij.openapi.vfs.newvfs.events.VFileMoveEvent;
import com.intellij.util.Alarm;
import com.intellij.util.EventDispatcher;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.JBIterable;
import com.intellij.util.containers.MultiMap;
import com.intellij.util.indexing.UnindexedFilesUpdater;
import com.intellij.util.messages.MessageBusConnection;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class DbSrcChangesTracker {
  /**
   * LOCAL tags the after revision (the edited file) and REMOTE tags the before revision (the base
   * file) of each Change built in updateChanges.
   */
  public static final VcsRevisionNumber LOCAL = VcsRevisionNumber.NULL;
  public static final VcsRevisionNumber REMOTE = new TextRevisionNumber("Remote");
  /**
   * Fired with this tracker as the argument at the end of every updateFiles call, including calls
   * with no files.
   */
  private final EventDispatcher<ModificationTrackerListener<DbSrcChangesTracker>> myDispatcher = EventDispatcher.create(ModificationTrackerListener.class);

  protected final Project myProject;

  /**
   * Keyed by data source unique id and filled by MyDataSourceListener; every access synchronizes
   * on the map itself.
   */
  protected final Map<String, DbSrcChangeList> myChangeLists = ContainerUtil.newHashMap();

  /**
   * A null project gives the application-level tracker; any other project gives that project's
   * Proj service.
   */
  @NotNull
  public static DbSrcChangesTracker getInstance(@Nullable Project project) {
    return project == null ? ServiceManager.getService(DbSrcChangesTracker.App.class)
                           : ServiceManager.getService(project, Proj.class);
  }

  public DbSrcChangesTracker(@Nullable Project project) {
    myProject = project;
  }

  public boolean isDisposed() {
    return myProject != null ? myProject.isDisposed() : ApplicationManager.getApplication().isDisposed();
  }

  public void addListener(@NotNull ModificationTrackerListener<DbSrcChangesTracker> listener, @NotNull Disposable parent) {
    myDispatcher.addListener(listener, parent);
  }

  /**
   * The queued runnable is tied to the project's or application's disposed condition, so it is
   * dropped once that owner is disposed.
   */
  protected void invokeLater(@NotNull Runnable r) {
    Application app = ApplicationManager.getApplication();
    app.invokeLater(r, myProject == null ? app.getDisposed() : myProject.getDisposed());
  }

  /**
   * The own lists are copied under the lock, and the lock is released before the application
   * tracker is queried, so no two locks are held at once. Project trackers also return the
   * application lists, which hold the global data sources; the application tracker returns only
   * its own.
   */
  @NotNull
  public List<DbSrcChangeList> getChangeLists() {
    List<DbSrcChangeList> result;
    synchronized (myChangeLists) {
      result = ContainerUtil.newArrayList(myChangeLists.values());
    }
    if (myProject != null) {
      result.addAll(getInstance(null).getChangeLists());
    }
    return result;
  }

  @Nullable
  public DbSrcChangeList getChangeList(@NotNull String dataSource) {
    synchronized (myChangeLists) {
      return myChangeLists.get(dataSource);
    }
  }

  /**
   * Only a non-original file of the database source file system can have a change; processPath
   * resolves its project and data source id, and the change is found by matching the file against
   * each change's after revision.
   */
  @Nullable
  public static Change getChange(@NotNull VirtualFile file) {
    if (!DbSrcUtils.isDbSrcFile(file)) return null;
    DbSrcChangeList changes = DbSrcFileSystem.processPath(file, new DbSrcFileSystem.ItemProcessor<DbSrcChangeList>() {
      @Override
      public DbSrcChangeList processFile(@Nullable Project project,
                                         @NotNull String dataSourceId,
                                         @NotNull DbSrcPath path,
                                         boolean original) {
        return original ? null : getInstance(project).getChangeList(dataSourceId);
      }
    });
    if (changes == null) return null;
    for (Change change : changes.getChanges()) {
      DbContentRevision after = ObjectUtils.tryCast(change.getAfterRevision(), DbContentRevision.class);
      if (after != null && file.equals(after.getVirtualFile())) return change;
    }
    return null;
  }

  /**
   * The change lists are copied under the lock so that the slow list updates run without holding
   * it. Files with no data source, or whose data source has no list here, are skipped. Statuses
   * are refreshed and listeners notified even when the collection is empty.
   */
  public void updateFiles(@NotNull Collection<VirtualFile> files) {
    if (!files.isEmpty()) {
      Map<String, DbSrcChangeList> changeLists = ContainerUtil.newHashMap();
      MultiMap<String, VirtualFile> byDataSource = MultiMap.create();
      synchronized (myChangeLists) {
        myChangeLists.forEach(changeLists::put);
      }
      for (VirtualFile file : files) {
        String ds = DbSrcUtils.getDataSource(file);
        if (ds != null) byDataSource.putValue(ds, file);
      }
      for (Map.Entry<String, Collection<VirtualFile>> entry : byDataSource.entrySet()) {
        DbSrcChangeList list = changeLists.get(entry.getKey());
        if (list == null) continue;
        list.updateChanges(entry.getValue());
      }
    }
    if (myProject != null) {
      FileStatusManager.getInstance(myProject).fileStatusesChanged();
    }
    myDispatcher.getMulticaster().modificationCountChanged(this);
  }

  /**
   * Runs on the event dispatch thread, and the optional extra runnable runs only after the reindex
   * requests have been queued.
   */
  public static void updateIndexLater(@NotNull Set<Project> projects, @Nullable Runnable extra) {
    Application app = ApplicationManager.getApplication();
    app.invokeLater(() -> {
      updateIndex(projects);
      if (extra != null) extra.run();
    }, app.getDisposed());
  }

  public static void updateIndex(@NotNull Set<Project> projects) {
    // a null entry stands for all open projects
    Iterable<Project> toProcess = projects.contains(null) ? Arrays.asList(ProjectManager.getInstance().getOpenProjects()) :
                                  JBIterable.from(projects).filter(openProject -> !openProject.isDisposed());
    // Each project's request is debounced by its own Proj alarm, so repeated calls within five
    // seconds queue one reindex.
    toProcess.forEach(p -> ServiceManager.getService(p, Proj.class).updateIndex());
  }

  public static class App extends DbSrcChangesTracker {
    /**
     * Files waiting for the next batch; guarded by its own monitor and drained by update.
     */
    private final Set<VirtualFile> myDirtyFiles = ContainerUtil.newHashSet();
    private final Alarm myAlarm = new Alarm();
    /**
     * Makes adding and removing the document listener idempotent: getAndSet lets only the first
     * add and the first later remove reach the multicaster.
     */
    private final AtomicBoolean myAdded = new AtomicBoolean(false);
    /**
     * Marks a database source file dirty on every edit of its document, before the edit is saved
     * to the file.
     */
    private final DocumentListener myListener = new DocumentListener() {
      private final FileDocumentManager documentManager = FileDocumentManager.getInstance();

      @Override
      public void documentChanged(DocumentEvent event) {
        VirtualFile file = documentManager.getFile(event.getDocument());
        if (DbSrcUtils.isDbSrcFile(file)) {
          fileDirty(file);
        }
      }
    };

    public App() {
      super(null);

      MessageBusConnection connection = ApplicationManager.getApplication().getMessageBus().connect();
      connection.subscribe(VirtualFileManager.VFS_CHANGES, new BulkFileListener() {
        @Override
        public void after(@NotNull List<? extends VFileEvent> events) {
          Set<Project> projects = ContainerUtil.newHashSet();
          for (VFileEvent event : events) {
            // Events from other file systems are ignored.
            if (!(event.getFileSystem() instanceof DbSrcFileSystem)) continue;
            fileDirty(event.getFile());
            // Every database source event marks its file dirty, but only creations and moves also
            // need a reindex.
            if (!(event instanceof VFileCreateEvent || event instanceof VFileMoveEvent)) continue;
            Ref<Project> project = DbSrcUtils.getProject(event.getPath());
            if (project != null) {
              // The Ref may hold a null project; updateIndex reads a null entry as all open
              // projects.
              projects.add(project.get());
            }
          }
          if (!projects.isEmpty()) {
            updateIndexLater(projects, null);
          }
        }
      });
      connection.subscribe(ProjectManager.TOPIC, new ProjectManagerListener() {
        @Override
        public void projectOpened(Project project) {
          ensureListenerAdded();
        }

        @Override
        public void projectClosed(Project project) {
          // The default project is not counted, so the document listener is removed once no real
          // project remains open.
          if (JBIterable.of(ProjectManager.getInstance().getOpenProjects())
            .filter(openProject -> !openProject.isDefault())
            .isEmpty()) {
            ensureListenerRemoved();
          }
        }
      });
      // Covers projects that were already open before this service was created and so produced no
      // projectOpened event.
      ProjectManager projectManager = ProjectManager.getInstance();
      if (projectManager != null) {
        for (Project project : projectManager.getOpenProjects()) {
          if (!project.isDefault()) ensureListenerAdded();
        }
      }
      // Deferred to the event dispatch thread; the listener's constructor seeds change lists for
      // the data sources that already exist.
      invokeLater(() -> DataSourceStorage.getStorage().addDataSourceListener(new MyDataSourceListener(this)));
    }

    public void ensureListenerAdded() {
      if (!myAdded.getAndSet(true)) {
        EditorFactory.getInstance().getEventMulticaster().addDocumentListener(myListener);
      }
    }

    public void ensureListenerRemoved() {
      if (myAdded.getAndSet(false)) {
        EditorFactory.getInstance().getEventMulticaster().removeDocumentListener(myListener);
      }
    }

    /**
     * Each call cancels the pending request and schedules a new one 1000 ms later, so a burst of
     * edits leads to one update one second after the last event.
     */
    private void fileDirty(@Nullable VirtualFile file) {
      if (!DbSrcUtils.isDbSrcFile(file)) return;
      synchronized (myDirtyFiles) {
        myDirtyFiles.add(file);
      }
      myAlarm.cancelAllRequests();
      myAlarm.addRequest(this::update, 1000, ModalityState.defaultModalityState());
    }

    /**
     * The set is drained under the lock, so files marked dirty while this batch is processed go
     * into the next batch.
     */
    private void update() {
      List<VirtualFile> files;
      synchronized (myDirtyFiles) {
        files = ContainerUtil.newArrayList(myDirtyFiles);
        myDirtyFiles.clear();
      }
      ApplicationManager.getApplication().executeOnPooledThread(() -> {
        MultiMap<Project, VirtualFile> byProject = MultiMap.create();
        for (VirtualFile file : files) {
          Ref<Project> p = DbSrcUtils.getProject(file.getPath());
          if (p == null) continue;
          byProject.putValue(p.get(), file);
        }
        // A null key means some files belong to the application tracker. Its change lists also
        // appear in every project's view, so each open project is refreshed, even with an empty
        // collection. Example: file A with a null project and file B in project P, with P and Q
        // open: the application tracker updates A, P updates B, and Q updates nothing but still
        // refreshes its file statuses and notifies its listeners.
        if (byProject.containsKey(null)) {
          updateFiles(byProject.get(null));
          for (Project project : ProjectManager.getInstance().getOpenProjects()) {
            getInstance(project).updateFiles(byProject.get(project));
          }
        }
        else {
          // With no application-level files, only trackers of projects that have files are
          // updated.
          for (Map.Entry<Project, Collection<VirtualFile>> entry : byProject.entrySet()) {
            getInstance(entry.getKey()).updateFiles(entry.getValue());
          }
        }
      });
    }
  }

  public static class Proj extends DbSrcChangesTracker {
    private final Alarm myAlarm;

    /**
     * The App argument is not used here; requiring it makes the application tracker get created
     * before any project tracker.
     */
    public Proj(@NotNull Project project, @NotNull App ignored) {
      super(project);
      // Bound to the project, so pending requests go away with it.
      myAlarm = new Alarm(project);
      // The project is passed as the listener's parent disposable, so the listener is removed when
      // the project closes.
      invokeLater(() -> DataSourceStorage.getProjectStorage(project).addDataSourceListener(new MyDataSourceListener(this), project));
    }

    /**
     * Debounced: each call restarts a five-second wait, after which a task that indexes unindexed
     * files is queued through DumbService outside modal dialogs.
     */
    private void updateIndex() {
      myAlarm.cancelAllRequests();
      myAlarm.addRequest(() -> DumbService.getInstance(myProject).queueTask(new UnindexedFilesUpdater(myProject)), 5000,
                         ModalityState.NON_MODAL);
    }
  }

  private static class MyDataSourceListener implements DataSourceListener {

    /**
     * The tracker whose change list map this listener keeps in step with its data source storage.
     */
    private final DbSrcChangesTracker myTracker;

    /**
     * Seeding from the current data sources gives a change list to every source that existed
     * before the listener was registered.
     */
    public MyDataSourceListener(@NotNull DbSrcChangesTracker tracker) {
      myTracker = tracker;
      for (LocalDataSource dataSource : getDataSources()) {
        dataSourceAdded(dataSource);
      }
    }

    @Override
    public void dataSourceAdded(@NotNull LocalDataSource dataSource) {
      // Project trackers skip global data sources, which the application tracker holds and which
      // getChangeLists merges into each project's view.
      if (!isGlobalAccepted() && dataSource.isGlobal()) return;
      if (myTracker.isDisposed()) return;
      synchronized (myTracker.myChangeLists) {
        String id = dataSource.getUniqueId();
        // A repeated add keeps the existing list and the changes it has gathered.
        if (!myTracker.myChangeLists.containsKey(id)) {
          myTracker.myChangeLists.put(id, new DbSrcChangeList(myTracker.myProject, id));
        }
      }
    }

    private boolean isGlobalAccepted() {
      return myTracker.myProject == null;
    }

    /**
     * Nothing to do here; the list name is refreshed on each updateChanges call.
     */
    @Override
    public void dataSourceChanged(@Nullable LocalDataSource dataSource) {
    }

    @Override
    public void dataSourceRemoved(@NotNull LocalDataSource dataSource) {
      if (!isGlobalAccepted() && dataSource.isGlobal()) return;
      if (myTracker.isDisposed()) return;
      synchronized (myTracker.myChangeLists) {
        String id = dataSource.getUniqueId();
        // The list and its changes are discarded; a later add starts with an empty list.
        myTracker.myChangeLists.remove(id);
      }
    }

    @NotNull
    private List<? extends LocalDataSource> getDataSources() {
      if (myTracker.myProject != null) {
        return DataSourceStorage.getProjectStorage(myTracker.myProject).getDataSources();
      }
      return DataSourceStorage.getStorage().getDataSources();
    }
  }

  /**
   * A current-content revision that also keeps the backing virtual file, used by getChange for
   * lookup, and a LOCAL or REMOTE revision number.
   */
  public static final class DbContentRevision extends CurrentContentRevision {

    private final VirtualFile myContent;
    private final VcsRevisionNumber myRevision;

    public DbContentRevision(@NotNull VirtualFile content, @NotNull FilePath file, @NotNull VcsRevisionNumber revision) {
      super(file);
      myContent = content;
      myFile = file;
      myRevision = revision;
    }

    @Nullable
    public VirtualFile getVirtualFile() {
      return myContent;
    }

    @NotNull
    public VcsRevisionNumber getRevisionNumber() {
      return myRevision;
    }

  }

  public static class DbSrcChangeList implements ChangeList {

    private final String myDataSourceId;
    private final Project myProject;

    /**
     * Replaced as a whole by updateChanges and never modified in place; volatile so readers see
     * either the old map or the complete new one.
     */
    private volatile Map<VirtualFile, Change> myChanges = Collections.emptyMap();
    private String myName;

    public DbSrcChangeList(@Nullable Project project, @NotNull String dataSourceId) {
      myProject = project;
      myDataSourceId = dataSourceId;
      updateName();
    }

    @Override
    public Collection<Change> getChanges() {
      return myChanges == null ? Collections.emptyList() : myChanges.values();
    }

    @NotNull
    @Override
    public String getName() {
      return myName;
    }

    @Override
    public String getComment() {
      return null;
    }

    private void updateName() {
      LocalDataSource source = getDataSource();
      // Shows "invalid" when the data source id no longer resolves.
      myName = source == null ? "invalid" : source.getName();
    }

    @Nullable
    public LocalDataSource getDataSource() {
      return DbSrcUtils.findDataSource(myProject, myDataSourceId);
    }

    /**
     * Rebuilds the map rather than editing it. Old entries are kept only while their file still
     * has a status, so files that lost their status drop out. Each given file is then walked
     * recursively: directories are descended, and each leaf file with a status gets a Change. Its
     * before revision is the base file found by URL, tagged REMOTE, or null when there is no base;
     * its after revision is the file itself, tagged LOCAL.
     */
    public void updateChanges(@NotNull Iterable<VirtualFile> files) {
      DbSrcFileStatus fileStatus = DbSrcFileStatus.getInstance();
      VcsContextFactory contextFactory = VcsContextFactory.SERVICE.getInstance();
      Map<VirtualFile, Change> old = myChanges;
      ContainerUtil.ImmutableMapBuilder<VirtualFile, Change> newChanges = ContainerUtil.immutableMapBuilder();
      // keep previously known changes that still have a status
      for (Map.Entry<VirtualFile, Change> entry : old.entrySet()) {
        if (fileStatus.getStatus(entry.getKey()).getStatus() != null) newChanges.put(entry.getKey(), entry.getValue());
      }
      for (VirtualFile file : files) {
        VfsUtilCore.visitChildrenRecursively(file, new VirtualFileVisitor() {
          @Override
          public boolean visitFile(@NotNull VirtualFile file) {
            if (file.isDirectory()) return true;
            DbSrcFileStatus.StatusEntry status = fileStatus.getStatus(file);
            if (status.getStatus() != null) {
              String baseUrl = status.getBaseFileUrl();
              VirtualFile baseFile = baseUrl == null ? null : VirtualFileManager.getInstance().findFileByUrl(baseUrl);
              FilePath path = contextFactory.createFilePath(file.getPath(), false);
              newChanges.put(file, new Change(
                baseFile == null ? null : new DbContentRevision(baseFile, path, REMOTE),
                new DbContentRevision(file, path, LOCAL), status.getStatus()));
            }
            return true;
          }
        });
      }
      updateName();
      // Published only after the map is built, so getChanges never sees a partial result.
      myChanges = newChanges.build();
    }
  }
}
