// Stand-in for the host platform: DataKeys, the older name of the data keys.
package com.intellij.openapi.actionSystem;

public class DataKeys extends LangDataKeys {
}
