// Stand-in for the AMap search server's data: the place list in places.tsv beside this class.
package com.amap.api.services.core;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Reads places.tsv from the class path once, on the first call and under the class lock. Blank
 * lines and lines starting with # are skipped; each other line is split at tabs, with fields 2 and
 * 3 parsed as latitude and longitude.
 */
public final class PlaceStore {

    private static List<PoiItem> places;

    private PlaceStore() {
    }

    /** Every place, in file order; read once. */
    public static synchronized List<PoiItem> all() {
        if (places == null) {
            List<PoiItem> list = new ArrayList<>();
            try (InputStream in = PlaceStore.class.getResourceAsStream("/com/amap/api/services/core/places.tsv")) {
                if (in == null) {
                    throw new IllegalStateException("places.tsv is not on the class path");
                }
                BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
                String line;
                while ((line = reader.readLine()) != null) {
                    if (line.isEmpty() || line.startsWith("#")) {
                        continue;
                    }
                    String[] f = line.split("\t");
                    LatLonPoint point = new LatLonPoint(Double.parseDouble(f[2]), Double.parseDouble(f[3]));
                    list.add(new PoiItem(point, f[0], f[1]));
                }
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            places = Collections.unmodifiableList(list);
        }
        return places;
    }
}
