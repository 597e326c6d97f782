/*
 * A view animation that turns a view about its X or Y axis in 3D, using a Camera to build each
 * frame's matrix. The angle runs from startDegrees to startDegrees plus degrees, and the turn is
 * made about (centerX, centerY) at distance depthZ.
 */
package com.example.is.utils.ui;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * 拆红包时金币的3D翻转动画
 */
public class HongbaoAnimation extends Animation {
    /** 绕X轴翻转 */
    public static final int AXIS_X = 0;
    /** 绕Y轴翻转 */
    public static final int AXIS_Y = 1;

    private final int axis;
    private final float degrees;
    private final float startDegrees;
    private final float centerX;
    private final float centerY;
    private final float depthZ;
    private Camera camera;

    /**
     * @param axis         翻转轴：AXIS_X 或 AXIS_Y
     * @param degrees      一次动画转过的角度
     * @param startDegrees 起始角度
     * @param centerX      旋转中心X
     * @param centerY      旋转中心Y
     * @param depthZ       Z轴方向的远近
     */
    public HongbaoAnimation(int axis, float degrees, float startDegrees, float centerX, float centerY, float depthZ) {
        this.axis = axis;
        this.degrees = degrees;
        this.startDegrees = startDegrees;
        this.centerX = centerX;
        this.centerY = centerY;
        this.depthZ = depthZ;
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        // The Camera is made here; the framework calls initialize before applyTransformation,
        // which uses it.
        camera = new Camera();
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // Linear in the interpolated time: start 0, degrees 180 and t 0.5 give 90.
        float angle = startDegrees + degrees * interpolatedTime;
        Matrix matrix = t.getMatrix();
        // save and restore undo the translate and rotate, so each frame starts from a clean camera
        // instead of adding to the previous one.
        camera.save();
        camera.translate(0, 0, depthZ);
        // Any axis value other than AXIS_X turns about Y.
        if (axis == AXIS_X) {
            camera.rotateX(angle);
        } else {
            camera.rotateY(angle);
        }
        camera.getMatrix(matrix);
        camera.restore();
        // Moving the centre to the origin before and back after makes the turn happen about
        // (centerX, centerY) rather than the view's top-left corner.
        matrix.preTranslate(-centerX, -centerY);
        matrix.postTranslate(centerX, centerY);
    }
}
