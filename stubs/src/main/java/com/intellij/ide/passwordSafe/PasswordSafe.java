// Stand-in for the host platform: PasswordSafe, the credential store. Here credentials are kept in memory, by service name.
package com.intellij.ide.passwordSafe;

import com.intellij.credentialStore.CredentialAttributes;
import com.intellij.credentialStore.Credentials;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PasswordSafe {
  private static final PasswordSafe INSTANCE = new PasswordSafe();

  private final Map<String, Credentials> myStore = new ConcurrentHashMap<>();

  @NotNull
  public static PasswordSafe getInstance() {
    return INSTANCE;
  }

  @Nullable
  public Credentials get(@NotNull CredentialAttributes attributes) {
    return myStore.get(attributes.getServiceName());
  }

  public void set(@NotNull CredentialAttributes attributes, @Nullable Credentials credentials) {
    if (credentials == null) myStore.remove(attributes.getServiceName());
    else myStore.put(attributes.getServiceName(), credentials);
  }

  /**
   * The memoryOnly flag is ignored here; the platform keeps such credentials out of its persistent
   * store.
   */
  public void set(@NotNull CredentialAttributes attributes, @Nullable Credentials credentials, boolean memoryOnly) {
    set(attributes, credentials);
  }
}
