// Stand-in for the host platform: AbstractProgressIndicatorExBase, the plain extended progress indicator.
package com.intellij.openapi.progress.util;

import com.intellij.openapi.wm.ex.ProgressIndicatorEx;

public class AbstractProgressIndicatorExBase extends ProgressIndicatorEx {
}
