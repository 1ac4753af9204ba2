/*
 * Edits the list of configured application servers as a split panel, with the servers on the left
 * and, on the right, a card panel that holds one configurable editor per server. reset() takes a
 * fresh modifiable model from ApplicationServersManager, records its servers as the baseline, and
 * rebuilds the list and cards. The add and remove toolbar actions change that model and the
 * server-to-configurable map, then call refreshList() again. apply() checks names, applies every
 * configurable, commits the model in a write action and always starts a fresh model. List
 * selection drives which card is shown.
 */
package com.intellij.j2ee.appServerIntegrations;

import com.intellij.CommonBundle;
import com.intellij.ide.DataManager;
import com.intellij.j2ee.appServerIntegrations.impl.ApplicationServerImpl;
import com.intellij.javaee.J2EEBundle;
import com.intellij.javaee.appServerIntegrations.AppServerIntegration;
import com.intellij.javaee.appServerIntegrations.ApplicationServer;
import com.intellij.javaee.openapi.ex.AppServerIntegrationsManager;
import com.intellij.javaee.serverInstances.ApplicationServersManager;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.DefaultActionGroup;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.options.ConfigurationException;
import com.intellij.openapi.project.DumbAware;
import com.intellij.openapi.ui.Splitter;
import com.intellij.openapi.ui.popup.JBPopupFactory;
import com.intellij.openapi.ui.popup.ListPopup;
import com.intellij.openapi.util.Conditions;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.ui.AnActionButton;
import com.intellij.ui.AnActionButtonRunnable;
import com.intellij.ui.ColoredListCellRenderer;
import com.intellij.ui.JBSplitter;
import com.intellij.ui.SimpleTextAttributes;
import com.intellij.ui.ToolbarDecorator;
import com.intellij.ui.UserActivityListener;
import com.intellij.ui.UserActivityWatcher;
import com.intellij.ui.components.JBList;
import com.intellij.util.containers.HashMap;
import com.intellij.util.ui.JBUI;
import com.intellij.util.ui.UIUtil;

import java.awt.CardLayout;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class AppServerDKsEditor implements ApplicationServersModelProvider {

  /**
   * Server to preselect on reset(); may be null, in which case the first list entry is selected.
   */
  private final ApplicationServer mySelected;
  private final JBList myServerDKs = new JBList();

  private final CardLayout myCardLayout = new CardLayout();
  private final JPanel myConfigurablePanel = new JPanel(myCardLayout);
  /**
   * Maps each listed server to its configurable and to the card name under which the
   * configurable's component sits in myConfigurablePanel.
   */
  private final Map<ApplicationServer, Pair<ApplicationServerConfigurable, String>> mySKDToConfigurableMap = new HashMap<ApplicationServer, Pair<ApplicationServerConfigurable, String>>();
  /**
   * Snapshot of the servers in the model when it was last created; isModified() compares the map's
   * keys against it to detect added or removed servers.
   */
  private final Set<ApplicationServer> myInitialServers = new HashSet<ApplicationServer>();
  private ApplicationServersManager.ApplicationServersManagerModifiableModel myModifiableModel;
  /**
   * Counter behind createUniqueId(); it only grows, so card names are not reused within one editor
   * even after servers are removed.
   */
  private int myNextId = 0;

  private final AppServerIntegration[] myIntegrations;
  private final Splitter mySplitter;
  private ApplicationServer myCurrentSelection;
  private final UserActivityWatcher myUserActivityWatcher;
  @NonNls protected static final String EMPTY_PANEL_PLACE = "empty";

  /**
   * Builds the splitter with 30% for the list, restoring the saved proportion under that key. It
   * does not load any servers, so reset() must run before the list is filled or the model is
   * usable.
   */
  public AppServerDKsEditor(AppServerIntegration[] integrations, ApplicationServer selected) {
    mySplitter = new JBSplitter("AppServerDKsEditor.splitterProportion", 0.3f);
    myUserActivityWatcher = new UserActivityWatcher();
    myIntegrations = integrations;
    mySelected = selected;
    myServerDKs.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    myServerDKs.getSelectionModel().addListSelectionListener(new MyListSelectionListener());
    myServerDKs.getEmptyText().setText(J2EEBundle.message("not.configured"));

    JPanel listPanel = createWestPanel();

    mySplitter.setHonorComponentsMinimumSize(true);
    mySplitter.setFirstComponent(listPanel);
    mySplitter.setSecondComponent(myConfigurablePanel);
    mySplitter.setPreferredSize(JBUI.size(400, 200));

    // The list model here is the JBList's initial one, so this does nothing unless entries already
    // exist; real selection happens in reset().
    trySelectElementAt(0);
    // Repaints the list on any edit inside a registered configurable, so the renderer installed by
    // refreshList picks up a server name as it is being typed.
    myUserActivityWatcher.addUserActivityListener(new UserActivityListener() {
      public void stateChanged() {
        myServerDKs.repaint();
      }
    });
  }

  /**
   * Wraps the list in a top toolbar with add and remove buttons and no reordering. The cell
   * renderer set here reads names from the modifiable model, but refreshList() installs a
   * different renderer each time it runs.
   */
  private JPanel createWestPanel() {
    ToolbarDecorator listDecorator = ToolbarDecorator.createDecorator(myServerDKs);
    listDecorator.disableUpDownActions();
    listDecorator.setAsUsualTopToolbar();
    listDecorator.setAddActionName(J2EEBundle.message("action.description.add.application.server"));
    listDecorator.setAddAction(createAddAction());
    listDecorator.setRemoveActionName(J2EEBundle.message("action.description.remove.application.server"));
    listDecorator.setRemoveAction(new MyRemoveAction());
    final JPanel listPanel = listDecorator.createPanel();
    listPanel.setMinimumSize(JBUI.size(50, 70));
    myServerDKs.setCellRenderer(new ColoredListCellRenderer() {
      protected void customizeCellRenderer(@NotNull JList list, Object value, int index, boolean selected, boolean hasFocus) {
        ApplicationServer applicationServer = (ApplicationServer)value;
        append(myModifiableModel.getLibrary(applicationServer).getName(), SimpleTextAttributes.REGULAR_ATTRIBUTES);
      }
    });
    return listPanel;
  }

  /**
   * With exactly one integration the add button runs its action directly; with zero or several it
   * opens a popup with one entry per integration.
   */
  private AnActionButtonRunnable createAddAction() {
    final List<AddAction> addActions = createAllAddActions();
    return addActions.size() == 1 ? new ActionWrapper(addActions.get(0)) : new MultipleAddAction(addActions);
  }

  private List<AddAction> createAllAddActions() {
    final ArrayList<AddAction> result = new ArrayList<AddAction>();
    for (AppServerIntegration integration : myIntegrations) {
      result.add(new AddAction(integration));
    }
    // Case-insensitive order by presentable name, so for example "glassfish" sorts before
    // "Tomcat".
    Collections.sort(result, (o1, o2) -> o1.myIntegration.getPresentableName().compareToIgnoreCase(o2.myIntegration.getPresentableName()));
    return result;
  }

  /**
   * Drops the old map entries without disposing them, replaces the model and rebuilds the list. If
   * there is at least one server, it selects mySelected's index, or index 0 when no server was
   * preselected.
   */
  public void reset() {
    mySKDToConfigurableMap.clear();
    myModifiableModel = createNewModifiableModel();
    refreshList();
    if (myServerDKs.getModel().getSize() > 0) {
      if (mySelected != null) {
        selectElementInList(((DefaultListModel)myServerDKs.getModel()).indexOf(mySelected));
      } else {
        selectElementInList(0);
      }
    }
  }

  /**
   * Rebuilds both sides from the current model. The empty-state panel is added first, so
   * CardLayout shows it until selectElementAt() shows a server's card.
   */
  private void refreshList() {
    myConfigurablePanel.removeAll();
    JLabel label = new JLabel(J2EEBundle.message("label.text.no.application.server.selected"));
    label.setHorizontalAlignment(SwingConstants.CENTER);

    JPanel panel = new JPanel(new GridBagLayout());
    panel.add(label,
              new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER,
                                     GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
    myConfigurablePanel.add(panel, EMPTY_PANEL_PLACE);

    DefaultListModel model = new DefaultListModel();
    myServerDKs.setModel(model);
    // Shows the configurable's current, possibly unapplied, name; a server with no map entry falls
    // back to the default rendering of the object itself.
    myServerDKs.setCellRenderer(new DefaultListCellRenderer() {
      @Override
      public Component getListCellRendererComponent(final JList list, final Object value, final int index, final boolean isSelected, final boolean cellHasFocus) {
        final ApplicationServer appServer = (ApplicationServer) value;
        Object val = value;
        final Pair<ApplicationServerConfigurable, String> pair = mySKDToConfigurableMap.get(appServer);
        if (pair != null) {
          val = pair.getFirst().getCurrentServerName();
        }
        return super.getListCellRendererComponent(list, val, index, isSelected, cellHasFocus);
      }
    });
    // Copies the model's servers for the editor's integrations and sorts them by name so the list
    // order is stable.
    List<ApplicationServer> allDKs = new ArrayList<ApplicationServer>(myModifiableModel.getCurrentList(myIntegrations));
    ApplicationServersUtil.sortByName(allDKs);
    for (ApplicationServer applicationServer1 : allDKs) {
      ApplicationServerImpl applicationServer = (ApplicationServerImpl) applicationServer1;
      // A new configurable and card are made for every server on every refresh, so unapplied edits
      // survive only in the model, not in replaced configurables.
      ApplicationServerConfigurable configurable = applicationServer.createConfigurable(this);
      final String uniqueId = createUniqueId();
      // put returns the entry that was replaced, for example the one AddAction just created, and
      // that configurable is disposed so its UI resources are released.
      final Pair<ApplicationServerConfigurable, String> oldPair = mySKDToConfigurableMap.put(applicationServer, Pair.create(configurable, uniqueId));
      if (oldPair != null) {
        oldPair.getFirst().disposeUIResources(); //remove previous configurable
      }
      JComponent component = configurable.createComponent();
      myConfigurablePanel.add(component, uniqueId);
      // Registers the editor component so that typing in it triggers the repaint listener set up
      // in the constructor.
      myUserActivityWatcher.register(component);
      configurable.reset();

      model.addElement(applicationServer);
    }
  }

  /**
   * Returns "0", "1", "2" and so on, used as CardLayout card names.
   */
  private String createUniqueId() {
    return String.valueOf(myNextId++);
  }

  /**
   * Replaces the baseline snapshot as a side effect, so after apply() the committed state counts
   * as unmodified.
   */
  private ApplicationServersManager.ApplicationServersManagerModifiableModel createNewModifiableModel() {
    ApplicationServersManager.ApplicationServersManagerModifiableModel modifiableModel = ApplicationServersManager.getInstance().createModifiableModel();
    myInitialServers.clear();
    myInitialServers.addAll(modifiableModel.getCurrentList(myIntegrations));
    return modifiableModel;
  }

  /**
   * Disposes the model, if reset() ever created one, and every configurable, then empties the map.
   * The editor needs reset() before reuse.
   */
  public void disposeUIResources() {
    if (myModifiableModel != null){
      myModifiableModel.dispose();
    }
    for (ApplicationServer applicationServer : mySKDToConfigurableMap.keySet()) {
      final Pair<ApplicationServerConfigurable, String> pair = mySKDToConfigurableMap.get(applicationServer);
      pair.getFirst().disposeUIResources();
    }
    mySKDToConfigurableMap.clear();
  }

  public JComponent getComponent() {
    return mySplitter;
  }

  /**
   * Reads the list selection directly, unlike getSelectedAppliactionServer(), which returns the
   * last value recorded by the selection listener.
   */
  @Nullable
  private ApplicationServer getCurrentSelection() {
    int selectionIndex = myServerDKs.getSelectionModel().getMinSelectionIndex();
    if (selectionIndex == -1) {
      return null;
    }
    return (ApplicationServer)myServerDKs.getModel().getElementAt(selectionIndex);
  }

  /**
   * Records the selection and flips the card panel to that server's card. With no map entry, the
   * previously shown card stays visible. The enclosing dialog is then resized to fit the new card.
   */
  private void selectElementAt(final int selectedIndex) {
    myCurrentSelection = (ApplicationServer)myServerDKs.getModel().getElementAt(selectedIndex);
    Pair<ApplicationServerConfigurable, String> pair = mySKDToConfigurableMap.get(myCurrentSelection);
    if (pair != null) {
      myCardLayout.show(myConfigurablePanel, pair.getSecond());
    }
    UIUtil.setupEnclosingDialogBounds(mySplitter);
  }

  /**
   * Snapshot of the servers currently in the list, passed to the creation helper.
   */
  private List<ApplicationServer> collectNewServerDKs() {
    List<ApplicationServer> newServerDKs = new ArrayList<ApplicationServer>();
    ListModel model = myServerDKs.getModel();
    for (int i = 0; i < model.getSize(); i++) {
      newServerDKs.add((ApplicationServer)model.getElementAt(i));
    }
    return newServerDKs;
  }

  /**
   * Matches by equals because refreshList() rebuilt the model. If the new server is not in the
   * list, the last entry is selected instead, or nothing when the list is empty.
   */
  private void selectServerElement(final ApplicationServerImpl newServer) {
    ListModel model = myServerDKs.getModel();
    for (int i = 0; i < model.getSize(); i++) {
      if (newServer.equals(model.getElementAt(i))) {
        selectElementInList(i);
        return;
      }
    }
    //not found, so select something different...
    trySelectElementAt(model.getSize() - 1);
  }

  public ApplicationServer getSelectedAppliactionServer() {
    return myCurrentSelection;
  }

  /**
   * Reports a change when servers were added or removed since the baseline, or when any
   * configurable has unapplied edits. In unit-test mode the differing state is printed to stdout.
   */
  public boolean isModified() {
    if (!myInitialServers.equals(mySKDToConfigurableMap.keySet())) {
      if (ApplicationManager.getApplication().isUnitTestMode()) {
        System.out.println("myInitialServers: " + myInitialServers);
        System.out.println("mySKDToConfigurableMap: " + mySKDToConfigurableMap);
      }
      return true;
    }
    for (Pair<ApplicationServerConfigurable, String> pair : mySKDToConfigurableMap.values()) {
      if (pair.getFirst().isModified()) {
        if (ApplicationManager.getApplication().isUnitTestMode()) {
          System.out.println("Modified: " + pair);
        }
        return true;
      }
    }
    return false;
  }

  /**
   * Runs the single add action directly, with a null event, which AddAction.actionPerformed never
   * reads.
   */
  private static class ActionWrapper implements AnActionButtonRunnable {
    private final AddAction myAction;

    public ActionWrapper(AddAction action) {
      myAction = action;
    }

    @Override
    public void run(AnActionButton button) {
      myAction.actionPerformed(null);
    }
  }

  private static class MultipleAddAction implements AnActionButtonRunnable {
    private final List<AddAction> myActions;

    public MultipleAddAction(List<AddAction> actions) {
      myActions = actions;
    }

    /**
     * Builds an action group from the add actions and shows it as a popup at the button's
     * preferred point, in the button's data context.
     */
    @Override
    public void run(AnActionButton button) {
      final DefaultActionGroup group = new DefaultActionGroup();
      for (final AnAction action : myActions) {
        group.add(action);
      }
      JBPopupFactory popupFactory = JBPopupFactory.getInstance();
      ListPopup popup = popupFactory.createActionGroupPopup(J2EEBundle.message("action.description.add.application.server"), group,
                                                            DataManager.getInstance().getDataContext(button.getContextComponent()),
                                                            false, false, false, null, -1, Conditions.<AnAction>alwaysTrue());
      popup.show(button.getPreferredPopupPoint());
    }
  }

  /**
   * Adds one server of its integration. Registered both directly and as a popup entry, it is
   * marked DumbAware so it stays available during indexing.
   */
  private class AddAction extends AnAction implements DumbAware {
    private final AppServerIntegration myIntegration;

    public AddAction(AppServerIntegration integration) {
      super(integration.getPresentableName(), null, integration.getIcon());
      myIntegration = integration;
    }

    @Override
    public void actionPerformed(AnActionEvent e) {
      // A null result means no server was created, and nothing changes.
      ApplicationServerImpl newServer =
        ApplicationServersUtil.createNewApplicationServer(myIntegration, myModifiableModel, collectNewServerDKs(), mySplitter);
      if (newServer != null) {
        final ApplicationServerConfigurable configurable = newServer.createConfigurable(AppServerDKsEditor.this);
        final Pair<ApplicationServerConfigurable, String> pair = Pair.create(configurable, createUniqueId());
        mySKDToConfigurableMap.put(newServer, pair);
        myConfigurablePanel.add(configurable.createComponent(), pair.getSecond());
        // If the new server is among the model's servers, refreshList() replaces the configurable
        // created above with a fresh one and disposes the old one. The new server is then
        // selected.
        refreshList();
        selectServerElement(newServer);
      }
    }
  }

  private class MyRemoveAction implements AnActionButtonRunnable {
    @Override
    public void run(AnActionButton button) {
      // Read before removal so the list can reselect the same position afterwards, clamped to the
      // new last entry when the removed one was last.
      int prevSelection = myServerDKs.getSelectionModel().getMinSelectionIndex();

      ApplicationServer currentSelection = getCurrentSelection();
      if (currentSelection != null) {
        // Deletes from the modifiable model first, so the following refreshList() no longer lists
        // the server, and disposes its configurable.
        myModifiableModel.deleteApplicationServer(currentSelection);
        Pair<ApplicationServerConfigurable, String> pair = mySKDToConfigurableMap.remove(currentSelection);
        if (pair != null) {
          pair.getFirst().disposeUIResources();
        }
        refreshList();
        trySelectElementAt(prevSelection);
      }
    }
  }

  private class MyListSelectionListener implements ListSelectionListener {
    public void valueChanged(ListSelectionEvent e) {
      int selectedIndex = myServerDKs.getSelectionModel().getMinSelectionIndex();
      // Skips empty selections and indices past the model's end, which can occur while the list
      // model is being replaced.
      if (selectedIndex != -1 && myServerDKs.getModel().getSize() > selectedIndex){
        selectElementAt(selectedIndex);
      } 
    }
  }

  /**
   * Name validation runs before anything is applied, so a bad name leaves the model uncommitted.
   * The finally block replaces the model even when a configurable's apply or the commit throws,
   * which also resets the baseline.
   */
  public void apply() throws ConfigurationException {
    checkServersNames();
    try {
      for (ApplicationServer applicationServer : mySKDToConfigurableMap.keySet()) {
        final Pair<ApplicationServerConfigurable, String> pair = mySKDToConfigurableMap.get(applicationServer);
        pair.getFirst().apply();
      }
      // The commit runs inside a write action, as changes to application-level state require.
      ApplicationManager.getApplication().runWriteAction(() -> myModifiableModel.commit());
    }
    finally {
      myModifiableModel = createNewModifiableModel();
    }
  }

  /**
   * Checks every server in the model across all integrations, not only this editor's. A mapped
   * server uses its configurable's current name and must not be blank; others use their stored
   * name. A second server with the same name, for example two named "Local", fails with an error
   * naming it.
   */
  private void checkServersNames() throws ConfigurationException {
    final AppServerIntegration[] allIntegrations = AppServerIntegrationsManager.getInstance().getAllIntegrations();
    final List<ApplicationServer> servers = myModifiableModel.getCurrentList(allIntegrations);
    Set<String> names = new HashSet<String>();
    for (ApplicationServer server : servers) {
      final Pair<ApplicationServerConfigurable, String> pair = mySKDToConfigurableMap.get(server);
      final String name;
      if (pair != null) {
        name = pair.getFirst().getCurrentServerName();
        if (StringUtil.isEmptyOrSpaces(name)) {
          throw new ConfigurationException(J2EEBundle.message("message.text.application.server.name.cannot.be.empty"), CommonBundle.getErrorTitle());
        }
      } else {
        name = server.getName();
      }
      if (names.contains(name)) {
        throw new ConfigurationException(J2EEBundle.message("message.text.application.server.already.exists", name), CommonBundle.getErrorTitle());
      }
      names.add(name);
    }
  }

  /**
   * Clamps the index to the last entry, for example 5 becomes 2 when three entries remain, and
   * does nothing on an empty list.
   */
  private void trySelectElementAt(int prevSelection) {
    int size = myServerDKs.getModel().getSize();
    if (size == 0) {
      return;
    }
    if (prevSelection > size-1) {
      int selectedElement = size-1;
      selectElementInList(selectedElement);
    } else {
      selectElementInList(prevSelection);
    }
  }

  /**
   * Selects one row through the selection model, which fires MyListSelectionListener and so shows
   * that server's card.
   */
  private void selectElementInList(int selectedElement) {
    myServerDKs.getSelectionModel().setSelectionInterval(selectedElement, selectedElement);
  }

  @Override
  public ApplicationServersManager.ApplicationServersManagerModifiableModel getApplicationServersModel() {
    return myModifiableModel;
  }
}
