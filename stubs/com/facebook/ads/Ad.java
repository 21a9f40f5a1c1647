// Stand-in for the Facebook audience network SDK: an ad, as its listener callbacks name it.
package com.facebook.ads;

/**
 * Empty here; the SDK's Ad declares methods such as destroy.
 */
public interface Ad
{
}
