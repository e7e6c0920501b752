package com.quadarix.bobblesdk.headcreation.custom;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.view.View.MeasureSpec;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TouchImageViewTest {

    @Test
    public void aSecondMeasureOfTheSameTallViewKeepsTheFacePlacement() {
        TouchImageView view = new TouchImageView(RuntimeEnvironment.getApplication(), null);
        view.setImageDrawable(new BitmapDrawable(view.getResources(), Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888)));
        int width = MeasureSpec.makeMeasureSpec(400, MeasureSpec.EXACTLY);
        int height = MeasureSpec.makeMeasureSpec(800, MeasureSpec.EXACTLY);
        view.measure(width, height);
        view.setFace(new RectF(100, 100, 200, 200));
        Matrix placed = new Matrix(view.matrix);
        view.measure(width, height);
        assertEquals(placed, view.matrix);
    }
}
