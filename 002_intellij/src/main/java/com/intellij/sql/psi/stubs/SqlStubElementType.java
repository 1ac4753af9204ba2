package com.intellij.sql.psi.stubs;

import com.intellij.lang.Language;
import com.intellij.lang.LanguageParserDefinitions;
import com.intellij.lang.ParserDefinition;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.psi.stubs.IndexSink;
import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.stubs.StubIndexKey;
import com.intellij.sql.psi.SqlDefinition;
import com.intellij.sql.psi.SqlLanguage;
import com.intellij.sql.psi.SqlNameElement;
import com.intellij.sql.psi.impl.parser.SqlParserDefinitionBase;
import com.intellij.util.io.StringRef;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Base of the SQL stub element types. The PSI of a stub is made by the element factory of the
 * dialect of the stub's file.
 */
public abstract class SqlStubElementType<S extends StubElement<?>, T extends PsiElement> extends IStubElementType<S, T> {
  /**
   * All SQL stub types belong to the base SQL language, whatever the file's dialect.
   */
  protected SqlStubElementType(@NonNls @NotNull String debugName) {
    super(debugName, SqlLanguage.INSTANCE);
  }

  /**
   * Derived from the debug name: a type named X gets the id "sql.X". Renaming the type changes the
   * id that stored stubs are keyed by.
   */
  @NotNull
  @Override
  public String getExternalId() {
    return "sql." + toString();
  }

  /**
   * Walks up to the file's stub so the PSI is built by the element factory of that file's dialect.
   */
  @Override
  public T createPsi(@NotNull S stub) {
    StubElement<?> root = stub;
    while (root.getParentStub() != null) root = root.getParentStub();
    PsiElement file = root.getPsi();
    // A root without a PsiFile falls back to the base SQL language.
    Language language = file instanceof PsiFile ? ((PsiFile)file).getLanguage() : SqlLanguage.INSTANCE;
    ParserDefinition definition = LanguageParserDefinitions.INSTANCE.forLanguage(language);
    // Only a SQL parser definition can build these elements; any other is treated as a broken
    // setup and throws.
    if (!(definition instanceof SqlParserDefinitionBase)) {
      throw new AssertionError("no SQL parser definition for " + language + ", stub type " + this);
    }
    //noinspection unchecked
    return (T)((SqlParserDefinitionBase)definition).createElement((StubElement)stub);
  }

  /**
   * Indexes nothing by default; subclasses that should be found by name override this.
   */
  @Override
  public void indexStub(@NotNull S stub, @NotNull IndexSink sink) {
  }

  /** Indexes the stub under its name, when it has one. */
  protected void indexNamedStub(@NotNull SqlNamedElementStub<?> stub, @NotNull StubIndexKey<String, ?> key, @NotNull IndexSink sink) {
    // Null and empty names are skipped, so nameless definitions never enter the index.
    String name = stub.getName();
    if (name != null && !name.isEmpty()) {
      //noinspection unchecked
      sink.occurrence((StubIndexKey)key, name);
    }
  }

  /** The name element of a definition; null for any other element. */
  @Nullable
  protected static SqlNameElement getNameElement(@NotNull PsiElement definition) {
    // Any element that is not a SqlDefinition gives null here, even if it has a name.
    return definition instanceof SqlDefinition ? ((SqlDefinition)definition).getNameElement() : null;
  }

  /** The name text of the element (or the text of any element), as a stub string. */
  @Nullable
  public static StringRef asStringRef(@Nullable PsiElement element) {
    // A null element or null text both give null.
    if (element == null) return null;
    String text = element.getText();
    return text == null ? null : StringRef.fromString(text);
  }

  /** The text as a stub string; null stays null. */
  @Nullable
  public static StringRef asStringRef(@Nullable String text) {
    // Unlike the element overload, nothing is read from PSI here.
    return text == null ? null : StringRef.fromString(text);
  }
}
