/*
 * Declares an empty PoiSearchAdapter class with no members or behaviour.
 */
package com.calrolia.ashuangsuyun.baidu;

public class PoiSearchAdapter {
}
