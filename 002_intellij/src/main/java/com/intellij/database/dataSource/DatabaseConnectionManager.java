/*
 * Tracks the database connections opened through it and provides a builder that opens a
 * connection, runs a caller's operation on it and then releases it. A single shared manager holds
 * a concurrent, identity-based set of live connections. A Builder collects the project, connection
 * point, password prompting and run configuration. Each async, sync or create call copies that
 * state into a fresh Executor, which asks DatabaseConnectionEstablisher for a connection future,
 * registers the result in the shared set, runs the Operation, and reports failures to an
 * ErrorHandler before throwing ProcessCanceledException. Static helpers build user-facing error
 * messages and rewrite JDBC URLs for a LocalDB pipe or a locally forwarded port.
 */
package com.intellij.database.dataSource;

import com.intellij.concurrency.ConcurrentCollectionFactory;
import com.intellij.database.DatabaseMessages;
import com.intellij.database.console.JdbcDriverManager;
import com.intellij.database.dataSource.url.JdbcUrlParser;
import com.intellij.database.dataSource.url.JdbcUrlParserUtil;
import com.intellij.database.dataSource.url.ui.LocalDbParamEditor;
import com.intellij.database.run.ConsoleRunConfiguration;
import com.intellij.database.util.ErrorHandler;
import com.intellij.database.util.GuardedRef;
import com.intellij.database.vfs.ObjectPath;
import com.intellij.execution.ExecutionException;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.progress.ProcessCanceledException;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.ProgressIndicatorProvider;
import com.intellij.openapi.progress.Task;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.ExceptionUtil;
import com.intellij.util.ThrowableConsumer;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.ui.UIUtil;

import java.rmi.RemoteException;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.SQLException;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CompletionException;
import java.util.concurrent.CompletionStage;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DatabaseConnectionManager {
  /**
   * Host written into the URL by getEffectiveUrl whenever the driver manager reports a local port
   * for the data source.
   */
  public static final String SSH_HOST = "localhost";
  private static final DatabaseConnectionManager INSTANCE = new DatabaseConnectionManager();
  private static final Logger LOG = Logger.getInstance(DatabaseConnectionManager.class);
  /**
   * Membership is by reference, so two distinct connections that compare equal are both tracked,
   * and releaseConnection must pass the same object to remove it. The set is concurrent because
   * connections are added from a future's completion callback while other threads copy or filter
   * it.
   */
  private final Set<DatabaseConnection> myConnections = ConcurrentCollectionFactory.createConcurrentSet(ContainerUtil.identityStrategy());

  public static DatabaseConnectionManager getInstance() {
    return INSTANCE;
  }

  /**
   * Nothing connects here; work starts only when async, sync or create is called on the returned
   * builder.
   */
  public @NotNull DatabaseConnectionManager.Builder build(@NotNull Project project, @NotNull DatabaseConnectionPoint connectionPoint) {
    return new Builder(project, connectionPoint);
  }

  /**
   * Only the root cause's message is examined, so a null message yields null. ORA-12705 is matched
   * only when the root cause is an SQLException. OutOfMemoryError is matched only if a
   * RemoteException appears somewhere in the chain. Any other case returns null, and processName
   * is inserted into the chosen message.
   */
  public static @Nullable String getSpecialMessage(@NotNull Throwable t, @NotNull String processName) {
    Throwable cause = ExceptionUtil.getRootCause(t);
    boolean remote = ExceptionUtil.causedBy(t, RemoteException.class);
    String message = cause.getMessage();
    if (message == null) return null;
    if (cause instanceof SQLException && StringUtil.contains(message, "ORA-12705:")) {
      return DatabaseMessages.message("error.message.ora.nls", processName);
    }
    else if (cause instanceof OutOfMemoryError && remote) {
      return DatabaseMessages.message("error.message.remote.oomerror", processName);
    }
    return null;
  }

  /**
   * The driver is resolved with the data source's default run configuration and is released in the
   * finally block even when the consumer throws.
   */
  public void useDriver(@NotNull Project project,
                        @NotNull final LocalDataSource dataSource,
                        @NotNull ThrowableConsumer<Driver, Exception> user) throws Exception {
    JdbcDriverManager driverManager = JdbcDriverManager.getDriverManager(project);
    Driver driver = driverManager.getDriver(dataSource, driverManager.getDefaultRunConfiguration(dataSource));
    try {
      user.consume(driver);
    }
    finally {
      releaseDriver(driverManager, dataSource);
    }
  }

  private static void releaseDriver(JdbcDriverManager driverManager, LocalDataSource dataSource) {
    // Only data sources without a unique id give their driver back; the others keep it.
    if (dataSource.getUniqueId() == null) {
      driverManager.releaseDriver(dataSource, null);
    }
  }

  /**
   * Returns the URL unchanged when the driver or URL is missing or no rewrite applies. The LocalDB
   * pipe rewrite is tried first, and the local port rewrite only runs if that one did not return.
   */
  public static @Nullable String getEffectiveUrl(@NotNull DatabaseConnectionPoint connectionPoint,
                                                @NotNull JdbcDriverManager driverManager) {
    String localDbInst = connectionPoint.getAdditionalJdbcProperties().get("LOCAL_DB_INSTANCE");
    String localDbExec = connectionPoint.getAdditionalJdbcProperties().get("LOCAL_DB_EXECUTABLE");
    DatabaseDriver driver = connectionPoint.getDatabaseDriver();
    String url = connectionPoint.getUrl();
    if (driver == null || url == null) return url;
    // Both LocalDB properties must be present, and the selected parser must accept a localdb_pipe
    // parameter and find the URL valid.
    if (localDbExec != null && localDbInst != null) {
      JdbcUrlParser parser =
        JdbcUrlParserUtil.stateful(JdbcUrlParserUtil.select(driver.getJDBCUrlParsers(), url));
      if (parser != null && parser.getParameters().contains("localdb_pipe")) {
        parser.setUrlText(url);
        if (parser.isValid()) {
          Ref<String> pipe = Ref.create();
          // The pipe lookup runs as a cancellable modal task queued through the UI thread; its
          // result is passed out through the Ref.
          UIUtil.invokeAndWaitIfNeeded((Runnable)new Task.Modal(null, "Actualizing LocalDB Instance Info", true) {
            @Override
            public void run(@NotNull ProgressIndicator indicator) {
              pipe.set(LocalDbParamEditor.getPipeForInstance(localDbInst, localDbExec, indicator));
            }
          }::queue);
          // A null or empty pipe does not return here, so control falls through to the port
          // rewrite below.
          if (!StringUtil.isEmpty(pipe.get())) {
            parser.setParameter("localdb_pipe", pipe.get());
            return parser.getUrlText();
          }
        }
      }
    }
    // Example: the URL names host dbhost and port 5432 and the driver manager reports local port
    // 15432. The parser is then set to host localhost and port 15432, and its rebuilt text is
    // returned.
    Integer port = driverManager.getLocalPort(connectionPoint.getDataSource());
    if (port == null) return url;
    Ref<JdbcUrlParser> parser = Ref.create();
    // extractHostPort fills the parser Ref as it goes; a null pair means no parser found a host
    // and port, so the original URL is kept.
    Pair<String, String> hostPort = JdbcUrlParserUtil.extractHostPort(driver.getJDBCUrlParsers(), StringUtil.notNullize(url), parser);
    if (hostPort == null) return url;
    parser.get().setParameter("host", SSH_HOST);
    parser.get().setParameter("port", String.valueOf(port));
    return parser.get().getUrlText();
  }

  /**
   * The connection leaves the tracked set before it is closed, so it is no longer listed even if
   * closing fails. Exceptions from closing the JDBC connection are swallowed, and the driver
   * release in finally still runs.
   */
  private void releaseConnection(JdbcDriverManager driverManager,  @NotNull DatabaseConnection connection) {
    myConnections.remove(connection);
    try {
      Connection jdbcConnection = connection.release(); // have to close jdbc connection
      if (jdbcConnection != null) jdbcConnection.close();
    }
    catch (Exception ignore) {
    }
    finally {
      releaseDriver(driverManager, connection.getConnectionPoint().getDataSource());
    }
  }

  /**
   * Mutable settings with chainable setters; password prompting is on unless turned off.
   */
  public class Builder {
    private final Project myProject;
    private DatabaseConnectionPoint myConnectionPoint;
    private boolean myAskPassword = true;
    private ConsoleRunConfiguration myRunConfiguration;

    public Builder(@NotNull Project project, @NotNull DatabaseConnectionPoint point) {
      myProject = project;
      myConnectionPoint = point;
    }

    public @NotNull Project getProject() {
      return myProject;
    }

    public @NotNull DatabaseConnectionPoint getConnectionPoint() {
      return myConnectionPoint;
    }

    public Builder setDestination(@Nullable ObjectPath destination) {
      // A null destination keeps the current point. Repeated calls build on the point already
      // produced by earlier calls.
      if (destination != null) myConnectionPoint = JdbcUrlParserUtil.connectedTo(myConnectionPoint, destination);
      return this;
    }

    public boolean getAskPassword() {
      return myAskPassword;
    }

    public Builder setAskPassword(boolean askPassword) {
      myAskPassword = askPassword;
      return this;
    }

    public Builder setRunConfiguration(ConsoleRunConfiguration runConfiguration) {
      myRunConfiguration = runConfiguration;
      return this;
    }

    public @NotNull ConsoleRunConfiguration getRunConfiguration() {
      // Without an explicit configuration, the data source's default run configuration is looked
      // up on each call.
      return myRunConfiguration == null
             ? JdbcDriverManager.getDriverManager(myProject).getDefaultRunConfiguration(myConnectionPoint.getDataSource())
             : myRunConfiguration;
    }

    /**
     * Each of these three methods snapshots the builder into a new Executor, so changing the
     * builder afterwards does not affect work already started.
     */
    public @NotNull <T> CompletionStage<T> async(@NotNull Operation<T> user, @NotNull ErrorHandler errorHandler) {
      return new Executor(this).async(user, errorHandler);
    }

    public <T> T sync(@NotNull Operation<T> user, @NotNull ErrorHandler errorHandler) {
      return new Executor(this).sync(user, errorHandler);
    }

    public @Nullable GuardedRef<DatabaseConnection> create() throws SQLException {
      return new Executor(this).create();
    }
  }

  private static void handleConnectionError(@NotNull Throwable e, @NotNull ErrorHandler errorHandler, @NotNull String dsName) {
    // Cancellation is rethrown untouched, and only one level of CompletionException is unwrapped
    // before the type checks.
    if (e instanceof ProcessCanceledException) throw (ProcessCanceledException)e;
    if (e instanceof CompletionException) e = e.getCause();
    if (e instanceof SQLException) {
      errorHandler.addError(StringUtil.notNullize(getSpecialMessage(e, dsName),
                                                  DatabaseMessages.message("message.text.cant.establish.connection.to", dsName)), e);
    }
    else if (e instanceof ClassNotFoundException) {
      errorHandler.addError(DatabaseMessages.message("message.driver.class.not.found.text", e.getMessage()), null);
    }
    else if (e instanceof ExecutionException) {
      // Example: the message "java.lang.ClassNotFoundException: a.b.Driver" gives group 1
      // ClassNotFoundException and group 2 a.b.Driver, which produces the class-not-found message
      // for a.b.Driver.
      Matcher matcher = Pattern.compile("java\\.lang\\.(ClassNotFoundException|InstantiationException):\\s+((?:\\w+\\.)*\\w+)")
        .matcher(e.getMessage());
      if (matcher.find()) {
        if ("InstantiationException".equals(matcher.group(1))) {
          errorHandler.addError(DatabaseMessages.message("message.driver.class.not.instantiable", matcher.group(2)), null);
        }
        else {
          errorHandler.addError(DatabaseMessages.message("message.driver.class.not.found.text", matcher.group(2)), null);
        }
      }
      else {
        matcher = Pattern.compile(Pattern.quote("Missing native authentication library: ") + "(.*)").matcher(e.getMessage());
        if (matcher.find()) {
          errorHandler.addError("Missing native authentication library: " + matcher.group(1) +
                                "\nEnsure that supplied driver is up to date or jar with native library is added", null);
        }
        else {
          errorHandler.addError(DatabaseMessages.message("message.text.cant.establish.connection.because.of.error", dsName, e.getMessage()), e);
        }
      }
    }
    else if (e instanceof UnsatisfiedLinkError) {
      errorHandler.addError(DatabaseMessages.message("message.text.native.library.cannot.be.loaded", e.getMessage()), e);
    }
    else if (e.getClass().getName().equals("com.jcraft.jsch.JSchException")) {
      errorHandler.addError("SSH tunnel creation failed:", e);
    }
    else {
      // For other throwables the message may be null when getSpecialMessage recognizes nothing.
      errorHandler.addError(getSpecialMessage(e, dsName), e);
    }
  }

  /**
   * Holds an immutable copy of the builder's settings; the run configuration, including any
   * default, is resolved at construction.
   */
  private class Executor {
    private final Project myProject;
    private final ConsoleRunConfiguration myRunConfiguration;
    private final DatabaseConnectionPoint myConnectionPoint;
    private final boolean myAskPassword;

    private Executor(@NotNull Builder b) {
      myProject = b.getProject();
      myConnectionPoint = b.getConnectionPoint();
      myRunConfiguration = b.getRunConfiguration();
      myAskPassword = b.getAskPassword();
    }

    /**
     * The handle stage reports connection failures that are not cancellations and turns every
     * failure into ProcessCanceledException. The operation then runs with the captured progress
     * indicator, and the finally block releases the connection, or only the driver if none was
     * produced.
     */
    public @NotNull <T> CompletionStage<T> async(@NotNull Operation<T> user, @NotNull ErrorHandler errorHandler) {
      JdbcDriverManager driverManager = JdbcDriverManager.getDriverManager(myProject);
      return supplyAsync()
        .handle((r, e) -> {
          if (e == null) return r;
          if (!AsyncUtil.isCancellation(e)) {
            handleConnectionError(e, errorHandler, myConnectionPoint.getName());
          }
          throw new ProcessCanceledException();
        })
        .thenApply(AsyncUtil.captureIndicator(connection -> {
          try {
            return perform(connection, errorHandler, user);
          }
          finally {
            if (connection != null) release(driverManager, connection);
            else releaseDriver(driverManager, myConnectionPoint.getDataSource());
          }
        }));
    }

    public <T> T sync(@NotNull Operation<T> user, @NotNull ErrorHandler errorHandler) {
      ProgressIndicator indicator = ProgressIndicatorProvider.getGlobalProgressIndicator();
      // Closing the GuardedRef at the end of try-with-resources releases the connection. Only
      // SQLException from connecting is reported here, because perform already reports failures of
      // the operation itself. A null ref makes perform report a wrong driver.
      return AsyncUtil.withAsyncFriendly(indicator, () -> {
        try (GuardedRef<DatabaseConnection> ref = createInner()) {
          DatabaseConnection connection = ref == null ? null : ref.get();
          return perform(connection, errorHandler, user);
        }
        catch (SQLException e) {
          if (!AsyncUtil.isCancellation(e)) {
            handleConnectionError(e, errorHandler, myConnectionPoint.getName());
          }
          throw new ProcessCanceledException();
        }
      });
    }

    /**
     * The returned GuardedRef must be closed by the caller to release the connection.
     * sneakyRethrow lets SQLException leave the lambda unchanged despite its signature.
     */
    private @Nullable GuardedRef<DatabaseConnection> create() throws SQLException {
      ProgressIndicator indicator = ProgressIndicatorProvider.getGlobalProgressIndicator();
      return AsyncUtil.withAsyncFriendly(indicator, () -> {
        try {
          return createInner();
        }
        catch (Throwable e) {
          throw sneakyRethrow(e);
        }
      });
    }

    private @Nullable GuardedRef<DatabaseConnection> createInner() throws SQLException {
      CompletionStage<DatabaseConnection> connectionFuture = supplyAsync();
      JdbcDriverManager driverManager = JdbcDriverManager.getDriverManager(myProject);
      try {
        // Blocks until the connection attempt finishes.
        DatabaseConnection connection = connectionFuture.toCompletableFuture().get();
        return connection == null ? null : new GuardedRef<>(connection) {
          @Override
          protected void close(@NotNull DatabaseConnection ref) {
            release(driverManager, ref);
          }
        };
      }
      catch (InterruptedException e) {
        // The attempt keeps running after an interrupt, so cleanup is attached to release whatever
        // it produces later. Failures in that cleanup are only logged.
        connectionFuture.whenComplete((connection, ex) -> {
          try {
            if (connection != null) release(driverManager, connection);
            else releaseDriver(driverManager, myConnectionPoint.getDataSource());
          }
          catch (Throwable t) {
            LOG.warn(t);
          }
        });
        // Restores the interrupt flag that get() cleared before cancelling.
        Thread.currentThread().interrupt();
        throw new ProcessCanceledException();
      }
      catch (Exception e) {
        Throwable t = AsyncUtil.unwrap(e);
        // Completion wrappers are unwrapped, so callers see the SQLException itself as a checked
        // exception; anything else is rethrown unchecked.
        if (t instanceof SQLException) throw (SQLException)t;
        ExceptionUtil.rethrowAllAsUnchecked(t);
        return null;
      }
    }

    private void release(@NotNull JdbcDriverManager driverManager, @NotNull DatabaseConnection ref) {
      releaseConnection(driverManager, ref);
    }

    private @Nullable <T> T perform(DatabaseConnection connection, ErrorHandler errorHandler, Operation<T> op) {
      // A null connection is reported as a wrong driver instead of being passed to the operation.
      if (connection == null) {
        errorHandler.addError(DatabaseMessages.message("wrong.driver.specified"), null);
        throw new ProcessCanceledException();
      }

      try {
        return op.perform(connection);
      }
      catch (Exception e) {
        // Any exception from the operation ends as ProcessCanceledException; it is reported first
        // unless it is a cancellation.
        if (!AsyncUtil.isCancellation(e)) errorHandler.addError(getSpecialMessage(e, myConnectionPoint.getName()), e);
        throw new ProcessCanceledException();
      }
    }

    private @NotNull CompletionStage<DatabaseConnection> supplyAsync() {
      ProgressIndicator indicator = ProgressIndicatorProvider.getGlobalProgressIndicator();
      // The caller's indeterminate flag is saved so it can be restored after the indicator is
      // switched to determinate while connecting.
      final boolean wasIndeterminate = indicator != null && indicator.isIndeterminate();
      if (indicator != null) {
        // Cancellation is checked before any connection attempt starts.
        indicator.checkCanceled();
        indicator.setText("Connecting to database...");
        indicator.setIndeterminate(false);
      }
      try {
        return DatabaseConnectionEstablisher
          .establishConnection(myConnectionPoint, myRunConfiguration, myProject, myAskPassword)
          .whenComplete((r, e) -> {
            // Only established connections enter the tracked set, added when the future completes;
            // releaseConnection removes them.
            if (r != null) myConnections.add(r);
            if (indicator != null) indicator.setIndeterminate(wasIndeterminate);
          });
      }
      catch (RuntimeException | Error e) {
        // A synchronous throw from establishConnection never reaches the whenComplete callback, so
        // the indicator is restored here instead.
        if (indicator != null) indicator.setIndeterminate(wasIndeterminate);
        throw e;
      }
    }

    // rethrows a checked exception unchanged without declaring it
    @SuppressWarnings("unchecked")
    private <E extends Throwable> RuntimeException sneakyRethrow(Throwable thrown) throws E {
      throw (E)thrown;
    }
  }

  public @NotNull List<DatabaseConnection> getActiveConnections() {
    // Returns a copy, so later opens and releases do not change the returned list.
    return ContainerUtil.newArrayList(myConnections);
  }

  public void terminateConnections(@NotNull LocalDataSource dataSource, @Nullable ConsoleRunConfiguration configuration) {
    // Data source and configuration are compared by reference, and a null configuration matches
    // every connection of that data source. The connections are only cancelled here, not removed
    // from the tracked set.
    List<DatabaseConnection> toTerminate = ContainerUtil.filter(myConnections, connection -> connection.getConnectionPoint().getDataSource() == dataSource &&
                                                                                             (configuration == null || connection.getConfiguration() == configuration));
    for (DatabaseConnection connection : toTerminate) {
      connection.cancelAll();
    }
  }


  /**
   * Work run on an open connection; any exception it throws is reported and becomes
   * ProcessCanceledException.
   */
  public interface Operation<T> {
    T perform(@NotNull DatabaseConnection connection) throws Exception;
  }
}
