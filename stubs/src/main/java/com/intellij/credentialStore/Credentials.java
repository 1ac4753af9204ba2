// Stand-in for the host platform: a user name with a password.
package com.intellij.credentialStore;

import org.jetbrains.annotations.Nullable;

public final class Credentials {
  private final String myUserName;
  private final String myPassword;

  public Credentials(@Nullable String userName, @Nullable String password) {
    myUserName = userName;
    myPassword = password;
  }

  public Credentials(@Nullable String userName, @Nullable char[] password) {
    this(userName, password == null ? null : new String(password));
  }

  public Credentials(@Nullable String userName, @Nullable OneTimeString password) {
    this(userName, password == null ? null : password.toString());
  }

  @Nullable
  public OneTimeString getPassword() {
    // Each call wraps the string in a new OneTimeString, where the platform's class returns the
    // one instance it holds.
    return myPassword == null ? null : new OneTimeString(myPassword);
  }

  @Nullable
  public String getUserName() {
    return myUserName;
  }

  @Nullable
  public String getPasswordAsString() {
    return myPassword;
  }

  // equal when user name and password are (the callers compare what was stored before and after a prompt)
  @Override
  public boolean equals(Object o) {
    return o instanceof Credentials && java.util.Objects.equals(myUserName, ((Credentials)o).myUserName) &&
           java.util.Objects.equals(myPassword, ((Credentials)o).myPassword);
  }

  @Override
  public int hashCode() {
    return java.util.Objects.hash(myUserName, myPassword);
  }
}
