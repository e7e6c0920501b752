package app.exception

import s0.a_2
import s0.b_2

/**
 * Never returns a T: every call throws the passed exception.
 */
class ExceptionRethrower<T> : b_2<T> {
    override suspend fun a(ex: a_2): T = throw ex
}
