package session;

/**
 * Posted to close the splash screens that wait on the event bus.
 */
public class SplashEvent {
}
