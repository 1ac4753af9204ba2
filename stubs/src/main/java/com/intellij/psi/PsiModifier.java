// Stand-in for the host platform: the Java modifier keywords.
package com.intellij.psi;

import org.jetbrains.annotations.NonNls;

public interface PsiModifier {
  @NonNls String PUBLIC = "public";
  @NonNls String PROTECTED = "protected";
  @NonNls String PRIVATE = "private";
  @NonNls String PACKAGE_LOCAL = "packageLocal";
  @NonNls String STATIC = "static";
  @NonNls String ABSTRACT = "abstract";
  @NonNls String FINAL = "final";
  @NonNls String NATIVE = "native";
  @NonNls String SYNCHRONIZED = "synchronized";
  @NonNls String STRICTFP = "strictfp";
  @NonNls String TRANSIENT = "transient";
  @NonNls String VOLATILE = "volatile";
  @NonNls String DEFAULT = "default";

  /**
   * Unlike the host's list, this one has no sealed, non-sealed, open or transitive.
   */
  String[] MODIFIERS = {PUBLIC, PROTECTED, PRIVATE, STATIC, ABSTRACT, FINAL, NATIVE, SYNCHRONIZED, STRICTFP, TRANSIENT, VOLATILE, DEFAULT};
}
