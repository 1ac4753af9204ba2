/*
 * Reads, writes and removes the login and SSH secrets of a local data source. The login methods
 * first narrow the input to a LocalDataSource that needs authentication, then choose storage by
 * unique id. Without an id the password sits on the data source itself; with one it goes through
 * the credential manager, optionally under master-key storage. Async variants make the same
 * choices inside completion stages. askCredentialsWhenFailed prompts for a new login and runs that
 * prompt through invokeLater. A shared instance sits alongside a UI variant whose persist step can
 * turn off master-key storage first.
 */
package com.intellij.database.access;

import com.intellij.credentialStore.Credentials;
import com.intellij.database.dataSource.AsyncUtil;
import com.intellij.database.dataSource.DataSourceSshTunnelConfiguration;
import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.database.model.DatabaseSystem;
import com.intellij.database.util.DbImplUtil;
import com.intellij.ide.passwordSafe.ui.PasswordPromptComponent;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.ProgressIndicatorProvider;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.DialogBuilder;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.PasswordUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.wm.IdeFocusManager;
import com.intellij.util.ui.UIUtil;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionStage;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DatabaseCredentials {
  /**
   * Passed to the credential manager where the main password uses null, so the SSH password and
   * passphrase are each read and written under their own tag.
   */
  private static final String DB_SSH_PWD = "db:ssh:pwd@";
  private static final String DB_SSH_PHR = "db:ssh:phr@";

  private static final DatabaseCredentials ourInstance = new DatabaseCredentials();

  private final DbCredentialManager dbCredentialManager = new DbCredentialManager();

  public static DatabaseCredentials getInstance() {
    return ourInstance;
  }

  public static DatabaseCredentials newUIInstance() {
    return new DatabaseCredentials() {
      // When true, persistCredentials clears the master-key flag before saving.
      boolean myForceMemoryProvider;

      @Override
      public void persistCredentials(@NotNull DatabaseSystem info) {
        if (myForceMemoryProvider &&
            info instanceof LocalDataSource &&
            ((LocalDataSource)info).isUseMasterKeyStorage()) {
            ((LocalDataSource)info).setUseMasterKeyStorage(false);
        }
        super.persistCredentials(info);
      }
    };
  }

  @Nullable
  private static LocalDataSource getLocalDataSource(@Nullable DatabaseSystem info) {
    // Returns null for anything that is not a LocalDataSource or that needs no authentication.
    // Callers treat null as nothing to do: a null result, false, or an early return.
    if (!(info instanceof LocalDataSource)) return null;
    if (!DbImplUtil.isAuthRequired((LocalDataSource)info)) return null;
    return (LocalDataSource)info;
  }

  /**
   * Same test the login methods write inline: a non-null unique id means the secret is kept in the
   * credential manager.
   */
  protected static boolean isUseCredentialStore(@NotNull LocalDataSource dataSource) {
    return dataSource.getUniqueId() != null;
  }

  @Nullable
  public Credentials getCredentials(@NotNull DatabaseSystem info) {
    LocalDataSource dataSource = getLocalDataSource(info);
    if (dataSource == null) return null;
    // With no unique id the password is read from the data source field. Otherwise it is fetched
    // from the credential manager with the null tag used for the main password.
    if (dataSource.getUniqueId() == null) {
      return new Credentials(dataSource.getUsername(), dataSource.getPassword());
    }
    else {
      return new Credentials(dataSource.getUsername(), dbCredentialManager.getPasswordAsString(dataSource, null));
    }
  }

  @NotNull
  public CompletionStage<Credentials> getCredentialsAsync(@NotNull DatabaseSystem info) {
    LocalDataSource dataSource = getLocalDataSource(info);
    if (dataSource == null) return CompletableFuture.completedFuture(null);
    if (dataSource.getUniqueId() == null) {
      return CompletableFuture.completedFuture(new Credentials(dataSource.getUsername(), dataSource.getPassword()));
    }
    else {
      // The username is read when the password stage completes, not when this method returns.
      return dbCredentialManager.getPasswordAsStringAsync(dataSource, null).thenApply(p -> new Credentials(dataSource.getUsername(), p));
    }
  }

  public boolean setCredentials(@NotNull DatabaseSystem info, @NotNull Credentials credentials) {
    LocalDataSource dataSource = getLocalDataSource(info);
    if (dataSource == null) return false;
    // The username is always written to the data source; only where the password goes depends on
    // the unique id.
    dataSource.setUsername(credentials.getUserName());
    if (dataSource.getUniqueId() == null) {
      dataSource.setPassword(credentials.getPasswordAsString());
    }
    else {
      dbCredentialManager.set(dataSource, credentials, dataSource.isUseMasterKeyStorage());
    }
    return true;
  }

  public boolean removeCredentials(@NotNull DatabaseSystem info) {
    LocalDataSource dataSource = getLocalDataSource(info);
    if (dataSource == null) return false;
    if (isUseCredentialStore(dataSource)) {
      dbCredentialManager.set(dataSource, null);
    }
    else {
      dataSource.setPassword(null);
    }
    return true;
  }

  public void copyCredentials(@NotNull DatabaseSystem from, @NotNull DatabaseSystem to) {
    Credentials credentials = getCredentials(from);
    // Nothing is copied when the source has no credentials or no user name, so the target keeps
    // its own login.
    if (credentials == null || credentials.getUserName() == null) return;
    setCredentials(to, credentials);
  }

  public void persistCredentials(@NotNull DatabaseSystem info) {
    LocalDataSource dataSource = getLocalDataSource(info);
    if (dataSource == null) return;
    // Takes both values, clears the password field, then writes the username back. The password
    // returns to the field only when there is no unique id. With an id, the data source ends up
    // with no password, and the credential manager receives both values.
    String uid = dataSource.getUsername();
    String pwd = dataSource.getPassword();
    dataSource.setPassword(null);
    dataSource.setUsername(uid);
    if (dataSource.getUniqueId() == null) {
      dataSource.setPassword(pwd);
    }
    else {
      dbCredentialManager.set(dataSource, new Credentials(uid, pwd), dataSource.isUseMasterKeyStorage());
    }
  }

  @NotNull
  public CompletionStage<Credentials> askCredentialsWhenFailed(@NotNull Project project,
                                                               @NotNull LocalDataSource dataSource,
                                                               @NotNull String message,
                                                               String userNameDef) {
    // Returns a completed null when no authentication is needed and a cancelled stage for the
    // default project, before any dialog work is scheduled.
    if (getLocalDataSource(dataSource) == null) {
      return CompletableFuture.completedFuture(null);
    }
    if (project.isDefault()) {
      return AsyncUtil.cancelled();
    }
    // c1 is read on the calling thread and compared with c2, which is read when the task runs. If
    // the credentials changed in between, c2 is returned and no dialog is shown.
    Credentials c1 = getCredentials(dataSource);
    CompletableFuture<Credentials> future = CompletableFuture.supplyAsync(AsyncUtil.captureIndicator(() -> {
      Credentials c2 = getCredentials(dataSource);
      if (!Comparing.equal(c1, c2)) {
        return c2;
      }
      PasswordPromptComponent component = new PasswordPromptComponent(dataSource.getUniqueId() == null, message);
      component.setUserName(StringUtil.notNullize(userNameDef));
      DialogBuilder builder = new DialogBuilder(project);
      builder.setTitle("Connecting to '" + dataSource.getName() + "'...");
      builder.setCenterPanel(component.getComponent());
      builder.setPreferredFocusComponent(component.getPreferredFocusedComponent());
      builder.addOkAction();
      builder.addCancelAction();
      // Closing the dialog any way other than OK completes the stage with null rather than failing
      // it.
      if (builder.show() != DialogWrapper.OK_EXIT_CODE) {
        return null;
      }
      Credentials credentials = new Credentials(component.getUserName(), component.getPassword());
      dataSource.setUsername(credentials.getUserName());
      // Without a unique id the typed password goes to the data source field. With one, the
      // remember checkbox sets both the master-key flag and how the credential manager stores the
      // credentials.
      if (dataSource.getUniqueId() == null) {
        dataSource.setPassword(new String(component.getPassword()));
      }
      else {
        boolean remember = component.isRememberSelected();
        dataSource.setUseMasterKeyStorage(remember);
        dbCredentialManager.set(dataSource, credentials, remember);
      }
      return credentials;
    }), this::invokeLater);

    return future;
  }

  /**
   * Runs r at once if already on the dispatch thread. Otherwise r is wrapped to run under the
   * async indicator captured now. It is passed to invokeLaterIfNeeded while a modal progress is
   * showing, and otherwise queued until focus settles.
   */
  public void invokeLater(@NotNull Runnable r) {
    Application app = ApplicationManager.getApplication();
    if (app.isDispatchThread()) {
      r.run();
      return;
    }
    ProgressIndicator asyncProgress = AsyncUtil.getAsyncFriendlyIndicator();
    Runnable wrapped = () -> AsyncUtil.underProgress(r, asyncProgress);
    ProgressIndicator indicator = ProgressIndicatorProvider.getGlobalProgressIndicator();
    // A single static lock keeps the modal check and the scheduling call together across
    // concurrent callers and instances.
    synchronized (ourEDTLock) {
      if (indicator != null && indicator.isModal()) {
        UIUtil.invokeLaterIfNeeded(wrapped);
      }
      else {
        IdeFocusManager.getGlobalInstance().doWhenFocusSettlesDown(wrapped);
      }
    }
  }
  private static final Object ourEDTLock = new Object();

  /**
   * Acts only when an SSH configuration and a unique id both exist. Each secret is stored under
   * the data source username with its own tag and the given master-key choice; otherwise nothing
   * is written.
   */
  public void setSshCredentials(@NotNull LocalDataSource dataSource, char[] pwd, char[] phr, boolean useMasterKey) {
    DataSourceSshTunnelConfiguration ssh = dataSource.getSshConfiguration();
    if (ssh == null) return;
    if (dataSource.getUniqueId() != null) {
      dbCredentialManager.set(dataSource, new Credentials(dataSource.getUsername(), pwd), useMasterKey, DB_SSH_PWD);
      dbCredentialManager.set(dataSource, new Credentials(dataSource.getUsername(), phr), useMasterKey, DB_SSH_PHR);
    }
  }

  public void removeSshCredentials(@NotNull LocalDataSource dataSource) {
    if (isUseCredentialStore(dataSource)) {
      // Clears both tagged SSH entries, passing true for master-key storage; skipped for data
      // sources without a unique id.
      dbCredentialManager.set(dataSource, null, true, DB_SSH_PWD);
      dbCredentialManager.set(dataSource, null, true, DB_SSH_PHR);
    }
  }

  @NotNull
  public Pair<String, String> getSshCredentials(@NotNull LocalDataSource dataSource) {
    DataSourceSshTunnelConfiguration ssh = dataSource.getSshConfiguration();
    // With no SSH configuration the result is two empty strings. Store misses in the next branch
    // are also turned into empty strings.
    if (ssh == null) {
      return Pair.create("", "");
    }
    else if (isUseCredentialStore(dataSource)) {
      String pwd = dbCredentialManager.getPasswordAsString(dataSource, DB_SSH_PWD);
      String phr = dbCredentialManager.getPasswordAsString(dataSource, DB_SSH_PHR);
      return Pair.create(StringUtil.notNullize(pwd), StringUtil.notNullize(phr));
    }
    else {
      // Without a credential store the SSH secrets are read from the tunnel configuration and
      // decoded here.
      return Pair.create(PasswordUtil.decodePassword(ssh.getPassword()), PasswordUtil.decodePassword(ssh.getPassphrase()));
    }
  }

  @NotNull
  public CompletionStage<Pair<String, String>> getSshCredentialsAsync(@NotNull LocalDataSource dataSource) {
    DataSourceSshTunnelConfiguration ssh = dataSource.getSshConfiguration();
    if (ssh == null) {
      return CompletableFuture.completedFuture(Pair.create("", ""));
    }
    else if (isUseCredentialStore(dataSource)) {
      CompletionStage<String> pwd = dbCredentialManager.getPasswordAsStringAsync(dataSource, DB_SSH_PWD);
      CompletionStage<String> phr = dbCredentialManager.getPasswordAsStringAsync(dataSource, DB_SSH_PHR);
      // Both reads start before they are combined, so they may run at the same time. The pair
      // completes when both finish, with null values turned into empty strings.
      return pwd.thenCombine(phr, (p1, p2) -> Pair.create(StringUtil.notNullize(p1), StringUtil.notNullize(p2)));
    }
    else {
      return CompletableFuture.completedFuture(Pair.create(PasswordUtil.decodePassword(ssh.getPassword()), PasswordUtil.decodePassword(ssh.getPassphrase())));
    }
  }
}
