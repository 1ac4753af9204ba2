/*
 * Collects the help topic ids used by database dialogs, settings pages, tool windows and the
 * diagram. They are marked non-localizable because they are ids, not user-facing text.
 */
package com.intellij.database;

import org.jetbrains.annotations.NonNls;

public interface HelpID {
  @NonNls String DATA_SOURCES_AND_DRIVERS_DIALOG = "reference.tools.datasource.properties";
  @NonNls String MODIFY_TABLE_DIALOG = "reference.tools.datasource.table.modify";
  /**
   * Data source properties and driver properties both reuse the data sources and drivers dialog
   * topic, so changing that constant moves all three.
   */
  @NonNls String DATA_SOURCE_PROPERTIES = DATA_SOURCES_AND_DRIVERS_DIALOG;
  @NonNls String DRIVER_PROPERTIES = DATA_SOURCES_AND_DRIVERS_DIALOG;
  @NonNls String DATABASE_VIEW = "reference.tools.datasource";
  @NonNls String DATABASE_CONSOLE = "reference.runToolWindow.jdbcTab";
  @NonNls String TABLE_EDITOR = "reference.table.editor";
  @NonNls String DATABASE_GENERAL_SETTINGS = "preferences.database";
  @NonNls String DATABASE_VIEW_SETTINGS = "preferences.database.dataViews";
  @NonNls String DATABASE_CVS_SETTINGS = "preferences.database.csvFormats";
  @NonNls String DATABASE_USER_PARAMETERS_SETTINGS = "preferences.database.userParameters";
  @NonNls String DATABASE_DIAGRAM = "reference.persistencediagram";

  /**
   * Help ids for the grid format, extractor and import dialogs.
   */
  @NonNls String EDIT_AS_TABLE_FORMAT_CONFIGURATION_DIALOG = "edit.as.table.format.configuration.dialog";
  @NonNls String DATA_EXTRACTORS = "Data_Extractors_dialog";
  @NonNls String IMPORT_TABLE_DIALOG = "import.table.dialog";
  @NonNls String IMPORT_FILE_FORMAT_DIALOG = "import.file.format.dialog";
  @NonNls String IMPORT_FILE_DIALOG = "import.file.dialog";
}
