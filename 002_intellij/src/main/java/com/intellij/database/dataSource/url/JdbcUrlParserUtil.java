/*
 * Picks a parser for a JDBC URL, turns it into a stateful parser, and uses it to read host and
 * port or to check a connection point against its driver's connection bounds, which tie a
 * connection to one database or schema. When a needed object lies outside the current bound,
 * connectedTo wraps the connection point in an adapter that rewrites either a URL parameter or a
 * connection property, chosen by the first rewrite parameter. Bound checks compare the needed name
 * with the current name, ignoring case. A lazy holder parses the URL at most once per check, and
 * only if a URL-based parameter is actually read.
 */
package com.intellij.database.dataSource.url;

import com.intellij.database.dataSource.DatabaseConnectionPoint;
import com.intellij.database.dataSource.DatabaseDriver;
import com.intellij.database.dataSource.DatabaseDriverManager;
import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.RawConnectionConfig;
import com.intellij.database.vfs.ObjectPath;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JdbcUrlParserUtil {
  @Nullable
  public static StatelessJdbcUrlParser select(@NotNull Collection<StatelessJdbcUrlParser> parsers, @NotNull String url) {
    // The first parser in the collection's iteration order that accepts the URL wins, so that
    // order decides between parsers that accept the same URL.
    for (StatelessJdbcUrlParser parser : parsers) {
      if (parser.isUrlValueValid(url)) {
        return parser;
      }
    }

    return null;
  }

  @Nullable
  public static StatelessJdbcUrlParser select(@NotNull Collection<StatelessJdbcUrlParser> parsers,
                                              @NotNull String url,
                                              @NotNull StatelessJdbcUrlParser.LocationType loc) {
    for (StatelessJdbcUrlParser parser : parsers) {
      // Parsers that cannot serve this location type are skipped even if they would accept the
      // URL.
      if (parser.getPossibleLocations().contains(loc) && parser.isUrlValueValid(url)) {
        return parser;
      }
    }

    return null;
  }

  @Nullable
  public static JdbcUrlParser stateful(@Nullable StatelessJdbcUrlParser parser) {
    return parser == null ? null : parser.createStatefull();
  }

  @Nullable
  public static JdbcUrlParser parsed(@Nullable RawConnectionConfig config) {
    if (config == null) return null;

    // Uses the config-based select overload, which finds parsers through the config's driver.
    JdbcUrlParser parser = stateful(select(config));
    if (parser == null) return null;

    // The URL text must be set before isValid is asked, and an invalid parse yields null rather
    // than a half-filled parser.
    parser.setUrlText(config.getUrl());
    return parser.isValid() ? parser : null;
  }

  @Nullable
  public static Pair.NonNull<String, String> extractHostPort(@NotNull Collection<StatelessJdbcUrlParser> parsers,
                                                             @NotNull String url,
                                                             @Nullable Ref<JdbcUrlParser> parserRef) {
    // Only parsers that list REMOTE among their possible locations are tried, since host and port
    // only make sense there.
    final JdbcUrlParser parser = stateful(select(parsers, url, StatelessJdbcUrlParser.LocationType.REMOTE));
    if (parser != null) parser.setUrlText(url);

    if (parser != null && parser.isValid()) {
      String host = parser.getParameter(StatelessJdbcUrlParser.HOST_PARAMETER);
      String port = parser.getParameter(StatelessJdbcUrlParser.PORT_PARAMETER);
      // When the URL omits the port, the parser's default for the port parameter is used instead,
      // so a URL with only a host can still return a pair.
      if (StringUtil.isEmpty(port)) {
        port = parser.getParameterDefValue(StatelessJdbcUrlParser.PORT_PARAMETER);
      }
      // parserRef is filled whenever the URL parses, even when the result below is null because
      // host or port is still empty.
      if (parserRef != null) {
        parserRef.set(parser);
      }

      return StringUtil.isEmpty(host) || StringUtil.isEmpty(port) ? null : Pair.createNonNull(host, port);
    }

    return null;
  }


  @Nullable
  public static StatelessJdbcUrlParser select(@NotNull RawConnectionConfig config) {
    String url = config.getUrl();
    if (url == null) return null;
    // A local data source whose driver is known uses only that driver's parsers and never falls
    // through to the scan below; the scan runs when there is no such driver.
    if (config instanceof LocalDataSource) {
      DatabaseDriver driver = ((LocalDataSource)config).getDatabaseDriver();
      if (driver != null) return select(driver.getJDBCUrlParsers(), url);
    }
    for (DatabaseDriver driver : DatabaseDriverManager.getInstance().getDrivers()) {
      // Several drivers may share one driver class, so the scan keeps going until one of them has
      // a parser that accepts the URL.
      if (Comparing.equal(config.getDriverClass(), driver.getDriverClass())) {
        StatelessJdbcUrlParser parser = select(driver.getJDBCUrlParsers(), url);
        if (parser != null) return parser;
      }
    }
    return null;
  }

  public static DatabaseConnectionPoint connectedTo(@NotNull DatabaseConnectionPoint connectionPoint, @NotNull ObjectPath needed) {
    DatabaseDriver.Bounds bounds = getBounds(connectionPoint);
    // inBoundsFast covers null bounds, so bounds is non-null past this test; without rewrite
    // parameters there is no way to switch, so the point is returned unchanged.
    if (!inBoundsFast(bounds, connectionPoint.isReadOnly()) && !bounds.rewriteParameters.isEmpty()) {
      String neededParam = getObjectItem(needed, bounds.boundTo);
      // The needed path names no object of the bound kind, so there is nothing to switch to.
      if (neededParam == null) return connectionPoint;

      LazyStatefulParser parser = new LazyStatefulParser(connectionPoint);
      // The current value comes from the URL or the connection properties; if none is found or it
      // is empty, the driver's default value stands in.
      String parameter = findParameter(parser, connectionPoint, bounds.rewriteParameters);
      if (StringUtil.isEmpty(parameter)) {
        parameter = bounds.defaultValue;
      }
      // For example, current "sales" and needed "SALES" are equal ignoring case, so no switch is
      // made.
      if (!paramOutOfBounds(parameter, neededParam)) return connectionPoint;

      return rebound(parser, connectionPoint, bounds, neededParam);
    }
    else {
      return connectionPoint;
    }
  }

  public static DatabaseConnectionPoint connectedTo(@NotNull DatabaseConnectionPoint connectionPoint,
                                                    @NotNull ObjectPath current,
                                                    @NotNull ObjectPath needed) {
    DatabaseDriver.Bounds bounds = getBounds(connectionPoint);

    if (!inBoundsFast(bounds, connectionPoint.isReadOnly()) && !bounds.rewriteParameters.isEmpty()) {
      String neededParam = getObjectItem(needed, bounds.boundTo);
      if (neededParam == null) return connectionPoint;

      // This overload takes the current name from the given path rather than from the URL or
      // properties; a null name counts as out of bounds.
      String parameter = getObjectItem(current, bounds.boundTo);

      if (!paramOutOfBounds(parameter, neededParam)) return connectionPoint;

      return rebound(new LazyStatefulParser(connectionPoint), connectionPoint, bounds, neededParam);
    }
    else {
      return connectionPoint;
    }
  }

  public static boolean isBounded(@NotNull DatabaseConnectionPoint connectionPoint) {
    DatabaseDriver.Bounds bounds = getBounds(connectionPoint);
    // A connection is bounded when its driver has bounds and those bounds are not restricted to
    // read-only mode, or the connection itself is read-only.
    return bounds != null && (!bounds.inReadOnlyMode || connectionPoint.isReadOnly());
  }

  public static boolean isDatabaseBounded(@NotNull DatabaseConnectionPoint connectionPoint) {
    if (!isBounded(connectionPoint)) return false;

    DatabaseDriver.Bounds bounds = getBounds(connectionPoint);

    return bounds != null && bounds.boundTo == ObjectKind.DATABASE;
  }

  @Nullable
  public static DatabaseDriver.Bounds getBounds(@Nullable DatabaseConnectionPoint connectionPoint) {
    return getBounds(connectionPoint == null ? null : connectionPoint.getDatabaseDriver());
  }

  @Nullable
  private static DatabaseDriver.Bounds getBounds(@Nullable DatabaseDriver driver) {
    return driver == null ? null : driver.getConnectionBounds();
  }

  @NotNull
  private static DatabaseConnectionPoint rebound(@NotNull LazyStatefulParser parser,
                                                 @NotNull DatabaseConnectionPoint connectionPoint,
                                                 @NotNull DatabaseDriver.Bounds bounds,
                                                 @NotNull String neededParam) {
    if (bounds.rewriteParameters.isEmpty()) return connectionPoint;
    // Only the first rewrite parameter is applied; its second element true means a URL parameter,
    // false means a connection property.
    Pair<String, Boolean> param = bounds.rewriteParameters.get(0);
    if (param.second) {
      JdbcUrlParser urlParser = parser.getParser();
      // If the URL cannot be parsed, no rewrite is possible and the original connection point is
      // returned.
      if (urlParser == null) return connectionPoint;
      urlParser.setParameter(param.first, neededParam);
      // The rewritten URL is computed once here, and the adapter returns that fixed text on every
      // call.
      String rewritten = urlParser.getUrlText();
      return new DatabaseConnectionPoint.Adapter(connectionPoint) {
        @Override
        public String getUrl() {
          return rewritten;
        }
      };
    }
    else {
      return new DatabaseConnectionPoint.Adapter(connectionPoint) {
        @Override
        public @NotNull Properties getConnectionProperties() {
          // The needed value is set on whatever the wrapped point returns, each time properties
          // are requested.
          Properties properties = super.getConnectionProperties();
          properties.setProperty(param.first, neededParam);
          return properties;
        }
      };
    }
  }


  /**
   * Follows the same steps as the first connectedTo overload but only reports whether a switch
   * would be needed.
   */
  public static boolean outOfBounds(@NotNull DatabaseConnectionPoint connectionPoint, @NotNull ObjectPath needed) {
    DatabaseDriver.Bounds bounds = getBounds(connectionPoint);
    if (!inBoundsFast(bounds, connectionPoint.isReadOnly()) && !bounds.rewriteParameters.isEmpty()) {
      String neededParam = getObjectItem(needed, bounds.boundTo);
      if (neededParam == null) return false;
      LazyStatefulParser parser = new LazyStatefulParser(connectionPoint);
      String parameter = findParameter(parser, connectionPoint, bounds.rewriteParameters);
      if (StringUtil.isEmpty(parameter)) {
        parameter = bounds.defaultValue;
      }
      return paramOutOfBounds(parameter, neededParam);
    }
    else {
      return false;
    }
  }

  public static boolean outOfBounds(@NotNull DatabaseConnectionPoint connectionPoint,
                                    @Nullable ObjectPath current,
                                    @NotNull ObjectPath needed) {
    // With a current path the comparison uses that path; without one it reads the connection's URL
    // or properties.
    return current == null
           ? outOfBounds(connectionPoint, needed)
           : outOfBounds(connectionPoint.getDatabaseDriver(), connectionPoint.isReadOnly(), current, needed);
  }

  public static boolean outOfBounds(@Nullable DatabaseDriver driver,
                                    boolean isReadOnly,
                                    @NotNull ObjectPath current,
                                    @NotNull ObjectPath needed) {
    DatabaseDriver.Bounds bounds = getBounds(driver);
    // Unlike the connection-point overload, this one does not check rewriteParameters, so bounds
    // without rewrite parameters can still report out of bounds here.
    if (inBoundsFast(bounds, isReadOnly)) {
      return false;
    }
    String neededParam = getObjectItem(needed, bounds.boundTo);
    if (neededParam == null) return false;
    return paramOutOfBounds(getObjectItem(current, bounds.boundTo), neededParam);
  }

  private static boolean paramOutOfBounds(@Nullable String currentParameter, @NotNull String neededParam) {
    // An unknown current value is treated as out of bounds.
    if (currentParameter == null) return true;
    return !neededParam.equalsIgnoreCase(currentParameter);
  }

  /**
   * True when no bounds apply: there are none, or they apply only to read-only connections
   * and this connection isn't read-only.
   */
  private static boolean inBoundsFast(@Nullable DatabaseDriver.Bounds bounds, boolean isReadOnly) {
    return bounds == null || !isReadOnly && bounds.inReadOnlyMode;
  }

  @Nullable
  public static ObjectPath toBound(@NotNull DatabaseConnectionPoint connectionPoint,
                                   @Nullable ObjectPath path) {
    // Returns null when nothing needs switching; otherwise the needed path cut down to the bound
    // kind, e.g. schema path [shop, public] bound to DATABASE gives database path [shop].
    if (path == null || !outOfBounds(connectionPoint, path)) return null;
    DatabaseDriver.Bounds bounds = getBounds(connectionPoint);
    return bounds == null ? null : getObjectPathTo(path, bounds.boundTo);
  }

  /**
   * Example: for SCHEMA path [shop, public], kind SCHEMA gives "public" and kind DATABASE gives
   * "shop"; any other mismatch of kinds gives null.
   */
  @Nullable
  public static String getObjectItem(@Nullable ObjectPath path, @NotNull ObjectKind kind) {
    if (path == null) return null;
    final List<String> p = path.path;
    int sz = p.size();
    if (path.kind == kind) {
      return sz == 0 ? null : p.get(sz - 1);
    }
    if (path.kind == ObjectKind.SCHEMA && kind == ObjectKind.DATABASE) {
      return sz < 2 ? null : p.get(sz - 2);
    }
    return null;
  }

  @Nullable
  public static ObjectPath getObjectPathTo(@Nullable ObjectPath path, @NotNull ObjectKind kind) {
    if (path == null || path.kind == kind) return path;
    final List<String> p = path.path;
    int sz = p.size();
    if (path.kind == ObjectKind.SCHEMA && kind == ObjectKind.DATABASE) {
      // A schema path needs at least two names, database and schema; dropping the last one leaves
      // the database path.
      return sz < 2 ? null : new ObjectPath(kind, p.subList(0, sz - 1));
    }
    return null;
  }


  private static @Nullable String findParameter(@NotNull LazyStatefulParser parser,
                                                @NotNull DatabaseConnectionPoint connectionPoint,
                                                @NotNull List<Pair<String, Boolean>> params) {
    // Connection properties are copied into a map only when the first property-based parameter is
    // reached, so lists of URL parameters alone never read them.
    Map<Object, Object> properties = null;
    for (Pair<String, Boolean> param : params) {
      String value;
      if (param.second) {
        JdbcUrlParser urlParser = parser.getParser();
        value = urlParser == null ? null : urlParser.getParameter(param.first);
      }
      else {
        if (properties == null) {
          properties = ContainerUtil.newHashMap(connectionPoint.getConnectionProperties());
        }
        // Values that are not Strings are treated as absent.
        value = ObjectUtils.tryCast(properties.get(param.first), String.class);
      }
      // The first non-null value in list order wins even if it is empty; callers then fall back to
      // the default value.
      if (value != null) return value;
    }
    return null;
  }

  private static class LazyStatefulParser {
    private final RawConnectionConfig myConfig;
    /**
     * Wrapping the result in a Ref separates "not parsed yet" (null field) from "parsed with a
     * null result", so a failed parse is not retried.
     */
    private Ref<JdbcUrlParser> myParser;

    private LazyStatefulParser(RawConnectionConfig config) {
      myConfig = config;
    }

    @Nullable
    JdbcUrlParser getParser() {
      if (myParser == null) {
        myParser = Ref.create(JdbcUrlParserUtil.parsed(myConfig));
      }
      return myParser.get();
    }
  }
}
