/*
 * Registers the same SQL file types as its base, but the constructor first runs PluginVerifier on
 * the given verifier.
 */
package com.intellij.sql;

import com.intellij.ultimate.PluginVerifier;
import com.intellij.ultimate.UltimateVerifier;

public class SqlFileTypeFactory extends SqlFileTypeFactoryBase {
  public SqlFileTypeFactory(UltimateVerifier verifier) { PluginVerifier.verifyUltimatePlugin(verifier); }
}
