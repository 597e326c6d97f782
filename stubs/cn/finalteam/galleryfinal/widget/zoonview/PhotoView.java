// Stand-in for GalleryFinal's zoomable image view (cn.finalteam.galleryfinal.widget.zoonview), written from the app's callers.
package cn.finalteam.galleryfinal.widget.zoonview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class PhotoView extends ImageView {
    private PhotoViewAttacher attacher;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        attacher = new PhotoViewAttacher(this);
    }

    public void setOnPhotoTapListener(PhotoViewAttacher.OnPhotoTapListener l) {
        attacher.setOnPhotoTapListener(l);
    }

    @Override
    public void setOnLongClickListener(OnLongClickListener l) {
        super.setOnLongClickListener(l);
        attacher.setOnLongClickListener(l);
    }

    @Override
    public void setScaleType(ScaleType type) {
        if (attacher == null || type == ScaleType.MATRIX) super.setScaleType(type);
        else attacher.setScaleType(type);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        if (attacher != null) attacher.update();
    }

    /**
     * Unlike GalleryFinal's PhotoView, this one does not override setImageURI, so an image set by
     * URI keeps the old fit until the view's size changes.
     */
    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        if (attacher != null) attacher.update();
    }
}
