/*
 * Maps MySQL parse-tree node types to their PSI implementation classes. A lazily loaded holder
 * fills a registry, first with the default SQL registrations and then with MySQL entries, and the
 * base factory reads that registry through getStaticInfo. A variable reference whose text begins
 * with '@' becomes a dedicated element that exposes its identifier as the name identifier. Every
 * other node goes to the base factory.
 */
package com.intellij.sql.dialects.mysql;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiNameIdentifierOwner;
import com.intellij.psi.tree.IElementType;
import com.intellij.sql.dialects.mysql.psi.MysqlCreateTriggerStatementImpl;
import com.intellij.sql.dialects.mysql.psi.MysqlDelimiterStatementImpl;
import com.intellij.sql.dialects.mysql.psi.MysqlLoadStatementImpl;
import com.intellij.sql.dialects.mysql.psi.MysqlRenameTableStatement;
import com.intellij.sql.dialects.mysql.psi.MysqlShowStatementImpl;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.impl.SqlAlterStatementImpl;
import com.intellij.sql.psi.impl.SqlCreateTableLikeStatementImpl;
import com.intellij.sql.psi.impl.SqlDmlStatementImpl;
import com.intellij.sql.psi.impl.SqlGenericDefinitionImpl;
import com.intellij.sql.psi.impl.SqlReferenceExpressionImpl;
import com.intellij.sql.psi.impl.SqlStatementImpl;
import com.intellij.sql.psi.impl.SqlTokenType;
import com.intellij.sql.psi.impl.parser.SqlElementFactory;
import com.intellij.sql.util.SqlTokenRegistry;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class MysqlElementFactory extends SqlElementFactory implements MysqlElementTypes {
  static {
    // Runs once when the class loads and asks the token registry to initialise Extra's interfaces
    // first and this class's second.
    SqlTokenRegistry.ensureInterfacesAreInitializedInOrder(Extra.class);
    SqlTokenRegistry.ensureInterfacesAreInitializedInOrder(MysqlElementFactory.class);
  }

  /**
   * By Java's class-initialisation rules, the registry is built only when LazyData is first
   * touched, which in this code happens on the first getStaticInfo call.
   */
  private static class LazyData {
    private static final Info ourMap = new Info();

    static {
      synchronized (ourMap) {
        // The defaults are registered before the dialect-specific entries below.
        getDefaultRegistrations(ourMap);

        registerImplementation(ourMap, SqlCompositeElementTypes.SQL_CREATE_TABLE_STATEMENT, SqlCreateTableLikeStatementImpl.class);
        registerImplementation(ourMap, SqlCompositeElementTypes.SQL_CREATE_TRIGGER_STATEMENT, MysqlCreateTriggerStatementImpl.class);

        registerImplementation(ourMap, MYSQL_RENAME_TABLE_STATEMENT, MysqlRenameTableStatement.class);

        // LOAD DATA and LOAD XML share one implementation class.
        registerImplementation(ourMap, MYSQL_LOAD_DATA_STATEMENT, MysqlLoadStatementImpl.class);
        registerImplementation(ourMap, MYSQL_LOAD_XML_STATEMENT, MysqlLoadStatementImpl.class);

        // HANDLER and DESCRIBE use the generic DML statement class.
        registerImplementation(ourMap, MYSQL_HANDLER_STATEMENT, SqlDmlStatementImpl.class);
        registerImplementation(ourMap, MYSQL_DESCRIBE_STATEMENT, SqlDmlStatementImpl.class);
        registerImplementation(ourMap, MYSQL_DELIMITER_STATEMENT, MysqlDelimiterStatementImpl.class);

        registerImplementation(ourMap, MYSQL_SHOW_STATEMENT, MysqlShowStatementImpl.class);
        registerImplementation(ourMap, MYSQL_USER_DEFINITION, SqlGenericDefinitionImpl.class);

        // ALTER FUNCTION and CALL map to plain generic classes instead of dialect-specific ones.
        registerImplementation(ourMap, SqlCompositeElementTypes.SQL_ALTER_FUNCTION_STATEMENT, SqlAlterStatementImpl.class);
        registerImplementation(ourMap, SqlCompositeElementTypes.SQL_CALL_STATEMENT, SqlStatementImpl.class);
      }
    }
  }

  @Override
  protected Info getStaticInfo() {
    return LazyData.ourMap;
  }

  static IElementType composite(String name) {
    // Builds a composite element type by passing the name and the MYSQL_ prefix to the base
    // helper.
    return getCompositeType(name, "MYSQL_");
  }

  static SqlTokenType token(String name) {
    // Looks up a token type by name in the shared token registry.
    return SqlTokenRegistry.getType(name);
  }

  @Override
  public PsiElement createCompositeElement(ASTNode node) {
    // Only a variable reference whose text starts with '@', such as @total, gets the dedicated
    // element; other variable references go to the base factory.
    if (node.getElementType() == SQL_VARIABLE_REFERENCE && node.getText().startsWith("@")) {
      return new MysqlVariableReferenceExpression(node);
    }
    return super.createCompositeElement(node);
  }

  /**
   * Implements PsiNameIdentifierOwner by returning the reference's own identifier as its name
   * identifier.
   */
  private static class MysqlVariableReferenceExpression extends SqlReferenceExpressionImpl implements PsiNameIdentifierOwner {
    public MysqlVariableReferenceExpression(@NotNull ASTNode node) {
      super(node);
    }

    @Nullable
    @Override
    public PsiElement getNameIdentifier() {
      return getIdentifier();
    }
  }
}
