/*
 * Element factory for the SQL-92 parser: it supplies the table that binds composite element types
 * to their implementation classes, along with helpers that create dialect-prefixed composite types
 * and look up registered tokens.
 */
package com.intellij.sql.dialects.sql92;

import com.intellij.psi.tree.IElementType;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.impl.SqlProcedureDefinitionImpl;
import com.intellij.sql.psi.impl.SqlTokenType;
import com.intellij.sql.psi.impl.parser.SqlElementFactory;
import com.intellij.sql.util.SqlTokenRegistry;

class Sql92ElementFactory extends SqlElementFactory implements Sql92ElementTypes {
  @Override
  protected Info getStaticInfo() {
    return LazyData.ourMap;
  }

  private static class LazyData {

    private static final Info ourMap = new Info();

    static {
      // Built once on first access: the default bindings go in first, then procedure definitions
      // are bound to their implementation class.
      getDefaultRegistrations(ourMap);

      registerImplementation(ourMap, SqlCompositeElementTypes.SQL_PROCEDURE_DEFINITION, SqlProcedureDefinitionImpl.class);
    }

  }

  static IElementType composite(String name) {
    return getCompositeType(name, "SQL92_");
  }

  static SqlTokenType token(String name) {
    return SqlTokenRegistry.getType(name);
  }

  static {
    // When the class loads, this forces the element-type interfaces and this factory to initialize
    // in a fixed order.
    SqlTokenRegistry.ensureInterfacesAreInitializedInOrder(Sql92ElementTypes.Extra.class);
    SqlTokenRegistry.ensureInterfacesAreInitializedInOrder(Sql92ElementFactory.class);
  }
}
