// Stand-in for the host platform: UserActivityProviderComponent (com.intellij.ui).
package com.intellij.ui;

public interface UserActivityProviderComponent {
}
