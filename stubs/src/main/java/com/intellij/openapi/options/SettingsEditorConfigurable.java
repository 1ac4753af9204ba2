// Stand-in for the host platform: SettingsEditorConfigurable (com.intellij.openapi.options).
package com.intellij.openapi.options;

public abstract class SettingsEditorConfigurable<Settings> extends com.intellij.openapi.options.BaseConfigurable {
}
