package com.intellij.sql.psi.stubs;

import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.psi.stubs.StubElement;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.SqlSynonymDefinition;
import com.intellij.util.io.StringRef;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Stub of a synonym (or a rename): its name and the text of the object it stands for.
 */
public class SqlSynonymStub<T extends SqlSynonymDefinition> extends SqlNamedElementStub<T> {
  /**
   * The target's text as written, for example "schema.table"; may be null.
   */
  private final StringRef myTargetName;
  /**
   * Built on first request, see getTargetReference.
   */
  private SqlReferenceExpression myTargetReference;

  public SqlSynonymStub(StubElement parent, @NotNull IStubElementType elementType, @Nullable StringRef name, @Nullable StringRef targetName) {
    super(parent, elementType, name);
    myTargetName = targetName;
  }

  /**
   * Null when no target text was stored.
   */
  @Nullable
  public String getTargetName() {
    return myTargetName == null ? null : myTargetName.getString();
  }

  /** The synonym's name as a reference of the kind the synonym defines. */
  @Nullable
  public SqlReferenceExpression getNameReference() {
    // Always uses SQL_SYNONYM_REFERENCE, whatever the target's kind.
    return getNameReference(SqlCompositeElementTypes.SQL_SYNONYM_REFERENCE);
  }

  /**
   * The target is built as a plain SQL_REFERENCE, since the stub does not record what kind of
   * object it names.
   */
  @Nullable
  public SqlReferenceExpression getTargetReference() {
    if (myTargetReference == null) {
      String text = getTargetName();
      // Blank text gives null and nothing is cached, so each call checks again.
      if (StringUtil.isEmptyOrSpaces(text)) return null;
      myTargetReference = createReference(SqlCompositeElementTypes.SQL_REFERENCE, text);
    }
    return myTargetReference;
  }
}
