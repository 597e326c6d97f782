/*
 * Full-screen player fragment built from the Bundle that PreviewFragment.openFull fills: one
 * stream URL, device login fields, and parallel name, device-address and stream lists indexed by
 * positions. After asking the host to recheck access, play shows the monitor name and, when a
 * device address exists, logs in on a background thread before streaming; each successful start is
 * counted through the host. The login handle lives in the static DahuaMonitorLogin.m_loginHandle,
 * where 0 means not logged in, and is released on destroy or when the fragment was detached during
 * login. The host forwards key and touch events to onKeyDown and dispatchTouchEvent.
 */
package com.monitor.ui;

import android.app.Activity;
import android.app.Fragment;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.VideoView;

import com.company.NetSDK.INetSDK;
import com.example.monitorlib.R;
import com.monitor.utils.DahuaMonitorLogin;

import java.util.ArrayList;

/**
 * 全屏播放：有设备地址时先登录设备(大华)，再播放码流；VIP可切换上一个/下一个监控。
 * 宿主实现OnHcnetPreViewListener，负责权限复查、播放计数、提示与加载框。
 */
public class FullMonitorPreview extends Fragment {

    public interface OnHcnetPreViewListener {
        void callWebService(String methodName);

        void addPlayCount();

        void ShowToast(String str);

        void showProgress();

        void dismissProgress();
    }

    private OnHcnetPreViewListener mListener;
    /**
     * Main-thread handler that carries login results back from the worker thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String url, ip, port, userName, password, channel, userType;
    private ArrayList<String> streamUrls, monitorList, monitorUrlList;
    /**
     * Index of the playing monitor in monitorList, monitorUrlList and streamUrls.
     */
    private int positions;
    private boolean isvip;
    /**
     * Set by changeVideo_bl(true); while it is set, startStream does nothing.
     */
    private boolean videoClosed;

    private VideoView player;
    private TextView nameText;
    private View control;

    public static FullMonitorPreview newInstance(Bundle bundle) {
        FullMonitorPreview fragment = new FullMonitorPreview();
        fragment.setArguments(bundle);
        return fragment;
    }

    // 用onAttach(Activity)：API 23以下不会调用onAttach(Context)
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException if the host does not implement OnHcnetPreViewListener.
        mListener = (OnHcnetPreViewListener) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments must be set, as newInstance does; a missing Bundle fails here.
        Bundle args = getArguments();
        url = args.getString("url");
        ip = args.getString("ip");
        port = args.getString("port");
        userName = args.getString("userName");
        password = args.getString("password");
        channel = args.getString("channel");
        positions = args.getInt("positions", 0);
        isvip = args.getBoolean("isvip", false);
        userType = args.getString("userType");
        streamUrls = list(args, "streamUrls");
        monitorList = list(args, "monitorList");
        monitorUrlList = list(args, "monitorUrlList");
    }

    private static ArrayList<String> list(Bundle args, String key) {
        ArrayList<String> l = args.getStringArrayList(key);
        // Empty rather than null, so the size checks in play and change need no null test.
        return l == null ? new ArrayList<String>() : l;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.hcnet_monitor_preview, container, false);
        player = (VideoView) view.findViewById(R.id.jiankong_surfaceView);
        nameText = (TextView) view.findViewById(R.id.lib_name);
        control = view.findViewById(R.id.lib_control_all);
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                mListener.dismissProgress();
                mListener.ShowToast(getString(R.string.monitor_toast_lianjienot));
                // Returning true marks the error as handled, so VideoView shows no dialog of its
                // own.
                return true;
            }
        });
        view.findViewById(R.id.back_full).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        view.findViewById(R.id.btn_refresh_new).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Restarts only the stream, with no new login and no play count.
                startStream();
            }
        });
        view.findViewById(R.id.btn_up_change).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // At the first monitor this asks for -1, which change rejects with a toast.
                change(positions - 1);
            }
        });
        view.findViewById(R.id.btn_next_change).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                change(positions + 1);
            }
        });
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // 复查当前用户是否还有可看的监控，没有时宿主关闭视频并回到列表
        mListener.callWebService("家长".equals(userType) ? "getFMVideoDevice" : "getVideoDevice1");
        // Playback starts at once instead of waiting for the recheck reply.
        play();
    }

    /** 切换监控只对VIP开放，免费试看只能看列表里选的那一个 */
    private void change(int position) {
        if (!isvip) {
            mListener.ShowToast(getString(R.string.monitor_vip_full));
        } else if (position < 0 || position >= monitorUrlList.size()) {
            mListener.ShowToast(getString(R.string.monitor_toast_not_zi));
        } else {
            positions = position;
            String[] d = PreviewFragment.device(monitorUrlList.get(position));
            // A missing stream entry leaves url empty, so startStream plays nothing.
            url = position < streamUrls.size() ? streamUrls.get(position) : "";
            ip = d[0];
            port = d[1];
            userName = d[2];
            password = d[3];
            channel = d[4];
            play();
        }
    }

    /** 有设备地址时在后台登录，登录不上提示失败；登录成功或没有设备地址时播放码流 */
    private void play() {
        // Guards against a name list shorter than the position.
        if (positions < monitorList.size()) {
            nameText.setText(monitorList.get(positions));
        }
        // On this path the play is counted at once; on the login path it is counted only after a
        // successful login.
        if (ip == null || ip.equals("")) {
            startStream();
            mListener.addPlayCount();
            return;
        }
        mListener.showProgress();
        final DahuaMonitorLogin login = new DahuaMonitorLogin(ip, port, userName, password, channel);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The login blocks, so it runs off the main thread.
                login.login();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The fragment was detached during login, so the new handle is logged out
                        // and reset instead of being used.
                        if (mListener == null) {
                            if (DahuaMonitorLogin.m_loginHandle != 0) {
                                INetSDK.Logout(DahuaMonitorLogin.m_loginHandle);
                                DahuaMonitorLogin.m_loginHandle = 0;
                            }
                            return;
                        }
                        mListener.dismissProgress();
                        // A handle of 0 after login means the login failed.
                        if (DahuaMonitorLogin.m_loginHandle == 0) {
                            mListener.ShowToast(getString(R.string.monitor_toast_dengrunot));
                        } else {
                            startStream();
                            mListener.addPlayCount();
                        }
                    }
                });
            }
        }).start();
    }

    private void startStream() {
        // This is also the refresh path, so the refresh button cannot reopen a closed window.
        if (videoClosed || url == null || url.equals("")) {
            return;
        }
        player.setVideoURI(Uri.parse(url));
        player.start();
    }

    /** true：关闭视频窗口 */
    public void changeVideo_bl(boolean close) {
        // Passing false only clears the flag; playback resumes at the next refresh or monitor
        // change.
        videoClosed = close;
        if (close && player != null) {
            player.stopPlayback();
        }
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            getActivity().finish();
        }
        // Returns true for every key, so the host treats each key as consumed.
        return true;
    }

    /** 点一下显示或隐藏控制栏 */
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN && control != null) {
            // Toggles the bar: a visible bar becomes GONE with out_control, and a bar in any other
            // state becomes VISIBLE with in_control.
            boolean show = control.getVisibility() != View.VISIBLE;
            control.startAnimation(AnimationUtils.loadAnimation(getActivity(), show ? R.anim.in_control : R.anim.out_control));
            control.setVisibility(show ? View.VISIBLE : View.GONE);
        }
        // Returning false lets the host keep dispatching the touch to its views.
        return false;
    }

    @Override
    public void onDestroy() {
        if (player != null) {
            player.stopPlayback();
        }
        if (DahuaMonitorLogin.m_loginHandle != 0) {
            INetSDK.Logout(DahuaMonitorLogin.m_loginHandle);
            // Reset to 0 so later checks see no open session.
            DahuaMonitorLogin.m_loginHandle = 0;
        }
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The login result runnable checks this field to detect that the fragment was detached.
        mListener = null;
    }
}
