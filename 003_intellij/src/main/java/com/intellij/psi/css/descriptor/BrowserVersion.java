/*
 * Holds a fixed browser/version pair, and toString renders it for display. The nested Browser enum
 * gives each browser a short code alongside its constant name.
 */
package com.intellij.psi.css.descriptor;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

/**
 * A browser and the version from which it supports a descriptor.
 */
public final class BrowserVersion {
  public static final BrowserVersion[] EMPTY_ARRAY = new BrowserVersion[0];

  public enum Browser {
    IE("ie"), FIREFOX("ff"), CHROME("c"), SAFARI("s"), OPERA("o"), EDGE("e");

    private final String myShortName;

    Browser(String shortName) {
      myShortName = shortName;
    }

    @NotNull
    public String getShortName() {
      return myShortName;
    }

    public Icon getIcon() {
      return null;
    }
  }

  private final Browser myBrowser;
  private final String myVersion;

  public BrowserVersion(@NotNull Browser browser, @NotNull String version) {
    myBrowser = browser;
    myVersion = version;
  }

  @NotNull
  public Browser getBrowser() {
    return myBrowser;
  }

  @NotNull
  public String getVersion() {
    return myVersion;
  }

  @Override
  public String toString() {
    // toString uses the enum constant's name, not the short code. A version of "4" gives "CHROME
    // 4", and an empty version drops the space and gives "CHROME".
    return myBrowser + (myVersion.isEmpty() ? "" : " " + myVersion);
  }
}
