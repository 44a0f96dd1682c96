// Stand-in for AMap's search SDK (com.amap.api.services.geocoder): the result type of a reverse
// geocode. The app never asks for one, so it carries nothing.
package com.amap.api.services.geocoder;

public class RegeocodeResult {
}
