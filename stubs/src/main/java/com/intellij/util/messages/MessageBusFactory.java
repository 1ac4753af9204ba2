// Stand-in for the host platform: MessageBusFactory (com.intellij.util.messages).
package com.intellij.util.messages;

public class MessageBusFactory {
}
