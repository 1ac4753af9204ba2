package com.intellij.database.autoconfig;

import com.intellij.database.model.DatabaseSystem;
import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.project.Project;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Finds connection settings in project files and hands each candidate data source to a
 * {@link Builder}. Detectors work either over the whole project (the import action) or module by
 * module (the configuration file watcher); each side defaults to the other's traversal.
 */
public abstract class DataSourceDetector {
  public static final ExtensionPointName<DataSourceDetector> EP_NAME = ExtensionPointName.create("com.intellij.database.dataSourceDetector");

  /**
   * Project-wide detection; by default every module of the project is scanned.
   */
  public void collectDataSources(@NotNull Project project, @NotNull Builder builder) {
    // Each detector has to override at least one of the two collectDataSources methods or it finds
    // nothing. A detector that overrides only the module method still serves project import
    // through this loop.
    for (Module module : ModuleManager.getInstance(project).getModules()) {
      // False because the whole module is scanned, not searched for the data source of one file.
      collectDataSources(module, builder, false);
    }
  }

  /**
   * Detection in one module. With forPsiFile set the caller looks for the data source of a single
   * file and the detector may narrow what it offers. Detectors that only know the project scan
   * nothing here.
   */
  public void collectDataSources(@NotNull Module module, @NotNull Builder builder, boolean forPsiFile) {
  }

  /**
   * Collects the settings of one candidate at a time; commit registers the candidate and starts the
   * next one.
   */
  public interface Builder {
    /**
     * The builder has no Property constants for name and driver path, so detectors set those only
     * through withName and withDriverPath.
     */
    Builder withName(String name);

    Builder withDriverClass(String driverClass);

    Builder withUrl(String url);

    Builder withUser(String user);

    Builder withPassword(String password);

    Builder withDriverPath(String path);

    /**
     * Generic setter: Property.set routes each constant to its own with method, so with(URL, v)
     * acts as withUrl(v).
     */
    Builder with(@NotNull Property property, String value);

    Builder onCreate(@NotNull Callback callback);

    /**
     * @param category what found the candidate (e.g. "jdbc.properties")
     * @param origin   the element the settings came from, if any
     */
    Builder commit(@NotNull String category, @Nullable Object origin);

    Builder reset();
  }

  /**
   * The settings a detector may find, each routed to its builder setter.
   */
  public enum Property {
    DRIVER_CLASS {
      @Override
      public Builder set(@NotNull Builder builder, String value) {
        return builder.withDriverClass(value);
      }
    },
    URL {
      @Override
      public Builder set(@NotNull Builder builder, String value) {
        return builder.withUrl(value);
      }
    },
    USERNAME {
      @Override
      public Builder set(@NotNull Builder builder, String value) {
        return builder.withUser(value);
      }
    },
    PASSWORD {
      @Override
      public Builder set(@NotNull Builder builder, String value) {
        return builder.withPassword(value);
      }
    };

    /**
     * Each constant calls one builder setter and returns its result, so calls can keep chaining.
     */
    public abstract Builder set(@NotNull Builder builder, String value);
  }

  /**
   * Told about the data source a committed candidate became once the user accepted it.
   */
  public abstract static class Callback {
    public abstract void onCreated(@NotNull DatabaseSystem dataSource);

    /**
     * The candidate matched a data source that already existed and was updated from it.
     */
    public void onUpdated(@NotNull DatabaseSystem dataSource) {
      // By default an update is reported as a creation. Override this to tell the two apart.
      onCreated(dataSource);
    }
  }
}
