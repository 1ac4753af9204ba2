/*
 * Describes a set of browsers as whole families plus single browsers, and answers membership and
 * overlap queries against it. A browser belongs to the set if its family is listed or the browser
 * itself is. The and methods leave the receiver unchanged: each copies the set and adds to the
 * copy, so the shared constants stay fixed. ALL overrides only contains(Browser), which accepts
 * every browser.
 */
package com.jetbrains.quirksmode;

import com.intellij.util.containers.ContainerUtil;

import java.util.HashSet;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public class BrowserSet {
  public static final BrowserSet ALL = new BrowserSet() {
    public boolean contains(final Browser browser) {
      return true;
    }
  };
  
  public static final BrowserSet IE = new BrowserSet(BrowserFamily.IE);
  public static final BrowserSet IE_50 = new BrowserSet(Browser.IE_50_WINDOWS);
  public static final BrowserSet IE_55 = new BrowserSet(Browser.IE_55_WINDOWS);
  public static final BrowserSet IE_55_AND_60 = new BrowserSet(Browser.IE_55_WINDOWS).and(Browser.IE_6_WINDOWS);
  public static final BrowserSet IE_LESS_THAN_7 =
    new BrowserSet(Browser.IE_50_WINDOWS).and(Browser.IE_55_WINDOWS).and(Browser.IE_6_WINDOWS);
  public static final BrowserSet MOZILLA = new BrowserSet(BrowserFamily.MOZILLA);
  public static final BrowserSet SAFARI = new BrowserSet(BrowserFamily.SAFARI);

  /**
   * add keeps a browser out of myBrowsers when its family is already listed here, but the
   * constructors add whatever they are given without that filter.
   */
  private final Set<BrowserFamily> myBrowserFamilies = new HashSet<BrowserFamily>();
  private final Set<Browser> myBrowsers = new HashSet<Browser>();

  public BrowserSet(final Browser ... browsers) {
    ContainerUtil.addAll(myBrowsers, browsers);
  }

  public BrowserSet(@NotNull final BrowserFamily family) {
    myBrowserFamilies.add(family);
  }

  public BrowserSet(@NotNull final Set<BrowserFamily> browserFamilies, @NotNull final Set<Browser> browsers) {
    myBrowserFamilies.addAll(browserFamilies);
    myBrowsers.addAll(browsers);

  }

  public BrowserSet and(@NotNull Browser browser) {
    BrowserSet result = copy();
    result.add(browser);
    return result;
  }

  /**
   * Browsers are merged before families, so a browser whose family arrives in the same call is
   * still kept in myBrowsers; contains answers the same either way.
   */
  public BrowserSet and(@NotNull BrowserSet browserSet) {
    BrowserSet result = copy();

    for (Browser b : browserSet.myBrowsers) {
      result.add(b);
    }
    for (BrowserFamily b : browserSet.myBrowserFamilies) {
      result.add(b);
    }

    return result;
  }

  public BrowserSet and(@NotNull BrowserFamily browserFamily) {
    BrowserSet result = copy();
    result.add(browserFamily);
    return result;
  }

  private void add(@NotNull BrowserFamily browserFamily) {
    myBrowserFamilies.add(browserFamily);
  }

  private void add(@NotNull Browser browser) {
    // A browser already covered by a listed family is skipped, since contains would accept it
    // through the family anyway.
    if (!myBrowserFamilies.contains(browser.getFamily())) myBrowsers.add(browser);
  }

  private BrowserSet copy() {
    return new BrowserSet(myBrowserFamilies, myBrowsers);
  }

  public boolean contains(final Browser browser) {
    return myBrowserFamilies.contains(browser.getFamily()) || myBrowsers.contains(browser);
  }

  public String toString() {
    String result = "";

    for (BrowserFamily f : myBrowserFamilies) {
      if (result.length() > 0) result = result + ", ";
      result = result + f.getName();
    }

    for (Browser f : myBrowsers) {
      if (result.length() > 0) result = result + ", ";
      result = result + f.getName();
    }

    return result;
  }

  /**
   * Tests each side's members against the other side, in both directions, so a family F listed on
   * one side matches a single browser of family F on the other through the first or third loop.
   */
  public boolean intersects(@NotNull BrowserSet set) {
    for (Browser browser : myBrowsers) {
      if (set.contains(browser)) return true;
    }

    for (BrowserFamily browserFamily : myBrowserFamilies) {
      if (set.contains(browserFamily)) return true;
    }

    for (Browser browser : set.myBrowsers) {
      if (contains(browser)) return true;
    }

    for (BrowserFamily browserFamily : set.myBrowserFamilies) {
      if (contains(browserFamily)) return true;
    }
    return false;
  }

  /**
   * Looks only at listed families, so a family here never matches a set that lists just some of
   * that family's browsers.
   */
  private boolean contains(@NotNull BrowserFamily browserFamily) {
    return myBrowserFamilies.contains(browserFamily);
  }
}
