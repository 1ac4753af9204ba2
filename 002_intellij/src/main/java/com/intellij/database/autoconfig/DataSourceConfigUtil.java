/*
 * Creates or updates project data sources from the detected ones held in a DataSourceRegistry.
 * Then it notifies each detector callback and starts a table sync for the affected sources.
 * configureDetectedDataSources does the storage changes inside one write action, then calls
 * runRegistryCallbacks. runRegistryCallbacks matches detected and stored sources by name and
 * passes the matched ones to refreshTablesInBackground. Whether an existing source is updated, or
 * a missing one is created, is chosen separately by the two silent flags.
 */
package com.intellij.database.autoconfig;

import com.intellij.credentialStore.Credentials;
import com.intellij.database.access.DatabaseCredentials;
import com.intellij.database.dataSource.AbstractDataSource;
import com.intellij.database.dataSource.DataSourceStorage;
import com.intellij.database.dataSource.DataSourceUiUtil;
import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.openapi.application.WriteAction;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.Function;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.JBIterable;

import java.util.Collection;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public class DataSourceConfigUtil {
  private DataSourceConfigUtil() {
  }

  public static void configureDetectedDataSources(@NotNull final Project project,
                                                  @NotNull final DataSourceRegistry registry,
                                                  final boolean silentUpdate,
                                                  final boolean silentCreate) {
    final DataSourceStorage storage = DataSourceStorage.getProjectStorage(project);
    // Maps each stored data source's name to the source, so detected sources can be matched by
    // name.
    final Map<String, ? extends AbstractDataSource> map = JBIterable.from(storage.getDataSources()).toReverseMap(new Function<AbstractDataSource, String>() {
      @Override
      public String fun(AbstractDataSource dataSource) {
        return dataSource.getName();
      }
    });
    WriteAction.run(() -> {
      for (LocalDataSource dataSource : registry.getDataSources()) {
        final AbstractDataSource existing = map.get(dataSource.getName());
        // False both when no stored source has this name and when the stored one is not a
        // LocalDataSource. In the second case a create can still add a second source with the same
        // name.
        final boolean toUpdate = existing instanceof LocalDataSource;
        if (toUpdate && silentUpdate) {
          copy(dataSource, (LocalDataSource)existing, false);
        }
        else if (!toUpdate && silentCreate) {
          // Copying the source onto itself re-applies its URL and classpath and configures its
          // driver. With rich set, it also stores its username and password as credentials before
          // it is added.
          copy(dataSource, dataSource, true);
          storage.addDataSource(dataSource);
        }
      }
    });
    // Runs after the write action completes. By then the map it rebuilds sees the sources just
    // added.
    runRegistryCallbacks(project, registry);
  }

  public static void runRegistryCallbacks(@NotNull Project project, @NotNull DataSourceRegistry registry) {
    // The linked set keeps registry order and syncs each source at most once.
    final Set<LocalDataSource> toUpdate = ContainerUtil.newLinkedHashSet();
    final DataSourceStorage storage = DataSourceStorage.getProjectStorage(project);
    final Map<String, ? extends AbstractDataSource> map = JBIterable.from(storage.getDataSources()).toReverseMap(new Function<AbstractDataSource, String>() {
      @Override
      public String fun(AbstractDataSource dataSource) {
        return dataSource.getName();
      }
    });
    for (LocalDataSource dataSource : registry.getDataSources()) {
      final DataSourceDetector.Callback callback = registry.getCallback(dataSource);
      final AbstractDataSource existing = map.get(dataSource.getName());
      // Equality with the stored entry means the detected object itself is the stored source, as
      // after a silent create, so it is reported as created. A name missing from storage gives
      // null here and gets neither a callback nor a sync.
      if (Comparing.equal(existing, dataSource)) {
        if (callback != null) {
          callback.onCreated(dataSource);
        }
        toUpdate.add(dataSource);
      }
      else if (existing instanceof LocalDataSource) {
        if (callback != null) {
          // For an update the callback receives the stored source, not the detected one.
          callback.onUpdated(existing);
        }
        toUpdate.add(((LocalDataSource)existing));
      }
    }
    refreshTablesInBackground(project, toUpdate);
  }

  private static void copy(@NotNull LocalDataSource from, @NotNull LocalDataSource to, boolean rich) {
    to.setUrl(from.getUrl());

    // Gives the target its own list copy of the source's classpath elements.
    to.setClasspathElements(ContainerUtil.newArrayList(from.getClasspathElements()));
    // The driver is configured when none is set yet, or when the source now has its own classpath
    // to load it from.
    if (to.getDatabaseDriver() == null || !to.getOwnClasspath().isEmpty()) {
      to.ensureDriverConfigured();
    }

    // Credentials are written only on create, and only when both username and password are
    // non-empty.
    if (rich && StringUtil.isNotEmpty(from.getUsername()) && StringUtil.isNotEmpty(from.getPassword())) {
      final Credentials credentials = new Credentials(from.getUsername(), from.getPassword());
      DatabaseCredentials.getInstance().setCredentials(to, credentials);
    }
  }

  public static void  refreshTablesInBackground(final Project project, Collection<? extends LocalDataSource> dataSources) {
    for (LocalDataSource dataSource : dataSources) {
      // One auto-sync task is started for each source, in the collection's iteration order.
      DataSourceUiUtil.performAutoSyncTask(project, dataSource);
    }
  }
}
