/*
 * Passes a BriefingContinuation to its superclass constructor and adds nothing else.
 */
package vision;

import tasks.BriefingContinuation;

public final class VkpPipeline extends com.google.android.libraries.vision.visionkit.pipeline.alt.b_2 {
    public VkpPipeline(BriefingContinuation briefingContinuation) {
        super(briefingContinuation);
    }
}
