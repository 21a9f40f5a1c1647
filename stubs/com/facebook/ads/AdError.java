// Stand-in for the Facebook audience network SDK: why an ad failed.
package com.facebook.ads;

/**
 * Empty here; the SDK's AdError carries an error code and message.
 */
public class AdError
{
}
