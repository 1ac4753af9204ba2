/*
 * Keeps a CHECK or DEFAULT constraint in the stub tree as a name plus the raw expression text. The
 * expression is turned back into PSI only when first asked for and is then cached on the stub. The
 * text is parsed in the SQL dialect of the stub's PSI.
 */
package com.intellij.sql.psi.stubs;

import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.psi.stubs.StubElement;
import com.intellij.sql.psi.SqlExpression;
import com.intellij.sql.psi.impl.SqlConstraintStubbedDefinitionImpl;
import com.intellij.sql.psi.impl.SqlImplUtil;
import com.intellij.sql.psi.impl.SqlPsiElementFactory;
import com.intellij.util.io.StringRef;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Stub of a CHECK or DEFAULT constraint: its name and the text of its expression, parsed on first
 * request.
 */
public class SqlConstraintStub extends SqlNamedElementStub<SqlConstraintStubbedDefinitionImpl> {
  private final StringRef myExpressionText;
  /**
   * Not final: it is the cache that getExpression fills on its first successful parse.
   */
  private SqlExpression myExpression;

  public SqlConstraintStub(StubElement parent, @NotNull IStubElementType elementType, @Nullable StringRef name, @Nullable StringRef expressionText) {
    super(parent, elementType, name);
    myExpressionText = expressionText;
  }

  @Nullable
  public String getExpressionText() {
    return myExpressionText == null ? null : myExpressionText.getString();
  }

  @Nullable
  public SqlExpression getExpression() {
    // When the text is null or empty, nothing is parsed and the cache stays null, so each later
    // call checks again and returns null.
    if (myExpression == null) {
      String text = getExpressionText();
      if (StringUtil.isNotEmpty(text)) {
        // The stub's PSI gives both the dialect and the context element, so the parsed expression
        // reads like one in the source file.
        SqlConstraintStubbedDefinitionImpl psi = getPsi();
        myExpression = SqlPsiElementFactory.createExpressionFromText(text, SqlImplUtil.getSqlDialectSafe(psi), psi);
      }
    }
    return myExpression;
  }
}
