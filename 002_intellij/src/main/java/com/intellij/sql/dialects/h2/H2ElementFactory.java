/*
 * Supplies the PSI implementation classes for H2 tree nodes: the default SQL registrations plus a
 * few H2 ones, kept in an Info table built lazily on first use. A static block first forces the
 * element-type interfaces to initialise in a fixed order, Extra before this class, so their
 * constants exist before lookups. composite and token resolve element types by name for the
 * parser.
 */
package com.intellij.sql.dialects.h2;

import com.intellij.psi.tree.IElementType;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.impl.SqlAlterTableStatementImpl;
import com.intellij.sql.psi.impl.SqlCreateSequenceStatementImpl;
import com.intellij.sql.psi.impl.SqlCreateSynonymStatementImpl;
import com.intellij.sql.psi.impl.SqlSequenceValueExpressionImpl;
import com.intellij.sql.psi.impl.SqlStatementImpl;
import com.intellij.sql.psi.impl.SqlTokenType;
import com.intellij.sql.psi.impl.parser.SqlElementFactory;
import com.intellij.sql.util.SqlTokenRegistry;

class H2ElementFactory extends SqlElementFactory implements H2ElementTypes {
  static {
    // Extra's constant kind and reference type are created before the constants this class
    // inherits from H2ElementTypes.
    SqlTokenRegistry.ensureInterfacesAreInitializedInOrder(Extra.class);
    SqlTokenRegistry.ensureInterfacesAreInitializedInOrder(H2ElementFactory.class);
  }

  private static class LazyData {
    static final Info ourMap = new Info();

    static {
      // The defaults go in first; the H2 registrations below are added on top of them.
      SqlElementFactory.getDefaultRegistrations(ourMap);

      SqlElementFactory.registerImplementation(ourMap, SqlCompositeElementTypes.SQL_CREATE_SYNONYM_STATEMENT, SqlCreateSynonymStatementImpl.class);
      SqlElementFactory.registerImplementation(ourMap, SqlCompositeElementTypes.SQL_CREATE_SEQUENCE_STATEMENT, SqlCreateSequenceStatementImpl.class);
      SqlElementFactory.registerImplementation(ourMap, H2Types.H2_SEQUENCE_VALUE_EXPRESSION, SqlSequenceValueExpressionImpl.class);
      // The H2 rename statement reuses the alter-table implementation, while a call statement gets
      // the plain statement implementation.
      SqlElementFactory.registerImplementation(ourMap, H2_RENAME_STATEMENT, SqlAlterTableStatementImpl.class);
      SqlElementFactory.registerImplementation(ourMap, SqlCompositeElementTypes.SQL_CALL_STATEMENT, SqlStatementImpl.class);
    }
  }

  @Override
  protected Info getStaticInfo() {
    return LazyData.ourMap;
  }

  static IElementType composite(String name) {
    // Composite types are looked up under the "H2_" prefix.
    return getCompositeType(name, "H2_");
  }

  static SqlTokenType token(String name) {
    return SqlTokenRegistry.getType(name);
  }
}
