/*
 * Stores generated and formatted SQL source for database objects in a DbSrcStorage, using one
 * static background writer thread shared by every session. Callers bracket work with beginWrite
 * and endWrite. save and queueDelete hand storage operations to the writer queue, which runs them
 * in submission order; enqueuing throws on the event dispatch thread. Deletes requested before the
 * first save wait in a list and are pruned to top-most paths once the session starts. Editor and
 * file work goes from the writer back to the dispatch thread through TransactionGuard and is
 * waited for, and touched schemas are passed to DbSrcValidator.
 */
package com.intellij.database.dataSource.srcStorage;

import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.database.dataSource.srcStorage.backend.DbSrcStorage;
import com.intellij.database.introspection.DBIntrospectorFactory;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicModel;
import com.intellij.database.model.basic.BasicSchemaObject;
import com.intellij.database.model.basic.BasicSourceAware;
import com.intellij.database.scripting.CompositeText;
import com.intellij.database.scripting.ScriptingFactory;
import com.intellij.database.scripting.ScriptingService;
import com.intellij.database.scripting.ScriptingTask;
import com.intellij.database.util.DbSqlUtil;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.TransactionGuard;
import com.intellij.openapi.application.TransactionId;
import com.intellij.openapi.components.ServiceManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.RangeMarker;
import com.intellij.openapi.editor.impl.DocumentImpl;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.CharsetToolkit;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.sql.dialects.SqlLanguageDialect;
import com.intellij.sql.psi.SqlPsiFacade;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.dekaf.Rdbms;

final class DbSrcModificationSession {
  private static final Logger LOG = Logger.getInstance(DbSrcModificationSession.class);

  /**
   * Static, so every session feeds the same single-threaded queue; its worker stops after 10 idle
   * seconds once no session holds a reference.
   */
  private static final CountedThreadExecutor ourStorageWriter = new CountedThreadExecutor(10);
  @Nullable
  private final Project myProject;
  /**
   * Paths passed to queueDelete before the session started; flushed by flushDeleteQueue on the
   * first save or at the final endWrite.
   */
  private final List<DbSrcPath> myRemoveQueue = ContainerUtil.newArrayList();
  /**
   * Schemas already handed to DbSrcValidator; never cleared, so each schema is invalidated at most
   * once for the life of this object.
   */
  private final Set<DbSrcPath> myInvalidatedSchemas = ContainerUtil.newLinkedHashSet();
  private final Rdbms myRdbms;
  /**
   * Nesting depth of beginWrite/endWrite pairs; the session closes when it returns to zero.
   */
  private int myBalanceCheck = 0;
  /**
   * Set only while generate runs, so getTmpSource can return the raw text of the object being
   * scripted.
   */
  private volatile Pair<BasicSourceAware, CompositeText> myCurrentSource = null;
  private final DbSrcStorage myStorage;
  private final TransactionId myTransactionId;
  private volatile SqlLanguageDialect myDialect;
  private final ScriptingFactory myScriptingFactory;
  /**
   * True while this session holds a reference on ourStorageWriter, between initSessions and the
   * final endWrite.
   */
  private volatile boolean mySession;

  public DbSrcModificationSession(@Nullable Project project,
                                  @NotNull DbSrcStorage storage,
                                  @Nullable TransactionId transactionId) {
    myProject = project;
    myStorage = storage;
    myTransactionId = transactionId;
    myRdbms = DbSrcUtils.getRdbms(project, myStorage.getDataSourceId());
    myScriptingFactory = ServiceManager.getService(ScriptingFactory.class);
  }

  public synchronized void save(@NotNull BasicSourceAware object, @Nullable CompositeText text) {
    // Only logs; the save still proceeds outside a beginWrite bracket.
    if (myBalanceCheck <= 0) LOG.error("ModelTextStorage.beginWrite should be called");
    if (!mySession) initSessions();
    // Runs before the new save is enqueued, so deletes queued earlier reach the writer ahead of
    // it.
    flushDeleteQueue();

    final DbSrcPath srcPath = DbSrcPath.of(object);
    // A null text stores empty content with EMPTY metadata instead of dropping the object.
    if (text == null) {
      ourStorageWriter.execute(() -> processDelete(srcPath));
    }
    else {
      // Generation runs on the caller's thread; the versions are read now and passed to the writer
      // with the result.
      CompositeText generated = generate(object, text);
      final int genVersion = myScriptingFactory.getCurrentScriptingVersion(myRdbms, object.getKind());
      final int introVersion = DBIntrospectorFactory.getCurrentSrcIntrospectionVersion(myRdbms, object.getKind());
      ourStorageWriter.execute(() -> processSave(srcPath, generated, introVersion, genVersion));
    }
  }

  public synchronized void queueDelete(@NotNull BasicElement object) {
    final DbSrcPath srcPath = DbSrcPath.of(object);
    // Without an open session the delete is only remembered, so no writer reference is taken for
    // deletes alone until endWrite.
    if (!mySession) {
      myRemoveQueue.add(srcPath);
    }
    else {
      ourStorageWriter.execute(() -> processDrop(srcPath));
    }
  }

  @NotNull
  private CompositeText generate(@NotNull BasicSourceAware object, @NotNull CompositeText text) {
    // Published before scripting so getTmpSource can serve this text for the object while the
    // script is built.
    myCurrentSource = Pair.create(object, text);
    try {
      final BasicModel model = object.getModel();
      final BasicSchemaObject so = ObjectUtils.tryCast(object, BasicSchemaObject.class);
      // Objects that are not schema objects, or have no model, keep their text unchanged.
      if (model == null || so == null) return text;

      ScriptingService service = myScriptingFactory.createScriptingService(model, null);
      service.makeScript(ScriptingTask.CREATE_COMPLETE, Collections.singleton(so), false);
      return service.getScript();
    }
    catch (Throwable e) {
      LOG.warn("Code generation failed", e);
    }
    finally {
      myCurrentSource = null;
    }
    return text;
  }

  private void initSessions() {
    if (mySession) throw new AssertionError("Session already initialized");
    mySession = true;
    // Keeps the shared writer alive until the matching release in endWrite.
    ourStorageWriter.acquire();
  }

  private void flushDeleteQueue() {
    if (!mySession) throw new AssertionError("Session should be initialized");
    if (myRemoveQueue.isEmpty()) return;

    // shortest paths first, so paths below an already queued parent are skipped
    myRemoveQueue.sort((left, right) -> Comparing.compare(left.size(), right.size()));
    Set<DbSrcPath> processed = ContainerUtil.newLinkedHashSet();
    List<DbSrcPath> toRemove = ContainerUtil.newArrayList();
    // Example: sizes 1, 2, 3, 3 give queue [a, x/y, a/b/c, a/b/c]; a and x/y are kept, the first
    // a/b/c is skipped because its ancestor a is processed, and the duplicate fails processed.add,
    // leaving [a, x/y].
    for (DbSrcPath cur : myRemoveQueue) {
      if (!processed.add(cur)) continue;

      boolean skip = false;
      for (DbSrcPath p = cur.getParent(); p != null; p = p.getParent()) {
        skip = processed.contains(p);
        if (skip) break;
      }
      if (!skip) toRemove.add(cur);
    }
    myRemoveQueue.clear();
    // All drops run in one write action; each failure is logged so the remaining paths are still
    // dropped.
    ourStorageWriter.execute(() -> runWriteAction(() -> {
      for (DbSrcPath path : toRemove) {
        try {
          processDrop(path);
        }
        catch (Throwable e) {
          LOG.warn(e);
        }
      }
    }));
  }

  public synchronized void beginWrite() {
    myBalanceCheck++;
  }

  public synchronized void endWrite() {
    myBalanceCheck--;

    // Only the outermost endWrite closes the session; inner ones just decrement.
    if (myBalanceCheck != 0) return;
    if (!mySession) {
      // A bracket that did nothing returns here without ever acquiring the writer, so there is
      // nothing to release.
      if (myRemoveQueue.isEmpty()) return;
      initSessions();
      flushDeleteQueue();
    }
    mySession = false;
    ourStorageWriter.execute(this::processCloseSessions);
    // Released after enqueuing, so the worker cannot see a zero count while this session's tasks
    // are still unqueued.
    ourStorageWriter.release();
  }

  @Nullable
  public CompositeText getTmpSource(@NotNull BasicSourceAware object) {
    final Pair<BasicSourceAware, CompositeText> src = myCurrentSource;
    // Compares by identity, so an equal but different object instance gets null.
    return (src != null && src.first == object) ? src.second : null;
  }

  @NotNull
  private Project getAnyProject() {
    // Falls back to the first open project, then the default project, when this session has none
    // or it is disposed.
    if (myProject != null && !myProject.isDisposed()) return myProject;

    Project[] projects = ProjectManager.getInstance().getOpenProjects();
    return projects.length != 0 ? projects[0] : ProjectManager.getInstance().getDefaultProject();
  }

  @NotNull
  private SqlLanguageDialect getSqlDialect() {
    // Resolved lazily on first use and cached for the session.
    if (myDialect == null) {
      final Project project = getAnyProject();
      final LocalDataSource dataSource = DbSrcUtils.findDataSource(project, myStorage.getDataSourceId());
      myDialect = DbSqlUtil.getSqlDialect(dataSource);
    }
    return myDialect;
  }

  private void processDelete(@NotNull final DbSrcPath srcPath) {
    try {
      myStorage.putOriginalContent(srcPath, null, DbSrcStorageDsMetadata.MetaData.EMPTY);
    }
    catch (Exception e) {
      LOG.warn(e);
    }
    invalidateSchema(srcPath);
  }

  private void processDrop(@NotNull final DbSrcPath srcPath) {
    try {
      myStorage.dropObject(srcPath, true);
    }
    catch (Exception e) {
      LOG.warn(e);
    }
    invalidateSchema(srcPath);
  }

  @NotNull
  private PersistentMarkup format(@NotNull final DbSrcPath srcPath, @NotNull final CompositeText text) {
    try {
      Project project = getAnyProject();

      // A fragment that is reformattable gets a plain range marker; any other kind gets a guarded
      // block so formatting is meant to leave it intact.
      final Document document = new DocumentImpl("", true);
      final List<Pair<RangeMarker, CompositeText.Kind>> ranges = ContainerUtil.newArrayList();
      for (CompositeText.Fragment fragment : text.getFragments()) {
        int start = document.getTextLength();
        document.insertString(start, StringUtil.convertLineSeparators(fragment.getText().toString()));
        int end = document.getTextLength();
        CompositeText.Kind kind = fragment.getKind();
        RangeMarker marker = kind.getReformattable()
                             ? document.createRangeMarker(start, end)
                             : document.createGuardedBlock(start, end);
        ranges.add(Pair.create(marker, kind));
      }

      SqlPsiFacade.getInstance(project).format(project, getSqlDialect(), document);

      final PersistentMarkup.Builder builder = new PersistentMarkup.Builder();
      for (Pair<RangeMarker, CompositeText.Kind> range : ranges) {
        // A marker invalidated by formatting loses that fragment's markup entry but the formatted
        // text is still kept.
        if (!range.first.isValid()) {
          LOG.warn("Range marker died during formatting");
          continue;
        }
        builder.add(range.second, range.first.getStartOffset(), range.first.getEndOffset());
      }
      return builder.build(document.getText());
    }
    catch (Throwable e) {
      LOG.warn("Formatting for " + srcPath + " failed, passing unformatted", e);
    }

    // Fallback: the unformatted text with each fragment's own begin and end offsets.
    final PersistentMarkup.Builder builder = new PersistentMarkup.Builder();
    for (CompositeText.Fragment f : text.getFragments()) {
      builder.add(f.getKind(), f.getBegin(), f.getEnd());
    }
    return builder.build(text.getText());
  }

  private void synchronizeFs() {
    submitTransaction(() -> myStorage.flushToFs(false));
  }

  private void processSave(@NotNull final DbSrcPath srcPath,
                           @NotNull final CompositeText text,
                           final int introVersion,
                           final int genVersion) {
    final PersistentMarkup sql = format(srcPath, text);

    // Metadata is read before writing; it decides below whether the schema needs revalidation.
    DbSrcStorageDsMetadata.MetaData data = myStorage.getMetaData(srcPath);
    DbSrcStorageDsMetadata.MetaData expected = sql.getExpectedMetaData(data, introVersion, genVersion);

    // Skipped when the project is disposed; otherwise only an already cached virtual file is
    // looked up.
    VirtualFile dbFile = myProject != null && myProject.isDisposed()
                         ? null
                         : DbSrcFileSystem.getInstance()
                                          .findFileByPathIfCached(
                                            DbSrcFileSystem.getPath(myProject, myStorage.getDataSourceId(), srcPath,
                                                                    DbSrcFileSystem.ItemType.SRC));
    if (dbFile != null) {
      runWriteAction(() -> {
        FileDocumentManager manager = FileDocumentManager.getInstance();
        Document document = manager.getCachedDocument(dbFile);
        // Unsaved editor changes are saved before putOriginalContent replaces the stored content.
        if (document != null && manager.isDocumentUnsaved(document)) {
          manager.saveDocument(document);
        }
      });
    }
    try {
      myStorage.putOriginalContent(srcPath, sql.getText().toString().getBytes(CharsetToolkit.UTF8_CHARSET), expected);
    }
    catch (Exception e) {
      LOG.warn(e);
    }
    // Revalidation happens for a new object or when either the introspection or the generation
    // version changes.
    if (data == null || data.introContentVersion != expected.introContentVersion || data.genContentVersion != expected.genContentVersion) {
      invalidateSchema(srcPath);
    }
  }

  private void processCloseSessions() {
  }

  private void runWriteAction(@NotNull final Runnable runnable) {
    submitTransaction(() -> {
      Application app = ApplicationManager.getApplication();
      // Skips the action once the project, or the application when there is no project, is
      // disposed.
      if ((myProject == null ? app : myProject).isDisposed()) return;
      app.runWriteAction(runnable);
    });
  }

  private void submitTransaction(@NotNull final Runnable runnable) {
    Application app = ApplicationManager.getApplication();
    // On the dispatch thread the task runs inline; elsewhere it is submitted and the caller blocks
    // until it finishes.
    if (app.isDispatchThread()) {
      runnable.run();
    }
    else {
      final CountDownLatch latch = new CountDownLatch(1);
      TransactionGuard.getInstance().submitTransaction(Disposer.newDisposable(), myTransactionId, () -> {
        try {
          runnable.run();
        }
        finally {
          latch.countDown();
        }
      });
      try {
        latch.await();
      }
      catch (InterruptedException e) {
        // On interrupt the flag is restored and the method returns without waiting for the task.
        Thread.currentThread().interrupt();
      }
    }
  }

  public void waitForWriteFinished() {
    // Returns at once if no worker is running, as nothing is queued.
    if (!ourStorageWriter.isRunning()) return;

    final CountDownLatch latch = new CountDownLatch(1);
    // Holding a reference keeps the worker alive while the flush task is enqueued.
    ourStorageWriter.acquire();
    try {
      // Queued behind all earlier tasks, so once the latch opens every prior write has run and
      // storage is flushed to the file system.
      ourStorageWriter.execute(() -> {
        try {
          synchronizeFs();
        }
        finally {
          latch.countDown();
        }
      });
    }
    finally {
      ourStorageWriter.release();
    }
    try {
      latch.await();
    }
    catch (InterruptedException e) {
      Thread.currentThread().interrupt();
    }
  }

  public void invalidateSchema(@NotNull DbSrcPath path) {
    DbSrcPath schema = null;
    for (int i = 0; i < path.size(); i++) {
      // The first segment of kind schema marks the schema; paths without one are ignored.
      if (path.kind(i).equals("schema")) {
        schema = path.getPath(i);
        break;
      }
    }
    if (schema == null || myInvalidatedSchemas.contains(schema)) return;

    myInvalidatedSchemas.add(schema);
    DbSrcValidator.invalidate(myStorage, schema);
  }

  private static class CountedThreadExecutor implements Executor {
    private final Logger LOG = Logger.getInstance(CountedThreadExecutor.class);
    /**
     * Bounded to 100 tasks; execute blocks in put when the queue is full.
     */
    private final BlockingQueue<Runnable> myQueue = new LinkedBlockingQueue<>(100);
    private final int myTimeoutSec;
    private volatile int myRefCount = 0;
    private volatile boolean myRunning = false;

    private CountedThreadExecutor(int timeoutSec) {
      myTimeoutSec = timeoutSec;
    }

    public boolean isRunning() {
      return myRunning;
    }

    public void acquire() {
      synchronized (myQueue) {
        myRefCount++;
        // Starts a worker only when none runs; the check and start share the queue lock with the
        // worker's shutdown test.
        if (!myRunning) {
          myRunning = true;
          ApplicationManager.getApplication().executeOnPooledThread(this::processQueue);
        }
      }
    }

    public void release() {
      synchronized (myQueue) {
        assert myRefCount > 0;
        assert myRunning;
        myRefCount--;
      }
    }

    @Override
    public void execute(@NotNull Runnable command) {
      if (ApplicationManager.getApplication().isDispatchThread()) throw new AssertionError("Operation not allowed from EDT");
      assert myRefCount > 0;
      assert myRunning;
      try {
        myQueue.put(command);
      }
      catch (InterruptedException e) {
        Thread.currentThread().interrupt();
      }
    }

    private void processQueue() {
      boolean running = true;
      try {
        while (true) {
          // Waits up to myTimeoutSec for a task; a timeout triggers the shutdown check below.
          Runnable task = myQueue.poll(myTimeoutSec, TimeUnit.SECONDS);
          if (task == null) {
            synchronized (myQueue) {
              // Stops only when idle with no references; otherwise keeps polling.
              if (myQueue.isEmpty() && myRefCount == 0) {
                running = false;
                myRunning = false;
                return;
              }
            }
          }
          else {
            try {
              task.run();
            }
            catch (Throwable e) {
              // A failing task is logged and the loop continues with the next one.
              LOG.warn(e);
            }
          }
        }
      }
      catch (InterruptedException e) {
        synchronized (myQueue) {
          running = false;
          myRunning = false;
        }
        Thread.currentThread().interrupt();
      }
      finally {
        // running stays true only if something escaped the loop unexpectedly; the worker is then
        // restarted later on a pooled thread unless the application is disposed.
        if (running) {
          synchronized (myQueue) {
            final Application app = ApplicationManager.getApplication();
            if (myRunning) {
              LOG.warn("DbSrcWriter accidentally stopped, rescheduling...");
              app.invokeLater(() -> app.executeOnPooledThread(this::processQueue), app.getDisposed());
            }
          }
        }
        LOG.info("DbSrcWriter stopped");
      }
    }
  }
}
