package com.intellij.javaee.oss.util;

/**
 * Base of the readers of a server's own configuration files.
 */
public abstract class ConfigBase {
}
