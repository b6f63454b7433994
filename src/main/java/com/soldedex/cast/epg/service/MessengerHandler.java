/*
 * Turns incoming Messenger messages into EventBus posts. Only message code 272 is acted on: its
 * data Bundle must carry a Serializable OrderEvent under "order", which is posted to the default
 * EventBus for any registered subscriber. Other codes, a null bundle or a missing event are
 * ignored.
 */
package com.soldedex.cast.epg.service;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.soldedex.cast.epg.entity.OrderEvent;

import org.greenrobot.eventbus.EventBus;

class MessengerHandler extends Handler {

    final MessengerService service;

    MessengerHandler(MessengerService service){
        this.service = service;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what){
            case 272:// 发消息过来，相当于触发方法
                Log.i(MessengerService.TAG, "handleMessage: ");
                Bundle bundle = msg.getData();
                if(bundle == null) return;
                // The cast throws ClassCastException if "order" holds some other Serializable
                // type.
                OrderEvent orderEvent = (OrderEvent) bundle.getSerializable("order");
                if(orderEvent!=null){
                    EventBus.getDefault().post(orderEvent);
                }

                break;
            default:
                break;
        }
    }
}
