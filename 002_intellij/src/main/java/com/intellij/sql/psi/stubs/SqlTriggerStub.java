/*
 * Keeps a trigger in the stub tree as two strings beside its name: the table it is on and its
 * procedure text. Each string turns into PSI only when asked. getTableReference builds a table
 * reference from the name, and getTriggerProcedure parses the procedure text in the trigger's
 * dialect. Each getter caches its result in a field, so the work runs once per stub. Missing or
 * blank text yields null and leaves the field empty, so the next call checks the text again.
 */
package com.intellij.sql.psi.stubs;

import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.psi.stubs.StubElement;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.SqlCreateTriggerStatement;
import com.intellij.sql.psi.SqlExpression;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.impl.SqlImplUtil;
import com.intellij.sql.psi.impl.SqlPsiElementFactory;
import com.intellij.util.io.StringRef;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Stub of a trigger: its name, the table it is on and the text of its procedure.
 */
public class SqlTriggerStub extends SqlNamedElementStub<SqlCreateTriggerStatement> {
  private final StringRef myTableName;
  private final StringRef myTriggerProcText;
  /**
   * Cached reference; null until first requested, and it stays null while the stored table name is
   * blank.
   */
  private SqlReferenceExpression myTableReference;
  private SqlExpression myTriggerProcedure;

  public SqlTriggerStub(StubElement parent, @NotNull IStubElementType elementType, @Nullable StringRef name,
                        @Nullable StringRef tableName, @Nullable StringRef triggerProcText) {
    super(parent, elementType, name);
    myTableName = tableName;
    myTriggerProcText = triggerProcText;
  }

  @Nullable
  public String getTableName() {
    return myTableName == null ? null : myTableName.getString();
  }

  @Nullable
  public String getTriggerProcText() {
    return myTriggerProcText == null ? null : myTriggerProcText.getString();
  }

  @Nullable
  public SqlReferenceExpression getTableReference() {
    if (myTableReference == null) {
      String text = getTableName();
      // A name of only spaces counts as missing, so no reference is built from it.
      if (StringUtil.isEmptyOrSpaces(text)) return null;
      // Made with the table-reference element type from the stored name, through the parent stub's
      // createReference.
      myTableReference = createReference(SqlCompositeElementTypes.SQL_TABLE_REFERENCE, text);
    }
    return myTableReference;
  }

  /**
   * The procedure the trigger runs, parsed from the stored text in the trigger's dialect (the
   * statement's PSI is the context); null when no text was stored.
   */
  @Nullable
  public SqlExpression getTriggerProcedure() {
    if (myTriggerProcedure == null) {
      String text = getTriggerProcText();
      if (StringUtil.isEmptyOrSpaces(text)) return null;
      SqlCreateTriggerStatement psi = getPsi();
      myTriggerProcedure = SqlPsiElementFactory.createExpressionFromText(text, SqlImplUtil.getSqlDialectSafe(psi), psi);
    }
    return myTriggerProcedure;
  }
}
