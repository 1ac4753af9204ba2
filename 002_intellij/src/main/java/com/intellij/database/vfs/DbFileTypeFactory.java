/*
 * Registers the base database file types after the constructor checks the plugin with the given
 * verifier.
 */
package com.intellij.database.vfs;

import com.intellij.ultimate.PluginVerifier;
import com.intellij.ultimate.UltimateVerifier;

public class DbFileTypeFactory extends DbFileTypeFactoryBase {
  public DbFileTypeFactory(UltimateVerifier verifier) { PluginVerifier.verifyUltimatePlugin(verifier); }
}
