/*
 * Fills a contact list where each row shows a friend's name, school name and round avatar, with a
 * letter header above the first friend of each initial. getView binds a recycled row through
 * ViewHolder and wires its buttons. The SMS and call buttons open showDialog, which checks the
 * phone string and asks for the CALL_PHONE permission before dialing. The message button goes to
 * startYWSignalChat, which fetches the IM profile and opens the chat screen, and tapping the row
 * opens the user info page. SMS and call work only for friends whose IM id prefix matches
 * thisSchoolID, and the list is replaced through updateListView.
 */
package com.example.is.adapter;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.alibaba.mobileim.channel.cloud.contact.YWProfileInfo;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.bumptech.glide.Glide;
import com.example.is.R;
import com.example.is.bean.chat.ChatFriend;
import com.example.is.utils.chat.LoginSampleHelper;
import com.example.is.utils.chat.YWOperationUtil;
import com.example.is.utils.tool.FastDoubleClickUtil;
import com.example.is.utils.ui.GlideCircleColorTransform;
import com.example.is.utils.ui.IconFontTextView;
import com.example.is.utils.ui.ToastUtil;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.SettingService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 用户适配器
 */

public class FriendsAdapter extends BaseAdapter implements SectionIndexer {

    /**
     * Used to inflate rows, resolve colors and strings, load avatars, build dialogs and toasts,
     * and start activities.
     */
    private Context mContext;
    /**
     * Rows read this list by reference on every call, and only updateListView replaces it;
     * getCount dereferences it, so it must not be null.
     */
    private List<ChatFriend> list = null;
    /**
     * Compared with the part of each friend's IM id before the first underscore to decide whether
     * the SMS and call buttons are active.
     */
    private String thisSchoolID;
    /**
     * Passed by the call button so showDialog builds dial labels and starts a phone call;
     * ALERT_TYPE_MESSAGE is passed by the SMS button and selects the messaging path.
     */
    private final static int ALERT_TYPE_DIAL = 0;
    private final static int ALERT_TYPE_MESSAGE = 1;

    /**
     * Keeps the given list itself, so later changes to it appear once the adapter is notified.
     */
    public FriendsAdapter(Context mContext, List<ChatFriend> list,String thisSchoolID) {
        this.list = list;
        this.mContext = mContext;
        this.thisSchoolID = thisSchoolID;
    }

    /**
     * 当ListView数据发生变化时,调用此方法来更新ListView
     *
     * @param list
     */
    public void updateListView(List<ChatFriend> list) {
        // Swapping the reference before notifyDataSetChanged makes the attached list view query
        // getCount and getView again against the new data.
        this.list = list;
        notifyDataSetChanged();
    }

    public int getCount() {
        return this.list.size();
    }

    public Object getItem(int position) {
        return list.get(position);
    }

    /**
     * The row id is just the position, so ids shift whenever the list changes.
     */
    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View view, ViewGroup arg2) {
        // Reuses the passed-in row when there is one and fetches its ViewHolder from the tag; only
        // a freshly inflated row pays for the findViewById lookups.
        final ViewHolder viewHolder;
        final ChatFriend mContent = list.get(position);
        if (view == null) {
            viewHolder = new ViewHolder();
            // Inflated with a null parent, so the attributes that depend on a parent are not
            // applied to the item layout's root.
            view = LayoutInflater.from(mContext).inflate(R.layout.user_list_item, null);
            viewHolder.freiendItemView = (RelativeLayout) view.findViewById(R.id.rl_friend_item);
            viewHolder.tv_schoolName = (TextView) view.findViewById(R.id.txt_user_phone_number);
            viewHolder.tvName = (TextView) view.findViewById(R.id.txt_user_name);
            viewHolder.tvLetter = (TextView) view.findViewById(R.id.txt_catalog);
            viewHolder.userHeadView = (ImageView) view.findViewById(R.id.user_head);
            viewHolder.sendSmsBtn = (IconFontTextView) view.findViewById(R.id.id_send_sms);
            viewHolder.sendPhoneBtn = (IconFontTextView) view.findViewById(R.id.id_send_phone);
            viewHolder.sendMessageBtn = (IconFontTextView) view.findViewById(R.id.id_send_message);
            viewHolder.sendMessageLayout = (RelativeLayout) view.findViewById(R.id.layout_send_message);
            viewHolder.iconGrid = (GridView) view.findViewById(R.id.grid_icons);
            // Stored as the tag so the else branch can recover the holder when this row is
            // recycled.
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        //根据position获取分类的首字母的Char ascii值
        int section = getSectionForPosition(position);

        //如果当前位置等于该分类首字母的Char的位置 ，则认为是第一次出现
        if (position == getPositionForSection(section)) {
            // The section is the char code of the friend's initial, e.g. "B" gives 66.
            // getPositionForSection returns the first index with that initial, so only the first
            // friend of each letter shows the header, and the list must be ordered by initial to
            // get one header per group.
            viewHolder.tvLetter.setVisibility(View.VISIBLE);
            viewHolder.tvLetter.setText(mContent.getInitialLetter());
        } else {
            // Hidden explicitly because a recycled row may still show a header from its earlier
            // position.
            viewHolder.tvLetter.setVisibility(View.GONE);
        }


        //设置ListView的内容
        viewHolder.tvName.setText(mContent.getUserName());
        viewHolder.tv_schoolName.setText(mContent.getSchoolName());

        //设置用户头像
        Glide.with(mContext).load(mContent.getUserImg()).
                placeholder(R.drawable.userbt).error(R.drawable.userbt).dontAnimate().
                fitCenter().transform(new GlideCircleColorTransform(mContext, 1,
                mContext.getResources().getColor(R.color.white))).into(viewHolder.userHeadView);

        // The icon grid is hidden on every row of this list.
        viewHolder.iconGrid.setVisibility(View.GONE);
        // Captured as final so the click listeners below can use it after getView returns.
        final String userPhone = mContent.getUserPhone();
        // Takes the IM id text before the first underscore, e.g. "1024_abc" gives "1024". If that
        // differs from thisSchoolID, SMS and call are grayed out and lose their listeners. An id
        // without an underscore is compared whole.
        if(!thisSchoolID.equals(mContent.getHuanxinID().split("_")[0])){
            viewHolder.sendSmsBtn.setTextColor(mContext.getResources().getColor(R.color.gray));
            viewHolder.sendPhoneBtn.setTextColor(mContext.getResources().getColor(R.color.gray));
            // Listeners are cleared, not just recolored, because a recycled row may still hold
            // listeners bound to another friend's number.
            viewHolder.sendSmsBtn.setOnClickListener(null);
            viewHolder.sendPhoneBtn.setOnClickListener(null);
        }
        else{
            // Both buttons are recolored and rebound on every call, since the recycled row may
            // come from the grayed branch.
            viewHolder.sendSmsBtn.setTextColor(mContext.getResources().getColor(R.color.zhuangtailan));
            viewHolder.sendPhoneBtn.setTextColor(mContext.getResources().getColor(R.color.zhuangtailan));
            viewHolder.sendSmsBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showDialog(userPhone, ALERT_TYPE_MESSAGE);
                }
            });

            viewHolder.sendPhoneBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showDialog(userPhone, ALERT_TYPE_DIAL);
                }
            });
        }

        // The message layout is forced visible and its listener rebound each time, for the same
        // recycling reason as the other buttons.
        viewHolder.sendMessageLayout.setVisibility(View.VISIBLE);
        viewHolder.sendMessageBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the chat only when FastDoubleClickUtil.fastDoubleClick() returns false, so
                // a click it flags does not start another profile fetch and chat screen.
                if (!FastDoubleClickUtil.fastDoubleClick()){
                    startYWSignalChat(mContent.getHuanxinID());
                }
            }
        });

        viewHolder.freiendItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the friend's IM id, nickname, avatar URL and the app key to
                // YWOperationUtil.gotoUserInfo as string entries under fixed keys.
                Map<String,String> map = new HashMap<String,String>();
                map.put("huanxinID",mContent.getHuanxinID());
                map.put("huanxinNick",mContent.getUserName());
                map.put("huanxinImg", mContent.getUserImg());
                map.put("appkey","YOUR_APP_KEY");
                YWOperationUtil.gotoUserInfo(map, mContext);
            }
        });

        return view;

    }

    /**
     * Holds one row's looked-up child views so recycled rows skip findViewById; freiendItemView is
     * the whole clickable row.
     */
    final static class ViewHolder {
        RelativeLayout freiendItemView;
        TextView tvLetter;
        TextView
                tvName;
        TextView tv_schoolName;
        ImageView userHeadView;
        IconFontTextView sendSmsBtn;
        IconFontTextView sendPhoneBtn;
        IconFontTextView sendMessageBtn;
        RelativeLayout sendMessageLayout;

        GridView iconGrid;
    }

    /**
     * Scans from the top, upper-cases each friend's initial and returns the first index whose
     * first char equals section, or -1 when none does. getView calls it for every row, so binding
     * cost grows with list length. An empty initial string throws at charAt(0).
     */
    public int getPositionForSection(int section) {
        for (int i = 0; i < getCount(); i++) {
            String sortStr = list.get(i).getInitialLetter();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }

        return -1;
    }

    public int getSectionForPosition(int position) {
        // Returns the raw char code of the initial without upper-casing, e.g. "A" gives 65.
        return list.get(position).getInitialLetter().charAt(0);
    }


    /**
     * No section label array is supplied; getView relies only on the two position methods.
     */
    public Object[] getSections() {
        return null;
    }

    /**
     * 显示拨打电话或发送短信的对话框
     */
    private void showDialog(String phoneno,int type) {
        // Strips all whitespace first, e.g. "138 0013 8000" becomes "13800138000"; a null number
        // goes straight to the invalid-number toast at the end.
        final String phonenumber = phoneno == null ? null : phoneno.replaceAll("\\s*", "");
        if (phonenumber != null) {
                /*
                 * 判断是否包含分割符逗号
				 */
            if (phonenumber.contains(",")) {
                // Several numbers separated by commas are offered as a list, each entry prefixed
                // with the dial or message label; these entries are not checked with
                // isPhoneNumber.
                final String[] phoneArrays = phonenumber.split(",");
                AlertDialog.Builder alert = new AlertDialog.Builder(mContext);
                alert.setTitle(R.string.choose);
                final String[] phonestrArrays = new String[phoneArrays.length];
                for (int i = 0; i < phoneArrays.length; i++) {
                    switch (type){
                        case ALERT_TYPE_DIAL:
                            phonestrArrays[i] = mContext.getString(R.string.alert_dial) + phoneArrays[i];
                            break;
                        case ALERT_TYPE_MESSAGE:
                            phonestrArrays[i] = mContext.getString(R.string.alert_message) + phoneArrays[i];
                            break;
                    }
                }
                alert.setItems(phonestrArrays, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The tapped index matches phoneArrays because the labels were built from
                        // it in the same order.
                        final String resultPhone = phoneArrays[which];
                        switch (type) {
                            case ALERT_TYPE_DIAL:
                                //获取拨打电话权限
                                final Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + resultPhone));

                                // Dialing needs CALL_PHONE at runtime. AndPermission requests it
                                // and starts the ACTION_CALL intent once it is granted. On denial
                                // it either offers the settings screen or shows a toast.
                                AndPermission.with(mContext)
                                        .permission(Manifest.permission.CALL_PHONE)
                                        .onGranted(new Action() {
                                            @Override
                                            public void onAction(List<String> permissions) {
                                                mContext.startActivity(intent);
                                            }
                                        })
                                        .onDenied(new Action() {
                                            @Override
                                            public void onAction(List<String> permissions) {
                                                // When the permission is always denied, no request
                                                // can appear, so the dialog offers the app settings
                                                // through SettingService.execute, or cancels the
                                                // settings request.
                                                if (AndPermission.hasAlwaysDeniedPermission(mContext, Manifest.permission.CALL_PHONE)) {
                                                    final SettingService settingService = AndPermission.permissionSetting(mContext);

                                                    AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                                                    builder.setTitle(R.string.alert);
                                                    builder.setMessage(R.string.permission_no_call_phone);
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
                                                    ToastUtil.showToast(mContext, R.string.permission_no_call_phone);
                                                }
                                            }
                                        })
                                        .start();
                                break;
                            case ALERT_TYPE_MESSAGE:
                                // SMS uses ACTION_SENDTO with an smsto: URI, which opens a
                                // messaging app with the number filled in and needs no permission.
                                Uri smsToUri = Uri.parse("smsto:" + resultPhone);
                                Intent mIntent = new Intent(Intent.ACTION_SENDTO, smsToUri);
                                mContext.startActivity(mIntent);
                                break;
                        }

                    }
                });
                alert.create();
                alert.show();

            } else if (isPhoneNumber(phonenumber)) {
                // A single number must pass isPhoneNumber before a confirm dialog appears; the
                // dialog text is the dial or message label followed by the number.
                final String finalPhone = phonenumber;
                AlertDialog.Builder alert = new AlertDialog.Builder(mContext);
                switch (type) {
                    case ALERT_TYPE_DIAL:
                        alert.setMessage(mContext.getString(R.string.alert_dial) + phonenumber);
                        break;
                    case ALERT_TYPE_MESSAGE:
                        alert.setMessage(mContext.getString(R.string.alert_message) + phonenumber);
                        break;
                }
                // Confirm runs the same permission-gated call or smsto: intent as the list branch,
                // using the single cleaned number.
                alert.setPositiveButton(R.string.confirm,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                switch (type) {
                                    case ALERT_TYPE_DIAL:
                                        final Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + finalPhone));
                                        AndPermission.with(mContext)
                                                .permission(Manifest.permission.CALL_PHONE)
                                                .onGranted(new Action() {
                                                    @Override
                                                    public void onAction(List<String> permissions) {
                                                        mContext.startActivity(intent);
                                                    }
                                                })
                                                .onDenied(new Action() {
                                                    @Override
                                                    public void onAction(List<String> permissions) {
                                                        if (AndPermission.hasAlwaysDeniedPermission(mContext, Manifest.permission.CALL_PHONE)) {
                                                            final SettingService settingService = AndPermission.permissionSetting(mContext);

                                                            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                                                            builder.setTitle(R.string.alert);
                                                            builder.setMessage(R.string.permission_no_call_phone);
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
                                                            ToastUtil.showToast(mContext, R.string.permission_no_call_phone);
                                                        }
                                                    }
                                                })
                                                .start();
                                        break;
                                    case ALERT_TYPE_MESSAGE:
                                        Uri smsToUri = Uri.parse("smsto:" + finalPhone);
                                        Intent mIntent = new Intent(Intent.ACTION_SENDTO, smsToUri);
                                        mContext.startActivity(mIntent);
                                        break;
                                }

                            }
                        });

                alert.setNegativeButton(R.string.cancel,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });

                // Not cancelable, so the dialog closes only through Confirm or Cancel, not through
                // the back key or a tap outside.
                alert.setCancelable(false);
                alert.create().show();
            } else {
                // A number that is neither comma-separated nor a valid mobile number ends with the
                // smsmsg3 toast, just like a null one.
                ToastUtil.showToast(mContext, R.string.smsmsg3);
            }
        } else {
            ToastUtil.showToast(mContext, R.string.smsmsg3);
        }
    }

    private boolean isPhoneNumber(String input) {
        // Matches exactly 11 digits: a 1, then a digit from 3 to 8, then nine more digits.
        // "13812345678" matches, while "12812345678" and "1381234567" do not.
        String regExp = "^[1]([3-8]{1}[0-9]{1})[0-9]{8}$"; // 手机号码
        Pattern p = Pattern.compile(regExp);
        // Because the pattern is anchored with ^ and $, find works as a full match; the pattern is
        // compiled again on every call.
        Matcher m = p.matcher(input);
        return m.find();
    }

    /*
     * 启动阿里百川单聊
     */
    private void startYWSignalChat(String userid) {

        // The profile lookup takes a list, so the single id is wrapped in one.
        ArrayList<String> userids = new ArrayList<>();
        userids.add(userid);
        LoginSampleHelper.getInstance().getIMKit().getContactService().
                fetchUserProfile(userids, "YOUR_APP_KEY", new IWxCallback() {
            @Override
            public void onSuccess(Object... result) {
                // The first callback argument is cast to the profile list; a null result or an
                // empty or null list ends with the cannot-chat toast.
                if (result != null) {
                    List<YWProfileInfo> profileInfos = (List<YWProfileInfo>) result[0];
                    if (null != profileInfos && !profileInfos.isEmpty()) {
                        // Only the first profile is used, and its userId, not the id passed in,
                        // opens the chat screen.
                        YWProfileInfo mYWProfileInfo = profileInfos.get(0);
                        //单聊页面
                        Intent intent = LoginSampleHelper.getInstance().getIMKit().
                                getChattingActivityIntent(mYWProfileInfo.userId,"YOUR_APP_KEY");
                        mContext.startActivity(intent);
                    } else {
                        ToastUtil.showToast(mContext, R.string.chat_friend_cannot_chat);
                    }
                } else {
                    ToastUtil.showToast(mContext, R.string.chat_friend_cannot_chat);
                }
            }

            @Override
            public void onError(int code, String info) {
                // Any fetch error also shows the cannot-chat toast; progress callbacks are
                // ignored.
                ToastUtil.showToast(mContext, R.string.chat_friend_cannot_chat);
            }

            @Override
            public void onProgress(int progress) {

            }
        });
    }

}
