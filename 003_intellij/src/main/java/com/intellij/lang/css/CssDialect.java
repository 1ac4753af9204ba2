package com.intellij.lang.css;

import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.module.Module;
import com.intellij.psi.css.CssBundle;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A flavour of CSS a stylesheet is read in (plain CSS, or a framework's extended CSS). Dialects other than CLASSIC
 * come from the "com.intellij.css.dialect" extension point; a module may pick one as its default.
 */
public class CssDialect {
  public static final ExtensionPointName<CssDialect> EP_NAME = ExtensionPointName.create("com.intellij.css.dialect");

  /**
   * CLASSIC is not registered through the extension point; getAvailableDialects always adds it
   * first.
   */
  public static final CssDialect CLASSIC = new CssDialect("CLASSIC", CssBundle.message("css.dialect.classic"));

  private final String myName;
  private final String myDisplayName;

  /**
   * The name is the id stored in settings, and findByName returns the first dialect with it, so
   * names should not repeat.
   */
  protected CssDialect(@NotNull String name, @NotNull String displayName) {
    myName = name;
    myDisplayName = displayName;
  }

  /** The id stored in settings. */
  @NotNull
  public String getName() {
    return myName;
  }

  @NotNull
  public String getDisplayName() {
    return myDisplayName;
  }

  /** True when this dialect should be the default of the module (a framework's dialect in a module that uses it). */
  public boolean isDefault(@NotNull Module module) {
    return false;
  }

  /** CLASSIC and the registered dialects. */
  @NotNull
  public static List<CssDialect> getAvailableDialects() {
    final List<CssDialect> result = new ArrayList<>();
    result.add(CLASSIC);
    // CLASSIC always comes first, followed by the registered dialects in extension order.
    Collections.addAll(result, EP_NAME.getExtensions());
    return result;
  }

  @Nullable
  public static CssDialect findByName(@Nullable String name) {
    for (CssDialect dialect : getAvailableDialects()) {
      // A null name matches nothing, because getName is never null.
      if (dialect.getName().equals(name)) return dialect;
    }
    return null;
  }

  /** The first registered dialect that is the module's default, else CLASSIC. */
  @NotNull
  public static CssDialect getDefaultDialect(@Nullable Module module) {
    if (module != null) {
      // Only registered dialects are asked, and the first match wins. A null module, or no match,
      // gives CLASSIC.
      for (CssDialect dialect : EP_NAME.getExtensions()) {
        if (dialect.isDefault(module)) return dialect;
      }
    }
    return CLASSIC;
  }

  @Override
  public String toString() {
    // Returns the settings id, not the display name.
    return myName;
  }
}
