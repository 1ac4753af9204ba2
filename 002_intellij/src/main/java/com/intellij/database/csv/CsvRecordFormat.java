package com.intellij.database.csv;

import com.intellij.openapi.util.Comparing;
import com.intellij.util.containers.ContainerUtil;

import java.util.List;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;

/**
 * How one record (a line of values) of a delimiter-separated text is written: a prefix and suffix
 * around the record, the text that stands for NULL, the quote pairs a value may be wrapped in, when
 * values are quoted, the separator between values and the one after each record.
 */
public final class CsvRecordFormat {
  public enum QuotationPolicy {
    NEVER, AS_NEEDED, ALWAYS
  }

  /**
   * A quote pair and the forms a quote takes inside a quoted value ("" for ", '' for ').
   */
  public static final class Quotes {
    public final String leftQuote;
    public final String rightQuote;
    public final String leftQuoteEscaped;
    public final String rightQuoteEscaped;

    public Quotes(@NotNull String leftQuote, @NotNull String rightQuote, @NotNull String leftQuoteEscaped, @NotNull String rightQuoteEscaped) {
      this.leftQuote = leftQuote;
      this.rightQuote = rightQuote;
      this.leftQuoteEscaped = leftQuoteEscaped;
      this.rightQuoteEscaped = rightQuoteEscaped;
    }

    @Override
    public boolean equals(Object o) {
      if (this == o) return true;
      if (!(o instanceof Quotes)) return false;
      Quotes q = (Quotes)o;
      return leftQuote.equals(q.leftQuote) && rightQuote.equals(q.rightQuote) &&
             leftQuoteEscaped.equals(q.leftQuoteEscaped) && rightQuoteEscaped.equals(q.rightQuoteEscaped);
    }

    @Override
    public int hashCode() {
      return Objects.hash(leftQuote, rightQuote, leftQuoteEscaped, rightQuoteEscaped);
    }
  }

  public final String prefix;
  public final String suffix;
  public final String nullText;
  public final List<Quotes> quotes;
  public final QuotationPolicy quotationPolicy;
  /**
   * Never empty when loaded from settings, because PersistentCsvFormat rejects that;
   * CsvFormatResolver counts an empty one as 0 anyway.
   */
  public final String valueSeparator;
  public final String recordSeparator;
  public final boolean trimWhitespace;

  public CsvRecordFormat(@NotNull String prefix,
                         @NotNull String suffix,
                         @NotNull String nullText,
                         @NotNull List<Quotes> quotes,
                         @NotNull QuotationPolicy quotationPolicy,
                         @NotNull String valueSeparator,
                         @NotNull String recordSeparator,
                         boolean trimWhitespace) {
    this.prefix = prefix;
    this.suffix = suffix;
    this.nullText = nullText;
    // Exposed read-only, so the public field cannot be used to change the format.
    this.quotes = ContainerUtil.immutableList(quotes);
    this.quotationPolicy = quotationPolicy;
    this.valueSeparator = valueSeparator;
    this.recordSeparator = recordSeparator;
    this.trimWhitespace = trimWhitespace;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof CsvRecordFormat)) return false;
    CsvRecordFormat f = (CsvRecordFormat)o;
    return trimWhitespace == f.trimWhitespace && prefix.equals(f.prefix) && suffix.equals(f.suffix) && nullText.equals(f.nullText) &&
           Comparing.equal(quotes, f.quotes) && quotationPolicy == f.quotationPolicy &&
           valueSeparator.equals(f.valueSeparator) && recordSeparator.equals(f.recordSeparator);
  }

  @Override
  public int hashCode() {
    // Uses the same fields as equals, to keep the two consistent.
    return Objects.hash(prefix, suffix, nullText, quotes, quotationPolicy, valueSeparator, recordSeparator, trimWhitespace);
  }
}
