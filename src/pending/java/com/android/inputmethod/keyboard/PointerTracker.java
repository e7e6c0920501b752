package com.android.inputmethod.keyboard;

public final class PointerTracker {
    public interface DrawingProxy {
    }

    public interface TimerProxy {
    }
}
