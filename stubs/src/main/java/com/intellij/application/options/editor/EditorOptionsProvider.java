// Stand-in for the host platform: a page under the editor settings (editorOptionsProvider).
package com.intellij.application.options.editor;

import com.intellij.openapi.options.SearchableConfigurable;

public interface EditorOptionsProvider extends SearchableConfigurable {
}
