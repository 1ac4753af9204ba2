/*
 * Declares the database settings pages: the main page and three nested ones each hand a component
 * class, a fixed ID and two label strings to one shared base constructor.
 */
package com.intellij.database.settings;

import com.intellij.util.PlatformUtils;

public class DatabaseSettingsConfigurable extends DatabaseSettingsConfigurableBase<GeneralSettingsComponent> {
  /**
   * Computed once when the class loads: "database.main2" when PlatformUtils.isDatabaseIDE() is
   * true, otherwise "database.main", so the ID differs between products.
   */
  public static final String CONFIGURABLE_ID = "database.main" + (PlatformUtils.isDatabaseIDE() ? "2" : "");

  public DatabaseSettingsConfigurable() {
    super(GeneralSettingsComponent.class, CONFIGURABLE_ID, "Database", "preferences.database");
  }

  public static class DataViews extends DatabaseSettingsConfigurableBase<DataViewsComponent> {
    public DataViews() {
      super(DataViewsComponent.class, "database.data.views", "Data Views", "preferences.database.dataViews");
    }
  }

  public static class CsvFormats extends DatabaseSettingsConfigurableBase<CsvFormatsComponent> {
    protected CsvFormats() {
      super(CsvFormatsComponent.class, "database.data.csv.formats", "CSV Formats", "preferences.database.csvFormats");
    }
  }

  public static class Templating extends DatabaseSettingsConfigurableBase<UserParametersComponent> {
    protected Templating() {
      super(UserParametersComponent.class, "database.sql.templating", "User Parameters", "preferences.database.userParameters");
    }
  }
}
