/*
 * Warns in the URL editor for Derby drivers when a host is filled in but the database parameter is
 * present and empty.
 */
package com.intellij.database.vendors.derby.dataSource.inspections;

import com.intellij.database.dataSource.DatabaseDriver;
import com.intellij.database.dataSource.url.template.UrlEditorModel;
import com.intellij.database.dataSource.url.ui.UrlEditorInspector;
import com.intellij.openapi.util.text.StringUtil;

import org.jetbrains.annotations.NotNull;

public class DerbyEmptyDatabaseInspector extends UrlEditorInspector {

  @Override
  protected boolean canInspectInstanceOf(@NotNull DatabaseDriver driver) {
    // The driver is matched only by its SQL dialect string.
    return "Derby".equals(driver.getSqlDialect());
  }

  @Override
  protected void runInspection(@NotNull DatabaseDriver driver, @NotNull UrlEditorModel model, @NotNull InspectionConsumer consumer) {
    String database = model.getParameter("database");
    String host = model.getParameter("host");
    // A null database, meaning the parameter is absent, gives no warning; only an empty value
    // beside a non-empty host does.
    if (StringUtil.isNotEmpty(host) && database != null && database.isEmpty()) {
      consumer.warning("Database can't be empty", null);
    }
  }
}
