// Stand-in for AMap GeocodeResult: forward geocoding is never run by the stand-in, so it carries nothing.
package com.amap.api.services.geocoder;

public class GeocodeResult {
}
