/*
 * Holds a browser as a family plus a version string and gives it value semantics, so two instances
 * with the same family and version are equal and hash alike.
 */
package com.jetbrains.quirksmode;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public class BrowserImpl implements Browser {
  private final BrowserFamily myFamily;
  private final String myVersion;

  public BrowserImpl(@NotNull final BrowserFamily family, @NonNls @NotNull final String version) {
    myFamily = family;
    myVersion = version;
  }

  public BrowserFamily getFamily() {
    return myFamily;
  }

  public String getVersion() {
    return myVersion;
  }

  /**
   * Joins the family name and the version with one space, calling getVersion rather than reading
   * the field.
   */
  public String getName() {
    return myFamily.getName() + " " + getVersion();
  }

  public boolean equals(final Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;

    final BrowserImpl that = (BrowserImpl) o;

    // Families are compared with != (identity), not equals.
    if (myFamily != that.myFamily) return false;
    return myVersion.equals(that.myVersion);
  }

  public int hashCode() {
    int result = myFamily.hashCode();
    result = 31 * result + myVersion.hashCode();
    return result;
  }
}
