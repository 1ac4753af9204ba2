/*
 * Gives access to the registry of database drivers and helpers for making new ones. getInstance
 * returns the instance stored by setInstance when there is one, and otherwise asks the
 * ServiceManager for the registered DatabaseDriverManager service. createDefaultDatabaseDriver
 * takes a name from chooseNewDriverName and passes it to createDriver on that instance.
 */
package com.intellij.database.dataSource;

import com.intellij.database.dataSource.url.template.UrlTemplate;
import com.intellij.database.util.DbUtil;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.components.ServiceManager;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collection;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public abstract class DatabaseDriverManager {
  /**
   * Override for getInstance, set through setInstance; while it is null, every lookup goes to the
   * service.
   */
  private static DatabaseDriverManager ourInstance;

  public static DatabaseDriverManager getInstance() {
    return ourInstance != null ? ourInstance : ServiceManager.getService(DatabaseDriverManager.class);
  }

  public static void setInstance(DatabaseDriverManager inst) {
    ourInstance = inst;
  }

  public abstract Collection<? extends DatabaseDriver> getDrivers();

  public abstract DatabaseDriver getDriver(String id);

  public abstract void resetToPredefined(@NotNull DatabaseDriver driver);

  public abstract boolean isInPredefinedState(@NotNull DatabaseDriver driver);

  public abstract DatabaseDriver createDriver(String name, String driverClass, UrlTemplate urlTemplate);

  public abstract void updateDriver(@NotNull DatabaseDriver driver);

  public abstract void removeDriver(@NotNull DatabaseDriver driver);

  public abstract void addDriverListener(@NotNull DatabaseDriverListener l, @NotNull Disposable parent);

  /**
   * The name is chosen against the collection passed in, which need not be the manager's own
   * drivers; the URL template is null and the class is the generic JDBC interface name.
   */
  public static DatabaseDriver createDefaultDatabaseDriver(@NotNull Collection<? extends DatabaseDriver> drivers) {
    return getInstance().createDriver(chooseNewDriverName(drivers, "Database Driver"), "java.sql.Driver", null);
  }

  @NotNull
  public static String chooseNewDriverName(@NotNull Collection<? extends DatabaseDriver> drivers, @NotNull String baseName) {
    // Drivers that share a name add it to the set only once.
    Set<String> names = ContainerUtil.newHashSet();
    for (DatabaseDriver driver : drivers) {
      names.add(driver.getName());
    }

    return DbUtil.createNewDataSourceName(baseName, names);
  }
}
