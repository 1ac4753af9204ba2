// Stand-in for the host platform: UniqueVFilePathBuilder (com.intellij.openapi.fileEditor).
package com.intellij.openapi.fileEditor;

public class UniqueVFilePathBuilder {
}
