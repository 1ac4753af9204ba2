// Stand-in for the host platform: ChooseByNamePanel (com.intellij.ide.util.gotoByName).
package com.intellij.ide.util.gotoByName;

public class ChooseByNamePanel {
}
