/*
 * Fragment that lists monitors grouped by directory ID and plays the chosen one in a small 16:9
 * VideoView. getMonitorList parses the server's XML into monitors, derives dirs in first-seen
 * order and selects the first directory. selectDir fills the parallel shown and shownNames lists
 * behind the right-hand list, and play streams shown[position] after the host's trial check.
 * current holds the playing monitor, and stopPlay clears it; back, full screen and view teardown
 * all go through stopPlay. openFull packs the shown list into the Bundle that FullMonitorPreview
 * reads.
 */
package com.monitor.ui;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.example.monitorlib.R;
import com.monitor.entity.MonitorInfo;
import com.monitor.utils.MonitorListParse;

import org.ksoap2.serialization.SoapObject;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.SAXParserFactory;

/**
 * 监控列表与小窗预览：左边按目录(DirID)分组，右边是所选目录的监控，点击监控在上方播放，可切换清晰度、进入全屏。
 * 宿主实现OnFragmentInteractionListener，负责试看次数、VIP提示、标题与全屏页面。
 */
public class PreviewFragment extends Fragment {

    public interface OnFragmentInteractionListener {
        void showVIPAlert(String message);

        /** 宿主的试看检查：返回true表示今日试看次数已用完 */
        boolean canPlay();

        void addPlayCount();

        void callWebService(String method);

        Intent getFullIntent(String monitorUrl, Bundle bundle);

        void ShowToast(String msg);

        void changeTitle(String title);

        void changeBtnText(String txt);

        String getBtnText();

        int getWidth();
    }

    private OnFragmentInteractionListener mListener;
    private boolean isVip;
    /**
     * false selects the sub stream in streamUrl; toggled by changeRefresh.
     */
    private boolean highQuality;
    /**
     * Every parsed monitor, across all directories.
     */
    private final List<MonitorInfo> monitors = new ArrayList<MonitorInfo>();
    /**
     * Distinct directory IDs in the order first seen; backs the left list.
     */
    private final List<String> dirs = new ArrayList<String>();
    /**
     * Monitors of the selected directory, kept index-aligned with shownNames, which backs the
     * right list.
     */
    private final List<MonitorInfo> shown = new ArrayList<MonitorInfo>();
    private final List<String> shownNames = new ArrayList<String>();
    /**
     * The monitor in the player, or null when stopped.
     */
    private MonitorInfo current;

    private ListView dirList, monitorList;
    private ArrayAdapter<String> dirAdapter, monitorAdapter;
    private View control;
    private VideoView player;
    private TextView nameText;

    public static PreviewFragment newInstance(Bundle bundle) {
        PreviewFragment fragment = new PreviewFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    // 用onAttach(Activity)：API 23以下不会调用onAttach(Context)
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException when the host does not implement
        // OnFragmentInteractionListener.
        mListener = (OnFragmentInteractionListener) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            isVip = getArguments().getBoolean("isVip", false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.monitor_fragment, container, false);
        control = view.findViewById(R.id.lib_control_all);
        player = (VideoView) view.findViewById(R.id.lib_Sur_Player);
        nameText = (TextView) view.findViewById(R.id.lib_name);
        dirList = (ListView) view.findViewById(R.id.lv_jiankong_left);
        monitorList = (ListView) view.findViewById(R.id.lv_jiankong_right);
        // 预览窗口按16:9
        player.getLayoutParams().height = mListener.getWidth() * 9 / 16;
        // The adapters wrap dirs and shownNames directly, so those final lists are changed in
        // place and then followed by notifyDataSetChanged.
        dirAdapter = new ArrayAdapter<String>(getActivity(), R.layout.monitor_list_item_left, R.id.item_text, dirs);
        monitorAdapter = new ArrayAdapter<String>(getActivity(), R.layout.monitor_list_item_right, R.id.item_text, shownNames);
        dirList.setAdapter(dirAdapter);
        monitorList.setAdapter(monitorAdapter);
        dirList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                selectDir(dirs.get(position));
            }
        });
        monitorList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                play(position);
            }
        });
        view.findViewById(R.id.quanpin_but).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openFull();
            }
        });
        return view;
    }

    /**
     * 宿主拿到监控列表后调用：out为&lt;VideoMonitors&gt;&lt;VideoMonitor&gt;…，空或含error时提示没有监控
     */
    public void getMonitorList(SoapObject result) {
        // result must be non-null and carry an out property; WebServiceUtil delivers only such
        // replies or null.
        String out = result.getProperty("out").toString();
        List<MonitorInfo> parsed = null;
        // "anyType{}" is how ksoap2 prints an empty element; it and an empty VideoMonitors tag
        // both skip parsing.
        if (!out.equals("anyType{}") && !out.equals("<VideoMonitors/>") && !out.contains("error")) {
            try {
                SAXParserFactory spf = SAXParserFactory.newInstance();
                // MonitorListParse按localName取标签
                spf.setNamespaceAware(true);
                MonitorListParse handler = new MonitorListParse();
                spf.newSAXParser().parse(new ByteArrayInputStream(out.getBytes("UTF-8")), handler);
                parsed = handler.getMonitors();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Old data is cleared before the empty check, so an empty or failed reply leaves both
        // lists blank.
        monitors.clear();
        dirs.clear();
        shown.clear();
        shownNames.clear();
        if (parsed == null || parsed.isEmpty()) {
            showDirs();
            mListener.ShowToast(getString(R.string.monitor_toast_not_mon));
            return;
        }
        monitors.addAll(parsed);
        for (MonitorInfo info : monitors) {
            // For example, DirIDs A, B, A give dirs [A, B].
            if (!dirs.contains(info.getMonitorDirID())) {
                dirs.add(info.getMonitorDirID());
            }
        }
        showDirs();
        // Selects the first directory so that the right list is filled after any non-empty reply.
        selectDir(dirs.get(0));
    }

    private void showDirs() {
        // Null before onCreateView; the lists are still filled and appear once the adapters exist.
        if (dirAdapter != null) {
            dirAdapter.notifyDataSetChanged();
            monitorAdapter.notifyDataSetChanged();
        }
    }

    /** 右边列出该目录下的监控 */
    private void selectDir(String dir) {
        shown.clear();
        shownNames.clear();
        for (MonitorInfo info : monitors) {
            if (dir.equals(info.getMonitorDirID())) {
                shown.add(info);
                shownNames.add(info.getMonitorName());
            }
        }
        if (dirList != null) {
            // Highlights the selected directory's row in the left list.
            dirList.setItemChecked(dirs.indexOf(dir), true);
            monitorAdapter.notifyDataSetChanged();
        }
    }

    /** 非VIP在试看次数用完后只提示开通VIP；每次开始播放计一次 */
    private void play(int position) {
        // VIP users skip the trial check entirely.
        if (!isVip && mListener.canPlay()) {
            mListener.showVIPAlert(getString(R.string.monitor_times_limit));
            return;
        }
        // position comes from the right list, so it indexes shown, which is aligned with
        // shownNames.
        current = shown.get(position);
        startStream();
        control.setVisibility(View.VISIBLE);
        nameText.setText(current.getMonitorName());
        mListener.changeTitle(current.getMonitorName());
        // The play is counted for VIP users too.
        mListener.addPlayCount();
    }

    private void startStream() {
        player.setVideoURI(Uri.parse(streamUrl(current)));
        player.start();
    }

    /** 标清取辅码流(subtype=1)，高清取主码流 */
    private String streamUrl(MonitorInfo info) {
        String url = info.getStreamUrl() == null ? "" : info.getStreamUrl();
        // For example "...&subtype=0" becomes "...&subtype=1"; a URL without subtype=0 is used
        // unchanged in both modes.
        return highQuality ? url : url.replace("subtype=0", "subtype=1");
    }

    /** 宿主标题栏按钮：传入当前文字，在标清与高清之间切换 */
    public void changeRefresh(String btnText) {
        // If the button currently shows the smooth label, this switches to high quality and shows
        // the clear label; any other text switches back to standard.
        highQuality = getString(R.string.monitor_ming_liuchang).equals(btnText);
        mListener.changeBtnText(getString(highQuality ? R.string.monitor_ming_qingxi : R.string.monitor_ming_liuchang));
        mListener.ShowToast(getString(highQuality ? R.string.monitor_toast_qingxi : R.string.monitor_toast_liuchang));
        if (current != null) {
            // Restarts the playing monitor so the new quality takes effect at once.
            startStream();
        }
    }

    /** 全屏：带上当前目录的监控列表，由宿主给出全屏页面的intent */
    private void openFull() {
        if (current == null) {
            return;
        }
        Bundle bundle = new Bundle();
        // The device fields are parsed from the monitor address, not from the stream URL.
        String[] device = device(current.getMonitorUrl());
        bundle.putString("url", streamUrl(current));
        bundle.putString("ip", device[0]);
        bundle.putString("port", device[1]);
        bundle.putString("userName", device[2]);
        bundle.putString("password", device[3]);
        bundle.putString("channel", device[4]);
        bundle.putInt("which", highQuality ? 0 : 1);
        // Index in shown, matching the order of the lists below.
        bundle.putInt("positions", shown.indexOf(current));
        bundle.putBoolean("isvip", isVip);
        ArrayList<String> names = new ArrayList<String>(), urls = new ArrayList<String>(),
                streams = new ArrayList<String>(), bits = new ArrayList<String>();
        // All four lists are built in one pass, so index i refers to the same monitor in each.
        for (MonitorInfo info : shown) {
            names.add(info.getMonitorName());
            urls.add(info.getMonitorUrl());
            streams.add(streamUrl(info));
            bits.add(info.getBitStream());
        }
        bundle.putStringArrayList("monitorList", names);
        bundle.putStringArrayList("monitorUrlList", urls);
        bundle.putStringArrayList("streamUrls", streams);
        bundle.putStringArrayList("monitorBitStreams", bits);
        Intent intent = mListener.getFullIntent(current.getMonitorUrl(), bundle);
        // The small player is stopped before leaving, which releases its stream and clears
        // current.
        stopPlay();
        startActivity(intent);
    }

    /**
     * 设备地址 scheme://用户名:密码@地址:端口/通道 拆成 ip、端口、用户名、密码、通道；不是这种形式时都为空
     */
    static String[] device(String monitorUrl) {
        // Five empty strings; this is the result for input that has no host.
        String[] d = {"", "", "", "", ""};
        Uri uri = Uri.parse(monitorUrl == null ? "" : monitorUrl.trim());
        if (uri.getHost() == null) {
            return d;
        }
        d[0] = uri.getHost();
        // Uri reports -1 for a missing port, which becomes an empty string.
        d[1] = uri.getPort() < 0 ? "" : String.valueOf(uri.getPort());
        String user = uri.getUserInfo() == null ? "" : uri.getUserInfo();
        int colon = user.indexOf(':');
        // For "u:p" this gives user u and password p; without a colon the whole part is the user
        // and the password is empty.
        d[2] = colon < 0 ? user : user.substring(0, colon);
        d[3] = colon < 0 ? "" : user.substring(colon + 1);
        // The channel is the last path segment, so "/7" gives "7".
        d[4] = uri.getLastPathSegment() == null ? "" : uri.getLastPathSegment();
        return d;
    }

    private void stopPlay() {
        current = null;
        // player is null before onCreateView; current is cleared either way.
        if (player != null) {
            player.stopPlayback();
            control.setVisibility(View.GONE);
        }
    }

    public void changeVip(boolean isVip) {
        // Takes effect at the next play; a stream that is already running is not affected.
        this.isVip = isVip;
    }

    /** true：关闭视频窗口 */
    public void changeVideo_bl(boolean close) {
        if (close) {
            stopPlay();
        }
    }

    /** 返回：正在播放时先关闭播放，否则离开页面 */
    public void finishFragment() {
        // Leaving a playing preview takes two presses: the first stops it and restores the app
        // title.
        if (current != null) {
            stopPlay();
            mListener.changeTitle(getString(R.string.monitor_app_name));
        } else if (getActivity() != null) {
            getActivity().finish();
        }
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishFragment();
            // Only back is consumed; other keys go to the host.
            return true;
        }
        return false;
    }

    @Override
    public void onDestroyView() {
        // Stops playback before the VideoView is torn down.
        stopPlay();
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropped so the fragment no longer refers to the detached activity.
        mListener = null;
    }
}
