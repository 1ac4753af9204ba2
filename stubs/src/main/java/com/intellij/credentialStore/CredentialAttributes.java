// Stand-in for the host platform: CredentialAttributes, the key under which credentials are stored.
package com.intellij.credentialStore;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Service and user name only; equality is identity here, unlike the platform's value-based
 * equality.
 */
public final class CredentialAttributes {
  private final String myServiceName;
  private final String myUserName;

  public CredentialAttributes(@NotNull String serviceName, @Nullable String userName) {
    myServiceName = serviceName;
    myUserName = userName;
  }

  public CredentialAttributes(@NotNull String serviceName) {
    this(serviceName, null);
  }

  @NotNull
  public String getServiceName() {
    return myServiceName;
  }

  @Nullable
  public String getUserName() {
    return myUserName;
  }
}
