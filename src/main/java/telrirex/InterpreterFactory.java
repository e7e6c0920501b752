/*
 * Builds a TensorFlow Lite interpreter from a model buffer. It returns null instead of throwing
 * when the buffer is null or construction fails, including native link errors and missing methods,
 * which are only printed.
 */
package telrirex;

import java.nio.ByteBuffer;

import org.tensorflow.lite.Interpreter;

import app.util.DebugLog;

public final class InterpreterFactory {
    private static final String LOG_TAG = "a";

    public static Interpreter createInterpreter(ByteBuffer bufferFromTelriRexModel) {
        Interpreter localInterpreter = null;
        if (bufferFromTelriRexModel == null) {
            DebugLog.logDebug(LOG_TAG, "Couldn't parse Word Prediction model because bufferFromTelriRexModel is null");
            return null;
        }
        try {
            localInterpreter = new Interpreter(bufferFromTelriRexModel);
        } catch (Exception | UnsatisfiedLinkError | NoSuchMethodError e) {
            e.printStackTrace();
        }
        return localInterpreter;
    }
}
