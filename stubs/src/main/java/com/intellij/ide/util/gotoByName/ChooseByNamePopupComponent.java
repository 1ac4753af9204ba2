// Stand-in for the host platform: ChooseByNamePopupComponent (com.intellij.ide.util.gotoByName).
package com.intellij.ide.util.gotoByName;

public interface ChooseByNamePopupComponent {
  /** Told about the element the user chose. */
  abstract class Callback {
    public abstract void elementChosen(Object element);

    public void onClose() {
    }
  }
}
