/*
 * Edits one database driver with a name field above two tabs, working on a copy so the registered
 * driver changes only on apply. createComponent builds the name component and both panels.
 * getTempTarget copies the UI state into the copy only when the controller's modification count
 * has moved. apply writes the UI state into the copy and the real driver, then passes the real
 * driver to the driver manager. isModified compares the copy with the real driver, and saveDriver
 * and reset need createComponent to have run because they use the name component unchecked.
 */
package com.intellij.database.view.ui;

import com.intellij.database.dataSource.AbstractDatabaseConfigurable;
import com.intellij.database.dataSource.DatabaseDriverImpl;
import com.intellij.database.dataSource.DatabaseDriverManager;
import com.intellij.database.dataSource.DatabaseNameComponent;
import com.intellij.openapi.options.ConfigurationException;
import com.intellij.openapi.options.SettingsEditor;
import com.intellij.openapi.project.Project;
import com.intellij.ui.TabbedPaneWrapper;

import java.awt.BorderLayout;

import javax.swing.JComponent;
import javax.swing.JPanel;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DatabaseDriverConfigurable extends AbstractDatabaseConfigurable<DatabaseDriverImpl> {
  private final DatabaseDriverImpl myDriver;


  /**
   * Working copy made in the constructor; the Settings tab edits it directly, and isModified
   * compares it with myDriver.
   */
  private final DatabaseDriverImpl myTempDriver;
  /**
   * Starts at 0, so the first getTempTarget call saves unless the count is still 0.
   */
  private long myLastSaveStamp;
  private DatabaseNameComponent myNameComponent;
  private DatabaseDriverPropertiesPanel myPropertiesPanel;
  private DatabaseDriverGeneralPanel myGeneralPanel;
  private TabbedPaneWrapper myTabbedPane;

  /*package*/
  DatabaseDriverConfigurable(@NotNull Project project,
                             @NotNull DatabaseDriverImpl driver,
                             @NotNull DatabaseConfigEditor editorController) {
    super(project, driver);
    setController(editorController);
    myDriver = driver;
    myTempDriver = driver.copy(null, true);
  }

  @Override
  public @Nls String getDisplayName() {
    // Before createComponent the name component is null, so the copy's name is shown instead.
    return myNameComponent == null ? myTempDriver.getName() : myNameComponent.getNameValue();
  }

  @Nullable
  @Override
  public String getHelpTopic() {
    return "reference.tools.datasource.properties";
  }

  @Override
  public @Nullable JComponent createComponent() {
    JPanel rootPanel = new JPanel(new BorderLayout(0, 5));

    myNameComponent = new DatabaseNameComponent(this, myController);
    rootPanel.add(myNameComponent.getComponent(), BorderLayout.NORTH);

    myTabbedPane = new TabbedPaneWrapper(this);

    // Settings is added before Advanced, so it is the first tab.
    createGeneralOptionsTab(myTabbedPane);
    createDriverPropertiesTab(myTabbedPane);

    rootPanel.add(myTabbedPane.getComponent(), BorderLayout.CENTER);

    return rootPanel;
  }

  @Override
  public @NotNull DatabaseDriverImpl getTempTarget() {
    // the UI state is copied into the temp driver only when the controller's modification count has changed
    long curStamp = myController.getModificationTracker().getModificationCount();
    // Example: count 3 and stamp 0 means the UI is saved and the stamp becomes 3; a second call at
    // count 3 returns the copy untouched.
    if (curStamp != myLastSaveStamp) {
      myLastSaveStamp = curStamp;
      saveDriver(myTempDriver);
    }
    return myTempDriver;
  }

  public @NotNull DatabaseDriverImpl getTempDriver() {
    return getTempTarget();
  }

  private void createDriverPropertiesTab(TabbedPaneWrapper tabbedPane) {
    myPropertiesPanel = new DatabaseDriverPropertiesPanel(
      myProject,
      myDriver.getDriverProperties(),
      myDriver.getVmOptions(),
      this,
      myController
    );
    // This tab reads its properties and VM options from the real driver, not the temp copy.
    tabbedPane.addTab("Advanced", myPropertiesPanel.getComponent());
  }

  private void createGeneralOptionsTab(TabbedPaneWrapper tabbedPane) {
    myGeneralPanel = new DatabaseDriverGeneralPanel(this, myTempDriver);
    tabbedPane.addTab("Settings", myGeneralPanel.getComponent());
  }

  private boolean isNewDriver() {
    // A driver not yet in the manager's list counts as new, which makes isModified always true for
    // it.
    return !DatabaseDriverManager.getInstance().getDrivers().contains(myDriver);
  }

  @Override
  public void apply() throws ConfigurationException {
    // The copy is saved too, so afterwards it holds the same UI state as the applied driver.
    saveDriver(myTempDriver);
    saveDriver(myDriver);
    DatabaseDriverManager.getInstance().updateDriver(myDriver);
  }

  private void saveDriver(DatabaseDriverImpl driver) {
    myNameComponent.apply(driver);
    // The name is applied even when the panels are missing, so a null name component here throws.
    if (myGeneralPanel == null || myPropertiesPanel == null) return;
    myGeneralPanel.saveDriver(driver);
    myPropertiesPanel.saveProperties(driver.getDriverProperties());
    driver.setVmOptions(myPropertiesPanel.getVmOptions());
    driver.setVmEnv(myPropertiesPanel.getVmEnv());
  }

  public void resetFromTemp() {
    ((SettingsEditor<?>)myController).bulkUpdate(() -> reset(myTempDriver));
  }

  @Override
  protected void reset(@NotNull DatabaseDriverImpl driver) {
    myNameComponent.reset(driver);
    if (myGeneralPanel == null || myPropertiesPanel == null) return;
    myGeneralPanel.reset(driver);
    myPropertiesPanel.setProperties(driver.getDriverProperties());
    myPropertiesPanel.setVmOptions(driver.getVmOptions());
    myPropertiesPanel.setVmEnv(driver.getVmEnv());
  }

  @Override
  public boolean isModified() {
    if (isNewDriver()) return true;
    // Reading through getTempDriver refreshes the copy from the UI first when the count has
    // changed.
    return !getTempDriver().equalConfiguration(myDriver);
  }

  public @NotNull DatabaseDriverImpl getDriver() {
    return myDriver;
  }

  public void addNewUrlTemplate(@NotNull String template) {
    // Does nothing before createComponent; otherwise the Settings tab is selected so the new
    // template shows.
    if (myGeneralPanel != null && myTabbedPane != null) {
      myTabbedPane.setSelectedComponent(myGeneralPanel.getComponent());
      myGeneralPanel.addNewUrlTemplate(template);
    }
  }

  public void focusDriverClassSelector() {
    if (myGeneralPanel != null) {
      myGeneralPanel.focusDriverClassSelector();
    }
  }
}
