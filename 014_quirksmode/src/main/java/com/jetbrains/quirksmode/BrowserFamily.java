/*
 * A closed set of browser families: the private constructor allows only the four constants. The
 * name serves as display text through getName and toString and as the hash code.
 */
package com.jetbrains.quirksmode;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

/**
 * A browser family; a {@link Browser} is one version of a family.
 */
public final class BrowserFamily {
  public static final BrowserFamily IE = new BrowserFamily("Internet Explorer");
  public static final BrowserFamily MOZILLA = new BrowserFamily("Mozilla");
  public static final BrowserFamily SAFARI = new BrowserFamily("Safari");
  public static final BrowserFamily OPERA = new BrowserFamily("Opera");

  /**
   * The same four families, in declaration order.
   */
  public static final BrowserFamily[] ALL = {IE, MOZILLA, SAFARI, OPERA};

  private final String myName;

  private BrowserFamily(@NotNull @NonNls String name) {
    myName = name;
  }

  @NotNull
  public String getName() {
    return myName;
  }

  @Override
  public int hashCode() {
    return myName.hashCode();
  }

  @Override
  public String toString() {
    return myName;
  }
}
