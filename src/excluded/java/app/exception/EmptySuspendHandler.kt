/*
 * Declares a generic class that implements b_2<T> and adds no members of its own.
 */
package app.exception

import s0.b_2

class EmptySuspendHandler<T> : b_2<T>
