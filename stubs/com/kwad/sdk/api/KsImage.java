// Stand-in for the Kuaishou ad SDK (com.kwad.sdk): an image of a native ad. The stand-in ads carry no images.
package com.kwad.sdk.api;

public interface KsImage {

    String getImageUrl();
}
