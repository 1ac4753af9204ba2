// Stand-in for the host platform: PasswordPromptComponent (com.intellij.ide.passwordSafe.ui).
package com.intellij.ide.passwordSafe.ui;

public class PasswordPromptComponent {
}
