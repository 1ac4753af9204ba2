// Stand-in for the host platform: the reference provider types the host names.
package com.intellij.psi;

public final class CommonReferenceProviderTypes {
  public static final ReferenceProviderType PROPERTIES_FILE_KEY_PROVIDER = new ReferenceProviderType("Properties File Key Provider");

  private CommonReferenceProviderTypes() {
  }
}
