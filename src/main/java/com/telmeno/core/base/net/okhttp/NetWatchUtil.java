/*
 * Records per-request network timing events, keyed by the request URL string. createWatch makes a
 * fresh NetWatchBean for a URL, stores a numeric value parsed from one of the URL's tokens, and
 * puts the bean in a static map. Each save method then looks the bean up by the same URL and
 * forwards one event to it. A URL must pass through createWatch before its events are kept,
 * because every save method drops events when no bean is found. Nothing here removes entries from
 * the map.
 */
package com.telmeno.core.base.net.okhttp;

import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;

import unnamed.StringDecoder;

public class NetWatchUtil {
    /**
     * Keyed by the exact URL string, so two requests to the same URL share one slot.
     */
    private static Map<String, NetWatchBean> beanMap = new HashMap<>();

    public NetWatchUtil() {
    }

    public static void createWatch(String url) {
        NetWatchBean bean = new NetWatchBean();
        long requestRd = 0L;
        // Delimiters are not returned as tokens, and runs of delimiters never produce empty
        // tokens.
        StringTokenizer t = new StringTokenizer(url, StringDecoder.decode("DhU="), false);

        // only the first token with the prefix is read; an unparsable value counts as 0
        while(t.hasMoreTokens()) {
            String str = t.nextToken();
            if(str != null && str.startsWith(StringDecoder.decode("Q1cF"))) {
                try {
                    // replace strips every occurrence of the prefix, not just the leading one: a
                    // token made of the prefix, 12, the prefix again and 3 parses as 123. An empty
                    // remainder or a number beyond the long range also ends at 0.
                    requestRd = Long.parseLong(str.replace(StringDecoder.decode("Q1cF"), ""));
                } catch (Exception e) {
                    requestRd = 0L;
                }
                break;
            }
        }

        bean.saveRequestRd(requestRd);
        // A second createWatch for the same URL replaces the earlier bean and drops whatever it
        // had recorded.
        beanMap.put(url, bean);
    }

    public static NetWatchBean getWatchBean(String url) {
        // Null when createWatch has not been called for this exact URL.
        return beanMap.get(url);
    }

    /**
     * Like every save method below, a lookup miss is ignored rather than creating a bean, so
     * events recorded before createWatch are lost.
     */
    public static void saveCallEnd(String url) {
        NetWatchBean bean = getWatchBean(url);
        if(bean != null) {
            bean.saveCallEnd();
        }

    }

    public static void saveCallFail(String url) {
        NetWatchBean bean = getWatchBean(url);
        if(bean != null) {
            bean.saveCallFail();
        }
    }

    public static void saveCallStart(String url) {
        NetWatchBean bean = getWatchBean(url);
        if(bean != null) {
            bean.saveCallStart();
        }
    }

    public static void saveConnectEnd(String url) {
        NetWatchBean bean = getWatchBean(url);
        if(bean != null) {
            bean.saveConnectEnd();
        }
    }

    public static void saveConnectStart(String url) {
        NetWatchBean bean = getWatchBean(url);
        if(bean != null) {
            bean.saveConnectStart();
        }
    }

    public static void saveDnsEnd(String url) {
        NetWatchBean bean = getWatchBean(url);
        if(bean != null) {
            bean.saveDnsEnd();
        }
    }

    public static void saveDnsStart(String url) {
        NetWatchBean bean = getWatchBean(url);
        if(bean != null) {
            bean.saveDnsStart();
        }
    }

    public static void saveRequestBodyEnd(String url) {
        NetWatchBean bean = getWatchBean(url);
        if(bean != null) {
            bean.saveRequestBodyEnd();
        }
    }

    public static void saveRequestBodyStart(String url) {
        NetWatchBean bean = getWatchBean(url);
        if(bean != null) {
            bean.saveRequestBodyStart();
        }
    }

    public static void saveRequestHeadersEnd(String url) {
        NetWatchBean bean = getWatchBean(url);
        if(bean != null) {
            bean.saveRequestHeadersEnd();
        }
    }

    public static void saveRequestHeadersStart(String url) {
        NetWatchBean bean = getWatchBean(url);
        if(bean != null) {
            bean.saveRequestHeadersStart();
        }
    }

    public static void saveResponseBodyEnd(String url) {
        NetWatchBean bean = getWatchBean(url);
        if(bean != null) {
            bean.saveResponseBodyEnd();
        }
    }

    public static void saveResponseBodyStart(String url) {
        NetWatchBean bean = getWatchBean(url);
        if(bean != null) {
            bean.saveResponseBodyStart();
        }
    }

    public static void saveResponseHeadersEnd(String url) {
        NetWatchBean bean = getWatchBean(url);
        if(bean != null) {
            bean.saveResponseHeadersEnd();
        }
    }

    public static void saveResponseHeadersStart(String url) {
        NetWatchBean bean = getWatchBean(url);
        if(bean != null) {
            bean.saveResponseHeadersStart();
        }
    }

    public static void saveSecureConnectEnd(String url) {
        NetWatchBean bean = getWatchBean(url);
        if(bean != null) {
            bean.saveSecureConnectEnd();
        }
    }

    public static void saveSecureConnectStart(String url) {
        NetWatchBean bean = getWatchBean(url);
        if(bean != null) {
            bean.saveSecureConnectStart();
        }
    }
}
