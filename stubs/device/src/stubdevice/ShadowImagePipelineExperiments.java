package stubdevice;

import com.facebook.imagepipeline.core.ImagePipelineExperiments;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Plain stand-in for the device's native memory for pictures: Fresco keeps decoded pictures in native memory through
 * its own native library, which has no build for this host. This Robolectric shadow, built with the tests and
 * installed by the start, has Fresco's pipeline keep them in Java buffer memory instead (its memory type 1), so that
 * pictures drawn through Fresco decode.
 */
@Implements(ImagePipelineExperiments.class)
public class ShadowImagePipelineExperiments {

    /** Fresco's BUFFER_MEMORY. */
    private static final long BUFFER_MEMORY = 1;

    @Implementation
    protected long getMemoryType() {
        return BUFFER_MEMORY;
    }
}
