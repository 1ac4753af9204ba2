// Stand-in for the host platform: TextFieldWithAutoCompletionListProvider (com.intellij.ui).
package com.intellij.ui;

public abstract class TextFieldWithAutoCompletionListProvider<T> {
}
