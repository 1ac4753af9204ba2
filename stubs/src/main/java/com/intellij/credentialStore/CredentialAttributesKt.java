// Stand-in for the host platform: CredentialAttributesKt, helpers that build credential keys.
package com.intellij.credentialStore;

import org.jetbrains.annotations.NotNull;

public final class CredentialAttributesKt {
  private CredentialAttributesKt() { }

  @NotNull
  public static String generateServiceName(@NotNull String subsystem, @NotNull String key) {
    return "Host \u2014 " + subsystem + " \u2014 " + key;
  }

  /** The key credentials were stored under before service names were used. */
  @NotNull
  public static CredentialAttributes toOldKey(@NotNull Class<?> requestor, @NotNull String userName) {
    return new CredentialAttributes(requestor.getName() + "/" + userName, userName);
  }
}
