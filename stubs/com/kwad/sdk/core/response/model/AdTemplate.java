// Stand-in for the Kuaishou ad SDK (com.kwad.sdk): the answer holding the ads' data, which the loaders read by reflection.
package com.kwad.sdk.core.response.model;

import java.util.List;

public class AdTemplate {

    public List<AdInfo> adInfoList;
}
