// Stand-in for the host platform: JBZipEntry (com.intellij.util.io.zip).
package com.intellij.util.io.zip;

public class JBZipEntry {
}
