/*
 * Holds one set of CSS tables and answers name lookups on them, and getInstance hands out a lazily
 * created instance backed by the default tables. Lookups lower-case the name with Locale.US, so
 * 'COLOR' finds the 'color' entry whatever the default locale is. getValueIdentifiers derives a
 * keyword set from all property descriptors and caches it.
 */
package com.intellij.psi.css.impl.util.scheme;

import com.intellij.psi.css.descriptor.value.CssValueDescriptor;
import com.intellij.psi.css.impl.util.table.CssDescriptorsLoader;
import com.intellij.psi.css.impl.util.table.CssPropertyDescriptorImpl;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

/**
 * The descriptors of plain CSS, read once from the CSS tables.
 */
public final class CssElementDescriptorFactory2 {
  private static final class Holder {
    /**
     * Created on the first getInstance call, because the JVM initializes a nested class only when
     * it is first used, and class initialization runs once.
     */
    static final CssElementDescriptorFactory2 INSTANCE = new CssElementDescriptorFactory2(CssDescriptorsLoader.loadDefaultTables());
  }

  private final CssDescriptorsLoader myTables;
  private volatile Set<String> myValueIdentifiers;

  public CssElementDescriptorFactory2(@NotNull CssDescriptorsLoader tables) {
    myTables = tables;
  }

  @NotNull
  public static CssElementDescriptorFactory2 getInstance() {
    return Holder.INSTANCE;
  }

  @NotNull
  public CssDescriptorsLoader getTables() {
    return myTables;
  }

  @NotNull
  public Collection<CssPropertyDescriptorImpl> getPropertyDescriptors(@NotNull String name) {
    return myTables.properties.get(name.toLowerCase(Locale.US));
  }

  @NotNull
  public Collection<? extends CssValueDescriptor> getNamedValueDescriptors(@NotNull String name) {
    return myTables.namedValues.get(name.toLowerCase(Locale.US));
  }

  /**
   * Every keyword any property value may hold; the highlighting lexer marks these as values.
   */
  @NotNull
  public Set<String> getValueIdentifiers() {
    // A single volatile read. Two threads may both compute the set, each building an equal
    // unmodifiable set, and either one may end up kept.
    Set<String> result = myValueIdentifiers;
    if (result == null) {
      Set<String> keywords = new HashSet<>();
      for (CssPropertyDescriptorImpl descriptor : myTables.properties.values()) {
        for (Object variant : descriptor.getVariants(null)) {
          keywords.add(variant.toString().toLowerCase(Locale.US));
        }
      }
      myValueIdentifiers = result = Collections.unmodifiableSet(keywords);
    }
    return result;
  }
}
