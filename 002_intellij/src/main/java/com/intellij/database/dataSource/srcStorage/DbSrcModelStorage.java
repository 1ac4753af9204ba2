/*
 * Stores and loads the source text of database model elements through a per-data-source
 * DbSrcStorage, as a ModelTextStorage. Writes go through one modification session opened by
 * startWriteSession and ended by closing the returned GuardedRef; save, queueDelete and
 * writeSession hand work to it. load first uses the session's temporary text, then the virtual
 * file system or the backing storage. Text whose metadata comes from another introspection
 * version, read with no session open, triggers a delayed suggestion to re-introspect the data
 * source.
 */
package com.intellij.database.dataSource.srcStorage;

import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.database.dataSource.srcStorage.backend.DbSrcStorage;
import com.intellij.database.dataSource.srcStorage.backend.DbSrcStorageManager;
import com.intellij.database.introspection.DBIntrospectorFactory;
import com.intellij.database.model.ModelTextStorage;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicModel;
import com.intellij.database.model.basic.BasicSourceAware;
import com.intellij.database.model.impl.BlackHoleTextStorage;
import com.intellij.database.model.impl.ModelFactory;
import com.intellij.database.scripting.CompositeText;
import com.intellij.database.scripting.SimpleCompositeText;
import com.intellij.database.util.GuardedRef;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.TransactionId;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.Alarm;
import com.intellij.util.AlarmFactory;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Collections;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.dekaf.Rdbms;
import org.jetbrains.dekaf.jdbc.UnknownDatabase;

public class DbSrcModelStorage implements ModelTextStorage {
  private static final Logger LOG = Logger.getInstance(DbSrcModelStorage.class);

  private final DbSrcStorage myStorage;
  @Nullable private final Project myProject;
  /**
   * The current write session, or null when none is open; volatile because it is read and cleared
   * without locking.
   */
  private volatile DbSrcModificationSession myModSession;

  /**
   * Runs on the Swing thread and is tied to the project, or to the application when the data
   * source is global.
   */
  private final Alarm myInvalidUsageReporter;

  private DbSrcModelStorage(@Nullable Project project, @NotNull String dataSourceId) {
    myStorage = DbSrcStorageManager.getInstance(project).getStorage(dataSourceId, true);
    myProject = project;
    myInvalidUsageReporter = AlarmFactory.getInstance().create(Alarm.ThreadToUse.SWING_THREAD, project == null ? ApplicationManager.getApplication() : project);
  }

  @NotNull
  @SuppressWarnings("Convert2Lambda")
  public GuardedRef startWriteSession(@NotNull final BasicModel model, @Nullable TransactionId transactionId) {
    // Only warns: the new session still replaces the previous one in myModSession.
    if (myModSession != null) {
      LOG.warn("Parallel modification is forbidden");
    }
    final DbSrcModificationSession session = myModSession = new DbSrcModificationSession(myProject, myStorage, transactionId);
    return new GuardedRef<DbSrcModificationSession>(session) {
      @Override
      protected void close(@NotNull DbSrcModificationSession ref) {
        try {
          // Pending writes finish before the session is released.
          session.waitForWriteFinished();
        }
        finally {
          // Clears the field only if no later session has replaced this one, so closing an older
          // session cannot drop a newer one.
          if (session == myModSession) {
            myModSession = null;
          }
        }
      }
    };
  }

  @Nullable
  private DbSrcModificationSession getModSession() {
    // Callers still check for null, so with no session a save or delete is skipped.
    LOG.assertTrue(myModSession != null, "Session not started");
    return myModSession;
  }

  @Override
  public void save(@NotNull BasicSourceAware element, @Nullable CompositeText text) {
    DbSrcModificationSession session = getModSession();
    if (session != null) {
      session.save(element, text);
    }
  }

  @Override
  public void queueDelete(@NotNull BasicElement element) {
    DbSrcModificationSession session = getModSession();
    if (session != null) {
      session.queueDelete(element);
    }
  }

  @Override
  public void processDeleteQueue() {
    // Reads the field directly, skipping the assertion, so calling this with no session quietly
    // does nothing.
    DbSrcModificationSession session = myModSession;
    if (session == null) return;
    session.beginWrite();
    session.endWrite();
  }

  @Override
  public void writeSession(@NotNull Runnable runnable) {
    DbSrcModificationSession session = getModSession();
    if (session != null) {
      // endWrite runs in finally, so the session is closed even if the runnable throws.
      session.beginWrite();
      try {
        runnable.run();
      }
      finally {
        session.endWrite();
      }
    }
    else {
      runnable.run();
    }
  }

  @Override
  @Nullable
  public CompositeText load(@NotNull BasicSourceAware element) {
    DbSrcModificationSession session = myModSession;
    // Unsaved text held by the session takes priority over anything stored.
    CompositeText src = session == null ? null : session.getTmpSource(element);
    if (src != null) return src;

    DbSrcPath srcPath = DbSrcPath.of(element);
    // With a session open, forceLoad skips the virtual file lookup and reads the storage stream.
    String text = getOriginalContent(srcPath, session != null);
    if (text == null) return null;

    DbSrcStorageDsMetadata.MetaData md = myStorage.getMetaData(srcPath);
    final BasicModel model = element.getModel();
    Rdbms rdbms = model == null ? UnknownDatabase.RDBMS : model.getRdbms();
    // No metadata counts as up to date; a model-less element is checked against
    // UnknownDatabase.RDBMS.
    boolean outdated = md != null && md.introContentVersion != DBIntrospectorFactory.getCurrentSrcIntrospectionVersion(rdbms, element.getKind());
    if (outdated && session == null) {
      queueInvalidSourceUsageReport(element);
    }
    // For example, metadata whose kinds array is empty gives plain ORIGINAL_TEXT, while non-empty
    // kinds give PersistentMarkup built from the stored offsets and kinds.
    boolean noRanges = md == null || md.kinds == null || md.kinds.length == 0;
    return noRanges ? new SimpleCompositeText(text, CompositeText.Kind.ORIGINAL_TEXT) : new PersistentMarkup(text, md.offsets, md.kinds);
  }

  private String getOriginalContent(DbSrcPath srcPath, boolean forceLoad) {
    if (!forceLoad) {
      DbSrcFileSystem fs = DbSrcFileSystem.getInstance();
      VirtualFile file = fs.findFileByPath(DbSrcFileSystem.getPath(myProject, myStorage.getDataSourceId(), srcPath, DbSrcFileSystem.ItemType.SRC));
      file = file == null ? null : fs.getBaseFile(file, false);
      if (file != null) {
        return DbSrcFileStatus.getContent(file, false);
      }
    }

    try (InputStream is = myStorage.getContentInputStream(srcPath, true)) {
      // Decoded as UTF-8; a null stream means no stored content and yields null.
      return is == null ? null : new String(FileUtil.adaptiveLoadText(new InputStreamReader(is, "UTF-8")));
    }
    catch (IOException e) {
      // Read failures are logged and reported to the caller as missing content.
      LOG.warn(e);
      return null;
    }
  }

  @Override
  public boolean hasExistingSources(@NotNull BasicElement element) {
    DbSrcPath srcPath = DbSrcPath.of(element);
    // An element counts as existing if it has stored children or its own source attributes.
    if (myStorage.hasChildren(srcPath)) return true;
    return myStorage.getSrcAttributes(srcPath, true) != null;
  }

  @Override
  public Long getVersion(@NotNull BasicElement element) {
    DbSrcPath srcPath = DbSrcPath.of(element);
    DbSrcStorageDsMetadata.MetaData data = myStorage.getMetaData(srcPath);
    return data == null ? null : data.srcVersion;
  }

  @Override
  public void setVersion(@NotNull BasicElement element, Long version) {
    DbSrcPath srcPath = DbSrcPath.of(element);
    DbSrcStorageDsMetadata.MetaData data = myStorage.getMetaData(srcPath);
    try {
      // The new version is merged into whatever metadata exists, which may be null; write failures
      // are only logged.
      myStorage.putMetaData(srcPath, DbSrcStorageDsMetadata.MetaData.modSrcVersion(data, version));
    }
    catch (IOException e) {
      LOG.warn(e);
    }
  }

  @NotNull
  public static ModelFactory createFactory(@Nullable Project project, @NotNull LocalDataSource dataSource) {
    // Global data sources get a null project so their storage is application-wide.
    return createFactory(dataSource.isGlobal() ? null : project, dataSource.getUniqueId());
  }

  public static final ModelFactory DUMB_FACTORY = new ModelFactory(BlackHoleTextStorage.INSTANCE);

  @NotNull
  public static ModelFactory createFactory(@Nullable Project project, @Nullable String dataSourceId) {
    // Without a data source id, the shared factory backed by BlackHoleTextStorage is returned.
    if (dataSourceId == null) {
      return DUMB_FACTORY;
    }
    return new ModelFactory(new DbSrcModelStorage(project, dataSourceId));
  }

  /**
   * Delay in milliseconds before the outdated-source report runs.
   */
  private static final int MESSAGE_DELAY = 500;

  private void queueInvalidSourceUsageReport(@NotNull BasicSourceAware object) {
    if (!DbSrcValidator.isEnabled()) return;
    // Cancelling before adding debounces reports: twenty outdated loads within 500 ms produce one
    // report, 500 ms after the last.
    myInvalidUsageReporter.cancelAllRequests();
    myInvalidUsageReporter.addRequest(this::reportInvalidSourceUsage, MESSAGE_DELAY);
  }

  private void reportInvalidSourceUsage() {
    final LocalDataSource dataSource = DbSrcUtils.findDataSource(myProject, myStorage.getDataSourceId());
    // The data source may have been removed before the delayed report runs.
    if (dataSource == null) {
      return;
    }
    // Global data sources have no project, so the default project is used for the suggestion.
    Project project = myProject == null ? ProjectManager.getInstance().getDefaultProject() : myProject;
    DbSrcValidator.suggestIntrospecting(project, Collections.singletonList(dataSource));
  }
}
