/*
 * Stand-in for Google Maps' MapFragment (play-services-maps needs Google's map renderer, which
 * can't be had here; see model/LatLng). A platform fragment, usable from a layout's <fragment>
 * tag, whose view is a plain map: a background with the GoogleMap's polylines and markers drawn
 * at their projected places. A tap on a marker's image goes to the marker click listener, any
 * other tap to the map click listener. getMapAsync hands the GoogleMap over on the main looper
 * once the view exists.
 */
package com.google.android.gms.maps;

import android.app.Fragment;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polyline;

import java.util.ArrayList;
import java.util.List;

public class MapFragment extends Fragment {

    private final List<OnMapReadyCallback> pending = new ArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private GoogleMap map;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        MapView view = new MapView(inflater.getContext());
        map = new GoogleMap(view);
        view.map = map;
        for (OnMapReadyCallback callback : pending) {
            deliver(callback);
        }
        pending.clear();
        return view;
    }

    public void getMapAsync(OnMapReadyCallback callback) {
        if (map != null) {
            deliver(callback);
        } else {
            pending.add(callback);
        }
    }

    private void deliver(final OnMapReadyCallback callback) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onMapReady(map);
            }
        });
    }

    static class MapView extends View {
        private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint pinPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final float density;
        private final int touchSlop;
        private GoogleMap map;
        private float downX, downY;

        MapView(Context context) {
            super(context);
            density = context.getResources().getDisplayMetrics().density;
            touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
            linePaint.setStyle(Paint.Style.STROKE);
            linePaint.setStrokeJoin(Paint.Join.ROUND);
            pinPaint.setColor(Color.RED);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // Every map type but normal, none included, gets the same flat fill, unlike Google
            // Maps, which draws satellite, terrain or hybrid imagery, and no base map for none.
            canvas.drawColor(map.getMapType() == GoogleMap.MAP_TYPE_NORMAL ? 0xFFE8E4DA : 0xFFB8C4A8);
            Projection projection = map.getProjection();
            for (Polyline line : map.getPolylines()) {
                // Points are joined by straight screen segments even for a geodesic polyline,
                // unlike Google Maps, which draws geodesic lines along great circles.
                Path path = new Path();
                List<LatLng> points = line.getPoints();
                for (int i = 0; i < points.size(); i++) {
                    Point p = projection.toScreenLocation(points.get(i));
                    if (i == 0) {
                        path.moveTo(p.x, p.y);
                    } else {
                        path.lineTo(p.x, p.y);
                    }
                }
                linePaint.setColor(line.getColor());
                linePaint.setStrokeWidth(line.getWidth());
                canvas.drawPath(path, linePaint);
            }
            for (Marker marker : map.getMarkers()) {
                Point p = projection.toScreenLocation(marker.getPosition());
                Bitmap icon = marker.getIcon() != null ? marker.getIcon().getBitmap() : null;
                if (icon != null) {
                    drawClipped(canvas, icon, p.x - icon.getWidth() / 2, p.y - icon.getHeight());
                } else {
                    // A marker with no icon is a red dot, not Google Maps' default pin image.
                    canvas.drawCircle(p.x, p.y - 12 * density, 8 * density, pinPaint);
                }
            }
        }

        /**
         * Draws only the part of the image inside the view.
         */
        private void drawClipped(Canvas canvas, Bitmap icon, int left, int top) {
            Rect dst = new Rect(left, top, left + icon.getWidth(), top + icon.getHeight());
            if (!dst.intersect(0, 0, getWidth(), getHeight())) {
                return;
            }
            Rect src = new Rect(dst);
            src.offset(-left, -top);
            canvas.drawBitmap(icon, src, dst, null);
        }

        /**
         * A marker's image is anchored at the middle of its bottom edge.
         */
        private boolean hits(Marker marker, int x, int y) {
            Point p = map.getProjection().toScreenLocation(marker.getPosition());
            Bitmap icon = marker.getIcon() != null ? marker.getIcon().getBitmap() : null;
            float halfWidth = icon != null ? icon.getWidth() / 2f : 10 * density;
            float height = icon != null ? icon.getHeight() : 22 * density;
            return x >= p.x - halfWidth && x <= p.x + halfWidth && y >= p.y - height && y <= p.y;
        }

        /**
         * Only taps are handled: a drag moves no camera and a pinch does not zoom, unlike Google
         * Maps, which pans and zooms by gesture by default.
         */
        @Override
        public boolean onTouchEvent(MotionEvent event) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downX = event.getX();
                    downY = event.getY();
                    return true;
                case MotionEvent.ACTION_UP:
                    if (Math.hypot(event.getX() - downX, event.getY() - downY) <= touchSlop) {
                        performClick();
                        map.onTap((int) event.getX(), (int) event.getY(), new GoogleMap.MarkerHitTest() {
                            @Override
                            public boolean hits(Marker marker, int x, int y) {
                                return MapView.this.hits(marker, x, y);
                            }
                        });
                    }
                    return true;
            }
            return super.onTouchEvent(event);
        }
    }
}
