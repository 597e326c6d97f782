// Stands in for GalleryFinal's photo picker screen (cn.finalteam.galleryfinal): a grid of the device's photos, tap to pick, "完成" to hand them on; or one photo from the camera.
package cn.finalteam.galleryfinal;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.finalteam.galleryfinal.model.PhotoInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

public class PhotoSelectActivity extends Activity {
    private final ArrayList<String> photos = new ArrayList<String>();
    private final ArrayList<String> picked = new ArrayList<String>();
    private int max;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        max = getIntent().getIntExtra("max", 9);
        if (max < 0) {
            takePhoto();
            return;
        }
        // Photos are found by walking the DCIM and Pictures folders four levels deep, unlike
        // GalleryFinal, which reads them from the media store.
        findPhotos(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), 0);
        findPhotos(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), 0);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        Button done = new Button(this);
        done.setText("完成");
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                done();
                finish();
            }
        });
        root.addView(done);
        final GridView grid = new GridView(this);
        grid.setNumColumns(3);
        final BaseAdapter adapter = new BaseAdapter() {
            public int getCount() {
                return photos.size();
            }

            public Object getItem(int position) {
                return photos.get(position);
            }

            public long getItemId(int position) {
                return position;
            }

            public View getView(int position, View convertView, ViewGroup parent) {
                ImageView image = convertView == null ? new ImageView(PhotoSelectActivity.this) : (ImageView) convertView;
                image.setLayoutParams(new GridView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 200));
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inSampleSize = 4;
                // Each thumbnail is decoded here at a quarter size on every bind, without a cache;
                // GalleryFinal draws through the image loader set in its core config.
                image.setImageBitmap(BitmapFactory.decodeFile(photos.get(position), options));
                image.setBackgroundColor(picked.contains(photos.get(position)) ? Color.BLUE : Color.TRANSPARENT);
                image.setPadding(6, 6, 6, 6);
                return image;
            }
        };
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String path = photos.get(position);
                if (picked.contains(path)) {
                    picked.remove(path);
                } else if (picked.size() >= max) {
                    Toast.makeText(PhotoSelectActivity.this, "最多选择" + max + "张", Toast.LENGTH_SHORT).show();
                } else {
                    picked.add(path);
                }
                adapter.notifyDataSetChanged();
            }
        });
        root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(root);
    }

    private void done() {
        ArrayList<PhotoInfo> result = new ArrayList<PhotoInfo>();
        for (String path : picked) {
            PhotoInfo info = new PhotoInfo();
            // The id is the path's hash here; GalleryFinal takes the photo's media store id.
            info.setPhotoId(path.hashCode());
            info.setPhotoPath(path);
            result.add(info);
        }
        GalleryFinal.finishPick(result, null);
    }

    private void findPhotos(File dir, int depth) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null || depth > 3) {
            return;
        }
        Arrays.sort(files);
        for (File f : files) {
            String name = f.getName().toLowerCase(Locale.US);
            if (f.isDirectory()) {
                findPhotos(f, depth + 1);
            } else if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")
                    || name.endsWith(".gif") || name.endsWith(".bmp") || name.endsWith(".webp")) {
                photos.add(f.getAbsolutePath());
            }
        }
    }

    private File photo;

    /** The camera writes the photo under DCIM/GalleryFinal; no camera app ends the pick with an error. */
    private void takePhoto() {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "GalleryFinal");
        dir.mkdirs();
        photo = new File(dir, "IMG" + System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photo));
        try {
            startActivityForResult(intent, 1);
        } catch (ActivityNotFoundException e) {
            GalleryFinal.finishPick(null, "没有相机");
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK && photo.length() > 0) {
            picked.add(photo.getAbsolutePath());
            done();
        } else {
            GalleryFinal.finishPick(null, "取消拍照");
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        GalleryFinal.finishPick(null, "取消选择");
        super.onBackPressed();
    }
}
