/*
 * Records a voice clip, plays it back and uploads it, then returns the server's reply to the
 * screen that opened it. The record button toggles between startRecording and finishRecord on the
 * recorder view, and finishRecord's callback stores the file path. Play clicks use isFirstPlay to
 * choose between building a new MediaPlayer in startPlay and toggling pause/resume in
 * puseAndRestart. Recording and playback lock each other out through isRecording and isPlaying.
 * upload hands the file to RecordHttpMultipartPostUtil, whose messages reach handler, which sets
 * the result and closes the screen on success.
 */
package com.example.is.activities.media;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.is.ISMsgConstant;
import com.example.is.ISApplication;
import com.example.is.ISConstant;
import com.example.is.R;
import com.example.is.base.BaseActivitySimple;
import com.example.is.bean.login.LoginResultInfoBean;
import com.example.is.utils.net.RecordHttpMultipartPostUtil;
import com.example.is.utils.tool.ISStringUtil;
import com.example.is.utils.ui.NaviBarUtil;
import com.example.is.utils.ui.StudyVoiceRecorderViewUtil;
import com.example.is.utils.ui.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 录制语音
 */
public class AudioRecordActivity extends BaseActivitySimple implements
        View.OnClickListener {

    /**
     * Each key is used for both the launching intent extras and the saved instance state, so the
     * values survive recreation under the same names.
     */
    private static final String INTENT_KEY_UUID = "uuid";
    private static final String INTENT_KEY_CALLBACK = "callback";

    /**
     * Recordings are written under this directory; onClick creates it before recording starts.
     */
    private static final String path = ISConstant.DOWNLOAD_PATH_AUDIO;

    private LinearLayout layout;
    private TextView titleView;
    private ImageButton backBtn;

    private ISApplication app;
    private String navicolor;
    // 服务器端链接
    private String schoolIP;
    private String uploadInterface;
    private String uuid;

    private ImageView recordBtn;
    private ImageView deleteBtn;
    private ImageView playBtn;
    private TextView playText;
    private TextView recordText;
    private ImageButton uploadBtn;
    private StudyVoiceRecorderViewUtil voiceRecorderView;
    private boolean isRecording = false;
    private boolean isPlaying = false;
    /**
     * Playback state: -1 means nothing has been recorded yet, 1 means the next play click must
     * build a fresh player, and 0 means a player exists and clicks only pause or resume it.
     */
    private int isFirstPlay = -1;
    private MediaPlayer mPlayer;

    private String filePath;

    /**
     * @param savedInstanceState
     * @Description: 生命周期函数
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);// 保持屏幕常亮
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_audio_record);

        NaviBarUtil.initSystemBar(this);

        // 获取从上个页面传过来的 uuid 以及上传的 uri
        if (savedInstanceState != null) { // 数据恢复
            uuid = savedInstanceState.getString(INTENT_KEY_UUID);
            uploadInterface = savedInstanceState.getString(INTENT_KEY_CALLBACK);
        } else { // 第一次创建
            Intent intent = getIntent();
            if (intent != null) {
                uuid = intent.getStringExtra(INTENT_KEY_UUID);
                uploadInterface = intent.getStringExtra(INTENT_KEY_CALLBACK);
            } else {
                ToastUtil.showToast(this, R.string.record_no_uuid);
                finish();
            }
        }

        app = (ISApplication) getApplication();
        LoginResultInfoBean info = app.getLoginInfo();

        navicolor = info.getNavicolor();
        schoolIP = info.getSchoolIp();

        findViews();
        setListener();
        // A server colour such as "0xFF3366" becomes "#FF3366" so Color.parseColor can read it.
        // Without an "0x" prefix, the resource colour is used instead.
        if (navicolor != null && navicolor.contains("0x")) {
            // 導航欄
            navicolor = navicolor.replace("0x", "#");
            layout.setBackgroundColor(Color.parseColor(navicolor));
        } else {
            layout.setBackgroundColor(getResources().getColor(
                    R.color.zhuangtailan));
        }
    }

    /**
     * @param outState
     * @Description: 变量保存
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Only non-null values are stored, so a missing key restores as null, the same as an
        // absent intent extra.
        if (uuid != null)
            outState.putString(INTENT_KEY_UUID, ISStringUtil.getUnNullString(uuid));
        if (uploadInterface != null)
            outState.putString(INTENT_KEY_CALLBACK, ISStringUtil.getUnNullString(uploadInterface));

        super.onSaveInstanceState(outState);
    }

    /**
     * @Description: 销毁
     */
    @Override
    protected void onDestroy() {
        // This releases the player even when paused, so no MediaPlayer outlives the activity.
        if (mPlayer != null) {
            stopPlay();
        }
        super.onDestroy();
    }

    /**
     * @Description: 暂停
     */
    @Override
    protected void onPause() {
        // 正在录音，则结束录音
        if (isRecording) {
            // Ending the recording here hands the clip to finishRecord's callback rather than
            // leaving the recorder running in the background.
            finishRecord();
        }

        // 正在播放，则暂停
        if (isPlaying) {
            // Because isPlaying is true, puseAndRestart takes its pause branch. On return,
            // playback stays paused until the user presses play again.
            puseAndRestart();
        }

        super.onPause();
    }

    /**
     * @Description: 绑定ui组件
     */
    private void findViews() {
        titleView = (TextView) findViewById(R.id.title);

        backBtn = (ImageButton) findViewById(R.id.titleBack);

        layout = (LinearLayout) findViewById(R.id.title_layout);

        recordBtn = (ImageView) findViewById(R.id.record_btn);
        deleteBtn = (ImageView) findViewById(R.id.delete_btn);
        playBtn = (ImageView) findViewById(R.id.play_btn);
        uploadBtn = (ImageButton) findViewById(R.id.upload_btn);

        voiceRecorderView = (StudyVoiceRecorderViewUtil) findViewById(R.id.anim_record);
        playText = (TextView) findViewById(R.id.play_tv);
        recordText = (TextView) findViewById(R.id.tv_hint);

        titleView.setText("音频录制");

        // Delete and upload stay inactive until a recording starts or finishes. The 0.3 alpha is
        // the visual cue for upload being unavailable.
        deleteBtn.setEnabled(false);
        uploadBtn.setEnabled(false);
        uploadBtn.setAlpha(0.3f);
    }

    /**
     * @Description: 设置监听
     */
    private void setListener() {
        recordBtn.setOnClickListener(this);
        deleteBtn.setOnClickListener(this);
        playBtn.setOnClickListener(this);
        uploadBtn.setOnClickListener(this);
        backBtn.setOnClickListener(this);
    }

    /**
     * @param v
     * @Description: 点击监听
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.record_btn: // 录音按钮
                // 当播放的时候，录音按钮不可点击
                if (!isPlaying) {
                    if (!isRecording) {
                        // The directory must exist before the recorder view is given the path.
                        File dir = new File(path);
                        if (!dir.exists()) {
                            dir.mkdirs();
                        }
                        voiceRecorderView.startRecording(path);

                        deleteBtn.setEnabled(true);

                        recordBtn.setImageDrawable(getResources().getDrawable(R.drawable.record_2));
                        recordText.setTextColor(Color.rgb(229, 77, 66));
                        recordText.setText(getString(R.string.record_audio_recording));
                        isRecording = true;
                    } else {
                        finishRecord();
                    }
                }
                break;
            case R.id.delete_btn: // 删除按钮
                // Discarding clears filePath, which makes later play and upload clicks do nothing
                // until a new recording finishes. The upload button is only dimmed; its enabled
                // state is not changed.
                voiceRecorderView.discardRecording();

                filePath = null;

                recordBtn.setImageDrawable(getResources().getDrawable(R.drawable.record_1));
                recordText.setTextColor(Color.rgb(128, 128, 128));
                recordText.setText(getString(R.string.record_audio_unstart));

                uploadBtn.setAlpha(0.3f);

                isRecording = false;
                break;
            case R.id.play_btn: // 播放按钮

                if(!isRecording)
                {
                    // With isFirstPlay at -1, nothing is recorded and puseAndRestart returns at
                    // once, because filePath is null. If startPlay fails, mPlayer is null and
                    // isFirstPlay stays 1, so the next click tries a fresh player again.
                    if (isFirstPlay == 1) {
                        startPlay();
                        if (mPlayer != null) {
                            isFirstPlay = 0;
                        }
                    } else {
                        puseAndRestart();
                    }
                }

                break;
            case R.id.upload_btn: // 上传按钮
                upload();
                break;
            case R.id.titleBack: // 返回键
                finish();
                break;
        }
    }

    /**
     * @Description: 结束录音
     */
    private void finishRecord() {
        // The path arrives only through this callback. The lines after it enable upload and clear
        // isRecording regardless, and upload then acts only once the callback has set filePath.
        voiceRecorderView.finishRecod(new StudyVoiceRecorderViewUtil.EaseVoiceRecorderCallback() {

            @Override
            public void onVoiceRecordComplete(String voiceFilePath, int voiceTimeLength) {
                filePath = voiceFilePath;

                // Setting 1 forces the next play click through startPlay, so the new file replaces
                // any older player.
                isFirstPlay = 1;

                playText.setText("播放");
                playBtn.setImageDrawable(getResources().getDrawable(R.drawable.paly));

                recordText.setTextColor(Color.rgb(229, 77, 66));
                recordText.setText(getString(R.string.record_audio_finish));

                uploadBtn.setAlpha(1.0f);

                // The media scanner broadcast makes the new file visible to other apps that query
                // media.
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                intent.setData(Uri.fromFile(new File(filePath)));
                sendBroadcast(intent);
            }
        });

        uploadBtn.setEnabled(true);
        isRecording = false;

        recordBtn.setImageDrawable(getResources().getDrawable(R.drawable.record_1));
    }

    /**
     * @Description: 开始播放
     */
    private void startPlay() {
        if (filePath != null && !isRecording) {
            // Any earlier player is released before a new one is created, so only one MediaPlayer
            // holds the audio at a time.
            if (mPlayer != null) {
                mPlayer.release();
            }
            mPlayer = new MediaPlayer();
            mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // When playback completes, the UI resets and isFirstPlay returns to 1, so the
                    // next press replays from the start through startPlay. puseAndRestart is not
                    // used here, because it would only resume a finished player.
                    isPlaying = false;

                    playBtn.setImageDrawable(getResources().getDrawable(R.drawable.paly));
                    playText.setText("播放");

                    isFirstPlay = 1;
                }
            });
            try {
                mPlayer.setDataSource(filePath);
                mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                // prepare() blocks until the file is ready. Any failure in these steps lands in
                // the catch block, which drops the player and shows a toast.
                mPlayer.prepare();
                mPlayer.start();

                playBtn.setImageDrawable(getResources().getDrawable(R.drawable.pause));
                isPlaying = true;
            } catch (Exception e) {
                e.printStackTrace();
                mPlayer.release();
                mPlayer = null;
                isPlaying = false;
                Toast.makeText(AudioRecordActivity.this, "播放失败", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * @Description: 暂停或者重新开始
     */
    private void puseAndRestart() {
        if (filePath != null) {
            // The branch is chosen by the player's own isPlaying(), not the field, so the field is
            // resynchronised each time. If there is no player, nothing happens.
            if (mPlayer != null && mPlayer.isPlaying()) {
                mPlayer.pause();

                playBtn.setImageDrawable(getResources().getDrawable(R.drawable.paly));
                playText.setText("继续");

                isPlaying = false;
            } else if (mPlayer != null && !mPlayer.isPlaying()) {
                mPlayer.start();

                playBtn.setImageDrawable(getResources().getDrawable(R.drawable.pause));
                playText.setText("暂停");

                isPlaying = true;
            }
        }
    }

    /**
     * @Description: 停止播放
     */
    private void stopPlay() {
        if (mPlayer != null) {
            // 暂停状态下也需要释放播放器
            if (mPlayer.isPlaying()) {
                mPlayer.stop();
            }
            mPlayer.release();
            mPlayer = null;

            // These lines reset to the same state as a finished recording, so play builds a new
            // player next time.
            isFirstPlay = 1;
            playText.setText("播放");
            playBtn.setImageDrawable(getResources().getDrawable(R.drawable.paly));

            isPlaying = false;
        }
    }

    /**
     * @Description: 上传
     */
    private void upload() {
        if (filePath != null) {
            File playfile = new File(filePath);
            // The path is checked to still name an existing regular file, because the recorder
            // could have discarded it.
            if (playfile != null && playfile.exists() && playfile.isFile()) {
                List<String> pathList = new ArrayList<String>();
                pathList.add(playfile.getAbsolutePath());
                RecordHttpMultipartPostUtil httpPost;

                // A non-empty callback URL from the caller wins. Otherwise the default upload
                // address is the HTML5 prefix joined with the string resource. The uuid, the
                // constant 1 and the handler go along to the helper.
                if (uploadInterface != null && !uploadInterface.equals("")) {
                    httpPost = new RecordHttpMultipartPostUtil(this,
                            pathList, uploadInterface, uuid, 1, handler);
                } else {
                    httpPost = new RecordHttpMultipartPostUtil(this,
                            pathList, ISConstant.HTML5_ISLEARN_PREFIX
                            + getString(R.string.islearn_upload), uuid, 1, handler);
                }

                httpPost.execute(new String[0]);
            }
        }
    }

    /**
     * This receives the messages posted through the handler passed to RecordHttpMultipartPostUtil.
     * On UPLOAD_SUCC_MEDIA the message object is returned to the caller as "result" with "type" 1 and the
     * screen closes. On UPLOAD_FAILED_MEDIA a toast is shown and the screen stays open so the user can retry.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case ISMsgConstant.UPLOAD_SUCC_MEDIA:
                    // msg.obj is assumed to be the list built by the upload helper. Passed to
                    // putExtra, the ArrayList is sent as a Serializable, so its elements must be
                    // serializable too.
                    ArrayList<Object> objs = (ArrayList<Object>) msg.obj;
                    Intent intent = new Intent();
                    intent.putExtra("result", objs);
                    intent.putExtra("type", 1);
                    setResult(RESULT_OK, intent);
                    finish();
                    break;
                case ISMsgConstant.UPLOAD_FAILED_MEDIA:
                    Toast.makeText(AudioRecordActivity.this, "抱歉,上传失败", Toast.LENGTH_LONG).show();
                    break;
            }

            super.handleMessage(msg);
        }
    };

    /**
     * This is the launch entry point. Null uuid or callback values are replaced through
     * getUnNullString before being put into the intent. The caller gets RESULT_OK with "result"
     * and "type" in onActivityResult under requestCode only after a successful upload.
     */
    public static void startActivity(Activity context, String uuid, String callback, int requestCode){
        Intent intent = new Intent(context, AudioRecordActivity.class);
        intent.putExtra(INTENT_KEY_UUID, ISStringUtil.getUnNullString(uuid));
        intent.putExtra(INTENT_KEY_CALLBACK, ISStringUtil.getUnNullString(callback));
        context.startActivityForResult(intent, requestCode);
    }
}
