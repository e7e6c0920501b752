package app.request;

import fm.u_2;

/**
 * Declares no members of its own.
 */
final class RequestCall implements u_2 {
}
