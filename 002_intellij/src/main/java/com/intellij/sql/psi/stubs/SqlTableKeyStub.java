/*
 * Keeps a key or index in the stub tree as plain values and rebuilds its column list as PSI only
 * when asked. The constructor hands the name to the parent stub and stores the key text and unique
 * flag. getKeyColumnList parses the text on its first call through parseColumnList, which
 * subclasses may replace, and caches what it returns.
 */
package com.intellij.sql.psi.stubs;

import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.psi.stubs.StubElement;
import com.intellij.sql.psi.SqlTableColumnsList;
import com.intellij.sql.psi.impl.SqlImplUtil;
import com.intellij.sql.psi.impl.SqlKIFKImpl;
import com.intellij.sql.psi.impl.SqlPsiElementFactory;
import com.intellij.util.io.StringRef;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Stub of a key or index: its name, "table(col1,col2)" as text (parsed on first request) and
 * whether it is unique.
 */
public class SqlTableKeyStub<T extends SqlKIFKImpl<?>> extends SqlNamedElementStub<T> {
  private final StringRef myKeyText;
  private final boolean myUnique;
  /**
   * Parsed list cached by getKeyColumnList; it stays null while the text is empty, so each call
   * then re-checks the text cheaply.
   */
  private SqlTableColumnsList myKeyColumnList;

  public SqlTableKeyStub(StubElement parent, @NotNull IStubElementType elementType, @Nullable StringRef name, @Nullable StringRef keyText, boolean unique) {
    super(parent, elementType, name);
    myKeyText = keyText;
    myUnique = unique;
  }

  @Nullable
  public String getKeyText() {
    return myKeyText == null ? null : myKeyText.getString();
  }

  public boolean isUnique() {
    return myUnique;
  }

  @Nullable
  public SqlTableColumnsList getKeyColumnList() {
    if (myKeyColumnList == null) {
      myKeyColumnList = parseColumnList(getKeyText());
    }
    return myKeyColumnList;
  }

  @Nullable
  protected SqlTableColumnsList parseColumnList(@Nullable String text) {
    // Null or empty text gives null without touching the PSI.
    if (StringUtil.isEmpty(text)) return null;
    T psi = getPsi();
    // The stub's PSI supplies the dialect and is also the context of the parsed list.
    return SqlPsiElementFactory.createTableColumnListFromText(text, SqlImplUtil.getSqlDialectSafe(psi), psi);
  }
}
