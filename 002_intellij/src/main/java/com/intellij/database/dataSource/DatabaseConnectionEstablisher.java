/*
 * Opens a JDBC connection for a data source, retrying with other credentials or a changed URL when
 * the first attempt fails. The static entry point fetches stored credentials asynchronously,
 * resolves the driver and effective URL, and hands off to a new instance whose tryConnect sets
 * user and password properties and calls the driver. A SQLException that looks
 * authentication-related leads first to a retry with stored credentials, then to a user prompt. A
 * null connection on PostgreSQL leads to one retry with a trailing slash. The attempt counter, URL
 * and connection properties are shared, mutable state across these recursive retries.
 */
package com.intellij.database.dataSource;

import com.intellij.credentialStore.Credentials;
import com.intellij.database.DatabaseFamilyId;
import com.intellij.database.access.DatabaseCredentials;
import com.intellij.database.console.JdbcDriverManager;
import com.intellij.database.run.ConsoleRunConfiguration;
import com.intellij.database.util.JdbcUtil;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.ex.ApplicationInfoEx;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.progress.util.AbstractProgressIndicatorExBase;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.wm.ex.ProgressIndicatorEx;

import java.rmi.UnmarshalException;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.SQLException;
import java.util.Properties;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionStage;
import java.util.concurrent.atomic.AtomicReference;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Handles connection processing issues
 */
class DatabaseConnectionEstablisher {
  private static final Logger LOG = Logger.getInstance(DatabaseConnectionManager.class);
  private static final String USER_KEY = "user";
  private static final String PASSWORD_KEY = "password";
  /**
   * Caps retries on the authentication-failure path only; the null-connection path retries at most
   * once regardless.
   */
  private static final int MAX_ATTEMPTS_COUNT = 20;

  private final DatabaseConnectionPoint myConnectionPoint;
  private final Driver myDriver;
  private final Project myProject;
  private final boolean myAskPassword;
  /**
   * Starts true; while true, cancelling the progress indicator releases the driver. It is cleared
   * after the first connect attempt and before each retry, so later cancellations leave the driver
   * held.
   */
  private final AtomicReference<Boolean> myStopProcessRef;
  private final Properties myConnectionProperties;
  private final ConsoleRunConfiguration myConfiguration;

  /**
   * Zero means the first attempt, which alone may retry with stored credentials or with a
   * slash-appended PostgreSQL URL; only tryReconnect increments it.
   */
  private int myAttemptNo;
  /**
   * Not final because processNullConnection appends a slash before retrying.
   */
  private String myUrl;

  DatabaseConnectionEstablisher(@NotNull Project project,
                                @NotNull ConsoleRunConfiguration configuration,
                                @NotNull Driver driver,
                                @NotNull DatabaseConnectionPoint connectionPoint,
                                @NotNull String url,
                                @NotNull Runnable releaseDriver,
                                boolean askPassword) {
    myAttemptNo = 0;
    myConfiguration = configuration;
    myStopProcessRef = new AtomicReference<>(true);

    ProgressIndicator indicator = ProgressManager.getInstance().getProgressIndicator();
    // The release-on-cancel hook is registered only when the current indicator supports state
    // delegates; otherwise cancelling never releases the driver here.
    if (indicator instanceof ProgressIndicatorEx) {
      ((ProgressIndicatorEx)indicator).addStateDelegate(new AbstractProgressIndicatorExBase() {
        @Override
        public void cancel() {
          if (myStopProcessRef.get()) {
            releaseDriver.run();
          }
        }
      });
    }

    myConnectionPoint = connectionPoint;
    myDriver = driver;
    myProject = project;
    myConnectionProperties = myConnectionPoint.getConnectionProperties();
    myUrl = url;
    myAskPassword = askPassword;
  }

  /**
   * Completes with null, without building an establisher, when no effective URL can be derived.
   * Exceptions from driver lookup or URL resolution become an exceptionally completed stage
   * instead of being thrown.
   */
  public static CompletionStage<DatabaseConnection> establishConnection(@NotNull DatabaseConnectionPoint connectionPoint,
                                                                        @NotNull ConsoleRunConfiguration configuration,
                                                                        @NotNull Project project,
                                                                        boolean askPassword) {
    JdbcDriverManager driverManager = JdbcDriverManager.getDriverManager(project);

    return DatabaseCredentials.getInstance()
      .getCredentialsAsync(connectionPoint.getDataSource())
      .thenCompose(AsyncUtil.captureIndicator(c -> {
        try {
          Driver driver = driverManager.getDriver(connectionPoint.getDataSource(), configuration);

          String url = DatabaseConnectionManager.getEffectiveUrl(connectionPoint, driverManager);
          if (url == null) return CompletableFuture.completedFuture(null);
          Runnable releaseDriver = () -> {
            driverManager.releaseDriver(connectionPoint.getDataSource(), configuration);
          };
          return new DatabaseConnectionEstablisher(project, configuration, driver, connectionPoint, url, releaseDriver, askPassword).tryConnect(c);
        }
        catch (Exception e) {
          return AsyncUtil.exceptional(e);
        }
      }));
  }

  /**
   * Attempt to connect
   */
  @NotNull
  public CompletionStage<DatabaseConnection> tryConnect(@Nullable Credentials credentials) {
    // Properties are set only for non-empty values, and the same properties object is reused on
    // every retry, so an empty user name or password leaves any value set by an earlier attempt in
    // place.
    String user = credentials == null ? null : credentials.getUserName();
    if (StringUtil.isNotEmpty(user)) {
      LOG.info("Connecting as: " + user);
      myConnectionProperties.setProperty(USER_KEY, user);
    }
    else {
      LOG.info("No user name provided (may be in url)");
    }

    String password = credentials == null ? null : credentials.getPasswordAsString();
    if (StringUtil.isNotEmpty(password)) {
      myConnectionProperties.setProperty(PASSWORD_KEY, password);
    }

    try {
      DatabaseConnection dbConnection = connect();
      // A null from connect() means the driver produced no connection, which is handled separately
      // from a SQLException.
      return (dbConnection != null) ? CompletableFuture.completedFuture(dbConnection) : processNullConnection(credentials);
    }
    catch (SQLException e) {
      return processConnectionFailure(credentials, e);
    }
    finally {
      // Runs after every attempt, success or failure. checkCanceled can throw when the progress
      // was cancelled, which then replaces the returned stage.
      myStopProcessRef.set(false);
      ProgressManager.checkCanceled();
    }
  }

  /**
   * On connection failure, credentials may be requested
   */
  @NotNull
  private CompletionStage<DatabaseConnection> processConnectionFailure(@Nullable Credentials credentials, @NotNull SQLException failure) {
    // Unwraps one level so that the nested driver message is the one inspected, logged and
    // returned.
    Throwable cause = failure.getCause();
    if (cause instanceof SQLException) {
      failure = ((SQLException)cause);
    }
    String longMessage = JdbcUtil.getLongMessage(failure);
    String msgPrefix = "Connecting to: " + myUrl;
    // Falls back to the literal "user", so with null credentials the pattern in mayRequestPassword
    // becomes access|denied|password|user|user.
    String defaultUserName = StringUtil.notNullize(credentials == null ? null : credentials.getUserName(), USER_KEY);
    // If resolvePasswordIssues declines with null, control falls through to logging and failing
    // with the possibly unwrapped exception.
    if (myAttemptNo < MAX_ATTEMPTS_COUNT && mayRequestPassword(longMessage, defaultUserName)) {
      CompletionStage<DatabaseConnection> result = resolvePasswordIssues(msgPrefix, longMessage, credentials);
      if (result != null) return result;
    }
    LOG.warn(msgPrefix);
    LOG.warn(longMessage);
    return AsyncUtil.exceptional(failure);
  }

  @Nullable
  private CompletionStage<DatabaseConnection> resolvePasswordIssues(@NotNull String msgPrefix,
                                                                    @NotNull String longMessage,
                                                                    @Nullable Credentials credentials) {
    DatabaseCredentials auth = DatabaseCredentials.getInstance();
    // Only on the first attempt, and only when the credentials just tried differ from the stored
    // ones, is a retry made with the stored credentials without prompting. Null stored credentials
    // end in a cancelled stage.
    if (myAttemptNo == 0 && !Comparing.equal(credentials, auth.getCredentials(myConnectionPoint.getDataSource()))) {
      // try known credentials
      return tryReconnectIfWithCredentials(auth.getCredentials(myConnectionPoint.getDataSource()),
                                           longMessage,
                                           msgPrefix);
    }
    // ask new credentials
    if (!myAskPassword) return null;
    String userNameDef = credentials == null ? null : credentials.getUserName();
    CompletionStage<Credentials> f = askPasswordAsync(myConnectionPoint.getDataSource(), myProject, auth, credentials, userNameDef, longMessage);
    // The retry after the prompt runs off the EDT with the captured indicator; a null answer from
    // the prompt yields a cancelled stage.
    return AsyncUtil.thenComposeAsync(f, AsyncUtil.captureIndicator(c -> tryReconnectIfWithCredentials(c, longMessage, msgPrefix)),
                                      AsyncUtil.NON_EDT_EXECUTOR);
  }

  /**
   * In case of null connection we should try to fix URL and request connection
   */
  @NotNull
  private CompletionStage<DatabaseConnection> processNullConnection(@Nullable Credentials credentials) {
    // For PostgreSQL, retry once with a trailing slash appended to the URL
    if (myAttemptNo == 0 && DatabaseFamilyId.forConnection(myConnectionPoint).isPostgres()) {
      myUrl += '/';
      return tryReconnect(credentials);
    }
    LOG.warn("Null connection returned for: " + myUrl);
    return CompletableFuture.completedFuture(null);
  }

  /**
   * Attempt to connect to db. If connection has been created successfully, it is prepared before use.
   */
  @Nullable
  private DatabaseConnection connect() throws SQLException {
    LOG.info("Connecting to: " + myUrl);
    Connection connection = null;
    try {
      // Under the JDBC contract, a driver returns null when it does not accept the URL.
      connection = myDriver.connect(myUrl, myConnectionProperties);
    }
    catch (RuntimeException e) {
      // an RMI unmarshalling failure is only logged and treated as no connection
      if (!(e.getCause() instanceof UnmarshalException)) {
        throw e;
      }
      LOG.warn(e.getMessage());
    }
    if (connection != null) {
      try {
        // Any failure while preparing closes the fresh connection before rethrowing, so a
        // half-configured connection is never returned or left open.
        prepareConnection(connection);
      }
      catch (Throwable e) {
        JdbcUtil.closeConnectionSafe(connection);
        throw e;
      }
    }
    return connection == null ? null : new DatabaseConnection(myConnectionPoint, connection, myConfiguration);
  }

  private void prepareConnection(@NotNull Connection connection) throws SQLException {
    if (myConnectionPoint.isReadOnly()) connection.setReadOnly(true);
    // When the connection point has no driver, Option.get returns the default, which is true for
    // this option.
    if (!DatabaseDriver.OPTION_SEND_APP_INFO.get(myConnectionPoint.getDatabaseDriver())) return;
    Application app = ApplicationManager.getApplication();
    // With no application or in unit-test mode, the fixed test name is sent instead of the product
    // name.
    String appName = app == null || app.isUnitTestMode() ? null : ApplicationInfoEx.getInstanceEx().getFullApplicationName();
    if (appName == null) appName = "DG Tests";
    try {
      connection.setClientInfo("ApplicationName", appName);
    }
    catch (Throwable ignored) {
    }
  }

  /**
   * Try again to connect
   */
  private CompletionStage<DatabaseConnection> tryReconnect(Credentials credentials) {
    // The retry runs synchronously inside the caller, so retries nest as recursion bounded by the
    // attempt checks.
    myAttemptNo++;
    myStopProcessRef.set(false);
    ProgressManager.checkCanceled();
    return tryConnect(credentials);
  }

  private CompletionStage<DatabaseConnection> tryReconnectIfWithCredentials(Credentials credentials,
                                                                            String longMessage,
                                                                            String msgPrefix) {
    if (credentials == null) {
      LOG.warn(msgPrefix);
      LOG.warn(longMessage);
      return AsyncUtil.cancelled();
    }
    return tryReconnect(credentials);
  }

  private static CompletionStage<Credentials> askPasswordAsync(@NotNull LocalDataSource dataSource,
                                                               Project project,
                                                               DatabaseCredentials auth,
                                                               Credentials credentials,
                                                               String userNameDef,
                                                               String longMessage) {
    String description = "The specified user/password combination is rejected";
    // Example: an empty message gives "...is rejected."; otherwise the driver message follows an
    // HTML line break.
    description += longMessage.isEmpty() ? "." : (":<br>" + longMessage);
    // When credentials are null, the data source's own user name is used, or an empty string if it
    // has none. The same fallback applies when credentials exist but carry no user name.
    String nonEmptyUserNameDef = StringUtil.notNullize(credentials == null ? null : userNameDef,
                                                       StringUtil.notNullize(dataSource.getUsername()));
    return auth.askCredentialsWhenFailed(project, dataSource, "<html>" + description + "</html>", nonEmptyUserNameDef);
  }

  private static boolean mayRequestPassword(@NotNull final String longMessage, @Nullable String userNameDef) {
    // Prompting is impossible without a UI, so no credential retry is attempted in headless mode.
    if (ApplicationManager.getApplication().isHeadlessEnvironment()) {
      return false;
    }
    if (longMessage.contains("ORA-28001:")) return true; // ORA-28001: the password has expired.
    if (longMessage.contains("ORA-12705:")) return false; // ORA-12705: Cannot access NLS data files or invalid environment specified.

    // look for authentication-related words or the user name in the message
    String optName = StringUtil.isNotEmpty(userNameDef) ? ("|" + StringUtil.escapeToRegexp(userNameDef)) : "";
    // Case-insensitive whole-word search; for example, "Access denied for user 'bob'" matches on
    // "Access". The user name is regex-escaped, so its special characters match literally.
    return Pattern.compile("(?i)\\b(access|denied|password|user" + optName + ")\\b").matcher(longMessage).find();
  }
}
