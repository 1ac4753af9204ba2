// Stand-in for the host platform: ConfigurationPerRunnerSettings, a configuration's settings for one runner.
package com.intellij.execution.configurations;

import com.intellij.openapi.util.JDOMExternalizable;

public interface ConfigurationPerRunnerSettings extends JDOMExternalizable {
}
