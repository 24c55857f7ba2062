// Stand-in for the Kuaishou ad SDK (com.kwad.sdk): the marker for extra reward type values.
package com.kwad.sdk.api.model;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.SOURCE)
@Target(ElementType.PARAMETER)
public @interface KsExtraRewardType {
}
