package com.intellij.spring.security.util;

import com.intellij.psi.xml.XmlAttribute;
import com.intellij.psi.xml.XmlTag;
import com.intellij.spring.security.model.SpringSecurityVersion;
import com.intellij.util.xml.DomFileElement;

import java.util.Arrays;
import java.util.List;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SpringSecurityUtil {
  /**
   * Compared exactly with xmlns values and schemaLocation tokens.
   */
  @NonNls public static final String SECURITY_NAMESPACE = "http://www.springframework.org/schema/security";

  private SpringSecurityUtil() {
  }

  /**
   * True when the file's root tag declares the security namespace (as default or with a prefix).
   */
  public static boolean isSpringSecurityNamespaceUsed(@NotNull DomFileElement<?> fileElement) {
    XmlTag rootTag = fileElement.getRootTag();
    if (rootTag == null) return false;
    for (XmlAttribute attribute : rootTag.getAttributes()) {
      String name = attribute.getName();
      // Only declarations on the root tag count, under any prefix or as the default namespace.
      if ((name.equals("xmlns") || name.startsWith("xmlns:")) && SECURITY_NAMESPACE.equals(attribute.getValue())) return true;
    }
    return false;
  }

  /**
   * The namespace version the schema location names for the security namespace; a location without
   * a version (or none at all) means the newest version.
   */
  @NotNull
  public static SpringSecurityVersion getVersion(@NotNull DomFileElement<?> fileElement) {
    SpringSecurityVersion version = SpringSecurityVersion.fromSchemaLocation(getSecuritySchemaLocation(fileElement.getRootTag()));
    // No security schema location, or one without a version, gives the last constant, which is the
    // newest.
    return version != null ? version : SpringSecurityVersion.values()[SpringSecurityVersion.values().length - 1];
  }

  @Nullable
  private static String getSecuritySchemaLocation(@Nullable XmlTag rootTag) {
    if (rootTag == null) return null;
    String locations = null;
    for (XmlAttribute attribute : rootTag.getAttributes()) {
      // Any prefix is accepted. When several attributes match, the last one wins.
      if (attribute.getName().endsWith(":schemaLocation")) locations = attribute.getValue();
    }
    if (locations == null) return null;
    // Pairs of namespace and location, separated by white space.
    List<String> parts = Arrays.asList(locations.trim().split("\\s+"));
    // i + 1 < size skips a trailing namespace that has no location after it.
    for (int i = 0; i + 1 < parts.size(); i++) {
      if (SECURITY_NAMESPACE.equals(parts.get(i).trim())) return parts.get(i + 1).trim();
    }
    return null;
  }
}
