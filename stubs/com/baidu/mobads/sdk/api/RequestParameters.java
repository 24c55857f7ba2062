// Stand-in for the Baidu ad SDK's RequestParameters: the width, height and extras of an ad request are taken
// and unused, as the stand-in serves no creative to size.
package com.baidu.mobads.sdk.api;

public class RequestParameters {

    public static class Builder {

        public Builder setWidth(int width) {
            return this;
        }

        public Builder setHeight(int height) {
            return this;
        }

        public Builder addExtra(String key, String value) {
            return this;
        }

        public RequestParameters build() {
            return new RequestParameters();
        }
    }
}
