/*
 * Describes a configured database driver: its identity, JDBC URL parsers and locations, connection
 * bounds, classpath and artifact, plus typed per-driver options. Option is a named, typed key that
 * registers itself in a shared registry when constructed. It reads its value from a driver, or
 * falls back to its default when there is none, and parses string values for String or Boolean
 * defaults. Bounds is a mutable value holder with field-wise equality.
 */
package com.intellij.database.dataSource;

import com.intellij.database.dataSource.url.StatelessJdbcUrlParser;
import com.intellij.database.model.ObjectKind;
import com.intellij.openapi.util.Pair;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.ui.classpath.SimpleClasspathElement;

import java.util.Collection;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface DatabaseDriver extends DataSourceTemplate {
  /**
   * None of these options is fixed, and all default to true; each construction adds the option to
   * the shared registry under its name.
   */
  Option<Boolean> OPTION_AUTO_COMMIT = new Option<>(false, "auto-commit", true);
  Option<Boolean> OPTION_AUTO_SYNC = new Option<>(false, "auto-sync", true);
  Option<Boolean> OPTION_SEND_APP_INFO = new Option<>(false, "send-app-info", true);

  boolean isPredefined();

  String getId();

  @Override
  @NotNull String getName();

  String getDriverClass();

  @NotNull List<StatelessJdbcUrlParser> getJDBCUrlParsers();

  @Nullable Bounds getConnectionBounds();

  @NotNull EnumSet<StatelessJdbcUrlParser.LocationType> getSupportedLocations();

  boolean matchesUrl(@NotNull String jdbcUrl);

  @NotNull String getSampleUrl();

  String getSqlDialect();

  String getIconName();

  Map<String, String> getDriverProperties();

  <T> T getOption(@NotNull Option<T> option);

  <T> void setOption(@NotNull Option<T> option, T value);

  String getVmOptions();

  @Nullable ArtifactRef getArtifact();

  List<SimpleClasspathElement> getClasspathElements();

  List<SimpleClasspathElement> getAdditionalClasspathElements();

  class Option<T> {
    /**
     * Keyed by option name and kept in first-insertion order; constructing another option with the
     * same name replaces the stored instance but keeps its position.
     */
    private static final Map<String, Option<?>> ourInstances = ContainerUtil.newLinkedHashMap();
    private final String myName;
    private final T myDef;
    private boolean myFixed;

    @Nullable
    public static Option byName(String name) {
      return ourInstances.get(name);
    }

    @NotNull
    public static Collection<? extends Option<?>> enumerate() {
      return ourInstances.values();
    }

    /**
     * Package-private, so new options, and thus registry entries, come only from this package.
     */
    Option(boolean fixed, String name, T def) {
      myName = name;
      myDef = def;
      myFixed = fixed;
      ourInstances.put(name, this);
    }

    public String getName() {
      return myName;
    }

    public T getDefault() {
      return myDef;
    }

    public boolean isFixed() {
      return myFixed;
    }

    /**
     * A null driver yields the default rather than failing.
     */
    public T get(DatabaseDriver driver) {
      return driver != null ? driver.getOption(this) : myDef;
    }

    /**
     * Null gives the default, and a String default returns the text unchanged. For a Boolean
     * default, only "true" in any case gives true, so "yes" gives false. Any other default type
     * fails with an AssertionError.
     */
    public T fromString(String v) {
      if (v == null) return myDef;
      if (myDef instanceof String) {
        return (T)v;
      }
      if (myDef instanceof Boolean) {
        return (T)Boolean.valueOf(v);
      }
      throw new AssertionError(this + "!=" + v);
    }

    @Override
    public String toString() {
      // Example: OPTION_AUTO_COMMIT prints as "auto-commit(true)"; a fixed option adds ", fixed"
      // inside the parentheses.
      return myName + "(" + myDef + (myFixed ? ", fixed" : "") + ")";
    }
  }

  class Bounds {
    /**
     * Public mutable fields with defaults: not read-only, bound to the database kind, no rewrite
     * parameters, and no default value.
     */
    public boolean inReadOnlyMode = false;
    @NotNull public ObjectKind boundTo = ObjectKind.DATABASE;
    @NotNull public List<Pair<String, Boolean>> rewriteParameters = ContainerUtil.newSmartList();
    @Nullable public String defaultValue = null;

    @Override
    public boolean equals(Object o) {
      if (this == o) return true;
      if (o == null || getClass() != o.getClass()) return false;

      Bounds bounds = (Bounds)o;

      if (inReadOnlyMode != bounds.inReadOnlyMode) return false;
      if (!boundTo.equals(bounds.boundTo)) return false;
      if (!rewriteParameters.equals(bounds.rewriteParameters)) return false;
      // Null-safe comparison: two null default values count as equal.
      if (defaultValue != null ? !defaultValue.equals(bounds.defaultValue) : bounds.defaultValue != null) return false;

      return true;
    }

    @Override
    public int hashCode() {
      // Combines the same four fields as equals with the usual multiplier of 31, so equal bounds
      // hash equally.
      int result = (inReadOnlyMode ? 1 : 0);
      result = 31 * result + boundTo.hashCode();
      result = 31 * result + rewriteParameters.hashCode();
      result = 31 * result + (defaultValue != null ? defaultValue.hashCode() : 0);
      return result;
    }
  }

  interface ArtifactRef {
    @NotNull String getName();

    @Nullable String getVersion();

    boolean isUsed();

    boolean isRolling();
  }
}
