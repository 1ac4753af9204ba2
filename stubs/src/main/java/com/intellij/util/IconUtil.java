// Stand-in for the host platform: IconUtil (com.intellij.util).
package com.intellij.util;

public class IconUtil {
}
