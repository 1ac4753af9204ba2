/*
 * Maps each composite element type of the ASE dialect to its PSI implementation class, starting
 * from the shared default registrations and then registering the dialect's own entries. The static
 * initializer makes the element-type interfaces initialize in order before the table is used. The
 * table sits in a holder class and reaches the base factory through getStaticInfo.
 */
package com.intellij.sql.dialects.sybase;

import com.intellij.psi.tree.IElementType;
import com.intellij.sql.dialects.sybase.psi.AseCallStatementImpl;
import com.intellij.sql.dialects.sybase.psi.AseCreateTriggerStatementImpl;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.impl.SqlAlterStatementImpl;
import com.intellij.sql.psi.impl.SqlBatchBlockImpl;
import com.intellij.sql.psi.impl.SqlCreateSynonymStatementImpl;
import com.intellij.sql.psi.impl.SqlTokenType;
import com.intellij.sql.psi.impl.parser.SqlElementFactory;
import com.intellij.sql.util.SqlTokenRegistry;

class SybaseElementFactory extends SqlElementFactory implements AseElementTypes {
  static {
    // Extra is initialized before this class, so its types exist before the outer class's own
    // types.
    SqlTokenRegistry.ensureInterfacesAreInitializedInOrder(AseElementTypes.Extra.class);
    SqlTokenRegistry.ensureInterfacesAreInitializedInOrder(SybaseElementFactory.class);
  }

  /**
   * Java initializes this holder only when getStaticInfo first reads ourMap, after the outer
   * static block has already run.
   */
  private static class LazyData {
    static final Info ourMap = new Info();

    static {
      getDefaultRegistrations(ourMap);

      // These registrations run after the defaults, so they are applied on top of the shared set.
      registerImplementation(ourMap, SqlCompositeElementTypes.SQL_ALTER_ROLE_STATEMENT, SqlAlterStatementImpl.class);
      registerImplementation(ourMap, SqlCompositeElementTypes.SQL_CREATE_SYNONYM_STATEMENT, SqlCreateSynonymStatementImpl.class);
      registerImplementation(ourMap, SqlCompositeElementTypes.SQL_CREATE_TRIGGER_STATEMENT, AseCreateTriggerStatementImpl.class);
      registerImplementation(ourMap, ASE_BATCH_BLOCK, SqlBatchBlockImpl.class);
      registerImplementation(ourMap, SqlCompositeElementTypes.SQL_CALL_STATEMENT, AseCallStatementImpl.class);
      registerImplementation(ourMap, SqlCompositeElementTypes.SQL_ALTER_FUNCTION_STATEMENT, SqlAlterStatementImpl.class);
    }
  }

  @Override
  protected Info getStaticInfo() {
    return LazyData.ourMap;
  }

  static IElementType composite(String name) {
    // The shared lookup gets the ASE_ prefix together with the name.
    return getCompositeType(name, "ASE_");
  }

  static SqlTokenType token(String name) {
    return SqlTokenRegistry.getType(name);
  }
}
