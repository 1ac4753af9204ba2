// Stand-in for the host platform: EffectType (com.intellij.openapi.editor.markup).
package com.intellij.openapi.editor.markup;

public enum EffectType {
}
