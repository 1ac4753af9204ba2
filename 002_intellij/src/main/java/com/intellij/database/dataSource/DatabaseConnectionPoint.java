package com.intellij.database.dataSource;

import com.intellij.database.model.RawConnectionConfig;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Map;
import java.util.Properties;

/**
 * Where a connection goes to: the data source with its URL, driver and connection properties.
 * A {@link LocalDataSource} is its own connection point; {@link Adapter} changes some of the values
 * of another point (e.g. a URL rewritten to another database) and passes the rest through.
 */
public interface DatabaseConnectionPoint extends RawConnectionConfig {
  @NotNull
  LocalDataSource getDataSource();

  @NotNull
  String getName();

  boolean isReadOnly();

  @Nullable
  DatabaseDriver getDatabaseDriver();

  @NotNull
  Properties getConnectionProperties();

  @NotNull
  Map<String, String> getAdditionalJdbcProperties();

  @Nullable
  String getDatabaseProductName();

  @Nullable
  String getDatabaseProductVersion();

  /**
   * Passes every call to the delegate. A subclass overrides only the values it changes, and the
   * rest stay those of the wrapped point.
   */
  class Adapter implements DatabaseConnectionPoint {
    private final DatabaseConnectionPoint myDelegate;

    public Adapter(@NotNull DatabaseConnectionPoint delegate) {
      myDelegate = delegate;
    }

    @Override
    public @NotNull LocalDataSource getDataSource() {
      return myDelegate.getDataSource();
    }

    @Override
    public @NotNull String getName() {
      return myDelegate.getName();
    }

    @Override
    public boolean isReadOnly() {
      return myDelegate.isReadOnly();
    }

    @Override
    public @Nullable DatabaseDriver getDatabaseDriver() {
      return myDelegate.getDatabaseDriver();
    }

    @Override
    public @NotNull Properties getConnectionProperties() {
      // Returns a fresh copy on every call. A caller or subclass may add or change properties here
      // without touching the delegate's own set.
      Properties copy = new Properties();
      copy.putAll(myDelegate.getConnectionProperties());
      return copy;
    }

    @Override
    public @NotNull Map<String, String> getAdditionalJdbcProperties() {
      return myDelegate.getAdditionalJdbcProperties();
    }

    @Override
    public @Nullable String getDatabaseProductName() {
      return myDelegate.getDatabaseProductName();
    }

    @Override
    public @Nullable String getDatabaseProductVersion() {
      return myDelegate.getDatabaseProductVersion();
    }

    @Override
    public @Nullable String getUrl() {
      return myDelegate.getUrl();
    }

    @Override
    public @Nullable String getDriverClass() {
      return myDelegate.getDriverClass();
    }
  }
}
