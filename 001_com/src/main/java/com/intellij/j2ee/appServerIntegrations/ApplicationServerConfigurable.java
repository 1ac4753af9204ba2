/*
 * Builds and applies the settings page of one application server. createComponent builds the panel
 * once: a name field, a list of the library's class roots and, when possible, the integration's
 * editor of the server's data. getCurrentServerName, reset and isModified use those widgets when
 * they exist and fall back on the server's own values otherwise. apply writes the data editor's
 * state into the server's data and renames the library when the trimmed name differs.
 * disposeUIResources clears the widgets, so the next createComponent builds them anew.
 */
package com.intellij.j2ee.appServerIntegrations;

import com.intellij.javaee.J2EEBundle;
import com.intellij.javaee.appServerIntegrations.AppServerIntegration;
import com.intellij.javaee.appServerIntegrations.ApplicationServer;
import com.intellij.javaee.appServerIntegrations.ApplicationServerHelper;
import com.intellij.javaee.appServerIntegrations.ApplicationServerPersistentData;
import com.intellij.javaee.appServerIntegrations.ApplicationServerPersistentDataEditor;
import com.intellij.openapi.options.BaseConfigurable;
import com.intellij.openapi.options.ConfigurationException;
import com.intellij.openapi.roots.OrderRootType;
import com.intellij.openapi.roots.libraries.Library;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.text.StringUtil;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import java.awt.BorderLayout;

/**
 * The page of one registered server: its name (the name of its library), its library roots, and the integration's editor
 * of its installation data.
 */
public class ApplicationServerConfigurable extends BaseConfigurable {
  private final ApplicationServer myServer;
  private final ApplicationServersModelProvider myModelProvider;
  /**
   * Null until createComponent runs and again after disposeUIResources, which is why every reader
   * checks it.
   */
  private JTextField myNameField;
  /**
   * Stays null when the server has no source integration, the integration has no helper, or the
   * server has no persistent data; every use checks for null.
   */
  private ApplicationServerPersistentDataEditor myDataEditor;
  private JPanel myPanel;

  public ApplicationServerConfigurable(ApplicationServer server, ApplicationServersModelProvider modelProvider) {
    myServer = server;
    myModelProvider = modelProvider;
  }

  public String getDisplayName() {
    return myServer.getName();
  }

  public String getHelpTopic() {
    return null;
  }

  /** The name typed into the page (the server's name until the user changes it). */
  public String getCurrentServerName() {
    return myNameField == null ? myServer.getName() : myNameField.getText();
  }

  @SuppressWarnings("unchecked")
  public JComponent createComponent() {
    // Returns the panel built earlier, so repeated calls share one set of widgets.
    if (myPanel != null) return myPanel;
    myPanel = new JPanel(new BorderLayout());
    JPanel namePanel = new JPanel(new BorderLayout());
    namePanel.add(new JLabel(J2EEBundle.message("label.application.server.name")), BorderLayout.WEST);
    myNameField = new JTextField(myServer.getName());
    namePanel.add(myNameField, BorderLayout.CENTER);
    myPanel.add(namePanel, BorderLayout.NORTH);
    // The class root URLs are read once, when the panel is built.
    JList roots = new JList(myServer.getLibrary().getUrls(OrderRootType.CLASSES));
    JScrollPane scrollPane = new JScrollPane(roots);
    scrollPane.setBorder(BorderFactory.createTitledBorder(J2EEBundle.message("label.application.server.libraries")));
    myPanel.add(scrollPane, BorderLayout.CENTER);
    AppServerIntegration integration = myServer.getSourceIntegration();
    ApplicationServerHelper helper = integration == null ? null : integration.getApplicationServerHelper();
    myDataEditor = helper == null || myServer.getPersistentData() == null ? null : helper.createConfigurable();
    if (myDataEditor != null) {
      myPanel.add(myDataEditor.getComponent(), BorderLayout.SOUTH);
      // A change in the data editor sets the base class's modified flag, which isModified reads.
      myDataEditor.addSettingsEditorListener(editor -> setModified(true));
    }
    return myPanel;
  }

  @SuppressWarnings("unchecked")
  public void reset() {
    if (myNameField != null) myNameField.setText(myServer.getName());
    if (myDataEditor != null) myDataEditor.resetFrom(myServer.getPersistentData());
    // Clears the flag after the fields are reset, so isModified then depends only on the name
    // comparison, which now matches.
    setModified(false);
  }

  @Override
  public boolean isModified() {
    // Adds a direct comparison of the typed name to the flag the editor listener sets; before the
    // panel is built, only the flag counts.
    return super.isModified() || myNameField != null && !myNameField.getText().equals(myServer.getName());
  }

  @SuppressWarnings("unchecked")
  public void apply() throws ConfigurationException {
    // Trimmed before the empty check, so a name of only spaces is rejected and e.g. " Local " is
    // stored as "Local".
    String name = getCurrentServerName().trim();
    if (StringUtil.isEmpty(name)) throw new ConfigurationException(J2EEBundle.message("error.application.server.name.empty"));
    if (myDataEditor != null) {
      ApplicationServerPersistentData data = myServer.getPersistentData();
      // The editor writes into the data object the server returns.
      myDataEditor.applyTo(data);
    }
    // The library comes from the servers model, not from the server. It is renamed only when the
    // name changed, through a modifiable model that is committed at once.
    Library library = myModelProvider.getApplicationServersModel().getLibrary(myServer);
    if (!name.equals(library.getName())) {
      Library.ModifiableModel model = library.getModifiableModel();
      model.setName(name);
      model.commit();
    }
    setModified(false);
  }

  public void disposeUIResources() {
    // Disposes the data editor through Disposer, then clears every widget field so that
    // createComponent rebuilds the page.
    if (myDataEditor != null) Disposer.dispose(myDataEditor);
    myDataEditor = null;
    myPanel = null;
    myNameField = null;
  }
}
