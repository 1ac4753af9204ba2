/*
 * Builds and drives the connection editor for a data source: a URL text field, one properties
 * panel per URL template group, a user/password box, a driver link and a strip of inspection
 * warnings. A UrlEditorModel holds the URL and its parsed parameters. Edits in the URL field, the
 * property panels or the credential fields are written into that model and committed. The model
 * calls back stateChanged, which pushes the model's state back into every widget while myUpdating
 * is set, so listeners skip the echoed changes. setDriver replaces the model and panels for a new
 * driver. reset and saveSettings move state in from and out to a LocalDataSource.
 */
package com.intellij.database.dataSource.url.ui;

import com.intellij.credentialStore.Credentials;
import com.intellij.credentialStore.OneTimeString;
import com.intellij.database.DatabaseMessages;
import com.intellij.database.dataSource.DataSourceConfigurable;
import com.intellij.database.dataSource.DataSourceUiUtil;
import com.intellij.database.dataSource.DatabaseDriver;
import com.intellij.database.dataSource.DatabaseDriverImpl;
import com.intellij.database.dataSource.LazyPasswordField;
import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.database.dataSource.url.DataInterchange;
import com.intellij.database.dataSource.url.JdbcUrlParser;
import com.intellij.database.dataSource.url.JdbcUrlParserUtil;
import com.intellij.database.dataSource.url.StatelessJdbcUrlParser;
import com.intellij.database.dataSource.url.template.StatelessParametersHolder;
import com.intellij.database.dataSource.url.template.UrlEditorModel;
import com.intellij.database.dataSource.url.template.UrlEditorModelBase;
import com.intellij.database.util.DbImplUtil;
import com.intellij.icons.AllIcons;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.event.DocumentEvent;
import com.intellij.openapi.editor.event.DocumentListener;
import com.intellij.openapi.editor.markup.EffectType;
import com.intellij.openapi.editor.markup.HighlighterTargetArea;
import com.intellij.openapi.editor.markup.TextAttributes;
import com.intellij.openapi.fileTypes.FileTypes;
import com.intellij.openapi.ui.ComboBox;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.Trinity;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.wm.IdeFocusManager;
import com.intellij.ui.DocumentAdapter;
import com.intellij.ui.EditorTextField;
import com.intellij.ui.JBColor;
import com.intellij.ui.components.JBCheckBox;
import com.intellij.ui.components.JBLabel;
import com.intellij.ui.components.JBTextField;
import com.intellij.ui.components.labels.LinkLabel;
import com.intellij.ui.components.labels.SwingActionLink;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.util.Consumer;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.ui.JBUI;
import com.intellij.util.ui.UIUtil;
import com.intellij.util.ui.classpath.SimpleClasspathElement;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Registered as the state listener of every model created in createModelForDriver, so stateChanged
 * is the one path by which model changes reach the widgets.
 */
public class DynamicJdbcUrlEditor implements UrlEditorModelBase.StateChangeListener {
  @NotNull
  private final JComponent myPanel;
  /**
   * The driver as chosen for the data source; navigated to from the driver link and stored by
   * saveSettings when not asked for the actual one.
   */
  @Nullable
  private DatabaseDriver myDriver;
  /**
   * The driver resolved through getTempTargetOrTarget; its parsers feed the model, and its name
   * and classpath feed the driver link and generated names.
   */
  @Nullable
  private DatabaseDriver myActualDriver;
  /**
   * One panel per model group, in group order, so an index here matches both the model's active
   * group id and the switcher item.
   */
  private final List<UrlPropertiesPanel> myUrlPropertiesPanels = new ArrayList<>();
  @NotNull
  private final EditorTextField myUrlField;
  @NotNull
  private final Runnable myChangedCallback;
  @NotNull
  private final ComboBox<String> myPanelsSwitcher;
  @NotNull
  private final DataSourceConfigurable myConfigurable;
  @NotNull
  private final MyInspectionConsumer myInspectionsPane;
  private JCheckBox myDomainAuthCheckBox;
  private JCheckBox myRememberCheckBox;
  private JBTextField myUserField;
  private LazyPasswordField myPasswordField;
  private JComponent myAuthPanel;
  private JComponent myUrlPanel;
  private SwingActionLink myDriverLink;
  /**
   * Persistent properties of the current panel in insertion order; createPanels seeds each new
   * panel from it, and saveSettings stores it as the additional JDBC properties.
   */
  private final Map<String, String> myInterchangeProperties = ContainerUtil.newLinkedHashMap();
  /**
   * True while the URL field has focus; decides which fields look active and whether panel fields
   * are enabled. createPanels resets it to false.
   */
  private boolean myEditUrl = true;
  /**
   * Index of the shown panel; createPanels sets it to -1 so the next setCurrentTag never takes its
   * early return.
   */
  private int myCurrentPropPanel;
  /**
   * Set when a persistent property of the current panel changes, and consumed by the grouped
   * change listener at depth 0.
   */
  private boolean myPersistentPropertyChanged;
  /**
   * Credentials typed into the fields or set by setCredentials; shown whenever the model's user or
   * password parameter is empty.
   */
  @NotNull
  private String myApprovedUser = "";
  @Nullable
  private char[] myApprovedPassword;
  @NotNull
  private final JComponent myConstructorPanel;
  private UrlEditorModel myModel;
  /**
   * Guard set while widgets are written from the model; every listener checks it so programmatic
   * updates are not fed back into the model.
   */
  private boolean myUpdating;
  /**
   * Filled lazily by getInspectors for the current driver; setDriver clears it so the next
   * inspection reloads inspectors.
   */
  private Collection<UrlEditorInspector> myInspectors;

  /**
   * The model is created before the auth box because the auth listeners write to it, and
   * createAuthBox must run before any stateChanged call, which reads the user and password fields.
   */
  public DynamicJdbcUrlEditor(@NotNull DataSourceConfigurable configurable, @NotNull Runnable changedCallback) {
    myConfigurable = configurable;
    // Three rows: the constructor panel holding the property panel and auth box, the URL row, and
    // the driver row.
    myPanel = new JPanel(new GridLayoutManager(3, 6));
    myChangedCallback = changedCallback;
    myDriver = null;
    myActualDriver = null;
    myModel = createModelForDriver(null);

    createAuthBox();

    JButton testConnectionButton = new JButton();
    testConnectionButton.setAction(configurable.getTestAction());

    myDriverLink = new SwingActionLink(new AbstractAction() {
      @Override
      public void actionPerformed(ActionEvent e) {
        myConfigurable.getController().navigateTo(myDriver);
      }
    });

    myConstructorPanel = new JPanel();
    myConstructorPanel.setBorder(JBUI.Borders.emptyBottom(getVSpacing()));
    myPanel.add(myConstructorPanel, UrlPropertiesPanel.createRowConstraints(0));

    myPanelsSwitcher = new ComboBox<>();
    myPanelsSwitcher.setEditable(false);
    // Wrapped in delayed, so a selection is applied on a later event; Math.max turns the
    // no-selection index -1 into group 0.
    myPanelsSwitcher.setSelectedIndex(-1);
    myPanelsSwitcher.addItemListener(delayed(new ItemListener() {
      @Override
      public void itemStateChanged(@NotNull ItemEvent e) {
        if (e.getStateChange() == ItemEvent.SELECTED) {
          if (myUpdating) {
            return;
          }
          myModel.setActiveGroupId(Math.max(0, myPanelsSwitcher.getSelectedIndex()));
          myModel.commit(true);
        }
      }
    }));

    myUrlField = new EditorTextField("", configurable.getProject(), FileTypes.PLAIN_TEXT);
    myUrlField.addSettingsProvider(new UniformLookSettingsProvider());
    // Focus toggles myEditUrl, which recolours the URL field against the parameter fields.
    myUrlField.addFocusListener(new FocusListener() {
      @Override
      public void focusGained(@NotNull FocusEvent e) {
        setUrlFieldActive(true);
      }

      @Override
      public void focusLost(@NotNull FocusEvent e) {
        setUrlFieldActive(false);
      }
    });

    // URL typing goes into the model at once and is committed; the myUpdating check stops the text
    // written by stateChanged from being parsed again.
    myUrlField.getDocument().addDocumentListener(new DocumentListener() {
      @Override
      public void documentChanged(DocumentEvent e) {
        if (myUpdating) {
          return;
        }

        myModel.setUrl(myUrlField.getText());
        myModel.commit(true);
      }
    });

    int URL_ROW = 1;
    myInspectionsPane = new MyInspectionConsumer();
    // Both the URL row and the driver row are built with this same layout object.
    GridLayoutManager urlLayout = new GridLayoutManager(2, 6);
    urlLayout.setVGap(0);
    JComponent urlPanel = new JPanel(urlLayout);
    JBLabel urlLabel = new JBLabel("URL:");
    urlPanel.add(urlLabel, UrlPropertiesPanel.createLabelConstraints(0, 0, urlLabel.getPreferredSize().getWidth()));
    myUrlPanel = new Box(BoxLayout.X_AXIS);
    urlPanel.add(myUrlPanel, UrlPropertiesPanel.createSimpleConstraints(0, 1, 5));

    JComponent underUrl = new Box(BoxLayout.Y_AXIS);
    JBLabel underLabel = new JBLabel(" Overrides settings above", UIUtil.ComponentStyle.MINI);
    underUrl.add(underLabel);
    underUrl.add(Box.createVerticalStrut(4));
    JComponent buttonAndInfo = new Box(BoxLayout.X_AXIS);
    underLabel.setAlignmentX(0);
    JPanel wrapper = new JPanel(new BorderLayout());
    wrapper.add(myInspectionsPane, BorderLayout.WEST);
    buttonAndInfo.setAlignmentX(0);
    buttonAndInfo.add(testConnectionButton);
    buttonAndInfo.add(Box.createHorizontalStrut(10));
    buttonAndInfo.add(new DataSourceUiUtil.StatusPanel());
    buttonAndInfo.add(Box.createHorizontalStrut(10));
    buttonAndInfo.add(wrapper);
    underUrl.add(buttonAndInfo);
    urlPanel.add(underUrl, UrlPropertiesPanel
      .createConstraints(1, 1, 5, 9, 1, -1, false));
    myPanel.add(urlPanel, UrlPropertiesPanel.createRowConstraints(URL_ROW));

    JComponent driverPanel = new JPanel(urlLayout);
    JBLabel driverLabel = new JBLabel("Driver:");
    driverPanel.add(driverLabel, UrlPropertiesPanel.createLabelConstraints(0, 0, driverLabel.getPreferredSize().getWidth()));
    driverPanel.add(myDriverLink, UrlPropertiesPanel.createSimpleConstraints(0, 1, 5));
    myPanel.add(driverPanel, UrlPropertiesPanel.createRowConstraints(URL_ROW + 1));

    // At construction no panels exist, so panel is null and, with no warnings yet, the inspection
    // pane is hidden.
    UrlPropertiesPanel panel = getPropertyPanel(myCurrentPropPanel);
    myInspectionsPane.updateVisibility(panel == null ? null : panel.getDataInterchange());
  }

  @NotNull
  private UrlEditorModel createModelForDriver(@Nullable DatabaseDriver driver) {
    // A null driver gives a model with no parsers.
    UrlEditorModel model = new UrlEditorModel(driver == null ? Collections.emptyList() : driver.getJDBCUrlParsers());
    model.addListener(this, myConfigurable);
    return model;
  }

  @Override
  public void stateChanged(@Nullable Object arg) {
    // A Boolean.FALSE argument means no refresh at all; null and true both refresh.
    if (arg == Boolean.FALSE) return;
    myUpdating = true;
    try {
      // Text is replaced only when it differs, so typing in the URL field does not reset the caret
      // on every commit.
      if (!myUrlField.getText().equals(myModel.getUrl())) {
        myUrlField.setText(myModel.getUrl());
        myUrlField.setCaretPosition(0);
      }

      // Switches the constructor panel first, so the parameters below go to the panel of the
      // model's active group.
      setCurrentTag(myModel.getActiveGroupId());

      UrlPropertiesPanel panel = getPropertyPanel(myCurrentPropPanel);
      if (panel != null) {
        for (String param : myModel.getParameters()) {
          // nullize turns empty parameter values into null in the panel's interchange.
          panel.getDataInterchange().putProperty(param, StringUtil.nullize(myModel.getParameter(param)));
        }
      }

      // The URL's user wins over the typed one; for example model user "" and approved "admin"
      // shows "admin".
      String user = StringUtil.defaultIfEmpty(myModel.getParameter("user"), myApprovedUser);
      if (!myUserField.getText().equals(user)) {
        myUserField.setText(user);
      }

      String password = myModel.getParameter("password");
      if (StringUtil.isEmpty(password)) {
        myPasswordField.setPassword(myApprovedPassword);
      }
      else {
        myPasswordField.setPassword(password);
      }

      // Highlights are recomputed after the panel switch, since they depend on the current panel's
      // active parameter.
      updateUrlFieldState();

      myChangedCallback.run();
    }
    finally {
      myUpdating = false;
    }

    // Runs outside the guard, after widgets are consistent with the model.
    inspect();
  }

  /**
   * Does nothing without a driver or while the pane is rebuilding itself; otherwise collects
   * warnings from every inspector and redraws the pane, binding fix links to the current panel's
   * interchange.
   */
  private void inspect() {
    if (myDriver == null || myInspectionsPane.isUpdating()) return;

    myInspectionsPane.clear();
    for (UrlEditorInspector inspector : getInspectors()) {
      inspector.runInspection(myDriver, myModel, myInspectionsPane);
    }

    UrlPropertiesPanel panel = getPropertyPanel(myCurrentPropPanel);
    myInspectionsPane.updateVisibility(panel == null ? null : panel.getDataInterchange());
  }

  @NotNull
  private Collection<UrlEditorInspector> getInspectors() {
    // Cached per driver; setDriver resets the cache to null.
    if (myInspectors == null) myInspectors = UrlEditorInspector.inspectorsFor(myDriver);
    return myInspectors;
  }

  /**
   * Sends an ACTIVITY user-data event to the current panel; that panel's user data listener from
   * createPanels then reruns inspect.
   */
  public void onActivity() {
    UrlPropertiesPanel panel = getPropertyPanel(myCurrentPropPanel);
    if (panel != null) {
      panel.getDataInterchange().fireUserDataChanged(DataInterchange.ACTIVITY);
    }
  }

  /**
   * Vertical gap placed under the constructor panel and above the auth panel.
   */
  private static int getVSpacing() {
    return 12;
  }

  public boolean isUrlOnly() {
    return myModel.isUrlOnly();
  }

  public void requestUrlFocus() {
    IdeFocusManager.getGlobalInstance().doWhenFocusSettlesDown(
      () -> IdeFocusManager.getGlobalInstance().requestFocus(myUrlField, true));
  }

  /**
   * Produces the URL to persist with its user and password parameters blanked. Only when the
   * model's parser is valid and either parameter is non-empty is the current text reparsed with a
   * stateful parser and rewritten; a null parser, an invalid parse or no credentials returns the
   * raw URL text.
   */
  public String getAnonymizedUrl() {
    if (myModel.isParserValid() && (!StringUtil.isEmpty(myModel.getParameter("user")) || !StringUtil.isEmpty(myModel.getParameter("password")))) {
      JdbcUrlParser parser = JdbcUrlParserUtil.stateful(myModel.getCurrentParser());
      if (parser != null) {
        parser.setUrlText(getUrl());
        if (parser.isValid()) {
          parser.setParameter("user", "");
          parser.setParameter("password", "");
          return parser.getUrlText();
        }
      }
    }
    return getUrl();
  }

  public String getUrl() {
    return myUrlField.getText();
  }

  public @NotNull String getIdentifier() {
    // The meaningful parser may be null, in which case the whole URL is the identifier.
    StatelessJdbcUrlParser sparser = myModel.getMeaningfullParser();
    JdbcUrlParser parser = sparser == null ? null : sparser.createStatefull();
    if (parser != null) parser.setUrlText(getUrl());
    if (parser != null && parser.isValid()) {
      // Location types are tested in order REMOTE, FILE, DIRECTORY, so a parser allowing both
      // remote and file locations takes the remote form.
      EnumSet<StatelessJdbcUrlParser.LocationType> locations = sparser.getPossibleLocations();
      StringBuilder identifier = new StringBuilder();
      if (locations.contains(StatelessJdbcUrlParser.LocationType.REMOTE)) {
        String databaseName = parser.getParameter("database");
        String hostName = parser.getParameter("host");
        if (!StringUtil.isEmpty(databaseName)) {
          // Only the last path element is kept; database "/data/sales.db" with host "db1" gives
          // "sales.db@db1".
          identifier.append(new File(databaseName).getName());
        }
        if (!StringUtil.isEmpty(hostName)) {
          identifier.append("@").append(hostName);
        }
      }
      else if (locations.contains(StatelessJdbcUrlParser.LocationType.FILE)) {
        // A missing parameter becomes "", giving an empty identifier rather than an exception.
        String file = StringUtil.notNullize(parser.getParameter("file"));
        identifier.append(new File(file).getName());
      }
      else if (locations.contains(StatelessJdbcUrlParser.LocationType.DIRECTORY)) {
        String path = StringUtil.notNullize(parser.getParameter("path"));
        identifier.append(new File(path).getName());
      }
      else {
        identifier.append(StringUtil.notNullize(parser.getParameter("database")));
      }
      return identifier.toString();
    }
    return getUrl();
  }

  @NotNull
  public String generateNameFromParameters() {
    // Predefined drivers or no driver use the bare identifier; other drivers prefix their name, as
    // "MyDriver - sales.db@db1".
    if (myActualDriver == null || myActualDriver.isPredefined()) {
      return getIdentifier();
    }
    return myActualDriver.getName() + " - " + getIdentifier();
  }

  @NotNull
  public JComponent getComponent() {
    return myPanel;
  }

  public void updateDriverLink() {
    List<SimpleClasspathElement> cp = myConfigurable.getDataSource().getClasspathElements();
    // "Custom Jars" is shown only when the data source has classpath elements and its list is the
    // very same object as the actual driver's list, compared by reference.
    boolean noJars = cp.isEmpty() || myActualDriver == null || cp != myActualDriver.getClasspathElements();
    String s1 = noJars ? null : "Custom Jars";
    String s2 = myActualDriver == null ? null : myActualDriver.getName();
    myDriverLink.setText(StringUtil.join(Arrays.asList(s1, s2), " and "));
  }

  /**
   * Copies stored properties into an interchange; with persistentOnly only keys the interchange
   * lists as persistent are copied, and createPanels passes false so all are.
   */
  private void updatePanel(@NotNull DataInterchange interchange, boolean persistentOnly) {
    for (Map.Entry<String, String> entry : myInterchangeProperties.entrySet()) {
      if (persistentOnly && !interchange.getPersistentProperties().contains(entry.getKey())) continue;
      interchange.putProperty(entry.getKey(), entry.getValue());
    }
  }

  /**
   * Ignores events from any panel but the current one. Rebuilds the stored map from scratch, so a
   * persistent property cleared in the panel is dropped, and null values are never stored.
   */
  private void panelPropertiesChanged(@Nullable UrlPropertiesPanel panel) {
    if (panel != getPropertyPanel(myCurrentPropPanel) || panel == null) return;
    myInterchangeProperties.clear();
    for (String prop : panel.getDataInterchange().getPersistentProperties()) {
      String val = panel.getDataInterchange().getProperty(prop);
      if (val != null) myInterchangeProperties.put(prop, val);
    }

    myChangedCallback.run();
  }

  public void saveSettings(@NotNull LocalDataSource dataSource, boolean copyCredentials, boolean actual) {
    dataSource.setAuthRequired(isCurAuthRequired());
    // With actual set the resolved target driver is stored, otherwise the driver as chosen.
    dataSource.setDatabaseDriver(actual ? myConfigurable.getController().getTempTargetOrTarget(myDriver).get() : myDriver);
    boolean prevUseMasterKey = dataSource.isUseMasterKeyStorage();
    boolean newUseMasterKey = myRememberCheckBox.isSelected();
    dataSource.setUseMasterKeyStorage(newUseMasterKey);
    String prevUsername = dataSource.getUsername();
    dataSource.setUsername(getUserName());
    if (copyCredentials) {
      // Switching storage mode removes the old entry before new credentials are written.
      if (prevUseMasterKey != newUseMasterKey) {
        myConfigurable.getSecretService().removeCredentials(dataSource);
      }
      boolean changed = prevUseMasterKey != newUseMasterKey || !Comparing.equal(prevUsername, getUserName()) || isPasswordChanged();
      // Credentials are written for a data source without an id yet, or when storage mode, user
      // name or password changed.
      if (dataSource.getUniqueId() == null || changed) {
        myConfigurable.getSecretService().setCredentials(dataSource, new Credentials(getUserName(), getPassword()));
      }
    }
    // The stored URL is the anonymized one, so credentials live only in the secret service.
    dataSource.setUrl(getAnonymizedUrl());
    dataSource.setAdditionalJdbcProperties(myInterchangeProperties);
    // A disabled checkbox always saves domain authentication as off.
    dataSource.setDomainAuthentication(myDomainAuthCheckBox.isEnabled() && myDomainAuthCheckBox.isSelected());
    dataSource.setConfiguredByUrl(isUrlOnly());
  }

  public void reset(@NotNull LocalDataSource dataSource) {
    myRememberCheckBox.setSelected(dataSource.isUseMasterKeyStorage());
    // Set before setDriver so stateChanged can fall back to this user when the URL has none.
    setCredentials(dataSource.getUsername(), null);
    myInterchangeProperties.clear();
    // Loaded before setDriver because createPanels seeds each new panel from this map.
    myInterchangeProperties.putAll(dataSource.getAdditionalJdbcProperties());
    String url = StringUtil.notNullize(dataSource.getUrl());
    setDriver(dataSource.getDatabaseDriver(), url, dataSource.isConfiguredByUrl());
    if (myDomainAuthCheckBox.isEnabled()) {
      myDomainAuthCheckBox.setSelected(dataSource.isDomainAuthentication());
    }
    updateDriverLink();
  }

  public void setUrl(@NotNull String url, boolean isUrlOnly) {
    myModel.setUrl(url);
    myModel.setUrlOnly(isUrlOnly);
    myModel.commit(true);
  }

  /**
   * Builds the domain-auth checkbox, user and password fields and the remember checkbox; the
   * password field reads the stored password of the configurable's data source only when asked for
   * it.
   */
  private void createAuthBox() {
    myDomainAuthCheckBox = new JBCheckBox(DatabaseMessages.message("use.windows.domain.authentication"));
    myUserField = new JBTextField();
    myPasswordField = new LazyPasswordField(() -> {
      Credentials credentials = myConfigurable.getSecretService().getCredentials(myConfigurable.getDataSource());
      OneTimeString password = credentials == null ? null : credentials.getPassword();
      return password == null ? null : password.toCharArray();
    });
    myRememberCheckBox = new JBCheckBox(DatabaseMessages.message("remember.password"));
    myRememberCheckBox.setFont(UIUtil.getLabelFont(UIUtil.FontSize.MINI));

    javax.swing.event.DocumentListener adapter = delayed(new DocumentAdapter() {
      @Override
      protected void textChanged(javax.swing.event.DocumentEvent e) {
        // After a delay, a credential edit saves the typed values as approved and blanks the URL's
        // user and password parameters, then commits.
        if (myUpdating) return;
        removeCredentialsFromActiveParser();
        myModel.commit(true);
      }
    });
    myUserField.getDocument().addDocumentListener(adapter);
    myPasswordField.getComponent().getDocument().addDocumentListener(adapter);

    DatabaseDriver driver = myConfigurable.getDataSource().getDatabaseDriver();
    // Domain auth support is decided once here from the data source's driver; setDriver does not
    // revisit it.
    boolean domainAuth = DbImplUtil.supportsDomainAuth(driver);
    myDomainAuthCheckBox.setEnabled(domainAuth);

    // Shifts the user and password rows down by one when the domain-auth row is present.
    int offs = domainAuth ? 1 : 0;
    GridLayoutManager layout = new GridLayoutManager(2 + offs, 6);
    myAuthPanel = new JPanel(layout);
    if (offs == 1) {
      myAuthPanel.setBorder(JBUI.Borders.emptyTop(getVSpacing()));
      myAuthPanel.add(myDomainAuthCheckBox, UrlPropertiesPanel.createAlignedConstraints(0, 1, 3, 10));
    }
    JBLabel userLabel = new JBLabel("User:");
    myAuthPanel.add(userLabel, UrlPropertiesPanel.createLabelConstraints(offs, 0, userLabel.getPreferredSize().getWidth()));
    JBLabel passwordLabel = new JBLabel("Password:");
    myAuthPanel.add(passwordLabel, UrlPropertiesPanel.createLabelConstraints(offs + 1, 0, passwordLabel.getPreferredSize().getWidth()));

    JPanel fieldsPanel = new JPanel(new GridLayoutManager(2, 2));
    myAuthPanel.add(fieldsPanel, UrlPropertiesPanel.createSimpleConstraints(offs, 1, 2, 5));
    fieldsPanel.add(myUserField, UrlPropertiesPanel.notUseParent(UrlPropertiesPanel.createSimpleConstraints(0, 0, 1)));
    fieldsPanel.add(myPasswordField.getComponent(), UrlPropertiesPanel.notUseParent(UrlPropertiesPanel.createSimpleConstraints(1, 0, 1)));
    fieldsPanel.add(myRememberCheckBox, UrlPropertiesPanel.notUseParent(UrlPropertiesPanel.createAlignedConstraints(1, 1, 1, 8)));
    // Domain auth disables all credential widgets, then refreshes the view through
    // stateChanged(null).
    myDomainAuthCheckBox.addItemListener(new ItemListener() {
      @Override
      public void itemStateChanged(ItemEvent e) {
        boolean selected = myDomainAuthCheckBox.isSelected();
        myUserField.setEnabled(!selected);
        myPasswordField.getComponent().setEnabled(!selected);
        myRememberCheckBox.setEnabled(!selected);
        userLabel.setEnabled(!selected);
        passwordLabel.setEnabled(!selected);
        stateChanged(null);
      }
    });
  }

  @Nullable
  private UrlPropertiesPanel getPropertyPanel(int idx) {
    // Any index outside the list, including -1, yields null.
    return idx >= 0 && idx < myUrlPropertiesPanels.size() ? myUrlPropertiesPanels.get(idx) : null;
  }

  /**
   * Rebuilds the constructor panel only when the index changes. A non-empty panel is shown, with
   * the auth box under it only if it supports auth; an empty or missing panel shows the auth box
   * alone.
   */
  private void setCurrentTag(int idx) {
    if (idx == myCurrentPropPanel) return;

    UrlPropertiesPanel curPanel = getPropertyPanel(idx);

    myCurrentPropPanel = idx;
    myConstructorPanel.removeAll();
    if (curPanel != null && !curPanel.isEmpty()) {
      myConstructorPanel.setLayout(new GridLayoutManager(curPanel.isAuthSupported() ? 2 : 1, 6));
      myConstructorPanel.add(curPanel, UrlPropertiesPanel.createRowConstraints(0));
      if (curPanel.isAuthSupported()) {
        myConstructorPanel.add(myAuthPanel, UrlPropertiesPanel.createRowConstraints(1));
      }
      // Panel fields are active while the URL field is not being edited.
      curPanel.setFieldsActive(!myEditUrl);
    }
    else {
      myConstructorPanel.setLayout(new GridLayoutManager(1, 6));
      myConstructorPanel.add(myAuthPanel, UrlPropertiesPanel.createRowConstraints(0));
    }
    myConstructorPanel.repaint();
    // Called from stateChanged under myUpdating, so the switcher's own listener ignores this
    // selection.
    myPanelsSwitcher.setSelectedIndex(myCurrentPropPanel);
    myAuthPanel.revalidate();
    myUrlField.getParent().revalidate();
  }

  private void setUrlFieldActive(boolean urlActive) {
    if (myEditUrl == urlActive) return;

    myEditUrl = urlActive;
    resetFieldsBackground();
  }

  /**
   * The URL field looks active while being edited and the credential and panel fields otherwise;
   * in URL-only mode all of them look active.
   */
  private void resetFieldsBackground() {
    boolean ignore = isUrlOnly();
    myUrlField.setBackground(ParamEditorBase.getBackground(myEditUrl || ignore));
    myUserField.setBackground(ParamEditorBase.getBackground(!myEditUrl || ignore));
    myPasswordField.getComponent().setBackground(ParamEditorBase.getBackground(!myEditUrl || ignore));

    UrlPropertiesPanel panel = getPropertyPanel(myCurrentPropPanel);
    if (panel != null) panel.setFieldsActive(!myEditUrl || ignore);
  }

  @NotNull
  private static TextAttributes getErrorAttributes(boolean insert) {
    // Zero-width ranges get a box, as a marker where text must be inserted; wider ranges get a
    // wavy underline.
    return new TextAttributes(null, null, JBColor.RED, insert ? EffectType.BOXED : EffectType.WAVE_UNDERSCORE, 0);
  }

  private static TextAttributes getCurrentParamAttributes(@NotNull Color fg) {
    return new TextAttributes(null, null, fg, EffectType.LINE_UNDERSCORE, 0);
  }

  /**
   * Redraws all URL highlights: invalid ranges on layer 100, a plain range highlighter on layer
   * 101 for each parameter, and an underline in the field's foreground colour for the panel's
   * active parameter. Without a current panel it only clears them.
   */
  private void updateUrlFieldState() {
    UrlPropertiesPanel panel = getPropertyPanel(myCurrentPropPanel);
    if (panel != null) {
      Editor editor = myUrlField.getEditor();
      if (editor != null) {
        TextAttributes errorAttributes = getErrorAttributes(false);
        TextAttributes insertErrorAttributes = getErrorAttributes(true);

        editor.getMarkupModel().removeAllHighlighters();

        for (TextRange range : myModel.getInvalidRanges()) {
          int s = range.getStartOffset();
          int e = range.getEndOffset();
          // Example: an invalid range 10..10 is an insertion point and gets the boxed style.
          editor.getMarkupModel().addRangeHighlighter(s, e, 100, s == e ? insertErrorAttributes : errorAttributes,
                                                      HighlighterTargetArea.EXACT_RANGE);
        }

        String activeParam = panel.getActiveParameter();

        TextAttributes currentParamAttributes = getCurrentParamAttributes(myUrlField.getForeground());
        for (String param : myModel.getParameters()) {
          TextRange range = myModel.getParameterRange(param);
          if (range != null) {
            editor.getMarkupModel().addRangeHighlighter(range.getStartOffset(), range.getEndOffset(), 101, null,
                                                        HighlighterTargetArea.EXACT_RANGE);
            if (param.equals(activeParam)) {
              editor.getMarkupModel().addRangeHighlighter(range.getStartOffset(), range.getEndOffset(), 101,
                                                          currentParamAttributes, HighlighterTargetArea.EXACT_RANGE);
            }
          }
        }
      }
    }
    else {
      Editor editor = myUrlField.getEditor();
      if (editor != null) {
        editor.getMarkupModel().removeAllHighlighters();
      }
    }
  }

  /**
   * Does nothing without a current panel. The typed values are saved as approved before the
   * parameters are blanked, so stateChanged still shows them; typing "bob" leaves model user ""
   * and the field still shows "bob".
   */
  private void removeCredentialsFromActiveParser() {
    UrlPropertiesPanel panel = getPropertyPanel(myCurrentPropPanel);
    if (panel != null) {
      myApprovedUser = myUserField.getText();
      myApprovedPassword = myPasswordField.getPasswordOpt();
      myModel.setParameter("user", "");
      myModel.setParameter("password", "");
    }
  }

  /**
   * Written under myUpdating so the field listeners do not blank the URL credentials again.
   */
  private void setCredentials(@NotNull String username, @Nullable char @Nullable [] password) {
    myApprovedUser = username;
    myApprovedPassword = password;
    myUpdating = true;
    try {
      myUserField.setText(myApprovedUser);
      myPasswordField.setPassword(myApprovedPassword);
    }
    finally {
      myUpdating = false;
    }
  }

  @Nullable
  public String getUserName() {
    // Null when the current panel does not support auth; having no panel counts as supported.
    return isAuthSupported() ? myUserField.getText() : null;
  }

  public boolean isPasswordChanged() {
    return myPasswordField.isModified();
  }

  @Nullable
  public char @Nullable [] getPassword() {
    if (!isAuthSupported()) return null;
    return myPasswordField.getPassword();
  }

  private boolean isAuthSupported() {
    UrlPropertiesPanel panel = getPropertyPanel(myCurrentPropPanel);
    return panel == null || panel.isAuthSupported();
  }

  public boolean isCurAuthRequired() {
    return isAuthSupported();
  }

  public void setCanConnect(boolean canConnect) {
    myConfigurable.getTestAction().setEnabled(canConnect);
  }

  /**
   * Clears cached inspectors and resolves the actual driver. If the old resolved driver has an
   * equal configuration, the model is kept and only its URL and mode are set; otherwise a new
   * model built from the new driver's parsers takes the old model's state when the URL is
   * unchanged, or just the URL.
   */
  public void setDriver(@Nullable DatabaseDriver driver, @NotNull String url, boolean isUrlOnly) {
    myInspectors = null;
    myDriver = driver;
    DatabaseDriver prevDriver = myActualDriver;
    myActualDriver = myDriver == null ? null : myConfigurable.getController().getTempTargetOrTarget(myDriver).get();
    // On the first call prevDriver is null, so a new model is always built.
    if (prevDriver != null && ((DatabaseDriverImpl)prevDriver).equalConfiguration((DatabaseDriverImpl)myActualDriver)) {
      myModel.setUrl(url);
      myModel.setUrlOnly(isUrlOnly);
      myModel.commit(false);
    }
    else {
      UrlEditorModel newModel = createModelForDriver(myActualDriver);
      if (myModel.getUrl().equals(url)) {
        newModel.assign(myModel);
      }
      else {
        newModel.setUrl(url);
      }
      newModel.setUrlOnly(isUrlOnly);
      (myModel = newModel).commit(false);
    }

    // Panels are rebuilt after the model is final, and stateChanged(true) then selects the active
    // group and refills every widget.
    createPanels();
    updateDriverLink();
    stateChanged(true);
  }

  /**
   * Disposes the old panels and builds one per model group, each with a fresh interchange seeded
   * from the stored properties and registered for disposal with the configurable. Each panel gets
   * three listeners: property changes update model parameters and stored properties, user data
   * changes rerun inspect, and finished grouped changes commit the model.
   */
  private void createPanels() {
    for (UrlPropertiesPanel panel : myUrlPropertiesPanels) {
      Disposer.dispose(panel);
    }
    myUrlPropertiesPanels.clear();

    Runnable focusCallback = this::updateUrlFieldState;
    String[] items = new String[myModel.getGroupsCount()];
    for (int i = 0; i < myModel.getGroupsCount(); i++) {
      final DataInterchange interchange = new DataInterchange(myConfigurable);
      updatePanel(interchange, false);

      final StatelessParametersHolder group = myModel.getGroup(i);
      final UrlPropertiesPanel panel = new UrlPropertiesPanel(group, interchange, focusCallback);
      Disposer.register(myConfigurable, panel);
      panel.getDataInterchange().addPropertyChangeListener(new PropertyChangeListener() {
        @Override
        public void propertyChange(@NotNull PropertyChangeEvent evt) {
          // Events from panels not currently shown, and those raised while widgets are updated,
          // are ignored.
          if (panel != getPropertyPanel(myCurrentPropPanel) || myUpdating) return;

          myPersistentPropertyChanged |=
            panel == getPropertyPanel(myCurrentPropPanel) && panel.getDataInterchange().getPersistentProperties().contains(evt.getPropertyName());
          if (group.getParameters().contains(evt.getPropertyName())) {
            // Only parameters of this panel's group go into the model; a null or non-String value
            // becomes "".
            myModel.setParameter(evt.getPropertyName(), StringUtil.notNullize(ObjectUtils.tryCast(evt.getNewValue(), String.class)));
          }
          panelPropertiesChanged(panel);
        }
      }, panel);
      panel.getDataInterchange().addUserDataListener(new DataInterchange.UserDataListener() {
        @Override
        public void userDataChanged(@NotNull Key changed) {
          if (panel != getPropertyPanel(myCurrentPropPanel) || myUpdating) return;
          inspect();
        }
      }, panel);
      panel.getDataInterchange().addGroupedChangeListener(delayed(new DataInterchange.NestedChangeListener() {
        @Override
        public void nestedChange(int depth) {
          // Only the outermost change, depth 0, acts.
          if (myUpdating || depth != 0) return;

          if (myPersistentPropertyChanged) {
            panelPropertiesChanged(getPropertyPanel(myCurrentPropPanel));
            myPersistentPropertyChanged = false;
          }

          // When the model is not VALID, the URL's user and password are blanked and the typed
          // ones kept as approved.
          if (myModel.getState() != UrlEditorModelBase.State.VALID) {
            removeCredentialsFromActiveParser();
          }
          myModel.commit(true);
        }
      }), panel);

      myUrlPropertiesPanels.add(panel);
      items[i] = myModel.getGroupName(i);
    }

    myPanelsSwitcher.setModel(new DefaultComboBoxModel<>(items));
    // No selection until setCurrentTag selects the active group.
    myPanelsSwitcher.setSelectedIndex(-1);

    myUrlPanel.removeAll();
    // The group switcher is shown only when there are at least two groups.
    if (myModel.getGroupsCount() > 1) {
      myUrlPanel.add(myUrlField);
      myUrlPanel.add(Box.createHorizontalStrut(5));
      myUrlPanel.add(myPanelsSwitcher);
    }
    else {
      myUrlPanel.add(myUrlField);
    }

    setUrlFieldActive(false);
    // Reset after setUrlFieldActive so stateChanged's setCurrentTag always rebuilds, even for
    // group 0.
    myCurrentPropPanel = -1;
  }

  /**
   * No-op without auth support. When stored and provided credentials are equal only the user name
   * is loaded and the password is left unset; when they differ both user and password come from
   * the provided source.
   */
  public void resetCredentials(@NotNull LocalDataSource source) {
    if (!isAuthSupported()) return;

    Credentials saved = myConfigurable.getSecretService().getCredentials(myConfigurable.getDataSource());
    Credentials provided = myConfigurable.getSecretService().getCredentials(source);
    if (Comparing.equal(saved, provided)) {
      setCredentials(StringUtil.notNullize(saved == null ? null : saved.getUserName()), null);
    }
    else {
      OneTimeString password = provided == null ? null : provided.getPassword();
      setCredentials(StringUtil.notNullize(provided == null ? null : provided.getUserName()),
                     password == null ? null : password.toCharArray());
    }
  }

  @Nullable
  public DatabaseDriver getActualDriver() {
    return myActualDriver;
  }

  @Nullable
  public DatabaseDriver getDriver() {
    return myDriver;
  }

  @NotNull
  public UrlEditorModel getEditorModel() {
    return myModel;
  }

  /**
   * Drops events during updates and non-SELECTED events, then runs the listener later through
   * invokeLater; the wrapped listener rechecks myUpdating when it runs.
   */
  private ItemListener delayed(@NotNull ItemListener l) {
    return new ItemListener() {
      @Override
      public void itemStateChanged(ItemEvent e) {
        if (myUpdating || e.getStateChange() != ItemEvent.SELECTED) return;
        ApplicationManager.getApplication().invokeLater(() -> l.itemStateChanged(e));
      }
    };
  }

  /**
   * Each document event is deferred the same way, and skipped while myUpdating is set.
   */
  private javax.swing.event.DocumentListener delayed(@NotNull javax.swing.event.DocumentListener l) {
    return new javax.swing.event.DocumentListener() {
      @Override
      public void insertUpdate(javax.swing.event.DocumentEvent e) {
        if (myUpdating) return;
        ApplicationManager.getApplication().invokeLater(() -> l.insertUpdate(e));
      }

      @Override
      public void removeUpdate(javax.swing.event.DocumentEvent e) {
        if (myUpdating) return;
        ApplicationManager.getApplication().invokeLater(() -> l.removeUpdate(e));
      }

      @Override
      public void changedUpdate(javax.swing.event.DocumentEvent e) {
        if (myUpdating) return;
        ApplicationManager.getApplication().invokeLater(() -> l.changedUpdate(e));
      }
    };
  }

  /**
   * Only depth 0 changes outside updates are deferred; the inner listener checks both again when
   * it runs.
   */
  private DataInterchange.NestedChangeListener delayed(@NotNull DataInterchange.NestedChangeListener l) {
    return new DataInterchange.NestedChangeListener() {
      @Override
      public void nestedChange(int depth) {
        if (myUpdating || depth != 0) return;
        ApplicationManager.getApplication().invokeLater(() -> l.nestedChange(depth));
      }
    };
  }

  public void forgetPassword() {
    myPasswordField.reset();
  }

  /**
   * Collects warnings as title, optional details and named fixes. It shows the first title, a
   * "More" link when there are several warnings or any has details, and one link per fix of the
   * first warning.
   */
  private static class MyInspectionConsumer extends JPanel implements UrlEditorInspector.InspectionConsumer {
    private List<Trinity<String, String, Pair<String, Consumer<DataInterchange>>[]>> myWarnings = ContainerUtil.newArrayList();
    private JBLabel myLabel;
    private LinkLabel myMore;
    private JComponent myFixesPanel;
    private boolean myUpdating = false;

    public MyInspectionConsumer() {
      super(new BorderLayout(10, 0));
      myLabel = new JBLabel(AllIcons.Toolwindows.Problems);
      myMore = LinkLabel.create("More", this::onMore);
      myFixesPanel = new Box(BoxLayout.X_AXIS);

      Font font = UIUtil.getLabelFont(UIUtil.FontSize.SMALL);
      myLabel.setFont(font);
      myMore.setFont(font);

      add(myLabel, BorderLayout.CENTER);
      add(myFixesPanel, BorderLayout.EAST);
    }

    /**
     * Shows the details of every warning, separated by blank lines, in one info dialog.
     */
    private void onMore() {
      StringBuilder sb = new StringBuilder();
      for (Trinity<String, String, Pair<String, Consumer<DataInterchange>>[]> warning : myWarnings) {
        sb.append(warning.second).append("\n\n");
      }
      Messages.showInfoMessage(sb.toString(), "Warnings");
    }

    @Override
    public void warning(@NotNull String title, @Nullable String more, Pair<String, Consumer<DataInterchange>>@NotNull ... fixes) {
      myWarnings.add(Trinity.create(title, more, fixes));
    }

    public void clear() {
      myWarnings.clear();
    }

    /**
     * The myUpdating flag here is read by the editor's inspect, so no inspection starts while the
     * pane rebuilds its links.
     */
    public void updateVisibility(@Nullable DataInterchange active) {
      myUpdating = true;
      try {
        if (myWarnings.isEmpty()) {
          setVisible(false);
        }
        else {
          setVisible(true);
          boolean hasMore = myWarnings.size() > 1;
          // One warning without details gives no "More"; one with details, or two of any kind,
          // gives it.
          for (Trinity<String, String, Pair<String, Consumer<DataInterchange>>[]> warning : myWarnings) hasMore |= warning.second != null;

          Trinity<String, String, Pair<String, Consumer<DataInterchange>>[]> warning = myWarnings.get(0);
          myLabel.setText("<html>" + StringUtil.escapeXml(warning.first) + "</html>");
          myFixesPanel.removeAll();
          if (hasMore) {
            myFixesPanel.add(myMore);
          }
          for (int i = 0; i < warning.third.length; i++) {
            Pair<String, Consumer<DataInterchange>> fix = warning.third[i];
            // Fixes apply to the interchange passed at update time; when it is null a click does
            // nothing.
            LinkLabel<Void> label = new LinkLabel(fix.first, null, (ignoredLabel, ignoredVoid) -> {
              if (active != null) fix.second.consume(active);
            });
            UIUtil.applyStyle(UIUtil.ComponentStyle.SMALL, label);

            myFixesPanel.add(Box.createHorizontalStrut(10));
            myFixesPanel.add(label);
          }
        }
      }
      finally {
        myUpdating = false;
      }
    }

    public boolean isUpdating() {
      return myUpdating;
    }
  }
}
