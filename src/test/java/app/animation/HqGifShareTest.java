package app.animation;

import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import stubdevice.ShadowBobbleAnimationEngine2D;

/** In the keyboard's GIF panel, a first tap on a GIF hands it on: the tap's high-quality render is shared once made. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowBobbleAnimationEngine2D.class)
public class HqGifShareTest {

    private final HeadGifRenderTest pack = new HeadGifRenderTest();

    @Before
    public void serve() throws Exception {
        pack.serve();
    }

    @After
    public void stop() {
        pack.stop();
    }

    @Test
    public void aFirstTapOnEachOfSeveralGifsHandsItOn() throws Exception {
        RecyclerView grid = pack.theGifGrid();
        // each tap moves the selection to another GIF, which redraws both cells: each is a first tap on its GIF
        for (long id : new long[] {420, 421, 422, 420, 421, 422}) {
            assertTrue(HeadGifRenderTest.tapTheGif(pack.keyboard, grid, id).getLastPathSegment().contains("_42_" + id + "_"));
        }
    }
}
