// Stand-in for the host platform: TextComponentAccessor (com.intellij.openapi.ui).
package com.intellij.openapi.ui;

public interface TextComponentAccessor<T extends java.awt.Component> {
}
