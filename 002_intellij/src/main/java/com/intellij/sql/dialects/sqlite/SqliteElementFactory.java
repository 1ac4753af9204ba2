/*
 * Maps SQLite parse-tree node types to PSI implementation classes: the default registrations
 * first, then SQLite classes for schema and trigger creation, the named-query class, and a generic
 * clause class for the two SQLite clauses. The map is built once in a lazy holder and served
 * through getStaticInfo, while composite and token look up element types by name.
 */
package com.intellij.sql.dialects.sqlite;

import com.intellij.psi.tree.IElementType;
import com.intellij.sql.dialects.sqlite.psi.SqliteCreateSchemaStatementImpl;
import com.intellij.sql.dialects.sqlite.psi.SqliteCreateTriggerStatementImpl;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.impl.SqlClauseImpl;
import com.intellij.sql.psi.impl.SqlNamedQueryDefinitionImpl;
import com.intellij.sql.psi.impl.SqlTokenType;
import com.intellij.sql.psi.impl.parser.SqlElementFactory;
import com.intellij.sql.util.SqlTokenRegistry;

class SqliteElementFactory extends SqlElementFactory implements SqliteElementTypes {
  static {
    // Asks the token registry to initialise this class's interfaces, SqliteElementTypes among
    // them, in order before any type is looked up.
    SqlTokenRegistry.ensureInterfacesAreInitializedInOrder(SqliteElementFactory.class);
  }

  private static class LazyData {
    private static final SqlElementFactory.Info ourMap = new SqlElementFactory.Info();

    static {
      // Defaults are registered first; the calls after them bind the listed types to
      // SQLite-specific or generic classes.
      getDefaultRegistrations(ourMap);

      registerImplementation(ourMap, SqlCompositeElementTypes.SQL_CREATE_SCHEMA_STATEMENT, SqliteCreateSchemaStatementImpl.class);
      registerImplementation(ourMap, SqlCompositeElementTypes.SQL_CREATE_TRIGGER_STATEMENT, SqliteCreateTriggerStatementImpl.class);
      registerImplementation(ourMap, SqlCompositeElementTypes.SQL_NAMED_QUERY_DEFINITION, SqlNamedQueryDefinitionImpl.class);

      registerImplementation(ourMap, SQLITE_WITHOUT_ROWID_CLAUSE, SqlClauseImpl.class);
      registerImplementation(ourMap, SQLITE_CONFLICT_CLAUSE, SqlClauseImpl.class);
    }
  }

  @Override
  protected Info getStaticInfo() {
    return LazyData.ourMap;
  }


  static IElementType composite(final String name) {
    // Passes the "SQLITE_" prefix along with the name to the base lookup.
    return getCompositeType(name, "SQLITE_");
  }

  static SqlTokenType token(final String name) {
    return SqlTokenRegistry.getType(name);
  }
}
