// Stand-in for the host platform: facts about the running OS and JVM.
package com.intellij.openapi.util;

import java.util.Locale;

public final class SystemInfo {
  public static final String OS_NAME = System.getProperty("os.name");
  public static final String OS_VERSION = System.getProperty("os.version").toLowerCase(Locale.ENGLISH);
  public static final String OS_ARCH = System.getProperty("os.arch");
  public static final String JAVA_VERSION = System.getProperty("java.version");

  private static final String OS = OS_NAME.toLowerCase(Locale.ENGLISH);
  public static final boolean isWindows = OS.startsWith("windows");
  public static final boolean isMac = OS.startsWith("mac");
  public static final boolean isLinux = OS.startsWith("linux");
  public static final boolean isFreeBSD = OS.startsWith("freebsd");
  public static final boolean isSolaris = OS.startsWith("sunos");
  public static final boolean isUnix = !isWindows;
  public static final boolean isFileSystemCaseSensitive = isUnix && !isMac;

  private SystemInfo() {
  }

  public static boolean isJavaVersionAtLeast(int major) {
    return Runtime.version().feature() >= major;
  }

  public static boolean isJavaVersionAtLeast(int major, int minor, int update) {
    Runtime.Version v = Runtime.version();
    if (v.feature() != major) return v.feature() > major;
    if (v.interim() != minor) return v.interim() > minor;
    return v.update() >= update;
  }

  public static boolean isJavaVersionAtLeast(String version) {
    // Runtime.Version.parse throws IllegalArgumentException on strings outside its grammar, such
    // as 1.8.0_292; the platform compares version numbers without throwing.
    return Runtime.Version.parse(JAVA_VERSION).compareTo(Runtime.Version.parse(version)) >= 0;
  }
}
