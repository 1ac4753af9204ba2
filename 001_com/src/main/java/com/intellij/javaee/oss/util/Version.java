/*
 * Parses a version string into major, minor and micro numbers plus a trailing revision, and
 * compares the numeric parts against a given triple. Missing parts become 0. A string that does
 * not match gives 0.0.0 with an empty revision.
 */
package com.intellij.javaee.oss.util;

import com.intellij.openapi.util.text.StringUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public class Version {

  /**
   * For example, "10.3.2.GA" gives major 10, minor 3, micro 2 and revision GA, while "9" gives
   * 9.0.0 with an empty revision. The whole string must match, so it has to start with a digit.
   */
  @NonNls private static final Pattern PATTERN = Pattern.compile("(\\d+)((\\.(\\d+))(\\.(\\d+))?)?\\.?(.*?)");

  private final int myMajor, myMinor, myMicro;
  private final String myRevision;

  public Version(final String version) {
    final Matcher matcher = PATTERN.matcher(version);
    if (matcher.matches()) {
      myMajor = groupValue(matcher, 1);
      myMinor = groupValue(matcher, 4);
      myMicro = groupValue(matcher, 6);
      myRevision = StringUtil.notNullize(matcher.group(7));
    }
    else {
      myMajor = myMinor = myMicro = 0;
      myRevision = "";
    }
  }

  private static int groupValue(final Matcher matcher, final int group) {
    final String text = matcher.group(group);
    // Integer.valueOf throws NumberFormatException for a run of digits too large for an int.
    return text == null ? 0 : Integer.valueOf(text);
  }

  public int getMajor() {
    return myMajor;
  }

  public int getMinor() {
    return myMinor;
  }

  public int getMicro() {
    return myMicro;
  }

  @NotNull
  public String getRevision() {
    return myRevision;
  }

  public int compare(final int major, final int minor, final int micro) {
    // Compares major, then minor, then micro, and ignores the revision. For example, version
    // 10.3.2 against (10, 4, 0) returns -1.
    if (myMajor > major) return 1;
    else if (myMajor < major) return -1;
    else if (myMinor > minor) return 1;
    else if (myMinor < minor) return -1;
    else if (myMicro > micro) return 1;
    else if (myMicro < micro) return -1;
    else return 0;
  }
}
