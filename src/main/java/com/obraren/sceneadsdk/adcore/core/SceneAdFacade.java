/*
 * Connects coin and user-info operations to an observer. addCoin, minusCoin and getUserInfo pass
 * requests to the IUserService from ServiceLocator. Results come back as AccountEvent posts on the
 * default EventBus, and handleEvent turns them into observer callbacks on the main thread. The
 * constructor registers the instance with EventBus, so onDestroy must be called to unregister it.
 * Until then the bus holds a reference to it and it keeps receiving events.
 */
package com.obraren.sceneadsdk.adcore.core;

import android.content.Context;

import com.obraren.sceneadsdk.base.common.account.AccountEvent;
import com.obraren.sceneadsdk.base.common.account.UserInfoBean;
import com.obraren.sceneadsdk.base.services.IUserService;
import com.obraren.sceneadsdk.base.services.ServiceLocator;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import unnamed.StringDecoder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 场景广告sdk入口，通过这里完成积分操作
 *
 */
public class SceneAdFacade {

    private Context context;
    private IUserService userService;
    private ISceneAdObserver observer;

    public SceneAdFacade(Context context, ISceneAdObserver observer) {
        this.context = context;
        this.observer = observer;
        EventBus.getDefault().register(this);
        userService = ServiceLocator.get(IUserService.class);
    }

    /**
     * 获取用户积分余额
     */
    public void getUserInfo(){
        userService.getUserInfoFromNet(null);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEvent(AccountEvent event){
        if(event==null){
            return;
        }
        // With no observer, every event is dropped.
        if(observer==null){
            return;
        }

        int what = event.getWhat();
        LogUtils.logd(null, StringDecoder.decode("") + what);
        switch (what) {
            // Each cast assumes the event type's payload: a UserInfoBean for coin success and
            // user-info events, a String for add failure; any other type throws
            // ClassCastException.
            case AccountEvent.WHAT_ADD_COIN_SUCCESS:
                //增加积分成功
                UserInfoBean userInfo = (UserInfoBean) event.getData();
                // The awarded amount is reported first, then the new balance in a separate call.
                observer.onAddCoinSucceed(userInfo.getAwardCoin());
                observer.onCoinChanged(userInfo.getUserCoin());
                break;
            case AccountEvent.WHAT_ADD_COIN_FAIL:
                //增加积分失败
                String msg = (String) event.getData();
                observer.onAddCoinFailed(msg);
                break;
            case AccountEvent.WHAT_SUBTRACT_COIN_SUCCESS:
                //扣除积分成功
                observer.onMinusCoinSucceed();
                UserInfoBean userInfo1 = (UserInfoBean) event.getData();
                observer.onCoinChanged(userInfo1.getUserCoin());
                break;
            case AccountEvent.WHAT_SUBTRACT_COIN_FAIL:
                //扣除积分失败
                observer.onMinusCoinFailed();
                break;
            case AccountEvent.WHAT_GET_USER_INFO_SUCCESS:
                //获取用户信息成功
                UserInfoBean userInfoBean = (UserInfoBean) event.getData();
                observer.userStateReturned(userInfoBean);
                break;
            default:
                break;
        }
    }

    /**
     * 增加积分
     * @param coinCount 积分
     * @param operation 场景
     * @param operationMsg 场景内容
     */
    public void addCoin(int coinCount, int operation, String operationMsg){
        userService.addCoin(coinCount,operation,operationMsg,null);
    }

    /**
     * 减少积分
     */
    public void minusCoin(int coinCount, int operation,String operationMsg){
        userService.subtractCoin(coinCount,operation,operationMsg);
    }

    /**
     * 页面销毁调用
     */
    public void onDestroy(){
        // Unregistering ends event delivery, so no observer callbacks arrive after this.
        EventBus.getDefault().unregister(this);
    }
}
