/*
 * Assigns named colors to database elements and resolves the color to show for database files, SQL
 * consoles and tree elements. Color names live in two persisted maps keyed by a path-like element
 * id: a local one in the workspace file and a shared one in a project file. A lookup walks from an
 * element up through its parents, and at each level the local map wins over the shared one.
 * Resolved colors are cached on each element and go stale when setColorName bumps a static counter
 * or the UI settings change. Writes need write access and reads need read access.
 */
package com.intellij.database.view;

import com.intellij.database.console.DbConsoleRootType;
import com.intellij.database.console.JdbcConsole;
import com.intellij.database.console.JdbcConsoleProvider;
import com.intellij.database.psi.DbDataSource;
import com.intellij.database.psi.DbElement;
import com.intellij.database.psi.DbPsiFacade;
import com.intellij.database.util.DbImplUtil;
import com.intellij.database.util.DbSqlUtil;
import com.intellij.database.vfs.DatabaseElementVirtualFileImpl;
import com.intellij.ide.ui.UISettings;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.components.PersistentStateComponent;
import com.intellij.openapi.components.ServiceManager;
import com.intellij.openapi.components.State;
import com.intellij.openapi.components.Storage;
import com.intellij.openapi.components.StoragePathMacros;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.openapi.project.ProjectManagerListener;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.SimpleModificationTracker;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.ui.FileColorManager;
import com.intellij.util.ArrayUtil;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.JBIterable;
import com.intellij.util.xmlb.annotations.MapAnnotation;
import com.intellij.util.xmlb.annotations.OptionTag;
import com.intellij.util.xmlb.annotations.Tag;

import java.awt.Color;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Generic over the persisted state type; the private Local and Shared subclasses are the project
 * services that hold the two maps.
 */
public class DatabaseColorManager<T extends DatabaseColorManager.SharedColors> implements PersistentStateComponent<T> {
  /**
   * Per-element cache slot, kept in the element's user data.
   */
  private static Key<CachedColor> COLOR_KEY = Key.create("COLOR_KEY");

  /**
   * Bumped only by setColorName when a map really changes.
   */
  private static final SimpleModificationTracker ourModificationTracker = new SimpleModificationTracker();

  protected T myState;

  @Nullable
  public static Color getColor(@NotNull Project project, @Nullable VirtualFile file, boolean includingAttached) {
    DbElement element;

    if (DbImplUtil.isDatabaseVirtualFile(file)) {
      DbElement tableOrView = DbImplUtil.findElement(project, file);
      element = tableOrView != null ? tableOrView : DbImplUtil.findDataSource(project, file);
    }
    else {
      JdbcConsole console = DbConsoleRootType.isConsoleFile(file)
                            ? JdbcConsole.getConsole(project, file)
                            : includingAttached ? JdbcConsoleProvider.getAttachedConsole(project, file) : null;
      DbDataSource dataSource = console != null
                                ? DbConsoleRootType.getDataSource(project, console.getLanguageConsole().getVirtualFile())
                                : null;
      // dataSource is non-null only when a console was found, so console is always set when it is
      // dereferenced here.
      element = dataSource == null ? null : DbSqlUtil.findAnyContext(project, dataSource, console.getCurrentNamespace());
    }
    return getColor(element);
  }

  private static long getModCount() {
    // A change in either counter changes the sum, which marks every cached entry stale.
    return ourModificationTracker.getModificationCount() + UISettings.getInstance().getModificationCount();
  }

  @Nullable
  public static Color getColor(@Nullable DbElement element) {
    if (element == null) return null;
    CachedColor info = COLOR_KEY.get(element);
    long modificationCount = getModCount();
    // A null color is cached too, so elements without a color skip the map walk until the next
    // change.
    if (info == null || info.modCount != modificationCount) {
      String colorName = getColorName(element, null);
      info = new CachedColor();
      info.modCount = modificationCount;
      if (colorName != null) {
        // The stored name is resolved through FileColorManager; a name it doesn't know leaves the
        // cached color null.
        Color c = FileColorManager.getInstance(element.getProject()).getColor(colorName);
        if (c != null) {
          info.color = c;
        }
      }
      COLOR_KEY.set(element, info);
    }
    return info.color;
  }

  /**
   * The element's own entry is first removed from both maps, so afterwards it sits in at most one
   * of them.
   */
  public static void setColorName(@NotNull DbElement element, @Nullable String colorName, boolean recursively, boolean isShared) {
    ApplicationManager.getApplication().assertWriteAccessAllowed();
    SharedColors local = getLocalColorManager(element.getProject()).getState();
    SharedColors shared = getSharedColorManager(element.getProject()).getState();

    String elementId = getElementId(element);
    boolean changed = shared.colors.remove(elementId) != null;
    changed |= local.colors.remove(elementId) != null;
    if (colorName != null) {
      Ref<Boolean> sharedRef = Ref.create(null);
      // If the element had no entry of its own and an ancestor already yields the same name from
      // the same map, nothing is stored and the color stays inherited. Example: schema shared
      // "Green", then table set to shared "Green" stores nothing, but table set to local "Green"
      // stores a local entry.
      boolean doNotChange = !changed &&
        colorName.equals(getColorName(element, sharedRef)) &&
        isShared == Boolean.TRUE.equals(sharedRef.get())
        ;
      if (!doNotChange) {
        changed = true;
        (isShared ? shared : local).colors.put(elementId, colorName);
      }
    }

    // Recursive mode also drops every descendant entry, so children inherit the new color.
    if (recursively) {
      changed |= clearChildren(elementId, shared.colors);
      changed |= clearChildren(elementId, local.colors);
    }

    if (changed) {
      ourModificationTracker.incModificationCount();
    }
  }

  private static boolean clearChildren(String elementId, Map<String, String> colors) {
    boolean changed = false;
    // Prefix is the element path up to and including the last ':', so the kind suffix is dropped
    // and children of any kind match. For a data source id without ':', the prefix is the whole id
    // followed by ':'.
    int colon = elementId.lastIndexOf(':');
    String id = colon < 0 ? elementId + ":" : elementId.substring(0, colon + 1);
    // Keys are copied to an array first because entries are removed while looping.
    for (String s : ArrayUtil.toStringArray(colors.keySet())) {
      int idx = s.indexOf(id);
      // The match must begin right after a '/', so it is a whole path segment and the element's
      // own key (match at index 0) is skipped. Example: for id "s/X:SCHEMA" the prefix is "s/X:",
      // and it matches "t/s/X:TABLE".
      if (idx > 0 && s.charAt(idx - 1) == '/') {
        changed |= colors.remove(s) != null;
      }
    }
    return changed;
  }

  @Nullable
  public static String getColorName(@Nullable DbElement element, Ref<Boolean> sharedRef) {
    ApplicationManager.getApplication().assertReadAccessAllowed();
    if (element == null) return null;
    SharedColors local = getLocalColorManager(element.getProject()).getState();
    SharedColors shared = getSharedColorManager(element.getProject()).getState();
    if (shared.colors.isEmpty() && local.colors.isEmpty()) return null;
    for (DbElement e = element; e != null; e = e.getDbParent()) {
      String elementId = getElementId(e);
      String s = local.colors.get(elementId);
      boolean isShared = s == null;
      if (s == null) {
        s = shared.colors.get(elementId);
        isShared = s != null;
      }
      if (s != null) {
        if (sharedRef != null) sharedRef.set(isShared);
        return s;
      }
    }
    return null;
  }

  @NotNull
  private static String getElementId(@NotNull DbElement element) {
    StringBuilder sb = new StringBuilder();
    for (DbElement cur = element; cur != null; cur = cur.getDbParent()) {
      if (sb.length() > 0) sb.append("/");
      sb.append(cur instanceof DbDataSource  ? ((DbDataSource)cur).getUniqueId() : DatabaseElementVirtualFileImpl.escape(cur.getName()));
    }
    if (!(element instanceof DbDataSource)) {
      sb.append(":").append(element.getKind().name());
    }
    return sb.toString();
  }

  /**
   * Runs before the project is saved, so entries for removed data sources are not written out.
   */
  private static void cleanupColors(Project project) {
    Map<String, String> local = getLocalColorManager(project).getState().colors;
    Map<String, String> shared = getSharedColorManager(project).getState().colors;
    if (local.isEmpty() && shared.isEmpty()) return;
    List<DbDataSource> dataSources = DbPsiFacade.getInstance(project).getDataSources();
    Set<String> existingRoots = JBIterable.from(dataSources).map(ds -> ds.getUniqueId()).toSet();
    cleanupColors(local, existingRoots);
    cleanupColors(shared, existingRoots);
  }

  // drop entries whose key references none of the existing data sources
  private static void cleanupColors(Map<String, String> colors, Set<String> roots) {
    keys:
    for (String key : ArrayUtil.toStringArray(colors.keySet())) {
      for (String root : roots) {
        // This is a plain substring test, so a key is kept if any data source id occurs anywhere
        // in it.
        if (key.contains(root)) continue keys;
      }
      colors.remove(key);
    }
  }

  /**
   * modCount is the getModCount value at the time the color was resolved.
   */
  private static class CachedColor {
    Color color;
    long modCount;
  }

  /**
   * Maps element id to color name; it is serialized as entries under a "colors" tag.
   */
  public static class SharedColors {
    @Tag("colors")
    @com.intellij.util.xmlb.annotations.MapAnnotation(surroundWithTag = false)
    public Map<String, String> colors = ContainerUtil.newHashMap();
  }

  /**
   * Display toggles stored only with the workspace map; all default to on except useInEditor.
   */
  public static class LocalColors extends SharedColors {
    @OptionTag("use-colors")
    public boolean useColors = true;
    @OptionTag("in-editor-tabs")
    public boolean inEditorTabs = true;
    @OptionTag("in-database-view")
    public boolean inDatabaseView = true;
    @OptionTag("in-toolbars")
    public boolean useInToolbars = true;
    @OptionTag("in-editor")
    public boolean useInEditor = false;
  }

  /**
   * Workspace-level storage; the constructor hooks the project's close-before-save event so stale
   * keys are pruned before this state is saved.
   */
  @State(name = "DatabaseLocalColorSettings", storages = @Storage(StoragePathMacros.WORKSPACE_FILE))
  private static class Local extends DatabaseColorManager<LocalColors> implements PersistentStateComponent<LocalColors> {
    public Local(Project project) {
      myState = new LocalColors();
      project.getMessageBus().connect().subscribe(ProjectManager.TOPIC, new ProjectManagerListener() {
        @Override
        public void projectClosingBeforeSave(@NotNull Project eventProject) {
          if (project == eventProject) {
            cleanupColors(project);
          }
        }
      });
    }
  }

  /**
   * Project-level storage in databaseColors.xml.
   */
  @State(name = "DatabaseColorSettings", storages = @Storage("databaseColors.xml"))
  private static class Shared extends DatabaseColorManager<SharedColors> implements PersistentStateComponent<SharedColors> {
    public Shared() {
      myState = new SharedColors();
    }
  }

  public static DatabaseColorManager<LocalColors> getLocalColorManager(@NotNull Project project) {
    // One instance per project, created by the service manager.
    return ServiceManager.getService(project, Local.class);
  }

  public static DatabaseColorManager<SharedColors> getSharedColorManager(@NotNull Project project) {
    return ServiceManager.getService(project, Shared.class);
  }

  @NotNull
  @Override
  public T getState() {
    return myState;
  }

  @Override
  public void loadState(T state) {
    // The loaded state replaces the current one wholesale; migration then runs on it.
    myState = state;

    // Check for old keys with :ROOT key postfix and convert them
    if (JBIterable.from(myState.colors.keySet())
      .find(key -> key.endsWith(":ROOT") || key.endsWith(":NONE") || key.endsWith(":data source")) != null)
    {
      Map<String, String> orig = myState.colors;
      myState.colors = ContainerUtil.newHashMap();
      for (String key : orig.keySet()) {
        String value = orig.get(key);
        // Strips the old suffixes, turning them into the suffix-less form that getElementId builds
        // for data sources. Example: "X:ROOT" becomes "X".
        String newKey = StringUtil.trimEnd(StringUtil.trimEnd(StringUtil.trimEnd(key, ":data source"), ":NONE"), ":ROOT");
        // When two old keys collapse to the same new key, the first one reached in hash order is
        // kept.
        if (!myState.colors.containsKey(newKey)) {
          myState.colors.put(newKey, value);
        }
      }
    }
  }
}
