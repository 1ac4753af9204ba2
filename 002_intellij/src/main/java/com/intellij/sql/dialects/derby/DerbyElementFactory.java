/*
 * Creates Derby element types and maps composite element types to their PSI implementation
 * classes. Its static block initializes the Extra interface and then this class's own interfaces,
 * in that order, before any type is read. The composite and token helpers supply types to the
 * Derby type interfaces. The holder class builds the registration table once, and every factory
 * instance returns that same table.
 */
package com.intellij.sql.dialects.derby;

import com.intellij.psi.tree.IElementType;
import com.intellij.sql.dialects.derby.psi.DerbyCreateTriggerStatementImpl;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.impl.SqlAlterTableStatementImpl;
import com.intellij.sql.psi.impl.SqlCreateSequenceStatementImpl;
import com.intellij.sql.psi.impl.SqlCreateSynonymStatementImpl;
import com.intellij.sql.psi.impl.SqlSequenceValueExpressionImpl;
import com.intellij.sql.psi.impl.SqlStatementImpl;
import com.intellij.sql.psi.impl.SqlTokenType;
import com.intellij.sql.psi.impl.parser.SqlElementFactory;
import com.intellij.sql.util.SqlTokenRegistry;

class DerbyElementFactory extends SqlElementFactory implements DerbyElementTypes {
  static {
    // Extra is initialized before this class's interfaces, so types are created in a fixed order.
    SqlTokenRegistry.ensureInterfacesAreInitializedInOrder(Extra.class);
    SqlTokenRegistry.ensureInterfacesAreInitializedInOrder(DerbyElementFactory.class);
  }

  static IElementType composite(String name) {
    // The "DERBY_" prefix is passed with every name.
    return getCompositeType(name, "DERBY_");
  }

  static SqlTokenType token(String name) {
    return SqlTokenRegistry.getType(name);
  }

  @Override
  protected Info getStaticInfo() {
    // Every factory instance shares one table, which is built when the holder is first read.
    return LazyData.ourMap;
  }

  private static class LazyData {
    static final Info ourMap = new Info();

    static {
      // The default registrations go in first; the lines below add Derby's own mappings.
      getDefaultRegistrations(ourMap);
      SqlElementFactory.registerImplementation(ourMap, SqlCompositeElementTypes.SQL_CREATE_SYNONYM_STATEMENT, SqlCreateSynonymStatementImpl.class);
      SqlElementFactory.registerImplementation(ourMap, SqlCompositeElementTypes.SQL_CREATE_SEQUENCE_STATEMENT, SqlCreateSequenceStatementImpl.class);
      SqlElementFactory.registerImplementation(ourMap, SqlCompositeElementTypes.SQL_CREATE_TRIGGER_STATEMENT, DerbyCreateTriggerStatementImpl.class);
      // Derby's rename statement is given the alter-table implementation.
      SqlElementFactory.registerImplementation(ourMap, DERBY_RENAME_STATEMENT, SqlAlterTableStatementImpl.class);

      // CALL statements use the generic statement implementation.
      SqlElementFactory.registerImplementation(ourMap, SqlCompositeElementTypes.SQL_CALL_STATEMENT, SqlStatementImpl.class);
      SqlElementFactory.registerImplementation(ourMap, DerbyTypes.DERBY_SEQUENCE_VALUE_EXPRESSION, SqlSequenceValueExpressionImpl.class);
    }
  }
}
