/*
 * Applies the port/instance check to drivers with this driver class, whatever their dialect,
 * warning that the port wins over the instance name.
 */
package com.intellij.database.vendors.mssql.dataSource.inspections;

import com.intellij.database.dataSource.DatabaseDriver;

import org.jetbrains.annotations.NotNull;

public class MsPortInstanceInspector extends DriverPortInstanceInspector {
  @Override
  protected boolean canInspectInstanceOf(@NotNull DatabaseDriver driver) {
    return "com.microsoft.sqlserver.jdbc.SQLServerDriver".equals(driver.getDriverClass());
  }

  @Override
  protected void addWarning(@NotNull InspectionConsumer consumer) {
    consumer.warning("Specified instance is running on the other port",
                     "For Microsoft driver port will take precedence over instance name",
                     DETECT_PORT_FIX);
  }
}
