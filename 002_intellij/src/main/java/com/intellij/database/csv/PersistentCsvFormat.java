/*
 * Converts a CSV format between its immutable form and a tree of public mutable fields that the
 * XML serializer reads and writes: a format holds a data record and an optional header record, and
 * each record holds a list of quote pairs. The copy constructors go down that tree from CsvFormat,
 * CsvRecordFormat and their quotes, and the immutable() methods climb back up it, each checking
 * only its own level. A record's quote pairs are filtered one by one, while a null or empty value
 * separator rejects the whole record. The no-argument constructors exist for the serializer, which
 * fills the fields after making the object.
 */
package com.intellij.database.csv;

import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.xmlb.annotations.AbstractCollection;
import com.intellij.util.xmlb.annotations.Attribute;
import com.intellij.util.xmlb.annotations.Property;
import com.intellij.util.xmlb.annotations.Tag;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The stored (settings) form of a {@link CsvFormat}: plain mutable fields the XML serializer writes.
 * {@link #immutable()} turns it back into a CsvFormat, or gives null when the stored data is
 * incomplete (no name, no id or no data record).
 */
@Tag("csv-format")
public class PersistentCsvFormat {
  @Attribute("name")
  public String name;
  @Attribute("id")
  public String id;
  @Attribute("row-numbers")
  public boolean rowNumbers;
  /**
   * The data record is written with no wrapping tag, so its record-format element sits directly
   * inside csv-format.
   */
  @Property(surroundWithTag = false)
  public Record dataRecord;
  // In a tag of its own: bare, it would be a second <record-format>, not told apart from the data record on reading.
  @Tag("header-record")
  public Record headerRecord;

  @SuppressWarnings("unused")
  public PersistentCsvFormat() {
  }

  /**
   * Each record is copied into a new Record rather than shared; a format without a header record
   * keeps headerRecord null.
   */
  public PersistentCsvFormat(@NotNull CsvFormat format) {
    name = format.name;
    id = format.id;
    rowNumbers = format.rowNumbers;
    dataRecord = new Record(format.dataRecord);
    headerRecord = format.headerRecord == null ? null : new Record(format.headerRecord);
  }

  @Nullable
  public CsvFormat immutable() {
    // Both name and id must be non-empty: null or "" for either gives null before any record is
    // looked at.
    if (StringUtil.isEmpty(name) || StringUtil.isEmpty(id)) return null;
    CsvRecordFormat data = dataRecord == null ? null : dataRecord.immutable();
    if (data == null) return null;
    // A header record that fails its own check becomes null here, so the format is still built,
    // unlike a failing data record, which rejects it.
    return new CsvFormat(name, data, headerRecord == null ? null : headerRecord.immutable(), id, rowNumbers);
  }

  @Tag("record-format")
  public static class Record {
    /**
     * These initial values stand whenever the stored element lacks the attribute, because the
     * object is first made by the no-argument constructor.
     */
    @Attribute("prefix")
    public String prefix = "";
    @Attribute("suffix")
    public String suffix = "";
    @Attribute("nullText")
    public String nullText = "";
    @Attribute("quotationPolicy")
    public CsvRecordFormat.QuotationPolicy quotationPolicy = CsvRecordFormat.QuotationPolicy.AS_NEEDED;
    @Attribute("valueSeparator")
    public String valueSeparator = ",";
    @Attribute("recordSeparator")
    public String recordSeparator = "\n";
    @Attribute("trimWhitespace")
    public boolean trimWhitespace;
    /**
     * Each quote pair is written as its own quotes element directly inside the record element,
     * with no collection tag around them.
     */
    @AbstractCollection(surroundWithTag = false, elementTypes = Quotes.class)
    public List<Quotes> quotes = ContainerUtil.newArrayList();

    @SuppressWarnings("unused")
    public Record() {
    }

    public Record(@NotNull CsvRecordFormat format) {
      prefix = format.prefix;
      suffix = format.suffix;
      nullText = format.nullText;
      quotationPolicy = format.quotationPolicy;
      valueSeparator = format.valueSeparator;
      recordSeparator = format.recordSeparator;
      trimWhitespace = format.trimWhitespace;
      quotes = ContainerUtil.map(format.quotes, Quotes::new);
    }

    @Nullable
    public CsvRecordFormat immutable() {
      // prefix, suffix, nullText and recordSeparator may be empty but not null; valueSeparator
      // must also be non-empty.
      if (prefix == null || suffix == null || nullText == null || quotationPolicy == null ||
          StringUtil.isEmpty(valueSeparator) || recordSeparator == null || quotes == null) {
        return null;
      }
      // mapNotNull drops the pairs whose immutable() gives null, so one bad pair costs only
      // itself: three stored pairs, one with an empty left quote, give a record with two.
      List<CsvRecordFormat.Quotes> q = ContainerUtil.mapNotNull(quotes, Quotes::immutable);
      return new CsvRecordFormat(prefix, suffix, nullText, q, quotationPolicy, valueSeparator, recordSeparator, trimWhitespace);
    }
  }

  @Tag("quotes")
  public static class Quotes {
    @Attribute("left")
    public String left;
    @Attribute("right")
    public String right;
    @Attribute("leftEscaped")
    public String leftEscaped;
    @Attribute("rightEscaped")
    public String rightEscaped;

    @SuppressWarnings("unused")
    public Quotes() {
    }

    public Quotes(@NotNull CsvRecordFormat.Quotes quotes) {
      left = quotes.leftQuote;
      right = quotes.rightQuote;
      leftEscaped = quotes.leftQuoteEscaped;
      rightEscaped = quotes.rightQuoteEscaped;
    }

    @Nullable
    CsvRecordFormat.Quotes immutable() {
      // Both quote strings must be non-empty; the escaped forms may be empty but not null.
      if (StringUtil.isEmpty(left) || StringUtil.isEmpty(right) || leftEscaped == null || rightEscaped == null) return null;
      return new CsvRecordFormat.Quotes(left, right, leftEscaped, rightEscaped);
    }
  }
}
