/*
 * Builds a two-pane data source settings editor. The left side panel lists project, global and
 * imported data sources, then drivers, then an errors entry; the right pane shows the editor of
 * the selected entry above two problem strips. Each listed object maps by identity to a
 * SidePanelItem, and refillSidePanel rebuilds the list from the settings plus new objects minus
 * myRemovedObjects. Edits stay in item configurables and in the settings' new-object lists until
 * applyEditorTo applies them and deletes removed objects. Driver edits reach dependent data
 * sources through updateDriverDependants, and error notifications become problems whose links
 * processAction runs.
 */
package com.intellij.database.view.ui;

import com.intellij.CommonBundle;
import com.intellij.database.DatabaseFamilyId;
import com.intellij.database.DatabaseMessages;
import com.intellij.database.access.DatabaseCredentials;
import com.intellij.database.actions.AddDataSourceFromUrl;
import com.intellij.database.actions.DatabaseViewActions;
import com.intellij.database.actions.DdlActions;
import com.intellij.database.console.JdbcEngine;
import com.intellij.database.dataSource.AbstractDataSourceConfigurable;
import com.intellij.database.dataSource.AbstractDatabaseConfigurable;
import com.intellij.database.dataSource.DataSourceConfigurable;
import com.intellij.database.dataSource.DataSourceTemplate;
import com.intellij.database.dataSource.DatabaseArtifactManager;
import com.intellij.database.dataSource.DatabaseDriver;
import com.intellij.database.dataSource.DatabaseDriverImpl;
import com.intellij.database.dataSource.DatabaseDriverManager;
import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.database.dataSource.validation.DataSourceProblem;
import com.intellij.database.dataSource.validation.DataSourceProblemsCollector;
import com.intellij.database.dataSource.validation.DataSourceProblemsProvider;
import com.intellij.database.dataSource.validation.NamedProgressive;
import com.intellij.database.introspection.DBIntrospectionOptions;
import com.intellij.database.model.DatabaseSystem;
import com.intellij.database.psi.DbDataSource;
import com.intellij.database.psi.DbDataSourceImpl;
import com.intellij.database.psi.DbElement;
import com.intellij.database.psi.DbPsiFacade;
import com.intellij.database.psi.DbPsiFacadeImpl;
import com.intellij.database.psi.DbPsiManager;
import com.intellij.database.psi.DbPsiManagerSpi;
import com.intellij.database.psi.DefaultDbPsiManager;
import com.intellij.database.util.DbSqlUtil;
import com.intellij.database.util.DbUIUtil;
import com.intellij.database.util.DbUtil;
import com.intellij.icons.AllIcons;
import com.intellij.ide.IdeTooltipManager;
import com.intellij.ide.impl.DataManagerImpl;
import com.intellij.openapi.actionSystem.ActionGroup;
import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.ActionPlaces;
import com.intellij.openapi.actionSystem.ActionToolbar;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CommonShortcuts;
import com.intellij.openapi.actionSystem.DataProvider;
import com.intellij.openapi.actionSystem.DefaultActionGroup;
import com.intellij.openapi.actionSystem.IdeActions;
import com.intellij.openapi.actionSystem.Separator;
import com.intellij.openapi.actionSystem.impl.ActionButton;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.options.Configurable;
import com.intellij.openapi.options.ConfigurationException;
import com.intellij.openapi.options.SettingsEditor;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.Progressive;
import com.intellij.openapi.progress.Task;
import com.intellij.openapi.project.DumbAware;
import com.intellij.openapi.project.DumbAwareAction;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ui.configuration.SidePanelCountLabel;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.ui.OnePixelDivider;
import com.intellij.openapi.ui.Splitter;
import com.intellij.openapi.ui.popup.JBPopupFactory;
import com.intellij.openapi.ui.popup.ListPopup;
import com.intellij.openapi.util.ActionCallback;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.Computable;
import com.intellij.openapi.util.Condition;
import com.intellij.openapi.util.Conditions;
import com.intellij.openapi.util.Getter;
import com.intellij.openapi.util.Iconable;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.ModificationTracker;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.SimpleModificationTracker;
import com.intellij.openapi.util.UserDataHolderBase;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.sql.dialects.SqlLanguageDialect;
import com.intellij.ui.AnActionButton;
import com.intellij.ui.AnActionButtonRunnable;
import com.intellij.ui.AnActionButtonUpdater;
import com.intellij.ui.HintHint;
import com.intellij.ui.JBColor;
import com.intellij.ui.OnePixelSplitter;
import com.intellij.ui.PopupHandler;
import com.intellij.ui.ScrollPaneFactory;
import com.intellij.ui.SimpleColoredComponent;
import com.intellij.ui.SimpleTextAttributes;
import com.intellij.ui.awt.RelativePoint;
import com.intellij.ui.components.labels.LinkLabel;
import com.intellij.ui.components.labels.LinkListener;
import com.intellij.ui.components.panels.NonOpaquePanel;
import com.intellij.ui.navigation.BackAction;
import com.intellij.ui.navigation.ForwardAction;
import com.intellij.ui.navigation.History;
import com.intellij.ui.navigation.Place;
import com.intellij.ui.speedSearch.SpeedSearchUtil;
import com.intellij.util.Function;
import com.intellij.util.IconUtil;
import com.intellij.util.ObjectUtils;
import com.intellij.util.PairConsumer;
import com.intellij.util.PlatformIcons;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.JBIterable;
import com.intellij.util.ui.EmptyIcon;
import com.intellij.util.ui.JBUI;
import com.intellij.util.ui.UIUtil;

import gnu.trove.TIntArrayList;

import icons.DatabaseIcons;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.LayoutManager;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.border.CompoundBorder;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Serves as a Place.Navigator, so the back/forward History records the selected item through
 * queryPlace and restores it through navigateTo(Place).
 */
class DatabaseConfigEditorImpl extends SettingsEditor<DataSourceSettings> implements DatabaseConfigEditor, Place.Navigator {

  private static final Logger LOG = Logger.getInstance(DatabaseConfigEditorImpl.class);

  /**
   * UI-scoped credentials instance handed out by getSecretService to the configurables this editor
   * hosts.
   */
  private final DatabaseCredentials myDatabaseCredentials = DatabaseCredentials.newUIInstance();
  /**
   * Bumped by clearModifiedCache and exposed by getModificationTracker, so callers can tell when
   * cached "modified" answers are stale.
   */
  private final SimpleModificationTracker myModificationTracker = new SimpleModificationTracker();
  private final DataSourceSettings mySettings;
  private final JPanel myRootPanel;
  private final JPanel myRightPanel;
  /**
   * Identity map from the edited object (a data source element, a driver, or myErrorsConfigurable)
   * to its item. Lookups compare by reference, so two distinct but equal objects still get
   * separate items.
   */
  private final Map<Object, SidePanelItem> mySidePanelItems = ContainerUtil.newIdentityHashMap();
  private final JPanel myInfoPanel;
  /**
   * The item whose editor fills the right pane; null shows the "press the add button" hint
   * instead.
   */
  private SidePanelItem mySelectedItem;
  private DataSourceErrorsConfigurable myErrorsConfigurable;
  /**
   * Shows the first problem the errors collector reports for the selected item; not closeable.
   */
  private ValidationComponent myValidationComponent;
  /**
   * Shows the notification set on the selected item through showErrorNotification; closeable, and
   * closing it clears that notification.
   */
  private ValidationComponent myErrorInfoComponent;
  private final DataSourceProblemsCollector<SidePanelItem> myErrorsCollector;
  /**
   * Objects the user removed but has not applied yet. getAllDataSources and getAllDrivers leave
   * them out, isAnyEditorModified treats a non-empty list as a change, and applyEditorTo deletes
   * them and empties the list.
   */
  private final List<Object> myRemovedObjects = ContainerUtil.newArrayList();
  private final UserDataHolderBase myUserDataHolder = new UserDataHolderBase();
  /**
   * True only while refillSidePanel runs, so stateChangedAsyncInner ignores the change events the
   * rebuild itself fires.
   */
  private boolean myFilling = false;
  /**
   * Receives pushQueryPlace on each selection change; MyRootPanel hands it to the back and forward
   * actions under History.KEY.
   */
  private History myHistory = new History(this);
  private DataSourceSidePanel mySidePanel;
  private AddAction myAddAction;
  /**
   * Wraps a template so that name, full name, sub-configurations and icon come from the driver's
   * current temp copy when the template is a driver, while createDataSource still goes to the
   * wrapped template. getAddActions passes it so the Add menu shows driver edits that are not
   * applied yet.
   */
  private final Function.Mono<DataSourceTemplate> ACTUALIZE_WRAPPER = new Function.Mono<DataSourceTemplate>() {
    public DataSourceTemplate fun(DataSourceTemplate template) {
      return new DataSourceTemplate() {
        // Resolved on every call rather than once at wrap time, so a menu built earlier still
        // shows the newest temp driver state.
        private DataSourceTemplate actual() {
          return template instanceof DatabaseDriver ? getTempTargetOrTarget((DatabaseDriver)template).get() : template;
        }
        @NotNull
        @Override
        public String getName() {
          return actual().getName();
        }
        @NotNull
        @Override
        public String getFullName() {
          return actual().getFullName();
        }
        @NotNull
        @Override
        public List<DataSourceTemplate> getSubConfigurations() {
          return actual().getSubConfigurations();
        }
        @NotNull
        @Override
        public DatabaseSystem createDataSource(@NotNull Project project, @Nullable DatabaseSystem copyFrom, @Nullable String nameOverride) {
          return template.createDataSource(project, copyFrom, nameOverride);
        }
        @Override
        public Icon getIcon(@Iconable.IconFlags int flags) {
          return actual().getIcon(flags);
        }
      };
    }
  };
  
  /**
   * Order matters: createLeftPanel builds mySidePanel and myAddAction, which
   * setSelectedEditor(null) needs for the hint button and resetTreeModel needs to fill the list.
   */
  DatabaseConfigEditorImpl(DataSourceSettings settings) {
    int newDsAmount = settings.getNewDataSources().size();
    int newDrAmount = settings.getNewDrivers().size();
    // Logs the counts only when more than 10 new data sources or more than 10 new drivers are
    // pending.
    if (newDsAmount > 10 || newDrAmount > 10) {
      LOG.info("Data Sources: " + newDsAmount + ", Drivers: " + newDrAmount);
    }
    mySettings = settings;
    myRootPanel = new MyRootPanel(new BorderLayout());
    myRightPanel = new NonOpaquePanel(new BorderLayout(0, 5));
    myValidationComponent = new ValidationComponent(false);
    myErrorInfoComponent = new ValidationComponent(true);
    myInfoPanel = new JPanel(new BorderLayout());
    myInfoPanel.add(myErrorInfoComponent, BorderLayout.NORTH);
    myInfoPanel.add(myValidationComponent, BorderLayout.SOUTH);
    // Runs when the errors configurable changes: the list is repainted and the panel's minimum
    // width is recomputed from the errors row, whose count can change its width.
    myErrorsConfigurable = new DataSourceErrorsConfigurable(this, () -> {
      Place place = getPlace(myErrorsConfigurable);
      mySidePanel.getList().invalidate();
      mySidePanel.getList().repaint();
      mySidePanel.setMinimumWidth(mySidePanel.getItemWidth(place));
    });

    myErrorsCollector = new DataSourceProblemsCollector<>(myErrorsConfigurable);
    Splitter mySplitter = new OnePixelSplitter(false, 0.3f);
    mySplitter.setFirstComponent(createLeftPanel());
    mySplitter.setSecondComponent(myRightPanel);
    myRootPanel.add(mySplitter, BorderLayout.CENTER);
    // Keeps the preferred size at no less than 800 by 600 pixels, whatever the contents ask for.
    final Dimension d = myRootPanel.getPreferredSize();
    d.width = Math.max(d.width, 800);
    d.height = Math.max(d.height, 600);
    myRootPanel.setPreferredSize(d);
    setSelectedEditor(null);
    resetTreeModel(settings);
    DatabaseArtifactManager.getInstance().checkForUpdates();
    // On an artifact update, each driver item whose temp driver has an artifact reloads its editor
    // from the temp copy, updates dependent data sources and drops its cached modified state.
    DatabaseArtifactManager
      .getInstance()
      .addListener((artifactName, artifactVersion) -> 
                     ContainerUtil.process(mySidePanelItems.values(), new SidePanelItem.ItemsVisitor() {
                       @Override
                       boolean visit(SidePanelItem.DriverItem item) {
                         DatabaseDriverConfigurable configurable = item.getConfigurable();
                         DatabaseDriver driver = configurable == null ? null : configurable.getTempDriver();
                         DatabaseDriver.ArtifactRef artifact = driver == null ? null : driver.getArtifact();
                         // A null artifactName matches every driver that has an artifact.
                         // Otherwise both name and version must match: an update for name N
                         // version 2 skips a driver on N version 1.
                         if (artifact != null &&
                             (artifactName == null ||
                              Comparing.equal(artifact.getName(), artifactName) 
                              && Comparing.equal(artifact.getVersion(), artifactVersion))) {
                           configurable.resetFromTemp();
                           updateDriverDependants(driver);
                           item.resetModifiedCache();
                         }
                         return true;
                       }
                     }), DatabaseConfigEditorImpl.this);
    // Each settings change first refreshes modified state and dependants, then the selected item's
    // problems and the list painting.
    addSettingsEditorListener(__ -> {
        stateChangedAsyncInner();
        updateSidePanelImpl();
    });
  }

  /**
   * Resolves the driver to its temp copy, then visits data source items whose driver resolves to
   * that same copy, so references to the original and to the edited copy both match. Each match is
   * told of user activity, or gets an editor created when it has none, and is revalidated.
   */
  void updateDriverDependants(DatabaseDriver driver) {
    final DatabaseDriver actualDriver = getTempTargetOrTarget(driver).get();
    ContainerUtil.process(mySidePanelItems.values(), new SidePanelItem.ItemsVisitor() {
      @Override
      boolean visit(SidePanelItem.DataSourceItem item) {
        LocalDataSource ds = item.extractActualLocalDataSource();
        DatabaseDriver dDriver = ds == null ? null : ds.getDatabaseDriver();
        if (dDriver != null && actualDriver == getTempTargetOrTarget(dDriver).get()) {
          AbstractDataSourceConfigurable configurable = item.getConfigurable();
          if (configurable != null) configurable.onUserActivity();
          else createEditorIfNeeded(item);
          myErrorsCollector.update(item);
        }
        return true;
      }
    });
  }

  /**
   * Revalidates and repaints for the selected item. When the selected item is a driver, each data
   * source whose driver is that original driver object gets an editor if needed and is told to
   * actualize its driver.
   */
  private void updateSidePanelImpl() {
    final SidePanelItem item = mySelectedItem;
    if (item == null) return;
    myErrorsCollector.update(item);
    updateValidationProblem(mySelectedItem);
    mySidePanel.getList().invalidate();
    mySidePanel.getList().repaint();
    if (item.getObject() instanceof DatabaseDriver) {
      ContainerUtil.process(mySidePanelItems.values(), new SidePanelItem.ItemsVisitor() {
        @Override
        boolean visit(SidePanelItem.DataSourceItem dsItem) {
          LocalDataSource source = dsItem.extractActualLocalDataSource();
          // Compares against the original driver object held by the item, not its temp copy.
          if (source != null && source.getDatabaseDriver() == item.getObject()) {
            DataSourceConfigurable confugurable = ObjectUtils.tryCast(createEditorIfNeeded(dsItem),
                                                                                              DataSourceConfigurable.class);
            if (confugurable != null) confugurable.actualizeDriver();
            return true;
          }
          return true;
        }
      });
    }
  }

  /**
   * Skipped during refills. Otherwise resets every modified cache, then either notifies the
   * selected data source editor or pushes the selected driver editor's temp driver to its
   * dependants.
   */
  private void stateChangedAsyncInner() {
    if (myFilling) return;
    clearModifiedCache();

    AbstractDataSourceConfigurable dsConfigurable = mySelectedItem == null
                                                    ? null
                                                    : ObjectUtils.tryCast(mySelectedItem.getConfigurable(),
                                                                                                          AbstractDataSourceConfigurable.class);
    if (dsConfigurable != null) {
      dsConfigurable.onUserActivity();
    }

    DatabaseDriverConfigurable driverConfigurable = mySelectedItem == null
                                                    ? null
                                                    : ObjectUtils.tryCast(mySelectedItem.getConfigurable(),
                                                                                                      DatabaseDriverConfigurable.class);
    if (driverConfigurable != null) {
      updateDriverDependants(driverConfigurable.getTempDriver());
    }
  }

  /**
   * Returns null when the object has no item in the map.
   */
  @Nullable
  private Place getPlace(@Nullable Object object) {
    SidePanelItem item = mySidePanelItems.get(object);
    return item == null ? null : item.getPlace();
  }

  /**
   * The place may hold an item from an earlier refill, so the item is re-resolved by its object to
   * the current entry in the map. Unknown places give null.
   */
  @Nullable
  private SidePanelItem getItem(@Nullable Place place) {
    SidePanelItem fallback = SidePanelItem.getItem(place);
    return fallback == null ? null : mySidePanelItems.get(fallback.getObject());
  }

  /**
   * Every item recomputes its modified flag on the next query after this call.
   */
  public void clearModifiedCache() {
    myModificationTracker.incModificationCount();
    for (SidePanelItem item : mySidePanelItems.values()) {
      item.resetModifiedCache();
    }
  }

  /**
   * Drops the item from the map and the errors collector and releases its configurable. The assert
   * checks that the map held this exact item for the object.
   */
  private void removeSidePanelItem(@NotNull SidePanelItem item) {
    SidePanelItem old = mySidePanelItems.remove(item.getObject());
    item.removeConfigurable();
    myErrorsCollector.remove(item);
    assert old == item;
  }

  public <T> T getUserData(@NotNull Key<T> key) {
    return myUserDataHolder.getUserData(key);
  }

  public <T> void putUserData(@NotNull Key<T> key, @Nullable T value) {
    myUserDataHolder.putUserData(key, value);
  }

  public void setHistory(History history) {
    myHistory = history;
  }

  /**
   * Acts only when the target differs from the current selection: it swaps the editor, records
   * history when something is selected, optionally focuses that editor, syncs the list and
   * refreshes. It returns a done callback at once, so doWhenDone handlers in addTemplate and
   * focusDriverClassSelector run synchronously.
   */
  @NotNull
  public ActionCallback navigateTo(@Nullable Place place, boolean requestFocus) {
    SidePanelItem item = getItem(place);
    if (item != mySelectedItem) {
      setSelectedEditor(item);
      if (mySelectedItem != null) {
        myHistory.pushQueryPlace();
        if (requestFocus) {
          UIUtil.requestFocus(ObjectUtils.assertNotNull(mySelectedItem.getComponent()));
        }
      }
      mySidePanel.select(place);
      updateSidePanelImpl();
    }
    return ActionCallback.DONE;
  }

  /**
   * Stores the current item into the place so a later navigateTo(Place) can return to it.
   */
  public void queryPlace(@NotNull Place place) {
    SidePanelItem.setItem(place, mySelectedItem);
  }

  public JComponent getPreferredFocusedComponent() {
    return mySidePanel.getList();
  }

  /**
   * Iterates a copy because removeSidePanelItem mutates the map. New data sources that are no
   * longer valid are dropped from the settings before the facade caches are cleared.
   */
  @Override
  protected void disposeEditor() {
    super.disposeEditor();
    for (SidePanelItem item : ContainerUtil.newArrayList(mySidePanelItems.values())) {
      removeSidePanelItem(item);
    }
    myErrorsConfigurable.disposeUIResources();
    for (DbDataSource o : ContainerUtil.newArrayList(mySettings.getNewDataSources())) {
      if (!o.isValid()) mySettings.removeNewDataSource(o);
    }
    mySettings.getPsiFacade().clearCaches(null);
  }
  
  /**
   * Null when nothing is selected or the selected item has no editor.
   */
  public String getHelpTopic() {
    Configurable configurable = mySelectedItem == null ? null : mySelectedItem.getConfigurable();
    return configurable == null ? null : configurable.getHelpTopic();
  }

  /**
   * Pending removals count as a change even when no item reports a modification.
   */
  @Override
  public boolean isAnyEditorModified() {
    if (!myRemovedObjects.isEmpty()) return true;
    for (SidePanelItem item : mySidePanelItems.values()) {
      if (isObjectModified(item)) return true;
    }

    return false;
  }

  /**
   * Rebuilds the list from the given settings, then resets only the modified items. The assert
   * relies on a modified item always having an editor.
   */
  @Override
  protected void resetEditorFrom(@NotNull DataSourceSettings settings) {
    resetTreeModel(settings);
    for (SidePanelItem item : mySidePanelItems.values()) {
      if (item.isModified()) {
        ObjectUtils.assertNotNull(item.getConfigurable()).reset();
      }
    }
    clearModifiedCache();
  }

  /**
   * Walks a copy of the items and applies those that are modified or newly created. Once applied,
   * a created object is dropped from the settings' new lists, so it no longer counts as created or
   * modified.
   */
  @Override
  protected void applyEditorTo(@NotNull DataSourceSettings settings) throws ConfigurationException {
    for (SidePanelItem item : ContainerUtil.newArrayList(mySidePanelItems.values())) {
      boolean created = isObjectCreated(item);
      if (item.isModified() || created) {
        item.apply();
        if (created) {
          ensureNewObjectDropped(item.getObject());
        }
      }
    }
    // Files tied to removed data sources are closed before those data sources are deleted. Only
    // DbDataSourceImpl entries are passed, in removal order and without duplicates.
    DdlActions.closeAllFilesBeforeDataSourceRemoval(
      mySettings.getProject(), JBIterable.from(myRemovedObjects)
        .filter(DbDataSourceImpl.class).addAllTo(ContainerUtil.newLinkedHashSet()));
    // Each object leaves the list right after its removal, so if one removal throws, the rest stay
    // pending.
    Iterator<Object> iterator = myRemovedObjects.iterator();
    while (iterator.hasNext()) {
      removeObject(iterator.next());
      iterator.remove();
    }
    clearModifiedCache();
    // The selection is captured before refillSidePanel clears the list; restoreSelection then
    // matches rows by item.
    Set<SidePanelItem> selection = getSelectedItems().toSet();
    refillSidePanel(mySettings);
    restoreSelection(selection);
  }

  /**
   * After the rebuild, selects the settings' current data source.
   */
  private void resetTreeModel(DataSourceSettings settings) {
    refillSidePanel(settings);
    navigateTo(mySettings.getCurrentDataSource());
  }

  @NotNull
  protected JComponent createEditor() {
    return myRootPanel;
  }
  
  /**
   * Registers the item under its object and, if the item is a problem provider, with the errors
   * collector. The typed overloads below reuse an existing item, so editors and caches survive a
   * refill.
   */
  private <I extends SidePanelItem> I createItem(@NotNull I item) {
    mySidePanelItems.put(item.getObject(), item);
    ensureErrorProviderExistence(item);
    return item;
  }

  private SidePanelItem.DataSourceItem createItem(@NotNull DbDataSource obj) {
    // The cast relies on a data source object only ever being mapped to a DataSourceItem; the same
    // holds for the driver and errors overloads.
    SidePanelItem.DataSourceItem item = (SidePanelItem.DataSourceItem)mySidePanelItems.get(obj);
    if (item == null) item = new SidePanelItem.DataSourceItem(this, obj);
    return createItem(item);
  }

  private SidePanelItem.DriverItem createItem(@NotNull DatabaseDriver obj) {
    SidePanelItem.DriverItem item = (SidePanelItem.DriverItem)mySidePanelItems.get(obj);
    if (item == null) item = new SidePanelItem.DriverItem(this, obj);
    return createItem(item);
  }
  
  private SidePanelItem.ErrorsItem createItem(@NotNull DataSourceErrorsConfigurable obj) {
    SidePanelItem.ErrorsItem item = (SidePanelItem.ErrorsItem)mySidePanelItems.get(obj);
    if (item == null) item = new SidePanelItem.ErrorsItem(this, obj);
    return createItem(item);
  }

  /**
   * Each call creates a fresh place for the item and appends it to the list.
   */
  private SidePanelItem addToSidePanel(@NotNull SidePanelItem item) {
    Place place = item.createPlace();
    mySidePanel.addPlace(place);
    return item;
  }

  /**
   * Items that are not problem providers are skipped, and an item already in the collector is not
   * added twice.
   */
  private void ensureErrorProviderExistence(@NotNull SidePanelItem item) {
    DataSourceProblemsProvider provider = ObjectUtils.tryCast(item, DataSourceProblemsProvider.class);
    if (provider == null || myErrorsCollector.contains(item)) return;
    myErrorsCollector.add(item, provider);
  }

  /**
   * myFilling and valueIsAdjusting together keep the selection listener and stateChangedAsyncInner
   * from reacting to the rebuild; the finally block resets both even if building fails. Sections
   * follow in the order project, global, imported, drivers, errors. Items are sorted by natural
   * order, so "db2" precedes "db10".
   */
  private void refillSidePanel(@NotNull DataSourceSettings settings) {
    myFilling = true;
    try {
      mySidePanel.getList().getSelectionModel().setValueIsAdjusting(true);
      mySidePanel.clear();
      List<SidePanelItem.DataSourceItem> localDataSources = ContainerUtil.newArrayList();
      List<SidePanelItem.DataSourceItem> globalDataSources = ContainerUtil.newArrayList();
      List<SidePanelItem.DataSourceItem> importedDataSources = ContainerUtil.newArrayList();
      for (DbDataSource element : getAllDataSources()) {
        SidePanelItem.DataSourceItem item = createItem(element);
        // Imported is checked first, so an imported data source lands in the imported section even
        // if it is global.
        if (item.isImported()) {
          importedDataSources.add(item);
        }
        else if (item.isGlobal()) {
          globalDataSources.add(item);
        }
        else {
          localDataSources.add(item);
        }
      }
      Comparator<SidePanelItem> dataSourceElementComparator = (o1, o2) -> StringUtil.naturalCompare(o1.getName(), o2.getName());
      Collections.sort(importedDataSources, dataSourceElementComparator);
      Collections.sort(localDataSources, dataSourceElementComparator);
      Collections.sort(globalDataSources, dataSourceElementComparator);
      Set<SidePanelItem> addedItems = ContainerUtil.newHashSet();
      mySidePanel.addSeparator("Project Data Sources");
      for (SidePanelItem ds : localDataSources) {
        addedItems.add(addToSidePanel(ds));
      }
      mySidePanel.addSeparator("Global Data Sources");
      for (SidePanelItem ds : globalDataSources) {
        addedItems.add(addToSidePanel(ds));
      }
      mySidePanel.addSeparator("Imported Data Sources");
      for (SidePanelItem ds : importedDataSources) {
        addedItems.add(addToSidePanel(ds));
      }
      mySidePanel.addSeparator("--");
      mySidePanel.addSeparator("Drivers");
      HashSet<DatabaseDriver> newDrivers = ContainerUtil.newHashSet(mySettings.getNewDrivers());
      for (DatabaseDriver driver : getAllDrivers(settings)) {
        SidePanelItem item = createItem(driver);
        // New, unapplied drivers get their editor created immediately.
        if (newDrivers.contains(driver)) {
          createEditorIfNeeded(item);
        }
        addedItems.add(addToSidePanel(item));
      }
      mySidePanel.addSeparator("---");
      SidePanelItem.ErrorsItem errorsItem = createItem(myErrorsConfigurable);
      addedItems.add(addToSidePanel(errorsItem));

      // Any item not re-added in this pass, for example one whose object was removed, loses its
      // map entry, collector entry and editor.
      for (SidePanelItem item : ContainerUtil.newArrayList(mySidePanelItems.values())) {
        if (!addedItems.contains(item)) removeSidePanelItem(item);
      }

      mySidePanel.setMinimumWidth(mySidePanel.getItemWidth(getPlace(myErrorsConfigurable)));
    }
    finally {
      myFilling = false;
      mySidePanel.getList().getSelectionModel().setValueIsAdjusting(false);
    }
  }
  
  /**
   * Returns 2 for a DatabaseSystem, 1 for a DatabaseDriver and 0 for anything else.
   */
  public int getDataSourceGroup(@Nullable Object object) {
    switch (Kind.kindOf(object)) {
      case DATABASE: return 2;
      case DRIVER: return 1;
      default: return 0;
    }
  }

  /**
   * Builds a horizontal toolbar whose actions take their data context from myRootPanel, which is
   * where the navigation actions find the History.
   */
  @NotNull
  private JComponent createToolbarComponent(@NotNull AnAction @NotNull ... actions) {
    DefaultActionGroup toolbarGroup = new DefaultActionGroup();
    toolbarGroup.addAll(actions);
    ActionToolbar toolbar = ActionManager.getInstance().createActionToolbar(ActionPlaces.PROJECT_VIEW_TOOLBAR, toolbarGroup, true);
    toolbar.setReservePlaceAutoPopupIcon(false);
    toolbar.setTargetComponent(myRootPanel);
    JComponent component = toolbar.getComponent();
    component.setBackground(UIUtil.SIDE_PANEL_BACKGROUND);
    return component;
  }

  /**
   * The side panel gets the row renderer and a function that maps each place to its item name, or
   * null when the place has no item.
   */
  private JComponent createLeftPanel() {
    mySidePanel = new DataSourceSidePanel(new MyComponentConfigurator(), element -> {
      SidePanelItem item = SidePanelItem.getItem((Place)element);
      return item == null ? null : item.getName();
    });

    mySidePanel.getList().addListSelectionListener(new ListSelectionListener() {
      public void valueChanged(ListSelectionEvent e) {
        // Adjusting events, including those during refillSidePanel, are skipped so that only a
        // settled selection navigates.
        if (e.getValueIsAdjusting()) return;
        Object o = ((JList)e.getSource()).getSelectedValue();
        navigateTo(SidePanelItem.getObject(SidePanelItem.getItem(ObjectUtils.tryCast(o, Place.class))));
      }
    });

    ActionManager actionManager = ActionManager.getInstance();
    JList target = mySidePanel.getList();
    myAddAction = new AddAction();
    // Shortcuts are bound to the list, so they act only while it has focus. Go to Driver, Show
    // Usages and Reset reuse the IDE's declaration, usages and revert shortcuts.
    myAddAction.registerCustomShortcutSet(CommonShortcuts.getNewForDialogs(), target);
    AnAction removeAction = new RemoveAction();
    removeAction.registerCustomShortcutSet(CommonShortcuts.getDelete(), target);
    AnAction copyAction = new CopyAction();
    copyAction.registerCustomShortcutSet(CommonShortcuts.getDuplicate(), target);
    AnAction editDefaultsAction = new GoToDriverAction();
    editDefaultsAction.registerCustomShortcutSet(actionManager.getAction(IdeActions.ACTION_GOTO_DECLARATION).getShortcutSet(), target);
    AnAction forwardAction = new ForwardAction(myRootPanel);
    AnAction backAction = new BackAction(myRootPanel);
    AnAction showUsagesAction = new ShowUsagesAction();
    AnAction resetToPredefAction = new ResetToPredefinedAction();
    AnAction scopeAction = new DataSourceScopeAction();
    showUsagesAction.registerCustomShortcutSet(actionManager.getAction(IdeActions.ACTION_FIND_USAGES).getShortcutSet(), target);
    AnAction revertAction = new ResetAction();
    revertAction.registerCustomShortcutSet(actionManager.getAction("ChangesView.Revert").getShortcutSet(), target);
    AnAction sourceLoading = new SourceLoadingAction();

    JPanel toolbarsPanel = new JPanel(new BorderLayout());
    // The main actions sit on the left and back/forward on the right.
    toolbarsPanel.add(createToolbarComponent(myAddAction, removeAction, copyAction, editDefaultsAction, scopeAction), BorderLayout.CENTER);
    toolbarsPanel.add(createToolbarComponent(backAction, forwardAction), BorderLayout.EAST);


    JPanel result = new JPanel(new BorderLayout());
    result.add(toolbarsPanel, BorderLayout.NORTH);
    result.add(mySidePanel.getComponent(), BorderLayout.CENTER);

    // The context menu also offers Change Driver, Show Usages, Reset Changes, Reset to Predefined
    // and Load Sources, which the toolbars leave out.
    DefaultActionGroup group = new DefaultActionGroup();
    group.add(myAddAction);
    group.add(removeAction);
    group.add(copyAction);
    group.add(scopeAction);
    group.addSeparator();
    group.add(editDefaultsAction);
    group.add(new ChooseDriverGroup());
    group.add(showUsagesAction);
    group.addSeparator();
    group.add(revertAction);
    group.add(resetToPredefAction);
    group.add(sourceLoading);
    PopupHandler.installPopupHandler(target, group, ActionPlaces.UNKNOWN, actionManager);
    
    return result;
  }

  /**
   * Collects data source items whose driver is the given driver object or its temp copy, each as
   * an action that navigates to it. With none, an info message is shown; otherwise the popup opens
   * at the right edge of the selected row.
   */
  private void showUsagesPopup(@Nullable final SidePanelItem.DriverItem item) {
    JBPopupFactory popupFactory = JBPopupFactory.getInstance();
    final List<AnAction> actions = new ArrayList<>();
    if (item != null) {
      ContainerUtil.process(mySidePanelItems.values(), new SidePanelItem.ItemsVisitor() {
        @Override
        boolean visit(SidePanelItem.DataSourceItem dataSourceItem) {
          LocalDataSource dataSource = dataSourceItem.extractActualLocalDataSource();
          DatabaseDriver driver = dataSource == null ? null : dataSource.getDatabaseDriver();
          if (driver == null) return true;
          if (driver == item.getObject() || driver == getTempTargetOrTarget(item.getObject()).get()) {
            actions.add(new DumbAwareAction(dataSourceItem.getName(), null, dataSourceItem.getObject().getIcon()) {
              @Override
              public void actionPerformed(AnActionEvent e) {
                navigateTo(dataSourceItem.getObject());
              }
            });
          }
          return true;
        }
      });
    }
    if (actions.isEmpty()) {
      Messages.showInfoMessage(mySidePanel.getComponent(), "No usages found", "Driver Usages");
    }
    else {
      int selectedRow = mySidePanel.getList().getSelectedIndex();
      Rectangle rowBounds = mySidePanel.getList().getCellBounds(selectedRow, selectedRow);
      Point location = rowBounds.getLocation();
      location.x += rowBounds.width;
      ListPopup popup =
        popupFactory.createActionGroupPopup("Used By", new DefaultActionGroup(actions), new DataManagerImpl.MyDataContext(
            mySidePanel.getList()), null, true);
      popup.show(new RelativePoint(mySidePanel.getList(), location));
    }
  }

  /**
   * Null when the object has no item.
   */
  @Nullable
  public String getObjectName(@Nullable Object object) {
    SidePanelItem item = mySidePanelItems.get(object);
    return item == null ? null : item.getName();
  }

  /**
   * True only for data sources or drivers still listed as new in the settings; the errors item and
   * null give false.
   */
  private boolean isObjectCreated(@Nullable SidePanelItem item) {
    if (item == null) return false;
    final Ref<Boolean> result = Ref.create(false);
    item.accept(new SidePanelItem.ItemsVisitor() {
      @Override
      boolean visit(SidePanelItem.DataSourceItem dataSourceItem) {
        result.set(mySettings.getNewDataSources().contains(dataSourceItem.getObject()));
        return true;
      }

      @Override
      boolean visit(SidePanelItem.DriverItem driverItem) {
        result.set(mySettings.getNewDrivers().contains(driverItem.getObject()));
        return true;
      }
    });
    return result.get();
  }

  /**
   * Created objects count as modified even if their editor reports no change.
   */
  private boolean isObjectModified(@Nullable SidePanelItem item) {
    return isObjectCreated(item) || item != null && item.isModified();
  }

  /**
   * Creates the editor lazily, once per item; a null item gives null.
   */
  private static Configurable createEditorIfNeeded(@Nullable SidePanelItem item) {
    if (item != null && item.getConfigurable() == null) {
      item.createConfigurable();
    }
    return item == null ? null : item.getConfigurable();
  }

  /**
   * Returns early only when the same item is already shown. An empty right pane makes the first
   * call with null still build the hint.
   */
  private void setSelectedEditor(@Nullable SidePanelItem item) {
    if (item == mySelectedItem && myRightPanel.getComponentCount() != 0) return;

    myRightPanel.removeAll();
    mySelectedItem = item;

    createEditorIfNeeded(item);
    // With no item or no editor, a hint with an inline Add button is shown instead of an editor.
    if (item == null || item.getConfigurable() == null) {
      JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
      panel.setBorder(JBUI.Borders.empty(10, 10));

      panel.add(new JLabel("Press the"));
      ActionButton addIcon =
        new ActionButton(myAddAction, myAddAction.getTemplatePresentation(), ActionPlaces.MAIN_TOOLBAR,
                         ActionToolbar.DEFAULT_MINIMUM_BUTTON_SIZE);
      addIcon.setBorder(JBUI.Borders.empty(0, 4));
      panel.add(addIcon);
      panel.add(new JLabel("button to create a new data source"));
      JScrollPane scrollPane = ScrollPaneFactory.createScrollPane(panel, true);

      myRightPanel.add(scrollPane, BorderLayout.CENTER);
    }
    else {
      // Data source editors are notified before their component is added.
      if (item.getConfigurable() instanceof AbstractDataSourceConfigurable) {
        ((AbstractDataSourceConfigurable)item.getConfigurable()).beforeShowNotify();
      }
      myRightPanel.add(ObjectUtils.assertNotNull(item.getComponent()), BorderLayout.CENTER);
      myRightPanel.add(myInfoPanel, BorderLayout.SOUTH);
    }
    // Lets the enclosing dialog adjust its bounds to the new contents.
    UIUtil.setupEnclosingDialogBounds(myRootPanel);
  }

  /**
   * Objects whose Kind is OTHER are always unique. Otherwise only items whose object has the same
   * Kind are compared, skipping the source itself and any element whose delegate is the source, so
   * renaming an object to its own name is allowed.
   */
  public boolean isObjectNameUnique(@Nullable Object source, String name) {
    Kind kind = Kind.kindOf(source);
    if (kind == Kind.OTHER) return true;

    for (SidePanelItem item : mySidePanelItems.values()) {
      Object o = item.getObject();
      if (Kind.kindOf(o) != kind || o == source) continue;
      if (o instanceof DbElement && ((DbElement)o).getDelegate() == source) continue;
      if (Comparing.equal(item.getName(), name)) return false;
    }
    return true;
  }

  /**
   * Collects the names of every data source item except the one wrapping source and hands them
   * with baseName to DbUtil.createNewDataSourceName.
   */
  public String generateObjectName(@Nullable Object source, final String baseName) {
    final Set<String> existingNames = ContainerUtil.newHashSet();
    ContainerUtil.process(mySidePanelItems.values(), new SidePanelItem.ItemsVisitor() {
      @Override
      boolean visit(SidePanelItem.DataSourceItem dataSourceItem) {
        if (dataSourceItem.getObject().getDelegate() != source) {
          existingNames.add(dataSourceItem.getName());
        }
        return true;
      }
    });
    return DbUtil.createNewDataSourceName(baseName, existingNames);
  }

  /**
   * When copying, the new name is generated from the copied data source's name so it differs from
   * existing names. A URL is applied only when the created object is a LocalDataSource. The
   * element is registered as new, SELECTED_TAB_KEY is cleared and the editor is created before the
   * list is rebuilt and selected.
   */
  private void createDataSource(@NotNull DbPsiManager manager,
                                @NotNull DataSourceTemplate type,
                                @Nullable DatabaseSystem copyFrom,
                                @Nullable String url) {
    DatabaseSystem dataSourceInfo =
      type.createDataSource(mySettings.getProject(), copyFrom, copyFrom == null ? null : generateObjectName(null, copyFrom.getName()));
    if (url != null) {
      LocalDataSource dataSource = ObjectUtils.tryCast(dataSourceInfo, LocalDataSource.class);
      if (dataSource != null) {
        dataSource.setUrlSmart(url);
      }
    }

    DbDataSource dataSourceElement =
      ((DbPsiFacadeImpl)mySettings.getPsiFacade()).createDataSourceWrapperElement(dataSourceInfo, ((DbPsiManagerSpi)manager));

    mySettings.addNewDataSource(dataSourceElement);
    putUserData(SELECTED_TAB_KEY, null);
    createEditorIfNeeded(createItem(dataSourceElement));
    refillSidePanel(mySettings);
    navigateTo(dataSourceElement);
  }

  /**
   * Passes every known driver, removed ones excepted, to the default driver factory.
   */
  private DatabaseDriver createDatabaseDriver() {
    return DatabaseDriverManager.createDefaultDatabaseDriver(getAllDrivers(mySettings));
  }
  
  /**
   * The driver is registered before refilling so that it has a row to navigate to.
   */
  private void addNewDriverAndNavigate(@NotNull DatabaseDriver newDriver) {
    mySettings.addNewDriver(newDriver);
    refillSidePanel(mySettings);
    navigateTo(newDriver);
  }

  /**
   * A data source is deleted only if the facade already has one with the same delegate, and a
   * driver only if the driver manager holds that exact instance. Objects that were new and never
   * applied are therefore skipped.
   */
  private void removeObject(Object object) {
    if (object instanceof DbDataSource) {
      DbDataSource element = (DbDataSource)object;
      for (DbDataSource existingDS : mySettings.getPsiFacade().getDataSources()) {
        if (existingDS.getDelegate() == element.getDelegate()) {
          element.getDbManager().removeDataSource(element);
          break;
        }
      }
    }
    else if (object instanceof DatabaseDriver) {
      DatabaseDriver driver = (DatabaseDriver)object;
      for (DatabaseDriver existingDriver : DatabaseDriverManager.getInstance().getDrivers()) {
        if (existingDriver == driver) {
          DatabaseDriverManager.getInstance().removeDriver(driver);
          break;
        }
      }
    }
  }

  /**
   * Selected list values that are not places, or whose place carries no item, are filtered out.
   */
  @NotNull
  private JBIterable<SidePanelItem> getSelectedItems() {
    Object[] values = mySidePanel.getList().getSelectedValues();
    if (values == null) return JBIterable.empty();
    return JBIterable.of(values).transform(o -> SidePanelItem.getItem(ObjectUtils.tryCast(o, Place.class))).filter(Condition.NOT_NULL);
  }

  @NotNull
  private JBIterable<SidePanelItem.DataSourceItem> getSelectedDataSources() {
    return getSelectedItems().filter(SidePanelItem.DataSourceItem.class);
  }

  /**
   * Keeps only data source items backed by a LocalDataSource.
   */
  @NotNull
  private JBIterable<SidePanelItem.DataSourceItem> getSelectedLocalDataSources() {
    return getSelectedDataSources().filter((Condition<SidePanelItem.DataSourceItem>)item -> item.extractActualLocalDataSource() != null);
  }

  @NotNull
  private JBIterable<SidePanelItem.DriverItem> getSelectedDrivers() {
    return getSelectedItems().filter(SidePanelItem.DriverItem.class);
  }

  /**
   * Matches list rows to the remembered items through getItem, which resolves by object. If rows 2
   * and 5 now hold selected items, indices [2, 5] are selected; items no longer listed are
   * ignored.
   */
  void restoreSelection(@NotNull Set<SidePanelItem> sel) {
    TIntArrayList newSelection = new TIntArrayList(sel.size());
    int count = mySidePanel.getList().getModel().getSize();
    for (int i = 0; i < count; i++) {
      SidePanelItem item = getItem(ObjectUtils.tryCast(mySidePanel.getList().getModel().getElementAt(i), Place.class));
      if (sel.contains(item)) {
        newSelection.add(i);
      }
    }
    mySidePanel.getList().setSelectedIndices(newSelection.toNativeArray());
  }

  @NotNull
  public DataSourceSettings getSettings() {
    return mySettings;
  }

  /**
   * Menu layout: templates for new drivers on the default manager, a separator when any exist, the
   * standard templates, a from-URL entry, then "Driver and Data Source" and "Driver". Every entry
   * that creates a data source ends in createDataSource.
   */
  private List<AnAction> getAddActions() {
    final List<AnAction> actions = ContainerUtil.newArrayList();
    PairConsumer<DbPsiManager, DataSourceTemplate>
      consumer = (manager, template) -> createDataSource(manager, template, null, null);
    final DefaultDbPsiManager defaultManager =
      ContainerUtil.findInstance(mySettings.getPsiFacade().getDbManagers(), DefaultDbPsiManager.class);
    final Project project = mySettings.getProject();
    DatabaseViewActions.addNewDataSourceActions(project, actions, defaultManager, mySettings.getNewDrivers(), ACTUALIZE_WRAPPER, consumer);
    if (!actions.isEmpty()) {
      actions.add(Separator.getInstance());
    }
    DatabaseViewActions.addNewDataSourceActions(project, actions, true, mySettings.getPsiFacade(), ACTUALIZE_WRAPPER, consumer);
    actions.add(new AddDataSourceFromUrl(new DatabaseViewActions.DataSourceFactory() {
      @Override
      public void create(@NotNull DbPsiFacade facade, @NotNull DbPsiManager manager, @NotNull DataSourceTemplate template, @Nullable String url) {
        createDataSource(manager, template, null, url);
      }
    }));
    actions.add(Separator.getInstance());
    // The new driver is registered before the data source is created, so both appear as new after
    // the refill.
    actions.add(new DumbAwareAction("Driver and Data Source", null, DatabaseIcons.UserDriver) {
      @Override
      public void actionPerformed(AnActionEvent e) {
        DatabaseDriver driver = createDatabaseDriver();
        mySettings.addNewDriver(driver);
        createDataSource(defaultManager, driver, null, null);
      }
    });
    actions.add(new DumbAwareAction("Driver", null, DatabaseIcons.UserDriver) {
      @Override
      public void actionPerformed(AnActionEvent e) {
        addNewDriverAndNavigate(createDatabaseDriver());
      }
    });
    return actions;
  }

  /**
   * Removes the object from whichever new-object list of the settings it belongs to.
   */
  private void ensureNewObjectDropped(Object object) {
    if (object instanceof DbDataSource) {
      mySettings.removeNewDataSource((DbDataSource)object);
    }
    else if (object instanceof DatabaseDriver) {
      mySettings.removeNewDriver((DatabaseDriver)object);
    }
  }

  /**
   * Data sources can always be removed and the errors item never can. A driver can be removed only
   * if it is not predefined and no data source still present uses the driver or its temp copy.
   */
  private boolean canRemove(final SidePanelItem item) {
    final Ref<Boolean> result = Ref.create(false);
    item.accept(new SidePanelItem.ItemsVisitor() {
      @Override
      boolean visit(SidePanelItem.DataSourceItem dataSourceItem) {
        result.set(true);
        return true;
      }

      @Override
      boolean visit(SidePanelItem.DriverItem driverItem) {
        DatabaseDriver driver = driverItem.getObject();
        DatabaseDriverConfigurable configurable = driverItem.getConfigurable();
        DatabaseDriver actual = configurable != null ? configurable.getTempDriver() : driver;
        if (driver.isPredefined()) return false;
        for (DbDataSource ds : getAllDataSources()) {
          if (!myRemovedObjects.contains(ds)) {
            SidePanelItem.DataSourceItem item = ObjectUtils.tryCast(mySidePanelItems.get(ds),
                                                                                                  SidePanelItem.DataSourceItem.class);
            LocalDataSource dataSource = item == null ? null : item.extractActualLocalDataSource();
            DatabaseDriver dsDriver = dataSource == null ? null : dataSource.getDatabaseDriver();
            if (dsDriver == driver || dsDriver == actual) return false;
          }
        }
        result.set(true);
        return true;
      }
    });
    return result.get();
  }

  /**
   * Keeps the settings order, adds new data sources without duplicating those already present,
   * then removes pending deletions.
   */
  private Collection<DbDataSource> getAllDataSources() {
    Set<DbDataSource> result = ContainerUtil.newLinkedHashSet(mySettings.getDataSources());
    result.addAll(mySettings.getNewDataSources());
    result.removeAll(myRemovedObjects);
    return result;
  }

  /**
   * Registered drivers plus new ones, minus removed ones, sorted by natural name order.
   */
  private Collection<DatabaseDriver> getAllDrivers(DataSourceSettings settings) {
    DatabaseDriverManager driverManager = DatabaseDriverManager.getInstance();
    List<DatabaseDriver> result = ContainerUtil.newArrayList(driverManager.getDrivers());
    result.addAll(settings.getNewDrivers());
    result.removeAll(myRemovedObjects);
    Collections.sort(result, (o1, o2) -> StringUtil.naturalCompare(o1.getName(), o2.getName()));
    return result;
  }

  @NotNull
  @Override
  public ModificationTracker getModificationTracker() {
    return myModificationTracker;
  }

  /**
   * Tries a direct lookup first. Otherwise it looks for the first item whose editor's temp data
   * source or temp driver is this object, so callers holding a temp copy still reach the right
   * row. It never requests focus.
   */
  @NotNull
  @Override
  public ActionCallback navigateTo(final Object object) {
    final Ref<Place> place = Ref.create(getPlace(object));
    if (place.get() == null) {
      ContainerUtil.process(mySidePanelItems.values(), new SidePanelItem.ItemsVisitor() {
        @Override
        boolean visit(SidePanelItem.DataSourceItem dataSourceItem) {
          if (dataSourceItem.getConfigurable() != null &&
              dataSourceItem.getConfigurable().getTempDataSource() == object) {
            place.set(dataSourceItem.getPlace());
            return false;
          }
          return true;

        }

        @Override
        boolean visit(SidePanelItem.DriverItem driverItem) {
          if (driverItem.getConfigurable() != null && driverItem.getConfigurable().getTempDriver() == object) {
            place.set(driverItem.getPlace());
            return false;
          }
          return true;
        }
      });
    }
    return navigateTo(place.get(), false);
  }

  /**
   * First looks for the item whose object is the target or a DbElement delegating to it, creating
   * its editor if asked; clazz is not checked on this path. Failing that, it returns an existing
   * editor of type clazz whose temp target is the target, and never creates one.
   */
  @Override
  @SuppressWarnings("unchecked")
  public <T, C extends AbstractDatabaseConfigurable<? extends T>>
  C getConfigurable(@Nullable final T target, boolean createIfNeeded, @NotNull final Class<C> clazz) {
    JBIterable<SidePanelItem> items = JBIterable.from(mySidePanelItems.values());
    final Condition<Object> isTarget = o -> o == target || o instanceof DbElement && ((DbElement)o).getDelegate() == target;
    SidePanelItem byTarget = items.find(item -> isTarget.value(item.getObject()));
    if (byTarget != null) {
      if (byTarget.getConfigurable() == null && createIfNeeded) byTarget.createConfigurable();
      return (C)byTarget.getConfigurable();
    }
    SidePanelItem byTemp = items.find(o -> !isTarget.value(o.getObject()) && clazz.isInstance(o.getConfigurable()) &&
                                           ((AbstractDatabaseConfigurable<?>)o.getConfigurable()).getTempTarget() == target);

    return byTemp == null ? null : (C)byTemp.getConfigurable();
  }

  /**
   * The getter resolves on every get, so it tracks the current editor. It yields the editor's temp
   * target, or the target itself when there is no editor; passing a temp copy yields that same
   * copy.
   */
  @NotNull
  @Override
  public <T> Getter<T> getTempTargetOrTarget(@NotNull final T target) {
    return () -> {
      @SuppressWarnings("unchecked")
      AbstractDatabaseConfigurable<T>
        configurable = getConfigurable(target, false, (Class<? extends AbstractDatabaseConfigurable<T>>)(Class<?>)AbstractDatabaseConfigurable.class);
      return configurable == null ? target : configurable.getTempTarget();
    };
  }

  /**
   * A null exception clears this id's notification, and an empty error text shows nothing. The
   * patched text carries link actions, so the second patchMessages call inside the overload
   * returns null and the text is not patched twice.
   */
  @Override
  public void showErrorNotification(@NotNull Configurable source, @NotNull Object id, @Nullable Exception e) {
    if (e == null) {
      //noinspection ConstantConditions
      showErrorNotification(source, id, null, null);
      return;
    }
    String longText = JdbcEngine.getErrorMessage(e, source.getDisplayName(), DatabaseFamilyId.UNKNOWN);
    if (longText.isEmpty()) return;

    Pair<String, Object[]> patched = patchMessages(source, longText);
    if (patched == null) {
      //noinspection ConstantConditions
      showErrorNotification(source, id, "Error", longText);
    }
    else {
      //noinspection ConstantConditions
      showErrorNotification(source, id, "Error", patched.first, patched.second);
    }
  }

  
  /**
   * Returns null when link actions are already supplied or the message is null. A "Driver class
   * '...' not" message from a data source editor links "Driver class" to focusing the driver
   * class, and a missing native library message links each "driver" to the driver. Every other
   * message is shortened.
   */
  @Nullable
  private static Pair<String, Object[]> patchMessages(@NotNull Configurable source,
                                                      @Nullable String message,
                                                      @NotNull Object @NotNull ... linkActions) {
    if (linkActions.length == 0 && message != null) {
      if (source instanceof DataSourceConfigurable) {
        DatabaseDriver driver = ((DataSourceConfigurable)source).getTempDataSource().getDatabaseDriver();
        // If the data source has no driver, a matching message falls through to the shortening
        // below.
        if (message.matches("^Driver class '[^']*' not .*\\n?")) {
          if (driver != null) {
            //noinspection ConstantConditions
            return Pair.create(message.replace("Driver class", "<a href=\"$ACTION0\">Driver class</a>"),
                               new Object[]{new DataSourceProblem.FocusDriverClass(driver)});
          }
        }
        else if (message.contains("Missing native authentication library: ") && message.contains("driver") && driver != null) {
          return Pair.create(message.replace("driver", "<a href=\"$ACTION0\">driver</a>").replace("\n", "<br>"),
                             new Object[] {new DataSourceProblem.Navigate(driver)});
        }
      }
      // Keeps the first line when a newline occurs after index 5, trims to 80 characters and
      // escapes it. For "Connection refused\nat ..." the newline is at 18, giving "Connection
      // refused" plus a view link.
      String shortText = message;
      int div = message.indexOf('\n');
      if (div > 5) shortText = shortText.substring(0, div);
      shortText = StringUtil.escapeXml(StringUtil.trimLog(shortText, 80));
      // $ACTION0 points at index 0 of the returned action array, which holds a ViewAction with the
      // full text.
      if (!Comparing.equal(message, shortText)) shortText += " (<a href=\"$ACTION0\">view</a>)";
      // Equality and hash depend only on the message, so two actions built for the same text
      // compare equal.
      class ViewAction implements Runnable {
        @Nullable
        private String myMessage = message;

        @Override
        public void run() {
          Messages.showIdeaMessageDialog(null, myMessage, DatabaseMessages.message("message.title.connection.error"),
                                         new String[] {CommonBundle.getOkButtonText()}, 0, Messages.getErrorIcon(), null);
        }

        @Override
        public boolean equals(Object o) {
          if (this == o) return true;
          if (o == null || getClass() != o.getClass()) return false;

          ViewAction action = (ViewAction)o;

          return myMessage != null ? myMessage.equals(action.myMessage) : action.myMessage == null;
        }

        @Override
        public int hashCode() {
          return myMessage != null ? myMessage.hashCode() : 0;
        }
      }
      return Pair.create(shortText, new Object[] {new ViewAction()});
    }
    return null;
  }

  /**
   * A problem is built only when both title and message are present; otherwise this clears. On the
   * item owning source, a new problem always replaces the old one, but clearing removes the old
   * problem only if it has the same id or there is none.
   */
  @Override
  public void showErrorNotification(@NotNull Configurable source,
                                    @NotNull Object id,
                                    @Nullable String title,
                                    @Nullable String message,
                                    @NotNull Object @NotNull ... linkActions) {
    Pair<String, Object[]> patched = patchMessages(source, message, linkActions);
    if (patched != null) {
      message = patched.first;
      linkActions = patched.second;
    }
    DataSourceProblem dataSourceProblem =
      title == null || message == null ? null
                                       : new DataSourceProblem(source, id, DataSourceProblem.Level.ERROR,

                                                                 new DataSourceProblem.HyperText(title, message, message, linkActions),
                                                                 null);

    for (SidePanelItem item : mySidePanelItems.values()) {
      if (item.getConfigurable() == source) {
        if (dataSourceProblem != null || item.getDataSourceProblem() == null ||
            Comparing.equal(item.getDataSourceProblem().getId(), id))
          item.setDataSourceProblem(dataSourceProblem);
        break;
      }
    }

    if (mySelectedItem != null && mySelectedItem.getConfigurable() == source) {
      updateValidationProblem(mySelectedItem);
    }
  }

  @NotNull
  @Override
  public DatabaseCredentials getSecretService() {
    return myDatabaseCredentials;
  }

  /**
   * Objects that are pending removal or still new count as not applied, and so does any object
   * wrapped by such a data source element.
   */
  @Override
  public boolean isObjectApplied(Object object) {
    JBIterable<Object> objects =
      JBIterable.from(myRemovedObjects).append(mySettings.getNewDataSources()).append(mySettings.getNewDrivers());
    for (Object o : objects) {
      if (o instanceof DbDataSource && ((DbDataSource)o).getDelegate() == object) {
        return false;
      }
    }
    return !objects.contains(object);
  }

  /**
   * Returns null when no item owns the configurable. The reset component sits at the east edge,
   * and its current preferred size becomes both minimum and preferred size.
   */
  @Nullable 
  @Override
  public JComponent createResetAction(@Nullable final Configurable configurable) {
    Ref<SidePanelItem> ritem = Ref.create();
    ContainerUtil.process(mySidePanelItems.values(), sitem -> {
      if (sitem.getConfigurable() == configurable) {
        ritem.set(sitem);
        return false;
      }
      else {
        return true;
      }
    });
    SidePanelItem item = ritem.get();
    if (item == null) return null;
    
    JComponent component = new JPanel(new BorderLayout());
    component.add(item.getResetComponent(), BorderLayout.EAST);
    Dimension size = component.getPreferredSize();
    Dimension constraint = new Dimension((int)size.getWidth(), (int)size.getHeight());
    component.setMinimumSize(constraint);
    component.setPreferredSize(constraint);
    return component;
  }

  /**
   * The driver's editor is created if missing and reloaded from its temp copy before dependants
   * update.
   */
  @Override
  public void onDriverDownloaded(@NotNull DatabaseDriver driver) {
    DatabaseDriverConfigurable configurable = getConfigurable(driver, true, DatabaseDriverConfigurable.class);
    if (configurable != null) {
      configurable.resetFromTemp();
    }
    updateDriverDependants(driver);
  }

  /**
   * The closeable strip shows the item's own notification and the other shows the collector's
   * first problem.
   */
  private void updateValidationProblem(@Nullable SidePanelItem item) {
    DataSourceProblem error = item == null ? null : item.getDataSourceProblem();
    myErrorInfoComponent.updateWarning(error);
    DataSourceProblem problem = ContainerUtil.getFirstItem(myErrorsCollector.getProblems(item));
    myValidationComponent.updateWarning(problem);
  }

  /**
   * Dispatches by type: runnables and computables run directly, Progressive runs in a cancellable
   * modal task titled by its NamedProgressive name or an empty title, and the problem types
   * navigate, add a URL template or focus the driver class. Every call ends with a side panel
   * refresh.
   */
  void processAction(Object action) {
    if (action instanceof Runnable) {
      ((Runnable)action).run();
    }
    else if (action instanceof Computable) {
      ((Computable<?>)action).compute();
    }
    else if (action instanceof Progressive) {
      NamedProgressive named = ObjectUtils.tryCast(action, NamedProgressive.class);
      //noinspection ConstantConditions
      new Task.Modal(null, named == null ? "" : named.getName(), true) {
        @Override
        public void run(@NotNull ProgressIndicator indicator) {
          ((Progressive)action).run(indicator);
        }
      }.queue();
    }
    else if (action instanceof DataSourceProblem.Navigate) {
      navigateTo(((DataSourceProblem.Navigate)action).target);
    }
    else if (action instanceof DataSourceProblem.NewUrlTemplate) {
      DataSourceProblem.NewUrlTemplate newUrlTemplate = (DataSourceProblem.NewUrlTemplate)action;
      DatabaseDriverConfigurable configurable = getConfigurable(newUrlTemplate.driver, true, DatabaseDriverConfigurable.class);
      // Falls back to the template's own driver when no editor is found.
      addTemplate(ObjectUtils.notNull(configurable == null ? null : configurable.getDriver(), newUrlTemplate.driver), newUrlTemplate.template);
    }
    else if (action instanceof DataSourceProblem.FocusDriverClass) {
      DataSourceProblem.FocusDriverClass focusDriverClass = (DataSourceProblem.FocusDriverClass)action;
      focusDriverClassSelector(focusDriverClass.driver);
    }
    updateSidePanelImpl();
  }

  /**
   * Works because navigateTo returns an already done callback, so the selected editor is the
   * driver's when the handler runs.
   */
  private void addTemplate(@NotNull DatabaseDriver driver, @NotNull final String template) {
    navigateTo(driver).doWhenDone(() -> {
      DatabaseDriverConfigurable configurable =
        mySelectedItem == null ? null : ObjectUtils.tryCast(mySelectedItem.getConfigurable(),
                                                                                        DatabaseDriverConfigurable.class);
      if (configurable == null) return;
      configurable.addNewUrlTemplate(template);
    });
  }

  private void focusDriverClassSelector(@NotNull DatabaseDriver driver) {
    navigateTo(driver).doWhenDone(() -> {
      DatabaseDriverConfigurable configurable =
        mySelectedItem == null ? null : ObjectUtils.tryCast(mySelectedItem.getConfigurable(),
                                                                                        DatabaseDriverConfigurable.class);
      if (configurable == null) return;

      configurable.focusDriverClassSelector();
    });
  }

  /**
   * Re-adds the driver to the new list only if neither the driver manager nor that list holds it
   * yet, clears its removal, and rebuilds the list later on the UI queue with the selection kept.
   */
  public void resurrectDriver(@Nullable final DatabaseDriver driver) {
    boolean isNew = !DatabaseDriverManager.getInstance().getDrivers().contains(driver);
    if (isNew && !mySettings.getNewDrivers().contains(driver)) {
      mySettings.addNewDriver(driver);
    }
    myRemovedObjects.remove(driver);
    DbUIUtil.invokeLater(() -> {
      Set<SidePanelItem> selection = getSelectedItems().toSet();
      refillSidePanel(mySettings);
      restoreSelection(selection);
    });
  }

  /**
   * Jumps from a selected data source to the driver behind its LocalDataSource.
   */
  private class GoToDriverAction extends DumbAwareAction implements AnActionButtonUpdater {
    public GoToDriverAction() {
      super("Go to Driver", null, AllIcons.General.Settings);
    }

    @Override
    public void update(AnActionEvent e) {
      boolean enabled = isEnabled(e);
      e.getPresentation().setEnabledAndVisible(enabled);
    }

    @Override
    public void actionPerformed(AnActionEvent e) {
      JBIterable<SidePanelItem.DataSourceItem> selection = getSelectedDataSources();
      SidePanelItem.DataSourceItem dataSource = selection.first();
      LocalDataSource localDataSource = (dataSource == null ? null : dataSource.extractActualLocalDataSource());
      if (localDataSource == null) return;

      navigateTo(localDataSource.getDatabaseDriver());
    }

    @Override
    public boolean isEnabled(AnActionEvent e) {
      JBIterable<SidePanelItem.DataSourceItem> selection = getSelectedDataSources();
      // Enabled only for exactly one selected data source whose LocalDataSource has a driver.
      if (selection.size() != 1) return false;
      LocalDataSource localDataSource = ObjectUtils.assertNotNull(selection.first()).extractActualLocalDataSource();
      return localDataSource != null && localDataSource.getDatabaseDriver() != null;
    }
  }

  /**
   * Duplicates the one selected data source or driver, including edits not applied yet.
   */
  private class CopyAction extends DumbAwareAction implements AnActionButtonUpdater {
    private CopyAction() {
      super("Duplicate", null, PlatformIcons.COPY_ICON);
    }

    @Override
    public void update(AnActionEvent e) {
      boolean enabled = isEnabled(e);
      e.getPresentation().setEnabled(enabled);
    }

    @Override
    public void actionPerformed(AnActionEvent e) {
      SidePanelItem.DataSourceItem dataSourceItem = getSelectedDatasourceItem();
      SidePanelItem.DriverItem databaseDriverItem = getSelectedDriverItem();
      if (dataSourceItem != null) {
        DbDataSource dataSource = dataSourceItem.getObject();
        DataSourceTemplate template = dataSource.getDbManager().getDataSourceTemplate(dataSource);
        if (template == null) return;

        AbstractDataSourceConfigurable configurable = dataSourceItem.getConfigurable();
        // Copies the editor's connection state, or its temp data source, and uses the stored
        // delegate only when there is no editor.
        DatabaseSystem delegate =
          configurable instanceof DataSourceConfigurable ? ((DataSourceConfigurable)configurable).getTempDataSourceForConnection()
                                                         : configurable != null ? configurable.getTempDataSource() :
                                                           dataSource.getDelegate();
        createDataSource(dataSource.getDbManager(), template, delegate, null);
      }
      else if (databaseDriverItem != null) {
        // Copies the driver's temp state under a new name chosen against every known driver.
        DatabaseDriverImpl databaseDriver = (DatabaseDriverImpl)getTempTargetOrTarget(databaseDriverItem.getObject()).get();
        addNewDriverAndNavigate(databaseDriver.copy(DatabaseDriverManager.chooseNewDriverName(getAllDrivers(mySettings), databaseDriver.getName()), false));
      }
    }

    @Override
    public boolean isEnabled(AnActionEvent e) {
      // The exclusive-or disables the action when nothing or both a data source and a driver
      // qualify.
      return getSelectedDatasourceItem() != null ^ getSelectedDriverItem() != null;
    }

    public SidePanelItem.DataSourceItem getSelectedDatasourceItem() {
      JBIterable<SidePanelItem.DataSourceItem> selection = getSelectedDataSources();
      if (selection.size() != 1) return null;
      SidePanelItem.DataSourceItem item = selection.first();
      assert item != null;
      DbDataSource dbDataSource = item.getObject();
      // A data source without a template cannot be copied.
      if (dbDataSource.getDbManager().getDataSourceTemplate(dbDataSource) != null) {
        return item;
      }
      else {
        return null;
      }
    }

    public SidePanelItem.DriverItem getSelectedDriverItem() {
      JBIterable<SidePanelItem.DriverItem> selection = getSelectedDrivers();
      return selection.size() == 1 ? selection.first() : null;
    }
  }

  /**
   * Toggles the global flag of the selected local data sources.
   */
  private class DataSourceScopeAction extends DumbAwareAction {
    public DataSourceScopeAction() {
      super("Data Source Scope", null, AllIcons.ToolbarDecorator.Import);
    }

    /**
     * True only when every selected local data source is global, and also when none is selected.
     */
    boolean isIDEScopeSelected() {
      boolean isIDEScope = true;
      for (SidePanelItem.DataSourceItem item : getSelectedLocalDataSources()) {
        isIDEScope &= item.isGlobal();
      }
      return isIDEScope;
    }

    @Override
    public void update(AnActionEvent e) {
      e.getPresentation().setEnabledAndVisible(!getSelectedLocalDataSources().isEmpty());
      e.getPresentation().setText(isIDEScopeSelected() ? "Move to Project" : "Make Global");
    }

    @Override
    public void actionPerformed(AnActionEvent e) {
      Set<SidePanelItem> selection = getSelectedItems().toSet();
      // Mixed selections count as project scope, so one global and one project data source both
      // become global.
      boolean isIDEScope = isIDEScopeSelected();
      for (SidePanelItem.DataSourceItem item : getSelectedLocalDataSources()) {
        DataSourceConfigurable configurable = ObjectUtils.tryCast(createEditorIfNeeded(item),
                                                                                          DataSourceConfigurable.class);
        if (configurable != null) configurable.setGlobal(!isIDEScope);
      }

      refillSidePanel(mySettings);
      restoreSelection(selection);
    }
  }

  /**
   * Popup listing drivers that each selected local data source could switch to.
   */
  private class ChooseDriverGroup extends ActionGroup implements DumbAware {
    public ChooseDriverGroup() {
      super("Change Driver", "Change data source driver", DatabaseIcons.UserDriver);
    }

    @Override
    public boolean isPopup() {
      return true;
    }

    @Override
    public void update(AnActionEvent e) {
      JBIterable<SidePanelItem.DataSourceItem> dataSources = getSelectedLocalDataSources();
      e.getPresentation().setVisible(!dataSources.isEmpty());
      // Shown whenever local data sources are selected, but enabled only when there are
      // candidates.
      e.getPresentation().setEnabled(!getDrivers(dataSources).isEmpty());
    }

    /**
     * Returns the dialect itself, plus every PostgreSQL-family dialect id when the dialect is in
     * that family, so such drivers are interchangeable. A null dialect gives an empty set.
     */
    private Set<String> getDialectEquality(String dialect) {
      Set<String> res = ContainerUtil.newHashSet();
      if (dialect == null) return res;
      res.add(dialect);
      SqlLanguageDialect lang = DbSqlUtil.findDialectById(dialect);
      if (lang == null) return res;
      if (!lang.getDatabaseDialect().getFamilyId().isPostgres()) return res;
      
      for (SqlLanguageDialect d : DbSqlUtil.getSqlDialects()) {
        if (d.getDatabaseDialect().getFamilyId().isPostgres()) {
          res.add(d.getID());
        }
      }
      
      return res;
    }
    
    /**
     * Every selected data source must resolve to the same dialect, with a missing dialect treated
     * as generic; otherwise there are no candidates. Candidates are all drivers whose temp copy's
     * dialect is in the equality set.
     */
    @NotNull
    JBIterable<DatabaseDriver> getDrivers(JBIterable<SidePanelItem.DataSourceItem> dataSources) {
      JBIterable<DatabaseDriver> drivers =
        dataSources.transform(item -> ObjectUtils.assertNotNull(item.extractActualLocalDataSource()).getDatabaseDriver());
      final String defaultDialect = DbSqlUtil.getGenericDialect().getID();
      JBIterable<String>
        dialects = dataSources.transform(item -> {
          LocalDataSource source = item.extractActualLocalDataSource();
          DatabaseDriver driver = source == null ? null : source.getDatabaseDriver();
          return driver == null ? null : StringUtil.notNullize(driver.getSqlDialect(), defaultDialect);
        }).filter(Conditions.notNull());
      if (dialects.toSet().size() != 1) return JBIterable.empty();
      
      // drivers has one entry per selected data source, so the current driver is excluded only
      // when exactly one data source is selected.
      final DatabaseDriver onlyDriver = drivers.size() == 1 ? drivers.first() : null;
      final Set<String> equality = getDialectEquality(dialects.first());
      return JBIterable
        .from(getAllDrivers(mySettings))
        .filter(DatabaseDriver.class)
        .filter(driver -> equality.contains(StringUtil.notNullize(getTempTargetOrTarget(driver).get().getSqlDialect(), defaultDialect)))
        .filter(Conditions.notEqualTo(onlyDriver));
    }

    @NotNull
    @Override
    public AnAction @NotNull [] getChildren(@Nullable AnActionEvent e) {
      JBIterable<SidePanelItem.DataSourceItem> dataSources = getSelectedLocalDataSources();
      JBIterable<DatabaseDriver> drivers = getDrivers(dataSources);
      if (drivers.isEmpty()) return EMPTY_ARRAY;
      
      // The selection is captured when the menu is built and restored after the driver changes.
      final Set<SidePanelItem> selection = getSelectedItems().toSet();
      
      java.util.List<AnAction> res = ContainerUtil.newArrayList();
      for (final DatabaseDriver driver : drivers) {
        final DatabaseDriver actual = getTempTargetOrTarget(driver).get();
        res.add(new DumbAwareAction(actual.getName(), null, actual.getIcon(0)) {
          @Override
          public void actionPerformed(AnActionEvent e) {
            for (SidePanelItem.DataSourceItem item : dataSources) {
              DataSourceConfigurable configurable = ObjectUtils.tryCast(createEditorIfNeeded(item),
                                                                                                DataSourceConfigurable.class);
              if (configurable == null) continue;
              configurable.setDriver(driver);
            }
            restoreSelection(selection);
          }
        });
      }
      
      return res.toArray(new AnAction[res.size()]);
    }
  }
  
  /**
   * Resets selected drivers whose temp copy differs from the predefined state.
   */
  private class ResetToPredefinedAction extends DumbAwareAction {
    public ResetToPredefinedAction() {
      super("Reset to Predefined", null, AllIcons.Actions.Undo);
    }

    @Override
    public void actionPerformed(AnActionEvent e) {
      JBIterable<SidePanelItem.DriverItem> drivers = getSelectedDrivers().filter(isPredefinedChangedCondition());
      for (SidePanelItem.DriverItem item : drivers) {
        DatabaseDriverConfigurable configurable = item.createConfigurable();
        DatabaseDriverImpl driver = configurable.getTempDriver();
        // The temp driver is reset through the driver manager, then the editor reloads from it.
        DatabaseDriverManager.getInstance().resetToPredefined(driver);
        configurable.resetFromTemp();
      }
    }

    @Override
    public void update(AnActionEvent e) {
      JBIterable<SidePanelItem.DriverItem> selectedDrivers = getSelectedDrivers().filter(isPredefinedChangedCondition());
      e.getPresentation().setEnabledAndVisible(!selectedDrivers.isEmpty());
    }

    @NotNull
    private Condition<SidePanelItem.DriverItem> isPredefinedChangedCondition() {
      Condition<SidePanelItem.DriverItem>
        condition = item -> !DatabaseDriverManager.getInstance().isInPredefinedState(getTempTargetOrTarget(item.getObject()).get());
      return condition;
    }
  }

  /**
   * Rebuilds the Add menu each time it opens, so it reflects the current new drivers.
   */
  private class AddAction extends ActionGroup implements DumbAware {
    private AddAction() {
      super("Add", null, IconUtil.getAddIcon());
    }

    @Override
    public boolean isPopup() {
      return true;
    }

    @NotNull
    @Override
    public AnAction @NotNull [] getChildren(@Nullable AnActionEvent e) {
      List<AnAction> actions = getAddActions();
      return actions.toArray(new AnAction[actions.size()]);
    }
  }

  /**
   * Marks the selected items for removal until the editor is applied.
   */
  private class RemoveAction extends DumbAwareAction implements AnActionButtonRunnable, AnActionButtonUpdater {
    private RemoveAction() {
      super("Remove", null, IconUtil.getRemoveIcon());
    }

    @Override
    public void actionPerformed(AnActionEvent e) {
      run(null);
    }

    @Override
    public void update(AnActionEvent e) {
      boolean enabled = isEnabled(e);
      e.getPresentation().setEnabled(enabled);
    }

    @Override
    public boolean isEnabled(AnActionEvent e) {
      Set<SidePanelItem> selection = getSelectedItems().toSet();
      for (SidePanelItem item : selection) {
        if (!canRemove(item)) return false;
      }
      // Enabled only for a non-empty selection in which every item can be removed.
      return !selection.isEmpty();
    }
    
    @Override
    public void run(AnActionButton button) {
      JList list = mySidePanel.getList();
      int index = list.getSelectionModel().getMinSelectionIndex();
      for (final SidePanelItem item : getSelectedItems()) {
        if (!canRemove(item)) continue;
        myRemovedObjects.add(item.getObject());
        // New objects also leave the settings' new lists, so applying later does not create them.
        ensureNewObjectDropped(item.getObject());
      }
      refillSidePanel(mySettings);
      // Clamps the old first index into 0 to size minus 2: with 10 rows and index 9 the new
      // selection is 8, and an empty selection (-1) becomes 0.
      index = Math.max(0, Math.min(list.getModel().getSize() - 2, index));
      list.getSelectionModel().setSelectionInterval(index, index);
    }
  }
  
  /**
   * Sets which sources introspection loads for each selected local data source.
   */
  private class SourceLoadingAction extends ActionGroup {
    private final AnAction[] mySetActions = {
      new SetValueAction("None", DBIntrospectionOptions.SourceLoading.NO_SOURCES),
      new SetValueAction("Except System Schemas", DBIntrospectionOptions.SourceLoading.USER_SOURCES),
      new SetValueAction("All Schemas", DBIntrospectionOptions.SourceLoading.USER_AND_SYSTEM_SOURCES)
    };

    public SourceLoadingAction() {
      super("Load Sources", "Which sources to load", AllIcons.Actions.Get);
      setPopup(true);
    }

    @NotNull
    @Override
    public AnAction @NotNull [] getChildren(@Nullable AnActionEvent e) {
      return mySetActions;
    }

    @Override
    public void update(AnActionEvent e) {
      boolean enabled = !getLocalDsItems().isEmpty();
      e.getPresentation().setEnabledAndVisible(enabled);
    }

    @NotNull
    private JBIterable<SidePanelItem.DataSourceItem> getLocalDsItems() {
      // Selected data source items backed by a LocalDataSource.
      return JBIterable.from(getSelectedItems())
        .filter(SidePanelItem.DataSourceItem.class)
        .filter(item -> item.extractActualLocalDataSource() != null);
    }

    private class SetValueAction extends DumbAwareAction {

      private final DBIntrospectionOptions.SourceLoading myMode;

      public SetValueAction(@NotNull String caption, @NotNull DBIntrospectionOptions.SourceLoading mode) {
        super(caption);
        myMode = mode;
      }

      @Override
      public void actionPerformed(AnActionEvent e) {
        // Each item's editor is obtained through createConfigurable, and items whose editor is not
        // a DataSourceConfigurable are skipped.
        for (final SidePanelItem.DataSourceItem item : getLocalDsItems()) {
          DataSourceConfigurable configurable = ObjectUtils.tryCast(
            item.createConfigurable(), DataSourceConfigurable.class);
          if (configurable == null) continue;
          configurable.setSourceLoading(myMode);
        }
      }
    }
  }
  
  private class ShowUsagesAction extends DumbAwareAction {
    public ShowUsagesAction() {
      super("Show Driver Usages", null, AllIcons.Actions.Find);
    }

    @Override
    public void actionPerformed(AnActionEvent e) {
      // Shown only for exactly one selected driver, so first() is that driver.
      showUsagesPopup(getSelectedDrivers().first());
    }

    @Override
    public void update(AnActionEvent e) {
      JBIterable<SidePanelItem.DriverItem> selectedDrivers = getSelectedDrivers();
      e.getPresentation().setEnabledAndVisible(selectedDrivers.size() == 1);
    }
  }

  private class ResetAction extends DumbAwareAction {
    public ResetAction() {
      super("Reset Changes", "Reset modifications to item", AllIcons.Actions.Rollback);
    }

    /**
     * Enabled when at least one selected item is modified.
     */
    @Override
    public void update(AnActionEvent e) {
      boolean modified = false;
      for (SidePanelItem item : getSelectedItems()) {
        if (item.isModified()) {
          modified = true;
          break;
        }
      }
      e.getPresentation().setEnabled(modified);
    }

    @Override
    public void actionPerformed(AnActionEvent e) {
      // Only modified items are reset. The list is rebuilt because names and groups may change
      // back, and the selection is restored by item.
      Set<SidePanelItem> selection = getSelectedItems().toSet();
      for (SidePanelItem item : getSelectedItems()) {
        if (item.isModified()) item.reset();
      }
      refillSidePanel(mySettings);
      restoreSelection(selection);
    }
  }

  /**
   * Classifies objects as data sources, drivers or other for name uniqueness and grouping.
   */
  @SuppressWarnings("Duplicates")
  enum Kind {
    DATABASE,
    DRIVER,
    OTHER;
    
    static Kind kindOf(Object o) {
      if (o instanceof DatabaseSystem) return DATABASE;
      if (o instanceof DatabaseDriver) return DRIVER;
      return OTHER;
    }
  }
  
  /**
   * Strip showing one problem as an HTML line with a warning icon; it stays hidden while there is
   * no problem.
   */
  public class ValidationComponent extends JPanel {
    private final JEditorPane myWarningLabel;
    private final java.util.List<Object> myActions = ContainerUtil.newArrayList();
    private DataSourceProblem myProblem;

    public ValidationComponent(boolean closeable) {
      setLayout(new BorderLayout(5, 5));
      setBorder(new CompoundBorder(JBUI.Borders.customLine(OnePixelDivider.BACKGROUND, 1, 0, 0, 0), DsUiDefaults.DEFAULT_PANEL_BORDER));
      setVisible(false);
      JLabel iconLabel = new JLabel(UIUtil.getBalloonWarningIcon());
      iconLabel.setHorizontalAlignment(SwingConstants.LEFT);
      iconLabel.setVerticalAlignment(SwingConstants.TOP);
      myWarningLabel = IdeTooltipManager.initPane("", new HintHint(), null);
      myWarningLabel.setEditable(false);
      NonOpaquePanel.setTransparent(myWarningLabel);
      myWarningLabel.setBorder(null);
      myWarningLabel.addHyperlinkListener(new HyperlinkListener() {
        @Override
        public void hyperlinkUpdate(HyperlinkEvent e) {
          // Only activated links are handled; the link description is resolved against myActions,
          // the list formatText filled while rendering.
          if (e.getEventType() != HyperlinkEvent.EventType.ACTIVATED || myProblem == null) return;

          Object action = DataSourceProblem.extractAction(e.getDescription(), myActions);
          if (action != null) {
            processAction(action);
          }
        }
      });
      add(iconLabel, BorderLayout.WEST);
      add(myWarningLabel, BorderLayout.CENTER);
      if (closeable) {
        JComponent comp = new JPanel(new BorderLayout());
        // Clears the shown notification by calling showErrorNotification for its owning
        // configurable and id with no exception.
        comp.add(new LinkLabel(null, AllIcons.Actions.Close, (LinkListener<Object>)(aSource, aLinkData) -> {
          Configurable configurable = myProblem.getId() == null ? null : ObjectUtils.tryCast(myProblem.getOwner(),
                                                                                                           Configurable.class);
          if (configurable != null) {
            showErrorNotification(configurable, myProblem.getId(), null);
          }
        }), BorderLayout.NORTH);
        add(comp, BorderLayout.EAST);
      }
    }
    
    /**
     * Skips equal problems. myActions is cleared before the text is regenerated because the link
     * indices refer to positions in that list.
     */
    private void updateWarning(@Nullable DataSourceProblem problem) {
      if (Comparing.equal(problem, myProblem)) return;
      
      if (problem != null) {
        setVisible(true);
        myProblem = problem;
        myActions.clear();
        myWarningLabel.setText(generateWarningLabelText());
      }
      else {
        setVisible(false);
        myActions.clear();
        myProblem = null;
      }
    }

    /**
     * Renders the title in bold with a colon when it is not blank, followed by the short
     * description; both may contain links.
     */
    private String generateWarningLabelText() {
      StringBuilder builder = new StringBuilder("<html><body>");
      String title = myProblem.getText().getTitle();
      builder.append("<font face=\"verdana\">");
      if (!StringUtil.isEmptyOrSpaces(title)) {
        builder.append("<b>");
        DataSourceProblem.formatText(builder, myActions, title, myProblem.getText().getLinkActions());
        builder.append("</b>: ");
      }

      DataSourceProblem.formatText(builder, myActions, myProblem.getText().getShortDescription(), myProblem.getText().getLinkActions());
      builder.append("</font></body></html>");
      return builder.toString();
    }
  }
  
  /**
   * Paints each side panel row from its item state and problems.
   */
  private class MyComponentConfigurator implements DataSourceSidePanel.ComponentConfigurator {
    private final Map<Icon, Icon> myCache = ContainerUtil.newHashMap();
    
    @Nullable
    private Icon getGrayIcon(@Nullable Icon icon) {
      // Desaturated icons are cached per original icon, so each is converted once.
      return icon == null ? null : myCache.computeIfAbsent(icon, IconUtil::desaturate);
    }

    @Override
    public void configure(@NotNull SimpleColoredComponent component, @NotNull Place place, boolean isSelected) {
      SidePanelItem item = SidePanelItem.getItem(place);
      if (item == null) return;
      boolean created = isObjectCreated(item);
      boolean modified = created || isObjectModified(item);

      JBIterable<DataSourceProblem> problems = JBIterable.from(myErrorsCollector.getProblems(item));
      boolean darcula = UIUtil.isUnderDarcula();
      // Foreground: selection color when selected, green for created (darkened twice on light
      // themes), blue for modified, otherwise the default.
      Color fgColor;
      if (isSelected) fgColor = UIUtil.getListSelectionForeground();
      else if (created) fgColor = darcula ? JBColor.GREEN : JBColor.GREEN.darker().darker();
      else if (modified) fgColor = JBColor.BLUE;
      else fgColor = component.getForeground();

      boolean hasErrors = !problems.filter(problem -> problem.getLevel() == DataSourceProblem.Level.ERROR).isEmpty();
      boolean hasWarnings = !problems.filter(problem -> problem.getLevel() == DataSourceProblem.Level.WARNING).isEmpty();
      boolean hasHints = !problems.filter(problem -> problem.getLevel() == DataSourceProblem.Level.HINT).isEmpty();

      // Errors and warnings get a waved underline in red or the warning color; hints alone get a
      // bold dotted line; with no problems the style is 0.
      int style = hasErrors ? SimpleTextAttributes.STYLE_WAVED
                            : hasWarnings ? SimpleTextAttributes.STYLE_WAVED : hasHints ? SimpleTextAttributes.STYLE_BOLD_DOTTED_LINE : 0;
      Color color = hasErrors ? JBColor.RED : hasWarnings ? DbUIUtil.WARNING : darcula ? JBColor.LIGHT_GRAY.brighter() : JBColor.LIGHT_GRAY;
      SimpleTextAttributes textAttributes = new SimpleTextAttributes(style, fgColor, color);

      String name = item.getName();
      if (name != null) {
        SpeedSearchUtil
          .appendColoredFragmentForMatcher(name, component, textAttributes, mySidePanel.getSpeedSearchMatcher(),
                                           UIUtil.getTreeSelectionBackground(), isSelected);
      }
      // An empty 16-pixel icon is set first so rows whose visitor sets no icon stay aligned.
      component.setIcon(JBUI.scale(EmptyIcon.create(16)));

      item.accept(new SidePanelItem.ItemsVisitor() {
        @Override
        boolean visit(SidePanelItem.DataSourceItem dataSourceItem) {
          component.setIcon(getGrayIcon(((DbDataSourceImpl)dataSourceItem.getObject()).getIcon(true)));
          String comment = dataSourceItem.getObject().getComment();
          // The data source comment becomes the tooltip, shortened to 2000 characters.
          if (StringUtil.isNotEmpty(comment)) component.setToolTipText(StringUtil.shortenTextWithEllipsis(comment, 2000, 0, true));
          return true;
        }

        @Override
        boolean visit(SidePanelItem.DriverItem driverItem) {
          component.setIcon(getGrayIcon(driverItem.getObject().getIcon(0)));
          return true;
        }
      });
    }

    /**
     * The count appears only on the errors row and only when the error count is above zero.
     */
    @Override
    public void updateCount(@NotNull SidePanelCountLabel count, @NotNull Place place) {
      SidePanelItem.ErrorsItem item = ObjectUtils.tryCast(SidePanelItem.getItem(place),
                                                                                    SidePanelItem.ErrorsItem.class);
      count.setVisible(item != null && item.getObject().getErrorsCount() > 0);
      if (item != null) {
        count.setText(String.valueOf(item.getObject().getErrorsCount()));
      }
    }
  }

  /**
   * Root panel that hands out myHistory under History.KEY, so the back and forward actions built
   * on it can find the history.
   */
  private class MyRootPanel extends NonOpaquePanel implements DataProvider {

    public MyRootPanel(LayoutManager layout) {
      super(layout);
    }

    @Nullable
    @Override
    public Object getData(@NonNls String dataId) {
      if (History.KEY.is(dataId)) {
        return myHistory;
      }
      return null;
    }
  }
}
