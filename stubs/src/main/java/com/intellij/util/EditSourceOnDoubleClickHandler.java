// Stand-in for the host platform: EditSourceOnDoubleClickHandler (com.intellij.util).
package com.intellij.util;

public class EditSourceOnDoubleClickHandler {
}
