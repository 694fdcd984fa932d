/*
 * Stand-in for okhttputils' CacheMode (com.lzy.okhttputils.cache).
 */
package com.lzy.okhttputils.cache;

public enum CacheMode {
    DEFAULT,
    /** the request first; when it fails, the last answer kept under the cache key */
    REQUEST_FAILED_READ_CACHE
}
