package com.intellij.sql.psi.stubs;

import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.psi.stubs.StubElement;
import com.intellij.sql.psi.SqlTypeElement;
import com.intellij.sql.psi.SqlTypedDefinition;
import com.intellij.sql.psi.impl.SqlImplUtil;
import com.intellij.sql.psi.impl.SqlPsiElementFactory;
import com.intellij.util.io.StringRef;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Stub of a definition with a type: keeps the name and the type as written.
 */
public class SqlTypedDefinitionStub<T extends SqlTypedDefinition> extends SqlNamedElementStub<T> {
  /**
   * The type text as the stub stores it; null when the definition was written without a type.
   */
  private final StringRef myType;
  /**
   * Parsed once on first use and then reused; it stays null while the stored text is null, empty
   * or blank, so such calls parse nothing and return null again.
   */
  private SqlTypeElement myTypeElement;

  public SqlTypedDefinitionStub(StubElement parent, @NotNull IStubElementType elementType, @Nullable StringRef name, @Nullable StringRef type) {
    super(parent, elementType, name);
    myType = type;
  }

  /** The type text, e.g. "varchar(10)". */
  @Nullable
  public String getType() {
    return myType == null ? null : myType.getString();
  }

  /**
   * The type parsed from the stored text in the definition's dialect (the definition's PSI is the
   * context), so the type is known without the file's tree; null when no type was stored.
   */
  @Nullable
  public SqlTypeElement getTypeElement() {
    if (myTypeElement == null) {
      String text = getType();
      if (StringUtil.isEmptyOrSpaces(text)) return null;
      T psi = getPsi();
      // The dialect and the context come from the definition's own PSI, so the text parses by the
      // rules of that definition's dialect.
      myTypeElement = SqlPsiElementFactory.createDataTypeFromText(text, SqlImplUtil.getSqlDialectSafe(psi), psi);
    }
    return myTypeElement;
  }
}
