/*
 * Single-method callback returning a result string to the web page.
 */
package com.telmeno.core.base.web;

/**
 * 网页调用的完成回调：把结果字符串交回页面
 */
public interface CompletionHandlerWrapper {

    void complete(String result);
}
