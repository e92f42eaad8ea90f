/*
 * Shows the fingerprint prompt as a full-screen, non-cancelable dialog with a state message, a
 * cancel button and an optional password button, and reports taps and dismissal through
 * FingerDialogListener. Setters may run before the view exists: they store the value, and
 * onCreateView applies it once the views are found. The same instance can be shown again after
 * dismissal, because showAllowingStateLoss resets DialogFragment's shown flags by reflection and
 * adds the fragment only if it is not already added. A button tap calls the listener first and
 * then dismisses, so the listener receives that button's callback followed by onDismissed.
 */
package com.veltarel.security.finger;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.welnolin.middleware.R;

import org.ellalix.log.Logger;

import java.lang.reflect.Field;

public class FingerDialog extends DialogFragment {
    private View rootView;
    private RelativeLayout usePasswordLayout;
    private Button usePasswordButton;
    private TextView stateText;
    private FingerDialogListener listener;

    // 默认状态：请验证指纹进行登录
    private int state = 5;
    /**
     * The password button starts visible, with its default label, until a setter changes it.
     */
    private boolean usePasswordVisible = true;
    private String usePasswordText = "手动密码登录";

    public FingerDialog() {
        // Back presses and outside touches do not close the dialog; only its buttons or code can.
        this.setCancelable(false);
    }

    public static FingerDialog newInstance() {
        return new FingerDialog();
    }

    /**
     * Builds a standalone dialog with every setting applied before it is shown.
     */
    public static FingerDialog create(boolean usePasswordVisible, String usePasswordText, int state, FingerDialogListener listener) {
        FingerDialog dialog = FingerDialog.newInstance();
        dialog.setUsePasswordVisible(usePasswordVisible);
        dialog.setUsePasswordText(usePasswordText);
        dialog.setState(state);
        dialog.setListener(listener);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The title feature must be requested before content is added, so it comes before
        // inflation.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        rootView = inflater.inflate(R.layout.dialog_finger, container);
        initViews();
        // Applies the state stored by setState calls made before the text view existed.
        setState(state);
        return rootView;
    }

    public void setUsePasswordVisible(boolean visible) {
        this.usePasswordVisible = visible;
        // Before onCreateView the value is only stored; initViews applies it later.
        if (null != usePasswordLayout) {
            usePasswordLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    private void initViews() {
        ((RelativeLayout) rootView.findViewById(R.id.root_view)).setClickable(false);
        stateText = rootView.findViewById(R.id.tv_finger_state);
        Button cancelButton = rootView.findViewById(R.id.bt_finger_cancel);
        usePasswordButton = rootView.findViewById(R.id.bt_finger_use_password);
        usePasswordButton.setText(usePasswordText);
        usePasswordLayout = rootView.findViewById(R.id.rl_finger_use_password);
        setUsePasswordVisible(usePasswordVisible);

        // Listener first, then dismissal; the dismissal reaches onDismiss, which also calls
        // onDismissed.
        usePasswordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onUsePassword();
                }

                dismissAllowingStateLoss();
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCancel();
                }
                dismissAllowingStateLoss();
            }
        });
    }

    /***
     * 通过反射重置 DialogFragment 的显示状态，未添加时再添加到界面
     */
    public void showAllowingStateLoss(FragmentManager manager, String tag) {
        try {
            // Sets the private fields that show() would set, marking the fragment as shown and not
            // dismissed. If reflection fails, the error is logged and the add below still runs.
            Field field = DialogFragment.class.getDeclaredField("mDismissed");
            field.setAccessible(true);
            field.set(this, false);
            field = DialogFragment.class.getDeclaredField("mShownByMe");
            field.setAccessible(true);
            field.set(this, true);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.error("Finger--Dialog::", e);
        }

        // Skipping the add when the fragment is already added keeps a repeated call from adding it
        // twice; the commit is allowed even after the activity has saved its state.
        if (!this.isAdded()) {
            FragmentTransaction ft = manager.beginTransaction();
            ft.add(this, tag).commitAllowingStateLoss();
        }
    }

    @Override
    public void onActivityCreated(Bundle arg0) {
        super.onActivityCreated(arg0);
        // Window settings are applied here, once the dialog and its window exist.
        configureWindow(getDialog().getWindow());
    }

    private void configureWindow(Window window) {
        if (window != null) {
            WindowManager.LayoutParams wlp = window.getAttributes();
            wlp.gravity = Gravity.CENTER;
            // A zero dim amount with the dim flag set leaves the content behind undimmed, while
            // the coloured background and match-parent size cover the screen.
            wlp.dimAmount = 0;
            wlp.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            window.setAttributes(wlp);
            window.setBackgroundDrawableResource(R.color.public_dialog_bg_color);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    public void setState(int state) {
        this.state = state;
        // Before the view exists only the value is kept; onCreateView applies it later.
        if (null == stateText) {
            return;
        }
        Logger.debug("Finger--Dialog::", "update state " + state);
        // State 6 asks the user to verify to turn fingerprint unlock on, 5 to verify to log in, 4
        // says unsupported, 1 says verification failed, and 2 says too many attempts. Any other
        // value leaves the text and colour unchanged.
        switch (state) {
            case 6:
                stateText.setText("请验证指纹以开启指纹解锁");
                stateText.setTextColor(getResources().getColor(R.color.public_dialog_center_bottom_ok_text_color));
                break;
            case 4:
                stateText.setText("设备不支持");
                stateText.setTextColor(getResources().getColor(R.color.public_red_color));
                break;
            case 5:
                stateText.setText("请验证指纹进行登录");
                stateText.setTextColor(getResources().getColor(R.color.public_dialog_center_bottom_ok_text_color));
                break;
            case 1:
                stateText.setText("指纹验证失败，请再试一次");
                stateText.setTextColor(getResources().getColor(R.color.public_red_color));
                break;
            case 2:
                stateText.setText("操作太频繁，请稍后再试，或用其它验证方式");
                stateText.setTextColor(getResources().getColor(R.color.public_red_color));
                break;
        }
    }

    public void setUsePasswordText(String usePasswordText) {
        // Null or empty text falls back to the default label.
        if (TextUtils.isEmpty(usePasswordText)) {
            this.usePasswordText = "手动密码登录";
        } else {
            this.usePasswordText = usePasswordText;
        }
        if (null != usePasswordButton) {
            usePasswordButton.setText(this.usePasswordText);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Runs on every dismissal, whether it comes from a button or from a dismiss call made
        // elsewhere.
        super.onDismiss(dialog);
        Logger.debug("Finger--Dialog::", "dialog is dismiss");
        if (listener != null) {
            listener.onDismissed();
        }
    }

    public void setListener(FingerDialogListener listener) {
        this.listener = listener;
    }

    /**
     * onUsePassword and onCancel come from the buttons; onDismissed follows every dismissal.
     */
    public interface FingerDialogListener {
        void onUsePassword();

        void onDismissed();

        void onCancel();
    }
}
