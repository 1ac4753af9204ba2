/*
 * Wraps a password field so the stored password is fetched only when the user has not typed one.
 * Until an edit, the field shows a stored password and getPassword falls back to the credentials
 * getter. Any text change sets the modified flag through a document listener.
 */
package com.intellij.database.dataSource;

import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.Getter;
import com.intellij.ui.DocumentAdapter;
import com.intellij.ui.components.JBPasswordField;

import javax.swing.event.DocumentEvent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class LazyPasswordField {
  private final JBPasswordField myComponent;
  private final Getter<char @Nullable []> myCredentials;
  private boolean myModified;

  public LazyPasswordField(@NotNull Getter<char @Nullable []> credentials) {
    this(new JBPasswordField(), credentials);
  }

  public LazyPasswordField(@NotNull JBPasswordField component, @NotNull Getter<char @Nullable []> credentials) {
    myCredentials = credentials;
    myComponent = component;
    myComponent.getDocument().addDocumentListener(new DocumentAdapter() {
      @Override
      protected void textChanged(@NotNull DocumentEvent e) {
        setModified(true);
      }
    });
    // Starts unedited, so the field is marked as holding a stored password.
    setModified(false);
  }

  public JBPasswordField getComponent() {
    return myComponent;
  }

  private void setModified(boolean modified) {
    myModified = modified;
    myComponent.setPasswordIsStored(!modified);
  }

  public char @Nullable [] getPassword() {
    char[] opt = getPasswordOpt();
    // A null result means the field is untouched, so the getter supplies the password.
    return opt == null ? myCredentials.get() : opt;
  }

  public char @Nullable [] getPasswordOpt() {
    return isModified() ? myComponent.getPassword() : null;
  }

  public void reset() {
    myComponent.setText("");
    // Clearing the text fires the listener and sets the flag, so the flag must be reset after it.
    setModified(false);
  }

  public boolean isModified() {
    return myModified;
  }

  public void setPassword(char @Nullable [] text) {
    setPassword(text == null ? null : new String(text));
  }

  public void setPassword(@Nullable String text) {
    if (Comparing.equal(getPasswordOpt(), text)) return;
    // A null password returns the field to its unedited, stored state.
    if (text == null) reset();
    else {
      // Setting text fires the listener, so the field now counts as modified.
      myComponent.setText(text);
    }
  }
}
