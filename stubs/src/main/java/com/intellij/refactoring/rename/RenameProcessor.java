// Stand-in for the host platform: RenameProcessor (com.intellij.refactoring.rename).
package com.intellij.refactoring.rename;

public class RenameProcessor {
}
