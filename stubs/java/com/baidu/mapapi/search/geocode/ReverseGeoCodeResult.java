// Stand-in for the Baidu map SDK's reverse geocode result (not served); a plain stand-in that lets the app run.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class ReverseGeoCodeResult extends SearchResult {
}
