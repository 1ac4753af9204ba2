package com.intellij.database.autoconfig;

import com.intellij.openapi.vfs.VirtualFile;

import org.jetbrains.annotations.Nullable;

/**
 * Connection settings read from a detected configuration. Every value is optional, and null means
 * it was not given. The port is returned as text.
 */
public interface DataSourceConfiguration {
  /**
   * Returns a database name
   *
   * @return <code>null</code> if not presented
   */
  @Nullable
  String getDatabase();

  /**
   * Returns a host name
   *
   * @return <code>null</code> if not presented
   */
  @Nullable
  String getHost();

  /**
   * Returns a port number
   *
   * @return <code>null</code> if not presented
   */
  @Nullable
  String getPort();

 /**
  * Returns a user name
  *
  * @return <code>null</code> if not presented
  */
  @Nullable
  String getUserName();

 /**
  * Returns a password
  *
  * @return <code>null</code> if not presented
  */
  @Nullable
  String getPassword();

 /**
  * Returns an option with the specific {@code name}
  *
  * @return <code>null</code> if not presented
  */
  @Nullable
  String getOption(String name);

 /**
  * Returns an application root
  *
  * @return <code>null</code> for global configuration (in case of multi-module project)
  */
  @Nullable
  VirtualFile getApplicationRoot();
}
