/*
 * Callback that receives the current time value on each timer tick.
 */
package app.callbacks;

public interface TimerListener {
    void onTick(long currentTime);
}
