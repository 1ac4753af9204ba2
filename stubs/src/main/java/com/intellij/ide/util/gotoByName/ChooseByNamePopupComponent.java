// Stand-in for the host platform: ChooseByNamePopupComponent (com.intellij.ide.util.gotoByName).
package com.intellij.ide.util.gotoByName;

public class ChooseByNamePopupComponent {
}
