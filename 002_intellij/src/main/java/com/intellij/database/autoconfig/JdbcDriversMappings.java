/*
 * Keeps a registry of JDBC driver mappings, one per supported database, keyed by driver class
 * name, and turns a detected database configuration into a data source definition. Each concrete
 * mapping registers itself when its static instance below is created. Lookups find a mapping
 * either by driver class or by the subprotocol of a JDBC URL. A chosen mapping's createDataSource
 * builds a JDBC URL from the configuration and hands it to the shared createSource, which fills
 * and commits the builder.
 */
package com.intellij.database.autoconfig;

import com.intellij.database.model.RawConnectionConfig;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.JarFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileManager;
import com.intellij.psi.PsiElement;
import com.intellij.util.containers.ContainerUtil;

import java.io.File;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Holds only static state and nested mapping types; the private constructor keeps it from being
 * instantiated.
 */
public class JdbcDriversMappings {

  private JdbcDriversMappings() {
  }

  /**
   * Must stay declared above the static mapping instances: static initializers run in textual
   * order, so the map has to exist before any JdbcMapping constructor puts itself into it.
   */
  private static final Map<String, JdbcMapping> ourClassMappings = ContainerUtil.newHashMap();

  // Matches the database name against the start of the mapping's simple class name
  @Nullable
  public static JdbcMapping findMappingByDatabaseName(@NotNull String databaseName) {
    // Hash map iteration order is unspecified, so if several simple class names start with the
    // given text, which one wins is not fixed; an empty name matches whichever mapping comes
    // first.
    for (JdbcMapping mapping : ourClassMappings.values()) {
      String mappingName = mapping.getClass().getSimpleName();
      if (StringUtil.startsWithIgnoreCase(mappingName, databaseName)) {
        return mapping;
      }
    }
    return null;
  }

  /**
   * Tries an exact driver class lookup first and falls back to the URL subprotocol only when the
   * driver class is blank or not registered.
   */
  @Nullable
  public static JdbcMapping findMappingByConnectionInfo(RawConnectionConfig info) {
    String driverClass = info.getDriverClass();
    if (!StringUtil.isEmptyOrSpaces(driverClass)) {
      JdbcMapping mapping = ourClassMappings.get(driverClass);
      if (mapping != null) {
        return mapping;
      }
    }
    String url = info.getUrl();
    if (!StringUtil.isEmptyOrSpaces(url)) {
      String[] split = url.split(":");
      if (split.length > 2) {
        return findMappingByDatabaseName(split[1]);
      }
    }
    return null;
  }

  public static String replaceLocalhost(@NotNull Object host) {
    String hostname = host.toString();
    return "localhost".equals(hostname) ? "127.0.0.1" : hostname;
  }

  /**
   * Subclasses supply the driver class, artifact name and URL building; they share createSource
   * for filling the builder.
   */
  public static abstract class JdbcMapping {

    // Every mapping registers itself under its driver class
    protected JdbcMapping() {
      // getDriverClass is called here before the subclass constructor body runs, so
      // implementations must return a constant and not depend on subclass instance fields.
      ourClassMappings.put(getDriverClass(), this);
    }

    @NotNull
    public abstract String getDriverClass();

    public abstract String getArtifactName();

    /**
     * Returns true for any file unless a subclass overrides it.
     */
    public boolean isUpToDate(VirtualFile file) {
      return true;
    }

    /**
     * Implementations call createSource only when the configuration has enough data to form a URL;
     * otherwise nothing is added to the builder.
     */
    public abstract void createDataSource(PsiElement origin,
                                          String type,
                                          String databaseName,
                                          DataSourceConfiguration configuration,
                                          DataSourceDetector.Builder builder);

    /**
     * User name and password are passed to the builder as given, even if null.
     */
    protected void createSource(PsiElement origin,
                                String type,
                                String databaseName,
                                DataSourceDetector.Builder builder,
                                String url,
                                String userName,
                                String password) {
      builder.withName(databaseName)
        .withDriverClass(getDriverClass())
        .withUser(userName)
        .withPassword(password)
        .withUrl(url);

      // Driver paths are attached only if this mapping's driver has been downloaded; otherwise the
      // source is committed without any driver path.
      DownloadedDriversHolder driversHolder = DownloadedDriversHolder.getInstance();
      if (driversHolder.isDownloaded(this)) {
        String[] driverFileUrls = driversHolder.getDownloaded(getDriverClass());
        for (String driverFileUrl : driverFileUrls) {
          VirtualFile vFile = VirtualFileManager.getInstance().refreshAndFindFileByUrl(driverFileUrl);
          if (vFile == null) continue;
          // A URL pointing inside a jar is mapped back to the jar file itself, so the builder
          // receives the archive's local path; URLs that cannot be resolved are skipped rather
          // than failing.
          if (vFile.getFileSystem() instanceof JarFileSystem) {
            vFile = JarFileSystem.getInstance().getVirtualFileForJar(vFile);
            if (vFile == null) continue;
          }
          builder.withDriverPath(vFile.getPath());
        }
      }

      // Commit comes last so the name, driver, credentials, URL and every driver path are set
      // before the source is created.
      builder.commit(type, origin);
    }
  }

  /**
   * Creating these instances is what registers each mapping in ourClassMappings; a mapping without
   * such a field is never found by the lookups.
   */
  public static final SqliteMapping SQLITE = new SqliteMapping();
  public static final MysqlMapping MYSQL = new MysqlMapping();
  public static final PostgresqlMapping POSTGRES = new PostgresqlMapping();
  public static final H2Mapping H2 = new H2Mapping();
  public static final OracleMapping ORACLE = new OracleMapping();
  public static final SqlServerMapping SQL_SERVER = new SqlServerMapping();

  private static class PostgresqlMapping extends JdbcMapping {

    @NotNull
    @Override
    public String getDriverClass() {
      return "org.postgresql.Driver";
    }

    @Override
    public String getArtifactName() {
      return "PostgreSQL";
    }

    @Override
    public void createDataSource(PsiElement origin,
                                 String type,
                                 String databaseName,
                                 DataSourceConfiguration configuration,
                                 DataSourceDetector.Builder builder) {
      String database = configuration.getDatabase();
      String host = configuration.getHost();
      String port = configuration.getPort();
      String userName = configuration.getUserName();
      String password = configuration.getPassword();

      if (database != null) {
        StringBuilder url = new StringBuilder("jdbc:postgresql:");
        // The "//host[:port]/" part is added only when a host or port is present, and a missing
        // host then defaults to localhost.
        if (!StringUtil.isEmpty(host) || !StringUtil.isEmpty(port)) {
          url.append("//");
          host = host != null ? host : "localhost";
          url.append(replaceLocalhost(host));
          if (port != null && !StringUtil.isEmpty(port)) {
            url.append(":").append(port);
          }
          url.append("/");
        }
        url.append(database);
        createSource(origin, type, databaseName, builder, url.toString(), userName, password);
      }
    }
  }

  private static class OracleMapping extends JdbcMapping {

    @NotNull
    @Override
    public String getDriverClass() {
      return "oracle.jdbc.OracleDriver";
    }

    @Override
    public String getArtifactName() {
      return "Oracle";
    }

    @Override
    public void createDataSource(PsiElement origin,
                                 String type,
                                 String databaseName,
                                 DataSourceConfiguration configuration,
                                 DataSourceDetector.Builder builder) {
      String database = configuration.getDatabase();
      String host = configuration.getHost();
      String port = configuration.getPort();
      String userName = configuration.getUserName();
      String password = configuration.getPassword();

      if (database != null) {
        StringBuilder url = new StringBuilder("jdbc:oracle:thin:@");
        if (!StringUtil.isEmpty(host) || !StringUtil.isEmpty(port)) {
          url.append("//");
          host = host != null ? host : "localhost";
          url.append(replaceLocalhost(host));
          if (port != null && !StringUtil.isEmpty(port)) {
            url.append(":").append(port);
          }
          url.append("/");
        }
        url.append(database);
        createSource(origin, type, databaseName, builder, url.toString(), userName, password);
      }
    }
  }

  private static class MysqlMapping extends JdbcMapping {

    @NotNull
    @Override
    public String getDriverClass() {
      return "com.mysql.jdbc.Driver";
    }

    @Override
    public String getArtifactName() {
      return "MySQL Connector/J";
    }

    @Override
    public void createDataSource(PsiElement origin,
                                 String type,
                                 String databaseName,
                                 DataSourceConfiguration configuration,
                                 DataSourceDetector.Builder builder) {
      String database = configuration.getDatabase();
      String host = configuration.getHost();
      String socket = configuration.getOption("socket");
      String port = configuration.getPort();
      String userName = configuration.getUserName();
      String password = configuration.getPassword();

      if (database != null && (host != null || socket == null)) {
        host = host != null ? host : "localhost";
        String url = "jdbc:mysql://" + replaceLocalhost(host);
        if (port != null && !StringUtil.isEmpty(port)) {
          url += ":" + port;
        }
        url += "/" + database;
        createSource(origin, type, databaseName, builder, url, userName, password);
      }
    }
  }

  private static class SqlServerMapping extends JdbcMapping {

    @NotNull
    @Override
    public String getDriverClass() {
      return "com.microsoft.sqlserver.jdbc.SQLServerDriver";
    }

    @Override
    public String getArtifactName() {
      return "SQL Server";
    }

    @Override
    public void createDataSource(PsiElement origin,
                                 String type,
                                 String databaseName,
                                 DataSourceConfiguration configuration,
                                 DataSourceDetector.Builder builder) {
      String database = configuration.getDatabase();
      String host = configuration.getHost();
      String port = configuration.getPort();
      String userName = configuration.getUserName();
      String password = configuration.getPassword();

      if (database != null) {
        host = host != null ? host : "localhost";
        String url = "jdbc:sqlserver://" + replaceLocalhost(host);
        if (port != null && !StringUtil.isEmpty(port)) {
          url += ":" + port;
        }
        url += "/" + database;
        createSource(origin, type, databaseName, builder, url, userName, password);
      }
    }
  }

  /**
   * Handles databases stored in a single file: the database value is treated as a file path, and
   * subclasses only turn the resolved file into a URL.
   */
  private static abstract class FileBasedMapping extends JdbcMapping {
    @Override
    public void createDataSource(PsiElement origin,
                                 String type,
                                 String databaseName,
                                 DataSourceConfiguration configuration,
                                 DataSourceDetector.Builder builder) {
      String database = configuration.getDatabase();
      if (database == null) return;

      String db = database;
      File dbFile = new File(db);
      // A path that does not exist as given, including a relative one resolved against the working
      // directory, is retried relative to the application root when one is known.
      if (!dbFile.exists()) {
        VirtualFile root = configuration.getApplicationRoot();
        if (root != null) {
          dbFile = new File(root.getPath(), db);
        }
      }

      // A source is created only for an existing regular file, so directories and missing paths
      // add nothing; file databases get empty user and password.
      if (dbFile.isFile()) {
        createSource(origin, type, databaseName, builder, composeJdbcUrl(dbFile), "", "");
      }
    }

    protected abstract String composeJdbcUrl(File dbFile);
  }

  private static class SqliteMapping extends FileBasedMapping {
    private SqliteMapping() {
      super();
    }

    @NotNull
    @Override
    public String getDriverClass() {
      return "org.sqlite.JDBC";
    }

    @Override
    public String getArtifactName() {
      return "Xerial SQLiteJDBC";
    }

    @Override
    public boolean isUpToDate(VirtualFile file) {
      // Any driver file whose name contains "zentus", in any case, is reported as not up to date.
      return !StringUtil.containsIgnoreCase(file.getName(), "zentus");
    }

    @Override
    protected String composeJdbcUrl(File dbFile) {
      return "jdbc:sqlite:" + dbFile.getPath();
    }
  }

  private static class H2Mapping extends FileBasedMapping {
    private H2Mapping() {
      super();
    }

    @NotNull
    @Override
    public String getDriverClass() {
      return "org.h2.Driver";
    }

    @Override
    public String getArtifactName() {
      return "H2 JDBC";
    }

    @Override
    protected String composeJdbcUrl(File dbFile) {
      // Drops a trailing ".h2.db" from the path, so "/data/app.h2.db" becomes "jdbc:h2:/data/app";
      // paths without that suffix are used unchanged.
      return "jdbc:h2:" + StringUtil.trimEnd(dbFile.getPath(), ".h2.db");
    }
  }
}
