// Stand-in for the host platform: ContributorsBasedGotoByModel (com.intellij.ide.util.gotoByName).
package com.intellij.ide.util.gotoByName;

public abstract class ContributorsBasedGotoByModel {
}
