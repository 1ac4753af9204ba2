// Stand-in for the host platform: ConfigurableUi (com.intellij.openapi.options).
package com.intellij.openapi.options;

public interface ConfigurableUi<S> {
}
