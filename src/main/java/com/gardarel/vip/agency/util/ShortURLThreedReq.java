/*
 * Task for a worker thread that posts params to interfaceName through HttpClientUtil.postUrlShort.
 * It then sends the returned string to handler in a Message whose what is messageCode, with the
 * string stored in the data Bundle under "response".
 */
package com.gardarel.vip.agency.util;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.util.Map;

/**
 * 获取短网址
 */
public class ShortURLThreedReq implements Runnable {
    private String interfaceName;// 路径
    private Handler handler;
    private Map<String, String> params;
    private int messageCode;
    private Bundle bundle;
    private Message message;

    public ShortURLThreedReq(Handler handler, int messageCode,
            Map<String, String> params, String interfaceName) {
        this.handler = handler;
        this.messageCode = messageCode;
        this.params = params;
        this.interfaceName = interfaceName;
    }

    @Override
    public void run() {
        String content = HttpClientUtil.postUrlShort(interfaceName, params,
                handler); // 返回json格式的字符串
        // Message.obtain takes a message from Android's pool instead of allocating a new one.
        message = Message.obtain();
        message.what = messageCode;
        bundle = new Bundle();
        bundle.putString("response", content);
        message.setData(bundle);
        handler.sendMessage(message);

    }

}
