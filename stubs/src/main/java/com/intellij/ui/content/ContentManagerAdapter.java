// Stand-in for the host platform: a tab listener with empty methods.
package com.intellij.ui.content;

public class ContentManagerAdapter implements ContentManagerListener {
}
