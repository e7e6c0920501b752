package ripple;

/**
 * Told when the voice button stops recording.
 */
public interface RecordingListener {
    void onRecordingStopped();
}
