// Stand-in for the host platform: HideableDecorator (com.intellij.ui).
package com.intellij.ui;

public class HideableDecorator {
}
