// Stand-in for the host platform: state a self-managing commenter keeps between its calls.
package com.intellij.codeInsight.generation;

import com.intellij.openapi.util.UserDataHolderBase;

public abstract class CommenterDataHolder extends UserDataHolderBase {
}
