/*
 * Stand-in for TarsosDSP's AudioProcessor (the build AudioWaveDispatcher calls is not served here):
 * one step of an AudioDispatcher's chain.
 */
package be.tarsos.dsp;

public interface AudioProcessor {
    /**
     * Handles one block; false ends the chain for this block.
     */
    boolean process(AudioEvent audioEvent);

    /**
     * Called once when the dispatcher has stopped.
     */
    void processingFinished();
}
