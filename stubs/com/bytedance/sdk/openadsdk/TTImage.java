// Stand-in for the CSJ ad SDK's image of a native ad (com.bytedance.sdk.openadsdk.TTImage). The stand-in
// ads carry no images.
package com.bytedance.sdk.openadsdk;

public interface TTImage {

    String getImageUrl();
}
