/*
 * Builds parse-tree elements for Exasol SQL. It reuses the default element registrations and adds
 * the injectable raw input element. Its helpers create composite types with the EXA_ prefix and
 * look up token types in the shared registry.
 */
package com.intellij.sql.dialects.exasol;

import com.intellij.psi.tree.IElementType;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.impl.SqlInjectableRawInput;
import com.intellij.sql.psi.impl.SqlTokenType;
import com.intellij.sql.psi.impl.parser.SqlElementFactory;
import com.intellij.sql.util.SqlTokenRegistry;

class ExasolElementFactory extends SqlElementFactory implements ExasolElementTypes {
  static {
    // Runs when the class initializes, and so before LazyData can be read, which sets up the token
    // interfaces in the order they need.
    SqlTokenRegistry.ensureInterfacesAreInitializedInOrder(ExasolElementFactory.class);
  }

  private static class LazyData {
    private static final Info ourMap = new Info();

    static {
      SqlElementFactory.getDefaultRegistrations(ourMap);
      registerImplementation(ourMap, SqlCompositeElementTypes.SQL_INJECTABLE_RAW_INPUT, SqlInjectableRawInput.class);
    }
  }

  @Override
  protected Info getStaticInfo() {
    return LazyData.ourMap;
  }


  static IElementType composite(String name) {
    return getCompositeType(name, "EXA_");
  }

  static SqlTokenType token(String name) {
    return SqlTokenRegistry.getType(name);
  }
}
