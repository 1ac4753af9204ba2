/*
 * Keeps one process-wide cache of discovered servers, guarded by synchronizing on its singleton. A
 * single flag lets at most one discovery task be queued at a time. update rebuilds the model from
 * a general query plus a query of every host that callers registered, whereas updateHost refreshes
 * one host on top of a copy of the current model. Each task publishes a fresh SsrpInfo instead of
 * mutating the old one, and then notifies listeners: null signals success, otherwise the exception
 * is passed. The model sits behind a SofterReference, so get() can return null even after a
 * successful run.
 */
package com.intellij.database.vendors.mssql.ssrp;

import com.intellij.database.dataSource.DataSourceUiUtil;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.Task;
import com.intellij.openapi.util.Condition;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.Consumer;
import com.intellij.util.EventDispatcher;
import com.intellij.util.Function;
import com.intellij.util.SofterReference;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.JBIterable;
import com.intellij.util.containers.WeakList;
import com.intellij.util.text.CaseInsensitiveStringHashingStrategy;

import java.util.EventListener;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SsrpInfoCache {

  public interface Listener extends EventListener, Consumer<SsrpConstants.SsrpException> {
  }

  private final static SsrpInfoCache INSTANCE = new SsrpInfoCache();
  /**
   * DEREF and HOST_FILTER turn registered host refs into the non-blank host strings that the full
   * update queries.
   */
  public static final Function<Ref<String>, String> DEREF = ref -> ref.get();
  public static final Condition<String> HOST_FILTER = host -> !StringUtil.isEmptyOrSpaces(host);
  private final EventDispatcher<Listener> myDispatcher = EventDispatcher.create(Listener.class);
  /**
   * Stays null until the first successful task; after that it may still be cleared under memory
   * pressure.
   */
  private SofterReference<SsrpInfo> myInfo;
  /**
   * Callers keep the returned Ref and set its value; a Ref they no longer hold can be collected
   * and silently drops out of later updates.
   */
  private WeakList<Ref<String>> myHosts = new WeakList<>();
  /**
   * Set before a task starts and cleared in onSuccess or onCancel; while it is set, any further
   * update request is ignored.
   */
  private boolean myQueued;


  public static void addListener(@NotNull Listener listener, @NotNull Disposable parent) {
    INSTANCE.myDispatcher.addListener(listener, parent);
  }

  @Nullable
  public static SsrpInfo get() {
    synchronized (INSTANCE) {
      return INSTANCE.myInfo == null ? null : INSTANCE.myInfo.get();
    }
  }

  @NotNull
  public static Ref<String> addHost() {
    synchronized (INSTANCE) {
      Ref<String> host = Ref.create();
      INSTANCE.myHosts.add(host);
      return host;
    }
  }

  public static void updateHost(boolean async, @NotNull String host) {
    synchronized (INSTANCE) {
      // A request arriving while any task is queued is dropped, not deferred, so its host is not
      // queried.
      if (INSTANCE.myQueued) return;
      INSTANCE.myQueued = true;
    }
    MyHostUpdater task = new MyHostUpdater(host);
    if (async) {
      DataSourceUiUtil.runAsyncWithCorrectModality(task);
    }
    else {
      DataSourceUiUtil.runSynchronously(task);
    }
  }

  public static void update(boolean async) {
    synchronized (INSTANCE) {
      if (INSTANCE.myQueued) return;
      INSTANCE.myQueued = true;
    }
    if (async) {
      DataSourceUiUtil.runAsyncWithCorrectModality(INSTANCE.myUpdateTask);
    }
    else {
      DataSourceUiUtil.runSynchronously(INSTANCE.myUpdateTask);
    }
  }

  private SsrpInfoCache() {
  }

  private static abstract class MyBaseTask extends Task.Backgroundable {
    public MyBaseTask(@NotNull String title) {
      // No project and cancellable, matching the Task.Backgroundable constructor arguments.
      super(null, title, true);
    }


    @Override
    public void onCancel() {
      synchronized (INSTANCE) {
        // Clearing the flag on both outcomes lets the next update start.
        INSTANCE.myQueued = false;
      }
    }

    @Override
    public void onSuccess() {
      synchronized (INSTANCE) {
        INSTANCE.myQueued = false;
      }
    }
  }

  private final Task.Backgroundable myUpdateTask = new MyBaseTask("Discovering Reachable SQL Server Instances") {
    @Override
    public void run(@NotNull ProgressIndicator indicator) {
      try {
        // The first pass's responses are merged before responses is reassigned, so the model holds
        // results from both queries.
        Set<SsrpNet.Response> responses = SsrpNet.queryNetworkInstances(1434, 5000);
        SsrpInfo info = new SsrpInfo();
        for (SsrpNet.Response resp : responses) {
          info.merge(resp);
        }
        Set<String> hosts = ContainerUtil.newTroveSet(CaseInsensitiveStringHashingStrategy.INSTANCE);
        // A case-insensitive set removes duplicates such as "Host" and "host", and toStrongList
        // snapshots the weak list so entries cannot vanish mid-iteration.
        JBIterable.from(myHosts.toStrongList())
          .transform(DEREF)
          .filter(HOST_FILTER)
          .addAllTo(hosts);
        responses = SsrpNet.queryNetworkInstances(hosts, 1434, 5000);
        for (SsrpNet.Response resp : responses) {
          info.merge(resp);
        }
        synchronized (INSTANCE) {
          // Publishing under the lock and notifying outside it keeps listener code from running
          // while the cache is locked.
          INSTANCE.myInfo = new SofterReference<>(info);
        }
        myDispatcher.getMulticaster().consume(null);
      }
      catch (SsrpConstants.SsrpException e) {
        myDispatcher.getMulticaster().consume(e);
      }
    }
  };

  private static class MyHostUpdater extends MyBaseTask {
    private final String myHost;

    public MyHostUpdater(@NotNull String host) {
      super("Discovering Instances on " + host);
      myHost = host;
    }

    @Override
    public void run(@NotNull ProgressIndicator indicator) {
      try {
        SsrpNet.Response resp = SsrpNet.queryInstances(myHost, 1434, 5000);
        // Starts from the current model minus the servers this host just reported, so they are
        // rebuilt from fresh data instead of keeping stale instances; their aliases are dropped by
        // the copy and re-added by merge(resp). With no cached model the copy starts empty.
        SsrpInfo info = new SsrpInfo(SsrpInfoCache.get(), SsrpInfo.extractServers(resp.response));
        info.merge(resp);
        synchronized (INSTANCE) {
          INSTANCE.myInfo = new SofterReference<>(info);
        }
        INSTANCE.myDispatcher.getMulticaster().consume(null);
      }
      catch (SsrpConstants.SsrpException e) {
        INSTANCE.myDispatcher.getMulticaster().consume(e);
      }
    }
  }

}
