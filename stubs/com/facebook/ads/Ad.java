// Stand-in for the Facebook Audience Network SDK (not served as a jar): no ad ever loads.
package com.facebook.ads;

/**
 * Empty here; the SDK's Ad interface declares methods such as destroy.
 */
public interface Ad {
}
