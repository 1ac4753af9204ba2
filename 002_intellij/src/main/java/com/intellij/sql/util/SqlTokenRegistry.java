package com.intellij.sql.util;

import com.intellij.psi.tree.IElementType;
import com.intellij.sql.psi.SqlCompositeElementType;
import com.intellij.sql.psi.impl.SqlKeywordTokenType;
import com.intellij.sql.psi.impl.SqlTokenType;
import com.intellij.util.NotNullFunction;
import com.intellij.util.NullableFunction;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Global registry of SQL element types. Token types are interned by their text (keywords by their
 * upper-case text), so the same keyword declared in several dialect interfaces is one object.
 * Composite types are interned by name. Each keyword interface (tokens, reserved and optional
 * keywords of a dialect) gets a map from keyword text to type, which the lexers use to turn
 * identifiers into keywords.
 */
public final class SqlTokenRegistry {
  /**
   * Keyed by tokenKey: upper case for words, the exact text otherwise, so "select" and "SELECT"
   * share the key "SELECT".
   */
  private static final Map<String, SqlTokenType> ourTokens = new ConcurrentHashMap<>();
  private static final Map<String, IElementType> ourComposites = new ConcurrentHashMap<>();
  private static final Map<Class<?>, Map<String, IElementType>> ourClassMaps = new ConcurrentHashMap<>();
  private static final Set<Class<?>> ourInitialized = ConcurrentHashMap.newKeySet();

  /**
   * Words become keyword types; everything else (punctuation, operators, synthetic names) becomes
   * a plain token type.
   */
  private static final NotNullFunction<String, SqlTokenType> DEFAULT_FACTORY =
    text -> isKeywordText(text) ? new SqlKeywordTokenType(text) : new SqlTokenType(text);

  private SqlTokenRegistry() {
  }

  static boolean isKeywordText(@NotNull String text) {
    // A word is text whose first character is a letter; an empty string is never one.
    return !text.isEmpty() && Character.isLetter(text.charAt(0));
  }

  @NotNull
  private static String tokenKey(@NotNull String text) {
    // Locale.ENGLISH keeps the upper-casing the same on every default locale, so "i" always
    // becomes "I".
    return isKeywordText(text) ? text.toUpperCase(Locale.ENGLISH) : text;
  }

  @NotNull
  public static SqlTokenType getType(@NotNull String text) {
    return getType(text, DEFAULT_FACTORY);
  }

  @NotNull
  public static SqlTokenType getType(@NotNull String text, @NotNull NotNullFunction<String, ? extends SqlTokenType> factory) {
    String key = tokenKey(text);
    SqlTokenType type = ourTokens.get(key);
    if (type != null) return type;
    // The lock is taken only on a miss; the second get inside it keeps two racing callers from
    // creating two types for one key.
    synchronized (ourTokens) {
      type = ourTokens.get(key);
      if (type == null) {
        // The factory gets the key, not the text as passed, so a keyword type is created with its
        // upper-case text.
        type = factory.fun(key);
        ourTokens.put(key, type);
      }
      return type;
    }
  }

  @NotNull
  public static SqlCompositeElementType getCompositeType(@NotNull String name) {
    // The cast holds only while any type already registered under the name is an
    // SqlCompositeElementType.
    return (SqlCompositeElementType)getCompositeType(name, SqlCompositeElementType::new);
  }

  @NotNull
  public static IElementType getCompositeType(@NotNull String name, @NotNull NotNullFunction<String, ? extends IElementType> factory) {
    IElementType type = ourComposites.get(name);
    if (type != null) return type;
    synchronized (ourComposites) {
      type = ourComposites.get(name);
      if (type == null) {
        type = factory.fun(name);
        ourComposites.put(name, type);
      }
      return type;
    }
  }

  @Nullable
  public static IElementType findType(@Nullable String name) {
    if (name == null) return null;
    // Composites are checked first, so a composite and a token of the same name resolve to the
    // composite.
    IElementType type = findCompositeType(name);
    return type != null ? type : findTokenType(name);
  }

  @Nullable
  public static SqlTokenType findTokenType(@Nullable String text) {
    // Empty text always gives null, even if a token was registered under an empty key.
    return text == null || text.isEmpty() ? null : ourTokens.get(tokenKey(text));
  }

  @Nullable
  public static IElementType findCompositeType(@Nullable String name) {
    return name == null ? null : ourComposites.get(name);
  }

  @NotNull
  public static Collection<IElementType> getAllCompositeTypes() {
    // A snapshot copy: later registrations don't appear in the returned collection.
    return Collections.unmodifiableCollection(new ArrayList<>(ourComposites.values()));
  }

  /**
   * Fills the keyword map of the given interface with the keyword types of all its (inherited)
   * constants; names in {@code exclude} are left out.
   */
  public static void initTypeMap(@NotNull Class<?> tokensClass, @Nullable Set<String> exclude) {
    Map<String, IElementType> map = classMap(tokensClass);
    // getFields includes public fields inherited from super-interfaces, which is how inherited
    // keywords reach this map.
    for (Field field : tokensClass.getFields()) {
      if (!Modifier.isStatic(field.getModifiers())) continue;
      Object value;
      try {
        value = field.get(null);
      }
      catch (IllegalAccessException e) {
        continue;
      }
      if (!(value instanceof SqlKeywordTokenType)) continue;
      String key = tokenKey(value.toString());
      if (exclude != null && exclude.contains(key)) {
        // an earlier lookup may have filled the map without the exclusions
        map.remove(key);
        continue;
      }
      map.put(key, (IElementType)value);
    }
    // Marked after filling, so initializedMap doesn't run the lazy fill without exclusions and put
    // back the keywords left out here.
    ourInitialized.add(tokensClass);
  }

  @NotNull
  public static Set<String> getTokens(@NotNull Class<?> tokensClass) {
    // A copy: keywords added to the map after the call are not in the returned set.
    return Collections.unmodifiableSet(new LinkedHashSet<>(initializedMap(tokensClass).keySet()));
  }

  /**
   * The returned function looks the text up case-insensitively in the live keyword map of the
   * interface, so keywords added later are found too.
   */
  @NotNull
  public static NullableFunction<String, IElementType> getTokenProvider(@NotNull Class<?> tokensClass) {
    Map<String, IElementType> map = initializedMap(tokensClass);
    // Text that isn't a word, such as an operator, never matches, even when present in the map.
    return text -> text == null || !isKeywordText(text) ? null : map.get(tokenKey(text));
  }

  /**
   * Adds keywords by text to the interface's keyword map. Keywords not declared anywhere yet get
   * new types that are kept out of the global element type numbering.
   */
  public static void addTokensToClassMap(@NotNull Class<?> tokensClass, @NotNull Set<String> names) {
    Map<String, IElementType> map = classMap(tokensClass);
    for (String name : names) {
      if (!isKeywordText(name)) continue;
      // An existing type for the text is reused; only a type not yet registered is created with
      // the second argument false.
      map.put(tokenKey(name), getType(name, text -> new SqlKeywordTokenType(text, false)));
    }
  }

  /**
   * Initializes the given classes, and before each of them its super-interfaces, depth first, so
   * constants that refer to constants of other interfaces are created in a fixed order.
   */
  public static void ensureInterfacesAreInitializedInOrder(@NotNull Class<?>... classes) {
    for (Class<?> aClass : classes) {
      initialize(aClass, new LinkedHashSet<>());
    }
  }

  private static void initialize(Class<?> aClass, Set<Class<?>> visited) {
    // visited keeps a shared super-interface from being walked twice in one call, and ends the
    // recursion on a cycle.
    if (aClass == null || !visited.add(aClass)) return;
    for (Class<?> anInterface : aClass.getInterfaces()) {
      initialize(anInterface, visited);
    }
    try {
      // initialize=true runs the static initializers that create the interface's constants, after
      // those of its super-interfaces above.
      Class.forName(aClass.getName(), true, aClass.getClassLoader());
    }
    catch (ClassNotFoundException e) {
      // The class is already loaded, so its own name must resolve through its own loader.
      throw new AssertionError(e);
    }
  }

  @NotNull
  private static Map<String, IElementType> classMap(@NotNull Class<?> tokensClass) {
    return ourClassMaps.computeIfAbsent(tokensClass, c -> new ConcurrentHashMap<>());
  }

  @NotNull
  private static Map<String, IElementType> initializedMap(@NotNull Class<?> tokensClass) {
    // An interface nobody initialized explicitly is filled lazily, without exclusions, on first
    // lookup.
    if (!ourInitialized.contains(tokensClass)) initTypeMap(tokensClass, null);
    return classMap(tokensClass);
  }
}
