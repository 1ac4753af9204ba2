package com.intellij.spring.security.model;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Versions of the Spring Security XML namespace, oldest first.
 */
public enum SpringSecurityVersion {
  /**
   * Keep oldest first and add new versions at the end. isAtLeast compares declaration order, and
   * the newest-version default takes the last constant.
   */
  V_2_0("2.0"), V_3_0("3.0"), V_3_1("3.1"), V_3_2("3.2"), V_4_0("4.0"), V_4_1("4.1"), V_4_2("4.2"), V_5_0("5.0");

  private final String myVersion;

  SpringSecurityVersion(String version) {
    myVersion = version;
  }

  @NotNull
  public String getVersion() {
    return myVersion;
  }

  public boolean isAtLeast(@NotNull SpringSecurityVersion version) {
    // Compares ordinals, e.g. V_3_1 (2) against V_3_0 (1) gives true.
    return compareTo(version) >= 0;
  }

  /**
   * The version a schema location names, e.g. ".../spring-security-3.1.xsd" (or "-3.1.4.xsd"); null when none is named.
   */
  @Nullable
  public static SpringSecurityVersion fromSchemaLocation(@Nullable String location) {
    if (location == null) return null;
    SpringSecurityVersion result = null;
    for (SpringSecurityVersion version : values()) {
      // Every constant is tried and a later match replaces an earlier one. "-3.2.4" matches "3.2",
      // so a patch number still maps to its minor version.
      if (location.contains("spring-security-" + version.myVersion)) result = version;
    }
    return result;
  }
}
