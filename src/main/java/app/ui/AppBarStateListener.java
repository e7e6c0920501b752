/*
 * Reduces an AppBarLayout's vertical offset callbacks to expanded, collapsed or idle states. Every
 * raw offset is forwarded first, and a state is reported only when it changes.
 */
package app.ui;

import com.google.android.material.appbar.AppBarLayout;

public abstract class AppBarStateListener implements AppBarLayout.OnOffsetChangedListener {

    private State state = State.IDLE;

    public abstract void onVerticalOffset(int offSet);

    @Override
    public final void onOffsetChanged(AppBarLayout appBarLayout, int i) {

        onVerticalOffset(i);

        // With a total scroll range of 300, offset 0 is EXPANDED, -300 or beyond is COLLAPSED, and
        // -150 is IDLE. Because state starts as IDLE, a first partial offset fires no change.
        if (i == 0) {
            if (state != State.EXPANDED) {
                onStateChanged(appBarLayout, State.EXPANDED);
            }
            state = State.EXPANDED;
        } else if (Math.abs(i) >= appBarLayout.getTotalScrollRange()) {
            if (state != State.COLLAPSED) {
                onStateChanged(appBarLayout, State.COLLAPSED);
            }
            state = State.COLLAPSED;
        } else {
            if (state != State.IDLE) {
                onStateChanged(appBarLayout, State.IDLE);
            }
            state = State.IDLE;
        }
    }


    public abstract void onStateChanged(AppBarLayout appBarLayout, State state);

    public enum State {
        EXPANDED,
        COLLAPSED,
        IDLE
    }
}
