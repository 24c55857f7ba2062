/*
 * Extends the base ad loader with server-side token bidding. loadAfterInitS2S stores the token,
 * price and win/loss notify URLs the server returned, records the price and raises the
 * price-obtained signal. loadADWhenS2SSuccess then starts the timer and hands off to the
 * subclass's loadAfterInitNormalOrS2S to request the real ad. After the price comparison,
 * biddingECPMWin or biddingECPMLoss swaps the win and loss load-mode flags, keeps the opposing
 * loader, computes a reported price in fen and calls the subclass's server notify hook. Neither
 * handler goes past the superclass call unless isBiddingMode is true.
 */
package com.obraren.sceneadsdk.adcore.ad.loader;

import unnamed.StringDecoder;

import android.content.Context;

import androidx.annotation.Keep;

import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.loader.config.AdLoaderConfig;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 基础支持竞价广告加载中心
 *
 */
@Keep
public abstract class ABIDAdLoader extends AdLoader {
    /**
     * token bidding 时服务器返回的数据
     */
    protected String s2sToken;
    /**
     * Server-returned price, passed on to setCurADSourceEcpmPrice; this field, the token and the
     * two URLs below are assigned only in loadAfterInitS2S.
     */
    protected Double s2sEcpm;
    /**
     * The notify addresses are only stored by this class, for use by subclass implementations of
     * the win and loss hooks.
     */
    protected String winNotifyUrl;
    protected String lossNotifyUrl;

    /**
     * 竞价中胜出的对方广告加载器
     */
    protected AdLoader winEcpmAdLoader;
    /**
     * 竞价中失败的对方广告加载器
     */
    protected AdLoader lossAdLoader;
    /**
     * 是否竞价成功
     */
    @Deprecated
    protected boolean isBiddingSuccess;

    protected AdLoader compareGroupAdLoader;

    /**
     * Price in fen reported after a loss, derived from the winner's price; it is set before
     * biddingLossNotifyServer runs.
     */
    protected int winAdLoaderEcpmFen;
    /**
     * Price in fen reported after a win, derived from this loader's and the loser's prices; it is
     * set before biddingWinNotifyServer runs.
     */
    protected int lossAdLoaderEcpmFen;

    @Keep
    public ABIDAdLoader(Context context,
                        AdSource source,
                        PositionConfigBean.PositionConfigItem positionConfigItem,
                        IAdListener adListener,
                        AdWorkerParams adWorkerParams,
                        String sceneAdId) {
        super(context, source, positionConfigItem, adListener, adWorkerParams, sceneAdId);
    }

    /**
     * 竞价失败，返回胜利的广告信息
     *
     * @param winADLoader 竞价成功的广告信息
     */
    @Keep
    @Override
    protected void biddingECPMLoss(AdLoader winADLoader) {
        super.biddingECPMLoss(winADLoader);
        // The superclass handler always runs first; the flag changes, price calculation and server
        // notice happen only in bidding mode.
        if (!isBiddingMode()) {
            return;
        }

        isBiddingSuccess = false;

        // 添加竞价失败模式
        addLoadMode(8);
        // 移除竞价成功模式
        removeLoadMode(4);

        // Stored before the price is computed and the hook runs, so a subclass's
        // biddingLossNotifyServer can read both the winner and winAdLoaderEcpmFen.
        this.winEcpmAdLoader = winADLoader;

        // Example: a winner eCPM of 12.34 with a loss offset of 0.5 gives 12.84, which is
        // truncated to 12 and reported as 1200 fen.
        winAdLoaderEcpmFen = calculateWinEcpmFenWhenLoss(winADLoader.getEcpmByProperty());
        LogUtils.logd(AD_LOG_TAG, StringDecoder.decode("") + winEcpmAdLoader.getEcpmByProperty()
                + StringDecoder.decode("") + winAdLoaderEcpmFen + StringDecoder.decode(""));
        LogUtils.logd(AD_LOG_TAG, StringDecoder.decode("") + getSource().getSourceType() + StringDecoder.decode("")
                + winAdLoaderEcpmFen + StringDecoder.decode(""));

        biddingLossNotifyServer();

        LogUtils.logd(AD_LOG_TAG, StringDecoder.decode("") + getSource().getSourceType() + StringDecoder.decode("")
                + positionId + StringDecoder.decode("") +
                winAdLoaderEcpmFen);

        // A lost bid is also recorded through the load-failure statistic.
        loadFailStat(StringDecoder.decode(""));
    }

    /**
     * 竞价成功，返回失败的广告信息
     *
     * @param lossADLoader 竞价失败的广告信息
     */
    @Keep
    @Override
    protected void biddingECPMWin(AdLoader lossADLoader) {
        super.biddingECPMWin(lossADLoader);

        if (!isBiddingMode()) {
            return;
        }

        isBiddingSuccess = true;

        // 胜利方
        // 添加竞价成功模式
        addLoadMode(4);
        // 移除竞价失败模式
        removeLoadMode(8);

        // Must be assigned before calculateWinEcpmFenWhenWin, which reads lossAdLoader to get the
        // comparison price.
        this.lossAdLoader = lossADLoader;

        lossAdLoaderEcpmFen = calculateWinEcpmFenWhenWin();
        LogUtils.logd(AD_LOG_TAG, StringDecoder.decode("") + getSource().getSourceType() + StringDecoder.decode("")
                + lossAdLoaderEcpmFen + StringDecoder.decode(""));

        // 通知服务器竞价成功
        biddingWinNotifyServer();

        LogUtils.logd(AD_LOG_TAG, StringDecoder.decode("") + getSource().getSourceType() + StringDecoder.decode("")
                + positionId + StringDecoder.decode("") +
                lossAdLoaderEcpmFen);
    }

    /**
     * 告诉服务器竞价失败
     */
    @Keep
    protected abstract void biddingLossNotifyServer();

    /**
     * 告诉服务器竞价胜利
     */
    @Keep
    protected abstract void biddingWinNotifyServer();

    /**
     * 失败方上报的价格
     * 胜利方价格加上偏移后向下取整，再乘以 100 转为整型的分。
     *
     * @param winAdLoaderEcpmFen 竞价中胜利方广告价格
     * @return 以分为单位的价格
     */
    @Keep
    protected int calculateWinEcpmFenWhenLoss(double winAdLoaderEcpmFen) {
        // The offset is added in yuan before truncation, so only whole-yuan amounts are reported:
        // 7.99 with a zero offset becomes 700 fen.
        BigDecimal bigDecimal = AdLoaderConfig.getInstance().getLossEcpmOffset();
        return BigDecimal.valueOf(winAdLoaderEcpmFen).add(bigDecimal)
                .setScale(0, RoundingMode.DOWN)
                .multiply(BigDecimal.valueOf(100)).intValue();
    }

    /**
     * 胜利方上报的价格
     *
     * @return 以分为单位的价格
     */
    @Keep
    protected int calculateWinEcpmFenWhenWin() {
        // 取「对方价格 + 偏移」与「自身价格减去 1 - 5 个 0.01 的随机值」中的较小者
        BigDecimal bigDecimal = AdLoaderConfig.getInstance().getWinEcpmOffset();
        double winAdLoaderEcpmLi = bigDecimal.doubleValue();
        // A random whole number from 1 to 5: Math.random is in [0,1), so random*5+1 lies in [1,6)
        // and floor gives 1 through 5.
        double realLiFen = Math.floor(Math.random() * 5 + 1);

        double compareLiEcpm;
        // Without a loser, the comparison price is this loader's own, so with a non-negative
        // offset the result is the own price minus 0.01 to 0.05.
        if (this.lossAdLoader != null) {
            compareLiEcpm = this.lossAdLoader.getEcpmByProperty();
        } else {
            compareLiEcpm = this.getEcpmByProperty();
        }
        // Example: own 10.00, loser 8.00, offset 0.10 and random 3 give min(9.97, 8.10) = 8.10,
        // reported as 810 fen; intValue truncates any fraction of a fen.
        double winEcpm = Math.min(this.getEcpmByProperty() - realLiFen * 0.01, compareLiEcpm + winAdLoaderEcpmLi);
        // 取整
        return BigDecimal.valueOf(winEcpm).multiply(BigDecimal.valueOf(100)).intValue();
    }

    /**
     * 是否是token bidding
     *
     * @return 是否使用 token bidding 加载广告
     */
    @Keep
    @Override
    protected boolean isBiddingModeS2s() {
        // Always true here, so a subclass counts as token bidding unless it overrides this.
        return true;
    }

    /**
     * Entry point once the S2S price is in hand: the load timer starts before the subclass
     * request, so the timeout covers that request.
     */
    protected void loadADWhenS2SSuccess() {
        LogUtils.logd(AD_LOG_TAG, StringDecoder.decode("") + getSource().getSourceType()
                + StringDecoder.decode("") + positionId + StringDecoder.decode(""));

        // 启动计时器
        startCountTime();

        loadAfterInitNormalOrS2S();
    }

    /**
     * Saves the bid results on this instance, then records the price and resets the load timeout,
     * all before biddingS2SGetPriceSuccess is called, so the price is already set when that signal
     * goes out.
     */
    @Keep
    protected void loadAfterInitS2S(String s2sToken, Double s2sEcpm, String winNotifyUrl, String lossNotifyUrl) {
        this.s2sToken = s2sToken;
        this.s2sEcpm = s2sEcpm;
        // 保存竞价结果的通知地址
        this.winNotifyUrl = winNotifyUrl;
        this.lossNotifyUrl = lossNotifyUrl;

        // 保存服务器返回的 eCPM 价格
        setCurADSourceEcpmPrice(s2sEcpm);
        // 重置加载超时的定时器
        resetLoadAdTimeOutHandler();

        // 通知已获取到 S2S 价格
        biddingS2SGetPriceSuccess();
    }

    @Override
    public boolean isSupportCalculateECPM() {
        // Reports eCPM calculation support for every loader of this type.
        return true;
    }

    /**
     * 两种请求，下一步都是去请求真实广告信息
     */
    protected abstract void loadAfterInitNormalOrS2S();
}
