/*
 * Keeps the total page count and current page number taken from a paging result, either a map with
 * count, current and pages keys or three strings, and answers whether the current page is the
 * last.
 */
package cn.dorderel.androidbase.activities.base;

import android.os.Bundle;

import cn.dorderel.androidbase.utilities.ABCommonUtility;

import java.util.Map;

/**
 * @Description: 带分页信息的root界面
 */
public class ABBaseRootPageActivity extends ABBaseRootActivity {
    protected int totalPage = 0;
    protected int currentPage = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void filterPageInfo(Map<String, Object> resultMap) {
        if (resultMap != null) {
            Integer total = ABCommonUtility.objToInt(resultMap.get("count"), -1);
            Integer currentPage = ABCommonUtility.objToInt(resultMap.get("current"), -1);
            Integer pages = ABCommonUtility.objToInt(resultMap.get("pages"), -1);
            // All three values must convert to something other than the -1 fallback, or both
            // fields stay as they were; count is checked but never stored.
            if (pages != -1 && currentPage != -1 && total != -1) {
                this.totalPage = pages;
                // The local currentPage shadows the field, so this. is needed to write the field.
                this.currentPage = currentPage;
            }
        }
    }

    /**
     * Argument order differs from the field names: totalPageNumber is the checked-only count and
     * pageNumber becomes totalPage.
     */
    public void filterPageInfo(String totalPageNumber, String currentPageNumber, String pageNumber) {
        Integer total = ABCommonUtility.objToInt(totalPageNumber, -1);
        Integer currentPage = ABCommonUtility.objToInt(currentPageNumber, -1);
        Integer pages = ABCommonUtility.objToInt(pageNumber, -1);
        if (pages != -1 && currentPage != -1 && total != -1) {
            this.totalPage = pages;
            this.currentPage = currentPage;
        }
    }

    public boolean isLastPage() {
        // True when current exceeds total, when total is 0, or when both are equal; e.g. 2 of 3 is
        // false, 3 of 3 true, and the initial 0 of 0 true.
        if (currentPage > totalPage || totalPage == 0 || currentPage == totalPage && currentPage != 0 && totalPage != 0 || currentPage == totalPage && currentPage == 0 && totalPage == 0) {
            return true;
        } else
            return false;
    }
}
