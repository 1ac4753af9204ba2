/*
 * Builds, caches and invalidates a per-project snapshot of the database PSI managers and the data
 * sources they expose. getState returns the volatile snapshot, rebuilding it from the
 * DbPsiManagerSpi extensions when it is null, and every lookup by id or by model object goes
 * through that snapshot. clearCaches must run on the event dispatch thread. It either drops the
 * whole snapshot or clears one data source, then schedules a delayed refresh that notifies
 * listeners, drops resolve caches, restarts highlighting and updates editor presentation for
 * database files. createDataSourceWrapperElement keeps one wrapper per DatabaseSystem, and each
 * rebuilt snapshot prunes those wrappers to its own data sources.
 */
package com.intellij.database.psi;

import com.intellij.codeInsight.daemon.DaemonCodeAnalyzer;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.DatabaseSystem;
import com.intellij.database.util.DasUtil;
import com.intellij.database.vfs.DatabaseElementVirtualFileImpl;
import com.intellij.database.vfs.DatabaseVirtualFileSystem;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.ModalityState;
import com.intellij.openapi.extensions.Extensions;
import com.intellij.openapi.fileEditor.ex.FileEditorManagerEx;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.ModificationTrackerListener;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiManager;
import com.intellij.util.Alarm;
import com.intellij.util.EventDispatcher;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ConcurrentFactoryMap;
import com.intellij.util.containers.ContainerUtil;

import gnu.trove.THashMap;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DbPsiFacadeImpl extends DbPsiFacade {
  private final Project myProject;
  private final EventDispatcher<ModificationTrackerListener> myDispatcher = EventDispatcher.create(ModificationTrackerListener.class);
  /**
   * Guarded by synchronizing on the map itself, both when wrappers are created and when they are
   * pruned in getState.
   */
  private final Map<DatabaseSystem, DbDataSource> myDataSourceMap = ContainerUtil.createWeakMap();
  /**
   * Null means the snapshot must be rebuilt on the next getState call; the field is volatile so
   * other threads see a rebuilt or cleared snapshot.
   */
  private volatile State myState;
  private final Alarm myAlarm;

  public DbPsiFacadeImpl(@NotNull Project project) {
    myProject = project;
    myAlarm = new Alarm(Alarm.ThreadToUse.SWING_THREAD, myProject);
  }

  @NotNull
  @Override
  public List<DbPsiManager> getDbManagers() {
    //noinspection unchecked
    return (List)getState().managers;
  }

  @Override
  public void clearCaches(@Nullable final DbDataSource selectedElement) {
    ApplicationManager.getApplication().assertIsDispatchThread();
    // The modification count changes at once, while listeners are only told later, inside the
    // alarm request.
    incModificationCount();
    if (selectedElement == null) {
      myState = null;
    } else {
      selectedElement.clearCaches();
    }

    // Cancelling before adding debounces the refresh, so several clearCaches calls within 300 ms
    // lead to a single refresh.
    myAlarm.cancelAllRequests();
    myAlarm.addRequest(() -> {
      myDispatcher.getMulticaster().modificationCountChanged(this);
      PsiManager.getInstance(myProject).dropResolveCaches();
      DaemonCodeAnalyzer.getInstance(myProject).restart();

      FileEditorManagerEx fileEditorManagerEx = FileEditorManagerEx.getInstanceEx(getProject());
      // With no selected element the id is null, so every cached database file gets its editor
      // presentation updated.
      String id = selectedElement == null ? null : selectedElement.getUniqueId();
      for (VirtualFile file : DatabaseVirtualFileSystem.getDatabaseFileSystem().getCachedFiles()) {
        DatabaseElementVirtualFileImpl dbFile = ObjectUtils.tryCast(file, DatabaseElementVirtualFileImpl.class);
        if (dbFile != null && (id == null || dbFile.getDataSourceId() != id)) {
          fileEditorManagerEx.updateFilePresentation(file);
        }
      }
    }, 300, ModalityState.defaultModalityState());
  }

  @NotNull
  @Override
  public Project getProject() {
    return myProject;
  }

  @NotNull
  @Override
  public List<DbDataSource> getDataSources() {
    return getState().dataSources;
  }

  @Nullable
  @Override
  public DbDataSource findDataSource(@Nullable String id) {
    return getState().dataSourcesMap.get(id);
  }

  @Nullable
  @Override
  public DbDataSource findDataSource(@Nullable DasObject o) {
    if (o == null) return null;
    if (o instanceof DbDataSource) return (DbDataSource)o;
    // The last element of dasParents is the topmost ancestor of o, and rootsMap resolves it to the
    // data source that owns it.
    return getState().rootsMap.get(DasUtil.dasParents(o).last());
  }

  @Override
  public void addModificationTrackerListener(@NotNull ModificationTrackerListener<DbPsiFacade> listener, @NotNull Disposable parent) {
    myDispatcher.addListener(listener, parent);
  }

  @NotNull
  public DbDataSource createDataSourceWrapperElement(@NotNull DatabaseSystem info, @NotNull DbPsiManagerSpi manager) {
    // Lookup and insert happen under one lock, so concurrent callers with the same DatabaseSystem
    // receive the same wrapper.
    synchronized (myDataSourceMap) {
      DbDataSource dataSource = myDataSourceMap.get(info);
      if (dataSource == null) {
        myDataSourceMap.put(info, dataSource = new DbDataSourceImpl(getProject(), info, manager));
      }
      return dataSource;
    }
  }

  @NotNull
  private State getState() {
    // The field is read once into a local, so the null check and the returned value refer to the
    // same snapshot.
    State curState = myState;
    if (curState != null) return curState;
    State state;
    // The default project gets an empty snapshot, and no extensions are queried for it.
    if (myProject.isDefault()) {
      state = new State(Collections.emptyList(), Collections.emptyList());
    }
    else {
      DbPsiManagerSpi[] managers = Extensions.getExtensions(DbPsiManagerSpi.EP_NAME, myProject);
      List<DbDataSource> result = ContainerUtil.newArrayList();
      for (DbPsiManager manager : managers) {
        result.addAll(manager.getDataSources());
      }
      state = new State(ContainerUtil.immutableList(managers), ContainerUtil.immutableList(result));
    }
    myState = state;
    synchronized (myDataSourceMap) {
      // Removing through the values view deletes map entries whose wrapper is not in the new
      // snapshot's data sources.
      myDataSourceMap.values().retainAll(state.dataSources);
    }
    return state;
  }

  private static class State {
    final List<DbPsiManagerSpi> managers;
    final List<DbDataSource> dataSources;
    final Map<String, DbDataSource> dataSourcesMap;
    final Map<DasObject, DbDataSource> rootsMap;
    State(@NotNull List<DbPsiManagerSpi> managers, @NotNull List<DbDataSource> dataSources) {
      this.managers = managers;
      this.dataSources = dataSources;
      // With no data sources the map is an immutable empty map and the loop never puts into it; if
      // two data sources share an id, the later one wins.
      dataSourcesMap = dataSources.isEmpty() ? Collections.emptyMap() : new THashMap<>();
      for (DbDataSource dataSource : dataSources) {
        dataSourcesMap.put(dataSource.getUniqueId(), dataSource);
      }
      //noinspection unchecked
      rootsMap = ConcurrentFactoryMap.createMap(
        o -> {
          for (DbDataSource ds : dataSources) {
            for (DasObject root : ds.getDelegate().getModel().getModelRoots()) {
              if (root == o || root.getDbParent() == o) {
                return ds;
              }
            }
          }
          return null;
        },
        () -> ContainerUtil.createConcurrentWeakKeyWeakValueMap(ContainerUtil.identityStrategy()));
    }
  }
}
