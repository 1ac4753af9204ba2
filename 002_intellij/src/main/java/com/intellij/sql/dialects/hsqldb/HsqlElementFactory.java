/*
 * Supplies the HSQLDB parser definition with an element-type table and with helpers for creating
 * composite and token types. A nested holder builds the table once: the default registrations come
 * first, then HSQLDB implementation classes for the sequence, synonym, trigger, table, call,
 * sequence value and alter catalog elements. getStaticInfo hands that table to the base factory.
 */
package com.intellij.sql.dialects.hsqldb;

import com.intellij.psi.tree.IElementType;
import com.intellij.sql.dialects.hsqldb.psi.HsqlCreateTriggerStatementImpl;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.impl.SqlAlterStatementImpl;
import com.intellij.sql.psi.impl.SqlCreateSequenceStatementImpl;
import com.intellij.sql.psi.impl.SqlCreateSynonymStatementImpl;
import com.intellij.sql.psi.impl.SqlCreateTableLikeStatementImpl;
import com.intellij.sql.psi.impl.SqlSequenceValueExpressionImpl;
import com.intellij.sql.psi.impl.SqlStatementImpl;
import com.intellij.sql.psi.impl.SqlTokenType;
import com.intellij.sql.psi.impl.parser.SqlElementFactory;
import com.intellij.sql.util.SqlTokenRegistry;

class HsqlElementFactory extends SqlElementFactory implements HsqlElementTypes {
  static {
    SqlTokenRegistry.ensureInterfacesAreInitializedInOrder(HsqlElementFactory.class);
  }

  /**
   * Keeping the table in a nested class delays building it until getStaticInfo is first called.
   * The dialect registrations follow getDefaultRegistrations and go into the same Info.
   */
  private static class LazyData {
    static final Info ourMap = new Info();
    static {
      getDefaultRegistrations(ourMap);

      registerImplementation(ourMap, SqlCompositeElementTypes.SQL_CREATE_SEQUENCE_STATEMENT, SqlCreateSequenceStatementImpl.class);
      registerImplementation(ourMap, SqlCompositeElementTypes.SQL_CREATE_SYNONYM_STATEMENT, SqlCreateSynonymStatementImpl.class);
      registerImplementation(ourMap, SqlCompositeElementTypes.SQL_CREATE_TRIGGER_STATEMENT, HsqlCreateTriggerStatementImpl.class);
      registerImplementation(ourMap, SqlCompositeElementTypes.SQL_CREATE_TABLE_STATEMENT, SqlCreateTableLikeStatementImpl.class);
      registerImplementation(ourMap, SqlCompositeElementTypes.SQL_CALL_STATEMENT, SqlStatementImpl.class);
      registerImplementation(ourMap, HsqlTypes.HSQL_SEQUENCE_VALUE_EXPRESSION, SqlSequenceValueExpressionImpl.class);
      registerImplementation(ourMap, SqlCompositeElementTypes.SQL_ALTER_CATALOG_STATEMENT, SqlAlterStatementImpl.class);
    }
  }

  @Override
  protected Info getStaticInfo() {
    return LazyData.ourMap;
  }
  
  /**
   * Passes the HSQL_ prefix to the shared getCompositeType lookup along with the name.
   */
  static IElementType composite(String name) {
    return getCompositeType(name, "HSQL_");
  }

  /**
   * Token types come from the shared SqlTokenRegistry by their exact text.
   */
  static SqlTokenType token(String text) {
    return SqlTokenRegistry.getType(text);
  }
}
