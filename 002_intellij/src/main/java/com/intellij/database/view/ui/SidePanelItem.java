/*
 * Models the entries of a side panel in a database configuration editor. Each item wraps one
 * object (a data source, a driver or the problems page) and creates the settings page
 * (Configurable) that edits it only when first asked. createConfigurable builds the page's
 * component and then loads its values with reset. isModified caches the page's answer until
 * resetModifiedCache clears it, and that answer decides whether the "Reset" link is visible. apply
 * either commits the page's edits or, when no page was opened, registers an object its manager
 * does not yet know; items travel inside navigation Places and reach ItemsVisitor through accept.
 */
package com.intellij.database.view.ui;

import com.intellij.database.dataSource.AbstractDataSourceConfigurable;
import com.intellij.database.dataSource.DataSourceConfigurable;
import com.intellij.database.dataSource.DatabaseDriver;
import com.intellij.database.dataSource.DatabaseDriverImpl;
import com.intellij.database.dataSource.DatabaseDriverManager;
import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.database.dataSource.validation.DataSourceProblem;
import com.intellij.database.dataSource.validation.DataSourceProblemsProvider;
import com.intellij.database.dataSource.validation.DatabaseConfigValidator;
import com.intellij.database.psi.BasicDbPsiManager;
import com.intellij.database.psi.DbDataSource;
import com.intellij.database.psi.DbPsiManager;
import com.intellij.openapi.options.Configurable;
import com.intellij.openapi.options.ConfigurationException;
import com.intellij.ui.components.labels.SwingActionLink;
import com.intellij.ui.navigation.Place;
import com.intellij.util.Processor;

import java.awt.event.ActionEvent;
import java.util.Set;

import javax.swing.AbstractAction;
import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import static com.intellij.util.ObjectUtils.tryCast;

abstract class SidePanelItem<Represented, RepConfigurable extends Configurable> {

  /**
   * Path key under which setItem stores an item in a Place and getItem reads it back.
   */
  private final static String ELEMENT = "element";

  @NotNull private final Represented myRepresented;
  private RepConfigurable myConfigurable;
  private Place myPlace;
  private JComponent myComponent;
  private JComponent myResetComponent;
  /**
   * Null means not yet asked; otherwise holds the page's last isModified answer.
   */
  private Boolean myModifiedCache;
  private DataSourceProblem myDataSourceProblem;

  protected DatabaseConfigEditorImpl myEditor;

  public SidePanelItem(@NotNull DatabaseConfigEditorImpl editor, @NotNull Represented represented) {
    myEditor = editor;
    myRepresented = represented;
  }

  private static Place createPlaceFor(@NotNull SidePanelItem item) {
    return setItem(new Place(), item);
  }

  @NotNull
  public static Place setItem(@NotNull Place place, @Nullable SidePanelItem item) {
    return place.putPath(ELEMENT, item);
  }

  @Nullable
  public static SidePanelItem getItem(@Nullable Place place) {
    // Reads back what setItem stored; a null place yields null, and a value of another type under
    // the key would fail the cast.
    return place == null ? null : (SidePanelItem)place.getPath(ELEMENT);
  }

  @Nullable
  public static Object getObject(@Nullable SidePanelItem item) {
    return item == null ? null : item.getObject();
  }

  @NotNull
  public JComponent getResetComponent() {
    // The link is built once and reused; a click reverts the page and clears the modified cache.
    if (myResetComponent == null) {
      myResetComponent = new SwingActionLink(new AbstractAction("Reset") {
        @Override
        public void actionPerformed(ActionEvent e) {
          reset();
        }
      });
    }
    return myResetComponent;
  }

  /**
   * Hook that reset runs just before the page reloads its values, and only when a page exists.
   */
  protected void preReset() {}

  protected void reset() {
    if (getConfigurable() != null) {
      preReset();
      getConfigurable().reset();
    }
    // The cache is cleared even with no page, so the link's visibility is always recomputed.
    resetModifiedCache();
  }

  /**
   * The link shows only while the page reports edits; with no page isModified is false, so it
   * stays hidden.
   */
  protected boolean isResetEnabled() {
    return isModified();
  }

  public void updateResetComponent() {
    // Nothing to update until getResetComponent has created the link.
    if (myResetComponent != null) {
      myResetComponent.setVisible(isResetEnabled());
    }
  }

  @Nullable
  public Place getPlace() {
    return myPlace;
  }

  @NotNull
  public Place createPlace() {
    // The Place is created once and kept, so later calls return the same instance.
    if (myPlace == null) {
      myPlace = createPlaceFor(this);
    }
    return myPlace;
  }

  @NotNull
  public Represented getObject() {
    return myRepresented;
  }

  @Nullable
  public RepConfigurable getConfigurable() {
    return myConfigurable;
  }

  @Nullable
  public JComponent getComponent() {
    return myComponent;
  }

  @NotNull
  public RepConfigurable createConfigurable() {
    // The component is created before reset so the reload fills that UI, and the link's visibility
    // is refreshed only after the values are loaded.
    if (myConfigurable == null) {
      myConfigurable = createConfigurableImpl();
      myComponent = myConfigurable.createComponent();
      myConfigurable.reset();
      updateResetComponent();
    }
    return myConfigurable;
  }

  @NotNull
  public abstract RepConfigurable createConfigurableImpl();

  /**
   * Disposes the page's UI and forgets both page and component, so the next createConfigurable
   * builds a fresh page.
   */
  public void removeConfigurable() {
    if (myConfigurable == null) return;
    myConfigurable.disposeUIResources();
    myConfigurable = null;
    myComponent = null;
  }

  public void resetModifiedCache() {
    myModifiedCache = null;
    updateResetComponent();
  }

  public boolean isModified() {
    if (myConfigurable == null) return false;
    // Only the first call asks the page; if it says true, the link stays visible even after the
    // user undoes the edit, until resetModifiedCache runs.
    if (myModifiedCache == null) myModifiedCache = myConfigurable.isModified();
    return myModifiedCache;
  }

  public abstract boolean accept(@NotNull ItemsVisitor visitor);

  public abstract String getName();

  public DataSourceProblem getDataSourceProblem() {
    return myDataSourceProblem;
  }

  public void setDataSourceProblem(DataSourceProblem dataSourceProblem) {
    myDataSourceProblem = dataSourceProblem;
  }

  public abstract void apply() throws ConfigurationException;

  static class DataSourceItem extends SidePanelItem<DbDataSource, AbstractDataSourceConfigurable> implements DataSourceProblemsProvider {
    public DataSourceItem(@NotNull DatabaseConfigEditorImpl editor, @NotNull DbDataSource source) {
      super(editor, source);
    }

    @Override
    protected void preReset() {
      // Only a local data source has a driver here; it goes to the editor's resurrectDriver before
      // the page reloads.
      LocalDataSource localDataSource = tryCast(getObject().getDelegate(), LocalDataSource.class);
      if (localDataSource != null) {
        myEditor.resurrectDriver(localDataSource.getDatabaseDriver());
      }
    }

    @Nullable
    public LocalDataSource extractActualLocalDataSource() {
      // Prefers the open page's temp copy, which holds unsaved edits, and falls back to the stored
      // delegate when no page is open or the copy is not local.
      LocalDataSource actual = getConfigurable() == null ? null : tryCast(getConfigurable().getTempDataSource(), LocalDataSource.class);
      return actual == null ? tryCast(getObject().getDelegate(), LocalDataSource.class) : actual;
    }

    @Override
    public boolean accept(@NotNull ItemsVisitor visitor) {
      return visitor.visit(this);
    }

    @Override
    public String getName() {
      // While a page is open its display name wins, so renames show before they are applied.
      return getConfigurable() == null ? getObject().getName() : getConfigurable().getDisplayName();
    }

    @Override
    public void apply() throws ConfigurationException {
      // With a page open, its edits are applied; otherwise the delegate is added to the manager
      // only if the manager lacks it. Caches are cleared in every case.
      if (getConfigurable() != null) {
        getConfigurable().apply();
      }
      else if (isNew()) {
        ((BasicDbPsiManager)getObject().getDbManager()).addDataSource(getObject().getDelegate());
      }
      getObject().clearCaches();
    }

    /**
     * New means the manager's data source list does not contain the wrapped object.
     */
    private boolean isNew() {
      DbPsiManager manager = getObject().getDbManager();
      return !manager.getDataSources().contains(getObject());
    }

    public boolean isGlobal() {
      // A DataSourceConfigurable page decides from its temp copy; otherwise the local data source
      // found by extractActualLocalDataSource decides, and false if there is none.
      final DataSourceConfigurable configurable = tryCast(getConfigurable(), DataSourceConfigurable.class);
      if (configurable != null) {
        return configurable.getTempDataSource().isGlobal();
      }
      final LocalDataSource actual = extractActualLocalDataSource();
      return actual != null && actual.isGlobal();
    }

    public boolean isImported() {
      final LocalDataSource actual = extractActualLocalDataSource();
      return actual != null && actual.isImported();
    }

    @NotNull
    @Override
    public AbstractDataSourceConfigurable createConfigurableImpl() {
      AbstractDataSourceConfigurable configurable = (AbstractDataSourceConfigurable)getObject().getDbManager().createDataSourceEditor(getObject());
      configurable.setController(myEditor);
      return configurable;
    }

    @Override
    public Set<DataSourceProblem> getErrors() {
      AbstractDataSourceConfigurable configurable = getConfigurable();
      // Validates the unsaved temp copy while a page is open, else the stored delegate.
      return DatabaseConfigValidator.getProblems(configurable == null ? getObject().getDelegate() : configurable.getTempDataSource(), myEditor);
    }
  }

  static class DriverItem extends SidePanelItem<DatabaseDriver, DatabaseDriverConfigurable> implements DataSourceProblemsProvider {

    public DriverItem(@NotNull DatabaseConfigEditorImpl editor, @NotNull DatabaseDriver source) {
      super(editor, source);
    }

    /**
     * After the base reset reloads the page, the editor's updateDriverDependants receives the
     * page's temp driver.
     */
    @Override
    protected void reset() {
      super.reset();
      if (getConfigurable() != null) {
        myEditor.updateDriverDependants(getConfigurable().getTempDriver());
      }
    }

    @Override
    public boolean accept(@NotNull ItemsVisitor visitor) {
      return visitor.visit(this);
    }

    @Override
    public String getName() {
      return getConfigurable() == null ? getObject().getName() : getConfigurable().getDisplayName();
    }

    @Override
    public void apply() throws ConfigurationException {
      if (getConfigurable() != null) {
        getConfigurable().apply();
      }
      else if (isNew()) {
        DatabaseDriverManager.getInstance().updateDriver(getObject());
      }
    }

    private boolean isNew() {
      return !DatabaseDriverManager.getInstance().getDrivers().contains(getObject());
    }

    @NotNull
    @Override
    public DatabaseDriverConfigurable createConfigurableImpl() {
      // The cast requires the wrapped driver to be a DatabaseDriverImpl.
      return new DatabaseDriverConfigurable(myEditor.getSettings().getProject(), (DatabaseDriverImpl)getObject(), myEditor);
    }

    @Override
    public Set<DataSourceProblem> getErrors() {
      DatabaseDriverConfigurable configurable = getConfigurable();
      return DatabaseConfigValidator.getProblems(configurable == null ? getObject() : configurable.getTempDriver(), myEditor);
    }
  }

  static class ErrorsItem extends SidePanelItem<DataSourceErrorsConfigurable, DataSourceErrorsConfigurable> {
    public ErrorsItem(@NotNull DatabaseConfigEditorImpl editor, @NotNull DataSourceErrorsConfigurable source) {
      super(editor, source);
    }

    @Override
    public boolean accept(@NotNull ItemsVisitor visitor) {
      return visitor.visit(this);
    }

    @Override
    public String getName() {
      // Shows "Problems" until the page exists.
      return getConfigurable() == null ? "Problems" : getConfigurable().getDisplayName();
    }

    @Override
    public void apply() throws ConfigurationException {
    }

    @NotNull
    @Override
    public DataSourceErrorsConfigurable createConfigurableImpl() {
      // The wrapped object is itself the page, so createConfigurable caches this same instance.
      return getObject();
    }

    @Override
    public void removeConfigurable() {
    }
  }


  /**
   * Each visit overload returns true by default, and subclasses override the kinds they handle.
   * process calls accept, whose override picks the overload for the item's own class, and the
   * visit result is returned as the Processor result.
   */
  static class ItemsVisitor implements Processor<SidePanelItem> {
    boolean visit(DataSourceItem dataSourceItem) { return true; }

    boolean visit(DriverItem driverItem) { return true; }

    boolean visit(ErrorsItem errorItem) { return true; }

    @Override
    public boolean process(SidePanelItem item) {
      return item.accept(this);
    }
  }

}
