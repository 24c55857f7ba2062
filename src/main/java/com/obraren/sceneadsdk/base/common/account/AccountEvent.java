/*
 * Immutable account event: what tells which operation finished and how, and data carries the
 * payload. UserService posts a UserInfoBean on success and the error message on failure.
 */
package com.obraren.sceneadsdk.base.common.account;

/**
 * 账户事件，通过EventBus发出
 */
public class AccountEvent {

    /**
     * Codes are grouped by operation. Within each tens group, success ends in 2 and failure in 3,
     * for example 12 and 13 for adding coins. Getting user info has no failure code.
     */
    public static final int WHAT_GET_USER_INFO_SUCCESS = 2;
    public static final int WHAT_ADD_COIN_SUCCESS = 12;
    public static final int WHAT_ADD_COIN_FAIL = 13;
    public static final int WHAT_SUBTRACT_COIN_SUCCESS = 22;
    public static final int WHAT_SUBTRACT_COIN_FAIL = 23;

    private final int what;
    private final Object data;

    public AccountEvent(int what, Object data) {
        this.what = what;
        this.data = data;
    }

    public int getWhat() {
        return what;
    }

    public Object getData() {
        return data;
    }
}
