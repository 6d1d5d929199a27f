// Stand-in for AMap PoiSearch: matches the keyword against the stand-in place list, answers on the main looper.
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.PlaceStore;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.Locale;

public class PoiSearch {

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemSearched(PoiItem item, int rCode);
    }

    /** A keyword search; type and city are accepted but not used by the stand-in. */
    public static class Query {

        private final String keyword;
        private int pageSize = 20;
        private int pageNum = 1;

        public Query(String keyword, String type, String city) {
            this.keyword = keyword;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        /** Pages count from 1. */
        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }
    }

    private final Query query;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    /**
     * Posts 1000 with the requested page of places whose name or address contains the keyword
     * (ignoring case; the page may be empty), or 1804 without a result when the query is unusable.
     */
    public void searchPOIAsyn() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (query == null || query.keyword == null || query.pageSize <= 0) {
                    listener.onPoiSearched(null, 1804);
                    return;
                }
                String keyword = query.keyword.toLowerCase(Locale.ROOT);
                int skip = (Math.max(query.pageNum, 1) - 1) * query.pageSize;
                ArrayList<PoiItem> page = new ArrayList<>();
                for (PoiItem item : PlaceStore.all()) {
                    if (item.getTitle().toLowerCase(Locale.ROOT).contains(keyword)
                            || item.getSnippet().toLowerCase(Locale.ROOT).contains(keyword)) {
                        if (skip > 0) {
                            skip--;
                        } else if (page.size() < query.pageSize) {
                            page.add(item);
                        }
                    }
                }
                listener.onPoiSearched(new PoiResult(page), 1000);
            }
        });
    }
}
