// Stand-in for the host platform: EmptyProgressIndicator, an indicator that only records cancellation.
package com.intellij.openapi.progress;

public class EmptyProgressIndicator extends ProgressIndicator {
}
