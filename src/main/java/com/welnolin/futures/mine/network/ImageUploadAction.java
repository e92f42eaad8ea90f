/*
 * Uploads one image file with form parameters and turns the JSON reply into a Message. doRetry and
 * doFallback both return null, so any exception from the upload or the parsing ends in the base
 * class's failure message, what 4003.
 */
package com.welnolin.futures.mine.network;

import android.content.Context;
import android.os.Message;

import com.android.volley.a.ApiParams;

import java.io.File;
import java.util.Hashtable;

import org.json.JSONObject;
import org.veltarel.finance.network.NetManager;

public class ImageUploadAction extends BaseNetworkAction {

    private File file = null;

    Hashtable<String, String> params;

    public ImageUploadAction(Context context, File file, Hashtable<String, String> params) {
        // 4001 is the start code, 4002 success and 4003 failure; parseResponse uses the last two
        // directly.
        super(context, 4001, 4002, 4003);
        this.file = file;

        this.params = params;

    }

    @Override
    protected Message doRequest(ApiParams request) throws Exception {
        // The ApiParams argument is not used; the upload always goes to the fixed endpoint with
        // the file and params given to the constructor.
        String str = NetManager.getInstance(context).uploadImage("https://img.example/img/editor", params, file);
        return parseResponse(str);
    }


    @Override
    protected Message doRetry(ApiParams request) throws Exception {
        return null;
    }

    @Override
    protected Message doFallback(ApiParams request) throws Exception {
        return null;
    }

    @Override
    protected Message parseResponse(String response) throws Exception {
        Message msg;
        // A reply that is not JSON, or lacks status, url or desc where needed, throws
        // JSONException, which sends execute into doRetry.
        JSONObject resultObj = new JSONObject(response);
        int code = resultObj.getInt("status");
        switch (code) {
            // Status 1000 gives what 4002 with the returned url; any other status, e.g. 500, gives
            // what 4003 with desc and stores 500 in errorCode.
            case 1000:
                msg = Message.obtain();
                msg.what = 4002;
                msg.obj = resultObj.getString("url");
                break;
            default:
                msg = Message.obtain();
                msg.what = 4003;
                msg.obj = resultObj.getString("desc");
                errorCode = code;
                break;
        }
        return msg;
    }
}
