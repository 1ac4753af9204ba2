// Stand-in for the host platform: FileEditorSelectInContext (com.intellij.ide).
package com.intellij.ide;

public class FileEditorSelectInContext implements com.intellij.ide.SelectInContext {
}
