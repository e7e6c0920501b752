package routing;

/**
 * Routes the actions whose source is Java code.
 */
public interface JavaHandler extends Router {
}
