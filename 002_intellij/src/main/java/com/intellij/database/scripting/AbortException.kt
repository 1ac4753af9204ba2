/*
 * An unchecked exception type that carries no message and no cause.
 */
package com.intellij.database.scripting

class AbortException: RuntimeException()
