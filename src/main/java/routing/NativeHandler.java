package routing;

/**
 * Routes the actions whose source is native code.
 */
public interface NativeHandler extends Router {
}
