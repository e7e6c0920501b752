/*
 * Declares routing an action with a repeat flag, returning a boolean.
 */
package routing;

import actions.Action2;

public interface Router {

    boolean route(Action2 action, boolean repeat);
}
