/*
 * Checks SqlTokenRegistry, a static registry shared by every test in this class. getType returns
 * one token per text regardless of case, making words keywords and anything else plain tokens.
 * Composite types are kept by name and built once by the first factory given. Keyword interfaces
 * get a case-insensitive provider, backed by a per-interface map that initTypeMap limits to names
 * not in an excluded set and that addTokensToClassMap can extend later. Because the registry is
 * static, state created by one test (a composite type or a filled map) stays visible to the
 * others.
 */
package com.intellij.sql.util;

import com.intellij.psi.tree.IElementType;
import com.intellij.sql.psi.SqlCompositeElementType;
import com.intellij.sql.psi.impl.SqlKeywordTokenType;
import com.intellij.sql.psi.impl.SqlTokenType;
import com.intellij.util.NullableFunction;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import static org.junit.Assert.*;

/**
 * The token registry the SQL lexers and keyword interfaces rest on: keywords are shared by
 * text, composites by name, and each keyword interface gets a case-insensitive keyword map.
 */
public class SqlTokenRegistryTest {
  /** A keyword interface as the dialects declare them: fields named PREFIX_WORD. */
  public interface TestReserved {
    /**
     * These fields are set when the interface is initialized, and each one registers or reuses the
     * token for its text.
     */
    SqlTokenType TST_SELECT = SqlTokenRegistry.getType("SELECT");
    SqlTokenType TST_FROM = SqlTokenRegistry.getType("FROM");
  }

  public interface TestOptional {
    SqlTokenType TST_FROM = SqlTokenRegistry.getType("FROM");
    SqlTokenType TST_ZONE = SqlTokenRegistry.getType("ZONE");
    SqlTokenType TST_COMMA = SqlTokenRegistry.getType(",");
  }

  @Test
  public void keywordsAreSharedByTextWhateverTheCase() {
    // Lookup ignores case, and the keyword's text is stored in upper case.
    SqlTokenType select = SqlTokenRegistry.getType("select");
    assertSame(select, SqlTokenRegistry.getType("SELECT"));
    assertSame(select, TestReserved.TST_SELECT);
    assertTrue(select instanceof SqlKeywordTokenType);
    assertEquals("SELECT", select.toString());
    assertSame(select, SqlTokenRegistry.findTokenType("Select"));
    // Keywords registered through getType get a non-negative index, unlike the unnumbered ones
    // added in keywordsFromFunctionDefinitionsAreAddedUnnumbered.
    assertTrue(select.getIndex() >= 0);
  }

  @Test
  public void punctuationIsAPlainTokenSharedByText() {
    SqlTokenType star = SqlTokenRegistry.getType("*");
    assertFalse(star instanceof SqlKeywordTokenType);
    assertSame(star, SqlTokenRegistry.getType("*"));
    assertEquals("*", star.toString());
    // "_" does not start with a letter, so it is punctuation, not a word
    assertFalse(SqlTokenRegistry.getType("_") instanceof SqlKeywordTokenType);
    // a factory decides the class only when the text is new
    SqlTokenType synthetic = SqlTokenRegistry.getType("int.int(.int)*", SqlTokenType.Synthetic.FACTORY);
    assertTrue(synthetic instanceof SqlTokenType.Synthetic);
    assertSame(synthetic, SqlTokenRegistry.getType("int.int(.int)*"));
  }

  @Test
  public void compositesAreSharedByNameAndMadeOnceByTheirFactory() {
    // The same name returns the same instance from every lookup, while an unknown name returns
    // null from findCompositeType.
    SqlCompositeElementType a = SqlTokenRegistry.getCompositeType("TST_SOME_CLAUSE");
    assertSame(a, SqlTokenRegistry.getCompositeType("TST_SOME_CLAUSE"));
    assertSame(a, SqlTokenRegistry.findCompositeType("TST_SOME_CLAUSE"));
    assertSame(a, SqlTokenRegistry.findType("TST_SOME_CLAUSE"));
    assertTrue(SqlTokenRegistry.getAllCompositeTypes().contains(a));
    assertNull(SqlTokenRegistry.findCompositeType("TST_NO_SUCH_TYPE"));

    List<String> made = new ArrayList<>();
    // The first factory builds the type. The second factory is never called because the name
    // already exists, so made records only one call.
    IElementType ext = SqlTokenRegistry.getCompositeType("TST_EXTERNAL", name -> {
      made.add(name);
      return new SqlCompositeElementType.External(name);
    });
    assertSame(ext, SqlTokenRegistry.getCompositeType("TST_EXTERNAL", name -> {
      made.add(name);
      return new SqlCompositeElementType(name);
    }));
    assertEquals(Collections.singletonList("TST_EXTERNAL"), made);
    assertTrue(ext instanceof SqlCompositeElementType.External);
  }

  @Test
  public void keywordMapsOfInterfacesLeaveOutExcludedNames() {
    // Passing null excludes nothing, so both of the interface's keywords stay in the map.
    SqlTokenRegistry.initTypeMap(TestReserved.class, null);
    Set<String> reserved = SqlTokenRegistry.getTokens(TestReserved.class);
    assertEquals(2, reserved.size());
    assertTrue(reserved.contains("SELECT") && reserved.contains("FROM"));

    // optional keywords never take a name that is already reserved, even when an earlier lookup
    // filled their map; punctuation is not a keyword
    assertNotNull(SqlTokenRegistry.getTokenProvider(TestOptional.class).fun("from"));
    SqlTokenRegistry.initTypeMap(TestOptional.class, reserved);
    assertEquals(Collections.singleton("ZONE"), SqlTokenRegistry.getTokens(TestOptional.class));

    // The provider maps any case of a keyword to the interface's field. ZONE is not in this
    // interface and "," is not a keyword, so both give null, as does null input.
    NullableFunction<String, IElementType> provider = SqlTokenRegistry.getTokenProvider(TestReserved.class);
    assertSame(TestReserved.TST_FROM, provider.fun("from"));
    assertSame(TestReserved.TST_FROM, provider.fun("FrOm"));
    assertNull(provider.fun("zone"));
    assertNull(provider.fun(","));
    assertNull(provider.fun(null));
  }

  public interface TestFunctions {
    SqlTokenType TST_TRIM = SqlTokenRegistry.getType("TRIM");
  }

  @Test
  public void keywordsFromFunctionDefinitionsAreAddedUnnumbered() {
    NullableFunction<String, IElementType> provider = SqlTokenRegistry.getTokenProvider(TestFunctions.class);
    assertNotNull(provider.fun("trim"));
    assertNull(provider.fun("tst_leading"));
    // Adds a keyword after the provider was created. The provider reads the live map, so it sees
    // the new entry.
    SqlTokenRegistry.addTokensToClassMap(TestFunctions.class, Collections.singleton("TST_LEADING"));
    // the provider reads the live map, so the new keyword is found through it
    IElementType leading = provider.fun("tst_leading");
    assertTrue(leading instanceof SqlKeywordTokenType);
    // A keyword added this way has a negative index, unlike the numbered ones declared as fields.
    assertTrue(leading.getIndex() < 0);
    assertSame(leading, SqlTokenRegistry.getType("TST_LEADING"));
  }

  /**
   * Records the order in which Base and Derived run their field initializers.
   */
  static final List<String> ourInitOrder = new ArrayList<>();

  public interface Base {
    String BASE = record("Base");
  }

  public interface Derived extends Base {
    String DERIVED = record("Derived");
  }

  static String record(String s) {
    ourInitOrder.add(s);
    return s;
  }

  @Test
  public void interfacesAreInitializedSuperInterfacesFirst() {
    // Base's initializer must run before Derived's. The second call adds nothing, because each
    // interface is initialized only once.
    SqlTokenRegistry.ensureInterfacesAreInitializedInOrder(Derived.class);
    assertEquals(List.of("Base", "Derived"), ourInitOrder);
    SqlTokenRegistry.ensureInterfacesAreInitializedInOrder(Derived.class);
    assertEquals(2, ourInitOrder.size());
  }
}
