// Stand-in for the host platform: watches the text fields, buttons, combo boxes and lists inside components and tells the
// listeners when the user changes one.
package com.intellij.ui;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.JTextComponent;
import java.awt.Component;
import java.awt.Container;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Listeners hear of edits to text components, buttons, combo boxes and lists, found by walking the
 * registered component and its children; unlike the platform watcher, other component kinds,
 * including UserActivityProviderComponent, are not listened to.
 */
public class UserActivityWatcher {
  private final List<UserActivityListener> myListeners = new CopyOnWriteArrayList<>();

  public void addUserActivityListener(UserActivityListener listener) {
    myListeners.add(listener);
  }

  public void addUserActivityListener(UserActivityListener listener, com.intellij.openapi.Disposable parentDisposable) {
    myListeners.add(listener);
    com.intellij.openapi.util.Disposer.register(parentDisposable, () -> myListeners.remove(listener));
  }

  public void removeUserActivityListener(UserActivityListener listener) {
    myListeners.remove(listener);
  }

  protected final void fireUIChanged() {
    for (UserActivityListener listener : myListeners) listener.stateChanged();
  }

  public void register(Component component) {
    if (component instanceof JTextComponent) {
      ((JTextComponent)component).getDocument().addDocumentListener(new DocumentListener() {
        @Override
        public void insertUpdate(DocumentEvent e) {
          fireUIChanged();
        }

        @Override
        public void removeUpdate(DocumentEvent e) {
          fireUIChanged();
        }

        @Override
        public void changedUpdate(DocumentEvent e) {
          fireUIChanged();
        }
      });
    }
    else if (component instanceof AbstractButton) {
      ((AbstractButton)component).addItemListener(e -> fireUIChanged());
    }
    else if (component instanceof JComboBox) {
      ((JComboBox<?>)component).addItemListener(e -> fireUIChanged());
    }
    else if (component instanceof JList) {
      ((JList<?>)component).addListSelectionListener(e -> fireUIChanged());
    }
    if (component instanceof Container) {
      for (Component child : ((Container)component).getComponents()) register(child);
    }
  }
}
