package com.quadarix.bobblesdk.content_core.model.accessory;

import static org.junit.Assert.assertEquals;

import com.squareup.moshi.Moshi;
import org.junit.Test;

/** An accessory's images, as the content API names them. */
public class ImagesJsonAdapterTest {

    @Test
    public void theFrontSourceIsReadFromItsServedName() throws Exception {
        Images images = new Moshi.Builder().build().adapter(Images.class)
                .fromJson("{\"front\":\"glasses.png\",\"front_source\":\"glasses_source.png\"}");
        assertEquals("glasses_source.png", images.getFrontSource());
    }
}
