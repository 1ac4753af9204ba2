// Stand-in for the host platform: ConversionContext, the project being converted.
package com.intellij.conversion;

import java.io.File;

public interface ConversionContext {
  File getProjectBaseDir();
}
