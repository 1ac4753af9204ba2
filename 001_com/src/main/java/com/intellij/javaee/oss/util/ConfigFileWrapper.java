/*
 * Loads an XML config file with JDOM and hands it to a subclass parser, returning null when the
 * file is missing or cannot be read or parsed. get calls doGet(Document), which by default passes
 * the root element on to doGet(Element). Subclasses must override one of the two, because the
 * element variant otherwise throws UnsupportedOperationException.
 */
package com.intellij.javaee.oss.util;

import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.JDOMUtil;

import java.io.File;
import java.io.IOException;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jetbrains.annotations.Nullable;

public abstract class ConfigFileWrapper<T> extends ConfigBase {
  private static final Logger LOG = Logger.getInstance(ConfigFileWrapper.class);

  @Nullable
  public T get(final File file) {
    // A missing file is logged at info level and yields null instead of an error.
    if (!file.exists()) {
      LOG.info("Config file not found: " + file.getAbsolutePath());
      return null;
    }

    try {
      return doGet(JDOMUtil.loadDocument(file));
    }
    catch (JDOMException e) {
      LOG.info(e);
      return null;
    }
    catch (IOException e) {
      LOG.info(e);
      return null;
    }
  }

  @Nullable
  protected T doGet(Document doc) throws JDOMException, IOException {
    return doGet(doc.getRootElement());
  }

  @Nullable
  protected T doGet(final Element rootElement) throws JDOMException, IOException {
    throw new UnsupportedOperationException();
  }
}
