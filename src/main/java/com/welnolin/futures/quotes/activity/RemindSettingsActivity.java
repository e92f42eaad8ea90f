/*
 * Edits the price-alert preferences kept in AppSettings. The vibration, music, cycle and
 * auto-close toggles write their state back the moment they change. Two form rows open the system
 * ringtone picker to choose the high-price and low-price alert sounds. onCreate loads the stored
 * values into the views, then setListen attaches the listeners. The picker answers in
 * onActivityResult, which turns the chosen Uri into a display name and file path with getUriName
 * and stores both. While music is off, the two ring rows are greyed out and cannot be clicked.
 */
package com.welnolin.futures.quotes.activity;

import android.content.Intent;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.welnolin.futures.R;

import java.io.File;

import org.veltarel.finance.common.AbstractActivity;
import org.veltarel.finance.common.AppSettings;
import org.veltarel.finance.view.PublicForm;

/**
 * 价格提醒设置，震动，音乐等
 */
public class RemindSettingsActivity extends AbstractActivity {
    private ToggleButton shockToggle, musicToggle,cycleToggle, autoCloseToggle;
    private AppSettings settings = null;
    private PublicForm highPriceForm, lowPriceForm;
    private TextView highPriceLabel, lowPriceLabel, highRingText, lowRingText;
    /**
     * Request codes tell onActivityResult which row opened the picker.
     */
    private static final int HIGH_REQUEST_CODE = 1;
    private static final int LOW_REQUEST_CODE = 2;
    private String highRingPath =null,lowRingPath=null;
    /**
     * Built once in onCreate from the stored paths and passed to the picker as its current
     * selection.
     */
    private Uri highRingUri= null, lowRingUri=null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_remind_setting);
        settings = AppSettings.getInstance(this.getApplicationContext());
        highPriceForm = (PublicForm) this.findViewById(R.id.fm_price_high);
        lowPriceForm = (PublicForm) this.findViewById(R.id.fm_price_low);
        shockToggle = (ToggleButton) findViewById(R.id.fm_shock).findViewById(R.id.fm_right_switch);
        musicToggle = (ToggleButton) findViewById(R.id.fm_music).findViewById(R.id.fm_right_switch);
        autoCloseToggle = (ToggleButton) findViewById(R.id.fm_auto_close).findViewById(R.id.fm_right_switch);
        cycleToggle = (ToggleButton) findViewById(R.id.fm_cycle).findViewById(R.id.fm_right_switch);

        highPriceLabel = (TextView) highPriceForm
                .findViewById(R.id.public_fm_tv_left);
        lowPriceLabel = (TextView) lowPriceForm
                .findViewById(R.id.public_fm_tv_left);
        highRingText = (TextView) highPriceForm
                .findViewById(R.id.public_fm_tv_right);
        lowRingText = (TextView) lowPriceForm
                .findViewById(R.id.public_fm_tv_right);

        shockToggle.setChecked(settings.isShock());
        autoCloseToggle.setChecked(settings.isAutoClose());
        cycleToggle.setChecked(settings.isRemindCycle());
        highRingPath = settings.getHightPrice();
        lowRingPath = settings.getLowPrice();
        // Any failure while building the Uris is swallowed, leaving the Uri null, so the picker
        // opens with no existing selection.
        try {
            if(!TextUtils.isEmpty(highRingPath)) {
                highRingUri = Uri.fromFile(new File(highRingPath));
            }
            if(!TextUtils.isEmpty(lowRingPath)) {
                lowRingUri = Uri.fromFile(new File(lowRingPath));
            }
        }catch (Exception e){
        }

        // Only the music-off branch sets the grey title colour; the enabled case keeps the
        // layout's colours.
        if (settings.isMusic()) {
            musicToggle.setChecked(true);
            lowPriceForm.setClickable(true);
            highPriceForm.setClickable(true);
        } else {
            musicToggle.setChecked(false);
            lowPriceForm.setClickable(false);
            highPriceForm.setClickable(false);
            highPriceForm.setTlSpecialColor(R.color.tr_main_color_gray);
            lowPriceForm.setTlSpecialColor(R.color.tr_main_color_gray);
        }

        // Display names are stored apart from the paths, so the rows show names such as "默认"
        // rather than file paths.
        highRingText.setText(settings.getHightPriceMusic());
        lowRingText.setText(settings.getLowPriceMusic());

        // Listeners are attached only after the initial setChecked calls, so loading the stored
        // state does not trigger write-backs.
        setListen();
    }

    public void setListen() {
        this.findViewById(R.id.public_tb_iv_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        cycleToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // RemindPopActivity reads this flag both for ring looping and for vibration
                // repeat.
                settings.setRemindCycle(isChecked);
            }
        });

        shockToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                // Reads the toggle's own state, which equals isChecked here.
                settings.setShock(shockToggle.isChecked());
            }
        });

        autoCloseToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                settings.setAutoClose(autoCloseToggle.isChecked());
            }
        });
        musicToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                // Besides saving the flag, this mirrors the greyed or enabled row state that
                // onCreate applies at load time.
                settings.setMusic(isChecked);
                if (isChecked) {
                    highPriceForm.setTlSpecialColor(R.color.sk_main_text);
                    lowPriceForm.setTlSpecialColor(R.color.sk_main_text);
                    lowPriceForm.setClickable(true);
                    highPriceForm.setClickable(true);
                } else {
                    highPriceForm.setTlSpecialColor(R.color.tr_main_color_gray);
                    lowPriceForm.setTlSpecialColor(R.color.tr_main_color_gray);
                    lowPriceForm.setClickable(false);
                    highPriceForm.setClickable(false);
                }
            }
        });

        highPriceForm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER); //ACTION_RINGTONE_PICKER铃声选择器动作事件
                // Lists notification sounds, and SHOW_DEFAULT adds a default entry to the picker.
                intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_NOTIFICATION);//已知的铃声类型
                intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI,highRingUri);//封裝为Uri的已知铃声
                intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_DEFAULT, true);
                startActivityForResult(intent, HIGH_REQUEST_CODE);
            }
        });
        lowPriceForm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER); //ACTION_RINGTONE_PICKER铃声选择器动作事件
                intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_NOTIFICATION);//已知的铃声类型
                intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI,lowRingUri);//封裝为Uri的已知铃声
                intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_DEFAULT, true);
                startActivityForResult(intent, LOW_REQUEST_CODE);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,Intent data) {
        // resultCode is not checked; a null data intent leaves the settings untouched. A null
        // picked Uri stores the name "默认" with an empty path, which RemindPopActivity treats as
        // the bundled ring.
        String[] result = new String[]{"默认","" };
        if(requestCode == HIGH_REQUEST_CODE&&data!=null){
            Uri uri  =(Uri)data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);//得到铃声的Uri值
            if(uri!=null){
                result = getUriName(uri);
            }
            // The name and path are saved as a pair so the popup plays what the row displays.
            settings.setHightPriceMusic(result[0]);
            settings.setHightPrice(result[1]);
            highRingText.setText(result[0]);
        }
        if(requestCode == LOW_REQUEST_CODE&&data!=null){
            Uri uri  =(Uri)data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);//得到铃声的Uri值
            if(uri!=null){
                result = getUriName(uri);
            }
            settings.setLowPriceMusic(result[0]);
            settings.setLowPrice(result[1]);

            lowRingText.setText(result[0]);
        }
    }

    public String[] getUriName(Uri uri){
        // If nothing resolves, the result is name "已选择" with an empty path.
        String[] result = new String[]{"已选择","" };
        String[] columns = {MediaStore.Audio.Media._ID, MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.TITLE };
        Cursor cursor = null;
        try {
            if (uri != null) {
                if(uri.getScheme().equals("file")){
                    result[1]= uri.getPath();
                    // A path without a dot makes substring throw. The catch then returns the path
                    // already set, with the default name.
                    result[0]= result[1].substring(result[1].lastIndexOf("/")+1,result[1].lastIndexOf("."));
                }else{
                    //查询该Uri对应的铃声文件路径
                    cursor = getContentResolver().query(uri, columns, null, null, MediaStore.Audio.Media.TITLE_KEY);
                    if (cursor != null&&cursor.moveToFirst()) {
                        // If several rows come back, the last row's path and name win.
                        while(!cursor.isAfterLast()){
                            result[1] = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA));
                            result[0] = result[1].substring(result[1].lastIndexOf("/")+1,result[1].lastIndexOf("."));
                            cursor.moveToNext();
                        }
                        cursor.close();
                    }
                }
            }
        }catch (Exception e){
            // Exceptions, such as a Uri with no scheme, are logged, and whatever was filled in so
            // far is returned.
            e.printStackTrace();
        } finally {
            // Closes the cursor when an exception skipped the close inside the loop branch.
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return result;
    }
}
