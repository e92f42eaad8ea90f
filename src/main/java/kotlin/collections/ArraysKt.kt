package kotlin.collections

/**
 * Returns a [List] that wraps the original array.
 */
public fun <T> Array<out T>.asList(): List<T>
        = ArraysUtilJVM.asList(this)
