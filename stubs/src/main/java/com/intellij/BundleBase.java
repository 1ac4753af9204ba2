// Stand-in for the host platform: BundleBase (com.intellij).
package com.intellij;

public class BundleBase {
}
