/*
 * Combo box that changes keyboard handling while its popup is closed. Plain Up and Down are not
 * handled, so they cannot change the selection, and plain Enter opens the popup. It also supplies
 * a renderer that shows enum constants in readable lower case.
 */
package com.intellij.database.view.editors;

import com.intellij.ui.ListCellRendererWrapper;

import java.awt.event.KeyEvent;
import java.util.Locale;

import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.KeyStroke;

import org.jetbrains.annotations.NotNull;

public class EmbComboBox extends JComboBox {
  /**
   * Renders a constant such as FOREIGN_KEY as "foreign key"; for a null value the wrapper's
   * default text is left as is.
   */
  public static final ListCellRendererWrapper<Enum> ENUM_RENDERER = new ListCellRendererWrapper<Enum>() {
    @Override
    public void customize(JList list, Enum value, int index, boolean selected, boolean hasFocus) {
      if (value != null) {
        setText(getText(value));
      }
    }

    private String getText(@NotNull Enum value) {
      return value.toString().replace('_', ' ').toLowerCase(Locale.ENGLISH);
    }
  };

  public EmbComboBox() {
  }

  public EmbComboBox(ComboBoxModel aModel) {
    super(aModel);
  }

  @Override
  protected boolean processKeyBinding(KeyStroke ks, KeyEvent e, int condition, boolean pressed) {
    if (!isPopupVisible() && pressed) {
      // up/down without modifiers must not change the selection while the popup is closed
      if ((e.getKeyCode() == KeyEvent.VK_UP || e.getKeyCode() == KeyEvent.VK_DOWN) && e.getModifiers() == 0) {
        // Returning false reports the key as not consumed, so the combo box's own Up/Down bindings
        // never run.
        return false;
      }
      // The modifier check means Shift+Enter or Ctrl+Enter fall through to the normal bindings.
      if (e.getKeyCode() == KeyEvent.VK_ENTER && e.getModifiers() == 0) {
        showPopup();
        return true;
      }
    }
    // With the popup open, on key release, or for any other key, the standard JComboBox bindings
    // apply.
    return super.processKeyBinding(ks, e, condition, pressed);
  }
}
