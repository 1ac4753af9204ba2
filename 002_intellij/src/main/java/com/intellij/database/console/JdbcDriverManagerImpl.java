/*
 * Implements the driver manager by delegating process lifecycle to an anonymous
 * RemoteConsoleProcessSupport, which starts a JdbcConsoleRunContext for each data source and opens
 * an SSH tunnel after the process state is built. Tunnels live in a concurrent map, one per data
 * source and shared by its configurations, and are closed when the last active configuration is
 * released or when all processes stop. Changes to the project's data sources release drivers whose
 * data source is gone or replaced. Each change in the process set raises this tracker's count and
 * notifies listeners later on the UI thread.
 */
package com.intellij.database.console;

import com.intellij.database.dataSource.DataSourceSshTunnelConfiguration;
import com.intellij.database.dataSource.DatabaseConnectionManager;
import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.database.psi.DbDataSource;
import com.intellij.database.psi.DbPsiFacade;
import com.intellij.database.run.ConsoleRunConfiguration;
import com.intellij.execution.ExecutionException;
import com.intellij.execution.Executor;
import com.intellij.execution.configurations.RunProfileState;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.ModificationTracker;
import com.intellij.openapi.util.ModificationTrackerListener;
import com.intellij.openapi.util.Pair;
import com.intellij.util.EventDispatcher;
import com.intellij.util.Functions;
import com.intellij.util.containers.ContainerUtil;
import com.jcraft.jsch.JSchException;
import com.jcraft.jsch.Session;

import java.sql.Driver;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Future;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JdbcDriverManagerImpl extends JdbcDriverManager {
  /**
   * Listeners added through addModificationTrackerListener; they are fired from
   * fireModificationCountChanged.
   */
  private final EventDispatcher<ModificationTrackerListener> myDispatcher =
    EventDispatcher.create(ModificationTrackerListener.class);
  private final RemoteConsoleProcessSupport<LocalDataSource, Driver> mySupport;
  private final Project myProject;
  /**
   * Keys are data source instances; each value holds the SSH session and the local port that
   * getLocalPort reports.
   */
  private final Map<LocalDataSource, Pair<Session, Integer>> myTunnelMap = ContainerUtil.newConcurrentMap();

  public JdbcDriverManagerImpl(DbPsiFacade facade) {
    myProject = facade.getProject();
    mySupport = new RemoteConsoleProcessSupport<LocalDataSource, Driver>(Driver.class) {
      // The count rises at once, so a tracker read sees the change immediately, while listeners
      // are only notified later through invokeLater.
      protected void fireModificationCountChanged() {
        incModificationCount();
        ApplicationManager.getApplication().invokeLater(() -> myDispatcher.getMulticaster().modificationCountChanged(JdbcDriverManagerImpl.this));
      }

      @Override
      protected ConsoleRunConfiguration.RunContext createRunContext(LocalDataSource target) {
        return new JdbcConsoleRunContext(target);
      }

      @Override
      protected String getName(LocalDataSource dataSource) {
        return dataSource.getName();
      }

      @Override
      protected RunProfileState getRunProfileState(LocalDataSource target,
                                                   ConsoleRunConfiguration configuration,
                                                   Executor executor) throws ExecutionException {
        // The state is built first and the tunnel second; if createTunnel throws, the
        // ExecutionException propagates and the launch fails.
        RunProfileState result = super.getRunProfileState(target, configuration, executor);
        createTunnel(target);
        return result;
      }

      @Override
      public void stopAll(boolean waitFor) {
        super.stopAll(waitFor);
        // Sessions are copied and the map cleared before disconnecting, so getLocalPort already
        // returns null while the sessions close.
        List<Session> sessions = ContainerUtil.map(ContainerUtil.newArrayList(myTunnelMap.values()), Functions.pairFirst());
        myTunnelMap.clear();
        for (Session session : sessions) {
          destroyTunnelImpl(session);
        }
      }
    };
    // Registered with the project as its Disposable, so the listener ends with the project.
    facade.addModificationTrackerListener(new ModificationTrackerListener<DbPsiFacade>() {
      @Override
      public void modificationCountChanged(DbPsiFacade source) {
        // Lookup is by unique id and the delegate is compared by identity, so a new instance with
        // the same id still releases the old driver.
        for (Pair<LocalDataSource, ConsoleRunConfiguration> pair : mySupport.getActiveConfigurations()) {
          DbDataSource dataSource = source.findDataSource(pair.first.getUniqueId());
          // release drivers whose data source was removed or replaced by another instance
          if (dataSource == null || dataSource.getDelegate() != pair.first) {
            releaseDriver(pair.first, null);
          }
        }
      }
    }, myProject);
    // Disposing the support stops every process when the project closes.
    Disposer.register(myProject, mySupport);
  }

  @Override
  public ModificationTracker getModificationTracker() {
    // The manager is its own tracker; its count is raised in fireModificationCountChanged.
    return this;
  }

  @Override
  public Project getProject() {
    return myProject;
  }

  @NotNull
  @Override
  public ConsoleRunConfiguration getDefaultRunConfiguration(@NotNull LocalDataSource dataSource) {
    return chooseRunConfiguration(myProject, dataSource);
  }

  @Override
  public List<ConsoleRunConfiguration> getActiveConfigurations(@NotNull LocalDataSource dataSource) {
    return mySupport.getActiveConfigurations(dataSource);
  }

  @Override
  public Driver getDriver(@NotNull LocalDataSource dataSource, @NotNull ConsoleRunConfiguration configuration) throws Exception {
    return mySupport.acquire(dataSource, configuration);
  }

  @NotNull
  @Override
  public Future<?> releaseDriver(@NotNull LocalDataSource dataSource, @Nullable ConsoleRunConfiguration configuration) {
    // On a pooled thread, open connections are terminated first and the process release is then
    // awaited; failures of both are swallowed so the tunnel check still runs, and the tunnel
    // closes only when the source has no active configuration left.
    return ApplicationManager.getApplication().executeOnPooledThread(() -> {
      terminateConnections(dataSource, configuration);
      try {
        mySupport.release(dataSource, configuration).get();
      }
      catch (Exception ignore) {
      }
      if (getActiveConfigurations(dataSource).isEmpty()) {
        destroyTunnel(dataSource);
      }
    });
  }

  @Override
  public void addModificationTrackerListener(ModificationTrackerListener<JdbcDriverManager> listener, Disposable disposable) {
    myDispatcher.addListener(listener, disposable);
  }

  @Nullable
  @Override
  public Integer getLocalPort(@NotNull LocalDataSource source) {
    Pair<Session, Integer> pair = myTunnelMap.get(source);
    return pair != null ? pair.second : null;
  }

  /**
   * Reuses the first active configuration of the source so the default matches one already
   * running; otherwise a new configuration is filled from the data source.
   */
  private static ConsoleRunConfiguration chooseRunConfiguration(Project project, LocalDataSource dataSource) {
    JdbcDriverManager driverManager = getDriverManager(project);
    List<ConsoleRunConfiguration> active = driverManager.getActiveConfigurations(dataSource);
    ConsoleRunConfiguration configuration;
    if (!active.isEmpty()) configuration = active.get(0);
    else {
      configuration = ConsoleRunConfiguration.newConfiguration(project);
      configuration.setOptionsFromDataSource(dataSource);
    }
    return configuration;
  }

  private void createTunnel(LocalDataSource dataSource) throws ExecutionException {
    try {
      DataSourceSshTunnelConfiguration sshConfiguration = dataSource.getSshConfiguration();
      if (sshConfiguration != null) {
        // The tunnel is shared by all configurations of the data source, so an open one is reused.
        if (myTunnelMap.containsKey(dataSource)) return;
        Pair<Session, Integer> pair = sshConfiguration.createTunnel(dataSource);
        // A null pair leaves no entry, so the next launch tries to open the tunnel again.
        ContainerUtil.putIfNotNull(dataSource, pair, myTunnelMap);
      }
    }
    catch (JSchException e) {
      // JSch errors and unsupported tunnel set-ups both become an ExecutionException prefixed with
      // "SSH: ", which fails the launch.
      throw new ExecutionException("SSH: " + e.getMessage(), e);
    }
    catch (UnsupportedOperationException e) {
      throw new ExecutionException("SSH: " + e.getMessage(), e);
    }
  }

  private static void terminateConnections(@NotNull LocalDataSource dataSource, @Nullable ConsoleRunConfiguration configuration) {
    try {
      // Errors are swallowed so releasing the driver goes on even when closing connections fails.
      DatabaseConnectionManager.getInstance().terminateConnections(dataSource, configuration);
    }
    catch (Exception ignore) {
    }
  }

  private void destroyTunnel(LocalDataSource dataSource) {
    // The entry is removed before disconnecting, so a second call finds nothing and returns.
    Pair<Session, Integer> pair = myTunnelMap.remove(dataSource);
    if (pair == null) return;
    destroyTunnelImpl(pair.first);
  }

  /**
   * A null session is tolerated and disconnect errors are swallowed.
   */
  private static void destroyTunnelImpl(Session session) {
    if (session == null) return;
    try {
      session.disconnect();
    }
    catch (Exception ex) {
      // ignore
    }
  }
}
