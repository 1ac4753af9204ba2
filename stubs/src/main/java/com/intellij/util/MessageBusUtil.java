// Stand-in for the host platform: MessageBusUtil (com.intellij.util).
package com.intellij.util;

public class MessageBusUtil {
}
