/*
 * Dispatches an action by its source type: JAVA goes to the Java handler and NATIVE to the native
 * one, with repeat passed through unchanged. route returns true when it forwarded the action and
 * false for any other type.
 */
package routing;

import actions.Action2;

public class RouteHandler implements Router {

    private final JavaHandler javaRouter;
    private final NativeHandler nativeRouter;

    public RouteHandler(final JavaHandler javaRouter, final NativeHandler nativeRouter) {
        this.javaRouter = javaRouter;
        this.nativeRouter = nativeRouter;
    }

    @Override
    public boolean route(final Action2 action, final boolean repeat) {

        switch (action.source.getType()) {

            case JAVA:
                javaRouter.route(action, repeat);
                return true;

            case NATIVE:
                nativeRouter.route(action, repeat);
                return true;

            default:
                return false;
        }
    }
}
