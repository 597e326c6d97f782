// Stands in for GalleryFinal's preview screen (cn.finalteam.galleryfinal): shows the picked photos from DataHolder from "page" on; "删除" takes the shown one out of the list.
package cn.finalteam.galleryfinal;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.finalteam.galleryfinal.model.PhotoInfo;
import cn.finalteam.galleryfinal.utils.DataHolder;

import java.util.ArrayList;

public class PhotoPreviewActivity extends Activity {
    private ArrayList<PhotoInfo> list;
    private int page;
    private ImageView image;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        list = DataHolder.getInstance().getPhotoInfoList();
        page = getIntent().getIntExtra("page", 0);
        // The caller reads the list back from DataHolder on RESULT_OK, however the screen is left.
        setResult(RESULT_OK);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        Button delete = new Button(this);
        delete.setText("删除");
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (page < list.size()) {
                    list.remove(page);
                }
                if (list.isEmpty()) {
                    finish();
                } else {
                    page = Math.min(page, list.size() - 1);
                    show();
                }
            }
        });
        root.addView(delete);
        image = new ImageView(this);
        // Pages here turn by tapping the image and wrap round to the first one; GalleryFinal's
        // preview turns pages by swiping.
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                page = (page + 1) % list.size();
                show();
            }
        });
        root.addView(image, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(root);
        show();
    }

    private void show() {
        if (page < list.size()) {
            image.setImageBitmap(BitmapFactory.decodeFile(list.get(page).getPhotoPath()));
        }
    }
}
