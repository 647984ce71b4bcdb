/*
 * Stand-in for the old support library's android.support.v4.util.LruCache, which the served
 * android-maps-utils 0.5 clustering uses (its ClusterManager caches clusters per zoom level in
 * one). The support library can't be had beside AndroidX here; as Jetifier would, this hands on
 * to AndroidX's androidx.collection.LruCache.
 */
package android.support.v4.util;

public class LruCache<K, V> extends androidx.collection.LruCache<K, V> {

    public LruCache(int maxSize) {
        super(maxSize);
    }
}
