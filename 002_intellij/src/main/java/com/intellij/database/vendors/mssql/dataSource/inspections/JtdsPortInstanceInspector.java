/*
 * Applies the port/instance check to the jTDS driver, where the warning says the instance name
 * wins over the port.
 */
package com.intellij.database.vendors.mssql.dataSource.inspections;

import com.intellij.database.dataSource.DatabaseDriver;

import org.jetbrains.annotations.NotNull;

public class JtdsPortInstanceInspector extends DriverPortInstanceInspector {
  @Override
  protected boolean canInspectInstanceOf(@NotNull DatabaseDriver driver) {
    // Both the driver class and the "TSQL" dialect must match.
    return "net.sourceforge.jtds.jdbc.Driver".equals(driver.getDriverClass()) && "TSQL".equals(driver.getSqlDialect());
  }

  @Override
  protected void addWarning(@NotNull InspectionConsumer consumer) {
    consumer.warning("Specified instance is running on the other port",
                     "For JTDS driver instance name will take precedence over port",
                     DETECT_PORT_FIX);
  }
}
