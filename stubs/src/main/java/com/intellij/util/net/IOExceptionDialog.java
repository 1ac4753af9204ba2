// Stand-in for the host platform: IOExceptionDialog (com.intellij.util.net).
package com.intellij.util.net;

public class IOExceptionDialog {
}
