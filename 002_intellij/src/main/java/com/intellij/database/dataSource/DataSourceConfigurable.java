/*
 * Edits one local database data source in a dialog: a name field above five tabs (General,
 * SSH/SSL, Schemas, Options, Advanced) whose panels read settings from a LocalDataSource in reset
 * and write them back through saveData and saveGeneralSettings. A working copy made in the
 * constructor is refreshed lazily whenever the controller's modification count moves, so
 * isModified and other callers see unsaved edits. apply first saves into a fresh copy to validate
 * and compare, then writes into the stored source and notifies the manager. Test connection syncs
 * a throwaway copy off-thread and reports back on the EDT, and disposal schedules a schema sync if
 * apply flagged changes or the source could not connect when the editor opened.
 */
package com.intellij.database.dataSource;

import com.intellij.credentialStore.Credentials;
import com.intellij.database.DatabaseMessages;
import com.intellij.database.access.DatabaseCredentials;
import com.intellij.database.console.JdbcDriverManager;
import com.intellij.database.dataSource.url.StatelessJdbcUrlParser;
import com.intellij.database.introspection.DBIntrospectionOptions;
import com.intellij.database.psi.DefaultDbPsiManager;
import com.intellij.database.util.DbImplUtil;
import com.intellij.database.util.LoaderContext;
import com.intellij.database.view.ui.DatabaseConfigEditor;
import com.intellij.database.view.ui.DatabaseDriverPropertiesPanel;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.ModalityState;
import com.intellij.openapi.options.ConfigurationException;
import com.intellij.openapi.options.SettingsEditor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.text.StringHash;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.ui.TabbedPaneWrapper;
import com.intellij.util.ThreeState;
import com.intellij.util.ui.UIUtil;
import com.intellij.util.ui.classpath.SimpleClasspathElement;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.util.concurrent.CompletionStage;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DataSourceConfigurable extends AbstractDataSourceConfigurable<DefaultDbPsiManager, LocalDataSource> {
  private static final String TAB_GENERAL = "General";
  private static final String TAB_SCHEMAS = "Schemas";
  private static final String TAB_SSH_SSL = "SSH/SSL";
  private static final String TAB_OPTIONS = "Options";
  private static final String TAB_ADVANCED = "Advanced";

  /**
   * Root panel: the name component goes NORTH and the tabs CENTER, with a 5-pixel vertical gap.
   */
  private final JPanel myPanel = new JPanel(new BorderLayout(0, 5));
  private TabbedPaneWrapper myTabbedPane;
  

  /**
   * Working copy taken from the constructor's data source; getTempDataSource and onUserActivity
   * write panel edits into it, never into the stored source.
   */
  private final LocalDataSource myTempDataSource;
  /**
   * Controller modification count at the last save into the working copy; starts at 0, so the
   * first getTempDataSource call saves unless the count is also 0.
   */
  private long myLastSaveStamp;
  

  private DatabaseNameComponent myNameComponent;
  private DataSourceGeneralPanel myGeneralPanel;
  private DataSourceSchemasPanel mySchemasPanel;
  private DataSourceOptionsPanel myOptionsPanel;
  private DataSourceSshSslPanel mySshSslPanel;
  private DatabaseDriverPropertiesPanel myAdvancedPanel;

  /**
   * Starts true when the source cannot be connected to yet, and apply ORs in schemaChanged; read
   * only by syncSchemaOnClose.
   */
  private boolean mySyncOnClose;
  /**
   * Set by reset and setGlobal, and copied into every target by saveGeneralSettings.
   */
  private boolean myGlobal;

  /**
   * Field initializers run before the constructor body, so the action exists before any panel is
   * built.
   */
  private final MyTestAction myTestAction = createTestAction();
  
  public DataSourceConfigurable(DefaultDbPsiManager manager,
                                LocalDataSource dataSource,
                                Project project) {
    super(manager, dataSource, project);
    // myDataSource is assigned by the superclass constructor, so it is already usable here.
    mySyncOnClose = !DbImplUtil.canConnectTo(myDataSource);
    myTempDataSource = dataSource.copy(project);
  }

  /**
   * Builds a string identity from everything that decides how a connection is made: user, a
   * StringHash of the password, driver class, URL, classpath root URLs and VM options. For the
   * working copy the credentials come from the General panel's unsaved fields; for any other
   * source they come from the secret service. Null credentials are treated as an empty user and
   * empty password.
   */
  Object createKey(@NotNull final LocalDataSource dataSource) {
    StringBuilder cpString = new StringBuilder();
    for (SimpleClasspathElement cpe : dataSource.getClasspathElements()) {
      cpString.append(cpe.getClassesRootUrls()).append(";");
    }
    Credentials credentials;
    if (dataSource == myTempDataSource) {
      credentials = new Credentials(myGeneralPanel.getUserName(), myGeneralPanel.getPassword());
    }
    else {
      credentials = getSecretService().getCredentials(dataSource);
    }
    String cre = StringUtil.notNullize(credentials == null ? null : credentials.getUserName()) + "@" +
                 StringHash.calc(StringUtil.notNullize(credentials == null ? null : credentials.getPasswordAsString()));
    return "auth:" + cre + ";driver:" + dataSource.getDriverClass() + "; url:" + dataSource.getUrl() +
           "; cp:" + cpString + "; vm-options: " + dataSource.getVmOptions();
  }

  @Nullable
  String getUserName() {
    return myGeneralPanel.getUserName();
  }

  /**
   * Copies database info from source into the stored source only when both keys match, so results
   * of a test run with different connection settings are not attached.
   */
  void updateDatabaseInfo(@NotNull LocalDataSource source) {
    if (Comparing.equal(createKey(source), createKey(myDataSource))) {
      myDataSource.copyDatabaseInfo(source);
    }
  }

  @Override
  @NotNull
  public LocalDataSource getTempDataSource() {
    // Lazy refresh: with a stored stamp of 5 and a current count of 7, the copy is resaved and the
    // stamp becomes 7; a second call at 7 returns the copy untouched. Credentials are not copied
    // on this path.
    long curStamp = myController.getModificationTracker().getModificationCount();
    if (curStamp != myLastSaveStamp) {
      myLastSaveStamp = curStamp;
      saveData(myTempDataSource, false, true);
    }
    return myTempDataSource;
  }

  @NotNull
  public LocalDataSource getTempDataSourceForConnection() {
    LocalDataSource ds = myDataSource.copy(myProject);
    saveData(ds, true, true);
    return ds;
  }

  public void testConnection() {
    // Clears any old result before a new test starts.
    setConnectionStatus(null);
    final LocalDataSource tempDataSource = getTempDataSourceForConnection();
    if (StringUtil.isEmptyOrSpaces(tempDataSource.getUrl())) {
      Messages.showErrorDialog(DatabaseMessages.message("message.text.specify.database.url"), "Connect to Database...");
      myGeneralPanel.requestUrlFocus();
      return;
    }
    LoaderContext context = new LoaderContext(getProject(), tempDataSource);
    // A null stage means no sync was started; the method then returns without marking the action
    // busy.
    CompletionStage<DataSourceSyncManager.SyncResult> syncResult = DataSourceSyncManager.getInstance().tryPerform(context, true, false);
    if (syncResult == null) return;
    myTestAction.setBusy(true);
    // Runs on the EDT executor after success, failure or cancellation; busy is always cleared
    // first. An exception is added to the context's error handler, and a cancellation that left no
    // errors ends silently.
    syncResult.whenCompleteAsync((r, e) -> {
      myTestAction.setBusy(false);
      AsyncUtil.addUnhandledError(context.getErrorHandler(), e, tempDataSource.getName(), DbImplUtil.getDatabaseDialect(tempDataSource).getFamilyId());
      if (AsyncUtil.isCancellation(e) && !context.getErrorHandler().hasErrors()) {
        return;
      }
      boolean failed = context.getErrorHandler().hasErrors();
      String summary = context.getErrorHandler().getSummary();
      myController.showErrorNotification(this, "TEST_CONNECTION", failed ? "Error" : null, summary);
      // Database info reaches the stored source only if the tested connection settings still match
      // it.
      updateDatabaseInfo(tempDataSource);
      myGeneralPanel.resetCredentials(tempDataSource);
      DataSourceUiUtil.Status status = failed ? DataSourceUiUtil.Status.failed()
                                              : DataSourceUiUtil.Status.successful(DataSourceUiUtil.formatDataSourceInfoString(tempDataSource));
      setConnectionStatus(status);
    }, AsyncUtil.EDT_EXECUTOR);
  }

  private void setConnectionStatus(@Nullable DataSourceUiUtil.Status status) {
    // Walks the whole component tree under the root panel, so status panels inside any tab are
    // reached.
    for (DataSourceUiUtil.StatusPanel panel : UIUtil.uiTraverser(myPanel).traverse().filter(DataSourceUiUtil.StatusPanel.class)) {
      panel.setStatus(status);
    }
  }

  /**
   * Must run before reset, onUserActivity or saveGeneralSettings, which use the name, General and
   * Schemas panels without null checks. Tab titles are added in a fixed order that
   * getDefaultTabIndex matches against.
   */
  protected JComponent createCenterPanel() {
    myNameComponent = new DatabaseNameComponent(this, myController);
    myPanel.add(myNameComponent.getComponent(), BorderLayout.NORTH);

    myTabbedPane = new TabbedPaneWrapper(this);
    myPanel.add(myTabbedPane.getComponent(), BorderLayout.CENTER);

    myGeneralPanel = new DataSourceGeneralPanel(this);
    mySchemasPanel = new DataSourceSchemasPanel(this);
    myOptionsPanel = new DataSourceOptionsPanel(this);
    myAdvancedPanel = new DatabaseDriverPropertiesPanel(
      myProject, myDataSource.getDriverProperties(), myDataSource.getVmOptions(), this, myController);

    myTabbedPane.addTab(TAB_GENERAL, myGeneralPanel.getComponent());
    mySshSslPanel = new DataSourceSshSslPanel(getProject(), myDataSource, this);
    myTabbedPane.addTab(TAB_SSH_SSL, mySshSslPanel.getComponent());
    myTabbedPane.addTab(TAB_SCHEMAS, mySchemasPanel.getComponent());
    myTabbedPane.addTab(TAB_OPTIONS, myOptionsPanel.getComponent());
    myTabbedPane.addTab(TAB_ADVANCED, myAdvancedPanel.getComponent());
    myTabbedPane.setSelectedIndex(getDefaultTabIndex());
    // Every tab switch stores the selected title and index in the controller for the next time
    // this editor is shown.
    myTabbedPane.addChangeListener(new ChangeListener() {
      @Override
      public void stateChanged(@NotNull ChangeEvent e) {
        updateDefaultTabIndex();
      }
    });
    // On disposal the sync is deferred to a non-modal moment, after the dialog has closed.
    Disposer.register(this, () -> ApplicationManager.getApplication().invokeLater(this::syncSchemaOnClose, ModalityState.NON_MODAL));

    return myPanel;
  }

  @Override
  public void beforeShowNotify() {
    super.beforeShowNotify();
    myTabbedPane.setSelectedIndex(getDefaultTabIndex());
  }

  @Override
  public void onUserActivity() {
    saveGeneralSettings(myTempDataSource, false, true);
    setConnectionStatus(null);
    mySshSslPanel.updateInfoLabel();
    myGeneralPanel.setCanConnect(DbImplUtil.canConnectTo(myTempDataSource));
    myGeneralPanel.updateDriverLink();
    myGeneralPanel.onActivity();
  }

  /**
   * Prefers the stored index when its title still matches; otherwise searches by title from the
   * last tab down to index 1, falling back to 0. Example: stored ("Options", 2) finds "Schemas" at
   * 2, so the loop returns 3 where "Options" sits.
   */
  private int getDefaultTabIndex() {
    Pair<String, Integer> p = myController.getUserData(DatabaseConfigEditor.SELECTED_TAB_KEY);
    if (p == null) return 0;
    if (p.second < myTabbedPane.getTabCount() && p.second >= 0 && Comparing.equal(p.first, myTabbedPane.getTitleAt(p.second))) {
      return p.second;
    }
    for (int i = myTabbedPane.getTabCount() - 1; i > 0; i--) {
      if (Comparing.equal(p.first, myTabbedPane.getTitleAt(i))) return i;
    }
    return 0;
  }

  private void updateDefaultTabIndex() {
    Pair<String, Integer> p = Pair.create(myTabbedPane.getSelectedTitle(), myTabbedPane.getSelectedIndex());
    myController.putUserData(DatabaseConfigEditor.SELECTED_TAB_KEY, p);
  }

  public String getNameValue() {
    return myNameComponent.getNameValue();
  }

  public void setGeneratedName(@NotNull String name) {
    myNameComponent.setGeneratedName(name);
  }

  /**
   * copyCredentials and actual are passed straight to the General panel, and copyCredentials also
   * to the SSH/SSL panel. A new source whose first sync is still UNSURE is marked YES. Options,
   * Advanced and SSH/SSL are skipped when those panels do not exist yet.
   */
  public void saveData(@NotNull LocalDataSource dataSource, boolean copyCredentials, boolean actual) {
    saveGeneralSettings(dataSource, copyCredentials, actual);
    if (dataSource.getFirstSync() == ThreeState.UNSURE && isNewDataSource()) {
      dataSource.setFirstSync(ThreeState.YES);
    }
    if (myOptionsPanel != null) myOptionsPanel.saveData(dataSource);
    if (myAdvancedPanel != null) {
      myAdvancedPanel.saveProperties(dataSource.getDriverProperties());
      // Empty VM options are stored as null.
      dataSource.setVmOptions(StringUtil.nullize(myAdvancedPanel.getVmOptions()));
      dataSource.setVmEnv(myAdvancedPanel.getVmEnv());
    }
    if (mySshSslPanel != null) mySshSslPanel.saveData(dataSource, copyCredentials);
  }

  public void saveGeneralSettings(@NotNull LocalDataSource dataSource, boolean copyCredentials, boolean actual) {
    dataSource.setGlobal(myGlobal);
    myNameComponent.apply(dataSource);
    myGeneralPanel.saveSettings(dataSource, copyCredentials, actual);
    mySchemasPanel.saveSettings(dataSource);
  }

  public JComponent getPreferredFocusedComponent() {
    return myNameComponent.getPreferredFocusedComponent();
  }

  protected String getDimensionServiceKey() {
    return DataSourceConfigurable.class.getName();
  }

  @Override
  @Nls
  public String getDisplayName() {
    return getNameValue();
  }

  @Override
  @Nullable
  public String getHelpTopic() {
    return "reference.tools.datasource.properties";
  }

  @Override
  public @Nullable JComponent createComponent() {
    return createCenterPanel();
  }

  @Override
  public void apply() throws ConfigurationException {
    LocalDataSource tempDataSource = myDataSource.copy(myProject);
    saveData(tempDataSource, true, true);
    String error = StringUtil.isEmpty(tempDataSource.getDriverClass()) ? DatabaseMessages.message("error.text.database.driver.not.configured") : null;
    if(error != null){
      int ret = Messages.showYesNoDialog(
        DatabaseMessages.message("confirmation.text.error.occured.save.datasource", error),
        DatabaseMessages.message("message.title.invalid.datasource"),
        Messages.getErrorIcon()
      );
      if (ret != Messages.YES) return;
    }

    boolean newDataSource = isNewDataSource();
    // A different driver class, classpath, SSH or SSL setup means existing drivers must be
    // released after saving.
    boolean resetConnections =
      !Comparing.equal(tempDataSource.getDriverClass(), myDataSource.getDriverClass()) ||
      !tempDataSource.getClasspathElements().equals(myDataSource.getClasspathElements()) ||
      !DataSourceSshTunnelConfiguration.equal(tempDataSource.getSshConfiguration(), myDataSource.getSshConfiguration()) ||
      !DataSourceSslConfiguration.equal(tempDataSource.getSslCfg(), myDataSource.getSslCfg());
    // A new source, newly enabled auto-sync, or changed credentials, URL, introspection scope or
    // table pattern makes a schema sync due when the editor closes.
    boolean schemaChanged =
      newDataSource ||
      tempDataSource.isAutoSynchronize() && !myDataSource.isAutoSynchronize() ||
      !equalCredentials(tempDataSource, myDataSource) ||
      !Comparing.strEqual(tempDataSource.getUrl(), myDataSource.getUrl()) ||
      !Comparing.equal(myTempDataSource.getIntrospectionScope(), myDataSource.getIntrospectionScope()) ||
      !Comparing.strEqual(tempDataSource.getTablePattern(), myDataSource.getTablePattern());

    // The stored source is written with actual set to false, unlike the comparison copy.
    saveData(myDataSource, true, false);
    myGeneralPanel.onApply();
    mySshSslPanel.onApply();
    // First-sync state is taken from the comparison copy, which saveData may have set to YES for a
    // new source.
    myDataSource.setFirstSync(tempDataSource.getFirstSync());
    updateDatabaseInfo(tempDataSource);

    if (resetConnections) {
      JdbcDriverManager.getDriverManager(myProject).releaseDriver(myDataSource, null);
    }
    // New sources are registered with the manager; existing ones only fire an update event.
    if (newDataSource) {
      myManager.processAddOrRemove(myDataSource, true);
    }
    else {
      myManager.fireDataSourceUpdated(myDataSource);
    }
    // ORed in, so a change seen by an earlier apply is not cleared by a later one.
    mySyncOnClose |= schemaChanged;
  }

  private void syncSchemaOnClose() {
    // Does nothing if the controller does not consider the stored source applied.
    if (!myController.isObjectApplied(myDataSource))  return;
    if (mySyncOnClose) {
      DataSourceUiUtil.performAutoSyncTask(myProject, myDataSource);
    }
  }

  public void resetFromTemp() {
    ((SettingsEditor) myController).bulkUpdate(() -> {
      myGeneralPanel.reset(myTempDataSource);
      mySchemasPanel.reset(myTempDataSource);
    });
  }

  @Override
  protected void reset(@NotNull LocalDataSource o) {
    myGlobal = o.isGlobal();
    myGeneralPanel.reset(o);
    myAdvancedPanel.setProperties(o.getDriverProperties());
    myAdvancedPanel.setVmOptions(o.getVmOptions());
    myAdvancedPanel.setVmEnv(o.getVmEnv());
    myNameComponent.reset(o, () -> myGeneralPanel.generateNameFromParameters());
    mySshSslPanel.reset(o);
    myOptionsPanel.reset(o);
    mySchemasPanel.reset(o);
    myGeneralPanel.setCanConnect(DbImplUtil.canConnectTo(o));
  }

  @Override
  public boolean isModified() {
    // A new source always counts as modified. An edited password counts as a change whatever its
    // value, and for an unedited one only the user names are compared before SSH secrets and the
    // full configuration.
    if (isNewDataSource()) return true;
    LocalDataSource tempDataSource = getTempDataSource();
    if (!StringUtil.equals(tempDataSource.getName(), myDataSource.getName())) return true;
    if (tempDataSource.isUseMasterKeyStorage() != myDataSource.isUseMasterKeyStorage()) return true;
    if (!myGeneralPanel.isPasswordChanged()) {
      if (!Comparing.equal(tempDataSource.getUsername(), myDataSource.getUsername())) return true;
    }
    else {
      return true;
    }
    if (mySshSslPanel.isPasswordChanged() ||  mySshSslPanel.isPassphraseChanged()) return true;
    return !tempDataSource.equalConfiguration(myDataSource);
  }

  private boolean equalCredentials(LocalDataSource d1, LocalDataSource d2) {
    // When both require auth, the storage mode must match, and stored credentials are read only if
    // the password was edited or the user names differ; SSH secrets are compared only after an SSH
    // password or passphrase edit. If exactly one requires auth the result is false; if neither
    // does it is true.
    if (d1.isAuthRequired() && d2.isAuthRequired()) {
      DatabaseCredentials cre = getSecretService();
      if (d1.isUseMasterKeyStorage() != d2.isUseMasterKeyStorage()) return false;
      if (myGeneralPanel.isPasswordChanged() || !Comparing.equal(d1.getUsername(), d2.getUsername())) {
        Credentials c1 = cre.getCredentials(d1);
        Credentials c2 = cre.getCredentials(d2);
        if (!Comparing.equal(c1, c2)) return false;
      }
      if (mySshSslPanel.isPasswordChanged() || mySshSslPanel.isPassphraseChanged()) {
        Pair<String, String> ssh1 = cre.getSshCredentials(d1);
        Pair<String, String> ssh2 = cre.getSshCredentials(d2);
        return ssh1.equals(ssh2);
      }
      return true;
    }
    else {
      return !d1.isAuthRequired() && !d2.isAuthRequired();
    }
  }

  public void showErrorNotification(final String message, final @NotNull Object id) {
    // Runs on the EDT; a null message shows with a null title, any other with "Error".
    UIUtil.invokeLaterIfNeeded(() -> myController.showErrorNotification(DataSourceConfigurable.this, id, message == null ? null : "Error", message));
  }

  /**
   * Driver properties in the Advanced panel are migrated only when the resolved driver object
   * changes by identity, not on every call.
   */
  public void setDriver(@Nullable DatabaseDriver driver) {
    DatabaseDriver prevActualDriver = myGeneralPanel.getActualDriver();
    myGeneralPanel.setDriver(driver);
    DatabaseDriver newActualDriver = myGeneralPanel.getActualDriver();
    if (prevActualDriver != newActualDriver) {
      myAdvancedPanel.migrateDriver(prevActualDriver, newActualDriver);
    }
  }

  public void setGlobal(boolean global) {
    myGlobal = global;
  }

  @NotNull
  private MyTestAction createTestAction() {
    return new MyTestAction();
  }

  public Action getTestAction() {
    return myTestAction;
  }

  /**
   * Reapplies the current driver so a changed resolution triggers migration.
   */
  public void actualizeDriver() {
    setDriver(myGeneralPanel.getDriver());
  }

  @Nullable
  public StatelessJdbcUrlParser getActiveParser() {
    return myGeneralPanel.getUrlEditorModel().getMeaningfullParser();
  }

  /**
   * Ignored when the Options panel has not been created.
   */
  public void setSourceLoading(@NotNull DBIntrospectionOptions.SourceLoading mode) {
    if (myOptionsPanel != null) {
      myOptionsPanel.setSourceLoading(mode);
    }
  }

  /**
   * Enabled only when the base enabled flag is set and no test is running.
   */
  private class MyTestAction extends AbstractAction {
    private boolean myBusy;

    public MyTestAction() {
      super(DatabaseMessages.message("button.test.connection"));
    }
    
    @Override
    public void actionPerformed(@NotNull ActionEvent e) {
      testConnection();
    }

    /**
     * myBusy is not part of AbstractAction's own enabled state, so the old and new values of
     * isEnabled are fired by hand to update bound buttons.
     */
    public void setBusy(boolean busy) {
      boolean o = isEnabled();
      myBusy = busy;
      boolean n = isEnabled();
      firePropertyChange("enabled", o, n);
    }

    @Override
    public boolean isEnabled() {
      return super.isEnabled() && !myBusy;
    }
  }
}
