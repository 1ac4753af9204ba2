/*
 * Builds the launch setup for an out-of-process JDBC console server tied to one local data source.
 * collectClassPath assembles the utility, console and driver jars, and tuneParams checks the
 * driver class, adds it as the only program argument and sets SSL and domain-authentication VM
 * properties. The static helpers also work on their own: addSslAndWinAuthProperties fills JDBC
 * connection properties by database family, and addClassJar adds the root that contains a named
 * class. The data source given to the constructor is the only state, and every instance method
 * reads it.
 */
package com.intellij.database.console;

import com.intellij.database.DatabaseFamilyId;
import com.intellij.database.dataSource.DataSourceSslConfiguration;
import com.intellij.database.dataSource.DatabaseDriver;
import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.database.run.ConsoleRunConfiguration;
import com.intellij.execution.ExecutionException;
import com.intellij.execution.configurations.ParametersList;
import com.intellij.execution.configurations.SimpleJavaParameters;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.PathManager;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.util.text.StringUtilRt;
import com.intellij.util.ExceptionUtil;
import com.intellij.util.PathUtil;
import com.intellij.util.PathsList;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.ui.classpath.SimpleClasspathElement;

import gnu.trove.TObjectHashingStrategy;

import java.io.File;
import java.util.Properties;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.dekaf.jdbc.JdbcIntermediateFederatedProvider;

public class JdbcConsoleRunContext implements ConsoleRunConfiguration.RunContext {
  /**
   * Class the remote JVM starts; addJdbcConsoleJars also uses this name to find the jar that holds
   * the server.
   */
  @NonNls public static final String MAIN_CLASS = "com.intellij.database.remote.RemoteJdbcServer";

  private final LocalDataSource myDataSource;

  JdbcConsoleRunContext(LocalDataSource dataSource) {
    myDataSource = dataSource;
  }

  /**
   * Only Microsoft, MySQL and Postgres families get properties here; for other families the map is
   * left unchanged, and keys that already exist are overwritten.
   */
  public static void addSslAndWinAuthProperties(@NotNull LocalDataSource dataSource, @NotNull Properties properties) {
    DatabaseFamilyId familyId = DatabaseFamilyId.forDataSource(dataSource);
    if (familyId.isMicrosoft()) {
      boolean jtds = isJtds(dataSource);
      // Integrated security is requested only for a Microsoft driver that is not jTDS; for jTDS,
      // tuneParams sets only the native library path.
      if (dataSource.isDomainAuthentication() && !jtds) {
        properties.setProperty("integratedSecurity", "true");
      }
    }
    DataSourceSslConfiguration ssl = dataSource.getSslCfg();
    // SSL flags are set only when an SSL configuration exists and is enabled; certificate paths
    // are passed separately as VM properties in tuneParams.
    if (ssl != null && ssl.myEnabled) {
      if (familyId.isMysql()) {
        properties.setProperty("useSSL", "true");
        properties.setProperty("requireSSL", "true");
      }
      else if (familyId.isPostgres()) {
        properties.setProperty("ssl", "true");
      }
    }
  }

  /**
   * Each jar is found from the class file loaded in this JVM, so the remote process gets the same
   * utility classes.
   */
  public static void addUtilJars(@NotNull PathsList cp, boolean addGroovy) {
    cp.add(PathUtil.getJarPathForClass(StringUtilRt.class));
    cp.add(PathUtil.getJarPathForClass(ExceptionUtil.class));
    cp.add(PathUtil.getJarPathForClass(ContainerUtil.class));
    cp.add(PathUtil.getJarPathForClass(TObjectHashingStrategy.class));
    // Groovy is looked up by name relative to JdbcConsole; if it cannot be resolved, addClassJar
    // adds nothing.
    if (addGroovy) addClassJar(cp, JdbcConsole.class, "groovy.lang.GroovyShell");
  }

  public static void addJdbcConsoleJars(PathsList cp) {
    addClassJar(cp, JdbcEngine.class, MAIN_CLASS);
    addClassJar(cp, JdbcEngine.class, JdbcIntermediateFederatedProvider.class.getName());
  }

  /**
   * The class name becomes a resource path, e.g. "a.b.C" gives "/a/b/C.class", and the jar or
   * directory containing it is added as an absolute path; a class that cannot be found is skipped
   * silently instead of failing.
   */
  public static void addClassJar(@NotNull PathsList cp, @NotNull Class<?> context, @NotNull String className) {
    String resourceRoot = PathManager.getResourceRoot(context, "/" + className.replace('.', '/') + ".class");
    if (resourceRoot == null) return;
    cp.add(new File(resourceRoot).getAbsoluteFile().getAbsolutePath());
  }

  public LocalDataSource getDataSource() {
    return myDataSource;
  }

  @Override
  public Module getModule() {
    return null;
  }

  @Override
  public String getMainClassName() {
    return MAIN_CLASS;
  }

  @Override
  public void collectClassPath(PathsList cp) {
    addUtilJars(cp, true);
    addJdbcConsoleJars(cp);
    // Driver roots come after the console jars, each URL converted to its presentable local path.
    for (SimpleClasspathElement classpathElement : myDataSource.getClasspathElements()) {
      for (String url : classpathElement.getClassesRootUrls()) {
        cp.add(PathUtil.toPresentableUrl(url));
      }
    }
  }

  @Override
  public void tuneParams(@NotNull SimpleJavaParameters params) throws ExecutionException {
    String driverClass = myDataSource.getDriverClass();
    // Fails the launch before anything is added if the data source has no driver class, since that
    // class is the argument the server receives.
    if (StringUtil.isEmpty(driverClass)) {
      throw new ExecutionException("No driver class for: " + myDataSource.getName());
    }
    DataSourceSslConfiguration ssl = myDataSource.getSslCfg();
    ParametersList vmParams = params.getVMParametersList();
    if (ssl != null && ssl.myEnabled) {
      addNotEmpty(vmParams, ssl.myCaCertPath, "sslCaCertPath");
      addNotEmpty(vmParams, ssl.myClientCertPath, "sslClientCertPath");
      addNotEmpty(vmParams, ssl.myClientKeyPath, "sslClientKeyPath");
    }
    if (ApplicationManager.getApplication().isUnitTestMode()) {
      vmParams.addProperty("dekaf.workaround");
    }
    // Example: a jTDS driver whose first root is "/drivers/jtds/jtds.jar" gives
    // "/drivers/jtds/#BITNESS/SSO/ntlmauth.dll"; the "#BITNESS" segment is passed on literally.
    if (DatabaseFamilyId.forDataSource(myDataSource).isMicrosoft() && myDataSource.isDomainAuthentication()) {
      String pathSuffix = isJtds(myDataSource) ? "/SSO/ntlmauth.dll" : "/sqljdbc_auth.dll";
      String baseDir = "";
      for (SimpleClasspathElement element : myDataSource.getClasspathElements()) {
        for (String url : element.getClassesRootUrls()) {
          // Only the first root URL sets baseDir; with no classpath elements it stays empty and
          // the path starts with "/#BITNESS".
          if (baseDir.isEmpty()) baseDir = PathUtil.getParentPath(PathUtil.toPresentableUrl(url));
        }
      }
      String path = baseDir + "/#BITNESS" + pathSuffix;
      vmParams.addProperty("domain.auth.library", path);
    }
    params.getProgramParametersList().add(driverClass);
  }

  /**
   * Blank or whitespace-only values are skipped so no empty property reaches the remote JVM.
   */
  private static void addNotEmpty(@NotNull ParametersList props, @Nullable String value, @NotNull String key) {
    if (!StringUtil.isEmptyOrSpaces(value)) {
      props.addProperty(key, value);
    }
  }

  /**
   * Detection is a case-insensitive substring match on the driver's class name; a missing driver
   * or class name counts as not jTDS.
   */
  private static boolean isJtds(@NotNull LocalDataSource dataSource) {
    DatabaseDriver driver = dataSource.getDatabaseDriver();
    String driverClass = driver == null ? null : driver.getDriverClass();
    return driverClass != null && StringUtil.containsIgnoreCase(driverClass, "jtds");
  }
}
