/*
 * Upload screen callbacks for upload success, an area dialog built from a list of maps and the
 * current area, and a two-button dialog.
 */
package com.example.is.view;

import android.content.DialogInterface;

import java.util.ArrayList;
import java.util.Map;

public interface IQuanUploadView extends IBaseView{
    void onUploadSuccess();

    void showDialogFromArea(ArrayList<Map<String, Object>> areaList, String area);

    void showDialogWithTwoBtn(String title, String msg, DialogInterface.OnClickListener listenerConfirm, String btn, DialogInterface.OnClickListener listenerCancel);
}
