// Stand-in for the host platform: IProjectStore (com.intellij.openapi.components.impl.stores).
package com.intellij.openapi.components.impl.stores;

public interface IProjectStore {
}
