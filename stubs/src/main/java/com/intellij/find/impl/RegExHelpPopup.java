// Stand-in for the host platform: RegExHelpPopup (com.intellij.find.impl).
package com.intellij.find.impl;

public class RegExHelpPopup {
}
