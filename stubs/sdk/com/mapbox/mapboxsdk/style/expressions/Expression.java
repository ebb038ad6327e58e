// Stand-in for the Mapbox Maps SDK for Android's filter expression (com.mapbox.mapboxsdk:mapbox-android-sdk),
// which no registry here serves. Only the type is used (seatmap/views/SeatMapViewModel passes null).
package com.mapbox.mapboxsdk.style.expressions;

public class Expression {
}
