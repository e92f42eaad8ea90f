/*
 * Shows a modal image-captcha dialog and, once the user enters at least four characters and
 * confirms, sends that captcha with the account to one of several server actions chosen by type.
 * loadCaptcha pulls the image through Glide into CaptchaImageTarget, whose callbacks toggle
 * imageLoaded so refresh clicks are ignored while a fetch is running. The request callbacks hand
 * their outcome to the handler as messages: 3792 posts a TitledItem on EventBus, shows a toast and
 * closes the dialog, while 3793 shows the error and, for arg1 1012, clears the input and reloads
 * the image. The constructor already starts the first image load; callers then only need show.
 */
package com.welnolin.futures.wights;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.volley.VolleyError;
import com.android.volley.a.ApiParams;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.Headers;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.welnolin.finance.mvp.BaseRespModel;
import com.welnolin.futures.R;
import com.welnolin.futures.mine.beans.TitledItem;
import com.welnolin.futures.mine.models.SendPhoneCodeModelInfo;

import de.greenrobot.event.EventBus;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;

import org.ellalix.log.Logger;
import org.ellalix.utils.ToastUtils;
import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.common.config.UserDataCache;
import org.veltarel.finance.network.RequestManager;
import org.veltarel.finance.util.CommonUtils;
import org.veltarel.finance.util.TripleDesCipher;

/**
 * description:获取验证码弹窗
 */
public class CaptchaDialog implements View.OnClickListener{

    private Context context;
    private Dialog dialog;
    private String account;
    /**
     * The same value picks both the image URL base in loadCaptcha and the request sent from
     * onClick; any other value gives an empty URL base and makes the OK button send nothing.
     */
    private int type;//0、3 发送手机验证码 2 交易宝验证码 4 验证旧手机号

    private EditText captchaInput;
    private ImageView captchaImage;
    private LinearLayout refreshLayout;
    private CaptchaImageTarget imageTarget;
    private Button okButton;
    private Button cancelButton;
    /**
     * Holds the text last submitted with OK; it is overwritten on every OK click, including clicks
     * rejected for being too short.
     */
    private String captchaCode = "";

    /**
     * A Handler built without a Looper binds to the looper of the constructing thread, so the
     * dialog must be created on a looper thread (normally the main thread), because these cases
     * update views and show toasts.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // msg.obj is the server description or a ready-made string, and null or empty
                // falls back to the stock success text. The TitledItem posted here is a new one
                // with default fields, separate from the item carrying the code.
                case 3792:
                    EventBus.getDefault().post(new TitledItem());
                    if (msg.obj == null || TextUtils.isEmpty(msg.obj.toString())) {
                        ToastUtils.showToast(context.getApplicationContext(),
                                context.getResources().getString(R.string.tr_send_phone_code_success));
                    } else {
                        ToastUtils.showToast(context.getApplicationContext(), msg.obj.toString());
                    }
                    dismiss();
                    break;
                // arg1 carries the server status only where a sender sets it: sendPhoneCode passes
                // its failure status and sendBaoCode maps status 1016 to 1012. Messages built
                // without arg1 carry 0, so they show the toast but do not reset the input.
                case 3793:
                    //验证码错误时清空输入并刷新图片验证码
                    if (msg.arg1 == 1012 && captchaInput != null) {
                        captchaInput.setText("");
                        loadCaptcha();
                    }
                    CommonUtils.showToast(context, msg.obj.toString());
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Outside taps are disabled, and initView runs at once, which inflates the layout and starts
     * the first captcha fetch, so the context must already be valid for Glide.
     */
    public CaptchaDialog(Context context,String account,int type) {
        this.context = context;
        this.account = account;
        this.type = type;
        dialog = new Dialog(context, R.style.public_dialog_style);
        dialog.setCanceledOnTouchOutside(false);
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_captcha, null);
        dialog.setContentView(view);

        captchaInput = view.findViewById(R.id.et_captcha);
        okButton = view.findViewById(R.id.dl_btn_bottom_ok);
        cancelButton = view.findViewById(R.id.dl_btn_bottom_cancel);
        captchaImage = view.findViewById(R.id.imgv_captcha);
        refreshLayout = view.findViewById(R.id.llyt_refresh);
        // The refresh row and the image itself both route to onClick, where they share one branch.
        refreshLayout.setOnClickListener(this);
        captchaImage.setOnClickListener(this);
        okButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        // One target is reused for every load, so each new load replaces the previous request on
        // the same view and always reports through the same imageLoaded flag.
        imageTarget = new CaptchaImageTarget(captchaImage);
        loadCaptcha();

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.dl_btn_bottom_cancel:
                dismiss();
                break;
            case R.id.dl_btn_bottom_ok:
                captchaCode = captchaInput.getText().toString();
                // Only a minimum length is enforced: "abc" shows the inline error and stops, while
                // "abcd" or any longer text goes on. Types 0 and 3 both use sendPhoneCode, which
                // branches on type again to pick the endpoint.
                if (captchaCode.length() < 4){
                    captchaInput.setError("请输入正确验证码");
                    break;
                }
                if (type == 0){
                    sendPhoneCode(account,captchaCode);
                }else if (type == 2){
                    sendBaoCode(captchaCode);
                }else if (type == 3){
                    sendPhoneCode(account,captchaCode);
                }else if (type == 4){
                    checkOldPhone(account,captchaCode);
                }
                break;
            case R.id.imgv_captcha://图片验证码处点击，刷新
            case R.id.llyt_refresh://刷新按钮点击
                // imageLoaded is false from onLoadStarted until the image is ready or has failed,
                // so taps during a fetch do not stack requests. A failed load re-enables it, so
                // the user can retry.
                if (imageLoaded) {
                    loadCaptcha();
                }
                break;
            default:
                break;
        }
    }

    /**
     * The URL is the base for the type plus the account, so it is identical for every refresh of
     * the same account. Caching is therefore turned off on disk and in memory; otherwise a refresh
     * would show the previous image again. Types 2 and 3 share one fixed base, and every request
     * sends the header platform=web.
     */
    public void loadCaptcha(){
        String baseUrl = "";
        if (type == 0){
            baseUrl = ServerUrls.captchaImageUrl;
        }else if (type == 2 || type == 3){
            baseUrl = "https://api.example/FinanceQuoteServer/client.action/Captcha?account=";
        }else if (type == 4){
            baseUrl = ServerUrls.captchaImageByTokenUrl;
        }
        String url = baseUrl + account;
        GlideUrl glideUrl = new GlideUrl(url, new Headers() {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> map = new HashMap<>();
                map.put("platform","web");
                return map;
            }
        });

        Glide.with(context)
                .load(glideUrl)
                .placeholder(R.drawable.home_bg_new_banner)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .dontAnimate().into(imageTarget);

    }

    /**
     * Declared as a non-static inner class so its callbacks can write the outer instance's
     * imageLoaded flag.
     */
    public class CaptchaImageTarget extends DrawableImageViewTarget {

        public CaptchaImageTarget(ImageView imageView) {
            super(imageView);
        }

        @Override
        public void onLoadStarted(Drawable placeholder) {
            super.onLoadStarted(placeholder);
            imageLoaded = false;
        }

        @Override
        public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
            super.onResourceReady(resource,transition);
            imageLoaded = true;
        }

        @Override
        public void onLoadFailed(@Nullable Drawable errorDrawable) {
            super.onLoadFailed(errorDrawable);
            imageLoaded = true;
        }
    }

    /**
     * True means no fetch is running. As an instance initializer it is set before the constructor
     * body runs, so the first loadCaptcha's onLoadStarted can turn it false.
     */
    private boolean imageLoaded = true;

    /**
     * Type 0 calls "phoneCode/send" on the user server, and every other type calls "SendPhoneCode"
     * on the quote client URL; both send the account as phone. With a null context the method
     * returns without sending anything.
     */
    public void sendPhoneCode(String account,final String captchaCode) {
        if (context == null) {
            return;
        }

        String serverUrl = null;
        ApiParams request = null;

        if (type == 0){
            request = new ApiParams("phoneCode/send");
            serverUrl = ServerUrls.userServerUrl;
            request.put("phone", account);
            request.put("captcha", captchaCode);
        }else {
            request = new ApiParams("SendPhoneCode");
            serverUrl = ServerUrls.quoteClientUrl;
            request.put("phone", account);
            request.put("captcha", captchaCode);
        }

        handler.sendEmptyMessage(3791);
        RequestManager.getInstance().requestWithRtp(1,
                serverUrl,
                CommonUtils.getCommonHttpHeaders(context.getApplicationContext(), request),
                request,
                SendPhoneCodeModelInfo.class,
                new RequestManager.ResultCallback() {
                    // Responses are handled in onComplete, so this callback is left empty.
                    @Override
                    public void onSuccess(Object t) {

                    }

                    @Override
                    public void onComplete(Object modelInfo) {
                        SendPhoneCodeModelInfo model = (SendPhoneCodeModelInfo) modelInfo;
                        if (model != null) {
                            // Success needs status 1000 and non-null data. The code passes through
                            // TripleDesCipher.decrypt, and any of the three caught exceptions
                            // leaves code empty. The finally block then posts status 2 with the
                            // failure text instead of status 1 with the code. In both cases the
                            // 3792 message follows, so the dialog closes either way.
                            if (model.status == 1000 && model.data != null) {
                                String code = "";
                                try {
                                    code = new TripleDesCipher().decrypt(model.data.code);
                                    Logger.log("req phone", "code decoded");
                                } catch (IllegalBlockSizeException e) {
                                    e.printStackTrace();
                                } catch (BadPaddingException e) {
                                    e.printStackTrace();
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                } finally {
                                    if (!TextUtils.isEmpty(code)) {
                                        TitledItem item = new TitledItem();
                                        item.status = 1;
                                        item.code = code;
                                        EventBus.getDefault().post(item);
                                    } else {
                                        TitledItem item = new TitledItem();
                                        item.status = 2;
                                        item.message = "获取验证码失败";
                                        EventBus.getDefault().post(item);
                                    }

                                }

                                handler.obtainMessage(3792, model.desc).sendToTarget();
                            } else {

                                // The failure status goes into arg1 so the handler can spot 1012
                                // and reset the input and the image.
                                handler.obtainMessage(3793, model.status,0, model.desc).sendToTarget();
                            }
                        } else {
                            // A null model, or a Volley error below, produces the generic error
                            // text with arg1 0.
                            handler.obtainMessage(3793, CommonUtils.getDefaultErrorMessage()).sendToTarget();
                        }
                    }

                    @Override
                    public void onError(VolleyError error) {
                        handler.obtainMessage(3793, CommonUtils.getDefaultErrorMessage()).sendToTarget();
                    }
                });
    }

    /**
     * 交易宝获取验证码
     */
    public void sendBaoCode(String captchaCode) {
        // Sends the cached user's access token rather than the account. Status 1000 posts a
        // TitledItem with status 1 and no code, and passes the success text explicitly. Status
        // 1016 is sent as arg1 1012, so the handler treats it as a wrong captcha and resets the
        // input and the image.
        ApiParams request = new ApiParams("sendBaoPhoneCode");
        String accessToken = UserDataCache.getInstance(context).getUser().accessToken;
        request.put("accessToken", accessToken);
        request.put("captcha", captchaCode);
        RequestManager.getInstance().requestWithRtp(1, ServerUrls.quoteClientUrl, CommonUtils.getCommonHttpHeaders(context, request),
                request, BaseRespModel.class, new RequestManager.ResultCallback() {

                    @Override
                    public void onSuccess(Object t) {

                    }

                    @Override
                    public void onError(VolleyError error) {
                        handler.obtainMessage(3793, CommonUtils.getDefaultErrorMessage()).sendToTarget();
                    }

                    @Override
                    public void onComplete(Object modelInfo) {
                        BaseRespModel model = (BaseRespModel) modelInfo;
                        if (model != null) {
                            if (model.status == 1000) {
                                TitledItem item = new TitledItem();
                                item.status = 1;
                                EventBus.getDefault().post(item);
                                handler.obtainMessage(3792, context.getResources().getString(R.string.tr_send_phone_code_success))
                                        .sendToTarget();
                                Logger.print("JiaoYiBao--code", "交易宝验证码" + model.desc);
                            } else if (model.status == 1016) {
                                handler.obtainMessage(3793, 1012,0, model.desc).sendToTarget();
                            } else {
                                handler.obtainMessage(3793, model.desc).sendToTarget();
                            }
                        } else {
                            handler.obtainMessage(3793, CommonUtils.getDefaultErrorMessage()).sendToTarget();
                        }

                    }
                });
    }

    /**
     * 验证旧手机号
     */
    public void checkOldPhone(String currentFirstPhone,final String captchaCode) {
        // Sends the currentFirstPhone argument under the key accessToken to "user/CheckOldPhone"
        // on the user server. Responses are handled as in sendPhoneCode, except that failure
        // statuses are not put in arg1, so a rejected captcha here never clears the input.
        if (context == null) {
            return;
        }
        ApiParams request = new ApiParams("user/CheckOldPhone");
        request.put("accessToken", currentFirstPhone);
        request.put("captcha", captchaCode);
        handler.sendEmptyMessage(3791);
        RequestManager.getInstance().requestWithRtp(1,
                ServerUrls.userServerUrl,
                CommonUtils.getCommonHttpHeaders(context.getApplicationContext(), request),
                request,
                SendPhoneCodeModelInfo.class,
                new RequestManager.ResultCallback() {
                    @Override
                    public void onSuccess(Object t) {

                    }

                    @Override
                    public void onComplete(Object modelInfo) {
                        SendPhoneCodeModelInfo model = (SendPhoneCodeModelInfo) modelInfo;
                        if (model != null) {
                            if (model.status == 1000 && model.data != null) {
                                String code = "";
                                try {
                                    code = new TripleDesCipher().decrypt(model.data.code);
                                    Logger.log("req phone", "code decoded");
                                } catch (IllegalBlockSizeException e) {
                                    e.printStackTrace();
                                } catch (BadPaddingException e) {
                                    e.printStackTrace();
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                } finally {
                                    if (!TextUtils.isEmpty(code)) {
                                        TitledItem item = new TitledItem();
                                        item.status = 1;
                                        item.code = code;
                                        EventBus.getDefault().post(item);
                                    } else {
                                        TitledItem item = new TitledItem();
                                        item.status = 2;
                                        item.message = "获取验证码失败";
                                        EventBus.getDefault().post(item);
                                    }

                                }

                                handler.obtainMessage(3792, model.desc).sendToTarget();
                            } else {
                                handler.obtainMessage(3793, model.desc).sendToTarget();
                            }
                        } else {
                            handler.obtainMessage(3793, CommonUtils.getDefaultErrorMessage()).sendToTarget();
                        }
                    }

                    @Override
                    public void onError(VolleyError error) {
                        handler.obtainMessage(3793, CommonUtils.getDefaultErrorMessage()).sendToTarget();
                    }
                });
    }

    public void show(){
        dialog.show();
    }

    /**
     * The isShowing check makes repeated calls harmless, for example a cancel click followed by a
     * late success message.
     */
    public void dismiss(){
        if(dialog != null && dialog.isShowing()){
            dialog.dismiss();
        }
    }

}
