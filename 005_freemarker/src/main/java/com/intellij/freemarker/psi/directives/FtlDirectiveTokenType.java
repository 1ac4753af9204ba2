/*
 * Builds a registry of the built-in directive names in a static initializer. Each spelling gets
 * its own token, and each token points to an FtlDirectiveType that is shared by all spellings of
 * one directive and may carry a PSI factory. Spellings that differ from the directive's own name
 * are recorded separately. Lookups by written name, the full token set and the name lists all read
 * these static collections. Assign, global and local get a subclass token that also records
 * whether a namespace may be named.
 */
package com.intellij.freemarker.psi.directives;

import com.intellij.freemarker.psi.FtlTokenType;
import com.intellij.lang.ASTNode;
import com.intellij.psi.tree.TokenSet;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The name token of a built-in directive, such as "if" in &lt;#if x&gt;. Each spelling has its own
 * token ("elseif" and "elseIf" are two tokens) and names the directive type its tag is parsed
 * into, so both spellings give the same directive.
 */
public class FtlDirectiveTokenType extends FtlTokenType {
  /**
   * Maps each spelling to its token. Insertion order is kept, so the name list and the token set
   * follow registration order: if, elseIf, elseif, else and so on. The map is filled only in the
   * static initializer.
   */
  private static final Map<String, FtlDirectiveTokenType> ourTokens = new LinkedHashMap<>();
  /**
   * Holds spellings that differ from their directive's name, such as "elseif" for elseIf or
   * "noescape" for noEscape.
   */
  private static final Set<String> ourLowerCaseNames = new LinkedHashSet<>();
  /**
   * Stays null until the first call to getAllDirectiveTokens builds it.
   */
  private static TokenSet ourAllTokens;

  /**
   * Multi-word option names appear in both a snake_case and a camelCase spelling; one-word names
   * such as encoding appear once.
   */
  @NonNls public static final String[] FTL_ATTRIBUTE_NAMES = {
    "encoding", "strip_whitespace", "stripWhitespace", "strip_text", "stripText", "ns_prefixes", "nsPrefixes", "attributes",
    "output_format", "outputFormat", "auto_esc", "autoEsc"};
  @NonNls public static final String[] INCLUDE_ATTRIBUTE_NAMES = {"parse", "encoding", "ignore_missing", "ignoreMissing"};
  @NonNls public static final String[] VALID_SETTING_NAMES = {
    "locale", "number_format", "numberFormat", "boolean_format", "booleanFormat", "date_format", "dateFormat", "time_format", "timeFormat",
    "datetime_format", "datetimeFormat", "time_zone", "timeZone", "sql_date_and_time_time_zone", "sqlDateAndTimeTimeZone",
    "url_escaping_charset", "urlEscapingCharset", "output_encoding", "outputEncoding", "classic_compatible", "classicCompatible"};

  static {
    FtlDirectiveType ifType = type("if", true, FtlIfDirective::new);
    register(ifType, "if");
    // Both spellings share the one type instance created here, so "elseif" and "elseIf" give the
    // same directive. A null factory leaves the type unsubclassed.
    register(type("elseIf", false, null), "elseIf", "elseif");
    register(type("else", false, null), "else");
    // List, items and foreach each get their own type, but all three build FtlListDirective nodes.
    register(type("list", true, FtlListDirective::new), "list");
    register(type("items", true, FtlListDirective::new), "items");
    register(type("foreach", true, FtlListDirective::new), "foreach");
    register(type("sep", false, null), "sep");
    register(type("break", false, null), "break");
    register(type("continue", false, null), "continue");
    register(type("stop", false, null), "stop");
    register(type("return", false, null), "return");
    register(type("switch", true, FtlSwitchDirective::new), "switch");
    register(type("case", false, null), "case");
    register(type("on", false, null), "on");
    register(type("default", false, null), "default");
    register(type("macro", true, FtlSignatureDirective::new), "macro");
    register(type("function", true, FtlSignatureDirective::new), "function");
    register(type("nested", false, FtlNestedDirective::new), "nested");
    register(type("include", false, FtlIncludeDirective::new), "include");
    register(type("import", false, FtlImportDirective::new), "import");
    register(type("visit", false, FtlVisitDirective::new), "visit");
    register(type("recurse", false, FtlVisitDirective::new), "recurse");
    register(type("fallback", false, null), "fallback");
    register(type("attempt", true, null), "attempt");
    register(type("recover", false, FtlRecoverDirective::new), "recover");
    register(type("compress", true, null), "compress");
    register(type("escape", true, null), "escape");
    register(type("noEscape", true, null), "noEscape", "noescape");
    register(type("noParse", true, null), "noParse", "noparse");
    register(type("autoEsc", true, null), "autoEsc", "autoesc");
    register(type("noAutoEsc", true, null), "noAutoEsc", "noautoesc");
    register(type("outputFormat", true, null), "outputFormat", "outputformat");
    register(type("ftl", false, null), "ftl");
    register(type("setting", false, null), "setting");
    register(type("flush", false, null), "flush");
    register(type("t", false, null), "t");
    register(type("lt", false, null), "lt");
    register(type("rt", false, null), "rt");
    register(type("nt", false, null), "nt");
    register(type("call", false, null), "call");
    // These three names bypass register: each is stored under its own name with a subclass token.
    // They therefore never enter the lower-case set, and only "assign" allows a namespace.
    for (String name : new String[]{"assign", "global", "local"}) {
      FtlDirectiveType assignType = type(name, true, FtlAssignDirective::new);
      FtlAssignDirectiveTokenType token = new FtlAssignDirectiveTokenType(name, assignType, "assign".equals(name));
      ourTokens.put(name, token);
    }
  }

  private final FtlDirectiveType myDirectiveType;

  /**
   * Private, so tokens are only made by this class's registration code.
   */
  private FtlDirectiveTokenType(@NonNls @NotNull String name, @NotNull FtlDirectiveType directiveType) {
    super(name);
    myDirectiveType = directiveType;
  }

  /**
   * With a factory, the type is an anonymous subclass whose createPsiElement delegates to it. For
   * example, type("switch", true, FtlSwitchDirective::new) yields a type whose nodes become
   * FtlSwitchDirective.
   */
  private static FtlDirectiveType type(@NonNls String name, boolean expectsClosing, @Nullable Function<ASTNode, FtlDirective> factory) {
    if (factory == null) {
      return new FtlDirectiveType(name, expectsClosing);
    }
    return new FtlDirectiveType(name, expectsClosing) {
      @Override
      public FtlDirective createPsiElement(ASTNode node) {
        return factory.apply(node);
      }
    };
  }

  /**
   * Creates one token per spelling that all point to the same type. For "noEscape", "noescape",
   * the second spelling differs from the type's name and is added to the lower-case set.
   * Registering a spelling again would replace its earlier token in the map.
   */
  private static void register(FtlDirectiveType type, @NonNls String... spellings) {
    for (String spelling : spellings) {
      ourTokens.put(spelling, new FtlDirectiveTokenType(spelling, type));
      // a lower-case spelling of a directive whose name is camel case is the "old style" name
      if (!spelling.equals(type.getDirectiveName())) {
        ourLowerCaseNames.add(spelling);
      }
    }
  }

  /** The directive type that a tag starting with this name is parsed into. */
  @NotNull
  public FtlDirectiveType getDirectiveType() {
    return myDirectiveType;
  }

  /** Returns the token for a directive name as written, or null when no built-in directive has that name. */
  @Nullable
  public static FtlDirectiveTokenType getDirectiveToken(@Nullable String name) {
    return name == null ? null : ourTokens.get(name);
  }

  /**
   * Synchronized so the set is built once; by then the static initializer has filled the map, so
   * the set holds every registered token, including assign, global and local.
   */
  @NotNull
  public static synchronized TokenSet getAllDirectiveTokens() {
    if (ourAllTokens == null) {
      ourAllTokens = TokenSet.create(ourTokens.values().toArray(new FtlDirectiveTokenType[0]));
    }
    return ourAllTokens;
  }

  /** Every spelling of every built-in directive, camel case and lower case alike. */
  @NotNull
  public static Collection<String> getAllDirectiveNames() {
    // This is a read-only view of the map's keys, so it also lists assign, global and local.
    return Collections.unmodifiableSet(ourTokens.keySet());
  }

  /** The all-lower-case spellings of directives whose names are camel case, such as "elseif". */
  @NotNull
  public static Set<String> getLowerCaseDirectiveNames() {
    return Collections.unmodifiableSet(ourLowerCaseNames);
  }

  /**
   * Name token of assign, global and local. Only assign may name a namespace ("in ns").
   */
  public static class FtlAssignDirectiveTokenType extends FtlDirectiveTokenType {
    /**
     * True only for the "assign" token, as set in the static initializer.
     */
    private final boolean myAllowNamespace;

    FtlAssignDirectiveTokenType(@NonNls @NotNull String name, @NotNull FtlDirectiveType directiveType, boolean allowNamespace) {
      super(name, directiveType);
      myAllowNamespace = allowNamespace;
    }

    public boolean isAllowNamespace() {
      return myAllowNamespace;
    }
  }
}
