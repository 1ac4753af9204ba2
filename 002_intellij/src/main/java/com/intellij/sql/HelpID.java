/*
 * Holds the help topic identifiers for SQL data source properties, dialect and resolve mapping
 * settings, and the SQL code style panel.
 */
package com.intellij.sql;

import org.jetbrains.annotations.NonNls;

public interface HelpID {
  @NonNls String SQL_DATA_SOURCE_PROPERTIES = "reference.tools.datasource.properties";

  @NonNls String SQL_DIALECT_MAPPINGS = "reference.settings.project.sql.dialects";
  @NonNls String SQL_RESOLVE_MAPPINGS = "reference.settings.project.sql.resolve";

  @NonNls String SQL_CODE_STYLE_PANEL = "reference.settingsdialog.codestyle.sql";
}
