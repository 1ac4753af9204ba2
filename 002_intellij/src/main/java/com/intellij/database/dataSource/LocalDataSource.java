/*
 * LocalDataSource holds one JDBC data source. It keeps the connection settings (driver, URL, user,
 * password, scopes, VM options, driver and JDBC properties, SSH and SSL, explain-plan config), an
 * Info record of database metadata, and the current DasModel. serialize writes XML through
 * serializeHeader and serializeHeaderInner, and SaveMode picks which groups of tags go out.
 * deserialize reads them back through deserializeInner and deserializeHeaderInner, with a legacy
 * path for old model layouts. setModel rewires a model listener, notifications are delivered
 * through GuiUtils.invokeLaterIfNeeded, and performBatch holds them back until the outermost batch
 * ends. copy clones a source by writing it to XML without schema and reading it back.
 */
package com.intellij.database.dataSource;

import com.intellij.database.DatabaseFamilyId;
import com.intellij.database.console.JdbcConsoleRunContext;
import com.intellij.database.console.JdbcDriverManager;
import com.intellij.database.dataSource.srcStorage.DbSrcModelStorage;
import com.intellij.database.dataSource.url.JdbcUrlParser;
import com.intellij.database.dataSource.url.JdbcUrlParserUtil;
import com.intellij.database.dataSource.url.StatelessJdbcUrlParser;
import com.intellij.database.dialects.DatabaseDialectEx;
import com.intellij.database.dialects.GenericDialect;
import com.intellij.database.introspection.DBIntrospectionOptions;
import com.intellij.database.introspection.IntrospectionScope;
import com.intellij.database.introspection.IntrospectionScopes;
import com.intellij.database.introspection.jdbcMetadataWrappers.DatabaseMetaDataWrapper;
import com.intellij.database.model.DasModel;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.RawConnectionConfig;
import com.intellij.database.model.basic.BasicModModel;
import com.intellij.database.model.basic.BasicModel;
import com.intellij.database.model.basic.BasicModelListener;
import com.intellij.database.serialization.ModelSerializerKt;
import com.intellij.database.util.Case;
import com.intellij.database.util.Casing;
import com.intellij.database.util.DasUtil;
import com.intellij.database.util.DbImplUtil;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.ModalityState;
import com.intellij.openapi.application.TransactionGuard;
import com.intellij.openapi.components.ComponentManager;
import com.intellij.openapi.components.PathMacroManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.progress.ProcessCanceledException;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.Iconable;
import com.intellij.openapi.util.PasswordUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.impl.ElementBase;
import com.intellij.ui.GuiUtils;
import com.intellij.util.EventDispatcher;
import com.intellij.util.ObjectUtils;
import com.intellij.util.PathUtil;
import com.intellij.util.ThreeState;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.ui.classpath.SimpleClasspathElement;
import com.intellij.util.ui.classpath.SimpleClasspathElementFactory;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;
import com.thoughtworks.xstream.io.copy.HierarchicalStreamCopier;
import com.thoughtworks.xstream.io.xml.CompactWriter;
import com.thoughtworks.xstream.io.xml.JDomReader;
import com.thoughtworks.xstream.io.xml.JDomWriter;
import com.thoughtworks.xstream.io.xml.XppReader;

import icons.DatabaseIcons;

import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.io.StringWriter;
import java.sql.DatabaseMetaData;
import java.sql.SQLException;
import java.util.Collections;
import java.util.EventListener;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.Icon;

import org.jdom.DefaultJDOMFactory;
import org.jdom.Element;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Acts as its own connection point and raw connection config: getDataSource and
 * getConnectionConfig both return this instance.
 */
public class LocalDataSource extends AbstractDataSource implements DatabaseConnectionPoint, RawConnectionConfig, Iconable {
  /**
   * Used for driver-resolution warnings and for errors thrown by model listeners.
   */
  static final Logger LOG = Logger.getInstance("com.intellij.database.dataSource.LocalDataSource");
  public static final String ELEMENT_NAME = "data-source";
  /**
   * Written as the "source" attribute through getSourceName, and only when config is saved.
   */
  public static final String MY_ELEMENT_FLAG = "LOCAL";
  /**
   * Written lowercased as the secret-storage tag value; on read it is compared ignoring case, so
   * either spelling turns master-key storage on.
   */
  static final String MASTER_KEY = "MASTER_KEY";
  private static final String LIBRARIES_ELEMENT_NAME = "libraries";
  private static final String LIBRARY_ELEMENT_NAME = "library";
  /**
   * Parameter names that checkUrlOnly looks for in the parsed URL; if either is present, the
   * source counts as configured by URL.
   */
  private static final String USER_KEY = "user";
  private static final String PASSWORD_KEY = "password";
  private boolean myReadOnly;
  private boolean myGlobal;
  /**
   * Database metadata, filled by refreshDatabaseInfo from live DatabaseMetaData or from the
   * database-info and case-sensitivity XML; copyDatabaseInfo copies it between sources.
   */
  private final Info myInfo = new Info();

  @NotNull
  private volatile DasModel myModel = DasUtil.emptyModel();
  /**
   * Set through setLoading; deserializeInner clears it once it has installed a model read from
   * XML.
   */
  private volatile boolean myLoading = false;
  /**
   * Depth of nested performBatch calls; while it is non-zero, model change events from the
   * listener are suppressed.
   */
  private final AtomicInteger myBatchCounter = new AtomicInteger();

  /**
   * The resolved driver; it can be null while myDriverClass is set, for example right after
   * reading XML and before init resolves it.
   */
  private DatabaseDriver myDriver;
  /**
   * Class name kept apart from the driver so it survives when no driver object is known;
   * getDriverClass prefers the driver's own class whenever a driver is set.
   */
  private String myDriverClass;
  private String myUrl;
  /**
   * Written as the secret-storage tag under local config; the driver-and-URL constructor turns it
   * on.
   */
  private boolean mySecretStorage;
  private String myUsername;

  /**
   * Stored only in PasswordUtil-encoded form; getPassword decodes it, and null means no password.
   */
  private String myEncodedPassword;
  /**
   * Filled from default-schemas, resolve-scope or unqualified-resolve-schemas. It is written
   * twice, and on read the later unqualified-resolve-schemas tag wins.
   */
  @Deprecated public IntrospectionScope myResolveScope = IntrospectionScope.EMPTY_SCOPE;

  private IntrospectionScope myIntrospectionScope = IntrospectionScope.EMPTY_SCOPE;
  private String myTablePattern;
  private boolean myUseLegacyIntrospector;
  /**
   * The default USER_SOURCES is never written, so a missing load-sources tag keeps it.
   */
  private DBIntrospectionOptions.SourceLoading mySourceLoading = DBIntrospectionOptions.SourceLoading.USER_SOURCES;
  private String myDefaultDialect;
  @Nullable private String myVmOptions;
  /**
   * Insertion-ordered, so the vm-env properties are written back in the order they were read or
   * put.
   */
  @NotNull private Map<String, String > myVmEnv = ContainerUtil.newLinkedHashMap();
  /**
   * Insertion-ordered. getConnectionProperties lays these over the driver's own properties.
   */
  private final Map<String, String> myDriverProperties = ContainerUtil.newLinkedHashMap();
  @Deprecated
  private final List<SimpleClasspathElement> myClasspathElements = ContainerUtil.newArrayList();
  private boolean myAutoSynchronize;
  private boolean myAutoCommit = true;
  private boolean myDomainAuthentication;

  /**
   * UNSURE at first. Only YES is written, and YES makes setupDefaults run once on the next
   * connection, which then sets it to NO.
   */
  private ThreeState myFirstSync = ThreeState.UNSURE;
  /**
   * Derived by checkUrlOnly in the driver-and-URL constructor and in setUrlSmart; plain setUrl
   * leaves it as it was.
   */
  private boolean myConfiguredByUrl = false;
  private DataSourceSshTunnelConfiguration mySshConfiguration;
  private DataSourceSslConfiguration mySslCfg;
  @NotNull private DataSourceExplainPlanConfiguration myExplainPlanConfiguration = new DataSourceExplainPlanConfiguration();
  /**
   * Hash-ordered, so the written order of jdbc-additional-properties is not fixed;
   * equalConfiguration compares contents only.
   */
  private Map<String, String> myAdditionalJdbcProperties = ContainerUtil.newHashMap();
  /**
   * Defaults to true, so only a false value is written as auth-required.
   */
  private boolean myAuthRequired = true;
  private boolean myImported = false;

  /**
   * Delivers dataSourceModelUpdated to listeners registered through addListener;
   * fireModelChangedInEDT reads its listener list each time it fires.
   */
  private final EventDispatcher<Listener> myDispatcher = EventDispatcher.create(Listener.class);

  public LocalDataSource() {
  }

  public LocalDataSource(boolean imported) {
    myImported = imported;
  }

  /**
   * myDriver and myUrl are set before checkUrlOnly, which returns false unless both are non-null.
   * The driver's properties are put into this source's own map, and the explain-plan provider is
   * checked last, once the driver is known.
   */
  public LocalDataSource(@NotNull DatabaseDriver driver, @NotNull String url) {
    myDriver = driver;
    myUrl = url;
    myConfiguredByUrl = checkUrlOnly();
    myDriverClass = myDriver.getDriverClass();
    myDriverProperties.putAll(myDriver.getDriverProperties());
    mySecretStorage = true;
    correctExplainPlanProvider();
  }

  /**
   * Uses setUrl, not setUrlSmart, so configured-by-url stays false. The password is encoded right
   * away, and a null password leaves no stored password.
   */
  public LocalDataSource(String name,
                         String driverClassName,
                         String url,
                         String username,
                         String password) {
    setName(name);
    setDriverClass(driverClassName);
    setUrl(url);
    myUsername = username;
    myEncodedPassword = password == null ? null : PasswordUtil.encodePassword(password);
  }

  @Override
  public boolean isReadOnly() {
    return myReadOnly;
  }

  public void setReadOnly(boolean readOnly) {
    myReadOnly = readOnly;
  }

  @Override
  public boolean isGlobal() {
    return myGlobal;
  }

  public void setGlobal(boolean global) {
    myGlobal = global;
  }

  /**
   * Writes nothing for a null or empty value. A reader then finds no tag and keeps the field's
   * default, so writeTag(s, "table-pattern", "") leaves the table pattern unset on load.
   */
  static public void writeTag(@NotNull HierarchicalStreamWriter serializer, String tagName, String value) {
    if (StringUtil.isEmpty(value)) {
      return;
    }
    serializer.startNode(tagName);
    serializer.setValue(value);
    serializer.endNode();
  }

  @NotNull
  public DatabaseFamilyId getFamilyId() {
    return DatabaseFamilyId.forDataSource(this);
  }

  @Override
  @Nullable
  public DatabaseDriver getDatabaseDriver() {
    return myDriver;
  }

  /**
   * The identity check makes a repeated call a no-op. Otherwise myDriverClass follows the driver's
   * class, or becomes null when the driver is cleared.
   */
  public void setDatabaseDriver(@Nullable DatabaseDriver databaseDriver) {
    if (myDriver == databaseDriver) return;
    myDriver = databaseDriver;
    myDriverClass = myDriver == null ? null : myDriver.getDriverClass();
  }

  @Override
  @Nullable
  public String getUrl() {
    return myUrl;
  }

  public boolean isUseMasterKeyStorage() {
    return mySecretStorage;
  }

  public void setUseMasterKeyStorage(boolean useMasterKey) {
    mySecretStorage = useMasterKey;
  }

  /**
   * Never returns null; a missing user name reads as "".
   */
  public String getUsername() {
    return myUsername == null ? "" : myUsername;
  }

  @Deprecated
  public String getPassword() {
    // No stored password reads as an empty string, not null.
    if (myEncodedPassword == null) return "";
    return PasswordUtil.decodePassword(myEncodedPassword);
  }

  public void setAutoSynchronize(boolean autoSynchronize) {
    myAutoSynchronize = autoSynchronize;
  }

  public boolean isAutoSynchronize() {
    return myAutoSynchronize;
  }

  public boolean isAutoCommit() {
    return myAutoCommit;
  }

  public void setAutoCommit(boolean autoCommit) {
    myAutoCommit = autoCommit;
  }

  @Override
  public final Icon getIcon(@Iconable.IconFlags int flags) {
    Icon icon = getBaseIcon();
    // The base icon is layered with one extra flag only when the source is read-only, and with
    // none otherwise.
    return ElementBase.createLayeredIcon(this, icon, isReadOnly() ? 2048 : 0);
  }

  public Icon getBaseIcon() {
    // Falls back to the generic DatabaseIcons.Dbms icon when no driver is set.
    return myDriver != null ? myDriver.getIcon(0) : DatabaseIcons.Dbms;
  }

  /**
   * Acts only when no driver is set. On success setDatabaseDriver also overwrites myDriverClass
   * with the guessed driver's class. On failure setDatabaseDriver(null) returns early because the
   * driver is already null, so nothing changes apart from the warning.
   */
  public void resolveDriver() {
    if (myDriver == null) {
      DatabaseDriver driver = DbImplUtil.guessDatabaseDriver(this);
      if (driver == null) {
        LOG.warn("Failed to guess driver for data source " + getName() + "{" + getUniqueId() + "}");
      }
      else {
        LOG.warn("Guess data source " + getName() + "{" + getUniqueId() + "} has a " + driver.getName() + "{" + driver.getId() + "} driver");
      }
      setDatabaseDriver(driver);
    }
  }

  /**
   * Returns false only when no driver class is known; every other path ends with a driver and
   * returns true. A current driver that acceptsDriver approves is kept. Otherwise the first
   * approving driver from the manager is taken, or else the current driver is copied under "<name>
   * driver", or a new driver is created from the class name. The own classpath is then attached
   * and the driver is registered through updateDriver.
   */
  public boolean ensureDriverConfigured() {
    if (StringUtil.isEmpty(myDriverClass)) return false;

    // acceptsDriver can attach this source's classpath to a driver that has no roots of its own,
    // so even this check may change the driver.
    if (myDriver != null && acceptsDriver(myDriver)) return true;

    final DatabaseDriverManager driverManager = DatabaseDriverManager.getInstance();
    if (myDriver != null) {
      for (DatabaseDriver d : driverManager.getDrivers()) {
        if (acceptsDriver(d)) {
          myDriver = d;
          return true;
        }
      }
      myDriver = ((DatabaseDriverImpl)myDriver).copy(getName() + " driver", false);
    }
    else {
      myDriver = driverManager.createDriver(myDriverClass, myDriverClass, null);
    }

    ((DatabaseDriverImpl)myDriver).setAdditionalClasspathElements(myClasspathElements);
    driverManager.updateDriver(myDriver);
    return true;
  }

  /**
   * The driver class must match exactly. Classpath roots are then compared by file name alone: a
   * driver with root ".../lib/x.jar" gives the set {"x.jar"}, and an own root "/other/x.jar" still
   * matches. A driver with no roots takes this source's elements as additional classpath and is
   * accepted. Otherwise every own root's file name must be in the set.
   */
  private boolean acceptsDriver(@NotNull DatabaseDriver d) {
    if (!Comparing.equal(myDriverClass, d.getDriverClass())) return false;

    Set<Object> set = ContainerUtil.newHashSet();
    for (SimpleClasspathElement e : d.getClasspathElements()) {
      for (String url : e.getClassesRootUrls()) {
        set.add(PathUtil.getFileName(url));
      }
    }
    if (set.isEmpty()) {
      ((DatabaseDriverImpl)d).setAdditionalClasspathElements(myClasspathElements);
      return true;
    }

    for (SimpleClasspathElement e : myClasspathElements) {
      for (String url : e.getClassesRootUrls()) {
        if (!set.contains(PathUtil.getFileName(url))) return false;
      }
    }
    return true;
  }

  @Override
  public void init() {
    super.init();
    // Resolves a driver only when a class name is known but no driver object is, for example after
    // reading jdbc-driver without a matching driver-ref.
    if (myDriver == null && myDriverClass != null) {
      resolveDriver();
    }
  }

  @NotNull
  public IntrospectionScope getIntrospectionScope() {
    return myIntrospectionScope;
  }

  public void setIntrospectionScope(@NotNull IntrospectionScope scope) {
    myIntrospectionScope = scope;
  }

  @Deprecated
  @Override
  @Nullable
  public String getEffectiveUrl(@NotNull final Project project) {
    // Delegates to DatabaseConnectionManager with the project's JdbcDriverManager.
    return DatabaseConnectionManager.getEffectiveUrl(this, JdbcDriverManager.getDriverManager(project));
  }

  @NotNull
  @Override
  public Properties getConnectionProperties() {
    // Properties are layered in order: the driver's defaults first, then this source's own, which
    // replace any equal keys. The SSL and Windows-auth step runs last on the combined set.
    Properties props = new Properties();
    if (myDriver != null) props.putAll(myDriver.getDriverProperties());
    props.putAll(myDriverProperties);

    JdbcConsoleRunContext.addSslAndWinAuthProperties(this, props);

    return props;
  }

  public String getSourceName() {
    return MY_ELEMENT_FLAG;
  }

  @Override
  public String getDriverClass() {
    // A set driver takes precedence, so after setDriverClass with a driver present this still
    // returns the driver's class.
    if (myDriver != null) return myDriver.getDriverClass();
    return myDriverClass;
  }

  public void setDriverClass(String driverClass) {
    // Leaves myDriver untouched; call setDatabaseDriver to change both.
    myDriverClass = driverClass;
  }

  public void setUrl(String url) {
    this.myUrl = url;
  }

  /**
   * Unlike setUrl, also recomputes the configured-by-url flag for the new URL against the current
   * driver.
   */
  public void setUrlSmart(String urlSmart) {
    setUrl(urlSmart);
    setConfiguredByUrl(checkUrlOnly());
  }

  /**
   * Returns false if the URL or the driver is missing. If none of the driver's URL parsers
   * matches, any non-blank URL counts as configured by URL. Otherwise the URL is parsed, and it
   * counts if it fails to parse or carries a non-empty user or password parameter.
   */
  private boolean checkUrlOnly() {
    if (myUrl != null && myDriver != null) {
      StatelessJdbcUrlParser parser = JdbcUrlParserUtil.select(myDriver.getJDBCUrlParsers(), myUrl);
      if (parser == null) {
        return !StringUtil.isEmptyOrSpaces(myUrl);
      }
      JdbcUrlParser stateFull = parser.createStatefull();
      stateFull.setUrlText(myUrl);
      // an unparsable url or credentials inside the url -> configured by url
      return !stateFull.isValid() ||
             !StringUtil.isEmpty(stateFull.getParameter(USER_KEY)) ||
             !StringUtil.isEmpty(stateFull.getParameter(PASSWORD_KEY));
    }
    return false;
  }

  public void setUsername(String username) {
    this.myUsername = username;
  }

  @Deprecated
  public void setPassword(String password) {
    // A null password clears the stored one instead of encoding it.
    if (null == password) {
      myEncodedPassword = null;
    }
    else {
      myEncodedPassword = PasswordUtil.encodePassword(password);
    }
  }

  /**
   * Writes the child tags in four passes: config, local config, config again, then local config
   * again (SSH and SSL). Most flags are written only when they differ from their defaults, so a
   * missing tag on read leaves the default in place. The deserializer matches tags by name, not by
   * position.
   */
  public void serializeHeaderInner(@Nullable Project project, final HierarchicalStreamWriter serializer, SaveMode saveMode) {
    PathMacroManager macroManager = getPathMacroManager(project);
    if (saveMode.includeConfig()) {
      // The driver id is written only when it differs from the stored class name; otherwise no
      // driver reference is stored and the driver is left for init and resolveDriver after
      // loading.
      if (myDriver != null && !myDriver.getId().equals(myDriverClass)) {
        writeTag(serializer, "driver-ref", myDriver.getId());
      }
      if (myAutoSynchronize) {
        writeTag(serializer, "synchronize", String.valueOf(true));
      }
      if (myImported) {
        writeTag(serializer, "imported", String.valueOf(true));
      }
      if (myConfiguredByUrl) {
        writeTag(serializer, "configured-by-url", String.valueOf(true));
      }
      if (!StringUtil.isEmpty(getComment())) {
        writeTag(serializer, "remarks", getComment());
      }
      if (!myAutoCommit) {
        writeTag(serializer, "auto-commit", String.valueOf(false));
      }

      // Uses getDriverClass, so when a driver is set its class, not myDriverClass, is what gets
      // saved.
      String driverClass = getDriverClass();
      if (StringUtil.isNotEmpty(driverClass)) {
        writeTag(serializer, "jdbc-driver", driverClass);
      }
      if (StringUtil.isNotEmpty(myUrl)) {
        // Paths in the URL are collapsed into macros when a macro manager exists;
        // deserializeHeaderInner expands them back with expandPath.
        writeTag(serializer, "jdbc-url", macroManager == null ? myUrl : macroManager.collapsePathsRecursively(myUrl));
      }

      if (!myAdditionalJdbcProperties.isEmpty()) {
        serializer.startNode("jdbc-additional-properties");
        for (Map.Entry<String, String> entry : getAdditionalJdbcProperties().entrySet()) {
          serializer.startNode("property");
          serializer.addAttribute("name", entry.getKey());
          serializer.addAttribute("value", entry.getValue());
          serializer.endNode();
        }
        serializer.endNode();
      }

      // Written only when the configuration is non-empty and either has provider settings or names
      // a provider other than this source's default.
      if (!myExplainPlanConfiguration.isEmpty() && (!myExplainPlanConfiguration.getProviderConfig().isEmpty()
                                                    || !isDefaultExplainPlanProvider(myExplainPlanConfiguration.getProviderClass()))) {
        serializer.startNode("explain-plan-config");
        myExplainPlanConfiguration.serialize(serializer);
        serializer.endNode();
      }
    }

    if (saveMode.includeLocalConfig()) {
      if (mySecretStorage) {
        // The stored value is MASTER_KEY lowercased; the reader compares it ignoring case.
        writeTag(serializer, "secret-storage", StringUtil.toLowerCase(MASTER_KEY));
      }
      if (myDomainAuthentication) {
        writeTag(serializer, "domain-auth", String.valueOf(true));
      }
      if (!myAuthRequired) {
        writeTag(serializer, "auth-required", String.valueOf(false));
      }
      if (myFirstSync == ThreeState.YES) {
        writeTag(serializer, "first-sync", String.valueOf(true));
      }
      if (StringUtil.isNotEmpty(myUsername)) {
        writeTag(serializer, "user-name", myUsername);
      }
      // Called every time, but writeTag drops it when the exported scope state is empty.
      writeTag(serializer, "introspection-schemas", myIntrospectionScope.exportState());
      if (!myResolveScope.isEmpty()) {
        // Written inverted for MySQL. On read, resolve-scope goes through importOldScope, which
        // inverts again for MySQL, so the round trip gives back the same scope.
        writeTag(serializer, "resolve-scope", IntrospectionScopes.invertIf(myResolveScope, getFamilyId().isMysql()).exportState());
      }

      if (!myResolveScope.isEmpty()) {
        // The same scope is written again without inversion. It comes after resolve-scope, so on
        // read this value overwrites myResolveScope.
        writeTag(serializer, "unqualified-resolve-schemas", myResolveScope.exportState());
      }

      if (StringUtil.isNotEmpty(myTablePattern)) {
        writeTag(serializer, "table-pattern", myTablePattern);
      }

      if (myUseLegacyIntrospector) {
        writeTag(serializer, "legacy-introspector", "true");
      }
      if (mySourceLoading != DBIntrospectionOptions.SourceLoading.USER_SOURCES) {
        // The enum name is written lowercased and upper-cased again on read for valueOf.
        writeTag(serializer, "load-sources", StringUtil.toLowerCase(mySourceLoading.name()));
      }
    }

    if (saveMode.includeConfig()) {
      if (StringUtil.isNotEmpty(myDefaultDialect)) {
        writeTag(serializer, "default-dialect", myDefaultDialect);
      }
      if (StringUtil.isNotEmpty(myVmOptions)) {
        writeTag(serializer, "vm-options", myVmOptions);
      }
      if (!myVmEnv.isEmpty()) {
        serializer.startNode("vm-env");
        // Iterates keys in insertion order and looks each value up again.
        for (String p : myVmEnv.keySet()) {
          serializer.startNode("property");
          serializer.addAttribute("name", p);
          serializer.addAttribute("value", myVmEnv.get(p));
          serializer.endNode();
        }
        serializer.endNode();
      }
      if (!myDriverProperties.isEmpty()) {
        serializer.startNode("driver-properties");
        for (String p : myDriverProperties.keySet()) {
          serializer.startNode("property");
          serializer.addAttribute("name", p);
          serializer.addAttribute("value", myDriverProperties.get(p));
          serializer.endNode();
        }
        serializer.endNode();
      }

      if (!myClasspathElements.isEmpty()) {
        serializer.startNode(LIBRARIES_ELEMENT_NAME);
        // Each library is serialized into a detached JDOM element, its paths are collapsed into
        // macros, and the element is then copied node by node into the stream as a library child.
        for (SimpleClasspathElement pathElement : myClasspathElements) {
          Element rootElement = new Element(LIBRARY_ELEMENT_NAME);
          try {
            pathElement.serialize(rootElement);
          }
          catch (IOException e) {
          }
          if (macroManager != null) macroManager.collapsePaths(rootElement);
          new HierarchicalStreamCopier().copy(new JDomReader(rootElement), serializer);
        }
        serializer.endNode();
      }
    }

    if (saveMode.includeLocalConfig()) {
      // Written only when the configuration is present and non-empty; each one writes its own
      // node.
      if (mySshConfiguration != null && !mySshConfiguration.isEmpty()) {
        mySshConfiguration.serialize(serializer);
      }
      if (mySslCfg != null && !mySslCfg.isEmpty()) {
        mySslCfg.serialize(serializer);
      }
    }
  }

  /**
   * Uses the project when one is given, otherwise the application, and returns null when neither
   * is available.
   */
  @Nullable
  private static PathMacroManager getPathMacroManager(@Nullable Project project) {
    Object component = project == null ? ApplicationManager.getApplication() : project;
    return component == null ? null : PathMacroManager.getInstance((ComponentManager)component);
  }

  public void deserialize(@Nullable final Project project, @NotNull HierarchicalStreamReader reader, @NotNull SaveMode saveMode) {
    // Clearing up front makes a file with no libraries tag end with an empty own classpath instead
    // of keeping old entries.
    if (saveMode.includeConfig()) myClasspathElements.clear();
    deserializeInner(project, reader, saveMode);
    // Runs after all tags are read, because the default provider is worked out against this source
    // as it was just loaded.
    correctExplainPlanProvider();
  }

  /**
   * Reads only a data-source element. Name, read-only (config only) and uuid come from its
   * attributes, and database info may come from the root attributes too. Each child is handled as
   * database info, then as a header tag, and only when neither applies and the schema is wanted,
   * as a model. The model is installed after every child is read.
   */
  private void deserializeInner(@Nullable Project project, @NotNull HierarchicalStreamReader xmlReader, @NotNull SaveMode saveMode) {
    // Element names of the old model layout, recognized when a child has no serializer attribute.
    Set<String> oldModelRoots = ContainerUtil.newHashSet("table", "procedure", "schema");
    if (ELEMENT_NAME.equals(xmlReader.getNodeName())) {
      setName(StringUtil.notNullize(xmlReader.getAttribute("name")));
      if (saveMode.includeConfig()) setReadOnly("true".equals(xmlReader.getAttribute("read-only")));
      setUniqueId(xmlReader.getAttribute("uuid"));
      BasicModModel model = null;
      if (saveMode.includeDatabaseInfo()) {
        deserializeDatabaseInfo(xmlReader, true);
      }
      while (xmlReader.hasMoreChildren()) {
        xmlReader.moveDown();
        boolean keepCurrentElement = false;
        String nodeName = xmlReader.getNodeName();
        if (saveMode.includeDatabaseInfo() && "database-info".equals(nodeName)) {
          deserializeDatabaseInfo(xmlReader, false);
        }
        else if (saveMode.includeDatabaseInfo() && "case-sensitivity".equals(nodeName)) {
          // A missing or unknown attribute falls back to the matching half of the mixed casing.
          Case plain = Case.fromString(xmlReader.getAttribute("plain-identifiers"), DasUtil.CASING_MIXED.plain);
          Case quoted = Case.fromString(xmlReader.getAttribute("quoted-identifiers"), DasUtil.CASING_MIXED.quoted);
          myInfo.myCasing = Casing.create(plain, quoted);
        }
        else if (saveMode.includeDatabaseInfo() && "extra-name-characters".equals(nodeName)) {
          myInfo.myExtraNameCharacters = xmlReader.getValue();
        }
        else if (saveMode.includeDatabaseInfo() && "identifier-quote-string".equals(nodeName)) {
          myInfo.myIdentifierQuoteString = xmlReader.getValue();
        }
        else {
          // A header tag is consumed by deserializeHeaderInner, which returns true, so only
          // unrecognized children fall through to model parsing.
          if (!deserializeHeaderInner(project, xmlReader, saveMode) && saveMode.includeSchema()) {
            String serializer = xmlReader.getAttribute("serializer");
            if (serializer == null && oldModelRoots.contains(nodeName)) {
              serializer = "legacy";
              // For a legacy element the closing moveUp below is skipped, so the reader's position
              // after it is whatever deserializeLegacyFormat leaves.
              keepCurrentElement = true;
            }
            if ("legacy".equals(serializer)) {
              model = deserializeLegacyFormat(project, xmlReader);
            }
            else if ("database-model".equals(nodeName)) {
              model = ModelSerializerKt.deserialize(xmlReader, DbSrcModelStorage.createFactory(project, getUniqueId()));
            }
          }
        }
        if (!keepCurrentElement) {
          xmlReader.moveUp();
        }
      }
      // A model is installed only if one was read, and loading is then cleared. With no model
      // element the current model and loading flag stay as they are.
      if (saveMode.includeSchema() && model != null) {
        setModel(model);
        setLoading(false);
      }
    }
  }

  /**
   * Always copies the five product and driver attributes; a missing attribute sets its field to
   * null. When root is true the reader is on the data-source element, whose children are other
   * tags, so they are not scanned here. Otherwise the database-info children supply the extra name
   * characters and the quote string.
   */
  private void deserializeDatabaseInfo(@NotNull HierarchicalStreamReader xmlReader, boolean root) {
    myInfo.myProductName = xmlReader.getAttribute("product");
    myInfo.myProductVersion = xmlReader.getAttribute("version");
    myInfo.myJDBCVersion = xmlReader.getAttribute("jdbc-version");
    myInfo.myDriverName = xmlReader.getAttribute("driver-name");
    myInfo.myDriverVersion = xmlReader.getAttribute("driver-version");
    if (!root) {
      while (xmlReader.hasMoreChildren()) {
        xmlReader.moveDown();
        String nodeName = xmlReader.getNodeName();
        if ("extra-name-characters".equals(nodeName)) {
          myInfo.myExtraNameCharacters = xmlReader.getValue();
        }
        else if ("identifier-quote-string".equals(nodeName)) {
          myInfo.myIdentifierQuoteString = xmlReader.getValue();
        }
        xmlReader.moveUp();
      }
    }
  }

  /**
   * Returns true when the current tag was recognized and consumed, and false otherwise so the
   * caller may try it as a model. Any header tag is read when either config or local config is
   * included; the tags are not split between the two groups here. A disposed project stops loading
   * with ProcessCanceledException.
   */
  protected boolean deserializeHeaderInner(@Nullable final Project project,
                                           final HierarchicalStreamReader xmlReader,
                                           final SaveMode saveMode) {
    if (!saveMode.includeConfig() && !saveMode.includeLocalConfig()) return false;

    if (project != null && project.isDisposed()) throw new ProcessCanceledException();

    PathMacroManager macroManager = getPathMacroManager(project);

    String name = xmlReader.getNodeName();
    if (LIBRARIES_ELEMENT_NAME.equals(name)) {
      // A libraries tag replaces the whole own classpath.
      myClasspathElements.clear();
      while (xmlReader.hasMoreChildren()) {
        xmlReader.moveDown();
        if (LIBRARY_ELEMENT_NAME.equals(xmlReader.getNodeName())) {
          // Each library node is copied into a JDOM element so its macros can be expanded and
          // SimpleClasspathElementFactory can turn it into classpath elements.
          final JDomWriter writer = new JDomWriter(new DefaultJDOMFactory());
          new HierarchicalStreamCopier().copy(xmlReader, writer);
          Element element = (Element)ObjectUtils.assertNotNull(ContainerUtil.getFirstItem(writer.getTopLevelNodes()));
          if (macroManager != null) macroManager.expandPaths(element);
          myClasspathElements.addAll(SimpleClasspathElementFactory.createElements(project, element));
        }
        xmlReader.moveUp();
      }
    }
    else if ("explain-plan-config".equals(name)) {
      myExplainPlanConfiguration.deserialize(xmlReader);
    }
    else if ("driver-ref".equals(name)) {
      // An unknown id leaves myDriver null, and getDriverById logs it; init may still resolve a
      // driver from the class name afterwards.
      myDriver = getDriverById(xmlReader.getValue());
    }
    else if ("synchronize".equals(name)) {
      // Boolean.valueOf treats any value other than "true" (ignoring case) as false; the same
      // holds for the other boolean tags below.
      myAutoSynchronize = Boolean.valueOf(xmlReader.getValue());
    }
    else if ("imported".equals(name)) {
      myImported = Boolean.valueOf(xmlReader.getValue());
    }
    else if ("configured-by-url".equals(name)) {
      myConfiguredByUrl = Boolean.valueOf(xmlReader.getValue());
    }
    else if ("remarks".equals(name)) {
      setComment(xmlReader.getValue());
    }
    else if ("auto-commit".equals(name)) {
      myAutoCommit = Boolean.valueOf(xmlReader.getValue());
    }
    else if ("auth-required".equals(name)) {
      myAuthRequired = Boolean.valueOf(xmlReader.getValue());
    }
    else if ("domain-auth".equals(name)) {
      myDomainAuthentication = Boolean.valueOf(xmlReader.getValue());
    }
    else if ("first-sync".equals(name)) {
      myFirstSync = ThreeState.fromBoolean(Boolean.valueOf(xmlReader.getValue()));
    }
    else if ("jdbc-driver".equals(name)) {
      myDriverClass = xmlReader.getValue();
    }
    else if ("jdbc-url".equals(name)) {
      // Reverses the macro collapsing done when the URL was written.
      myUrl = macroManager == null ? xmlReader.getValue() : macroManager.expandPath(xmlReader.getValue());
    }
    else if ("jdbc-additional-properties".equals(name)) {
      while (xmlReader.hasMoreChildren()) {
        xmlReader.moveDown();
        if ("property".equals(xmlReader.getNodeName())) {
          myAdditionalJdbcProperties.put(xmlReader.getAttribute("name"), xmlReader.getAttribute("value"));
        }
        xmlReader.moveUp();
      }
    }
    else if ("secret-storage".equals(name)) {
      mySecretStorage = MASTER_KEY.equalsIgnoreCase(xmlReader.getValue());
    }
    else if ("user-name".equals(name)) {
      myUsername = xmlReader.getValue();
    }
    else if ("schema-pattern".equals(name)) {
      myIntrospectionScope = parseSchemaPattern(xmlReader.getValue());
    }
    else if ("default-schemas".equals(name)) {
      myResolveScope = parseSchemaPattern(xmlReader.getValue());
    }
    else if ("introspection-scope".equals(name)) {
      myIntrospectionScope = importOldScope(xmlReader.getValue());
    }
    else if ("resolve-scope".equals(name)) {
      myResolveScope = importOldScope(xmlReader.getValue());
    }
    else if ("introspection-schemas".equals(name)) {
      myIntrospectionScope = IntrospectionScopes.importScope(xmlReader.getValue());
    }
    else if ("unqualified-resolve-schemas".equals(name)) {
      myResolveScope = IntrospectionScopes.importScope(xmlReader.getValue());
    }
    else if ("table-pattern".equals(name)) {
      myTablePattern = xmlReader.getValue();
    }
    else if ("legacy-introspector".equals(name)) {
      myUseLegacyIntrospector = "true".equals(xmlReader.getValue());
    }
    else if ("load-sources".equals(name)) {
      // The value is upper-cased to match the enum constant; an unknown name makes valueOf throw
      // IllegalArgumentException.
      mySourceLoading = DBIntrospectionOptions.SourceLoading.valueOf(StringUtil.toUpperCase(xmlReader.getValue()));
    }
    else if ("default-dialect".equals(name)) {
      myDefaultDialect = xmlReader.getValue();
    }
    else if ("vm-options".equals(name)) {
      myVmOptions = xmlReader.getValue();
    }
    else if ("use-ssl".equals(name) && Boolean.valueOf(xmlReader.getValue())) {
      // Creates a configuration with empty paths that is enabled, or just enables an existing one.
      if (mySslCfg == null) mySslCfg = new DataSourceSslConfiguration("", "", "", true);
      else mySslCfg.myEnabled =  true;
    }
    else if ("ssl-ca-cert".equals(name) && !StringUtil.isEmptyOrSpaces(xmlReader.getValue())) {
      // A configuration created here has only the CA path set and is not enabled.
      if (mySslCfg == null) mySslCfg = new DataSourceSslConfiguration(xmlReader.getValue(), "", "", false);
      else mySslCfg.myCaCertPath = xmlReader.getValue();
    }
    else if ("driver-properties".equals(name)) {
      while (xmlReader.hasMoreChildren()) {
        xmlReader.moveDown();
        if ("property".equals(xmlReader.getNodeName())) {
          // A property without a name or value attribute is stored with a null key or value; the
          // same holds for vm-env below.
          myDriverProperties.put(xmlReader.getAttribute("name"), xmlReader.getAttribute("value"));
        }
        xmlReader.moveUp();
      }
    }
    else if ("vm-env".equals(name)) {
      while (xmlReader.hasMoreChildren()) {
        xmlReader.moveDown();
        if ("property".equals(xmlReader.getNodeName())) {
          myVmEnv.put(xmlReader.getAttribute("name"), xmlReader.getAttribute("value"));
        }
        xmlReader.moveUp();
      }
    }
    else if ("ssh-properties".equals(name)) {
      mySshConfiguration = DataSourceSshTunnelConfiguration.deserialize(xmlReader, this);
    }
    else if ("ssl-config".equals(name)) {
      mySslCfg = DataSourceSslConfiguration.deserialize(xmlReader);
    }
    else if ("test-user-password".equals(name)) {
      // Goes through setPassword, so the value read here is stored encoded.
      setPassword(xmlReader.getValue());
    }
    else {
      return false;
    }
    return true;
  }

  /**
   * The database family is looked up at the moment the tag is read, from whatever this source
   * holds at that point, so a tag read earlier in the stream can change the outcome.
   */
  @NotNull
  private IntrospectionScope parseSchemaPattern(@Nullable String value) {
    DatabaseFamilyId id = DatabaseFamilyId.forConnection(this);
    return IntrospectionScopes.invertIf(IntrospectionScopes.fromSchemaPattern(value), id.isMysql());
  }

  @NotNull
  private IntrospectionScope importOldScope(@Nullable String value) {
    DatabaseFamilyId id = DatabaseFamilyId.forConnection(this);
    return IntrospectionScopes.invertIf(IntrospectionScopes.importScope(value), id.isMysql());
  }

  @Nullable
  private DatabaseDriver getDriverById(@Nullable String driverId) {
    DatabaseDriver driver = DatabaseDriverManager.getInstance().getDriver(driverId);
    if (driver == null) {
      LOG.warn("Failed to find driver with id {" + driverId + "} for data source " + getName() + "{" + getUniqueId() + "}");
    }
    return driver;
  }

  /**
   * Returns the driver's classpath, not this source's own list; with no driver it returns an empty
   * list.
   */
  @NotNull
  public List<SimpleClasspathElement> getClasspathElements() {
    return myDriver != null ? myDriver.getClasspathElements() : Collections.emptyList();
  }

  @Deprecated
  public void setClasspathElements(List<SimpleClasspathElement> classpathElements) {
    myClasspathElements.clear();
    myClasspathElements.addAll(classpathElements);
  }

  @NotNull
  @Deprecated
  public List<SimpleClasspathElement> getOwnClasspath() {
    return myClasspathElements;
  }

  /**
   * An explicitly set dialect wins, then the driver's SQL dialect. The result is null only when
   * neither is known.
   */
  public String getDefaultDialect() {
    if (myDefaultDialect != null) return myDefaultDialect;
    if (myDriver != null) return myDriver.getSqlDialect();

    return null;
  }

  public void setDefaultDialect(String defaultDialect) {
    myDefaultDialect = defaultDialect;
  }

  @Nullable
  public String getVmOptions() {
    return myVmOptions;
  }

  public void setVmOptions(@Nullable String vmOptions) {
    myVmOptions = vmOptions;
  }

  @NotNull
  public Map<String, String> getDriverProperties() {
    return myDriverProperties;
  }

  public String getTablePattern() {
    return myTablePattern;
  }

  public boolean useLegacyIntrospector() {
    return myUseLegacyIntrospector;
  }

  public void setUseLegacyIntrospector(boolean value) {
    myUseLegacyIntrospector = value;
  }

  @NotNull
  public DBIntrospectionOptions.SourceLoading getSourceLoading() {
    return mySourceLoading;
  }

  public void setSourceLoading(@NotNull DBIntrospectionOptions.SourceLoading sourceLoading) {
    mySourceLoading = sourceLoading;
  }

  public void setTablePattern(String tablePattern) {
    myTablePattern = tablePattern;
  }

  @NotNull
  public DataSourceExplainPlanConfiguration getExplainPlanConfiguration() {
    return myExplainPlanConfiguration;
  }

  @Nullable
  public DataSourceSshTunnelConfiguration getSshConfiguration() {
    return mySshConfiguration;
  }

  public void setSshConfiguration(DataSourceSshTunnelConfiguration sshConfiguration) {
    mySshConfiguration = sshConfiguration;
  }

  @Nullable
  public DataSourceSslConfiguration getSslCfg() {
    return mySslCfg;
  }

  public void setSslCfg(DataSourceSslConfiguration cfg) {
    mySslCfg = cfg;
  }

  public boolean isDomainAuthentication() {
    return myDomainAuthentication;
  }

  public void setDomainAuthentication(boolean domainAuthentication) {
    myDomainAuthentication = domainAuthentication;
  }

  public ThreeState getFirstSync() {
    return myFirstSync;
  }

  public void setFirstSync(ThreeState firstSync) {
    myFirstSync = firstSync;
  }

  /**
   * Settings go through an XML round trip without the schema. The uuid is stripped so the clone
   * gets no uuid from the copied text. copyExtraParametersTo then sets values directly, among them
   * the global flag, which serialization never writes, and the same driver object.
   */
  @NotNull
  public LocalDataSource copy(final Project project) {
    StringBuffer settings = copySettings(project);
    LocalDataSource dataSource = createDataSourceFromSettings(settings, project);
    copyExtraParametersTo(dataSource);
    return dataSource;
  }

  /**
   * The writer is closed before the buffer is returned, so everything is flushed into it.
   */
  public StringBuffer copySettings(@Nullable Project project) {
    StringWriter writer = new StringWriter();
    CompactWriter serializer = new CompactWriter(writer);
    serialize(project, serializer, SaveMode.WITHOUT_SCHEMA);
    serializer.close();
    return writer.getBuffer();
  }

  @NotNull
  public static LocalDataSource createDataSourceFromSettings(@NotNull StringBuffer settings, @Nullable Project project) {
    // Cuts out the first uuid="..." attribute, including both quotes, so the reader sees no uuid
    // and setUniqueId receives null. The buffer passed in is edited in place. For example,
    // `name="a" uuid="x">` becomes `name="a" >`.
    String uuidPrefix = "uuid=\"";
    LocalDataSource clone = new LocalDataSource();
    int i = settings.indexOf(uuidPrefix);
    if (i > -1) settings.replace(i, settings.indexOf("\"", i + uuidPrefix.length()) + 1, "");
    clone.deserialize(project, new XppReader(new StringReader(settings.toString())), SaveMode.WITHOUT_SCHEMA);
    return clone;
  }

  private void copyExtraParametersTo(@NotNull LocalDataSource dataSource) {
    // Copies values that the XML copy does not carry or that should be taken as they are. The
    // driver is shared, not duplicated.
    dataSource.setGlobal(isGlobal());
    dataSource.setDatabaseDriver(getDatabaseDriver());
    dataSource.setIntrospectionScope(getIntrospectionScope());
    dataSource.setUseMasterKeyStorage(isUseMasterKeyStorage());
    dataSource.setUsername(getUsername());

  }

  @Override
  @Nullable
  public RawConnectionConfig getConnectionConfig() {
    return this;
  }

  /**
   * Runs only while first sync is YES. The user name is cased the way the dialect cases schema
   * names, then used by DefaultsInstaller to choose and save the introspection scope. The flag
   * becomes NO only after that succeeds, so an SQLException leaves it YES for the next connection.
   */
  public void setupDefaults(@NotNull DatabaseConnection connection) throws SQLException {
    if (myFirstSync != ThreeState.YES) return;
    DatabaseDialectEx dialect = DbImplUtil.getDatabaseDialect(this);
    final Case casing = dialect.getCasing(ObjectKind.SCHEMA, null).choose(true);
    new DefaultsInstaller(this).setupIntrospectionScopeByDefault(connection, casing.apply(getUsername())).saveSchemas();
    myFirstSync = ThreeState.NO;
  }

  /**
   * Compares the settings that define the configuration. The URL and VM options treat null and
   * empty as equal, drivers are compared by id, and maps by their entries. SSH and SSL count only
   * when present and non-empty, so null on one side and an empty configuration on the other are
   * equal. User name, password and secret storage are not compared.
   */
  public boolean equalConfiguration(@NotNull LocalDataSource o) {
    if (isConfiguredByUrl() != o.isConfiguredByUrl()) return false;
    if (isImported() != o.isImported()) return false;
    if (!StringUtil.equals(getComment(), o.getComment())) return false;
    if (isAuthRequired() != o.isAuthRequired()) return false;
    if (!StringUtil.equals(StringUtil.nullize(getUrl()), StringUtil.nullize(o.getUrl()))) return false;
    if (isAutoSynchronize() != o.isAutoSynchronize()) return false;
    if (isReadOnly() != o.isReadOnly()) return false;
    if (isAutoCommit() != o.isAutoCommit()) return false;
    if (isGlobal() != o.isGlobal()) return false;
    if (!driversEqual(getDatabaseDriver(), o.getDatabaseDriver())) return false;
    if (isDomainAuthentication() != o.isDomainAuthentication()) return false;
    if (!getDriverProperties().equals(o.getDriverProperties())) return false;
    if (!StringUtil.equals(getDriverClass(), o.getDriverClass())) return false;
    if (!Comparing.equal(getIntrospectionScope(), o.getIntrospectionScope())) return false;
    if (!StringUtil.equals(getTablePattern(), o.getTablePattern())) return false;
    if (myUseLegacyIntrospector != o.useLegacyIntrospector()) return false;
    if (mySourceLoading != o.getSourceLoading()) return false;
    if (!StringUtil.equals(StringUtil.nullize(myVmOptions), StringUtil.nullize(o.myVmOptions))) return false;
    if (!equals(myVmEnv, o.myVmEnv)) return false;

    if (!equals(getAdditionalJdbcProperties(), o.getAdditionalJdbcProperties())) return false;
    if (!myExplainPlanConfiguration.equalConfiguration(o.myExplainPlanConfiguration)) return false;

    boolean sshTunEnabled1 = mySshConfiguration != null && !mySshConfiguration.isEmpty();
    boolean sshTunEnabled2 = o.mySshConfiguration != null && !o.mySshConfiguration.isEmpty();
    if (sshTunEnabled1 != sshTunEnabled2) return false;
    if (sshTunEnabled1 && !mySshConfiguration.equalConfiguration(o.mySshConfiguration)) return false;

    boolean sslEnabled1 = mySslCfg != null && !mySslCfg.isEmpty();
    boolean sslEnabled2 = o.mySslCfg != null && !o.mySslCfg.isEmpty();
    if (sslEnabled1 != sslEnabled2) return false;
    if (sslEnabled1 && !mySslCfg.equalConfiguration(o.mySslCfg)) return false;
    return true;
  }

  private static boolean driversEqual(@Nullable DatabaseDriver driver1, @Nullable DatabaseDriver driver2) {
    // Two nulls are equal, a single null is not, and otherwise only the driver ids decide.
    if (driver1 == null || driver2 == null) return driver1 == driver2;
    return Comparing.equal(driver1.getId(), driver2.getId());
  }

  /**
   * Checks both directions, reading a missing key as a null value, so {a=null} equals {} while
   * {a=1} does not equal {}.
   */
  private static <K, V> boolean equals(@NotNull Map<K, V> m1, @NotNull Map<K, V> m2) {
    for (Map.Entry<K, V> entry : m1.entrySet()) {
      if (!Comparing.equal(entry.getValue(), m2.get(entry.getKey()))) return false;
    }
    for (Map.Entry<K, V> entry : m2.entrySet()) {
      if (!Comparing.equal(entry.getValue(), m1.get(entry.getKey()))) return false;
    }
    return true;
  }

  public void setAdditionalJdbcProperties(@NotNull Map<String, String> additionalJdbcProperties) {
    // Replaces the contents but keeps the same map instance, so the getter's earlier result stays
    // live.
    myAdditionalJdbcProperties.clear();
    myAdditionalJdbcProperties.putAll(additionalJdbcProperties);
  }

  @Override
  @NotNull
  public Map<String, String> getAdditionalJdbcProperties() {
    return myAdditionalJdbcProperties;
  }

  public boolean isAuthRequired() {
    return myAuthRequired;
  }

  public void setAuthRequired(boolean authRequired) {
    myAuthRequired = authRequired;
  }

  public boolean isImported() {
    return myImported;
  }

  private void correctExplainPlanProvider() {
    // Puts the default provider back when the stored provider class is not valid for this source.
    myExplainPlanConfiguration.setProviderClass(DataSourceExplainPlanConfiguration.resetToDefaultIfInvalid(myExplainPlanConfiguration.getProviderClass(),
                                                                                                           this));
  }

  private boolean isDefaultExplainPlanProvider(String providerClass) {
    // Compares against this source's default provider class; a null argument always gives false.
    return DataSourceExplainPlanConfiguration.getDefaultProviderClass(this).equals(providerClass);
  }

  public boolean isConfiguredByUrl() {
    return myConfiguredByUrl;
  }

  public void setConfiguredByUrl(boolean configuredByUrl) {
    myConfiguredByUrl = configuredByUrl;
  }

  @NotNull
  public Map<String, String> getVmEnv() {
    return myVmEnv;
  }

  public void setVmEnv(@NotNull Map<String, String> vmEnv) {
    // Copies the entries into the existing insertion-ordered map instead of keeping the caller's
    // map.
    myVmEnv.clear();
    myVmEnv.putAll(vmEnv);
  }

  @NotNull
  @Override
  public String toString() {
    // Appends the default dialect in parentheses, or "(unknown dialect)" when none is known or it
    // is empty.
    String out = super.toString();
    final String lang = getDefaultDialect();
    return out + (lang != null && !lang.isEmpty() ? " (" + lang + ")" : " (unknown dialect)");
  }

  @Override
  @NotNull
  public DasModel getModel() {
    return myModel;
  }

  /**
   * Passing the current model is a no-op and fires nothing. Otherwise the listener is removed from
   * the old model before the swap, so its later edits stop notifying. The introspection scope is
   * updated from a BasicModel, the modification count is bumped, and the listener is attached if
   * the new model is modifiable. The change is announced once.
   */
  public void setModel(@NotNull DasModel model) {
    if (myModel == model) return;
    if (myModel instanceof BasicModModel) ((BasicModModel)myModel).removeListener(myModelListener);
    if (model instanceof BasicModel) {
      myIntrospectionScope = DatabaseModelLoader.updateIntrospectionScope((BasicModel)model, myIntrospectionScope, true);
    }
    myModel = model;
    incModificationCount();
    if (myModel instanceof BasicModModel) ((BasicModModel)myModel).addListener(myModelListener);
    fireModelChangedInEDT();
  }

  /**
   * Each change to the model fires an update unless a batch is running; performBatch sends one
   * update when it ends.
   */
  private final BasicModelListener myModelListener = (created, modified, removed) -> {
    if (!isInBatch()) fireModelChangedInEDT();
  };

  private void fireModelChangedInEDT() {
    // Listeners are called through GuiUtils.invokeLaterIfNeeded with the default modality.
    // Cancellation is rethrown so it is not swallowed, and any other exception from one listener
    // is logged so the remaining listeners still run.
    GuiUtils.invokeLaterIfNeeded(() -> {
      for (Listener listener : myDispatcher.getListeners()) {
        try {
          listener.dataSourceModelUpdated(this);
        }
        catch (ProcessCanceledException pce) {
          throw pce;
        }
        catch (Exception e) {
          // robustness
          LOG.error(e);
        }
      }
    }, ModalityState.defaultModalityState());
  }

  public void addListener(@NotNull Listener listener) {
    myDispatcher.addListener(listener);
  }

  public void removeListener(@NotNull Listener listener) {
    myDispatcher.removeListener(listener);
  }

  /**
   * A modifiable model is cleared in place through DbImplUtil.performSrcOperation in the current
   * transaction context, keeping the same instance and listener. Any other model is swapped for
   * the empty model through setModel.
   */
  public void clearModel() {
    BasicModModel model = ObjectUtils.tryCast(myModel, BasicModModel.class);
    if (model != null) {
      DbImplUtil.performSrcOperation(model, TransactionGuard.getInstance().getContextTransaction(), model::clearModel);
    }
    else {
      setModel(DasUtil.emptyModel());
    }
  }

  /**
   * Wraps everything in one data-source element. The model is written only for ALL or SCHEMA, and
   * the writer is flushed at the end.
   */
  public void serialize(@Nullable Project project, @NotNull HierarchicalStreamWriter serializer, @NotNull SaveMode saveMode) {
    serializer.startNode(ELEMENT_NAME);
    serializeHeader(project, serializer, saveMode);
    if (saveMode.includeSchema()) {
      ModelSerializerKt.serialize(getModel(), serializer);
    }
    serializer.endNode();
    serializer.flush();
  }

  /**
   * The attributes come first because they belong to the open data-source element and must precede
   * its child nodes. Database info is written for every mode except CONFIG. case-sensitivity is
   * written only when the casing differs from mixed, matching the mixed default used on read.
   */
  public void serializeHeader(Project project, @NotNull HierarchicalStreamWriter serializer, @NotNull SaveMode saveMode) {
    if (saveMode.includeConfig()) {
      serializer.addAttribute("source", getSourceName());
    }
    serializer.addAttribute("name", StringUtil.notNullize(getName()));
    if (saveMode.includeConfig() && isReadOnly()) {
      serializer.addAttribute("read-only", String.valueOf(isReadOnly()));
    }
    serializer.addAttribute("uuid", StringUtil.notNullize(getUniqueId()));
    if (saveMode.includeDatabaseInfo()) {
      serializer.startNode("database-info");
      serializer.addAttribute("product", StringUtil.notNullize(getInfo().myProductName));
      serializer.addAttribute("version", StringUtil.notNullize(getInfo().myProductVersion));
      serializer.addAttribute("jdbc-version", StringUtil.notNullize(getInfo().myJDBCVersion));
      serializer.addAttribute("driver-name", StringUtil.notNullize(getInfo().myDriverName));
      serializer.addAttribute("driver-version", StringUtil.notNullize(getInfo().myDriverVersion));

      if (getInfo().myExtraNameCharacters != null) {
        writeTag(serializer, "extra-name-characters", getInfo().myExtraNameCharacters);
      }
      if (getInfo().myIdentifierQuoteString != null) {
        writeTag(serializer, "identifier-quote-string", getInfo().myIdentifierQuoteString);
      }

      serializer.endNode();
      if (getInfo().myCasing.plain != DasUtil.CASING_MIXED.plain || getInfo().myCasing.quoted != DasUtil.CASING_MIXED.quoted) {
        serializer.startNode("case-sensitivity");
        serializer.addAttribute("plain-identifiers", StringUtil.toLowerCase(getInfo().myCasing.plain.name()));
        serializer.addAttribute("quoted-identifiers", StringUtil.toLowerCase(getInfo().myCasing.quoted.name()));
        serializer.endNode();
      }
    }

    serializeHeaderInner(project, serializer, saveMode);
  }

  /**
   * Fills Info from the driver's metadata. If getJDBCMajorVersion throws, the version falls back
   * to "2.1" when getConnection works and to "1.2" when it also fails. Blank quote strings and
   * extra name characters become null so the serializer leaves them out. A failure to read the
   * casing keeps the previous casing.
   */
  public void refreshDatabaseInfo(@NotNull final DatabaseMetaData dbmd) throws SQLException {
    getInfo().myProductName = dbmd.getDatabaseProductName();
    getInfo().myProductVersion = dbmd.getDatabaseProductVersion();
    getInfo().myDriverName = dbmd.getDriverName();
    getInfo().myDriverVersion = dbmd.getDriverVersion();
    try {
      getInfo().myJDBCVersion = dbmd.getJDBCMajorVersion() + "." + dbmd.getJDBCMinorVersion();
    }
    catch (Throwable x1) {
      try {
        dbmd.getConnection();
        getInfo().myJDBCVersion = "2.1";
      }
      catch (Throwable x2) {
        getInfo().myJDBCVersion = "1.2";
      }
    }
    try {
      getInfo().myIdentifierQuoteString = dbmd.getIdentifierQuoteString();
    }
    catch (Exception e) {
      // ignore
    }
    try {
      getInfo().myExtraNameCharacters = dbmd.getExtraNameCharacters();
    }
    catch (SQLException e) {
      // ignore
    }
    if (StringUtil.isEmptyOrSpaces(getInfo().myIdentifierQuoteString)) getInfo().myIdentifierQuoteString = null;
    if (StringUtil.isEmptyOrSpaces(getInfo().myExtraNameCharacters)) getInfo().myExtraNameCharacters = null;
    try {
      getInfo().myCasing = DatabaseMetaDataWrapper.getCasing(DatabaseFamilyId.forDataSource(this), dbmd);
    }
    catch (Exception ignored) {
      // ignored
    }
  }

  /**
   * Reads everything, schema included, from a raw XML reader.
   */
  public void deserialize(Project project, Reader xml) throws Exception {
    deserialize(project, new XppReader(xml), SaveMode.ALL);
  }

  protected BasicModModel deserializeLegacyFormat(@Nullable Project project, @NotNull HierarchicalStreamReader xmlReader) {
    // Falls back to GenericDialect when none can be guessed. The current introspection and resolve
    // scopes are passed along, so scope tags read earlier in the same element shape the legacy
    // model.
    DatabaseDialectEx dialect = ObjectUtils.chooseNotNull(DbImplUtil.guessDatabaseDialect(getConnectionConfig()), GenericDialect.INSTANCE);
    return LegacyDeserializer.deserialize(xmlReader, DbSrcModelStorage.createFactory(project, getUniqueId()), dialect, getIntrospectionScope(), myResolveScope);
  }

  /**
   * The counter drops in finally, so the update fires even if the action throws. Nested batches
   * fire only once: the outer call goes to 1, the inner to 2, the inner end goes to 1 without
   * firing, and the outer end reaches 0 and fires.
   */
  public void performBatch(Runnable action) {
    myBatchCounter.incrementAndGet();
    try {
      action.run();
    } finally {
      if (myBatchCounter.decrementAndGet() == 0) {
        fireModelChangedInEDT();
      }
    }
  }

  void copyDatabaseInfo(@NotNull LocalDataSource ds) {
    // Copies field values; the Casing object itself is shared between the two Info records.
    myInfo.copyFrom(ds.getInfo());
  }

  public boolean isLoading() {
    return myLoading;
  }

  public boolean isInBatch() {
    return myBatchCounter.get() != 0;
  }

  public void setLoading(boolean loading) {
    myLoading = loading;
  }

  public interface Listener extends EventListener {
    void dataSourceModelUpdated(@NotNull LocalDataSource dataSource);
  }

  /**
   * ALL covers schema, config and local config. CONFIG covers config only. LOCAL_CONFIG covers
   * local config. WITHOUT_SCHEMA covers config and local config. SCHEMA covers the model only.
   * Database info follows from the last method.
   */
  public enum SaveMode {
    ALL, CONFIG, LOCAL_CONFIG, WITHOUT_SCHEMA, SCHEMA;

    public boolean includeSchema() {return this == ALL || this == SCHEMA;}

    public boolean includeConfig() {return this == ALL || this == CONFIG || this == WITHOUT_SCHEMA;}

    public boolean includeLocalConfig() {return this == ALL || this == LOCAL_CONFIG || this == WITHOUT_SCHEMA;}

    /**
     * True for every mode except CONFIG; for example LOCAL_CONFIG and SCHEMA both include it.
     */
    public boolean includeDatabaseInfo() {return includeSchema() || includeLocalConfig();}
  }

  /**
   * Plain metadata record. Its fields are read and written directly by LocalDataSource's
   * serializer, deserializer and refreshDatabaseInfo.
   */
  static class Info {
    String myProductName;
    String myProductVersion;
    String myJDBCVersion;
    @Nullable String myIdentifierQuoteString;
    @Nullable String myExtraNameCharacters;
    String myDriverName;
    String myDriverVersion;
    /**
     * Starts as mixed, and case-sensitivity is written only when it differs from that.
     */
    Casing myCasing = DasUtil.CASING_MIXED;

    void copyFrom(@NotNull Info info) {
      myProductName = info.myProductName;
      myProductVersion = info.myProductVersion;
      myJDBCVersion = info.myJDBCVersion;
      myIdentifierQuoteString = info.myIdentifierQuoteString;
      myExtraNameCharacters = info.myExtraNameCharacters;
      myDriverName = info.myDriverName;
      myDriverVersion = info.myDriverVersion;
      myCasing = info.myCasing;
    }
  }

  @NotNull
  @Override
  public LocalDataSource getDataSource() {
    return this;
  }

  @Override
  public String getDatabaseProductName() {
    return getInfo().myProductName;
  }

  @Override
  public String getDatabaseProductVersion() {
    return getInfo().myProductVersion;
  }

  public String getJDBCVersion() {
    return getInfo().myJDBCVersion;
  }

  public String getDriverName() {
    return getInfo().myDriverName;
  }

  public String getDriverVersion() {
    return getInfo().myDriverVersion;
  }

  public Casing getCaseModes() {
    return getInfo().myCasing;
  }

  /**
   * Returns the live record, so writes through it change this source's metadata.
   */
  Info getInfo() {
    return myInfo;
  }
}
