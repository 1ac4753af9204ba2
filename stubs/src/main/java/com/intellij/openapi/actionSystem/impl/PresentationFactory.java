// Stand-in for the host platform: PresentationFactory (com.intellij.openapi.actionSystem.impl).
package com.intellij.openapi.actionSystem.impl;

public class PresentationFactory {
}
