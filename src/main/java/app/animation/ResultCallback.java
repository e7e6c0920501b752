/*
 * Callback taking a local path and an error flag for a finished operation.
 */
package app.animation;

public interface ResultCallback {
  public void onResult(String localPath, boolean error);
}
