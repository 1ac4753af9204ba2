/*
 * Sets up the PSI factory for the DB2 dialect: it pairs composite element types with the
 * implementation classes used to build tree nodes. A static block first sets up the Extra
 * constants and then the interfaces this class implements. The type-to-class map lives in a lazy
 * holder and is filled on the first getStaticInfo call: default registrations come first, then
 * DB2-specific pairings. The helpers composite and token look up element types by name for DB2
 * grammar code.
 */
package com.intellij.sql.dialects.db2;

import com.intellij.psi.tree.IElementType;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.impl.SqlAlterStatementImpl;
import com.intellij.sql.psi.impl.SqlCreateSequenceStatementImpl;
import com.intellij.sql.psi.impl.SqlCreateSynonymStatementImpl;
import com.intellij.sql.psi.impl.SqlCreateTableLikeStatementImpl;
import com.intellij.sql.psi.impl.SqlExpressionWrapperImpl;
import com.intellij.sql.psi.impl.SqlFunctionDefinitionImpl;
import com.intellij.sql.psi.impl.SqlProcedureDefinitionImpl;
import com.intellij.sql.psi.impl.SqlSequenceValueExpressionImpl;
import com.intellij.sql.psi.impl.SqlStatementImpl;
import com.intellij.sql.psi.impl.SqlTokenType;
import com.intellij.sql.psi.impl.parser.SqlElementFactory;
import com.intellij.sql.util.SqlTokenRegistry;

class Db2ElementFactory extends SqlElementFactory implements Db2ElementTypes {
  static {
    // Extra is passed before this class, so its object kinds and reference types are set up before
    // the interfaces Db2ElementFactory implements.
    SqlTokenRegistry.ensureInterfacesAreInitializedInOrder(Extra.class);
    SqlTokenRegistry.ensureInterfacesAreInitializedInOrder(Db2ElementFactory.class);
  }

  @Override
  protected Info getStaticInfo() {
    // Reading LazyData here is the first use of that class, so the JVM builds the map at this
    // moment, once, with thread-safe class initialization.
    return LazyData.ourMap;
  }

  /**
   * Holder class: ourMap and its registrations are created only when getStaticInfo first touches
   * LazyData, not when the factory class loads.
   */
  private static class LazyData {
    static final Info ourMap = new Info();

    static {
      // Defaults are loaded first; every pairing below follows them, so the DB2 choices are the
      // last ones given for those types.
      getDefaultRegistrations(ourMap);
      registerImplementation(ourMap, SqlCompositeElementTypes.SQL_ALTER_ROLE_STATEMENT, SqlAlterStatementImpl.class);
      registerImplementation(ourMap, SqlCompositeElementTypes.SQL_CREATE_TABLE_STATEMENT, SqlCreateTableLikeStatementImpl.class);
      registerImplementation(ourMap, SqlCompositeElementTypes.SQL_CREATE_SYNONYM_STATEMENT, SqlCreateSynonymStatementImpl.class);
      // A CALL statement is given the plain statement class, and ALTER ROLE and ALTER FUNCTION
      // share SqlAlterStatementImpl.
      registerImplementation(ourMap, SqlCompositeElementTypes.SQL_CALL_STATEMENT, SqlStatementImpl.class);
      registerImplementation(ourMap, SqlCompositeElementTypes.SQL_CREATE_SEQUENCE_STATEMENT, SqlCreateSequenceStatementImpl.class);
      registerImplementation(ourMap, SqlCompositeElementTypes.SQL_ALTER_FUNCTION_STATEMENT, SqlAlterStatementImpl.class);


      // These two element types come from Db2Types rather than the shared
      // SqlCompositeElementTypes; a cursor-for expression is built as a wrapper around a SELECT.
      registerImplementation(ourMap, Db2Types.DB2_SEQUENCE_VALUE_EXPRESSION, SqlSequenceValueExpressionImpl.class);
      registerImplementation(ourMap, Db2Types.DB2_CURSOR_FOR_EXPRESSION, SqlExpressionWrapperImpl.Select.class);
      registerImplementation(ourMap, SqlCompositeElementTypes.SQL_PROCEDURE_DEFINITION, SqlProcedureDefinitionImpl.class);
      registerImplementation(ourMap, SqlCompositeElementTypes.SQL_FUNCTION_DEFINITION, SqlFunctionDefinitionImpl.class);
    }
  }

  /**
   * Passes "DB2_" as the dialect prefix to the shared lookup, so names given here are resolved
   * within the DB2 type namespace.
   */
  static IElementType composite(String name) {
    return getCompositeType(name, "DB2_");
  }

  /**
   * Unlike composite, no prefix is passed; the name goes to the token registry as given.
   */
  static SqlTokenType token(String name) {
    return SqlTokenRegistry.getType(name);
  }
}
