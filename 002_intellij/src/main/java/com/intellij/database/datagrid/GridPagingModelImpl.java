package com.intellij.database.datagrid;

import com.intellij.database.settings.DatabaseSettings;
import com.intellij.database.util.DbImplUtil;

import org.jetbrains.annotations.NotNull;

/**
 * Paging state kept next to a grid model.
 */
public abstract class GridPagingModelImpl<R, C> implements GridPagingModel<R, C> {
  protected final GridModel<R, C> myModel;

  protected GridPagingModelImpl(@NotNull GridModel<R, C> model) {
    myModel = model;
  }

  /**
   * A result read page by page from a data source.
   */
  public static class MultiPage<R, C> extends GridPagingModelImpl<R, C> {
    /**
     * Start 1 and end 0 mark an empty page until the first load.
     */
    private int myPageStart = 1;
    private int myPageEnd = 0;
    /**
     * Zero and negative sizes already mean unlimited, so this marker is used for not set; setting
     * Integer.MIN_VALUE returns to the settings' size.
     */
    private static final int UNSET = Integer.MIN_VALUE;
    private int myPageSize = UNSET;
    private int myTotalRowCount;
    private boolean myTotalRowCountPrecise;
    private boolean myTotalRowCountUpdateable;

    public MultiPage(@NotNull GridModel<R, C> model) {
      super(model);
    }

    @Override
    public int getPageStart() {
      return myPageStart;
    }

    public void setPageStart(int pageStart) {
      myPageStart = pageStart;
    }

    @Override
    public int getPageEnd() {
      return myPageEnd;
    }

    public void setPageEnd(int pageEnd) {
      myPageEnd = pageEnd;
    }

    /**
     * Until set, the size comes from the database settings.
     */
    @Override
    public int getPageSize() {
      // The settings are read on every call, so a change there applies until a size is set here.
      return myPageSize == UNSET ? DatabaseSettings.getSettings().getPageSize() : myPageSize;
    }

    @Override
    public void setPageSize(int pageSize) {
      myPageSize = pageSize;
    }

    @Override
    public int getTotalRowCount() {
      return myTotalRowCount;
    }

    @Override
    public boolean isTotalRowCountPrecise() {
      return myTotalRowCountPrecise;
    }

    /**
     * Count and precision are set together, so a lower bound is never taken for a precise total.
     */
    public void setTotalRowCount(int totalRowCount, boolean precise) {
      myTotalRowCount = totalRowCount;
      myTotalRowCountPrecise = precise;
    }

    @Override
    public boolean isTotalRowCountUpdateable() {
      return myTotalRowCountUpdateable;
    }

    public void setTotalRowCountUpdateable(boolean updateable) {
      myTotalRowCountUpdateable = updateable;
    }

    @Override
    public boolean isFirstPage() {
      // Any start at or below 1 counts as the first page.
      return myPageStart <= 1;
    }

    /**
     * The last page is known only once the total is precise, or when the page is unlimited.
     */
    @Override
    public boolean isLastPage() {
      // The && binds before ||. With size 100, a precise total of 250 and end 250 this is the last
      // page; with an imprecise total it never is, even at end 250.
      return DbImplUtil.isPageSizeUnlimited(getPageSize()) || myTotalRowCountPrecise && myPageEnd >= myTotalRowCount;
    }
  }

  /**
   * A result held as a whole (a document or file): one page of all rows.
   */
  public static class SinglePage<R, C> extends GridPagingModelImpl<R, C> {
    public SinglePage(@NotNull GridModel<R, C> model) {
      super(model);
    }

    @Override
    public int getPageStart() {
      return 1;
    }

    @Override
    public int getPageEnd() {
      // An empty model gives start 1 and end 0, the empty-page marker.
      return myModel.getRowCount();
    }

    @Override
    public int getPageSize() {
      // every row is on the one page: unlimited
      return -1;
    }

    /**
     * Ignored: the single page always holds every row.
     */
    @Override
    public void setPageSize(int pageSize) {
    }

    @Override
    public int getTotalRowCount() {
      return myModel.getRowCount();
    }

    @Override
    public boolean isTotalRowCountPrecise() {
      return true;
    }

    @Override
    public boolean isTotalRowCountUpdateable() {
      return false;
    }

    @Override
    public boolean isFirstPage() {
      return true;
    }

    @Override
    public boolean isLastPage() {
      return true;
    }
  }
}
