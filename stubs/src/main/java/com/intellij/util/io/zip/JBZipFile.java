// Stand-in for the host platform: JBZipFile (com.intellij.util.io.zip).
package com.intellij.util.io.zip;

public class JBZipFile {
}
