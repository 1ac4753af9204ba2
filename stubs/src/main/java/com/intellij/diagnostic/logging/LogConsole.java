// Stand-in for the host platform: LogConsole, a console tab that follows a log file.
package com.intellij.diagnostic.logging;

public class LogConsole {
}
