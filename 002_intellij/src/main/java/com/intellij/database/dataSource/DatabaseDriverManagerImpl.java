/*
 * Keeps the live database drivers in a map keyed by id and stores them as XML state. The
 * constructor first loads the bundled driver definitions as predefined drivers. It then keeps a
 * separate copy of each one as a backup, which resetToPredefined, isInPredefinedState and getState
 * compare against. Saved user state comes in later through loadState, which merges it over the
 * loaded drivers with a loader picked by the version attribute. Every change to the map made
 * through addDriver or removeDriver fires an event to DatabaseDriverListener listeners, and
 * artifact changes are sent out as driverUpdated events.
 */
package com.intellij.database.dataSource;

import com.intellij.database.dataSource.url.template.UrlTemplate;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.components.PersistentStateComponent;
import com.intellij.openapi.components.State;
import com.intellij.openapi.components.Storage;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.JDOMUtil;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.SystemInfo;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.EventDispatcher;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.ui.classpath.SimpleClasspathElement;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jdom.Element;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@State(name = "LocalDatabaseDriverManager", storages = @Storage(DatabaseDriverManagerImpl.STATE_FILE))
public class DatabaseDriverManagerImpl extends DatabaseDriverManager implements PersistentStateComponent<Element> {
  private static final Logger LOG = Logger.getInstance(DatabaseDriverManagerImpl.class);
  /**
   * A null version stands for state with no version attribute; loadState compares through
   * Comparing.equal, so a missing attribute matches this value.
   */
  private static final String VERSION_PRE_141 = null;
  private static final String VERSION_141 = "141+";
  /**
   * getState writes this version, and the constructor uses it when loading the bundled resource.
   */
  private static final String VERSION_LATEST = "163";

  public static final String URL_DRIVERS_LOCATION = "resources/database-drivers.xml";

  public static DatabaseDriverManagerImpl getLocalInstance() {
    return (DatabaseDriverManagerImpl)getInstance();
  }

  public void dump(@NotNull StringBuilder sb) {
    List<DatabaseDriverImpl> drivers = ContainerUtil.newArrayList(getDrivers());
    // Sorting by id keeps the dump in the same order whatever the hash map's iteration order is.
    Collections.sort(drivers, (o1, o2) -> Comparing.compare(o1.getId(), o2.getId()));
    for (DatabaseDriverImpl driver : drivers) {
      driver.dump(sb);
      sb.append("\n----\n");
    }
  }

  @NonNls static final String STATE_NAME = "databaseDrivers";
  @NonNls static final String STATE_FILE = STATE_NAME + ".xml";

  private final Map<String, DatabaseDriverImpl> myDrivers = ContainerUtil.newHashMap();
  /**
   * Backup copies of the predefined drivers, keyed by id; they are put here only in the
   * constructor and are never the same objects as the ones in myDrivers.
   */
  private final Map<String, DatabaseDriverImpl> myPredefinedDrivers = ContainerUtil.newHashMap();
  private final EventDispatcher<DatabaseDriverListener> myDispatcher = EventDispatcher.create(DatabaseDriverListener.class);

  // old driver ids mapped to the ids that replace them
  private static final Map<String, String> MIGRATION_MAP = ContainerUtil.newHashMap(
    Pair.create("sqlite.zentus", "sqlite.xerial"),

    Pair.create("h2.embedded", "h2.unified"),
    Pair.create("h2.in-memory", "h2.unified"),
    Pair.create("h2.remote", "h2.unified"),
    Pair.create("hsqldb.embedded", "hsqldb.local"),
    Pair.create("hsqldb.in-memory", "hsqldb.local")
  );

  public static DatabaseDriverManagerImpl create(@NotNull String file) throws MalformedURLException {
    return new DatabaseDriverManagerImpl(new File(file).toURI().toURL());
  }

  public DatabaseDriverManagerImpl() {
    this(getPredefinedLocation());
  }

  @Nullable
  private static URL getPredefinedLocation() {
    return DatabaseDriverManagerImpl.class.getClassLoader().getResource(URL_DRIVERS_LOCATION);
  }

  private DatabaseDriverManagerImpl(@Nullable URL url) {
    try {
      // The bundled definitions are loaded unmerged and marked predefined; any failure is only
      // logged, so the manager keeps whatever drivers were loaded before it.
      if (url != null) loadLatest(JDOMUtil.loadDocument(url).getRootElement(), false, true, VERSION_LATEST);
    }
    catch (Exception e) {
      LOG.warn(e);
    }

    for (DatabaseDriverImpl driver : myDrivers.values()) {
      if (!driver.isPredefined()) continue;
      // The backup is rebuilt from the driver's serialized state with the highest version number,
      // so later edits to the live driver don't reach it.
      DatabaseDriverImpl backup = new DatabaseDriverImpl(driver.getId(), true);
      backup.loadState(driver.getState(null), false, true, Integer.MAX_VALUE);
      myPredefinedDrivers.put(backup.getId(), backup);
    }

    DatabaseArtifactManager.getInstance().addListener(
      (artifactName, artifactVersion) -> {
        for (DatabaseDriverImpl driver : myDrivers.values()) {
          DatabaseDriver.ArtifactRef artifact = driver.getArtifact();
          if (artifact != null) {
            // A null artifact name notifies every driver that has an artifact; otherwise only
            // drivers whose artifact name and version both match are notified, so a change to
            // artifact "x" version "1" skips a driver that refers to "x" version "2".
            if (artifactName != null && (!artifactName.equals(artifact.getName()) || !Comparing.equal(artifactVersion, artifact.getVersion()))) {
              continue;
            }
            getDispatcher().getMulticaster().driverUpdated(driver);
          }
        }
      },
      null
    );
  }

  @NotNull
  private DatabaseDriverImpl addDriver(@NotNull DatabaseDriverImpl driver) {
    myDrivers.put(driver.getId(), driver);
    // The event fires after the put, so listeners already find the driver in the map.
    getDispatcher().getMulticaster().driverAdded(driver);
    return driver;
  }

  @Nullable
  private DatabaseDriverImpl removeDriver(@NotNull String id) {
    DatabaseDriverImpl driver = myDrivers.remove(id);
    if (driver != null) {
      getDispatcher().getMulticaster().driverRemoved(driver);
    }
    return driver;
  }

  @NotNull
  private static List<Element> getDrivers(@NotNull Element state) {
    return state.getChildren("driver");
  }

  @Nullable
  private static String getDriverId(@NotNull Element state) {
    // A null id makes callers skip the entry: this happens for a missing or empty id, and for
    // "odbc.sun" unless the system is Windows running Java below 1.8.0.
    String id = state.getAttributeValue("id");
    if (StringUtil.isEmpty(id)) return null;
    if (id.equals("odbc.sun")) {
      if (!SystemInfo.isWindows) return null;
      if (SystemInfo.isJavaVersionAtLeast("1.8.0")) return null;
    }
    return id;
  }

  @Nullable
  private DatabaseDriverImpl getOrCreateDriver(@NotNull String id, boolean predefined, boolean create) {
    DatabaseDriverImpl driver = myDrivers.get(id);
    if (driver == null && create) driver = addDriver(new DatabaseDriverImpl(id, predefined));
    return driver;
  }

  private void loadLatest(@NotNull Element state, boolean merge, boolean predefined, String version) {
    // Turns the version string into a number for the driver loader, for example "141+" becomes 141
    // and "163" becomes 163.
    int ver = parseVersion(version);
    for (Element driverState : getDrivers(state)) {
      String id = getDriverId(driverState);
      DatabaseDriverImpl driver = id == null ? null : getOrCreateDriver(id, predefined, true);
      if (driver != null) driver.loadState(driverState, merge, true, ver);
    }
  }

  private static int parseVersion(String version) {
    // Takes the first run of digits; a string with no digits, or with a run too long for an int,
    // gives 0.
    Matcher matcher = Pattern.compile("\\d+").matcher(version);
    try {
      return !matcher.find() ? 0 : Integer.parseInt(matcher.group());
    }
    catch (NumberFormatException ignore) {
      return 0;
    }
  }

  private void loadPre141(@NotNull Element state, boolean merge, boolean predefined) {
    loadPre141Impl(state, merge, new ArrayList<>(), predefined);
  }

  private void loadPre141Impl(@NotNull Element state, boolean merge, @NotNull List<Element> parents, boolean predefined) {
    for (Element driverState : getDrivers(state)) {
      String id = getDriverId(driverState);
      DatabaseDriverImpl driver = null;
      // An entry with nested driver elements, or with an old id listed in MIGRATION_MAP, does not
      // create a new driver, but an existing driver with that id is still loaded.
      boolean instantiable = driverState.getChild("driver") == null && !MIGRATION_MAP.containsKey(id);
      if (id != null) driver = getOrCreateDriver(id, predefined, instantiable);
      parents.add(driverState);
      if (driver != null) {
        boolean submerge = merge;
        // Applies each enclosing element from the outermost one down to the entry itself. For B
        // nested in A, parents is [A, B]: A is loaded with the caller's merge flag and B with
        // merge set to true, so B goes on top of A.
        for (Element parent : parents) {
          driver.loadState(parent, submerge, false, 0);
          submerge = true;
        }
      }
      loadPre141Impl(driverState, merge, parents, predefined);
      // Popping after the recursive call keeps parents equal to the path from the root to the
      // current element.
      parents.remove(parents.size() - 1);
    }
  }

  EventDispatcher<DatabaseDriverListener> getDispatcher() {
    return myDispatcher;
  }

  @Override
  @Nullable
  public Element getState() {
    Element result = new Element("LocalDatabaseDriverManager");
    result.setAttribute("version", VERSION_LATEST);
    for (DatabaseDriverImpl driver : myDrivers.values()) {
      // Each driver is written relative to its predefined backup; drivers with no backup get null.
      result.addContent(driver.getState(myPredefinedDrivers.get(driver.getId())));
    }
    return result;
  }

  @Override
  public void loadState(Element state) {
    String version = state.getAttributeValue("version");
    // Unversioned state goes to the nested pre-141 loader, "141+" and "163" go to the flat loader,
    // and any other version is ignored with a warning.
    if (Comparing.equal(version, VERSION_PRE_141)) {
      loadPre141(state, true, false);
    }
    else if (Comparing.equal(version, VERSION_141) || Comparing.equal(version, VERSION_LATEST)) {
      loadLatest(state, true, false, version);
    }
    else {
      LOG.warn("Unknown drivers format version: " + version + "\nWon't load.");
    }
  }

  @Override
  public Collection<DatabaseDriverImpl> getDrivers() {
    return Collections.unmodifiableCollection(myDrivers.values());
  }

  @Override
  public DatabaseDriverImpl getDriver(String id) {
    // Old ids map to their replacements, so "h2.remote" finds the "h2.unified" driver; ids with no
    // mapping are used as given.
    id = StringUtil.notNullize(MIGRATION_MAP.get(id), id);
    return myDrivers.get(id);
  }

  @Override
  public DatabaseDriverImpl createDriver(String name, String driverClass, UrlTemplate urlTemplate) {
    String id = driverClass;
    // The driver class serves as the id unless a driver with that id already exists, in which case
    // the id is null; the new driver is not added to the map here, so updateDriver must do that.
    if (getDriver(id) != null) id = null;
    return new DatabaseDriverImpl(id, name, driverClass, urlTemplate);
  }

  @Override
  public void resetToPredefined(@NotNull DatabaseDriver driver) {
    DatabaseDriverImpl result = (DatabaseDriverImpl)driver;
    DatabaseDriverImpl backup = myPredefinedDrivers.get(driver.getId());
    // The extra classpath entries are copied before the reload and put back afterwards, so the
    // reset keeps them.
    List<SimpleClasspathElement> classPath = ContainerUtil.newArrayList(result.getAdditionalClasspathElements());
    result.loadState(backup.getState(null), false, true, Integer.MAX_VALUE);
    result.setAdditionalClasspathElements(classPath);
  }

  @Override
  public boolean isInPredefinedState(@NotNull DatabaseDriver driver) {
    DatabaseDriverImpl backup = myPredefinedDrivers.get(driver.getId());
    // A driver with no backup, such as one the user made, always counts as being in its predefined
    // state.
    return backup == null || ((DatabaseDriverImpl)driver).equalConfiguration(backup, true);
  }

  @Override
  public void updateDriver(@NotNull DatabaseDriver driver) {
    DatabaseDriverImpl driverImpl = (DatabaseDriverImpl)driver;
    // Only an id that is not in the map yet gets added and fires driverAdded; if the id is already
    // present, nothing happens.
    if (!myDrivers.containsKey(driverImpl.getId())) addDriver(driverImpl);
  }

  @Override
  public void removeDriver(@NotNull DatabaseDriver driver) {
    // Removal goes by id, so any driver with this id is removed from the map, even if it is
    // another object.
    if (myDrivers.containsKey(driver.getId())) removeDriver(driver.getId());
  }

  @Override
  public void addDriverListener(@NotNull DatabaseDriverListener l, @NotNull Disposable parent) {
    // The listener stays registered until parent is disposed.
    myDispatcher.addListener(l, parent);
  }
}
