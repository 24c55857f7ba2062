/*
 * Wraps an AdLoader with the time it entered the cache and defines both the order in which cached
 * loaders are preferred and when they expire. The SystemClock.elapsedRealtime timestamp is also
 * pushed into the loader itself, and isExpired compares the elapsed time with the loader's expiry
 * in minutes.
 */
package com.obraren.sceneadsdk.adcore.ad.loader.cache;

import unnamed.StringDecoder;

import android.os.SystemClock;

import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;

public class CachedLoaderEntry implements Comparable<CachedLoaderEntry> {

    public final AdLoader loader;
    private final long cacheTime;

    /**
     * Private so entries are built through wrap, which supplies the timestamp.
     */
    private CachedLoaderEntry(AdLoader rewardLoader, long cacheTime) {
        this.loader = rewardLoader;
        this.cacheTime = cacheTime;
        rewardLoader.setCacheTime(cacheTime);
    }


    private boolean isPriorityZero(AdLoader loader) {
        return loader != null && loader.getPriorityS() == 0;
    }

    public static CachedLoaderEntry wrap(AdLoader loader) {
        return new CachedLoaderEntry(
            loader,
            SystemClock.elapsedRealtime()
        );
    }

    /**
     * Sorts the preferred loader first. Within the share pool or the high-ecpm pool the higher
     * ecpm wins, a priority of zero on either side also lets the higher ecpm win, then lower
     * priority, lower weight and hash code decide. Example: priority 0 with ecpm 5 against
     * priority 2 with ecpm 8 returns 1, so the second sorts first.
     */
    @Override
    public int compareTo(CachedLoaderEntry o) {
        AdLoader thisLoader = this.loader;
        AdLoader thatLoader = o.loader;
        if (thisLoader == thatLoader) {
            return 0;
        }

        // 共享广告缓存
        if (thisLoader.isAdCodeSharePoolCache() && thatLoader.isAdCodeSharePoolCache()) {
            if (thisLoader.getEcpm() > thatLoader.getEcpm()) {
                return -1;
            } else if (thisLoader.getEcpm() < thatLoader.getEcpm()) {
                return 1;
            }
        }

        // 高价位缓存
        if (thisLoader.isHighEcpmPoolCache() && thatLoader.isHighEcpmPoolCache()) {
            if (thisLoader.getEcpm() > thatLoader.getEcpm()) {
                return -1;
            } else if (thisLoader.getEcpm() < thatLoader.getEcpm()) {
                return 1;
            }
        }

        if ((isPriorityZero(thisLoader) || isPriorityZero(thatLoader)) && thisLoader.getEcpm() != thatLoader.getEcpm()) {
            return thisLoader.getEcpm() > thatLoader.getEcpm() ? -1 : 1;
        }

        if (thisLoader.getPriorityS() < thatLoader.getPriorityS()) {
            return -1;
        } else if (thisLoader.getPriorityS() > thatLoader.getPriorityS()) {
            return 1;
        } else if (thisLoader.getWeightL() < thatLoader.getWeightL()) {
            return -1;
        } else if (thisLoader.getWeightL() > thatLoader.getWeightL()) {
            return 1;
        } else {
            // Distinct loaders compare as 0 only when their hash codes match.
            return Integer.compare(thisLoader.hashCode(), thatLoader.hashCode());
        }
    }

    public boolean isExpired() {
        long cacheSurvivedTime = SystemClock.elapsedRealtime() - cacheTime;
        // Converts minutes to milliseconds, cast to long before multiplying so the product cannot
        // overflow int; 30 gives 1,800,000, and the entry expires once that much time has elapsed.
        long cacheExpireTime = (long) loader.getCacheExpireTime() * 60 * 1000;
        return cacheSurvivedTime >= cacheExpireTime;
    }

    @Override
    public String toString() {
        return StringDecoder.decode("") + loader.getPriorityS() +
                StringDecoder.decode("") + loader.getWeightL() +
                StringDecoder.decode("") + loader.getPositionId() +
                StringDecoder.decode("") + loader.getSource().getSourceType() +
                StringDecoder.decode("") + loader.getEcpm() +
                '}' +
                StringDecoder.decode("") + (loader.getTargetWorker() == null ? "" : loader.getTargetWorker().getNormalCacheKey()) +
                StringDecoder.decode("");
    }
}
