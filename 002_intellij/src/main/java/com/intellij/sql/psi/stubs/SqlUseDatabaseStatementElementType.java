/*
 * Creates stubs for USE DATABASE statements whose name is made from all the statement's use
 * references, joined by SEPARATOR. A single-quoted reference is rewritten with double quotes
 * first. A statement with no references gets a null name. getNameElement returns the first
 * reference, and the reference element type passed in through factory is kept for callers of
 * getReferenceType.
 */
package com.intellij.sql.psi.stubs;

import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.stubs.StubElement;
import com.intellij.sql.psi.SqlNameElement;
import com.intellij.sql.psi.SqlReferenceElementType;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.SqlUseDatabaseStatement;
import com.intellij.util.NotNullFunction;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.io.StringRef;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class SqlUseDatabaseStatementElementType extends SqlNamedStubElementType<SqlUseDatabaseStatement> {
  public static final String SEPARATOR = "||";

  public static NotNullFunction<String, SqlUseDatabaseStatementElementType> factory(final SqlReferenceElementType referenceType) {
    return name -> new SqlUseDatabaseStatementElementType(name, referenceType);
  }

  /**
   * This field is set only by the constructor and read only by getReferenceType.
   */
  private SqlReferenceElementType myReferenceType;

  public SqlUseDatabaseStatementElementType(String debugName, final SqlReferenceElementType referenceType) {
    super(debugName);
    myReferenceType = referenceType;
  }

  @NotNull
  @Override
  public SqlNamedElementStub<SqlUseDatabaseStatement> createStub(@NotNull SqlUseDatabaseStatement psi, final StubElement parentStub) {
    List<SqlReferenceExpression> refs = psi.getUseReferences();
    StringRef name;
    // With no references the stub is stored with a null name instead of an empty string.
    if (refs.isEmpty()) {
      name = null;
    }
    else {
      StringBuilder sb = new StringBuilder();
      for (SqlReferenceExpression ref : refs) {
        // The separator is added before the null check, so a null reference after the first slot
        // still leaves its separator behind. For example, [a, null, b] gives "a||||b", while
        // [null, a] gives just "a".
        if (sb.length() > 0) sb.append(SEPARATOR);
        if (ref == null) continue;
        String text = ref.getText();
        // For example, 'sales' becomes "sales"; references that are not single-quoted are kept
        // exactly as written.
        if (StringUtil.isQuotedString(text) && text.charAt(0) == '\'')
          text = "\"" + StringUtil.unquoteString(text) + "\"";
        sb.append(text);
      }
      name = StringRef.fromString(sb.toString());
    }
    return new SqlNamedElementStub<>(parentStub, this, name);
  }

  @Override
  protected SqlNameElement getNameElement(SqlUseDatabaseStatement psi) {
    // Returns null for an empty reference list; otherwise the first reference is cast to
    // SqlNameElement.
    return (SqlNameElement)ContainerUtil.getFirstItem(psi.getUseReferences());
  }

  public SqlReferenceElementType getReferenceType() {
    return myReferenceType;
  }
}
