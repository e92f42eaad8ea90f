/*
 * Shows a bottom-anchored popup where the user picks one bank account from a scrolling picker, and
 * reports the choice through SelectListener. The constructor inflates the layout and builds the
 * PopupWindow right away, so setItems and show can be called straight after construction.
 * selectedIndex holds the committed choice. show restores the picker to it, and only an OK tap
 * with a listener set updates it, so scrolling and then cancelling leaves it unchanged. hide plays
 * slide-out and fade animations and posts a delayed message; DismissHandler closes the window when
 * that message arrives 500 ms later.
 */
package com.veltarel.future.widget;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.veltarel.future.R;
import com.veltarel.future.model.FutureUserBankAccountModel;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 选择器视图
 */
public class BankPickPopup implements View.OnClickListener {
    private Activity activity;
    private BankPickView pickView;
    private PopupWindow popupWindow;
    private View contentView;
    private TextView cancelView;
    private TextView okView;
    private ConstraintLayout contentLayout;
    private FrameLayout backLayout;//背景layout
    private SelectListener selectListener;
    private DismissListener dismissListener;

    /**
     * Created in initView. The Handler no-arg constructor binds it to the looper of the
     * constructing thread, so the delayed dismiss runs on that thread.
     */
    private DismissHandler handler;

    /**
     * Starts at 0, the first item, until setItems or an OK tap changes it.
     */
    private int selectedIndex;//保存选中的值

    public BankPickPopup(Activity activity) {
        this.activity = activity;

        initView();
    }

    private void initView() {
        contentView = LayoutInflater.from(activity).inflate(R.layout.future_pop_bank_pick_view, null);
        contentView.setFocusable(true);
        contentView.setFocusableInTouchMode(true);
        pickView = (BankPickView) contentView.findViewById(R.id.time_pick);

        contentLayout = (ConstraintLayout) contentView.findViewById(R.id.content);
        backLayout = (FrameLayout) contentView.findViewById(R.id.fl_back);

        cancelView = (TextView) contentView.findViewById(R.id.tv_cancel);
        okView = (TextView) contentView.findViewById(R.id.tv_ok);

        cancelView.setOnClickListener(this);
        okView.setOnClickListener(this);

        handler = new DismissHandler(this);

        initPopup();

        // Taps that reach the root without a child consuming them, such as taps on the background
        // area, close the popup through the animated hide path.
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hide();
            }
        });
    }

    private void initPopup() {
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        // A background drawable is set together with outside-touchable so that outside taps can
        // close the window; such closes call PopupWindow.dismiss directly and skip hide's
        // animation.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
    }

    public void setItems(List<FutureUserBankAccountModel> items, int defaultIndex) {
        if (items == null || pickView == null) {
            return;
        }
        pickView.setItems(items);

        // Only indices 1 to size-1 are applied. With 0 or an out-of-range value the picker and
        // selectedIndex keep what they held; for example, 3 items with defaultIndex 3 change
        // nothing.
        if (defaultIndex > 0 && defaultIndex < items.size()) {
            pickView.setSeletion(defaultIndex);
            selectedIndex = defaultIndex;
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_cancel) {
            hide();

        } else if (id == R.id.tv_ok) {
            // Without a listener, an OK tap neither records the selection nor closes the popup.
            if (selectListener != null) {
                selectedIndex = pickView.getSeletedIndex();
                selectListener.onSelected(pickView.getSeletedIndex(), pickView.getSeletedItem());
                hide();
            }
        }
    }

    public void show() {
        if (popupWindow == null || popupWindow.isShowing()) {
            return;
        }

        if (activity == null || activity.isFinishing()) {
            return;
        }
        // Resetting to the committed index undoes any scrolling from an earlier opening that ended
        // with cancel or an outside tap.
        pickView.setSeletion(selectedIndex);
        popupWindow.showAtLocation(contentView, Gravity.BOTTOM, 0, 0);

        contentLayout.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.dialog_push_up_in));
        AlphaAnimation a = new AlphaAnimation(0.2f, 1f);
        a.setDuration(500);
        backLayout.startAnimation(a);
    }

    public void hide() {
        if (popupWindow == null || !popupWindow.isShowing()) {
            return;
        }

        if (activity == null || activity.isFinishing()) {
            return;
        }

        contentLayout.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.dialog_push_up_out));

        AlphaAnimation a = new AlphaAnimation(1f, 0f);
        a.setDuration(500);
        backLayout.startAnimation(a);

        // 动画结束后再关闭弹窗
        handler.sendEmptyMessageDelayed(222, 500);
    }

    public void setSelectListener(SelectListener listener) {
        this.selectListener = listener;
    }


    /**
     * Holds the popup through a WeakReference so a queued dismiss message does not keep the popup
     * and its activity reachable; if the popup has been collected, the message is dropped.
     */
    static class DismissHandler extends Handler {
        WeakReference<BankPickPopup> ownerRef;

        DismissHandler(BankPickPopup picker) {
            ownerRef = new WeakReference<>(picker);
        }

        @Override
        public void handleMessage(Message msg) {
            BankPickPopup picker = ownerRef.get();
            if (picker == null || picker.activity == null) {
                return;
            }

            if (msg.what == 222) {
                if (picker.popupWindow != null) {
                    picker.popupWindow.dismiss();
                    if (picker.dismissListener != null) {
                        picker.dismissListener.onDismissed();
                    }
                }
            }
        }
    }

    public interface SelectListener {
        void onSelected(int index, FutureUserBankAccountModel item);
    }

    public interface DismissListener {
        void onDismissed();
    }
}
