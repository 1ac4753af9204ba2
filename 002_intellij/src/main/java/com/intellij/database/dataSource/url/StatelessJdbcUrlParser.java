/*
 * Describes a parser kind that holds no URL state: it tells which URLs and parameter values it
 * accepts and which location types it serves, and it creates a stateful JdbcUrlParser to work on
 * one URL; the constants name parameters shared by parsers.
 */
package com.intellij.database.dataSource.url;

import com.intellij.database.dataSource.url.template.StatelessParametersHolder;

import java.util.EnumSet;

import org.jetbrains.annotations.NotNull;

public interface StatelessJdbcUrlParser extends StatelessParametersHolder {

  enum LocationType {
    REMOTE,
    FILE,
    DIRECTORY,
    NONE;
  }

  String USER_PARAMETER = "user";
  String PASSWORD_PARAMETER = "password";
  String INSTANCE_PARAMETER = "instance";
  String HOST_PARAMETER = "host";
  String DRIVER_PARAMETER = "driver";
  String PORT_PARAMETER = "port";
  String DATABASE_PARAMETER = "database";
  String FILE_PARAMETER = "file";
  String PATH_PARAMETER = "path";
  String LOCAL_DB_PIPE_PARAMETER = "localdb_pipe";

  /**
   * JdbcUrlParserUtil filters on this set, for example to keep only REMOTE-capable parsers.
   */
  @NotNull
  EnumSet<LocationType> getPossibleLocations();

  boolean isUrlValueValid(@NotNull String value);

  @Override
  boolean isParameterValueValid(@NotNull String paramName, @NotNull String value);

  @NotNull
  String getName();

  @NotNull
  JdbcUrlParser createStatefull();

}
