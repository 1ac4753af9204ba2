/*
 * Provides a SQL data source whose schema model is built from a list of SQL files instead of a
 * live connection. File URLs are kept as plain strings until initFilePointers turns them into a
 * pointer container and starts a ComputedModel. dropFilePointers reverses this and copies the
 * current URLs back into the strings. Product name, version and dialect fall back to an optional
 * parent data source, which is looked up by its id. The modification count adds the base count,
 * each SQL file's stamp and an inner counter, and introspection can stop partway and later resume
 * after the last finished file.
 */
package com.intellij.sql.database;

import com.intellij.database.dataSource.AbstractDataSource;
import com.intellij.database.dialects.DatabaseDialectEx;
import com.intellij.database.model.DasModel;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.DatabaseSystem;
import com.intellij.database.model.RawConnectionConfig;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.psi.DbDataSource;
import com.intellij.database.psi.DbPsiFacade;
import com.intellij.database.util.DasUtil;
import com.intellij.database.util.DbImplUtil;
import com.intellij.database.util.DbSqlUtil;
import com.intellij.lang.LanguageUtil;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.components.PersistentStateComponent;
import com.intellij.openapi.progress.ProcessCanceledException;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Condition;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.Iconable;
import com.intellij.openapi.util.ModificationTracker;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.pointers.VirtualFilePointerContainer;
import com.intellij.openapi.vfs.pointers.VirtualFilePointerManager;
import com.intellij.psi.PsiManager;
import com.intellij.psi.SmartPsiElementPointer;
import com.intellij.sql.dialects.SqlLanguageDialect;
import com.intellij.sql.psi.SqlElement;
import com.intellij.sql.psi.SqlFile;
import com.intellij.util.ArrayUtil;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.JBIterable;
import com.intellij.util.ui.UIUtil;

import icons.DatabaseIcons;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SqlDataSourceImpl extends AbstractDataSource implements SqlDataSource, PersistentStateComponent<SqlDataSourceImpl.State>, Iconable, ModificationTracker {
  private final Project myProject;
  private String myParentID;
  /**
   * Used while there is no pointer container. setUrls and setFiles also keep it in step with the
   * container, so the list survives dropFilePointers.
   */
  private String[] myUrls = ArrayUtil.EMPTY_STRING_ARRAY;

  private Disposable myDisposable;
  private VirtualFilePointerContainer myContainer;

  /**
   * Bumped each time a partial introspection step commits, so getModificationCount changes even
   * when no file did.
   */
  private final AtomicLong myInnerVersion = new AtomicLong();

  /**
   * Null until initFilePointers and again after dropFilePointers. getModel then returns an empty
   * model, and fromModel returns null.
   */
  private ComputedModel myComputedModel = null;

  public SqlDataSourceImpl(@NotNull String name, @NotNull Project project, @Nullable DatabaseSystem parent) {
    setName(name);
    myProject = project;
    // Only the parent's id is kept. The parent is looked up through DbPsiFacade on each use, so it
    // resolves to null once that data source is gone.
    myParentID = parent == null ? null : parent.getUniqueId();
  }

  @Override
  @Nullable
  public RawConnectionConfig getConnectionConfig() {
    return null;
  }

  public void resetCaches() {
    myComputedModel.check();
  }

  @Override
  public String getDatabaseProductName() {
    DatabaseSystem parent = getParentDataSource();
    return parent != null ? parent.getDatabaseProductName() : null;
  }

  @Override
  public String getDatabaseProductVersion() {
    DatabaseSystem parent = getParentDataSource();
    return parent != null ? parent.getDatabaseProductVersion() : null;
  }

  @NotNull
  @Override
  public List<String> getUrls() {
    // Reads from the live pointer container when file pointers are active, otherwise from the
    // stored strings.
    return Arrays.asList(myContainer != null ? myContainer.getUrls() : myUrls);
  }

  @Override
  public List<VirtualFile> getFiles() {
    return Arrays.asList(myContainer != null ? myContainer.getFiles() : VirtualFile.EMPTY_ARRAY);
  }

  public void setUrls(@NotNull final List<String> urls) {
    // Bumped before the change so the computed model sees a new revision.
    incModificationCount();
    myUrls = ArrayUtil.toStringArray(urls);
    if (myContainer != null) {
      myContainer.clear();
      for (String url : urls) {
        myContainer.add(url);
      }
    }
  }

  public void setParent(DatabaseSystem parent) {
    myParentID = parent == null ? null : parent.getUniqueId();
  }

  @NotNull 
  @Override
  public JBIterable<SqlFile> getSqlFiles() {
    if (myContainer == null) return JBIterable.empty();
    final PsiManager psiManager = PsiManager.getInstance(myProject);
    // Files PSI cannot load, or that are not SQL files, are dropped, so this can yield fewer items
    // than getFiles.
    return JBIterable.of(myContainer.getFiles())
      .transform(it -> ObjectUtils.tryCast(psiManager.findFile(it), SqlFile.class))
      .filter(Condition.NOT_NULL);
  }

  @NotNull
  @Override
  public DasModel getModel() {
    return myComputedModel == null ? DasUtil.emptyModel() : myComputedModel.getModel();
  }

  @Override
  @Nullable
  public DbDataSource getParentDataSource() {
    return myParentID == null ? null : DbPsiFacade.getInstance(myProject).findDataSource(myParentID);
  }

  public String getParentID() {
    return myParentID;
  }

  public SqlDataSourceImpl copy() {
    // The copy starts with a null parent and takes the id directly, which avoids a lookup. It has
    // no file pointers or model until initFilePointers is called on it.
    SqlDataSourceImpl result = new SqlDataSourceImpl(getName(), myProject, null);
    result.myParentID = myParentID;
    result.myUrls = ArrayUtil.toStringArray(getUrls());
    return result;
  }

  public State getState() {
    State state = new State();
    state.id = getUniqueId();
    state.name = getName();
    state.parent = myParentID;
    state.urls = ArrayUtil.toStringArray(getUrls());
    state.remarks = getComment();
    return state;
  }

  public void loadState(State state) {
    setUniqueId(state.id);
    setName(state.name);
    setComment(state.remarks);
    myUrls = state.urls != null ? state.urls : ArrayUtil.EMPTY_STRING_ARRAY;
    myParentID = state.parent;
    // Leaves the source in the no-pointer state, so initFilePointers must follow before files are
    // tracked or a model is built.
    myDisposable = null;
    myContainer = null;
  }

  void dropFilePointers() {
    if (myDisposable != null) {
      // URLs are saved before disposal so getUrls returns the same list afterwards.
      myUrls = myContainer.getUrls();
      Disposer.dispose(myDisposable);
      myDisposable = null;
      myContainer = null;
      myComputedModel = null;
    }
  }

  void initFilePointers() {
    // Must not run twice without a dropFilePointers in between.
    assert myDisposable == null;
    myDisposable = Disposer.newDisposable();
    // Project disposal drops the pointers too, so the container and model do not outlive the
    // project.
    Disposer.register(myProject, () -> dropFilePointers());
    myContainer = VirtualFilePointerManager.getInstance().createContainer(myDisposable);

    for (String url : myUrls) {
      myContainer.add(url);
    }
    myComputedModel = new ComputedModel();
    // Registered under myDisposable, so disposing it in dropFilePointers also disposes the model.
    Disposer.register(myDisposable, myComputedModel);
  }

  public void setFiles(VirtualFile[] virtualFiles) {
    incModificationCount();

    if (myContainer != null) myContainer.clear();

    myUrls = new String[virtualFiles.length];
    for (int i = 0; i < virtualFiles.length; i++) {
      myUrls[i] = virtualFiles[i].getUrl();
      if (myContainer != null) myContainer.add(virtualFiles[i]);
    }
  }

  @Nullable
  public DatabaseDialectEx getDatabaseDialect() {
    // The first file whose language is a SQL dialect wins. The parent's dialect is only a
    // fallback.
    SqlLanguageDialect dialect = getSqlDialectFromFiles();
    if (dialect != null) {
      return (DatabaseDialectEx)dialect.getDatabaseDialect();
    }
    DbDataSource parent = getParentDataSource();
    return parent == null ? null : DbImplUtil.getDatabaseDialect(parent);
  }

  @Nullable
  public SqlLanguageDialect getSqlDialect() {
    SqlLanguageDialect dialect = getSqlDialectFromFiles();
    if (dialect != null) return dialect;
    DbDataSource parent = getParentDataSource();
    return parent == null ? null : DbSqlUtil.getSqlDialect(parent);
  }

  @Nullable
  private SqlLanguageDialect getSqlDialectFromFiles() {
    for (VirtualFile file : getFiles()) {
      SqlLanguageDialect dialect = ObjectUtils.tryCast(LanguageUtil.getLanguageForPsi(myProject, file), SqlLanguageDialect.class);
      if (dialect != null) return dialect;
    }
    return null;
  }

  @Override
  public Icon getIcon(int flags) {
    return DatabaseIcons.DdlDbms;
  }

  // Own modification count plus the stamps of all files up to and including latest.
  private long getPartialVersion(@NotNull Iterable<SqlFile> files, @Nullable SqlFile latest) {
    // Example: with its own count 3 and file stamps 10, 20, 30, passing the second file as latest
    // gives 3+10+20 = 33. A null latest never matches, so all files are summed, giving 63.
    long result = super.getModificationCount();
    for (SqlFile file : files) {
      result += file.getModificationStamp();
      if (file == latest) break;
    }
    return result;
  }

  @Override
  public long getModificationCount() {
    // Includes myInnerVersion so committed partial builds count as changes even though
    // getDataModificationCount ignores them.
    return getDataModificationCount() + myInnerVersion.get();
  }

  public long getDataModificationCount() {
    return getPartialVersion(getSqlFiles(), null);
  }

  /**
   * Name and unique id are not compared, only comment, parent id and the ordered URL list.
   */
  public boolean equalConfiguration(@NotNull SqlDataSourceImpl o) {
    if (!StringUtil.equals(getComment(), o.getComment())) return false;
    if (!StringUtil.equals(myParentID, o.myParentID)) return false;
    if (!getUrls().equals(o.getUrls())) return false;
    return true;
  }

  @Nullable
  @Override
  public SqlElement fromModel(@Nullable DasObject delegate) {
    return delegate == null || myComputedModel == null ? null : myComputedModel.fromModel(delegate);
  }

  public void waitComputed() {
    ComputedModel model = myComputedModel;
    if (model == null) return;
    // Polls every 50 ms. An interrupt ends the wait early and restores the thread's interrupt
    // flag.
    while (!model.isReady()) {
      try {
        Thread.sleep(50);
      }
      catch (InterruptedException e) {
        Thread.currentThread().interrupt();
        return;
      }
    }
  }

  /**
   * Rebuilds the model from the SQL files when computeRevision changes. myElements and
   * myIncomplete come from the base class and carry progress between runs.
   */
  private class ComputedModel extends SqlDataSourceUpdateQueue.ComputedModel {
    @Override
    protected long computeRevision() {
      return getDataModificationCount();
    }

    @Override
    protected void introspect(@NotNull ProgressIndicator indicator) {
      Map<BasicElement, SmartPsiElementPointer<SqlElement>> elements = myElements;
      SqlModelBuilder builder = new SqlModelBuilder(myProject, ensureProperModel(getDatabaseDialect()), elements);

      List<SqlFile> files = getSqlFiles().toList();
      // resume after the last processed file unless anything up to it has changed since
      Pair<SqlFile, Long> prev = myIncomplete;
      // Example: files A, B, C with prev = (B, v). If the partial version up to B still equals v,
      // doneIdx is 1 and work resumes at C. If anything up to B changed, or B is gone, doneIdx is
      // -1 and the build restarts at index 0.
      int doneIdx = -1;
      if (prev != null) {
        doneIdx = files.indexOf(prev.first);
        if (doneIdx != -1 && getPartialVersion(files, prev.first) != prev.second) doneIdx = -1;
      }
      int fromIdx = doneIdx + 1;
      myIncomplete = null;
      try {
        indicator.setText("Building `" + getName() + "`");
        // The whole list plus true is passed only when starting at 0. The callback's index is
        // relative to the sublist, so fromIdx is added back to get the position in files.
        builder.introspect(fromIdx == 0 ? files : files.subList(fromIdx, files.size()), fromIdx == 0, 2000, (incomplete, missing) -> {
          int index = fromIdx + incomplete;
          SqlFile done = files.get(index);
          // Stores the finished file with the version of files up to it, which the next introspect
          // compares against.
          myIncomplete = Pair.create(done, getPartialVersion(files, done));
          myElements = missing;
          myInnerVersion.incrementAndGet();

          // While files remain, caches are cleared so the partial model becomes visible. After the
          // last file the resume point is dropped.
          if (index + 1 != files.size()) changed();
          else myIncomplete = null;
        });
      }
      catch (ProcessCanceledException pce) {
        indicator.setText2("Interrupted");
        // If cancelled before any step committed, the previous resume point is kept so earlier
        // progress is not lost.
        if (myIncomplete == null) myIncomplete = prev;
        throw pce;
      }
    }

    @Override
    protected Project getProject() {
      return myProject;
    }

    @Override
    protected void changed() {
      // Runs on the UI thread and looks the source up by unique id, so nothing happens if it is no
      // longer registered.
      UIUtil.invokeLaterIfNeeded(() -> {
        DbPsiFacade facade = DbPsiFacade.getInstance(myProject);
        DbDataSource dataSource = facade.findDataSource(getUniqueId());
        if (dataSource != null) {
          facade.clearCaches(dataSource);
        }
      });
    }
  }

  /**
   * Serialized form of one data source. urls may be null after loading, which loadState replaces
   * with an empty array.
   */
  public static class State {
    public String id;
    public String name;
    public String parent;
    public String[] urls;
    public String remarks;
  }
}
