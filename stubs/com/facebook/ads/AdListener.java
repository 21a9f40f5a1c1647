// Stand-in for the Facebook audience network SDK: a banner's callbacks. a(Ad) tells it loaded.
package com.facebook.ads;

public interface AdListener
{
    void onError(Ad ad, AdError adError);

    void a(Ad ad);

    void b(Ad ad);

    void c(Ad ad);
}
