/*
 * Task for a worker thread that performs one request: it posts params to interfaceName through
 * HttpClientUtil.post. It delivers the returned string to handler as a Message whose what is
 * messageCode, with the string in its data Bundle under "response". Receivers tell results apart
 * by messageCode.
 */
package com.gardarel.vip.agency.util;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.util.Map;

/**
 * 多线程处理网络请求
 */
public class ThreedRequest implements Runnable {
    /**
     * 请求地址
     */
    private String interfaceName;
    /**
     * 消息处理器
     */
    private Handler handler;
    /**
     * 请求参数
     */
    private Map<String, String> params;
    /**
     * 消息值
     */
    private int messageCode;
    /**
     * 参数
     */
    private Bundle bundle;
    /**
     * 消息
     */
    private Message message;

    /**
     * @param handler
     *            消息处理器
     * @param messageCode
     *            请求结果标识
     * @param params
     *            请求参数
     * @param interfaceName
     *            网络请求目录
     */
    public ThreedRequest(Handler handler, int messageCode, Map<String, String> params,
            String interfaceName) {
        this.handler = handler;
        this.messageCode = messageCode;
        this.params = params;
        this.interfaceName = interfaceName;
    }

    @Override
    public void run() {
        String content = HttpClientUtil.post(interfaceName, params, handler); // 返回json格式的字符串
        // Logs the address and the full response at error level on every request.
        Log.e("ThreedRequest_52", "请求地址interfaceName===>" + interfaceName);
        Log.e("ThreedRequest_52", "请求结果jsonStr===>" + content);
        message = new Message();
        message.what = messageCode;
        bundle = new Bundle();
        bundle.putString("response", content);
        message.setData(bundle);
        // sendMessage queues the message on the handler's Looper thread, where the receiver reads
        // getData().getString("response").
        handler.sendMessage(message);

    }

}
