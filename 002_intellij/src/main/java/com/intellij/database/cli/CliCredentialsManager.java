/*
 * Builds the final command line and the password for running a database command-line tool against
 * a data source, adding only the connection values the user's command does not already carry. The
 * trimmed command is split into lexemes once, and each value (host, port, SSL paths, username,
 * password) is wrapped with a flag saying whether its indicator argument already appears there.
 * getCommandAndPassword resolves host and port, through an SSH tunnel when one is enabled, then
 * gathers stored credentials and may prompt for them. It strips credential arguments the user
 * changed and lets the configuration insert the remaining values. A failed step cancels with
 * ProcessCanceledException, and close disconnects any tunnel session opened along the way.
 */
package com.intellij.database.cli;

import com.intellij.credentialStore.Credentials;
import com.intellij.database.access.DatabaseCredentials;
import com.intellij.database.dataSource.DataSourceSshTunnelConfiguration;
import com.intellij.database.dataSource.DataSourceSslConfiguration;
import com.intellij.database.dataSource.DatabaseDriver;
import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.database.dataSource.url.JdbcUrlParserUtil;
import com.intellij.database.dataSource.url.StatelessJdbcUrlParser;
import com.intellij.database.model.RawConnectionConfig;
import com.intellij.ide.passwordSafe.ui.PasswordPromptComponent;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.progress.ProcessCanceledException;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.DialogBuilder;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.ui.UIUtil;
import com.jcraft.jsch.Session;

import java.io.Closeable;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.ExecutionException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * propose manual credentials in cases:
 * - one of the credentials is passed to the command line, but the other is not
 * - one of the credentials is empty
 * Also remove credentials from command line.
 */
public class CliCredentialsManager implements Closeable {

  private final static Logger LOG = Logger.getInstance(CliCredentialsManager.class);

  /**
   * Prompt text shared by both credential dialogs.
   */
  private final static String MESSAGE = "Enter Username and Password";
  private final @NotNull LocalDataSource myDataSource;
  private final @NotNull CliConfiguration myConfiguration;
  private final @NotNull Project myProject;
  private final @NotNull String myCommand;
  private final @NotNull List<CliLexeme> myLexemes;

  /**
   * Set by getHostPort when a tunnel is opened; it stays null without a tunnel or in unit-test
   * mode, and close disconnects it.
   */
  private Session mySession;

  public CliCredentialsManager(@NotNull LocalDataSource dataSource,
                               @NotNull CliConfiguration configuration,
                               @NotNull Project project,
                               @NotNull String command) {
    myDataSource = dataSource;
    myConfiguration = configuration;
    myProject = project;
    myCommand = StringUtil.trim(command);
    // Parsed once here and reused by every indicator lookup and by getArgumentValue, so they all
    // see the same tokens.
    myLexemes = DbCliUtil.rawLexemes(myCommand);
  }

  /**
   * Order matters: host and port first, so an SSH tunnel exists before credentials are asked for;
   * then credentials, which may strip arguments from the command before the configuration inserts
   * the missing values.
   */
  public @NotNull Pair<String, String> getCommandAndPassword() {
    Pair<String, String> hostPort = getHostPort();
    // cancelDump always throws, so the code below never reads a null pair.
    if (hostPort == null) {
      cancelDump();
    }
    ConnectionData host = getData(myConfiguration.getHostIndicators(), hostPort.getFirst());
    ConnectionData port = getData(myConfiguration.getPortIndicators(), hostPort.getSecond());
    DataSourceSslConfiguration sslCfg = myDataSource.getSslCfg();
    // SSL paths count only when SSL is enabled; otherwise the data is null and getValue turns it
    // into null.
    ConnectionData sslCa = sslCfg != null && sslCfg.myEnabled ? getData(myConfiguration.getSslCaIndicators(), sslCfg.myCaCertPath) : null;
    ConnectionData sslCert = sslCfg != null && sslCfg.myEnabled ? getData(myConfiguration.getSslCertIndicators(), sslCfg.myClientCertPath) : null;
    ConnectionData sslKey = sslCfg != null && sslCfg.myEnabled ? getData(myConfiguration.getSslKeyIndicators(), sslCfg.myClientKeyPath) : null;

    CliCredentials credentials = getCredentials(myDataSource);
    ConnectionData username = credentials.getUsername();
    ConnectionData password = credentials.getPassword();
    // A username that is absent from the command and still empty after any prompt cannot be
    // supplied, so the dump is cancelled.
    if (!username.isEnteredByUser() && username.isEmpty()) {
      cancelDump();
    }
    String command = syncCredentials(myCommand, credentials);

    // getValue drops values the command already carries and empty ones, so the configuration fills
    // in only what is missing.
    CliConfiguration.Parameters parameters = new CliConfiguration.Parameters(getValue(username),
                                                                             getValue(host), getValue(port),
                                                                             getValue(sslCa), getValue(sslCert), getValue(sslKey));

    command = myConfiguration.getCommand(command, parameters);
    // The password is returned apart from the command; it is null when the command already holds
    // it or it is empty.
    return Pair.create(command, getValue(password));
  }

  /**
   * Returns the local tunnel endpoint when SSH is enabled and a tunnel comes back, otherwise the
   * host and port parsed from the JDBC URL.
   */
  private @Nullable Pair<String, String> getHostPort() {
    try {
      DataSourceSshTunnelConfiguration configuration = myDataSource.getSshConfiguration();
      if (configuration != null && configuration.isEnabled()) {
        boolean inUnitTest = ApplicationManager.getApplication().isUnitTestMode();
        // In unit-test mode no tunnel is opened; the configured proxy port is reported as the
        // local port.
        Pair<Session, Integer> tunnel = inUnitTest
                                        ? Pair.create(null, Integer.parseInt(configuration.getProxyPort()))
                                        : configuration.createTunnel(myDataSource);
        if (tunnel != null) {
          mySession = tunnel.first;
          return Pair.create("localhost", String.valueOf(tunnel.second));
        }
      }
    }
    catch (Exception e) {
      // Any tunnel failure, including a non-numeric proxy port in tests, falls back to the URL's
      // host and port.
      LOG.warn("Can't create SSH tunnel. Trying to connect with default host and port", e);
    }
    DatabaseDriver driver = myDataSource.getDatabaseDriver();
    RawConnectionConfig connectionConfig = myDataSource.getConnectionConfig();
    // cancelDump throws, so the calls below run only when both are present.
    if (driver == null || connectionConfig == null) cancelDump();
    List<StatelessJdbcUrlParser> jdbcUrlParsers = driver.getJDBCUrlParsers();
    String urlWithSsh = connectionConfig.getUrl();
    return JdbcUrlParserUtil.extractHostPort(jdbcUrlParsers, urlWithSsh, Ref.create());
  }

  @Override
  public void close() throws IOException {
    // Nothing to release when no tunnel session was opened; disconnect errors are ignored so
    // closing cannot fail.
    if (mySession == null) return;
    try {
      mySession.disconnect();
    }
    catch (Exception ignore) {}
  }

  /**
   * Example: host "db" with no host indicator in the command gives "db"; with the indicator
   * present, or with an empty value, it gives null.
   */
  private static @Nullable String getValue(@Nullable ConnectionData data) {
    return data == null || data.isEnteredByUser() || data.isEmpty() ? null : data.getValue();
  }

  /**
   * Missing stored values become empty strings. The user is prompted when one credential is on the
   * command line and the other is not, and neither is suppressed, or when a value absent from the
   * command is empty.
   */
  private @NotNull CliCredentials getCredentials(@NotNull LocalDataSource source) {
    DatabaseCredentials databaseCredentials = DatabaseCredentials.getInstance();
    Credentials credentials = databaseCredentials.getCredentials(source);
    String userName = credentials != null && !StringUtil.isEmpty(credentials.getUserName())
                      ? credentials.getUserName()
                      : "";
    String pass = credentials != null && !StringUtil.isEmpty(credentials.getPasswordAsString())
                  ? credentials.getPasswordAsString()
                  : "";
    ConnectionData username = getData(myConfiguration.getUsernameIndicators(), userName);
    ConnectionData password = getData(myConfiguration.getPasswordIndicators(), pass);
    // Example: a command with a username argument and no password argument gives differentSources
    // true, so the prompt appears unless the username indicators are suppressed.
    boolean differentSources = password.isEnteredByUser() != username.isEnteredByUser();
    boolean canAskPassword = !password.isEnteredByUser() || !myConfiguration.getPasswordIndicators().isSuppress();
    boolean canAskUsername = !username.isEnteredByUser() || !myConfiguration.getUsernameIndicators().isSuppress();
    boolean somethingEmpty = (!password.isEnteredByUser() && password.isEmpty()) || (!username.isEnteredByUser() && username.isEmpty());
    boolean ask = (differentSources && canAskPassword && canAskUsername)
                  || somethingEmpty;
    // Tests never prompt; the result then asks for no argument removal.
    return ask && !ApplicationManager.getApplication().isUnitTestMode() ?
           askCredentials(myLexemes, databaseCredentials, source, username, password) :
           new CliCredentials(username, password, false, false);
  }

  /**
   * Removes the username or password arguments from the command only when askCredentials found the
   * user changed them in the dialog.
   */
  private @NotNull String syncCredentials(@NotNull String command, @NotNull CliCredentials credentials) {
    LexemeIndicators username = myConfiguration.getUsernameIndicators();
    LexemeIndicators password = myConfiguration.getPasswordIndicators();
    return DbCliUtil.getCommandWithout(command,
                                       credentials.isUsernameRemoveNeeded() ? username : null,
                                       credentials.isPasswordRemoveNeeded() ? password : null);
  }

  /**
   * Prefills a dialog with command-line values for credentials the command carries and stored
   * values for the rest. A credential edited in the dialog is marked for removal from the command
   * so the new value is passed instead; an unchanged one stays flagged as already in the command.
   */
  private @NotNull CliCredentials askCredentials(@NotNull List<CliLexeme> lexemes,
                                                 @NotNull DatabaseCredentials credentials,
                                                 @NotNull LocalDataSource source,
                                                 @NotNull ConnectionData username,
                                                 @NotNull ConnectionData password) {
    // When either credential comes from the command line, the plain dialog is used so those values
    // are not written to the credential store.
    boolean noStore = username.isEnteredByUser() || password.isEnteredByUser();
    LexemeIndicators usernameIndicators = myConfiguration.getUsernameIndicators();
    LexemeIndicators passwordIndicators = myConfiguration.getPasswordIndicators();
    String usernameForDialog = username.isEnteredByUser() ? getArgumentValue(lexemes, usernameIndicators) : username.getValue();
    String passwordForDialog = password.isEnteredByUser() ? getArgumentValue(lexemes, passwordIndicators) : password.getValue();
    Pair<String, String> credentialsFromPrompt =
      noStore ? getNoStored(source, usernameForDialog, passwordForDialog) : getStored(source, credentials, usernameForDialog);
    if (credentialsFromPrompt == null) {
      // A cancelled or failed prompt stops the dump; cancelDump throws, so the null pair is never
      // read below.
      cancelDump();
    }
    boolean removeUsername = username.isEnteredByUser() && !StringUtil.equals(usernameForDialog, credentialsFromPrompt.getFirst());
    boolean removePassword = password.isEnteredByUser() && !StringUtil.equals(passwordForDialog, credentialsFromPrompt.getSecond());
    // Unchanged command-line values keep the entered-by-user flag, so getValue skips them and the
    // command's own argument is used.
    boolean notSetUsername = !removeUsername && username.isEnteredByUser();
    boolean notSetPassword = !removePassword && password.isEnteredByUser();
    return new CliCredentials(new ConnectionData(credentialsFromPrompt.getFirst(), notSetUsername),
                              new ConnectionData(credentialsFromPrompt.getSecond(), notSetPassword),
                              removeUsername,
                              removePassword);
  }

  /**
   * Runs the dialog on the UI thread and waits; returns null when the user cancels.
   */
  private static @Nullable Pair<@Nullable String, @Nullable String> getNoStored(@NotNull LocalDataSource source,
                                                                                @Nullable String username,
                                                                                @Nullable String password) {
    return UIUtil.invokeAndWaitIfNeeded(() -> {
      PasswordPromptComponent passwordPromptComponent = new PasswordPromptComponent(true, MESSAGE, true, null);
      passwordPromptComponent.setUserName(username);
      passwordPromptComponent.setPassword(password);
      DialogBuilder dialogBuilder = new DialogBuilder()
        .centerPanel(passwordPromptComponent.getComponent())
        .title(String.format("Dumping %s", source.getName()))
        .okActionEnabled(true);

      dialogBuilder.addCancelAction();
      dialogBuilder.addOkAction();
      dialogBuilder.setPreferredFocusComponent(passwordPromptComponent.getPreferredFocusedComponent());

      if (!dialogBuilder.showAndGet()) {
        return null;
      }

      return Pair.create(passwordPromptComponent.getUserName(), String.valueOf(passwordPromptComponent.getPassword()));
    });
  }

  /**
   * Blocks on the credential-store prompt; an interrupt becomes a cancellation, and an execution
   * failure is logged and yields null.
   */
  private @Nullable Pair<@Nullable String, @Nullable String> getStored(@NotNull LocalDataSource source,
                                                                       @NotNull DatabaseCredentials credentials,
                                                                       @Nullable String username) {
    Credentials asked = null;
    try {
      asked = credentials.askCredentialsWhenFailed(myProject, source, MESSAGE, username).toCompletableFuture().get();
    }
    catch (InterruptedException e) {
      throw new ProcessCanceledException();
    }
    catch (ExecutionException e) {
      LOG.error(e);
    }

    // The stored-credentials path accepts only a non-empty username; the password may be empty.
    return asked == null || StringUtil.isEmpty(asked.getUserName())
           ? null
           : Pair.create(asked.getUserName(), asked.getPasswordAsString());
  }

  /**
   * Returns the trimmed text of the lexeme right after the indicator. Suppressed indicators give
   * an empty string, and indicators without a parameter, a missing indicator or an indicator in
   * the last lexeme give null. Example: an indicator found at index 1 of three lexemes yields
   * lexeme 2.
   */
  private static @Nullable String getArgumentValue(@NotNull List<CliLexeme> lexemes, @NotNull LexemeIndicators indicators) {
    if (indicators.isSuppress()) {
      return "";
    }
    if (!indicators.hasParameter()) return null;
    int index = DbCliUtil.getIndexFromCommand(lexemes, indicators);
    if (index == -1 || index == lexemes.size() - 1) return null;
    return StringUtil.trim(lexemes.get(index + 1).getText());
  }

  private static void cancelDump() {
    throw new ProcessCanceledException();
  }

  /**
   * The flag is true when the command already contains an argument matching these indicators; null
   * indicators always give false.
   */
  private @NotNull ConnectionData getData(@Nullable LexemeIndicators indicators, @NotNull String string) {
    return new ConnectionData(string, containsIndicator(indicators));
  }

  private boolean containsIndicator(@Nullable LexemeIndicators indicators) {
    if (indicators == null) return false;
    return ContainerUtil.find(myLexemes, DbCliUtil.argumentWithParameterFinder(myLexemes, indicators)) != null;
  }

  /**
   * Result of credential resolution: the two values plus flags telling syncCredentials which
   * command arguments to strip.
   */
  private static class CliCredentials {
    private final ConnectionData myUsername;
    private final ConnectionData myPassword;
    private final boolean myUsernameRemoveNeeded;
    private final boolean myPasswordRemoveNeeded;

    private CliCredentials(@NotNull ConnectionData username,
                           @NotNull ConnectionData password,
                           boolean usernameRemoveNeeded,
                           boolean passwordRemoveNeeded)
    {
      myUsername = username;
      myPassword = password;
      myUsernameRemoveNeeded = usernameRemoveNeeded;
      myPasswordRemoveNeeded = passwordRemoveNeeded;
    }

    public boolean isPasswordRemoveNeeded() {
      return myPasswordRemoveNeeded;
    }
    public boolean isUsernameRemoveNeeded() {
      return myUsernameRemoveNeeded;
    }
    public @NotNull ConnectionData getPassword() {
      return myPassword;
    }
    public @NotNull ConnectionData getUsername() {
      return myUsername;
    }
  }

  /**
   * A connection value paired with a flag meaning the command already supplies it, which makes
   * getValue skip it.
   */
  private static class ConnectionData {
    private final String myValue;
    private final boolean myEnteredByUser;

    ConnectionData(@Nullable String value, boolean enteredByUser) {
      myValue = value;
      myEnteredByUser = enteredByUser;
    }

    boolean isEnteredByUser() {
      return myEnteredByUser;
    }

    @Nullable String getValue() {
      return myValue;
    }

    /**
     * Null counts as not empty here, so only an actual empty string triggers the empty-value
     * checks.
     */
    boolean isEmpty() {
      return myValue != null && myValue.isEmpty();
    }
  }
}
