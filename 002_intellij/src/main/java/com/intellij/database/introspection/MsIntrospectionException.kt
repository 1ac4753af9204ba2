/*
 * A DBIntrospectionException subtype that carries only a message.
 */
package com.intellij.database.introspection

class MsIntrospectionException(message: String) : DBIntrospectionException(message)
