/*
 * Installs default introspection and resolve scopes for a local data source, based on its database
 * family and a live connection. The constructor copies the data source's current scopes.
 * setupIntrospectionScopeByDefault replaces them only when both are empty, using pairs of names
 * where the first is usually the current catalog and "*" may fill either slot. Oracle takes its
 * pairs from a query, and other families use the JDBC catalog and the given user name. Methods
 * return the installer so that calls can be chained.
 */
package com.intellij.database.dataSource;

import com.intellij.database.DatabaseFamilyId;
import com.intellij.database.introspection.IntrospectionScope;
import com.intellij.database.introspection.IntrospectionScopes;
import com.intellij.openapi.util.Couple;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.OrderedSet;

import java.sql.SQLException;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.dekaf.core.BaseSession;
import org.jetbrains.dekaf.core.DBSession;
import org.jetbrains.dekaf.core.Layouts;
import org.jetbrains.dekaf.jdbc.JdbcIntermediateSession;
import org.jetbrains.dekaf.jdbc.OracleExceptionRecognizer;
import org.jetbrains.dekaf.sql.SqlQuery;

public class DefaultsInstaller {
  private final LocalDataSource myDataSource;
  /**
   * Both scopes change only through the defaults or the setters, and the data source itself is
   * never written here.
   */
  private IntrospectionScope myIntrospectionScope;
  private IntrospectionScope myDefaultSchemas;

  DefaultsInstaller(@NotNull LocalDataSource ds) {
    myDataSource = ds;
    myDefaultSchemas = myDataSource.myResolveScope;
    myIntrospectionScope = ds.getIntrospectionScope();
  }

  private static String @NotNull [] getOracleCurrentUserAndSchema(@NotNull DatabaseConnection connection) {
    // Yields one row of two strings: the current schema first, then the login user.
    SqlQuery<String[]> currentUserAndSchema = new SqlQuery<>("select sys_context('userenv','current_schema'), user from dual",
                                                             Layouts.rowOf(Layouts.arrayOf(2, String.class)));
    final JdbcIntermediateSession intermediateSession = new JdbcIntermediateSession(null, OracleExceptionRecognizer.INSTANCE,
                                                                                    connection.getJdbcConnection(), false) {
    };
    try {
      DBSession session = new BaseSession(intermediateSession) {
      };
      return session.query(currentUserAndSchema).run();
    }
    finally {
      intermediateSession.close();
    }
  }

  public @NotNull DefaultsInstaller saveSchemas() {
    return this;
  }

  public @NotNull DefaultsInstaller setupIntrospectionScopeByDefault(@NotNull DatabaseConnection connection,
                                                                     @Nullable String userName)
    throws SQLException {
    // If either scope is already non-empty, both stay as they are and the connection is not
    // touched.
    if (myIntrospectionScope.asList().isEmpty() && myDefaultSchemas.asList().isEmpty()) {
      if (myDataSource.getFamilyId() == DatabaseFamilyId.ORACLE) {
        // For example, current schema APP_OWNER and user APP_USER give (*, APP_OWNER) and (*,
        // APP_USER). Introspection then adds PUBLIC, SYS and SYSTEM, while default resolution adds
        // only PUBLIC.
        List<Couple<String>> userAndSchema = prefixWithAsterisks(getOracleCurrentUserAndSchema(connection));
        myIntrospectionScope = IntrospectionScopes.scopeOf(
          ContainerUtil.concat(userAndSchema, prefixWithAsterisks("PUBLIC", "SYS", "SYSTEM")));
        myDefaultSchemas = IntrospectionScopes.scopeOf(ContainerUtil.concat(userAndSchema, prefixWithAsterisks("PUBLIC")));
      }
      else {
        // A null catalog becomes an empty string inside the helper methods.
        String currentDatabase = connection.getJdbcConnection().getCatalog();
        Set<Couple<String>> toIntrospect = getDefaultSchemasToIntrospect(currentDatabase, userName);
        Set<Couple<String>> toResolve = getDefaultSchemasToResolve(currentDatabase, userName);

        // Every resolve pair ends up in the introspection set, and pairs already there are not
        // added twice.
        for (Couple<String> couple : toResolve) {
          if (toResolve.contains(couple)) {
            toIntrospect.add(couple);
          }
        }
        myIntrospectionScope = IntrospectionScopes.scopeOf(toIntrospect);
        myDefaultSchemas = IntrospectionScopes.scopeOf(toResolve);
      }
    }
    return this;
  }

  private static @NotNull List<@NotNull Couple<String>> prefixWithAsterisks(@NotNull String @NotNull ... schemaNames) {
    return ContainerUtil.map(schemaNames, name -> Couple.of("*", name));
  }

  /**
   * Families without a matching check get an empty set. For Postgres with catalog sales and user
   * app the result is (sales, public), (sales, pg_catalog), (sales, app).
   */
  private @NotNull Set<Couple<String>> getDefaultSchemasToIntrospect(@Nullable String currentDb, @Nullable String userId) {
    DatabaseFamilyId familyId = DatabaseFamilyId.forDataSource(myDataSource);
    Set<Couple<String>> result = new OrderedSet<>();
    String currentDatabase = StringUtil.notNullize(currentDb);
    if (familyId.isDb2()) {
      result.add(Couple.of(currentDatabase, userId));
    }
    else if (familyId.isDerby()) {
      result.add(Couple.of(currentDatabase, userId));
      result.add(Couple.of(currentDatabase, "APP"));
    }
    else if (familyId.isTransactSql()) {
      result.add(Couple.of(currentDatabase, "*"));
      result.add(Couple.of("*", "dbo"));
    }
    else if (familyId.isMysql()) {
      result.add(Couple.of("*", currentDatabase));
    }
    else if (familyId.isPostgres()) {
      result.add(Couple.of(currentDatabase, "public"));
      result.add(Couple.of(currentDatabase, "pg_catalog"));
      result.add(Couple.of(currentDatabase, userId));
    }
    else if (familyId.isHsqldb() || familyId.isH2()) {
      result.add(Couple.of(currentDatabase, "public"));
    }
    return result;
  }

  /**
   * Narrower than the introspection defaults: Transact-SQL omits (*, dbo) and Postgres omits
   * pg_catalog, so those are introspected but not resolved by default.
   */
  private @NotNull Set<Couple<String>> getDefaultSchemasToResolve(@Nullable String currentDb, @Nullable String userId) {
    DatabaseFamilyId familyId = DatabaseFamilyId.forDataSource(myDataSource);
    Set<Couple<String>> result = new OrderedSet<>();
    String currentDatabase = StringUtil.notNullize(currentDb);
    if (familyId.isDb2()) {
      result.add(Couple.of(currentDatabase, userId));
    }
    else if (familyId.isDerby()) {
      result.add(Couple.of(currentDatabase, userId));
      result.add(Couple.of(currentDatabase, "APP"));
    }
    else if (familyId.isTransactSql()) {
      result.add(Couple.of(currentDatabase, "*"));
    }
    else if (familyId.isMysql()) {
      result.add(Couple.of("*", currentDatabase));
    }
    else if (familyId.isPostgres()) {
      result.add(Couple.of(currentDatabase, "public"));
      result.add(Couple.of(currentDatabase, userId));
    }
    else if (familyId.isHsqldb() || familyId.isH2()) {
      result.add(Couple.of(currentDatabase, "public"));
    }
    return result;
  }

  @NotNull IntrospectionScope getIntrospectionScope() {
    return myIntrospectionScope;
  }

  /**
   * A non-empty scope set before setupIntrospectionScopeByDefault stops the defaults from being
   * installed.
   */
  void setIntrospectionScope(@NotNull IntrospectionScope introspectionScope) {
    myIntrospectionScope = introspectionScope;
  }

  @NotNull
  IntrospectionScope getDefaultSchemas() {
    return myDefaultSchemas;
  }

  void setDefaultSchemas(@NotNull IntrospectionScope defaultSchemas) {
    myDefaultSchemas = defaultSchemas;
  }
}
