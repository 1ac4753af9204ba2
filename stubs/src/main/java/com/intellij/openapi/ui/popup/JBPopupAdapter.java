// Stand-in for the host platform: a popup listener to override in part.
package com.intellij.openapi.ui.popup;

public abstract class JBPopupAdapter implements JBPopupListener {
}
