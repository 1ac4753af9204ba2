// Stand-in for the host platform: TransactionId, identifies the model transaction a task was started in.
package com.intellij.openapi.application;

public abstract class TransactionId {
}
