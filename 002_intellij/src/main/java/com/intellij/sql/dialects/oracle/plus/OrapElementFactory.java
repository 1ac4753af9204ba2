/*
 * Builds PSI elements for SQL*Plus scripts by reusing the default and Oracle registrations and
 * adding implementations for the SQL*Plus node types. composite maps generated composite names to
 * node types, collapsing statement names onto two shared external types. getStaticInfo hands the
 * parser a registration map that is built lazily. Both statement classes implement IsExternal,
 * which the dialect and the join-lines handler look for among a node's parents.
 */
package com.intellij.sql.dialects.oracle.plus;

import com.intellij.lang.ASTNode;
import com.intellij.psi.tree.IElementType;
import com.intellij.sql.dialects.oracle.OracleElementFactory;
import com.intellij.sql.psi.IsExternal;
import com.intellij.sql.psi.SqlStatement;
import com.intellij.sql.psi.impl.SqlCompositeElementImpl;
import com.intellij.sql.psi.impl.SqlDeclareStatementImpl;
import com.intellij.sql.psi.impl.SqlTokenType;
import com.intellij.sql.psi.impl.SqlVariableDefinitionImpl;
import com.intellij.sql.psi.impl.parser.SqlElementFactory;
import com.intellij.sql.util.SqlTokenRegistry;

import org.jetbrains.annotations.NotNull;

public class OrapElementFactory extends OracleElementFactory implements OrapElementTypes {
  static {
    // Important to force initialization in order so hierarchy of TokenSets is preserved
    // otherwise TokenSets for subinterfaces may be initialized first and their superset TokenSets don't contain some tokens
    SqlTokenRegistry.ensureInterfacesAreInitializedInOrder(OrapElementFactory.class);
  }

  /**
   * Holder class: the map is filled when getStaticInfo first touches LazyData, which is after the
   * outer static block has initialized the token interfaces in order.
   */
  private static class LazyData {
    static final SqlElementFactory.Info ourMap = new SqlElementFactory.Info();

    static {
      getDefaultRegistrations(ourMap);
      getOracleRegistrations(ourMap);

      // Registered after the default and Oracle entries, these bind the statement, define
      // statement and variable definition node types to their classes.
      registerImplementation(ourMap, ORAP_STATEMENT, OrapExternalStatement.class);
      registerImplementation(ourMap, ORAP_DEFINE_STATEMENT, OrapDeclare.class);
      registerImplementation(ourMap, ORAP_VARIABLE_DEFINITION, SqlVariableDefinitionImpl.class);
    }
  }

  @Override
  protected Info getStaticInfo() {
    return LazyData.ourMap;
  }

  static IElementType composite(@NotNull String name) {
    // The define check must come first because such names also end in "_STATEMENT".
    // "X_DEFINE_STATEMENT" maps to ORAP_DEFINE_STATEMENT, "X_STATEMENT" maps to ORAP_STATEMENT,
    // and any other name gets its own OrapCompositeElementType.
    if (name.endsWith("_DEFINE_STATEMENT")) {
      return ORAP_DEFINE_STATEMENT;
    }
    if (name.endsWith("_STATEMENT")) {
      return ORAP_STATEMENT;
    }
    return SqlTokenRegistry.getCompositeType(name, OrapCompositeElementType.FACTORY);
  }

  static SqlTokenType token(String name) {
    return SqlTokenRegistry.getType(name);
  }


  public static class OrapExternalStatement extends SqlCompositeElementImpl implements IsExternal, SqlStatement {
    public OrapExternalStatement(@NotNull ASTNode node) {
      super(node);
    }
  }

  public static class OrapDeclare extends SqlDeclareStatementImpl implements IsExternal {
    public OrapDeclare(ASTNode node) {
      super(node);
    }
  }
}
