package com.intellij.javaee.appServerIntegrations;

import com.intellij.openapi.options.SettingsEditor;

/**
 * The editor of an integration's data about a server installation.
 */
public abstract class ApplicationServerPersistentDataEditor<Data extends ApplicationServerPersistentData> extends SettingsEditor<Data> {
}
