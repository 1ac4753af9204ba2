package com.intellij.database;

import com.intellij.database.model.DatabaseSystem;
import com.intellij.database.model.RawConnectionConfig;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Locale;

/**
 * The family (vendor) of a database: what SQL it speaks and how the tools talk to it. Found from the product
 * name the database reported, else from the JDBC URL, else from the driver class.
 */
public enum DatabaseFamilyId {
  /**
   * UNKNOWN has no parts, so the lookup loops skip it.
   */
  UNKNOWN(null, null, null),
  /**
   * The lookup loops take the first match in declaration order.
   */
  POSTGRES("postgresql", "jdbc:postgresql:", "org.postgresql."),
  REDSHIFT("redshift", "jdbc:redshift:", "com.amazon.redshift."),
  VERTICA("vertica", "jdbc:vertica:", "com.vertica."),
  ORACLE("oracle", "jdbc:oracle:", "oracle.jdbc."),
  MYSQL("mysql", "jdbc:mysql:", "com.mysql."),
  MSSQL("microsoft sql server", "jdbc:sqlserver:", "com.microsoft.sqlserver."),
  SYBASE("adaptive server", "jdbc:sybase:", "com.sybase."),
  DB2("db2", "jdbc:db2:", "com.ibm.db2."),
  H2("h2", "jdbc:h2:", "org.h2."),
  HSQLDB("hsql", "jdbc:hsqldb:", "org.hsqldb."),
  DERBY("derby", "jdbc:derby:", "org.apache.derby."),
  SQLITE("sqlite", "jdbc:sqlite:", "org.sqlite."),
  EXASOL("exasol", "jdbc:exa:", "com.exasol.");

  /** A lower-case part of the product name, the URL prefix and the driver package. */
  @Nullable private final String myProductPart;
  @Nullable private final String myUrlPrefix;
  @Nullable private final String myDriverPackage;

  DatabaseFamilyId(@Nullable String productPart, @Nullable String urlPrefix, @Nullable String driverPackage) {
    myProductPart = productPart;
    myUrlPrefix = urlPrefix;
    myDriverPackage = driverPackage;
  }

  public boolean isPostgres() {
    // Also true for Redshift.
    return this == POSTGRES || this == REDSHIFT;
  }

  public boolean isRedshift() {
    return this == REDSHIFT;
  }

  public boolean isOracle() {
    return this == ORACLE;
  }

  public boolean isMysql() {
    return this == MYSQL;
  }

  /** Microsoft SQL Server. */
  public boolean isMicrosoft() {
    return this == MSSQL;
  }

  public boolean isSybase() {
    return this == SYBASE;
  }

  /** Speaks Transact-SQL: SQL Server and Sybase. */
  public boolean isTransactSql() {
    return this == MSSQL || this == SYBASE;
  }

  public boolean isDb2() {
    return this == DB2;
  }

  public boolean isH2() {
    return this == H2;
  }

  public boolean isHsqldb() {
    return this == HSQLDB;
  }

  public boolean isDerby() {
    return this == DERBY;
  }

  public boolean isSqlite() {
    return this == SQLITE;
  }

  public boolean isExasol() {
    return this == EXASOL;
  }

  /** The family of the product name a database reports, e.g. "PostgreSQL" or "HSQL Database Engine". */
  @NotNull
  public static DatabaseFamilyId fromProductName(@Nullable String productName) {
    if (productName == null) return UNKNOWN;
    // Locale.ENGLISH keeps the lower-casing independent of the default locale, e.g. a Turkish
    // dotless i.
    String name = productName.toLowerCase(Locale.ENGLISH);
    // MariaDB names contain no family's part, so they are mapped to MYSQL before the loop.
    if (name.contains("mariadb")) return MYSQL;
    // Any name with "sql server" is MSSQL, with or without "microsoft".
    if (name.contains("sql server")) return MSSQL;
    // Sybase products whose names lack "adaptive server" are caught here.
    if (name.contains("sybase") || name.contains("sql anywhere")) return SYBASE;
    for (DatabaseFamilyId id : values()) {
      if (id.myProductPart != null && name.contains(id.myProductPart)) return id;
    }
    return UNKNOWN;
  }

  /** The family of a JDBC URL. */
  @NotNull
  public static DatabaseFamilyId fromUrl(@Nullable String url) {
    if (url == null) return UNKNOWN;
    // Trimmed and lower-cased, so " JDBC:MySQL:..." still matches "jdbc:mysql:".
    String u = url.trim().toLowerCase(Locale.ENGLISH);
    if (u.startsWith("jdbc:postgresql:") && u.contains(".redshift.")) return REDSHIFT;
    if (u.startsWith("jdbc:mariadb:")) return MYSQL;
    if (u.startsWith("jdbc:jtds:sqlserver:")) return MSSQL;
    if (u.startsWith("jdbc:jtds:sybase:")) return SYBASE;
    if (u.startsWith("jdbc:as400:")) return DB2;
    for (DatabaseFamilyId id : values()) {
      if (id.myUrlPrefix != null && u.startsWith(id.myUrlPrefix)) return id;
    }
    return UNKNOWN;
  }

  /** The family of a JDBC driver class name. */
  @NotNull
  public static DatabaseFamilyId fromDriverClass(@Nullable String driverClass) {
    // Compared as given, with case, unlike product names and URLs.
    if (driverClass == null) return UNKNOWN;
    if (driverClass.startsWith("org.mariadb.")) return MYSQL;
    for (DatabaseFamilyId id : values()) {
      if (id.myDriverPackage != null && driverClass.startsWith(id.myDriverPackage)) return id;
    }
    return UNKNOWN;
  }

  /** The family of a connection by its URL, else its driver class. */
  @NotNull
  public static DatabaseFamilyId forConnection(@Nullable RawConnectionConfig config) {
    if (config == null) return UNKNOWN;
    DatabaseFamilyId id = fromUrl(config.getUrl());
    // The driver class is used only when the URL gives UNKNOWN, including when the URL is null.
    return id != UNKNOWN ? id : fromDriverClass(config.getDriverClass());
  }

  /** The family of a data source: by the product name it reported, else by its connection. */
  @NotNull
  public static DatabaseFamilyId forDataSource(@Nullable DatabaseSystem system) {
    if (system == null) return UNKNOWN;
    DatabaseFamilyId id = fromProductName(system.getDatabaseProductName());
    // The reported product name wins; the connection is used only when it gives UNKNOWN.
    return id != UNKNOWN ? id : forConnection(system.getConnectionConfig());
  }
}
