/*
 * Builds and drives the SSH tunnel and SSL part of a data source settings dialog. The constructor
 * lays out the Swing form, fills it from the data source's stored configurations, and adds
 * listeners that keep the enabled and visible parts in step with the two checkboxes and the
 * auth-type combo. Passwords and passphrases are read lazily through two LazyPasswordField
 * wrappers. These fall back to credentials copied from another data source, kept encoded in the
 * hidden fields, or else to the dialog's secret service. The dialog calls reset to reload the
 * form, saveData to write the SSH and SSL settings and credentials back to a LocalDataSource, and
 * onApply afterwards to clear the pending credential state.
 */
package com.intellij.database.dataSource;

import com.intellij.database.dataSource.url.JdbcUrlParserUtil;
import com.intellij.database.psi.DbDataSource;
import com.intellij.database.psi.DbPsiFacade;
import com.intellij.database.view.ui.DsUiDefaults;
import com.intellij.openapi.fileChooser.FileChooserDescriptor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.ComboBox;
import com.intellij.openapi.ui.ComponentWithBrowseButton;
import com.intellij.openapi.ui.TextComponentAccessor;
import com.intellij.openapi.ui.TextFieldWithBrowseButton;
import com.intellij.openapi.ui.popup.JBPopupFactory;
import com.intellij.openapi.util.Condition;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.PasswordUtil;
import com.intellij.openapi.util.SystemInfo;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.ui.CollectionComboBoxModel;
import com.intellij.ui.DocumentAdapter;
import com.intellij.ui.TitledSeparator;
import com.intellij.ui.components.JBCheckBox;
import com.intellij.ui.components.JBLabel;
import com.intellij.ui.components.JBList;
import com.intellij.ui.components.JBPasswordField;
import com.intellij.ui.components.labels.LinkLabel;
import com.intellij.ui.components.labels.LinkListener;
import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;
import com.intellij.util.ArrayUtil;
import com.intellij.util.Consumer;
import com.intellij.util.ObjectUtils;
import com.intellij.util.SystemProperties;
import com.intellij.util.containers.JBIterable;
import com.intellij.util.ui.JBUI;
import com.intellij.util.ui.UIUtil;
import com.jcraft.jsch.JSch;
import com.jcraft.jsch.JSchException;
import com.jcraft.jsch.KeyPair;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DataSourceSshSslPanel {
  /**
   * These are the two combo items. Code elsewhere compares the selected item to these constants
   * with ==, which works because the combo model is built from these same String instances.
   */
  private static final String AUTH_PASSWORD = "Password";
  private static final String AUTH_KEYPAIR = "Key pair (OpenSSH)";

  private final Project myProject;
  private final LocalDataSource myDataSource;
  /**
   * This is the owning dialog. It supplies the temp data source for the info tooltip, the
   * test-connection action, the secret service for stored SSH credentials and the controller used
   * when copying from another data source.
   */
  @NotNull private final DataSourceConfigurable myDialog;
  private JPanel myPanel;
  private JTextField myProxyHostField;
  private JTextField myProxyPortField;
  private JTextField myUserField;
  private JBPasswordField myPasswordField;
  private JCheckBox myUseSshCheckBox;
  private JPanel mySettingContainerPanel;
  private ComboBox<String> myAuthTypeCombo;
  private JBPasswordField myPassphraseField;
  private TextFieldWithBrowseButton myPrivateKeyFileField;
  private JBCheckBox myUseSSLJBCheckBox;
  private JPanel mySslPanel;
  private LinkLabel mySslCopyFrom;
  private LinkLabel mySshCopyFrom;
  private TextFieldWithBrowseButton myCaCertFileField;
  private TextFieldWithBrowseButton myClientCertFileField;
  private TextFieldWithBrowseButton myClientKeyFileField;
  private JCheckBox myRememberPasswordCheckBox;
  private JPanel myPasswordPanel;
  private JPanel myCertificatePanel;
  private JButton myTestConnectionButton;
  private JPanel myCertificatePlaceholder;
  private JPanel myPasswordPlaceholder;
  private DataSourceUiUtil.StatusPanel myStatusPanel;

  /**
   * These hold encoded credentials taken from a data source chosen through the SSH "Copy from"
   * link. While they are non-null, the lazy fields load them instead of asking the secret service,
   * and isPasswordChanged/isPassphraseChanged report a change. setupFromSshCfg and onApply reset
   * them to null.
   */
  private String myHiddenPassword;
  private String myHiddenPassphrase;

  /**
   * These wrap myPasswordField and myPassphraseField. Their suppliers, built in
   * createUIComponents, load the secret only when a value is actually requested.
   */
  private LazyPasswordField myPasswordLazyField;
  private LazyPasswordField myPassphraseLazyField;

  public DataSourceSshSslPanel(@NotNull Project project, @NotNull LocalDataSource dataSource, @NotNull DataSourceConfigurable dialog) {
    myProject = project;
    myDataSource = dataSource;
    myDialog = dialog;
    // This call must come first because it creates every component the following lines touch,
    // including the fields and links built by createUIComponents.
    $$$setupUI$$$();
    myPanel.setBorder(DsUiDefaults.DEFAULT_PANEL_BORDER);
    DataSourceSshTunnelConfiguration ssh = myDataSource.getSshConfiguration();
    DataSourceSslConfiguration ssl = myDataSource.getSslCfg();
    // The form is filled before any listener is attached, so this initial population fires no
    // update callbacks. The explicit updateSshPanel/updateSslPanel calls at the end of the
    // constructor then sync the enabled state once.
    setupFromSshCfg(ssh);
    setupFromSslCfg(ssl);
    myRememberPasswordCheckBox.setFont(UIUtil.getLabelFont(UIUtil.FontSize.MINI));
    myUseSshCheckBox.addChangeListener(new ChangeListener() {
      @Override
      public void stateChanged(ChangeEvent e) {
        updateSshPanel();
      }
    });
    // The model is installed here with the same initial choice setupFromSshCfg computes: a missing
    // configuration, or one using a password, selects AUTH_PASSWORD, and anything else selects
    // AUTH_KEYPAIR.
    myAuthTypeCombo.setModel(new CollectionComboBoxModel<>(Arrays.asList(AUTH_PASSWORD, AUTH_KEYPAIR),
                                                           ssh == null || ssh.isUsePassword() ? AUTH_PASSWORD : AUTH_KEYPAIR));
    myAuthTypeCombo.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
        updateOnAuthTypeChange();
      }
    });
    myUseSSLJBCheckBox.addChangeListener(new ChangeListener() {
      @Override
      public void stateChanged(ChangeEvent e) {
        updateSslPanel();
      }
    });
    // Each edit of the key path re-checks whether the key file is encrypted, so the passphrase
    // field is enabled only when it can be needed.
    myPrivateKeyFileField.getTextField().getDocument().addDocumentListener(new DocumentAdapter() {
      @Override
      protected void textChanged(DocumentEvent e) {
        updateNeedsPassphrase();
      }
    });

    // The descriptor selects a single file (not folders), and the overridden isFileVisible returns
    // true for every file, so hidden entries such as the .ssh directory's contents show up in the
    // chooser.
    FileChooserDescriptor descriptor = new FileChooserDescriptor(true, false, false, true, false, false) {
      @Override
      public boolean isFileVisible(VirtualFile file, boolean showHiddenFiles) {
        return true;
      }
    };
    // On Linux and macOS an empty key path is pre-filled with the user's .ssh directory.
    // createSshConfig maps exactly this value back to "", so the placeholder is never saved as a
    // real key path.
    if ((SystemInfo.isLinux || SystemInfo.isMac) && StringUtil.isEmptyOrSpaces(myPrivateKeyFileField.getText())) {
      myPrivateKeyFileField.setText(getSshDirectory());
    }
    myPrivateKeyFileField.addActionListener(new ComponentWithBrowseButton.BrowseFolderActionListener<>(
      "Choose Private Key File", "", myPrivateKeyFileField, null, descriptor, TextComponentAccessor.TEXT_FIELD_WHOLE_TEXT));
    // The button reuses the dialog's test action, so it tests with whatever the dialog currently
    // holds rather than with logic of its own.
    myTestConnectionButton.setAction(dialog.getTestAction());
    addListener("Choose SSL Certificate Authority File", myCaCertFileField);
    addListener("Choose Client Certificate File", myClientCertFileField);
    addListener("Choose Client Key File", myClientKeyFileField);
    // Both panels are updated once here because the listeners above only react to later changes.
    updateSshPanel();
    updateSslPanel();
  }

  public void updateSslPanel() {
    // The third argument to UIUtil.setEnabled makes it recurse, so every field in the SSL panel
    // follows the checkbox. The Copy from link is shown only while SSL is on.
    UIUtil.setEnabled(mySslPanel, myUseSSLJBCheckBox.isSelected(), true);
    mySslCopyFrom.setVisible(myUseSSLJBCheckBox.isSelected());
  }

  private static void addListener(String title, TextFieldWithBrowseButton field) {
    // This is the same single-file descriptor as in the constructor, but without the hidden-file
    // override.
    FileChooserDescriptor descriptor = new FileChooserDescriptor(true, false, false, true, false, false);
    field.addActionListener(new ComponentWithBrowseButton.BrowseFolderActionListener<>(
      title, "", field, null, descriptor, TextComponentAccessor.TEXT_FIELD_WHOLE_TEXT));
  }

  @NotNull
  private static String getSshDirectory() {
    // The result ends with a slash, for example "/home/u/.ssh/". It is "" when there is no user
    // home, and in that case the constructor's pre-fill leaves the field empty.
    String userHome = SystemProperties.getUserHome();
    if (userHome != null) {
      return userHome + "/.ssh/";
    }
    return "";
  }

  private void updateNeedsPassphrase() {
    // If the field is not valid in the AWT layout sense, the method returns without touching the
    // passphrase field.
    if (!myPrivateKeyFileField.isValid()) return;
    if (StringUtil.isNotEmpty(myPrivateKeyFileField.getText())) {
      // The passphrase is assumed to be needed unless a readable file loads as an unencrypted key
      // pair. A missing file, an unreadable file, a JSch parse failure or a null result all keep
      // it enabled.
      boolean needsPassphrase = true;
      File file = new File(myPrivateKeyFileField.getText());
      if (file.isFile() && file.canRead()) {
        try {
          KeyPair keyPair = KeyPair.load(new JSch(), file.getAbsolutePath());
          // For example, an OpenSSH key written without a passphrase loads with isEncrypted()
          // false, so the passphrase field is disabled. An encrypted key, or a file JSch cannot
          // parse, leaves it enabled.
          needsPassphrase = keyPair == null || keyPair.isEncrypted();
        }
        catch (JSchException ignored) {
        }
      }
      if (needsPassphrase) {
        // The field is enabled only if it is currently disabled, so an already-enabled field is
        // not touched.
        if (!myPassphraseField.isEnabled()) myPassphraseField.setEnabled(true);
      }
      else {
        myPassphraseField.setEnabled(false);
      }
    }
    else {
      // With no path there is nothing to inspect, so the passphrase stays editable.
      myPassphraseField.setEnabled(true);
    }
  }

  private void updateOnAuthTypeChange() {
    // Identity comparison is enough here because the combo model holds the AUTH_* constants
    // themselves.
    boolean usePassword = myAuthTypeCombo.getSelectedItem() == AUTH_PASSWORD;
    (usePassword ? myPasswordPlaceholder : myCertificatePlaceholder).add(myRememberPasswordCheckBox, BorderLayout.CENTER);
    // Each auth panel is enabled only when it is the selected auth type and the SSH checkbox is
    // on, and the other panel is hidden.
    UIUtil.setEnabled(myPasswordPanel, usePassword && myUseSshCheckBox.isSelected(), true);
    myPasswordPanel.setVisible(usePassword);
    UIUtil.setEnabled(myCertificatePanel, !usePassword && myUseSshCheckBox.isSelected(), true);
    myCertificatePanel.setVisible(!usePassword);
    // This runs after the certificate panel's recursive setEnabled, so the key-file check can
    // switch the passphrase field on or off again.
    updateNeedsPassphrase();
  }

  private void updateSshPanel() {
    // The steps run in this order so that the recursive setEnabled on the container comes last.
    // With SSH unchecked, it disables everything the two earlier calls may have enabled.
    updateOnAuthTypeChange();
    updateNeedsPassphrase();
    UIUtil.setEnabled(mySettingContainerPanel, myUseSshCheckBox.isSelected(), true);
    mySshCopyFrom.setVisible(myUseSshCheckBox.isSelected());
  }

  public void updateInfoLabel() {
    // The temp data source is used, so the tooltip reflects the URL and driver currently edited in
    // the dialog rather than the saved ones.
    LocalDataSource dataSource = myDialog.getTempDataSource();
    DatabaseDriver driver = dataSource.getDatabaseDriver();
    if (driver == null) {
      myUseSshCheckBox.setToolTipText("SSH tunnelling not supported for standalone data sources");
      return;
    }
    // A null URL is passed as "", and a URL without a recognizable host and port yields a null
    // pair. For a URL that parses to host "db" and port "5432", the tooltip reads "Remote host is
    // db : 5432".
    Pair<String, String> hostPort = JdbcUrlParserUtil.extractHostPort(driver.getJDBCUrlParsers(), StringUtil.notNullize(dataSource.getUrl()),
                                                                      null);
    if (hostPort == null) {
      myUseSshCheckBox.setToolTipText("Unable to find remote host/port in URL");
    }
    else {
      myUseSshCheckBox.setToolTipText("Remote host is " + hostPort.first + " : " + hostPort.second);
    }
  }

  @NotNull
  protected JPanel getComponent() {
    return myPanel;
  }

  @Nullable
  public DataSourceSshTunnelConfiguration createSshConfig(@NotNull LocalDataSource ds, boolean copyCredentials) {
    // data sources without an id keep the encoded credentials in the configuration itself
    boolean storeLocal = ds.getUniqueId() == null;
    // Credentials are embedded in the configuration only when the data source has no unique id and
    // the caller asks for them. Otherwise the password and passphrase are stored as "", and
    // saveData hands them to the secret service instead.
    String password = storeLocal && copyCredentials ? PasswordUtil.encodePassword(getPassword()) : "";
    String passphrase = storeLocal && copyCredentials ? PasswordUtil.encodePassword(getPassphrase()) : "";
    // The host and user are trimmed but the port is not. A key path equal to the default .ssh
    // directory pre-fill becomes "", and the last argument records whether password auth is
    // selected.
    DataSourceSshTunnelConfiguration result = new DataSourceSshTunnelConfiguration(
      myProxyHostField.getText().trim(),
      myProxyPortField.getText(),
      myRememberPasswordCheckBox.isSelected(),
      myUserField.getText().trim(),
      password,
      myPrivateKeyFileField.getText().equals(getSshDirectory()) ? "" : myPrivateKeyFileField.getText(),
      passphrase,
      myUseSshCheckBox.isSelected(),
      myAuthTypeCombo.getSelectedItem().equals(AUTH_PASSWORD));
    // A configuration that reports itself empty yields null, so saveData then clears the data
    // source's SSH settings.
    return result.isEmpty() ? null : result;
  }

  private void setupFromSshCfg(@Nullable DataSourceSshTunnelConfiguration c) {
    // A null configuration resets every field to its blank default: no master-key storage, SSH off
    // and password auth selected.
    myRememberPasswordCheckBox.setSelected(c != null && c.isUseMasterKeyStorage());
    myProxyHostField.setText(c == null ? "" : c.getProxyHost());
    myProxyPortField.setText(c == null ? "" : c.getProxyPort());
    myUserField.setText(c == null ? "" : c.getUser());
    myUseSshCheckBox.setSelected(c != null && c.isEnabled());
    myAuthTypeCombo.setSelectedItem(c == null || c.isUsePassword() ? AUTH_PASSWORD : AUTH_KEYPAIR);
    // Copied credentials are dropped before the lazy fields get a new value, so a fresh load no
    // longer reads a password copied from another source. The "Copy from" handler sets them again
    // only after this method returns.
    myHiddenPassphrase = null;
    myHiddenPassword = null;
    // Stored values are decoded first, and StringUtil.nullize turns an empty result into null.
    myPasswordLazyField.setPassword(c == null ? null : StringUtil.nullize(PasswordUtil.decodePassword(c.getPassword())));
    myPassphraseLazyField.setPassword(c == null ? null : StringUtil.nullize(PasswordUtil.decodePassword(c.getPassphrase())));
    myPrivateKeyFileField.setText(c == null ? "" : c.getPrivateKeyPath());
  }

  private void createUIComponents() {
    // This link is offered only for other data sources that have an SSL configuration. It copies
    // their three file paths and forces SSL on with the final true.
    mySslCopyFrom = createLabel(ds -> ds.getSslCfg() != null, ds -> {
      DataSourceSslConfiguration ssl = ds.getSslCfg();
      if (ssl == null) return;
      DataSourceSslConfiguration cfg = new DataSourceSslConfiguration(ssl.myCaCertPath, ssl.myClientCertPath, ssl.myClientKeyPath, true);
      setupFromSslCfg(cfg);
    }, "No data sources with SSL");

    // This link is offered only for other data sources that have an SSH configuration. The chosen
    // source's credentials are fetched from the secret service instead of being taken from its
    // configuration.
    mySshCopyFrom = createLabel(ds -> ds.getSshConfiguration() != null, dataSource -> {
      DataSourceConfigurable configurable = myDialog.getController().getConfigurable(dataSource, false, DataSourceConfigurable.class);
      // If the chosen data source has an open configurable in the dialog, its temp data source is
      // used, so unsaved edits are copied too. Otherwise the stored data source is used.
      LocalDataSource actualDataSource = configurable != null ? configurable.getTempDataSourceForConnection() : dataSource;
      DataSourceSshTunnelConfiguration configuration = ObjectUtils.notNull(actualDataSource.getSshConfiguration());
      // A copy is rebuilt with empty password and passphrase and with enabled forced to true. The
      // real secrets arrive through the hidden fields below.
      configuration = new DataSourceSshTunnelConfiguration(
        configuration.getProxyHost(), configuration.getProxyPort(), configuration.isUseMasterKeyStorage(),
        configuration.getUser(), "", configuration.getPrivateKeyPath(), "", true, configuration.isUsePassword());
      setupFromSshCfg(configuration);
      // This must follow setupFromSshCfg, which resets both hidden fields to null. Done the other
      // way round, the copied credentials would be lost.
      Pair<String, String> credentials = myDialog.getSecretService().getSshCredentials(actualDataSource);
      myHiddenPassword = PasswordUtil.encodePassword(credentials.first);
      myHiddenPassphrase = PasswordUtil.encodePassword(credentials.second);
      updateSshPanel();
    }, "No data sources with SSH");

    // The password field is created here so that $$$setupUI$$$ can configure and place it. The
    // supplier prefers credentials copied from another data source and otherwise reads the current
    // data source's stored SSH password.
    myPasswordLazyField = new LazyPasswordField(myPasswordField = new JBPasswordField(), () -> {
      if (myHiddenPassword != null) return PasswordUtil.decodePasswordAsCharArray(myHiddenPassword);
      return myDialog.getSecretService().getSshCredentials(myDialog.getDataSource()).first.toCharArray();
    });

    // This works the same way as the password supplier, but for the passphrase, which is the
    // second element of the stored credential pair.
    myPassphraseLazyField = new LazyPasswordField(myPassphraseField = new JBPasswordField(), () -> {
      if (myHiddenPassphrase != null) return PasswordUtil.decodePasswordAsCharArray(myHiddenPassphrase);
      return myDialog.getSecretService().getSshCredentials(myDialog.getDataSource()).second.toCharArray();
    });
  }

  @NotNull
  private LinkLabel createLabel(@NotNull final Condition<LocalDataSource> condition,
                                @NotNull final Consumer<LocalDataSource> processor,
                                @NotNull final String emptyText) {
    // Each click rebuilds the candidate list, so data sources added since the panel was created
    // are included.
    LinkLabel linkLabel = new LinkLabel("Copy from ...", null, new LinkListener<Void>() {
      @Override
      public void linkSelected(LinkLabel src, Void data) {
        final List<LocalDataSource> sources = findAvailableDataSources(condition);
        final JBList<LocalDataSource> list = new JBList<>(sources);
        // If nothing matches, a one-item popup shows emptyText instead of an empty list. That item
        // has no selection callback, so choosing it does nothing.
        if (sources.isEmpty()) {
          JBList emptyList = new JBList(emptyText);
          emptyList.installCellRenderer(o -> {
            JBLabel label = new JBLabel((String)o, null, SwingConstants.LEFT);
            label.setBorder(JBUI.Borders.empty(2, 4));
            return label;
          });
          JBPopupFactory.getInstance().createListPopupBuilder(emptyList).setRequestFocus(true).createPopup().showUnderneathOf(src);
          return;
        }
        // Each row shows the data source's name and base icon with a small 2/4 pixel padding.
        list.installCellRenderer(o -> {
          JBLabel label = new JBLabel(o.getName(), o.getBaseIcon(), SwingConstants.LEFT);
          label.setBorder(JBUI.Borders.empty(2, 4));
          return label;
        });
        JBPopupFactory.getInstance().createListPopupBuilder(list).setRequestFocus(true).setItemChoosenCallback(() -> {
          int selectedIndex = list.getSelectedIndex();
          // A negative index means nothing is selected, and the processor is not called. Otherwise
          // the index maps straight into sources, because the list was built from that same List.
          if (selectedIndex < 0) return;
          LocalDataSource source = sources.get(selectedIndex);
          processor.consume(source);
        }).createPopup().showUnderneathOf(src);
      }
    });
    return linkLabel;
  }

  @NotNull
  private List<LocalDataSource> findAvailableDataSources(Condition<LocalDataSource> condition) {
    List<DbDataSource> dataSources = DbPsiFacade.getInstance(myProject).getDataSources();
    // This takes the delegate of each project data source, keeps only LocalDataSource instances,
    // excludes the one being edited (an identity check) and applies the caller's condition.
    return JBIterable.from(dataSources)
      .map(element -> element.getDelegate())
      .filter(LocalDataSource.class)
      .filter(o -> o != myDataSource)
      .filter(condition)
      .toList();
  }

  private void setupFromSslCfg(@Nullable DataSourceSslConfiguration ssl) {
    // A null SSL configuration leaves the SSL fields exactly as they are, unlike setupFromSshCfg,
    // which blanks its fields for null.
    if (ssl == null) return;
    myUseSSLJBCheckBox.setSelected(ssl.myEnabled);
    myCaCertFileField.setText(ssl.myCaCertPath);
    myClientCertFileField.setText(ssl.myClientCertPath);
    myClientKeyFileField.setText(ssl.myClientKeyPath);
  }

  public void reset(@NotNull LocalDataSource ds) {
    // This reloads both sections from the given data source. Neither call touches the lazy
    // password fields' modification state.
    setupFromSshCfg(ds.getSshConfiguration());
    setupFromSslCfg(ds.getSslCfg());
  }

  public void saveData(@NotNull LocalDataSource ds, boolean copyCredentials) {
    // The new SSH configuration is computed before the old one is replaced, so the master-key
    // flags of both can be compared below.
    DataSourceSshTunnelConfiguration newSsh = createSshConfig(ds, copyCredentials);
    DataSourceSshTunnelConfiguration prevSsh = ds.getSshConfiguration();
    ds.setSshConfiguration(newSsh);
    if (copyCredentials) {
      // A null configuration counts as not using master-key storage.
      boolean prevUseMasterKey = prevSsh != null && prevSsh.isUseMasterKeyStorage();
      boolean newUseMasterKey = newSsh != null && newSsh.isUseMasterKeyStorage();
      // When an existing configuration switches master-key storage on or off, the stored
      // credentials are removed before being written again with the new flag.
      if (prevSsh != null && prevUseMasterKey != newUseMasterKey) {
        myDialog.getSecretService().removeSshCredentials(ds);
      }
      if (newSsh != null) {
        // Credentials are written only when an SSH configuration remains. Clearing every SSH field
        // stores nothing new here.
        myDialog.getSecretService().setSshCredentials(ds, getPassword(), getPassphrase(), newUseMasterKey);
      }
    }
    DataSourceSslConfiguration newSsl = getSslCfg();
    // This writes SSL settings when the data source already had some, or when the form is
    // non-empty. For example, a data source without SSL and with all fields blank keeps null,
    // while one that had SSL and is now blank is set to null.
    if (ds.getSslCfg() == null && !newSsl.isEmpty() || ds.getSslCfg() != null) {
      ds.setSslCfg(newSsl.isEmpty() ? null : newSsl);
    }
  }

  @NotNull
  public char[] getPassword() {
    // This returns the password only while password auth is selected. In key-pair mode, or when
    // the lazy field yields null, it returns an empty array, never null.
    return ObjectUtils.notNull(myAuthTypeCombo.getSelectedItem() == AUTH_PASSWORD ? myPasswordLazyField.getPassword() : null,
                               ArrayUtil.EMPTY_CHAR_ARRAY);
  }

  @NotNull
  public char[] getPassphrase() {
    // This mirrors getPassword: the passphrase counts only in key-pair mode, and otherwise an
    // empty array is returned.
    return ObjectUtils.notNull(
      myAuthTypeCombo.getSelectedItem() == AUTH_KEYPAIR ? myPassphraseLazyField.getPassword() : null, ArrayUtil.EMPTY_CHAR_ARRAY);
  }

  @NotNull
  public DataSourceSslConfiguration getSslCfg() {
    // A new configuration is built from the current field texts on every call. Paths are taken as
    // typed, without trimming.
    return new DataSourceSslConfiguration(getCaCertFilePath(),
                                          getClientCertFilePath(),
                                          getClientKeyFilePath(),
                                          getUseSsl());
  }

  @NotNull
  public String getCaCertFilePath() {
    return myCaCertFileField.getText();
  }

  @NotNull
  public String getClientCertFilePath() {
    return myClientCertFileField.getText();
  }

  @NotNull
  public String getClientKeyFilePath() {
    return myClientKeyFileField.getText();
  }

  public boolean getUseSsl() {
    return myUseSSLJBCheckBox.isSelected();
  }

  public boolean isPasswordChanged() {
    // A value copied from another data source counts as a change even when the field itself was
    // never edited.
    return myPasswordLazyField.isModified() || myHiddenPassword != null;
  }

  public boolean isPassphraseChanged() {
    return myPassphraseLazyField.isModified() || myHiddenPassphrase != null;
  }

  public void onApply() {
    // This is meant to run after the values have been saved. It resets the lazy fields and drops
    // the copied credentials, so later isPasswordChanged/isPassphraseChanged checks start from a
    // clean state.
    myPasswordLazyField.reset();
    myPassphraseLazyField.reset();
    myHiddenPassphrase = null;
    myHiddenPassword = null;
  }

  /**
   * @noinspection ALL
   */
  private void $$$setupUI$$$() {
    // createUIComponents must run before anything else here. The code below sets columns on the
    // two password fields and text on the two Copy from links, which it creates.
    createUIComponents();
    myPanel = new JPanel();
    // The root grid has 8 rows: SSH checkbox, SSH settings, separator, SSL checkbox, SSL files,
    // separator, test button with status, and a growing spacer.
    myPanel.setLayout(new GridLayoutManager(8, 3, new Insets(0, 0, 0, 0), -1, -1, false, false));
    myUseSshCheckBox = new JCheckBox();
    myUseSshCheckBox.setHorizontalAlignment(0);
    myUseSshCheckBox.setText("Use SSH tunnel");
    myUseSshCheckBox.setMnemonic('H');
    // Index 6 of "Use SSH tunnel" is the 'H', so the underline matches the mnemonic. "Use SSL"
    // below likewise has its 'L' at index 6.
    myUseSshCheckBox.setDisplayedMnemonicIndex(6);
    myPanel.add(myUseSshCheckBox, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE,
                                                      GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_CAN_SHRINK,
                                                      GridConstraints.SIZEPOLICY_FIXED,
                                                      null, null, null, 0, false));
    final TitledSeparator titledSeparator1 = new TitledSeparator();
    myPanel.add(titledSeparator1, new GridConstraints(2, 0, 1, 3, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL,
                                                      GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_CAN_SHRINK,
                                                      GridConstraints.SIZEPOLICY_FIXED,
                                                      null, null, null, 0, false));
    myUseSSLJBCheckBox = new JBCheckBox();
    myUseSSLJBCheckBox.setText("Use SSL");
    myUseSSLJBCheckBox.setMnemonic('L');
    myUseSSLJBCheckBox.setDisplayedMnemonicIndex(6);
    myPanel.add(myUseSSLJBCheckBox, new GridConstraints(3, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE,
                                                        GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null,
                                                        null, 0, false));
    mySettingContainerPanel = new JPanel();
    mySettingContainerPanel.setLayout(new GridLayoutManager(6, 4, new Insets(0, 0, 0, 0), -1, -1, false, false));
    // The SSH settings container spans all three columns. Its rows hold host/port, user, auth
    // type, the password panel (row 3) and the certificate panel (rows 4–5).
    myPanel.add(mySettingContainerPanel, new GridConstraints(1, 0, 1, 3, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH,
                                                             GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_CAN_SHRINK, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_CAN_SHRINK, null,
                                                             null, null, 0, true));
    final JBLabel jBLabel1 = new JBLabel();
    jBLabel1.setText("Proxy host:");
    jBLabel1.setDisplayedMnemonic('O');
    jBLabel1.setDisplayedMnemonicIndex(7);
    mySettingContainerPanel.add(jBLabel1, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE,
                                                              GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null,
                                                              null, null, 0, false));
    final JBLabel jBLabel2 = new JBLabel();
    jBLabel2.setText("Proxy user:");
    jBLabel2.setDisplayedMnemonic('U');
    jBLabel2.setDisplayedMnemonicIndex(6);
    mySettingContainerPanel.add(jBLabel2, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE,
                                                              GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null,
                                                              null, null, 0, false));
    myProxyHostField = new JTextField();
    // A preferred width of 150 and height -1 give the field that width while keeping its default
    // height.
    mySettingContainerPanel.add(myProxyHostField, new GridConstraints(0, 1, 1, 2, GridConstraints.ANCHOR_WEST,
                                                                      GridConstraints.FILL_HORIZONTAL,
                                                                      GridConstraints.SIZEPOLICY_WANT_GROW | GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_CAN_SHRINK,
                                                                      GridConstraints.SIZEPOLICY_FIXED, null, new Dimension(150, -1),
                                                                      null, 0, false));
    final JPanel panel1 = new JPanel();
    panel1.setLayout(new GridLayoutManager(1, 2, new Insets(0, 0, 0, 0), -1, -1, false, false));
    mySettingContainerPanel.add(panel1, new GridConstraints(0, 3, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH,
                                                            GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED,
                                                            null, null, null, 0, true));
    final JBLabel jBLabel3 = new JBLabel();
    jBLabel3.setText("Port:");
    jBLabel3.setDisplayedMnemonic('P');
    jBLabel3.setDisplayedMnemonicIndex(0);
    panel1.add(jBLabel3, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL,
                                             GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0,
                                             false));
    myProxyPortField = new JTextField();
    myProxyPortField.setColumns(5);
    // The "22" set here is overwritten once setupFromSshCfg runs, which writes the stored port or
    // "" when there is no configuration.
    myProxyPortField.setText("22");
    panel1.add(myProxyPortField, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL,
                                                     GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null,
                                                     0, false));
    myUserField = new JTextField();
    mySettingContainerPanel.add(myUserField, new GridConstraints(1, 1, 1, 3, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL,
                                                                 GridConstraints.SIZEPOLICY_WANT_GROW | GridConstraints.SIZEPOLICY_CAN_GROW,
                                                                 GridConstraints.SIZEPOLICY_FIXED, null, new Dimension(150, -1), null, 0,
                                                                 false));
    myAuthTypeCombo = new ComboBox();
    myAuthTypeCombo.setSwingPopup(true);
    mySettingContainerPanel.add(myAuthTypeCombo, new GridConstraints(2, 1, 1, 2, GridConstraints.ANCHOR_WEST,
                                                                     GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED,
                                                                     GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
    final JBLabel jBLabel4 = new JBLabel();
    jBLabel4.setText("Auth type:");
    jBLabel4.setDisplayedMnemonic('T');
    jBLabel4.setDisplayedMnemonicIndex(5);
    mySettingContainerPanel.add(jBLabel4, new GridConstraints(2, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE,
                                                              GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null,
                                                              null, null, 0, false));
    myCertificatePanel = new JPanel();
    myCertificatePanel.setLayout(new GridLayoutManager(2, 4, new Insets(0, 0, 0, 0), -1, -1, false, false));
    // The certificate panel holds the key-file row and the passphrase row. The placeholder next to
    // the passphrase receives the remember checkbox in key-pair mode.
    mySettingContainerPanel.add(myCertificatePanel, new GridConstraints(4, 0, 2, 4, GridConstraints.ANCHOR_CENTER,
                                                                        GridConstraints.FILL_BOTH,
                                                                        GridConstraints.SIZEPOLICY_WANT_GROW | GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_CAN_SHRINK, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_CAN_SHRINK, null,
                                                                        null, null, 0, true));
    myPrivateKeyFileField = new TextFieldWithBrowseButton();
    myCertificatePanel.add(myPrivateKeyFileField, new GridConstraints(0, 1, 1, 3, GridConstraints.ANCHOR_CENTER,
                                                                      GridConstraints.FILL_HORIZONTAL,
                                                                      GridConstraints.SIZEPOLICY_WANT_GROW | GridConstraints.SIZEPOLICY_CAN_GROW,
                                                                      GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
    final JBLabel jBLabel5 = new JBLabel();
    jBLabel5.setText("Private key file:");
    jBLabel5.setDisplayedMnemonic('R');
    jBLabel5.setDisplayedMnemonicIndex(1);
    myCertificatePanel.add(jBLabel5, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE,
                                                         GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null,
                                                         new Dimension(129, 15), null, 0, false));
    // myPassphraseField was already created in createUIComponents, so only its width is set here.
    myPassphraseField.setColumns(10);
    myCertificatePanel.add(myPassphraseField, new GridConstraints(1, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL,
                                                                  GridConstraints.SIZEPOLICY_WANT_GROW | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED,
                                                                  null, null, null, 0, false));
    final JBLabel jBLabel6 = new JBLabel();
    jBLabel6.setText("Passphrase:");
    jBLabel6.setDisplayedMnemonic('S');
    jBLabel6.setDisplayedMnemonicIndex(2);
    myCertificatePanel.add(jBLabel6, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE,
                                                         GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null,
                                                         new Dimension(129, 15), null, 0, false));
    myCertificatePlaceholder = new JPanel();
    myCertificatePlaceholder.setLayout(new BorderLayout(0, 0));
    myCertificatePanel.add(myCertificatePlaceholder, new GridConstraints(1, 2, 1, 2, GridConstraints.ANCHOR_WEST,
                                                                         GridConstraints.FILL_VERTICAL,
                                                                         GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_CAN_SHRINK,
                                                                         GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_CAN_SHRINK, null, null, null, 0,
                                                                         false));
    myPasswordPanel = new JPanel();
    myPasswordPanel.setLayout(new GridLayoutManager(1, 4, new Insets(0, 0, 0, 0), -1, -1, false, false));
    // The password panel is a single row: label, password field, and a placeholder that initially
    // holds the remember checkbox.
    mySettingContainerPanel.add(myPasswordPanel, new GridConstraints(3, 0, 1, 4, GridConstraints.ANCHOR_CENTER,
                                                                     GridConstraints.FILL_BOTH,
                                                                     GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_CAN_SHRINK, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_CAN_SHRINK, null,
                                                                     null, null, 0, true));
    final JBLabel jBLabel7 = new JBLabel();
    jBLabel7.setText("Proxy password:");
    jBLabel7.setDisplayedMnemonic('W');
    jBLabel7.setDisplayedMnemonicIndex(10);
    myPasswordPanel.add(jBLabel7, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE,
                                                      GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null,
                                                      new Dimension(128, 15), null, 0, false));
    // Like the passphrase field, myPasswordField comes from createUIComponents, so only its width
    // is set here.
    myPasswordField.setColumns(10);
    myPasswordPanel.add(myPasswordField, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL,
                                                             GridConstraints.SIZEPOLICY_WANT_GROW | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null,
                                                             null, null, 0, false));
    myPasswordPlaceholder = new JPanel();
    myPasswordPlaceholder.setLayout(new BorderLayout(0, 0));
    myPasswordPanel.add(myPasswordPlaceholder, new GridConstraints(0, 2, 1, 2, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_VERTICAL,
                                                                   GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_CAN_SHRINK,
                                                                   GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_CAN_SHRINK, null, null, null, 0, false));
    myRememberPasswordCheckBox = new JCheckBox();
    myRememberPasswordCheckBox.setHorizontalAlignment(0);
    // The checkbox text comes from the resource bundle. $$$loadButtonText$$$ strips the '&' marker
    // from it and applies the marked mnemonic.
    this.$$$loadButtonText$$$(myRememberPasswordCheckBox, ResourceBundle.getBundle("messages/DatabaseBundle").getString("remember.password"));
    myRememberPasswordCheckBox.setVerticalAlignment(0);
    // This is the checkbox's starting place. updateOnAuthTypeChange moves it to the certificate
    // placeholder when key-pair auth is selected.
    myPasswordPlaceholder.add(myRememberPasswordCheckBox, BorderLayout.CENTER);
    mySslPanel = new JPanel();
    mySslPanel.setLayout(new GridLayoutManager(3, 2, new Insets(0, 0, 0, 0), -1, -1, false, false));
    // The SSL file grid has three rows: CA file, client certificate and client key, each a label
    // beside a browse field with a preferred width of 350.
    myPanel.add(mySslPanel, new GridConstraints(4, 0, 1, 3, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH,
                                                GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_CAN_SHRINK, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_CAN_SHRINK, null,
                                                null, null, 0, true));
    final JBLabel jBLabel8 = new JBLabel();
    jBLabel8.setText("CA file:");
    jBLabel8.setDisplayedMnemonic('A');
    jBLabel8.setDisplayedMnemonicIndex(1);
    mySslPanel.add(jBLabel8, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE,
                                                 GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null,
                                                 new Dimension(130, 15), null, 0, false));
    final JBLabel jBLabel9 = new JBLabel();
    jBLabel9.setText("Client certificate file:");
    jBLabel9.setDisplayedMnemonic('C');
    jBLabel9.setDisplayedMnemonicIndex(0);
    mySslPanel.add(jBLabel9, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE,
                                                 GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null,
                                                 new Dimension(130, 15), null, 0, false));
    myCaCertFileField = new TextFieldWithBrowseButton();
    mySslPanel.add(myCaCertFileField, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL,
                                                          GridConstraints.SIZEPOLICY_WANT_GROW | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null,
                                                          new Dimension(350, -1), null, 0, false));
    myClientCertFileField = new TextFieldWithBrowseButton();
    mySslPanel.add(myClientCertFileField, new GridConstraints(1, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL,
                                                              GridConstraints.SIZEPOLICY_WANT_GROW | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null,
                                                              new Dimension(350, -1), null, 0, false));
    myClientKeyFileField = new TextFieldWithBrowseButton();
    mySslPanel.add(myClientKeyFileField, new GridConstraints(2, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL,
                                                             GridConstraints.SIZEPOLICY_WANT_GROW | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null,
                                                             new Dimension(350, -1), null, 0, false));
    final JBLabel jBLabel10 = new JBLabel();
    jBLabel10.setText("Client key file:");
    jBLabel10.setDisplayedMnemonic('K');
    jBLabel10.setDisplayedMnemonicIndex(7);
    mySslPanel.add(jBLabel10, new GridConstraints(2, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE,
                                                  GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null,
                                                  new Dimension(130, 15), null, 0, false));
    mySslCopyFrom.setText("Copy from...");
    mySslCopyFrom.setVerticalAlignment(1);
    // The SSL Copy from link sits to the right of the SSL checkbox, and the SSH link sits in
    // column 2 of row 0. Each link is hidden while its checkbox is off.
    myPanel.add(mySslCopyFrom, new GridConstraints(3, 1, 1, 2, GridConstraints.ANCHOR_EAST, GridConstraints.FILL_NONE,
                                                   GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null,
                                                   new Dimension(114, 12), null, 0, false));
    mySshCopyFrom.setText("Copy from...");
    mySshCopyFrom.setVerticalAlignment(1);
    myPanel.add(mySshCopyFrom, new GridConstraints(0, 2, 1, 1, GridConstraints.ANCHOR_EAST, GridConstraints.FILL_NONE,
                                                   GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null,
                                                   new Dimension(114, 12), null, 0, false));
    final TitledSeparator titledSeparator2 = new TitledSeparator();
    myPanel.add(titledSeparator2, new GridConstraints(5, 0, 1, 3, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL,
                                                      GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_CAN_SHRINK, GridConstraints.SIZEPOLICY_FIXED, null,
                                                      null, null, 0, false));
    final JPanel panel2 = new JPanel();
    panel2.setLayout(new GridLayoutManager(1, 3, new Insets(0, 0, 0, 0), -1, -1, false, false));
    // The bottom row holds the test button at the left, the status panel in the middle, and a
    // spacer that takes the remaining width.
    myPanel.add(panel2, new GridConstraints(6, 0, 1, 2, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH,
                                            GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_CAN_SHRINK, GridConstraints.SIZEPOLICY_FIXED, null,
                                            null, null, 0, false));
    final DataSourceUiUtil.StatusPanel statusPanel1 = new DataSourceUiUtil.StatusPanel();
    myStatusPanel = statusPanel1;
    panel2.add(statusPanel1, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH,
                                                 GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_CAN_SHRINK, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_CAN_SHRINK, null,
                                                 null, null, 0, false));
    myTestConnectionButton = new JButton();
    myTestConnectionButton.setText("Test Connection");
    myTestConnectionButton.setVerticalAlignment(0);
    panel2.add(myTestConnectionButton, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_NORTHWEST, GridConstraints.FILL_NONE,
                                                           GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null,
                                                           null, null, 0, false));
    final Spacer spacer1 = new Spacer();
    panel2.add(spacer1, new GridConstraints(0, 2, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL,
                                            GridConstraints.SIZEPOLICY_WANT_GROW | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK, null, null, null,
                                            0, false));
    final Spacer spacer2 = new Spacer();
    // This spacer in the last row absorbs extra height, so the form stays at the top of the panel.
    myPanel.add(spacer2, new GridConstraints(7, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_VERTICAL,
                                             GridConstraints.SIZEPOLICY_CAN_SHRINK, GridConstraints.SIZEPOLICY_WANT_GROW | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null, 0,
                                             false));
    // Linking each label to its field lets the label's mnemonic move focus to that field.
    jBLabel1.setLabelFor(myProxyHostField);
    jBLabel2.setLabelFor(myUserField);
    jBLabel3.setLabelFor(myProxyPortField);
    jBLabel4.setLabelFor(myAuthTypeCombo);
    jBLabel5.setLabelFor(myPrivateKeyFileField);
    jBLabel6.setLabelFor(myPassphraseField);
    jBLabel7.setLabelFor(myPasswordField);
    jBLabel8.setLabelFor(myCaCertFileField);
    jBLabel9.setLabelFor(myClientCertFileField);
    jBLabel10.setLabelFor(myClientKeyFileField);
  }

  /**
   * @noinspection ALL
   */
  public JComponent $$$getRootComponent$$$() {
    // This returns the same panel as getComponent.
    return myPanel;
  }

  /**
   * @noinspection ALL
   */
  private void $$$loadButtonText$$$(AbstractButton component, String text) {
    // The text is scanned once, and only the first single '&' marks the mnemonic. For example,
    // "&Remember" becomes "Remember" with mnemonic 'R' at index 0.
    StringBuffer result = new StringBuffer();
    boolean haveMnemonic = false;
    char mnemonic = '\0';
    int mnemonicIndex = -1;
    for (int i = 0; i < text.length(); i++) {
      // The '&' itself is skipped, and the following character is appended as ordinary text. So
      // "a&&b" produces "a&b" with no mnemonic, and a trailing '&' is dropped by the break.
      if (text.charAt(i) == '&') {
        i++;
        if (i == text.length()) break;
        if (!haveMnemonic && text.charAt(i) != '&') {
          haveMnemonic = true;
          mnemonic = text.charAt(i);
          // The index is taken from the output length, so it counts characters after earlier
          // markers have been removed.
          mnemonicIndex = result.length();
        }
      }
      result.append(text.charAt(i));
    }
    component.setText(result.toString());
    // The mnemonic is set only when a marker was found, so text without '&' leaves the button's
    // mnemonic unchanged.
    if (haveMnemonic) {
      component.setMnemonic(mnemonic);
      component.setDisplayedMnemonicIndex(mnemonicIndex);
    }
  }
}
