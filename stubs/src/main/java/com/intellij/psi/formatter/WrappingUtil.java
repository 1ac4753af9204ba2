// Stand-in for the host platform: turns a wrapping option of the code style settings into a wrap type.
package com.intellij.psi.formatter;

import com.intellij.formatting.WrapType;
import com.intellij.psi.codeStyle.CommonCodeStyleSettings;
import org.jetbrains.annotations.NotNull;

public final class WrappingUtil {
  private WrappingUtil() {
  }

  @NotNull
  public static WrapType getWrapType(int setting) {
    switch (setting) {
      case CommonCodeStyleSettings.WRAP_ALWAYS:
        return WrapType.ALWAYS;
      case CommonCodeStyleSettings.WRAP_AS_NEEDED:
        return WrapType.NORMAL;
      case CommonCodeStyleSettings.DO_NOT_WRAP:
        return WrapType.NONE;
      default:
        return WrapType.CHOP_DOWN_IF_LONG;
    }
  }
}
