/*
 * Composes a post of up to 300 characters plus either up to nine images or one short video, then
 * hands it to QuanUploadPresenter for upload. Media arrive from three places: the camera screen
 * (result in onActivityResult), the GalleryFinal picker (its own callback), and the photo and
 * video preview screens, which can remove items. Every arrival rebuilds selectPaths, the list
 * behind the grid adapter. In image mode that list ends with an "add_flag" tile while fewer than
 * nine real items exist. The size field counts real items and fileType switches between image (1)
 * and video (2) mode. A global-layout listener estimates keyboard height and floats a toolbar
 * above the keyboard that offers the same camera, gallery and menu actions.
 */
package com.example.is.activities.quan;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.PhotoPreviewActivity;
import cn.finalteam.galleryfinal.model.PhotoInfo;
import cn.finalteam.galleryfinal.utils.DataHolder;
import cn.finalteam.galleryfinal.utils.Utils;

import com.example.is.ISMsgConstant;
import com.example.is.ISApplication;
import com.example.is.R;
import com.example.is.activities.media.CameraActivity;
import com.example.is.activities.media.VideoPlayActivity;
import com.example.is.adapter.quan.AddGridAdapter;
import com.example.is.base.BaseMVPActivity;
import com.example.is.bean.login.LoginResultInfoBean;
import com.example.is.presenter.QuanUploadPresenter;
import com.example.is.utils.tool.CompressImageUtil;
import com.example.is.utils.tool.FastDoubleClickUtil;
import com.example.is.utils.ui.GridViewInListUtil;
import com.example.is.utils.ui.IconFontTextView;
import com.example.is.utils.ui.ImageTextViewUtil;
import com.example.is.utils.ui.NaviBarUtil;
import com.example.is.utils.ui.QuanPhotoPopuwindowUtil;
import com.example.is.utils.ui.SoftInputUtil;
import com.example.is.view.IQuanUploadView;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.SettingService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QuanUploadActivity extends BaseMVPActivity<IQuanUploadView, QuanUploadPresenter> implements IQuanUploadView {
    private ImageTextViewUtil titleView;
    private TextView backBtn;
    private TextView numLimitTv;
    private EditText inpuText;
    private TextView uploadQuan;
    private GridViewInListUtil gridView;

    private String schoolIP;
    private String uploadQuanziUrl;
    private ISApplication app;
    private String schoolID;
    private String userID;
    /**
     * Backs the grid adapter directly, so it is only cleared and refilled in place, never
     * reassigned. It holds accepted image paths plus an optional trailing "add_flag" tile, or a
     * single video path.
     */
    private ArrayList<String> selectPaths = new ArrayList<String>();
    /**
     * Every photo picked so far, including ones left out of selectPaths because CompressImageUtil
     * rejected their format. It is the list handed to the photo preview through DataHolder.
     */
    private ArrayList<PhotoInfo> selectPhotoInfo = new ArrayList<PhotoInfo>();
    private AddGridAdapter adapter;
    private QuanPhotoPopuwindowUtil popuwindows;
    private String navicolor;
    private LinearLayout layout;
    /**
     * Count of real items, excluding the "add_flag" tile. The camera and gallery entry points
     * compare it against nine.
     */
    private int size;

    private PopupWindow mSoftKeyboardTopPopupWindow;
    private IconFontTextView gotoCameraView, selectPhotoView, showPopView;
    /**
     * Previous keyboard state, kept so the toolbar popup is closed only on the shown-to-hidden
     * transition.
     */
    private boolean mIsSoftKeyBoardShowing = false;
    /**
     * Bottom of the visible frame from the first layout pass, used as the baseline for keyboard
     * height; zero means not yet captured.
     */
    private int totalHeight = 0;
    //不带编辑界面的文件类型  1 图片 2 小视频
    private int fileType = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before setContentView, so this must
        // stay above the next line.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_quan_upload);
        NaviBarUtil.initSystemBar(this);
        size = 0;
        findViews();
        setListener();
        app = (ISApplication) getApplication();
        LoginResultInfoBean logInfo = app.getLoginInfo();
        schoolID = logInfo.getSchoolID();
        userID = logInfo.getUserID();
        navicolor = logInfo.getNavicolor();
        schoolIP = logInfo.getSchoolIp();
        // The upload endpoint is the school IP with a method path from resources appended by plain
        // concatenation.
        uploadQuanziUrl = schoolIP + getString(R.string.method_upload_quanzi);
        // Colours stored with a "0x" prefix become "#" so Color.parseColor accepts them, e.g.
        // "0x3399FF" becomes "#3399FF". Anything else falls back to the theme colour resource.
        if (navicolor != null && navicolor.contains("0x")) {
            navicolor = navicolor.replace("0x", "#");
            layout.setBackgroundColor(Color.parseColor(navicolor));
        } else {
            layout.setBackgroundColor(getResources().getColor(R.color.zhuangtailan));
        }

        // Runs on every layout pass of the decor view and drives the keyboard toolbar popup.
        getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(new KeyboardOnGlobalChangeListener());

    }

    private void findViews() {
        titleView = (ImageTextViewUtil) findViewById(R.id.title);
        backBtn = (TextView) findViewById(R.id.titleBack);
        backBtn.setText("取消");
        layout = (LinearLayout) findViewById(R.id.title_layout);
        titleView.setText("写说说");
        numLimitTv = (TextView) findViewById(R.id.num_limit);
        inpuText = (EditText) findViewById(R.id.et_quan_content);
        uploadQuan = (TextView) findViewById(R.id.optionText);
        gridView = (GridViewInListUtil) findViewById(R.id.gd_quan_images);
        uploadQuan.setVisibility(View.VISIBLE);
        uploadQuan.setText(getString(R.string.quanzi_add_upload));
        // The adapter keeps a reference to selectPaths, so later notifyDataSetChanged calls show
        // whatever that list then holds.
        adapter = new AddGridAdapter(selectPaths, this);
        gridView.setAdapter(adapter);
    }

    private void setListener() {
        uploadQuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // FastDoubleClickUtil filters out rapid repeat taps, so one burst of taps starts
                // at most one upload.
                if (!FastDoubleClickUtil.fastDoubleClick()) {
                    upload();
                }
            }
        });
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!FastDoubleClickUtil.fastDoubleClick()) {
                    showCloseAlert();
                }
            }
        });
        inpuText.addTextChangedListener(new TextWatcher() {
            private CharSequence newStr;
            private int oldStart;
            private int oldCount;

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Records where the latest change was inserted (start i, length i2) so
                // afterTextChanged can undo exactly that insertion.
                newStr = charSequence;
                oldCount = i2;
                oldStart = i;
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // An insertion that pushes the text past 300 characters is removed in full, e.g.
                // 298 characters plus a 5-character paste at 298 becomes 303, and deleting
                // 298..303 returns to 298. The watcher runs again for these edits, but with 300 or
                // fewer characters this branch is skipped.
                if (newStr.length() > 300) {
                    showToastMsg(R.string.toast_long_out_quanzi);
                    editable.delete(oldStart, oldStart + oldCount);
                    inpuText.setText(editable);
                }
                // The counter turns red from exactly 300 characters upward and is grey below that.
                numLimitTv.setText(editable.length() + "/300");
                if (editable.length() >= 300) {
                    numLimitTv.setTextColor(Color.RED);
                } else {
                    numLimitTv.setTextColor(Color.rgb(153, 153, 153));
                }
            }
        });
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                SoftInputUtil.showSoftInput(QuanUploadActivity.this, false, null);
                // The "add_flag" tile opens the camera/gallery menu. Any other tile opens a
                // preview of that item.
                if (adapter.getItem(i).equals("add_flag")) {
                    showPop();
                } else {
                    if (fileType == 2) {
                        // Options for the player screen, passed through under these keys.
                        // needDelete lets the user remove the video, which comes back as the
                        // INTENT_VIDEO_PREVIDW result.
                        Map<String, Boolean> params = new HashMap<>();
                        params.put("needDelete", true);
                        params.put("needfull", false);
                        params.put("controller", false);
                        params.put("needBack", true);
                        params.put("click_close", false);
                        // INTENT_VIDEO_PREVIDW is matched in onActivityResult to learn that the video was
                        // deleted.
                        VideoPlayActivity.startActivity(
                                QuanUploadActivity.this,
                                selectPaths.get(i),
                                null, 0, params,
                                ISMsgConstant.INTENT_VIDEO_PREVIDW);
                    } else {
                        Intent intent = new Intent(QuanUploadActivity.this, PhotoPreviewActivity.class);
                        intent.putExtra("isSelect", false);
                        // Grid position and photo-list position can differ because rejected photos
                        // are missing from selectPaths. The loop maps the tapped path back to its
                        // index in selectPhotoInfo. Example: selectPhotoInfo [a, x, c] with x
                        // rejected gives selectPaths [a, c, add_flag], so tapping c at grid index
                        // 1 opens page 2.
                        int page = i;
                        for (int j = 0; j < selectPhotoInfo.size(); j++) {
                            if (selectPaths.get(i).equals(selectPhotoInfo.get(j).getPhotoPath())) {
                                page = j;
                                break;
                            }
                        }
                        intent.putExtra("page", page);
                        // The preview reads the list from DataHolder. REQUEST_CODE_PREVIEW is matched in
                        // onActivityResult to read it back.
                        DataHolder.getInstance().setPhotoInfoList(selectPhotoInfo);
                        startActivityForResult(intent, ISMsgConstant.REQUEST_CODE_PREVIEW);
                    }
                }
            }
        });
    }

    private void showCloseAlert() {
        // Exits without asking only when the text is empty, image mode is on and the list holds at
        // most the "add_flag" tile. Any image adds a second entry, so size() <= 1 means no images.
        if (TextUtils.isEmpty(inpuText.getText())
                && selectPaths.size() <= 1
                && fileType == 1) {
            SoftInputUtil.showSoftInput(QuanUploadActivity.this, false, null);
            finish();
        } else {
            // Negative button only closes the dialog. Positive runs the keyboard helper with false
            // and finishes the activity.
            showDialogWithTwoBtn("是否退出此次编辑？", "取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                }
            }, "确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    SoftInputUtil.showSoftInput(QuanUploadActivity.this, false, null);
                    QuanUploadActivity.this.finish();
                }
            });
        }
    }

    protected void scrollVertical(final ScrollView scrollView, final int to) {
        // The 100 ms delay lets pending layout finish before scrolling, so the scroll target
        // reflects the new size.
        scrollView.postDelayed(new Runnable() {
            @Override
            public void run() {
                scrollView.scrollTo(0, to);
            }
        }, 100);
    }

    protected void scrollToShowSubmitBtn(final ScrollView scrollView) {

        // Switches the window to adjustResize, then waits 100 ms before scrolling to the view's
        // height. scrollVertical adds its own 100 ms, so the scroll lands about 200 ms later.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        scrollView.postDelayed(new Runnable() {
            @Override
            public void run() {
                scrollVertical(scrollView, scrollView.getHeight());
            }
        }, 100);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key code 4 is KeyEvent.KEYCODE_BACK. Returning true consumes it so back goes through the
        // same confirm-or-exit logic as the cancel button instead of finishing straight away.
        if (keyCode == 4) {
            showCloseAlert();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void showPop() {
        SoftInputUtil.showSoftInput(QuanUploadActivity.this, false, null);
        // A new menu is built on each call, but the field keeps the latest one so itemsOnClicks
        // can dismiss it.
        popuwindows = new QuanPhotoPopuwindowUtil(QuanUploadActivity.this, itemsOnClicks);
        //显示窗口
        popuwindows.showAtLocation(titleView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results are ignored. The superclass still sees every result.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case ISMsgConstant.REQUEST_CODE_PREVIEW://图片预览返回
                    // The preview may have removed photos from the DataHolder list, so that list
                    // replaces selectPhotoInfo. selectPaths is rebuilt from it with the same
                    // format filter used elsewhere.
                    selectPhotoInfo = DataHolder.getInstance().getPhotoInfoList();
                    selectPaths.clear();
                    for (int i = 0; i < selectPhotoInfo.size(); i++) {
                        if (!CompressImageUtil.isBitmapFile(
                                selectPhotoInfo.get(i).getPhotoPath())) {
                            showToastMsg("暂不支持部分格式的图片,已智能过滤");
                        } else {
                            selectPaths.add(selectPhotoInfo.get(i).getPhotoPath());
                        }
                    }
                    // add_flag is appended whenever there are fewer than 9 real items, so size
                    // is the real count. Example: 4 kept gives 5
                    // entries and size 4. At 9 no sentinel is added and size is 9. Video mode
                    // never holds the sentinel, so size equals the list length.
                    if (selectPaths.size() < 9) {
                        if (fileType == 2){
                            size = selectPaths.size();
                        }else{
                            selectPaths.add("add_flag");
                            size = selectPaths.size() - 1;
                        }
                    } else {
                        size = 9;
                    }
                    adapter.notifyDataSetChanged();
                    break;
                case ISMsgConstant.INTENT_VIDEO_PREVIDW://视频被删除
                    // Deleting the video resets the screen to empty image mode. With no "add_flag"
                    // tile left, showCloseAlert again exits without a prompt if the text is empty.
                    fileType = 1;
                    selectPaths.clear();
                    selectPhotoInfo.clear();
                    size = 0;
                    adapter.setIsVideo(false);
                    adapter.notifyDataSetChanged();
                    break;
                case CameraActivity.REQUEST_CODE://调用相机返回
                    // Reads the captured file's type, defaulting to 1 (image), and switches the
                    // screen's mode to it.
                    int type = data.getIntExtra("file_type", 1);
                    this.fileType = type;
                    String filePath = data.getStringExtra("file_path");
                    // A video replaces whatever the grid showed: selectPaths holds only the video
                    // path with no "add_flag" tile, and size becomes 1. selectPhotoInfo is left
                    // unchanged here.
                    if (type == 2){
                        adapter.setIsVideo(true);
                        selectPaths.clear();
                        selectPaths.add(filePath);
                        size = selectPaths.size();
                        adapter.notifyDataSetChanged();
                        break;
                    }
                    PhotoInfo bean = new PhotoInfo();
                    // A camera photo is wrapped as a PhotoInfo with a random id from
                    // Utils.getRandom, so it can join the picked photos and appear in the preview.
                    bean.setPhotoId(Utils.getRandom(10000, 99999));
                    bean.setPhotoPath(filePath);
                    selectPhotoInfo.add(bean);
                    selectPaths.clear();
                    for (int i = 0; i < selectPhotoInfo.size(); i++) {
                        if (!CompressImageUtil.isBitmapFile(
                                selectPhotoInfo.get(i).getPhotoPath())) {
                            showToastMsg("暂不支持部分格式的图片,已智能过滤");
                        } else {
                            selectPaths.add(selectPhotoInfo.get(i).getPhotoPath());
                        }
                    }
                    // Same sentinel rule as the preview branch: e.g. 8 kept photos give 9 entries
                    // and size 8, while 9 kept give no tile and size 9.
                    if (selectPaths.size() < 9) {
                        if (type == 2){
                            size = selectPaths.size();
                        }else{
                            selectPaths.add("add_flag");
                            size = selectPaths.size() - 1;
                        }
                    } else {
                        size = 9;
                    }
                    adapter.setIsVideo(false);
                    adapter.notifyDataSetChanged();
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void upload() {
        // Scanning from the end, only the last add_flag is removed from a copy, so the sentinel is
        // never sent as a file path.
        ArrayList<String> paths = new ArrayList<String>(selectPaths);
        for (int i = paths.size() - 1; i >= 0; i--) {
            if (paths.get(i) != null && paths.get(i).equals("add_flag")) {
                paths.remove(i);
                break;
            }
        }
        //上传文件
        if (inpuText.getText().toString().equals("") && (paths == null || paths.size() == 0)) {
            showToastMsg(R.string.toast_null_quanzi);
        } else if (inpuText.getText().toString().length() > 300) {
            showToastMsg(R.string.toast_long_out_quanzi);
        } else {
            // The fixed "-2" fills the argument that showDialogFromArea fills with a chosen cl_id.
            // The user is identified as schoolID and userID joined by an underscore.
            p.uploadQuanzi(uploadQuanziUrl, schoolID + "_" + userID, "-2", inpuText.getText().toString(), paths, fileType);
        }
    }

    @Override
    public void showDialogWithTwoBtn(String messageStr, String negativeStr, DialogInterface.OnClickListener NegativeListener, String positiveStr, DialogInterface.OnClickListener positiveListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(messageStr)
                .setNegativeButton(negativeStr, NegativeListener)
                .setPositiveButton(positiveStr, positiveListener).create().show();
    }

    @Override
    public void showDialogFromArea(final ArrayList<Map<String, Object>> oList, String s) {
        // Labels come from each map's "strList" value, cast to CharSequence, in list order, so a
        // tap index maps straight back to the same map.
        CharSequence items[] = new CharSequence[oList.size()];
        for (int i = 0; i < items.length; i++) {
            items[i] = (CharSequence) oList.get(i).get("strList");
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(s);
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Uploads immediately with the tapped entry's "cl_id" string as the target
                // argument.
                String clid = (String) oList.get(i).get("cl_id");
                p.uploadQuanzi(uploadQuanziUrl, schoolID + "_" + userID, clid, inpuText.getText().toString(), selectPaths, fileType);
            }
        });
        builder.create();
        builder.show();
    }

    @Override
    public void onUploadSuccess() {
        //上传完成
        showToastMsg(R.string.toast_upload_succ);
        // Runs the keyboard helper with false before finishing, then opens QuanActivity with true.
        SoftInputUtil.showSoftInput(QuanUploadActivity.this, false, null);
        finish();
        QuanActivity.startActivity(QuanUploadActivity.this, true);
    }

    @Override
    public QuanUploadPresenter createPersenter() {
        // Receives the schoolIP field as it stands when the base class calls this.
        return new QuanUploadPresenter(this, schoolIP);
    }

    private void totoCamera() {
        // Camera capture is refused once nine real items exist.
        if (9 - size <= 0) {
            showToastMsg(R.string.select_max_tips);
        } else {
            // Both camera and microphone permissions are requested together because the camera
            // screen can also record video.
            AndPermission
                    .with(this)
                    .permission(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA)
                    .onGranted(new Action() {
                        @Override
                        public void onAction(List<String> permissions) {
                            // 直接进入相机界面
                            SoftInputUtil.showSoftInput(QuanUploadActivity.this, false, null);
                            // The mode argument depends on current state: 1 with nothing selected,
                            // 2 when a video is already present, 0 when images are present.
                            if (size <= 0) {
                                CameraActivity.startActivity(QuanUploadActivity.this, 1);
                            } else {
                                if (fileType == 2) {
                                    CameraActivity.startActivity(QuanUploadActivity.this, 2);
                                } else {
                                    CameraActivity.startActivity(QuanUploadActivity.this, 0);
                                }
                            }
                        }
                    }).onDenied(new Action() {
                @Override
                public void onAction(List<String> permissions) {
                    // 用户拒绝权限并选中“不再询问”时，显示setting dialog，引导用户到应用权限设置中设置权限。
                    if (AndPermission.hasAlwaysDeniedPermission(QuanUploadActivity.this, new String[]{Manifest.permission.CAMERA})) {
                        final SettingService settingService = AndPermission.permissionSetting(QuanUploadActivity.this);
                        AlertDialog.Builder builder = new AlertDialog.Builder(QuanUploadActivity.this);
                        builder.setTitle(R.string.alert);
                        builder.setMessage(R.string.permission_no_camera);
                        builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                settingService.execute();
                            }
                        });
                        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                settingService.cancel();
                            }
                        });
                        builder.create().show();
                    } else {
                        Toast.makeText(QuanUploadActivity.this, R.string.permission_no_camera, Toast.LENGTH_SHORT).show();
                    }
                    if (AndPermission.hasAlwaysDeniedPermission(QuanUploadActivity.this, new String[]{Manifest.permission.RECORD_AUDIO})) {
                        final SettingService settingService = AndPermission.permissionSetting(QuanUploadActivity.this);
                        AlertDialog.Builder builder = new AlertDialog.Builder(QuanUploadActivity.this);
                        builder.setTitle(R.string.alert);
                        builder.setMessage(R.string.permission_no_audio);
                        builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                settingService.execute();
                            }
                        });
                        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                settingService.cancel();
                            }
                        });
                        builder.create().show();
                    } else {
                        Toast.makeText(QuanUploadActivity.this, R.string.permission_no_audio, Toast.LENGTH_SHORT).show();
                    }
                }
            }).start();

        }
    }

    private void gotoSelectPhoto() {
        // Same nine-item cap as the camera path.
        if (9 - size <= 0) {
            showToastMsg(R.string.select_max_tips);
        } else {
            // A video already selected blocks gallery picking, so images and video are never
            // mixed.
            if (size >= 1 && fileType == 2){
                showToastMsg("暂不支持小视频与图片混合发表");
            }else{
                AndPermission.with(this)
                        .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .onGranted(new Action() {
                            @Override
                            public void onAction(List<String> permissions) {
                                // The picker is limited to the remaining slots, e.g. size 3 allows
                                // up to 6 more.
                                FunctionConfig functionConfig = new FunctionConfig.Builder()
                                        .setMutiSelectMaxSize(9 - size)
                                        .build();
                                // REQUEST_CODE_GALLERY tags the request to GalleryFinal. The result arrives in
                                // this callback, not in onActivityResult.
                                GalleryFinal.openGalleryMuti(ISMsgConstant.REQUEST_CODE_GALLERY,
                                        functionConfig, new GalleryFinal.OnHanlderResultCallback() {
                                            //图片选择回调信息
                                            @Override
                                            public void onHanlderSuccess(int reqeustCode, ArrayList<PhotoInfo> resultList) {
                                                //选择完成
                                                selectPhotoInfo.addAll(resultList);
                                                // Results are appended to the photos already held,
                                                // then selectPaths is rebuilt from the whole list
                                                // with the format filter and the "add_flag" rule.
                                                selectPaths.clear();
                                                for (int i = 0; i < selectPhotoInfo.size(); i++) {
                                                    if (!CompressImageUtil.isBitmapFile(
                                                            selectPhotoInfo.get(i).getPhotoPath())) {
                                                        showToastMsg("暂不支持部分格式的图片,已智能过滤");
                                                    } else {
                                                        selectPaths.add(selectPhotoInfo.get(i).getPhotoPath());
                                                    }
                                                }
                                                if (selectPaths.size() < 9) {
                                                    selectPaths.add("add_flag");
                                                    size = selectPaths.size() - 1;
                                                } else {
                                                    size = 9;
                                                }
                                                // Gallery results always leave the adapter in image
                                                // mode.
                                                adapter.setIsVideo(false);
                                                adapter.notifyDataSetChanged();

                                            }

                                            // Cancellation and errors only write a log entry; the
                                            // current selection is unchanged.
                                            @Override
                                            public void onHanlderFailure(int requestCode, String errorMsg) {
                                                //图片选择被取消，失败等

                                                Log.e("QuanUploadActivity", "失败:" + errorMsg);
                                            }
                                        });

                            }
                        })
                        .onDenied(new Action() {
                            @Override
                            public void onAction(List<String> permissions) {
                                // 用户拒绝权限并选中“不再询问”时，显示setting dialog，引导用户到应用权限设置中设置权限。
                                if (AndPermission.hasAlwaysDeniedPermission(QuanUploadActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE})) {
                                    // 是否有不再提示并拒绝的权限。
                                    final SettingService settingService = AndPermission.permissionSetting(QuanUploadActivity.this);
                                    AlertDialog.Builder builder = new AlertDialog.Builder(QuanUploadActivity.this);
                                    builder.setTitle(R.string.alert);
                                    builder.setMessage(R.string.permission_no_write_sdcard);
                                    builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            settingService.execute();
                                        }
                                    });
                                    builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            settingService.cancel();
                                        }
                                    });
                                    builder.create().show();
                                } else {
                                    Toast.makeText(QuanUploadActivity.this, R.string.permission_no_write_sdcard, Toast.LENGTH_SHORT).show();
                                }
                            }
                        })
                        .start();
            }
        }
    }

    //为弹出窗口实现监听类
    private View.OnClickListener itemsOnClicks = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Every menu button dismisses the menu before acting.
            switch (v.getId()) {
                case R.id.btn_cancel:
                    popuwindows.dismiss();
                    break;
                case R.id.btn_take_photo:
                    popuwindows.dismiss();
                    totoCamera();
                    break;
                case R.id.btn_pick_photo:
                    popuwindows.dismiss();
                    gotoSelectPhoto();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Detects the soft keyboard by comparing the current visible-frame bottom with the baseline
     * stored in totalHeight.
     */
    private class KeyboardOnGlobalChangeListener implements ViewTreeObserver.OnGlobalLayoutListener {

        private int getScreenHeight() {
            return ((WindowManager) getSystemService(Context.WINDOW_SERVICE))
                    .getDefaultDisplay().getHeight();
        }

        private int getScreenWidth() {
            // Display.getWidth gives the screen width in pixels; half of it becomes the toolbar's
            // x offset.
            return ((WindowManager) getSystemService(Context.WINDOW_SERVICE))
                    .getDefaultDisplay().getWidth();
        }

        @Override
        public void onGlobalLayout() {
            Rect rect = new Rect();
            // 获取当前页面窗口的显示范围
            getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);

            // The first layout pass sets the baseline, which assumes the keyboard is hidden at
            // that moment.
            if (totalHeight == 0) {
                Rect totalRect = new Rect();
                // 获取当前页面窗口的显示范围
                getWindow().getDecorView().getWindowVisibleDisplayFrame(totalRect);
                totalHeight = totalRect.bottom;
            }

            int ScreenHeight = totalHeight;
            // 键盘高度 = 初始可见区域底部 - 当前可见区域底部
            int keyboardHeight = ScreenHeight - rect.bottom;

            boolean preShowing = mIsSoftKeyBoardShowing;
            if (Math.abs(keyboardHeight) > ScreenHeight / 5) {
                mIsSoftKeyBoardShowing = true; // 超过屏幕五分之一则表示弹出了输入法
                // Called on every layout pass while the keyboard is up. showKeyboardTopPopupWindow
                // returns early if the toolbar is already visible.
                showKeyboardTopPopupWindow(getScreenWidth() / 2, keyboardHeight);

            } else {
                // Closing only on the shown-to-hidden transition avoids dismissing on every layout
                // pass while the keyboard stays hidden.
                if (preShowing) {
                    closePopupWindow();
                }
                mIsSoftKeyBoardShowing = false;
            }
        }
    }

    private void showKeyboardTopPopupWindow(int width, int keyboardHeight) {
        // Views and listeners are set up only when no toolbar is currently showing.
        // closePopupWindow nulls the field, so the usual case builds a new window.
        if (mSoftKeyboardTopPopupWindow == null
                || !mSoftKeyboardTopPopupWindow.isShowing()) {

            View popupView = getLayoutInflater().inflate(R.layout.layout_quan_above_keyboard, null);

            gotoCameraView = (IconFontTextView) popupView.findViewById(R.id.icon_goto_camera);
            selectPhotoView = (IconFontTextView) popupView.findViewById(R.id.icon_select_photo);
            showPopView = (IconFontTextView) popupView.findViewById(R.id.icon_show_popupWindow);
            gotoCameraView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    totoCamera();
                }
            });
            selectPhotoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    gotoSelectPhoto();
                }
            });
            showPopView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showPop();
                }
            });

            if (mSoftKeyboardTopPopupWindow == null) {
                mSoftKeyboardTopPopupWindow = new PopupWindow(popupView,
                        ViewGroup.LayoutParams.FILL_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT, true);
            }

            // 设置popup window, 自身的事件处理
            mSoftKeyboardTopPopupWindow.setTouchable(true);
            mSoftKeyboardTopPopupWindow.setOutsideTouchable(false);
            // With focus off and INPUT_METHOD_NEEDED, the EditText keeps focus and the keyboard
            // stays open while the toolbar sits above it.
            mSoftKeyboardTopPopupWindow.setFocusable(false);
            mSoftKeyboardTopPopupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);


            View parentView = findViewById(R.id.upload_bg);
            // Gravity.BOTTOM with a y offset equal to the keyboard height lifts the toolbar to
            // just above the keyboard's top edge.
            mSoftKeyboardTopPopupWindow.showAtLocation(parentView,
                    Gravity.BOTTOM, width, keyboardHeight);
        }
    }


    private void updateKeyboardTopPopupWindow(int width, int keyboardHeight) {
        // Moves a visible toolbar by dismissing it and showing it again at the new offsets; it
        // does nothing when none is showing.
        if (mSoftKeyboardTopPopupWindow != null
                && mSoftKeyboardTopPopupWindow.isShowing()) {
            mSoftKeyboardTopPopupWindow.dismiss();
            View parentView = findViewById(R.id.upload_bg);
            mSoftKeyboardTopPopupWindow.showAtLocation(parentView,
                    Gravity.BOTTOM, width, keyboardHeight);
        }
    }

    private void closePopupWindow() {
        if (mSoftKeyboardTopPopupWindow != null && mSoftKeyboardTopPopupWindow.isShowing()) {
            mSoftKeyboardTopPopupWindow.dismiss();
            // Dropping the reference makes the next keyboard appearance build a fresh window and
            // content view.
            mSoftKeyboardTopPopupWindow = null;
        }
    }

    public static void startActivity(Context context, ArrayList<Map<String, Object>> oList) {
        Intent intent = new Intent(context, QuanUploadActivity.class);
        // The list is attached under "oList" as a Serializable extra before starting this screen.
        intent.putExtra("oList", oList);
        context.startActivity(intent);
    }
}
